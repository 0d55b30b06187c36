/*
 * Lists ids of warehouses that pass the common status filter, optionally limited to creating orgs.
 */
package kd.scmc.msmob.business.helper;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.scmc.msmob.common.utils.reserve.F7Utils;

/**
 * 仓库帮助类
 */
public class WarehouseHelper {

    /**
     * 组织下可用（已审核、可用）的仓库
     *
     * @param orgIds 组织，为空时不限组织
     * @return 仓库ID
     */
    public static List<Long> getAllWarehouse(List<Object> orgIds) {
        QFilter filter = F7Utils.getCommonStatusFilter();
        // An empty org list leaves the org unrestricted; otherwise createorg must be one of the
        // given ids.
        if (!orgIds.isEmpty()) {
            filter.and("createorg", "in", orgIds);
        }
        // Queries only the id column and maps each row to its Long id.
        return QueryServiceHelper.query("bd_warehouse", "id", filter.toArray()).stream()
                .map(warehouse -> warehouse.getLong("id")).collect(Collectors.toList());
    }
}
