/*
 * Collects a seller's application to open a shop account in a chosen market, checks it, and
 * submits it to the server in two steps. initView wires up the form, restores a saved draft from
 * SPUtils and seeds the main-product grid. getMarkets loads the market list, or a fixed fallback
 * list, and then restores the saved market. On submit, the click handler validates the fields and
 * builds mainProduct; isExit then checks that the booth exists, and only after that does
 * upLoadData post the application. createQuit, reached from both back buttons, saves every field
 * as a draft before finishing, and a local "setup_shop_pay" broadcast closes the screen.
 */
package com.jallatix.setupshop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.buyerorder.NewBuyerOrderActivity;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.push.JallatixApplication;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/*
 *类的作用:设置入驻经营的市场
 */
@ContentView(R.layout.activity_set_market)
public class SetMarketActivity extends BaseActivity {

    @ViewInject(R.id.layout_top_btn)
    private ImageButton layout_top_btn;

    @ViewInject(R.id.choose_adress_rel)
    private RelativeLayout relLayout;

    @ViewInject(R.id.choose_adress_ab)
    private RelativeLayout abLayout;

    @ViewInject(R.id.login_name_edt)
    private EditText marketCodeEdt;

    @ViewInject(R.id.shop_name_edt)
    private EditText shopNameEdt;

    @ViewInject(R.id.seller_name_edt)
    private EditText sellerNameEdt;

    @ViewInject(R.id.regMobileEditText)
    private EditText regMobileEditText;

    @ViewInject(R.id.yzm_edt)
    private EditText yzm_edt;

    @ViewInject(R.id.getyzm_button)
    private Button getyzm_button;

    @ViewInject(R.id.seller_adress_edt)
    private TextView marketTv;

    @ViewInject(R.id.seller__ab_edt)
    private TextView abEdt;

    /**
     * Stall type labels, filled in initView. abWhich is an index into this array and is sent as
     * boothModel, so the order 全摊, A摊, B摊 maps to 0, 1, 2.
     */
    private String[] abName;

    /**
     * Set by setAbDialog or restored from the draft. Submit requires abEdt to be non-empty, so a
     * choice or a restore has set this before it is sent.
     */
    private int abWhich;

    @ViewInject(R.id.layout_top_title)
    private TextView title;

    @ViewInject(R.id.charct_edt)
    private EditText charct_edt;

    @ViewInject(R.id.mobile_edt)
    private EditText mobile_edt;

    @ViewInject(R.id.email_edt)
    private EditText email_edt;

    @ViewInject(R.id.services_protocol)
    private CheckBox services_protocol;

    @ViewInject(R.id.to_services_protocol)
    private TextView to_services_protocol;

    @ViewInject(R.id.submit_btn)
    private Button submit_btn;

    @ViewInject(R.id.IDCard_edt)
    private EditText IDCard_edt;

    @ViewInject(R.id.recyclerview)
    private RecyclerView recyclerview;

    @ViewInject(R.id.activity_main_service_info)
    private TextView infoTv;
    @ViewInject(R.id.layout_top_compalin)
    private Button layout_top_compalin;

    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;

    @ViewInject(R.id.tipTextView)
    private TextView tipTextView;

    private String payPrice;

