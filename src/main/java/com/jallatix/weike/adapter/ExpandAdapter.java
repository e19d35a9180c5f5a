/*
 * Binds a list of goods into RecyclerView rows, either one item per row or a two-column card
 * layout, depending on the static mIsLine flag. The flag is read in getItemViewType to choose the
 * layout, in the ViewHolder constructor to size the image, and in onBindViewHolder to pick margins
 * and image loading, so all three must see the same value. Each bind fills in the title, a price
 * converted from a value in fen, the minimum-purchase text and an ad badge. It also shows or hides
 * a long-press panel, playing a slide animation once, driven by the item's check and animation
 * flags. Clicks, long clicks and the shop-name button are passed to a MyItemClickListener together
 * with the holder's layout position.
 */
package com.jallatix.weike.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.index.view.GlideRoundTransform;
import com.jallatix.newserach.model.GoodsBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Callers replace the data with setDatas, which does not notify the RecyclerView, so the caller
 * must call a notify method afterwards for the change to be drawn.
 */
public class ExpandAdapter extends RecyclerView.Adapter<ExpandAdapter.ViewHolder> {

    private Context mContext;
    private MyItemClickListener mItemClickListener;
    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;
    public List<GoodsBean.PrslistBean> datas = new ArrayList<GoodsBean.PrslistBean>();

    /**
     * Slides the long-press panel down from one full panel height above its place into its place.
     * It is shared by all rows.
     */
    Animation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
            -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

