/*
 * Shows the user's wallet (balance, frozen and unsettled funds, deposit and the number of bound
 * settlement cards) and sends taps to the payment, recharge, withdrawal and card screens. On
 * creation, setData fetches account info and, only if that succeeds, chains getDeposit to fill the
 * amount views. Separately, getNewBankData caches card settlement info in cardInfoBean, which the
 * transfer-in and withdraw handlers read. The server sends every amount in fen, and the views show
 * it in yuan. A local broadcast receiver and the static is_load flag decide when data is fetched
 * again, and user type "1" gets extra seller views and an older bank-card list.
 */
package com.jallatix.balance;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.jallatix.CrashWebActivity;
import com.jallatix.activity.BusinessActivity;
import com.jallatix.balance.fapiao.FaPiaoActivity;
import com.jallatix.balance.models.BaozhengjinBean;
import com.jallatix.balance.pay.YeWuPayActivity;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.czcb.CashDeskActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.js.AndroidWebHuaBaoActivity;
import com.jallatix.newAmount.NewBankAddActivity;
import com.jallatix.newAmount.NewBankChoiceActivity;
import com.jallatix.newAmount.NewBankMangeActivity;
import com.jallatix.newAmount.NewBankWithDrawActivity;
import com.jallatix.newAmount.NewCardInfoBean;
import com.jallatix.renzheng.RenZhengNeedIDActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.toast.ToastUtils;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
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
import org.xutils.x;

public class BuyerBalance extends BaseActivity {

