/*
 * Shows a full-screen dialog of three fixed supply-mode labels, with a mark beside the one chosen
 * earlier, and returns the label the user taps. initData fills the list, and initView binds it to
 * a RecyclerView with dividers through SelectMetricAdapter. A tap sends the label string alone to
 * mlistener and closes the dialog.
 */
package com.jallatix.newmangment.fragment;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.shopapp.R;
import com.jallatix.utils.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择供货方式
 */
public class SelectSupplyDialogFragment extends BaseDialogFragment {

    private RecyclerView recyclerView;
    SelectMetricAdapter selectMetricAdapter;
    List<String> list = new ArrayList<>();
    /**
     * Label chosen earlier. Rows are compared by exact string equality, so it must equal one of
     * the three labels for a mark to appear.
     */
    private String selectString;

    public void setSelectString(String selectString) {
        this.selectString = selectString;
    }

    @Override
    protected void initView() {

        ((TextView) mRootView.findViewById(R.id.layout_top_title)).setText("选择供货方式");
        ((ImageButton) mRootView.findViewById(R.id.layout_top_btn)).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                getDialog().dismiss();
            }
        });
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.select_recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A 1dp divider drawable replaces the default line drawn between rows.
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.line_divider_1dp);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(dividerItemDecoration);
        selectMetricAdapter = new SelectMetricAdapter(R.layout.fragment_dialog_select_metric);
        recyclerView.setAdapter(selectMetricAdapter);
        selectMetricAdapter.setNewData(list);
        selectMetricAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Without a listener, a tap does nothing and the dialog stays open.
                if (mlistener != null) {
                    mlistener.onDialogClick(selectMetricAdapter.getData().get(position));
                    getDialog().dismiss();
                }
            }
        });

    }

    @Override
    protected void initData() {
        // These strings are both the text shown in each row and the value reported when the row is
        // chosen.
        list.add("订货");
        list.add("现货");
        list.add("现货且支持订货");

    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_dialog_select;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the full-screen size after a configuration change.
        mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }


    public class SelectMetricAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public SelectMetricAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Each bind sets the mark image in both branches, so recycled rows never keep a stale
            // mark.
            if (selectString != null && item.equals(selectString)) {
                helper.setBackgroundRes(R.id.imageView21, R.drawable.icon_mark);
            } else {
                helper.setBackgroundRes(R.id.imageView21, R.drawable.icon_mark_no);
            }
            helper.setText(R.id.textView142, item);
        }
    }
}
