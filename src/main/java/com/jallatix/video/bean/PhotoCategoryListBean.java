/*
 * Holds one list of album entries, each a numeric id with a name, behind plain getters and
 * setters. The list is null until set and is returned as the same object, not a copy.
 */
package com.jallatix.video.bean;

import java.util.List;

/** The shop's gallery albums (id and name), to file new pictures and videos under. */
public class PhotoCategoryListBean {
    private List<CategorylistBean> categorylist;

    public List<CategorylistBean> getCategorylist() {
        return categorylist;
    }

    public void setCategorylist(List<CategorylistBean> categorylist) {
        this.categorylist = categorylist;
    }

    public static class CategorylistBean {
        private int id;
        /**
         * Kept exactly as set, with no trimming and no check for an empty name.
         */
        private String alName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAlName() {
            return alName;
        }

        public void setAlName(String alName) {
            this.alName = alName;
        }

    }
}
