/*
 * Shows the result page after a flash-sale signup is submitted, with an optional server message
 * taken from the launching intent, and uses EventBus to tell the list screen when it closes.
 * Leaving by the nav button or the hardware back key posts a refresh event. Choosing to sign up
 * again posts a different event and opens the product selection screen. The page also closes
 * itself when a payment-success event arrives while it is registered.
 */
package com.jallatix.miaosha;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatix.activity.MBaseActivity;
import com.jallatix.kandianbao.bean.EventMessageBean;
import com.jallatix.shopapp.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MiaoSubmitSuccActivity extends MBaseActivity implements View.OnClickListener {
    private TextView top_nav1_title;
    private ImageButton top_nav1_back;
    private TextView tv_status;
    private String message;

    private LinearLayout loadingView;
    private TextView tv_baoming;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miaosha_success);
        top_nav1_title = (TextView) findViewById(R.id.top_nav1_title);
        top_nav1_back = (ImageButton) findViewById(R.id.top_nav1_back);
        top_nav1_back.setOnClickListener(this);
        tv_status = findViewById(R.id.tv_status);
        tv_baoming = (TextView) findViewById(R.id.tv_baoming);
        tv_baoming.setOnClickListener(this);
        loadingView = (LinearLayout) findViewById(R.id.loading_view);

        top_nav1_title.setText("提交报名");

        id = getIntent().getStringExtra("id");
        message = getIntent().getStringExtra("message");
        // A missing or empty message hides the status line entirely instead of showing blank text.
        if (!TextUtils.isEmpty(message)) {
            tv_status.setVisibility(View.VISIBLE);
            tv_status.setText(message);
        } else {
            tv_status.setVisibility(View.GONE);
        }

        // Registration here is paired with the unregister in onDestroy, so the bus does not keep
        // delivering to a destroyed page.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessageBean event) {
        // Only this one event name is acted on; every other event the bus delivers here is
        // ignored.
        if (TextUtils.equals(event.getData(), "seckill_top_pay_success"))
        {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_nav1_back:
                goBack();
                break;
            case R.id.tv_baoming:
                //发送事件 -》MiaoshaActivity 刷新报名数量
                EventBus.getDefault().postSticky(new EventMessageBean("continueBaoming"));
                startActivity(new Intent(this, MiaoshaSelectActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack() {
        EventBus.getDefault().postSticky(new EventMessageBean("TomiaoRefresh"));
        finish();
    }
}
