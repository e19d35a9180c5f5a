/*
 * Final screen of the shop-opening flow, with two modes chosen by the boolean extra isMarket,
 * which is false when absent. Market mode says the request was submitted, and its button only
 * closes the screen. The other mode shows the safe mobile with its middle digits hidden, and its
 * button opens the login screen. Cached setup data is cleared first in both modes.
 */
package com.jallatix.setupshop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_setpay_success)
public class SetPaySuccessActivity extends BaseActivity {
    @ViewInject(R.id.layout_top_title)
    private TextView title;
    String body = "您的账号已成功开通,<br><font color=\"#ff9900\">账号和密码</font>将发送到您<font color=\"#ff9900\">安全手机</font>,请注意查收";
    @ViewInject(R.id.body_tv)
    private TextView body_tv;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_login)
    private TextView tv_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SPUtils.clearSetupShopYWData(x.app()); //清除数据
        // Read once here and captured by the click listener below, so the button keeps the mode
        // the screen was opened with.
        boolean isMarket = getIntent().getBooleanExtra("isMarket", false);
        if (isMarket) {
            title.setText("开通商铺账号(卖家)");
            tv_title.setText("您的申请已成功提交！");
            body_tv.setText("您的客服专员会在1个工作日内与您联系开通商铺账号。");
            tv_login.setText("知道了");
        } else {
            title.setText("开通商铺账号(产业带)");
            tv_title.setText("您的账号已成功开通");
            // Strings shorter than 7 characters make substring throw; the catch only prints the
            // trace, leaving body_tv with its layout text.
            try {
                String safeMobile = getIntent().getStringExtra("safeMobile");
                if (!TextUtils.isEmpty(safeMobile)) {
                    // Keeps the first three characters and everything from index 7 on, e.g.
                    // 13812345678 becomes 138****5678; a number of exactly 7 characters ends with
                    // nothing after the stars.
                    String phoneStart = safeMobile.substring(0, 3);
                    String phoneEnd = safeMobile.substring(7, safeMobile.length());
                    String showPhoneNo = phoneStart + "****" + phoneEnd;
                    body_tv.setText("账号密码将发送到安全手机：" + showPhoneNo);
                } else {
                    body_tv.setText("账号密码将发送到安全手机");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_login.setText("去登录");
        }
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMarket) {
                    finish();
                } else {
                    startActivity(new Intent(SetPaySuccessActivity.this, LoginActivity.class));
                    finish();
                }
            }
        });

    }
}
