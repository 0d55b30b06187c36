package kd.scmc.msmob.plugin.form.baseset;

import kd.bos.form.plugin.AbstractFormPlugin;

/**
 * 即时库存查询结果页面插件
 */
public class InvQueryResultListPlugin extends AbstractFormPlugin {

    /**
     * 结果页面参数：是否由条件编辑页面打开
     */
    public static final String FORM_PARAMETER_FROM_CONDITION = "fromCondition";
}
