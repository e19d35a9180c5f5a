/*
 * Holds a result envelope with a message, an int status code, an int threadSum and a list of
 * Common product records, each carrying shop, contact, audit, pricing and sales attributes. Every
 * accessor copies a value in or out of its field unchanged, except getSellPrice, which turns a
 * null price into "0" and stores it. The records share many field names with AdProductBean.Data,
 * but several shared names have different types here (sellFlag and recommFlag are int, not
 * String), so moving a value between the two beans needs an explicit conversion. No call order is
 * required; each setter simply overwrites.
 */
package com.jallatix.yewu.bean;

import java.util.List;

public class GoodTrafficTreasureSetBean {

    private String message;
    /**
     * A primitive int, so an unset code reads as 0.
     */
    private int code;
    /**
     * threadSum is kept apart from common, and nothing here ties it to common.size(), so the two
     * can disagree; whatever sets them decides both.
     */
    private int threadSum;
    /**
     * Stays null until setCommon is called. The getter returns this same list object, so edits
     * made through the result change this bean.
     */
    private List<Common> common;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getThreadSum() {
        return threadSum;
    }

    public void setThreadSum(int threadSum) {
        this.threadSum = threadSum;
    }

    public List<Common> getCommon() {
        return common;
    }

    public void setCommon(List<Common> common) {
        this.common = common;
    }

    /**
     * A static nested record type whose instances exist independently of any envelope. The fields
     * marketCode, translateId and sellType are declared at the end of the class body, after their
     * accessors. Java permits this without any effect on behaviour.
     */
    public static class Common {

        private String productId;
        private String productTitle;
        private String userId;
        private String loginId;
        private String shopName;
        private String contacter;
        private String contactPhones;
        private String safePhone;
        private String subMarket;
        private String metric;
        private String priceType;
        /**
         * price and sellPrice are separate fields. Only sellPrice receives a "0" default on read,
         * so price may still come back null.
         */
        private String price;
        private String goodsFlag;
        private String isAduit;
        /**
         * An int here, whereas AdProductBean.Data keeps sellFlag as a String. Here 0 is both the
         * default and a possible real value.
         */
        private int sellFlag;
        private int customerServiceId;
        private String customerServiceLoginName;
        private String customerServiceName;
        private String customerPhone;
        /**
         * commission is an int, so it holds whole numbers only; a fractional amount cannot be
         * stored in it.
         */
        private int commission;
        private String createTime;
        private String updateTime;
        private String type;
        private String sales;
        private String saleNumber;
        /**
         * beginNumber is an int, while the similarly named sales and saleNumber are Strings. Only
         * beginNumber can be used in arithmetic without parsing.
         */
        private int beginNumber;
        private String auditingFeedBackReason;
        private String auditingUserRealName;
        private String wechatSellFlag;
        private String productMode;
        private String deliveryPromise;
        private String onlineOrderFlag;
        private String isHaveFreight;
        private String isHaveSellScore;
        private String daysSellCount;
        private String isEnProductUp;
        private String isLeftOverTopStatus;
        private String productLabel;
        private String productStock;
        private String scoreSituation;
        private String placeOfDelivery;
        /**
         * An int flag that reads 0 when never set, so 0 cannot be told apart from an explicit 0.
         */
        private int isTrafficTreasure;
        private String defineType;
        /**
         * An int here, but a String in AdProductBean.Data, so values do not carry over between the
         * two without conversion.
         */
        private int recommFlag;
        private String picture1;
        private int innertype;
        private String sortScore;
        private String sellPrice;
        private String templateName;
        private int freightTemplateId;
        private String ztcAdwordCount;
        private String orderby;
        private String reason;
        private String goodsCode;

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

        public String getGoodsFlag() {
            return goodsFlag;
        }

        public void setGoodsFlag(String goodsFlag) {
            this.goodsFlag = goodsFlag;
        }

        /**
         * isAduit and the other is-prefixed fields except isTrafficTreasure are Strings, so a
         * caller has to interpret their text; nothing here converts them.
         */
        public String getIsAduit() {
            return isAduit;
        }

        public void setIsAduit(String isAduit) {
            this.isAduit = isAduit;
        }

        public int getSellFlag() {
            return sellFlag;
        }

        public void setSellFlag(int sellFlag) {
            this.sellFlag = sellFlag;
        }

        public int getCustomerServiceId() {
            return customerServiceId;
        }

