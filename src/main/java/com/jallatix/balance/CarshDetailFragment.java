/*
 * Shows one of three paged lists of account trades (withdrawals, top-ups or account details),
 * picked by the integer "typeid" argument, inside a pull-to-refresh RecyclerView. onCreate builds
 * a Handler that ends the refresh and load-more indicators when it gets message codes 1 to 3.
 * onCreateViewLazy reads the type and calls setUI, which attaches the matching adapter, registers
 * the refresh listener and starts the first auto-refresh. A refresh resets cpage to 1 and a
 * load-more raises it, and both call getData, which sends a type-specific GET and on success
 * replaces or extends the matching list before posting the finishing message. The fields type,
 * cpage, countSize and the three lists are shared across all these calls.
 */
package com.jallatix.balance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.CrashWebActivity;
import com.jallatix.balance.models.CrashDetailBean;
import com.jallatix.balance.models.ReChargBean;
import com.jallatix.balance.models.TiXianBean;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.index.BaseFragment;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * 提现 充值 明细
 */

public class CarshDetailFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created here because the listeners that setUI registers later post to
        // mHandler.
        setHander();
    }

    private void setHander() {
        // The no-argument Handler binds to the looper of the thread running onCreate, so
        // handleMessage runs on that thread and can touch the views.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        refreshLayout.finishRefresh();
                        // Clearing the no-more-data flag after a first-page load lets load-more
                        // work again once message 3 has blocked it.
                        refreshLayout.resetNoMoreData();
                        break;
                    case 2:
                        refreshLayout.finishLoadMore();
                        break;
                    case 3:
                        // Message 3 means the list already holds countSize items, so the user is
                        // told everything is loaded.
                        DefaultToast.longToast(x.app(),
                                getResources().getString(R.string.shujuyijiazaiwanquan));
                        // Marks the footer as having no more data, which stops further load-more
                        // triggers until message 1 resets it.
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        break;

                    default:
                        break;
                }
            }
        };
    }


    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout loadview;
    private TextView recycler_view_empty;

    // 0.提现 1.充值 2.明细
    private int type;
    /**
     * One-based page number for the next request: onRefresh sets it to 1, onLoadMore raises it
     * before fetching, and onError lowers it again when a later page fails.
     */
    private int cpage = 1;
    /**
     * Total record count from the server's last successful response; onLoadMore fetches another
     * page only while the current list is shorter than this.
     */
    private int countSize;

    /**
     * Last parsed response for each type; only the bean matching type is ever filled.
     */
    private TiXianBean tiXianBean;
    private ReChargBean reChargBean;
    private CrashDetailBean crashDetailBean;
    /**
     * On page 1 each list is replaced by the list object inside the parsed bean, so later pages
     * append to that object.
     */
    private List<TiXianBean.TradeListBean> tixianList = new ArrayList<>();
    private List<ReChargBean.TradeListBean> rechargList = new ArrayList<>();
    private List<CrashDetailBean.AccountListBean> detailList = new ArrayList<>();
    /**
     * Only the adapter matching type is created in setUI; the other two stay null, and getData
     * touches only the matching one.
     */
    private CrashTiXianAdpater crashTiXianAdpater;
    private CrashChongZhiAdpater crashChongZhiAdpater;
    private CrashDetailAdpater crashDetailAdpater;


    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.mct_fragment_list_vegetables);
        // getInt returns 0 when the key is absent, so a missing "typeid" shows withdrawals. A
        // value outside 0 to 2 attaches no adapter and matches no case in getData.
        type = getArguments().getInt("typeid");
        setUI();
    }

    private void setUI() {
        recycler_view_empty = (TextView) findViewById(R.id.recycler_view_empty);
        loadview = (LinearLayout) findViewById(R.id.loading_view);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(x.app()));

        // The type chooses the adapter; only the withdrawal list reacts to item clicks.
        switch (type) {

            //提现
            case 0:
                crashTiXianAdpater = new CrashTiXianAdpater(x.app());
                crashTiXianAdpater.setOnItemClickListener(new CrashTiXianAdpater.MyItemClickListener() {
                    @Override
                    public void onItemClick(View view, int postion) {
                        // Negative positions are ignored so the list lookup below never gets an
                        // invalid index.
                        if (postion < 0) return;
                        //提现
                        int id = tixianList.get(postion).getId();
                        // The detail page URL carries the user uuid, the clicked record id as
                        // applyId, isDebug=0 and the current time in milliseconds as ts.
                        String url = MyString.APP_H5_PATH + "shop/jiaoYiJiLu/cashDetail.html?uuid=" + User.uuid + "&applyId=" + id + "&isDebug=0&ts=" + System.currentTimeMillis();
                        Intent intent = new Intent(x.app(), CrashWebActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", "账单详情");
                        startActivity(intent);
                        // The slide-in transition is applied right after startActivity so it
                        // animates the opening of the web page.
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                });
                recyclerView.setAdapter(crashTiXianAdpater);
                break;
            //充值
            case 1:
                crashChongZhiAdpater = new CrashChongZhiAdpater(x.app());
                recyclerView.setAdapter(crashChongZhiAdpater);
                break;
            //明细
            case 2:
                crashDetailAdpater = new CrashDetailAdpater(x.app());
                recyclerView.setAdapter(crashDetailAdpater);
                break;
        }
        ContextCompat.getDrawable(getActivity(), R.drawable.line_divider);
        // A vertical divider is drawn between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(x.app(), DividerItemDecoration.VERTICAL));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                // With no connection the load-more indicator is ended at once instead of waiting
                // for a request that is never sent.
                if (!MyIo.isConnect(x.app())) {
                    refreshlayout.finishLoadMore();
                    return;
                }
                // The page check runs through mHandler with a 1 ms delay, so it happens on the
                // handler's thread after this callback returns.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switch (type) {
                            //提现
                            case 0:
                                // Example: if countSize is 25 and page 1 gave 10 records, 10 < 25,
                                // so cpage becomes 2 and page 2 is fetched. Once the list reaches
                                // 25, message 3 is sent instead.
                                if (tixianList != null && tixianList.size() < countSize) {

                                    cpage++;
                                    getData();
                                } else {
                                    mHandler.sendEmptyMessage(3);
                                }
                                break;
                            //充值
                            case 1:
                                // Same paging rule as for withdrawals, applied to the top-up list.
                                if (rechargList != null && rechargList.size() < countSize) {
                                    cpage++;
                                    getData();
                                } else {
                                    mHandler.sendEmptyMessage(3);
                                }
                                break;
                            //明细
                            case 2:
                                // Same paging rule, applied to the account detail list.
                                if (detailList != null && detailList.size() < countSize) {
                                    cpage++;
                                    getData();
                                } else {
                                    mHandler.sendEmptyMessage(3);
                                }
                                break;
                        }
                    }
                }, 1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // With no connection the pull-down indicator is ended and the current list is
                // kept.
                if (!MyIo.isConnect(x.app())) {
                    refreshlayout.finishRefresh();
                    return;
                }
                // A refresh always restarts at page 1, so the success handler replaces the list
                // instead of appending to it.
                cpage = 1;
                getData();
            }
        });

        // autoRefresh fires onRefresh, which fetches page 1. When offline only a toast is shown,
        // and the list stays empty until the user pulls down.
        if (MyIo.isConnect(x.app())) {
            loadview.setVisibility(View.VISIBLE);
            //加载数据
            refreshLayout.autoRefresh();//自动刷新
        } else {
            DefaultToast.shortToast(x.app(), getString(R.string.network_error));
        }

    }


    /**
     * 描述：获取网络数据
     */
    private void getData() {

        // The parameter map holds the user uuid for every type; only the detail list also sends
        // the page as a parameter.
        Map<String, Object> map = new HashMap<>();
        String url = "";
        switch (type) {
            //提现
            case 0:
                // Withdrawals and top-ups put the page into the URL path, so cpage 3 requests
                // ".../login/trade/cashdraw/3.htm".
                url = MyString.APP_SERVER_PATH + "login/trade/cashdraw/" + cpage + ".htm";
                map.clear();
                map.put("uuid", User.uuid);
                break;
            //充值
            case 1:
                url = MyString.APP_SERVER_PATH + "login/trade/prepaid/" + cpage + ".htm";
                map.clear();
                map.put("uuid", User.uuid);
                break;
            //明细
            case 2:
                // The detail endpoint has a fixed path and gets the page from the cpage parameter
                // instead.
                url = MyString.APP_SERVER_PATH + "login/trade/detail/list.htm";
                map.clear();
                map.put("uuid", User.uuid);
                map.put("cpage", cpage);
                break;
        }

        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result, getActivity());
                switch (type) {
                    //提现
                    case 0:
                        // A null parse result takes the else branch, which shows a server-error
                        // toast.
                        tiXianBean = JSON.parseObject(result, TiXianBean.class);
                        if (tiXianBean != null) {
                            // countSize is updated before the list, so the onLoadMore check
                            // compares against the newest total.
                            countSize = tiXianBean.getTotalNum();
                            if (cpage == 1) {
                                // The old list is cleared before the reference is swapped for the
                                // bean's list, which then becomes the list that later pages
                                // extend.
                                tixianList.clear();
                                tixianList = tiXianBean.getTradeList();
                            } else if (tiXianBean.getTradeList() != null) {
                                tixianList.addAll(tiXianBean.getTradeList());
                            }
                            // A page 1 response without a trade list leaves tixianList null, so it
                            // is replaced with an empty list to keep size checks and later addAll
                            // calls working.
                            if (tixianList == null) {
                                tixianList = new ArrayList<>();
                            }
                            // The adapter only gets the list while its size does not exceed
                            // countSize. For example, 30 records against a total of 25 leaves the
                            // adapter showing its previous data.
                            if (tixianList.size() >= 0 && tixianList.size() <= countSize) {
                                crashTiXianAdpater.setDatas(tixianList);
                                crashTiXianAdpater.notifyDataSetChanged();
                            }
                            // The empty-state text appears only when the list has no records after
                            // this response.
                            if (tixianList != null && tixianList.size() == 0) {
                                recycler_view_empty.setVisibility(View.VISIBLE);
                            } else {
                                recycler_view_empty.setVisibility(View.GONE);
                            }
                            // After 200 ms the handler ends the indicator that started this
                            // request: message 1 for a refresh, message 2 for a load-more.
                            if (cpage == 1) {
                                mHandler.sendEmptyMessageDelayed(1, 200);
                            } else {
                                mHandler.sendEmptyMessageDelayed(2, 200);
                            }
                        } else {
                            DefaultToast.shortToast(getActivity(), getResources().getString(R.string.server_error));
                        }
                        break;
                    //充值
                    case 1:
                        // Top-ups follow the same steps as withdrawals, using ReChargBean and its
                        // adapter.
                        reChargBean = JSON.parseObject(result, ReChargBean.class);
                        if (reChargBean != null) {
                            countSize = reChargBean.getTotalNum();
                            if (cpage == 1) {
                                rechargList.clear();
                                rechargList = reChargBean.getTradeList();
                            } else if (reChargBean.getTradeList() != null) {
                                rechargList.addAll(reChargBean.getTradeList());
                            }
                            if (rechargList == null) {
                                rechargList = new ArrayList<>();
                            }
                            if (rechargList.size() >= 0 && rechargList.size() <= countSize) {
                                crashChongZhiAdpater.setDatas(rechargList);
                                crashChongZhiAdpater.notifyDataSetChanged();
                            }
                            if (rechargList != null && rechargList.size() == 0) {
                                recycler_view_empty.setVisibility(View.VISIBLE);
                            } else {
                                recycler_view_empty.setVisibility(View.GONE);
                            }
                            if (cpage == 1) {
                                mHandler.sendEmptyMessageDelayed(1, 200);
                            } else {
                                mHandler.sendEmptyMessageDelayed(2, 200);
                            }
                        } else {
                            DefaultToast.shortToast(getActivity(), getResources().getString(R.string.server_error));
                        }
                        break;
                    //明细
                    case 2:
                        crashDetailBean = JSON.parseObject(result, CrashDetailBean.class);
                        if (crashDetailBean != null) {
                            // The detail response gives its total through getTotalCount and its
                            // rows through getAccountList, not through TotalNum and TradeList.
                            countSize = crashDetailBean.getTotalCount();
                            if (cpage == 1) {
                                detailList.clear();
                                detailList = crashDetailBean.getAccountList();
                            } else if (crashDetailBean.getAccountList() != null) {
                                detailList.addAll(crashDetailBean.getAccountList());
                            }

                            if (detailList == null) {
                                detailList = new ArrayList<>();
                            }
                            // The same size-versus-total rule decides whether the detail adapter
                            // is updated.
                            if (detailList.size() >= 0 && detailList.size() <= countSize) {
                                crashDetailAdpater.setDatas(detailList);
                                crashDetailAdpater.notifyDataSetChanged();
                            }
                            if (detailList != null && detailList.size() == 0) {
                                recycler_view_empty.setVisibility(View.VISIBLE);
                            } else {
                                recycler_view_empty.setVisibility(View.GONE);
                            }
                            if (cpage == 1) {
                                mHandler.sendEmptyMessageDelayed(1, 200);
                            } else {
                                mHandler.sendEmptyMessageDelayed(2, 200);
                            }
                        } else {
                            DefaultToast.shortToast(getActivity(), getResources().getString(R.string.server_error));
                        }
                        break;
                }
                // The first-load spinner is hidden after every successful response, including one
                // that parsed to null.
                loadview.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On error the refresh and load-more indicators are finished, a failed later page
                // is stepped back so it is requested again, and the loading view is hidden.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Example: if page 3 fails, cpage drops back to 2, so the next load-more raises it
                // to 3 again. A failed page 1 keeps cpage at 1.
                if (cpage > 1) {
                    cpage--;
                }
                DefaultToast.shortToast(getActivity(), getResources().getString(R.string.server_error));
                loadview.setVisibility(View.GONE);
            }
        });
    }
}
