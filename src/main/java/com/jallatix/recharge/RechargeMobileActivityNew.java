/*
 * Runs a mobile top-up screen built from a two-page ViewPager (RechargeHuaFeiFragment at 0,
 * RechargeLiuliangFragment at 1), one phone-number field and one submit button. Once the field
 * holds a full number, getData sends two getPrice requests, one per recharge type. Each reply's
 * shelf_info is parsed into priceMapHua or priceMap, and that map is handed to its fragment.
 * Picking an option in a fragment calls back here; the callback sets facePrice and the shown
 * realPrice from the matching map and enables submit. Submit runs toRechargeFee, which posts an
 * order for the tab in mPosition and then opens ChangeOnlinePay, shows the server's message, or
 * offers the authentication dialog. A bad or shortened number, a failed lookup or a tab switch
 * clears the selection, and the number can also come from the contact picker.
 */
package com.jallatix.recharge;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.jallatix.balance.BuyerAddBank;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.recharge.fragments.RechargeHuaFeiFragment;
import com.jallatix.recharge.fragments.RechargeLiuliangFragment;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.UpdateTool;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements View.OnClickListener only for the two tab radio buttons; every other listener is an
 * anonymous class set up in initData.
 */
public class RechargeMobileActivityNew extends NetBaseFragmentActivity implements View.OnClickListener {
    private ViewPager viewPager;
    /**
     * Index matches pager position: slot 0 holds fragment0 and slot 1 holds fragment1.
     * mViewPagerAdapter reads straight from this array, and its length of 2 is the page count.
     */
    private Fragment[] fragments = new Fragment[2];
    private RadioButton button0, button1;
    private LinearLayout loading_view;
    private TextView state;
    private TextView real_price;
    private Button submit;
    private PhoneEditView phone_text;
    /**
     * Face value of the chosen option as a plain number string, e.g. "10". Null means nothing is
     * picked; setPrice and setLiuPrice test it to decide whether submit may be enabled. It is sent
     * as the facePrice parameter of the order.
     */
    private String facePrice = null;
    /**
     * Amount to pay as a two-decimal string, e.g. "9.80", derived from a map value divided by 100.
     * It is shown in real_price and passed to ChangeOnlinePay as payprice.
     */
    private String realPrice;
    /**
     * 0 - 话费
     * 1 -流量
     */
    private int mPosition;
    /**
     * While true, RechargeLiuliangFragment radio callbacks are ignored. It is set when the number
     * turns invalid or the rechargeType 2 lookup fails, and cleared when a full 11-digit number is
     * typed.
     */
    private boolean isClear = false;
    /**
     * Same gate for RechargeHuaFeiFragment callbacks, tied to the rechargeType 1 lookup.
     */
    private boolean isClearH = false;
    private boolean isCheck;
    private boolean isCheckH;
    private InputMethodManager imm;
    /**
     * Formatted number that last started a price lookup from the text watcher.
     */
    String mobile;
    private RechargeHuaFeiFragment fragment0;
    private RechargeLiuliangFragment fragment1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_mobile_activity_new);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initData();
          // The adapter is attached only after initData has registered the radio listeners on
          // fragment0 and fragment1, so the pager serves those same instances.
          viewPager.setAdapter(new mViewPagerAdapter(getSupportFragmentManager()));
    }
    private static final String TAG = "RechargeMobileActivityNew";

    @Override
    public void onClick(View v) {
        // Only moves the pager. onPageSelected then records mPosition and keeps both radio buttons
        // in step.
        switch (v.getId()) {
            case R.id.input_recharge_mobile_button0:
                viewPager.setCurrentItem(0);
                break;
            case R.id.input_recharge_mobile_button1:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    private void initData() {
        viewPager = (ViewPager) findViewById(R.id.input_recharge_mobile_viewPager);
        fragment0 = new RechargeHuaFeiFragment();
        fragments[0] = fragment0;
        fragment1 = new RechargeLiuliangFragment();
        fragments[1] = fragment1;
        // After a rotation or a restore the pager shows the fragments the system brought back, so
        // those are the ones that get the listeners and the prices.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof RechargeHuaFeiFragment) {
                fragments[0] = fragment0 = (RechargeHuaFeiFragment) restored;
            } else if (restored instanceof RechargeLiuliangFragment) {
                fragments[1] = fragment1 = (RechargeLiuliangFragment) restored;
            }
        }
        button0 = (RadioButton)findViewById(R.id.input_recharge_mobile_button0);
        button1 = (RadioButton)findViewById(R.id.input_recharge_mobile_button1);
        // Page 0 is shown first, so its radio button starts checked.
        button0.setChecked(true);
        button0.setOnClickListener(this);
        button1.setOnClickListener(this);
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        ImageButton back = (ImageButton) findViewById(R.id.layout_top_btn);
        state = (TextView) findViewById(R.id.input_recharge_mobile_state);
        real_price = (TextView) findViewById(R.id.input_recharge_mobile_real_price);
        submit = (Button) findViewById(R.id.input_recharge_mobile_submit);
        // Submit starts grey and disabled until prices arrive and a face value is picked.
        submit.setEnabled(false);
        submit.setBackgroundResource(R.drawable.button_gray);
        // Title back button finishes with the right-slide transition, the same as onBackPressed.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
            }
        });
        ((TextView) findViewById(R.id.layout_top_title)).setText("话费/流量充值");

        phone_text = (PhoneEditView) findViewById(R.id.input_recharge_mobile_edit);
        // Runs when a RechargeLiuliangFragment option changes. Each case sets facePrice and reads
        // priceMap under that face value times 100. For example, R.id.liuliang_price30 sets "5"
        // and reads key "500"; a stored "480" becomes 4.8 and is shown as "4.80".
        fragment1.listerRadioGroup(new RechargeLiuliangFragment.MyListener() {
            @Override
            public void checkedChanged(RadioGroup group, int checkedId, boolean isChecked) {
                isCheck = true;
                // Skipped while isClear is set, so a check arriving after the number was cleared
                // neither sets a price nor enables submit.
                if (!isClear) {
                    // Only the newly checked side of a change is handled.
                    if (isChecked) {
                        switch (group.getCheckedRadioButtonId()) {
                            case R.id.liuliang_price10:
                                facePrice = "3";
                                realPrice = String.format("%.2f",
                                        (Double.valueOf(
                                                priceMap.get("300")) / 100));
                                real_price.setText("实付 " + realPrice + "元");
                                break;
                            case R.id.liuliang_price30:
                                facePrice = "5";
                                realPrice = String.format("%.2f",
                                        (Double.valueOf(
                                                priceMap.get("500")) / 100));
                                real_price.setText("实付 " + realPrice + "元");
                                break;
                            case R.id.liuliang_price70:
                                facePrice = "10";
                                realPrice = String.format("%.2f",
                                        (Double.valueOf(
                                                priceMap.get("1000")) / 100));
                                real_price.setText("实付 " + realPrice + "元");
                                break;
                            case R.id.liuliang_price150:
                                facePrice = "20";
                                realPrice = String.format("%.2f",
                                        (Double.valueOf(
                                                priceMap.get("2000")) / 100));
                                real_price.setText("实付 " + realPrice + "元");
                                break;
                            case R.id.liuliang_price500:
                                facePrice = "30";
                                realPrice = String.format("%.2f",
                                        (Double.valueOf(
                                                priceMap.get("3000")) / 100));
                                real_price.setText("实付 " + realPrice + "元");
                                break;
                            case R.id.liuliang_price2:
                                facePrice = "70";
                                realPrice = String.format("%.2f",
                                        (Double.valueOf(
                                                priceMap.get("7000")) / 100));
                                real_price.setText("实付 " + realPrice + "元");
                                break;
                            case R.id.liuliang_price4:
                                facePrice = "130";
                                realPrice = String.format("%.2f",
                                        (Double.valueOf(
                                                priceMap.get("13000")) / 100));
                                real_price.setText("实付 " + realPrice + "元");
                                break;
                            case R.id.liuliang_price1:
                                facePrice = "50";
                                realPrice = String.format("%.2f",
                                        (Double.valueOf(
                                                priceMap.get("5000")) / 100));
                                real_price.setText("实付 " + realPrice + "元");
                                break;
                        }
                        // After a handled check, submit turns orange and enabled and the keyboard
                        // is hidden, leaving the price and button in view.
                        submit.setEnabled(true);
                        submit.setBackgroundResource(R.drawable.button_orange);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(getWindow()
                                    .getDecorView().getWindowToken(), 0);
                        }

                    }
                }
            }
        });
        // Same flow for RechargeHuaFeiFragment against priceMapHua. R.id.haufei_price50 sets
        // facePrice "50" and reads key "5000"; a value of "4990" is shown as "49.90".
        fragment0.listerRadioGroup(new RechargeHuaFeiFragment.MyListener() {
            @Override
            public void checkedChanged(RadioGroup group, int checkedId, boolean isChecked) {
                isCheckH = true;
                if (!isClearH) {
                    if (isChecked) {
                        switch (group.getCheckedRadioButtonId()) {
                            case R.id.haufei_price10:
                                facePrice = "10";
                                realPrice = String.format("%.2f",
                                        (Double.valueOf(priceMapHua.get("1000")) / 100));
                                real_price.setText("实付 " + realPrice + "元");
                                break;
                            case R.id.haufei_price20:
                                facePrice = "20";
                                realPrice = String.format("%.2f",
                                        (Double.valueOf(priceMapHua.get("2000")) / 100));
                                real_price.setText("实付 " + realPrice + "元");
                                break;
                            case R.id.haufei_price30:
                                facePrice = "30";
                                realPrice = String.format("%.2f",
                                        (Double.valueOf(priceMapHua.get("3000")) / 100));
                                real_price.setText("实付 " + realPrice + "元");
                                break;
                            case R.id.haufei_price50:
                                facePrice = "50";
                                realPrice = String.format("%.2f",
                                        (Double.valueOf(priceMapHua.get("5000")) / 100));
                                real_price.setText("实付 " + realPrice + "元");
                                break;
                            case R.id.haufei_price100:
                                facePrice = "100";
                                realPrice = String.format("%.2f",
                                        (Double.valueOf(priceMapHua.get("10000")) / 100));
                                real_price.setText("实付 " + realPrice + "元");
                                break;
                            case R.id.haufei_price200:
                                facePrice = "200";
                                realPrice = String.format("%.2f",
                                        (Double.valueOf(priceMapHua.get("20000")) / 100));
                                real_price.setText("实付 " + realPrice + "元");
                                break;
                            case R.id.haufei_price300:
                                facePrice = "300";
                                realPrice = String.format("%.2f",
                                        (Double.valueOf(priceMapHua.get("30000")) / 100));
                                real_price.setText("实付 " + realPrice + "元");
                                break;
                            case R.id.haufei_price500:
                                facePrice = "500";
                                realPrice = String.format("%.2f",
                                        (Double.valueOf(priceMapHua.get("50000")) / 100));
                                real_price.setText("实付 " + realPrice + "元");
                                break;
                        }
                        submit.setEnabled(true);
                        submit.setBackgroundResource(R.drawable.button_orange);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(getWindow()
                                    .getDecorView().getWindowToken(), 0);
                        }

                    }
                }
            }
        });


        // Prefill source: a number stored under "recharge_mobile" is used if it is longer than 5
        // characters; otherwise User.mobile is used if it is exactly 11 characters. Either is
        // regrouped 3-4-4, e.g. "13812345678": i=0 takes "138", i=3 adds " 1234", i=7 adds "
        // 5678", and i=11 ends the loop, giving "138 1234 5678".
        String recharge_mobileStr = (String) SPUtils.get(x.app(),
                "recharge_mobile", "");
        if (null != recharge_mobileStr && recharge_mobileStr.length() > 5) {
            String recodeNumce = recharge_mobileStr.replace(" ", "");
            StringBuilder sb = new StringBuilder();

            // The i == 0 step continues past the assignment at the loop end, so recharge_mobileStr
            // is refreshed only after each four-character group.
            for (int i = 0; i < recodeNumce.length(); ) {
                if (i == 0) {
                    sb.append(recodeNumce.length() > 3 ? recodeNumce.substring(0, 3) : recodeNumce);
                    i += 3;
                    continue;
                } else if (i > 0) {
                    sb.append(" ");
                    if (i + 4 <= recodeNumce.length()) {
                        sb.append(recodeNumce.substring(i, i + 4));
                    } else {
                        sb.append(recodeNumce.substring(i, recodeNumce.length()));
                    }
                    i += 4;
                }
                recharge_mobileStr = sb.toString();
            }
            // This setText runs before the TextWatcher is added, so the watcher does not fire;
            // getData is therefore called directly to load prices for the prefilled number.
            phone_text.setText(recharge_mobileStr);
            getData();
        } else if (User.mobile != null && User.mobile.length() == 11) {
            String recodeNumce = User.mobile.replace(" ", "");
            StringBuilder sb = new StringBuilder();
            recharge_mobileStr = User.mobile;
            for (int i = 0; i < recodeNumce.length(); ) {
                if (i == 0) {
                    sb.append(recodeNumce.length() > 3 ? recodeNumce.substring(0, 3) : recodeNumce);
                    i += 3;
                    continue;
                } else if (i > 0) {
                    sb.append(" ");
                    if (i + 4 <= recodeNumce.length()) {
                        sb.append(recodeNumce.substring(i, i + 4));
                    } else {
                        sb.append(recodeNumce.substring(i, recodeNumce.length()));
                    }
                    i += 4;
                }
                recharge_mobileStr = sb.toString();
            }
            phone_text.setText(recharge_mobileStr);
            getData();
        }

        // Keeps the field in 3-4-4 form as the user types and reacts to the digit count.
        phone_text.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Empty text has nothing to format.
                if (s == null || s.length() == 0) return;
                StringBuilder sb = new StringBuilder();
                // Rebuilds the text, dropping spaces except at positions 3 and 8, and inserting a
                // space before any character that brings the builder to length 4 or 9. Typing
                // "1381" gives "138 1".
                for (int i = 0; i < s.length(); i++) {
                    if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                        continue;
                    } else {
                        sb.append(s.charAt(i));
                        if ((sb.length() == 4 || sb.length() == 9)) {
                            if (sb.charAt(sb.length() - 1) == ' ') {
                                continue;
                            } else {
                                sb.insert(sb.length() - 1, ' ');
                            }
                        }
                    }
                }
                // The text is rewritten only when it differs. setText re-enters this method, and
                // the second pass rebuilds the same string and stops, which ends the recursion.
                if (!sb.toString().equals(s.toString())) {
                    // Cursor placement: typing "1381" arrives with start 3 and before 0, so index
                    // starts at 4. sb.charAt(3) is the inserted space, which moves it to 5, just
                    // after the new digit. A deletion (before 1) moves it back one instead.
                    int index = start + 1;
                    if (sb.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }
                    phone_text.setText(sb.toString());
                    phone_text.setSelection(index);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts digits only, with spaces removed.
                int length = s.toString().replaceAll(" ", "").trim()
                        .length();
                // Above 11 digits nothing changes: the previous prices and submit state stay as
                // they were.
                if (length > 11) return;

                // A full number clears both gates and starts a new lookup. The setText calls made
                // from onTextChanged also pass through this method.
                if (length == 11 && phone_text.getText().toString() != mobile) {
                    isClear = false;
                    isClearH = false;
                    mobile = phone_text.getText().toString();
                    getData();
                } else if (length == 1 && Integer.valueOf(s.toString())!=1){
                    DefaultToast.shortToast(RechargeMobileActivityNew.this, "请检查手机号码是否正确");
                } else {
                    isClear = true;
                    isClearH = true;
                    submit.setEnabled(false);
                    submit.setBackgroundResource(R.drawable.button_gray);
                    real_price.setText("");
                    state.setText("");
                    fragment1.setUiFirst();
                    fragment0.setUiFirst();

                }

            }

        });

        // The loading overlay is shown here and hidden by toRechargeFee's callbacks.
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loading_view.setVisibility(View.VISIBLE);
                toRechargeFee();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the tab for toRechargeFee's URL choice and mirrors the pager in the
                // radio pair, which covers swipes as well as taps.
                mPosition = position;
                switch (position) {
                    case 0:
                        button0.setChecked(true);
                        button1.setChecked(false);
                        break;
                    case 1:
                        button1.setChecked(true);
                        button0.setChecked(false);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Once the pager settles, the current selection is dropped so
                // a price picked on one tab is not submitted from the other.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    facePrice = null;
                    realPrice = null;
                    real_price.setText("");
                    fragment0.setUiState();
                    fragment1.setUiState();
                }
            }
        });
    }

    /**
     * Prices from the rechargeType 2 lookup, for RechargeLiuliangFragment; the next field holds
     * rechargeType 1 prices for RechargeHuaFeiFragment. Keys are taken as they appear in
     * shelf_info, and TreeMap orders them as strings, so "10000" sorts before "2000".
     */
    private TreeMap<String, String> priceMap = new TreeMap<>();
    private TreeMap<String, String> priceMapHua = new TreeMap<>();
    private List<showItem> list = new ArrayList<>();

    /**
     * Checks the number, empties both maps, then fires two independent getPrice POSTs that differ
     * only in rechargeType. Type 1 fills priceMapHua for fragment0, and type 2 fills priceMap for
     * fragment1. Both replies touch loading_view and submit, so whichever arrives last decides
     * their final state.
     */
    private void getData() {
        // A blank field is ignored without any message.
        if (phone_text.getText().toString().trim().length() == 0) return;
        // A number MyString.isMobile rejects clears the screen, sets both gates and shows a toast
        // instead of sending requests.
        if (!MyString.isMobile(phone_text.getTextWithoutSpace())) {
            isClear = true;
            isClearH = true;
            real_price.setText("");
            state.setText("");
            submit.setEnabled(false);
            submit.setBackgroundResource(R.drawable.button_gray);
            fragment1.setUiFirst();
            fragment0.setUiFirst();
            DefaultToast.shortToast(RechargeMobileActivityNew.this, "请检查手机号码是否正确");
            return;
        }
        // Emptied up front, so a price for the previous number cannot be read while the new
        // replies are pending.
        priceMap.clear();
        priceMapHua.clear();
        loading_view.setVisibility(View.VISIBLE);
        submit.setBackgroundResource(R.drawable.button_gray);
        submit.setEnabled(false);
        String url = MyString.APP_SERVER_PATH + "login/recharge/mobile/getPrice.htm";
        final RequestParams requestParams = new RequestParams(url);
        requestParams.addParameter("uuid", User.uuid);
        Log.e("TAG", "getData: ");
        requestParams.addParameter("accountNo", phone_text.getText().toString().replaceAll(" ", "").trim());
        requestParams.addParameter("rechargeType", 1);
        // The cookie is "uid=android" plus the version name, "@@", the device info and ";". A
        // user-id cookie is appended only when User.userId is longer than 3 characters. Every
        // request in this class builds the same header.
        requestParams.addHeader("Cookie", new StringBuilder().append("uid=android").append(UpdateTool.getVerName(x.app())).append("@@").append(Fchlutils.getDeviceInfo(x.app())).append(";").append(User.userId.length() > 3 ? " yiwugouid=" + User.userId : "").toString());
        Logger.getLogger(getClass()).d("recharge-mobile=%s", requestParams.toString());
        XUtilsHttp.CustomPost(10000,requestParams, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                submit.setBackgroundResource(R.drawable.button_orange);
                submit.setEnabled(true);
                // A reply that mentions the sessionId parameter is treated as a lost login:
                // LoginActivity opens with isFromMain false and this screen closes.
                if(result.indexOf("sessionId参数")>=0){

                    Intent intent =new Intent(x.app(),LoginActivity.class);
                    intent.putExtra("isFromMain",false);
                    startActivity(intent);

                    finish();
                }else{
                // fastjson maps the reply onto getPrice; it counts as usable only with a non-empty
                // province code.
                getPrice bean = JSON.parseObject(result, getPrice.class);
                if (bean != null && bean.getLianlianRequestBo() != null
                        && bean.getLianlianRequestBo().getProvince_code() != null
                        && bean.getLianlianRequestBo().getProvince_code().length() > 0) {
                    // Shows the province code and the ISP id, separated by a space.
                    state.setText(bean.getLianlianRequestBo().getProvince_code() + " " + bean.getLianlianRequestBo().getIsp_id());
                    String shelf_info = bean.getLianlianRequestBo().getShelf_info();
                    // shelf_info is read as a flat JSON object by plain string stripping. For
                    // example, {"1000":"980","2000":"1960"} loses its braces and quotes to become
                    // 1000:980,2000:1960; it is split on commas, and each pair is split on the
                    // colon into key and value.
                    if (shelf_info != null && shelf_info.replace("{", "").replace("}", "").length() > 0) {
                        String s = shelf_info.replace("{", "").replace("}", "").replaceAll("\"", "");
                        String[] arr = s.split(",");
                        for (int i = 0; i < arr.length; i++) {
                            String[] arr1 = arr[i].split(":");
                            priceMapHua.put(arr1[0], arr1[1]);
                        }
                    }

                    // setPrice leaves submit enabled only if facePrice is already set, overriding
                    // the orange state set on arrival.
                    setPrice();
                } else {
                    // No province code: only the type 1 side is reset, and a lookup-failure toast
                    // is shown.
                    isClearH = true;
                    submit.setEnabled(false);
                    submit.setBackgroundResource(R.drawable.button_gray);
                    real_price.setText("");
                    state.setText("");
                    fragment0.setUiFirst();
                    DefaultToast.shortToast(RechargeMobileActivityNew.this, "获取手机信息失败,请检查手机号码是否正确");
                }
            }}

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request resets only the type 1 side. loading_view is hidden even if the
                // other request is still running.
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                isClearH = true;
                submit.setEnabled(false);
                submit.setBackgroundResource(R.drawable.button_gray);
                real_price.setText("");
                state.setText("");
                fragment0.setUiFirst();
            }
        });




        // Second lookup, rechargeType 2, for the RechargeLiuliangFragment tab; the URL and the
        // other parameters are the same.
        String url1 = MyString.APP_SERVER_PATH + "login/recharge/mobile/getPrice.htm";
        final RequestParams requestParams1 = new RequestParams(url1);
        requestParams1.addParameter("uuid", User.uuid);
        Log.e("TAG", "getData: "+User.userId );
        requestParams1.addParameter("accountNo", phone_text.getText().toString().replaceAll(" ", "").trim());
        requestParams1.addParameter("rechargeType", 2);
        requestParams1.addHeader("Cookie", new StringBuilder().append("uid=android").append(UpdateTool.getVerName(x.app())).append("@@").append(Fchlutils.getDeviceInfo(x.app())).append(";").append(User.userId.length() > 3 ? " yiwugouid=" + User.userId : "").toString());
        Logger.getLogger(getClass()).d("recharge-mobile=%s", requestParams1.toString());
        XUtilsHttp.CustomPost(10000, requestParams1, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                submit.setBackgroundResource(R.drawable.button_orange);
                submit.setEnabled(true);
                if(result.indexOf("sessionId参数")>=0){

                    Intent intent =new Intent(x.app(),LoginActivity.class);
                    intent.putExtra("isFromMain",false);
                    startActivity(intent);

                    finish();
                }else {
                    // The reply is parsed as getLiuliangPrice, and the same shelf_info parsing
                    // fills priceMap.
                    getLiuliangPrice bean = JSON.parseObject(result, getLiuliangPrice.class);
                    if (bean != null && bean.getLianlianRequestBo() != null
                            && bean.getLianlianRequestBo().getProvince_code() != null
                            && bean.getLianlianRequestBo().getProvince_code().length() > 0) {
                        state.setText(bean.getLianlianRequestBo().getProvince_code() + " " + bean.getLianlianRequestBo().getIsp_id());
                        String shelf_info = bean.getLianlianRequestBo().getShelf_info();
                        if (shelf_info != null && shelf_info.replace("{", "").replace("}", "").length() > 0) {
                            String s = shelf_info.replace("{", "").replace("}", "").replaceAll("\"", "");
                            String[] arr = s.split(",");
                            for (int i = 0; i < arr.length; i++) {
                                String[] arr1 = arr[i].split(":");
                                priceMap.put(arr1[0], arr1[1]);
                            }
                        }

                        setLiuPrice();
                    } else {
                        // No province code: only the type 2 side is reset, and the same failure
                        // toast is shown.
                        isClear = true;
                        submit.setEnabled(false);
                        submit.setBackgroundResource(R.drawable.button_gray);
                        real_price.setText("");
                        state.setText("");
                        fragment1.setUiFirst();
                        DefaultToast.shortToast(RechargeMobileActivityNew.this, "获取手机信息失败,请检查手机号码是否正确");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request resets only the type 2 side.
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                isClear = true;
                submit.setEnabled(false);
                submit.setBackgroundResource(R.drawable.button_gray);
                real_price.setText("");
                state.setText("");
                fragment1.setUiFirst();
            }
        });
    }

    /**
     * Called after priceMapHua is filled. It hands the prices to fragment0 and enables submit
     * only if a face value is already chosen.
     */
    private void setPrice() {
        isCheckH = true;
        submit.setEnabled(facePrice != null);
        submit.setBackgroundResource(facePrice != null ? R.drawable.button_orange : R.drawable.button_gray);
        fragment0.setUiSecond(priceMapHua);
        // The keyboard is hidden so the price options are not covered.
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow()
                    .getDecorView().getWindowToken(), 0);
        }
    }



    /**
     * Called after priceMap is filled. It hands the prices to fragment1 and enables submit
     * only if a face value is already chosen.
     */
    private void setLiuPrice() {
        isCheck = true;
        submit.setEnabled(facePrice != null);
        submit.setBackgroundResource(facePrice != null ? R.drawable.button_orange : R.drawable.button_gray);
        fragment1.setUiSecond(priceMap);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow()
                    .getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Posts an order for the current tab and routes the reply to payment, an error message or the
     * authentication dialog.
     */
    private void toRechargeFee() {
        // Fewer than 11 digits stops here with a toast.
        if (phone_text.getTextWithoutSpace().length() < 11) {
            DefaultToast.shortToast(RechargeMobileActivityNew.this, "请检查手机号码是否正确");
            return;
        }
        String url = null;
        // mPosition 0 orders against the mobile endpoint, and 1 against the trafic one; any other
        // value leaves url null.
        switch (mPosition) {
            case 0:
                url = MyString.APP_SERVER_PATH + "login/recharge/mobile/order.htm";
                break;
            case 1:
                url = MyString.APP_SERVER_PATH + "login/recharge/mobile/trafic/order.htm";
                break;
            default:
                break;
        }
        final RequestParams requestParams = new RequestParams(url);
        requestParams.addParameter("uuid", User.uuid);
        // facePrice is whatever the last radio callback stored. The scroll-state listener resets
        // it to null on tab changes.
        requestParams.addParameter("facePrice", facePrice);
        requestParams.addParameter("accountNo", phone_text.getTextWithoutSpace());
        Logger.getLogger(getClass()).d("toRechargeFee = %s",requestParams.toString());

        requestParams.addHeader("Cookie", new StringBuilder().append("uid=android").append(UpdateTool.getVerName(x.app())).append("@@").append(Fchlutils.getDeviceInfo(x.app())).append(";").append(User.userId.length() > 3 ? " yiwugouid=" + User.userId : "").toString());
        XUtilsHttp.CustomPost(10000,requestParams, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                Logger.getLogger(getClass()).d("toRechargeFee result= %s",result);
                // Same lost-login handling as the price lookups.
                if(result.indexOf("sessionId参数")>=0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);

                    finish();
                }else {
                    // A reply containing "payMoney" is treated as a created order. A test of > 0
                    // is enough, since that key sits inside the JSON text rather than at its first
                    // character.
                    if(result.indexOf("payMoney")>0){

                        orderInfo bean = JSON.parseObject(result, orderInfo.class);
                        // A non-empty order id opens ChangeOnlinePay with the id, the face and
                        // paid amounts, the number, the user id and the current time from
                        // DateUtils.
                        if (bean != null && bean.getOtherRechargeOrderBo().getId().length()!=0) {

                                    Intent intent = new Intent(x.app(), ChangeOnlinePay.class);
                                    intent.putExtra("orderid",bean.getOtherRechargeOrderBo().getId());
                                    intent.putExtra("srcprice",facePrice);
                                    intent.putExtra("payprice",realPrice);
                                    intent.putExtra("payname",phone_text.getTextWithoutSpace());
                                    intent.putExtra("userid",User.userId);
                                    intent.putExtra("paytime", String.valueOf(DateUtils.toDatabaseDateFormat()));
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                                } else {
                                    DefaultToast.shortToast(RechargeMobileActivityNew.this, "获取订单失败，请重试");
                                }

                    }else {
                        // Otherwise, a reply containing both info and flag carries a server
                        // message in info.
                        if (result.indexOf("info") > 0&&result.indexOf("flag")>0) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(result);
                                String errorText = jsonObject.getString("info");
                                // A message reporting missing real-name authentication opens
                                // createAuth; any other message is shown as an image toast.
                                if (errorText.indexOf("未进行实名认证") > 0) {
                                    createAuth();
                                } else {
                                    DefaultToast.shortToastImage(RechargeMobileActivityNew.this, errorText, 0);
                                }
                            } catch (JSONException e) {
                                // A reply that cannot be parsed falls back to the generic
                                // order-failure toast.
                                e.printStackTrace();
                                DefaultToast.shortToast(RechargeMobileActivityNew.this, "获取订单失败，请重试");
                            }

                        } else {
                            DefaultToast.shortToast(RechargeMobileActivityNew.this, "获取订单失败，请重试");
                        }
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // MyIo.isConnect picks between the connection message and the server-error
                // message.
                if (!MyIo.isConnect(RechargeMobileActivityNew.this)) {
                    DefaultToast.shortToast(
                            RechargeMobileActivityNew.this,
                            getString(R.string.check_connection));
                } else {
                    DefaultToast.shortToast(
                            RechargeMobileActivityNew.this,
                            getString(R.string.server_error));
                }

                loading_view.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Dialog asking for real-name authentication. Cancel, or a touch outside the dialog, just
     * closes it.
     */
    private void createAuth() {
        final Dialog DClear = new Dialog(this, com.jallatix.shopapp.R.style.dialog);
        View auth_view = LayoutInflater.from(this).inflate(
                R.layout.alterdialog_layout, null);

        DClear.setContentView(auth_view);

        DClear.setCanceledOnTouchOutside(true);
        Button cancelButton = (Button) auth_view
                .findViewById(R.id.alterDialog_cancelButton);
        Button sureButton = (Button) auth_view
                .findViewById(R.id.alterDialog_sureButton);
        TextView title = (TextView) auth_view
                .findViewById(R.id.alter_dialog_title);
        TextView content = (TextView) auth_view
                .findViewById(R.id.alter_dialog_content);
        title.setText("提示");
        content.setText("您还未实名认证,去认证");
        cancelButton.setText("取消");

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DClear.dismiss();

            }
        });

        sureButton.setText("确定");
        sureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm opens BuyerAddBank with request code 9999. onActivityResult acts only on
                // code 1, so that result goes to super alone.
                DClear.dismiss();
                Intent intent = new Intent(RechargeMobileActivityNew.this, BuyerAddBank.class);
                startActivityForResult(intent, 9999);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        DClear.show();

    }

    /**
     * Serves the two fragment instances that initData creates or takes back from a restore. They
     * must be the same objects, because their radio listeners were registered on those instances.
     */
    class mViewPagerAdapter extends FragmentStatePagerAdapter {

        public mViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

    }

    /**
     * 从通讯录选择联系人
     */
    public void getContactors(View view) {
        // Requires READ_CONTACTS to be granted; without it, only a toast is shown.
        if (hasExternalStoragePermission(this)) {


            // Request code 1 is the one onActivityResult handles.
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);

        } else {
            DefaultToast.longToast(RechargeMobileActivityNew.this,"没有获取联系人权限，请先获取该权限");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // No data means no contact came back from the picker.
            if (data == null) {
                return;
            }

            Uri contactData = data.getData();
            Cursor c = getContentResolver().query(contactData, null, null, null, null);

            // The picked contact's row goes to getContactPhone. setText then runs the TextWatcher,
            // so an 11-digit number is reformatted and starts getData.
            if (c.moveToFirst()) {
                String number = getContactPhone(c);
                phone_text.setText(number);
                // Puts the cursor at the end of the formatted text.
                phone_text.setSelection(phone_text.getText().toString().length());

            } else {
                DefaultToast.longToast(RechargeMobileActivityNew.this, "获取联系人失败,请检查是否有读取联系人权限");
            }


        }
    }

    private String getContactPhone(Cursor cursor) {
        // HAS_PHONE_NUMBER above zero gates the phone query; otherwise result stays "" and is
        // returned as is.
        int phoneNum = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
        String result = "";
        if (phoneNum > 0) {
            // 获得联系人的ID号
            int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            String contactId = cursor.getString(idColumn);
            // 获得联系人电话的cursor
            Cursor phone = getContentResolver().
                    query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.
                            CONTACT_ID + "=" + contactId, null, null);
            // Walks every phone row for the contact; result ends up holding the last number.
            if (phone.moveToFirst()) {
                while (!phone.isAfterLast()) {
                    int index = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    phone.getInt(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    String phoneNumber = phone.getString(index);
                    phone.moveToNext();
                    result = phoneNumber;
                }
                if (!phone.isClosed()) {
                    phone.close();
                }
            }
        }
        // A result longer than 5 characters has its spaces removed and is regrouped 3-4-4, so "138
        // 1234 5678" comes back unchanged and "13812345678" becomes "138 1234 5678". Shorter
        // results are returned as they are.
        if (result != null && result.length() > 5) {
            String recodeNumce = result.replace(" ", "");
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < recodeNumce.length(); ) {
                if (i == 0) {
                    sb.append(recodeNumce.length() > 3 ? recodeNumce.substring(0, 3) : recodeNumce);
                    i += 3;
                } else if (i > 0) {
                    sb.append(" ");
                    if (i + 4 <= recodeNumce.length()) {
                        sb.append(recodeNumce.substring(i, i + 4));
                    } else {
                        sb.append(recodeNumce.substring(i, recodeNumce.length()));
                    }
                    i += 4;
                }
            }
            result = sb.toString();

        }
        return result;
    }


    /**
     * The permission tested is READ_CONTACTS.
     */
    private static final String EXTERNAL_STORAGE_PERMISSION = Manifest.permission.READ_CONTACTS;

    private static boolean hasExternalStoragePermission(Context context) {
        // checkCallingOrSelfPermission reports whether this process holds the permission; the
        // method returns true only for PERMISSION_GRANTED.
        int perm = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard as the screen leaves the foreground.
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow()
                    .getDecorView().getWindowToken(), 0);
        }

    }

    @Override
    public void onBackPressed() {
        // Plays the right-slide exit transition, matching the title back button.
        finish();
        overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);
        super.onBackPressed();
    }
}
