package com.jallatix.shop.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The VIP password a user last entered for a shop, kept in the local database so the VIP product
 * screen can fill it in again (one row per user and shop).
 */
@Table(name = "vip_psw")
public class VipPswDB {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "userid")
    private String userid;
    @Column(name = "shopid")
    private String shopid;
    @Column(name = "password")
    private String password;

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

    public String getShopid() {
        return shopid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
