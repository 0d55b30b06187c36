/*
 * Pairs a home page menu key with the app, entity and permission item needed to show it.
 * checkPermission checks each key of the item for the current user in the given org.
 */
package kd.scmc.msmob.plugin;

import kd.bos.dataentity.entity.DynamicObject;
import kd.scmc.msmob.business.helper.PermissionHelper;
import kd.scmc.msmob.common.enums.PermItem;

/**
 * 首页菜单项：菜单标识及其所需的应用单据权限
 */
public class CommonMenuItem {

    private final String menuKey;

    private final String appId;

    private final String entityNum;

    private final PermItem permItem;

    public CommonMenuItem(String menuKey, String appId, String entityNum, PermItem permItem) {
        this.menuKey = menuKey;
        this.appId = appId;
        this.entityNum = entityNum;
        this.permItem = permItem;
    }

    public String getMenuKey() {
        return menuKey;
    }

    /**
     * 当前用户在组织下是否有权限项的全部权限，无组织时为否
     */
    public boolean checkPermission(DynamicObject org) {
        // With no org there is nothing to check against, so the item is denied.
        if (org == null) {
            return false;
        }
        // Every permission key must pass, and the loop stops at the first failure. An item with no
        // keys passes.
        for (String permissionKey : permItem.getPermissionKeyList()) {
            if (!PermissionHelper.checkPermission(org.getLong("id"), appId, entityNum, permissionKey)) {
                return false;
            }
        }
        return true;
    }
}
