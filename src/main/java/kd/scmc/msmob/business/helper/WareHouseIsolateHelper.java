/*
 * Splits orgs by whether warehouse isolation is on, and loads the warehouses a user is assigned in
 * given orgs.
 */
package kd.scmc.msmob.business.helper;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.mpscmm.mscommon.business.helper.datactrl.WarehouseIsolateResultHandle;

/**
 * 仓库隔离帮助类
 */
public class WareHouseIsolateHelper {

    /**
     * 把组织分为启用仓库隔离的和未启用的
     */
    public static void buildIsolateList(List<Long> orgIds, List<Long> isolateOrgList, List<Long> notIsolateOrgList) {
        // Results are appended to the caller's lists, which are not cleared first. Each org lands
        // in exactly one of them.
        for (Long orgId : orgIds) {
            if (WarehouseIsolateResultHandle.isIsolate(orgId)) {
                isolateOrgList.add(orgId);
            } else {
                notIsolateOrgList.add(orgId);
            }
        }
    }

    /**
     * 用户在组织下分配的仓库
     *
     * @param userId 用户
     * @param orgIds 组织
     * @param filter 仓库的其他过滤条件，可为空
     * @return 仓库
     */
    public static List<DynamicObject> getWarehouseByUserIdAndOrgId(long userId, List<Long> orgIds, QFilter filter) {
        // Restricts to warehouse ids that the isolation handler returns for the user and orgs.
        QFilter warehouseFilter = new QFilter("id", "in", new WarehouseIsolateResultHandle().getData(userId, orgIds));
        if (filter != null) {
            // An extra condition is combined with AND; a null one adds nothing.
            warehouseFilter.and(filter);
        }
        // Only the id field is loaded. Arrays.asList returns a fixed-size list, so callers cannot
        // add or remove elements.
        return Arrays.asList(BusinessDataServiceHelper.load("bd_warehouse", "id", warehouseFilter.toArray()));
    }
}
