/*
 * Shows a ranking list of users fetched from the server in a pull-to-refresh list, and opens a
 * chat with the user on a tapped row. onCreate builds the handler before initView, because
 * initView ends with setRefreshing(true), which fires onRefresh and so getData, whose callbacks
 * post to mHandler. getData's callbacks replace the adapter data and productList together, toggle
 * the loading and empty views, and then send message 1 after 100 ms so the handler stops the
 * refresh indicator. Load-more is switched off, so pull-to-refresh is the only way to reload.
 */
package com.jallatix.weike;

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
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.marathon.activitys.MarathonBaseActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.weike.adapter.ShareRankAdapter;
import com.jallatix.weike.data.ShareRankBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 推客排行榜
 */
@ContentView(R.layout.activity_share_rank)
public class ShareRankActivity extends MarathonBaseActivity {

    @ViewInject(R.id.xRecyclerView)
    private SwitchXRecyclerView xRecyclerView;
    /**
     * Holds the same list the adapter shows, so click positions can be looked up here; getData
     * replaces it on each successful load.
     */
    private List<ShareRankBean.DataBean.TrackTopListBean> productList = new ArrayList<>();
    /**
     * Created in initHandler; request callbacks post message 1 to it to end the refresh.
     */
    private Handler mHandler;
    private ShareRankAdapter adapter;
    @ViewInject(R.id.recycler_view_empty)
    private TextView recycler_view_empty;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;//加载中
    @ViewInject(R.id.layout_top_title)
    private TextView title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("推客排行榜");
        initHandler();
        initView();
    }

    private void initView() {
        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        // Paging is off; onLoadMore only marks the list as having nothing more, should it ever
        // fire.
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
        adapter = new ShareRankAdapter(x.app());
        xRecyclerView.setAdapter(adapter);
        // Starts the first load: the list shows its refresh header and calls onRefresh, which runs
        // getData.
        xRecyclerView.setRefreshing(true);

        adapter.setOnItemClickListener(new ShareRankAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Click positions count the list's refresh header, so the first row arrives as 1
                // and maps to index 0 in productList.
                int position = postion - 1;

                // An empty user id means nobody is signed in, so the tap opens the login screen
                // instead of a chat.
                if (User.userId.equals("")) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                } else {
                    String userId = productList.get(position).getUserId();
                    // Tapping one's own row only shows a toast saying a user cannot start a chat
                    // with themselves.
                    if (User.userId.equals(userId)) {
                        DefaultToast.shortToast(x.app(), "自己不能跟自己发起通信");
                    } else {
                        Intent intent = new Intent(x.app(), OtherChatListActivity.class);
                        intent.putExtra("otherId", userId);
                        intent.putExtra("relatedName", productList.get(position).getUserName());
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }

                }
            }
        });
    }

    /**
     * 获取推客排行数据
     */
    private void getData() {
        loading_view.setVisibility(View.VISIBLE);
        String path;
        // The request sends an empty parameter map; the ranking takes no paging or filter values.
        path = MyString.APP_SERVER_PATH + "api/weishang/topTrackUser.htm";
        HashMap<String, String> params = new HashMap<>();
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(path, 0, params, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    // A reply containing this marker text is treated as a missing session: the
                    // user is sent to log in and nothing else from the reply is read.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);

                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;

                    }
                    JSONObject jsonObject = new JSONObject(result);
                    // Only code "0" counts as success; any other code shows the server's message
                    // field as a toast.
                    if ("0".equals(jsonObject.getString("code"))) {
                        ShareRankBean myStock = JSON.parseObject(result, ShareRankBean.class);
                        adapter.setDatas(myStock.getData().getTrackTopList());
                        adapter.notifyDataSetChanged();
                        // Kept in step with the adapter so onItemClick indexes the rows the user
                        // sees; a null list from the server leaves productList null and shows the
                        // empty view.
                        productList = myStock.getData().getTrackTopList();
                        if (productList == null || productList.size() == 0) {
                            recycler_view_empty.setVisibility(View.VISIBLE);
                        } else {
                            recycler_view_empty.setVisibility(View.GONE);
                        }
                    } else {
                        DefaultToast.shortToast(ShareRankActivity.this, jsonObject.getString("message"));
                    }

                    // Runs on both the success and error-code paths, ending the refresh 100 ms
                    // later.
                    mHandler.sendEmptyMessageDelayed(1, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(ShareRankActivity.this, "请求失败");
                    mHandler.sendEmptyMessageDelayed(1, 100);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(ShareRankActivity.this);
                mHandler.sendEmptyMessageDelayed(1, 100);
            }
        });
    }


    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 1 ends a refresh; 2 ends a load-more; 3 also shows an "all data loaded"
                // toast and turns load-more off for good.
                if (msg.what == 1) {
                    xRecyclerView.refreshComplete();
                } else if (msg.what == 2) {
                    xRecyclerView.loadMoreComplete();
                } else if (msg.what == 3) {
                    xRecyclerView.loadMoreComplete();
                    DefaultToast.longToast(ShareRankActivity.this, "数据已加载完全");
                    xRecyclerView.setLoadingMoreEnabled(false);
                    xRecyclerView.setNoMore(true);
                }
            }
        };
    }
}
