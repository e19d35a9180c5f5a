/*
 * Shows a paged list of surveys. getData posts the current page number to the server, then either
 * replaces or extends data and hands it to the adapter. The first load, pull-to-refresh and the
 * survey_list_refresh broadcast all reset cpage to 1. Load-more raises cpage only while fewer
 * items are held than the server's total. Every request outcome posts a code to handler, which
 * ends the refresh or load-more animation and turns load-more on or off. Tapping an item opens the
 * fill-in screen for type 0 and the answered-survey screen for any other type.
 */
package com.jallatix.survey;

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

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.survey.adapter.SurveyListAdapter;
import com.jallatix.survey.model.SurveyListBean;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 问卷调查列表
 */

@ContentView(R.layout.activity_survey_list)
public class SurveyListActivity extends BaseActivity {

    @ViewInject(R.id.xRecyclerView)
    private SwitchXRecyclerView recyclerView;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;
    @ViewInject(R.id.layout_top_title)
    private TextView titleTv;
    @ViewInject(R.id.recycler_view_empty)
    private TextView emptyTv;

    /**
     * Built in initHandler from onCreate. Its codes are 1111 (first page finished), 2222 (later
     * page finished) and 3333 (nothing more to load).
     */
    private Handler handler;
    private SurveyListAdapter adapter;
    /**
     * Items shown so far. The first page's list object replaces it outright, later pages are
     * appended to it, and the adapter is given this same reference.
     */
    private List<SurveyListBean.DataBean.ListBean> data = new ArrayList<>();
    /**
     * Page number sent as cpage, starting at 1. Refresh resets it to 1, and a failed later-page
     * request steps it back by one.
     */
    private int cpage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, because initView calls getData, whose callbacks post to
        // handler.
        initHandler();
        initView();
    }

    private void initView() {
        titleTv.setText("问卷调查");
        adapter = new SurveyListAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Load-more stays off until the first page finishes, when the 1111 message turns it on.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                cpage = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // Runs 1 ms later through handler. With a total of 23 and pages of 10, 10 < 23
                // loads page 2 and 20 < 23 loads page 3. At 23 the 3333 branch stops further
                // loading.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (data != null && data.size() < countSize) {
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
        adapter.setOnItemClickListener(new SurveyListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion, int type) {
                // Type 0 opens the questionnaire to fill in. Any other type goes to
                // SurveySuccessActivity, which fetches the saved answers only when type is 1.
                if (type == 0) {
                    Intent intent = new Intent(getContext(), SurveyDetailActivity.class);
                    intent.putExtra("id", "" + data.get(postion).getId());
                    intent.putExtra("title", data.get(postion).getTitle());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    Intent intent = new Intent(getContext(), SurveySuccessActivity.class);
                    intent.putExtra("id", "" + data.get(postion).getId());
                    intent.putExtra("title", data.get(postion).getTitle());
                    intent.putExtra("type", type);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });

        // Another screen can force a reload from page 1 by sending the survey_list_refresh action.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("survey_list_refresh".equals(intent.getAction())) {
                    cpage = 1;
                    getData();
                }
            }
        };
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("survey_list_refresh");
        //注册广播
        registerReceiver(broadcastReceiver, myIntentFilter);

    }

    BroadcastReceiver broadcastReceiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView. The field is null only if initView
        // never ran.
        if (broadcastReceiver != null)
            unregisterReceiver(broadcastReceiver);
    }

    /**
     * Total item count from the last successful response. onLoadMore compares data.size() against
     * it.
     */
    private int countSize;

    private void getData() {
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/question/getlist.htm";
        Map map = new HashMap();
        map.put("uuid", User.uuid);
        map.put("cpage", "" + cpage);
        // The page size is fixed at 10. The load-more check uses the server's totalNum, not this
        // value.
        map.put("pageSize", "10");

        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    // A body containing this marker means the session is not valid. The user is
                    // sent to login, and the pending refresh or load-more is still ended so the
                    // list stops spinning.
                    if(result.indexOf("sessionId参数") >= 0){
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain",false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        handler.sendEmptyMessage(cpage == 1 ? 1111 : 2222);
                        return;
                    }
                    SurveyListBean bean = JSON.parseObject(result, SurveyListBean.class);
                    if (bean.getCode() == 0) {
                        countSize = bean.getData().getTotalNum();
                        if (cpage == 1) {
                            // Page 1 drops the held items and takes the server's list object
                            // itself, which is null if the response omits it. The check below
                            // swaps null for an empty list.
                            data.clear();
                            data = bean.getData().getList();
                        } else {
                            data.addAll(bean.getData().getList());
                        }
                        if (data == null) {
                            data = new ArrayList<>();
                        }
                        // The adapter is updated only while the held count does not exceed the
                        // server's total.
                        if (data.size() <= countSize) {
                            adapter.setDatas(data);
                            adapter.notifyDataSetChanged();
                        }
                        if (cpage == 1) {
                            handler.sendEmptyMessage(1111);
                        } else {
                            handler.sendEmptyMessage(2222);
                        }
                        // The empty-state text follows the held count, so it also appears when a
                        // refresh returns no items.
                        if (data.size() > 0) {
                            emptyTv.setVisibility(View.GONE);
                        } else {
                            emptyTv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        handler.sendEmptyMessage(cpage == 1 ? 1111 : 2222);
                        DefaultToast.shortToast(getContext(), bean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (cpage == 1) {
                        handler.sendEmptyMessage(1111);
                    } else {
                        handler.sendEmptyMessage(2222);
                    }
                    DefaultToast.shortToast(getContext(), "请求失败");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                if (cpage == 1) {
                    handler.sendEmptyMessage(1111);
                } else {
                    handler.sendEmptyMessage(2222);
                }
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again. Page 1 is never decremented.
                if (cpage > 1) {
                    cpage--;
                }
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(getContext());
            }
        });
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1111:
                        // The first page now exists, so load-more is allowed from here on.
                        recyclerView.refreshComplete();
                        recyclerView.setLoadingMoreEnabled(true);
                        break;
                    case 2222:
                        recyclerView.loadMoreComplete();
                        break;
                    case 3333:
                        // All items are held: load-more is disabled and the no-more footer is set,
                        // until a later first-page response re-enables loading through 1111.
                        recyclerView.loadMoreComplete();
                        DefaultToast.longToast(x.app(), "数据已加载完全");
                        recyclerView.setLoadingMoreEnabled(false);
                        recyclerView.setNoMore(true);
                        break;
                }
            }
        };
    }

    private Context getContext() {
        return this;
    }
}
