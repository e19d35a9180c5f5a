/*
 * Maps one row of the shop search history table for xUtils. Each annotated field becomes a column,
 * and the id column is left for the database to fill. The time is a plain long that the caller
 * supplies, and nothing here derives it.
 */
package com.jallatix.enyiwugou.Db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One search word of an English shop's goods search history (table "SearchEnShopHistoryBean"):
 * the word, the shop it was searched in and when.
 */
@Table(name = "SearchEnShopHistoryBean")
public class SearchEnShopHistoryBean {
    /**
     * Neither constructor sets this field. Because autoGen is set, the database assigns the id on
     * insert.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "title")
    private String title;
    @Column(name = "shopId")
    private String shopId;
    @Column(name = "time")
    private long time;

    /**
     * Leaves every field at its Java default: id 0, title and shopId null, time 0.
     */
    public SearchEnShopHistoryBean() {
    }

    /**
     * Sets every column except id.
     */
    public SearchEnShopHistoryBean(String title, String shopId, long time) {
        this.title = title;
        this.shopId = shopId;
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
