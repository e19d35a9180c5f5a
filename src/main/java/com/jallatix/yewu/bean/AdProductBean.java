/*
 * Holds one result envelope: an int status code, a message string and a list of product records,
 * each a Data instance with some fifty attributes stored exactly as given. Every accessor reads or
 * writes a single field with no checks or conversion, so whatever fills the bean decides what the
 * values mean. The one exception is getSellPrice, which replaces a null price with "0" and stores
 * it when it is read. Nothing in the class requires calls in any order; any setter may run at any
 * time, and a later set simply overwrites the earlier value.
 */
package com.jallatix.yewu.bean;

import java.util.List;

public class AdProductBean {

    /**
     * A primitive int, so a bean that was never given a code reports 0, and that cannot be told
     * apart from a real code of 0.
     */
    private int code;
    private String msg;
    /**
     * Stays null until setData is called. Nothing here replaces a missing list with an empty one,
     * so callers must check for null before iterating.
     */
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returned as stored; no default message is supplied when msg is null.
     */
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored list itself, not a copy. Adding to or removing from the result changes
     * this bean's contents, and the same holds for the list handed to setData.
     */
    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * A static nested type, so records can be created without an enclosing AdProductBean; there is
     * one instance per entry of the data list. Most attributes are Strings even where the names
     * suggest numbers or flags (saleNumber, sellPrice, startNumber), so any arithmetic or
     * comparison needs parsing by the caller.
     */
    public static class Data {

        private String id;
        private String title;
        private String goodsCode;
        private String goodsflag;
        private String picture1;
        private String picture2;
        private String picture3;
        private String picture4;
        private String introduction;
        private String metric;
        private String saleNumber;
        /**
         * freight is a long while the other numeric fields are int; an unset value reads as 0.
         */
        private long freight;
        private String userId;
        private String isaduit;
        private String updateTime;
        private String priceType;
        /**
         * Declared as Object, so getBarcode gives no type guarantee and callers must check or cast
         * whatever was stored.
         */
        private Object barcode;
        /**
         * Like the other int fields (freightTemplateId, translateId, marketCode, videoId,
         * innertype), this defaults to 0 when never set, so 0 also stands for "absent".
         */
        private int freedelivery;
        private String productMode;
        private String sellFlag;
        private int freightTemplateId;
        private int translateId;
        private String detaill;
        private int marketCode;
        private String tags;
        private String defineType;
        private String categorystauts;
        private String sellPrice;
        private String creatTime;
        private String picture;
        private int videoId;
        private String isRefund;
        private String weightetc;
        private String isVirtual;
        private int innertype;
        private String startNumber;
        private String deliveryPromise;
        private String orderStockInstruction;
        private String onlineOrderFlag;
        private String recommFlag;
        private String productLabel;
        private String banShop;
        private String refundShippingFee;
        private String placeOfDelivery;
        private String reason;
        private String productScore;
        private String facePrice;
        private String auditreason;
        private String auditingUserRealName;
        private String isEnProductUp;
        private String productStock;
        private String scoreSituation;
        private String goodLabel;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * The accessors for sellType come before its field. Java allows a field to be declared
         * anywhere in the class body, so this ordering has no effect on behaviour.
         */
        public String getSellType() {
            return sellType;
        }

        public void setSellType(String sellType) {
            this.sellType = sellType;
        }

        /**
         * Declared after its getter and setter, yet it is an ordinary instance field of every Data
         * object and starts as null.
         */
        private String sellType;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getGoodsCode() {
            return goodsCode;
        }

        public void setGoodsCode(String goodsCode) {
            this.goodsCode = goodsCode;
        }

        public String getGoodsflag() {
            return goodsflag;
        }

        public void setGoodsflag(String goodsflag) {
            this.goodsflag = goodsflag;
        }

        public String getPicture1() {
            return picture1;
        }

        public void setPicture1(String picture1) {
            this.picture1 = picture1;
        }

        public String getPicture2() {
            return picture2;
        }

        public void setPicture2(String picture2) {
            this.picture2 = picture2;
        }

        public String getPicture3() {
            return picture3;
        }

        public void setPicture3(String picture3) {
            this.picture3 = picture3;
        }

        public String getPicture4() {
            return picture4;
        }

