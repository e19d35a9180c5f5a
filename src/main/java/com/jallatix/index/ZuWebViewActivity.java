/*
 * Hosts a mobile web page inside a WebView and routes its links, JavaScript callbacks, toolbar
 * buttons and broadcasts into native screens. onCreate configures the WebView, loads the
 * "targetid" extra or a default rents page, and installs clients that track the page title and URL
 * in currentTitle and currentString. Links on the site's own host open in a new instance of this
 * activity, and other http or https links go to an external viewer. The share, chat, pay and
 * publish paths all read the shared static User fields and the srcUrl, share_* and isLoginResult
 * fields. checkUuid asks the server whether the stored uuid is still valid, and toTargetActivity
 * then opens either the publish screen or the login screen.
 */
package com.jallatix.index;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import androidx.appcompat.widget.PopupMenu;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.pay.OnlinePayActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.CreatePopuWindow;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.UpdateTool;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.weixin.pay.Util;

import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 转租转让
 *
 */
public class ZuWebViewActivity extends MBaseActivity {

    WebView advert_web_view;

    /**
     * The URL this instance was started with: the "targetid" extra, or the default rents page when
     * that extra is absent. getZuId and the login broadcast read it later, so it must be set
     * before either runs.
     */
    String srcUrl;

    ProgressBar advert_loading;
    ImageButton advert_back, advert_refresh, advert_fabu;
    TextView layout_top_title;
    IWXAPI wxapi;

    /**
     * Starts true and is replaced from the "isFirst" extra only when the intent also carries
     * "isCheckFirst"; in-host navigation sets it false.
     */
    private Boolean isFirst = true;
    private LinearLayout loadingLayout;//检测uuid loading效果
    /**
     * Set to true by checkUuid's success callback when the server response mentions a uuid;
     * toTargetActivity reads it to choose between the publish screen and login.
     */
    boolean isLoginResult;//检测uuid登录状态


