/*
 * Inflates a layout into a FrameLayout and wires each descendant that has an id to one shared
 * listener, which receives the id. When dragging is on, the view moves itself vertically by
 * changing translationY to follow the finger's raw screen Y.
 */
package com.jallatix.videoCall.floatingview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The floating banner's view: it inflates the given layout and reports a tap on any of its views that
 * has an id to the ViewClickListener, by that id. When it may move, it can be dragged up and down.
 */
public class DkFloatingView extends FrameLayout {

    public interface ViewClickListener {
        void onClick(int id);
    }

    private ViewClickListener clickListener;
    private boolean canMove;
    private float lastY;

    public DkFloatingView(Context context, int layoutId) {
        super(context);
        if (layoutId != 0) {
            // With a layoutId of 0, nothing is inflated and the view stays empty, with no clicks
            // bound.
            LayoutInflater.from(context).inflate(layoutId, this, true);
        }
        // Click wiring runs only here, so children added after construction are not wired.
        bindClicks(this);
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    public void setViewClickListener(ViewClickListener listener) {
        this.clickListener = listener;
    }

    private void bindClicks(View view) {
        // The root itself is skipped, as are views with NO_ID, but the children of a skipped view
        // are still walked.
        if (view != this && view.getId() != View.NO_ID) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so it may be set or replaced after
                    // construction.
                    if (clickListener != null) {
                        clickListener.onClick(v.getId());
                    }
                }
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindClicks(group.getChildAt(i));
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (canMove && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Records the start of a gesture on the intercept pass as well. The default return is
            // kept, so children still receive their taps.
            lastY = ev.getRawY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canMove) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true claims the gesture, so the MOVE events that follow come to this
                // view.
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used because moving the view shifts its local
                // coordinates. For example, with lastY at 300 and the finger at 320, 20 is added
                // to translationY and lastY becomes 320.
                setTranslationY(getTranslationY() + event.getRawY() - lastY);
                lastY = event.getRawY();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
