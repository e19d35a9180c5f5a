/*
 * Lets the user bind a settlement bank account, either as a personal card or as a corporate
 * account, depending on the settlementType extra. onCreate looks up the views in setUI. getData
 * then fetches the account holder details and the list of banks that can be picked, and setData
 * writes them into the form. Picking a bank from NewBankSelectFragment sets bankType, which
 * controls both the extra bank-name and code rows and the checks in submitData. The personal flow
 * needs an SMS code sent by sendCode, with the button counting down through setCodeTime. A
 * successful submit broadcasts new_bank_add_success and leaves the screen.
 */
package com.jallatix.newAmount;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.jallatix.balance.BaseActivity;
import com.jallatix.balance.CarshDetailNewActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.ChineseTextFilter;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.HideKeyUtil;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.x;

public class NewBankAddActivity extends BaseActivity {
    /**
     * 2 selects the corporate-account flow (title, visible section, cardType 5). Any other value,
     * including the default 0 when the extra is absent, selects the personal-card flow.
     */
    private int settlementType;
    /**
     * When true, the two switch labels are shown, and submitData adds a type field and posts to
     * the settlement-type endpoint instead of the card-add endpoint.
     */
    private boolean isSwitch;
    private LinearLayout loadingView;
    private LinearLayout bankAddPersonCl;
    private EditText personNameEt;
    private EditText personIdEt;
    private Button personGetCodeBtn;
    private EditText personBankIdEt;
    private EditText personMobileEt;
    private EditText personCodeEt;
    private LinearLayout bankAddBusinessCl;
    private TextView businessNameTv;
    private EditText businessCardIdEt;
    /**
     * Banks offered by both pickers. The list is empty until getData succeeds, then it is replaced
     * with the server's list; each picker opening passes whatever list is current at click time.
     */
    List<NewCardInfoBean.EnableBank> bankList = new ArrayList<>();
    private Button submitBtn;
    private TextView switchPersonInfoTv;
    private TextView switchBuseissInfoTv;
    /**
     * Type code of the bank picked last. It is null until a pick is made, and submitData rejects
     * that case before any equals call. The value OTHERS opens the manual bank-name and code rows.
     */
    private String bankType;
    private TextView businessSelectBankTv;
    private TextView personalIdTypeTitleTv;
    private TextView personalIdTypeTv;
    private TextView setlectBankTv;
    private TextView idCardTv;
    private LinearLayout ll_bank_name;
    private LinearLayout ll_bank_name2;
    private LinearLayout ll_lianhanghao;
    private LinearLayout ll_lianhanghao2;
    private View view_line1;
    private View view_line2;
    private View view_line3;
    private View view_line4;

