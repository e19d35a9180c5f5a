package com.jallatix.goodsstore.model;

/**
 * One chosen property option (or SKU) of the product detail screen: the property text, its
 * picture and the count entered for it, kept as text as the count field holds it.
 */
public class CartProperty {
    private String value;
    private String pic;
    private String count;

    public CartProperty(String value, String pic, String count) {
        this.value = value;
        this.pic = pic;
        this.count = count;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
