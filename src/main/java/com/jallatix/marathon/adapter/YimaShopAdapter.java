/*
 * Adapts product items to cards showing a square picture half the screen wide, a title and a
 * price. The sale price is divided by 100 and shown with two decimals after a ¥ sign. Card margins
 * depend on whether the position is odd or even. The line/column flag is static, so every instance
 * of this adapter shares it. getItemViewType reads the flag, though both view types inflate the
 * same layout. Taps reach MyItemClickListener with the holder's layout position.
 */
package com.jallatix.marathon.adapter;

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
import com.jallatix.marathon.model.YiMaShopBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * XrecycleView的适配器
 */

public class YimaShopAdapter extends RecyclerView.Adapter<YimaShopAdapter.ViewHolder> {

    private Context mContext;
    private List<YiMaShopBean.DataBean.DatasBean> datas = new ArrayList<>();
    private MyItemClickListener mItemClickListener;
    private static final int TYPE_LINE = 1;//表示为单行显示
    private static final int TYPE_COL = 0;//表示为双行显示
    /**
     * Static, so switchMode affects every instance of this adapter. It defaults to false, so items
     * report TYPE_COL until switchMode(true) is called.
     */
    public static boolean mIsLine;//是否为单行的显示
    private boolean isPause;

    public YimaShopAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The caller's list is kept by reference rather than copied, so later changes to it appear on
     * the next redraw. The list must not be null, because getItemCount calls size on it.
     */
    public void setDatas(List<YiMaShopBean.DataBean.DatasBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * 切换单行或者双行显示
     */
    public static void switchMode(boolean isline) {
        mIsLine = isline;
    }

    public static boolean GetswitchMode() {
        return mIsLine;
    }

    public void setPause(boolean Pause) {
        isPause = Pause;
        Logger.getLogger(getClass()).d("isPause 是否暂停了 = %s", isPause);
    }

    @Override
    public int getItemViewType(int position) {
        if (mIsLine) {
            return TYPE_LINE;
        } else {
            return TYPE_COL;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        if (viewType == TYPE_LINE) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.yima_shop_item, viewGroup, false);
            // The listener is captured when a holder is created, so a listener set later reaches
            // only holders created after that point.
            return new ViewHolder(itemView, mItemClickListener);
        } else {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.yima_shop_item, viewGroup, false);
            return new ViewHolder(itemView, mItemClickListener);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout news_list;
        ImageView imageView;
        TextView title, price;
        private MyItemClickListener mListener;


        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            news_list = view.findViewById(R.id.news_list);
            imageView = view.findViewById(R.id.yima_shop_item_img);
            title = view.findViewById(R.id.yima_shop_item_title);
            price = view.findViewById(R.id.yima_shop_item_price);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Reports getLayoutPosition, the position in the last completed layout.
                        mListener.onItemClick(v, getLayoutPosition());
                    }

                }
            });
        }


    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        /**
         * 看奇数偶数的排版布局
         */
        if (position % 2 == 1) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(DensityUtils.dp2px(x.app(), 5), 0, 0, DensityUtils.dp2px(x.app(), 5));
            viewHolder.news_list.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(x.app(), 5));
            viewHolder.news_list.setLayoutParams(layoutParams);
        }

        final YiMaShopBean.DataBean.DatasBean item = datas.get(position);
        // The image is requested at half the screen width on both sides and cropped to fill. For
        // example, a 1080 px wide screen gives 540 by 540 px.
        Glide.with(mContext).load(MyString.getGlideUrl(item.getProductPic(), 500))
                .override(ScreenUtils.getScreenWidth(x.app()) / 2, ScreenUtils.getScreenWidth(x.app()) / 2) //半屏宽的方图
                .placeholder(R.drawable.default_pic_loading) //加载前显示默认图片
                .centerCrop()
                .into(viewHolder.imageView);
        viewHolder.title.setText(item.getProductTitle());
        String price = null;
        try {
            // The sale price is divided by 100 and formatted to two decimals, so 1999 becomes
            // ¥19.99. A value that cannot be parsed is caught, and the price view keeps its old
            // text.
            price = String.format("%.2f",
                    Double.valueOf(item.getProductSalePrice()) / 100);
            viewHolder.price.setText("¥" + price);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public interface MyItemClickListener {
        void onItemClick(View v, int position);

    }


}
