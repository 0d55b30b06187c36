/*
 * Ties each permission item to the array of permission keys it requires.
 */
package kd.scmc.msmob.common.enums;

/**
 * APP-wise权限点
 */
public enum PermItem {

    /**
     * 查看
     */
    VIEW(new String[]{"47150e89000000ac"}),

    /**
     * 新增
     */
    NEW(new String[]{"47156aff000000ac","47150e89000000ac"});

    private final String[] permissionKeyList;

    /**
     * The varargs array is stored and returned by the getter as is; NEW lists its own key followed
     * by the one VIEW uses.
     */
    PermItem(String... permissionKey) {
        permissionKeyList = permissionKey;
    }

    public String[] getPermissionKeyList() {
        return permissionKeyList;
    }
}
