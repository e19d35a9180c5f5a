/*
 * Shows likes as heart glyphs that rise from the bottom centre, drift sideways, fade and then
 * remove themselves. Each addHeart call makes a new TextView and its own animation, so any number
 * can be on screen at once.
 */
package com.jallatix.zhibo.stream.like;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Random;

/** The likes of a live room: each addHeart sends a heart of that colour floating up and fading out. */
public class HeartLayout extends FrameLayout {

    /**
     * Is in milliseconds: each heart takes 2.5 seconds to rise and fade.
     */
    private static final long DURATION = 2500;
    private final Random random = new Random();

    public HeartLayout(Context context) {
        super(context);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart(int color) {
        final TextView heart = new TextView(getContext());
        heart.setText("\u2665");
        heart.setTextSize(28);
        heart.setTextColor(color);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(heart, lp);
        // Rises 80% of the layout height, for example 800 px in a 1000 px layout. Before the first
        // layout the height is 0, so a fixed 400 px is used.
        float rise = getHeight() > 0 ? getHeight() * 0.8f : 400f;
        // Gives a random offset between -0.5 and 0.5 of 60% of the width. In a 500 px layout, that
        // is up to 150 px either way; before layout the range is ±60 px.
        float drift = (random.nextFloat() - 0.5f) * (getWidth() > 0 ? getWidth() * 0.6f : 120f);
        heart.animate()
                .translationY(-rise)
                .translationX(drift)
                .alpha(0f)
                .setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Removes the heart when its animation ends, so finished hearts do not
                        // pile up as children.
                        removeView(heart);
                    }
                })
                .start();
    }
}
