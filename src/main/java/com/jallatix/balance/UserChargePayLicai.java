/*
 * Runs a two-step recharge for the bank card passed in the launching Intent. On create it shows a
 * prompt built from the card's mobile number, then sends a charge request with the card id and
 * amount. A successful reply supplies the trade number kept in trade_no. SubmitPay then sends that
 * trade number with the six-character SMS code the user typed to confirm the payment. Any failure
 * of the first request other than a network error closes the screen through onBackPressed.
 */
package com.jallatix.balance;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.GetIpUtils;
import com.jallatix.utils.MyString;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class UserChargePayLicai extends BaseActivity {
    TextView user_charge_pay_mobile;
    EditText user_charge_pay_code;
    bankInfo bankf;
    int countMoney;
    String trade_no;
    LinearLayout user_charge_load_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_charge_pay_layout);
        user_charge_pay_mobile = (TextView) findViewById(R.id.user_charge_pay_mobile);
        user_charge_pay_code = (EditText) findViewById(R.id.user_charge_pay_code);
        bankf = (bankInfo) getIntent().getSerializableExtra("bankInfo");
        // Defaults to 0 when the Intent carries no "countMoney" extra; the value is sent unchanged
        // as the amount parameter.
        countMoney = getIntent().getIntExtra("countMoney",0);

        user_charge_load_layout = (LinearLayout) findViewById(R.id.user_charge_load_layout);

        // The Intent must carry a "bankInfo" extra, because bankf is read here and in both
        // requests; the prompt embeds the card's mobile number as returned by
        // MyString.setStarPhone.
        user_charge_pay_mobile.setText("请输入("+ MyString.setStarPhone(bankf.getMobileId())+")接收到的验证码");
        getCode();
    }

    /**
     * Only this request's success sets trade_no, and SubmitPay refuses to submit until it is set.
     */
    private void getCode(){
        initXutils.Get("https://work.mall.example/pay/account/reCharge/charge.htm?aid=" + bankf.getCid() + "&amount=" + countMoney + "&chargeType=1&userIp=" + GetIpUtils.getIPAddress(x.app()) + "&appid=2", null, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject object = new JSONObject(result);
                    // Only the code "0000" counts as success. Any other code, or a reply that
                    // fails to parse or lacks these keys, toasts an error and leaves the screen.
                    if (object.getString("code").equals("0000")) {
                        trade_no = object.getString("trade_no");
                    } else {
                        UserChargePayLicai.this.onBackPressed();
                        DefaultToast.longToast(UserChargePayLicai.this, "充值失败，信息有误");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DefaultToast.longToast(UserChargePayLicai.this, "充值失败，信息有误");
                    UserChargePayLicai.this.onBackPressed();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error only shows a toast, leaving trade_no unset, so SubmitPay keeps
                // rejecting input.
                DefaultToast.longToast(UserChargePayLicai.this, "网络错误！");
            }
        });
    }

    /**
     * 提交支付
     */
    public void SubmitPay(View w){
        // While the charge request is pending or after it failed, trade_no is still null, and the
        // user gets the same prompt as for a wrong code.
        if(trade_no==null||trade_no.length()==0){
            DefaultToast.shortToast(this, "请输入正确的验证码");
            return;
        }
        String smsStr=user_charge_pay_code.getText().toString();
        // Checks length only: "12345" is rejected, while any six characters go on to the server.
        if(smsStr.length()!=6){
            DefaultToast.shortToast(this, "请输入正确的验证码");
            return;
        }
        user_charge_load_layout.setVisibility(View.VISIBLE);
        initXutils.Get("https://work.mall.example/pay/account/confirmPay/pay.htm?aid=" + bankf.getCid() + "&trade_no=" + trade_no + "&smsStr="+smsStr, null, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                user_charge_load_layout.setVisibility(View.GONE);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("code").equals("0000")) {
                        DefaultToast.longToast(UserChargePayLicai.this, "充值成功");
                        BuyerBalance.is_load=true;
                        finish();
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        // On any other code the server's own message is shown, and the screen
                        // stays open for another attempt.
                        DefaultToast.longToast(UserChargePayLicai.this, object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DefaultToast.longToast(UserChargePayLicai.this, "充值失败");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DefaultToast.longToast(UserChargePayLicai.this, "网络错误！");
            }
        });
    }

    @Override
    public void goback(View w) {
        finish();
        overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
        super.onBackPressed();
    }
}
