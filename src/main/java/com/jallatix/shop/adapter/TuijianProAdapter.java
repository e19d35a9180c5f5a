/*
 * Binds recommended product entries into RecyclerView rows, using either a single-column line
 * layout or a two-column grid layout for every row, chosen by one shared flag. The owner calls
 * setData and switchMode and must then notify the adapter itself, because neither method triggers
 * a redraw. For each row, onBindViewHolder builds a title with an optional image badge and picks
 * which prices to show from the price type and product mode. It also loads a rounded, square
 * picture sized from the screen width computed once in the constructor. Clicks reach the listener
 * that was captured when each ViewHolder was created.
 */
package com.jallatix.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.index.view.GlideRoundTransform;
import com.jallatix.shop.model.TuijianProModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.CustomImageSpan;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;

public class TuijianProAdapter extends RecyclerView.Adapter<TuijianProAdapter.ViewHolder> {


    /**
     * View type constants returned by getItemViewType; TYPE_LINE selects the single-row layout and
     * any other value selects the two-column layout.
     */
    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;
    private List<TuijianProModel.DataBean.RecommendListBean> datas = new ArrayList<>();
    private Context mContext;
    /**
     * Pixel size for both sides of each loaded picture: half the screen width minus 5, so a
     * 1080-pixel-wide screen gives 540 - 5 = 535.
     */
    int width;
    /**
     * Rows use the line layout until switchMode is called.
     */
    private boolean mIsLine = true;
    private MyItemClickListener mItemClickListener;
    public ImageOptions imageOptions;

    public TuijianProAdapter(Context context) {
        this.mContext = context;

        width = (ScreenUtils.getScreenWidth(context) / 2) - 5;
    }

    /**
     * Stores the caller's list reference as it is, so later changes the caller makes to that list
     * show up in getItemCount and binding. It must not be null, since getItemCount calls size on
     * it.
     */
    public void setData(List<TuijianProModel.DataBean.RecommendListBean> datas) {
        this.datas = datas;
    }

    /**
     * Only flips the flag. Rows already on screen keep their layout until the caller notifies the
     * adapter, after which getItemViewType returns the new type for every position.
     */
    public void switchMode(boolean isLine) {
        this.mIsLine = isLine;
        Logger.getLogger(getClass()).d("切换 = %s", isLine + "是否是单行显示：" + mIsLine);
    }

    /**
     * Every position gets the same type, so the list is either all line rows or all grid rows,
     * never a mix.
     */
    @Override
    public int getItemViewType(int position) {
        if (mIsLine) {
            return TYPE_LINE;
        } else {
            return TYPE_COL;
        }
    }

