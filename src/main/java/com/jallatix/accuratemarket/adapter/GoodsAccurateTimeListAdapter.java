/*
 * Lists the goods a shop's buyers collected, one row per CommonBean showing the picture, the title
 * and how many times the item was collected. setData swaps in the list that getItemCount and
 * onBindViewHolder read. A tap on a row goes through its ViewHolder to the MyItemClickListener,
 * together with the row's position. The listener must be set before the RecyclerView creates
 * holders, because each holder keeps the listener it was built with.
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

import com.jallatix.accuratemarket.model.BeiShouCangGoodsTimeBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class GoodsAccurateTimeListAdapter extends RecyclerView.Adapter<GoodsAccurateTimeListAdapter.ViewHolder> {
    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;
    public ImageOptions imageOptions = new ImageOptions.Builder().setFailureDrawableId(R.drawable
            .default_pic_loading).setLoadingDrawableId(R.drawable.default_pic_loading).build();
    public List<BeiShouCangGoodsTimeBean.CommonBean> datas = new ArrayList<BeiShouCangGoodsTimeBean
            .CommonBean>();
    private MyItemClickListener mItemClickListener;
    private Context mContext;
    /**
     * Line mode is the default, and the mode only decides which number getItemViewType returns.
     */
    private boolean mIsLine = true;

    public GoodsAccurateTimeListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list appear at
     * the next bind; null becomes an empty list so getItemCount returns 0 instead of throwing.
     */
    public void setData(List<BeiShouCangGoodsTimeBean.CommonBean> data) {
        datas = data;
        if (datas == null) {
            datas = new ArrayList<BeiShouCangGoodsTimeBean.CommonBean>();
        }
    }

    public void switchMode(boolean isLine) {
        mIsLine = isLine;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so all rows follow the current mode together.
        return mIsLine ? TYPE_LINE : TYPE_COL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        ViewHolder viewHolder;
        // Either type inflates accurt_item_layout with the current click listener; passing false
        // for attachToRoot lets the RecyclerView add the row itself.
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
     * Only holders created after this call get the listener; existing holders keep the one they
     * were built with.
     */
    public void setOnItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        BeiShouCangGoodsTimeBean.CommonBean model = datas.get(position);
        // A null entry is skipped, which leaves the recycled row showing whatever it was last
        // bound to.
        if (model == null) return;
        DisplayImageUtils.displayImage(x.app(), viewHolder.shoucang_item_image, MyString
                .toSelecctImagPath(model
                        .getPic()));
        viewHolder.goods_title.setText(model.getTitle());
        // Html.fromHtml turns the two font tags into a grey label followed by the count in orange;
        // for a count of 12, the row reads the label and then 12.
        String priceStr = "<font color=\"#727172\">被收藏次数:</font>" + "<font color=\"#fe6c0c\">" + model
                .getCount() + "</font>";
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
                        // getLayoutPosition is read at click time, so the position reported
                        // matches the row as it is laid out then, not when the holder was made.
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
