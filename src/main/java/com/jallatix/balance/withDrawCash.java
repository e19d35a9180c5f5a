/*
 * Drives a cash-withdrawal screen. The launching intent supplies the bound cards and a balance in
 * cents, and the default card is shown. Withdrawal limits and the allowed settlement speed are
 * then fetched from the server. Each edit of the amount sends a fee query, and each reply fills in
 * the fee line. The send button starts a 60-second countdown and requests an SMS code. Submitting
 * checks the card, amount and code locally, then posts the withdrawal with the shown card's id and
 * the selected speed, where bankInfo and withdrawTime are read at request time.
 */
package com.jallatix.balance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.balance.models.tixianmodel;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.HideKeyUtil;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class withDrawCash extends BaseActivity {

	InputMethodManager imm;
	private RadioButton draw_cash_rb_2,draw_cash_rb_24;
	private TextView draw_cash_tv_2,draw_cash_tv_24,draw_cash_fee_layout_money;
	private View draw_cash_fee_layout_sprite;
	private LinearLayout draw_cash_bank, draw_cash_set_bank;
	private Button draw_cash_sumit;
	private ImageView draw_cash_bank_pic;
	private TextView draw_cash_bank_name;
	private TextView draw_cash_bank_code;
	private TextView draw_cash_bank_money;
	private TextView draw_cash_bank_phone;
	private Button draw_cash_bank_send;
	private bankInfo bankInfo;
	private EditText draw_cash_edit_bank_code;
	private EditText draw_cash_edit_money;
	/**
	 * Balance in cents, taken from the intent. It is divided by 100 for display and compared
	 * directly with the entered amount after that amount is converted to the same unit.
	 */
	private long balance;
	private LinearLayout loadingview;
	/**
	 * Seconds left on the SMS-code countdown. Each tap of the send button resets it to 60, and
	 * setTime decrements it.
	 */
	int count;
	/**
	 * Settlement speed sent with both the fee query and the withdrawal, either "2" or "24". It
	 * changes only through the radio group listener, so the default "24" applies until a radio is
	 * checked.
	 */
	private String withdrawTime = "24";
	/**
	 * Limits model, null until getData's callback runs. setData relies on it and on its data
	 * object being non-null.
	 */
	private tixianmodel setTixian;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.with_draw_cash_layout);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		setUI();
		// If the extra is missing, an empty list is used, so no default card is found and the
		// set-bank prompt is shown.
		List<bankInfo> bindlist = (List<bankInfo>) getIntent().getSerializableExtra("bindlist");
		if (bindlist == null)
			bindlist = new ArrayList<>();
		balance = getIntent().getLongExtra("balance", 0);

		// 默认绑定的银行卡
		for (bankInfo info : bindlist) {
			// Only the first card flagged "1" becomes bankInfo. Any later flagged cards are
			// ignored.
			if (info.getDefaultno().equals("1")) {
				bankInfo = info;
				break;
			}
		}
		// With no default card, the set-bank layout is visible. The submit handler tests exactly
		// that visibility to block a withdrawal.
		if (bankInfo == null) {
			draw_cash_set_bank.setVisibility(View.VISIBLE);
			draw_cash_bank.setVisibility(View.GONE);
		} else {
			draw_cash_set_bank.setVisibility(View.GONE);
			draw_cash_bank.setVisibility(View.VISIBLE);
			draw_cash_bank_pic = (ImageView) findViewById(R.id.draw_cash_bank_pic);
			draw_cash_bank_name = (TextView) findViewById(R.id.draw_cash_bank_name);
			draw_cash_bank_code = (TextView) findViewById(R.id.draw_cash_bank_code);
			// The trimmed bank type is looked up in BankList. On a match, the icon is loaded from
			// assets under bank/ by its picture key and the mapped name is shown. Otherwise the
			// raw trimmed type is used as the name.
			BankList b = BankList.getName(bankInfo.getBankType().trim());
			if (b != null) {
				x.image().bind(draw_cash_bank_pic, "assets://bank/" + b.getBankPic() + ".png");
				draw_cash_bank_name.setText(b.getBankName());
			} else {
				draw_cash_bank_name.setText(bankInfo.getBankType().trim());
			}
			// Only the last four characters of the card number are shown. For example, a card
			// number ending in 6789 shows 6789 inside the label.
			draw_cash_bank_code.setText("尾号("
					+ bankInfo.getCardNo().substring(bankInfo.getCardNo().length() - 4) + ")");
		}
		// Converts cents to a two-decimal amount. For example, 123456 becomes " 1234.56".
		draw_cash_bank_money.setText(String.format(" %.2f", Double.valueOf(balance) / 100));
		HideKeyUtil.init(this);
		// Runs after setUI so that the loading view and the radio buttons it touches already
		// exist.
		getData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Shows the loading overlay and requests the user's withdrawal settings with uuid, userId and
	 * appid "2". Apart from the session-expired branch, both callbacks hide the overlay and call
	 * setData with a non-null data object.
	 */
	private void getData() {
		loadingview.setVisibility(View.VISIBLE);
		Map map = new HashMap<String, Object>();
		map.put("uuid", User.uuid);
		map.put("userId", User.userId);
		map.put("appid", "2");
		XUtilsHttp.Get("https://account.market.example/wireless/withdraw/user-auth.html", map, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// A reply containing the session-parameter text is treated as an expired session.
				// The code opens login, finishes this screen and returns before any parsing.
				if (result.indexOf("sessionId参数") >= 0) {
					Intent intent = new Intent(x.app(), LoginActivity.class);
					intent.putExtra("isFromMain", false);
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					return;
				}
				// Falls back to empty models so that setData can call getData() without its own
				// null checks.
				setTixian = JSON.parseObject(result, tixianmodel.class);
				if (setTixian == null) {
					setTixian = new tixianmodel();
				}
				if (setTixian.getData() == null) {
					setTixian.setData(new tixianmodel.DataBean());
				}
				loadingview.setVisibility(View.GONE);
				setData();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				// On a network error an empty model is used. Its type matches neither branch in
				// setData, so both speed options stay as the layout defines them.
				setTixian = new tixianmodel();
				if (setTixian.getData() == null) {
					setTixian.setData(new tixianmodel.DataBean());
				}
				loadingview.setVisibility(View.GONE);
				setData();
			}
		});
	}

	private void setData() {
		// Type "2" hides the 24 option and checks the 2 radio, and type "24" does the reverse. Any
		// other type leaves both options untouched. Checking a radio fires the group listener,
		// which updates withdrawTime and the backgrounds.
		if ("2".equals(setTixian.getData().getType())) {
			draw_cash_rb_24.setVisibility(View.GONE);
			draw_cash_tv_24.setVisibility(View.GONE);
			draw_cash_rb_24.setChecked(false);
			draw_cash_rb_2.setChecked(true);
		} else if ("24".equals(setTixian.getData().getType())) {
			draw_cash_rb_2.setVisibility(View.GONE);
			draw_cash_tv_2.setVisibility(View.GONE);
			draw_cash_rb_2.setChecked(false);
			draw_cash_rb_24.setChecked(true);
		}
		// The hint text embeds the single-withdrawal maximum and the daily count exactly as the
		// server returned them.
		draw_cash_edit_money.setHint("单笔不超过" + setTixian.getData().getSingleMax() + "元，每天可提现"
				+ setTixian.getData().getDailyMax() + "次");
	}

	private void setUI() {
		loadingview = (LinearLayout) findViewById(R.id.loading_view);
		RadioGroup draw_cash_rg = (RadioGroup) findViewById(R.id.draw_cash_rg);
		draw_cash_rb_2 = (RadioButton) findViewById(R.id.draw_cash_rb_2);
		draw_cash_rb_24 = (RadioButton) findViewById(R.id.draw_cash_rb_24);
		draw_cash_tv_2 = (TextView) findViewById(R.id.draw_cash_tv_2);
		draw_cash_tv_24 = (TextView) findViewById(R.id.draw_cash_tv_24);
		draw_cash_fee_layout_money = (TextView) findViewById(R.id.draw_cash_fee_layout_money);
		// Keeps withdrawTime and the selected and unselected backgrounds in step. Any checked id
		// other than draw_cash_rb_2 counts as the 24 option.
		draw_cash_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (group.getCheckedRadioButtonId() == R.id.draw_cash_rb_2) {
					draw_cash_rb_2.setBackgroundResource(R.drawable.sex_sel);
					draw_cash_rb_24.setBackgroundResource(R.drawable.sex_nor);
					withdrawTime="2";
				} else {
					draw_cash_rb_2.setBackgroundResource(R.drawable.sex_nor);
					draw_cash_rb_24.setBackgroundResource(R.drawable.sex_sel);
					withdrawTime="24";
				}
			}
		});
		draw_cash_set_bank = (LinearLayout) findViewById(R.id.draw_cash_set_bank);
		draw_cash_bank = (LinearLayout) findViewById(R.id.draw_cash_bank);
		draw_cash_bank_pic = (ImageView) findViewById(R.id.draw_cash_bank_pic);
		draw_cash_bank_name = (TextView) findViewById(R.id.draw_cash_bank_name);
		draw_cash_bank_code = (TextView) findViewById(R.id.draw_cash_bank_code);
		draw_cash_bank_money = (TextView) findViewById(R.id.draw_cash_bank_money);
		draw_cash_edit_money = (EditText) findViewById(R.id.draw_cash_edit_money);
		// Every edit sends a new fee query with no delay or cancellation. The fee text therefore
		// reflects whichever reply arrives last.
		draw_cash_edit_money.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (User.userType.equals("1")) {
					checkFee();
				} else {
					checkFee();
				}
			}
		});
		draw_cash_bank_phone = (TextView) findViewById(R.id.draw_cash_bank_phone);
		draw_cash_bank_phone.setText(MyString.setStarPhone(User.mobile));
		draw_cash_bank_send = (Button) findViewById(R.id.draw_cash_bank_send);
		draw_cash_bank_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a stored mobile of exactly 11 characters is accepted. Otherwise a toast is
				// shown and no countdown or request starts.
				if (User.mobile.length() != 11) {
					DefaultToast.shortToast(withDrawCash.this, "手机号码有误，请确认手机号码");
					return;
				}
				// The button is disabled before the request is sent. Only setTime re-enables it,
				// when the countdown reaches 0, whatever the request's outcome.
				draw_cash_bank_send.setEnabled(false);
				count = 60;
				draw_cash_bank_send.post(setTime);
				sendRequest(User.mobile);
			}
		});
		draw_cash_bank_code = (TextView) findViewById(R.id.draw_cash_bank_code);
		draw_cash_edit_bank_code = (EditText) findViewById(R.id.draw_cash_edit_bank_code);
		draw_cash_sumit = (Button) findViewById(R.id.draw_cash_sumit);
		draw_cash_sumit.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {
				// Checks run in this order: a card is set, the amount is non-empty, at least 100
				// cents, not above balance, at most 5,000,000 cents, then a 6-character code. The
				// first failure shows a toast and stops the submit.
				if (draw_cash_set_bank.getVisibility() == View.VISIBLE) {
					DefaultToast.shortToast(withDrawCash.this, "请先设置提现的银行");
					return;
				}

				if (draw_cash_edit_money.getText().toString().length() == 0) {
					DefaultToast.shortToast(withDrawCash.this, "请输入提现金额");
					return;
				}
				// Converts the typed amount into the cent unit that balance uses, so the
				// thresholds below are in cents.
				Long money = AmountUtils.changeY2FByLong(draw_cash_edit_money.getText().toString());
				if (money < 100) {
					DefaultToast.shortToast(withDrawCash.this, "提现金额必须大于1元");
					return;
				}

				if (balance < money) {
					DefaultToast.shortToast(withDrawCash.this, "提现金额不能超过总金额");
					return;
				}
				// 5,000,000 cents is 50000 at two decimal places, which matches the limit in the
				// toast.
				if (500_0000 < money) {
					DefaultToast.shortToast(withDrawCash.this, "提现金额单次不能超过50000元");
					return;
				}
				if (draw_cash_edit_bank_code.getText().toString().length() != 6) {
					DefaultToast.shortToast(withDrawCash.this, "请输入正确的验证码");
					return;
				}


				// Disabling submit blocks a second tap while the request is in flight. Both
				// callbacks enable it again.
				draw_cash_sumit.setEnabled(false);
				String url = MyString.APP_SERVER_PATH + "login/trade/doWithdrawcash.htm";
				Map<String, Object> map = new HashMap<>();
				map.put("uuid", User.uuid);
				// The amount is sent converted back from cents. The card id comes from whichever
				// card is currently shown, which may have been replaced in onActivityResult.
				map.put("transAmount", AmountUtils.changeF2Y(money));
				map.put("bankCardId", bankInfo.getCid());
				map.put("validateCode", draw_cash_edit_bank_code.getText().toString().trim());
				map.put("withdrawTime", withdrawTime);
				// The device number is read from preferences under the key "emei", falling back to
				// User.userId.
				map.put("deviceNo", SPUtils.get(x.app(), "emei", User.userId));
				initXutils.Post(url, map, new XutilsCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject obj = new JSONObject(result);
							// On success this returns result code 10010 to the caller and sets
							// BuyerBalance.is_load. It then opens PointOperation with the "point"
							// extra and finishes this screen.
							if (obj.getString("withdrawResult").equals("Success")) {
								setResult(10010);
								BuyerBalance.is_load = true;
								Intent point = new Intent(withDrawCash.this, PointOperation.class);
								point.putExtra("point", "提现");
								startActivity(point);
								overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
								finish();
							} else {
								// Three known failure codes map to fixed toasts. Any other
								// withdrawResult value is shown verbatim in a long toast.
								if (obj.getString("withdrawResult").equals("bankCardErr")) {
									DefaultToast.shortToast(withDrawCash.this, "设置的银行卡有误，请重选银行卡");
								} else if (obj.getString("withdrawResult").equals("ValidateError")) {
									DefaultToast.shortToast(withDrawCash.this, "验证码错误");
								} else if (obj.getString("withdrawResult").equals("overTime")) {
									DefaultToast.shortToast(withDrawCash.this, "超过单日提现次数上限");
								} else {
									DefaultToast.longToast(withDrawCash.this, obj.getString("withdrawResult"));
								}
							}
						} catch (JSONException e) {
							// Reached when the reply is not JSON or has no withdrawResult key. A
							// generic retry toast is shown.
							e.printStackTrace();
							DefaultToast.longToast(withDrawCash.this, "提现失败,请重试");
						}
						draw_cash_sumit.setEnabled(true);
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						draw_cash_sumit.setEnabled(true);
						// On a network error submit is re-enabled before User.autoLogin is called.
						User.autoLogin(withDrawCash.this);
					}
				});
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (imm != null) {
			// Hides the soft keyboard whenever the screen pauses.
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	/**
	 * Opens the card picker with request code 100. onActivityResult reacts only to result code
	 * 10009.
	 */
	public void goSetBank(View v){
		Intent setBank = new Intent(this, setDefBank.class);
		startActivityForResult(setBank, 100);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	/**
	 * Identical to goSetBank. It lets a second view open the same picker.
	 */
	public void goSetBank1(View v){
		Intent setBank = new Intent(this, setDefBank.class);
		startActivityForResult(setBank, 100);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, not the request code. The returned card replaces
		// bankInfo, so the next submit uses its cid. Unlike onCreate, the fallback name here is
		// the untrimmed type.
		if (resultCode == 10009) {
			bankInfo = (bankInfo) data.getSerializableExtra("bankInfo");
			draw_cash_set_bank.setVisibility(View.GONE);
			draw_cash_bank.setVisibility(View.VISIBLE);
			BankList b = BankList.getName(bankInfo.getBankType().trim());
			if (b != null) {
				x.image().bind(draw_cash_bank_pic, "assets://bank/" + b.getBankPic() + ".png");
				draw_cash_bank_name.setText(b.getBankName());
			} else {
				draw_cash_bank_name.setText(bankInfo.getBankType());
			}
			draw_cash_bank_code.setText("尾号("
					+ bankInfo.getCardNo().substring(bankInfo.getCardNo().length() - 4) + ")");
		}
	}


	Handler mHandler;

	@Override
	public void setHandler() {
		super.setHandler();
		// A message with what == 1 shows a retry toast and re-enables submit. Other values are
		// ignored.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					DefaultToast.shortToast(withDrawCash.this, "请重试");
					draw_cash_sumit.setEnabled(true);
				}
			}
		};
	}

	/** 验证码倒计时，每秒刷新一次按钮文字 */
	private Runnable setTime = new Runnable() {
		@Override
		public void run() {
			// The current count is shown before it is decremented. Starting at 60, the text runs
			// from "60s" down to "1s", and then the label resets and the button is enabled.
			draw_cash_bank_send.setText(count + "s重新获取");
			count--;
			if (count == 0) {
				draw_cash_bank_send.setText("获取验证码");
				draw_cash_bank_send.setEnabled(true);
			} else {
				// Reschedules itself on the button every 1000 ms until count reaches 0.
				draw_cash_bank_send.postDelayed(setTime, 1000);
			}
		}
	};

	/**
	 * Requests the SMS code with the mobile and uuid. The reply is not inspected, so a failed
	 * request neither stops nor shortens the countdown.
	 */
	private void sendRequest(String phone) {

		String url = MyString.APP_SERVER_PATH + "login/account/getsmsvcode.htm";
		Map<String, Object> map = new HashMap<>();
		map.put("mobile", phone);
		map.put("uuid", User.uuid);
		initXutils.Get(url, map, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
			}

		});
	}


	/** 检测手续费接口请求返回的数据模型 */
	public static class queryamount {
		private long fee;// 收取的手续费
		private boolean flag;
		// 免费提现额度
		private long freeAmount;

		public long getFee() {
			return fee;
		}

		public void setFee(long fee) {
			this.fee = fee;
		}

		public boolean isFlag() {
			return flag;
		}

		public void setFlag(boolean flag) {
			this.flag = flag;
		}

		public long getFreeAmount() {
			return freeAmount;
		}

		public void setFreeAmount(long freeAmount) {
			this.freeAmount = freeAmount;
		}

	}
	/**
	 * The latest entered amount in cents, as set by checkFee. Submit uses its own local value
	 * instead.
	 */
	long money = 0L;

	/** 提现金额变化时查询手续费 */
	private void checkFee() {
		// An empty field counts as 0 cents, so the fee is still queried, with amount 0.
		if (draw_cash_edit_money.getText().toString().length() == 0) {
			money = 0L;
		} else {
			money = AmountUtils.changeY2FByLong(draw_cash_edit_money.getText().toString());
		}
		Map map = new HashMap<String, Object>();
		map.put("uuid", User.uuid);
		map.put("withdrawTime", withdrawTime);
		map.put("amount", AmountUtils.changeF2Y(money));
		// Sends uuid, the current speed and the amount converted from cents.
		XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/accInfo/queryFee.htm", map, new XutilsCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (result.indexOf("sessionId参数") >= 0) {
					Intent intent = new Intent(x.app(), LoginActivity.class);
					intent.putExtra("isFromMain", false);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
				queryamount qamount = JSON.parseObject(result, queryamount.class);
				if (qamount != null) {
					// A fee of zero or less hides the fee line. A positive fee shows both the free
					// allowance and the fee, converted from cents and highlighted in colour.
					if (qamount.getFee() <= 0) {
						String fee = AmountUtils.changeF2Y(qamount.getFee());
						draw_cash_fee_layout_money.setVisibility(View.GONE);
						draw_cash_fee_layout_money.setText(Html.fromHtml(" "));
					} else {
						String feeFreeAmount = AmountUtils.changeF2Y(qamount.getFreeAmount());
						String fee = AmountUtils.changeF2Y(qamount.getFee());
						draw_cash_fee_layout_money.setVisibility(View.VISIBLE);
						CharSequence chars = Html.fromHtml("您的免费提现额度为<font  color=\"#FE6C0C\">" + feeFreeAmount + "</font>元,"
								+ "本次交易将产生<font  color=\"#FE6C0C\">" + fee + "</font>元手续费");
						draw_cash_fee_layout_money.setText(chars);
					}
				} else {
					// An empty or unparseable reply hides the fee line.
					draw_cash_fee_layout_money.setVisibility(View.GONE);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				// A network error also hides the fee line.
				draw_cash_fee_layout_money.setVisibility(View.GONE);
			}
		});
	}


	/** 以金额0查询免费提现额度 */
	private void getFreeFee() {
		// Queries with amount "0" and no withdrawTime. Only the free allowance from the reply is
		// used.
		Map map = new HashMap<String, Object>();
		map.put("uuid", User.uuid);
		map.put("amount", "0");
		XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/accInfo/queryFee.htm", map, new XutilsCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (result.indexOf("sessionId参数") >= 0) {
					Intent intent = new Intent(x.app(), LoginActivity.class);
					intent.putExtra("isFromMain", false);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
				queryamount qamount = JSON.parseObject(result, queryamount.class);
				if (qamount != null) {
					// 额度大于0时才显示
					if (qamount.getFreeAmount() > 0) {
						// Cents divided by 100 and formatted to two decimals. For example, 2550
						// becomes "25.50".
						String feeFreeAmount = String.format("%.2f", qamount.getFreeAmount() / 100F);
						draw_cash_fee_layout_money.setVisibility(View.VISIBLE);
						CharSequence chars = Html.fromHtml("您的免费提现额度为<font  color=\"#FE6C0C\">" + feeFreeAmount + "</font>元");
						draw_cash_fee_layout_money.setText(chars);
					} else {
						// An allowance of 0 or less hides the line instead of showing a zero
						// allowance.
						draw_cash_fee_layout_money.setVisibility(View.GONE);
					}
				} else {
					draw_cash_fee_layout_money.setVisibility(View.GONE);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				draw_cash_fee_layout_money.setVisibility(View.GONE);
			}
		});
	}

}
