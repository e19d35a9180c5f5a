/*
 * Lets a signed-in user change the login password after confirming ownership of the account's
 * bound phone with an SMS code. On creation it loads the bound phone number into tv_safe_phone,
 * and both sending a code and submitting the change stop with a toast while that field is empty.
 * Sending a code starts a countdown on the send button through the setTime runnable and the shared
 * count field. Submitting validates the form, posts it, and routes the server's answer through
 * handler, which on success saves the new password to preferences and shows the dialog built by
 * createDialog1.
 */
package com.jallatix.yiwukan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.models.UserInfoBean;
import com.jallatix.getpassword.activitys.InputAccount;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;

@SuppressLint("HandlerLeak")
public class ModifyPassword extends Activity {

	private Button rightButton;
	private ImageButton leftButton;
	private TextView titleTextView;
	private EditText currentPwd;
	private EditText newPwd;
	private EditText confirmPwd;
	private EditText et_code;
	private TextView tv_safe_phone, tv_find_psw;
	private Button confirmButton;
	private LinearLayout safetySettingLayout;
	private LinearLayout progressBar;
	Animation shakeAnim;
	/**
	 * Private preferences file "jallatix.xml"; spEditor is kept so the success branch of handler
	 * can write the new password and commit it.
	 */
	SharedPreferences sp;
	SharedPreferences.Editor spEditor;
	// 修改密码失败
	protected static final int MODIFY_PWD_FAIL = 2;
	// 修改密码成功
	protected static final int MODIFY_PWD_SUCCESS = 1;
	// 网络错误
	protected static final int NET_ERROR = 3;
	// 系统错误
	protected static final int SYSTEM_ERROR = 4;
	/**
	 * Created in onCreate on the UI thread, so handleMessage runs there; each case it handles
	 * re-enables safetySettingLayout and hides progressBar.
	 */
	private Handler handler;
	/**
	 * Seconds left in the resend countdown; sendRequest sets it to 60 and setTime lowers it by one
	 * per run until it reaches 0.
	 */
	int count;
	private Button sendyzm_button;
	/**
	 * Success dialog, built once by createDialog1 near the start of onCreate so it already exists
	 * when MODIFY_PWD_SUCCESS arrives.
	 */
	Dialog dialog1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		sp = this.getSharedPreferences("jallatix.xml", MODE_PRIVATE);
		spEditor = sp.edit();
		createDialog1();
		rightButton = (Button) findViewById(R.id.top_nav1_search);
		rightButton.setVisibility(View.VISIBLE);
		leftButton = (ImageButton) findViewById(R.id.top_nav1_back);
		titleTextView = (TextView) findViewById(R.id.top_nav1_title);
		titleTextView.setText("修改密码");
		tv_find_psw = (TextView) findViewById(R.id.tv_find_psw);
		tv_find_psw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the account-entry screen tagged with the extra fromwhere = "jiumima",
				// sliding it in from the right.
				Intent intent = new Intent(x.app(), InputAccount.class);
				intent.putExtra("fromwhere", "jiumima");
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		currentPwd = (EditText) findViewById(R.id.current_pwd);
		newPwd = (EditText) findViewById(R.id.new_pwd);
		confirmPwd = (EditText) findViewById(R.id.confirm_pwd);
		tv_safe_phone = (TextView) findViewById(R.id.tv_safe_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		sendyzm_button = (Button) findViewById(R.id.sendyzm_button);
		sendyzm_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// sendRequest returns at once with a toast if no bound phone has been loaded yet.
				sendRequest();

			}
		});
		confirmButton = (Button) findViewById(R.id.changepwd);
		safetySettingLayout = (LinearLayout) findViewById(R.id.safetysetting_layout);
		progressBar = (LinearLayout) findViewById(R.id.safetysetting_ProgressBar);
		leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// 应用界面已经显示软键盘的情况下才隐藏
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				// Leaves without saving anything, using the slide-right exit animation.
				ModifyPassword.this.finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

			}
		});
		// Starts the asynchronous lookup that fills tv_safe_phone; until it returns a non-empty
		// mobile, sendRequest and the submit checks both stop with the bind-phone toast.
		getSafeMobile();
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case MODIFY_PWD_SUCCESS:
					currentPwd.setText("");
					newPwd.setText("");
					confirmPwd.setText("");
					safetySettingLayout.setEnabled(true);
					progressBar.setVisibility(View.GONE);
					spEditor.putString("loginPassWord", msg.obj.toString().trim()); // 登录密码也设置为新密码
					// commit() writes synchronously, so the stored password is saved before
					// dialog1 offers to go to the login screen.
					spEditor.commit();
					dialog1.show();
					break;
				case MODIFY_PWD_FAIL:
					safetySettingLayout.setEnabled(true);
					progressBar.setVisibility(View.GONE);
					break;
				case NET_ERROR:
					safetySettingLayout.setEnabled(true);
					progressBar.setVisibility(View.GONE);
					// Only the network case toasts here; for a server refusal the server's message
					// was already toasted in onSuccess.
					DefaultToast.showSeverErrorToast(x.app());
					break;
				case SYSTEM_ERROR:
					safetySettingLayout.setEnabled(true);
					progressBar.setVisibility(View.GONE);
					break;
				}

			}
		};

		confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Checks run in this order and stop at the first failure with one toast: old
				// empty, new empty, new too short or numeric, mismatch, no bound phone, no code.
				// Example: a new password "abc12" has 5 characters after trim and fails the length
				// rule before the confirmation is compared.
				if ("".equals(currentPwd.getText().toString().trim())) {
					DefaultToast.shortToast(ModifyPassword.this, "旧密码不能为空");
				} else if ("".equals(newPwd.getText().toString().trim())) {
					DefaultToast.shortToast(ModifyPassword.this, "新密码不能为空");
				} else if ((newPwd.getText().toString().trim().length() < 6)
						|| MyString.isNumeric(newPwd.getText().toString().trim())) {
					DefaultToast.shortToast(ModifyPassword.this, "密码不能小于六位数且不能全为数字");
				} else if (!newPwd.getText().toString().trim().equals(confirmPwd.getText().toString().trim())) {
					DefaultToast.shortToast(ModifyPassword.this, "两次输入的密码不一致");
				} else if ("".equals(tv_safe_phone.getText().toString().trim())) {
					DefaultToast.shortToast(ModifyPassword.this, "请先绑定安全手机");
				} else if ("".equals(et_code.getText().toString().trim())) {
					DefaultToast.shortToast(ModifyPassword.this, "请输入手机验证码");
				} else {
					// Shows progress and disables the settings layout until handler gets a result
					// for this request.
					progressBar.setVisibility(View.VISIBLE);
					safetySettingLayout.setEnabled(false);
					// Captured as finals so the callback works with exactly the values that passed
					// validation, even if the fields are edited while the request runs.
					final String oldPwd = currentPwd.getText().toString().trim();
					final String newPasd = newPwd.getText().toString().trim();
					RequestParams params = new RequestParams("https://work.tradehub.example/account/dopasswordchange.htm");
					// Connect timeout of 25000 ms.
					params.setConnectTimeout(25000);
					params.addBodyParameter("idcode", et_code.getText().toString()); // 验证码
					params.addBodyParameter("imei", Fchlutils.getDeviceInfo(x.app()));
					params.addBodyParameter("oldpasd", oldPwd);// 旧密码
					params.addBodyParameter("newpasd", newPasd);// 新密码
					params.addBodyParameter("uuid", User.uuid);
					XUtilsHttp.CustomPost(10000, params, new XutilsCallBack<String>() {
						@Override
						public void onSuccess(String result) {
							try {
								Message message = new Message();
								// A response code of 0 is success and carries the new password in
								// message.obj for handler to store; any other code is a failure,
								// and the server's message is toasted in both cases.
								DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
								DefaultToast.shortToast(x.app(), resultBean.getMessage());
								if (resultBean.getCode() == 0) {
									message.what = MODIFY_PWD_SUCCESS;
									message.obj = newPasd;
								} else {
									message.what = MODIFY_PWD_FAIL;
								}
								handler.sendMessage(message);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							super.onError(ex, isOnCallback);
							// Transport failures map to NET_ERROR, which restores the form and
							// shows the server-error toast.
							handler.sendEmptyMessage(NET_ERROR);
						}
					});
				}
			}
		});

	}

	/**
	 * 修改密码成功dialog
	 */
	@SuppressLint("InflateParams") public void createDialog1() {

		dialog1 = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View fuzhi = inflater.inflate(R.layout.alterdialog_layout, null);
		dialog1.setContentView(fuzhi);
		// Touching outside only dismisses the dialog, leaving the user on this screen with the
		// cleared form.
		dialog1.setCanceledOnTouchOutside(true);
		Button cancel = (Button) fuzhi.findViewById(R.id.alterDialog_cancelButton);
		Button collect = (Button) fuzhi.findViewById(R.id.alterDialog_sureButton);
		TextView title = (TextView) fuzhi.findViewById(R.id.alter_dialog_title);
		TextView content = (TextView) fuzhi.findViewById(R.id.alter_dialog_content);
		content.setText("新密码已修改成功，是否用新密码去登录。");
		collect.setText("确定");
		cancel.setText("取消");
		// 设置button的点击事件
		collect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
				// Confirm goes to the login screen and finishes this activity, so Back from login
				// does not return to the change form.
				Intent in = new Intent(ModifyPassword.this, LoginActivity.class);
				startActivity(in);
				String defLoginPassWord = sp.getString("defLoginPassWord", "");
				ModifyPassword.this.finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel also finishes the screen, since the password has already been changed on
				// the server by this point.
				dialog1.dismiss();
				ModifyPassword.this.finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});

	}

	/**
	 * 获取账户安全手机号
	 */
	private void getSafeMobile() {
		// Looks up the user identified by User.uuid; an empty mobile or a parse error leaves
		// tv_safe_phone empty, and only the empty case shows a toast.
		String url = MyString.APP_SERVER_PATH + "login/getUserInfo.htm";
		Map<String, Object> params = new HashMap<>();
		params.put("uuid", User.uuid);
		XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					UserInfoBean userInfoBean = JSON.parseObject(result, UserInfoBean.class);
					String mobile = userInfoBean.getUser().getMobile();
					if (TextUtils.isEmpty(mobile)) {
						DefaultToast.shortToast(x.app(), "请先绑定安全手机");
						return;
					} else {
						tv_safe_phone.setText(mobile);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
			}
		});

	}

	/**
	 * 发送验证码
	 */
	private void sendRequest() {
		// The request below carries only device info and uuid, not the number shown, so this check
		// just ensures a bound phone exists.
		if ("".equals(tv_safe_phone.getText().toString().trim())) {
			DefaultToast.shortToast(ModifyPassword.this, "请先绑定安全手机");
			return;
		}
		Map<String, Object> map = new HashMap<>();
		map.put("imei", Fchlutils.getDeviceInfo(x.app()));
		map.put("uuid", User.uuid);
		progressBar.setVisibility(View.VISIBLE);
		// Grays and disables the button to block repeat sends; it returns to orange and enabled on
		// a non-zero code or network error, or when setTime finishes the countdown.
		sendyzm_button.setTextColor(Color.parseColor("#999999"));
		sendyzm_button.setEnabled(false);
		XUtilsHttp.Get("https://work.tradehub.example/account/sendsms.htm", map, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
					DefaultToast.shortToast(x.app(), resultBean.getMessage());
					progressBar.setVisibility(View.GONE);
					if (resultBean.getCode() == 0) {
						// count = 60 with setTime posted immediately gives 60 runs one second
						// apart.
						count = 60;
						sendyzm_button.post(setTime);// 开始倒计时
						et_code.requestFocus();
						et_code.setSelection(et_code.getText().toString().length());
					} else {
						sendyzm_button.setTextColor(Color.parseColor("#ff6600"));
						sendyzm_button.setEnabled(true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				progressBar.setVisibility(View.GONE);
				sendyzm_button.setTextColor(Color.parseColor("#ff6600"));
				sendyzm_button.setEnabled(true);
				DefaultToast.shortToast(x.app(), "网络错误");
			}
		});
	}

	/**
	 * Trace from count 60: the first run shows "60s重新获取", lowers count to 59 and reposts after
	 * 1000 ms; the 60th run shows "1s重新获取", lowers count to 0 and at once restores the label,
	 * colour and enabled state, so the button stays locked for about 59 seconds.
	 */
	private Runnable setTime = new Runnable() {
		@Override
		public void run() {
			sendyzm_button.setText(count + "s重新获取");
			count--;
			if (count == 0) {
				sendyzm_button.setText("获取验证码");
				sendyzm_button.setTextColor(Color.parseColor("#ff6600"));
				sendyzm_button.setEnabled(true);
			} else {
				sendyzm_button.postDelayed(setTime, 1000);
			}
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
