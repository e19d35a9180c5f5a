/*
 * Displays yield and earnings figures and a transaction log, all from one GET in getData keyed by
 * User.uuid. The response sets the rate and its unit, cumulative and monthly earnings and the
 * balance, with money amounts divided by 100 for display. It also refills list and NowMonthCount
 * from logList. getData runs on create, on the first onResume after a transfer screen was opened
 * (via the static is_load), and after BuyerAddBank returns. JiaoyiDetail hands the loaded log to
 * the detail screen.
 */
package com.jallatix.balance;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallatix.shopapp.R;
import com.jallatix.utils.DateUtil;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YiWuBao extends BaseActivity {
    TextView // 近30日年化收益率 赚的钱 金额
            financing_All, // 累计赚  元
            financing_zhuanchu, // 转出
            financing_Rate, // 收益率
            financing_Rate_wan; // /万份、日
    LinearLayout financingIn; // 转入的
    LinearLayout financingOut; //转出的
    /**
     * Set on each load from whether the response body contains the text "lesseeNull". While it is
     * true, both transfer entries open the verification dialog instead.
     */
    boolean lesseeNull = false;
    LinearLayout balance_load_layout, balance_error_layout;// 网络是否正常
    String yield, incomeunit, financing_All_s, financing_moeny_all_s,
            financing_moeny_show_s; // 收益率  /万份、日    累计赚元   钱数  赚的元
    /**
     * Holds the log entries from the last response that contained logList. The list is cleared
     * only when a new logList arrives, so a response without one leaves the previous entries in
     * place.
     */
    private List<logList> list = new ArrayList<>();
    /**
     * Counts the entries in list whose tradeTime prefix matches DateUtil.getCurYMStr(); it is
     * reset together with list.
     */
    int NowMonthCount = 0;
    TextView financing_moeny_show, financing_moeny_all; // 钱的金额  元 现有的
    private RelativeLayout autopay;// 自动投标
    /**
     * Divider that is shown together with the autopay row.
     */
    private View autopay_licai_line;
    /**
     * Static, so it survives across instances of this activity. Transfer clicks set it; onResume
     * clears it and reloads once.
     */
    static boolean is_load;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.financing_layout);
        setUI();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag before reloading stops later resumes, such as returning from the
        // background, from fetching again.
        if (is_load) {
            is_load = false;
            getData();
        }

    }

    private void setUI() {
        financing_moeny_show = (TextView) findViewById(R.id.financing_moeny_show); // 可赚取的 钱
        // autopay
        autopay = (RelativeLayout) findViewById(R.id.autopay_licai);
        autopay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(YiWuBao.this,
                        AutoPayLicaiYiHaoActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });
        autopay_licai_line = findViewById(R.id.autopay_licai_line);
        // Only userType "1" reveals the autopay row and its divider; other types keep the
        // visibility set in the layout.
        if ("1".equals(User.userType)) {
            autopay_licai_line.setVisibility(View.VISIBLE);
            autopay.setVisibility(View.VISIBLE);
        }
        // autopay end
        balance_error_layout = (LinearLayout) findViewById(R.id.balance_error_layout); // 模块  错误页面
        balance_load_layout = (LinearLayout) findViewById(R.id.balance_load_layout); // 模块  加载页面
        // The load layout covers the screen until getData's callback hides it, on success and on
        // failure alike.
        balance_load_layout.setVisibility(View.VISIBLE); // 显示加载页面
        financing_Rate = (TextView) findViewById(R.id.financing_Rate); // 收益
        financing_Rate_wan = (TextView) findViewById(R.id.financing_Rate_wan); // /万份、日
        financing_moeny_all = (TextView) findViewById(R.id.financing_moeny_all); // 转出的钱数
        financing_All = (TextView) findViewById(R.id.financing_All); // 查看累计收益的  钱数
        financingOut = (LinearLayout) findViewById(R.id.financingOut);
        financingOut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Before the first load completes, lesseeNull is still false, so an early click
                // goes straight to the transfer screen.
                if (lesseeNull) {
                    createDialog_Auth();
                } else {
                    // Setting is_load makes onResume refresh the figures when the user comes back
                    // from the transfer screen.
                    is_load = true;
                    Intent intent = new Intent(YiWuBao.this, OutputMoney.class);
                    intent.putExtra("payPassword", payPassword);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }
            }
        });
        financingIn = (LinearLayout) findViewById(R.id.financingIn);

        // Transfer-in stays disabled until a response has been fully parsed; getData then enables
        // it.
        financingIn.setEnabled(false);
        financingIn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (lesseeNull) {
                    createDialog_Auth();
                } else {
                    is_load = true;
                    Intent intent = new Intent(YiWuBao.this, InputMoney.class);
                    intent.putExtra("payPassword", payPassword);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }
            }
        });
        financing_zhuanchu = (TextView) findViewById(R.id.financing_zhuanchu); // 转出
        // 收益须知
        TextView income = (TextView) findViewById(R.id.income_must_know);
        income.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YiWuBao.this,
                        MoneyProtocolActivity.class);
                intent.putExtra("from", "2");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });
    }

    public void financingIn(View w) {
    }

    public void financingOut(View w) {
    }

    /**
     * Passes the log from the last load and the current-month count to the detail screen. Before
     * any load, the list is empty and the count is 0.
     */
    public void JiaoyiDetail(View w) { // 逐笔交易
        Intent intent = new Intent(this, YiwubaoDetail.class);
        intent.putExtra("logList", (Serializable) list);
        intent.putExtra("NowMonthCount", NowMonthCount);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void getData() {
        // The uuid is appended directly to the query string, so no parameter map is passed.
        initXutils.Get(MyString.APP_SERVER_PATH + "login/yiwubao/list/index.htm?uuid=" + User.uuid, null,
                new XutilsCallBack<String>() {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            // Every step below sits in one try block. A missing key, a wrong type
                            // or non-JSON text jumps to the catch, and any views set before the
                            // failure keep their new values.
                            JSONObject object = new JSONObject(result);
                            yield = object.getString("yield"); // 收益率
                            incomeunit = object.getString("incomeunit"); // /万份、日
                            financing_Rate_wan.setText(incomeunit);
                            financing_Rate.setText(yield);
                            // isNull is true both when finAcc is absent and when it is JSON null.
                            // In that case both totals show 0, the placeholder text appears, and
                            // transfer-out is disabled and greyed.
                            if (object.isNull("finAcc")) { // 如果 没有进行过转入转出的时候
                                financing_moeny_show.setText("暂无收益");
                                financing_moeny_show.setTextSize(40f);
                                financing_moeny_all.setText("0");
                                financing_All.setText("0");

                                financingOut.setEnabled(false);
                                financing_zhuanchu
                                        .setTextColor(Color.parseColor("#cccccc"));
                            } else {

                                JSONObject jsonObject = object
                                        .getJSONObject("finAcc");
                                jsonObject.getDouble("allIncome"); // 累计赚取
                                jsonObject.getDouble("allOutcome"); // 转出的
                                double yeInterest = jsonObject
                                        .getDouble("yeInteres"); // 本月可以赚取
                                // 元
                                jsonObject.getDouble("yeBalance"); // 金额
                                double balance = jsonObject.getDouble("balance");
                                // 转出之后的金额
                                double allInterest = jsonObject
                                        .getDouble("allInterest");

                                // Amounts arrive in hundredths, so an allInterest of 12345 shows
                                // as "123.45".
                                financing_All.setText(String.format("%.2f",
                                        (allInterest / 100)));
                                // Exactly zero earnings this month shows the placeholder text at
                                // the small size instead of a number.
                                if (yeInterest == 0) {
                                    financing_moeny_show.setText("暂无收益");
                                    financing_moeny_show.setTextSize(40f);

                                } else {
                                    financing_moeny_show.setText(String.format(
                                            "%.2f", yeInterest / 100));
                                    // Text size follows the formatted length, counting the point
                                    // and both decimals. For example, 1234567 gives "12345.67" (8
                                    // characters, size 80) and 150 gives "1.50" (4 characters,
                                    // size 100). Seven characters give 90, and more than ten give
                                    // 60.
                                    int length = financing_moeny_show.getText()
                                            .toString().length();
                                    if (length > 10) {
                                        financing_moeny_show.setTextSize(60f);
                                    } else if (length > 7) {
                                        financing_moeny_show.setTextSize(80f);
                                    } else if (length > 6) {
                                        financing_moeny_show.setTextSize(90f);
                                    } else {
                                        financing_moeny_show.setTextSize(100f);
                                    }
                                }
                                // A zero balance disables transfer-out and greys its label. Any
                                // other balance enables it, colours the label blue and shows
                                // balance/100, so 500 shows as "5.00".
                                if (balance == 0) {
                                    financing_moeny_all.setText("0");
                                    financingOut.setEnabled(false);
                                    financing_zhuanchu
                                            .setTextColor(Color
                                                    .parseColor("#cccccc"));
                                } else {
                                    financingOut.setEnabled(true);
                                    financing_zhuanchu
                                            .setTextColor(Color
                                                    .parseColor("#31adfc"));
                                    financing_moeny_all.setText(String.format(
                                            "%.2f", balance / 100));
                                }
                            }

                            // logList is parsed only when its name appears in the raw text after
                            // the first character. Otherwise list and NowMonthCount keep their old
                            // values.
                            if (result.indexOf("logList") > 0) {
                                JSONArray jsonArray = object
                                        .getJSONArray("logList");
                                int length = jsonArray.length();
                                String crDate = DateUtil.getCurYMStr();
                                list.clear();
                                NowMonthCount = 0;
                                for (int i = 0; i < length; i++) {
                                    JSONObject jsonObject = jsonArray
                                            .getJSONObject(i);
                                    logList logItem = new logList();
                                    logItem.tradeTime = jsonObject
                                            .getString("tradeTime");
                                    // An entry belongs to the current month when the first six
                                    // characters of tradeTime equal DateUtil.getCurYMStr(). A
                                    // tradeTime shorter than six characters throws and sends the
                                    // whole load to the catch.
                                    if (logItem.tradeTime.substring(0, 6)
                                            .equals(crDate)) {
                                        logItem.isNowMonth = true;
                                        NowMonthCount++;
                                    } else {
                                        logItem.isNowMonth = false;
                                    }
                                    logItem.balance = jsonObject
                                            .getDouble("balance");
                                    logItem.tradeAmount = jsonObject
                                            .getDouble("tradeAmount");
                                    logItem.incomeFlag = jsonObject
                                            .getBoolean("incomeFlag");
                                    logItem.tradeCode = jsonObject
                                            .getString("tradeCode");
                                    list.add(logItem);
                                }
                            }
                            lesseeNull = result.indexOf("lesseeNull") > 0;
                            // Reached only after every step above has succeeded, so a failed parse
                            // leaves transfer-in in its previous state.
                            financingIn.setEnabled(true);
                        } catch (Exception e) {
                            // Shows the error layout without clearing figures that were already
                            // updated.
                            balance_error_layout.setVisibility(View.VISIBLE);
                        }
                        // Runs after both the success path and the catch, so the loading layout
                        // never stays up once a response arrives.
                        balance_load_layout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A network error hides the loading layout and shows the error layout.
                        balance_load_layout.setVisibility(View.GONE);
                        balance_error_layout.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Builds a dialog from a custom layout that closes on an outside touch or on cancel. Confirm
     * closes it and starts BuyerAddBank with request code 999, which onActivityResult watches for.
     */
    public void createDialog_Auth() {
        final Dialog alterDialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.alterdialog_layout, null);
        alterDialog.setContentView(view);
        alterDialog.setCanceledOnTouchOutside(true);
        Button button_cancel = (Button) view
                .findViewById(R.id.alterDialog_cancelButton);
        Button button_ok = (Button) view
                .findViewById(R.id.alterDialog_sureButton);
        TextView alter_dialog_title = (TextView) view
                .findViewById(R.id.alter_dialog_title);
        TextView alter_dialog_content = (TextView) view
                .findViewById(R.id.alter_dialog_content);
        alter_dialog_title.setText("提示");
        alter_dialog_content.setText("您的账号未认证,立即认证？");
        button_cancel.setText("取消");
        button_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                alterDialog.dismiss();
            }
        });
        button_ok.setText("确定");
        button_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                alterDialog.dismiss();
                Intent intent = new Intent(YiWuBao.this, BuyerAddBank.class);
                startActivityForResult(intent, 999);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });
        alterDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, including a cancel, triggers a reload, so lesseeNull and the figures
        // reflect whatever changed on that screen.
        if (requestCode == 999) {
            getData();
        }
    }
}
