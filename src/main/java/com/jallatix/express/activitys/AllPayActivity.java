/*
 * Payment screen for express orders. Tapping the Alipay or WeChat row sets pay_style to 1 or 2.
 * Submit then posts the user id, uuid and a batch express order to the matching payment endpoint.
 * A reply containing the session-parameter text sends the user to login. Otherwise a JSON code of
 * "0" yields a payload that pay() passes to the Alipay SDK on a worker thread, or that payWeixin
 * turns into a PayReq for WeChat. Outcomes return through mHandler, built in setHandler: message
 * 12 carries the Alipay result, PAY_SUCC opens ExpressActivity, and PAY_FAIL shows a failure
 * toast. WeChat success arrives as a local broadcast handled by receiver.
 */
package com.jallatix.express.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jallatix.alipay.PayResult;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.GetIpUtils;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 支付页
 *
 */
@Deprecated
@ContentView(R.layout.activity_all_pay)
public class AllPayActivity extends BaseActivity {

	// 选择微信或者支付宝   按钮背景和点击事件
	@ViewInject(R.id.waimai_online_pay_zhifubao)
	private LinearLayout zhiLayout;
	@ViewInject(R.id.waimai_online_pay_zhifubao_r)
	private RadioButton zhiRb;
	@ViewInject(R.id.waimai_online_pay_weixin)
	private LinearLayout weiLayout;
	@ViewInject(R.id.waimai_online_pay_weixin_r)
	private RadioButton weiRg;

	//按钮图标
	@ViewInject(R.id.waimai_online_pay_zhifubao_img)
	private ImageView zhiImg;
	@ViewInject(R.id.waimai_online_pay_weixin_img)
	private ImageView weiImg;
	// 提交支付信息   提交按钮 以及加载进度
	@ViewInject(R.id.waimai_online_pay_submit)
	private Button submitBtn;
	@ViewInject(R.id.loading_view)
	private LinearLayout loading_view;
	//顶部标题
	@ViewInject(R.id.layout_top_title)
	private TextView titleTv;

	//支付方式：1支付宝，2微信，默认未选择
	private int pay_style = 5;

