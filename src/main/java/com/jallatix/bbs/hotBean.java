package com.jallatix.bbs;

/** A hot forum thread: id (tid), subject and its HTML summary line (dd). */
public class hotBean {
    private String tid;
    private String subject;
    private String dd;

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

    public String getDd() {
        return dd;
    }

    public void setDd(String dd) {
        this.dd = dd;
    }

}
