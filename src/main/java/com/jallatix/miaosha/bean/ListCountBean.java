/*
 * Holds four integer counters for the seckill list, with the names shown in the sample below,
 * through plain getters and setters. Nothing is derived or checked here. A counter that is never
 * set reads as 0, the int default.
 */
package com.jallatix.miaosha.bean;

/**
 * <p>
 * Desc: 秒杀列表的数据bean
 */
public class ListCountBean {

    /**
     * activeCount : 11
     * eventCancellation : 0
     * eventEnds : 33
     * totalCount : 44
     */

    private int activeCount;
    /**
     * Counters are independent fields; no code here keeps any sum or ordering between them.
     */
    private int eventCancellation;
    private int eventEnds;
    private int totalCount;

    public int getActiveCount() {
        return activeCount;
    }

    public void setActiveCount(int activeCount) {
        this.activeCount = activeCount;
    }

    public int getEventCancellation() {
        return eventCancellation;
    }

    public void setEventCancellation(int eventCancellation) {
        this.eventCancellation = eventCancellation;
    }

    public int getEventEnds() {
        return eventEnds;
    }

    public void setEventEnds(int eventEnds) {
        this.eventEnds = eventEnds;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
