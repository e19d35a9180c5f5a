/*
 * Runs an account top-up through a bank payment page shown in a WebView. The amount comes from the
 * launching Intent, then two requests run in a chain: the first gets a trade number, and the
 * second exchanges it, with the user's ids and the amount, for signed gateway fields. Those fields
 * are posted into the WebView. The WebView client, the back key and a confirm dialog together
 * decide when the screen closes. The user's ids are read from the static User fields.
 */
package com.jallatix.balance;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.balance.models.ccbPrams;
import com.jallatix.balance.models.ccbtradeno;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class CCBChargePay extends BaseActivity{
	
	/**
	 * Shared by the request callbacks and the back-key handling, so setUI must run before any
	 * request returns.
	 */
	private WebView dingdan_webview;
	private TextView money;
	/**
	 * Read from the "amount" extra; if it is absent, string concatenation shows and sends the text
	 * "null".
	 */
	private String amount;
	/**
	 * Shown at once in setUI and hidden by each request callback.
	 */
	private LinearLayout loadview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ccb_charge_pay_layout);
		// Read before setUI because setUI puts the amount into the money label.
		amount = getIntent().getStringExtra("amount");
		setUI();
		getTradeno();
	}
	
	private void setUI(){
		loadview = (LinearLayout) findViewById(R.id.loading_view);
		loadview.setVisibility(View.VISIBLE);
		money = (TextView) findViewById(R.id.ccb_pay_money);
		money.setText("充值金额："+ MyString.getRMBSymbol()+amount);
		((TextView)findViewById(R.id.layout_top_title)).setText("善融充值");
		dingdan_webview = (WebView) findViewById(R.id.ccb_webview);
		WebSettings settings = dingdan_webview.getSettings();
        // JavaScript and DOM storage are switched on for the payment page that loads here.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setDefaultFontSize(20);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
	}
	
	private void getTradeno() {
		// With an empty userId, no request is sent: the login screen opens and this activity stays
		// open beneath it.
		if (User.userId.length() == 0) {
			DefaultToast.shortToastImage(x.app(), "请先登录", 0);
			startActivity(new Intent(CCBChargePay.this, LoginActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("id", User.userId);
			params.put("pay_type", "account");
			params.put("gate_way", "ccbpay");
			params.put("appid", "2");
			XUtilsHttp.Get("https://account.shop-sample.example/wireless/tradeno.html",
					params, new XutilsCallBack<String>() {

						@Override
						public void onSuccess(String result) {
							super.onSuccess(result);
							// The parsed result is null when fastjson gets an empty body, so that
							// case has its own branch.
							ccbtradeno ctb = JSON.parseObject(result, ccbtradeno.class);
							// This endpoint reports success as code 200; for example,
							// {"code":200,"param":"T1"} passes "T1" on as the trade number.
							if (ctb!=null && 200 == ctb.getCode()) {
								getCCBParm(ctb.getParam());
							}else if (ctb != null) {
								DefaultToast.shortToastImage(x.app(), ctb.getMessage(), 0);
								// Any failure of this first step shows the server message and
								// leaves the screen.
								CCBChargePay.this.onBackPressed();
							}else {
								DefaultToast.shortToastImage(x.app(),
										getString(R.string.server_error), 0);
								CCBChargePay.this.onBackPressed();
							}
							loadview.setVisibility(View.GONE);
						}

						@Override
						public void onError(Throwable ex,
								boolean isOnCallback) {
							super.onError(ex, isOnCallback);
							loadview.setVisibility(View.GONE);
							DefaultToast.showSeverErrorToast(x.app());
							CCBChargePay.this.onBackPressed();
						}
					});
		}
	}
	
	private void getCCBParm(String tradeno){
		// Guards the uuid the same way getTradeno guards userId, since the second request sends
		// both.
		if (User.uuid.length() == 0) {
			DefaultToast.shortToastImage(x.app(), "请先登录", 0);
			startActivity(new Intent(CCBChargePay.this, LoginActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("uuid", User.uuid);
			params.put("userId", User.userId);
			params.put("amount", amount);
			params.put("appid", "2");
			params.put("tradeNo", tradeno);
			XUtilsHttp.Get("https://account.shop-sample.example/wireless/ccbpay/account.html",
					params, new XutilsCallBack<String>() {

						@Override
						public void onSuccess(String result) {
							super.onSuccess(result);
							ccbPrams tno = JSON.parseObject(result, ccbPrams.class);
							// Unlike the trade-number step, this endpoint reports success as code
							// 0.
							if (tno != null && tno.getCode()==0) {
								setWebview(tno);
							}else if(tno != null){
								// A failed second step only shows a toast; the screen stays open
								// and does not go back.
								DefaultToast.shortToastImage(x.app(), tno.getMessage(), 0);
							}else {
								DefaultToast.shortToastImage(x.app(),
										getString(R.string.server_error), 0);
							}
							loadview.setVisibility(View.GONE);
						}

						@Override
						public void onError(Throwable ex,
								boolean isOnCallback) {
							super.onError(ex, isOnCallback);
							loadview.setVisibility(View.GONE);
							DefaultToast.showSeverErrorToast(x.app());
						}
					});
		}
	}
	
	// Posts the signed payment form to the CCB gateway
	private void setWebview(ccbPrams tno){
		// Builds a form body with the fields in this order: ThirdSysID, TxCode, RequestType, Data,
		// Auth. Each value is appended as the server returned it.
		StringBuilder sb = new StringBuilder();
        sb.append("ThirdSysID=");
        sb.append(tno.getData().getThirdSysID());
        sb.append("&TxCode=");
        sb.append(tno.getData().getTxCode());
        sb.append("&RequestType=");
        sb.append(tno.getData().getRequestType());
        sb.append("&Data=");
        sb.append(tno.getData().getData());
        sb.append("&Auth=");
        sb.append(tno.getData().getAuth());
        Logger.getLogger(getClass()).d("ccb WebView TxCode=%s",tno.getData().getTxCode());
        // getBytes() with no argument encodes the body in the platform's default charset.
        dingdan_webview.postUrl("https://mall.ccb.com/alliance/thirdPartAPI.php", sb.toString().getBytes());
        dingdan_webview.setWebViewClient(new WebViewClient(){
        	
        	@Override
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		Logger.getLogger(getClass()).d("ccb  WebView shouldOverrideUrlLoading=%s",url);
        		// indexOf returns -1 when the text is absent, so "> 0" matches any URL that
        		// contains "error_new.php" after its scheme and host, such as
        		// ".../error_new.php?x=1".
        		if (url.indexOf("error_new.php") > 0) {
					createQuit("充值失败");
					return true;
				}
        		// Loading the URL here and returning true keeps every later page of the gateway
        		// inside this WebView and not in an outside browser.
        		view.loadUrl(url);
        		return true;
        	}
        	
        	@Override
        	public void onPageFinished(WebView view, String url) {
        		super.onPageFinished(view, url);
        		Logger.getLogger(getClass()).d("ccb WebView result=%s",url);
        	}
        });
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView's history; only when there is no page left does it ask
		// before closing.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			if (dingdan_webview.canGoBack()) {
				dingdan_webview.goBack(); 
			}else {
				createQuit("支付页面即将关闭");
			}
			// Returning true consumes the back key, so the activity never closes without the
			// dialog.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void createQuit(String text) {
		// A new dialog is built on each call, so a second error or back press shows one more
		// dialog.
		final Dialog PayD = new Dialog(CCBChargePay.this, R.style.dialog);
		View dialogContent = LayoutInflater.from(this).inflate(
				R.layout.alterdialog_layout, null);
		PayD.setContentView(dialogContent);
		// A touch outside the dialog dismisses it just like the cancel button, and the activity
		// stays open.
		PayD.setCanceledOnTouchOutside(true);
		Button cancelButton = (Button) dialogContent
				.findViewById(R.id.alterDialog_cancelButton);
		Button sureButton = (Button) dialogContent
				.findViewById(R.id.alterDialog_sureButton);
		TextView title = (TextView) dialogContent
				.findViewById(R.id.alter_dialog_title);
		TextView content = (TextView) dialogContent
				.findViewById(R.id.alter_dialog_content);

		title.setText("提示");
		content.setText(text);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PayD.dismiss();
			}
		});

		sureButton.setText("确定");
		sureButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PayD.dismiss();
				// The Handler is created inside a click callback, which runs on the main thread,
				// so the delayed finish also runs on the main thread.
				Handler handler = new Handler();
				// finish() runs 200 ms after the dismiss, so the dialog is gone before the
				// activity closes with its slide-out animation.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						finish();
						overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}
				}, 200);
				
			}
		});
		PayD.show();
	}
	
	/**
	 * Another way to load the payment page: a GET to a jump address carrying tradeNo, amount,
	 * userId and uuid as query parameters, where setWebview posts a form body.
	 */
	private void toWebview(String tno){
		StringBuilder sb = new StringBuilder();
        sb.append(com.jallatix.utils.MyString.api("http://203.0.113.17:8083/wireless/ccbpay/jump/account.html"));
        sb.append("?tradeNo=");
        sb.append(tno);
        sb.append("&amount=");
        sb.append(amount);
        sb.append("&userId=");
        sb.append(User.userId);
        sb.append("&uuid=");
        sb.append(User.uuid);
        Logger.getLogger(getClass()).d("ccb WebView tradeNo=%s",tno);
        dingdan_webview.loadUrl(sb.toString());
        // Sets the same client as setWebview, so error pages and in-page links are handled the
        // same way in both flows.
        dingdan_webview.setWebViewClient(new WebViewClient(){
        	
        	@Override
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		Logger.getLogger(getClass()).d("ccb  WebView shouldOverrideUrlLoading=%s",url);
        		if (url.indexOf("error_new.php") > 0) {
					createQuit("充值失败");
					return true;
				}
        		view.loadUrl(url);
        		return true;
        	}
        	
        	@Override
        	public void onPageFinished(WebView view, String url) {
        		super.onPageFinished(view, url);
        		Logger.getLogger(getClass()).d("ccb WebView result=%s",url);
        	}
        });
	}
	
}
