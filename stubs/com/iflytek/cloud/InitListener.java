/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud, not served by any registry here): called once an
 * engine object is set up, with ErrorCode.SUCCESS or an error code.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
