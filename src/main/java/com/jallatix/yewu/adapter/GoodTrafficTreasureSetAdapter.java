/*
 * Shows a list of goods as cards where each card is flagged or not flagged for traffic treasure,
 * and reports taps back to the screen that owns it. The caller supplies the list with setDatas and
 * the click handler with setOnItemClickListener. onBindViewHolder fills each card from one bean.
 * It picks the set or cancel button from the item's traffic-treasure flag, and a price and stock
 * or online layout from its price type. Each ViewHolder sends a tap to the matching
 * MyItemClickListener callback with the card's position. changeItemStatus redraws one card after
 * the caller has changed its bean.
 */
package com.jallatix.yewu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.MyString;
import com.jallatix.yewu.bean.GoodTrafficTreasureSetBean;

import java.util.ArrayList;
import java.util.List;

public class GoodTrafficTreasureSetAdapter extends RecyclerView.Adapter<GoodTrafficTreasureSetAdapter.ViewHolder> {

    /**
     * getItemCount calls size() on this list, so it must never be null; the list is shared with
     * the caller, not copied.
     */
    public List<GoodTrafficTreasureSetBean.Common> datas = new ArrayList<>();
    private Context mContext;
    private MyItemClickListener mItemClickListener;

    public GoodTrafficTreasureSetAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Replaces the list reference without notifying RecyclerView, so the caller must call a notify
     * method afterwards to redraw.
     */
    public void setDatas(List<GoodTrafficTreasureSetBean.Common> items) {
        this.datas = items;
    }

    /**
     * Only rebinds this row, which rereads its bean, so the caller must update the bean's flag
     * first for the set/cancel button to change.
     */
    public void changeItemStatus(int position) {
        notifyItemChanged(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_traffic_treasure_manage_layout, parent, false);
        // The listener is captured when the holder is created, so holders made before
        // setOnItemClickListener keep the earlier value.
        return new ViewHolder(view, mItemClickListener);
    }

    /**
     * Call this before the list is first laid out, because existing holders never see a later
     * listener.
     */
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        GoodTrafficTreasureSetBean.Common data = datas.get(i);
        // A null entry is skipped, and nothing is rebound for that row.
        if (data == null) return;
        Glide.with(mContext).load(MyString.getGlideUrl(data.getPicture1())).placeholder(
                R.drawable.default_pic_loading).centerCrop().into(holder.product_iamge);

        // This button is never shown by this adapter; the same layout is used by
        // TrafficTreasureManageAdapter, which shows it.
        holder.tv_cancle_traffic_t.setVisibility(View.GONE);
        // Both buttons are set in each branch because holders are recycled. A flag of 1 shows
        // cancel, and any other value shows set.
        if(data.getIsTrafficTreasure() == 1) {
            holder.tv_set_traffic.setVisibility(View.GONE);
            holder.tv_cancle_traffic.setVisibility(View.VISIBLE);
        }else{
            holder.tv_set_traffic.setVisibility(View.VISIBLE);
            holder.tv_cancle_traffic.setVisibility(View.GONE);
        }

        holder.goodsName_tv.setText(data.getProductTitle());

        holder.score_tv.setVisibility(View.VISIBLE);
        holder.score_tv.setText("评分:"+data.getSortScore());

        // Any price type other than "0" or "6", including null, shows the sell price and stock and
        // hides the online label.
        if (!"0".equals(data.getPriceType()) && !"6".equals(data.getPriceType())) {
            holder.price_tv.setText("¥：" + AmountUtils.changeF2Y(data.getSellPrice()));
            holder.tv_product_stock.setVisibility(View.VISIBLE);

            String product_stock = "";
            // A null or empty stock still shows the "库存:" (stock) label, with nothing after it.
            if (!TextUtils.isEmpty(data.getProductStock())) {
                product_stock = data.getProductStock();
            }
            holder.tv_product_stock.setText("库存:" + product_stock);
            holder.tv_online.setVisibility(View.GONE);
        }else{
            holder.price_tv.setText("¥：无");
            // The price stays "无" (none) unless the sell price is non-empty, numeric and above
            // zero; for example, "0" keeps "无" and "1250" is passed to changeF2Y.
            if (!TextUtils.isEmpty(data.getSellPrice()) && MyString.isNumeric(data.getSellPrice()) && Long.valueOf(data.getSellPrice()) > 0) {
                holder.price_tv.setText("¥：" + AmountUtils.changeF2Y(data.getSellPrice()));
            }
            holder.tv_product_stock.setVisibility(View.GONE);
            holder.tv_online.setVisibility(View.VISIBLE);
        }

        holder.time_tv.setText("更新时间:" + MyString.strToDatestr(data.getUpdateTime()));

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private MyItemClickListener mListener;

        ImageView product_iamge;
        TextView goodsName_tv;
        TextView tv_set_traffic;
        TextView tv_cancle_traffic,tv_cancle_traffic_t;
        TextView price_tv, tv_product_stock, tv_online, score_tv;
        TextView time_tv;

        public ViewHolder(View v, MyItemClickListener listener) {
            super(v);
            mListener = listener;

            product_iamge = v.findViewById(R.id.product_iamge);
            goodsName_tv = v.findViewById(R.id.goodsName_tv);
            tv_set_traffic = v.findViewById(R.id.tv_set_traffic);
            tv_cancle_traffic =  v.findViewById(R.id.tv_cancle_traffic);
            tv_cancle_traffic_t =  v.findViewById(R.id.tv_cancle_traffic_t);
            price_tv = v.findViewById(R.id.price_tv);
            tv_product_stock = v.findViewById(R.id.tv_product_stock);
            tv_online = v.findViewById(R.id.tv_online);
            score_tv = v.findViewById(R.id.pro_score_tv);
            time_tv = v.findViewById(R.id.time_tv);

            // getLayoutPosition is read at click time, so the reported position follows the card's
            // current place in the layout.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });

            // Set and cancel have separate callbacks; onBindViewHolder shows only one of them at a
            // time.
            tv_set_traffic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemSetClick(v, getLayoutPosition());
                    }
                }
            });

            tv_cancle_traffic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemCancleTrafficClick(v, getLayoutPosition());
                    }
                }
            });

            score_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemScoreClick(v, getLayoutPosition());
                    }
                }
            });

        }
    }

    //define interface
    public interface MyItemClickListener {
        /**
         * Every callback receives the tapped view and the card's layout position, which the caller
         * uses to index its own list.
         */
        void onItemClick(View view, int postion);

        void onItemSetClick(View view, int postion);

        void onItemCancleTrafficClick(View view, int postion);

        void onItemScoreClick(View view, int postion);
    }

}
