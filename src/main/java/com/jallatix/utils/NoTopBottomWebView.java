/*
 * WebView that decides, per move, whether its parent may steal the gesture, comparing each touch
 * position with the previous one. A move that is clearly horizontal makes it ask the parent not to
 * intercept. A clearly vertical move or a finger lift hands control back, and the event then goes
 * on to normal WebView dispatch.
 */
package com.jallatix.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import androidx.core.view.ViewConfigurationCompat;

public class NoTopBottomWebView extends WebView{

    /**
     * Position of the previous event of any action type, so the first move is measured from the
     * down position.
     */
    float mLastX;

    float mLastY;

    private int mTouchSlop;

    public NoTopBottomWebView(Context context) {
        super(context);
        init();
    }

    public NoTopBottomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init(){
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float curX = ev.getX();
        float curY = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_MOVE:
                // With x moving from 100 to 110 and y from 200 to 200.5, xDiff is 10 and yDiff is
                // 0.5, which blocks the parent. A diagonal move where both differences exceed 1
                // leaves the earlier request unchanged.
                float xDiff = Math.abs(curX - mLastX);
                float yDiff = Math.abs(curY - mLastY);
                // 横向滑动时阻止父布局拦截，纵向滑动时放开
                if (yDiff <1 && xDiff >1){
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else if (yDiff > 1 && xDiff < 1) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Updated after every action so that each move compares only against the event just before
        // it.
        mLastX = curX;
        mLastY = curY;
        return super.dispatchTouchEvent(ev);
    }
}
