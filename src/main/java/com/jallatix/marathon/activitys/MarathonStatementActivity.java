/*
 * Creates a WebView in code and makes it the whole screen, then loads the address from the intent
 * if one was given. The back key steps through the page history first and leaves the screen only
 * when no earlier page remains. The view is destroyed together with the activity.
 */
package com.jallatix.marathon.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the race's sign-up statement: the web page named by the "targetid" extra.
 */
public class MarathonStatementActivity extends MarathonBaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // A plain WebViewClient makes links open inside this view instead of being handed to a
        // browser app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("targetid");
        // A missing or empty extra leaves the page blank instead of passing null to loadUrl.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
