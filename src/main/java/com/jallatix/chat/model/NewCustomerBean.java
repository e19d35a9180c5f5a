/*
 * Holds a status code and a data object with two staff entries, kefuA and kefuB. Both nested
 * classes have the same five string fields: real name, contact phone, login name, work photo and
 * yiwugouuserid. Yet they are separate types, so code handling both must treat them one at a time
 * or copy between them. Either entry stays null if it was never set.
 */
package com.jallatix.chat.model;

/**
 * Answer with the two service staff (kefuA, kefuB) assigned to the user.
 */
public class NewCustomerBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * kefuA and kefuB are independent; setting one leaves the other as it was, so a caller
         * that needs both must check each for null.
         */
        private KefuABean kefuA;
        private KefuBBean kefuB;

        public KefuABean getKefuA() {
            return kefuA;
        }

        public void setKefuA(KefuABean kefuA) {
            this.kefuA = kefuA;
        }

        public KefuBBean getKefuB() {
            return kefuB;
        }

        public void setKefuB(KefuBBean kefuB) {
            this.kefuB = kefuB;
        }

        /**
         * KefuABean and KefuBBean share no supertype, so a method written for one cannot take the
         * other. A change to one field list has to be made in both classes to keep them matching.
         */
        public static class KefuABean {
            private String realName;
            private String contactTel;
            private String loginName;
            private String workphoto;
            /**
             * The yiwugouuserid is kept as text like the other fields, so two ids must be compared
             * with equals, not ==.
             */
            private String yiwugouuserid;

            public String getRealName() {
                return realName;
            }

            public void setRealName(String realName) {
                this.realName = realName;
            }

            public String getContactTel() {
                return contactTel;
            }

            public void setContactTel(String contactTel) {
                this.contactTel = contactTel;
            }

            public String getLoginName() {
                return loginName;
            }

            public void setLoginName(String loginName) {
                this.loginName = loginName;
            }

            public String getWorkphoto() {
                return workphoto;
            }

            public void setWorkphoto(String workphoto) {
                this.workphoto = workphoto;
            }

            public String getYiwugouuserid() {
                return yiwugouuserid;
            }

            public void setYiwugouuserid(String yiwugouuserid) {
                this.yiwugouuserid = yiwugouuserid;
            }

        }

        /**
         * Mirrors KefuABean field for field.
         */
        public static class KefuBBean {
            private String realName;
            private String contactTel;
            private String loginName;
            private String workphoto;
            private String yiwugouuserid;

            public String getRealName() {
                return realName;
            }

            public void setRealName(String realName) {
                this.realName = realName;
            }

            public String getContactTel() {
                return contactTel;
            }

            public void setContactTel(String contactTel) {
                this.contactTel = contactTel;
            }

            public String getLoginName() {
                return loginName;
            }

            public void setLoginName(String loginName) {
                this.loginName = loginName;
            }

            public String getWorkphoto() {
                return workphoto;
            }

            public void setWorkphoto(String workphoto) {
                this.workphoto = workphoto;
            }

            public String getYiwugouuserid() {
                return yiwugouuserid;
            }

            public void setYiwugouuserid(String yiwugouuserid) {
                this.yiwugouuserid = yiwugouuserid;
            }

        }
    }
}
