/*
 * Holds a status code and a data object whose list reuses chatMsgList.ResultBean.CommonBean
 * entries, so system messages share the entry type of chatMsgList.
 */
package com.jallatix.chat.model;

import java.util.List;

/**
 * Answer with one kind of system messages.
 */
public class SystemTypeMessageBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Any change to that nested type changes what this list holds.
         */
        private List<chatMsgList.ResultBean.CommonBean> list;

        public List<chatMsgList.ResultBean.CommonBean> getList() {
            return list;
        }

        public void setList(List<chatMsgList.ResultBean.CommonBean> list) {
            this.list = list;
        }

    }
}
