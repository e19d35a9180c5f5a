package com.jallatix.video.bean;

/** A gallery video: its gallery id and the id of the video record it stands for. */
public class VideoDetailBean {
    private String id;
    private int actualId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getActualId() {
        return actualId;
    }

    public void setActualId(int actualId) {
        this.actualId = actualId;
    }

}
