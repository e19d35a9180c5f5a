/*
 * Holds one goods reply: a numeric code, a message, a threadSum count and a list of CommonBean
 * rows, each row a flat record of one product's fields. Nothing is computed here; each getter
 * returns its field as last stored and each setter overwrites it. The outer fields and the rows
 * share nothing beyond the list reference kept in common. Unset int and long fields read as 0 and
 * unset String and List fields read as null, so a caller must check common for null before
 * iterating it.
 */
package com.jallatix.newmangment.bean;

import java.util.List;

public class GoodsManageCommentBean {

    /**
     * Status number of the reply; it is 0 when never set, so a reply whose code was not filled in
     * cannot be told apart from one that really carries 0.
     */
    private int code;
    /**
     * Kept exactly as set and null when never set, so display code should guard against null
     * before using it.
     */
    private String message;
    /**
     * Count kept apart from the row list; nothing here ties it to common.size(), so the two can
     * differ, for example threadSum 40 with only 10 rows in common.
     */
    private int threadSum;
    /**
     * Null until setCommon runs, so a missing list and an empty list are two different states a
     * caller may meet.
     */
    private List<CommonBean> common;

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

    public int getThreadSum() {
        return threadSum;
    }

    public void setThreadSum(int threadSum) {
        this.threadSum = threadSum;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing rows through the returned
     * list changes this bean's contents.
     */
    public List<CommonBean> getCommon() {
        return common;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through getCommon.
     */
    public void setCommon(List<CommonBean> common) {
        this.common = common;
    }

    /**
     * One product row with no behaviour beyond field access; no value is checked, so empty or
     * malformed text passes through unchanged.
     */
    public static class CommonBean {

        /**
         * Both phone fields are plain Strings with no format check, so any text given to them is
         * kept as is.
         */
        private String contactPhones;
        private String safePhone;
        /**
         * Held as an int here, while GoodsPointDeductionBean.GoodsList keeps a field of the same
         * name as a String, so values cannot be copied between the two row types without
         * conversion.
         */
        private int isAduit;
        private String sortScore;
        private String commission;
        /**
         * Ids mix types in this row: userId, productId and customerServiceId are Strings while
         * marketCode, translateId and freightTemplateId are longs, so an unset String id reads
         * null but an unset long id reads 0.
         */
        private String userId;
        private String metric;
        private String type;
        private String auditingFeedBackReason;
        /**
         * An int here but a String in GoodsPointDeductionBean.GoodsList, so moving a value from
         * that row into this one needs parsing, and text that is not a number cannot be carried
         * over.
         */
        private int goodsFlag;
        private String reason;
        private String shopName;
        private String picture1;
        private String auditingUserRealName;
        private String subMarket;
        /**
         * Plain int that reads 0 when unset; no ordering of the rows is done here by it or by
         * sortScore, so a caller that wants sorted rows must sort them itself.
         */
        private int orderby;
        private String productId;
        /**
         * Stored as a raw long with no unit or time zone conversion here; turning it into a date
         * is left to the reader, and 0 means either a real 0 or never set.
         */
        private long createTime;
        private long marketCode;
        /**
         * An int count, so it reads 0 when unset and cannot hold values above 2147483647.
         */
        private int ztcAdwordCount;
        private String beginNumber;
        private int isHaveFreight;
        private int isHaveSellScore;
        /**
         * Price is text, so comparing or summing prices needs parsing first; as Strings, '12.50'
         * and '12.5' are not equal even though they name the same amount.
         */
        private String price;
        private int isLeftOverTopStatus;
        private String loginId;
        private String customerServiceName;
        private int isEnProductUp;
        private String contacter;
        private long updateTime;
        private String sellFlag;
        private String productTitle;
        private String customerServiceLoginName;
        private String templateName;
        /**
         * A long here but a String in GoodsPointDeductionBean.GoodsList, so a value copied from
         * that row must be parsed and one copied to it must be turned into text.
         */
        private long translateId;
        private String customerPhone;
        private int isTrafficTreasure;
        private String productMode;
        /**
         * A long here but an int in GoodsPointDeductionBean.GoodsList, so copying from this row
         * into that one can lose any value above 2147483647.
         */
        private long recommFlag;
        private String customerServiceId;
        private String daysSellCount;
        private String defineType;
        private long deliveryPromise;
        private long freightTemplateId;
        private String goodsCode;
        private long innertype;
        private long onlineOrderFlag;
        private String placeOfDelivery;
        private String priceType;
        private String productLabel;
        /**
         * Stock is a long here but a String in GoodsPointDeductionBean.GoodsList; here an unset
         * stock reads 0, which looks the same as a real stock of zero.
         */
        private long productStock;
        /**
         * saleNumber, sales and daysSellCount are text, not numbers, so a total across rows needs
         * each value parsed and a null check for rows where the value was never set.
         */
        private String saleNumber;
        private String sales;
        private String scoreSituation;
        /**
         * sellPrice is a long while price is a String, so the two cannot be compared directly, and
         * a fractional amount such as 12.5 cannot be held in this field at all.
         */
        private long sellPrice;
        private String sellType;
        /**
         * An int flag that reads 0 when unset; no range is enforced, so any int can be stored.
         */
        private int wechatSellFlag;

        /**
         * Getters follow a different order from the fields above; each one still reads only its
         * own field, with no fallback beyond Java's own 0 or null default.
         */
        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductTitle() {
            return productTitle;
        }

        public void setProductTitle(String productTitle) {
            this.productTitle = productTitle;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getLoginId() {
            return loginId;
        }

        public void setLoginId(String loginId) {
            this.loginId = loginId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getContacter() {
            return contacter;
        }

        public void setContacter(String contacter) {
            this.contacter = contacter;
        }

        public String getContactPhones() {
            return contactPhones;
        }

        public void setContactPhones(String contactPhones) {
            this.contactPhones = contactPhones;
        }

        public String getSafePhone() {
            return safePhone;
        }

        public void setSafePhone(String safePhone) {
            this.safePhone = safePhone;
        }

        public String getSubMarket() {
            return subMarket;
        }

        public void setSubMarket(String subMarket) {
            this.subMarket = subMarket;
        }

        public String getMetric() {
            return metric;
        }

        public void setMetric(String metric) {
            this.metric = metric;
        }

        public String getPriceType() {
            return priceType;
        }

        public void setPriceType(String priceType) {
            this.priceType = priceType;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getGoodsFlag() {
            return goodsFlag;
        }

        public void setGoodsFlag(int goodsFlag) {
            this.goodsFlag = goodsFlag;
        }

        public int getIsAduit() {
            return isAduit;
        }

        public void setIsAduit(int isAduit) {
            this.isAduit = isAduit;
        }

        public String getSellFlag() {
            return sellFlag;
        }

        public void setSellFlag(String sellFlag) {
            this.sellFlag = sellFlag;
        }

        public String getCustomerServiceId() {
            return customerServiceId;
        }

        public void setCustomerServiceId(String customerServiceId) {
            this.customerServiceId = customerServiceId;
        }

        public String getCustomerServiceLoginName() {
            return customerServiceLoginName;
        }

        public void setCustomerServiceLoginName(String customerServiceLoginName) {
            this.customerServiceLoginName = customerServiceLoginName;
        }

        public String getCustomerServiceName() {
            return customerServiceName;
        }

        public void setCustomerServiceName(String customerServiceName) {
            this.customerServiceName = customerServiceName;
        }

        public String getCustomerPhone() {
            return customerPhone;
        }

        public void setCustomerPhone(String customerPhone) {
            this.customerPhone = customerPhone;
        }

        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        /**
         * Returns the raw stored number unchanged; a result of 0 means either a real 0 or a value
         * that was never set.
         */
        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public long getMarketCode() {
            return marketCode;
        }

        public void setMarketCode(long marketCode) {
            this.marketCode = marketCode;
        }

        public long getTranslateId() {
            return translateId;
        }

        public void setTranslateId(long translateId) {
            this.translateId = translateId;
        }

        public String getSellType() {
            return sellType;
        }

        public void setSellType(String sellType) {
            this.sellType = sellType;
        }

        public String getGoodsCode() {
            return goodsCode;
        }

        public void setGoodsCode(String goodsCode) {
            this.goodsCode = goodsCode;
        }

        public String getDefineType() {
            return defineType;
        }

        public void setDefineType(String defineType) {
            this.defineType = defineType;
        }

        public long getRecommFlag() {
            return recommFlag;
        }

        public void setRecommFlag(long recommFlag) {
            this.recommFlag = recommFlag;
        }

        public String getPicture1() {
            return picture1;
        }

        public void setPicture1(String picture1) {
            this.picture1 = picture1;
        }

        public long getInnertype() {
            return innertype;
        }

        public void setInnertype(long innertype) {
            this.innertype = innertype;
        }

        public String getSortScore() {
            return sortScore;
        }

        public void setSortScore(String sortScore) {
            this.sortScore = sortScore;
        }

        public long getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(long sellPrice) {
            this.sellPrice = sellPrice;
        }

        public String getTemplateName() {
            return templateName;
        }

        public void setTemplateName(String templateName) {
            this.templateName = templateName;
        }

        public long getFreightTemplateId() {
            return freightTemplateId;
        }

        public void setFreightTemplateId(long freightTemplateId) {
            this.freightTemplateId = freightTemplateId;
        }

        public int getZtcAdwordCount() {
            return ztcAdwordCount;
        }

        public void setZtcAdwordCount(int ztcAdwordCount) {
            this.ztcAdwordCount = ztcAdwordCount;
        }

        public int getOrderby() {
            return orderby;
        }

        public void setOrderby(int orderby) {
            this.orderby = orderby;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSales() {
            return sales;
        }

        public void setSales(String sales) {
            this.sales = sales;
        }

        public String getSaleNumber() {
            return saleNumber;
        }

        public void setSaleNumber(String saleNumber) {
            this.saleNumber = saleNumber;
        }

        public String getBeginNumber() {
            return beginNumber;
        }

        public void setBeginNumber(String beginNumber) {
            this.beginNumber = beginNumber;
        }

        public String getAuditingFeedBackReason() {
            return auditingFeedBackReason;
        }

        public void setAuditingFeedBackReason(String auditingFeedBackReason) {
            this.auditingFeedBackReason = auditingFeedBackReason;
        }

        public String getAuditingUserRealName() {
            return auditingUserRealName;
        }

        public void setAuditingUserRealName(String auditingUserRealName) {
            this.auditingUserRealName = auditingUserRealName;
        }

        public int getWechatSellFlag() {
            return wechatSellFlag;
        }

        public void setWechatSellFlag(int wechatSellFlag) {
            this.wechatSellFlag = wechatSellFlag;
        }

        public String getProductMode() {
            return productMode;
        }

        public void setProductMode(String productMode) {
            this.productMode = productMode;
        }

        public long getDeliveryPromise() {
            return deliveryPromise;
        }

        public void setDeliveryPromise(long deliveryPromise) {
            this.deliveryPromise = deliveryPromise;
        }

        public long getOnlineOrderFlag() {
            return onlineOrderFlag;
        }

        public void setOnlineOrderFlag(long onlineOrderFlag) {
            this.onlineOrderFlag = onlineOrderFlag;
        }

        public int getIsHaveFreight() {
            return isHaveFreight;
        }

        public void setIsHaveFreight(int isHaveFreight) {
            this.isHaveFreight = isHaveFreight;
        }

        public int getIsHaveSellScore() {
            return isHaveSellScore;
        }

        public void setIsHaveSellScore(int isHaveSellScore) {
            this.isHaveSellScore = isHaveSellScore;
        }

        public String getDaysSellCount() {
            return daysSellCount;
        }

        public void setDaysSellCount(String daysSellCount) {
            this.daysSellCount = daysSellCount;
        }

        public int getIsEnProductUp() {
            return isEnProductUp;
        }

        public void setIsEnProductUp(int isEnProductUp) {
            this.isEnProductUp = isEnProductUp;
        }

        public int getIsLeftOverTopStatus() {
            return isLeftOverTopStatus;
        }

        public void setIsLeftOverTopStatus(int isLeftOverTopStatus) {
            this.isLeftOverTopStatus = isLeftOverTopStatus;
        }

        public String getProductLabel() {
            return productLabel;
        }

        public void setProductLabel(String productLabel) {
            this.productLabel = productLabel;
        }

        public long getProductStock() {
            return productStock;
        }

        public void setProductStock(long productStock) {
            this.productStock = productStock;
        }

        public String getScoreSituation() {
            return scoreSituation;
        }

        public void setScoreSituation(String scoreSituation) {
            this.scoreSituation = scoreSituation;
        }

        public String getPlaceOfDelivery() {
            return placeOfDelivery;
        }

        public void setPlaceOfDelivery(String placeOfDelivery) {
            this.placeOfDelivery = placeOfDelivery;
        }

        public int getIsTrafficTreasure() {
            return isTrafficTreasure;
        }

        public void setIsTrafficTreasure(int isTrafficTreasure) {
            this.isTrafficTreasure = isTrafficTreasure;
        }
    }
}
