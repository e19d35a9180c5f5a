/*
 * Holds the cross-border tag answer as a status code and message plus a DataBean wrapping the tag
 * list. Each TagListBean pairs an id with the tag's shown name, stored through plain getters and
 * setters.
 */
package com.jallatix.jupianyi;

import java.util.List;

/**
 * Answer of the cross-border tag request: the tags shown as tabs.
 */
public class KuaiJingBean {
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
         * Null until set; a caller must check it before iterating.
         */
        private List<TagListBean> tagList;

        public List<TagListBean> getTagList() {
            return tagList;
        }

        public void setTagList(List<TagListBean> tagList) {
            this.tagList = tagList;
        }

        /**
         * One tag, with id and tagname kept as separate strings and no link enforced between them.
         */
        public static class TagListBean {
            private String id;
            private String tagname;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTagname() {
                return tagname;
            }

            public void setTagname(String tagname) {
                this.tagname = tagname;
            }
        }
    }
}
