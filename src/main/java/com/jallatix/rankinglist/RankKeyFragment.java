/*
 * Shows a paged list of ranking keywords fetched from the server, and opens the keyword's detail
 * screen when a row is tapped. onCreateView inflates the layout once, and initView then wires the
 * broadcast receiver, the list and its listeners and starts the first fetch. getData requests page
 * cpage with 20 rows per page, and its callback replaces or appends to data. The callback then
 * posts a numeric message to the handler, which ends the list's refresh or load-more animation.
 * cpage is the shared paging cursor: pull-to-refresh resets it to 1, load-more advances it, and
 * failed or empty pages roll it back.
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
import com.jallatix.rankinglist.adapter.KeyAdapter;
import com.jallatix.rankinglist.model.RankingKeyBean;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * The fragment keeps its inflated view and list state across view recreation, so a repeat
 * onCreateView reuses the same rows instead of refetching.
 */
public class RankKeyFragment extends Fragment {
    private View view;
    private BroadcastReceiver broadcastReceiver;
    private SwitchXRecyclerView recyclerView;
    private KeyAdapter adapter;
    /**
     * Holds the rows shown by the adapter; on page 1 it is swapped for the list object parsed from
     * the response, and later pages are added to it in place.
     */
    private List<RankingKeyBean.DataBean.KeywordsListBean> data = new ArrayList<>();
    private Handler handler;
    /**
     * One-based page number sent to the server; it only moves forward after a load-more is
     * started, and moves back when that page fails or comes back empty.
     */
    private int cpage = 1;
    private LinearLayout loading_view;
    /**
     * Total row count reported by the server on each successful response.
     */
    private int countSize;
    private TextView emptyTv;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView and initHandler run only on the first call, so the receiver is registered once
        // and the handler is created once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_rank_key, container, false);
            initView();
            initHandler();
        }
        // A cached view may still be attached to the container from an earlier pass, and a View
        // can have only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        // Any broadcast with this action re-requests the current cpage, so after a few loads it
        // refetches the last page rather than page 1.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("my_customer_fresh".equals(intent.getAction())) {
                    getData();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("my_customer_fresh");
        // Registered on the hosting activity; onDestroy unregisters it from the same activity.
        getActivity().registerReceiver(broadcastReceiver, intentFilter);

        recyclerView = (SwitchXRecyclerView) view.findViewById(R.id.xRecyclerView);
        loading_view = (LinearLayout) view.findViewById(R.id.loading_view);
        emptyTv = (TextView) view.findViewById(R.id.recycler_view_empty);
        adapter = new KeyAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // With no item animator, rows inserted or changed by the adapter appear without animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                cpage = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // The page bump runs as a handler task one millisecond later, not inside the
                // list's callback. If data is null it sends 3333, which stops further loading.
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
        adapter.setOnItemClickListener(new KeyAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(getContext(), KeyActivity.class);
                // Maps the reported position back to a data index by subtracting one, so position
                // 1 opens data[0].
                intent.putExtra("key", data.get(postion - 1).getName());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }
    private void getData() {
        // Shown for every request, and hidden again on success or failure.
        loading_view.setVisibility(View.VISIBLE);
        String path = MyString.APP_SERVER_PATH + "top/keywordslist.htm";
        Map<String, String> params = new HashMap<>();
        params.put("cpage", cpage + "");
        params.put("pageSize", "20");
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(path, 0, params, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    // A response containing this marker means a session is needed. It opens login
                    // instead of being parsed, and ends the refresh or load-more like a failure.
                    if(result.indexOf("sessionId参数")>=0){
                        DefaultToast.shortToastImage(x.app(),
                                "请先登录",0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        // Page 1 only ends the refresh. A later page also steps cpage back, so the
                        // next load-more asks for the same page again: a failed page 3 leaves
                        // cpage at 2, and the next scroll requests 3.
                        if (cpage == 1) {
                            handler.sendEmptyMessage(11);
                        } else {
                            cpage--;
                            handler.sendEmptyMessage(22);
                        }
                    }else {
                        RankingKeyBean keyBean = JSON.parseObject(result, RankingKeyBean.class);
                        if (keyBean.getCode() == 0) {
                            countSize = keyBean.getData().getTotalNum();
                            // Page 1 replaces data with the server's list object and hands it to
                            // the adapter (an empty list when the server sends none). Later pages
                            // append to that same list.
                            if (cpage == 1) {
                                if (data != null) {
                                    data.clear();
                                }
                                data = keyBean.getData().getKeywordsList();
                                adapter.setDatas(data != null ? data : new ArrayList<RankingKeyBean.DataBean.KeywordsListBean>());
                                adapter.notifyDataSetChanged();
                            } else {
                                // oldSize is where the new rows start, so notifyItemRangeInserted
                                // covers only the appended block: with 20 rows held and 20 new, it
                                // reports positions 20 to 39.
                                int oldSize = data.size();
                                List<RankingKeyBean.DataBean.KeywordsListBean> new_data = keyBean.getData().getKeywordsList();
                                if (new_data != null && new_data.size() > 0) {
                                    data.addAll(new_data);
                                    adapter.setDatas(data);
                                    adapter.notifyItemRangeInserted(oldSize, new_data.size());
                                } else {
                                    // An empty later page means the end of the list, so the cursor
                                    // returns to the last page that had rows and message 44
                                    // reports it. Message 22 still follows.
                                    cpage--;
                                    handler.sendEmptyMessage(44);
                                }
                            }
                            // Sent for every successful response, so the refresh or load-more
                            // spinner is always stopped, even after message 44.
                            if (cpage == 1) {
                                handler.sendEmptyMessage(11);
                            } else {
                                handler.sendEmptyMessage(22);
                            }

                            // The empty-state text follows the final size of data, so it is shown
                            // when page 1 returns no list or an empty one.
                            if (data != null && data.size() > 0) {
                                emptyTv.setVisibility(View.GONE);
                            } else {
                                emptyTv.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A non-zero server code is handled like a failed page, and the
                            // server's own message is shown.
                            if (cpage == 1) {
                                handler.sendEmptyMessage(11);
                            } else {
                                cpage--;
                                handler.sendEmptyMessage(22);
                            }
                            DefaultToast.shortToast(getContext(), keyBean.getMessage());
                        }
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
                // Page 1 is never rolled back below 1; only later pages step back so the same page
                // is retried.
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
        // Maps the message codes sent by getData and onLoadMore to list states. 11 ends a refresh
        // and re-enables load-more (undoing 3333). 22 ends a load-more. 44 ends it and shows a
        // toast. 3333 also turns load-more off and marks the list as having no more rows.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 11:
                        recyclerView.refreshComplete();
                        recyclerView.setLoadingMoreEnabled(true);
                        break;
                    case 22:
                        recyclerView.loadMoreComplete();
                        break;
                    case 44:
                        recyclerView.loadMoreComplete();
                        DefaultToast.longToast(x.app(), "数据已加载完全");
                        break;
                    case 3333:
                        recyclerView.loadMoreComplete();
                        DefaultToast.longToast(x.app(), "数据已加载完全");
                        recyclerView.setLoadingMoreEnabled(false);
                        recyclerView.setNoMore(true);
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
