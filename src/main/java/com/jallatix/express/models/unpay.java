/*
 * A Serializable pair of an info text and an access flag, with plain getters and setters; until
 * set, they read as null and false.
 */
package com.jallatix.express.models;

import java.io.Serializable;

public class unpay implements Serializable {
    private String info;
    private boolean access;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public boolean isAccess() {
        return access;
    }

    public void setAccess(boolean access) {
        this.access = access;
    }
}
