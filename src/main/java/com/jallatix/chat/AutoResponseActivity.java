/*
 * Hosts the auto-reply settings web page in a WebView and bridges it to native screens. onCreate
 * configures the WebView, installs dialog handling for the page's JavaScript alerts and confirms,
 * registers a bridge object named "welcome", then loads either the URL passed in the intent or a
 * built default page. The page calls bridge methods, which hop to the UI thread and open native
 * editing screens or the login screen. The page is reloaded whenever the activity restarts, and
 * the title-bar button shows a GIF preview dialog.
 */
package com.jallatix.chat;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jallatix.activity.MBaseActivity;
import com.jallatix.chat.utils.DisplayUtils;
import com.jallatix.chat.utils.ScreenUtils;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.stock.manager.ImageManager;
import com.jallatix.utils.CheckSSLCertUtil;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import org.xutils.x;

public class AutoResponseActivity extends MBaseActivity implements View.OnClickListener {

    private WebView web_view;
    private ImageButton top_nav1_back;
    private TextView top_nav1_title;
    private Button top_nav1_zhongchou;
    /**
     * Sent to the default page as the isDebug query parameter; onCreate sets it to 0 before
     * building the URL.
     */
    private int isDebug = 0;
    /**
     * Current id copied from User.dyyCurrentId, or empty when that is empty, and appended as the
     * dyyId query parameter.
     */
    private String dyyId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_response);
        top_nav1_title = (TextView) findViewById(R.id.top_nav1_title);
        top_nav1_back = (ImageButton) findViewById(R.id.top_nav1_back);
        top_nav1_back.setOnClickListener(this);

        top_nav1_zhongchou = (Button) findViewById(R.id.top_nav1_zhongchou);
        top_nav1_zhongchou.setVisibility(View.VISIBLE);
        // The right-hand title-bar button is reused as the preview button; clicks on it go to
        // onClick, which opens the GIF dialog.
        top_nav1_zhongchou.setText("效果预览");
        top_nav1_zhongchou.setOnClickListener(this);

        web_view = (WebView) findViewById(R.id.web_view);
        WebSettings settings = web_view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Together with clearCache, this makes each load and each reload in onRestart fetch the
        // page fresh instead of serving stored copies.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        web_view.clearCache(true);

        //根据https/http兼容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode only exists from Lollipop on, hence the version check;
            // compatibility mode lets an HTTPS page load some HTTP resources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The page sees the app's " yiwugoShop/<version>" token appended to the WebView's default
        // user agent.
        String newUA = settings.getUserAgentString() + " yiwugoShop/" + MyString.getVersion(x.app());
        settings.setUserAgentString(newUA);
        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AutoResponseActivity.this);
                builder.setTitle("通知");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });

                // Without a cancel path the only way out is OK, which always confirms the
                // JsResult, so the page's blocked alert() call always resumes.
                builder.setCancelable(false);
                builder.create().show();
                return true;
            }

            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AutoResponseActivity.this);
                builder.setTitle("确认");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });
                // Dismissing with the back key does not hit either button, so this listener also
                // cancels the result; otherwise the page's confirm() would never get an answer.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                });

                builder.create().show();
                return true;
            }

            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
                // Every prompt() from the page is answered at once as cancelled, without showing
                // any UI.
                result.cancel();
                return true;
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {

            }
        });
        web_view.setWebViewClient(new WebViewClient() {
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                if (error.getPrimaryError() == SslError.SSL_UNTRUSTED || error.getPrimaryError() == SslError.SSL_EXPIRED ||
                        error.getPrimaryError() == SslError.SSL_IDMISMATCH || error.getPrimaryError() == SslError.SSL_DATE_INVALID || error.getPrimaryError() == SslError.SSL_INVALID) {
                    boolean like = CheckSSLCertUtil.checkMySSLCNCert(error.getCertificate());
                    if (like) {
                        handler.proceed();
                    }
                } else {
                    handler.proceed();
                }
            }
        });

        WebInterface wi = new WebInterface();
        // Page scripts reach the WebInterface methods through the global object window.welcome.
        web_view.addJavascriptInterface(wi, "welcome");

        isDebug = 0;
        String url = getIntent().getStringExtra("url");

        // The id is read once here, so a change to User.dyyCurrentId while the page is open is not
        // picked up until the activity is recreated.
        if (!TextUtils.isEmpty(User.dyyCurrentId)) {
            dyyId = User.dyyCurrentId;
        } else {
            dyyId = "";
        }

        if (TextUtils.isEmpty(url)) {
            // With no "url" extra the default page is built, e.g. APP_H5_PATH +
            // "zdhf_v2/zdhfIndex.html?uuid=<uuid>&isDebug=0&dyyId=" when the current id is empty;
            // the title also depends on which path is taken.
            url = MyString.APP_H5_PATH + "zdhf_v2/zdhfIndex.html?uuid=" + User.uuid + "&isDebug=" + isDebug + "&dyyId=" + dyyId;
            top_nav1_title.setText("欢迎语和常见问题");
        } else {
            top_nav1_title.setText("设置欢迎词");
        }

        web_view.loadUrl(url, MyString.getWebReferer());
    }

    class WebInterface {
        /**
         * 普通欢迎语
         */
        @JavascriptInterface
        public void defaultmethod() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(x.app(), SetWelcomeActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });

        }

        /**
         * 编辑问答
         */
        @JavascriptInterface
        public void editOne(final String json) {
            // The JSON string from the page is forwarded unparsed as the "json" extra, with
            // isEdit=true telling SetQuestionActivity to edit an entry; addOne opens the same
            // screen with no extras.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(x.app(), SetQuestionActivity.class);
                    intent.putExtra("isEdit", true);
                    intent.putExtra("json", json);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });

        }

        /**
         * 添加问答
         */
        @JavascriptInterface
        public void addOne() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(x.app(), SetQuestionActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });

        }

        @JavascriptInterface
        public void gotoLogin() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // quit() runs before LoginActivity starts; the login screen is told via
                    // isFromMain=true where it was launched from.
                    quit();
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", true);
                    startActivity(intent);
                }
            });
        }

    }

    private void showGifDialog() {
        // A new dialog is built on every click; the GIF plays inside it until the close icon or a
        // touch outside dismisses it.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View view = View.inflate(this, R.layout.dialog_response_gif_scan, null);

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        ImageView iv_gif = (ImageView) view.findViewById(R.id.iv_gif);
        // The cast requires the image's parent in dialog_response_gif_scan to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_gif.getLayoutParams();
        // The image fills the screen minus margins: on a 1080px-wide screen where dp2px(40)
        // returns 120, the width is 1080 - 120 = 960px; the height subtracts dp2px(100) the same
        // way.
        layoutParams.width = ScreenUtils.getScreenWidth(x.app()) - DisplayUtils.dp2px(x.app(), 40);
        layoutParams.height = ScreenUtils.getScreenHeight(x.app()) - DisplayUtils.dp2px(x.app(), 100);
        iv_gif.setLayoutParams(layoutParams);

        String qrcodeUrl = "file:///android_asset/auto_response.gif";
        ImageManager.loadGifPic(x.app(), qrcodeUrl, iv_gif, 0);

        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the activity comes back from being stopped, for example after a screen opened
        // by the bridge closes, so the page shows the current data.
        web_view.reload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (web_view != null) {
            // Releases the WebView's native resources; the null check covers a destroy before
            // onCreate assigned the view.
            web_view.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_nav1_back:
                finish();
                // The right-slide animation mirrors the left-slide used when the bridge opens
                // screens.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.top_nav1_zhongchou:
                showGifDialog();
                break;
            default:
                break;
        }
    }
}
