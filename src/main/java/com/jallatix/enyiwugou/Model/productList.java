package com.jallatix.enyiwugou.Model;

import java.util.List;

/**
 * One page of products with the total count the server found.
 */
public class productList {
    private int numfound;
    private List<product> prslist;

    public int getNumfound() {
        return numfound;
    }

    public void setNumfound(int numfound) {
        this.numfound = numfound;
    }

    public List<product> getPrslist() {
        return prslist;
    }

    public void setPrslist(List<product> prslist) {
        this.prslist = prslist;
    }
}
