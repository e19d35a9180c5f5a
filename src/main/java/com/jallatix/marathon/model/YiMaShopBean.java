/*
 * Holds one page of shop products and the product total across all pages. It is paged the same way
 * as MaraYimaInfoBean, with a total count and a datas list. Every product field is a String.
 */
package com.jallatix.marathon.model;

import java.io.Serializable;
import java.util.List;

/** A page of the marathon shop's products (prices in fen) and their total. */
public class YiMaShopBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * The total across all pages; compare it with the number of products already loaded to
         * decide whether another page exists.
         */
        private int total;
        private List<DatasBean> datas;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<DatasBean> getDatas() {
            return datas;
        }

        public void setDatas(List<DatasBean> datas) {
            this.datas = datas;
        }

        public static class DatasBean implements Serializable {
            /**
             * A String, unlike the int ids in the marathon classes, so pass it on as text.
             */
            private String productId;
            private String productPic;
            private String productTitle;
            /**
             * Text, not a number. Any arithmetic needs parsing first: Integer.parseInt("1990")
             * gives 1990, while null or non-numeric text throws NumberFormatException, so guard
             * the call when converting for display.
             */
            private String productSalePrice;

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public String getProductPic() {
                return productPic;
            }

            public void setProductPic(String productPic) {
                this.productPic = productPic;
            }

            public String getProductTitle() {
                return productTitle;
            }

            public void setProductTitle(String productTitle) {
                this.productTitle = productTitle;
            }

            public String getProductSalePrice() {
                return productSalePrice;
            }

            public void setProductSalePrice(String productSalePrice) {
                this.productSalePrice = productSalePrice;
            }

        }
    }
}
