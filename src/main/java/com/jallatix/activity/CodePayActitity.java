/*
 * Lets a signed-in user pay a shop, found by the shop id from the launching intent, out of their
 * account balance. onCreate binds the views, then starts two GET requests: one fills in the shop
 * name and one fills in the balance and the isAccountPass flag, and the loading overlay stays up
 * until the balance arrives. Tapping submit shakes the amount field when it is empty, or else
 * opens either the password entry screen or the password setup screen, both with request code 200.
 * onActivityResult passes the returned password to paySubmit, which posts the trade and shows a
 * success dialog. Every request method clears and refills the shared map field before sending it.
 */
package com.jallatix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.balance.PassDialogActivity;
import com.jallatix.balance.UserPassSet;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.crowdfunding.model.YueBean;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/** 支付体 - 用户扫描商铺二维码支付 **/
public class CodePayActitity extends Activity {
	private TextView title, zhifuStyle_tv, yuepay_tv, shoukuanShopName_tv;
	private LinearLayout myTitle, loading_view;
	private ImageButton back;
	/**
	 * Shared request parameters, cleared and refilled by getShopName, getYuE and paySubmit in
	 * turn.
	 */
	private Map<String, Object> map = new HashMap<String, Object>();
	/**
	 * balance keeps the raw string from the server; the displayed value is that number divided by
	 * 100.
	 */
	private String shopId, shopName, transAmount, memo, balance;
	private EditText payMoney_edt, payBeizhu_edt;// 交易金额编辑框 ,交易备注编辑框
	private Button submit_pay;// 发起支付按钮
	private Handler mHandler;
	private Dialog dialog_exit;// 支付成功后的提示对话框
	/**
	 * Starts false and is set only by the balance response, so a submit made before that response
	 * arrives goes to the password setup screen.
	 */
	private boolean isAccountPass;// 用于判断注册是否设立支付密码的标志

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shouyintai_layout);
		// 初始化商铺ID
		shopId = getIntent().getStringExtra("shopid");
		// Views must be bound first, because the request callbacks and listeners started next
		// write to them.
		initView();
		getShopName();
		getYuE();
		setUI();
		initListener();
		setHandler();

		// 未登录时提示并跳转到登录界面
		if (User.uuid == null || User.uuid.length() <= 0) {
			// A delay of 0 still posts the runnable to the main looper, so the redirect to login
			// runs only after onCreate has returned.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					DefaultToast.shortToast(x.app(), "请先登录");
					Intent intent = new Intent(x.app(), LoginActivity.class);
					intent.putExtra("isFromMain", false);
					startActivity(intent);
					CodePayActitity.this.finish();
					CodePayActitity.this.overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
				}
			}, 0);
		}

	}

	// 初始化各控件
	private void initView() {
		myTitle = (LinearLayout) findViewById(R.id.myTitle);
		// 上方透明图层
		back = (ImageButton) myTitle.findViewById(R.id.top_nav1_back);
		title = (TextView) myTitle.findViewById(R.id.top_nav1_title);
		// ---------首部透明图层分割线-----------
		zhifuStyle_tv = (TextView) findViewById(R.id.zhifuStyle_tv);
		yuepay_tv = (TextView) findViewById(R.id.yuepay_tv);
		// ---------支付首页展示部分分割线-----------
		shoukuanShopName_tv = (TextView) findViewById(R.id.shoukuanShopName_tv);
		// 交易金额
		payMoney_edt = (EditText) findViewById(R.id.payMoney_edt);
		// 交易备注
		payBeizhu_edt = (EditText) findViewById(R.id.payBeizhu_edt);

		submit_pay = (Button) findViewById(R.id.submit_pay);

		loading_view = (LinearLayout) findViewById(R.id.loading_view);
	}

	private void setUI() {
		title.setText("余额支付");
		// The overlay is hidden by the balance success callback or by any request error callback.
		loading_view.setVisibility(View.VISIBLE);
	}

	private void initListener() {
		/** 透明图层响应鉴定 **/

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CodePayActitity.this.finish();
				CodePayActitity.this.overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
			}
		});

		// Caps the amount at 10 characters. onTextChanged stores the new text in temp, then
		// afterTextChanged removes the character just before the cursor when the text is too long.
		// For example, typing an 11th character leaves the cursor at 11, so delete(10, 11) drops
		// it and the cursor is put back at 11, which setSelection clamps to the end.
		payMoney_edt.addTextChangedListener(new TextWatcher() {

			// 超过10个字符时删除刚输入的字符
			private CharSequence temp;
			private int editStart;
			private int editEnd;

			public void afterTextChanged(Editable s) {
				editStart = payMoney_edt.getSelectionStart();
				editEnd = payMoney_edt.getSelectionEnd();
				if (temp.length()>10) { 
					DefaultToast.shortToast(CodePayActitity.this, "您的输入有误，请重新输入");
					s.delete(editStart-1, editEnd);  
					int tempSelection = editStart;  
					// Setting the text again fires this watcher once more, but by then the text is
					// back within the limit, so nothing else is deleted.
					payMoney_edt.setText(s);  
					payMoney_edt.setSelection(tempSelection);  
				}  
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s; 
			}
		});

		// The same trim-on-overflow logic as the amount field, with a limit of 120 characters for
		// the memo.
		payBeizhu_edt.addTextChangedListener(new TextWatcher() {

			// 超过120个字符时删除刚输入的字符
			private CharSequence temp;
			private int editStart;
			private int editEnd;

			public void afterTextChanged(Editable s) {
				editStart = payBeizhu_edt.getSelectionStart();
				editEnd = payBeizhu_edt.getSelectionEnd();
				if (temp.length()>120) { 
					DefaultToast.shortToast(CodePayActitity.this, "您的输入有误，请重新输入");
					s.delete(editStart-1, editEnd);  
					int tempSelection = editStart;  
					payBeizhu_edt.setText(s);  
					payBeizhu_edt.setSelection(tempSelection);  
				}  
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s; 
			}
		});

		/**
		 * 提交支付响应事件 当交易金额为空时，交易金额输入框会抖动提示 当交易金额不为空时，就弹出支付密码
		 **/
		submit_pay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (payMoney_edt.getText().toString().equals("")) {
					// The shake runs on a worker thread that sleeps 50 ms between nine messages
					// carrying i from 0 to 8, about 450 ms in all, while mHandler applies the
					// padding on the UI thread.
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
				} else {
					// The flag comes from the balance response: with a password set, the user
					// enters it; without one, they are sent to set one up first.
					if (isAccountPass) {
						// 跳转到比较密码界面的Activity
						Intent passIntent = new Intent(x.app(),
								PassDialogActivity.class);
						// Both branches use request code 200, and onActivityResult tells the
						// outcomes apart by resultCode alone.
						startActivityForResult(passIntent, 200);
					} else {
						// 如果没有设置支付密码就让用户设置
						DefaultToast.shortToastImage(x.app(), "请先设置支付密码", 0);
						// The setup screen opens 200 ms after the toast, with isPay set to true.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								Intent intent = new Intent(x.app(),
										UserPassSet.class);
								intent.putExtra("isPay", true);
								startActivityForResult(intent, 200);
								CodePayActitity.this.overridePendingTransition(
										R.anim.push_left_in,
										R.anim.push_left_out);
							}
						}, 200);
					}
				}
			}
		});
	}

	// 拨打客服电话
	public void toKefu(View v) {
		MyString.callPhone(CodePayActitity.this, "000-00000000", false);
	}

	// 根据商铺ID获取商铺名称
	private void getShopName() {
		String url = MyString.APP_SERVER_PATH + "shopdetail/shop2.htm";
		// Clearing first keeps keys from an earlier request out of this one.
		map.clear();
		map.put("shopId", shopId);
		XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject obj = new JSONObject(result);
					// Only the exact text "{}" counts as an unknown shop, which closes the screen;
					// any other body is read as shopdetail.shop.shopName.
					if (result.equals("{}")) {
						loading_view.setVisibility(View.GONE);
						CodePayActitity.this.finish();
						CodePayActitity.this.overridePendingTransition(
								R.anim.push_right_in, R.anim.push_right_out);
					} else {
						JSONObject json_res = obj.getJSONObject(
								"shopdetail").getJSONObject("shop");

						// trim runs first, then every "null" substring is removed, so a name that
						// comes back as the text "null" ends up empty.
						shopName = json_res.getString("shopName").trim()
								.replace("null", "");
						// 显示收款商铺名称
						shoukuanShopName_tv.setText(shopName);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				super.onError(throwable, b);
				DefaultToast.shortToast(CodePayActitity.this, "请确认扫码是商铺账号");
				loading_view.setVisibility(View.GONE);
				CodePayActitity.this.finish();
				CodePayActitity.this.overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
			}
		});
	}

	// 通过网络 读取余额
	private void getYuE() {
		String url = MyString.APP_SERVER_PATH + "login/neworder/account.htm";
		map.clear();
		// Without a uuid the balance request is never sent; the user is sent to login and this
		// screen is finished.
		if (User.uuid == null || User.uuid.length() == 0) {
			DefaultToast.shortToast(x.app(), "请先登录");
			startActivity(new Intent(CodePayActitity.this, LoginActivity.class));
			finish();
			return;
		}
		map.put("uuid", User.uuid);
		XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);

				// 解析余额数据
				YueBean bean = JSON.parseObject(result, YueBean.class);
				// totalBalance is parsed with Double.valueOf, so it must be numeric text.
				balance = bean.getTotalBalance();// 得到余额 字符串
				// 显示余额
				yuepay_tv.setText(String.format("%.2f",
						Double.valueOf(balance) / 100)
						+ "元");

				loading_view.setVisibility(View.GONE);// 隐藏加载界面
				// 判断是否设立过支付密码
				if (bean.getAccountPass().length() == 0) {
					isAccountPass = false;// 如果未设立支付密码，则设为false
				} else {
					isAccountPass = true;// 如果设立支付密码，则设为true
				}

			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				super.onError(throwable, b);
				DefaultToast.shortToast(CodePayActitity.this, "请检测网络是否通畅");
				loading_view.setVisibility(View.GONE);
				CodePayActitity.this.finish();
				CodePayActitity.this.overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
			}
		});
	}

	/**
	 * 确认提交支付
	 * 
	 * @param password
	 *            支付密码
	 */
	private void paySubmit(String password) {
		// The password comes from the result intent, so a result without that extra stops here
		// before any request is made.
		if (password == null) {
			DefaultToast.longToast(x.app(), "支付密码不能为空");
			return;
		}
		if (User.uuid == null || User.uuid.length() == 0) {
			DefaultToast.shortToast(x.app(), "请先登录");
			startActivity(new Intent(CodePayActitity.this, LoginActivity.class));
			finish();
			return;
		}
		String url = MyString.APP_SERVER_PATH + "pay/qrcodeTrade.htm";
		// The amount is sent exactly as typed, as a string.
		transAmount = payMoney_edt.getText().toString();
		// 判断交易描述是否为空
		if (payBeizhu_edt.getText().equals("")) {
			memo = "";
		} else {
			memo = payBeizhu_edt.getText().toString();
		}
		map.clear();
		map.put("shopId", shopId);// 得到商铺的shopId
		map.put("otherUserId", User.userId);// 当前用户的userId
		map.put("transAmount", transAmount);// 交易金额
		map.put("memo", memo);// 交易描述 可为空
		map.put("password", password);// 支付密码

		// The submit button stays disabled while the post is in flight and is re-enabled in
		// onSuccess; onError closes the screen instead.
		loading_view.setVisibility(View.VISIBLE);
		submit_pay.setEnabled(false);
		XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// When access is false, the server's result message is shown, and the user can
					// try again once the button is re-enabled.
					if (jsonObject.getBoolean("access")) {
						createDialog_exit();
					} else {
						DefaultToast.shortToast(CodePayActitity.this,
								jsonObject.getString("result"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					DefaultToast.shortToast(CodePayActitity.this, "支付失败");

				}
				loading_view.setVisibility(View.GONE);
				submit_pay.setEnabled(true);
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				super.onError(throwable, b);
				DefaultToast.shortToast(CodePayActitity.this, "请检测网络是否通畅");
				loading_view.setVisibility(View.GONE);
				CodePayActitity.this.finish();
				CodePayActitity.this.overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
			}
		});
	}

	/** 跳转到主界面，或关闭该界面 的提示Dialog **/
	private void createDialog_exit() {
		// Built again on each successful payment; the field keeps the most recent dialog for the
		// button handlers.
		dialog_exit = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.alterdialog_layout, null);
		dialog_exit.setContentView(view);
		dialog_exit.setCanceledOnTouchOutside(true);

		Button cancel = (Button) view.findViewById(R.id.alterDialog_cancelButton);
		Button sure = (Button) view.findViewById(R.id.alterDialog_sureButton);
		TextView alertDialog_title = (TextView) view
				.findViewById(R.id.alter_dialog_title);
		TextView alertDialog_content = (TextView) view
				.findViewById(R.id.alter_dialog_content);

		alertDialog_content.setText("付款成功");

		cancel.setText("继续扫描");
		sure.setText("去首页");

		// "Continue scanning" dismisses the dialog and closes this screen.
		cancel.setOnClickListener(new OnClickListener() {// 继续扫码
					@Override
					public void onClick(View v) {
						dialog_exit.dismiss();
						CodePayActitity.this.finish();
						CodePayActitity.this.overridePendingTransition(
								R.anim.push_right_in, R.anim.push_right_out);
					}
				});

		// "Go to home" starts MainIndexActivity but leaves this activity open.
		sure.setOnClickListener(new OnClickListener() {// 去Main首页
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(x.app(),
								MainIndexActivity.class);
						startActivity(intent);
						CodePayActitity.this.overridePendingTransition(
								R.anim.push_right_in, R.anim.push_right_out);
						dialog_exit.dismiss();
					}
				});
		dialog_exit.show();

	}

	/***************************************************************************
	 * 交易金额为空时交易金额输入框的抖动提示
	 **************************************************************************/
	private void setHandler() {
		// Created in onCreate on the main thread, so handleMessage runs on the UI thread and can
		// change the padding that the worker thread asks for.
		mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					payMoney_edt.requestFocus();
					// Even values of i set the left padding to 2 and odd values set it to 16, so
					// it alternates 2, 16, 2 and so on. The last message, i = 8, leaves it at 2.
					if (Integer.valueOf(msg.obj.toString()) % 2 == 0) {
						payMoney_edt.setPadding(2, 10, 16, 17);
					} else {
						payMoney_edt.setPadding(16, 10, 16, 17);
					}
				}
			}
		};
	}

	public void onBackPressed() {
		// The slide-right transition matches the back button in the title bar.
		super.onBackPressed();
		this.finish();
		this.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 111111 carries the entered password in the "payPassword" extra. 111112 marks that a
		// password now exists and opens the password entry screen right away, again with request
		// code 200.
		if (resultCode == 111111) {
			// 得到比较模块要用到的支付密码
			String rePassword = data.getStringExtra("payPassword");
			// 提交支付
			paySubmit(rePassword);
		} else if (resultCode == 111112) {
			isAccountPass = true;
			Intent intent = new Intent(x.app(), PassDialogActivity.class);
			startActivityForResult(intent, 200);
		}
	}

}
