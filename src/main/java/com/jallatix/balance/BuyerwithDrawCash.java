/*
 * Runs the screen where a user withdraws their account balance to a bound card or to a "wxweb"
 * account. onCreate reads the bound accounts, the balance and the owner data from the launching
 * intent, builds the views through setUI, and picks one account; it then starts getSafeMobile and
 * getData, which fill in the phone label and the withdrawal rules. Each edit to the amount, and
 * each change of the arrival-speed radio while an amount is entered, calls checkFee to show the
 * fee. Submit validates the input, passes once through the access check in citic_entry, which
 * clicks submit again on success, and then posts through doWithdrawcash. The fields money,
 * withdrawTime, bankInfo, isWechat, isAccess and setTixian carry state between these callbacks.
 */
package com.jallatix.balance;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.balance.models.tixianmodel;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.renzheng.RenZhengNeedIDActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.HideKeyUtil;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.x;

/**
 * setUI must run before any code that touches the view fields, because those fields stay null
 * until it looks them up.
 */
public class BuyerwithDrawCash extends BaseActivity {

    private ImageView draw_cash_bank_pic;
    private TextView draw_cash_bank_name;
    private TextView draw_cash_bank_code;
    private TextView draw_cash_bank_money;
    private EditText draw_cash_edit_money;
    /**
     * Created in setHandler; on a message with what == 1 it shows a retry toast and enables the
     * submit button again.
     */
    Handler mHandler;

    private TextView draw_cash_bank_phone;
    private Button draw_cash_bank_send;
    private EditText draw_cash_edit_bank_code;
    private EditText draw_cash_edit_password;
    /**
     * Amount from the money field, converted by AmountUtils.changeY2FByLong; both checkFee and the
     * submit handler overwrite it, and submit compares it with balance.
     */
    long money = 0;
    private Button draw_cash_sumit;
    private LinearLayout draw_cash_set_bank;
    private LinearLayout draw_cash_bank;
    private TextView draw_cash_info_tv;
    /**
     * The account the withdrawal goes to. Null means no usable account was found, which shows the
     * set-bank panel and the zhezhao overlay; onActivityResult replaces it.
     */
    private bankInfo bankInfo;
    private InputMethodManager imm;
    LinearLayout showmsg;
    /**
     * Rules loaded by getData. It stays null until that request returns; after either callback it
     * is non-null and so is its data, which setData relies on.
     */
    private tixianmodel setTixian;
    private TextView daozhangshijian_tv;
    private RadioButton draw_cash_rb_2;
    private RadioButton draw_cash_rb_24;
    private LinearLayout loadingview;
    private TextView draw_cash_tv_2;
    private TextView draw_cash_tv_24;
    private String cardOwner;
    private String cardId;
    private TextView draw_cash_fee_layout_money;
    /**
     * Overlay button shown only when there is no account to withdraw to.
     */
    private Button zhezhao;
    LinearLayout anquanmimaLayout;
    /**
     * True when the chosen account's bank type is "wxweb". It picks the arrival text and the label
     * format, and on submit it skips the code and password checks.
     */
    private boolean isWechat;
    /**
     * Taken from the "balance" intent extra, 0 if absent; submit rejects any money above it.
     */
    private long balance;

