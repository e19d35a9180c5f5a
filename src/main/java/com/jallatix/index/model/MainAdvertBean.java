/*
 * Holds one list, common, of entries that each carry an image string, a targetid and a type
 * string. All three are text, and none of them is checked here.
 */
package com.jallatix.index.model;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer bean; fastjson fills the fields through the setters.
 */
public class MainAdvertBean implements Serializable {
    private List<CommonBean> common;

    public List<CommonBean> getCommon() {
        return common;
    }

    public void setCommon(List<CommonBean> common) {
        this.common = common;
    }

    public static class CommonBean implements Serializable {
        private String img;
        private String targetid;
        /**
         * A String, so any value the server sends is accepted without validation; branching on it
         * is left to the caller.
         */
        private String type;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTargetid() {
            return targetid;
        }

        public void setTargetid(String targetid) {
            this.targetid = targetid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
