package com.jallatix.chatGroup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root layout of a chat screen. When its height changes (the soft keyboard opens or closes) it tells
 * the listener, so that the screen can scroll its list to the bottom and hide its panels.
 */
public class KeyBoardRootLayout extends LinearLayout {

    public interface ChatUIChangeState {
        void changeState();
    }

    private ChatUIChangeState uiChangeState;

    public KeyBoardRootLayout(Context context) {
        super(context);
    }

    public KeyBoardRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyBoardRootLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUiChangeState(ChatUIChangeState uiChangeState) {
        this.uiChangeState = uiChangeState;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldh != 0 && h != oldh && uiChangeState != null) {
            uiChangeState.changeState();
        }
    }
}
