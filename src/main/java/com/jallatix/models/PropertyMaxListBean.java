/*
 * Groups second-level rows under one title and picture, together with a total count.
 */
package com.jallatix.models;

import java.util.List;

/** A first-level specification with its second-level rows and their total count. */
public class PropertyMaxListBean {
    private String title;
    private String imagePic;
    /**
     * Stored on its own and not summed from the rows' counts here, so whoever changes a row's
     * count must update it as well.
     */
    private long allCount;
    /**
     * Null until set, and the list passed in is kept itself.
     */
    private List<PropertyListBean> propertyListBean;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImagePic() {
        return imagePic;
    }

    public void setImagePic(String imagePic) {
        this.imagePic = imagePic;
    }

    public long getAllCount() {
        return allCount;
    }

    public void setAllCount(long allCount) {
        this.allCount = allCount;
    }

    public List<PropertyListBean> getPropertyListBean() {
        return propertyListBean;
    }

    public void setPropertyListBean(List<PropertyListBean> propertyListBean) {
        this.propertyListBean = propertyListBean;
    }
}
