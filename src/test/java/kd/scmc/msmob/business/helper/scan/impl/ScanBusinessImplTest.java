/*
 * Checks that each scan entry point of ScanBusinessImpl rejects an unsupported type with a
 * KDBizException whose message names that type. The QrCodeResult overloads are keyed on codeType
 * and the Property overloads on propertyType; both are covered for the description and for entry
 * filtering.
 */
package kd.scmc.msmob.business.helper.scan.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import kd.bos.exception.KDBizException;
import kd.scmc.msmob.pojo.Property;
import kd.scmc.msmob.pojo.QrCodeResult;

public class ScanBusinessImplTest {

    @Test
    public void everyCallNamesTheUnsupportedType() {
        ScanBusinessImpl scan = new ScanBusinessImpl();
        QrCodeResult code = new QrCodeResult();
        code.setCodeType("lot");
        Property prop = new Property();
        prop.setPropertyType("serial");

        // Even with null for the other arguments, the message that comes out is the
        // unsupported-type one, quoting lot or serial.
        assertEquals("扫描描述暂不支持字段“lot”。", assertThrows(KDBizException.class, () -> scan.scanFilterDec(code)).getMessage());
        assertEquals("扫描过滤分录暂不支持字段“lot”。",
                assertThrows(KDBizException.class, () -> scan.scanFilterEntry(null, null, code)).getMessage());
        assertEquals("扫描描述暂不支持字段“serial”。",
                assertThrows(KDBizException.class, () -> scan.scanFilterDec(prop, null)).getMessage());
        assertEquals("扫描过滤分录暂不支持字段“serial”。",
                assertThrows(KDBizException.class, () -> scan.scanFilterEntry(null, null, prop)).getMessage());
    }
}
