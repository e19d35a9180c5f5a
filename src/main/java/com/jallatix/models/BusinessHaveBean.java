/*
 * Wraps one licence check in three levels: the code and message, a data object, and the
 * verification record with id, picture, number, time, memo, reason, representative and state. The
 * record is read through getData().getShopLicenseVerification(), and either call can return null
 * when never set, so screens must check both before reading fields. Every record value except the
 * id is a String, so nothing is parsed here and no types are checked.
 */
package com.jallatix.models;

/** The shop business-licence check: its state, number, picture and reason. */
public class BusinessHaveBean {
    private int code;
    private String message;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A middle level whose only field is the verification record.
     */
    public static class DataBean {
        private ShopLicenseVerificationBean shopLicenseVerification;

        public ShopLicenseVerificationBean getShopLicenseVerification() {
            return shopLicenseVerification;
        }

        public void setShopLicenseVerification(ShopLicenseVerificationBean shopLicenseVerification) {
            this.shopLicenseVerification = shopLicenseVerification;
        }

        public static class ShopLicenseVerificationBean {
            /**
             * An int id that reads 0 when unset.
             */
            private int id;
            private String licenseImg;
            private String licenseNo;
            /**
             * The time is kept as text, and no format is enforced here.
             */
            private String licenseTime;
            private String memo;
            /**
             * Reason and memo are separate free-text fields, and both are null until set.
             */
            private String reason;
            private String representative;
            /**
             * The state is text, and nothing here limits its values, so compare it against exact
             * strings.
             */
            private String status;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getLicenseImg() {
                return licenseImg;
            }

            public void setLicenseImg(String licenseImg) {
                this.licenseImg = licenseImg;
            }

            public String getLicenseNo() {
                return licenseNo;
            }

            public void setLicenseNo(String licenseNo) {
                this.licenseNo = licenseNo;
            }

            public String getLicenseTime() {
                return licenseTime;
            }

            public void setLicenseTime(String licenseTime) {
                this.licenseTime = licenseTime;
            }

            public String getMemo() {
                return memo;
            }

            public void setMemo(String memo) {
                this.memo = memo;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public String getRepresentative() {
                return representative;
            }

            public void setRepresentative(String representative) {
                this.representative = representative;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
