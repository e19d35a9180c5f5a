/*
 * Lets the first child of a ScrollView be dragged past the top or bottom by moving its layout,
 * then animates it back when the finger lifts. onLayout records the child's resting rectangle.
 * dispatchTouchEvent checks on ACTION_DOWN which ends can be pulled, shifts the child by half the
 * finger's travel on ACTION_MOVE, and restores the rectangle on ACTION_UP or ACTION_CANCEL. Every
 * event is then still passed to the normal ScrollView handling.
 */
package com.jallatix.creditpayment.Views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * ScrollView whose content can be pulled past its ends and springs back on release.
 */
public class ReboundScrollView extends ScrollView {
    /**
     * Share of the finger's travel applied to the content, which makes the pull feel resistant.
     */
    private static final float MOVE_FACTOR = 0.5f;
    private static final int ANIM_TIME = 300;

    private View contentView;
    /**
     * Resting position of the child. It is refreshed on every layout and used both as the base for
     * each offset and as the target of the spring-back.
     */
    private final Rect originalRect = new Rect();
    /**
     * Set once the child has been shifted. Only then does the release restore it.
     */
    private boolean isMoved = false;
    private float startY;
    private boolean canPullDown;
    private boolean canPullUp;

    public ReboundScrollView(Context context) {
        super(context);
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReboundScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Covers a view whose child was added in code rather than inflated.
        if (contentView == null && getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        if (contentView != null) {
            originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                canPullDown = isCanPullDown();
                canPullUp = isCanPullUp();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isMoved) {
                    // Layout puts the child back immediately below, and this 300 ms animation
                    // makes the return visible.
                    TranslateAnimation anim = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
                    anim.setDuration(ANIM_TIME);
                    contentView.startAnimation(anim);
                    contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
                    canPullDown = false;
                    canPullUp = false;
                    isMoved = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // If no end was reachable at the last check, the start point is reset here until
                // scrolling reaches an end. This keeps the offset from jumping by the distance
                // already scrolled.
                if (!canPullDown && !canPullUp) {
                    startY = ev.getY();
                    canPullDown = isCanPullDown();
                    canPullUp = isCanPullUp();
                    break;
                }
                float nowY = ev.getY();
                int deltaY = (int) (nowY - startY);
                // When the content is shorter than the view, both flags are true and the content
                // may move either way.
                boolean shouldMove = (canPullDown && deltaY > 0) || (canPullUp && deltaY < 0)
                        || (canPullUp && canPullDown);
                if (shouldMove) {
                    // Example: a 100-pixel pull shifts the child by 50. The offset is always
                    // measured from the resting rectangle, not from the previous move.
                    int offset = (int) (deltaY * MOVE_FACTOR);
                    contentView.layout(originalRect.left, originalRect.top + offset, originalRect.right, originalRect.bottom + offset);
                    isMoved = true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isCanPullDown() {
        // True at the top, or when the visible area reaches past the bottom of the content.
        return getScrollY() == 0 || contentView.getHeight() < getHeight() + getScrollY();
    }

    private boolean isCanPullUp() {
        // True when scrolled to the end, or when the content fits inside the view.
        return contentView.getHeight() <= getHeight() + getScrollY();
    }
}
