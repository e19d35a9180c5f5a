/*
 * Feeds a list of strings to a spinner or list view and turns each one into a padded, vertically
 * centred TextView. setDatas swaps the whole list and tells the attached view to redraw. getCount,
 * getItem and getView all read that same list, so each position is an index into it.
 */
package com.jallatix.miaosha;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity lengths of the seckill form's spinner ("1天" … "7天"), one text row each.
 */
public class SpinnerTimeAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty, so the spinner shows no rows until setDatas runs; the list passed in is kept
     * itself, not copied.
     */
    public List<String> datas = new ArrayList<>();

    public SpinnerTimeAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<String> datas) {
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.datas = datas == null ? new ArrayList<String>() : datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view only when it is a TextView; otherwise a new one is built.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 10 dp converted to pixels: at density 2.0 this is 20 px, and at 1.5 it is 15 px, with
        // the cast dropping any fraction.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setText(datas.get(position));
        return tv;
    }
}
