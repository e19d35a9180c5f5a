/*
 * Shows a full-screen dialog listing four fixed shipping-time options, highlights the row whose
 * label equals a preset string, and hands the tapped option's label and code to the base class
 * listener before closing. initData fills the shared list field, and initView gives that same list
 * object to the adapter, so rows come from whatever initData added. setSelectString has to be
 * called before the rows are bound, because convert reads selectString each time it binds a row.
 */
package com.jallatix.clearance.fragment;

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
import com.jallatix.newmangment.bean.TimeBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 发货时间Dialog
 */
public class SelectClearanceSendTimeDialogFragment extends BaseDialogFragment {

    private RecyclerView recyclerView;
    SelectTimeAdapter selectTimeAdapter;
    List<TimeBean> list = new ArrayList<>();
    /**
     * Label compared against each item's info in convert; while null, no row is highlighted.
     */
    private String selectString;


    /**
     * Only stores the value and does not notify the adapter, so rows already bound keep their old
     * highlight until they are bound again.
     */
    public void setSelectString(String selectString) {
        this.selectString = selectString;
    }

    @Override
    protected void initView() {

        TextView title = (TextView) mRootView.findViewById(R.id.layout_top_title);
        title.setText("发货时效");

        ImageButton btn = (ImageButton) mRootView.findViewById(R.id.layout_top_btn);
        btn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Closing through the top button dismisses without calling the listener.
                getDialog().dismiss();
            }
        });


        recyclerView=(RecyclerView) mRootView.findViewById(R.id.select_clearance_recycle_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        selectTimeAdapter = new SelectTimeAdapter(R.layout.item_dialog_select_feight);
        recyclerView.setAdapter(selectTimeAdapter);
        selectTimeAdapter.setNewData(list);

        selectTimeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With no listener set, a tap does nothing and the dialog stays open.
                if (mlistener != null) {
                    // Sends the label first and the code second; tapping the third row sends
                    // "72小时内发货" and "3".
                    mlistener.onDialogClick(selectTimeAdapter.getData().get(position).getInfo(),
                            selectTimeAdapter.getData().get(position).getTime());
                    getDialog().dismiss();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The list order sets the row order; codes 1 to 3 are the fixed windows and the
        // agreed-time option uses "0". Items are appended without clearing, so a second call would
        // list every option twice.
        list.add(new TimeBean("24小时内发货", "1"));
        list.add(new TimeBean("48小时内发货", "2"));
        list.add(new TimeBean("72小时内发货", "3"));
        list.add(new TimeBean("按约定时间发货", "0"));

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reapplies a full-screen size after a configuration change such as rotation; mWindow
        // comes from the base class.
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);//设置宽高

    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_clearance_send_time_dialog_select;
    }

    /**
     * Inner, non-static class so convert can read the dialog's selectString.
     */
    public class SelectTimeAdapter extends BaseQuickAdapter<TimeBean, BaseViewHolder> {


        public SelectTimeAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, TimeBean item) {

            // Every branch sets the background, the check icon and the text colour, so a recycled
            // row never keeps the previous row's highlight. The selected row gets an orange
            // background, a visible check and white text; the others get a transparent background,
            // a hidden check and dark grey text.
            if (selectString != null) {
                if (item.getInfo().equals(selectString)) {
                    helper.setBackgroundColor(R.id.rel_feight_layout, Color.parseColor("#FF6600"));
                    helper.setVisible(R.id.image_feight_select, true);
                    helper.setTextColor(R.id.tv_feight_title, Color.parseColor("#ffffff"));
                } else {
                    helper.setBackgroundColor(R.id.rel_feight_layout, Color.parseColor("#00ffffff"));
                    helper.setVisible(R.id.image_feight_select, false);
                    helper.setTextColor(R.id.tv_feight_title, Color.parseColor("#333333"));
                }
            } else {
                helper.setBackgroundColor(R.id.rel_feight_layout, Color.parseColor("#00ffffff"));
                helper.setVisible(R.id.image_feight_select, false);
                helper.setTextColor(R.id.tv_feight_title, Color.parseColor("#333333"));
            }

            helper.setText(R.id.tv_feight_title, item.getInfo());

        }
    }


}
