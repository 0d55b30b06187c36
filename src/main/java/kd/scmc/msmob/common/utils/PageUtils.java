/*
 * Opens a mobile form from the current view with custom parameters and a close callback.
 */
package kd.scmc.msmob.common.utils;

import java.util.Map;

import kd.bos.form.CloseCallBack;
import kd.bos.form.IFormView;
import kd.bos.form.MobileFormShowParameter;

/**
 * 页面工具类
 */
public class PageUtils {

    /**
     * 打开移动表单
     *
     * @param view 当前视图
     * @param formId 表单标识
     * @param customParams 自定义参数
     * @param closeCallBack 关闭回调
     */
    public static void showFormPage(IFormView view, String formId, Map<String, Object> customParams,
            CloseCallBack closeCallBack) {
        MobileFormShowParameter showParameter = new MobileFormShowParameter();
        showParameter.setFormId(formId);
        // All entries are copied into the show parameter's own map; a null map makes putAll throw
        // a NullPointerException.
        showParameter.getCustomParams().putAll(customParams);
        // The callback, if any, runs on the current view when the opened form closes.
        showParameter.setCloseCallBack(closeCallBack);
        view.showForm(showParameter);
    }
}
