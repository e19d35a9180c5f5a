/*
 * Lists a shop's pictures vertically, one row per picture showing the image and its upload time,
 * fetched 20 at a time. onActivityCreated reads the shop id from the hosting activity's intent,
 * then getData loads page 1 and the load-more listener is wired. getData's callbacks replace the
 * list for page 1, append for later pages, and roll cpage back when a later page fails. A response
 * containing "sessionId参数" opens the login screen instead of showing data. Tapping a row opens the
 * image viewer over every loaded picture, starting at the tapped one.
 */
package com.jallatix.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shop.model.ShopPhotoListBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.XutilsCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

@Deprecated
public class ShopPhotoFragment extends Fragment {
    /**
     * Set from the activity intent extra "shopid" before the first fetch, and sent as the shopId
     * parameter.
     */
    private String shopid;
    /**
     * Cleared at the start of every getData call, so each request carries only the shop id, page
     * and page size.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * One-based number of the last page requested; load-more raises it and a failed later page
     * lowers it again.
     */
    private int cpage = 1;
    /**
     * Server-reported count of all pictures; load-more stops once the adapter holds at least this
     * many.
     */
    private int total = 0;

    private RecyclerView recyclerView;
    private PhotoAdapter photoAdapter;
    private LinearLayout loadingView;
    private TextView recycler_view_empty;
    private SmartRefreshLayout refresh_layout;
    private List<ShopPhotoListBean.DataBean.PicturesBean> Allpictures = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_video, null);
        loadingView = view.findViewById(R.id.loading_view);
        recycler_view_empty = view.findViewById(R.id.recycler_view_empty);
        recycler_view_empty.setText("暂无图片记录");

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        refresh_layout = view.findViewById(R.id.refresh_layout);

        // Every row uses item_shop_photo; data arrives later through setNewData.
        photoAdapter = new PhotoAdapter(R.layout.item_shop_photo, null);
        recyclerView.setAdapter(photoAdapter);

        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                bannerClickListen(position);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views getData touches already exist. The shop id is read
        // first because getData puts it into the request.
        shopid = getActivity().getIntent().getStringExtra("shopid");
        getData();
        initListener();
    }

    private void initListener() {
        // Refresh is disabled here and never enabled in this class, so the listener is reached in
        // practice only through load-more.
        refresh_layout.setEnableRefresh(false);
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With total 30 and 20 items loaded, cpage becomes 2 and the remaining 10 are
                // requested. With 30 of 30 loaded, the footer shows its no-more-data state.
                if (total > photoAdapter.getData().size()) {
                    cpage++;
                    getData();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets the no-more-data footer and restarts from page 1, which replaces the
                // list.
                refresh_layout.resetNoMoreData();
                cpage = 1;
                getData();
            }
        });
    }

    private void getData() {
        loadingView.setVisibility(View.VISIBLE);
        map.clear();
        map.put("shopId", shopid);
        map.put("cpage", cpage);
        map.put("pageSize", 20);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "pictures/getPagePicturesByShop.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A response containing "sessionId参数" is not parsed. A toast is shown and the
                // login screen opens with isFromMain set to false.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    loadingView.setVisibility(View.GONE);
                    ShopPhotoListBean bean = JSON.parseObject(result, ShopPhotoListBean.class);
                    // Any code other than 0 shows the empty label, ends the refresh or load-more
                    // animation and undoes a load-more's page advance.
                    if (bean.getCode() != 0) {
                        refresh_layout.finishRefresh();
                        refresh_layout.finishLoadMore();
                        if (cpage > 1) {
                            cpage--;
                        }
                        recycler_view_empty.setVisibility(View.VISIBLE);
                        return;
                    }
                    ShopPhotoListBean.DataBean dataBean = bean.getData();
                    // Reached only when the code is 0; a missing data object is then handled the
                    // same way as a non-zero code.
                    if (dataBean == null) {
                        refresh_layout.finishRefresh();
                        refresh_layout.finishLoadMore();
                        if (cpage > 1) {
                            cpage--;
                        }
                        recycler_view_empty.setVisibility(View.VISIBLE);
                        return;
                    }
                    total = dataBean.getTotal();
                    List<ShopPhotoListBean.DataBean.PicturesBean> list = dataBean.getPictures();
                    // Page 1 replaces the list; later pages are appended after the rows already
                    // shown.
                    if (cpage == 1) {
                        photoAdapter.setNewData(list);
                        refresh_layout.finishRefresh();
                    } else {
                        photoAdapter.addData(list);
                        refresh_layout.finishLoadMore();
                    }
                    // An empty page shows the empty label and disables both refresh and load-more
                    // for the rest of this view's life.
                    if (list.size() == 0) {
                        recycler_view_empty.setVisibility(View.VISIBLE);
                        refresh_layout.setEnableRefresh(false);
                        refresh_layout.setEnableLoadMore(false);
                    } else {
                        recycler_view_empty.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                refresh_layout.finishRefresh();
                refresh_layout.finishLoadMore();
                // Rolls back the load-more increment so the next attempt asks for the same page;
                // page 1 stays at 1.
                if (cpage > 1) {
                    cpage--;
                }
            }
        });
    }

    /**
     * Does nothing until onCreateView has set recyclerView.
     */
    public void goTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Non-static so convert can call the fragment's getActivity for the screen width.
     */
    private class PhotoAdapter extends BaseQuickAdapter<ShopPhotoListBean.DataBean.PicturesBean, BaseViewHolder> {

        public PhotoAdapter(int layoutResId, List<ShopPhotoListBean.DataBean.PicturesBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShopPhotoListBean.DataBean.PicturesBean item) {
            // The upload time is formatted through DateUtils.parseToStringDate3 into the row's
            // time label.
            helper.setText(R.id.tv_shop_video_time, DateUtils.parseToStringDate3(item.getUploadTime()));
            // Glide is asked for an image sized screen width by screen width, with no fade-in
            // animation and the loading drawable as both placeholder and error image.
            Glide.with(mContext)
                    .load(MyString.getGlideUrl(item.getPicUrl()))
                    .placeholder(R.drawable.default_pic_loading)
                    .error(R.drawable.default_pic_loading)
                    .override(ScreenUtils.getScreenWidth(getActivity()), ScreenUtils.getScreenWidth(getActivity()))
                    .dontAnimate()
                    .into((ImageView) helper.getView(R.id.video_img));
        }
    }

    private void bannerClickListen(int position) {
        List<String> thisPicUrl = new ArrayList<>();
        // Every row is a picture, so this list holds all loaded URLs in adapter order and the
        // tapped position is also the picture's index in it. With three rows loaded, tapping the
        // second opens the viewer at index 1.
        for (int i = 0; i < photoAdapter.getData().size(); i++) {
            thisPicUrl.add(photoAdapter.getData().get(i).getPicUrl());
        }
        Intent intent = new Intent(getActivity(), ImageDetailShow.class);
        // An ArrayList is Serializable, so the cast succeeds and the whole list travels in the
        // intent.
        intent.putExtra("thisPicUrl", (Serializable) thisPicUrl);
        intent.putExtra("number", position);
        intent.putExtra("isSDCard", false);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
