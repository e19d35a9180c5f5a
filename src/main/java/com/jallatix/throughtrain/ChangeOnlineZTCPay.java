package com.jallatix.throughtrain;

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
 * Cashier of a through-train (keyword promotion) order. ThroughtrainDetailsActivity opens it with
 * the order id ("orderid"), the amount in yuan ("payprice"), the order name ("payname"), the
 * user, the time, and the promoted product ("productId", "productName", "productPicture",
 * "productPrice"). It shows the order and its amount. No payment provider is available to this
 * build, so a pay attempt always ends unpaid: the order stays unpaid and the user is told so.
 * Leaving the cashier opens the product's through-train orders, where the unpaid order is listed.
 */
public class ChangeOnlineZTCPay extends BaseActivity {

    private String orderId;
    private String payPrice;
    private String payName;
    private String productId;
    private String productName;
    private String productPicture;
    private String productPrice;

    private TextView priceView;
    private TextView nameView;
    private Button submit;

    @Override
    protected void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderid");
        payPrice = intent.getStringExtra("payprice");
        payName = intent.getStringExtra("payname");
        productId = intent.getStringExtra("productId");
        productName = intent.getStringExtra("productName");
        productPicture = intent.getStringExtra("productPicture");
        productPrice = intent.getStringExtra("productPrice");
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
                DefaultToast.shortToast(ChangeOnlineZTCPay.this, "支付未完成，订单" + orderId + "未支付");
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, ThroughtrainOrdersActivity.class);
        i.putExtra("productId", productId);
        i.putExtra("productName", productName);
        i.putExtra("productPicture", productPicture);
        i.putExtra("productPrice", productPrice);
        toIntent(i, true, false);
    }
}
