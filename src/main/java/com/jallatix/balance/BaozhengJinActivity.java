/*
 * Shows the deposit summary screen. onCreate reads four amount extras from the launching intent,
 * wires navigation to the bill detail, recharge, reback and withhold screens, and sets label text
 * and row visibility from those amounts. Recharge and reback are started for a result, and any
 * return to this activity triggers getDeposit, which fetches current figures from the server and
 * re-renders the available and frozen rows. The four long fields are the state shared between the
 * first render and that refresh callback.
 */
package com.jallatix.balance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.balance.models.BaozhengjinBean;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class BaozhengJinActivity extends BaseActivity {

    private TextView priceTv;
    private TextView rechargeBtn;
    private TextView rebackBtn;
    private LinearLayout ll_dkk_price_layout;
    private TextView tv_dkk_price;
    private LinearLayout ll_thz_price_layout;
    private TextView tv_thz_price;
    private LinearLayout ll_daikou;
    private View d_line;
    private LinearLayout ll_th_price_tip_layout;
    private LinearLayout ll_zhangdan;

    /**
     * These are raw long amounts that are only shown through AmountUtils.changeF2Y. Each one
     * defaults to 0 when its extra is missing from the intent.
     */
    private long ableDeposit = 0;
    private long creditDeposit = 0;
    private long frozenDeposit = 0;
    /**
     * deposit is never displayed on this screen; it is only forwarded to the recharge screen.
     */
    private long deposit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baozhengjin);
        // The extras must be read before the rendering at the end of onCreate, because that
        // rendering depends on them.
        deposit = getIntent().getLongExtra("deposit",0);
        ableDeposit = getIntent().getLongExtra("able_deposit",0);
        creditDeposit = getIntent().getLongExtra("credit_deposit",0);
        frozenDeposit = getIntent().getLongExtra("frozen_deposit",0);
        TextView titleTv = (TextView)findViewById(R.id.layout_top_title);
        titleTv.setText("保证金");
        priceTv = (TextView)findViewById(R.id.textView123);
        rechargeBtn = (TextView)findViewById(R.id.textView124);
        rebackBtn = (TextView)findViewById(R.id.textView125);
        ll_dkk_price_layout = (LinearLayout)findViewById(R.id.ll_dkk_price_layout);
        tv_dkk_price = (TextView)findViewById(R.id.tv_dkk_price);
        ll_thz_price_layout = (LinearLayout)findViewById(R.id.ll_thz_price_layout);
        tv_thz_price = (TextView)findViewById(R.id.tv_thz_price);
        ll_daikou = (LinearLayout)findViewById(R.id.ll_daikou);
        d_line = findViewById(R.id.d_line);
        ll_th_price_tip_layout = (LinearLayout)findViewById(R.id.ll_th_price_tip_layout);
        ll_zhangdan = (LinearLayout)findViewById(R.id.ll_zhangdan);

        ll_zhangdan.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // 点击 账单明细
                Intent intent = new Intent(BaozhengJinActivity.this,BaozhengJinBillDetailActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // Request code 100 is never checked on return, because onActivityResult refreshes on every
        // result.
        rechargeBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                Intent intent = new Intent(BaozhengJinActivity.this,BaozhengJinRechargeActivity.class);
                intent.putExtra("deposit",deposit);
                startActivityForResult(intent,100);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        rebackBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                Intent intent = new Intent(BaozhengJinActivity.this,BaozhengJinRebackActivity.class);
                // The reback screen receives the available amount as the upper limit for its input
                // check.
                intent.putExtra("able_deposit",ableDeposit);
                startActivityForResult(intent,100);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        ll_daikou.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // 点击 代扣
                Intent intent = new Intent(BaozhengJinActivity.this,BaozhengJinWithHoldDetailActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        priceTv.setText(AmountUtils.changeF2Y(ableDeposit));

        // The frozen row appears only for a strictly positive amount. Zero or a negative value
        // hides it.
        if (0 < frozenDeposit) {
            ll_thz_price_layout.setVisibility(View.VISIBLE);
            tv_thz_price.setText(AmountUtils.changeF2Y(frozenDeposit));
        } else {
            ll_thz_price_layout.setVisibility(View.GONE);
        }

        // A positive creditDeposit shows the credit amount with a leading minus, the withhold
        // entry and its divider, and hides the tip row. For example, creditDeposit 500 is shown as
        // "-" + changeF2Y(500).
        if (0 < creditDeposit) { //有 代卖卡
            ll_dkk_price_layout.setVisibility(View.VISIBLE);
            ll_daikou.setVisibility(View.VISIBLE);
            d_line.setVisibility(View.VISIBLE);
            ll_th_price_tip_layout.setVisibility(View.GONE);
            tv_dkk_price.setText("-" + AmountUtils.changeF2Y(creditDeposit));
        } else {  //没有 代卖卡
            ll_dkk_price_layout.setVisibility(View.GONE);
            ll_daikou.setVisibility(View.GONE);
            d_line.setVisibility(View.GONE);
            // When there is no credit, the tip row appears only if the available amount is above
            // 0.
            if (0 >= ableDeposit) {
                ll_th_price_tip_layout.setVisibility(View.GONE);
            } else {
                ll_th_price_tip_layout.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs regardless of requestCode, resultCode or a null data intent, so backing out of
        // recharge or reback without acting still re-fetches.
        getDeposit();
    }

    /**
     * Sends an asynchronous GET for User.uuid. A code-0 reply overwrites ableDeposit and
     * frozenDeposit and redraws their rows; creditDeposit is left untouched.
     */
    private void getDeposit(){
        Map<String,Object> loadMap = new HashMap<>();
        loadMap.put("uuid", User.uuid);
        initXutils.Get("https://cashier.shop.example/funds/deposit", loadMap, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try{
                    // Any reply body that contains the session marker text is treated as logged
                    // out and opens the login screen instead of parsing.
                    if(result.indexOf("sessionId参数") >= 0 ){//未登录，跳转到登陆
                        DefaultToast.shortToast(x.app(), "请先登录");
                        Intent intent;
                        intent = new Intent(x.app(), LoginActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }else{
                        BaozhengjinBean baozhengjinBean = JSON.parseObject(result,BaozhengjinBean.class);
                        // Only ableDeposit and frozenDeposit are refreshed here. creditDeposit and
                        // the credit rows keep the state set in onCreate.
                        if(baozhengjinBean!= null && baozhengjinBean.getCode() ==0 ){
                            ableDeposit = baozhengjinBean.getData().getAbleDeposit();
                            frozenDeposit = baozhengjinBean.getData().getFrozenDeposit();
                            priceTv.setText(AmountUtils.changeF2Y(ableDeposit));
                            if (0 < frozenDeposit) {
                                ll_thz_price_layout.setVisibility(View.VISIBLE);
                                tv_thz_price.setText(AmountUtils.changeF2Y(frozenDeposit));
                            } else {
                                ll_thz_price_layout.setVisibility(View.GONE);
                            }
                            // This mirrors the no-credit branch of onCreate, so the tip row
                            // follows the refreshed available amount only while the credit rows
                            // are hidden.
                            if (0 >= creditDeposit) {
                                ll_th_price_tip_layout.setVisibility(0 < ableDeposit ? View.VISIBLE : View.GONE);
                            }
                            // The shared static flag is set only after a successful code-0 reply.
                            BuyerBalance.is_load = true;
                        }
                    }
                }catch (Exception e){
                    // Parse failures, including a missing data object, are only logged, and the
                    // previous figures stay on screen.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });
    }
}
