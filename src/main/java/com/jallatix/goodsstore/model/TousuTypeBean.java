package com.jallatix.goodsstore.model;

/**
 * A complaint type or reason: shown name and the value sent; checked marks the reasons ticked
 * on the screen.
 */
public class TousuTypeBean {
    private String name;
    private String value;
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
