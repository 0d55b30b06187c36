/*
 * A LinkedHashMap, so card setting properties keep their insertion order when serialized and read
 * back.
 */
package kd.scmc.msmob.pojo;

import java.util.LinkedHashMap;

import kd.sdk.annotation.SdkPublic;

/**
 * 首页卡片数据，由首页构建器读取和填充；按属性保存用户的卡片设置内容
 */
@SdkPublic
public class CardData extends LinkedHashMap<String, Object> {

    private static final long serialVersionUID = 1L;
}
