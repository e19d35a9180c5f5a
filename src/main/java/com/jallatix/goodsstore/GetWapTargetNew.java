/*
 * Routes an incoming link after a one-second placeholder screen. A data string containing "pid="
 * opens goods detail, one containing "sid=" opens store detail as an advert, and anything else
 * opens the main index. The activity finishes itself after starting the next screen.
 */
package com.jallatix.goodsstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.jallatix.index.MainIndexActivity;
import com.jallatix.shopapp.R;

public class GetWapTargetNew extends Activity{
	Handler handler;
	String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_wap_target_layout);
		
		url = getIntent().getDataString();
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Intent intent;
				// Because "pid=" is checked before "sid=", a link carrying both goes to goods
				// detail.
				if (url.contains("pid=")) {
					intent = new Intent(GetWapTargetNew.this, Goods_Online_Detail_View.class);
					// The id is the data string with its first 14 characters removed.
					intent.putExtra("shopid", url.substring(14));
				    startActivity(intent);
					finish();
					overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				} else if (url.contains("sid=")) {
					intent = new Intent(GetWapTargetNew.this, StoreDetailViewActivity.class);
					intent.putExtra("shopurl","fchl");
					intent.putExtra("isAdvert", true);
					intent.putExtra("shopid", url.substring(14));
			       startActivity(intent);
					finish();
					overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				} else {
					intent = new Intent(GetWapTargetNew.this, MainIndexActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}, 1000);
	}
}
