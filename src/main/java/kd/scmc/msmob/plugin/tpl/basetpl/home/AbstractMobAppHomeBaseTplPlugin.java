/*
 * Base plugin for a configurable mobile app home page whose cards are built from the current
 * user's saved settings for the selected org. On new data, subclasses first set the arrival end
 * date, then the org is resolved and coerced into the user's permitted orgs, and the page is built
 * through a HomePageBuilder that subclasses supply. Changing the org, or closing the settings form
 * opened from the gear button, rebuilds the page. The "more" buttons open the form named by
 * getShowBillKey, and menu keys registered for the entity get click-routed MenuItem controls on
 * demand. Chart loading polls through client callbacks, keeping its retry state in the page cache.
 */
package kd.scmc.msmob.plugin.tpl.basetpl.home;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.bill.AbstractMobBillPlugIn;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.exception.KDBizException;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.MobileFormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.control.Control;
import kd.bos.form.control.MenuItem;
import kd.bos.form.events.ClientCallBackEvent;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.CustomEventArgs;
import kd.bos.form.events.OnGetControlArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.OrgEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.form.ContainerAp;
import kd.bos.metadata.form.FormMetadata;
import kd.bos.url.UrlService;
import kd.scmc.msmob.business.helper.CustomHomePageHelper;
import kd.scmc.msmob.business.helper.PermissionHelper;
import kd.scmc.msmob.business.helper.UserParameterHelper;
import kd.scmc.msmob.common.design.homepage.handle.HomePageBuilder;
import kd.scmc.msmob.common.utils.CallAppMethodUtils;
import kd.scmc.msmob.pojo.CardData;

import org.apache.commons.collections.CollectionUtils;

public abstract class AbstractMobAppHomeBaseTplPlugin extends AbstractMobBillPlugIn implements BeforeF7SelectListener {
    private static final Log LOG = LogFactory.getLog(AbstractMobAppHomeBaseTplPlugin.class);
    private static final String SCMC_MSMOB = "scmc-msmob";
    /**
     * 首页配置页
     */
    public static final String MSMOB_HOME_PAGE_SETTING = "msmob_home_page_setting";
    /**
     * 系统定义首页配置页
     */
    public static final String SYSTEM_PAGE_SETTING = "system_page_setting";

    /**
     * 限制长度
     */
    public static final int LIMIT_LENGTH = 3;
    /**
     * 按钮
     */
    private final String[] button = { "commonappmore", "commonappmoreflex", "commonappmorelab","settingvector"};

    @Override
    public void initialize() {
        super.initialize();
        OrgEdit orgF7 = this.getControl("org");
        orgF7.setOrgFunc("15");
    }

    /**
     * 初始化实体权限功能项
     */
    @Deprecated
    public abstract void initEntityPermItem();

    /**
     * 在用户插件和屏幕自定义插件中所定义标签的标签事件
     *
     * @param e 参数详见基类API的参数说明
     */
    @Override
    public void onGetControl(OnGetControlArgs e) {
        super.onGetControl(e);
        // Menu keys are looked up by entity name and more-page key under "mblockmenuap" on every
        // call, and only a matching key gets a MenuItem with this plugin as click listener, so its
        // clicks reach click().
        String name = this.getView().getModel().getDataEntityType().getName();
        //默认的查询表单标识
        String morePageKey = this.getShowBillKey();
        //根据注册信息初始化
        List<String> menuKeys = CustomHomePageHelper.getAllMenuItemKeys("mblockmenuap", name, morePageKey);
        String key = e.getKey();
        if (menuKeys.contains(key)) {
            MenuItem menuItem = new MenuItem();
            menuItem.setKey(key);
            menuItem.setView(this.getView());
            menuItem.addClickListener(this);
            e.setControl(menuItem);
        }
    }

    /**
     * 新建单据插件初始加载表单时调用
     *
     * @param e 参数详见基类API的参数说明
     */
    @Override
    public void afterCreateNewData(EventObject e) {
        super.afterCreateNewData(e);
        //设置到货结束时间
        setAgEndBusinessDate();
        Long orgId = getOrgId();
        setOrg(orgId);
        //默认创建模式需要构建
        buildHomePage(this.getHomePageOrgId());
    }

