/*
 * Binds recipient address records into RecyclerView rows, and reports a tap on a whole row or on
 * its delete button to one listener along with the row's layout position. The data arrives through
 * setData, which only swaps the list reference, so the caller has to refresh the adapter
 * afterwards. The region line is either taken whole from the state field or assembled from state,
 * city and district. The landline row is hidden when its value is empty.
 */
package com.jallatix.express.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.express.models.shoujianren;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

public class ShouAddrListAdapter extends RecyclerView.Adapter<ShouAddrListAdapter.ViewHolder> {
    /**
     * Until setData is called this empty list makes getItemCount return 0.
     */
    public List<shoujianren.ListBean> datas = new ArrayList<shoujianren.ListBean>();

    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;
    private boolean mIsLine = true;

    private Context mContext;
    private MyItemClickListener mItemClickListener;

    public ShouAddrListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the caller's reference; nothing is redrawn until the adapter is notified.
     */
    public void setData(List<shoujianren.ListBean> datas){
        this.datas=datas;
    }

    /**
     * Changes only the value getItemViewType returns; both view types inflate the same layout.
     */
    public void switchMode(boolean isline) {
        this.mIsLine = isline;
        Logger.getLogger(this.getClass()).d("切换 = %s", isline+"是否是单行显示："+this.mIsLine);
    }

    @Override
    public int getItemViewType(int position) {
        if (mIsLine) {
            return TYPE_LINE;
        } else {
            return TYPE_COL;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        if (itemType == TYPE_LINE) {
            //实例化展示的view
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_express_shou_addr_item, viewGroup, false);
            //实例化viewholder
            return new ViewHolder(v, mItemClickListener);
        } else {
            //实例化展示的view
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_express_shou_addr_item, viewGroup, false);
            //实例化viewholder
            return new ViewHolder(v, mItemClickListener);
        }
    }

    /**
     * Read by each ViewHolder at construction, so it must be set before rows are created to reach
     * them.
     */
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        shoujianren.ListBean data = datas.get(position);

        // A null entry leaves the recycled holder showing the previous row's data.
        if (data == null) {
            return;
        }

        Logger.getLogger(this.getClass()).d("senderAddress.ListBean=%s", data);

        viewHolder.send_express_shou_name.setText(data.getReceiveName());
        viewHolder.send_express_shou_phone.setText(data.getMobile());
        // If the state text already contains a space it is treated as the full region and shown as
        // is. Otherwise the three parts are joined with spaces, e.g. "Guangdong", "Shenzhen",
        // "Nanshan" becomes "Guangdong Shenzhen Nanshan".
        if (data.getState().split(" ").length>1){
            viewHolder.send_express_shou_city.setText(data.getState());
        }else{
            viewHolder.send_express_shou_city.setText(data.getState()+" "+data.getCity()+" "+data.getDistrict());
        }

        // An empty landline hides its view. Both branches set visibility so that a recycled holder
        // never keeps the previous row's state.
        if (data.getPhone().length()==0){
            viewHolder.send_express_shou_guhua.setVisibility(View.GONE);
        }else{
            viewHolder.send_express_shou_guhua.setVisibility(View.VISIBLE);
            viewHolder.send_express_shou_guhua.setText(data.getPhone());
        }

        viewHolder.send_express_shou_address.setText(data.getAddress());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    //声明点击事件待实现的接口对象
    public interface MyItemClickListener {
        public void onItemIntentClick(View view, int position);
        public void onDeleteClick(View view, int position);
    }

    /**
     * Holds the looked-up row views and the listener captured when the holder was created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView send_express_shou_name;
        public TextView send_express_shou_phone;
        public TextView send_express_shou_guhua;
        public TextView send_express_shou_city;
        public TextView send_express_shou_address;
        public TextView send_express_shou_delete;

        private MyItemClickListener mListener;

        public ViewHolder(View v, MyItemClickListener listener) {
            super(v);
            mListener = listener;
            send_express_shou_name = (TextView) v.findViewById(R.id.send_express_shou_name);

            send_express_shou_phone = (TextView) v.findViewById(R.id.send_express_shou_phone);

            send_express_shou_guhua = (TextView) v.findViewById(R.id.send_express_shou_guhua);

            send_express_shou_city = (TextView) v.findViewById(R.id.send_express_shou_city);

            send_express_shou_address = (TextView) v.findViewById(R.id.send_express_shou_address);

            send_express_shou_delete = (TextView) v.findViewById(R.id.send_express_shou_delete);

            // The listener sits on the whole item view. The delete view has its own click listener
            // and consumes its taps, so deleting fires only onDeleteClick.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemIntentClick(v, getLayoutPosition());
                    }
                }
            });

            send_express_shou_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener makes the delete tap do nothing.
                    if (mListener != null) {
                        mListener.onDeleteClick(v, getLayoutPosition());
                    }
                }
            });

        }
    }
}
