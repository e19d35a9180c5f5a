/*
 * Stand-in for the Aliyun cloud push SDK (com.alibaba.sdk.android.push, not served by any registry
 * here): one pushed
 * message (never delivered by the stand-in).
 */
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {
    private String messageId;
    private String appId;
    private String title;
    private String content;
    private String traceInfo;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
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

    public String getTraceInfo() {
        return traceInfo;
    }

    public void setTraceInfo(String traceInfo) {
        this.traceInfo = traceInfo;
    }
}
