/*
 * Describes one hot type entry with its parent type, name, image, id and a link, all stored as
 * strings. getImg turns a relative image path into a full one before returning it.
 */
package com.jallatix.index.models;

public class newHotTypes {
    /**
     * {"uppertype":"8769","type":"泳衣","img":"","typeid":"1099"},
     */

    private String uppertype;
    private String type;
    private String img;
    private String typeid;
    private String typeurl;//跳链接

    public String getTypeurl() {
        return typeurl;
    }

    public void setTypeurl(String typeurl) {
        this.typeurl = typeurl;
    }

    public String getImg() {
        // indexOf finds the scheme anywhere in the value, not only at the start; a null img stays
        // null, while an empty one still gets the prefix.
        if (img != null && img.indexOf("http://") == -1 && img.indexOf("https://") == -1) {
            img = com.jallatix.utils.MyString.api("http://203.0.113.10:15221/") + img;
        }
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUppertype() {
        return uppertype;
    }

    public void setUppertype(String uppertype) {
        this.uppertype = uppertype;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
