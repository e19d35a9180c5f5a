/*
 * Shows the result of a marathon signup payment. onCreate reads the "id" extra and calls initData,
 * which sends it to the pay_back_info endpoint. A successful reply is parsed into stailBean, and
 * upView then fills in the race item label, the banner image and up to four participant name and
 * race-number rows. A reply that reads as logged out sends the user to LoginActivity instead. The
 * back text, goBack and the hardware back key all leave the same way: they open MarathonActivity
 * with "flash" set to "1" through toIntent(mIntent, true, false).
 */
package com.jallatix.marathon.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.marathon.model.ChangeSuceessBackBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 支付成功界面
 */
@ContentView(R.layout.activity_chage_suceess)
public class ChageSuceessActivity extends BaseActivity {

    /**
     * Tapping this text leaves the screen exactly as goBack and the back key do, so a change to
     * the exit target has to be made in all three places.
     */
    @ViewInject(R.id.activity_chage_success_back)
    private TextView backText;
    @ViewInject(R.id.marathon_change_success_img)
    private ImageView successImg;

    /**
     * Fetched in onCreate and used only in onPause to hide the soft keyboard. The null check there
     * covers a pause that comes before onCreate assigns it.
     */
    private InputMethodManager imm;

    @ViewInject(R.id.layout_top_title)
    private TextView title;

    @ViewInject(R.id.marathon_change_success_project)
    private TextView project;

    /**
     * The name and code views form four fixed slots. Participant i of the reply goes into name i
     * and code i, so no more than four participants can ever be shown.
     */
    @ViewInject(R.id.marathon_change_success_name0)
    private TextView name0;
    @ViewInject(R.id.marathon_change_success_code0)
    private TextView code0;
    @ViewInject(R.id.marathon_change_success_name1)
    private TextView name1;
    @ViewInject(R.id.marathon_change_success_code1)
    private TextView code1;
    @ViewInject(R.id.marathon_change_success_name2)
    private TextView name2;
    @ViewInject(R.id.marathon_change_success_code2)
    private TextView code2;
    @ViewInject(R.id.marathon_change_success_name3)
    private TextView name3;
    @ViewInject(R.id.marathon_change_success_code3)
    private TextView code3;

    /**
     * upView sets these row layouts to VISIBLE only for slots that are filled. Nothing in this
     * class hides them again, so any slot that is not used keeps whatever visibility the layout
     * gives it.
     */
    @ViewInject(R.id.marathon_change_success_name_layout0)
    private LinearLayout nameLayout0;
    @ViewInject(R.id.marathon_change_success_name_layout1)
    private LinearLayout nameLayout1;
    @ViewInject(R.id.marathon_change_success_name_layout2)
    private LinearLayout nameLayout2;
    @ViewInject(R.id.marathon_change_success_name_layout3)
    private LinearLayout nameLayout3;
    @ViewInject(R.id.marathon_change_success_code_layout0)
    private LinearLayout codeLayout0;
    @ViewInject(R.id.marathon_change_success_code_layout1)
    private LinearLayout codeLayout1;
    @ViewInject(R.id.marathon_change_success_code_layout2)
    private LinearLayout codeLayout2;
    @ViewInject(R.id.marathon_change_success_code_layout3)
    private LinearLayout codeLayout3;

    /**
     * The "id" extra from the launching intent, sent as the only query parameter. It is null if
     * the caller did not supply it.
     */
    private String id;

    /**
     * Stays null until a reply arrives with resultFlag "true". upView reads it without a check, so
     * upView must only run after this field is assigned.
     */
    private ChangeSuceessBackBean stailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title.setText("2017义乌国际马拉松赛报名");

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // The id must be read before initData runs, because the request is built from this field.
        id = getIntent().getStringExtra("id");

