/*
 * Shows the image URLs of a goods-source detail as a grid of square cells with rounded corners. A
 * single image gets a cell half the screen width less 20dp and a larger URL; any other count gets
 * third-width cells. Taps go to the listener that was set when each holder was created, so
 * setOnItemClickListener must run before the RecyclerView creates its holders. A click reports the
 * tapped view and its layout position.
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.jallatix.chat.utils.ScreenUtils;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.index.view.GlideRoundTransform;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;

import org.xutils.x;

/**
 * 商品货源详情信息 宫格列表的适配器
 */
public class StockInfoImageAdapter extends RecyclerView.Adapter<StockInfoImageAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Never null after setData, which swaps in an empty list for null; it is the caller's list,
     * not a copy.
     */
    public ArrayList<String> datas = new ArrayList<>();
    private MyItemClickListener mItemClickListener;

    public StockInfoImageAdapter(Context c) {
        this.mContext = c;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public void setData(ArrayList<String> data) {
        this.datas = data;
        if (data == null) {
            this.datas = new ArrayList<>();
        }
    }

    /**
     * Inflated without a parent, so layout_ attributes on the root are not applied; the cell size
     * comes from the params set in onBindViewHolder.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.stock_image_item, null, false);
        return new ViewHolder(view, mItemClickListener);
    }

    /**
     * Only holders created after this call get the listener, because each holder copies it in its
     * constructor.
     */
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Only a null URL is skipped; an empty string is still handed to Glide. On a 1080-px screen
     * where 20dp is 60 px, one image gives a (1080 - 60) / 2 = 510 px cell. Any other count gives
     * (1080 - 60) / 3 = 340 px.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        final String item = datas.get(i);
        if (item == null) return;
        int size = datas.size();
        final ViewHolder vh = viewHolder;
        if (size == 1) {
            FrameLayout.LayoutParams view_Param = new FrameLayout.LayoutParams((ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 20)) / 2, (ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 20)) / 2);
            vh.more_liner.setLayoutParams(view_Param);
            // The single image passes 500 rather than 350 to getGlideUrl. Every branch applies
            // CenterCrop and then GlideRoundTransform with 5, in that order, so the corners are
            // rounded on the already-cropped bitmap.
            Glide.with(mContext).load(MyString.getGlideUrl(item, 500))
                    .placeholder(R.drawable.default_pic_loading).centerCrop().transform(new CenterCrop(), new GlideRoundTransform(x.app(), 5)).into(vh.image);
        } else if (size == 2) {
            FrameLayout.LayoutParams view_Param = new FrameLayout.LayoutParams((ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 20)) / 3, (ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 20)) / 3);
            vh.more_liner.setLayoutParams(view_Param);
            Glide.with(mContext).load(MyString.getGlideUrl(item, 350))
                    .placeholder(R.drawable.default_pic_loading).centerCrop().transform(new CenterCrop(), new GlideRoundTransform(x.app(), 5)).into(vh.image);
        } else if (size == 4) {
            FrameLayout.LayoutParams view_Param = new FrameLayout.LayoutParams((ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 20)) / 3, (ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 20)) / 3);
            vh.more_liner.setLayoutParams(view_Param);
            Glide.with(mContext).load(MyString.getGlideUrl(item, 350))
                    .placeholder(R.drawable.default_pic_loading).centerCrop().transform(new CenterCrop(), new GlideRoundTransform(x.app(), 5)).into(vh.image);
        } else {
            FrameLayout.LayoutParams view_Param = new FrameLayout.LayoutParams((ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 20)) / 3, (ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 20)) / 3);
            vh.more_liner.setLayoutParams(view_Param);
            Glide.with(mContext).load(MyString.getGlideUrl(item, 350))
                    .placeholder(R.drawable.default_pic_loading).centerCrop().transform(new CenterCrop(), new GlideRoundTransform(x.app(), 5)).into(vh.image);
        }
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * The click handler is wired once, here, rather than on every bind, so binding never replaces
     * it.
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
            more_liner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The position is read when the cell is tapped, so it follows the cell's
                        // current place in the layout.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }

    public interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }

}
