/*
 * Shows a grid of selectable labels, each built from one of two bean kinds as a name followed by a
 * product count, styled filled when the bean is checked and outlined otherwise. The list comes in
 * through setData and the total width through the constructor, and onBindViewHolder splits that
 * width into two columns by position. A listener set with setOnItemClickListener is handed to each
 * holder when it is created and reports the tapped layout position.
 */
package com.jallatix.newserach.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.index.util.DensityUtil;
import com.jallatix.newserach.model.GoodsBean;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Items of any type other than the two bean kinds get no text or style in onBindViewHolder, so a
 * recycled view keeps what it showed before.
 */
public class SelectSearchAdapter<T> extends RecyclerView.Adapter<SelectSearchAdapter.ViewHolder> {
    private List<T>  datas = new ArrayList<>();
    private MyItemClickListener mItemClickListener;
    private int width;
    public ImageOptions imageOptions;
    private Context mContext;

    public SelectSearchAdapter(Context context, int width) {
        this.width = width;
        this.mContext = context;
    }

    /**
     * Only swaps the reference and does not notify the adapter. The list must not be null, since
     * getItemCount calls size() on it.
     */
    public void setData(List<T> datas) {
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.search_select_t_item, viewGroup, false);
        // The current listener is captured now, so one set later never reaches holders that
        // already exist.
        return new ViewHolder(view, mItemClickListener);
    }
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Width is half the constructor width minus dip2px(30), and height is dip2px(30). For
        // example, with width 1080 and dip2px returning 90, a label is 450 by 90 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 2 -  DensityUtil.dip2px(x.app(), 30), DensityUtil.dip2px(x.app(), 30));
        // Even positions are the left column and get no right margin. Odd positions, the right
        // column, add one at the outer edge.
        if(position % 2 == 0){
            params.setMargins(DensityUtil.dip2px(x.app(), 10), DensityUtil.dip2px(x.app(), 10), 0, 10);
        }else{
            params.setMargins(DensityUtil.dip2px(x.app(), 10), DensityUtil.dip2px(x.app(), 10), DensityUtil.dip2px(x.app(), 10), 10);
        }
        holder.title.setLayoutParams(params);
        if(datas.get(position) instanceof GoodsBean.CategoryListBean){
            if(((GoodsBean.CategoryListBean)datas.get(position)).isCheck()){
                holder.title.setBackgroundResource(R.drawable.button_orange_border_orange_yuan);
                holder.title.setTextColor(Color.parseColor("#ffffff"));
            }else{
                holder.title.setBackgroundResource(R.drawable.button_gray_border_gray_yuan);
                holder.title.setTextColor(Color.parseColor("#565656"));
            }
            holder.title.setText(((GoodsBean.CategoryListBean)datas.get(position)).getCategory() + "(" + ((GoodsBean.CategoryListBean)datas.get(position)).getProductNums() + ")");
        }else if(datas.get(position) instanceof GoodsBean.SubMarketListBean){
            if(((GoodsBean.SubMarketListBean)datas.get(position)).isCheck()){
                holder.title.setBackgroundResource(R.drawable.button_orange_border_orange_yuan);
                holder.title.setTextColor(Color.parseColor("#ffffff"));
            }else{
                holder.title.setBackgroundResource(R.drawable.button_gray_border_gray_yuan);
                holder.title.setTextColor(Color.parseColor("#565656"));
            }
            holder.title.setText(((GoodsBean.SubMarketListBean)datas.get(position)).getMarketName() + "(" + ((GoodsBean.SubMarketListBean)datas.get(position)).getProductNums() + ")");
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        private MyItemClickListener mListener;
        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            title = (TextView) view.findViewById(R.id.search_select_t_item_title);
            // Without a listener at creation time, the row gets no click handler at all.
            if (mListener != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                });
            }
        }
    }


    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }

}
