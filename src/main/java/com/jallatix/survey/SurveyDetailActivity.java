/*
 * Shows one questionnaire loaded from the server as a list of star-rated questions and posts the
 * user's answers back. initView reads the "title" and "id" extras, then getData fills the shared
 * list field and adds one item per question to bodyLayout. Changing a question's stars stores the
 * rating on that question and calls getQuestionDetail, which saves all of the question's options
 * and shows as checkboxes only those whose star value equals the rating. toSubmit needs a nonzero
 * rating on every question, joins the checked options, posts everything as JSON, broadcasts a list
 * refresh on success and ends in one of two thank-you dialogs.
 */
package com.jallatix.survey;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.survey.model.SurveyDetailQuestionBean;
import com.jallatix.survey.model.SurveyQuestionSelectBean;
import com.jallatix.survey.model.SurveySubBean;
import com.jallatix.survey.model.questionAnswerBean;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 详细问卷
 */
@ContentView(R.layout.activity_survey_detail)
public class SurveyDetailActivity extends BaseActivity {

    @ViewInject(R.id.layout_top_title)
    private TextView titleTv;

    /**
     * Receives one inflated survey_detail_item per question, appended in list order.
     */
    @ViewInject(R.id.survey_detail_body_layout)
    private LinearLayout bodyLayout;


    /**
     * Shown, with the submit button hidden, when the server returns zero questions.
     */
    @ViewInject(R.id.recycler_view_empty)
    private TextView emptyTv;                               //空View

    /**
     * Overlay made visible at the start of each request and hidden again in both its success and
     * failure callbacks.
     */
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;                      //进度条布局

