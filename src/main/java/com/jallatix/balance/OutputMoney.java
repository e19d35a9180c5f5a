/*
 * Three pieces of state gate a transfer: balance, loaded once at start; aid, set from the
 * destination picker's result; and hasPayPassword, read once from the intent. confirm checks them
 * in a fixed order and only then opens the password dialog. The password comes back through
 * onActivityResult, the only caller of send, so the post is made only after the dialog returns a
 * password. Both launched screens report back through onActivityResult, told apart by REQUEST_WAY
 * or REQUEST_PASS and by fixed result codes.
 */
package com.jallatix.balance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Transfer out of the balance product (转出), opened from YiWuBao with "payPassword" (whether a pay
 * password is set). Shows what can be transferred (finAcc.balance of the overview, in fen), takes
 * an amount in yuan and where it goes (the account balance or a bound card, picked in
 * YiwubaoSelectPay), asks the pay password (PassDialogActivity) and posts the transfer; a reply
 * with resultFlag true closes the screen. Without a pay password it opens UserPassSet instead.
 */
public class OutputMoney extends BaseActivity {
    /**
     * Request codes that onActivityResult uses to tell the destination picker's result from the
     * password dialog's.
     */
    private static final int REQUEST_WAY = 300;
    private static final int REQUEST_PASS = 200;

    /**
     * Read once in onCreate; setting a password in UserPassSet does not change it while this
     * screen stays open.
     */
    private boolean hasPayPassword;
    /**
     * 0 until getBalance's reply arrives, and also when that reply lacks finAcc or fails to parse.
     */
    private long balance;
    /** Chosen card id; "" for the account balance, null while nothing is chosen. */
    private String aid;
    private TextView balanceText;
    private TextView wayText;
    private EditText amountEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.output_money_layout);
        hasPayPassword = getIntent().getBooleanExtra("payPassword", false);
        ((TextView) findViewById(R.id.top_nav1_title)).setText("转出");
        findViewById(R.id.top_nav1_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        balanceText = (TextView) findViewById(R.id.output_money_balance);
        amountEdit = (EditText) findViewById(R.id.output_money_amount);
        AmountUtils.setPricePoint(amountEdit);
        wayText = (TextView) findViewById(R.id.output_money_way);
        wayText.setText("请选择转出到");
        wayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OutputMoney.this, YiwubaoSelectPay.class);
                intent.putExtra("title", "转出到");
                startActivityForResult(intent, REQUEST_WAY);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        Button submit = (Button) findViewById(R.id.output_money_submit);
        submit.setText("确认转出");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        getBalance();
    }

    private void getBalance() {
        initXutils.Get(MyString.APP_SERVER_PATH + "login/yiwubao/list/index.htm?uuid=" + User.uuid, null,
                new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            // A null or missing finAcc gives 0 rather than an error, so the screen
                            // shows 0 and refuses every transfer.
                            balance = object.isNull("finAcc") ? 0 : object.getJSONObject("finAcc").getLong("balance");
                        } catch (Exception e) {
                            balance = 0;
                        }
                        balanceText.setText("可转出金额 " + AmountUtils.changeF2Y(balance) + "元");
                    }
                });
    }

    private void confirm() {
        // Converted to a long for the comparison with balance; send converts the field again with
        // changeY2F for the posted value.
        long amount = AmountUtils.changeY2FByLong(amountEdit.getText().toString());
        // The checks run in this order, so with an empty field and no destination the user first
        // sees the amount prompt.
        if (amount <= 0) {
            DefaultToast.shortToast(this, "请输入转出金额");
        } else if (amount > balance) {
            DefaultToast.shortToast(this, "转出金额不能大于可转出金额");
        } else if (aid == null) {
            DefaultToast.shortToast(this, "请选择转出到");
        } else if (!hasPayPassword) {
            DefaultToast.shortToast(this, "请先设置支付密码");
            startActivity(new Intent(this, UserPassSet.class));
        } else {
            startActivityForResult(new Intent(this, PassDialogActivity.class), REQUEST_PASS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 100099 carries the chosen card as a bankInfo extra; its cid becomes aid as a
        // string.
        if (requestCode == REQUEST_WAY && resultCode == 100099) {
            bankInfo card = (bankInfo) data.getSerializableExtra("bankInfo");
            aid = String.valueOf(card.getCid());
            wayText.setText(card.getBankType() + " " + card.getCardNo());
        } else if (requestCode == REQUEST_WAY && resultCode == 100899) {
            aid = "";
            wayText.setText("账户余额");
        } else if (requestCode == REQUEST_PASS && resultCode == 111111) {
            send(data.getStringExtra("payPassword"));
        }
    }

    private void send(String password) {
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        // Read from the field at posting time, not taken from the value confirm checked.
        map.put("amount", AmountUtils.changeY2F(amountEdit.getText().toString()));
        // An empty string for the account balance, otherwise the card id.
        map.put("aid", aid);
        map.put("payPassword", password);
        initXutils.Post(MyString.APP_SERVER_PATH + "login/yiwubao/list/out.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // optString turns a boolean true into "true", so resultFlag counts as success
                    // whether it arrives as a boolean or a string.
                    if ("true".equals(object.optString("resultFlag"))) {
                        DefaultToast.shortToast(OutputMoney.this, "转出成功");
                        finish();
                        return;
                    }
                    // Shows the server's info text, or a fixed failure message when info is
                    // absent.
                    DefaultToast.shortToast(OutputMoney.this, object.optString("info", "转出失败"));
                } catch (Exception e) {
                    DefaultToast.shortToast(OutputMoney.this, "转出失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network and callback failures get the same fixed failure message.
                DefaultToast.shortToast(OutputMoney.this, "转出失败");
            }
        });
    }
}
