/*
 * Confirmation screen shown after a password-recovery email is sent: it displays the address from
 * the email extra and leads back to the login screen.
 */
package com.jallatix.getpassword.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jallatix.shopapp.R;

public class SendEmail extends Activity {

	private TextView title;
	private ImageButton back;
	private TextView infomation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent1 = this.getIntent();
		// A missing extra makes the message read "null", since string concatenation prints a null
		// reference that way.
		final String email = intent1.getStringExtra("email");
		setContentView(R.layout.send_email_layout);
		title = (TextView) findViewById(R.id.top_nav1_title);
		title.setText("找回密码");
		back = (ImageButton) findViewById(R.id.top_nav1_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SendEmail.this.finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);				
			}
		});
		infomation = (TextView) findViewById(R.id.infomation);
		infomation.setText("我们已向您的注册邮箱" + email + "发送了");
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out); 
		super.onBackPressed();
	}
	/**
	 * Opens LoginActivity and then finishes, so going back from login does not return here.
	 */
	public void nextstep(View v) {		
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);	
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		finish();
	}
	
}
