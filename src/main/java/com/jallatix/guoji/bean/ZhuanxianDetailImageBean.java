package com.jallatix.guoji.bean;

import java.util.List;

/**
 * Pictures a line's detail page asks to show (setImg): the list and the index to open at.
 */
public class ZhuanxianDetailImageBean {
    private List<String> picArr;
    private int picIndex;

    public List<String> getPicArr() {
        return picArr;
    }

    public void setPicArr(List<String> picArr) {
        this.picArr = picArr;
    }

    public int getPicIndex() {
        return picIndex;
    }

    public void setPicIndex(int picIndex) {
        this.picIndex = picIndex;
    }
}