        initData();

        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(ChageSuceessActivity.this, MarathonActivity.class);
                mIntent.putExtra("flash", "1");
                toIntent(mIntent, true, false);
            }
        });

    }

    /**
     * Makes one asynchronous GET. It reports the outcome as a toast, a login redirect, or a call
     * to upView, and it returns nothing.
     */
    private void initData() {
        //获取报名支付回调信息
        String url = MyString.MLS_APP_PATH + "universal/marathon/pay_back_info";

        Map<String, Object> params = new HashMap<>();
        params.put("id", id);

        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Any reply body containing this text counts as a logged-out session. The user
                // gets a toast and LoginActivity opens with isFromMain false, while this screen
                // stays open underneath with no data.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain",false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    try {
                        JSONObject object = new JSONObject(result);
                        // A missing resultFlag or message key makes getString throw JSONException.
                        // That case falls into the catch below, which shows a toast.
                        if ("true".equals(object.getString("resultFlag"))) {

                            // The same body is parsed a second time with fastjson into the typed
                            // bean. org.json is used only to read the flag and the message.
                            stailBean = JSON.parseObject(result, ChangeSuceessBackBean.class);

                            upView();

                        } else {
                            DefaultToast.shortToast(ChageSuceessActivity.this, object.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DefaultToast.shortToast(ChageSuceessActivity.this, "获取数据");
                    }

                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // For network or server errors the only response is a toast. The rows and labels
                // stay as the layout defined them.
                DefaultToast.showSeverErrorToast(ChageSuceessActivity.this);
            }
        });

    }

    private void upView() {
        // itemId picks the label and image. 1 gives the half marathon with the
        // marathon_change_success1 image. 2 gives the mini marathon and 3 the family run, and both
        // of those share the marathon_change_success image. Any other value leaves both views
        // unchanged.
        int p = stailBean.getData().getMarathonSignup().getItemId();

        if (p == 1) {
            project.setText("半程马拉松");
            successImg.setImageResource(R.drawable.marathon_change_success1);
        } else if (p == 2) {
            project.setText("迷你马拉松");
            successImg.setImageResource(R.drawable.marathon_change_success);
        } else if (p == 3) {
            project.setText("家庭亲子跑");
            successImg.setImageResource(R.drawable.marathon_change_success);
        }

        List<ChangeSuceessBackBean.DataBean.MarathonSignupPersionListBean> listBeen = stailBean.getData().getMarathonSignupPersionList();

        int s = listBeen.size();

        // Each case repeats the slot filling for its count. For example, a list of 3 fills slots 0
        // to 2 and leaves slot 3 untouched. An empty list, or one with five or more entries,
        // matches no case, so no row is filled.
        switch (s) {
            case 1:
                nameLayout0.setVisibility(View.VISIBLE);
                codeLayout0.setVisibility(View.VISIBLE);

                name0.setText(listBeen.get(0).getName());
                // Only a null race number shows the awaiting-assignment placeholder. An empty
                // string is written as it is and shows a blank code.
                if(listBeen.get(0).getGameNo()!=null){
                    code0.setText(listBeen.get(0).getGameNo());
                }else {
                    code0.setText("等待分配");
                }

                break;

            case 2:
                nameLayout0.setVisibility(View.VISIBLE);
                codeLayout0.setVisibility(View.VISIBLE);

                name0.setText(listBeen.get(0).getName());
                if(listBeen.get(0).getGameNo()!=null){
                    code0.setText(listBeen.get(0).getGameNo());
                }else {
                    code0.setText("等待分配");
                }

                nameLayout1.setVisibility(View.VISIBLE);
                codeLayout1.setVisibility(View.VISIBLE);

                name1.setText(listBeen.get(1).getName());
                if(listBeen.get(1).getGameNo()!=null){
                    code1.setText(listBeen.get(1).getGameNo());
                }else {
                    code1.setText("等待分配");
                }
                break;

            case 3:
                nameLayout0.setVisibility(View.VISIBLE);
                codeLayout0.setVisibility(View.VISIBLE);

                name0.setText(listBeen.get(0).getName());
                if(listBeen.get(0).getGameNo()!=null){
                    code0.setText(listBeen.get(0).getGameNo());
                }else {
                    code0.setText("等待分配");
                }

                nameLayout1.setVisibility(View.VISIBLE);
                codeLayout1.setVisibility(View.VISIBLE);

                name1.setText(listBeen.get(1).getName());
                if(listBeen.get(1).getGameNo()!=null){
                    code1.setText(listBeen.get(1).getGameNo());
                }else {
                    code1.setText("等待分配");
                }

                nameLayout2.setVisibility(View.VISIBLE);
                codeLayout2.setVisibility(View.VISIBLE);

                name2.setText(listBeen.get(2).getName());
                if(listBeen.get(2).getGameNo()!=null){
                    code2.setText(listBeen.get(2).getGameNo());
                }else {
                    code2.setText("等待分配");
                }
                break;

            case 4:
                nameLayout0.setVisibility(View.VISIBLE);
                codeLayout0.setVisibility(View.VISIBLE);

                name0.setText(listBeen.get(0).getName());
                if(listBeen.get(0).getGameNo()!=null){
                    code0.setText(listBeen.get(0).getGameNo());
                }else {
                    code0.setText("等待分配");
                }

                nameLayout1.setVisibility(View.VISIBLE);
                codeLayout1.setVisibility(View.VISIBLE);

                name1.setText(listBeen.get(1).getName());
                if(listBeen.get(1).getGameNo()!=null){
                    code1.setText(listBeen.get(1).getGameNo());
                }else {
                    code1.setText("等待分配");
                }

                nameLayout2.setVisibility(View.VISIBLE);
                codeLayout2.setVisibility(View.VISIBLE);

                name2.setText(listBeen.get(2).getName());
                if(listBeen.get(2).getGameNo()!=null){
                    code2.setText(listBeen.get(2).getGameNo());
                }else {
                    code2.setText("等待分配");
                }

                nameLayout3.setVisibility(View.VISIBLE);
                codeLayout3.setVisibility(View.VISIBLE);

                name3.setText(listBeen.get(3).getName());
                if(listBeen.get(3).getGameNo()!=null){
                    code3.setText(listBeen.get(3).getGameNo());
                }else {
                 code3.setText("等待分配");
                }

                break;
        }

    }

    /**
     * super.goBack runs first, and then MarathonActivity is opened with the same extras as the
     * other two exits.
     */
    @Override
    public void goBack(View v) {
        super.goBack(v);
        Intent mIntent = new Intent(this, MarathonActivity.class);
        mIntent.putExtra("flash", "1");
        toIntent(mIntent, true, false);
    }

    /**
     * Hides the soft keyboard whenever the screen loses the foreground, using the decor view's
     * window token.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }

    }

    /**
     * The back key opens MarathonActivity. The method returns false for every key, back included,
     * so this handler reports no key as consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent mIntent = new Intent(this, MarathonActivity.class);
            mIntent.putExtra("flash", "1");
            toIntent(mIntent, true, false);
        }
        return false;
    }

}