	// 微信
	private IWXAPI msgApi;
	/**
	 * Holds the result of registerApp and is read only within payWeixin right after it is set.
	 */
	private boolean isHave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 微信
		msgApi = WXAPIFactory.createWXAPI(this, null);
		// msgApi is created first because payWeixin relies on it. initView dereferences the
		// injected view fields, so they must be populated by this point.
		initView();
	}

	private void initView(){

		titleTv.setText("在线支付");
		zhiImg.setImageResource(R.drawable.ico_zhifubao);
		weiImg.setImageResource(R.mipmap.waimai_liang_weixin);

		//默认可提交按钮
		submitBtn.setEnabled(true);
		// The button is always enabled, so a missing payment choice is caught only in the click
		// handler.
		submitBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.bluefont));
		//单击列表支付宝 方式支付
		zhiLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The selected method is shown by putting the check background on its radio button
				// and clearing the other one.
				pay_style=1;
				zhiRb.setBackgroundResource(R.mipmap.sex_sel);
				weiRg.setBackgroundResource(0);
			}
		});
		//单击列表微信方式支付
		weiLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				pay_style=2;
				zhiRb.setBackgroundResource(0);
				weiRg.setBackgroundResource(R.mipmap.sex_sel);
			}
		});
		//提交支付信息，启动支付宝或者微信支付页面
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				// pay_style keeps its initial 5 until a row is tapped. Submitting before that
				// falls through to default and shows only a toast.
				switch (pay_style){
					case 1:
						//支付宝支付
						Map<String,String> zhifubaoMap = new HashMap<String, String>();
						zhifubaoMap.put("id","batch");
						zhifubaoMap.put("payer", User.userId);
						zhifubaoMap.put("type","express");
						zhifubaoMap.put("uuid",User.uuid);
						zhifubaoMap.put("appid","2");
						// The Alipay path keeps this overlay visible until mHandler hides it on
						// message 12 or PAY_FAIL, or until the login redirect below.
						loading_view.setVisibility(View.VISIBLE);
						OkHttpRequestManager.getInstance(x.app()).requestAsyn("https://account.market.example/wireless/alipay-api/v2.html", 2, zhifubaoMap, new OkHttpRequestManager.ReqCallBack<String>() {
							@Override
							public void onReqSuccess(String result) {
 								// Checked as raw text before JSON parsing because this reply means
 								// the session is missing. It leads to the login screen instead of
 								// a failure message.
 								if(result.indexOf("sessionId参数") >= 0){
									loading_view.setVisibility(View.GONE);
									DefaultToast.shortToast(x.app(), "请先登录");
									Intent intent = new Intent(x.app(), LoginActivity.class );
									intent.putExtra("isFromMain", false);
									startActivity(intent);// 跳转到登录页
									overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
									return;
								}
								try {
									JSONObject obj = new JSONObject(result);
									// Only code "0" with a non-empty "param" starts Alipay. Any
									// other code, an empty param or a missing key (JSONException)
									// sends 500, which is PAY_FAIL.
									if(obj.getString("code").equals("0")){
										String param = obj.getString("param");
										if(param.length() > 0){
											pay(param);
										}else{
											mHandler.sendEmptyMessage(500);
										}

									}else{
										mHandler.sendEmptyMessage(500);
									}

								} catch (JSONException e) {
									e.printStackTrace();
									mHandler.sendEmptyMessage(500);
								}
 							}

							@Override
							public void onReqFailed(String errorMsg) {

								loading_view.setVisibility(View.GONE);
								mHandler.sendEmptyMessage(500);
								}
						});
						break;
					case 2:
						//微信支付
						Map<String,String> weixinMap = new HashMap<String, String>();
						weixinMap.put("id","batch");
						weixinMap.put("payer", User.userId);
						weixinMap.put("type","express");
						weixinMap.put("wxtype","wxhezons");
						weixinMap.put("appid","2");
						//获取当前用户IP
						String ip = MyString.IP;
						// A null or empty cached MyString.IP falls back to GetIpUtils, so the "ip"
						// field is filled from the device when possible.
						if (ip == null) {
							ip = GetIpUtils.getIPAddress(x.app());
						} else if (ip.length() == 0) {
							ip = GetIpUtils.getIPAddress(x.app());
						}
						weixinMap.put("ip", ip);
						weixinMap.put("uuid",User.uuid);
 						loading_view.setVisibility(View.VISIBLE);
  						OkHttpRequestManager.getInstance(x.app()).requestAsyn("https://account.market.example/wireless/wxpay-api/v2.html", 2, weixinMap, new OkHttpRequestManager.ReqCallBack<String>() {
							@Override
							public void onReqSuccess(String result) {
								// Unlike the Alipay path, the overlay is hidden as soon as any
								// reply arrives, because the WeChat app shows its own progress.
								loading_view.setVisibility(View.GONE);
  								if(result.indexOf("sessionId参数") >= 0){
 									DefaultToast.shortToast(x.app(), "请先登录");
									Intent intent = new Intent(x.app(), LoginActivity.class );
									intent.putExtra("isFromMain", false);
									startActivity(intent);// 跳转到登录页
 									overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
									return;
								}
								try {
									JSONObject obj = new JSONObject(result);
									if(obj.getString("code").equals("0")){
										// The WeChat reply carries its payload under "result",
										// whereas Alipay's uses "param". The same code "0" and
										// non-empty checks apply.
										String param = obj.getString("result");
										if(param.length() > 0){
											payWeixin(param);
										}else{
											mHandler.sendEmptyMessage(500);
										}

									}else{
										mHandler.sendEmptyMessage(500);
									}

								} catch (JSONException e) {
									e.printStackTrace();
									mHandler.sendEmptyMessage(500);
								}
							}

							@Override
							public void onReqFailed(String errorMsg) {
								loading_view.setVisibility(View.GONE);
								mHandler.sendEmptyMessage(500);
							}
						});

						break;

					default:
						DefaultToast.longToast(AllPayActivity.this, "请选择一个支付方式...");
				}


			}
		});

	}



	private final int PAY_SUCC = 200;
	/**
	 * Equal to the literal 500 used throughout, so every sendEmptyMessage(500) reaches the
	 * PAY_FAIL case.
	 */
	private final int PAY_FAIL = 500;
	//微信支付需要的回调
	private BroadcastReceiver receiver=new BroadcastReceiver() {

		// The intent's contents are ignored, so any broadcast with the registered action counts as
		// success. PAY_SUCC goes out after 500 ms.
		@Override
		public void onReceive(Context context, Intent intent) {
			//微信支付成功
			mHandler.sendEmptyMessageDelayed(PAY_SUCC, 500);
		}
	};
	/*
         * 微信支付
         */
	@SuppressWarnings("deprecation")
	private void payWeixin(String data){
		// 检查微信版本是否支持支付
		boolean isSupport = msgApi.getWXAppSupportAPI() >= 570425345;
		// Below the minimum supported API level only a toast is shown. No PayReq is sent and no
		// failure message is posted.
		if (!isSupport) {
			DefaultToast.longToast(this, "请升级您的微信或选用其他支付方式.");
		} else {
			DefaultToast.longToast(this, "正在打开微信支付");
			PayReq request = new PayReq();
			try {
				JSONObject jsonObject = new JSONObject(data);
				// getString throws if any of the seven keys is missing. The catch below then turns
				// that into PAY_FAIL.
				request.appId = jsonObject.getString("appid");
				request.partnerId = jsonObject.getString("partnerid");
				request.prepayId = jsonObject.getString("prepayid");
				request.nonceStr = jsonObject.getString("noncestr");
				request.timeStamp = jsonObject.getString("timestamp");
				request.packageValue = jsonObject.getString("package");
				request.sign = jsonObject.getString("sign");
				// 将该app注册到微信
				isHave = msgApi.registerApp(jsonObject.getString("appid"));
				// When registerApp returns false the user is told to install WeChat and the
				// request is not sent.
				if (!isHave) {
					DefaultToast.longToast(this, "请先安装微信");
				} else {
					msgApi.sendReq(request);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(500);
			}
		}

	}

    @Override
    protected void onResume() {
        // The filter matches the action sent when WeChat payment succeeds, so that broadcast
        // reaches receiver while this screen is registered.
        IntentFilter filter=new IntentFilter();
        filter.addAction("com.jallatix.weixin.pay.succ");
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(receiver, filter);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made in onResume so the receiver stops getting payment
        // broadcasts once the activity is destroyed.
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(receiver);
    }

 	/**
	 * 支付宝支付业务
	 */
	private void pay(final String orderInfo) {

		// payV2 waits for the payment to finish, so it runs on a new thread. Its result map comes
		// back to mHandler as message 12 for UI work.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(AllPayActivity.this);
				Map<String, String> result = alipay.payV2(orderInfo, true);
				Message msg = new Message();
				msg.what = 12;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	@Override
	public void setHandler() {
		// A Handler built with no Looper argument is bound to the looper of the thread that runs
		// setHandler.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {

					// 支付宝支付
					case 12:
						PayResult payResult = new PayResult((Map<String, String>) msg.obj);
						// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
						@SuppressWarnings("unused")
						String resultInfo = payResult.getResult();
						String resultStatus = payResult.getResultStatus();
						Logger.getLogger(getClass()).d("支付宝支付结果--result=%s",resultStatus);
						String showStr = "支付失败";
						// Only "9000" counts as success and schedules PAY_SUCC 1500 ms later, with
						// no toast here. Any other status shows "支付失败", or "支付结果确认中" for "8000".
						if (TextUtils.equals(resultStatus, "9000")) {
							showStr = "支付成功";
							mHandler.sendEmptyMessageDelayed(PAY_SUCC, 1500);
						} else {
							// 判断resultStatus 为非“9000”则代表可能支付失败
							// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
							if (TextUtils.equals(resultStatus, "8000")) {
								showStr = "支付结果确认中";
							}
							DefaultToast.shortToast(x.app(), showStr);
						}
						// Runs for every Alipay status, so the overlay is hidden even while a
						// success message is still pending.
						loading_view.setVisibility(View.GONE);
						break;
					// 检查微信回调
					case 13:
						DefaultToast.shortToast(x.app(), "检查结果为：" + msg.obj);
						loading_view.setVisibility(View.GONE);
						break;
					// Success waits another 1000 ms before navigating. Alipay success therefore
					// leaves this screen about 1500 + 1000 = 2500 ms after the result, and WeChat
					// after 500 + 1000 = 1500 ms.
					case PAY_SUCC:
							// 支付成功，跳转到快递列表
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									loading_view.setVisibility(View.GONE);
									DefaultToast.longToast(AllPayActivity.this, "支付成功");
									Intent intent = new Intent(x.app(), ExpressActivity.class);
									// Sets the static fields and the "which" extra to 2, so
									// ExpressActivity gets the tab both ways when it opens.
									ExpressActivity.isChange = true;
									ExpressActivity.which = 2;
									intent.putExtra("which", 2);
									toIntent(intent, true, false);
								}
							}, 1000);

						break;
					// Reached by every failure path above: a bad reply, a request error, payload
					// parsing errors and a failed Alipay result.
					case PAY_FAIL:
						loading_view.setVisibility(View.GONE);
						DefaultToast.shortToastImage(x.app(), "支付失败", 0);
						break;
					default:
						break;
				}
			}

		};

	}
}
