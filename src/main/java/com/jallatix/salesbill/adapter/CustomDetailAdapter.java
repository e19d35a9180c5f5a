/*
 * Shows a customer's detail rows in a RecyclerView. setDatas swaps in a list of
 * CustomerDetailBean.ObjBean.ListBean, and onBindViewHolder fills in each row's product name,
 * formatted create time and price under a "总金额: " label. Taps on a row, or on its delete or edit
 * button, go back through MyItemClickListener with the row's position. A static mIsLine flag,
 * shared by every instance, picks the view type, but both types inflate sales_custom_detail_item,
 * so rows look the same either way. Set the listener before rows are created, because each
 * ViewHolder keeps the one it was built with.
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
import com.jallatix.salesbill.model.CustomerDetailBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomDetailAdapter extends RecyclerView.Adapter<CustomDetailAdapter.ViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 until setDatas runs. setDatas stores the caller's
     * list reference rather than a copy.
     */
    private List<CustomerDetailBean.ObjBean.ListBean> datas = new ArrayList<>();
    private Context mContext;

    private static final int TYPE_COL = 0;

    private static final int TYPE_LINE = 1;

    private MyItemClickListener mItemClickListener;

    /**
     * Static, so a switchMode call through any instance changes getItemViewType for every instance
     * of this adapter.
     */
    public static boolean mIsLine;

    private boolean isPause;

    public CustomDetailAdapter(Context context) {
        this.mContext = context;
    }

    public void setDatas(List<CustomerDetailBean.ObjBean.ListBean> datas) {
        this.datas = datas;
        // Redraws every row, since the whole list may differ from the previous one.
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
        // The type depends only on the static flag, so every position gets the same type at any
        // given moment.
        if (mIsLine){
            return TYPE_LINE;
        }else {
            return TYPE_COL;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView time;
        TextView price;
        Button delete;
        Button edit;

        private MyItemClickListener mListener;

        /**
         * Keeps the listener passed in at creation time, so a later setOnItemClickListener call
         * does not reach holders that already exist.
         */
        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            name = (TextView) view.findViewById(R.id.sales_name);
            time = (TextView) view.findViewById(R.id.sales_time);
            price = (TextView) view.findViewById(R.id.sales_price);
            delete = (Button) view.findViewById(R.id.sales_delete);
            edit = (Button) view.findViewById(R.id.sales_edit);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // getLayoutPosition gives the row's position at click time rather than the
                        // one it was bound with, so clicks still map correctly after the list
                        // shifts.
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
        // Both branches inflate the same layout. Passing attachToRoot false applies the parent's
        // layout params and leaves attaching the row to the RecyclerView.
        if (viewType == TYPE_LINE){
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sales_custom_detail_item, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sales_custom_detail_item, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }
    }

    public void setOnItemClickListener(MyItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Position must be below datas.size(), since the list is read directly.
        CustomerDetailBean.ObjBean.ListBean bean = datas.get(position);
        viewHolder.name.setText(bean.getProductName());
        viewHolder.time.setText(DateUtils.parseToString(bean.getCreateTime()));
        // The price goes through Long.valueOf and AmountUtils.changeF2Y, and the label is prefixed
        // to the result.
        viewHolder.price.setText("总金额: "+ AmountUtils.changeF2Y(Long.valueOf(bean.getProductPrice())));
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
