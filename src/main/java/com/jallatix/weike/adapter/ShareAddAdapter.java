/*
 * Shows a list of product entries in RecyclerView rows with a picture, a title, a formatted price
 * and a delete button. Row taps and delete-button taps both go through one MyItemClickListener,
 * set before holders are created, and carry the holder's layout position. setDatas replaces the
 * whole list and refreshes every row. The static line flag only selects a view type, since both
 * types use the same layout.
 */
package com.jallatix.weike.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.MyString;
import com.jallatix.weike.data.ShareListBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class ShareAddAdapter extends RecyclerView.Adapter<ShareAddAdapter.ViewHolder> {

    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;

    /**
     * Shared by all instances of this class, so switchMode changes it for every ShareAddAdapter at
     * once.
     */
    public static boolean mIsLine;

    private MyItemClickListener mItemClickListener;
    private List<ShareListBean.DataBean.ProductListBean> datas = new ArrayList<>();
    private Context mContext;
    private boolean isPause;



    public ShareAddAdapter(Context context) {

        mContext = context;

    }


    /**
     * Holds the caller's list without copying, so positions reported to the listener index this
     * same list; a null list would make getItemCount throw.
     */
    public void setDatas(List<ShareListBean.DataBean.ProductListBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();

    }




    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView company;

        TextView intro;
        /**
         * Looked up without a null check, so every inflated row must contain share_add_item_delete
         * or the setOnClickListener call below throws NullPointerException.
         */
        private Button deleteBtn;

        private MyItemClickListener mListener;

        public ViewHolder(View itemLayoutView,
                          MyItemClickListener listener) {
            super(itemLayoutView);

            mListener = listener;

            imageView = (ImageView) itemLayoutView
                    .findViewById(R.id.foreign_trade_item_img);
            company = (TextView) itemLayoutView
                    .findViewById(R.id.foreign_trade_item_company);

            intro = (TextView) itemLayoutView
                    .findViewById(R.id.foreign_trade_item_intro);
            deleteBtn = (Button) itemLayoutView.findViewById(R.id.share_add_item_delete);
            // The button has its own click listener, so a tap on it is reported as onDeleteClick
            // and does not also reach the row's onItemClick.
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener !=null){
                        // The position may be RecyclerView.NO_POSITION (-1) when the row is no
                        // longer laid out, so the delete handler should check it before removing
                        // anything.
                        mListener.onDeleteClick(v,getLayoutPosition());
                    }
                }
            });

            itemLayoutView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (mListener != null) {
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
        /**
         * The adapter does not remove entries itself; an implementer that deletes must change the
         * list and notify the adapter.
         */
        void onDeleteClick(View view, int position);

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
        if (viewType == TYPE_LINE) {
            // Both view types inflate share_add_item_layout; the type only separates holders in
            // the recycle pool.
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.share_add_item_layout, viewGroup, false);
            return new ViewHolder(v, mItemClickListener);
        } else {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.share_add_item_layout, viewGroup, false);
            return new ViewHolder(v, mItemClickListener);
        }
    }


    /**
     * 设置Item监听
     *
     * @param listener
     */

    public void setOnItemClickListener(MyItemClickListener listener) {
        // Holders keep the listener they were built with, so replacing it later does not reach
        // holders that already exist.
        mItemClickListener = listener;
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        Glide.with(x.app())
                .load(MyString.getGlideUrl(datas.get(position).getPicture1(),200))
                .placeholder(R.drawable.default_pic_loading)
                .error(R.drawable.default_pic_loading)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.imageView);

        viewHolder.company.setText(datas.get(position).getTitle());
        // The raw price goes through Long.valueOf and then AmountUtils.changeF2Y, and the result
        // is shown in the intro view between 价格: and 元.
        String price = AmountUtils.changeF2Y(Long.valueOf(datas.get(position).getPrice()));
        viewHolder.intro.setText("价格:"+price+"元");

    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

}
