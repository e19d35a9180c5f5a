/*
 * Holds a shop's VIP level list inside a response envelope: an int code and a message beside a
 * DataBean, whose list carries one LevelListBean per level. Nothing is parsed or checked here;
 * values come in through the setters and go out through the getters unchanged. Every nested class
 * is static and Serializable, so the whole tree can be serialized together.
 */
package com.jallatix.vip.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The VIP levels of a shop (status 0: in use).
 */
public class VipGradeBean implements Serializable {
    private int code;
    private String message;
    /**
     * Null until setData is called, so a chain such as getData().getLevelList() must check each
     * step.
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

    public static class DataBean implements Serializable {
        /**
         * The getter returns this same list object, not a copy, so edits made through it change
         * the bean.
         */
        private List<LevelListBean> levelList;

        public List<LevelListBean> getLevelList() {
            return levelList;
        }

        public void setLevelList(List<LevelListBean> levelList) {
            this.levelList = levelList;
        }

        public static class LevelListBean implements Serializable {
            private int levelId;
            private String levelName;
            private int status;
            /**
             * Starts as false and only changes through setCheck.
             */
            private boolean check;

            public int getLevelId() {
                return levelId;
            }

            public void setLevelId(int levelId) {
                this.levelId = levelId;
            }

            public String getLevelName() {
                return levelName;
            }

            public void setLevelName(String levelName) {
                this.levelName = levelName;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
