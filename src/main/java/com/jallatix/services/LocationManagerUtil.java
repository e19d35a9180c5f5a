/*
 * Gets the device position from the network provider, or from GPS when network is off, and
 * reverse-geocodes it into up to five addresses for a caller-supplied listener. Both start methods
 * store the listener, reset the shared flags and arm a 20-second timeout on the main-thread
 * handler. onLocationChanged sets endlistenerFlag, so a timeout that follows a fix stays silent.
 * Geocoding runs on a new thread and its result is posted back to the main looper, so results from
 * a fix reach the listener on the main thread.
 */
package com.jallatix.services;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationManagerUtil {

    private final String TAG = "LocationManagerUtil";
    private LocationManager locationManager;
    private Context context;
    /**
     * Main-looper handler: location callbacks, the timeout runnables and geocode results all run
     * through it on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Milliseconds a start call waits for a fix before giving up, 20 seconds.
     */
    private final long TIME_OUT = 20000;//超时时间
    private volatile LocationManagerUtil locationManagerUtil = null;
    /**
     * Set when any fix arrives; the timeout runnables read it to decide whether to report failure.
     */
    private boolean endlistenerFlag = false;
    /**
     * True for periodic updates, which keeps onLocationChanged from removing the listener after
     * the first fix.
     */
    private boolean periodicFlag = false;
    /**
     * Only one listener is held. Each start call replaces the previous one, including for
     * callbacks still pending from an earlier request.
     */
    private LocationManagerListener listener;

    public LocationManagerUtil(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }


    /**
     * DCL 获取单例
     */
    public LocationManagerUtil getInstance() {

        // On the first call, creates a second LocationManagerUtil with the same context while
        // locking on the class; later calls on this object return that same instance.
        if (locationManagerUtil == null) {
            synchronized (LocationManagerUtil.class) {

                if (locationManagerUtil == null) {

                    locationManagerUtil = new LocationManagerUtil(context);
                }

            }
        }
        return locationManagerUtil;

    }

    /**
     * 单次定位
     *
     * @param listener
     */
    public void startSingleLocation(LocationManagerListener listener) {
        // The flags are reset before the checks, so a fix flag left from an earlier request cannot
        // suppress this request's timeout failure.
        this.listener = listener;
        endlistenerFlag = false;
        periodicFlag = false;

        if (locationManager == null) {
            Log.d(TAG, "locationManager=null" + " return");
            onFailureListener();
            return;
        }
        if (!checkPermission()) {
            Log.d(TAG, "定位权限未开启" + " return");
            onFailureListener();
            return;
        }

        // The network provider is tried first and GPS is used if it is disabled. If both are
        // disabled, the listener is told of failure at once, on the caller's thread.
        String provider = LocationManager.NETWORK_PROVIDER;//获取位置信息提供方式  network,gps
        Log.d(TAG, "provider:" + provider);
        if (!locationManager.isProviderEnabled(provider)) {
            Log.d(TAG, provider + " 不可用" + " return");
            provider = LocationManager.GPS_PROVIDER;
            if (!locationManager.isProviderEnabled(provider)) {
                Log.d(TAG, provider + " 不可用" + " return");
                onFailureListener();
                return;
            }
        }

        // Updates are delivered on the main looper through the handler, the same thread where the
        // timeout runs.
        locationManager.requestSingleUpdate(provider, locationListener, handler.getLooper());


        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops the pending request whether or not a fix came; failure is reported only
                // when no fix arrived within TIME_OUT.
                locationManager.removeUpdates(locationListener);
                handler.removeCallbacks(this);
                if (endlistenerFlag) {

                } else {
                    Log.d(TAG, "定位超时");
                    onFailureListener();

                }

            }
        }, TIME_OUT);
    }

    /**
     * 周期性定位
     *
     * @param listener
     */
    public void startLocationUpdates(LocationManagerListener listener) {

        this.listener = listener;
        endlistenerFlag = false;
        periodicFlag = true;
        // Unlike the single request, these early exits return without notifying the listener.
        if (locationManager == null) {
            Log.d(TAG, "locationManager=null" + " return");
            return;
        }
        if (!checkPermission()) {
            Log.d(TAG, "定位权限未开启" + " return");
            return;
        }

        String provider = LocationManager.NETWORK_PROVIDER;//获取位置信息提供方式  network,gps
        Log.d(TAG, "provider:" + provider);
        if (!locationManager.isProviderEnabled(provider)) {
            Log.d(TAG, provider + " 不可用" + " return");
            provider = LocationManager.GPS_PROVIDER;
            if (!locationManager.isProviderEnabled(provider)) {
                Log.d(TAG, provider + " 不可用" + " return");
                return;
            }
        }

        // Asks for a fix at most every 60000 ms, and only after at least 1 metre of movement,
        // delivered on the main looper.
        locationManager.requestLocationUpdates(provider, 60000, 1, locationListener, handler.getLooper());


        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(this);
                // A fix within TIME_OUT leaves the periodic updates running; only a first 20
                // seconds with no fix removes them and reports failure.
                if (endlistenerFlag) {

                } else {
                    locationManager.removeUpdates(locationListener);
                    Log.d(TAG, "定位超时");
                    onFailureListener();

                }

            }
        }, TIME_OUT);

    }


    private boolean checkPermission() {
        // Fails only when both fine and coarse location are denied, so coarse permission alone
        // passes. A denial also shows a short toast.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "请开启定位权限", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * Parameters come longitude first, but Geocoder takes latitude first, so the call below swaps
     * them back. Returns an empty list when no geocoder backend is present or the lookup throws
     * IOException. The call blocks, which is why onLocationChanged runs it off the main thread.
     */
    private List<Address> getLocationAddr(double longitude, double latitude) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        if (!Geocoder.isPresent()) {
            Log.d(TAG, "地理编码不可使用");
            return new ArrayList<>();
        } else {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonArray.add(jsonObject);
            try {
                return geocoder.getFromLocation(latitude, longitude, 5);
            } catch (IOException e) {
                e.printStackTrace();
                return new ArrayList<>();
            }

        }
    }


    /**
     * 位置变化回调
     */
    private final LocationListener locationListener = new LocationListener() {
        /**
         * 位置更新时触发该方法
         * @param location 位置对象
         */
        @Override
        public void onLocationChanged(Location location) {
            // The flag is set before anything else, so a timeout that fires during geocoding does
            // not report failure.
            endlistenerFlag = true;
            // In single mode the listener is removed after the first fix; periodic mode keeps
            // receiving updates.
            if (locationManager != null && !periodicFlag) {
                locationManager.removeUpdates(this);
            }
            final Location fixLocation = location;
            final double longitude = location.getLongitude();
            final double latitude = location.getLatitude();
            double altitude = location.getAltitude();
            Log.d(TAG, "经度：" + longitude);
            Log.d(TAG, "纬度：" + latitude);
            Log.d(TAG, "海拔：" + altitude);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final List<Address> addressList = getLocationAddr(longitude, latitude);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A fix that yields no address is reported as a failure, not a
                            // success.
                            if (addressList == null || addressList.size() == 0) {
                                onFailureListener();
                            } else {
                                onSuccessListener(locationManager, fixLocation, longitude, latitude, addressList);
                            }
                        }
                    });
                }
            }).start();
        }

        /**
         * 当前GPS状态
         * @param provider 提供状态的provider
         * @param status 状态常量
         *               OUT_OF_SERVICE GPS服务区外状态
         *               TEMPORARILY_UNAVAILABLE GPS暂停服务状态
         *               AVAILABLE GPS可见状态
         * @param extras
         */
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Only logs the provider status; it changes no flags and does not notify the listener.
            switch (status) {
                case LocationProvider.AVAILABLE:
                    Log.d(TAG, "当前GPS状态为可见状态 provider可用");
                    break;
                case LocationProvider.OUT_OF_SERVICE:
                    Log.d(TAG, "当前GPS状态为服务区外状态 无服务");
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    Log.d(TAG, "当前GPS状态为暂停服务状态 provider不可用");
                    break;
            }
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String proider) {

        }
    };

    /**
     * Forwards to the current listener if one is set; with a null listener the result is dropped.
     */
    private void onSuccessListener(LocationManager locationManager, Location location, double longitude, double latitude, List<Address> addressesList) {
        if (listener != null) {
            listener.onSuccessLocationListener(locationManager, location, longitude, latitude, addressesList);
        }

    }

    private void onFailureListener() {
        if (listener != null) {
            listener.onFailureLocationListener();
        }


    }


    /**
     * Callback contract: success receives the manager, the raw fix, its coordinates and at least
     * one address. Failure is raised for a timeout and for empty geocoding, and in single mode
     * also for a missing manager, permission or provider.
     */
    public interface LocationManagerListener {
        void onSuccessLocationListener(LocationManager locationManager, Location location, double longitude, double latitude, List<Address> addressesList);

        void onFailureLocationListener();
    }

}
