/*
 * Shows a row of shop tip icons, loading each IconsBean's big picture with Glide, and reports taps
 * through an optional listener. setData keeps the caller's list, and onBindViewHolder loads one
 * icon per position. Each ViewHolder receives the listener once, when it is created.
 */
package com.jallatix.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.shop.model.ShopTipsModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class TipsShopAdapter extends RecyclerView.Adapter<TipsShopAdapter.ViewHolder> {
    private List<ShopTipsModel.DataBean.IconsBean> datas = new ArrayList<>();
    private Context mContext;
    public ImageOptions imageOptions;

    private MyItemClickListener mItemClickListener;

    public TipsShopAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The list is shared with the caller, not copied; a null list makes getItemCount throw.
     */
    public void setData(List<ShopTipsModel.DataBean.IconsBean> datas) {
        this.datas = datas;
    }

    @Override
    public TipsShopAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.shop_tips_item, viewGroup,false);
        return new ViewHolder(v, mItemClickListener);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(TipsShopAdapter.ViewHolder viewHolder, int i) {
        ShopTipsModel.DataBean.IconsBean itemBean = datas.get(i);
        // Null entries bind nothing, so a reused holder keeps its earlier icon.
        if (itemBean == null) {
            return;
        }

        // Glide is tied to the xUtils application context rather than mContext, so requests follow
        // the application lifecycle instead of an activity's. The picture is requested with a size
        // argument of 100.
        Glide.with(x.app()).load(MyString.getGlideUrl(itemBean.getBigpic(), 100))
                .placeholder(R.drawable.default_pic_loading)
                .into(viewHolder.imageView);
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        private MyItemClickListener mListener;
        public ViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            mListener = listener;
            imageView = itemView.findViewById(R.id.shop_tips_item_image);
            // Set the listener before the list creates holders; holders made while it was null
            // have no click handler.
            if (mListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getLayoutPosition gives the item's position as currently laid out.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                });
            }
        }
    }

    public interface MyItemClickListener {
        void onItemClick(View v, int position);
    }
}
