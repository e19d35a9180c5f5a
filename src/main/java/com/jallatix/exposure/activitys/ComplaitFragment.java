/*
 * Shows a web complaint page inside a fragment and connects it to native screens. initView sets up
 * a WebView with JavaScript, DOM storage and an extended user agent. It builds the start address
 * from the saved city and a JSON snapshot of the signed-in user, then loads it. A WebViewClient
 * adds that user JSON to each address the WebView asks about and sends phone, login, product and
 * shop addresses to the dialer or to native activities. A JavaScript bridge lets the page open a
 * chat, and two search controls open a results screen with the typed text. The hosting activity
 * must forward back presses to onKeyDown so web history is walked before the screen closes.
 */
package com.jallatix.exposure.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.goodsstore.StoreDetailViewActivity;
import com.jallatix.index.TousuViewActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

@SuppressLint("NewApi")
public class ComplaitFragment extends Fragment  {
	private View view;
	private EditText exposure_edit_search;
	private ImageButton exposure_to_search;
	private Button exposure_edit_search_btn;
	ProgressBar advert_loading;
	WebView advert_web_view;
	String url;
	List<String> url_list = new ArrayList<>();
	private boolean isYiwu;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated root is cached in the field, so when the fragment's view is recreated the
		// same tree is reused and initView runs only once per fragment instance.
		if (this.view == null) {
			this.view = inflater.inflate(R.layout.fragment_complait, null);
			initView();
		}
		// A view can have only one parent, so the cached root is detached from any earlier
		// container before it is returned; otherwise adding it to the new container would throw.
		ViewGroup p = (ViewGroup) this.view.getParent();
		if(p!=null) {
			p.removeView(this.view);
		}
		return this.view;
	}
	private void initView() {
		advert_loading = (ProgressBar) this.view
				.findViewById(R.id.advert_loading);
		// The bar starts visible and is hidden by onProgressChanged once loading reaches 100.
		advert_loading.setVisibility(View.VISIBLE);
		advert_web_view = (WebView) view.findViewById(R.id.advert_web_view);
		// 开启JavaScript支持
		WebSettings webSettings = advert_web_view.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		// 设置缩放控件
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDefaultFontSize(14);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		// Every request from this WebView carries the app version appended to the default user
		// agent string.
		String userAgent=webSettings.getUserAgentString();
		userAgent+= " yiwugoShop/"+MyString.getVersion(x.app());
		webSettings.setUserAgentString(userAgent);
		// From Honeycomb on, this setting hides the on-screen zoom buttons while pinch zoom stays
		// enabled. Older releases lack it, so setZoomControlGone swaps in a hidden controller by
		// reflection instead.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
			webSettings.setDisplayZoomControls(false);
		}else {
			setZoomControlGone(advert_web_view);
		}
		// The flag ends up true only when the stored city equals the default value. An empty value
		// or the other named city sets it false, and any other city leaves it at its initial
		// false.
		String cityname=(String)SPUtils.get(getActivity(),
				"cityName_main", "义乌");
		if (TextUtils.isEmpty(cityname)) {
			isYiwu = false;
		}
		if(!TextUtils.isEmpty(cityname)&&cityname.equals("义乌")){
			isYiwu =true;
		}
		if(!TextUtils.isEmpty(cityname)&&cityname.equals("成都")){
			isYiwu =false;
		}
		url = getActivity().getIntent().getStringExtra("targetid");
		// When the flag is true, the start address gets a millisecond timestamp parameter, so each
		// load has a distinct address. Otherwise a fixed market code is sent and there is no
		// timestamp.
		if (isYiwu) {
			url="https://wap.yiwugo.com/complain/index?userData="+Uri.encode(toUserJsonString())+"&t="+new Date().getTime();
		} else {
			url="https://wap.yiwugo.com/complain/index?marketCode=88"+"&userData="+Uri.encode(toUserJsonString());
		}

		JavaScriptInterface jsi = new JavaScriptInterface(getActivity());
		// The bridge is registered before loadUrl, so the page's scripts can reach its methods
		// under the name AndroidFunction from the first load.
		advert_web_view.addJavascriptInterface(jsi, "AndroidFunction");
		advert_web_view.loadUrl(url);
		advert_web_view.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress runs from 0 to 100. The bar tracks each step and is hidden only at
				// exactly 100.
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
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Adds the user JSON to addresses that lack it. With a query string, "&userData="
				// is appended, so "a?x=1" becomes "a?x=1&userData={...}". Without one,
				// "?userData=" starts the query. An address already containing userData is left as
				// is.
				if (url.indexOf("?")>=0){
					if (url.indexOf("userData")<=-1){
						url+="&userData="+toUserJsonString();
					}

				}else{
					url+="?userData="+toUserJsonString();
				}

				Logger.getLogger(getClass()).d("webview shouldOverrideUrlLoading =  %s", url);
				// Dial addresses have everything from the first "?" removed, so the userData
				// suffix added above is not passed to the dialer as part of the number.
				if (url.indexOf("tel:")>-1) {
					if (url.indexOf("?")>-1){
						url = url.substring(0, url.indexOf("?"));
					}
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					startActivity(intent);
					return true;
				} else if (url.indexOf("wap.yiwugo.com/auth/login")>-1) {
					DefaultToast.shortToastImage(x.app(), "还没有登录,即将跳转到登录页面", 0);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							Intent intent = new Intent(
									getActivity(), LoginActivity.class);
							intent.putExtra("isFromMain", false);
							startActivity(intent);
							getActivity().overridePendingTransition(
									R.anim.push_left_in,
									R.anim.push_left_out);
						}
					}, 1000);
				} else if (url.indexOf("wap.yiwugo.com/auth/login")>-1) {
					DefaultToast.shortToastImage(x.app(), "还没有登录,即将跳转到登录页面", 0);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							Intent intent = new Intent(
									getActivity(), LoginActivity.class);
							intent.putExtra("isFromMain", false);
							startActivity(intent);
							getActivity().overridePendingTransition(
									R.anim.push_left_in,
									R.anim.push_left_out);
						}
					}, 1000);
				}  else if (url.indexOf("/product/detail/")>=0&&url.indexOf(".html")>0) {
					int begin = url.indexOf("detail/");
					int end = url.indexOf(".html");
					Intent intent = new Intent(getActivity(),
							Goods_Online_Detail_View.class);
					intent.putExtra("shopid",
							url.substring(begin + 7, end));
					startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
				} else if (url.indexOf(".com/shops/")>0) {
					if (url.indexOf("?")>-1){
						url = url.substring(0, url.indexOf("?"));
					}
					Intent intent = new Intent(
							getActivity(),
							StoreDetailViewActivity.class);
					intent.putExtra("shopurl", "fchl");
					intent.putExtra("isAdvert", true);
					intent.putExtra("shopid",url.substring(url.lastIndexOf("/")+1));
					startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
				}else if (url.indexOf(".com/shop/")>0) {
					if (url.indexOf("?")>-1){
						url = url.substring(0, url.indexOf("?"));
					}
					Intent intent = new Intent(
							getActivity(),
							StoreDetailViewActivity.class);
					intent.putExtra("shopurl", "fchl");
					intent.putExtra("isAdvert", true);
					intent.putExtra("shopid",url.substring(url.lastIndexOf("/")+1));
					startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
				}  else if (url.indexOf(".com/hu/")>0) {
					if (url.indexOf("?")>-1){
						url = url.substring(0, url.indexOf("?"));
					}
					Intent intent = new Intent(
							getActivity(),
							StoreDetailViewActivity.class);
					intent.putExtra("shopurl", url);
					intent.putExtra("isAdvert", true);
					startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
				}  else {
					return false;
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Both scripts hide the first element with class topbar and push the first
				// container element down 50px. On KitKat and earlier, the getElementsByClassName
				// form is used instead of querySelector.
				if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.KITKAT){ //4.4以下
					advert_web_view.loadUrl("javascript:var divs=document.getElementsByClassName(\"topbar\");var div=divs[0];div.style.display=\"none\";var divsc=document.getElementsByClassName(\"container\");var divc=divsc[0];divc.style.marginTop='50px'");
				}else{//4.4以上
					advert_web_view.loadUrl("JavaScript:function setTop(){document.querySelector('.topbar').style.display=\"none\";document.querySelector('.container').style.marginTop='50px';}setTop();");
				}
				// Also calls a page-side function named hideTopBar after the injected scripts.
				advert_web_view.loadUrl("javascript:hideTopBar()");
				Logger.getLogger(getClass()).d("webview onPageFinished =  %s", url);
				super.onPageFinished(view,url);
			}

		});

		exposure_edit_search = (EditText) view
				.findViewById(R.id.exposure_edit_search);
		exposure_to_search = (ImageButton) view
				.findViewById(R.id.exposure_to_search);
		exposure_edit_search_btn = (Button) view
				.findViewById(R.id.exposure_edit_search_btn);

		exposure_edit_search_btn
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Reloads this fragment's WebView with the select page, using the same
						// user JSON and timestamp scheme as the start address.
						url = "https://wap.yiwugo.com/complain/select?userData="+Uri.encode(toUserJsonString())+"&t=" + new Date().getTime();
						advert_web_view.loadUrl(url);
					}
				});
		exposure_edit_search
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
												  KeyEvent event) {
						// Handles the keyboard's search action or any Enter key event. Returning
						// true consumes the event, including the empty-input case, which only
						// shows a toast.
						if (actionId == EditorInfo.IME_ACTION_SEARCH
								|| (event != null
								&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) { // 修改回车键功能
							if (exposure_edit_search.getText().toString()
									.length() == 0) {
								DefaultToast.shortToast(getContext(), "输入内容不可为空");
								return true;
							}
							// The typed text is URL-encoded into searchStr and passed under
							// "targetid" to TousuViewActivity, the same extra name initView reads
							// from the hosting activity's intent.
							Intent intent = new Intent(x.app(),
									TousuViewActivity.class);
							intent.putExtra(
									"targetid",
									" http://wap.yiwugo.com/complain/postSelectData?searchStr="
											+ Uri.encode(exposure_edit_search.getText()
											.toString()));
							startActivity(intent);
							getActivity().overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
							return true;
						}
						return false;
					}

				});

		exposure_to_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Runs the same empty-input check and launch as the keyboard search action above.
				if (exposure_edit_search.getText().toString().length() == 0) {
					DefaultToast.shortToast(getContext(), "输入内容不可为空");
					return;
				}
				Intent intent = new Intent(x.app(),
						TousuViewActivity.class);
				intent.putExtra(
						"targetid",
						" http://wap.yiwugo.com/complain/postSelectData?searchStr="
								+ Uri.encode(exposure_edit_search.getText()
								.toString()));
				startActivity(intent);
				getActivity().overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			}
		});

	}

	/**
	 * Not a framework override, so the hosting activity must call it on back presses. It steps
	 * back in web history when possible, otherwise finishes the activity with a right-slide
	 * animation. It always returns true, so the key counts as handled.
	 */
	public boolean onKeyDown() {
		if (advert_web_view.canGoBack())  //点击返回按钮，网页内容返回上一层
			advert_web_view.goBack();
		else {
			getActivity().finish();
			getActivity().overridePendingTransition(
					R.anim.push_right_in, R.anim.push_right_out);
		}
		return true;

	}

	@SuppressWarnings({ "unused", "rawtypes" })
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
	public void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed after the fragment is, to release its resources. It must not be
		// used after this call.
		advert_web_view.destroy();
	}
	/**
	 * 创建用户信息的json
	 */
	public String toUserJsonString() {
		// Only four fields are filled from User. Because the setters turn null into "", a
		// logged-out user with all four null still gets four empty-string fields. The unset fields
		// stay null, and fastjson leaves null fields out by default.
		UserInfo s = new UserInfo();
		s.setMobile(User.mobile);
		s.setNick(User.nick);
		s.setUserId(User.userId);
		s.setUuid(User.uuid);
		return JSON.toJSONString(s);
	}
	/**
	 * Serialized by fastjson through its getters. Each setter maps null to "", or userType to "0",
	 * so any field that has been set never serializes as null.
	 */
	private static class UserInfo {

		private String uuid;
		private String userId;
		private String loginId;
		private String nick;
		private String email;
		private String mobile;
		private String shopId;
		private String shopName;
		private String avatar;
		private String userType;
		public String getUuid() {
			return uuid;
		}
		public void setUuid(String uuid) {
			this.uuid = uuid == null ? "" : uuid;
		}
		public String getUserId() {
			return userId;
		}
		public void setUserId(String userId) {
			this.userId = userId == null ? "" : userId;
		}
		public String getLoginId() {
			return loginId;
		}
		public void setLoginId(String loginId) {
			this.loginId = loginId == null ? "" : loginId;
		}
		public String getNick() {
			return nick;
		}
		public void setNick(String nick) {
			this.nick = nick == null ? "" : nick;
		}
		public String getEmail() {
			return email;
		}
		public void setEmail(String email) {
			this.email = email == null ? "" : email;
		}
		public String getMobile() {
			return mobile;
		}
		public void setMobile(String mobile) {
			this.mobile = mobile == null ? "" : mobile;
		}
		public String getShopId() {
			return shopId;
		}
		public void setShopId(String shopId) {
			this.shopId = shopId == null ? "" : shopId;
		}
		public String getShopName() {
			return shopName;
		}
		public void setShopName(String shopName) {
			this.shopName = shopName == null ? "" : shopName;
		}
		public String getAvatar() {
			return avatar;
		}
		public void setAvatar(String avatar) {
			this.avatar = avatar == null ? "" : avatar;
		}

		public String getUserType() {
			return userType;
		}

		public void setUserType(String userType) {
			this.userType = userType == null ? "0" : userType;
		}
	}
	/**
	 *  js传值给android
	 */

	class JavaScriptInterface {
		Context mContext;

		/** Instantiate the interface and set the context */
		JavaScriptInterface(Context c) {
			mContext = c;
		}

		/** Open a chat with the user named by the web page */
		@JavascriptInterface
		public void getComplaitChat(final String json) {
			Logger.getLogger(getClass()).d("getComplaitChat =%s", json);
			advert_web_view.post(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject jsonObject = new JSONObject(json);
						// A userId is required; without it a toast is shown. The nickname falls
						// back to the id when usernick is absent, so the chat screen always gets a
						// non-empty related name.
						if (jsonObject.has("userId")) {
							String otherId = jsonObject.getString("userId");//对方id
							String others_name="";
							if (jsonObject.has("usernick")) {
								others_name = jsonObject.getString("usernick");//对方昵称
							}else{
								others_name=otherId;
							}

							String  sellerGoodsId="";//商品id
							String goods_pic="";//商品图片
							String goods_title="";//商品标题
							if (jsonObject.has("id")) {
								sellerGoodsId = jsonObject.getString("id");//商品id
							}
							if (jsonObject.has("pic")) {
								goods_pic = jsonObject.getString("pic");//商品图片
							}
							if (jsonObject.has("title")) {
								goods_title = jsonObject.getString("title");//商品标题
							}
							// Opening a chat with the signed-in user's own id is refused with a
							// toast instead of launching OtherChatListActivity.
							if (User.userId.equals(otherId)){
								DefaultToast.shortToast(x.app(),"自己不能跟自己发起通信");
							}else{
								Intent contact_intent = new Intent(x.app(), OtherChatListActivity.class);
								contact_intent.putExtra("otherId", otherId);
								contact_intent.putExtra("relatedName", others_name);
								startActivity(contact_intent);
								getActivity().overridePendingTransition(
										R.anim.push_left_in, R.anim.push_left_out);
							}

						} else {
							DefaultToast.shortToast(x.app(), "分享暂时不可用");
						}
					}catch (Exception e){
					}
				}
			});
		}

		@Override
		@JavascriptInterface
		public String toString() {
			return "injectedObject";
		}

	}

}
