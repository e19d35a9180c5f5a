/*
 * Completes a login that was started with an SMS code. The page reads the candidate login ids and
 * the validation code from the launching Intent, lists the ids, and posts the chosen id with the
 * code to the sms/login endpoint; with exactly one id it submits by itself after 100 ms. When the
 * server accepts the login, SetUserInfo copies the response into static User fields and the
 * "jallatix.xml" preferences, registers push, and opens the matching home activity; otherwise the
 * page closes or shows the server's message. A password form, hidden at startup, checks two fields
 * and posts to setPassword, and empty fields are shaken by worker threads that send messages to
 * the handler. Both requests clear and refill the shared map, and setHandler must run before
 * initView because initView can post to the handler.
 */
package com.jallatix.getpassword.activitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.dyy.DyyIndexActivity;
import com.jallatix.getpassword.models.LoginSucc;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.models.creditIntegreaModel;
import com.jallatix.push.JallatixApplication;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.StringsUtils;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

/**
 * Extends RegPushServiceActivty, whose setPushServer is called after a successful login, and whose
 * handler field is assigned by setHandler.
 */
public class QuickLoginCompletePage extends RegPushServiceActivty {
	private TextView title;
	private EditText input_password;
	private EditText ensure_password;
	private TextView tishi_text;
	private Button complete_zhuce;
	private LoginIdAdapter loginIdAdapter;
	/**
	 * Replaced in initView by the Intent's "loginIdList". The adapter, the row click and the
	 * auto-login all read this same list.
	 */
	private ArrayList<String> userList = new ArrayList<String>();
	private TextView set_accout;
	private LinearLayout loading_view;
	private ImageButton back;
	/**
	 * Taken from the Intent and sent unchanged with every login request for any of the listed ids.
	 */
	private String validateCode;
	/**
	 * Shared parameter map. completeSub and submitPassword both clear it before filling it, so
	 * keys from one request never remain in the other.
	 */
	private Map<String, Object> map = new HashMap<String, Object>();
	/**
	 * True while the password field is masked. Each click on its eye button flips this flag
	 * together with the icon.
	 */
	private boolean ISSEE_FLAG1 = true;
	private boolean ISSEE_FLAG2 = true;
	private LinearLayout input_word, myCounts;
	private ListView account_listview;
	private TextView  biaoshiaccount; 
	
	private ImageButton seepassword_imgbtn1,seepassword_imgbtn2;
	private TextView tipTextView;
	/**
	 * The preferences are opened once in onCreate. spEditor gathers the login data in SetUserInfo
	 * and commits it once at the end.
	 */
	SharedPreferences sp;
	SharedPreferences.Editor spEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp=getSharedPreferences("jallatix.xml", Context.MODE_PRIVATE);
		spEditor=sp.edit();
		setContentView(R.layout.ensure_password);
		// The same preferences that SetUserInfo later fills are passed to User.userLogout before
		// any login request starts.
		User.userLogout(sp);
		// The handler must exist before initView, which may post the one-id auto-login to it.
		setHandler();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		myCounts=(LinearLayout)findViewById(R.id.MyCounts);
		tishi_text=(TextView)findViewById(R.id.tishi_text);

