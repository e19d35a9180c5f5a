/*
 * Pairs a name with an int image id; the two-argument constructor fills both, while the
 * no-argument one leaves name null and imgId 0 for the setters to fill later.
 */
package com.jallatix.index.models;

import java.io.Serializable;

/**
 * Server answer bean; fastjson fills the fields through the setters.
 */
public class MenuBean implements Serializable {
    public MenuBean() {
    }

    public MenuBean(String name, int imgId) {
        this.name = name;
        this.imgId = imgId;
    }

    private String name;
    private int imgId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }
}
