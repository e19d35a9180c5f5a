package com.jallatix.utils;

import java.io.Serializable;

/**
 * One advert of a banner: its image, and where a tap leads (type "1" a shop, "2" a product,
 * else a web page; tragetid the shop id, product id or address).
 */
public class advert implements Serializable {

	private String type;
	private String tragetid;
	private String img;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTragetid() {
		return tragetid;
	}

	public void setTragetid(String tragetid) {
		this.tragetid = tragetid;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
