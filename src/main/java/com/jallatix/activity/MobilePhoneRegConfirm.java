/*
 * Confirms a mobile-phone registration. The authcode, mobile, password and repassword arrive on
 * the launching intent, the user types or auto-receives a six-digit SMS code, and everything is
 * posted with a fixed area code to the join endpoint. SMS input and network callbacks reach the UI
 * through one Handler keyed by message number: 2 fills the code field, 3 opens the login screen
 * and finishes, 4 takes a new authcode from a resend reply, and 5 and 6 show errors. A 60-second
 * MyCount timer, started in onCreate and again on each resend, keeps the resend button locked
 * until it finishes.
 */
package com.jallatix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DESClass;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DialogUtils;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.MyString;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class MobilePhoneRegConfirm extends Activity {
	private IntentFilter filter2;
	private BroadcastReceiver smsReceiver;
	private String strContent;
	/**
	 * Matches exactly six digits with no digit directly before or after them, so "code 123456."
	 * yields 123456 but "1234567" yields nothing.
	 */
	private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
	Button submitButton;
	EditText regMobileConfirmEditText;
	Handler handler;
	Intent intent;
	Button resend_button;
	/**
	 * Shared countdown for the resend button; its onFinish is the only place that button is
	 * enabled again.
	 */
	MyCount mc;
	Dialog progressDialog;
	String mobileNumber = "";
	String password="";
	String repassword="";
	SharedPreferences sp;
	/**
	 * Server token sent with the registration post; it starts as the intent extra and is replaced
	 * when a resend reply succeeds (message 4).
	 */
	String authcode="";
	String areacode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobilephone_reg_confirm);

		sp = MobilePhoneRegConfirm.this
				.getSharedPreferences("jallatix.xml",
						MobilePhoneRegConfirm.this.MODE_PRIVATE);

		// Fixed area code sent with every registration post.
		areacode = "10";
		// 60,000 ms in total with a tick every 1,000 ms, so the resend button counts down from
		// about 60 seconds.
		mc = new MyCount(60000, 1000);
		mc.start();
		// 监听短信的接受
		filter2 = new IntentFilter();
		filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Maximum priority places this receiver ahead of lower-priority receivers of the same
		// broadcast.
		filter2.setPriority(Integer.MAX_VALUE);
		smsReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				Bundle extras = intent.getExtras();
				// Each pdus entry is one raw PDU, and a long SMS can arrive as several; each one
				// is parsed and checked on its own.
				Object[] objs = (Object[]) extras.get("pdus");
				for (Object obj : objs) {
					byte[] pdu = (byte[]) obj;
					SmsMessage sms = SmsMessage.createFromPdu(pdu);
					// 短信的内容
					String message = sms.getMessageBody();
					String from = sms.getOriginatingAddress();
					// Only messages with a non-empty sender whose body contains the fixed keyword
					// are searched for a code.
					if (!TextUtils.isEmpty(from) && message.contains("义乌购")) {
						String Click_Number = patternCode(message);
						if (!TextUtils.isEmpty(Click_Number)) {
							strContent = Click_Number;
							// The code waits in strContent and reaches the field through message
							// 2, so the field is only written from handleMessage.
							Message msg = handler.obtainMessage();
							msg.what = 2;
							handler.sendMessage(msg);
						}

					}
				}
			}

		};
		// Pairs with unregisterReceiver in onDestroy.
		registerReceiver(smsReceiver, filter2);

		setUi();
		// Clicks and broadcasts are delivered on the main thread after onCreate returns, so the
		// Handler exists before anything can post to it even though it is built last.
		sendHandler();

	}

	/**
	 * 初始化布局文件
	 */
	public void setUi() {
		progressDialog = DialogUtils.createLoadingDialog(this);

		// 接收传递过来的参数
		intent = getIntent();
		// A missing extra leaves the field null, and that null is posted unchanged.
		authcode = intent.getStringExtra("authcode");
		mobileNumber = intent.getStringExtra("mobile");
		password=intent.getStringExtra("password");
		repassword=intent.getStringExtra("repassword");

		// 输入框
		regMobileConfirmEditText = (EditText) findViewById(R.id.regMobileConfirmEditText);
		
		submitButton = (Button) findViewById(R.id.submitButton);
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button stays disabled until a message 6 or a failed request re-enables it. On
				// message 3 the activity finishes instead.
				submitButton.setEnabled(false);
				// The field is read at click time, so a code filled in by the SMS receiver can
				// still be edited before submitting.
				strContent = regMobileConfirmEditText.getText()
						.toString().trim();
				DialogUtils.setMessage("正在提交注册信息. . . ");
				progressDialog.show();
				// The device info goes in the query string, while the other values go in the post
				// body.
				String url = MyString.APP_SERVER_PATH
						+ "joinmobileprocess.htm?emei="+Fchlutils.getDeviceInfo(x.app());;
				// 设置参数
				HashMap<String, Object> params = new HashMap<String, Object>();
				
				params.put("authcode", authcode);
				params.put("verificationCode", strContent);
				params.put("mobile", mobileNumber);
				params.put("password", password);
				params.put("repassword", repassword);
				params.put("areacode", areacode);
				
				XUtilsHttp.Post(url, params, new XutilsCallBack<String>() {
					@Override
					public void onSuccess(String resout) {
						//上传成功后
						Message msg = handler.obtainMessage();
						// The reply is a JSON-quoted string, so "0" and "1" are compared with
						// their quotes. Both lead to message 3, and any other body leads to
						// message 6.
						if (resout.equals("\"0\"")) {
							msg.what = 3;
							handler.sendMessage(msg);

						} else if(resout.equals("\"1\"")){
							handler.sendEmptyMessage(3);
						}else{
							handler.sendEmptyMessage(6);
						}

					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						// On a network failure the dialog is closed and the button re-enabled
						// right here, without going through the Handler.
						progressDialog.dismiss();
						submitButton.setEnabled(true);
					}

				});
				
			}
		});

		resend_button = (Button) findViewById(R.id.resend_button);
		// Starts disabled because MyCount is already running.
		resend_button.setEnabled(false);
		resend_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The countdown restarts before the request is sent, so the button stays locked
				// for 60 seconds even if the request fails.
				mc.start();
				resend_button.setEnabled(false);
				resend_button.setBackgroundResource(R.color.againregbutton);
				String url = MyString.APP_SERVER_PATH + "sendjoinvalidatecode.htm";
				String token = "";
				try {
					// The mobile number is DES-encoded into the mb parameter; if encoding throws,
					// an empty token is sent.
					token = DESClass.encode(mobileNumber);
				} catch (Exception e) {
					e.printStackTrace();
				}
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("mb",token);
				XUtilsHttp.Get(url, params, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						// Null or empty replies are dropped; any other body goes to message 4 to
						// be parsed on the main thread.
						if(response!=null&&response.length()>0){
							Message msg = handler.obtainMessage();
							msg.obj = response;
							msg.what = 4;
							handler.sendMessage(msg);
						}
					}
				});
			}
		});
			TextView tv = (TextView) findViewById(R.id.top_nav1_title);
			tv.setText("验证码");
			ImageButton rb = (ImageButton) this.findViewById(R.id.top_nav1_back);
			rb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			});
	}

	/**
	 * 初始化消息处理
	 */
	public void sendHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 2:
					regMobileConfirmEditText.setText(strContent);
					break;
				case 3:
					Intent intent = new Intent(MobilePhoneRegConfirm.this, LoginActivity.class);
					intent.putExtra("email", mobileNumber);
					// The same intent is set as this activity's result with code 100 and also
					// started, carrying the mobile number as the email extra and 45 as the start
					// extra.
					intent.putExtra("start", 45);
					MobilePhoneRegConfirm.this.setResult(100, intent);
					MobilePhoneRegConfirm.this.startActivity(intent);
					MobilePhoneRegConfirm.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					finish();
					break;
				case 4:
					try {
						// If the reply's success field is the string true, its authcode replaces
						// the old one for the next submit; otherwise a toast says the number is
						// already registered. A reply that is not valid JSON is only logged.
						JSONObject jsonObject = new JSONObject(msg.obj.toString());
						if(jsonObject.getString("success").equals("true")){
							  authcode = jsonObject.getString("authcode");
							  
						}else{
							DefaultToast.shortToast(MobilePhoneRegConfirm.this, "该手机号已注册，请返回直接登录");
						}
					} catch (JSONException e) {
							e.printStackTrace();
					 }
					break;
				case 5:
					
					// Closes the loading dialog but leaves the submit button disabled.
					progressDialog.dismiss();
					DefaultToast.shortToast(MobilePhoneRegConfirm.this, "号码已经被注册");
					
					
					break;
					
				case 6:

					// Wrong-code path: closes the dialog and re-enables submit so the user can try
					// again.
					progressDialog.dismiss();
					DefaultToast.shortToast(MobilePhoneRegConfirm.this, "验证码错误请重新输入");
					submitButton.setEnabled(true);
					
					
					break;
				}

				super.handleMessage(msg);
			}

		};
	}

	@Override
	//点击返回按钮的处理
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
	}

	/**
	 * 注销短信广播接收器
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(smsReceiver);

	}

	/**
	 * 从短信内容中提取六位验证码
	 */
	private String patternCode(String patternContent) {
		// Null or empty input returns null, which the receiver treats the same as no match.
		if (TextUtils.isEmpty(patternContent)) {
			return null;
		}
		// Only the first match is returned, so a body holding two six-digit numbers yields the
		// earlier one.
		Pattern p = Pattern.compile(patternCoder);
		Matcher matcher = p.matcher(patternContent);
		if (matcher.find()) {
			return matcher.group();
		}
		return null;
	}

	/**
	 * 重发按钮的倒计时
	 */
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onFinish() {
			resend_button.setEnabled(true);
			resend_button.setBackgroundResource(R.drawable.commitloginbutton);
			resend_button.setText("重新发送");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, e.g. 42,700 ms left shows 42.
			resend_button.setText(millisUntilFinished / 1000 + "秒后重发");

		}
	}

}
