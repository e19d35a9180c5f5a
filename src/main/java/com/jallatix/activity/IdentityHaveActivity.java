/*
 * Shows a confirmation screen for an identity-verification result whose only button closes it.
 */
package com.jallatix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.shopapp.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_identity_have)
public class IdentityHaveActivity extends BaseActivity {

    @ViewInject(R.id.btn_confirm)
    private Button btn_confirm;
    @ViewInject(R.id.layout_top_title)
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        title.setText("认证结果确认");
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish so the closing screen slides out to the right instead
                // of using the default animation.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

    }
}
