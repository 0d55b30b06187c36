/*
 * Lists the mobile apps, each with a lowercase code and a localized display name. getName(String)
 * finds an app by its code and returns its label, while getName() loads the label of one constant.
 * All labels draw on the same resource project, held in the nested Constants class.
 */
package kd.scmc.msmob.common.enums;

/**
 * 移动APP公共代码枚举
 */
public enum MobAppNameEnum {
    /**
     * 移动采购
     */
    MOBPM("mobpm",new MultiLangEnumBridge("移动采购", "MobAppNameEnum_0", Constants.SCMC_MSMOB_FORM)),
    /**
     * 移动库存
     */
    MOBIM("mobim", new MultiLangEnumBridge("移动库存", "MobAppNameEnum_1", Constants.SCMC_MSMOB_FORM)),
    /**
     * 移动销售
     */
    MOBSM("mobsm",new MultiLangEnumBridge("移动销售", "MobAppNameEnum_2", Constants.SCMC_MSMOB_FORM)),
    /**
     * 移动供应商门户
     */
    MOBSP("mobsp",new  MultiLangEnumBridge("移动供应商门户", "MobAppNameEnum_3", Constants.SCMC_MSMOB_FORM)),
    /**
     * 移动采购协同
     */
    MOBPUR("mobpur",new MultiLangEnumBridge("移动采购协同", "MobAppNameEnum_4", Constants.SCMC_MSMOB_FORM));
    
    private String code;
    private MultiLangEnumBridge bridge;
    
    MobAppNameEnum(String code, MultiLangEnumBridge bridge) {
        this.code = code;
        this.bridge = bridge;
    }

    public String getCode() {
        return code;
    }
    
    /**
     * Null is rejected first because the comparison calls equals on the argument; matching is
     * case-sensitive, so "mobim" finds MOBIM but "MOBIM" returns null.
     */
    public static String getName(String code) {
        if(code == null) return null;
        for (MobAppNameEnum se : MobAppNameEnum.values()) {
            if(code.equals(se.getCode())) {
                return se.getName();
            }
        }
        return null;
    }
    
    public String getName() {
        return bridge.loadKDString();
    }
    
    /**
     * Nested holder so the constant initializers can share the resource project name; a static
     * field of the enum itself cannot be read from those initializers.
     */
    private static class Constants {
        private static final String SCMC_MSMOB_FORM = "scmc-msmob-form";
    }
}
