/*
 * Pairs a page of CommonBean rows with a separate count; nothing ties count to the list's size, so
 * count stays 0 and common null until each is set.
 */
package com.jallatix.bbs;

import java.util.List;

/** A page of forum threads and their total. */
public class commonListBean {
    private int count;
    private List<CommonBean> common;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<CommonBean> getCommon() {
        return common;
    }

    public void setCommon(List<CommonBean> common) {
        this.common = common;
    }

}
