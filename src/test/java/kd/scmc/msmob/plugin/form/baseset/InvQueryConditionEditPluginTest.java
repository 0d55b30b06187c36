/*
 * Drives the inventory query condition form from a saved material request bill. Each test seeds
 * data with TestData and opens the form with field mappings that tie its condition fields to
 * fields of the source bill. It then checks the filled values, the F7 picker ranges, the clearing
 * of dependent fields, and what the query button opens or returns. The source bill reaches the
 * form serialized in the datasource parameter, so it must be saved with its entry rows before open
 * is called.
 */
package kd.scmc.msmob.plugin.form.baseset;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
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

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.bos.servicehelper.util.DynamicObjectSerializeUtil;
import kd.scmc.msmob.TestData;

public class InvQueryConditionEditPluginTest {

    private DynamicObject org;
    private DynamicObject master;
    private DynamicObject material;
    private DynamicObject w1;
    private DynamicObject w2;
    private DynamicObject l1;
    private DynamicObject l2;
    private DynamicObject bill;

    /**
     * Builds one org, a material with its master record, two enabled warehouses and a disabled
     * one, and a bill whose first row points at the material, w1 and l1. w1 and the bill are saved
     * again after their entry rows are added so those rows are stored. The form metadata row ties
     * the real balance report to im-app, the app under which view permission is granted.
     */
    @BeforeEach
    public void setUp() {
        TestData.reset();
        org = TestData.save("bos_org", "name", "华南");
        master = TestData.save("bd_material", "name", "螺丝（主档）");
        material = TestData.save("bd_material", "name", "螺丝", "masterid", master);
        l1 = TestData.save("bd_location", "name", "A区");
        l2 = TestData.save("bd_location", "name", "B区");
        w1 = TestData.save("bd_warehouse", "name", "成品仓", "status", "C", "enable", "1", "createorg", org);
        w1.getDynamicObjectCollection("entryentity").addNew().set("location", l1);
        w1.getDynamicObjectCollection("entryentity").addNew().set("location", l2);
        w2 = TestData.save("bd_warehouse", "name", "原料仓", "status", "C", "enable", "1", "createorg", org);
        TestData.save("bd_warehouse", "name", "停用仓", "status", "C", "enable", "0", "createorg", org);
        bill = TestData.save("im_materialreqbill", "billno", "REQ-1", "org", org);
        DynamicObject row = bill.getDynamicObjectCollection("billentry").addNew();
        row.set("material", material);
        row.set("warehouse", w1);
        row.set("location", l1);
        SaveServiceHelper.save(new DynamicObject[] { w1, bill });
        TestData.save("bos_formmeta", "number", "im_inv_realbalance", "bizappid", "im-app");
        PermissionServiceHelper.grant(TestData.USER, org.getLong("id"), "im-app", "im_inv_realbalance",
                PermissionServiceHelper.VIEW);
    }

    /**
     * Uses the same key for the condition field and the real balance field, so each mapping names
     * only the condition field and the source bill field path.
     */
    private static String mapping(String filterField, String pcField) {
        return String.format("{\"invFilterFieldKey\":\"%s\",\"pcFieldKey\":\"%s\",\"realBalFieldKey\":\"%s\",\"filter\":true}",
                filterField, pcField, filterField);
    }

