/*
 * Holds the data of an order being committed: a cart-id string, two long totals, a list of
 * per-shop groups and a list of per-item rows, each row kind in its own static nested class. All
 * three classes implement Serializable, so a whole orderCommit with its lists can go through Java
 * serialization as long as every element inside those lists is serializable too. Apart from
 * getCouponBoList, every method is a plain accessor that stores or returns a field with no check
 * or conversion. The nested CartGroupListBean here is a different type from
 * cartListBean.CartGroupListBean used by the cart adapter, so one cannot be assigned to the other.
 */
package com.jallatix.cart;

import com.jallatix.coupon.CouponBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it and stops earlier serialized forms from being read back.
 */
public class orderCommit implements Serializable{

    /**
     * Kept as one string; nothing here splits or checks it, and it is separate from the cartids
     * field of each group.
     */
    private String cartidstr;
    /**
     * alltotal and allfeight are not computed from the groups' shoptotal or shopfeight; each
     * setter just overwrites the stored value.
     */
    private long alltotal;
    private long allfeight;
    /**
     * Null until setCartGroupList is called; unlike couponBoList it has no lazy default, so
     * callers must check before iterating.
     */
    private List<CartGroupListBean> cartGroupList;
    private List<IoListBean> ioList;

    public String getCartidstr() {
        return cartidstr;
    }

    public void setCartidstr(String cartidstr) {
        this.cartidstr = cartidstr;
    }

    public long getAlltotal() {
        return alltotal;
    }

    public void setAlltotal(long alltotal) {
        this.alltotal = alltotal;
    }

    public long getAllfeight() {
        return allfeight;
    }

    public void setAllfeight(long allfeight) {
        this.allfeight = allfeight;
    }

    /**
     * Returns the stored list itself, so adding to or removing from the result changes this
     * object.
     */
    public List<CartGroupListBean> getCartGroupList() {
        return cartGroupList;
    }

    public void setCartGroupList(List<CartGroupListBean> cartGroupList) {
        this.cartGroupList = cartGroupList;
    }

    public List<IoListBean> getIoList() {
        return ioList;
    }

    public void setIoList(List<IoListBean> ioList) {
        this.ioList = ioList;
    }


    /**
     * Static nested, so an instance can be created and serialized without an enclosing
     * orderCommit.
     */
    public static class CartGroupListBean implements Serializable{

        private String sellerId;
        private String shopName;
        private String shopUrlId;
        private long shoptotal;
        private long shopfeight;
        /**
         * These three fields are typed Object, so they accept any value and callers must check and
         * cast what they get back.
         */
        private Object feightType;
        private Object userType;
        private Object cartids;
        private int marketCode;
        /**
         * haveCoupon and bestCouponId are set independently of couponBoList; filling the list does
         * not change them.
         */
        private boolean haveCoupon;
        private int bestCouponId;
        /**
         * Null until set, and getQqlist returns it as-is, so it can come back null.
         */
        private List<String> qqlist;
        /**
         * Holds CartBean entries; the group serializes only if every CartBean in it does.
         */
        private List<CartBean> cartList;
        private List<CouponBean> couponBoList;

