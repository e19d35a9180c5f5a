/*
 * Holds one goods item: its id, title, up to three pictures, price, start quantity, sell type, and
 * owning shop. Prices and quantities are kept as strings.
 */
package com.jallatix.enyiwugou.Model;

public class product {
	private String id;
	private String title;
	private String picture;
	private String picture1;
	private String picture2;
	private String sellPrice;
	private String startNumber;
	private String shopId;
	private String sellType;
	private String shopName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getPicture1() {
		// Null or empty falls back to picture, and the result is stored. For example, with picture
		// set to a URL and picture1 null, picture1 becomes that URL.
		if (picture1 == null || picture1.length() < 1) {
			picture1 = getPicture();
		}
		return picture1;
	}

	public void setPicture1(String picture1) {
		this.picture1 = picture1;
	}

	public String getPicture2() {
		// This falls back through getPicture1, so with picture2 and picture1 both null or empty,
		// both fields end up holding picture.
		if (picture2 == null || picture2.length() < 1) {
			picture2 = getPicture1();
		}
		return picture2;
	}

	public void setPicture2(String picture2) {
		this.picture2 = picture2;
	}

	public String getSellPrice() {
		return sellPrice;
	}

	public void setSellPrice(String sellPrice) {
		this.sellPrice = sellPrice;
	}

	public String getStartNumber() {
		return startNumber;
	}

	public void setStartNumber(String startNumber) {
		this.startNumber = startNumber;
	}

	public String getSellType() {
		// Null is replaced with an empty string and stored, so callers never receive null here.
		if (sellType == null) {
			sellType = "";
		}
		return sellType;
	}

	public void setSellType(String sellType) {
		this.sellType = sellType;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
}
