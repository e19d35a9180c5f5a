/*
 * Plain data holder for one product's seckill form. Four nested types carry the seckill values,
 * the base product, the price tiers and the per-specification rows. Nothing is computed here, and
 * every getter returns the field as set, so a caller sees null objects and lists, zero numbers and
 * false flags for anything never set. Prices come in mixed types: text in JuProductBean,
 * ProductBean and SellPropertyJsonBean, but a long in PriceBean, so callers must parse or format
 * them per type.
 */
package com.jallatix.miaosha.bean;

import java.util.List;

/**
 * Answer of one product for the seckill form: the product, its price tiers and specifications, and the seckill entry if one exists.
 */
public class MiaoGoodDetailBean {
    private int code;
    private String message;
    /**
     * False by default; the getter is isIsbatch, which is the field name with the boolean "is"
     * prefix added.
     */
    private boolean isbatch;
    /**
     * Null when never set, so callers must check it before reading its fields.
     */
    private JuProductBean juProduct;
    private ProductBean product;
    /**
     * The setter stores the caller's list itself, so later changes to that list show through
     * getPrice.
     */
    private List<PriceBean> price;
    private List<SellPropertyJsonBean> sellPropertyJson;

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

    public boolean isIsbatch() {
        return isbatch;
    }

    public void setIsbatch(boolean isbatch) {
        this.isbatch = isbatch;
    }

    public JuProductBean getJuProduct() {
        return juProduct;
    }

    public void setJuProduct(JuProductBean juProduct) {
        this.juProduct = juProduct;
    }

    public ProductBean getProduct() {
        return product;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    public List<PriceBean> getPrice() {
        return price;
    }

    public void setPrice(List<PriceBean> price) {
        this.price = price;
    }

    public List<SellPropertyJsonBean> getSellPropertyJson() {
        return sellPropertyJson;
    }

    public void setSellPropertyJson(List<SellPropertyJsonBean> sellPropertyJson) {
        this.sellPropertyJson = sellPropertyJson;
    }

    /**
     * The seckill entry's own values, held apart from the plain product in ProductBean.
     */
    public static class JuProductBean {
        private String brandAuthPicture;
        private int juTopPayment;
        /**
         * The original price and the seckill price are text, not numbers; parse them before
         * comparing.
         */
        private String oriPrice;
        private String price;
        private String productLink;
        /**
         * Int counts read 0 when unset, which looks the same as a real zero.
         */
        private int goodsNum;
        private int startNum;
        private String deliverPromise;
        /**
         * The name is kept as spelled here, and its getter and setter use the same spelling.
         */
        private int acticityDays;

        public String getBrandAuthPicture() {
            return brandAuthPicture;
        }

        public void setBrandAuthPicture(String brandAuthPicture) {
            this.brandAuthPicture = brandAuthPicture;
        }

        public int getJuTopPayment() {
            return juTopPayment;
        }

        public void setJuTopPayment(int juTopPayment) {
            this.juTopPayment = juTopPayment;
        }

        public String getOriPrice() {
            return oriPrice;
        }

        public void setOriPrice(String oriPrice) {
            this.oriPrice = oriPrice;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getProductLink() {
            return productLink;
        }

        public void setProductLink(String productLink) {
            this.productLink = productLink;
        }

        public int getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(int goodsNum) {
            this.goodsNum = goodsNum;
        }

        public int getStartNum() {
            return startNum;
        }

        public void setStartNum(int startNum) {
            this.startNum = startNum;
        }

        public String getDeliverPromise() {
            return deliverPromise;
        }

        public void setDeliverPromise(String deliverPromise) {
            this.deliverPromise = deliverPromise;
        }

        public int getActicityDays() {
            return acticityDays;
        }

        public void setActicityDays(int acticityDays) {
            this.acticityDays = acticityDays;
        }
    }

    /**
     * One price tier, pairing a start quantity with a price.
     */
    public static class PriceBean {
        private int startNumber;
        /**
         * A long here, while the other price fields are strings, so code that mixes them must
         * convert.
         */
        private long sellPrice;

        public int getStartNumber() {
            return startNumber;
        }

        public void setStartNumber(int startNumber) {
            this.startNumber = startNumber;
        }

        public long getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(long sellPrice) {
            this.sellPrice = sellPrice;
        }
    }

    /**
     * The product itself: id, title, picture, unit and price terms.
     */
    public static class ProductBean {
        /**
         * The id is text here, unlike the long entry id in MiaoEditBean.
         */
        private String id;
        private String title;
        private String picture;
        private String metric;
        private String sellPrice;
        /**
         * The start quantity is text here, while PriceBean holds its start number as an int.
         */
        private String beginNumber;
        /**
         * An int here, whereas JuProductBean holds deliverPromise as text.
         */
        private int deliveryPromise;
        private String freightTemplateName;
        private String priceType;
        private String orderStockInstruction;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getMetric() {
            return metric;
        }

        public void setMetric(String metric) {
            this.metric = metric;
        }

        public String getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(String sellPrice) {
            this.sellPrice = sellPrice;
        }

        public String getBeginNumber() {
            return beginNumber;
        }

        public void setBeginNumber(String beginNumber) {
            this.beginNumber = beginNumber;
        }

        public int getDeliveryPromise() {
            return deliveryPromise;
        }

        public void setDeliveryPromise(int deliveryPromise) {
            this.deliveryPromise = deliveryPromise;
        }

        public String getFreightTemplateName() {
            return freightTemplateName;
        }

        public void setFreightTemplateName(String freightTemplateName) {
            this.freightTemplateName = freightTemplateName;
        }

        public String getPriceType() {
            return priceType;
        }

        public void setPriceType(String priceType) {
            this.priceType = priceType;
        }

        public String getOrderStockInstruction() {
            return orderStockInstruction;
        }

        public void setOrderStockInstruction(String orderStockInstruction) {
            this.orderStockInstruction = orderStockInstruction;
        }
    }

    /**
     * One specification row with its id, picture, values, prices and stock, plus a selection mark.
     */
    public static class SellPropertyJsonBean {
        private String id;
        private String picture;
        private String propertyValues;
        private String price;
        private String vipPrice;
        /**
         * Stock is text; parse it before doing arithmetic.
         */
        private String stock;
        /**
         * A selection mark that stays false until setSelectd(true); the field and its accessors
         * keep this spelling.
         */
        private boolean selectd;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getPropertyValues() {
            return propertyValues;
        }

        public void setPropertyValues(String propertyValues) {
            this.propertyValues = propertyValues;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getVipPrice() {
            return vipPrice;
        }

        public void setVipPrice(String vipPrice) {
            this.vipPrice = vipPrice;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public boolean isSelectd() {
            return selectd;
        }

        public void setSelectd(boolean selectd) {
            this.selectd = selectd;
        }
    }
}
