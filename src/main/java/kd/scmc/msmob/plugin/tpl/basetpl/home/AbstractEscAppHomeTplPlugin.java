/*
 * Guards a mobile app home page and manages its org-dependent menu. Before the form opens, the
 * platform's license service checks whether the current user may use the app's bill, and the open
 * is cancelled with a notice if not. On new data, the org comes from the show parameter or the
 * login context and is coerced into the user's permitted orgs. The menu items in menuList are then
 * shown or hidden for that org. The org picker is limited to permitted orgs, and every org change
 * re-runs the visibility check.
 */
package kd.scmc.msmob.plugin.tpl.basetpl.home;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import kd.bos.bill.AbstractMobBillPlugIn;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.exception.KDBizException;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.license.api.LicenseCheckResult;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.license.LicenseServiceHelper;
import kd.scmc.msmob.business.helper.PermissionHelper;
import kd.scmc.msmob.plugin.CommonMenuItem;

import org.apache.commons.collections.CollectionUtils;

/**
 *基类：业务应用首页插件
 **/
public class AbstractEscAppHomeTplPlugin extends AbstractMobBillPlugIn implements BeforeF7SelectListener {
    private static final Log LOG = LogFactory.getLog(AbstractEscAppHomeTplPlugin.class);

    /**
     * Shared by addMenuClickListener and setMenuVisibility. Keys are turned into click listeners
     * once, in registerListener, so items added later are still toggled by setMenuVisibility but
     * get no click listener.
     */
    protected final List<CommonMenuItem> menuList = new ArrayList<>();
    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        addMenuClickListener();
        // Hooks the org picker into beforeF7Select so its selectable range can be limited before
        // it opens.
        BasedataEdit org = this.getControl("org");
        org.addBeforeF7SelectListener(this);
    }

    @Override
    public void afterCreateNewData(EventObject e) {
        super.afterCreateNewData(e);
        // getOrgId throws when no org can be resolved, so page creation stops before any org or
        // menu state is set.
        Long orgId = getOrgId();
        setOrg(orgId);
        // Must follow setOrg, because each menu item checks permission against the org read back
        // from the data entity.
        setMenuVisibility();
    }

    @Override
    public void beforeF7Select(BeforeF7SelectEvent e) {
        String fieldKey = e.getProperty().getName();
        switch (fieldKey) {
            case "org":
                beforeOrgSelect(e);
                break;
            default:
                break;
        }
    }

    @Override
    public void propertyChanged(PropertyChangedArgs e) {
        super.propertyChanged(e);
        String key = e.getProperty().getName();
        switch (key) {
            case "org":
                // Visibility is recomputed whenever the org changes, including when it is cleared,
                // in which case the items are checked against a null org.
                setMenuVisibility();
                break;
            default:
                break;
        }
    }

    /**
     * 打开表单之前，实现表单加载条件控制。
     *
     * @param e 参数详见基类API的参数说明
     */
    @Override
    public void preOpenForm(PreOpenFormEventArgs e) {
        super.preOpenForm(e);
        //当前用户id
        long currUserId = RequestContext.get().getCurrUserId();
        //将应用编码转小写形式
        String app = this.getLicenseModuleId().toLowerCase();
        //获取应用id
        String appId = AppMetadataCache.getAppInfo(app).getId();
        //默认单据编码
        String formId = "im_materialreqbill";
        // Only the module id "mypr" switches the checked bill; every other module id checks the
        // default one.
        if ("mypr".equals(app)){
            formId = "pm_requirapplybill";
        }
        //校验应用-单据的使用权限状态(根据许可校验是否可以打开这个单据)
        LicenseCheckResult checkResult = LicenseServiceHelper.checkByAppAndBizObj(appId, formId, currUserId);
        // On denial the open is cancelled, and the notice form parameter is serialised with
        // toString so the client shows the license message in place of the page; the detail list
        // is empty, so only the message appears.
        if (!checkResult.getHasLicense()) {
            e.setCancel(true);
            List<String> detailList = new ArrayList<>();
            e.setCancelMessage(checkResult.getMsg());
            FormShowParameter formShowParameter = LicenseServiceHelper.buildNoticeFormShowParameter(checkResult.getMsg(),
                    detailList);
            e.setCancelFormShowParameter(formShowParameter.toString());
        }
    }

    /**
     * 组织选择前事件
     *
     * @param e
     */
    public void beforeOrgSelect(BeforeF7SelectEvent e) {
        IFormView view = this.getView();
        IDataModel model = this.getModel();

        FormShowParameter showParameter = e.getFormShowParameter();
        List<Long> hasPermOrgs = PermissionHelper.getUserAllHasPermOrgs();
        // With no permitted orgs the field is cleared and an error shown, but an empty list is
        // still passed, so the range parameter is never null.
        if (hasPermOrgs == null || hasPermOrgs.isEmpty()) {
            model.setValue("org", null);
            String msg = ResManager.loadKDString("当前用户没有任何组织权限，请授权。", "AppHomePlugin_0", "scmc-msmob-form");
            view.showErrorNotification(msg);
            hasPermOrgs = new ArrayList<>(10);
        }
        showParameter.setCustomParam("range", hasPermOrgs);
    }

    /**
     * 需要子类注册的三方应用标识
     *
     * @return {@link String}
     */
    public String getLicenseModuleId() {
        return "";
    }

    /**
     * licence组ID，通常不需要调整
     *
     * @return
     */
    public Long getLicenseGroupId() {
        return 2L;
    }

    /**
     * 为页面菜单项添加点击监听
     */
    public void addMenuClickListener() {
        // Each menu item's key becomes one clickable control key; an empty menuList registers
        // nothing.
        this.addClickListeners(menuList.stream().map(CommonMenuItem::getMenuKey).toArray(String[]::new));
    }


    /**
     * 获取页面组织
     *
     * @return 组织ID
     */
    public Long getOrgId() {
        // A caller-supplied orgId wins; it is converted via toString, so a Long or a numeric
        // string both parse, and any other text throws NumberFormatException.
        Object orgId = this.getView().getFormShowParameter().getCustomParam("orgId");
        if (orgId != null) {
            return Long.parseLong(orgId.toString());
        }
        RequestContext requestContext = RequestContext.get();
        // A login org of 0 counts as no org, the same as a missing request context.
        if (requestContext != null && requestContext.getOrgId() != 0L) {
            return requestContext.getOrgId();
        }
        LOG.error("获取的登录组织空，错误堆栈信息："+ RequestContext.getSetStack());
        String message = ResManager.loadKDString("用户登录组织为空。", "AbstractMobAppHomeBaseTplPlugin_2",
                "scmc-msmob-form");
        throw new KDBizException(message);
    }

    /**
     * Coerces the requested org into the permitted set, for example with permitted [100, 200], 300
     * or null becomes 100, while 200 stays 200; the value written to the field is returned, and an
     * empty permitted set throws instead.
     */
    public Long setOrg(Long orgId) {
        IDataModel model = this.getModel();
        List<Long> hasPermOrgs = PermissionHelper.getUserAllHasPermOrgs();
        if (CollectionUtils.isEmpty(hasPermOrgs)) {
            String msg = ResManager.loadKDString("当前用户没有任何组织权限，请授权。", "AbstractMobAppHomeBaseTplPlugin_0",
                    "scmc-msmob-form");
            throw new KDBizException(msg);
        }
        if (!hasPermOrgs.contains(orgId)) {
            orgId = hasPermOrgs.get(0);
        }
        model.setValue("org", orgId);
        return orgId;
    }

    public void setMenuVisibility() {
        //根据组织控制使用权限
        menuList.forEach(menuItem -> {
            // The org is read from the model on every item and may be null after beforeOrgSelect
            // clears the field.
            boolean hasPermit = menuItem.checkPermission(this.getView().getModel().getDataEntity().getDynamicObject("org"));
            this.getView().setVisible(hasPermit, menuItem.getMenuKey());
        });
    }
}
