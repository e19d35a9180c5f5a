/*
 * Lists entry-page rows from PageViewEntryBean in a RecyclerView, showing each page's URL, its
 * page views and its visitors in the shoufang item layout. setData swaps a null list for an empty
 * one, so getItemCount returns 0 instead of failing, and it leaves refreshing the view to the
 * caller. Each holder copies the click listener when created, so setOnItemClickListener must be
 * called before rows are inflated.
 */
package com.jallatix.accessstatistics.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.accessstatistics.model.PageViewEntryBean;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

public class VisitorAdapter extends RecyclerView.Adapter<VisitorAdapter.ViewHolder> {

    public static interface MyItemClickListener {
        public void onItemClick(View view, int position);
    }

    private Context mContext;
    public List<PageViewEntryBean> datas = new ArrayList<PageViewEntryBean>();

    public VisitorAdapter(Context context) {
        mContext = context;
    }

    @Override
    public long getItemId(int position) {
        // Returns the base value RecyclerView.NO_ID, so rows have no stable ids.
        return super.getItemId(position);
    }

    public void setData(List<PageViewEntryBean> datas) {
        this.datas = datas;
        if (this.datas == null) {
            this.datas = new ArrayList<PageViewEntryBean>();

        }

    }


    private MyItemClickListener mItemClickListener;

    public void setOnItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.accesstatstics_shoufang_item_layout, null, false);
        return new ViewHolder(view, mItemClickListener);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        PageViewEntryBean home_item = datas.get(position);
        // A null entry skips binding, so the recycled holder keeps its last text.
        if (home_item == null) {
            return;
        }
        holder.name_tv.setText(home_item.getUrl());
        holder.data_tv.setText(home_item.getPageviews());
        // bijiao_tv carries the visitor count as given, and no share is computed here.
        holder.bijiao_tv.setText(home_item.getVisitors());


    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name_tv;
        public TextView data_tv;
        public TextView bijiao_tv;

        private MyItemClickListener mListener;

        public ViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            mListener = listener;

            name_tv = (TextView) itemView.findViewById(R.id.name_tv);
            data_tv = (TextView) itemView.findViewById(R.id.data_tv);
            bijiao_tv = (TextView) itemView.findViewById(R.id.bijiao_tv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // getLayoutPosition gives the row's place in the last layout pass, which
                        // can lag the data while changes are pending.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });

        }
    }

}
