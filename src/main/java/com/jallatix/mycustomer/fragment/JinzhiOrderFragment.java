/*
 * Shows a paged list of buyers from the banlist endpoint with pull-to-refresh and load-more, and
 * opens a buyer's chat info screen on tap. onCreateView inflates the layout once. initView
 * registers a broadcast receiver on the host activity, sets up the adapter and the refresh
 * listener, and loads page 1. getData replaces or appends rows in the shared data list. The
 * receiver reloads page 1 on the my_customer_fresh and yiwugo_login_succ actions, and onDestroy
 * unregisters it. If the response text contains the sessionId marker, the user is sent to login
 * and nothing is parsed.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.chat.ChatInfoActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.mycustomer.bean.BlackVisitBean;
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

/**
 * 拒绝来访
 */
public class JinzhiOrderFragment extends Fragment {

    private SmartRefreshLayout refresh_layout;
    private RecyclerView recyclerview;
    private LinearLayout loading_view;
    private List<BlackVisitBean.DataBean.ListBean> data = new ArrayList<>();
    private RefuseAdapter adapter;
    private int cpage = 1;
    private TextView emptyTv;
    /**
     * The total reported by the last successful response; load-more stops once data.size() reaches
     * it.
     */
    private int countSize;
    private View view;
    /**
     * Created in initView, which runs once per fragment instance because the view is cached, so it
     * is registered once and unregistered in onDestroy.
     */
    private BroadcastReceiver broadcastReceiver;

    public JinzhiOrderFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_customer_refuse, container, false);
            initView();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        //广播接收者
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Either action resets to page 1 and reloads, so the list refreshes after a login
                // succeeds or after another screen broadcasts a customer change.
                if ("my_customer_fresh".equals(action) || "yiwugo_login_succ".equals(action)) {
                    cpage = 1;
                    getData();
                }
            }
        };

        // 注册广播接收者
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("my_customer_fresh");
        intentFilter.addAction("yiwugo_login_succ");
        // The receiver is registered on the activity, so onDestroy must unregister it from that
        // same activity.
        getActivity().registerReceiver(broadcastReceiver, intentFilter);

        refresh_layout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));

        loading_view = (LinearLayout) view.findViewById(R.id.loading_view);

        emptyTv = (TextView) view.findViewById(R.id.recycler_view_empty);

        adapter = new RefuseAdapter(R.layout.item_customer_refuse, data);
        recyclerview.setAdapter(adapter);
        // A row tap opens the chat info screen for that buyer's id; data.get(i) matches the row
        // because the adapter is backed by this same list.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Intent intent = new Intent();
                intent.setClass(x.app(), ChatInfoActivity.class);
                intent.putExtra("userId", data.get(i).getBuyerId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }
        });

        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the next page only while fewer rows are loaded than the server total;
                // otherwise the footer shows no more data.
                if (data != null && data.size() < countSize) {
                    cpage++;
                    getData();
                } else {
                    refresh_layout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                cpage = 1;
                // A refresh shows the overlay and clears any no-more-data state here, because
                // getData never calls resetNoMoreData itself.
                loading_view.setVisibility(View.VISIBLE);
                refresh_layout.resetNoMoreData();
                getData();
            }
        });

        getData();

    }



    private void getData() {
        loading_view.setVisibility(View.VISIBLE);

        String path = MyString.APP_SERVER_PATH + "login/sellerbuyer/banlist.htm";
        Map map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("cpage", cpage + "");
        // Each request asks for 20 rows, so a total of 45 is reached on page 3.
        map.put("pageSize", "20");
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(path, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {

                    // The header or footer is finished before any check or parse, so it stops even
                    // when the response is a login prompt or fails to parse.
                    if (cpage == 1) {
                        refresh_layout.finishRefresh();
                    } else {
                        refresh_layout.finishLoadMore();
                    }

                    // Response text that mentions the sessionId parameter is treated as a lost
                    // session: a toast is shown, login opens with isFromMain set to false, and
                    // nothing is parsed.
                    int flag = result.indexOf("sessionId参数");
                    if (flag >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }

                    BlackVisitBean bean = JSON.parseObject(result, BlackVisitBean.class);
                    // Only code 0 updates the list and the total; any other code shows the server
                    // message and keeps the current rows.
                    if (bean.getCode() == 0) {
                        countSize = bean.getData().getTotal();
                        List<BlackVisitBean.DataBean.ListBean> list = bean.getData().getList();
                        // Page 1 replaces all rows, and later pages are appended through the
                        // adapter into the same list.
                        if (cpage == 1) {
                            data.clear();
                            data.addAll(list);
                            adapter.setNewData(data);
                        } else {
                            adapter.addData(list);
                        }

                        if (data.size() > 0) {
                            emptyTv.setVisibility(View.GONE);
                            recyclerview.setVisibility(View.VISIBLE);
                        } else {
                            emptyTv.setVisibility(View.VISIBLE);
                            recyclerview.setVisibility(View.GONE);
                        }

                    }else{
                        DefaultToast.shortToast(getContext(), bean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loading_view.setVisibility(View.GONE);
                // On failure, page 1 just ends the refresh, while a load-more also steps cpage
                // back so the same page is requested next time.
                if (cpage == 1) {
                    refresh_layout.finishRefresh();
                } else {
                    refresh_layout.finishLoadMore();
                    cpage--;
                }
                DefaultToast.showSeverErrorToast(getContext());
            }
        });

    }

    @Override
    public void onDestroy() {
        // Guarded because the receiver exists only if onCreateView ran and built it.
        if (broadcastReceiver != null)
            getActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    private class RefuseAdapter extends BaseQuickAdapter<BlackVisitBean.DataBean.ListBean, BaseViewHolder> {

        public RefuseAdapter(int layoutResId, @Nullable List<BlackVisitBean.DataBean.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, BlackVisitBean.DataBean.ListBean bean) {

            // The photo URL comes from MyString.getGlideUrl, and the same default face drawable
            // shows while loading and on error, so a recycled row does not keep the previous
            // buyer's photo.
            Glide.with(x.app()).load(MyString.getGlideUrl(bean.getPhoto(), 500)).
                    placeholder(R.drawable.userinfo_faceimg_bg).
                    error(R.drawable.userinfo_faceimg_bg).
                    centerCrop().
                    into((ImageView) baseViewHolder.getView(R.id.follow_item_photo));
            baseViewHolder.setText(R.id.follow_item_name, bean.getBuyerName());
        }
    }
}
