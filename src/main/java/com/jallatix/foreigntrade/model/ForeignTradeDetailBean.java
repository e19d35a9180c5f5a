/*
 * Wraps one ServiceApplyBean that holds a post's full detail. The detail covers userId, company,
 * contacter, the contact channels mobile, phone, qq and email, the address, the intro and three
 * picture URLs. Every value is a string kept as given and is null when never set.
 */
package com.jallatix.foreigntrade.model;

/**
 * Detail of one foreign trade service post.
 */
public class ForeignTradeDetailBean {
    /**
     * Null until setServiceApply is called, so a caller should check it before reading any field.
     */
    private ServiceApplyBean serviceApply;

    public ServiceApplyBean getServiceApply() {
        return serviceApply;
    }

    public void setServiceApply(ServiceApplyBean serviceApply) {
        this.serviceApply = serviceApply;
    }

    public static class ServiceApplyBean {
        /**
         * Kept as a string, so comparing it with another id needs equals, not ==.
         */
        private String userId;
        private String company;
        private String contacter;
        /**
         * mobile and phone are separate fields; either may be set without the other.
         */
        private String mobile;
        private String phone;
        /**
         * qq and email are further contact channels, and each is null when not given.
         */
        private String qq;
        private String email;
        private String address;
        private String intro;
        /**
         * The three pictures are separate fields, A, B and C, not a list, so each must be checked
         * for null on its own.
         */
        private String pictureUrlA;
        private String pictureUrlB;
        private String pictureUrlC;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getContacter() {
            return contacter;
        }

        public void setContacter(String contacter) {
            this.contacter = contacter;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getPictureUrlA() {
            return pictureUrlA;
        }

        public void setPictureUrlA(String pictureUrlA) {
            this.pictureUrlA = pictureUrlA;
        }

        public String getPictureUrlB() {
            return pictureUrlB;
        }

        public void setPictureUrlB(String pictureUrlB) {
            this.pictureUrlB = pictureUrlB;
        }

        public String getPictureUrlC() {
            return pictureUrlC;
        }

        public void setPictureUrlC(String pictureUrlC) {
            this.pictureUrlC = pictureUrlC;
        }
    }
}
