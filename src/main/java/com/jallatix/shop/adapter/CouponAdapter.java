/*
 * Lists shop coupons with their amount, spending threshold, validity range and a claimed or
 * claimable status. setData keeps the caller's list, and onBindViewHolder formats one CouponBean
 * per row. If a click listener is set before holders are created, it reports taps on the whole
 * row.
 */
package com.jallatix.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.coupon.CouponBean;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder> {
    private List<CouponBean> datas = new ArrayList<>();
    private Context mContext;
    public ImageOptions imageOptions;

    private MyItemClickListener mItemClickListener;

    public CouponAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list itself and triggers no refresh.
     */
    public void setData(List<CouponBean> datas) {
        this.datas = datas;
    }

    @Override
    public CouponAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.shop_coupon_item, viewGroup,false);
        return new CouponAdapter.ViewHolder(v, mItemClickListener);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(CouponAdapter.ViewHolder viewHolder, int i) {
        CouponBean itemBean = datas.get(i);
        // A null entry binds nothing, leaving whatever the reused holder last showed.
        if (itemBean == null) {
            return;
        }

        // A getHas() of 1 means claimed: the label reads "already claimed" and the overlay view
        // shows. Any other value reads "claim now" and hides the overlay with INVISIBLE, which
        // keeps its space in the layout.
        if (itemBean.getHas() == 1) {
            viewHolder.statusTv.setText("已经\n领取");
            viewHolder.bgView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.statusTv.setText("立即\n领取");
            viewHolder.bgView.setVisibility(View.INVISIBLE);
        }

        // The limit amount goes through newChangeF2Y and is styled by setMoneyIconAndNumSize with
        // 0.3f. The threshold line uses changeF2Y with two decimals inside "满%s元可用".
        viewHolder.priceLimit.setText(MyString.setMoneyIconAndNumSize(0.3f,AmountUtils.newChangeF2Y(String.valueOf(itemBean.getConditionLimit()))));
        viewHolder.priceAll.setText(String.format("满%s元可用", AmountUtils.changeF2Y(Long.valueOf(itemBean.getCondition()),2)));
        // Start and end dates are each formatted as yyyy.MM.dd and joined with a hyphen.
        viewHolder.timeTv.setText(String.format("%s-%s",
                DateUtils.parseToStringStyle(itemBean.getStartDate(),"yyyy.MM.dd"),
                DateUtils.parseToStringStyle(itemBean.getEndDate(),"yyyy.MM.dd")
        ));
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView priceLimit;
        TextView priceAll;
        TextView timeTv;
        TextView statusTv;
        View bgView;

        private MyItemClickListener mListener;
        public ViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            mListener = listener;
            priceLimit = itemView.findViewById(R.id.price_limit_tv);
            priceAll = itemView.findViewById(R.id.price_info_tv);
            timeTv = itemView.findViewById(R.id.time_tv);
            statusTv = itemView.findViewById(R.id.coupon_get_tv);
            bgView = itemView.findViewById(R.id.bg_alert_view);
            // The listener is checked at construction, so rows built while none was set never get
            // a click handler.
            if (mListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                });
            }
        }
    }

    public interface MyItemClickListener {
        void onItemClick(View v, int position);
    }
}
