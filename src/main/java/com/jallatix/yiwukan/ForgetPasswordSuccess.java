/*
 * Closes the password-recovery flow with a screen titled "找回密码" that has two ways out. The top
 * back button and the back key close it with the right-push transition, while goto_login closes it
 * with the left-push transition.
 */
package com.jallatix.yiwukan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jallatix.shopapp.R;

public class ForgetPasswordSuccess extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password_success);
		ImageButton head_left_back=(ImageButton)this.findViewById(R.id.top_nav1_back);
		TextView top_nav1_title=(TextView)this.findViewById(R.id.top_nav1_title);
		top_nav1_title.setText("找回密码");
		head_left_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		Button goto_login=(Button)this.findViewById(R.id.goto_login);
		goto_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Uses the left-push pair, unlike the two back paths, which use the right-push
				// pair.
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	    super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
