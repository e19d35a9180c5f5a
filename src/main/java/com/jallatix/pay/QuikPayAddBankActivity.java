/*
 * Collects bank card and holder details, looks up the card's bank as the number is typed, and
 * binds the card through a two-step SMS check. Once ten or more characters are typed, cardBin
 * runs; its reply fills accType, bankName and bankType and can set isXinYongCard, which
 * changeCardType uses to show or hide the cvv2 and expiry rows. The send-code button runs sign,
 * which needs those three fields and stores the server's requestNo. The save button runs save,
 * which needs requestNo and posts it with the typed SMS code. On success the activity returns
 * result code 1001 and closes.
 */
package com.jallatix.pay;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.pay.bean.WoCardAddSignBean;
import com.jallatix.pay.bean.WoCardBinBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.SendSmsTimerUtils;
import com.jallatix.utils.User;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class QuikPayAddBankActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout loading_view;

    private ImageButton top_nav1_back;
    private TextView top_nav1_title;

    private EditText et_bank_number;
    private EditText et_name;
    private EditText et_person_card;
    private EditText et_phone;
    private EditText et_verify_code;
    private EditText et_xinyong_number;
    private TextView tv_xinyong_month;
    private TextView tv_xinyong_year;
    private ImageView iv_date;

    private TextView tv_send_code;
    private TextView tv_save;
    private TextView tv_bank_name;
    private TextView tv_bank_type;

    private View view_line1;
    private View view_line2;
    private LinearLayout ll_cvv2;
    private LinearLayout ll_time;

    /**
     * Set only by cardBin from the looked-up account type; changeCardType, sign and save read it
     * to decide whether the cvv2 and expiry fields are shown, required and sent.
     */
    private boolean isXinYongCard;

    /**
     * These three are filled together by a successful card lookup; sign refuses to run while any
     * of them is empty.
     */
    private String accType;
    private String bankName;
    private String bankType;
    /**
     * Set by a successful sign call and required by save, which sends it back so the SMS code is
     * checked against that sign request.
     */
    private String requestNo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quik_pay_add_bank);
        loading_view = (LinearLayout) findViewById(R.id.loading_view);

        top_nav1_back = (ImageButton) findViewById(R.id.top_nav1_back);
        top_nav1_title = (TextView) findViewById(R.id.top_nav1_title);

        et_bank_number = (EditText) findViewById(R.id.et_bank_number);
        et_name = (EditText) findViewById(R.id.et_name);
        et_person_card = (EditText) findViewById(R.id.et_person_card);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_verify_code = (EditText) findViewById(R.id.et_verify_code);
        tv_send_code = (TextView) findViewById(R.id.tv_send_code);

        tv_save = (TextView) findViewById(R.id.tv_save);

        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        tv_bank_type = (TextView) findViewById(R.id.tv_bank_type);

        view_line1 = findViewById(R.id.view_line1);
        view_line2 = findViewById(R.id.view_line2);
        ll_cvv2 = (LinearLayout) findViewById(R.id.ll_cvv2);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        et_xinyong_number = (EditText) findViewById(R.id.et_xinyong_number);

        tv_xinyong_month = (TextView) findViewById(R.id.tv_xinyong_month);
        // The month, the year and the calendar icon all open the same date picker, so the expiry
        // text is only set through showCalendarDialog.
        tv_xinyong_month.setOnClickListener(this);
        iv_date = (ImageView) findViewById(R.id.iv_date);
        iv_date.setOnClickListener(this);
        tv_xinyong_year = (TextView) findViewById(R.id.tv_xinyong_year);
        tv_xinyong_year.setOnClickListener(this);


        top_nav1_title.setText("添加银行卡");
        top_nav1_back.setOnClickListener(this);
        tv_send_code.setOnClickListener(this);
        tv_save.setOnClickListener(this);

        et_bank_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Numbers shorter than ten characters clear both bank labels; from ten characters
                // on, every further edit sends a new lookup.
                if (et_bank_number.length() < 10) {
                    tv_bank_name.setText("");
                    tv_bank_type.setText("");
                } else {
                    cardBin();
                }
            }
        });
    }

    /**
     * 获取银行卡的银行种类
     **/
    private void cardBin() {
        // Posts the trimmed card number with the user's uuid; the reply arrives in the callback
        // below.
        Map<String, Object> map = new HashMap<>();
        map.put("accNo", et_bank_number.getText().toString().trim());
        map.put("uuid", User.uuid);
        // XUtilsHttp.Post hands the reply to onSuccess or onError; onError here only calls the
        // base handler, so a failed lookup changes nothing on screen.
        XUtilsHttp.Post("https://account.market.example/wireless/unicompay-api/auth/card/bin.html", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                try {
                    WoCardBinBean woCardBinBean = JSON.parseObject(result, WoCardBinBean.class);
                    // A non-zero code leaves the earlier account fields, flag and labels as they
                    // were.
                    if (woCardBinBean.getCode() == 0) {
                        WoCardBinBean.ResultBean resultBean = woCardBinBean.getResult();
                        accType = resultBean.getBankAcctType();
                        bankName = resultBean.getBankName();
                        bankType = resultBean.getBankCode();
                        tv_bank_name.setText(bankName);
                        // Only "05" and "04" change isXinYongCard and the type label; any other
                        // account type keeps the previous flag and label while the bank name and
                        // account fields are still updated.
                        if (resultBean.getBankAcctType().equals("05")) {
                            isXinYongCard = true;
                            tv_bank_type.setText("贷记卡");
                        } else if (resultBean.getBankAcctType().equals("04")) {
                            isXinYongCard = false;
                            tv_bank_type.setText("借记卡");
                        }
                        // Runs after every successful lookup so the extra rows always match the
                        // current flag.
                        changeCardType();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * 判断是借记卡还是信用卡
     **/
    private void changeCardType() {
        // The cvv2 row, the expiry row and their two divider lines are always shown or hidden
        // together.
        if (isXinYongCard) {
            ll_cvv2.setVisibility(View.VISIBLE);
            ll_time.setVisibility(View.VISIBLE);
            view_line1.setVisibility(View.VISIBLE);
            view_line2.setVisibility(View.VISIBLE);
        } else {
            ll_cvv2.setVisibility(View.GONE);
            ll_time.setVisibility(View.GONE);
            view_line1.setVisibility(View.GONE);
            view_line2.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定银行卡
     **/
    private void save() {
        // Checks run in a fixed order and stop at the first empty field, so each tap shows at most
        // one toast.
        if (TextUtils.isEmpty(et_bank_number.getText().toString())) {
            DefaultToast.shortToast(QuikPayAddBankActivity.this, "请填写银行卡号");
            return;
        }
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            DefaultToast.shortToast(QuikPayAddBankActivity.this, "请填写银行卡的开户姓名");
            return;
        }
        if (TextUtils.isEmpty(et_person_card.getText().toString())) {
            DefaultToast.shortToast(QuikPayAddBankActivity.this, "请填写身份证号");
            return;
        }

        if (TextUtils.isEmpty(et_phone.getText().toString())) {
            DefaultToast.shortToast(QuikPayAddBankActivity.this, "请填写该卡在银行预留的手机号码");
            return;
        }
        if (TextUtils.isEmpty(et_verify_code.getText().toString())) {
            DefaultToast.shortToast(QuikPayAddBankActivity.this, "请输入验证码");
            return;
        }

        // A card flagged by the lookup also needs a cvv2 of exactly three characters after
        // trimming, plus both expiry halves, which only the date picker fills.
        if (isXinYongCard) {
            if (TextUtils.isEmpty(et_xinyong_number.getText().toString()) || et_xinyong_number.getText().toString().trim().length() != 3) {
                DefaultToast.shortToast(QuikPayAddBankActivity.this, "请输入信用卡卡背后三位安全码");
                return;
            }
            if (TextUtils.isEmpty(tv_xinyong_month.getText().toString()) || TextUtils.isEmpty(tv_xinyong_year.getText().toString())) {
                DefaultToast.shortToast(QuikPayAddBankActivity.this, "请输入信用卡有效期");
                return;
            }
        }
        // requestNo is set only after a successful sign call, so tapping save before a code was
        // sent stops here.
        if (TextUtils.isEmpty(requestNo)) {
            DefaultToast.shortToast(QuikPayAddBankActivity.this, "请保证输入的信息正确");
            return;
        }
        // The loading view stays up until one of the callbacks hides it.
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("requestNo", requestNo);
        map.put("smsCode", et_verify_code.getText().toString().trim());
        // The same uuid is sent in all three requests.
        map.put("uuid", User.uuid);
        XUtilsHttp.Post("https://account.market.example/wireless/unicompay-api/auth/sign/checkSms.html", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                try {
                    DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                    if (defaultResultBean.getCode() == 0) {
                        // Result code 1001 with an empty intent reports success to the calling
                        // screen before this activity closes.
                        setResult(1001, new Intent());
                        DefaultToast.shortToast(x.app(), "添加银行卡成功");
                        QuikPayAddBankActivity.this.finish();
                    } else {
                        // A server rejection shows the server's message and keeps the form filled
                        // for another try.
                        DefaultToast.shortToast(x.app(), defaultResultBean.getMessage());
                    }

                    // Hides the loading view after either server outcome.
                    loading_view.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors hide the loading view and show a generic retry message.
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                DefaultToast.shortToast(x.app(), "网络异常,请稍后重试");
            }
        });

    }

    /**
     * 发送短信
     **/
    private void sign() {
        // These are the same field checks as save, minus the SMS code, which has not been sent yet
        // at this step.
        if (TextUtils.isEmpty(et_bank_number.getText().toString())) {
            DefaultToast.shortToast(QuikPayAddBankActivity.this, "请填写银行卡号");
            return;
        }
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            DefaultToast.shortToast(QuikPayAddBankActivity.this, "请填写银行卡的开户姓名");
            return;
        }
        if (TextUtils.isEmpty(et_person_card.getText().toString())) {
            DefaultToast.shortToast(QuikPayAddBankActivity.this, "请填写身份证号");
            return;
        }

        if (TextUtils.isEmpty(et_phone.getText().toString())) {
            DefaultToast.shortToast(QuikPayAddBankActivity.this, "请填写该卡在银行预留的手机号码");
            return;
        }

        if (isXinYongCard) {
            if (TextUtils.isEmpty(et_xinyong_number.getText().toString()) || et_xinyong_number.getText().toString().trim().length() != 3) {
                DefaultToast.shortToast(QuikPayAddBankActivity.this, "请输入信用卡卡背后三位安全码");
                return;
            }
            if (TextUtils.isEmpty(tv_xinyong_month.getText().toString()) || TextUtils.isEmpty(tv_xinyong_year.getText().toString())) {
                DefaultToast.shortToast(QuikPayAddBankActivity.this, "请输入信用卡有效期");
                return;
            }
        }
        // The account fields come only from a successful card lookup, so a number the lookup never
        // accepted cannot be signed.
        if (TextUtils.isEmpty(accType) || TextUtils.isEmpty(bankName) || TextUtils.isEmpty(bankType)) {
            DefaultToast.shortToast(QuikPayAddBankActivity.this, "您输入的银行卡有误");
            return;
        }
        loading_view.setVisibility(View.VISIBLE);
        Map map = new HashMap<>();
        map.put("accName", et_name.getText().toString().trim());
        map.put("accNo", et_bank_number.getText().toString().trim());
        map.put("idNo", et_person_card.getText().toString().trim());
        map.put("mobile", et_phone.getText().toString().trim());
        map.put("uuid", User.uuid);
        map.put("accType", accType);
        map.put("bankName", bankName);
        map.put("bankType", bankType);
        // cvv2 and valid are sent only when the flag is set, matching the checks above.
        if (isXinYongCard) {
            map.put("cvv2", et_xinyong_number.getText().toString().trim());
            // valid is the two-digit month followed by the two-digit year; month "09" and year
            // "31" give "0931".
            map.put("valid", tv_xinyong_month.getText().toString() + tv_xinyong_year.getText().toString());
        }
        XUtilsHttp.Post("https://account.market.example/wireless/unicompay-api/auth/sign.html", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                try {
                    WoCardAddSignBean woCardAddSignBean = JSON.parseObject(result, WoCardAddSignBean.class);
                    if (woCardAddSignBean.getCode() == 0) {
                        DefaultToast.shortToastImage(x.app(), "短信发送成功,请注意查收", 1);
                        //开始倒计时
                        SendSmsTimerUtils sendSmsTimerUtils = new SendSmsTimerUtils(tv_send_code, 60000L, 1000L, R.drawable.shape_radius25_yellow, R.drawable.shape_radius25_dark);
                        sendSmsTimerUtils.start();

                        // Kept for save; a later successful sign replaces it with the new value.
                        requestNo = woCardAddSignBean.getParam();
                    } else {
                        DefaultToast.shortToast(x.app(), woCardAddSignBean.getMessage());
                    }
                    loading_view.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                DefaultToast.shortToast(x.app(), "网络异常,请稍后重试");
            }
        });
    }


    /**
     * Opens the picker at today's date; only the chosen month and year are kept.
     */
    private void showCalendarDialog() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int mon = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dataOfMonth) {
                // DatePicker months start at 0, so one is added. Index 8 becomes "9" and is padded
                // to "09", while index 10 becomes "11" with no padding.
                String date = month + 1 + "";
                if (date.length() == 1) {
                    date = "0" + date;
                }
                tv_xinyong_month.setText(date);
                String yearDate = year + "";
                // Keeps the characters at positions 2 and 3, which are the last two digits of a
                // four-digit year.
                yearDate = yearDate.substring(2, 4);
                tv_xinyong_year.setText(yearDate);
            }
        }, year, mon, day).show();
    }

    @Override
    public void onClick(View view) {
        // Handles every view registered in onCreate; the three date views share one branch.
        switch (view.getId()) {
            case R.id.top_nav1_back:
                finish();
                break;
            case R.id.tv_send_code:
                sign();
                break;
            case R.id.tv_save:
                save();
                break;

            case R.id.tv_xinyong_month:
            case R.id.tv_xinyong_year:
            case R.id.iv_date:
                showCalendarDialog();
                break;
            default:
                break;
        }
    }
}
