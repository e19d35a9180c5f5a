/*
 * Holds a server response made of a numeric code, a message and a DataBean of limit and option
 * strings. The getters for data, singleMax, dailyMax and type replace a null field with a new
 * object or a default string on first read and store it, so every later read returns that same
 * value.
 */
package com.jallatix.balance.models;

public class tixianmodel {

    private int code;
    private DataBean data;
    private String message;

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

    /**
     * Creates and keeps an empty DataBean when none is set, so callers can chain getData().getX()
     * without a null check. After setData(null) the next read creates a fresh one.
     */
    public DataBean getData() {
        if (data == null) {
            data = new DataBean();
        }
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String singleMax;
        private String wechatMax;
        private String wechatDailyMax;
        private String wechatTime;
        private String dailyMax;
        private String type;
        private String dailyAmountMax;//每日累计提现金额限制

        /**
         * The usePassword field is declared below its accessors and defaults to false when never
         * set.
         */
        public boolean isUsePassword() {
            return usePassword;
        }

        public void setUsePassword(boolean usePassword) {
            this.usePassword = usePassword;
        }

        private boolean usePassword;

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        private String info;

        public String getWechatTime() {
            return wechatTime;
        }

        public void setWechatTime(String wechatTime) {
            this.wechatTime = wechatTime;
        }

        public String getWechatDailyMax() {
            return wechatDailyMax;
        }

        public void setWechatDailyMax(String wechatDailyMax) {
            this.wechatDailyMax = wechatDailyMax;
        }

        public String getDailyAmountMax() {
            return dailyAmountMax;
        }

        public void setDailyAmountMax(String dailyAmountMax) {
            this.dailyAmountMax = dailyAmountMax;
        }

        public String getWechatMax() {
            return wechatMax;
        }

        public void setWechatMax(String wechatMax) {
            this.wechatMax = wechatMax;
        }

        /**
         * An unset value is stored as the empty string, so this getter never returns null.
         */
        public String getSingleMax() {
            if (singleMax == null) {
                singleMax = "";
            }
            return singleMax;
        }

        public void setSingleMax(String singleMax) {
            this.singleMax = singleMax;
        }

        /**
         * An unset value becomes "2" and is stored, so a later setDailyMax(null) is again replaced
         * on the next read.
         */
        public String getDailyMax() {
            if (dailyMax == null) {
                dailyMax = "2";
            }
            return dailyMax;
        }

        public void setDailyMax(String dailyMax) {
            this.dailyMax = dailyMax;
        }

        /**
         * An unset value becomes the string "2,24" and is stored, so it is returned as is on every
         * later read.
         */
        public String getType() {
            if (type == null) {
                type = "2,24";
            }
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
