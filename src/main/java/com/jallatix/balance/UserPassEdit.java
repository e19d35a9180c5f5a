/*
 * Changes the user's payment password. The button checks the fields in order (original password,
 * new password, confirmation) and shows a toast for the first empty one, or when the new password
 * and its confirmation differ. Only when all checks pass does it post the old and new passwords,
 * the session uuid and a device number, showing a loading layout meanwhile. A reply whose pwdE is
 * "SUCCESS" shows a dialog whose button opens BuyerBalance and closes this screen; other replies
 * show a retry toast.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class UserPassEdit extends BaseActivity {
    EditText edit_user_pass_input_pass;
    EditText edit_user_pass_input_pass1;
    EditText edit_user_pass_input_src;
    Button edit_user_pass_btn;
    LinearLayout edit_user_pass_loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_user_pass_layout);
        edit_user_pass_input_pass= (EditText) findViewById(R.id.edit_user_pass_dest1);
        edit_user_pass_input_pass1= (EditText) findViewById(R.id.edit_user_pass_dest2);
        edit_user_pass_input_src= (EditText) findViewById(R.id.edit_user_pass_src);
        edit_user_pass_loading= (LinearLayout) findViewById(R.id.edit_user_pass_loading);
        edit_user_pass_btn= (Button) findViewById(R.id.edit_user_pass_btn);
        edit_user_pass_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked here: a field holding only spaces passes, and the
                // request later sends it trimmed.
                if(edit_user_pass_input_src.getText().toString().length()==0){
                    DefaultToast.shortToast(UserPassEdit.this,"请输入原始密码");
                }else if(edit_user_pass_input_pass.getText().toString().length()==0){
                    DefaultToast.shortToast(UserPassEdit.this,"请输入密码");
                }else if(edit_user_pass_input_pass1.getText().toString().length()==0){
                    DefaultToast.shortToast(UserPassEdit.this,"请确认您的密码");
                }else if(!edit_user_pass_input_pass.getText().toString().equals(edit_user_pass_input_pass1.getText().toString())){
                    DefaultToast.shortToast(UserPassEdit.this,"两次密码输入不一致");
                }else{

                    // Hidden again in onSuccess and in onError.
                    edit_user_pass_loading.setVisibility(View.VISIBLE);
                    String url = MyString.APP_SERVER_PATH+"login/account/paypassword.htm";
                    Map<String, Object> para = new HashMap<>();
                    para.put("uuid", User.uuid);
                    para.put("newpwd", edit_user_pass_input_pass.getText().toString().trim());
                    para.put("oldpwd", edit_user_pass_input_src.getText().toString().trim());
                    para.put("validateCode", "");
                    // The device number is the result of SPUtils.get for the key "emei", with
                    // User.userId passed as its third argument.
                    para.put("deviceNo", SPUtils.get(x.app(), "emei", User.userId));
                    XUtilsHttp.Post(url, para, new XutilsCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            edit_user_pass_loading.setVisibility(View.GONE);
                            try {
                                JSONObject object = new JSONObject(result);
                                // Success is read from the pwdE field. A reply without pwdE throws
                                // and lands in the catch below.
                                if (object.getString("pwdE").equals("SUCCESS")) {
                                    // The screen closes only when the dialog's button is pressed.
                                    // That starts a new BuyerBalance and finishes this activity
                                    // with the left-slide animation.
                                    new AlertDialog.Builder(UserPassEdit.this).setMessage("设置安全密码成功").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            Intent intent1 = new Intent(UserPassEdit.this, BuyerBalance.class);
                                            startActivity(intent1);
                                            UserPassEdit.this.finish();
                                            UserPassEdit.this.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                                        }
                                    }).show();
                                }else{
                                    // Any other pwdE value keeps the inputs, so the user can edit
                                    // them and press the button again.
                                    DefaultToast.shortToast(UserPassEdit.this, "设置失败,请重试");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                DefaultToast.shortToast(UserPassEdit.this, "信息有误");
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // The superclass handler runs first, then the loading layout is
                            // hidden; nothing else is shown here.
                            super.onError(ex, isOnCallback);
                            edit_user_pass_loading.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    /**
     * Both exits finish with the right-slide animation pair; onBackPressed then also runs the
     * default back handling.
     */
    @Override
    public void goback(View w) {
        finish();
        overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
        super.onBackPressed();
    }
}
