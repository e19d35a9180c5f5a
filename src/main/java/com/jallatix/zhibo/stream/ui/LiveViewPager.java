/*
 * Extends ViewPager with one flag that gates both intercepting and handling touches. While the
 * flag is false, the pager neither swipes nor steals touches, and they all reach its pages'
 * children.
 */
package com.jallatix.zhibo.stream.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** The pager over the live picture; swiping between its pages works only while setAccTouch(true). */
public class LiveViewPager extends ViewPager {

    /**
     * Starts true, so swiping works until a caller turns it off.
     */
    private boolean accTouch = true;

    public LiveViewPager(Context context) {
        super(context);
    }

    public LiveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAccTouch(boolean accTouch) {
        this.accTouch = accTouch;
    }

    public boolean isAccTouch() {
        return accTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false never takes the gesture from a child, so views on the page keep their
        // touches.
        return accTouch && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return accTouch && super.onTouchEvent(ev);
    }
}
