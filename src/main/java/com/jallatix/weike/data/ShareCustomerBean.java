package com.jallatix.weike.data;

/**
 * Holds a result with a string status code, a message and one DataBean of a text field plus three
 * separate picture strings. Every accessor only stores or returns its field, with no checks, so
 * any field never set stays null.
 */
public class ShareCustomerBean {
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String depict;
        /**
         * Three fixed slots rather than a list, so a caller that wants every picture reads pic1 to
         * pic3 in turn and must skip the null ones itself.
         */
        private String pic1;
        private String pic2;
        private String pic3;

        public String getDepict() {
            return depict;
        }

        public void setDepict(String depict) {
            this.depict = depict;
        }

        public String getPic1() {
            return pic1;
        }

        public void setPic1(String pic1) {
            this.pic1 = pic1;
        }

        public String getPic2() {
            return pic2;
        }

        public void setPic2(String pic2) {
            this.pic2 = pic2;
        }

        public String getPic3() {
            return pic3;
        }

        public void setPic3(String pic3) {
            this.pic3 = pic3;
        }
    }
}
