/*
 * onCreate reads the shop and product from the launching Intent, titles the bar and loads the room
 * page under MyString.APP_H5_PATH with User.uuid. A progress bar follows loading. Back walks the
 * page history before it closes the screen.
 */
package com.jallatix.future;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallatix.activity.MBaseActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

/**
 * 未来店: the shop's virtual room page, for the shop ("shopId", "shopName") and, when opened from
 * a product, that product ("productId").
 */
public class FutureWebView extends MBaseActivity {
    /**
     * Kept as a field so that onBackPressed can check its history; it is null until onCreate sets
     * it.
     */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zu_web);
        String shopId = getIntent().getStringExtra("shopId");
        String shopName = getIntent().getStringExtra("shopName");
        String productId = getIntent().getStringExtra("productId");
        ((TextView) findViewById(R.id.layout_top_title)).setText(shopName == null ? "未来店" : shopName);
        final ProgressBar loading = (ProgressBar) findViewById(R.id.advert_loading);
        webView = (WebView) findViewById(R.id.advert_web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides only at exactly 100; at 80 it stays shown and is filled to 80.
                loading.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                loading.setProgress(newProgress);
            }
        });
        // With a WebViewClient set, links in the page load inside this WebView rather than in an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        // A null shopId becomes an empty value, and productId is added only when present. For
        // example, shopId 12 with no productId gives room.htm?shopId=12&uuid= followed by
        // User.uuid.
        String url = MyString.APP_H5_PATH + "meta/room.htm?shopId=" + (shopId == null ? "" : shopId)
                + "&uuid=" + User.uuid + (productId == null ? "" : "&productId=" + productId);
        webView.loadUrl(url);
        ((ImageButton) findViewById(R.id.advert_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the button through onBackPressed so that it acts like the system back key.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The WebView's history is used first; only when it has no earlier page does the activity
        // close, sliding out with the push_right pair.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }
}
