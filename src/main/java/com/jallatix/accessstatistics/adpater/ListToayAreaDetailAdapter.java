/*
 * Shows today's per-area ranking as a table in which the first row is a header and each later row
 * carries a rank badge, the area name, the visit count and the share. Position 0 is always drawn
 * as the header, so the list given to setDatas needs an entry at index 0 that is fetched but never
 * shown, and the rank shown on a row equals its position. All rows use one view type, so each bind
 * sets the visibility of both the header label and the badge to undo whatever a recycled holder
 * showed last.
 */
package com.jallatix.accessstatistics.adpater;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.accessstatistics.model.AreaBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日详情适配器
 */
public class ListToayAreaDetailAdapter extends RecyclerView.Adapter<ListToayAreaDetailAdapter.ViewHolder> {
    private Context mContext;
    public List<AreaBean> datas = new ArrayList<>();

    public ListToayAreaDetailAdapter(Context context) {
        mContext = context;
    }

    public void setDatas(List<AreaBean> datas) {
        // Stores the list as given, with no null check and no notification; getItemCount reads its
        // size, so it must not be null.
        this.datas = datas;
    }

    @Override
    public int getItemViewType(int position) {
        // Header and rows share one view type and layout, and onBindViewHolder tells them apart by
        // position alone.
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false lets the layout's root parameters apply
        // without adding the view yet.
        View view = LayoutInflater.from(mContext).inflate(R.layout.today_detail_area_item_layout, viewGroup, false);
        return new ViewHolder(view, mItemClickListener);
    }

    private MyItemClickListener mItemClickListener;

    public void setOnItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AreaBean entryDetailsBean = datas.get(position);
        // For example, a list of 4 entries gives the header plus ranks 1 to 3, taken from indexes
        // 1 to 3.
        if (position == 0) {
            //头
            holder.areaName.setText("排名");
            holder.area.setText("地域");
            holder.count.setText("访问量");
            holder.percent.setText("所占比");

            holder.paiming.setVisibility(View.GONE);
            holder.areaName.setVisibility(View.VISIBLE);

        } else {
            holder.paiming.setVisibility(View.VISIBLE);
            holder.areaName.setVisibility(View.GONE);
            if (position == 1) {
                // Ranks 1, 2 and 3 each get their own circle background with white text. Later
                // ranks clear the background with resource 0 and use gray text, which also removes
                // a top-three style left on a recycled holder.
                holder.paiming.setBackgroundResource(R.drawable.circle_yellow);
                holder.paiming.setTextColor(Color.parseColor("#ffffff"));
            } else if (position == 2) {
                holder.paiming.setBackgroundResource(R.drawable.circle_gray);
                holder.paiming.setTextColor(Color.parseColor("#ffffff"));
            } else if (position == 3) {
                holder.paiming.setBackgroundResource(R.drawable.circle_three);
                holder.paiming.setTextColor(Color.parseColor("#ffffff"));
            } else {
                holder.paiming.setBackgroundResource(0);
                holder.paiming.setTextColor(Color.parseColor("#565656"));

            }


            holder.paiming.setText(position + "");
            holder.area.setText(entryDetailsBean.getName());
            holder.count.setText(entryDetailsBean.getCount() + "");
            // The percent value is converted with Double.valueOf and formatted by
            // CommonUtil.double2baifenhao with 2.
            holder.percent.setText(CommonUtil.double2baifenhao(Double.valueOf(entryDetailsBean.getPercent()), 2));

        }


    }

    @Override
    public int getItemCount() {

        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView areaName;
        TextView area;
        TextView count;
        TextView percent;
        Button paiming;
        MyItemClickListener myItemClickListener;

        public ViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            myItemClickListener = listener;

            paiming = itemView.findViewById(R.id.paiming);
            areaName = itemView.findViewById(R.id.areaname);
            area = itemView.findViewById(R.id.area);
            count = itemView.findViewById(R.id.count);
            // This id comes from the base module's R class rather than this app's R.
            percent = itemView.findViewById(com.jallatix.base.R.id.percent);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (myItemClickListener != null) {
                        myItemClickListener.onItemClick(view, getLayoutPosition());
                    }
                }
            });
        }
    }

    public static interface MyItemClickListener {
        void onItemClick(View view, int position);
    }
}
