/*
 * Binds a list of person entries into RecyclerView rows, each showing an avatar loaded through
 * Glide and a user name. The caller supplies data with setDatas and a tap callback with
 * setOnItemClickListener. Each ViewHolder keeps the callback it was created with and reports row
 * taps with its layout position. A static mode flag picks the view type, but both types inflate
 * the same row layout, so the flag affects holder pooling rather than appearance.
 */
package com.jallatix.weike.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.weike.data.PersonShareBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.ViewHolder> {

    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;

    /**
     * Static, so one value is shared by every PersonAdapter instance; changing it does not rebind
     * rows already on screen.
     */
    public static boolean mIsLine;

    private MyItemClickListener mItemClickListener;
    private List<PersonShareBean.DataBean.ResultlistBean> datas = new ArrayList<>();
    private Context mContext;
    private boolean isPause;



    public PersonAdapter(Context context) {

        mContext = context;

    }


    /**
     * Keeps the caller's list itself rather than a copy, so later edits to that list appear at the
     * next rebind; a null list would make getItemCount throw NullPointerException.
     */
    public void setDatas(List<PersonShareBean.DataBean.ResultlistBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();

    }




    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView company;
        TextView address;
        TextView intro;

        private MyItemClickListener mListener;

        /**
         * The listener is captured once here, so setOnItemClickListener must run before holders
         * are created for the callback to reach them.
         */
        public ViewHolder(View itemLayoutView,
                          MyItemClickListener listener) {
            super(itemLayoutView);

            mListener = listener;

            imageView = (ImageView) itemLayoutView
                    .findViewById(R.id.foreign_trade_item_img);
            company = (TextView) itemLayoutView
                    .findViewById(R.id.foreign_trade_item_company);
            address = (TextView) itemLayoutView
                    .findViewById(R.id.foreign_trade_item_address);
            intro = (TextView) itemLayoutView
                    .findViewById(R.id.foreign_trade_item_intro);

            itemLayoutView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (mListener != null) {
                        // getLayoutPosition can be RecyclerView.NO_POSITION (-1) when the row is
                        // no longer laid out, so listeners should check it before indexing the
                        // data list.
                        mListener.onItemClick(arg0, getLayoutPosition());
                    }
                }
            });

        }
    }


    public static void switchMode(boolean isLine) {
        mIsLine = isLine;
    }

    public static boolean GetswitchMode() {
        return mIsLine;
    }


    public interface MyItemClickListener {
        void onItemClick(View view, int position);

    }


    public void setPause(boolean Pause) {
        this.isPause = Pause;
        Logger.getLogger(getClass()).d("isPause 是否暂停了 = %s", isPause);
    }


    @Override
    public int getItemViewType(int position) {
        if (mIsLine) {
            return TYPE_LINE;
        }
        return TYPE_COL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v;
        // Both branches inflate the same layout and differ only in view type, which keeps line and
        // column holders in separate recycle pools.
        if (viewType == TYPE_LINE) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.person_share_item_layout, viewGroup, false);
            return new ViewHolder(v, mItemClickListener);
        } else {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.person_share_item_layout, viewGroup, false);
            return new ViewHolder(v, mItemClickListener);
        }
    }


    /**
     * 设置Item监听
     *
     * @param listener
     */

    public void setOnItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // The same drawable stands in while loading and on failure, and DiskCacheStrategy.ALL
        // keeps both source and transformed images on disk; requests use the application context
        // from x.app().
        Glide.with(x.app())
                .load(MyString.getGlideUrl(datas.get(position).getAvatar(),200))
                .placeholder(R.drawable.userinfo_faceimg_bg)
                .error(R.drawable.userinfo_faceimg_bg)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.imageView);

        // Only the name view is filled here; address and intro keep what the layout defines.
        viewHolder.company.setText(datas.get(position).getUserName());
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

}
