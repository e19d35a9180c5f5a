/*
 * Holds the detailed profile of one shop, mostly contact details and media addresses, as plain
 * String fields with getters and setters. A few getters reshape values on the way out: getYear
 * hides null, getShopName passes the name through MyString.insertZeroWidthSpace, and
 * getFcontactermobile cuts a list of numbers down to one. None of these getters write back to
 * their fields, so the stored values stay exactly as set and repeated reads give the same result.
 */
package com.jallatix.enyiwugou.Model;

import com.jallatix.enyiwugou.Utils.MyString;

public class shopDetails {

    private String year;
    private String whatsApp;
    private String whatsAppUrl;
    private String shop3dpassword;
    private String wechat;
    private String factoryAddress;
    private String shop3durl;
    private String videourl;
    private String shopImageUrl;
    private String videoFaceUrl;
    private String matingService;
    private String email;
    private String fcontactermobile;
    private String companyUrl;
    private String contacter;
    private String mobile;
    private String mainProduct;
    private String shopName;
    private String telephone;
    private String userId;
    private String shopId;
    private String introduction;
    private String boothId;
    private String shopurlid;
    private String pictureUrlSb;
    private String fcontacter;
    private String femail;
    private String fqq;

    public String getYear() {
        // Returns an empty string for null without storing it, so the field itself stays null.
        if(year==null){
            return "";
        }
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMatingService() {
        return matingService;
    }

    public void setMatingService(String matingService) {
        this.matingService = matingService;
    }

    public String getShopImageUrl() {
        return shopImageUrl;
    }

    public void setShopImageUrl(String shopImageUrl) {
        this.shopImageUrl = shopImageUrl;
    }

    public String getVideoFaceUrl() {
        return videoFaceUrl;
    }

    public void setVideoFaceUrl(String videoFaceUrl) {
        this.videoFaceUrl = videoFaceUrl;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getFactoryAddress() {
        return factoryAddress;
    }

    public void setFactoryAddress(String factoryAddress) {
        this.factoryAddress = factoryAddress;
    }

    public String getWhatsApp() {
        return whatsApp;
    }

    public void setWhatsApp(String whatsApp) {
        this.whatsApp = whatsApp;
    }

    public String getWhatsAppUrl() {
        return whatsAppUrl;
    }

    public void setWhatsAppUrl(String whatsAppUrl) {
        this.whatsAppUrl = whatsAppUrl;
    }

    public String getShop3durl() {
        return shop3durl;
    }

    public void setShop3durl(String shop3durl) {
        this.shop3durl = shop3durl;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompanyUrl() {
        return companyUrl;
    }

    public void setCompanyUrl(String companyUrl) {
        this.companyUrl = companyUrl;
    }

    public String getContacter() {
        return contacter;
    }

    public void setContacter(String contacter) {
        this.contacter = contacter;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMainProduct() {
        return mainProduct;
    }

    public void setMainProduct(String mainProduct) {
        this.mainProduct = mainProduct;
    }

    public String getShopName() {
        // No getter returns the raw stored name, so a caller that needs the exact value passed to
        // setShopName has to keep it separately.
        return MyString.insertZeroWidthSpace(shopName);
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShop3dpassword() {
        return shop3dpassword;
    }

    public void setShop3dpassword(String shop3dpassword) {
        this.shop3dpassword = shop3dpassword;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getBoothId() {
        return boothId;
    }

    public void setBoothId(String boothId) {
        this.boothId = boothId;
    }

    public String getShopurlid() {
        return shopurlid;
    }

    public void setShopurlid(String shopurlid) {
        this.shopurlid = shopurlid;
    }

    public String getPictureUrlSb() {
        return pictureUrlSb;
    }

    public void setPictureUrlSb(String pictureUrlSb) {
        this.pictureUrlSb = pictureUrlSb;
    }

    public String getFcontacter() {
        return fcontacter;
    }

    public void setFcontacter(String fcontacter) {
        this.fcontacter = fcontacter;
    }

    // When several numbers are listed, only the first one is returned
    public String getFcontactermobile() {
        // Null and empty input skip the checks and come back unchanged.
        if(fcontactermobile!=null && fcontactermobile.length()>0){
            // Spaces are checked before 、: "111 222、333" has a space at index 3, so it splits on
            // spaces and yields "111". After trim a space cannot sit at index 0, and a run of
            // spaces still gives the first token because the leading piece is never empty.
            if (fcontactermobile.trim().indexOf(" ")>0){
                return fcontactermobile.trim().split(" ")[0];
            }
            else if (fcontactermobile.trim().indexOf("、")>0){
                // Reached only when there is no inner space; a value starting with 、, such as
                // "、111", gives index 0, fails the > 0 test and falls through to the unchanged
                // return.
                return fcontactermobile.trim().split("、")[0];
            }
            else{
                // With no separator the original string is returned untrimmed, so "  111 " comes
                // back with its spaces, while the split branches return trimmed pieces.
                return fcontactermobile;
            }
        }
        else{
            return fcontactermobile;
        }
    }

    public void setFcontactermobile(String fcontactermobile) {

        this.fcontactermobile = fcontactermobile;
    }

    public String getFemail() {
        return femail;
    }

    public void setFemail(String femail) {
        this.femail = femail;
    }

    public String getFqq() {
        return fqq;
    }

    public void setFqq(String fqq) {
        this.fqq = fqq;
    }
}
