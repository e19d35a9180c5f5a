/*
 * First step of binding a buyer to a dedicated customer-service staff member. The user types a
 * staff number, toNext rejects a blank entry, and checkNo posts it with User.uuid to the server.
 * The JSON reply is parsed into the nested Info and OperatorBean classes. When the operator has a
 * non-empty yiwugouuserid, the reply is handed to NoKefuCaiGouShangNextActivity and this screen
 * finishes; other outcomes show a toast or the ShowMsgDialog popup. loading_view is shown during
 * the request and hidden on each failure path.
 */
package com.jallatix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

/**
 * 未绑定客服第一步（采购商）
 *
 */

public class NoKefuCaiGouShangActivity extends Activity {

    /**
     * Holds the typed staff number; toNext reads it trimmed.
     */
    EditText input_no;
    /**
     * Overlay shown while the check request is pending.
     */
    LinearLayout loading_view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nokefu_caigoushang);
        TextView title=(TextView)findViewById(R.id.layout_top_title);
        title.setText("专属客服");
        input_no = (EditText) findViewById(R.id.input_no);
        loading_view=(LinearLayout)findViewById(R.id.loading_view);
    }

    /**
     * Click handler that receives the tapped view. Whitespace-only input counts as empty because
     * the text is trimmed before the length test, and the same trimmed value is what gets sent.
     */
    public void toNext(View v) {
        if (input_no.getText().toString().trim().length()==0){
            DefaultToast.shortToast(this,"请输入工号");
        }else{
            checkNo(input_no.getText().toString().trim());
        }
    }

    //验证工号
    private void checkNo(String No) {
        // The request carries the typed number as customerNo and the session uuid from User.uuid.
        String url= MyString.APP_SERVER_PATH+"login/customer/checkCustomerNo.htm";
        Map<String,Object> map = new HashMap<>();
        map.put("customerNo",No);
        map.put("uuid", User.uuid);
        loading_view.setVisibility(View.VISIBLE);
        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // A reply mentioning the sessionId parameter is treated as an expired login and
                // opens LoginActivity with isLogin set to false. There is no return, so the flag
                // check below still runs on the same reply.
                if (result.indexOf("sessionId参数")>=0){
                    Intent intent=new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isLogin",false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                }

                // The test is indexOf > 0 rather than >= 0, which still matches JSON because the
                // opening brace sits at index 0; for {"flag":true,...} the match is at index 2. A
                // reply without flag falls through to the generic retry toast.
                if (result.indexOf("flag")>0){
                    Info info = JSON.parseObject(result, Info.class);
                    // When flag is true the code reads operator directly, so a successful reply is
                    // expected to include it.
                    if (info.isFlag()){
                        // getYiwugouuserid turns both null and the literal text "null" into "", so
                        // either case counts as an unbound account and stops the flow here.
                        if (info.getOperator().getYiwugouuserid().length()==0){
                            loading_view.setVisibility(View.GONE);
                            ShowMsgDialog("该工号未绑定义乌购账号");
                        }else {
                            Intent intent = new Intent(x.app(), NoKefuCaiGouShangNextActivity.class);
                            // Info and OperatorBean implement Serializable, so the whole parsed
                            // reply travels as the "info" extra that the next step reads.
                            intent.putExtra("info", info);
                            startActivity(intent);
                            // This screen finishes, so pressing back in the next step does not
                            // return here.
                            finish();
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    }else{
                        loading_view.setVisibility(View.GONE);
                        // On a false flag, the server's info text is shown as the popup message.
                        ShowMsgDialog(info.getInfo());
                    }
                }else {
                    DefaultToast.shortToast(NoKefuCaiGouShangActivity.this, "验证工号失败，请稍后重试");
                    loading_view.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToast(NoKefuCaiGouShangActivity.this,"验证工号失败，请稍后重试");
                loading_view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Closes with the right-slide animation, matching the back key.
     */
    public void goBack(View view) {
        finish();
        overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Replaces the default exit animation with the right-slide pair after the activity
        // finishes.
        overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
    }

    //显示弹出框
    public void ShowMsgDialog(String content){
        View v= LayoutInflater.from(this).inflate(R.layout.mobile_dialog,null);
        final Dialog mobileShowDialog = new Dialog(this, R.style.Base_Theme_AppCompat_Dialog_Alert);
        mobileShowDialog.setCanceledOnTouchOutside(true);
        mobileShowDialog.setCancelable(true);
        int mScreenWidth = ScreenUtils.getScreenWidth(x.app());
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(mScreenWidth*5/6, LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = mobileShowDialog.getWindow().getAttributes();
        mobileShowDialog.getWindow().setAttributes(lp);
        mobileShowDialog.setContentView(v,layoutParam);
        mobileShowDialog.getWindow().setGravity(Gravity.CENTER);
        TextView title =(TextView) v.findViewById(R.id.alter_dialog_title);
        title.setText("义乌购提醒：");
        TextView messageTv= (TextView) v.findViewById(R.id.alter_dialog_content);
        messageTv.setVisibility(View.VISIBLE);
        messageTv.setText(content);
        Button sureButton = (Button) v.findViewById(R.id.alterDialog_sureButton);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mobileShowDialog.dismiss();
            }
        });
        mobileShowDialog.show();
    }

    /**
     * Mirror of the server's JSON reply, filled in by fastjson through the setters.
     */
    public static class Info implements Serializable{

        private String info;
        private OperatorBean operator;
        private boolean flag;

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public OperatorBean getOperator() {
            return operator;
        }

        public void setOperator(OperatorBean operator) {
            this.operator = operator;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        /**
         * Operator details shown in the next step. Several getters replace null with "" and write
         * it back into the field, so reading a value can change what is stored.
         */
        public static class OperatorBean implements Serializable{

            private String contactTel;
            private int id;
            private String leaderLoginName;
            private String loginName;
            private String realName;
            private String workphoto;
            private String yiwugouuserid;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getLoginName() {
                // Both a real null and the text "null" become "".
                if (loginName==null||loginName.equals("null")){
                    loginName="";
                }
                return loginName;
            }

            public void setLoginName(String loginName) {
                this.loginName = loginName;
            }

            public String getRealName() {
                if (realName==null||realName.equals("null")){
                    realName="";
                }
                return realName;
            }

            public void setRealName(String realName) {
                this.realName = realName;
            }

            public String getContactTel() {
                // Only null is replaced here; the text "null" is returned unchanged. getWorkphoto
                // follows the same rule.
                if (contactTel==null){
                    contactTel="";
                }
                return contactTel;
            }

            public void setContactTel(String contactTel) {
                this.contactTel = contactTel;
            }

            public String getWorkphoto() {
                if (workphoto==null){
                    workphoto="";
                }
                return workphoto;
            }

            public void setWorkphoto(String workphoto) {
                this.workphoto = workphoto;
            }

            /**
             * Returned as stored, with no null replacement.
             */
            public String getLeaderLoginName() {
                return leaderLoginName;
            }

            public void setLeaderLoginName(String leaderLoginName) {
                this.leaderLoginName = leaderLoginName;
            }

            public String getYiwugouuserid() {
                if (yiwugouuserid==null||yiwugouuserid.equals("null")){
                    yiwugouuserid="";
                }
                return yiwugouuserid;
            }

            public void setYiwugouuserid(String yiwugouuserid) {
                this.yiwugouuserid = yiwugouuserid;
            }
        }
    }

}
