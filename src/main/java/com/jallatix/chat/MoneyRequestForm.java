/*
 * Builds a small money form in code and sends what the user typed. The screen that creates it adds
 * root to its layout, sets its own click listener on submitBtn, calls amountFen and, when that
 * gives a value other than -1, calls post. post disables the button until the request ends and
 * calls the Listener only for an accepted answer. The fields are package-visible so that the
 * screen can wire and read them.
 */
package com.jallatix.chat;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.User;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.math.BigDecimal;

/**
 * The form that the red packet and collect money screens share: a title, an amount in yuan, a note
 * and a submit button. Submitting posts the amount in fen with the note to the cashier; the screen
 * is told whether the cashier accepted it.
 */
class MoneyRequestForm {

    /**
     * Called with the parsed answer only when its code is 0; failures are shown by the form itself
     * and are not reported here.
     */
    interface Listener {
        void onAccepted(JSONObject answer);
    }

    /** Largest amount one red packet or collection may carry, in yuan. */
    static final BigDecimal MAX_YUAN = new BigDecimal("200");

    /**
     * The whole form; nothing appears until the screen adds this view to its layout.
     */
    final LinearLayout root;
    final EditText amountEdit;
    final EditText memoEdit;
    final Button submitBtn;
    private final Activity activity;

    /**
     * The views are created and added top to bottom: a bar with a back control and the title, then
     * the subtitle, the amount field, the note field and the button.
     */
    MoneyRequestForm(Activity activity, String title, String subtitle, String memoHint, String submitText) {
        this.activity = activity;
        int pad = dp(16);
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.parseColor("#F5F5F5"));

        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = new TextView(activity);
        back.setText("返回");
        back.setPadding(0, 0, pad, 0);
        // Leaving finishes the hosting activity at once, without looking at anything already
        // typed.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoneyRequestForm.this.activity.finish();
            }
        });
        bar.addView(back);
        TextView titleTv = new TextView(activity);
        titleTv.setText(title);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleTv.setTextColor(Color.BLACK);
        bar.addView(titleTv);
        root.addView(bar);

        TextView sub = new TextView(activity);
        sub.setText(subtitle);
        sub.setPadding(0, pad, 0, pad / 2);
        root.addView(sub);

        amountEdit = new EditText(activity);
        amountEdit.setHint("金额（元）");
        // The number and decimal flags let the keyboard offer a decimal point, but the field does
        // not limit scale or size, so amountFen still checks the text.
        amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        root.addView(amountEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        memoEdit = new EditText(activity);
        memoEdit.setHint(memoHint);
        root.addView(memoEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        submitBtn = new Button(activity);
        submitBtn.setText(submitText);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad;
        root.addView(submitBtn, lp);
    }

    /** The amount in fen, or -1 (after telling the user) when it is missing, zero or too large. */
    long amountFen() {
        // Traced cases: an empty field or "abc" fails to parse and gives the first toast; "0" or
        // "0.001" fails the sign or scale test; "200.01" is above MAX_YUAN; "12.5" passes and
        // becomes 1250.
        String text = amountEdit.getText().toString().trim();
        BigDecimal yuan;
        try {
            yuan = new BigDecimal(text);
        } catch (NumberFormatException e) {
            DefaultToast.shortToast(x.app(), "请输入金额");
            return -1;
        }
        // A scale above 2 would mean fractions of a fen, so such values are refused rather than
        // rounded.
        if (yuan.signum() <= 0 || yuan.scale() > 2) {
            DefaultToast.shortToast(x.app(), "请输入正确的金额");
            return -1;
        }
        if (yuan.compareTo(MAX_YUAN) > 0) {
            DefaultToast.shortToast(x.app(), "单次金额不能超过" + MAX_YUAN + "元");
            return -1;
        }
        // After the point moves two places the value is a whole number of at most 20000, so
        // longValueExact cannot throw here.
        return yuan.movePointRight(2).longValueExact();
    }

    /** Posts the request; a JSON answer with code 0 is accepted, anything else shows its message. */
    void post(String url, String toUser, long fen, final Listener listener) {
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uuid", User.uuid);
        params.addBodyParameter("touser", toUser);
        params.addBodyParameter("amount", String.valueOf(fen));
        params.addBodyParameter("memo", memoEdit.getText().toString());
        // Disabled before sending so that a second tap can't post the same request again while
        // this one is running.
        submitBtn.setEnabled(false);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = null;
                try {
                    // A body that isn't JSON leaves json null, which takes the failure branch
                    // below.
                    json = JSON.parseObject(result);
                } catch (Exception e) {
                    // not JSON: refused below
                }
                if (json != null && json.getIntValue("code") == 0) {
                    listener.onAccepted(json);
                } else {
                    String message = json != null ? json.getString("message") : null;
                    // The server's message is shown when it has one, otherwise a generic failure
                    // text.
                    DefaultToast.shortToast(x.app(), TextUtils.isEmpty(message) ? "提交失败" : message);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DefaultToast.shortToast(x.app(), "提交失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Re-enabled here rather than in onSuccess or onError, so the button comes back
                // however the request ends.
                submitBtn.setEnabled(true);
            }
        });
    }

    private int dp(float v) {
        // Converts dp to pixels by screen density and truncates the result; 16 dp at density 2.0
        // gives 32.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, activity.getResources().getDisplayMetrics());
    }
}
