/*
 * Shows a web page in a WebView and puts the current User.uuid into every same-host URL it loads,
 * while letting the page call into native screens. onCreate reads the target URL and title from
 * the intent, configures the WebView and its clients, and registers the JavaScriptInterface
 * bridge. It then calls addUuidUrl for the first load. Link clicks pass through toaddUuidUrl,
 * which rewrites only links on the launch host, so the mutable url field and srcLink are shared
 * state across loads. Bridge calls move to the UI thread, then open new InvoiceActivity instances,
 * reload this one, broadcast a chosen id, or save a PDF as an image after a storage-permission
 * check on older Android versions.
 */
package com.jallatix.fapiao;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.buyerorder.NewDingDanDetailActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DialogPermissionUtils;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.PermissionUtils;
import com.jallatix.utils.User;

import org.xutils.x;

public class InvoiceActivity extends AppCompatActivity {
    WebView invoiceWebView;
    ProgressBar loadingPb;
    ImageButton backImage;
    /**
     * Current page URL. It starts as the targetUrl extra and is overwritten by addUuidUrl, by the
     * String overload of shouldOverrideUrlLoading and by goAddUpdate, so onResume reloads whatever
     * was stored last.
     */
    String url;
    String title;
    private TextView titleTv;
    /**
     * When true, onResume reloads the page with a fresh uuid once User.uuid is non-empty, then
     * clears the flag.
     */
    private boolean isGoToLogin;
    private LinearLayout loadingView;
    /**
     * Set once from the launch URL. toaddUuidUrl then appends showUseBtn=1 to rewritten same-host
     * links, so the flag carries across in-page navigation.
     */
    private boolean showUseBtn = false;
    /**
     * Launch URL kept unmodified; isSameHost compares link hosts against it.
     */
    private String srcLink = "";
    /**
     * Ties the requestPermissions call in savePdf to the check in onRequestPermissionsResult.
     */
    public static final int PERMISSION_REQUEST_CODE = 1000;
    /**
     * Kept so that showPermissionDialog builds the dialog once and never shows it twice at the
     * same time.
     */
    public AlertDialog openAppDetDialog = null;

