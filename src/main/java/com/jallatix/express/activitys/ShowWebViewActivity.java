/*
 * Opens a page in a WebView using the title and URL passed as intent extras, and shows a loading
 * overlay until the page finishes. JavaScript, DOM storage, zoom and wide-viewport fitting are
 * turned on. Links followed inside the page are not loaded, so the view stays on the first URL.
 */
package com.jallatix.express.activitys;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatix.shopapp.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_webview_layout)
public class ShowWebViewActivity extends BaseActivity {
    @ViewInject(R.id.layout_top_title)
    private TextView title;
    @ViewInject(R.id.web_view)
    private WebView webview;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String titleString = getIntent().getStringExtra("title");
        String urlString = getIntent().getStringExtra("url");
        title.setText(titleString);

        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDefaultFontSize(14);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        loading_view.setVisibility(View.VISIBLE);
        webview.loadUrl(urlString);
        // onPageFinished hides the overlay that was made visible before loadUrl.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loading_view.setVisibility(View.GONE);
            }

            // Returning true tells the WebView that the navigation was handled, so nothing is
            // loaded and the first page stays shown.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 页面内的跳转一律不加载
                return true;
            }
        });
    }
}
