/*
 * Holds a response for English measurement units: an integer code, a message and a list of
 * ProductMetricList entries, each with an id, two English unit strings and an integer common flag.
 * ProductSalesUnitMetricList has the same shape but carries a Chinese unit name in place of the
 * complex English one; the outer class has no field of that type. Every member is a plain getter
 * or setter with no checks.
 */
package com.jallatix.enmangment.bean;

import java.util.List;

/**
 * 英文版计量单位
 */
public class EnMetricBean {

    private int code;
    private String message;
    /**
     * Stays null until setProductMetricList is called; the getter returns this same list
     * reference, so changes made through it show up here.
     */
    private List<ProductMetricList> productMetricList;


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ProductMetricList> getProductMetricList() {
        return productMetricList;
    }

    public void setProductMetricList(List<ProductMetricList> productMetricList) {
        this.productMetricList = productMetricList;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }



    /**
     * Element type of productMetricList, and the payload type that EnMetricSectionBean wraps for
     * sectioned lists.
     */
    public static class ProductMetricList {

        private String id;
        private String enComplexMetric;
        private String enMetric;
        private int common;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getEnComplexMetric() {
            return enComplexMetric;
        }

        public void setEnComplexMetric(String enComplexMetric) {
            this.enComplexMetric = enComplexMetric;
        }

        public String getEnMetric() {
            return enMetric;
        }

        public void setEnMetric(String enMetric) {
            this.enMetric = enMetric;
        }

        public int getCommon() {
            return common;
        }

        public void setCommon(int common) {
            this.common = common;
        }
    }


    /**
     * Pairs a Chinese unit name with its English one under an id; nothing in the outer class
     * stores a list of these.
     */
    public static class ProductSalesUnitMetricList {

        private String id;
        private String cnMetric;
        private String enMetric;
        private int common;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCnMetric() {
            return cnMetric;
        }

        public void setCnMetric(String cnMetric) {
            this.cnMetric = cnMetric;
        }

        public String getEnMetric() {
            return enMetric;
        }

        public void setEnMetric(String enMetric) {
            this.enMetric = enMetric;
        }

        public int getCommon() {
            return common;
        }

        public void setCommon(int common) {
            this.common = common;
        }
    }
}
