package com.jallatix.yudan.bean;

/**
 * Answer of the pre-order detail request: one pre-order, shaped as an entry of the pre-order list.
 */
public class YudanDetailBean {
    private int code;
    private String message;
    private YudanManageListBean.DataBean.PreOrderListBean data;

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

    public YudanManageListBean.DataBean.PreOrderListBean getData() {
        return data;
    }

    public void setData(YudanManageListBean.DataBean.PreOrderListBean data) {
        this.data = data;
    }
}
