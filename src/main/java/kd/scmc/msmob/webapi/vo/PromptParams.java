/*
 * Mutable parameter bag for one prompt call: the user input, organisation ID, prompt number, chat
 * session ID and a map of prompt variables. Every field starts null. The setters store the given
 * references as they are, so later changes to the caller's varParams map also show through
 * getVarParams.
 */
package kd.scmc.msmob.webapi.vo;

import java.util.Map;

/**
 * AI提示词调用参数
 */
public class PromptParams {

    /**
     * 用户输入
     */
    private String input;

    /**
     * 组织ID
     */
    private String orgId;

    /**
     * 提示词编码
     */
    private String promptNumber;

    /**
     * 会话ID
     */
    private String chatSessionId;

    /**
     * 提示词变量
     */
    private Map<String, String> varParams;

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getPromptNumber() {
        return promptNumber;
    }

    public void setPromptNumber(String promptNumber) {
        this.promptNumber = promptNumber;
    }

    public String getChatSessionId() {
        return chatSessionId;
    }

    public void setChatSessionId(String chatSessionId) {
        this.chatSessionId = chatSessionId;
    }

    public Map<String, String> getVarParams() {
        return varParams;
    }

    public void setVarParams(Map<String, String> varParams) {
        this.varParams = varParams;
    }
}
