/*
 * Swipe-to-refresh layout that switches itself off while a drag moves inside a top band whose
 * height grows with the view's width, so a pull only starts below that band. Any non-move action
 * switches it back on before the base class handles the event.
 */
package com.jallatix.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    public MySwipeRefreshLayout(Context context) {
        super(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The band edge is width/640*200+100 pixels, cast to int: a 640-wide view gives
                // 300, and a 1080-wide view gives 437.5, which truncates to 437.
                if (ev.getY() < (int) (getWidth() / 640.0 * 200.0 + 100.0)) {
                    Logger.getLogger(getClass()).d("小于=%s===%s", ev.getY(), (int) (getWidth() / 640.0 * 200.0));
                    setEnabled(false);
                } else {
                    Logger.getLogger(getClass()).d(" 大于=%s===%s", ev.getY(), (int) (getWidth() / 640.0 * 200.0));
                    setEnabled(true);
                }
                break;
            default:
                setEnabled(true);
        }
        return super.onTouchEvent(ev);
    }
}
