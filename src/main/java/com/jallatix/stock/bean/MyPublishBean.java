/*
 * Holds a page of a user's posts: code and message, then a data part with a total and a list of
 * entries. Each entry carries an id, a type, a title and an introduction, a review field with a
 * reason, a stick flag, a long creation time and nine picture fields. The class has getters and
 * setters only, with no checks or conversions, so every consumer must handle null strings and a
 * zero time itself.
 */
package com.jallatix.stock.bean;

import java.util.List;

/**
 * Answer of the user's published stock and purchase posts.
 */
public class MyPublishBean {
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
        /**
         * A separate count; nothing here ties it to the size of list.
         */
        private int total;
        /**
         * Null until set, so a caller must check it before iterating.
         */
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String id;
            /**
             * A string; this class does not map its values to any kind of post.
             */
            private String type;
            private String title;
            private String introduction;
            /**
             * The review field and reason are both plain strings, and no value of either is
             * checked here.
             */
            private String isaduit;
            private String reason;
            /**
             * A string, not a boolean, so callers compare it as text.
             */
            private String stickFlag;
            /**
             * A long that reads as 0 when never set, unlike the string times in CommentList.
             */
            private long creatTime;
            /**
             * Nine separate fields, picture and then picture2 to picture9, rather than a list; a
             * caller collecting them must read each getter in turn and skip the null ones.
             */
            private String picture;
            private String picture2;
            private String picture3;
            private String picture4;
            private String picture5;
            private String picture6;
            private String picture7;
            private String picture8;
            private String picture9;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getIntroduction() {
                return introduction;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }

            public String getIsaduit() {
                return isaduit;
            }

            public void setIsaduit(String isaduit) {
                this.isaduit = isaduit;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public String getStickFlag() {
                return stickFlag;
            }

            public void setStickFlag(String stickFlag) {
                this.stickFlag = stickFlag;
            }

            public long getCreatTime() {
                return creatTime;
            }

            public void setCreatTime(long creatTime) {
                this.creatTime = creatTime;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public String getPicture2() {
                return picture2;
            }

            public void setPicture2(String picture2) {
                this.picture2 = picture2;
            }

            public String getPicture3() {
                return picture3;
            }

            public void setPicture3(String picture3) {
                this.picture3 = picture3;
            }

            public String getPicture4() {
                return picture4;
            }

            public void setPicture4(String picture4) {
                this.picture4 = picture4;
            }

            public String getPicture5() {
                return picture5;
            }

            public void setPicture5(String picture5) {
                this.picture5 = picture5;
            }

            public String getPicture6() {
                return picture6;
            }

            public void setPicture6(String picture6) {
                this.picture6 = picture6;
            }

            public String getPicture7() {
                return picture7;
            }

            public void setPicture7(String picture7) {
                this.picture7 = picture7;
            }

            public String getPicture8() {
                return picture8;
            }

            public void setPicture8(String picture8) {
                this.picture8 = picture8;
            }

            public String getPicture9() {
                return picture9;
            }

            /**
             * The last of the nine slots; there is no tenth field, so a tenth picture has nowhere
             * to go.
             */
            public void setPicture9(String picture9) {
                this.picture9 = picture9;
            }
        }
    }
}
