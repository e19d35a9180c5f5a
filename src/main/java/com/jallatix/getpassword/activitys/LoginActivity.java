/*
 * Runs the login screen: a two-tab pager (account and password, or phone and SMS code), a WeChat
 * login button, and a gate that makes the user accept the service agreement. Both tab fragments
 * call back into toLogin or checkCode, which post to the server behind a full-screen loading
 * overlay and then hand off to setUserAndLoginResult or to a follow-up page. The WeChat flow runs
 * in two steps: the button sends an SDK auth request, and the returned code arrives by local
 * broadcast or activity result before weixinLogin exchanges it with the server. On first launch a
 * modal agreement dialog is shown; declining it twice leaves the app, and accepting it stores a
 * flag so it is not shown again.
 */
package com.jallatix.getpassword.activitys;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jallatix.activity.MobilePhoneReg;
import com.jallatix.chat.utils.DisplayUtils;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.models.GetUserListInfoBean;
import com.jallatix.getpassword.models.WXLoginBean;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.setupshop.SetUpMainActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.ApiUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.Logger;
import com.jallatix.utils.Md5;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.TabLayoutLineWidthHelper;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.yiwukan.BindWXLoginActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class LoginActivity extends RegPushServiceActivty implements
		View.OnClickListener {
	private static final int NET_ERR = 5;
	private static final int LOGIN_OK = 3;
	private static final int LOGIN_ERR = 4;
	private TextView regBtn;
	private TextView regShopBtn;
	private ImageView backBtn;
	/**
	 * isFromMain and isExt are overwritten from intent extras in onCreate, where a missing isExt
	 * reads as false even though the field starts as true.
	 */
	private boolean isFromMain=true,isExt=true;
	private String preClass;
	private String preClassStr;
	private BroadcastReceiver broadcastReceiver;
	private ViewPager viewPager;
	/**
	 * Order matters: index 0 must be the account fragment and index 1 the phone fragment, matching
	 * MyTabAdapter titles and the check in MyOnPageChangeListener.
	 */
	private List<Fragment> fragmentsList = new ArrayList<>();
	private MyTabAdapter mAdapter;
	private TabLayout mTablayout;
	private LinearLayout loadingView;
	private CheckBox servicesProtocolCheck;
	private LinearLayout ll_check;

	@Override
	public Resources getResources() {
		Resources resources = super.getResources();
		Configuration configuration = new Configuration();
		// setToDefaults resets fields such as font scale, so the user's system font size does not
		// change this screen's layout; it runs on every getResources call.
		configuration.setToDefaults();
		resources.updateConfiguration(configuration,
				resources.getDisplayMetrics());
		return resources;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_new);

		// sp and spEditor are inherited fields and must be set before User.userLogout and regBroad
		// below, which use them.
		sp = getSharedPreferences("jallatix.xml", MODE_PRIVATE);
		spEditor = sp.edit();
		// The isFromMain extra defaults to true and the isExt extra defaults to false when they
		// are absent.
		isFromMain = getIntent().getBooleanExtra("isFromMain",true);
		isExt = getIntent().getBooleanExtra("isExt", false);
		preClass = getIntent().getStringExtra("preClass");
		preClassStr = getIntent().getStringExtra("preClassStr");

		setUI();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int what = msg.what;
			}
		};
		// Any stored session is passed to User.userLogout each time this screen opens, before any
		// login attempt starts.
		User.userLogout(sp);
		regBroad();
		spEditor.putBoolean("isalipush", true);
		spEditor.apply();

		//是否接受服务协议
		boolean isAccessXY = (boolean) SPUtils.get(LoginActivity.this,"isAccessXY",false);
		// The flag is written only by the agreement dialog's OK button, so this dialog appears on
		// every launch until the user accepts.
		if (!isAccessXY){
			createDialogAccessXY();
		}
	}

	private void regBroad() {
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Registered on the application-wide LocalBroadcastManager, so only broadcasts
				// sent from inside this app reach it.
				if (intent == null) {
					return;
				}
				String action = intent.getAction();
				if("com.jallatix.weixin.login.succ".equals(action)){
					String openid = intent.getStringExtra("openid");
					String unionId = intent.getStringExtra("unionId");
					String accessToken = intent.getStringExtra("access_token");
					String result = intent.getStringExtra("result");
					String weixinCode = intent.getStringExtra("code");
					// Only the code extra is used; the server exchanges it for the user's identity
					// in weixinLogin.
					weixinLogin(weixinCode);
				}else if ("com.jallatix.weixin.login.cancel".equals(action)){
					// A cancelled WeChat auth only hides the overlay that the WeChat button
					// showed.
					loadingView.setVisibility(View.GONE);
				}else if ("login_succ_edit_pass".equals(action)){
					finish();
				}else if ("listen_login_succ".equals(action)){
					finish();
				}
			}
		};
		// The filter lists three actions, so listen_login_succ is handled in onReceive but is not
		// delivered by this registration.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jallatix.weixin.login.succ");
		filter.addAction("login_succ_edit_pass");
		filter.addAction("com.jallatix.weixin.login.cancel");
		// The matching unregister is in onDestroy and uses the same x.app() instance.
		LocalBroadcastManager.getInstance(x.app()).registerReceiver(broadcastReceiver, filter);
	}


	private void setUI() {
		//整体遮盖
		loadingView = (LinearLayout) findViewById(R.id.loading_view);

		regShopBtn = (TextView) findViewById(R.id.layout_top_request_shop);
		regShopBtn.setVisibility(View.VISIBLE);
		regShopBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						SetUpMainActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		regBtn = (TextView) findViewById(R.id.layout_top_compalin); //注册按钮
		regBtn.setOnClickListener(this);
		regBtn.setVisibility(View.INVISIBLE);
		regBtn.setText("注册");
		backBtn = (ImageView) findViewById(R.id.layout_top_btn);
		backBtn.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.view_page);
		mTablayout = (TabLayout) findViewById(R.id.tablayout);
		// Both fragments are created once here and kept in fragmentsList; the adapter hands back
		// these same instances.
		LoginAccountFragment loginAccount = new LoginAccountFragment();
		fragmentsList.add(loginAccount);
		LoginPhoneFragment loginPhoneFragment = new LoginPhoneFragment();
		fragmentsList.add(loginPhoneFragment);
		mTablayout.setTabMode(TabLayout.MODE_FIXED);

		mAdapter = new MyTabAdapter(getSupportFragmentManager());
		viewPager.setAdapter(mAdapter);
		mTablayout.setupWithViewPager(viewPager);

		// The indicator width is the screen width minus 258 px, converted to dp, then divided by
		// 8. For example, 1080 px gives 822 px; if px2dp returns 274 dp, the width is (int) 34.25
		// = 34.
		int screenWidth = ScreenUtils.getScreenWidth(this) - 258;
		float dpWidth = DisplayUtils.px2dp(this, screenWidth);
		int width = (int) (dpWidth / 8);
		TabLayoutLineWidthHelper.setIndicatorWidth(mTablayout, width);
		viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
		TextView tv_wx_login = findViewById(R.id.tv_wx_login);
		tv_wx_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The WeChat path checks the agreement checkbox itself, so nothing is sent until
				// it is ticked.
				if (!getLoginProtocolCheck()) {
					loginProtocolCheck();
					return;
				}
				//微信登录
				loadingView.setVisibility(View.VISIBLE);
				// The overlay is hidden again by the cancel broadcast, by weixinLogin's callbacks,
				// or by the branch below if WeChat is missing.
				IWXAPI api = WXAPIFactory.createWXAPI(x.app(), "YOUR_WECHAT_APP_ID", true);
				api.registerApp("YOUR_WECHAT_APP_ID");
				// After sendReq, the result comes back asynchronously through the success or
				// cancel broadcast, or through onActivityResult with result code 9988.
				if (api != null && api.isWXAppInstalled()) {
					SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = "jallatix_weixinLogin";
					api.sendReq(req);//调取微信登录
				} else {
					DefaultToast.shortToastImage(x.app(), "未安装微信", 0);
					loadingView.setVisibility(View.GONE);
				}
			}
		});

		TextView fuwuxieyi_tv = findViewById(R.id.fuwuxieyi_tv);
		fuwuxieyi_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		fuwuxieyi_tv.getPaint().setAntiAlias(true);//抗锯齿
		fuwuxieyi_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, AdvertWebView.class);
				// Online, the agreement loads from the server; offline, it falls back to a copy
				// bundled in assets. The millisecond timestamp makes each URL unique, so the
				// WebView does not reuse a cached page.
				boolean isConnect = MyIo.isConnect(x.app());
				if (isConnect) {
					intent.putExtra("targetid", "http://h.mall.example/doc/ywg_shop_xy.html?t=" + System.currentTimeMillis());
				} else {
					intent.putExtra("targetid", "file:///android_asset/ywg_shop_xy.html?t=" + System.currentTimeMillis());
				}
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		TextView yinsishengming_tv = findViewById(R.id.yinsishengming_tv);
		yinsishengming_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		yinsishengming_tv.getPaint().setAntiAlias(true);//抗锯齿
		yinsishengming_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, AdvertWebView.class);
				boolean isConnect = MyIo.isConnect(x.app());
				if (isConnect) {
					intent.putExtra("targetid", "http://h.mall.example/doc/ywg_shop_ys.html?t=" + System.currentTimeMillis());
				} else {
					intent.putExtra("targetid", "file:///android_asset/ywg_shop_ys.html?t=" + System.currentTimeMillis());
				}
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		servicesProtocolCheck = findViewById(R.id.login_services_protocol);
		// The checkbox starts unchecked on every creation, whatever value was stored before.
		servicesProtocolCheck.setChecked(false);
		// Each change is saved under login_services_protocol, in addition to the live checkbox
		// state.
		servicesProtocolCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SPUtils.put(x.app(), "login_services_protocol", isChecked);
			}
		});

		ll_check = findViewById(R.id.ll_check);
		ll_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the surrounding row toggles the box, which also fires the listener above
				// and stores the new value.
				servicesProtocolCheck.setChecked(!servicesProtocolCheck.isChecked());
			}
		});
	}

	/**
	 * Reads the on-screen checkbox, not the stored preference, so it reflects only this screen's
	 * current state.
	 */
	public boolean getLoginProtocolCheck() {
		return servicesProtocolCheck.isChecked();
	}

	public void loginProtocolCheck() {
		// The keyboard is hidden first so that the toast is not covered by it.
		hideKeyBoard();
		DefaultToast.shortToast(LoginActivity.this, "请接受服务条款");
	}

	@Override
	public void onClick(View v) {
		// Back routes through onBackPressed, which leaves the app rather than returning to a
		// previous screen.
		switch (v.getId()) {
		case R.id.layout_top_btn:
			onBackPressed();
			break;
		case R.id.layout_top_compalin:
			Intent regIntent = new Intent(getApplicationContext(),
					MobilePhoneReg.class);
			// The registration screen is started with request code 100.
			startActivityForResult(regIntent, 100);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The first branch posts message 110 carrying the email to handler. The second accepts a
		// WeChat code returned as an activity result with code 9988 and takes the same path as the
		// success broadcast.
		if ((requestCode == 111) && (resultCode == 100)) {
			//注册账号成功之后返回数据
			String email = data.getStringExtra("email");
			Message message = new Message();
			message.what = 110;
			message.obj = email;
			handler.sendMessage(message);
		}else if (resultCode == 9988 && data != null) {
			String openid = data.getStringExtra("openid");
			String unionId = data.getStringExtra("unionId");
			String accessToken = data.getStringExtra("access_token");
			String result = data.getStringExtra("result");
			String weixinCode = data.getStringExtra("code");
			weixinLogin(weixinCode);
		}
	}

	/**
	 * Sends the WeChat auth code to the server and branches on the numeric code in the reply.
	 */
	private void weixinLogin(final String code) {
		loadingView.setVisibility(View.VISIBLE);
		String url = MyString.APP_SERVER_USER_PATH
				+ "app/joinbywechat";
		Map<String, Object> map = new HashMap<>();
		map.put("appid","2");
		map.put("code",code);
		map.put("imei",Fchlutils.getDeviceInfo(x.app()));
		map.put("time", MyString.getBeijingTime());
		map.put("version","2");
		// The signature is computed over the five parameters already in the map, so the sign entry
		// itself is not part of what is signed.
		map.put("sign", ApiUtils.sign(map, "YOUR_SIGN_KEY"));
		XUtilsHttp.Post(url, map, new XutilsCallBack<String>(){

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					// Reply codes: 0 means logged in, 105 means no account is bound to this
					// WeChat, and 107 means the user must pick among candidate accounts. Any other
					// code shows the server's message.
					WXLoginBean wxLoginBean = JSON.parseObject(result, WXLoginBean.class);
					//code 0=登入成功 , 105=未绑定微信号 , 107=未绑定云仓账户（需选择绑定云仓跟卖家权限）
					int code1 = wxLoginBean.getCode();
					// On success, the user object is serialized back to JSON and given to
					// setUserAndLoginResult with empty credentials and isCheck false, the same
					// sink toLogin uses with a raw server reply. The overlay is left as it is on
					// this path.
					if (code1 == 0){ // 登入成功
						String user = JSON.toJSONString(wxLoginBean.getObj());
						setUserAndLoginResult(user,"",""
								,false);
					}else if (code1 == 105){  // 未绑定微信号
						// For the binding and selection branches, the overlay is hidden after the
						// new activity starts, so returning here shows the normal screen.
						Intent intent =  new Intent(x.app(), BindWXLoginActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						loadingView.setVisibility(View.GONE);
					} else if (code1 == 107){  //未绑定云仓账户（需选择绑定云仓跟卖家权限）
						Intent intent =  new Intent(x.app(), AccountSelectActivity.class);
						// The candidate list and the original WeChat code are both passed on, so
						// the next screen can finish the login without a new WeChat round trip.
						intent.putExtra("loginDataList", (Serializable) wxLoginBean.getData());
						intent.putExtra("webcode", code);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						loadingView.setVisibility(View.GONE);
					} else {
						// Each non-success branch hides the overlay itself, because only code 0
						// continues the login.
						DefaultToast.shortToastImage(x.app(), wxLoginBean.getMessage(), 0);
						loadingView.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				loadingView.setVisibility(View.GONE);
				DefaultToast.shortToastImage(x.app(), "登录失败,请稍后重试！", 0);
			}
		});
	}

	/**
	 * 账号密码登入
	 */
	protected void toLogin(final String loginId, final String password,
			final boolean isCheck) {
		// Posts the user name and a lowercase MD5 hex digest of the password. The plain password
		// is still passed to setUserAndLoginResult along with isCheck.
		String url = MyString.APP_SERVER_PATH + "loginprocess.htm";
		Map<String, Object> map = new HashMap<>();
		map.put("userName",loginId);
		map.put("dyy", "1");
		map.put("password",Md5.md5(password).toLowerCase());

		hideKeyBoard();
		loadingView.setVisibility(View.VISIBLE);

		XUtilsHttp.Post(url, map, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>(){

			@Override
			public void onSuccess(String result) {
				// The overlay is hidden before the result is handed on, so setUserAndLoginResult
				// runs with the screen already uncovered.
				loadingView.setVisibility(View.GONE);
				setUserAndLoginResult(result,loginId,password,isCheck);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (loadingView!=null){
					loadingView.setVisibility(View.GONE);
				}
				DefaultToast.shortToast(LoginActivity.this, getString(R.string.message_server_unavailable));
			}
		});
	}


	@Override
	protected void onDestroy() {
		// Unregisters the receiver added in regBroad; broadcasts arriving after this are not
		// handled by this activity.
		LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
	
	/**
	 * 验证码登录
	 * @param mobile
	 * @param code
     */
	protected void checkCode(String mobile,final String code){

		// The mobile number is saved as historyMobile before the request runs, so it is stored
		// even if verification fails.
		spEditor.putString("historyMobile", mobile);
		spEditor.apply();
		String url = MyString.APP_SERVER_PATH+"public/sms/getuserinfo.htm";
		Map<String, Object> map =  new HashMap<>();
		map.put("mobile",mobile);
		map.put("validateCode",code);
		map.put("version", 2);
		map.put("dyy", "1");

		hideKeyBoard();
		loadingView.setVisibility(View.VISIBLE);

		// Sends the SMS code as a GET. A reply with flag true lists the accounts bound to this
		// number, and the user chooses among them on the next page.
		XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				loadingView.setVisibility(View.GONE);

				// If parsing yields null, nothing further happens beyond the overlay already being
				// hidden.
				GetUserListInfoBean userList = JSON.parseObject(result, GetUserListInfoBean.class);
				if(userList!=null){
					if(userList.isFlag()){
						//获取用户列表
						ArrayList<String> loginIdList = new ArrayList<>();
						List<GetUserListInfoBean.UserListBean> userListBuffer = userList.getUserList();
						// A verified code with no bound accounts stops here with a toast and opens
						// no page.
						if(userListBuffer==null||userListBuffer.size()==0){
							DefaultToast.shortToastImage(x.app(), "登录失败，手机号码未绑定账号", 2);
							return;
						}
						for (int i = 0; i <userListBuffer.size() ; i++) {
							loginIdList.add(userListBuffer.get(i).getLoginId());
						}
						// The validated code goes with the login id list, so
						// QuickLoginCompletePage can complete the login for the chosen id without
						// another SMS.
						Intent intent = new Intent(LoginActivity.this, QuickLoginCompletePage.class);
						intent.putExtra("loginIdList", loginIdList);
						intent.putExtra("isNewUser", false);
						intent.putExtra("validateCode", code);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}else{
						// A failed check shows the server's info text when present, or a generic
						// wrong-code message otherwise.
						if(TextUtils.isEmpty(userList.getInfo())){
							DefaultToast.shortToastImage(LoginActivity.this, "验证码错误", 0);
						}else{
							DefaultToast.shortToastImage(LoginActivity.this, userList.getInfo(), 0);
						}
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				loadingView.setVisibility(View.GONE);
				DefaultToast.showSeverErrorToast(x.app());
			}
		});
	}
	/**
	 * Sets a uuid query parameter to User.uuid. It replaces the value of any existing uuid
	 * parameter, or appends a new one with & or ? depending on whether the URL already has a
	 * query.
	 */
	private String addAppUuidUrl(String url) {
		if (url.toLowerCase().contains("&")) {
			if (url.contains("uuid")) {
				// For example, "p?a=1&uuid=old" splits into "p?a=1" and "uuid=old". Any piece
				// containing uuid keeps its key before the first "=", and the result is
				// "p?a=1&uuid=" plus User.uuid.
				String[] split = url.split("&");
				int length = split.length;
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < length; i++) {
					if (split[i].contains("uuid")) {
						sb.append(split[i].split("=")[0])
								.append("=")
								.append(User.uuid)
								.append("&");
					} else {
						sb.append(split[i]).append("&");
					}
					// The string is rebuilt on each pass with the trailing & trimmed, so url holds
					// the complete result once the loop ends.
					url = sb.toString().substring(0, sb.toString().length() - 1);
				}
			} else {
				// The URL has & but no uuid, so a query already exists and the parameter is
				// appended with &.
				url = url + "&uuid=" + User.uuid;
			}
		} else if (url.contains("?")) {
			// The URL has a ? but no &, so a single query parameter exists and the new one follows
			// with &.
			url = url + "&uuid=" + User.uuid;
		} else {
			// The URL has no query string, so the parameter starts the query with ?.
			url = url + "?uuid=" + User.uuid;
		}
		return url;
	}
	@Override
	public void onBackPressed() {
		// Back does not call super. It broadcasts ExitApp to other screens, moves to the home
		// screen, and finishes every activity in this task's affinity; the decline path of
		// createDialogTryXY does the same.
		Intent aintent = new Intent();
		aintent.setAction("ExitApp");
		LocalBroadcastManager.getInstance(x.app()).sendBroadcast(aintent);

		Intent intent1 = new Intent(Intent.ACTION_MAIN);
		intent1.addCategory(Intent.CATEGORY_HOME);
		intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent1);
		ActivityCompat.finishAffinity(LoginActivity.this);
	}




	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(final int position) {
			// Leaving the account tab for the phone tab dismisses the account fragment's popup so
			// it does not stay over the other page.
			if (position==1&&fragmentsList.size() > 0 && fragmentsList.get(0) instanceof LoginAccountFragment) {
				((LoginAccountFragment) fragmentsList.get(0)).disPopuwindow();
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	private class MyTabAdapter extends FragmentPagerAdapter {
		/**
		 * getCount uses this array's length, so fragmentsList must hold at least as many fragments
		 * as there are titles.
		 */
		private String[] title = new String[]{"账号密码登录", "手机验证码登录"};

		public MyTabAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return title[position];
		}


		@Override
		public Fragment getItem(int position) {
			// Returns the instance built in setUI instead of creating a new one, so the activity
			// and the pager share the same fragment objects.
			return fragmentsList.get(position);
		}


		@Override
		public int getCount() {
			return title.length;
		}
	}

	private void createDialogAccessXY() {
		// A modal agreement dialog that cannot be dismissed by back or an outside tap. Its width
		// is four fifths of the screen, for example 1080 * 4 / 5 = 864 px.
		final Dialog dialogXY = new Dialog(this, R.style.dialog); // 创建自定义样式dialog
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.alterdialog_xy_layout, null); // 得到加载view

		dialogXY.setContentView(view);
		dialogXY.setCanceledOnTouchOutside(false); // 外部点击取消
		dialogXY.setCancelable(false);

		// 设置宽高
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(x.app()) * 4 / 5,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 获得window窗口的属性
		WindowManager.LayoutParams lp = dialogXY.getWindow().getAttributes();
		// 将属性设置给窗口
		dialogXY.getWindow().setAttributes(lp);
		// The content is set a second time with params, so the width above takes effect; the first
		// call alone would use the layout's own size.
		dialogXY.setContentView(view, params); // 设置布局

		dialogXY.getWindow().setGravity(Gravity.CENTER); //设置居中

		final WebView webView = (WebView) view.findViewById(R.id.alter_webview);
		final ImageView back = (ImageView) view.findViewById(R.id.alter_dialog_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog's back arrow steps back through WebView history, and it hides itself
				// once there is no history left.
				if (webView != null && webView.canGoBack()) {
					webView.goBack(); //后退
				} else {
					back.setVisibility(View.INVISIBLE);
				}
			}
		});
		WebSettings webSettings = webView.getSettings();
		// JavaScript and DOM storage are enabled so the agreement pages can run their scripts
		// inside the dialog.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		//修改webview默认字体大小
		webSettings.setDefaultFontSize(14);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webView.setWebViewClient(new WebViewClient() {
			// Every link loads in the same WebView, keeping navigation inside the dialog instead
			// of opening another app. The arrow is hidden only on the index page.
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				Logger.getLogger(getClass()).d("webview = %s", url);
				webView.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView webView, String s) {
				super.onPageFinished(webView, s);
				if (s.contains("ywg_shop_ys_index.html")) {
					back.setVisibility(View.INVISIBLE);
				} else {
					back.setVisibility(View.VISIBLE);
				}
			}
		});
		// The same online-or-bundled choice and timestamp as the agreement links in setUI.
		boolean isConnect = MyIo.isConnect(x.app());
		if (isConnect) {
			webView.loadUrl("http://h.mall.example/doc/ywg_shop_ys_index.html?t=" + System.currentTimeMillis());
		} else {
			webView.loadUrl("file:///android_asset/ywg_shop_ys_index.html?t=" + System.currentTimeMillis());
		}

		final Button alterCancel = (Button) view.findViewById(R.id.alter_cancel);
		Button alterOK = (Button) view.findViewById(R.id.alter_ok);
		alterOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Accepting stores isAccessXY, which onCreate checks; the checkbox on the main
				// screen is a separate value.
				dialogXY.dismiss();
				//写入标识符，不需要弹出窗口
				SPUtils.put(LoginActivity.this, "isAccessXY", true);
			}
		});
		alterCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogXY.dismiss();
				// Declining does not exit immediately; it opens a second confirmation dialog
				// first.
				createDialogTryXY();
			}
		});
		dialogXY.show();
	}

	private void createDialogTryXY() {
		// The second confirmation dialog, built with the same modal setup and sizing as the first.
		final Dialog dialogtryXY = new Dialog(this, R.style.dialog); // 创建自定义样式dialog
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.alterdialog_xy_try_layout, null); // 得到加载view

		dialogtryXY.setContentView(view);
		dialogtryXY.setCanceledOnTouchOutside(false); // 外部点击取消
		dialogtryXY.setCancelable(false);

		// 设置宽高
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(x.app()) * 4 / 5,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 获得window窗口的属性
		WindowManager.LayoutParams lp = dialogtryXY.getWindow().getAttributes();
		// 将属性设置给窗口
		dialogtryXY.getWindow().setAttributes(lp);
		dialogtryXY.setContentView(view, params); // 设置布局

		dialogtryXY.getWindow().setGravity(Gravity.CENTER); //设置居中

		final Button alterCancel = (Button) view.findViewById(R.id.alter_cancel);
		Button alterOK = (Button) view.findViewById(R.id.alter_ok);
		alterOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogtryXY.dismiss();
				// Choosing OK here reopens the agreement dialog, so the user loops between the two
				// dialogs until they accept or leave.
				createDialogAccessXY();
			}
		});
		alterCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Declining again leaves the app, using the same ExitApp broadcast and home-screen
				// steps as onBackPressed.
				dialogtryXY.dismiss();
				Intent aintent = new Intent();
				aintent.setAction("ExitApp");
				LocalBroadcastManager.getInstance(x.app()).sendBroadcast(aintent);

				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				ActivityCompat.finishAffinity(LoginActivity.this);
			}
		});
		dialogtryXY.show();
	}

	// 隐藏软键盘
	private void hideKeyBoard() {
		// The window token comes from the currently focused view, so nothing happens when no view
		// has focus.
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
