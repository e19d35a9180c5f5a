/*
 * A dialog that lists special categories as cards and lets the user pick at most one, identified
 * by its key, then reports it to the listener on save. The list is handed in through
 * setCategoryList, and selectKey holds the current choice. The adapter compares each item's key
 * with selectKey to set its check box and background. Tapping the chosen card again clears the
 * choice, and the top button dismisses without notifying the listener.
 */
package com.jallatix.newmangment.fragment;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.newmangment.bean.ShopAboutMedicalBean.MainSpecialCategoryDataList;
import com.jallatix.shopapp.R;
import com.jallatix.utils.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择特殊类目
 */
public class SelectCategoryTypeDialogFragment extends BaseDialogFragment {
    private RecyclerView recyclerView;
    /**
     * Empty means nothing is chosen; setSelectKey can preset it so an earlier choice shows as
     * checked.
     */
    private String selectKey="";
    SelectMetricAdapter selectMetricAdapter;
    private Button select_category_save;
    List<MainSpecialCategoryDataList> list =new ArrayList<>();

    public void setSelectKey(String key){
        this.selectKey=key;
    }
    /**
     * An empty incoming list is ignored and the current contents are kept; otherwise the items
     * replace what the dialog held.
     */
    public void setCategoryList(List<MainSpecialCategoryDataList> categoryList){
        if (categoryList.size()>0){
            list.clear();
            list.addAll(categoryList);
        }
    }



    @Override
    protected int setLayoutId() {
        return R.layout.fragment_dialog_category_type_select;
    }

    @Override
    protected void initView() {
        ((TextView) mRootView.findViewById(R.id.layout_top_title)).setText("特殊类目");
        ((ImageButton) mRootView.findViewById(R.id.layout_top_btn)).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                getDialog().dismiss();
            }
        });
        select_category_save = mRootView.findViewById(R.id.select_category_save);
        select_category_save.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mlistener!=null){
                    // A null or empty key is reported as "", so the listener always receives a
                    // non-null string.
                    mlistener.onDialogClick(TextUtils.isEmpty(selectKey)?"":selectKey);
                }
                getDialog().dismiss();
            }
        });
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.select_recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        selectMetricAdapter = new SelectMetricAdapter(R.layout.item_dialog_spec_category);
        recyclerView.setAdapter(selectMetricAdapter);
        // The list is handed to the adapter once, here, so categories set after the view is built
        // are not passed to it by this method.
        selectMetricAdapter.setNewData(list);
        selectMetricAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String specialCategoryKey = selectMetricAdapter.getData().get(position).getSpecialCategoryKey();
                // Toggle rule: with selectKey "A", tapping A gives "" and tapping B gives "B". The
                // whole list is redrawn so the previous card loses its check.
                if (TextUtils.equals(specialCategoryKey,selectKey)){
                    selectKey="";
                }else {
                    selectKey=specialCategoryKey;
                }
                selectMetricAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The window is reset to full screen after a configuration change.
        mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void initData() {
    }

    /**
     * Inner, non-static class because convert reads the dialog's selectKey and getActivity.
     */
    public class SelectMetricAdapter extends BaseQuickAdapter<MainSpecialCategoryDataList, BaseViewHolder> {

        public SelectMetricAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, MainSpecialCategoryDataList item) {
            LinearLayout ll_spec_category_layout = helper.getView(R.id.ll_spec_category_layout);
            TextView tv_spec_cate_title = helper.getView(R.id.tv_spec_cate_title);
            TextView tv_spec_cate_info = helper.getView(R.id.tv_spec_cate_info);
            CheckBox chck_spec_category = helper.getView(R.id.chck_spec_category);

            tv_spec_cate_title.setText(item.getSpecialCategoryName());
            tv_spec_cate_info.setText(item.getTips());
            // The matching item gets a checked box and one border drawable; every other item is
            // unchecked with a different drawable.
            if (TextUtils.equals(item.getSpecialCategoryKey(),selectKey)){
                chck_spec_category.setChecked(true);
                    ll_spec_category_layout.setBackground(getActivity().getResources().getDrawable(R.drawable.button_orange_border2));
            }else {
                chck_spec_category.setChecked(false);
                ll_spec_category_layout.setBackground(getActivity().getResources().getDrawable(R.drawable.button_border_ccc_2));
            }


        }
    }
}
