/*
 * Shows a full-screen dialog listing videos supplied by the caller, each with a cover image and a
 * title, and returns the tapped video's title and id. initView passes whatever the list field
 * holds at that moment to the adapter, and initData adds nothing, so setList and setSelectString
 * must run first. SelectVideoAdapter marks the row whose id equals selectString and loads each
 * cover through Glide.
 */
package com.jallatix.newmangment.fragment;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.newmangment.bean.ShopProductUserSortVIdeoBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择视频
 */
public class SelectVideoDialogFragment extends BaseDialogFragment {

    private RecyclerView recyclerView;
    SelectVideoAdapter selectVideoAdapter;
    List<ShopProductUserSortVIdeoBean.DataBean.VideoListBean> list = new ArrayList<>();
    /**
     * Id, not title, of the video chosen earlier; null leaves every row unmarked.
     */
    private String selectString;

    public void setList(List<ShopProductUserSortVIdeoBean.DataBean.VideoListBean> list) {
        // Replaces the field itself, so it only reaches the adapter if it is called before
        // initView binds the list.
        this.list = list;
    }

    public void setSelectString(String selectString) {
        this.selectString = selectString;
    }

    @Override
    protected void initView() {

        ((TextView) mRootView.findViewById(R.id.layout_top_title)).setText("选择视频");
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
        selectVideoAdapter = new SelectVideoAdapter(R.layout.fragment_dialog_select_video);
        recyclerView.setAdapter(selectVideoAdapter);
        selectVideoAdapter.setNewData(list);
        selectVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mlistener != null) {
                    // Reports the title first, then the id; without a listener the tap is ignored
                    // and the dialog stays open.
                    mlistener.onDialogClick(selectVideoAdapter.getData().get(position).getTitle(), selectVideoAdapter.getData().get(position).getId());
                    getDialog().dismiss();
                }
            }
        });

    }

    @Override
    protected void initData() {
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


    public class SelectVideoAdapter extends BaseQuickAdapter<ShopProductUserSortVIdeoBean.DataBean.VideoListBean, BaseViewHolder> {

        public SelectVideoAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShopProductUserSortVIdeoBean.DataBean.VideoListBean item) {
            // Compares ids with equals. Both the marked and the unmarked branch set the mark
            // image, so recycled row views stay correct.
            if (selectString != null && item.getId().equals(selectString)) {
                helper.setBackgroundRes(R.id.imageView23, R.drawable.icon_mark);
            } else {
                helper.setBackgroundRes(R.id.imageView23, R.drawable.icon_mark_no);
            }
            // The stored face path goes through MyString.getVideoImgPath before Glide loads it
            // into the cover view, and the loading placeholder shows until the image arrives.
            Glide.with(getActivity()).load(MyString.getVideoImgPath(item.getVideoFaceUrl())).placeholder(R.drawable.default_pic_loading).into((ImageView) helper.getView(R.id.imageView22));
            helper.setText(R.id.textView143, item.getTitle());
        }
    }
}
