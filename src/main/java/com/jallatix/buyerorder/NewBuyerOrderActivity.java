package com.jallatix.buyerorder;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jallatix.sellerorder.SellerOrderActivity;
import com.jallatix.shopapp.R;

/**
 *
 * 此为采购单
 * The buyer's orders, in the seller's order tabs (全部, 待付款, 待发货, 待收货, 交易成功) with the same
 * extras: "index" picks the tab (0 = 全部), "notify" (from a push) makes back go to the home screen.
 * */
public class NewBuyerOrderActivity extends SellerOrderActivity {
    private TextView title;

    @Override
    protected Fragment newPage() {
        return new NewBuyerOrdeFragment();
    }

    @Override
    protected void initView() {
        super.initView();
        title = findViewById(R.id.top_nav1_title);
        // The search opens the seller's order search, so the buyer has none.
        findViewById(R.id.top_nav1_show_search_youxuan).setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();
        title.setText("我的订单");
    }
}
