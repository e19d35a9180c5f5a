/*
 * A RecyclerView that logs the action code of each touch event it intercepts or handles, then
 * returns RecyclerView's own result unchanged, so touch routing between it and surrounding views
 * can be traced without altering scrolling.
 */
package com.jallatix.index.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.utils.Logger;

public class HRecycleView extends RecyclerView {

    public HRecycleView(Context context) {
        super(context);
    }

    public HRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // getAction also carries pointer index bits for multi-touch events, so the logged number
        // can differ from the masked action.
        Logger.getLogger(getClass()).d("HRecycleView onInterceptTouchEvent %s", event.getAction());
        // Returning the superclass result keeps interception exactly as in a plain RecyclerView.
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Logger.getLogger(getClass()).d("HRecycleView onTouchEvent %s", ev.getAction());
        return super.onTouchEvent(ev);
    }
}
