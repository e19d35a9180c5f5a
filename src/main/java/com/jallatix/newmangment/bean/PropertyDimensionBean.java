/*
 * Describes one named dimension with a list of ValuesBean options. Each option holds a property
 * string, a picture string and an ischeck flag, all set and read through plain accessors.
 */
package com.jallatix.newmangment.bean;

import java.util.List;

public class PropertyDimensionBean {
    private String name;
    private List<ValuesBean> values;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ValuesBean> getValues() {
        return values;
    }

    public void setValues(List<ValuesBean> values) {
        this.values = values;
    }

    public static class ValuesBean {
        private String property;
        private String picture;
        /**
         * ischeck defaults to false; its getter is named isIscheck, following the JavaBean
         * is-prefix rule for boolean fields.
         */
        private boolean ischeck;

        public String getProperty() {
            return property;
        }

        public void setProperty(String property) {
            this.property = property;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public boolean isIscheck() {
            return ischeck;
        }

        public void setIscheck(boolean ischeck) {
            this.ischeck = ischeck;
        }
    }
}
