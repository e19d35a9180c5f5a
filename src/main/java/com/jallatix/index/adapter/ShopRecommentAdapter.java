/*
 * Shows recommended shops from a list of ShopRecommentBean.DataBean, each with a name,
 * main-product text, a rounded shop image, a follow button styled by isGuanzhu() and up to two
 * product thumbnails. The flag set by switchMode decides the view type reported to RecyclerView,
 * though both types inflate the same item layout. Each holder keeps the listener present when it
 * was created. It forwards taps on the whole row, on either thumbnail and on the follow button as
 * separate callbacks, each with the row's layout position.
 */
package com.jallatix.index.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.index.models.ShopRecommentBean;
import com.jallatix.index.view.GlideRoundTransform;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class ShopRecommentAdapter extends RecyclerView.Adapter<ShopRecommentAdapter.ViewHolder> {
    /**
     * Replaced by reference in setData. getItemCount and onBindViewHolder read it directly, so it
     * must hold a list whenever the view asks for items.
     */
    public List<ShopRecommentBean.DataBean> datas = new ArrayList<>();
    private Context mContext;
    // 点击事件接口
    private ShopRecommentAdapter.MyItemClickListener mItemClickListener;

    private static final int TYPE_LINE = 1;// 单行类型
    private static final int TYPE_COL = 0;// 双行类型
    /**
     * True makes getItemViewType report TYPE_LINE and false TYPE_COL, the same for every position.
     */
    private boolean mIsLine = true;// 默认为单行模式

    public ShopRecommentAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<ShopRecommentBean.DataBean> list) {
        datas = list;
    }

    // 切换布局模式，改变mIsLine值
    public void switchMode(boolean islinear) {
        // Only the flag changes and no notify call is made, so the caller refreshes the list
        // before new view types are requested.
        mIsLine = islinear;
    }

    @Override
    public int getItemViewType(int position) {
        if (mIsLine)
            return TYPE_LINE;
        else
            return TYPE_COL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // 单行
        if (i == TYPE_LINE) {
            // i is the view type from getItemViewType. This branch and the fall-through both
            // inflate shop_recommetn_item into the parent without attaching, so the two types
            // differ only in how RecyclerView pools their holders.
            View itemView = LayoutInflater.from(
                    viewGroup.getContext()).inflate(
                    R.layout.shop_recommetn_item, viewGroup, false);
            return new ViewHolder(itemView,mItemClickListener);
        }
        // 双行
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.shop_recommetn_item, viewGroup, false);
        return new ViewHolder(itemView,mItemClickListener);
    }

    /**
     * 设置item点击事件
     */
    public void setOnItemClickListener(ShopRecommentAdapter.MyItemClickListener mLisener) {
        // Must be set before holders are created. Each ViewHolder copies the listener in its
        // constructor, and the follow button and row handlers are attached only if it was non-null
        // then.
        mItemClickListener = mLisener;
    }

    /**
     * 点击事件回调接口
     */
    public interface MyItemClickListener {
        /**
         * onItemClick is for the row, onItemPro1Click and onItemPro2Click for the two thumbnails,
         * and onItemGZHClick for the shopGuanzhu button.
         */
        void onItemClick(View view, int postion);
        void onItemPro1Click(View view, int postion);
        void onItemPro2Click(View view, int postion);
        void onItemGZHClick(View view, int postion);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;
        RelativeLayout rootView;
        RoundedImageView shopimg;
        ImageView proImg1, proImg2;
        Button shopGuanzhu;
        TextView mainPro;


        private ShopRecommentAdapter.MyItemClickListener mListener;

        public ViewHolder(View view, ShopRecommentAdapter.MyItemClickListener listener) {
            super(view);
            mListener = listener;
            rootView = (RelativeLayout) view.findViewById(R.id.shop_recomm_layout);
            shopGuanzhu = (Button) view.findViewById(R.id.shop_recomm_guanzhu);
            proImg1 = (ImageView) view.findViewById(R.id.shop_recomm_pro_1);
            // Thumbnail handlers check the listener at tap time, but that listener was fixed when
            // the holder was built.
            proImg1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null){
                        mListener.onItemPro1Click(v, getLayoutPosition());
                    }
                }
            });
            proImg2 = (ImageView) view.findViewById(R.id.shop_recomm_pro_2);
            proImg2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null){
                        mListener.onItemPro2Click(v, getLayoutPosition());
                    }
                }
            });
            // Unlike the thumbnails, the button gets no click handler at all when no listener was
            // given.
            if (mListener != null) {
                shopGuanzhu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onItemGZHClick(v, getLayoutPosition());
                    }
                });
            }

            contentView = (TextView) view.findViewById(R.id.shop_recomm_shopname);
            mainPro = (TextView) view.findViewById(R.id.shop_recomm_shopinfo);
            shopimg = (RoundedImageView) view.findViewById(R.id.shop_recomm_shopimg);
            // 如果设置了回调，则设置点击事件
            if (mListener != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The layout position passed here indexes datas to find the tapped shop.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                });
            }
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {
        ShopRecommentBean.DataBean datasBean = datas.get(i);
        if (datasBean == null) {
            return;
        }
        // Every row is sized 270 by 200 dp through DensityUtils.dp2px. setMargins takes pixels, so
        // the first row has no left margin, while every later row, including the last, gets 2 px
        // on the left. All rows get 2 px on top.
        if (i==0) {//第一个
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(x.app(), 270), DensityUtils.dp2px(x.app(),200));
            params.setMargins(0, 2, 0, 0);
            holder.rootView.setLayoutParams(params);
        } else {
            if (datas.size() - 1 == i) {//最后一个
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(x.app(), 270), DensityUtils.dp2px(x.app(),200));
                params.setMargins(2, 2, 0, 0);
                holder.rootView.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(x.app(), 270), DensityUtils.dp2px(x.app(),200));
                params.setMargins(2, 2, 0, 0);
                holder.rootView.setLayoutParams(params);
            }
        }

        holder.contentView.setText(datasBean.getShopName());
        holder.mainPro.setText(datasBean.getMainProduct());


        // The shop image URL goes through MyString.getGlideUrl with 200, then is center-cropped
        // and rounded by GlideRoundTransform with 5. The placeholder shows until loading ends.
        Glide.with(mContext)
                .load(MyString.getGlideUrl(datasBean.getShopImg(),200))
                .centerCrop()
                .transform(new CenterCrop(),
                        new GlideRoundTransform(mContext, 5))
                .placeholder(R.drawable.default_pic_loading)
                .into(holder.shopimg);
        // Both branches set the background, text color and text, so a recycled holder never keeps
        // the other state's look.
        if (datasBean.isGuanzhu()) {
            holder.shopGuanzhu.setBackgroundResource(R.drawable.button_recomment_border);
            holder.shopGuanzhu.setTextColor(Color.parseColor("#cccccc"));
            holder.shopGuanzhu.setText("已关注");
        } else {
            holder.shopGuanzhu.setBackgroundResource(R.drawable.button_orange_border);
            holder.shopGuanzhu.setTextColor(Color.parseColor("#fe6c0c"));
            holder.shopGuanzhu.setText("关注");
        }
        // INVISIBLE keeps the thumbnail space reserved. With 0 products both thumbnails are hidden
        // and with 1 only the first shows. With 3 or more, only items 0 and 1 are loaded and the
        // rest are ignored.
        if (datasBean.getProductList().size()==0) {
            holder.proImg1.setVisibility(View.INVISIBLE);
            holder.proImg2.setVisibility(View.INVISIBLE);
        } else if (datasBean.getProductList().size()==1) {
            holder.proImg1.setVisibility(View.VISIBLE);
            holder.proImg2.setVisibility(View.INVISIBLE);
            Glide.with(mContext)
                    .load(MyString.getGlideUrl(datasBean.getProductList().get(0).getPicture1(),200))
                    .placeholder(R.drawable.default_pic_loading)
                    .centerCrop()
                    .transform(new CenterCrop(),
                            new GlideRoundTransform(mContext, 5))
                    .into(holder.proImg1);
        } else {
            holder.proImg1.setVisibility(View.VISIBLE);
            holder.proImg2.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(MyString.getGlideUrl(datasBean.getProductList().get(0).getPicture1(),200))
                    .placeholder(R.drawable.default_pic_loading)
                    .centerCrop()
                    .transform(new CenterCrop(),
                            new GlideRoundTransform(mContext, 5))
                    .into(holder.proImg1);
            Glide.with(mContext)
                    .load(MyString.getGlideUrl(datasBean.getProductList().get(1).getPicture1(),200))
                    .placeholder(R.drawable.default_pic_loading)
                    .centerCrop()
                    .transform(new CenterCrop(),
                            new GlideRoundTransform(mContext, 5))
                    .into(holder.proImg2);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
