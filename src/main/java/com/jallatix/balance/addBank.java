/*
 * Binds a bank card to the signed-in user by sending the chosen bank, card number, holder name and
 * an SMS code to the server. The send button starts a 60-second countdown in setTime and, at the
 * same moment, requests the code through sendRequest. Bank choice comes back from SelectBank
 * through onActivityResult, and succAdd checks the form, posts it and finishes with result 200 on
 * success. The fields count, bankcode and cardOwner are shared between the click handlers, the
 * countdown and the network callbacks.
 */
package com.jallatix.balance;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 添加银行卡
 */
public class addBank extends BaseActivity {

	private LinearLayout add_bank_load;

	private TextView choice_bank, choice_bank_phone;// 银行名称和手机号
	private EditText choice_bank_code;// 验证码
	private Button choice_bank_send;// 发送验证码
	private EditText choice_bank_name;// 姓名
	private EditText choice_bank_num;// 卡号

	/**
	 * Filled only by onActivityResult after SelectBank returns, so bankcode is still null if the
	 * user submits without choosing a bank; bankcode is posted as bankType.
	 */
	private String bankcode, bankname;
	/**
	 * Seconds left on the resend countdown, set to 60 by the send click, lowered by setTime and
	 * forced to 1 by a failed bind.
	 */
	private int count;
	/**
	 * Starts as the "cardOwner" intent extra for pre-filling and is replaced with the name field's
	 * text when the form is submitted.
	 */
	private String cardOwner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_bank_layout);
		cardOwner = getIntent().getStringExtra("cardOwner");
		setUI();

		// Must run before showInfo can be used, because showinfo stays null until this call.
		createInfoDialog();
	}

	private void setUI() {
		add_bank_load = (LinearLayout) findViewById(R.id.add_bank_load);
		choice_bank = (TextView) findViewById(R.id.choice_bank);
		choice_bank_phone = (TextView) findViewById(R.id.choice_bank_phone);
		choice_bank_phone.setText(MyString.setStarPhone(User.mobile));
		choice_bank_send = (Button) findViewById(R.id.choice_bank_send);
		choice_bank_name = (EditText) findViewById(R.id.choice_bank_name);
		// The literal text "null" is treated like a missing extra, so it never shows up in the
		// name field.
		if (cardOwner != null && !cardOwner.equals("") && !cardOwner.equals("null")) {
			choice_bank_name.setText(cardOwner);
			choice_bank_name.setEnabled(true);
		} else {
			choice_bank_name.setEnabled(true);
		}
		choice_bank_num = (EditText) findViewById(R.id.choice_bank_num);
		choice_bank_code = (EditText) findViewById(R.id.choice_bank_code);

		choice_bank_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any stored number under 10 characters is rejected before the button is disabled,
				// so no countdown starts for it.
				if (User.mobile.length() < 10) {
					DefaultToast.shortToast(addBank.this, "手机号码有误，请确认手机号码");
					return;
				}
				// Disabling first means taps during the countdown are ignored. The first setTime
				// run is posted right away and the SMS request follows at once.
				choice_bank_send.setEnabled(false);
				count = 60;
				choice_bank_send.post(setTime);
				sendRequest(User.mobile);
			}
		});

	}

	@SuppressWarnings("deprecation")
	private Runnable setTime = new Runnable() {

		@Override
		public void run() {
			choice_bank_send.setText(count + "s重新获取");
			count--;
			if (count == 0) {
				choice_bank_send.setText("获取验证码");
				choice_bank_send.setEnabled(true);
			} else {
				choice_bank_send.postDelayed(setTime, 1000);
			}
		}
	};

	@Override
	public void goback(View v) {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	Dialog showinfo;

	public void showInfo(View v) {
		showinfo.show();
	}

	public void succAdd(View v) {
		cardOwner = choice_bank_name.getText().toString();
		if (cardOwner == null || cardOwner.length() == 0) {
			DefaultToast.shortToast(this, "获取用户名错误,请重新设置.");
			return;
		}
		if (choice_bank_name.getText().toString().length() < 1 || choice_bank_num.getText().toString().length() < 1
				|| choice_bank_code.getText().toString().length() < 1) {
			DefaultToast.shortToast(this, "请输入完整信息");
			return;
		}

		// The code must be exactly 6 characters long; the check above only ruled out empty input.
		if (choice_bank_code.getText().toString().length() != 6) {
			DefaultToast.shortToast(this, "请输入正确的验证码");
			return;
		}

		// Loading overlay; both onSuccess and onError hide it again.
		add_bank_load.setVisibility(View.VISIBLE);

		String url = MyString.APP_SERVER_PATH + "login/trade/addBankUpdate.htm";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uuid", User.uuid);
		map.put("bankType", bankcode);
		map.put("cardNo", choice_bank_num.getText().toString());
		map.put("accountName", choice_bank_name.getText().toString());
		map.put("validateCode", choice_bank_code.getText().toString());
		// Device number read from preferences under "emei", falling back to User.userId when that
		// key is unset.
		map.put("deviceNo", SPUtils.get(x.app(), "emei", User.userId));

		initXutils.Post(url, map, new XutilsCallBack<String>() {

			@Override
			public void onSuccess(String result) {

				try {
					JSONObject obj = new JSONObject(result);
					// The server's "success" value is compared as text, so only the string "true"
					// counts as a bound card.
					if (obj.getString("success").equals("true")) {

						Intent intent = new Intent(addBank.this, setDefBank.class);
						DefaultToast.shortToast(addBank.this, "绑定成功！");
						intent.putExtra("cardOwner", cardOwner);
						intent.putExtra("from", "addbank");
						// Result code 200 tells the calling screen that a card was added.
						setResult(200);
						finish();
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

					} else {
						// Setting count to 1 makes the next setTime tick end the countdown: it
						// shows "1s", reaches 0 and re-enables the button, so a new code can be
						// requested at once.
						count = 1;
						if (obj.has("msg")) {
							DefaultToast.shortToastImage(addBank.this, obj.getString("msg"), 0);

						} else {
							DefaultToast.shortToastImage(addBank.this, "绑定失败，请重试", 0);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Placed after the try/catch so the overlay also hides when the reply is not valid
				// JSON.
				add_bank_load.setVisibility(View.GONE);

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				add_bank_load.setVisibility(View.GONE);
				// Skips toasts once the screen is closing, but the overlay is already hidden
				// above.
				if (addBank.this.isFinishing()) {
					return;
				}
				// Tells a server fault (network up) apart from a missing connection.
				if (MyIo.isConnect(x.app())) {
					// 服务器问题
					DefaultToast.showSeverErrorToast(addBank.this);
				} else {
					// 网络问题
					DefaultToast.shortToast(addBank.this, "网络错误");
				}
			}
		});
	}

	public void toSelectBank(View v) {
		Intent intent = new Intent(this, SelectBank.class);
		// SelectBank is opened with request code 20000, but onActivityResult checks only for
		// result code 20001.
		startActivityForResult(intent, 20000);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, including a plain back press, keeps the earlier bank choice and
		// label.
		if (resultCode == 20001) {
			bankname = data.getStringExtra("bankname");
			bankcode = data.getStringExtra("bankcode");
			choice_bank.setText(bankname);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
	}

	/******************************* 短信验证码 **************************/
	/**
	 * 请求
	 * 
	 * @param phone
	 */
	private void sendRequest(String phone) {
		// The countdown does not wait for this reply, and both callbacks only defer to the
		// XutilsCallBack defaults, so a failed send does not reset the button.
		String url = MyString.APP_SERVER_PATH + "login/account/getsmsvcode.htm";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("mobile", phone);
		map.put("uuid", User.uuid);
		XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
			}
		});

	}

	private void createInfoDialog() {
		showinfo = new Dialog(this, R.style.dialog);
		View viewinfo = View.inflate(this, R.layout.bank_user_info, null);
		showinfo.setContentView(viewinfo);
		// Tapping outside the dialog, or its "zhidaole" button, dismisses it.
		showinfo.setCanceledOnTouchOutside(true);

		Button button = (Button) viewinfo.findViewById(R.id.zhidaole);

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showinfo.dismiss();
			}
		});

		// Wrap-content sizing lets the dialog size itself to its layout instead of the window
		// default.
		WindowManager.LayoutParams lp = showinfo.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		showinfo.getWindow().setAttributes(lp);

	}

}
