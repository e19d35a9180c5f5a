/*
 * A ScrollView that lets its content child be dragged past the top or bottom edge, springs it
 * back, and can fire a load callback. dispatchTouchEvent drives everything: ACTION_DOWN records
 * whether the view sits at an edge, ACTION_MOVE shifts the child by a fifth of the finger travel
 * through direct layout calls, and ACTION_UP schedules a reset through a Handler. A long enough
 * pull down sets isLoad; on release the listener's onLoadClick runs and the reset waits 2000 ms,
 * ignoring further drags until then, otherwise it follows after 10 ms. Every event is still passed
 * on to the normal ScrollView handling.
 */
package com.jallatix.chat;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import com.jallatix.utils.Logger;

public class UpLoadDataView extends ScrollView {

    // a view that holds the content of view
    private View contentView;
    // the rect of view original position
    private Rect originalRect = new Rect();
    // touch start y position
    private float startY;
    private static final String TAG = "ElasticScrollView";

    // Animation time
    private static final int ANIM_TIME = 200;
    // finger droop factor
    private static final float MOVE_FACTOR = .2f;

    // to know scroll to edge
    private boolean canPullDown = false;
    /**
     * True at the bottom edge. When the content is no taller than the view, both edge flags are
     * true together, allowing a drag in either direction.
     */
    private boolean canPullUp = false;
    // in scrolling
    private boolean isMoved = false;

    // can load data
    private boolean isLoad = false;
    // in loading view
    private boolean isLoading = false;
    // delay in milliseconds before springing back
    private int LOAD_TIME = 2000;

    /**
     * Handler() binds to the Looper of the thread that builds the view, so the delayed reset runs
     * on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Optional; onLoadClick is called only when a listener has been set.
     */
    private isLoadDataListener isLoadDataListener;

    public void setLoadDataListener(isLoadDataListener listener) {
        this.isLoadDataListener = listener;
    }

    public UpLoadDataView(Context context) {
        super(context);
    }

    public UpLoadDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Only the first child is tracked. contentView is assigned only here, after XML inflation,
        // so without inflation it stays null and touches go straight to ScrollView.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The bounds are read after super.onLayout, so they are the ones ScrollView just assigned;
        // every drag offset is applied relative to them.
        super.onLayout(changed, l, t, r, b);
        if (contentView == null) {
            return;
        }
        // initial position
        originalRect.set(contentView.getLeft(), contentView.getTop(),
                contentView.getRight(), contentView.getBottom());

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }

        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                canPullDown = isCanPullDown();
                canPullUp = isCanPullUp();
                // startY is the reference for deltaY, and the edge flags are captured when the
                // finger goes down.
                startY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // While a load reset is pending, moves are ignored and the child stays at its
                // dragged position.
                if (isLoading) {
                    break;
                }
                // When the touch is not at an edge, startY is rebased and the edges are rechecked
                // on each move. Once scrolling reaches an edge, the offset starts from zero there
                // instead of jumping by the whole finger travel.
                if (!canPullDown && !canPullUp) {
                    startY = ev.getY();
                    canPullDown = isCanPullDown();
                    canPullUp = isCanPullUp();
                    break;
                }

                int deltaY = (int) (ev.getY() - startY);

                // A pull down needs a positive deltaY and a pull up a negative one; when both
                // flags hold, any direction moves.
                boolean shouldMove = (canPullDown && deltaY > 0)
                        || (canPullUp && deltaY < 0) || (canPullUp && canPullDown);

                if (shouldMove) {
                    // A 760 px drag gives an offset of 152, which is over 150 and sets isLoad,
                    // while 700 px gives 140 and does not. Only positive offsets can pass, so only
                    // pulling down can trigger a load.
                    int offset = (int) (deltaY * MOVE_FACTOR);
                    // move its position
                    contentView.layout(originalRect.left,
                            originalRect.top + offset,
                            originalRect.right, originalRect.bottom + offset);
                    // mark it
                    if (offset > 150) {
                        // can loadData
                        isLoad = true;
                    }
                    isMoved = true;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                // A release with no drag, or while a load is pending, does nothing here.
                if (!isMoved || isLoading) {
                    break;
                }
                // isLoad chooses the reset delay: 2000 ms after notifying the listener, or 10 ms
                // for a plain overscroll.
                if (isLoad) {
                    LOAD_TIME = 2000;
                    isLoading = true;
                    if (isLoadDataListener != null) {
                        isLoadDataListener.onLoadClick();
                    }
                } else {
                    LOAD_TIME = 10;
                }
                // 回到原始位置
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // The start delta is the child's dragged top, read before the layout reset
                        // below. The child is drawn from there toward originalRect.top over
                        // ANIM_TIME ms while its real bounds snap back at once.
                        TranslateAnimation anim = new TranslateAnimation(0, 0,
                                contentView.getTop(), originalRect.top);
                        anim.setDuration(ANIM_TIME);
                        contentView.startAnimation(anim);

                        Logger.getLogger(getClass()).d(
                                "滑动的距离=contentView.left =%s, contentView.top=%s,contentView.right=%s, contentView.bottom=%s",
                                contentView.getLeft(), contentView.getTop(),
                                contentView.getRight(),
                                contentView.getBottom());
                        contentView.layout(originalRect.left, originalRect.top,
                                originalRect.right, originalRect.bottom);
                        Logger.getLogger(getClass()).d(
                                "滑动的距离=originalRect.left =%s, originalRect.top=%s,toriginalRect.right=%s, originalRect.bottom=%s",
                                originalRect.left, originalRect.top,
                                originalRect.right, originalRect.bottom);
                        // Clearing every flag, including isLoading, ends the pending-load lock, so
                        // the next touch starts fresh.
                        canPullDown = false;
                        canPullUp = false;
                        isMoved = false;
                        isLoad = false;
                        isLoading = false;
                    }
                }, LOAD_TIME);
                break;
            }
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    // is arriving the top
    private boolean isCanPullDown() {
        // True at scroll position 0, or when the content is shorter than the view height plus the
        // scrolled amount.
        return getScrollY() == 0
                || contentView.getHeight() < getHeight() + getScrollY();
    }

    // is arriving the bottom
    private boolean isCanPullUp() {
        // True once the visible bottom reaches the content's end; for example, content 1000, view
        // 800 and scrollY 200 give 1000 ≤ 1000.
        return contentView.getHeight() <= getHeight() + getScrollY();
    }

    /**
     * Called once per qualifying release, before the delayed reset.
     */
    public interface isLoadDataListener {
        void onLoadClick();
    }

}
