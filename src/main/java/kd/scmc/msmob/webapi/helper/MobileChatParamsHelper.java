/*
 * Keeps one chat session id per user as a custom user parameter stored under a fixed form key and
 * parameter key. The id is created on first use and then reused until it is overwritten.
 */
package kd.scmc.msmob.webapi.helper;

import java.util.UUID;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.param.ParameterReader;
import kd.bos.servicehelper.parameter.UserParamterServiceHelper;

public class MobileChatParamsHelper {
    private final static String FORM_KEY = "app_home";
    //AI对话缓存参数
    private final static String CHAT_SESSION_PARAM_KEY = "MSMOB_CHAT_SESSION_PARAM_KEY";


    /**
     * 获取当前会话id
     *
     * @return
     */
    public static String getChatSessionId() {
        long userId = RequestContext.get().getCurrUserId();
        String chatSessionId = ParameterReader.getUserCustParameter(userId, FORM_KEY, CHAT_SESSION_PARAM_KEY);
        if (StringUtils.isBlank(chatSessionId)) {
            // A random UUID without hyphens gives a 32-character hex id.
            chatSessionId = UUID.randomUUID().toString().replaceAll("-", "");
            // Persisting the new id makes later calls for the same user return it instead of
            // generating a fresh one.
            saveChatSessionId(chatSessionId);
        }
        return chatSessionId;
    }

    /**
     * 当前对话ID缓存
     *
     * @param chatSessionId
     */
    public static void saveChatSessionId(String chatSessionId) {
        long userId = RequestContext.get().getCurrUserId();
        // The id is saved under the current request's user, so each user has their own session.
        UserParamterServiceHelper.saveUserCustParameter(userId, FORM_KEY, CHAT_SESSION_PARAM_KEY, chatSessionId);
    }

}
