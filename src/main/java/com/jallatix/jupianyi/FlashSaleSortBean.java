package com.jallatix.jupianyi;

/**
 * One flash sale tag of the sort row; check marks the chosen one.
 */
public class FlashSaleSortBean {
    private String id;
    private String tagname;
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTagname() {
        return tagname;
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
