package com.vivo.push.restructure.request;

/**
 * Stand-in for the vivo push SDK (not served by any registry here): one request to the push service with its callback and time-out.
 */
public class PushRequest<T> {
    private final Object request;
    private final IPushRequestCallback<T> callback;
    private final long timeOut;

    public PushRequest(Object request, IPushRequestCallback<T> callback, long timeOut) {
        this.request = request;
        this.callback = callback;
        this.timeOut = timeOut;
    }

    public Object getRequest() {
        return request;
    }

    public IPushRequestCallback<T> getCallback() {
        return callback;
    }

    public long getTimeOut() {
        return timeOut;
    }
}
