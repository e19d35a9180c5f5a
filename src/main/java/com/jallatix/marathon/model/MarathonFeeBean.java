/*
 * Holds a flat list of id and fee pairs. A fee is found by scanning the list for the entry whose
 * id matches the race.
 */
package com.jallatix.marathon.model;

import java.io.Serializable;
import java.util.List;

/** The entry fee of each race (id 1 half, 2 mini, 3 family), in fen. */
public class MarathonFeeBean implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Match on this id rather than on list position, since nothing here fixes the order of the
         * entries.
         */
        private int id;
        /**
         * An int: fees are whole numbers, and a missing fee reads as 0.
         */
        private int itemFee;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getItemFee() {
            return itemFee;
        }

        public void setItemFee(int itemFee) {
            this.itemFee = itemFee;
        }

    }
}
