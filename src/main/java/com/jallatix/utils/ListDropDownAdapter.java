/*
 * Builds each row as a centred TextView with 12 dp padding, and reuses a recycled view when it is
 * a TextView. setCheckItem stores the position and calls notifyDataSetChanged, so the list redraws
 * and getView colours that row red and the others dark grey.
 */
package com.jallatix.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The rows of a drop-down menu's list; the checked row (setCheckItem) is shown in red.
 */
public class ListDropDownAdapter extends BaseAdapter {

	private final Context context;
	private final List<String> list;
	/**
	 * Row 0 shows as checked until setCheckItem is called. A position outside the list leaves
	 * every row grey.
	 */
	private int checkItemPosition = 0;

	public ListDropDownAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	public void setCheckItem(int position) {
		checkItemPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// The 12 dp are converted to pixels and truncated: at density 1.5 that is 18.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		text.setPadding(pad, pad, pad, pad);
		text.setGravity(Gravity.CENTER);
		text.setText(list.get(position));
		text.setTextColor(position == checkItemPosition ? Color.parseColor("#F23030") : Color.parseColor("#333333"));
		return text;
	}
}
