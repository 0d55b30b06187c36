/*
 * Counts and pages business data, optionally limited to orgs the current user may view. The
 * permission variants add one condition to the caller's filters via withPermission and then
 * delegate to the plain query or the paged load. The condition targets the entity's main org
 * field.
 */
package kd.scmc.msmob.business.helper;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.bos.servicehelper.user.UserServiceHelper;
import kd.scmc.msmob.common.enums.PermItem;

/**
 * 移动端业务数据服务帮助类：计数及按查看权限分页加载
 */
public class MobileBusinessDataServiceHelper {

    public static int count(String entityName, QFilter[] filters) {
        // Counts by fetching the id of every matching row and taking the list size.
        return QueryServiceHelper.query(entityName, "id", filters).size();
    }

    public static int countWithPermission(String entityName, QFilter[] filters, String appId) {
        return count(entityName, withPermission(entityName, filters, appId));
    }

    public static DynamicObject[] loadWithPermission(String entityName, String selectProperties, QFilter[] filters,
            String orderBy, int pageIndex, int pageSize, String appId) {
        // pageIndex and pageSize pass straight through to the platform load.
        return BusinessDataServiceHelper.load(entityName, selectProperties, withPermission(entityName, filters, appId),
                orderBy, pageIndex, pageSize);
    }

    /**
     * 追加条件：主组织在当前用户有查看权限的组织内
     */
    private static QFilter[] withPermission(String entityName, QFilter[] filters, String appId) {
        // Entities without a main org field get the filters back unchanged.
        String mainOrg = MetadataServiceHelper.getDataEntityType(entityName).getMainOrg();
        if (mainOrg == null) {
            return filters;
        }
        // Copies into a one-longer array, so the caller's array is not modified; for example, two
        // filters become three with the org condition last.
        QFilter[] permFilters = Arrays.copyOf(filters, filters.length + 1);
        // Only the first permission key of VIEW is checked when collecting the user's orgs.
        permFilters[filters.length] = new QFilter(mainOrg, "in", PermissionServiceHelper.getPermOrgs(
                UserServiceHelper.getCurrentUserId(), appId, entityName, PermItem.VIEW.getPermissionKeyList()[0]));
        return permFilters;
    }
}
