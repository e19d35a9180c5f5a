/*
 * Shows one category's purchase and stock listings in a pull-to-refresh list, fetched page by page
 * from the server's purchase list endpoint. The category comes from the fragment arguments. The
 * fields cpage and countSize carry the paging state between the refresh/load-more listener and the
 * HTTP callback. getData requests the page held in cpage; its success callback replaces the list
 * when cpage is 1 and appends otherwise, and its error callback steps cpage back after a failed
 * later page. Tapping an item opens a detail screen chosen by its type and circle id, and the chat
 * action opens a conversation with the item's poster after login and identity checks.
 */
package com.jallatix.kucun;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.BaseFragment;
import com.jallatix.shopapp.R;
import com.jallatix.stock.newEdition.PurchaseBean;
import com.jallatix.stock.newEdition.PurchaseListAdapter;
import com.jallatix.stock.ui.CircleInfoActivity;
import com.jallatix.stock.ui.SeekInfoActivity;
import com.jallatix.stock.ui.StockInfoActivity;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.YiwugoCache;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

/**
 * @Description 库存列表
 **/
public class KucunListFragment extends BaseFragment {

    private SmartRefreshLayout refreshLayout;
    private LinearLayout loadingView;

    private PurchaseListAdapter listAdapter;

    /**
     * Page number sent as cpage. It starts at 1, is reset to 1 on pull-to-refresh, is incremented
     * before a load-more request, and is decremented again if that request fails.
     */
    private int cpage = 1;
    String category = "";//分类
    String keyword = "";//关键字

    /**
     * Total item count reported by the last successful response; load-more compares the adapter's
     * item count against it. It starts at 0, so a load-more before the first response ends with no
     * more data.
     */
    int countSize = 0;

    MyBroadcastReceiver mBroadcastReceiver;

