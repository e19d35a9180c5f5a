/*
 * Wraps metric data as a row for a sectioned list adapter. A row is either a header that carries a
 * title string, or an item that carries one ProductMetricList.
 */
package com.jallatix.newmangment.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class MetricSectionBean extends SectionEntity<MetricBean.ProductMetricList> {

    /**
     * Set only by the three-argument constructor, so it stays false for headers and for items
     * built with the one-argument constructor.
     */
    public boolean isRecent;

    public MetricSectionBean(MetricBean.ProductMetricList t) {
        super(t);
    }

    public MetricSectionBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MetricSectionBean(MetricBean.ProductMetricList t, boolean isRecent) {
        super(t);
        this.isRecent = isRecent;
    }
}
