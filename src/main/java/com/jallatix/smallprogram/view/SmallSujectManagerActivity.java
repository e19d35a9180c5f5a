/*
 * Shows the products of one topic, identified by the "id" and "name" intent extras, and lets the
 * user remove checked products or open the add screen. getData loads the whole list in one request
 * and replaces productList. The adapter shows that list, and its checkPreCart callback sets the
 * check flags on it. Deleting goes through a confirmation dialog that sends one request per
 * checked product and reloads the list one second later. A receiver registered in initView and
 * unregistered in onDestroy reloads the list when SmallSubjectProActivity broadcasts
 * "small_subject_manager" after adding a product.
 */
package com.jallatix.smallprogram.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.shopapp.R;
import com.jallatix.smallprogram.adapter.SmallSubjectManagerAdapter;
import com.jallatix.smallprogram.model.SmallSujecdtManagerBean;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_small_suject_manager)

public class SmallSujectManagerActivity extends BaseActivity {

    @ViewInject(R.id.layout_top_title)
    private TextView title;

    @ViewInject(R.id.xRecyclerView)
    private SwitchXRecyclerView xRecyclerView;

    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;

    @ViewInject(R.id.recycler_view_empty)
    private TextView recycler_view_empty;

    /**
     * Replaced by each successful getData, so check flags set by the user last only until the next
     * reload. It is null when the server sends no list.
     */
    private List<SmallSujecdtManagerBean.DataBean.TopicListBean> productList = new ArrayList<>();

    private SmallSubjectManagerAdapter adapter;

    @ViewInject(R.id.delete)
    private Button deleteBtn;

    @ViewInject(R.id.add)
    private Button addButton;

    @ViewInject(R.id.top_textview)
    private TextView top_name;

    /**
     * Topic id from the intent. It is sent as "topicId" when listing, as "id" when deleting, and
     * passed on to the add screen.
     */
    String id;

