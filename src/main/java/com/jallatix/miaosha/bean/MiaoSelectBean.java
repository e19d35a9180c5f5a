/*
 * Models a list response: a status code, a total, a message, a list of goods items (ListBean) and
 * a list of category entries (SortBean). All members are plain fields with getters and setters, so
 * nothing is validated or derived. ListBean adds three fields carrying item state, including a
 * selection flag. Only ListBean implements Serializable; the outer class and SortBean do not.
 */
package com.jallatix.miaosha.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Not Serializable, unlike its nested ListBean, so only ListBean items can go through Java
 * serialization on their own.
 */
public class MiaoSelectBean {

    /**
     * code : 0
     * total : 1
     */

    private int code;
    /**
     * Stored independently of list, so nothing here keeps it equal to the list's size.
     */
    private int total;
    /**
     * Null until set; readers must check for null before iterating.
     */
    private List<ListBean> list;
    /**
     * Category entries, held apart from the goods list; like list, it is null when never set.
     */
    private List<SortBean> sort;
    /**
     * Free text beside code; neither field is interpreted in this class.
     */
    private String message;

    /**
     * Returns the raw status code; any meaning of its values is decided by callers.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, so changes made through it are visible to every holder of
     * this bean.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Same as getList: the stored list itself, possibly null.
     */
    public List<SortBean> getSort() {
        return sort;
    }

