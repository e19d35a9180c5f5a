/*
 * Builds and shows a list of measurement units split into sections, with one unit highlighted as
 * the selection. groupByCommon turns a flat unit list into header and item rows by each unit's
 * getCommon flag, and that list is passed to the constructor as the adapter's data. selectString
 * holds the chosen unit's text. setSelectString redraws every row so that convert highlights only
 * the matching one, and getSelectedPosition finds that row's index in the same flattened list.
 */
package com.jallatix.enmangment.Adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.enmangment.bean.EnMetricBean;
import com.jallatix.enmangment.bean.EnMetricSectionBean;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

public class ENMetricGroupAdapter extends BaseSectionQuickAdapter<EnMetricSectionBean, BaseViewHolder> {

    /**
     * Text of the selected unit, compared with each row's getEnMetric(). While it is null or
     * empty, getSelectedPosition returns -1 and convert highlights no row.
     */
    private String selectString;
    /**
     * A getCommon() value equal to this puts a unit in the first section. Every other value,
     * COMMON_OTHER or not, sends it to the second.
     */
    public static final int COMMON_COMMON=0;
    public static final int COMMON_OTHER=1;
    /**
     * 同时设置Item布局和头部布局
     *  @param layoutResId  Item布局
     * @param sectionHeadResId 头部布局
     */
    public ENMetricGroupAdapter(int layoutResId, int sectionHeadResId, List<EnMetricSectionBean> data) {
        super(layoutResId, sectionHeadResId, data);
    }


    /**
     * 获取选中的单位
     */
    public String getSelectString() {
        return selectString;
    }
    /**
     * 设置选中的单位
     */
    public void setSelectString(String selectString) {
        this.selectString = selectString;
        // A full refresh is needed because both the previously highlighted row and the new one
        // must repaint.
        notifyDataSetChanged();
    }

    /**
     * Returns an index into getData(), and that list includes header rows. For example, [header,
     * A, B, header, C, D] with D selected returns 5, not 3. It also returns -1 when no unit text
     * matches.
     */
    public int getSelectedPosition() {
        if (TextUtils.isEmpty(selectString)) {
            return -1;
        }
        List<EnMetricSectionBean> data = getData();
        for (int i = 0; i < data.size(); i++) {
            EnMetricSectionBean sectionBean = data.get(i);
            // Header rows carry no unit in t, so they are skipped.
            if (sectionBean != null&&!sectionBean.isHeader) {
                EnMetricBean.ProductMetricList productMetricList = sectionBean.t;
                if (productMetricList != null && selectString.equals(productMetricList.getEnMetric())) {
                    return i;
                }
            }
        }
        return -1;
    }

    //此方法是用来设置Header的
    @Override
    protected void convertHead(BaseViewHolder helper, EnMetricSectionBean item) {
        // Header rows show the section title passed to EnMetricSectionBean(true, title) in
        // groupByCommon.
        helper.setText(R.id.tv_metric_group_title, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, EnMetricSectionBean item) {

        EnMetricBean.ProductMetricList productMetricList = item.t;
        if (productMetricList==null){
            return;
        }

        TextView tv=helper.getView(R.id.tv_metric_unit);

        tv.setText(productMetricList.getEnMetric());
        // The check is written from the unit's side, so a null selectString simply leaves every
        // row unhighlighted.
        if (productMetricList.getEnMetric() != null && productMetricList.getEnMetric().equals(selectString)) {
            // The selected row gets an orange background with white text. Every other row is reset
            // to the default shape and dark grey text, because recycled views keep their old
            // styling.
            tv.setBackgroundResource(R.drawable.button_orange);
            tv.setTextColor(Color.parseColor("#ffffff"));
        } else {
            tv.setBackgroundResource(R.drawable.shape_metric_unit_default);
            tv.setTextColor(Color.parseColor("#333333"));
        }
    }
    /**
     * Null entries are dropped, and input order is kept within each section. The common section
     * always comes first, and a section with no units gets no header. For example, units flagged
     * 0,1,0 give [common header, u1, u3, other header, u2].
     */
    public static List<EnMetricSectionBean> groupByCommon(List<EnMetricBean.ProductMetricList> productMetricList) {

        List<EnMetricSectionBean> list=new ArrayList<>();
        if (productMetricList==null||productMetricList.isEmpty()){
            return list;
        }
        List<EnMetricBean.ProductMetricList> commonList=new ArrayList<>();
        List<EnMetricBean.ProductMetricList> otherList=new ArrayList<>();
        if (productMetricList != null) {
            for (EnMetricBean.ProductMetricList productMetric : productMetricList) {
                if (productMetric==null){
                    continue;
                }

                if (productMetric.getCommon()==COMMON_COMMON){
                    commonList.add(productMetric);
                }else {
                    otherList.add(productMetric);
                }

            }
        }

        // The header row is added only when at least one unit falls into the section.
        if (!commonList.isEmpty()){
            list.add(new EnMetricSectionBean(true,"常用单位："));
            for (EnMetricBean.ProductMetricList productMetric : commonList) {
                list.add(new EnMetricSectionBean(productMetric));
            }
        }

        if (!otherList.isEmpty()){
            list.add(new EnMetricSectionBean(true,"其它单位："));
            for (EnMetricBean.ProductMetricList productMetric : otherList) {
                list.add(new EnMetricSectionBean(productMetric));
            }
        }
        return list;
    }
}
