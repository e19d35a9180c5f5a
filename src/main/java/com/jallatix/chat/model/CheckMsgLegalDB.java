package com.jallatix.chat.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One sent text kept in the local database with its sender and send time, so that the chat screen can
 * count how often the same text was sent within the last minute.
 */
@Table(name = "check_msg_legal")
public class CheckMsgLegalDB {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "content")
    private String content;
    @Column(name = "userid")
    private String userid;
    @Column(name = "time")
    private long time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
