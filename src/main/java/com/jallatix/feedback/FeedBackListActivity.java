/*
 * Shows the current user's submitted feedback entries in a pull-to-refresh list. initView binds
 * the views, adapter and refresh listener. initData then fetches the user's feedback as a JSON
 * array, parses it into FeedBackBean objects, and hands the list to the adapter while toggling the
 * loading and empty views. A pull gesture repeats initData and replaces the whole list, and
 * load-more is disabled, so no paging takes place.
 */
package com.jallatix.feedback;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.DividerItemDecoration;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class FeedBackListActivity extends BaseActivity {

    private LinearLayout loadingview;
    private TextView tvEmpty;

    private RecyclerView proListRv;
    private FeedbackAdapter feedbackAdapter;
    private RefreshLayout refreshLayout;

    /**
     * 记录当前页数
     */
    private int cpage = 1;

    private int countSize = 0;

    /**
     * Holds the last parsed list. After a failed request it keeps its previous contents, so the
     * entries shown before the error stay on screen.
     */
    private List<FeedBackBean> feedList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // initView must have run first, since this method dereferences loadingview, refreshLayout,
        // feedbackAdapter and tvEmpty.
        loadingview.setVisibility(View.VISIBLE);
        Map<String,Object> map = new HashMap<>();
        map.put("userId", User.userId);
        XUtilsHttp.Get("https://h.shop.example/fankuilistByUserId.htm",map,new XutilsCallBack<String>(){
            @Override
            public void onSuccess(String result) {
                // parseArray can return null, for example for the literal null, and that leads to
                // the empty-state branch. A non-null but empty array takes the first branch and
                // hides the empty text.
                feedList = JSON.parseArray(result,FeedBackBean.class);
                if (feedList != null){
                    // Ends the pull-to-refresh animation after a 100 ms delay.
                    refreshLayout.finishRefresh(100);
                    feedbackAdapter.setData(feedList);
                    feedbackAdapter.notifyDataSetChanged();
                    tvEmpty.setVisibility(View.GONE);
                }else {
                    tvEmpty.setVisibility(View.VISIBLE);
                }
                loadingview.setVisibility(View.GONE);
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // feedList can be null here when an earlier successful response parsed to null, so
                // it is replaced with an empty list before being handed to the adapter.
                if(feedList == null){
                    feedList = new ArrayList<FeedBackBean>();
                }
                if(feedbackAdapter != null){
                    feedbackAdapter.setData(feedList);
                    feedbackAdapter.notifyDataSetChanged();
                }
                refreshLayout.finishRefresh(100);
                tvEmpty.setVisibility(View.VISIBLE);
                loadingview.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initView() {
        ((TextView)findViewById(R.id.layout_top_title)).setText("反馈列表");
        loadingview = (LinearLayout) findViewById(R.id.loading_view);
        tvEmpty = (TextView)findViewById(R.id.feed_back_tv_empty);

        // 反馈列表
        proListRv = (RecyclerView)findViewById(R.id.feed_back_rv);
        proListRv.setLayoutManager(new LinearLayoutManager(FeedBackListActivity.this));

        // x.app() is the application context held by xUtils, used here for the drawable, the
        // divider and the adapter instead of the activity.
        Drawable dc = ActivityCompat.getDrawable(x.app(),R.drawable.line_divider);
        proListRv.addItemDecoration(new DividerItemDecoration(x.app(),1,dc));

        // 创建Adapter
        feedbackAdapter = new FeedbackAdapter(x.app());
        feedbackAdapter.setOnItemClickListener(new FeedbackAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
            }
        });
        proListRv.setAdapter(feedbackAdapter);

        refreshLayout = (RefreshLayout)findViewById(R.id.refresh_layout);
        refreshLayout.setEnableLoadMore(false);//取消底部上拉事件
        // Each pull reruns the full fetch from scratch rather than loading only newer entries.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshlayout) {
                //刷新布局
                initData();
            }
        });
    }
}
