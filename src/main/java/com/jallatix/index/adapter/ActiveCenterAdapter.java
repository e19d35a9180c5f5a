/*
 * Displays a list of MenuBean entries in a RecyclerView. Each row is inflated from
 * activie_center_item and shows an image loaded through Glide above a name label. The caller sets
 * the click listener, then supplies the list with setData. The adapter reads datas both for the
 * item count and for binding. Each ViewHolder reports taps back through MyItemClickListener with
 * the row's layout position.
 */
package com.jallatix.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.index.models.MenuBean;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

public class ActiveCenterAdapter extends RecyclerView.Adapter<ActiveCenterAdapter.ViewHolder> {
    /**
     * Never null after setData, which puts an empty list in place of a null argument so
     * getItemCount returns 0. A non-null argument is kept by reference, not copied.
     */
    public List<MenuBean> datas = new ArrayList<>();
    private Context mContext;
    private MyItemClickListener mItemClickListener;

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Only replaces the backing list. Nothing is notified here, so the caller must refresh the
     * RecyclerView for the new rows to appear.
     */
    public void setData(List<MenuBean> data) {
        datas = data;
        if (data == null) {
            datas = new ArrayList<>();
        }
    }

    public ActiveCenterAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activie_center_item, parent, false);
        // The listener is captured when the holder is built. setOnItemClickListener must therefore
        // run before rows are created; holders made earlier keep the listener they were given,
        // possibly null.
        return new ViewHolder(view, mItemClickListener);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewholder, final int position) {
        // A null entry returns early, so the recycled holder keeps the image and text from
        // whatever it was last bound to.
        MenuBean bean = datas.get(position);
        if (bean == null) {
            return;
        }
        Glide.with(mContext).load(bean.getImgId())
                    .placeholder(R.drawable.default_pic_loading)
                    .into(viewholder.type_image);
        viewholder.type_tv.setText(bean.getName());
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView type_tv;
        public ImageView type_image;

        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            type_tv = (TextView) view.findViewById(R.id.active_center_item_tv);
            type_image = (ImageView) view.findViewById(R.id.active_center_item_img);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // getLayoutPosition gives the row's position as currently laid out, which
                        // the listener uses to index back into datas.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }

    public interface MyItemClickListener {
        public void onItemClick(View view, int position);
    }

}
