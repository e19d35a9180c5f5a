package com.jallatix.enyiwugou.Db;

import com.jallatix.enyiwugou.Model.EntityBase;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One keyword of the English site's search history (table "search" of enyiwugou.db).
 */
@Table(name = "search")
public class Search extends EntityBase {

    @Column(name = "searchkey")
    private String searchkey;

    public String getSearchkey() {
        return searchkey;
    }

    public void setSearchkey(String searchkey) {
        this.searchkey = searchkey;
    }
}
