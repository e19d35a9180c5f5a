package com.jallatix.sort.model;

import java.util.List;

/**
 * The adverts over the category page: how many, and each one's picture and target (typeid as
 * the advert type, typeurl the shop, product or address).
 */
public class SortGuangGaoItem {

	private int count;
	private List<CommonBean> common;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<CommonBean> getCommon() {
		return common;
	}

	public void setCommon(List<CommonBean> common) {
		this.common = common;
	}

	public static class CommonBean {
		private String img;
		private String typeid;
		private String typeurl;

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public String getTypeid() {
			return typeid;
		}

		public void setTypeid(String typeid) {
			this.typeid = typeid;
		}

		public String getTypeurl() {
			return typeurl;
		}

		public void setTypeurl(String typeurl) {
			this.typeurl = typeurl;
		}
	}
}
