/*
 * Gives subclass screens one fixed startup sequence and a few shared helpers. onCreate fills the
 * shared fields (screen size, inflater, image options and keyboard manager) and runs xUtils view
 * injection. It then calls init, sets the layout from getLayoutId when that is non-zero, and runs
 * initView, initListener, initData and setUI in that order. toIntent and ShowDialog wrap screen
 * switching with slide animations and show a one-button message dialog.
 */
package com.jallatix.buyerorder;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.shopapp.R;

import java.util.HashMap;
import java.util.Map;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public abstract class BaseActivity extends MBaseActivity {

	protected abstract void init(Bundle savedInstanceState);

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void initListener();

	public int screenWidth;
	public int screenHeight;
	public InputMethodManager immKeyboard;
	public Handler mHandler;
	public LayoutInflater inflate;
	public ImageOptions imageOptions;
	public Map<String, String> map = new HashMap<String, String>();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screenWidth = ScreenUtils.getScreenWidth(getApplicationContext());
		screenHeight = ScreenUtils.getScreenHeight(getApplicationContext());
		inflate = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		imageOptions = new ImageOptions.Builder()
				.setIgnoreGif(false)
				.setFailureDrawableId(R.mipmap.default_pic_loading)
				.setLoadingDrawableId(R.mipmap.default_pic_loading)
				.build();
		immKeyboard = (InputMethodManager) getApplication().getSystemService(
				INPUT_METHOD_SERVICE);
		x.view().inject(this);

		// init runs before setContentView, so it can read the intent but must not look up views.
		init(savedInstanceState);
		// Returning 0, which is the default here, skips setContentView entirely.
		if(0 != getLayoutId())
			setContentView(getLayoutId());
		initView();
		// initListener runs before initData, so listeners exist before any data arrives and must
		// handle data that is still null.
		initListener();
		initData();
		setUI();
	}
	protected int getLayoutId(){
		return 0;
	}
	
	protected void setUI() {
	}

	/**
	 * Starts the target and, if asked, finishes this screen. isAnimation true uses the push-left
	 * pair and false uses the push-right pair, applied to the transition just started or finished.
	 */
	public void toIntent(Intent i, boolean isfinish, boolean isAnimation) {
		startActivity(i);
		if (isfinish) {
			finish();
		}
		if (isAnimation) {
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	public void ShowDialog(String message) {
		View v = LayoutInflater.from(this).inflate(R.layout.mobile_dialog, null);
		final Dialog moDialog = new Dialog(this, com.taobao.accs.R.style.Base_Theme_AppCompat_Dialog_Alert);
		moDialog.setCanceledOnTouchOutside(true);
		moDialog.setCancelable(true);
		// The dialog content is five sixths of the screen width. On a 1080-pixel-wide screen that
		// is 1080*5/6 = 900 pixels, using integer division.
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app())*5/6, LinearLayout.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams attr = moDialog.getWindow().getAttributes();
		moDialog.getWindow().setAttributes(attr);
		moDialog.setContentView(v,l);
		moDialog.getWindow().setGravity(Gravity.CENTER);
		TextView title = (TextView) v.findViewById(R.id.alter_dialog_title);
		title.setText("义乌购提示");
		TextView tet = (TextView) v.findViewById(R.id.alter_dialog_content);
		tet.setVisibility(View.VISIBLE);
		tet.setText(message);
		Button sure = (Button) v.findViewById(R.id.alterDialog_sureButton);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moDialog.dismiss();
			}
		});
		moDialog.show();
	}

}
