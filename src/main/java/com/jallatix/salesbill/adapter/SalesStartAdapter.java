/*
 * Shows the sales list in a RecyclerView, one SalesStartListBean.ObjBean.ListBean per row, each
 * holding a quotation, a customer and an optional product. onBindViewHolder takes the customer
 * name, create time, mobile and total price from the quotation. It decides phone visibility from
 * the customer's mobile and shows the product name when a product is present. Row, delete and edit
 * taps reach MyItemClickListener with the position at tap time. The static mIsLine flag chooses
 * the view type for every instance, and both types inflate sales_start_item.
 */
package com.jallatix.salesbill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.salesbill.model.SalesStartListBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;

import java.util.ArrayList;
import java.util.List;

public class SalesStartAdapter extends RecyclerView.Adapter<SalesStartAdapter.ViewHolder> {
    /**
     * Empty until setDatas runs, so getItemCount starts at 0.
     */
    private List<SalesStartListBean.ObjBean.ListBean> datas = new ArrayList<>();
    private Context mContext;

    private static final int TYPE_COL = 0;

    private static final int TYPE_LINE = 1;

    private MyItemClickListener mItemClickListener;

    /**
     * Static, so one switchMode call sets the mode for all instances of this adapter.
     */
    public static boolean mIsLine;

    private boolean isPause;

    public SalesStartAdapter(Context context) {
        this.mContext = context;
    }

    public void setDatas(List<SalesStartListBean.ObjBean.ListBean> datas) {
        // The list is kept by reference, and all rows are redrawn.
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * false : col 真的是 list ，true ： line
     */
    public static void switchMode(boolean mode) {
        mIsLine = mode;
    }

    public static boolean GetswitchMode() {
        return mIsLine;
    }

    public void setPause(boolean Pause) {
        this.isPause = Pause;
        Logger.getLogger(getClass()).d("isPause 是否暂停了 = %s", isPause);
    }

    @Override
    public int getItemViewType(int position) {
        if (mIsLine){
            return TYPE_LINE;
        }else {
            return TYPE_COL;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView companyName ;
        TextView phone ;
        TextView name ;
        TextView time;
        TextView price;
        Button delete;
        Button edit;

        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            // The holder keeps this listener for its whole life, so setOnItemClickListener must
            // come before rows are created to affect them.
            mListener = listener;
            companyName = (TextView) view.findViewById(R.id.sales_company_name);
            phone = (TextView) view.findViewById(R.id.sales_phone);
            name = (TextView) view.findViewById(R.id.sales_name);
            time = view.findViewById(R.id.sales_time);
            price = view.findViewById(R.id.sales_price);
            delete = view.findViewById(R.id.sales_delete);
            edit = view.findViewById(R.id.sales_edit);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // getLayoutPosition is read when the tap happens, so the index matches the
                        // current layout.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onDeleteClick(v, getLayoutPosition());
                    }
                }
            });
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onEditClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = null;
        // Both types use the same layout. attachToRoot false leaves attaching the row to the
        // RecyclerView.
        if (viewType == TYPE_LINE){
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sales_start_item, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sales_start_item, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }
    }

    public void setOnItemClickListener(MyItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // getQuotation() and getCustomer() are dereferenced without checks, so every item must
        // carry both.
        SalesStartListBean.ObjBean.ListBean data = datas.get(position);
        viewHolder.companyName.setText(data.getQuotation().getCustomerName());
        viewHolder.time.setText(DateUtils.parseToStringDate(data.getQuotation().getCreateTime()));
        // The VISIBLE and GONE branches each call setVisibility, so a recycled holder does not
        // keep the previous row's state.
        if (data.getCustomer().getMobile()!=null){
            viewHolder.phone.setText(data.getQuotation().getMobile());
            viewHolder.phone.setVisibility(View.VISIBLE);
        }else {
            viewHolder.phone.setVisibility(View.GONE);
        }
        // A missing product clears the name to "" instead of leaving the recycled row's old text.
        if (data.getProduct() != null){
            viewHolder.name.setText(data.getProduct().getProductName());
        }else {
            viewHolder.name.setText("");
        }
        // The quotation price goes through Long.valueOf and AmountUtils.changeF2Y, and then gets
        // the "总金额: " label.
        viewHolder.price.setText("总金额: "+ AmountUtils.changeF2Y(Long.valueOf(data.getQuotation().getProductPrice())));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int position);

        void onDeleteClick(View view, int position);

        void onEditClick(View view, int position);
    }
}
