/*
 * Holds one page of shop photos: a code and a message at the top, then a DataBean with a total and
 * a list of PicturesBean entries. The total and the list are stored separately, so nothing here
 * keeps the total equal to the list size. Getters hand back the stored references and setters
 * replace them without copying.
 */
package com.jallatix.shop.model;

import java.util.List;

public class ShopPhotoListBean {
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
        private int total;
        private List<PicturesBean> pictures;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<PicturesBean> getPictures() {
            return pictures;
        }

        public void setPictures(List<PicturesBean> pictures) {
            this.pictures = pictures;
        }

        /**
         * Each picture has two image strings, picUrl and img, plus a name and a String id. Which
         * of the two images a screen shows is decided outside this class.
         */
        public static class PicturesBean {
            private String id;
            private String picUrl;
            /**
             * uploadTime is a long and reads 0 if it is never set, so a real 0 cannot be told
             * apart from a missing value.
             */
            private long uploadTime;
            private String name;
            private String img;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

            public long getUploadTime() {
                return uploadTime;
            }

            public void setUploadTime(long uploadTime) {
                this.uploadTime = uploadTime;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }
        }
    }
}
