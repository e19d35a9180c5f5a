/*
 * Holds a string list in shopIdstrue and a success flag, exposed by plain getters and setters that
 * store the given list reference as is.
 */
package com.jallatix.models;

import java.util.List;

public class BrandFlagBean {
    private List<String> shopIdstrue;
    private boolean success;

    public List<String> getShopIdstrue() {
        return shopIdstrue;
    }

    public void setShopIdstrue(List<String> shopIdstrue) {
        this.shopIdstrue = shopIdstrue;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
