/*
 * Shows a full-screen dialog listing five fixed shipping-time options and returns the one the user
 * taps. initData fills the list field with label/code pairs, and initView binds that list to a
 * RecyclerView through SelectTimeAdapter. The adapter highlights the row whose label equals
 * selectString. A tap passes the row's label and code to mlistener and closes the dialog, while
 * the top button only dismisses it.
 */
package com.jallatix.newmangment.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.newmangment.bean.TimeBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择发货时效
 */
public class SelectSendTimeDialogFragment extends BaseDialogFragment {

    private RecyclerView recyclerView;
    SelectTimeAdapter selectTimeAdapter;
    List<TimeBean> list = new ArrayList<>();
    /**
     * Label of the option chosen earlier, set by the caller before showing. It is matched against
     * each row's info text, not its code, and null leaves every row unhighlighted.
     */
    private String selectString;

    public void setSelectString(String selectString) {
        this.selectString = selectString;
    }

    private TextView select_info_bottom_view;

    @Override
    protected void initView() {

        ((TextView) mRootView.findViewById(R.id.layout_top_title)).setText("选择发货时效");
        ((ImageButton) mRootView.findViewById(R.id.layout_top_btn)).setOnClickListener(new OnMultiClickListener(){
            @Override
            public void onMultiClick(View v) {
                getDialog().dismiss();
            }
        });

        // The shared layout's bottom text view is made visible here to note that the deadline
        // counts from payment time and that late shipping is penalised.
        select_info_bottom_view = (TextView) mRootView.findViewById(R.id.select_info_bottom_view);
        select_info_bottom_view.setVisibility(View.VISIBLE);

        select_info_bottom_view.setText("请在约定时间内及时发货，以付款时间开始计算，若未及时发货，会面临处罚。");

        recyclerView = (RecyclerView) mRootView.findViewById(R.id.select_recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        selectTimeAdapter = new SelectTimeAdapter(R.layout.item_dialog_select_feight);
        recyclerView.setAdapter(selectTimeAdapter);
        // Receives the same list field that initData fills with the five options.
        selectTimeAdapter.setNewData(list);
        selectTimeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With no listener set, a tap neither reports a choice nor closes the dialog.
                if (mlistener != null) {
                    // Reports the label first, then the code; tapping the second row sends
                    // "48小时内发货" and "2".
                    mlistener.onDialogClick(selectTimeAdapter.getData().get(position).getInfo(),selectTimeAdapter.getData().get(position).getTime());
                    getDialog().dismiss();
                }
            }
        });

    }

    @Override
    protected void initData() {
        // Each option pairs its visible label with a code string, and the code is the second value
        // handed to the listener.
        list.add(new TimeBean("24小时内发货", "1"));
        list.add(new TimeBean("48小时内发货", "2"));
        list.add(new TimeBean("72小时内发货", "3"));
        list.add(new TimeBean("7天内发货", "7"));
        list.add(new TimeBean("按约定时间发货", "0"));
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_dialog_select;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the full-screen window size after a configuration change such as rotation.
        mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }


    public class SelectTimeAdapter extends BaseQuickAdapter<TimeBean, BaseViewHolder> {

        public SelectTimeAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, TimeBean item) {
            // Every branch sets the background, icon visibility and text colour, because recycled
            // row views would otherwise keep the look of an earlier row. A match gets an orange
            // background, a visible check icon and white text; other rows get a transparent
            // background, a hidden icon and dark grey text.
            if (selectString != null && item.getInfo().equals(selectString)) {
                helper.setBackgroundColor(R.id.rel_feight_layout, Color.parseColor("#FF6600"));
                helper.setVisible(R.id.image_feight_select, true);
                helper.setTextColor(R.id.tv_feight_title, Color.parseColor("#ffffff"));
            } else {
                helper.setBackgroundColor(R.id.rel_feight_layout, Color.parseColor("#00ffffff"));
                helper.setVisible(R.id.image_feight_select, false);
                helper.setTextColor(R.id.tv_feight_title, Color.parseColor("#333333"));
            }
            helper.setText(R.id.tv_feight_title, item.getInfo());
        }
    }
}
