/*
 * Product selection screen: onCreate binds the title, a clear, scan and submit bar and a list
 * inside a pull-to-refresh layout, routing the three bar buttons to this activity's onClick.
 * Refresh and load-more are finished as soon as they fire, so the indicators close at once without
 * loading anything. The list uses ProAdapter over plain strings and starts with no data; each row
 * shows its string as the title beside fixed price and update labels and registers its select
 * button as a child click, which reaches the onItemChildClick listener.
 */
package com.jallatix.future;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.shopapp.R;

import java.util.List;

public class FutureProSelectActivity extends MBaseActivity implements View.OnClickListener {

    /**
     * View references looked up once in onCreate from activity_future_pro_select and kept for the
     * activity's lifetime.
     */
    private TextView layout_top_title;
    private LinearLayout loading_view;
    private TextView tv_clear;
    private TextView tv_select_count;
    private TextView tv_total_count;
    private TextView tv_scan;
    private TextView tv_submit;
    private SmartRefreshLayout refresh_layout;
    private RecyclerView recyclerview;

    private ProAdapter proAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_future_pro_select);

        layout_top_title = (TextView) findViewById(R.id.layout_top_title);
        layout_top_title.setText("选择商品");
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        tv_clear = (TextView) findViewById(R.id.tv_clear);
        tv_clear.setOnClickListener(this);
        tv_select_count = (TextView) findViewById(R.id.tv_select_count);
        tv_total_count = (TextView) findViewById(R.id.tv_total_count);
        tv_scan = (TextView) findViewById(R.id.tv_scan);
        tv_scan.setOnClickListener(this);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        // A RecyclerView lays out nothing without a layout manager; this one stacks rows
        // vertically.
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        refresh_layout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Ends the load-more indicator straight away, since no page is fetched.
                refresh_layout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh_layout.finishRefresh();
            }
        });

        // Null data starts the adapter empty; rows appear only once data is given to the adapter.
        proAdapter = new ProAdapter(R.layout.item_future_pro, null);
        recyclerview.setAdapter(proAdapter);
        // Fires for taps on a whole row, outside child views registered in convert.
        proAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        // Only child views registered with addOnClickListener in convert reach this listener, here
        // tv_select.
        proAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.tv_select:

                        break;
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Ids of the three bar buttons that onCreate registered with this listener.
        switch (v.getId()){
            case R.id.tv_clear:

                break;
            case R.id.tv_scan:

                break;
            case R.id.tv_submit:

                break;
        }
    }

    /**
     * Inner class, so convert can reach the activity's getResources for colors.
     */
    private class ProAdapter extends BaseQuickAdapter<String,BaseViewHolder>{

        public ProAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Each setter returns the helper, so the three texts are set in one chain.
            helper.setText(R.id.tv_title,item)
                    .setText(R.id.tv_price,"价格：")
                    .setText(R.id.tv_time,"更新：");
            // Routes taps on tv_select to the onItemChildClick listener instead of the row click.
            helper.addOnClickListener(R.id.tv_select);
            TextView tv_select = helper.getView(R.id.tv_select);
            // Later calls override earlier ones, so every row ends with the green background and
            // whitefont text color.
            tv_select.setBackgroundResource(R.drawable.shape_radius5_gray_stroke);
            tv_select.setTextColor(getResources().getColor(R.color.mainfont));
            tv_select.setBackgroundResource(R.drawable.shape_radius5_green);
            tv_select.setTextColor(getResources().getColor(R.color.whitefont));
        }
    }
}
