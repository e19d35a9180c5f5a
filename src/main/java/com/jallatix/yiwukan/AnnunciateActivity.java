/*
 * Shows a notice screen: it sets the title bar text, makes the back button and the system back key
 * close the screen with a slide-right animation, and loads a remote page into a WebView at the
 * address returned by MyString.api.
 */
package com.jallatix.yiwukan;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jallatix.shopapp.R;

public class AnnunciateActivity extends Activity {
	WebView mWebView;
	SharedPreferences sp;
	SharedPreferences.Editor spEditor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.annunciate_activity);
		((TextView)findViewById(R.id.top_nav1_title)).setText("公告");
		sp = getSharedPreferences("jallatix.xml", Context.MODE_PRIVATE);
		spEditor = sp.edit();
		ImageButton back = (ImageButton)findViewById(R.id.top_nav1_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// overridePendingTransition comes after finish so that the slide animation
				// replaces the default closing transition.
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		mWebView = (WebView)findViewById(R.id.annunciate_webView);
		// The page loads asynchronously, so onCreate returns before loading finishes.
		mWebView.loadUrl(com.jallatix.utils.MyString.api("http://203.0.113.10:15221/android_appPush.html"));
	}
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
	}

}
