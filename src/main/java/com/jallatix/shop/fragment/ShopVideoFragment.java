/*
 * Lists one shop's videos in a vertical list, using the "shopid" extra from the host activity's
 * intent and fetching pages of 20 from the shop video endpoint. Requests come from
 * onActivityCreated and from the refresh layout's load-more callback; each passes cpage through
 * the reused parameter map. The success callback sends the user to login when the response asks
 * for a session, rolls the page back on a failure code, rebuilds the adapter on page 1 and appends
 * on later pages until the total is reached. Tapping a row opens VideoInfoActivity with that
 * video's id, title, shop name and play count.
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
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.video.AllVideoBean;
import com.jallatix.video.VideoInfoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * Marked deprecated; it still works on its own, with no broadcast or host model required.
 */
@Deprecated
public class ShopVideoFragment extends Fragment {
    private TextView recycler_view_empty;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refresh_layout;
    private LinearLayout loadingView;
    private VideoAdapter videoAdapter;
    /**
     * Reused for every request and cleared first, so no parameter from an earlier call remains.
     */
    private Map<String, Object> map = new HashMap<>();
    private List<AllVideoBean.DataBean.VideoListBean> videoListBeans = new ArrayList<>();
    private String shopid;
    /**
     * One-based page number; load-more raises it before fetching and every failure path lowers it
     * again if it is above 1.
     */
    private int cpage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters of the root come from defaults rather
        // than the container.
        View view = inflater.inflate(R.layout.fragment_shop_video, null);
        loadingView = (LinearLayout) view.findViewById(R.id.loading_view);
        recycler_view_empty = (TextView) view.findViewById(R.id.recycler_view_empty);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        //设置线性布局组件样式
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        refresh_layout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view exists, so getData can use the views found in onCreateView; the host
        // must have been started with a "shopid" extra.
        shopid = getActivity().getIntent().getStringExtra("shopid");
        getData();
        initListener();
    }

    private void initListener() {

        // Pull-to-refresh is switched off, so after the first load the list changes only through
        // load-more.
        refresh_layout.setEnableRefresh(false);
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; the error and failure-code paths undo
                // it so a retry asks for the same page.
                cpage++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh_layout.resetNoMoreData();
                cpage = 1;
                getData();
            }
        });

    }

    private void getData() {

        // Shown for every request and hidden on success or error, except in the login path, which
        // leaves it visible.
        loadingView.setVisibility(View.VISIBLE);
        map.clear();
        map.put("shopId", shopid);
        map.put("cpage", cpage);
        map.put("pageSize", 20);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "video/getVideoByShop.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A response containing this text is treated as needing login. This path returns
                // before the loading view is hidden.
                if (result.indexOf("sessionId参数") >= 0) {
                    // Shows a short toast asking the user to log in first, then opens the login
                    // screen without the main-screen flag.
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                loadingView.setVisibility(View.GONE);
                AllVideoBean bean = JSON.parseObject(result, AllVideoBean.class);
                // Any nonzero code counts as failure. The refresh and load-more are finished, the
                // page advance is undone, and the empty text is shown when nothing is held.
                if (bean.getCode() != 0) {

                    refresh_layout.finishRefresh();
                    refresh_layout.finishLoadMore();
                    if (cpage > 1) cpage--;
                    if (videoListBeans.size() == 0) recycler_view_empty.setVisibility(View.VISIBLE);
                    return;
                }
                AllVideoBean.DataBean data = bean.getData();
                // A success code with no data ends only the refresh and shows the empty text; any
                // pending load-more is not finished here.
                if (data == null) {
                    refresh_layout.finishRefresh();
                    recycler_view_empty.setVisibility(View.VISIBLE);
                    return;
                }
                int total = data.getTotal();
                List<AllVideoBean.DataBean.VideoListBean> videoList = data.getVideoList();
                // Each first page builds a new adapter bound to videoListBeans, so the click
                // listener reads titles and ids from the same list the rows are drawn from.
                if (cpage == 1) {
                    videoListBeans.clear();
                    videoListBeans.addAll(videoList);

                    videoAdapter = new VideoAdapter(R.layout.item_shop_video, videoListBeans);
                    recyclerView.setAdapter(videoAdapter);
                    videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Intent intent = new Intent(ShopVideoFragment.this.getActivity(), VideoInfoActivity.class);
                            intent.putExtra("vid", videoListBeans.get(position).getId());
                            intent.putExtra("name", videoListBeans.get(position).getTitle());
                            intent.putExtra("shopname", videoListBeans.get(position).getShopName());
                            intent.putExtra("count", videoListBeans.get(position).getVideoPlayNum() + "");
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    });

                    refresh_layout.finishRefresh();
                } else {
                    // The check uses the size before this page is added. Example: total 45 with 40
                    // held appends the page; with 40 held and total 40 the layout shows no more
                    // data and the page is dropped.
                    if (total > videoListBeans.size()) {
                        videoAdapter.addData(videoList);
                        refresh_layout.finishLoadMore();
                    } else {

                        refresh_layout.finishLoadMoreWithNoMoreData();
                    }
                }


                // An empty result disables both refresh and load-more, leaving only the empty
                // text.
                if (videoListBeans.size() == 0) {
                    recycler_view_empty.setVisibility(View.VISIBLE);

                    refresh_layout.setEnableRefresh(false);
                    refresh_layout.setEnableLoadMore(false);
                } else {
                    recycler_view_empty.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);

                refresh_layout.finishRefresh();
                refresh_layout.finishLoadMore();
                // A network error keeps existing rows and only finishes both animations and rolls
                // the page back.
                if (cpage > 1) cpage--;
            }
        });
    }

    /**
     * 内部类，视频显示信息的适配器
     */
    private class VideoAdapter extends BaseQuickAdapter<AllVideoBean.DataBean.VideoListBean, BaseViewHolder> {


        public VideoAdapter(int layoutResId, List<AllVideoBean.DataBean.VideoListBean> data) {
            super(layoutResId, data);

        }

        @Override
        protected void convert(BaseViewHolder helper, AllVideoBean.DataBean.VideoListBean item) {
            // The video_name view shows the formatted update time, not the title.
            helper.setText(R.id.video_name, DateUtils.parseToStringDate3(item.getUpdateTime()));
            // The loading placeholder image is also used when the cover fails to load.
            Glide.with(mContext).load(MyString.getVideoImgPath(item.getVideoFaceUrl()))
                    .placeholder(R.drawable.default_pic_loading)
                    .error(R.drawable.default_pic_loading)
                    .into((ImageView) helper.getView(R.id.video_img));
        }
    }

    /**
     * Jumps to the first row immediately instead of scrolling smoothly.
     */
    public void goTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }
}
