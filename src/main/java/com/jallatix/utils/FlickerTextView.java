package com.jallatix.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text that flickers (fades out and in again and again) while it is shown, to catch the eye.
 */
public class FlickerTextView extends AppCompatTextView {

	public FlickerTextView(Context context) {
		super(context);
	}

	public FlickerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlickerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		AlphaAnimation animation = new AlphaAnimation(1f, 0.2f);
		animation.setDuration(600);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		startAnimation(animation);
	}

	@Override
	protected void onDetachedFromWindow() {
		clearAnimation();
		super.onDetachedFromWindow();
	}
}
