/*
 * Shows a fixed agreement page: four text views filled from the storeConn1 to storeConn4 string
 * resources, a title and a back button. Leaving by the back button or by the back key plays the
 * same right-push transition.
 */
package com.jallatix.yiwukan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jallatix.shopapp.R;

public class DuijieAgreementActivty extends Activity {
	private ImageButton head_left_back;
	private TextView text1;
	private TextView text2;
	private TextView text3;

	private TextView text4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.duijie_agreement_activty);
		text1 = (TextView) findViewById(R.id.about_include1);
		text2 = (TextView) findViewById(R.id.about_include2);
		text3 = (TextView) findViewById(R.id.about_include3);
		text4 = (TextView) findViewById(R.id.about_include4);
		// The leading spaces indent the first line of each paragraph.
		text1.setText("        " + getResources().getString(R.string.storeConn1));
		text2.setText("        " + getResources().getString(R.string.storeConn2));
		text3.setText("        " + getResources().getString(R.string.storeConn3));
		text4.setText("        " + getResources().getString(R.string.storeConn4));
		TextView top_nav1_title=(TextView)this.findViewById(R.id.top_nav1_title);
		top_nav1_title.setText("商铺对接协议");	
		head_left_back=(ImageButton)this.findViewById(R.id.top_nav1_back);
		head_left_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Called after finish so that the closing animation replaces the default one.
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
