/*
 * Wraps the HTML fragment passed in the "detail" extra in a full page and loads it into a WebView.
 * The page has a device-width viewport and CSS that fits images to the screen. The title is fixed,
 * and the header button finishes the activity.
 */
package com.jallatix.newmangment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jallatix.shopapp.R;

/**
 * Shows the product detail being edited as a buyer would see it. Opened with the detail HTML in
 * the "detail" extra; the back button closes it.
 */
public class PreViewProDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_view_pro_detail);
        ((TextView) findViewById(R.id.layout_top_title)).setText("预览商品详情");
        ((ImageButton) findViewById(R.id.layout_top_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing extra gives null, which becomes an empty body below rather than the text
        // "null".
        String detail = getIntent().getStringExtra("detail");
        WebView webView = (WebView) findViewById(R.id.webview_pro_detail);
        // The viewport meta turns off zooming, max-width keeps wide images from causing horizontal
        // scrolling, and word-wrap breaks long unbroken text.
        String html = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\" />"
                + "<style>body{margin:0;padding:8px;word-wrap:break-word;}img{max-width:100%;height:auto;display:block;}</style></head><body>"
                + (detail == null ? "" : detail) + "</body></html>";
        // Unlike loadData, this takes the content without percent-encoding, so "#" and "%" in the
        // detail stay intact. With about:blank as the base, relative image paths do not resolve,
        // and only absolute URLs load.
        webView.loadDataWithBaseURL("about:blank", html, "text/html", "utf-8", null);
    }
}
