/*
 * Binds search result products to RecyclerView rows as either a single-column list or a two-column
 * grid, showing each product's picture, title and price. The layout choice lives in the static
 * mIsLine flag, so switchMode changes it for every instance at once. That flag is read both when
 * picking a view type and when a ViewHolder is built. Pictures load through Glide from
 * MyString.getGlideUrl, and the grid variant asks Glide for a square of half the screen width. Row
 * taps reach the listener set by setOnItemClickListener with the tapped row's layout position.
 */
package com.jallatix.models;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class indexSearchListAdapter extends RecyclerView.Adapter<indexSearchListAdapter.ViewHolder> {

    private Context mContext;
    private MyItemClickListener mItemClickListener;
    public List<searchResult.PrslistBean> datas = new ArrayList<>();
    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;
    /**
     * Static and not initialised, so it starts false and every adapter begins in grid mode until
     * switchMode(true) is called.
     */
    public static boolean mIsLine  ;
    private boolean isPause = false;
    private ImageOptions imageOptions;
    private int WidthImg;
    public  indexSearchListAdapter(Context context) {
        mContext = context;
        //获取屏幕宽度 / 2作为图片的宽高
        WidthImg = ScreenUtils.getScreenWidth(x.app()) / 2 ;
        // With a 1080 px wide screen WidthImg is 540, so these options request 540 × 540.
        imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.default_pic_loading)//加载中默认显示图片
                .setFailureDrawableId(R.drawable.default_pic_loading)//加载失败后默认显示图片
                .setSize(WidthImg, WidthImg)
                .build();
    }

    public void setDatas(List<searchResult.PrslistBean> datas) {
        this.datas = datas;
    }

    /**
     * Only stores the flag. Holders size their image from it when created, so existing holders
     * keep their old sizing until RecyclerView creates new ones.
     */
    public static void switchMode(boolean isline) {
        mIsLine = isline;
    }
    public static  boolean GetswitchMode(){
        return mIsLine;
    }

    public void setPause(boolean Pause) {
        this.isPause = Pause;
        Logger.getLogger(getClass()).d("isPause 是否暂停了 = %s", isPause);
    }

    @Override
    public int getItemViewType(int position) {
        if (mIsLine){return TYPE_LINE;}else{return TYPE_COL;}
    }

    @Override
    public indexSearchListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        // TYPE_LINE inflates the list layout and TYPE_COL the two-column layout; the holder then
        // reads mIsLine again, which matches the view type as long as the flag has not changed in
        // between.
        if (viewType == TYPE_LINE) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.youxuangou_list_line, viewGroup, false);
            return new indexSearchListAdapter.ViewHolder(view, mItemClickListener);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.youxuangou_list_shuang, viewGroup, false);
            return new indexSearchListAdapter.ViewHolder(view, mItemClickListener);
        }
    }

    public void setOnItemClickListener(indexSearchListAdapter.MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(indexSearchListAdapter.ViewHolder viewHolder, int position) {
        // A null entry returns early and leaves the holder as last bound.
        searchResult.PrslistBean bean = datas.get(position);
        if (bean == null) {
            return;
        }
        // Single-line rows let the layout size the image; grid rows request a bitmap of half the
        // screen width per side, e.g. 540 × 540 on a 1080 px screen, center-cropped.
        if (mIsLine) {
            Glide.with(mContext)
                    .load(MyString.getGlideUrl(bean.getPicture1()))
                    .placeholder(R.drawable.default_pic_loading)
                    .centerCrop()
                    .into(viewHolder.imageView);
        } else {
            Glide.with(mContext)
                    .load(MyString.getGlideUrl(bean.getPicture1()))
                    .override(ScreenUtils.getScreenWidth(x.app()) / 2, ScreenUtils.getScreenWidth(x.app()) /2)
                    .placeholder(R.drawable.default_pic_loading)
                    .centerCrop()
                    .into(viewHolder.imageView);
        }

        // A price type of "0" replaces the price with a fixed message and hides metricTv; any
        // other type, null included, shows ¥ followed by the sell price formatted by
        // AmountUtils.changeF2Y. metricTv is made visible explicitly because a recycled holder may
        // have hidden it.
        if ("0".equals(bean.getPriceType())) {
            viewHolder.sellPriceView.setText("价格联系商家");
            viewHolder.metricTv.setVisibility(View.GONE);
        } else {
            viewHolder.metricTv.setVisibility(View.VISIBLE);
            viewHolder.sellPriceView.setText("¥" + AmountUtils.changeF2Y(Long.valueOf(bean.getSellPrice())));
        }
        viewHolder.goodsTitleView.setText(bean.getTitle());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    //define interface
    public static interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView goodsTitleView;
        TextView sellPriceView;
        TextView isAdword;
        TextView metricTv;
        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            imageView = (ImageView) view.findViewById(R.id.news_pic);
            //双列显示时图片设为方块
            if (!mIsLine){
                FrameLayout.LayoutParams par =
                        new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) / 2, ScreenUtils.getScreenWidth(x.app()) / 2);
                imageView.setLayoutParams(par);
            }

            goodsTitleView = (TextView) view.findViewById(R.id.news_title);
            goodsTitleView.setVisibility(View.VISIBLE);

            sellPriceView = (TextView) view.findViewById(R.id.news_message);
            sellPriceView.setVisibility(View.VISIBLE);

            isAdword = (TextView) view.findViewById(R.id.isAdword);
            metricTv = (TextView) view.findViewById(R.id.metricTv);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The position comes from getLayoutPosition at tap time; with no listener
                        // the tap is ignored.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }
}
