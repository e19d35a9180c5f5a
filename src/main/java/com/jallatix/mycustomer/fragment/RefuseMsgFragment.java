/*
 * Lists the users whose messages the current user refuses, fetched in a single request, and opens
 * a chat info screen for a tapped entry. initView registers a broadcast receiver on the host
 * activity, sets up the list and pull-to-refresh with load-more turned off, and makes the first
 * request. The receiver, pull-to-refresh and the first load all go through getData. getData either
 * sends the user to login when the response reports a missing session parameter, or replaces the
 * whole list when the message is SUCCESS. The receiver is unregistered in onDestroy.
 */
package com.jallatix.mycustomer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.chat.ChatInfoActivity;
import com.jallatix.chat.model.BlakListItem;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class RefuseMsgFragment extends Fragment {

    /**
     * Inflated once and reused, so the receiver is registered and the listeners are attached only
     * on the first onCreateView.
     */
    private View view;
    private TextView emptyTv;
    private SmartRefreshLayout refresh_layout;
    private RecyclerView recyclerview;
    private LinearLayout loading_view;

    private RefuseAdapter adapter;
    private List<BlakListItem.DataBean.BlackSetBean> data = new ArrayList<>();
    /**
     * The request sends no page, so cpage only decides which refresh indicator getData finishes.
     */
    private int cpage = 1;

    private int countSize;
    /**
     * Held so onDestroy can unregister the same instance that initView registered on the activity.
     */
    private BroadcastReceiver broadcastReceiver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate and initialise only once, keeping the loaded list across view recreations.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_customer_refuse, container, false);
            initView();
        }
        // Detach the cached view from its old container first, since a View cannot be added to a
        // second parent.
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(view);
        }
        return view;
    }

    private void initView() {

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Either broadcast reloads the list, for example after a login succeeds elsewhere
                // in the app.
                if ("my_customer_fresh".equals(action) || "yiwugo_login_succ".equals(action)) {
                    cpage = 1;
                    getData();
                }
            }
        };
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("my_customer_fresh");
        myIntentFilter.addAction("yiwugo_login_succ");
        // Registered on the activity, not the fragment, so it must be unregistered through
        // getActivity() as well.
        getActivity().registerReceiver(broadcastReceiver, myIntentFilter);

        refresh_layout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        loading_view = (LinearLayout) view.findViewById(R.id.loading_view);
        emptyTv = (TextView) view.findViewById(R.id.recycler_view_empty);
        adapter = new RefuseAdapter(R.layout.item_customer_refuse, data);
        recyclerview.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) { //拒收

                // Opens the chat info screen for the tapped user, read from data at the adapter
                // position.
                Intent intent = new Intent(x.app(), ChatInfoActivity.class);
                intent.putExtra("userId", data.get(i).getUserId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }
        });

        // The whole list arrives in one response, so load-more is turned off and onLoadMore is
        // left empty.
        refresh_layout.setEnableLoadMore(false);
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                cpage = 1;
                loading_view.setVisibility(View.VISIBLE);
                // Clears any no-more-data footer state before reloading.
                refresh_layout.resetNoMoreData();
                getData();
            }
        });

        getData();
    }

    private void getData() {

        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/message/getblacklist.htm";
        Map<String, String> map = new HashMap<>();
        map.put("uuid", User.uuid);
        // Only uuid is sent; there is no page or search parameter.
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0,
                map, new OkHttpRequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        loading_view.setVisibility(View.GONE);
                        try {
                            // With cpage fixed at 1, this finishes the pull-to-refresh animation.
                            if (cpage == 1) {
                                refresh_layout.finishRefresh();
                            } else {
                                refresh_layout.finishLoadMore();
                            }
                            // A response containing this sessionId text is treated as a login
                            // failure rather than parsed: a toast is shown and LoginActivity opens
                            // with isFromMain false.
                            if (result.indexOf("sessionId参数") >= 0) {
                                DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                                Intent intent1 = new Intent(x.app(), LoginActivity.class);
                                intent1.putExtra("isFromMain", false);
                                startActivity(intent1);
                                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            } else {
                                BlakListItem bean = JSON.parseObject(result, BlakListItem.class);
                                // Only a SUCCESS message replaces the list; any other message is
                                // shown as a toast and the current list is kept.
                                if ("SUCCESS".equals(bean.getMessage())) {
                                    data.clear();
                                    data.addAll(bean.getData().getBlackSet());
                                    adapter.setNewData(data);
                                    // Toggles between the list and the empty-state text after each
                                    // successful load.
                                    if (data.size() > 0) {
                                        emptyTv.setVisibility(View.GONE);
                                        recyclerview.setVisibility(View.VISIBLE);
                                    } else {
                                        emptyTv.setVisibility(View.VISIBLE);
                                        recyclerview.setVisibility(View.GONE);
                                    }
                                } else {
                                    DefaultToast.shortToastImage(x.app(), bean.getMessage(), 0);
                                }
                            }

                        } catch (Exception e) {
                            // A parse error keeps the previous list, though the indicators were
                            // already finished above.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // On failure the spinner and refresh animation stop and the previous list
                        // stays visible.
                        loading_view.setVisibility(View.GONE);
                        refresh_layout.finishRefresh();
                        DefaultToast.showSeverErrorToast(getContext());
                    }
                });
    }

    /**
     * 拒收消息
     */
    private class RefuseAdapter extends BaseQuickAdapter<BlakListItem.DataBean.BlackSetBean, BaseViewHolder> {


        public RefuseAdapter(int layoutResId, List<BlakListItem.DataBean.BlackSetBean> data) {
            super(layoutResId, data);
        }

        /**
         * Each row shows the user's nick and avatar; the avatar is center-cropped, and the same
         * default drawable is used while loading and on error.
         */
        @Override
        protected void convert(BaseViewHolder baseViewHolder, BlakListItem.DataBean.BlackSetBean data) {

            //设置头像
            Glide.with(x.app())
                    .load(MyString.getGlideUrl(data.getAvatar(), 500))
                    .placeholder(R.drawable.userinfo_faceimg_bg)
                    .error(R.drawable.userinfo_faceimg_bg)
                    .centerCrop()
                    .into((ImageView) baseViewHolder.getView(R.id.follow_item_photo));

            baseViewHolder.setText(R.id.follow_item_name, data.getNick());
        }
    }

    @Override
    public void onDestroy() {
        // Guards against initView never having run, in which case no receiver was registered.
        if (broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();

    }

}
