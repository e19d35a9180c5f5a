/*
 * Holds a result with an int status code, a message and one DataBean that gathers many separate
 * sections side by side. These are a product count, lists of ads, keywords, shop keywords, keyword
 * pictures, index sorts and shop-rights entries, single objects for VIP state, licence, brand,
 * shop name and two LlbBean periods, and two boolean flags. The sections don't reference each
 * other, and each is read on its own through its getter. Accessors only store and return fields,
 * so unset lists and objects stay null and unset numbers and flags stay 0 and false. Each nested
 * section type implements Serializable, while DataBean and YeWuBean do not.
 */
package com.jallatix.yewu.bean;

import java.io.Serializable;
import java.util.List;

public class YeWuBean {
    /**
     * An int here, whereas the weike result beans keep their code as a String, so code comparing
     * the two must convert one side.
     */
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

    public static class DataBean {
        /**
         * A count stored on its own; it is not derived from any of the lists in this bean.
         */
        private int productCount;
        /**
         * Each list is null until set, and its getter returns the same list object, so changes
         * made through the getter are shared with this bean.
         */
        private List<AdListBean> adList;
        private List<KeyListBean> keyList;
        private List<ShopkeyListBean> shopkeyList;
        /**
         * Single-object sections; any of them may be null, so a caller reading a nested value must
         * check the section first.
         */
        private EnShopVipBeanBean enShopVipBean;
        private ShopLicenseBean shopLicense;
        private YiBrandBean yiBrand;
        private List<AdKeywordPictureBean> adKeywordPicture;
        private List<IndexSortBean> indexSort;
        private ShopBeanBean shopBean;
        /**
         * A list, unlike the single-object sections above it, so both null and an empty list mean
         * no entries for a caller to handle.
         */
        private List<KanDianBaoShopRightListBean> kanDianBaoShopRightList;
        /**
         * Two plain flags; unset they read false, which cannot be told apart from a value set to
         * false.
         */
        private boolean yiwuMarketShop;
        private boolean photo;
        /**
         * llb and xllb share the LlbBean type but are separate fields, each with its own
         * createTime and endTime.
         */
        private LlbBean llb;
        /**
         * Read through getXllb; changing llb does not change this one unless both were set to the
         * same object.
         */
        private LlbBean xllb;

        public int getProductCount() {
            return productCount;
        }

        public void setProductCount(int productCount) {
            this.productCount = productCount;
        }

        public List<AdListBean> getAdList() {
            return adList;
        }

        public void setAdList(List<AdListBean> adList) {
            this.adList = adList;
        }

        public List<KeyListBean> getKeyList() {
            return keyList;
        }

        public void setKeyList(List<KeyListBean> keyList) {
            this.keyList = keyList;
        }

        public List<ShopkeyListBean> getShopkeyList() {
            return shopkeyList;
        }

        public void setShopkeyList(List<ShopkeyListBean> shopkeyList) {
            this.shopkeyList = shopkeyList;
        }

        public EnShopVipBeanBean getEnShopVipBean() {
            return enShopVipBean;
        }

        public void setEnShopVipBean(EnShopVipBeanBean enShopVipBean) {
            this.enShopVipBean = enShopVipBean;
        }

        public ShopLicenseBean getShopLicense() {
            return shopLicense;
        }

        public void setShopLicense(ShopLicenseBean shopLicense) {
            this.shopLicense = shopLicense;
        }

        public YiBrandBean getYiBrand() {
            return yiBrand;
        }

        public void setYiBrand(YiBrandBean yiBrand) {
            this.yiBrand = yiBrand;
        }

        public List<AdKeywordPictureBean> getAdKeywordPicture() {
            return adKeywordPicture;
        }

        public void setAdKeywordPicture(List<AdKeywordPictureBean> adKeywordPicture) {
            this.adKeywordPicture = adKeywordPicture;
        }

        public List<IndexSortBean> getIndexSort() {
            return indexSort;
        }

        public void setIndexSort(List<IndexSortBean> indexSort) {
            this.indexSort = indexSort;
        }

        public ShopBeanBean getShopBean() {
            return shopBean;
        }

