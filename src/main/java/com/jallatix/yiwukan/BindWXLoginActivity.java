/*
 * Links a WeChat login to a user account in one of two modes, chosen by whether the launching
 * intent carries a "mobile" extra. In phone mode, the user requests an SMS code (sendsms) and
 * submits it (checkSafePhone). If the server accepts it, a WeChat authorization request is sent,
 * and the code that later arrives by local broadcast goes to webChartRelate, which ends with
 * result 1005. In account mode, the user enters a login id and password, requests a code
 * (sendRequest), then submits all three (bindShopAccount), which hands the returned user object to
 * setUserAndLoginResult. The shared request map is cleared and refilled by each request method,
 * and two Runnables drive separate 60-second resend countdowns.
 */
package com.jallatix.yiwukan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.RegPushServiceActivty;
import com.jallatix.getpassword.models.WXLoginBean;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.models.DefaultResultModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.ApiUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.MD5Util;
import com.jallatix.utils.MyString;
import com.jallatix.utils.SoftKeyboardTool;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

/**
 * Inherits setUserAndLoginResult from RegPushServiceActivty; the account-bind success path relies
 * on it to finish the login.
 */
public class BindWXLoginActivity extends RegPushServiceActivty {

    /**
     * Shared parameter map for sendsms, checkSafePhone, sendRequest and bindShopAccount; each
     * clears it before filling, so no field from an earlier request leaks into the next.
     * webChartRelate builds its own local map instead.
     */
    Map<String, Object> map = new HashMap<>();
    private LinearLayout loading_view;
    private TextView mobilePhone_number;
    private EditText get_yanzhenmas;
    private TextView layout_top_title;
    private ImageButton layout_top_btn;
    private LinearLayout ll_code;
    private LinearLayout ll_bind_shop;
    private TextView tv_next;
    private TextView tv_bind;
    private EditText et_name;
    private EditText et_psw;
    private EditText et_code;
    /**
     * Value of the "mobile" intent extra; a non-empty value selects the phone-verification layout
     * in onCreate.
     */
    private String safeMobile;
    /**
     * Starts false, matching a masked password field; flipped on each tap of iv_psw_status.
     */
    private boolean isShowPsw;
    private ImageView iv_psw_status;
    private Button sendyzm_button;
    private Button sendyzm_button2;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_wx_login);
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        layout_top_title = (TextView) findViewById(R.id.layout_top_title);
        sendyzm_button = (Button) findViewById(R.id.sendyzm_button);
        sendyzm_button2 = (Button) findViewById(R.id.sendyzm_button2);
        ll_code = (LinearLayout) findViewById(R.id.ll_code);
        ll_bind_shop = (LinearLayout) findViewById(R.id.ll_bind_shop);
        mobilePhone_number = (TextView) findViewById(R.id.mobilePhone_number);
        get_yanzhenmas = (EditText) findViewById(R.id.get_yanzhenmas);
        et_name = (EditText) findViewById(R.id.et_name);
        et_psw = (EditText) findViewById(R.id.et_psw);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_bind = (TextView) findViewById(R.id.tv_bind);
        layout_top_btn = (ImageButton) findViewById(R.id.layout_top_btn);
        layout_top_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        iv_psw_status = (ImageView) findViewById(R.id.iv_psw_status);
        iv_psw_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag holds the state before the tap: when it is false, the first tap
                // switches the field to a visible-password input type and shows the "show" icon,
                // then the flag becomes true.
                if (isShowPsw) {
                    et_psw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    iv_psw_status.setImageResource(R.drawable.bind_shop_psw_hide);
                } else {
                    et_psw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    iv_psw_status.setImageResource(R.drawable.bind_shop_psw_show);
                }
                isShowPsw = !isShowPsw;
            }
        });
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; whether the code is correct is decided by the
                // server in checkSafePhone.
                if (TextUtils.isEmpty(get_yanzhenmas.getText().toString())) {
                    DefaultToast.shortToast(x.app(), "请输入安全手机验证码");
                    return;
                }
                SoftKeyboardTool.closeKeyboard(BindWXLoginActivity.this);
                checkSafePhone();
            }
        });
        tv_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyboardTool.closeKeyboard(BindWXLoginActivity.this);
                bindShopAccount();
            }
        });
        sendyzm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendsms();
            }
        });
        sendyzm_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendRequest();
            }
        });

        // Without the extra, the phone-code row and tv_next are hidden and the account form is
        // shown, so tv_bind and sendyzm_button2 become the active controls.
        safeMobile = getIntent().getStringExtra("mobile");
        if (!TextUtils.isEmpty(safeMobile)) {
            layout_top_title.setText("验证安全手机");
            mobilePhone_number.setText(safeMobile);
            ll_code.setVisibility(View.VISIBLE);
            tv_next.setVisibility(View.VISIBLE);
            ll_bind_shop.setVisibility(View.GONE);
        } else {
            tv_next.setText("绑定");
            ll_code.setVisibility(View.GONE);
            tv_next.setVisibility(View.GONE);
            ll_bind_shop.setVisibility(View.VISIBLE);
        }

        // 接收微信授权成功的广播
        broadcast = new WXLoginBroadcast();
        // The action added here must match the string checked in WXLoginBroadcast.onReceive, or
        // received codes are ignored.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jallatix.weixin.login.succ");
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(broadcast, intentFilter);
    }

    /**
     * Assigned in onCreate before registration; onDestroy must unregister this same instance.
     */
    private WXLoginBroadcast broadcast;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is an inner class that holds this activity, so leaving it registered would
        // keep the finished activity reachable from the application-wide manager.
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(broadcast);
    }

    /**
     * Requests an SMS code for the current User.uuid and device info. On server code 0, it starts
     * the countdown on sendyzm_button; on any other code or a network error, it re-enables the
     * button so the user can retry. A non-empty server message is shown in place of the default
     * toast text.
     */
    private void sendsms() {
        loading_view.setVisibility(View.VISIBLE);
        String str = "login/sendsmscodenew.htm";
        String url = MyString.APP_SERVER_PATH + str;
        map.clear();
        map.put("uuid", User.uuid);
        map.put("imei", Fchlutils.getDeviceInfo(x.app()));
        // The button is greyed and disabled before posting so repeated taps cannot send duplicate
        // requests; each failure path restores the orange, enabled state.
        sendyzm_button.setTextColor(Color.parseColor("#999999"));
        sendyzm_button.setEnabled(false);
        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    DefaultResultModel defaultResultModel = JSON.parseObject(result, DefaultResultModel.class);
                    if (defaultResultModel != null && defaultResultModel.getCode() == 0) {
                        loading_view.setVisibility(View.GONE);
                        // The countdown starts at 60 and setTime shows that value before
                        // decrementing, so the first label reads 60s.
                        count = 60;
                        sendyzm_button.post(setTime);
                        get_yanzhenmas.requestFocus();
                        get_yanzhenmas.setSelection(get_yanzhenmas.getText().toString().length());

                        if (TextUtils.isEmpty(defaultResultModel.getMessage())) {
                            DefaultToast.shortToast(x.app(), "发送成功,请注意查收");
                        } else {
                            DefaultToast.shortToast(x.app(), defaultResultModel.getMessage());
                        }

                    } else {
                        loading_view.setVisibility(View.GONE);
                        sendyzm_button.setTextColor(Color.parseColor("#ff6600"));
                        sendyzm_button.setEnabled(true);

                        if (TextUtils.isEmpty(defaultResultModel.getMessage())) {
                            DefaultToast.shortToast(x.app(), "发送失败");
                        } else {
                            DefaultToast.shortToast(x.app(), defaultResultModel.getMessage());
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                sendyzm_button.setTextColor(Color.parseColor("#ff6600"));
                sendyzm_button.setEnabled(true);
                DefaultToast.shortToast(x.app(), "网络错误");

            }
        });

    }

    /**
     * Seconds left before sendyzm_button can be tapped again; only setTime decrements it.
     */
    int count;
    private Runnable setTime = new Runnable() {
        @Override
        public void run() {
            // The label is drawn before the decrement. Starting from 60, the ticks show 60s down
            // to 1s; after the 1s tick, count reaches 0, and the label and enabled state are
            // restored instead of rescheduling, so a full cycle lasts about 60 seconds.
            sendyzm_button.setText(count + "s重新获取");
            count--;
            if (count == 0) {
                sendyzm_button.setText("获取验证码");
                sendyzm_button.setTextColor(Color.parseColor("#ff6600"));
                sendyzm_button.setEnabled(true);
            } else {
                sendyzm_button.postDelayed(setTime, 1000);
            }
        }
    };
    /**
     * Separate counter and Runnable for sendyzm_button2, so the two buttons' countdowns never
     * share state.
     */
    int count2;
    private Runnable setTime2 = new Runnable() {
        @Override
        public void run() {
            sendyzm_button2.setText(count2 + "s重新获取");
            count2--;
            if (count2 == 0) {
                sendyzm_button2.setText("获取验证码");
                sendyzm_button2.setTextColor(Color.parseColor("#ff6600"));
                sendyzm_button2.setEnabled(true);
            } else {
                sendyzm_button2.postDelayed(setTime2, 1000);
            }
        }
    };

    /**
     * 校验安全手机验证码，通过后发起微信授权
     */
    private void checkSafePhone() {
        // Sends the typed code with device info, appid "2" and uuid. Only a server code of 0
        // continues to WeChat authorization; any other code shows the server message.
        String url = MyString.APP_SERVER_PATH + "login/checkmobilenoremove.htm";
        map.clear();
        map.put("validateCode", get_yanzhenmas.getText().toString());
        map.put("imei", Fchlutils.getDeviceInfo(x.app()));
        map.put("appid", "2");
        map.put("uuid", User.uuid);

        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                DefaultResultBean resultBean = JSON.parseObject(s, DefaultResultBean.class);
                if (resultBean != null && resultBean.getCode() == 0) {
                    // 调用微信登录
                    String appId = "YOUR_WECHAT_APP_ID"; // 填应用AppId
                    // The API object is created and registered before the installed check, because
                    // isWXAppInstalled is asked on that object.
                    IWXAPI api = WXAPIFactory.createWXAPI(x.app(), appId, true);
                    api.registerApp(appId);

                    if (api == null || !api.isWXAppInstalled()) {
                        DefaultToast.shortToastImage(x.app(), "未安装微信", 0);
                    } else {
                        // 向微信申请登录
                        SendAuth.Req req = new SendAuth.Req();
                        // snsapi_userinfo requests user-profile access, and WeChat returns the
                        // state string unchanged with its response. The result is not handled in
                        // this callback; webChartRelate runs only when the matching broadcast
                        // arrives with a code.
                        req.scope = "snsapi_userinfo";
                        req.state = "jallatix_bindcode";
                        api.sendReq(req);
                    }
                } else if (resultBean != null) {
                    DefaultToast.shortToast(x.app(), resultBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);

            }
        });
    }

    // 微信登录后的code
    private void webChartRelate(String code) {
        loading_view.setVisibility(View.VISIBLE);
        // Uses a local map rather than the shared field, so this request does not depend on what
        // the other request methods last put there.
        Map map = new HashMap();
        map.put("appid", "2");
        map.put("uuid", User.uuid);
        map.put("code", code);
        // Sends the same SMS code the user typed in phone mode, still held by get_yanzhenmas,
        // along with the WeChat code.
        map.put("validateCode", get_yanzhenmas.getText().toString());
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/wechat/relate.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

                loading_view.setVisibility(View.GONE);
                DefaultResultBean resultBean = JSON.parseObject(s, DefaultResultBean.class);
                if (resultBean != null && resultBean.getCode() == 0) {
                    DefaultToast.shortToast(x.app(), resultBean.getMessage());
                    // Result code 1005 with an empty Intent tells the launching screen that the
                    // link succeeded before this activity closes.
                    setResult(1005, new Intent());
                    finish();
                } else if (resultBean != null) {
                    DefaultToast.shortToast(x.app(), resultBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);

                DefaultToast.showSeverErrorToast(x.app());
                loading_view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Requests an SMS code for the typed login id and password in account mode. Name and password
     * must both be non-empty, and the countdown on sendyzm_button2 starts only on server code 0.
     */
    private void sendRequest() {
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            DefaultToast.shortToast(x.app(), "请输入手机号/用户名");
            return;
        }
        if (TextUtils.isEmpty(et_psw.getText().toString())) {
            DefaultToast.shortToast(x.app(), "请输入密码");
            return;
        }

        loading_view.setVisibility(View.VISIBLE);
        sendyzm_button2.setTextColor(Color.parseColor("#999999"));
        sendyzm_button2.setEnabled(false);

        String url = MyString.APP_SERVER_USER_PATH + "app/wechat/sms";//验证短信url
        map.clear();
        map.put("appid", "2");
        map.put("loginId", et_name.getText().toString());
        // The password is hashed twice: md5 of the date string from toDateFormat, an underscore,
        // and md5 of the plain password. The server must use the same date string, and
        // bindShopAccount builds the hash the same way, so both must change together.
        String MD5pass = MD5Util.md5(MyString.toDateFormat() + "_" + MD5Util.md5(et_psw.getText().toString()));
        map.put("password", MD5pass);
        map.put("imei", Fchlutils.getDeviceInfo(x.app()));
        map.put("time", MyString.getBeijingTime());
        // The signature is computed over every field already in the map, and "sign" is added
        // afterwards, so it is not part of its own input; a field put after this line would not be
        // covered.
        String sign = ApiUtils.sign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);


        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                try {
                    DefaultResultModel defaultResultModel = JSON.parseObject(result, DefaultResultModel.class);
                    // Hidden before the code check so both outcomes clear the loading indicator.
                    loading_view.setVisibility(View.GONE);
                    if (defaultResultModel.getCode() == 0) {
                        DefaultToast.shortToast(x.app(), "发送成功,请注意查收");

                        // Same 60-second countdown as in sendsms, driven by setTime2 on the second
                        // button.
                        count2 = 60;
                        sendyzm_button2.post(setTime2);
                        et_code.requestFocus();
                        et_code.setSelection(et_code.getText().toString().length());

                    } else {
                        DefaultToast.shortToast(x.app(), "发送失败");
                        sendyzm_button2.setTextColor(Color.parseColor("#ff6600"));
                        sendyzm_button2.setEnabled(true);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                sendyzm_button2.setTextColor(Color.parseColor("#ff6600"));
                sendyzm_button2.setEnabled(true);
                DefaultToast.shortToast(x.app(), "网络错误");
            }
        });


    }

    /**
     * Submits the bind with login id, hashed password and the SMS code requested by sendRequest;
     * all three fields must be non-empty. This method does not show loading_view itself, though
     * its failure paths hide it.
     */
    private void bindShopAccount() {
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            DefaultToast.shortToast(x.app(), "请输入手机号/用户名");
            return;
        }
        if (TextUtils.isEmpty(et_psw.getText().toString())) {
            DefaultToast.shortToast(x.app(), "请输入密码");
            return;
        }
        if (TextUtils.isEmpty(et_code.getText().toString())) {
            DefaultToast.shortToast(x.app(), "请输入安全手机验证码");
            return;
        }

        String url = MyString.APP_SERVER_USER_PATH + "app/wechatbind";
        map.clear();
        map.put("appid", "2");
        map.put("loginId", et_name.getText().toString());
        String MD5pass = MD5Util.md5(MyString.toDateFormat() + "_" + MD5Util.md5(et_psw.getText().toString()));
        map.put("password", MD5pass);
        map.put("vcode", et_code.getText().toString());
        map.put("imei", Fchlutils.getDeviceInfo(x.app()));
        map.put("time", MyString.getBeijingTime());
        // Same signing rule as in sendRequest: every field that the server should verify must be
        // in the map before this call.
        String sign = ApiUtils.sign(map, "YOUR_SIGN_KEY");
        map.put("sign", sign);

        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                try {
                    WXLoginBean bean = JSON.parseObject(result, WXLoginBean.class);
                    if (bean.getCode() == 0) {
                        DefaultToast.shortToast(x.app(), "绑定成功");
                        // The user object in the response is re-serialized to a JSON string and
                        // passed on with empty strings and false as the remaining arguments.
                        String str = JSON.toJSONString(bean.getObj());
                        setUserAndLoginResult(str, "", "", false);
                    } else {
                        loading_view.setVisibility(View.GONE);
                        DefaultToast.shortToast(x.app(), bean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Non-static inner receiver, so it can call webChartRelate on this activity; it is registered
     * only for the action set up in onCreate.
     */
    public class WXLoginBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if ("com.jallatix.weixin.login.succ".equals(intent.getAction())) {
                // The "code" extra is passed on as read; if the extra is absent, webChartRelate
                // receives null and sends it in the request.
                String code = intent.getStringExtra("code");
                webChartRelate(code);
            }

        }
    }
}
