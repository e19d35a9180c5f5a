/*
 * Holds one page of product data: two counts, two secrecy strings and a list of
 * ProductdetaillistBean records. Several getters repair missing values on first read and store the
 * repair back into the field. A null list becomes a new empty list, a sellPrice that
 * MyString.isNumeric rejects becomes "0", a null picture1 takes picture2, and a null startNum or
 * metric becomes "". Because these getters write, the first read changes what later reads and
 * serialization see. Only the nested record type implements Serializable; the outer page object
 * does not.
 */
package com.jallatix.goodsstore;

import com.jallatix.utils.MyString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class shop_product_bean {

    private int totalCount;
    private int pageSize;
    private String secrecy;
    private String secrecyStatus;
    private List<ProductdetaillistBean> productdetaillist;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getSecrecy() {
        return secrecy;
    }

    public void setSecrecy(String secrecy) {
        this.secrecy = secrecy;
    }

    public String getSecrecyStatus() {
        return secrecyStatus;
    }

    public void setSecrecyStatus(String secrecyStatus) {
        this.secrecyStatus = secrecyStatus;
    }

    public List<ProductdetaillistBean> getProductdetaillist() {
        // The empty list is stored, not just returned, so items added to the result stay in this
        // object.
        if (productdetaillist == null) {
            productdetaillist = new ArrayList<>();
        }
        return productdetaillist;
    }

    public void setProductdetaillist(List<ProductdetaillistBean> productdetaillist) {
        this.productdetaillist = productdetaillist;
    }

    /**
     * Serializable lets single records be written with Java serialization; since newtitle is typed
     * Object, it must also hold a serializable value or writing the record fails.
     */
    public static class ProductdetaillistBean implements Serializable {

        private String id;
        private String title;
        private Object newtitle;
        private String sellPrice;
        private String picture1;
        private String startNum;
        private String metric;
        private String weightetc;

        public String getWeightetc() {
            return weightetc;
        }

        public void setWeightetc(String weightetc) {
            this.weightetc = weightetc;
        }

        public String getFacePrice() {
            return facePrice;
        }

        public void setFacePrice(String facePrice) {
            this.facePrice = facePrice;
        }

        public String getOnlineOrderFlag() {
            return onlineOrderFlag;
        }

        public void setOnlineOrderFlag(String onlineOrderFlag) {
            this.onlineOrderFlag = onlineOrderFlag;
        }

        public boolean isGoodLabel() {
            return goodLabel;
        }

        public void setGoodLabel(boolean goodLabel) {
            this.goodLabel = goodLabel;
        }

        private String facePrice;
        private String onlineOrderFlag;
        private boolean goodLabel;

        private String picture2;
        private String priceType;
        private String goodsFlag;
        private String vipPrice;
        private int productMode;
        private int videoId;
        /**
         * Plain per-record state changed only through setSelect; nothing here clears it across
         * records.
         */
        private boolean select;//判断是否选中
        private boolean isAd;

        public String getGoodsFlag() {
            return goodsFlag;
        }

        public void setGoodsFlag(String goodsFlag) {
            this.goodsFlag = goodsFlag;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public String getVipPrice() {
            return vipPrice;
        }

        public void setVipPrice(String vipPrice) {
            this.vipPrice = vipPrice;
        }

        public int getProductMode() {
            return productMode;
        }

        public void setProductMode(int productMode) {
            this.productMode = productMode;
        }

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

        public Object getNewtitle() {
            return newtitle;
        }

        public void setNewtitle(Object newtitle) {
            this.newtitle = newtitle;
        }

        public String getSellPrice() {
            // For example "abc", or anything else isNumeric rejects, is overwritten with "0", so
            // the original text is gone after the first read.
            if (!MyString.isNumeric(sellPrice)) {
                sellPrice = "0";
            }
            return sellPrice;
        }

        public void setSellPrice(String sellPrice) {
            this.sellPrice = sellPrice;
        }

        public String getPicture1() {
            if (picture1 == null) {
                // Falls back to picture2; if that is also null, null is returned and the fallback
                // is tried again on the next call.
                picture1 = getPicture2();
            }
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

        public String getPriceType() {
            return priceType;
        }

        public void setPriceType(String priceType) {
            this.priceType = priceType;
        }

        public int getVideoId() {
            return videoId;
        }

        public void setVideoId(int videoId) {
            this.videoId = videoId;
        }

        public String getStartNum() {
            // Null becomes "" here and in getMetric, so callers can concatenate or compare the
            // value without a null check.
            if (startNum == null) {
                startNum = "";
            }
            return startNum;
        }

        public void setStartNum(String startNum) {
            this.startNum = startNum;
        }

        public String getMetric() {
            if (metric == null) {
                metric = "";
            }
            return metric;
        }

        public void setMetric(String metric) {
            this.metric = metric;
        }

        /**
         * The accessors isIsAd and setIsAd map to a bean property named isAd, matching the field.
         */
        public boolean isIsAd() {
            return isAd;
        }

        public void setIsAd(boolean ad) {
            isAd = ad;
        }

        /**
         * Public field with no accessor, read and set directly; it starts false.
         */
        public boolean isDf = false;


    }
}
