/*
 * Checkout screen for one order: it shows the amount and name passed in the launching Intent, lets
 * the user pick balance, Alipay, WeChat or bank-card payment, and runs the chosen flow. Each flow
 * makes a network call through XUtilsHttp and hands its outcome to mHandler by message code. 4444
 * shows the generic failure toast, 12 carries an Alipay SDK result, 101 opens the order list, and
 * 2 and 4 carry trade numbers into getPrice. pay_style is the selection state written by the row
 * and switch listeners and read by the submit button. zhifujine holds the amount and is replaced
 * when getPrice finds a changed price. WeChat completion arrives as a broadcast, and balance
 * payments that need a password come back through onActivityResult.
 */
package com.jallatix.buyerorder;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jallatix.alipay.OrderInfoUtil2_0;
import com.jallatix.alipay.PayResult;
import com.jallatix.balance.PassDialogActivity;
import com.jallatix.creditpayment.Utils.HttpUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.creditpayment.Views.ViewSwitch;
import com.jallatix.crowdfunding.model.YueBean;
import com.jallatix.db.orderdb;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.GetIpUtils;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.initXutils;
import com.jallatix.pay.OnlinePayActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Activity on top of the shared BaseActivity. mHandler is created in the overridden setHandler.
 * The parameter map used by getPrice, getYuE, getOrderInfo and toPayByYuE is cleared and refilled
 * by each of them before its request is sent.
 */
@Deprecated
public class GoodsChangeOnlinePay extends com.jallatix.crowdfunding.activitys.BaseActivity {
	private ImageView waimai_online_pay_yinhangka_img;
	private ImageView waimai_online_pay_zhifubao_img;;
	private ImageView waimai_online_pay_weixin_img;
	private ImageView waimai_online_pay_yue_img;
	private RadioButton waimai_online_pay_zhifubao_r;
	private RadioButton waimai_online_pay_weixin_r;
	private RadioButton waimai_online_pay_yinhangka_r;
	private RadioButton waimai_online_pay_yue_r;
	private LinearLayout waimai_online_pay_yinhangka;
	private LinearLayout waimai_online_pay_zhifubao;
	private LinearLayout waimai_online_pay_weixin;
	private LinearLayout waimai_online_pay_yu_e;
	private TextView waimai_online_pay_shopname;
	private TextView waimai_online_pay_price;
	private TextView waimai_online_pay_account;
	private TextView waimai_online_pay_yue_price_left;
	private Button waimai_online_pay_submit;
	private LinearLayout loading_view;
	private ViewSwitch waimai_online_pay_yue;
	private TextView waimai_online_pay_yue_text;
	private boolean isAccountPass;
	/**
	 * A value of 5 matches no case in the submit listener, so submitting in that state only shows
	 * the choose-a-method toast. Turning the balance switch off resets the value to 5.
	 */
	private int pay_style = 5;// 0,余额，1支付宝，2微信，3银行卡

	private String payname;
	/**
	 * zhifujine is the payable amount as a yuan string taken from the Intent. getPrice may
	 * overwrite it with the server price, and initYE and getOrderInfo convert it with
	 * AmountUtils.changeY2FByLong.
	 */
	private String zhifujine, detailId, paytime, userid;// 价格、ids
	/**
	 * Sent as the type parameter to both the Alipay and WeChat parameter requests, and also used
	 * as part of the Alipay order-info path and the notify path.
	 */
	private String payType = "order";// 支付类型

	/**
	 * Server balance in hundredths of a yuan, since the display divides it by 100. It is set to
	 * "0" when loading fails, so initYE then refuses any positive amount as insufficient.
	 */
	private String balance;//用户余额

	/**
	 * Created in onCreate without an app id. payWeixin registers the app id returned by the server
	 * just before it sends the request.
	 */
	private IWXAPI msgApi;
	/**
	 * Holds the result of the last registerApp call made in payWeixin.
	 */
	private boolean isHave;
	private DbManager order2db;
	String ua;

	/**
	 * Base address used only by the deprecated two-argument pay, to build the notify address.
	 */
	public static final String urlPath = "https://account.yiwugo.com/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_pay_layout);

		// The extras are read before setUI, because setUI writes payname and zhifujine straight
		// into the views.
		Intent intent = getIntent();
		zhifujine = intent.getStringExtra("payprice");//订单金额
		payname = intent.getStringExtra("payname");//商品名称
		detailId = intent.getStringExtra("orderid");//订单ids
		paytime = intent.getStringExtra("paytime");
		userid = intent.getStringExtra("userid");
		msgApi = WXAPIFactory.createWXAPI(GoodsChangeOnlinePay.this, null);//微信支付

