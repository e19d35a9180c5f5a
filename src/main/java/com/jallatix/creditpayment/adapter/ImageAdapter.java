/*
 * RecyclerView adapter that shows a list of image locations, one per row, loading each into the
 * row's ImageView through Glide with centre cropping. Row clicks are sent to a MyItemClickListener
 * captured when each holder is created, so the listener must be set before rows are built.
 */
package com.jallatix.creditpayment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.shopapp.R;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference from the constructor; caller changes appear after the adapter is notified.
     */
    private List<String> result;
    private Context context;
    private MyItemClickListener mItemClickListener;
    private static final String TAG = "ImageAdapter";

    public ImageAdapter(Context context, List<String> result) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.result = result;
    }

    /**
     * Inner, not static, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        private MyItemClickListener mListener;

        public ViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            mListener = listener;
            image = (ImageView) itemView.findViewById(R.id.image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout_* attributes on the root of
        // R.layout.image, so the row uses default layout params.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.image, null), mItemClickListener);
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * 设置Item点击监听
     *
     * @param listener
     */
    public void setOnItemClickListener(MyItemClickListener listener) {
        // Holders that already exist keep the listener they were built with.
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Glide.with(context) ties the load to that context's lifecycle, and centerCrop fills the
        // view, cutting off any overflow.
        Glide.with(context).load(result.get(position)).centerCrop().into(holder.image);
    }

    @Override
    public int getItemCount() {
        return result.size();
    }
}
