/*
 * Shows the paged thread list of one board, whose id fid comes from the fragment arguments, and
 * opens a thread's detail screen on tap. A refresh first calls getData, which requests page 1.
 * When that response carries focus data, getData records the total, clears the list and moves
 * cpage to 2. getData then always hands over to getbbsList, which loads the common threads 10 per
 * page into listData, and load-more keeps calling it with the next page until listData reaches
 * countSize. A local broadcast for the same board starts a new refresh, and every result becomes
 * refresh-layout state through the handler built in onCreate.
 */
package com.jallatix.bbs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.index.BaseFragment;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.yiwukan.BlogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class BbsListFragment extends BaseFragment {
    private RecyclerView xRecyclerView;
    private TextView recycler_view_empty;
    private LinearLayout loadview;
    private bbsListAdapter bbslistAdapter;
    private int countSize;//通过接口返回的总数量
    /**
     * Page number sent by getbbsList; raised before a load-more and lowered again when that load
     * fails, so a retry asks for the same page.
     */
    private int cpage = 1;
    private SmartRefreshLayout refreshLayout;
    /**
     * Rows bound to the adapter; emptied on a refresh (at page 1, or in getData when focus data is
     * present) and appended to on load-more.
     */
    private List<CommonBean> listData = new ArrayList<CommonBean>();
    /**
     * Board id, sent with every request and compared with the fid extra of incoming broadcasts.
     */
    private String fid;
    /**
     * Set when the last refresh found focus data; it shifts the first common page to 2, so
     * getbbsList treats cpage 2 as a refresh rather than a load-more.
     */
    private boolean isHaveFoucs;

    /**
     * Registered in onCreate, before the lazy view exists, and unregistered in onDestroy.
     */
    PubBBSBroadcast pubBroadcast;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHander();
        // Requires arguments holding a fid; without arguments getArguments() returns null and this
        // line throws a NullPointerException.
        fid = getArguments().getString("fid");

        pubBroadcast = new PubBBSBroadcast();
        // 注册广播接收者
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with this action reach pubBroadcast.
        filter.addAction("add_ok_modify");
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(pubBroadcast, filter);
    }

    /**
     * Maps message codes to refresh-layout state: 1 stops the header and lifts the no-more-data
     * lock, 2 stops the footer, and 3 toasts that everything is loaded and locks the footer.
     */
    private void setHander() {
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    refreshLayout.finishRefresh();
                    refreshLayout.resetNoMoreData();//恢复没有没有更多数据的原始状态
                } else if (msg.what == 2) {//获取更多
                    refreshLayout.finishLoadMore();
                } else if (msg.what == 3) {//没有更多数据
                    DefaultToast.longToast(x.app(), getResources().getString(R.string.shujuyijiazaiwanquan));
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            ;
        };
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // Layout and all view wiring happen only when the lazy base class builds the view, so
        // refreshLayout stays null until then.
        setContentView(R.layout.mct_fragment_list_vegetables);
        setUI();
    }

    private void setUI() {
        recycler_view_empty = (TextView) findViewById(R.id.recycler_view_empty);
        loadview = (LinearLayout) findViewById(R.id.loading_view);
        loadview.setVisibility(View.VISIBLE);
        bbslistAdapter = new bbsListAdapter(x.app());
        bbslistAdapter.setOnItemClickListener(new bbsListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Ignores a tap on a position beyond the current rows.
                if (listData == null || listData.size() <= postion) {
                    return;
                }
                String tid = listData.get(postion).getTid();
                Intent intent = new Intent(x.app(), BlogView.class);
                intent.putExtra("tid", tid);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onPayClick(View view, int postion) {
                if (listData == null || listData.size() <= postion) {
                    return;
                }

            }

            @Override
            public void onShowProductDetail(View view, int postion) {
                if (listData == null || listData.size() <= postion) {
                    return;
                }

            }
        });
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
        xRecyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        xRecyclerView.setAdapter(bbslistAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                if (!MyIo.isConnect(x.app())) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // More pages remain while fewer rows are loaded than the reported total: with
                // countSize 25 and 20 rows, cpage is raised and the next page is fetched; at 25
                // rows message 3 reports that everything is loaded.
                if (listData != null && listData.size() < countSize) {
                    cpage++;
                    getbbsList();
                } else {
                    mHandler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                if (!MyIo.isConnect(x.app())) {
                    refreshLayout.finishRefresh();
                    return;
                }
                // A refresh starts over: clear the focus flag and return to page 1 before getData
                // decides whether page 1 holds focus data.
                isHaveFoucs = false;
                cpage = 1;
                getData();
            }
        });
        refreshLayout.autoRefresh();
    }

    private void getData() {
        String posturl = MyString.APP_SERVER_PATH + "bbs/list.htm";
        Map<String, Object> map = new HashMap<String, Object>();
        // Always asks for page 1, whatever cpage is, to learn whether the board has focus data.
        map.put("pageSize", "10");
        map.put("page", "1");
        map.put("fid", fid);
        XUtilsHttp.Get(posturl, map,
                new XutilsCallBack<String>() {

                    @Override
                    public void onSuccess(final String result) {
                        super.onSuccess(result, getActivity());
                        // Any occurrence of the text focus in the raw response counts. The focus
                        // items themselves are not added to listData; only their count is kept,
                        // and the list is emptied.
                        if (result != null && result.indexOf("focus") > -1) {
                            isHaveFoucs = true;
                            focusListBean resultbean = JSON.parseObject(result, focusListBean.class);
                            countSize = resultbean.getCount();
                            listData.clear();
                            cpage++;//焦点数据占据第一页，普通列表从下一页开始获取
                        }
                        // The common list is fetched next with or without focus data; at this
                        // point cpage is 1 or 2.
                        getbbsList();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        // A failed focus request still loads the list, starting at page 1 with
                        // isHaveFoucs false.
                        getbbsList();
                    }
                });
    }

    private void getbbsList() {
        String posturl = MyString.APP_SERVER_PATH + "bbs/list.htm";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pageSize", "10");
        map.put("page", cpage);
        map.put("fid", fid);
        XUtilsHttp.Get(posturl, map,
                new XutilsCallBack<String>() {

                    @Override
                    public void onSuccess(final String result) {
                        super.onSuccess(result, getActivity());
                        // Only a response containing the text common is merged; otherwise the
                        // current rows stay and only the UI state below is updated.
                        if (result != null && result.indexOf("common") > -1) {
                            commonListBean resultbean = JSON.parseObject(result, commonListBean.class);
                            // The total reported with this page replaces any count taken from the
                            // focus response and limits later load-more calls.
                            countSize = resultbean.getCount();
                            // Page 1 replaces the list. With focus data the list was already
                            // emptied in getData, so page 2 replaces it as well, while later pages
                            // append.
                            if (cpage == 1) {
                                listData.clear();
                            }
                            listData.addAll(resultbean.getCommon());
                        }
                        if (listData == null) {
                            listData = new ArrayList<CommonBean>();
                        }
                        // The adapter is rebound only while the list does not exceed the reported
                        // total.
                        if (listData.size() >= 0 && listData.size() <= countSize) {
                            bbslistAdapter.setDatas(listData);
                            bbslistAdapter.notifyDataSetChanged();
                        }
                        if (listData != null && listData.size() == 0) {
                            recycler_view_empty.setVisibility(View.VISIBLE);
                        } else {
                            recycler_view_empty.setVisibility(View.GONE);
                        }
                        // Decides whether this response ended a refresh (message 1) or a load-more
                        // (message 2). The first common page is 2 with focus data and 1 without,
                        // so with focus data cpage 2 ends a refresh and cpage 3 ends a load-more.
                        if (isHaveFoucs) {
                            if (cpage <= 2) {
                                mHandler.sendEmptyMessageDelayed(1, 200);
                            } else {
                                mHandler.sendEmptyMessageDelayed(2, 200);
                            }
                        } else {
                            if (cpage == 1) {
                                mHandler.sendEmptyMessageDelayed(1, 200);
                            } else {
                                mHandler.sendEmptyMessageDelayed(2, 200);
                            }
                        }
                        loadview.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        DefaultToast.showSeverErrorToast(x.app());
                        // Same first-page rule as on success. A failed load-more undoes its cpage
                        // increment, e.g. a failed page 4 sets cpage back to 3 so the next attempt
                        // asks for page 4 again.
                        if (isHaveFoucs ? cpage <= 2 : cpage == 1) {
                            mHandler.sendEmptyMessage(1);
                        } else {
                            cpage--;
                            mHandler.sendEmptyMessage(2);
                        }
                        // Hide the initial loading overlay whether or not the request succeeded.
                        loadview.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from onCreate; this is skipped when getActivity() returns null
        // or no receiver was created.
        if (getActivity() == null || pubBroadcast == null) {
        } else {
            LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(pubBroadcast);
        }
    }

    /**
     * Starts a refresh when an add_ok_modify broadcast names this board; broadcasts for other
     * boards are ignored.
     */
    public class PubBBSBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if ("add_ok_modify".equals(intent.getAction())) {
                // Calling equals on fid means a broadcast without a fid extra never matches; fid
                // itself must be non-null, as read in onCreate.
                if (fid.equals(intent.getStringExtra("fid"))) {
                    // Before the lazy view exists there is nothing to refresh; setUI refreshes it.
                    if (refreshLayout != null) {
                        refreshLayout.autoRefresh();
                    }
                } else {
                }
            }
        }
    }

}
