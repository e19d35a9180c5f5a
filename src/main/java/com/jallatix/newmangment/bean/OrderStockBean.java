/*
 * Holds stock order limits as text: a minimum quantity, a maximum quantity, a delivery-day count
 * and a unit, and renders them as one sentence. The three quantity and date getters replace null
 * with an empty string and store it, so callers and toString never get null from them. The metric
 * getter has no such fallback.
 */
package com.jallatix.newmangment.bean;

public class OrderStockBean {

    /**
     * These start as empty strings, but either constructor or a setter can put null back, and the
     * getters then turn it into an empty string again.
     */
    private String orderStockMinQuantity = "";
    private String orderStockMaxQuantity = "";
    private String orderStockDeliveryDate = "";
    private String metric;

    public OrderStockBean(){}

    public OrderStockBean(String orderStockMinQuantity, String orderStockMaxQuantity, String orderStockDeliveryDate, String metric) {
        this.orderStockMinQuantity = orderStockMinQuantity;
        this.orderStockMaxQuantity = orderStockMaxQuantity;
        this.orderStockDeliveryDate = orderStockDeliveryDate;
        this.metric = metric;
    }

    public String getMetric() {
        return metric;
    }

    public void setMetric(String metric) {
        this.metric = metric;
    }

    public String getOrderStockMinQuantity() {
        if (orderStockMinQuantity == null) orderStockMinQuantity = "";
        return orderStockMinQuantity;
    }

    public void setOrderStockMinQuantity(String orderStockMinQuantity) {
        this.orderStockMinQuantity = orderStockMinQuantity;
    }

    public String getOrderStockMaxQuantity() {
        if (orderStockMaxQuantity == null) orderStockMaxQuantity = "";
        return orderStockMaxQuantity;
    }

    public void setOrderStockMaxQuantity(String orderStockMaxQuantity) {
        this.orderStockMaxQuantity = orderStockMaxQuantity;
    }

    public String getOrderStockDeliveryDate() {
        if (orderStockDeliveryDate == null) orderStockDeliveryDate = "";
        return orderStockDeliveryDate;
    }

    public void setOrderStockDeliveryDate(String orderStockDeliveryDate) {
        this.orderStockDeliveryDate = orderStockDeliveryDate;
    }

    @Override
    public String toString(){
        // Builds the sentence as: minimum, unit, a fixed phrase, maximum, unit, a comma, the day
        // count and a closing phrase. For example, min "10", max "100", date "3" and metric "箱"
        // give "10箱起订，最多可订100箱，3天内发货".
        return getOrderStockMinQuantity() + getMetric() +  "起订，最多可订" + getOrderStockMaxQuantity() + getMetric() + "，" + getOrderStockDeliveryDate() + "天内发货";
    }
}
