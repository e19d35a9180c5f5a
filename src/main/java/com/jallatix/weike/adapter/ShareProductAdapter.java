/*
 * Lists products in RecyclerView rows or grid cells, each with a picture, a title, a price and a
 * secondary line. The static line flag picks both the item layout and how the picture is sized.
 * The isMain flag, set through setPause, decides whether the secondary line shows a minimum-order
 * text or a commission. setDatas swaps the list without notifying, so the caller must refresh the
 * adapter afterwards.
 */
package com.jallatix.weike.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.index.model.YouXuanGouBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class ShareProductAdapter extends RecyclerView.Adapter<ShareProductAdapter.ViewHolder> {

    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;

    /**
     * Static and shared by every ShareProductAdapter, so switching it affects all instances and
     * only shows after their rows are rebound.
     */
    public static boolean mIsLine;
    /**
     * Public and replaceable from outside; getItemCount and onBindViewHolder read whatever list
     * this field holds when they run.
     */
    public List<YouXuanGouBean.ResultlistBean> datas = new ArrayList<>();
    private MyItemClickListener mItemClickListener;
    private Context mContext;
    private boolean isMain;

    public ShareProductAdapter(Context context) {

        mContext = context;

    }


    /**
     * No change notification is sent here, so rows keep their old content until the caller calls a
     * notify method.
     */
    public void setDatas(List<YouXuanGouBean.ResultlistBean> datas) {
        this.datas = datas;

    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView goodsTitleView;
        TextView sellPriceView;
        TextView metricTv;

        private MyItemClickListener mListener;

        public ViewHolder(View itemLayoutView,
                          MyItemClickListener listener) {
            super(itemLayoutView);

            mListener = listener;

            imageView = (ImageView) itemLayoutView
                    .findViewById(R.id.news_pic);
            goodsTitleView = (TextView) itemLayoutView
                    .findViewById(R.id.news_title);
            // Forced visible when the holder is created so that both layouts show the title and
            // price whatever their XML sets.
            goodsTitleView.setVisibility(View.VISIBLE);
            sellPriceView = (TextView) itemLayoutView
                    .findViewById(R.id.news_message);
            sellPriceView.setVisibility(View.VISIBLE);
            // Binding writes to this view in both isMain branches, so each item layout must
            // contain metricTv.
            metricTv = itemLayoutView.findViewById(R.id.metricTv);

            itemLayoutView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (mListener != null) {
                        mListener.onItemClick(arg0, getLayoutPosition());
                    }
                }
            });

        }
    }


    public static void switchMode(boolean isLine) {
        mIsLine = isLine;
    }

    public static boolean GetswitchMode() {
        return mIsLine;
    }


    public interface MyItemClickListener {
        void onItemClick(View view, int position);

    }


    public void setPause(boolean Pause) {
        // Stores the flag as isMain, which selects the pricing branch in onBindViewHolder.
        this.isMain = Pause;
    }


    @Override
    public int getItemViewType(int position) {
        if (mIsLine) {
            return TYPE_LINE;
        }
        return TYPE_COL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v;
        if (viewType == TYPE_LINE) {
            // Line mode uses youxuangou_list_line and grid mode youxuangou_list_shuang;
            // getItemViewType keeps their holders apart.
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.youxuangou_list_line, viewGroup, false);
            return new ViewHolder(v, mItemClickListener);
        } else {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.youxuangou_list_shuang, viewGroup, false);
            return new ViewHolder(v, mItemClickListener);
        }
    }


    /**
     * 设置Item监听
     *
     * @param listener
     */

    public void setOnItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        YouXuanGouBean.ResultlistBean resultlistBean = datas.get(position);
        // A null entry returns early, leaving a recycled holder with whatever its previous binding
        // showed.
        if (resultlistBean == null) {
            return;
        }

        if (mIsLine) {
            Glide.with(mContext)
                    .load(MyString.getGlideUrl(resultlistBean.getPicture2()))
                    .placeholder(R.drawable.default_pic_loading)
                    .centerCrop()
                    .into(viewHolder.imageView);
        } else {
            // Grid cells request a square image half the screen width, e.g. 540 by 540 pixels on a
            // 1080-pixel-wide screen; line mode lets Glide size to the ImageView.
            Glide.with(mContext)
                    .load(MyString.getGlideUrl(resultlistBean.getPicture2()))
                    .override(ScreenUtils.getScreenWidth(x.app()) / 2, ScreenUtils.getScreenWidth(x.app()) / 2)
                    .placeholder(R.drawable.default_pic_loading)
                    .centerCrop()
                    .into(viewHolder.imageView);
        }

        viewHolder.goodsTitleView.setText(resultlistBean.getTitle());

        if(isMain){
            // A price type of "0" or a sell price of exactly "0" shows the contact-merchant text;
            // a price such as "0.00" does not match and is formatted as ¥0.00.
            if("0".equals(datas.get(position).getPriceType()) || "0".equals(resultlistBean.getSellPrice())){
                viewHolder.sellPriceView.setText("价格联系商家");
                viewHolder.metricTv.setVisibility(View.GONE);
            }else{
                // Made visible again because a recycled holder may have had it hidden by the
                // contact-merchant case.
                viewHolder.metricTv.setVisibility(View.VISIBLE);
                // The sell price is divided by 100 and shown with two decimals, e.g. "1999"
                // becomes ¥19.99; text that Double.valueOf cannot parse throws
                // NumberFormatException.
                viewHolder.sellPriceView.setText("¥" + String.format("%.2f",Double.valueOf(resultlistBean.getSellPrice())/100));
            }

            // Calling equals on the getters throws NullPointerException if either is null; when
            // both are set, start number "5" and metric "箱" give "5箱起购".
            if (resultlistBean.getStartNum().equals("") || resultlistBean.getMetric().equals("")) {
                viewHolder.metricTv.setText("");
            } else {

                viewHolder.metricTv.setText(resultlistBean.getStartNum() +
                        resultlistBean.getMetric() + "起购");
            }

            viewHolder.metricTv.setTextColor(mContext.getResources().getColor(R.color.grayfont));
        }else{
            if("0".equals(datas.get(position).getPriceType()) || "0".equals(resultlistBean.getSellPrice())){
                viewHolder.sellPriceView.setText("价格联系商家");
            }else{
                viewHolder.sellPriceView.setText("¥" + String.format("%.2f",Double.valueOf(resultlistBean.getSellPrice())/100));
            }
            // Commission uses the same divide-by-100 format, e.g. "250" shows 佣金: ¥2.50, and is
            // written even when the price shows the contact-merchant text.
            viewHolder.metricTv.setText("佣金: ¥" + String.format("%.2f",Double.valueOf(resultlistBean.getInnertype())/100));
            viewHolder.metricTv.setTextColor(mContext.getResources().getColor(R.color.orangefont));
        }
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

}