    /**
     * Starts false and becomes true only when check.html answers code 0; the submit handler goes
     * through citic_entry until then.
     */
    private boolean isAccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.with_draw_cash_layout);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The selection loop below iterates this list without a null check, so the caller must
        // always supply the "bindlist" extra.
        List<bankInfo> precompletionMoneys = (List<bankInfo>) getIntent().getSerializableExtra("bindlist");
        balance = getIntent().getLongExtra("balance", 0);
        cardOwner = getIntent().getStringExtra("cardOwner");
        cardId = getIntent().getStringExtra("cardId");
        // Runs before the loop because the loop writes to draw_cash_bank_phone, which setUI looks
        // up.
        setUI();
        // For userType "1" the first entry is taken whatever its type. Other users take only the
        // first "wxweb" entry. Example: for [card, wxweb], type "1" gets the card and other users
        // get wxweb; for [card] alone, other users end with bankInfo null.
        for (bankInfo info : precompletionMoneys) {

            if ("1".equals(User.userType)) {
                bankInfo = info;
                draw_cash_bank_phone.setText(MyString.setStarPhone(info.getMobileId()));
                //银行卡  分wechat  和非wechat
                if (info.getBankType().equals("wxweb")) {
                    isWechat = true;
                }
                break;
            } else {
                //默认展示wechat
                if (info.getBankType().equals("wxweb")) {
                    isWechat = true;
                    bankInfo = info;
                    break;
                }
            }
        }

        // No account chosen: show the prompt to add one and hide the account row.
        if (bankInfo == null) {
            draw_cash_set_bank.setVisibility(View.VISIBLE);
            draw_cash_bank.setVisibility(View.GONE);
            zhezhao.setVisibility(View.VISIBLE);
        } else {
            zhezhao.setVisibility(View.GONE);
            draw_cash_set_bank.setVisibility(View.GONE);
            draw_cash_bank.setVisibility(View.VISIBLE);
            draw_cash_bank_pic = (ImageView) findViewById(R.id.draw_cash_bank_pic);
            draw_cash_bank_name = (TextView) findViewById(R.id.draw_cash_bank_name);
            draw_cash_bank_code = (TextView) findViewById(R.id.draw_cash_bank_code);

            // The lookup uses the trimmed bank type. When BankList has no match, the raw type is
            // shown as the name and no picture is bound.
            BankList name = BankList.getName(bankInfo.getBankType().trim());
            if (name != null) {
                // The logo is loaded through the xUtils image loader from the app assets at
                // bank/<pic>.png.
                x.image().bind(draw_cash_bank_pic, "assets://bank/" + name.getBankPic() + ".png");

                draw_cash_bank_name.setText(name.getBankName());
            } else {
                draw_cash_bank_name.setText(bankInfo.getBankType().trim());

            }

            // A wxweb account shows its account name. A card shows its last four digits, e.g. card
            // number "6222001234567890" gives "尾号(7890)"; the substring needs a card number of at
            // least four characters.
            if (isWechat) {
                daozhangshijian_tv.setText("2小时到账");
                showmsg.setVisibility(View.GONE);
                draw_cash_bank_code.setText("(" + bankInfo.getAccountName() + ")");

            } else {
                daozhangshijian_tv.setText("T+1工作日到账");
                draw_cash_bank_code.setText("尾号(" + bankInfo.getCardNo().substring(bankInfo.getCardNo().length() - 4) + ")");
            }
        }

        // The balance label is formatted with AmountUtils.changeF2Y, the same call used to format
        // amounts sent to the server.
        draw_cash_bank_money.setText(AmountUtils.changeF2Y(balance));
        HideKeyUtil.init(this);
        // The two requests run independently, and their callbacks can arrive in either order.
        getSafeMobile();
        getData();
    }

    /**
     * Seconds left before the verification-code button works again; set to 60 by the send click.
     */
    int count;
    /**
     * Each run shows the current count, decrements it, and reposts itself on the button one second
     * later. Starting from 60, the run that shows "1s" brings count to 0, so that run restores the
     * label and enables the button, giving about 60 seconds of lockout.
     */
    private Runnable setTime = new Runnable() {
        @Override
        public void run() {
            draw_cash_bank_send.setText(count+"s重新获取");
            count--;
            if(count==0){
                draw_cash_bank_send.setText("获取验证码");
                draw_cash_bank_send.setEnabled(true);
            }else {
                draw_cash_bank_send.postDelayed(setTime,1000);
            }
        }
    };
    /**
     * Arrival speed sent to the fee query, either "2" or "24". It defaults to "24" and the radio
     * listener in setUI keeps it in step with the checked button.
     */
    private String withdrawTime = "24";

    /**
     * Shows the loading view and GETs the withdrawal rules with uuid and userId. Both the success
     * and the error path hide the loading view and call setData with a model whose data is
     * non-null.
     */
    private void getData() {

        loadingview.setVisibility(View.VISIBLE);
        Map<String, Object> data = new HashMap<>();
        data.put("uuid", User.uuid);
        data.put("userId", User.userId);
        XUtilsHttp.Get("https://account.shop-app.example/wireless/withdraw/user-auth.html", data, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                // An expired session is detected by this substring in the raw body. The login
                // screen opens and this activity finishes, but the parsing below still runs on the
                // same body.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    BuyerwithDrawCash.this.startActivity(intent);
                    BuyerwithDrawCash.this.finish();
                    BuyerwithDrawCash.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                // When parsing yields null, an empty model is used instead, so setData can call
                // getData() without further checks.
                setTixian = JSON.parseObject(result, tixianmodel.class);
                if (setTixian == null) {
                    setTixian = new tixianmodel();
                }
                if (setTixian.getData() == null) {
                    setTixian.setData(new tixianmodel.DataBean());
                }
                loadingview.setVisibility(View.GONE);
                setData();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On a network error the page falls back to default rules so the form stays
                // usable.
                setTixian = new tixianmodel();
                if (setTixian.getData() == null) {
                    setTixian.setData(new tixianmodel.DataBean());
                }
                loadingview.setVisibility(View.GONE);
                setData();
            }
        });
    }

    /**
     * Uses the rules from getData to pick the verification method, restrict the arrival-speed
     * choice and fill in the hint and info text.
     */
    private void setData() {
        // The flag selects which row is shown: the secure-password row or the showmsg panel.
        if (setTixian.getData().isUsePassword()) {
            showmsg.setVisibility(View.GONE);
            anquanmimaLayout.setVisibility(View.VISIBLE);
        } else {
            showmsg.setVisibility(View.VISIBLE);
            anquanmimaLayout.setVisibility(View.GONE);
        }

        // Type "2" leaves only the 2-hour option and "24" leaves only the 24-hour option. Any
        // other value keeps both options and the current selection. setChecked fires the group
        // listener, which updates withdrawTime and the button backgrounds.
        if ("2".equals(setTixian.getData().getType())) {
            draw_cash_rb_24.setVisibility(View.GONE);
            draw_cash_tv_24.setVisibility(View.GONE);
            draw_cash_rb_24.setChecked(false);
            draw_cash_rb_2.setChecked(true);
        } else if ("24".equals(setTixian.getData().getType())) {
            draw_cash_rb_2.setVisibility(View.GONE);
            draw_cash_tv_2.setVisibility(View.GONE);
            draw_cash_rb_2.setChecked(false);
            draw_cash_rb_24.setChecked(true);
        }

        // The hint shows the single-withdrawal limit from the rules.
        draw_cash_edit_money.setHint("单笔不超过" + setTixian.getData().getSingleMax() + "元");
        draw_cash_info_tv.setText(setTixian.getData().getInfo());
    }

    /**
     * Looks up every view, then wires the listeners for arrival speed, amount edits, code sending
     * and submit.
     */
    private void setUI() {
        loadingview = (LinearLayout) findViewById(R.id.loading_view);
        showmsg = (LinearLayout) findViewById(R.id.showmsg);
        anquanmimaLayout = (LinearLayout) findViewById(R.id.anquanmima);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.draw_cash_rg);
        draw_cash_rb_2 = (RadioButton) findViewById(R.id.draw_cash_rb_2);
        draw_cash_rb_24 = (RadioButton) findViewById(R.id.draw_cash_rb_24);
        draw_cash_tv_2 = (TextView) findViewById(R.id.draw_cash_tv_2);
        draw_cash_tv_24 = (TextView) findViewById(R.id.draw_cash_tv_24);
        // The listener uses the group's checked id rather than the checkedId argument. Any id
        // other than draw_cash_rb_2, including a cleared group, counts as "24". The fee is queried
        // again only when an amount is present.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (group.getCheckedRadioButtonId() == R.id.draw_cash_rb_2) {
                    draw_cash_rb_2.setBackgroundResource(R.drawable.sex_sel);
                    draw_cash_rb_24.setBackgroundResource(R.drawable.sex_nor);
                    withdrawTime = "2";
                } else {

                    draw_cash_rb_2.setBackgroundResource(R.drawable.sex_nor);
                    draw_cash_rb_24.setBackgroundResource(R.drawable.sex_sel);
                    withdrawTime = "24";
                }

                if (draw_cash_edit_money.getText().toString().length() > 0) {
                    checkFee();
                }
            }
        });


        draw_cash_fee_layout_money = (TextView) findViewById(R.id.draw_cash_fee_layout_money);
        zhezhao = (Button) findViewById(R.id.zhezhao);
        daozhangshijian_tv = (TextView) findViewById(R.id.daozhangshijian_tv);
        draw_cash_info_tv = (TextView) findViewById(R.id.draw_cash_info_tv);
        draw_cash_set_bank = (LinearLayout) findViewById(R.id.draw_cash_set_bank);
        draw_cash_bank = (LinearLayout) findViewById(R.id.draw_cash_bank);
        // Tapping the info text dials a fixed number through MyString.callPhone.
        draw_cash_info_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyString.callPhone(BuyerwithDrawCash.this, "057900000000", false);
            }
        });
        draw_cash_bank_pic = (ImageView) findViewById(R.id.draw_cash_bank_pic);
        draw_cash_bank_name = (TextView) findViewById(R.id.draw_cash_bank_name);
        draw_cash_bank_code = (TextView) findViewById(R.id.draw_cash_bank_code);
        draw_cash_bank_money = (TextView) findViewById(R.id.draw_cash_bank_money);

        draw_cash_edit_money = (EditText) findViewById(R.id.draw_cash_edit_money);
        // Both branches of afterTextChanged call checkFee, so every edit fires a fee request;
        // clearing the field sends the amount formatted from money 0.
        draw_cash_edit_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (User.userType.equals("1")) {

                    checkFee();
                } else {
                    checkFee();
                }
            }
        });

        draw_cash_bank_phone = (TextView) findViewById(R.id.draw_cash_bank_phone);
        // While onCreate is running, bankInfo is still null here because account selection happens
        // after setUI returns; the phone label is filled later.
        if (bankInfo != null) {
            draw_cash_bank_phone.setText(MyString.setStarPhone(bankInfo.getMobileId()));
        }

        draw_cash_bank_send = (Button) findViewById(R.id.draw_cash_bank_send);
        draw_cash_bank_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone label must be exactly 11 characters. After getSafeMobile succeeds it
                // holds the server's param; before that it holds the masked value from
                // setStarPhone.
                if (draw_cash_bank_phone.getText().toString().trim().length() != 11) {
                    DefaultToast.shortToast(BuyerwithDrawCash.this, "请设置正确的手机号！");
                    return;
                }
                //验证码
                draw_cash_bank_send.setEnabled(false);
                count = 60;
                draw_cash_bank_send.post(setTime);
                sendRequest(bankInfo.getMobileId());
            }
        });

        draw_cash_bank_code = (TextView) findViewById(R.id.draw_cash_bank_code);
        draw_cash_edit_bank_code = (EditText) findViewById(R.id.draw_cash_edit_bank_code);
        draw_cash_edit_password = (EditText) findViewById(R.id.draw_cash_edit_password);
        draw_cash_sumit = (Button) findViewById(R.id.draw_cash_sumit);
        // Checks run in order: connectivity, account set, amount non-empty, amount at least 1
        // after conversion, amount not above balance; then the keyboard is hidden, the access gate
        // runs, and the code or password check follows. Example: with balance 5000, an amount that
        // converts to 6000 stops at the balance check.
        draw_cash_sumit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyIo.isConnect(x.app())) {
                    DefaultToast.shortToast(BuyerwithDrawCash.this, "网络连接失败");
                    return;
                }
                if (draw_cash_set_bank.getVisibility() == View.VISIBLE) {
                    DefaultToast.shortToast(BuyerwithDrawCash.this, "请先设置提现的方式");
                    return;
                }
                if (draw_cash_edit_money.getText().toString().length() == 0) {
                    DefaultToast.shortToast(BuyerwithDrawCash.this, "请输入提现金额");
                    return;
                }
                money = AmountUtils.changeY2FByLong(draw_cash_edit_money.getText().toString());

                if (money < 1) {
                    DefaultToast.shortToast(BuyerwithDrawCash.this, "提现金额必须大于0元");
                    return;
                }

                if (balance < money) {
                    DefaultToast.shortToast(BuyerwithDrawCash.this, "提现金额不能超过总金额");
                    return;
                }
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }


                //citic access验证
                if (!isAccess){
                    citic_entry();
                    return;
                }
                // For card accounts, a secure password is required when the rules ask for one;
                // otherwise the code must be exactly 6 characters. wxweb accounts skip both
                // checks.
                if (!isWechat) {
                    if (setTixian != null && setTixian.getData().isUsePassword()) {

                        if (TextUtils.isEmpty(draw_cash_edit_password.getText().toString())) {
                            DefaultToast.shortToast(BuyerwithDrawCash.this, "请输入安全密码");
                            return;
                        }
                    } else {
                        if (draw_cash_edit_bank_code.getText().toString().length() != 6) {
                            DefaultToast.shortToast(BuyerwithDrawCash.this, "请输入正确的验证码");
                            return;
                        }
                    }
                }

                // Both validateCode and securePwd are always sent, even when one is empty. The
                // amount is re-formatted from money with changeF2Y, and id is the account's cid.
                Map<String, Object> data = new HashMap<>();
                data.put("uuid", User.uuid);
                data.put("amount", AmountUtils.changeF2Y(money));
                data.put("id", bankInfo.getCid());

                data.put("validateCode", draw_cash_edit_bank_code.getText().toString());
                data.put("securePwd", draw_cash_edit_password.getText().toString());
                data.put("deviceNo", Fchlutils.getDeviceId(x.app()));
                doWithdrawcash("https://account.shop-app.example/wireless/withdraw/insert.html", data);
                // Disabled after the request starts; the doWithdrawcash callbacks enable it again.
                draw_cash_sumit.setEnabled(false);

            }
        });
    }

    /**
     * Posts the withdrawal. On code 0 it sets result 10010, sets BuyerBalance.is_load, opens
     * PointOperation with point "提现" and finishes. Any other code shows the server message. A
     * parse exception is swallowed, and the submit button is enabled again on every success or
     * error outcome.
     */
    private void doWithdrawcash(String API, Map<String, Object> data) {

        initXutils.Post(API, data, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                    if (defaultResultBean.getCode() == 0) {
                        BuyerwithDrawCash.this.setResult(10010);
                        BuyerBalance.is_load = true;
                        Intent intent = new Intent(BuyerwithDrawCash.this, PointOperation.class);
                        intent.putExtra("point", "提现");
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        finish();
                    } else {
                        DefaultToast.longToast(BuyerwithDrawCash.this, defaultResultBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                draw_cash_sumit.setEnabled(true);
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DefaultToast.showSeverErrorToast(x.app());
                draw_cash_sumit.setEnabled(true);
            }

        });
    }

    /**
     * Hides the soft keyboard whenever the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void goback(View view) {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Opens BuyersetDefBank with the owner name and id from the launching intent, using request
     * code 100; the new account comes back through onActivityResult.
     */
    public void goSetBank(View view) {
        Intent intent = new Intent(BuyerwithDrawCash.this, BuyersetDefBank.class);
        intent.putExtra("cardOwner", cardOwner);
        intent.putExtra("cardId", cardId);
        startActivityForResult(intent, 100);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Does the same as goSetBank.
     */
    public void goSetBank1(View view) {
        Intent intent = new Intent(BuyerwithDrawCash.this, BuyersetDefBank.class);
        intent.putExtra("cardOwner", cardOwner);
        intent.putExtra("cardId", cardId);
        startActivityForResult(intent, 100);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Only resultCode 100099 is handled and requestCode is not checked; in that case data must
     * carry a "bankInfo" extra. Unlike onCreate, this path sets isWechat back to false for a card,
     * and it does not hide showmsg.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100099) {
            //新增了银行卡
            bankInfo = (bankInfo) data.getSerializableExtra("bankInfo");
            if (bankInfo == null) {
                return;
            }
            zhezhao.setVisibility(View.GONE);
            draw_cash_set_bank.setVisibility(View.GONE);
            draw_cash_bank.setVisibility(View.VISIBLE);
            if ("wxweb".equals(bankInfo.getBankType().trim())) {
                isWechat = true;
                daozhangshijian_tv.setText("2小时到账");
            } else {
                isWechat = false;
                daozhangshijian_tv.setText("T+1工作日到账");
            }

            BankList name = BankList.getName(bankInfo.getBankType().trim());
            if (name != null) {
                x.image().bind(draw_cash_bank_pic, "assets://bank/" + name.getBankPic() + ".png");
                draw_cash_bank_name.setText(name.getBankName());
            } else {
                draw_cash_bank_name.setText(bankInfo.getBankType().trim());
            }

            if (isWechat) {
                draw_cash_bank_code.setText("(" + bankInfo.getAccountName() + ")");
            } else {
                // Same last-four-digits label as in onCreate, and it needs a card number of at
                // least four characters.
                draw_cash_bank_code.setText("尾号(" + bankInfo.getCardNo().substring(bankInfo.getCardNo().length() - 4) + ")");
            }
        }

    }

    /**
     * Finishes with the right-slide transition before passing the back press to the superclass.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        super.onBackPressed();
    }

    /**
     * Overrides the BaseActivity hook to install mHandler.
     */
    @Override
    public void setHandler() {
        super.setHandler();
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    DefaultToast.shortToast(BuyerwithDrawCash.this, "请稍后重试");
                    draw_cash_sumit.setEnabled(true);
                }
            }
        };
    }

    /**
     * GETs the phone number with uuid. On code 0 its param replaces the phone label, which the
     * 11-character check on code sending reads. On any other code the message is shown if the
     * response has one. Parse errors are swallowed.
     */
    private void getSafeMobile() {
        Map<String, Object> data = new HashMap<>();
        data.put("uuid", User.uuid);
        XUtilsHttp.Get("https://account.shop-app.example/wireless/withdraw/mobile.html", data, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jo = new JSONObject(result);
                    if (jo.has("code")) {
                        if (jo.getInt("code") == 0) {
                            String param = jo.getString("param");
                            draw_cash_bank_phone.setText(param);
                        } else {
                            if (jo.has("message")) {
                                DefaultToast.shortToast(x.app(), jo.getString("message"));
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.showSeverErrorToast(x.app());
            }
        });

    }

    /**
     * GETs a new verification code with uuid only. The toast image flag is 1 on code 0 and 0
     * otherwise, and a parse failure shows a generic send-failure toast. The countdown runs on
     * regardless of the result.
     */
    private void sendRequest(String mobile) {

        Map<String, Object> data = new HashMap<>();
        data.put("uuid", User.uuid);

        XUtilsHttp.Get("https://account.shop-app.example/wireless/withdraw/sendValidateCode.html", data, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                    if (defaultResultBean.getCode() == 0) {
                        DefaultToast.shortToastImage(x.app(), "发送成功 ", 1);

                    } else {
                        DefaultToast.shortToastImage(x.app(), defaultResultBean.getMessage(), 0);

                    }

                } catch (Exception e) {
                    DefaultToast.shortToastImage(x.app(), "发送验证码失败 ", 0);
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.showSeverErrorToast(x.app());
            }
        });


    }

    /**
     * An empty field sets money to 0. The request posts uuid, withdrawTime and the amount
     * formatted with changeF2Y, then parses the reply as queryamount.
     */
    private void checkFee() {

        if (draw_cash_edit_money.getText().toString().length() == 0) {
            money = 0;
        } else {
            money = AmountUtils.changeY2FByLong(draw_cash_edit_money.getText().toString());
        }
        Map<String, Object> data = new HashMap<>();
        data.put("uuid", User.uuid);
        data.put("withdrawTime", withdrawTime);
        data.put("amount", AmountUtils.changeF2Y(money));
        XUtilsHttp.Post(MyString.APP_SERVER_PATH + "login/accInfo/queryFee.htm", data, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Same session-expiry check as getData, but this path opens login without
                // finishing the activity.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    BuyerwithDrawCash.this.startActivity(intent);
                    BuyerwithDrawCash.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                queryamount queryamount1 = JSON.parseObject(result, queryamount.class);
                if (queryamount1 != null) {

                    // A fee of 0 or less hides the fee line. Otherwise it shows the free quota and
                    // this fee, both formatted by changeF2Y; for example, freeAmount 10000 and fee
                    // 200 show changeF2Y(10000) and changeF2Y(200) in orange.
                    if (queryamount1.getFee() <= 0) {
                        String free = AmountUtils.changeF2Y(queryamount1.getFee());
                        draw_cash_fee_layout_money.setVisibility(View.GONE);
                        draw_cash_fee_layout_money.setText(Html.fromHtml(" "));
                    } else {
                        String freeRemainAmount = AmountUtils.changeF2Y(queryamount1.getFreeAmount());
                        String feeToday = AmountUtils.changeF2Y(queryamount1.getFee());
                        draw_cash_fee_layout_money.setVisibility(View.VISIBLE);
                        draw_cash_fee_layout_money.setText(Html.fromHtml("您的免费提现额度为<font  color=\"#FE6C0C\">" + freeRemainAmount + "</font>元,本次交易将产生<font  color=\"#FE6C0C\">" + feeToday + "</font>元手续费"));
                    }
                } else {
                    draw_cash_fee_layout_money.setVisibility(View.GONE);
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

                draw_cash_fee_layout_money.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Bean that fastjson fills from the fee-query reply. fee and freeAmount are longs passed to
     * changeF2Y for display.
     */
    public static class queryamount {

        private long fee;
        private boolean flag;

        private long freeAmount;

        public long getFee() {
            return fee;
        }

        public void setFee(long fee) {
            this.fee = fee;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public long getFreeAmount() {
            return freeAmount;
        }

        public void setFreeAmount(long freeAmount) {
            this.freeAmount = freeAmount;
        }
    }

    /**
     * Queries with amount "0" and no withdrawTime, and shows only the free quota. The line appears
     * only when freeAmount is above 0; it is hidden on a null parse or an error.
     */
    private void getFreeFee() {
        Map<String, Object> data = new HashMap<>();
        data.put("uuid", User.uuid);
        data.put("amount", "0");
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/accInfo/queryFee.htm", data, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    BuyerwithDrawCash.this.startActivity(intent);
                    BuyerwithDrawCash.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                queryamount queryamount1 = JSON.parseObject(result, queryamount.class);
                if (queryamount1 != null) {

                    if (queryamount1.getFreeAmount() > 0) {
                        String free = AmountUtils.changeF2Y(queryamount1.getFreeAmount());
                        draw_cash_fee_layout_money.setVisibility(View.VISIBLE);
                        draw_cash_fee_layout_money.setText(Html.fromHtml("您的免费提现额度为<font  color=\"#FE6C0C\">" + free + "</font>元"));
                    } else {
                        draw_cash_fee_layout_money.setVisibility(View.GONE);
                    }
                } else {
                    draw_cash_fee_layout_money.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                draw_cash_fee_layout_money.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Resets isAccess, shows the loading view and GETs check.html with uuid, userId and appid "2".
     * Code 0 grants access and clicks submit again. Code -9 opens a dialog that leads to
     * RenZhengNeedIDActivity. Any other code shows the server message, and a missing code or a
     * parse failure shows a generic toast.
     */
    private void citic_entry() {
        isAccess=false;
        loadingview.setVisibility(View.VISIBLE);
        Map<String, Object> data = new HashMap<>();
        data.put("uuid", User.uuid);
        data.put("userId",  User.userId);
        data.put("appid",  "2");

        XUtilsHttp.Get("https://account.shop-app.example/wireless/withdraw/check.html",data,new XutilsCallBack<String>(){

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code==0){
                        isAccess=true;
                        draw_cash_sumit.performClick();
                    }else if(code==-9){
                        new AlertDialog.Builder(BuyerwithDrawCash.this)
                                .setTitle("提现请先完成实人认证！")
                                .setMessage("用于资金提现的银行卡信息必须与实人认证信息一致，为了您的账号资金安全，请尽快完成认证。")
                                .setPositiveButton("开始认证", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(x.app(), RenZhengNeedIDActivity.class);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                    }
                                }).show();
                    }else {
                        DefaultToast.shortToastImage(x.app(), jsonObject.getString("message"), 0);
                    }
                } catch (Exception e) {
                    DefaultToast.shortToastImage(x.app(), "获取权限失败，请稍后重试！", 0);
                    e.printStackTrace();
                }

                // Reached after every success outcome, including after performClick has started
                // the withdrawal post, so the loading view never stays up.
                loadingview.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.showSeverErrorToast(x.app());
                loadingview.setVisibility(View.GONE);
            }
        });
    }
}
