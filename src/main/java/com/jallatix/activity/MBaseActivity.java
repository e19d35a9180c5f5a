/*
 * Base activity giving every subclass shared behaviour. onCreate registers a local receiver for
 * exit and login-success events and a system connectivity receiver, and onDestroy unregisters
 * both. isOpen, set in onResume and cleared in onPause, limits the offline toast to the screen in
 * front. Back handling sends screens opened from a notification to one of two home activities
 * instead of popping them. quit chains an optional server logout, push alias and tag cleanup, and
 * a local broadcast announcing the logout.
 */
package com.jallatix.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.luck.picture.lib.utils.SpUtils;
import com.jallatix.base.swipeback.app.SwipeBackActivity;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.dyy.DyyIndexActivity;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.index.MySelfListFragment;
import com.jallatix.push.JallatixApplication;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.yudan.bean.YudanDBUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.x;

/**
 * activity统一继承的master文容
 */
public class MBaseActivity extends SwipeBackActivity {

	/**
	 * 本地广播
	 */
	LocalBroadcastManager localBroadcastManager;
	private boolean isLostNetwork;
	/**
	 * Kept so onDestroy can unregister the same instance; it is set to null afterwards, so a
	 * second onDestroy skips the unregister call.
	 */
	public IntenterBoradCastReceiver receiver;
	/**
	 * 是否打开
	 */
	private boolean isOpen;

	@Override
	protected void onResume() {
		super.onResume();
		// Marks this screen as the one in front, so only it shows the offline toast.
		isOpen = true;
	}

	/**
	 * Reacts to system connectivity changes; when there is no active or available network and this
	 * screen is in front, it shows the offline toast.
	 */
	public class IntenterBoradCastReceiver extends BroadcastReceiver {