    /**
     * The reverse of mShowAction: slides the panel from its place up by its own height.
     */
    Animation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
            0.0f, Animation.RELATIVE_TO_SELF, -1.0f);

    /**
     * Static, so the mode is shared by every ExpandAdapter instance, not held per list.
     */
    public static boolean mIsLine = false;
    private boolean isPause;
    private int WidthImg;
    private ImageOptions imageOptions;

    public ExpandAdapter(Context context) {
        mShowAction.setDuration(500);
        mHiddenAction.setDuration(500);
        mContext = context;

        // Half the screen width, used as the square image size in two-column mode.
        WidthImg =  ScreenUtils.getScreenWidth( x.app()) /2;
        imageOptions = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.default_pic_loading).setFailureDrawableId(R.drawable.default_pic_loading).setSize(WidthImg, WidthImg).build();

    }

    public void setDatas(List<GoodsBean.PrslistBean> datas) {
        this.datas = datas;
    }

    /**
     * Only changes the flag. Views already on screen keep their old layout until they are bound
     * again, and the new view type then makes the RecyclerView create holders of the other layout.
     */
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
        // The type comes from the global mode, not from the item, so all rows share one layout at
        // any given time.
        if (mIsLine) {
            return TYPE_LINE;
        } else {
            return TYPE_COL;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_LINE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.expand_list_line_index, viewGroup, false);
            // The listener is captured when the holder is created, so setOnItemClickListener must
            // be called before rows are created for clicks to reach it.
            return new ViewHolder(view, mItemClickListener);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.expand_list_shuang_index, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }
    }

    //define interface
    public static interface MyItemClickListener {
        public void onItemClick(View view, int position);
        public void onItemLongClick(View view, int position);
        public void onLookTypeClick(View view, int position);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // A null entry leaves the recycled holder showing whatever it was last bound to.
        GoodsBean.PrslistBean goodsBean = datas.get(position);
        if (goodsBean == null) {
            return;
        }

        if (mIsLine) {//====================列表
            //每个item的 间隔          //单位为px
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // One-column rows fill the width and keep a 5dp gap below each item.
            params.setMargins(0, 0, 0, DensityUtils.dp2px(x.app(), 5));
            viewHolder.news_list.setLayoutParams(params);

            Glide.with(mContext)
                    .load(MyString.getGlideUrl(goodsBean.getPicture1(),500))
                    .centerCrop()
                    .transform( new CenterCrop(),new GlideRoundTransform(mContext,5))
                    .placeholder(R.drawable.default_pic_loading)
                    .into(viewHolder.imageView);
        } else {//双列

            // Odd positions get an extra 5dp left margin and even positions get none. Both get a
            // 5dp bottom margin, which puts a gap between neighbouring cards of the two columns.
            if (position % 2 == 1) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(DensityUtils.dp2px(x.app(), 5), 0, 0, DensityUtils.dp2px(x.app(), 5));
                viewHolder.news_list.setLayoutParams(params);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, DensityUtils.dp2px(x.app(), 5));
                viewHolder.news_list.setLayoutParams(params);
            }

            //使用原生Glide
            Glide.with(mContext)
                    .load(MyString.getGlideUrl(goodsBean.getPicture1(),500))
                    .override(ScreenUtils.getScreenWidth( x.app()) /2,ScreenUtils.getScreenWidth( x.app()) /2)
                    .placeholder(R.drawable.default_pic_loading)
                    .centerCrop()
                    .into(viewHolder.imageView);


        }


        // A real price is shown only when both priceType and sellPrice differ from "0". Otherwise
        // a contact-the-seller text replaces it and the unit line is hidden. Example: sellPrice
        // "1999" becomes 1999 / 100 = 19.99 and shows as "¥19.99".
        if (!"0".equals(goodsBean.getPriceType()) && !"0".equals(goodsBean.getSellPrice())) {
            viewHolder.metricTv.setVisibility(View.VISIBLE);
            viewHolder.sellPriceView.setText("¥"+String.format("%.2f",Double.valueOf(Double.valueOf(goodsBean.getSellPrice()) / 100)));//单位是分,所以除以100
        } else {//价格协议
            viewHolder.sellPriceView.setText("价格联系商家");
            viewHolder.metricTv.setVisibility(View.GONE);
        }

        // isCheck decides whether the panel is visible. isAnimation makes the slide play on this
        // bind only: it is cleared right away, so later rebinds from scrolling set the visibility
        // without replaying the animation.
        if (goodsBean.isCheck()) {
            viewHolder.onLongClick_liner.setVisibility(View.VISIBLE);
            if (goodsBean.isAnimation()) {
                viewHolder.onLongClick_liner.startAnimation(mShowAction);
            }
            goodsBean.setAnimation(false);
        } else {
            viewHolder.onLongClick_liner.setVisibility(View.GONE);
            if (goodsBean.isAnimation()) {
                viewHolder.onLongClick_liner.startAnimation(mHiddenAction);
            }
            goodsBean.setAnimation(false);
        }

        viewHolder.goodsTitleView.setText(goodsBean.getTitle());
        // An empty start quantity or unit clears the text, so a recycled holder does not keep the
        // previous item's value. Otherwise the text is start quantity, then unit, then a fixed
        // suffix, for example "10" and a unit give "10<unit><suffix>".
        if (goodsBean.getStartNum().equals("") || "".equals(goodsBean.getMetric())) {
            viewHolder.metricTv.setText("");
        } else {
            viewHolder.metricTv.setText(goodsBean.getStartNum() + goodsBean.getMetric() + "起购");
        }
        if ("1".equals(goodsBean.getIsAdWord())) {
            viewHolder.isAdword.setVisibility(View.VISIBLE);
        } else {
            viewHolder.isAdword.setVisibility(View.GONE);
        }


    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView goodsTitleView;
        TextView sellPriceView;
        Button shopnameTv;
        TextView metricTv;
        TextView isAdword;
        Button look_type_btn;
        LinearLayout onLongClick_liner;
        FrameLayout news_list;
        RelativeLayout shopnameRl;
        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            imageView = view.findViewById(R.id.news_pic);
            // Reads the global mode while the holder is being built. In two-column mode the image
            // is fixed to a square half the screen width, matching the Glide override size used in
            // binding.
            if (!mIsLine) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ScreenUtils.getScreenWidth( x.app()) /2, ScreenUtils.getScreenWidth( x.app()) /2);
                imageView.setLayoutParams(params);
            }
            onLongClick_liner = view.findViewById(R.id.onLongClick_liner);
            look_type_btn = view.findViewById(R.id.look_type_btn);
            news_list = view.findViewById(R.id.news_list);
            goodsTitleView = view.findViewById(R.id.news_title);
            goodsTitleView.setVisibility(View.VISIBLE);
            sellPriceView = view.findViewById(R.id.news_message);
            sellPriceView.setVisibility(View.VISIBLE);
            isAdword = view.findViewById(R.id.isAdword);
            metricTv = view.findViewById(R.id.metricTv);
            shopnameTv = view.findViewById(R.id.shopname_tv);
            shopnameTv.setVisibility(View.VISIBLE);
            shopnameRl = view.findViewById(R.id.shopname_layout);
            shopnameRl.setVisibility(View.VISIBLE);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // getLayoutPosition is read at click time, so the position reflects the
                        // row's current place in the layout, not the position it had when it was
                        // bound.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mListener != null) {
                        mListener.onItemLongClick(v, getLayoutPosition());
                    }
                    // Returning true consumes the long press, so no ordinary click is delivered
                    // after it.
                    return true;
                }
            });
            shopnameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onLookTypeClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }


}
