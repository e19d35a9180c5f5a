/*
 * Wraps one hzshop object of string settings split by platform: for Android and for iOS alike, a
 * type, a version and three numbered html values. Every field is a String read and written through
 * a plain getter and setter with no conversion. Any field absent from the source therefore stays
 * null, and callers must check it before use.
 */
package com.jallatix.index.model;

public class StartWindowBean {


    /**
     * Null until setHzshop is called; getHzshop does not create a default.
     */
    private HzshopBean hzshop;

    public HzshopBean getHzshop() {
        return hzshop;
    }

    public void setHzshop(HzshopBean hzshop) {
        this.hzshop = hzshop;
    }

    public static class HzshopBean {

        /**
         * The iOS and Android groups mirror each other field for field, so a platform's type,
         * version and html values are read from its own group.
         */
        private String type_ios;
        private String type_android;
        private String version_android;
        /**
         * The html values are numbered 1 to 3 rather than held in a list, so a fourth one needs a
         * new field plus its getter and setter.
         */
        private String html_android_1;
        private String html_android_2;
        private String html_android_3;
        /**
         * Versions are kept as text, so a plain string comparison would order "10" before "9".
         */
        private String version_ios;
        private String html_ios_1;
        private String html_ios_2;
        private String html_ios_3;

        public String getHtml_android_1() {
            return html_android_1;
        }

        public void setHtml_android_1(String html_android_1) {
            this.html_android_1 = html_android_1;
        }

        public String getHtml_android_2() {
            return html_android_2;
        }

        public void setHtml_android_2(String html_android_2) {
            this.html_android_2 = html_android_2;
        }

        public String getHtml_android_3() {
            return html_android_3;
        }

        public void setHtml_android_3(String html_android_3) {
            this.html_android_3 = html_android_3;
        }

        public String getHtml_ios_1() {
            return html_ios_1;
        }

        public void setHtml_ios_1(String html_ios_1) {
            this.html_ios_1 = html_ios_1;
        }

        public String getHtml_ios_2() {
            return html_ios_2;
        }

        public void setHtml_ios_2(String html_ios_2) {
            this.html_ios_2 = html_ios_2;
        }

        public String getHtml_ios_3() {
            return html_ios_3;
        }

        public void setHtml_ios_3(String html_ios_3) {
            this.html_ios_3 = html_ios_3;
        }

        public String getType_ios() {
            return type_ios;
        }

        public void setType_ios(String type_ios) {
            this.type_ios = type_ios;
        }

        public String getType_android() {
            return type_android;
        }

        public void setType_android(String type_android) {
            this.type_android = type_android;
        }

        public String getVersion_android() {
            return version_android;
        }

        public void setVersion_android(String version_android) {
            this.version_android = version_android;
        }

        public String getVersion_ios() {
            return version_ios;
        }

        public void setVersion_ios(String version_ios) {
            this.version_ios = version_ios;
        }

    }
}