    /**
     * Read from the "title" extra; shown in the top bar and sent back as questionnaireTitle on
     * submit.
     */
    private String title;
    /**
     * Kept as the extra's string: sent as questionnaireId when loading, and parsed with
     * Integer.valueOf on submit, which throws NumberFormatException if it is null or not a decimal
     * integer.
     */
    private String id;                                      //问卷id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * The question load is asynchronous, so the submit button can be pressed before list is set;
     * toSubmit covers that by returning early while list is null.
     */
    private void initView() {
        title = getIntent().getStringExtra("title");
        id = getIntent().getStringExtra("id");
        titleTv.setText(title);

        getData();

        submitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                toSubmit();
            }
        });
    }


    /**
     * Hidden by getData when the questionnaire has no questions and shown when it has at least
     * one.
     */
    @ViewInject(R.id.activity_survey_submit)
    private Button submitBtn;


    /**
     * The answer text of a question is the comma-joined answers of its checked options, e.g.
     * options A and C checked give "A,C"; no checked option gives an empty string.
     */
    private void toSubmit() {
        if(list == null){
            return;
        }

        //判断是否各个问题都有选择
        for(int i=0;i<list.size();i++){
            // A question whose stored rating is 0 stops the whole submission with a toast, at the
            // first such question, before the overlay is shown.
            if(list.get(i).getSelectBar() == 0){            //说明没有选定
                DefaultToast.shortToast(x.app(),"请回答完所有问题");
                return;
            }
        }


        loading_view.setVisibility(View.VISIBLE);

        List<questionAnswerBean> questionAnswerList = new ArrayList<>();

        for(int i=0;i<list.size();i++){
            questionAnswerBean thisBean = new questionAnswerBean();
            thisBean.setQuestionId(list.get(i).getId());

            // Holds the options saved by the latest successful getQuestionDetail for this
            // question; that call replaces the list with freshly parsed beans, so checks made
            // under an earlier rating do not carry over.
            List<SurveyQuestionSelectBean.DataBean.ListBean> thisAnswer = list.get(i).getListQuestion();
            String answer = "";
            for(int j=0;j<thisAnswer.size();j++){
                if(thisAnswer.get(j).isSelect()){
                    // A comma goes before every selected answer except the first, giving e.g.
                    // "A,B" for options A and B.
                    if(answer.length() > 0){
                        StringBuffer strBuf = new StringBuffer();
                        answer = strBuf.append(answer).append(",").append(thisAnswer.get(j).getAnswer()).toString();
                    }else{
                        answer = thisAnswer.get(j).getAnswer();
                    }
                }
            }
            thisBean.setAnswer(answer);

            thisBean.setQuestionName(list.get(i).getQuestionName());
            // The star rating is sent alongside the answer text, so the server receives both.
            thisBean.setStar(list.get(i).getSelectBar());

            questionAnswerList.add(thisBean);
        }

        String url = MyString.APP_SERVER_PATH + "login/question/setQuestionReply.htm";
        SurveySubBean subBean = new SurveySubBean();
        subBean.setQuestionAnswerBeanList(questionAnswerList);
        subBean.setQuestionnaireId(Integer.valueOf(id));
        subBean.setQuestionnaireTitle(title);

        // fastjson turns the whole SurveySubBean into one JSON string, which is sent as a single
        // form value next to the uuid.
        String questionAnswer = JSON.toJSONString(subBean);

        Map<String, String> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("questionAnswer", questionAnswer);

        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 1, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);

                try{
                    // A session expiry is detected by the raw response containing this marker
                    // text, checked before any JSON parsing; it opens LoginActivity and leaves
                    // this screen underneath.
                    int isOut = result.indexOf("sessionId参数");
                    if(isOut >= 0){                     //需要重新登录
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        //到登录界面
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain",false);            //不从主页进入
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                        return;
                    }

                    JSONObject mJson = new JSONObject(result);
                    String codeSt = mJson.getString("code");
                    // code is read as a string and compared with "0"; any other value shows the
                    // server's message instead.
                    if("0".equals(codeSt)){
                        Intent intent = new Intent();
                        // Broadcast with action survey_list_refresh so any receiver registered for
                        // it can reload its questionnaire list.
                        intent.setAction("survey_list_refresh");
                        sendBroadcast(intent);

                        String data = mJson.getString("data");
                        try{
                            // A positive data value goes through AmountUtils.changeF2Y and is
                            // shown by clipDialog; zero, negative or non-numeric data falls
                            // through to the plain thank-you dialog clipDialog1.
                            long answerValue = Long.parseLong(data);
                            if(answerValue > 0){
                                clipDialog(AmountUtils.changeF2Y(Long.valueOf(answerValue)));
                            }else{
                                clipDialog1();
                            }
                        }catch (NumberFormatException e){
                            e.printStackTrace();
                            clipDialog1();
                        }
                    }else{
                        String message = mJson.getString("message");
                        DefaultToast.shortToast(getContext(),message);                  //显示错误信息

                    }
                }catch (Exception e){
                    // Any failure while parsing, including a missing code or message key that
                    // makes JSONObject.getString throw, lands here and shows a generic failure
                    // toast.
                    e.printStackTrace();
                    DefaultToast.shortToast(getContext(),"请求失败");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // The overlay is hidden here as well as on success, so a failed request does not
                // leave it on screen.
                loading_view.setVisibility(View.GONE);

                DefaultToast.showSeverErrorToast(getContext());
            }
        });
    }


    @ViewInject(R.id.activity_survey_have)
    private TextView haveTv;


    /**
     * The dialog cannot be closed by touching outside it; tapping the image closes both the dialog
     * and this activity with a slide-right transition.
     */
    public void clipDialog(String money) {              //有红包时
        Dialog dialog_exit = new Dialog(getContext(), R.style.dialog);
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = mLayoutInflater.inflate(R.layout.survey_red_layout, null);
        dialog_exit.setContentView(mView);
        dialog_exit.setCanceledOnTouchOutside(false);

        ImageView img = (ImageView) mView.findViewById(R.id.survey_img);

        TextView zhongjiang = (TextView) mView.findViewById(R.id.survey_tv);
        zhongjiang.setText("十分感谢您参与此次问卷调查\n已发放"+money+"元红包到账户余额\n祝您生活愉快!");

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_exit.dismiss();
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        dialog_exit.show();
    }

    /**
     * Reuses the generic alert layout: the title is blanked, the cancel button hidden, and the
     * remaining button relabelled so that it closes the dialog and finishes the activity.
     */
    public void clipDialog1() {         //没有领取到红包
        Dialog dialog_exit = new Dialog(getContext(), R.style.dialog);
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = mLayoutInflater.inflate(R.layout.alterdialog_layout, null);
        dialog_exit.setContentView(mView);
        dialog_exit.setCanceledOnTouchOutside(false);

        Button yesBtn = (Button) mView.findViewById(R.id.alterDialog_cancelButton);
        Button noBtn = (Button) mView.findViewById(R.id.alterDialog_sureButton);
        // This local shadows the titleTv field, so only the dialog's title is cleared and the
        // screen's own title stays.
        TextView titleTv = (TextView) mView.findViewById(R.id.alter_dialog_title);
        TextView contentTV = (TextView) mView.findViewById(R.id.alter_dialog_content);

        titleTv.setText("");
        contentTV.setText("十分感谢您参与此次问卷调查，祝您生活愉快。");
        yesBtn.setVisibility(View.GONE);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_exit.dismiss();
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        noBtn.setText("确定");
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_exit.dismiss();
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        dialog_exit.show();
    }




    /**
     * Questions from getData, shared by the rating listeners, getQuestionDetail and toSubmit; each
     * entry also carries its chosen stars (selectBar) and its fetched options (listQuestion). Null
     * until the load succeeds.
     */
    private List<SurveyDetailQuestionBean.DataBean.ListBean> list;              //总共的问题列表

    /**
     * Items are numbered from 1 and end with "?", e.g. the third question with name N reads "3
     * N?".
     */
    private void getData() {
        loading_view.setVisibility(View.VISIBLE);

        String url=MyString.APP_SERVER_PATH+"login/question/getQuestionDetail.htm";
        Map<String, String> params = new HashMap<String, String>();
        params.put("uuid", User.uuid);
        params.put("questionnaireId", id);

        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, params, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);

                try {
                    int isOut = result.indexOf("sessionId参数");
                    if(isOut >= 0){                     //需要重新登录
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        //到登录界面
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain",false);            //不从主页进入
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                        return;
                    }

                    // A null data object or list in the response makes the following lines throw,
                    // which the catch below turns into the failure toast.
                    SurveyDetailQuestionBean bean = JSON.parseObject(result, SurveyDetailQuestionBean.class);
                    if(bean.getCode() == 0){                    //正常

                        list = bean.getData().getList();

                        if (list.size() > 0) {                //加载数据窗口
                            emptyTv.setVisibility(View.GONE);
                            submitBtn.setVisibility(View.VISIBLE);
                        } else {
                            submitBtn.setVisibility(View.GONE);
                            emptyTv.setVisibility(View.VISIBLE);
                        }


                        for (int i = 0; i < list.size(); i++) {

                            View surveyDetailItem = getLayoutInflater().inflate(R.layout.survey_detail_item, null);
                            TextView detailTitleTv = (TextView) surveyDetailItem.findViewById(R.id.survey_detail_title);
                            RatingBar ratingBar = (RatingBar) surveyDetailItem.findViewById(R.id.rating_bar0);



                            final FlowLayout layout = (FlowLayout) surveyDetailItem.findViewById(R.id.survey_layout);


                            detailTitleTv.setText((i+1) + " " + list.get(i).getQuestionName() + "?");

                            // Every bar starts at zero stars, so no options are shown until the
                            // user rates the question.
                            ratingBar.setRating(0);

                            // The index is copied into a final local so the listener can find its
                            // own question in list when it fires later.
                            final int finalI = i;
                            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                                @Override
                                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                                    // The float rating is truncated, e.g. 3.5 becomes 3, and that
                                    // whole number is what gets stored and compared with each
                                    // option's star value.
                                    int ratingPosition = (int) rating;

                                    list.get(finalI).setSelectBar(ratingPosition);              //将此问题所选定的星级放入实体中

                                    // Each rating change fetches the question's options again,
                                    // even when the rating returns to a level already seen.
                                    getQuestionDetail(ratingPosition,list.get(finalI).getId(),layout,finalI);
                                }
                            });



                            bodyLayout.addView(surveyDetailItem);
                        }


                    }else{
                        DefaultToast.shortToast(getContext(),bean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    DefaultToast.shortToast(getContext(),"请求失败");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loading_view.setVisibility(View.GONE);

                DefaultToast.showSeverErrorToast(getContext());
            }
        });
    }



    /**
     * 根据点击的星级来显示对应的按钮选择
     * @param numStars      点击的星级
     * @param questionId    此问题对应服务器的id
     * @param layout        该问题对应的流式布局
     * @param questionSelectId        该问题在list中的位置
     */
    private void getQuestionDetail(final int numStars, long questionId, final FlowLayout layout, final int questionSelectId) {        //得到总共有多少的选项
        // All options of the question are fetched regardless of numStars; filtering by star value
        // happens only when the checkboxes are built.
        loading_view.setVisibility(View.VISIBLE);

        String url=MyString.APP_SERVER_PATH+"login/question/getQuestionAnswer.htm";
        Map<String, String> params = new HashMap<String, String>();
        params.put("uuid", User.uuid);
        params.put("questionId", questionId+"");

        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, params, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);

                try{
                    int isOut = result.indexOf("sessionId参数");
                    if(isOut >= 0){                     //需要重新登录
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        //到登录界面
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain",false);            //不从主页进入
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                        return;
                    }


                    SurveyQuestionSelectBean bean = JSON.parseObject(result, SurveyQuestionSelectBean.class);

                    int code = bean.getCode();
                    if(code == 0){
                        // This local list of options shadows the questions field, which is why the
                        // field is reached as SurveyDetailActivity.this.list.
                        List<SurveyQuestionSelectBean.DataBean.ListBean> list = bean.getData().getList();

                        // The full option list is stored before filtering, so option indexes in it
                        // match the j used below for checkbox ids and listeners.
                        SurveyDetailActivity.this.list.get(questionSelectId).setListQuestion(list);

                        // Checkboxes from a previous rating are removed before the matching ones
                        // are added.
                        layout.removeAllViews();

                        for(int j=0;j<list.size();j++){                             //所选星级对应的答案
                            if(numStars == list.get(j).getStar()){
                                View myRadioButton = getLayoutInflater().inflate(R.layout.survey_detail_radiobutton_layout, null);
                                CheckBox radioButton = (CheckBox) myRadioButton.findViewById(R.id.radioButton);
                                radioButton.setText(list.get(j).getAnswer());
                                // The view id becomes the option's index in the full list, not its
                                // position among the shown boxes.
                                radioButton.setId(j);

                                // Each box gets half the screen width, e.g. 540 px on a 1080 px
                                // wide screen, so about two sit per row in the flow layout.
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(getContext())/2,ViewGroup.LayoutParams.WRAP_CONTENT);

                                layout.addView(myRadioButton, params);

                                final int finalJ = j;
                                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        // Checking writes straight into the stored option bean,
                                        // which is where toSubmit reads isSelect.
                                        SurveyDetailActivity.this.list.get(questionSelectId).getListQuestion().get(finalJ).setSelect(isChecked);
                                    }
                                });
                            }
                        }
                    }else{

                        DefaultToast.shortToast(getContext(),bean.getMessage());
                    }

                }catch (Exception e){
                    e.printStackTrace();

                    DefaultToast.shortToast(getContext(),"请求失败");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(getContext());
            }
        });
    }




    /**
     * Returns the activity itself for toasts and dialogs, while the login toasts and intents in
     * the callbacks use the application context from x.app().
     */
    private Context getContext() {
        return SurveyDetailActivity.this;
    }
}
