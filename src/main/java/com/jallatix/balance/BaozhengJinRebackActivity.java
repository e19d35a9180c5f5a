/*
 * Lets the user request a return of available deposit. onCreate shows the available amount passed
 * in the intent and immediately refreshes it with getDeposit. The submit button checks the typed
 * amount against ableDeposit before reBack posts it. A successful post runs getDeposit again,
 * which updates ableDeposit, redraws the label and clears the input. The title-bar button opens
 * the list of past returns.
 */
package com.jallatix.balance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.balance.models.BaozhengjinBean;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class BaozhengJinRebackActivity extends BaseActivity {

    private TextView priceTv;
    private EditText rebackEdit;
    private Button submitBtn;
    private LinearLayout loadingView;

    /**
     * This is the limit for submissions. It starts from the intent extra and is replaced by every
     * successful getDeposit.
     */
    private long ableDeposit = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baozhengjin_reback);

        ableDeposit = getIntent().getLongExtra("able_deposit",0);

        loadingView = (LinearLayout)findViewById(R.id.loading_view);
        priceTv = (TextView)findViewById(R.id.textView134);
        rebackEdit = (EditText)findViewById(R.id.editText13);
        submitBtn = (Button)findViewById(R.id.button11);
        TextView titlecontent = (TextView)findViewById(R.id.layout_top_title);
        Button publishbtn = (Button)findViewById(R.id.layout_top_publish);
        titlecontent.setText("保证金退回");
        // Reuses the title bar's publish button as the entry to the return records list.
        publishbtn.setVisibility(View.VISIBLE);
        publishbtn.setText("退回记录");
        publishbtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                //点击 退回记录
                Intent intent  = new Intent(x.app(), BaozhengJinRebackListActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        submitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Empty input is rejected first. Otherwise the text is converted with
                // AmountUtils.changeY2FByLong and must not exceed ableDeposit, so an amount equal
                // to the full available deposit passes.
                if (rebackEdit.getText().toString().length() <= 0) {
                    DefaultToast.shortToast(x.app(), "请输入退回金额！");
                } else if (AmountUtils.changeY2FByLong(rebackEdit.getText().toString()) > ableDeposit){
                    DefaultToast.shortToast(x.app(), "退回金额不能大于可用保证金金额！");

                } else {
                    reBack();
                }
            }
        });

        priceTv.setText("¥" + AmountUtils.changeF2Y(ableDeposit));
        // Refreshes on open so the limit comes from the server, not only from the extra.
        getDeposit();
    }

    /**
     * Posts the raw typed text as redeemAmount, not the converted value used in the limit check.
     */
    private void reBack(){
        loadingView.setVisibility(View.VISIBLE);
        Map<String,Object> loadMap = new HashMap<>();
        loadMap.put("uuid", User.uuid);
        loadMap.put("redeemAmount",rebackEdit.getText().toString());
        initXutils.Post(MyString.APP_SERVER_PATH + "login/shopdeposit/redeem.htm", loadMap, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if(result.indexOf("sessionId参数") >= 0 ){//未登录，跳转到登陆
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent ;
                    intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }else {
                    DefaultResultBean defaultResultBean = JSON.parseObject(result,DefaultResultBean.class);
                    // On code 0, the follow-up getDeposit updates the limit and clears the input
                    // field.
                    if(defaultResultBean.getCode() == 0){
                        DefaultToast.shortToast(x.app(),"操作成功");
                        getDeposit();
                    }else {
                        DefaultToast.shortToast(x.app(),defaultResultBean.getMessage());
                    }
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure only hides the loading view and shows a toast; the input and
                // the limit are left as they were.
                loadingView.setVisibility(View.GONE);
                DefaultToast.longToast(x.app(), "操作失败，请稍后重试！");
            }
        });
    }

    private void getDeposit(){
        Map<String,Object> loadMap = new HashMap<>();
        loadMap.put("uuid", User.uuid);
        // Sends the same deposit query as the summary screen, but only the available amount is
        // used here.
        initXutils.Get("https://cashier.shop.example/funds/deposit", loadMap, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try{
                    if(result.indexOf("sessionId参数") >= 0 ){//未登录，跳转到登陆
                        DefaultToast.shortToast(x.app(), "请先登录");
                        Intent intent;
                        intent = new Intent(x.app(), LoginActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }else{
                        BaozhengjinBean baozhengjinBean = JSON.parseObject(result,BaozhengjinBean.class);
                        if(baozhengjinBean!= null && baozhengjinBean.getCode() ==0 ){
                            ableDeposit = baozhengjinBean.getData().getAbleDeposit();
                            if (baozhengjinBean.getData().getFrozenDeposit() > 0) {
                                priceTv.setText("¥" + AmountUtils.changeF2Y(ableDeposit));
                            } else {
                                priceTv.setText("¥" + AmountUtils.changeF2Y(ableDeposit));
                            }
                            // The input is cleared on every successful refresh, including the
                            // first one started from onCreate.
                            rebackEdit.setText("");
                            // The shared static flag is set only after a successful code-0 reply.
                            BuyerBalance.is_load = true;
                        }
                    }
                }catch (Exception e){
                    // Parse failures are only logged, which leaves the label and the limit
                    // unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });
    }
}
