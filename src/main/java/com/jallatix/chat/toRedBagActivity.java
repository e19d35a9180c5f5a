package com.jallatix.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.jallatix.utils.MyString;

/**
 * Sends the chat partner a red packet: the amount and a note go to the cashier, which answers with
 * the packet's trade id once it is paid. The chat screen gets the trade id back as "tid".
 * Extras: "payname" (the partner's name), "otherid" (the partner's user id).
 */
public class toRedBagActivity extends BaseActivity {

    private MoneyRequestForm form;
    private String otherId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        otherId = getIntent().getStringExtra("otherid");
        String payName = getIntent().getStringExtra("payname");
        form = new MoneyRequestForm(this, "发红包", "发给：" + (payName == null ? "" : payName), "恭喜发财，大吉大利", "塞钱进红包");
        setContentView(form.root);
        form.submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long fen = form.amountFen();
                if (fen < 0) {
                    return;
                }
                form.post(MyString.APP_SERVER_NEW_PAY + "shopRedEnvelope/create", otherId, fen, new MoneyRequestForm.Listener() {
                    @Override
                    public void onAccepted(JSONObject answer) {
                        JSONObject data = answer.getJSONObject("data");
                        Intent result = new Intent();
                        result.putExtra("tid", data != null ? data.getString("tid") : null);
                        setResult(RESULT_OK, result);
                        finish();
                    }
                });
            }
        });
    }
}
