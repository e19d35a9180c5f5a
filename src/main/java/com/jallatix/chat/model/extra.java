/*
 * Gathers in one flat class the fields that any kind of message extra can carry, so for a given
 * message most of them stay unset: null for the strings, false for vip and 0 for length and
 * totalSellFee. Each accessor stores or returns its value as given, with no parsing or checks.
 * Which fields apply depends on the message, and nothing in this class records that.
 */
package com.jallatix.chat.model;

/**
 * The extra JSON of a chat message: the details of a file, video, voice, product, order, location or red packet message.
 */
public class extra {
    private String filePath;
    /**
     * pos is a string, and so are latitude and longitude below, so placing a point needs parsing;
     * Double.parseDouble throws on empty text.
     */
    private String pos;
    private String videoface;
    private String videoUrl;
    /**
     * videotime and videosize are strings while length is an int, so durations and sizes arrive in
     * different types across these fields.
     */
    private String videotime;
    private String videosize;
    private String title;
    private String info;
    private String sku;
    private String img;
    private String tid;
    /**
     * vip is a boolean here but a String in chatMsgList, so the two can be compared only after a
     * conversion.
     */
    private boolean vip;
    /**
     * length defaults to 0, so a missing length cannot be told apart from a real zero.
     */
    private int length;
    /**
     * fileSize is a string with no fixed unit or format here; fileName and filePath are stored
     * separately and never derived from each other.
     */
    private String fileSize;
    private String fileName;
    private String skuProduct;
    private String id;
    private String buyer;
    /**
     * totalSellFee is an int, which holds values only up to 2147483647, while sellPrice in
     * VisitProductBean is a long.
     */
    private int totalSellFee;
    /**
     * orderStatus and status are separate string fields; setting one leaves the other unchanged.
     */
    private String orderStatus;
    private String remark;
    /**
     * latitude and longitude are strings, so a missing value is null and must be checked before
     * parsing.
     */
    private String latitude;
    private String longitude;
    private String subfloor;
    private String boothno;
    private String marketInfo;
    /**
     * shopId is a String here but an int in chatMsgList, so compare them only after a conversion.
     */
    private String shopId;
    private String shopName;
    /**
     * skuPrice and skuPic are kept apart from img and pic; no field is copied into another.
     */
    private String skuPrice;
    private String skuPic;
    private String status;
    private String pic;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getVideoface() {
        return videoface;
    }

    public void setVideoface(String videoface) {
        this.videoface = videoface;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideotime() {
        return videotime;
    }

    public void setVideotime(String videotime) {
        this.videotime = videotime;
    }

    public String getVideosize() {
        return videosize;
    }

    public void setVideosize(String videosize) {
        this.videosize = videosize;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSkuProduct() {
        return skuProduct;
    }

    public void setSkuProduct(String skuProduct) {
        this.skuProduct = skuProduct;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBuyer() {
        return buyer;
    }

    public void setBuyer(String buyer) {
        this.buyer = buyer;
    }

    public int getTotalSellFee() {
        return totalSellFee;
    }

    public void setTotalSellFee(int totalSellFee) {
        this.totalSellFee = totalSellFee;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getSubfloor() {
        return subfloor;
    }

    public void setSubfloor(String subfloor) {
        this.subfloor = subfloor;
    }

    public String getBoothno() {
        return boothno;
    }

    public void setBoothno(String boothno) {
        this.boothno = boothno;
    }

    public String getMarketInfo() {
        return marketInfo;
    }

    public void setMarketInfo(String marketInfo) {
        this.marketInfo = marketInfo;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getSkuPrice() {
        return skuPrice;
    }

    public void setSkuPrice(String skuPrice) {
        this.skuPrice = skuPrice;
    }

    public String getSkuPic() {
        return skuPic;
    }

    public void setSkuPic(String skuPic) {
        this.skuPic = skuPic;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

}
