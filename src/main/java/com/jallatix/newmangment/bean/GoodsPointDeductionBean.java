/*
 * Holds one scored goods reply: total, code, message, an appPrompt text and a list of GoodsList
 * rows, each row carrying one product's ids and many separate score parts. Nearly every value, all
 * scores included, is kept as a String, so any sum or comparison needs parsing by the caller; only
 * a handful of flags and ids are ints. The class does no calculation, and totalScore is stored as
 * given rather than derived from the parts. Unset ints read as 0, and unset Strings and the list
 * read as null.
 */
package com.jallatix.newmangment.bean;

import java.util.List;

public class GoodsPointDeductionBean {

    /**
     * Kept apart from the row list; nothing here keeps it equal to list.size(), so a total of 120
     * with 20 rows in list is a valid state.
     */
    private int total;
    private int code;
    private String message;
    /**
     * Stored independently of message; setting one leaves the other unchanged, and either may be
     * null while the other holds text.
     */
    private String appPrompt;
    /**
     * Null until setList runs, so a caller must tell a missing list from an empty one before
     * iterating.
     */
    private List<GoodsList> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this bean.
     */
    public List<GoodsList> getList() {
        return list;
    }

    /**
     * Keeps the given reference, so later changes to the caller's list show through getList.
     */
    public void setList(List<GoodsList> list) {
        this.list = list;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAppPrompt() {
        return appPrompt;
    }

    public void setAppPrompt(String appPrompt) {
        this.appPrompt = appPrompt;
    }

    /**
     * One scored product row with no behaviour beyond field access; values are neither checked nor
     * converted, so empty or non-numeric score text is kept as given.
     */
    public static class GoodsList {
        private String allSellAmountScore;//累计销售分(30天内销售件数*销售额的总分)
        private String epowerScore;//授权分
        private String extraScore;//额外加分（父子分类 3级）
        /**
         * Stored as given; this class never adds up the part scores, so a caller must not assume
         * this value equals their sum.
         */
        private String totalScore;//总分
        private String orderNum;//30天内订单总件数
        private String productMode;
        private String translateId;//翻译表Id
        private String source;//货源
        private String importUrl;//采购链接
        private String rangePrice;//原本同一商品的区间价格
        private String recommendScore;//推荐分
        private String shopId;//供求信息店铺Id
        /**
         * A String here but a long in GoodsManageCommentBean.CommonBean; text like '12.5' fits
         * here but has no exact form in that long field.
         */
        private String sellPrice;//最低价
        private String userId;
        private String productId;
        private String priceType;
        /**
         * A String here but an int in GoodsManageCommentBean.CommonBean, so moving a value into
         * that row needs parsing and fails for text that is not a whole number.
         */
        private String goodsFlag;
        private int isTrafficTreasure;
        private String productStock;
        /**
         * An int here but a long in GoodsManageCommentBean.CommonBean, so a value above 2147483647
         * fits there but not here.
         */
        private int recommFlag;
        /**
         * An int here but a long in GoodsManageCommentBean.CommonBean, so an id of 3000000000 fits
         * there but cannot be stored here.
         */
        private int freightTemplateId;
        private int isEnProductUp;
        private String productTitle;
        /**
         * Text here but an int in GoodsManageCommentBean.CommonBean, so the two rows need
         * conversion to share this value.
         */
        private String isAduit;
        /**
         * Held as text here, while GoodsManageCommentBean.CommonBean keeps its updateTime as a
         * long, so comparing times across the two rows needs parsing first.
         */
        private String updateTime;
        private String auditreason;
        private String scoreSituation;
        /**
         * The dymanic labels in the comments on these score fields are text only; no field here
         * bears those names, and nothing in this class maps between them.
         */
        private String detailScore;//详情得分 dymanic2
        private String priceScore;//价格竞争力得分 dymanic3
        private String titleScore;//标题得分 dymanic4
        private String mainPicScore;//主图得分 dymanic5
        private String pictureScore;//图片得分 dymanic6
        private String productImportPriceScore;//采购价得分 dymanic7
        private String onlineOrderScore;//一费得分 dymanic8
        private String activePointScore;//活动分
        private String saleInScore;//站内销售分 dymanic1
        private String productRateScore;//描述相符分
        private String productDeliveryScore;//发货速度分
        /**
         * Both are stored as given and are not computed here from the part scores above, so they
         * can disagree with those parts.
         */
        private String dymanicScore;//动态分
        private String staticScore;//静态分
        private String searchClick;//点击数量分
        private String updateScore;//更新分
        private String updateFlag;//上下架标志
        private String depositScore;//保证金得分
        private String industryCode;
        private String productScore;//发布分
        private String picture;
        /**
         * Kept apart from the outer message; a row can carry its own error text while the reply's
         * message says something else.
         */
        private String errorMessage;

        /**
         * These four Str fields sit beside onlineOrderScore, saleInScore, updateScore and
         * productImportPriceScore; nothing here links a Str field to its plain partner, so setting
         * one leaves the other unchanged.
         */
        private String onlineOrderScoreStr;
        private String saleInScoreStr;
        private String updateScoreStr;
        private String productImportPriceScoreStr;
        /**
         * A String here as in GoodsManageCommentBean.CommonBean, so sorting rows by it as text
         * puts '9' after '10' unless each value is parsed first.
         */
        private String sortScore;//排序分


        public String getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public String getAuditreason() {
            return auditreason;
        }

        public void setAuditreason(String auditreason) {
            this.auditreason = auditreason;
        }

        public String getScoreSituation() {
            return scoreSituation;
        }

        public void setScoreSituation(String scoreSituation) {
            this.scoreSituation = scoreSituation;
        }

        public String getProductScore() {
            return productScore;
        }

        public void setProductScore(String productScore) {
            this.productScore = productScore;
        }

        public String getGoodsFlag() {
            return goodsFlag;
        }

        public void setGoodsFlag(String goodsFlag) {
            this.goodsFlag = goodsFlag;
        }

        public int getIsTrafficTreasure() {
            return isTrafficTreasure;
        }

        public void setIsTrafficTreasure(int isTrafficTreasure) {
            this.isTrafficTreasure = isTrafficTreasure;
        }

        public String getProductStock() {
            return productStock;
        }

        public void setProductStock(String productStock) {
            this.productStock = productStock;
        }

        public int getRecommFlag() {
            return recommFlag;
        }

        public void setRecommFlag(int recommFlag) {
            this.recommFlag = recommFlag;
        }

        public int getFreightTemplateId() {
            return freightTemplateId;
        }

        public void setFreightTemplateId(int freightTemplateId) {
            this.freightTemplateId = freightTemplateId;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductTitle() {
            return productTitle;
        }

        public void setProductTitle(String productTitle) {
            this.productTitle = productTitle;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getPriceType() {
            return priceType;
        }

        public void setPriceType(String priceType) {
            this.priceType = priceType;
        }

        public String getIsAduit() {
            return isAduit;
        }

        public void setIsAduit(String isAduit) {
            this.isAduit = isAduit;
        }

        public String getSortScore() {
            return sortScore;
        }

        public void setSortScore(String sortScore) {
            this.sortScore = sortScore;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        /**
         * Returns only the Str field; it does not fall back to onlineOrderScore when this one is
         * null.
         */
        public String getOnlineOrderScoreStr() {
            return onlineOrderScoreStr;
        }

        public void setOnlineOrderScoreStr(String onlineOrderScoreStr) {
            this.onlineOrderScoreStr = onlineOrderScoreStr;
        }

        public String getSaleInScoreStr() {
            return saleInScoreStr;
        }

        public void setSaleInScoreStr(String saleInScoreStr) {
            this.saleInScoreStr = saleInScoreStr;
        }

        public String getUpdateScoreStr() {
            return updateScoreStr;
        }

        public void setUpdateScoreStr(String updateScoreStr) {
            this.updateScoreStr = updateScoreStr;
        }

        public String getProductImportPriceScoreStr() {
            return productImportPriceScoreStr;
        }

        public void setProductImportPriceScoreStr(String productImportPriceScoreStr) {
            this.productImportPriceScoreStr = productImportPriceScoreStr;
        }

        public String getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(String sellPrice) {
            this.sellPrice = sellPrice;
        }

        public String getDetailScore() {
            return detailScore;
        }

        public void setDetailScore(String detailScore) {
            this.detailScore = detailScore;
        }

        public String getPriceScore() {
            return priceScore;
        }

        public void setPriceScore(String priceScore) {
            this.priceScore = priceScore;
        }

        public String getTitleScore() {
            return titleScore;
        }

        public void setTitleScore(String titleScore) {
            this.titleScore = titleScore;
        }

        public String getMainPicScore() {
            return mainPicScore;
        }

        public void setMainPicScore(String mainPicScore) {
            this.mainPicScore = mainPicScore;
        }

        public String getPictureScore() {
            return pictureScore;
        }

        public void setPictureScore(String pictureScore) {
            this.pictureScore = pictureScore;
        }

        public String getProductImportPriceScore() {
            return productImportPriceScore;
        }

        public void setProductImportPriceScore(String productImportPriceScore) {
            this.productImportPriceScore = productImportPriceScore;
        }

        public String getOnlineOrderScore() {
            return onlineOrderScore;
        }

        public void setOnlineOrderScore(String onlineOrderScore) {
            this.onlineOrderScore = onlineOrderScore;
        }

        public String getEpowerScore() {
            return epowerScore;
        }

        public void setEpowerScore(String epowerScore) {
            this.epowerScore = epowerScore;
        }

        public String getActivePointScore() {
            return activePointScore;
        }

        public void setActivePointScore(String activePointScore) {
            this.activePointScore = activePointScore;
        }

        public String getUpdateScore() {
            return updateScore;
        }

        public void setUpdateScore(String updateScore) {
            this.updateScore = updateScore;
        }

        public String getSaleInScore() {
            return saleInScore;
        }

        public void setSaleInScore(String saleInScore) {
            this.saleInScore = saleInScore;
        }

        public String getAllSellAmountScore() {
            return allSellAmountScore;
        }

        public void setAllSellAmountScore(String allSellAmountScore) {
            this.allSellAmountScore = allSellAmountScore;
        }

        public String getRecommendScore() {
            return recommendScore;
        }

        public void setRecommendScore(String recommendScore) {
            this.recommendScore = recommendScore;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getIndustryCode() {
            return industryCode;
        }

        public void setIndustryCode(String industryCode) {
            this.industryCode = industryCode;
        }

        public String getDepositScore() {
            return depositScore;
        }

        public void setDepositScore(String depositScore) {
            this.depositScore = depositScore;
        }

        public String getUpdateFlag() {
            return updateFlag;
        }

        public void setUpdateFlag(String updateFlag) {
            this.updateFlag = updateFlag;
        }

        public String getProductRateScore() {
            return productRateScore;
        }

        public void setProductRateScore(String productRateScore) {
            this.productRateScore = productRateScore;
        }

        public String getProductDeliveryScore() {
            return productDeliveryScore;
        }

        public void setProductDeliveryScore(String productDeliveryScore) {
            this.productDeliveryScore = productDeliveryScore;
        }

        public String getDymanicScore() {
            return dymanicScore;
        }

        public void setDymanicScore(String dymanicScore) {
            this.dymanicScore = dymanicScore;
        }

        public String getStaticScore() {
            return staticScore;
        }

        public void setStaticScore(String staticScore) {
            this.staticScore = staticScore;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getExtraScore() {
            return extraScore;
        }

        public void setExtraScore(String extraScore) {
            this.extraScore = extraScore;
        }

        public String getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(String totalScore) {
            this.totalScore = totalScore;
        }

        public String getSearchClick() {
            return searchClick;
        }

        public void setSearchClick(String searchClick) {
            this.searchClick = searchClick;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getProductMode() {
            return productMode;
        }

        public void setProductMode(String productMode) {
            this.productMode = productMode;
        }

        /**
         * Text here but a long in GoodsManageCommentBean.CommonBean, so copying between the two
         * rows needs parsing one way and formatting the other.
         */
        public String getTranslateId() {
            return translateId;
        }

        public void setTranslateId(String translateId) {
            this.translateId = translateId;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getImportUrl() {
            return importUrl;
        }

        public void setImportUrl(String importUrl) {
            this.importUrl = importUrl;
        }

        public String getRangePrice() {
            return rangePrice;
        }

        public void setRangePrice(String rangePrice) {
            this.rangePrice = rangePrice;
        }

        /**
         * An int in both row types, so this is one of the few fields that can be copied between
         * them directly.
         */
        public int getIsEnProductUp() {
            return isEnProductUp;
        }

        public void setIsEnProductUp(int isEnProductUp) {
            this.isEnProductUp = isEnProductUp;
        }
    }
}
