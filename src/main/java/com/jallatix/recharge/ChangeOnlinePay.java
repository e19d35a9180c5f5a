/*
 * Runs the checkout screen for a recharge order: it reads the order and prices from the launching
 * Intent, lets the user pick one channel (balance, Alipay, the wxapp gateway or bank card) and
 * starts that channel's payment. The chosen channel lives in pay_style; the submit button switches
 * on it and starts a request, and most results come back as numbered messages to mHandler, which
 * moves the flow to the next step on the main thread. Balance payment goes through a password
 * screen or a confirmation dialog before initYE posts it. Every successful channel ends in message
 * 101, which opens SuccActivity.
 */
package com.jallatix.recharge;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.jallatix.alipay.OrderInfoUtil2_0;
import com.jallatix.alipay.PayResult;
import com.jallatix.alipay.getTNo;
import com.jallatix.balance.PassDialogActivity;
import com.jallatix.balance.UserPassSet;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.GetIpUtils;
import com.jallatix.creditpayment.Utils.HttpUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.creditpayment.Views.CreatePopuWindow;
import com.jallatix.creditpayment.Views.ViewSwitch;
import com.jallatix.creditpayment.Views.ViewSwitch.OnChangedListener;
import com.jallatix.crowdfunding.activitys.BaseActivity;
import com.jallatix.crowdfunding.model.YueBean;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.pay.OnlinePayActivity;

import java.net.URLEncoder;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.x;

/**
 * The field cluster below is filled by setUI(); the payment-channel image fields are assigned
 * after the switch listener that uses them is registered, which works only because that listener
 * runs later, on a user toggle.
 */
public class ChangeOnlinePay extends BaseActivity {

	private TextView waimai_online_pay_shopname;
	private TextView waimai_online_pay_price;
	private Button waimai_online_pay_submit;
	private LinearLayout waimai_online_pay_yinhangka;
	private LinearLayout waimai_online_pay_zhifubao;
	private LinearLayout waimai_online_pay_weixin;
	private LinearLayout waimai_online_pay_yu_e;
	private ImageView waimai_online_pay_yinhangka_img;
	private ImageView waimai_online_pay_zhifubao_img;
	private ImageView waimai_online_pay_weixin_img;
	private ImageView waimai_online_pay_yue_img;//余额
	private ImageView waimai_online_pay_yinhangka_r;
	private ImageView waimai_online_pay_zhifubao_r;
	private ImageView waimai_online_pay_weixin_r;
	private ImageView waimai_online_pay_yue_r;//余额
	
	/**
	 * Lives inside payWindow's popup layout rather than the activity layout; message 14 uses it to
	 * show the bank-card payment page.
	 */
	WebView dingdan_webview;
	
	private String detailId; // 订单id
	private String payname; // 名称
	private String userid; // 身份id
	private LinearLayout loading_view;
	/**
	 * Balance in fen as a decimal string, set by getYuE(); "0" on any fetch failure, null until
	 * the fetch returns.
	 */
	private String balance;// 余额
	private ViewSwitch waimai_online_pay_yue;
	private TextView waimai_online_pay_yue_text;
	private String paytime; // 支付时间

	private TextView waimai_online_pay_yue_price_left;
	private TextView waimai_online_pay_text;
	
	private ProgressBar waimai_online_pay_loading;
	private TextView waimai_online_pay_account;
	/**
	 * User agent read from dingdan_webview in setUI() and sent as pay_userua by yibaozhifu().
	 */
	String ua;// 用户web userA
	/**
	 * Set from the non-empty accountPass returned by getYuE(), and forced true when a
	 * password-setup screen reports result 111112.
	 */
	boolean isAccountPass; // 判断余额是否已经设置支付密码

	// 总价
	private String srcPrice;
	// 支付金额
	private String zhifujine;
	// 支付渠道
	private int pay_style = 5;
	
	//弹出webview
	CreatePopuWindow payWindow;
	/**
	 * Progress overlay inside the popup; the bank-card WebView client hides it once a page
	 * finishes loading.
	 */
	RelativeLayout jallatix_prograss_bar_default;
	
	/**
	 * Inserted into the trade-number, order-info and notify URLs and passed to OnlinePayActivity,
	 * so all channels address the same recharge order type.
	 */
	private String payType = "recharge";

