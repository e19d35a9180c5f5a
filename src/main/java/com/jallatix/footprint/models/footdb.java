package com.jallatix.footprint.models;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One viewed product in the user's footprint database (table "footdb"): the product id, its
 * title, picture, price in fen and price type ("0" means price on request), and the day it was
 * viewed as yyyyMMdd, by which the footprint list is grouped.
 */
@Table(name = "footdb")
public class footdb {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "pId")
    private long pId;
    @Column(name = "title")
    private String title;
    @Column(name = "img")
    private String img;
    @Column(name = "price")
    private String price;
    @Column(name = "priceType")
    private String priceType;
    @Column(name = "time")
    private String time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getpId() {
        return pId;
    }

    public void setpId(long pId) {
        this.pId = pId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
