/*
 * Mutable AI reply: the text, which reply handlers rewrite in place, and a question-type code
 * string of the kind QuestionType matches.
 */
package kd.scmc.msmob.webapi.vo;

/**
 * AI回复
 */
public class Reply {

    /**
     * 回复文本
     */
    private String text;

    /**
     * 问题类型编码
     */
    private String questionType;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }
}
