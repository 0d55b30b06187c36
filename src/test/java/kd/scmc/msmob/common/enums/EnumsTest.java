/*
 * Checks the enum lookups. The name-by-code lookups give null for a code that is unknown, null or
 * differently cased. PrecisionAccountEnum maps an integer type to a BigDecimal rounding constant
 * and throws for an unknown value.
 */
package kd.scmc.msmob.common.enums;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

import kd.bos.exception.KDBizException;

public class EnumsTest {

    @Test
    public void namesByCode() {
        assertEquals("已审核", BillStatusEnum.getName("C"));
        assertNull(BillStatusEnum.getName("X"));
        assertEquals("自动确认", CfmStatusEnum.getName("E"));
        assertNull(CfmStatusEnum.getName(null));
        assertEquals("移动库存", MobAppNameEnum.getName("mobim"));
        assertNull(MobAppNameEnum.getName("MOBIM"));
    }

    @Test
    public void roundingModeByType() {
        // 1 gives ROUND_HALF_UP and 2 gives ROUND_DOWN. 4 is rejected with a message that ends in
        // the value.
        assertEquals(BigDecimal.ROUND_HALF_UP, PrecisionAccountEnum.getEnumByVal(1));
        assertEquals(BigDecimal.ROUND_DOWN, PrecisionAccountEnum.getEnumByVal(2));
        assertEquals("舍位", PrecisionAccountEnum.Ceil.getRoundingMode());
        KDBizException e = assertThrows(KDBizException.class, () -> PrecisionAccountEnum.getEnumByVal(4));
        assertEquals("error Enum value : 4", e.getMessage());
    }
}
