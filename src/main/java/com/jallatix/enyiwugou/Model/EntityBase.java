package com.jallatix.enyiwugou.Model;

import org.xutils.db.annotation.Column;

/**
 * Base of the xUtils table rows: the auto-generated id column, which the rows are ordered by.
 */
public abstract class EntityBase {

    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
