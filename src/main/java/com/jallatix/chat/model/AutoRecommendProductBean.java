/*
 * Holds a parsed list of recommended products. The outer class only wraps the aiThinkProduct
 * array, and CommonBean holds one product's id, introduction, picture, price and title, all kept
 * as strings.
 */
package com.jallatix.chat.model;

import java.util.List;

/**
 * Products the assistant recommends in a chat (aiThinkProduct), each with title, picture and price.
 */
public class AutoRecommendProductBean {
    /**
     * Has no default value, so it stays null unless setAiThinkProduct is called or a parser fills
     * it.
     */
    private List<CommonBean> aiThinkProduct;

    public List<CommonBean> getAiThinkProduct() {
        return aiThinkProduct;
    }

    public void setAiThinkProduct(List<CommonBean> aiThinkProduct) {
        this.aiThinkProduct = aiThinkProduct;
    }

    public static class CommonBean {
        private String id;
        private String introduce;
        private String picture;
        /**
         * A string, not a number, so any formatting is kept as received and nothing here does
         * arithmetic on it.
         */
        private String price;
        private String title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }
}
