/*
 * Builds and shows a sectioned list of sales units (ProductSalesUnitMetricList) and highlights the
 * selected one. groupByCommon splits the list into common units (common equal to 0) and all
 * others, each section led by a header item. selectString drives both the chip highlight in
 * convert and the index returned by getSelectedPosition.
 */
package com.jallatix.newmangment;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.newmangment.bean.MetricBean;
import com.jallatix.newmangment.bean.MetricSaleMethodSectionBean;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取选中状态背景高亮
 */
public class MetricSaleMethodGroupAdapter extends BaseSectionQuickAdapter<MetricSaleMethodSectionBean, BaseViewHolder> {

    /**
     * Values of the common field: 0 puts a unit under 常用单位, and any other value puts it under
     * 其它单位.
     */
    public static final int COMMON_COMMON = 0;
    public static final int COMMON_OTHER = 1;

    private String selectString;//选中状态

    public MetricSaleMethodGroupAdapter(int layoutResId, int sectionHeadResId, List<MetricSaleMethodSectionBean> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    // 当前选中单位
    public String getSelectString() {
        return selectString;
    }

    /**
     * Rebinds every row so the highlight moves to the new selection.
     */
    public void setSelectString(String selectString) {
        this.selectString = selectString;
        notifyDataSetChanged();
    }

    /**
     * 若存在且选中、则返回Item索引，否则-1
     *
     * ProductSalesUnitMetricList对象 getCnMetric 与 selectString 相等
     *
     * @return
     */
    public int getSelectedPosition() {

        // Returns an index into the full data list, headers included, for direct use as an adapter
        // position. Example: for [common header, 袋, other header, 箱] with 箱 selected it returns 3.
        if (TextUtils.isEmpty(selectString)) {//判空
            return -1;
        }
        //遍历列表，每个Item的t对象中cnMetric值与selectString值相等
        List<MetricSaleMethodSectionBean> list = getData();
        // 注意返回列表索引，header也占位置
        for (int i = 0; i < list.size(); i++) {
            MetricSaleMethodSectionBean item = list.get(i);
            if (item == null) {
                continue;
            }
            if (item.isHeader) {
                continue;
            }
            if (item.t == null) {
                continue;
            }
            if (selectString.equals(item.t.getCnMetric())) {
                return i;
            }
        }
        return -1;
    }


    @Override
    protected void convertHead(BaseViewHolder holder, MetricSaleMethodSectionBean item) {
        // A header item carries its title in header.
        holder.setText(R.id.tv_metric_group_title, item.header);
    }

    @Override
    protected void convert(BaseViewHolder holder, MetricSaleMethodSectionBean item) {

        MetricBean.ProductSalesUnitMetricList t = item.t;

        if (t == null) {// 判空
            return;
        }

        TextView tvMetricUnit = holder.getView(R.id.tv_metric_unit);

        tvMetricUnit.setText(t.getCnMetric());//cnMetric 如 袋 瓶
        //Item的cnMetric值与selectString值相等则选中
        boolean isSelect = false;
        // Every non-header row can be highlighted, so a name that appears in both sections lights
        // up twice; a null selectString matches nothing.
        if (t.getCnMetric() != null && t.getCnMetric().equals(selectString)) {
            isSelect = true;
        }
        if (isSelect) {
            // Each branch sets both the background and the text colour because holders are
            // recycled between selected and unselected rows.
            tvMetricUnit.setBackgroundResource(R.drawable.button_orange);
            tvMetricUnit.setTextColor(Color.parseColor("#ffffff"));
        } else {
            tvMetricUnit.setBackgroundResource(R.drawable.shape_metric_unit_default);
            tvMetricUnit.setTextColor(Color.parseColor("#333333"));
        }
    }


    /**
     * 按常用和其它单位分组
     *
     * @param productMetricList 现有数据产品
     * @return
     */
    public static List<MetricSaleMethodSectionBean> groupByCommon(
            List<MetricBean.ProductSalesUnitMetricList> productMetricList) {
        List<MetricSaleMethodSectionBean> groupBeans = new ArrayList<>();
        // A null or empty input gives an empty list, never null.
        if ((productMetricList == null || productMetricList.isEmpty())) {// 为空返回
            return groupBeans;
        }
        List<MetricBean.ProductSalesUnitMetricList> common = new ArrayList<>();
        List<MetricBean.ProductSalesUnitMetricList> other = new ArrayList<>();
        if (productMetricList != null) {
            // 使用common参数进行判定 0为常用
            for (MetricBean.ProductSalesUnitMetricList item : productMetricList) {
                if (item == null) {
                    continue;
                }
                // Null entries are skipped, and the input order is kept within each section.
                if (item.getCommon() == 0) {
                    common.add(item);
                } else {
                    other.add(item);
                }
            }
        }

        // A header is added only for a non-empty section.
        if (!common.isEmpty()) {
            // i 分组标题
            groupBeans.add(new MetricSaleMethodSectionBean(true, "常用单位："));
            for (int i = 0; i < common.size(); i++) {
                groupBeans.add(new MetricSaleMethodSectionBean(common.get(i)));
            }
        }

        if (!other.isEmpty()) {
            // i 分组标题
            groupBeans.add(new MetricSaleMethodSectionBean(true, "其它单位："));
            for (int i = 0; i < other.size(); i++) {
                groupBeans.add(new MetricSaleMethodSectionBean(other.get(i)));// 分组内容
            }
        }
        return groupBeans;
    }

    /**
     * 获得单位对象
     *
     * 1、如果当前产品（ProductSalesUnitMetricList对象）中存在，则返回
     * 2、若不存在则需要自己创建一个Item对象
     * @param productMetricList
     * @param cnMetric 如 双皮奶
     * @return
     */
    private static MetricBean.ProductSalesUnitMetricList findMetric(List<MetricBean.ProductSalesUnitMetricList> productMetricList, String cnMetric) {
        // Returns the first unit whose cnMetric equals the name, or else a new object with only
        // cnMetric set; the name must be non-null because equals is called on it.
        if (productMetricList != null) {
            // 遍历当前产品单位 返回匹配项
            for (MetricBean.ProductSalesUnitMetricList item : productMetricList) {
                if (item == null) {
                    continue;
                }
                if (cnMetric.equals(item.getCnMetric())) {
                    return item;
                }
            }
        }

        MetricBean.ProductSalesUnitMetricList item = new MetricBean.ProductSalesUnitMetricList();
        item.setCnMetric(cnMetric);// 赋值
        return item;
    }
}
