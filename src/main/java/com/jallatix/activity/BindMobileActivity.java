/*
 * Binds a mobile number to the current account in two stages. The get-code button asks the server
 * whether the number is already bound. Only a "not bound" answer starts a 60-second countdown on
 * the button and requests an SMS code. The bind button sends the number, code and User.uuid. On
 * success it records the number in User and SPUtils and closes the screen. Network callbacks never
 * touch the UI directly: they post a numeric code to handler, which hides the loading view, shows
 * toasts and re-enables buttons.
 */
package com.jallatix.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.models.DefaultResultModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.HideKeyUtil;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.x;

public class BindMobileActivity extends BaseActivty
{
	private EditText mobile;
	private EditText code;

	private Button getCode;
	private Button toBindMobile;

	private LinearLayout tobindloading;

	/**
	 * Seconds left on the get-code countdown; set to 60 when a code is requested and decremented
	 * once per setTime run.
	 */
	private int count;
	private TextView title;
	boolean mobileStatus;
	Handler handler;
	String mobilephone;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_mobile_layout);

		title = (TextView) findViewById(R.id.layout_top_title);
		title.setText("绑定手机号码");
		mobile = (EditText) findViewById(R.id.bind_mobile_input_mobile);
		// Prefills the field only when the stored number has exactly 11 characters.
		if (User.mobile.length() == 11)
		{
			mobile.setText(User.mobile);
		}
		code = (EditText) findViewById(R.id.bind_mobile_input_code);
		getCode = (Button) findViewById(R.id.bind_mobile_getCode);
		getCode.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// Only the length is checked here; the server call decides whether the number is
				// usable.
				if (mobile.getText().toString().length() != 11)
				{
					DefaultToast.shortToast(BindMobileActivity.this, "请输入正确的手机号");
					mobile.setFocusable(true);
					mobile.setFocusableInTouchMode(true);
					mobile.requestFocus();
					return;
				}

				// The countdown and SMS request are not started here; they wait until
				// isMobileBound reports "not bound" through message 10000.
				isMobileBound(mobile.getText().toString());

			}
		});

		toBindMobile = (Button) findViewById(R.id.bind_mobile_toBindMobile);

		tobindloading = (LinearLayout) findViewById(R.id.loading_view);
		tobindloading.setVisibility(View.GONE);
		toBindMobile.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				if (mobile.getText().toString().length() != 11)
				{
					DefaultToast.shortToast(BindMobileActivity.this, "请输入正确的手机号");
					mobile.setFocusable(true);
					mobile.setFocusableInTouchMode(true);
					mobile.requestFocus();
					return;
				}
				if (code.getText().toString().length() != 6)
				{
					DefaultToast.shortToast(BindMobileActivity.this, "请输入正确格式的验证码");
					code.setFocusable(true);
					code.setFocusableInTouchMode(true);
					code.requestFocus();
					return;
				}

				// Disabled so the bind request cannot be sent twice; it is re-enabled when handler
				// receives 1000 or 1001.
				toBindMobile.setEnabled(false);
				checkCode(mobile.getText().toString(), code.getText().toString());

			}
		});

		setHandler();
		HideKeyUtil.init(this);
	}

	private void setHandler()
	{
		// Created on the main thread in onCreate, so handleMessage runs on the UI thread and may
		// change views. Codes 1000/1001 are bind results; 10000–10002 are results of the bound
		// check.
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch (msg.what)
				{
				case 1000:
					tobindloading.setVisibility(View.GONE);
					toBindMobile.setEnabled(true);
					DefaultToast.longToast(BindMobileActivity.this, "绑定成功");
					finish();
					BindMobileActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					break;
				case 1001:
					tobindloading.setVisibility(View.GONE);
					toBindMobile.setEnabled(true);
					DefaultToast.shortToast(BindMobileActivity.this, "绑定失败,请稍后重试");
					break;
				// The number is free, so the button is greyed and disabled and the countdown
				// starts. The SMS request is then sent; the countdown runs whatever that request
				// returns.
				case 10000:

					tobindloading.setVisibility(View.GONE);
					getCode.setBackgroundResource(R.drawable.button_gray);
					getCode.setEnabled(false);
					count = 60;
					getCode.post(setTime);
					sendRequest(mobile.getText().toString());
					break;
				case 10001:
					tobindloading.setVisibility(View.GONE);
					DefaultToast.longToast(BindMobileActivity.this, "该手机号码已被绑定,请更换手机号码");
					break;
				case 10002:
					tobindloading.setVisibility(View.GONE);
					DefaultToast.longToast(BindMobileActivity.this, "获取验证码失败,请重试...");
					break;

				}
			}
		};
	}

	/**
	 * Trace from count = 60: the first run shows "60s…" and leaves 59. Each later run, one second
	 * apart, shows one less. The run that shows "1s" leaves 0 and at once restores the button,
	 * about 59 seconds after the start.
	 */
	private Runnable setTime = new Runnable()
	{
		@Override
		public void run()
		{
			getCode.setText(count + "s重新获取");
			count--;
			if (count == 0)
			{
				getCode.setText("获取验证码");
				getCode.setBackgroundResource(R.drawable.button_blue_border);
				getCode.setEnabled(true);
			} else
			{
				getCode.postDelayed(setTime, 1000);
			}
		}

	};

	private void sendRequest(String mobile)
	{
		String url = MyString.APP_SERVER_PATH + "login/account/getsmsvcode.htm";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", mobile);
		params.put("uuid", User.uuid);
		XUtilsHttp.Get(url, params, new XutilsCallBack<String>()
		{
			@Override
			public void onSuccess(String result)
			{
				super.onSuccess(result);

				try
				{
					DefaultResultModel m = JSON.parseObject(result, DefaultResultModel.class);
					// A null result or any code other than 0 counts as failure; in both branches
					// the server's message is preferred over the built-in text.
					if (m != null && m.getCode() == 0)
					{
						if (TextUtils.isEmpty(m.getMessage()))
						{
							DefaultToast.shortToast(x.app(), "发送成功,请注意接收短信验证码");
						} else
						{
							DefaultToast.shortToast(x.app(), m.getMessage());
						}

					} else
					{
						if (m == null || TextUtils.isEmpty(m.getMessage()))
						{
							DefaultToast.shortToast(x.app(), "发送失败");
						} else
						{
							DefaultToast.shortToast(x.app(), m.getMessage());
						}
					}

				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback)
			{
				super.onError(ex, isOnCallback);
			}
		});

	}

	private void checkCode(final String mobile, String code)
	{
		final String url = MyString.APP_SERVER_PATH + "login/account/bindmobile.htm";
		// Shows the loading view and hides the keyboard before the request, so the user sees
		// progress and cannot keep typing.
		tobindloading.setVisibility(View.VISIBLE);
		hideSoftInput();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", mobile);
		params.put("uuid", User.uuid);
		params.put("vcode", code);
		XUtilsHttp.Get(url, params, new XutilsCallBack<String>()
		{
			@Override
			public void onSuccess(String result)
			{
				super.onSuccess(result);
				try
				{
					// Success is judged by substring search on the raw response: it must contain
					// both "resultMsg" and "true" anywhere, without JSON parsing.
					if (result.contains("resultMsg") && result.contains("true"))
					{
						// Updates the in-memory User fields and stores the same values through
						// SPUtils under "mobile" and "mobileStatus".
						User.mobile = mobile;
						User.mobileStatus = true;
						SPUtils.put(x.app(), "mobile", mobile);
						SPUtils.put(x.app(), "mobileStatus", true);
						handler.sendEmptyMessage(1000);
					} else
					{
						handler.sendEmptyMessage(1001);
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback)
			{
				super.onError(ex, isOnCallback);
				// A network error is reported as a bind failure, which also re-enables the bind
				// button.
				handler.sendEmptyMessage(1001);
			}
		});

	}

	private void isMobileBound(String mobile)
	{
		String url = MyString.APP_SERVER_PATH + "isMobileBound.htm";
		tobindloading.setVisibility(View.VISIBLE);
		DefaultToast.shortToast(this, "正在验证手机号码...");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", mobile);
		XUtilsHttp.Get(url, params, new XutilsCallBack<String>()
		{
			@Override
			public void onSuccess(String result)
			{
				super.onSuccess(result);
				try
				{
					// A missing "isBound" field or unparsable text throws here and is reported as
					// 10002.
					JSONObject j = new JSONObject(result);
					if (j.getBoolean("isBound"))// 账号被绑定
					{
						handler.sendEmptyMessage(10001);
					} else
					{
						handler.sendEmptyMessage(10000);
					}
				} catch (Exception e)
				{
					e.printStackTrace();
					handler.sendEmptyMessage(10002);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback)
			{
				super.onError(ex, isOnCallback);
			}
		});

	}

	@Override
	public void goback(View w)
	{
		finish();
		// Leaves with the slide-right animation used for backward navigation.
		this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	private void hideSoftInput()
	{
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when the input method service exists and is active.
		if (imm != null && imm.isActive())
		{
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
