package com.jallatix.index.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One remembered login in the account database (table "accountdb", file accountdb.db): the
 * account, its password and the last login time, offered by the account switcher.
 */
@Table(name = "accountdb")
public class accountdb {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "account")
    private String account;
    @Column(name = "password")
    private String password;
    @Column(name = "time")
    private long time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