        public void setShopBean(ShopBeanBean shopBean) {
            this.shopBean = shopBean;
        }

        public List<KanDianBaoShopRightListBean> getKanDianBaoShopRightList() {
            return kanDianBaoShopRightList;
        }

        public void setKanDianBaoShopRightList(List<KanDianBaoShopRightListBean> kanDianBaoShopRightList) {
            this.kanDianBaoShopRightList = kanDianBaoShopRightList;
        }

        public boolean isYiwuMarketShop() {
            return yiwuMarketShop;
        }

        public void setYiwuMarketShop(boolean yiwuMarketShop) {
            this.yiwuMarketShop = yiwuMarketShop;
        }

        public boolean isPhoto() {
            return photo;
        }

        public void setPhoto(boolean photo) {
            this.photo = photo;
        }

        public LlbBean getLlb() {
            return llb;
        }

        public void setLlb(LlbBean llb) {
            this.llb = llb;
        }

        public LlbBean getXllb() {
            return xllb;
        }

        public void setXllb(LlbBean xllb) {
            this.xllb = xllb;
        }

        /**
         * Serializable, so a single ad entry can be handed on alone where a Serializable is
         * required, even though the holder classes are not.
         */
        public static class AdListBean implements Serializable {
            private String productid;
            private String showtype;
            /**
             * starttime and endtime are longs with no check that the start precedes the end; their
             * unit is not stated here.
             */
            private long starttime;
            private long endtime;
            private String subindustryName;
            private String productname;

            public String getProductid() {
                return productid;
            }

            public void setProductid(String productid) {
                this.productid = productid;
            }

            public String getShowtype() {
                return showtype;
            }

            public void setShowtype(String showtype) {
                this.showtype = showtype;
            }

            public long getStarttime() {
                return starttime;
            }

            public void setStarttime(long starttime) {
                this.starttime = starttime;
            }

            public long getEndtime() {
                return endtime;
            }

            public void setEndtime(long endtime) {
                this.endtime = endtime;
            }

            public String getSubindustryName() {
                return subindustryName;
            }

            public void setSubindustryName(String subindustryName) {
                this.subindustryName = subindustryName;
            }

            public String getProductname() {
                return productname;
            }

            public void setProductname(String productname) {
                this.productname = productname;
            }
        }

        /**
         * Holds both productid and productIds as separate strings, plus productname and
         * productname2; nothing here keeps these pairs in step, so each is read on its own.
         */
        public static class KeyListBean implements Serializable {
            /**
             * An int type code; no values are defined or checked here.
             */
            private int type;
            private String productid;
            private String productIds;
            /**
             * publishtime and maturitytime are separate longs; nothing here compares them or
             * checks their order.
             */
            private long publishtime;
            private long maturitytime;
            private String keywords;
            /**
             * A second name string beside productname; nothing here decides which of the two to
             * show.
             */
            private String productname;
            private String productname2;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getProductid() {
                return productid;
            }

            public void setProductid(String productid) {
                this.productid = productid;
            }

            public String getProductIds() {
                return productIds;
            }

            public void setProductIds(String productIds) {
                this.productIds = productIds;
            }

            public long getPublishtime() {
                return publishtime;
            }

            public void setPublishtime(long publishtime) {
                this.publishtime = publishtime;
            }

            public long getMaturitytime() {
                return maturitytime;
            }

            public void setMaturitytime(long maturitytime) {
                this.maturitytime = maturitytime;
            }

            public String getKeywords() {
                return keywords;
            }

            public void setKeywords(String keywords) {
                this.keywords = keywords;
            }

            public String getProductname() {
                return productname;
            }

            public void setProductname(String productname) {
                this.productname = productname;
            }

            public String getProductname2() {
                return productname2;
            }

            public void setProductname2(String productname2) {
                this.productname2 = productname2;
            }
        }

        /**
         * The same time and keyword fields as KeyListBean but without product data, and its kind
         * is a platformType string rather than an int.
         */
        public static class ShopkeyListBean implements Serializable {
            private String platformType;
            private long publishtime;
            private long maturitytime;
            private String keywords;

            public String getPlatformType() {
                return platformType;
            }

