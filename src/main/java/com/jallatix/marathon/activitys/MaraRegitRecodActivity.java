/*
 * Lists the user's marathon signups and opens a screen for the one tapped. getData runs on
 * pull-to-refresh and whenever a local "change_mls_regit" broadcast arrives. It requests my_item
 * with User.uuid, stores the reply in datas and hands the list to the adapter. After each result,
 * a delayed message to mHandler ends the refresh animation. Item clicks read from datas and route
 * by the signup's status and itemId to HalfStailActivity, FamilyStailActivity or
 * MaraRigitStailActivity.
 */
package com.jallatix.marathon.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.marathon.adapter.MaraRegitRecodAdapter;
import com.jallatix.marathon.model.MaraRegitRecordBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的报名记录界面
 */
@ContentView(R.layout.activity_mara_regit_recod)
public class MaraRegitRecodActivity extends BaseActivity {

    /**
     * Only pull-to-refresh is active here. Load-more is switched off in initView and its callback
     * does nothing.
     */
    @ViewInject(R.id.xRecyclerView)
    private SwitchXRecyclerView xRecyclerView;
    /**
     * Built in initView with the application context. It receives datas.getData() after each
     * successful load.
     */
    private MaraRegitRecodAdapter adapter;

    /**
     * Made visible at the start of getData and hidden again at the start of both callbacks.
     */
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;
    @ViewInject(R.id.recycler_view_empty)
    private TextView recycler_view_empty;

    /**
     * Starts as an empty bean and is replaced on each successful load. Item clicks always index
     * into whichever bean is current, so a failed load keeps the earlier list.
     */
    private MaraRegitRecordBean datas = new MaraRegitRecordBean();
    private InputMethodManager imm;

    @ViewInject(R.id.layout_top_title)
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title.setText("我的报名记录");
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        //初始化handler
        initHandler();

        // initHandler has to run before this, because the refresh started here leads to getData,
        // whose callbacks post to mHandler.
        initView();

        //注册广播，收到后更新界面
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter registers only this action, so the check keeps reloads tied to it.
                if ("change_mls_regit".equals(intent.getAction())) {
                    //更新界面
                    getData();
                }
            }

        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("change_mls_regit");
        // Registered on the application's LocalBroadcastManager, so only broadcasts sent within
        // this process through the same manager reach it. onDestroy removes it.
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(broadcastReceiver, intentFilter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            //取消广播注册
            LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(broadcastReceiver);
        }
    }


    /**
     * 执行初始化mHandler
     */

    private void initHandler() {
        // Message codes are as follows. 1 ends the pull-to-refresh animation. 2 ends a load-more.
        // 3 also ends a load-more, but it shows a "all data loaded" toast and turns load-more off.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    xRecyclerView.refreshComplete();
                } else if (msg.what == 2) {
                    xRecyclerView.loadMoreComplete();
                }else if(msg.what == 3){
                    xRecyclerView.loadMoreComplete();
                    DefaultToast.longToast(MaraRegitRecodActivity.this, "数据已加载完全");
                    xRecyclerView.setLoadingMoreEnabled(false);
                }
            }
        };

    }

    /**
     * 初始化界面
     */
    private void initView() {

        //设置属性
        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        //不可以加载更多
        xRecyclerView.setLoadingMoreEnabled(false);
        // onRefresh is the only path into getData from the list itself.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //获取报名记录数据
                getData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        //设置adapter
        adapter = new MaraRegitRecodAdapter(x.app());
        xRecyclerView.setAdapter(adapter);
        //下拉一次获取刷新
        xRecyclerView.setRefreshing(true);

        //点击事件
        adapter.setOnItemClickListener(new MaraRegitRecodAdapter.MyClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                //进入报名详情界面
                MaraRegitRecordBean.DataBean dataBean = datas.getData().get(postion - 1);

                // Status "1" opens an item-specific screen with isChange set to 1 and the item
                // fee. Every other status opens the general detail screen with only the id.
                if ("1".equals(dataBean.getMarathonSignup().getStatus())){
                    //判断报名项目，以决定不同的进入哪个界面
                    int itemFee = dataBean.getMarathonSignup().getItemFee();
                    // itemId 1 and 2 both open HalfStailActivity, with type "0" and "1"
                    // respectively. itemId 3 opens FamilyStailActivity without a type. Any other
                    // itemId opens nothing.
                    int itemId = dataBean.getMarathonSignup().getItemId();
                    if (itemId == 1) {
                        Intent intent = new Intent(MaraRegitRecodActivity.this, HalfStailActivity.class);
                        intent.putExtra("id", dataBean.getMarathonSignup().getId());
                        intent.putExtra("type","0");
                        intent.putExtra("isChange", 1);
                        intent.putExtra("itemFee", itemFee);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                    if (itemId == 2) {
                        Intent intent = new Intent(MaraRegitRecodActivity.this, HalfStailActivity.class);
                        intent.putExtra("id", dataBean.getMarathonSignup().getId());
                        intent.putExtra("type","1");
                        intent.putExtra("isChange", 1);
                        intent.putExtra("itemFee", itemFee);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                    if (itemId == 3) {
                        Intent intent = new Intent(MaraRegitRecodActivity.this, FamilyStailActivity.class);
                        intent.putExtra("id", dataBean.getMarathonSignup().getId());
                        intent.putExtra("isChange", 1);
                        intent.putExtra("itemFee", itemFee);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }

                }else {
                    //其他状态进入报名详情界面
                    Intent intent = new Intent(MaraRegitRecodActivity.this, MaraRigitStailActivity.class);
                    // The detail screen gets the signup id alone, with none of the isChange,
                    // itemFee or type extras.
                    intent.putExtra("id", dataBean.getMarathonSignup().getId());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                }
            }
        });
    }

    /**
     * Hides the soft keyboard when the screen is paused, in the same way as the success screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }

    }

    /*****************************************************************************************************************************
     * 以下是获取数据方法及相关变量
     ****************************************************************************************************************************/

    BroadcastReceiver broadcastReceiver;

    /**
     * 获取报名记录数据
     */
    public void getData() {
        //显示加载进度条
        loading_view.setVisibility(View.VISIBLE);

        // The only parameter sent is the static User.uuid, so the reply depends on whoever is the
        // current user at call time.
        String url = MyString.MLS_APP_PATH + "universal/marathon/my_item";

        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);

        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                // On a logged-out reply this screen finishes after starting LoginActivity. The
                // return skips the delayed refresh-complete message sent further down.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain",false);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                } else {
                    try {
                        JSONObject object = new JSONObject(result);
                        if ("true".equals(object.getString("resultFlag"))) {
                            // datas and the adapter are updated only when resultFlag is "true". A
                            // false flag or a parse failure shows a toast and keeps the previous
                            // list.
                            datas = JSON.parseObject(result, MaraRegitRecordBean.class);
                            adapter.setData(datas.getData());
                        } else {
                            DefaultToast.shortToast(MaraRegitRecodActivity.this, object.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DefaultToast.shortToast(MaraRegitRecodActivity.this, "获取报名记录失败");
                    }
                }
                // Sent 100 ms after every handled reply except the logged-out one. It ends the
                // refresh animation started by setRefreshing or by a pull.
                mHandler.sendEmptyMessageDelayed(1, 100);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                DefaultToast.shortToast(MaraRegitRecodActivity.this, "获取报名记录失败");
                // The error path also posts message 1, so the refresh animation stops even when
                // the request fails.
                mHandler.sendEmptyMessageDelayed(1, 100);
            }
        });

    }





}
