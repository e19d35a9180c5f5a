/*
 * Shows a picker with two fixed choices that initData appends to the shared list and initView
 * binds to the inner adapter. Rows are drawn by comparing each choice with the string given
 * through setSelectString. Tapping a row passes its text to the base class listener mlistener and
 * closes the dialog.
 */
package com.jallatix.newmangment.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.shopapp.R;
import com.jallatix.utils.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

public class SelectOnlineDialogFragment extends BaseDialogFragment {

    List<String> list = new ArrayList<>();
    SelectMetricAdapter selectMetricAdapter;
    private RecyclerView recyclerView;
    /**
     * Value to highlight, compared in convert each time a row is bound; null leaves every row
     * unhighlighted, so set it before the list is drawn.
     */
    private String selectString;

    public void setSelectString(String selectString) {
        this.selectString = selectString;
    }

    @Override
    protected void initView() {
        TextView cheft_tv_title = mRootView.findViewById(R.id.layout_top_title);
        TextView tv_title = mRootView.findViewById(R.id.select_info_view);
        mRootView.findViewById(R.id.line_view).setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.VISIBLE);
        cheft_tv_title.setText("网上订购");
        ImageButton tv_btn = mRootView.findViewById(R.id.layout_top_btn);
        tv_btn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                getDialog().dismiss();
            }
        });
        recyclerView = mRootView.findViewById(R.id.select_recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        selectMetricAdapter = new SelectMetricAdapter(R.layout.item_dialog_select_feight);
        recyclerView.setAdapter(selectMetricAdapter);
        // Binds the field list that initData fills with the two options, so both methods work on
        // the same list object.
        selectMetricAdapter.setNewData(list);
        selectMetricAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Without a listener the tap has no effect and the dialog stays open.
                if (mlistener != null) {
                    mlistener.onDialogClick(selectMetricAdapter.getData().get(position));
                    getDialog().dismiss();
                }
            }
        });
    }

    @Override
    protected void initData() {
        list.add("支持");
        list.add("不支持");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies a match-parent window size after a configuration change such as a rotation.
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_dialog_select;
    }

    public class SelectMetricAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public SelectMetricAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Exact, case-sensitive match: if selectString holds the first option, only that row
            // gets the coloured background, the visible check image and white text. The else
            // branch resets all three because holders are recycled and may still show an earlier
            // highlight.
            if (selectString != null && item.equals(selectString)) {
                helper.setBackgroundColor(R.id.rel_feight_layout, Color.parseColor("#FF6600"));
                helper.setVisible(R.id.image_feight_select, true);
                helper.setTextColor(R.id.tv_feight_title, Color.parseColor("#ffffff"));
            } else {
                helper.setBackgroundColor(R.id.rel_feight_layout, Color.parseColor("#00ffffff"));
                helper.setVisible(R.id.image_feight_select, false);
                helper.setTextColor(R.id.tv_feight_title, Color.parseColor("#333333"));
            }
            helper.setText(R.id.tv_feight_title, item);
        }
    }

}