    /**
     * 自定义事件处理
     */
    @Override
    public void customEvent(CustomEventArgs e) {
        // The event args must be JSON text, and only callBackId "shareCallBack" is handled,
        // sharing the web URL with a localized title.
        JSONObject jsonObject = JSON.parseObject(e.getEventArgs());
        // 分享
        if ("shareCallBack".equals(jsonObject.get("callBackId"))) {
            String homePageContent = ResManager.loadKDString("应用首页", "YZJAppUtils_5",
                    "scmc-msmob-form");
            CallAppMethodUtils.shareToApp(this, this.getWebPageUrl(), homePageContent);
        }
    }

    /**
     * 获取图表的数据,子类按需实现 抽出来，然后进行覆写，调整实现逻辑
     */
    public Object getChartData() {
        // The "noChart" sentinel makes checkChartData do nothing, null means data is not ready
        // yet, and any other value triggers buildHomePageChart.
        return "noChart";
    }

    /**
     * 构建图表信息,抽出来,子类按需实现 子类执行逻辑较为简单，仅刷新打开方法即可
     */
    public void buildHomePageChart() {

    }

    /**
     * 客户端回调
     *
     * @param args
     */
    @Override
    public void clientCallBack(ClientCallBackEvent args) {
        super.clientCallBack(args);
        if ("chart".equals(args.getName())) {
            checkChartData();
        }
    }

    public void checkChartData() {
        Object chartData = this.getChartData();
        if (chartData instanceof String && "noChart".equals(chartData)) {
            //没有图表的不做操作
            return;
        }
        //次数
        String counterStr = this.getPageCache().get("counter");
        //延时
        String latencyTimeStr = this.getPageCache().get("latencyTime");
        // Both values must already be in the page cache as integer strings before the first
        // "chart" callback, or parsing throws NumberFormatException.
        Integer counter = Integer.valueOf(counterStr);
        Integer latencyTime = Integer.valueOf(latencyTimeStr);
        //60，说明次数不能超过60次
        if (counter <= 60) {
            if (chartData == null) {
                counter = counter + 1;
                this.getPageCache().put("counter", String.valueOf(counter));
                this.getView().addClientCallBack("chart", latencyTime);
            } else {
                buildHomePageChart();
                this.getPageCache().put("counter", String.valueOf(1));
            }
        } else {
            this.getView().showTipNotification(ResManager.loadKDString("图表加载超时，请刷新页面重试。",
                    "AbstractMobAppHomeBaseTplPlugin_1", "scmc-msmob-form"));
        }
    }

    /**
     * 获取web端首页url
     * @return 应用首页url
     */
    public String getWebPageUrl() {
        // Builds the domain context URL followed by "/mobile.html?form=" and this view's entity
        // id.
        return String.format("%s/%s?form=%s", UrlService.getDomainContextUrl(), "mobile.html", this.getView().getEntityId());
    }


    /**
     * 设置业务卡片数据
     *
     * @param orgId
     */
    @Deprecated
    public abstract void setToDoBusinessCard(Long orgId);

    /**
     * 设置到货结束日期
     */
    public abstract void setAgEndBusinessDate();


    /**
     * 检查权限
     *
     * @param orgId
     * @return
     */
    @Deprecated
    public abstract Map<String, Boolean> checkPermission(Long orgId);

