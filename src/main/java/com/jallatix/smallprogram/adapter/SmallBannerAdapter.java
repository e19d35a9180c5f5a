/*
 * Shows a list of banner entries, each row with a Glide-loaded picture, a name and the banner URL,
 * and reports taps on a row or on its delete button to one listener. A caller hands in the list
 * with setDatas and registers the listener. RecyclerView then calls getItemViewType,
 * onCreateViewHolder and onBindViewHolder for each visible row. The list-or-grid flag mIsLine is
 * static, so switching it affects every instance of this adapter at once, even though both view
 * types inflate the same layout.
 */
package com.jallatix.smallprogram.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.shopapp.R;
import com.jallatix.smallprogram.model.SmallBannerBean;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

public class SmallBannerAdapter extends RecyclerView.Adapter<SmallBannerAdapter.ViewHolder> {

    private static final int TYPE_LINE = 1;  //列表
    private static final int TYPE_COL = 0;  //瀑布

    private int type;
    /**
     * Starts empty so getItemCount returns 0 before any data arrives.
     */
    private List<SmallBannerBean.DataBean.BannerListBean> datas = new ArrayList<>();
    private Context mContext;
    private boolean isPause;

    public SmallBannerAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the caller's list reference as is, with no copy and no change notification, so the
     * caller must call notifyDataSetChanged afterwards. A null list makes getItemCount throw.
     */
    public void setDatas(List<SmallBannerBean.DataBean.BannerListBean> datas) {
        this.datas = datas;
    }

    /**
     * Static, so the mode is shared by every SmallBannerAdapter rather than held per adapter.
     */
    public static boolean mIsLine = false;   //默认瀑布那样显示

    //列表于瀑布布局之间的切换
    public static void switchMode(boolean isline) {
        mIsLine = isline;
    }

    //获取当前布局，列表还是瀑布
    public static boolean GetswitchMode() {
        return mIsLine;
    }

    /**
     * 暂停
     *
     * @param Pause
     */
    public void setPause(boolean Pause) {
        isPause = Pause;
        Logger.getLogger(getClass()).d("isPause 是否暂停了 = %s", isPause);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, picked by the static flag, so after a mode switch
        // RecyclerView keeps holders of each type in separate recycled pools.
        if (mIsLine) {
            return TYPE_LINE;   //列表那样显示
        } else {
            return TYPE_COL;   //瀑布那样显示
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Both branches inflate samll_banner_item. Passing attachToRoot false lets RecyclerView
        // attach the row itself while the parent's layout params are still applied.
        if (type == TYPE_LINE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.samll_banner_item, viewGroup, false);
            // The listener is captured when the holder is built, so setOnItemClickListener must be
            // called before rows are created; holders made earlier keep the old, possibly null,
            // listener.
            return new ViewHolder(view, mItemClickListener);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.samll_banner_item, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }
    }

    private MyItemClickListener mItemClickListener;

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);

        void onDeleteClick(View view, int postion);
    }

    public void setOnItemClickListener(MyItemClickListener mOnItemClickLitener) {
        this.mItemClickListener = mOnItemClickLitener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // The position is only valid while the list matches what RecyclerView was last told, so
        // changing the list without notifying can push it out of range.
        SmallBannerBean.DataBean.BannerListBean bannerBean = datas.get(position);

        // The placeholder shows until the load finishes. centerCrop fills the view and cuts off
        // the edges that do not fit. The request is tied to mContext's lifecycle.
        Glide.with(mContext).load(MyString.getGlideUrl(bannerBean.getPicPath(),500))
                .placeholder(R.drawable.default_pic_loading)
                .centerCrop()
                .into(viewHolder.imageView);

        viewHolder.name.setText(bannerBean.getName());
        // The view held as time receives the banner's URL string.
        viewHolder.time.setText(bannerBean.getBannerUrl());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView name;
        TextView time;
        Button upDown;

        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;

            imageView = view.findViewById(R.id.small_product_iv);
            name = view.findViewById(R.id.small_product_name);
            time = view.findViewById(R.id.small_product_time);
            upDown = view.findViewById(R.id.small_banner_delete);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // getLayoutPosition is the position as currently laid out and can be
                        // RecyclerView.NO_POSITION (-1) while a row is being removed, so listeners
                        // should check it before indexing.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
            upDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onDeleteClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }
}
