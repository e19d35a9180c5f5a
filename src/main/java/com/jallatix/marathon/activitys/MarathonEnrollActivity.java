/*
 * Runs the marathon enrollment page: onCreate starts two independent GET requests, one for the
 * item fees and one for the user's sign-up status, and both show the shared loading view while
 * they wait. The fee reply fills a three-slot fee array by item id and shows the main layout. The
 * status reply sets the three enroll flags and a message. enrollClick reads the flag for the
 * tapped layout and either opens the detail screen with the fee as an extra or shows the server
 * message. A reply containing the session marker text sends the user to the login screen.
 */
package com.jallatix.marathon.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.marathon.model.MaraSignUpStatusBean;
import com.jallatix.marathon.model.MarathonFeeBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_marathon_enroll)
public class MarathonEnrollActivity extends BaseActivity {
    /**
     * Server text for closed items, shown by enrollClick when a flag is false; it stays null until
     * the status reply arrives, and then the generic server-error toast is used instead.
     */
    private String message;
    /**
     * These defaults decide enrollClick until getData's reply overwrites them, so mini and family
     * can be opened before the status is known while half cannot.
     */
    private Boolean miniStatus = true;//迷你马拉松报名
    private Boolean halfStatus = false;//半程马拉松报名
    private Boolean familyStatus = true;//亲子跑报名

    @ViewInject(R.id.layout_top_title)
    private TextView title;
    @ViewInject(R.id.loading_view)
    private LinearLayout loadingView;
    @ViewInject(R.id.marathon_enroll_all_layout)
    private LinearLayout allLayout;
    /**
     * Fee per item, indexed 0 for half, 1 for mini and 2 for family; it stays null until the fee
     * reply succeeds.
     */
    private int[] itemfee;
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("2017义乌国际马拉松赛报名");
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Both requests are sent at once and neither waits for the other, so their replies can
        // arrive in either order.
        getFirstFee();
        getData();
    }

    /**
     * Fetches the current user's sign-up state and copies the three flags and the message into the
     * fields that enrollClick reads.
     */
    private void getData() {
        loadingView.setVisibility(View.VISIBLE);
        String url = MyString.MLS_APP_PATH + "universal/marathon/sign_up_status";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            private MaraSignUpStatusBean statusBean;

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                // A reply that mentions the session parameter counts as not logged in: this page
                // closes and the login screen opens, with isFromMain set to false.
                if ((result.indexOf("sessionId参数") >= 0)) {
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws JSONException when resultFlag is missing, and the catch
                    // below then shows the failure toast.
                    if (("true").equals(jsonObject.getString("resultFlag"))) {
                        statusBean = JSON.parseObject(result, MaraSignUpStatusBean.class);
                        miniStatus = statusBean.getData().isMiniStatus();
                        halfStatus = statusBean.getData().isHalfStatus();
                        familyStatus = statusBean.getData().isFamilyStatus();
                        message = statusBean.getData().getMessage();

                    } else {
                        DefaultToast.shortToast(MarathonEnrollActivity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(MarathonEnrollActivity.this, "获取数据失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(MarathonEnrollActivity.this);
            }
        });
    }

    /**
     * Handles taps on the three enroll layouts by view id; each case checks its own flag and
     * indexes the fee array at the slot for that item.
     */
    public void enrollClick(View view) {
        switch (view.getId()) {
            case R.id.marathon_enroll_layout0:
                if (halfStatus) {
                    Intent intent = new Intent(this, HalfStailActivity.class);
                    intent.putExtra("type", "0");//0：半程
                    // Half uses slot 0, which the fee loop fills from the item with id 1.
                    intent.putExtra("itemFee", itemfee[0]);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else
                    if (message != null&&message.length()>0) {
                    DefaultToast.shortToast(this, message);
                }else {
                        DefaultToast.showSeverErrorToast(this);
                    }
                break;
            case R.id.marathon_enroll_layout1:
                if (miniStatus) {
                    Intent intent = new Intent(this, HalfStailActivity.class);
                    intent.putExtra("type", "1");//1:迷你
                    intent.putExtra("itemFee", itemfee[1]);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else
                    if (message != null&&message.length()>0) {
                    DefaultToast.shortToast(this, message);
                }else {
                    DefaultToast.showSeverErrorToast(this);
                }
                break;
            case R.id.marathon_enroll_layout2:
                if (familyStatus) {
                    // The family screen gets only the fee, with no type extra, unlike the two
                    // HalfStailActivity cases.
                    Intent intent = new Intent(this, FamilyStailActivity.class);
                    intent.putExtra("itemFee", itemfee[2]);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if (message != null&&message.length()>0) {
                    DefaultToast.shortToast(this, message);
                }else {
                    DefaultToast.showSeverErrorToast(this);
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Loads the item list with no parameters and maps each item's fee into itemfee by its id.
     */
    private void getFirstFee() {
        loadingView.setVisibility(View.VISIBLE);
        String url = MyString.MLS_APP_PATH + "universal/marathon/items";
        Map<String, Object> params = new HashMap<>();
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                // Unlike getData, this path opens login without calling finish, so this page stays
                // in the back stack.
                if ((result.indexOf("sessionId参数") >= 0)) {
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (("true").equals(jsonObject.getString("resultFlag"))) {
                        MarathonFeeBean statusBean = JSON.parseObject(result, MarathonFeeBean.class);
                        // A fresh zeroed array, so any id the server leaves out keeps fee 0; for
                        // example, a reply with only ids 1 and 3 gives {fee1, 0, fee3}.
                        itemfee = new int[3];
                        // Errors inside the loop, such as null data, are printed and swallowed, so
                        // the layout below is still shown with whatever slots were filled.
                        try {
                            for (int i = 0; i < statusBean.getData().size(); i++) {
                                // Ids other than 1, 2 and 3 are ignored.
                                if (statusBean.getData().get(i).getId() == 1) {
                                    itemfee[0] = statusBean.getData().get(i).getItemFee();
                                } else if (statusBean.getData().get(i).getId() == 2) {
                                    itemfee[1] = statusBean.getData().get(i).getItemFee();
                                } else if (statusBean.getData().get(i).getId() == 3) {
                                    itemfee[2] = statusBean.getData().get(i).getItemFee();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        allLayout.setVisibility(View.VISIBLE);
                    } else {
                        DefaultToast.shortToast(MarathonEnrollActivity.this, jsonObject.getString("message"));
                        // The enroll layout is hidden whenever the fees could not be read, so no
                        // item can be tapped.
                        allLayout.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    allLayout.setVisibility(View.GONE);
                    DefaultToast.shortToast(MarathonEnrollActivity.this, "获取费用失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                allLayout.setVisibility(View.GONE);
                DefaultToast.shortToast(MarathonEnrollActivity.this, "获取费用失败");
            }
        });
    }
}
