/*
 * Shows a static user service agreement screen. It inflates the layout and sets the top-bar title,
 * and it closes with a slide-right animation from either the top-bar back button or the system
 * back key.
 */
package com.jallatix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jallatix.shopapp.R;

public class ServicesProtocolActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.services_protocol_activity);

        TextView topTitleTv =  findViewById(R.id.top_nav1_title);
        topTitleTv.setText("网站用户服务协议");

        ImageButton backBtn = findViewById(R.id.top_nav1_back);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServicesProtocolActivity.this.finish();
                // Called right after finish so the screen closes with the slide-right animations
                // instead of the default transition.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }
    @Override
    public void onBackPressed() {

        this.finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        super.onBackPressed();
    }
}
