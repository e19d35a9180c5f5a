/*
 * Holds one row of a thread list as plain mutable fields, each with a getter and setter; no method
 * converts, checks or links values, so callers read back exactly what they stored.
 */
package com.jallatix.bbs;

/** A forum thread in a list: id (tid), subject, author, time (dateline, a unix timestamp string), views and whether it has attachments. */
public class CommonBean {
    private String tid;
    private String subject;
    private String author;
    /**
     * Kept as text, so order is by characters, not number: compared as strings, "999" sorts after
     * "1700000000". Parse before comparing or sorting.
     */
    private String dateline;
    private String views;
    /**
     * A primitive that reads false until setAttachment is called.
     */
    private boolean attachment;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public boolean isAttachment() {
        return attachment;
    }

    public void setAttachment(boolean attachment) {
        this.attachment = attachment;
    }

}
