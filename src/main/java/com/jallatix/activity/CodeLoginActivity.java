/*
 * Confirms a scanned QR code login with the server on behalf of the logged-in user. onCreate cuts
 * the token from the scanned text, or sends a user who is not logged in to login and closes. Each
 * onResume of a logged-in user reports the scan through toRequest; a reply that contains "0" hides
 * the loading view so the user can confirm, and any other reply or error closes the screen after a
 * second. Confirming calls toLogin, which opens the result page on success or timeout, while
 * cancelling notifies the server and closes.
 */
package com.jallatix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

/**
 * 扫码登录
 *
 */
public class CodeLoginActivity extends Activity {

    /**
     * 界面标题
     */
    private TextView layout_top_title;
    /**
     * 扫码结果
     */
    private String result;

    private LinearLayout loading_view;

    private TextView tipTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erweima_login);
        layout_top_title = (TextView) findViewById(R.id.layout_top_title);
        layout_top_title.setText("扫码登录");
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        tipTextView = (TextView) findViewById(R.id.tipTextView);
        tipTextView.setText("数据处理中");
        // The scanned text arrives in the "result" extra; from here on result holds the token sent
        // as "t" in every request.
        result = getIntent().getStringExtra("result");

        if (result != null) {

            // Only the text after the first '=' is kept: "t=ab12" has '=' at index 1 and becomes
            // "ab12"; text without '=' is used whole.
            if (result.indexOf("=") > -1) {
                result = result.substring(result.indexOf("=") + 1);
            }
        } else {
            // A missing extra becomes an empty token so later requests never send null.
            result = "";
        }
        // Posting with zero delay runs the redirect on a later main-thread pass, after onCreate
        // and the first onResume have finished.
        if (User.uuid == null || User.uuid.length() <= 0) {//判断是否登陆成功，如果用户没有登录，则跳转到登陆界面 进行登录后再扫描
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //用户没有登陆  跳转到登陆界面
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }
            }, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, and is skipped when not logged in because
        // onCreate is already redirecting.
        if (User.uuid != null && User.uuid.length() > 0) {//用户已登陆，执行网络请求，手机端进行验证扫码是否成功
            toRequest();
        }
    }

    /**
     * 提交登录
     */
    public void submitLogin(View vv) {
        toLogin();
    }

    /**
     * 取消登录 发送请求 告知服务器
     */
    public void cancelLogin(View vv) {
        // The cancel request's callback is empty, so its reply is ignored.
        String url = MyString.APP_SERVER_PATH + "login/qr/cancel.htm";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("t", result);
        params.put("uuid", User.uuid);
        XUtilsHttp.Post(url, params, new XutilsCallBack<String>() {

        });

        // The screen closes after 100 ms whether or not the cancel request has finished.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
            }
        }, 100);

    }


    /**
     * 关闭当前界面
     */
    public void goBack(View vv) {
        finish();
        overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);
    }


    /**
     * 登录确认
     */
    private void toLogin() {
        String url = MyString.APP_SERVER_PATH + "login/qr/loginconfirm.htm";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("t", result);
        params.put("uuid", User.uuid);
        XUtilsHttp.Post(url, params, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                // The reply is matched by substring in order, so the first match wins: any "1"
                // opens the success page, then any "-2" opens it with a timeout message.
                if (result.indexOf("1") > -1) {
                    // CodeLoginSuccActivity only displays the message passed in "result", so both
                    // outcomes share that page.
                    Intent intent = new Intent(x.app(), CodeLoginSuccActivity.class);
                    intent.putExtra("result", "登录成功！");
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                } else if (result.indexOf("-2") > -1) {
                    Intent intent = new Intent(x.app(), CodeLoginSuccActivity.class);
                    intent.putExtra("result", "扫码登录超时，请重新登录！");
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                } else {
                    // Other replies keep the screen open so the user can press confirm again.
                    DefaultToast.shortToast(CodeLoginActivity.this, "操作失败，请重试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DefaultToast.shortToast(CodeLoginActivity.this, "操作失败，请重试");
            }

        });
    }

    /**
     * 根据t标识 判断是否是有效的扫码结果 只有有效的才能登录
     */
    private void toRequest() {
        String url = MyString.APP_SERVER_PATH + "login/qr/scaned.htm";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("t", result);
        params.put("uuid", User.uuid);
        XUtilsHttp.Post(url, params, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                // A reply containing "0" means the scan was accepted; hiding the loading view
                // exposes the confirm and cancel controls.
                if (result.indexOf("0") > -1) {
                    loading_view.setVisibility(View.GONE);
                } else if (result.indexOf("-2") > -1) {
                    // An expired code gets its own toast, then goBack closes the screen a second
                    // later so the toast can be read first.
                    DefaultToast.shortToast(CodeLoginActivity.this, "二维码已过期，请重新生成");
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            goBack(null);
                        }
                    }, 1000);
                } else {
                    // Any other reply closes the screen after a second, the same as a network
                    // error below.
                    DefaultToast.shortToast(CodeLoginActivity.this, "操作失败，即将重新扫描");
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            goBack(null);
                        }
                    }, 1000);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DefaultToast.shortToast(CodeLoginActivity.this, "操作失败，即将重新扫描");
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goBack(null);
                    }
                }, 1000);
            }
        });
    }

}
