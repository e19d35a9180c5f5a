/*
 * Shows one marathon registration in detail and lets the user go on to pay for it. onCreate reads
 * the registration id from the intent and registers click listeners. It then starts two
 * independent GET requests: sign_up_status fills statusBean, which decides whether payment may
 * start, and my_item_detail fills maraRegitStailBean. upView then lays out either the
 * single-runner form (item types 1 and 2) or the family member rows (type 3). Both responses are
 * checked for a login-required marker that sends the user to LoginActivity, and toSub hands the
 * total fee to OnlinePayActivity.
 */
package com.jallatix.marathon.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.PictureUtil;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.ZoomImageView;
import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.marathon.model.MaraRegitStailBean;
import com.jallatix.marathon.model.MaraSignUpStatusBean;
import com.jallatix.pay.OnlinePayActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_mara_rigit_stail)
public class MaraRigitStailActivity extends BaseActivity {

    /**
     * Container for the family run (itemId 3); upView shows it and hides otherLayout, and does the
     * reverse for itemId 1 and 2.
     */
    @ViewInject(R.id.mara_rigit_stail_family)
    private LinearLayout familyLayout;
    @ViewInject(R.id.layout_top_title)
    private TextView title;

    /*
    家庭亲子跑成员布局
     */
    @ViewInject(R.id.family_child_Toplayout0)
    private LinearLayout childTopLayout0;
    @ViewInject(R.id.family_child_Toplayout1)
    private LinearLayout childTopLayout1;
    @ViewInject(R.id.activity_family_stail_people_Tolayout0)
    private LinearLayout peoToLayout0;
    @ViewInject(R.id.activity_family_stail_people_Tolayout1)
    private LinearLayout peoToLayout1;
    @ViewInject(R.id.family_people0)
    private TextView familyPeo0;
    @ViewInject(R.id.family_people1)
    private TextView familyPeo1;
    @ViewInject(R.id.family_child0)
    private TextView familyChild0;
    @ViewInject(R.id.family_child1)
    private TextView familyChild1;
    /**
     * Divider views; each is made visible together with the member row it sits next to
     * (view0/view1 with the two people rows, view2/view3 with the two child rows).
     */
    @ViewInject(R.id.family_view0)
    private View view0;
    @ViewInject(R.id.family_view1)
    private View view1;
    @ViewInject(R.id.family_view2)
    private View view2;
    @ViewInject(R.id.family_view3)
    private View view3;
    @ViewInject(R.id.regit_stail_family_project)
    private TextView familyProject;
    @ViewInject(R.id.regit_stail_family_cost)
    private TextView familyCost;

    // 其他布局
    @ViewInject(R.id.mara_rigit_stail_all)
    private LinearLayout otherLayout;
    @ViewInject(R.id.regit_stail_project)
    private TextView othProject;
    @ViewInject(R.id.regit_stail_cost)
    private TextView othCost;
    @ViewInject(R.id.regit_stail_name)
    private TextView othName;
    @ViewInject(R.id.regit_stail_sex)
    private TextView othSex;
    @ViewInject(R.id.regit_stail_birth)
    private TextView othBirth;
    @ViewInject(R.id.regit_stail_up_img)
    private ImageView upImg;
    /**
     * Payment button; upView shows it only when the registration status is "1", and its click
     * handler checks statusBean before calling toSub.
     */
    @ViewInject(R.id.activity_regit_submit)
    private Button submit;
    @ViewInject(R.id.regit_stail_country)
    private TextView othCountry;
    @ViewInject(R.id.regit_stail_nation)
    private TextView othNation;
    @ViewInject(R.id.regit_stail_blood)
    private TextView othBlood;
    @ViewInject(R.id.regit_stail_clothing)
    private TextView othClothing;
    @ViewInject(R.id.regit_stail_doType)
    private TextView othDoType;
    @ViewInject(R.id.regit_stail_doCode)
    private TextView othDoCode;
    @ViewInject(R.id.regit_stail_phone)
    private TextView othPhone;
    @ViewInject(R.id.regit_stail_email)
    private TextView othEmail;
    @ViewInject(R.id.regit_stail_address)
    private TextView othAddress;
    @ViewInject(R.id.regit_stail_emeName)
    private TextView othEmeName;
    @ViewInject(R.id.regit_stail_emePhone)
    private TextView othEmePhone;
    @ViewInject(R.id.halfstail_Guardian)
    private TextView othGuard;//监护人
    @ViewInject(R.id.halfstail_GuardianId)
    private TextView othGuardId;
    @ViewInject(R.id.halfstail_Guardian_phone)
    private TextView othGuardIdPhone;
    /**
     * Upload-photo section; it is hidden explicitly only in the itemId 2 branch of upView.
     */
    @ViewInject(R.id.halfstail_up_layout)
    private LinearLayout upLayout;//上传布局

