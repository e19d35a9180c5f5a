/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud, not served by any registry here): one piece of
 * recognized text as the SDK's JSON string.
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String mResult;

    public RecognizerResult(String result) {
        mResult = result == null ? "" : result;
    }

    public String getResultString() {
        return mResult;
    }
}
