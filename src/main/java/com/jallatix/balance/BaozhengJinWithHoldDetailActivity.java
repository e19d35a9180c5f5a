/*
 * Shows the current user's pending deposit deductions from a single request, with no paging or
 * refresh. onCreate sets up the list and calls getData once. getData sends a lost-login response
 * to LoginActivity, fills WithHoldDetailAdapter with the returned rows, or shows the no-data tip
 * when the list is empty. A server error code or a failed request shows a toast instead.
 */
package com.jallatix.balance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.balance.models.BaozhengjinWithHoldDetailBean;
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

public class BaozhengJinWithHoldDetailActivity extends BaseActivity {
    private LinearLayout loadingView;
    private RecyclerView recyclerView;
    private TextView noDataTip;
    WithHoldDetailAdapter withHoldDetailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baozhengjin_with_hold_detail);
        ((TextView)findViewById(R.id.layout_top_title)).setText("保证金待扣款明细");
        loadingView = findViewById(R.id.loading_view);
        recyclerView = findViewById(R.id.recycle_view);
        noDataTip = findViewById(R.id.no_data_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        // Rows reuse the deposit bill item layout, which has time, price, remark and type views.
        withHoldDetailAdapter = new WithHoldDetailAdapter(R.layout.item_baozhengjin_bill);
        recyclerView.setAdapter(withHoldDetailAdapter);
        getData();
    }

    /**
     * Shows the loading overlay for the duration of the request; the overlay is hidden again in
     * both the success and error paths.
     */
    private void getData() {
        loadingView.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        // Only uuid is sent, and the whole list arrives in one response.
        initXutils.Get("https://cashier.mall.example/funds/deposit/credit/details", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Same lost-login check as the other deposit screens; the return skips hiding
                    // the overlay.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToast(x.app(), "请先登录");
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);
                        return;
                    } else {
                        BaozhengjinWithHoldDetailBean freezeDetailBean = JSON.parseObject(result, BaozhengjinWithHoldDetailBean.class);
                        // A non-zero code shows the server message and leaves the list as it is.
                        if (freezeDetailBean.getCode() == 0)
                        {
                            List<BaozhengjinWithHoldDetailBean.Data> detailBeans = freezeDetailBean.getData();
                            // A null or empty list shows the no-data tip; otherwise the rows
                            // replace the adapter data.
                            if(null == detailBeans || detailBeans.size() == 0) {
                                noDataTip.setVisibility(View.VISIBLE);
                            }else {
                                withHoldDetailAdapter.setNewData(detailBeans);
                            }
                        }else{
                            DefaultToast.longToast(x.app(),freezeDetailBean.getMessage());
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
            }

        });
    }

    public class WithHoldDetailAdapter extends BaseQuickAdapter<BaozhengjinWithHoldDetailBean.Data, BaseViewHolder> {

        public WithHoldDetailAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, BaozhengjinWithHoldDetailBean.Data item) {
            // Amounts are shown with a leading minus because each row is a deduction.
            String priceText = "-" + AmountUtils.changeF2Y(Long.valueOf(item.getAmount()));
            String typeText = item.getTradeCodeName();
            // The time is shown to the minute, unlike the seconds used in the return list.
            helper.setText(R.id.tv_time, DateUtils.parseToStringStyle(item.getCreateTime(), "yyyy-MM-dd HH:mm"));
            helper.setText(R.id.tv_price, priceText);
            helper.setText(R.id.tv_remark, item.getMemo());
            helper.setText(R.id.tv_type, typeText);
        }
    }
}
