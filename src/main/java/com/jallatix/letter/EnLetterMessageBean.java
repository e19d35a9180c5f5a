package com.jallatix.letter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jallatix.utils.User;

/**
 * One message of an international inquiry letter conversation: text, picture (messageType 2) or video (3).
 */
public class EnLetterMessageBean implements MultiItemEntity {
    private int messageType;
    private String replyContent;
    private String time;
    private String from;

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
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

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /** 1 for a message the user sent (from is the user), 0 for one received. */
    @Override
    public int getItemType() {
        return getFrom() != null && getFrom().equals(User.getRealUserid()) ? 1 : 0;
    }

}
