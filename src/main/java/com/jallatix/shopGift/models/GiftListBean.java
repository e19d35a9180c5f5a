/*
 * Wraps a code, a message and a giftInfo list of GiftBean entries. Unlike GiftRecordListBean, it
 * carries no total count.
 */
package com.jallatix.shopGift.models;

import java.util.List;

public class GiftListBean {
    private int code;
    private String message;
    private List<GiftBean> giftInfo;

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

    public List<GiftBean> getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(List<GiftBean> giftInfo) {
        this.giftInfo = giftInfo;
    }
}
