/*
 * Shows a list of shop products in a RecyclerView, one row per ProductdetaillistBean, with a
 * title, a price line, a minimum-order line and an image loaded by Glide. The caller fills `datas`
 * with setData and registers a MyItemClickListener before rows are created, because each
 * ViewHolder keeps the listener it was given when it was built. Row taps and taps on the add
 * button both report the holder's current layout position back through that listener.
 */
package com.jallatix.extension.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.goodsstore.shop_product_bean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;

public class ShopSelectAdapter extends RecyclerView.Adapter<ShopSelectAdapter.ViewHolder> {


    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;
    private MyItemClickListener mItemClickListener;
    private Context mContext;
    /**
     * Public and replaced outright by setData, so the list the caller passes is the one the
     * adapter reads from.
     */
    public List<shop_product_bean.ProductdetaillistBean> datas = new ArrayList<>();
    // 是否是单行显示
    private boolean mIsLine = true;
    public ImageOptions imageOptions;

    /**
     * Half the screen width in pixels, fixed at construction; it is used as both sides of the
     * Glide target size, so each image is decoded as a square.
     */
    int width;
    public ShopSelectAdapter(Context context) {
        this.mContext = context;
        width = ScreenUtils.getScreenWidth(context) / 2;
    }

    /**
     * Only swaps the list reference, with no notifyDataSetChanged call, so the caller has to
     * notify the adapter itself afterwards.
     */
    public void setData(List<shop_product_bean.ProductdetaillistBean> datas){
        this.datas= datas;
    }

    /**
     * Only flips the flag that getItemViewType reads and issues no notify. Both view types inflate
     * the same layout, so the rows this adapter draws look the same in either mode.
     */
    public void switchMode(boolean isline) {
        this.mIsLine = isline;
        Logger.getLogger(getClass()).d("切换 = %s","" + (isline) + "是否是单行显示：" + (mIsLine));
    }

    @Override
    public int getItemViewType(int position) {
        return mIsLine ? TYPE_LINE : TYPE_COL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // 单行和双行用同一种布局
        if (viewType == TYPE_LINE) {
            // attachToRoot is false so that RecyclerView can attach the view itself; the parent is
            // still passed so the layout params in the XML take effect.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.extension_shop_select_item, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.extension_shop_select_item, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private MyItemClickListener mListener;
        ImageView imageView;
        TextView contentView;
        TextView MessageFirstView;
        TextView metricTv;//起购数量。
        TextView addBtn;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            imageView = (ImageView) view.findViewById(R.id.extension_list_iv);
            contentView = (TextView) view.findViewById(R.id.extension_list_content_tv);
            MessageFirstView = (TextView) view.findViewById(R.id.extension_select_price);
            metricTv = (TextView) view.findViewById(R.id.extension_select_start);
            addBtn = (TextView) view.findViewById(R.id.extension_list_btn);


            // The row click is wired only if a listener existed when this holder was created; a
            // listener set later has no effect on holders already built.
            if (mListener != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getLayoutPosition is read at click time, so it reflects where the row is
                        // now, not where it was when it was bound.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                });
            }

            // The add button is always wired, and it checks the listener on each click instead.
            addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onAddClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        shop_product_bean.ProductdetaillistBean bean = datas.get(position);
        // A null entry skips all binding, so the holder keeps whatever it last showed.
        if (bean == null)return;
        holder.contentView.setText(bean.getTitle());
        // Visibility is reset on every bind because holders are recycled and the metric view may
        // have been set to GONE by a previous item.
        holder.contentView.setVisibility(View.VISIBLE);
        holder.MessageFirstView.setVisibility(View.VISIBLE);

        holder.metricTv.setVisibility(View.VISIBLE);
        // When the price type is null or "0", a contact-the-merchant text replaces the price and
        // the minimum-order line is hidden. Its text is still set below.
        if(bean.getPriceType()==null|| bean.getPriceType().equals("0")){
            holder.MessageFirstView.setText("价格联系商家");
            holder.metricTv.setVisibility(View.GONE);
        }else {
            // The price is the rmb string resource followed by the sell price converted by
            // AmountUtils.changeF2Y.
            holder.MessageFirstView.setText(mContext.getString(R.string.rmb) + AmountUtils.changeF2Y(bean.getSellPrice()));



        }

        // If either the start amount or the unit is empty, the line is blanked; otherwise they are
        // concatenated, so "10" and "kg" give "起购量：10kg".
        if(bean.getStartNum().equals("")|| "".equals(bean.getMetric())){
            holder.metricTv.setText("");
        }else {
            holder.metricTv.setText("起购量："+bean.getStartNum()+bean.getMetric());
        }


        // The placeholder shows while the image loads, and centerCrop fills the width-by-width
        // square.
        Glide.with(mContext).
                load(MyString.getGlideUrl(bean.getPicture2(),500))
                .override(width,width)
                .placeholder(R.drawable.default_pic_loading)
                .centerCrop()
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);

        void onAddClick(View view, int postion);
    }

}
