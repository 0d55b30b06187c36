/*
 * Exercises three helpers with fixed inputs: the collection set operations, the date parsing,
 * formatting and shifting helpers, and JSON round trips for QrCodeResult. Each test also pins down
 * how its helper treats null, empty and malformed input.
 */
package kd.scmc.msmob.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bos.exception.KDBizException;
import kd.scmc.msmob.mvccore.JsonUtils;
import kd.scmc.msmob.pojo.QrCodeResult;

public class UtilsTest {

    @Test
    public void collectionUtils() {
        // intersection keeps the order of the first list, giving [2, 3]; differenceSet returns the
        // items of the second list that are missing from the first, giving [4]; union drops the
        // shared 2 and 3, leaving four items.
        List<Integer> a = Arrays.asList(1, 2, 3);
        List<Integer> b = Arrays.asList(3, 4, 2);
        assertEquals(Arrays.asList(2, 3), CollectionUtils.intersection(a, b));
        assertEquals(Collections.emptyList(), CollectionUtils.intersection(a, null));
        assertEquals(Arrays.asList(4), CollectionUtils.differenceSet(a, b));
        assertEquals(b, CollectionUtils.differenceSet(null, b));
        assertEquals(Collections.emptyList(), CollectionUtils.differenceSet(a, null));
        assertEquals(4, CollectionUtils.union(a, b).size());
    }

    @Test
    public void dateUtils() {
        // 2026 is not a leap year, so one day after February 28 is March 1, and three months back
        // lands on 2025-11-28.
        Date date = DateUtils.parseShortDate("2026-02-28", true);
        assertEquals("2026-02-28", DateUtils.getDateToString(date, true));
        assertEquals("2026-03-01", DateUtils.getDateToString(DateUtils.addDay(date, 1), false));
        assertEquals("2025-11-28", DateUtils.getDateToString(DateUtils.getStartTimeOfPastThreeMonths(date), false));
        Calendar end = Calendar.getInstance();
        end.setTime(DateUtils.getDayEndTime(date));
        assertEquals(23, end.get(Calendar.HOUR_OF_DAY));
        assertEquals(999, end.get(Calendar.MILLISECOND));
        assertTrue(DateUtils.getThisWeekStartDate().before(DateUtils.getThisWeekEndDate()));

        // The boolean decides how missing input is handled: with false, an empty string parses to
        // null and a null date formats to ""; with true, both throw KDBizException. A badly
        // formatted string throws even with false.
        assertNull(DateUtils.parseShortDate("", false));
        assertEquals("", DateUtils.getDateToString(null, false));
        assertThrows(KDBizException.class, () -> DateUtils.parseShortDate(null, true));
        assertThrows(KDBizException.class, () -> DateUtils.getDateToString(null, true));
        KDBizException e = assertThrows(KDBizException.class, () -> DateUtils.parseShortDate("28/02/2026", false));
        assertEquals("日期转换错误，请联系管理员处理。", e.getMessage());
    }

    @Test
    public void jsonUtils() {
        // Unknown JSON fields such as "other" are ignored, empty text gives null, null text gives
        // an empty list, and truncated JSON throws.
        QrCodeResult code = new QrCodeResult();
        code.setDec("D1");
        code.setCodeType("lot");
        String json = JsonUtils.serialize(code);
        assertEquals("lot", JsonUtils.deserialize(json, QrCodeResult.class).getCodeType());
        assertEquals("D2", JsonUtils.deserialize("{\"dec\":\"D2\",\"other\":1}", QrCodeResult.class).getDec());
        assertNull(JsonUtils.deserialize("", QrCodeResult.class));
        List<QrCodeResult> list = JsonUtils.deserializeList("[" + json + "," + json + "]", QrCodeResult.class);
        assertEquals("D1", list.get(1).getDec());
        assertTrue(JsonUtils.deserializeList(null, QrCodeResult.class).isEmpty());
        assertThrows(RuntimeException.class, () -> JsonUtils.deserialize("{", QrCodeResult.class));
    }
}
