/*
 * Shows an H5 map page in a WebView and drives it from native code. Intent extras decide whether
 * this is the general map (isMap true) or a single-shop map, and after the first page load the
 * shop marker is placed by calling page JavaScript functions. The page calls back through the
 * object registered as "AndroidFunction" to open shop details, report a distance, share, or list
 * nearby shops. A booth search box pages through a server search into a refreshable list, and
 * tapping a result moves the marker. Baidu location fixes and a compass azimuth from the
 * accelerometer and magnetic sensors are pushed to the page; sensors and location are registered
 * in onResume and released in onPause, and most user actions also send a tracking request with an
 * action code.
 */
package com.jallatix.yiwukan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.creditpayment.Utils.AppUtils;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.goodsstore.ShareBaseActivity;
import com.jallatix.goodsstore.StoreDetailViewActivity;
import com.jallatix.guoji.bean.ZhuanxianDetailMapBean;
import com.jallatix.index.model.MapNearShopBean;
import com.jallatix.newserach.model.ShopsBean;
import com.jallatix.services.LocationService;
import com.jallatix.shop.ShopDetailActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionFragment;
import com.jallatix.utils.PermissionUtils;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * Its fields are shared by UI listeners, WebView JavaScript-bridge calls, sensor and location
 * callbacks, and network callbacks; the bridge methods run off the UI thread, so each one that
 * touches views posts its work with runOnUiThread.
 */
public class WebMap extends ShareBaseActivity {

	private WebView mWebView;
	int screenWidth;
	int screenHeigh;
	/**
	 * The current target shop. These start from intent extras and are overwritten when a search
	 * result is tapped or the page calls goShopList or goShopList2; isMarker, getData and the
	 * share button all read whatever values they hold at that moment.
	 */
	String m_shopName;
	String m_shopboothId;
	String m_longitude;
	String m_latitude;
	String m_subfloor;
	String m_marketInfo;
	String m_contact = "";
	String m_mobile = "";
	String m_mainProduct = "";
	String m_shopID;
	/**
	 * Defaults to true when the extra is absent. False means a single-shop map: the shop marker is
	 * placed after the first page load and whenever the page calls setShopMarker.
	 */
	boolean isMap;
	LinearLayout showMT;
	boolean isEnglish = false;

	/**
	 * shichang and zom are only handed back to the page unchanged through getData.
	 */
	String shichang;
	String zom;
	RelativeLayout jallatix_prograss_bar_default;
	boolean isFirstCome = false;
	EditText shopboothno;
	LinearLayout map_search_add;
	Button bmapView_search;

	ImageView bmapView_floor;

	public LocationService locationService;
	public Vibrator mVibrator;
	/**
	 * The last fix from the location listener. Both stay 0 until a fix arrives, and updateLocation
	 * treats non-positive values as having no fix.
	 */
	double location_getLatitude;
	double location_getLongitude;

	private SensorManager manager;
	private float[] values;
	private float[] gravity;
	private float[] geomagnetic;
	/**
	 * r receives the 9-element rotation matrix, and values receives azimuth, pitch and roll in
	 * radians from getOrientation.
	 */
	private float[] r;					// 3d 旋转数组－getRotationMatrix（）获取到的
	private Sensor magneticSensor;
	private Sensor accelerometerSensor;
	private MySensorEventListener listener;

