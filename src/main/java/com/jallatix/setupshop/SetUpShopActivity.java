/*
 * Runs the sign-up form for opening a merchant shop account: it collects login, shop, owner,
 * contact, address, invoice and main-product details, checks them, asks the server whether the
 * login id is taken, submits the application and passes the returned order id and fee to
 * OnlinePayActivity. A draft of the form is kept in SPUtils, restored in initData and saved by
 * createQuit on back, on the top button and after a successful submit. The fee comes from
 * getPrice, guarded by isFirst and retried from onStart, and submission is refused until it has
 * arrived. The address picker chains server lookups: getArea fills the provinces and opens
 * showAddressDialog, province and city choices load the next level, and the names reach the
 * spinners through the handler built in setHandler. An SMS receiver registered in init fills the
 * code field from matching messages, and the main-product grid keeps mainproList in step with its
 * editors through per-row text watchers.
 */
package com.jallatix.setupshop;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.pay.OnlinePayActivity;
import com.jallatix.push.JallatixApplication;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.HideKeyUtil;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/*
 * 开通产业带商家账号
 */
public class SetUpShopActivity extends BaseActivity {
    private TextView layout_top_title;
    private ImageButton layout_top_btn;
    private LinearLayout loading_view;
    private EditText yzm_edt, login_name_edt, shop_name_edt, seller_name_edt, IDCard_edt, regMobileEditText,
            charct_edt, mobile_edt, email_edt, invitation_code_edt, et_billTitle, et_taxCode, et_password;
    /**
     * A TextView rather than an editor: its text is written only by the address dialog as
     * "province/city/county", and submit treats an empty text or the hint text as no address
     * chosen.
     */
    private TextView seller_adress_edt;
    private EditText seller_adressstreet_edt;
    private TextView tipTextView;
    private Button submit_btn, getyzm_button;
    /**
     * Built in setHandler; message what 1, 2 and 3 swap the adapters of the province, city and
     * county spinners from shengStrings, shiStrings and xianStrings.
     */
    private Handler handler;
    /**
     * Display names of the current province, city and county choices; addBtn joins them with "/"
     * into seller_adress_edt.
     */
    private String curSheng;
    private String curShi;
    private String curXian;
    /**
     * Fee text made from annual plus deposit in getPrice; stays null until a fee response with
     * code 0 arrives, and isExit refuses to submit while it is null.
     */
    private String payPrice;
    /**
     * Seconds left on the resend countdown; set to 60 after a code is sent and decremented once
     * per tick by setTime.
     */
    private int count;
    private AlertDialog addressDialog;
    private View addressView;
    private Spinner shdzAddSpinner1, shdzAddSpinner2, shdzAddSpinner3;
    private Button addBtn;
    /**
     * Spinner labels for each level; index 0 always holds the prompt, so label i + 1 belongs to
     * list entry i.
     */
    String[] shengStrings;
    String[] shiStrings;
    String[] xianStrings;
    /**
     * Each map holds the server's "areaid" and "chaname" for one area, used to turn a chosen label
     * back into its id.
     */
    ArrayList<HashMap<String, Object>> shengList = new ArrayList<>();
    ArrayList<HashMap<String, Object>> shiList = new ArrayList<>();
    ArrayList<HashMap<String, Object>> xianList = new ArrayList<>();
    /**
     * An empty string means no area is chosen at that level.
     */
    String shengId = "";
    String shiId = "";
    String xianId = "";
    private LinearLayout no_login, ll_billTitle, ll_taxCode;
    private RadioGroup rgp_fapiao;
    private RecyclerView recyclerview;
    /**
     * Rows of the main-product grid; the sentinel "addPic" marks the add button and sits last
     * whenever there are fewer than 10 text rows, so the list never holds more than 10 entries.
     */
    private List<String> mainproList = new ArrayList<>();
    private MainProductAdapter mainProductAdapter;

    /**
     * Last six-digit code taken from an incoming SMS.
     */
    private String strContent;
    private IntentFilter filter = new IntentFilter();
    /**
     * Matches exactly six digits not touching other digits: "code 123456." gives "123456", while
     * "1234567" gives no match.
     */
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";

    /**
     * Set by the invoice radio group; decides whether the bill title and tax code are checked on
     * submit and sent to the server.
     */
    private boolean isNeedFapiao;
    /**
     * Comma-joined main products sent as "mainProduct"; rebuilt from mainproList by each passing
     * submit.
     */
    private String mainProduct;
    private String intro;
    private TextView activity_main_service_info;
    /**
     * Listens for the in-process "setup_shop_pay" broadcast and closes this screen; unregistered
     * in onDestroy.
     */
    private BroadcastReceiver broadcastReceiver;
    /**
     * Parsed fee response; null until getPrice succeeds, and then used as the flag that the fee is
     * known.
     */
    private VirtualshopBean virtualshop;
    private RelativeLayout choose_adress_rel;
    TextView to_services_protocol;
    private BroadcastReceiver smsReceiver;
    CheckBox services_protocol;
    /**
     * Set when a fee request starts and cleared only on its error, so onStart neither sends a
     * second request while one is pending nor repeats one that succeeded.
     */
    private boolean isFirst;

    @Override
    protected void init(Bundle savedInstanceState) {
        // The handler must exist before showAddressDialog queues its first message.
        setHandler();
        // The SMS receiver registered here stays active for the whole life of the activity and is
        // removed in onDestroy.
        registerReceivers();
    }

