/*
 * Runs a two-step top-up for the first bound card. Tapping the code button creates or reuses a
 * server order and has a verification code texted; submitting then sends that order number and the
 * typed code to complete payment. onCreate takes phone and aid from the first entry of the
 * intent's card list only. Both buttons treat an 11-character phone (and, for submit, a nonzero
 * aid) as a bound card, and otherwise open BuyerAddBank. tradeNo, tradeAmount and type are shared
 * by sendRequest and the submit handler, so submit has an order to pay only after a code request
 * has returned one.
 */
package com.jallatix.balance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.FenAndYuan;
import com.jallatix.utils.MD5Util;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewUserBalance extends BaseActivity {
    /**
     * Replaced in onCreate by the intent's "bindlist" extra, so it is null when that extra is
     * absent; every later read checks for null first.
     */
    private List<bankInfo> bankList = new ArrayList<bankInfo>();
    //银行名称
    TextView newuser_buy_bankname;
    //金额
    EditText newuser_buy_edit_money;
    //验证码
    EditText newuser_buy_edit_code;
    //绑定银行的按钮
    LinearLayout newuser_buy_bank, newuser_buy_tobind;
    private TextView top_nav1_title, newuser_buy_phone;
    private Button newuser_buy_send_code;
    private Button newuser_buy_submit;
    /**
     * Counts order-creation requests made by sendRequest; 0 means none yet, which forces the first
     * code tap to create an order.
     */
    int type = 0;
    /**
     * The money field after FenAndYuan.changeY2F, refreshed on each code tap and compared with
     * tradeAmount to decide whether a new order is needed.
     */
    String ResultAmount;
    /**
     * 已绑定银行卡
     */
    long aid;

    /**
     * Order number from the server's reply; emptied before each new creation request, so a failed
     * request leaves no earlier order in place.
     */
    String tradeNo = "";
    String tradeAmount = "";//当前订单对应的金额
    String phone = "";//绑定银行卡的手机号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_user_only_use_layout);
        bankList = (List<bankInfo>) getIntent().getSerializableExtra("bindlist");
        // Only the first card is used; with no list, phone stays "" and aid 0, which sends both
        // buttons to the bind screen.
        if (bankList != null && bankList.size() > 0) {
            phone = bankList.get(0).getMobileId();
            aid = bankList.get(0).getCid();
        }
        setUI();
    }


    private void setUI() {
        ImageButton backImageButton = (ImageButton) findViewById(R.id.top_nav1_back);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        top_nav1_title = (TextView) findViewById(R.id.top_nav1_title);
        top_nav1_title.setText("新手尊享理财");
        newuser_buy_send_code = (Button) findViewById(R.id.newuser_buy_send_code);
        /**
         * 发送一次验证码
         */
        newuser_buy_send_code.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An untrimmed phone that is not exactly 11 characters counts as no bound card.
                if (phone.trim().length() != 11) {
                    goSetBank(null);
                    return;
                }
                //  获取验证码必须提前检查金额是否输入有误
                if (newuser_buy_edit_money.getText().toString().length() == 0) {
                    DefaultToast.shortToast(NewUserBalance.this, "金额输入有误");
                    return;
                }
                // A non-numeric amount makes the conversion throw; it is caught here so no request
                // is sent and the countdown never starts.
                try {
                    ResultAmount = FenAndYuan.changeY2F(newuser_buy_edit_money.getText().toString());
                } catch (Exception e) {
                    DefaultToast.shortToast(NewUserBalance.this, "金额输入有误");
                    return;
                }

                // Disabling the button stops further taps from posting a second setTime, which
                // would make the countdown run twice as fast.
                newuser_buy_send_code.setEnabled(false);
                newuser_buy_send_code.setBackgroundResource(R.drawable.button_gray_border);
                // count must be positive before posting, because setTime stops only when it
                // decrements to exactly 0.
                count = 60;
                newuser_buy_send_code.post(setTime);// 发送验证码的倒计时
                sendRequest();
            }
        });

        newuser_buy_phone = (TextView) findViewById(R.id.newuser_buy_phone);
        newuser_buy_phone.setText(phone);

        newuser_buy_edit_money = (EditText) findViewById(R.id.newuser_buy_edit_money);
        newuser_buy_edit_code = (EditText) findViewById(R.id.newuser_buy_edit_code);
        newuser_buy_bank = (LinearLayout) findViewById(R.id.newuser_buy_bank);
        newuser_buy_tobind = (LinearLayout) findViewById(R.id.newuser_buy_tobind);
        newuser_buy_bankname = (TextView) findViewById(R.id.newuser_buy_bankname);
        // The card row is shown only when the first entry has a non-empty card number; otherwise
        // the bind row is shown.
        if (bankList != null && bankList.size() > 0) {
            if (bankList.get(0).getCardNo().length() > 0) {
                newuser_buy_bank.setVisibility(View.VISIBLE);
                newuser_buy_tobind.setVisibility(View.GONE);
                BankList bankname = BankList.getName(bankList.get(0).getBankType());
                // Shows the bank name and the last four card digits, e.g. a card ending 1234 gives
                // "name(1234)"; if BankList has no match, the raw bank type is shown instead.
                if (bankname != null) {
                    newuser_buy_bankname.setText(bankname.getBankName() + "(" + bankList.get(0).getCardNo().substring(bankList.get(0).getCardNo().length() - 4) + ")");
                } else {
                    newuser_buy_bankname.setText(bankList.get(0).getBankType() + "(" + bankList.get(0).getCardNo().substring(bankList.get(0).getCardNo().length() - 4) + ")");
                }

            } else {
                newuser_buy_bank.setVisibility(View.GONE);
                newuser_buy_tobind.setVisibility(View.VISIBLE);
            }
        } else {
            newuser_buy_bank.setVisibility(View.GONE);
            newuser_buy_tobind.setVisibility(View.VISIBLE);
        }


        newuser_buy_submit = (Button) findViewById(R.id.newuser_buy_submit);
        newuser_buy_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Unlike the code button, submit also needs a nonzero aid, since the md5Str
                // signature is built from aid.
                if (phone.trim().length() != 11 || aid == 0) {
                    goSetBank(null);
                    return;
                }
                String code = newuser_buy_edit_code.getText().toString().trim();
                // Codes shorter than 6 characters are rejected here without any request.
                if (code.length() < 6) {
                    DefaultToast.shortToast(NewUserBalance.this, "验证码有误");
                    newuser_buy_edit_code.setFocusable(true);
                    return;
                }
                // Pays the order from the last code request, using the stored tradeNo and the
                // typed code.
                initXutils.Get("https://account.shop.example/pay/finance/reqpay.html?tradeNo=" + tradeNo + "&validateCode=" + code
                        + "&md5Str=" + com.jallatix.utils.MD5Util.md5(aid + "MD5_SALT_PLACEHOLDER"), null, new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject res = new JSONObject(result);
                            // Both success and the server message "订单已支付" (order already paid)
                            // lead to the same exit: open BuyerAddBank with isrefresh true and
                            // close this screen.
                            if (res.getString("code").equals("success")) {
                                DefaultToast.shortToast(NewUserBalance.this, "充值成功");
                                Intent intent = new Intent(NewUserBalance.this, BuyerAddBank.class);
                                intent.putExtra("isrefresh", true);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            } else {
                                String message = res.getString("message");
                                DefaultToast.shortToast(NewUserBalance.this, message);
                                if (message.equals("订单已支付")) {
                                    Intent intent = new Intent(NewUserBalance.this, BuyerAddBank.class);
                                    intent.putExtra("isrefresh", true);
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                }
                            }
                        } catch (Exception e) {
                            // A reply that is not JSON or lacks code or message is only logged, so
                            // the user stays here with no toast.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Ignores its View argument; both buttons' checks call it with null.
     */
    public void goSetBank(View view) {
        startActivity(new Intent(NewUserBalance.this, BuyerAddBank.class));
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 发送验证码时 需要的变量
     */
    private int count; // 获取验证码倒计时需要用到

    /**
     * 获取验证码并调起对应充值接口
     */
    private void sendRequest() {
        // Creates a new order when none has been requested yet, when the last creation left no
        // tradeNo, or when the amount differs from the current order's. Otherwise it only resends
        // the SMS. Trace: tap with amount A creates order T; tap again with A resends for T; tap
        // with B creates a new order.
        if (type == 0 || tradeNo.length() == 0 || !ResultAmount.equals(tradeAmount)) {
            type++;
            // Emptied first so that a failed creation leaves tradeNo empty and the next tap tries
            // creation again.
            tradeNo = "";
            // Recorded before the reply arrives; if creation fails, the empty tradeNo still forces
            // a new order on the next tap.
            tradeAmount = ResultAmount;
            initXutils.Get("https://account.shop.example/pay/finance/recharge.html?aid=" + aid + "&amount=" + ResultAmount + "&goodsId=new&md5Str=" + MD5Util.md5(aid + "MD5_SALT_PLACEHOLDER"), null, new XutilsCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject res = new JSONObject(result);
                        if (res.getString("code").equals("success")) {
                            // Submit reads this later; until this reply arrives, tradeNo is empty.
                            tradeNo = res.getString("tradeNo");
                        } else {
                            String message = res.getString("message");
                            DefaultToast.shortToast(NewUserBalance.this, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            initXutils.Get("https://account.shop.example/pay/finance/sendSms.html?tradeNo=" + tradeNo + "&md5Str=" + MD5Util.md5(aid + "MD5_SALT_PLACEHOLDER"), null, new XutilsCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject res = new JSONObject(result);
                        if (res.getString("code").equals("success")) {
                            // The resend reply also returns tradeNo, which replaces the stored
                            // one.
                            tradeNo = res.getString("tradeNo");
                        } else {
                            String message = res.getString("message");
                            DefaultToast.shortToast(NewUserBalance.this, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 验证码倒计时
     */
    private Runnable setTime = new Runnable() {
        @Override
        public void run() {
            // Shows the count before decrementing, so a start of 60 displays 60s down to 1s and
            // then restores the button after 60 ticks.
            newuser_buy_send_code.setText(count + "s重新获取");
            count--;
            if (count == 0) {
                newuser_buy_send_code.setText("获取验证码");
                newuser_buy_send_code.setEnabled(true);
                newuser_buy_send_code.setBackgroundResource(R.drawable.button_blue_border);
            } else
                newuser_buy_send_code.postDelayed(setTime, 1000);
        }
    };

}
