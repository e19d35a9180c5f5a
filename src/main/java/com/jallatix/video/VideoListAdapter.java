/*
 * Binds a list of video entries to RecyclerView rows and forwards taps on a row, its edit button
 * and its delete button to one listener. The host passes the list through setDatas and the
 * listener through setOnItemClickListener. Each new ViewHolder copies the current listener when
 * onCreateViewHolder builds it. Each bind reads the entry at its position and shows its formatted
 * create time, its description and its cover image.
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

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {
    /**
     * Starts as an empty list so getItemCount returns 0 before setDatas is called. setDatas stores
     * the given reference, so later changes to that list appear here once the adapter is notified.
     */
    public List<VideoBean.DataBean.VideoListBean> datas =new ArrayList<>();
    private MyItemClickListener mItemClickListener;
    /**
     * getItemViewType returns TYPE_LINE for every position, and both branches of
     * onCreateViewHolder inflate the same row layout.
     */
    private static final int TYPE_COL=0;
    private static final int TYPE_LINE=1;
    private Context mContext;
    private boolean isEdit=false;


    public VideoListAdapter(Context context) {
        mContext = context;
    }

    public void setDatas(List<VideoBean.DataBean.VideoListBean> datas) {
        this.datas = datas;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        if (viewType==TYPE_LINE) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.video_adapter_item, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }else{
            view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.video_adapter_item, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // The position indexes datas directly, so it must be below datas.size(), which is the
        // count getItemCount reports.
        VideoBean.DataBean.VideoListBean bean = datas.get(position);

        // The title view shows the formatted create time, not the entry's title, and the second
        // text view shows the description.
        String createTimeStr = DateUtils.parseToStringDate3(bean.getCreateTime());
        viewHolder.title.setText(createTimeStr);
        viewHolder.info.setText(bean.getDescription());
        // MyString.getVideoImgPath builds the cover path from the stored face URL. Glide shows the
        // loading placeholder until the image arrives, then center-crops it into the row.
        Glide.with(mContext).load(MyString.getVideoImgPath(bean.getVideoFaceUrl()))
                .placeholder(R.drawable.default_pic_loading).centerCrop()
                .into(viewHolder.img);

    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_LINE;
    }

    /**
     * Each callback receives the tapped view and the holder's layout position at the moment of the
     * tap.
     */
    public static interface MyItemClickListener {
        public void onItemClick(View view, int position);
        void onItemEditClick(View view, int position);
        void onItemDelClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private MyItemClickListener mListener;
        public TextView title;
        public TextView info;
        public ImageView img;
        public ImageView videoEditBtn;
        public ImageView videoDelBtn;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            // The listener is captured once here, so a listener set later on the adapter does not
            // reach holders that already exist.
            mListener = listener;
            title = view.findViewById(R.id.video_title_tv);
            info = view.findViewById(R.id.video_info_tv);
            img = view.findViewById(R.id.video_img);
            videoEditBtn = view.findViewById(R.id.video_edit_btn);
            videoDelBtn = view.findViewById(R.id.video_delete_btn);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder built while no listener was set keeps a null listener, so every tap
                    // handler checks for it first.
                    if (mListener != null) {
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });

            videoEditBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemEditClick(v, getLayoutPosition());
                    }
                }
            });

            videoDelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemDelClick(v, getLayoutPosition());
                    }
                }
            });
        }

    }
}
