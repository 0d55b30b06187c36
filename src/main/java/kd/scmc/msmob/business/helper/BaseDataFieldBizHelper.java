/*
 * Turns a multi-select base data value into an array of primary keys.
 */
package kd.scmc.msmob.business.helper;

import kd.bos.dataentity.entity.DynamicObjectCollection;

/**
 * 基础资料字段帮助类
 */
public class BaseDataFieldBizHelper {

    /**
     * 获取多选基础资料的内码数组
     *
     * @param fieldValue 多选基础资料字段值
     * @return 内码数组，无值时为null
     */
    public static Object[] getMultiBaseDataIdArr(Object fieldValue) {
        // Null, a non-collection value or an empty collection all give null, not an empty array.
        if (!(fieldValue instanceof DynamicObjectCollection) || ((DynamicObjectCollection) fieldValue).isEmpty()) {
            return null;
        }
        // Each row keeps the referenced record under fbasedataid; its primary key becomes one
        // array element, in row order.
        return ((DynamicObjectCollection) fieldValue).stream()
                .map(row -> row.getDynamicObject("fbasedataid").getPkValue()).toArray();
    }
}
