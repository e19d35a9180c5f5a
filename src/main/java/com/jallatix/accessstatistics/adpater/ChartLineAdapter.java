/*
 * Lists DatabeanHome rows in a RecyclerView, showing each row's source, its pc value and its
 * mobile value in the three columns of the home item layout, which AreaAdapter also uses. setData
 * replaces the list and turns null into an empty one, so the list shows zero rows rather than
 * failing. No notification is sent, so the caller refreshes after setData. Holders copy the click
 * listener when created, so setOnItemClickListener must come before rows are inflated.
 */
package com.jallatix.accessstatistics.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.accessstatistics.activitys.AccesstatsticsHomeActivity;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

public class ChartLineAdapter extends RecyclerView.Adapter<ChartLineAdapter.ViewHolder> {

    public static interface MyItemClickListener {
        public void onItemClick(View view, int position);
    }

    private Context mContext;
    public List<AccesstatsticsHomeActivity.DatabeanHome> datas = new ArrayList<AccesstatsticsHomeActivity.DatabeanHome>();

    public ChartLineAdapter(Context context) {
        mContext = context;
    }

    @Override
    public long getItemId(int position) {
        // The default from the base adapter is RecyclerView.NO_ID, so no stable ids are used.
        return super.getItemId(position);
    }

    public void setData(List<AccesstatsticsHomeActivity.DatabeanHome> datas) {
        this.datas = datas;
        if (this.datas == null) {
            this.datas = new ArrayList<AccesstatsticsHomeActivity.DatabeanHome>();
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

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        AccesstatsticsHomeActivity.DatabeanHome home_item = datas.get(position);

        // A null entry leaves the recycled holder's earlier text in place.
        if (home_item == null) {
            return;
        }
        holder.name_tv.setText(home_item.getSource());
        holder.data_tv.setText(home_item.getPc());
        // bijiao_tv holds a share in AreaAdapter but the mobile value here, because both adapters
        // inflate the same item layout.
        holder.bijiao_tv.setText(home_item.getMobile());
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
                        // getLayoutPosition reflects the last layout pass and can differ from the
                        // data position while updates are pending.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });

        }
    }

}
