/*
 * Collects a family parent-and-child race signup of up to two adults and two children. It tracks
 * four person slots and either posts a new signup or edits an existing one, then opens the online
 * payment screen. Slots are filled and edited through FamilyInfoActivity with
 * startActivityForResult, and onActivityResult decodes the request codes. The four persionListBean
 * fields, the isVib flags and the three counters are shared state that every add, edit, delete and
 * server load must keep in step. When the screen is launched with isChange 1, it first loads the
 * saved record through getStatuData and upView, and the submit button then routes to changeSubmit
 * instead of toSubmit.
 */
package com.jallatix.marathon.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.ViewSwitch;
import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.marathon.model.MaraFamilyBean;
import com.jallatix.marathon.model.MaraFamilyEditBean;
import com.jallatix.marathon.model.MaraFamilyResposeBean;
import com.jallatix.marathon.model.MaraRegitStailBean;
import com.jallatix.pay.OnlinePayActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_family_stail)
public class FamilyStailActivity extends BaseActivity {
    @ViewInject(R.id.layout_top_title)
    private TextView title;
    @ViewInject(R.id.family_autoflag)
    private ViewSwitch autoFlag;
    @ViewInject(R.id.activity_family_submit)
    private Button submit;
    @ViewInject(R.id.loading_view)
    private LinearLayout loadingView;
    @ViewInject(R.id.halfstail_cost)
    private TextView halfStailCost;
    @ViewInject(R.id.family_shengming)
    private TextView shengming;
    /**
     * Mirrors the agreement switch; only toSubmit requires it to be true.
     */
    private boolean isFlagCheck = false;
    @ViewInject(R.id.family_people0)
    private TextView familPeople0;
    @ViewInject(R.id.family_people1)
    private TextView familPeople1;
    @ViewInject(R.id.family_child0)
    private TextView familyChild0;
    @ViewInject(R.id.family_child1)
    private TextView familyChild1;
    @ViewInject(R.id.activity_family_state)
    private RelativeLayout familyStateLayout;

    /**
     * Per-person fee from the launching intent, in the unit that AmountUtils.changeF2Y converts
     * from. A value of 0 means the fee is missing and blocks both submit paths.
     */
    private int itemFee;
    /**
     * Parsed response of a new signup, read only for the id of the created signup.
     */
    private MaraFamilyResposeBean stailBean;
    /**
     * peoNumber and chiNumber start at 1 and stay one above the number of adults and children
     * held; one adult and one child give 2 and 2. allNumber is the plain head count and is used
     * for the total price.
     */
    private int peoNumber = 1;
    private int chiNumber = 1;
    private int allNumber = 0;

    /**
     * Reused for every new-signup post; toSubmit replaces its signup and person list on each call.
     */
    private MaraFamilyBean familyBean = new MaraFamilyBean();
    /**
     * Person slots: 0 and 1 hold adults, 2 and 3 hold children, and null means the slot is empty.
     */
    private MaraFamilyBean.MarathonSignupPersionListBean persionListBean0;
    private MaraFamilyBean.MarathonSignupPersionListBean persionListBean1;
    private MaraFamilyBean.MarathonSignupPersionListBean persionListBean2;
    private MaraFamilyBean.MarathonSignupPersionListBean persionListBean3;
    /**
     * Occupancy flags for the same four slots in the same order; peoClick picks the first free
     * slot of a group from them.
     */
    private boolean[] isVib = new boolean[4];

