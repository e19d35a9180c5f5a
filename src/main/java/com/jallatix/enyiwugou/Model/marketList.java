/*
 * Wraps a list of markets and falls back to a fixed built-in list when no list was set.
 */
package com.jallatix.enyiwugou.Model;

import java.util.ArrayList;
import java.util.List;

public class marketList {
    private List<market> marketList;

    public void setMarketList(List<market> marketList) {
        this.marketList = marketList;
    }

    /**
     * When marketList is null, the built-in list is stored and returned. A non-null list, even an
     * empty one, is returned unchanged.
     */
    public List<market> getMarketList() {
        if (marketList == null) {
            marketList = getMarketLists();
        }
        return marketList;
    }

    /**
     * Builds a new list of eight market entries on each call, each with a code and an English
     * name. Callers can change the result without affecting later calls.
     */
    public static List<market> getMarketLists() {
        List<market> mlist = new ArrayList<market>();
        market m = new market();
        m.setMarketCode("1001");
        m.setMarketEnName("Yiwu International Trade Mart District 1");
        mlist.add(m);

        m = new market();
        m.setMarketCode("10011");
        m.setMarketEnName("Yiwu International Trade Mart District 1-East");
        mlist.add(m);

        m = new market();
        m.setMarketCode("1003");
        m.setMarketEnName("Yiwu International Trade Mart District 2");
        mlist.add(m);

        m = new market();
        m.setMarketCode("1004");
        m.setMarketEnName("Yiwu International Trade Mart District 3");
        mlist.add(m);

        m = new market();
        m.setMarketCode("1006");
        m.setMarketEnName("Yiwu International Trade Mart District 4");
        mlist.add(m);

        m = new market();
        m.setMarketCode("1007");
        m.setMarketEnName("Yiwu International Trade Mart District 5");
        mlist.add(m);

        m = new market();
        m.setMarketCode("1008");
        m.setMarketEnName("Yiwu Huangyuan Market");
        mlist.add(m);

        m = new market();
        m.setMarketCode("2011");
        m.setMarketEnName("Yiwu Production Material Market");
        mlist.add(m);

        return mlist;
    }

}