    @SuppressLint({"NewApi", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoice_web_layout);

        loadingPb = (ProgressBar) findViewById(R.id.invoice_loading);
        titleTv = (TextView) findViewById(R.id.invoice_title);
        loadingView = (LinearLayout) findViewById(R.id.loading_view);

        //设置监听
        setClickEvent();

        // The targetUrl extra must be present, because addUuidUrl at the end of onCreate calls
        // url.toLowerCase() on it.
        url = getIntent().getStringExtra("targetUrl");
        srcLink = url;
        // A launch URL such as "...?showUseBtn=1&uuid=" turns showUseBtn on; any other value, for
        // example showUseBtn=0, leaves it false.
        if (url != null && url.contains("showUseBtn=1")) {
            showUseBtn = true;
        }
        title = getIntent().getStringExtra("title");
        // The extra may be missing. Any non-empty title that the page reports later through
        // onReceivedTitle replaces this text.
        if (TextUtils.isEmpty(title)) {
            titleTv.setText("");
        } else {
            titleTv.setText(title);
        }
        //loadurl on webView
        invoiceWebView = (WebView) findViewById(R.id.invoice_web_view);
        final WebSettings settings = invoiceWebView.getSettings();
        // JavaScript must stay enabled for the AndroidFunction bridge and for the page's own
        // scripts; DOM storage gives the page local storage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultFontSize(14);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // No cache, together with clearing the cache, history and form data below, makes each
        // opening fetch the page afresh instead of reusing earlier content.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        invoiceWebView.clearCache(true);
        invoiceWebView.clearHistory();
        invoiceWebView.clearFormData();
        // Compatibility mode lets an https page load some http subresources instead of blocking
        // all of them.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Appends " marketapp/" plus the app version to the stock user agent, so every request
        // carries a marker of this app and its version.
        settings.setUserAgentString(

                settings.getUserAgentString() + " marketapp/" + MyString.getVersion(x.app()));
        invoiceWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs up to 100. Below that the bar shows the value, and at 100 it is
                // hidden.
                if (newProgress == 100) {
                    // 网页加载完毕，loading框消失
                    loadingPb.setVisibility(View.GONE);
                } else {
                    // 加载中
                    loadingPb.setVisibility(View.VISIBLE);
                    loadingPb.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Only a non-empty page title replaces the title from the intent, so a page
                // without one keeps the launcher's text.
                if (!TextUtils.isEmpty(title)) {
                    titleTv.setText(title);
                }
            }

            /**
             * h5 alert dialog 美化
             */
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Returning true makes the page's alert wait for this dialog. setCancelable(false)
                // forces a button press, so either result.confirm or result.cancel is always
                // called and the page script is not left blocked.
                new android.app.AlertDialog.Builder(InvoiceActivity.this).setMessage(message).setCancelable(false)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                }).show();


                return true;

            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                // The cancel listener covers dismissal by back or by an outside touch, so result
                // is settled on every path. The page's confirm() returns true only when OK is
                // pressed.
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(InvoiceActivity.this);
                builder.setTitle("确认");
                builder.setMessage(message);

                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });

                builder.setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                });

                builder.create().show();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {


                // Prompts fall back to the WebView's default handling.
                return super.onJsPrompt(view, url, message, defaultValue, result);

            }

        });
        invoiceWebView.setWebViewClient(new

                                                WebViewClient() {

                                                    @Override
                                                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                                        super.onPageStarted(view, url, favicon);
                                                    }

                                                    @Override
                                                    public void onPageFinished(WebView view, String url) {
                                                        super.onPageFinished(view, url);
                                                    }


                                                    // On newer Android versions the WebView calls this
                                                    // overload instead of the String one. It rewrites
                                                    // the link with toaddUuidUrl but, unlike the String
                                                    // overload, does not store the result in the url
                                                    // field.
                                                    @TargetApi(Build.VERSION_CODES.KITKAT)
                                                    @Override
                                                    public boolean shouldOverrideUrlLoading(WebView view, final WebResourceRequest request) {
                                                        Logger.getLogger(

                                                                getClass()).d("WebResourceRequest webview = %s ", request.getUrl().toString());
                                                        String nexTurl = toaddUuidUrl(request.getUrl().toString());
                                                        // http and https links stay in this WebView and
                                                        // carry the referer header from
                                                        // MyString.getWebReferer. Other schemes, such as
                                                        // tel: or an app deep link, go to whatever app
                                                        // handles ACTION_VIEW, and a failure to start one is
                                                        // only printed.
                                                        if (nexTurl.startsWith("http://") || nexTurl.startsWith("https://")) {
                                                            view.loadUrl(nexTurl, MyString.getWebReferer());
                                                        } else {
                                                            try {
                                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(nexTurl));
                                                                startActivity(intent);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                        // Returning true stops the WebView from loading the
                                                        // original link itself, since the rewritten link was
                                                        // either loaded above or handed off.
                                                        return true;

                                                    }


                                                    @SuppressLint("MissingPermission")
                                                    @Override
                                                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                                        // Storing the rewritten link in the url field means
                                                        // a later addUuidUrl from onResume reloads this page
                                                        // rather than the launch page.
                                                        InvoiceActivity.this.url = toaddUuidUrl(url);
                                                        if (InvoiceActivity.this.url.startsWith("http://") || InvoiceActivity.this.url.startsWith("https://")) {
                                                            view.loadUrl(InvoiceActivity.this.url, MyString.getWebReferer());
                                                        } else {
                                                            // Here a failure to open an external handler is
                                                            // swallowed without any output.
                                                            try {
                                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(InvoiceActivity.this.url));
                                                                startActivity(intent);
                                                            } catch (Exception e) {

                                                            }

                                                        }
                                                        return true;
                                                    }

                                                }

        );


        JavaScriptInterface jsi = new JavaScriptInterface(

                this);
        // Page scripts reach the bridge as window.AndroidFunction, and only methods marked
        // @JavascriptInterface can be called.
        invoiceWebView.addJavascriptInterface(jsi, "AndroidFunction");


        // Performs the first load after the clients and the bridge are attached, so the first page
        // already has them.
        addUuidUrl();

    }

    private void setClickEvent() {
        backImage = (ImageButton) findViewById(R.id.invoice_back);
        backImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // overridePendingTransition must come right after finish so the right-slide
                // animation applies to this exit.
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If User.uuid is still empty, the flag stays set and the reload is tried again on the
        // next resume.
        if (isGoToLogin) {
            //去了登录回来
            if (!User.uuid.isEmpty()) {
                addUuidUrl();
                isGoToLogin = false;
            }

        }
    }

    private void addUuidUrl() {
        if (url.toLowerCase().contains("&")) {
            String[] arr = url.split("&");
            int len = arr.length;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < len; i++) {
                if (arr[i].contains("uuid")) {
                    sb.append(arr[i].split("=")[0]).append("=").append(User.uuid).append("&");
                } else {
                    sb.append(arr[i]).append("&");
                }

            }
            // Drops the trailing & that follows the last piece.
            String rs = sb.toString().substring(0, sb.toString().length() - 1);
            url = rs;

        } else {

            if (url.contains("?")) {
                int idx = url.indexOf("?");
                url = url.substring(0, idx);
                url = url + "?uuid=" + User.uuid;
            } else {
                url = url + "?uuid=" + User.uuid;
            }
        }
        // The millisecond timestamp makes each loaded URL distinct, in line with the no-cache
        // settings.
        long timestamp = System.currentTimeMillis();
        url = url + "&t=" + timestamp;
        // Each call to addUuidUrl reloads the WebView here.
        invoiceWebView.loadUrl(url, MyString.getWebReferer());

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to onBackPressed rather than invoiceWebView.goBack, so it leaves the
        // screen instead of stepping back through pages.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (invoiceWebView != null) {
            // Releases the WebView's resources when the screen is destroyed.
            invoiceWebView.destroy();
        }
    }

    private boolean isSameHost(String link) {
        String host = Uri.parse(link).getHost();
        return host != null && srcLink != null && host.equalsIgnoreCase(Uri.parse(srcLink).getHost());
    }

    /**
     * Rewrites only links on the launch host; links to other hosts pass through unchanged, so the
     * uuid appears only in same-host URLs. Unlike addUuidUrl, it adds no timestamp and loads
     * nothing; the caller loads the result.
     */
    private String toaddUuidUrl(String url) {
        if (!isSameHost(url)) {
            return url;
        }
        // The ampersand branch replaces uuid values exactly as addUuidUrl does.
        if (url.toLowerCase().contains("&")) {
            String[] arr = url.split("&");
            int len = arr.length;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < len; i++) {
                if (arr[i].contains("uuid")) {
                    sb.append(arr[i].split("=")[0]).append("=").append(User.uuid).append("&");
                } else {
                    sb.append(arr[i]).append("&");
                }

            }
            String rs = sb.toString().substring(0, sb.toString().length() - 1);
            url = rs;

        } else {

            int idx = url.indexOf("?");
            if (idx < 0) {
                url = url + "?uuid=" + User.uuid;
            } else if (url.substring(idx + 1).contains("uuid")) {
                url = url.substring(0, idx) + "?uuid=" + User.uuid;
            } else {
                url = url + "&uuid=" + User.uuid;
            }

        }
        // Carries the button flag forward when the launch URL had it, so "...?id=3&uuid=U" becomes
        // "...?id=3&uuid=U&showUseBtn=1". A link that already names showUseBtn is left as is.
        if (showUseBtn && !url.contains("showUseBtn=")) {
            url = url + "&showUseBtn=1";
        }
        return url;
    }

    /**
     * Bridge exposed to page scripts as AndroidFunction. Its methods are called on a WebView
     * background thread, so each one passes its work to runOnUiThread before touching views or
     * starting activities.
     */
    class JavaScriptInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        JavaScriptInterface(Context c) {
            mContext = c;
        }


        @JavascriptInterface
        public void goInvoiceList() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(x.app(), InvoiceActivity.class);
                    // Opens the list in a new InvoiceActivity on top of this one. The new
                    // instance's addUuidUrl rewrites the uuid piece of this URL again.
                    intent.putExtra("targetUrl", "https://h.market.example/app_page/mk/fapiao/invoiceList.html?uuid=" + User.uuid + "&isDebug=0");
                    intent.putExtra("title", "我的发票抬头");
                    startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void goAddUpdate(final String id) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Unlike the other navigation calls, this one reuses the current screen. It
                    // replaces the url field and reloads through addUuidUrl, which fills the empty
                    // uuid= piece.
                    url = "https://h.market.example/app_page/mk/fapiao/invoiceAddUpdate.html?id=" + id + "&uuid=&isDebug=0";
                    addUuidUrl();
                }
            });
        }

        @JavascriptInterface
        public void downloadPdf(final String invoiceUrl) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The API-level split and the permission handling happen in savePdf.
                    savePdf(invoiceUrl);
                }
            });
        }

        @JavascriptInterface
        public void goRequestDetail(final String orderId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(x.app(), InvoiceActivity.class);
                    // The new instance's addUuidUrl fills the empty uuid= piece, since this URL
                    // contains &.
                    intent.putExtra("targetUrl", MyString.APP_H5_PATH + "shop/fapiao/invoiceDetail.html?orderId=" + orderId + "&uuid=&isDebug=0");
                    intent.putExtra("title", "我的发票抬头");
                    startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void goOrderDetail(final String orderId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Opens the native order detail screen and passes the id in the orderId extra.
                    Intent intent = new Intent(InvoiceActivity.this, NewDingDanDetailActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void useOne(final String id) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    // Sends the chosen id to any local receiver registered for
                    // broadcast_invoice_select, then closes this screen.
                    intent.putExtra("id", id);
                    intent.setAction("broadcast_invoice_select");
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void showBigPdf(final String url) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    // Hands the PDF URL to any app that handles ACTION_VIEW for it.
                    intent.setAction("android.intent.action.VIEW");    //action
                    intent.setData(Uri.parse(url));   //Uri
                    startActivity(intent);
                }
            });
        }

        @Override
        @JavascriptInterface
        public String toString() {
            // Because this override is also marked @JavascriptInterface, calling toString on the
            // bridge from the page returns injectedObject.
            return "injectedObject";
        }
    }

    public void savePdf(String invoiceUrl) {
        // Above Android 9 (API 28), saving starts with no runtime permission check. On 9 and
        // below, the image read permissions must already be held.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            resultSave(invoiceUrl);
            return;
        }
        String[] permissionArray = PermissionConfigTarget33.getReadPermissionArray(getApplicationContext(), SelectMimeType.ofImage());
        if (!PermissionUtils.checkPermissionsGroup(InvoiceActivity.this, permissionArray)) {
            // Without those permissions, an explanation dialog comes first, and the system request
            // runs only after the user submits it. This path does not save:
            // onRequestPermissionsResult does not resume the save, so after a grant the page must
            // call downloadPdf again.
            DialogPermissionUtils.permissionDialog(
                    this,
                    "优集需要申请存储权限",
                    "优集需要申请存储权限以便能存储照片到您的相册。拒绝或取消授权不影响使用其他服务",
                    new DialogPermissionUtils.DialogCallback() {
                        @Override
                        public void onSubmit() {
                            PermissionUtils.requestPermissions(
                                    InvoiceActivity.this,
                                    permissionArray, PERMISSION_REQUEST_CODE);
                        }
                    }
            );
        } else {
            resultSave(invoiceUrl);
        }
    }

    private void resultSave(String invoiceUrl) {
        // The overlay stays up until one of the converter callbacks hides it.
        loadingView.setVisibility(View.VISIBLE);
        PdfToBitmapConverter converter = new PdfToBitmapConverter(x.app());
        converter.convertPdfToImage(invoiceUrl, new PdfToBitmapConverter.OnConvertListener() {
            @Override
            public void onSuccess(Uri invoiceUri) {
                // Hiding goes through post so it runs on the UI thread, whichever thread the
                // converter calls back on.
                if (loadingView != null) {
                    loadingView.post(new Runnable() {
                        @Override
                        public void run() {
                            loadingView.setVisibility(View.GONE);
                        }
                    });

                }
                DefaultToast.shortToast(x.app(), "已成功保存到相册");
            }

            @Override
            public void onFailure(Exception e) {
                // On failure the toast is shown and the overlay is hidden the same way as on
                // success.
                DefaultToast.shortToast(x.app(), "保存图片失败");
                if (loadingView != null) {
                    loadingView.post(new Runnable() {
                        @Override
                        public void run() {
                            loadingView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_REQUEST_CODE) {
            // 如果请求被取消，结果数组为空。
            boolean isAllGranted = true;
            // A cancelled request arrives with an empty array, which leaves isAllGranted true, so
            // cancellation returns quietly without the settings dialog.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            // A full grant only returns; it does not retry the save.
            if (isAllGranted) {
                // 权限已全部授予
                return;
            } else {
                // 权限被拒绝，引导去设置
                showPermissionDialog();
            }
        }
    }

    /**
     * 引导用户主动申請使用權限.
     */
    public void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The message begins with an app_name string taken from another package's R class, not
        // this app's R.
        builder.setMessage(getString(io.agora.rtc.R.string.app_name) + "需要访问   \"外部存储器\",否则无法保存图片, 请到 \"应用信息 -> 权限\" 中设置！");
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The package: URI opens this app's own details page in system settings.
                // NO_HISTORY and EXCLUDE_FROM_RECENTS keep that settings page out of the back
                // stack and out of the recent list.
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        // The dialog cannot be cancelled, so one of the two buttons must be pressed; the negative
        // button only closes the dialog.
        builder.setCancelable(false);
        builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // Built once and reused, and shown only when not already visible, so repeated denials
        // never stack dialogs.
        if (openAppDetDialog == null) {
            openAppDetDialog = builder.create();
        }
        if (openAppDetDialog != null && !openAppDetDialog.isShowing()) {
            openAppDetDialog.show();
        }
    }
}
