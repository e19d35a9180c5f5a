/*
 * Holds one record of strings: ids for a shop user, a sayer and a related user, a related id and
 * name, a shop name, the text in context, a creation time and two flags. The getters for
 * sayerUserId, relatedUserId, relatedId and relatedName turn both a null field and the literal
 * text "null" into "", without changing the stored field. Every other getter returns its field
 * exactly as set.
 */
package com.jallatix.models;

public class leaveWord {

    private String  id;
    private String shopUserId;
    private String shopName;
    private String sayerUserId;
    private String sayerName;
    private String relatedUserId;
    private String relatedId;
    private String relatedName;
    private String context;
    private String createTime;
    private String flag;
    private String delflag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getShopUserId() {
        return shopUserId;
    }

    public void setShopUserId(String shopUserId) {
        this.shopUserId = shopUserId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getSayerUserId() {
        // Both checks are needed: the first keeps equals from being called on null, and the second
        // catches the four-letter string "null", so setSayerUserId("null") reads back as "". The
        // comparison is case-sensitive, so "NULL" is returned unchanged.
        if(sayerUserId==null){
            return "";
        }
        if (sayerUserId.equals("null")){
            return "";
        }
        return sayerUserId;
    }

    public void setSayerUserId(String sayerUserId) {
        this.sayerUserId = sayerUserId;
    }

    public String getSayerName() {
        return sayerName;
    }

    public void setSayerName(String sayerName) {
        this.sayerName = sayerName;
    }

    public String getRelatedUserId() {
        // Same null and "null" handling as getSayerUserId.
        if(relatedUserId==null){
            return "";
        }
        if (relatedUserId.equals("null")){
            return "";
        }
        return relatedUserId;
    }

    public void setRelatedUserId(String relatedUserId) {
        this.relatedUserId = relatedUserId;
    }

    public String getRelatedId() {
        // Same null and "null" handling as getSayerUserId.
        if(relatedId==null){
            return "";
        }
        if (relatedId.equals("null")){
            return "";
        }
        return relatedId;
    }

    public void setRelatedId(String relatedId) {
        this.relatedId = relatedId;
    }

    public String getRelatedName() {
        // Same null and "null" handling as getSayerUserId.
        if(relatedName==null){
            return "";
        }
        if (relatedName.equals("null")){
            return "";
        }
        return relatedName;
    }

    public void setRelatedName(String relatedName) {
        this.relatedName = relatedName;
    }

    /**
     * A plain String field, unrelated to Android's Context, returned as set and possibly null.
     */
    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getDelflag() {
        return delflag;
    }

    public void setDelflag(String delflag) {
        this.delflag = delflag;
    }
}
