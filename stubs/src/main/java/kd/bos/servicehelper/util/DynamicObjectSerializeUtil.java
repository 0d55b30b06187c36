// Stand-in for the host platform's DynamicObject serialization: JSON through Jackson; base data is written as its id
// and read back from the store.
package kd.bos.servicehelper.util;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.BigIntProp;
import kd.bos.entity.property.DateProp;
import kd.bos.entity.property.DecimalProp;
import kd.bos.entity.property.ItemClassProp;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.servicehelper.DataStore;

public class DynamicObjectSerializeUtil {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * The type argument is not read here; each object's own type decides which fields are written,
     * whereas the platform serializes by the given type.
     */
    public static String serialize(Object[] objs, DynamicObjectType type) {
        List<Object> maps = new ArrayList<>();
        for (Object obj : objs) {
            maps.add(toMap((DynamicObject) obj));
        }
        try {
            return MAPPER.writeValueAsString(maps);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static Object[] deserialize(String json, DynamicObjectType type) {
        try {
            List<?> maps = MAPPER.readValue(json, List.class);
            Object[] objs = new Object[maps.size()];
            for (int i = 0; i < objs.length; i++) {
                objs[i] = fromMap((Map<?, ?>) maps.get(i), type);
            }
            return objs;
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Map<String, Object> toMap(DynamicObject obj) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (DynamicProperty p : obj.getDynamicObjectType().getProperties()) {
            Object v = obj.get(p.getName());
            if (p instanceof DynamicCollectionProperty) {
                List<Object> rows = new ArrayList<>();
                for (DynamicObject row : obj.getDynamicObjectCollection(p.getName())) {
                    rows.add(p instanceof MulBasedataProp ? row.getDynamicObject("fbasedataid").getPkValue() : toMap(row));
                }
                v = rows;
            } else if (v instanceof DynamicObject) {
                v = ((DynamicObject) v).getPkValue();
            } else if (v instanceof Date) {
                v = ((Date) v).getTime();
            }
            map.put(p.getName(), v);
        }
        return map;
    }

    private static DynamicObject fromMap(Map<?, ?> map, DynamicObjectType type) {
        DynamicObject obj = new DynamicObject(type);
        for (DynamicProperty p : type.getProperties()) {
            Object v = map.get(p.getName());
            if (v == null || p instanceof BasedataProp || p instanceof DynamicCollectionProperty) {
                continue;
            }
            if (p instanceof BigIntProp) {
                v = ((Number) v).longValue();
            } else if (p instanceof DecimalProp) {
                v = new BigDecimal(v.toString());
            } else if (p instanceof DateProp) {
                v = new Date(((Number) v).longValue());
            }
            obj.set(p.getName(), v);
        }
        // Base data is rebuilt from the store by id, with only the fields of the reference type,
        // so an id missing from the store gives null.
        for (DynamicProperty p : type.getProperties()) {
            Object v = map.get(p.getName());
            if (p instanceof ItemClassProp) {
                obj.set(p.getName(), DataStore.ref(obj.getString(((ItemClassProp) p).getTypePropName()), v));
            } else if (p instanceof BasedataProp) {
                obj.set(p.getName(), DataStore.ref(((BasedataProp) p).getBaseEntityId(), v));
            } else if (p instanceof DynamicCollectionProperty && v != null) {
                for (Object row : (List<?>) v) {
                    if (p instanceof MulBasedataProp) {
                        obj.getDynamicObjectCollection(p.getName()).addNew()
                                .set("fbasedataid", DataStore.ref(((MulBasedataProp) p).getBaseEntityId(), row));
                    } else {
                        obj.getDynamicObjectCollection(p.getName()).add(fromMap((Map<?, ?>) row,
                                ((DynamicCollectionProperty) p).getDynamicCollectionItemPropertyType()));
                    }
                }
            }
        }
        return obj;
    }
}
