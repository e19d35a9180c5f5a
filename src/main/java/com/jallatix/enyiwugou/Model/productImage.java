/*
 * Holds up to four picture references for one goods id. It is Serializable, so it can travel in an
 * Intent or a Bundle.
 */
package com.jallatix.enyiwugou.Model;

import java.io.Serializable;

public class productImage implements Serializable {
	private String goodsid;
	private String picture;
	private String picture1;
	private String picture2;
	private String picture3;

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	public String getPicture1() {
		// Only null triggers the fallback to picture; an empty string is returned as is.
		if (picture1 == null ) {
			picture1 = getPicture();
		}
		return picture1;
	}

	public void setPicture1(String picture1) {
		this.picture1 = picture1;
	}

	public String getPicture2() {
		if (picture2 == null ) {
			picture2 = getPicture1();
		}
		return picture2;
	}

	public void setPicture2(String picture2) {
		this.picture2 = picture2;
	}

	public String getPicture3() {
		if (picture3 == null ) {
			// Like picture2, picture3 falls back to getPicture1, not to picture2. For example,
			// with picture set and the others null, all three fields end up holding picture.
			picture3 = getPicture1();
		}
		return picture3;
	}

	public void setPicture3(String picture3) {
		this.picture3 = picture3;
	}

}
