/*
 * Holds a single reason string in a Serializable class with a plain getter and setter.
 */
package com.jallatix.refund.model;

import java.io.Serializable;

public class ReasonBean implements Serializable {
    private String reason;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
