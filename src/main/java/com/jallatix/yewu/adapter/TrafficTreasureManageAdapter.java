/*
 * Lists goods that are already promoted with traffic treasure, using the same card layout as
 * GoodTrafficTreasureSetAdapter but filled from AdProductBean.Data. The caller sets the list with
 * setDatas and the handler with setOnItemClickListener, and onBindViewHolder fills each card.
 * Unlike the set screen, every card shows only the tv_cancle_traffic_t button. The stock line
 * stays hidden for every price type. Taps on the card, that button and the score go to
 * MyItemClickListener with the card's layout position.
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
import com.jallatix.yewu.bean.AdProductBean;

import java.util.ArrayList;
import java.util.List;

public class TrafficTreasureManageAdapter extends RecyclerView.Adapter<TrafficTreasureManageAdapter.ViewHolder> {

    /**
     * Must stay non-null because getItemCount calls size() on it; the reference is shared with the
     * caller.
     */
    public List<AdProductBean.Data> datas = new ArrayList<>();
    private Context mContext;
    private MyItemClickListener mItemClickListener;

    public TrafficTreasureManageAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Swaps the list reference but does not notify, so the caller triggers the redraw.
     */
    public void setDatas(List<AdProductBean.Data> items) {
        this.datas = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_traffic_treasure_manage_layout, parent, false);
        // The holder keeps the listener set at this moment, so setOnItemClickListener must run
        // before rows are created.
        return new ViewHolder(view, mItemClickListener);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        AdProductBean.Data data = datas.get(i);
        // A null entry binds nothing.
        if (data == null) return;
        Glide.with(mContext).load(MyString.getGlideUrl(data.getPicture1())).placeholder(
                R.drawable.default_pic_loading).centerCrop().into(holder.product_iamge);
        // Every row gets the same button state, whatever its data: the cancel button is visible
        // and the set and cancel-traffic buttons from the shared layout are hidden.
        holder.tv_cancle_traffic_t.setVisibility(View.VISIBLE);
        holder.tv_set_traffic.setVisibility(View.GONE);
        holder.tv_cancle_traffic.setVisibility(View.GONE);

        holder.goodsName_tv.setText(data.getTitle());

        holder.score_tv.setVisibility(View.VISIBLE);
        // The score comes from getProductScore here, not getSortScore as in the set adapter.
        holder.score_tv.setText("评分:"+data.getProductScore());

        // Any price type except "0" and "6", null included, takes this branch. The stock text is
        // still filled even though its view is hidden.
        if (!"0".equals(data.getPriceType()) && !"6".equals(data.getPriceType())) {
            holder.price_tv.setText("¥：" + AmountUtils.changeF2Y(data.getSellPrice()));
            holder.tv_product_stock.setVisibility(View.GONE);

            String product_stock = "";
            if (!TextUtils.isEmpty(data.getProductStock())) {
                product_stock = data.getProductStock();
            }
            holder.tv_product_stock.setText("库存:" + product_stock);
            holder.tv_online.setVisibility(View.GONE);
        }else{
            holder.price_tv.setText("¥：无");
            // This branch reads the face price, not the sell price. For example, "abc" or "0"
            // keeps "¥：无", while "500" is passed to changeF2Y.
            if (!TextUtils.isEmpty(data.getFacePrice()) && MyString.isNumeric(data.getFacePrice()) && Long.valueOf(data.getFacePrice()) > 0) {
                holder.price_tv.setText("¥：" + AmountUtils.changeF2Y(data.getFacePrice()));
            }
            holder.tv_product_stock.setVisibility(View.GONE);
            holder.tv_online.setVisibility(View.VISIBLE);
        }

        // The raw update time is formatted by MyString.strToDatestr and shown after "更新时间:"
        // (update time).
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
            tv_cancle_traffic = v.findViewById(R.id.tv_cancle_traffic);
            tv_cancle_traffic_t = v.findViewById(R.id.tv_cancle_traffic_t);
            price_tv = v.findViewById(R.id.price_tv);
            tv_product_stock = v.findViewById(R.id.tv_product_stock);
            tv_online = v.findViewById(R.id.tv_online);
            score_tv = v.findViewById(R.id.pro_score_tv);
            time_tv = v.findViewById(R.id.time_tv);

            // The click reports getLayoutPosition at click time, so it matches the card's current
            // place even after items move.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });

            // Only this button is wired among the three action buttons, since onBindViewHolder
            // never shows the other two here.
            tv_cancle_traffic_t.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemCancleClick(v, getLayoutPosition());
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
         * Every callback gets the tapped view and the card's layout position; cancel and score
         * taps arrive separately from whole-card taps.
         */
        void onItemClick(View view, int postion);

        void onItemCancleClick(View view, int postion);

        void onItemScoreClick(View view, int postion);
    }


}
