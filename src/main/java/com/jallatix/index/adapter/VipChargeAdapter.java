/*
 * Lists buyer VIP charge options from BuyerVipChargeBean.DataBean.ListBean, showing each one's
 * name and formatted price. The row background marks whether isCheck() is true. A tap on the row
 * reaches the listener held when the holder was made, together with the row's layout position, and
 * the caller can then change the check flags and rebind.
 */
package com.jallatix.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.index.models.BuyerVipChargeBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;

public class VipChargeAdapter extends RecyclerView.Adapter<VipChargeAdapter.ViewHolder> {
    /**
     * setData replaces this by reference, so flags the caller changes on its own list show up on
     * the next bind.
     */
    private List<BuyerVipChargeBean.DataBean.ListBean> datas = new ArrayList<>();
    private Context mContext;
    // 点击事件接口
    private MyItemClickListener mItemClickListener;
    public ImageOptions imageOptions;

    public VipChargeAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<BuyerVipChargeBean.DataBean.ListBean> list) {
        datas = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(
                viewGroup.getContext()).inflate(
                R.layout.buyer_vip_charge_item, viewGroup, false);
        return new ViewHolder(view,mItemClickListener);
    }

    /**
     * 设置item点击事件
     */
    public void setOnItemClickListener(MyItemClickListener mLisener) {
        mItemClickListener = mLisener;
    }

    /**
     * 点击事件回调接口
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {

        // Null entries return early and leave the recycled holder's previous look.
        BuyerVipChargeBean.DataBean.ListBean mainFinanceListBean = datas.get(i);

        if (mainFinanceListBean == null) {
            return;
        }
        // The background is set in both branches, so a recycled row never keeps another row's
        // selection.
        if (mainFinanceListBean.isCheck()) {
            viewHolder.layoutVip.setBackgroundResource(R.drawable.button_vip_charge_select_bg);
        } else {
            viewHolder.layoutVip.setBackgroundResource(R.drawable.button_vip_charge_bg);
        }
        // getAmountCent() passes through Long.valueOf before AmountUtils.changeF2Y formats it for
        // display.
        viewHolder.price.setText(AmountUtils.changeF2Y(Long.valueOf(mainFinanceListBean.getAmountCent())));
        viewHolder.title.setText(mainFinanceListBean.getName());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView price;
        LinearLayout layoutVip;
        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            title = (TextView) view.findViewById(R.id.vip_charge_item_title);
            price = (TextView) view.findViewById(R.id.vip_charge_item_price);
            layoutVip = (LinearLayout) view.findViewById(R.id.vip_charge_item_layout);
            // 如果设置了回调，则设置点击事件
            if (mListener != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                });
            }
        }
    }
}
