package com.jallatix.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text that scrolls (marquee) by itself: it counts as focused, so the marquee runs
 * without the user touching it.
 */
public class AutoMarqueeText extends AppCompatTextView {

	public AutoMarqueeText(Context context) {
		super(context);
		init();
	}

	public AutoMarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AutoMarqueeText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
