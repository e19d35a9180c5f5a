/*
 * Shows a list of pickup.NearestBoothBean orders in a RecyclerView, one inflated row per entry. It
 * fills the text fields from the order and shows the submit button by its status. The caller hands
 * in the list with setData and registers a MyItemClickListener. Each ViewHolder keeps the listener
 * it was given at creation. It reports a row tap or a submit-button tap with the row's layout
 * position.
 */
package com.jallatix.express.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.express.models.pickup;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The appointment orders near the booth just picked up from (pickup.getNearestBooth()). A row tap
 * opens the order; the submit button takes it over, both through MyItemClickListener.
 */
public class CSDistanceExpressListAdapter extends RecyclerView.Adapter<CSDistanceExpressListAdapter.ViewHolder> {

    /**
     * Public and replaced wholesale by setData; getItemCount treats a null list as empty, so
     * onBindViewHolder is never reached with a null list.
     */
    public List<pickup.NearestBoothBean> datas = new ArrayList<>();
    private Context mContext;
    private MyItemClickListener mItemClickListener;

    public CSDistanceExpressListAdapter(Context ctx) {
        mContext = ctx;
    }

    /** Keeps the caller's list itself; the caller notifies after setting it. */
    public void setData(List<pickup.NearestBoothBean> datas) {
        this.datas = datas;
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int position);

        void onItemSubmitClick(View view, int position);
    }

    /**
     * Holders copy the listener when they are created, so set it before the RecyclerView builds
     * its rows; a listener set later reaches only holders created afterwards.
     */
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_cs_express_item, viewGroup, false);
        return new ViewHolder(v, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        // Null entries are skipped without binding.
        pickup.NearestBoothBean data = datas.get(i);
        if (data == null)
            return;
        holder.img.setImageResource(R.mipmap.kuaidi);
        holder.recive.setText(data.getSenderAddress());
        // getWeight returns a String, so setText shows it as text; an int here would pick the
        // setText overload that reads a string resource id.
        holder.weight.setText(data.getWeight());
        holder.address.setText(data.getRemark());
        // The int id is appended after the prefix, so id 42 shows as the prefix followed by 42.
        holder.bianhao.setText("编号：" + data.getId());
        if (data.getCreateTime() != null) {
            // Reads createTime as a 14-digit yyyyMMddHHmmss string and shows it as yyyy-MM-dd
            // HH:mm:ss; the null check keeps a missing time out of the parser.
            holder.createtime.setText(DateUtils.parseToStrDate(data.getCreateTime(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));
        }
        // Only an order still waiting ("0") can be taken.
        holder.submit.setVisibility("0".equals(data.getStatus()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private MyItemClickListener mListener;
        public ImageView img;
        public TextView recive;
        public TextView weight;
        public TextView address;
        public TextView submit;
        public TextView createtime;
        public TextView bianhao;

        public ViewHolder(View itemView, MyItemClickListener onItemClickListener) {
            super(itemView);
            this.mListener = onItemClickListener;
            img = (ImageView) itemView.findViewById(R.id.express_item_img);
            recive = (TextView) itemView.findViewById(R.id.express_item_recive);
            weight = (TextView) itemView.findViewById(R.id.express_item_weight);
            address = (TextView) itemView.findViewById(R.id.express_item_address);
            submit = (TextView) itemView.findViewById(R.id.express_item_submit);
            createtime = (TextView) itemView.findViewById(R.id.express_item_createtime);
            bianhao = (TextView) itemView.findViewById(R.id.express_item_bianhao);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // getLayoutPosition gives the row's place in the laid-out list at tap
                        // time, and that is the index the listener receives.
                        mListener.onItemSubmitClick(v, getLayoutPosition());
                    }
                }
            });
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
