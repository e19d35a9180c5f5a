/*
 * Shows a list of image paths in a RecyclerView, sizing each image to the full screen width with a
 * height scaled to keep the bitmap's aspect ratio. setData replaces the list and records an
 * orderId. When an item's frame is tapped, that orderId and the position go back through
 * MyItemClickListener. The click handler reads mItemClickListener at tap time, so the listener can
 * be set before or after binding. setData does not notify the RecyclerView, so callers must
 * trigger the refresh themselves.
 */
package com.jallatix.stock.adpater;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jallatix.chat.utils.ScreenUtils;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;

import org.xutils.x;

//图片查看
public class CircleDetailImageAdapter extends RecyclerView.Adapter<CircleDetailImageAdapter.ViewHolder> {
    /**
     * This list starts empty so getItemCount returns 0 before setData is called; it is public, so
     * it can also be replaced directly.
     */
    public ArrayList<String> datas = new ArrayList<>();
    private MyItemClickListener mItemClickListener;
    private Context mContext;
    public String orderId;
    /**
     * Boxed Boolean, so it is null until setCircleDetail is called.
     */
    private Boolean isCircleDetail;

    public Boolean getCircleDetail() {
        return isCircleDetail;
    }

    public void setCircleDetail(Boolean circleDetail) {
        isCircleDetail = circleDetail;
    }

    public CircleDetailImageAdapter(Context context) {
        mContext = context;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public void setData(ArrayList<String> data, String orderId) {
        datas = data;
        this.orderId = orderId;
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never dereference
        // null.
        if (datas == null) {
            datas = new ArrayList<String>();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // With a null parent, the layout attributes on the XML root are not applied; the image's
        // size is set later in onResourceReady.
        View view = LayoutInflater.from(mContext).inflate(R.layout.circle_image_detail_item, null, false);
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
        String path = datas.get(position);
        // Null or empty paths bind nothing, which leaves a recycled holder with its previous image
        // and click listener.
        if (path == null || path.length() == 0) {
            return;
        }
        // The request uses the application context, so it is not tied to the lifecycle of
        // mContext.
        Glide.with(x.app())
                .asBitmap()
                .load(MyString.getGlideUrl(path))
                .error(R.drawable.default_pic_loading)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Height is screen width divided by bitmap width, times bitmap height. For
                        // a 1080 px screen and a 540×300 bitmap, that is 1080/540×300 = 600 px. A
                        // non-positive width gives -2, the value of
                        // ViewGroup.LayoutParams.WRAP_CONTENT.
                        double ratio = resource.getWidth() <= 0 ? -2 : ((ScreenUtils.getScreenWidth(x.app()) * 1.0 / resource.getWidth()) * resource.getHeight());
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ratio);
                        viewHolder.image.setLayoutParams(layoutParams);
                        viewHolder.image.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });

        viewHolder.more_liner.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                // position is captured at bind time, so it reports where the item was when it was
                // last bound.
                mItemClickListener.onItemClick(orderId, position); //点击图片 回调
            }

        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * 定义一个接口，监听Item的点击事件
     */
    public interface MyItemClickListener {
        public void onItemClick(String orderId, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public FrameLayout more_liner;
        private MyItemClickListener mListener;

        public ViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            this.mListener = listener;
            image = (ImageView) itemView.findViewById(R.id.image);
            more_liner = (FrameLayout) itemView.findViewById(R.id.more_liner);
        }
    }
}
