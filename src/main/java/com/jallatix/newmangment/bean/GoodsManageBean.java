/*
 * Models a goods list response: a status code, a message, an integer total and a list of goods
 * records. Each goods record is a flat holder, mostly of string fields, plus a boolean check flag
 * that starts false. Four getters differ from plain pass-through. Title, price type and sell price
 * replace null with a default and store it on first read, while the audit reason returns an empty
 * string for null or empty text without storing anything. All other fields read back exactly as
 * set, or as null or 0 when never set.
 */
package com.jallatix.newmangment.bean;

import android.text.TextUtils;

import java.util.List;

public class GoodsManageBean {

	/**
	 * Reads 0 until set, as do the other primitive fields here.
	 */
	private int code;
	private String message;
	/**
	 * threadSum is an int kept apart from common; nothing here ties it to the size of that list,
	 * so treat the two as separate values.
	 */
	private int threadSum;
	/**
	 * The getter returns null if this was never set, so callers must null-check it before
	 * iterating.
	 */
	private List<CommonBean> common;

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

	public int getThreadSum() {
		return threadSum;
	}

	public void setThreadSum(int threadSum) {
		this.threadSum = threadSum;
	}

	public List<CommonBean> getCommon() {
		return common;
	}

	public void setCommon(List<CommonBean> common) {
		this.common = common;
	}

	/**
	 * Static nested record, so instances do not depend on an outer response and can be built on
	 * their own.
	 */
	public static class CommonBean {

		/**
		 * isEnProductUp and several other flags are ints that default to 0, while others, such as
		 * isRefund and isVirtual, are strings that default to null, so each must be compared by
		 * its own type.
		 */
		public int getIsEnProductUp() {
			return isEnProductUp;
		}

		public void setIsEnProductUp(int isEnProductUp) {
			this.isEnProductUp = isEnProductUp;
		}

		private int isEnProductUp;
		private String id;
		private String title;
		private int innertype;
		private String goodsFlag;
		/**
		 * goodsCode, barcode, defineType and categorystauts are typed Object, so any value is
		 * stored untouched and callers must cast it.
		 */
		private Object goodsCode;
		private String introduction;
		private String detaill;
		private String startNumber;
		private String metric;
		private String saleNumber;
		private String priceType;
		/**
		 * freight is an int, so unlike the string price fields it cannot be null and reads 0 when
		 * unset.
		 */
		private int freight;
		private String userId;
		private String isaduit;
		private String updateTime;
		private String tags;
		private String sellPrice;
		private String facePrice;
		private String creatTime;
		private String picture;
		private String isRefund;
		private int isTrafficTreasure;
		private String weightetc;
		private String isVirtual;
		private Object barcode;
		private String reason;
		private String auditreason;
		private String auditingUserRealName;
		private String productScore;
		private int recommFlag;

		public String getFacePrice() {
			return facePrice;
		}

		public void setFacePrice(String facePrice) {
			this.facePrice = facePrice;
		}

		public String getOnlineOrderFlag() {
			return onlineOrderFlag;
		}

		public void setOnlineOrderFlag(String onlineOrderFlag) {
			this.onlineOrderFlag = onlineOrderFlag;
		}

		private String onlineOrderFlag;

		/**
		 * Boolean getter named isCheck by bean convention; the field starts false, and only
		 * setCheck changes it.
		 */
		public boolean isCheck() {
			return check;
		}

		public void setCheck(boolean check) {
			this.check = check;
		}

		private boolean check;

		public int getRecommFlag() {
			return recommFlag;
		}

		public void setRecommFlag(int recommFlag) {
			this.recommFlag = recommFlag;
		}

		public String getProductScore() {
			return productScore;
		}

		public void setProductScore(String productScore) {
			this.productScore = productScore;
		}

		public String getScoreSituation() {
			return scoreSituation;
		}

		public void setScoreSituation(String scoreSituation) {
			this.scoreSituation = scoreSituation;
		}

		public String getProductStock() {
			return productStock;
		}

		public void setProductStock(String productStock) {
			this.productStock = productStock;
		}

		private String scoreSituation;
		private String productStock;
		/**
		 * productMode :
		 * sellFlag :
		 * freightTemplateId : 0
		 * translateId : 0
		 * marketCode : 0
		 */

		private String productMode;
		/**
		 * sellFlag and productMode are strings with no default, so they read null when unset, even
		 * though the sample above shows them empty.
		 */
		private String sellFlag;
		private int freedelivery;
		/**
		 * freightTemplateId, translateId and marketCode are ints, so an unset value reads 0, which
		 * matches the 0 in the sample above.
		 */
		private int freightTemplateId;
		private int translateId;
		private int marketCode;
		private Object defineType;
		private Object categorystauts;
		private String picture1;
		private String picture2;
		private String picture3;
		private String picture4;
		private String sellType;
		/**
		 * videoId is an int, so a missing video reads as 0 rather than null.
		 */
		private int videoId;

		public String getSellType() {
			return sellType;
		}

