/*
 * Loads the current user's saved home page card settings as JSON, per form and org.
 */
package kd.scmc.msmob.business.helper;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.param.ParameterReader;
import kd.scmc.msmob.mvccore.JsonUtils;
import kd.scmc.msmob.pojo.CardData;

/**
 * 用户参数帮助类
 */
public class UserParameterHelper {

    /**
     * 当前用户在表单及组织下保存的卡片设置，参数标识为“paramKey_组织ID”
     *
     * @return 卡片设置，未保存时为null
     */
    public static CardData getCurUserCardData(String homePageKey, Long orgId, String paramKey) {
        // The parameter key is paramKey plus "_" plus the org id. For example, "card" and 100 give
        // "card_100", and a null org gives "card_null".
        String cardData = ParameterReader.getUserCustParameter(RequestContext.get().getCurrUserId(), homePageKey,
                paramKey + "_" + orgId);
        // A null or empty stored value yields null rather than an empty CardData.
        return StringUtils.isEmpty(cardData) ? null : JsonUtils.deserialize(cardData, CardData.class);
    }

    /**
     * Each call returns a new empty instance.
     */
    public static CardData getEmptyCardData() {
        return new CardData();
    }
}
