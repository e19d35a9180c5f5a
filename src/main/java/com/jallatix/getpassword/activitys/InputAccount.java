/*
 * Collects an account name or phone number and asks the server which accounts it belongs to, as
 * the first step of password recovery. The next-step button stays disabled while the field is
 * empty. Pressing it posts the name through XUtilsHttp and shows a loading view. On success it
 * opens BindPhoneLookForPass with either a list of accounts and user ids or a single login id and
 * user id, plus the mobile number, and the static TOINTENT_FLAG records which shape was sent. A
 * network error shows a toast and closes the screen after one second.
 */
package com.jallatix.getpassword.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.models.ForgetPassWordBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 *
 * 输入账号界面
 */
public class InputAccount extends Activity {
	private EditText input_accout;
	private ImageButton back;
	private TextView title;
	private TextView nextStep_btn;
	private TextView tv_find_account;
	/**
	 * Set to 1 when the server reply carries a list of accounts and 2 when it carries a single
	 * account; being public and static, the value stays readable after this activity is gone.
	 */
	static public int TOINTENT_FLAG;
	/**
	 * Shown while the lookup request is in flight and hidden again in both the success and error
	 * callbacks.
	 */
	private LinearLayout loading_view;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inputaccount_layout);
		initView();
	}

	private void initView() {
		loading_view = (LinearLayout) findViewById(R.id.loading_view);
		input_accout = (EditText) findViewById(R.id.input_accout);
		back = (ImageButton) findViewById(R.id.top_nav1_back);
		title = (TextView) findViewById(R.id.top_nav1_title);
		nextStep_btn = (TextView) findViewById(R.id.nextStep_btn);
		nextStep_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextstep();
			}

		});
		tv_find_account = (TextView) findViewById(R.id.tv_find_account);
		tv_find_account.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		tv_find_account.getPaint().setAntiAlias(true);//抗锯齿
		tv_find_account.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFindDialog();
			}
		});
		title.setText("找回账号密码");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		// Keeps the next-step button enabled only while the field holds at least one character, so
		// an empty account normally never reaches nextstep.
		input_accout.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {

				if (!TextUtils.isEmpty(input_accout.getText().toString())) {
					nextStep_btn.setBackgroundResource(R.drawable.shape_radius25_yellow);
					nextStep_btn.setEnabled(true);
				} else {
					nextStep_btn.setBackgroundResource(R.drawable.shape_radius25_yellow_aphla);
					nextStep_btn.setEnabled(false);
				}
			}
		});

		// When the "fromwhere" extra equals this value, the field is prefilled with the stored
		// login name, defaulting to an empty string; the text watcher then sets the button state
		// to match.
		if ("jiumima".equals(getIntent().getStringExtra("fromwhere"))) {
			String loginUserName = (String) SPUtils.get(x.app(), "loginUserName", "");
			input_accout.setText(loginUserName);
		}

	}

	private void nextstep() {
		String account = input_accout.getText().toString();
		// Repeats the empty check from the text watcher; neither check trims, so a value of only
		// spaces is sent to the server.
		if (account.equals("")) {
			DefaultToast.shortToast(InputAccount.this, "请输入登录账号或安全手机");
		} else {
			forgetPassword(account);
		}

	}


	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();

	}


	/**
	 * Request parameters reused across calls; forgetPassword clears the map before adding its
	 * single userName entry.
	 */
	Map<String, Object> map = new HashMap<String, Object>();


	/**
	 * 忘记密码
	 */
	private void forgetPassword(String userName) {
		loading_view.setVisibility(View.VISIBLE);
		String requestUrl = MyString.APP_SERVER_PATH + "public/forgetpassword/newgetUserInfo.htm";
		map.clear();
		// Disabled for the duration of the request and re-enabled in both callbacks, so a second
		// tap cannot start an overlapping lookup.
		nextStep_btn.setEnabled(false);
		map.put("userName", userName);
		XUtilsHttp.Post(requestUrl, map, new XutilsCallBack<String>() {
			public void onSuccess(String result) {
				super.onSuccess(result);

				loading_view.setVisibility(View.GONE);
				// Tests the raw reply text, not the parsed bean: "true" must appear after the
				// first character, so a match at index 0 is treated like no match and shows the
				// not-registered toast.
				if (result.indexOf("true") > 0) {
					ForgetPassWordBean bean = JSON.parseObject(result, ForgetPassWordBean.class);
					bean.getType();
					List<String> accountList = new ArrayList<>();
					List<String> userIds = new ArrayList<>();
					// Chooses the branch by whether the raw text contains "list" past index 0; an
					// empty list shows the not-registered toast and starts no activity.
					if (result.indexOf("list") > 0) {
						TOINTENT_FLAG = 1;
						if (bean.getList().size()==0){
							DefaultToast.shortToast(InputAccount.this, "您输入的账户没有注册");
						} else {

							// Copies each entry's login id and user id in order, so index i of
							// accountList and userIds describes the same account; two entries give
							// two-element lists passed as parallel extras.
							for (int i = 0; i < bean.getList().size(); i++) {
								accountList.add(i, bean.getList().get(i).getLoginId());
								userIds.add(i, bean.getList().get(i).getUserId());
							}

							Intent intent = new Intent(InputAccount.this, BindPhoneLookForPass.class);
							// The cast holds because both lists were created as ArrayList above.
							intent.putStringArrayListExtra("accountList", (ArrayList<String>) accountList);
							intent.putStringArrayListExtra("userIds", (ArrayList<String>) userIds);
							intent.putExtra("mobile", bean.getMobile());
							startActivity(intent);
							overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						}
					} else {
						TOINTENT_FLAG = 2;
						Intent intent = new Intent(InputAccount.this, BindPhoneLookForPass.class);
						intent.putExtra("loginId", bean.getLoginId());
						intent.putExtra("userId", bean.getUserId());
						intent.putExtra("mobile", bean.getMobile());
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

					}

					accountList.clear();

				} else {
					DefaultToast.shortToast(InputAccount.this, "该账户未被注册");
				}
				// Runs on every success path, including the not-registered ones, leaving the
				// button usable for another try.
				nextStep_btn.setEnabled(true);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				loading_view.setVisibility(View.GONE);
				DefaultToast.shortToast(InputAccount.this, "网络错误");
				nextStep_btn.setEnabled(true);
				// Delays finish by 1000 ms so the network-error toast appears before the screen
				// closes with the right-slide animation.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						finish();
						overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}
				}, 1000);
			}

		});
	}


	/**
	 * 延迟跳转至绑定手机找回密码界面
	 */
	private void toIntent() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Intent intent = new Intent(InputAccount.this, BindPhoneLookForPass.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		}, 1000);
	}

	/**
	 * 找平台显示弹窗
	 */
	private void showFindDialog() {
		// Builds the dialog fresh on each tap; it ignores outside touches and closes only through
		// its close icon.
		final Dialog ToDel = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View dlgview = inflater.inflate(R.layout.dialog_find_shop, null);
		ToDel.setContentView(dlgview);
		ToDel.setCanceledOnTouchOutside(false);
		ImageView iv_close = (ImageView) dlgview.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToDel.dismiss();
			}
		});
		ToDel.show();
	}


}
