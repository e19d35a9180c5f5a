/*
 * Hosts a WebView that shows a record page, either from the "url" intent extra or a default list
 * page built from the user's uuid. The page title comes from the "title" extra; when it is absent,
 * a right-hand filter button appears that toggles the page's top menu through JavaScript calls.
 * Any navigation to an "/auth/login" path is blocked and opens the login screen instead. The page
 * calls back through the "AndroidFunction" bridge to open a bill detail (a new instance of this
 * activity), reset the filter button, or open an order detail screen. Back steps through web
 * history before closing the activity.
 */
package com.jallatix;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.jallatix.activity.MBaseActivity;
import com.jallatix.buyerorder.NewDingDanDetailActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import org.xutils.x;

public class CrashWebActivity extends MBaseActivity{

    WebView advert_web_view;
    ImageButton advert_back;
    ProgressBar advert_loading;
    /**
     * Always set to 0 in onCreate and copied into every H5 URL this class builds as the isDebug
     * query parameter.
     */
    private int isDebug;
    String url;
    TextView layout_top_title;
    TextView tv_right;
    /**
     * True while the page's top menu is shown as open; toggled by tv_right clicks and reset to
     * false by setNavRightBtn("0").
     */
    private boolean expendSelectView = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bill_detail);
        advert_loading = (ProgressBar) findViewById(R.id.advert_loading);
        layout_top_title = (TextView)findViewById(R.id.layout_top_title);     //标题名称
        tv_right = (TextView) findViewById(R.id.tv_right);
        // A non-empty title takes the plain branch; only the untitled default page gets the filter
        // button, so detail pages opened by goDetail never show it.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("title"))){
            layout_top_title.setText(getIntent().getStringExtra("title"));
        }else{
            layout_top_title.setText("记录");
            tv_right.setVisibility(View.VISIBLE);
            // advert_web_view is assigned further down in onCreate, but this listener only runs on
            // a click after onCreate returns, so the field is set by then.
            tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expendSelectView = !expendSelectView;
                    if(expendSelectView){
                        Drawable dimg = ContextCompat.getDrawable(x.app(), R.drawable.icon_arrow_top_white);
                        if(dimg != null) {
                            // Bounds must be set by hand because setCompoundDrawables, unlike the
                            // WithIntrinsicBounds variant, draws nothing for a drawable with empty
                            // bounds.
                            dimg.setBounds(0, 0, dimg.getMinimumWidth(), dimg.getMinimumHeight());
                            tv_right.setCompoundDrawables(dimg, null, null, null);
                        }
                        tv_right.setText("收起");
                        // Runs the page's own showTopMenu function; the button's text and icon are
                        // switched first, and the page is expected to define both menu functions.
                        advert_web_view.loadUrl("javascript:showTopMenu()");
                    }else{
                        Drawable dimg = ContextCompat.getDrawable(x.app(), R.drawable.filter_white);
                        if(dimg != null) {
                            dimg.setBounds(0, 0, dimg.getMinimumWidth(), dimg.getMinimumHeight());
                            tv_right.setCompoundDrawables(dimg, null, null, null);
                        }
                        tv_right.setText("筛选");
                        advert_web_view.loadUrl("javascript:closeTopMenu()");
                    }
                }
            });
        }

        advert_web_view = (WebView)findViewById(R.id.advert_web_view);

        WebSettings webSettings = advert_web_view.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // No-cache mode plus clearCache below and the ts timestamp in built URLs make each load
        // fetch fresh content.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);


        advert_web_view.clearCache(true);
        advert_web_view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        String version = MyString.getVersion(x.app());
        // Appends " tradeClient/" and the app version to the default user agent, letting the
        // served page tell this client apart from a plain browser.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " tradeClient/" + version);
        isDebug=0;
        if(!TextUtils.isEmpty(getIntent().getStringExtra("url"))){
            url = getIntent().getStringExtra("url");
        }else{
            // Example of the default URL: APP_H5_PATH followed by
            // "shop/jiaoYiJiLu/list.html?uuid=<uuid>&isDebug=0&ts=<current millis>", where ts
            // differs on every launch.
            url = MyString.APP_H5_PATH+"shop/jiaoYiJiLu/list.html?uuid="+User.uuid+"&isDebug="+isDebug+"&ts=" + System.currentTimeMillis();
        }
        advert_web_view.loadUrl(url);

        advert_web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it and sets its progress, so a
                // reload brings it back.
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
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.getLogger(getClass()).d("webview shouldOverrideUrlLoading =  %s", url);
                // Matches "/auth/login" anywhere in the URL, including the query string; the load
                // is cancelled by returning true.
                if(url.indexOf("/auth/login") > -1){
                    DefaultToast.shortToastImage(x.app(), "还没有登录,即将跳转到登录页面", Toast.LENGTH_SHORT);
                    // The Handler is bound to the UI thread's looper because this callback runs
                    // there; the 1000 ms delay lets the toast show before LoginActivity opens on
                    // top of this one, which stays in the back stack.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(x.app(),LoginActivity.class);
                            intent.putExtra("isFromMain", false);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    }, 1000);
                    return true;
                }else{
                    return false;
                }
            }
        });

        // This second client replaces the one set above, since a WebView holds a single
        // WebChromeClient; it repeats the progress handling and adds native handling of JavaScript
        // dialogs.
        advert_web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    advert_loading.setVisibility(View.GONE);
                } else {
                    advert_loading.setVisibility(View.VISIBLE);
                    advert_loading.setProgress(newProgress);
                }
            }

            // Returning true tells the WebView the alert is handled; the dialog is not cancelable,
            // so pressing OK is the only path that calls confirm and unblocks the page's alert
            // call.
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
            {
                AlertDialog.Builder b = new AlertDialog.Builder(CrashWebActivity.this);
                b.setTitle("Alert");
                b.setMessage(message);
                b.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        result.confirm();
                    }
                });
                b.setCancelable(false);
                b.create().show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

                AlertDialog.Builder dialog = new AlertDialog.Builder(CrashWebActivity.this);

                dialog.setTitle("Confirm");

                dialog.setMessage(message);

                // OK makes the page's confirm() return true; the Cancel button and back-key
                // dismissal both call cancel so it returns false, and every path resolves the
                // JsResult.
                dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                dialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                });
                dialog.create().show();

                return true;

            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
                // Cancels at once without UI, so window.prompt in the page gets null.
                result.cancel();
                return true;
            }
        });

        advert_back = (ImageButton) findViewById(R.id.advert_back);

        // Finishes the activity outright, unlike the system back key, which first walks WebView
        // history.
        advert_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回上一次浏览页面
                CrashWebActivity.this.finish();
            }
        });

        JavaScriptInterface jsi = new JavaScriptInterface(this);
        // Exposes the bridge as window.AndroidFunction; only methods annotated with
        // @JavascriptInterface are callable from the page.
        advert_web_view.addJavascriptInterface(jsi , "AndroidFunction");

    }

    /**
     * Bridge methods are called by the WebView on a background thread, so each one that touches
     * views or starts activities posts its work with runOnUiThread.
     */
    class JavaScriptInterface {
        Context mContext;

        /** Instantiate the interface and set the context */
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void goDetail(String logId){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Builds the detail page URL from uuid, the page-supplied logId, isDebug and a
                    // fresh timestamp, e.g. logId "42" gives
                    // "...tradeDetail.html?uuid=<uuid>&logId=42&isDebug=0&ts=<millis>".
                    String url = MyString.APP_H5_PATH + "shop/jiaoYiJiLu/tradeDetail.html?uuid="+ User.uuid+"&logId=" + logId + "&isDebug=" + isDebug + "&ts=" + System.currentTimeMillis();
                    Intent intent = new Intent(x.app(),CrashWebActivity.class);
                    intent.putExtra("url", url);
                    // Passing a title makes the new instance skip the filter-button setup and load
                    // the given url rather than the default list.
                    intent.putExtra("title", "账单详情");
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });

        }

        @JavascriptInterface
        public void setNavRightBtn(final String flag){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.getLogger(getClass()).d("flag = %s", flag);
                    // Only "0" has an effect, marking the menu closed and restoring the filter
                    // icon and text without calling the page's closeTopMenu; null and any other
                    // value are ignored.
                    if("0".equals(flag)) {
                        expendSelectView = false;
                        Drawable dimg = ContextCompat.getDrawable(x.app(), R.drawable.filter_white);
                        if (dimg != null) {
                            dimg.setBounds(0, 0, dimg.getMinimumWidth(), dimg.getMinimumHeight());
                            tv_right.setCompoundDrawables(dimg, null, null, null);
                        }
                        tv_right.setText("筛选");
                    }
                }
            });
        }

        @JavascriptInterface
        public void goOrderDetail(final String orderId){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(x.app(), NewDingDanDetailActivity.class);
                    // The order id from the page is forwarded unchanged as the "orderId" extra.
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });
        }

        @Override
        @JavascriptInterface
        public String toString() {
            return "injectedObject";
        }

    }

    // 键盘导航控制
    @Override
    public void onBackPressed(){
        // Goes back inside the WebView while it has history; only on its first page does back
        // close the activity.
        if (advert_web_view != null && advert_web_view.canGoBack()) {
            advert_web_view.goBack();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Destroys the WebView with the activity so it stops loading and running scripts once the
        // screen is gone.
        if(advert_web_view != null){
            advert_web_view.destroy();
        }
    }
}
