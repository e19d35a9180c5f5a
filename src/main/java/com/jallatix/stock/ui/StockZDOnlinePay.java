package com.jallatix.stock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;

/**
 * Cashier of a stock or purchase "stick to top" order. The release and management screens open it
 * with the order id ("orderid"), the amount in yuan ("payprice"), the order name ("payname"), the
 * user, the time, and "isStockAdd" (true when the stock post was just released). It shows the
 * order and its amount. No payment provider is available to this build, so a pay attempt always
 * ends unpaid: the order stays unpaid and the user is told so. Leaving after a fresh release
 * opens the stock list, where the new post stands; otherwise the previous screen comes back.
 */
public class StockZDOnlinePay extends BaseActivity {

    private String orderId;
    private String payPrice;
    private String payName;
    private boolean isStockAdd;

    private TextView priceView;
    private TextView nameView;
    private Button submit;

    @Override
    protected void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderid");
        payPrice = intent.getStringExtra("payprice");
        payName = intent.getStringExtra("payname");
        isStockAdd = intent.getBooleanExtra("isStockAdd", false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_online_pay_layout;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.layout_top_title)).setText("在线支付");
        priceView = (TextView) findViewById(R.id.waimai_online_pay_price);
        nameView = (TextView) findViewById(R.id.waimai_online_pay_shopname);
        submit = (Button) findViewById(R.id.waimai_online_pay_submit);
        View loading = findViewById(R.id.loading_view);
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        nameView.setText(payName);
        priceView.setText(Html.fromHtml("支付金额 <font color=\"#FE6C0C\"><b>" + payPrice + "元</b></font>"));
    }

    @Override
    protected void initListener() {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No payment provider answers here, so the order is never reported as paid.
                DefaultToast.shortToast(StockZDOnlinePay.this, "支付未完成，订单" + orderId + "未支付");
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (isStockAdd) {
            toIntent(new Intent(this, StockHomeActivity.class), true, false);
        } else {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }
}