    /**
     * Caller params are copied last, so they override the defaults set here, as isSubEntry does in
     * the sub-entry test. The row argument is the main entry row index, passed as a string.
     */
    private static FormView open(DynamicObject source, String row, Map<String, Object> params, String... mappings) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId("msmob_invquerycondition");
        parameter.setCustomParam("invQueryConfig",
                "{\"invQueryFieldMappingRelations\":[" + String.join(",", mappings) + "]}");
        parameter.setCustomParam("pcEntityKey", source.getDynamicObjectType().getName());
        parameter.setCustomParam("datasource",
                DynamicObjectSerializeUtil.serialize(new Object[] { source }, source.getDynamicObjectType()));
        parameter.setCustomParam("currMainEntryRowIndex", row);
        parameter.setCustomParam("isSubEntry", false);
        parameter.setCustomParam("isEditable", true);
        parameter.getCustomParams().putAll(params);
        return FormView.open(parameter);
    }

    /**
     * extra is read as key, value pairs, so it needs an even length. Three mappings read the first
     * billentry row; org comes from the bill header.
     */
    private FormView openBillRow(String... extra) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < extra.length; i += 2) {
            params.put(extra[i], extra[i + 1]);
        }
        return open(bill, "0", params, mapping("org", "org"), mapping("material", "billentry.material"),
                mapping("warehouse", "billentry.warehouse"), mapping("location", "billentry.location"));
    }

    private static long id(FormView view, String field) {
        return ((DynamicObject) view.getModel().getValue(field)).getLong("id");
    }

    /**
     * Takes the newest shown form as the picker and runs its filter against the picker's entity,
     * returning the ids it would list. The location picker's filter is read from getFilter, the
     * others from the first of getQFilters.
     */
    private static List<Object> pickerIds(FormView view, String field) {
        view.openF7(field);
        ListShowParameter picker = (ListShowParameter) view.getShownForms().get(view.getShownForms().size() - 1);
        QFilter filter = "location".equals(field) ? picker.getListFilterParameter().getFilter()
                : picker.getListFilterParameter().getQFilters().get(0);
        return QueryServiceHelper.query(picker.getFormId(), "id", filter.toArray()).stream()
                .map(r -> r.get("id")).collect(Collectors.toList());
    }

    @Test
    public void fillsTheConditionsFromTheBillRowAndQueries() {
        // The two balance rows differ only in warehouse. With w1 taken from the bill row, only the
        // first row survives the filter built by query.
        DynamicObject match = TestData.save("im_inv_realbalance", "org", org, "material", master, "warehouse", w1,
                "location", l1, "baseqty", BigDecimal.ONE);
        TestData.save("im_inv_realbalance", "org", org, "material", master, "warehouse", w2, "baseqty", BigDecimal.ONE);
        // Both balance rows meet the expanded filter baseqty > 0, so the warehouse condition
        // decides the result.
        FormView view = openBillRow("expandQFilter", new QFilter("baseqty", ">", 0).toSerializedString());

        assertEquals(org.getLong("id"), id(view, "org"));
        // The material condition holds the master record, not the bill's material, which is why
        // the balance rows are saved against master.
        assertEquals(master.getLong("id"), id(view, "material"));
        assertEquals(w1.getLong("id"), id(view, "warehouse"));
        assertEquals(l1.getLong("id"), id(view, "location"));
        assertEquals(true, view.isVisible("warehouse"));
        assertEquals(false, view.isVisible("auxpty"));

        view.click("query");
        FormShowParameter result = view.getShownForms().get(0);
        assertEquals("msmob_invqueryresult", result.getFormId());
        assertEquals(true, result.getCustomParam(InvQueryResultListPlugin.FORM_PARAMETER_FROM_CONDITION));
        assertEquals("im_materialreqbill", result.getCustomParam("pcEntityKey"));
        QFilter filter = QFilter.fromSerializedString((String) result.getCustomParam("filterCondition"));
        assertEquals(Collections.singletonList(match.getPkValue()), QueryServiceHelper
                .query("im_inv_realbalance", "id", filter.toArray()).stream().map(r -> r.get("id")).collect(Collectors.toList()));
    }

    @Test
    public void pickersAndDependentFields() {
        FormView view = openBillRow();
        // The disabled warehouse is left out, and the location picker offers only the two
        // locations listed on w1, the selected warehouse.
        assertEquals(Arrays.asList(w1.getPkValue(), w2.getPkValue()), pickerIds(view, "warehouse"));
        assertEquals(Arrays.asList(l1.getPkValue(), l2.getPkValue()), pickerIds(view, "location"));

        // Changing material clears auxpty, and changing warehouse clears location. With no
        // warehouse, the location picker is not opened and an error notification is shown instead.
        view.getModel().setValue("material", material.getPkValue());
        view.getModel().setValue("auxpty", "红色");
        view.getModel().setValue("material", master);
        assertNull(view.getModel().getValue("auxpty"));
        view.getModel().setValue("warehouse", w2.getPkValue());
        assertNull(view.getModel().getValue("location"));
        view.getModel().setValue("warehouse", null);
        int shown = view.getShownForms().size();
        view.openF7("location");
        assertEquals(shown, view.getShownForms().size());
        assertEquals("error: 请先选择仓库信息。", view.getNotifications().get(0));

        // Without an org mapping, the test passes the permitted inventory orgs as a JSON array in
        // HasPermissionAndStartedInvOrg, and the warehouse picker still lists w1 and w2.
        FormView noOrg = open(bill, "0", Collections.singletonMap("HasPermissionAndStartedInvOrg", "[" + org.getPkValue() + "]"),
                mapping("material", "billentry.material"));
        assertEquals(Arrays.asList(w1.getPkValue(), w2.getPkValue()), pickerIds(noOrg, "warehouse"));
    }

    @Test
    public void isolatedOrgOffersOnlyTheUsersWarehouses() {
        // The isolation scheme for the org assigns only w2 to the user.
        DynamicObject scheme = TestData.save("mscommon_whisolate", "org", org);
        DynamicObject assigned = scheme.getDynamicObjectCollection("entryentity").addNew();
        assigned.set("user", TestData.USER);
        assigned.set("warehouse", w2);
        SaveServiceHelper.save(new DynamicObject[] { scheme });

        FormView view = openBillRow();
        // The bill row's w1 is outside the user's warehouses, so the warehouse field stays empty,
        // the picker lists only w2, and the query filter limits warehouse to w2. The result form
        // sits at index 1 because the picker was shown first.
        assertNull(view.getModel().getValue("warehouse"));
        assertEquals(Collections.singletonList(w2.getPkValue()), pickerIds(view, "warehouse"));
        view.click("query");
        QFilter filter = QFilter.fromSerializedString((String) view.getShownForms().get(1).getCustomParam("filterCondition"));
        assertTrue(filter.toString().contains("(warehouse.id in [" + w2.getPkValue() + "])"));
    }

    @Test
    public void queryReturnsToTheResultPageOrNeedsPermission() {
        // When the form is opened from the result page, query closes this form and hands the
        // filter back as return data instead of opening a new result form.
        FormView fromResult = openBillRow("isFromResultPage", "true");
        fromResult.click("query");
        assertTrue(fromResult.isClosed());
        assertTrue(fromResult.getShownForms().isEmpty());
        assertTrue(((Map<?, ?>) fromResult.getReturnData()).containsKey("filterCondition"));

        // With every permission cleared, query opens nothing and shows an error notification.
        PermissionServiceHelper.clear();
        FormView view = openBillRow();
        view.click("query");
        assertTrue(view.getShownForms().isEmpty());
        assertEquals("error: 您没有即时库存余额表的查询权限，请检查。", view.getNotifications().get(0));
    }

    @Test
    public void resultPageClosingWithDataClosesThisPage() {
        // Closing the result page without return data leaves this form open. Once the result page
        // returns data, its close passes that data up and closes this form too.
        FormView view = openBillRow();
        view.click("query");
        FormView resultPage = view.getChildren().get(0);
        resultPage.close();
        assertFalse(view.isClosed());
        resultPage.returnDataToParent("picked");
        resultPage.close();
        assertEquals("picked", view.getReturnData());
        assertTrue(view.isClosed());
    }

    @Test
    public void multiBaseDataItemClassAndSubEntryFields() {
        // The source bill carries a multi-select material collection, an owner type and owner on
        // the entry row, and a location on that row's sub-entry.
        DynamicObject source = TestData.save("test_srcbill", "org", org);
        source.getDynamicObjectCollection("materials").addNew().set("fbasedataid", master);
        source.getDynamicObjectCollection("materials").addNew().set("fbasedataid", material);
        DynamicObject row = source.getDynamicObjectCollection("billentry").addNew();
        row.set("ownertype", "bos_org");
        row.set("owner", org);
        row.getDynamicObjectCollection("subentryentity").addNew().set("location", l2);
        SaveServiceHelper.save(new DynamicObject[] { source });
        Map<String, Object> params = new HashMap<>();
        params.put("isSubEntry", true);
        params.put("currSubEntryRowIndex", "0");

        // With isSubEntry true and sub-entry row 0, the location comes from the sub-entry. The
        // multi-select mapping yields an array of both material ids in collection order.
        FormView view = open(source, "0", params, mapping("material", "materials"), mapping("owner", "billentry.owner"),
                mapping("ownertype", "billentry.ownertype"), mapping("location", "billentry.subentryentity.location"));
        assertArrayEquals(new Object[] { master.getPkValue(), material.getPkValue() },
                (Object[]) view.getModel().getValue("material"));
        assertEquals("bos_org", view.getModel().getValue("ownertype"));
        assertEquals(org.getLong("id"), id(view, "owner"));
        assertEquals(l2.getLong("id"), id(view, "location"));
    }
}
