/*
 * Holds one exposure-list response as nested plain objects. The top level carries an int code, a
 * message string and a data object. Data wraps an exposurePager, and the pager holds a total count
 * and a list of entries. Each entry is a set of text fields plus a timestamp, a comment count and
 * ids. Every type here is only fields with a getter and setter, with no checks or conversion, so a
 * caller reads exactly what was last stored. A field never set keeps the Java default: null for
 * objects and lists, 0 for int and long.
 */
package com.jallatix.exposure.models;

import java.util.List;

public class ExposureAlbum {
    /**
     * Starts at 0 when never set, so a caller cannot tell an unset code from a stored 0.
     */
    private int code;
    private String message;
    /**
     * Null until set, so a caller has to check it before reaching exposurePager.
     */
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
        private ExposurePagerBean exposurePager;

        public ExposurePagerBean getExposurePager() {
            return exposurePager;
        }

        public void setExposurePager(ExposurePagerBean exposurePager) {
            this.exposurePager = exposurePager;
        }

        public static class ExposurePagerBean {
            /**
             * Kept apart from datas and never computed from it, so the two can disagree, for
             * example total 25 while datas holds 10 entries.
             */
            private int total;
            private List<DatasBean> datas;

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            /**
             * Returns the stored list itself, or null if it was never set; changes made through it
             * show in this pager.
             */
            public List<DatasBean> getDatas() {
                return datas;
            }

            public void setDatas(List<DatasBean> datas) {
                this.datas = datas;
            }

            public static class DatasBean {
                private String title;
                private String exposedName;
                private String petName;
                private String exposedPhone;
                private String exposedCompany;
                /**
                 * A String field, not an Android Context.
                 */
                private String context;
                /**
                 * Held as a plain long number; no unit or format is applied here.
                 */
                private long updateTime;
                private String userName;
                private int commentCount;
                private String id;
                private String userId;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getExposedName() {
                    return exposedName;
                }

                public void setExposedName(String exposedName) {
                    this.exposedName = exposedName;
                }

                public String getPetName() {
                    return petName;
                }

                public void setPetName(String petName) {
                    this.petName = petName;
                }

                public String getExposedPhone() {
                    return exposedPhone;
                }

                public void setExposedPhone(String exposedPhone) {
                    this.exposedPhone = exposedPhone;
                }

                public String getExposedCompany() {
                    return exposedCompany;
                }

                public void setExposedCompany(String exposedCompany) {
                    this.exposedCompany = exposedCompany;
                }

                public String getContext() {
                    return context;
                }

                public void setContext(String context) {
                    this.context = context;
                }

                public long getUpdateTime() {
                    return updateTime;
                }

                public void setUpdateTime(long updateTime) {
                    this.updateTime = updateTime;
                }

                public String getUserName() {
                    return userName;
                }

                public void setUserName(String userName) {
                    this.userName = userName;
                }

                public int getCommentCount() {
                    return commentCount;
                }

                public void setCommentCount(int commentCount) {
                    this.commentCount = commentCount;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getUserId() {
                    return userId;
                }

                public void setUserId(String userId) {
                    this.userId = userId;
                }
            }
        }
    }
}
