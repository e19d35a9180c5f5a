/*
 * Binds a list of image URLs into a grid whose cell size depends on how many images there are.
 * With one, two or four images each cell is half the screen width less 20dp; with any other count
 * it is a third. A tap on a cell reports the order id given with setData and the index the cell
 * was bound at. The list the adapter keeps is the caller's own, not a copy.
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

/**
 * 宫格列表的适配器
 */
public class StockImageAdapter extends RecyclerView.Adapter<StockImageAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Passed back unchanged to every click callback; it is set together with the list in setData.
     */
    public String orderId;

    public ArrayList<String> datas = new ArrayList<>();
    private MyItemClickListener mItemClickListener;


    public StockImageAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, and swaps a null list for an
     * empty one so getItemCount returns 0.
     */
    public void setData(ArrayList<String> data, String s) {
        datas = data;
        orderId = s;
        if (data == null) {
            datas = new ArrayList<>();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so layout_ attributes on the root are not applied; the cell
        // size comes from the params set during binding.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.stock_image_item, null, false);
        return new ViewHolder(view, mItemClickListener);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Null or empty URLs return early, leaving the cell as it was last bound. On a 1080-px screen
     * where 20dp is 60 px, one, two or four images give (1080 - 60) / 2 = 510 px squares. Three,
     * or five and more, give (1080 - 60) / 3 = 340 px. Only the single-image case passes 500
     * instead of 350 to getGlideUrl.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        final String item = datas.get(i);
        if (item == null || item.length() == 0) {
            return;
        }
        int size = datas.size();
        final ViewHolder vh = viewHolder;
        if (size == 1) {
            FrameLayout.LayoutParams view_Param = new FrameLayout.LayoutParams((ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 20)) / 2, (ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 20)) / 2);
            vh.more_liner.setLayoutParams(view_Param);
            Glide.with(mContext).load(MyString.getGlideUrl(item, 500))
                    .placeholder(R.drawable.default_pic_loading).centerCrop().into(vh.image);
        } else if (size == 2) {
            FrameLayout.LayoutParams view_Param = new FrameLayout.LayoutParams((ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 20)) / 2, (ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 20)) / 2);
            vh.more_liner.setLayoutParams(view_Param);
            Glide.with(mContext).load(MyString.getGlideUrl(item, 350))
                    .placeholder(R.drawable.default_pic_loading).centerCrop().into(vh.image);
        } else if (size == 4) {
            FrameLayout.LayoutParams view_Param = new FrameLayout.LayoutParams((ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 20)) / 2, (ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 20)) / 2);
            vh.more_liner.setLayoutParams(view_Param);
            Glide.with(mContext).load(MyString.getGlideUrl(item, 350))
                    .placeholder(R.drawable.default_pic_loading).centerCrop().into(vh.image);
        } else {
            FrameLayout.LayoutParams view_Param = new FrameLayout.LayoutParams((ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 20)) / 3, (ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 20)) / 3);
            vh.more_liner.setLayoutParams(view_Param);
            Glide.with(mContext).load(MyString.getGlideUrl(item, 350))
                    .placeholder(R.drawable.default_pic_loading).centerCrop().into(vh.image);
        }
        // Each bind replaces the cell's previous listener. The new one captures the bind-time
        // index i and reads mItemClickListener only when tapped, so a listener set after binding
        // is still used.
        vh.more_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(orderId, i);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holds the image view and the FrameLayout whose size and click handler are set during
     * binding.
     */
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

    /**
     * Receives the adapter's orderId and the index of the tapped cell.
     */
    public interface MyItemClickListener {
        public void onItemClick(String orderId, int postion);
    }

}
