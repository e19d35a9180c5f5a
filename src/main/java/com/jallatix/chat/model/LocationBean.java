/*
 * Carries one data object with a visibility flag, the shop's coordinates, booth, floor, address,
 * id and name, plus the partner's unread state and a blackflag string. Every value but the flag is
 * stored as text, and nothing is checked or converted when set. There is no status code field.
 */
package com.jallatix.chat.model;

/**
 * Answer with a shop's place in the market (coordinates, booth, floor, address) for location messages.
 */
public class LocationBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Defaults to false until set, so a data object built without it reads as not shown.
         */
        private boolean isShow;
        /**
         * Latitude and longitude stay strings, so a caller placing a map point must parse them,
         * for example Double.parseDouble("12.5"), and must handle a null or malformed value, which
         * makes parsing throw.
         */
        private String latitude;
        private String longitude;
        private String boothNo;
        private String floor;
        private String shopAddress;
        private String shopId;
        private String shopName;
        /**
         * The same unread state appears under the same name in EmptyUnreadKeyBean.DataBean.
         */
        private String touserunread;
        private String blackflag;

        /**
         * The getter is named isIsShow and the setter setIsShow because the field itself begins
         * with is; renaming either changes the bean property name derived from them.
         */
        public boolean isIsShow() {
            return isShow;
        }

        public void setIsShow(boolean isShow) {
            this.isShow = isShow;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getBoothNo() {
            return boothNo;
        }

        public void setBoothNo(String boothNo) {
            this.boothNo = boothNo;
        }

        public String getFloor() {
            return floor;
        }

        public void setFloor(String floor) {
            this.floor = floor;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public void setShopAddress(String shopAddress) {
            this.shopAddress = shopAddress;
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

        public String getTouserunread() {
            return touserunread;
        }

        public void setTouserunread(String touserunread) {
            this.touserunread = touserunread;
        }

        public String getBlackflag() {
            return blackflag;
        }

        public void setBlackflag(String blackflag) {
            this.blackflag = blackflag;
        }

    }
}
