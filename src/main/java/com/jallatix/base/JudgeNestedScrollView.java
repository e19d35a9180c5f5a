/*
 * Forwards a NestedScrollView's scroll offsets and finger-down state to one OnScrollChanged
 * listener. onScrollChanged passes the new and previous vertical offsets. onTouchEvent reports
 * true for down and move events and false for up and cancel. Scrolling itself is always left to
 * the superclass.
 */
package com.jallatix.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class JudgeNestedScrollView extends NestedScrollView {

    public JudgeNestedScrollView(Context context) {
        super(context);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onScrollChanged(int leftl, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(leftl, top, oldLeft, oldTop);
        if(mOnScrollChanged!=null){
            // Only vertical offsets reach the listener; horizontal ones are dropped.
            mOnScrollChanged.onScroll(this,top, oldTop);
        }
    }

    private OnScrollChanged mOnScrollChanged;
    public interface OnScrollChanged{
        void onScroll(NestedScrollView scrollView, int top, int oldTop);
        void onTouch(boolean isDown);
    }

    public void setOnScrollChanged(OnScrollChanged onScrollChanged) {
        this.mOnScrollChanged = onScrollChanged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Other actions, such as extra pointers going down or up, are not reported.
        switch (ev.getAction()){
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if(mOnScrollChanged!=null){
                    mOnScrollChanged.onTouch(false);
                }
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if(mOnScrollChanged!=null){
                    mOnScrollChanged.onTouch(true);
                }
                break;
            default:
                break;
        }
        // Reporting never consumes the event, so scrolling behaves exactly as in NestedScrollView.
        return super.onTouchEvent(ev);
    }
}
