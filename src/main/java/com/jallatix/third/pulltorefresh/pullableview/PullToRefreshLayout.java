/*
 * A vertical layout that puts a zero-height hint header before its content and, once inflated, a
 * zero-height footer after it. onInterceptTouchEvent takes over a vertical drag when the first
 * Pullable child reports it is at its top or end; onTouchEvent then grows the header or footer by
 * half the finger distance, and a release past the threshold sets refreshing or loading and calls
 * the listener. While either flag is set no new pull starts, until refreshFinish or loadmoreFinish
 * clears it and collapses the hint.
 */
package com.jallatix.third.pulltorefresh.pullableview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds a Pullable view (list or grid). Pulling down at its top past a threshold calls
 * OnRefreshListener.onRefresh, pulling up at its end calls onLoadMore; the caller ends either
 * with refreshFinish / loadmoreFinish (SUCCEED or FAIL).
 */
public class PullToRefreshLayout extends LinearLayout {
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private OnRefreshListener mListener;
    private final TextView headView;
    private final TextView footView;
    private float lastY;
    private boolean pullingDown;
    private boolean pullingUp;
    private boolean refreshing;
    private boolean loading;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        headView = hint(context, "下拉刷新");
        footView = hint(context, "上拉加载更多");
        // Added at index 0 so it stays above any children inflated from XML.
        addView(headView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    private TextView hint(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        return tv;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The footer is added only here, after the inflated children, so a layout built in code
        // has none and pull-up stays off, since the pull-up paths check getParent().
        if (footView.getParent() == null) {
            addView(footView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Uses the first Pullable child; with none, no pull is ever intercepted.
     */
    private Pullable pullable() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Pullable) {
                return (Pullable) child;
            }
        }
        return null;
    }

    private int threshold() {
        // 60dp in pixels, e.g. 120 at density 2; with the halved distance the finger must travel
        // over 240 pixels.
        return (int) (60 * getResources().getDisplayMetrics().density);
    }

    private void setHeight(View v, int h) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        // Negative heights, from a finger moving back past its start point, clamp to 0.
        lp.height = Math.max(0, h);
        v.setLayoutParams(lp);
    }

    public void refreshFinish(int refreshResult) {
        refreshing = false;
        headView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        setHeight(headView, 0);
    }

    public void loadmoreFinish(int refreshResult) {
        loading = false;
        footView.setText(refreshResult == SUCCEED ? "加载成功" : "加载失败");
        // An unattached footer has no layout params, so setHeight is skipped for it.
        if (footView.getParent() != null) {
            setHeight(footView, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Pullable p = pullable();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pullingDown = pullingUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                // Moves of 8 pixels or less, and any move while refreshing or loading, are left to
                // the children.
                if (p != null && !refreshing && !loading && Math.abs(dy) > 8) {
                    if (dy > 0 && p.canPullDown()) {
                        pullingDown = true;
                        return true;
                    }
                    if (dy < 0 && p.canPullUp() && footView.getParent() != null) {
                        pullingUp = true;
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Distance runs from the ACTION_DOWN point recorded in onInterceptTouchEvent and is
        // halved, so the hint grows at half the finger speed.
        float dy = (ev.getY() - lastY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (pullingDown) {
                    setHeight(headView, (int) dy);
                    headView.setText(dy > threshold() ? "释放立即刷新" : "下拉刷新");
                } else if (pullingUp) {
                    setHeight(footView, (int) -dy);
                    footView.setText(-dy > threshold() ? "释放立即加载" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullingDown) {
                    // The header stays at threshold height while refreshing, showing the busy text
                    // until refreshFinish collapses it.
                    if (dy > threshold() && mListener != null) {
                        refreshing = true;
                        headView.setText("正在刷新...");
                        setHeight(headView, threshold());
                        mListener.onRefresh(this);
                    } else {
                        setHeight(headView, 0);
                    }
                } else if (pullingUp) {
                    if (-dy > threshold() && mListener != null) {
                        loading = true;
                        footView.setText("正在加载...");
                        setHeight(footView, threshold());
                        mListener.onLoadMore(this);
                    } else {
                        setHeight(footView, 0);
                    }
                }
                // Drag flags are cleared on release, while refreshing or loading stay set until
                // the matching finish call.
                pullingDown = pullingUp = false;
                return true;
            default:
                return true;
        }
    }
}
