/*
 * Holds one cart line item as a Serializable bean of getters and setters: shop and buyer/seller
 * data, prices, counts, freight and flags. Many string getters replace a null field with a
 * default, usually "" or "0" and "2" for enorderFlag, and store that default back, so reading a
 * field can change it. getSmallNum derives a quantity. For price type "3" it comes from
 * itemoldsalenum. Otherwise it comes from the price00 entry of the URL-encoded JSON in
 * jsonPriceAll, which getJsonPriceAll decodes and fastjson parses. Every unusable input falls back
 * to 1.
 */
package com.jallatix.cart;

import com.alibaba.fastjson.JSON;
import com.jallatix.utils.MyString;

import java.io.Serializable;
import java.net.URLDecoder;

/**
 * Money-like values are longs, while several counts and flags are strings. String counts such as
 * totalitemnum, itemoldsalenum and itemlimitnum read as "0" when unset.
 */
public class CartBean implements Serializable {

    /**
     * getPriceType reads null as "0". Only the value "3" switches getSmallNum to itemoldsalenum
     * instead of the JSON price tiers.
     */
    private String priceType; //价格类型

    private String seller;
    private String buyer;
    private String shopName;
    private String userType;
    private long salemoney;
    private long freightTemplateId;
    private String productMode;//商品模式
    private String sellFlag;
    private String isaduit;

    //商品详情
    private String itemgoodsCode;
    private long itemid;
    private String itemname;
    private String itempicture;
    private long itemnum;
    /**
     * getSmallNum parses this as a long only when priceType is "3" and the text is numeric.
     */
    private String itemoldsalenum;
    private String itemsalenum;
    private long itemprice;
    private String itemlimitnum;    //限购数量
    private long itemsellprice;
    private String stringitemsellprice;
    /**
     * This is set independently of stringtotalmoney. Nothing in this class derives one from the
     * other.
     */
    private long totalmoney;     //价钱
    private String totalconfermoney;   //总价钱
    private String stringtotalmoney;
    private long confermoney;  //改价格

    private long feight;        //运费
    private String productSceneId;  //场景标识

    private String ordercode;
    private String remark;

    private String errorInfo;      //加入购物车错误信息
    private boolean isCheckProperty; //是否是选择属性加入
    /**
     * setSmallNum writes this field, but getSmallNum computes its result from the price fields
     * instead of reading it.
     */
    private long smallNum;


    private String startStandard;   //起購標準
    private String addStandard;         //加購系數
    private String addFee;
    private String enorderFlag;         //二次交易标识

    private String itemunitType;        //商品单位类型
    private long shopDaiyiFeight;
    private long cartId;
    private String oaid;
    private String productProperty;
    /**
     * Stored still encoded. getJsonPriceAll decodes it again on every read and never writes the
     * decoded text back.
     */
    private String jsonPriceAll;        //起批价格(URL编码的JSON)
    private String unitConversion;      //计量单位换算
    private String itemspm;		       //日志标识
    private String itemproductPropertyPic;        // 子商品主图
    private String shopUrlId;               //店铺编码
    private String marketCode;          //市场编码
    private int invalidStatus;
    private boolean goodLabel; //商品标签显示

    public boolean isGoodLabel() {
        return goodLabel;
    }

    public void setGoodLabel(boolean goodLabel) {
        this.goodLabel = goodLabel;
    }

    public int getInvalidStatus() {
        return invalidStatus;
    }

    public void setInvalidStatus(int invalidStatus) {
        this.invalidStatus = invalidStatus;
    }

    public String getItemspm() {
        // The default is stored in the field. If a setter later passes null, the next read
        // restores "" again.
        if (itemspm == null)
            itemspm = "";
        return itemspm;
    }

    public void setItemspm(String itemspm) {
        this.itemspm = itemspm;
    }

    public String getItemproductPropertyPic() {
        if (itemproductPropertyPic == null)
            itemproductPropertyPic = "";
        return itemproductPropertyPic;
    }

    public void setItemproductPropertyPic(String itemproductPropertyPic) {
        this.itemproductPropertyPic = itemproductPropertyPic;
    }

    public String getItemgoodsCode() {
        if (itemgoodsCode == null)
            itemgoodsCode = "";
        return itemgoodsCode;
    }

    public void setItemgoodsCode(String itemgoodsCode) {
        this.itemgoodsCode = itemgoodsCode;
    }

    public String getUnitConversion() {
        return unitConversion;
    }

