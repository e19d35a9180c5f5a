/*
 * Holds a page of ShopListBean entries plus a count of all followed shops. Each entry carries a
 * user id, a shop id, a shop name and an avatar as strings, and each is null when never set.
 */
package com.jallatix.follow.model;

import java.util.List;

/**
 * One page of the shops the user follows; totalCount is the number of all followed shops.
 */
public class FollowBean {
    /**
     * Can exceed shopList.size(), for example 45 shops shown 20 at a time; comparing the two tells
     * whether more pages remain.
     */
    private int totalCount;
    private List<ShopListBean> shopList;

    /**
     * Reads 0 when never set, which matches an empty list.
     */
    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<ShopListBean> getShopList() {
        return shopList;
    }

    public void setShopList(List<ShopListBean> shopList) {
        this.shopList = shopList;
    }

    public static class ShopListBean {
        private String userId;
        private String shopId;
        private String shopName;
        private String avatar;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
