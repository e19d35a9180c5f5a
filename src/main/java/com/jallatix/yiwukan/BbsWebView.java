/*
 * Shows one image at full width in a zoomable WebView, taking its address from the url extra of
 * the starting Intent and wrapping it in minimal in-memory markup. Both the back button and the
 * back key close the screen with a slide-right animation.
 */
package com.jallatix.yiwukan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jallatix.shopapp.R;

public class BbsWebView extends Activity {
	WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_web_view);
		((ImageButton) findViewById(R.id.top_nav1_back)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		Button submit = (Button) findViewById(R.id.top_nav1_search);
		((TextView)findViewById(R.id.top_nav1_title)).setText("查看大图");
		setWebView();
	}
	private void setWebView() {
		Intent intent = getIntent();
		// Null when the Intent has no url extra; the null is then concatenated into src as the
		// text null.
		String url = intent.getStringExtra("url");
		// escape the image address before embedding it in the page markup
		String safeUrl = url == null ? null : TextUtils.htmlEncode(url);
		
		// htmlEncode turns quotes and angle brackets into entities, so the address cannot end the
		// src attribute early; for example, a" becomes a&quot;.
		String mes = "<html><body><div><img src=\"" + safeUrl +"\" width=100%  /></div></body></html>";
		
		webView = (WebView) findViewById(R.id.bbsWebView);
		webView.getSettings().setBuiltInZoomControls(true);  
		webView.getSettings().setDefaultFontSize(20);  
		// Overview mode together with the wide viewport scales the page to the screen width.
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		// With about:blank as the base URL, a relative image address has nothing to resolve
		// against.
		webView.loadDataWithBaseURL("about:blank", mes, "text/html", "utf-8", null);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
