/*
 * Offers a choice between adding a personal card and a corporate account, and launches
 * NewBankAddActivity with settlementType 1 or 2. In onCreate it registers a local receiver for
 * new_bank_add_success so that it closes once an account is added, and it unregisters that
 * receiver in onDestroy.
 */
package com.jallatix.newAmount;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jallatix.balance.BaseActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.OnMultiClickListener;

import org.xutils.x;

public class NewBankChoiceActivity extends BaseActivity {
    private Button personBankBtn;
    private Button bussiessBankBtn;
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_bank_choice_activity);
        setUI();
        regBroad();
    }

    /**
     * The receiver is kept in a field so that onDestroy can unregister the same instance. A null
     * intent is ignored, and only the success action finishes this screen.
     */
    private void regBroad() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                if ("new_bank_add_success".equals(intent.getAction())) {
                    finish();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("new_bank_add_success");
        LocalBroadcastManager.getInstance(NewBankChoiceActivity.this).registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(NewBankChoiceActivity.this).unregisterReceiver(broadcastReceiver);
        }
    }

    private void setUI() {
        TextView titleTv = findViewById(R.id.layout_top_title);
        titleTv.setText("银行卡管理");
        personBankBtn = findViewById(R.id.button29);
        personBankBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // isSwitch is not passed, so NewBankAddActivity reads false and posts to the
                // card-add endpoint.
                Intent intent = new Intent(x.app(), NewBankAddActivity.class);
                intent.putExtra("settlementType", 1);
                startActivity(intent);
            }
        });
        bussiessBankBtn = findViewById(R.id.add_businsess_btn);
        bussiessBankBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(x.app(), NewBankAddActivity.class);
                intent.putExtra("settlementType", 2);
                startActivity(intent);
            }
        });
    }
}
