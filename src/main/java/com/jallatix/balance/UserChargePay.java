/*
 * Deprecated second step of a recharge. On opening it reads bankInfo and the amount, shows the
 * masked phone, and calls getCode, which POSTs a charge request and stores the returned trade_no.
 * It also runs a 60-step countdown on the resend button. SubmitPay needs that trade_no and a
 * 6-character code before it POSTs the confirmation, and on code "0000" it opens PointOperation
 * and closes.
 */
package com.jallatix.balance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.GetIpUtils;
import com.jallatix.utils.MyString;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

@Deprecated
public class UserChargePay extends BaseActivity {

	TextView user_charge_pay_mobile;
	EditText user_charge_pay_code;
	Button input_money_code_send;
	/**
	 * The amount in hundredths from UserCharge; it is 0 if the extra is missing.
	 */
	int countMoney;
	bankInfo bankf;
	int count;//重发验证码倒计时
	LinearLayout user_charge_load_layout;
	/**
	 * Stays null until a charge reply with code "0000"; SubmitPay refuses to continue until it is
	 * set.
	 */
	String trade_no;//交易号
	private InputMethodManager imm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_charge_pay_layout);
		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		input_money_code_send = (Button) findViewById(R.id.input_money_code_send);
		input_money_code_send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				getCode();
			}
		});
		user_charge_pay_mobile = (TextView) findViewById(R.id.user_charge_pay_mobile);
		user_charge_pay_code = (EditText) findViewById(R.id.user_charge_pay_code);
		bankf = (bankInfo) getIntent().getSerializableExtra("bankInfo");
		countMoney = getIntent().getIntExtra("countMoney", 0);
		user_charge_load_layout=(LinearLayout) findViewById(R.id.user_charge_load_layout);
		// bankf comes from the intent and is used at once, so the caller must supply it.
		user_charge_pay_mobile.setText("请输入("+MyString.setStarPhone(bankf.getMobileId())+")接收到的验证码");
		// The charge request is sent as soon as the screen opens, and the countdown starts with
		// it.
		getCode();
	}
	private void getCode(){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("aid", bankf.getCid());
		map.put("amount", countMoney);
		map.put("chargeType", "0");
		map.put("userIp", GetIpUtils.getIPAddress(x.app()));
		initXutils.Post("https://work.market.example/pay/account/reCharge/charge.htm", map, new XutilsCallBack<String>() {
			
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jso = new JSONObject(result);
					// Any code other than "0000" shows the server message and goes back after 1500
					// ms.
					if (jso.getString("code").equals("0000")) {
						trade_no=jso.getString("trade_no");
					}
					else {
						DefaultToast.shortToast(UserChargePay.this, jso.getString("message"));
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								onBackPressed();
							}
						}, 1500);
					}
				} catch (JSONException e) {
					// A reply that does not parse closes the screen at once.
					e.printStackTrace();
					DefaultToast.longToast(UserChargePay.this, "充值失败，信息有误");
					onBackPressed();
				}
				
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// On a network error only the toast shows; trade_no stays unchanged and the
				// countdown keeps running.
				DefaultToast.longToast(UserChargePay.this, "网络错误！");
			}
		});
		// The button is disabled here, so its clicks cannot start a second countdown chain while
		// one is running.
		input_money_code_send.setEnabled(false);
		count = 60;
		input_money_code_send.post(setTime);
	}
	private Runnable setTime = new Runnable() {
		public void run() {
			// Tracing from 60: it shows "60s重新获取", then counts down once a second. At "1s" the
			// count drops to 0 in the same run, so the text becomes "重新获取" and the button is
			// re-enabled about 59 s after the start.
			input_money_code_send.setText(count + "s重新获取");
			count--;
			if (count == 0) {
				input_money_code_send.setText("重新获取");
				input_money_code_send.setEnabled(true);
			} else {
				input_money_code_send.postDelayed(setTime, 1000);
			}
		}
	};
	public void SubmitPay(View v) {
		if (trade_no==null||trade_no.length()==0) {
			DefaultToast.shortToast(this, "正在验证，请稍后");
			return;
		}
		String input_code = user_charge_pay_code.getText().toString();
		// Only the length is checked, not whether the characters are digits.
		if (input_code.length() != 6) {// 6位验证码
			DefaultToast.shortToast(this, "请输入正确的验证码");
			return;
		}
		// Both callbacks hide this panel again.
		user_charge_load_layout.setVisibility(View.VISIBLE);
		Map<String, Object> map = new HashMap<String, Object>();
		// The same aid and trade_no as the charge request tie this confirmation to that request.
		map.put("aid", bankf.getCid());
		map.put("trade_no", trade_no);
		map.put("smsStr", input_code);
		initXutils.Post("https://work.market.example/pay/account/confirmPay/pay.htm", map, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				user_charge_load_layout.setVisibility(View.GONE);
				try {
					JSONObject jso=new JSONObject(result);
					if (jso.getString("code").equals("0000")) {
						UserChargePay.this.setResult(10010);
						// On success it sets result 10010 and BuyerBalance's static is_load flag,
						// then opens PointOperation labelled 充值.
						BuyerBalance.is_load=true;
						Intent intent=new Intent(UserChargePay.this,PointOperation.class);
						intent.putExtra("point", "充值");
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						UserChargePay.this.finish();
					}else {
						DefaultToast.longToast(UserChargePay.this,jso.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					DefaultToast.longToast(UserChargePay.this, "充值失败");
				}
				
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				user_charge_load_layout.setVisibility(View.GONE);
				DefaultToast.longToast(UserChargePay.this, "网络错误！");
			}
		});
	}

	@Override
	public void goback(View v) {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Hides the soft keyboard when the screen pauses, so it does not stay up over the next
		// screen.
		if(imm!=null){
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
	}
}
