/*
 * Shows image URLs in a grid of equal square cells, each a third of the screen width less 10dp.
 * Taps can optionally be reported with the order id and the cell's position. setData copies the
 * given URLs into the adapter's own list, so later changes to the caller's list do not reach it.
 * Whether taps are wired is decided at bind time by the isClicked flag.
 */
package com.jallatix.stock.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.chat.utils.ScreenUtils;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

/**
 * 宫格列表的适配器
 */
public class StockImageAdapter2 extends RecyclerView.Adapter<StockImageAdapter2.ViewHolder> {

    private Context mContext;
    public String orderId;

    public ArrayList<String> datas = new ArrayList<>();
    private MyItemClickListener mItemClickListener;

    /**
     * Checked in onBindViewHolder; it defaults to true, so cells get a click handler unless
     * setClicked(false) is called before binding.
     */
    private boolean isClicked = true;

    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }

    public StockImageAdapter2(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Clears and refills the adapter's own list instead of replacing it, so the list returned by
     * getDatas stays the same object. data must not be null, because addAll would throw.
     */
    public void setData(List<String> data, String orderId) {
        datas.clear();
        datas.addAll(data);
        this.orderId = orderId;
    }

    /**
     * Returns the live internal list, not a copy, so changes to it change what the adapter shows.
     */
    public List<String> getDatas() {
        return datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.stock_image_item, null, false);
        return new ViewHolder(view, mItemClickListener);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Null or empty URLs return early. On a 1080-px screen where 10dp is 30 px, each side of a
     * cell is (1080 - 30) / 3 = 350 px.
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        final String item = datas.get(i);
        if (item == null || item.length() == 0) {
            return;
        }
        final ViewHolder vh = viewHolder;
            FrameLayout.LayoutParams view_Param = new FrameLayout.LayoutParams((ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 10)) / 3, (ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 10)) / 3);
            vh.more_liner.setLayoutParams(view_Param);
            Glide.with(mContext).load(MyString.getGlideUrl(item, 350))
                    .placeholder(R.drawable.default_pic_loading).centerCrop().into(vh.image);

        // The handler asks the holder for its layout position at click time, so it reports the
        // cell's current index rather than the index it was bound at.
        if (isClicked) {
            vh.more_liner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(orderId, viewHolder.getLayoutPosition());
                    }
                }
            });

        }

    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private MyItemClickListener mListener;
        public ImageView image;
        public FrameLayout more_liner;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            image = (ImageView) view.findViewById(com.taobao.accs.R.id.image);
            more_liner = (FrameLayout) view.findViewById(R.id.more_liner);
        }
    }

    public interface MyItemClickListener {
        public void onItemClick(String orderId, int postion);
    }

}
