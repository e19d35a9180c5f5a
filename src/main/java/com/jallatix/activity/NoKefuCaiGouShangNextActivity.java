/*
 * Second step of the buyer's customer-service binding. It shows the operator carried in the "info"
 * extra (name, staff number, phone and a rounded photo loaded with Glide) and lets the user
 * confirm or choose another number. toBind posts the operator's loginName with User.uuid to the
 * update endpoint. On success it sends a local broadcast, sets MySelfListFragment.isToLoad, and
 * after 500 ms replaces itself with OtherChatListActivity aimed at the operator's yiwugouuserid.
 * changeNo finishes this screen and restarts the first step.
 */
package com.jallatix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.MySelfListFragment;
import com.jallatix.index.view.GlideRoundTransform;
import com.jallatix.shopapp.R;
import com.jallatix.utils.CircleImageView;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

/**
 * 未绑定客服第二步（采购商）
 *
 */

public class NoKefuCaiGouShangNextActivity extends Activity {

    String Num;
    TextView name;
    TextView no;
    TextView phone;
    CircleImageView kefu_img;
    /**
     * Parsed reply from the first step; getCustom, toBind and the delayed chat launch all read its
     * operator.
     */
    NoKefuCaiGouShangActivity.Info info;
    LinearLayout loading_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nokefu_caigoushang_next);
        TextView title=(TextView)findViewById(R.id.layout_top_title);
        title.setText("专属客服");
        Num = getIntent().getStringExtra("no");
        name = (TextView) findViewById(R.id.kefu_name);
        no = (TextView) findViewById(R.id.kefu_no);
        phone = (TextView) findViewById(R.id.kefu_phone);
        kefu_img = (CircleImageView) findViewById(R.id.kefu_img);

        // This must be set before getCustom runs, since every value that method shows comes from
        // this object.
        info= (NoKefuCaiGouShangActivity.Info) getIntent().getSerializableExtra("info");

        getCustom();
        // Assigned after getCustom, which does not use it; bindNo needs it set.
        loading_view=(LinearLayout)findViewById(R.id.loading_view);
    }

    /**
     * Binds using the loginName the server returned in step one, not the text the user typed.
     */
    public void toBind(View v) {
        bindNo(info.getOperator().getLoginName());
    }

    /**
     * Finishes before starting a new instance of the first step, so the two screens do not stack.
     */
    public void changeNo(View v) {
        Intent intent = new Intent(x.app(), NoKefuCaiGouShangActivity.class);
        finish();
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void getCustom(){
        name.setText(info.getOperator().getRealName());
        no.setText("工号："+info.getOperator().getLoginName());
        phone.setText(info.getOperator().getContactTel());
        // The workphoto path ("" when absent) is passed through two MyString helpers, with the
        // size argument "500", before loading.
        String image = MyString.replaceImgSize(
                MyString.toSelecctImagPath(info.getOperator().getWorkphoto()), "500");
        // The default avatar drawable serves as both placeholder and error image. The center crop
        // is followed by GlideRoundTransform with argument 10, and both source and transformed
        // images are disk-cached.
        Glide.with(x.app()).load(image).placeholder(R.drawable.userinfo_faceimg_bg)
                .error(R.drawable.userinfo_faceimg_bg).centerCrop()
                .transform(new CenterCrop(),
                        new GlideRoundTransform(x.app(), 10))
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(kefu_img);
    }

    public void goBack(View view) {
        finish();
        overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
    }

    /***
     * 绑定客服
     */
    private void bindNo(final String no){
        loading_view.setVisibility(View.VISIBLE);
        String url =MyString.APP_SERVER_PATH+"login/customer/updateCustomerNo.htm";
        Map<String,Object> map = new HashMap<>();
        map.put("customerNo",no);
        map.put("uuid", User.uuid);
        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                // Expired session: hide the overlay, open LoginActivity and return without reading
                // the reply further.
                if (result.indexOf("sessionId参数")>=0){
                    loading_view.setVisibility(View.GONE);
                    Intent intent=new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isLogin",false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                    return;
                }

                // Same reply check as step one: "flag" must appear after index 0.
                if (result.indexOf("flag")>0){
                    // This local info shadows the field, which is why the delayed runnable below
                    // names NoKefuCaiGouShangNextActivity.this.info explicitly.
                    NoKefuCaiGouShangActivity.Info info =JSON.parseObject(result,NoKefuCaiGouShangActivity.Info.class);
                    if (info.isFlag()) {
                        loading_view.setVisibility(View.GONE);
                        DefaultToast.shortToast(NoKefuCaiGouShangNextActivity.this, "绑定成功");
                        //更新数据
                        Intent intent = new Intent();
                        // Receivers registered through LocalBroadcastManager for
                        // BROADCAST_BIND_KEFU_ACTION learn that the binding changed, and the
                        // static isToLoad flag is raised for MySelfListFragment.
                        intent.setAction(com.jallatix.creditpayment.Utils.MyString.BROADCAST_BIND_KEFU_ACTION);
                        MySelfListFragment.isToLoad = true;
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(
                                intent);
                        //跳转到会话界面
                        Handler mHandler = new Handler();
                        // The chat launch runs 500 ms later on this thread's looper. finish is
                        // called before startActivity, so back from the chat does not return here.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent= new Intent(x.app(), OtherChatListActivity.class);
                                // otherId and relatedPhoto come from the step-one operator; step
                                // one only moved on when its yiwugouuserid was non-empty.
                                intent.putExtra("otherId",NoKefuCaiGouShangNextActivity.this.info.getOperator().getYiwugouuserid());
                                intent.putExtra("relatedName","专属客服");
                                intent.putExtra("relatedPhoto",NoKefuCaiGouShangNextActivity.this.info.getOperator().getWorkphoto());
                                finish();
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                            }
                        },500);
                    }else{
                        loading_view.setVisibility(View.GONE);
                        // A false flag shows the server's info message in the popup.
                        ShowMsgDialog(info.getInfo());
                    }
                }else {
                    DefaultToast.shortToast(NoKefuCaiGouShangNextActivity.this, "验证工号失败，请稍后重试");
                    loading_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                DefaultToast.shortToast(NoKefuCaiGouShangNextActivity.this,"操作失败，请稍后重试");
            }
        });
    }

    //显示弹出框
    private void ShowMsgDialog(String content){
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
    }
}
