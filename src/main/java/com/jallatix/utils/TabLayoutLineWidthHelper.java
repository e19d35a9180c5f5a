package com.jallatix.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

/**
 * Makes the tabs' underline (indicator) narrower: each tab gets the given width in dp (its callers
 * convert the screen's width to dp), or the width of its words where they need more, centred in its
 * share of the row.
 */
public class TabLayoutLineWidthHelper {

	public static void setIndicatorWidth(final TabLayout tabLayout, final int width) {
		tabLayout.post(new Runnable() {
			@Override
			public void run() {
				if (tabLayout.getChildCount() == 0) {
					return;
				}
				ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
				int count = strip.getChildCount();
				if (count == 0) {
					return;
				}
				int share = tabLayout.getWidth() / count;
				int px = (int) (width * tabLayout.getResources().getDisplayMetrics().density);
				for (int i = 0; i < count; i++) {
					View tab = strip.getChildAt(i);
					tab.setPadding(0, 0, 0, 0);
					tab.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
					int tabWidth = Math.min(share, Math.max(px, tab.getMeasuredWidth()));
					int margin = (share - tabWidth) / 2;
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
					params.width = tabWidth;
					params.leftMargin = margin;
					params.rightMargin = margin;
					tab.setLayoutParams(params);
					tab.invalidate();
				}
			}
		});
	}
}
