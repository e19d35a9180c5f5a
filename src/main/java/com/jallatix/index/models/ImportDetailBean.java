/*
 * Nests search results five levels deep: the outer bean has code, message and data; DataBean wraps
 * a ResultBean; ResultBean keeps a count and a list; each ResultlistBean wraps one
 * SearchProductBoBean with an item's id, title, picture, price type and price. Getting a title
 * thus takes getData().getResult().getResultlist().get(i).getSearchProductBo().getTitle(), and
 * every step before the last can return null when its level was never set.
 */
package com.jallatix.index.models;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer bean; fastjson fills the fields through the setters.
 */
public class ImportDetailBean implements Serializable {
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
        /**
         * Adds one extra level with no other fields, so code reading the results must pass through
         * it.
         */
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        public static class ResultBean implements Serializable {
            /**
             * Stays 0 when unset and is stored apart from resultlist, so it need not match the
             * list size.
             */
            private int numfound;
            private List<ResultlistBean> resultlist;

            public int getNumfound() {
                return numfound;
            }

            public void setNumfound(int numfound) {
                this.numfound = numfound;
            }

            public List<ResultlistBean> getResultlist() {
                return resultlist;
            }

            public void setResultlist(List<ResultlistBean> resultlist) {
                this.resultlist = resultlist;
            }

            public static class ResultlistBean implements Serializable {
                /**
                 * Each list element only wraps this one object, so a null here leaves the entry
                 * without any item fields.
                 */
                private SearchProductBoBean searchProductBo;

                public SearchProductBoBean getSearchProductBo() {
                    return searchProductBo;
                }

                public void setSearchProductBo(SearchProductBoBean searchProductBo) {
                    this.searchProductBo = searchProductBo;
                }

                public static class SearchProductBoBean implements Serializable {
                    /**
                     * A long here, while the other item beans in this package set keep their ids
                     * as Strings, so code that mixes them must convert.
                     */
                    private long id;
                    private String title;
                    private String picture1;
                    private String priceType;
                    /**
                     * Price and price type are both Strings; any numeric use needs parsing and a
                     * null check.
                     */
                    private String sellPrice;

                    public long getId() {
                        return id;
                    }

                    public void setId(long id) {
                        this.id = id;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    public String getPicture1() {
                        return picture1;
                    }

                    public void setPicture1(String picture1) {
                        this.picture1 = picture1;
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
                }
            }
        }
    }
}
