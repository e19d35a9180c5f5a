/*
 * Shows a ranking list in RecyclerView rows with an avatar, a user name and an accumulated sales
 * amount. setDatas replaces the list and refreshes all rows. A tap on a row reaches the listener
 * set before holders were created, together with the row's layout position. The static line flag
 * only changes the view type, because both types inflate share_rank_item.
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
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.MyString;
import com.jallatix.weike.data.ShareRankBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class ShareRankAdapter extends RecyclerView.Adapter<ShareRankAdapter.ViewHolder> {

    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;

    /**
     * Static, so every ShareRankAdapter shares one value and switchMode changes all of them
     * together.
     */
    public static boolean mIsLine;

    private MyItemClickListener mItemClickListener;
    private List<ShareRankBean.DataBean.TrackTopListBean> datas = new ArrayList<>();
    private Context mContext;
    private boolean isPause;



    public ShareRankAdapter(Context context) {

        mContext = context;

    }


    /**
     * Stores the caller's list without copying; a null list would make getItemCount throw
     * NullPointerException.
     */
    public void setDatas(List<ShareRankBean.DataBean.TrackTopListBean> datas) {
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
         * The listener is fixed here, so setOnItemClickListener has to run before the RecyclerView
         * creates holders.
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
                        // The position comes from getLayoutPosition and can be
                        // RecyclerView.NO_POSITION (-1) if the row has left the layout.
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
        if (viewType == TYPE_LINE) {
            // Both branches inflate share_rank_item; the view type only keeps their holders in
            // separate recycle pools.
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.share_rank_item, viewGroup, false);
            return new ViewHolder(v, mItemClickListener);
        } else {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.share_rank_item, viewGroup, false);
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

        // The same avatar drawable stands in while loading and on failure, and
        // DiskCacheStrategy.ALL caches source and transformed images on disk.
        Glide.with(x.app())
                .load(MyString.getGlideUrl(datas.get(position).getAvatar(),200))
                .placeholder(R.drawable.userinfo_faceimg_bg)
                .error(R.drawable.userinfo_faceimg_bg)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.imageView);

        viewHolder.company.setText(datas.get(position).getUserName());

        // Only values that MyString.isNumeric2 accepts go through AmountUtils.changeF2Y; anything
        // it rejects is shown as received after the same 累计销售额: ¥ label.
        String saleAmount = datas.get(position).getSaleAmount();
        if (MyString.isNumeric2(saleAmount)) {
            String amount = AmountUtils.changeF2Y(saleAmount);
            // The sales line goes into the address view, and the intro view is never set during
            // binding.
            viewHolder.address.setText("累计销售额: ¥" + amount);
        } else {
            viewHolder.address.setText("累计销售额: ¥" + saleAmount);
        }

    }


    @Override
    public int getItemCount() {
        // Row count follows the current list, so a new list passed to setDatas changes it at the
        // refresh that setDatas triggers.
        return datas.size();
    }

}
