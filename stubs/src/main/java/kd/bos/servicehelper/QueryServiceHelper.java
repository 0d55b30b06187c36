// Stand-in for the host platform's query service: plain rows keyed by the selected strings, from the in-memory store.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    public static DynamicObjectCollection query(String entity, String selectFields, QFilter[] filters) {
        String[] fields = fields(selectFields);
        DynamicObjectType plainType = new DynamicObjectType(entity);
        for (String field : fields) {
            plainType.addProperty(new DynamicProperty(field));
        }
        DynamicObjectCollection result = new DynamicObjectCollection(plainType);
        // Rows come in the order they were first saved for the entity, since no order is given
        // here; a database query without an order gives no set order.
        for (DynamicObject row : DataStore.select(entity, filters, null)) {
            DynamicObject plain = result.addNew();
            for (String field : fields) {
                plain.set(field, plain(row.get(field)));
            }
        }
        return result;
    }

    public static DynamicObject queryOne(String entity, String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = query(entity, selectFields, filters);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static boolean exists(String entity, QFilter[] filters) {
        return !DataStore.select(entity, filters, null).isEmpty();
    }

    public static DataSet queryDataSet(String algoKey, String entity, String selectFields, QFilter[] filters,
            String orderBy) {
        return queryDataSet(algoKey, entity, selectFields, filters, orderBy, -1);
    }

    /**
     * The selected fields of the matching rows as a DataSet; base data gives its id.
     */
    public static DataSet queryDataSet(String algoKey, String entity, String selectFields, QFilter[] filters,
            String orderBy, int top) {
        String[] fields = fields(selectFields);
        List<Object[]> rows = new ArrayList<>();
        for (DynamicObject row : DataStore.select(entity, filters, orderBy)) {
            if (top >= 0 && rows.size() >= top) {
                break;
            }
            Object[] values = new Object[fields.length];
            for (int i = 0; i < fields.length; i++) {
                values[i] = plain(row.get(fields[i]));
            }
            rows.add(values);
        }
        return DataSet.create(EntityMetadataCache.getDataEntityType(entity), fields, rows);
    }

    private static String[] fields(String selectFields) {
        String[] fields = selectFields.split(",");
        for (int i = 0; i < fields.length; i++) {
            fields[i] = fields[i].trim();
        }
        return fields;
    }

    private static Object plain(Object value) {
        return value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value;
    }
}