		public void setSellType(String sellType) {
			this.sellType = sellType;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTitle() {
			// Lazy default: a null title is replaced by an empty string and written back, so reads
			// after the first never see null unless setTitle(null) restores it.
			if (title == null) {
				title = "";
			}
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public Object getGoodsCode() {
			return goodsCode;
		}

		public void setGoodsCode(Object goodsCode) {
			this.goodsCode = goodsCode;
		}

		public String getGoodsFlag() {
			return goodsFlag;
		}

		public void setGoodsFlag(String goodsFlag) {
			this.goodsFlag = goodsFlag;
		}

		/**
		 * The four numbered picture fields are separate from picture, and each is returned as set,
		 * or null when absent.
		 */
		public String getPicture1() {
			return picture1;
		}

		public void setPicture1(String picture1) {
			this.picture1 = picture1;
		}

		public String getPicture2() {
			return picture2;
		}

		public void setPicture2(String picture2) {
			this.picture2 = picture2;
		}

		public String getPicture3() {
			return picture3;
		}

		public void setPicture3(String picture3) {
			this.picture3 = picture3;
		}

		public String getPicture4() {
			return picture4;
		}

		public void setPicture4(String picture4) {
			this.picture4 = picture4;
		}

		public String getIntroduction() {
			return introduction;
		}

		public void setIntroduction(String introduction) {
			this.introduction = introduction;
		}

		public String getMetric() {
			return metric;
		}

		public void setMetric(String metric) {
			this.metric = metric;
		}

		public String getSaleNumber() {
			return saleNumber;
		}

		public void setSaleNumber(String saleNumber) {
			this.saleNumber = saleNumber;
		}

		public int getFreight() {
			return freight;
		}

		public void setFreight(int freight) {
			this.freight = freight;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getIsaduit() {
			return isaduit;
		}

		public void setIsaduit(String isaduit) {
			this.isaduit = isaduit;
		}

		public String getUpdateTime() {
			return updateTime;
		}

		public void setUpdateTime(String updateTime) {
			this.updateTime = updateTime;
		}

		public String getPriceType() {
			// Same write-back pattern with "0": for an unset record, the first read stores "0" and
			// returns it, and later reads keep returning it.
			if (priceType == null) {
				priceType = "0";
			}
			return priceType;
		}

		public void setPriceType(String priceType) {
			this.priceType = priceType;
		}

		public Object getBarcode() {
			return barcode;
		}

		public void setBarcode(Object barcode) {
			this.barcode = barcode;
		}

		public int getFreedelivery() {
			return freedelivery;
		}

		public void setFreedelivery(int freedelivery) {
			this.freedelivery = freedelivery;
		}

		public String getProductMode() {
			return productMode;
		}

		public void setProductMode(String productMode) {
			this.productMode = productMode;
		}

		public String getSellFlag() {
			return sellFlag;
		}

		public void setSellFlag(String sellFlag) {
			this.sellFlag = sellFlag;
		}

		public int getFreightTemplateId() {
			return freightTemplateId;
		}

		public void setFreightTemplateId(int freightTemplateId) {
			this.freightTemplateId = freightTemplateId;
		}

		public int getTranslateId() {
			return translateId;
		}

		public void setTranslateId(int translateId) {
			this.translateId = translateId;
		}

		public String getDetaill() {
			return detaill;
		}

		public void setDetaill(String detaill) {
			this.detaill = detaill;
		}

		public int getMarketCode() {
			return marketCode;
		}

		public void setMarketCode(int marketCode) {
			this.marketCode = marketCode;
		}

		public String getTags() {
			return tags;
		}

		public void setTags(String tags) {
			this.tags = tags;
		}

		public Object getDefineType() {
			return defineType;
		}

		public void setDefineType(Object defineType) {
			this.defineType = defineType;
		}

		public Object getCategorystauts() {
			return categorystauts;
		}

		public void setCategorystauts(Object categorystauts) {
			this.categorystauts = categorystauts;
		}

		public String getSellPrice() {
			// sellPrice defaults to "0" the same way and is stored on read; facePrice has no such
			// default and can still return null.
			if (sellPrice == null) {
				sellPrice = "0";
			}
			return sellPrice;
		}

		public void setSellPrice(String sellPrice) {
			this.sellPrice = sellPrice;
		}

		public String getCreatTime() {
			return creatTime;
		}

		public void setCreatTime(String creatTime) {
			this.creatTime = creatTime;
		}

		public String getPicture() {
			return picture;
		}

		public void setPicture(String picture) {
			this.picture = picture;
		}

		public int getVideoId() {
			return videoId;
		}

		public void setVideoId(int videoId) {
			this.videoId = videoId;
		}

		public String getIsRefund() {
			return isRefund;
		}

		public void setIsRefund(String isRefund) {
			this.isRefund = isRefund;
		}

		public int getIsTrafficTreasure() {
			return isTrafficTreasure;
		}

		public void setIsTrafficTreasure(int isTrafficTreasure) {
			this.isTrafficTreasure = isTrafficTreasure;
		}

		public String getWeightetc() {
			return weightetc;
		}

		public void setWeightetc(String weightetc) {
			this.weightetc = weightetc;
		}

		public String getIsVirtual() {
			return isVirtual;
		}

		public void setIsVirtual(String isVirtual) {
			this.isVirtual = isVirtual;
		}

		public int getInnertype() {
			return innertype;
		}

		public void setInnertype(int innertype) {
			this.innertype = innertype;
		}

		public String getStartNumber() {
			return startNumber;
		}

		public void setStartNumber(String startNumber) {
			this.startNumber = startNumber;
		}

		public String getReason() {
			return reason;
		}

		public void setReason(String reason) {
			this.reason = reason;
		}

		public String getAuditreason() {
			// TextUtils.isEmpty is true both for null and for a zero-length string, so both return
			// ""; unlike getTitle, the field itself is left unchanged, so a null stays null.
			if (TextUtils.isEmpty(auditreason)) {
				return "";
			}
			return auditreason;
		}

		public void setAuditreason(String auditreason) {
			this.auditreason = auditreason;
		}

		public String getAuditingUserRealName() {
			return auditingUserRealName;
		}

		public void setAuditingUserRealName(String auditingUserRealName) {
			this.auditingUserRealName = auditingUserRealName;
		}
	}
}
