/*
 * Holds a reply made of a code, a message and an ObjBean that carries a uuid and three int flags:
 * dongdong, product and order. The flags are plain ints that default to 0, with no range check, so
 * any value the reply sets is kept.
 */
package com.jallatix.dyy;

public class DyySiwtchUserBean {
    private int code;
    private String message;
    /**
     * The field is named obj, so readers of this reply call getObj(), unlike the other replies
     * here, which expose getData().
     */
    private ObjBean obj;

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

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        private String uuid;
        private int dongdong;
        private int product;
        private int order;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public int getDongdong() {
            return dongdong;
        }

        public void setDongdong(int dongdong) {
            this.dongdong = dongdong;
        }

        public int getProduct() {
            return product;
        }

        public void setProduct(int product) {
            this.product = product;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }
    }
}
