/*
 * Clips drawing to a circle centred in the padded area, with a radius of half the smaller side,
 * then lets the image view draw as usual inside that clip.
 */
package com.jallatix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image cut to a circle (avatars): whatever drawable it gets is drawn inside the largest circle
 * that fits the view.
 */
public class CircleImageView extends AppCompatImageView {

	/**
	 * The Path is reset and reused on each draw rather than allocated again.
	 */
	private final Path clipPath = new Path();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (w > 0 && h > 0) {
			clipPath.reset();
			// For example, 100x60 content with padding 10 on the left and top gives a centre at
			// (60, 40) and a radius of 30.
			clipPath.addCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
			// save and restore keep the clip from affecting later drawing on the same canvas.
			canvas.save();
			canvas.clipPath(clipPath);
			super.onDraw(canvas);
			canvas.restore();
		} else {
			// When the content width or height is zero or less, the image is drawn without a clip.
			super.onDraw(canvas);
		}
	}
}
