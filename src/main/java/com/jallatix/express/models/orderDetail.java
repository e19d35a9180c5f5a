/*
 * Models an order detail response: a few outer summary values plus a nested CountBean holding one
 * order's fields, both Serializable. Many getters turn a missing value into a display default and
 * write that default back into the field. After the first read the field is therefore no longer
 * null, and a later serialized copy carries the default. Some getters also treat the literal text
 * "null" as missing. A few reshape the stored text itself, such as appending a suffix or trimming
 * a two-part state.
 */
package com.jallatix.express.models;

import com.jallatix.utils.MyString;

import java.io.Serializable;

public class orderDetail implements Serializable {

	/**
	 * Returned as stored, so callers get null when no nested record was set.
	 */
	private CountBean count;
	private String companyId;

	/**
	 * A missing count reads as "--"; an empty string does not count as missing and comes back
	 * empty.
	 */
	public String getOrderCount() {
		if (orderCount == null) {
			orderCount = "--";
		}
		return orderCount;
	}

	public void setOrderCount(String orderCount) {
		this.orderCount = orderCount;
	}

	/**
	 * Same write-back pattern as getOrderCount but with "0", so a missing favorable value reads as
	 * zero rather than as a dash.
	 */
	public String getTodayFavorable() {
		if (todayFavorable == null) {
			todayFavorable = "0";
		}
		return todayFavorable;
	}

	public void setTodayFavorable(String todayFavorable) {
		this.todayFavorable = todayFavorable;
	}

	private String orderCount;

	public String getUnPay() {
		// Returned raw, so it may be null, unlike getOrderCount and getTodayFavorable.
		return unPay;
	}

	public void setUnPay(String unPay) {
		this.unPay = unPay;
	}

	private String unPay;

	public String getTodayCount() {
		return todayCount;
	}

	public void setTodayCount(String todayCount) {
		this.todayCount = todayCount;
	}

	private String todayCount;
	private String todayFavorable;

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public CountBean getCount() {
		return count;
	}

	public void setCount(CountBean count) {
		this.count = count;
	}

	private String expressMobile;

	public String getExpressMobile() {
		// Both null and the four-letter text "null" become an empty string; the CountBean getter
		// of the same name returns its field untouched.
		if (expressMobile == null || expressMobile.equals("null")) {
			expressMobile = "";
		}
		return expressMobile;
	}

	public void setExpressMobile(String expressMobile) {
		this.expressMobile = expressMobile;
	}

	/**
	 * Holds one order's fields as text, apart from the int id. Getter defaults differ per field:
	 * some use "", some "--", some a fixed code, and only some also catch the text "null". Check
	 * the getter before relying on a field's empty form.
	 */
	public static class CountBean implements Serializable {

		private String address;
		private String cancelTime;
		private String city;
		private String commodity;
		private String companyId;
		private String country;
		private String createTime;
		private String createUser;
		private String customerMobile;
		private String customerName;
		private String customerUserid;
		private String district;
		private String expessCompany;
		private String expressMobile;
		private String expressPrice;
		private String fee;
		private String fileType;
		/**
		 * Primitive, so an order without an id reads as 0.
		 */
		private int id;
		private String isPromo;
		private String marketDoor;
		private String marketStreet;
		private String mobile;
		private String orderId;
		private String payTime;
		private String payType;
		private String phone;
		private String picUrl;
		private String receiveName;
		private String receiveTime;
		private String remark;
		private String sendCount;
		private String senderAddress;
		private String senderMarket;
		private String senderUserid;
		private String shopCustomer;
		private String shopCustomerTel;
		private String speed;
		private String state;
		private String stateid;
		private String status;
		private String subfloor;
		private String submarket;
		private String telAppoint;
		private String tetchTime;
		private String todayCount;
		private String townId;
		private String trackingNo;
		private String tradeNo;
		private String unPay;
		private String vip;
		private String weight;

		/**
		 * Null becomes "" and is kept; getOrderId below follows the same pattern.
		 */
		public String getTownId() {
			if (townId == null) {
				townId = "";
			}
			return townId;
		}

		public void setTownId(String townId) {
			this.townId = townId;
		}

		public String getOrderId() {
			if (orderId == null) {
				orderId = "";
			}
			return orderId;
		}

		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}

		private String zipCode;

		public String getFileType() {
			return fileType;
		}

		public void setFileType(String fileType) {
			this.fileType = fileType;
		}

		public String getIsPromo() {
			if (isPromo == null) {
				isPromo = "";
			}
			return isPromo;
		}

		public void setIsPromo(String isPromo) {
			this.isPromo = isPromo;
		}

		public String getCommodity() {
			// Catches both null and the text "null", which getIsPromo above does not.
			if (commodity == null || commodity.equals("null")) {
				commodity = "";
			}
			return commodity;
		}