    /**
     * Bound to the same layout id as loadingView below, so both requests toggle one spinner and
     * whichever response arrives first hides it.
     */
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;
    /**
     * Kept so onPause can hide the soft keyboard when the screen goes to the background.
     */
    private InputMethodManager imm;

    /**
     * Parsed body of my_item_detail; null until that request succeeds, and upView reads it only
     * from that success path.
     */
    private MaraRegitStailBean maraRegitStailBean;
    /**
     * Participants of this registration; its size multiplies the per-person fee, and the family
     * branch splits it by menTag.
     */
    private List<MaraRegitStailBean.DataBean.MarathonSignupPersionListBean> marathonSignupPersionList;
    /**
     * Registration header (status, itemId, fee, file path, order id); the click listeners and
     * toSub dereference it, so they rely on upView having run first.
     */
    private MaraRegitStailBean.DataBean.MarathonSignupBean marathonSignup;
    /**
     * Same view as loading_view; getData uses this field and getStatuData uses the other.
     */
    @ViewInject(R.id.loading_view)
    private LinearLayout loadingView;
    /**
     * Parsed sign_up_status body; stays null if that request fails or returns a non-true
     * resultFlag, which the submit handler checks for.
     */
    private MaraSignUpStatusBean statusBean;
    @ViewInject(R.id.activity_half_Guardian_layout)
    private LinearLayout guarLayout;//监护人布局
    /**
     * Registration id from the launching intent; defaults to 0 when the "id" extra is absent and
     * is sent as signId.
     */
    private int id;//报名  id
    /**
     * Written by upView from marathonSignup; the submit handler reads the item id again from
     * marathonSignup instead of this field.
     */
    private int itemId;//报名项目类型：半程1，迷你2，家庭3

