/*
 * Holds an album-category response: an int code, a message and a DataBean whose list has one
 * ListBean per album, each with an id, a name and a count. Nothing is computed here. Each getter
 * returns the stored field and each setter overwrites it, so the list a caller gets back is the
 * same object the bean holds.
 */
package com.jallatix.shop.model;

import java.util.List;

public class PhotoCategoryListBean {
    private int code;
    private String message;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * albumId is a String, while countNum is an int that reads 0 until set. Nothing ties
         * countNum to the length of any list.
         */
        public static class ListBean {
            private String albumId;
            private String albumName;
            private int countNum;

            public String getAlbumId() {
                return albumId;
            }

            public void setAlbumId(String albumId) {
                this.albumId = albumId;
            }

            public String getAlbumName() {
                return albumName;
            }

            public void setAlbumName(String albumName) {
                this.albumName = albumName;
            }

            public int getCountNum() {
                return countNum;
            }

            public void setCountNum(int countNum) {
                this.countNum = countNum;
            }
        }
    }
}