		public void setCommodity(String commodity) {
			this.commodity = commodity;
		}

		public String getTelAppoint() {
			if (telAppoint == null || telAppoint.equals("null")) {
				telAppoint = "";
			}
			return telAppoint;
		}

		public void setTelAppoint(String telAppoint) {
			this.telAppoint = telAppoint;
		}

		private String companyContent;

		public String getCompanyContent() {
			// Only null is replaced; the text "null" passes through, unlike in getCompanyScore
			// below.
			if (companyContent == null) {
				companyContent = "";
			}
			return companyContent;
		}

		public void setCompanyContent(String companyContent) {
			this.companyContent = companyContent;
		}

		public String getCompanyScore() {
			if (companyScore == null || companyScore.equals("null")) {
				companyScore = "";
			}
			return companyScore;
		}

		public void setCompanyScore(String companyScore) {
			this.companyScore = companyScore;
		}

		private String companyScore;

		public String getExpressMobile() {
			return expressMobile;
		}

		public void setExpressMobile(String expressMobile) {
			this.expressMobile = expressMobile;
		}

		public String getUnPay() {
			return unPay;
		}

		public void setUnPay(String unPay) {
			this.unPay = unPay;
		}

		public String getTodayCount() {
			return todayCount;
		}

		public void setTodayCount(String todayCount) {
			this.todayCount = todayCount;
		}

		public String getCompanyId() {
			return companyId;
		}

		public void setCompanyId(String companyId) {
			this.companyId = companyId;
		}

		public String getCancelTime() {
			return cancelTime;
		}

		public void setCancelTime(String cancelTime) {
			this.cancelTime = cancelTime;
		}

		public String getShopCustomerTel() {
			if (shopCustomerTel == null) {
				// A missing shop customer phone shows as "--", while the shop customer name below
				// defaults to "".
				shopCustomerTel = "--";
			}
			return shopCustomerTel;
		}

		public void setShopCustomerTel(String shopCustomerTel) {
			this.shopCustomerTel = shopCustomerTel;
		}

		/**
		 * Empty or null becomes "". Otherwise "门" is appended when absent and the result is
		 * stored. So "东1" turns into "东1门" on the first read and later reads do not append again,
		 * while "东门" is left unchanged.
		 */
		public String getMarketDoor() {
			if (marketDoor != null && marketDoor.length() != 0) {
				if (marketDoor.indexOf("门") <= -1) {
					marketDoor += "门";
				}
			} else {
				marketDoor = "";
			}
			return marketDoor;
		}

		public void setMarketDoor(String marketDoor) {
			this.marketDoor = marketDoor;
		}

		public String getSubfloor() {
			return subfloor;
		}

		public void setSubfloor(String subfloor) {
			this.subfloor = subfloor;
		}

		/**
		 * Same rule as getMarketDoor with the suffix "街": "3" reads as "3街", and a value already
		 * holding "街" anywhere is kept as is.
		 */
		public String getMarketStreet() {
			if (marketStreet != null && marketStreet.length() != 0) {
				if (marketStreet.indexOf("街") <= -1) {
					marketStreet += "街";
				}
			} else {
				marketStreet = "";
			}
			return marketStreet;
		}

		public void setMarketStreet(String marketStreet) {
			this.marketStreet = marketStreet;
		}

		public String getSendCount() {
			// A missing send count reads as "--", matching the outer order count placeholder.
			if (sendCount == null) {
				sendCount = "--";
			}
			return sendCount;
		}

		public void setSendCount(String sendCount) {
			this.sendCount = sendCount;
		}

		public String getSenderMarket() {
			return senderMarket;
		}

		public void setSenderMarket(String senderMarket) {
			this.senderMarket = senderMarket;
		}

		public String getVip() {
			// Both null and an empty string become "未设置", unlike most getters here, which leave an
			// empty string alone.
			if (vip == null || vip.length() == 0) {
				vip = "未设置";
			}
			return vip;
		}

		public void setVip(String vip) {
			this.vip = vip;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}

		public String getShopCustomer() {
			if (shopCustomer == null) {
				shopCustomer = "";
			}
			return shopCustomer;
		}

