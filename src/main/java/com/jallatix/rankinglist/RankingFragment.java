/*
 * Shows a paged list of ranking categories that can be pulled to refresh and extended by loading
 * more. getData requests page cpage, 20 rows at a time, and its callback either replaces data with
 * the first page or appends a later page, then updates the adapter. Completion goes through
 * handler messages that end the refresh or load-more spinner. cpage is shared state: it is raised
 * before a load-more request and lowered again when that page fails or comes back empty, so the
 * same page is asked for next time. Tapping a row opens RankingSortActivity with that row's name,
 * total and url.
 */
package com.jallatix.rankinglist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.rankinglist.adapter.SortAdapter;
import com.jallatix.rankinglist.model.RankingSortBean;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class RankingFragment extends Fragment {
    private View view;
    private SwitchXRecyclerView recyclerView;
    private SortAdapter adapter;
    private BroadcastReceiver broadcastReceiver;

    private List<RankingSortBean.DataBean.Category1ListBean> data = new ArrayList<>();
    private int cpage = 1, countSize;

    private TextView emptyTv;
    private Handler handler;
    private LinearLayout loading_view;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so inflation, initView and initHandler run once
        // per fragment instance and later calls reuse the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_ranking, container, false);
            initView();
            initHandler();
        }
        // A reused view may still be attached to the container from an earlier call, and a view
        // can have only one parent, so it is detached before being returned.
        ViewGroup vg = (ViewGroup) view.getParent();
        if (vg != null) {
            vg.removeView(view);
        }
        return view;
    }

    private void initView() {
        // The receiver is registered on the host activity, so it must be unregistered in
        // onDestroy.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                intent.getAction();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("my_customer_fresh");
        getActivity().registerReceiver(broadcastReceiver, intentFilter);

        recyclerView = (SwitchXRecyclerView) view.findViewById(R.id.xRecyclerView);
        loading_view = (LinearLayout) view.findViewById(R.id.loading_view);
        emptyTv = (TextView) view.findViewById(R.id.recycler_view_empty);
        adapter = new SortAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // With a null item animator, notifyItemRangeInserted below adds rows without animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the callback take its first-page branch, which
                // replaces the list instead of appending to it.
                cpage = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // data is null only when a first page arrived with no list; then message 3333
                // stops load-more for good instead of asking for another page.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {
                            cpage++;
                            getData();
                        } else {
                            handler.sendEmptyMessage(3333);
                        }
                    }

                }, 1);
            }
        });
        getData();
        adapter.setOnItemClickListener(new SortAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(getContext(), RankingSortActivity.class);
                // The listener's position is one more than the index into data, so position 1
                // reads data.get(0). Total and url are turned into strings because
                // RankingSortActivity reads every extra with getStringExtra.
                intent.putExtra("name", data.get(postion - 1).getName());
                intent.putExtra("num", "" + data.get(postion - 1).getTotal());
                intent.putExtra("url", "" + data.get(postion - 1).getUrl());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    private void getData() {
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "top/categoryList.htm";
        Map<String, String> map = new HashMap<>();
        // cpage holds the page being requested; in onLoadMore it is raised before this call.
        map.put("cpage", "" + cpage);
        map.put("pageSize", "20");
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    // A response containing the sessionId marker means the user is not logged in:
                    // show a toast, open LoginActivity, end the spinner, and on later pages undo
                    // the cpage increase so the page is retried.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        if (cpage == 1) {
                            handler.sendEmptyMessage(11);
                        } else {
                            cpage--;
                            handler.sendEmptyMessage(22);
                        }
                        return;
                    }
                    RankingSortBean bean = JSON.parseObject(result, RankingSortBean.class);
                    if (bean.getCode() == 0) {
                        countSize = bean.getData().getTotalNum();
                        if (cpage == 1) {
                            if (data != null) {
                                data.clear();
                            }
                            // The first page replaces the list reference with the server's list
                            // instead of copying into it (the adapter gets an empty list when the
                            // server sends none).
                            data = bean.getData().getCategory1List();
                            adapter.setDatas(data != null ? data : new ArrayList<RankingSortBean.DataBean.Category1ListBean>());
                            adapter.notifyDataSetChanged();
                        } else {
                            // The old size is where the new rows start, so with 20 rows shown and
                            // 20 arriving the inserted range is 20 to 39.
                            int positionStart = data.size();
                            List<RankingSortBean.DataBean.Category1ListBean> rankBeaList = bean.getData().getCategory1List();
                            if (null != rankBeaList && rankBeaList.size() > 0) {
                                data.addAll(rankBeaList);
                                adapter.setDatas(data);
                                adapter.notifyItemRangeInserted(positionStart, rankBeaList.size());
                            } else {
                                // An empty later page undoes the cpage increase and shows the
                                // all-loaded toast, but leaves load-more enabled, unlike message
                                // 3333.
                                cpage--;
                                handler.sendEmptyMessage(44);
                            }
                        }
                        // Message 11 also turns load-more back on, so a refresh undoes an earlier
                        // 3333.
                        if (cpage == 1) {
                            handler.sendEmptyMessage(11);
                        } else {
                            handler.sendEmptyMessage(22);
                        }
                        if (data != null && data.size() > 0) {
                            emptyTv.setVisibility(View.GONE);
                        } else {
                            emptyTv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A nonzero code is handled like a failed load: the spinner ends, cpage is
                        // rolled back past page 1, and the server's message is shown.
                        if (cpage == 1) {
                            handler.sendEmptyMessage(11);
                        } else {
                            cpage--;
                            handler.sendEmptyMessage(22);
                        }
                        DefaultToast.shortToast(getContext(), bean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (cpage == 1) {
                        handler.sendEmptyMessage(11);
                    } else {
                        cpage--;
                        handler.sendEmptyMessage(22);
                    }
                    DefaultToast.shortToast(getContext(), "请求失败");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Only pages after the first are rolled back, because cpage must not drop below 1.
                if (cpage > 1) {
                    cpage--;
                }
                recyclerView.refreshComplete();
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(getContext());
            }
        });
    }

    private void initHandler() {
        // The handler is built in onCreateView on the main thread, so handleMessage runs there and
        // may touch views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 11:
                        // Ends a pull-to-refresh and turns load-more back on.
                        recyclerView.refreshComplete();
                        recyclerView.setLoadingMoreEnabled(true);
                        break;
                    case 22:
                        // Ends a load-more request without changing whether more pages can be
                        // requested.
                        recyclerView.loadMoreComplete();
                        break;
                    case 3333:
                        recyclerView.loadMoreComplete();
                        DefaultToast.longToast(x.app(), "数据已加载完全");
                        // Once load-more is disabled and set to no more, only message 11 turns
                        // load-more back on.
                        recyclerView.setLoadingMoreEnabled(false);
                        recyclerView.setNoMore(true);
                        break;
                    case 44:
                        recyclerView.loadMoreComplete();
                        DefaultToast.longToast(x.app(), "数据已加载完全");
                        break;
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        if (broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }
}
