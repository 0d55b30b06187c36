/*
 * Checks how MobDataServiceImpl loads bills for a mobile form through its data source binding,
 * which maps mobile field keys to fields of im_materialreqbill. setUp saves five bills spread over
 * two orgs, dates and materials. The tests then vary search, sort, field filters, permission, page
 * size and paging, and check which bill numbers come back in which order. The binding must exist
 * and have field rows, and oversized in-lists are refused.
 */
package kd.scmc.msmob.service.mservice.mobdata.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.scmc.msmob.TestData;
import kd.scmc.msmob.common.consts.DateRange;
import kd.scmc.msmob.common.consts.FilterConstructor;
import kd.scmc.msmob.common.consts.SearchConstructor;
import kd.scmc.msmob.common.enums.BillSortType;
import kd.scmc.msmob.common.utils.DateUtils;
import kd.scmc.msmob.pojo.FilterCondition;
import kd.scmc.msmob.service.mservice.mobdata.PageRequest;
import kd.scmc.msmob.service.mservice.mobdata.PageResult;

public class MobDataServiceImplTest {

    private static final String MOB = "msmob_testmobbill";

    private final MobDataServiceImpl service = new MobDataServiceImpl();
    private DynamicObject org1;
    private DynamicObject screw;

    @BeforeEach
    public void setUp() {
        TestData.reset();
        org1 = TestData.save("bos_org", "name", "华南");
        DynamicObject org2 = TestData.save("bos_org", "name", "华北");
        screw = TestData.save("bd_material", "name", "螺丝");
        DynamicObject nut = TestData.save("bd_material", "name", "螺母");
        // Each row gives billno, org, business date, remark and material; every bill gets one
        // entry row with quantity 10.
        Object[][] bills = { { "REQ-1", org1, "2026-03-01", "加急", screw }, { "REQ-2", org1, "2026-03-05", "", nut },
                { "REQ-3", org2, "2026-03-05", "加急处理", nut }, { "REQ-4", org2, "2026-03-09", "常规", screw },
                { "REQ-5", org1, "2026-03-10", "常规", nut } };
        for (Object[] b : bills) {
            DynamicObject bill = TestData.save("im_materialreqbill", "billno", b[0], "org", b[1], "biztime",
                    DateUtils.parseShortDate((String) b[2], true), "remark", b[3]);
            DynamicObject row = bill.getDynamicObjectCollection("billentry").addNew();
            row.set("material", b[4]);
            row.set("qty", BigDecimal.TEN);
            SaveServiceHelper.save(new DynamicObject[] { bill });
        }
        // Mobile keys map to header fields, to org and material names through references, and to
        // entry fields through billentry.
        bind(MOB, "billno", "billno", "orgname", "org.name", "biztime", "biztime", "remark", "remark", "material",
                "billentry.material", "materialname", "billentry.material.name", "qty", "billentry.qty");
    }

    /**
     * mapping holds mobile key, PC field pairs. With none, the binding has no field rows, which
     * the errors test relies on.
     */
    private static void bind(String mobForm, String... mapping) {
        DynamicObject binding = TestData.save("msmob_datasource", "mobformkey", mobForm, "pcentitykey", "im_materialreqbill");
        for (int i = 0; i < mapping.length; i += 2) {
            DynamicObject row = binding.getDynamicObjectCollection("entryentity").addNew();
            row.set("mobfieldkey", mapping[i]);
            row.set("pcfieldkey", mapping[i + 1]);
        }
    }

    private static List<String> billnos(DynamicObject[] bills) {
        return Arrays.stream(bills).map(b -> b.getString("billno")).collect(Collectors.toList());
    }

    private List<String> load(FilterCondition... filters) {
        FilterConstructor constructor = new FilterConstructor();
        constructor.setFilters(Arrays.asList(filters));
        return billnos(service.loadData(MOB, constructor));
    }

    @Test
    public void loadData() {
        // With no constructor, all five bills come back in save order.
        assertEquals(Arrays.asList("REQ-1", "REQ-2", "REQ-3", "REQ-4", "REQ-5"), billnos(service.loadData(MOB, null)));

        FilterConstructor constructor = new FilterConstructor();
        SearchConstructor search = new SearchConstructor();
        // The search matches remarks that contain the text, so REQ-1 and REQ-3 both match; REQ-3
        // comes first because its business date is later.
        search.setSearchText("加急");
        search.setFields(Arrays.asList("billno", "remark"));
        constructor.setSearch(search);
        Map<String, BillSortType> sort = new LinkedHashMap<>();
        sort.put("biztime", BillSortType.DESC);
        sort.put("billno", BillSortType.ASC);
        constructor.setSort(sort);
        assertEquals(Arrays.asList("REQ-3", "REQ-1"), billnos(service.loadData(MOB, constructor)));
        constructor.setSearch(null);
        // REQ-2 and REQ-3 share a date, so the second sort key, billno ascending, puts REQ-2
        // first.
        assertEquals(Arrays.asList("REQ-5", "REQ-4", "REQ-2", "REQ-3", "REQ-1"), billnos(service.loadData(MOB, constructor)));

        // View permission in org1 under mob-app leaves only org1's bills once loading with
        // permission is on.
        PermissionServiceHelper.grant(TestData.USER, org1.getLong("id"), "mob-app", "im_materialreqbill",
                PermissionServiceHelper.VIEW);
        constructor.setLoadWithPermission(true);
        assertEquals(Arrays.asList("REQ-5", "REQ-2", "REQ-1"), billnos(service.loadData(MOB, constructor)));

        // A page size of 2 in msbd_dbparam caps the result at the first two bills. A value of 0 or
        // an empty value lifts the cap, giving all three permitted bills.
        TestData.save("msbd_dbparam", "key", "mob_loaddata_pagesize", "value", "2");
        assertEquals(Arrays.asList("REQ-5", "REQ-2"), billnos(service.loadData(MOB, constructor)));
        BusinessDataServiceHelper.loadSingleFromCache("msbd_dbparam", null).set("value", "0");
        assertEquals(3, service.loadData(MOB, constructor).length);
        BusinessDataServiceHelper.loadSingleFromCache("msbd_dbparam", null).set("value", "");
        assertEquals(3, service.loadData(MOB, constructor).length);
    }

