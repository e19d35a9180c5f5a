/*
 * Shows a seller's balance and bound bank cards. onResume calls setData, guarded by is_load, which
 * fetches the balance endpoint for User.uuid and fills lists, isBindBank, defCode, cardOwner,
 * balance and payPassword. It then sends message 100 to the handler built in setHandler, which
 * renders the amount and the card count. When no card is bound, a second POST fetches the card
 * owner name before message 100 is sent. The button methods open other screens, and
 * onActivityResult reacts to result codes 10009 and 10010 from them.
 */
package com.jallatix.balance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SellerBalance extends BaseActivity {
    /**
     * Balance in hundredths of the shown yuan amount; the handler divides by 100 and withDrawCrsh
     * passes it on unchanged.
     */
    private long balance;
    /**
     * 存储银行卡信息
     */
    private List<bankInfo> lists = new ArrayList<>();
    /**
     * Shows how many cards are in lists, filled in by the handler.
     */
    private TextView bindsize;
    /**
     * 是否加载数据
     */
    boolean is_load = true;
    RelativeLayout toselectbank, notbind;
    TextView toselectbank_name, notbindtext;
    ImageView toselectbank_pic;
    private Handler handler;
    private TextView moeny_show;
    LinearLayout realcontent;
    LinearLayout balance_load_layout;
    LinearLayout balance_error_layout;
    /**
     * 默认银行卡的银行类型
     */
    String defCode;
    /**
     * Holds the account name of the last card parsed, or the cardOwner from addBankCard when no
     * card is bound. targetSelectBank passes it to setDefBank.
     */
    String cardOwner;
    /**
     * 是否绑定银行帐号
     */
    int isBindBank;
    /**
     * setUI hides realcontent until the first message 100 arrives; the data itself is first loaded
     * in onResume, not here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seller_balance_layout);
        setUI();
    }

    private void setData() {
        // Resets to the loading state, so a retry after an error panel starts clean.
        balance_load_layout.setVisibility(View.VISIBLE);
        balance_error_layout.setVisibility(View.GONE);
        initXutils.Get(MyString.APP_SERVER_PATH + "login/trade/balance.htm?uuid=" + User.uuid, null, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                /**
                 * 解析返回的数据并进行判断
                 */
                try {
                    JSONObject object = new JSONObject(result);
                    /**
                     * 判断用户是否绑定银行卡
                     */
                    if (object.getString("bankCardList").equals("null")) {
                        // A JSON null read through getString comes back as the text "null", so
                        // this branch handles a missing card list as well as the literal text.
                        isBindBank = 0;
                        lists.clear();
                    } else {
                        JSONArray bankinfoarr = object.getJSONArray("bankCardList");
                        int leng = bankinfoarr.length();
                        // Cleared on both branches, so cards from an earlier load never stay in
                        // the list.
                        lists.clear();
                        for (int i = 0; i < leng; i++) {
                            JSONObject bankobj = bankinfoarr.getJSONObject(i);
                            bankInfo info = new bankInfo();
                            info.setAccountName(bankobj.getString("accountName"));
                            info.setBankType(bankobj.getString("bankType"));
                            info.setCardNo(bankobj.getString("carddNo"));
                            info.setCid(bankobj.getLong("cid"));
                            info.setStatus(bankobj.getString("defaultno"));
                            // A card with defaultno "1" sets state 2 and defCode. If several cards
                            // are marked this way, the last one wins.
                            if (info.getDefaultno().equals("1")) {
                                isBindBank = 2;
                                defCode = info.getBankType();
                            }
                            cardOwner = info.getAccountName();
                            lists.add(info);
                        }
                        // Cards exist but none is default, so the state becomes 1. For example,
                        // two cards both marked "0" end the loop at 0 and then become 1.
                        if (lists.size() > 0 && isBindBank == 0) {
                            isBindBank = 1;
                        }
                    }
                    // A missing account object throws JSONException, which lands in the autoLogin
                    // branch below.
                    JSONObject jsoacc = object.getJSONObject("account");
                    /**
                     * 将返回的对象进行解析判断
                     */
                    balance = jsoacc.getLong("balance");
                    // 进行安全密码的判断
                    if (!jsoacc.isNull("accountPass")) {
                        // The text "null" is stripped, so a stored "null" counts as no password.
                        // When accountPass is JSON null, payPassword keeps its previous value.
                        String accPass = jsoacc.getString("accountPass").replace("null", "");
                        if (accPass.length() != 0 && !accPass.equals("null")) {
                            payPassword = true;
                        } else {
                            payPassword = false;
                        }
                    }
                    // With no bound card, the owner name is fetched first. Only a successful parse
                    // of that reply sends message 100, so otherwise the content stays hidden.
                    if (isBindBank == 0) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("uuid", User.uuid);
                        initXutils.Post(MyString.APP_SERVER_PATH + "login/trade/addBankCard.htm", params, new XutilsCallBack<String>() {
                            @Override
                            public void onSuccess(String result) {
                                try {
                                    JSONObject obj=new JSONObject(result);
                                    cardOwner=obj.getString("cardOwner");
                                    handler.sendEmptyMessage(100);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                super.onError(ex, isOnCallback);
                            }
                        });
                    } else {
                        // 刷新界面
                        handler.sendEmptyMessage(100);
                    }
                } catch (JSONException e) {
                    // A reply that does not parse as expected is handled by calling
                    // User.autoLogin; the loading panel is left as it is.
                    User.autoLogin(SellerBalance.this);
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Shows the error panel and re-arms is_load so the next onResume tries again.
                balance_load_layout.setVisibility(View.GONE);
                balance_error_layout.setVisibility(View.VISIBLE);
                is_load = true;
            }
        });
    }

    private void setUI() {
        moeny_show = (TextView) findViewById(R.id.moeny_show);
        TextView moeny_yue = (TextView) findViewById(R.id.moeny_yue);
        moeny_yue.setText("余额(元)");
        realcontent = (LinearLayout) findViewById(R.id.realcontent);
        realcontent.setVisibility(View.GONE);
        balance_load_layout = (LinearLayout) findViewById(R.id.balance_load_layout);
        balance_error_layout = (LinearLayout) findViewById(R.id.balance_error_layout);
        bindsize = (TextView) findViewById(R.id.bindsize);
    }

    @Override
    public void setHandler() {
        // A no-argument Handler binds to the looper of the thread that runs setHandler, so the
        // network callbacks' messages are handled there.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 100) {
                    balance_load_layout.setVisibility(View.GONE);
                    // Converts hundredths to yuan with two decimals, for example 12345 becomes
                    // "123.45".
                    moeny_show.setText(String.format("%.2f", Float.valueOf(balance / 100.0f)));
                    // Shrinks the text as it gets longer: "123.45" (6 characters) gives 90,
                    // "1234.56" (7) gives 80, 8 to 10 characters give 60, and "12345678.90" (11)
                    // gives 40.
                    int leng = moeny_show.getText().toString().length();
                    if (leng > 10) {
                        moeny_show.setTextSize(40f);
                    } else if (leng > 7) {
                        moeny_show.setTextSize(60f);
                    } else if (leng > 6) {
                        moeny_show.setTextSize(80f);
                    } else {
                        moeny_show.setTextSize(90f);
                    }
                    // With no cards this shows "0张".
                    bindsize.setText(String.valueOf(lists.size() + "张"));
                    realcontent.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Most returns to this screen do not reload; only is_load being true, set by onError or
        // financing, triggers setData.
        if (is_load) {
            is_load = false;
            setData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 跳转到银行卡列表
     *
     * @param v
     */
    public void targetSelectBank(View v) {
        // onActivityResult checks only the result code, so request code 100 here and 10011 in
        // withDrawCrsh are handled alike.
        Intent intent = new Intent(this, setDefBank.class);
        intent.putExtra("cardOwner", cardOwner);
        intent.putExtra("from", true);
        startActivityForResult(intent, 100);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10009 carries the chosen bankInfo and only updates defCode without redrawing; 10010
        // reloads everything through setData.
        if (resultCode == 10009) {
            bankInfo info = (bankInfo) data.getSerializableExtra("bankInfo");
            defCode = info.getBankType();
        } else if (resultCode == 10010) {
            setData();
        }
    }

    /**
     * 卖家充值接口
     *
     * @param v
     */
    public void chongzhi(View v) {
        startActivity(new Intent(this, addBank.class));
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 交易记录
     *
     * @param v
     */
    public void MoneyRecord(View v) {
        startActivity(new Intent(this, cashRecord.class));
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 卖家提现功能
     *
     * @param v
     */
    public void withDrawCrsh(View v) {
        Intent intent = new Intent(this, withDrawCash.class);
        // lists is an ArrayList, which is why it can be cast to Serializable for the extra.
        intent.putExtra("bindlist", (Serializable) lists);
        intent.putExtra("balance", balance);
        startActivityForResult(intent, 10011);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 理财
     *
     * @param v
     */
    public void financing(View v) {
        Intent intent = new Intent(this, YiWuBao.class);
        // Setting is_load makes onResume reload the balance when the user comes back.
        is_load = true;
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 交易密码界面跳转
     *
     * @param v
     */
    public void setSafePass(View v) {
        // payPassword is set from accountPass in setData; before that it has whatever value it
        // started with.
        if (payPassword) {
            Intent intent = new Intent(this, UserSafeBalance.class);
            // On this branch returning skips the reload; the other branch leaves is_load
            // untouched.
            is_load = false;
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            startActivity(new Intent(this, UserPassSet.class));
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }
}
