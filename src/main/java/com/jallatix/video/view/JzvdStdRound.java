package com.jallatix.video.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import cn.jzvd.JzvdStd;

/**
 * The standard player with rounded corners (the video bubbles of the chat lists): the view is
 * clipped to a rounded rectangle of radius 8dp unless setRadius changes it.
 */
public class JzvdStdRound extends JzvdStd {

    private float radius;

    public JzvdStdRound(Context context) {
        super(context);
        initRound();
    }

    public JzvdStdRound(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRound();
    }

    private void initRound() {
        radius = 8 * getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }

    public void setRadius(float radiusPx) {
        this.radius = radiusPx;
        invalidateOutline();
    }
}
