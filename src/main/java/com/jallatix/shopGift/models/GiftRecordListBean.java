/*
 * Wraps a code, a message, a totalcount and a records list of GiftBean entries.
 */
package com.jallatix.shopGift.models;

import java.util.List;

public class GiftRecordListBean {
    private int code;
    private String message;
    /**
     * totalcount is stored separately from records, and nothing checks it against the size of the
     * list.
     */
    private int totalcount;
    private List<GiftBean> records;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(int totalcount) {
        this.totalcount = totalcount;
    }

    public List<GiftBean> getRecords() {
        return records;
    }

    public void setRecords(List<GiftBean> records) {
        this.records = records;
    }
}
