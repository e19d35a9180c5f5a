package com.jallatix.chat.model;

/**
 * Answer with what the seller may see of a chat partner: whether they are blocked and their order status.
 */
public class ChatBuyerInfoBean {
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
        private String blackflag;
        private String orderStatus;

        public String getBlackflag() {
            return blackflag;
        }

        public void setBlackflag(String blackflag) {
            this.blackflag = blackflag;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

    }
}
