/*
 * Shows a paged list of express records requested with status "8", with no selection or payment.
 * getDataWait sends a GET for one page and either replaces the list (type 1, refresh) or appends
 * to it (type 2, load more), then passes the list to the adapter and signals mHandler to end the
 * pull gesture. If the response contains the session marker text, the user is sent to
 * LoginActivity and the host activity closes instead. A failed request still ends the gesture, and
 * a failed load-more moves the page number back.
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
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.express_layout_list)
public class waitExpressFragment extends BaseFragment {
    @ViewInject(R.id.xRecyclerView)
    private SwitchXRecyclerView xRecyclerViewWait;
    ExpressListAdapter expressWaitAdapter;

    /**
     * Rows in server order. A refresh replaces this reference with the parsed list.
     */
    List<express.ListBean> listWait = new ArrayList<>();
    /**
     * Page sent as cpage. It is set to 1 on refresh, raised before each load-more and lowered
     * again if that request fails.
     */
    int pageWait = 1;
    /**
     * Total count from the last response. Load-more stops once listWait reaches it.
     */
    int countWait;
    @ViewInject(R.id.recycler_view_empty)
    private TextView view_empty;
    private boolean isPrepared;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        xRecyclerViewWait.setLayoutManager(new LinearLayoutManager(x.app()));
        expressWaitAdapter = new ExpressListAdapter(x.app());
        xRecyclerViewWait.setAdapter(expressWaitAdapter);
        expressWaitAdapter.setOnItemClickListener(new ExpressListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The callback position is one past the list index. The size check ignores clicks
                // that would map outside listWait.
                int loc = postion - 1;
                if (listWait != null && listWait.size() > loc) {
                Intent intent = new Intent(x.app(), SendExpressDetailActivity.class);
                intent.putExtra("oid", String.valueOf(listWait.get(loc).getId()));
                toIntent(intent, false, true);
                }
            }

            @Override
            public void onBuClick(View view, int positon) {

            }

            @Override
            public void onCheckedChanged(int postion, boolean isChecked) {

            }

            @Override
            public void onLogisticsClick(View view, int position) {

            }
        });
        xRecyclerViewWait.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Unlike load-more, a refresh sends its request straight from the callback,
                // without posting to mHandler.
                pageWait = 1;
                getDataWait(1);
            }

            @Override
            public void onLoadMore() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Another page is requested only while fewer rows are loaded than
                        // countWait. Otherwise message 3 marks the end of the list.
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

        isPrepared = false;
        xRecyclerViewWait.setRefreshing(true);
    }

    /**
     * Lets code outside the fragment start a reload. It does nothing before the view has been
     * injected.
     */
    public void refreshData() {
        if (xRecyclerViewWait != null) {
            xRecyclerViewWait.setRefreshing(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null && isPrepared) {
            Logger.getLogger(getClass()).d(" wait isVisibleToUser true");
            try {
                ((ExpressActivity) getActivity()).setVisib(View.VISIBLE);
                if (xRecyclerViewWait != null) {
                    xRecyclerViewWait.setRefreshing(true);
                }
            } catch (Exception e) {
            }
        } else {
            Logger.getLogger(getClass()).d("wait isVisibleToUser false");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Requests page pageWait with 10 rows and status "8". type 1 replaces the list and type 2
     * appends to it.
     */
    private void getDataWait(final int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("status", "8");
        map.put("cpage", pageWait);
        map.put("pageSize", "10");
        XUtilsHttp.Get(DataAPI.expressListAPI, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // Responses that arrive after the fragment is detached are dropped.
                if (getActivity() == null) {
                    return;
                }
                ((ExpressActivity) getActivity()).setVisib(View.GONE);
                // This test runs before parsing. A response containing this text opens the login
                // screen and finishes the host activity, leaving the list and the pull gesture
                // untouched.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                express express = JSON.parseObject(result, express.class);
                if (express != null) {
                    countWait = express.getCount();
                    // A refresh swaps in the parsed list, which may be null. The check below
                    // replaces a null list with an empty one.
                    if (type == 1) {
                        listWait.clear();
                        listWait = express.getList();
                    } else if (express.getList() != null) {
                        listWait.addAll(express.getList());
                    }
                }
                if (listWait == null) {
                    listWait = new ArrayList<>();
                }
                // The adapter is given the list only when its size does not exceed countWait.
                if (listWait.size() >= 0 && listWait.size() <= countWait) {
                    expressWaitAdapter.setData(listWait);
                    expressWaitAdapter.notifyDataSetChanged();
                }
                if (type == 1) {
                    // The refresh end is sent 2 ms later. A load-more end is sent at once.
                    mHandler.sendEmptyMessageDelayed(1,2);
                } else {
                    mHandler.sendEmptyMessage(2);
                }
                if (listWait != null && listWait.size() == 0) {
                    view_empty.setVisibility(View.VISIBLE);
                } else {
                    view_empty.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (type == 1) {
                    mHandler.sendEmptyMessage(1);
                } else {
                    // Undoes the raise made in onLoadMore so the next load-more asks for the same
                    // page again. For example, a failed request for page 3 sets pageWait back to
                    // 2, and the retry asks for page 3.
                    pageWait--;
                    mHandler.sendEmptyMessage(2);
                }
                // The activity may already be gone when the error arrives, so it is checked before
                // the cast.
                if (getActivity() != null) {
                    ((ExpressActivity) getActivity()).setVisib(View.GONE);
                }
            }
        });

    }


    @Override
    public void setHandler() {
        // Message codes: 1 ends a refresh and re-enables load-more, 2 ends a load-more, and 3 ends
        // load-more, shows a toast and marks that no more rows exist.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Logger.getLogger(getClass()).d("mHandler = handleMessage");
                if (msg.what == 1) {

                    xRecyclerViewWait.refreshComplete();
                    xRecyclerViewWait.setLoadingMoreEnabled(true);
                } else if (msg.what == 2) {
                    xRecyclerViewWait.loadMoreComplete();
                } else if (msg.what == 3) {
                    xRecyclerViewWait.loadMoreComplete();
                    DefaultToast.longToast(getActivity(), "数据已加载完全");
                    xRecyclerViewWait.setNoMore(true);
                }
            }
        };
    }

}
