/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud, not served by any registry here): results and
 * errors of a RecognizerDialog session.
 */
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public interface RecognizerDialogListener {
    void onResult(RecognizerResult results, boolean isLast);

    void onError(SpeechError error);
}
