/*
 * Shows a user-type choice for password recovery. Both type buttons open the same InputAccount
 * screen and close this one, and the back button or back key closes it with a slide-right
 * transition.
 */
package com.jallatix.getpassword.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jallatix.shopapp.R;

public class ChooseUserType extends Activity {
	private Button caigoushang, jinyinghu;
	private ImageButton top_nav1_back;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usertype_layout);
		initView();
	}

	private void initView() {
		caigoushang = (Button) findViewById(R.id.caigoushang);
		caigoushang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toIntent();
			}
		});
		jinyinghu = (Button) findViewById(R.id.jinyinghu);
		jinyinghu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toIntent();
			}
		});

		top_nav1_back = (ImageButton) findViewById(R.id.top_nav1_back);
		title = (TextView) findViewById(R.id.top_nav1_title);
		title.setText("找回密码");
		top_nav1_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChooseUserType.this.finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
	}

	/**
	 * Starts InputAccount without extras, so which button was pressed is not passed on; finish
	 * takes this screen off the back stack.
	 */
	private void toIntent() {
		startActivity(new Intent(this, InputAccount.class));
		overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
		finish();
	}
}
