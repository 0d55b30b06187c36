/*
 * Seeds a few records, opens the inventory query conditions page from the first row of a material
 * requisition bill, and prints what the page shows and produces. The save helper creates and
 * persists each record from key/value pairs. Records changed after their first save are saved
 * again together. The current user is set first, and the org id goes on the request only once the
 * org exists. The page gets its setup through custom parameters; the run then reads seven field
 * values, opens the warehouse picker, clicks query, and prints the child page's filter and
 * notifications.
 */
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.bos.servicehelper.util.DynamicObjectSerializeUtil;

/**
 * Plays the host: saves a little data, opens the inventory query conditions page from a bill row and queries.
 */
public class Example {

    public static void main(String[] args) {
        RequestContext.get().setCurrUserId(1001L);
        DynamicObject org = save("bos_org", "number", "ORG01", "name", "华南仓储中心");
        RequestContext.get().setOrgId(org.getLong("id"));
        DynamicObject material = save("bd_material", "number", "M001", "name", "螺丝", "status", "C", "enable", "1");
        // The material's masterid points at the material itself. This change and the locations
        // added to the warehouse below are persisted only by the batch save after the bill row is
        // filled.
        material.set("masterid", material);
        DynamicObject warehouse = save("bd_warehouse", "number", "W01", "name", "成品仓", "status", "C", "enable", "1",
                "createorg", org);
        DynamicObject location = save("bd_location", "number", "L01", "name", "A区");
        warehouse.getDynamicObjectCollection("entryentity").addNew().set("location", location);
        warehouse.getDynamicObjectCollection("entryentity").addNew()
                .set("location", save("bd_location", "number", "L02", "name", "B区"));
        // Gives the org a second enabled warehouse besides the one used on the bill row.
        save("bd_warehouse", "number", "W02", "name", "原料仓", "status", "C", "enable", "1", "createorg", org);
        DynamicObject bill = save("im_materialreqbill", "billno", "REQ-0001", "org", org);
        DynamicObject row = bill.getDynamicObjectCollection("billentry").addNew();
        row.set("material", material);
        row.set("warehouse", warehouse);
        row.set("location", location);
        row.set("qty", new BigDecimal("5"));
        SaveServiceHelper.save(new DynamicObject[] { material, warehouse, bill });
        // Registers the balance form under app im-app and grants the current user VIEW on it in
        // this org.
        save("bos_formmeta", "number", "im_inv_realbalance", "name", "即时库存余额表", "bizappid", "im-app");
        PermissionServiceHelper.grant(1001L, org.getLong("id"), "im-app", "im_inv_realbalance", PermissionServiceHelper.VIEW);

        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId("msmob_invquerycondition");
        // Each mapping ties a condition-page field to a bill field path and a balance-table field
        // of the same name, all marked as filters. For example, mapping("warehouse",
        // "billentry.warehouse") yields invFilterFieldKey warehouse, pcFieldKey
        // billentry.warehouse, realBalFieldKey warehouse and filter true.
        parameter.setCustomParam("invQueryConfig", "{\"invQueryFieldMappingRelations\": ["
                + mapping("org", "org") + "," + mapping("material", "billentry.material") + ","
                + mapping("warehouse", "billentry.warehouse") + "," + mapping("location", "billentry.location") + "]}");
        parameter.setCustomParam("pcEntityKey", "im_materialreqbill");
        // The bill is passed serialized with its own type. The row index "0" below selects its
        // only billentry row.
        parameter.setCustomParam("datasource",
                DynamicObjectSerializeUtil.serialize(new Object[] { bill }, bill.getDynamicObjectType()));
        parameter.setCustomParam("currMainEntryRowIndex", "0");
        parameter.setCustomParam("isSubEntry", false);
        parameter.setCustomParam("isEditable", true);
        // An extra condition, baseqty > 0, passed as a serialized QFilter string.
        parameter.setCustomParam("expandQFilter", new QFilter("baseqty", ">", 0).toSerializedString());
        FormView view = FormView.open(parameter);

        // auxpty, ownertype and owner have no entry in the mapping config above.
        for (String key : Arrays.asList("org", "material", "auxpty", "warehouse", "location", "ownertype", "owner")) {
            Object value = view.getModel().getValue(key);
            // Reference values print their name and other values print as they are. The key is
            // left-aligned in nine columns.
            System.out.printf("%-9s visible=%-5s value=%s%n", key, view.isVisible(key),
                    value instanceof DynamicObject ? ((DynamicObject) value).getString("name") : value);
        }
        view.openF7("warehouse");
        // The most recently shown form is taken as the warehouse picker; the cast fails if it is
        // not a list page.
        ListShowParameter picker = (ListShowParameter) last(view.getShownForms());
        System.out.println("warehouse picker filter: " + picker.getListFilterParameter().getQFilters());
        view.click("query");
        FormShowParameter result = last(view.getChildren()).getFormShowParameter();
        System.out.println("query opened the child page " + result.getFormId() + " with filterCondition:");
        // filterCondition arrives as a serialized QFilter string and is parsed back for printing.
        System.out.println("  " + QFilter.fromSerializedString((String) result.getCustomParam("filterCondition")));
        System.out.println("notifications: " + view.getNotifications());
    }

    /**
     * Creates a record of the entity, sets alternating field/value pairs and saves it once. For
     * example, ("bd_location", "number", "L01", "name", "A区") sets number L01 and name A区. An odd
     * number of values fails on the missing last value, and every even-position value must be a
     * String.
     */
    private static DynamicObject save(String entity, Object... values) {
        DynamicObject obj = BusinessDataServiceHelper.newDynamicObject(entity);
        for (int i = 0; i < values.length; i += 2) {
            obj.set((String) values[i], values[i + 1]);
        }
        SaveServiceHelper.save(new DynamicObject[] { obj });
        return obj;
    }

    private static String mapping(String filterField, String pcField) {
        Map<String, Object> relation = new HashMap<>();
        relation.put("invFilterFieldKey", filterField);
        relation.put("pcFieldKey", pcField);
        relation.put("realBalFieldKey", filterField);
        relation.put("filter", true);
        return SerializationUtils.toJsonString(relation);
    }

    /**
     * Returns the final element; on an empty list the index is -1 and get throws.
     */
    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }
}
