package com.jallatix.jingzhen.bean;

public class ShiXinDetailBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String time;
        private String editor;
        private String orign;
        private String viewsnum;
        private String content;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getEditor() {
            return editor;
        }

        public void setEditor(String editor) {
            this.editor = editor;
        }

        public String getOrign() {
            return orign;
        }

        public void setOrign(String orign) {
            this.orign = orign;
        }

        public String getViewsnum() {
            return viewsnum;
        }

        public void setViewsnum(String viewsnum) {
            this.viewsnum = viewsnum;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
