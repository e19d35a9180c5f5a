/*
 * Shows a list of products in a RecyclerView in either one-column or two-column form, chosen by
 * the static flag mIsLine, which every instance of this adapter shares. getItemViewType turns that
 * flag into a view type, onCreateViewHolder inflates the matching layout, and the ViewHolder
 * constructor finds the views and routes taps to the MyItemClickListener it was given.
 * onBindViewHolder then fills each holder from the datas list. Because the ViewHolder reads
 * mIsLine and the listener when it is built, switchMode and setOnItemClickListener should be
 * called before holders are created.
 */
package com.jallatix.newgoodsstore;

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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.MyString;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class GoodsTypeListAdapter extends RecyclerView.Adapter<GoodsTypeListAdapter.ViewHolder> {

    private Context mContext;

    private boolean isPause;

    private static final int TYPE_LINE = 1;
    private static final int TYPE_COL = 0;
    // 布局格式转换
    public static boolean mIsLine;
    private MyItemClickListener mItemClickListener;

    /**
     * Slides the long-press overlay down from one full height of itself above into place; the
     * constructor sets its duration to 500 ms.
     */
    Animation mShowAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f);

    /**
     * Slides the overlay from its place up by one full height of itself, also over 500 ms.
     */
    Animation mHiddenAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, -1.0f);

    /**
     * getItemCount and onBindViewHolder both read this list, so its size and its order decide what
     * rows exist.
     */
    public List<GoodsListBean.DataBean.PrslistBean> datas = new ArrayList<GoodsListBean.DataBean.PrslistBean>();

    public GoodsTypeListAdapter(Context context) {

        mShowAction.setDuration(500);
        mHiddenAction.setDuration(500);
        mContext = context;
    }

    /**
     * Stores the caller's list itself rather than a copy, and does not notify the RecyclerView, so
     * the caller must trigger a refresh; passing null makes getItemCount throw a
     * NullPointerException.
     */
    public void setDatas(List<GoodsListBean.DataBean.PrslistBean> datas) {
        this.datas = datas;
    }

    /**
     * 设置列表的布局模式
     */
    public static void switchMode(boolean isLine) {
        // Static, so it changes the mode for every adapter at once; after a notify,
        // getItemViewType returns the new type and holders of that layout get inflated.
        mIsLine = isLine;
    }

    public static boolean GetswitchMode() {
        return mIsLine;
    }

    public void setPause(boolean Pause) {

        isPause = Pause;
        Logger.getLogger(getClass()).d("isPause 是否暂停了 = %s", isPause);
    }

    /**
     * 获取item的类型：如果是单列，就返回TYPE_LINE；如果是双列，就返回TYPE_COL
     */
    @Override
    public int getItemViewType(int position) {
        // All positions share one type, so a list is never mixed; only switchMode changes which
        // type is returned.
        if (mIsLine) {
            return TYPE_LINE;
        } else {
            return TYPE_COL;
        }
    }

    /**
     * Static nested holder that reads the adapter's static mIsLine while it is being constructed,
     * not at bind time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout news_list;
        ImageView imageView;
        LinearLayout onLongClick_liner;
        Button look_type_btn;
        TextView goodsTitleView;
        TextView shopnameTv;
        TextView sellPriceView;
        TextView metricTv;
        TextView tv_chengjiao;
        LinearLayout delivery_promise_lyout;
        TextView delivery_promise_tv_time;
        private MyItemClickListener mListener;

        public ViewHolder(View v, MyItemClickListener listener) {
            super(v);
            mListener = listener;
            news_list = (FrameLayout) v.findViewById(R.id.news_list);
            imageView = (ImageView) v.findViewById(R.id.news_pic);
            // In two-column mode the image becomes a square of half the screen width minus 10; for
            // example, a width of 1080 gives 530 by 530.
            if (!mIsLine) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) / 2 - 10, ScreenUtils.getScreenWidth(x.app()) / 2 - 10);
                imageView.setLayoutParams(params);
            }
            onLongClick_liner = (LinearLayout) v.findViewById(R.id.onLongClick_liner);
            look_type_btn = (Button) v.findViewById(R.id.look_type_btn);
            delivery_promise_lyout = (LinearLayout) v.findViewById(R.id.delivery_promise_lyout);
            delivery_promise_tv_time = (TextView) v.findViewById(R.id.delivery_promise_tv_time);

            goodsTitleView = (TextView) v.findViewById(R.id.news_title);
            goodsTitleView.setVisibility(View.VISIBLE);
            shopnameTv = (TextView) v.findViewById(R.id.shopname_tv);
            tv_chengjiao = (TextView) v.findViewById(R.id.tv_chengjiao);
            sellPriceView = (TextView) v.findViewById(R.id.news_message);
            sellPriceView.setVisibility(View.VISIBLE);
            metricTv = (TextView) v.findViewById(R.id.metricTv);
            // getLayoutPosition is read at tap time, so the reported index matches the current
            // layout even after items have moved.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });

            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mListener != null) {
                        mListener.onItemLongClick(view, getLayoutPosition());
                    }
                    // Returning true consumes the long press, so the plain click listener does not
                    // also fire for the same touch.
                    return true;
                }
            });

            look_type_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onLookTypeClick(v, getLayoutPosition());
                    }
                }
            });

        }

    }


    /** 创建ViewHolder */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // 根据不同的viewType，创建不同的布局
        if (viewType == TYPE_LINE) {
            // 创建布局
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.youxuangou_list_line_index, viewGroup, false);
            // The holder keeps the listener that was current at this moment, so a listener set
            // later does not reach holders that already exist.
            return new ViewHolder(v, mItemClickListener);
        } else {
            // 创建布局
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.youxuangou_list_shuang_index, viewGroup, false);
            return new ViewHolder(v, mItemClickListener);
        }
    }

    public static interface MyItemClickListener {

        void onItemClick(View view, int postion);

        void onItemLongClick(View view, int postion);

        void onLookTypeClick(View view, int postion);
    }

    // 将自定义好的itemClickListener公诸于众
    public void setOnItemClickListener(MyItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /** 绑定数据到ViewHolder上 */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        // A null entry returns early, so the recycled holder keeps whatever it showed for its
        // previous item.
        final GoodsListBean.DataBean.PrslistBean product =
                datas.get(i);

        if (product == null) {
            return;
        }

        if (mIsLine) {
            //单列时
            LinearLayout.LayoutParams newslistparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // In one-column mode each row fills the width and gets only a 5 dp bottom gap.
            newslistparams.setMargins(0, 0, 0, DensityUtils.dp2px(x.app(), 5));

            viewHolder.news_list.setLayoutParams(newslistparams);

            Glide.with(mContext).load
                    (MyString.getGlideUrl(product.getPicture2()))
                    .placeholder(R.drawable.default_pic_loading)
                    .centerCrop()
                    .into(viewHolder.imageView);

        } else {
            //双列时

            if (i % 2 == 1) {
                // Odd positions get a 5 dp left margin and even positions none, and both get a 5
                // dp bottom gap, which leaves a gap between the two items of a pair.
                LinearLayout.LayoutParams newslistparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                newslistparams.setMargins(DensityUtils.dp2px(x.app(), 5), 0, 0, DensityUtils.dp2px(x.app(), 5));
                viewHolder.news_list.setLayoutParams(newslistparams);
            } else {
                LinearLayout.LayoutParams newslistparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                newslistparams.setMargins(0, 0, 0, DensityUtils.dp2px(x.app(), 5));
                viewHolder.news_list.setLayoutParams(newslistparams);
            }


            // The image is requested at half the screen width on each side, which matches the
            // square set up in the ViewHolder.
            Glide.with(mContext).load(MyString.getGlideUrl(product.getPicture2()))
                    .override(ScreenUtils.getScreenWidth(x.app()) / 2, ScreenUtils.getScreenWidth(x.app()) / 2)
                    .placeholder(R.drawable.default_pic_loading)
                    .centerCrop()
                    .into(viewHolder.imageView);

        }

        long chengjaio = product.getSellCounts();
        // Zero or negative sales hide the label; since this branch always sets the visibility, a
        // recycled view cannot keep a stale state.
        if (chengjaio <= 0) {
            viewHolder.tv_chengjiao.setVisibility(View.GONE);
        } else {
            viewHolder.tv_chengjiao.setVisibility(View.VISIBLE);
            if (chengjaio < 10000) {
                viewHolder.tv_chengjiao.setText("成交" + chengjaio + "元");
            } else if (chengjaio >= 10000 && chengjaio < 1000000) {
                // Values from 10000 up to 999999 are shown in units of 10000, rounded half up to
                // one decimal: 12345 gives 1.2345, shown as 1.2万; 999999 rounds up to 100.0.
                double d = chengjaio / 10000.00;
                BigDecimal b = new BigDecimal(d);
                double result = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                viewHolder.tv_chengjiao.setText("成交" + result + "万元");
            } else {
                // One million or more is shown as a fixed text rather than a number.
                viewHolder.tv_chengjiao.setText("成交" + "100万+" + "元");
            }
        }

        viewHolder.goodsTitleView.setText(product.getTitle());

        /**
         * 商品长按后的标记操作是否可见
         */
        if (product.isCheck()) {
            // isCheck decides whether the overlay shows; isAnimation only decides whether that
            // change slides in or out.
            viewHolder.onLongClick_liner.setVisibility(View.VISIBLE);
            if (product.isAnimation()) {
                viewHolder.onLongClick_liner.startAnimation(mShowAction);
            }

            // Clearing the flag after the first bind means that rebinding while scrolling shows
            // the overlay without replaying the slide.
            product.setAnimation(false);
        } else {
            viewHolder.onLongClick_liner.setVisibility(View.GONE);

            if (product.isAnimation()) {
                viewHolder.onLongClick_liner.startAnimation(mHiddenAction);
            }
            product.setAnimation(false);
        }

        // Price type "0" replaces the price with a contact-the-seller message and uses INVISIBLE,
        // not GONE, so the unit label keeps its space.
        if ("0".equals(product.getPriceType())) {
            viewHolder.sellPriceView.setText("价格请联系商家");
            viewHolder.metricTv.setVisibility(View.INVISIBLE);
        } else {

            // The displayed amount is whatever AmountUtils.changeF2Y returns for the sell price,
            // with the ¥ sign added in front.
            viewHolder.sellPriceView.setText("¥" + AmountUtils.changeF2Y(product.getSellPrice()));
            viewHolder.metricTv.setVisibility(View.VISIBLE);

            // An empty start number clears the text so a recycled view does not show the previous
            // item's value; a null value would throw here.
            if (product.getStartNum().equals("")) {
                viewHolder.metricTv.setText("");
            } else {
                viewHolder.metricTv.setText(product.getStartNum() + "个起购");
            }

        }

        // The shop name is hidden for every item.
        viewHolder.shopnameTv.setVisibility(View.GONE);


        // Codes "1", "2" and "3" show 24h, 36h and 72h; any other code hides the badge, and a null
        // value throws before any branch is reached.
        if (product.getDeliveryPromise().equals("1")) {
            viewHolder.delivery_promise_lyout.setVisibility(View.VISIBLE);
            viewHolder.delivery_promise_tv_time.setText("24h");
        } else if (product.getDeliveryPromise().equals("2")) {
            viewHolder.delivery_promise_lyout.setVisibility(View.VISIBLE);
            viewHolder.delivery_promise_tv_time.setText("36h");
        } else if (product.getDeliveryPromise().equals("3")) {
            viewHolder.delivery_promise_lyout.setVisibility(View.VISIBLE);
            viewHolder.delivery_promise_tv_time.setText("72h");
        } else {
            viewHolder.delivery_promise_lyout.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // The row count is exactly the size of datas, including any null entries, which bind as a
        // skipped update.
        return datas.size();
    }
}
