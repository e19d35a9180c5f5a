/*
 * Maps one row of the xUtils table named in @Table to a plain object. Each @Column ties a field to
 * the column of the same name, and id is the key, generated by the database because autoGen is
 * true. Type, position, alpha and scale are ints and colour is a string. No setter checks ranges,
 * so any int or string given is stored as is.
 */
package com.jallatix.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A user's watermark settings for product pictures (table "waterdb"): type, text, picture,
 * position, colour, alpha and scale.
 */
@Table(name = "waterdb")
public class Waterdb {
    /**
     * This is the generated integer key. A newly built object holds the default 0 until the value
     * is set.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    /**
     * The user is matched as text because userid is a string column, not an int.
     */
    @Column(name = "userid")
    private String userid;
    @Column(name = "type")
    private int type;
    @Column(name = "textContent")
    private String textContent;
    @Column(name = "picture")
    private String picture;
    @Column(name = "position")
    private int position;
    @Column(name = "color")
    private String color;
    @Column(name = "alpha")
    private int alpha;
    @Column(name = "scale")
    private int scale;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }
}
