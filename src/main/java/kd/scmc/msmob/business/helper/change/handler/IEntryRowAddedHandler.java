package kd.scmc.msmob.business.helper.change.handler;

import kd.scmc.msmob.business.helper.change.context.RowAddedContext;
import kd.sdk.annotation.SdkPublic;

/**
 * 分录行新增事件处理器
 *
 */
@SdkPublic
@FunctionalInterface
public interface IEntryRowAddedHandler {

    /**
     * 处理分录行新增
     *
     * @param context 分录行新增上下文
     */
    void onEntryRowAdded(RowAddedContext context);
}
