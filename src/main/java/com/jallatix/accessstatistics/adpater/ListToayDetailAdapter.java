/*
 * Lists today's individual visit entries, each showing an origin label, the time, the IP, the
 * address and the source URL. The origin is decided from the URL alone: a URL containing either of
 * two fixed host substrings counts as an app visit, and any other URL counts as a website visit.
 * setDatas stores the list without a null check or notification, so the caller refreshes
 * afterwards. Holders copy the click listener at creation, so it must be set first.
 */
package com.jallatix.accessstatistics.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.accessstatistics.model.TodayDetailBean;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日详情适配器
 */
public class ListToayDetailAdapter extends RecyclerView.Adapter<ListToayDetailAdapter.ViewHolder> {
    private Context mContext;
    public List<TodayDetailBean.DataBean.EntryDetailsBean> datas = new ArrayList<TodayDetailBean.DataBean.EntryDetailsBean>();

    public ListToayDetailAdapter(Context context) {
        mContext = context;
    }

    public void setDatas(List<TodayDetailBean.DataBean.EntryDetailsBean> datas) {
        this.datas = datas;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating against the parent without attaching it applies the layout's root parameters.
        View view = LayoutInflater.from(mContext).inflate(R.layout.today_detail_item_layout, viewGroup, false);
        return new ViewHolder(view, mItemClickListener);
    }

    private MyItemClickListener mItemClickListener;

    public void setOnItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TodayDetailBean.DataBean.EntryDetailsBean entryDetailsBean = datas.get(position);
        // The URL must not be null because contains is called on it directly. A match labels the
        // row "APP访问" (app visit); anything else gets "网站访问" (website visit).
        if (entryDetailsBean.getUrl().contains("app.tradehub.example") || entryDetailsBean.getUrl().contains("api.tradehub.example/app/")) {
            holder.from.setText("APP访问");

        } else {
            holder.from.setText("网站访问");

        }
        holder.time.setText(entryDetailsBean.getTime());
        // The IP and the URL get fixed label prefixes, while the time and the address are shown as
        // they come.
        holder.ip.setText("ip：" + entryDetailsBean.getIp());
        holder.ipString.setText(entryDetailsBean.getAddress());
        holder.link.setText("来源："+entryDetailsBean.getUrl());
    }

    @Override
    public int getItemCount() {

        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView from;
        TextView time;
        TextView ip;
        TextView ipString;
        TextView link;
        MyItemClickListener myItemClickListener;

        public ViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            myItemClickListener = listener;

            // The ids textView9 to textView13 map, in order, to origin, time, IP, address and
            // source link.
            from = (TextView) itemView.findViewById(R.id.textView9);
            time = (TextView) itemView.findViewById(R.id.textView10);
            ip = (TextView) itemView.findViewById(R.id.textView11);
            ipString = (TextView) itemView.findViewById(R.id.textView12);
            link = (TextView) itemView.findViewById(R.id.textView13);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (myItemClickListener != null) {
                        // The position passed on comes from the last layout pass.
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