	/**
	 * Makes sure only the first onPageFinished places the shop marker, so later page-finished
	 * events don't place it again.
	 */
	private boolean initSuccess = false;


	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webviewmap);

		// -----------location config ------------
		locationService = new LocationService(getApplicationContext());
		mVibrator =(Vibrator)getApplicationContext().getSystemService(Service.VIBRATOR_SERVICE);

		// This has to run before onResume, which registers listener with manager; both fields are
		// assigned only here.
		initSensor();

		mWebView = findViewById(R.id.bmapWeb);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps every navigation out of the default handling. Phone links open
				// the dialer; other URLs containing "tel" anywhere in them load in this same view.
				if (url.startsWith("tel:")) {
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
				} else if (url.indexOf("tel") > -1) {
					view.loadUrl(url);
				}

				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {

				// Runs on every page finish, so the spinner shown for a later load is hidden here
				// too.
				jallatix_prograss_bar_default.setVisibility(View.GONE);

				// The first finished load places the marker for a single-shop map; the general map
				// leaves centring to the page.
				if (!initSuccess) {
					initSuccess = true;
					if (!isMap) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								isMarker();
							}
						});
					}
				}

				addMapHot();
			}
		});

		Intent intent = getIntent();

		shichang = intent.getStringExtra("shichang");
		if (getIntent() != null) {
			isFirstCome = getIntent().getBooleanExtra("isFirstCome", false);
		}
		zom = intent.getStringExtra("zom");
		// A missing extra counts as the general map.
		isMap = intent.getBooleanExtra("isMap", true);
		isEnglish = intent.getBooleanExtra("isEnglish", false);
		if (!isMap) {
			// 获取店铺department相关信息
			m_shopName = intent.getStringExtra("shopName");
			m_shopboothId = intent.getStringExtra("shopboothId");
			m_marketInfo = intent.getStringExtra("marketInfo");
			m_shopID = intent.getStringExtra("shopID");
		}
		m_longitude = intent.getStringExtra("longitude");
		m_latitude = intent.getStringExtra("latitude");
		m_subfloor = intent.getStringExtra("subfloor");
		// A floor of "-1" is passed on as "0", so setTile receives 0 for that floor.
		if ("-1".equals(m_subfloor))
			m_subfloor = "0";

		showMT = findViewById(R.id.showMT);
		jallatix_prograss_bar_default = findViewById(R.id.jallatix_prograss_bar_default);
		// Stays visible until onPageFinished or the first location callback hides it.
		jallatix_prograss_bar_default.setVisibility(View.VISIBLE);

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
        // Web缓存模式   2:不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Java与Js交互
		JavaScriptInterface jsi = new JavaScriptInterface(this);
		// The page sees this object as window.AndroidFunction, and only the methods marked
		// @JavascriptInterface can be called from script.
		mWebView.addJavascriptInterface(jsi, "AndroidFunction");

		// The current time in the query gives every load a different URL, and LOAD_NO_CACHE above
		// means the page is always fetched again.
		String t = String.valueOf(System.currentTimeMillis());
		String from = "shop";
		if (isMap) {
			from = "index";
		}
		// For a single-shop map this builds a query like
		// "gaode.html?t=<millis>&from=shop&appver=<code>&isDebug=0"; the general map sends
		// from=index.
		String url = MyString.APP_H5_PATH+"ditu/gaode.html?t=" + t + "&from=" + from + "&appver=" + AppUtils.getVersionCode(x.app()) + "&isDebug=0";

		// Only when gjzxId is present is it appended together with type; if type is missing,
		// string concatenation writes the text "null".
		if (!TextUtils.isEmpty(getIntent().getStringExtra("gjzxId"))) {
			url += "&gjzxId=" + getIntent().getStringExtra("gjzxId") + "&type=" + getIntent().getStringExtra("type");
		}

		mWebView.loadUrl(url);// 加载url

		showMT.setVisibility(View.GONE);

		shopboothno = findViewById(R.id.bmapView_shop);

		shopboothno.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME search actions arrive with a null event, and a hardware Enter key arrives
				// with an event. Both are routed through the search button so its empty check and
				// paging reset apply.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
					bmapView_search.performClick();
					return true;
				}
				return false;
			}
		});

		map_search_add = findViewById(R.id.map_search_add);

		bmapView_floor = findViewById(R.id.bmapView_floor);

		bmapView_search = findViewById(R.id.bmapView_search);
		bmapView_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// searchKey is a field because later pages requested by onLoadMore must repeat the
				// same term.
				searchKey = shopboothno.getText().toString().trim();

				if (TextUtils.isEmpty(searchKey)) {
					DefaultToast.shortToast(WebMap.this, "请填写内容");
					return;
				}
				// A new search starts again at page 1 and clears the list's no-more-data state,
				// which the last search may have set.
				cpage = 1;
				refreshLayout.resetNoMoreData();// 重置没有更多数据状态
				closeInput();// 关闭键盘
				searchShop();// 搜索了

				// The box is cleared only after searchShop has read searchKey, so load-more still
				// uses the submitted term.
				shopboothno.setText("");
			}
		});

		// 楼层按钮
		bmapView_floor.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clickMapListener("2");
				mWebView.loadUrl("javascript:showMenu()");
			}
		});

		ImageView iv_share = findViewById(R.id.iv_share);
		// Sharing needs both a shop name and a shop id, so the button is hidden when either one is
		// missing.
		if (TextUtils.isEmpty(m_shopName) || TextUtils.isEmpty(m_shopID)) {
			iv_share.setVisibility(View.GONE);
		}
		iv_share.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View view) {
				String shareUrl = "https://map.share.example/?shopID=" + m_shopID + "&isApp=1";
				Bitmap shareImg = BitmapFactory.decodeResource(WebMap.this.getResources(), R.drawable.share_map);

				OpenSharePopWindow(view, shareUrl, "map", m_shopName,
						m_marketInfo, "", shareImg, false);
			}
		});

		// Stores the display's pixel width and height in screenWidth and screenHeigh.
		initButton();
		// ------------ 初始化定位卡片 ------------
		initLocation();


		// ----------- 初始化商品列表 --------------
		refreshLayout = findViewById(R.id.map_shop_refresh);
		mapShopSearchCountTv = findViewById(R.id.map_shop_search_count);
		mapShopSearchCloseImg = findViewById(R.id.map_shop_search_close);
		// Clears the box and hides the results panel; the last results stay in the adapter.
		mapShopSearchCloseImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				shopboothno.setText("");
				map_search_add.setVisibility(View.GONE);
			}
		});
		refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				refreshLayout.resetNoMoreData();// 重置没有更多数据状态
				cpage = 1;// 重置页码
				searchShop();
			}

			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				if (shopsBean != null) {
					// 获取是否还有更多数据
					if(shopResultAdapter.getData().size() >= shopsBean.getNumfound()){
						refreshLayout.finishLoadMoreWithNoMoreData();// 完成加载并标记没有更多数据
					}else{
						cpage++;
						searchShop();
					}
				}else{
					refreshLayout.finishLoadMore();
				}
			}
		});
		shopResultRey = findViewById(R.id.map_shop_recycle);
		shopResultRey.setNestedScrollingEnabled(false);
		shopResultRey.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
		shopResultAdapter = new ShopResultAdapter(R.layout.adapter_map_search_shop_item);
		shopResultRey.setAdapter(shopResultAdapter);

		shopResultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// Only results that have both coordinates move the map; the others show a toast
				// and leave the current shop unchanged.
				ShopsBean.ResultlistBean bean = shopResultAdapter.getData().get(position);

				if (!TextUtils.isEmpty(bean.getLatitude()) && !TextUtils.isEmpty(bean.getLongitude())) {
					// 刷新地图想要用到的值
					clickMapListener("7");

					m_latitude = bean.getLatitude();
					m_longitude = bean.getLongitude();
					m_subfloor = bean.getSubfloor();
					m_shopName = bean.getShopName();
					m_shopboothId = bean.getBoothNo();
					m_marketInfo = bean.getMarketinfo();
					m_shopID = bean.getShopId();

					// Switches location off and resets the location toggle to its "show" state,
					// the same steps as the hide branch in initLocation.
					mapShowLocationTv.setText("显示我的位置");
					mapShowLocationImg.setVisibility(View.VISIBLE);
					mapDistanceLayout.setVisibility(View.GONE);
					locationService.stop();// 关闭定位
					mWebView.loadUrl("javascript:removeLocationMarker()");

					map_search_add.setVisibility(View.GONE);

					isMarker();
				} else {
					DefaultToast.shortToastImage(x.app(), "该商铺暂时没有位置信息", 0);
				}
			}
		});

		tipImage = findViewById(R.id.map_tips_image);
		// The tip appears only on the first general-map open. The preference is set to false at
		// once, and the image hides itself after 3000 ms.
		boolean tipShow = (boolean) SPUtils.get(x.app(), "map_select_sort_tips_show", true);
		if (tipShow) {
			if (isMap) {
				tipImage.setVisibility(View.VISIBLE);
				SPUtils.put(x.app(), "map_select_sort_tips_show", false);
				tipImage.postDelayed(new Runnable() {
					@Override
					public void run() {
						tipImage.setVisibility(View.GONE);
					}
				}, 3000);
			}
		}

		maplabelinglist(false);
	}

	// 转义反斜杠和单引号，避免拼进js字符串时被截断
	private static String escapeJs(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
	}

	// 作为js数字参数拼接时，只保留合法的数字，否则按null处理
	private static String jsNumber(String value) {
		if (value == null) {
			return "null";
		}
		try {
			Double.parseDouble(value);
			return value;
		} catch (NumberFormatException e) {
			return "null";
		}
	}

	/**
	 * Always sets the tile at zoom 18 first. With no coordinates it centres on the default view;
	 * with coordinates and a shop id it places a marker; with coordinates but no shop id it also
	 * uses the default centre.
	 */
	private void isMarker() {
		mWebView.loadUrl("javascript:setTile(" + jsNumber(m_longitude) + "," + jsNumber(m_latitude) + "," + jsNumber(m_subfloor) + ",18)");

		if (m_latitude == null || m_longitude == null) {
			mWebView.loadUrl("javascript:defCenterZoom()");
		} else {
			if (!TextUtils.isEmpty(m_shopID)) {

				String from = getIntent().getStringExtra("from");

				// The English shop-detail entry passes the address_en extra in place of marketInfo
				// as the third string argument of setMarker.
				if (isEnglish && TextUtils.equals("en_shop_detail", from)) {
					// 如果是英文版打开地图 特殊处理
					String mAddressEn = getIntent().getStringExtra("address_en");
					mWebView.loadUrl("javascript:setMarker(" + jsNumber(m_longitude) + "," + jsNumber(m_latitude) + ",'" + escapeJs(m_shopName) + "','" + escapeJs(m_shopboothId) + "','" + escapeJs(mAddressEn) + "'," + jsNumber(m_shopID) + ")");
				} else {
					mWebView.loadUrl("javascript:setMarker(" + jsNumber(m_longitude) + "," + jsNumber(m_latitude) + ",'" + escapeJs(m_shopName) + "','" + escapeJs(m_shopboothId) + "','" + escapeJs(m_marketInfo) + "'," + jsNumber(m_shopID) + ")");
				}

			} else {
				// 有地理位置没有商铺
				mWebView.loadUrl("javascript:defCenterZoom()");
			}
		}
	}

	/**
	 * Closes the map with the same right-slide transition as onBackPressed.
	 */
	public void goBack(View w) {
		finish();
		this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	void initButton() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeigh = dm.heightPixels;
	}

	/**
	 * Hides the keyboard only when some view has focus, because its window token is needed to do
	 * so.
	 */
	public void closeInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			View v = getCurrentFocus();
			if (null != v) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * 初始化定位卡片
	 */
	private void initLocation() {
		// The location toggle uses its own label text as its on/off state, so the label,
		// isKeepingLocation and the location service have to be changed together.
		mapDistanceLayout = findViewById(R.id.distance_group);
		mapmoreShopTv = findViewById(R.id.textView281);
		mapmoreShopTv.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				searchNearShop();
			}
		});
		mapDistanceLocationTv = findViewById(R.id.textView284);
		mapShowLocationImg = findViewById(R.id.map_show_location_img);
		mapShowLocationTv = findViewById(R.id.map_show_location_tv);
		mapShowLocationLayout = findViewById(R.id.map_show_location_layout);
		mapShowLocationLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("不显示我的位置".equals(mapShowLocationTv.getText().toString())) {
					mapShowLocationTv.setText("显示我的位置");
					mapShowLocationImg.setVisibility(View.VISIBLE);
					mapDistanceLayout.setVisibility(View.GONE);
					locationService.stop();// 关闭定位
					mWebView.loadUrl("javascript:removeLocationMarker()");
					// After hiding the user's location, the general map with no shop goes back to
					// the default centre; any other case redraws the shop marker.
					if (isMap && TextUtils.isEmpty(m_shopID)) {
						mWebView.loadUrl("javascript:defCenterZoom()");
					} else {
						isMarker();
					}
					isKeepingLocation = false;
				} else {
					// Turning location on always goes through the permission check, which ends in
					// hasPermission once access is granted.
					getPermissions();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mWebView != null) {
			mWebView.destroy();
		}
	}

	/**
	 * 覆写返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.getRepeatCount();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		finish();
		this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}


	class JavaScriptInterface {

		Context mContext;

		/** Instantiate the interface and set the context */
		JavaScriptInterface(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void doWork(final String webMessage) {
			// 点击商铺
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// 传到详情
					if (isEnglish) {
						Intent intent = new Intent(WebMap.this, com.jallatix.enyiwugou.Activity.ShopDetailActivity.class);
						intent.putExtra("shopId", webMessage);
						startActivity(intent);
					} else {
						Intent i = new Intent(WebMap.this, StoreDetailViewActivity.class);
						i.putExtra("shopid", webMessage);
						startActivity(i);
					}

				}
			});
		}

		/**
		 * 获取webview上展示的距离(定位地点到商铺marker的距离)
		 * @param distance
		 */
		@JavascriptInterface
		public void getDistance(final String distance) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mapDistanceLocationTv != null) {
						mapDistanceLocationTv.setText(String.format("商铺距您%s", distance));
					}
				}
			});
		}

		@JavascriptInterface
		public String getData() {
			// Returns the five values joined by commas, such as
			// "<shichang>,120.1,29.3,<zom>,false"; any null field appears as the text "null".
			return shichang + "," + m_longitude + "," + m_latitude + "," + zom + "," + isMap;
		}

		@JavascriptInterface
		public void mapClick(String where) {
			clickMapListener(where);
		}

		@JavascriptInterface
		public void setCurrentLocation(String longitude, String latitude, String subfloor) {
		}

		@JavascriptInterface
		public void setShopMarker() {
			Logger.getLogger(getClass()).d("setShopMarker == %s", isMap);
			if (!isMap) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						isMarker();
					}
				});
			}
		}

		@JavascriptInterface
		public void goShare(String shopName, String marketInfo, String shopId) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					clickMapListener("10");

					String shareUrl = "https://map.share.example/?shopID=" + shopId + "&isApp=1";
					Bitmap shareImg = BitmapFactory.decodeResource(WebMap.this.getResources(), R.drawable.share_map);

					OpenSharePopWindow(findViewById(R.id.map_bottom_layout), shareUrl, "map", shopName,
							marketInfo, "", shareImg, false);
				}
			});
		}

		@JavascriptInterface
		public void goShareGjzx(String jsonStr) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						ZhuanxianDetailMapBean dataBean = JSON.parseObject(jsonStr, ZhuanxianDetailMapBean.class);

						clickMapListener("10");

						Bitmap shareImg = BitmapFactory.decodeResource(WebMap.this.getResources(), R.drawable.share_map);

						OpenSharePopWindow(findViewById(R.id.map_bottom_layout), dataBean.getUrl(), "map", dataBean.getName(),
								dataBean.getAddress(), "", shareImg, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		@JavascriptInterface
		public void goShopList(String shopID) {
			// 展示附近的商家
			m_shopID = shopID;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					searchNearShop();
				}
			});
		}

		@JavascriptInterface
		public void goShopList2(String shopID, String shopName) {
			m_shopID = shopID;
			m_shopName = shopName;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					searchNearShop();
				}
			});
		}


		@SuppressWarnings("UnusedDeclaration")
		@Override
		@JavascriptInterface
		public String toString() {
			return "injectedObject";
		}
	}

	/**
	 * 定位相关
	 */
	// 是否是首次定位
	boolean isFirstLocation = true;

	/**
	 * Registered in onResume and unregistered in onPause. sb is built only for the debug log.
	 */
	private BDAbstractLocationListener mListener = new BDAbstractLocationListener(){
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (jallatix_prograss_bar_default.getVisibility()==View.VISIBLE) {
				jallatix_prograss_bar_default.setVisibility(View.GONE);
			}
			// Server-error fixes are dropped completely: no toast, no stored coordinates and no
			// map update.
			if (location != null && location.getLocType() != BDLocation.TypeServerError) {
				StringBuffer sb = new StringBuffer(256);
				sb.append("time : ");
				sb.append(location.getTime());
				sb.append("\nlocType : ");// 定位类型
				sb.append(location.getLocType());
				sb.append("\nlocType description : ");// *****对应的定位类型说明*****
				sb.append(location.getLocTypeDescription());
				sb.append("\nlatitude : ");// 纬度
				sb.append(location.getLatitude());
				sb.append("\nlontitude : ");// 经度
				sb.append(location.getLongitude());
				sb.append("\nradius : ");// 半径
				sb.append(location.getRadius());
				sb.append("\nCountryCode : ");// 国家码
				sb.append(location.getCountryCode());
				sb.append("\nCountry : ");// 国家名称
				sb.append(location.getCountry());
				sb.append("\ncitycode : ");// 城市编码
				sb.append(location.getCityCode());
				sb.append("\ncity : ");// 城市
				sb.append(location.getCity());
				sb.append("\nDistrict : ");// 区
				sb.append(location.getDistrict());
				sb.append("\nStreet : ");// 街道
				sb.append(location.getStreet());
				sb.append("\naddr : ");// 地址信息
				sb.append(location.getAddrStr());
				sb.append("\nUserIndoorState: ");// *****返回用户室内外判断结果*****
				sb.append(location.getUserIndoorState());
				sb.append("\nDirection(not all devices have value): ");
				sb.append(location.getDirection());// 方向
				sb.append("\nlocationdescribe: ");// 位置语义化信息
				sb.append(location.getLocationDescribe());
				sb.append("\nPoi: ");// POI信息
				if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
					for (int i = 0; i < location.getPoiList().size(); i++) {
						Poi poi = location.getPoiList().get(i);
						sb.append(poi.getName() + ";");
					}
				}
				// toastString is set only for the failure types, so a successful GPS, network or
				// offline fix shows no toast.
				int locType = location.getLocType();
				String toastString = "";
				if (locType == BDLocation.TypeGpsLocation) {// GPS定位结果
					sb.append("\nspeed : ");
					sb.append(location.getSpeed());// 速度
					sb.append("\nsatellite : ");
					sb.append(location.getSatelliteNumber());// 卫星数目
					sb.append("\nheight : ");
					sb.append(location.getAltitude());// 海拔高度
					sb.append("\ngps status : ");
					sb.append(location.getGpsAccuracyStatus());// *****gps质量判断*****
					sb.append("\ndescribe : ");
					sb.append("gps定位成功");
					toastString = "";
				} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
					if (location.hasAltitude()) {// *****如果有海拔高度*****
						sb.append("\nheight : ");
						sb.append(location.getAltitude());
					}
					sb.append("\noperationers : ");// 运营商信息
					sb.append(location.getOperators());
					sb.append("\ndescribe : ");
					sb.append("网络定位成功");
					toastString = "";
				} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
					sb.append("\ndescribe : ");
					sb.append("离线定位成功，离线定位结果也是有效的");
					toastString = "";
				} else if (location.getLocType() == BDLocation.TypeServerError) {
					sb.append("\ndescribe : ");
					sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
					toastString = "服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因";
				} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
					sb.append("\ndescribe : ");
					sb.append("网络不同导致定位失败，请检查网络是否通畅");
					toastString = "网络不同导致定位失败，请检查网络是否通畅";
				} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
					sb.append("\ndescribe : ");
					sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
					toastString = "无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机";
				}
				Logger.getLogger(getClass()).d("定位结果：%s", sb.toString());
				if (toastString.length() > 0) {
					DefaultToast.shortToast(x.app(), toastString);
				}

				// Failure types other than server error still reach this point, so their
				// coordinates are stored and sent to the page.
				location_getLongitude = location.getLongitude();
				location_getLatitude = location.getLatitude();// 同纬度

				if (isFirstLocation) {
					// A fixed longitude/latitude box is checked on the first fix only; when the
					// fix falls outside it, a toast says the user is not in 义乌市.
					if (location_getLongitude >= 119.821469 && location_getLongitude <= 120.298720 && location_getLatitude <= 29.733129 && location_getLatitude >= 28.956332) {
						// "位置在义乌市";
					} else {
						// "您在的位置不在义乌市";
						DefaultToast.shortToast(x.app(), "您的位置不在义乌市");
					}

					isFirstLocation = false;
					// toLocation must run before setZoom. setZoom receives both the shop point and
					// the user point, and the shop point becomes null when the shop coordinates
					// are missing or not numeric.
					mWebView.loadUrl("javascript:toLocation(" + location_getLongitude + "," + location_getLatitude + "," + azimuth + ")");
					// 同时显示店铺和定位信息
					mWebView.loadUrl("javascript:setZoom(" + jsNumber(m_longitude) + "," + jsNumber(m_latitude) + "," + location_getLongitude + "," + location_getLatitude + ")");

				} else updateLocation();// 刷新数据
			}

		}
	};

	/**
	 * Must match the check in onRequestPermissionsResult.
	 */
	private final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码
	/**
	 * Compass heading in whole degrees from 0 to 359, set by getValue and sent with every location
	 * update.
	 */
	int azimuth;
	TextView mapmoreShopTv;
	TextView mapDistanceLocationTv;
	ImageView mapShowLocationImg;
	TextView mapShowLocationTv;
	LinearLayout mapShowLocationLayout;
	Group mapDistanceLayout;

	/**
	 * True after location is turned on and false after it is turned off. onPause always stops the
	 * service, so onResume uses this flag to start it again.
	 */
	boolean isKeepingLocation = false;

	private class MySensorEventListener implements SensorEventListener {
		@Override
		public void onSensorChanged(SensorEvent event) {
			//判断当前是加速度传感器还是地磁场传感器
			if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
				//赋值
				geomagnetic = event.values;
			}
			// Only accelerometer events trigger a recompute; magnetic events just store the newest
			// reading, so the accelerometer sets how often getValue is called.
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				//赋值
				gravity = event.values;
				getValue();
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}
	}

	/**
	 * Because this starts at construction time, the first heading is pushed at least postDalayTime
	 * ms after the activity is created.
	 */
	private long lastTime = System.currentTimeMillis();
	private long postDalayTime = 1000;

	/**
	 * Throttles heading updates to one per postDalayTime. With lastTime 10000 and the current time
	 * 10600, 10000 > 9600 and the call returns; at 11000 it goes ahead.
	 */
	public void getValue() {
		//为了方向箭头移动的平缓
		if (lastTime > System.currentTimeMillis() - postDalayTime) {
			return;
		}
		SensorManager.getRotationMatrix(r, null, gravity, geomagnetic);
		SensorManager.getOrientation(r, values);

		//为了方便计算，把弧度转化为角度
		azimuth = (int) Math.toDegrees(values[0]);

		// 修改方向为负数时可以
		if (azimuth < 0) {
			// For example, -90 becomes 270, so the heading stays within 0 to 359.
			azimuth = 360 + azimuth;
		}
		lastTime = System.currentTimeMillis();
		updateLocation();
	}



	private SmartRefreshLayout refreshLayout;
	RecyclerView shopResultRey;
	private ShopResultAdapter shopResultAdapter;
	private TextView mapShopSearchCountTv;
	private ImageView mapShopSearchCloseImg;
	/**
	 * 1-based page number. It is reset by a refresh or a new search, raised by load-more, and
	 * lowered again when a request fails.
	 */
	private int cpage = 1;
	private String searchKey = "";
	private ImageView tipImage;
	/**
	 * The last page's response. Its numfound is the total result count, which the load-more checks
	 * compare against the adapter size.
	 */
	private ShopsBean shopsBean;// 存储查询的地图标记数据



	private void openGPSSettings() {
		// 开启定位
		locationService.start();
	}


	/**
	 * 查询商铺地图标记数据
	 */
	private void searchShop() {
		jallatix_prograss_bar_default.setVisibility(View.VISIBLE);
		String url = MyString.APP_SERVER_PATH + "search/sshop.htm";
		Map<String, Object> params = new HashMap<>();
		params.put("q", searchKey);
		params.put("areacode", "10");
		params.put("from", "map");
		params.put("cpage", cpage);
		params.put("pageSize", "10");

		if (cpage == 1) {
			clickMapListener("6");
		}

		initXutils.Get(url, params, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);

				// Each successful page shows the results panel and removes the page's markers.
				map_search_add.setVisibility(View.VISIBLE);
				mWebView.loadUrl("javascript:toremovemarker()");

				jallatix_prograss_bar_default.setVisibility(View.GONE);
				shopsBean = JSON.parseObject(result, ShopsBean.class);

				// Page 1 replaces the list and ends the refresh; later pages are appended and end
				// the load-more.
				if (shopsBean.getNumfound() > 0) {
					mapShopSearchCountTv.setText("(共找到：" + shopsBean.getNumfound() + "家商铺)");
					if (cpage == 1) {
						shopResultAdapter.setNewData(shopsBean.getResultlist());
						refreshLayout.finishRefresh();
					} else {
						shopResultAdapter.addData(shopsBean.getResultlist());
						// 数据全部加载完毕
						if(shopResultAdapter.getData().size() >= shopsBean.getNumfound()){
							//完成刷新并标记无数据
							refreshLayout.finishLoadMore();
							refreshLayout.finishRefreshWithNoMoreData();
						}else{
							refreshLayout.finishLoadMore();
						}
					}
				} else {
					// A zero count clears the list and shows a hint to try another word.
					mapShopSearchCountTv.setText("未查询到结果，换个词试试");
					shopResultAdapter.setNewData(new ArrayList<>());
					refreshLayout.finishRefresh();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Rolling back the page number means a retry requests the same page again; the
				// view calls are skipped once the activity is finishing or destroyed.
				if (cpage > 1) {
					cpage--;
				}
				if (!isFinishing() && !isDestroyed()) {
					jallatix_prograss_bar_default
							.setVisibility(View.GONE);
					refreshLayout.finishRefresh(false);
					refreshLayout.finishLoadMore(false);
					DefaultToast.shortToast(WebMap.this, "查询失败");
				}
			}

		});

	}

	/**
	 * 更新地图上定位的位置
	 */
	private void updateLocation() {
		// Positive longitude and latitude count as a valid fix. The first fix is excluded because
		// the listener draws it with toLocation.
		if (location_getLongitude > 0 && location_getLatitude > 0) {
			if (!isFirstLocation) {
				mWebView.loadUrl("javascript:toLocationOri(" + location_getLongitude + "," + location_getLatitude + "," + azimuth + ")");
			}
		}

	}


	/**
	 * Only fills in fields; nothing is registered until onResume.
	 */
	private void initSensor() {
		//获得传感器控制器
		manager = (SensorManager) getSystemService(SENSOR_SERVICE);
		//创建监听对象
		listener = new MySensorEventListener();
		//初始化地磁场和加速度传感器
		magneticSensor = manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		accelerometerSensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		//初始化旋转角度矩阵等
		values = new float[3];
		gravity = new float[3];
		r = new float[9];
		geomagnetic = new float[3];
	}

	@Override
	protected void onResume() {
		super.onResume();
		//注册方向传感器
		manager.registerListener(listener, magneticSensor, SensorManager.SENSOR_DELAY_NORMAL);
		manager.registerListener(listener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);

		locationService.registerListener(mListener);
		// The location option is chosen by an int "from" extra: 0 or absent uses the default
		// option, 1 uses getOption, and any other value keeps the current option. Bundle returns
		// the default 0 when "from" holds a String, as isMarker reads it.
		int type = getIntent().getIntExtra("from", 0);
		if (type == 0) {
			// 设置定位模式
			locationService.setLocationOption(locationService.getDefaultLocationClientOption());
		} else if (type == 1) {
			// 设置定位参数
			locationService.setLocationOption(locationService.getOption());
		}
		// 在已经请求定位的情况下 光标定位停止了 再次从后台切会地图的时候 可让光标继续定位
		if (isKeepingLocation && !locationService.isStart()) {
			locationService.start();
		}

	}

	@Override
	protected void onPause() {
		// Releases the sensors and always stops location; isKeepingLocation keeps track of whether
		// onResume should restart it.
		manager.unregisterListener(listener);
		locationService.unregisterListener(mListener); //注销掉监听
		locationService.stop(); //停止定位服务
		super.onPause();
	}

	/**
	 * 申请应用所需权限
	 */
	private void getPermissions() {
		String[] permission = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
		// Without the permissions, the explanation dialog is shown and the system request is made
		// at the same time. The request result comes back through onRequestPermissionsResult, and
		// the dialog's onAccess also leads to hasPermission.
		if (!PermissionUtils.checkPermissionsGroup(this, permission)) {
			// 弹出对话框提示用户是否请求权限
			PermissionFragment permissionFragment = new PermissionFragment("集市通需要申请录音权限", "集市通需要申请位置权限以便精确的获取您的位置信息。拒绝或取消授权不影响使用其他服务", "您拒绝了授权定位权限，将不能使用定位功能", permission, new PermissionFragment.OnDialogListener() {
				@Override
				public void onAccess() {
					hasPermission();
				}

				@Override
				public void onClose() {

				}
			});
			PermissionUtils.requestPermissions(this, permission, GET_PERMISSION_REQUEST);
			permissionFragment.show(getSupportFragmentManager(), "permissionFragment");
		} else {
			hasPermission();
		}
	}

	/**
	 * 有权限后续操作
	 */
	private void hasPermission() {

		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is checked, so location stays off while GPS is disabled even if
		// other providers are available.
		boolean enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (enabled) {

			openGPSSettings();
			isKeepingLocation = true;
			mapShowLocationTv.setText("不显示我的位置");
			mapShowLocationImg.setVisibility(View.GONE);

			// The distance card is shown only when a shop is being shown.
			if (!isMap || !TextUtils.isEmpty(m_shopID)) {
				mapDistanceLayout.setVisibility(View.VISIBLE);
			}

			clickMapListener("1");
			// Reset so that the next fix goes through the first-fix path again.
			isFirstLocation = true;
		} else {
			DefaultToast.shortToast(this, "请打开您的GPS,以获得精准定位");
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Any denied entry makes the result false; an empty grantResults array leaves it true.
		if (requestCode == GET_PERMISSION_REQUEST) {
			boolean isAllGranted = true;
			for (int grantResult : grantResults) {
				if (grantResult != PackageManager.PERMISSION_GRANTED) {
					isAllGranted = false;
					break;
				}
			}
			if (isAllGranted) {
				hasPermission();
			} else {
				DefaultToast.shortToast(x.app(), "请先开启定位权限！");
			}
			// The outcome is broadcast locally as "permission_change" whether or not access was
			// granted.
			Intent resultIntent = new Intent();
			resultIntent.setAction("permission_change");
			resultIntent.putExtra("isAllGranted", isAllGranted);
			LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);
		}
	}


	/**
	 * Cleared at the start of each searchNearShop, filled on success, and passed to the dialog's
	 * adapter.
	 */
	List<MapNearShopBean.DataBean.NearshopBean> nearshopBeanList = new ArrayList<>();
	/**
	 * 展示附近商铺弹窗
	 *
	 */
	private void createNearShop() {

		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupWindowView = layoutInflater.inflate(R.layout.popo_select_webmap_shop, null);

		Dialog SelectShowDialog = new Dialog(this, R.style.Dialog_switch1);
		// The content is screen-wide and two-thirds of the screen high, anchored to the bottom; a
		// 1920-pixel-high screen gives 1280.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()), ScreenUtils.getScreenHeight(x.app()) * 2 / 3 );
		WindowManager.LayoutParams lp = SelectShowDialog.getWindow().getAttributes();
		SelectShowDialog.getWindow().setAttributes(lp);
		SelectShowDialog.setContentView(popupWindowView,params);
		SelectShowDialog.getWindow().setGravity(Gravity.BOTTOM);

		// 关闭按钮
		popupWindowView.findViewById(R.id.imageView56).setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				SelectShowDialog.dismiss();
			}
		});

		TextView title = popupWindowView.findViewById(R.id.textView285);
		// The title uses the current m_shopName, which goShopList2 may have just set.
		if (TextUtils.isEmpty(m_shopName)) {
			title.setText("附近的商铺");
		} else {
			title.setText(String.format("\"%s\"附近的商铺", m_shopName));
		}

		RecyclerView shopRv = popupWindowView.findViewById(R.id.map_shop_rv);
		shopRv.setLayoutManager(new LinearLayoutManager(this));
		ShopListAdapter shopListAdapter = new ShopListAdapter();
		shopRv.setAdapter(shopListAdapter);
		shopListAdapter.setNewData(nearshopBeanList);

		shopListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int postion) {
				// Opening a shop sends tracking code "9", starts the detail screen with a
				// left-slide transition, and closes the dialog.
				clickMapListener("9");

				Intent intent = new Intent(x.app(), ShopDetailActivity.class);
				intent.putExtra("shopid", shopListAdapter.getData().get(postion).getShopId());
				startActivity(intent);
				WebMap.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				SelectShowDialog.dismiss();
			}
		});
		SelectShowDialog.show();
	}
	/**
	 * 查找附近商铺
	 *
	 */
	private void searchNearShop() {
		// Needs a shop id; the request looks up shops near that shop, not near the user's
		// location.
		if (TextUtils.isEmpty(m_shopID)) {
			return;
		}

		clickMapListener("8");

		jallatix_prograss_bar_default.setVisibility(View.VISIBLE);

		nearshopBeanList.clear();

		String url = MyString.APP_SERVER_PATH + "shopmap/nearshop.htm";
		Map<String, Object> params = new HashMap<>();
		params.put("shopId", m_shopID);

		initXutils.Get(url, params, new XutilsCallBack<String>() {

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (mapmoreShopTv != null) {
					mapmoreShopTv.setVisibility(View.INVISIBLE);
				}
				if (jallatix_prograss_bar_default != null) {
					jallatix_prograss_bar_default.setVisibility(View.GONE);
				}
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (jallatix_prograss_bar_default != null) {
					jallatix_prograss_bar_default.setVisibility(View.GONE);
				}

				MapNearShopBean bean = JSON.parseObject(result, MapNearShopBean.class);
				// Code 0 with a non-empty list opens the dialog. Every response hides the "more
				// shops" text, and a non-zero code also shows the server's message.
				if (bean.getCode() == 0) {
					if (bean.getData().getNearshop().size() > 0) {
						nearshopBeanList.addAll(bean.getData().getNearshop());

						mapmoreShopTv.setVisibility(View.INVISIBLE);
						createNearShop();
					} else {
						mapmoreShopTv.setVisibility(View.INVISIBLE);
					}
				} else {
					mapmoreShopTv.setVisibility(View.INVISIBLE);
					DefaultToast.shortToast(WebMap.this, bean.getMessage());
				}
			}
		});
	}

	/**
	 * 地图埋点
	 * @param where 点击位置的编码
	 */
	private void clickMapListener(String where) {
		// Sends the action code as a GET request and ignores the response. The English map sends
		// it to a separate host.
		String url = (isEnglish ? "https://en.mapapp.example/" : (MyString.APP_SERVER_PATH)) + "mapClick.htm";
		Map<String, Object> params = new HashMap<>();
		params.put("action", where);
		initXutils.Get(url, params, new XutilsCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);

			}

		});
	}

	@Deprecated
	private void addMapHot() {

	}

	@Deprecated
	private void maplabelinglist(boolean setMap) {

	}

	/** 搜索结果的适配器 */
	public class ShopResultAdapter extends BaseQuickAdapter<ShopsBean.ResultlistBean, BaseViewHolder> {

		public ShopResultAdapter(int layoutResId) {
			super(layoutResId);
		}

		@Override
		protected void convert(BaseViewHolder helper, ShopsBean.ResultlistBean item) {

			if (item == null) {
				return;
			}

			if (item.getShopId() == null) {
				return;
			}

			helper.setText(R.id.textView151, item.getShopName());
			helper.setText(R.id.textView152, "地址：" + item.getMarketinfo());
			helper.setText(R.id.textView153, "主营：" + item.getMainProduct());
			helper.setText(R.id.textView154, "电话：" + item.getMobile());


		}
	}

	public class ShopListAdapter extends BaseQuickAdapter<MapNearShopBean.DataBean.NearshopBean, BaseViewHolder> {
		public ShopListAdapter() {
			super(R.layout.adapter_map_shop_item);
		}

		@Override
		protected void convert(BaseViewHolder helper, MapNearShopBean.DataBean.NearshopBean item) {
			helper.setText(R.id.textView286, item.getShopName());
			helper.setText(R.id.textView290, "商位：" + item.getBoothNo() + item.getBoothmodelAB());
			helper.setText(R.id.textView289, "主营：" + item.getMainProduct());
			helper.setText(R.id.textView288, "距离：" + item.getDistance() + "米");
			ImageView logo = helper.getView(R.id.imageView57);
			Glide.with(x.app()).load(MyString.getGlideUrl(item.getPictureUrlSa(), 100)).error(R.drawable.default_pic_loading).into(logo);
		}
	}

}
