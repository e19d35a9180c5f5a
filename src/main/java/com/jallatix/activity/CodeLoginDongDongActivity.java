/*
 * Logs in with a scanned QR code against a separate server, for merchant accounts only. onCreate
 * keeps the text after the last underscore as the code id and sends a user who is not logged in to
 * login. Nothing is sent until the user confirms; submitLogin then checks that the user type is
 * "1" and calls toRequest, which sends a GET and reads a JSON reply. Code "1" opens the shared
 * result page; any other code shows the server's message and closes after a second.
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
import com.jallatix.utils.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 扫码登录
 *
 */
public class CodeLoginDongDongActivity extends Activity {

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
        layout_top_title.setText("扫码登录咚咚");
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        // Hidden at once because no request runs before the user confirms, unlike the scan flow
        // that reports on resume.
        loading_view.setVisibility(View.GONE);
        tipTextView = (TextView) findViewById(R.id.tipTextView);
        tipTextView.setText("数据处理中");
        result = getIntent().getStringExtra("result");

        if (result != null ) {
            // Keeps the text after the last underscore: "a_b_c9" gives "c9"; with no underscore
            // lastIndexOf is -1, so substring(0) keeps it all.
            int index = result.lastIndexOf("_");
            result = result.substring(index + 1);
        } else {
            result = "";
        }
        // The zero-delay post lets onCreate finish before the login screen opens and this one
        // closes.
        if (User.uuid == null || User.uuid.length() <= 0) {//判断是否登陆成功，如果用户没有登录，则跳转到登陆界面 进行登录后再扫描
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //用户没有登陆  跳转到登陆界面
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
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
    }

    /**
     * 提交登录
     */
    public void submitLogin(View vv) {
        // A user who is not logged in gets no feedback here, because onCreate already sent them to
        // login.
        if (User.uuid != null && User.uuid.length() > 0) {//用户已登陆，只有经营户账号可以扫码登录
            if ("1".equals(User.userType)) {
                toRequest();
            } else {
                DefaultToast.shortToast(x.app(), "请使用经营户账号扫码登录");
            }

        }
    }

    /**
     * 取消登录
     */
    public void cancelLogin(View vv) {
        // Cancelling sends nothing to the server; the screen just closes after 100 ms.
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
    private void toRequest() {
        String url = "https://h.shop.example/api/pc_app/pcQrLogin.php";
        Map<String, Object> params = new HashMap<String, Object>();
        // The id cut from the scanned text goes as "curId" together with the session uuid.
        params.put("curId", result);
        params.put("uuid", User.uuid);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // JSONObject.getString throws when "code" or "msg" is missing, as it does for
                    // a body that is not JSON; the catch only prints the trace and the screen
                    // stays open.
                    if ("1".equals(jsonObject.getString("code"))) {
                        loading_view.setVisibility(View.GONE);
                        Intent intent = new Intent(x.app(), CodeLoginSuccActivity.class);
                        intent.putExtra("result", "登录成功！");
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);

                    } else {
                        // The server's own msg is shown as the toast, then goBack closes the
                        // screen a second later.
                        DefaultToast.shortToast(CodeLoginDongDongActivity.this, jsonObject.getString("msg"));
                        Handler mHandler = new Handler();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                goBack(null);
                            }
                        }, 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors close the screen after a second so the user can scan again.
                DefaultToast.shortToast(CodeLoginDongDongActivity.this, "操作失败，即将重新扫描");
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
