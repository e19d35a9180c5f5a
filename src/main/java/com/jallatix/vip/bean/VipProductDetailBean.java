/*
 * Models a stored product response as four parts under DataBean: the base record, a detail text,
 * up to four pictures, and a list of property SKUs. Each SKU carries its own base price and a
 * nested list of per-VIP prices, so one product yields a price for each SKU plus one for each VIP
 * entry within it. Prices are long rather than the text used by the order beans, so they can be
 * compared and added without parsing. Values go in through the setters and come out unchanged; no
 * field is checked or derived.
 */
package com.jallatix.vip.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A VIP product as stored, to edit it again; prices in cents.
 */
public class VipProductDetailBean implements Serializable {
    private int code;
    private String message;
    /**
     * Null until set, so a caller reading getData().getProductPropertySkuList() must check data
     * first and then the list, which may itself be null or empty.
     */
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
        private ProductBean product;
        private ProductDetailBean productDetail;
        private ProductPicBean productPic;
        /**
         * The same list object is stored by the setter and returned by the getter; no copy is made
         * either way.
         */
        private List<ProductPropertySkuListBean> productPropertySkuList;

        public ProductBean getProduct() {
            return product;
        }

        public void setProduct(ProductBean product) {
            this.product = product;
        }

        public ProductDetailBean getProductDetail() {
            return productDetail;
        }

        public void setProductDetail(ProductDetailBean productDetail) {
            this.productDetail = productDetail;
        }

        public ProductPicBean getProductPic() {
            return productPic;
        }

        public void setProductPic(ProductPicBean productPic) {
            this.productPic = productPic;
        }

        public List<ProductPropertySkuListBean> getProductPropertySkuList() {
            return productPropertySkuList;
        }

        public void setProductPropertySkuList(List<ProductPropertySkuListBean> productPropertySkuList) {
            this.productPropertySkuList = productPropertySkuList;
        }

        /**
         * The base product record. All its fields are text, including sellWay and defineType, and
         * their allowed values are not checked here.
         */
        public static class ProductBean implements Serializable {
            private String title;
            private String brand;
            private String goodsCode;
            private String sellWay;
            private String defineType;
            private String metric;
            /**
             * A single picture on the base record, distinct from the four on ProductPicBean and
             * from each SKU's own picture; the three are set independently.
             */
            private String picture;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getBrand() {
                return brand;
            }

            public void setBrand(String brand) {
                this.brand = brand;
            }

            public String getGoodsCode() {
                return goodsCode;
            }

            public void setGoodsCode(String goodsCode) {
                this.goodsCode = goodsCode;
            }

            public String getSellWay() {
                return sellWay;
            }

            public void setSellWay(String sellWay) {
                this.sellWay = sellWay;
            }

            public String getDefineType() {
                return defineType;
            }

            public void setDefineType(String defineType) {
                this.defineType = defineType;
            }

            public String getMetric() {
                return metric;
            }

            public void setMetric(String metric) {
                this.metric = metric;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }
        }

        /**
         * Wraps one detail text in its own object, so getProductDetail() can be null even when the
         * product is present.
         */
        public static class ProductDetailBean implements Serializable {
            private String detail;

            public String getDetail() {
                return detail;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }
        }

        /**
         * Fixed slots rather than a list: at most four pictures fit, and an unused slot stays
         * null.
         */
        public static class ProductPicBean implements Serializable {
            private String picture1;
            private String picture2;
            private String picture3;
            private String picture4;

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
        }

        /**
         * One sale-property combination; propertyNames holds it as a single text value and is not
         * split into parts here.
         */
        public static class ProductPropertySkuListBean implements Serializable {
            private String propertyNames;
            /**
             * A long keeps cent values above 2147483647 from overflowing, for example 3000000000
             * cents fits here but not in an int. It defaults to 0 when not set.
             */
            private long price;
            private String picture;
            private String barcode;
            /**
             * Holds one entry per VIP price of this SKU. Nothing stops two entries from having the
             * same vipId, so a reader must decide which one wins.
             */
            private List<ProductPriceListBean> productPriceList;

            public String getPropertyNames() {
                return propertyNames;
            }

            public void setPropertyNames(String propertyNames) {
                this.propertyNames = propertyNames;
            }

            public long getPrice() {
                return price;
            }

            public void setPrice(long price) {
                this.price = price;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public String getBarcode() {
                return barcode;
            }

            public void setBarcode(String barcode) {
                this.barcode = barcode;
            }

            public List<ProductPriceListBean> getProductPriceList() {
                return productPriceList;
            }

            public void setProductPriceList(List<ProductPriceListBean> productPriceList) {
                this.productPriceList = productPriceList;
            }

            public static class ProductPriceListBean implements Serializable {
                /**
                 * This is text, while VipGradeBean's levelId is an int, so comparing the two needs
                 * a conversion such as String.valueOf(3), which gives "3".
                 */
                private String vipId;
                /**
                 * Independent of the SKU's base price; nothing checks how the two relate.
                 */
                private long price;

                public String getVipId() {
                    return vipId;
                }

                public void setVipId(String vipId) {
                    this.vipId = vipId;
                }

                public long getPrice() {
                    return price;
                }

                public void setPrice(long price) {
                    this.price = price;
                }
            }
        }
    }
}
