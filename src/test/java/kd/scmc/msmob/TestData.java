package kd.scmc.msmob;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DataStore;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

/**
 * Plays the host in tests: a fresh store and grants, the current user, and saved rows.
 */
public class TestData {

    public static final long USER = 1001L;

    public static void reset() {
        DataStore.clear();
        PermissionServiceHelper.clear();
        RequestContext.get().setCurrUserId(USER);
        RequestContext.get().setOrgId(0L);
    }

    /**
     * Saves a new row of the entity with the given field / value pairs.
     */
    public static DynamicObject save(String entity, Object... values) {
        DynamicObject obj = BusinessDataServiceHelper.newDynamicObject(entity);
        for (int i = 0; i < values.length; i += 2) {
            obj.set((String) values[i], values[i + 1]);
        }
        SaveServiceHelper.save(new DynamicObject[] { obj });
        return obj;
    }
}
