/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud, not served by any registry here): the voice input
 * dialog. No speech engine is present: show() produces no result and reports one SpeechError
 * (ERROR_ENGINE_NOT_PRESENT) to the listener on the main thread.
 */
package com.iflytek.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;

public class RecognizerDialog {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RecognizerDialogListener mListener;
    private boolean mShowing;

    public RecognizerDialog(Context context, final InitListener listener) {
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
    }

    public void setListener(RecognizerDialogListener listener) {
        mListener = listener;
    }

    public void setParameter(String key, String value) {
    }

    public void show() {
        mShowing = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mShowing = false;
                if (mListener != null) {
                    mListener.onError(new SpeechError(ErrorCode.ERROR_ENGINE_NOT_PRESENT, "speech recognition is not available"));
                }
            }
        });
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void dismiss() {
        mShowing = false;
        mHandler.removeCallbacksAndMessages(null);
    }
}
