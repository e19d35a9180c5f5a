/*
 * Holds a response made of a numeric code, a message and the id of a newly created product.
 * Setters fill it and getters read it back, and none of the accessors change any value.
 */
package com.jallatix.newmangment.bean;

public class NewProductBean {

    private int code;
    private String message;
    private String newProductId;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getNewProductId() {
        return newProductId;
    }

    public void setNewProductId(String newProductId) {
        this.newProductId = newProductId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
