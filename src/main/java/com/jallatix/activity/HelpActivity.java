/*
 * Shows the help screen with a title and a back button that closes it with a slide-out animation;
 * a search button in the top bar is made visible, but its click does nothing.
 */
package com.jallatix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jallatix.shopapp.R;

public class HelpActivity extends Activity {
	
	private ImageButton head_left_back;
	private Button top_about_search;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar must be removed before setContentView, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_help);
		
		head_left_back=(ImageButton) findViewById(R.id.top_nav1_back);
		head_left_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		
		TextView title=(TextView) findViewById(R.id.top_nav1_title);
		title.setText("获取帮助");
		top_about_search=(Button) findViewById(R.id.top_nav1_search);
		top_about_search.setVisibility(View.VISIBLE);
		top_about_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The system back key uses the same slide animation as the back button.
		this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
