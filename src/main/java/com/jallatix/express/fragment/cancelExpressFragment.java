/*
 * Shows a paged list of express orders requested with status "5", using XRecyclerView
 * pull-to-refresh and load-more. A refresh resets to page 1 and replaces the list. A load-more
 * asks for the next page and appends it, until the list size reaches the count the server
 * reported; then message 3 turns loading off. Network callbacks send message codes 1–3 to
 * mHandler, which setHandler builds, to end the refresh or load-more animation. Tapping a row
 * opens SendExpressDetailActivity with that order's id.
 */
package com.jallatix.express.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.express.Utils.DataAPI;
import com.jallatix.express.activitys.ExpressActivity;
import com.jallatix.express.activitys.SendExpressDetailActivity;
import com.jallatix.express.adapter.ExpressListAdapter;
import com.jallatix.express.models.express;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.express_layout_list_cancel)
public class cancelExpressFragment extends BaseFragment {

    @ViewInject(R.id.xRecyclerView)
    private SwitchXRecyclerView xRecyclerViewWait;

    ExpressListAdapter expressWaitAdapter;

    List<express.ListBean> listWait = new ArrayList<>();

    @ViewInject(R.id.recycler_view_empty)
    private TextView view_empty;

    /**
     * countWait is the total the server last reported; pageWait is the 1-based page the next
     * request asks for.
     */
    int countWait = 0;
    int pageWait = 1;

    private boolean isPrepared;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        xRecyclerViewWait.setLayoutManager(new LinearLayoutManager(x.app()));
        xRecyclerViewWait.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh resets the page and fetches in replace mode (type 1) after a 20 ms delay
                // on mHandler, so mHandler must already exist.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageWait = 1;
                        getDataWait(1);
                    }
                }, 20);

            }

            @Override
            public void onLoadMore() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example with countWait 23: after 10 rows pageWait becomes 2, after 20 it
                        // becomes 3, and at 23 message 3 is sent instead of a request.
                        if (listWait != null && listWait.size() < countWait) {
                            pageWait++;
                            getDataWait(2);
                        } else {
                            mHandler.sendEmptyMessage(3);
                        }
                    }
                }, 1);
            }
        });

        expressWaitAdapter = new ExpressListAdapter(x.app());
        expressWaitAdapter.setOnItemClickListener(new ExpressListAdapter.MyItemClickListener() {
            @Override
            public void onLogisticsClick(View view, int position) {

            }

            @Override
            public void onBuClick(View view, int postion) {

            }

            @Override
            public void onCheckedChanged(int postion, boolean isChecked) {

            }

            @Override
            public void onItemClick(View view, int postion) {
                Intent i_sender = new Intent(x.app(), SendExpressDetailActivity.class);
                // The click position is one ahead of listWait's index, so position 1 reads the
                // first order; the id is sent as a string extra "oid".
                i_sender.putExtra("oid", String.valueOf(listWait.get(postion - 1).getId()));
                toIntent(i_sender,false,true);
            }
        });
        xRecyclerViewWait.setAdapter(expressWaitAdapter);

        // Starting the refresh animation triggers onRefresh, which makes the first page load.
        xRecyclerViewWait.setRefreshing(true);
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        if (xRecyclerViewWait != null) {
            xRecyclerViewWait.setRefreshing(true);
        }
    }

    /**
     * type 1 replaces the list (refresh); type 2 appends to it (load-more).
     */
    private void getDataWait(final int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("status", "5");
        params.put("cpage", pageWait);
        params.put("pageSize", "10");

        XUtilsHttp.Post(DataAPI.expressListAPI, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // Hides a view on the host through ExpressActivity.setVisib; the cast requires the
                // host to be ExpressActivity.
                if (getActivity() != null) {
                    ((ExpressActivity) getActivity()).setVisib(View.GONE);
                }
                express hotsell = JSON.parseObject(result, express.class);
                if (hotsell != null) {
                    countWait = hotsell.getCount();
                    // A refresh clears the old list object and then takes the parsed list, which
                    // may be null; a load-more appends only a non-null page.
                    if (type == 1) {
                        listWait.clear();
                        listWait = hotsell.getList();
                    } else if (hotsell.getList() != null) {
                        listWait.addAll(hotsell.getList());
                    }
                }

                // Turns a null list from the server into an empty one so the size checks below
                // cannot throw.
                if (listWait == null) {
                    listWait = new ArrayList<>();
                }

                // The adapter receives the list only while its size does not exceed countWait;
                // otherwise the screen keeps its previous data.
                if (listWait.size() >= 0 && listWait.size() <= countWait) {
                    expressWaitAdapter.setData(listWait);
                    expressWaitAdapter.notifyDataSetChanged();
                }

                // The empty-state text shows only when no orders are loaded.
                if (listWait != null && listWait.size() == 0) {
                    view_empty.setVisibility(View.VISIBLE);
                } else {
                    view_empty.setVisibility(View.GONE);
                }

                // Message 1 ends the refresh and message 2 ends the load-more, matching the
                // request type.
                if (type == 1) {
                    mHandler.sendEmptyMessage(1);
                } else {
                    mHandler.sendEmptyMessage(2);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (type == 1) {
                    mHandler.sendEmptyMessage(1);
                } else {
                    // A failed load-more moves the page back, so the next attempt asks for the
                    // same page again.
                    pageWait--;
                    mHandler.sendEmptyMessage(2);
                }
                if (getActivity() != null) {
                    ((ExpressActivity) getActivity()).setVisib(View.GONE);
                }
            }
        });
    }

    @Override
    public void setHandler() {
        // Built with the no-argument Handler constructor, so messages run on the thread that calls
        // setHandler. Code 1 turns load-more back on, since code 3 may have switched it off. Code
        // 3 ends loading, shows the all-loaded toast and marks the list as having no more pages.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    xRecyclerViewWait.refreshComplete();
                    xRecyclerViewWait.setLoadingMoreEnabled(true);
                } else if (msg.what == 2) {
                    xRecyclerViewWait.loadMoreComplete();
                } else if (msg.what == 3) {
                    xRecyclerViewWait.loadMoreComplete();
                    DefaultToast.longToast(getActivity(), "数据已加载完全");
                    xRecyclerViewWait.setLoadingMoreEnabled(false);
                    xRecyclerViewWait.setNoMore(true);
                }
            }
        };
    }
}
