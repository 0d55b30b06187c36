/*
 * Relates a numeric precision-accounting type, 1 to 3, to a BigDecimal rounding-mode constant and
 * a localized label. getEnumByVal is the lookup: given the stored type it returns the rounding
 * mode to pass when scaling a BigDecimal, and it throws for any type outside the three.
 */
package kd.scmc.msmob.common.enums;

import java.math.BigDecimal;

import kd.bos.exception.KDBizException;

public enum PrecisionAccountEnum {
    Round(new MultiLangEnumBridge("四舍五入", "PrecisionAccountEnum_0", "scmc-msmob-form"), 1, BigDecimal.ROUND_HALF_UP),

    Ceil(new MultiLangEnumBridge("舍位", "PrecisionAccountEnum_1", "scmc-msmob-form"), 2, BigDecimal.ROUND_DOWN),

    Floor(new MultiLangEnumBridge("进位", "PrecisionAccountEnum_2", "scmc-msmob-form"), 3, BigDecimal.ROUND_UP);

    private MultiLangEnumBridge bridge;

    private int precisionAccountType;

    private int bigDecimalRountMode;

    PrecisionAccountEnum(MultiLangEnumBridge bridge, int precisionAccountType, int bigDecimalRountMode) {
        this.bridge = bridge;
        this.precisionAccountType = precisionAccountType;
        this.bigDecimalRountMode = bigDecimalRountMode;
    }

    public String getRoundingMode() {
        return bridge.loadKDString();
    }

    public int getPrecisionAccountType() {
        return precisionAccountType;
    }

    public int getBigDecimalRountMode() {
        return bigDecimalRountMode;
    }

    /**
     * Returns the rounding-mode int, not the constant: 2 gives BigDecimal.ROUND_DOWN, so 1.259
     * scaled to two places becomes 1.25, while 0 or 4 fall through to the KDBizException.
     */
    public static int getEnumByVal(int precisionAccountType) {
        for (PrecisionAccountEnum p : PrecisionAccountEnum.values()) {
            if (p.getPrecisionAccountType() == precisionAccountType) {
                return p.getBigDecimalRountMode();
            }
        }

        throw new KDBizException("error Enum value : " + precisionAccountType);
    }
}
