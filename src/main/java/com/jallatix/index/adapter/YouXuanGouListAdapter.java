/*
 * Binds a list of product entries to RecyclerView cards that show a picture, title, price and
 * minimum-purchase text, in either a single-column or a two-column layout. The static mIsLine flag
 * drives getItemViewType, which picks the layout inflated in onCreateViewHolder, and it also picks
 * the image sizing and margins applied in onBindViewHolder. Callers hand over data and a price
 * mode through setDatas, and register a click listener that each holder captures when it is
 * created. Prices are held in hundredths and shown with two decimals. Binding also measures the
 * price texts and collapses those that would not fit in half the screen width.
 */
package com.jallatix.index.adapter;

import android.content.Context;
import android.graphics.Paint;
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
import com.jallatix.index.model.YouXuanGouBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class YouXuanGouListAdapter extends RecyclerView.Adapter<YouXuanGouListAdapter.ViewHolder> {

    /**
     * setDatas replaces this reference with the caller's list, and getItemCount and
     * onBindViewHolder read it directly.
     */
    public List<YouXuanGouBean.ResultlistBean> datas = new ArrayList<>();
    private Context mContext;
    private static final int TYPE_LINE = 1;
    private static final int TYPE_COL = 0;
    private boolean isPause;
    /**
     * Static, so one switchMode call changes the layout mode of every instance of this adapter at
     * once.
     */
    public static boolean mIsLine = false;//true是需要单列展示，false是需要双列展示
    private int qingType = 0;//为1且有会员价时显示会员价并划掉原价

    public YouXuanGouListAdapter(Context context) {

        mContext = context;
    }


    /**
     * Only stores the list and price mode and does not refresh anything, so the new items show up
     * the next time the RecyclerView binds.
     */
    public void setDatas(List<YouXuanGouBean.ResultlistBean> datas, int qingType) {

        this.datas = datas;
        this.qingType = qingType;
    }

    /**
     * Changes the flag read by getItemViewType and onBindViewHolder, and rows already bound keep
     * their layout until they are bound again.
     */
    public static void switchMode(boolean mIsLine) {


        YouXuanGouListAdapter.mIsLine = mIsLine;

    }

    public static boolean GetswitchMode() {


        return mIsLine;
    }

    public void setPause(boolean isPause) {

        this.isPause = isPause;

        Logger.getLogger(this.getClass()).d("isPause 是否暂停了 = %s", this.isPause);

    }

    /**
     * Every position gets the same type, so flipping mIsLine makes all new holders come from the
     * other layout rather than reusing holders of the old type.
     */
    @Override
    public int getItemViewType(int position) {
        if (mIsLine) {
            return TYPE_LINE;
        } else {
            return TYPE_COL;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_LINE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.youxuangou_list_line, parent, false);
            // Both layouts must contain every id looked up in ViewHolder, because the constructor
            // calls setVisibility on some of them right after finding them.
            return new ViewHolder(view, mItemClickListener);

        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.youxuangou_list_shuang,
                    parent, false);

            return new ViewHolder(view, mItemClickListener);
        }

    }


    public interface MyItemClickListener {
        public void onItemClick(View view, int postion);

    }

    private MyItemClickListener mItemClickListener;

    /**
     * Each ViewHolder copies the listener in its constructor, so a call here reaches only holders
     * created after it.
     */
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // A null entry returns early and leaves the holder showing whatever it last displayed.
        final YouXuanGouBean.ResultlistBean youXuanGouBean = datas.get(position);


        if (youXuanGouBean == null) {
            return;
        }

        // In two-column mode every card gets a 5dp bottom gap, and odd positions also get a 5dp
        // left gap; for example, position 3 gets left 5dp and bottom 5dp, while position 2 gets
        // only the bottom gap.
        if (!mIsLine) {
            if (position % 2 == 1) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(DensityUtils.dp2px(mContext, 5), 0, 0, DensityUtils.dp2px(mContext, 5));
                holder.itemLayout.setLayoutParams(lp);
            } else {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, 0, DensityUtils.dp2px(mContext, 5));
                holder.itemLayout.setLayoutParams(lp);
            }

        }

        if (mIsLine) {
            Glide.with(mContext).load(MyString.getGlideUrl(youXuanGouBean.getPicture2()))
                    .placeholder(R.drawable.default_pic_loading).centerCrop()
                    .into(holder.imageView);
        } else {


            // Two-column images are decoded as a square half the screen width on each side, e.g.
            // 540 by 540 pixels on a 1080-pixel-wide screen.
            Glide.with(mContext).load(MyString.getGlideUrl(youXuanGouBean.getPicture2()))
                    .override(ScreenUtils.getScreenWidth(x.app())/2,ScreenUtils.getScreenWidth(x.app()) / 2)
                    .placeholder(R.drawable.default_pic_loading).centerCrop()
                    .into(holder.imageView);
        }





        // With qingType 1 and a positive member price, e.g. sellPrice 1999 and vipPrice 1500, the
        // struck-out original reads ¥19.99 and the main price ¥15.00; otherwise the original is
        // blank and the main price shows the sell price.
        if (qingType == 1 && youXuanGouBean.getVipPrice() > 0) {
            holder.src_price.setText("¥" + String.format("%.2f", Double.valueOf(youXuanGouBean.getSellPrice()) / 100));
            holder.src_price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);//设置中划线
            holder.sellPriceView.setText("¥" + String.format("%.2f", Double.valueOf(youXuanGouBean.getVipPrice()) / 100));
        } else {
            holder.src_price.setText("");
            holder.sellPriceView.setText("¥" + String.format("%.2f", Double.valueOf(youXuanGouBean.getSellPrice()) / 100));
        }
        holder.goodsTitleView.setText(youXuanGouBean.getTitle());

        // Both parts must be non-empty; e.g. startNum "2" and metric "件" give "2件起购", and if
        // either is empty the text is cleared.
        if (youXuanGouBean.getStartNum().equals("") || youXuanGouBean.getMetric().equals("")) {
            holder.metricTv.setText("");
        } else {
            holder.metricTv.setText(youXuanGouBean.getStartNum() + youXuanGouBean.getMetric()+"起购");
        }


        // These casts require the three price texts to sit directly inside a LinearLayout in both
        // item layouts.
        LinearLayout.LayoutParams priceLP = (LinearLayout.LayoutParams) holder.sellPriceView.getLayoutParams();
        LinearLayout.LayoutParams srcpriceLP = (LinearLayout.LayoutParams) holder.src_price.getLayoutParams();
        LinearLayout.LayoutParams metricLP = (LinearLayout.LayoutParams) holder.metricTv.getLayoutParams();

        // 不限制大小地测量各控件，获取其所需宽度
        holder.sellPriceView.measure(0, 0);
        holder.src_price.measure(0, 0);
        holder.metricTv.measure(0, 0);
        // The widths reflect the texts set above, so the setText calls must stay ahead of the
        // measure calls.
        int priceViewWidth = holder.sellPriceView.getMeasuredWidth();
        int srcpriceWidth = holder.src_price.getMeasuredWidth();
        int metricWidth = holder.metricTv.getMeasuredWidth();

        // Available width is half the screen less 20dp, e.g. 540 - 60 = 480 pixels on a 1080-pixel
        // screen at density 3, and this same budget applies in single-column mode.
        int panindingWidth = ScreenUtils.getScreenWidth(x.app()) / 2 - DensityUtils.dp2px(mContext, 20);

        // If all three texts exceed the budget, the struck-out price is collapsed to zero width.
        // If price plus metric alone still exceed it, the metric text is collapsed too, leaving
        // only the current price.
        if (srcpriceWidth + priceViewWidth + metricWidth > panindingWidth) {
            srcpriceLP.width = 0;
        } else {
            srcpriceLP.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        if (priceViewWidth + metricWidth > panindingWidth) {
            metricLP.width = 0;
        } else {
            metricLP.width = LinearLayout.LayoutParams.WRAP_CONTENT;

        }
        // Writing both params back on every bind also restores WRAP_CONTENT on recycled holders
        // that were collapsed for an earlier item.
        holder.src_price.setLayoutParams(srcpriceLP);
        holder.metricTv.setLayoutParams(metricLP);


    }

    @Override
    public int getItemCount() {

        return datas.size();

    }

    /**
     * Caches the card's views once per inflation, and makes title and price visible whatever the
     * layout XML sets.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView goodsTitleView;
        TextView metricTv;
        TextView sellPriceView;
        TextView src_price;
        private LinearLayout itemLayout;
        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            this.mListener = listener;


            itemLayout = (LinearLayout) view.findViewById(R.id.news_list);
            imageView = (ImageView) view.findViewById(R.id.news_pic);
            goodsTitleView = (TextView) view.findViewById(R.id.news_title);
            goodsTitleView.setVisibility(View.VISIBLE);
            sellPriceView = (TextView) view.findViewById(R.id.news_message);
            sellPriceView.setVisibility(View.VISIBLE);
            src_price = ((TextView) view.findViewById(R.id.src_price));
            metricTv = (TextView) view.findViewById(R.id.metricTv);

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // getLayoutPosition reports where the card currently sits, which matches the
                    // index into datas as long as the list has not changed since the last layout.
                    if (mListener != null) {
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });

        }


    }
}
