/*
 * Shows one applicant's resume. The resume id and job id arrive as intent extras, an asynchronous
 * request fetches the detail, and the parsed response fills the text views. setUI must run before
 * getBodyData, because the request shows loadingView. setData stores the resume owner's id and
 * name, and the chat button reads them; until a successful response arrives they stay null and
 * chatting is refused. A parse error or a failed request shows a toast and closes the screen.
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

public class ResumeDetailActivity extends BaseActivty {
    private LinearLayout loadingView;
    private TextView userNameTv, sexTv, bornTv, mobileTv, addressTv, editionTv, workYearTv, englishTv, infoTv, xueliTv, reasonTv;

    /**
     * UserId and UserNick stay null until setData runs, and the chat button treats a null UserId
     * as data not loaded yet.
     */
    private String jobId, resumeId, UserId, UserNick;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_detail);
        // Both ids are read from the launching intent and sent unchanged as request parameters; a
        // missing extra leaves the field null.
        resumeId = getIntent().getStringExtra("resumeId");
        jobId = getIntent().getStringExtra("jobId");
        setUI();

        getBodyData();
    }

    private void setUI() {
        TextView textView = findViewById(R.id.layout_top_title);
        textView.setText("简历详情");

        loadingView = findViewById(R.id.loading_view);
        userNameTv = findViewById(R.id.textView63);
        sexTv = findViewById(R.id.textView64);
        bornTv = findViewById(R.id.textView67);
        mobileTv = findViewById(R.id.textView65);
        mobileTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Dials only when the displayed text passes MyString.isMobile, so a malformed
                // number or a field not yet filled does nothing. ACTION_DIAL opens the dialer with
                // the number filled in rather than placing the call.
                if (MyString.isMobile(mobileTv.getText().toString())) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobileTv.getText().toString()));
                    startActivity(intent);
                }
            }
        });
        addressTv = findViewById(R.id.textView69);
        editionTv = findViewById(R.id.textView71);
        workYearTv = findViewById(R.id.textView73);
        englishTv = findViewById(R.id.textView75);
        xueliTv = findViewById(R.id.textView77);
        infoTv = findViewById(R.id.textView79);
        reasonTv = findViewById(R.id.textView28);

        Button button = findViewById(R.id.chat_connect_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //注意未登录状态
                if (UserId != null) {
                    // An empty User.userId is taken as not logged in, and the user is sent to
                    // LoginActivity instead of the chat.
                    if (User.userId.equals("")) {
                        Intent intent1 = new Intent(x.app(), LoginActivity.class);
                        intent1.putExtra("isFromMain", false);
                        startActivity(intent1);
                        ResumeDetailActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else if (User.userId.equals(UserId)) {
                        DefaultToast.shortToast(x.app(), "自己不能跟自己发起通信");
                    } else {
                        // The owner's id and name from setData tell OtherChatListActivity who the
                        // conversation is with.
                        Intent intent = new Intent(x.app(), OtherChatListActivity.class);
                        intent.putExtra("otherId", UserId);
                        intent.putExtra("relatedName", UserNick);
                        startActivity(intent);
                        ResumeDetailActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                } else {
                    DefaultToast.shortToast(x.app(), "暂时无法使用聊天功能!");
                }
            }
        });
    }

    private void setData(ResumeDetailBean bean) {
        // Keeps the owner's id and name for the chat button before filling the views.
        UserId = bean.getData().getResume().getUserId();
        UserNick = bean.getData().getResume().getName();
        userNameTv.setText(bean.getData().getResume().getName());
        sexTv.setText("(" + bean.getData().getResume().getSex() + ")");
        // Year and month are joined with a dash, so year "1990" and month "5" show as 1990-5; no
        // zero padding is added.
        bornTv.setText(bean.getData().getResume().getYear() + "-" + bean.getData().getResume().getMonth());
        mobileTv.setText(bean.getData().getResume().getMobile());
        addressTv.setText(bean.getData().getResume().getOrigin());
        editionTv.setText(bean.getData().getResume().getGraduate());
        xueliTv.setText(bean.getData().getResume().getEducation());
        workYearTv.setText(bean.getData().getResume().getWorkYear());
        englishTv.setText(bean.getData().getResume().getEnglish());
        // Intro and reason go through Html.fromHtml, so markup in them is rendered as styled text
        // rather than shown literally.
        infoTv.setText(Html.fromHtml(bean.getData().getResume().getIntro()));
        reasonTv.setText(Html.fromHtml(bean.getData().getResume().getReason()));
    }

    private void getBodyData() {
        // The loading overlay stays visible until a response arrives.
        loadingView.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/job/readresume/getResumeDetail.htm";
        Map<String, String> parmaMap = new HashMap<>();
        parmaMap.put("jobId", jobId);
        parmaMap.put("resumeId", resumeId);
        parmaMap.put("uuid", User.uuid);
        OkHttpRequestManager requestManager = OkHttpRequestManager.getInstance(x.app());
        // The callback methods run when the request completes; the 0 argument is passed to
        // requestAsyn as is.
        requestManager.requestAsyn(url, 0, parmaMap, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loadingView.setVisibility(View.GONE);
                try {
                    ResumeDetailBean bean = JSON.parseObject(result, ResumeDetailBean.class);
                    // A code of 0 means the body holds the resume. Any other code shows the
                    // server's message and keeps the screen open without filling the views.
                    if (bean.getCode() == 0) {
                        setData(bean);
                    } else {
                        DefaultToast.shortToastImage(x.app(), bean.getMessage(), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(x.app(), "获取数据失败");
                    finish();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // On a failed request the activity finishes right after the server error toast.
                DefaultToast.showSeverErrorToast(x.app());
                finish();
            }
        });
    }
}