    private TextView tv_lianhanghao;
    private TextView tv_lianhanghao2;
    private EditText et_bank_name;
    private EditText et_bank_name2;
    private EditText et_lianhanghao;
    private EditText et_lianhanghao2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_bank_add_activity);
        settlementType = getIntent().getIntExtra("settlementType", 0);
        isSwitch = getIntent().getBooleanExtra("isSwitch", false);
        // setUI must run before getData and setData because both use the views it looks up.
        // setData(null) only chooses the personal or corporate section, so the form is laid out
        // while the request is pending.
        setUI();
        getData();
        setData(null);
        HideKeyUtil.init(this);
    }

    private void selectOtherBankRefresh() {
        if (settlementType == 2) {
            if (bankType.equals("OTHERS")) {
                ll_bank_name2.setVisibility(View.VISIBLE);
                ll_lianhanghao2.setVisibility(View.VISIBLE);
                view_line3.setVisibility(View.VISIBLE);
                view_line4.setVisibility(View.VISIBLE);
            } else {
                ll_bank_name2.setVisibility(View.GONE);
                ll_lianhanghao2.setVisibility(View.GONE);
                view_line3.setVisibility(View.GONE);
                view_line4.setVisibility(View.GONE);
            }
        } else {
            if (bankType.equals("OTHERS")) {
                ll_bank_name.setVisibility(View.VISIBLE);
                ll_lianhanghao.setVisibility(View.VISIBLE);
                view_line1.setVisibility(View.VISIBLE);
                view_line2.setVisibility(View.VISIBLE);
            } else {
                ll_bank_name.setVisibility(View.GONE);
                ll_lianhanghao.setVisibility(View.GONE);
                view_line1.setVisibility(View.GONE);
                view_line2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads card info for the current user, and the loading overlay stays up until one of the
     * callbacks hides it. A null parse shows a failure toast, a nonzero code shows the server
     * message, and code 0 stores the bank list and fills the form.
     */
    private void getData() {
        loadingView.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        initXutils.Get("https://cashier.market.example/settlement/card/info", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loadingView.setVisibility(View.GONE);
                NewCardInfoBean cardBean = JSON.parseObject(result, NewCardInfoBean.class);
                if (cardBean == null) {
                    DefaultToast.shortToast(x.app(), "获取卡信息失败");
                    return;
                }
                if (cardBean.getCode() == 0) {
                    bankList = cardBean.getData().getEnableBanks();
                    setData(cardBean.getData());
                } else {
                    DefaultToast.shortToast(x.app(), cardBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingView.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }

    /**
     * Fills the form from server data when data is given, then in every case chooses which section
     * is visible by settlementType. A non-empty personal ID number is shown locked together with
     * its ID type. With no ID number, the label asks for an identity card and the ID-type rows are
     * hidden.
     */
    private void setData(NewCardInfoBean.Data cardBeanData) {
        if (cardBeanData != null) {
            personNameEt.setText(cardBeanData.getPersonalAccName());
            personalIdTypeTv.setText(cardBeanData.getPersonalIdType());
            if (!TextUtils.isEmpty(cardBeanData.getPersonalIdNo())) {
                personIdEt.setText(cardBeanData.getPersonalIdNo());
                // submitData skips the ID checks while this field is disabled, so the number from
                // the server is sent unchanged.
                personIdEt.setEnabled(false);
                personalIdTypeTitleTv.setVisibility(View.VISIBLE);
                personalIdTypeTv.setVisibility(View.VISIBLE);
                idCardTv.setText("证件号");
            } else {
                idCardTv.setText("身份证");
                personalIdTypeTitleTv.setVisibility(View.GONE);
                personalIdTypeTv.setVisibility(View.GONE);
            }
            businessNameTv.setText(cardBeanData.getCorporateAccName());
        }

        if (settlementType == 2) {
            bankAddPersonCl.setVisibility(View.GONE);
            bankAddBusinessCl.setVisibility(View.VISIBLE);
        } else {
            bankAddPersonCl.setVisibility(View.VISIBLE);
            bankAddBusinessCl.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every view and wires the listeners. The title follows settlementType, and the
     * top-right button opens the application-record screen. Both bank pickers use the same
     * callback shape, each writing the bank name into its own label.
     */
    private void setUI() {
        TextView titleTv = findViewById(R.id.layout_top_title);
        if (settlementType == 2) {
            titleTv.setText("添加企业对公账户");
        } else {
            titleTv.setText("添加个人银行卡");
        }
        TextView tixianBtn = findViewById(R.id.en_upload_pro_count);
        tixianBtn.setText("申请记录");
        tixianBtn.setVisibility(View.VISIBLE);

        tixianBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The from and button extras tell the record screen where it was opened from and
                // that it should hide its button.
                Intent intent = new Intent(x.app(), CarshDetailNewActivity.class);
                intent.putExtra("from", "tixian");
                intent.putExtra("button", "hide");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        ll_bank_name = findViewById(R.id.ll_bank_name);
        ll_bank_name2 = findViewById(R.id.ll_bank_name2);
        ll_lianhanghao = findViewById(R.id.ll_lianhanghao);
        ll_lianhanghao2 = findViewById(R.id.ll_lianhanghao2);
        view_line1 = findViewById(R.id.view_line1);
        view_line2 = findViewById(R.id.view_line2);
        view_line3 = findViewById(R.id.view_line3);
        view_line4 = findViewById(R.id.view_line4);
        tv_lianhanghao = findViewById(R.id.tv_lianhanghao);
        tv_lianhanghao2 = findViewById(R.id.tv_lianhanghao2);

        et_bank_name = findViewById(R.id.et_bank_name);
        et_bank_name2 = findViewById(R.id.et_bank_name2);
        et_lianhanghao = findViewById(R.id.et_lianhanghao);
        et_lianhanghao2 = findViewById(R.id.et_lianhanghao2);

        // Both manual bank-name fields take input through ChineseTextFilter with 40 as its
        // argument, and each field gets its own filter array.
        InputFilter[] filters1 = {new ChineseTextFilter(40)};
        et_bank_name.setFilters(filters1);
        InputFilter[] filters2 = {new ChineseTextFilter(40)};
        et_bank_name2.setFilters(filters2);

        loadingView = findViewById(R.id.loading_view);
        bankAddPersonCl = findViewById(R.id.bank_add_person_cl);
        personNameEt = findViewById(R.id.bank_user_name_et);
        personIdEt = findViewById(R.id.bank_user_id_et);
        personalIdTypeTitleTv = findViewById(R.id.textView18);
        personalIdTypeTv = findViewById(R.id.textView132);
        idCardTv = findViewById(R.id.textView271);
        setlectBankTv = findViewById(R.id.textView274);
        setlectBankTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                NewBankSelectFragment bankSelectFragment = new NewBankSelectFragment();
                // bankList is read at click time, so opening the picker before getData returns
                // shows the initial empty list.
                bankSelectFragment.setDataCallback(bankList, new NewBankSelectFragment.DialogFragmentBankCallback() {
                    @Override
                    public void selectBankInfo(NewCardInfoBean.EnableBank enableBank) {
                        setlectBankTv.setText(enableBank.getBankName());
                        bankType = enableBank.getBankType();
                        selectOtherBankRefresh();
                    }
                });
                bankSelectFragment.show(getSupportFragmentManager(), "bankSelectFragment");
            }
        });
        personBankIdEt = findViewById(R.id.bank_add_kahao_et);
        personMobileEt = findViewById(R.id.editTextText3);
        personCodeEt = findViewById(R.id.bank_add_shouji_et);
        personGetCodeBtn = findViewById(R.id.button31);
        personGetCodeBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // A code is requested only when MyString.isMobile accepts the number; otherwise a
                // toast asks for a valid mobile number.
                if (MyString.isMobile(personMobileEt.getText().toString())) {
                    sendCode();
                } else {
                    DefaultToast.shortToast(x.app(), "请输入正确的手机号码");
                }
            }
        });
        bankAddBusinessCl = findViewById(R.id.bank_add_business_cl);
        businessNameTv = findViewById(R.id.bank_business_name_et);
        businessSelectBankTv = findViewById(R.id.bank_business_select_tv);
        businessSelectBankTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                NewBankSelectFragment bankSelectFragment = new NewBankSelectFragment();
                bankSelectFragment.setDataCallback(bankList, new NewBankSelectFragment.DialogFragmentBankCallback() {
                    @Override
                    public void selectBankInfo(NewCardInfoBean.EnableBank enableBank) {
                        businessSelectBankTv.setText(enableBank.getBankName());
                        bankType = enableBank.getBankType();
                        selectOtherBankRefresh();
                    }
                });
                bankSelectFragment.show(getSupportFragmentManager(), "bankSelectFragment");
            }
        });
        businessCardIdEt = findViewById(R.id.bank_business_card_id_tv);
        submitBtn = findViewById(R.id.bank_add_submit_btn);
        submitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                submitData();
            }
        });

        switchPersonInfoTv = findViewById(R.id.textView280);
        switchBuseissInfoTv = findViewById(R.id.textView372);

        // The two switch labels appear only when this screen was opened in switch mode.
        if (isSwitch) {
            switchPersonInfoTv.setVisibility(View.VISIBLE);
            switchBuseissInfoTv.setVisibility(View.VISIBLE);
        } else {
            switchPersonInfoTv.setVisibility(View.GONE);
            switchBuseissInfoTv.setVisibility(View.GONE);
        }

        // Tapping either code label opens the same help page in AdvertWebView, passed through the
        // targetid extra.
        tv_lianhanghao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), AdvertWebView.class);
                intent.putExtra("targetid", "https://www.market.example/service/detail/6257.html");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        tv_lianhanghao2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), AdvertWebView.class);
                intent.putExtra("targetid", "https://www.market.example/service/detail/6257.html");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    /**
     * Checks the active section and stops at the first failed check with a toast, then posts the
     * form. For a corporate account, a bank must be picked, OTHERS needs a name and a code of at
     * least 12 characters, and the card number needs at least 10 characters. For a personal card,
     * the same rules apply, plus an 18-character ID when the ID field is editable, a mobile number
     * accepted by isMobile and a non-empty SMS code.
     */
    private void submitData() {
        if (settlementType == 2) {
            if (TextUtils.isEmpty(bankType)) {
                DefaultToast.shortToast(x.app(), "请选择银行");
                return;
            }

            if (bankType.equals("OTHERS")) {
                if (TextUtils.isEmpty(et_bank_name2.getText().toString())) {
                    DefaultToast.shortToast(x.app(), "请输入银行名称");
                    return;
                }
                // Only the length is tested: 12 or more characters pass and 11 fail.
                if (et_lianhanghao2.getText().toString().length() < 12) {
                    DefaultToast.shortToast(x.app(), "请输入12位有效数字");
                    return;
                }
            }

            if (TextUtils.isEmpty(businessCardIdEt.getText().toString())) {
                DefaultToast.shortToast(x.app(), "请输入银行卡号");
                return;
            }

            if (businessCardIdEt.getText().toString().length() < 10) {
                DefaultToast.shortToast(x.app(), "请输入正确的银行卡号");
                return;
            }
        } else {
            // A field disabled by setData already holds the server's ID number, so these checks
            // apply only to an ID the user typed.
            if (personIdEt.isEnabled()) {
                if (TextUtils.isEmpty(personIdEt.getText().toString())) {
                    DefaultToast.shortToast(x.app(), "请输入身份证");
                    return;
                }

                if (personIdEt.getText().toString().length() != 18) {
                    DefaultToast.shortToast(x.app(), "请输入18位身份证");
                    return;
                }
            }

            if (TextUtils.isEmpty(bankType)) {
                DefaultToast.shortToast(x.app(), "请选择银行");
                return;
            }

            if (bankType.equals("OTHERS")) {
                if (TextUtils.isEmpty(et_bank_name.getText().toString())) {
                    DefaultToast.shortToast(x.app(), "请输入银行名称");
                    return;
                }
                if (et_lianhanghao.getText().toString().length() < 12) {
                    DefaultToast.shortToast(x.app(), "请输入12位有效数字");
                    return;
                }
            }

            if (TextUtils.isEmpty(personBankIdEt.getText().toString())) {
                DefaultToast.shortToast(x.app(), "请输入银行卡号");
                return;
            }

            if (personBankIdEt.getText().toString().length() < 10) {
                DefaultToast.shortToast(x.app(), "请输入正确的银行卡号");
                return;
            }

            if (!MyString.isMobile(personMobileEt.getText().toString())) {
                DefaultToast.shortToast(x.app(), "请输入正确的手机号码");
                return;
            }

            if (TextUtils.isEmpty(personCodeEt.getText().toString())) {
                DefaultToast.shortToast(x.app(), "请输入验证码");
                return;
            }
        }

        // The request sends cardType 5 for a corporate account and 1 for a personal card. bankName
        // and bankCode are added only for OTHERS. The corporate account name is taken from the
        // label that setData filled, not typed by the user.
        loadingView.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("bankType", bankType);
        if (settlementType == 2) {
            map.put("cardType", "5");
            map.put("bankType", bankType);
            if (bankType.equals("OTHERS")) {
                map.put("bankName", et_bank_name2.getText().toString());
                map.put("bankCode", et_lianhanghao2.getText().toString());
            }
            map.put("accName", businessNameTv.getText().toString());
            map.put("cardNo", businessCardIdEt.getText().toString());
        } else {
            map.put("cardType", "1");
            map.put("bankType", bankType);
            if (bankType.equals("OTHERS")) {
                map.put("bankName", et_bank_name.getText().toString());
                map.put("bankCode", et_lianhanghao.getText().toString());
            }
            map.put("idNo", personIdEt.getText().toString());
            map.put("mobile", personMobileEt.getText().toString());
            map.put("accName", personNameEt.getText().toString());
            map.put("cardNo", personBankIdEt.getText().toString());
            map.put("validateCode", personCodeEt.getText().toString());
        }
        String url;
        // In switch mode the settlementType is also sent as type, and the request goes to the
        // settlement-type endpoint.
        if (isSwitch) {
            map.put("type", settlementType);
            url = "https://cashier.market.example/settlement/type/set";
        } else {
            url = "https://cashier.market.example/settlement/card/add";
        }

        initXutils.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loadingView.setVisibility(View.GONE);
                DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                if (defaultResultBean == null) {
                    DefaultToast.shortToast(x.app(), "提交失败");
                    return;
                }
                // The new_bank_add_success local broadcast lets NewBankChoiceActivity finish
                // itself. This screen then goes back 500 ms after the toast is shown.
                if (defaultResultBean.getCode() == 0) {
                    Intent intent = new Intent();
                    intent.setAction("new_bank_add_success");
                    LocalBroadcastManager.getInstance(NewBankAddActivity.this).sendBroadcast(intent);
                    DefaultToast.shortToast(x.app(), defaultResultBean.getMessage());
                    loadingView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onBackPressed();
                        }
                    }, 500);
                } else {
                    DefaultToast.shortToast(x.app(), defaultResultBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingView.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }

    /**
     * Requests an SMS code for the entered mobile number. The reply must be JSON with a boolean
     * resultMsg set to true; then the button is disabled and the countdown starts from 60. A false
     * or missing field gives a send-failure toast, and a JSON parse error is caught and shown as a
     * separate toast.
     */
    private void sendCode() {
        loadingView.setVisibility(View.VISIBLE);
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("uuid", User.uuid);
        requestMap.put("mobile", personMobileEt.getText().toString());
        initXutils.Get(MyString.APP_SERVER_PATH + "login/account/getsmsvcode.htm", requestMap, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loadingView.setVisibility(View.GONE);
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.has("resultMsg") && obj.getBoolean("resultMsg")) {
                        personGetCodeBtn.setEnabled(false);
                        countTime = 60;
                        personGetCodeBtn.post(setCodeTime);
                        DefaultToast.shortToast(x.app(), "发送成功");
                    } else {
                        DefaultToast.shortToast(x.app(), "发送验证码失败");
                    }
                } catch (Exception e) {
                    DefaultToast.shortToast(x.app(), "获取验证码失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingView.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }

    /**
     * Seconds left on the code button. sendCode sets it to 60 and setCodeTime lowers it.
     */
    private int countTime;

    // Counts the code button down once per second, then re-enables it
    private Runnable setCodeTime = new Runnable() {

        @Override
        public void run() {
            // Shows the count before lowering it. Starting at 60, the label reads 60s down to 1s,
            // and when the count reaches 0 the label text and the button are restored, so the
            // button stays disabled for 60 one-second ticks.
            personGetCodeBtn.setText(countTime + "s重新获取");
            countTime--;
            if (countTime == 0) {
                personGetCodeBtn.setText("获取验证码");
                personGetCodeBtn.setEnabled(true);
            } else {
                personGetCodeBtn.postDelayed(setCodeTime, 1000);
            }
        }
    };
}
