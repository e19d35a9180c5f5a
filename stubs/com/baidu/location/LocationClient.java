/*
 * Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry here): the location
 * client. There is no location service here: start() and requestLocation() answer every
 * registered listener (on the main thread) with one BDLocation of type TypeServerError and no
 * position, i.e. no fix.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Each report is posted to the main looper and checks mStarted again when it runs, so reports
 * still queued at stop() are dropped; the option is only stored and never changes what is
 * reported.
 */
public class LocationClient {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    public LocationClient(Context context) {
    }

    public LocationClient(Context context, LocationClientOption option) {
        setLocOption(option);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option == null ? new LocationClientOption() : option;
    }

    public LocationClientOption getLocOption() {
        return mOption;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void start() {
        mStarted = true;
        reportNoFix();
    }

    public void restart() {
        start();
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    public int requestLocation() {
        if (!mStarted) {
            return 6;
        }
        reportNoFix();
        return 0;
    }

    private void reportNoFix() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mStarted) {
                    return;
                }
                BDLocation location = new BDLocation();
                location.setLocType(BDLocation.TypeServerError);
                location.setLocTypeDescription("no location service");
                for (BDAbstractLocationListener l : new ArrayList<>(mListeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }
}