    /**
     * Entry point: sets the title, reads the id, wires listeners, then starts both network
     * requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listeners are registered before either request starts; the two requests have no ordering
        // between them, so their callbacks can arrive in either order.
        title.setText("我的报名");
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 接收选手报名id
        id = getIntent().getIntExtra("id",0);

        // 初始化部分view
        initView();
        // 获取  报名状态
        getData();
        // 获取报名信息
        getStatuData();


    }

    /**
     * Hides any open soft keyboard whenever the activity loses the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // imm comes from getSystemService in onCreate; the null check skips hiding when no service
        // was returned.
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }


    /**
     * 獲取報名詳情
     */
    private void getStatuData() {
        // Shows the shared spinner; both the success and the error callback hide it again.
        loading_view.setVisibility(View.VISIBLE);

        String url = MyString.MLS_APP_PATH + "universal/marathon/my_item_detail";

        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        // uuid identifies the user and signId picks which registration's detail to return.
        map.put("signId", id);

        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The spinner is hidden before any branch so the login redirect, a server error
                // and a parse failure all clear it.
                loading_view.setVisibility(View.GONE);
                // A response containing this substring is taken as a missing or expired session:
                // the user is sent to login and this screen closes without parsing.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    // finish is called right after starting LoginActivity, so the user does not
                    // come back to a half-loaded detail screen.
                    finish();
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                try {
                    JSONObject returnJO = new JSONObject(result);
                    // resultFlag is compared as the string "true"; a missing key throws
                    // JSONException and lands in the catch with a generic failure toast.
                    String ret = returnJO.getString("resultFlag");
                    if ("true".equals(ret)) {
                        // The body is parsed a second time with fastjson into the typed bean;
                        // org.json above is used only to read the flag and message.
                        maraRegitStailBean = JSON.parseObject(result, MaraRegitStailBean.class);
                        // 更新布局
                        upView();

                    } else {
                        // Non-true results show the server's own message and leave the layout
                        // untouched.
                        DefaultToast.shortToast(MaraRigitStailActivity.this, returnJO.getString("message"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON shows a generic toast; the layout stays as inflated.
                    e.printStackTrace();
                    DefaultToast.shortToast(MaraRigitStailActivity.this, "获取报名记录失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                // Network-level failure: the spinner is hidden and a generic failure toast is
                // shown.
                DefaultToast.shortToast(MaraRigitStailActivity.this, "获取报名记录失败");
            }
        });

    }

    /**
     * 获取报名状态，判断是否可以提交报名
     */
    private void getData() {

        // Uses the loadingView alias of the same spinner.
        loadingView.setVisibility(View.VISIBLE);
        String url = MyString.MLS_APP_PATH + "universal/marathon/sign_up_status";

        Map<String, Object> map = new HashMap<>();
        // Only uuid is sent; the status returned is per user, not per registration.
        map.put("uuid", User.uuid);


        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                try {
                    JSONObject returnJO = new JSONObject(result);
                    String ret = returnJO.getString("resultFlag");
                    if ("true".equals(ret)) {
                        // Stored for later; nothing is redrawn here, the value is read only when
                        // submit is clicked.
                        statusBean = JSON.parseObject(result, MaraSignUpStatusBean.class);

                    } else {
                        DefaultToast.shortToast(MaraRigitStailActivity.this, returnJO.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(MaraRigitStailActivity.this, "获取数据失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                // Transport errors use the shared server-error toast, and statusBean stays null so
                // submit refuses to proceed.
                DefaultToast.showSeverErrorToast(MaraRigitStailActivity.this);
            }
        });
    }

    /**
     * 根據報名狀態，和類型進行 相應  布局
     */
    private void upView() {
        // Lays out the screen from the detail response; it assumes getData() and
        // getMarathonSignup() are non-null and, for itemId 1 and 2, that the participant list has
        // at least one entry.
        marathonSignup = maraRegitStailBean.getData().getMarathonSignup();
        marathonSignupPersionList = maraRegitStailBean.getData().getMarathonSignupPersionList();

        // Status is compared as a string; only "1" exposes the payment button, and any other
        // value, including null, hides it.
        if ("1".equals(marathonSignup.getStatus())) {
            submit.setVisibility(View.VISIBLE);// 是否可以  提交报名
        } else {
            submit.setVisibility(View.GONE);
        }
        itemId = marathonSignup.getItemId();// 获取项目id

        // Half marathon: one runner's full form plus a tappable uploaded image.
        if (itemId == 1) {
            familyLayout.setVisibility(View.GONE);
            otherLayout.setVisibility(View.VISIBLE);

            // 半程马拉松
            MaraRegitStailBean.DataBean.MarathonSignupPersionListBean bean = marathonSignupPersionList.get(0);
            // Tapping the thumbnail opens a full-screen zoomable view of the same file path at a
            // larger size.
            upImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImgShowDialog(marathonSignup.getFilePath());
                }
            });

            /*
            赛事名称
             */
            othProject.setText("半程马拉松(21.0975公里)");
            String cost = null;
            try {// 报名费用  ，单位转换
                // Per-person fee times participant count, widened to long before multiplying so
                // large fees do not overflow int; e.g. fee 15000 with one runner passes 15000 to
                // changeF2Y.
                cost = AmountUtils.changeF2Y((long)marathonSignup.getItemFee() * marathonSignupPersionList.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If changeF2Y throws, cost is still null and the concatenation shows it as the text
            // "null".
            othCost.setText(cost + "元");
            othName.setText(bean.getName());
            /*
            性别
             */
            othSex.setText(bean.getSex());

            // 出生日期
            int yearBirth = 0, monthBirth = 0, dayOfMonthBirth = 0;
            try {
                // Birthday is expected as 8 digits yyyyMMdd; e.g. 19900315 splits into 1990, 3, 15
                // and displays as "1990-3-15", because Integer parsing drops leading zeros.
                String birth = bean.getBirthday() + "";
                yearBirth = Integer.valueOf(birth.substring(0, 4));
                monthBirth = Integer.valueOf(birth.substring(4, 6));
                dayOfMonthBirth = Integer.valueOf(birth.substring(6, 8));

                // Any parse failure (short string, non-digits) skips the text and leaves year,
                // month and day at 0.
                othBirth.setText(yearBirth + "-" + monthBirth + "-" + dayOfMonthBirth);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 是否成年
            try {
                // With all zeros from a failed parse, getAge returns 2017, so the runner counts as
                // an adult and the guardian block is hidden.
                int age = getAge(yearBirth, monthBirth, dayOfMonthBirth); // 周岁，2017年==2017
                // Under 18 shows the guardian block with the guardian's name, id card and phone;
                // otherwise the block is hidden.
                if (age < 18) {
                    guarLayout.setVisibility(View.VISIBLE);
                    othGuard.setText(bean.getGuardian());
                    othGuardId.setText(bean.getGuardianIdCard());
                    othGuardIdPhone.setText(bean.getGuardianPhone());
                } else {
                    guarLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            /*
            国籍
            */
            othCountry.setText(bean.getCountry());
            /*
            民族
             */
            othNation.setText(bean.getNation());
            /*
            血型
             */
            othBlood.setText(bean.getBloodType());
            /*
            证件类型：1是身份证  2是军官士官证  3是护照   4是港澳通行证  5是台胞证
             */
            String idCardType = bean.getIdCardType();
            // Codes outside 1–5, or null, leave the document-type text as inflated.
            if ("1".equals(idCardType)) {
                othDoType.setText("身份证");
            } else if ("2".equals(idCardType)) {
                othDoType.setText("军官士官证");
            } else if ("3".equals(idCardType)) {
                othDoType.setText("护照");
            } else if ("4".equals(idCardType)) {
                othDoType.setText("港澳通行证");
            } else if ("5".equals(idCardType)) {
                othDoType.setText("台胞证");
            }
            /*
            证件号码
             */
            othDoCode.setText(bean.getIdCard());
            /*
            电话
             */
            othPhone.setText(bean.getTelephone());
            /*
            邮箱
             */
            othEmail.setText(bean.getEmail());
            /*
            联系地址
             */
            if (bean.getProvince() != null)
                othAddress.setText(bean.getProvince() + "/" + bean.getCity() + "/" + bean.getArea());
            /*
            紧急联系人姓名
             */
            othEmeName.setText(bean.getEmergencyContact());
            /*
            紧急联系人电话
             */
            othEmePhone.setText(bean.getEmergencyContactPhone());
            /*
            服装尺码
             */
            othClothing.setText(bean.getClothesSize());


            /**
             * 图片加载显示
             */
            Glide.with(this).load(MyString.getGlideUrl(marathonSignup.getFilePath(), 300)).into(upImg);

        } else if (itemId == 2) {

            // Mini marathon: same single-runner form as itemId 1, except no image click or image
            // load and the upload section is hidden.
            familyLayout.setVisibility(View.GONE);
            otherLayout.setVisibility(View.VISIBLE);

            // 迷你马拉松
            MaraRegitStailBean.DataBean.MarathonSignupPersionListBean bean = marathonSignupPersionList.get(0);

            /*
            赛事名称
             */
            othProject.setText("迷你马拉松(6.5公里)");
            String cost = null;
            try {
                // Same fee arithmetic as above; e.g. fee 8000 times 1 runner passes 8000.
                cost = AmountUtils.changeF2Y((long)marathonSignup.getItemFee() * marathonSignupPersionList.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
            othCost.setText(cost + "元");
            othName.setText(bean.getName());
            /*
            性别
             */
            othSex.setText(bean.getSex());

            // 出生日期
            int yearBirth = 0, monthBirth = 0, dayOfMonthBirth = 0;
            try {
                String birth = bean.getBirthday() + "";
                yearBirth = Integer.valueOf(birth.substring(0, 4));
                monthBirth = Integer.valueOf(birth.substring(4, 6));
                dayOfMonthBirth = Integer.valueOf(birth.substring(6, 8));

                othBirth.setText(yearBirth + "-" + monthBirth + "-" + dayOfMonthBirth);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 是否成年
            try {
                int age = getAge(yearBirth, monthBirth, dayOfMonthBirth); // 周岁，2017年==2017
                if (age < 18) {
                    guarLayout.setVisibility(View.VISIBLE);
                    othGuard.setText(bean.getGuardian());
                    othGuardId.setText(bean.getGuardianIdCard());
                    othGuardIdPhone.setText(bean.getGuardianPhone());
                } else {
                    guarLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            /*
            国籍
            */
            othCountry.setText(bean.getCountry());
            /*
            民族
             */
            othNation.setText(bean.getNation());
            /*
            血型
             */
            othBlood.setText(bean.getBloodType());
            /*
            证件类型：1是身份证  2是军官士官证  3是护照   4是港澳通行证  5是台胞证
             */
            String idCardType = bean.getIdCardType();
            if ("1".equals(idCardType)) {
                othDoType.setText("身份证");
            } else if ("2".equals(idCardType)) {
                othDoType.setText("军官士官证");
            } else if ("3".equals(idCardType)) {
                othDoType.setText("护照");
            } else if ("4".equals(idCardType)) {
                othDoType.setText("港澳通行证");
            } else if ("5".equals(idCardType)) {
                othDoType.setText("台胞证");
            }
            /*
            证件号码
             */
            othDoCode.setText(bean.getIdCard());
            /*
            电话
             */
            othPhone.setText(bean.getTelephone());
            /*
            邮箱
             */
            othEmail.setText(bean.getEmail());
            /*
            联系地址
             */
            if (bean.getProvince() != null)
                othAddress.setText(bean.getProvince() + "/" + bean.getCity() + "/" + bean.getArea());

            /*
            紧急联系人姓名
             */
            othEmeName.setText(bean.getEmergencyContact());
            /*
            紧急联系人电话
             */
            othEmePhone.setText(bean.getEmergencyContactPhone());
            /*
            服装尺码
             */
            othClothing.setText(bean.getClothesSize());

            // The mini run has no upload, so the whole upload section is removed from the layout.
            upLayout.setVisibility(View.GONE);
        } else if (itemId == 3) {
            // Family run: up to two people rows and two child rows, filled according to the
            // participant count.
            familyLayout.setVisibility(View.VISIBLE);
            otherLayout.setVisibility(View.GONE);

            /*
             赛事名称
             */
            familyProject.setText("家庭亲子跑(2.1公里)");

            String cost = null;
            try {
                // Total for the family; e.g. fee 10000 with 3 members passes 30000 to changeF2Y.
                cost = AmountUtils.changeF2Y((long)marathonSignup.getItemFee() * marathonSignupPersionList.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
            familyCost.setText(cost + "元");


            // 父母分开
            for (int i = 0; i < marathonSignupPersionList.size(); i++) {
                // Tag "1" goes to listBeen11 (people rows) and tag "0" to listBeen22 (child rows);
                // other tags are ignored. The row click handlers in initView index these two
                // lists, and nothing clears them here, so a second call would append to the same
                // lists.
                if ("1".equals(marathonSignupPersionList.get(i).getMenTag())) {
                    listBeen11.add(marathonSignupPersionList.get(i));
                } else if ("0".equals(marathonSignupPersionList.get(i).getMenTag())) {
                    listBeen22.add(marathonSignupPersionList.get(i));
                }
            }
            // Two members: each row is filled from the member's tag, so one person and one child.
            if (marathonSignupPersionList.size() == 2) {
                for (int i = 0; i < marathonSignupPersionList.size(); i++) {
                    if ("1".equals(marathonSignupPersionList.get(i).getMenTag())) {
                        peoToLayout0.setVisibility(View.VISIBLE);
                        view0.setVisibility(View.VISIBLE);
                        familyPeo0.setText(marathonSignupPersionList.get(i).getName());
                    } else if ("0".equals(marathonSignupPersionList.get(i).getMenTag())) {
                        childTopLayout0.setVisibility(View.VISIBLE);
                        view2.setVisibility(View.VISIBLE);

                        familyChild0.setText(marathonSignupPersionList.get(i).getName());
                    }
                }

            } else if (marathonSignupPersionList.size() == 3) {
                // Three members: tag "1" members are gathered here and the single tag "0" member
                // fills the first child row.
                List<MaraRegitStailBean.DataBean.MarathonSignupPersionListBean> listBeen = new ArrayList<>();

                for (int i = 0; i < marathonSignupPersionList.size(); i++) {
                    if ("1".equals(marathonSignupPersionList.get(i).getMenTag())) {
                        listBeen.add(marathonSignupPersionList.get(i));
                    } else if ("0".equals(marathonSignupPersionList.get(i).getMenTag())) {
                        childTopLayout0.setVisibility(View.VISIBLE);
                        view2.setVisibility(View.VISIBLE);
                        familyChild0.setText(marathonSignupPersionList.get(i).getName());
                    }
                }
                peoToLayout0.setVisibility(View.VISIBLE);
                view0.setVisibility(View.VISIBLE);
                // Assumes exactly two tag "1" members; fewer throws IndexOutOfBoundsException, and
                // a third tag "1" member is not shown.
                familyPeo0.setText(listBeen.get(0).getName());

                peoToLayout1.setVisibility(View.VISIBLE);
                view1.setVisibility(View.VISIBLE);
                familyPeo1.setText(listBeen.get(1).getName());
            } else if (marathonSignupPersionList.size() == 4) {
                // Four members: two of each tag are expected and fill both people rows and both
                // child rows.
                List<MaraRegitStailBean.DataBean.MarathonSignupPersionListBean> listBeen1 = new ArrayList<>();
                List<MaraRegitStailBean.DataBean.MarathonSignupPersionListBean> listBeen2 = new ArrayList<>();

                for (int i = 0; i < marathonSignupPersionList.size(); i++) {
                    if ("1".equals(marathonSignupPersionList.get(i).getMenTag())) {
                        listBeen1.add(marathonSignupPersionList.get(i));
                    } else if ("0".equals(marathonSignupPersionList.get(i).getMenTag())) {
                        listBeen2.add(marathonSignupPersionList.get(i));
                    }
                }

                // Each row is shown with its divider; the names come from index 0 and 1 of each
                // tag list, so both lists need at least two entries.
                peoToLayout0.setVisibility(View.VISIBLE);
                view0.setVisibility(View.VISIBLE);
                familyPeo0.setText(listBeen1.get(0).getName());

                peoToLayout1.setVisibility(View.VISIBLE);
                view1.setVisibility(View.VISIBLE);
                familyPeo1.setText(listBeen1.get(1).getName());

                childTopLayout0.setVisibility(View.VISIBLE);
                view2.setVisibility(View.VISIBLE);
                familyChild0.setText(listBeen2.get(0).getName());

                childTopLayout1.setVisibility(View.VISIBLE);
                view3.setVisibility(View.VISIBLE);
                familyChild1.setText(listBeen2.get(1).getName());
            }


        }

    }

    /**
     * Registers the member-row and submit click handlers; they read marathonSignup and the tag
     * lists, which upView fills later.
     */
    private void initView() {
        // Opens the first people row's detail; listBeen11 holds the same tag "1" members that
        // upView placed in the people rows.
        peoToLayout0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MaraRigitStailActivity.this, FamilyRegitStailActivity.class);
                // Passes the per-person fee, not the family total, to the member detail screen.
                intent.putExtra("fee", marathonSignup.getItemFee());
                Bundle bundle = new Bundle();
                // The member bean is passed as Serializable, so the detail screen gets its own
                // deserialized copy.
                bundle.putSerializable("user", listBeen11.get(0));
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        peoToLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MaraRigitStailActivity.this, FamilyRegitStailActivity.class);
                intent.putExtra("fee", marathonSignup.getItemFee());
                Bundle bundle = new Bundle();
                bundle.putSerializable("user", listBeen11.get(1));
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // First child row opens the first tag "0" member from listBeen22.
        childTopLayout0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MaraRigitStailActivity.this, FamilyRegitStailActivity.class);
                intent.putExtra("fee", marathonSignup.getItemFee());
                Bundle bundle = new Bundle();
                bundle.putSerializable("user", listBeen22.get(0));
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        childTopLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MaraRigitStailActivity.this, FamilyRegitStailActivity.class);
                intent.putExtra("fee", marathonSignup.getItemFee());
                Bundle bundle = new Bundle();
                bundle.putSerializable("user", listBeen22.get(1));
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // Payment is allowed only when the sign-up status for this registration's item type is
        // open; otherwise the server's message is shown.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Item id is re-read from the detail response here, so a click needs upView to
                // have run.
                int itemId = marathonSignup.getItemId();

                // Covers a failed or still-pending sign_up_status request; without it getData()
                // below would throw.
                if (statusBean == null) {
                    DefaultToast.shortToast(MaraRigitStailActivity.this, "获取数据失败");
                    return;
                }
                // Each item type checks its own flag: half, mini or family status.
                if (itemId == 1) {
                    if (statusBean.getData().isHalfStatus()) {
                        toSub();
                    } else {
                        DefaultToast.shortToast(MaraRigitStailActivity.this, statusBean.getData().getMessage());
                    }
                } else if (itemId == 2) {
                    if (statusBean.getData().isMiniStatus()) {
                        toSub();
                    } else {
                        DefaultToast.shortToast(MaraRigitStailActivity.this, statusBean.getData().getMessage());
                    }
                } else if (itemId == 3) {
                    if (statusBean.getData().isFamilyStatus()) {
                        toSub();
                    } else {
                        DefaultToast.shortToast(MaraRigitStailActivity.this, statusBean.getData().getMessage());
                    }
                }

            }
        });
    }

    /**
     * Tag "1" members of a family registration, in list order; filled by upView and indexed by the
     * people row handlers.
     */
    List<MaraRegitStailBean.DataBean.MarathonSignupPersionListBean> listBeen11 = new ArrayList<>();
    /**
     * Tag "0" members of a family registration, in list order; indexed by the child row handlers.
     */
    List<MaraRegitStailBean.DataBean.MarathonSignupPersionListBean> listBeen22 = new ArrayList<>();

    /*
    报名支付
     */
    public void toSub() {

        // Starts payment: computes the total the same way upView does and passes it as a string.
        String cost = null;
        try {
            // e.g. fee 10000 with 2 members passes 20000; on exception payprice is sent as null.
            cost = AmountUtils.changeF2Y((long)marathonSignup.getItemFee() * marathonSignupPersionList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Built from the application context; the extras identify a marathon payment, the order
        // id, amount, a fixed payee label, user and time.
        Intent intent = new Intent(x.app(), OnlinePayActivity.class);
        intent.putExtra("payType", "marathon");
        // The registration's own id is used as the order id.
        intent.putExtra("orderid", String.valueOf(marathonSignup.getId()));
        intent.putExtra("payprice", cost);
        intent.putExtra("payname", "义乌购");
        intent.putExtra("userid", User.userId);
        // Current time in the database date format from DateUtils.
        intent.putExtra("paytime", String.valueOf(DateUtils.toDatabaseDateFormat()));
        toIntent(intent, false, true);
    }


    /*
     * 图片操作弹框
     */
    public void ImgShowDialog(String urls) {
        // Converts the stored path to an image URL at size 800 (the thumbnail uses 300 via
        // getGlideUrl).
        final String url = MyString.toSelecctImagPath(urls, 800);
        View openFileDialogView = LayoutInflater.from(this).inflate(R.layout.show_big_image_layout, null);
        // Full-screen dialog style; a tap outside or the back key closes it.
        final Dialog mobileShowDialog = new Dialog(this, R.style.Dialog_Fullscreen);
        mobileShowDialog.setCanceledOnTouchOutside(true);
        mobileShowDialog.setCancelable(true);
        // Content is sized to the full screen so the zoom view can use all of it.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                ScreenUtils.getScreenWidth(x.app()),
                ScreenUtils.getScreenHeight(x.app())
        );
        // The window attributes are read and written back unchanged.
        WindowManager.LayoutParams lp = mobileShowDialog.getWindow().getAttributes();

        mobileShowDialog.getWindow().setAttributes(lp);
        mobileShowDialog.setContentView(openFileDialogView, linearParams);
        mobileShowDialog.getWindow().setGravity(Gravity.CENTER);

        // Zoomable view that Glide fills with the image.
        final ZoomImageView zoomImageView = (ZoomImageView) openFileDialogView.findViewById(R.id.scale_main);

        LinearLayout layout_btn = (LinearLayout) openFileDialogView.findViewById(R.id.layout_btn);
        // The button row of the shared large-image layout is not used here.
        layout_btn.setVisibility(View.GONE);

        // fitCenter scales the image to fit the zoom view; the error drawable shows if loading
        // fails.
        Glide.with(this)
                .load(url)
                .placeholder(R.mipmap.default_pic_loading)
                .error(R.drawable.image_loading)
                .placeholder(R.drawable.image_loading)
                .fitCenter()
                .into(zoomImageView);

        ImageView quitImg = (ImageView) openFileDialogView.findViewById(R.id.scale_main_close);

        // The close icon is the explicit way to dismiss, besides tapping outside or back.
        quitImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileShowDialog.dismiss();
            }
        });

        final ImageView switchImg = (ImageView) openFileDialogView.findViewById(R.id.scale_main_switch);


        // The save icon is hidden, so its handler below can't be reached from the UI.
        switchImg.setVisibility(View.GONE);
        switchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Converts the shown drawable to a bitmap and saves it with the image URL passed
                // as the second argument.
                Bitmap bitmap = PictureUtil.drawableToBitmap(zoomImageView.getDrawable());
                MyIo.saveBitmap(bitmap, url);
            }
        });

        // Shown only after content, image load and listeners are set up.
        mobileShowDialog.show();

    }


    /**
     * 根据年月日算年龄 ，是否成年
     *
     * @param yearBirth
     * @param monthBirth
     * @param dayOfMonthBirth
     * @return
     */
    public static int getAge(int yearBirth, int monthBirth, int dayOfMonthBirth) throws Exception {
        // Age counted against the fixed year 2017, with one year less for birthdays after November
        // 17, taking the comment "周岁" as the rule; e.g. 2000-11-20 gives 17 then 16, and
        // 2000-03-01 gives 17.
        int m = 2017;

        // 2017-年
        m = m - yearBirth;

        // Months 12 and above count as not yet having had the birthday that year.
        if (11 < monthBirth) {
            return m - 1;
        } else if (11 == monthBirth) {
            // In November, day 18 or later is treated as a birthday not yet passed; e.g.
            // 2000-11-18 gives 16, 2000-11-17 gives 17.
            if (18 <= dayOfMonthBirth) {
                return m - 1;
            } else {
                return m;
            }

        } else {
            return m;
        }

    }
}
