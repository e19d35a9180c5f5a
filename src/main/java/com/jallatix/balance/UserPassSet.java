/*
 * Runs the screen where a user sets a six-digit payment password, confirmed by an SMS code,
 * together with two permission switches. onCreate binds the form and wires two buttons. The code
 * button starts a 60-tick countdown on the shared count field and asks for a code. The submit
 * button checks the form and calls updataDataNew. onResume checks the bound mobile each time the
 * screen returns, blocking the code button and prompting when no number is usable, and fills the
 * locked phone field. A server code of 0 counts as success and leads through a dialog to
 * BuyerBalance.
 */
package com.jallatix.balance;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.HideKeyUtil;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 安全密码设置页面
 */
public class UserPassSet extends BaseActivity {

    EditText set_user_pass_input_phone;
    EditText set_user_pass_input_pass;
    EditText set_user_pass_input_pass1;
    EditText set_user_pass_input_code;

    Button set_user_pass_btn;
    Button set_user_pass_getCode;

    LinearLayout set_user_pass_loading;

    private boolean isPay;
    private boolean isShop;

    /**
     * Seconds left on the code button, shared by its click handler and setTime.
     */
    int count;
    private Switch yueSwitch;// 余额开关
    private Switch orderSwitch;// 修改订单


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_user_pass_layout);

        set_user_pass_input_phone= (EditText) findViewById(R.id.set_user_pass_input_phone);
        set_user_pass_input_pass= (EditText) findViewById(R.id.set_user_pass_input_pass);
        set_user_pass_input_pass1= (EditText) findViewById(R.id.set_user_pass_input_pass1);
        set_user_pass_input_code= (EditText) findViewById(R.id.set_user_pass_input_code);

        isPay = getIntent().getBooleanExtra("isPay", false);

        // When the isShop extra is true the title becomes 设置安全密码; otherwise the layout's own title
        // stays.
        isShop = getIntent().getBooleanExtra("isShop", false);


        TextView top_nav1_title= (TextView) findViewById(R.id.top_nav1_title);
        if(isShop){
            top_nav1_title.setText("设置安全密码");
        }

        set_user_pass_loading= (LinearLayout) findViewById(R.id.set_user_pass_loading);
        // The phone field stays locked, and onResume rather than onCreate fills it, so it is
        // refreshed each time the screen comes back.
        set_user_pass_input_phone.setEnabled(false);


        set_user_pass_btn= (Button) findViewById(R.id.set_user_pass_btn);
        set_user_pass_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Stops at the first failing check: empty password, a length other than six (so
                // "12345" and "1234567" both fail), empty confirmation, mismatch, then a trimmed
                // code whose length is not six. Only when all pass is the request sent.
                if(set_user_pass_input_pass.getText().toString().length()==0){

                    DefaultToast.shortToast(UserPassSet.this,"请输入密码");

                }else if (set_user_pass_input_pass.getText().toString().length()!=6){

                    DefaultToast.shortToast(UserPassSet.this,"请设置六位密码");

                }else if (set_user_pass_input_pass1.getText().toString().length()==0) {

                    DefaultToast.shortToast(UserPassSet.this,"请确认您的密码");

                }else if(!set_user_pass_input_pass1.getText().toString().equals(set_user_pass_input_pass.getText().toString())){

                    DefaultToast.shortToast(UserPassSet.this,"两次密码输入不一致");

                }else if(set_user_pass_input_code.getText().toString().trim().length()!=6) {

                    DefaultToast.shortToast(UserPassSet.this,"请正确输入验证码");
                }else{
                    updataDataNew();

                }

            }
        });

        set_user_pass_getCode= (Button) findViewById(R.id.set_user_pass_getCode);
        set_user_pass_getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling first keeps a second tap from resetting count and starting a second
                // chain of ticks.
                set_user_pass_getCode.setEnabled(false);
                count=60;
                set_user_pass_getCode.post(setTime);
                sendRequest(set_user_pass_input_phone.getText().toString().trim());

            }
        });
        // 监听点击事件 点击软键盘外 软键盘消失
        HideKeyUtil.init(this);
        // The switches are read only inside updataDataNew, so their state at the moment of
        // submitting is what gets sent.
        yueSwitch = (Switch) findViewById(R.id.yue_switch);
        orderSwitch = (Switch) findViewById(R.id.order_switch);
    }

    /**
     * Same countdown as before: the label reads 60s down to 1s, the tick that drops count to 0
     * restores it, and the button is enabled again about 59 seconds after the tap.
     */
    private Runnable setTime=new Runnable() {
        @Override
        public void run() {
            set_user_pass_getCode.setText(count + "s重新获取");
            count--;
            if(count==0){

                set_user_pass_getCode.setText("获取验证码");
                set_user_pass_getCode.setEnabled(true);

            }else{

                set_user_pass_getCode.postDelayed(setTime, 1000);

            }
        }
    };


    /**
     * Shows the overlay, builds the request from the form and both switches, and posts it to a
     * fixed absolute URL rather than one built from MyString.APP_SERVER_PATH.
     */
    private void updataDataNew() {

        set_user_pass_loading.setVisibility(View.VISIBLE);

        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("newPwd", set_user_pass_input_pass.getText().toString().trim());
        // checkPwd also takes the first field; the click handler has already required both fields
        // to match before this runs.
        map.put("checkPwd", set_user_pass_input_pass.getText().toString().trim());
        // Each switch becomes "1" when checked and "0" otherwise: orderSwitch feeds refundAuth and
        // yueSwitch feeds withdrawAuth.
        String isok = orderSwitch.isChecked() ? "1" : "0";
        String str = yueSwitch.isChecked() ? "1" : "0";
        map.put("refundAuth", isok);
        map.put("withdrawAuth", str);
        map.put("validateCode", set_user_pass_input_code.getText().toString().trim());


        XUtilsHttp.Post("https://account.tradeportal.example/wireless/secure_pwd/insert.html", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                set_user_pass_loading.setVisibility(View.GONE);

                try {

                    DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                    // Code 0 means success; any other code shows the server's message in a long
                    // toast. Any exception here, from a body fastjson can't map or from a null
                    // bean, ends in the generic failure toast.
                    if (resultBean.getCode() == 0) {
                        // Sets the static BuyerBalance.is_load to true before the dialog opens.
                        BuyerBalance.is_load = true;
                        createDialog();
                    } else {
                        DefaultToast.longToast(UserPassSet.this, resultBean.getMessage());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(UserPassSet.this, "设置失败,请重试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Hiding the overlay on failure leaves the form usable for another attempt.
                if (set_user_pass_loading != null) {

                    set_user_pass_loading.setVisibility(View.GONE);
                }

            }
        });
    }

    private void updataDataJiu() {

        set_user_pass_loading.setVisibility(View.VISIBLE);

        //请求接口设置安全密码
        String url=MyString.APP_SERVER_PATH+"login/account/paypassword.htm";

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uuid", User.uuid);
        map.put("newpwd",set_user_pass_input_pass.getText().toString().trim());
        map.put("oldpwd","");
        map.put("validateCode",set_user_pass_input_code.getText().toString().trim());
        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {

                set_user_pass_loading.setVisibility(View.GONE);

                try {

                    JSONObject json=new JSONObject(result);
                    if(json.getString("pwdE").equals("SUCCESS")){

                        if(isPay){

                            createPayDialog();

                        }else{

                            createDialog();
                        }

                    }else{

                        DefaultToast.shortToast(UserPassSet.this,"设置失败,请重试");

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(UserPassSet.this,"设置失败,请重试");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not once. With a mobile that is not 11 characters and a false
        // mobileStatus, the code button is disabled and the binding prompt opens; if either check
        // passes, both steps are skipped.
        if (User.mobile.length()!=11&&!User.mobileStatus){

            set_user_pass_getCode.setEnabled(false);
            createMobileDialog();

        }

        // replace strips every "null" substring, so a stored value of "null" shows as an empty
        // field instead of the literal word.
        set_user_pass_input_phone.setText(User.mobile.replace("null",""));



    }




    /**
     * Success dialog for updataDataNew; its button opens BuyerBalance, finishes this activity and
     * applies the left-push transition.
     */
    private void createDialog() {

        new AlertDialog.Builder(UserPassSet.this).
                setMessage("保存设置成功")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent=new Intent(UserPassSet.this,BuyerBalance.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);


                    }
                })
                .show();


    }


    private void createPayDialog() {

        final Dialog pdialog = new Dialog(this,R.style.dialog);
        View view = View.inflate(this, R.layout.pass_set_succ_layout, null);
        pdialog.setContentView(view);
        pdialog.setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams params = pdialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        pdialog.getWindow().setAttributes(params);

        TextView pass_set_succ_content= (TextView) view.findViewById(R.id.pass_set_succ_content);
        pass_set_succ_content.setText("设置安全密码成功,继续");

        Button pass_set_succ_btn= (Button) view.findViewById(R.id.pass_set_succ_btn);
        pass_set_succ_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //设置返回
                pdialog.dismiss();
                Intent intent=new Intent();
                setResult(111112, intent);
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }
        });

        pdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                //设置返回
                pdialog.dismiss();
                Intent intent=new Intent();
                setResult(111112, intent);
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        pdialog.show();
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

    private void sendRequest(String mobile) {

        // Only uuid goes into the request. Code 0 gives a success toast, any other code shows the
        // server's message, and a parse failure or network error gives a failure toast. Toasts use
        // x.app() as their context rather than this activity.
        final String url= "https://account.tradeportal.example/wireless/secure_pwd/sendValidateCode.html";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                    if (resultBean.getCode() == 0) {
                        DefaultToast.shortToastImage(x.app(), "发送成功 ", 1);
                    } else {
                        DefaultToast.shortToastImage(x.app(), resultBean.getMessage(), 0);
                    }
                } catch (Exception e) {
                    DefaultToast.shortToastImage(x.app(), "发送验证码失败 ", 0);
                    e.printStackTrace();
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.showSeverErrorToast(x.app());
            }

        });


    }

    /**
     * 未绑定手机号码,弹出alter提示框
     */
    public void createMobileDialog() {

        // Touching outside cancels the dialog, which runs the cancel listener below and closes the
        // screen just as the cancel button does. Only the confirm button keeps the screen open,
        // with the code button still disabled from onResume.
        final Dialog Mobileialog = new Dialog(UserPassSet.this, R.style.dialog);
        View view = View.inflate(UserPassSet.this, R.layout.alterdialog_layout, null);
        Mobileialog.setContentView(view);
        Mobileialog.setCanceledOnTouchOutside(true);

        Button alterDialog_cancelButton = (Button) view
                .findViewById(R.id.alterDialog_cancelButton);
        Button alterDialog_sureButton = (Button) view
                .findViewById(R.id.alterDialog_sureButton);
        TextView dialogMessage_title = (TextView) view
                .findViewById(R.id.alter_dialog_title);
        TextView dialogMessage = (TextView) view
                .findViewById(R.id.alter_dialog_content);

        dialogMessage_title.setText("提示");
        dialogMessage.setText("您没有绑定手机号码，请先绑定手机号码");
        alterDialog_cancelButton.setText("取消");
        alterDialog_cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss does not fire the cancel listener, so goback runs only once on this
                // path.
                Mobileialog.dismiss();
                //取消原来的样子
                goback(null);

            }
        });

        alterDialog_sureButton.setText("确定");
        alterDialog_sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mobileialog.dismiss();

                DefaultToast.shortToast(x.app(), "请联系客服设置安全手机");

            }
        });

        Mobileialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                //取消原来的样子
                Mobileialog.dismiss();
                goback(null);

            }
        });
        Mobileialog.show();

    }
}