		public void setShopCustomer(String shopCustomer) {
			this.shopCustomer = shopCustomer;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getSenderAddress() {
			if (senderAddress == null) {
				senderAddress = "";
			}
			return senderAddress;
		}

		public void setSenderAddress(String senderAddress) {
			this.senderAddress = senderAddress;
		}

		public String getCountry() {
			// A missing country reads as "8". getState reads the field directly, and both null and
			// "8" take its trimming branch.
			if (country == null) {
				country = "8";
			}
			return country;
		}

		public void setCountry(String country) {
			this.country = country;
		}

		public String getState() {
			// For any country other than "9", including null, a state made of exactly two parts
			// split on single spaces is cut to its first part and stored. So "A B" becomes "A",
			// while "A B C" and "A  B" stay whole, the last having three parts because of the
			// empty piece. Trailing spaces are dropped by split, so "A " counts as one part and is
			// unchanged.
			if (!"9".equals(country)) {
				if (state != null && state.split(" ").length == 2) {
					String[] spliteState = state.split(" ");
					state = spliteState[0];

				}
			}
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		public String getCity() {
			if (city == null) {
				city = "";
			}
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public String getDistrict() {
			if (district == null) {
				district = "";
			}
			return district;
		}

		public void setDistrict(String district) {
			this.district = district;
		}

		/**
		 * Returned raw, unlike city and district above, which default to "", so a caller joining
		 * them must still guard against null.
		 */
		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getZipCode() {
			return zipCode;
		}

		public void setZipCode(String zipCode) {
			this.zipCode = zipCode;
		}

		public String getReceiveName() {
			return receiveName;
		}

		public void setReceiveName(String receiveName) {
			this.receiveName = receiveName;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getPhone() {
			// Null and the text "null" both read as "".
			if (phone == null || "null".equals(phone)) {
				phone = "";
			}
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getFee() {
			return fee;
		}

		public void setFee(String fee) {
			this.fee = fee;
		}

		public String getPayTime() {
			return payTime;
		}

		public void setPayTime(String payTime) {
			this.payTime = payTime;
		}

		public String getTradeNo() {
			return tradeNo;
		}

		public void setTradeNo(String tradeNo) {
			this.tradeNo = tradeNo;
		}

		public String getPayType() {
			// A missing pay type reads as "2" and that value is stored.
			if (payType == null) {
				payType = "2";
			}
			return payType;
		}

		public void setPayType(String payType) {
			this.payType = payType;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public String getSubmarket() {
			return submarket;
		}

		public void setSubmarket(String submarket) {
			this.submarket = submarket;
		}

		public String getSpeed() {
			return speed;
		}

		public void setSpeed(String speed) {
			this.speed = speed;
		}

		public String getAttitude() {
			return attitude;
		}

		public void setAttitude(String attitude) {
			this.attitude = attitude;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		private String attitude;
		private String content;

		public String getSenderUserid() {
			return senderUserid;
		}

		public void setSenderUserid(String senderUserid) {
			this.senderUserid = senderUserid;
		}

		public String getCustomerUserid() {
			// Only null becomes ""; getCustomerName below also catches the text "null".
			if (customerUserid == null) {
				customerUserid = "";
			}
			return customerUserid;
		}

		public void setCustomerUserid(String customerUserid) {
			this.customerUserid = customerUserid;
		}

		public String getCustomerName() {
			if (customerName == null || customerName.equals("null")) {
				customerName = "";
			}
			return customerName;
		}

		public void setCustomerName(String customerName) {
			this.customerName = customerName;
		}

		public String getCustomerMobile() {
			if (customerMobile == null || customerMobile.equals("null")) {
				customerMobile = "";
			}
			return customerMobile;
		}

		public void setCustomerMobile(String customerMobile) {
			this.customerMobile = customerMobile;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public String getCreateUser() {
			return createUser;
		}

		public void setCreateUser(String createUser) {
			this.createUser = createUser;
		}

		public String getReceiveTime() {
			return receiveTime;
		}

		public void setReceiveTime(String receiveTime) {
			this.receiveTime = receiveTime;
		}

		public String getTetchTime() {
			return tetchTime;
		}

		public void setTetchTime(String tetchTime) {
			this.tetchTime = tetchTime;
		}

		public String getWeight() {
			return weight;
		}

		public void setWeight(String weight) {
			this.weight = weight;
		}

		public String getExpessCompany() {
			if (expessCompany == null) {
				expessCompany = "";
			}
			return expessCompany;
		}

		public void setExpessCompany(String expessCompany) {
			this.expessCompany = expessCompany;
		}

		public String getTrackingNo() {
			// Null and the text "null" both read as "", so callers need only test for an empty
			// tracking number.
			if (trackingNo == null || trackingNo.equals("null")) {
				trackingNo = "";
			}
			return trackingNo;
		}

		public void setTrackingNo(String trackingNo) {
			this.trackingNo = trackingNo;
		}

		public String getStateid() {
			return stateid;
		}

		public void setStateid(String stateid) {
			this.stateid = stateid;
		}

		public String getExpressPrice() {
			// Any value MyString.isNumeric2 rejects is replaced by "0" and stored, so a
			// non-numeric price reads as zero from then on.
			if (!MyString.isNumeric2(expressPrice)) {
				expressPrice = "0";
			}
			return expressPrice;
		}

		public void setExpressPrice(String expressPrice) {
			this.expressPrice = expressPrice;
		}

	}
}
