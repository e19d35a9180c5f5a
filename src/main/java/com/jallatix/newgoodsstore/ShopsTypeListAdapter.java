/*
 * Binds a list of shop records into RecyclerView rows, using either a full-width line layout or a
 * column layout chosen by a static flag that every instance shares. getItemViewType reads that
 * flag to pick the layout onCreateViewHolder inflates. onBindViewHolder reads it again to set
 * margins, image sizing and whether up to three product thumbnails appear. The listener set on the
 * adapter is handed to each ViewHolder when it is created, and the holder reports taps on the row
 * or on one of the thumbnails together with its layout position. Images load through Glide with a
 * loading placeholder and center crop.
 */
package com.jallatix.newgoodsstore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class ShopsTypeListAdapter extends RecyclerView.Adapter<ShopsTypeListAdapter.ViewHolder> {

    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;
    /**
     * Static, so switching the mode affects every adapter instance at once. It is read when
     * choosing the view type, when binding and when a holder is constructed, so a change only
     * shows in rows created or bound afterwards.
     */
    public static boolean mIsLine = true;

    /**
     * Backs getItemCount and onBindViewHolder, and starts empty so the count is zero until
     * setDatas is called.
     */
    public List<ShopsListBean.ResultlistBean> datas = new ArrayList<ShopsListBean.ResultlistBean>();

    private Context mContext;

    public ShopsTypeListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list itself, so changes the caller later makes to that list are what the
     * adapter reads. It must not be null, because getItemCount calls size on it.
     */
    public void setDatas(List<ShopsListBean.ResultlistBean> datas) {
        this.datas = datas;
    }

    public static void switchMode(boolean isline) {
        mIsLine = isline;
    }

    public static boolean GetswitchMode() {

        return mIsLine;

    }

    private boolean isPause;

    /**
     * Stores the flag and writes its value to the debug log.
     */
    public void setPause(boolean isPause) {
        this.isPause = isPause;
        Logger.getLogger(getClass()).d("isPause 是否暂停了 = %s", isPause);
    }

    /**
     * Every position gets the same type, because the choice depends only on the static flag and
     * not on the position or the data.
     */
    @Override
    public int getItemViewType(int position) {

        if (mIsLine) {
            return TYPE_LINE;
        }

        return TYPE_COL;

    }

    /**
     * Both branches pass the listener held at this moment, so a listener set later reaches only
     * holders created after that.
     */
    @Override
    public ShopsTypeListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        if (viewType == TYPE_LINE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.goodsserach_item_line, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.goodsserach_list_double, viewGroup, false);

        return new ViewHolder(view, mItemClickListener);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Rows are recycled, so each branch below sets visibility both ways rather than only showing
     * views. Otherwise a row could keep state from the item it showed before.
     */
    @Override
    public void onBindViewHolder(final ShopsTypeListAdapter.ViewHolder viewHolder, final int position) {

        ShopsListBean.ResultlistBean bean = datas.get(position);
        // A null entry returns early and leaves the row showing whatever it was last bound to.
        if (bean == null) {
            return;
        }

        if (mIsLine) {// 列表样式

            // In line mode the row spans the full width, with a 5dp gap below it.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(x.app(), 5));
            viewHolder.news_list.setLayoutParams(layoutParams);
            Glide.with(mContext).load(MyString
                    .getGlideUrl(bean.getPictureUrlSb())).placeholder(R.drawable.default_pic_loading).centerCrop().into(viewHolder.imageView);

        } else {
            // In column mode, odd positions get a 5dp left margin and even positions get none. For
            // example, positions 0 and 2 sit flush while 1 and 3 get the gap, and all of them get
            // the 5dp bottom margin.
            if (position % 2 == 1) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(DensityUtils.dp2px(x.app(), 5), 0, 0, DensityUtils.dp2px(x.app(), 5));
                viewHolder.news_list.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(x.app(), 5));
                viewHolder.news_list.setLayoutParams(layoutParams);
            }

            // The main image is decoded as a square half the screen width, so a 1080 px wide
            // screen gives 540 by 540. This matches the size the holder sets when it is created in
            // column mode.
            Glide.with(mContext).load(MyString.getGlideUrl(bean.getPictureUrlSb()))
                    .override(ScreenUtils.getScreenWidth(x.app()) / 2, ScreenUtils.getScreenWidth(x.app()) / 2)
                    .placeholder(R.drawable.default_pic_loading).centerCrop().into(viewHolder.imageView);

        }

        // When the market info contains the fixed marker substring, a fixed text is shown in its
        // place instead of the raw value.
        if (bean.getMarketinfo().contains("qx88800")) {
            viewHolder.sellPriceView.setText("示例市示范路1号");
        } else {
            viewHolder.sellPriceView.setText(bean.getMarketinfo());
        }

        viewHolder.goodsTitleView.setText(bean.getShopName());
        // A null main product hides the intro line entirely instead of showing the prefix with an
        // empty value.
        if (bean.getMainProduct() != null) {
            viewHolder.metricTv.setVisibility(View.VISIBLE);
            viewHolder.metricTv.setText("主营：" + bean.getMainProduct());
        } else {
            viewHolder.metricTv.setVisibility(View.GONE);
        }
        // 真实排名数据列表  只有列表样式才显示
        if (mIsLine && bean.getSrplist() != null) {

            // All three thumbnails are made visible first, because a recycled row may have had
            // some hidden by an earlier bind with fewer entries.
            viewHolder.splist_image_layout_all.setVisibility(View.VISIBLE);
            viewHolder.img1.setVisibility(View.VISIBLE);
            viewHolder.img2.setVisibility(View.VISIBLE);
            viewHolder.img3.setVisibility(View.VISIBLE);
            // Each thumbnail is a square one third of the screen width minus 40dp. On a 1080 px
            // screen at density 3 that is (1080 - 120) / 3 = 320 px, which also sets the height of
            // the thumbnail strip.
            int width = (ScreenUtils.getScreenWidth(x.app()) - DensityUtil.dip2px(x.app(), 40)) / 3;
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, width);
            viewHolder.splist_image_layout.setLayoutParams(layoutParams2);

            // Only the first three entries are shown when there are more. With two entries or one,
            // the unused slots become INVISIBLE, which keeps their space so the shown thumbnails
            // stay the same size and position.
            if (bean.getSrplist().size() >= 3) {
                Glide.with(mContext).load(MyString.getGlideUrl(bean.getSrplist().get(0).getPicture1(), 300))
                        .override(width, width).placeholder(R.drawable.default_pic_loading).centerCrop().into(viewHolder.img1);
                Glide.with(mContext).load(MyString.getGlideUrl(bean.getSrplist().get(1).getPicture1(), 300))
                        .override(width, width).placeholder(R.drawable.default_pic_loading).centerCrop().into(viewHolder.img2);
                Glide.with(mContext).load(MyString.getGlideUrl(bean.getSrplist().get(2).getPicture1(), 300))
                        .override(width, width).placeholder(R.drawable.default_pic_loading).centerCrop().into(viewHolder.img3);
            } else if (bean.getSrplist().size() == 2) {
                Glide.with(mContext).load(MyString.getGlideUrl(bean.getSrplist().get(0).getPicture1(), 300))
                        .override(width, width).placeholder(R.drawable.default_pic_loading).centerCrop().into(viewHolder.img1);
                Glide.with(mContext).load(MyString.getGlideUrl(bean.getSrplist().get(1).getPicture1(), 300))
                        .override(width, width).placeholder(R.drawable.default_pic_loading).centerCrop().into(viewHolder.img2);
                viewHolder.img3.setVisibility(View.INVISIBLE);
            } else if (bean.getSrplist().size() == 1) {
                Glide.with(mContext).load(MyString.getGlideUrl(bean.getSrplist().get(0).getPicture1(), 300))
                        .override(width, width).placeholder(R.drawable.default_pic_loading).centerCrop().into(viewHolder.img1);
                viewHolder.img2.setVisibility(View.INVISIBLE);
                viewHolder.img3.setVisibility(View.INVISIBLE);
            } else {
                // An empty list hides the whole thumbnail block.
                viewHolder.splist_image_layout_all.setVisibility(View.GONE);
            }

        } else if (mIsLine) {
            // In line mode without thumbnail data the block is hidden. In column mode it is left
            // as the inflated layout has it.
            viewHolder.splist_image_layout_all.setVisibility(View.GONE);
        }

        // Exactly five credit strings, "1.0" to "5.0", each select a badge image. Any other text,
        // such as "1" or "6.0", hides the badge.
        if (bean.getCredit().equals("1.0")) {
            viewHolder.showvip.setVisibility(View.VISIBLE);
            viewHolder.showvip.setImageResource(R.drawable.jiangbei_huiyuan);
        } else if (bean.getCredit().equals("2.0")) {
            viewHolder.showvip.setVisibility(View.VISIBLE);
            viewHolder.showvip.setImageResource(R.drawable.gold_huiyuan);
        } else if (bean.getCredit().equals("3.0")) {
            viewHolder.showvip.setVisibility(View.VISIBLE);
            viewHolder.showvip.setImageResource(R.drawable.zuanshi_huiyuan);
        } else if (bean.getCredit().equals("4.0")) {
            viewHolder.showvip.setVisibility(View.VISIBLE);
            viewHolder.showvip.setImageResource(R.drawable.k_yingkahuiyuan);
        } else if (bean.getCredit().equals("5.0")) {
            viewHolder.showvip.setVisibility(View.VISIBLE);
            viewHolder.showvip.setImageResource(R.drawable.k_glay_glass);
        } else {
            viewHolder.showvip.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Each callback receives the tapped view and the holder's layout position. The three product
     * callbacks correspond to the first, second and third thumbnail slot.
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int postion);

        void onItemToProduct1(View view, int postion);

        void onItemToProduct2(View view, int postion);

        void onItemToProduct3(View view, int postion);
    }

    /**
     * Stays null until setOnItemClickListener is called. Holders created while it is null ignore
     * every tap, because each handler checks for null.
     */
    private MyItemClickListener mItemClickListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView, showvip, img1, img2, img3;
        TextView goodsTitleView, sellPriceView, metricTv;
        LinearLayout news_list, splist_image_layout_all, splist_image_layout;

        private MyItemClickListener mListener;

        /**
         * Looks up the row's views once and wires the click handlers. The ids must exist in both
         * inflated layouts, because the same lookups run for either view type.
         */
        public ViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            mListener = listener;
            news_list = (LinearLayout) itemView.findViewById(R.id.news_list);
            splist_image_layout = (LinearLayout) itemView.findViewById(R.id.splist_image_layout);
            splist_image_layout_all = (LinearLayout) itemView.findViewById(R.id.splist_image_layout_all);
            showvip = (ImageView) itemView.findViewById(R.id.creditImage);

            imageView = (ImageView) itemView.findViewById(R.id.news_pic);
            img1 = (ImageView) itemView.findViewById(R.id.splist_image1);
            img2 = (ImageView) itemView.findViewById(R.id.splist_image2);
            img3 = (ImageView) itemView.findViewById(R.id.splist_image3);
            // Reads the static flag at creation time, so a holder built in column mode keeps this
            // half-screen square image even if the mode changes before it is rebound.
            if (!GetswitchMode()) { // 左右排版时图片为半屏宽的正方形
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                        ScreenUtils.getScreenWidth(x.app()) / 2,
                        ScreenUtils.getScreenWidth(x.app()) / 2);
                imageView.setLayoutParams(linearParams);
            }

            goodsTitleView = (TextView) itemView.findViewById(R.id.shopname_tv);
            // Both text views are forced visible here, while binding only toggles the intro line.
            goodsTitleView.setVisibility(View.VISIBLE);
            sellPriceView = (TextView) itemView.findViewById(R.id.dizhi_tv);
            sellPriceView.setVisibility(View.VISIBLE);
            metricTv = (TextView) itemView.findViewById(R.id.intro_tv);
            // The position comes from getLayoutPosition at tap time, not from the bind, so it
            // reflects the row's current place in the laid-out list.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (mListener != null) {
                        mListener.onItemClick(v, getLayoutPosition());

                    }

                }

            });
            // Each thumbnail has its own handler so the listener can tell which of the three slots
            // was tapped. A slot made INVISIBLE during binding receives no taps.
            img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemToProduct1(v, getLayoutPosition());
                    }
                }
            });
            img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemToProduct2(v, getLayoutPosition());
                    }
                }
            });
            img3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemToProduct3(v, getLayoutPosition());
                    }
                }
            });

        }


    }
}
