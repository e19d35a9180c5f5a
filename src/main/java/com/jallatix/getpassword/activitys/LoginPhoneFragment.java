/*
 * Runs a login screen where the user signs in with a mobile number and an SMS code. The number
 * saved in the host activity's preferences is filled in first. Requesting a code checks the number
 * and the host's protocol checkbox, then calls the SMS endpoint. After a successful send, a
 * runnable posted on the get-code button counts down 60 seconds before the button can be used
 * again. Two text watchers set the login button's look and clickability. A login tap runs the
 * checks again and passes the number and code to the host's checkCode.
 */
package com.jallatix.getpassword.activitys;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.fragment.BaseFragment;
import com.jallatix.jni.JniUtils;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginPhoneFragment extends BaseFragment {
    private String historyMobile;
    private EditText editMobile;
    private EditText editCode;
    private TextView loginBtn;
    /**
     * Stays null when the host activity is not a LoginActivity. Every use below checks for null,
     * so the protocol check and login hand-off are skipped in that case.
     */
    private LoginActivity loginActivity;

    /**
     * isPswWrite holds whether the code field has text, and isCountWrite whether the mobile field
     * does. Each watcher updates its own flag and reads the other's, so the login button is active
     * only when both fields hold text.
     */
    private boolean isPswWrite;
    private boolean isCountWrite;

    private Button getCodeBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getActivity()!=null&&getActivity() instanceof LoginActivity){
            loginActivity = (LoginActivity)getActivity();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_login_mobile);
    }

    @Override
    public void initViews() {
        editMobile = (EditText)findViewById(R.id.edit_phone);
        editCode = (EditText)findViewById(R.id.edit_code);
        getCodeBtn = (Button)findViewById(R.id.get_code_btn);
        getCodeBtn.setOnClickListener(new OnMultiClickListener(){
            @Override
            public void onMultiClick(View v) {
                if (!MyString.isMobile(editMobile.getText().toString().trim())) {
                    DefaultToast.shortToastImage(getActivity(), "请输入正确的手机号码！", 0);
                    return;
                }
                if(loginActivity!=null&&!loginActivity.getLoginProtocolCheck()){
                    loginActivity.loginProtocolCheck();
                    return;
                }
                // Removes any pending countdown tick before a new request, so a restart cannot
                // leave two tick chains decrementing the shared count.
                count=60;
                getCodeBtn.removeCallbacks(setTime);
                getYZM();
            }
        });
        loginBtn = (TextView)findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(!MyString.isMobile(editMobile.getText().toString().trim())){
                    DefaultToast.shortToastImage(getActivity(), "请输入正确的手机号码！", 0);
                    return;
                }
                // Codes shorter than five characters after trimming are rejected here and never
                // reach the host's checkCode.
                if(editCode.getText().toString().trim().length()<5){
                    DefaultToast.shortToastImage(getActivity(), "请输入验证码！", 0);
                    return;
                }
                if(loginActivity!=null&&!loginActivity.getLoginProtocolCheck()){
                    loginActivity.loginProtocolCheck();
                    return;
                }
                if(loginActivity!=null){
                    loginActivity.checkCode(editMobile.getText().toString().trim(),editCode.getText().toString().trim());
                }
            }
        });
        editMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isCountWrite=!TextUtils.isEmpty(editMobile.getText().toString());
                if(isPswWrite&&isCountWrite){
                    loginBtn.setBackgroundResource(R.drawable.shape_radius25_yellow);
                    loginBtn.setClickable(true);
                }else{
                    loginBtn.setBackgroundResource(R.drawable.shape_radius25_yellow_aphla);
                    loginBtn.setClickable(false);
                }
            }
        });
        editCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isPswWrite=!TextUtils.isEmpty(editCode.getText().toString());
                if(isPswWrite&&isCountWrite){
                    loginBtn.setBackgroundResource(R.drawable.shape_radius25_yellow);
                    loginBtn.setClickable(true);
                }else{
                    loginBtn.setBackgroundResource(R.drawable.shape_radius25_yellow_aphla);
                    loginBtn.setClickable(false);
                }
            }
        });
    }

    @Override
    public void initDatas() {
        // Falls back to an empty string, so setSelection gets 0 when no number was saved.
        // Otherwise the cursor is placed after the prefilled number.
        historyMobile = loginActivity!=null ? loginActivity.sp.getString("historyMobile","") : "";
        editMobile.setText(historyMobile);
        editMobile.setSelection(historyMobile.length());
    }

    /**
     * Seconds left before the get-code button is re-enabled. The click handler, the success
     * callback and the tick runnable all share this value.
     */
    private int count = 60;
    /**
     * Each tick shows the current count, then decrements it. Starting at 60, the label reads 60s
     * down to 1s at one-second intervals. After the tick that takes count to 0, the normal label
     * and colour come back and the button is enabled. The check on the activity stops the chain,
     * without re-enabling the button, if the activity is gone or finishing.
     */
    private Runnable setTime = new Runnable() {
        @Override
        public void run() {
            if(getActivity()==null||getActivity().isDestroyed()||getActivity().isFinishing())return;
            getCodeBtn.setTextColor(getResources().getColor(R.color.black_999));
            getCodeBtn.setText(count + "s后重发");
            count--;
            if (count == 0) {
                getCodeBtn.setText("获取验证码");
                getCodeBtn.setTextColor(getResources().getColor(R.color.orangefont));
                getCodeBtn.setEnabled(true);
            } else {
                getCodeBtn.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(getCodeBtn!=null){
            // Drops a pending tick so the runnable is not run after the fragment is destroyed.
            getCodeBtn.removeCallbacks(setTime);
        }
    }

    private void getYZM() {
        String url = MyString.APP_SERVER_PATH + "public/sms/sendSMS.htm";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", editMobile.getText().toString().trim());
        params.put("appid", "2");
        // The button stays disabled while the request is in flight, which blocks duplicate sends.
        // Only the failure branches enable it again. On success it stays disabled until the
        // countdown ends.
        getCodeBtn.setEnabled(false);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Success is decided by finding the text "true" in the raw response rather than by
                // parsing it. A match at index 0 does not count, because the test is greater than
                // zero.
                if (result.indexOf("true") > 0) {
                    DefaultToast.shortToastImage(getActivity(),"发送成功,请注意查收",1);
                    getCodeBtn.setEnabled(false);
                    count = 60;
                    getCodeBtn.removeCallbacks(setTime);
                    getCodeBtn.post(setTime);
                } else {
                    // Any other response is parsed as JSON, and the server's "info" message is
                    // shown if there is one. If parsing fails, a generic retry toast is shown
                    // instead.
                    try {
                        JSONObject jsObj = new JSONObject(result);
                        if (jsObj.has("info")) {
                            DefaultToast.shortToast(getActivity(), jsObj.getString("info"));
                        }
                    } catch (Exception e) {
                        JniUtils.initTime();
                        DefaultToast.shortToast(getActivity(), "发送失败,请重试");
                    }
                    // Re-enabled on either failure path so the user can ask for a code again.
                    if(getCodeBtn!=null){
                        getCodeBtn.setEnabled(true);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToast(getActivity(), "发送失败");
                // A network or callback error shows a failure toast and re-enables the button
                // without starting a countdown.
                getCodeBtn.setEnabled(true);
            }
        });
    }
}
