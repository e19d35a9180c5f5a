/*
 * Shows product beans as cards, each with a square image half the screen wide, a sale price, a
 * struck-through original price, a title, a minimum-order line and an optional marketing title.
 * The caller hands the list over with setDatas and must then notify the adapter itself. Each
 * holder sends item clicks to the listener set before it was created, passing its layout position.
 */
package com.jallatix.jupianyi;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class JupianyiListAdapter extends RecyclerView.Adapter<JupianyiListAdapter.ViewHolder> {


    /**
     * Both view types inflate the same layout, so the type only keeps the two modes in separate
     * recycle pools.
     */
    private static final int TYPE_LINE = 1;
    private static final int TYPE_COL = 0;
    private Context mContext;
    /**
     * setDatas replaces this reference without copying, so later changes to the caller's list show
     * up here; getItemCount reads it directly and would throw if it were null.
     */
    public List<jupianyi.ResultlistBean> datas = new ArrayList<jupianyi.ResultlistBean>();
    /**
     * Defaults to true, so getItemViewType reports TYPE_LINE until switchMode(false) is called.
     */
    private boolean mIsLine = true;
    private boolean isPause;
    ImageOptions imageOptions;
    /**
     * The image options are sized like the bound cards: on a 1080-pixel-wide screen that is 540 by
     * 540.
     */
    public JupianyiListAdapter(Context context) {
        this.mContext = context;
        imageOptions = new ImageOptions.Builder()
                .setFailureDrawableId(R.drawable.default_pic_loading)
                .setLoadingDrawableId(R.drawable.default_pic_loading)
                .setSize(ScreenUtils.getScreenWidth(x.app()) / 2, ScreenUtils.getScreenWidth(x.app()) / 2).build();
    }

    /**
     * Does not refresh the view; the caller calls notifyDataSetChanged afterwards.
     */
    public void setDatas(List<jupianyi.ResultlistBean> list) {
        this.datas = list;
    }

    /**
     * Only changes the type reported from now on; holders that are already bound keep the type
     * they were created with.
     */
    public void switchMode(boolean mIsLine) {
        this.mIsLine = mIsLine;
        Logger.getLogger(getClass()).d("切换 = %s", mIsLine + "是否是单行显示：" + this.mIsLine);
    }

    public void setPause(boolean Pause) {
        this.isPause = Pause;
        Logger.getLogger(getClass()).d("isPause 是否暂停了 = %s", isPause);
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the mode and is the same for every position.
        if (mIsLine) return TYPE_LINE;
        else {
            return TYPE_COL;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_LINE) {
            View view;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jupianyi_list_shuang, parent, false);
            // The holder keeps the listener that is set at this moment, so setOnItemClickListener
            // must be called before the list creates its views.
            return new ViewHolder(view, mItemClickListener);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jupianyi_list_shuang, parent, false);
            return new ViewHolder(v, mItemClickListener);
        }

    }

    private MyItemClickListener mItemClickListener;

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Looks up the card's child views once, so binding does not search the view tree again on each
     * scroll.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private MyItemClickListener mListener;
        ImageView imageView;
        TextView sellPriceView;
        TextView srcPriceView;
        TextView metric;
        TextView goodsTitleView;
        TextView marketingTitle;
        FrameLayout imgLayout;


        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            this.mListener = listener;

            imageView = (ImageView) view.findViewById(R.id.news_pic);
            imgLayout = (FrameLayout) view.findViewById(R.id.img_layout);
            goodsTitleView = (TextView) view.findViewById(R.id.news_title);
            marketingTitle = (TextView) view.findViewById(R.id.marketingTitle);
            // Forced visible here because binding only sets text on these views and never shows
            // them.
            goodsTitleView.setVisibility(View.VISIBLE);
            sellPriceView = (TextView) view.findViewById(R.id.news_message);
            metric = (TextView) view.findViewById(R.id.metric);
            srcPriceView = (TextView) view.findViewById(R.id.src_price);
            sellPriceView.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The position is read at click time, so it follows any moves made since
                        // the holder was bound.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });

        }

    }

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
        void onItemShowWebClick(View view, int postion);
    }




    @Override
    public void onBindViewHolder(final ViewHolder vh, int position) {

        final jupianyi.ResultlistBean bean = datas.get(position);
        // Assumes imgLayout sits in a LinearLayout, and sets it to a square half the screen wide,
        // the same size Glide is asked to load below.
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
                ScreenUtils.getScreenWidth(x.app()) / 2, ScreenUtils.getScreenWidth(x.app()) / 2);
        vh.imgLayout.setLayoutParams(para);

        Glide.with(mContext)
                .load(MyString.getGlideUrl(bean.getPicture())).override(ScreenUtils.getScreenWidth(x.app()) / 2, ScreenUtils.getScreenWidth(x.app()) / 2).placeholder(R.drawable.default_pic_loading).centerCrop()
                .into(vh.imageView);

        // The price is divided by 100 and shown with two decimals, so 1999 becomes "¥19.99"; the
        // formatting follows the device's default locale.
        vh.sellPriceView.setText("¥" + String.format("%.2f", Double.valueOf(bean.getPrice()) / 100));
        vh.sellPriceView.setText("¥" + String.format("%.2f", Double.valueOf(bean.getPrice()) / 100));
        // Replaces all the paint flags on this view with strike-through alone; it runs on each
        // bind, so recycled views end up the same.
        vh.srcPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        vh.srcPriceView.setText("¥" + String.format("%.2f", Double.valueOf(bean.getOriPrice()) / 100));
        vh.goodsTitleView.setText(bean.getTitle());
        // Joins the start count, the unit and the suffix with no spaces between them.
        vh.metric.setText(bean.getStartNum() + bean.getMetric() + "起购");

        // Both branches are needed because recycled holders keep the visibility from the last bean
        // they showed.
        if (bean.getMarketingTitle() != null && bean.getMarketingTitle().length() > 0) {
            vh.marketingTitle.setText(bean.getMarketingTitle());
            vh.marketingTitle.setVisibility(View.VISIBLE);
        } else {
            vh.marketingTitle.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();

    }
}
