/*
 * Shows a full-screen, single-choice list of unit strings and marks the entry equal to
 * selectString with a checked icon. A tapped entry is passed to the mlistener callback, and the
 * dialog then closes. The list field starts empty and is given to the adapter as is, so whatever
 * it holds when initView runs is what appears.
 */
package com.jallatix.enmangment.fragment;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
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

public class SelectMetricDialogFragment extends BaseDialogFragment {


    private RecyclerView recyclerView;
    SelectMetricAdapter selectMetricAdapter;
    List<String> list = new ArrayList<>();
    private String selectString;

    /**
     * Read in convert each time a row binds, so set it before the dialog is shown for the initial
     * mark to be right.
     */
    public void setSelectString(String typeOnetSelectString) {
        this.selectString = typeOnetSelectString;
    }

    @Override
    protected void initView() {
        TextView titleTv = mRootView.findViewById(R.id.layout_top_title);
        titleTv.setText("选择计量单位");
        ImageButton backBtn = mRootView.findViewById(R.id.layout_top_btn);
        backBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                getDialog().dismiss();
            }
        });
        recyclerView = mRootView.findViewById(R.id.select_recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 添加分割线
        Drawable divider = ContextCompat.getDrawable(getActivity(), R.drawable.line_divider_1dp);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(divider);
        recyclerView.addItemDecoration(dividerItemDecoration);
        selectMetricAdapter = new SelectMetricAdapter(R.layout.fragment_dialog_select_metric);
        recyclerView.setAdapter(selectMetricAdapter);
        // The adapter holds this list itself, so adding to it later also needs a notify call
        // before the change appears.
        selectMetricAdapter.setNewData(list);

        // listener item事件
        selectMetricAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Both the callback and the dismiss depend on mlistener. With no listener set, a
                // tap does nothing and the dialog stays open.
                if (mlistener != null) {
                    mlistener.onDialogClick(selectMetricAdapter.getData().get(position));
                    getDialog().dismiss();
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the dialog full screen after a configuration change, as it was first laid out.
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_dialog_select;
    }


    public class SelectMetricAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public SelectMetricAdapter(int layoutId) {
            super(layoutId);
        }



        @Override
        protected void convert(BaseViewHolder helper, String item) {

            // An exact, case-sensitive match: with selectString "kg", the item "KG" gets the
            // unchecked icon. A null selectString leaves every row unchecked.
            if (selectString != null && item.equals(selectString)) {
                helper.setBackgroundRes(R.id.imageView21, R.drawable.icon_mark);
            } else {
                helper.setBackgroundRes(R.id.imageView21, R.drawable.icon_mark_no);
            }
            helper.setText(R.id.textView142, item);

        }


    }


}