    /**
     * Both layouts are wrapped by the same ViewHolder, so each layout is looked up for the same
     * view ids. The click listener is handed over here, so holders created before
     * setOnItemClickListener never see a listener set later.
     */
    @Override
    public TuijianProAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_LINE) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.youxuangou_list_line_index, viewGroup, false);
            return new ViewHolder(v, mItemClickListener);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.youxuangou_list_shuang_index, viewGroup, false);// 这边自定义了单行或双行item的xml，使用同一个Adapter控制显示
            return new ViewHolder(v, mItemClickListener);
        }
    }

    /**
     * Set this before rows are created, because a ViewHolder reads the listener only in its
     * constructor.
     */
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

    @Override
    public void onBindViewHolder(final TuijianProAdapter.ViewHolder holder, int i) {
        CustomImageSpan imageSpan;
        TuijianProModel.DataBean.RecommendListBean dataBean = datas.get(i);
        // A null entry returns early, leaving the recycled row with whatever it showed for its
        // previous item.
        if (dataBean == null) {
            return;
        }

        // Modes 9, 1 and 10 and then the good-label flag are checked in that order, so a mode-9
        // product that also has the label gets only the first badge. The two-character prefix at
        // indices 0 to 2 is covered by an image span, and the following space separates the badge
        // from the title.
        SpannableStringBuilder spannable;
        if (dataBean.getProductMode() == 9) {  //清仓
            spannable = new SpannableStringBuilder("清仓 " + dataBean.getTitle());
            imageSpan = new CustomImageSpan(mContext, R.drawable.qingcang_image);
            spannable.setSpan(imageSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (dataBean.getProductMode() == 1) {  //秒杀
            spannable = new SpannableStringBuilder("秒杀 " + dataBean.getTitle());
            imageSpan = new CustomImageSpan(mContext, R.drawable.miaosha_image);
            spannable.setSpan(imageSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (dataBean.getProductMode() == 10) {  //超市
            spannable = new SpannableStringBuilder("超市 " + dataBean.getTitle());
            imageSpan = new CustomImageSpan(mContext, R.drawable.chaoshi_image);
            spannable.setSpan(imageSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (dataBean.isGoodLabel()) { //优选
            spannable = new SpannableStringBuilder("优选 " + dataBean.getTitle());
            imageSpan = new CustomImageSpan(mContext, R.drawable.youxuan_image);
            spannable.setSpan(imageSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannable = new SpannableStringBuilder(dataBean.getTitle());
        }
        holder.contentView.setText(spannable);
        holder.contentView.setMaxLines(2);
        holder.contentView.setVisibility(View.VISIBLE);

        // tv_online is hidden first so a recycled row does not keep it from an earlier item; it is
        // shown again only when a positive face price is displayed.
        holder.tv_online.setVisibility(View.GONE);
        // Price type "0" hides the sell price and the minimum-purchase text, and the main price
        // shows a contact-the-seller message. The exception is when facePrice is a non-empty
        // numeric string above zero; then it is passed through AmountUtils.changeF2Y and shown
        // with the currency symbol.
        if ("0".equals(dataBean.getPriceType())) {
            holder.sellPriceView.setVisibility(View.GONE);
            holder.MessageFirstView.setText("价格联系商家");
            holder.metricTv.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(dataBean.getFacePrice()) && MyString.isNumeric(dataBean.getFacePrice()) && (Long.valueOf(dataBean.getFacePrice()) > 0)) {
                holder.MessageFirstView.setText(MyString.getRMBSymbol() + AmountUtils.changeF2Y(dataBean.getFacePrice()));
                holder.tv_online.setVisibility(View.VISIBLE);
            }
        } else {
            // For modes 9 and 1, a positive vipPrice becomes the main price and sellPrice appears
            // struck through beside it. Otherwise, and for every other mode, sellPrice alone is
            // the main price and the second price view is hidden.
            if (dataBean.getProductMode() == 9 || dataBean.getProductMode() == 1) {  //秒杀和清仓
                if (Long.valueOf(dataBean.getVipPrice()) > 0) {
                    holder.MessageFirstView.setText(mContext.getString(R.string.rmb) + AmountUtils.changeF2Y(Long.valueOf(dataBean.getVipPrice())));

                    holder.sellPriceView.setVisibility(View.VISIBLE);
                    holder.sellPriceView.setText(mContext.getString(R.string.rmb) + AmountUtils.changeF2Y(Long.valueOf(dataBean.getSellPrice())));
                    // setPaintFlags replaces the whole flag set with only the strike-through flag.
                    holder.sellPriceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    holder.sellPriceView.setVisibility(View.GONE);
                    holder.MessageFirstView.setText(mContext.getString(R.string.rmb) + AmountUtils.changeF2Y(Long.valueOf(dataBean.getSellPrice())));
                }
            } else {
                holder.sellPriceView.setVisibility(View.GONE);
                holder.MessageFirstView.setText(mContext.getString(R.string.rmb) + AmountUtils.changeF2Y(Long.valueOf(dataBean.getSellPrice())));
            }
            holder.metricTv.setVisibility(View.VISIBLE);
        }

        // The minimum-purchase text is cleared when either part is empty. Otherwise it joins the
        // two parts and the suffix, so startNumber "2" and metric "kg" give "2kg" followed by the
        // suffix.
        if (dataBean.getStartNumber().equals("") || "".equals(dataBean.getMetric())) {
            holder.metricTv.setText("");
        } else {
            holder.metricTv.setText(dataBean.getStartNumber() + dataBean.getMetric() + "起购");
        }

        // Builds the URL from picture2 with 500 passed to MyString.getGlideUrl, center-crops the
        // image, rounds its corners with radius 5 and decodes it at width by width, so both
        // layouts get a square bitmap. The placeholder shows until the image arrives.
        Glide.with(mContext)
                .load(MyString.getGlideUrl(dataBean.getPicture2(), 500))
                .centerCrop()
                .transform(new CenterCrop(), new GlideRoundTransform(mContext, 5))
                .override(width, width)
                .placeholder(R.drawable.default_pic_loading)
                .into(holder.imageView);

    }


    /**
     * Looks up every child view once per holder. An id that a layout lacks leaves its field null,
     * and only shopname_layout is null-checked before use.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        FrameLayout fl_live_loading;

        RelativeLayout shopname_layout;

        TextView tv_online;
        TextView contentView;
        TextView MessageFirstView;
        TextView sellPriceView;
        TextView metricTv;
        private MyItemClickListener mListener;
        FrameLayout news_list;

        public ViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            mListener = listener;
            imageView = (ImageView) itemView.findViewById(R.id.news_pic);
            fl_live_loading = (FrameLayout) itemView.findViewById(R.id.fl_live_loading);
            shopname_layout = (RelativeLayout) itemView.findViewById(R.id.shopname_layout);

            contentView = (TextView) itemView.findViewById(R.id.news_title);
            if (shopname_layout != null) {
                shopname_layout.setVisibility(View.GONE);
            }
            // setPadding takes raw pixels, so this spacing changes in physical size across screen
            // densities.
            contentView.setPadding(0, 20, 10, 10);

            MessageFirstView = (TextView) itemView.findViewById(R.id.MessageFirstView);
            sellPriceView = (TextView) itemView.findViewById(R.id.news_message);
            tv_online = (TextView) itemView.findViewById(R.id.tv_online);
            metricTv = (TextView) itemView.findViewById(R.id.metricTv);
            news_list = (FrameLayout) itemView.findViewById(R.id.news_list);
            // No click handler is attached when the listener is null. getLayoutPosition reports
            // the row's position as currently laid out, and the listener uses that position to
            // index its data.
            if (mListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
