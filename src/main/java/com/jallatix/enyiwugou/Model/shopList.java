package com.jallatix.enyiwugou.Model;

import java.util.List;

/**
 * One page of shops with the total count the server found.
 */
public class shopList {
    private int numfound;
    private List<shop> resultlist;

    public int getNumfound() {
        return numfound;
    }

    public void setNumfound(int numfound) {
        this.numfound = numfound;
    }

    public List<shop> getResultlist() {
        return resultlist;
    }

    public void setResultlist(List<shop> resultlist) {
        this.resultlist = resultlist;
    }
}
