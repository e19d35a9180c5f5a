/*
 * Feeds a RecyclerView with one header view at adapter position 0, followed by one image cell per
 * SpecSkuBoListBean in datas. Every position is shifted by one: getItemCount adds one,
 * getItemViewType returns the header type only for position 0, and onBindViewHolder reads datas at
 * position minus one. Each item cell gets a red or transparent border from isSelect and a 40dp
 * square picture through Glide. Taps go to the MyItemClickListener captured when each
 * ItemViewHolder is built, so setOnItemClickListener has to run before cells are created for them
 * to report clicks.
 */
package com.jallatix.goodsstore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.goodsstore.model.SpecSkuBoListBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class SpecImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;  //说明是带有Header的
    private static final int TYPE_ITEM = 1;  //说明是不带有header和footer的
    /**
     * Public, and replaced wholesale by setDatas; nothing here calls notifyDataSetChanged, so
     * whoever swaps the list must refresh the RecyclerView for new rows to show.
     */
    public List<SpecSkuBoListBean> datas = new ArrayList<>();
    private Context mContext;
    private View headerView;
    private MyItemClickListener mItemClickListener;

    public void setDatas(List<SpecSkuBoListBean> datas) {
        this.datas = datas;
    }


    public SpecImageAdapter(Context mContext, View headerView) {
        this.mContext = mContext;
        this.headerView = headerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same headerView instance is returned for every header request, and the header holder
        // is never bound, so it shows whatever the caller put in that view.
        if (viewType == TYPE_HEADER) return new HeaderViewHolder(headerView);
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_detail_spec_image_layout, parent, false);
        // The listener is copied into the holder here; a later setOnItemClickListener call does
        // not reach holders that already exist.
        return new ItemViewHolder(layout, mItemClickListener);
    }

    public void setOnItemClickListener(MyItemClickListener myItemClickListener) {
        this.mItemClickListener = myItemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            // Subtract the header slot: adapter position 1 reads datas[0] and position 3 reads
            // datas[2].
            SpecSkuBoListBean itemBean = datas.get(position - 1);
            // A null entry returns before the border or image is set, so the cell keeps whatever
            // it last displayed.
            if (itemBean == null) {
                return;
            }
            if (itemBean.isSelect()) {
                ((ItemViewHolder) holder).itemlayout.setBackgroundResource(R.drawable.button_border_red_c);
            } else {
                ((ItemViewHolder) holder).itemlayout.setBackgroundResource(R.drawable.button_border_transparent_c);
            }
            // Loads through the application context from x.app() rather than mContext,
            // center-cropped and resized to 40dp by 40dp after dp2px conversion, with
            // default_pic_loading shown until the image arrives.
            Glide.with(x.app()).load(MyString.getGlideUrl(itemBean.getPicture())).
                    centerCrop().override(DensityUtils.dp2px(x.app(), 40), DensityUtils.dp2px(x.app(), 40))
                    .placeholder(R.drawable.default_pic_loading).into(((ItemViewHolder) holder).image_spec_view);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty list still gives a count of 1 and shows only
        // the header.
        return datas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return TYPE_HEADER;
        return TYPE_ITEM;
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView image_spec_view;
        private RelativeLayout itemlayout;
        private MyItemClickListener mListener;

        public ItemViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            this.mListener = listener;
            image_spec_view = (ImageView) itemView.findViewById(R.id.image_spec_view);
            itemlayout = itemView.findViewById(R.id.item_goods_detail_spec_image_layout);
            //将创建的View注册点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // getLayoutPosition counts the header, so the listener receives 1 for
                        // datas[0] and has to subtract one itself.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }

    public interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }


}