    public void setSort(List<SortBean> sort) {
        this.sort = sort;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * One category entry in the sort list. It is a static nested class, so instances need no
     * enclosing MiaoSelectBean.
     */
    public static class SortBean {
        /**
         * marketCode : 210001
         * oldTypeId : 1500
         * orderNo : 65
         * status : 1
         * typeId : 80
         * typeName : 其他服饰
         */

        private int marketCode;
        /**
         * Both type ids are long while marketCode is int, so the three cannot be assigned to one
         * another without a cast.
         */
        private long oldTypeId;
        /**
         * A String, although the sample value is numeric; comparing entries by it compares text,
         * so "65" sorts before "7".
         */
        private String orderNo;
        /**
         * Plain int with no checked range.
         */
        private int status;
        private long typeId;
        private String typeName;
        /**
         * Not in the sample above; it stays null when the source omits it.
         */
        private String userId;

        public int getMarketCode() {
            return marketCode;
        }

        public void setMarketCode(int marketCode) {
            this.marketCode = marketCode;
        }

        public long getOldTypeId() {
            return oldTypeId;
        }

        public void setOldTypeId(long oldTypeId) {
            this.oldTypeId = oldTypeId;
        }

        /**
         * Getters and setters for status and orderNo appear in the opposite order to their fields;
         * the pairing is by name only.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public long getTypeId() {
            return typeId;
        }

        public void setTypeId(long typeId) {
            this.typeId = typeId;
        }

        /**
         * Display name of the category, returned as stored.
         */
        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * Serializable so a whole item can go through Java serialization. Every field is a String, a
     * primitive or a boolean, so nothing blocks that.
     */
    public static class ListBean implements Serializable{
        /**
         * createTime : 1550824114000
         * defineType : 拍卖
         * deliveryPromise : 86400
         * freightTemplateId : 98010
         * goodsCode : 5000577bb27373a745ee
         * goodsFlag : 0
         * innertype : 100
         * isAduit : 2
         * marketCode : 513201
         * metric : 处
         * onlineOrderFlag : 1
         * orderby : 0
         * price : 100.00
         * priceType : 2
         * productId : 5000676991
         * productMode : 20
         * saleNumber : 0
         * sales : 0
         * sellFlag : 0
         * sellPrice : 5000
         * sellType : 0
         * sortScore : 0
         * subMarket : 4047
         * type : 批发市场-零售区-其他服饰-其它
         * updateTime : 1550824114000
         */

        private String contactPhones;
        /**
         * Contact and customer-service strings are not in the sample, so each stays null unless
         * set.
         */
        private String contacter;
        /**
         * createTime and updateTime are plain longs, and no code here compares or converts them.
         */
        private long createTime;
        private String customerPhone;
        private String customerServiceLoginName;
        private String customerServiceName;
        /**
         * Descriptive text, stored as given, with no mapping to a code.
         */
        private String defineType;
        private long deliveryPromise;
        private long freightTemplateId;
        /**
         * A String id, as against productId, which is a long.
         */
        private String goodsCode;
        private long goodsFlag;
        private long innertype;
        /**
         * Flag-like fields are kept as long rather than boolean or int, so callers compare them to
         * numeric values.
         */
        private long isAduit;
        private String loginId;
        /**
         * int here, as in SortBean, while subMarket is a String even though the sample shows a
         * number.
         */
        private int marketCode;
        private String metric;
        private long onlineOrderFlag;
        private long orderby;
        /**
         * Image field stored as a String with no checking.
         */
        private String picture1;
        /**
         * price is a String while sellPrice is a long, so the two need explicit conversion before
         * any arithmetic or comparison between them.
         */
        private String price;
        private long priceType;
        private long productId;
        private long productMode;
        private String productTitle;
        private String safePhone;
        /**
         * saleNumber and sales are separate counters with no link kept between them.
         */
        private long saleNumber;
        private long sales;
        private long sellFlag;
        /**
         * Held as a long; nothing in this class formats or scales it.
         */
        private long sellPrice;
        private long sellType;
        private String shopName;
        private long sortScore;
        /**
         * A String, unlike marketCode, so code that matches the two must convert one side.
         */
        private String subMarket;
        private String type;
        private long updateTime;
        private String userId;
        /**
         * An int, while daysSellCount below is a long, so mixing them in arithmetic widens the
         * result to long.
         */
        private int sellCount;    //秒杀拍卖数量
        /**
         * The accessors are isCheck and setCheck, not getIsCheck, so reflection by property name
         * sees "check". It defaults to false.
         */
        private boolean isCheck; //是否选中状态
        private long daysSellCount;    //每天中标数量

        /**
         * Accessors for sellCount come first, ahead of the fields above them in the declaration
         * order.
         */
        public int getSellCount() {
            return sellCount;
        }

        public void setSellCount(int sellCount) {
            this.sellCount = sellCount;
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

        /**
         * Returns the stored long as is, with no conversion.
         */
        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getCustomerPhone() {
            return customerPhone;
        }

        public void setCustomerPhone(String customerPhone) {
            this.customerPhone = customerPhone;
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

        public String getDefineType() {
            return defineType;
        }

        public void setDefineType(String defineType) {
            this.defineType = defineType;
        }

        public long getDeliveryPromise() {
            return deliveryPromise;
        }

        public void setDeliveryPromise(long deliveryPromise) {
            this.deliveryPromise = deliveryPromise;
        }

        public long getFreightTemplateId() {
            return freightTemplateId;
        }

        public void setFreightTemplateId(long freightTemplateId) {
            this.freightTemplateId = freightTemplateId;
        }

        public String getGoodsCode() {
            return goodsCode;
        }

        public void setGoodsCode(String goodsCode) {
            this.goodsCode = goodsCode;
        }

        public long getGoodsFlag() {
            return goodsFlag;
        }

        public void setGoodsFlag(long goodsFlag) {
            this.goodsFlag = goodsFlag;
        }

        public long getInnertype() {
            return innertype;
        }

        public void setInnertype(long innertype) {
            this.innertype = innertype;
        }

        /**
         * Accessor names keep the field's spelling isAduit.
         */
        public long getIsAduit() {
            return isAduit;
        }

        public void setIsAduit(long isAduit) {
            this.isAduit = isAduit;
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

        public long getOnlineOrderFlag() {
            return onlineOrderFlag;
        }

        public void setOnlineOrderFlag(long onlineOrderFlag) {
            this.onlineOrderFlag = onlineOrderFlag;
        }

        public long getOrderby() {
            return orderby;
        }

        public void setOrderby(long orderby) {
            this.orderby = orderby;
        }

        public String getPicture1() {
            return picture1;
        }

        public void setPicture1(String picture1) {
            this.picture1 = picture1;
        }

        /**
         * Returns the text exactly as stored; null if never set.
         */
        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public long getPriceType() {
            return priceType;
        }

        public void setPriceType(long priceType) {
            this.priceType = priceType;
        }

        public long getProductId() {
            return productId;
        }

        public void setProductId(long productId) {
            this.productId = productId;
        }

        public long getProductMode() {
            return productMode;
        }

        public void setProductMode(long productMode) {
            this.productMode = productMode;
        }

        public String getProductTitle() {
            return productTitle;
        }

        public void setProductTitle(String productTitle) {
            this.productTitle = productTitle;
        }

        public String getSafePhone() {
            return safePhone;
        }

        public void setSafePhone(String safePhone) {
            this.safePhone = safePhone;
        }

        public long getSaleNumber() {
            return saleNumber;
        }

        public void setSaleNumber(long saleNumber) {
            this.saleNumber = saleNumber;
        }

        public long getSales() {
            return sales;
        }

        public void setSales(long sales) {
            this.sales = sales;
        }

        /**
         * Accessors for daysSellCount sit between sales and sellFlag, not next to the field's
         * declaration.
         */
        public long getDaysSellCount() {
            return daysSellCount;
        }

        public void setDaysSellCount(long daysSellCount) {
            this.daysSellCount = daysSellCount;
        }

        public long getSellFlag() {
            return sellFlag;
        }

        public void setSellFlag(long sellFlag) {
            this.sellFlag = sellFlag;
        }

        /**
         * Returns the raw long; any display formatting is left to callers.
         */
        public long getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(long sellPrice) {
            this.sellPrice = sellPrice;
        }

        public long getSellType() {
            return sellType;
        }

        public void setSellType(long sellType) {
            this.sellType = sellType;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public long getSortScore() {
            return sortScore;
        }

        public void setSortScore(long sortScore) {
            this.sortScore = sortScore;
        }

        /**
         * Returns a String; see marketCode's int for the type mismatch between the two.
         */
        public String getSubMarket() {
            return subMarket;
        }

        public void setSubMarket(String subMarket) {
            this.subMarket = subMarket;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Plain read of the selection flag; nothing else changes it.
         */
        public boolean isCheck() {
            return isCheck;
        }

        /**
         * The parameter is named check, so the unqualified isCheck refers to the field and the
         * assignment needs no this.
         */
        public void setCheck(boolean check) {
            isCheck = check;
        }
    }
}
