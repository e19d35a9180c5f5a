/*
 * Shows order-share records as RecyclerView rows: the product image and name, the quantity with
 * the per-unit and total commission, the creation time, and a status label. Rows come from
 * setDatas, which replaces the list and redraws it at once. getItemViewType reports a mode from
 * the static mIsLine flag, but both view types inflate the same layout, so the mode has no effect
 * on how rows look. Row clicks are passed to a MyItemClickListener with the holder's layout
 * position.
 */
package com.jallatix.weike.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.MyString;
import com.jallatix.weike.data.OrderShareBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class OrderShareAdapter extends RecyclerView.Adapter<OrderShareAdapter.ViewHolder> {

    private Context mContext;
    private MyItemClickListener mItemClickListener;
    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;
    /**
     * Starts as an empty list, so getItemCount returns 0 before setDatas is first called.
     */
    private List<OrderShareBean.DataBean.ResultlistBean> datas = new ArrayList<>();

    public static boolean mIsLine = false;
    private boolean isPause;
    public OrderShareAdapter(Context context) {
        mContext = context;
    }

    public void setDatas(List<OrderShareBean.DataBean.ResultlistBean> datas) {
        this.datas = datas;
        // Redraws every row at once, so callers need no separate notify call.
        notifyDataSetChanged();
    }

    public static void switchMode(boolean isline) {
        mIsLine = isline;
    }

    public static boolean GetswitchMode() {
        return mIsLine;
    }

    public void setPause(boolean Pause) {
        this.isPause = Pause;
        Logger.getLogger(getClass()).d("isPause 是否暂停了 = %s", isPause);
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
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_LINE) {
            // This branch and the one below inflate the same layout, so switchMode does not change
            // what a row looks like.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_share_item_layout, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_share_item_layout, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }
    }

    //define interface
    public static interface MyItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        Glide.with(x.app())
                .load(MyString.getGlideUrl(datas.get(position).getProductImage(), 200))
                .placeholder(R.mipmap.default_pic_loading)
                .error(R.mipmap.default_pic_loading)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.imageView);
        Glide.with(x.app())
                .load(MyString.getGlideUrl(datas.get(position).getProductImage(), 200))
                .placeholder(R.mipmap.default_pic_loading)
                .error(R.mipmap.default_pic_loading)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.imageView);
        viewHolder.company.setText(datas.get(position).getProductName());
        Long onev = Long.valueOf(datas.get(position).getProductRoyaltyRate());
        // Total commission is quantity times the per-unit amount, both as long values. For
        // example, quantity 3 with a per-unit value of 150 gives 450. Both numbers are formatted
        // with AmountUtils.changeF2Y before being shown.
        Long totle = datas.get(position).getQuantity() * onev;
        viewHolder.address.setText("数量: " + datas.get(position).getQuantity() + ",  单个佣金: " + AmountUtils.changeF2Y(onev) + "元");
        viewHolder.intro.setText("佣金小计 :" + AmountUtils.changeF2Y(totle) + "元");

        long createTime = datas.get(position).getCreateTime();
        // createTime is a long timestamp, shown with minute precision in the given pattern.
        viewHolder.timeTv.setText(DateUtils.parseToStringStyle(createTime, "yyyy-MM-dd HH:mm"));

        // Status codes "0" to "5" each map to a fixed label. Any other value, null included since
        // equals is called on the literal, sets an empty text so a recycled holder does not keep
        // the previous row's status.
        if ("0".equals(datas.get(position).getStatus())) {//待付款
            viewHolder.item_status.setText("待付款");
        } else if ("1".equals(datas.get(position).getStatus())) {//待发货
            viewHolder.item_status.setText("待发货");
        } else if ("2".equals(datas.get(position).getStatus())) {//等待买家收货
            viewHolder.item_status.setText("等待买家收货");
        } else if ("3".equals(datas.get(position).getStatus())) {//交易成功
            viewHolder.item_status.setText("交易成功");
        } else if ("4".equals(datas.get(position).getStatus())) {//已退款
            viewHolder.item_status.setText("已退款");
        } else if ("5".equals(datas.get(position).getStatus())) {//订单已取消
            viewHolder.item_status.setText("订单已取消");
        } else {
            viewHolder.item_status.setText("");
        }

    }

    @Override
    public int getItemCount() {
        // Reads the current list, so after setDatas the count follows the new data.
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView userIv;
        TextView timeTv;
        TextView nameTv;
        TextView company;
        ImageView imageView;
        TextView intro;
        TextView address;
        TextView item_status;
        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            item_status = view.findViewById(R.id.item_status);
            // userIv and nameTv are looked up but never filled in by onBindViewHolder, so whatever
            // the layout defines for them is what shows.
            userIv = view.findViewById(R.id.order_share_iv);
            timeTv = view.findViewById(R.id.order_share_time);
            nameTv = view.findViewById(R.id.order_share_name);
            imageView = view.findViewById(R.id.foreign_trade_item_img);
            company = view.findViewById(R.id.foreign_trade_item_company);
            address = view.findViewById(R.id.foreign_trade_item_address);
            intro = view.findViewById(R.id.foreign_trade_item_intro);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The position is read when the click happens, so it follows the row's
                        // current place in the layout.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }


}
