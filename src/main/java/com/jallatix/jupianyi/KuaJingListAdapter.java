/*
 * Shows product items in a RecyclerView, each as a square picture, a price, a title and a
 * minimum-order line. A caller builds the adapter with a Context, hands it a list through
 * setDatas, and may set a click listener and a display mode. None of these setters refreshes the
 * view, so the caller must notify the adapter afterward. onCreateViewHolder passes the current
 * listener into each new holder, and onBindViewHolder fills that holder from the item's product
 * part.
 */
package com.jallatix.jupianyi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class KuaJingListAdapter extends RecyclerView.Adapter<KuaJingListAdapter.ViewHolder> {
    /**
     * Starts as an empty list so getItemCount returns 0 before any data arrives. It must never be
     * null, since getItemCount calls size() on it.
     */
    public List<KuaiJingProBean.DataBean.ResultlistBean> datas = new ArrayList<>();
    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;
    //是否单行显示
    private boolean mIsLine = true;
    /**
     * 是否页面已暂停
     */
    private boolean isPause;
    private Context mContext;

    public KuaJingListAdapter(Context context) {
        mContext = context;
    }

    public void setDatas(List<KuaiJingProBean.DataBean.ResultlistBean> datas) {
        // Keeps the caller's list reference without copying it, so later changes to that list show
        // up here.
        this.datas = datas;
    }


    /**
     * 切换展示模式
     */
    public void switchMode(boolean isline) {
        // Only flips the flag read by getItemViewType. Rows already bound keep their holder until
        // the adapter is notified.
        this.mIsLine = isline;
        Logger.getLogger(getClass()).d("切换 = %s", isline + "是否是单行显示：" + mIsLine);
    }

    public void setPause(boolean Pause) {
        this.isPause = Pause;
        Logger.getLogger(getClass()).d("isPause 是否暂停了 = %s", isPause);
    }

    @Override
    public int getItemViewType(int position) {
        return mIsLine ? TYPE_LINE : TYPE_COL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewHolder vi;
        // Both branches inflate the same layout and build the same holder, so the two types differ
        // only in which recycling pool RecyclerView keeps their views in.
        if (viewType == TYPE_LINE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.jupianyi_list_shuang, viewGroup, false);
            vi = new ViewHolder(view, mItemClickListener);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.jupianyi_list_shuang, viewGroup, false);
            vi = new ViewHolder(view, mItemClickListener);
        }
        return vi;
    }

    /**
     * Each holder reads this once, when it is created. A listener set after holders exist reaches
     * only holders created later.
     */
    private MyItemClickListener mItemClickListener;

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int position);

        void onItemShowWebClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        KuaiJingProBean.DataBean.ResultlistBean bean = datas.get(position);
        // Sizes the image container as a square half the screen width, e.g. a 1080-pixel-wide
        // screen gives 540 by 540.
        LinearLayout.LayoutParams cardLayoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) / 2, ScreenUtils.getScreenWidth(x.app()) / 2);
        viewHolder.imgLayout.setLayoutParams(cardLayoutParams);

        // Loads the picture at the same half-width square and center-crops it, showing the loading
        // placeholder until it arrives. Every item needs a non-null product part here.
        Glide.with(mContext)
                .load(MyString.getGlideUrl(bean.getSearchProductBo().getPicture1()))
                .override(ScreenUtils.getScreenWidth(x.app()) / 2, ScreenUtils.getScreenWidth(x.app()) / 2)
                .placeholder(R.drawable.default_pic_loading)
                .centerCrop()
                .into(viewHolder.imageView);

        // Divides the stored price by 100 and prints it with two decimals in the default locale,
        // e.g. 12345 becomes ¥123.45.
        viewHolder.sellPriceView.setText("¥" + String.format("%.2f", (Double.valueOf(bean.getSearchProductBo().getSellPrice()) / 100.0)));
        viewHolder.goodsTitleView.setText(bean.getSearchProductBo().getTitle());
        // Puts the start quantity directly before the metric text, e.g. 10 and kg give 10kg起购.
        viewHolder.metric.setText(bean.getSearchProductBo().getStartNum() + bean.getSearchProductBo().getMetric() + "起购");

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private MyItemClickListener mListener;
        ImageView imageView;
        TextView sellPriceView;
        TextView goodsTitleView;
        TextView metric;

        TextView marketingTitle;
        TextView srcPriceView;
        FrameLayout imgLayout;

        public ViewHolder(final View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            imageView = view.findViewById(R.id.news_pic);
            imgLayout = view.findViewById(R.id.img_layout);
            goodsTitleView = view.findViewById(R.id.news_title);

            marketingTitle = view.findViewById(R.id.marketingTitle);
            // Visibility is set only here, never in onBindViewHolder, so recycled rows keep the
            // title and sell price shown and the marketing title and source price hidden.
            marketingTitle.setVisibility(View.GONE);
            goodsTitleView.setVisibility(View.VISIBLE);

            sellPriceView = view.findViewById(R.id.news_message);
            metric = view.findViewById(R.id.metric);
            srcPriceView = view.findViewById(R.id.src_price);
            srcPriceView.setVisibility(View.GONE);
            sellPriceView.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // getLayoutPosition gives the position from the latest layout pass, so a
                        // click reports where the row is drawn now, not where it was first bound.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }
}