    /**
     * 1 when editing an existing signup and 0 for a new one; it decides the submit route and
     * whether the saved record is loaded.
     */
    private int isChange = 0;
    /**
     * Signup id from the intent, sent as signId when the saved record is loaded.
     */
    private int id;
    /**
     * Saved record loaded in edit mode; it stays null until getStatuData succeeds, and
     * changeSubmit checks for that.
     */
    private MaraRegitStailBean maraRegitStailBean;
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that onPause can hide the keyboard.
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        itemFee = getIntent().getIntExtra("itemFee", 0);
        isChange = getIntent().getIntExtra("isChange", 0);
        id = getIntent().getIntExtra("id", 0);
        // initView runs first so the slots are hidden and the listeners attached before a loaded
        // record fills them.
        initView();
        // Edit mode hides the state layout, relabels the button as going to payment, and starts
        // loading the saved record.
        if (isChange == 1) {
            familyStateLayout.setVisibility(View.GONE);
            submit.setText("去支付");
            getStatuData();
        }
    }

    /**
     * Loads an existing signup by uuid and signId and passes it to upView on success; the loading
     * view is hidden on every outcome.
     */
    private void getStatuData() {
        loadingView.setVisibility(View.VISIBLE);
        String APP_PATH = MyString.MLS_APP_PATH + "universal/marathon/my_item_detail";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("signId", id);
        XUtilsHttp.Get(APP_PATH, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                loadingView.setVisibility(View.GONE);
                // A response that contains the sessionId marker means the session is gone. The
                // user is sent to login and this screen is finished, because it cannot work
                // without the record.
                if (s.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    FamilyStailActivity.this.startActivity(intent);
                    FamilyStailActivity.this.finish();
                    FamilyStailActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                try {
                    JSONObject object = new JSONObject(s);
                    // resultFlag must read "true". A missing key or a non-JSON body throws
                    // JSONException, which shows the load-failure toast instead.
                    if ("true".equals(object.getString("resultFlag"))) {
                        // fastjson parses the full record into the bean, while org.json is used
                        // only to read the flag and the message.
                        maraRegitStailBean = JSON.parseObject(s, MaraRegitStailBean.class);
                        upView();
                    } else {
                        DefaultToast.shortToast(FamilyStailActivity.this, object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(FamilyStailActivity.this, "获取报名记录失败");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                loadingView.setVisibility(View.GONE);
                DefaultToast.shortToast(FamilyStailActivity.this, "获取报名记录失败");
            }
        });

    }


    /**
     * Rebuilds the four slots from the saved person list, treating menTag "1" as an adult and "0"
     * as a child. The counters are set from the list size alone: three people give peoNumber 3,
     * chiNumber 2 and allNumber 3, which means two adults and one child. A list of any other size
     * leaves everything as initView set it.
     */
    private void upView() {
        maraRegitStailBean.getData().getMarathonSignup();
        // A round trip through JSON converts the record's person type into the MaraFamilyBean
        // person type that the slots hold.
        List<MaraFamilyBean.MarathonSignupPersionListBean> tempList = JSON.parseArray(JSON.toJSONString(maraRegitStailBean.getData().getMarathonSignupPersionList()), MaraFamilyBean.MarathonSignupPersionListBean.class);
        // Two people are taken as one adult and one child, and each goes into the first slot of
        // its group.
        if (tempList.size() == 2) {
            peoNumber = 2;
            chiNumber = 2;
            allNumber = 2;
            for (int i = 0; i < tempList.size(); i++) {
                if ("1".equals(tempList.get(i).getMenTag())) {
                    persionListBean0 = tempList.get(i);
                    familPeople0.setVisibility(View.VISIBLE);
                    familPeople0.setText(persionListBean0.getName());
                    isVib[0] = true;
                } else if ("0".equals(tempList.get(i).getMenTag())) {
                    persionListBean2 = tempList.get(i);
                    familyChild0.setVisibility(View.VISIBLE);
                    familyChild0.setText(persionListBean2.getName());
                    isVib[2] = true;
                }
            }
        } else if (tempList.size() == 3) {
            peoNumber = 3;
            chiNumber = 2;
            allNumber = 3;
            // Adults are collected first so that the first two fill slots 0 and 1 in list order.
            List<MaraFamilyBean.MarathonSignupPersionListBean> peopleList = new ArrayList<>();
            for (int i = 0; i < tempList.size(); i++) {
                if ("1".equals(tempList.get(i).getMenTag())) {
                    peopleList.add(tempList.get(i));
                } else if ("0".equals(tempList.get(i).getMenTag())) {
                    persionListBean2 = tempList.get(i);
                    familyChild0.setVisibility(View.VISIBLE);
                    familyChild0.setText(persionListBean2.getName());
                    isVib[2] = true;
                }
            }
            // If fewer than two adults are tagged, get(1) throws and is caught here; slots filled
            // before the throw keep their values.
            try {
                persionListBean0 = peopleList.get(0);
                familPeople0.setVisibility(View.VISIBLE);
                familPeople0.setText(persionListBean0.getName());
                isVib[0] = true;
                persionListBean1 = peopleList.get(1);
                familPeople1.setVisibility(View.VISIBLE);
                familPeople1.setText(persionListBean1.getName());
                isVib[1] = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (tempList.size() == 4) {
            peoNumber = 3;
            chiNumber = 3;
            allNumber = 4;
            // Four people are split into adults and children, and the first two of each group fill
            // their slots. A shortfall in either group stops the filling at that point, as in the
            // three-person case.
            List<MaraFamilyBean.MarathonSignupPersionListBean> peopleList = new ArrayList<>();
            List<MaraFamilyBean.MarathonSignupPersionListBean> childrenList = new ArrayList<>();
            for (int i = 0; i < tempList.size(); i++) {
                if ("1".equals(tempList.get(i).getMenTag())) {
                    peopleList.add(tempList.get(i));
                } else if ("0".equals(tempList.get(i).getMenTag())) {
                    childrenList.add(tempList.get(i));
                }
            }
            try {
                persionListBean0 = peopleList.get(0);
                familPeople0.setVisibility(View.VISIBLE);
                familPeople0.setText(persionListBean0.getName());
                isVib[0] = true;
                persionListBean1 = peopleList.get(1);
                familPeople1.setVisibility(View.VISIBLE);
                familPeople1.setText(persionListBean1.getName());
                isVib[1] = true;
                persionListBean2 = childrenList.get(0);
                familyChild0.setVisibility(View.VISIBLE);
                familyChild0.setText(persionListBean2.getName());
                isVib[2] = true;
                persionListBean3 = childrenList.get(1);
                familyChild1.setVisibility(View.VISIBLE);
                isVib[3] = true;
                familyChild1.setText(persionListBean3.getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // imm is set in onCreate. Hiding against the decor view's window token closes the keyboard
        // when the screen leaves the foreground.
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Resets the four slots to hidden and free, wires the switch, submit and statement listeners,
     * and shows the per-person fee.
     */
    private void initView() {
        title.setText("家庭亲子跑报名");
        familPeople0.setVisibility(View.GONE);
        familPeople1.setVisibility(View.GONE);
        familyChild0.setVisibility(View.GONE);
        familyChild1.setVisibility(View.GONE);
        isVib[0] = false;
        isVib[1] = false;
        isVib[2] = false;
        isVib[3] = false;
        // The switch only records its state; agreement is checked at submit time.
        autoFlag.setOnChangedListener(new ViewSwitch.OnChangedListener() {
            @Override
            public void OnChanged(ViewSwitch checkSwitch, boolean checkState) {
                isFlagCheck = checkState;
            }
        });
        // Starts unchecked, matching the initial false value of isFlagCheck.
        autoFlag.setChecked(false);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChange chooses between creating a signup and editing the loaded one.
                if (isChange == 0) {
                    toSubmit();
                } else {
                    changeSubmit();
                }
            }
        });
        // Opens the race statement page in MarathonStatementActivity and passes its address as
        // "targetid".
        shengming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FamilyStailActivity.this, MarathonStatementActivity.class);
                intent.putExtra("targetid", "https://h.marathon-app.example/malasong/3.html");
                startActivity(intent);
                FamilyStailActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // The fee is converted by changeF2Y from its stored unit before the per-person suffix is
        // appended.
        halfStailCost.setText(AmountUtils.changeF2Y(String.valueOf(itemFee)) +"元/人");
    }

    /**
     * Posts the edited person list for the loaded signup; on success it broadcasts the change and
     * opens payment for that signup. The checks run in order and stop at the first failure, and
     * unlike toSubmit they do not require the agreement switch.
     */
    private void changeSubmit() {
        if (maraRegitStailBean == null) {
            DefaultToast.shortToast(FamilyStailActivity.this, "获取报名记录失败");
            return;
        }
        if (itemFee == 0) {
            DefaultToast.shortToast(FamilyStailActivity.this, "获取费用失败");
            return;
        }
        // chiNumber above peoNumber means more children than adults; one adult and two children
        // give 3 against 2.
        if (chiNumber > peoNumber) {
            DefaultToast.shortToast(FamilyStailActivity.this, "成人数量不可小于未成年人数量");
            return;
        }
        // allNumber counts everyone, so this check only fires when no person has been added at
        // all.
        if (allNumber < 1) {
            DefaultToast.shortToast(FamilyStailActivity.this, "请添加成人");
            return;
        }
        // chiNumber below 2 means no child has been added.
        if (chiNumber < 2) {
            DefaultToast.shortToast(FamilyStailActivity.this, "请添加未成年人");
            return;
        }

        // The signup keeps the loaded record's id so that the existing entry is edited. Item id 3,
        // readAgree "1" and the fee are fixed fields of this request.
        MaraFamilyEditBean maraFamilyEditBean = new MaraFamilyEditBean();
        MaraFamilyEditBean.MarathonSignupBean signupBean = new MaraFamilyEditBean.MarathonSignupBean();
        signupBean.setId(maraRegitStailBean.getData().getMarathonSignup().getId());
        signupBean.setItemId(3);
        signupBean.setReadAgree("1");
        signupBean.setItemFee(itemFee);
        maraFamilyEditBean.setMarathonSignup(signupBean);
        List<MaraFamilyEditBean.MarathonSignupPersionListBean> list = new ArrayList<>();
        // Slots are sent in the order adult 0, adult 1, child 0, child 1, skipping empty slots and
        // those with a blank name. Each person is converted to the edit bean's person type by a
        // JSON round trip.
        if (persionListBean0 != null && persionListBean0.getName().trim().length() > 0) {
            MaraFamilyEditBean.MarathonSignupPersionListBean temp = JSON.parseObject(JSON.toJSONString(persionListBean0), MaraFamilyEditBean.MarathonSignupPersionListBean.class);
            list.add(temp);
        }
        if (persionListBean1 != null && persionListBean1.getName().trim().length() > 0) {
            MaraFamilyEditBean.MarathonSignupPersionListBean temp = JSON.parseObject(JSON.toJSONString(persionListBean1), MaraFamilyEditBean.MarathonSignupPersionListBean.class);
            list.add(temp);
        }
        if (persionListBean2 != null && persionListBean2.getName().trim().length() > 0) {
            MaraFamilyEditBean.MarathonSignupPersionListBean temp = JSON.parseObject(JSON.toJSONString(persionListBean2), MaraFamilyEditBean.MarathonSignupPersionListBean.class);
            list.add(temp);
        }
        if (persionListBean3 != null && persionListBean3.getName().trim().length() > 0) {
            MaraFamilyEditBean.MarathonSignupPersionListBean temp = JSON.parseObject(JSON.toJSONString(persionListBean3), MaraFamilyEditBean.MarathonSignupPersionListBean.class);
            list.add(temp);
        }
        maraFamilyEditBean.setMarathonSignupPersionList(list);
        String pathString = JSON.toJSONString(maraFamilyEditBean);
        String APP_PATH = MyString.MLS_APP_PATH + "universal/login/signup/family_edit";
        // uuid goes as a request parameter and the JSON as the raw body; setAsJsonContent is not
        // called here, unlike in toSubmit.
        RequestParams params = new RequestParams(APP_PATH);
        params.addParameter("uuid", User.uuid);
        params.setBodyContent(pathString);
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.CustomPost(10000, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                loadingView.setVisibility(View.GONE);
                // On a lost session the login screen opens, but this activity is not finished
                // here, unlike in getStatuData.
                if (s.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    FamilyStailActivity.this.startActivity(intent);
                    FamilyStailActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                try {
                    JSONObject object = new JSONObject(s);
                    if ("true".equals(object.getString("resultFlag"))) {
                        Intent intent = new Intent();
                        // The "change_mls_regit" local broadcast tells receivers in the app that
                        // the signup changed.
                        intent.setAction("change_mls_regit");
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                        Intent intent2 = new Intent(x.app(), OnlinePayActivity.class);
                        intent2.putExtra("payType", "express");
                        // Payment uses the loaded record's id and a total of allNumber times
                        // itemFee; three people at 5000 pass "15000" to changeF2Y.
                        intent2.putExtra("orderid", String.valueOf(maraRegitStailBean.getData().getMarathonSignup().getId()));
                        intent2.putExtra("payprice", AmountUtils.changeF2Y(String.valueOf(allNumber * itemFee)));
                        intent2.putExtra("payname", "示例商城");
                        intent2.putExtra("userid", User.userId);
                        intent2.putExtra("paytime", String.valueOf(DateUtils.toDatabaseDateFormat()));
                        FamilyStailActivity.this.toIntent(intent2, true, true);
                    } else {
                        DefaultToast.shortToast(FamilyStailActivity.this, object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(FamilyStailActivity.this, "报名失败,请重试");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                loadingView.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(FamilyStailActivity.this);
            }
        });
    }

    /**
     * Validates the form and posts a new family signup. On success it broadcasts the added signup
     * and opens payment for the id the server returns. The checks match changeSubmit plus the
     * agreement switch, and they stop at the first failure.
     */
    private void toSubmit() {
        if (itemFee == 0) {
            DefaultToast.shortToast(FamilyStailActivity.this, "获取费用失败");
            return;
        }
        if (chiNumber > peoNumber) {
            DefaultToast.shortToast(FamilyStailActivity.this, "成人数量不可小于未成年人数量");
            return;
        }
        if (allNumber < 1) {
            DefaultToast.shortToast(FamilyStailActivity.this, "请添加成人");
            return;
        }
        if (chiNumber < 2) {
            DefaultToast.shortToast(FamilyStailActivity.this, "请添加未成年人");
            return;
        }
        // Only new signups require the statement agreement.
        if(!isFlagCheck){
            DefaultToast.shortToast(FamilyStailActivity.this, "请同意参赛声明");
            return;
        }

        // A fresh signup bean carries no id, so the server creates a new record.
        MaraFamilyBean.MarathonSignupBean signupBean = new MaraFamilyBean.MarathonSignupBean();
        signupBean.setItemId(3);
        signupBean.setReadAgree("1");
        signupBean.setItemFee(itemFee);
        familyBean.setMarathonSignup(signupBean);
        List<MaraFamilyBean.MarathonSignupPersionListBean> list = new ArrayList<>();
        // Uses the same slot order and blank-name filter as changeSubmit. The slot beans are added
        // directly because they already have the MaraFamilyBean person type.
        if (persionListBean0 != null && persionListBean0.getName().trim().length() > 0) {
            list.add(persionListBean0);
        }
        if (persionListBean1 != null && persionListBean1.getName().trim().length() > 0) {
            list.add(persionListBean1);
        }
        if (persionListBean2 != null && persionListBean2.getName().trim().length() > 0) {
            list.add(persionListBean2);
        }
        if (persionListBean3 != null && persionListBean3.getName().trim().length() > 0) {
            list.add(persionListBean3);
        }
        familyBean.setMarathonSignupPersionList(list);
        String pathString = JSON.toJSONString(familyBean);
        String APP_PATH = MyString.MLS_APP_PATH + "universal/login/signup/family";
        RequestParams params = new RequestParams(APP_PATH);
        params.addParameter("uuid", User.uuid);
        // Sent as a JSON body, with uuid as a parameter alongside it.
        params.setAsJsonContent(true);
        params.setBodyContent(pathString);
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.CustomPost(10000, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                loadingView.setVisibility(View.GONE);
                if (s.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    FamilyStailActivity.this.startActivity(intent);
                    FamilyStailActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                try {
                    JSONObject object = new JSONObject(s);
                    if ("true".equals(object.getString("resultFlag"))) {
                        DefaultToast.shortToast(FamilyStailActivity.this, "报名成功");
                        Intent intent = new Intent();
                        // The "add_mls_count" local broadcast tells receivers in the app that a
                        // new signup was added.
                        intent.setAction("add_mls_count");
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                        // The created signup id comes from the response body, so payment opens
                        // only after the server accepts the signup.
                        stailBean = JSON.parseObject(s, MaraFamilyResposeBean.class);
                        Intent intent2 = new Intent(x.app(), OnlinePayActivity.class);
                        intent2.putExtra("payType", "marathon");
                        intent2.putExtra("orderid", String.valueOf(stailBean.getData().getMarathonSignup().getId()));
                        intent2.putExtra("payprice", AmountUtils.changeF2Y(String.valueOf(allNumber * itemFee)));
                        intent2.putExtra("payname", "示例商城");
                        intent2.putExtra("userid", User.userId);
                        intent2.putExtra("paytime", String.valueOf(DateUtils.toDatabaseDateFormat()));
                        FamilyStailActivity.this.toIntent(intent2, true, true);
                    } else {
                        DefaultToast.shortToast(FamilyStailActivity.this, object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(FamilyStailActivity.this, "报名失败,请重试");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                loadingView.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(FamilyStailActivity.this);
            }
        });
    }

    /**
     * Dispatches on the clicked view's id. The add icons open FamilyInfoActivity for the first
     * free slot of their group, and the name views open the edit-or-delete dialog for their slot.
     * Each request code names the slot that onActivityResult fills.
     */
    public void peoClick(View view) {
        switch (view.getId()) {
            case R.id.family_people_img:
                // Slot 0 is used before slot 1. The peoNumber extra tells the form which adult it
                // is for (1 or 2), and codes 101 and 102 map back to those slots.
                if (!isVib[0]) {
                    Intent intent = new Intent(FamilyStailActivity.this, FamilyInfoActivity.class);
                    intent.putExtra("type", "0");
                    intent.putExtra("sT", "1");
                    intent.putExtra("peoNumber", 1);
                    FamilyStailActivity.this.startActivityForResult(intent, 101);
                    FamilyStailActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if (!isVib[1]) {
                    Intent intent = new Intent(FamilyStailActivity.this, FamilyInfoActivity.class);
                    intent.putExtra("type", "0");
                    intent.putExtra("sT", "1");
                    intent.putExtra("peoNumber", 2);
                    FamilyStailActivity.this.startActivityForResult(intent, 102);
                    FamilyStailActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    DefaultToast.shortToast(FamilyStailActivity.this, "最多添加两个成年人");
                }
                break;
            case R.id.family_child_img:
                // A child may be added only while there are fewer children than adults. With one
                // adult, peoNumber is 2, so chiNumber 1 allows a child and chiNumber 2 does not.
                if (!isVib[2] && chiNumber < peoNumber) {
                    Intent intent = new Intent(FamilyStailActivity.this, FamilyInfoActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("sT", "1");
                    intent.putExtra("chiNumber", 1);
                    FamilyStailActivity.this.startActivityForResult(intent, 201);
                    FamilyStailActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if (!isVib[3] && chiNumber < peoNumber) {
                    Intent intent = new Intent(FamilyStailActivity.this, FamilyInfoActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("sT", "1");
                    intent.putExtra("chiNumber", 2);
                    FamilyStailActivity.this.startActivityForResult(intent, 202);
                    FamilyStailActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    // Separates the two refusals: too few adults, or both child slots already
                    // taken.
                    if(chiNumber >= peoNumber){
                        DefaultToast.shortToast(FamilyStailActivity.this, "请先添加成年人");
                    }else{
                        DefaultToast.shortToast(FamilyStailActivity.this, "最多添加两个未成年人");
                    }
                }
                break;
            // Tapping a shown name offers edit or delete for that slot, numbered 1 to 4 as in
            // toChange.
            case R.id.family_people0:
                toChange(1);
                break;
            case R.id.family_people1:
                toChange(2);
                break;
            case R.id.family_child0:
                toChange(3);
                break;
            case R.id.family_child1:
                toChange(4);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101/102/201/202: a person was added
        if (requestCode == 101 && resultCode == 1001 && data != null) {
            isVib[0] = true;
            peoNumber++;
            allNumber++;
            // The form returns the person as the serializable "user" extra, and the cast expects a
            // MaraFamilyBean person.
            persionListBean0 = (MaraFamilyBean.MarathonSignupPersionListBean) data.getSerializableExtra("user");
            familPeople0.setVisibility(View.VISIBLE);
            familPeople0.setText(persionListBean0.getName());
        }
        if (requestCode == 102 && resultCode == 1001 && data != null) {
            isVib[1] = true;
            peoNumber++;
            allNumber++;
            persionListBean1 = (MaraFamilyBean.MarathonSignupPersionListBean) data.getSerializableExtra("user");
            familPeople1.setVisibility(View.VISIBLE);
            familPeople1.setText(persionListBean1.getName());
        }
        if (requestCode == 201 && resultCode == 2001 && data != null) {
            isVib[2] = true;
            chiNumber++;
            allNumber++;
            persionListBean2 = (MaraFamilyBean.MarathonSignupPersionListBean) data.getSerializableExtra("user");
            familyChild0.setVisibility(View.VISIBLE);
            familyChild0.setText(persionListBean2.getName());
        }
        if (requestCode == 202 && resultCode == 2001 && data != null) {
            chiNumber++;
            allNumber++;
            persionListBean3 = (MaraFamilyBean.MarathonSignupPersionListBean) data.getSerializableExtra("user");
            familyChild1.setVisibility(View.VISIBLE);
            isVib[3] = true;
            familyChild1.setText(persionListBean3.getName());
        }


        // 111/112/221/222: an existing person was edited
        if (requestCode == 111 && resultCode == 1001 && data != null) {
            // Edits leave the counters and flags alone because the slot was already counted when
            // it was added.
            persionListBean0 = (MaraFamilyBean.MarathonSignupPersionListBean) data.getSerializableExtra("user");
            familPeople0.setText(persionListBean0.getName());
        }
        if (requestCode == 112 && resultCode == 1001 && data != null) {
            persionListBean1 = (MaraFamilyBean.MarathonSignupPersionListBean) data.getSerializableExtra("user");
            familPeople1.setText(persionListBean1.getName());
        }
        if (requestCode == 221 && resultCode == 2001 && data != null) {
            persionListBean2 = (MaraFamilyBean.MarathonSignupPersionListBean) data.getSerializableExtra("user");
            familyChild0.setText(persionListBean2.getName());
        }
        if (requestCode == 222 && resultCode == 2001 && data != null) {
            persionListBean3 = (MaraFamilyBean.MarathonSignupPersionListBean) data.getSerializableExtra("user");
            familyChild1.setText(persionListBean3.getName());
        }

    }

    /**
     * Shows a dialog for slot faType, where 1 and 2 are adults and 3 and 4 are children. The
     * confirm button reopens the form to edit that person, and the cancel button deletes them.
     * Both buttons dismiss the dialog after acting.
     */
    private void toChange(final int faType) {
        final Dialog exitShowDialog = new Dialog(FamilyStailActivity.this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialog = inflater.inflate(R.layout.alterdialog_layout, null);
        exitShowDialog.setContentView(dialog);
        exitShowDialog.setCanceledOnTouchOutside(true);
        exitShowDialog.setCancelable(true);
        TextView tipTitle = (TextView) dialog.findViewById(R.id.alter_dialog_title);
        tipTitle.setText("提示");
        TextView conentText = (TextView) dialog.findViewById(R.id.alter_dialog_content);
        conentText.setText("确认修改或删除");
        Button sureBtn = (Button) dialog.findViewById(R.id.alterDialog_sureButton);
        sureBtn.setText("修改");
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit requests pass the current bean as "per" and use codes 111, 112, 221 and
                // 222, so onActivityResult replaces the slot without recounting. No "sT" extra is
                // sent here, unlike with adds.
                switch (faType) {
                    case 1:
                        Intent intent1 = new Intent(FamilyStailActivity.this, FamilyInfoActivity.class);
                        intent1.putExtra("type", "0");
                        intent1.putExtra("peoNumber", 1);
                        Bundle bundle1 = new Bundle();
                        bundle1.putSerializable("per", persionListBean0);
                        intent1.putExtras(bundle1);
                        FamilyStailActivity.this.startActivityForResult(intent1, 111);
                        FamilyStailActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case 2:
                        Intent intent2 = new Intent(FamilyStailActivity.this, FamilyInfoActivity.class);
                        intent2.putExtra("type", "0");
                        intent2.putExtra("peoNumber", 2);
                        Bundle bundle2 = new Bundle();
                        bundle2.putSerializable("per", persionListBean1);
                        intent2.putExtras(bundle2);
                        FamilyStailActivity.this.startActivityForResult(intent2, 112);
                        FamilyStailActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case 3:
                        Intent intent3 = new Intent(FamilyStailActivity.this, FamilyInfoActivity.class);
                        intent3.putExtra("type", "1");
                        intent3.putExtra("chiNumber", 1);
                        Bundle bundle3 = new Bundle();
                        bundle3.putSerializable("per", persionListBean2);
                        intent3.putExtras(bundle3);
                        FamilyStailActivity.this.startActivityForResult(intent3, 221);
                        FamilyStailActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case 4:
                        Intent intent4 = new Intent(FamilyStailActivity.this, FamilyInfoActivity.class);
                        intent4.putExtra("type", "1");
                        intent4.putExtra("chiNumber", 2);
                        Bundle bundle4 = new Bundle();
                        bundle4.putSerializable("per", persionListBean3);
                        intent4.putExtras(bundle4);
                        FamilyStailActivity.this.startActivityForResult(intent4, 222);
                        FamilyStailActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    default:
                        break;
                }
                exitShowDialog.dismiss();
            }
        });
        Button cancleBtn = (Button) dialog.findViewById(R.id.alterDialog_cancelButton);
        cancleBtn.setText("删除");
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting undoes an add: the group counter and allNumber drop by one, and the
                // bean is cleared so submits skip it. The slot is hidden and marked free for the
                // next add; deleting the only adult takes peoNumber from 2 to 1.
                switch (faType) {
                    case 1:
                        peoNumber--;
                        allNumber--;
                        persionListBean0 = null;
                        familPeople0.setVisibility(View.GONE);
                        isVib[0] = false;
                        familPeople0.setText("");
                        break;
                    case 2:
                        peoNumber--;
                        allNumber--;
                        persionListBean1 = null;
                        familPeople1.setVisibility(View.GONE);
                        isVib[1] = false;
                        familPeople1.setText("");
                        break;
                    case 3:
                        chiNumber--;
                        allNumber--;
                        persionListBean2 = null;
                        familyChild0.setVisibility(View.GONE);
                        isVib[2] = false;
                        familyChild0.setText("");
                        break;
                    case 4:
                        chiNumber--;
                        allNumber--;
                        persionListBean3 = null;
                        familyChild1.setVisibility(View.GONE);
                        isVib[3] = false;
                        familyChild1.setText("");
                        break;
                    default:
                        break;
                }
                exitShowDialog.dismiss();
            }
        });
        exitShowDialog.show();
    }

}
