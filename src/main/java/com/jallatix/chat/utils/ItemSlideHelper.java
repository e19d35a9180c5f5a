package com.jallatix.chat.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets a list row slide left to uncover the buttons at its right end. The adapter (Callback) tells
 * how far a row may slide and which row lies under a touch point. A row slides by scrolling its
 * itemView; it opens fully when dragged past half its range, else closes.
 */
public class ItemSlideHelper implements RecyclerView.OnItemTouchListener {

    public interface Callback {
        int getHorizontalRange(RecyclerView.ViewHolder holder);

        RecyclerView.ViewHolder getChildViewHolder(View childView);

        View findTargetView(float x, float y);
    }

    private final Callback callback;
    private final int touchSlop;
    private View targetView;
    private float downX;
    private float lastX;
    private boolean dragging;

    public ItemSlideHelper(Context context, Callback callback) {
        this.callback = callback;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private int range() {
        if (targetView == null) {
            return 0;
        }
        RecyclerView.ViewHolder holder = callback.getChildViewHolder(targetView);
        return holder == null ? 0 : callback.getHorizontalRange(holder);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                View touched = callback.findTargetView(e.getX(), e.getY());
                // A touch on another row closes the one that is open.
                if (targetView != null && touched != targetView && targetView.getScrollX() != 0) {
                    targetView.scrollTo(0, 0);
                    targetView = null;
                    return true;
                }
                targetView = touched;
                downX = lastX = e.getX();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(e.getX() - downX) > touchSlop && range() > 0) {
                    dragging = true;
                    lastX = e.getX();
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (targetView == null) {
            return;
        }
        int range = range();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int scroll = (int) (targetView.getScrollX() + (lastX - e.getX()));
                targetView.scrollTo(Math.max(0, Math.min(range, scroll)), 0);
                lastX = e.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                targetView.scrollTo(targetView.getScrollX() > range / 2 ? range : 0, 0);
                dragging = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
