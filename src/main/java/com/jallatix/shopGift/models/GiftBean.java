/*
 * Describes one gift entry: a gift id and name, a quantity, a deadline, images, the related user,
 * and an operate time with a status. GiftListBean and GiftRecordListBean both use it as their
 * element type, so a change to a field here affects both lists.
 */
package com.jallatix.shopGift.models;

import java.util.ArrayList;
import java.util.List;

public class GiftBean {
    /**
     * id and giftId are separate ints, and both read 0 until set.
     */
    private int id;
    private int giftId;
    private String giftName;
    private int totalQuantity;
    /**
     * deadline and operateTime are longs with no unit fixed in this class; both read 0 if never
     * set.
     */
    private long deadline;
    /**
     * images is declared as ArrayList rather than List, so setImages accepts only an ArrayList and
     * getImages returns that concrete type.
     */
    private ArrayList<String> images;
    private String userId;
    private String userName;
    private String userPhoto;
    private long operateTime;
    /**
     * status is a plain int with no range check, and its values are not defined in this class.
     */
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(int totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public long getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(long operateTime) {
        this.operateTime = operateTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
