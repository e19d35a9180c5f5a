package com.jallatix.goodsstore.model;

/**
 * Answer of product/prohibitedAreas.htm: the areas a seller does not deliver to, as readable text.
 */
public class ProhibitedAreasBean {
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
        private String prohibitedAreasTransform;

        public String getProhibitedAreasTransform() {
            return prohibitedAreasTransform;
        }

        public void setProhibitedAreasTransform(String prohibitedAreasTransform) {
            this.prohibitedAreasTransform = prohibitedAreasTransform;
        }
    }
}
