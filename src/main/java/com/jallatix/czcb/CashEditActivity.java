/*
 * Collects an amount, an optional memo and a payment channel for the merchant named in the
 * launching intent, then creates a trade on the server in one of two ways chosen by the "type"
 * extra. When type is "0", the submit button opens the scanner, and the scanned code comes back
 * through onActivityResult to submit1. Any other type calls submit0 directly. Both requests send
 * the merchant, user, channel and amount fields and show the loading view while pending. On a
 * response code of 200, both open CashSureActivity with the returned URL and order id.
 */
package com.jallatix.czcb;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.ZXingCodeNew.CaptureActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.HideKeyUtil;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class CashEditActivity extends BaseActivity {
    private Button submitBtn;
    private EditText editPrice, editMemo;
    private LinearLayout llYinlian, llWechat, llAlipay, loadingview;
    private ImageView ivYinlian, ivYinlianSelector, ivWechat, ivWechatSelector, ivAlipay, ivAlipaySelector;
    /**
     * type picks the flow, with "0" meaning scan a code, and mchtId is sent as secMerId; both are
     * read only from the launching intent in init, so they stay null if the extras are absent.
     */
    private String type, mchtId;

    /**
     * Channel code sent as txnAccType; it starts as "05", the same value the first channel row
     * sets, and only the three row listeners in initListener change it.
     */
    private String txnAccType = "05";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash_edit;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        type = getIntent().getStringExtra("type");
        mchtId = getIntent().getStringExtra("mchtId");

        HideKeyUtil.init(CashEditActivity.this);
    }

    @Override
    protected void initView() {
        submitBtn = (Button) findViewById(R.id.cash_edit_btn);
        editPrice = (EditText) findViewById(R.id.cash_edit_price);
        editMemo = (EditText) findViewById(R.id.cash_edit_memo);
        llYinlian = (LinearLayout) findViewById(R.id.cash_edit_yinlian_layout);
        llWechat = (LinearLayout) findViewById(R.id.cash_edit_wechat_layout);
        llAlipay = (LinearLayout) findViewById(R.id.cash_edit_alipay_layout);
        ivYinlian = (ImageView) findViewById(R.id.cash_edit__yinlian_img);
        ivYinlianSelector = (ImageView) findViewById(R.id.cash_edit_yinlian_select);
        ivWechat = (ImageView) findViewById(R.id.cash_edit_wechat_img);
        ivWechatSelector = (ImageView) findViewById(R.id.cash_edit_wechat_select);
        ivAlipay = (ImageView) findViewById(R.id.cash_edit_alipay_img);
        ivAlipaySelector = (ImageView) findViewById(R.id.cash_edit_alipay_select);

        loadingview = (LinearLayout) findViewById(R.id.loading_view);

        TextView titileTextView = (TextView) findViewById(R.id.layout_top_title);
        // Only type "0" gets the scan title, so a null or any other value shows the payment-code
        // title and uses the submit0 flow.
        if ("0".equals(type)) titileTextView.setText("扫一扫");
        else titileTextView.setText("收款码");
        ((ImageButton) findViewById(R.id.layout_top_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // With type "0", only a non-empty amount field is checked before the scanner starts with
        // from="10" under request code 99, the code onActivityResult matches. Otherwise submit0
        // runs and does its own empty check.
        submitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if ("0".equals(type)) {
                    if (editPrice.getText().toString().length() == 0) {
                        DefaultToast.shortToastImage(x.app(), "金额不能为空", 0);
                    } else {
                        Intent intent = new Intent(CashEditActivity.this, CaptureActivity.class);
                        intent.putExtra("from", "10");
                        startActivityForResult(intent, 99);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                } else submit0();
            }
        });

        // Each of the three channel rows resets the other rows' logos and selector marks and then
        // sets txnAccType, so one channel looks selected and its code is the one sent: the first
        // row gives "05", the second "02" and the third "03".
        llYinlian.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                ivYinlianSelector.setImageResource(R.drawable.sex_sel);

                ivWechat.setImageResource(R.drawable.wallet_icon_wechat_default);
                ivWechatSelector.setImageResource(R.drawable.sex_nor);

                ivAlipay.setImageResource(R.drawable.wallet_icon_alipay_default);
                ivAlipaySelector.setImageResource(R.drawable.sex_nor);

                txnAccType = "05";
            }
        });
        llWechat.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                ivYinlianSelector.setImageResource(R.drawable.sex_nor);

                ivWechat.setImageResource(R.drawable.wallet_icon_wechat_selected);
                ivWechatSelector.setImageResource(R.drawable.sex_sel);

                ivAlipay.setImageResource(R.drawable.wallet_icon_alipay_default);
                ivAlipaySelector.setImageResource(R.drawable.sex_nor);

                txnAccType = "02";
            }
        });
        llAlipay.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                ivYinlianSelector.setImageResource(R.drawable.sex_nor);

                ivWechat.setImageResource(R.drawable.wallet_icon_wechat_default);
                ivWechatSelector.setImageResource(R.drawable.sex_nor);

                ivAlipay.setImageResource(R.drawable.wallet_icon_alipay_selected);
                ivAlipaySelector.setImageResource(R.drawable.sex_sel);

                txnAccType = "03";
            }
        });
    }

    /**
     * Requests a trade that is paid through a returned micropay URL. Only an empty amount is
     * rejected here; any other text goes straight to AmountUtils.changeY2F, and the memo may be
     * empty.
     */
    private void submit0() {
        if (editPrice.getText().toString().length() == 0) {
            DefaultToast.shortToastImage(x.app(), "金额不能为空", 0);
            return;
        }
        loadingview.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<>(6);
        params.put("secMerId", mchtId);
        params.put("secMerName", User.shopName);
        params.put("userId", User.userId);
        params.put("txnAccType", txnAccType);
        params.put("txnAmt", AmountUtils.changeY2F(editPrice.getText().toString()));
        params.put("txnOrderBody", editMemo.getText().toString());
        // Fixed product id sent with every request from this method; submit1 does not send it.
        params.put("txnProductId", "1111");
        XUtilsHttp.Get("https://account.market.example/wireless/czcbapp/microcreatetradeno.html", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The body is parsed only if it contains the text "code"; a null body, or one
                // without that text, shows the generic server error. Code 200 forwards the
                // micropay URL as urlType and the order id as txnOrderId; any other code shows the
                // server's message.
                if (result != null && result.contains("code")) {
                    MicroCreateTradeNo microCreateTradeNo = JSON.parseObject(result, MicroCreateTradeNo.class);
                    if (microCreateTradeNo.getCode() == 200) {
                        Intent intent = new Intent(CashEditActivity.this, CashSureActivity.class);
                        intent.putExtra("urlType", microCreateTradeNo.getData().getMicropayUrl());
                        intent.putExtra("txnOrderId", microCreateTradeNo.getData().getTxnOrderId());
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else DefaultToast.shortToastImage(x.app(), microCreateTradeNo.getMessage(), 0);
                } else DefaultToast.shortToastImage(x.app(), getString(R.string.server_error), 0);
                // Hiding the loading view after every success branch, and again in onError, keeps
                // the screen from staying covered however the request ends.
                loadingview.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean arg1) {
                super.onError(ex, arg1);
                loadingview.setVisibility(View.GONE);
                DefaultToast.shortToastImage(x.app(), getString(R.string.server_error), 0);
            }
        });

    }

    /**
     * Creates a trade from a scanned code. It sends the same merchant, user, channel, amount and
     * memo fields as submit0, adds txnAuthCode from the scanner and leaves out txnProductId, and
     * uses the sweptpay endpoint. The amount is not checked again here, because the submit
     * listener checked it before opening the scanner.
     */
    private void submit1(String codeString) {
        loadingview.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<>(6);
        params.put("secMerId", mchtId);
        params.put("secMerName", User.shopName);
        params.put("txnAccType", txnAccType);
        params.put("txnAmt", AmountUtils.changeY2F(editPrice.getText().toString()));
        params.put("txnOrderBody", editMemo.getText().toString());
        params.put("txnAuthCode", codeString);
        params.put("userId", User.userId);
        XUtilsHttp.Get("https://account.market.example/wireless/czcbapp/sweptpaycreatetradeno.html", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Same response handling as submit0, except that the URL passed on as urlType
                // comes from getSweptpayUrl.
                if (result != null && result.contains("code")) {
                    SweptPayCreatetRadeno sweptPayCreatetRadeno = JSON.parseObject(result, SweptPayCreatetRadeno.class);
                    if (sweptPayCreatetRadeno.getCode() == 200) {
                        Intent intent = new Intent(CashEditActivity.this, CashSureActivity.class);
                        intent.putExtra("urlType", sweptPayCreatetRadeno.getData().getSweptpayUrl());
                        intent.putExtra("txnOrderId", sweptPayCreatetRadeno.getData().getTxnOrderId());
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else
                        DefaultToast.shortToastImage(x.app(), sweptPayCreatetRadeno.getMessage(), 0);
                } else DefaultToast.shortToastImage(x.app(), getString(R.string.server_error), 0);
                loadingview.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean arg1) {
                super.onError(ex, arg1);
                loadingview.setVisibility(View.GONE);
                DefaultToast.shortToastImage(x.app(), getString(R.string.server_error), 0);
            }
        });
    }

    /**
     * A cancelled scan, any other result code, or a missing data intent does nothing, so the form
     * keeps its values and the user can submit again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 6666 is the scanner's result code for a read payment code
        if (requestCode == 99 && resultCode == 6666 && data != null)
            submit1(data.getStringExtra("result"));
    }

}
