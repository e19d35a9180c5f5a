/*
 * Shows the state of the shop's licence verification. When opened with isBus true, right after a
 * successful save, it shows a completion layout without contacting the server. Otherwise getData
 * fetches the record and fills the details layout, and the record's status decides the label and
 * whether the resubmit button or the modify text appears. The resubmit button reopens
 * BusinessActivity with the record id, while the confirm button and the back key both set result
 * code 11. A static instance lets BusinessActivity finish this screen before starting a new one.
 */
package com.jallatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.BusinessHaveBean;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 营业执照认证状态界面
 */
@ContentView(R.layout.activity_business_have)
public class BusinessHaveActivity extends BaseActivity {
    /**
     * Set in onCreate. BusinessActivity reads it to finish this screen before it launches a fresh
     * one.
     */
    public static BusinessHaveActivity instance;
    @ViewInject(R.id.layout_top_title)
    private TextView title;//顶部标题
    @ViewInject(R.id.business_img)
    private ImageView businessImg;
    @ViewInject(R.id.have_complish_layout)
    private LinearLayout comLayout;
    @ViewInject(R.id.have_layout)
    private LinearLayout have_layout;
    @ViewInject(R.id.have_no_layout)
    private LinearLayout have_no_layout;
    @ViewInject(R.id.have_no_tv)
    private TextView have_no_tv;
    /**
     * Taken from the launching Intent and false when the extra is absent.
     */
    private boolean isBus=false;
    @ViewInject(R.id.activity_business_status_tv)
    private TextView statusTv;
    @ViewInject(R.id.activity_business_code_tv)
    private TextView codeTv;
    @ViewInject(R.id.activity_business_time_tv)
    private TextView timeTv;
    @ViewInject(R.id.activity_business_success_img)
    private ImageView successImg;
    @ViewInject(R.id.small_save)
    private Button saveBtn;

    @ViewInject(R.id.btn_confirm)
    private Button btn_confirm;

    @ViewInject(R.id.loading_view)
    private LinearLayout loadingView;
    @ViewInject(R.id.tv_fading_person)
    private TextView tv_fading_person;
    @ViewInject(R.id.tv_remark)
    private TextView tv_remark;
    /**
     * Record from the last successful fetch. It is null before that and stays null on the isBus
     * path, which the resubmit button checks for.
     */
    private BusinessHaveBean.DataBean.ShopLicenseVerificationBean verification;
    @ViewInject(R.id.tv_modify)
    private TextView tv_modify;
    @ViewInject(R.id.tv_reason)
    private TextView tv_reason;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        isBus = getIntent().getBooleanExtra("isBus",false);
        initView();
    }

    /**
     * 获取营业执照界面资料
     */
    private void getData(){
        final String serviceString = MyString.APP_SERVER_PATH+"login/verfication/shopLicense/getShopLicenseVerification.htm";
        Map<String, String> params = new HashMap<String, String>();
        params.put("uuid", User.uuid);
        loadingView.setVisibility(View.VISIBLE);

        // Sends only the uuid. The reply is parsed into BusinessHaveBean with fastjson.
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(serviceString,
                0, params, new OkHttpRequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        loadingView.setVisibility(View.GONE);
                        try {
                            // The same lost-session check as in BusinessActivity's save: the login
                            // screen opens and nothing is parsed.
                            if (result.indexOf("sessionId参数")>=0) {
                                DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                                Intent intent = new Intent(x.app(), LoginActivity.class);
                                intent.putExtra("isFromMain", false);
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            } else {
                                BusinessHaveBean bean = JSON.parseObject(result, BusinessHaveBean.class);
                                // Details are filled only when code is 0 and a record exists.
                                // Otherwise the server message is shown, and the layouts keep
                                // their initial visibility.
                                if (bean.getCode()==0 && bean.getData().getShopLicenseVerification()!=null) {
                                    verification = bean.getData().getShopLicenseVerification();
                                    String status = verification.getStatus();
                                    // Switches to the details layout and hides the other two
                                    // states.
                                    comLayout.setVisibility(View.VISIBLE);
                                    have_layout.setVisibility(View.GONE);
                                    have_no_layout.setVisibility(View.GONE);
                                    codeTv.setText(verification.getLicenseNo());

                                    timeTv.setText(DateUtils.parseToStringDate1(verification.getLicenseTime()));
                                    tv_fading_person.setText(verification.getRepresentative());
                                    tv_remark.setText(verification.getMemo());
                                    // Status "0" means under review and "1" means certified, which
                                    // shows the success badge and the modify text. Any other
                                    // value, including null, counts as rejected, and both
                                    // non-certified cases show the resubmit button.
                                    if ("0".equals(status)){
                                        successImg.setVisibility(View.GONE);
                                        statusTv.setText("正在审核中");
                                        saveBtn.setVisibility(View.VISIBLE);
                                    }else if ("1".equals(status)){
                                        successImg.setVisibility(View.VISIBLE);
                                        statusTv.setText("营业执照已认证");
                                        tv_modify.setVisibility(View.VISIBLE);
                                    }else{
                                        successImg.setVisibility(View.GONE);
                                        statusTv.setText("审核未通过");
                                        saveBtn.setVisibility(View.VISIBLE);
                                    }

                                    // An empty reason leaves the view's existing text in place.
                                    if (!TextUtils.isEmpty(verification.getReason())){
                                        tv_reason.setText(verification.getReason());
                                    }

                                    //营业执照图片显示
                                    Glide.with(x.app())
                                            .load(MyString.getGlideUrl(verification.getLicenseImg(),1000))
                                            .fitCenter()
                                            .placeholder(R.drawable.default_pic_loading)//这里没加过载失败显示默认图，请知晓
                                            .into(businessImg);
                                }else
                                    DefaultToast.shortToast(x.app(), bean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DefaultToast.shortToast(x.app(), "请求失败");
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        loadingView.setVisibility(View.GONE);
                        DefaultToast.showSeverErrorToast(x.app());
                    }
                });
    }

    private void initView() {
        title.setText("营业执照认证");

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Protects against a tap before the fetch has finished, or on the isBus path.
                if (verification==null){
                    DefaultToast.shortToast(x.app(), "服务异常");
                    return;
                }
                Intent intent=new Intent(BusinessHaveActivity.this,BusinessActivity.class);
                // The id travels as a string, so 42 becomes "42". BusinessActivity adds it to its
                // save request.
                intent.putExtra("id",verification.getId()+"");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 11 is what the caller receives when the user confirms.
                setResult(11);;
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        // Right after a save, only the completion layout is shown, so there is nothing to fetch.
        if (isBus){
            comLayout.setVisibility(View.GONE);
            have_layout.setVisibility(View.VISIBLE);
            have_no_layout.setVisibility(View.GONE);
            saveBtn.setVisibility(View.GONE);

        } else {
            getData();
        }

        businessImg.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Opens the image viewer on the server address, passed as a one-item list with
                // index 0 and isSDCard false.
                Intent intent = new Intent(x.app(), ImageDetailShow.class);
                List<String> list = new ArrayList<String>();
                list.add(verification.getLicenseImg());
                intent.putExtra("thisPicUrl", (Serializable)list);
                intent.putExtra("number", 0);
                intent.putExtra("isSDCard", false);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Sets the same result code as the confirm button, so the caller sees 11 whether the user
        // leaves by back or by confirm.
        setResult(11);
        super.onBackPressed();
    }

}