    /**
     * Stores the category value under the "type" argument key, which onCreateViewLazy reads back
     * into category; the first tab built by KucunWeihuoActivity passes an empty value here.
     */
    public static KucunListFragment newInstance(String type) {
        KucunListFragment fragment = new KucunListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        setContentView(R.layout.fragment_kucun_weihuo);
        // Without arguments the category stays empty.
        category = getArguments() != null ? getArguments().getString("type") : "";

        // setUI must run before getData because getData's callbacks use listAdapter, refreshLayout
        // and loadingView, which setUI assigns.
        setUI();
        getData();

        // Registered with the app-wide LocalBroadcastManager for the "kucun_weihuo_search" action;
        // onDestroyViewLazy unregisters it from the same manager instance.
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("kucun_weihuo_search");
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Static nested class, so it holds no reference to the fragment; it returns early on a null
     * intent and matches only the search action.
     */
    static class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("kucun_weihuo_search".equals(action)) {

            }
        }
    }

    private void setUI() {
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        // The loading overlay stays visible until the first response arrives; both callbacks of
        // getData hide it.
        loadingView.setVisibility(View.VISIBLE);

        RecyclerView rv_message = (RecyclerView) findViewById(R.id.kucun_weihuo_rv);
        rv_message.setItemAnimator(new DefaultItemAnimator());
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.kucun_weihuo_srl);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clears the no-more-data state left by an earlier load-more so paging can resume
                // once the list restarts at page 1.
                refreshLayout.resetNoMoreData();
                cpage = 1;
                getData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Another page is requested only while fewer items are loaded than the server's
                // total; for example, 20 loaded of a countSize of 25 fetches page 3, while 25 of
                // 25 marks the list as exhausted.
                if (listAdapter != null && listAdapter.getDatas().size() < countSize) {
                    cpage = cpage + 1;
                    getData();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
        listAdapter = new PurchaseListAdapter(requireContext());
        rv_message.setLayoutManager(new LinearLayoutManager(x.app()));
        rv_message.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(new PurchaseListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Type "0" items open either the seek detail keyed by orderId or, when they carry
                // a circle id, the circle screen with the item id passed as qiugouId; every other
                // type opens the stock detail with both ids.
                if ("0".equals(listAdapter.getDatas().get(position).getType())) {
                    //type 0- 求购 ，1-库存
                    //circleId 如果求购信息没有则跳转求购详情。
                    if (listAdapter.getDatas().get(position).getCircleId() == null || listAdapter.getDatas().get(position).getCircleId().isEmpty()) {
                        Intent intent = new Intent(getActivity(), SeekInfoActivity.class);
                        intent.putExtra("orderId", listAdapter.getDatas().get(position).getId());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(x.app(), CircleInfoActivity.class);
                        intent.putExtra("circleId", listAdapter.getDatas().get(position).getCircleId());
                        intent.putExtra("from", "qiugou");
                        intent.putExtra("qiugouId", listAdapter.getDatas().get(position).getId());
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(x.app(), StockInfoActivity.class);
                    intent.putExtra("orderId", listAdapter.getDatas().get(position).getId());
                    intent.putExtra("circleId", listAdapter.getDatas().get(position).getCircleId());
                    startActivity(intent);
                }
            }

            @Override
            public void onChatClick(View view, int position) {
                //联系
                if (TextUtils.isEmpty(YiwugoCache.userId)) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                    intentLogin.putExtra("isFromMain", false);
                    startActivity(intentLogin);
                    return;
                }
                if (User.userId.equals(listAdapter.getDatas().get(position).getUserId())) {
                    DefaultToast.shortToastImage(x.app(), "自己不能跟自己通信", 2);
                    return;
                }
                if (TextUtils.isEmpty(listAdapter.getDatas().get(position).getUserId())) {
                    DefaultToast.shortToast(x.app(), "当前联系人异常");
                    return;
                }
                Intent intent = new Intent(x.app(), OtherChatListActivity.class);
                intent.putExtra("otherId", listAdapter.getDatas().get(position).getUserId());
                intent.putExtra("productTitle", listAdapter.getDatas().get(position).getTitle());
                intent.putExtra("productId", listAdapter.getDatas().get(position).getId());
                // The fromwhere tag follows the same type rule as item clicks: "0" gives "caigou"
                // and anything else gives "kucun".
                if ("0".equals(listAdapter.getDatas().get(position).getType())) {
                    intent.putExtra("fromwhere", "caigou");
                } else {
                    intent.putExtra("fromwhere", "kucun");
                }
                intent.putExtra("relatedName", listAdapter.getDatas().get(position).getLinkName());
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the query for the page in cpage with a fixed page size of 10 and this fragment's
     * category. The request is asynchronous, so the callbacks read cpage again when the response
     * arrives.
     */
    private void getData() {
        Map map = new HashMap();
        map.put("category", category);
        map.put("pageSize", "10");
        map.put("cpage", cpage);
        map.put("userId", User.userId);
        map.put("type", "2");
        // The keyword entry is added only when the hosting activity is a KucunWeihuoActivity whose
        // search box holds non-blank text; the value sent is this fragment's keyword field.
        if (getActivity() != null && getActivity() instanceof KucunWeihuoActivity && !TextUtils.isEmpty(((KucunWeihuoActivity) getActivity()).getKeyword())) {
            map.put("keyword", keyword);
        }
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "buy/purchase/list.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                PurchaseBean bean = JSON.parseObject(result, PurchaseBean.class);
                // A null bean or a false result flag leaves the list and countSize untouched and
                // only shows a toast; the loading view is still hidden afterwards.
                if (bean != null && bean.isResultFlag()) {
                    countSize = bean.getTotalCount();
                    // Page 1 replaces the data so a pull-to-refresh drops stale rows; later pages
                    // append, so page 2 adds items 11 to 20 after the first ten.
                    if (cpage == 1) {
                        listAdapter.setDatas(bean.getData());
                    } else {
                        listAdapter.addDatas(bean.getData());
                    }
                    listAdapter.notifyDataSetChanged();
                    // Finishes the indicator that matches how this request started, refresh for
                    // page 1 and load-more otherwise.
                    if (cpage == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                } else {
                    DefaultToast.shortToast(getActivity(), "获取失败");
                }
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                // A failed page 1 only ends the refresh. A failed later page steps cpage back so
                // the next load-more asks for the same page: a failed page 3 leaves cpage at 2,
                // and the next attempt requests 3 again.
                if (cpage == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    cpage = cpage - 1;
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

}
