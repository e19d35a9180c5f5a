/*
 * Confirmation screen shown after an invoice request, with back, request-another and view-invoice
 * actions, all handled in one onClick switch.
 */
package com.jallatix.kaipiao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jallatix.activity.MBaseActivity;
import com.jallatix.shopapp.R;

/*
* 开票申请提交成功页面
* */
public class KaiPiaoSuccessActivity extends MBaseActivity implements View.OnClickListener {

    private ImageButton top_back;
    private TextView tv_title;
    private TextView tv_kaipiao;
    private TextView tv_look;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaipiao_success);

        top_back = findViewById(R.id.top_back);
        tv_title = findViewById(R.id.tv_title);
        tv_kaipiao = findViewById(R.id.tv_kaipiao);
        tv_look = findViewById(R.id.tv_look);

        tv_title.setText("电子发票");
        top_back.setOnClickListener(this);
        tv_kaipiao.setOnClickListener(this);
        tv_look.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every action finishes this screen. The view action also opens FaPiaoDetailActivity,
        // forwarding only the fpqqlsh and title extras this screen was started with, with no id or
        // imgUrl.
        switch (v.getId()) {
            case R.id.top_back:
                KaiPiaoSuccessActivity.this.finish();
                break;
            case R.id.tv_kaipiao://去开发票
                KaiPiaoSuccessActivity.this.finish();
                break;
            case R.id.tv_look://查看发票
                KaiPiaoSuccessActivity.this.finish();
                //跳转详情
                Intent intent = new Intent(KaiPiaoSuccessActivity.this, FaPiaoDetailActivity.class);
                intent.putExtra("fpqqlsh", getIntent().getStringExtra("fpqqlsh"));
                intent.putExtra("title", getIntent().getStringExtra("title"));
                startActivity(intent);
                break;
        }
    }
}
