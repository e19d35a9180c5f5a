/*
 * Adapts a ProductMetricList to SectionEntity, so a sectioned list can hold header rows built from
 * a string and item rows wrapping a metric.
 */
package com.jallatix.enmangment.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class  EnMetricSectionBean extends SectionEntity<EnMetricBean.ProductMetricList> {
    public EnMetricSectionBean(boolean isHeader, String header) {
        super(isHeader,header);
    }

    public EnMetricSectionBean(EnMetricBean.ProductMetricList salesUnitMetricList) {
        super(salesUnitMetricList);
    }
}
