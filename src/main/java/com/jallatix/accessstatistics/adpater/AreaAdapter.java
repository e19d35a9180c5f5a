/*
 * Shows area rows in a RecyclerView, each with its name, its page-view count and that count's
 * share of the sum over all rows. setData stores the list and recomputes that sum into total, and
 * onBindViewHolder divides by it, so rows must arrive through setData for the shares to add up.
 * Each holder copies the click listener when it is created, so setOnItemClickListener must run
 * before rows are inflated.
 */
package com.jallatix.accessstatistics.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.accessstatistics.activitys.AreaDistributionActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.ViewHolder> {

    public static interface MyItemClickListener {
        public void onItemClick(View view, int position);
    }

    private Context mContext;
    /**
     * Public and replaceable by setData; getItemCount and onBindViewHolder read whatever list this
     * holds at the time.
     */
    public List<AreaDistributionActivity.AreaDistrbionBean> datas = new ArrayList<AreaDistributionActivity.AreaDistrbionBean>();

    public AreaAdapter(Context context) {
        mContext = context;
    }

    @Override
    public long getItemId(int position) {
        // Delegates to the base adapter, which returns RecyclerView.NO_ID, so rows have no stable
        // ids.
        return super.getItemId(position);
    }

    /**
     * Does not notify the adapter, so the caller refreshes the list after calling it.
     */
    public void setData(List<AreaDistributionActivity.AreaDistrbionBean> datas) {
        this.datas = datas;
        if (this.datas == null) {
            this.datas = new ArrayList<AreaDistributionActivity.AreaDistrbionBean>();
        }
        // The sum is reset before adding, so a second setData never builds on the old total; each
        // page-view string must parse as an int or parseInt throws NumberFormatException.
        total=0;
        for (int i = 0; i < this.datas.size(); i++) {
            String pv = this.datas.get(i).getPageviews();
            total=total+Integer.parseInt(pv);
        }
    }


    private MyItemClickListener mItemClickListener;

    public void setOnItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.accesstatstics_home_item_layout, null, false);
        return new ViewHolder(view, mItemClickListener);
    }

    /**
     * Holds the sum of all page views from the last setData and serves as the share denominator in
     * onBindViewHolder.
     */
    private int   total=0;
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        AreaDistributionActivity.AreaDistrbionBean home_item = datas.get(position);
        if (home_item == null) {
            return;
        }
        holder.name_tv.setText(home_item.getUrl());
        holder.data_tv.setText(home_item.getPageviews());

        // share of this item's page views in the total
        if(total>0){
            // Double.valueOf makes the division floating point, so 30 of a total of 120 gives 0.25
            // rather than 0; that ratio and 2 go to CommonUtil.double2baifenhao. With total at 0
            // the share text is not set at all.
            String percent=CommonUtil.double2baifenhao(Double.valueOf(home_item.getPageviews())/total,2);
            holder.bijiao_tv.setText(percent);
        }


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
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });

        }
    }

}
