package kd.scmc.msmob.common.enums;

/**
 * 逻辑连接符
 */
public enum LogicSymbol {
    /**
     * 并且
     */
    AND,
    /**
     * 或者
     */
    OR;
}