    @Test
    public void systemAndPcFilters() {
        assertEquals(Collections.singletonList("REQ-2"), load(new FilterCondition("billno", "=", "REQ-2")));
        DynamicObjectCollection materials = BusinessDataServiceHelper.newDynamicObject("test_srcbill")
                .getDynamicObjectCollection("materials");
        materials.addNew().set("fbasedataid", screw);
        materials.addNew();
        // A multi-select value filters by the ids it holds, and the empty second row adds nothing,
        // so only the bills with screw come back: REQ-1 and REQ-4.
        assertEquals(Arrays.asList("REQ-1", "REQ-4"), load(new FilterCondition("material", materials)));
        // The date range includes both ends: the 5th gives REQ-2 and REQ-3, and the 9th gives
        // REQ-4.
        assertEquals(Arrays.asList("REQ-2", "REQ-3", "REQ-4"), load(new FilterCondition("biztime",
                new DateRange(DateUtils.parseShortDate("2026-03-05", true), DateUtils.parseShortDate("2026-03-09", true)))));
        // An array value matches any of its entries.
        assertEquals(Arrays.asList("REQ-4", "REQ-5"), load(new FilterCondition("remark", new String[] { "常规", "" })));
        // Filters on two mobile fields must both hold, here the org name and the material name
        // reached through references, leaving only REQ-4.
        assertEquals(Collections.singletonList("REQ-4"),
                load(new FilterCondition("orgname", "华北"), new FilterCondition("materialname", "螺丝")));
        // A null value and a key missing from the binding are both skipped, so nothing is filtered
        // out.
        assertEquals(5, load(new FilterCondition("remark", null), new FilterCondition("nofield", "x")).size());
    }

    @Test
    public void loadDataPage() {
        FilterConstructor constructor = new FilterConstructor();
        constructor.setSort(Collections.singletonMap("billno", BillSortType.ASC));
        // Page indexes start at zero: page 1 of size 2 holds REQ-3 and REQ-4, while the count is
        // the total of five.
        PageResult page = service.loadDataPage(MOB, constructor, null, new PageRequest(1, 2));
        assertEquals(Arrays.asList("REQ-3", "REQ-4"), billnos(page.getData()));
        assertEquals(5, page.getCount());

        PermissionServiceHelper.grant(TestData.USER, org1.getLong("id"), "im-app", "im_materialreqbill",
                PermissionServiceHelper.VIEW);
        constructor.setLoadWithPermission(true);
        // The overload that takes an app id checks permission under im-app, so the count drops to
        // org1's three bills.
        page = service.loadDataPage("im-app", MOB, constructor, null, new PageRequest(0, 2));
        assertEquals(Arrays.asList("REQ-1", "REQ-2"), billnos(page.getData()));
        assertEquals(3, page.getCount());

        // A null sort key does not throw, and the page still returns all three permitted bills.
        constructor.setSort(Collections.singletonMap(null, BillSortType.ASC));
        page = service.loadDataPage("im-app", MOB, constructor, null, new PageRequest(0, 5));
        assertEquals(Arrays.asList("REQ-1", "REQ-2", "REQ-5"), billnos(page.getData()));
    }

    @Test
    public void errors() {
        // An unbound form and a binding with no field rows each throw a KDBizException with its
        // own message.
        KDBizException unbound = assertThrows(KDBizException.class, () -> service.loadData("msmob_nobinding", null));
        assertEquals("该表单未绑定数据源，将获取不到数据。", unbound.getMessage());
        bind("msmob_emptybinding");
        KDBizException empty = assertThrows(KDBizException.class, () -> service.loadData("msmob_emptybinding", null));
        assertEquals("字段映射无数据，请检查当前单据的映射配置。", empty.getMessage());
        List<String> many = new ArrayList<>();
        // The loop runs from 0 to MAX_IN_PARAMETERS inclusive, one value past the limit, which
        // makes loading throw.
        for (int i = 0; i <= QFilter.MAX_IN_PARAMETERS; i++) {
            many.add("REQ-" + i);
        }
        KDBizException tooMany = assertThrows(KDBizException.class, () -> load(new FilterCondition("billno", "in", many)));
        assertEquals("查询数据范围过大，请尝试缩小查询范围。", tooMany.getMessage());
    }
}
