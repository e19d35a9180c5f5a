/*
 * Success screen shown after an English product upload. The "title" extra is shown both as the
 * top-bar title and as the message. Leaving through the top back button first sends an in-app
 * "edit_en_product" broadcast and then closes the screen. FabuBtn opens the upload screen again.
 */
package com.jallatix.enmangment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jallatix.activity.MBaseActivity;
import com.jallatix.shopapp.R;

import org.xutils.x;

public class UploadEnProSuccActivity extends MBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_upload_succ);

        String title = getIntent().getStringExtra("title");
        TextView layout_top_title = (TextView) findViewById(R.id.layout_top_title);
        TextView tip = (TextView) findViewById(R.id.upload_succ_tv);
        layout_top_title.setText(title);
        tip.setText(title);

        ImageButton back = (ImageButton) findViewById(R.id.layout_top_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FanhuiBtn(null);
            }
        });
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();
        // Plays the slide-out animation for the screen being closed.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * 应用组件被点击时调用
     */
    public void FanhuiBtn(View v){
        Intent intent = new Intent();
        intent.setAction("edit_en_product");
        // LocalBroadcastManager delivers only within this app, to receivers registered for the
        // "edit_en_product" action.
        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);

        // The hardware back key goes straight to onBackPressed, so only this path sends the
        // broadcast.
        onBackPressed();
    }

    public void FabuBtn(View v){
        // This screen is not finished here, so it stays on the back stack beneath the new upload
        // screen.
        startActivity(new Intent(UploadEnProSuccActivity.this,
                UploadEnProActivity.class));
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
