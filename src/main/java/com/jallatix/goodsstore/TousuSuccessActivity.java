/*
 * Shows a fixed layout whose top bar title is a literal string; the back button just finishes the
 * screen. Tapping tv_tousu opens Complaint_history_Activity with the boolean extra "hide" set to
 * true, plays the push_left slide, and finishes this screen so that Back from the history screen
 * does not return here.
 */
package com.jallatix.goodsstore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jallatix.shopapp.R;

public class TousuSuccessActivity extends AppCompatActivity {
    private ImageButton complaintBackButton;
    private TextView title;
    private TextView tv_tousu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tousu_success);
        complaintBackButton = (ImageButton) findViewById(R.id.top_nav1_back);
        title = (TextView) findViewById(R.id.top_nav1_title);
        tv_tousu = (TextView) findViewById(R.id.tv_tousu);
        title.setText("我要举报");
        complaintBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_tousu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TousuSuccessActivity.this, Complaint_history_Activity.class);
                intent.putExtra("hide", true);
                startActivity(intent);
                // overridePendingTransition has to follow startActivity to apply to the transition
                // it just started.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
            }
        });
    }
}
