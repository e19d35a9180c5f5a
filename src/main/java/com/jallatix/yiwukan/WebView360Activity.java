/*
 * Shows a WebView with either a shop's 360° panorama page or a market map, and lets the user share
 * the page to WeChat or QQ. In panorama mode the intent's url is loaded directly. In map mode url
 * is fetched with XUtilsHttp and the response goes to the main-thread handler; only then is the
 * returned map address loaded or a no-map notice shown. The progress bar is shown at start and
 * hidden when a page finishes loading or when the map address comes back empty. The share button
 * builds a link from url, shopTitle and shopId, then opens a bottom popup whose entries call
 * wxShare or QQShare.
 */
package com.jallatix.yiwukan;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PlatformUtil;
import com.jallatix.weixin.pay.Util;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import org.xutils.x;

public class WebView360Activity extends AppCompatActivity {
    WebView mWebView;

    TextView top_nav1_title;
    ImageButton top_nav1_back;

    Handler handler;
    /**
     * When true, url is not a page but an endpoint whose response body is the map address; when
     * false, url is loaded straight into mWebView.
     */
    boolean isMap;
    /**
     * Chooses the English title for the panorama page; it has no effect in map mode.
     */
    public boolean isEn;
    TextView textView;
    ProgressBar mapPb;
    private IWXAPI wxAPI;
    /**
     * Besides being loaded or fetched, this is the base of the share link, which appends &-joined
     * pairs to it, so they only form query parameters if it already holds a '?'.
     */
    public String url;
    public String shopTitle;
    public String shopId;
    public String shopImageUrl;
    /**
     * A new popup is created on each share-button tap, and the popup's entry listeners dismiss
     * whatever instance this field holds when they run.
     */
    private PopupWindow pwindowShare;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the panorama page is reloaded here: in map mode url is the lookup endpoint, not the
        // map page, so loading it would replace the map with the raw response.
        if (mWebView != null && !TextUtils.isEmpty(url)) {
            if (!isMap) {
                if (mapPb != null) {
                    mapPb.setVisibility(View.VISIBLE);
                }
                mWebView.loadUrl(url);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_activity);
        // wxShare sends every WeChat request through this registered instance.
        wxAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxAPI.registerApp("YOUR_WECHAT_APP_ID");
        Intent intent = getIntent();
        if (intent != null) {
            // Each extra overrides its field only when present, so a missing extra leaves its
            // field null.
            String s = intent.getStringExtra("url");
            if (s != null) {
                url = s;
            }
            String s2 = intent.getStringExtra("shopTitle");
            if (s2 != null) {
                shopTitle = s2;
            }
            String s21 = intent.getStringExtra("shopId");
            if (s21 != null) {
                shopId = s21;
            }
            String s3 = intent.getStringExtra("shopImageUrl");
            if (s3 != null) {
                shopImageUrl = s3;
            }

            // Both flags default to false, which gives the panorama page with the Chinese title.
            isMap = intent.getBooleanExtra("isMap", false);
            isEn = intent.getBooleanExtra("isEn", false);
        }

        setUI();
    }

