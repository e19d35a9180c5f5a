/*
 * Holds a list of sub-category entries, each with an int id and four strings. The class has
 * getters and setters only, and list is null until it is set.
 */
package com.jallatix.sort.model;

import java.util.List;

/**
 * The sub-categories of one main category: name (type), ids, address and picture of each.
 */
public class SortDetailItem {

	private List<ListBean> list;

	public List<ListBean> getList() {
		return list;
	}

	public void setList(List<ListBean> list) {
		this.list = list;
	}

	public static class ListBean {
		private int id;
		private String type;
		/**
		 * typeId is a string while id is an int; they are separate fields, and nothing here
		 * relates them.
		 */
		private String typeId;
		private String typeUrl;
		private String img;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getTypeId() {
			return typeId;
		}

		public void setTypeId(String typeId) {
			this.typeId = typeId;
		}

		public String getTypeUrl() {
			return typeUrl;
		}

		public void setTypeUrl(String typeUrl) {
			this.typeUrl = typeUrl;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}
	}
}
