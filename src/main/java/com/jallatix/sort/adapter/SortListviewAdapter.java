/*
 * Shows a whole category detail as one list row that holds a grid of its entries, and turns a tap
 * on a grid entry into navigation. Each time the row is bound, getView builds a new
 * SortGridViewAdapter over data.getList(), and the grid's click listener reads that same list by
 * the tapped position. The entry's typeId picks the target: 0 opens a web view, 1 opens a keyword
 * search and 2 opens a store goods page. A missing typeId shows a toast instead. setData swaps the
 * detail and asks the list to redraw.
 */
package com.jallatix.sort.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.newgoodsstore.StoreGoodsActivity;
import com.jallatix.newserach.NewGoodsSerachActivity;
import com.jallatix.shopapp.R;
import com.jallatix.sort.model.SortDetailItem;
import com.jallatix.sort.view.SortGridView;
import com.jallatix.utils.DefaultToast;

import org.xutils.x;

public class SortListviewAdapter extends BaseAdapter {
    /* 数据源 */
    private SortDetailItem data;
    /**
     * This is an Activity, not a plain Context, because the click handler calls
     * overridePendingTransition for the slide animation.
     */
    private android.app.Activity context;
    /**
     * Replaced with a new instance on every getView call.
     */
    private SortGridViewAdapter sortGridViewAdapter;

    public SortListviewAdapter(SortDetailItem data, android.app.Activity context) {
        this.data = data;
        this.context = context;
    }

    public void setData(SortDetailItem data) {
        this.data = data;
        // notifyDataSetChanged makes the list call getView again, which rebuilds the grid adapter
        // from the new detail's list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // There is one row whenever a detail is present and none otherwise; the entries themselves
        // live in the grid inside that row.
        return data != null ? 1 : 0;
    }

    @Override
    public SortDetailItem getItem(int position) {
        // Position is ignored; every position returns the same detail object.
        return data;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SortViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sort_listview, parent, false);
            holder = new SortViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SortViewHolder) convertView.getTag();
        }
        // data is dereferenced without a null check; getView is reached only after getCount
        // returned 1, which means data was non-null at that moment.
        sortGridViewAdapter = new SortGridViewAdapter(data.getList(), context);
        holder.sortGridView.setAdapter(sortGridViewAdapter);
        holder.sortGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here position is the grid cell index, which shadows the row position, so each
                // field is read from the tapped entry.
                String name = data.getList().get(position).getType();
                String typeId = data.getList().get(position).getTypeId();
                String typeUrl = data.getList().get(position).getTypeUrl();
                String id1 = String.valueOf(data.getList().get(position).getId());
                // A null typeId maps to 0 but still goes to the toast branch below; a non-numeric
                // typeId would throw NumberFormatException.
                int type = typeId != null ? Integer.valueOf(typeId) : 0;
                if (typeUrl != null) {
                    // When typeUrl is present it replaces the display name, so the branches below
                    // use it as the web target, the search keywords or the store name.
                    name = typeUrl;
                }
                if (typeId != null) {
                    switch (type) {
                        case 0:
                            // Only names that start with "h" open the web view; any other type-0
                            // entry does nothing.
                            if (name.startsWith("h")) {// 广告
                                Intent intent = new Intent(
                                        context, AdvertWebView.class);
                                intent.putExtra("targetid", name);
                                context.startActivity(intent);
                                context.overridePendingTransition(R.anim.push_left_in,
                                        R.anim.push_left_out);
                            }
                            break;
                        case 1:
                            // 热点关键词
                            Intent intent = new Intent(
                                    context, NewGoodsSerachActivity.class);
                            intent.putExtra("keywords", name.trim());
                            intent.putExtra("searchid", 0);
                            context.startActivity(intent);
                            context.overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_left_out);
                            break;

                        case 2:
                            // 店铺
                            Intent intentKey = new Intent(
                                    context, StoreGoodsActivity.class);
                            // Example: an id "a_b_c_d_e" splits into five parts, so m, f and s get
                            // parts 2, 3 and 4, which are "c", "d" and "e". A shorter id such as
                            // "17" sends the raw id as m, the one-based position as f (position 0
                            // gives "1") and the id text as s.
                            if(id1.split("_").length > 4){
                                intentKey.putExtra("n", name);
                                intentKey.putExtra("m", id1.split("_")[2]);
                                intentKey.putExtra("f", id1.split("_")[3]);
                                intentKey.putExtra("s", id1.split("_")[4]);
                                intentKey.putExtra("whichpage", 1);
                            }else{
                                intentKey.putExtra("n", name);
                                intentKey.putExtra("m", data.getList().get(position).getId());
                                intentKey.putExtra("f", String.valueOf(position + 1));
                                intentKey.putExtra("s", id1);
                                intentKey.putExtra("whichpage", 1);
                            }
                            context.startActivity(intentKey);
                            context.overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_left_out);
                            break;
                        default:

                            break;
                    }
                } else {
                    // Reached only when typeId is null; x.app() supplies the application context
                    // for the toast.
                    DefaultToast.shortToast(x.app(), "网络异常");
                }
            }
        });
        return convertView;
    }

    private class SortViewHolder {
        private SortGridView sortGridView;

        public SortViewHolder(View itemView) {
            sortGridView = (SortGridView) itemView.findViewById(R.id.sort_gridView);
        }
    }
}
