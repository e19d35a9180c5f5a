/*
 * Confirmation screen shown after a product is published, displaying the title passed in and
 * offering to go back or publish another product. Every exit path goes through refreshData, which
 * sends a local "edit_product" broadcast before finishing. FabuBtn picks the next publish screen
 * from the type extra. For "weihuo", checkMember first requires membership for users whose
 * userType is "1", then getDeposit checks the deposit before the clearance upload screen opens.
 */
package com.jallatix.newmangment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.balance.BaozhengJinRechargeActivity;
import com.jallatix.balance.models.BalanceBean;
import com.jallatix.clearance.activity.ClearanceUploadProActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.MemberRecharge;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;
import com.jallatix.vip.activity.VipUploadProActivity;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class UploadProSuccActivity extends MBaseActivity {

    /**
     * Holds whichever prompt is currently shown, either the membership dialog or the deposit
     * dialog.
     */
    private AlertDialog vipDialog;
    /**
     * Compared with "vip", "weihuo" and "newType"; any other value, including null, selects the
     * default branches.
     */
    private String type = "";
    /**
     * Deposit read from the balance response; forwarded to the recharge screen when it is too low.
     */
    private long deposit = 0L;
    private String isAudit = "-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_succ);

        String msg = getIntent().getStringExtra("title");
        // Both extras may be null; each comparison puts the constant first, so a missing extra
        // simply falls through to the default behaviour.
        type = getIntent().getStringExtra("type");
        isAudit = getIntent().getStringExtra("isAudit");

        TextView title = (TextView) findViewById(R.id.layout_top_title);
        TextView tv = (TextView) findViewById(R.id.upload_succ_tv);
        TextView tv_audit_title = (TextView) findViewById(R.id.tv_audit_title);

        title.setText(msg);
        tv.setText(msg);

        //尾货清仓发布界面不用显示这个内容
        if("weihuo".equals(type)){
            tv.setVisibility(View.GONE);
        }
        // Only an isAudit of exactly "1" reveals the audit notice.
        if("1".equals(isAudit)){
            tv_audit_title.setVisibility(View.VISIBLE);
        }

        ImageButton closeButton= (ImageButton) findViewById(R.id.layout_top_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
    }

    /**
     * The local broadcast reaches receivers in this process registered for "edit_product"; the
     * screen then closes with a right-slide animation.
     */
    private void refreshData() {
        Intent mIntent = new Intent();
        mIntent.setAction("edit_product");
        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(mIntent);
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
    /**
     * The back key takes the same broadcasting exit as the close button.
     */
    @Override
    public void onBackPressed() {
        refreshData();
    }

    /**
     * Same exit as the close button and the back key.
     */
    public void FanhuiBtn(View view) {
        refreshData();
    }

    public void FabuBtn(View view) {
        // "newType" and every unmatched type open the same UploadProNewActivity screen.
        if("vip".equals(type)){
            startActivity(new Intent(this, VipUploadProActivity.class));
        }else if("weihuo".equals(type)){
            //先让加入VIP，再让交保证金
            checkMember();
        }else if("newType".equals(type)){
            startActivity(new Intent(this, UploadProNewActivity.class));
        }else{
            startActivity(new Intent(this, UploadProNewActivity.class));
        }
        //进入发布界面
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Only a user whose userType is "1" and who is not a member is stopped by the dialog; everyone
     * else goes straight to the deposit check.
     */
    private void checkMember() {
        //判断是否是会员，不是弹框，让开通会员
        if ("1".equals(User.userType) && !User.isMemeber) {
            vipDialog =new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("您当前非义乌购会员，无法发布尾货清仓产品。如有问题，请联系您的专属客服。")
                    .setPositiveButton("立即开通", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(UploadProSuccActivity.this, MemberRecharge.class);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which){
                            dialog.dismiss();
                        }
                    })
                    .create();
            vipDialog.setCanceledOnTouchOutside(false);
            // The dialog cannot be dismissed by back or an outside touch, so the user must choose
            // one of its two buttons.
            vipDialog.setCancelable(false);
            vipDialog.show();
        } else {
            getDeposit();
        }
    }

    /**
     * Fetches the account balance for the current uuid to decide between the deposit prompt and
     * the clearance upload screen.
     */
    private void getDeposit(){
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        initXutils.Get(MyString.APP_SERVER_PATH + "login/accInfo/balance.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // A response mentioning the sessionId parameter is treated as a lost login: the
                // user is sent to LoginActivity and nothing is parsed.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent mIntent = new Intent(x.app(), LoginActivity.class);
                    startActivity(mIntent);
                    return;
                }
                BalanceBean bean = JSON.parseObject(result, BalanceBean.class);
                if(bean!=null && bean.getAccount()!=null){
                    deposit = bean.getAccount().getDeposit();
                    // The raw deposit value from the balance call is compared against 10000. For
                    // example, 5000 shows the payment prompt, while 10000 or more opens
                    // ClearanceUploadProActivity directly.
                    if (deposit < 10000) {
                        vipDialog = new AlertDialog.Builder(UploadProSuccActivity.this)
                                .setTitle("提示")
                                .setMessage("您的保证金不足100元，为了提升服务品质与买家用户体验，尾货清仓商品需要先缴纳保证金。\n说明：保证金随时可以申请退回，退回申请发起后2个工作日内审核，以确保没有违规行为。")
                                .setPositiveButton("缴纳保证金", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        Intent mIntent = new Intent(UploadProSuccActivity.this, BaozhengJinRechargeActivity.class);
                                        mIntent.putExtra("deposit", deposit);
                                        // The recharge screen is started for a result with request
                                        // code 100 and receives the current deposit.
                                        startActivityForResult(mIntent, 100);
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                }).create();
                        vipDialog.setCanceledOnTouchOutside(false);
                        vipDialog.setCancelable(false);
                        vipDialog.show();
                    } else {
                        Intent mIntent = new Intent(x.app(), ClearanceUploadProActivity.class);
                        startActivity(mIntent);
                    }
                }
            }

            // A failed balance request leaves the screen as it is and shows no message.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

        });
    }

}
