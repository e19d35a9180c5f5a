/*
 * Entry screen for receiving payments; it needs a merchant id for the current user before either
 * of its two options can be used. initView disables both option layouts, and initData calls
 * getMchtId. A 200 response stores mchtId and enables the options. A 500 response opens an
 * agreement dialog, and accepting it calls tomchtsign to sign up and obtain the id. Other failures
 * lead either to a retry dialog or to an error dialog that leaves through goBack. Once mchtId is
 * set, either option opens CashEditActivity with the chosen type and the id.
 */
package com.jallatix.czcb;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.js.AndroidWebHuaBaoActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class CashDeskActivity extends BaseActivity {

    private LinearLayout loadingview;
    private RelativeLayout saoLayout;
    private RelativeLayout shouLayout;
    /**
     * Null until getMchtId or tomchtsign succeeds; next checks it to decide between fetching and
     * navigating.
     */
    private String mchtId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash_desk;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        saoLayout= (RelativeLayout) findViewById(R.id.cash_desk_sao_layout);
        // This layout passes type "0" to next, and the other layout passes "1".
        saoLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                next("0");
            }
        });
        shouLayout= (RelativeLayout) findViewById(R.id.cash_desk_shou_layout);
        shouLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                next("1");
            }
        });
        // These must come after setOnClickListener, because setting a click listener makes a view
        // clickable again. Both options stay disabled until a merchant id arrives.
        shouLayout.setClickable(false);
        saoLayout.setClickable(false);
        loadingview= (LinearLayout) findViewById(R.id.loading_view);
        TextView top_title = (TextView) findViewById(R.id.layout_top_title);
        top_title.setText("收款");
        ImageButton top_btn = (ImageButton) findViewById(R.id.layout_top_btn);
        top_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen and applies the slide-out animation right after finish.
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }

    /**
     * With no merchant id yet, a tap starts a fresh lookup instead of navigating, and the user
     * must tap again after it succeeds.
     */
    private void next(String type) {
        if(mchtId==null){
            getMchtId(false);
        }else{
            Intent intent=new Intent(CashDeskActivity.this,CashEditActivity.class);
            intent.putExtra("type",type);
            intent.putExtra("mchtId",mchtId);
            toIntent(intent,false,true);
        }
    }

    @Override
    protected void initData() {
        // Starts the lookup with isQianyue false, so a 500 response offers signing.
        getMchtId(false);
    }

    @Override
    protected void initListener() {

    }

    /**
     * isQianyue decides how a 500 response is handled: false opens the signing dialog, and true
     * shows the retry dialog. Every call shown passes false.
     */
    protected void  getMchtId(final boolean isQianyue) {
        // The loading view covers the request and is hidden again in the callbacks.
        loadingview.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", User.userId);
        String url = "https://account.market.example/wireless/czcbapp/mchtquerydetailuserid.html";
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingview.setVisibility(View.GONE);
                // A missing body, or one that does not contain "code", is treated as a failed
                // fetch and offers a retry instead of being parsed.
                if(result==null||!result.contains("code")){
                    loadDataAgain();
                }else{
                    GetMchtIdBean getMchtIdBean= JSON.parseObject(result,GetMchtIdBean.class);

                    if(getMchtIdBean.getCode()==200){
                        mchtId=getMchtIdBean.getData().getMchtId();
                        shouLayout.setClickable(true);
                        saoLayout.setClickable(true);
                    }else if(getMchtIdBean.getCode()==500){
                        if(isQianyue){//查询商户时查询失败并且再次查询失败
                            loadDataAgain();
                        }else {//查询商户号失败 是因为没有签约 所以需要去签约 并同时重新查询
                            mchtsign();
                        }
                    }else {//其他错误提示
                        // Any other code only shows the server's message, and both options stay
                        // disabled.
                        DefaultToast.shortToastImage(x.app(),getMchtIdBean.getMessage(),0);
                    }

                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Skips the views and the dialog when the activity is already finishing, because a
                // dialog cannot be shown on a closing window.
                if (!CashDeskActivity.this.isFinishing()) {
                    if (loadingview != null) {
                        loadingview.setVisibility(View.GONE);
                    }
                    loadDataAgain();
                }

            }

        });
    }

    /**
     * Retry restarts the lookup with isQianyue false; cancel leaves through goBack.
     */
    private void loadDataAgain() {
        new AlertDialog.Builder(CashDeskActivity.this).setIcon(android.R.drawable.ic_dialog_info)
                .setTitle("提示")
                .setMessage("获取数据失败，是否重新获取")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {// 确定按钮的响应事件
                    public void onClick(DialogInterface dialog, int which) {
                        getMchtId(false);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {// 取消按钮的响应事件
                    public void onClick(DialogInterface dialog, int which) {
                        goBack(null);
                    }
                }).show();
    }

    /**
     * Builds a dialog that cannot be dismissed by back or outside touch, so the user must either
     * accept or leave. It is 5/6 of the screen width, for example 900 px on a 1080 px screen.
     */
    private void mchtsign() {
        final Dialog dialog=new Dialog(CashDeskActivity.this,R.style.dialog);
        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View inflate = inflater.inflate(R.layout.dialog_machtsign_service, null);
        dialog.setContentView(inflate);
        dialog.setCancelable(false);// 不可以用“返回键”取消
        dialog.setCanceledOnTouchOutside(false);//点击外部不可取消
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) * 5 / 6, LinearLayout.LayoutParams.WRAP_CONTENT);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        dialog.getWindow().setAttributes(lp);
        // This second setContentView replaces the first one and applies the width parameters.
        dialog.setContentView(inflate, params);
        dialog.show();
        final CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.machtsign_check);
        TextView url_text= (TextView) inflate.findViewById(R.id.machtsign_check_url);
        url_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        // Opens the agreement page in the in-app web activity, leaving the dialog open underneath.
        url_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CashDeskActivity.this, AndroidWebHuaBaoActivity.class);
                intent.putExtra("targetid", "http://static.market.example/assets/zjcz-service.html");
                intent.putExtra("title", "浙江稠州商业银行扫码支付服务协议");
                startActivity(intent);
            }
        });
        Button cancelButton = (Button) inflate.findViewById(R.id.machtsign_cancel_btn);
        Button submitButton = (Button) inflate.findViewById(R.id.machtsign_sure_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack(null);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signing proceeds only when the checkbox is ticked; otherwise a toast asks for
                // consent and the dialog stays open.
                if(checkBox.isChecked()){
                    dialog.dismiss();
                    tomchtsign();
                }else{
                    DefaultToast.shortToastImage(x.app(),"请先同意扫码支付服务协议",0);
                }
            }
        });
    }

    /**
     * Calls the signing endpoint for User.userId. On code 200 it stores the returned merchant id
     * and enables both options, just as a successful lookup does.
     */
    private void tomchtsign() {
        loadingview.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", User.userId);
        String url = "https://account.market.example/wireless/czcbapp/mchtsign.html";
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingview.setVisibility(View.GONE);
                // An empty or code-less body, or any non-200 code, ends in the error dialog, which
                // offers no retry.
                if(result==null||!result.contains("code")){
                    error(getString(R.string.server_error));
                }else{
                    MchtsignBean mchtsignBean=JSON.parseObject(result,MchtsignBean.class);
                    if(mchtsignBean.getCode()==200){
                        DefaultToast.shortToastImage(x.app(),"签约成功",1);
                        mchtId=mchtsignBean.getData().getMchtId();
                        shouLayout.setClickable(true);
                        saoLayout.setClickable(true);
                    }else{
                        error(mchtsignBean.getMessage());
                    }

                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A network failure goes to the same exit-only error dialog.
                error(getString(R.string.server_error));
            }

        });
    }

    /**
     * Modal and non-cancelable; the only way out is the confirm button, which calls goBack.
     */
    private void error(String msg) {
        new AlertDialog.Builder(CashDeskActivity.this).setIcon(android.R.drawable.ic_dialog_info)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {// 确定按钮的响应事件
                    public void onClick(DialogInterface dialog, int which) {
                        goBack(null);
                    }
                })
                .setCancelable(false)
                .show();
    }

}
