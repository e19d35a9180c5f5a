/*
 * Builds and shows a sectioned list of measurement units for a product, highlighting the selected
 * one. groupByCommon turns the product's unit list and a comma-separated string of recently used
 * names into one flat list. That list holds an optional recent section, then the common units
 * (common equal to 0), then all others, each section led by a header item. The adapter renders
 * headers and unit chips from it. setSelectString and getSelectedPosition share selectString to
 * mark and locate the chosen unit, and both skip recent entries.
 */
package com.jallatix.newmangment;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.newmangment.bean.MetricBean;
import com.jallatix.newmangment.bean.MetricSectionBean;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取选中状态背景高亮
 */
public class MetricGroupAdapter extends BaseSectionQuickAdapter<MetricSectionBean, BaseViewHolder> {

    /**
     * Values of the common field: 0 puts a unit under 常用单位, and any other value puts it under
     * 其它单位.
     */
    public static final int COMMON_COMMON = 0;
    public static final int COMMON_OTHER = 1;

    private String selectString;//选中状态

    public MetricGroupAdapter(int layoutResId, int sectionHeadResId, List<MetricSectionBean> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    // 把"双皮奶,袋,框"形加一个转换器，方便获取最近使用的常用单位

    /**
     * "双皮奶,袋,框" -> list
     * @param productCommomUom
     * @return
     */
    public static List<String> splitCommomUom(String productCommomUom) {
        // Example: " 袋, ,瓶," gives [袋, 瓶], because blank pieces are dropped after trimming; a null
        // or empty input gives an empty list, never null.
        List<String> list = new ArrayList<String>();
        if (TextUtils.isEmpty(productCommomUom)){
            return list;
        }
        for (String s : productCommomUom.split(",")) {
            if (!TextUtils.isEmpty(s.trim())) {
                list.add(s.trim());
            }
        }
        return list;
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
     * ProductMetricList对象 getCnMetric 与 selectString 相等
     *
     * @return
     */
    public int getSelectedPosition() {

        // Returns an index into the full data list, headers included, so it can be used directly
        // as an adapter position. Example: for [recent header, 袋 (recent), common header, 袋, 瓶]
        // with 袋 selected it returns 3, because the recent copy at index 1 is skipped.
        if (TextUtils.isEmpty(selectString)) {//判空
            return -1;
        }
        //1、默认选中外，其他规则的选中逻辑，遍历ProductMetricList数组，每个Item的t对象中cnMetric值与selectString值相等
        List<MetricSectionBean> list = getData();
        // 跳过最近使用的单位，注意返回列表索引，header也占位置
        for (int i = 0; i < list.size(); i++) {
            MetricSectionBean item = list.get(i);
            if (item == null) {
                continue;
            }
            if (item.isHeader) {
                continue;
            }
            if (item.isRecent) {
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
    protected void convertHead(BaseViewHolder holder, MetricSectionBean item) {
        // A header item carries its title in header; its unit field is not read here.
        holder.setText(R.id.tv_metric_group_title, item.header);
    }

    @Override
    protected void convert(BaseViewHolder holder, MetricSectionBean item) {

        MetricBean.ProductMetricList t = item.t;

        if (t == null) {// 判空
            return;
        }

        TextView tvMetricUnit = holder.getView(R.id.tv_metric_unit);

        tvMetricUnit.setText(t.getCnMetric());//cnMetric 如 袋 瓶
        //2、最近使用的单位不显示选中，其他Item的cnMetric值与selectString值相等则选中
        boolean isSelect = false;
        // Recent entries are never highlighted, so a selected name lights up only in the common or
        // other section; a null selectString matches nothing.
        if (!item.isRecent && t.getCnMetric() != null && t.getCnMetric().equals(selectString)) {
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
     * 对"瓶,桶"形分组
     * @param productMetricList 现有数据产品
     * @param productCommomUom  最近使用的
     * @return
     */
    public static List<MetricSectionBean> groupByCommon(
            List<MetricBean.ProductMetricList> productMetricList,
            String productCommomUom) {
        List<MetricSectionBean> groupBeans = new ArrayList<>();
        // Returns an empty list only when both inputs are empty; a null product list with recent
        // names still yields a recent section built from new objects.
        if ((productMetricList == null || productMetricList.isEmpty()) &&
                TextUtils.isEmpty(productCommomUom)) {// 都为空返回
            return groupBeans;
        }
        //1、添加最近使用
        List<String> containList = splitCommomUom(productCommomUom);
        if (!containList.isEmpty()) {
            //i 分组标题
            groupBeans.add(new MetricSectionBean(true, "最近使用："));
            for (int i = 0; i < containList.size(); i++) {
                String uom = containList.get(i);//如 双皮奶
                // Each recent name is wrapped using the constructor whose flag is true; a name
                // repeated in the string gives repeated entries.
                MetricSectionBean item = new MetricSectionBean(findMetric(productMetricList, uom), true);
                groupBeans.add(item);// 分组内容
            }
        }
        List<MetricBean.ProductMetricList> common = new ArrayList<>();
        List<MetricBean.ProductMetricList> other = new ArrayList<>();
        if (productMetricList != null) {
            // 2、ProductMetricList 使用common参数进行判定 0为常用
            for (MetricBean.ProductMetricList item : productMetricList) {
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

        // A header is added only for a non-empty section, so no header is ever followed by zero
        // units.
        if (!common.isEmpty()) {
            // i 分组标题
            groupBeans.add(new MetricSectionBean(true, "常用单位："));
            for (int i = 0; i < common.size(); i++) {
                groupBeans.add(new MetricSectionBean(common.get(i)));
            }
        }

        if (!other.isEmpty()) {
            // i 分组标题
            groupBeans.add(new MetricSectionBean(true, "其它单位："));
            for (int i = 0; i < other.size(); i++) {
                groupBeans.add(new MetricSectionBean(other.get(i)));// 分组内容
            }
        }
        return groupBeans;
    }

    /**
     * 获得最近使用的对象
     *
     * 1、如果当前产品（ProductMetricList对象）中存在，则返回
     * 2、若不存在则需要自己创建一个Item对象
     * @param productMetricList
     * @param cnMetric 如 双皮奶
     * @return
     */
    private static MetricBean.ProductMetricList findMetric(List<MetricBean.ProductMetricList> productMetricList, String cnMetric) {
        // Returns the first product unit whose cnMetric equals the name, or else a new object with
        // only cnMetric set. The name is never null here because splitCommomUom drops blank
        // pieces.
        if (productMetricList != null) {
            // 遍历当前产品单位 返回匹配项
            for (MetricBean.ProductMetricList item : productMetricList) {
                if (item == null) {
                    continue;
                }
                if (cnMetric.equals(item.getCnMetric())) {
                    return item;
                }
            }
        }

        MetricBean.ProductMetricList item = new MetricBean.ProductMetricList();
        item.setCnMetric(cnMetric);// 赋值
        return item;
    }
}
