/*
 * Shows one location on a map page stored in the app's assets. setUi reads ln, ly, content and
 * title from the intent, turns on JavaScript and DOM storage, and loads the asset page. When the
 * page finishes loading, it calls the page's setPoint with the three values escaped, then hides
 * the loading layout.
 */
package com.jallatix.logistics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatix.shopapp.R;

/**
 * 地图界面
 */
public class LogisticsMapActivity extends Activity {
	
	private WebView logistics_map;
	/**
	 * Passed to the page's setPoint in the order ln, ly, content.
	 */
	private String ln,ly,content;
	private LinearLayout map_load_layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logistics_map);
		setUi();
	}
	
	public void setUi(){
		Intent intent = getIntent();
		TextView title = (TextView) findViewById(R.id.top_nav1_title);
		title.setText(intent.getStringExtra("title"));
		((ImageButton) findViewById(R.id.top_nav1_back)).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						finish();
						overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
					}
				});
		// A missing extra gives null, which jsEscape turns into the text "null".
		ln = intent.getStringExtra("ln");
		ly = intent.getStringExtra("ly");
		content = intent.getStringExtra("content");
		Log.e("----------",ln+"-----"+ly);
		
		logistics_map = (WebView) findViewById(R.id.logistics_map);
		map_load_layout = (LinearLayout) findViewById(R.id.map_load_layout);
		WebSettings settings=logistics_map.getSettings();
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptEnabled(true);
		JavaScriptInterface jsi = new JavaScriptInterface(this);
		// Makes jsi callable from page script as AndroidFunction. Only methods marked
		// @JavascriptInterface are visible to the page.
		logistics_map.addJavascriptInterface(jsi, "AndroidFunction");
		logistics_map.loadUrl("file:///android_asset/logistics_map.html");
		logistics_map.setWebViewClient(new WebViewClient() {
			// Returning true stops every navigation. Phone links open the dialer; other URLs
			// containing "tel" are then loaded again in this view.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(url.startsWith("tel:")){
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
				}else if(url.indexOf("tel")>-1){
					view.loadUrl(url);
				}
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				// Each value is escaped and wrapped in single quotes inside the JavaScript call.
				logistics_map.loadUrl("javascript:setPoint('"+jsEscape(ln)+"','"+jsEscape(ly)+"','"+jsEscape(content)+"')");
				map_load_layout.setVisibility(View.GONE);
			}
		});
	}

	// 转义后放入单引号包围的JS字符串中
	private static String jsEscape(String value) {
		// Backslashes are doubled first so that the backslashes added by later steps are not
		// doubled again. For example, O'Hare becomes O\'Hare.
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}
	
	class JavaScriptInterface {

		Context mContext;

		JavaScriptInterface(Context c) {
			mContext = c;
		}
		
		@JavascriptInterface
		public void showSource(String html) {
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
		super.onBackPressed();
	}
}
