/*
 * Shows a complaint-handling page in a WebView, with an optional title extra and, by default, the
 * index page on the shop host carrying the current user as userData JSON. The WebView setup,
 * progress bar, top-bar hiding and link rewriting follow the same steps as TousuSearchWebView.
 * Ordinary links, however, load in this same WebView instead of a new screen. Login links start
 * LoginActivity for a result with request code 7777 after a one-second delay. The refresh button
 * does not reload; it opens TousuSearchWebView on its default select page.
 */
package com.jallatix.index;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.alibaba.fastjson.JSON;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.StoreDetailViewActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.User;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.x;

public class TousuViewActivity extends Activity {
	WebView advert_web_view;
	ProgressBar advert_loading;
	ImageButton advert_back;
	ImageButton advert_refresh;
	String url;
	TextView layout_top_title;
	List<String> url_list = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zu_web);
		advert_loading = (ProgressBar) findViewById(R.id.advert_loading);
		advert_loading.setVisibility(View.VISIBLE);
		
		layout_top_title = (TextView) findViewById(R.id.layout_top_title);
		// A title extra overrides the default heading; without one, the fixed default is used.
		String title = getIntent().getStringExtra("title");
		if(title==null){
			layout_top_title.setText("投诉处理");
		}else{
			layout_top_title.setText(title);
		}
		advert_web_view = (WebView) findViewById(R.id.advert_web_view);
		WebSettings webSettings = advert_web_view.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDefaultFontSize(14);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		// Keeps zoom gestures but hides the on-screen buttons: through the setting from API 11,
		// and by reflection in setZoomControlGone before that.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webSettings.setDisplayZoomControls(false);
		} else {
			this.setZoomControlGone(advert_web_view);
		}
		
		// Any page passed in the targetid extra replaces the default.
		url = getIntent().getStringExtra("targetid");
		if (url == null) {
			// Default is the index page, with encoded user JSON in userData and the current time
			// in milliseconds in t.
			url = "https://wapshop.example/complain/index?userData="
					+ Uri.encode(toUserJsonString()) + "&t=" + new Date().getTime();
		}
		advert_web_view.loadUrl(url);
		advert_web_view.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only progress 100 hides the bar; any other value shows it with that value.
				if (newProgress == 100) {
					advert_loading.setVisibility(View.GONE);
				} else {
					advert_loading.setVisibility(View.VISIBLE);
					advert_loading.setProgress(newProgress);
				}
			}
		});
		advert_web_view.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// 隐藏网页自带的顶部栏
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
					// API 19 and older hide the first topbar element and move the first container
					// down 50px via getElementsByClassName; newer releases use querySelector.
					advert_web_view.loadUrl("javascript:var divs=document.getElementsByClassName(\"topbar\");var div="
							+ "divs[0];div.style.display=\"none\";var divsc=document."
							+ "getElementsByClassName(\"container\");var divc=divsc[0];divc.style.marginTop='50px'");
				} else {
					advert_web_view.loadUrl("JavaScript:function setTop(){document.querySelector('.topbar').style.display=\"none\";document.querySelector('.container').style.marginTop='50px';}setTop();");
				}
				// Also calls the page's own hideTopBar function.
				advert_web_view.loadUrl("javascript:hideTopBar()");
				Logger.getLogger(getClass()).d("webview onPageFinished =  %s", url);
				super.onPageFinished(view, url);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only wapshop.example and wapmall.example links get userData.
				String host = Uri.parse(url).getHost();
				boolean ownHost = "wapshop.example".equals(host)
						|| "wapmall.example".equals(host);
				if (url.indexOf("?") >= 0) {
					if (ownHost && url.indexOf("userData") <= -1) {
						url = url + "&userData=" + Uri.encode(toUserJsonString());
					}
				} else if (ownHost) {
					url = url + "?userData=" + Uri.encode(toUserJsonString());
				}
				Logger.getLogger(getClass()).d("webview shouldOverrideUrlLoading =  %s", url);
				// tel: links go to the dialer with the query cut off; returning true stops the
				// WebView from loading them.
				if(url.indexOf("tel:")>-1){
					String tel=url;
					if(tel.indexOf("?")>-1){
						tel=tel.substring(0,tel.indexOf("?"));
					}
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse(tel));
					startActivity(intent);
					return true;
				}
				// 跳转到登录页面
				if (url.indexOf("http://wapmall.example/auth/login") > -1) {
					DefaultToast.shortToastImage(x.app(), "还没有登录,即将跳转到登录页面", 0);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(TousuViewActivity.this,
									LoginActivity.class);
							startActivityForResult(intent, 7777);
							overridePendingTransition(R.anim.push_left_in,
									R.anim.push_left_out);
						}
					}, 1000);
				} else if (url.indexOf("http://wapmall.example/shop/") >= 0) {
					// 进入店铺详情页面
					String shopid = url;
					if (shopid.indexOf("?") > -1) {
						shopid = shopid.substring(0, shopid.indexOf("?"));
					}
					Intent intent = new Intent(TousuViewActivity.this,
							StoreDetailViewActivity.class);
					intent.putExtra("shopurl", "fchl");
					intent.putExtra("isAdvert", true);
					// 取 "/shop/" 之后的店铺id
					intent.putExtra("shopid", shopid.substring(28));
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);

				}else if(url.indexOf("http://wapmall.example/shops/") >= 0){
					String shopid = url;
					if (shopid.indexOf("?") > -1) {
						shopid = shopid.substring(0, shopid.indexOf("?"));
					}
					Intent intent = new Intent(TousuViewActivity.this,StoreDetailViewActivity.class);
					intent.putExtra("shopurl", "fchl");
					intent.putExtra("isAdvert", true);
					// 取 "/shops/" 之后的店铺id
					intent.putExtra("shopid", shopid.substring(29));
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				} else {
					// Other links load in place using the rewritten URL, so own-host pages carry
					// userData. Returning true keeps the WebView from also loading the original
					// URL.
					view.loadUrl(url);
				}
				return true;
			}
		});

		advert_back = (ImageButton) findViewById(R.id.advert_back);
		advert_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
		advert_refresh = (ImageButton) findViewById(R.id.advert_refresh);
		advert_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refresh opens the search screen with its default page rather than reloading this
				// one.
				Intent intent = new Intent(TousuViewActivity.this,TousuSearchWebView.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press finishes with the slide-right animation; the event still goes on to
		// the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Pre-API-11 path: replaces WebView's private zoom controller by reflection with one whose
	 * controls are hidden. Errors are printed and ignored.
	 */
	public void setZoomControlGone(View view) {
		Class classType;
		Field field;
		try {
			classType = WebView.class;
			field = classType.getDeclaredField("mZoomButtonsController");
			field.setAccessible(true);
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(
					view);
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try {
				field.set(view, mZoomButtonsController);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the WebView after the activity is torn down.
		advert_web_view.destroy();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}
	
	/**
	 * Four static User fields go into the JSON; null values become empty strings through the
	 * setters.
	 */
	public String toUserJsonString() {
		UserInfo userInfo = new UserInfo();
		userInfo.setMobile(User.mobile);
		userInfo.setNick(User.nick);
		userInfo.setUserId(User.userId); 
		userInfo.setUuid(User.uuid);
		return JSON.toJSONString(userInfo);
	}

	/**
	 * fastjson reads this holder through its public getters; setters store "" for null.
	 */
	private static class UserInfo {
		private String userId;
		private String loginId;
		private String nick;
		private String email;
		private String mobile;
		private String uuid;
		private String shopId;
		private String shopName;
		private String avatar;
		private String userType;
		
		public String getUuid() {
			return uuid;
		}

		public void setUuid(String uuid) {
			this.uuid = (uuid == null ? "" : uuid);
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = (userId == null ? "" : userId);
		}

		public String getLoginId() {
			return loginId;
		}

		public void setLoginId(String loginId) {
			this.loginId = (loginId == null ? "" : loginId);
		}

		public String getNick() {
			return nick;
		}

		public void setNick(String nick) {
			this.nick = (nick == null ? "" : nick);
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = (email == null ? "" : email);
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = (mobile == null ? "" : mobile);
		}

		public String getShopId() {
			return shopId;
		}

		public void setShopId(String shopId) {
			this.shopId = (shopId == null ? "" : shopId);
		}

		public String getShopName() {
			return shopName;
		}

		public void setShopName(String shopName) {
			this.shopName = (shopName == null ? "" : shopName);
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = (avatar == null ? "" : avatar);
		}

		public String getUserType() {
			return userType;
		}

		public void setUserType(String userType) {
			// Null becomes "0" here rather than an empty string.
			this.userType = (userType == null ? "0" : userType);
		}
	}
}
