/*
 * Wraps a ProductSalesUnitMetricList row for a sectioned list, either as a header carrying only
 * title text or as a data row.
 */
package com.jallatix.newmangment.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class MetricSaleMethodSectionBean extends SectionEntity<MetricBean.ProductSalesUnitMetricList> {
    public MetricSaleMethodSectionBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MetricSaleMethodSectionBean(MetricBean.ProductSalesUnitMetricList unitMetricList) {
        super(unitMetricList);
    }
}
