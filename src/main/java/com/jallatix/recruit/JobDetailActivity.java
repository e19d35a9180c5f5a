/*
 * Shows one job posting, loaded by the id passed in the jId extra, and lets the viewer dial the
 * contact number, open the shop, chat with the poster or apply. setUI wires the views and click
 * handlers first, then getBodyData requests the detail. setData fills the views and stores shopId
 * and shopUserId, which the shop and chat clicks read later. Applying checks login, account type
 * and the shared resume flag in that order. Without a resume it sends the user to
 * UploadRecruitActivity and reopens the apply dialog on return if a resume now exists. The
 * dialog's text goes to doapplyJsonp.
 */
package com.jallatix.recruit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.activity.BaseActivty;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.StoreDetailViewActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class JobDetailActivity extends BaseActivty {
    private LinearLayout loadingView;
    private TextView biaotiTv,shopNameTv,benefitTv,requireTv,salary,mobileTv,addressTv,personCountTv,infoTv;
    private Button applyBtn;
    /**
     * Job id from the jId extra. It is sent as id when loading the detail and as jobId when
     * applying.
     */
    private String jId;
    /**
     * Set only by setData, so before a load succeeds the shop-name click passes a null shopid.
     */
    private String shopId;
    private Button chatConnectBtn;
    /**
     * Poster's user id from setData; while it is null the chat button only shows a toast.
     */
    private String shopUserId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_detail);
        jId = getIntent().getStringExtra("jId");
        TextView title = (TextView) findViewById(R.id.layout_top_title);
        title.setText("招聘详情");
        // The views and listeners must exist before the request starts, because its callback
        // writes into them.
        setUI();
        getBodyData();
    }

    private void setUI() {
        loadingView=(LinearLayout) this.findViewById(R.id.loading_view);
        biaotiTv = (TextView) findViewById(R.id.textView43);
        shopNameTv = (TextView) findViewById(R.id.textView44);
        shopNameTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent( x.app(),StoreDetailViewActivity.class);
                intent.putExtra("shopid",shopId);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        benefitTv = (TextView) findViewById(R.id.textView46);
        requireTv = (TextView) findViewById(R.id.textView47);
        salary =(TextView) findViewById(R.id.salary_tv);
        mobileTv = (TextView) findViewById(R.id.textView49);
        mobileTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The dialer opens only when the shown text passes MyString.isMobile. ACTION_DIAL
                // fills in the number without placing the call.
                if (MyString.isMobile(mobileTv.getText().toString())){
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mobileTv.getText().toString()));
                    startActivity(intent);
                }
            }
        });

        addressTv =(TextView) findViewById(R.id.textView52);
        personCountTv=(TextView) findViewById(R.id.textView54);
        infoTv = (TextView) findViewById(R.id.textView56);
        applyBtn = (Button) findViewById(R.id.button6);
        chatConnectBtn = (Button) findViewById(R.id.chat_connect_btn);
        chatConnectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shopUserId!=null){
                    // An empty User.userId is treated as logged out and leads to the login screen.
                    // Matching the poster's id blocks chatting with oneself. Any other user opens
                    // the chat, with the shop name as the related name.
                    if (User.userId.equals("")){
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain",false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }else if (User.userId.equals(shopUserId)){
                        DefaultToast.shortToast(x.app(),"自己不能跟自己发起通信");
                    }else {
                        Intent intent = new Intent(x.app(), OtherChatListActivity.class);
                        intent.putExtra("otherId", shopUserId);
                        intent.putExtra("relatedName", shopNameTv.getText().toString());
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                }else {
                    DefaultToast.shortToast(x.app(),"暂时无法使用聊天功能!");
                }
            }
        });
        applyBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // An empty uuid means no login; the user is sent to log in and nothing is
                // submitted.
                if(User.uuid.length()==0){
                    DefaultToast.shortToastImage(x.app(), "请先登录",0);
                    Intent intent = new Intent(x.app(),LoginActivity.class);
                    intent.putExtra("isFromMain",false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return ;
                }
                // Accounts of type 1 are refused here as well as having the button hidden below.
                if ("1".equals(User.userType)){
                    DefaultToast.shortToastImage(x.app(), "只有采购商账号才能投递简历！",0);
                    return ;
                }
                // The resume flag is a static field on RecruitMainActivity, shared across screens,
                // so a resume set elsewhere is seen here.
                if (RecruitMainActivity.isSetResume){
                    showApplyDialog();
                }else {
                    new AlertDialog.Builder(JobDetailActivity.this).setMessage("您还没有设置简历,去设置?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(JobDetailActivity.this,UploadRecruitActivity.class);
                            // Request code 2000 is matched in onActivityResult to decide whether
                            // to reopen the apply dialog.
                            startActivityForResult(intent,2000);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                }
            }
        });
        // The button is hidden for type 1 accounts, using the account type at the time setUI runs.
        if ("1".equals(User.userType)){
            applyBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored. The dialog reopens only if the resume flag is now set, so
        // leaving the resume screen without saving one does nothing.
        if (requestCode==2000){
            if (RecruitMainActivity.isSetResume){
                showApplyDialog();
            }
        }
    }

    /**
     * Every shown field comes from the job object except shopId, which sits one level up. The
     * benefit line joins salary and benefit with a space, the requirement line joins education,
     * work years and English level, and the intro is rendered as HTML.
     */
    private void setData(JobDetailBean detailBean) {
        shopUserId = detailBean.getData().getJob().getUserId();
        shopId = detailBean.getData().getShopId();
        biaotiTv.setText(detailBean.getData().getJob().getTitle());
        shopNameTv.setText(detailBean.getData().getJob().getShopName());
        benefitTv.setText(detailBean.getData().getJob().getSalary()+" "+detailBean.getData().getJob().getBenefit());
        requireTv.setText(detailBean.getData().getJob().getEducation()+" "+detailBean.getData().getJob().getWorkYear()+" "+detailBean.getData().getJob().getEnglish()+" ");
        mobileTv.setText(detailBean.getData().getJob().getMobile());
        addressTv.setText(detailBean.getData().getJob().getAddress());
        salary.setText(detailBean.getData().getJob().getSalary());
        personCountTv.setText(detailBean.getData().getJob().getNum());
        infoTv.setText(Html.fromHtml(detailBean.getData().getJob().getJobIntro()));
    }
    /**
     * Sends id, uuid and appid. A non-zero code keeps the screen open with the server's message
     * and empty fields. A reply that fails to parse, or a failed request, closes the screen.
     */
    private void getBodyData(){
        loadingView.setVisibility(View.VISIBLE);
        String url= MyString.APP_SERVER_PATH+"jobdetail.htm";
        Map<String,String> map = new HashMap<>();
        map.put("id",jId);
        map.put("uuid", User.uuid);
        map.put("appid", "2");
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loadingView.setVisibility(View.GONE);
                    try {
                        JobDetailBean bean = JSON.parseObject(result, JobDetailBean.class);
                        if (bean.getCode()==0){
                            setData(bean);
                        }else {
                            DefaultToast.shortToastImage(x.app(),bean.getMessage(),0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DefaultToast.shortToast(x.app(), "获取数据失败");
                        finish();
                    }
            }
            @Override
            public void onReqFailed(String errorMsg) {
                DefaultToast.showSeverErrorToast(x.app());
                finish();
            }
        });
    }
    /**
     * Builds a centred dialog whose width is four fifths of the screen, for example 864 pixels on
     * a 1080-pixel-wide screen, with height fitting its content.
     */
    private void showApplyDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alert_job_apply_layout, null);
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(x.app())*4/5, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(layout, params);
        dialog.getWindow().setGravity(Gravity.CENTER);
        final EditText editText = (EditText) layout.findViewById(R.id.editText2);
        Button button = (Button) layout.findViewById(R.id.button7);
        button.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The reason is sent as typed, even when empty, and the dialog closes at once
                // without waiting for the reply.
                doapplyJsonp(editText.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Submits the application with jobId, the typed reason, uuid and appid. Code 0 shows a success
     * toast and any other code shows the server's message. A reply that fails to parse, or a
     * failed request, closes the screen.
     */
    private void doapplyJsonp(String etAllStr) {
        loadingView.setVisibility(View.VISIBLE);
        String url= MyString.APP_SERVER_PATH+"login/job//doapply_jsonp.htm";
        Map<String,String> map = new HashMap<>();
        map.put("jobId",jId);
        map.put("reason",etAllStr);
        map.put("uuid", User.uuid);
        map.put("appid", "2");
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loadingView.setVisibility(View.GONE);
                    try {
                        DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                        if (bean.getCode()==0){
                            DefaultToast.shortToastImage(x.app(),"投递成功！",1);
                        }else {
                            DefaultToast.shortToastImage(x.app(),bean.getMessage(),0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DefaultToast.shortToast(x.app(), "提交数据失败");
                        finish();
                    }
            }
            @Override
            public void onReqFailed(String errorMsg) {
                DefaultToast.showSeverErrorToast(x.app());
                finish();
            }
        });
    }
}
