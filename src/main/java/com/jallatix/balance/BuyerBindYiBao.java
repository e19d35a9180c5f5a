/*
 * Binds a card in two server steps. getCode posts the intent's aid to request an SMS verification
 * code and saves the returned requestid. SubmitPay then posts aid, requestid and the six-digit
 * code the user typed. Both steps go to BuyerBalance with BuyerBalance.is_load set when binding is
 * done. SubmitPay sends whatever requestid holds, so it relies on a getCode reply with code
 * "success" having arrived. The send button and the setTime countdown share the count field, and
 * each getCode call restarts the countdown.
 */
package com.jallatix.balance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatix.push.JallatixApplication;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyerBindYiBao extends BaseActivity {
	Button input_money_code_send;
	TextView user_charge_pay_mobile;
	EditText user_charge_pay_code;
	/**
	 * phone and aid come from intent extras in onCreate; requestid is filled only by a successful
	 * getCode reply.
	 */
	String phone, requestid, aid;
	LinearLayout user_charge_load_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buyer_bind_yibao_layout);
		input_money_code_send = (Button) findViewById(R.id.input_money_code_send);
		input_money_code_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getCode();
			}
		});
		user_charge_pay_mobile = (TextView) findViewById(R.id.user_charge_pay_mobile);
		user_charge_pay_code = (EditText) findViewById(R.id.user_charge_pay_code);
		// phone is used only for the masked prompt text, while aid is sent with both requests.
		phone = getIntent().getStringExtra("phone");
		aid = getIntent().getStringExtra("aid");
		user_charge_load_layout = (LinearLayout) findViewById(R.id.user_charge_load_layout);
		user_charge_pay_mobile.setText("请输入(" + MyString.setStarPhone(phone) + ")接收到的验证码");
		// A code is requested as soon as the screen opens, which also starts the 60-second lock on
		// the resend button.
		getCode();
	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("aid", aid);
		params.put("appid", "2");

		if (JallatixApplication.isShowLog) {
			Logger.getLogger(getClass()).d("易宝 发送验证码=%s",
					"https://account.market.example/pay/finance/bindCard.html");
		}

		initXutils.Post("https://account.market.example/pay/finance/bindCard.html", params,
				new XutilsCallBack<String>() {

					@Override
					public void onSuccess(String result) {
						try {
							JSONObject json = new JSONObject(result);
							// A reply of "success" keeps the requestid for SubmitPay, "success2"
							// means the card is already bound, and any other code leaves the
							// screen and shows the server message; a missing key throws
							// JSONException and lands in the catch.
							if (json.getString("code").equals("success")) {
								requestid = json.getString("requestid");
							} else if (json.getString("code")
									.equals("success2")) {
								DefaultToast.longToast(BuyerBindYiBao.this,
										"已成功绑定,无需重复绑定");
								Intent intent = new Intent(BuyerBindYiBao.this,
										BuyerBalance.class);
								// The static flag is set before BuyerBalance is started so that it
								// is already in place when that screen opens.
								BuyerBalance.is_load = true;
								BuyerBindYiBao.this.startActivity(intent);
								finish();
								overridePendingTransition(R.anim.push_left_in,
										R.anim.push_left_out);
							} else {
								onBackPressed();
								DefaultToast.longToast(BuyerBindYiBao.this,
										json.getString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							DefaultToast.longToast(BuyerBindYiBao.this,
									"操作失败,请重试");
							onBackPressed();
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						DefaultToast.longToast(BuyerBindYiBao.this, "网络错误");
					}
				});
		// The button is locked right after the request is sent, without waiting for the reply, so
		// the countdown runs even if the request fails.
		input_money_code_send.setEnabled(false);
		input_money_code_send.setBackgroundResource(R.drawable.button_gray_border);
		// Starting at 60: run k shows (61-k)s and leaves count at 60-k; run 60 shows "1s", hits 0
		// and at once replaces it with "重新获取", so the button re-enables about 59 seconds after the
		// first run.
		count = 60;
		input_money_code_send.post(setTime);
	}

	/**
	 * Reposts itself on the button's handler once a second until count reaches 0.
	 */
	private Runnable setTime = new Runnable() {

		@Override
		public void run() {
			input_money_code_send.setText(count + "s重新获取");
			count--;
			if (count == 0) {
				input_money_code_send.setText("重新获取");
				input_money_code_send.setEnabled(true);
				input_money_code_send
						.setBackgroundResource(R.drawable.button_blue_border);
			} else {
				input_money_code_send.postDelayed(setTime, 1000);
			}
		}
	};
	/**
	 * Shared between getCode, which resets it, and setTime, which counts it down.
	 */
	int count;

	/**
	 * The View argument is not used.
	 */
	public void SubmitPay(View view) {
		String code = user_charge_pay_code.getText().toString();
		// Only the length is checked, so any six characters pass, digits or not.
		if (code.length() != 6) {
			DefaultToast.shortToast(this, "请输入正确的验证码");
			return;
		}
		// The loading overlay is hidden again in both callbacks before the reply is handled.
		user_charge_load_layout.setVisibility(View.VISIBLE);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("aid", aid);
		params.put("requestid", requestid);
		params.put("validateCode", code);

		if (JallatixApplication.isShowLog) {
			Logger.getLogger(getClass()).d("易宝  确认绑卡=%s",
					"https://account.market.example/pay/finance/bindCardDo.html");
		}

		initXutils.Post("https://account.market.example/pay/finance/bindCardDo.html", params,
				new XutilsCallBack<String>() {

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						user_charge_load_layout.setVisibility(View.GONE);
						DefaultToast.longToast(BuyerBindYiBao.this, "网络错误");
					}

					@Override
					public void onSuccess(String result) {
						user_charge_load_layout.setVisibility(View.GONE);
						try {
							JSONObject json = new JSONObject(result);
							// On any code other than "success" the user stays here with the server
							// message and can correct the code and submit again.
							if (json.getString("code").equals("success")) {
								DefaultToast.longToast(BuyerBindYiBao.this,
										"绑定成功");
								Intent intent = new Intent(BuyerBindYiBao.this,
										BuyerBalance.class);
								BuyerBalance.is_load = true;
								BuyerBindYiBao.this.startActivity(intent);
								finish();
								overridePendingTransition(R.anim.push_left_in,
										R.anim.push_left_out);
							} else {
								DefaultToast.longToast(BuyerBindYiBao.this,
										json.getString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// The overlay was already hidden at the top of onSuccess, so a parse
							// failure only needs the toast.
							DefaultToast.longToast(BuyerBindYiBao.this, "绑卡失败");
						}
					}

				});
	}

}