		private NetworkInfo netInfo;
		private ConnectivityManager mConnectivityManager;

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				// getSystemService here is the enclosing activity's method, since this is an inner
				// class.
				mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				netInfo = mConnectivityManager.getActiveNetworkInfo();
				if (netInfo != null && netInfo.isAvailable()) {
					isLostNetwork = true;
					// 判断是否是wifi连接
					if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					}
					// 判断是否是移动网络连接
					if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					}
				} else {
					// Screens in the background skip the toast, so several open activities do not
					// each show one.
					if (isOpen) {
						networkError();
						isLostNetwork = true;
					}
				}

			}
		}
	}

	/**
	 * 桌面通知退出的广播
	 */
	protected BroadcastReceiver broadcastReceiver_Q = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Handles two of the three actions registered in onCreate: login success calls the
			// loginSucc hook and ExitApp finishes the activity. yiwugo_update_apk and any other
			// action do nothing here.
			String action = intent.getAction();
			if (action != null) {
				if ("listen_login_succ".equals(action)) {
					loginSucc();
				} else if ("ExitApp".equals(action)) {
					finish();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A LocalBroadcastManager receiver only gets broadcasts sent through the same manager
		// inside the app; quitSucc sends its logout event the same way.
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ExitApp");
		intentFilter.addAction("yiwugo_update_apk");
		intentFilter.addAction("listen_login_succ");
		localBroadcastManager.registerReceiver(broadcastReceiver_Q,
				intentFilter);
		// The connectivity receiver is registered with the system instead, because
		// CONNECTIVITY_ACTION comes from outside the app.
		registerBroadrecevicer();

		// A non-null savedInstanceState means the system recreated the activity, so ywg_reload is
		// true for a restored screen and false for a fresh launch.
		if (savedInstanceState != null) {
			//保存重启状态
			SpUtils.putBoolean(this,"ywg_reload",true);
		}else{
			SpUtils.putBoolean(this,"ywg_reload",false);
		}
		getSwipeBackLayout().setEdgeTrackingEnabled(1,false);
	}

	@Override
	public Resources getResources() {
		// Runs on every call. setToDefaults gives a font scale of 1, and updateConfiguration
		// writes that default configuration onto the Resources returned by super.
		Resources res = super.getResources();
		//解决app字体大小不随系统变化
		Configuration config=new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config,res.getDisplayMetrics());
		return res;

	}

	private void registerBroadrecevicer() {
		receiver = new IntenterBoradCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		this.registerReceiver(receiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared here so the connectivity receiver, still registered until onDestroy, stays
		// silent while this screen is in the background.
		isOpen = false;
	}

	/**
	 * Requests the fixed lookup URL and stores the response's cip field in MyString.IP; any
	 * failure leaves the old value in place.
	 */
	public void getNetworkFrom(String from) {
		final String url_ip = "https://pv.sohu.com/cityjson?ie=utf-8";

		Map<String,Object> map = new HashMap<>();
		map.put("ip", "myip");
		XUtilsHttp.Get(url_ip, map ,new XutilsCallBack<String>() {
			@Override
			public void onSuccess(final String result) {
				Logger.getLogger(getClass()).d("getIpInfo=%s", result);
				if (result != null) {
					int start = result.indexOf("{");
					int end = result.indexOf("}");
					String json = (start >= 0 && end > start) ? result.substring(start, end + 1) : null;
					if (json != null) {
						try {
							JSONObject obj = new JSONObject(json);
							// optString returns an empty string when cip is absent, so MyString.IP
							// becomes empty instead of null.
							MyString.IP = obj.optString("cip");

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			}

			@Override
			public void onError(Throwable ex,boolean isOnCallback) {
				super.onError(ex, isOnCallback);

			}
		});
	}

	/**
	 * 网络连接失败弹出提示
	 */
	private void networkError() {
		// Uses the activity's getResources, so the string is read with the default configuration
		// applied above.
		DefaultToast.shortToast(x.app(),getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers must be unregistered here, or the activity would stay referenced after it
		// is destroyed.
		localBroadcastManager.unregisterReceiver(broadcastReceiver_Q);
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void goBack(View view) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// An intent carrying a true notify or isNotify extra makes back start a home activity with
		// NEW_TASK|CLEAR_TOP. User.dyy equal to "1" picks DyyIndexActivity, and any other value
		// picks MainIndexActivity. This activity is not finished on that path.
		if (getIntent()!=null&&(getIntent().getBooleanExtra("notify", false)||getIntent().getBooleanExtra("isNotify", false))) {
			if ("1".equals(User.dyy)) {
				Intent intent0 = new Intent(x.app(),DyyIndexActivity.class);
				intent0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent0);
			} else {
				Intent intent1 = new Intent(x.app(),MainIndexActivity.class);
				intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent1);
			}
		}else{
			super.onBackPressed();
		}

	}

	/**
	 * Same 5/6-width single-button dialog as in KefuInfoActivity, but built with the app's own
	 * dialog style.
	 */
	public void ShowDialog(String content){
		View contentView= LayoutInflater.from(this).inflate(R.layout.mobile_dialog, null);
		final Dialog mobileShowDialog=new Dialog(this,R.style.dialog);
		mobileShowDialog.setCanceledOnTouchOutside(true);
		mobileShowDialog.setCancelable(true);
		//设置它的ContentView
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app())*5/6, LinearLayout.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams lp=mobileShowDialog.getWindow().getAttributes();
		mobileShowDialog.getWindow().setAttributes(lp);
		mobileShowDialog.setContentView(contentView,params);
		mobileShowDialog.getWindow().setGravity(Gravity.CENTER);

		TextView title=(TextView) contentView.findViewById(R.id.alter_dialog_title);
		title.setText("义乌购提示");
		TextView tv_content=(TextView) contentView.findViewById(R.id.alter_dialog_content);
		tv_content.setVisibility(View.VISIBLE);
		tv_content.setText(content);
		Button sureButton= (Button) contentView.findViewById(R.id.alterDialog_sureButton);
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mobileShowDialog.dismiss();
			}
		});
		mobileShowDialog.show();
	}

	/**
	 * 退出
	 * 
	 */
	public void quit() {
		// onAccountChange runs as soon as clearUUID returns, which may be before the logout
		// request completes.
		clearUUID();
		YudanDBUtils.onAccountChange();
	}

	private void clearUUID() {
		String url = MyString.APP_SERVER_PATH + "logout.htm";
		String deviceToken=(String) SPUtils.get(x.app(),"deviceToken","");
		// A stored brand takes priority; without one, the lowercased Build.BRAND is the default.
		String brand = (String) SPUtils.get(x.app(),"brand", Build.BRAND.toLowerCase());

		// Only these three brand values send the server logout. quitSucc runs after either success
		// or failure, and every other brand skips the request and calls it at once.
		if ("oppo".equals(brand)||"xiaomi".equals(brand)||"huawei".equals(brand)) {
			Map<String, Object> map = new HashMap<>();
			map.put("userId", User.userId);
			map.put("uuid", User.uuid);
			map.put("deviceToken",deviceToken);
			map.put("brand",brand);
			map.put("fromApp", "2");
			map.put("isAli", "1");
			XUtilsHttp.Get(url, map , new XutilsCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					super.onSuccess(result);
					quitSucc();
				}

				@Override
				public void onError(Throwable ex,boolean isOnCallback) {
					super.onError(ex, isOnCallback);
					quitSucc();
				}
			});
		}else {
			quitSucc();
		}

	}

	private void quitSucc() {
		// These static flags tell other screens that the account changed and that the profile list
		// must reload.
		JallatixApplication.isChangeAccount = true;
		MySelfListFragment.isToLoad = true;
		// Any exception from push cleanup is swallowed, so the logout broadcast below is still
		// sent.
		try {
			quitPushServer();
		} catch (Exception e) {
		}
		Intent intent = new Intent();
		// Listeners registered on the local manager for yiwugo_quit_sure finish the local logout.
		intent.setAction("yiwugo_quit_sure");
		LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
	}

	private void quitPushServer() {
		// Fires asynchronous push SDK calls back to back without waiting: list aliases, remove
		// aliases, list device tags and unbind them, then list aliases again for the log. The
		// order of their callbacks is not controlled here.
		final CloudPushService mPushService = PushServiceFactory.getCloudPushService();
		mPushService.listAliases(new CommonCallback() {
			@Override
			public void onSuccess(String s) {
				Logger.getLogger(getClass()).d("listAliases alias "+s+" success\n");

			}
			@Override
			public void onFailed(String s, String s1) {

			}
		});

		mPushService.removeAlias(null,new CommonCallback() {
			@Override
			public void onSuccess(String s) {
				Logger.getLogger(getClass()).d("removeAlias alias "+User.userId+" success\n");
			}

			@Override
			public void onFailed(String errorCode, String errorMsg) {
				Logger.getLogger(getClass()).d("removeAlias alias " + User.userId + " failed.errorCode: " + errorCode
						+ ", errorMsg:" + errorMsg + "\n");
			}
		});

		// 1: device target
		mPushService.listTags(1, new CommonCallback() {
			@Override
			public void onSuccess(String s) {
				// The tags arrive as one comma-separated string. Splitting an empty reply gives a
				// one-element array holding "", so the length check below only returns early if
				// the array is empty.
				final String[] tags=s.split(",");
				if (tags==null||tags.length==0) {
					return;
				}
				mPushService.unbindTag(1, tags, null, new CommonCallback() {
					@Override
					public void onSuccess(String s) {
						Logger.getLogger(getClass()).d("unbindTag tag "+Arrays.toString(tags)+" success\n" +
								""+s);
					}

					@Override
					public void onFailed(String errorCode, String errorMsg) {
						Logger.getLogger(getClass()).d("bind tag " + Arrays.toString(tags) + " failed.errorCode: " + errorCode
								+ ", errorMsg:" + errorMsg + "\n");
					}
				});
			}
			@Override
			public void onFailed(String s, String s1) {

			}
		});

		mPushService.listAliases(new CommonCallback() {
			@Override
			public void onSuccess(String s) {
				Logger.getLogger(getClass()).d("last listAliases alias "+s+" success\n");

			}
			@Override
			public void onFailed(String s, String s1) {

			}
		});

	}
	/**
	 * 用于登录后LocalBroadcastManager发送loginSucc广播，刷新界面
	 */
	public void loginSucc() {

	};
}
