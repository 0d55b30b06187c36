package kd.scmc.msmob.business.helper.change.handler;

import kd.scmc.msmob.business.helper.change.context.RowDeletedContext;
import kd.sdk.annotation.SdkPublic;

/**
 * 分录行删除事件处理器
 *
 */
@SdkPublic
@FunctionalInterface
public interface IEntryRowDeletedHandler {

    /**
     * 处理分录行删除
     *
     * @param context 分录行删除上下文
     */
    void onEntryRowDeleted(RowDeletedContext context);
}
