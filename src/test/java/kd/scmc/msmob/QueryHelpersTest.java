/*
 * Exercises the query helpers on a small warehouse table and on saved form metadata rows. It
 * covers MetaUtils metadata lookups, F7Utils filters and select-column strings, FilterCondition
 * chaining, and the available-quantity data set from ReserveHelper. Each test starts from
 * TestData.reset and three warehouses that differ in status, enable flag and name. Every filter
 * can therefore be checked by which warehouse numbers it returns.
 */
package kd.scmc.msmob;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.scmc.msmob.common.enums.LogicSymbol;
import kd.scmc.msmob.common.utils.MetaUtils;
import kd.scmc.msmob.common.utils.reserve.F7Utils;
import kd.scmc.msmob.common.utils.reserve.ReserveHelper;
import kd.scmc.msmob.pojo.FilterCondition;

public class QueryHelpersTest {

    @BeforeEach
    public void setUp() {
        TestData.reset();
        // W1 is status C, enabled, with an empty name; W2 is status A, enabled, named; W3 is
        // status C, disabled, named. For example, status C and enable 1 matches only W1.
        TestData.save("bd_warehouse", "number", "W1", "status", "C", "enable", "1", "name", "");
        TestData.save("bd_warehouse", "number", "W2", "status", "A", "enable", "1", "name", "北仓");
        TestData.save("bd_warehouse", "number", "W3", "status", "C", "enable", "0", "name", "南仓");
    }

    /**
     * Runs the filter against bd_warehouse and keeps only the number column in result order; the
     * expected lists below rely on rows coming back as W1, W2, W3.
     */
    private static List<String> numbers(QFilter filter) {
        return QueryServiceHelper.query("bd_warehouse", "number", filter.toArray()).stream()
                .map(row -> row.getString("number")).collect(Collectors.toList());
    }

    @Test
    public void metaUtils() {
        // Two PC form rows, one of them a bill with an app id and a model type, and one with only
        // a number and a name.
        DynamicObject base1 = TestData.save("bos_formmeta", "number", "im_materialreqbill", "name", "领料申请单",
                "bizappid", "im-app", "modeltype", "BillFormModel");
        DynamicObject base2 = TestData.save("bos_formmeta", "number", "bd_measureunits", "name", "计量单位");
        // The mobile forms list a base form's id at the end (mob_req) or at the start (mob_unit)
        // of inheritpath; other inherits from neither.
        TestData.save("bos_formmeta", "number", "mob_req", "name", "移动领料", "inheritpath", "x," + base1.getPkValue());
        TestData.save("bos_formmeta", "number", "mob_unit", "name", "移动单位", "inheritpath", base2.getPkValue() + ",y");
        TestData.save("bos_formmeta", "number", "other", "name", "其他", "inheritpath", "z");

        // A new, unsaved bill. The field checks work from its type alone. isExistEntryFieldKey
        // needs the field inside the named entry, so billno, a head field, fails. isPersistent
        // turns true only after the save.
        DynamicObject bill = BusinessDataServiceHelper.newDynamicObject("im_materialreqbill");
        assertTrue(MetaUtils.isExistFieldKey(bill, "billno"));
        assertFalse(MetaUtils.isExistFieldKey(bill, "nofield"));
        assertTrue(MetaUtils.isExistEntryFieldKey(bill, "billentry", "qty"));
        assertFalse(MetaUtils.isExistEntryFieldKey(bill, "billentry", "billno"));
        assertFalse(MetaUtils.isExistEntryFieldKey(bill, "noentry", "qty"));
        assertFalse(MetaUtils.isPersistent(bill));
        SaveServiceHelper.save(new DynamicObject[] { bill });
        assertTrue(MetaUtils.isPersistent(bill));
        assertTrue(MetaUtils.isExistsMeta("im_materialreqbill"));
        assertFalse(MetaUtils.isExistsMeta("nometa"));

        assertEquals("im-app", MetaUtils.getPcAppId("im_materialreqbill"));
        // An entity without an app id is rejected, and the message names the key.
        KDBizException noApp = assertThrows(KDBizException.class, () -> MetaUtils.getPcAppId("nometa"));
        assertEquals("标识为“nometa”的PC端实体匹配的应用内码为空，请检查。", noApp.getMessage());

        Map<String, String> range = new HashMap<>();
        range.put("mob_req", "移动领料");
        range.put("mob_unit", "移动单位");
        // Each mobile form whose inheritpath lists one of the given base ids maps to its name,
        // whichever end the id sits at; other is left out, and an unknown entity gives an empty
        // map instead of an error.
        assertEquals(range, MetaUtils.getMobFormF7Range(Arrays.asList("im_materialreqbill", "bd_measureunits")));
        assertTrue(MetaUtils.getMobFormF7Range(Collections.singletonList("nometa")).isEmpty());

        assertEquals("领料申请单", MetaUtils.getBillName("im_materialreqbill"));
        // The main org comes back as the path org.id. A form whose metadata row has no main org
        // gives an empty string, while an unknown form throws.
        assertEquals("org.id", MetaUtils.getMainOrgId("im_materialreqbill"));
        assertEquals("", MetaUtils.getMainOrgId("bd_measureunits"));
        assertThrows(KDBizException.class, () -> MetaUtils.getBillName("nometa"));
        assertThrows(KDBizException.class, () -> MetaUtils.getMainOrgId("nometa"));
    }

