/*
 * Lists seller VIP rights from SellerVipChargeBean.DataBean.VipRightsBean, each with a name, a
 * check icon chosen by isCheck() and an optional price. getDatas exposes the list in place, so the
 * caller can read or change the check flags and then rebind. Row taps go to the listener held when
 * the holder was created, together with the layout position.
 */
package com.jallatix.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.index.models.SellerVipChargeBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;

public class VipOtherQYAdapter extends RecyclerView.Adapter<VipOtherQYAdapter.ViewHolder> {
    private List<SellerVipChargeBean.DataBean.VipRightsBean> datas = new ArrayList<>();
    private Context mContext;
    // 点击事件接口
    private MyItemClickListener mItemClickListener;
    public ImageOptions imageOptions;

    /**
     * Returns the live list, not a copy, so edits through it change what the next bind shows.
     */
    public List<SellerVipChargeBean.DataBean.VipRightsBean> getDatas() {
        return datas;
    }

    public VipOtherQYAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<SellerVipChargeBean.DataBean.VipRightsBean> list) {
        datas = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(
                viewGroup.getContext()).inflate(
                R.layout.buyer_vip_other_item, viewGroup, false);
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

        // Null entries return early without resetting the recycled holder.
        SellerVipChargeBean.DataBean.VipRightsBean mainFinanceListBean = datas.get(i);

        if (mainFinanceListBean == null) {
            return;
        }
        // Both icons are set explicitly so a recycled row does not keep another row's check state.
        if (mainFinanceListBean.isCheck()) {
            viewHolder.selectImg.setImageResource(R.drawable.sex_sel);
        } else {
            viewHolder.selectImg.setImageResource(R.drawable.sex_nor);
        }
        // A price of 0 shows no text at all. Any other value is formatted by AmountUtils.changeF2Y
        // and shown as "(" + amount + "元)".
        if (mainFinanceListBean.getPrice()==0) {
            viewHolder.price.setText("");
        } else {
            viewHolder.price.setText("("+AmountUtils.changeF2Y(Long.valueOf(mainFinanceListBean.getPrice()))+"元)");
        }
        viewHolder.title.setText(mainFinanceListBean.getName());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView price;
        ImageView selectImg;
        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            title = (TextView) view.findViewById(R.id.vip_charge_item_title);
            selectImg = (ImageView) view.findViewById(R.id.vip_charge_item_img);
            price = (TextView) view.findViewById(R.id.vip_charge_item_price);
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
