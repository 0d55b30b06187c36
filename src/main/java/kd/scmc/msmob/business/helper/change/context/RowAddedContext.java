package kd.scmc.msmob.business.helper.change.context;

import kd.sdk.annotation.SdkPublic;

/**
 * 分录行新增上下文
 *
 */
@SdkPublic
public class RowAddedContext {
}
