/*
 * Lists credit records that match the "content" extra, 20 per page, and opens
 * JingZhenCompanyActivity with the id of a tapped row. getData sends cpage with the search text,
 * replaces the adapter data for page 1 and appends for later pages. Pull-to-refresh is turned off
 * and load-more is on; load-more raises cpage before the request. cpage is lowered again when a
 * later page brings nothing new or the request fails, so the same page number is asked for next
 * time.
 */
package com.jallatix.jingzhen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.jingzhen.bean.JingZhenSearchListBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * 经侦信用查询 搜索模糊结果
 */
public class JingZhenSearchActivity extends MBaseActivity implements View.OnClickListener {

    private LinearLayout loading_view;
    private ImageButton top_back;
    private SmartRefreshLayout refresh_layout;
    private TextView tv_result;
    private TextView tv_count;
    private RecyclerView recycler;
    private ResultAdapter resultAdapter;
    private TextView tv_title;
    /**
     * Read once from the intent and used only for the "搜索…找到" caption; getData reads the extra
     * again for the request parameter.
     */
    private String content;
    /**
     * One-based page number of the request in flight or the last page loaded.
     */
    private int cpage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jing_zhen_search);
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        loading_view.setVisibility(View.VISIBLE);
        content = getIntent().getStringExtra("content");
        top_back = (ImageButton) findViewById(R.id.top_back);
        top_back.setOnClickListener(this);
        refresh_layout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_result = (TextView) findViewById(R.id.tv_result);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("信用查询");
        recycler = (RecyclerView) findViewById(com.jallatix.base.R.id.recycler);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycler.setLayoutManager(manager);

        // The adapter starts with no data; the first page fills it through setNewData.
        resultAdapter = new ResultAdapter(R.layout.item_jingzhen_search, null);
        recycler.setAdapter(resultAdapter);
        resultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(JingZhenSearchActivity.this, JingZhenCompanyActivity.class);
                // The id is sent as a String because JingZhenCompanyActivity reads it with
                // getStringExtra and later parses it with Integer.parseInt.
                intent.putExtra("id", "" + resultAdapter.getData().get(position).getId());
                startActivity(intent);
            }
        });

        //刷新
        refresh_layout.setEnableRefresh(false);
        refresh_layout.setEnableLoadMore(true);
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is raised before the request; the no-more-data branch and
                // onError lower it again.
                cpage++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                cpage = 1;
                getData();
            }
        });

        getData();

    }

    private void getData() {
        String url = MyString.APP_JINGZHEN_PATH + "marketcredit/page";
        Map<String, Object> params = new HashMap<>();
        params.put("currentPage", cpage);
        params.put("size", 20);
        // The search text is read from the intent on each request, so every page uses the same
        // query.
        params.put("marketCreditSearch",getIntent().getStringExtra("content"));
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JingZhenSearchListBean searchListBean = JSON.parseObject(result, JingZhenSearchListBean.class);
                    if (searchListBean.getCode() == 0) {
                        if (searchListBean.getMsg().contains("登录")) {
                            Intent intent = new Intent(x.app(), LoginActivity.class);
                            intent.putExtra("isFromMain", false);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            return;
                        } else {
                            JingZhenSearchListBean.DataBean data = searchListBean.getData();
                            // The caption and total are rewritten on every successful page, not
                            // just the first.
                            tv_result.setText("搜索“" + content + "”，找到");
                            tv_count.setText("" + data.getTotal());
                            // Page 1 replaces all rows, which also clears earlier results, and
                            // ends a refresh.
                            if (cpage == 1) {
                                resultAdapter.setNewData(data.getList());
                                refresh_layout.finishRefresh();
                            } else {//加载下页
                                List<JingZhenSearchListBean.DataBean.ListBean> list = data.getList();
                                // Rows are appended only when the page is not empty and fewer rows
                                // are shown than the total. With a total of 45, pages 1 to 3 give
                                // 20, 40 and 45 rows; asking for page 4 returns nothing, which
                                // marks no more data and puts cpage back to 3.
                                if (list != null && list.size() > 0 && resultAdapter.getData().size() < data.getTotal()) {//加载下页
                                    resultAdapter.addData(list);
                                    refresh_layout.finishLoadMore();
                                } else {
                                    refresh_layout.finishLoadMoreWithNoMoreData();
                                    cpage--;
                                }
                            }
                        }
                    }
                    // The loading view is hidden after any parsed response, even one with a
                    // non-zero code; the login branch returns before reaching this line.
                    loading_view.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                // A page number above 1 means a load-more failed, so the page is given back and
                // load-more ends as failed; otherwise the first-page refresh ends as failed.
                if (cpage > 1) {
                    cpage--;
                    refresh_layout.finishLoadMore(false);
                } else {
                    refresh_layout.finishRefresh(false);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only top_back has this listener, and it closes the screen.
        if (v.getId() == R.id.top_back) {
            finish();
        }
    }

    private class ResultAdapter extends BaseQuickAdapter<JingZhenSearchListBean.DataBean.ListBean, BaseViewHolder> {

        public ResultAdapter(int layoutResId, @Nullable List<JingZhenSearchListBean.DataBean.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JingZhenSearchListBean.DataBean.ListBean item) {
            // Each result row shows the company name and address; the click listener set in
            // onCreate uses the row's id.
            helper.setText(R.id.tv_name, item.getCompanyname())
                    .setText(R.id.tv_address, item.getComaddr())
            ;
        }

    }
}
