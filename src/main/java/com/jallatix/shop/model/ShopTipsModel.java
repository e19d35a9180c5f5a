/*
 * Holds a shop's tip data: a code and a message wrap a DataBean that pairs three string attributes
 * with a list of IconsBean entries. Each entry is a title, an introduction text and a bigpic image
 * string. All values are plain fields and no method derives or checks anything, so the strings and
 * the list stay null until set.
 */
package com.jallatix.shop.model;

import java.util.List;

public class ShopTipsModel {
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
        private String companyPersonType;
        /**
         * honorIds is a single String despite its plural name. If it needs splitting, that happens
         * outside this class.
         */
        private String honorIds;
        private String integrity;
        private List<IconsBean> icons;

        public String getCompanyPersonType() {
            return companyPersonType;
        }

        public void setCompanyPersonType(String companyPersonType) {
            this.companyPersonType = companyPersonType;
        }

        public String getHonorIds() {
            return honorIds;
        }

        public void setHonorIds(String honorIds) {
            this.honorIds = honorIds;
        }

        public String getIntegrity() {
            return integrity;
        }

        public void setIntegrity(String integrity) {
            this.integrity = integrity;
        }

        /**
         * Returns the stored list itself, so edits made through it change this bean. It is null
         * until setIcons is called.
         */
        public List<IconsBean> getIcons() {
            return icons;
        }

        public void setIcons(List<IconsBean> icons) {
            this.icons = icons;
        }

        public static class IconsBean {
            private String title;
            private String introduction;
            private String bigpic;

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

            public String getBigpic() {
                return bigpic;
            }

            public void setBigpic(String bigpic) {
                this.bigpic = bigpic;
            }
        }
    }
}