        public void setCustomerServiceId(int customerServiceId) {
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

        public int getCommission() {
            return commission;
        }

        public void setCommission(int commission) {
            this.commission = commission;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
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

        public int getBeginNumber() {
            return beginNumber;
        }

        public void setBeginNumber(int beginNumber) {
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

        public String getWechatSellFlag() {
            return wechatSellFlag;
        }

        public void setWechatSellFlag(String wechatSellFlag) {
            this.wechatSellFlag = wechatSellFlag;
        }

        public String getProductMode() {
            return productMode;
        }

        public void setProductMode(String productMode) {
            this.productMode = productMode;
        }

        public String getDeliveryPromise() {
            return deliveryPromise;
        }

        public void setDeliveryPromise(String deliveryPromise) {
            this.deliveryPromise = deliveryPromise;
        }

        public String getOnlineOrderFlag() {
            return onlineOrderFlag;
        }

        public void setOnlineOrderFlag(String onlineOrderFlag) {
            this.onlineOrderFlag = onlineOrderFlag;
        }

        public String getIsHaveFreight() {
            return isHaveFreight;
        }

        public void setIsHaveFreight(String isHaveFreight) {
            this.isHaveFreight = isHaveFreight;
        }

        public String getIsHaveSellScore() {
            return isHaveSellScore;
        }

        public void setIsHaveSellScore(String isHaveSellScore) {
            this.isHaveSellScore = isHaveSellScore;
        }

        public String getDaysSellCount() {
            return daysSellCount;
        }

        public void setDaysSellCount(String daysSellCount) {
            this.daysSellCount = daysSellCount;
        }

        public String getIsEnProductUp() {
            return isEnProductUp;
        }

        public void setIsEnProductUp(String isEnProductUp) {
            this.isEnProductUp = isEnProductUp;
        }

        public String getIsLeftOverTopStatus() {
            return isLeftOverTopStatus;
        }

        public void setIsLeftOverTopStatus(String isLeftOverTopStatus) {
            this.isLeftOverTopStatus = isLeftOverTopStatus;
        }

        public String getProductLabel() {
            return productLabel;
        }

        public void setProductLabel(String productLabel) {
            this.productLabel = productLabel;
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

        /**
         * The field behind this accessor is declared at the bottom of the class, after getReason
         * and setReason.
         */
        public int getMarketCode() {
            return marketCode;
        }

        public void setMarketCode(int marketCode) {
            this.marketCode = marketCode;
        }

        public int getTranslateId() {
            return translateId;
        }

        public void setTranslateId(int translateId) {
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

        public int getRecommFlag() {
            return recommFlag;
        }

        public void setRecommFlag(int recommFlag) {
            this.recommFlag = recommFlag;
        }

        public String getPicture1() {
            return picture1;
        }

        public void setPicture1(String picture1) {
            this.picture1 = picture1;
        }

        public int getInnertype() {
            return innertype;
        }

        public void setInnertype(int innertype) {
            this.innertype = innertype;
        }

        public String getSortScore() {
            return sortScore;
        }

        public void setSortScore(String sortScore) {
            this.sortScore = sortScore;
        }

        /**
         * Uses the same lazy default as AdProductBean.Data: a null price is replaced in the field
         * by "0" before returning, so after one read the field stays non-null until
         * setSellPrice(null) runs again. For example, setSellPrice(null) followed by
         * getSellPrice() stores and returns "0", while setSellPrice("12.5") followed by
         * getSellPrice() returns "12.5" unchanged.
         */
        public String getSellPrice() {
            if (sellPrice==null){
                sellPrice= "0";
            }
            return sellPrice;
        }

        /**
         * Accepts null without complaint; the substitution is deferred to the next getSellPrice
         * call.
         */
        public void setSellPrice(String sellPrice) {
            this.sellPrice = sellPrice;
        }

        public String getTemplateName() {
            return templateName;
        }

        public void setTemplateName(String templateName) {
            this.templateName = templateName;
        }

        /**
         * freightTemplateId is an int that defaults to 0, while templateName is a separate String.
         * Setting one does not update the other.
         */
        public int getFreightTemplateId() {
            return freightTemplateId;
        }

        public void setFreightTemplateId(int freightTemplateId) {
            this.freightTemplateId = freightTemplateId;
        }

        public String getZtcAdwordCount() {
            return ztcAdwordCount;
        }

        public void setZtcAdwordCount(String ztcAdwordCount) {
            this.ztcAdwordCount = ztcAdwordCount;
        }

        public String getOrderby() {
            return orderby;
        }

        public void setOrderby(String orderby) {
            this.orderby = orderby;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        /**
         * These three are ordinary instance fields even though they are declared after every
         * accessor. marketCode and translateId start at 0, and sellType starts at null.
         */
        private int marketCode;
        private int translateId;
        private String sellType;
    }
}
