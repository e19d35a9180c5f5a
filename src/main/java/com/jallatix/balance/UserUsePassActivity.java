/*
 * Asks for the secure password and saves the same two permission switches, sending the typed
 * password along with them. onCreate binds the views, wires the save button to submitData and
 * calls initData. initData fetches the current flags by uuid and prefills the switches. submitData
 * rejects blank input locally; otherwise it posts the password with the switch states, and on
 * success it leaves the screen one second after the confirmation toast.
 */
package com.jallatix.balance;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class UserUsePassActivity extends BaseActivity {
    private Switch yueSwitch, orderSwitch;//余额  订单
    private Button saveBtn;
    private EditText editPass;
    private LinearLayout loadingview;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_use_pass_layout);
        yueSwitch = (Switch) findViewById(R.id.yue_switch);
        orderSwitch = (Switch) findViewById(R.id.order_switch);

        loadingview = (LinearLayout) findViewById(R.id.loading_view);

        editPass = (EditText) findViewById(R.id.user_pass_input_pass);

        saveBtn = (Button) findViewById(R.id.set_user_pass_btn);
        saveBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                submitData();
            }
        });
        initData();
    }

    private void submitData() {
        // Input is trimmed before the length check, so whitespace-only text counts as empty and no
        // request is sent. The same trimmed text is sent as oldPwd, so "  1234 " goes out as
        // "1234".
        if (editPass.getText().toString().trim().length() < 1) {
            DefaultToast.shortToast(x.app(), "请输入安全密码");
            return;
        }
        // The overlay appears only after validation passes, so rejected input never shows it.
        loadingview.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("oldPwd", editPass.getText().toString().trim());
        params.put("refundAuth", orderSwitch.isChecked() ? "1" : "0");
        params.put("withdrawAuth", yueSwitch.isChecked() ? "1" : "0");
        XUtilsHttp.Post("https://account.shop-app.example/wireless/secure_pwd/update.html", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loadingview.setVisibility(View.GONE);
                try {
                    DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                    // Code 0 means the server accepted the password and flags. Other codes show
                    // the server message and keep the screen open for another try.
                    if (bean.getCode() == 0) {
                        DefaultToast.longToast(x.app(), "设置成功");
                        // goback(null) runs 1000 ms later, after the success toast has appeared.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                goback(null);
                            }
                        }, 1000);
                    } else {
                        DefaultToast.longToast(x.app(), bean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.longToast(x.app(), "设置失败");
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
     * Prefills the switches, so a user who changes nothing submits the saved flags.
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
                        // Switches change only for code 0 with a non-null auth object. Exactly 1
                        // means checked; any other number means unchecked.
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

}
