/*
 * Lists videos for the user to pick exactly one. singleChoose records the chosen position and its
 * video id, then redraws everything. Rebinding shows the selection mark only on that row. Row taps
 * go to the MyItemClickListener with the row's layout position, and that listener is given to each
 * holder when it is created.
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
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

public class SelectVideoListAdapter extends RecyclerView.Adapter<SelectVideoListAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Public and replaceable through setDatas; every bind and the item count read it directly.
     */
    public List<VideoBean.DataBean.VideoListBean> datas = new ArrayList<>();

    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;
    private MyItemClickListener mItemClickListener;
    /**
     * Position shown as selected; -1 means nothing chosen yet, so no row matches.
     */
    private int lastClickPosition = -1;
    /**
     * Id of the chosen video, read by callers; stays 0 until singleChoose runs.
     */
    public int videoId = 0;

    public SelectVideoListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Swaps the list reference only; no notify call is made here.
     */
    public void setDatas(List<VideoBean.DataBean.VideoListBean> datas) {
        this.datas = datas;
    }

    @Override
    public SelectVideoListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewHolder holder;
        // Both branches inflate the same row layout, and getItemViewType always returns TYPE_LINE
        // anyway.
        if (viewType == TYPE_LINE) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.adapter_select_video_item, viewGroup, false);
            holder = new ViewHolder(view, mItemClickListener);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.adapter_select_video_item, viewGroup, false);
            holder = new ViewHolder(view, mItemClickListener);
        }
        return holder;
    }

    /**
     * A full redraw clears the mark on the previous row and sets it on the new one in one pass.
     */
    public void singleChoose(int position) {
        lastClickPosition = position;
        videoId = datas.get(position).getId();
        notifyDataSetChanged();
    }

    /**
     * Holders receive the listener when created, so it should be set before rows are first built.
     */
    public void setOnItemClickListener(MyItemClickListener itemClick) {
        this.mItemClickListener = itemClick;
    }

    @Override
    public void onBindViewHolder(final SelectVideoListAdapter.ViewHolder viewHolder, final int i) {
        // Every bind sets the visibility both ways because recycled holders may still show a mark
        // from another row.
        if (i == lastClickPosition) {
            viewHolder.videoSelect.setVisibility(View.VISIBLE);
        } else {
            viewHolder.videoSelect.setVisibility(View.GONE);
        }
        VideoBean.DataBean.VideoListBean videoListBean = datas.get(i);
        viewHolder.title.setText(DateUtils.parseToStringDate3(videoListBean.getUpdateTime()));
        viewHolder.info.setText(videoListBean.getDescription());
        Glide.with(mContext).load(MyString.getVideoImgPath(videoListBean.getVideoFaceUrl())).placeholder(R.drawable.default_pic_loading).centerCrop().into(viewHolder.img);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_LINE;
    }

    public static interface MyItemClickListener {
        public void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView info;
        public ImageView img;
        public ImageView videoSelect;
        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            title = (TextView) view.findViewById(R.id.video_title_tv);
            info = (TextView) view.findViewById(R.id.video_info_tv);
            img = (ImageView) view.findViewById(R.id.video_img);
            videoSelect=(ImageView)view.findViewById(R.id.video_select_btn);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Reports the layout position at tap time, so the index is current even
                        // after items move.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }

}
