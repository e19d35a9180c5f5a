/*
 * Holds one goods-list response: a result code and message, paging totals in PageBean, a page
 * index cpage, and the rows as ListBean objects that ClearanceGoodsManageAdapter binds. Its
 * members are plain fields with getters and setters, and only getList does more, creating an empty
 * list when none was set so callers can iterate or call size without a null check. Numeric fields
 * read 0 and String fields read null when never set. That matters because the adapter calls equals
 * directly on some String fields of ListBean.
 */
package com.jallatix.clearance.bean;

import java.util.ArrayList;
import java.util.List;

public class ClearanceGoodsManageBean {

    /**
     * Stays 0 when never set; its meaning is left to whoever reads the response.
     */
    private int code;
    private PageBean page;
    /**
     * A page index kept apart from PageBean, which holds only the page size and totals.
     */
    private int cpage;
    private String message;
    private List<ListBean> list;

    public int getCpage() {
        return cpage;
    }

    public void setCpage(int cpage) {
        this.cpage = cpage;
    }

    public List<ListBean> getList() {
        // Creates an empty ArrayList and stores it when none is set, so later calls return that
        // same list and items added to it stay in the bean.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Accepts null; the next getList call then creates a fresh empty list.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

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
     * Paging totals for the whole query, as opposed to the rows of the current page held in list.
     */
    public static class PageBean {
        /**
         * pageSize : 8
         * partPageInfo : 1 at 8 of 8
         * totalCount : 8
         * totalPage : 1
         */

        private int pageSize;
        private String partPageInfo;
        /**
         * totalCount and totalPage are stored as given: nothing here computes totalPage from
         * totalCount and pageSize. In the example above they are 8 rows, pageSize 8 and totalPage
         * 1.
         */
        private int totalCount;
        private int totalPage;

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public String getPartPageInfo() {
            return partPageInfo;
        }

        public void setPartPageInfo(String partPageInfo) {
            this.partPageInfo = partPageInfo;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }
    }

    /**
     * One goods row. The adapter reads picture1, sellFlag, isLeftOverTopStatus, productTitle,
     * sortScore, sellPrice, isAduit and updateTime; it does not use the other fields.
     */
    public static class ListBean {

        private String auditingFeedBackReason;
        private String commission;
        private String contactPhones;
        private String contacter;
        private String createTime;
        private String customerPhone;
        /**
         * This and the other int fields read 0 when never set, so a 0 cannot be told apart from a
         * missing value.
         */
        private int customerServiceId;
        private String customerServiceLoginName;
        private String customerServiceName;
        private String daysSellCount;
        private String defineType;
        private int deliveryPromise;
        private int freightTemplateId;
        private String goodsCode;
        private int goodsFlag;
        /**
         * The adapter compares it with "0", "1" and "2" to choose the audit text and icon, so it
         * must be non-null for any row that gets bound.
         */
        private String isAduit;
        private int isEnProductUp;
        private String loginId;
        private int marketCode;
        private String metric;
        private int onlineOrderFlag;
        private int orderby;
        /**
         * Passed through MyString.getGlideUrl before Glide loads it as the row image.
         */
        private String picture1;
        /**
         * Kept apart from sellPrice; the adapter displays only sellPrice.
         */
        private String price;
        /**
         * An int here, while PriceTermsBean keeps its priceType as a String.
         */
        private int priceType;
        private String productId;
        private int productMode;
        private String productTitle;
        private int recommFlag;
        private String safePhone;
        private String saleNumber;
        /**
         * The adapter compares it with "0" and "1" to choose the 上架 or 下架 label and to show either
         * the delete button or tuijian_goods. Other values leave those views as they were, and
         * null must not reach bind.
         */
        private String sellFlag;
        /**
         * Read with a constant-first comparison, so it may be null, and the adapter shows null the
         * same as "3".
         */
        private String isLeftOverTopStatus;// 是否置顶状态 1待审核 2通过 3不通过
        /**
         * Goes through AmountUtils.changeF2Y before it is shown after the "价格:" label.
         */
        private String sellPrice;
        private int sellType;
        private String shopName;
        /**
         * Appended to "评分:" by string concatenation, so a null score shows as the text null.
         */
        private String sortScore;
        private String subMarket;
        private String templateName;
        private int translateId;
        /**
         * Converted by MyString.strToDatestr before it is shown after "更新时间:".
         */
        private String updateTime;
        private String userId;
        private int wechatSellFlag;
        /**
         * A separate field from auditingFeedBackReason; the adapter shows neither of them.
         */
        private String auditreason;

        public String getAuditingFeedBackReason() {
            return auditingFeedBackReason;
        }

        public void setAuditingFeedBackReason(String auditingFeedBackReason) {
            this.auditingFeedBackReason = auditingFeedBackReason;
        }

        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public String getContactPhones() {
            return contactPhones;
        }

        public void setContactPhones(String contactPhones) {
            this.contactPhones = contactPhones;
        }

        public String getContacter() {
            return contacter;
        }

        public void setContacter(String contacter) {
            this.contacter = contacter;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCustomerPhone() {
            return customerPhone;
        }

        public void setCustomerPhone(String customerPhone) {
            this.customerPhone = customerPhone;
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

        public String getDaysSellCount() {
            return daysSellCount;
        }

        public void setDaysSellCount(String daysSellCount) {
            this.daysSellCount = daysSellCount;
        }

        public String getDefineType() {
            return defineType;
        }

        public void setDefineType(String defineType) {
            this.defineType = defineType;
        }

        public int getDeliveryPromise() {
            return deliveryPromise;
        }

        public void setDeliveryPromise(int deliveryPromise) {
            this.deliveryPromise = deliveryPromise;
        }

        public int getFreightTemplateId() {
            return freightTemplateId;
        }

        public void setFreightTemplateId(int freightTemplateId) {
            this.freightTemplateId = freightTemplateId;
        }

        public String getGoodsCode() {
            return goodsCode;
        }

        public void setGoodsCode(String goodsCode) {
            this.goodsCode = goodsCode;
        }

        public int getGoodsFlag() {
            return goodsFlag;
        }

        public void setGoodsFlag(int goodsFlag) {
            this.goodsFlag = goodsFlag;
        }

        public String getIsAduit() {
            return isAduit;
        }

        /**
         * Setting "2" makes the apply icon visible and clickable on the row's next bind.
         */
        public void setIsAduit(String isAduit) {
            this.isAduit = isAduit;
        }

        public int getIsEnProductUp() {
            return isEnProductUp;
        }

        public void setIsEnProductUp(int isEnProductUp) {
            this.isEnProductUp = isEnProductUp;
        }

        public String getLoginId() {
            return loginId;
        }

        public void setLoginId(String loginId) {
            this.loginId = loginId;
        }

        public int getMarketCode() {
            return marketCode;
        }

        public void setMarketCode(int marketCode) {
            this.marketCode = marketCode;
        }

        public String getMetric() {
            return metric;
        }

        public void setMetric(String metric) {
            this.metric = metric;
        }

        public int getOnlineOrderFlag() {
            return onlineOrderFlag;
        }

        public void setOnlineOrderFlag(int onlineOrderFlag) {
            this.onlineOrderFlag = onlineOrderFlag;
        }

        public int getOrderby() {
            return orderby;
        }

        public void setOrderby(int orderby) {
            this.orderby = orderby;
        }

        public String getPicture1() {
            return picture1;
        }

        public void setPicture1(String picture1) {
            this.picture1 = picture1;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getPriceType() {
            return priceType;
        }

        public void setPriceType(int priceType) {
            this.priceType = priceType;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public int getProductMode() {
            return productMode;
        }

        public void setProductMode(int productMode) {
            this.productMode = productMode;
        }

        public String getProductTitle() {
            return productTitle;
        }

        public void setProductTitle(String productTitle) {
            this.productTitle = productTitle;
        }

        public int getRecommFlag() {
            return recommFlag;
        }

        public void setRecommFlag(int recommFlag) {
            this.recommFlag = recommFlag;
        }

        public String getSafePhone() {
            return safePhone;
        }

        public void setSafePhone(String safePhone) {
            this.safePhone = safePhone;
        }

        public String getSaleNumber() {
            return saleNumber;
        }

        public void setSaleNumber(String saleNumber) {
            this.saleNumber = saleNumber;
        }

        public String getSellFlag() {
            return sellFlag;
        }

        /**
         * The new label and button visibility appear only after the adapter rebinds the row, for
         * example through changeItemStatus.
         */
        public void setSellFlag(String sellFlag) {
            this.sellFlag = sellFlag;
        }

        public String getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(String sellPrice) {
            this.sellPrice = sellPrice;
        }

        public int getSellType() {
            return sellType;
        }

        public void setSellType(int sellType) {
            this.sellType = sellType;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getSortScore() {
            return sortScore;
        }

        public void setSortScore(String sortScore) {
            this.sortScore = sortScore;
        }

        public String getSubMarket() {
            return subMarket;
        }

        public void setSubMarket(String subMarket) {
            this.subMarket = subMarket;
        }

        public String getTemplateName() {
            return templateName;
        }

        public void setTemplateName(String templateName) {
            this.templateName = templateName;
        }

        public int getTranslateId() {
            return translateId;
        }

        public void setTranslateId(int translateId) {
            this.translateId = translateId;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getWechatSellFlag() {
            return wechatSellFlag;
        }

        public void setWechatSellFlag(int wechatSellFlag) {
            this.wechatSellFlag = wechatSellFlag;
        }

        public String getAuditreason() {
            return auditreason;
        }

        public void setAuditreason(String auditreason) {
            this.auditreason = auditreason;
        }

        public String getIsLeftOverTopStatus() {
            return isLeftOverTopStatus;
        }

        /**
         * Stored as given; the top label changes only when the row is rebound, so call
         * changeItemStatus for that row afterward.
         */
        public void setIsLeftOverTopStatus(String isLeftOverTopStatus) {
            this.isLeftOverTopStatus = isLeftOverTopStatus;
        }
    }


}
