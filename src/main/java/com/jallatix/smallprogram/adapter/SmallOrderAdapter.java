/*
 * Shows a list of orders. Each row shows the order id, creation time, total with freight, a status
 * label, and a nested list of the order's items built by SmallOrderRecAdapter. Taps on a row, on
 * an item inside it, or on the order_real_fa button go to one MyItemClickListener. The status code
 * decides the label and whether that button's layout is visible. The caller supplies data through
 * setDatas and the listener through setOnItemClickListener before rows are created.
 */
package com.jallatix.smallprogram.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.shopapp.R;
import com.jallatix.smallprogram.model.SmallOrderBean;
import com.jallatix.utils.AmountUtils;

import java.util.ArrayList;
import java.util.List;

public class SmallOrderAdapter extends RecyclerView.Adapter<SmallOrderAdapter.ViewHolder> {

    private int type;

    private static final int TYPE_LINE = 1;  //列表
    private static final int TYPE_COL = 0;  //瀑布

    /**
     * Starts empty so getItemCount is 0 until setDatas is called.
     */
    private List<SmallOrderBean.DataBean.DataListBean> datas = new ArrayList<>();
    private Context mContext;
    private boolean isPause;

    public SmallOrderAdapter(Context context, int type) {
        mContext = context;
        this.type = type;
    }

    /**
     * Stores the reference without copying or notifying. A null list makes getItemCount throw.
     */
    public void setDatas(List<SmallOrderBean.DataBean.DataListBean> datas) {
        this.datas = datas;
    }

    /**
     * Static and shared by all SmallOrderAdapter instances.
     */
    public static boolean mIsLine = false;   //默认瀑布那样显示

    //列表于瀑布布局之间的切换
    public static void switchMode(boolean isline) {
        mIsLine = isline;
    }

    //获取当前布局，列表还是瀑布
    public static boolean GetswitchMode() {
        return mIsLine;
    }

    /**
     * 暂停
     * @param Pause
     */
    public void setPause(boolean Pause) {
        isPause = Pause;
        Logger.getLogger(getClass()).d("isPause 是否暂停了 = %s", isPause);
    }

    @Override
    public int getItemViewType(int position) {
        if (mIsLine) {
            return TYPE_LINE;   //列表那样显示
        } else {
            return TYPE_COL;   //瀑布那样显示
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Both types inflate small_order_list_item, so the flag only splits holders into separate
        // recycled pools.
        if(type == TYPE_LINE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.small_order_list_item, viewGroup,false);
            // The listener is captured into the holder now, so set it before rows are built.
            return new ViewHolder(view, mItemClickListener);
        }else{
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.small_order_list_item, viewGroup,false);
            return new ViewHolder(view, mItemClickListener);
        }
    }

    private MyItemClickListener mItemClickListener;

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
        void onFaClick(View view, int postion);
    }

    public void setOnItemClickListener(MyItemClickListener mOnItemClickLitener) {
        this.mItemClickListener = mOnItemClickLitener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int fPosition) {
        SmallOrderBean.DataBean.DataListBean bean = datas.get(fPosition);

        viewHolder.number.setText(bean.getOrderId());
        // createTime is parsed as a long, so a null or non-numeric value throws
        // NumberFormatException and aborts this bind; DateUtils turns the parsed number into
        // display text.
        viewHolder.time.setText(DateUtils.parseToStringDateTime(Long.valueOf(bean.getCreateTime())));
        // A fresh layout manager and inner adapter are made on every bind, so a recycled row never
        // keeps the previous order's items.
        viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        SmallOrderRecAdapter adapter = new SmallOrderRecAdapter(mContext);
        // The details list is passed by reference and must be non-null, since the inner adapter
        // calls size() on it.
        adapter.setDatas(bean.getDetails());
        viewHolder.recyclerView.setAdapter(adapter);
        // Taps on an inner item are routed to the outer listener's onItemClick, not to the
        // holder's own listener.
        adapter.setOnItemClickListener(new SmallOrderRecAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                if(mItemClickListener != null){
                    // Reports the order's adapter position plus one rather than the tapped item's
                    // index; a tap on any item of the order at position 0 reports 1.
                    mItemClickListener.onItemClick(view, fPosition + 1);
                }
            }
        });
        // Both amounts are parsed with Long.valueOf, so each must be a numeric string. The text
        // has the form "<total> (含运费 : ¥<freight> )", each value passed through
        // AmountUtils.changeF2Y.
        viewHolder.pay.setText(AmountUtils.changeF2Y(Long.valueOf(bean.getTotalSellFee())) + " (含运费 : ¥"
                +AmountUtils.changeF2Y(Long.valueOf(bean.getFreight()))+" )");



        // Only status "100" shows order_real_fa_layout. For "500", statusTv is left empty.
        String status = bean.getStatus();
        /*
        支付状态 : 000 : 已下单待支付
                 100 已支付
                 120 待收货
                 130 交易成功

         */
        if("000".equals(status)){
            // Every branch sets both the visibility and the text because holders are recycled;
            // skipping either would leave the previous order's state on screen.
            viewHolder.order_real_fa_layout.setVisibility(View.GONE);
            viewHolder.statusTv.setText("待付款");
        }else if("100".equals(status)){
            viewHolder.order_real_fa_layout.setVisibility(View.VISIBLE);
            viewHolder.statusTv.setText("已支付");
        }else if("120".equals(status)){
            viewHolder.order_real_fa_layout.setVisibility(View.GONE);
            viewHolder.statusTv.setText("待收货");
        }else if("130".equals(status)){
            viewHolder.order_real_fa_layout.setVisibility(View.GONE);
            viewHolder.statusTv.setText("交易成功");
        }else if("500".equals(status)){
            viewHolder.order_real_fa_layout.setVisibility(View.GONE);
            viewHolder.statusTv.setText("");
            //只有这里没有
        }else{
            // Any other code, including null (equals on a string literal is false for null), gets
            // the generic label and a hidden layout.
            viewHolder.statusTv.setText("所有订单");
            viewHolder.order_real_fa_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holds the row's views and the listener captured at creation.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView statusTv;
        TextView number;
        TextView time;
        RecyclerView recyclerView;
        TextView pay;
        LinearLayout order_real_fa_layout;
        private Button order_real_fa;
        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;

            statusTv = view.findViewById(R.id.small_order_item_status);
            number = view.findViewById(R.id.order_item_number);
            time = view.findViewById(R.id.order_item_time);
            recyclerView = view.findViewById(R.id.order_item_recyclerView);
            pay = view.findViewById(R.id.order_real_pay);
            order_real_fa_layout= view.findViewById(R.id.order_real_fa_layout);
            order_real_fa= view.findViewById(R.id.order_real_fa);
            order_real_fa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Fires for the order_real_fa button; the position can be -1 while the row
                        // is being removed.
                        mListener.onFaClick(v, getLayoutPosition());
                    }
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // A tap elsewhere on the row reports the order's own position, with no
                        // plus-one offset.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }
}
