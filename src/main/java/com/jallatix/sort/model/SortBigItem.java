package com.jallatix.sort.model;

import java.util.List;

/**
 * The main categories of the category page (the left column): id and name (type) of each.
 */
public class SortBigItem {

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
	}
}
