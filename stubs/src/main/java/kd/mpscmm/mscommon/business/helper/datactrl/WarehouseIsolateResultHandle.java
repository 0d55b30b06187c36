// Stand-in for the host's mscommon data control: warehouse isolation, kept as mscommon_whisolate rows of the store
// (a row per isolated org, its entry rows the warehouses assigned to each user).
package kd.mpscmm.mscommon.business.helper.datactrl;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

public class WarehouseIsolateResultHandle extends DataCtrlSchemeResultHandle {

    public static final String ENTITY = "mscommon_whisolate";

    public static boolean isIsolate(Long orgId) {
        return QueryServiceHelper.exists(ENTITY, new QFilter("org", "=", orgId).toArray());
    }

    /**
     * The warehouses assigned to the user in those of the orgs that isolate warehouses.
     */
    @Override
    public Set<Long> getData(long userId, List<Long> orgIds) {
        Set<Long> warehouseIds = new LinkedHashSet<>();
        for (DynamicObject scheme : BusinessDataServiceHelper.load(ENTITY, "org,entryentity",
                new QFilter("org", "in", orgIds).toArray())) {
            for (DynamicObject row : scheme.getDynamicObjectCollection("entryentity")) {
                if (row.getLong("user") == userId && row.getDynamicObject("warehouse") != null) {
                    warehouseIds.add(row.getLong("warehouse.id"));
                }
            }
        }
        return warehouseIds;
    }
}
