/*
 * Binds video items (title, shop name, play count and cover image) into rows of a single layout
 * for a RecyclerView. The activity passes in its own list through setDatas, so both hold the same
 * list, and the caller calls notifyDataSetChanged after changing it. Taps on a row's cover image
 * go to the MyItemClickListener captured when each ViewHolder is created.
 */
package com.jallatix.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

public class AllVideoListAdapter extends RecyclerView.Adapter<AllVideoListAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Both view types inflate the same layout, and getItemViewType returns TYPE_LINE for every
     * position.
     */
    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;
    private MyItemClickListener mItemClickListener;
    public List<AllVideoBean.DataBean.VideoListBean> datas = new ArrayList<>();
    private boolean isEdit = false;

    public AllVideoListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setDatas(List<AllVideoBean.DataBean.VideoListBean> listBeen) {
        // Stores the reference, so later changes the caller makes to that list appear on the next
        // bind.
        this.datas = listBeen;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LINE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_adapter_all_item, parent, false);
            return new ViewHolder(view, mItemClickListener);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_adapter_all_item, parent, false);
            return new ViewHolder(view, mItemClickListener);
        }
    }

    /**
     * Holders read the listener only in their constructor, so it must be set before any holder is
     * created. Holders built earlier keep a null listener and ignore taps.
     */
    public void setOnItemClickListener(MyItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final AllVideoBean.DataBean.VideoListBean videoListBean = datas.get(position);
        holder.shopNameTv.setText(videoListBean.getShopName());
        holder.videoNameTv.setText(videoListBean.getTitle());
        // The play count is shown as the number followed by "次播放".
        holder.videoCountTv.setText(videoListBean.getVideoPlayNum() + "次播放");
        // The cover URL is built by MyString.getVideoImgPath, and a loading placeholder shows
        // until Glide finishes. Because into() is called on every bind, a recycled holder gets the
        // new image for its row.
        Glide.with(mContext).load(MyString.getVideoImgPath(videoListBean.getVideoFaceUrl())).placeholder(R.drawable.default_pic_loading).centerCrop().into(holder.img);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_LINE;
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView videoNameTv, videoCountTv, shopNameTv;
        public ImageView img;
        private MyItemClickListener mListener;

        public ViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);

            mListener = listener;
            videoNameTv = (TextView) itemView.findViewById(R.id.video_name);
            videoCountTv = (TextView) itemView.findViewById(R.id.video_play_count);
            shopNameTv = (TextView) itemView.findViewById(R.id.video_shop);
            img = (ImageView) itemView.findViewById(R.id.video_img);
            // Only the cover image is clickable, not the whole row.
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        // getLayoutPosition counts the rows of the hosting RecyclerView, including
                        // an XRecyclerView header, which is why the activity subtracts one before
                        // indexing its list.
                        mListener.onItemClick(view, getLayoutPosition());
                    }
                }
            });
        }
    }
}
