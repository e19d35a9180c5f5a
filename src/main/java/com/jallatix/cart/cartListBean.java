/*
 * Groups a cart by seller: the top bean keeps a list of groups, each with a seller id, shop name,
 * shop URL id and its own list of CartBean items. Lists are stored as given and are null when
 * never set, so readers check them before iterating.
 */
package com.jallatix.cart;

import java.io.Serializable;
import java.util.List;

/**
 * The cart: its items grouped by shop.
 */
public class cartListBean implements Serializable {
    private List<CartGroupListBean> cartGroupList;

    public List<CartGroupListBean> getCartGroupList() {
        return cartGroupList;
    }

    public void setCartGroupList(List<CartGroupListBean> cartGroupList) {
        this.cartGroupList = cartGroupList;
    }

    /**
     * Serializable like its parent, since serializing the cart writes every group and the items in
     * each.
     */
    public static class CartGroupListBean implements Serializable {
        private String sellerId;
        private String shopName;
        private String shopUrlId;
        private List<CartBean> cartList;

        public String getSellerId() {
            return sellerId;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getShopUrlId() {
            return shopUrlId;
        }

        public void setShopUrlId(String shopUrlId) {
            this.shopUrlId = shopUrlId;
        }

        public List<CartBean> getCartList() {
            return cartList;
        }

        public void setCartList(List<CartBean> cartList) {
            this.cartList = cartList;
        }
    }
}
