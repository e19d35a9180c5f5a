/*
 * Constraint layout that intercepts every touch event, so its children never receive touches and
 * each gesture is handled by the layout itself.
 */
package com.jallatix.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.constraintlayout.widget.ConstraintLayout;

public class NoClickWebView extends ConstraintLayout {
    float mLastX;
    
    float mLastY;

    public NoClickWebView(Context context) {
        super(context);
        init();
    }

    public NoClickWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
    }

    /**
     * Returning true for every event, including ACTION_DOWN, claims the whole gesture for this
     * layout.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