    /**
     * Fetches the shop fee and intro; offline it only shows a toast and leaves isFirst unchanged,
     * so onStart tries again later.
     */
    public void getPrice() {
        if (!MyIo.isConnect(x.app())) {
            DefaultToast.shortToast(x.app(), "网络连接失败，请检查网络");
            return;
        }
        // Marked before the request goes out so a quick onStart does not start a second fetch.
        isFirst = true;
        Map<String, Object> params = new HashMap<>();
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "virtualshop/common.htm", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                virtualshop = JSON.parseObject(result, VirtualshopBean.class);
                if (virtualshop != null) {
                    // Only code 0 counts as success; any other code leaves payPrice null, so a
                    // later submit triggers another fetch.
                    if (virtualshop.getCode() == 0) {
                        // Annual and deposit are added first and the sum is converted once by
                        // AmountUtils.changeF2Y; the resulting string is what the payment screen
                        // receives as payprice.
                        payPrice = AmountUtils.changeF2Y(Long.valueOf(virtualshop.getData().getAnnual() + virtualshop.getData().getDeposit()));
                        intro = virtualshop.getData().getIntro();
                        activity_main_service_info.setVisibility(View.VISIBLE);
                        activity_main_service_info.setText(intro);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Clearing the flag lets the next onStart retry the fetch.
                isFirst = false;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refetches only when no fee has arrived and no request is pending or done.
        if (virtualshop == null && !isFirst) {
            getPrice();
        }
    }

    @Override
    protected void setUI() {
        HideKeyUtil.init(this);
    }

    @Override
    protected void initView() {
        activity_main_service_info = (TextView) findViewById(R.id.activity_main_service_info);
        no_login = (LinearLayout) findViewById(R.id.no_login);
        tipTextView = (TextView) findViewById(R.id.tipTextView);
        layout_top_btn = (ImageButton) findViewById(R.id.layout_top_btn);
        layout_top_title = (TextView) findViewById(R.id.layout_top_title);
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        getyzm_button = (Button) findViewById(R.id.getyzm_button);
        login_name_edt = (EditText) findViewById(R.id.login_name_edt);
        shop_name_edt = (EditText) findViewById(R.id.shop_name_edt);
        seller_name_edt = (EditText) findViewById(R.id.seller_name_edt);
        IDCard_edt = (EditText) findViewById(R.id.IDCard_edt);
        regMobileEditText = (EditText) findViewById(R.id.regMobileEditText);
        yzm_edt = (EditText) findViewById(R.id.yzm_edt);
        charct_edt = (EditText) findViewById(R.id.charct_edt);
        mobile_edt = (EditText) findViewById(R.id.mobile_edt);
        email_edt = (EditText) findViewById(R.id.email_edt);
        seller_adress_edt = (TextView) findViewById(R.id.seller_adress_edt);
        seller_adressstreet_edt = (EditText) findViewById(R.id.seller_adressstreet_edt);
        invitation_code_edt = (EditText) findViewById(R.id.invitation_code_edt);
        et_billTitle = (EditText) findViewById(R.id.et_billTitle);
        et_taxCode = (EditText) findViewById(R.id.et_taxCode);
        et_password = (EditText) findViewById(R.id.et_password);
        ll_billTitle = (LinearLayout) findViewById(R.id.ll_billTitle);
        ll_taxCode = (LinearLayout) findViewById(R.id.ll_taxCode);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        choose_adress_rel = (RelativeLayout) findViewById(R.id.choose_adress_rel);
        to_services_protocol = (TextView) findViewById(R.id.to_services_protocol);
        // Underlines the protocol label so it reads as a link.
        to_services_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        to_services_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(x.app(), AdvertWebView.class);
                intent.putExtra("title", "示例商城商铺服务协议");
                // The current time is appended as a query value so each opening of the page uses a
                // distinct address.
                intent.putExtra("targetid", "https://h.mall.example/doc/csgxy.html?t=" + System.currentTimeMillis());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        services_protocol = (CheckBox) findViewById(R.id.services_protocol);
        rgp_fapiao = (RadioGroup) findViewById(R.id.rgp_fapiao);
        rgp_fapiao.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Hiding the rows and clearing the flag together keeps the submit checks and the
                // sent fields matched to what the user sees.
                if (checkedId == R.id.rb_not_fapiao) {//不要发票
                    ll_taxCode.setVisibility(View.GONE);
                    ll_billTitle.setVisibility(View.GONE);
                    isNeedFapiao = false;
                } else if (checkedId == R.id.rb_want_fapiao) {//要发票
                    ll_taxCode.setVisibility(View.VISIBLE);
                    ll_billTitle.setVisibility(View.VISIBLE);
                    isNeedFapiao = true;
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Clears any saved draft only while the application-wide flag is still set, then drops the
        // flag so later openings keep their draft.
        if (JallatixApplication.isFirstForeground) {
            SPUtils.clearSetupShopData(x.app());
            JallatixApplication.isFirstForeground = false;
        }
        layout_top_title.setText("开通产业带商家账号");
        // The same fetch also runs from onStart; isFirst keeps the two from overlapping.
        getPrice();
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any in-process broadcast with this action closes the form without saving a
                // draft.
                if ("setup_shop_pay".equals(intent.getAction())) {
                    finish();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("setup_shop_pay");
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(broadcastReceiver, intentFilter);

         /*
          * 读取缓存
          */
        String setup_shop_login_name = (String) SPUtils.get(x.app(), "setup_shop_login_name", "");
        // The stored password is blanked on every opening; the password field is never restored,
        // and createQuit never saves it.
        SPUtils.put(x.app(), "setup_shop_password", "");
        String setup_shop_shop_name = (String) SPUtils.get(x.app(), "setup_shop_shop_name", "");
        String setup_shop_seller_adress = (String) SPUtils.get(x.app(), "setup_shop_seller_adress", "");
        String setup_shop_seller_adressstreet = (String) SPUtils.get(x.app(), "setup_shop_seller_adressstreet", "");
        String setup_shop_seller_name = (String) SPUtils.get(x.app(), "setup_shop_seller_name", "");
        String setup_shop_safe_mobile = (String) SPUtils.get(x.app(), "setup_shop_safe_mobile", "");
        String setup_shop_applay_user = (String) SPUtils.get(x.app(), "setup_shop_applay_user", "");
        String setup_shop_mobile = (String) SPUtils.get(x.app(), "setup_shop_mobile", "");
        String setup_shop_email = (String) SPUtils.get(x.app(), "setup_shop_email", "");
        String setup_shop_main_product = (String) SPUtils.get(x.app(), "setup_shop_main_product", "");
        Boolean setup_shop_is_need_fapiao = (Boolean) SPUtils.get(x.app(), "setup_shop_is_need_fapiao", false);
        String setup_shop_bill_title = (String) SPUtils.get(x.app(), "setup_shop_bill_title", "");
        String setup_shop_tax_code = (String) SPUtils.get(x.app(), "setup_shop_tax_code", "");
        String setup_shop_invitation_code = (String) SPUtils.get(x.app(), "setup_shop_invitation_code", "");
        // Each field is filled only from a non-empty saved value, so layout defaults such as the
        // address hint stay in place otherwise.
        if (!TextUtils.isEmpty(setup_shop_login_name)) {
            login_name_edt.setText(setup_shop_login_name);
        }

        if (!TextUtils.isEmpty(setup_shop_shop_name)) {
            shop_name_edt.setText(setup_shop_shop_name);
        }
        if (!TextUtils.isEmpty(setup_shop_seller_adress)) {
            seller_adress_edt.setText(setup_shop_seller_adress);
        }
        if (!TextUtils.isEmpty(setup_shop_seller_adressstreet)) {
            seller_adressstreet_edt.setText(setup_shop_seller_adressstreet);
        }
        if (!TextUtils.isEmpty(setup_shop_seller_name)) {
            seller_name_edt.setText(setup_shop_seller_name);
        }
        if (!TextUtils.isEmpty(setup_shop_safe_mobile)) {
            regMobileEditText.setText(setup_shop_safe_mobile);
        }
        if (!TextUtils.isEmpty(setup_shop_applay_user)) {
            charct_edt.setText(setup_shop_applay_user);
        }
        if (!TextUtils.isEmpty(setup_shop_mobile)) {
            mobile_edt.setText(setup_shop_mobile);
        }
        if (!TextUtils.isEmpty(setup_shop_email)) {
            email_edt.setText(setup_shop_email);
        }
        // Saved products are split on commas, blank pieces dropped and the sentinel appended when
        // fewer than 10 remain: "a,,b" becomes ["a", "b", "addPic"]. This needs
        // mainProductAdapter, which initListener creates.
        if (!TextUtils.isEmpty(setup_shop_main_product)) {
            mainProduct = setup_shop_main_product;
            String[] split = setup_shop_main_product.split(",");
            mainproList.clear();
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

        // Checking a button fires the radio group listener, which sets isNeedFapiao and shows or
        // hides the invoice rows.
        if (setup_shop_is_need_fapiao) {
            rgp_fapiao.check(R.id.rb_want_fapiao);
        } else {
            rgp_fapiao.check(R.id.rb_not_fapiao);
        }
        if (!TextUtils.isEmpty(setup_shop_bill_title)) {
            et_billTitle.setText(setup_shop_bill_title);
        }
        if (!TextUtils.isEmpty(setup_shop_tax_code)) {
            et_taxCode.setText(setup_shop_tax_code);
        }
        if (!TextUtils.isEmpty(setup_shop_invitation_code)) {
            invitation_code_edt.setText(setup_shop_invitation_code);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers are removed here; the SMS one was registered in init.
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(broadcastReceiver);
        }
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.set_up_shop_layout;
    }

    @Override
    public void onBackPressed() {
        // Back saves the draft and then closes after a short delay instead of finishing at once.
        createQuit();
    }

    @Override
    protected void initListener() {
        // Starts with one empty text row plus the sentinel, so the grid shows an editor and an add
        // button.
        mainproList.clear();
        mainproList.add("");
        mainproList.add("addPic");
        // Two columns; nested scrolling is off so the grid scrolls with the page around it.
        recyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerview.setNestedScrollingEnabled(false);
        mainProductAdapter = new MainProductAdapter(R.layout.item_main_product, mainproList);
        recyclerview.setAdapter(mainProductAdapter);
        mainProductAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The removed row's watcher is detached first; it writes into mainproList by
                // layout position, and left attached it could write text into the wrong entry once
                // rows shift.
                if (view.getId() == R.id.iv_close) {
                    EditText editText = (EditText) mainProductAdapter.getViewByPosition(recyclerview, position, R.id.et_content);
                    Object tag = editText.getTag();
                    editText.removeTextChangedListener((TextWatcher) tag);
                    mainproList.remove(position);
                    // Brings the add button back when removal drops the list from 10 text rows to
                    // 9.
                    if (mainproList.size() == 9 && !mainproList.contains("addPic")) {
                        mainproList.add("addPic");
                    }
                    mainProductAdapter.notifyDataSetChanged();
                } else if (view.getId() == R.id.iv_add) {
                    // The sentinel is taken out, an empty row added and the sentinel put back only
                    // below 10 entries: 9 rows plus sentinel becomes 10 rows and no add button.
                    mainproList.remove("addPic");
                    mainproList.add("");
                    if (mainproList.size() < 10 && !mainproList.contains("addPic")) {
                        mainproList.add("addPic");
                    }
                    mainProductAdapter.notifyDataSetChanged();
                }
            }
        });
        layout_top_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createQuit();
            }
        });
        activity_main_service_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        choose_adress_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HideKeyUtil.init(SetUpShopActivity.this);
                getArea();
            }
        });
        getyzm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending a code needs exactly 11 characters here, while submit accepts 11 to 20;
                // only the length is checked.
                if (regMobileEditText.getText().toString().length() != 11) {
                    DefaultToast.shortToast(x.app(), "检查您输入的手机号是否正常");
                } else {
                    sendRequest(regMobileEditText.getText().toString());
                }
            }
        });
        no_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(x.app(), LoginActivity.class);
                intent2.putExtra("isFromMain", false);
                startActivity(intent2);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // Checks run in order and the first failure shows its toast and stops; the account must be
        // 6 to 15 characters, and the address must be neither empty nor the hint text.
        submit_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (login_name_edt.getText().toString().equals("")) {
                    DefaultToast.shortToast(x.app(), "请输入账号");
                } else if (et_password.getText().toString().equals("")) {
                    DefaultToast.shortToast(x.app(), "请输入密码");
                } else if (login_name_edt.getText().toString().length() < 6 || login_name_edt.getText().toString().length() > 15) {
                    DefaultToast.shortToast(x.app(), "请输入正确的账号");
                } else if (shop_name_edt.getText().toString().equals("")) {
                    DefaultToast.shortToast(x.app(), "请输入商家名称");
                } else if (seller_name_edt.getText().toString().equals("")) {
                    DefaultToast.shortToast(x.app(), "请输入经营者（法人）姓名");
                } else if (regMobileEditText.getText().toString().equals("")) {
                    DefaultToast.shortToast(x.app(), "请输入安全手机");
                } else if (regMobileEditText.getText().toString().length() < 11 || regMobileEditText.getText().toString().length() > 20) {
                    DefaultToast.shortToast(x.app(), "请输入正确的安全手机");
                } else if (charct_edt.getText().toString().trim().length() == 0) {
                    DefaultToast.shortToast(x.app(), "请输入联系人姓名");
                } else if (charct_edt.getText().toString().length() > 10) {
                    DefaultToast.shortToast(x.app(), "联系人姓名不能超过10个字符");
                } else if (mobile_edt.getText().toString().equals("")) {
                    DefaultToast.shortToast(x.app(), "请输入联系人手机号");
                } else if (mobile_edt.getText().toString().length() < 11 || mobile_edt.getText().toString().length() > 20) {
                    DefaultToast.shortToast(x.app(), "请输入正确联系人手机号");
                } else if (email_edt.getText().toString().equals("")) {
                    DefaultToast.shortToast(x.app(), "请输入电子邮箱");
                } else if (seller_adress_edt.getText().toString().equals("") || seller_adress_edt.getText().toString().equals("请选择商铺地址")) {
                    DefaultToast.shortToast(x.app(), "请选择商铺地址");
                } else if (seller_adressstreet_edt.getText().toString().equals("")) {
                    DefaultToast.shortToast(x.app(), "请输入街道详情");
                } else if (!services_protocol.isChecked()) {
                    DefaultToast.shortToast(x.app(), "请接受服务条款");
                } else {
                    // Bill title and tax code are required only when an invoice is wanted.
                    if (isNeedFapiao) {
                        if (TextUtils.isEmpty(et_billTitle.getText().toString())) {
                            DefaultToast.shortToast(x.app(), "请输入发票抬头");
                            return;
                        }
                        if (TextUtils.isEmpty(et_taxCode.getText().toString())) {
                            DefaultToast.shortToast(x.app(), "请输入税务号");
                            return;
                        }
                    }
                    // Needs at least one row that is neither blank nor the sentinel.
                    boolean empty = true;
                    for (int i = 0; i < mainproList.size(); i++) {
                        if (!TextUtils.isEmpty(mainproList.get(i)) && !TextUtils.equals("addPic", mainproList.get(i))) {
                            empty = false;
                            break;
                        }
                    }
                    if (empty) {
                        DefaultToast.shortToast(x.app(), "主营不可为空");
                        return;
                    }
                    // Anything other than ASCII letters, digits and CJK ideographs counts as
                    // special: "T恤-男" strips to "T恤男", which differs, so it is refused. The
                    // sentinel and blank rows pass unchanged and are skipped when joining.
                    Pattern p = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5]");
                    String mainProductResult = "";
                    for (int i = 0; i < mainproList.size(); i++) {
                        // Length is weighted by getTextLength, so 10 CJK characters weigh 20 and
                        // pass, while 11 weigh 22 and are refused.
                        if (getTextLength(mainproList.get(i)) > 20) {
                            DefaultToast.shortToast(x.app(), "单个主营不超过20个字符");
                            return;
                        }
                        Matcher m = p.matcher(mainproList.get(i));
                        String s = m.replaceAll("").trim();
                        if (!mainproList.get(i).equals(s)) {
                            DefaultToast.shortToast(x.app(), "单个主营不能含有特殊字符");
                            return;
                        } else {
                            if (!TextUtils.isEmpty(mainproList.get(i)) && !TextUtils.equals("addPic", mainproList.get(i))) {
                                mainProductResult = mainProductResult + mainproList.get(i) + ",";
                            }
                        }
                    }
                    // Drops the trailing comma; the empty check above guarantees at least one
                    // joined entry, so the string is never empty here.
                    mainProductResult = mainProductResult.substring(0, mainProductResult.length() - 1);
                    mainProduct = mainProductResult.replaceAll(",addPic", "");
                    // Next step is the login-id check, which leads to the upload.
                    isExit();
                }
            }
        });
        // Caps the safe mobile at 20 characters: when a change pushes it past 20, the character
        // before the cursor is deleted and the text and cursor restored, e.g. typing a 21st
        // character at the end deletes index 20. Setting the text fires the watcher again, but the
        // length is then 20, so it stops.
        regMobileEditText.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;  //监听前的文本
            private int editStart;   //光标开始位置
            private int editEnd;    //光标结束位置
            final int charMaxNum = 20;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = regMobileEditText.getSelectionStart();
                editEnd = regMobileEditText.getSelectionEnd();
                if (temp.length() > charMaxNum) {
                    DefaultToast.shortToast(x.app(), "您的输入有误，请重新输入");
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    regMobileEditText.setText(s);
                    regMobileEditText.setSelection(tempSelection);
                }
            }
        });
        // Same 20-character cap for the contact mobile.
        mobile_edt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;  //监听前的文本
            private int editStart;   //光标开始位置
            private int editEnd;    //光标结束位置
            final int charMaxNum = 20;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = mobile_edt.getSelectionStart();
                editEnd = mobile_edt.getSelectionEnd();
                if (temp.length() > charMaxNum) {
                    DefaultToast.shortToast(x.app(), "您的输入有误，请重新输入");
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    mobile_edt.setText(s);
                    mobile_edt.setSelection(tempSelection);
                }
            }
        });
        // Same cap for the SMS code, at 6 characters.
        yzm_edt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;  //监听前的文本
            private int editStart;   //光标开始位置
            private int editEnd;    //光标结束位置
            final int charMaxNum = 6;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = yzm_edt.getSelectionStart();
                editEnd = yzm_edt.getSelectionEnd();
                if (temp.length() > charMaxNum) {
                    DefaultToast.shortToast(x.app(), "您的输入有误，请重新输入");
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    yzm_edt.setText(s);
                    yzm_edt.setSelection(tempSelection);
                }
            }
        });
    }

    /**
     * Runs after the form passes its checks: it needs a connection and a known fee, then asks the
     * server whether the login id is taken. While waiting, the loading view shows and submit is
     * greyed and disabled; each reply branch restores the button, except the free-id branch, which
     * leaves the loading state for upLoadData.
     */
    private void isExit() {
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.longToast(x.app(), "网络连接失败,请检查网络");
            return;
        }
        // Without a fee the payment screen would get no price, so the fee is refetched and the
        // user must press submit again.
        if (virtualshop == null || payPrice == null) {
            getPrice();
            DefaultToast.longToast(x.app(), "获取年费失败，检查网络连接状态");
            return;
        }

        String url = MyString.APP_SERVER_PATH + "virtualshop/checkloginid.htm";
        // The map field is shared by every request here, so it is cleared first to keep earlier
        // parameters out.
        map.clear();
        map.put("loginId", login_name_edt.getText().toString());
        loading_view.setVisibility(View.VISIBLE);
        tipTextView.setText("数据请求中");
        submit_btn.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.spritefont));
        submit_btn.setEnabled(false);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // The reply is checked as raw text: the session marker sends the user to log in,
                // and any "true" means the id is taken.
                if (result.indexOf("sessionId参数") >= 0) {
                    loading_view.setVisibility(View.GONE);
                    submit_btn.setBackgroundColor(Color.parseColor("#fc771e"));
                    submit_btn.setTextColor(ContextCompat.getColor(x.app(), com.jdpaysdk.author.R.color.white));
                    submit_btn.setEnabled(true);
                    Intent i = new Intent(x.app(), LoginActivity.class);
                    i.putExtra("isFromMain", false);
                    startActivity(i);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    if (result.indexOf("true") > -1) {
                        loading_view.setVisibility(View.GONE);
                        DefaultToast.shortToast(x.app(), "该登录名已被注册,请重新填写登录名");
                        submit_btn.setBackgroundColor(Color.parseColor("#fc771e"));
                        submit_btn.setTextColor(ContextCompat.getColor(x.app(), com.jdpaysdk.author.R.color.white));
                        submit_btn.setEnabled(true);
                        login_name_edt.requestFocus();
                        login_name_edt.setSelection(login_name_edt.getText().toString().length());
                    } else {
                        // The id is free; the loading view and disabled button carry over into the
                        // upload.
                        upLoadData();
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(x.app());
                submit_btn.setBackgroundColor(Color.parseColor("#fc771e"));
                submit_btn.setTextColor(ContextCompat.getColor(x.app(), com.jdpaysdk.author.R.color.white));
                submit_btn.setEnabled(true);
            }
        });
    }

    /**
     * Posts the whole application. On a "true" resultFlag it opens the payment screen with the
     * fee, the returned order id and the account details, stores a few values for later screens,
     * saves the draft and closes; otherwise it shows the server's info and re-enables submit.
     */
    private void upLoadData() {
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.longToast(x.app(), "网络连接失败,请检查网络");
            return;
        }

        String url = MyString.APP_SERVER_PATH + "virtualshop/join.htm";
        map.clear();
        map.put("applayUser", charct_edt.getText().toString());
        map.put("password", et_password.getText().toString());
        map.put("lessName", seller_name_edt.getText().toString());
        map.put("loginId", login_name_edt.getText().toString());
        map.put("mainProduct", mainProduct);
        map.put("mobile", mobile_edt.getText().toString());
        map.put("safeMail", email_edt.getText().toString());
        map.put("safeMobile", regMobileEditText.getText().toString());
        // The SMS code sent to safeMobile, under the name other screens send such codes with.
        map.put("validateCode", yzm_edt.getText().toString());
        map.put("shopName", shop_name_edt.getText().toString());
        map.put("invitationCode", invitation_code_edt.getText().toString());
        // The invoice fields are sent only when an invoice is wanted.
        if (isNeedFapiao) {
            map.put("billTitle", et_billTitle.getText().toString());
            map.put("taxCode", et_taxCode.getText().toString());
        }
        // The address is sent as the picked "province/city/county" label plus "/" and the street,
        // e.g. "A/B/C/No. 1 Road".
        String addresss = seller_adress_edt.getText().toString().trim() + "/" + seller_adressstreet_edt.getText().toString().trim();
        map.put("factoryAddress", addresss);
        tipTextView.setText("数据上传中");

        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 2, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                if (result.indexOf("sessionId参数") >= 0) {
                    submit_btn.setBackgroundColor(Color.parseColor("#fc771e"));
                    submit_btn.setTextColor(ContextCompat.getColor(x.app(), com.jdpaysdk.author.R.color.white));
                    submit_btn.setEnabled(true);
                    Intent i = new Intent(x.app(), LoginActivity.class);
                    i.putExtra("isFromMain", false);
                    startActivity(i);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    try {
                        // The reply is expected to carry "resultFlag", "info" and, on success, the
                        // order id in "data".
                        JSONObject applyjson2 = new JSONObject(result);
                        String state2 = applyjson2.getString("resultFlag");
                        String info2 = applyjson2.getString("info");
                        if (state2.equals("true")) {
                            submit_btn.setBackgroundColor(Color.parseColor("#fc771e"));
                            submit_btn.setTextColor(ContextCompat.getColor(x.app(), com.jdpaysdk.author.R.color.white));
                            submit_btn.setEnabled(true);
                            Intent payIntent = new Intent(x.app(), OnlinePayActivity.class);
                            payIntent.putExtra("payprice", payPrice);
                            payIntent.putExtra("payname", "开通产业带商家账号");
                            payIntent.putExtra("orderid", applyjson2.getString("data"));
                            payIntent.putExtra("userid", User.userId);
                            payIntent.putExtra("payType", "vshop");
                            payIntent.putExtra("upload", true);
                            payIntent.putExtra("paytime", String.valueOf(DateUtils.toDatabaseDateFormat()));
                            payIntent.putExtra("safeMobile", regMobileEditText.getText().toString());
                            payIntent.putExtra("loginId", login_name_edt.getText().toString());
                            toIntent(payIntent, true, true);
                            DefaultToast.shortToast(x.app(), info2);
                            // The ID card text is not sent with the application but is stored
                            // under "certificateno" together with the safe mobile and fee.
                            SPUtils.put(x.app(), "certificateno", IDCard_edt.getText().toString());
                            SPUtils.put(x.app(), "safeMobile", regMobileEditText.getText().toString());
                            SPUtils.put(x.app(), "city_payPrice", payPrice);
                            // createQuit saves the draft and posts a delayed finish; finish also
                            // runs at once here.
                            createQuit();
                            finish();
                        } else {
                            submit_btn.setBackgroundColor(Color.parseColor("#fc771e"));
                            submit_btn.setTextColor(ContextCompat.getColor(x.app(), com.jdpaysdk.author.R.color.white));
                            submit_btn.setEnabled(true);
                            DefaultToast.shortToast(x.app(), info2);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loading_view.setVisibility(View.GONE);
                submit_btn.setBackgroundColor(Color.parseColor("#fc771e"));
                submit_btn.setTextColor(ContextCompat.getColor(x.app(), com.jdpaysdk.author.R.color.white));
                submit_btn.setEnabled(true);
                DefaultToast.longToast(x.app(), "网络异常");
            }
        });
    }

    /**
     * Listens for SMS_RECEIVED with the highest filter priority. Each PDU in the "pdus" extra is
     * parsed, and only messages with a sender and a body holding the fixed marker text are
     * searched for a six-digit code, which fills yzm_edt.
     */
    private void registerReceivers() {
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(Integer.MAX_VALUE);
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                Object[] pdus = (Object[]) bundle.get("pdus");
                for (Object pdu : pdus) {
                    byte[] bytes = (byte[]) pdu;
                    SmsMessage sms;
                    String smsBody;
                    String sender;
                    sms = SmsMessage.createFromPdu(bytes);
                    smsBody = sms.getMessageBody();
                    sender = sms.getOriginatingAddress();
                    if (!TextUtils.isEmpty(sender) && smsBody.contains("示例商城")) {
                        String code = patternCode(smsBody);
                        if (!TextUtils.isEmpty(code)) {
                            // Each match overwrites the last, so the last matching message in a
                            // batch wins.
                            strContent = code;
                            yzm_edt.setText(strContent);
                        }
                    }
                }
            }
        };
        registerReceiver(smsReceiver, filter);
    }

    /**
     * Requests an SMS code for the given mobile with the user's uuid and a fixed app id. The send
     * button is disabled until the reply; success starts the 60-second countdown, and any failure
     * re-enables it.
     */
    private void sendRequest(String mobile) {
        String url = MyString.APP_SERVER_PATH + "public/sms/sendSMS.htm";
        map.clear();
        map.put("mobile", mobile);
        map.put("uuid", User.uuid);
        map.put("appid", "2");
        loading_view.setVisibility(View.VISIBLE);
        tipTextView.setText("验证码发送中");
        getyzm_button.setBackgroundResource(R.drawable.button_gray);
        getyzm_button.setEnabled(false);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // Success is detected by a text search for "true", not by parsing the reply.
                if (result.indexOf("true") > 0) {
                    loading_view.setVisibility(View.GONE);
                    DefaultToast.shortToast(x.app(), "发送成功,请注意查收");
                    count = 60;
                    getyzm_button.post(setTime);
                    yzm_edt.requestFocus();
                    yzm_edt.setSelection(yzm_edt.getText().toString().length());
                } else {
                    // The server's "info" is shown when the reply is JSON that has it; a reply
                    // that is not JSON shows a generic failure instead.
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

            public void onReqFailed(String errorMsg) {
                loading_view.setVisibility(View.GONE);
                getyzm_button.setBackgroundResource(R.drawable.button_orange);
                getyzm_button.setEnabled(true);
                DefaultToast.shortToast(x.app(), "网络错误");
            }
        });
    }

    /**
     * Returns the first six-digit run found by patternCoder, or null for an empty body or no
     * match.
     */
    private String patternCode(String smsBody) {
        if (TextUtils.isEmpty(smsBody)) {
            return null;
        }
        Pattern pattern = Pattern.compile(patternCoder);
        Matcher matcher = pattern.matcher(smsBody);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    /**
     * Each tick shows the current count, decrements it and re-posts itself after 1000 ms; from 60
     * the labels run "60s" down to "1s", and when the count reaches 0 the button is reset and
     * re-enabled.
     */
    private Runnable setTime = new Runnable() {
        @Override
        public void run() {
            getyzm_button.setText(count + "s重新获取");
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
     * Saves every form field except the password and ID card as the draft, then closes the screen
     * 200 ms later with a slide-right animation.
     */
    private void createQuit() {
        /*
         * 保存缓存
         */
        SPUtils.put(x.app(), "setup_shop_login_name", login_name_edt.getText().toString());

        SPUtils.put(x.app(), "setup_shop_shop_name", shop_name_edt.getText().toString());
        SPUtils.put(x.app(), "setup_shop_seller_adress", seller_adress_edt.getText().toString());
        SPUtils.put(x.app(), "setup_shop_seller_adressstreet", seller_adressstreet_edt.getText().toString());
        SPUtils.put(x.app(), "setup_shop_seller_name", seller_name_edt.getText().toString());
        SPUtils.put(x.app(), "setup_shop_safe_mobile", regMobileEditText.getText().toString());
        SPUtils.put(x.app(), "setup_shop_applay_user", charct_edt.getText().toString());
        SPUtils.put(x.app(), "setup_shop_mobile", mobile_edt.getText().toString());
        SPUtils.put(x.app(), "setup_shop_email", email_edt.getText().toString());
        // Blank rows and the sentinel are left out: ["a", "", "b", "addPic"] is saved as "a,b".
        StringBuilder builder = new StringBuilder();
        for (String s : mainproList) {
            if (!"addPic".equals(s) && !TextUtils.isEmpty(s)) {
                builder.append(s).append(",");
            }
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        SPUtils.put(x.app(), "setup_shop_main_product", builder.toString());
        SPUtils.put(x.app(), "setup_shop_is_need_fapiao", isNeedFapiao);
        SPUtils.put(x.app(), "setup_shop_bill_title", et_billTitle.getText().toString());
        SPUtils.put(x.app(), "setup_shop_tax_code", et_taxCode.getText().toString());
        SPUtils.put(x.app(), "setup_shop_invitation_code", invitation_code_edt.getText().toString());

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        }, 200);

    }

    /**
     * Shows a cancelable, centred dialog 5/6 of the screen wide with the given message and a
     * dismiss button.
     */
    private void createPrompt(String msg) {
        inflate = LayoutInflater.from(SetUpShopActivity.this);
        final View dialog_view = inflate.inflate(R.layout.prompt_dialog_layout, null);
        final Dialog scanDialog = new Dialog(SetUpShopActivity.this, R.style.dialog);
        scanDialog.setCancelable(true);/*
         * 设置Dialog可取消
         */
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ScreenUtils.getScreenWidth(x.app()) * 5 / 6,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams layout = scanDialog.getWindow().getAttributes();
        scanDialog.getWindow().setAttributes(layout);
        scanDialog.setContentView(dialog_view, lp);
        scanDialog.getWindow().setGravity(Gravity.CENTER);
        
        /*
        * 对弹出窗口里的控件进行操作
        */
        TextView detailTextView = (TextView) dialog_view.findViewById(R.id.detail_tv);
        final Button dimss_btn = (Button) dialog_view.findViewById(R.id.dimss_btn);

        dimss_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                scanDialog.dismiss();
            }
        });

        detailTextView.setText(msg);

        scanDialog.show();
    }

    /**
     * Builds the cascading province, city and county picker. getArea has already filled
     * shengStrings and shengList before this runs. Picking a province or city loads the next
     * level; picking a prompt resets the levels below to a single prompt and clears their ids.
     */
    private void showAddressDialog() {
        addressDialog = new AlertDialog.Builder(SetUpShopActivity.this).setTitle("请选择省市").create();
        Window mWindow = addressDialog.getWindow();

        try {
            mWindow.setWindowAnimations(R.style.AnimBottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addressView = LayoutInflater.from(SetUpShopActivity.this).inflate(R.layout.marathon_address_select, null);
        addressDialog.setView(addressView);

        shdzAddSpinner1 = (Spinner) addressView.findViewById(R.id.marathon_address_Spinner1);
        shdzAddSpinner2 = (Spinner) addressView.findViewById(R.id.marathon_address_Spinner2);
        shdzAddSpinner3 = (Spinner) addressView.findViewById(R.id.marathon_address_Spinner3);
        addBtn = (Button) addressView.findViewById(R.id.marathon_address_button);

        // Queued to the handler, which builds the province adapter from shengStrings.
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessage(msg);

        shdzAddSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The id is looked up by display name, and the first match wins. The city and
                // county lists are refilled on each load.
                curSheng = shengStrings[position];
                for (int i = 0; i < shengList.size(); i++) {
                    if (shengList.get(i).get("chaname").toString().equals(curSheng)) {
                        shengId = shengList.get(i).get("areaid").toString();
                        break;
                    }
                }
                if (!curSheng.equals("请选择省份/直辖市")) {
                    // The city request starts from a new thread; its result comes back as handler
                    // message 2, which replaces the city spinner's adapter.
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            getArea2(shengId);
                        }
                    };
                    new Thread(runnable).start();
                } else {
                    // With no province chosen, the city and county spinners each show only their
                    // prompt and all three ids are cleared.
                    shiStrings = new String[1];
                    shiStrings[0] = "请选择城市";
                    ArrayAdapter arrayadapter = new ArrayAdapter<String>(SetUpShopActivity.this, R.layout.spinner, shiStrings) {
                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                            if (convertView == null) {
                                convertView = getLayoutInflater().inflate(R.layout.spinner_item, parent, false);
                            }
                            TextView txt = (TextView) convertView.findViewById(R.id.spinner_text);
                            txt.setText(getItem(position));
                            return convertView;
                        }
                    };
                    shdzAddSpinner2.setAdapter(arrayadapter);

                    xianStrings = new String[1];
                    xianStrings[0] = "请选择区/县";
                    arrayadapter = new ArrayAdapter<String>(SetUpShopActivity.this, R.layout.spinner, xianStrings) {
                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                            if (convertView == null) {
                                convertView = getLayoutInflater().inflate(R.layout.spinner_item, parent, false);
                            }
                            TextView txt = (TextView) convertView.findViewById(R.id.spinner_text);
                            txt.setText(getItem(position));
                            return convertView;
                        }
                    };
                    shdzAddSpinner3.setAdapter(arrayadapter);
                    shengId = "";
                    shiId = "";
                    xianId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        shdzAddSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The city id is found by name in shiList, which getArea2 refills on each load.
                curShi = shiStrings[position];
                for (int i = 0; i < shiList.size(); i++) {
                    if (shiList.get(i).get("chaname").toString().equals(curShi)) {
                        shiId = shiList.get(i).get("areaid").toString();
                        break;
                    }
                }
                if (!curShi.equals("请选择城市")) {
                    // County results come back as handler message 3.
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            getArea3(shiId);
                        }
                    };
                    new Thread(runnable).start();
                } else {
                    // With no city chosen, the county spinner shows only its prompt and the city
                    // and county ids are cleared.
                    xianStrings = new String[1];
                    xianStrings[0] = "请选择区/县";
                    ArrayAdapter arrayadapter = new ArrayAdapter<String>(SetUpShopActivity.this, R.layout.spinner, xianStrings) {
                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                            if (convertView == null) {
                                convertView = getLayoutInflater().inflate(R.layout.spinner_item, parent, false);
                            }
                            TextView txt = (TextView) convertView.findViewById(R.id.spinner_text);
                            txt.setText(getItem(position));
                            return convertView;
                        }
                    };
                    shdzAddSpinner3.setAdapter(arrayadapter);
                    shiId = "";
                    xianId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        shdzAddSpinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                curXian = xianStrings[position];
                for (int i = 0; i < xianList.size(); i++) {
                    if (xianList.get(i).get("chaname").toString().equals(curXian)) {
                        xianId = xianList.get(i).get("areaid").toString();
                        break;
                    }
                }
                // The prompt is not a real county, so its id stays empty.
                if (curXian.equals("请选择区/县")) {
                    xianId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is written only when a county other than the prompt is selected;
                // otherwise the earlier address stays. The dialog closes either way.
                if (!"请选择区/县".equals(curXian)) {
                    seller_adress_edt.setText(curSheng + "/" + curShi + "/" + curXian);
                }
                addressDialog.dismiss();
            }
        });

        addressDialog.show();
    }

    public void setHandler() {
        // Created in init, so it runs messages on the looper of the thread that ran init;
        // background lookups reach the spinners only through it.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                ArrayAdapter arrayadapter;
                switch (msg.what) {
                    // Each case wraps the current label array in an adapter using the spinner
                    // layout, with dropdown rows from spinner_item reusing convertView.
                    case 1:
                        arrayadapter = new ArrayAdapter<String>(SetUpShopActivity.this, R.layout.spinner, shengStrings) {
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                if (convertView == null) {
                                    convertView = getLayoutInflater().inflate(R.layout.spinner_item, parent, false);
                                }
                                TextView txt = (TextView) convertView.findViewById(R.id.spinner_text);
                                txt.setText(getItem(position));
                                return convertView;
                            }
                        };
                        shdzAddSpinner1.setAdapter(arrayadapter);
                        break;
                    case 2:
                        arrayadapter = new ArrayAdapter<String>(SetUpShopActivity.this, R.layout.spinner, shiStrings) {
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                if (convertView == null) {
                                    convertView = getLayoutInflater().inflate(R.layout.spinner_item, parent, false);
                                }
                                TextView txt = (TextView) convertView.findViewById(R.id.spinner_text);
                                txt.setText(getItem(position));
                                return convertView;
                            }
                        };
                        shdzAddSpinner2.setAdapter(arrayadapter);
                        break;
                    case 3:
                        ArrayAdapter arrayadapter3 = new ArrayAdapter<String>(SetUpShopActivity.this, R.layout.spinner, xianStrings) {
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                if (convertView == null) {
                                    convertView = getLayoutInflater().inflate(R.layout.spinner_item, parent, false);
                                }
                                TextView txt = (TextView) convertView.findViewById(R.id.spinner_text);
                                txt.setText(getItem(position));
                                return convertView;
                            }
                        };
                        shdzAddSpinner3.setAdapter(arrayadapter3);
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /*
     * 获取省市县信息
     */
    private void getArea() {
        // Loads the province list as the children of a fixed area id, then opens the picker; a
        // session marker in the reply sends the user to log in instead.
        try {
            String url = MyString.APP_SERVER_PATH + "common/areaList.htm";
            Map<String, Object> pormap = new HashMap<>();
            pormap.put("areaid", "8");
            XUtilsHttp.Get(url, pormap, new com.jallatix.utils.XutilsCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent i = new Intent(x.app(), LoginActivity.class);
                        i.putExtra("isFromMain", false);
                        startActivity(i);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        try {
                            JSONArray json = new JSONArray(result);
                            int arrayLen = json.length();
                            // One slot more than the server list for the prompt: 3 provinces give
                            // an array of 4 with the prompt at index 0.
                            shengStrings = new String[arrayLen + 1];
                            shengStrings[0] = "请选择省份/直辖市";
                            for (int i = 0; i < arrayLen; i++) {
                                JSONObject shengInfo = (JSONObject) json.get(i);
                                HashMap<String, Object> Datamap = new HashMap<String, Object>();
                                Datamap.put("areaid", shengInfo.getString("areaid"));
                                Datamap.put("chaname", shengInfo.getString("chaname"));
                                shengStrings[i + 1] = shengInfo.getString("chaname");
                                shengList.add(Datamap);
                            }

                            showAddressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DefaultToast.shortToast(x.app(), "获取地址失败");
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    DefaultToast.shortToast(x.app(), "获取地址失败");
                }
            });

        } catch (Exception err) {
            Log.d("areaErr", err.toString());
        }
    }

    /*
     * 获取省市县信息(市)
     */
    private void getArea2(String Shengid) {
        // Loads the cities under the chosen province into shiStrings and shiList, clearing the old
        // list first, and posts message 2; a reply that fails to parse is only logged, so the
        // spinner keeps its previous list.
        String url = MyString.APP_SERVER_PATH + "common/areaList.htm";
        Map<String, Object> pormap = new HashMap<String, Object>();
        pormap.put("areaid", Shengid);
        XUtilsHttp.Get(url, pormap, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONArray json = new JSONArray(result);
                    int arrayLen = json.length();
                    shiStrings = new String[arrayLen + 1];
                    shiStrings[0] = "请选择城市";
                    shiList.clear();
                    for (int i = 0; i < arrayLen; i++) {
                        JSONObject shengInfo = (JSONObject) json.get(i);
                        HashMap<String, Object> Datamap = new HashMap<String, Object>();
                        Datamap.put("areaid", shengInfo.getString("areaid"));
                        Datamap.put("chaname", shengInfo.getString("chaname"));
                        shiStrings[i + 1] = shengInfo.getString("chaname");
                        shiList.add(Datamap);
                    }
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                } catch (Exception err) {
                    Log.d("areaErr2", err.toString());
                }
            }
        });
    }

    /*
     * 获取省市县信息(县)
     */
    private void getArea3(String Shiid) {
        // Loads the counties under the chosen city into xianStrings and xianList the same way and
        // posts message 3.
        String url = MyString.APP_SERVER_PATH + "common/areaList.htm";
        Map<String, Object> pormap = new HashMap<String, Object>();
        pormap.put("areaid", Shiid);
        XUtilsHttp.Get(url, pormap, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONArray json = new JSONArray(result);
                    int arrayLen = json.length();
                    xianStrings = new String[arrayLen + 1];
                    xianStrings[0] = "请选择区/县";
                    xianList.clear();
                    for (int i = 0; i < arrayLen; i++) {
                        JSONObject shengInfo = (JSONObject) json.get(i);
                        HashMap<String, Object> Datamap = new HashMap<String, Object>();
                        Datamap.put("areaid", shengInfo.getString("areaid"));
                        Datamap.put("chaname", shengInfo.getString("chaname"));
                        xianStrings[i + 1] = shengInfo.getString("chaname");
                        xianList.add(Datamap);
                    }
                    Message msg = new Message();
                    msg.what = 3;
                    handler.sendMessage(msg);
                } catch (Exception err) {
                    Log.d("areaErr3", err.toString());
                }
            }
        });
    }

    /**
     * Counts characters above 255 as 2 and all others as 1: "ab汉字" weighs 1 + 1 + 2 + 2 = 6, so
     * the limit of 20 allows 20 ASCII or 10 CJK characters.
     */
    private int getTextLength(String text) {
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > 255) {
                length = length + 2;
            } else {
                length = length + 1;
            }
        }
        return length;
    }

    /**
     * Returns the longest prefix whose weight stays within length, or the whole text when it fits:
     * 19 ASCII letters followed by "汉" reach 21 at the last character, so the 19 letters come
     * back.
     */
    private String getTextResultByLength(String text, int length) {
        StringBuilder builder = new StringBuilder();
        int l = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > 255) {
                l = l + 2;
            } else {
                l = l + 1;
            }
            if (l > length) {
                return builder.toString();
            }
            builder.append(text.charAt(i));
        }
        return text;
    }

    /**
     * Binds one grid cell per mainproList entry: the sentinel shows only the add button, text rows
     * show an editor and close button, and edits are written back into mainproList by each row's
     * watcher.
     */
    private class MainProductAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public MainProductAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder baseViewHolder, String s) {
            // Holders are not recycled, so a watcher attached here stays with the row it was bound
            // for and never fires for another row's text.
            baseViewHolder.setIsRecyclable(false);
            LinearLayout ll_content = baseViewHolder.getView(R.id.ll_content);
            final EditText et_content = baseViewHolder.getView(R.id.et_content);
            // Cell width is half of the screen minus 90dp, 30dp tall; odd positions take the right
            // column with a half margin on the left. On a 1080px screen at density 3 each cell is
            // (1080 − 270) / 2 = 405px with 30px margins.
            int cww = ScreenUtils.getScreenWidth(x.app()) - DensityUtil.dip2px(x.app(), 90);
            int margin = DensityUtil.dip2px(x.app(), 10);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(cww / 2, DensityUtil.dip2px(x.app(), 30));
            if (baseViewHolder.getLayoutPosition() % 2 == 1) {
                layoutParams.setMargins(margin / 2, margin, margin, 0);
            } else {
                layoutParams.setMargins(margin, margin, margin / 2, 0);
            }
            ll_content.setLayoutParams(layoutParams);
            if (!"addPic".equals(s)) {
                et_content.setText(s);
                baseViewHolder.setGone(R.id.iv_close, false);
            } else {
                baseViewHolder.setGone(R.id.ll_content, true);
                baseViewHolder.setGone(R.id.iv_add, false);
            }
            // This block sets the final visibility for both cases, replacing what the block above
            // set.
            if (TextUtils.equals("addPic", s)) {
                baseViewHolder.setGone(R.id.ll_content, false);
                baseViewHolder.setGone(R.id.iv_add, true);
            } else {
                baseViewHolder.setGone(R.id.ll_content, true);
                // A size of 2 means one text row plus the sentinel, so the close button is hidden
                // and the last row cannot be removed.
                if (mainproList.size() == 2) {
                    baseViewHolder.setGone(R.id.iv_close, false);
                } else {
                    baseViewHolder.setGone(R.id.iv_close, true);
                }
                baseViewHolder.setGone(R.id.iv_add, false);
            }
            baseViewHolder.addOnClickListener(R.id.iv_add).addOnClickListener(R.id.iv_close);
            // The text is set before the watcher is attached, so binding does not write back into
            // the list.
            et_content.setText(s);
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Uses the holder's position when the text changes, so the edit lands on the
                    // entry the row shows at that moment.
                    mainproList.set(baseViewHolder.getLayoutPosition(), et_content.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            et_content.addTextChangedListener(watcher);
            // Kept in the tag so the close handler can detach this exact watcher.
            et_content.setTag(watcher);
            et_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // On losing focus the text is cut to a weight of 20 and stripped of special
                    // characters; setting the text fires the watcher, so mainproList gets the
                    // cleaned value.
                    if (!hasFocus) {
                        String s = et_content.getText().toString();
                        if (getTextLength(s) > 20) {
                            DefaultToast.shortToast(x.app(), "单个主营不超过20个字符");
                            s = getTextResultByLength(s, 20);
                            et_content.setText(s);
                            et_content.setSelection(s.length());
                        }
                        Pattern p = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5]");
                        Matcher m = p.matcher(s);
                        String sa = m.replaceAll("").trim();
                        if (!s.equals(sa)) {
                            DefaultToast.shortToast(x.app(), "单个主营不能含有特殊字符");
                            et_content.setText(sa);
                            et_content.setSelection(sa.length());
                        }
                    }
                }
            });
        }
    }
}