    /**
     * Backing list for the main-product grid. Each entry is one product text, plus an optional
     * trailing "addPic" marker that is drawn as the add button. The add and close handlers keep
     * the list to at most ten entries, and the marker is present only while there are fewer than
     * ten.
     */
    private List<String> mainproList = new ArrayList<>();
    private MainProductAdapter mainProductAdapter;
    /**
     * Comma-joined product texts sent as mainProduct. It is built on submit, or preset from a
     * restored draft.
     */
    private String mainProduct;
    /**
     * Registered in initView and unregistered in onDestroy.
     */
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("开通义乌市场商铺帐号");
        // The flag is a static field, so it lasts for the whole process. While it is true the
        // saved draft is wiped once and the flag is cleared, so later openings in the same run
        // restore the draft.
        if (JallatixApplication.isYWFirstForeground) {
            SPUtils.clearSetupShopYWData(x.app());
            JallatixApplication.isYWFirstForeground = false;
        }
        initView();
        // The market is restored here rather than in initView, because its display name can only
        // be looked up once marketInfo has been filled.
        getMarkets();
    }

    /**
     * Fetches an introduction text and shows it in infoTv. A response containing the literal
     * "sessionId参数" is treated as a lost login and opens another screen instead of being parsed.
     * Otherwise code 0 shows data.intro and any other code shows the server's message. Parse
     * errors land in the catch and show a generic failure toast.
     */
    private void getTop() {
        String url = MyString.APP_SERVER_PATH + "shop/common.htm";

        Map<String, String> map = new HashMap<>();
        map.put("uuid", User.uuid);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map,
                new OkHttpRequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        try {
                            Log.e("TAG", "onReqSuccess: " + result);
                            if (result.indexOf("sessionId参数") >= 0) {
                                DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                                Intent intent = new Intent(x.app(), NewBuyerOrderActivity.class);
                                intent.putExtra("isFromMain", false);
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            } else {
                                JSONObject object = new JSONObject(result);
                                int code = object.getInt("code");
                                if (code == 0) {
                                    JSONObject data = object.getJSONObject("data");
                                    String intro = data.getString("intro");
                                    infoTv.setText(intro);

                                } else {
                                    DefaultToast.shortToast(x.app(), object.getString("message"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DefaultToast.shortToast(x.app(), "请求失败");
                            return;
                        }

                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        DefaultToast.shortToast(x.app(), "请求失败");
                    }
                });
    }

    private void initView() {
        // Finishes this screen when a local broadcast with the action setup_shop_pay arrives from
        // anywhere in the app's process.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("setup_shop_pay".equals(intent.getAction())) {
                    finish();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("setup_shop_pay");
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(broadcastReceiver, intentFilter);
        // The top back button saves the draft through createQuit, the same path the system back
        // key takes.
        layout_top_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createQuit();
            }
        });
        abName = new String[]{"全摊", "A摊", "B摊"};

        relLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMarketDialog();
            }
        });

        abLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAbDialog();
            }
        });

        getyzm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only exactly 11 characters pass here, while submit accepts 11 to 20. The code is
                // requested for the raw text, without trimming.
                if (regMobileEditText.getText().toString().length() == 11) {
                    sendRequest(regMobileEditText.getText().toString());
                } else {
                    DefaultToast.shortToast(x.app(), "检查您输入的手机号是否正常");
                }

            }
        });

        to_services_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        to_services_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), AdvertWebView.class);
                intent.putExtra("title", "示例商城商铺服务协议");
                // The timestamp changes the URL on every open, so a cache keyed on the URL will
                // not serve an older copy of the page.
                intent.putExtra("targetid", "https://docs.example/doc/csgxy.html?" + "t=" + System.currentTimeMillis());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in form order and stop at the first failure with a single toast.
                // Each emptiness check reads the raw text, so whitespace-only input passes
                // everywhere except the contact name, which is trimmed.
                if (marketTv.getText().toString().isEmpty()) {
                    DefaultToast.shortToast(x.app(), "请选择您所在的市场");
                } else if (marketCodeEdt.getText().toString().isEmpty()) {
                    DefaultToast.shortToast(x.app(), "请填写商位号");
                } else if (abEdt.getText().toString().isEmpty()) {
                    DefaultToast.shortToast(x.app(), "请选择摊位");
                } else if (shopNameEdt.getText().toString().isEmpty()) {
                    DefaultToast.shortToast(x.app(), "请填写商铺名称");
                } else if (sellerNameEdt.getText().toString().isEmpty()) {
                    DefaultToast.shortToast(x.app(), "请输入经营者（法人）姓名");
                } else if (regMobileEditText.getText().toString().isEmpty()) {
                    DefaultToast.shortToast(x.app(), "请输入安全手机");
                } else if (regMobileEditText.getText().toString().length() >= 11 && regMobileEditText.getText().toString().length() <= 20) {
                    if (charct_edt.getText().toString().trim().length() == 0) {
                        DefaultToast.shortToast(x.app(), "请输入联系人姓名");
                    } else if (charct_edt.getText().toString().length() > 10) {
                        DefaultToast.shortToast(x.app(), "联系人姓名不能超过10个字符");
                    } else if (mobile_edt.getText().toString().isEmpty()) {
                        DefaultToast.shortToast(x.app(), "请输入联系人手机号");
                    } else if (mobile_edt.getText().toString().length() >= 11 && mobile_edt.getText().toString().length() <= 20) {
                        if (email_edt.getText().toString().isEmpty()) {
                            DefaultToast.shortToast(x.app(), "请输入电子邮箱");
                        } else if (!services_protocol.isChecked()) {
                            DefaultToast.shortToast(x.app(), "请接受服务条款");
                        } else {
                            // At least one grid entry must hold real text; blank entries and the
                            // "addPic" marker do not count. With ["", "addPic"], isEmpty stays
                            // true.
                            boolean isEmpty = true;
                            for (int i = 0; i < mainproList.size(); i++) {
                                if (!(TextUtils.isEmpty(mainproList.get(i)) || TextUtils.equals("addPic", mainproList.get(i)))) {
                                    isEmpty = false;
                                    break;
                                }
                            }
                            if (isEmpty) {
                                DefaultToast.shortToast(x.app(), "主营不可为空");
                            } else {
                                // In this second pass every entry, including blanks, is checked
                                // for length and characters. Only non-blank real entries are
                                // appended, each followed by a comma.
                                String total = "";
                                // Matches any character other than ASCII letters, digits and CJK
                                // ideographs U+4E00 to U+9FA5. Removing those and trimming must
                                // leave the entry unchanged, so spaces and punctuation are
                                // rejected: "鞋子" passes, "鞋 子" fails. The marker "addPic" and
                                // empty entries pass.
                                String pattern = "[^a-zA-Z0-9\\u4E00-\\u9FA5]";
                                Pattern p = java.util.regex.Pattern.compile(pattern);
                                for (int i = 0; i < mainproList.size(); i++) {
                                    // getTextLength counts characters above 255 as 2, so the limit
                                    // is 20 ASCII characters or 10 Chinese ones.
                                    if (getTextLength(mainproList.get(i)) > 20) {
                                        DefaultToast.shortToast(x.app(), "单个主营不超过20个字符");
                                        return;
                                    } else {
                                        String content = mainproList.get(i);
                                        Matcher m = p.matcher(content);
                                        String contentNew = m.replaceAll("").trim();
                                        if (!content.equals(contentNew)) {
                                            DefaultToast.shortToast(x.app(), "单个主营不能含有特殊字符");
                                            return;
                                        } else if (!(TextUtils.isEmpty(mainproList.get(i)) || TextUtils.equals("addPic", mainproList.get(i)))) {
                                            total = total + mainproList.get(i) + ",";
                                        }
                                    }
                                }
                                // total is non-empty here because isEmpty was false, so dropping
                                // the last character removes exactly the trailing comma. For
                                // example, ["童装", "", "鞋子", "addPic"] gives "童装,鞋子".
                                int length = total.length();
                                String substring = total.substring(0, length - 1);
                                mainProduct = substring.replaceAll(",addPic","");
                                // Submission continues in isExit, which checks the booth before
                                // upLoadData sends the form.
                                isExit();
                            }
                        }
                    } else {
                        DefaultToast.shortToast(x.app(), "请输入正确联系人手机号");
                    }
                } else {
                    DefaultToast.shortToast(x.app(), "请输入正确的安全手机");
                }
            }
        });
        // The grid starts with one blank entry plus the add marker. A saved draft further down may
        // replace this.
        mainproList.clear();
        mainproList.add("");
        mainproList.add("addPic");
        // Two columns. Nested scrolling is turned off so the list does not take part in nested
        // scrolling with an enclosing scroll container.
        recyclerview.setLayoutManager(new GridLayoutManager(SetMarketActivity.this, 2));
        recyclerview.setNestedScrollingEnabled(false);
        mainProductAdapter = new MainProductAdapter(R.layout.item_main_product, mainproList);
        recyclerview.setAdapter(mainProductAdapter);
        mainProductAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The watcher stored in the EditText's tag is detached before the entry is
                // removed, so later edits in that view no longer write into mainproList at its old
                // position.
                if (view.getId() == R.id.iv_close) {
                    EditText et_content = (EditText) mainProductAdapter.getViewByPosition(recyclerview, position, R.id.et_content);
                    et_content.removeTextChangedListener((TextWatcher) et_content.getTag());
                    mainproList.remove(position);
                    // Removing one entry from a full list leaves nine products and no marker, so
                    // the add button is put back. Ten products, close one: size 9, marker
                    // appended, size 10.
                    if (mainproList.size() == 9 && !mainproList.contains("addPic")) {
                        mainproList.add("addPic");
                    }
                    mainProductAdapter.notifyDataSetChanged();
                } else if (view.getId() == R.id.iv_add) {
                    // The marker moves to the end: it is removed, a blank entry is appended, and
                    // the marker is re-added only while there are fewer than ten entries. From
                    // nine products plus the marker, adding gives ten products and no marker.
                    mainproList.remove("addPic");
                    mainproList.add("");
                    if (mainproList.size() < 10 && !mainproList.contains("addPic")) {
                        mainproList.add("addPic");
                    }
                    mainProductAdapter.notifyDataSetChanged();
                }
            }
        });

        // These values were saved by createQuit under the setup_shop_yw_ keys. Each field is set
        // only when its saved value is non-empty, so otherwise the layout's defaults remain.
        String boothNo = (String) SPUtils.get(x.app(), "setup_shop_yw_boothNo", "");
        int abWhich = (int) SPUtils.get(x.app(), "setup_shop_yw_abWhich", -1);
        String shopName = (String) SPUtils.get(x.app(), "setup_shop_yw_shopName", "");
        String lessName = (String) SPUtils.get(x.app(), "setup_shop_yw_lessName", "");
        String safeMobile = (String) SPUtils.get(x.app(), "setup_shop_yw_safeMobile", "");
        String applayUser = (String) SPUtils.get(x.app(), "setup_shop_yw_applayUser", "");
        String mobile = (String) SPUtils.get(x.app(), "setup_shop_yw_mobile", "");
        String email = (String) SPUtils.get(x.app(), "setup_shop_yw_email", "");
        String main_product = (String) SPUtils.get(x.app(), "setup_shop_yw_main_product", "");

        if (!TextUtils.isEmpty(boothNo)) {
            marketCodeEdt.setText(boothNo);
        }
        // -1 means no stall was chosen when the draft was saved.
        if (abWhich != -1) {
            this.abWhich = abWhich;
            abEdt.setText(abName[abWhich]);
        }
        if (!TextUtils.isEmpty(shopName)) {
            shopNameEdt.setText(shopName);
        }
        if (!TextUtils.isEmpty(lessName)) {
            sellerNameEdt.setText(lessName);
        }
        if (!TextUtils.isEmpty(safeMobile)) {
            regMobileEditText.setText(safeMobile);
        }
        if (!TextUtils.isEmpty(applayUser)) {
            charct_edt.setText(applayUser);
        }
        if (!TextUtils.isEmpty(mobile)) {
            mobile_edt.setText(mobile);
        }
        if (!TextUtils.isEmpty(email)) {
            email_edt.setText(email);
        }
        // The saved string is split on commas and empty pieces are dropped, so "童装,鞋子" restores
        // two entries plus the add marker. mainProduct is preset too, but submit rebuilds it.
        if (!TextUtils.isEmpty(main_product)) {
            mainProduct = main_product;
            mainproList.clear();
            String[] split = main_product.split(",");
            for (String s : split) {
                if (!TextUtils.isEmpty(s)) {
                    mainproList.add(s);
                }
            }
            if (mainproList.size() < 10) {
                mainproList.add("addPic");
            }
            mainProductAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in initView so it does not outlive this activity.
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * First server step: asks whether the booth exists for the chosen market, stall type and booth
     * number. A lost-login reply opens LoginActivity, and a reply containing "false" is taken as
     * not found. Any other reply goes on to upLoadData while the loading view stays visible and
     * the button stays disabled.
     */
    private void isExit() {
        // With no connection the method returns before the loading view or the button is touched.
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.longToast(x.app(), "网络连接失败,请检查网络");
            return;
        }
        String url = MyString.APP_SERVER_PATH + "checkbooth.htm";
        Map<String, String> map = new HashMap<String, String>();
        map.clear();
        // boothModel is the abName index, boothNo the typed booth number, and subMarket the chosen
        // market code.
        map.put("boothModel", abWhich + "");
        map.put("boothNo", marketCodeEdt.getText().toString());
        map.put("subMarket", marketCode);
        loading_view.setVisibility(View.VISIBLE);
        tipTextView.setText("数据请求中");
        // The submit button stays disabled from here until a response or failure arrives. Each
        // outcome that does not lead on to upload re-enables it, which prevents duplicate
        // submissions.
        submit_btn.setBackgroundColor(ContextCompat.getColor(x.app(),R.color.spritefont));
        submit_btn.setEnabled(false);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map,
                new OkHttpRequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {

                        if (result.indexOf("sessionId参数") >= 0) {
                            loading_view.setVisibility(View.GONE);
                            submit_btn.setBackgroundColor(Color.parseColor("#fc771e"));
                            submit_btn.setTextColor(ContextCompat.getColor(x.app(),com.jdpaysdk.author.R.color.white));
                            submit_btn.setEnabled(true);
                            Intent intent = new Intent(x.app(), LoginActivity.class);
                            intent.putExtra("isFromMain", false);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        } else {
                            // The reply is matched as plain text, not parsed, so "false" anywhere
                            // in the body counts as a missing booth.
                            if (result.indexOf("false") > -1) {
                                loading_view.setVisibility(View.GONE);
                                DefaultToast.shortToast(x.app(), "商铺不存在");
                                submit_btn.setBackgroundColor(Color.parseColor("#fc771e"));
                                submit_btn.setTextColor(ContextCompat.getColor(x.app(),com.jdpaysdk.author.R.color.white));
                                submit_btn.setEnabled(true);
                            } else {
                                upLoadData();
                            }
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        loading_view.setVisibility(View.GONE);
                        DefaultToast.showSeverErrorToast(x.app());
                        submit_btn.setBackgroundColor(Color.parseColor("#fc771e"));
                        submit_btn.setTextColor(ContextCompat.getColor(x.app(),com.jdpaysdk.author.R.color.white));
                        submit_btn.setEnabled(true);
                    }
                });
    }

    /**
     * Second step: posts the full application. Both callbacks hide the loading view. When
     * resultFlag is "true" it opens SetPaySuccessActivity with isMarket set, stores two values in
     * SPUtils and finishes; otherwise it shows the server's info text and re-enables submit.
     */
    private void upLoadData() {
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.longToast(x.app(), "网络连接失败,请检查网络");
            return;

        }
        String url = MyString.APP_SERVER_PATH + "shop/join.htm";
        Map<String, String> map = new HashMap<String, String>();
        map.clear();
        map.put("applayUser", charct_edt.getText().toString());
        map.put("boothModel", abWhich + "");
        map.put("boothNo", marketCodeEdt.getText().toString());
        map.put("lessName", sellerNameEdt.getText().toString());
        map.put("mainProduct", mainProduct);
        map.put("mobile", mobile_edt.getText().toString());
        map.put("safeMail", email_edt.getText().toString());
        map.put("safeMobile", regMobileEditText.getText().toString());
        // The SMS code sent to safeMobile, under the name other screens send such codes with.
        map.put("validateCode", yzm_edt.getText().toString());
        map.put("shopName", shopNameEdt.getText().toString());
        map.put("subMarket", marketCode);
        // Reuses the loading view that isExit made visible and only changes its text.
        tipTextView.setText("数据上传中");
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 2, map,
                new OkHttpRequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        loading_view.setVisibility(View.GONE);
                        if (result.indexOf("sessionId参数") >= 0) {
                            submit_btn.setBackgroundColor(Color.parseColor("#fc771e"));
                            submit_btn.setTextColor(ContextCompat.getColor(x.app(),com.jdpaysdk.author.R.color.white));
                            submit_btn.setEnabled(true);
                            Intent intent = new Intent(x.app(), LoginActivity.class);
                            intent.putExtra("isFromMain", false);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        } else {
                            try {
                                // resultFlag and info must both be present. A missing key throws
                                // JSONException and is handled like a failed request.
                                JSONObject object = new JSONObject(result);
                                String resultFlag = object.getString("resultFlag");
                                String info = object.getString("info");
                                if (resultFlag.equals("true")) {
                                    submit_btn.setBackgroundColor(Color.parseColor("#fc771e"));
                                    submit_btn.setTextColor(ContextCompat.getColor(x.app(),com.jdpaysdk.author.R.color.white));
                                    submit_btn.setEnabled(true);
                                    Log.e("TAG", "onReqSuccess: " + result);
                                    DefaultToast.shortToast(x.app(), info);
                                    Intent intent = new Intent(x.app(), SetPaySuccessActivity.class);
                                    intent.putExtra("isMarket", true);
                                    startActivity(intent);
                                    // The ID card field is read here, with no check of it in the
                                    // submit handler.
                                    SPUtils.put(x.app(), "certificateno1", IDCard_edt.getText().toString());
                                    SPUtils.put(x.app(), "safeMobile1", regMobileEditText.getText().toString());
                                    finish();
                                } else {
                                    submit_btn.setBackgroundColor(Color.parseColor("#fc771e"));
                                    submit_btn.setTextColor(ContextCompat.getColor(x.app(),com.jdpaysdk.author.R.color.white));
                                    submit_btn.setEnabled(true);
                                    DefaultToast.shortToast(x.app(), info);
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                                submit_btn.setBackgroundColor(Color.parseColor("#fc771e"));
                                submit_btn.setTextColor(ContextCompat.getColor(x.app(),com.jdpaysdk.author.R.color.white));
                                submit_btn.setEnabled(true);
                                DefaultToast.shortToast(x.app(), "请求失败");
                            }
                        }
                    }


                    @Override
                    public void onReqFailed(String errorMsg) {
                        loading_view.setVisibility(View.GONE);
                        submit_btn.setBackgroundColor(Color.parseColor("#fc771e"));
                        submit_btn.setTextColor(ContextCompat.getColor(x.app(),com.jdpaysdk.author.R.color.white));
                        submit_btn.setEnabled(true);
                        DefaultToast.longToast(x.app(), "网络异常");
                    }
                });


    }


    /**
     * 全摊或者是其他的type的选择框
     */
    private void setAbDialog() {
        new AlertDialog.Builder(this).setTitle("请选择您所在的市场")
                .setItems(abName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into abName. It is kept for boothModel and for the
                        // draft.
                        abWhich = which;
                        abEdt.setText(abName[which]);
                    }
                }).create().show();
    }

    /**
     * Sub-market code of the chosen market, sent as subMarket by isExit and upLoadData. It is
     * empty until a choice or a restored draft sets it.
     */
    private String marketCode = "";

    /**
     * 市场的选择框
     */
    private void setMarketDialog() {
        new AlertDialog.Builder(this).setTitle("请选择您所在的市场")
                .setItems(getMarketNames().toArray(new CharSequence[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes marketInfo directly, because getMarketNames lists the
                        // names in marketInfo order.
                        marketCode = marketInfo.get(which).getSubMarket();
                        marketTv.setText(marketInfo.get(which).getValue());
                    }
                }).create().show();
    }

    /**
     * Markets offered in the dialog, from the server or from the fallback list. It stays empty
     * until the getMarkets callback runs, so opening the dialog before then shows no items.
     */
    private List<MarketInfoBean.DataBean> marketInfo = new ArrayList<>();

    /**
     * Parses the reply with fastjson into MarketInfoBean. Code 0 replaces marketInfo with the
     * server data; a null bean, a non-zero code or a request error switches to initDefaultMarket.
     * Either path then restores the saved market code and shows its name.
     */
    private void getMarkets() {
        HashMap<String, String> params = new HashMap<>();
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "shop/getsubmarket.htm", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                MarketInfoBean marketInfoBean = JSON.parseObject(result, MarketInfoBean.class);

                if (marketInfoBean != null && marketInfoBean.getCode() == 0) {
                    marketInfo.clear();
                    marketInfo.addAll(marketInfoBean.getData());
                    String marketCode = (String) SPUtils.get(x.app(), "setup_shop_yw_marketCode", "");
                    if (!TextUtils.isEmpty(marketCode)) {
                        SetMarketActivity.this.marketCode = marketCode;
                        marketTv.setText(getMarketByCode(marketCode));
                    }
                } else {
                    initDefaultMarket();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                initDefaultMarket();

            }
        });
    }

    /**
     * Fallback list. The two arrays are paired by index, name i with code i, and must keep the
     * same length because the loop runs over markCodes.
     */
    private void initDefaultMarket() {
        String[] markNames = new String[]{"国际商贸城一区", "国际商贸城一区东", "国际商贸城二区", "国际商贸城二区东", "国际商贸城三区", "国际商贸城四区", "国际商贸城五区", "国际商贸城六区", "篁园市场", "国际生产资料市场"};
        String[] markCodes = new String[]{"1001", "10011", "1003", "10031", "1004", "1006", "1007", "1060", "1008", "2011"};
        marketInfo.clear();
        for (int i = 0; i < markCodes.length; i++) {
            MarketInfoBean.DataBean dataBean = new MarketInfoBean.DataBean();
            dataBean.setValue(markNames[i]);
            dataBean.setSubMarket(markCodes[i]);
            marketInfo.add(dataBean);
        }
        String marketCode = (String) SPUtils.get(x.app(), "setup_shop_yw_marketCode", "");
        if (!TextUtils.isEmpty(marketCode)) {
            this.marketCode = marketCode;
            marketTv.setText(getMarketByCode(marketCode));
        }
    }

    /**
     * Returns the names in marketInfo order, so a dialog index maps back to the same element.
     */
    public List<CharSequence> getMarketNames() {
        List<CharSequence> arr = new ArrayList<>();
        if (marketInfo != null) {
            for (MarketInfoBean.DataBean dataBean : marketInfo) {
                arr.add(dataBean.getValue());
            }
        }
        return arr;
    }


    /**
     * Linear search by sub-market code. It returns "" when nothing matches, which leaves marketTv
     * empty, so submit asks for a market again.
     */
    public String getMarketByCode(String code) {
        if (marketInfo != null) {
            for (MarketInfoBean.DataBean dataBean : marketInfo) {
                if (dataBean.getSubMarket().equals(code)) {
                    return dataBean.getValue();
                }
            }
        }
        return "";
    }

    /**
     * Requests an SMS code for the given number, disabling the button first. A reply that contains
     * "true" after its first character starts a 60-second countdown and keeps the button disabled.
     * Any other reply, or a network failure, re-enables the button at once and shows the server's
     * info text if there is one.
     */
    private void sendRequest(final String moblie) {
        String sendUrl = MyString.APP_SERVER_PATH + "public/sms/sendSMS.htm";
        Map<String, String> map = new HashMap<String, String>();
        map.clear();
        map.put("mobile", moblie);
        map.put("uuid", User.uuid);
        loading_view.setVisibility(View.VISIBLE);
        tipTextView.setText("验证码发送中");
        getyzm_button.setBackgroundResource(R.drawable.button_gray);
        getyzm_button.setEnabled(false);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(sendUrl, 0, map,
                new OkHttpRequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        if (result.indexOf("true") > 0) {
                            loading_view.setVisibility(View.GONE);
                            DefaultToast.shortToast(x.app(), "发送成功,请注意查收");
                            count = 60;
                            // Posting through the button runs the first tick on the UI thread
                            // right away.
                            getyzm_button.post(setTime);
                            yzm_edt.requestFocus();
                            // Places the cursor after any existing text in the code field.
                            int index = yzm_edt.getText().toString().length();
                            yzm_edt.setSelection(index);
                        } else {
                            try {
                                JSONObject object = new JSONObject(result);
                                if (object.has("info")) {
                                    DefaultToast.shortToast(x.app(), object.getString("info"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                DefaultToast.shortToast(x.app(), "发送失败");
                            }
                            loading_view.setVisibility(View.GONE);
                            getyzm_button.setBackgroundResource(R.drawable.button_orange);
                            getyzm_button.setEnabled(true);

                        }
                    }


                    @Override
                    public void onReqFailed(String errorMsg) {
                        loading_view.setVisibility(View.GONE);
                        getyzm_button.setBackgroundResource(R.drawable.button_orange);
                        getyzm_button.setEnabled(true);
                        DefaultToast.shortToast(x.app(), "网络错误");

                    }
                });

    }

    /**
     * Seconds left in the resend countdown. sendRequest sets it to 60 and setTime decreases it.
     */
    private int count;

    /**
     * Shows the current count, then decrements it and reschedules itself one second later until
     * count reaches 0, when the button is restored. Starting at 60 it displays 60 down to 1, about
     * 60 seconds in all.
     */
    private Runnable setTime = new Runnable() {
        @Override
        public void run() {
            getyzm_button.setText(count + "s" + "重新获取");
            count--;
            if (count == 0) {
                getyzm_button.setText("获取验证码");
                getyzm_button.setBackgroundResource(R.drawable.button_orange);
                getyzm_button.setEnabled(true);
            } else {
                getyzm_button.postDelayed(setTime, 1000);
            }
        }
    };

    /**
     * Back goes through createQuit instead of the default handling, so the draft is saved and the
     * exit animation plays.
     */
    @Override
    public void onBackPressed() {
        createQuit();
    }

    /**
     * Saves the whole form as a draft under the setup_shop_yw_ keys that initView and getMarkets
     * read back, then finishes after 200 ms with a right-slide animation. The market code and
     * stall index are saved as "" and -1 when their text views are empty, so a value that was
     * never shown is not restored.
     */
    private void createQuit() {
        if (marketTv.getText().toString().isEmpty()) {
            SPUtils.put(x.app(), "setup_shop_yw_marketCode", "");
        } else {
            SPUtils.put(x.app(), "setup_shop_yw_marketCode", marketCode);
        }

        SPUtils.put(x.app(), "setup_shop_yw_boothNo", marketCodeEdt.getText().toString());
        if (abEdt.getText().toString().isEmpty()) {
            SPUtils.put(x.app(), "setup_shop_yw_abWhich", -1);
        } else {
            SPUtils.put(x.app(), "setup_shop_yw_abWhich", abWhich);
        }
        SPUtils.put(x.app(), "setup_shop_yw_shopName", shopNameEdt.getText().toString());
        SPUtils.put(x.app(), "setup_shop_yw_lessName", sellerNameEdt.getText().toString());
        SPUtils.put(x.app(), "setup_shop_yw_safeMobile", regMobileEditText.getText().toString());
        SPUtils.put(x.app(), "setup_shop_yw_applayUser", charct_edt.getText().toString());
        SPUtils.put(x.app(), "setup_shop_yw_mobile", mobile_edt.getText().toString());
        SPUtils.put(x.app(), "setup_shop_yw_email", email_edt.getText().toString());
        // Only real product texts are joined. ["童装", "", "addPic"] saves "童装", and a grid with no
        // text saves "".
        StringBuilder sbMain = new StringBuilder();
        for (String s : mainproList) {
            if (!"addPic".equals(s) && !TextUtils.isEmpty(s)) {
                sbMain.append(s).append(",");
            }
        }
        if (sbMain.length() > 0) {
            sbMain.deleteCharAt(sbMain.length() - 1);
        }
        // 比较特别 保存主营和保存输入框的值一样
        SPUtils.put(x.app(), "setup_shop_yw_main_product", sbMain.toString());
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        }, 200);
    }


    /**
     * Renders mainproList in the two-column grid. Each item is either an editable product cell or,
     * for the "addPic" marker, the add button. Edits flow back into mainproList through a
     * TextWatcher, and taps on iv_add and iv_close go to the child-click listener set in initView.
     */
    private class MainProductAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public MainProductAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder baseViewHolder, String s) {
            // Holders are not recycled, so the watcher added below stays with its own EditText and
            // is not stacked onto a reused view.
            baseViewHolder.setIsRecyclable(false);
            final LinearLayout ll_content = baseViewHolder.getView(R.id.ll_content);
            final EditText et_content = baseViewHolder.getView(R.id.et_content);
            // Each cell is half of the screen width less 90 dp wide and 30 dp tall. Odd positions,
            // the right column, get a half margin on the left, and even positions get one on the
            // right, so the gap between the columns is one full margin.
            int width = ScreenUtils.getScreenWidth(x.app()) - DensityUtil.dip2px(x.app(), 90);
            int margin = DensityUtil.dip2px(x.app(), 10);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 2, DensityUtil.dip2px(x.app(), 30));
            if (baseViewHolder.getLayoutPosition() % 2 == 1) {
                params.setMargins(margin / 2, margin, margin, 0);
            } else {
                params.setMargins(margin, margin, margin / 2, 0);
            }
            ll_content.setLayoutParams(params);
            if (!"addPic".equals(s)) {
                et_content.setText(s);
                baseViewHolder.setGone(R.id.iv_close, false);
            } else {
                baseViewHolder.setGone(R.id.ll_content, true);
                baseViewHolder.setGone(R.id.iv_add, false);
            }
            // This block sets the final visibility. The marker shows only the add button. A text
            // cell shows its content, and its close button is hidden when the list is exactly one
            // entry plus the marker, so the last product cannot be removed.
            if (TextUtils.equals("addPic", s)) {
                baseViewHolder.setGone(R.id.ll_content, false);
                baseViewHolder.setGone(R.id.iv_add, true);
            } else {
                baseViewHolder.setGone(R.id.ll_content, true);
                if (mainproList.size() == 2) {
                    baseViewHolder.setGone(R.id.iv_close, false);
                } else {
                    baseViewHolder.setGone(R.id.iv_close, true);
                }
                baseViewHolder.setGone(R.id.iv_add, false);
            }
            // Registers both icons as child clicks so the adapter's OnItemChildClickListener
            // receives them.
            baseViewHolder.addOnClickListener(R.id.iv_add).addOnClickListener(R.id.iv_close);
            et_content.setText(s);
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Writes the whole current text into mainproList at this holder's current
                    // layout position, so the list follows each keystroke.
                    mainproList.set(baseViewHolder.getLayoutPosition(), et_content.getText().toString());
                }

                @Override

                public void afterTextChanged(Editable editable) {

                }

            };
            et_content.addTextChangedListener(textWatcher);
            // The watcher is kept in the tag so the close handler can detach it.
            et_content.setTag(textWatcher);
            //失去焦点时校验长度和特殊字符
            et_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // When the field loses focus, an over-long entry is cut to 20 units with
                    // getTextResultByLength and special characters are stripped. Both steps read
                    // the text as it was before either change.
                    if (!hasFocus) {
                        String content = et_content.getText().toString();
                        if (getTextLength(content) > 20) {
                            DefaultToast.shortToast(x.app(), "单个主营不超过20个字符");
                            String result = getTextResultByLength(content, 20);
                            et_content.setText(result);
                            et_content.setSelection(result.length());
                        }
                        String pattern = "[^a-zA-Z0-9\\u4E00-\\u9FA5]";
                        Pattern p = java.util.regex.Pattern.compile(pattern);
                        Matcher m = p.matcher(content);
                        String contentNew = m.replaceAll("").trim();
                        if (!content.equals(contentNew)) {
                            DefaultToast.shortToast(x.app(), "单个主营不能含有特殊字符");
                            et_content.setText(contentNew);
                            et_content.setSelection(contentNew.length());
                        }
                    }
                }
            });
        }
    }

    /**
     * Counts each char above 255 as 2 and every other char as 1, so "ab中文" gives 1+1+2+2 = 6. A
     * character outside the Basic Multilingual Plane takes two chars and counts 4.
     */
    private int getTextLength(String content) {
        int textLength = 0;
        for (int i = 0; i < content.length(); i++) {
            if ((int) content.charAt(i) > 255) {
                textLength += 2;
            } else {
                textLength += 1;
            }
        }
        return textLength;
    }

    /**
     * Keeps characters while the running count stays within srclength, and drops the first one
     * that would exceed it along with everything after it. With 20, "a" plus ten Chinese
     * characters counts 1 + 9×2 = 19, and the tenth character brings it to 21, so the result is
     * "a" plus nine characters. Input already within the limit is returned unchanged.
     */
    private String getTextResultByLength(String content, int srclength) {
        StringBuilder sb = new StringBuilder();
        int textLength = 0;
        for (int i = 0; i < content.length(); i++) {
            if ((int) content.charAt(i) > 255) {
                textLength += 2;
            } else {
                textLength += 1;
            }
            if (textLength > srclength) {
                break;
            }
            sb.append(content.charAt(i));
        }
        if (textLength > srclength) {
            return sb.toString();
        } else {
            return content;
        }
    }
}
