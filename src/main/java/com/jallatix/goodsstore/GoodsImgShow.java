/*
 * Full-screen viewer for one goods image. It turns the passed picture address into its large
 * variant and shows it. It closes on the back button, the back key, or a horizontal swipe.
 */
package com.jallatix.goodsstore;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jallatix.shopapp.R;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.MyIo;

import org.xutils.x;

public class GoodsImgShow  extends CheckWifiActivity{
	MyIo io = new MyIo();
	private String imgUrlString="123";
	private ImageView imgShowImageView,goods_detail_back_bt;
	private ProgressBar imgShowProgressBar;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_img_show);
		setUi();
	}
	private void setUi() {
		// Every "middle" and then every "small" in the address becomes "big", so ".../small/1.jpg"
		// becomes ".../big/1.jpg". An address containing neither is shown unchanged. The
		// "thisPicUrl" extra must be present.
		imgUrlString = getIntent().getStringExtra("thisPicUrl").replace("middle", "big").replace("small", "big");
		imgShowImageView = (ImageView) findViewById(R.id.goolsDetailImgShowImageView);
		DisplayImageUtils.displayImage(x.app(), imgShowImageView, imgUrlString);
		imgShowProgressBar = (ProgressBar) findViewById(R.id.goolsDetailImgShowProgressBar);
		goods_detail_back_bt = (ImageView) findViewById(R.id.goods_detail_back_bt);
		goods_detail_back_bt.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
		});
	}
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		super.onBackPressed();
	}
	/**
	 * X coordinate where the current touch went down, kept between the events of one gesture.
	 */
	float X = 0;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:	
			X = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Distance moved since touch-down; it is positive when the finger moves left. For
			// example, down at 500 and a move to 320 gives dX 180, which is over 150 and closes
			// the screen. The same movement to the right gives -180 and also closes it. Moves of
			// 150 pixels or less either way are ignored.
			float dX = X-event.getX();
			if (dX>150&&dX<5000) {
				onBackPressed();
			}else if (dX<-150&&dX>-5000) {
				onBackPressed();
			}
			break;
		default:
			break;
		}
		return false;
	}
}
