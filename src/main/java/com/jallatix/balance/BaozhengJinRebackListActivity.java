/*
 * Shows a paged list of deposit return records with pull-to-refresh and load-more. onCreate wires
 * the refresh layout and the list, then getData requests the page held in cpage. The callback
 * replaces the adapter rows for page 1 or appends them for later pages, and stores the server's
 * record count in total so onLoadMore can tell when everything is loaded. When a request fails,
 * finishFailedLoad ends the refresh or load-more indicator as failed and steps cpage back so the
 * same page is requested again. RedeemListAdapter turns each record into a row with time, amount
 * and status text.
 */
package com.jallatix.balance;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.balance.models.RedeemBean;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class BaozhengJinRebackListActivity extends BaseActivity {
    private LinearLayout loadingView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView noDataTip;
    /**
     * 1-based page number sent as currPage; it is raised before a load-more request and lowered
     * again by finishFailedLoad if that request fails.
     */
    private int cpage = 1;
    /**
     * Record count from the latest successful response. It starts at 0, so a load-more before the
     * first answer reports no more data.
     */
    private int total;
    RedeemListAdapter redeemListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baozhengjin_reback_list);
        ((TextView)findViewById(R.id.layout_top_title)).setText("退回记录");
        loadingView = findViewById(R.id.loading_view);
        recyclerView = findViewById(R.id.recycle_view);
        noDataTip = findViewById(R.id.no_data_layout);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // More pages exist while fewer rows are shown than the server reported; for
                // example, with total 25 and 20 rows loaded, page 2 is requested, and once 25 rows
                // are shown the layout is told no more data remains.
                if(redeemListAdapter.getData().size() < total) {
                    cpage++;
                    getData();
                }else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the no-more-data state that onLoadMore may have set, so load-more works
                // again after the list restarts at page 1.
                refreshLayout.resetNoMoreData();
                cpage = 1;
                getData();
            }
        });
        // Draws the divider drawable between rows as a vertical item decoration.
        Drawable drawable = ContextCompat.getDrawable(x.app(), R.drawable.line_divider_1dp);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(x.app(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        redeemListAdapter = new RedeemListAdapter(R.layout.item_baozhengjin_reback);
        recyclerView.setAdapter(redeemListAdapter);
        // The first load runs with cpage 1, so its result goes through the
        // replace-and-finishRefresh branch.
        getData();
    }

    /**
     * Shows the loading overlay and sends uuid and currPage as GET parameters; the callback reads
     * cpage when the answer arrives to decide whether to replace or append.
     */
    private void getData() {
        loadingView.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("currPage", cpage);
        initXutils.Get("https://cashier.mall.example/funds/deposit/redemptions", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A body containing the sessionId parameter text is treated as a lost login:
                    // the user is sent to LoginActivity, and the early return skips both the list
                    // update and the loading-view reset below.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToast(x.app(), "请先登录");
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);
                        return;
                    } else {
                        RedeemBean redeemBean = JSON.parseObject(result, RedeemBean.class);
                        // Code 0 means success; any other code shows the server message and ends
                        // the current indicator as failed.
                        if (redeemBean.getCode() == 0)
                        {
                            total = redeemBean.getData().getTotal();
                            List<RedeemBean.DataBean.RecordsBean> bills = redeemBean.getData().getRecords();
                            // Page 1 replaces the adapter contents, and an empty first page shows
                            // the no-data tip instead. Later pages are appended with addData.
                            if(cpage == 1) {
                                if(null == bills || bills.size() == 0) {
                                    noDataTip.setVisibility(View.VISIBLE);
                                }else {
                                    redeemListAdapter.setNewData(bills);
                                }
                                refreshLayout.finishRefresh();
                            }else {
                                redeemListAdapter.addData(bills);
                                refreshLayout.finishLoadMore();
                            }
                        }else{
                            DefaultToast.longToast(x.app(),redeemBean.getMessage());
                            finishFailedLoad();
                        }
                    }
                    loadingView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingView.setVisibility(View.GONE);
                DefaultToast.longToast(x.app(), "操作失败，请稍后重试！");
                finishFailedLoad();
            }

        });
    }

    /**
     * Page 1 only ends the refresh as failed. For later pages cpage is lowered first: a failed
     * page 3 leaves cpage at 2, so the next onLoadMore raises it back to 3 and retries that page.
     */
    private void finishFailedLoad() {
        if (cpage == 1) {
            refreshLayout.finishRefresh(false);
        } else {
            cpage--;
            refreshLayout.finishLoadMore(false);
        }
    }

    /**
     * Binds one RecordsBean to the item layout passed in.
     */
    public class RedeemListAdapter extends BaseQuickAdapter<RedeemBean.DataBean.RecordsBean, BaseViewHolder> {

        public RedeemListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, RedeemBean.DataBean.RecordsBean item) {
            helper.setText(R.id.tv_time, DateUtils.parseToStringStyle(item.getApplyTime(), "yyyy-MM-dd HH:mm:ss"));
            // The transfer amount is passed through Long.valueOf before changeF2Y formats it, and
            // it is shown with a yuan sign.
            String priceText = "¥" + AmountUtils.changeF2Y(Long.valueOf(item.getTransAmount()));
            helper.setText(R.id.tv_price, priceText);
            // Status "0" is under review, "1" is success, and "2" is failure, with the remark
            // appended when one is present. Any other value sets empty text, so a reused row never
            // keeps a stale status.
            if("0".equals(item.getStatus())) {
                helper.setText(R.id.tv_status, "审核中");
            }else if("1".equals(item.getStatus())){
                helper.setText(R.id.tv_status, "申请成功");
            }else if("2".equals(item.getStatus())){
                if(!TextUtils.isEmpty(item.getRemark())) {
                    helper.setText(R.id.tv_status, "申请失败-" + item.getRemark());
                }else {
                    helper.setText(R.id.tv_status, "申请失败");
                }
            }else {
                helper.setText(R.id.tv_status, "");
            }
        }
    }
}
