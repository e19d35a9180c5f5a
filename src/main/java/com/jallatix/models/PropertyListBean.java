/*
 * A plain holder for one specification row, with up to three titles, a picture, a chosen count and
 * the count on sale; it has getters and setters only.
 */
package com.jallatix.models;

/** One specification row of the property dialogs: title(s), picture, count chosen and count on sale. */
public class PropertyListBean {
    private String title;
    private String title2;
    private String title3;
    private String imagePic;
    /**
     * A long that starts at 0, and setCount stores any value, negative included.
     */
    private long count;
    /**
     * The on-sale count is text, unlike count, so parse it before comparing.
     */
    private String saleNumber;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public String getTitle3() {
        return title3;
    }

    public void setTitle3(String title3) {
        this.title3 = title3;
    }

    public String getImagePic() {
        return imagePic;
    }

    public void setImagePic(String imagePic) {
        this.imagePic = imagePic;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public String getSaleNumber() {
        return saleNumber;
    }

    public void setSaleNumber(String saleNumber) {
        this.saleNumber = saleNumber;
    }
}
