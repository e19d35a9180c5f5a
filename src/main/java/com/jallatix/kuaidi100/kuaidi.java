/*
 * Maps one saved waybill search to the xUtils table "kuaidi": each row holds the search key and
 * the user id it belongs to.
 */
package com.jallatix.kuaidi100;

import com.jallatix.enyiwugou.Model.EntityBase;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "kuaidi")
public class kuaidi extends EntityBase {
    public String getSearchkey() {
        return searchkey;
    }

    public void setSearchkey(String searchkey) {
        this.searchkey = searchkey;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Column(name = "searchkey")
    public String searchkey;//搜索值
    @Column(name = "userid")
    public String userid;//用户id
}
