/*
 * Lets the user turn two secure-password permissions on or off and save them to the server:
 * balance withdrawals (yueSwitch) and order refunds (orderSwitch). onCreate wires the save button
 * to submitData and then calls initData. initData fetches the current flags by uuid and sets the
 * switches. submitData posts the switch states back as "1" or "0" strings. Both requests finish in
 * asynchronous callbacks that update the views, and three public methods open related password
 * screens with a left-push transition.
 */
package com.jallatix.balance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.alibaba.fastjson.JSON;
import com.jallatix.balance.models.BtnInfoBean;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class UserSafeBalance extends BaseActivity {
    private Button saveBtn;
    private LinearLayout loadingview;
    private Switch yueSwitch, orderSwitch;//余额  订单

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_safe_balance_layout);
        yueSwitch = (Switch) findViewById(R.id.yue_switch);
        orderSwitch = (Switch) findViewById(R.id.order_switch);

        // Shown by submitData while a save runs and hidden again by its callbacks.
        loadingview = (LinearLayout) findViewById(R.id.loading_view);
        saveBtn = (Button) findViewById(R.id.set_user_pass_btn);
        saveBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                submitData();
            }
        });
        initData();
    }

    /**
     * Sends the switches exactly as they stand, checked as "1" and unchecked as "0". For example,
     * a checked order switch and an unchecked balance switch give refundAuth=1 and withdrawAuth=0.
     * Unlike the password-entry screen, no password goes with this request.
     */
    private void submitData() {
        loadingview.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("refundAuth", orderSwitch.isChecked() ? "1" : "0");
        params.put("withdrawAuth", yueSwitch.isChecked() ? "1" : "0");
        XUtilsHttp.Post("https://account.shop-app.example/wireless/secure_pwd/update.html", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // The overlay is hidden before parsing, so it clears even when the body is not
                // valid JSON.
                loadingview.setVisibility(View.GONE);
                try {
                    DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                    // Code 0 means the settings were saved; any other code shows the server's own
                    // message.
                    if (bean.getCode() == 0) {
                        DefaultToast.longToast(x.app(), "已保存设置!");
                    } else {
                        DefaultToast.longToast(x.app(), bean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.longToast(x.app(), "保存设置失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loadingview != null) {
                    loadingview.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Loads the saved flags into the switches. The loading overlay is not shown for this request.
     */
    private void initData() {
        //    获取模块开关
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        XUtilsHttp.Get("https://account.shop-app.example/wireless/secure_pwd/info.html", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    BtnInfoBean bean = JSON.parseObject(result, BtnInfoBean.class);
                    if (bean.getCode() == 0) {
                        // Only code 0 with a non-null auth object changes the switches. A flag
                        // equal to 1 checks its switch and any other value unchecks it, so
                        // withdraw=1 and refund=0 leave the balance switch on and the order switch
                        // off.
                        if (bean.getResult().getAuth() != null) {
                            boolean ifCheaked;
                            ifCheaked = bean.getResult().getAuth().getWithdraw() == 1;
                            yueSwitch.setChecked(ifCheaked);
                            ifCheaked = bean.getResult().getAuth().getRefund() == 1;
                            orderSwitch.setChecked(ifCheaked);
                        }
                    } else {
                        DefaultToast.longToast(x.app(), bean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loadingview != null) {
                    loadingview.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Opens the password edit screen; the two methods below follow the same pattern for other
     * screens.
     */
    public void ChangePass(View v) {
        Intent intent = new Intent(this, UserPassEdit.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void usePass(View v) {
        Intent intent = new Intent(this, UserUsePassActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void ForgetPass(View v) {
        Intent intent = new Intent(this, UserPassForget.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Leaving uses the push-right pair, the mirror of the push-left pair used when opening
     * screens.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        super.onBackPressed();
    }
}
