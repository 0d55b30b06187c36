package kd.scmc.msmob.pojo;

import java.io.Serializable;

import kd.sdk.annotation.SdkPublic;

/**
 * 首页卡片数据，由首页构建器读取和填充
 */
@SdkPublic
public class CardData implements Serializable {
}
