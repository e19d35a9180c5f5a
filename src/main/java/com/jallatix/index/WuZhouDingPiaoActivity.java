/*
 * Shows a booking menu screen with a title and a back button, plus six public click handlers. Each
 * handler starts AndroidWebWuZhouActivity with a fixed page URL in the urlType extra and slides
 * the new screen in from the left. Three handlers use the ticket search, hotel search and train
 * search paths on one host; the three ending in c use the same paths on a second host at port
 * 8170.
 */
package com.jallatix.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jallatix.js.AndroidWebWuZhouActivity;
import com.jallatix.shopapp.R;

import org.xutils.x;

public class WuZhouDingPiaoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wuzhou_dingpiao_activity);

		((TextView) findViewById(R.id.layout_top_title)).setText("示例商城在线订票");
		((ImageButton) findViewById(R.id.layout_top_btn))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The back button closes the screen with the slide-right animation.
						finish();
						overridePendingTransition(R.anim.push_right_in,
								R.anim.push_right_out);
					}
				});
	}

	/**
	 * The View parameter lets the method serve as a click handler; it is not read. The Intent is
	 * built from the application context but started from this activity.
	 */
	public void jipiao(View sender) {
		Intent intent = new Intent(x.app(), AndroidWebWuZhouActivity.class);
		intent.putExtra("urlType", "http://tickets.example/ticketsearch/toSearch.shtml");
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public void jiudian(View sender) {
		Intent intent = new Intent(x.app(), AndroidWebWuZhouActivity.class);
		intent.putExtra("urlType", "http://tickets.example/searchhotel/toSearch.shtml");
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public void huochepiao(View sender) {
		Intent intent = new Intent(x.app(), AndroidWebWuZhouActivity.class);
		intent.putExtra("urlType", "http://tickets.example/trainsearch/toTrain.shtml");
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		
	}
	
	/**
	 * Same path as jipiao, but on the host at port 8170.
	 */
	public void jipiaoc(View sender) {
		Intent intent = new Intent(x.app(), AndroidWebWuZhouActivity.class);
		intent.putExtra("urlType", "http://booking.example:8170/ticketsearch/toSearch.shtml");
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public void jiudianc(View sender) {
		Intent intent = new Intent(x.app(), AndroidWebWuZhouActivity.class);
		intent.putExtra("urlType", "http://booking.example:8170/searchhotel/toSearch.shtml");
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public void huochepiaoc(View sender) {
		Intent intent = new Intent(x.app(), AndroidWebWuZhouActivity.class);
		intent.putExtra("urlType", "http://booking.example:8170/trainsearch/toTrain.shtml");
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		
	}

}