        public void setPicture4(String picture4) {
            this.picture4 = picture4;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getMetric() {
            return metric;
        }

        public void setMetric(String metric) {
            this.metric = metric;
        }

        public String getSaleNumber() {
            return saleNumber;
        }

        public void setSaleNumber(String saleNumber) {
            this.saleNumber = saleNumber;
        }

        public long getFreight() {
            return freight;
        }

        public void setFreight(long freight) {
            this.freight = freight;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getIsaduit() {
            return isaduit;
        }

        public void setIsaduit(String isaduit) {
            this.isaduit = isaduit;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getPriceType() {
            return priceType;
        }

        public void setPriceType(String priceType) {
            this.priceType = priceType;
        }

        /**
         * Returns the same reference that was given to setBarcode, or null if it was never set.
         */
        public Object getBarcode() {
            return barcode;
        }

        public void setBarcode(Object barcode) {
            this.barcode = barcode;
        }

        public int getFreedelivery() {
            return freedelivery;
        }

        public void setFreedelivery(int freedelivery) {
            this.freedelivery = freedelivery;
        }

        public String getProductMode() {
            return productMode;
        }

        public void setProductMode(String productMode) {
            this.productMode = productMode;
        }

        public String getSellFlag() {
            return sellFlag;
        }

        public void setSellFlag(String sellFlag) {
            this.sellFlag = sellFlag;
        }

        public int getFreightTemplateId() {
            return freightTemplateId;
        }

        public void setFreightTemplateId(int freightTemplateId) {
            this.freightTemplateId = freightTemplateId;
        }

        public int getTranslateId() {
            return translateId;
        }

        public void setTranslateId(int translateId) {
            this.translateId = translateId;
        }

        public String getDetaill() {
            return detaill;
        }

        public void setDetaill(String detaill) {
            this.detaill = detaill;
        }

        public int getMarketCode() {
            return marketCode;
        }

        public void setMarketCode(int marketCode) {
            this.marketCode = marketCode;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public String getDefineType() {
            return defineType;
        }

        public void setDefineType(String defineType) {
            this.defineType = defineType;
        }

        public String getCategorystauts() {
            return categorystauts;
        }

        public void setCategorystauts(String categorystauts) {
            this.categorystauts = categorystauts;
        }

        /**
         * Defaults lazily: if no price was set, or null was set, the field itself is overwritten
         * with "0" before returning. For example, new Data().getSellPrice() returns "0", and the
         * field now holds "0". A later setSellPrice(null) clears it again, and the next get again
         * stores and returns "0". A read therefore changes state, unlike every other getter here.
         */
        public String getSellPrice() {
            if (null == sellPrice) {
                sellPrice = "0";
            }
            return sellPrice;
        }

        /**
         * Stores null as given; the "0" substitution happens only on the next getSellPrice call,
         * not here.
         */
        public void setSellPrice(String sellPrice) {
            this.sellPrice = sellPrice;
        }

        public String getCreatTime() {
            return creatTime;
        }

        public void setCreatTime(String creatTime) {
            this.creatTime = creatTime;
        }

        /**
         * picture is a separate field from picture1 through picture4, so setting one leaves the
         * others untouched.
         */
        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public int getVideoId() {
            return videoId;
        }

        public void setVideoId(int videoId) {
            this.videoId = videoId;
        }

        public String getIsRefund() {
            return isRefund;
        }

        public void setIsRefund(String isRefund) {
            this.isRefund = isRefund;
        }

        public String getWeightetc() {
            return weightetc;
        }

        public void setWeightetc(String weightetc) {
            this.weightetc = weightetc;
        }

        /**
         * The is-prefixed fields (isaduit, isRefund, isVirtual, isEnProductUp) are Strings, not
         * booleans. A caller must compare them as text, since nothing here maps them to true or
         * false.
         */
        public String getIsVirtual() {
            return isVirtual;
        }

        public void setIsVirtual(String isVirtual) {
            this.isVirtual = isVirtual;
        }

        public int getInnertype() {
            return innertype;
        }

        public void setInnertype(int innertype) {
            this.innertype = innertype;
        }

        public String getStartNumber() {
            return startNumber;
        }

        public void setStartNumber(String startNumber) {
            this.startNumber = startNumber;
        }

        public String getDeliveryPromise() {
            return deliveryPromise;
        }

        public void setDeliveryPromise(String deliveryPromise) {
            this.deliveryPromise = deliveryPromise;
        }

        public String getOrderStockInstruction() {
            return orderStockInstruction;
        }

        public void setOrderStockInstruction(String orderStockInstruction) {
            this.orderStockInstruction = orderStockInstruction;
        }

        public String getOnlineOrderFlag() {
            return onlineOrderFlag;
        }

        public void setOnlineOrderFlag(String onlineOrderFlag) {
            this.onlineOrderFlag = onlineOrderFlag;
        }

        public String getRecommFlag() {
            return recommFlag;
        }

        public void setRecommFlag(String recommFlag) {
            this.recommFlag = recommFlag;
        }

        public String getProductLabel() {
            return productLabel;
        }

        public void setProductLabel(String productLabel) {
            this.productLabel = productLabel;
        }

        public String getBanShop() {
            return banShop;
        }

        public void setBanShop(String banShop) {
            this.banShop = banShop;
        }

        public String getRefundShippingFee() {
            return refundShippingFee;
        }

        public void setRefundShippingFee(String refundShippingFee) {
            this.refundShippingFee = refundShippingFee;
        }

        public String getPlaceOfDelivery() {
            return placeOfDelivery;
        }

        public void setPlaceOfDelivery(String placeOfDelivery) {
            this.placeOfDelivery = placeOfDelivery;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getProductScore() {
            return productScore;
        }

        public void setProductScore(String productScore) {
            this.productScore = productScore;
        }

        /**
         * facePrice and sellPrice are independent fields. Only sellPrice gets the "0" default on
         * read, so facePrice can still come back null.
         */
        public String getFacePrice() {
            return facePrice;
        }

        public void setFacePrice(String facePrice) {
            this.facePrice = facePrice;
        }

        public String getAuditreason() {
            return auditreason;
        }

        public void setAuditreason(String auditreason) {
            this.auditreason = auditreason;
        }

        public String getAuditingUserRealName() {
            return auditingUserRealName;
        }

        public void setAuditingUserRealName(String auditingUserRealName) {
            this.auditingUserRealName = auditingUserRealName;
        }

        public String getIsEnProductUp() {
            return isEnProductUp;
        }

        public void setIsEnProductUp(String isEnProductUp) {
            this.isEnProductUp = isEnProductUp;
        }

        public String getProductStock() {
            return productStock;
        }

        public void setProductStock(String productStock) {
            this.productStock = productStock;
        }

        public String getScoreSituation() {
            return scoreSituation;
        }

        public void setScoreSituation(String scoreSituation) {
            this.scoreSituation = scoreSituation;
        }

        /**
         * This is the last accessor pair. Like every other getter except getSellPrice, it hands
         * back exactly what was stored, including null.
         */
        public String getGoodLabel() {
            return goodLabel;
        }

        public void setGoodLabel(String goodLabel) {
            this.goodLabel = goodLabel;
        }
    }
}
