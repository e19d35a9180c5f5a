package com.jallatix.marathon.model;

import java.io.Serializable;
import java.util.List;

/** The user's marathon sign-ups, each with its runners. */
public class MaraRegitRecordBean implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** One sign-up and its runners: the same shape as a new family sign-up. */
    public static class DataBean extends MaraFamilyBean {
    }
}
