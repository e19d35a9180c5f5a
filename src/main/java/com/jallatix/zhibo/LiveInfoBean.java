/*
 * Carries one live room's fields as a Serializable value, so an instance can be put into an Intent
 * or Bundle and read back whole. Each private field has a getter and setter that store and return
 * it unchanged, with no validation or derived values, so any rule on status codes or time formats
 * is up to the code that fills and reads it.
 */
package com.jallatix.zhibo;

import java.io.Serializable;
import java.util.List;

/** A live room: its stream (liveStreaming, the push address), shop, counts, status (0 announced, 1 live, 4 broken off) and times (createTime/endTime in seconds, trailerTime as yyyyMMddHHmmss). */
public class LiveInfoBean implements Serializable {
    private String id;
    private String title;
    private String introduce;
    private String avatar;
    private String shopName;
    private String shopId;
    private String liveStreaming;
    private String picture;
    private String historyUrl;
    /**
     * A 14-digit text value rather than a number, so it must be parsed before it can be compared
     * with createTime or endTime, which hold seconds.
     */
    private String trailerTime;
    /**
     * The counts are long, so they can hold values past Integer.MAX_VALUE; narrowing them to int
     * for display would wrap around to negative numbers.
     */
    private long likeNum;
    private long audienceAmount;
    /**
     * Seconds, not milliseconds: multiply by 1000 before passing to java.util.Date or comparing
     * with System.currentTimeMillis().
     */
    private long createTime;
    /**
     * Uses the same unit as createTime, so endTime - createTime gives the length in seconds; for
     * example, 3600 is one hour.
     */
    private long endTime;
    /**
     * Any int is stored as given; codes other than those in the class comment are not rejected
     * here.
     */
    private int liveStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getLiveStreaming() {
        return liveStreaming;
    }

    public void setLiveStreaming(String liveStreaming) {
        this.liveStreaming = liveStreaming;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getHistoryUrl() {
        return historyUrl;
    }

    public void setHistoryUrl(String historyUrl) {
        this.historyUrl = historyUrl;
    }

    public String getTrailerTime() {
        return trailerTime;
    }

    public void setTrailerTime(String trailerTime) {
        this.trailerTime = trailerTime;
    }

    public long getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(long likeNum) {
        this.likeNum = likeNum;
    }

    public long getAudienceAmount() {
        return audienceAmount;
    }

    public void setAudienceAmount(long audienceAmount) {
        this.audienceAmount = audienceAmount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

}
