package com.jallatix.newmangment.bean;

/**
 * One choice of the promised shipping time: the text shown (info) and the value sent (time).
 */
public class TimeBean {

    private String info;
    private String time;

    public TimeBean() {
    }

    public TimeBean(String info, String time) {
        this.info = info;
        this.time = time;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
