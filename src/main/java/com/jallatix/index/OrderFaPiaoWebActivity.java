package com.jallatix.index;

import android.content.Intent;
import android.net.Uri;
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
import com.jallatix.utils.User;

/**
 * Order invoicing page of the seller (订单开票): shows the page given as "targetid", else the server's order invoice page for the logged-in user, with the title given as "title".
 */
public class OrderFaPiaoWebActivity extends MBaseActivity {
    private WebView webView;
    private ProgressBar loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zu_web);
        TextView titleTv = (TextView) findViewById(R.id.layout_top_title);
        String title = getIntent().getStringExtra("title");
        titleTv.setText(title == null ? "订单开票" : title);
        loading = (ProgressBar) findViewById(R.id.advert_loading);
        webView = (WebView) findViewById(R.id.advert_web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (loading != null) {
                    loading.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                    loading.setProgress(newProgress);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                    return true;
                }
                view.loadUrl(url);
                return true;
            }
        });
        String url = getIntent().getStringExtra("targetid");
        if (url == null) {
            url = com.jallatix.utils.MyString.APP_SERVER_PATH + "shop/fapiao/orderInvoice.html?uuid=" + User.uuid;
        }
        webView.loadUrl(url);
        ImageButton back = (ImageButton) findViewById(R.id.advert_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }
}
