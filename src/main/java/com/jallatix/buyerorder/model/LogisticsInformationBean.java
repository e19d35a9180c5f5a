/*
 * Carries a response envelope of code, message and data, where data holds one expTextName string
 * and a list of entries that each have four strings (mark, context, time, simpleTime). The beans
 * only store what they are given; the order of the entries and the format of the times are left to
 * whoever fills and reads them.
 */
package com.jallatix.buyerorder.model;

import java.io.Serializable;
import java.util.List;

/**
 * Every nested level implements Serializable so that serializing the envelope can also write the
 * list and each entry in it.
 */
public class LogisticsInformationBean implements Serializable {
    private int code;
    private DataBean data;
    private String message;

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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean implements Serializable {
        /**
         * May be null when never set, and the setter keeps the list it is given rather than a
         * copy, so changes made through that list by either side show up in the other.
         */
        private List<LogisticsInformationBean.DataBean.InformationBean> logisticsInformation;
        private String expTextName;

        public List<LogisticsInformationBean.DataBean.InformationBean> getLogisticsInformation() {
            return logisticsInformation;
        }

        public void setLogisticsInformation(List<LogisticsInformationBean.DataBean.InformationBean> logisticsInformation) {
            this.logisticsInformation = logisticsInformation;
        }

        public String getExpTextName() {
            return expTextName;
        }

        public void setExpTextName(String expTextName) {
            this.expTextName = expTextName;
        }

        public static class InformationBean implements Serializable {
            private String mark;
            private String context;
            /**
             * Both times are plain strings; nothing here parses, compares or sorts by them.
             */
            private String time;
            private String simpleTime;

            public String getMark() {
                return mark;
            }

            public void setMark(String mark) {
                this.mark = mark;
            }

            public String getContext() {
                return context;
            }

            public void setContext(String context) {
                this.context = context;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getSimpleTime() {
                return simpleTime;
            }

            public void setSimpleTime(String simpleTime) {
                this.simpleTime = simpleTime;
            }
        }
    }
}