    @Test
    public void f7Utils() {
        // The enable filter keeps enable 1, which is W1 and W2; the common-status filter lets
        // through only W1, the one warehouse that is both status C and enabled.
        assertEquals(Arrays.asList("W1", "W2"), numbers(F7Utils.getEnableFilter()));
        assertEquals(Collections.singletonList("W1"), numbers(F7Utils.getCommonStatusFilter()));
        // Columns are joined with commas and no spaces; a null list gives null, not an empty
        // string.
        assertEquals("id,name", F7Utils.getSelectCols(Arrays.asList("id", "name")));
        assertNull(F7Utils.getSelectCols((List<String>) null));
        // Appending adds the columns after a comma and skips the comma when the base is empty.
        // With nothing to add it returns the base, and null with null gives null.
        assertEquals("id,name,qty", F7Utils.appendSelectCols("id,name", "qty"));
        assertEquals("qty,unit", F7Utils.appendSelectCols("", "qty", "unit"));
        assertEquals("id", F7Utils.appendSelectCols("id"));
        assertNull(F7Utils.appendSelectCols(null, (String[]) null));

        // One bill-type and one base-type meta row, so filtering on BillFormModel finds exactly
        // one, while a null type list matches nothing.
        TestData.save("bos_formmeta", "number", "bill1", "modeltype", "BillFormModel");
        TestData.save("bos_formmeta", "number", "base1", "modeltype", "BaseFormModel");
        assertEquals(1, QueryServiceHelper.query("bos_formmeta", "number", F7Utils.getMetaTypeFs("BillFormModel").toArray()).size());
        assertFalse(QueryServiceHelper.exists("bos_formmeta", F7Utils.getMetaTypeFs((String[]) null).toArray()));

        // Filters pile up on the event's list parameter: the single QFilter ends up as the main
        // filter, and the list form ends up in the QFilters list.
        BeforeF7SelectEvent event = new BeforeF7SelectEvent(this, null, new ListShowParameter());
        F7Utils.addF7Filter(event, F7Utils.getEnableFilter());
        F7Utils.addF7Filter(event, Collections.singletonList(F7Utils.getCommonStatusFilter()));
        assertEquals(Arrays.asList("W1", "W2"), numbers(F7Utils.getFilter(event).getFilter()));
        assertEquals(Collections.singletonList("W1"), numbers(F7Utils.getFilter(event).getQFilters().get(0)));
    }

    @Test
    public void filterCondition() {
        // Chained and and or work left to right: status C and enable 1 gives W1; status A or
        // enable 0 or number W1 gives all three warehouses.
        assertEquals(Collections.singletonList("W1"),
                numbers(new FilterCondition("status", "=", "C").and("enable", "=", "1").getFilter()));
        assertEquals(Arrays.asList("W1", "W2", "W3"),
                numbers(new FilterCondition("status", "=", "A").or("enable", "=", "0").or("number", "=", "W1").getFilter()));
        // Conditions built from QFilters combine the same way: status C and disabled is W3, and W2
        // or W3 gives both.
        assertEquals(Collections.singletonList("W3"),
                numbers(new FilterCondition(new QFilter("status", "=", "C")).and(new QFilter("enable", "=", "0")).getFilter()));
        assertEquals(Arrays.asList("W2", "W3"),
                numbers(new FilterCondition(new QFilter("number", "=", "W2")).or(new QFilter("number", "=", "W3")).getFilter()));
        FilterCondition enabled = new FilterCondition("enable", "=", "1");
        // A whole FilterCondition can also be joined: status C and enable 1 is W1, and status A or
        // number W3 gives W2 and W3.
        assertEquals(Collections.singletonList("W1"), numbers(new FilterCondition("status", "=", "C").and(enabled).getFilter()));
        FilterCondition w3 = new FilterCondition("number", "=", "W3");
        assertEquals(Arrays.asList("W2", "W3"), numbers(new FilterCondition("status", "=", "A").or(w3).getFilter()));
        // w3 was never chained, so its filter key is the one it was built with.
        assertEquals("number", w3.getFilterKey());
        // of adds a raw expression with its own placeholder value, joined by the given
        // LogicSymbol: status C and enable 0 is W3.
        assertEquals(Collections.singletonList("W3"),
                numbers(new FilterCondition("status", "=", "C").of("enable = ?", LogicSymbol.AND, "0").getFilter()));
        // isNull on name with OR returns W1 beside W3, so W1's empty name counts as null;
        // isNotNull with AND keeps only the named W2.
        assertEquals(Arrays.asList("W1", "W3"),
                numbers(new FilterCondition("number", "=", "W3").isNull("name", LogicSymbol.OR).getFilter()));
        assertEquals(Collections.singletonList("W2"),
                numbers(new FilterCondition("status", "=", "A").isNotNull("name", LogicSymbol.AND).getFilter()));

        FilterCondition condition = new FilterCondition("status", "=", "C");
        // Each bad join throws KDBizException: a null condition; a condition from a QFilter keyed
        // 1, whose message mentions filterKey; one from the two-argument constructor, whose
        // message mentions comparison. A null QFilter already fails in the constructor.
        assertTrue(assertThrows(KDBizException.class, () -> condition.and((FilterCondition) null)).getMessage()
                .contains("不能为空"));
        assertTrue(assertThrows(KDBizException.class, () -> condition.or(new FilterCondition(new QFilter("1", "=", 1))))
                .getMessage().contains("filterKey"));
        assertTrue(assertThrows(KDBizException.class, () -> condition.and(new FilterCondition("status", "C")))
                .getMessage().contains("comparison"));
        assertThrows(KDBizException.class, () -> new FilterCondition((QFilter) null));
    }

