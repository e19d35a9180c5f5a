package com.jallatix.marathon.model;

import java.io.Serializable;

/** One marathon sign-up in full: the sign-up (status "1" paid; itemId 1 half, 2 mini, 3 family; itemFee per runner in fen) and its runners. */
public class MaraRegitStailBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** One sign-up and its runners: the same shape as a new family sign-up. */
    public static class DataBean extends MaraFamilyBean {
    }
}
