/*
 * Wraps one LeaveWordBean beside a boolean flag, both held as set with no checks. The nested
 * record keeps every value as a String: content and reply, product id and picture, contact data
 * (email, mobile, other contacts, link name), expected price and time, product links and a sample
 * picture. Prices and times are never parsed here, so their format is whatever the setter
 * received.
 */
package com.jallatix.letter.bean;

/**
 * Answer with one inquiry letter (leaveWord) and whether it was found (flag).
 */
public class LetterDetailBean {
    private LeaveWordBean leaveWord;
    /**
     * Defaults to false. Nothing here ties it to leaveWord, so leaveWord may be null whatever flag
     * holds.
     */
    private boolean flag;

    public LeaveWordBean getLeaveWord() {
        return leaveWord;
    }

    public void setLeaveWord(LeaveWordBean leaveWord) {
        this.leaveWord = leaveWord;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * A plain holder with no logic; every field starts null and the getters return exactly what
     * the setters stored.
     */
    public static class LeaveWordBean {
        private String productPicture;
        private String content;
        /**
         * Held apart from content, and either may be null on its own.
         */
        private String replyContent;
        private String productId;
        private String email;
        private String mobile;
        private String otherContacts;
        /**
         * Stored as text, not a number, so an empty or non-numeric price is kept unchanged.
         */
        private String expectedPrice;
        private String expectedTime;
        private String productLinks;
        private String linkName;
        private String samplePicture;

        public String getProductPicture() {
            return productPicture;
        }

        public void setProductPicture(String productPicture) {
            this.productPicture = productPicture;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getReplyContent() {
            return replyContent;
        }

        public void setReplyContent(String replyContent) {
            this.replyContent = replyContent;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getOtherContacts() {
            return otherContacts;
        }

        public void setOtherContacts(String otherContacts) {
            this.otherContacts = otherContacts;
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

        public String getProductLinks() {
            return productLinks;
        }

        public void setProductLinks(String productLinks) {
            this.productLinks = productLinks;
        }

        public String getLinkName() {
            return linkName;
        }

        public void setLinkName(String linkName) {
            this.linkName = linkName;
        }

        public String getSamplePicture() {
            return samplePicture;
        }

        public void setSamplePicture(String samplePicture) {
            this.samplePicture = samplePicture;
        }

    }
}
