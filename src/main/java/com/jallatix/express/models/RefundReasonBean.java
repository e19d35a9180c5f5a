/*
 * Pairs a reason string with a checked flag; the flag starts false and changes only through
 * setChecked.
 */
package com.jallatix.express.models;

import java.io.Serializable;

public class RefundReasonBean implements Serializable {
    private boolean checked;
    private String reason;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
