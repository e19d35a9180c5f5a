/*
 * Wraps one request-for-quotation response. code and message report the outcome, and buyerPurchase
 * carries the request itself: title, text, quantity and unit, contact channels, destination,
 * expected price and time, pictures and a shop link. Every detail field is a String, including the
 * quantity, price and times, so nothing here is parsed or checked. Check code before reading the
 * request.
 */
package com.jallatix.enyiwugou.Model;

/**
 * One buyer's request for quotation (RFQ); code 0 is success, otherwise message tells why.
 */
public class RFQDetailBean {
    /**
     * A field that was never set also reads 0, the same value as success, so 0 alone does not
     * prove that a response was filled in.
     */
    private int code;
    private String message;
    /**
     * Stays null until it is set, so a failed response can leave it null. Check code before
     * calling its getters.
     */
    private BuyerPurchaseBean buyerPurchase;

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

    public BuyerPurchaseBean getBuyerPurchase() {
        return buyerPurchase;
    }

    public void setBuyerPurchase(BuyerPurchaseBean buyerPurchase) {
        this.buyerPurchase = buyerPurchase;
    }

    /**
     * The full request as one flat record. Contact comes through separate fields (linkName,
     * linkEmail, linkMobile, whatsApp and otherContacts), and this class requires none of them.
     */
    public static class BuyerPurchaseBean {
        private String id;
        /**
         * The owner's id, held as text like the request id.
         */
        private String userId;
        private String title;
        private String introduction;
        /**
         * The quantity, kept as text. Read it together with unit, and parse it before any
         * arithmetic.
         */
        private String requirenum;
        private String unit;
        /** yyyyMMddHHmmss */
        private String createTime;
        /**
         * Held beside picture, picture2 and picture3. This class does not tie firstPicture to any
         * of them.
         */
        private String firstPicture;
        private String picture;
        private String picture2;
        private String picture3;
        /**
         * The contact channels are independent Strings, and any one of them may be unset and null.
         */
        private String linkName;
        private String linkEmail;
        private String linkMobile;
        private String whatsApp;
        /**
         * The destination as text.
         */
        private String shipTo;
        /**
         * Free text, as is expectedTime. Unlike createTime, they have no fixed format here.
         */
        private String expectedPrice;
        private String expectedTime;
        private String otherContacts;
        /**
         * Text. This class does not validate it as a link.
         */
        private String shopLink;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getRequirenum() {
            return requirenum;
        }

        public void setRequirenum(String requirenum) {
            this.requirenum = requirenum;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getFirstPicture() {
            return firstPicture;
        }

        public void setFirstPicture(String firstPicture) {
            this.firstPicture = firstPicture;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getPicture2() {
            return picture2;
        }

        public void setPicture2(String picture2) {
            this.picture2 = picture2;
        }

        public String getPicture3() {
            return picture3;
        }

        public void setPicture3(String picture3) {
            this.picture3 = picture3;
        }

        public String getLinkName() {
            return linkName;
        }

        public void setLinkName(String linkName) {
            this.linkName = linkName;
        }

        public String getLinkEmail() {
            return linkEmail;
        }

        public void setLinkEmail(String linkEmail) {
            this.linkEmail = linkEmail;
        }

        public String getLinkMobile() {
            return linkMobile;
        }

        public void setLinkMobile(String linkMobile) {
            this.linkMobile = linkMobile;
        }

        public String getWhatsApp() {
            return whatsApp;
        }

        public void setWhatsApp(String whatsApp) {
            this.whatsApp = whatsApp;
        }

        public String getShipTo() {
            return shipTo;
        }

        public void setShipTo(String shipTo) {
            this.shipTo = shipTo;
        }

        public String getExpectedPrice() {
            return expectedPrice;
        }

        public void setExpectedPrice(String expectedPrice) {
            this.expectedPrice = expectedPrice;
        }

        public String getExpectedTime() {
            return expectedTime;
        }

        public void setExpectedTime(String expectedTime) {
            this.expectedTime = expectedTime;
        }

        public String getOtherContacts() {
            return otherContacts;
        }

        public void setOtherContacts(String otherContacts) {
            this.otherContacts = otherContacts;
        }

        public String getShopLink() {
            return shopLink;
        }

        public void setShopLink(String shopLink) {
            this.shopLink = shopLink;
        }
    }
}
