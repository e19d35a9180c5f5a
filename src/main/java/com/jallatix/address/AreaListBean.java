/*
 * A serializable holder for one area entry: its id, its level, its parent area id, the chaname and
 * enname labels, a market code and a check flag. The two name getters never return null, and
 * reading them can write a fallback value into the bean. PinyinComparator sorts these beans by
 * name.
 */
package com.jallatix.address;

import java.io.Serializable;

public class AreaListBean implements Serializable {

    private boolean check;
    private int areaid;
    private int arealev;
    private String chaname;
    private String enname;
    private Object marketCode;
    private int parentarea;


    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getAreaid() {
        return areaid;
    }

    public void setAreaid(int areaid) {
        this.areaid = areaid;
    }

    public int getArealev() {
        return arealev;
    }

    public void setArealev(int arealev) {
        this.arealev = arealev;
    }

    /**
     * A null chaname takes getEnname()'s value, which is "*" when enname is null too. Both
     * fallbacks are stored in the fields, so a later setEnname leaves chaname unchanged.
     */
    public String getChaname() {
        if (chaname == null) {
            chaname = getEnname();
        }
        return chaname;
    }

    public void setChaname(String chaname) {
        this.chaname = chaname;
    }

    public String getEnname() {
        if (enname == null) {
            enname = "*";
        }
        return enname;
    }

    public void setEnname(String enname) {
        this.enname = enname;
    }

    public Object getMarketCode() {
        return marketCode;
    }

    public void setMarketCode(Object marketCode) {
        this.marketCode = marketCode;
    }

    public int getParentarea() {
        return parentarea;
    }

    public void setParentarea(int parentarea) {
        this.parentarea = parentarea;
    }
}
