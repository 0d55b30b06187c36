package kd.scmc.msmob.common.consts;

/**
 * 移动单据基础常量
 */
public class SCMCBaseBillMobConst {

    /**
     * 恒等条件的值，"1" = IDENT_EQ_VAL 匹配所有行
     */
    public static final int IDENT_EQ_VAL = 1;
}
