// Stand-in for the host platform's business data service: loads whole rows from the in-memory store.
package kd.bos.servicehelper;

import java.util.Arrays;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

public class BusinessDataServiceHelper {

    public static DynamicObject newDynamicObject(String entity) {
        return new DynamicObject(EntityMetadataCache.getDataEntityType(entity));
    }

    public static DynamicObject[] load(String entity, String selectProperties, QFilter[] filters) {
        return load(entity, selectProperties, filters, null, -1);
    }

    public static DynamicObject[] load(String entity, String selectProperties, QFilter[] filters, String orderBy,
            int top) {
        return DataStore.select(entity, filters, orderBy).stream().limit(top < 0 ? Long.MAX_VALUE : top)
                .toArray(DynamicObject[]::new);
    }

    public static DynamicObject[] load(String entity, String selectProperties, QFilter[] filters, String orderBy,
            int pageIndex, int pageSize) {
        return DataStore.select(entity, filters, orderBy).stream().skip((long) pageIndex * pageSize).limit(pageSize)
                .toArray(DynamicObject[]::new);
    }

    /**
     * No cache is used here: each call reads the store and returns the stored object itself, so
     * changing it changes the store, whereas the platform's rows come from a cache or the
     * database.
     */
    public static DynamicObject loadSingleFromCache(String entity, QFilter[] filters) {
        List<DynamicObject> rows = DataStore.select(entity, filters, null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Like load, keeping only the rows whose main org the current user may view in the app.
     */
    public static DynamicObject[] loadWithPermission(String entity, String selectProperties, QFilter[] filters,
            String orderBy, int top, String appId) {
        String mainOrg = EntityMetadataCache.getDataEntityType(entity).getMainOrg();
        if (mainOrg == null) {
            return load(entity, selectProperties, filters, orderBy, top);
        }
        QFilter[] permFilters = Arrays.copyOf(filters, filters.length + 1);
        permFilters[filters.length] = new QFilter(mainOrg, "in", PermissionServiceHelper
                .getPermOrgs(RequestContext.get().getCurrUserId(), appId, entity, PermissionServiceHelper.VIEW));
        return load(entity, selectProperties, permFilters, orderBy, top);
    }
}
