/*
 * Wraps one LocationClient per instance. The constructor builds the client and applies the default
 * options, callers register listeners, then start() begins fixes and stop() ends them. A static
 * lock serializes construction, start and stop across all instances, while the listener and option
 * calls run unlocked. setLocationOption replaces the defaults and stops a running client, so
 * start() must be called again afterwards.
 */
package com.jallatix.services;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;

/**
 * One location client for the map screens: listeners, options, start and stop.
 */
public class LocationService {
    /**
     * Static, so one lock is shared by every LocationService, even though each instance has its
     * own client.
     */
    private static final Object objLock = new Object();
    private LocationClient client;
    private LocationClientOption mOption;
    private LocationClientOption DIYoption;

    public LocationService(Context locationContext) {
        synchronized (objLock) {
            if (client == null) {
                client = new LocationClient(locationContext);
                client.setLocOption(getDefaultLocationClientOption());
            }
        }
    }

    /**
     * Returns false and registers nothing for a null listener.
     */
    public boolean registerListener(BDAbstractLocationListener listener) {
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        // Stops the client first and leaves it stopped, so the new option takes effect once
        // start() is called again.
        if (client.isStarted()) {
            client.stop();
        }
        // Kept so that getOption returns the option last applied.
        DIYoption = option;
        client.setLocOption(option);
        return true;
    }

    public LocationClientOption getOption() {
        // With no custom option, a blank LocationClientOption is made and kept, but it is not
        // applied to the client; pass it to setLocationOption for that.
        if (DIYoption == null) {
            DIYoption = new LocationClientOption();
        }
        return DIYoption;
    }

    /** High accuracy, bd09ll coordinates, one fix every 3 s, with address. */
    public LocationClientOption getDefaultLocationClientOption() {
        // Built once and cached, so every call returns the same object and edits to it are shared.
        if (mOption == null) {
            mOption = new LocationClientOption();
            mOption.setLocationMode(LocationMode.Hight_Accuracy);
            mOption.setCoorType("bd09ll");
            mOption.setScanSpan(3000);
            mOption.setIsNeedAddress(true);
            mOption.setIsNeedLocationDescribe(true);
            mOption.setNeedDeviceDirect(false);
            mOption.setLocationNotify(false);
            mOption.setIgnoreKillProcess(true);
            mOption.setIsNeedLocationPoiList(true);
            mOption.SetIgnoreCacheException(false);
            mOption.setOpenGps(true);
            mOption.setIsNeedAltitude(false);
        }
        return mOption;
    }

    public void start() {
        synchronized (objLock) {
            if (client != null && !client.isStarted()) {
                client.start();
            }
        }
    }

    public boolean requestLocation() {
        // True only when a client exists and its requestLocation returns 0; any other code reads
        // as false.
        return client != null && client.requestLocation() == 0;
    }

    public void stop() {
        synchronized (objLock) {
            if (client != null && client.isStarted()) {
                client.stop();
            }
        }
    }

    public boolean isStart() {
        return client.isStarted();
    }
}
