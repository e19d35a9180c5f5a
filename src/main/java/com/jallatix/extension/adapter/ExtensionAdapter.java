/*
 * Shows a list of ZtListBean items as rows with a thumbnail, keyword text, update cycle,
 * next-release text and an add button whose look depends on the item's flag. setDatas replaces the
 * backing list and refreshes the whole list, and onBindViewHolder then reads that list by
 * position. All clicks leave through one MyItemClickListener. A row click reports the row's layout
 * position at click time, while the button and image report the position captured when the row was
 * bound. The display mode is a static flag shared by every instance, and both view types inflate
 * the same layout.
 */
package com.jallatix.extension.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.extension.bean.ExtensionListBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class ExtensionAdapter extends RecyclerView.Adapter<ExtensionAdapter.ViewHolder> {
    private static final int TYPE_LINE = 1;
    private static final int TYPE_COL = 0;
    /**
     * Static, so switchMode changes getItemViewType for every ExtensionAdapter at once, but only
     * for rows bound after the change, for example after setDatas.
     */
    public static boolean mIsLine;
    private List<ExtensionListBean.ListBean.ZtListBean> datas = new ArrayList<>();
    private Context mContext;
    private MyItemClickListener mItemClickListener;

    public ExtensionAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The caller's list is kept by reference, not copied, so the caller's later edits appear only
     * after another notify call.
     */
    public void setDatas(List<ExtensionListBean.ListBean.ZtListBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    //设置当前的显示模式
    public static void switchMode(boolean isline) {
        mIsLine = isline;
    }

    public static boolean GetswitchMode() {
        return mIsLine;
    }

    private boolean isPause;

    public void setPause(boolean Pause) {
        isPause = Pause;
        Logger.getLogger(getClass()).d("isPause 是否暂停了 = %s", isPause);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, taken from the static mode flag.
        if (mIsLine) {
            return TYPE_LINE;
        } else {
            return TYPE_COL;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view;
        // Both branches inflate with attachToRoot false so RecyclerView can attach the view itself
        // while the parent's layout params still apply.
        if (viewType == TYPE_LINE) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.extentsion_list_layout, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.extentsion_list_layout, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }

    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        // Glide is bound to the application context from xUtils' x.app(), so loads follow the
        // app's lifecycle rather than an activity's. DiskCacheStrategy.ALL caches both the
        // original and the cropped image, and the loading drawable also stands in on error.
        Glide.with(x.app())
                .load(MyString.getGlideUrl(datas.get(position).getXgtUrl(), 500))
                .placeholder(R.drawable.default_pic_loading)
                .error(R.drawable.default_pic_loading)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.imageView);

        viewHolder.contentTv.setText(datas.get(position).getKeywords());
        viewHolder.dayTv.setText("更新周期:" + datas.get(position).getZq() + "天");
        // A non-null start time selects the line built from getNextTime, and a null one shows a
        // fixed in-preparation text instead.
        if (datas.get(position).getStartTime() != null) {
            viewHolder.nextTv.setText("下期发布时间:" + datas.get(position).getNextTime());
        } else {
            viewHolder.nextTv.setText("下期发布时间: 筹备中");
        }
        //0的时候表示没添加，1的时候添加了的
        if ("0".equals(datas.get(position).getFlag())) {
            viewHolder.addBtn.setBackgroundResource(R.drawable.shape_radius5_dark);
            viewHolder.addBtn.setOnClickListener(null);
        } else {
            viewHolder.addBtn.setBackgroundResource(R.drawable.shape_radius5_yellow);
            // position is the final bind-time parameter, so this click names the row as it was
            // bound rather than its current layout position.
            viewHolder.addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onDeleteClick(v, position);
                    }
                }
            });
        }
        // Set again on every bind so the captured position matches the item now shown in this
        // holder.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onImageClick(v, position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        ImageView imageView;
        TextView contentTv;
        private TextView addBtn;
        TextView dayTv;
        TextView nextTv;
        /**
         * Captured at construction, so setOnItemClickListener must run before rows are created for
         * row clicks to arrive. The button and image listeners read the adapter field at click
         * time instead.
         */
        private MyItemClickListener mListener;

        public ViewHolder(@NonNull View itemView, MyItemClickListener myItemClickListener) {
            super(itemView);
            mListener = myItemClickListener;
            titleTv = itemView.findViewById(R.id.extension_list_title);
            imageView = itemView.findViewById(R.id.extension_list_iv);
            contentTv = itemView.findViewById(R.id.extension_list_content_tv);
            dayTv = itemView.findViewById(R.id.extension_list_day_tv);
            nextTv = itemView.findViewById(R.id.extension_list_next_tv);
            addBtn = itemView.findViewById(R.id.extension_list_btn);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // getLayoutPosition gives the row's position in the current layout at the
                        // moment of the click.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }

    //监听点击事件的接口
    public interface MyItemClickListener {
        /**
         * onDeleteClick fires from the add button only when the item's flag is not "0";
         * onImageClick fires from the thumbnail.
         */
        void onItemClick(View view, int postion);

        void onDeleteClick(View view, int position);

        void onImageClick(View view, int position);
    }
}
