package kd.scmc.msmob.business.helper.change.handler;

import kd.scmc.msmob.business.helper.change.context.PropertyChangedContext;
import kd.sdk.annotation.SdkPublic;

/**
 * 属性变更事件处理器
 *
 */
@SdkPublic
@FunctionalInterface
public interface IPropertyChangedHandler {

    /**
     * 处理属性变更
     *
     * @param context 属性变更上下文
     */
    void onPropertyChanged(PropertyChangedContext context);
}
