/*
 * Lets the user replace a phone number (a new account mobile, a safe mobile, or one of two contact
 * numbers) by proving ownership with an SMS code. The static MyInfoActivity.INTENT_FLAG (8, 11, 10
 * or 102) sets the labels, the endpoint and the broadcast extra key. The send button may first
 * check the number with isMobileBound (flag 8), then calls sendRequest, which starts a 60-second
 * countdown through setTime. An SMS receiver pulls a six-digit code into the code box through
 * mHandler. The commit button calls modifyPhone, whose success makes mHandler broadcast the new
 * number locally and close the screen.
 */
package com.jallatix.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.x;

/**
 * A plain Activity whose views, request map and countdown state are shared by the listeners, the
 * HTTP callbacks and the handler below.
 */
public class SafeMobileModify extends Activity {

    private ImageButton back;
    private TextView title,phone_type;
    private EditText input_mobie, input_yzm;
    /**
     * Endpoint URL chosen in modifyPhone from INTENT_FLAG; it is set only for flags 8, 10, 11 and
     * 102.
     */
    private String modifUserInfo;
    private Button sendyzm_button, commit_btn;
    private LinearLayout loading_view;
    private BroadcastReceiver smsReceiver;
    /**
     * Filled in registerReceivers with the SMS_RECEIVED action and the highest priority before the
     * receiver is registered.
     */
    private IntentFilter filter= new IntentFilter();
    /**
     * Last code pulled from an SMS. The receiver writes it and handler message 1 copies it into
     * the code box.
     */
    private String strContent;
    /**
     * Matches exactly six digits with no digit right before or after them. For example, "code
     * 123456." yields "123456", but "1234567" yields no match.
     */
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
    /**
     * Seconds left on the resend countdown. sendRequest sets it to 60 and setTime lowers it by one
     * per tick.
     */
    private int count;
    /**
     * Created in setHandler. It is used by the click threads, the SMS receiver and the HTTP
     * callbacks to run UI updates on the main thread.
     */
    private Handler mHandler;
    /**
     * One request-parameter map shared by isMobileBound, sendRequest and modifyPhone. Each of them
     * clears it before filling it, so it holds only the latest request's parameters.
     */
    private Map<String, Object> map = new HashMap<String, Object>();
    /**
     * Read from the "contacterMobile" extra, and only for flags 10 and 102.
     */
    private String contacterMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before the layout is set. It is paired with
        // unregisterReceiver in onDestroy.
        registerReceivers();
        // The layout must be set before initView, because findViewById returns views only from the
        // inflated content.
        this.setContentView(R.layout.modifysafephone);
        initView();
        // Needs the views from initView, since it sets their hints and labels.
        getIntentInfo();
        // Runs before initListener so that mHandler exists before any click can post messages to
        // it.
        setHandler();
        initListener();
        next();
    }

    private void initView() {
        phone_type=(TextView) findViewById(R.id.phone_type);
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        back=(ImageButton) findViewById(R.id.top_nav1_back);
        title = (TextView) findViewById(R.id.top_nav1_title);
        sendyzm_button = (Button) findViewById(R.id.sendyzm_button);
        commit_btn = (Button) findViewById(R.id.submit_modifyinfo);
        input_mobie = (EditText) findViewById(R.id.new_safemobie);
        input_yzm = (EditText) findViewById(R.id.get_yanzhenma);
    }

    /**
     * 获取修改类型信息
     */
    private void getIntentInfo() {
        // Flag 10 edits the first contact number, flag 11 verifies a new safe mobile, flag 8
        // changes the phone number and flag 102 edits the second contact. Any other value leaves
        // the layout's default texts.
        if (MyInfoActivity.INTENT_FLAG==10) {
            input_mobie.setHint("请输入联系人手机");
            title.setText("修改联系人手机");
            contacterMobile=getIntent().getStringExtra("contacterMobile");
            phone_type.setText("联系人手机");
        }else if(MyInfoActivity.INTENT_FLAG==11){
            // Unlike the other cases, flag 11 keeps the layout's hint for the number box.
            title.setText("验证新的安全手机");
            phone_type.setText("安全手机");
        }else if (MyInfoActivity.INTENT_FLAG==8) {
            input_mobie.setHint("请输入新的手机号");
            title.setText("修改手机号");
            phone_type.setText("新手机");
        }else if(MyInfoActivity.INTENT_FLAG==102){
            input_mobie.setHint("请输入联系人手机2");
            title.setText("修改联系人手机2");
            contacterMobile=getIntent().getStringExtra("contacterMobile");
            phone_type.setText("联系人手机2");
        }
    }
    /**
     * 初始化点击事件
     */
    private void initListener() {
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen with the same right-slide animation used by onBackPressed and
                // by the handler's finish path.
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        //点击获取验证码
        sendyzm_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked here, so any 11 characters pass. A 10-digit entry
                // gets the format toast and no request.
                if (!(input_mobie.getText().toString().length()==11)) {
                    DefaultToast.shortToast(SafeMobileModify.this, "您输入的手机号码格式不正确");
                } else if (input_mobie.getText().toString().equals("")) {
                    new Thread(new Runnable() {
                        public void run() {
                            int i = 0;
                            while (i < 9) {
                                try {
                                    Thread.currentThread();
                                    Thread.sleep(50);
                                    Message message = mHandler.obtainMessage();
                                    message.what = 2;
                                    message.obj = i;
                                    mHandler.sendMessage(message);
                                    i++;
                                } catch (Exception e) {
                                    break;
                                }
                            }
                        }
                    }).start();
                } else {
                    // Flag 8 asks the server whether the number is already bound before sending a
                    // code. Flags 10, 11 and 102 request the code directly, and any other flag
                    // does nothing.
                    if (MyInfoActivity.INTENT_FLAG==8) {
                        isMobileBound(input_mobie.getText().toString());
                    }else if (MyInfoActivity.INTENT_FLAG==10||MyInfoActivity.INTENT_FLAG==11||MyInfoActivity.INTENT_FLAG==102) {
                        sendRequest(input_mobie.getText().toString());
                    }
                }
            }
        });
        commit_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The commit needs an 11-character number and a 6-character code before
                // modifyPhone runs.
                if (!(input_mobie.getText().toString().length()==11)) {
                    DefaultToast.shortToast(SafeMobileModify.this, "您输入的手机号码格式不正确");
                } else if (input_mobie.getText().toString().equals("")) {
                    new Thread(new Runnable() {
                        public void run() {
                            int i = 0;
                            while (i < 9) {
                                try {
                                    Thread.currentThread();
                                    Thread.sleep(50);
                                    Message message = mHandler.obtainMessage();
                                    message.what = 2;
                                    message.obj = i;
                                    mHandler.sendMessage(message);
                                    i++;
                                } catch (Exception e) {
                                    break;
                                }
                            }
                        }
                    }).start();
                } else if (!(input_yzm.getText().toString().length()==6)) {
                    DefaultToast.shortToast(SafeMobileModify.this, "您输入的验证码有误");
                } else if (input_yzm.getText().toString().equals("")) {
                    new Thread(new Runnable() {
                        public void run() {
                            int i = 0;
                            while (i < 9) {
                                try {
                                    Thread.currentThread();
                                    Thread.sleep(50);
                                    Message message = mHandler.obtainMessage();
                                    message.what = 3;
                                    message.obj = i;
                                    mHandler.sendMessage(message);
                                    i++;
                                } catch (Exception e) {
                                    break;
                                }
                            }
                        }
                    }).start();
                } else {
                    modifyPhone();
                }
            }
        });
        // 监听验证码输入框
        input_yzm.addTextChangedListener(new TextWatcher() {
            // Per-watcher state: the selection at afterTextChanged time and the text seen in
            // onTextChanged.
            private int editEnd;
            private int editStart;
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the current text so afterTextChanged can test its length.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = input_yzm.getSelectionStart();
                editEnd = input_yzm.getSelectionEnd();

                // When the code exceeds six characters, the character just before the cursor
                // (range editStart-1 to editEnd) is removed. A seventh digit typed at the end is
                // therefore dropped, leaving six.
                if (temp.length() > 6) {
                    DefaultToast.shortToast(SafeMobileModify.this, "您的输入有误，请重新输入");
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    // Setting the text again triggers this watcher once more, but the length is
                    // then six or less, so the block does not repeat.
                    input_yzm.setText(s);
                    input_yzm.setSelection(tempSelection);
                }
            }
        });
        // 监听手机号码输入框
        input_mobie.addTextChangedListener(new TextWatcher() {
            private int editEnd;
            private int editStart;
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = input_mobie.getSelectionStart();
                editEnd = input_mobie.getSelectionEnd();

                // Same trimming rule as the code box, with a limit of 11 characters for the phone
                // number.
                if (temp.length() > 11) {
                    DefaultToast.shortToast(SafeMobileModify.this, "您的输入有误，请重新输入");
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    input_mobie.setText(s);
                    input_mobie.setSelection(tempSelection);
                }
            }
        });
    }

    private void setHandler() {
        // Created on the main thread in onCreate, so the no-argument Handler runs its messages on
        // the UI thread. Codes: 1 fills the code box, 2 and 3 shake a box, and 4 broadcasts the
        // result and closes.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        input_yzm.setText(strContent);
                        break;
                    case 2:
                        input_yzm.requestFocus();
                        // msg.obj carries the loop index 0 to 8. Even indexes set the left padding
                        // to 0 and odd ones to 16, so nine messages 50 ms apart make the box
                        // jiggle for about 450 ms.
                        if (Integer.valueOf(msg.obj.toString()) % 2 == 0) {
                            input_yzm.setPadding(0, 10, 16, 17);
                        } else {
                            input_yzm.setPadding(16, 10, 16, 17);
                        }
                        break;
                    case 3:
                        input_mobie.requestFocus();
                        if (Integer.valueOf(msg.obj.toString()) % 2 == 0) {
                            input_mobie.setPadding(0, 10, 16, 17);
                        } else {
                            input_mobie.setPadding(16, 10, 16, 17);
                        }
                        break;
                    case 4:
                        // The action name is shared by all cases. Each flag adds the number under
                        // its own extra key, so a listener can tell which field changed. Since
                        // INTENT_FLAG holds one value, at most one of the four blocks runs.
                        Intent intent= new Intent("modify_broadcast_code_action");
                        if (MyInfoActivity.INTENT_FLAG==8) {
                            intent.putExtra("new_safemobie1", input_mobie.getText().toString());
                            // Sent through LocalBroadcastManager on the application context, so
                            // only receivers registered with the same local manager in this app
                            // get it.
                            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            finish();
                        }
                        if (MyInfoActivity.INTENT_FLAG==11) {
                            intent.putExtra("new_safemobie2", input_mobie.getText().toString());
                            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            finish();
                        }
                        if(MyInfoActivity.INTENT_FLAG==10){
                            intent.putExtra("lixiarenshouji", input_mobie.getText().toString());
                            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            finish();
                        }
                        if (MyInfoActivity.INTENT_FLAG==102) {
                            intent.putExtra("lixiarenshouji2", input_mobie.getText().toString());
                            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            finish();
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void onBackPressed() {
        finish();
        // Uses the same exit animation as the top back button.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        super.onBackPressed();
    }

    /**
     * 判断手机号是否已绑定过账号
     */
    private void isMobileBound(String mobile) {
        // GET request with only the mobile number. The loading view is shown and the send button
        // is greyed out until a callback restores them.
        final String url=MyString.APP_SERVER_PATH+"isMobileBound.htm";
        map.clear();
        map.put("mobile", mobile);
        loading_view.setVisibility(View.VISIBLE);
        sendyzm_button.setEnabled(false);
        sendyzm_button.setBackgroundResource(R.drawable.button_gray);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A response containing "false" after its first character counts as "not bound"
                // and goes straight to sendRequest, which keeps the loading view and the disabled
                // button. Any other response is treated as already bound.
                if (result.indexOf("false")>0) {
                    sendRequest(input_mobie.getText().toString());
                }else{
                    sendyzm_button.setBackgroundResource(R.drawable.button_orange);
                    sendyzm_button.setEnabled(true);
                    loading_view.setVisibility(View.GONE);
                    DefaultToast.shortToast(SafeMobileModify.this, "该手机已被绑定");
                    input_mobie.requestFocus();
                    input_mobie.setSelection(input_mobie.getText().toString().length());
                }
            }

            // On a network failure the button and loading view are reset, and focus returns to the
            // end of the number field.
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                sendyzm_button.setBackgroundResource(R.drawable.button_orange);
                sendyzm_button.setEnabled(true);
                DefaultToast.shortToast(SafeMobileModify.this, "网络错误");
                input_mobie.requestFocus();
                input_mobie.setSelection(input_mobie.getText().toString().length());
            }
        });
    }

    /**
     * 获取验证码
     */
    private void sendRequest(final String mobile) {
        // Posts the mobile number, the session uuid and the device info to request an SMS code.
        final String url= MyString.APP_SERVER_PATH + "login/account/getsmsvcodebymobile.htm";
        map.clear();
        map.put("mobile", mobile);
        map.put("uuid", User.uuid);
        map.put("imei", Fchlutils.getDeviceInfo(x.app()));
        loading_view.setVisibility(View.VISIBLE);
        sendyzm_button.setBackgroundResource(R.drawable.button_gray);
        sendyzm_button.setEnabled(false);
        XUtilsHttp.Post(url,map,new XutilsCallBack<String>() {
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A response that mentions the session parameter schedules the login redirect, but
                // the JSON handling below still runs.
                if (result.indexOf("sessionId参数")>=0) {
                    toIntent();
                }
                try {
                    DefaultResultModel defaultResultModel= JSON.parseObject(result, DefaultResultModel.class);
                    // A parsed model with code 0 means the SMS was sent. The send button is not
                    // re-enabled here; the countdown does that when it reaches zero.
                    if (defaultResultModel!=null && defaultResultModel.getCode()==0) {
                        loading_view.setVisibility(View.GONE);
                        count=60;
                        // The first tick runs on the UI thread through the button's queue and then
                        // re-posts itself every second.
                        sendyzm_button.post(setTime);
                        input_yzm.requestFocus();
                        input_yzm.setSelection(input_yzm.getText().toString().length());
                        // The server's message is preferred, with a default success text when it
                        // is empty.
                        if (TextUtils.isEmpty(defaultResultModel.getMessage())) {
                            DefaultToast.shortToast(x.app(), "发送成功,请注意查收");
                        }else{
                            DefaultToast.shortToast(x.app(), defaultResultModel.getMessage());
                        }
                    }else{
                        loading_view.setVisibility(View.GONE);
                        sendyzm_button.setBackgroundResource(R.drawable.button_orange);
                        sendyzm_button.setEnabled(true);
                        // A null model or an empty message falls back to a generic failure text.
                        if (defaultResultModel == null || TextUtils.isEmpty(defaultResultModel.getMessage())) {
                            DefaultToast.shortToast(x.app(), "发送失败");
                        }else{
                            DefaultToast.shortToast(x.app(), defaultResultModel.getMessage());
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                sendyzm_button.setBackgroundResource(R.drawable.button_orange);
                sendyzm_button.setEnabled(true);
                DefaultToast.shortToast(SafeMobileModify.this, "网络错误");
            }
        });
    }

    /**
     * 验证码计时器
     */
    private Runnable setTime = new Runnable() {
        public void run() {
            sendyzm_button.setText(count + "s重新获取");
            sendyzm_button.setBackgroundResource(R.drawable.button_gray);
            count--;
            if (count == 0) {
                sendyzm_button.setText("获取验证码");
                sendyzm_button.setBackgroundResource(R.drawable.button_orange);
                sendyzm_button.setEnabled(true);
            } else {
                sendyzm_button.postDelayed(setTime, 1000);
            }
        }
    };

    /**
     * 验证输入验证码，修改手机号
     */
    private void modifyPhone() {
        // Flags 8 and 11 share one endpoint and also send version 2. Flag 10 posts
        // "contacterMobile", and flag 102 posts "contacterMobile2" to the general user-info
        // endpoint.
        if (MyInfoActivity.INTENT_FLAG ==8||MyInfoActivity.INTENT_FLAG==11) {
            modifUserInfo=MyString.APP_SERVER_PATH + "login/modifySafeMobile.htm";
            map.clear();
            map.put("safeMobile", input_mobie.getText().toString());
            map.put("validateCode", input_yzm.getText().toString());
            map.put("uuid", User.uuid);
            map.put("version", 2);
        }else if(MyInfoActivity.INTENT_FLAG ==10){
            modifUserInfo=MyString.APP_SERVER_PATH + "login/updateContacterMobile.htm";
            map.clear();
            map.put("contacterMobile", input_mobie.getText().toString());
            map.put("validateCode", input_yzm.getText().toString());
            map.put("uuid", User.uuid);
        }else if(MyInfoActivity.INTENT_FLAG ==102){
            modifUserInfo=MyString.APP_SERVER_PATH + "login/updateUserInfo.htm";
            map.clear();
            map.put("contacterMobile2", input_mobie.getText().toString());
            map.put("validateCode", input_yzm.getText().toString());
            map.put("uuid", User.uuid);
        }
        // Shows the loading view and greys out the commit button while the request is in flight.
        loading_view.setVisibility(View.VISIBLE);
        commit_btn.setEnabled(false);
        commit_btn.setBackgroundResource(R.drawable.button_gray);
        XUtilsHttp.Post(modifUserInfo, map, new XutilsCallBack<String>() {
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The commit button and loading view are restored before the result is checked, so
                // the user can retry after a wrong code.
                commit_btn.setEnabled(true);
                commit_btn.setBackgroundResource(R.drawable.button_orange);
                loading_view.setVisibility(View.GONE);
                if (result.indexOf("sessionId参数")>=0) {
                    toIntent();
                }
                // Success is detected by "true" appearing after the first character of the raw
                // response. Anything else is reported as a wrong code.
                if (result.indexOf("true")>0) {
                    DefaultToast.shortToast(SafeMobileModify.this, "修改成功");
                    commit_btn.setEnabled(true);
                    // Handing over to message 4 lets the handler pick the flag-specific extra key,
                    // broadcast it and finish.
                    mHandler.sendEmptyMessage(4);
                } else {
                    DefaultToast.shortToast(SafeMobileModify.this, "验证码错误");
                    commit_btn.setEnabled(true);
                }
            }
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToast(SafeMobileModify.this, "网络错误");
                loading_view.setVisibility(View.GONE);
                commit_btn.setEnabled(true);
                commit_btn.setBackgroundResource(R.drawable.button_orange);
                // After a network error the screen closes on its own after one second, once the
                // toast has been shown.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        finish();
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                }, 1000);
            }
        });
    }

    private void next() {
    }

    private void registerReceivers() {
        // Registered at runtime on this activity, so SMS broadcasts are received only between
        // onCreate and onDestroy.
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(Integer.MAX_VALUE);
        smsReceiver =new  BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                // Each entry in "pdus" is the raw byte form of one SMS part, and each is decoded
                // separately.
                final Object[] pdus = (Object[]) intent.getExtras().get("pdus");
                for (final Object object : pdus) {
                    final SmsMessage message = SmsMessage.createFromPdu((byte[]) object);
                    final String messageBody = message.getMessageBody();
                    // A part is used only if it has a sender address and its body contains a fixed
                    // marker text. Other messages are ignored.
                    if (!(TextUtils.isEmpty(message.getOriginatingAddress()) || !messageBody.contains("义乌购"))) {
                        final String patternCode = patternCode(messageBody);
                        if (!TextUtils.isEmpty(patternCode)) {
                            // If several parts hold codes, each one posts message 1. The handler
                            // reads strContent when it runs, so the last code stored wins.
                            strContent=patternCode;
                            Message message2 = mHandler.obtainMessage();
                            message2.what = 1;
                            mHandler.sendMessage(message2);
                        }
                    }
                }
            }
        };
        registerReceiver(smsReceiver, filter);//广播接收器接收验证码短信
    }

    /**
     * Returns the first six-digit group in the text, or null for empty text or no match. The
     * pattern is compiled again on each call.
     */
    private String patternCode(final String patternContent) {
        if (TextUtils.isEmpty(patternContent)) {
            return null;
        }
        final Pattern pattern = Pattern.compile(patternCoder);
        final Matcher matcher = pattern.matcher(patternContent);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    private void toIntent() {
        // After one second it shows a login prompt and opens LoginActivity on top. This screen is
        // not finished.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                DefaultToast.shortToast(x.app(), "请先登录");
                Intent intent=new Intent(SafeMobileModify.this, LoginActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in registerReceivers, so the SMS receiver does not outlive
        // the activity.
        unregisterReceiver(smsReceiver);
    }
}
