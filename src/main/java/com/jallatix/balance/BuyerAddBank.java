/*
 * Collects bank card details from the signed-in user, requests an SMS verification code, and binds
 * the card in two server steps. The send button posts the phone number to the SMS endpoint and
 * starts a 60-second countdown. succAdd checks the form and posts it; a "true" reply carries an
 * aid, which checkInfo uses for a card-tie GET. That GET's result goes to handler case 1, which
 * completes the bind; a "9999" reply goes to case 2 instead. cardType, set by the radio buttons,
 * decides which fields are required and which bank picker opens.
 */
package com.jallatix.balance;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 绑定银行卡
 */
public class BuyerAddBank extends BaseActivity {
    /**
     * Loading overlay shown while a bind is in flight. Every reply branch in succAdd hides it
     * except "true"; in that case it stays up until handler case 1 runs or the card-tie request fails.
     */
    private LinearLayout add_bank_load;

    private TextView choice_bank;
    private Button choice_bank_send;
    private EditText choice_bank_name;
    private EditText choice_bank_phone;
    private EditText choice_bank_num;
    private EditText choice_bank_code;
    private EditText choice_bank_enddate;
    private EditText choice_bank_safe;
    private EditText choice_bank_id;

    /**
     * Owner name from the launching intent. The name field is disabled whether or not this is
     * present, so the user can never type a name.
     */
    private String cardOwner;
    /**
     * ID number from the launching intent; when non-empty it fills the ID field and locks it.
     */
    private String cardId;
    /**
     * Only compared with "index" in handler case 1, where that value skips setResult(10010).
     */
    String from;

    Handler handler;

