/*
 * Wraps platform permission checks for the current user.
 */
package kd.scmc.msmob.business.helper;

import java.util.List;

import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.bos.servicehelper.user.UserServiceHelper;

/**
 * 权限帮助类
 */
public class PermissionHelper {

    /**
     * 当前用户在组织下是否有应用单据的权限项
     */
    public static boolean checkPermission(Long orgId, String appId, String entityNum, String permItemId) {
        // The user id comes from the current request, so callers pass only org, app, entity and
        // permission item.
        return PermissionServiceHelper.checkPermission(UserServiceHelper.getCurrentUserId(), orgId, appId, entityNum,
                permItemId);
    }

    /**
     * 当前用户有任何权限的组织
     */
    public static List<Long> getUserAllHasPermOrgs() {
        // Null app, entity and permission item ask for every org where the user holds any
        // permission.
        return PermissionServiceHelper.getPermOrgs(UserServiceHelper.getCurrentUserId(), null, null, null);
    }
}
