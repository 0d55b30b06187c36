/*
 * Reports which head, entry or sub-entry a field belongs to, as a one-entry map.
 */
package kd.scmc.msmob.business.helper;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

/**
 * 数据源配置帮助类
 */
public class DataSourceConfigHelper {

    /**
     * 获取字段所属的表头、分录或子分录
     *
     * @param field 字段
     * @return 所属实体标识到其当前语言名称的映射
     */
    public static Map<String, String> getEntityTypeMap(IDataEntityProperty field) {
        // The field's parent must be a DynamicObjectType, or the cast throws.
        DynamicObjectType entityType = (DynamicObjectType) field.getParent();
        Map<String, String> entityTypeMap = new LinkedHashMap<>(2);
        // The display name is looked up by the current language enum's name.
        entityTypeMap.put(entityType.getName(), entityType.getDisplayName().get(RequestContext.get().getLang().name()));
        return entityTypeMap;
    }
}
