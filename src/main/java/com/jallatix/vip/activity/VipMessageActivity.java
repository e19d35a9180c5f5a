/*
 * Serves as a menu screen of four rows, each launching a separate VIP management activity, plus a
 * back button that closes it. It fills BaseActivity's hooks: getLayoutId names the layout,
 * initView looks up the title, back button and rows, initData sets the title text and initListener
 * wires the clicks. initListener dereferences the views found in initView, so initView must run
 * before it.
 */
package com.jallatix.vip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.shopapp.R;

/**
 * VIP后台页面.1
 */
public class VipMessageActivity extends BaseActivity {

    private TextView title;
    private ImageButton back;

    private RelativeLayout relVipOrderList;
    private RelativeLayout relVipGoodList;
    private RelativeLayout relVipGoodFabu;
    private RelativeLayout relVipKehuMessage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_message;
    }

    @Override
    protected void initView() {

        title = (TextView) findViewById(R.id.top_nav1_title);
        back = (ImageButton) findViewById(R.id.top_nav1_back);

        relVipOrderList = findViewById(R.id.rel_vip_order_list);
        relVipGoodList = findViewById(R.id.rel_vip_good_list);
        relVipGoodFabu = findViewById(R.id.rel_vip_good_fabu);
        relVipKehuMessage = findViewById(R.id.rel_vip_kh_message);
    }

    @Override
    protected void initData() {
        title.setText("订货通管理");
    }

    @Override
    protected void initListener() {

        // Closing uses the push-right animations, the reverse of the push-left pair used when each
        // child screen opens.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VipMessageActivity.this.finish();
                VipMessageActivity.this.overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
            }
        });

        relVipOrderList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each row starts its target with a bare intent carrying no extras.
                Intent intent = new Intent(VipMessageActivity.this, VipOrderActivity.class);
                startActivity(intent);
                VipMessageActivity.this.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            }
        });
        relVipGoodList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VipMessageActivity.this, VipShopsGoodsMangmentActivity.class);
                startActivity(intent);
                VipMessageActivity.this.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            }
        });
        relVipGoodFabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VipMessageActivity.this, VipUploadProActivity.class);
                startActivity(intent);
                VipMessageActivity.this.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            }
        });
        relVipKehuMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no "index" extra, VipKehuMessageActivity opens on its first tab.
                Intent intent = new Intent(VipMessageActivity.this, VipKehuMessageActivity.class);
                startActivity(intent);
                VipMessageActivity.this.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            }
        });

    }

    /**
     * Left empty; all setup happens in the other hooks.
     */
    @Override
    protected void init(Bundle savedInstanceState) {

    }
}
