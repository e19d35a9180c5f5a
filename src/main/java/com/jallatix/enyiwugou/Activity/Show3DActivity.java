/*
 * Shows the web page named by the url extra in a WebView with JavaScript and DOM storage turned
 * on, scaled so the page fits the screen width.
 */
package com.jallatix.enyiwugou.Activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.jallatix.shopapp.R;

public class Show3DActivity extends BaseActivity {
    String  url;
    private WebView mWebview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_show_view);
        initTopView();
        url=getIntent().getStringExtra("url");
        mWebview=findViewById(R.id.showview);
        //设置与js交互的权限
        WebSettings settings = mWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setDefaultFontSize(20);
        //自适应屏幕
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        mWebview.loadUrl(url);

    }
    private void initTopView() {
        TextView topTitle = (TextView) findViewById(R.id.layout_top_title);
        topTitle.setText(getString(R.string.show_view));
    }
}
