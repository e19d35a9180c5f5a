/*
 * Holds the sender id, reply text and time as three Strings with plain accessors; unlike
 * EnLetterMessageBean, it derives no item type from the sender.
 */
package com.jallatix.letter.bean;

/**
 * One message of an inquiry letter conversation.
 */
public class LetterMessageBean {
    private String from;
    private String replyContent;
    private String time;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
