/*
 * Displays a goods description that arrives as an HTML fragment. setWebView takes the
 * "goodsDetailString" extra, wraps it in a minimal html/body/div page and loads it into a WebView.
 * That WebView has zoom controls, a default font size of 20, overview mode and JavaScript enabled.
 * The back button and the system back key both close the screen with a slide-right animation.
 */
package com.jallatix.goodsstore;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jallatix.shopapp.R;

public class GoodsDetialView extends Activity{
	WebView webView;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_detial_view);
		ImageButton goBackBt = (ImageButton) findViewById(R.id.top_nav1_back);
		goBackBt.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
		});
		Button searchBt = (Button) findViewById(R.id.top_nav1_search);
		TextView textView = (TextView)findViewById(R.id.top_nav1_title);
		textView.setText("商品详情");
		setWebView();
	}
	private void setWebView() {
		String goodsPicUrlString = getIntent().getStringExtra("goodsDetailString");
		String html = "<html><body>"
				+ "<div>"
				+goodsPicUrlString
				+"</div>"
				+ "</body></html>";
		webView = (WebView) findViewById(R.id.goodsDetialWebView);
		// With about:blank as the base URL, relative image or link addresses in the fragment have
		// no site to resolve against.
		webView.loadDataWithBaseURL("about:blank", html, "text/html", "utf-8", null);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDefaultFontSize(20);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptEnabled(true);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
	}
}