    public void setUnitConversion(String unitConversion) {
        this.unitConversion = unitConversion;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public long getShopDaiyiFeight() {
        return shopDaiyiFeight;
    }

    public void setShopDaiyiFeight(long shopDaiyiFeight) {
        this.shopDaiyiFeight = shopDaiyiFeight;
    }

    public long getSmallNum() {
        // Price type "3" example: itemoldsalenum "25" gives 25, and a non-numeric value gives 1. A
        // null field is first read as "0" by its getter.
        if ("3".equals(getPriceType())) {
            if (MyString.isNumeric(getItemoldsalenum())) {
                // Long.valueOf accepts values beyond int range here, unlike the JSON branch below.
                return Long.valueOf(getItemoldsalenum());
            } else {
                return 1;
            }
        }
        // A null field or a failed decode both give "", so this returns 1 without trying to parse.
        if (getJsonPriceAll().length() == 0)
            return 1;
        // fastjson maps the decoded text onto priceBean. Only its getPrice00 value is used below.
        priceBean item = JSON.parseObject(getJsonPriceAll(), priceBean.class);
        long smallNum;
        // Example: decoded text {"price00":"10"} gives 10. A missing or non-numeric price00, or a
        // null parse result, gives 1. Integer.valueOf is used, so the number must fit in an int
        // before it widens to long.
        if (item != null && item.getPrice00() != null) {
            if (MyString.isNumeric(item.getPrice00())) {
                smallNum = Integer.valueOf(item.getPrice00());
            } else {
                smallNum = 1;
            }
        } else {
            smallNum = 1;
        }
        return smallNum;
    }

    /**
     * This accepts an int even though the field is a long.
     */
    public void setSmallNum(int smallNum) {
        this.smallNum = smallNum;
    }

    public boolean isCheckProperty() {
        return isCheckProperty;
    }

    public void setCheckProperty(boolean checkProperty) {
        isCheckProperty = checkProperty;
    }

    public String getErrorInfo() {
        if (errorInfo == null) {
            errorInfo = "";
        }
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getBuyer() {
        return buyer;
    }

    public void setBuyer(String buyer) {
        this.buyer = buyer;
    }

    public String getSeller() {
        return seller;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public String getShopName() {
        if (shopName == null)
            shopName = "";
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public long getItemid() {
        return itemid;
    }

    public void setItemid(long itemid) {
        this.itemid = itemid;
    }

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public String getItempicture() {
        return itempicture;
    }

    public void setItempicture(String itempicture) {
        this.itempicture = itempicture;
    }

    public long getItemnum() {
        return itemnum;
    }

    public void setItemnum(long itemnum) {
        this.itemnum = itemnum;
    }

    /**
     * Null reads as "0" and is kept. The backing field is declared just after the setter.
     */
    public String getTotalitemnum() {
        if (totalitemnum == null) {
            totalitemnum = "0";
        }
        return totalitemnum;
    }

    public void setTotalitemnum(String totalitemnum) {
        this.totalitemnum = totalitemnum;
    }

    private String totalitemnum;

    public String getItemoldsalenum() {
        if (itemoldsalenum == null) {
            itemoldsalenum = "0";
        }
        return itemoldsalenum;
    }

    public void setItemoldsalenum(String itemoldsalenum) {
        this.itemoldsalenum = itemoldsalenum;
    }

    public String getItemsalenum() {
        return itemsalenum;
    }

    public void setItemsalenum(String itemsalenum) {
        this.itemsalenum = itemsalenum;
    }

    public String getItemlimitnum() {
        if (itemlimitnum == null) {
            itemlimitnum = "0";
        }
        return itemlimitnum;
    }

    public void setItemlimitnum(String itemlimitnum) {
        this.itemlimitnum = itemlimitnum;
    }

    public long getItemprice() {
        return itemprice;
    }

    public void setItemprice(long itemprice) {
        this.itemprice = itemprice;
    }

    public long getItemsellprice() {
        return itemsellprice;
    }

    public void setItemsellprice(long itemsellprice) {
        this.itemsellprice = itemsellprice;
    }

    public String getStringitemsellprice() {
        return stringitemsellprice;
    }

    public void setStringitemsellprice(String stringitemsellprice) {
        this.stringitemsellprice = stringitemsellprice;
    }

    public long getFeight() {
        return feight;
    }

    public void setFeight(long feight) {
        this.feight = feight;
    }


    public String getTotalconfermoney() {
        return totalconfermoney;
    }

    public void setTotalconfermoney(String totalconfermoney) {
        this.totalconfermoney = totalconfermoney;
    }

    public long getTotalmoney() {
        return totalmoney;
    }

    public void setTotalmoney(long totalmoney) {
        this.totalmoney = totalmoney;
    }

    public String getStringtotalmoney() {
        return stringtotalmoney;
    }

    public void setStringtotalmoney(String stringtotalmoney) {
        this.stringtotalmoney = stringtotalmoney;
    }

    public long getConfermoney() {
        return confermoney;
    }

    public void setConfermoney(long confermoney) {
        this.confermoney = confermoney;
    }

    public long getSalemoney() {
        return salemoney;
    }

    public void setSalemoney(long salemoney) {
        this.salemoney = salemoney;
    }

    public String getOrdercode() {
        return ordercode;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public String getSellFlag() {
        if (sellFlag == null)
            sellFlag = "";
        return sellFlag;
    }

    public void setSellFlag(String sellFlag) {
        this.sellFlag = sellFlag;
    }

    public String getIsaduit() {
        // Unlike most string flags, an unset value here reads as "0" rather than "".
        if (isaduit == null)
            isaduit = "0";
        return isaduit;
    }

    public void setIsaduit(String isaduit) {
        this.isaduit = isaduit;
    }

    public long getFreightTemplateId() {
        return freightTemplateId;
    }

    public void setFreightTemplateId(long freightTemplateId) {
        this.freightTemplateId = freightTemplateId;
    }

    public String getProductMode() {
        if (productMode == null)
            productMode = "0";
        return productMode;
    }

    public void setProductMode(String productMode) {
        this.productMode = productMode;
    }

    public String getProductSceneId() {
        return productSceneId;
    }

    public void setProductSceneId(String productSceneId) {
        this.productSceneId = productSceneId;
    }

    public String getRemark() {
        // The literal text "null" is treated as empty too. For example, a remark that arrived as
        // the string "null" reads as "" and is stored that way.
        if (remark == null || remark.equals("null")) {
            remark = "";
        }
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStartStandard() {
        return startStandard;
    }

    public void setStartStandard(String startStandard) {
        this.startStandard = startStandard;
    }

    public String getAddStandard() {
        return addStandard;
    }

    public void setAddStandard(String addStandard) {
        this.addStandard = addStandard;
    }

    public String getAddFee() {
        return addFee;
    }

    public void setAddFee(String addFee) {
        this.addFee = addFee;
    }

    public String getEnorderFlag() {
        if (enorderFlag == null) {
            // An unset value reads as "2" and is stored, so callers never see null.
            enorderFlag = "2";
        }
        return enorderFlag;
    }

    public void setEnorderFlag(String enorderFlag) {
        this.enorderFlag = enorderFlag;
    }

    public String getItemunitType() {
        return itemunitType;
    }

    public void setItemunitType(String itemunitType) {
        this.itemunitType = itemunitType;
    }

    public String getShopUrlId() {
        return shopUrlId;
    }

    public void setShopUrlId(String shopUrlId) {
        this.shopUrlId = shopUrlId;
    }

    public String getProductProperty() {
        // As in getRemark, both null and the text "null" read as "", and the field keeps "".
        if (productProperty == null || productProperty.equals("null")) {
            productProperty = "";
        }
        return productProperty;
    }

    public void setProductProperty(String productProperty) {
        this.productProperty = productProperty;
    }

    public long getCartId() {
        return cartId;
    }

    public void setCartId(long cartId) {
        this.cartId = cartId;
    }

    public String getJsonPriceAll() {
        // The field is decoded as UTF-8 on each call. URLDecoder turns "%7B" into "{" and "+" into
        // a space. An exception such as a malformed escape is swallowed and leaves the whole
        // result "", which getSmallNum then treats as 1.
        String jsonPriceAll = "";
        if (this.jsonPriceAll != null) {
            try {
                jsonPriceAll = URLDecoder.decode(this.jsonPriceAll, "utf-8");
            } catch (Exception e) {

            }
        }
        return jsonPriceAll;
    }

    public void setJsonPriceAll(String jsonPriceAll) {
        this.jsonPriceAll = jsonPriceAll;
    }

    public String getMarketCode() {
        return marketCode;
    }

    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    public String getPriceType() {
        // Null reads as "0" and is stored, so only an explicit "3" takes the itemoldsalenum branch
        // in getSmallNum.
        if (priceType == null)
            priceType = "0";
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }



}
