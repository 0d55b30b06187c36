/*
 * Tests the two home page templates through small subclasses written the way an app would write
 * them. EscHome is a business home guarded by a licence check, with menus driven by permission.
 * MobHome is a mobile workbench that serves as its own HomePageBuilder and logs each hook call
 * into calls. The tests grant permissions per org, open the forms, and assert the chosen org, menu
 * visibility, the org picker range, the settings and more forms, and the chart polling kept in the
 * page cache.
 */
package kd.scmc.msmob.plugin.tpl.basetpl.home;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.control.Control;
import kd.bos.form.control.MenuItem;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.field.OrgEdit;
import kd.bos.metadata.form.ContainerAp;
import kd.bos.servicehelper.parameter.UserParamterServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.scmc.msmob.TestData;
import kd.scmc.msmob.common.design.homepage.handle.HomePageBuilder;
import kd.scmc.msmob.common.enums.PermItem;
import kd.scmc.msmob.mvccore.JsonUtils;
import kd.scmc.msmob.plugin.CommonMenuItem;
import kd.scmc.msmob.pojo.CardData;

public class HomeTemplatesTest {

    /**
     * An app's business home, as an app would write it.
     */
    public static class EscHome extends AbstractEscAppHomeTplPlugin {

        /**
         * Keys of the controls passed to click, in click order.
         */
        final List<String> clicks = new ArrayList<>();

        /**
         * menu_req needs VIEW on the material request bill and menu_out needs NEW on the issue
         * bill, both in im-app; a menu shows only for an org that holds its permission.
         */
        public EscHome() {
            menuList.add(new CommonMenuItem("menu_req", "im-app", "im_materialreqbill", PermItem.VIEW));
            menuList.add(new CommonMenuItem("menu_out", "im-app", "im_materialreqoutbill", PermItem.NEW));
        }

        @Override
        public String getLicenseModuleId() {
            return "MYPR";
        }

        @Override
        public void click(EventObject e) {
            clicks.add(((Control) e.getSource()).getKey());
        }
    }

    /**
     * An app's mobile workbench, as an app would write it; its builder records what it is handed.
     */
    public static class MobHome extends AbstractMobAppHomeBaseTplPlugin implements HomePageBuilder {

        /**
         * calls records hook invocations in order. moreKey and chartData are plain fields, so a
         * test can change what getShowBillKey and getChartData return partway through.
         */
        final List<String> calls = new ArrayList<>();
        String moreKey = "msmob_testmore";
        Object chartData = "noChart";

        @Override
        public void initEntityPermItem() {
        }

        @Override
        public void setToDoBusinessCard(Long orgId) {
        }

        @Override
        public void setAgEndBusinessDate() {
            calls.add("endDate");
        }

        @Override
        public Map<String, Boolean> checkPermission(Long orgId) {
            calls.add("checkPermission " + orgId);
            return Collections.emptyMap();
        }

        @Override
        public String getShowBillKey() {
            return moreKey;
        }

        /**
         * Returning this routes buildCardData and buildControls to the logging overrides below.
         */
        @Override
        protected HomePageBuilder getHomePageBuilder() {
            return this;
        }

        @Override
        public Object getChartData() {
            return chartData;
        }

        @Override
        public void buildHomePageChart() {
            calls.add("chart");
        }

        @Override
        public void click(EventObject evt) {
            calls.add("click " + ((Control) evt.getSource()).getKey());
            // Calls super after logging so the template still handles the click, for example by
            // opening the more form.
            super.click(evt);
        }

        @Override
        public void buildCardData(CardData cardData, IFormView view, Boolean isPresent) {
            calls.add("cards saved=" + isPresent);
        }

        @Override
        public void buildControls(ContainerAp<?> containerAp, CardData setting, IFormView view) {
            // The setting is serialized back to JSON, so a null setting logs as saved=null and a
            // stored one logs as the text it was saved from.
            calls.add("build " + containerAp.getKey() + " saved=" + JsonUtils.serialize(setting));
        }
    }

