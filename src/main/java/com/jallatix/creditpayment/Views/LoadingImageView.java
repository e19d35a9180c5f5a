/*
 * Draws a translucent black mask over the top part of the image and, optionally, the percentage
 * centred in the view while progress is below 100. setProgress clamps the value and invalidates,
 * so onDraw repaints. The mask shrinks toward the top as progress rises.
 */
package com.jallatix.creditpayment.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image of a picture being sent: a dark veil covers the part not yet uploaded, with the
 * percentage in the middle, until progress reaches 100.
 */
public class LoadingImageView extends AppCompatImageView {
    /**
     * Starts at 100, so a fresh view shows the plain image with no mask.
     */
    private int progress = 100;
    private boolean showText = true;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LoadingImageView(Context context) {
        this(context, null);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maskPaint.setColor(Color.parseColor("#88000000"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public void setProgress(int progress) {
        setProgress(progress, true);
    }

    /** progress 0..100; showText draws the percentage. */
    public void setProgress(int progress, boolean showText) {
        // Clamped to 0..100: -5 becomes 0 and 120 becomes 100, which removes the mask.
        this.progress = Math.max(0, Math.min(100, progress));
        this.showText = showText;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /** The background shown behind the picture while it loads. */
    public void setBgDrawableRes(int resId) {
        setBackgroundResource(resId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress < 100) {
            int h = getHeight();
            // The mask height is the part not yet done. Example: a height of 200 at progress 30
            // gives a mask from 0 to 140.
            canvas.drawRect(0, 0, getWidth(), h - h * progress / 100f, maskPaint);
            if (showText) {
                // Subtracting half of descent plus ascent (ascent is negative) puts the text's
                // vertical centre on the view's middle.
                float y = h / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
                canvas.drawText(progress + "%", getWidth() / 2f, y, textPaint);
            }
        }
    }
}
