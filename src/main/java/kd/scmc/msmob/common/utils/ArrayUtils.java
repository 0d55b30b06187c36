/*
 * Groups dynamic objects by the value of one property.
 */
package kd.scmc.msmob.common.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 数组工具类
 */
public class ArrayUtils {

    /**
     * 按属性值分组，属性可带路径，如“location.id”
     *
     * @param key 属性标识
     * @param dynamicObjects 动态对象
     * @return 属性值到对象列表的映射
     */
    public static Map<Object, List<DynamicObject>> getDynamicObjectsMap(String key, DynamicObject[] dynamicObjects) {
        // LinkedHashMap keeps keys in first-seen order, and each group keeps the input order.
        Map<Object, List<DynamicObject>> map = new LinkedHashMap<>(16);
        for (DynamicObject dynamicObject : dynamicObjects) {
            // Objects whose value is null are grouped under a null key. For example, values A, B,
            // A give {A: [first, third], B: [second]}.
            map.computeIfAbsent(dynamicObject.get(key), k -> new ArrayList<>()).add(dynamicObject);
        }
        return map;
    }
}
