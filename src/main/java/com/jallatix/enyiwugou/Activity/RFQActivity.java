/*
 * Lists buyer purchase requests page by page and opens RFQDetailActivity with a row's id when it
 * is tapped. getData puts the page number in the request path and keeps the server's total.
 * Load-more compares the rows already loaded with that total to decide whether to request another
 * page. Page 1 replaces the adapter's rows and later pages append to them.
 */
package com.jallatix.enyiwugou.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.enyiwugou.Model.RFQBean;
import com.jallatix.enyiwugou.Utils.MyString;
import com.jallatix.shopapp.R;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class RFQActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private RFQAdapter rfqAdapter;
    private int cpage = 1;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout loading_view;
    /**
     * Total row count reported by the latest response; load-more stops once the adapter holds at
     * least this many rows.
     */
    private int totalCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enyiwugou_activity_rfq);
        String title ="RFQ";
        ((TextView)findViewById(R.id.layout_top_title)).setText(title);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        rfqAdapter = new RFQAdapter();
        recyclerView.setAdapter(rfqAdapter);
        rfqAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(x.app(), RFQDetailActivity.class);
            intent.putExtra("id", rfqAdapter.getData().get(position).getId());
            startActivity(intent);
        });

        loading_view = (LinearLayout)findViewById(R.id.loading_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // For example, with a total of 45 and 40 rows loaded, the next page is requested;
                // with 45 loaded, the list is marked as having no more data. Before the first
                // response the total is 0, so load-more stops at once.
                if (rfqAdapter.getData().size() >= totalCount) {
                    refreshlayout.finishLoadMoreWithNoMoreData();
                } else {
                    cpage++;
                    getData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh restarts at page 1 and clears the no-more-data state set by load-more.
                cpage = 1;
                loading_view.setVisibility(View.VISIBLE);
                refreshlayout.resetNoMoreData();
                getData();
            }
        });

        // The first load is started directly, with the loading overlay shown, not through the
        // refresh layout.
        loading_view.setVisibility(View.VISIBLE);
        getData();
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        // No query parameters are sent; the page is part of the path, so page 3 requests
        // buyerpurchaseforapp/list/3.html.
        XUtilsHttp.Get(MyString.APP_EN_SERVER_PATH+"buyerpurchaseforapp/list/"+cpage+".html", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                // Any exception while parsing or binding is caught and dropped, so the loading
                // overlay is still hidden below.
                try {
                    RFQBean rfqBean = JSON.parseObject(response, RFQBean.class);
                    totalCount = rfqBean.getTotal();
                    if (cpage == 1) {
                        rfqAdapter.setNewData(rfqBean.getBuyerPurchaseList());
                        refreshLayout.finishRefresh();
                        recyclerView.scrollToPosition(0);
                    } else {
                        rfqAdapter.addData(rfqBean.getBuyerPurchaseList());
                        refreshLayout.finishLoadMore();
                    }
                } catch (Exception e) {}
                loading_view.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
            }
        });
    }


    private static class RFQAdapter extends BaseQuickAdapter<RFQBean.BuyerPurchaseListBean, BaseViewHolder> {

        public RFQAdapter() {
            super(R.layout.enyiwugo_item_rfq);
        }

        @Override
        protected void convert(BaseViewHolder helper, RFQBean.BuyerPurchaseListBean item) {
            // tv_content is resolved from the base module's R class, while the other ids come from
            // this app's R.
            helper.setText(R.id.tv_title, item.getTitle())
                    .setText(com.jallatix.base.R.id.tv_content, item.getIntroduction())
                    .setText(R.id.tv_time, DateUtils.parseToStringStyle(item.getCreateTime(), "yyyy-MM-dd"));
            ImageView ivPic = helper.getView(R.id.iv_pic);
            // Picks one image: the checks run from picture3 up to picture, so a later non-empty
            // field overwrites an earlier one, giving picture priority over picture2 and picture2
            // over picture3. With none set, pic stays empty and the image view is hidden.
            String pic = "";
            if (!TextUtils.isEmpty(item.getPicture3())) {
                pic = item.getPicture3();
            }
            if (!TextUtils.isEmpty(item.getPicture2())) {
                pic = item.getPicture2();
            }
            if (!TextUtils.isEmpty(item.getPicture())) {
                pic = item.getPicture();
            }
            // URLs containing this one file name get a size suffix appended before loading.
            if (pic.contains("acf05efef8da25f8da674788535f9c71.jpeg")) {
                pic += "@500w_500h.jpg";
            }
            ivPic.setVisibility(TextUtils.isEmpty(pic) ? View.GONE : View.VISIBLE);
            Glide.with(mContext).load(com.jallatix.utils.MyString.getGlideUrl(pic)).placeholder(R.drawable.default_pic_loading).centerCrop().into(ivPic);
        }
    }
}
