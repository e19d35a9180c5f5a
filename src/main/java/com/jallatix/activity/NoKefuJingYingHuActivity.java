/*
 * Screen for a merchant with no bound customer-service contact; it sets the page title and offers
 * one action that opens the phone dialer.
 */
package com.jallatix.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jallatix.shopapp.R;

/**
 * 未绑定客服（经营户）
 *
 */

public class NoKefuJingYingHuActivity extends BaseActivty {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nokefu);
        TextView title=(TextView)findViewById(R.id.layout_top_title);
        title.setText("我的客服");
    }

    /**
     * ACTION_DIAL only opens the dialer with the fixed number filled in. The user still places the
     * call, so no call permission is needed.
     */
    public void toPhone(View v) {
        String number = "01000000000";
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        startActivity(intent);
    }

    @Override
    public void goBack(View view) {
        finish();
        overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
    }

}
