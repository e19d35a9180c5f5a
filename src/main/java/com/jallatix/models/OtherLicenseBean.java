/*
 * Wraps a list of licence pictures in a data object under the code and message, and each entry
 * pairs an int id with a picture string. Read it as getData().getLicense(); both levels are null
 * until set, and the list is kept as passed, not copied.
 */
package com.jallatix.models;

import java.util.List;

/** The other licence pictures of a shop. */
public class OtherLicenseBean {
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

    public static class DataBean {
        private List<LicenseBean> license;

        public List<LicenseBean> getLicense() {
            return license;
        }

        public void setLicense(List<LicenseBean> license) {
            this.license = license;
        }

        public static class LicenseBean {
            /**
             * An int id that reads 0 when unset.
             */
            private int id;
            private String licenseImg;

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
        }
    }
}
