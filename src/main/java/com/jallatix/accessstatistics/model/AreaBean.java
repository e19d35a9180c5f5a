package com.jallatix.accessstatistics.model;

/**
 * One area of today's visitors: its name, the visit count and its share. Sorting puts the largest
 * count first (the header row is made with a count no area reaches, so it stays on top).
 */
public class AreaBean implements Comparable<AreaBean> {
    private int count;
    private String percent;
    private String name;

    public AreaBean() {
    }

    public AreaBean(int count, String percent, String name) {
        this.count = count;
        this.percent = percent;
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int compareTo(AreaBean other) {
        return Integer.compare(other.count, count);
    }
}