    /**
     * currentTitle comes from onReceivedTitle and currentString from onPageFinished; the share
     * paths use them for the share title and link.
     */
    String currentTitle, currentString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zu_web);
        // Runs first so that handler exists before any share thread can post its failure message
        // to it.
        setHandler();
        // The share API object must be created and registered here, because wxShare sends through
        // it from the share popup.
        wxapi = WXAPIFactory.createWXAPI(x.app(), "YOUR_WX_APP_ID", true);
        wxapi.registerApp("YOUR_WX_APP_ID");
        advert_loading = (ProgressBar) findViewById(R.id.advert_loading);
        layout_top_title = (TextView) findViewById(R.id.layout_top_title);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_view);

        String title = getIntent().getStringExtra("title");
        if (title == null) {
            layout_top_title.setText("转租转让");
        } else {
            layout_top_title.setText(title);
        }

        advert_web_view = (WebView) findViewById(R.id.advert_web_view);

        WebSettings webSettings = advert_web_view.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultFontSize(14);
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setUseWideViewPort(true); // 将图片调整到适合WebView的大小
        String defaultUserAgent = webSettings.getUserAgentString();
        // Appends " marketShop/" and the app version to the WebView's default user agent, leaving
        // the original string in front.
        webSettings.setUserAgentString(defaultUserAgent + " marketShop/" + MyString.getVersion(x.app()));
        JavaScriptInterface jsi = new JavaScriptInterface(ZuWebViewActivity.this);
        // Pages reach the JavaScriptInterface methods as window.AndroidFunction; only methods
        // marked @JavascriptInterface are visible to them on API 17 and later.
        advert_web_view.addJavascriptInterface(jsi, "AndroidFunction"); //第二个是方法别名最好是一样

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        srcUrl = getIntent().getStringExtra("targetid");
        // isFirst is read from the extras only when "isCheckFirst" is true, so a plain launch
        // keeps the field's default of true.
        if (getIntent().getBooleanExtra("isCheckFirst", false)) {
            isFirst = getIntent().getBooleanExtra("isFirst", false);
        }
        // With no target URL, the rents home page is loaded with the app's version name as the
        // "version" query value.
        if (srcUrl == null) {
            srcUrl = "https://wap.market.example/rents?version=" + UpdateTool.getVerName(x.app());
        }
        advert_web_view.loadUrl(srcUrl);

        advert_web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden only at exactly 100; any other value shows it and sets its
                // progress.
                if (newProgress == 100) {
                    advert_loading.setVisibility(View.GONE);
                } else {
                    advert_loading.setVisibility(View.VISIBLE);
                    advert_loading.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Stored for the share menu, which falls back to a fixed title when this holds
                // fewer than three characters.
                currentTitle = title;
                super.onReceivedTitle(view, title);
            }
        });

        advert_web_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Holds the last fully loaded URL; getAppShareData strips its query and uses it as
                // the share link.
                currentString = s;
            }

            //也可以在这里进行url的过滤
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                // Checks run in a fixed order: tel links, then "goLogin", then "/auth/login", then
                // the host test, and last the in-host branch. Each branch returns true, so the
                // WebView itself never follows a clicked link; every navigation is handled
                // natively.
                Logger.getLogger(getClass()).d("webview shouldOverrideUrlLoading =  %s", s);
                //检测tel:
                if (s.indexOf("tel:") > -1) {
                    // Drops any query from a dial link before dialing, for example "tel:123?x=1"
                    // becomes "tel:123".
                    if (s.indexOf("?") > -1) {
                        s = s.substring(0, s.indexOf("?"));
                    }
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(s));
                    startActivity(intent);
                    return true;
                } else if (s.indexOf("goLogin") > -1) {
                    DefaultToast.shortToastImage(x.app(), "还没有登录,即将跳转到登录页面", Toast.LENGTH_SHORT);
                    // The one-second delay lets the toast show before the login screen covers the
                    // page; request code 7777 marks the result as coming from login.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent1 = new Intent(ZuWebViewActivity.this, LoginActivity.class);
                            intent1.putExtra("isFromMain", false);
                            startActivityForResult(intent1, 7777);
                            overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_left_out);
                        }
                    }, 1000);
                    return true;
                } else if (s.contains("/auth/login")) {//转租转让登录页面跳转并且关闭当前页面
                    DefaultToast.shortToastImage(x.app(), "还没有登录,即将跳转到登录页面", Toast.LENGTH_SHORT);
                    // Same as the goLogin branch, except that this activity also finishes, so
                    // pressing back from login does not return to this page.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent1 = new Intent(ZuWebViewActivity.this, LoginActivity.class);
                            intent1.putExtra("isFromMain", false);
                            startActivityForResult(intent1, 7777);
                            finish();
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    }, 1000);
                    return true;
                }
                // The host must equal the site's domain exactly or end with a dot followed by that
                // domain. A host that merely ends with the same letters without the dot fails, and
                // a URL with no host (host == null) also fails.
                Uri target = Uri.parse(s);
                String host = target.getHost();
                if (host == null || !(host.equals("market.example") || host.endsWith(".market.example"))) {
                    // Off-site http and https links go to whatever app handles ACTION_VIEW; if
                    // none exists the exception is printed and the link is dropped. Any other
                    // scheme is dropped silently.
                    if ("http".equalsIgnoreCase(target.getScheme()) || "https".equalsIgnoreCase(target.getScheme())) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, target));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    // Returning true here stops the WebView from loading an off-site URL in place.
                    return true;
                }
                // Each in-host link opens a new ZuWebViewActivity on top of this one, so the
                // native back stack mirrors page navigation.
                Intent intent = new Intent(ZuWebViewActivity.this, ZuWebViewActivity.class);
                // For the "my released list" page, the current user's data is added as the
                // userData query when the link does not already carry it.
                if (s.contains("rents/released/list")) {//跳转到我发布的列表，如果没有uuid，则填加uuid
                    if (s.contains("userData")) {
                        intent.putExtra("targetid", s);
                    } else {
                        intent.putExtra("targetid", "https://wap.market.example/rents/released/list?userData=" + Uri.encode(toUserJsonString()));
                    }
                } else {
                    intent.putExtra("targetid", s);
                }
                // Both flags are set, so the new instance takes isFirst = true from its extras.
                intent.putExtra("isFirst", true);
                intent.putExtra("isCheckFirst", true);
                startActivity(intent);
                ZuWebViewActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                isFirst = false;
                return true;
            }
        });
        advert_back = (ImageButton) findViewById(R.id.advert_back);
        advert_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button walks back through WebView history first and leaves the activity only
                // when there is none.
                if (advert_web_view.canGoBack()) {
                    advert_web_view.goBack();
                } else {
                    onBackPressed();
                }
            }
        });

        advert_refresh = (ImageButton) findViewById(R.id.advert_refresh);
        advert_refresh.setVisibility(View.VISIBLE);
        // The cast needs the button's parent to be a LinearLayout; the button is resized to wrap
        // its new publish icon.
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) advert_refresh.getLayoutParams();
        para.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        para.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        advert_refresh.setLayoutParams(para);
        advert_refresh.setImageResource(R.drawable.zhuanzu_fabu);
        advert_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button triggers the login check with type 0, which opens the publish screen
                // without a target URL.
                checkUuid(0);
            }
        });
        advert_fabu = (ImageButton) findViewById(R.id.advert_fabu);
        advert_fabu.setVisibility(View.VISIBLE);
        advert_fabu.setImageResource(R.drawable.white_more);
        advert_fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(v);
            }
        });
        //广播监听
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                action = action == null ? "" : action;
                // A non-empty "market" extra reloads the rents home page in this WebView with both
                // a version and a market query; an empty or missing extra does nothing.
                if (action.equals("listen_rent_refresh")) {
                    String market = intent.getStringExtra("market");
                    if (!TextUtils.isEmpty(market)) {
                        String url1 = "https://wap.market.example/rents?version=" + UpdateTool.getVerName(x.app()) + "&market=" + market;
                        advert_web_view.loadUrl(url1);
                    }
                }
                //登录成功后，只有之前的url中包含rents/released/list才跳转刷新列表
                if (action.equals("listen_login_succ") && srcUrl.contains("rents/released/list")) {
                    // Runs only when this instance was opened on the released list. It opens a
                    // fresh instance whose URL carries the now logged-in user's data, then
                    // finishes this one.
                    Intent intent1 = new Intent(ZuWebViewActivity.this, ZuWebViewActivity.class);
                    intent1.putExtra("targetid", "https://wap.market.example/rents/released/list?userData=" + Uri.encode(toUserJsonString()));
                    intent1.putExtra("isFirst", true);
                    intent1.putExtra("isCheckFirst", true);
                    startActivity(intent1);
                    finish();
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }

            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("listen_rent_refresh");
        filter.addAction("listen_login_succ");
        // The receiver is registered on the application context's LocalBroadcastManager, so it
        // hears only broadcasts from inside this app; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(broadcastReceiver, filter);
    }

    /**
     * Takes the text between "/rents/" and the first "?" in srcUrl. For ".../rents/4821?v=1" it
     * returns "4821". It returns "" when "/rents/" is absent, when there is no "?" (last is -1),
     * or when the text between the two is two characters or shorter.
     */
    private String getZuId() {
        String id = "";
        if (srcUrl.contains("/rents/")) {
            int first = srcUrl.indexOf("/rents/") + 7;
            int last = srcUrl.indexOf("?");
            if (last - first > 2) {
                id = srcUrl.substring(first, last);
            }
        }
        return id;
    }


    private String share_title, share_img, share_text, share_url;//分享
    private CreatePopuWindow menuWindow2;

    /**
     * Builds a new bottom popup each time it is called and wires its buttons to wxShare with the
     * current share_* fields. The fields are read when a button is tapped, so values set after
     * this call are still used.
     */
    private void setShare() {
        menuWindow2 = new CreatePopuWindow(this, R.layout.popo_share, R.id.pop_share, R.style.AnimBottom, true);
        View menuView = menuWindow2.getView();
        LinearLayout wei_xin = (LinearLayout) menuView.findViewById(R.id.store_weixin);
        LinearLayout peng_you_quan = (LinearLayout) menuView.findViewById(R.id.store_pengyouquan);
        LinearLayout xinlang = (LinearLayout) menuView.findViewById(R.id.store_xinlangweibo);
        // Only the friend and timeline targets stay visible; the other three share rows are
        // hidden.
        xinlang.setVisibility(View.GONE);
        LinearLayout qq_share = (LinearLayout) menuView.findViewById(R.id.qq_share);
        qq_share.setVisibility(View.GONE);
        LinearLayout circle_share = (LinearLayout) menuView.findViewById(R.id.circle_share);
        circle_share.setVisibility(View.GONE);
        // 取消按钮
        Button cancel_share = (Button) menuView.findViewById(R.id.cancel_share);
        cancel_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                menuWindow2.dismiss();
            }
        });
        // 分享微信好友
        wei_xin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                menuWindow2.dismiss();
                wxShare(wxapi, false, share_title, share_text, share_img, share_url);
            }
        });
        // 分享微信朋友圈
        peng_you_quan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                menuWindow2.dismiss();
                wxShare(wxapi, true, share_title, share_text, share_img, share_url);
            }
        });
    }

    /**
     * When offline it only shows a toast. Otherwise a background thread builds a webpage message
     * with googsUrl as the link; title and goodsInfo are applied only when non-empty.
     */
    public void wxShare(final IWXAPI api, final boolean isTimelineCb, final String title, final String goodsInfo, final String imageUrl, final String googsUrl) {
        if (!MyIo.isConnect(x.app())) {
            DefaultToast.shortToast(x.app(), "没有网络，分享失败");
        } else {
            // The image download below is network I/O, which Android does not allow on the main
            // thread.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        WXWebpageObject localWXWebpageObject = new WXWebpageObject();
                        localWXWebpageObject.webpageUrl = googsUrl;
                        WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
                        if ((title != null) && (title.length() > 0)) {
                            localWXMediaMessage.title = title;
                        }
                        if ((goodsInfo != null) && (goodsInfo.length() > 0)) {
                            localWXMediaMessage.description = goodsInfo;
                        }
                        // The image is fetched from imageUrl and scaled to a 100x100 thumbnail
                        // before the full bitmap is recycled. A null, malformed or unreachable URL
                        // throws into the catch below.
                        Bitmap bmp = BitmapFactory.decodeStream(new URL(imageUrl).openStream());
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                        bmp.recycle();
                        localWXMediaMessage.thumbData = Util.bmpToByteArray(thumbBmp, true);
                        SendMessageToWX.Req localReq = new SendMessageToWX.Req();
                        //使用一个transaction字符串来唯一的标示这个请求
                        localReq.transaction = "advert";
                        localReq.message = localWXMediaMessage;
                        // true posts to the timeline; false sends to a single chat.
                        localReq.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline
                                : SendMessageToWX.Req.WXSceneSession;
                        //调用api接口，发送数据到微信
                        api.sendReq(localReq);

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure in building or sending is reported through handler, since a
                        // toast cannot be shown from this worker thread.
                        handler.sendEmptyMessage(1);
                    }
                }
            }).start();
        }
    }

    /**
     * Created by setHandler on the main thread; message what == 1 shows the share-failed toast.
     */
    Handler handler;

    void setHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    DefaultToast.shortToast(x.app(), "分享失败！");
                }
            }
        };
    }

    /**
     * Reads the history entry at the current index minus one. It falls back to the rents home page
     * when the list is empty, the entry is null, or its URL is null or shorter than five
     * characters.
     */
    private String myCurrentUrl() {
        String string = "";
        WebBackForwardList webBackForwardList = advert_web_view.copyBackForwardList();
        if (webBackForwardList != null && webBackForwardList.getSize() != 0) {
            WebHistoryItem historyItem = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex() - 1);
            if (historyItem != null) {
                string = historyItem.getUrl();
            } else {
                string = "";
            }
        }
        if (string == null || string.length() < 5) {
            string = "https://wap.market.example/rents";
        }
        return string;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as the toolbar back button and always
        // consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (advert_web_view.canGoBack()) {
                advert_web_view.goBack();
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 去除七寸以上平板webview左下角的+-放大缩小按钮
     * 反射看WebView源码有点变化，就出错被捕捉了，不会影响运行
     *
     * @param view
     */
    public void setZoomControlGone(View view) {
        Class<?> classType;
        Field field;
        try {
            classType = WebView.class;
            // Looks up the WebView's private zoom-controller field by reflection and replaces it
            // with one whose zoom controls are hidden. If the field is missing or access is
            // refused, the exception is only printed and the view is left unchanged.
            field = classType.getDeclaredField("mZoomButtonsController");
            field.setAccessible(true);
            ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(view);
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

    /**
     * Object exposed to page scripts as AndroidFunction. Its methods are called off the main
     * thread, so each one posts its work to runOnUiThread before touching fields, views or
     * activities.
     */
    class JavaScriptInterface {
        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface  //sdk17版本以上加上注解
        public void getAppShareData(final String shareString) {
            // Expects JSON with "desc" and "img". The link is currentString (or myCurrentUrl when
            // that is shorter than two characters) with its query removed. share_title is not
            // changed on success and keeps the value set by the share menu.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject object = new JSONObject(shareString);
                        share_text = object.getString("desc");
                        String current = currentString;
                        if (current == null || current.length() < 2) {
                            current = myCurrentUrl();
                        }
                        if (current.contains("?")) {
                            current = current.substring(0, current.indexOf("?"));
                        }
                        share_url = current;
                        share_img = MyString.toSelecctImagPath(object.getString("img"), 300);
                    } catch (Exception e) {
                        // Bad JSON or a missing key replaces every share field with the fixed
                        // rents defaults, including any already parsed.
                        share_title = "商城—转租转让";
                        share_text = "";
                        share_url = "https://wap.market.example/rents";
                        share_img = "https://static.market.example/mobile/assets/blog_index_zhuanzu.png";
                    }
                    Logger.getLogger(getClass()).d("getRentsShare = %s", shareString);
                }
            });
        }

        @JavascriptInterface  //sdk17版本以上加上注解
        public void ZTopPay(final String shareString) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Missing "id" or "price" keys or unparseable JSON leave empty strings, and
                    // the payment screen is still opened with them.
                    String id = "";
                    String price = "";
                    try {
                        JSONObject pairs = new JSONObject(shareString);
                        if (pairs.has("id")) {
                            id = pairs.getString("id");
                        }
                        if (pairs.has("price")) {
                            price = pairs.getString("price");
                        }
                    } catch (Exception e) {

                    }
                    Logger.getLogger(getClass()).d("ZTopPay = %s", shareString);
                    // Starts the payment screen with a fixed item name, type "transfer", the
                    // current user id and a formatted timestamp. Request code 100 identifies its
                    // result.
                    Intent paypwd = new Intent(x.app(),
                            OnlinePayActivity.class);
                    paypwd.putExtra("payprice", price);
                    paypwd.putExtra("payname", "转租转让置顶");
                    paypwd.putExtra("payType", "transfer");
                    paypwd.putExtra("orderid", id);
                    paypwd.putExtra("userid", User.userId);
                    paypwd.putExtra("paytime",
                            String.valueOf(DateUtils.toDatabaseDateFormat()));
                    startActivityForResult(paypwd, 100);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }
            });
        }

        @JavascriptInterface
        public void getComplaitChat(final String json) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty User.uuid means no session; in that case the user is sent to login
                    // and the JSON is not read.
                    if (User.uuid.length() == 0) {//检测是否有uuid没有uuid则跳转到登录页面
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // Chatting is refused when the JSON's "userId" equals the logged-in
                            // user's id. A missing "userId" or "usernick" key throws
                            // JSONException, which is printed and opens nothing.
                            if (User.getRealUserid().equals(jsonObject.getString("userId"))) {
                                DefaultToast.shortToast(x.app(), "不能和自己聊天");
                            } else {
                                Intent intent = new Intent(x.app(), OtherChatListActivity.class);
                                intent.putExtra("otherId", jsonObject.getString("userId"));
                                intent.putExtra("relatedName", jsonObject.getString("usernick"));
                                intent.putExtra("ddcolumn", "renta");
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        }

        @Override
        @JavascriptInterface
        public String toString() {
            // Marked @JavascriptInterface so a script calling toString on the bridge gets this
            // fixed string.
            return "injectedObject";
        }
    }

    /**
     * Unregisters the receiver added in onCreate and destroys the WebView to release its
     * resources.
     */
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(broadcastReceiver);
        advert_web_view.destroy();
    }

    @Override
    public void onBackPressed() {
        // Plays the right-slide exit animation, the reverse of the left-slide used when opening
        // screens.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);
    }

    /**
     * Holds the user fields that toUserJsonString serializes through its getters. Each setter
     * turns null into "" (userType into "0"), so every field that was set is a string and never
     * null.
     */
    private static class UserInfo {
        private String loginId, nick, email, avatar, mobile, uuid, userId, shopId, shopName, userType;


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
     * Opens the overflow menu; the chat and feedback entries check for a session the same way, by
     * testing whether User.uuid is empty.
     */
    public void showMenu(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_web_zu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_zu_chat://客服
                        if (User.uuid.length() == 0) {//检测是否有uuid没有uuid则跳转到登录页面
                            Intent intent = new Intent(x.app(), LoginActivity.class);
                            intent.putExtra("isFromMain", false);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        } else {
                            Intent intent = new Intent(x.app(), OtherChatListActivity.class);
                            intent.putExtra("otherId", MyString.Official_customer_service);
                            intent.putExtra("relatedName", "商城客服");
                            intent.putExtra("ddcolumn", "renta");
                            // The rents id is passed only when getZuId finds one in srcUrl, so
                            // chats started from list pages carry no "ddId".
                            if (!TextUtils.isEmpty(getZuId())) {
                                intent.putExtra("ddId", getZuId());
                            }
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                        break;
                    case R.id.action_zu_guanli://分享
                        setShare();
                        String current = currentString;
                        if (current == null || current.length() < 2) {
                            myCurrentUrl();
                        }
                        // Titles shorter than three characters are replaced with a fixed share
                        // title.
                        if (currentTitle == null || currentTitle.length() < 3) {
                            share_title = "转租转让-商城";
                        } else {
                            share_title = currentTitle;
                        }
                        share_text = "";
                        share_url = "https://wap.market.example/rents";
                        share_img = "https://static.market.example/mobile/assets/blog_index_zhuanzu.png";
                        // The share fields are first reset to defaults, then the page is asked to
                        // run getRentsShare(). If the page replies through getAppShareData, its
                        // values replace the defaults before a share button is tapped.
                        advert_web_view.loadUrl("javascript:getRentsShare()");
                        // menuWindow2 was just rebuilt by setShare, so the popup is never shown
                        // from a stale instance.
                        menuWindow2.showAtLocation((View) findViewById(R.id.advert_web_view),
                                Gravity.BOTTOM | Gravity.CENTER, 0, 0);
                        break;
                    case R.id.action_zu_fabu://发布
                        // Type 1 makes toTargetActivity also pass the released-list URL to the
                        // publish screen.
                        checkUuid(1);
                        break;
                    case R.id.action_zu_fankui://反馈
                        if (User.uuid.length() == 0) {//检测是否有uuid没有uuid则跳转到登录页面
                            Intent intent = new Intent(x.app(), LoginActivity.class);
                            intent.putExtra("isFromMain", false);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        } else {
                            Intent intent1 = new Intent(x.app(), ZuFankuiActivity.class);
                            intent1.putExtra("ticketId", getZuId());
                            startActivity(intent1);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                        break;
                    default:
                        Toast.makeText(x.app(), item.getTitle(), Toast.LENGTH_SHORT).show();
                        break;
                }
                // Returning false does not change how the click is handled; each case has already
                // done its work.
                return false;
            }
        });
        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
            }
        });
        popup.show();
    }

    /**
     * 广播监听 listen_rent_refresh、listen_login_succ
     */
    BroadcastReceiver broadcastReceiver;

    /**
     * 使用fastJSON将当前用户信息转换为URL编码的JSON字符串
     */
    public static String toUserJsonString() {
        // Only mobile, nick, userId and uuid are filled from the static User fields; the setters
        // turn any nulls into "".
        UserInfo u = new UserInfo();
        u.setMobile(User.mobile);
        u.setNick(User.nick);
        u.setUserId(User.userId);
        u.setUuid(User.uuid);
        // fastjson output such as {"mobile":"1","nick":"a"} has its outer braces removed, the
        // inner text URL-encoded (quotes become %22, colons %3A, commas %2C) and the braces put
        // back unencoded. Callers then pass the result through Uri.encode again before appending
        // it as userData, which encodes the braces and the percent signs too.
        return "{" + URLEncoder.encode(JSON.toJSONString(u).replace("{", "").replace("}", "")) + "}";
    }

    /**
     * 检测uuid，并填加uuid
     */
    private void checkUuid(final int type) {
        // The loading overlay is shown before the request; toTargetActivity hides it on both the
        // success and error paths.
        loadingLayout.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/loginprocess.htm";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                //直接判断是否包含uuid字样，如果包含说明服务器uuid还存在
                if (s != null && s.contains("uuid")) {
                    // Any response body containing the text "uuid" counts as a valid session; a
                    // null or other body leaves isLoginResult as it was.
                    try {
                        isLoginResult = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                toTargetActivity(type);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On a network or server error, the choice falls back to whatever isLoginResult
                // already holds.
                toTargetActivity(type);
            }
        });
    }

    /**
     * 判断登录成功，跳转到发布页面
     *
     * @param type 0-发布，1-我发布的
     */
    private void toTargetActivity(final int type) {
        loadingLayout.setVisibility(View.GONE);
        // When logged in, the publish screen opens with the same title for both types; only type 1
        // also passes the released-list URL with the user's data.
        if (isLoginResult) {//登录成功，跳转到发布页面
            Intent intent = new Intent(ZuWebViewActivity.this, ZuAddWebView.class);
            if (type == 0) {
                intent.putExtra("title", "转租转让发布");
            } else {
                intent.putExtra("title", "转租转让发布");
                intent.putExtra("targetid", "https://wap.market.example/rents/released/list?userData=" + Uri.encode(toUserJsonString()));
            }
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {//没有登录跳转到登录页面
            // When not logged in, login opens after one second with request code 7777, and this
            // activity finishes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent1 = new Intent(ZuWebViewActivity.this, LoginActivity.class);
                    intent1.putExtra("isFromMain", false);
                    startActivityForResult(intent1, 7777);
                    finish();
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }
            }, 1000);
        }
    }
}
