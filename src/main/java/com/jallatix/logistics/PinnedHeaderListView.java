/*
 * Keeps three extra views beside the normal rows: a pinned header, an IndexBarView and a preview.
 * Each is measured in onMeasure after the rows and placed in onLayout: header at the top, bar
 * along the right edge at full height, preview centered. dispatchDraw draws them after the rows,
 * so they cover them. The adapter decides through configureHeaderView whether and where the header
 * shows. While touched, the bar calls back setPreviewTextVisibility and setSelection. Touches
 * reach the bar first and fall through to the list only when the bar declines them.
 */
package com.jallatix.logistics;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that draws, above its rows, the header of the current section (pushed up when the
 * next section arrives), an index bar of section letters along the right edge, and a preview of
 * the touched letter in the middle. The three views are not children: the list measures, lays out
 * and draws them itself.
 */
public class PinnedHeaderListView extends ListView {

    /**
     * Null when the adapter lacks IPinnedHeader; configureHeaderView then returns early.
     */
    private IPinnedHeader mAdapter;
    private View mHeaderView;
    /**
     * Set only by configureHeaderView, so it stays false until the adapter first reports a state.
     */
    private boolean mHeaderVisibility;
    private int mHeaderViewWidth;
    private int mHeaderViewHeight;

    private IndexBarView mIndexBarView;
    /**
     * True by default, so the bar is drawn and takes touches as soon as it is set.
     */
    private boolean mIndexBarVisibility = true;

    private View mPreviewView;
    private boolean mPreviewVisibility;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        if (mHeaderView != null) {
            // Turns the fading edge off whenever a header is set; setting null does not restore
            // it.
            setFadingEdgeLength(0);
        }
        // A new layout pass measures and places the view before it is next drawn.
        requestLayout();
    }

    public void setIndexBarView(IndexBarView indexBarView) {
        mIndexBarView = indexBarView;
        requestLayout();
    }

    public void setPreviewView(View previewView) {
        mPreviewView = previewView;
        requestLayout();
    }

    public void setIndexBarVisibility(boolean isVisible) {
        mIndexBarVisibility = isVisible;
        invalidate();
    }

    /** Shows or hides the preview of the letter touched on the index bar. */
    public void setPreviewTextVisibility(boolean isVisible, String text) {
        mPreviewVisibility = isVisible;
        // The text is set and the view re-measured before layout, so a wider letter still centers.
        // A preview that is not a TextView is shown without new text.
        if (isVisible && mPreviewView instanceof TextView) {
            ((TextView) mPreviewView).setText(text);
            measureChild(mPreviewView, MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
            layoutPreview();
        }
        // Hiding only clears the flag; the view keeps its place and text for the next show.
        invalidate();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any adapter that does not implement IPinnedHeader turns the pinned header off.
        mAdapter = adapter instanceof IPinnedHeader ? (IPinnedHeader) adapter : null;
        super.setAdapter(adapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // Given the list's own specs, the header may take up to the full width; onLayout uses
            // its measured size as is.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
        if (mIndexBarView != null) {
            measureChild(mIndexBarView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mPreviewView != null) {
            measureChild(mPreviewView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            // The header starts at the top-left; configureHeaderView then moves or hides it for
            // the first visible row.
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
        if (mIndexBarView != null) {
            int w = mIndexBarView.getMeasuredWidth();
            // The bar spans the full list height at its measured width, flush with the right edge;
            // IndexBarView's touch test relies on this.
            mIndexBarView.layout(getMeasuredWidth() - w, 0, getMeasuredWidth(), getMeasuredHeight());
        }
        layoutPreview();
    }

    private void layoutPreview() {
        if (mPreviewView != null) {
            int w = mPreviewView.getMeasuredWidth();
            int h = mPreviewView.getMeasuredHeight();
            // A 1080 by 1920 list with a 200 by 200 preview gives left 440 and top 860.
            int left = (getMeasuredWidth() - w) / 2;
            int top = (getMeasuredHeight() - h) / 2;
            mPreviewView.layout(left, top, left + w, top + h);
        }
    }

    /** Places the pinned header for the first visible position; the adapter calls this on scroll. */
    public void configureHeaderView(int position) {
        if (mHeaderView == null || mAdapter == null) {
            return;
        }
        switch (mAdapter.getPinnedHeaderState(position)) {
            case IPinnedHeader.PINNED_HEADER_GONE:
                mHeaderVisibility = false;
                break;
            case IPinnedHeader.PINNED_HEADER_VISIBLE:
                mAdapter.configurePinnedHeader(mHeaderView, position);
                // Lays out again only when the header has moved, not on every scroll.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
                mHeaderVisibility = true;
                break;
            case IPinnedHeader.PINNED_HEADER_PUSHED_UP:
                View firstView = getChildAt(0);
                int y = 0;
                if (firstView != null) {
                    int bottom = firstView.getBottom();
                    // Slides the header up by the overlap: a 60 px header over a first row ending
                    // at 40 gives y -20, and a bottom of 60 or more leaves it at 0.
                    y = bottom < mHeaderViewHeight ? bottom - mHeaderViewHeight : 0;
                }
                mAdapter.configurePinnedHeader(mHeaderView, position);
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                }
                mHeaderVisibility = true;
                break;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderView != null && mHeaderVisibility) {
            // The header is drawn first and the preview last, so the preview sits on top of the
            // bar and the header.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
        if (mIndexBarView != null && mIndexBarVisibility) {
            drawChild(canvas, mIndexBarView, getDrawingTime());
        }
        if (mPreviewView != null && mPreviewVisibility) {
            drawChild(canvas, mPreviewView, getDrawingTime());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The bar sees every event first. It declines touches outside itself and moves or releases
        // when it is not indexing, so ordinary scrolling reaches the list.
        if (mIndexBarView != null && mIndexBarVisibility && mIndexBarView.onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
