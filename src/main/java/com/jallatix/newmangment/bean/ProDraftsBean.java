/*
 * Holds a code and message together with one page of draft entries. total is a separate int, and
 * common is the list of Common entries, each with an id, title, picture and createTime.
 */
package com.jallatix.newmangment.bean;

import java.util.List;

public class ProDraftsBean {
    private int code;
    private String message;
    /**
     * total is stored as given and is not computed from common, so it may differ from
     * common.size().
     */
    private int total;
    private List<Common> common;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Common> getCommon() {
        return common;
    }

    public void setCommon(List<Common> common) {
        this.common = common;
    }

    public static class Common {
        /**
         * id is a boxed Long and can be null; assigning a null id to a primitive long throws
         * NullPointerException.
         */
        private Long id;
        private String title;
        private String picture;
        /**
         * createTime is a primitive long, so an unset value reads 0 rather than null.
         */
        private long createTime;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
