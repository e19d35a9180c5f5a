package com.jallatix.banner;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The video player of a banner page: plays without sound (a banner video must not start
 * talking), the standard controls otherwise.
 */
public class JzvdBannerVolume extends JzvdStd {

	public JzvdBannerVolume(Context context) {
		super(context);
	}

	public JzvdBannerVolume(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onPrepared() {
		super.onPrepared();
		if (mediaInterface != null) {
			mediaInterface.setVolume(0f, 0f);
		}
	}
}
