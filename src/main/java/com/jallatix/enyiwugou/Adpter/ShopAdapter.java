/*
 * Binds a list of shop records into a RecyclerView in one of two layouts, a list row or a grid
 * cell, chosen by the static flag mIsLine. getItemViewType reports the same type for every
 * position from that flag, onCreateViewHolder inflates the matching layout, and the ViewHolder
 * reads the same flag again when it is built to size its image. Because the flag is static, every
 * adapter instance and every holder built afterwards share one mode. Row clicks go to the
 * MyItemClickListener, and each holder captures that listener when it is created.
 */
package com.jallatix.enyiwugou.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.enyiwugou.Model.shop;
import com.jallatix.enyiwugou.Utils.MyString;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DisplayImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ViewHolder> {

    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;
    /**
     * Shared by all instances and reset to false by each new adapter; ViewHolder reads it
     * directly, so it must already hold the wanted mode when holders are created.
     */
    public static boolean mIsLine;
    /**
     * Replaced as a whole by setData rather than filled in; getItemCount and onBindViewHolder read
     * it directly.
     */
    public List<shop> datas = new ArrayList<>();

    private Context mContext;
    private MyItemClickListener mItemClickListener;
    ImageOptions imageOptions, imageOptions1;

    /**
     * Builds two xUtils image option sets, squares of 150dp and squares of half the screen width,
     * both showing the loading drawable while loading and on failure.
     */
    public ShopAdapter(Context context) {
        super();
        mContext = context;
        mIsLine = false;
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(150), DensityUtil.dip2px(150))
                .setIgnoreGif(false)
                .setFailureDrawableId(R.drawable.default_pic_loading)
                .setLoadingDrawableId(R.drawable.default_pic_loading)
                .build();
        imageOptions1 = new ImageOptions.Builder()
                .setSize(ScreenUtils.getScreenWidth(x.app()) / 2, ScreenUtils.getScreenWidth(x.app()) / 2)
                .setIgnoreGif(false)
                .setFailureDrawableId(R.drawable.default_pic_loading)
                .setLoadingDrawableId(R.mipmap.default_pic_loading)
                .build();
    }

    public static boolean GetswitchMode() {
        return mIsLine;
    }

    /**
     * Only flips the flag; holders already created keep their layout, so the list must be rebound
     * before holders of the other type are inflated.
     */
    public void switchMode(boolean isline) {
        mIsLine = isline;
    }

    /**
     * A null list becomes an empty one so getItemCount returns 0 instead of throwing; no change
     * notification is sent here.
     */
    public void setData(List<shop> d) {
        datas = d;
        if (datas == null) {
            datas = new ArrayList<shop>();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 判断根据那个布局来创建ViewHolder
        if (mIsLine) {
            return TYPE_LINE;
        } else {
            return TYPE_COL;
        }
    }

    @Override
    public ShopAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_LINE) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adpter_shop_line, viewGroup, false);
            // The listener is captured now, so setOnItemClickListener must be called before
            // holders exist for their clicks to be reported.
            return new ShopAdapter.ViewHolder(v, mItemClickListener);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adpter_shop_col, viewGroup, false);
            return new ShopAdapter.ViewHolder(v, mItemClickListener);
        }

    }

    //声明接口
    public static interface MyItemClickListener {
        public void onItemClick(View view, int position);
    }

    //设置点击监听
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ShopAdapter.ViewHolder viewHolder, int position) {
        viewHolder.mTitle.setText(datas.get(position).getShopName());
        if (mIsLine) {
            DisplayImageUtils.displayImage(x.app(),viewHolder.mImage, MyString.toSelecctImagPath(datas.get(position).getPictureUrlSa()));
        } else {
            // In grid mode the image is requested at half the screen width on both sides, e.g. 540
            // by 540 on a screen 1080 pixels wide, matching the cell.
            DisplayImageUtils.displayImage(x.app(),viewHolder.mImage, MyString.toSelecctImagPath(datas.get(position).getPictureUrlSa())
            ,ScreenUtils.getScreenWidth(x.app()) / 2,ScreenUtils.getScreenWidth(x.app()) / 2);
        }
        viewHolder.mAddress.setText(datas.get(position).getMarketinfo());
        // Concatenating with an empty string turns the main product value into text before it is
        // set.
        viewHolder.mMainPro.setText(datas.get(position).getMainProduct() + "");
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTitle;
        public TextView mAddress;
        public TextView mMainPro;
        public ImageView mImage;

        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            mAddress = view.findViewById(R.id.shop_address);
            mTitle = view.findViewById(R.id.shop_title);
            mMainPro = view.findViewById(R.id.shop_pro);
            mImage = view.findViewById(R.id.shop_pic);
            // Grid cells get a square image of half the screen width minus 10 pixels, e.g. 530 by
            // 530 on a screen 1080 pixels wide; list rows keep the layout's own image size.
            if (!mIsLine) {
                LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) / 2 - 10, ScreenUtils.getScreenWidth(x.app()) / 2 - 10);
                mImage.setLayoutParams(lp3);
            }
            view.setOnClickListener(new View.OnClickListener() {
                //自定义的点击监听器（上面定义的接口）
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // getLayoutPosition is read at click time, so the reported index follows
                        // the holder's current place rather than the position it was bound at.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }
}
