/*
 * A fragment that shows express records fetched page by page from the server in a list that
 * supports pull-to-refresh and load-more. Pulling down resets the page to 1 and replaces the held
 * list. Scrolling to the end asks for the next page only while fewer items are held than the
 * server's reported count. Each response updates the shared list and adapter, then sends the
 * handler a message that stops the matching list animation. Tapping a row opens a detail screen
 * for that record's id.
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
import com.jallatix.express.activitys.CSExpressDetailActivity;
import com.jallatix.express.activitys.CSMainActivity;
import com.jallatix.express.adapter.CSExpressListAdapter;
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
public class cscancelExpressFragment extends BaseFragment{
    /**
     * Total record count from the last successful response; load-more stops once listWait holds
     * this many items.
     */
    int countWait;
    CSExpressListAdapter expressWaitAdapter;
    private boolean isPrepared;

    List<express.ListBean> listWait = new ArrayList<>();
    /**
     * Page number sent as cpage; it starts at 1, grows on each load-more and is stepped back if
     * that request fails.
     */
    int pageWait = 1;

    @ViewInject(R.id.xRecyclerView)
    private SwitchXRecyclerView xRecyclerViewWait;

    @ViewInject(R.id.recycler_view_empty)
    private TextView view_empty;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        xRecyclerViewWait.setLayoutManager(new LinearLayoutManager(x.app()));
        xRecyclerViewWait.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageWait = 1;
                // Type 1 makes the callback replace the list instead of appending to it.
                getDataWait(1);
            }

            @Override
            public void onLoadMore() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: with countWait 25 and 20 items held, pageWait goes to 3 and
                        // that page is requested; with 25 held, message 3 ends loading instead.
                        if (listWait != null && listWait.size() < countWait) {
                            pageWait++;
                            getDataWait(2);
                        } else {//已加载完所有数据
                            mHandler.sendEmptyMessage(3);
                        }
                    }
                }, 1);
            }
        });

        expressWaitAdapter = new CSExpressListAdapter(x.app());
        expressWaitAdapter.setOnItemClickListener(new CSExpressListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(x.app(), CSExpressDetailActivity.class);
                // The position is reduced by one before indexing listWait, so the first data row
                // maps to index 0.
                intent.putExtra("oid", String.valueOf(listWait.get(postion-1).getId()));
                toIntent(intent, false, true);
            }

            @Override
            public void onItemSubmitClick(View view, int postion) {

            }
        });
        xRecyclerViewWait.setAdapter(expressWaitAdapter);
        // Putting the list into its refreshing state is what starts the first load, through
        // onRefresh.
        xRecyclerViewWait.setRefreshing(true);

    }

    /**
     * Reloads the first page through the same refresh path; the null check covers calls made
     * before the view has been injected.
     */
    public void refreshData(){
        if(xRecyclerViewWait!=null){
            xRecyclerViewWait.setRefreshing(true);
        }
    }

    /**
     * type 1：下拉刷新
     * type2：向上滑动
     */
    private void getDataWait(final int type) {

        // Only cpage changes between requests; status, type and pageSize are fixed, so each page
        // holds up to 10 records.
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("status", "5");
        map.put("type", "2");
        map.put("cpage", pageWait);
        map.put("pageSize", "10");

        XUtilsHttp.Post(DataAPI.CSexpressListAPI, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (getActivity() == null) {
                    return;
                }
                ((CSMainActivity)getActivity()).setVisib(View.GONE);

                express all = JSON.parseObject(result, express.class);

                if (all != null) {
                    countWait = all.getCount();

                    if (type == 1) {
                        listWait.clear();
                        // On refresh the parsed list replaces the held one and may be null, which
                        // the check below covers.
                        listWait = all.getList();
                    } else if (all.getList() != null) {
                        listWait.addAll(all.getList());
                    }
                }

                if (listWait == null) {
                    listWait = new ArrayList<>();
                }

                // The adapter is given the list only while its size does not exceed countWait; a
                // size is never negative, so the first test always holds.
                if (listWait.size() >= 0 && listWait.size() <= countWait) {
                    expressWaitAdapter.setData(listWait);
                    expressWaitAdapter.notifyDataSetChanged();
                }

                // Message 1 ends the refresh animation and re-enables load-more; message 2 ends
                // the load-more animation.
                if (type == 1) {
                    mHandler.sendEmptyMessageDelayed(1, 200);
                } else {
                    mHandler.sendEmptyMessageDelayed(2, 200);
                }

                // The empty-state text shows whenever no records are held, on refresh and on
                // load-more alike.
                if(listWait!=null&&listWait.size()==0){
                    view_empty.setVisibility(View.VISIBLE);
                }else{
                    view_empty.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (type == 1) {
                    mHandler.sendEmptyMessage(1);
                } else {
                    // Undoes the increment made in onLoadMore, so the next attempt asks for the
                    // same page again.
                    pageWait--;
                    mHandler.sendEmptyMessage(2);
                }
                if (getActivity() != null) {
                    ((CSMainActivity) getActivity()).setVisib(View.GONE);
                }
            }
        });
    }

    @Override
    public void setHandler() {
        //此handler用于控制界面停止下拉刷新动画
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 3, sent when every record is loaded, also turns load-more off; only
                // message 1 from a later refresh turns it back on.
                if (msg.what == 1) {
                    xRecyclerViewWait.refreshComplete();
                    xRecyclerViewWait.setLoadingMoreEnabled(true);
                } else if (msg.what == 2) {
                    xRecyclerViewWait.loadMoreComplete();
                } else if (msg.what == 3) {
                    xRecyclerViewWait.loadMoreComplete();
                    DefaultToast.longToast(getActivity(),"数据已加载完全");
                    xRecyclerViewWait.setLoadingMoreEnabled(false);
                    xRecyclerViewWait.setNoMore(true);
                }


            }
        };
    }



}
