package com.jallatix.models;

/**
 * The server's plain answer under the name some screens use (see DefaultResultBean), with the
 * extra value "obj" that some answers carry.
 */
public class DefaultResultModel extends DefaultResultBean {
    private String obj;

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }
}
