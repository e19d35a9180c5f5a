/*
 * Holds a reply under the usual code and message, whose result carries a name, an id number string
 * and an integer verifyStatus. Neither class is Serializable, and every accessor just reads or
 * writes its field.
 */
package com.jallatix.renzheng;

public class UserInfoBean {
    private int code;
    private String message;
    /**
     * Stays null until set, so callers check it before reading the name or the status.
     */
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private String name;
        private String idNo;
        /**
         * An int with no named values here. An unset status reads as 0, the same as an explicit 0.
         */
        private int verifyStatus;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIdNo() {
            return idNo;
        }

        public void setIdNo(String idNo) {
            this.idNo = idNo;
        }

        public int getVerifyStatus() {
            return verifyStatus;
        }

        public void setVerifyStatus(int verifyStatus) {
            this.verifyStatus = verifyStatus;
        }
    }
}
