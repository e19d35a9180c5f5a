/*
 * Holds a parsed focus list: a count plus the list of CommonBean entries, exposed through plain
 * getters and setters.
 */
package com.jallatix.bbs;

import java.util.List;

public class focusListBean {
		private int count;
		private List<CommonBean> focus;
		public int getCount() {
			return count;
		}
		public void setCount(int count) {
			this.count = count;
		}
		public List<CommonBean> getFocus() {
			return focus;
		}
		public void setFocus(List<CommonBean> focus) {
			this.focus = focus;
		}	
}
