package com.jallatix.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A start-screen advert (table "screen_advert"): cached image file name, target (shop id,
 * product id or web address, by type) and the days (yyyyMMdd) it is shown from and until.
 */
@Table(name = "screen_advert")
public class screen_advert {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "img")
    private String img;
    @Column(name = "targetid")
    private String targetid;
    @Column(name = "type")
    private String type;
    @Column(name = "starttime")
    private String starttime;
    @Column(name = "endtime")
    private String endtime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }
}
