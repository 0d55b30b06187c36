// Stand-in for the host platform's database: an in-memory store of DynamicObjects per entity, with Long ids.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.property.EntryProp;
import kd.bos.orm.query.QFilter;

public class DataStore {

    private static final Map<String, Map<Long, DynamicObject>> ROWS = new HashMap<>();
    private static long nextId = 100000L;

    public static void clear() {
        ROWS.clear();
    }

    /**
     * The saved object itself is kept, not a copy. Its ids come from one counter shared by all
     * entities, and rows last only until clear or the end of the process, unlike a database.
     */
    public static void save(DynamicObject obj) {
        assignIds(obj);
        obj.getDataEntityState().setFromDatabase(true);
        ROWS.computeIfAbsent(obj.getDynamicObjectType().getName(), k -> new LinkedHashMap<>())
                .put(obj.getLong("id"), obj);
    }

    private static void assignIds(DynamicObject obj) {
        if (obj.getLong("id") == 0L) {
            obj.set("id", nextId++);
        }
        for (DynamicProperty p : obj.getDynamicObjectType().getProperties()) {
            if (p instanceof EntryProp) {
                obj.getDynamicObjectCollection(p.getName()).forEach(DataStore::assignIds);
            }
        }
    }

    public static DynamicObject get(String entity, Object id) {
        if (id == null || entity == null) {
            return null;
        }
        return ROWS.getOrDefault(entity, new HashMap<>()).get(Long.valueOf(id.toString()));
    }

    /**
     * A copy of the stored row typed as the base-data reference type, as a base-data field holds it.
     */
    public static DynamicObject ref(String entity, Object id) {
        DynamicObject row = get(entity, id);
        if (row == null) {
            return null;
        }
        DynamicObject copy = new DynamicObject(EntityMetadataCache.getRefEntityType(entity));
        for (DynamicProperty p : copy.getDynamicObjectType().getProperties()) {
            copy.set(p.getName(), row.get(p.getName()));
        }
        copy.getDataEntityState().setFromDatabase(true);
        return copy;
    }

    /**
     * The stored rows that match every filter, ordered by "field ASC,field2 DESC".
     */
    public static List<DynamicObject> select(String entity, QFilter[] filters, String orderBy) {
        List<DynamicObject> rows = new ArrayList<>();
        QFilter[] all = filters == null ? new QFilter[0] : filters;
        for (QFilter filter : all) {
            filter.checkInParameters();
        }
        for (DynamicObject row : ROWS.getOrDefault(entity, new HashMap<>()).values()) {
            boolean match = true;
            for (QFilter filter : all) {
                match = match && filter.test(row);
            }
            if (match) {
                rows.add(row);
            }
        }
        if (orderBy != null && !orderBy.trim().isEmpty()) {
            Comparator<DynamicObject> order = null;
            for (String part : orderBy.split(",")) {
                String[] words = part.trim().split("\\s+");
                Comparator<DynamicObject> c = Comparator.comparing(row -> row.get(words[0]),
                        Comparator.nullsFirst(QFilter::compare));
                c = words.length > 1 && "desc".equalsIgnoreCase(words[1]) ? c.reversed() : c;
                order = order == null ? c : order.thenComparing(c);
            }
            rows.sort(order);
        }
        return rows;
    }
}
