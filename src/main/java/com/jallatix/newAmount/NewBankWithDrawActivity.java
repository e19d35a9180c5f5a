/*
 * Runs the screen where a logged-in user withdraws account balance to a bank card. onCreate builds
 * the views, then fires two GET requests: one loads the withdrawal settings (balance, saved cards,
 * whether a secure password or an SMS code is needed), the other loads the phone number that
 * receives codes. It also registers a launcher for picking another card. The submit button checks
 * input locally, runs a precheck request once to set isAccess, taps itself again, and then posts
 * the apply request. The callbacks share state through checkWIthDrawBean, cardInfo, money,
 * isAccess and count.
 */
package com.jallatix.newAmount;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.jallatix.balance.BaseActivity;
import com.jallatix.balance.CarshDetailNewActivity;
import com.jallatix.balance.PointOperation;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.HideKeyUtil;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.x;

public class NewBankWithDrawActivity extends BaseActivity {
    /**
     * setData shows showmsg (SMS code entry) or anquanmimaLayout (password entry), never both,
     * depending on isUsePassword.
     */
    LinearLayout loadingview, showmsg, anquanmimaLayout;//安全密码布局
    private TextView draw_cash_fee_layout_money, draw_cash_info_tv;
    private ImageView draw_cash_bank_pic;
    private TextView tv_right;
    private TextView draw_cash_bank_name, draw_cash_bank_code, draw_cash_bank_money;
    private EditText draw_cash_edit_money, draw_cash_edit_bank_code, draw_cash_edit_password;
    private TextView draw_cash_bank_phone;
    private Button draw_cash_bank_send, draw_cash_sumit;
    /**
     * Seconds left on the resend-code countdown; sendRequest sets it to 60 and setTime counts it
     * down.
     */
    int count;
    Handler mHandler;
    /**
     * Amount from the money field after AmountUtils.changeY2FByLong, in the same unit as the
     * balance it is compared with; doWithdrawcash converts it back with changeF2Y.
     */
    long money = 0;
    private TextView errorInfoTv;
    /**
     * Settings from the view request; stays null until getData succeeds, and submit refuses to go
     * on while it or its data is null.
     */
    CheckWIthDrawBean checkWIthDrawBean;
    /**
     * Gate for the precheck request: false until a precheck returns code 0, and it stays true for
     * the rest of the activity after that.
     */
    private boolean isAccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_bank_with_draw_activity);
        // Must come before getData and getSafeMobile, because their callbacks write into the views
        // found here.
        setUI();
        HideKeyUtil.init(this);
        getData();
        getSafeMobile();
        // Registered inside onCreate because AndroidX requires result launchers to be registered
        // before the activity reaches STARTED; goSetBank uses it.
        taegetBankResult =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // The result code is not checked; only a non-null data intent carrying a
                        // card number replaces the current card.
                        Intent data = result.getData();
                        if (data != null) {
                            String cardNo = data.getStringExtra("cardNo");
                            String bankName = data.getStringExtra("bankName");
                            String logoUrl = data.getStringExtra("logoUrl");
                            String mobile = data.getStringExtra("mobile");
                            String Id = data.getStringExtra("cid");

                            // An empty card number keeps the earlier selection, so backing out of
                            // the picker changes nothing.
                            if (!TextUtils.isEmpty(cardNo)) {
                                cardInfo = new CheckWIthDrawBean.Card();
                                cardInfo.setCardNo(cardNo);
                                cardInfo.setBankName(bankName);
                                cardInfo.setLogoUrl(logoUrl);
                                cardInfo.setMobile(mobile);
                                cardInfo.setId(Id);
                                DisplayImageUtils.displayImage(draw_cash_bank_pic, cardInfo.getLogoUrl());
                                draw_cash_bank_name.setText(cardInfo.getBankName());
                                // Masks the number to its last four digits, e.g.
                                // "6222000011112222" shows as 尾号(2222); numbers of four or fewer
                                // characters are shown whole.
                                if (!TextUtils.isEmpty(cardInfo.getCardNo()) && cardInfo.getCardNo().length() > 4) {
                                    draw_cash_bank_code.setText(String.format("尾号(%s)", cardInfo.getCardNo().substring(cardInfo.getCardNo().length() - 4)));
                                } else {
                                    draw_cash_bank_code.setText(cardInfo.getCardNo());
                                }

                            }
                        }
                    }
                });
    }

    /**
     * Card the withdrawal goes to: first the server's first card, later any card picked through
     * the launcher; null blocks submit with a "choose a card" toast.
     */
    CheckWIthDrawBean.Card cardInfo;
    private ActivityResultLauncher<Intent> taegetBankResult;

    /**
     * Fills the phone line on code 0 and shows the server message otherwise; a reply without a
     * code field changes nothing, and parse errors are only logged.
     */
    private void getSafeMobile() {
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);
        XUtilsHttp.Get("https://account.paycenter.example/wireless/withdraw/mobile.html", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.has("code")) {
                        if (object.getInt("code") == 0) {
                            String phone = object.getString("param");
                            draw_cash_bank_phone.setText(phone);
                        } else {
                            if (object.has("message")) {
                                DefaultToast.shortToast(x.app(), object.getString("message"));
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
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
     * Shows the loading view, loads the settings, picks the default card and hands off to setData.
     */
    private void getData() {
        loadingview.setVisibility(View.VISIBLE);
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);
        XUtilsHttp.Get("https://cashier.paycenter.example/withdraw/view", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body with this session-error text means the user is not logged in: it opens
                // LoginActivity and finishes this screen before any parsing.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);

                    finish();
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }

                // fastjson maps the body onto CheckWIthDrawBean; a null or empty card list leaves
                // cardInfo null, but setData still fills the balance and limits.
                checkWIthDrawBean = JSON.parseObject(result, CheckWIthDrawBean.class);
                if (checkWIthDrawBean != null) {
                    if (checkWIthDrawBean.getCode()== 0) {
                        if (checkWIthDrawBean.getData().getCards() != null && checkWIthDrawBean.getData().getCards().size() > 0) {
                            cardInfo = checkWIthDrawBean.getData().getCards().get(0);
                        } else {
                            cardInfo = null;
                        }
                        setData();
                    } else {
                        DefaultToast.shortToast(x.app(), checkWIthDrawBean.getMessage());
                    }
                }
                // Hidden on both the success and the error-code paths of a parsed response.
                loadingview.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingview.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Finds every view and wires the header, help, send-code and submit listeners; it must run
     * before any method that touches these fields.
     */
    private void setUI() {
        TextView title = findViewById(R.id.layout_top_title);
        title.setText("提现");
        loadingview = (LinearLayout) findViewById(R.id.loading_view);
        showmsg = (LinearLayout) findViewById(R.id.showmsg);
        anquanmimaLayout = findViewById(R.id.anquanmima);
        //提现记录
        tv_right = findViewById(R.id.en_upload_pro_count);
        tv_right.setText("申请记录");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), CarshDetailNewActivity.class);
                intent.putExtra("from", "tixian");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        draw_cash_fee_layout_money = (TextView) findViewById(R.id.draw_cash_fee_layout_money);
        draw_cash_info_tv = (TextView) findViewById(R.id.draw_cash_info_tv);
        draw_cash_info_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the info text starts a phone call to a fixed number through
                // MyString.callPhone.
                MyString.callPhone(NewBankWithDrawActivity.this, "055501230000", false);
            }
        });
        draw_cash_bank_pic = (ImageView) findViewById(R.id.draw_cash_bank_pic);
        draw_cash_bank_name = (TextView) findViewById(R.id.draw_cash_bank_name);
        draw_cash_bank_code = (TextView) findViewById(R.id.draw_cash_bank_code);
        draw_cash_bank_money = (TextView) findViewById(R.id.draw_cash_bank_money);
        draw_cash_edit_money = (EditText) findViewById(R.id.draw_cash_edit_money);
        draw_cash_edit_money.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        draw_cash_bank_phone = (TextView) findViewById(R.id.draw_cash_bank_phone);
        draw_cash_bank_send = (Button) findViewById(R.id.draw_cash_bank_send);
        draw_cash_bank_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the selected card's mobile, or null when no card is chosen yet.
                sendRequest(cardInfo != null ? cardInfo.getMobile() : null);
            }
        });
        draw_cash_edit_bank_code = (EditText) findViewById(R.id.draw_cash_edit_bank_code);
        draw_cash_edit_password = (EditText) findViewById(R.id.draw_cash_edit_password);

        errorInfoTv = findViewById(R.id.draw_cash_sumit_info_tv);
        draw_cash_sumit = (Button) findViewById(R.id.draw_cash_sumit);
        // Checks run in a fixed order: network, empty amount, amount at least 1, settings loaded,
        // balance, precheck, password or code, card. The first failure shows a toast and stops.
        draw_cash_sumit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyIo.isConnect(x.app())) {
                    DefaultToast.shortToast(NewBankWithDrawActivity.this, "网络连接失败");
                } else {
                    if (draw_cash_edit_money.getText().toString().length() == 0) {
                        DefaultToast.shortToast(NewBankWithDrawActivity.this, "请输入提现金额");
                        return;
                    }
                    // A text such as "0" converts below 1 and is rejected by the next check.
                    money = AmountUtils.changeY2FByLong(draw_cash_edit_money.getText().toString());
                    if (money < 1) {
                        DefaultToast.shortToast(NewBankWithDrawActivity.this, "提现金额必须大于0元");
                        return;
                    }

                    if (checkWIthDrawBean == null || checkWIthDrawBean.getData() == null) {
                        DefaultToast.showSeverErrorToast(x.app());
                        return;
                    }
                    // Balance and money use the same unit, so an amount over the balance stops
                    // here before any request.
                    if (checkWIthDrawBean.getData().getBalance() < money) {
                        DefaultToast.shortToast(NewBankWithDrawActivity.this, "提现金额不能超过总金额");
                        return;
                    }

                    // The first tap that passes the checks above only starts the precheck;
                    // checkWithDraw taps the button again on success, so every check reruns with
                    // the current input.
                    if (!isAccess) {
                        checkWithDraw();
                        return;
                    }

                    // Password accounts need a non-empty secure password; the others need an SMS
                    // code of exactly six characters.
                    if (checkWIthDrawBean != null && checkWIthDrawBean.getData().isUsePassword()) {
                        if (TextUtils.isEmpty(draw_cash_edit_password.getText().toString())) {
                            DefaultToast.shortToast(NewBankWithDrawActivity.this, "请输入安全密码");
                            return;
                        }

                    } else {
                        if (draw_cash_edit_bank_code.getText().toString().length() != 6) {
                            DefaultToast.shortToast(NewBankWithDrawActivity.this, "请输入正确的验证码");
                            return;
                        }
                    }

                    if (cardInfo == null) {
                        DefaultToast.shortToast(NewBankWithDrawActivity.this, "请选择银行卡");
                        return;
                    }
                    // The button is disabled right after the request starts so a second tap cannot
                    // send a duplicate apply; both of its callbacks enable it again.
                    doWithdrawcash();
                    draw_cash_sumit.setEnabled(false);
                }
            }
        });

        ((TextView) findViewById(R.id.draw_help_tv)).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent mIntent = new Intent(x.app(), AdvertWebView.class);
                mIntent.putExtra("targetid", "https://bbs.paycenter.example/thread-394109-1-1.html");
                startActivity(mIntent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    /**
     * Posts the withdrawal. It sends both the SMS code and the secure password fields whatever
     * mode is active, together with the card id and the device id from Fchlutils.
     */
    private void doWithdrawcash() {
        final Map<String, Object> params = new HashMap<String, Object>();

        params.put("uuid", User.uuid);
        params.put("amount", AmountUtils.changeF2Y(money));
        params.put("id", cardInfo.getId());
        params.put("validateCode", draw_cash_edit_bank_code.getText().toString());
        params.put("securePwd", draw_cash_edit_password.getText().toString());
        params.put("deviceNo", Fchlutils.getDeviceId(x.app()));
        initXutils.Post("https://cashier.paycenter.example/withdraw/apply", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Code 0 sets result 10010 for the caller, opens PointOperation with point=提现
                    // and finishes; any other code shows the server message in a long toast.
                    DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                    if (resultBean.getCode()== 0) {
                        setResult(10010);
                        Intent intent = new Intent(NewBankWithDrawActivity.this, PointOperation.class);
                        intent.putExtra("point", "提现");
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        finish();
                    } else {
                        DefaultToast.longToast(NewBankWithDrawActivity.this, resultBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after both outcomes, and after a parse exception too, so a failed reply
                // leaves the button usable.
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
     * Takes a View so it can serve as a click handler; opens NewBankMangeActivity in select mode,
     * and the callback registered in onCreate reads the chosen card.
     */
    public void goSetBank(View w) {
        Intent intent = new Intent(this, NewBankMangeActivity.class);
        intent.putExtra("select", true);
        taegetBankResult.launch(intent);
    }


    /**
     * Overrides the BaseActivity hook with a handler on the current looper that ignores every
     * message.
     */
    @Override
    public void setHandler() {
        super.setHandler();
        mHandler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {

            }
        };
    }


    /**
     * Asks the server to send a code for this uuid. On code 0 it disables the send button, sets
     * count to 60 and starts the setTime countdown on the button's queue.
     */
    private void sendRequest(String mobile) {
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get("https://account.paycenter.example/wireless/withdraw/sendValidateCode.html", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                    if (resultBean.getCode()== 0) {
                        DefaultToast.shortToastImage(x.app(), "发送成功 ", 1);
                        draw_cash_bank_send.setEnabled(false);
                        count = 60;
                        draw_cash_bank_send.post(setTime);
                    } else {
                        DefaultToast.shortToastImage(x.app(), resultBean.getMessage(), 0);
                    }
                } catch (Exception e) {
                    // A reply that cannot be parsed is reported as a failed send, and the button
                    // stays enabled.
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
     * Each run shows count, decrements it and reposts after one second until it hits zero.
     * Starting at 60 it runs at 0s (shows 60s), 1s (59s) … 58s (shows 2s); the run at 59s sets
     * "1s", counts down to 0 and resets the label at once, so the button comes back after about 59
     * seconds.
     */
    private Runnable setTime = new Runnable() {
        @Override
        public void run() {
            draw_cash_bank_send.setText(count + "s重新获取");
            count--;
            if (count == 0) {
                draw_cash_bank_send.setText("获取验证码");
                draw_cash_bank_send.setEnabled(true);
            } else {
                draw_cash_bank_send.postDelayed(setTime, 1000);
            }
        }
    };


    /**
     * Needs checkWIthDrawBean and its data to be set. It fills the card row only when a card
     * exists, then shows the balance, the mode panels, the limit hint, the info text and the
     * submit state.
     */
    private void setData() {
        if (cardInfo != null) {
            DisplayImageUtils.displayImage(draw_cash_bank_pic, cardInfo.getLogoUrl());
            draw_cash_bank_name.setText(cardInfo.getBankName());
            if (!TextUtils.isEmpty(cardInfo.getCardNo()) && cardInfo.getCardNo().length() > 4) {
                draw_cash_bank_code.setText(String.format("尾号(%s)", cardInfo.getCardNo().substring(cardInfo.getCardNo().length() - 4)));
            } else {
                draw_cash_bank_code.setText(cardInfo.getCardNo());
            }

        }
        // The balance is shown through changeF2Y, the reverse of the conversion submit applies to
        // typed amounts.
        draw_cash_bank_money.setText("¥" + AmountUtils.changeF2Y(checkWIthDrawBean.getData().getBalance()));
        if (checkWIthDrawBean.getData().isUsePassword()) {
            showmsg.setVisibility(View.GONE);
            anquanmimaLayout.setVisibility(View.VISIBLE);
        } else {
            showmsg.setVisibility(View.VISIBLE);
            anquanmimaLayout.setVisibility(View.GONE);
        }
        // The single-withdrawal limit is placed into the hint unchanged, followed by 元.
        draw_cash_edit_money.setHint("单笔不超过" + checkWIthDrawBean.getData().getSingleMax() + "元");
        draw_cash_info_tv.setText(checkWIthDrawBean.getData().getInfo());

        // When the server marks withdrawal unavailable, its message is shown and submit is
        // disabled and greyed with tintfont; otherwise submit is enabled and orange.
        if (checkWIthDrawBean.getData().isUnableWithdraw()) {
            errorInfoTv.setText(checkWIthDrawBean.getData().getUnableWithdrawMsg());
            draw_cash_sumit.setEnabled(false);
            draw_cash_sumit.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.tintfont));
        } else {
            draw_cash_sumit.setEnabled(true);
            draw_cash_sumit.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.orangefont));
        }
    }

    /**
     * Clears isAccess and shows the loading view before asking whether this account may withdraw
     * now.
     */
    private void checkWithDraw() {
        isAccess = false;
        loadingview.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        XUtilsHttp.Get("https://cashier.paycenter.example/withdraw/precheck", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Code 0 sets isAccess first, so the performClick on the next line passes the
                    // gate and continues into the password or code checks and the apply request.
                    if (object.getInt("code") == 0) {
                        isAccess = true;
                        draw_cash_sumit.performClick();
                    } else {
                        // Any other code shows the server message; isAccess stays false, so the
                        // next tap runs the precheck again.
                        DefaultToast.shortToastImage(x.app(), object.getString("message"), 0);
                    }
                } catch (Exception e) {
                    // A missing code field or a body that is not JSON lands here and is reported
                    // as a failed permission check.
                    DefaultToast.shortToastImage(x.app(), "获取权限失败，请稍后重试！", 0);
                    e.printStackTrace();
                }
                // Hidden after the result is handled, which includes the synchronous performClick
                // on success.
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
