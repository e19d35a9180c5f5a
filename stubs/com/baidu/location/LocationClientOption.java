/*
 * Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry here): the settings of
 * a LocationClient (kept, but the stand-in never locates).
 */
package com.baidu.location;

/**
 * Only stores settings: nothing here reads them to shape a result, so a scan span does not bring
 * the repeated reports it gives in the Baidu SDK, and asking for address, POI or altitude leaves
 * those BDLocation readings empty.
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy,
        Battery_Saving,
        Device_Sensors
    }

    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private String coorType = "gcj02";
    private int scanSpan;
    private boolean isNeedAddress;
    private boolean openGps;
    private boolean locationNotify;
    private boolean isNeedLocationDescribe;
    private boolean isNeedLocationPoiList;
    private boolean ignoreKillProcess = true;
    private boolean ignoreCacheException = true;
    private boolean enableSimulateGps;
    private boolean isNeedAltitude;
    private boolean needDeviceDirect;

    public LocationClientOption() {
    }

    public LocationClientOption(LocationClientOption other) {
        if (other != null) {
            locationMode = other.locationMode;
            coorType = other.coorType;
            scanSpan = other.scanSpan;
            isNeedAddress = other.isNeedAddress;
            openGps = other.openGps;
            locationNotify = other.locationNotify;
            isNeedLocationDescribe = other.isNeedLocationDescribe;
            isNeedLocationPoiList = other.isNeedLocationPoiList;
            ignoreKillProcess = other.ignoreKillProcess;
            ignoreCacheException = other.ignoreCacheException;
            enableSimulateGps = other.enableSimulateGps;
            isNeedAltitude = other.isNeedAltitude;
            needDeviceDirect = other.needDeviceDirect;
        }
    }

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public LocationMode getLocationMode() {
        return locationMode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public boolean isOpenGps() {
        return openGps;
    }

    public void setLocationNotify(boolean locationNotify) {
        this.locationNotify = locationNotify;
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
        this.isNeedLocationDescribe = isNeedLocationDescribe;
    }

    public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
        this.isNeedLocationPoiList = isNeedLocationPoiList;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }

    public void SetIgnoreCacheException(boolean ignoreCacheException) {
        this.ignoreCacheException = ignoreCacheException;
    }

    public void setEnableSimulateGps(boolean enableSimulateGps) {
        this.enableSimulateGps = enableSimulateGps;
    }

    public void setIsNeedAltitude(boolean isNeedAltitude) {
        this.isNeedAltitude = isNeedAltitude;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
        this.needDeviceDirect = needDeviceDirect;
    }
}