    /**
     * 设置到页面组织
     */
    public Long setOrg(Long orgId) {
        // Example: with permitted [100, 200], a requested 300 or null becomes 100; the value
        // written to the field is returned, and an empty permitted set throws instead.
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

    /**
     * 获取页面组织
     *
     * @return 组织ID
     */
    private Long getOrgId() {
        // A caller-supplied orgId wins and is parsed via toString; otherwise a nonzero login org
        // is used, and failing both, the stack is logged and a business exception thrown.
        Object orgId = this.getView().getFormShowParameter().getCustomParam("orgId");
        if (orgId != null) {
            return Long.parseLong(orgId.toString());
        }
        RequestContext requestContext = RequestContext.get();
        if (requestContext != null && requestContext.getOrgId() != 0L) {
            return requestContext.getOrgId();
        }
        LOG.error("获取的登录组织空，错误堆栈信息："+ RequestContext.getSetStack());
        String message = ResManager.loadKDString("用户登录组织为空。", "AbstractMobAppHomeBaseTplPlugin_2",
                "scmc-msmob-form");
        throw new KDBizException(message);
    }

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        this.addClickListeners(button);
        BasedataEdit org = this.getControl("org");
        org.addBeforeF7SelectListener(this);
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
        super.closedCallBack(closedCallBackEvent);
        String actionId = closedCallBackEvent.getActionId();
        // Only this action id rebuilds, using whatever org the field now holds, which is null if
        // it was cleared.
        if (MSMOB_HOME_PAGE_SETTING.equals(actionId)) {
            this.buildHomePage(this.getHomePageOrgId());
        }
    }

    @Override
    public void click(EventObject evt) {
        super.click(evt);
        Control source = (Control) evt.getSource();
        String key = source.getKey();
        // A cleared org field leaves orgId null, and that null is passed on to the "more" form as
        // its orgId parameter.
        DynamicObject org = (DynamicObject) this.getModel().getValue("org");
        Long orgId = null;
        if (org != null) {
            orgId = org.getLong("id");
        }
        MobileFormShowParameter formShowParameter = new MobileFormShowParameter();
        switch (key) {
            // 更多应用弹出层
            case "commonappmoreflex":
            case "commonappmorelab":
            case "commonappmore":
                String showBillKey = this.getShowBillKey();
                // A null or empty more-page key means there is nothing to open, so the click is
                // ignored.
                if (showBillKey != null && !"".equals(showBillKey)) {
                    showFormCommonAppViewMore(orgId, formShowParameter, showBillKey);
                }
                break;
            case "settingvector":
                //跳转到系统设置
                this.goSetting();
                break;
            default :
                break;
        }
    }

    /**
     * 跳转到系统设置
     * 
     */
    protected void goSetting() {
        FormShowParameter showParameter = new FormShowParameter();
        // The settings form receives the org, this home page's form id and the card data already
        // prepared for that org.
        HashMap<String, Object> customMap = new HashMap<>(4);
        Long orgId = this.getHomePageOrgId();
        customMap.put("orgId", orgId);
        String billKey = this.getView().getFormShowParameter().getFormId();
        LOG.info("跳转到系统设置页，获取单据标识为：{}", billKey);
        customMap.put("billKey", billKey);
        customMap.put("cardData", getCardData(orgId));
        showParameter.setCustomParams(customMap);
        showParameter.getOpenStyle().setShowType(ShowType.Floating);
        //没有配置页面的单据就使用默认的
        if (billKey != null && billKey.startsWith("mobim")) {
            showParameter.setFormId(SYSTEM_PAGE_SETTING);
        } else {
            showParameter.setFormId(MSMOB_HOME_PAGE_SETTING);
        }
        CloseCallBack closeCallBack = new CloseCallBack(this, MSMOB_HOME_PAGE_SETTING);
        showParameter.setCloseCallBack(closeCallBack);
        this.getView().showForm(showParameter);
    }

    /**
     * Saved cards are read from the "mob_homepage_setting" user parameter, with empty card data as
     * the fallback. isPresent tells the builder whether the cards were saved or are defaults, and
     * without a builder the cards are returned unchanged.
     */
    protected CardData getCardData(Long orgId) {
        String homePageKey = this.getView().getFormShowParameter().getFormId();
        CardData cards = UserParameterHelper.getCurUserCardData(homePageKey, orgId, "mob_homepage_setting");
        Boolean isPresent = (cards != null);
        if (cards == null) {
            cards = UserParameterHelper.getEmptyCardData();
        }
        HomePageBuilder pageBuilder = this.getHomePageBuilder();
        if (pageBuilder != null) {
            pageBuilder.buildCardData(cards, this.getView(), isPresent);
        }
        return cards;
    }


    /**
     * 获取更多应用页面的表单标识
     * @return
     */
    public abstract String getShowBillKey();

