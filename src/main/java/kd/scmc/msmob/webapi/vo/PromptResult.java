/*
 * Top-level prompt result that wraps one PromptResultData, which in turn carries the reply.
 */
package kd.scmc.msmob.webapi.vo;

/**
 * AI调用结果
 */
public class PromptResult {

    private PromptResultData data;

    public PromptResultData getData() {
        return data;
    }

    public void setData(PromptResultData data) {
        this.data = data;
    }
}
