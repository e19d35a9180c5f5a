/*
 * Models a list answer of rating records: data holds totalCount and shopRateList. Each record
 * combines content with contentAdd and contentAddTime, an explanation with its isExplanation flag,
 * a picture, a score and a time, along with buyer and order ids, product fields and a status with
 * an auditReason. Numeric and boolean fields are primitives, so absent values read as 0, 0.0 or
 * false, while absent String fields read as null. Readers chain getData, getShopRateList and the
 * record getters.
 */
package com.jallatix.index.model;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer bean; fastjson fills the fields through the setters.
 */
public class PingjiaListBean implements Serializable {
    private int code;
    private String message;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Stored apart from shopRateList, so it may differ from the list size; nothing here keeps
         * the two in step.
         */
        private int totalCount;
        private List<ShopRateListBean> shopRateList;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<ShopRateListBean> getShopRateList() {
            return shopRateList;
        }

        public void setShopRateList(List<ShopRateListBean> shopRateList) {
            this.shopRateList = shopRateList;
        }

        public static class ShopRateListBean implements Serializable {
            /**
             * A long id, so values beyond 2147483647 are held exactly.
             */
            private long id;
            /**
             * An int code whose values are not defined in this bean; a missing status reads as 0,
             * which cannot be told apart from a 0 the server sent.
             */
            private int status;
            private String auditReason;
            private String buyerId;
            /**
             * buyerNick and nick are independent fields, and the bean never copies one into the
             * other.
             */
            private String buyerNick;
            private String nick;
            private String orderId;
            private String productid;
            private String productname;
            private String productPicture;
            /**
             * Free text that the bean does not split into separate parts.
             */
            private String productProperty;
            private String content;
            private String contentAdd;
            private String contentAddTime;
            private String explanation;
            /**
             * Because the field name starts with "is", the accessors are isIsExplanation and
             * setIsExplanation. Setter-based parsing matches on these names, so renaming them
             * would change which key fills the flag.
             */
            private boolean isExplanation;
            private String picture;
            /**
             * A float, so a score like 4.5 keeps its fraction. Sums of many scores can pick up
             * small rounding errors, since 0.1f, for example, is stored as about 0.100000001.
             */
            private float rateScore;
            /**
             * Text, like contentAddTime, so no date parsing happens here.
             */
            private String ratetime;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getAuditReason() {
                return auditReason;
            }

            public void setAuditReason(String auditReason) {
                this.auditReason = auditReason;
            }

            public String getBuyerId() {
                return buyerId;
            }

            public void setBuyerId(String buyerId) {
                this.buyerId = buyerId;
            }

            public String getBuyerNick() {
                return buyerNick;
            }

            public void setBuyerNick(String buyerNick) {
                this.buyerNick = buyerNick;
            }

            public String getNick() {
                return nick;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getProductid() {
                return productid;
            }

            public void setProductid(String productid) {
                this.productid = productid;
            }

            public String getProductname() {
                return productname;
            }

            public void setProductname(String productname) {
                this.productname = productname;
            }

            public String getProductPicture() {
                return productPicture;
            }

            public void setProductPicture(String productPicture) {
                this.productPicture = productPicture;
            }

            public String getProductProperty() {
                return productProperty;
            }

            public void setProductProperty(String productProperty) {
                this.productProperty = productProperty;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getContentAdd() {
                return contentAdd;
            }

            public void setContentAdd(String contentAdd) {
                this.contentAdd = contentAdd;
            }

            public String getContentAddTime() {
                return contentAddTime;
            }

            public void setContentAddTime(String contentAddTime) {
                this.contentAddTime = contentAddTime;
            }

            public String getExplanation() {
                return explanation;
            }

            public void setExplanation(String explanation) {
                this.explanation = explanation;
            }

            public boolean isIsExplanation() {
                return isExplanation;
            }

            public void setIsExplanation(boolean isExplanation) {
                this.isExplanation = isExplanation;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public float getRateScore() {
                return rateScore;
            }

            public void setRateScore(float rateScore) {
                this.rateScore = rateScore;
            }

            public String getRatetime() {
                return ratetime;
            }

            public void setRatetime(String ratetime) {
                this.ratetime = ratetime;
            }
        }
    }
}