        public String getSellerId() {
            return sellerId;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public String getShopUrlId() {
            return shopUrlId;
        }

        public void setShopUrlId(String shopUrlId) {
            this.shopUrlId = shopUrlId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public long getShoptotal() {
            return shoptotal;
        }

        public void setShoptotal(long shoptotal) {
            this.shoptotal = shoptotal;
        }

        public long getShopfeight() {
            return shopfeight;
        }

        public void setShopfeight(long shopfeight) {
            this.shopfeight = shopfeight;
        }

        public Object getFeightType() {
            return feightType;
        }

        public void setFeightType(Object feightType) {
            this.feightType = feightType;
        }

        public Object getUserType() {
            return userType;
        }

        public void setUserType(Object userType) {
            this.userType = userType;
        }

        public Object getCartids() {
            return cartids;
        }

        public void setCartids(Object cartids) {
            this.cartids = cartids;
        }

        public int getMarketCode() {
            return marketCode;
        }

        public void setMarketCode(int marketCode) {
            this.marketCode = marketCode;
        }

        /**
         * The is-prefix for a boolean getter follows the JavaBeans convention, so bean-based tools
         * see a property named haveCoupon.
         */
        public boolean isHaveCoupon() {
            return haveCoupon;
        }

        public void setHaveCoupon(boolean haveCoupon) {
            this.haveCoupon = haveCoupon;
        }

        public int getBestCouponId() {
            return bestCouponId;
        }

        public void setBestCouponId(int bestCouponId) {
            this.bestCouponId = bestCouponId;
        }

        public List<String> getQqlist() {
            return qqlist;
        }

        public void setQqlist(List<String> qqlist) {
            this.qqlist = qqlist;
        }

        public List<CartBean> getCartList() {
            return cartList;
        }

        public void setCartList(List<CartBean> cartList) {
            this.cartList = cartList;
        }

        /**
         * Never returns null: the first call on a null field stores a new empty ArrayList and
         * returns it, so later calls return that same list and additions through it stay in the
         * object.
         */
        public List<CouponBean> getCouponBoList() {
            if(couponBoList ==null){
                couponBoList = new ArrayList<>();
            }
            return couponBoList;
        }

        /**
         * Passing null is allowed; the next getCouponBoList call replaces it with a fresh empty
         * list, so setCouponBoList(null) followed by a get returns a list of size 0.
         */
        public void setCouponBoList(List<CouponBean> couponBoList) {
            this.couponBoList = couponBoList;
        }

    }

    /**
     * One item row; its numeric fields mix int and long types, so each value must fit the declared
     * type of its setter.
     */
    public static class IoListBean implements Serializable{

        private String buyer;
        private String seller;
        private String shopName;
        private String shopId;
        private Object userType;
        /**
         * int here, while the adapter's listener passes itemid as long; reading widens without
         * loss, but setting from a long needs a cast that drops the high bits.
         */
        private int itemid;
        private String itemname;
        private String itempicture;
        /**
         * itemnum and totalitemnum are separate longs; neither setter updates the other.
         */
        private long itemnum;
        private long totalitemnum;
        private String itemoldsalenum;
        private String itemsalenum;
        private Object itemlimitnum;
        /**
         * itemprice and itemsellprice are longs while totalmoney, confermoney and salemoney are
         * ints, so assigning a long sum to one of the int fields needs an explicit narrowing cast.
         */
        private long itemprice;
        private long itemsellprice;
        /**
         * A string companion to itemsellprice that is stored independently; setting one leaves the
         * other unchanged.
         */
        private String stringitemsellprice;
        private int feight;
        private Object totalconfermoney;
        private int totalmoney;
        /**
         * Typed Object and independent of the int totalmoney, so it can be null while totalmoney
         * is 0.
         */
        private Object stringtotalmoney;
        private int confermoney;
        private int salemoney;
        private Object ordercode;
        private String sellFlag;
        private String isaduit;
        private int freightTemplateId;
        private String productMode;
        private Object productX;
        private Object productY;
        private Object productSceneId;
        private Object remark;
        private Object startStandard;
        private Object addStandard;
        private Object addFee;
        private Object enorderFlag;
        private Object itemunitType;
        private String shopUrlId;
        private Object productProperty;
        /**
         * int, unlike the long cart ids in the adapter's callbacks; for example, 3000000000 fits
         * in a long but not in this field.
         */
        private int cartId;
        /**
         * Object-typed like the other loose fields; nothing here parses it.
         */
        private Object jsonPriceAll;
        private int marketCode;
        private String priceType;
        private int invalidStatus;
        private Object invoiceFlag;
        /**
         * Separate from the group's qqlist; setting one list does not fill the other.
         */
        private List<String> qqlist;

        public String getBuyer() {
            return buyer;
        }

        public void setBuyer(String buyer) {
            this.buyer = buyer;
        }

        public String getSeller() {
            return seller;
        }

        public void setSeller(String seller) {
            this.seller = seller;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public Object getUserType() {
            return userType;
        }

        public void setUserType(Object userType) {
            this.userType = userType;
        }

        public int getItemid() {
            return itemid;
        }

        public void setItemid(int itemid) {
            this.itemid = itemid;
        }

        public String getItemname() {
            return itemname;
        }

        public void setItemname(String itemname) {
            this.itemname = itemname;
        }

        public String getItempicture() {
            return itempicture;
        }

        public void setItempicture(String itempicture) {
            this.itempicture = itempicture;
        }

        public long getItemnum() {
            return itemnum;
        }

        public void setItemnum(long itemnum) {
            this.itemnum = itemnum;
        }

        public long getTotalitemnum() {
            return totalitemnum;
        }

        public void setTotalitemnum(long totalitemnum) {
            this.totalitemnum = totalitemnum;
        }

        public String getItemoldsalenum() {
            return itemoldsalenum;
        }

        public void setItemoldsalenum(String itemoldsalenum) {
            this.itemoldsalenum = itemoldsalenum;
        }

        public String getItemsalenum() {
            return itemsalenum;
        }

        public void setItemsalenum(String itemsalenum) {
            this.itemsalenum = itemsalenum;
        }

        public Object getItemlimitnum() {
            return itemlimitnum;
        }

        public void setItemlimitnum(Object itemlimitnum) {
            this.itemlimitnum = itemlimitnum;
        }

        public long getItemprice() {
            return itemprice;
        }

        public void setItemprice(long itemprice) {
            this.itemprice = itemprice;
        }

        /**
         * Returns the long price unchanged; no rounding or unit conversion happens in this class.
         */
        public long getItemsellprice() {
            return itemsellprice;
        }

        public void setItemsellprice(long itemsellprice) {
            this.itemsellprice = itemsellprice;
        }

        public String getStringitemsellprice() {
            return stringitemsellprice;
        }

        public void setStringitemsellprice(String stringitemsellprice) {
            this.stringitemsellprice = stringitemsellprice;
        }

        public int getFeight() {
            return feight;
        }

        public void setFeight(int feight) {
            this.feight = feight;
        }

        public Object getTotalconfermoney() {
            return totalconfermoney;
        }

        public void setTotalconfermoney(Object totalconfermoney) {
            this.totalconfermoney = totalconfermoney;
        }

        /**
         * With the default 0 when never set, a zero here cannot be told apart from an unset field.
         */
        public int getTotalmoney() {
            return totalmoney;
        }

        public void setTotalmoney(int totalmoney) {
            this.totalmoney = totalmoney;
        }

        public Object getStringtotalmoney() {
            return stringtotalmoney;
        }

        public void setStringtotalmoney(Object stringtotalmoney) {
            this.stringtotalmoney = stringtotalmoney;
        }

        public int getConfermoney() {
            return confermoney;
        }

        public void setConfermoney(int confermoney) {
            this.confermoney = confermoney;
        }

        public int getSalemoney() {
            return salemoney;
        }

        public void setSalemoney(int salemoney) {
            this.salemoney = salemoney;
        }

        public Object getOrdercode() {
            return ordercode;
        }

        public void setOrdercode(Object ordercode) {
            this.ordercode = ordercode;
        }

        public String getSellFlag() {
            return sellFlag;
        }

        public void setSellFlag(String sellFlag) {
            this.sellFlag = sellFlag;
        }

        public String getIsaduit() {
            return isaduit;
        }

        public void setIsaduit(String isaduit) {
            this.isaduit = isaduit;
        }

        public int getFreightTemplateId() {
            return freightTemplateId;
        }

        public void setFreightTemplateId(int freightTemplateId) {
            this.freightTemplateId = freightTemplateId;
        }

        public String getProductMode() {
            return productMode;
        }

        public void setProductMode(String productMode) {
            this.productMode = productMode;
        }

        public Object getProductX() {
            return productX;
        }

        public void setProductX(Object productX) {
            this.productX = productX;
        }

        public Object getProductY() {
            return productY;
        }

        public void setProductY(Object productY) {
            this.productY = productY;
        }

        public Object getProductSceneId() {
            return productSceneId;
        }

        public void setProductSceneId(Object productSceneId) {
            this.productSceneId = productSceneId;
        }

        public Object getRemark() {
            return remark;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        public Object getStartStandard() {
            return startStandard;
        }

        public void setStartStandard(Object startStandard) {
            this.startStandard = startStandard;
        }

        public Object getAddStandard() {
            return addStandard;
        }

        public void setAddStandard(Object addStandard) {
            this.addStandard = addStandard;
        }

        public Object getAddFee() {
            return addFee;
        }

        public void setAddFee(Object addFee) {
            this.addFee = addFee;
        }

        public Object getEnorderFlag() {
            return enorderFlag;
        }

        public void setEnorderFlag(Object enorderFlag) {
            this.enorderFlag = enorderFlag;
        }

        public Object getItemunitType() {
            return itemunitType;
        }

        public void setItemunitType(Object itemunitType) {
            this.itemunitType = itemunitType;
        }

        public String getShopUrlId() {
            return shopUrlId;
        }

        public void setShopUrlId(String shopUrlId) {
            this.shopUrlId = shopUrlId;
        }

        public Object getProductProperty() {
            return productProperty;
        }

        public void setProductProperty(Object productProperty) {
            this.productProperty = productProperty;
        }

        /**
         * A caller passing this int to a long parameter, such as the adapter's cartid, widens it
         * without loss.
         */
        public int getCartId() {
            return cartId;
        }

        public void setCartId(int cartId) {
            this.cartId = cartId;
        }

        public Object getJsonPriceAll() {
            return jsonPriceAll;
        }

        public void setJsonPriceAll(Object jsonPriceAll) {
            this.jsonPriceAll = jsonPriceAll;
        }

        public int getMarketCode() {
            return marketCode;
        }

        public void setMarketCode(int marketCode) {
            this.marketCode = marketCode;
        }

        public String getPriceType() {
            return priceType;
        }

        public void setPriceType(String priceType) {
            this.priceType = priceType;
        }

        /**
         * Defaults to 0 when setInvalidStatus was never called on the row.
         */
        public int getInvalidStatus() {
            return invalidStatus;
        }

        public void setInvalidStatus(int invalidStatus) {
            this.invalidStatus = invalidStatus;
        }

        public Object getInvoiceFlag() {
            return invoiceFlag;
        }

        public void setInvoiceFlag(Object invoiceFlag) {
            this.invoiceFlag = invoiceFlag;
        }

        public List<String> getQqlist() {
            return qqlist;
        }

        /**
         * Stores the given reference as-is, including null.
         */
        public void setQqlist(List<String> qqlist) {
            this.qqlist = qqlist;
        }
    }
}
