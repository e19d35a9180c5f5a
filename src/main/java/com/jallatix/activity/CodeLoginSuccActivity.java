/*
 * Shows the outcome message that a scan login screen passes in the "result" extra, offering back,
 * which closes the page, or a jump to the main index.
 */
package com.jallatix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jallatix.index.MainIndexActivity;
import com.jallatix.shopapp.R;

/**
 * 扫码登录结果
 * 
 */
public class CodeLoginSuccActivity extends Activity {

	/**
	 * 界面标题、登录结果
	 */
	private TextView layout_top_title, code_login_result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_erweima_login_result);
		layout_top_title = (TextView) findViewById(R.id.layout_top_title);
		code_login_result = (TextView) findViewById(R.id.code_login_result);
		layout_top_title.setText("扫码登录结果");

		// The text is shown as given; both scan login screens send a ready-made message.
		String result = getIntent().getStringExtra("result");
		code_login_result.setText(result);
	}

	/**
	 * 关闭结果
	 */
	public void goBack(View vv) {
		finish();
		overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}

	/**
	 * 首页
	 */
	public void GoIndex(View vv) {
		// The main index opens and this page closes, so back does not return to the result.
		startActivity(new Intent(this, MainIndexActivity.class));
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
