/*
 * Entry screen for opening a shop account that offers two paths: one leads to the market form, the
 * other to the general shop setup form. Neither click finishes this screen, so Back from either
 * form returns here.
 */
package com.jallatix.setupshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.shopapp.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_set_up_main)
public class SetUpMainActivity extends BaseActivity {

    @ViewInject(R.id.market_layout)
    private TextView market_layout;
    @ViewInject(R.id.other_layout)
    private TextView other_layout;
    @ViewInject(R.id.layout_top_title)
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("开通商铺账号");
        initView();
    }

    /**
     * Both listeners build their Intent from the application context and apply the same left-slide
     * transition right after startActivity.
     */
    private void initView() {
        market_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), SetMarketActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        other_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), SetUpShopActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }
}
