/*
 * Lists sales customers in a RecyclerView. setDatas installs a list of SalesCustomerBean.ObjBean,
 * and onBindViewHolder shows each one's company, contact and phone, hiding the phone when the
 * mobile is null. A tap on a row calls MyItemClickListener.onItemClick with the row's position.
 * The static mIsLine flag, shared by all instances, sets the view type, but both types inflate
 * sales_customer_item.
 */
package com.jallatix.salesbill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.salesbill.model.SalesCustomerBean;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

public class SalesCutomerAdapter extends RecyclerView.Adapter<SalesCutomerAdapter.ViewHolder> {
    private List<SalesCustomerBean.ObjBean> datas = new ArrayList<>();
    private Context mContext;

    private static final int TYPE_COL = 0;

    private static final int TYPE_LINE = 1;

    private MyItemClickListener mItemClickListener;

    /**
     * Static and shared by all instances, so switchMode changes the view type for every
     * SalesCutomerAdapter at once.
     */
    public static boolean mIsLine;

    private boolean isPause;

    public SalesCutomerAdapter(Context context) {
        this.mContext = context;
    }

    public void setDatas(List<SalesCustomerBean.ObjBean> datas) {
        // Keeps the caller's list itself, not a copy, and then redraws all rows.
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
        TextView name ;
        TextView person;
        TextView phone ;

        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            // The listener is fixed when the holder is built, so set it on the adapter before the
            // RecyclerView creates rows.
            mListener = listener;
            name = view.findViewById(R.id.sales_name);
            person = view.findViewById(R.id.sales_person);
            phone = view.findViewById(R.id.sales_phone);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // getLayoutPosition reports the row's current position, so a tap still
                        // maps to the right bean after items shift.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = null;
        // Either type gets the same layout. attachToRoot false leaves attaching the row to the
        // RecyclerView.
        if (viewType == TYPE_LINE){
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sales_customer_item, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sales_customer_item, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }
    }

    public void setOnItemClickListener(MyItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        SalesCustomerBean.ObjBean data = datas.get(position);
        viewHolder.name.setText(data.getCompany());
        viewHolder.person.setText(data.getContacts());
        // Both branches set visibility because a recycled holder may still carry the visibility of
        // the row it showed before.
        if (data.getMobile()!=null){
            viewHolder.phone.setText(data.getMobile());
            viewHolder.phone.setVisibility(View.VISIBLE);
        }else {
            viewHolder.phone.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int position);
        void onDeleteClick(View view, int position);
    }
}
