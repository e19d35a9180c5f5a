/*
 * Describes recommended shops: data keeps a list, and each ListBean pairs one shop summary
 * (RecommShopBoBean) with a list of product entries (RecommProductBoListBean). The shop summary
 * carries its own short list of entries with only a picture, a price and a price type, so each
 * ListBean offers two product lists at different levels of detail. Every class implements
 * Serializable, and the getters return the stored objects and lists themselves rather than copies.
 */
package com.jallatix.index.models;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer bean; fastjson fills the fields through the setters.
 */
public class RecommendShopBean implements Serializable {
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

    public static class DataBean implements Serializable {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One entry of the answer list; its two fields are set independently, so either can be
         * null while the other is present.
         */
        public static class ListBean implements Serializable {
            private RecommShopBoBean recommShopBo;
            private List<RecommProductBoListBean> recommProductBoList;

            public RecommShopBoBean getRecommShopBo() {
                return recommShopBo;
            }

            public void setRecommShopBo(RecommShopBoBean recommShopBo) {
                this.recommShopBo = recommShopBo;
            }

            /**
             * Returns the stored list itself, or null when never set, so callers check before
             * iterating.
             */
            public List<RecommProductBoListBean> getRecommProductBoList() {
                return recommProductBoList;
            }

            public void setRecommProductBoList(List<RecommProductBoListBean> recommProductBoList) {
                this.recommProductBoList = recommProductBoList;
            }

            public static class RecommProductBoListBean implements Serializable {
                /**
                 * Ids are Strings, so matching entries is done with equals.
                 */
                private String id;
                private String title;
                private String picture2;
                private String priceType;
                /**
                 * The price is a String while sellCounts is a long, so the price needs parsing
                 * before arithmetic and may be null.
                 */
                private String sellPrice;
                private String startNum;
                private String metric;
                /**
                 * A long, so it defaults to 0 when unset and needs no parsing, unlike the String
                 * fields beside it.
                 */
                private long sellCounts;
                /**
                 * Repeats a shop name on each product entry; nothing here keeps it equal to the
                 * shopName in RecommShopBoBean.
                 */
                private String shopName;
                /**
                 * An int here but a String in RecommShopBoBean, so comparing the two needs a
                 * conversion.
                 */
                private int credit;
                /**
                 * Two flags kept on the entry itself, false until their setters are called; since
                 * getRecommProductBoList returns the stored list, setting them through it changes
                 * the entry for every holder.
                 */
                private boolean check;
                private boolean animation;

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

                public String getSellPrice() {
                    return sellPrice;
                }

                public void setSellPrice(String sellPrice) {
                    this.sellPrice = sellPrice;
                }

                public String getStartNum() {
                    return startNum;
                }

                public void setStartNum(String startNum) {
                    this.startNum = startNum;
                }

                public String getMetric() {
                    return metric;
                }

                public void setMetric(String metric) {
                    this.metric = metric;
                }

                public long getSellCounts() {
                    return sellCounts;
                }

                public void setSellCounts(long sellCounts) {
                    this.sellCounts = sellCounts;
                }

                public String getShopName() {
                    return shopName;
                }

                public void setShopName(String shopName) {
                    this.shopName = shopName;
                }

                public int getCredit() {
                    return credit;
                }

                public void setCredit(int credit) {
                    this.credit = credit;
                }

                public boolean isCheck() {
                    return check;
                }

                public void setCheck(boolean check) {
                    this.check = check;
                }

                public boolean isAnimation() {
                    return animation;
                }

                public void setAnimation(boolean animation) {
                    this.animation = animation;
                }
            }

            /**
             * Shop summary within a ListBean: name, picture, main product text, credit as a
             * String, and a nested list of small product entries.
             */
            public static class RecommShopBoBean implements Serializable {
                private String shopName;
                /**
                 * A String with no checking here, null until set.
                 */
                private String pictureUrlA;
                private String mainProduct;
                private String credit;
                /**
                 * Each element carries only picture1, price and priceType; for an id, title or
                 * sales count only recommProductBoList holds them.
                 */
                private List<SearchProductByShopBeanListBean> searchProductByShopBeanList;

                public String getShopName() {
                    return shopName;
                }

                public void setShopName(String shopName) {
                    this.shopName = shopName;
                }

                public String getPictureUrlA() {
                    return pictureUrlA;
                }

                public void setPictureUrlA(String pictureUrlA) {
                    this.pictureUrlA = pictureUrlA;
                }

                public String getMainProduct() {
                    return mainProduct;
                }

                public void setMainProduct(String mainProduct) {
                    this.mainProduct = mainProduct;
                }

                public String getCredit() {
                    return credit;
                }

                public void setCredit(String credit) {
                    this.credit = credit;
                }

                public List<SearchProductByShopBeanListBean> getSearchProductByShopBeanList() {
                    return searchProductByShopBeanList;
                }

                public void setSearchProductByShopBeanList(List<SearchProductByShopBeanListBean> searchProductByShopBeanList) {
                    this.searchProductByShopBeanList = searchProductByShopBeanList;
                }

                public static class SearchProductByShopBeanListBean implements Serializable {
                    private String picture1;
                    /**
                     * Named price here but sellPrice in RecommProductBoListBean; both are Strings,
                     * so code handling both kinds must call the matching getter.
                     */
                    private String price;
                    private String priceType;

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

                    public String getPriceType() {
                        return priceType;
                    }

                    public void setPriceType(String priceType) {
                        this.priceType = priceType;
                    }
                }
            }
        }
    }
}
