package com.vivo.push.restructure.request;

/**
 * Stand-in for the vivo push SDK (not served by any registry here): answer of a request sent to the push service.
 */
public interface IPushRequestCallback<T> {
    void onSuccess(T result);

    void onError(int errorCode);
}
