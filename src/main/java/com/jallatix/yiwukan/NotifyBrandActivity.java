/*
 * Shows a tutorial screen for turning on app notification sounds. Tapping the Huawei, Xiaomi or
 * OPPO row calls targetWebview with that brand's key, which opens AdvertWebView with the brand's
 * lecture page passed as the "targetid" extra. getPhoneBrand is a static helper that maps the
 * device manufacturer to one fixed spelling for a set of known brands.
 */
package com.jallatix.yiwukan;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatix.activity.BaseActivty;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.shopapp.R;
import com.jallatix.utils.OnMultiClickListener;

public class NotifyBrandActivity extends BaseActivty {

	private LinearLayout huaweiLayout, xiaomiLayout, oppoLayout, vivoLayout, honorLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notify_brand_phone);
		TextView titleView = (TextView) findViewById(R.id.layout_top_title);
		titleView.setText("APP消息提示音开启教程");
		huaweiLayout = (LinearLayout) findViewById(R.id.huawei_set_layout);
		huaweiLayout.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				targetWebview("Huawei");
			}
		});
		xiaomiLayout = (LinearLayout) findViewById(R.id.mi_set_layout);
		xiaomiLayout.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				targetWebview("Xiaomi");
			}
		});
		oppoLayout = (LinearLayout) findViewById(R.id.oppo_set_layout);
		oppoLayout.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				targetWebview("OPPO");
			}
		});
		vivoLayout = (LinearLayout) findViewById(R.id.vivo_set_layout);
		honorLayout = (LinearLayout) findViewById(R.id.honor_set_layout);
	}

	/**
	 * Picks a lecture URL by brand key and appends t set to the current time in milliseconds, so
	 * each tap produces a distinct URL; any other key falls back to the site's home page without a
	 * timestamp.
	 */
	private void targetWebview(String type) {
		Intent intent = new Intent(this, AdvertWebView.class);
		if ("Huawei".equals(type)) {
			intent.putExtra("targetid", "https://wap.tradehub.example/lecture/23?t=" + System.currentTimeMillis());
		} else if ("Xiaomi".equals(type)) {
			intent.putExtra("targetid", "https://wap.tradehub.example/lecture/18?t=" + System.currentTimeMillis());
		} else if ("OPPO".equals(type)) {
			intent.putExtra("targetid", "https://wap.tradehub.example/lecture/19?t=" + System.currentTimeMillis());
		} else {
			intent.putExtra("targetid", "https://www.tradehub.example/");
		}
		startActivity(intent);
	}

	/**  
	 * 获取手机品牌 
	 * @return
	 */
	public static String getPhoneBrand() {
		// Compares case-insensitively and returns a fixed spelling for five brands, e.g. "HUAWEI"
		// becomes "Huawei" and "VIVO" becomes "vivo"; any other manufacturer such as "samsung" is
		// returned unchanged, and null gives "Unknown".
		String brand = Build.MANUFACTURER;
		if (brand == null) {
			brand = "Unknown";
		} else {
			brand = brand.equalsIgnoreCase("Huawei") ? "Huawei"//华为
					: brand.equalsIgnoreCase("Honor") ? "Honor"//华为荣耀
					: brand.equalsIgnoreCase("Xiaomi") ? "Xiaomi"//小米
					: brand.equalsIgnoreCase("OPPO") ? "OPPO"//OPPO
					: brand.equalsIgnoreCase("vivo") ? "vivo"//vivo
					: brand;
		}
		return brand;
	}

}