            public void setPlatformType(String platformType) {
                this.platformType = platformType;
            }

            public long getPublishtime() {
                return publishtime;
            }

            public void setPublishtime(long publishtime) {
                this.publishtime = publishtime;
            }

            public long getMaturitytime() {
                return maturitytime;
            }

            public void setMaturitytime(long maturitytime) {
                this.maturitytime = maturitytime;
            }

            public String getKeywords() {
                return keywords;
            }

            public void setKeywords(String keywords) {
                this.keywords = keywords;
            }
        }

        /**
         * Here the period is named beginDate and endDate, while other sections use
         * starttime/endtime, publishtime/maturitytime or startTime/endTime, so each accessor pair
         * must be read by its own name.
         */
        public static class AdKeywordPictureBean implements Serializable {
            private String pictureUrl;
            private long beginDate;
            private long endDate;
            private String keywords;

            public String getPictureUrl() {
                return pictureUrl;
            }

            public void setPictureUrl(String pictureUrl) {
                this.pictureUrl = pictureUrl;
            }

            public long getBeginDate() {
                return beginDate;
            }

            public void setBeginDate(long beginDate) {
                this.beginDate = beginDate;
            }

            public long getEndDate() {
                return endDate;
            }

            public void setEndDate(long endDate) {
                this.endDate = endDate;
            }

            public String getKeywords() {
                return keywords;
            }

            public void setKeywords(String keywords) {
                this.keywords = keywords;
            }
        }

        /**
         * typeLevel is a string, not a number, so comparing levels needs parsing first.
         */
        public static class IndexSortBean implements Serializable {
            private long startTime;
            private long endTime;
            private String productTypeName;
            private String typeLevel;

            public long getStartTime() {
                return startTime;
            }

            public void setStartTime(long startTime) {
                this.startTime = startTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public String getProductTypeName() {
                return productTypeName;
            }

            public void setProductTypeName(String productTypeName) {
                this.productTypeName = productTypeName;
            }

            public String getTypeLevel() {
                return typeLevel;
            }

            public void setTypeLevel(String typeLevel) {
                this.typeLevel = typeLevel;
            }
        }

        /**
         * Used for both llb and xllb. It holds only a creation time and an end time, with no flag
         * saying whether the period is active, so a caller must work that out from endTime.
         */
        public static class LlbBean implements Serializable {
            private long createTime;
            private long endTime;

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }
        }

        /**
         * Has no flag of its own, so the holder's only signals are whether shopLicense is null and
         * the value of this long.
         */
        public static class ShopLicenseBean implements Serializable {
            private long maturitytime;

            public long getMaturitytime() {
                return maturitytime;
            }

            public void setMaturitytime(long maturitytime) {
                this.maturitytime = maturitytime;
            }
        }

        /**
         * Unlike the other sections, endTime is a String here, not a long, so it cannot be
         * compared with their times without parsing. vip is a separate flag that nothing ties to
         * endTime.
         */
        public static class EnShopVipBeanBean implements Serializable {
            private boolean vip;
            private String endTime;

            public boolean isVip() {
                return vip;
            }

            public void setVip(boolean vip) {
                this.vip = vip;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }
        }

        /**
         * Carries only an end time as a long; a null yiBrand and an unset endTime of 0 are
         * separate empty cases.
         */
        public static class YiBrandBean implements Serializable {
            private long endTime;

            public long getEndTime() {
                return endTime;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }
        }

        /**
         * Held in a list, so there may be several entries, each with its own expireTime; camera is
         * free text that nothing checks.
         */
        public static class KanDianBaoShopRightListBean implements Serializable {
            private long expireTime;
            private String camera;

            public long getExpireTime() {
                return expireTime;
            }

            public void setExpireTime(long expireTime) {
                this.expireTime = expireTime;
            }

            public String getCamera() {
                return camera;
            }

            public void setCamera(String camera) {
                this.camera = camera;
            }
        }

        /**
         * Wraps a single shopName string; a null shopBean and a null shopName are two separate
         * empty cases for a caller to check.
         */
        public static class ShopBeanBean implements Serializable {
            private String shopName;

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }
        }
    }
}
