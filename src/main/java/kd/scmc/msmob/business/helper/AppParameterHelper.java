/*
 * Reads one application parameter from the cached data row of a parameter form.
 */
package kd.scmc.msmob.business.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * 应用参数帮助类
 */
public class AppParameterHelper {

    /**
     * 获取应用参数，参数表单的数据行保存应用参数
     *
     * @param formId 参数表单标识，如“msmob_paramsetup”
     * @param key 参数标识
     * @return 参数值，未设置时为null
     */
    public static Object getAppParameter(String formId, String key) {
        // With no filters, the single row the cache returns holds every parameter of the form;
        // when there is none, the method yields null.
        DynamicObject parameter = BusinessDataServiceHelper.loadSingleFromCache(formId, new QFilter[0]);
        return parameter == null ? null : parameter.get(key);
    }
}
