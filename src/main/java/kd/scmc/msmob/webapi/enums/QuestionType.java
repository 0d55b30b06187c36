/*
 * Maps a question-type code to the handler that rewrites a reply's text. Each constant holds one
 * handler instance, and every lookup of that code shares it. getReplyHandler scans the constants
 * by exact, case-sensitive code match. Unknown codes get a shared no-op handler, so their reply
 * stays as it is.
 */
package kd.scmc.msmob.webapi.enums;

import kd.scmc.msmob.webapi.business.reply.AbstractReplyHandler;
import kd.scmc.msmob.webapi.business.reply.handler.InventoryQueryReplyHandler;
import kd.scmc.msmob.webapi.vo.PromptParams;
import kd.scmc.msmob.webapi.vo.Reply;

/**
 * 问题类型及其回复处理器
 */
public enum QuestionType {
    /**
     * 库存查询
     */
    INVENTORY_QUERY("inventory_query", new InventoryQueryReplyHandler());

    /**
     * 其他问题类型的回复保持不变
     */
    private static final AbstractReplyHandler UNCHANGED = new AbstractReplyHandler() {
        @Override
        public void processText(PromptParams promptParams, Reply reply) {
        }
    };

    private final String code;

    private final AbstractReplyHandler replyHandler;

    QuestionType(String code, AbstractReplyHandler replyHandler) {
        this.code = code;
        this.replyHandler = replyHandler;
    }

    public String getCode() {
        return code;
    }

    public static AbstractReplyHandler getReplyHandler(String code) {
        for (QuestionType questionType : values()) {
            // equals is called on the constant's own code, so a null argument simply fails to
            // match instead of throwing.
            if (questionType.code.equals(code)) {
                return questionType.replyHandler;
            }
        }
        return UNCHANGED;
    }
}
