/*
 * Sends a user prompt to the AI platform's prompt service and post-processes its reply.
 * getPromptResult first fills in the prompt number from an app parameter and the user's chat
 * session id. These must be set before callSyncService, which reads both to build the positional
 * call arguments. The returned map is converted into a PromptResult, and the handler chosen by the
 * reply's question type can then rewrite that reply in place before the result is returned.
 */
package kd.scmc.msmob.webapi.service.imp;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.url.UrlService;
import kd.scmc.msmob.business.helper.AppParameterHelper;
import kd.scmc.msmob.webapi.business.reply.AbstractReplyHandler;
import kd.scmc.msmob.webapi.enums.QuestionType;
import kd.scmc.msmob.webapi.helper.MobileChatParamsHelper;
import kd.scmc.msmob.webapi.service.IPromptService;
import kd.scmc.msmob.webapi.vo.PromptParams;
import kd.scmc.msmob.webapi.vo.PromptResult;
import kd.scmc.msmob.webapi.vo.PromptResultData;

/**
 * @desc: 封装实现调用GPT的功能
 */
public class PromptServiceImpl implements IPromptService {
    private final static Log logger = LogFactory.getLog(PromptServiceImpl.class);


    @Override
    public PromptResult getPromptResult(PromptParams promptParams) {
        //提示词---处理该调用的特有的提示词相关的信息，通过类型调用对应的实现方法
        promptParams.setPromptNumber(this.getPromptNumber());
        promptParams.setChatSessionId(MobileChatParamsHelper.getChatSessionId());
        PromptResult promptResult = this.callSyncService(promptParams);
        this.processReply(promptParams, promptResult);
        return promptResult;
    }

    private String getPromptNumber() {
        // When the parameter is missing this returns an empty string, which is then used as the
        // number in the prompt lookup.
        Object promptNumber = AppParameterHelper.getAppParameter("msmob_paramsetup", "prompt_number");
        if (promptNumber != null) {
            return String.valueOf(promptNumber);
        }
        return "";
    }

    /**
     * 回复处理
     *
     * @param promptParams
     * @param promptResult
     */
    private void processReply(PromptParams promptParams, PromptResult promptResult) {
        PromptResultData data = promptResult.getData();
        // A result with no data or no reply is returned to the caller unchanged, and no handler
        // runs.
        if (promptResult.getData() == null || promptResult.getData().getReply() == null) {
            return;
        }
        AbstractReplyHandler replyHandler = QuestionType.getReplyHandler(data.getReply().getQuestionType());
        replyHandler.handle(promptParams, promptResult.getData().getReply());
    }


    private PromptResult callSyncService(PromptParams promptParams) {
        Map<String, String> varParams = getVarParams(promptParams);
        // The remote method receives its arguments by position: session id, prompt id, user input,
        // then template variables.
        Object[] params = new Object[]{promptParams.getChatSessionId(), this.getPromptId(promptParams.getPromptNumber()),
                promptParams.getInput(), varParams};
        // The whole PromptParams object is written to the log as JSON.
        logger.info(String.format("【GPT提示-OpenApi服务】调用-开始，chatSessionId:%s ，params：%s", promptParams.getChatSessionId(), JSON.toJSONString(promptParams)));
        Map resultMap = (Map) DispatchServiceHelper.invokeBizService("ai", "gai", "GaiPromptService", "syncCallUseHistoryMsg", params);
        logger.info(String.format("【GPT提示-OpenApi服务】调用-完成，结果:%s", resultMap));
        ObjectMapper objectMapper = new ObjectMapper();
        // Jackson maps the raw result map onto PromptResult's properties.
        return objectMapper.convertValue(resultMap, PromptResult.class);
    }


    /**
     * 设置系统域名
     *
     * @param callVO
     * @return
     */
    private static Map<String, String> getVarParams(PromptParams callVO) {
        // The caller's own map is modified, so an added domain remains in PromptParams afterwards.
        // The map must be non-null.
        Map<String, String> varParams = callVO.getVarParams();
        String domain = varParams.get("domain");
        //system.domain
        if (StringUtils.isBlank(domain)) {
            varParams.put("domain", UrlService.getDomainContextUrl());
        }
        return varParams;
    }

    private Long getPromptId(String promptNumber) {
        QFilter qFilter = new QFilter("number", "=", promptNumber);
        DynamicObject promptDy = QueryServiceHelper.queryOne("gai_prompt", "id", qFilter.toArray());
        // When no prompt record has the given number, 0 is sent as the prompt id.
        return promptDy != null ? promptDy.getLong("id") : 0L;
    }
}