    /**
     * A saved workbench setting; the workbench test stores it for org2 only.
     */
    private static final String CARDS = "{\"cards\":[{\"key\":\"todo\"},{\"key\":\"stock\"}],\"hidden\":[\"chart\"]}";

    private DynamicObject org1;
    private DynamicObject org2;

    @BeforeEach
    public void setUp() {
        TestData.reset();
        org1 = TestData.save("bos_org", "name", "华南");
        org2 = TestData.save("bos_org", "name", "华北");
        TestData.save("bos_devportal_bizapp", "number", "mypr");
        // org1 gets VIEW on both bills and org2 gets only NEW on the issue bill, so menu_req shows
        // for org1 alone and menu_out for org2 alone.
        grant(org1, "im_materialreqbill", PermItem.VIEW);
        grant(org2, "im_materialreqoutbill", PermItem.NEW);
        grant(org1, "im_materialreqoutbill", PermItem.VIEW);
    }

    private static void grant(DynamicObject org, String entity, PermItem item) {
        // A PermItem can stand for several permission keys, and each one is granted separately.
        for (String key : item.getPermissionKeyList()) {
            PermissionServiceHelper.grant(TestData.USER, org.getLong("id"), "im-app", entity, key);
        }
    }

    private static FormView open(String formId, Object orgId) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId(formId);
        if (orgId != null) {
            parameter.setCustomParam("orgId", orgId);
        }
        return FormView.open(parameter);
    }

    private static long orgId(FormView view) {
        return ((DynamicObject) view.getModel().getValue("org")).getLong("id");
    }

    @Test
    public void businessHomeBehindTheLicenceCheck() {
        // preOpen is cancelled because the licence check fails, pointing at a licence notice form,
        // and no org is set yet. afterCreateNewData is then called directly to carry on with
        // setup.
        FormView view = open("msmob_testeschome", org1.getPkValue());
        assertTrue(view.getPreOpenArgs().isCancel());
        assertTrue(view.getPreOpenArgs().getCancelMessage().contains("pm_requirapplybill"));
        assertTrue(view.getPreOpenArgs().getCancelFormShowParameter().contains("bos_licensenotice"));
        assertNull(view.getModel().getValue("org"));

        EscHome home = (EscHome) view.getPlugins().get(0);
        home.afterCreateNewData(new EventObject(view));
        assertEquals(org1.getLong("id"), orgId(view));
        assertEquals(true, view.isVisible("menu_req"));
        assertEquals(false, view.isVisible("menu_out"));
        // Switching to org2 flips both menus, because visibility is checked again against the new
        // org.
        view.getModel().setValue("org", org2.getPkValue());
        assertEquals(false, view.isVisible("menu_req"));
        assertEquals(true, view.isVisible("menu_out"));
        view.click("menu_out");
        assertEquals(Collections.singletonList("menu_out"), home.clicks);

        // The org picker's range holds the orgs with granted permissions, here org1 then org2.
        view.openF7("org");
        assertEquals(Arrays.asList(org1.getLong("id"), org2.getLong("id")), view.getShownForms().get(0).getCustomParam("range"));
    }

    @Test
    public void businessHomeOrgChoice() {
        // With no orgId parameter, the org comes from RequestContext, org2 here.
        RequestContext.get().setOrgId(org2.getLong("id"));
        FormView login = open("msmob_testeschome", null);
        login.getPlugins().get(0).afterCreateNewData(new EventObject(login));
        assertEquals(org2.getLong("id"), orgId(login));

        DynamicObject unpermitted = TestData.save("bos_org", "name", "西南");
        // An orgId given as a string for an org with no permission falls back to a permitted org,
        // org1 here.
        FormView fallback = open("msmob_testeschome", unpermitted.getPkValue().toString());
        fallback.getPlugins().get(0).afterCreateNewData(new EventObject(fallback));
        assertEquals(org1.getLong("id"), orgId(fallback));

        // A login org of 0 with no parameter throws. Setup also throws once every permission is
        // cleared, and the org picker then leaves org empty, shows an error and opens with an
        // empty range.
        RequestContext.get().setOrgId(0L);
        FormView none = open("msmob_testeschome", null);
        KDBizException noOrg = assertThrows(KDBizException.class,
                () -> none.getPlugins().get(0).afterCreateNewData(new EventObject(none)));
        assertEquals("用户登录组织为空。", noOrg.getMessage());

        PermissionServiceHelper.clear();
        KDBizException noPerm = assertThrows(KDBizException.class,
                () -> fallback.getPlugins().get(0).afterCreateNewData(new EventObject(fallback)));
        assertEquals("当前用户没有任何组织权限，请授权。", noPerm.getMessage());
        fallback.openF7("org");
        assertNull(fallback.getModel().getValue("org"));
        assertEquals("error: 当前用户没有任何组织权限，请授权。", fallback.getNotifications().get(0));
        assertEquals(Collections.emptyList(), fallback.getShownForms().get(0).getCustomParam("range"));
    }

    @Test
    public void workbenchBuildsItsPageAndMenus() {
        // The setting is stored under a key ending in org2's id, so opening on org1 finds none and
        // the last build logs saved=null.
        UserParamterServiceHelper.saveUserCustParameter(TestData.USER, "msmob_testhome",
                "mob_homepage_setting_" + org2.getPkValue(), CARDS);
        FormView view = open("msmob_testhome", org1.getPkValue());
        MobHome home = (MobHome) view.getPlugins().get(0);
        // The org control uses org function 15, and setAgEndBusinessDate is the first hook called
        // on open.
        assertEquals("15", ((OrgEdit) view.getControl("org")).getOrgFunc());
        assertEquals(org1.getLong("id"), orgId(view));
        assertEquals("endDate", home.calls.get(0));
        assertEquals("build overallflex saved=null", home.calls.get(home.calls.size() - 1));

        home.calls.clear();
        // Switching to org2 triggers exactly one rebuild, now with the stored setting read back as
        // the same JSON.
        view.getModel().setValue("org", org2.getPkValue());
        assertEquals(Collections.singletonList("build overallflex saved=" + CARDS), home.calls);

        assertTrue(view.getControl("menu_more") instanceof MenuItem);
        assertFalse(view.getControl("overallflex") instanceof MenuItem);
        view.click("menu_req");
        // commonappmorelab opens the form named by getShowBillKey as a floating form with the
        // current org. Once that key is null, commonappmore opens nothing.
        view.click("commonappmorelab");
        FormShowParameter more = view.getShownForms().get(0);
        assertEquals("msmob_testmore", more.getFormId());
        assertEquals(ShowType.Floating, more.getOpenStyle().getShowType());
        assertEquals(org2.getLong("id"), more.getCustomParam("orgId"));
        home.moreKey = null;
        view.click("commonappmore");
        assertEquals(1, view.getShownForms().size());
        assertEquals(Arrays.asList("build overallflex saved=" + CARDS, "click menu_req", "click commonappmorelab",
                "click commonappmore"), home.calls);

        // Opening the org picker calls checkPermission with the current org, org2. After
        // permissions are cleared, the range is empty and an error is shown.
        view.openF7("org");
        assertEquals("checkPermission " + org2.getPkValue(), home.calls.get(home.calls.size() - 1));
        assertEquals(Arrays.asList(org1.getLong("id"), org2.getLong("id")), view.getShownForms().get(1).getCustomParam("range"));
        PermissionServiceHelper.clear();
        view.openF7("org");
        assertEquals(Collections.emptyList(), view.getShownForms().get(2).getCustomParam("range"));
        assertEquals("error: 当前用户没有任何组织权限，请授权。", view.getNotifications().get(0));
    }

    @Test
    public void workbenchSettingsShareAndChart() {
        FormView view = open("msmob_testhome", org1.getPkValue());
        MobHome home = (MobHome) view.getPlugins().get(0);
        home.calls.clear();
        // settingvector opens the settings form with this form's key and org id. Firing its close
        // callback with no return data calls buildCardData with isPresent false and rebuilds with
        // a null setting.
        view.click("settingvector");
        FormShowParameter setting = view.getShownForms().get(0);
        assertEquals(AbstractMobAppHomeBaseTplPlugin.MSMOB_HOME_PAGE_SETTING, setting.getFormId());
        assertEquals("msmob_testhome", setting.getCustomParam("billKey"));
        assertEquals(org1.getLong("id"), setting.getCustomParam("orgId"));
        setting.getCloseCallBack().getPlugin().closedCallBack(
                new ClosedCallBackEvent(view, setting.getCloseCallBack().getActionId(), null));
        assertEquals(Arrays.asList("click settingvector", "cards saved=false", "build overallflex saved=null"), home.calls);
        // When the form is opened as mobim_testhome, the same click opens SYSTEM_PAGE_SETTING
        // instead.
        FormView mobim = open("mobim_testhome", org1.getPkValue());
        mobim.click("settingvector");
        assertEquals(AbstractMobAppHomeBaseTplPlugin.SYSTEM_PAGE_SETTING, mobim.getShownForms().get(0).getFormId());
        // With the org cleared, the settings form gets a null orgId, and the close callback still
        // rebuilds the same way.
        view.getModel().setValue("org", null);
        home.calls.clear();
        view.click("settingvector");
        FormShowParameter noOrg = view.getShownForms().get(1);
        assertNull(noOrg.getCustomParam("orgId"));
        noOrg.getCloseCallBack().getPlugin().closedCallBack(
                new ClosedCallBackEvent(view, noOrg.getCloseCallBack().getActionId(), null));
        assertEquals(Arrays.asList("click settingvector", "cards saved=false", "build overallflex saved=null"), home.calls);

        // The share event makes one client call to callAPPApi, with method share and the app name
        // and page URL under shareData.
        view.customEvent("{\"callBackId\":\"shareCallBack\"}");
        Object[] share = view.getClientCalls().get(0);
        assertEquals("callAPPApi", share[0]);
        Map<?, ?> call = (Map<?, ?>) ((Object[]) share[1])[0];
        Map<String, Object> shareData = new HashMap<>();
        shareData.put("appName", "应用首页");
        shareData.put("webpageUrl", "http://localhost:8080/ierp/mobile.html?form=msmob_testhome");
        assertEquals("share", call.get("method"));
        assertEquals(Collections.singletonMap("shareData", shareData), call.get("args"));

        home.calls.clear();
        // The first callback, made before the counter is seeded, logs no call. With no chart data,
        // the callback raises the counter from 1 to 2 and schedules another chart callback after
        // the cached latency of 500.
        view.clientCallBack("chart");
        assertTrue(home.calls.isEmpty());
        home.chartData = null;
        view.getPageCache().put("counter", "1");
        view.getPageCache().put("latencyTime", "500");
        view.clientCallBack("chart");
        assertEquals("2", view.getPageCache().get("counter"));
        assertEquals(Arrays.asList("clientCallBack", "chart", 500), Arrays.asList(view.getClientCalls().get(1)));
        // Once the data is ready, buildHomePageChart runs and the counter resets to 1. A counter
        // of 61 gives a timeout tip even though the data is ready, so the limit is checked before
        // the data.
        home.chartData = "ready";
        view.clientCallBack("chart");
        assertEquals(Collections.singletonList("chart"), home.calls);
        assertEquals("1", view.getPageCache().get("counter"));
        view.getPageCache().put("counter", "61");
        view.clientCallBack("chart");
        assertEquals("tip: 图表加载超时，请刷新页面重试。", view.getNotifications().get(0));
    }
}
