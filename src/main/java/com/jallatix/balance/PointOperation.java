/*
 * Shows a result page for an operation whose name arrives as the "point" extra: the name becomes
 * the title and, with 成功 appended, the message. The top back button and the system back key both
 * finish with the right-slide animation, while finish(View) uses the left-slide one.
 */
package com.jallatix.balance;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jallatix.shopapp.R;

public class PointOperation extends Activity {

    private TextView title;
    private ImageButton back;
    private String point;
    private TextView infomation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extra, the title stays empty and the message reads "null成功", because string
        // concatenation prints null.
        point = getIntent().getStringExtra("point");
        setContentView(R.layout.pointopertion_layout);
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.top_nav1_title);
        title.setText(point);
        back = (ImageButton) findViewById(R.id.top_nav1_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PointOperation.this.finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);

            }
        });
        infomation = (TextView) findViewById(R.id.infomation);
        infomation.setText(point + "成功");

    }

    @Override
    public void onBackPressed() {
        this.finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

        super.onBackPressed();
    }

    /**
     * Ignores its View argument; it finishes like the back button but with the left-slide
     * animation.
     */
    public void finish(View view) {
        PointOperation.this.finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

}
