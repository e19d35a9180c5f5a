/*
 * Shows a static about screen with its own title bar and no window title; the back button and the
 * system back key both close the screen with the same slide-right animation.
 */
package com.jallatix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jallatix.shopapp.R;

public class AboutYiwukanActivity extends Activity{

	private ImageButton head_left_back;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, which is why it comes first here.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);
		
		
		head_left_back = (ImageButton) this.findViewById(R.id.top_nav1_back);
		head_left_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				// The animation pair is applied right after finish() so the closing uses the
				// slide-right transition instead of the default one.
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		
		TextView centerTextView=(TextView) this.findViewById(R.id.top_nav1_title);
		centerTextView.setText(R.string.setting_about);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The same transition as the title-bar button, so both ways of leaving look alike.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	
}
