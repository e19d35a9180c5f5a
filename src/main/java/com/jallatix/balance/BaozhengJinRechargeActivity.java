/*
 * Screen for topping up the deposit. It shows the balance passed in the "deposit" extra, checks
 * the typed amount, and hands payment to OnlinePayActivity. When that activity returns,
 * onActivityResult reloads the deposit through getDeposit and sends a local "update_deposit"
 * broadcast so listening screens can refresh. On success, getDeposit rewrites the shown amount,
 * clears the input and sets BuyerBalance.is_load.
 */
package com.jallatix.balance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.jallatix.balance.models.BaozhengjinBean;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.pay.OnlinePayActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class BaozhengJinRechargeActivity extends BaseActivity {
    private LinearLayout loadingView;
    /**
     * Current deposit in the units changeF2Y takes. It is 0 when the extra is missing and is
     * replaced after a successful reload.
     */
    private long deposit;
    private Button submitBtn;
    private TextView priceTv;
    private EditText rechargeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baozhengjin_recharge);
        deposit = getIntent().getLongExtra("deposit", 0);
        ((TextView)findViewById(R.id.layout_top_title)).setText("保证金充值");
        loadingView = findViewById(R.id.loading_view);
        priceTv = findViewById(R.id.textView134);
        rechargeEdit = findViewById(R.id.editText13);
        submitBtn = findViewById(R.id.button11);
        String priceText = "¥" + AmountUtils.changeF2Y(deposit);
        priceTv.setText(priceText);
        submitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The checks run in order: empty text, text rejected by isNumeric2, and then a
                // converted value below 100, which matches the 1-yuan minimum in the message. Only
                // input that passes all three reaches the payment screen.
                if("".equals(rechargeEdit.getText().toString()))
                {
                    DefaultToast.shortToast(x.app(), "请填写充值金额");
                }else if(!MyString.isNumeric2(rechargeEdit.getText().toString()))
                {
                    DefaultToast.shortToast(x.app(), "充值金额非法！");
                }else if(AmountUtils.changeY2FByLong(rechargeEdit.getText().toString())<100)
                {
                    DefaultToast.shortToast(x.app(), "充值金额最小1元！");
                }else
                {
                    // The payment screen receives the raw input text as the price, a fixed name,
                    // the type "deposit", the user id as both order id and user id, and the
                    // current time. Request code 100 is used.
                    Intent intent = new Intent(x.app(), OnlinePayActivity.class);
                    intent.putExtra("payprice", rechargeEdit.getText().toString());
                    intent.putExtra("payname", "保证金充值");
                    intent.putExtra("payType", "deposit");
                    intent.putExtra("orderid", User.userId);
                    intent.putExtra("userid", User.userId);
                    intent.putExtra("paytime", String.valueOf(DateUtils.toDatabaseDateFormat()));
                    startActivityForResult(intent, 100);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
    }

    /**
     * Runs for any request and result code, so a cancelled payment also reloads the deposit. The
     * broadcast goes out immediately, before getDeposit's response arrives.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getDeposit();
        Intent intent = new Intent();
        intent.setAction("update_deposit");
        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
    }

    /**
     * Fetches the deposit using only uuid. A lost-login body redirects to LoginActivity, and
     * onError does nothing, so the shown amount stays unchanged after a network failure.
     */
    private void getDeposit(){
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        initXutils.Get("https://cashier.mall.example/funds/deposit", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToast(x.app(), "请先登录");
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);
                    } else {
                        BaozhengjinBean baozhengjinBean = JSON.parseObject(result, BaozhengjinBean.class);
                        // A null parse result or a non-zero code leaves the screen as it was.
                        if (baozhengjinBean != null && baozhengjinBean.getCode() == 0)
                        {
                            deposit = baozhengjinBean.getData().getDeposit();
                            String priceText = "¥" + AmountUtils.changeF2Y(deposit);
                            priceTv.setText(priceText);
                            // Clears the input so the amount just paid is not left in the field.
                            rechargeEdit.setText("");
                            // Sets the static flag on BuyerBalance after each successful reload.
                            BuyerBalance.is_load = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

        });
    }
}
