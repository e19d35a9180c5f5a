/*
 * Wraps one SerAppBean that carries every field of a post. These are the company, licensePicture,
 * two sets of three pictures (Sa, Sb, Sc and A, B, C), the contact channels, the province, city
 * and district ids, the address and the intro. Every value is a string kept as given and is null
 * when never set. A form filled from it must therefore handle null before showing any field.
 */
package com.jallatix.foreigntrade.model;

/**
 * A post of the user's, loaded for editing on the send screen.
 */
public class ForrignTradeEditBean {
    /**
     * Null until setSerApp is called; check it before filling the form.
     */
    private SerAppBean serApp;

    public SerAppBean getSerApp() {
        return serApp;
    }

    public void setSerApp(SerAppBean serApp) {
        this.serApp = serApp;
    }

    public static class SerAppBean {
        private String company;
        /**
         * A single picture field, separate from both picture sets below.
         */
        private String licensePicture;
        /**
         * Sa, Sb and Sc are three separate fields, not a list, and each may be null on its own.
         */
        private String pictureUrlSa;
        private String pictureUrlSb;
        private String pictureUrlSc;
        /**
         * A, B and C form a second set of three, kept apart from Sa, Sb and Sc; this class does
         * not pair them.
         */
        private String pictureUrlA;
        private String pictureUrlB;
        private String pictureUrlC;
        private String contacter;
        private String mobile;
        private String phone;
        private String qq;
        private String email;
        /** province id */
        private String state;
        /** city id */
        private String city;
        /** district id */
        private String district;
        /**
         * The address text is held apart from the three region ids above, and nothing here joins
         * them.
         */
        private String address;
        private String intro;

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getLicensePicture() {
            return licensePicture;
        }

        public void setLicensePicture(String licensePicture) {
            this.licensePicture = licensePicture;
        }

        public String getPictureUrlSa() {
            return pictureUrlSa;
        }

        public void setPictureUrlSa(String pictureUrlSa) {
            this.pictureUrlSa = pictureUrlSa;
        }

        public String getPictureUrlSb() {
            return pictureUrlSb;
        }

        public void setPictureUrlSb(String pictureUrlSb) {
            this.pictureUrlSb = pictureUrlSb;
        }

        public String getPictureUrlSc() {
            return pictureUrlSc;
        }

        public void setPictureUrlSc(String pictureUrlSc) {
            this.pictureUrlSc = pictureUrlSc;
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

        public String getContacter() {
            return contacter;
        }

        public void setContacter(String contacter) {
            this.contacter = contacter;
        }

        /**
         * mobile, phone, qq and email are separate strings, and any of them may be null without
         * the others.
         */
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

        /**
         * The three region ids are independent strings; nothing here checks that the city lies in
         * the province or the district in the city.
         */
        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * Returned as given, with no trimming or length limit.
         */
        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }
    }
}
