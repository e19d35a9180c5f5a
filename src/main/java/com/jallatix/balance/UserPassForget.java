/*
 * Lets a signed-in user reset their payment password by SMS code. onCreate fills the phone field
 * from User.mobile and locks it. It wires a code button that starts a 60-tick countdown and asks
 * for an SMS code, and a submit button that checks the form before posting the new password. The
 * countdown runnable and the code button's click handler share the count field and the button, so
 * the button stays disabled while ticks run. A SUCCESS reply opens a dialog that moves on to
 * BuyerBalance and closes this screen, while back and goback close it with a right-push animation.
 */
package com.jallatix.balance;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class UserPassForget extends BaseActivity {

    EditText forget_user_pass_input_phone;
    EditText forget_user_pass_input_pass;
    EditText forget_user_pass_input_pass1;
    EditText forget_user_pass_input_code;

    Button forget_user_pass_btn;
    Button forget_user_pass_getCode;

    LinearLayout forget_user_pass_loading;

    /**
     * Seconds left on the code button; each code request sets it to 60 and forgetTime lowers it
     * until it reaches 0.
     */
    int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_user_pass_layout);

        forget_user_pass_input_phone= (EditText) findViewById(R.id.forget_user_pass_input_phone);
        forget_user_pass_input_pass= (EditText) findViewById(R.id.forget_user_pass_input_pass);
        forget_user_pass_input_pass1= (EditText) findViewById(R.id.forget_user_pass_input_pass1);
        forget_user_pass_input_code= (EditText) findViewById(R.id.forget_user_pass_input_code);

        // The screen is left only when the stored mobile is not 11 characters and mobileStatus is
        // false as well; a length of 11 or a true status alone lets the form open.
        if (User.mobile.length()!=11&&!User.mobileStatus){

            DefaultToast.shortToast(UserPassForget.this,"获取手机号码失败,请重新登录");
            onBackPressed();

        }

        forget_user_pass_loading= (LinearLayout) findViewById(R.id.forget_user_pass_loading);
        forget_user_pass_input_phone.setText(User.mobile);
        // The number shown is the account's own and can't be edited, so the code request later
        // reads this field rather than user input.
        forget_user_pass_input_phone.setEnabled(false);


        forget_user_pass_btn= (Button) findViewById(R.id.forget_user_pass_btn);
        forget_user_pass_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Checks run in order and stop at the first failure, each with its own toast:
                // empty password, empty confirmation, mismatch, then a code that is not exactly
                // six characters after trimming, e.g. "12345 " trims to length 5 and fails.
                if(forget_user_pass_input_pass.getText().toString().length()==0){

                    DefaultToast.shortToast(UserPassForget.this,"请输入密码");

                }else if (forget_user_pass_input_pass1.getText().toString().length()==0) {

                    DefaultToast.shortToast(UserPassForget.this,"请确认您的密码");

                }else if(!forget_user_pass_input_pass1.getText().toString().equals(forget_user_pass_input_pass.getText().toString())){

                    DefaultToast.shortToast(UserPassForget.this,"两次密码输入不一致");

                }else if(forget_user_pass_input_code.getText().toString().trim().length()!=6) {

                    DefaultToast.shortToast(UserPassForget.this,"请正确输入验证码");
                }else{

                    // onSuccess and onError hide this again.
                    forget_user_pass_loading.setVisibility(View.VISIBLE);

                    //请求接口设置安全密码
                    final String url=MyString.APP_SERVER_PATH+"login/account/forgetpaypassword.htm";

                    // Request body: uuid identifies the session, newpwd is sent untrimmed while
                    // validateCode is trimmed, and deviceNo comes from SPUtils.get under the key
                    // emei with User.userId as its third argument.
                    Map<String, Object> map = new HashMap<>();
                    map.put("uuid",User.uuid);
                    map.put("newpwd",forget_user_pass_input_pass.getText().toString());
                    map.put("validateCode",forget_user_pass_input_code.getText().toString().trim());
                    map.put("deviceNo", SPUtils.get(x.app(), "emei", User.userId));
                    initXutils.Post(url,map,  new XutilsCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {

                            forget_user_pass_loading.setVisibility(View.GONE);

                            try {

                                JSONObject json=new JSONObject(result);

                                // Success is read only from a pwdE field equal to SUCCESS; a reply
                                // without pwdE makes getString throw JSONException, which lands in
                                // the catch below together with bodies that are not JSON.
                                if(json.getString("pwdE").equals("SUCCESS")){

                                    createDialog();

                                }else{

                                    DefaultToast.shortToast(UserPassForget.this,"设置失败,请重试");

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                DefaultToast.shortToast(UserPassForget.this, "充值失败，银行卡信息有误");

                            }

                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // Beyond the base callback, the only step on failure is hiding the
                            // overlay so the form can be submitted again.
                            super.onError(ex, isOnCallback);
                            forget_user_pass_loading.setVisibility(View.GONE);

                        }
                    });

                }

            }
        });

        forget_user_pass_getCode= (Button) findViewById(R.id.forget_user_pass_getCode);
        forget_user_pass_getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling first keeps a second tap from resetting count and posting another
                // runnable while one is already ticking.
                forget_user_pass_getCode.setEnabled(false);
                count=60;
                // post runs the first tick at once, so the label reads "60s" before the SMS
                // request is even sent.
                forget_user_pass_getCode.post(forgetTime);
                sendRequest(forget_user_pass_input_phone.getText().toString().trim());

            }
        });



    }
    /**
     * Each tick shows count, lowers it, then either reposts itself one second later or, at 0,
     * restores the label and re-enables the button. From 60 the label reads 60s down to 1s; the
     * tick that shows 1s drops count to 0 and resets at once, so the button comes back about 59
     * seconds after the tap.
     */
    private Runnable forgetTime=new Runnable() {
        @Override
        public void run() {
            forget_user_pass_getCode.setText(count + "s重新获取");
            count--;
            if(count==0){

                forget_user_pass_getCode.setText("获取验证码");
                forget_user_pass_getCode.setEnabled(true);

            }else{

                forget_user_pass_getCode.postDelayed(forgetTime, 1000);

            }
        }
    };


    /**
     * Reached only on a SUCCESS reply; its single button opens BuyerBalance and finishes this
     * activity with a left-push animation, the reverse of the right-push used for going back.
     */
    private void createDialog() {

        new AlertDialog.Builder(UserPassForget.this).
                setMessage("设置安全密码成功")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent=new Intent(UserPassForget.this,BuyerBalance.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);


                    }
                })
                .show();

    }

    /**
     * 返回方法
     *
     * @param w
     */
    @Override
    public void goback(View w) {

        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onBackPressed() {
        // The transition is set before super.onBackPressed so the right-push animation applies to
        // this close.
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        super.onBackPressed();
    }

    /**
     * Sends mobile and uuid as a GET to getsmsvcode; both callbacks only defer to the base
     * callback, so the result of the SMS request never changes this screen and the countdown runs
     * either way.
     */
    private void sendRequest(String mobile) {

        final String url= MyString.APP_SERVER_PATH+"login/account/getsmsvcode.htm";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobile",mobile);
        map.put("uuid",User.uuid);

        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

        });


    }

}