    /**
     * Set only in onActivityResult; bankcode is posted as bankType, so it stays null until a bank
     * has been picked.
     */
    private String bankname, bankcode;
    /**
     * 2 for credit and 1 otherwise; it drives the expiry and security-code checks in succAdd and
     * the picker chosen in toSelectBank.
     */
    private int cardType;
    /**
     * Seconds left on the resend countdown, shared by the send button's click handler and setTime.
     */
    private int count;
    RadioButton debit, credit;
    LinearLayout credit_need;
    /**
     * Holds the most recent help dialog, which its own button dismisses; each createInfoDialog
     * call replaces it.
     */
    Dialog showinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.money_add_bank_layout);
        cardOwner = getIntent().getStringExtra("cardOwner");
        cardId = getIntent().getStringExtra("cardId");
        from = getIntent().getStringExtra("from");
        setUI();
    }

    // 初始化控件
    private void setUI() {
        add_bank_load = (LinearLayout) findViewById(R.id.add_bank_load);
        choice_bank = (TextView) findViewById(R.id.choice_bank);
        choice_bank_send = (Button) findViewById(R.id.choice_bank_send);
        choice_bank_name = (EditText) findViewById(R.id.choice_bank_name);
        choice_bank_phone = (EditText) findViewById(R.id.choice_bank_phone);
        choice_bank_num = (EditText) findViewById(R.id.choice_bank_num);
        choice_bank_code = (EditText) findViewById(R.id.choice_bank_code);
        choice_bank_enddate = (EditText) findViewById(R.id.choice_bank_enddate);
        choice_bank_safe = (EditText) findViewById(R.id.choice_bank_safe);
        choice_bank_id = (EditText) findViewById(R.id.choice_bank_id);
        choice_bank_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the length is checked, so any 11 characters pass; a 10-digit number is
                // rejected here before the button is disabled.
                if (choice_bank_phone.getText().toString().trim().length() != 11) {
                    DefaultToast.shortToast(BuyerAddBank.this, "手机号码有误，请确认手机号码");
                    return;
                }
                choice_bank_send.setEnabled(false);
                count = 60;
                // The countdown starts before the SMS request and does not depend on its result,
                // because sendRequest ignores the reply.
                choice_bank_send.post(setTime);
                sendRequest(choice_bank_phone.getText().toString().trim());
            }
        });
        credit_need = (LinearLayout) findViewById(R.id.credit_need);
        RadioGroup cardT = (RadioGroup) findViewById(R.id.cardType);
        credit = (RadioButton) findViewById(R.id.cardType_credit);
        debit = (RadioButton) findViewById(R.id.cardType_debit);
        // Keeps cardType and the credit-only block in step with the selection and swaps the two
        // buttons' backgrounds to mark the chosen one.
        cardT.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (radioGroup.getCheckedRadioButtonId() == R.id.cardType_credit) {
                    credit_need.setVisibility(View.VISIBLE);
                    cardType = 2;
                    debit.setBackgroundResource(R.drawable.sex_nor);
                    credit.setBackgroundResource(R.drawable.sex_sel);
                } else {
                    cardType = 1;
                    credit_need.setVisibility(View.GONE);
                    credit.setBackgroundResource(R.drawable.sex_nor);
                    debit.setBackgroundResource(R.drawable.sex_sel);
                }
            }
        });
        // Sets the starting state the layout declares, because the listener fires only when the
        // checked button changes.
        if (credit.isChecked()) {
            cardType = 2;
            credit_need.setVisibility(View.VISIBLE);
        } else {
            cardType = 1;
            credit_need.setVisibility(View.GONE);
        }
        if (cardOwner != null && cardOwner.length() > 0) {
            choice_bank_name.setText(cardOwner);
        }
        choice_bank_name.setEnabled(false);
        if (cardId != null && cardId.length() > 0) {
            choice_bank_id.setText(cardId);
            choice_bank_id.setEnabled(false);
        }
    }

    /**
     * Each tick shows the current count and then decrements it. From 60 the label reads 60s down
     * to 1s; after the 1s tick count reaches 0, so the label is reset and the button enabled,
     * giving about sixty one-second ticks.
     */
    private Runnable setTime = new Runnable() {
        @Override
        public void run() {
            choice_bank_send.setText(count + "s重新获取");
            count--;
            if (count == 0) {
                choice_bank_send.setText("获取验证码");
                choice_bank_send.setEnabled(true);
            } else {
                choice_bank_send.postDelayed(setTime, 1000L);
            }
        }
    };

    @Override
    public void goback(View v) {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Checks run in a fixed order and stop at the first failure: empty name, then any of name,
     * number, ID or code empty, then the credit-only lengths, then a six-character code. A
     * five-character code such as 12345 passes the emptiness check and is rejected by the length
     * check.
     */
    public void succAdd(View v) {
        if (choice_bank_name.getText().toString().length() == 0) {
            DefaultToast.shortToast(this, "获取用户名错误,请重新设置.");
            return;
        }
        if (choice_bank_name.getText().toString().length() < 1
                || choice_bank_num.getText().toString().length() < 1
                || choice_bank_id.getText().toString().length() < 1
                || choice_bank_code.getText().toString().length() < 1) {
            DefaultToast.shortToast(this, "请输入完整信息");
            return;
        }
        if (cardType == 2) {
            // Expiry must be exactly four characters, matching the YYMM format given in
            // bank_dialog_show_time; the content is not checked.
            if (choice_bank_enddate.getText().toString().length() != 4) {
                DefaultToast.shortToast(this, "请输入四位正确格式的日期");
                return;
            }
            if (choice_bank_safe.getText().toString().length() != 3) {
                DefaultToast.shortToast(this, "请输入三位安全码");
                return;
            }
        }
        if (choice_bank_code.getText().toString().length() != 6) {
            DefaultToast.shortToast(this, "请输入正确的验证码");
            return;
        }
        // Shown before the post; each failure path below hides it again.
        add_bank_load.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/accInfo/addBankUpdate.htm";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);
        params.put("cardType", cardType);
        params.put("certificateno", choice_bank_id.getText().toString().trim());
        params.put("cvv2", choice_bank_safe.getText().toString().trim());
        params.put("enddate", choice_bank_enddate.getText().toString().trim());
        params.put("mobileId", choice_bank_phone.getText().toString().trim());
        params.put("bankType", bankcode);
        params.put("accountNo", choice_bank_num.getText().toString().trim());
        params.put("accountName", choice_bank_name.getText().toString().trim());
        params.put("validateCode", choice_bank_code.getText().toString().trim());
        // Device number is read through SPUtils under the key "emei", with User.userId passed as
        // the third argument.
        params.put("deviceNo", SPUtils.get(x.app(), "emei", User.userId));
        initXutils.Post(url, params, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    try {
                        // "true" starts the second step through checkInfo with the returned aid,
                        // and "9999" is handed to handler case 2. "3333" and "2222" have fixed
                        // messages, and any other value shows the server's msg when it has one.
                        if (object.getString("success").equals("true")) {
                            String aid = object.getString("aid");
                            checkInfo(aid);
                        } else if (object.getString("success").equals("9999")) {
                            handler.sendEmptyMessage(2);
                        } else if (object.getString("success").equals("3333")) {
                            DefaultToast.shortToast(BuyerAddBank.this, "绑定次数过多,请更换银行卡");
                            add_bank_load.setVisibility(View.GONE);
                        } else if (object.getString("success").equals("2222")) {
                            DefaultToast.shortToast(BuyerAddBank.this, "只能绑定一张银行卡");
                            add_bank_load.setVisibility(View.GONE);
                        } else {
                            if (object.has("msg")) {
                                DefaultToast.shortToastImage(BuyerAddBank.this, object.getString("msg"), 0);
                            } else {
                                DefaultToast.shortToastImage(BuyerAddBank.this, "绑定失败，请重试", 0);
                            }
                            add_bank_load.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        DefaultToast.shortToast(BuyerAddBank.this, "绑定失败，请重试！！");
                        add_bank_load.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(BuyerAddBank.this, "绑定失败，请重试！");
                    add_bank_load.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DefaultToast.shortToast(BuyerAddBank.this, "系统错误！请稍后重试");
                add_bank_load.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Both pickers use request code 20000; the result is read in onActivityResult.
     */
    public void toSelectBank(View v) {
        if (cardType == 2) {
            startActivityForResult(new Intent(this, SelectBankX.class), 20000);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            startActivityForResult(new Intent(this, SelectBank.class), 20000);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 20001 is acted on, and the request code is not checked, so either
        // picker's result is accepted the same way.
        if (resultCode == 20001) {
            bankname = data.getStringExtra("bankname");
            bankcode = data.getStringExtra("bankcode");
            choice_bank.setText(bankname);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        super.onBackPressed();
    }

    /**
     * Asks the server to send a code to the number; both callbacks only call the base
     * implementation, so success or failure is not shown to the user.
     */
    private void sendRequest(String mobileId) {
        String url = MyString.APP_SERVER_PATH + "login/account/getsmsvcode.htm";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", mobileId);
        params.put("uuid", User.uuid);
        XUtilsHttp.Post(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Builds a new wrap-content dialog from the bank_user_info layout each time, shows it, and
     * lets a tap outside or the zhidaole button close it.
     */
    private void createInfoDialog(String titles, String contents) {
        showinfo = new Dialog(this, R.style.dialog);
        View createInfoView = View.inflate(this, R.layout.bank_user_info, null);
        showinfo.setContentView(createInfoView);
        showinfo.setCanceledOnTouchOutside(true);
        Button show_info = (Button) createInfoView.findViewById(R.id.zhidaole);
        show_info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showinfo.dismiss();
            }
        });
        TextView bank_title = (TextView) createInfoView.findViewById(R.id.bank_dialog_title);
        TextView bank_content = (TextView) createInfoView.findViewById(R.id.bank_dialog_content);
        bank_title.setText(titles);
        bank_content.setText(contents);
        // The window size is set after setContentView so the dialog fits its content instead of
        // using the style's size.
        WindowManager.LayoutParams attributes = showinfo.getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        showinfo.getWindow().setAttributes(attributes);
        showinfo.show();
    }

    public void bank_dialog_show_time(View view) {
        // The help text asks for the expiry as four YYMM digits, which is the length succAdd
        // enforces.
        createInfoDialog("信用卡到期时间",
                "此处填写的是信用卡到期的时间，示例:如2016年12月31日到期,可填1612(有效期格式：YYMM)");
    }

    public void bank_dialog_show_username(View view) {
        createInfoDialog("持卡人说明", "为了您的账户资金安全，只能绑定经营者的银行卡");
    }

    public void bank_dialog_show_safe(View view) {
        createInfoDialog("信用卡安全码", "平印在信用卡背面签名栏上卡号后4位处,请填写后三位数字");
    }

    @Override
    public void setHandler() {
        // The no-argument Handler binds to the looper of the thread running setHandler, and
        // handleMessage runs there.
        handler = new Handler() {

            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 1:
                        try {
                            // Replies without the text "code" anywhere are dropped before parsing.
                            if (((String) msg.obj).indexOf("code") == -1) {
                                return;
                            }
                            JSONObject object = new JSONObject((String) msg.obj);
                            // "0000" is the only success code; any other code shows the reply's
                            // "message" field for a long time.
                            if (object.getString("code").equals("0000")) {
                                DefaultToast.shortToast(BuyerAddBank.this, "绑定成功");
                                // Broadcasts the owner name and ID locally under
                                // "modify_broadcast_code_action" so other screens can update.
                                Intent intentStr = new Intent("modify_broadcast_code_action");
                                intentStr.putExtra("reallName", choice_bank_name.getText().toString());
                                intentStr.putExtra("IDCard", choice_bank_id.getText().toString());
                                LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intentStr);
                                if (!"index".equals(from)) {
                                    BuyerAddBank.this.setResult(10010);
                                }
                                // Static flag on BuyerBalance, set here after a successful bind.
                                BuyerBalance.is_load = true;


                                // Opens PointOperation with point set to "绑定" (bind) before this
                                // screen finishes.
                                Intent intentpo = new Intent(BuyerAddBank.this, PointOperation.class);
                                intentpo.putExtra("point", "绑定");
                                BuyerAddBank.this.startActivity(intentpo);
                                BuyerAddBank.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);


                                finish();
                            } else {
                                DefaultToast.longToast(BuyerAddBank.this, object.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DefaultToast.longToast(BuyerAddBank.this, "绑定失败,请检查填写数据的是否准确！");
                        }
                        // Reached after a parsed reply, whatever its code, and after a JSON error,
                        // so the overlay is hidden in all of these cases.
                        add_bank_load.setVisibility(View.GONE);
                        break;
                    case 2:
                        // Reached when the bind reply's success is "9999". The toast says the card
                        // is already bound, then the screen finishes.
                        Intent intent = new Intent(BuyerAddBank.this, BuyersetDefBank.class);
                        DefaultToast.shortToast(BuyerAddBank.this, "已绑定成功,无需重复绑定！");
                        intent.putExtra("cardOwner", cardOwner);
                        intent.putExtra("from", true);
                        finish();
                        BuyerAddBank.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        add_bank_load.setVisibility(View.GONE);
                        break;
                }
            }
        };
    }

    private void checkInfo(String id) {
        // The aid is placed into the URL path, and the request sends no parameters.
        String url = "https://work.market-pay.example/pay/account/cardTie/" + id + ".htm";
        Map<String, Object> params = new HashMap<String, Object>();
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Only a successful reply is forwarded. On error nothing is posted, so case 1 does
                // not run; onError hides the overlay instead.
                Message message = handler.obtainMessage();
                message.obj = result;
                message.what = 1;
                handler.sendMessage(message);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToast(BuyerAddBank.this, "系统错误！请稍后重试");
                add_bank_load.setVisibility(View.GONE);
            }
        });
    }
}
