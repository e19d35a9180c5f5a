package com.jallatix.guoji.bean;

/**
 * Place a line's detail page asks the map for (goMap), also read by the map's share.
 */
public class ZhuanxianDetailMapBean {
    private String gjzxId;
    private String type;
    private String longitude;
    private String latitude;
    private String name;
    private String address;
    private String url;

    public String getGjzxId() {
        return gjzxId;
    }

    public void setGjzxId(String gjzxId) {
        this.gjzxId = gjzxId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
