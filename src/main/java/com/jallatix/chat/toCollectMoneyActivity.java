/*
 * Reads the partner's id and nick from the intent and builds a MoneyRequestForm worded for
 * collecting money. Tapping submit posts the amount in fen, with the partner's id, to the collect
 * endpoint. Once the form reports acceptance, the screen shows a toast and closes.
 */
package com.jallatix.chat;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;

import org.xutils.x;

/**
 * Asks the chat partner for a payment: the amount and a note go to the cashier, which sends the
 * partner the collection request. Extras: "otherNick", "otherId", "otherLogo".
 */
public class toCollectMoneyActivity extends BaseActivity {

    private MoneyRequestForm form;
    private String otherId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        otherId = getIntent().getStringExtra("otherId");
        String otherNick = getIntent().getStringExtra("otherNick");
        // A missing nick gives an empty name in the subtitle instead of the text "null".
        form = new MoneyRequestForm(this, "收款", "向 " + (otherNick == null ? "" : otherNick) + " 收款", "收款说明", "发起收款");
        setContentView(form.root);
        form.submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long fen = form.amountFen();
                // A negative result from amountFen stops the tap here, so nothing is posted.
                if (fen < 0) {
                    return;
                }
                // otherId is whatever the intent carried, possibly null, and is passed on
                // unchanged.
                form.post(MyString.APP_SERVER_NEW_PAY + "shopRedEnvelope/collect", otherId, fen, new MoneyRequestForm.Listener() {
                    @Override
                    public void onAccepted(JSONObject answer) {
                        DefaultToast.shortToast(x.app(), "收款请求已发送");
                        finish();
                    }
                });
            }
        });
    }
}
