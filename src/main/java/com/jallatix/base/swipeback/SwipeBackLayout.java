/*
 * Wraps an activity's content in a frame whose single content child can be dragged right from a
 * tracked screen edge. attachToActivity moves the window's first decor child into this layout.
 * ViewDragHelper then decides when to capture that child and how to move it, while
 * onViewPositionChanged updates contentLeft and scrollPercent, which onLayout and onViewReleased
 * read. Once the content reaches full width, the activity finishes without an exit animation.
 * attachToActivity must run after the content is set, since it moves whatever the decor holds at
 * that moment.
 */
package com.jallatix.base.swipeback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Holds an activity's content so that a drag from the screen's left edge slides it away and
 * closes the activity (swipe back). attachToActivity puts it into the activity's window.
 */
public class SwipeBackLayout extends FrameLayout {

	public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;

	/** How far (part of the width) the content must be dragged for the activity to close. */
	private static final float SCROLL_THRESHOLD = 0.3f;

	private Activity activity;
	private View contentView;
	private final ViewDragHelper dragHelper;
	private boolean enable = true;
	/**
	 * A bit mask of ViewDragHelper edge flags; 0 turns off all the touch handling below.
	 */
	private int trackingEdges = EDGE_LEFT;
	/**
	 * The content's current left during a drag. onLayout places the content there so a layout pass
	 * mid-drag does not snap it back to 0.
	 */
	private int contentLeft;
	/**
	 * The fraction of the width dragged, from 0 to 1.
	 */
	private float scrollPercent;

	public SwipeBackLayout(Context context) {
		this(context, null);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragHelper = ViewDragHelper.create(this, new DragCallback());
		dragHelper.setEdgeTrackingEnabled(trackingEdges);
	}

	/** Turns the swipe-back gesture on or off. */
	public void setEnableGesture(boolean enable) {
		this.enable = enable;
	}

	/** Turns the tracking of a screen edge (EDGE_LEFT ...) on or off. */
	public void setEdgeTrackingEnabled(int edgeFlags, boolean enabled) {
		if (enabled) {
			trackingEdges |= edgeFlags;
		} else {
			// Example: with only EDGE_LEFT set, disabling EDGE_LEFT leaves 0, and the gesture
			// stops working.
			trackingEdges &= ~edgeFlags;
		}
		dragHelper.setEdgeTrackingEnabled(trackingEdges);
	}

	/** Slides the content away and then closes the activity. */
	public void scrollToFinishActivity() {
		if (contentView == null) {
			if (activity != null) {
				// Not attached yet, so there is nothing to slide; the activity closes at once.
				activity.finish();
			}
			return;
		}
		// Slides to the right edge. The finish itself happens in onViewPositionChanged, once left
		// reaches the width.
		dragHelper.smoothSlideViewTo(contentView, contentView.getWidth(), 0);
		// Starts the computeScroll loop that drives the slide.
		invalidate();
	}

	/** Moves the activity's window content into this layout. */
	public void attachToActivity(Activity activity) {
		this.activity = activity;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		if (decor.getChildCount() == 0) {
			return;
		}
		ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
		// The window background becomes transparent below, so content without a background of its
		// own would show whatever lies behind the activity.
		if (decorChild.getBackground() == null) {
			decorChild.setBackgroundColor(Color.WHITE);
		}
		// A view can have only one parent, so it must leave the decor before addView, or addView
		// throws IllegalStateException.
		decor.removeView(decorChild);
		addView(decorChild);
		contentView = decorChild;
		decor.addView(this);
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!enable || trackingEdges == 0) {
			return false;
		}
		try {
			return dragHelper.shouldInterceptTouchEvent(event);
		} catch (ArrayIndexOutOfBoundsException e) {
			// If ViewDragHelper throws this while intercepting, the touch is simply not
			// intercepted.
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!enable || trackingEdges == 0) {
			return false;
		}
		dragHelper.processTouchEvent(event);
		// Returns true so this view keeps receiving the rest of the gesture.
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (contentView != null) {
			contentView.layout(contentLeft, 0, contentLeft + contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
		} else {
			super.onLayout(changed, left, top, right, bottom);
		}
	}

	@Override
	public void computeScroll() {
		// Returns true while the settle animation is still moving the view, and each frame posts
		// the next one.
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private class DragCallback extends ViewDragHelper.Callback {
		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Captures only the content, and only when the touch started on a tracked edge.
			return child == contentView && dragHelper.isEdgeTouched(trackingEdges, pointerId);
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			// Any positive range lets ViewDragHelper count horizontal slop, so a drag that starts
			// over clickable children can still be captured.
			return 1;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// Keeps left within 0..width: no drag past the left edge and none beyond the full
			// width.
			return Math.min(child.getWidth(), Math.max(left, 0));
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			contentLeft = left;
			// Example: left 540 of width 1080 gives 0.5.
			scrollPercent = Math.abs((float) left / contentView.getWidth());
			invalidate();
			// The isFinishing check makes finish run only once, even though later frames also
			// report full width.
			if (scrollPercent >= 1 && activity != null && !activity.isFinishing()) {
				activity.finish();
				activity.overridePendingTransition(0, 0);
			}
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// A rightward fling always closes. A release with no speed closes past 30%: 400 of
			// 1080 is 0.37 and closes, while 300 is 0.28 and slides back. A leftward fling always
			// slides back.
			int left = xvel > 0 || (xvel == 0 && scrollPercent > SCROLL_THRESHOLD) ? releasedChild.getWidth() : 0;
			dragHelper.settleCapturedViewAt(left, 0);
			invalidate();
		}
	}
}
