package com.jallatix.index.models;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer bean; fastjson fills the fields through the setters.
 */
public class hotTypes implements Serializable {
    private String count;
    private List<CommonBean> common;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<CommonBean> getCommon() {
        return common;
    }

    public void setCommon(List<CommonBean> common) {
        this.common = common;
    }

    public static class CommonBean implements Serializable {
        private String entype;
        private String typeid;
        private String img;
        private String typeurl;

        public String getEntype() {
            return entype;
        }

        public void setEntype(String entype) {
            this.entype = entype;
        }

        public String getTypeid() {
            return typeid;
        }

        public void setTypeid(String typeid) {
            this.typeid = typeid;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTypeurl() {
            return typeurl;
        }

        public void setTypeurl(String typeurl) {
            this.typeurl = typeurl;
        }
    }
}