    RelativeLayout financing;// 投资理财
    TextView financing_des;// 理财描述
    private TextView with_to_charge_tv;// 充值
    private TextView with_to_cash_tv;// 提现
    private LinearLayout with_to_pay_layout;
    private LinearLayout with_to_cash_layout;
    private LinearLayout with_to_charge_layout;
    private TextView qianbao_info;
    private TextView moeny_show;
    public static int BUYER_FLAG;
    /**
     * Read from the balance response's userLessee key when that key is present, and set to true
     * when the face-verify broadcast arrives.
     */
    private boolean userLessee;
    /**
     * Holds only the accounts whose status is "1". It is cleared and refilled on each successful
     * setData and handed to the investment screen as a serializable extra.
     */
    private List<bankInfo> lists = new ArrayList<bankInfo>();// 绑定银行卡
    /**
     * Filled only for user type "1" by getSellerBankCard. Any entry makes the notice about the old
     * withdrawal card visible.
     */
    private List<bankInfo> sellrlist = new ArrayList<bankInfo>();// 用户银行卡
    /**
     * 0 when the response has no account list, 1 when the list has entries but none is bound, and
     * 2 once any entry has status "1". An empty but non-null list leaves the previous value.
     */
    int isBindBank;
    private LinearLayout user_type_1;
    private long deposit = 0;// 保证金，单位为分
    private long ableDeposit = 0;//可用保证金，单位为分
    private long creditDeposit = 0;//信用保证金，单位为分
    private long frozenDeposit = 0;//冻结保证金，单位为分
    private RelativeLayout baozhengjin_layout;
    private TextView baozhengjin_tv;// 保证金
    /**
     * In fen, like the deposit fields: 12345 is shown as 123.45.
     */
    private long balance;// 用户资金余额
    private TextView tv_dongjie, tv_weijiesuan;
    /**
     * Both this and unSettleFee are in fen. The unsettled figure on screen also adds the VIP-order
     * unsettled amount, which is kept only in a local variable.
     */
    private long freezeAmount;//冻结资金
    private long unSettleFee;//待结算资金
    /**
     * Bank type of the last bound account seen in setData, or of the card returned with result
     * code 100099.
     */
    String defCode;
    String cardId;
    String cardOwner;
    /**
     * Static, so it is shared by every instance of this activity. getDeposit sets it after a full
     * load, and onResume reloads only when it is set and then clears it. The record screens and
     * the password screen clear it before opening, so returning from them does not reload.
     */
    static boolean is_load;
    private TextView bindsize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buyer_balance_layout);
        // Views must be bound first, because the user-type branches below and the network
        // callbacks touch them.
        setUI();
        // User type "1" hides the pay and charge rows, shows the seller block and loads the older
        // seller card list. Every other type shows the charge row relabelled as a record entry
        // that opens MoneyRecord.
        if (User.userType.equals("1")) {
            with_to_pay_layout.setVisibility(View.GONE);// 付款按钮栏隐藏
            with_to_charge_layout.setVisibility(View.GONE);
            getSellerBankCard();
            with_to_charge_tv.setText("充 值");
            with_to_cash_layout.setVisibility(View.VISIBLE);
            user_type_1.setVisibility(View.VISIBLE);
        } else {
            with_to_charge_tv.setText("记 录");
            with_to_charge_layout.setVisibility(View.VISIBLE);
            with_to_cash_layout.setVisibility(View.VISIBLE);
            with_to_pay_layout.setVisibility(View.GONE);
        }
        // Starts the setData → getDeposit chain that fills the balance views.
        setData();
        // Cleared so the onResume that follows onCreate does not start a second load. getDeposit
        // sets it again when its data arrives.
        is_load = false;
        orderBroadcast = new DetailBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("yiwugo_pay_success");
        filter.addAction("yiwugo_face_verify");
        filter.addAction("new_bank_add_success");
        // Registered with the LocalBroadcastManager of the application context, so only in-process
        // local broadcasts reach it. onDestroy unregisters the same instance.
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(orderBroadcast, filter);
        // Launchers are registered here, before the activity is started, which AndroidX requires
        // for registerForActivityResult.
        bankManageData();
        getNewBankData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(orderBroadcast);
    }

    /**
     * realcontent stays hidden until setData parses a response, and the loading view covers the
     * screen meanwhile.
     */
    LinearLayout realcontent, balance_load_layout, balance_error_layout;

    /**
     * Loads the bound accounts, owner name, certificate number, lessee flag and pay-password flag.
     * On success it calls getDeposit, so amounts appear only after both requests succeed.
     */
    private void setData() {
        String url = MyString.APP_SERVER_PATH + "login/accInfo/balance.htm";
        balance_load_layout.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        initXutils.Get(url, map, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                // A response containing the session marker means the login has expired. The login
                // screen opens and the loading view stays up.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent t = new Intent(x.app(), LoginActivity.class);
                    startActivity(t);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                    return;
                }
                try {

                    JSONObject jsonObj = new JSONObject(result);
                    // Treats both a JSON null and the literal string "null" as having no account
                    // list.
                    if (!jsonObj.isNull("accInfoList")&& !jsonObj.getString("accInfoList").equals("null")) {
                        JSONArray bankListArray = jsonObj.getJSONArray("accInfoList");
                        int bankSize = bankListArray.length();
                        if (bankSize > 0) {
                            isBindBank = 1;// 用户有普通银行卡
                        }
                        lists.clear();
                        for (int i = 0; i < bankSize; i++) {
                            JSONObject jsonObject = bankListArray
                                    .getJSONObject(i);
                            bankInfo bi = new bankInfo();
                            bi.setAccountName(jsonObject.getString("accountName"));
                            bi.setBankType(jsonObject.getString("bankType"));
                            bi.setCardNo(jsonObject.getString("accountNo"));
                            bi.setCid(jsonObject.getLong("aid"));
                            bi.setCardType(jsonObject.getLong("cardType"));
                            bi.setMobileId(jsonObject.getString("mobileId"));
                            bi.setStatus(jsonObject.getString("status"));
                            // Only status "1" accounts are kept in lists. Each one overwrites
                            // defCode, so the last bound account wins.
                            if (jsonObject.getString("status").equals("1")) {//绑定为1
                                defCode = bi.getBankType();
                                lists.add(bi);
                                isBindBank = 2;//绑定
                            }
                        }

                    } else {
                        isBindBank = 0;
                    }
                    // The "account" object is required. If it is missing, this throws into the
                    // catch below, which shows the data-error toast and leaves the loading view
                    // showing.
                    jsonObj.getJSONObject("account");
                    if (!jsonObj.isNull("realName")) {
                        cardOwner = jsonObj.getString("realName");
                    }
                    if (!jsonObj.isNull("userLessee")) {
                        userLessee = jsonObj.getBoolean("userLessee");
                    }
                    if (!jsonObj.isNull("certificateno")) {
                        cardId = jsonObj.getString("certificateno");
                    }

                    // A missing key means no pay password is set, which makes setSafePass open the
                    // setup screen.
                    if (!jsonObj.isNull("payPassword")) {
                        payPassword = jsonObj.getBoolean("payPassword");
                    } else {
                        payPassword = false;
                    }

                    balance_load_layout.setVisibility(View.GONE);
                    realcontent.setVisibility(View.VISIBLE);

                    // Chained here so that deposit and balance are requested only after the
                    // account info has parsed without error.
                    getDeposit();

                } catch (Exception e) {
                    // Any parse failure, including a missing required key, ends here with
                    // realcontent still hidden.
                    DefaultToast.longToast(BuyerBalance.this, "数据错误！");
                    e.printStackTrace();
                }
            }//end on success

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure shows a server-error toast and does not hide the loading view.
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }

    // 获取保证金(如果获取失败，默认为0)
    private void getDeposit() {
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);

        initXutils.Get("https://cashier.mall.example/funds/all", map, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {

                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToast(x.app(), "请先登录");
                        Intent t = new Intent(x.app(), LoginActivity.class);
                        startActivity(t);
                        overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);
                        return;
                    }

                    // Parsed with fastjson. Only code 0 updates the fields, so any other code, or
                    // a null parse result, keeps the previous values.
                    BaozhengjinBean baozhengjinBean = JSON.parseObject(result, BaozhengjinBean.class);
                    if (baozhengjinBean != null && baozhengjinBean.getCode() == 0) {
                        balance = baozhengjinBean.getData().getBalance();
                        deposit = baozhengjinBean.getData().getDeposit();
                        ableDeposit = baozhengjinBean.getData().getAbleDeposit();
                        creditDeposit = baozhengjinBean.getData().getCreditDeposit();
                        freezeAmount = baozhengjinBean.getData().getFreezeBalance();
                        frozenDeposit = baozhengjinBean.getData().getFrozenDeposit();
                        unSettleFee = baozhengjinBean.getData().getUnSettled();
                        long unSettledOfVipOrder = baozhengjinBean.getData().getUnSettledOfVipOrder();

                        // Converts fen to yuan with two decimals: 123456 becomes "1234.56".
                        moeny_show.setText(String.format("%.2f", Double.valueOf(balance) / 100));

                        // Shrinks the font as the text grows. "999.99" (6 chars) gets 90,
                        // "1234.56" (7) gets 80, "12345.67" (8) gets 55, and anything over 10
                        // chars gets 50.
                        int length = moeny_show.getText().toString().length();
                        if (length > 10) {
                            moeny_show.setTextSize(50);
                        } else if (length > 7) {
                            moeny_show.setTextSize(55);
                        } else if (length > 6) {
                            moeny_show.setTextSize(80);
                        } else {
                            moeny_show.setTextSize(90);
                        }

                        baozhengjin_tv.setText(AmountUtils.changeF2Y(deposit) + "元");
                        tv_dongjie.setText("冻结资金：" + AmountUtils.changeF2Y(freezeAmount) + "元");
                        // The unsettled figure is the sum of the ordinary and VIP-order unsettled
                        // fen.
                        tv_weijiesuan.setText(AmountUtils.changeF2Y(unSettleFee + unSettledOfVipOrder) + "元");
                        // Marks the data as loaded so that the next onResume refreshes it.
                        is_load = true;

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }//end on success

            // On failure every amount and is_load keep their previous values.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });
    }

    // 2.初始化界面
    private void setUI() {
        financing = (RelativeLayout) findViewById(R.id.financing);
        baozhengjin_layout = (RelativeLayout) findViewById(R.id.baozhengjin_layout);
        baozhengjin_tv = (TextView) findViewById(R.id.baozhengjin_tv);
        // Non-seller users get INVISIBLE rather than GONE, so the deposit row keeps its space in
        // the layout.
        if (User.userType.equals("1")) {
            baozhengjin_layout.setVisibility(View.VISIBLE);
        } else {
            baozhengjin_layout.setVisibility(View.INVISIBLE);
        }

        financing_des = (TextView) findViewById(R.id.financing_des);
        with_to_charge_tv = (TextView) findViewById(R.id.with_to_charge_tv);
        with_to_cash_tv = (TextView) findViewById(R.id.with_to_cash_tv);
        with_to_pay_layout = (LinearLayout) findViewById(R.id.with_to_pay_layout);
        with_to_cash_layout = (LinearLayout) findViewById(R.id.with_to_cash_layout);
        with_to_charge_layout = (LinearLayout) findViewById(R.id.with_to_charge_layout);
        user_type_1 = (LinearLayout) findViewById(R.id.user_type_1);

        with_to_charge_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes null because MoneyRecord does not read its view argument.
                MoneyRecord(null);
            }
        });

        qianbao_info = (TextView) findViewById(R.id.qianbao_info);
        moeny_show = (TextView) findViewById(R.id.moeny_show);
        TextView moeny_yue = (TextView) findViewById(R.id.moeny_yue);
        moeny_yue.setText("余额(元)");

        realcontent = (LinearLayout) findViewById(R.id.realcontent);
        realcontent.setVisibility(View.GONE);

        balance_load_layout = (LinearLayout) findViewById(R.id.loading_view);
        balance_error_layout = (LinearLayout) findViewById(R.id.balance_error_layout);
        bindsize = (TextView) findViewById(R.id.bindsize);
        tv_dongjie = (TextView) findViewById(R.id.tv_dongjie);
        tv_weijiesuan = (TextView) findViewById(R.id.tv_weijiesuan);

        //待结算弹窗弹窗
        LinearLayout daijiesuan_ll = (LinearLayout) findViewById(R.id.daijiesuan_ll);
        // Tapping the unsettled row only shows a toast explaining how unsettled funds are settled.
        daijiesuan_ll.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                ToastUtils.showLong("待结算资金包含付款后未结算的订单金额，订单确认收货5天后自动结算到账户余额。");
            }
        });


        financing_des.setText("投资理财");
        financing.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The investment entry requires a safety phone; without one, only a toast appears.
                if (!User.mobileStatus) {
                    DefaultToast.shortToast(x.app(), "请联系客服设置安全手机");
                    return;
                }
                Intent intent = new Intent(BuyerBalance.this, IndexYongJin.class);
                // Passes only the bound accounts collected by setData. The list is empty if
                // setData has not completed.
                intent.putExtra("bindlist", (Serializable) lists);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only after a full load, and only if no screen opened from here cleared the flag.
        // Clearing the flag first keeps repeated resumes from stacking requests before getDeposit
        // sets it again.
        if (is_load) {
            is_load = false;
            setData();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100099 carries a chosen bankInfo whose bank type becomes defCode. Codes
        // 10010 and 20010 both reload the account data.
        if (resultCode == 100099) {
            bankInfo bank = (bankInfo) data.getSerializableExtra("bankInfo");
            defCode = bank.getBankType();
        } else if (resultCode == 10010) {
            setData();
        } else if (resultCode == 20010) {
            setData();
        }

    }

    /**
     * Opens the add-bank screen with the owner name and certificate number from setData. Both are
     * null until setData has parsed them.
     */
    public void chongzhi(View w) {
        Intent intent = new Intent(this, BuyerAddBank.class);
        intent.putExtra("cardOwner", cardOwner);
        intent.putExtra("cardId", cardId);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);

    }

    public void withToPay(View w) {
        getAuth();
    }

    /**
     * Asks the server whether this user's card is signed. Code 200 opens the cash desk; any other
     * code, an unparsable or code-less body, or a network error opens MyCodePayActivity.
     */
    private void getAuth() {
        balance_load_layout.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", User.userId);
        initXutils.Get("https://account.mall.example/wireless/czcbapp/checkczcard.html", map, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                balance_load_layout.setVisibility(View.GONE);
                boolean isSign = false;
                // A body without a "code" field skips parsing and counts as not signed.
                if (result != null && result.contains("code")) {
                    try {
                        JSONObject retC = new JSONObject(result);
                        int int1 = retC.getInt("code");
                        if (int1 == 200) {
                            isSign = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (isSign) {
                    Intent i = new Intent(BuyerBalance.this,
                            CashDeskActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                } else {
                    Intent i = new Intent(BuyerBalance.this, MyCodePayActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                balance_load_layout.setVisibility(View.GONE);
                Intent i = new Intent(BuyerBalance.this, MyCodePayActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });
    }

    public void MoneyRecord(View w) {
        Intent t = new Intent(this, CrashWebActivity.class);
        startActivity(t);
        overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);

    }

    /**
     * Clears is_load before leaving, so returning from the cash record list does not reload the
     * balance.
     */
    public void CashRecord(View w) {
        Intent intent = new Intent(this, BuyercashRecord.class);
        is_load = false;
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);

    }

    /**
     * Shows a dialog with only a positive button, which opens the real-person verification screen.
     */
    private void gotoRenzheng() {
        new AlertDialog.Builder(this)
                .setMessage(
                        "请先完成实人认证，也可联系您的专属客服或致电本平台客服热线400-000-0000！")
                .setPositiveButton("去认证",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Intent t = new Intent(x.app(),
                                        RenZhengNeedIDActivity.class);
                                startActivity(t);
                                overridePendingTransition(R.anim.push_left_in,
                                        R.anim.push_left_out);
                            }
                        }).show();
    }

    /**
     * Opens the web activity with a fixed title and start page passed as extras.
     */
    public void xinyongdaikuan(View w) {
        Intent intent = new Intent(this, AndroidWebHuaBaoActivity.class);
        intent.putExtra("title", "花豹");
        intent.putExtra("targetid",
                "http://plutus.zhongan.com/front/nxs/za/index.html?channel=104#PageIndex");
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);

    }

    /**
     * Passes the four deposit figures in fen as last set by getDeposit; each is 0 until getDeposit
     * succeeds.
     */
    public void wxlicai(View w) {
        Intent intent = new Intent(BuyerBalance.this, BaozhengJinActivity.class);
        intent.putExtra("deposit", deposit);
        intent.putExtra("able_deposit", ableDeposit);
        intent.putExtra("credit_deposit", creditDeposit);
        intent.putExtra("frozen_deposit", frozenDeposit);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);

    }


    /**
     * Recharge only shows a notice and opens no screen.
     */
    public void ReCharge(View w) {

        DefaultToast.longToast(BuyerBalance.this, "此功能正在改造升级，敬请期待");

    }

    /**
     * Clears is_load, as CashRecord does.
     */
    public void ReChargeRecord(View w) {

        Intent t = new Intent(BuyerBalance.this, UserChargeRecord.class);
        is_load = false;
        startActivity(t);
        overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }

    /**
     * Both branches require a safety phone. payPassword from setData then chooses between managing
     * the existing password and setting a new one, and only the first branch clears is_load.
     */
    public void setSafePass(View w) {

        if (!User.mobileStatus) {
            DefaultToast.shortToast(x.app(), "请联系客服设置安全手机");
            return;
        }

        if (payPassword) {
            Intent t = new Intent(this, UserSafeBalance.class);
            is_load = false;
            startActivity(t);
            overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
        } else {
            // 设置支付密码
            Intent t = new Intent(this, UserPassSet.class);
            t.putExtra("isShop", true);
            startActivity(t);
            overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
        }

    }

    /**
     * Loads the older trade bank-card list for seller users into sellrlist, using XUtilsHttp
     * instead of the initXutils helper used by the other requests.
     */
    private void getSellerBankCard() {
        Map map = new HashMap();
        map.put("uuid", User.uuid);
        String url = MyString.APP_SERVER_PATH + "login/trade/balance.htm";
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent t = new Intent(x.app(), LoginActivity.class);
                    startActivity(t);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);
                    // getString throws when the key is absent, and the catch below swallows that,
                    // leaving sellrlist unchanged. The literal "null" also skips the loop.
                    if (!json.getString("bankCardList").equals("null")) {
                        JSONArray list = json.getJSONArray("bankCardList");
                        int size = list.length();
                        sellrlist.clear();
                        for (int i = 0; i < size; i++) {
                            JSONObject jo = list.getJSONObject(i);
                            bankInfo info = new bankInfo();
                            info.setAccountName(jo.getString("accountName"));
                            info.setBankType(jo.getString("bankType"));
                            info.setCardNo(jo.getString("cardNo"));
                            info.setCid(jo.getLong("cid"));
                            info.setDefaultno(jo.getString("defaultno"));
                            sellrlist.add(info);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (sellrlist == null) {
                    sellrlist = new ArrayList<bankInfo>();
                }
                // Any card shows a notice that the original withdrawal card has moved into the
                // withdrawal feature.
                if (sellrlist.size() > 0) {
                    qianbao_info.setVisibility(View.VISIBLE);
                    qianbao_info.setText("原提现银行卡已转入提现功能中");
                }
            }
        });

    }

    public void yewupay(View view) {
        startActivity(new Intent(this, YeWuPayActivity.class));
    }

    public void dainzifapiao(View view) {
        startActivity(new Intent(this, FaPiaoActivity.class));
    }

    /**
     * Created and registered in onCreate, unregistered in onDestroy.
     */
    DetailBroadcast orderBroadcast;

    /**
     * An inner class, so it refreshes this activity's data directly. Each action is checked on its
     * own, and every one except new_bank_add_success reloads the account data.
     */
    public class DetailBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if ("yiwugo_pay_success".equals(intent.getAction())) {
                //付款成功刷新余额
                setData();
            }
            // Face verification marks the user as a lessee before the reload. setData overwrites
            // userLessee if the response carries that key.
            if ("yiwugo_face_verify".equals(intent.getAction())) {
                userLessee = true;
                setData();
            }

            // A newly added card refreshes only the card cache and count, not the balance.
            if ("new_bank_add_success".equals(intent.getAction())) {
                getNewBankData();
            }

        }
    }


    /**************************封装银行卡新接口处理*********************************************************************************************************************************/
    //本地缓存银行卡数据
    NewCardInfoBean cardInfoBean;


    //转入
    public void targetSelectBank(View w) {
        // Null means getNewBankData has not yet stored a parsed response, so the action is refused
        // with a try-later toast.
        if (cardInfoBean != null) {
            // A non-zero code shows the server's message as it is.
            if (cardInfoBean.getCode() != 0) {
                new AlertDialog.Builder(this).setMessage(cardInfoBean.getMessage()).setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
                return;
            }
            // Without a business license, the user is offered the upload screen. Returning from it
            // refreshes the card cache through targetBizLicenseResult.
            if (cardInfoBean.getData().isHasBizLicense()) {
                if (cardInfoBean.getData().isCorporate()) {
                    // A corporate account whose settlement type is not 1 and that has no bound
                    // card goes straight to adding a card with settlement type 2. Every other case
                    // opens card management, which is told whether any card is bound.
                    if (cardInfoBean.getData().getSettlementType() != 1 && cardInfoBean.getData().getBindCards().isEmpty()) {
                        //添加银行卡
                        Intent intent = new Intent(x.app(), NewBankAddActivity.class);
                        intent.putExtra("settlementType", 2);
                        // Started without a launcher, unlike the other card screens, so returning
                        // from it does not run the callback that calls getNewBankData.
                        startActivity(intent);
                    } else {
                        //银行卡管理
                        Intent intent = new Intent(x.app(), NewBankMangeActivity.class);
                        intent.putExtra("haveBind", !cardInfoBean.getData().getBindCards().isEmpty());
                        taegetBankResult.launch(intent);
                    }
                } else {
                    //银行卡管理
                    Intent intent = new Intent(x.app(), NewBankMangeActivity.class);
                    intent.putExtra("haveBind", !cardInfoBean.getData().getBindCards().isEmpty());
                    taegetBankResult.launch(intent);
                }
            } else {
                new AlertDialog.Builder(this).setMessage("请先上传营业执照后再添加银行卡").setPositiveButton("去上传", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(x.app(), BusinessActivity.class);
                        targetBizLicenseResult.launch(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
            }
        } else {
            DefaultToast.shortToast(x.app(), "暂不可用，请稍后再试");
        }
    }

    //转出处理
    public void withDrawCrsh(View w) {
        if (cardInfoBean != null) {
            if (cardInfoBean.getCode() != 0) {
                new AlertDialog.Builder(this).setMessage(cardInfoBean.getMessage()).setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
                return;
            }

            // Withdrawal also requires a business license. With one, a negative deposit blocks the
            // flow and offers the deposit top-up dialog instead.
            if (cardInfoBean.getData().isHasBizLicense()) {
                //有营业执照
                if (deposit < 0) {
                    //保证金小于0
                    createDialogDeposit();
                } else {
                    //保证金大于等于0
                    if (cardInfoBean.getData().getBindCards().size() == 0) {
                        // With no bound card, a corporate account with settlement type 0 first
                        // picks the card type, and one with any other type adds a card of that
                        // type. A private account adds a card with type 1. All of these go through
                        // taegetBankResult, so returning refreshes the card cache.
                        if (cardInfoBean.getData().isCorporate()) {
                            if (cardInfoBean.getData().getSettlementType() == 0) {
                                //选择银行卡类型
                                Intent intent = new Intent(x.app(), NewBankChoiceActivity.class);
                                intent.putExtra("corporate", cardInfoBean.getData().isCorporate());
                                taegetBankResult.launch(intent);
                            } else {
                                //添加对公卡
                                Intent intent = new Intent(x.app(), NewBankAddActivity.class);
                                intent.putExtra("settlementType", cardInfoBean.getData().getSettlementType());
                                taegetBankResult.launch(intent);
                            }
                        } else {
                            //添加对私卡
                            Intent intent = new Intent(x.app(), NewBankAddActivity.class);
                            intent.putExtra("settlementType", 1);
                            taegetBankResult.launch(intent);
                        }
                    } else {
                        //提现页面
                        Intent intent = new Intent(x.app(), NewBankWithDrawActivity.class);
                        // With at least one bound card, the withdraw screen opens and is told
                        // whether the account is corporate.
                        intent.putExtra("corporate", cardInfoBean.getData().isCorporate());
                        taegetBankResult.launch(intent);
                    }
                }
            } else {
                new AlertDialog.Builder(this).setMessage("请先上传营业执照后再提现").setPositiveButton("去上传", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(x.app(), BusinessActivity.class);
                        targetBizLicenseResult.launch(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
            }
        } else {
            DefaultToast.shortToast(x.app(), "暂不可用，请稍后再试");
        }
    }


    /**
     * Builds a centred dialog from the deposit-warning layout, closed by a tap outside or by the
     * cancel button. Confirming opens the deposit top-up screen with the current deposit in fen.
     */
    public void createDialogDeposit() {
        final Dialog dialog_refund = new Dialog(this, R.style.dialog);
        View inflate1 = inflate.inflate(R.layout.alterdialog_deposit_warn_layout, null);
        dialog_refund.setContentView(inflate1);
        dialog_refund.setCanceledOnTouchOutside(true);
        // getWindow can return null, in which case sizing is skipped and the dialog keeps its
        // default size.
        if (dialog_refund.getWindow() != null) {
            WindowManager.LayoutParams attributes = dialog_refund.getWindow().getAttributes();
            // The dialog is three quarters of the screen width, for example 1080 px gives 810 px.
            attributes.width = ScreenUtils.getScreenWidth(this) * 3 / 4;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog_refund.getWindow().setAttributes(attributes);
            dialog_refund.getWindow().setGravity(Gravity.CENTER);
        }
        //匹配ui
        Button alter_dialog_deposit_cancel = (Button) inflate1.findViewById(R.id.alter_dialog_deposit_cancel);
        Button alter_dialog_deposit_sure = (Button) inflate1.findViewById(R.id.alter_dialog_deposit_sure);
        alter_dialog_deposit_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_refund.dismiss();
            }
        });

        alter_dialog_deposit_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_refund.dismiss();
                Intent intent = new Intent(BuyerBalance.this, BaozhengJinRechargeActivity.class);
                intent.putExtra("deposit", deposit);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        dialog_refund.show();
    }


    //结果回调处理
    private ActivityResultLauncher<Intent> taegetBankResult;
    private ActivityResultLauncher<Intent> targetBizLicenseResult;
    /**
     * Both callbacks ignore the result code and the returned data and just refetch the card info,
     * so cancelling a card screen still refreshes it.
     */
    private void bankManageData() {
        taegetBankResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                getNewBankData();
            }
        });

        targetBizLicenseResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                getNewBankData();
            }
        });
    }

    /**
     * Replaces cardInfoBean with whatever the response parses to, even when the code is non-zero,
     * so the transfer handlers can show that code's message. Only code 0 updates the card count.
     */
    private void getNewBankData() {
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        initXutils.Get("https://cashier.mall.example/settlement/card/info", map, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                cardInfoBean = JSON.parseObject(result, NewCardInfoBean.class);
                if (cardInfoBean != null && cardInfoBean.getCode() == 0) {
                    // Shows the bound-card count: three cards become "3张".
                    bindsize.setText(String.format("%s张", cardInfoBean.getData().getBindCards().size()));
                }

            }

            // On failure the previous cardInfoBean is kept, so it stays null until a response has
            // parsed.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });
    }
}