    private void setUI() {
        top_nav1_back = (ImageButton) findViewById(R.id.layout_top_btn);
        top_nav1_title = (TextView) findViewById(R.id.layout_top_title);
        top_nav1_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        mWebView = (WebView) findViewById(R.id.webViewForThreeD);
        textView = (TextView) findViewById(R.id.ditu_tishi);
        mapPb = (ProgressBar) findViewById(R.id.mapPb);
        // The bar stays visible until onPageFinished, or in map mode until the handler finds no
        // map address.
        mapPb.setVisibility(View.VISIBLE);
        // DOM storage and JavaScript are enabled for the loaded pages, and wide viewport with
        // overview mode makes a page wider than the screen start zoomed out to fit.
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        if (mWebView != null) {
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {

                    // Runs after every finished load, including later navigations inside the page,
                    // so the bar is hidden each time.
                    mapPb.setVisibility(View.GONE);

                    super.onPageFinished(view, url);
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    return super.shouldInterceptRequest(view, request);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
        }


        // The handler must exist before init runs, since init's callback posts to it; created here
        // with no explicit looper, it is bound to this main thread.
        setHandler();

        // On API 21 and later, compatibility mode lets some insecure http subresources load inside
        // https pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (isMap) {
            init(url);
            top_nav1_title.setText("商场地图");
        } else {
            mWebView.loadUrl(url);
            if (isEn) {
                top_nav1_title.setText("Real Environment");
            } else {
                top_nav1_title.setText("商铺360°全景");
            }

        }


        ImageButton layout_top_right_1 = (ImageButton) findViewById(R.id.layout_top_right_1);
        layout_top_right_1.setImageResource(R.drawable.nav_share);
        layout_top_right_1.setVisibility(View.VISIBLE);
        layout_top_right_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The title is UTF-8 URL-encoded so spaces and Chinese characters survive in
                    // the query; e.g. url "p?a=1", title "A B", id "7" give
                    // "p?a=1&shopName=A+B&shopId=7". shopId is appended unencoded.
                    String encode = URLEncoder.encode(shopTitle, "UTF-8");
                    String shareUrl = url + "&shopName=" + encode + "&shopId=" + shopId;
                    // The type "360" becomes the WeChat request's transaction tag.
                    OpenSharePopQQWXWindow(v, shareUrl, "360", shopTitle, "360°全景", shopImageUrl);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * The map address is requested asynchronously, and the callback hands the body to handler as
     * message 0 instead of touching the views itself.
     */
    private void init(final String urlMap) {
        XUtilsHttp.Get(urlMap, new HashMap<String, Object>(), new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Message msg = new Message();
                msg.what = 0;
                // Double quotes are removed so a quoted string body becomes a bare address; a body
                // of "" becomes empty and triggers the no-map notice.
                msg.obj = result.replace("\"", "");
                handler.sendMessage(msg);
            }
        });
    }


    private void setHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        String mapUrl = msg.obj.toString();
                        // An empty address would leave the WebView blank, so the bar is hidden and
                        // the no-map text shown; otherwise the bar stays until onPageFinished.
                        if (mapUrl.equals("")) {
                            textView.setVisibility(View.VISIBLE);
                            mapPb.setVisibility(View.GONE);
                            textView.setText("暂无该市场地图");
                        } else {
                            mWebView.loadUrl(mapUrl);
                            textView.setVisibility(View.GONE);
                        }

                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Calling overridePendingTransition after finishing gives the exit the same slide-right
        // animation as the top back button.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Inflates the share sheet, wires its entries to the given link and text, and shows it along
     * the bottom of the window that holds v. The WeChat friend and Moments entries are shown,
     * while the QQ entry is hidden.
     */
    public void OpenSharePopQQWXWindow(View v, final String fromUrl, final String type,
                                       final String title, final String content, final String imagurl) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popo_share, null, false);
        // 取消按钮
        Button cancel_share = (Button) layout.findViewById(R.id.cancel_share);

        // 设置按钮监听
        cancel_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                pwindowShare.dismiss();// 关闭
            }
        });
        LinearLayout weixin_share = (LinearLayout) layout.findViewById(R.id.store_weixin);
        weixin_share.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Friend share uses the title as given with content as the description, and passes
                // no bitmap, so wxShare downloads the thumbnail itself.
                wxShare(false, fromUrl,title, content, imagurl, null, type);
                pwindowShare.dismiss();
            }
        });


        LinearLayout qq_share = (LinearLayout) layout.findViewById(R.id.qq_share);
        // While hidden, this entry cannot be tapped, so QQShare runs only if its visibility is
        // changed.
        qq_share.setVisibility(View.GONE);
        qq_share.setOnClickListener(new OnMultiClickListener() {

            @Override
            public void onMultiClick(View v) {
                QQShare(fromUrl,title, content, imagurl);
                pwindowShare.dismiss();
            }
        });
        LinearLayout store_pengyouquan = (LinearLayout) layout.findViewById(R.id.store_pengyouquan);
        store_pengyouquan.setVisibility(View.VISIBLE);
        store_pengyouquan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Moments share appends 360°全景 to the title.
                wxShare(true, fromUrl, title+"360°全景", content, imagurl, null, type);
                pwindowShare.dismiss();
            }
        });

        // 实例化popupWindow
        pwindowShare = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 动画效果 从底部弹起
        pwindowShare.setAnimationStyle(R.style.timepopwindow_anim_style);
        pwindowShare.setOutsideTouchable(true); // 设置点击其他地方时能退出
        pwindowShare.setTouchable(true);
        // The listeners above read pwindowShare only when tapped, which can only happen after this
        // show, so the field is assigned by then.
        pwindowShare.showAtLocation(v, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Checks the network and the WeChat install on the calling thread, returning with a toast if
     * either fails. It then builds and sends the request on a new thread, because the thumbnail
     * may be downloaded over the network.
     */
    public void wxShare(final boolean isTimelineCb, final String shareUrl,
                        final String title, final String desc, final String imagurl, final Bitmap bitmap,
                        final String type) {
        if (!MyIo.isConnect(x.app())) {
            DefaultToast.shortToast(x.app(), "没有网络，分享失败");
            return;
        }
        if (wxAPI == null || !wxAPI.isWXAppInstalled()) {
            DefaultToast.shortToastImage(x.app(), "未安装微信", 0);
            return;
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = shareUrl;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = title;

                    if (desc != null && desc.length() > 0) {
                        msg.description = desc;
                    }
                    // A thumbnail is attached only when imagurl is longer than 10 characters; a
                    // passed-in bitmap is used before any download, and either one is scaled to
                    // 150×150.
                    if (imagurl != null && imagurl.length() > 10) {
                        if (bitmap != null) {
                            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150,
                                    150, true);
                            msg.thumbData = Util.bmpToByteArray(thumb, true);
                        } else {
                            Bitmap mBitmap = null;

                            try {
                                // A failed download leaves mBitmap null, so the share is still
                                // sent, just without a thumbnail.
                                mBitmap = BitmapFactory
                                        .decodeStream(new URL(imagurl)
                                                .openStream());
                            } catch (Exception e) {
                            }
                            if (mBitmap != null) {
                                Bitmap thumb = Bitmap.createScaledBitmap(
                                        mBitmap, 150, 150, true);
                                mBitmap.recycle();
                                msg.thumbData = Util.bmpToByteArray(thumb, true);
                            }
                        }
                    }

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = type;
                    req.message = msg;
                    // true posts to the Moments timeline, false to a single chat.
                    req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline
                            : SendMessageToWX.Req.WXSceneSession;
                    wxAPI.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(x.app(), " 分享失败!");
                }
            }
        }).start();
    }

    /**
     * Sends the title, 360°全景 and url as one plain-text string straight to QQ's JumpActivity
     * inside a chooser. Nothing separates the url, so title "A" and url "u" give "A360°全景u".
     * Without QQ installed only a toast is shown.
     */
    private void QQShare(String url,String title,String content, String imageurl) {

        if (PlatformUtil.isInstallApp(this, "com.tencent.mobileqq")) {
            Intent it = new Intent(Intent.ACTION_SEND);
            it.setType("text/plain");
            it.putExtra(Intent.EXTRA_TEXT, title + "360°全景" + url);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.tencent.mobileqq",
                    "com.tencent.mobileqq.activity.JumpActivity");
            it.setComponent(comp);

            startActivity(Intent.createChooser(it, "Share"));
        } else {
            DefaultToast.shortToast(x.app(),"请先安装QQ");
        }

    }

}
