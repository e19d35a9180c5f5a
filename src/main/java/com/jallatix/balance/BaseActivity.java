/*
 * Base activity for the balance screens. onCreate opens the private "jallatix.xml" preferences,
 * calls the setHandler hook, records connectivity in the static isConn, and fetches a
 * LayoutInflater. onResume registers the screen with ActivityManager and back-press removes it,
 * while goBack and goback finish the screen with a slide-right animation.
 */
package com.jallatix.balance;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.jallatix.activity.MBaseActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.ActivityManager;
import com.jallatix.utils.MyIo;

public class BaseActivity extends MBaseActivity {
	SharedPreferences sp;
	/**
	 * Static, so it is shared by every subclass and holds the result from the most recently
	 * created screen.
	 */
	protected static boolean isConn;
	static boolean payPassword;

	protected LayoutInflater inflate;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("jallatix.xml", Context.MODE_PRIVATE);
		// Called before the connectivity check, so a subclass override cannot read the isConn
		// value set below.
		setHandler();
		if(MyIo.isConnect(this))
		{
			isConn=true;
		}else
		{
			isConn = false;
		}
		inflate=(LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	//设置handler  子类实现此方法
	public void setHandler(){
	}
	public void goBack(View view) {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	public void goback(View view) {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only the first.
		ActivityManager.getActivityManager().pushActivity(this);

	}

	@Override
	public void onBackPressed() {
		// The screen leaves ActivityManager, finishes and sets its exit animation before the
		// default back handling runs.
		ActivityManager.getActivityManager().popOneStackActivity(this);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
	}

}
