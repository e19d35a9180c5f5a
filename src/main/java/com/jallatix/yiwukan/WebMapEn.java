/*
 * Shows an English shop map in a WebView and drives it from native code. Intent extras choose
 * between a general map and a single-shop view, and after the page loads the activity pushes
 * centre, floor and marker data into it through javascript: URLs. A Baidu location listener and
 * the magnetic and accelerometer sensors feed the user's position and heading into the same page;
 * heading updates are throttled to about one per second. The page calls back through the object
 * registered as AndroidFunction to open shop details, report distances, share a shop or ask for
 * nearby shops. A keyword search and a nearby-shop request go to HTTP endpoints through xUtils and
 * fill RecyclerView lists.
 */
package com.jallatix.yiwukan;

import android.Manifest;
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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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
import com.jallatix.enyiwugou.Activity.ShopDetailActivity;
import com.jallatix.enyiwugou.Utils.MyString;
import com.jallatix.goodsstore.ShareBaseActivity;
import com.jallatix.index.model.MapNearShopBean;
import com.jallatix.newserach.model.ShopsBean;
import com.jallatix.services.LocationService;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DialogPermissionUtils;
import com.jallatix.utils.Logger;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * Most fields are read and written on the UI thread. The exceptions are m_shopID and m_shopName,
 * which goShopList and goShopList2 assign from the WebView's JavaScript bridge thread before they
 * post work to the UI thread.
 */
public class WebMapEn extends ShareBaseActivity {
    EditText shopboothno;
    Button bmapView_search;
    /**
     * Shop identity and position come from intent extras. The shop-specific ones are read only
     * when isMap is false, so in map mode they stay null until the page calls goShopList or
     * goShopList2.
     */
    String m_shopID;
    String m_subfloor;
    String m_longitude;
    /**
     * Coordinates are kept as the raw extra strings and pass through jsNumber each time they are
     * written into a javascript: call.
     */
    String m_latitude;
    String m_marketInfo;
    String m_shopName;
    String m_shopboothId;
    private WebView mWebView;
    LinearLayout showMT;
    ImageView bmapView_floor;

    public LocationService locationService;
    public Vibrator mVibrator;

    private SensorManager manager;

    private MySensorEventListener listener;

    private Sensor magneticSensor;

    private Sensor accelerometerSensor;

    /**
     * Output of SensorManager.getOrientation: azimuth, pitch and roll in radians, in that order.
     */
    private float[] values;

    /**
     * Latest accelerometer reading. It is needed together with geomagnetic to build the rotation
     * matrix.
     */
    private float[] gravity;

    /**
     * 3x3 rotation matrix stored row by row in 9 floats, filled by getRotationMatrix.
     */
    private float[] r;

    private float[] geomagnetic;
    /**
     * Heading in whole degrees, normalised to 0..359 by getValue. It stays 0 until the first
     * throttled sensor computation.
     */
    int azimuth;
    int screenWidth;
    int screenHeigh;
    /**
     * Set on the first onPageFinished, so the shop marker setup runs once per page load sequence
     * rather than on every later page finish.
     */
    private boolean initSuccess = false;
    /**
     * Defaults to true when the extra is missing; false means the activity was opened for a single
     * shop.
     */
    boolean isMap;
    /**
     * When true, isMarker uses the address_en extra in place of marketInfo for callers that pass
     * from = en_shop_detail.
     */
    boolean isEnglish = true;
    RelativeLayout jallatix_prograss_bar_default;

    private SmartRefreshLayout refreshLayout;

    private TextView mapShopSearchCountTv;

    private ImageView mapShopSearchCloseImg;

    LinearLayout map_search_add;

    TextView mapDistanceLocationTv;

    private ImageView tipImage;

    Group mapDistanceLayout;
    ImageView mapShowLocationImg;
    LinearLayout mapShowLocationLayout;
    TextView mapShowLocationTv;

    /**
     * Last received fix. Both values are 0 until the first location callback, and updateLocation
     * refuses to send non-positive values.
     */
    double location_getLatitude;
    double location_getLongitude;
    /**
     * True means the next fix recentres and zooms the map; false means later fixes only move the
     * location marker. hasPermission resets it to true each time tracking is switched on.
     */
    boolean isFirstLocation = true;
    /**
     * Remembers that the user turned tracking on, so onResume can restart the location service
     * that onPause stops.
     */
    boolean isKeepingLocation = false;

    /**
     * 1-based page number for searchShop. It is reset to 1 by a new search or a pull-to-refresh.
     */
    private int cpage = 1;
    private String searchKey = "";
    /**
     * Most recent search response. onLoadMore compares the loaded row count against its numfound
     * total.
     */
    private ShopsBean shopsBean;

