package kd.scmc.msmob.business.helper.change.context;

import kd.sdk.annotation.SdkPublic;

/**
 * 属性变更上下文
 *
 */
@SdkPublic
public class PropertyChangedContext {
}
