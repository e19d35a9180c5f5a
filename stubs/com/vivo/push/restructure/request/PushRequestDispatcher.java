package com.vivo.push.restructure.request;

import com.vivo.push.util.BackgroundExecutor;
import com.vivo.push.util.PushLogger;

/**
 * Stand-in for the vivo push SDK (not served by any registry here): sends requests to the system push service. No such service runs here, so every request is
 * answered on the background executor with ERROR_NO_SERVICE.
 */
public final class PushRequestDispatcher {
    public static final int ERROR_NO_SERVICE = 8101;
    private static final PushRequestDispatcher INSTANCE = new PushRequestDispatcher();

    private PushRequestDispatcher() {
    }

    public static PushRequestDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(final PushRequest<?> pushRequest) {
        if (pushRequest == null) {
            return;
        }
        PushLogger.log("dispatch " + pushRequest.getRequest());
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (pushRequest.getCallback() != null) {
                    pushRequest.getCallback().onError(ERROR_NO_SERVICE);
                }
            }
        });
    }
}