    @Test
    public void reserveHelper() {
        // The first balance has base 20, locked base 2 and a stored avbbaseqty of 99; the second
        // has base 7, locked base 1 and no reservations.
        DynamicObject reserved = TestData.save("im_inv_realbalance", "qty", new BigDecimal("10"), "baseqty",
                new BigDecimal("20"), "qty2nd", new BigDecimal("5"), "lockqty", new BigDecimal("1"), "lockbaseqty",
                new BigDecimal("2"), "lockqty2nd", new BigDecimal("0.5"), "avbbaseqty", new BigDecimal("99"));
        TestData.save("im_inv_realbalance", "qty", new BigDecimal("7"), "baseqty", new BigDecimal("7"), "qty2nd",
                BigDecimal.ZERO, "lockqty", BigDecimal.ZERO, "lockbaseqty", BigDecimal.ONE, "lockqty2nd", BigDecimal.ZERO);
        BigDecimal supplyBillId = new BigDecimal(reserved.getPkValue().toString());
        // The two reservations on the first balance add up to reserveqty 3, base 7 and second unit
        // 2; the third has a different supply form and is expected not to count.
        TestData.save("sbs_reservation", "supplyformid", "im_inv_realbalance", "supplybillid", supplyBillId,
                "reserveqty", new BigDecimal("2"), "reservebaseqty", new BigDecimal("3"), "reserveunit2ndqty", BigDecimal.ONE);
        TestData.save("sbs_reservation", "supplyformid", "im_inv_realbalance", "supplybillid", supplyBillId,
                "reserveqty", BigDecimal.ONE, "reservebaseqty", new BigDecimal("4"), "reserveunit2ndqty", BigDecimal.ONE);
        TestData.save("sbs_reservation", "supplyformid", "pm_purorderbill", "supplybillid", supplyBillId,
                "reserveqty", BigDecimal.TEN, "reservebaseqty", BigDecimal.TEN, "reserveunit2ndqty", BigDecimal.TEN);

        // The 1=1 filter selects both balances, which are read in save order.
        try (DataSet ds = ReserveHelper.getInvaccAvbbaseqty(new QFilter[] { new QFilter("1", "=", 1) })) {
            Row first = ds.next();
            // compareTo ignores scale. Row one: reservebaseqty is 2 locked plus 7 reserved, 9.
            // avbbaseqty is 20 minus 9, 11, so the stored 99 is not used. avbbqty is 10 minus 1
            // minus 3, 6. avbbtndqty is 5 minus 0.5 minus 2, 2.5. reservoeqty is also 9.
            assertEquals(0, new BigDecimal("9").compareTo(first.getBigDecimal("reservebaseqty")));
            assertEquals(0, new BigDecimal("11").compareTo(first.getBigDecimal("avbbaseqty")));
            assertEquals(0, new BigDecimal("6").compareTo(first.getBigDecimal("avbbqty")));
            assertEquals(0, new BigDecimal("2.5").compareTo(first.getBigDecimal("avbbtndqty")));
            assertEquals(0, new BigDecimal("9").compareTo(first.getBigDecimal("reservoeqty")));
            Row second = ds.next();
            // Row two has only its lock, so reservebaseqty is 1 and avbbaseqty is 7 minus 1, which
            // is 6.
            assertEquals(0, BigDecimal.ONE.compareTo(second.getBigDecimal("reservebaseqty")));
            assertEquals(0, new BigDecimal("6").compareTo(second.getBigDecimal("avbbaseqty")));
            assertFalse(ds.hasNext());
        }
    }
}
