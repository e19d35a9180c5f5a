package com.jallatix.goodsstore.model;

import java.util.List;

/**
 * Count of products in each of a shop's own categories (defineType is the category id).
 */
public class TypeProductsBean {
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
        private List<TypeProductBean> typeProducts;

        public List<TypeProductBean> getTypeProducts() {
            return typeProducts;
        }

        public void setTypeProducts(List<TypeProductBean> typeProducts) {
            this.typeProducts = typeProducts;
        }

        public static class TypeProductBean {
            private int defineType;
            private int productNums;

            public int getDefineType() {
                return defineType;
            }

            public void setDefineType(int defineType) {
                this.defineType = defineType;
            }

            public int getProductNums() {
                return productNums;
            }

            public void setProductNums(int productNums) {
                this.productNums = productNums;
            }
        }
    }
}
