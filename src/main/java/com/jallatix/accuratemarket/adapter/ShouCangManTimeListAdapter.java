/*
 * Lists the users who collected the shop, one row per CommonBean with avatar, user name and
 * collection time. setData replaces the list read by getItemCount and onBindViewHolder. Each row's
 * tap is routed by its ViewHolder to the MyItemClickListener that was set before the holders were
 * created. It shares the row layout and view ids with GoodsAccurateTimeListAdapter, so the fields
 * named goods_title and goods_price here hold the user name and the time.
 */
package com.jallatix.accuratemarket.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.accuratemarket.model.ShouCangManBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class ShouCangManTimeListAdapter extends RecyclerView.Adapter<ShouCangManTimeListAdapter
        .ViewHolder> {
    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;
    public List<ShouCangManBean.CommonBean> datas = new ArrayList<ShouCangManBean.CommonBean>();
    private MyItemClickListener mItemClickListener;
    private Context mContext;
    private boolean mIsLine = true;

    public ShouCangManTimeListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<ShouCangManBean.CommonBean> data) {
        // The list is held by reference; null becomes an empty list so the RecyclerView sees zero
        // rows.
        datas = data;
        if (datas == null) {
            datas = new ArrayList<ShouCangManBean.CommonBean>();
        }
    }

    public void switchMode(boolean isLine) {
        mIsLine = isLine;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the mode, never on the position.
        return mIsLine ? TYPE_LINE : TYPE_COL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        ViewHolder viewHolder;
        // Both branches give the same layout and the same holder wiring.
        if (viewType == TYPE_LINE) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.accurt_item_layout,
                    viewGroup, false);
            viewHolder = new ViewHolder(view, mItemClickListener);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.accurt_item_layout,
                    viewGroup, false);
            viewHolder = new ViewHolder(view, mItemClickListener);
        }
        return viewHolder;
    }

    /**
     * Call before the list is first shown; holders already built keep the listener passed to their
     * constructor.
     */
    public void setOnItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        ShouCangManBean.CommonBean model = datas.get(position);
        // Null entries return early, and the recycled row keeps its earlier content.
        if (model == null) return;

        // Glide shows R.drawable.icon until the avatar loads and crops the image to fill the view;
        // using x.app() as the context ties the load to the application rather than to this
        // screen.
        Glide.with(x.app())
                .load(MyString.getGlideUrl(model.getAvatar()))
                .placeholder(R.drawable.icon)
                .centerCrop()
                .into(viewHolder.shoucang_item_image);

        viewHolder.goods_title.setText(model.getUserName());
        // The register time is turned into a string with String.valueOf before
        // MyString.strToDatestr formats it, then wrapped in font tags so Html.fromHtml shows a
        // grey label and the time in orange.
        String priceStr = "<font color=\"#727172\">收藏时间:</font>" + "<font color=\"#fe6c0c\">" + MyString
                .strToDatestr(String.valueOf(model
                        .getRegisterTime()))
                .toString() + "</font>";
        viewHolder.goods_price.setText(Html.fromHtml(priceStr));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private MyItemClickListener mListener;
        // 控件
        public TextView goods_title;
        public TextView goods_price;
        public ImageView shoucang_item_image;

        public ViewHolder(View view, MyItemClickListener mListener) {
            super(view);
            this.mListener = mListener;
            //获取控件
            shoucang_item_image = (ImageView) view.findViewById(R.id.shoucang_item_image);
            goods_title = (TextView) view.findViewById(R.id.shouCangItemShopName);
            goods_price = (TextView) view.findViewById(R.id.shouCangItemJiage);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The position comes from getLayoutPosition at click time, so it reflects
                        // the row's current place in the layout.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

}