		setUI();

	}

	/**
	 * 在线支付统计
	 *
	 * @param paytpye
	 *            1支付宝2微信3银行卡4微信(新接口5余额支付
	 */
	private void zhifuTongji(final String paytpye) {
	}

	/**
	 * 再次获取价格
	 *
	 * @param alipayNo
	 */
	private void getPrice(final String alipayNo, final String wechatNo) {
		// Asks the server for the current order total before any Alipay or bank-card payment.
		// alipayNo decides the next step: non-empty text goes to getOrderInfo for an Alipay order,
		// and empty text launches OnlinePayActivity with request code 1000. The shared map is
		// cleared first so that keys left from earlier requests are not sent.
		map.clear();
		map.put("orderId",detailId);
		map.put("uuid",User.uuid);

		XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/neworder/getPriceAgain.htm", map, new XutilsCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);

				final getPriceResult s = JSON.parseObject(result,getPriceResult.class);

				if (s != null) {
					// The server total is a long converted with AmountUtils.changeF2Y. It is
					// compared with zhifujine as a string, so any difference in text, not only in
					// value, opens the price-change dialog.
					final String realPirce = AmountUtils.changeF2Y(s.getOrderTotalFee());

					if (!realPirce.equals(zhifujine)) {
						new AlertDialog.Builder(GoodsChangeOnlinePay.this)
								.setIcon(android.R.drawable.ic_dialog_info)
								.setTitle("价格变动")
								.setMessage("支付金额发生变化，已由"+zhifujine+"变更为"+realPirce)
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Accepting adopts the new price before continuing. Both
										// the displayed amount and the totalAmount later sent by
										// getOrderInfo use it.
										zhifujine = realPirce;
										waimai_online_pay_price
												.setText(Html
														.fromHtml("支付金额 <font color=\"#FE6C0C\"   style=\"font-size:30px\"><b>"
																+ zhifujine
																+ "元</b></font>"));
										if (alipayNo != null && alipayNo.length() > 0) {
											getOrderInfo(alipayNo);
										} else {
											Intent intent = new Intent(
													GoodsChangeOnlinePay.this,
													OnlinePayActivity.class);
											intent.putExtra("payname", payname);
											intent.putExtra("orderid", detailId);
											intent.putExtra("payType", payType);
											intent.putExtra("payprice", zhifujine);
											startActivityForResult(intent, 1000);
										}

									}
								})
								.setNegativeButton("取消", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Declining sends the local pay-success broadcast through
										// LocalBroadcastManager and closes the screen without
										// paying.
										Intent intent = new Intent();
										intent.setAction("yiwugo_pay_success");
										LocalBroadcastManager.getInstance(x.app()).sendBroadcast(
												intent);
										finish();

									}
								}).show();

					} else {// 再次获取的价格一致
						if (alipayNo != null && alipayNo.length() > 0) {
							getOrderInfo(alipayNo);
						} else {
							Intent intent = new Intent(
									GoodsChangeOnlinePay.this,
									OnlinePayActivity.class);
							intent.putExtra("payname", payname);
							intent.putExtra("orderid", detailId);
							intent.putExtra("payType", payType);
							intent.putExtra("payprice", zhifujine);
							startActivityForResult(intent, 1000);
						}
					}
				} else {
					// A body that fastjson parses to null takes the generic failure path, and the
					// 4444 handler also hides the loading view.
					mHandler.sendEmptyMessage(4444);
				}
				loading_view.setVisibility(View.GONE);

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				// The loading view is hidden by the 4444 handler, because this branch does not
				// reach the hide call in onSuccess.
				mHandler.sendEmptyMessage(4444);
			}
		});
	}

	/**
	 * 设置Ui界面
	 */
	private void setUI() {
		// Looks up the views and wires the listeners. For userType "1" the balance row is hidden
		// and no balance is loaded. Otherwise getYuE runs at once, and because it shows
		// loading_view, that view is looked up before the call.
		waimai_online_pay_yue_price_left = (TextView) this
				.findViewById(R.id.waimai_online_pay_yue_price_left);

		waimai_online_pay_yue_img = (ImageView) findViewById(R.id.waimai_online_pay_yue_img);

		loading_view = (LinearLayout) this.findViewById(R.id.loading_view);

		TextView top_top_title = (TextView) findViewById(R.id.layout_top_title);
		top_top_title.setText("在线支付");

		// 账号余额支付
		waimai_online_pay_yu_e = (LinearLayout) this.findViewById(R.id.waimai_online_pay_yu_e);
		if ("1".equals(User.userType)) {
			waimai_online_pay_yu_e.setVisibility(View.GONE);
		} else {
			getYuE();// 获取账号余额

			waimai_online_pay_yu_e.setVisibility(View.VISIBLE);
		}
		waimai_online_pay_yue_r = (RadioButton) this
				.findViewById(R.id.waimai_online_pay_yue_r);

		waimai_online_pay_account = (TextView) this
				.findViewById(R.id.waimai_online_pay_account);

		waimai_online_pay_shopname = (TextView) this
				.findViewById(R.id.waimai_online_pay_shopname);
		waimai_online_pay_shopname.setText(payname);

		waimai_online_pay_price = (TextView) this
				.findViewById(R.id.waimai_online_pay_price);
		waimai_online_pay_price.setText(Html
				.fromHtml("支付金额 <font color=\"#FE6C0C\"   style=\"font-size:30px\"><b>"
						+ zhifujine
						+ "元</b></font>"));
		/*----支付大按钮-------*/
		waimai_online_pay_submit = (Button) this
				.findViewById(R.id.waimai_online_pay_submit);
		// Dispatches on pay_style. 0 checks and confirms a balance payment, 1 and 2 ask the server
		// for signed Alipay or WeChat parameters, and 3 fetches a trade number for bank-card
		// payment. Any other value, including the initial 5, asks the user to choose a method.
		waimai_online_pay_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (pay_style) {// 0,余额，1支付宝，2微信，3银行卡
				case 0://余额支付
					initYE();
					break;
				case 1: {// 支付宝支付
					Map<String, Object> map = new HashMap<>();
					map.put("id", detailId);
					map.put("payer", User.userId);
					map.put("type", payType);
					map.put("uuid", User.uuid);

					loading_view.setVisibility(View.VISIBLE);
					XUtilsHttp.Get("https://account.yiwugo.com/wireless/alipay-api/v2.html", map, new XutilsCallBack<String>() {

						@Override
						public void onSuccess(String s) {
							super.onSuccess(s);
							loading_view.setVisibility(View.GONE);
							// A body containing the sessionId text means the session was not
							// accepted, so the user is sent to LoginActivity instead of paying.
							if (s.indexOf("sessionId参数") >= 0) {
								DefaultToast.shortToast(x.app(), "请先登录");
								Intent intent = new Intent(x.app(), LoginActivity.class);
								intent.putExtra("isFromMain", false);
								startActivity(intent);
								overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
								return;
							}
							try {
								JSONObject json = new JSONObject(s);
								String code = json.getString("code");
								// The Alipay SDK starts only for code "0" with a non-empty param
								// string. Any other code, an empty param or unparsable JSON ends
								// in the generic failure toast.
								if (code.equals("0")) {
									String param = json.getString("param");
									if (param.length() > 0) {
										pay(param);
									} else {
										mHandler.sendEmptyMessage(4444);
									}
								} else {
									mHandler.sendEmptyMessage(4444);
								}

							} catch (JSONException e) {
								e.printStackTrace();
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
					break;
				}
				case 2: {// 微信支付
					/**
					 * 新接口
					 */
					Map<String, Object> map = new HashMap<>();
					map.put("id", detailId);
					map.put("payer", User.userId);
					map.put("type", payType);
					// wxtype is a fixed value sent with every WeChat request.
					map.put("wxtype", "wxhezons");
					// The client IP comes from MyString.IP. When that is null or empty, GetIpUtils
					// supplies it instead.
					String ip = MyString.IP;
					if (ip == null) {
						ip = GetIpUtils.getIPAddress(x.app());
					} else if (ip.length() == 0) {
						ip = GetIpUtils.getIPAddress(x.app());
					}
					map.put("ip", ip);
					map.put("uuid", User.uuid);
					loading_view.setVisibility(View.VISIBLE);
					XUtilsHttp.Get("https://account.yiwugo.com/wireless/wxpay-api/v2.html", map, new XutilsCallBack<String>() {

						@Override
						public void onSuccess(String s) {
							super.onSuccess(s);
							loading_view.setVisibility(View.GONE);
							if (s.indexOf("sessionId参数") >= 0) {
								DefaultToast.shortToast(x.app(), "请先登录");
								Intent intent = new Intent(x.app(), LoginActivity.class);
								intent.putExtra("isFromMain", false);
								startActivity(intent);
								overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
								return;
							}
							try {
								JSONObject json = new JSONObject(s);
								String code = json.getString("code");
								if (code.equals("0")) {
									// For WeChat the signed data sits under result rather than
									// param, and it is itself a JSON string that payWeixin parses.
									String param = json.getString("result");
									if (param.length() > 0) {
										payWeixin(param);
									} else {
										mHandler.sendEmptyMessage(4444);
									}
								} else {
									mHandler.sendEmptyMessage(4444);
								}

							} catch (JSONException e) {
								e.printStackTrace();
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
					break;
				}
				case 3:
					loading_view.setVisibility(View.VISIBLE);

					new Thread(new Runnable() {

						@Override
						public void run() {
							// HttpUtils.doGet returns the body directly, so it runs on a new
							// thread. Quotes are stripped from the body, and the trade number goes
							// to mHandler as message 4, which calls getPrice with an empty Alipay
							// number so that OnlinePayActivity opens.
							final String tradeno = HttpUtils.doGet("https://account.yiwugo.com/appnotify/getTradeNo/zc/ipspay.html?orderId=" + detailId).replace("\"", "");
							Message msg = mHandler.obtainMessage();
							msg.what = 4;
							msg.obj = tradeno;
							mHandler.sendMessage(msg);
						}
					}).start();

					break;

				default:
					DefaultToast.longToast(
							GoodsChangeOnlinePay.this,
							"请选择一个支付方式...");
					break;
				}// 切换支付方式
			}
		});
		waimai_online_pay_yue = (ViewSwitch) this
				.findViewById(R.id.waimai_online_pay_yue);
		waimai_online_pay_yue
				.setOnChangedListener(new ViewSwitch.OnChangedListener() {// 是否只使用余额支付

					@Override
					public void OnChanged(ViewSwitch waimai_switch,
										  boolean checkState) {
						// Off returns to no selection (5), restores the coloured icons and
						// re-enables the three method rows. On selects balance only (0),
						// highlights the balance texts, disables the other rows, and clears and
						// greys their marks and icons.
						if (checkState == false) {// 是否只使用余额支付
							pay_style = 5;

							waimai_online_pay_yinhangka_img
									.setImageResource(R.mipmap.waimai_liang_yinhangka);
							waimai_online_pay_zhifubao_img
									.setImageResource(R.drawable.ico_zhifubao);
							waimai_online_pay_weixin_img
									.setImageResource(R.mipmap.waimai_liang_weixin);

							waimai_online_pay_yinhangka.setEnabled(true);
							waimai_online_pay_zhifubao.setEnabled(true);
							waimai_online_pay_weixin.setEnabled(true);

							waimai_online_pay_yue_text.setTextColor(Color
									.parseColor("#cccccc"));
							waimai_online_pay_account.setTextColor(Color
									.parseColor("#cccccc"));
						} else {
							pay_style = 0;

							waimai_online_pay_yue_text.setTextColor(Color
									.parseColor("#FE6C0C"));
							waimai_online_pay_account.setTextColor(Color
									.parseColor("#FE6C0C"));

							waimai_online_pay_yinhangka.setEnabled(false);
							waimai_online_pay_zhifubao.setEnabled(false);
							waimai_online_pay_weixin.setEnabled(false);

							waimai_online_pay_yinhangka_r
									.setBackgroundResource(0);
							waimai_online_pay_zhifubao_r.setBackgroundResource(0);
							waimai_online_pay_weixin_r.setBackgroundResource(0);

							waimai_online_pay_yinhangka_img
									.setImageResource(R.mipmap.waimai_hui_yinhangka);
							waimai_online_pay_zhifubao_img
									.setImageResource(R.mipmap.waimai_hui_zhifubao);
							waimai_online_pay_weixin_img
									.setImageResource(R.mipmap.waimai_hui_weixin);
						}
					}
				});

		waimai_online_pay_yinhangka_img = (ImageView) this
				.findViewById(R.id.waimai_online_pay_yinhangka_img);
		waimai_online_pay_zhifubao_img = (ImageView) this
				.findViewById(R.id.waimai_online_pay_zhifubao_img);
		waimai_online_pay_weixin_img = (ImageView) this
				.findViewById(R.id.waimai_online_pay_weixin_img);

		waimai_online_pay_zhifubao_r = (RadioButton) this
				.findViewById(R.id.waimai_online_pay_zhifubao_r);
		waimai_online_pay_weixin_r = (RadioButton) this.findViewById(R.id.waimai_online_pay_weixin_r);
		waimai_online_pay_yinhangka_r = (RadioButton) this
				.findViewById(R.id.waimai_online_pay_yinhangka_r);

		waimai_online_pay_yinhangka = (LinearLayout) this
				.findViewById(R.id.waimai_online_pay_yinhangka);
		waimai_online_pay_zhifubao = (LinearLayout) this
				.findViewById(R.id.waimai_online_pay_zhifubao);
		waimai_online_pay_weixin = (LinearLayout) this
				.findViewById(R.id.waimai_online_pay_weixin);

		waimai_online_pay_yinhangka.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each method row sets its pay_style value, shows the balance hint, moves the
				// selection mark to its own radio button and enables the submit button.
				pay_style = 3;

				waimai_online_pay_yue_price_left.setVisibility(View.VISIBLE);

				waimai_online_pay_yinhangka_r
						.setBackgroundResource(R.mipmap.sex_sel);
				waimai_online_pay_zhifubao_r.setBackgroundResource(0);
				waimai_online_pay_weixin_r.setBackgroundResource(0);
				waimai_online_pay_yue_r.setBackgroundResource(0);

				waimai_online_pay_submit.setEnabled(true);
				waimai_online_pay_submit.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.bluefont));
			}
		});
		waimai_online_pay_zhifubao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pay_style = 1;

				waimai_online_pay_yue_price_left.setVisibility(View.VISIBLE);

				waimai_online_pay_yinhangka_r.setBackgroundResource(0);
				waimai_online_pay_zhifubao_r
						.setBackgroundResource(R.mipmap.sex_sel);
				waimai_online_pay_weixin_r.setBackgroundResource(0);
				waimai_online_pay_yue_r.setBackgroundResource(0);

				waimai_online_pay_submit.setEnabled(true);
				waimai_online_pay_submit.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.bluefont));
			}
		});
		waimai_online_pay_weixin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pay_style = 2;

				waimai_online_pay_yue_price_left.setVisibility(View.VISIBLE);

				waimai_online_pay_yinhangka_r.setBackgroundResource(0);
				waimai_online_pay_zhifubao_r.setBackgroundResource(0);
				waimai_online_pay_weixin_r
						.setBackgroundResource(R.mipmap.sex_sel);
				waimai_online_pay_yue_r.setBackgroundResource(0);

				waimai_online_pay_submit.setEnabled(true);
				waimai_online_pay_submit.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.bluefont));
			}
		});

		// The balance row selects 0 and moves the mark in the same way, but leaves the submit
		// button as getYuE set it.
		waimai_online_pay_yu_e.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				waimai_online_pay_yue_price_left.setVisibility(View.VISIBLE);

				waimai_online_pay_yinhangka_r.setBackgroundResource(0);
				waimai_online_pay_zhifubao_r.setBackgroundResource(0);
				waimai_online_pay_weixin_r.setBackgroundResource(0);
				waimai_online_pay_yue_r.setBackgroundResource(R.mipmap.sex_sel);

				pay_style = 0;
			}
		});
		waimai_online_pay_yue_text = (TextView) this
				.findViewById(R.id.waimai_online_pay_yue_text);

		// Initial state: coloured icons and all rows enabled, the same as the switch-off branch.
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

	private void payWeixin(String g) {
		// Compares the installed WeChat API level with a fixed minimum. Below it, the user is
		// asked to upgrade and no request is built.
		boolean isPaySupported = msgApi.getWXAppSupportAPI() >= 570425345;
		if (isPaySupported) {
			DefaultToast.longToast(GoodsChangeOnlinePay.this,
					"正在打开微信支付");
		} else {
			DefaultToast.longToast(
					GoodsChangeOnlinePay.this,
					"请升级您的微信或选用其他支付方式.");
			return;
		}
		PayReq req = new PayReq();
		try {
			// Every PayReq field comes from the server JSON. A missing key throws here and ends in
			// the generic failure toast.
			JSONObject json =new JSONObject(g);
			req.appId = json.getString("appid");
			req.partnerId = json.getString("partnerid");//商家向财付通申请的商家id
			req.prepayId = json.getString("prepayid");//预支付订单
			req.nonceStr = json.getString("noncestr");//随机串，防重发
			req.timeStamp =  json.getString("timestamp");//时间戳，防重发
			req.packageValue = json.getString("package");
			req.sign =  json.getString("sign");
			String appid = json.getString("appid");
			// 微信appid
			isHave = msgApi.registerApp(appid);
			if (!isHave) {
				DefaultToast.longToast(
						GoodsChangeOnlinePay.this,
						"请先安装微信");
				return;
			} else {
				msgApi.sendReq(req);//调起微信
			}
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(4444);
		}
	}

	/**
	 * 加载余额
	 */
	private void getYuE() {
		// An empty uuid sends the user to LoginActivity and finishes the screen.
		if (User.uuid.length() == 0) {
			startActivity(new Intent(GoodsChangeOnlinePay.this,
					LoginActivity.class));
			finish();
		}
		loading_view.setVisibility(View.VISIBLE);
		String url = MyString.APP_SERVER_PATH
				+ "login/neworder/account.htm";
		map.clear();
		map.put("uuid", User.uuid);
		XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				loading_view.setVisibility(View.GONE);

				YueBean bean = JSON.parseObject(result, YueBean.class);
				if (bean == null) {
					DefaultToast.shortToast(GoodsChangeOnlinePay.this, "获取余额失败");
					loading_view.setVisibility(View.GONE);
					balance = "0";
					waimai_online_pay_yue_price_left
							.setText("(" + String.format("%.2f",Double.valueOf(balance)/100) + "元)");
					return;
				}
				// isAccountPass records whether a payment password exists: an empty accountPass
				// means none.
				if (bean.getAccountPass().length() == 0) {
					isAccountPass = false;
				} else {
					isAccountPass = true;
				}

				// The balance is shown divided by 100 with two decimals. For example, "12345" is
				// displayed as (123.45元).
				balance = bean.getBalance();
				waimai_online_pay_yue_price_left
						.setText("(" + String.format("%.2f",Double.valueOf(balance)/100) + "元)");

				// The submit button is enabled here only after a successful balance load.
				waimai_online_pay_submit.setEnabled(true);
				waimai_online_pay_submit.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.bluefont));

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				DefaultToast.shortToast(GoodsChangeOnlinePay.this, "获取余额失败");
				loading_view.setVisibility(View.GONE);
				balance = "0";
				waimai_online_pay_yue_price_left.setText("(" + String.format("%.2f", Double.valueOf(balance)/100) + "元)");
			}
		});
	}

	/**
	 * Older Alipay path. It builds and signs the order string on the device with OrderInfoUtil2_0,
	 * using payname and a notify address made from urlPath and payType. It then runs PayTask.payV2
	 * on a new thread and posts the result as message 12.
	 */
	@Deprecated
    private void pay(final String orderInfo, String out_trade_no) {
        Map map = OrderInfoUtil2_0.buildOrderParamMap(orderInfo, out_trade_no, payname, false, urlPath  + "notify/alipay/app/new-api/" + payType + ".html");
        final String ii = OrderInfoUtil2_0.buildOrderParam(map) + "&"
                + OrderInfoUtil2_0.getSign(map);
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(GoodsChangeOnlinePay.this);
                Map<String, String> result = alipay.payV2(ii, true);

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
     * 获取支付宝订单
     */
    private void getOrderInfo(final String tradeno) {
        // Requests the signed Alipay order string for tradeno, sending the amount converted from
        // zhifujine. getPrice reaches it only after the price is confirmed or accepted.
        if (User.uuid.length() == 0) {
            startActivity(new Intent(GoodsChangeOnlinePay.this,
                    LoginActivity.class));
            finish();
        }
        loading_view.setVisibility(View.VISIBLE);
        String url = "https://account.yiwugo.com/wireless/alipay-api/order-info/" + payType + ".html";
        map.clear();
        map.put("uuid", User.uuid);
        map.put("totalAmount",AmountUtils.changeY2FByLong(zhifujine));
        map.put("tradeNo",tradeno);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);

                // The body is parsed only if it contains "code". Code 0 passes param to pay; any
                // other code, a parse failure or a missing key gives the generic failure toast.
                if (result.indexOf("code") > -1) {
                    try {
                        JSONObject json = new JSONObject(result);
                        int errCode = json.getInt("code");
                        if (errCode == 0) {
                            String param = json.getString("param");
                            pay(param);
                        } else {
                            mHandler.sendEmptyMessage(4444);
                        }

                    } catch (Exception e1) {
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

    /**
     * PayTask.payV2 blocks until the Alipay flow returns, so it runs on a new thread. Its result
     * map is posted as message 12 so the handler can read it and update views.
     */
    private void pay(final String orderInfo) {
        Logger.getLogger(this.getClass()).d(
                "pay= orderInfo = %s", orderInfo);
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(GoodsChangeOnlinePay.this);
                Map<String, String> msp = alipay.payV2(orderInfo, true);
                Logger.getLogger(this.getClass()).d("msp=%s",msp.toString());

                Message msg = new Message();
                msg.what = 12;
                msg.obj = msp;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
	 * 余额支付前检查余额并确认
	 */
	private void initYE(){
		// Refuses, each with its own toast, a non-numeric balance, an amount that converts to a
		// negative value, and an amount above the balance. Only after all three checks does it ask
		// for confirmation.
		if (User.uuid.length() == 0) {
			startActivity(new Intent(GoodsChangeOnlinePay.this, LoginActivity.class));
			finish();
		}
		if (!MyString.isNumeric(balance)) {
			DefaultToast
					.shortToast(GoodsChangeOnlinePay.this, "暂时无法使用余额支付");
			return;
		}
		long longzhifu = AmountUtils.changeY2FByLong(zhifujine);
		if(longzhifu < 0){
			DefaultToast.shortToast(this,"金额异常");
			return;
		}
		// Amount and balance are compared as longs in the same unit. For example, balance "5000"
		// (shown as 50.00元) refuses an amount that converts to 6000 but accepts exactly 5000,
		// since the test is strictly greater.
		if (longzhifu > Long.valueOf(balance)) {
			DefaultToast.shortToast(this, "余额不足，无法支付");
			return;
		}
		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle("余额支付")
				.setMessage("确定使用余额支付？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								// Confirming pays with an empty password. onActivityResult is the
								// other caller, and it passes the password returned by a child
								// activity.
								toPayByYuE("");
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	/**
	 * 余额支付
	 */
	private void toPayByYuE(String str) {
		// Posts the order ids, uuid and password to the balance payment endpoint. The loading view
		// is hidden in both callbacks.
		loading_view.setVisibility(View.VISIBLE);

		String url = MyString.APP_SERVER_PATH
				+ "login/reqpay.htm";
		map.clear();
		map.put("orderIds",detailId);
		map.put("uuid",User.uuid);
		map.put("password",str);
		Logger.getLogger(getClass()).d("订单支付=%s", url);
		XUtilsHttp.Post(url,map,new XutilsCallBack<String>(){

			@Override
			public void onSuccess( String result) {

				loading_view.setVisibility(View.GONE);
				Logger.getLogger(this.getClass()).d(
						"商品订单--result=%s", result);
				try {
					JSONObject cnj = new JSONObject(result);
					String payStatus = cnj.getString("result");
					// Success is recognised only by the exact result text "支付成功", and only then
					// does the order list open. Any other text is shown to the user as it stands.
					if (payStatus.equals("支付成功")) {
						zhifuTongji("5");

						DefaultToast.longToast(GoodsChangeOnlinePay.this, "支付成功");
						Intent i = new Intent(x.app(), NewBuyerOrderActivity.class);
						i.putExtra("index", 2);
						toIntent(i, true, false);

					} else {
						DefaultToast.longToast(GoodsChangeOnlinePay.this, payStatus);
					}


				} catch (Exception e) {
					e.printStackTrace();
					DefaultToast.longToast(GoodsChangeOnlinePay.this, "支付失败,请重试或选择其他支付方式");


				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				DefaultToast.longToast(GoodsChangeOnlinePay.this, "支付失败,请重试或选择其他支付方式");
				loading_view.setVisibility(View.GONE);
			}

		});
	}
	@Override
	public void setHandler() {
		// Created with the looper of the thread that calls setHandler. The background threads and
		// network callbacks above post here rather than changing state themselves.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 101:
						DefaultToast.shortToast(GoodsChangeOnlinePay.this,"支付成功");

						// The order list opens 15 ms after the toast. It uses toIntent with
						// NewBuyerOrderActivity at index 2, the same target as a successful
						// balance payment.
						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								// 跳转到订单列表
								Intent intent = new Intent(x.app(), NewBuyerOrderActivity.class);
								intent.putExtra("index", 2);
								toIntent(intent, true, false);
							}
						}, 15);
						break;
				case 13:
					DefaultToast.shortToast(GoodsChangeOnlinePay.this,"检查结果为：" + msg.obj);
					break;
				case 2:// 支付宝


					// Message 2 carries an Alipay trade number. Non-empty text goes to getPrice as
					// alipayNo, which leads to getOrderInfo; empty text counts as failure.
					if (!msg.obj.toString().equals("")) {

						getPrice(msg.obj.toString(),"");
					}else{
						mHandler.sendEmptyMessage(4444);
					}
				break;
				case 4444:// 提供异常
					loading_view.setVisibility(View.GONE);
					DefaultToast.longToast(GoodsChangeOnlinePay.this, "支付失败，请重试或选择其他支付方式");
					break;
				case 4:// 获得交易号
					// Message 4 carries the bank-card trade number in the second argument. The
					// empty first argument routes getPrice to OnlinePayActivity.
					if (!msg.obj.toString().equals("")) {
						getPrice("",msg.obj.toString());
					}else{
						mHandler.sendEmptyMessage(4444);
					}
					break;
				case 12://支付宝支付结果
					@SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					payResult.getResult();// 同步返回需要验证的信息
					String resultStatus = payResult.getResultStatus();

					Logger.getLogger(this.getClass()).d("支付宝支付结果--result=%s", resultStatus);
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
						zhifuTongji("1");
						// The success toast and order list follow 1500 ms later through message
						// 101.
						mHandler.sendEmptyMessageDelayed(101,1500);
					} else {
						// 判断resultStatus 为非"9000"则代表可能支付失败
						// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
						if (TextUtils.equals(resultStatus, "8000")) {
							DefaultToast.shortToast(x.app(), "支付结果确认中");
						} else {
							// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
							DefaultToast.shortToast(x.app(), "支付失败");
						}

					}
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	protected void onResume() {
		// Registers receiver for the WeChat success action, so a result sent while this screen is
		// resumed reaches it.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jallatix.weixin.pay.succ");
		registerReceiver(receiver, filter);
		super.onResume();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A WeChat success broadcast leads to message 101 after 2000 ms.
			zhifuTongji("4");

			mHandler.sendEmptyMessageDelayed(101, 2000);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			// 未注册过（onResume 未执行）时忽略
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode alone, so these codes are handled the same whether they come from
		// OnlinePayActivity (request 1000) or PassDialogActivity (request 200). A returned
		// password pays by balance with it. A missing password opens PassDialogActivity with
		// request 200.
		switch (resultCode) {
		case 111111:// 输入支付密码成功
			toPayByYuE(data.getStringExtra("payPassword"));
			break;
		case 111112:// 未设置支付密码
			isAccountPass = true;
			startActivityForResult(new Intent(x.app(),
					PassDialogActivity.class),200);
			break;
		default:
			break;
		}
	}

	/**
	 * Plain holder for a code, message and param response, with getters and setters so fastjson
	 * can fill it.
	 */
	private static class getTNo{
		private int code;
		private String message;

		public int getCode() {
			return code;
		}

		public void setCode(int code) {
			this.code = code;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public String getParam() {
			return param;
		}

		public void setParam(String param) {
			this.param = param;
		}

		private String param;

	}

	final class InJavaScriptLocalObj {
		@JavascriptInterface
		public void showSource(String html) {
		}
	}


    /**
     * Opens the per-user database named User.userId followed by order.db. It saves one orderdb row
     * with the current time as yyyyMMddHHmmss, the order id and typ. A DbException is printed and
     * otherwise ignored.
     */
    private void addOrderDB(String orderid,int typ){
        order2db = initXutils.initDB(User.userId + "order.db");
        try {
            orderdb orderpay = new orderdb();
            orderpay.setTime(MyString.toDateFormat("yyyyMMddHHmmss"));
            orderpay.setOrderid(orderid);
            orderpay.setType(typ);
            order2db.saveBindingId(orderpay);

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     *  再次获取全款--实体类content
     */
    private static class getPriceResult {

        private boolean flag;
        /**
         * Order total as a long. getPrice converts it with AmountUtils.changeF2Y before comparing
         * it with zhifujine.
         */
        private long orderTotalFee;//当前支付订单价格

        private String orderStatus;//订单状态

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public long getOrderTotalFee() {
            return orderTotalFee;
        }

        public void setOrderTotalFee(long orderTotalFee) {
            this.orderTotalFee = orderTotalFee;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }
    }


}
