package com.jallatix.express.models;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps the nearestBooth list, whose entries are express.ListBean rows under a subtype name.
 */
public class pickup implements Serializable {
    private List<NearestBoothBean> nearestBooth;

    public List<NearestBoothBean> getNearestBooth() {
        return nearestBooth;
    }

    public void setNearestBooth(List<NearestBoothBean> nearestBooth) {
        this.nearestBooth = nearestBooth;
    }

    /**
     * Adds no fields, so it reads and writes exactly the inherited express.ListBean fields.
     */
    public static class NearestBoothBean extends express.ListBean implements Serializable {
    }
}
