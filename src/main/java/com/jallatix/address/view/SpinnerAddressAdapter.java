/*
 * Feeds area-code entries to an adapter view: setDatas swaps the list and asks for a redraw,
 * getCount and getItem read the list by position, and getView builds or reuses a padded TextView
 * for each row.
 */
package com.jallatix.address.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallatix.address.AreaCodeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone area codes of the address screens' spinner: one row per code, shown as "name +code".
 */
public class SpinnerAddressAdapter extends BaseAdapter {
    private final Context context;
    public List<AreaCodeBean.DataBean.ListBean> datas = new ArrayList<>();

    public SpinnerAddressAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<AreaCodeBean.DataBean.ListBean> datas) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing. The given
        // list is kept rather than copied, so later changes to it appear after the next
        // notifyDataSetChanged.
        this.datas = datas == null ? new ArrayList<AreaCodeBean.DataBean.ListBean>() : datas;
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
        // Uses the position as the id, so ids carry no meaning once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view only when it is a TextView; otherwise it builds a new one.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Turns 10 dp into pixels: density 2.0 gives 20 px, and 1.5 gives 15; the cast drops any
        // fraction.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        AreaCodeBean.DataBean.ListBean bean = datas.get(position);
        // A name of "China" with code "86" shows "China +86"; a null part prints as "null".
        tv.setText(String.format("%s +%s", bean.getName(), bean.getCode()));
        return tv;
    }
}
