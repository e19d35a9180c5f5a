/*
 * Base activity that caches the screen width, screen height and a connectivity flag in public
 * fields during onCreate for subclasses to read; the values are not refreshed later.
 */
package com.jallatix.activity;

import android.os.Bundle;
import android.os.Handler;

import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.utils.MyIo;

public class NetBaseActivity extends MBaseActivity {
	public int screenWidth;
	public int screenHeight;
	public Handler mHandler;
	public boolean isnetwork;	// 是否有网络
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screenWidth = ScreenUtils.getScreenWidth(getApplicationContext());
		screenHeight = ScreenUtils.getScreenHeight(getApplicationContext());
		isnetwork = MyIo.isConnect(this);

	}

}
