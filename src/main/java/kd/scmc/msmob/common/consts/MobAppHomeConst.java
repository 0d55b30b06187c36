package kd.scmc.msmob.common.consts;

/**
 * @description:移动工作台常量类
 */
public class MobAppHomeConst {

    //来源appid
    public static final String FROM_APP_ID = "fromAppId";
    //移动菜单id
    public static final String ID = "id";
    //组织
    public static final String ORG = "org";
    //可见渐变色
    public static final String SEE_VECTORAP = "vectorap";
    //不可见渐变色
    public static final String NOT_SEE_VECTORAP = "vectorap2";
    //当前日期文本名称
    public static final String DATE_LAB_NAME = "labelap5";
    //业绩额名称
    public static final String RESULTS_NAME = "labelap3";
    //业绩额数值
    public static final String RESULTS_NUMBER = "labelap4";
    //汇款名称
    public static final String REMITTANCE_NAME = "labelap2";
    //汇款数值
    public static final String REMITTANCE_NUMBER = "labelap7";
    //新增数名称
    public static final String NEW_ADD_NAME = "labelap6";
    //新增数数值
    public static final String NEW_ADD_NUMBER = "labelap8";
    //应用引用
    public static final String COMMONAPPMOREFLEX = "commonappmoreflex";
    //应用
    public static final String COMMONAPPMORE = "commonappmore";
    //应用名称
    public static final String COMMONAPPMORELAB = "commonappmorelab";

    //我的关注开始日期
    public static final String NUMBERCARE_STARTDATE = "numbercaredate_startdate";
    //我的关注结束日期
    public static final String NUMBERCARE_ENDDATE = "numbercaredate_enddate";
    //待办业务开始日期
    public static final String TODO_BUSINESS_STARTDATE = "todobusiness_startdate";
    //待办业务结束日期
    public static final String TODO_BUSINESS_ENDDATE = "todobusiness_enddate";

    //业务统计引用
    public static final String AFTER_BUSINESS_FLEX = "afterbusinessflex";
    //待办统计引用
    public static final String TODO_STATISICS_FLEX = "todostatisticsflex";

    //自定义区间
    public static final String SELECTF7_CUSTOM_PARAM_RANGE = "range";
    //不显示图表
    public static final String NO_CHART = "noChart";
    //显示表格
    public static final String CHART = "chart";
    //显示计数卡片
    public static final String COUNTER = "counter";
    //查看实时数据、前15分钟的数据、前1-2小时的数据
    public static final String LATENCY_TIME = "latencyTime";
    //业绩汇款设置
    public static final String SETTING_VECTOR = "settingvector";
    //所属组织引用
    public static final String TOP_ORG_FLEX = "toporgflex";
    //应用服务面板
    public static final String FLEXPANELAP = "flexpanelap";
    //待办统计引用
    public static final String TODOSTATISTICSFLEX = "todostatisticsflex";
    //待办业务引用
    public static final String TODOBUSINESSCARD = "todobusinesscard";
    //业务统计引用
    public static final String AFTERBUSINESSFLEX = "afterbusinessflex";
    //应用引用
    public static final String MBLOCKMENUAP = "mblockmenuap";
    //所有应用引用
    public static final String COMMAPPFLEX = "commappflex";
    //数拙关怀引用
    public static final String NUMBERCAREFLEX = "numbercareflex";

    //移动工作台首页引用
    public static final String HOME_PAGE_FLEX = "overallflex";

}
