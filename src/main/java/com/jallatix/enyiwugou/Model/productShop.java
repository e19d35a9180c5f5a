/*
 * Holds a shop's contact and profile details as a Serializable bean, reached from productJson
 * through shopinfo.getShop. Almost every accessor is a direct field read or write. The exceptions
 * are getUserId, which turns null into a stored empty string, and getFcontactermobile, which
 * returns only the first entry when the stored text holds several, separated by a space or an
 * ideographic comma.
 */
package com.jallatix.enyiwugou.Model;

import java.io.Serializable;

public class productShop implements Serializable
{
    private String shopId;
    private String contacter;
    private String mobile;
    private String shopName;
    private String telephone;
    private String userId;
    private String mainProduct;
    private String whatsApp;
    private String year;

    private String submarket;//所属市场
    private String videourl;
    private String shopbooth;//所属摊位
    private String fcontacter;
    private String fcontactermobile;
    private String femail;
    private String fqq;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getWhatsApp() {
        return whatsApp;
    }

    public void setWhatsApp(String whatsApp) {
        this.whatsApp = whatsApp;
    }

    public String getMainProduct() {
        return mainProduct;
    }

    public void setMainProduct(String mainProduct) {
        this.mainProduct = mainProduct;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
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

    public String getShopName() {
        return shopName;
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

    /**
     * Null or empty userId is normalised to "" and written back, so the result is never null and
     * can be compared or concatenated directly.
     */
    public String getUserId() {
        if (userId==null||userId.length()==0){
            userId="";
        }
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSubmarket()
    {
        return submarket;
    }

    public void setSubmarket(String submarket)
    {
        this.submarket = submarket;
    }

    public String getVideourl()
    {
        return videourl;
    }

    public void setVideourl(String videourl)
    {
        this.videourl = videourl;
    }

    public String getShopbooth()
    {
        return shopbooth;
    }

    public void setShopbooth(String shopbooth)
    {
        this.shopbooth = shopbooth;
    }

    public String getFcontacter()
    {
        return fcontacter;
    }

    public void setFcontacter(String fcontacter)
    {
        this.fcontacter = fcontacter;
    }

    /**
     * Returns only the first entry of the stored text without changing the field. After trimming,
     * a space found past position 0 splits first, so "111 222" gives "111" and "111、222 333" gives
     * "111、222". Failing that, the ideographic comma splits, so "111、222" gives "111". Text with
     * neither separator is returned untrimmed, and null or "" come back as they are.
     */
    public String getFcontactermobile()
    {
        if (fcontactermobile!=null&&fcontactermobile.length()>0){
            // The test runs on the trimmed text, so a leading space as in " 111" cannot trigger a
            // split. A run of inner spaces such as "111  222" still yields "111", because split
            // puts the first token at index 0.
            if (fcontactermobile.trim().indexOf(" ")>0){
                return fcontactermobile.trim().split(" ")[0];
            }else if (fcontactermobile.trim().indexOf("、")>0){
                return fcontactermobile.trim().split("、")[0];
            }else {
                return fcontactermobile;
            }
        }
        return fcontactermobile;
    }

    public void setFcontactermobile(String fcontactermobile)
    {
        this.fcontactermobile = fcontactermobile;
    }

    public String getFemail()
    {
        return femail;
    }

    public void setFemail(String femail)
    {
        this.femail = femail;
    }

    public String getFqq()
    {
        return fqq;
    }

    public void setFqq(String fqq)
    {
        this.fqq = fqq;
    }
}
