/*
 * RecyclerView adapter that turns CouponBean rows into a price, a name, a minimum-spend line, a
 * date range, a type label and a use button. Taps on a row and on its button reach
 * MyItemClickListener with the holder's layout position. setDatas only swaps the list reference
 * and flags, so the caller must notify the adapter afterwards. The listener is copied into each
 * ViewHolder when it is created, so setOnItemClickListener has to be called before any rows are
 * created.
 */
package com.jallatix.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter
 */
public class CouponListAdapter extends RecyclerView.Adapter<CouponListAdapter.ViewHolder> {
    /**
     * Public and replaced wholesale by setDatas. Passing null there makes getItemCount throw.
     */
    public List<CouponBean> datas = new ArrayList<CouponBean>();
    private Context mContext;
    private MyItemClickListener mItemClickListener;
    /**
     * When true, every bound row hides its use button.
     */
    private boolean isSubmit = false;

    public CouponListAdapter(Context ctx) {
        this.mContext = ctx;
    }

    public void setDatas(List<CouponBean> datas, boolean isSubmit) {
        this.datas = datas;
        this.isSubmit = isSubmit;
    }

    @Override
    public CouponListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.coupon_list_adapter_item, viewGroup, false);
        // Hands the current listener to the holder. Holders created earlier keep whatever listener
        // they received.
        return new ViewHolder(v, mItemClickListener);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final CouponListAdapter.ViewHolder viewHolder, final int i) {
        CouponBean data = datas.get(i);
        // A null entry returns early and leaves the recycled view showing the previous row's
        // contents.
        if (data == null) return;
        // getConditionLimit already returns a magnitude, so the price never shows a minus sign.
        viewHolder.coupon_list_item_price.setText("¥" + AmountUtils.changeF2Y(data.getConditionLimit()));
        viewHolder.coupon_list_item_name.setText(data.getName());

        // Any other type clears the text so a recycled row does not keep an old rule.
        if ("1".equals(data.getConditionType())) {
            viewHolder.coupon_list_item_condition.setText("满" + AmountUtils.changeF2Y(data.getCondition()) + "可用");
        } else
            viewHolder.coupon_list_item_condition.setText("");

        // Both ends use yyyy-MM-dd and are joined by " 至 ".
        viewHolder.coupon_list_item_time.setText(DateUtils.parseToStringStyle(data.getStartDate(), "yyyy-MM-dd") + " 至 " + DateUtils.parseToStringStyle(data.getEndDate(), "yyyy-MM-dd"));

        // This shop id marks a general coupon; both branches make the button visible again after
        // recycling.
        if ("1234567890".equals(data.getShopId())) {
            viewHolder.coupon_list_item_type.setText("通用券");
            viewHolder.coupon_list_item_btn.setVisibility(View.VISIBLE);
        } else {
            viewHolder.coupon_list_item_type.setText("商家");
            viewHolder.coupon_list_item_btn.setVisibility(View.VISIBLE);
        }
        // Runs after the type branch, so submit mode always wins and hides the button.
        if (isSubmit) {
            viewHolder.coupon_list_item_btn.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView coupon_list_item_price;
        public TextView coupon_list_item_name;
        public TextView coupon_list_item_condition;
        public TextView coupon_list_item_time;
        public TextView coupon_list_item_type;
        public Button coupon_list_item_btn;
        private MyItemClickListener mListener;

        public ViewHolder(View v, MyItemClickListener listener) {
            super(v);
            mListener = listener;

            coupon_list_item_price = (TextView) v.findViewById(R.id.coupon_list_item_price);
            coupon_list_item_name = (TextView) v.findViewById(R.id.coupon_list_item_name);
            coupon_list_item_condition = (TextView) v.findViewById(R.id.coupon_list_item_condition);
            coupon_list_item_time = (TextView) v.findViewById(R.id.coupon_list_item_time);
            coupon_list_item_type = (TextView) v.findViewById(R.id.coupon_list_item_type);
            coupon_list_item_btn = (Button) v.findViewById(R.id.coupon_list_item_btn);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        // The position can be RecyclerView.NO_POSITION (-1) if the tap arrives
                        // during a layout change.
                        mListener.onItemClick(view, getLayoutPosition());
                    }
                }
            });

            coupon_list_item_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemUseBtnClick(view, getLayoutPosition());
                    }
                }
            });
        }
    }

    /**
     * Both callbacks receive the tapped view and the holder's layout position; the second is used
     * for the use button.
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int postion);

        void onItemUseBtnClick(View view, int postion);
    }
}