    String name;

    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("管理专题商品");
        id = getIntent().getStringExtra("id");
        name=getIntent().getStringExtra("name");
        top_name.setText(name+"专题包含以下商品");
        // initHandler must run first, since the delete flow and getData's success path post to
        // mHandler.
        initHandler();
        initView();
    }

    private void initView() {
        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        // The whole topic arrives in one request, so paging stays off and onLoadMore only marks
        // the list as complete.
        xRecyclerView.setLoadingMoreEnabled(false);

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                xRecyclerView.setNoMore(true);

            }
        });

        adapter = new SmallSubjectManagerAdapter(x.app());
        xRecyclerView.setAdapter(adapter);
        // Shows the refresh indicator; handler message 1 clears it through refreshComplete after a
        // successful load.
        xRecyclerView.setRefreshing(true);

        adapter.setOnItemClickListener(new SmallSubjectManagerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(SmallSujectManagerActivity.this, Goods_Online_Detail_View.class);
                // Positions here are one higher than the list index, so position 1 opens
                // productList.get(0).
                intent.putExtra("shopid", "" + productList.get(postion - 1).getProductId());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void checkPreCart(boolean isChecked, int position) {
                // This callback indexes productList with no offset. The flag it sets is read later
                // by checkProduct and by the delete loop in the dialog.
                productList.get(position).setCheck(isChecked);

            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkProduct()) {
                    DefaultToast.shortToast(SmallSujectManagerActivity.this, "请选择商品");
                    return;
                }

                gotoBlack();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the topic id on so that the add screen inserts products into this topic.
                Intent intent = new Intent(SmallSujectManagerActivity.this, SmallSubjectProActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // Reloads the list when the add screen reports a successful insert, so the list is already
        // current when the user returns.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("small_subject_manager".equals(action)) {
                    getData();
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("small_subject_manager");
        registerReceiver(broadcastReceiver, filter);
    }

    /**
     * 检测有无选中商品
     */
    public boolean checkProduct() {
        // A null list, which a response without topicList leaves behind, counts as nothing
        // selected. The loop returns as soon as it finds one checked item.
        if (productList == null) {
            return false;
        }
        for (SmallSujecdtManagerBean.DataBean.TopicListBean bean : productList) {
            if (bean.isCheck()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Builds a cancelable confirmation dialog from alterdialog_layout; only its confirm button
     * starts deletion.
     */
    public void gotoBlack() {
        final Dialog exitShowDialog = new Dialog(SmallSujectManagerActivity.this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) SmallSujectManagerActivity.this.getSystemService(SmallSujectManagerActivity.this.LAYOUT_INFLATER_SERVICE);
        View smsloginlayout = inflater.inflate(R.layout.alterdialog_layout, null);
        exitShowDialog.setContentView(smsloginlayout);
        exitShowDialog.setCanceledOnTouchOutside(true);
        exitShowDialog.setCancelable(true);
        TextView tv = (TextView) smsloginlayout.findViewById(R.id.alter_dialog_title);
        tv.setText("提示");
        TextView tv_content = (TextView) smsloginlayout.findViewById(R.id.alter_dialog_content);
        tv_content.setText("确认删除");
        Button sure = (Button) smsloginlayout.findViewById(R.id.alterDialog_sureButton);
        sure.setText("确定");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One toDelete request is sent per checked product, without waiting for any reply.
                // For example, three checked rows start three requests.
                for (int i = 0; i < productList.size(); i++) {
                    if (productList.get(i).isCheck()) {
                        toDelete(id, productList.get(i).getProductId());
                    }
                }

                // The reload is timed at 1000 ms, not tied to the delete replies, so getData
                // replaces productList one second after the requests are sent.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }, 1000);
                exitShowDialog.dismiss();
            }
        });

        Button cancel = (Button) smsloginlayout.findViewById(R.id.alterDialog_cancelButton);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitShowDialog.dismiss();
            }
        });
        exitShowDialog.show();
    }

    /**
     * Removes one product from the topic. A code "0" reply shows nothing, so success only shows in
     * the following reload; any other code shows the server's message.
     */
    private void toDelete(String id, String productId) {

        String url = MyString.APP_SERVER_PATH + "login/shopwebsite/manage/topic/deleteProductFromTopic.htm";
        Map<String, String> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("id", id);
        map.put("appid", "2");
        map.put("productId", productId);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 1, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                try {
                    // An expired session is detected in the raw body text before JSON parsing and
                    // leads to the login screen.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        // 登录过期则直接登录吧
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if (!"0".equals(code)) {
                        DefaultToast.shortToast(SmallSujectManagerActivity.this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(SmallSujectManagerActivity.this, "请求失败");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(SmallSujectManagerActivity.this);
            }
        });

    }

    /**
     * Loads every product of the topic in one request using the topic id and the shared user uuid.
     */
    private void getData() {
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/shopwebsite/manage/topic/list/getProductList.htm";
        Map<String, String> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("topicId", id);
        map.put("appid", "2");
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        // 登录过期则直接登录吧
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }

                    SmallSujecdtManagerBean resultBean = JSON.parseObject(result, SmallSujecdtManagerBean.class);
                    // Only code 0 replaces the list; any other code keeps the current rows and
                    // shows the server's message.
                    if (resultBean.getCode() == 0) {
                        productList = resultBean.getData().getTopicList();
                        adapter.setDatas(productList);
                        adapter.notifyDataSetChanged();
                        if (productList == null || productList.size() == 0) {
                            recycler_view_empty.setVisibility(View.VISIBLE);
                        } else {
                            recycler_view_empty.setVisibility(View.GONE);
                        }
                        // Message 1, sent after 100 ms, ends the pull-to-refresh animation that
                        // setRefreshing or a pull started.
                        mHandler.sendEmptyMessageDelayed(1, 100);
                    } else {
                        DefaultToast.shortToast(SmallSujectManagerActivity.this, resultBean.getMessage());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(SmallSujectManagerActivity.this, "请求失败");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(SmallSujectManagerActivity.this);
            }
        });
    }

    private Handler mHandler;

    private void initHandler() {
        // Code 1 ends a refresh. Codes 2 and 3 end a load-more, and 3 also turns paging off and
        // shows the all-loaded toast.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    xRecyclerView.refreshComplete();
                } else if (msg.what == 2) {
                    xRecyclerView.loadMoreComplete();
                } else if (msg.what == 3) {
                    xRecyclerView.loadMoreComplete();
                    DefaultToast.longToast(SmallSujectManagerActivity.this, "数据已加载完全");
                    xRecyclerView.setLoadingMoreEnabled(false);
                    xRecyclerView.setNoMore(true);
                }
            }
        };
    }
}
