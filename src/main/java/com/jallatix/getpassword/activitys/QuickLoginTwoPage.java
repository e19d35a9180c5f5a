/*
 * Second step of a password-free login: it shows the phone number from the launching intent, fills
 * or accepts a six-digit SMS code, and submits it to the server to learn which accounts belong to
 * that number. A resend countdown starts as soon as the screen opens and restarts after each
 * successful resend through getYZM. A dynamically registered SMS receiver and a worker thread
 * never touch views themselves; they post messages to mHandler, where what 1 moves the input field
 * and what 2 writes a received code into it. The server response to sendYzm decides whether
 * QuickLoginCompletePage gets a list of login ids or a single new user's ids.
 */
package com.jallatix.getpassword.activitys;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.activity.MobilePhoneReg;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.models.GetUserListInfoBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.xutils.x;

/**
 * Both HTTP calls reuse the same parameter map, and the countdown state in count is shared by
 * onCreate, getYZM and setTime.
 */
public class QuickLoginTwoPage extends Activity{

    private ImageButton back;
    private TextView title;
    private Button go_zhuce;
    private TextView phone_number;
    private TextView goto_login;
    private EditText input_yzm;
    private Button send_yzm;
    private Handler mHandler;
    private LinearLayout loading_view;
    private String mobie_phone;
    private BroadcastReceiver smsReceiver;
    private IntentFilter filter = new IntentFilter();
    /**
     * Matches exactly six digits that have no digit directly before or after them, so "code
     * 123456." yields 123456 while a seven-digit run such as 1234567 yields nothing.
     */
    private  String patternCoder = "(?<!\\d)\\d{" + 6 + "}(?!\\d)";
    /**
     * Holds the code last pulled from an SMS; the receiver writes it before sending message 2, and
     * the handler reads it.
     */
    private String strContent;
    private Button next_step;
    /**
     * Cleared at the start of each request so that the resend call does not carry validateCode or
     * appid left over from an earlier submit.
     */
    private Map<String, Object> map = new HashMap<String, Object>();
    private ArrayList<String> loginIdList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quciklogin_yanzhenma);
        mobie_phone = getIntent().getStringExtra("accout");
        // The receiver may be registered before mHandler exists, because a dynamically registered
        // receiver runs on the main thread and cannot fire until onCreate has returned.
        registerReceivers();
        initView();
        initListener();
        setHandler();
        next();
        // This must run after initView, which assigns send_yzm; it repeats the steps of a
        // successful resend so the countdown runs from the moment the screen opens.
        send_yzm.setEnabled(false);
        send_yzm.setBackgroundResource(R.drawable.button_gray);
        count = 60;
        send_yzm.removeCallbacks(setTime);
        send_yzm.post(setTime);
    }

    private void next() {

    }

    private void initView(){
        Button search = (Button)findViewById(R.id.top_nav1_search);
        search.setVisibility(View.GONE);
        phone_number = (TextView)findViewById(R.id.phone_number);
        phone_number.setText(mobie_phone);
        back = (ImageButton)findViewById(R.id.top_nav1_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The right-slide animation is set before finishing, matching onBackPressed.
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
                finish();
            }
        });

        title = (TextView)findViewById(R.id.top_nav1_title);
        title.setText("无密码快捷登录");
        go_zhuce = (Button)findViewById(R.id.top_nav1_zhongchou);
        go_zhuce.setText("去注册");
        go_zhuce.setVisibility(View.VISIBLE);
        go_zhuce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuickLoginTwoPage.this, MobilePhoneReg.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                // Finishing here drops the code step from the back stack, so Back from
                // registration does not return to this screen.
                finish();
            }
        });
        goto_login = (TextView)findViewById(R.id.goto_login);
        goto_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike registration, this does not finish, so this screen stays beneath the
                // login page.
                Intent intent = new Intent(QuickLoginTwoPage.this, LoginActivity.class);
                intent.putExtra("isKLogin", true);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });
        send_yzm = (Button)findViewById(R.id.sendyzm_button);
        send_yzm.setText("重新获取");
        send_yzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getYZM();
            }
        });
        input_yzm = (EditText)findViewById(R.id.input_yzm);
        input_yzm.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // If the text grows beyond six characters, a toast is shown, the character just
                // before the cursor is removed, and the text and cursor are written back; the
                // nested setText call re-enters this watcher with a shorter text.
                editStart = input_yzm.getSelectionStart();
                editEnd = input_yzm.getSelectionEnd();
                if(temp.length()>6){
                    DefaultToast.shortToast(QuickLoginTwoPage.this, "您的输入有误，请重新输入");
                    s.delete(editStart-1,editEnd);
                    int mTmpEditStart = editStart;
                    input_yzm.setText(s);
                    input_yzm.setSelection(mTmpEditStart);
                }
            }
        });
        next_step = (Button)findViewById(R.id.next_step);
        next_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(input_yzm.getText().toString().equals("")){
                    // shake the input field to draw attention to it
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Nine messages 50 ms apart carry i = 0 to 8; the handler alternates
                            // the left padding, and because the last index 8 is even, the field
                            // ends at its normal padding of 16.
                            for (int i = 0; i < 9; i++) {
                                try{
                                    Thread.sleep(50);
                                    // Views can only be changed on the main thread, so each step
                                    // goes through mHandler rather than touching input_yzm here.
                                    Message message = mHandler.obtainMessage();
                                    message.what = 1;
                                    message.obj = i;
                                    mHandler.sendMessage(message);
                                }catch (Exception e){
                                    break;
                                }
                            }
                        }
                    }).start();
                    DefaultToast.shortToast(QuickLoginTwoPage.this,"请输入验证码");
                }else{
                    sendYzm();
                }


            }
        });
        loading_view = (LinearLayout)findViewById(R.id.loading_view);
    }

    private void registerReceivers(){
        // 注册广播
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Requests the highest priority so that, for ordered delivery, this receiver is ranked
        // ahead of lower-priority ones.
        filter.setPriority(Integer.MAX_VALUE);
        smsReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Object[] pdus = (Object[]) intent.getExtras().get("pdus");
                for (Object pdu : pdus) {
                    SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdu);
                    String smsBody = smsMessage.getMessageBody();
                    // Only messages that have a sender address and whose body contains a fixed
                    // marker text are searched for a code; others are ignored.
                    if (!TextUtils.isEmpty(smsMessage.getOriginatingAddress()) && smsBody.contains("义乌购")){
                        String code = patternCode(smsBody);
                        // If several PDUs match, the last one wins, because each overwrites
                        // strContent before sending its own message 2.
                        if (!TextUtils.isEmpty(code)){
                            strContent = code;
                            Message message = mHandler.obtainMessage();
                            message.what = 2;
                            mHandler.sendMessage(message);
                        }
                    }
                }
            }
        };
        registerReceiver(smsReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call made in onCreate; without it the receiver would
        // outlive the activity.
        unregisterReceiver(smsReceiver);
    }

    private void setHandler() {
        // The no-argument Handler binds to the looper of the thread that creates it, which is the
        // main thread because onCreate calls this.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        input_yzm.requestFocus();
                        int i = Integer.valueOf(msg.obj.toString());
                        if (i % 2 == 0) {
                            input_yzm.setPadding(16, 10, 16, 17);
                        } else {
                            input_yzm.setPadding(40, 10, 16, 17);
                        }
                        break;
                    case 2:
                        // Setting the text fires the length watcher, and a six-digit code passes
                        // its limit.
                        input_yzm.setText(strContent);
                        break;
                    default:
                        break;
                }
            }

        };
    }

    private void initListener(){

    }

    /**
     * Seconds remaining on the resend countdown; it is set to 60 before each start.
     */
    private int count;
    private Runnable setTime = new Runnable(){
        @Override
        public void run() {
            // Each tick shows count and then decrements it. From 60, the labels run 60s to 1s one
            // second apart, and on the tick that shows 1s the count reaches 0, so the same run
            // replaces the label and re-enables the button, about 59 s after the start.
            send_yzm.setText(count + "s重新获取");
            count--;
            if(count==0){
                send_yzm.setText("重新获取");
                send_yzm.setEnabled(true);
                send_yzm.setBackgroundResource(R.drawable.button_orange);
            }else{
                // Re-posting from inside the runnable keeps a single chain alive; callers call
                // removeCallbacks first so that two chains never run and double the speed.
                send_yzm.postDelayed(setTime,1000);
            }
        }
    };

    private void getYZM(){
        String url = MyString.APP_SERVER_PATH + "public/sms/sendSMS.htm";
        map.clear();
        map.put("mobile", mobie_phone);
        // The button stays disabled while the request is in flight, and each callback decides
        // whether to enable it again.
        loading_view.setVisibility(View.VISIBLE);
        send_yzm.setEnabled(false);
        send_yzm.setBackgroundResource(R.drawable.button_gray);
        XUtilsHttp.Get(url,map,new XutilsCallBack<String>(){
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                loading_view.setVisibility(View.GONE);
                Logger.getLogger(getClass()).d("code result=%s", s);
                // Success is judged by finding "true" after the first character of the raw
                // response; for example, {"flag":true} gives index 8.
                int i = s.indexOf("true");
                if (i > 0) {
                    DefaultToast.shortToast(QuickLoginTwoPage.this, "发送成功");
                    send_yzm.setEnabled(false);
                    send_yzm.setBackgroundResource(R.drawable.button_gray);
                    count = 60;
                    send_yzm.removeCallbacks(setTime);
                    send_yzm.post(setTime);
                }else {
                    send_yzm.setEnabled(true);
                    send_yzm.setBackgroundResource(R.drawable.button_orange);
                    try {
                        // A failed reply re-enables resend at once; the server's info text is
                        // shown if present, and an unparsable body shows the generic failure
                        // toast.
                        JSONObject object = new JSONObject(s);
                        if (object.has("info")){
                            DefaultToast.shortToast(x.app(), object.getString("info"));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        DefaultToast.shortToast(x.app(), "发送失败");
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                loading_view.setVisibility(View.GONE);
                DefaultToast.shortToast(QuickLoginTwoPage.this, "发送失败");
                send_yzm.setEnabled(true);
                send_yzm.setBackgroundResource(R.drawable.button_orange);
            }
        });

    }

    private void sendYzm(){
        String url = MyString.APP_SERVER_PATH + "public/sms/getuserinfo.htm";
        map.clear();
        map.put("mobile", mobie_phone);
        map.put("validateCode",input_yzm.getText().toString());
        map.put("appid", "2");
        // Disabling next_step blocks repeat submits until one of the callbacks re-enables it.
        next_step.setEnabled(false);
        next_step.setBackgroundResource(R.drawable.button_gray);
        loading_view.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                loading_view.setVisibility(View.GONE);
                next_step.setEnabled(true);
                next_step.setBackgroundResource(R.drawable.button_orange);
                // The outcome depends on the bean: flag true for an existing user forwards every
                // login id, flag true for a new user forwards the first entry's userId and
                // loginId, and flag false reports a wrong code.
                GetUserListInfoBean userListInfoBean = JSON.parseObject(s, GetUserListInfoBean.class);
                if (userListInfoBean.isFlag() && !userListInfoBean.isNewUser()){
                    // Cleared first so that a repeated submit does not append duplicates to the
                    // list sent to the next page.
                    loginIdList.clear();
                    for (int i = 0; i < userListInfoBean.getUserList().size(); i++) {
                        loginIdList.add(userListInfoBean.getUserList().get(i).getLoginId());
                    }
                    Intent intent = new Intent(QuickLoginTwoPage.this, QuickLoginCompletePage.class);
                    intent.putExtra("loginIdList", loginIdList);
                    intent.putExtra("isNewUser", false);
                    // The code the user entered goes along to the next page together with the
                    // account data.
                    intent.putExtra("validateCode", input_yzm.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                    finish();
                }else if (userListInfoBean.isFlag() && userListInfoBean.isNewUser()){
                    Intent intent = new Intent(QuickLoginTwoPage.this,QuickLoginCompletePage.class);
                    // For a new user only the first list entry is used.
                    intent.putExtra("userId",userListInfoBean.getUserList().get(0).getUserId());
                    intent.putExtra("loginId",userListInfoBean.getUserList().get(0).getLoginId());
                    intent.putExtra("validateCode", input_yzm.getText().toString());
                    intent.putExtra("isNewUser", true);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                    finish();
                }else if (!userListInfoBean.isFlag()){
                    DefaultToast.shortToast(QuickLoginTwoPage.this, "验证码错误");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                loading_view.setVisibility(View.GONE);
                DefaultToast.shortToast(QuickLoginTwoPage.this, "网络错误");
                next_step.setEnabled(true);
                next_step.setBackgroundResource(R.drawable.button_orange);
            }
        });

    }

    /**
     * Returns the first six-digit run in the text, or null when the text is empty or has no such
     * run.
     */
    private String patternCode(String patternContent) {
        if (TextUtils.isEmpty(patternContent)) {
            return null;
        }
        Pattern p = Pattern.compile(patternCoder);
        Matcher matcher = p.matcher(patternContent);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    private void toIntent(){
        // Opens QuickLoginCompletePage one second later with no extras, and without finishing this
        // screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(QuickLoginTwoPage.this, QuickLoginCompletePage.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }, 1000);
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen with the same right-slide animation as the top back button.
        finish();
        overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);
        super.onBackPressed();
    }
}
