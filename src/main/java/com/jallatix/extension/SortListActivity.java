/*
 * Shows the categories of one promotion topic, given by the id extra, and sends each one to a
 * product or shop promotion screen. Each pull-down refresh fetches the whole list in one request,
 * with no paging. Load-more is disabled and only ever reports no more data. Every outcome of the
 * request posts message 1 to mHandler after 100 ms to end the refresh animation. A reply that
 * mentions the sessionId parameter is treated as logged out and opens the login screen instead.
 */
package com.jallatix.extension;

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
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.extension.adapter.SortListAdapter;
import com.jallatix.extension.bean.SortListBean;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.marathon.activitys.MarathonBaseActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 广告推广--分类列表
 */

@ContentView(R.layout.activity_sort_list)
public class SortListActivity extends MarathonBaseActivity{

    /**
     * These views are filled by xUtils injection from the ContentView layout. onCreate uses title
     * right after super.onCreate, so injection must have happened by then.
     */
    @ViewInject(R.id.xRecyclerView)
    private SwitchXRecyclerView xRecyclerView;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;
    @ViewInject(R.id.layout_top_title)
    private TextView title;
    @ViewInject(R.id.recycler_view_empty)
    private TextView recycler_view_empty;

    private String id;
    private String name;//名称

    private SortListAdapter adapter;
    /**
     * Each successful response replaces this list. Click handlers index into it with the adapter's
     * position unchanged.
     */
    private List<SortListBean.ListBean> productList = new ArrayList<>();
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        title.setText(name+"分类推广");

        initHandler();
        initView();
    }

    private void initView() {
        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        // The list is a single page: load-more stays off, and onLoadMore only marks it finished.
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
        adapter = new SortListAdapter(x.app());
        xRecyclerView.setAdapter(adapter);
        // getData is called only from onRefresh, so the first load depends on this call firing the
        // listener set above.
        xRecyclerView.setRefreshing(true);
        adapter.setOnItemClickListener(new SortListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onReserveClick1(View view, int position) {

                // Both buttons pass the same four extras; this one opens the product promotion
                // screen and the next opens the shop promotion screen. ztName is this screen's
                // topic name, not a field of the row.
                Intent intent = new Intent(SortListActivity.this, ExtensionProductActivity.class);
                intent.putExtra("flId", productList.get(position).getFlId());
                intent.putExtra("ztId", productList.get(position).getZtId());
                intent.putExtra("flName", productList.get(position).getTitle());
                intent.putExtra("ztName", name);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }

            @Override
            public void onReserveClick2(View view, int position) {

                Intent intent = new Intent(SortListActivity.this, ExtensionShopActivity.class);
                intent.putExtra("flId", productList.get(position).getFlId());
                intent.putExtra("ztId", productList.get(position).getZtId());
                intent.putExtra("flName", productList.get(position).getTitle());
                intent.putExtra("ztName", name);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }
        });
    }

    private void getData() {


        loading_view.setVisibility(View.VISIBLE);
        Map<String, String> map = new HashMap<>();
        map.put("zt_id", id);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn("https://h.shopmall.example/api/zt/fl_list.php", 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    // The reply is checked as raw text before parsing. If it mentions the
                    // sessionId parameter, login is required: the user is sent to LoginActivity
                    // and the list is left unchanged.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);

                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        mHandler.sendEmptyMessageDelayed(1, 100);
                        return;

                    }

                    SortListBean bean = JSON.parseObject(result, SortListBean.class);

                    // The adapter and productList get the same list, so positions in the click
                    // callbacks line up with productList.
                    adapter.setDatas(bean.getList());
                    adapter.notifyDataSetChanged();

                    productList = bean.getList();

                    if (productList == null || productList.size() == 0) {
                        recycler_view_empty.setVisibility(View.VISIBLE);
                    } else {
                        recycler_view_empty.setVisibility(View.GONE);
                    }

                    mHandler.sendEmptyMessageDelayed(1, 100);

                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(SortListActivity.this, "请求失败");
                    mHandler.sendEmptyMessageDelayed(1, 100);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(SortListActivity.this);
                mHandler.sendEmptyMessageDelayed(1, 100);
            }
        });
    }

    private void initHandler() {
        // Message 1 stops the pull-down animation; 2 and 3 end load-more, and 3 also switches it
        // off and shows the all-loaded toast.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    xRecyclerView.refreshComplete();
                } else if (msg.what == 2) {
                    xRecyclerView.loadMoreComplete();
                } else if (msg.what == 3) {
                    xRecyclerView.loadMoreComplete();

                    DefaultToast.longToast(SortListActivity.this, "数据已加载完全");
                    xRecyclerView.setLoadingMoreEnabled(false);
                    xRecyclerView.setNoMore(true);
                }
            }
        };
    }


}