		tipTextView = (TextView) findViewById(R.id.tipTextView);
		tipTextView.setText("登录中...");
		seepassword_imgbtn1=(ImageButton)findViewById(R.id.seepassword_imgbtn1);
		seepassword_imgbtn2=(ImageButton)findViewById(R.id.seepassword_imgbtn2);
		// Switches between plain and masked display. setSelection moves the cursor back to the end
		// of the text after the transformation changes.
		seepassword_imgbtn1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ISSEE_FLAG1){
					seepassword_imgbtn1.setImageResource(R.drawable.eye_on);
					input_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					input_password.setSelection(input_password.getText().toString().length());
					ISSEE_FLAG1 = false;
				}else{
					seepassword_imgbtn1.setImageResource(R.drawable.eye_off);
					input_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
					input_password.setSelection(input_password.getText().toString().length());
					ISSEE_FLAG1 = true;			
				}
		
			}
		});
		// Same toggle as above, applied to the confirmation field and its own flag.
		seepassword_imgbtn2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ISSEE_FLAG2){
					seepassword_imgbtn2.setImageResource(R.drawable.eye_on);
					ensure_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					ensure_password.setSelection(ensure_password.getText().toString().length());
					ISSEE_FLAG2 = false;
				}else{
					seepassword_imgbtn2.setImageResource(R.drawable.eye_off);
					ensure_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
					ensure_password.setSelection(ensure_password.getText().toString().length());
					ISSEE_FLAG2 = true;			
				}
		
			}
		});
		account_listview = (ListView) findViewById(R.id.account_listview);
		set_accout=(TextView)findViewById(R.id.set_accout);
		// 密码
		input_word = (LinearLayout) findViewById(R.id.input_word);

		back = (ImageButton) findViewById(R.id.top_nav1_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
		});
		title = (TextView) findViewById(R.id.top_nav1_title);
		account_listview.setVisibility(android.view.View.VISIBLE);
		// 密码
		input_password = (EditText) findViewById(R.id.input_password);
		// 再次输入密码
		ensure_password = (EditText) findViewById(R.id.ensure_password);
		// 完成
		complete_zhuce = (Button) findViewById(R.id.complete_zhuce);
		loading_view = (LinearLayout) findViewById(R.id.loading_view);
		// 完成
		complete_zhuce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in this order: an empty first field, then a short or all-digit
				// password, then an empty confirmation, then a match. For example "abc123" passes
				// (6 characters, not numeric), "123456" fails as numeric and "abc12" fails on
				// length.
				if (input_password.getText().toString().equals("")) {
					// shake the empty field by toggling its padding
					new Thread(new Runnable() {
						public void run() {
							for (int i = 0; i < 9; i++) {
								try {
									Thread.currentThread();
									Thread.sleep(50);
									Message msg = handler.obtainMessage();
									msg.what = 1;
									msg.obj = i;
									handler.sendMessage(msg);
								} catch (Exception e) {
									// An interrupted sleep ends the shake early and leaves the
									// padding from whichever step ran last.
									break;
								}
							}
						}
					}).start();
					DefaultToast.shortToast(QuickLoginCompletePage.this,
							"请输入密码");
					return;
				} else if (input_password.getText().toString().length() < 6
						|| MyString.isNumeric(input_password.getText()
								.toString())) {
					DefaultToast.shortToast(QuickLoginCompletePage.this,
							"请输入大于6位的数字与字母的组合");
					return;
				}
				// This is reached only after the first password passes. Matching passwords go to
				// submitPassword; otherwise a mismatch toast is shown.
				if (ensure_password.getText().toString().equals("")) {
					new Thread(new Runnable() {
						public void run() {
							for (int i = 0; i < 9; i++) {
								try {
									Thread.currentThread();
									Thread.sleep(50);
									Message msg = handler.obtainMessage();
									msg.what = 2;
									msg.obj = i;
									handler.sendMessage(msg);
								} catch (Exception e) {
									break;
								}
							}
						}
					}).start();

					DefaultToast.shortToast(QuickLoginCompletePage.this,
							"请输入密码");
				} else if (input_password.getText().toString()
						.equals(ensure_password.getText().toString())) {
					submitPassword();
				} else
					DefaultToast.shortToast(QuickLoginCompletePage.this,
							"两次输入的密码不一致");
			}
		});
		// This block always runs. It puts the page into id-selection mode: the password rows and
		// the complete button are hidden, and the hint text and the account list are shown.
		Intent in = getIntent();
		{
			input_word.setVisibility(android.view.View.GONE);
			complete_zhuce.setVisibility(android.view.View.GONE);
			tishi_text.setVisibility(android.view.View.VISIBLE);
			userList = in.getStringArrayListExtra("loginIdList");
			validateCode = in.getStringExtra("validateCode");

			title.setText("登录");
			loginIdAdapter = new LoginIdAdapter(this, userList);
			account_listview.setAdapter(loginIdAdapter);
			// Tapping a row logs in with the id at that position in userList.
			account_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
				  String loginId=	userList.get(position);
				  completeSub(loginId);
				}
			});
		
			myCounts.setVisibility(android.view.View.VISIBLE);
			// With exactly one id, no tap is needed, and completeSub runs through the handler 100
			// ms later.
			if(userList.size() == 1)
			{
				handler.postDelayed(new Runnable(){

					@Override
					public void run(){
						String loginId=	userList.get(0).toString();
						completeSub(loginId);
					}
				}, 100);
			}
		}
	}
