/*
 * Fetches the shop's buyers page by page from the server into a pull-to-refresh list and opens a
 * chat screen when a row is tapped. The list listener calls getBodyData, whose callbacks update
 * the shared data list and countWait and then post a delayed message to mHandler, which ends the
 * list's refresh or load-more state. pageWait is advanced before a load-more request and stepped
 * back when that request fails, so the next attempt asks for the same page. The handler has to
 * exist before the listeners that post to it can fire, so initHandler runs before initView.
 */
package com.jallatix.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.chat.adapter.MyCustomerBuyListAdapter;
import com.jallatix.chat.model.CustomBuyBean;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.fragment.LazyFragment;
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

/**
 * The second page of "my customers": the buyers who bought from the user's shop, ten a page. Refresh
 * reloads page 1, load-more asks for the next page until the loaded count reaches the server's
 * total; a tap opens the chat with that buyer.
 */
public class CustomBuyerFragment extends LazyFragment {
    private SwitchXRecyclerView xRecyclerView;
    private MyCustomerBuyListAdapter adapter;
    private Handler mHandler;
    private LinearLayout loadingView;
    private TextView recycler_view_empty;

    /** One-based page number sent as cpage. */
    int pageWait = 1;
    /** Total count reported by the last successful response. */
    int countWait;

    /**
     * The one list handed to the adapter. A refresh replaces its contents and a load-more appends
     * to them, and row click positions index into it.
     */
    private List<CustomBuyBean.DataBean.CustomerListBean> data = new ArrayList<>();

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.activity_collection_frgment);
        xRecyclerView = (SwitchXRecyclerView) findViewById(R.id.xRecyclerView);
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        recycler_view_empty = (TextView) findViewById(R.id.recycler_view_empty);
        // Must come before initView, because the loading listener and both request callbacks post
        // to mHandler.
        initHandler();
        initView();
    }

    private void initView() {
        // Uses the application context, which is not tied to this fragment's lifetime.
        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resets paging so the next load-more continues from page 2.
                pageWait = 1;
                getBodyData(1);
            }

            @Override
            public void onLoadMore() {
                // Example: with totalCount 25, after pages 1 and 2 there are 20 rows, and 20 < 25
                // asks for page 3. After that there are 25 rows, so message 33 turns load-more
                // off. Before any successful response countWait is 0, so load-more stops at once.
                if (data != null && data.size() < countWait) {
                    // Advanced before the request so that cpage carries the new page.
                    pageWait++;
                    getBodyData(2);
                } else {
                    mHandler.sendEmptyMessage(33);
                }
            }
        });
        adapter = new MyCustomerBuyListAdapter(getActivity());
        adapter.setOnItemClickListener(new MyCustomerBuyListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The list has a refresh header, so position 1 is data[0].
                int index = postion - 1;
                // Rejects taps on the refresh header or on any position outside the loaded rows.
                if (index < 0 || index >= data.size()) {
                    return;
                }
                CustomBuyBean.DataBean.CustomerListBean customer = data.get(index);
                Intent intent = new Intent(x.app(), OtherChatListActivity.class);
                intent.putExtra("otherId", customer.getUserId());
                intent.putExtra("relatedName", customer.getUserName());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        xRecyclerView.setAdapter(adapter);
        // Called last, once the listener and adapter are in place, so that the list starts in its
        // refreshing state.
        xRecyclerView.setRefreshing(true);
    }

    /**
     * @param type 1 refresh, 2 load more
     */
    private void getBodyData(final int type) {
        // Shown for every request and hidden first thing in both callbacks.
        loadingView.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/message/getMyBuyer.htm";
        Map<String, String> params = new HashMap<>();
        params.put("uuid", User.uuid);
        // The callers have already set pageWait, to 1 on refresh or incremented on load-more.
        params.put("cpage", "" + pageWait);
        params.put("pageSize", "10");
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, params, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loadingView.setVisibility(View.GONE);
                // The missing-session reply is detected on the raw text before any parsing. The
                // list's loading state is still ended, and the return skips parsing and the later
                // stop message.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    mHandler.sendEmptyMessageDelayed(type == 1 ? 11 : 22, 100);
                    // getActivity() is null if the fragment was detached before the reply arrived;
                    // then only the toast appears.
                    if (getActivity() != null) {
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                    return;
                }
                try {
                    CustomBuyBean bean = JSON.parseObject(result, CustomBuyBean.class);
                    if (bean != null && bean.getCode() == 0 && bean.getData() != null) {
                        // Updated only on an accepted reply. It is the bound that onLoadMore
                        // compares the row count against.
                        countWait = bean.getData().getTotalCount();
                        List<CustomBuyBean.DataBean.CustomerListBean> page = bean.getData().getCustomerList();
                        if (type == 1) {
                            // Clearing only after a good reply keeps the old rows on screen when a
                            // refresh fails.
                            data.clear();
                        }
                        if (page != null) {
                            data.addAll(page);
                        }
                        adapter.setDatas(data);
                        adapter.notifyDataSetChanged();
                        // The empty-state text appears only when no rows are loaded at all.
                        recycler_view_empty.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
                    } else if (type == 2) {
                        // Undoes the increment from onLoadMore so the same page is asked for
                        // again. A rejected refresh leaves the rows unchanged.
                        pageWait--;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(x.app(), "获取数据失败");
                }
                // Runs after both accepted and rejected replies, so the refresh or load-more
                // spinner always stops.
                mHandler.sendEmptyMessageDelayed(type == 1 ? 11 : 22, 100);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loadingView.setVisibility(View.GONE);
                // Same rollback as for a rejected reply, so a network failure does not skip a
                // page.
                if (type == 2) {
                    pageWait--;
                }
                mHandler.sendEmptyMessageDelayed(type == 1 ? 11 : 22, 100);
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }

    /** Message codes: 11 refresh done, 22 load-more done, 33 no more pages. */
    private void initHandler() {
        // Bound to the main looper, so the list calls in handleMessage run on the UI thread.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 11) {
                    xRecyclerView.refreshComplete();
                    // A refresh turns load-more back on after message 33 turned it off.
                    xRecyclerView.setLoadingMoreEnabled(true);
                } else if (msg.what == 22) {
                    xRecyclerView.loadMoreComplete();
                } else if (msg.what == 33) {
                    xRecyclerView.loadMoreComplete();
                    // Load-more stays off and the no-more footer stays shown until the next
                    // refresh.
                    xRecyclerView.setLoadingMoreEnabled(false);
                    xRecyclerView.setNoMore(true);
                }
            }
        };
    }
}
