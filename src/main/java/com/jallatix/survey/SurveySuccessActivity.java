/*
 * Shows, read-only, a questionnaire the user has already answered. initView reads the title, id
 * and type from the launching intent. Type 1 fetches the stored answers, and any other value hides
 * the body and shows the end message instead. On a successful response, each question becomes a
 * row with its title, a fixed star rating and one checked checkbox per comma-separated answer. The
 * rows are added to bodyLayout in the server's order.
 */
package com.jallatix.survey;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.survey.model.SurveyHaveBean;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 问卷调查详情
 */

@ContentView(R.layout.activity_survey_success)
public class SurveySuccessActivity extends BaseActivity {

    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;
    @ViewInject(R.id.layout_top_title)
    private TextView titleTv;
    @ViewInject(R.id.activity_survey_have)
    private TextView haveTv;
    @ViewInject(R.id.survey_detail_body_layout)
    private LinearLayout bodyLayout;
    @ViewInject(R.id.survey_detail_end)
    private TextView endTv;

    private String title;
    private String id;
    /**
     * Defaults to 1 when the intent has no type extra, so a missing extra still loads the answers.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }


    private void initView() {
        title = getIntent().getStringExtra("title");
        id = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", 1);
        titleTv.setText(title);
        if (type == 1) {
            getData();
        } else {
            endTv.setVisibility(View.VISIBLE);
            bodyLayout.setVisibility(View.GONE);
        }
    }

    private void getData() {
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/question/getQuestionReply.htm";
        Map<String, String> map = new HashMap<>();
        map.put("uuid", User.uuid);
        // id arrives as a string, which the list screen builds from the item's numeric id.
        map.put("questionnaireId", id);

        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    // A body with this login marker sends the user to the login screen, and
                    // nothing is rendered.
                    if(result.indexOf("sessionId参数") >= 0){
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain",false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }
                    SurveyHaveBean bean = JSON.parseObject(result, SurveyHaveBean.class);
                    if (bean.getCode() == 0) {
                        // Reads through data, questionAnswerView and the answer list. If any level
                        // is absent, the exception lands in the catch below and shows the failure
                        // toast.
                        List<SurveyHaveBean.DataBean.QuestionAnswerViewBean.QuestionAnswerBeanListBean> beans = bean.getData().getQuestionAnswerView().getQuestionAnswerBeanList();

                        for (int j = 0; j < beans.size(); j++) {
                            View view = getLayoutInflater().inflate(R.layout.survey_detail_item, null);
                            // This local hides the titleTv field, so the screen title set in
                            // initView is left unchanged.
                            TextView titleTv = (TextView) view.findViewById(R.id.survey_detail_title);
                            RatingBar ratingBar = (RatingBar) view.findViewById(R.id.rating_bar0);
                            FlowLayout flowLayout = (FlowLayout) view.findViewById(R.id.survey_layout);
                            // Questions are numbered from 1, so the third entry reads "3 "
                            // followed by its name and a question mark.
                            titleTv.setText((j + 1) + " " + beans.get(j).getQuestionName() + "?");
                            ratingBar.setRating(beans.get(j).getStar());
                            // Indicator mode, together with the click and selection flags, keeps
                            // the stored star value display-only.
                            ratingBar.setIsIndicator(true);
                            ratingBar.setClickable(false);
                            ratingBar.setSelected(false);
                            String answers = (beans.get(j).getAnswer());
                            // Null or empty answers leave the flow layout empty. Otherwise "A,B"
                            // produces two checked checkboxes labelled A and B.
                            if (answers != null && answers.length() > 0) {
                                String s[] = answers.split(",");
                                for (int i = 0; i < s.length; i++) {
                                    View v = getLayoutInflater().inflate(R.layout.survey_detail_radiobutton_layout, null);
                                    CheckBox checkBox = (CheckBox) v.findViewById(R.id.radioButton);
                                    checkBox.setText(s[i]);
                                    checkBox.setChecked(true);
                                    // The box is ticked to mark a chosen answer and cannot be
                                    // clicked to change it.
                                    checkBox.setClickable(false);
                                    // Each checkbox is half the screen width wide, so at most two
                                    // fit on one line of the flow layout.
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(getContext()) / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    flowLayout.addView(v, layoutParams);
                                }
                            }
                            bodyLayout.addView(view);
                        }

                    } else {
                        DefaultToast.shortToast(getContext(), bean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(getContext(), "请求失败");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A network failure only hides the spinner and shows the server-error toast, and
                // bodyLayout stays empty.
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(getContext());
            }
        });
    }

    private Context getContext() {
        return this;
    }
}
