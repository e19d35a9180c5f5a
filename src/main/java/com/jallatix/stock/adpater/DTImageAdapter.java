/*
 * Drives a grid of picked images. Each entry is either a local file path, shown as a rounded,
 * center-cropped thumbnail with a delete badge, or the marker "add", shown as an upload picture
 * with no badge. Square cells are sized in the ViewHolder from the screen width. Taps on a cell or
 * its delete badge reach MyItemClickListener with the layout position. The listener is copied into
 * each holder when it is created, so it must be set before the RecyclerView creates holders.
 * setData swaps the list without notifying.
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

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class DTImageAdapter extends RecyclerView.Adapter<DTImageAdapter.ViewHolder> {
    /**
     * getDatas returns this same list object, so changes made through it alter what the adapter
     * shows at its next refresh.
     */
    public List<String> datas = new ArrayList<>();
    private MyItemClickListener mItemClickListener;
    private Context mContext;

    public DTImageAdapter(Context context) {
        mContext = context;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public void setData(List<String> data) {
        datas = data;
        // A null list becomes an empty one, so getItemCount never dereferences null.
        if (datas == null) {
            datas = new ArrayList<String>();
        }
    }

    public List<String> getDatas() {
        return datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The null parent leaves the root's XML layout attributes unapplied; the inner frame gets
        // an explicit size in the ViewHolder.
        View view = LayoutInflater.from(mContext).inflate(R.layout.stock_image_item2, null, false);
        return new ViewHolder(view, mItemClickListener);
    }

    /**
     * 接口对象
     *
     * @param listener
     */
    public void setOnItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        String s = datas.get(position);
        // Null entries bind nothing, so a recycled holder keeps its previous image.
        if (s == null) {
            return;
        }
        // "add" is a marker rather than a path and must match exactly, case included.
        if (s.equals("add")) {
            Glide.with(mContext).load(R.drawable.shangchuantupian).into(viewHolder.image);
            viewHolder.iv_delete.setVisibility(View.GONE);
        } else {
            Glide.with(mContext)
                    .load("file://" + s)
                    .placeholder(R.color.backgroundfont)
                    .error(R.drawable.default_pic_loading)
                    .transform(new CenterCrop(), new GlideRoundTransform(mContext, 5))
                    .into(viewHolder.image);
            // Badge visibility is set in both branches so a recycled holder never keeps the other
            // entry's state.
            viewHolder.iv_delete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * 定义一个接口，监听Item的点击事件
     */
    public interface MyItemClickListener {
        public void onItemClick(View view, int position);

        public void onItemDeleteClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image, iv_delete;
        private MyItemClickListener mListener;
        private FrameLayout more_liner;

        public ViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            // The listener is fixed at creation; calling setOnItemClickListener later does not
            // reach holders that already exist.
            this.mListener = listener;
            image = (ImageView) itemView.findViewById(R.id.image);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
            more_liner = (FrameLayout) itemView.findViewById(R.id.more_liner);

            // Example: with a 1080 px screen and 105dp converting to 315 px at density 3, each
            // side is (1080 − 315) / 3 = 255 px.
            FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams
                    ((ScreenUtils.getScreenWidth(x.app()) - DensityUtil.dip2px(mContext, 105)) / 3,
                            ((ScreenUtils.getScreenWidth(x.app()) - DensityUtil.dip2px(mContext, 105)) / 3));
            more_liner.setLayoutParams(linearParams);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // getLayoutPosition gives the position in the current layout, which can
                        // differ from the adapter position while updates are pending.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });

            // The badge is GONE for the "add" cell, so delete callbacks come only from cells bound
            // to a file path.
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemDeleteClick(v, getLayoutPosition());
                    }
                }
            });

        }
    }
}