    /**
     * 打开更多菜单
     * 
     * @param orgId
     * @param formShowParameter
     * @param showBillKey
     */
    private void showFormCommonAppViewMore(Long orgId, MobileFormShowParameter formShowParameter, String showBillKey) {
        formShowParameter.setFormId(showBillKey);
        formShowParameter.getOpenStyle().setShowType(ShowType.Floating);
        formShowParameter.setCustomParam("orgId", orgId);
        this.getView().showForm(formShowParameter);
    }

    /**
     * 组织选择前事件
     *
     * @param e
     */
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

    /**
     * 组织选择前事件
     *
     * @param e
     */
    private void beforeOrgSelect(BeforeF7SelectEvent e) {
        IFormView view = this.getView();
        IDataModel model = this.getModel();
        DynamicObject org = (DynamicObject) model.getValue("org");
        // A cleared org is checked as 0; checkPermission's returned map is discarded here.
        Long orgId = org == null ? 0L : org.getLong("id");
        //校验权限
        checkPermission(orgId);
        FormShowParameter showParameter = e.getFormShowParameter();
        List<Long> hasPermOrgs = PermissionHelper.getUserAllHasPermOrgs();
        if (hasPermOrgs == null || hasPermOrgs.isEmpty()) {
            model.setValue("org", null);
            String msg = ResManager.loadKDString("当前用户没有任何组织权限，请授权。", "AppHomePlugin_0", "scmc-msmob-form");
            view.showErrorNotification(msg);
            hasPermOrgs = new ArrayList<>(10);
        }
        // The picker always gets a list as its range parameter, which is empty when the user has
        // no permitted orgs.
        showParameter.setCustomParam("range", hasPermOrgs);
    }

    /**
     * 构建首页
     */
    public void buildHomePage(Long orgId) {
        // Reads the user's saved cards for this form and org, then has the builder add card
        // controls into the "overallflex" container of the form's design metadata.
        String homePageKey = this.getView().getFormShowParameter().getFormId();
        LOG.info("跳转到首页配置页，获取单据标识为：{}，组织Id:{},配置页参数{}", new Object[] { homePageKey, orgId, "mob_homepage_setting" });
        //1、从用户参数里面获取设置数据
        CardData setting = UserParameterHelper.getCurUserCardData(homePageKey, orgId, "mob_homepage_setting");
        //2、获取原始模型
        FormMetadata mainMeta = CustomHomePageHelper.getFormMetaData(homePageKey);
        HomePageBuilder handleHomePage = this.getHomePageBuilder();
        // With no metadata, or the null builder this class returns by default, nothing is built.
        if (mainMeta != null && handleHomePage != null) {
            //3、构建设计时模型
            String langTag = RequestContext.get().getLang().getLangTag();
            mainMeta.buildDesignMeta(langTag);
            // The metadata must contain an item keyed "overallflex", otherwise get() throws
            // NoSuchElementException.
            ContainerAp<?> containerAp = (ContainerAp<?>) mainMeta.getItems().stream().filter(item -> "overallflex".equals(item.getKey())).findAny().get();
            //4、手工添加卡片控件
            handleHomePage.buildControls(containerAp, setting, this.getView());
        }
    }

    /**
     * 获取首页参数定制的构建器
     *
     * @return 首页匹配首页构建器
     */
    protected HomePageBuilder getHomePageBuilder() {
        // The default null turns off both page building and card-data building; subclasses
        // override it to get either.
        return null;
    }

    /**
     * 获取首页工作台的App的组织Id，子类根据用法替换
     *
     * @return
     */
    protected Long getHomePageOrgId() {
        DynamicObject org = (DynamicObject) this.getModel().getValue("org");
        // A cleared org field gives null, as it does when the org change rebuilds the page.
        return org == null ? null : org.getLong("id");
    }

    @Override
    public void propertyChanged(PropertyChangedArgs e) {
        String proName = e.getProperty().getName();
        // Only the first change-set entry is read.
        Object newValue = e.getChangeSet()[0].getNewValue();
        switch (proName) {
            case "org":
                //设置组织后，重新构建首页
                Long orgId = newValue == null ? null : ((DynamicObject) newValue).getLong("id");
                buildHomePage(orgId);
                break;
            default:
                break;
        }
    }

}