/**
 * Caches the row's TextView in the view's tag, so recycled rows skip findViewById.
 */
static class ViewHolder {
	TextView account;
}
	/**
	 * Shows each element of the list it was given through toString. It does not copy the list.
	 */
	class LoginIdAdapter extends BaseAdapter {
		private Context context;
		private ArrayList pList;
		private LayoutInflater inflater;

		public LoginIdAdapter(Context context, ArrayList loginIds) {
			this.context = context;
			pList = loginIds;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return pList.size();
		}

	
		@Override
		public Object getItem(int position) {
			// Returns the position, not the element. The click handler reads userList directly
			// instead of calling this.
			return position;
		}

		
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			 ViewHolder holder;
			// A row layout is inflated only when no recycled view is supplied. Otherwise the
			// cached holder is reused.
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

	public void toLogin(View v) {
		
	}
    /**
     * Filled by SetUserInfo. expressMarketCode and shopCustomerId stay "" unless the credit data
     * contains express details.
     */
    String marketCode="",expressMarketCode="",shopCustomerId="";
    private void completeSub(String loginId)
    {
		// The login request carries the chosen id, the validation code and fixed values for
		// version, dyy and fromApp.
		String path = MyString.APP_SERVER_PATH + "public/sms/login.htm";
		map.clear();
		map.put("loginId",loginId);
		map.put("validateCode", validateCode);
		map.put("version", "2");
		map.put("dyy", "1");
		map.put("fromApp", "android");
		// The button stays disabled and the loading view stays visible until a callback runs. A
		// successful login leaves the button disabled because the page moves on.
		complete_zhuce.setEnabled(false);
		complete_zhuce.setBackgroundResource(R.drawable.button_gray);
		loading_view.setVisibility(android.view.View.VISIBLE);
		XUtilsHttp.Post(path, map, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result)
			{
				super.onSuccess(result);
				Logger.getLogger(this.getClass()).d("result=%s", result);
				// The response is parsed into LoginSucc. Only a loginResult of exactly "SUCCESS"
				// counts as logged in.
				LoginSucc sucess = JSON.parseObject(result, LoginSucc.class);
				if ("SUCCESS".equals(sucess.getLoginResult()))
				{
					// The login is accepted when either dyy or userType is "1". Any other account
					// gets a merchant-account toast on the application context, and the page
					// closes.
					if ("1".equals(sucess.getDyy()) || "1".equals(sucess.getUserType()))
					{
						SetUserInfo(sucess);
						JallatixApplication.getNotifyStatus();
					}
					else
					{
						DefaultToast.shortToast(x.app(), "请使用商家账号登录");
						finish();
					}
				}
				else
				{
					// On any other result, the button is re-enabled and the loginResult text is
					// shown in a dialog that cannot be cancelled and whose button closes the page.
					complete_zhuce.setEnabled(true);
					complete_zhuce.setBackgroundResource(R.drawable.button_orange);
					new AlertDialog.Builder(QuickLoginCompletePage.this).
							setMessage(sucess.getLoginResult()).
							setCancelable(false).
							setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									finish();
								}
							}).show();
				}
				// Runs on every success-callback path, whether or not the login was accepted.
				loading_view.setVisibility(android.view.View.GONE);
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback){
				super.onError(ex, isOnCallback);
				loading_view.setVisibility(android.view.View.GONE);
				DefaultToast.shortToast(QuickLoginCompletePage.this, "登录失败");
				complete_zhuce.setEnabled(true);
				complete_zhuce.setBackgroundResource(R.drawable.button_orange);
			}
		});
			
    }
	/**
	 * Posts only the password field. The button and the loading view are handled the same way as
	 * in completeSub.
	 */
	private void submitPassword() {
		//设置密码
		String path = MyString.APP_SERVER_PATH + "public/sms/setPassword.htm";
		map.clear();
		map.put("password", input_password.getText().toString());
		complete_zhuce.setEnabled(false);
		complete_zhuce.setBackgroundResource(R.drawable.button_gray);
		loading_view.setVisibility(android.view.View.VISIBLE);
		XUtilsHttp.Post(path, map, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				loading_view.setVisibility(android.view.View.GONE);
				complete_zhuce.setEnabled(true);
				complete_zhuce.setBackgroundResource(R.drawable.button_orange);
				// A failure toast appears unless "true" is found after the first character. For
				// example, {"result":true} finds it at index 10, so there is no toast, while a
				// missing "true" gives -1 and the toast is shown. Success shows nothing more.
				if (result.indexOf("true") <= 0) {
					DefaultToast.shortToast(QuickLoginCompletePage.this,
							"注册失败");
				}
			}
			

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				loading_view.setVisibility(android.view.View.GONE);
				DefaultToast.shortToast(QuickLoginCompletePage.this, "网络错误");
				complete_zhuce.setEnabled(true);
				complete_zhuce.setBackgroundResource(R.drawable.button_orange);
			}
		});
		
	}

	/**
	 * what 1 shakes input_password and what 2 shakes ensure_password. Each message focuses the
	 * field, and the left padding becomes 16 for an even index and 40 for an odd one.
	 */
	private void setHandler() {
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					input_password.requestFocus();
					if (Integer.valueOf(msg.obj.toString()) % 2 == 0) {

						input_password.setPadding(16, 10, 16, 17);
					} else {
						input_password.setPadding(40, 10, 16, 17);
					}
					break;
				case 2:
					ensure_password.requestFocus();
					if (Integer.valueOf(msg.obj.toString()) % 2 == 0) {

						ensure_password.setPadding(16, 10, 16, 17);
					} else {
						ensure_password.setPadding(40, 10, 16, 17);
					}
					break;
				}
			}
		};
	}
	/**
	 * Copies the login response into User and the preferences, then chooses the next activity. Any
	 * exception in here ends in the catch block below.
	 */
	private void SetUserInfo(LoginSucc sucess) {
		Message msg = new Message();
		try {
			String uuid = sucess.getUuid();
			String nick = sucess.getNick();
			String userId = sucess.getUserId();
			String loginId = sucess.getLoginId();
			String email = sucess.getEmail();
			String mobile = sucess.getMobile();
			// A mobile value of "false" from the server is stored as an empty string.
			if ("false".equals(mobile))
				mobile = "";
			String bbsId = sucess.getBbsId();
			String userType = sucess.getUserType();
			String operator = sucess.getOperator();
			String dyy = sucess.getDyy();
			sucess.isSignStatus();
			String userStatus = sucess.getUserStatus();
			// Removes the literal text "null" from these values. If a getter returns an actual
			// null, the exception is reported by the catch block below.
			String shopId = sucess.getShopId().replace("null", "");
			String shopname = sucess.getShopName().replace("null", "");
			String avatar = sucess.getAvatar().replace("null", "").replaceAll("\"","");
			marketCode = sucess.getMarketCode().replace("null", "");
			String submarket = sucess.getSubmarket().replace("null", "");
			// A market code that MyString.isNumeric rejects is replaced with "14" before it is
			// stored.
			if (!MyString.isNumeric(marketCode)) {
				marketCode = "14";
			}
			String userPrime = sucess.getUserPrime();
			String creditIntegrea = "";
			boolean mobileStatus = sucess.isMobileStatus();
			try {
				creditIntegrea = sucess.getCreditIntegrea();
			} catch (Exception e1) {
			}
			try {
				// Credit data that is null or no longer than 5 characters sets vip to "99" and
				// cs_autoflag to "0". Longer data is parsed as JSON, and if it has express details
				// they set expressAcess, the market and customer codes, and the auto flag.
				if (creditIntegrea == null
						|| creditIntegrea.length() <= 5) {
					User.vip = "99";
					SPUtils.put(x.app(), "cs_autoflag", "0");
				} else {
					creditIntegreaModel jsonSucess = JSON.parseObject(
							creditIntegrea, creditIntegreaModel.class);
					User.vip = jsonSucess.getVip();
					if (jsonSucess != null
							&& jsonSucess.getExpressDetail() != null) {
						User.expressAcess = true;
						expressMarketCode = jsonSucess.getExpressDetail()
								.getMarket();
						shopCustomerId = jsonSucess.getExpressDetail()
								.getCustomer();
						String autoflag = jsonSucess.getExpressDetail()
								.getAuto();
						SPUtils.put(x.app(), "cs_autoflag", autoflag);
					} else {
						SPUtils.put(x.app(), "cs_autoflag", "0");
					}
				}
			} catch (Exception e) {
				User.vip = "99";
				SPUtils.put(x.app(), "cs_autoflag", "0");
			}

			// The static User fields hold the session in memory, and the spEditor calls below
			// store the same values in "jallatix.xml".
			User.uuid = uuid;
			User.bbsId = bbsId;
			User.nick = nick;
			User.avatar = avatar;
			User.userId = userId;
			User.loginid = loginId;
			User.email = email;
			User.mobile = mobile;
			User.userType = userType;
			User.operator = operator;
			User.userStatus = userStatus;
			User.shopId = shopId;
			User.shopName = shopname;
			User.mobileStatus = mobileStatus;
			User.marketCode = marketCode;
			User.submarket = submarket;
			User.expressMarketCode = expressMarketCode;
			User.shopCustomerId = shopCustomerId;
			User.buyervip = userPrime;
			User.dyy = dyy;
			spEditor.putString("vip", User.vip);
			spEditor.putString("uuid", uuid);
			spEditor.putString("bbsId", bbsId);
			spEditor.putString("loginid", loginId);
			spEditor.putString("nick", nick);
			spEditor.putString("avatar", avatar);
			spEditor.putString("userId", userId);
			spEditor.putString("email", email);
			spEditor.putString("mobile", mobile);
			spEditor.putString("userType", userType);
			spEditor.putString("operator", operator);
			spEditor.putString("buyervip", User.buyervip);
			spEditor.putString("userStatus", userStatus);
			spEditor.putString("shopname", shopname);
			spEditor.putString("shopId", shopId);
			spEditor.putBoolean("mobileStatus", mobileStatus);
			spEditor.putBoolean("expressAcess", User.expressAcess);
			spEditor.putString("marketCode", marketCode);
			spEditor.putString("submarket", submarket);
			spEditor.putString("expressMarketCode", expressMarketCode);
			spEditor.putString("shopCustomerId", shopCustomerId);
			spEditor.putString("dyy",dyy);
			// Stores an avatar address built from StringsUtils.formatAuthorid(bbsId) under
			// "bbsid_url".
			String authorid = StringsUtils.formatAuthorid(bbsId);
			String url = "http://bbs.shop.example/uc_server/data/avatar/"
					+ authorid + "_avatar_middle.jpg";
			spEditor.putString("bbsid_url", url);
			// All the keys are written in one commit, so the preferences get the complete set
			// together.
			spEditor.commit();
			// Registers push with the user id and the customer id taken from the express details,
			// which may be "".
			setPushServer(userId, shopCustomerId);
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.toast, null);
			ImageView typeImage = (ImageView) layout
					.findViewById(R.id.typeImageView);
			TextView typeText = (TextView) layout
					.findViewById(R.id.typeTextView);
			Toast toast = new Toast(getApplicationContext());
			// userType "1" shows a custom centred long toast and opens MainIndexActivity with
			// address 0. Otherwise dyy "1" opens DyyIndexActivity with clear-top and new-task
			// flags, and any other account gets a toast and the page finishes.
			if ("1".equals(User.userType)) {// 商家
				typeImage.setImageResource(R.drawable.shangpu);
				typeText.setText("您已登录商铺帐号");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.setView(layout);
				toast.show();
				Intent intent = new Intent(this, MainIndexActivity.class);
				intent.putExtra("address", 0);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			} else {
				if ("1".equals(User.dyy))
				{
					Intent intent = new Intent(this, DyyIndexActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
				}
				else
				{
					DefaultToast.shortToast(this, "请使用商家账号登录");
					finish();
				}
			}
		} catch (Exception e) {
			new AlertDialog.Builder(this)
					.setMessage(e.getMessage())
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int id) {

									finish();
								}
							}).show();
			DefaultToast.shortToast(this, "登录失败");
		}
	}

}
