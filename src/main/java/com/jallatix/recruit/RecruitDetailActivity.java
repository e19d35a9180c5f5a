/*
 * Shows one resume fetched from the server by the id passed in the launching intent, and lets the
 * viewer dial the listed number or open a chat with the resume's owner. onCreate binds the views
 * through setUI before getBodyData starts the request, because the request callback hides
 * loadingView and setData writes into the bound TextViews. UserId and UserNick are filled only by
 * setData, so the chat button just shows a toast until a successful response has been applied. A
 * failed request or a response that cannot be parsed or applied closes the activity.
 */
package com.jallatix.recruit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.activity.BaseActivty;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class RecruitDetailActivity extends BaseActivty {
    /**
     * Id of the resume to load, read from the "resumeId" intent extra and sent as the "id" request
     * parameter; it is null if the extra is absent.
     */
    private String resumeId;
    private LinearLayout loadingView;
    private TextView biaotiTv;
    private TextView userNameTv;
    private TextView sexTv;
    private TextView bornTv;
    private TextView mobileTv;
    private TextView addressTv;
    private TextView editionTv;
    private TextView xueliTv;
    private TextView workYearTv;
    private TextView englishTv;
    private TextView infoTv;
    /**
     * Owner id and display name of the loaded resume. Both stay null until setData runs, and the
     * chat button checks UserId to know whether data has arrived.
     */
    private String UserId;
    private String UserNick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_detail);
        resumeId = getIntent().getStringExtra("resumeId");
        setUI();
        getBodyData();
    }

    private void setUI() {
        TextView topTitleTx = findViewById(R.id.layout_top_title);
        topTitleTx.setText("人才详情");
        loadingView = (LinearLayout) findViewById(R.id.loading_view);

        biaotiTv = (TextView) findViewById(R.id.textView62);
        userNameTv = (TextView) findViewById(R.id.textView63);
        sexTv = (TextView) findViewById(R.id.textView64);
        bornTv = (TextView) findViewById(R.id.textView67);
        mobileTv = (TextView) findViewById(R.id.textView65);
        // Dialing needs a non-empty User.uuid and field text that MyString.isMobile accepts;
        // otherwise the click does nothing. DIAL hands the number to the dialer rather than
        // placing the call.
        mobileTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (User.uuid.length() != 0) {
                    if (MyString.isMobile(mobileTv.getText().toString())) {
                        Intent phoneIntent = new Intent("android.intent.action.DIAL",
                                Uri.parse("tel:" + mobileTv.getText().toString()));
                        startActivity(phoneIntent);
                    }
                }
            }
        });
        addressTv = (TextView) findViewById(R.id.textView69);
        editionTv = (TextView) findViewById(R.id.textView71);
        workYearTv = (TextView) findViewById(R.id.textView73);
        englishTv = (TextView) findViewById(R.id.textView75);
        xueliTv = (TextView) findViewById(R.id.textView77);
        infoTv = (TextView) findViewById(R.id.textView79);
        Button connectBn = (Button) findViewById(R.id.chat_connect_btn);
        connectBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are three outcomes. If no resume is loaded yet, a toast is shown. If
                // User.userId is empty (signed out), LoginActivity opens with isFromMain false.
                // Otherwise a chat with the owner opens, unless both ids match, which only shows a
                // toast.
                if (UserId != null) {
                    if (User.userId.equals("")) {
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        if (User.userId.equals(UserId)) {
                            DefaultToast.shortToast(x.app(), "自己不能跟自己发起通信");
                        } else {
                            Intent intent = new Intent(x.app(), OtherChatListActivity.class);
                            intent.putExtra("otherId", UserId);
                            intent.putExtra("relatedName", UserNick);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    }
                } else {
                    DefaultToast.shortToast(x.app(), "暂时无法使用聊天功能!");
                }
            }
        });
    }

    /**
     * Every value comes from urlJson.getData().getJobresume(), so a missing data or jobresume
     * object throws here and the caller's catch turns that into a toast and finish(). Sex is
     * wrapped in parentheses, so "X" becomes "(X)". Birth joins year and month with a dash, so
     * 1990 and 5 give "1990-5".
     */
    private void setData(JobResumeDetailBean urlJson) {
        UserId = urlJson.getData().getJobresume().getUserId();
        UserNick = urlJson.getData().getJobresume().getName();
        biaotiTv.setText(urlJson.getData().getJobresume().getTitle());
        userNameTv.setText(urlJson.getData().getJobresume().getName());
        sexTv.setText("("+urlJson.getData().getJobresume().getSex()+")");
        bornTv.setText(urlJson.getData().getJobresume().getYear()+"-"+urlJson.getData().getJobresume().getMonth());
        // Only user type "1" sees the real mobile number; every other type gets a fixed message
        // instead.
        if (!"1".equals(User.userType))
            mobileTv.setText("联系方式需要经营户账户登录后才能查看");
        else
            mobileTv.setText(urlJson.getData().getJobresume().getMobile());
        addressTv.setText(urlJson.getData().getJobresume().getOrigin());
        editionTv.setText(urlJson.getData().getJobresume().getGraduate());
        xueliTv.setText(urlJson.getData().getJobresume().getEducation());
        workYearTv.setText(urlJson.getData().getJobresume().getWorkYear());
        englishTv.setText(urlJson.getData().getJobresume().getEnglish());
        // The intro is parsed as HTML, so tags in it are rendered rather than shown as text.
        infoTv.setText(Html.fromHtml(urlJson.getData().getJobresume().getIntro()));
    }

    private void getBodyData() {
        // The overlay is hidden only in onReqSuccess; on failure the activity finishes instead.
        loadingView.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "jobresume/detail.htm";
        Map<String, String> params = new HashMap<>();
        // Sends the resume id, the session uuid (which may be empty) and a fixed appid of "2".
        params.put("id", resumeId);
        params.put("uuid", User.uuid);
        params.put("appid", "2");
        OkHttpRequestManager requestManager = OkHttpRequestManager.getInstance(x.app());
        requestManager.requestAsyn(url, 0, params, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loadingView.setVisibility(View.GONE);

                // setData runs inside this try, so exceptions thrown while filling views are
                // caught together with parse errors; either way the user gets a toast and the
                // screen closes.
                try {
                    JobResumeDetailBean urlJson = JSON.parseObject(result, JobResumeDetailBean.class);
                    // Code 0 means success. Any other code shows the server's message as a toast
                    // and leaves the views as laid out.
                    if (urlJson.getCode() == 0)
                        setData(urlJson);
                    else
                        DefaultToast.shortToastImage(x.app(), urlJson.getMessage(), 0);

                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(x.app(), "获取数据失败");
                    finish();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Nothing can be shown without data, so a failed request shows the generic
                // server-error toast and closes the screen.
                DefaultToast.showSeverErrorToast(x.app());
                finish();
            }
        });
    }
}
