/*
 * Shows the outcome of a trade. The text comes from the "content" extra, and the image depends on
 * the "isSucc" extra, which defaults to false, so a missing flag shows the failure image. The back
 * key and the top button both close the screen with the same right-slide animation.
 */
package com.jallatix.czcb;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallatix.shopapp.R;

public class CashResultActivity extends Activity{

    private String content;
    private boolean isSucc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_czcb_pay);

        content=getIntent().getStringExtra("content");
        isSucc =getIntent().getBooleanExtra("isSucc",false);


        ((TextView) findViewById(R.id.layout_top_title)).setText("交易结果");
        ((ImageButton) findViewById(R.id.layout_top_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        ((TextView)findViewById(R.id.czcb_text_result)).setText(content);

        ImageView img=(ImageView) findViewById(R.id.czcb_img_result);
        if (isSucc) img.setImageResource(R.drawable.wallet_icon_wechat_paymengsuccess);
        else img.setImageResource(R.drawable.wallet_icon_wechat_paymeng_failed);
    }

    /**
     * finish and overridePendingTransition after super.onBackPressed make the back key use the
     * same exit animation as the top button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
