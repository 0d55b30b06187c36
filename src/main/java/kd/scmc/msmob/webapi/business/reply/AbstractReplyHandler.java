/*
 * Base for reply handlers: handle only delegates to processText, which each subclass implements to
 * rewrite the given Reply in place.
 */
package kd.scmc.msmob.webapi.business.reply;

import kd.scmc.msmob.webapi.vo.PromptParams;
import kd.scmc.msmob.webapi.vo.Reply;

/**
 * 回复处理器，按问题类型处理AI的回复
 */
public abstract class AbstractReplyHandler {

    public void handle(PromptParams promptParams, Reply reply) {
        processText(promptParams, reply);
    }

    /**
     * 处理回复文本，直接修改回复
     */
    public abstract void processText(PromptParams promptParams, Reply reply);
}
