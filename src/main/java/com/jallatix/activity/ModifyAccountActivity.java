/*
 * Lets a logged-in user change their login account name through three stages, with the submit
 * button's label acting as the state: the current-account view, the new-account form with an SMS
 * code, and the success view. The title string records whether the form is open, so back
 * navigation can close the form instead of leaving the screen. getYZM asks the server to text a
 * code for User.uuid and runs a 60-second countdown on the get-code link. modifyAccount posts the
 * new name, the code and User.uuid; on success it shows the success view and renames the stored
 * login in preferences and in the local person.xml list.
 */
package com.jallatix.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.chat.BaseActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.services.PersonService;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.FileUtil;
import com.jallatix.utils.MyString;
import com.jallatix.utils.Person;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * 修改登录账号
 */
public class ModifyAccountActivity extends BaseActivity implements View.OnClickListener{
    private TextView top_nav1_title,tv_get_code,tv_account,tv_time,tv_time_text,tv_phone;
    private EditText et_new_account,et_code;
    private ImageButton top_nav1_back;
    private ImageView iv_delete;
    private Button btn_submit;
    /**
     * Title text doubles as state: it holds the edit-form title only while the new-account form is
     * shown, and goBack reads it to choose between closing the form and finishing.
     */
    private String title;
    private LinearLayout ll_new_account,ll_success,ll_account;
    /**
     * Bound phone from the intent; it must be 5 to 15 characters long before the edit form can
     * open.
     */
    private String phone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_account);
        tv_account = (TextView) findViewById(R.id.tv_account);
        top_nav1_title = (TextView) findViewById(R.id.top_nav1_title);
        title = "登录账号";
        top_nav1_title.setText(title);
        // The current account is shown as passed in, and a missing extra leaves the view empty.
        tv_account.setText(getIntent().getStringExtra("account"));
        et_new_account = (EditText) findViewById(R.id.et_new_account);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        tv_get_code.setOnClickListener(this);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time_text = (TextView) findViewById(R.id.tv_time_text);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        phone = getIntent().getStringExtra("phone");
        // Masks the phone for display: the first four characters are kept, indexes 4 to 6 become
        // four asterisks, and the rest follows from index 7, e.g. 13812345678 shows as
        // 1381****5678. Numbers of six characters or fewer are not shown.
        if(!TextUtils.isEmpty(phone) && phone.length()>6){
            tv_phone.setText(phone.substring(0,4)+"****"+phone.substring(7));
        }
        ll_account = (LinearLayout) findViewById(R.id.ll_account);
        ll_new_account = (LinearLayout) findViewById(R.id.ll_new_account);
        ll_success = (LinearLayout) findViewById(R.id.ll_success);
        top_nav1_back = (ImageButton) findViewById(R.id.top_nav1_back);
        top_nav1_back.setOnClickListener(this);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(this);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        et_new_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the new-account field has text.
                if(TextUtils.isEmpty(et_new_account.getText().toString())){
                    iv_delete.setVisibility(View.GONE);
                }else{
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onBackPressed(){
        goBack();
    }

    /**
     * Back handling follows the state. On the success view it opens the main index screen and
     * finishes; from the account view it finishes; from the edit form it returns to the account
     * view and restores the button label.
     */
    private void goBack() {
        if(TextUtils.equals(btn_submit.getText().toString(),"返回首页")){
            Intent intent = new Intent(x.app(),MainIndexActivity.class);
            startActivity(intent);
            this.finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            // Returning here keeps the title checks below from also running after the activity is
            // finished.
            return;
        }
        if(TextUtils.equals(title,"登录账号")){
            this.finish();
        }
        if(TextUtils.equals(title,"修改登录账号")){
            title = "登录账号";
            top_nav1_title.setText(title);
            ll_account.setVisibility(View.VISIBLE);
            ll_new_account.setVisibility(View.GONE);
            btn_submit.setText("修改登录账号");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_nav1_back:
                goBack();
                break;
            case R.id.iv_delete:
                et_new_account.setText("");
                break;
            case R.id.btn_submit:
                String btn = btn_submit.getText().toString();
                if(TextUtils.equals(btn,"修改登录账号")){
                    // The form opens only when a bound phone of 5 to 15 characters exists, since
                    // the code is sent for that account.
                    if(!TextUtils.isEmpty(phone) && phone.length()<=15 && phone.length()>=5){
                        title = "修改登录账号";
                        top_nav1_title.setText(title);
                        btn_submit.setText("完成");
                        ll_account.setVisibility(View.GONE);
                        ll_new_account.setVisibility(View.VISIBLE);
                    }else{
                        DefaultToast.shortToast(x.app(),"请绑定正确安全手机！");
                    }
                }else if(TextUtils.equals(btn,"完成")){
                    if(TextUtils.isEmpty(et_new_account.getText().toString())){
                        DefaultToast.shortToast(x.app(),"请输入新账号");
                        return;
                    }
                    // Only the length (6 to 15 characters) is checked here, not which characters
                    // are used.
                    if(et_new_account.getText().toString().length()<6 || et_new_account.getText().toString().length()>15){
                        DefaultToast.shortToast(x.app(),"账号限6-15位数字或字母");
                        return;
                    }
                    if(TextUtils.isEmpty(et_code.getText().toString())){
                        DefaultToast.shortToast(x.app(),"请输入验证码");
                        return;
                    }
                    // Blocks repeat taps for 1,000 ms; the button comes back after that whether or
                    // not the request has finished.
                    btn_submit.setEnabled(false);
                    btn_submit.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(btn_submit!=null){
                                btn_submit.setEnabled(true);
                            }
                        }
                    },1000);
                    modifyAccount();
                }else if(TextUtils.equals(btn,"返回首页")){
                    goBack();
                }
                break;
            case R.id.tv_get_code:
                getYZM();
                break;
            default:
                break;
        }
    }

    //更改登录id
    private void changeLoginId(String newUserName){
        // Keeps local login records in step with the new name: the stored loginUserName and the
        // matching person.xml entry are both renamed.
        SharedPreferences sp = getSharedPreferences("jallatix.xml",MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String oldUserName = sp.getString("loginUserName", "");
        // If the new name equals the stored one, nothing is read or written.
        if(TextUtils.equals(oldUserName,newUserName)){
            return;
        }
        // The preference edit is staged here but only applied at the end, after person.xml has
        // been written.
        editor.putString("loginUserName", newUserName);    //把获取的数据保存到配置文件中去
        List<Person> persons = new ArrayList<Person>();
        try{
            String absolutePath = MyString.APP_ROOT_PATH + "/person.xml";
            File file = new File(absolutePath);
            // Creates the file if it is absent so the read works on first use; if the read throws,
            // persons stays an empty list.
            FileUtil.createNewFile(file);
            InputStream is = new FileInputStream(absolutePath);
            persons = PersonService.getPersons(is);
        }catch(Exception e){
            e.printStackTrace();
        }
        // Only the first person whose name matches the old login is renamed; a person with a null
        // name throws inside the try and is skipped.
        for(int i=0;i<persons.size();i++){
            Person person = persons.get(i);
            try {
                if (person.getName().equals(oldUserName)) {
                    person.setName(newUserName);
                    break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        try{
            // The whole list, renamed or not, is written back over person.xml.
            File file = new File(MyString.APP_ROOT_PATH + "/person.xml");//保存的文件
            FileOutputStream outputStream = new FileOutputStream(file);
            PersonService.save(persons,outputStream);
        }catch(Exception e){
            e.printStackTrace();
        }
        editor.apply();
    }

    /**
     * 请求修改登录账号
     */
    private void modifyAccount() {
        Map<String,Object> params = new HashMap<String,Object>();
        // Sends the raw field text; the checks in onClick run before this call.
        params.put("newLoginId",et_new_account.getText().toString());
        params.put("idcode",et_code.getText().toString());
        params.put("uuid",User.uuid);
        // The reply is parsed as a DefaultResultBean, and its message is toasted whatever the
        // code; code 0 means success.
        XUtilsHttp.Post("https://work.shopserver.example/nologin/user/changeloginid.htm", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                DefaultResultBean resultBean = JSON.parseObject(response, DefaultResultBean.class);
                DefaultToast.shortToast(x.app(),resultBean.getMessage());
                if(resultBean.getCode()==0){
                    ll_success.setVisibility(View.VISIBLE);
                    ll_account.setVisibility(View.GONE);
                    ll_new_account.setVisibility(View.GONE);
                    btn_submit.setText("返回首页");
                    // Local records are renamed only after the server reports code 0.
                    changeLoginId(et_new_account.getText().toString());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * 请求获取验证码
     */
    private void getYZM() {
        Map<String,Object> params = new HashMap<String,Object>();
        // Only User.uuid is sent; this screen passes no phone number.
        params.put("uuid",User.uuid);
        XUtilsHttp.Post("https://work.shopserver.example/nologin/user/sendsms.htm", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                DefaultResultBean resultBean = JSON.parseObject(response, DefaultResultBean.class);
                DefaultToast.shortToast(x.app(),resultBean.getMessage());
                if(resultBean.getCode()==0){
                    DefaultToast.shortToast(x.app(),"验证码已发送到您的手机");
                    // Each successful request starts a new 60-second timer. It hides the get-code
                    // link and shows the remaining seconds (37,400 ms left shows 37S), then brings
                    // the link back in onFinish.
                    new CountDownTimer(1000 * 60, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            tv_time.setVisibility(View.VISIBLE);
                            tv_time_text.setVisibility(View.VISIBLE);
                            tv_get_code.setVisibility(View.GONE);
                            tv_time.setText(millisUntilFinished / 1000 + "S");
                        }

                        @Override
                        public void onFinish() {
                            tv_time.setVisibility(View.GONE);
                            tv_time_text.setVisibility(View.GONE);
                            tv_get_code.setVisibility(View.VISIBLE);
                        }
                    }.start();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On a failed request the get-code link stays visible, so the user can ask again.
                DefaultToast.shortToast(x.app(),"验证码发送失败");
            }
        });
    }
}
