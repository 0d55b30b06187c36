/*
 * Carries a default text, resource id and system name, and resolves the localized string when
 * asked.
 */
package kd.scmc.msmob.common.enums;

import kd.bos.dataentity.resource.ResManager;

/**
 * 多语言枚举桥：按资源标识加载当前语言的枚举名称
 */
public class MultiLangEnumBridge {

    private final String description;
    private final String resourceID;
    private final String system;

    public MultiLangEnumBridge(String description, String resourceID, String system) {
        this.description = description;
        this.resourceID = resourceID;
        this.system = system;
    }

    /**
     * Resolved on each call, passing the description as the default text with the resource id and
     * system.
     */
    public String loadKDString() {
        return ResManager.loadKDString(description, resourceID, system);
    }
}
