/*
 * Passwordless phone-login screen: it prefills the last saved number, validates the typed number,
 * asks the server to send an SMS to it, and on success saves the number and opens
 * QuickLoginTwoPage. onCreate reads the "start" extra and the saved number, builds the views in
 * initView, creates mHandler in setHandler, then logs the stored user out. The shake animation for
 * empty input runs on a worker thread that posts to mHandler, which updates the views on the main
 * thread. Pressing back returns to MainIndexActivity, passing "start" as "address".
 */
package com.jallatix.getpassword.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatix.activity.MobilePhoneReg;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.ActivityManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.x;

/**
 * 快捷登录
 * 
 */
@SuppressWarnings("deprecation")
public class QuickLoginFirstPage extends Activity {

	/**
	 * Number saved after a successful send; it is read before initView so initView can prefill the
	 * input.
	 */
	String historyMobile;

	private Map<String, Object> map = new HashMap<String, Object>();

	private Button send_yzm;

	private TextView title;

	private ImageButton back;

	private TextView goto_login;

	private Button go_zhuce; // 去注册

	private LinearLayout loading_view;

	private EditText input_mobilephone; // 手机号码

	/**
	 * Value of the "start" extra, defaulting to 0, sent back to MainIndexActivity as "address"
	 * when back is pressed.
	 */
	private int start = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quick_login);
		start = getIntent().getIntExtra("start", 0);

		historyMobile = (String) SPUtils.get(
				this, "historyMobile", "");
		initView();
		// mHandler is only used from click handlers, and clicks are delivered after onCreate
		// returns, so creating it after initView is enough.
		setHandler();
		User.userLogout(getSharedPreferences("jallatix.xml", Context.MODE_PRIVATE));
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityManager.getActivityManager().pushActivity(this);
	}

	private void initView() {
		Button search = (Button) findViewById(R.id.top_nav1_search);
		search.setVisibility(View.GONE);
		back = (ImageButton) this.findViewById(R.id.top_nav1_back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				QuickLoginFirstPage.this.finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});

		title = (TextView) this.findViewById(R.id.top_nav1_title);
		title.setText("无密码快捷登录");

		go_zhuce = (Button) this.findViewById(R.id.top_nav1_zhongchou);
		go_zhuce.setVisibility(View.VISIBLE);
		go_zhuce.setText("去注册");
		go_zhuce.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QuickLoginFirstPage.this,
						MobilePhoneReg.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});

		send_yzm = (Button) findViewById(R.id.send_yanzhenma);
		send_yzm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With empty input, a worker thread posts nine messages 50 ms apart carrying i = 0
				// to 8. The handler alternates the field's left padding, making it jitter; the
				// last message (i = 8, even) leaves the left padding at 0.
				if (input_mobilephone.getText().toString().equals("")) {
					// shake the phone input by toggling its padding
					new Thread(new Runnable() {
						@Override
						public void run() {
							for (int i = 0; i < 9; i++) {

								try {
									Thread.currentThread();
									Thread.sleep(50);
									Message msg = mHandler.obtainMessage();
									msg.what = 1;
									msg.obj = i;
									mHandler.sendMessage(msg);
								} catch (Exception e) {
									break;
								}
							}
						}
					}).start();
					DefaultToast.shortToast(QuickLoginFirstPage.this, "请输入手机号");
				} else {
					if (MyString.isMobile(input_mobilephone.getText()
							.toString())) {
						// The button stays disabled until the getYZM callback re-enables it on
						// success or error, which blocks repeat requests while one is pending.
						send_yzm.setEnabled(false);
						getYZM();
					} else {
						DefaultToast.shortToast(QuickLoginFirstPage.this,
								"请输入正确的手机格式");
					}
				}
			}
		});

		goto_login = (TextView) this.findViewById(R.id.goto_login);
		goto_login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QuickLoginFirstPage.this,
						LoginActivity.class);
				intent.putExtra("isKLogin", true);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});

		input_mobilephone = (EditText) findViewById(R.id.input_phone_number);

		// Prefill only when the saved value is longer than 10 characters, such as an 11-digit
		// number, and put the cursor at its end.
		if (historyMobile != null && historyMobile.length() > 10) {
			input_mobilephone.setText(historyMobile);
			input_mobilephone.setSelection(historyMobile.length());
		}

		input_mobilephone.addTextChangedListener(new TextWatcher() {

			private int editStart;

			private int editEnd;

			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				editStart = input_mobilephone.getSelectionStart();
				editEnd = input_mobilephone.getSelectionEnd();
				// temp holds the text from onTextChanged. When it passes 11 characters, for
				// example when a 12th digit is typed, the character before the cursor is deleted
				// and the shortened text is set back into the field.
				if (temp.length() > 11) {
					DefaultToast.shortToast(QuickLoginFirstPage.this,
							"您的输入有误，请重新输入");
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					input_mobilephone.setText(s);
					input_mobilephone.setSelection(tempSelection);
				}
			}
		});

		loading_view = (LinearLayout) this.findViewById(R.id.loading_view);
	}

	/**
	 * 获取短信验证码
	 * */
	private void getYZM() {
		String url = MyString.APP_SERVER_PATH + "public/sms/sendSMS.htm";
		// map is a field shared across requests, so it is cleared and then gets only the mobile
		// parameter.
		map.clear();
		map.put("mobile", input_mobilephone.getText().toString());
		XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Logger.getLogger(getClass()).d("code result=%s", result);
				loading_view.setVisibility(View.GONE);
				send_yzm.setEnabled(true);
				send_yzm.setBackgroundResource(R.drawable.button_orange);
				// Success is detected by "true" appearing past position 0 of the raw response
				// (indexOf > 0), without parsing it. The number is then saved for the next prefill
				// and the next page is opened.
				if (result.indexOf("true") > 0) {
					DefaultToast.shortToast(QuickLoginFirstPage.this, "发送成功");
					SPUtils.put(QuickLoginFirstPage.this,
							"historyMobile", input_mobilephone.getText().toString());
					toIntent();
				} else {
					// Otherwise the body is parsed as JSON and its "info" message is shown if
					// present. A parse failure shows a generic failure toast instead.
					try {
						JSONObject json = new JSONObject(result);
						if (json.has("info")) {
							DefaultToast.shortToast(x.app(),
									json.getString("info"));
						}
					} catch (Exception e) {
						e.printStackTrace();
						DefaultToast.shortToast(x.app(), "发送失败");
					}
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// On a request or callback error, the loading view is hidden and the button is
				// restored, just as on the success path, so the user can retry.
				super.onError(ex, isOnCallback);
				DefaultToast.shortToast(QuickLoginFirstPage.this, "发送失败,请稍后重试");
				loading_view.setVisibility(View.GONE);
				send_yzm.setEnabled(true);
				send_yzm.setBackgroundResource(R.drawable.button_orange);
			}
		});
	}

	private void toIntent() {
		// Opens QuickLoginTwoPage after a 100 ms delay, passing the trimmed number under the
		// "accout" key.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(QuickLoginFirstPage.this,
						QuickLoginTwoPage.class);
				intent.putExtra("accout", input_mobilephone.getText().toString()
						.trim());
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		}, 100);
	}

	private Handler mHandler;

	private void setHandler() {

		// The handler is created on the main thread, so handleMessage runs there and can change
		// views for messages sent from the shake thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					input_mobilephone.requestFocus();
					// msg.obj is the loop index. Even indexes set the left padding to 0 and odd
					// ones restore it to 16.
					if (Integer.valueOf(msg.obj.toString()) % 2 == 0) {
						input_mobilephone.setPadding(0, 10, 16, 17);
					} else {
						input_mobilephone.setPadding(16, 10, 16, 17);
					}
				}
			}
		};
	}

	@Override
	public void onBackPressed() {
		// Back always launches MainIndexActivity with start as "address" before this screen
		// finishes.
		Intent data = new Intent(QuickLoginFirstPage.this,
				MainIndexActivity.class);
		data.putExtra("address", start);
		startActivity(data);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
	}
}
