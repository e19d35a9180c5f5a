/*
 * Shows a full-screen dialog listing the categories passed in through setList, lets the user tick
 * at most five of them, and reports the ticked ones back through the base class's listener.
 * initView binds the list to the adapter, whose convert method paints each row from its check
 * flag. The item click handler flips that flag on the shared bean objects, and setDone reads the
 * flags in list order to build comma-joined name and id strings. setList must be called before
 * initView, since the adapter only receives the list there.
 */
package com.jallatix.enmangment.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class SelectSortDialogFragment extends BaseDialogFragment {
    private RecyclerView recyclerView;
    /**
     * Replaced wholesale by setList; the adapter is given whichever list this field holds when
     * initView runs, so a later setList does not reach an already shown list.
     */
    List<EnProductBean.UserSortEnListBean> list = new ArrayList<EnProductBean.UserSortEnListBean>();
    SelectVideoAdapter selectVideoAdapter;
    private String selectString;

    public void setList(List<EnProductBean.UserSortEnListBean> list) {
        this.list = list;
    }

    public void setSelectString(String selectString) {
        this.selectString = selectString;
    }


    @Override
    protected void initView() {
        TextView title = (TextView) mRootView.findViewById(R.id.layout_top_title);
        title.setText("商品英文所属分类");
        ImageButton backRela = (ImageButton) mRootView.findViewById(R.id.layout_top_btn);
        // The back button and the done button both go through setDone, so leaving either way
        // reports the current selection.
        backRela.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                setDone();
            }
        });
        Button selectPropertyDone = (Button) mRootView.findViewById(R.id.select_property_done);
        selectPropertyDone.setVisibility(View.VISIBLE);
        selectPropertyDone.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                setDone();
            }
        });
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.select_recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        selectVideoAdapter = new SelectVideoAdapter(R.layout.item_dialog_select_feight);
        recyclerView.setAdapter(selectVideoAdapter);
        selectVideoAdapter.setNewData(list);

        selectVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Counts ticked items before toggling, so the limit is checked against the
                // selection as it stands. Unticking is always allowed, but ticking is refused once
                // five are ticked. For example, with five ticked, tapping an unticked row shows
                // the toast and changes nothing, while tapping a ticked row drops the count to
                // four.
                int count = 0;
                for (EnProductBean.UserSortEnListBean item : selectVideoAdapter.getData()) {
                    if (item.isCheck()) count++;
                }
                if (selectVideoAdapter.getData().get(position).isCheck()) {
                    selectVideoAdapter.getData().get(position).setCheck(false);
                } else {
                    if (count == 5) {
                        DefaultToast.shortToast(x.app(),"最多选择5个分类！");
                        return;
                    }
                    selectVideoAdapter.getData().get(position).setCheck(true);
                }
                // Only the tapped row is rebound, since only its flag changed.
                selectVideoAdapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * Binds each category bean to a row, choosing background, check icon visibility and title
     * colour from the bean's check flag in both branches, so rows recycled by the RecyclerView
     * show their own state.
     */
    public class SelectVideoAdapter extends BaseQuickAdapter<EnProductBean.UserSortEnListBean, BaseViewHolder> {

        public SelectVideoAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, EnProductBean.UserSortEnListBean item) {
            if (item.isCheck()) {
                helper.setBackgroundColor(R.id.rel_feight_layout, Color.parseColor("#FF6600"));
                helper.setVisible(R.id.image_feight_select, true);
                helper.setTextColor(R.id.tv_feight_title, Color.parseColor("#ffffff"));
            } else {
                helper.setBackgroundColor(R.id.rel_feight_layout, Color.parseColor("#00ffffff"));
                helper.setVisible(R.id.image_feight_select, false);
                helper.setTextColor(R.id.tv_feight_title, Color.parseColor("#333333"));
            }
            helper.setText(R.id.tv_feight_title, item.getTypeName());
        }
    }


    /**
     * Collects checked rows in list order, appending name and id each followed by a comma, then
     * cuts at the last comma. Ticking A (id 3) and C (id 7) gives "A,C" and "3,7", and with
     * nothing ticked both strings stay empty. The dialog is dismissed whether or not a listener is
     * set.
     */
    private void setDone() {
        if (mlistener != null) {
            int size = selectVideoAdapter.getData().size();
            StringBuilder sb = new StringBuilder();
            StringBuilder sbId = new StringBuilder();
            for (int i = 0; i < size; i++) {
                if (selectVideoAdapter.getData().get(i).isCheck()) {
                    sb.append(selectVideoAdapter.getData().get(i).getTypeName());
                    sbId.append(selectVideoAdapter.getData().get(i).getId());
                    sb.append(",");
                    sbId.append(",");
                }
            }
            String result;
            String id;
            if (sb.length() > 0 && sb.indexOf(",") > 0) {
                result = sb.substring(0, sb.lastIndexOf(","));
                id = sbId.substring(0, sbId.lastIndexOf(","));
            } else {
                result = sb.toString();
                id = sbId.toString();
            }

            mlistener.onDialogClick(result,id);
            getDialog().dismiss();
        } else {
            getDialog().dismiss();
        }
    }


    @Override
    protected void initData() {


    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_dialog_select;
    }


    /**
     * Re-applies a full-screen window size after a configuration change such as rotation, using
     * the window held by the base class.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mWindow.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
    }


}
