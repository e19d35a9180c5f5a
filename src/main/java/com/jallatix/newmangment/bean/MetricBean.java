/*
 * Holds a reply listing measuring units: a code, a message, a productCommomUom text and two lists
 * whose rows each carry an id, a cnMetric text, an enMetric text and an int common. The two nested
 * row classes declare identical fields and methods but are distinct types, so a row from one list
 * cannot be placed in the other. Unset lists read as null.
 */
package com.jallatix.newmangment.bean;

import java.util.List;

public class MetricBean {

    private int code;
    /**
     * Plain text kept as set; nothing here checks that it matches any row in either list.
     */
    private String productCommomUom;
    private String message;
    /**
     * The two lists are filled independently, so one may be null or empty while the other has
     * rows.
     */
    private List<ProductSalesUnitMetricList> productSalesUnitMetricList;
    private List<ProductMetricList> productMetricList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getProductCommomUom() {
        return productCommomUom;
    }

    public void setProductCommomUom(String productCommomUom) {
        this.productCommomUom = productCommomUom;
    }

    public List<ProductSalesUnitMetricList> getProductSalesUnitMetricList() {
        return productSalesUnitMetricList;
    }

    public void setProductSalesUnitMetricList(List<ProductSalesUnitMetricList> productSalesUnitMetricList) {
        this.productSalesUnitMetricList = productSalesUnitMetricList;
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

    public static class ProductSalesUnitMetricList {

        private String id;
        private String cnMetric;
        private String enMetric;
        /**
         * An int that reads 0 when unset; no range is enforced on it.
         */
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

    /**
     * Same shape as ProductSalesUnitMetricList, yet a separate type, so code written for one row
     * type will not accept the other without copying fields.
     */
    public static class ProductMetricList {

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
