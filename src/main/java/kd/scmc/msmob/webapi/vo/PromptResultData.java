/*
 * Middle layer of a prompt result, holding a single Reply object.
 */
package kd.scmc.msmob.webapi.vo;

/**
 * AI调用结果数据
 */
public class PromptResultData {

    private Reply reply;

    public Reply getReply() {
        return reply;
    }

    public void setReply(Reply reply) {
        this.reply = reply;
    }
}
