/*
 * Adapts a list of option beans to a spinner. The adapter reports the list size, and getView
 * builds or reuses a styled TextView, then puts that option's title in it.
 */
package com.jallatix.recruit;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** The drop-down rows of the recruitment spinners: one option title per row. */
public class SpinnerItemAdapter extends BaseAdapter {

    private final Context context;
    private final List<SelectDataUtil.DataBean> list;

    public SpinnerItemAdapter(Context context, List<SelectDataUtil.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is reported as empty, so the widget asks for no rows and getItem and getView
        // are not reached through it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        if (convertView instanceof TextView) {
            tv = (TextView) convertView;
        } else {
            tv = new TextView(context);
            // Converts 10 dp to pixels and truncates: density 1.5 gives 15, and density 0.75 gives
            // 7.
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(Color.parseColor("#333333"));
        }
        tv.setText(list.get(position).getTitle());
        return tv;
    }
}
