/*
 * Shows a paged, pull-to-refresh list of evaluations for the express company named in the
 * launching intent's "name" extra. Pull-to-refresh resets cpage to 1 and calls getData(1).
 * Scrolling to the bottom bumps cpage and calls getData(2), but only while fewer rows are held
 * than the server's count. getData posts uuid, page and company to the server, replaces or extends
 * the shared list, and pushes it to the adapter. It then signals mHandler, whose message codes end
 * the refresh or load-more animation. An empty uuid or a session-expired reply sends the user to
 * LoginActivity and closes this screen.
 */
package com.jallatix.express.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.express.adapter.KuaidiPingjiaListAdapter;
import com.jallatix.express.models.kuaidiPingjia;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 快递评价
 */
@ContentView(R.layout.activity_express_kuaidipingjia_list_layout)
public class KuaidiPingjiaActivity extends BaseActivity {
    @ViewInject(R.id.layout_top_title)
    private TextView title;
    @ViewInject(R.id.xRecyclerView)
    private SwitchXRecyclerView xRecyclerView;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;
    @ViewInject(R.id.recycler_view_empty)
    private TextView recycler_view_empty;
    private KuaidiPingjiaListAdapter adapter;
    /**
     * Rows loaded so far across all pages; page 1 replaces it and later pages append to it.
     */
    List<kuaidiPingjia.ListBean> list = new ArrayList<>();
    String companyName;
    /**
     * Total row count from the server's latest reply, compared with the list size to decide
     * whether another page exists.
     */
    int count = 0;//总的数量
    /**
     * 1-based page number sent with each request; load-more increments it before fetching and the
     * error path rolls it back.
     */
    int cpage = 1;//当前页码


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("快递评价");
        // initView ends with setRefreshing(true); the refresh listener posts its fetch to mHandler
        // rather than running it inline, so the fetch runs after onCreate returns and reads
        // companyName as set on the next line.
        initView();
        companyName = getIntent().getStringExtra("name");
    }

    /**
     * type 1 marks a refresh and type 2 a load-more; it picks which completion message is sent and
     * whether cpage is rolled back on error.
     */
    private void getData(final int type) {
        if (User.uuid.length() == 0) {
            Intent intent = new Intent(x.app(), LoginActivity.class);//退到登录页面
            intent.putExtra("isFromMain", false);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            map.clear();
            map.put("uuid", User.uuid);
            map.put("cpage", cpage);
            // Pages are fixed at 10 rows, so with a count of 25 the third page holds the last 5.
            map.put("pageSize",10);
            map.put("expressCompany",companyName);
            XUtilsHttp.Post(MyString.APP_SERVER_PATH+"login/express/getCompanyEvaluate.htm", map, new XutilsCallBack<String>(){
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    // A reply whose text holds this marker is treated as
                    // an expired session.
                    if (result.indexOf("sessionId参数") >= 0) {
                        Intent intent2 = new Intent(x.app(), LoginActivity.class);//退到登录页面
                        intent2.putExtra("isFromMain", false);
                        startActivity(intent2);
                        finish();
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        kuaidiPingjia kuaidiPingjia = JSON.parseObject(result, kuaidiPingjia.class);
                        if (kuaidiPingjia != null) {
                            //快递实体类
                            count = kuaidiPingjia.getCount();
                            if (list == null){
                                list = new ArrayList<>();
                            }
                            // On page 1 the reply's list replaces the held rows, which can leave
                            // list null when the reply carries none; the check below turns that
                            // into an empty list.
                            if (cpage == 1) {//第一次加载刷新
                                list.clear();
                                list = kuaidiPingjia.getList();
                            } else if (kuaidiPingjia.getList() != null) {
                                list.addAll(kuaidiPingjia.getList());
                            }
                            if (list == null){
                                list = new ArrayList<>();
                            }
                            // The adapter is refreshed only while the held rows do not exceed the
                            // server's count.
                            if (list.size() >= 0 && list.size() <= count) {
                                adapter.setData(list);
                                adapter.notifyDataSetChanged();
                            }
                            // Shows the empty-state text when no rows are held, and hides it
                            // otherwise.
                            if (list != null && list.size() == 0) {
                                recycler_view_empty.setVisibility(View.VISIBLE);
                            } else {
                                recycler_view_empty.setVisibility(View.GONE);
                            }
                            // Tells the handler which animation to stop: 1 ends a refresh and 2
                            // ends a load-more.
                            if (type == 1) {
                                mHandler.sendEmptyMessage(1);
                            } else {
                                mHandler.sendEmptyMessage(2);
                            }


                        }

                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    if (type == 1) {
                        mHandler.sendEmptyMessage(1);
                    } else {
                        // Undoes the increment made in onLoadMore, so the next load-more asks for
                        // the same page again; a failed refresh leaves cpage at 1.
                        cpage--;
                        mHandler.sendEmptyMessage(2);
                    }
                }
            });
        }
    }
    private void initView() {
        xRecyclerView = (SwitchXRecyclerView) findViewById(R.id.xRecyclerView);
        recycler_view_empty = (TextView) findViewById(R.id.recycler_view_empty);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        cpage = 1;
                        getData(1);
                    }
                }, 1);
            }

            @Override
            public void onLoadMore() {
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        // Another page is fetched only while fewer rows are held than count. For
                        // example, count 25 with 20 rows moves cpage from 2 to 3, while 25 of 25
                        // sends message 3 instead.
                        if ((list != null) && (list.size() < count)) {
                            cpage++;
                            getData(2);
                        } else {
                            mHandler.sendEmptyMessage(3);
                        }
                    }
                }, 1);
            }
        });
        adapter = new KuaidiPingjiaListAdapter(x.app());
        xRecyclerView.setAdapter(adapter);
        adapter.switchMode(false);
        adapter.setOnItemClickListener(new KuaidiPingjiaListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {

            }
        });
        xRecyclerView.setRefreshing(true);
    }


    @Override
    public void setHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 1 closes a refresh and re-enables load-more, which message 3 may have
                // turned off after the last page.
                if (msg.what == 1) {
                    xRecyclerView.refreshComplete();
                    xRecyclerView.setLoadingMoreEnabled(true);
                } else if (msg.what == 2) {
                    xRecyclerView.loadMoreComplete();

                } else if (msg.what == 3) {
                    xRecyclerView.loadMoreComplete();
                    xRecyclerView.setLoadingMoreEnabled(false);
                }
            }
        };
    }
}
