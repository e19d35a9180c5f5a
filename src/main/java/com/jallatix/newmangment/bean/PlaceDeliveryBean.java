/*
 * Carries a code, a message, one placeOfDelivery string and a list of productCommomAddress
 * strings. Each is exposed through a plain getter and setter, with no validation or copying.
 */
package com.jallatix.newmangment.bean;

import java.util.List;

public class PlaceDeliveryBean {
    private int code;
    private String message;
    private String placeOfDelivery;
    /**
     * getProductCommomAddress returns this same list object, so changes made through it show up in
     * the bean; it is null until set.
     */
    private List<String> productCommomAddress;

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

    public String getPlaceOfDelivery() {
        return placeOfDelivery;
    }

    public void setPlaceOfDelivery(String placeOfDelivery) {
        this.placeOfDelivery = placeOfDelivery;
    }

    public List<String> getProductCommomAddress() {
        return productCommomAddress;
    }

    public void setProductCommomAddress(List<String> productCommomAddress) {
        this.productCommomAddress = productCommomAddress;
    }
}
