/*
 * Runs a password-recovery screen for a phone-bound account: it fills the account field from
 * intent extras, requests an SMS validation code for the chosen user id, and then posts the code,
 * the new password and the account name to reset the password. The path depends on
 * InputAccount.TOINTENT_FLAG. With 1, the extras carry parallel lists of account names and user
 * ids, and the user picks from a drop-down list. With 2, they carry one loginId and userId. An SMS
 * receiver fills in the code field, and a one-second Runnable counts down before another code may
 * be requested; on success the form is replaced by a panel linking to login.
 */
package com.jallatix.getpassword.activitys;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;


import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.models.retrievePassword;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneLookForPass extends Activity {
	private ImageButton back, seepassword_imgbtn, show_accountlist;
	private Button sendyzm_button;
	private TextView commit_btn, title, tv_gologin;
	private EditText get_yanzhenma, new_password, set_accout;
	private ListView account_listview;
	/**
	 * Static, so these toggle states belong to the class rather than to each screen instance;
	 * ISSEE_FLAG true means the password is masked, and ISZHANKAI_FLAG true means the account list
	 * is collapsed.
	 */
	private static boolean ISSEE_FLAG = true, ISZHANKAI_FLAG = true;
	private LinearLayout loading_view, choose_account, ll_root,
			ll_modify_success;
	private Animation animation1, animation2;
	/**
	 * Parallel to userIds: index i of each list describes the same account, which the send-code
	 * handler relies on when it maps a chosen name to its user id.
	 */
	private ArrayList<String> accountList = new ArrayList<String>();
	private ArrayList<String> userIds = new ArrayList<String>();
	private AccountList accountListAdpater;
	private String userId, loginId;
	private IntentFilter filter = new IntentFilter();
	private BroadcastReceiver smsReceiver;
	private String strContent;
	/**
	 * Six digits with no digit directly before or after, so "code 123456, valid" yields 123456,
	 * while a run of eight digits yields no match.
	 */
	private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
	/**
	 * Reused by sendYanZhenMa, which clears it before each request; modifyPassword builds its own
	 * local map instead.
	 */
	private Map<String, Object> map = new HashMap<String, Object>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpassword_layout);
		// animation1 turns the arrow 180 degrees one way and animation2 turns it 180 the other
		// way, each about its own centre over 200 ms; fill-after keeps the end angle once the
		// animation stops.
		animation1 = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation1.setDuration(200);
		animation1.setFillAfter(true);
		animation2 = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation2.setDuration(200);
		animation2.setFillAfter(true);
		registerReceivers();
		initView();
		initListener();
		// Runs last because it writes into views that initView looks up.
		getIntenInfo();
	}

	private void registerReceivers() {
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Highest priority so this receiver is among the first to get the SMS broadcast.
		filter.setPriority(Integer.MAX_VALUE);
		smsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Each "pdus" entry is the raw bytes of one SMS part; every part is parsed and
				// checked on its own.
				Object[] objs = (Object[]) intent.getExtras().get("pdus");
				for (Object obj : objs) {
					SmsMessage smsMessage = SmsMessage
							.createFromPdu((byte[]) obj);
					String sender = smsMessage.getOriginatingAddress();
					String content = smsMessage.getMessageBody();
					if (!TextUtils.isEmpty(sender)) {
						// Only bodies containing the fixed marker text are scanned for a code; if
						// several parts match, the last one wins, since each overwrites strContent
						// and the field.
						if (content.contains("示例商城")) {
							String str = patternCode(content);
							if (!TextUtils.isEmpty(str)) {
								strContent = str;
								get_yanzhenma.setText(strContent);
							}
						}
					}
				}
			}

		};
		registerReceiver(smsReceiver,
				filter);
	}

	private void initView() {
		title = (TextView) findViewById(R.id.top_nav1_title);
		title.setText("找回密码");
		back = (ImageButton) findViewById(R.id.top_nav1_back);
		sendyzm_button = (Button) findViewById(R.id.sendyzm_button);
		commit_btn = (TextView) findViewById(R.id.commit_btn);
		tv_gologin = (TextView) findViewById(R.id.tv_gologin);
		get_yanzhenma = (EditText) findViewById(R.id.get_yanzhenma);
		new_password = (EditText) findViewById(R.id.new_password);
		show_accountlist = (ImageButton) findViewById(R.id.show_accountlist);
		seepassword_imgbtn = (ImageButton) findViewById(R.id.seepassword_imgbtn);
		account_listview = (ListView) findViewById(R.id.account_listview);
		account_listview.setVisibility(View.GONE);
		loading_view = (LinearLayout) findViewById(R.id.loading_view);
		set_accout = (EditText) findViewById(R.id.set_accout);
		set_accout.setEnabled(false);
		choose_account = (LinearLayout) findViewById(R.id.choose_account);
		ll_root = (LinearLayout) findViewById(R.id.ll_root);
		ll_modify_success = (LinearLayout) findViewById(R.id.ll_modify_success);
	}

	private void initListener() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BindPhoneLookForPass.this.finish();
				BindPhoneLookForPass.this.overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		commit_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order: code present, password present, password of at least 6
				// characters that is not all digits, then account chosen. For example, "abc12"
				// fails on length and "1234567" fails as numeric.
				String password = new_password.getText().toString();
				if (get_yanzhenma.getText().toString().equals("")) {
					DefaultToast.shortToast(BindPhoneLookForPass.this,
							"请输入短信验证码");
					return;
				} else if (password.equals("")) {
					DefaultToast.shortToast(BindPhoneLookForPass.this, "请输入新密码");
					return;
				} else if (new_password.getText().toString().length() < 6
						|| MyString.isNumeric(new_password.getText().toString())) {
					DefaultToast.shortToast(BindPhoneLookForPass.this,
							"请输入至少6位且不是纯数字的密码");
					new_password.requestFocus();
					new_password.setSelectAllOnFocus(true);
					return;
				} else if (set_accout.getText().toString().trim().equals("")) {
					DefaultToast.shortToast(BindPhoneLookForPass.this, "请选择账户");
					return;
				}
				// The loading view is hidden again by either callback in modifyPassword.
				loading_view.setVisibility(View.VISIBLE);
				modifyPassword();
			}
		});
		seepassword_imgbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ISSEE_FLAG) {
					seepassword_imgbtn.setImageResource(R.drawable.eye_on);
					new_password
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					new_password.setSelection(new_password.getText()
							.toString().length());
					ISSEE_FLAG = false;
				} else {
					seepassword_imgbtn.setImageResource(R.drawable.eye_off);
					new_password
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					new_password.setSelection(new_password.getText()
							.toString().length());
					ISSEE_FLAG = true;
				}
			}
		});
		choose_account.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both choose_account and show_accountlist toggle the list, but only this handler
				// plays the arrow rotation.
				if (ISZHANKAI_FLAG) {
					account_listview.setVisibility(View.VISIBLE);
					show_accountlist.startAnimation(animation2);
					show_accountlist.setImageResource(R.drawable.zhankai);
					ISZHANKAI_FLAG = false;
				} else {
					account_listview.setVisibility(View.GONE);
					show_accountlist.startAnimation(animation1);
					show_accountlist.setImageResource(R.drawable.shouqi);
					ISZHANKAI_FLAG = true;
				}
			}
		});
		show_accountlist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ISZHANKAI_FLAG) {
					account_listview.setVisibility(View.VISIBLE);
					show_accountlist.setImageResource(R.drawable.zhankai);
					ISZHANKAI_FLAG = false;
				} else {
					account_listview.setVisibility(View.GONE);
					show_accountlist.setImageResource(R.drawable.shouqi);
					ISZHANKAI_FLAG = true;
				}
			}
		});
		account_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a row fills the account field, collapses the list and enables sending a
				// code; userId is resolved later, when the send button is pressed.
				set_accout.setText(accountList.get(position).toString());
				account_listview.setVisibility(View.GONE);
				show_accountlist.setImageResource(R.drawable.shouqi);
				ISZHANKAI_FLAG = true;
				sendyzm_button.setEnabled(true);
			}
		});
		sendyzm_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				account_listview.setVisibility(View.GONE);
				show_accountlist.setImageResource(R.drawable.shouqi);
				ISZHANKAI_FLAG = true;
				// With flag 1 and a single account, userId was already set by getIntenInfo. With
				// several accounts, the chosen name is matched against accountList to take the
				// user id at the same index; if no name matches, nothing is sent.
				if (InputAccount.TOINTENT_FLAG == 1) {
					if (accountList.size() == 1) {
						sendYanZhenMa();
					} else {
						if (set_accout.getText().toString().length() == 0) {
							DefaultToast.shortToast(BindPhoneLookForPass.this,
									"选择需要修改的账户");
							return;
						} else {
							for (int i = 0; i < accountList.size(); i++) {
								if (set_accout.getText().toString()
										.equals(accountList.get(i))) {
									userId = userIds.get(i);
									sendYanZhenMa();
									return;
								}
							}
						}
					}
				} else if (InputAccount.TOINTENT_FLAG == 2) {
					sendYanZhenMa();
				}
			}
		});
	}

	private void getIntenInfo() {
		Intent intent = this.getIntent();
		intent.getStringExtra("mobile");
		if (InputAccount.TOINTENT_FLAG == 1) {
			// These extras replace the empty lists created at field declaration.
			accountList = intent.getStringArrayListExtra("accountList");
			userIds = intent.getStringArrayListExtra("userIds");
			// A single account is shown directly with its user id; several leave the field blank
			// and show the arrow so the user picks from the list.
			if (accountList.size() == 1) {
				set_accout.setText(accountList.get(0));
				userId = userIds.get(0);
			} else {
				show_accountlist.setVisibility(View.VISIBLE);
				set_accout.setText("");
				accountListAdpater = new AccountList(this, accountList);
				account_listview.setAdapter(accountListAdpater);
			}
		} else if (InputAccount.TOINTENT_FLAG == 2) {
			loginId = intent.getStringExtra("loginId");
			userId = intent.getStringExtra("userId");
			set_accout.setText(loginId);
		}
	}

	private void sendYanZhenMa() {
		map.clear();
		map.put("messageCode", "101");
		map.put("userId", userId);
		map.put("appid", "2");
		// The button stays disabled until the request fails or the countdown reaches zero.
		sendyzm_button.setEnabled(false);
		XUtilsHttp.Get("https://work.market.example/public/sms/sendValidateCode.htm", map,
				new XutilsCallBack<String>() {

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						// Success is decided by the reply text containing "true" after its first
						// character, without parsing the reply.
						if (result.indexOf("true") > 0) {
							DefaultToast.shortToast(BindPhoneLookForPass.this,
									"发送成功");
							// Removing any pending tick first keeps only one countdown running if
							// a second send succeeds.
							count = 60;
							sendyzm_button.removeCallbacks(setTime);
							sendyzm_button.post(setTime);

						} else {
							// A reply mentioning "message" is parsed as JSON to show the server's
							// own text; a parse failure falls back to the generic failure toast.
							if (result.indexOf("message") > 0) {
								JSONObject jsonObject;
								try {
									jsonObject = new JSONObject(result);
									DefaultToast.shortToast(
											BindPhoneLookForPass.this,
											jsonObject.getString("message"));
								} catch (JSONException e) {
									e.printStackTrace();
									DefaultToast.shortToast(
											BindPhoneLookForPass.this, "发送失败");
								}
							} else {
								DefaultToast.shortToast(
										BindPhoneLookForPass.this, "发送失败");

							}
							sendyzm_button.setEnabled(true);
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						DefaultToast.shortToast(BindPhoneLookForPass.this,
								"发送失败");
						sendyzm_button.setEnabled(true);
					}
				});
	}

	private void modifyPassword() {
		Map<String, Object> map = new HashMap<String, Object>();
		// The account name, not userId, is sent as userName, with "mobile" as the pattern.
		map.put("checkcode", get_yanzhenma.getText().toString());
		map.put("password", new_password.getText().toString());
		map.put("userName", set_accout.getText().toString());
		map.put("pattern", "mobile");
		commit_btn.setEnabled(false);
		XUtilsHttp.Post("https://work.market.example/public/forgetpwd/retrievePassword.htm", map,
				new XutilsCallBack<String>() {

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						loading_view.setVisibility(View.GONE);
						// fastjson maps the reply onto retrievePassword; valflag is tested before
						// pwdflag, so a wrong code is reported even when the password was also
						// rejected.
						retrievePassword retrievePassword = JSON.parseObject(
								result, retrievePassword.class);
						if (retrievePassword != null) {
							if (retrievePassword.isPwdflag()
									&& retrievePassword.isValflag()) {
								modifySuccess();
							} else {
								if (!retrievePassword.isValflag()) {
									DefaultToast.shortToast(
											BindPhoneLookForPass.this, "验证码错误");
								} else if (!retrievePassword.isPwdflag()) {
									DefaultToast.shortToast(
											BindPhoneLookForPass.this,
											"密码不符合要求");
								} else {
									DefaultToast.shortToast(
											BindPhoneLookForPass.this,
											"操作失败，请稍后重试");
								}
							}
						} else {
							DefaultToast.shortToast(BindPhoneLookForPass.this,
									"操作失败，请稍后重试");
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						loading_view.setVisibility(View.GONE);
						DefaultToast
								.shortToast(BindPhoneLookForPass.this, "修改失败");
					}

				});
		// These lines run right after the request is issued, not when it answers.
		commit_btn.setEnabled(true);
		commit_btn.setBackgroundResource(R.drawable.button_orange);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in registerReceivers during onCreate.
		unregisterReceiver(smsReceiver);
	}

	/**
	 * 获取匹配到的内容
	 */
	private String patternCode(String patternContent) {
		// Returns the first standalone six-digit run, or null for empty text or when nothing
		// matches.
		if (TextUtils.isEmpty(patternContent)) {
			return null;
		}
		Pattern p = Pattern.compile(patternCoder);
		Matcher matcher = p.matcher(patternContent);
		if (matcher.find()) {
			return matcher.group();
		}
		return null;
	}

	/**
	 * Seconds left in the resend countdown, set to 60 on each successful send.
	 */
	private int count;
	private Runnable setTime = new Runnable() {
		@Override
		public void run() {
			// Trace: the first tick shows "60s" and leaves count at 59, then it reposts every
			// second; the tick showing "1s" drops count to 0, restores the label and colour and
			// re-enables the button, so 60 ticks in all.
			sendyzm_button.setText(count + "s" + "后重发");
			sendyzm_button.setTextColor(getResources().getColor(
					R.color.black_999));
			count--;
			if (count == 0) {
				sendyzm_button.setText("获取验证码");
				sendyzm_button.setEnabled(true);
				sendyzm_button.setTextColor(getResources().getColor(
						R.color.orangefont));
			} else {
				sendyzm_button.postDelayed(setTime, 1000);
			}
		}
	};

	/**
	 * Adapter that shows each account name as a row from the accout_list layout; getItem returns
	 * the position rather than the name, so the row click reads accountList directly.
	 */
	public class AccountList extends BaseAdapter {

		private LayoutInflater inflater;
		private Context context;
		private ArrayList pList;

		public AccountList(Context context, ArrayList account) {
			this.context = context;
			this.pList = account;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return pList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row keeps its ViewHolder in the tag, so findViewById runs only when a row
			// is first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.accout_list, null);
				holder = new ViewHolder();
				holder.account = (TextView) convertView
						.findViewById(R.id.account);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.account.setText(pList.get(position).toString());
			return convertView;
		}
	}

	static class ViewHolder {
		TextView account;
	}

	/**
	 * Hides the form and shows the success panel; its link opens the login screen with isFromMain
	 * set to false and closes this screen.
	 */
	private void modifySuccess() {
		ll_root.setVisibility(View.GONE);
		ll_modify_success.setVisibility(View.VISIBLE);
		tv_gologin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BindPhoneLookForPass.this,
						LoginActivity.class);
				intent.putExtra("isFromMain", false);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				finish();
			}
		});
	}
}
