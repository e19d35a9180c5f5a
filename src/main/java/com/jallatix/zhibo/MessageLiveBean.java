package com.jallatix.zhibo;

import java.io.Serializable;
import java.util.List;

/** A room message pushed to the live screens: tag is the room, type what happened (0 in, 1 out, 2 chat, 3 recommended product pid, 8 likes, 10 purchase...), title the sender, content the text or number. */
public class MessageLiveBean implements Serializable {
    private String tag;
    private String type;
    private String title;
    private String content;
    private String count;
    private String pid;
    private String userid;
    private String url;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