    boolean isFirstCome = false;
    TextView mapmoreShopTv;
    /**
     * Backing list for the nearby-shop dialog. searchNearShop clears it before each request and
     * refills it on success.
     */
    List<MapNearShopBean.DataBean.NearshopBean> nearshopBeanList = new ArrayList<>();
    /**
     * shichang and zom are only passed back to the page through getData.
     */
    String shichang;
    String zom;

    /**
     * Receives fixes from locationService while it is registered, between onResume and onPause.
     */
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The spinner is hidden on every callback, including a null or failed fix.
            if (jallatix_prograss_bar_default.getVisibility() == View.VISIBLE) {
                jallatix_prograss_bar_default.setVisibility(View.GONE);
            }
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                // Builds a multi-line dump of the fix for the debug log only; none of this text is
                // shown to the user.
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
                sb.append("\nlocationdescribe: ");
                sb.append(location.getLocationDescribe());// 位置语义化信息
                sb.append("\nPoi: ");// POI信息
                if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                    for (int i = 0; i < location.getPoiList().size(); i++) {
                        Poi poi = location.getPoiList().get(i);
                        sb.append(poi.getName() + ";");
                    }
                }
                // The location type picks a description for the log. Only the network-exception
                // and criteria-exception branches set errorInfo, which later becomes a toast.
                int mLocType = location.getLocType();
                String errorInfo = "";
                // GPS定位结果
                if (BDLocation.TypeGpsLocation == mLocType) {
                    sb.append("\nspeed : ");
                    sb.append(location.getSpeed());// 速度 单位：km/h
                    sb.append("\nsatellite : ");
                    sb.append(location.getSatelliteNumber());// 卫星数目
                    sb.append("\nheight : ");
                    sb.append(location.getAltitude());// 海拔高度 单位：米
                    sb.append("\ngps status : ");
                    sb.append(location.getGpsAccuracyStatus());// *****gps质量判断*****
                    sb.append("\ndescribe : ");
                    sb.append("gps定位成功");
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    // 网络定位结果
                    if (location.hasAltitude()) {// *****如果有海拔高度*****
                        sb.append("\nheight : ");
                        sb.append(location.getAltitude());// 单位：米
                    }
                    sb.append("\noperationers : ");// 运营商信息
                    sb.append(location.getOperators());
                    sb.append("\ndescribe : ");
                    sb.append("网络定位成功");
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                    // 离线定位结果
                    sb.append("\ndescribe : ");
                    sb.append("离线定位成功，离线定位结果也是有效的");
                } else if (location.getLocType() == BDLocation.TypeServerError) {
                    sb.append("\ndescribe : ");
                    sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
                    errorInfo = "服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因";
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    sb.append("\ndescribe : ");
                    sb.append("网络不同导致定位失败，请检查网络是否通畅");
                    errorInfo = "网络不同导致定位失败，请检查网络是否通畅";
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    sb.append("\ndescribe : ");
                    sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                    errorInfo = "无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机";
                }
                Logger.getLogger(getClass()).d("定位结果：%s", sb.toString());
                // Failure descriptions become a toast only when errorInfo was filled in above.
                if (errorInfo.length() > 0)
                    DefaultToast.shortToast(x.app(), errorInfo);

                // Coordinates are stored for every fix that reaches this point, whatever its
                // location type.
                location_getLongitude = location.getLongitude();
                location_getLatitude = location.getLatitude();
                if (isFirstLocation) {
                    //判断所在的地图位置是不是yiwu
                    if (location_getLongitude < 119.821469 || location_getLongitude > 120.298720 || location_getLatitude > 29.733129 || location_getLatitude < 28.956332) {
                        DefaultToast.shortToast(x.app(), "Your location is not in Yiwu City");
                    }
                    isFirstLocation = false;
                    // Places the user marker with the current heading, then asks the page to zoom
                    // so it shows both the shop and the user. With missing shop extras, jsNumber
                    // turns the shop coordinates into the JS literal null, for example
                    // setZoom(null,null,120.07,29.31).
                    mWebView.loadUrl("javascript:toLocation(" + location_getLongitude + "," + location_getLatitude + ","+azimuth+")");
                    //如果有商家，地图放大这个商家
                    mWebView.loadUrl("javascript:setZoom(" + jsNumber(m_longitude) + "," + jsNumber(m_latitude) + "," + location_getLongitude + "," + location_getLatitude + ")");
                } else {
                    // Later fixes go through updateLocation, the same path the compass uses, so
                    // the marker moves without recentring.
                    updateLocation();
                }
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.webviewmap_en);

        locationService = new LocationService(getApplicationContext());

        mVibrator = (Vibrator) getApplicationContext().getSystemService(Service.VIBRATOR_SERVICE);

        initSensor();
        mWebView = (WebView) findViewById(R.id.bmapWeb);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true for every URL keeps the WebView on the map page. tel: links open
                // the dialer, other URLs containing "tel" are loaded explicitly; any other link is
                // swallowed.
                if (url.startsWith("tel:"))
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                else if (url.indexOf("tel") > -1)
                    view.loadUrl(url);
                return true;
            }

            @Override

            public void onPageFinished(WebView view, String url) {
                //页面加载完成的时候调用
                jallatix_prograss_bar_default.setVisibility(View.GONE);
                // Only the first page finish triggers marker placement. In shop mode, isMarker
                // runs at once, because onPageFinished is already on the UI thread.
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

        if(getIntent()!=null) {
            isFirstCome = getIntent().getBooleanExtra("isFirstCome", false);
        }
        m_longitude = intent.getStringExtra("longitude");
        m_latitude = intent.getStringExtra("latitude");
        zom = intent.getStringExtra("zom");
        // A missing extra counts as map mode.
        isMap = intent.getBooleanExtra("isMap", true);
        if (!isMap) {
            m_shopName = intent.getStringExtra("shopName");
            m_shopboothId = intent.getStringExtra("shopboothId");
            m_marketInfo = intent.getStringExtra("marketInfo");
            m_shopID = intent.getStringExtra("shopID");
        }
        m_subfloor = intent.getStringExtra("subfloor");
        // A subfloor of "-1" is replaced by "0" before it is sent to the page as setTile's third
        // argument.
        if ("-1".equals(m_subfloor)) {
            m_subfloor = "0";
        }
        showMT = (LinearLayout) findViewById(R.id.showMT);
        jallatix_prograss_bar_default = (RelativeLayout) findViewById(R.id.jallatix_prograss_bar_default);

        // The spinner stays visible until the page finishes or the first location callback
        // arrives, whichever comes first.
        jallatix_prograss_bar_default.setVisibility(View.VISIBLE);

        WebSettings localWebSettings = mWebView.getSettings();
        localWebSettings.setDomStorageEnabled(true);//允许使用dom，这样地图可以加载节点

        localWebSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE plus the t=currentTimeMillis query parameter below make each open fetch a
        // fresh copy of the page.
        localWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//关闭webview中缓存
        JavaScriptInterface h5 = new JavaScriptInterface(this);
        // The page reaches the JavaScriptInterface methods marked @JavascriptInterface under the
        // global name AndroidFunction.
        mWebView.addJavascriptInterface(h5, "AndroidFunction");

        String from = isMap ? "index" : "shop";
        // The query tells the page which mode it is in (index or shop), that the English UI is
        // wanted, and the app version code.
        mWebView.loadUrl("https://h.shopmap.example/app_page/ditu/gaode.html?t=" + System.currentTimeMillis() + "&from=" + from+ "&isEn=1&appver=" + AppUtils.getVersionCode(x.app()) + "&isDebug=0");

        showMT.setVisibility(View.GONE);

        shopboothno = (EditText) findViewById(R.id.bmapView_shop);
        shopboothno.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The IME search action and a hardware Enter key both route through the button
                // click, so both share the empty-input check and the paging reset.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    bmapView_search.performClick();
                    return true;
                }

                return false;
            }
        });
        map_search_add = (LinearLayout) findViewById(R.id.map_search_add);
        bmapView_floor = (ImageView) findViewById(R.id.bmapView_floor);
        bmapView_search = (Button) findViewById(R.id.bmapView_search);
        bmapView_search.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // searchKey is captured before the field is cleared, so the request and any later
                // load-more pages keep using it.
                searchKey = shopboothno.getText().toString().trim();
                if (TextUtils.isEmpty(searchKey)) {
                    DefaultToast.shortToast(WebMapEn.this, "input content");
                    return;
                }
                cpage = 1;
                // A new search starts again at page 1 and clears the no-more-data state left by a
                // previous search.
                refreshLayout.resetNoMoreData();//恢复上拉状态
                closeInput();
                searchShop();
                shopboothno.setText("");
            }
        });
        bmapView_floor.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clickMapListener("2");
                mWebView.loadUrl("javascript:showMenu()");

            }
        });
        //分享
        ImageView iv_share = (ImageView) findViewById(R.id.iv_share);
        // The share icon needs both a shop name and ID at creation. In map mode these are still
        // null here, so the icon starts hidden.
        if (TextUtils.isEmpty(m_shopName) || TextUtils.isEmpty(m_shopID)) {
            iv_share.setVisibility(View.GONE);
        }
        iv_share.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The share link is built from m_shopID at click time, so it follows any ID the
                // page later sets through goShopList.
                String share_msg = "https://ditu.shopmap.example/?shopID=" + m_shopID + "&isApp=1";
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_map);
                OpenSharePopWindow(v, share_msg, "enmap", m_shopName, m_marketInfo, "", bitmap, false);

            }
        });

        initButton();
        initLocation();
        refreshLayout = findViewById(R.id.map_shop_refresh);
        mapShopSearchCountTv = findViewById(R.id.map_shop_search_count);
        mapShopSearchCloseImg = findViewById(R.id.map_shop_search_close);
        mapShopSearchCloseImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shopboothno.setText("");
                map_search_add.setVisibility(View.GONE);
            }
        });
        // Refresh reloads page 1. Load-more compares the rows already shown with the total. For
        // example, with numfound 25 and pages of 10, the third page brings the list to 25 and the
        // next pull reports no more data instead of requesting page 4.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.resetNoMoreData();
                cpage = 1;
                searchShop();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Before any search has returned, load-more just ends the spinner without a
                // request.
                if (shopsBean != null) {
                    if (shopResultAdapter.getData().size() >= shopsBean.getNumfound()) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        cpage++;
                        searchShop();
                    }
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });

        shopResultRey = (RecyclerView) findViewById(R.id.map_shop_recycle);
        // Nested scrolling is off so the list scrolls on its own inside the surrounding layout.
        shopResultRey.setNestedScrollingEnabled(false);
        shopResultRey.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        shopResultAdapter = new ShopResultAdapter(R.layout.adapter_map_search_shop_item);
        shopResultRey.setAdapter(shopResultAdapter);

        // Tapping a row and tapping its shop name (textView151, registered as a child click in
        // convert) both open the shop detail screen with that row's shop ID.
        shopResultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(x.app(), ShopDetailActivity.class);
                intent.putExtra("shopId", shopResultAdapter.getData().get(position).getShopId());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        shopResultAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int pos) {
                int vID = view.getId();
                switch (vID) {
                    case R.id.textView151:
                        Intent intent = new Intent(x.app(), ShopDetailActivity.class);
                        intent.putExtra("shopId", shopResultAdapter.getData().get(pos).getShopId());
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                }
            }
        });

        tipImage = findViewById(R.id.map_tips_image);
        // The sorting tip shows once per install, and only in map mode: the stored flag is set to
        // false the first time the tip appears, and the tip hides itself after 3000 ms.
        boolean isFirstOpen = (boolean) SPUtils.get(x.app(), "map_select_sort_tips_show", true);
        if (isFirstOpen && isMap) {
            tipImage.setVisibility(View.VISIBLE);
            SPUtils.put(x.app(), "map_select_sort_tips_show", false);
            tipImage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tipImage.setVisibility(View.GONE);
                }
            }, 3000);
        }

        maplabelinglist(false);
    }


    /**
     * Sends setTile with the shop coordinates, floor and zoom 18, then either drops a shop marker
     * or falls back to the default centre. setTile is sent even when the coordinates are null, in
     * which case it receives JS null values.
     */
    private void isMarker() {
        mWebView.loadUrl("javascript:setTile(" + jsNumber(m_longitude) + "," + jsNumber(m_latitude) + "," + jsNumber(m_subfloor) + "," + 18 + ")");

        // A marker needs both coordinates and a non-empty shop ID; any missing piece leads to
        // defCenterZoom.
        if (m_latitude != null && m_longitude != null) {
            if (!TextUtils.isEmpty(m_shopID)) {
                String from = getIntent().getStringExtra("from");
                // Shop-detail callers in English pass their own English address, which takes the
                // place of marketInfo as the marker's third text argument.
                if (isEnglish && TextUtils.equals("en_shop_detail", from)) {
                    String addressEn = getIntent().getStringExtra("address_en");
                    mWebView.loadUrl("javascript:setMarker(" + jsNumber(m_longitude) + "," + jsNumber(m_latitude) + ",'" + escapeJs(m_shopName) + "','" + escapeJs(m_shopboothId) + "','" + escapeJs(addressEn) + "'," + jsNumber(m_shopID) + ")");

                } else {
                    mWebView.loadUrl("javascript:setMarker(" + jsNumber(m_longitude) + "," + jsNumber(m_latitude) + ",'" + escapeJs(m_shopName) + "','" + escapeJs(m_shopboothId) + "','" + escapeJs(m_marketInfo) + "'," + jsNumber(m_shopID) + ")");

                }
            } else {
                mWebView.loadUrl("javascript:defCenterZoom()");
            }
        } else {
            mWebView.loadUrl("javascript:defCenterZoom()");
        }

    }

    // 转义单引号字符串中的反斜杠和单引号，null 原样返回
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    // 数值参数按数字字面量输出，非数字输出 null，null 原样返回
    private static String jsNumber(String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        try {
            Double.parseDouble(trimmed);
            return trimmed;
        } catch (NumberFormatException e) {
            return "null";
        }
    }


    @Override
    public void goBack(View w) {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Caches the display size in pixels from the default display.
     */
    void initButton() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        screenHeigh = dm.heightPixels;
    }

    /**
     * Hides the keyboard only when some view currently has focus, because that view's window token
     * is needed.
     */
    public void closeInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //位置信息
    private void initLocation() {
        mapDistanceLayout = (Group) findViewById(R.id.distance_group);
        mapmoreShopTv = (TextView) findViewById(R.id.textView281);
        mapmoreShopTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                searchNearShop();
            }
        });
        mapDistanceLocationTv = (TextView) findViewById(R.id.textView284);
        mapShowLocationImg = (ImageView) findViewById(R.id.map_show_location_img);
        mapShowLocationTv = (TextView) findViewById(R.id.map_show_location_tv);
        mapShowLocationLayout = (LinearLayout) findViewById(R.id.map_show_location_layout);
        mapShowLocationLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label reads "Disable My Location" only while tracking is on. Turning
                // tracking off stops the service, removes the user marker and restores either the
                // default view or the shop marker.
                if ("Disable My Location".equals(mapShowLocationTv.getText().toString())) {
                    mapShowLocationTv.setText("My Location");
                    mapShowLocationImg.setVisibility(View.VISIBLE);
                    mapDistanceLayout.setVisibility(View.GONE);
                    locationService.stop();
                    mWebView.loadUrl("javascript:removeLocationMarker()");
                    if (isMap && TextUtils.isEmpty(m_shopID)) {
                        mWebView.loadUrl("javascript:defCenterZoom()");
                    } else {
                        isMarker();
                    }
                    isKeepingLocation = false;
                } else {
                    // Turning tracking on goes through the permission check. The label changes
                    // only after hasPermission succeeds.
                    getPermissions();
                }
            }
        });
    }

    /**
     * WebView calls these methods on its own background thread, not the UI thread, so each one
     * that touches views or starts activities posts a Runnable with runOnUiThread.
     */
    class JavaScriptInterface {
        Context mContext;

        /** Instantiate the interface and set the context */
        JavaScriptInterface(Context c) {
            mContext = c;
        }


        /** Open the shop detail page from the web page */
        @JavascriptInterface
        public void doWork(final String webMessage) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Intent intent = new Intent(x.app(), ShopDetailActivity.class);
                    intent.putExtra("shopId", webMessage);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }

            });
        }

        @JavascriptInterface
        public void getDistance(final String distance) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if(mapDistanceLocationTv!=null) {
                        mapDistanceLocationTv.setText("The Shop is "+distance.replace("公里"," Km")+" Away");
                    }
                }

            });
        }

        @JavascriptInterface
        public String getData() {
            // Returns the values as one comma-joined string, with null fields written as "null".
            // For example, a map-mode launch with no extras returns "null,null,null,null,true".
            return shichang + "," + m_longitude + "," + m_latitude + "," + zom + "," + isMap;
        }

        @JavascriptInterface
        public void mapClick(String where) {
            clickMapListener(where);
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
        public void setCurrentLocation(String longitude, String latitude, String floor) {

        }

        @JavascriptInterface
        public void goShare(final String shopname, final String m_marketInfo, final String shopid) {

            runOnUiThread(new Runnable() {


                @Override
                public void run() {
                    clickMapListener("10");
                    String share_msg = "https://ditu.shopmap.example/?shopID=" + shopid + "&isApp=1";
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_map);
                    OpenSharePopWindow(findViewById(R.id.map_bottom_layout), share_msg, "enmap", shopname, m_marketInfo, "", bitmap, false);

                }
            });
        }

        @JavascriptInterface
        public void goShopList(final String shopid) {
            m_shopID = shopid;
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    searchNearShop();
                }
            });
        }

        @JavascriptInterface
        public void goShopList2(final String shopid, final String shopName) {
            m_shopID = shopid;
            m_shopName = shopName;
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    searchNearShop();
                }
            });
        }


        @Override
        @JavascriptInterface
        public String toString() {
            return "injectedObject";
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            int count = event.getRepeatCount();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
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


    /**
     * Warns and hides the spinner when the GPS provider is off, then starts the location service
     * in either case.
     */
    private void openGPSSettings() {
        LocationManager alm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            DefaultToast.shortToast(this, "Please turn on your GPS for precise positioning");
            jallatix_prograss_bar_default.setVisibility(View.GONE);
        }
        locationService.start();
    }


    private ShopResultAdapter shopResultAdapter;
    RecyclerView shopResultRey;

    /**
     * Requests page cpage of 10 results for searchKey. On success it shows the result panel,
     * clears page markers and either replaces or appends rows depending on the page.
     */
    private void searchShop() {


        jallatix_prograss_bar_default.setVisibility(View.VISIBLE);

        String url = MyString.APP_EN_SERVER_PATH + "searchforapp/shop.html";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("q", searchKey);
        map.put("view", "image");
        map.put("cpage", cpage);
        map.put("pageSize", "10");
        // The click code is sent only for a new search or refresh, not for load-more pages.
        if (cpage == 1) {
            clickMapListener("6");
        }
        initXutils.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                map_search_add.setVisibility(View.VISIBLE);
                mWebView.loadUrl("javascript:toremovemarker()");
                jallatix_prograss_bar_default.setVisibility(View.GONE);

                shopsBean = JSON.parseObject(result, ShopsBean.class);

                // The count label always shows the server's total, not the number of rows loaded
                // so far.
                if (shopsBean.getNumfound() > 0) {
                    mapShopSearchCountTv.setText("(" + shopsBean.getNumfound() + " Found)");
                    if (cpage == 1) {
                        shopResultAdapter.setNewData(shopsBean.getResultlist());
                        refreshLayout.finishRefresh();
                    } else {
                        shopResultAdapter.addData(shopsBean.getResultlist());
                        if (shopResultAdapter.getData().size() >= shopsBean.getNumfound()) {
                            refreshLayout.finishLoadMore();
                            refreshLayout.finishRefreshWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                } else {
                    // With no hits, the list is replaced by a new empty list so rows from the
                    // previous search disappear.
                    mapShopSearchCountTv.setText("No search results found as you requested");
                    List<ShopsBean.ResultlistBean> listBeans = new ArrayList<>();
                    shopResultAdapter.setNewData(listBeans);
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed page rolls cpage back so the next load-more requests the same page
                // again. For example, if page 3 fails, cpage returns to 2 and the next pull asks
                // for 3 again.
                if (cpage > 1) {
                    cpage--;
                }
                // The UI is left alone once the activity is finishing or destroyed, because this
                // callback can arrive after the user has left.
                if (!isFinishing() && !isDestroyed()) {
                    refreshLayout.finishRefresh(false);
                    refreshLayout.finishLoadMore(false);
                    jallatix_prograss_bar_default.setVisibility(View.GONE);
                    DefaultToast.shortToast(WebMapEn.this, "error search");
                }
            }
        });
    }

    /**
     * Moves the user marker and its heading without recentring. Zero coordinates from before the
     * first fix, and the first fix itself (still flagged by isFirstLocation), are never sent this
     * way. It is called from both location fixes and compass updates.
     */
    private void updateLocation() {
        if (location_getLongitude > 0 && location_getLatitude > 0 && !isFirstLocation) {
            mWebView.loadUrl("javascript:toLocationOri(" + location_getLongitude + "," + location_getLatitude + "," + azimuth + ")");
        }
    }

    /**
     * Looks up the two sensors and allocates the buffers getValue reuses. Registration happens in
     * onResume and release in onPause.
     */
    private void initSensor() {
        manager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        listener = new MySensorEventListener();

        magneticSensor = manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        accelerometerSensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        values = new float[3];

        gravity = new float[3];

        r = new float[9];

        geomagnetic = new float[3];
    }

    @Override
    protected void onResume() {
        super.onResume();

        manager.registerListener(listener, magneticSensor, SensorManager.SENSOR_DELAY_NORMAL);

        manager.registerListener(listener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
        locationService.registerListener(mListener);
        // The same "from" key is read as a string in isMarker. A string-valued extra makes
        // getIntExtra return the default 0, which selects the default client option.
        int type = getIntent().getIntExtra("from", 0);
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.setLocationOption(locationService.getOption());
        }
        if (isKeepingLocation && !locationService.isStart()) {
            locationService.start();
        }
    }

    @Override
    protected void onPause() {
        manager.unregisterListener(listener);
        locationService.unregisterListener(mListener); //注销掉监听
        locationService.stop(); //停止定位服务
        super.onPause();
    }

    /**
     * Stores the latest magnetic and accelerometer arrays. Only accelerometer events trigger a
     * heading computation, which uses whichever magnetic reading arrived last.
     */
    private class MySensorEventListener implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent e) {

            if (e.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                // The event's value array is stored by reference, not copied.
                geomagnetic = e.values;
            }

            if (e.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                gravity = e.values;
                getValue();
            }

        }

        @Override
        public void onAccuracyChanged(Sensor e, int a) {

        }

    }
    /**
     * lastTime starts at construction time, so the first heading is computed at least
     * postDalayTime ms after the activity is created.
     */
    private long lastTime = System.currentTimeMillis();
    private long postDalayTime = 1000;

    /**
     * Throttles to one computation per postDalayTime (1000 ms), converts the readings to an
     * orientation and sends the heading through updateLocation. Example: values[0] = -1.57 rad
     * gives toDegrees -89.95, cast to -89, then +360 gives 271.
     */
    public void getValue() {

        if (lastTime > System.currentTimeMillis() - postDalayTime) {
            return;
        }

        SensorManager.getRotationMatrix(r, null, gravity, geomagnetic);

        SensorManager.getOrientation(r, values);

        // values[0] is the azimuth in radians, in the range -π to π. The int cast truncates toward
        // zero.
        azimuth = (int) Math.toDegrees(values[0]);

        lastTime = System.currentTimeMillis();

        if (azimuth < 0) {
            azimuth += 360;
        }

        updateLocation();


    }

    /**
     * Binds keyword-search results. The shop name view is registered as a child click so the
     * activity-level child listener can open the detail screen.
     */
    public class ShopResultAdapter extends BaseQuickAdapter<ShopsBean.ResultlistBean, BaseViewHolder> {


        public ShopResultAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShopsBean.ResultlistBean item) {
            // 如果为空则直接返回
            if (item == null || item.getShopId() == null) {
                return;
            }
            helper.addOnClickListener(R.id.textView151);
            helper.setText(R.id.textView151, item.getShopName());
            helper.setText(R.id.textView152, "Add：" + item.getMarketinfo());
            helper.setText(R.id.textView153, "Main Product：" + item.getMainProduct());
            helper.setText(R.id.textView154, "Tel：" + item.getMobile());
        }
    }

    /**
     * With both coarse and fine permission already held, tracking starts at once. Otherwise an
     * explanation dialog is shown, its button triggers the system request, and the answer
     * continues in onRequestPermissionsResult.
     */
    private void getPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            granted = true;

        } else {
            DialogPermissionUtils.permissionDialog(this, "Need to apply for location permission",
                    "Shopmap need to apply for location permission in order to accurately obtain your location information. Denying or revoking authorization does not affect the use of other services"
                    , "Got it", new DialogPermissionUtils.DialogCallback() {
                        @Override
                        public void onSubmit() {
                            ActivityCompat.requestPermissions(WebMapEn.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, GET_PERMISSION_REQUEST);
                            granted = false;
                        }
                    });
        }
        if (granted) {
            hasPermission();
        }
    }

    /**
     * Tracking starts only when the GPS provider is enabled. In that case the location service
     * starts, the toggle label switches to its "on" text, the distance row appears in shop
     * context, and isFirstLocation is reset so the next fix recentres the map.
     */
    private void hasPermission() {
        LocationManager alm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            openGPSSettings();
            isKeepingLocation = true;
            mapShowLocationTv.setText("Disable My Location");
            mapShowLocationImg.setVisibility(View.GONE);
            if (!isMap || !TextUtils.isEmpty(m_shopID)) {
                mapDistanceLayout.setVisibility(View.VISIBLE);
            }
            clickMapListener("1");
            //重新走gps定位
            isFirstLocation = true;
        } else {
            DefaultToast.shortToast(this, "Please turn on your GPS for precise positioning");
        }
    }

    /**
     * Request code matched in onRequestPermissionsResult to recognise this screen's location
     * request.
     */
    private final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码
    private boolean granted = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == GET_PERMISSION_REQUEST) {

            // Only the first result decides. Given the request order, that is the coarse location
            // permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                granted = true;
                hasPermission();
            } else {
                DefaultToast.shortToast(x.app(), "Please enable location permission first ");
            }
        }
    }

    /**
     * Binds nearby-shop rows with English name, booth, products, distance in metres and a
     * thumbnail, using the default picture when Glide fails to load it.
     */
    public class ShopListAdapter extends BaseQuickAdapter<MapNearShopBean.DataBean.NearshopBean, BaseViewHolder> {



        public ShopListAdapter() {
            super(R.layout.adapter_map_shop_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, MapNearShopBean.DataBean.NearshopBean item) {
            helper.addOnClickListener(R.id.textView286);
            helper.setText(R.id.textView286, item.getShopeEnName());
            // The booth number and its A/B suffix are joined with no separator.
            helper.setText(R.id.textView290, "Booth No.："+item.getBoothNo()+item.getBoothmodelAB());
            helper.setText(R.id.textView289, "Main Products："+item.getMainProductEn());
            helper.setText(R.id.textView288, "Distance："+item.getDistance()+"m");
            Glide.with(x.app()).load(com.jallatix.utils.MyString.getGlideUrl(item.getPictureUrlSa(), 100)).error(R.drawable.default_pic_loading).into((ImageView)
                    helper.getView(R.id.imageView57));
        }
    }

    /**
     * Builds a new bottom dialog on each call, sized to the full screen width and two thirds of
     * the height. For example, a 1920 px tall screen gives 1280 px. The dialog lists
     * nearshopBeanList.
     */
    private void createNearShop() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popo_select_webmap_shop, null);
        final Dialog SelectShowDialog = new Dialog(WebMapEn.this, R.style.Dialog_switch1);
        LinearLayout.LayoutParams window_lp = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()), ScreenUtils.getScreenHeight(x.app()) * 2 / 3);
        WindowManager.LayoutParams lp = SelectShowDialog.getWindow().getAttributes();
        SelectShowDialog.getWindow().setAttributes(lp);
        SelectShowDialog.setContentView(view, window_lp);
        SelectShowDialog.getWindow().setGravity(Gravity.BOTTOM);
        ImageView ic_close = (ImageView) view.findViewById(R.id.imageView56);
        ic_close.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                SelectShowDialog.dismiss();
            }
        });
        TextView shopNearText = view.findViewById(R.id.textView285);
        // The title includes the shop name in quotes when one is known, for example Shops Nearby
        // "ABC Toys".
        if(TextUtils.isEmpty(m_shopName)) {
            shopNearText.setText("Shops Nearby");
        }else {
            shopNearText.setText(String.format("Shops Nearby \"%s\"", m_shopName));
        }
        RecyclerView rv_shop = view.findViewById(R.id.map_shop_rv);
        rv_shop.setLayoutManager(new LinearLayoutManager(WebMapEn.this));
        ShopListAdapter shopListAdapter = new ShopListAdapter();
        rv_shop.setAdapter(shopListAdapter);
        // The adapter is handed the shared list that searchNearShop just filled.
        shopListAdapter.setNewData(nearshopBeanList);
        shopListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int postion) {
                // A row tap sends click code 9 before opening the detail screen. The name-view
                // child click below opens the same screen without sending it.
                clickMapListener("9");
                    Intent intent = new Intent(x.app(), ShopDetailActivity.class);
                    intent.putExtra("shopId", shopListAdapter.getData().get(postion).getShopId());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    SelectShowDialog.dismiss();
            }
        });
        shopListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int postion) {
                if (view.getId() == R.id.textView286) {
                    Intent intent = new Intent(x.app(), ShopDetailActivity.class);
                    intent.putExtra("shopId", shopListAdapter.getData().get(postion).getShopId());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    SelectShowDialog.dismiss();
                }
            }
        });
        SelectShowDialog.show();
    }

    /**
     * Does nothing without a shop ID. Otherwise it clears the previous list, requests nearby shops
     * in English, and opens the dialog only when the response has code 0 and at least one shop.
     * The "more shops" link is hidden after any response or error.
     */
    private void searchNearShop() {
        if (TextUtils.isEmpty(m_shopID)) {
            return;
        }
        clickMapListener("8");
        jallatix_prograss_bar_default.setVisibility(View.VISIBLE);
        nearshopBeanList.clear();
        String url = com.jallatix.utils.MyString.APP_SERVER_PATH + "shopmap/nearshop.htm";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("shopId", m_shopID + "");
        map.put("isen", "1");
        initXutils.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (jallatix_prograss_bar_default != null) {
                    jallatix_prograss_bar_default.setVisibility(View.GONE);
                }
                MapNearShopBean mapNearShopBean = JSON.parseObject(result, MapNearShopBean.class);
                if (mapNearShopBean.getCode() == 0) {
                    if (mapNearShopBean.getData().getNearshop().size() > 0) {
                        nearshopBeanList.addAll(mapNearShopBean.getData().getNearshop());
                        mapmoreShopTv.setVisibility(View.INVISIBLE);
                        createNearShop();
                    } else {
                        mapmoreShopTv.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mapmoreShopTv.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (mapmoreShopTv != null) {
                    mapmoreShopTv.setVisibility(View.INVISIBLE);
                }
                if (jallatix_prograss_bar_default != null) {
                    jallatix_prograss_bar_default.setVisibility(View.GONE);
                }
            }
        });
    }

    private void addMapHot(){
    }

    /**
     * Fire-and-forget GET that reports an action code. The response is ignored, and no error
     * handler is overridden here.
     */
    private void clickMapListener(String where){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("action", where);
        initXutils.Get("https://enapp.shopmap.example/mapClick.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
            }
        });
    }

    private void maplabelinglist(boolean setMap){
    }
}
