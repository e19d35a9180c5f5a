/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud, not served by any registry here): an error of a
 * recognition session: a code and its description.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int mErrorCode;
    private final String mDescription;

    public SpeechError(int errorCode, String description) {
        super(description);
        mErrorCode = errorCode;
        mDescription = description == null ? "" : description;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorDescription() {
        return mDescription;
    }

    /** The description, with the code appended when withCode is true. */
    public String getPlainDescription(boolean withCode) {
        return withCode ? mDescription + " (code " + mErrorCode + ")" : mDescription;
    }
}