	/**
	 * Base for the trade-number and Alipay order-info endpoints, while balance and bank-card
	 * requests use MyString.APP_SERVER_PATH.
	 */
	public static final String urlPath = "https://account.mall.example/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// All six extras are read before setUI() because it prints payname, srcPrice and zhifujine
		// straight into the views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_pay_layout);
		Intent intent = getIntent();
		zhifujine = intent.getStringExtra("payprice");
		srcPrice = intent.getStringExtra("srcprice");
		payname = intent.getStringExtra("payname");
		detailId = intent.getStringExtra("orderid");
		paytime = intent.getStringExtra("paytime");
		userid = intent.getStringExtra("userid");
		setUI();
	}

	private void setUI() {
		waimai_online_pay_text = (TextView) findViewById(R.id.waimai_online_pay_text);
		waimai_online_pay_text.setText("要充值的号码：");
		waimai_online_pay_yue_price_left = (TextView) findViewById(R.id.waimai_online_pay_yue_price_left);
		waimai_online_pay_yue_price_left.setVisibility(View.VISIBLE);
		waimai_online_pay_yue_img = (ImageView) findViewById(R.id.waimai_online_pay_yue_img);

		loading_view = (LinearLayout) findViewById(R.id.loading_view);
		TextView layout_top_title = (TextView) findViewById(R.id.layout_top_title);
		layout_top_title.setText("在线支付");
		waimai_online_pay_yu_e = (LinearLayout) findViewById(R.id.waimai_online_pay_yu_e);
		waimai_online_pay_yue_r = (ImageView) findViewById(R.id.waimai_online_pay_yue_r);
		
		//银行卡支付弹出webview
		payWindow = new CreatePopuWindow(this,R.layout.popupwindow_zhifu,R.id.dingdan_webview_layout,R.style.dialog, true);
		View view = payWindow.getView();
		dingdan_webview = (WebView) view.findViewById(R.id.dingdan_popu_webview);
		dingdan_webview.setMinimumHeight(200);
		jallatix_prograss_bar_default = (RelativeLayout) view.findViewById(R.id.jallatix_prograss_bar_default);
		ua = dingdan_webview.getSettings().getUserAgentString();// 获取浏览器UA
		
		RelativeLayout webLayout = (RelativeLayout) view.findViewById(R.id.dingdan_webview_layout);
		webLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				payWindow.dismiss();
			}
		});
		
		WebSettings webSettings = dingdan_webview.getSettings();
		// 设置支持javascript
		webSettings.setJavaScriptEnabled(true);
		//设置支持DomStorage
		webSettings.setDomStorageEnabled(true);
		// 不显示缩放工具
		webSettings.setBuiltInZoomControls(false);
		// 设置字体大小
		webSettings.setDefaultFontSize(20);
		webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // Exposes InJavaScriptLocalObj to page scripts as window.local_obj, the name the
        // onPageFinished scripts call.
        dingdan_webview.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");

		waimai_online_pay_account = (TextView) findViewById(R.id.waimai_online_pay_account);
		waimai_online_pay_loading = (ProgressBar) findViewById(R.id.waimai_online_pay_loading);
		waimai_online_pay_shopname = (TextView) findViewById(R.id.waimai_online_pay_shopname);
		waimai_online_pay_shopname.setText(payname);
		waimai_online_pay_price = (TextView) findViewById(R.id.waimai_online_pay_price);
		// srcPrice is the order total and zhifujine the amount actually charged; both are shown in
		// yuan, e.g. "50" and "49.5" render as 充值金额 50元 , 实付 49.5元.
		waimai_online_pay_price
				.setText(Html
						.fromHtml("充值金额 <font color=\"#FE6C0C\"   style=\"font-size:30px\"><b>"+srcPrice+"元</b></font> , "
								+ " 实付 <font color=\"#FE6C0C\"   style=\"font-size:30px\"><b>"+zhifujine+"元</b></font>"));
		waimai_online_pay_submit = (Button) findViewById(R.id.waimai_online_pay_submit);
		waimai_online_pay_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// pay_style starts at 5, which no case handles, so submitting before picking a
				// channel falls to the default toast.
				switch (pay_style) {
				case 1:// 支付宝支付
					loading_view.setVisibility(View.VISIBLE);
					// The network call runs off the main thread; the thread only fetches a trade
					// number and hands it to message 2, which continues on the main thread with
					// getOrderInfo().
					Thread payAlipay = new Thread(new Runnable() {
						@Override
						public void run() {
							String yanzheng = HttpUtils.doGet(urlPath
									+ "wireless/tradeno.html?id=" + detailId+"&pay_gateway=telalipay&pay_type="+payType+"&change=false"+"&version=1");
							getTNo tNo = JSON.parseObject(yanzheng, getTNo.class);
							
							String tradeno ="";
							// Any reply that does not parse or whose message is not "success"
							// leaves tradeno empty, which message 2 reports as a failure.
							if(tNo != null && "success".equals(tNo.getMessage())){
								tradeno = tNo.getParam();
							}
							
							Message msg = mHandler.obtainMessage();
							msg.what = 2;
							msg.obj = tradeno;
							mHandler.sendMessage(msg);
						}
					});
					payAlipay.start();
					break;
				case 2:// 微信支付
					loading_view.setVisibility(View.VISIBLE);
					Thread payWeixin = new Thread(new Runnable() {
						@Override
						public void run() {
							// Same trade-number request as the Alipay case but with
							// pay_gateway=wxapp and without the version parameter; the result goes
							// to message 4.
							String yanzheng = HttpUtils.doGet(urlPath + "wireless/tradeno.html?id="
									+ detailId + "&pay_gateway=wxapp&pay_type="+payType+"&change=false");
							getTNo tNo = JSON.parseObject(yanzheng, getTNo.class);
							String tradeno = "";
							if(tNo != null && "success".equals(tNo.getMessage())){
								tradeno = tNo.getParam();
							}
							Message msg = mHandler.obtainMessage();
							msg.what = 4;
							msg.obj = tradeno;
							mHandler.sendMessage(msg);
						}
					});
					payWeixin.start();
					break;
				case 3:// 银行卡支付
					loading_view.setVisibility(View.VISIBLE);
					Thread payWeixin3 = new Thread(new Runnable() {
						@Override
						public void run() {
							String yanzheng = HttpUtils.doGet(urlPath
									+ "appnotify/getTradeNo/recharge/ipspay.html?orderId="
									+ detailId);
							// This endpoint replies with the trade number as a quoted string, so
							// the quotes are stripped before message 3 checks it for emptiness.
							yanzheng = yanzheng.replace("\"", "");
							Message msg = mHandler.obtainMessage();
							msg.what = 3;
							msg.obj = yanzheng;
							mHandler.sendMessage(msg);
						}
					});
					payWeixin3.start();
					break;
				case 0:// 余额支付
					// Both sides are in fen: with zhifujine "12.34" and balance "1000", price is
					// 1234 against 1000, so the user is told the balance is short and nothing is
					// sent.
					long price = AmountUtils.changeY2FByLong(zhifujine);// 转换分
					long balan = Long.valueOf(balance);
					if (balan < price) {
						DefaultToast.shortToast(ChangeOnlinePay.this,
								"余额不足,请选择其他支付方式");
						return;
					} else {
						// 判断余额支付是否需要支付密码
						if (User.userType.equals("1")) {
							// 判断支付密码是否设置
							if (isAccountPass) {
								Intent nIntent = new Intent(x.app(),
										PassDialogActivity.class);
								startActivityForResult(nIntent, 200);

							} else {
								// 请去先设置支付密码
								DefaultToast.shortToastImage(
										ChangeOnlinePay.this, "请先设置支付密码", 0);
								// The setup screen opens 200 ms after the toast is shown; on
								// success it returns 111112, which onActivityResult turns into the
								// password prompt.
								mHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										Intent in = new Intent(x.app(),
												UserPassSet.class);
										in.putExtra("isPay", true);
										startActivityForResult(in, 200);
										overridePendingTransition(
												R.anim.push_left_in,
												R.anim.push_left_out);
									}
								}, 200);
								return;
							}
						} else {// 不验证支付密码
							// Users of any other type just confirm the amount, and the dialog
							// posts with an empty password.
							createDialogYuEPay();
						}
					}
					break;
				default:
					DefaultToast.longToast(ChangeOnlinePay.this, "请选择一个支付方式...");
					break;
				}
			}
		});

		waimai_online_pay_yue = (ViewSwitch) findViewById(R.id.waimai_online_pay_yue);
		waimai_online_pay_yue.setOnChangedListener(new OnChangedListener() {
			@Override
			public void OnChanged(ViewSwitch switchView, boolean checked) {
				// Turning the switch off returns pay_style to 5 (nothing selected) and re-enables
				// the three other channel rows with their normal icons.
				if (!checked) {// 开关关闭
					pay_style = 5;
					waimai_online_pay_yinhangka_img.setImageResource(R.mipmap.waimai_liang_yinhangka);
					waimai_online_pay_zhifubao_img.setImageResource(R.drawable.ico_zhifubao);
					waimai_online_pay_weixin_img.setImageResource(R.mipmap.waimai_liang_weixin);
					waimai_online_pay_yinhangka.setEnabled(true);
					waimai_online_pay_zhifubao.setEnabled(true);
					waimai_online_pay_weixin.setEnabled(true);
					waimai_online_pay_yue_text.setTextColor(Color.parseColor("#cccccc"));
					waimai_online_pay_account.setTextColor(Color.parseColor("#cccccc"));

				} else {// 开关打开
					// Turning it on selects balance and greys out the other rows, clearing their
					// radio marks, so only the balance channel can be submitted.
					pay_style = 0;
					waimai_online_pay_yue_text.setTextColor(Color.parseColor("#FE6C0C"));
					waimai_online_pay_account.setTextColor(Color.parseColor("#FE6C0C"));
					waimai_online_pay_yinhangka.setEnabled(false);
					waimai_online_pay_zhifubao.setEnabled(false);
					waimai_online_pay_weixin.setEnabled(false);
					waimai_online_pay_yinhangka_r.setBackgroundResource(0);
					waimai_online_pay_zhifubao_r.setBackgroundResource(0);
					waimai_online_pay_weixin_r.setBackgroundResource(0);
					waimai_online_pay_yinhangka_img.setImageResource(R.mipmap.waimai_hui_yinhangka);
					waimai_online_pay_zhifubao_img.setImageResource(R.mipmap.waimai_hui_zhifubao);
					waimai_online_pay_weixin_img.setImageResource(R.mipmap.waimai_hui_weixin);
				}
			}
		});

		waimai_online_pay_yinhangka_img = (ImageView) findViewById(R.id.waimai_online_pay_yinhangka_img);
		waimai_online_pay_zhifubao_img = (ImageView) findViewById(R.id.waimai_online_pay_zhifubao_img);
		waimai_online_pay_weixin_img = (ImageView) findViewById(R.id.waimai_online_pay_weixin_img);
		waimai_online_pay_zhifubao_r = (ImageView) findViewById(R.id.waimai_online_pay_zhifubao_r);
		waimai_online_pay_weixin_r = (ImageView) findViewById(R.id.waimai_online_pay_weixin_r);
		waimai_online_pay_yinhangka_r = (ImageView) findViewById(R.id.waimai_online_pay_yinhangka_r);

		waimai_online_pay_yinhangka = (LinearLayout) findViewById(R.id.waimai_online_pay_yinhangka);
		waimai_online_pay_zhifubao = (LinearLayout) findViewById(R.id.waimai_online_pay_zhifubao);
		waimai_online_pay_weixin = (LinearLayout) findViewById(R.id.waimai_online_pay_weixin);

		// Each channel row sets its pay_style code (3 bank card, 1 Alipay, 2 wxapp, 0 balance),
		// marks only its own radio and enables the submit button.
		waimai_online_pay_yinhangka.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pay_style = 3;
				waimai_online_pay_yinhangka_r.setImageResource(R.drawable.radio_sel_ju);
				waimai_online_pay_zhifubao_r.setImageResource(R.drawable.radio_nor_ju);
				waimai_online_pay_weixin_r.setImageResource(R.drawable.radio_nor_ju);
				waimai_online_pay_yue_r.setImageResource(R.drawable.radio_nor_ju);
				waimai_online_pay_submit.setEnabled(true);
				waimai_online_pay_submit.setBackgroundColor(ContextCompat.getColor(x.app(),R.color.bluefont));
			}
		});

		waimai_online_pay_zhifubao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pay_style = 1;
				waimai_online_pay_yinhangka_r.setImageResource(R.drawable.radio_nor_ju);
				waimai_online_pay_zhifubao_r.setImageResource(R.drawable.radio_sel_ju);
				waimai_online_pay_weixin_r.setImageResource(R.drawable.radio_nor_ju);
				waimai_online_pay_yue_r.setImageResource(R.drawable.radio_nor_ju);
				waimai_online_pay_submit.setEnabled(true);
				waimai_online_pay_submit.setBackgroundColor(ContextCompat.getColor(x.app(),R.color.bluefont));
			}
		});

		waimai_online_pay_weixin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pay_style = 2;
				waimai_online_pay_yinhangka_r.setImageResource(R.drawable.radio_nor_ju);
				waimai_online_pay_zhifubao_r.setImageResource(R.drawable.radio_nor_ju);
				waimai_online_pay_weixin_r.setImageResource(R.drawable.radio_sel_ju);
				waimai_online_pay_yue_r.setImageResource(R.drawable.radio_nor_ju);
				waimai_online_pay_submit.setEnabled(true);
				waimai_online_pay_submit.setBackgroundColor(ContextCompat.getColor(x.app(),R.color.bluefont));
			}
		});

		waimai_online_pay_yu_e.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				waimai_online_pay_yue_price_left
						.setVisibility(View.VISIBLE);
				waimai_online_pay_yinhangka_r.setImageResource(R.drawable.radio_nor_ju);
				waimai_online_pay_zhifubao_r.setImageResource(R.drawable.radio_nor_ju);
				waimai_online_pay_weixin_r.setImageResource(R.drawable.radio_nor_ju);
				waimai_online_pay_yue_r.setImageResource(R.drawable.radio_sel_ju);

				pay_style = 0;
				// A balance that failed to arrive (null, the text "null" or empty) disables
				// submit, so the balance branch of the submit handler is not reached with it.
				if (balance == null || balance.equals("null")
						|| balance.length() <= 0) {
					DefaultToast.shortToast(ChangeOnlinePay.this, "获取余额失败,请使用其他支付方式");
					waimai_online_pay_submit.setEnabled(false);
					waimai_online_pay_submit.setBackgroundColor(ContextCompat.getColor(x.app(),R.color.tintfont));

				} else {
					waimai_online_pay_submit.setEnabled(true);
					waimai_online_pay_submit.setBackgroundColor(ContextCompat.getColor(x.app(),R.color.bluefont));

				}
			}
		});

		waimai_online_pay_yue_text = (TextView) findViewById(R.id.waimai_online_pay_yue_text);
		// The balance row and the balance fetch exist only for user type "1"; other users never
		// have balance set.
		if ("1".equals(User.userType)) {
			waimai_online_pay_yu_e.setVisibility(View.VISIBLE);
			 getYuE();
		}

		waimai_online_pay_yinhangka_img
				.setImageResource(R.mipmap.waimai_liang_yinhangka);
		waimai_online_pay_zhifubao_img
				.setImageResource(R.drawable.ico_zhifubao);
		waimai_online_pay_weixin_img
				.setImageResource(R.mipmap.waimai_liang_weixin);
		waimai_online_pay_yue_img.setImageResource(R.drawable.yue);

		waimai_online_pay_yinhangka.setEnabled(true);
		waimai_online_pay_zhifubao.setEnabled(true);
		waimai_online_pay_weixin.setEnabled(true);

		waimai_online_pay_yu_e.setEnabled(true);
	}

	private void getYuE() {
		// An empty uuid means no session: the login screen opens and this screen finishes, so no
		// balance request is made.
		if (User.uuid.length() == 0) {// 表示没有登录
			Intent in2 = new Intent(this, LoginActivity.class);
			in2.putExtra("isFromMain", false);
			startActivity(in2);
			finish();
		} else {
			loading_view.setVisibility(View.VISIBLE);
			String url = MyString.APP_SERVER_PATH
					+ "login/neworder/account.htm";
			map.clear();
			map.put("uuid", User.uuid);
			// The request reuses the shared map field, which is cleared first so parameters from
			// an earlier request are not sent along.
			XUtilsHttp.Post(url, map, new XutilsCallBack<String>(){
				@Override
				public void onSuccess(String result) {
					super.onSuccess(result);
					loading_view.setVisibility(View.GONE);
					YueBean yue = JSON.parseObject(result, YueBean.class);
					if (yue == null) {
						DefaultToast.shortToast(ChangeOnlinePay.this, "获取余额失败");
						loading_view.setVisibility(View.GONE);
						balance = "0";

						// With no parsable reply the balance is treated as zero and shown as
						// (0.00元).
						waimai_online_pay_yue_price_left.setText("("
								+ String.format("%.2f",
										Double.valueOf(balance) / 100) + "元)");

					} else {
						// An empty accountPass means no payment password has been set yet; the
						// submit handler then sends the user to the setup screen.
						if (yue.getAccountPass().length() == 0) {// 表示没有设置
							isAccountPass = false;
						} else {
							isAccountPass = true;
						}

						balance = yue.getBalance();
						// The balance is in fen and shown in yuan with two decimals: "1050"
						// becomes 1050/100 = 10.5, printed as (10.50元).
						waimai_online_pay_yue_price_left.setText("("
								+ String.format("%.2f",
										Double.valueOf(balance) / 100) + "元)");
						waimai_online_pay_submit.setEnabled(true);
						waimai_online_pay_submit.setBackgroundColor(ContextCompat.getColor(x.app(),R.color.bluefont));
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					super.onError(ex, isOnCallback);
					DefaultToast.shortToast(ChangeOnlinePay.this, "获取余额失败");
					loading_view.setVisibility(View.GONE);
					balance = "0";
				}
			});
		}
	}

	/**
	 * Keeps every navigation inside the same WebView and, after each page loads, runs a script
	 * that hands the page markup to window.local_obj.showSource.
	 */
	final class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
			super.onPageFinished(view, url);
		}

	}

	/**
	 * Bridge object registered under the name local_obj; its showSource receives the html text
	 * sent by the onPageFinished scripts.
	 */
	final class InJavaScriptLocalObj {
		@JavascriptInterface
		public void showSource(String html) {
		}
	}

	// 获取支付宝订单签名
	private void getOrderInfo(final String tradeno) {
		// Without a login the user is sent to the login screen; unlike getYuE() this screen stays
		// open.
		if (User.uuid.length() == 0) {
			DefaultToast.shortToast(x.app(), "请先登录");
			Intent in2 = new Intent(this, LoginActivity.class);
			in2.putExtra("isFromMain", false);
			startActivity(in2);
		} else {

			loading_view.setVisibility(View.VISIBLE);
			String url = urlPath
					+ "wireless/alipay-api/order-info/"+payType+".html";

			map.clear();
			map.put("uuid", User.uuid);
			// totalAmount goes in fen while the trade number comes from message 2, so the server
			// signs the order for the amount actually charged.
			map.put("totalAmount",AmountUtils.changeY2FByLong(zhifujine) );
			map.put("tradeNo", tradeno);
			map.put("appid", "2");
			
			XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					super.onSuccess(result);
					loading_view.setVisibility(View.GONE);
					// The reply is only parsed when it contains "code"; a missing key, a parse
					// error, a non-zero code or a network error all end in message 4444.
					if (result.indexOf("code") > -1) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							int code = jsonObject.getInt("code");
							if (code == 0) {
								String param = jsonObject.getString("param");
								// On code 0, param holds the complete order string, which pay()
								// passes unchanged to the Alipay SDK.
								pay(param);
							} else {
								mHandler.sendEmptyMessage(4444);
							}
						} catch (Exception e) {
							mHandler.sendEmptyMessage(4444);
						}

					} else {
						mHandler.sendEmptyMessage(4444);
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					super.onError(ex, isOnCallback);
					loading_view.setVisibility(View.GONE);
					mHandler.sendEmptyMessage(4444);
				}
			});
		}
	}

	//新版 签名值已经获取
	private void pay( final String orderInfo) {
		// payV2 blocks until the Alipay screen closes, so it runs on its own thread and the result
		// map returns as message 12.
		final String orderInfo1 = orderInfo;
		Logger.getLogger(getClass()).d("pay= orderInfo = %s", orderInfo);
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(ChangeOnlinePay.this);
				Map<String, String> result = alipay.payV2(orderInfo1, true);
				Logger.getLogger(getClass()).d("msp=%s", result.toString());

				Message msg = new Message();
				msg.what = 12;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
		
	}
	
    @Deprecated
	// 本地生成订单签名后,支付宝支付
	public void pay(String pice, String dingdanhao) {
		// Builds and signs the order parameters on the device rather than fetching them from the
		// server, then pays the same way as pay(String), ending in message 12.
		Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(pice,
				dingdanhao, payname,false,
				"https://account.mall.example/notify/alipay/app/new-api/"+payType+".html");
		String orderParam = OrderInfoUtil2_0.buildOrderParam(params);
		String sign = OrderInfoUtil2_0.getSign(params);
		final String orderInfo = orderParam + "&" + sign;

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(ChangeOnlinePay.this);
				// 调用支付接口，获取支付结果
				Map<String, String> result = alipay.payV2(orderInfo, true);
				Message msg = new Message();
				msg.what = 12;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Sends the bank-card order to the app server, which answers with the values needed to open
	 * the payment page; success becomes message 14 and failure message 4444.
	 */
	private void yibaozhifu(String yuanamount, String creattime,
			String userid2, String productdesc, String disordercode) {
		String orderUrl = MyString.APP_SERVER_PATH + "pay/mobile_pay_fchl.htm";
		map.clear();
		// Message 3 passes the amount here already in fen and creattime as seconds since the
		// epoch.
		map.put("pay_amount", yuanamount);// 支付的金额，单位：分
		map.put("pay_callbackurl", "https://account.mall.example/appnotify/zc/yibao.html");// 服务器异步通知商户的地址，必须为外网可以正常访问的路径，不能带参数
		map.put("pay_fcallbackurl", "www.mallapp.example");// 支付完成后,返回商户的地址(/接受支付结果的页面)，必须为手机能直接访问的路径
		map.put("pay_identityid", userid2);// 商户的用户标识，商户内唯一，是支付卡的唯一标志
		map.put("pay_identitytype", "2");// 用户标识类型
		map.put("pay_orderid", disordercode);// 商户生成的订单号
		map.put("other", userid2);// 其他参数，如果call的时候有need_fchl=1就需要提交其他参数
		map.put("pay_terminaltype", "0");// 终端类型
		map.put("pay_terminalid", Fchlutils.getDeviceId(x.app()));// 终端设备号(门店号或座机号)，
																// 如果获取不到请输入门店号000001
		map.put("pay_productcatalog", "7"); // 商品种类
		map.put("pay_productdesc", productdesc);// 商品描述
		map.put("pay_productname", productdesc);// 商品名称
		map.put("pay_userip", GetIpUtils.getLocalIpAddress(x.app()));// 用户的ip，用于风控，请传入用户真实IP
		map.put("pay_userua", ua);// 用户的ua，用于风控，请传入用户真实UA
		map.put("pay_merchantaccount", "YOUR_MERCHANT_ACCOUNT"); // 请传商户号
		map.put("pay_transtime", creattime); // 请传下单时间

		XUtilsHttp.Post(orderUrl, map, new XutilsCallBack<String>() {
			public void onSuccess(String result) {
				Message msg = mHandler.obtainMessage();
				msg.what = 14;
				msg.obj = result;
				mHandler.sendMessage(msg);
			};

			public void onError(Throwable ex, boolean isOnCallback) {
				mHandler.sendEmptyMessage(4444);
			};
		});
	}

	/** 开始初始化余额支付 */
	private void initYE(String password) {
		loading_view.setVisibility(View.VISIBLE);
		String url = MyString.APP_SERVER_PATH
				+ "login/recharge/mobile/orderPay.htm";
		map.clear();
		map.put("payId", detailId);
		map.put("uuid", User.uuid);
		map.put("transAmount", zhifujine);
		if (User.userType.equals("1")) {
			map.put("password", password);
		}

		XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
			public void onSuccess(String result) {
				try {
					JSONObject jo = new JSONObject(result);
					String flag = jo.getString("flag");
					String info = jo.getString("info");
					// The server answers with flag and info; only flag "true" counts as paid, and
					// then payname is saved under recharge_mobile before SuccActivity opens.
					if (flag.equals("true")) {
						SPUtils.put(x.app(), "recharge_mobile", payname);
						DefaultToast.longToast(ChangeOnlinePay.this, "支付成功");
						Intent intent = new Intent(x.app(), SuccActivity.class);
						toIntent(intent, true, false);
					} else {
						DefaultToast.longToast(ChangeOnlinePay.this, info);
					}

				} catch (Exception e) {
					e.printStackTrace();
					DefaultToast.longToast(ChangeOnlinePay.this, "支付失败,请重试或选择其他支付方式");
				}
				loading_view.setVisibility(View.GONE);
			};

			public void onError(Throwable ex, boolean isOnCallback) {
				DefaultToast.longToast(x.app(), "支付失败,请重试或选择其他支付方式");
				loading_view.setVisibility(View.GONE);
			};
		});
	}

	/**
	 * 初始化余额支付
	 */
	private void initYE() {
		// Variant that checks the login and the balance on the device before posting, and never
		// sends a password.
		if (User.uuid.length() == 0) {
			DefaultToast.shortToast(x.app(), "请先登录");
			Intent in = new Intent(this, LoginActivity.class);
			startActivity(in);
			finish();
			return;
		}
		if (!MyString.isNumeric(balance)) {
			DefaultToast.shortToast(ChangeOnlinePay.this, "暂时无法使用余额支付");
			return;
		}
		// Amounts are compared in fen: "12.345" becomes round(1234.5) = 1235, which must not
		// exceed the balance, e.g. 1235 against "1300" goes ahead.
		if (Math.round(Double.valueOf(zhifujine) * 100) > Long.valueOf(balance)) {
			DefaultToast.shortToast(ChangeOnlinePay.this, "余额不足，无法支付");
			return;
		}
		loading_view.setVisibility(View.VISIBLE);
		String url = MyString.APP_SERVER_PATH
				+ "login/recharge/mobile/orderPay.htm";

		map.clear();
		map.put("payId", detailId);
		map.put("uuid", User.uuid);
		map.put("transAmount", zhifujine);

		Logger.getLogger(getClass()).d("payYuEAPI=%s", url);
		XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
			public void onSuccess(String result) {
				loading_view.setVisibility(View.GONE);
				Logger.getLogger(getClass()).d("payYuEAPI--result=%s", result);
				try {
					JSONObject jo = new JSONObject(result);
					String flag = jo.getString("flag");
					String info = jo.getString("info");
					if (flag.equals("true")) {
						SPUtils.put(x.app(), "recharge_mobile", payname);
						DefaultToast.longToast(ChangeOnlinePay.this, "支付成功");
						Intent intent = new Intent(x.app(), SuccActivity.class);
						toIntent(intent, true, false);
					} else {
						DefaultToast.longToast(ChangeOnlinePay.this, info);
					}

				} catch (Exception e) {
					e.printStackTrace();
					DefaultToast.longToast(ChangeOnlinePay.this, "支付失败,请重试或选择其他支付方式");
				}
			};

			public void onError(Throwable ex, boolean isOnCallback) {
				DefaultToast.longToast(ChangeOnlinePay.this,
						"支付失败,请重试或选择其他支付方式");
				loading_view.setVisibility(View.GONE);
			};
		});
	}

	@Override
	public void setHandler() {
		// Main-thread dispatcher for the numbered results posted by the payment threads and
		// callbacks; each case either moves to the next step, reports the result or sends 4444.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 12:// 支付宝支付结果
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					String resultInfo = payResult.getResult();// 同步返回需要验证的信息
					String resultStatus = payResult.getResultStatus();
					Logger.getLogger(getClass()).d("支付宝支付结果--result=%s",
							resultStatus);
					// 9000 counts as paid; success is shown through message 101 after 1.5 seconds
					// rather than at once.
					if (TextUtils.equals(resultStatus, "9000")) {
						zhifuTongji("1");//统计积分
						mHandler.sendEmptyMessageDelayed(101, 1500);
					} else {
						// 判断resultStatus 为非9000则代表可能支付失败
						// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
						if (TextUtils.equals(resultStatus, "8000")) {
							DefaultToast.shortToast(x.app(), "支付结果确认中");
						} else {
							// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
							DefaultToast.shortToast(x.app(), "支付失败");
						}
					}
					break;
				case 13:
					DefaultToast.shortToast(x.app(), "检查结果为：" + msg.obj);
					break;
				case 14:// 易宝支付
					loading_view.setVisibility(View.GONE);
					try {
						// The server reply gives the payment page URL plus three values, each
						// URL-encoded before being appended as a query parameter to build the
						// address loaded into the popup WebView.
						JSONObject jsonObject = new JSONObject((String) msg.obj);
						String mobilePayUrl = jsonObject
								.getString("mobilePayUrl");
						String merchantaccount = jsonObject
								.getString("merchantaccount");
						String data = jsonObject.getString("data");
						String encryptkey = jsonObject.getString("encryptkey");
						merchantaccount = URLEncoder.encode(merchantaccount,
								"UTF-8");
						data = URLEncoder.encode(data, "UTF-8");
						encryptkey = URLEncoder.encode(encryptkey, "UTF-8");
						String url = mobilePayUrl + "?merchantaccount="
								+ merchantaccount + "&data=" + data
								+ "&encryptkey=" + encryptkey;
						//用webview加载url
						dingdan_webview.setVisibility(View.VISIBLE);
						dingdan_webview.loadUrl(url);
						dingdan_webview.setWebViewClient(new WebViewClient(){
							@Override
							public boolean shouldOverrideUrlLoading(WebView view,
									String url) {
								//监听url跳转问题
								if(url.indexOf("mallapp")>0){
									//交易成功
									zhifuTongji("2");
									mHandler.sendEmptyMessageDelayed(101, 1500);
									payWindow.dismiss();
									dingdan_webview.setVisibility(View.GONE);
								}
								view.loadUrl(url);
								return true;
							}
							
							@Override
							public void onPageFinished(WebView view, String url) {
								super.onPageFinished(view, url);
								view.loadUrl("javascript:window.local_obj.showSource('<head>'+" +
										"document.getElementsByTagName('html')[0].innerHTML+'</head>');");
								jallatix_prograss_bar_default.setVisibility(View.GONE);
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(4444);
					}
					break;
				case 101:// 交易成功
					// Submit is disabled first so the same order cannot be paid again while the
					// success screen is opening 15 ms later.
					waimai_online_pay_submit.setEnabled(false);
					DefaultToast.shortToast(ChangeOnlinePay.this, "支付成功,即将跳转");
					SPUtils.put(x.app(), "recharge_mobile", payname);
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(x.app(),
									SuccActivity.class);
							toIntent(intent, true, false);
						}
					}, 15);
					break;
				case 2:// 支付宝
					loading_view.setVisibility(View.GONE);
					// An empty trade number from the request thread means the server refused the
					// order, so Alipay is not started.
					String tradeno = msg.obj.toString();
					if (!"".equals(tradeno)) {
						getOrderInfo(msg.obj.toString());
					} else {
						DefaultToast.shortToast(ChangeOnlinePay.this,
								"支付失败，请重试。");
					}
					break;
				case 3:// 银行卡支付
					// An empty trade number goes to 4444, which also hides the loading view;
					// otherwise the loading view stays up until message 14 hides it.
					if (msg.obj.toString().equals("")) {
						mHandler.sendEmptyMessage(4444);
					} else {
						payWindow.showAtLocation((View) findViewById(R.id.waimai_pay_layout), Gravity.CENTER, 0, 0);
						// paytime from the Intent is converted to epoch seconds for pay_transtime,
						// and the amount to fen, e.g. "49.5" becomes 4950.
						Date nowDate = DateUtils.stringToUtilDate(paytime);
						String s = String.valueOf(nowDate.getTime() / 1000);
						yibaozhifu(
								Math.round(Double.valueOf(zhifujine) * 100) + "",
								s, userid, payname, msg.obj.toString());
					}
					break;
				case 4:// 微信
					loading_view.setVisibility(View.GONE);
					// The trade number here only decides whether to continue; OnlinePayActivity
					// receives the order id, type and amount, not the trade number.
					if (msg.obj.toString().equals("")) {
						mHandler.sendEmptyMessage(4444);
						return;
					}
					Intent intent = new Intent(ChangeOnlinePay.this, OnlinePayActivity.class);
					intent.putExtra("payname", payname);
					intent.putExtra("orderid", detailId);
					intent.putExtra("payType", payType);
					intent.putExtra("payprice", zhifujine);
					// The outcome comes back as the broadcast handled by receiver rather than
					// through onActivityResult.
					startActivityForResult(intent, 1000);
					break;
				case 4444:// 取消加载
					// Common failure path for every channel: hides the loading view and asks the
					// user to retry or pick another channel.
					loading_view.setVisibility(View.GONE);
					DefaultToast.longToast(ChangeOnlinePay.this,
							"支付失败，请重试或选择其他支付方式");
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	protected void onResume() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jallatix.weixin.pay.succ");
		// Unregistering first keeps repeated onResume calls from registering the receiver more
		// than once; it stays registered while paused and is removed only in onDestroy.
		LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(receiver);
		LocalBroadcastManager.getInstance(x.app()).registerReceiver(receiver,
				filter);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(receiver);
		// The popup WebView is destroyed with the activity.
		dingdan_webview.destroy();
	}

	/**
	 * Receives the local broadcast com.jallatix.weixin.pay.succ and shows success through message
	 * 101 after two seconds.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			//统计积分
			zhifuTongji("4");
			mHandler.sendEmptyMessageDelayed(101, 2000);
		}
	};

	/**
	 * Confirmation dialog for users who need no payment password; it shows zhifujine and posts the
	 * balance payment only when confirmed.
	 */
	public void createDialogYuEPay() {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.alterdialog_layout, null);
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(true);

		TextView alterDialog_title = (TextView) layout
				.findViewById(R.id.alter_dialog_title);
		Button sureButton = (Button) layout
				.findViewById(R.id.alterDialog_sureButton);
		Button cancelButton = (Button) layout
				.findViewById(R.id.alterDialog_cancelButton);
		TextView alterDialog_content = (TextView) layout
				.findViewById(R.id.alter_dialog_content);
		alterDialog_content.setTextColor(Color.parseColor("#767676"));
		alterDialog_content.setText("\n" + "支付金额为：" + zhifujine + "\n");
		alterDialog_title.setText("确定支付");
		sureButton.setText("确定");
		cancelButton.setText("取消");
		sureButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				initYE("");// 支付密码传空字符串
			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode, not requestCode: 111111 comes from the password prompt with
		// payPassword, 111112 from the password setup screen.
		switch (resultCode) {
		case 1000://微信回调,统一在广播显示界面
			break;
		case 111111://余额
			String password = data.getStringExtra("payPassword");
			initYE(password);
			break;
		case 111112: // 去设置密码
			// A password has just been set, so the flag is updated and the prompt opens directly
			// instead of sending the user back to setup.
			isAccountPass = true;
			Intent nIntent = new Intent(x.app(), PassDialogActivity.class);
			startActivityForResult(nIntent, 200);
			break;
		}
	}

	/**
	 * Callers pass the channel of a completed payment: "1" after Alipay, "2" after the bank-card
	 * page and "4" after the success broadcast.
	 */
	private void zhifuTongji(final String type){
	}
}
