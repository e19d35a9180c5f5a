/*
 * Shows the item lines of a single order, each with a Glide-loaded product image, name, price and
 * quantity, and forwards row taps to a listener. SmallOrderAdapter creates a new one on every bind
 * of an order row, passes it the order's details and installs its own listener. As in the sibling
 * adapters, the list-or-grid flag is static and both view types use the same layout.
 */
package com.jallatix.smallprogram.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.shopapp.R;
import com.jallatix.smallprogram.model.SmallOrderBean;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

public class SmallOrderRecAdapter extends RecyclerView.Adapter<SmallOrderRecAdapter.ViewHolder> {

    private static final int TYPE_LINE = 1;  //列表
    private static final int TYPE_COL = 0;  //瀑布

    /**
     * Starts empty; setDatas replaces it with the caller's list.
     */
    private List<SmallOrderBean.DataBean.DataListBean.DetailsBean> datas = new ArrayList<>();
    private Context mContext;
    private boolean isPause;

    public SmallOrderRecAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the reference as given; a null list makes getItemCount throw, so the caller must pass
     * non-null details.
     */
    public void setDatas(List<SmallOrderBean.DataBean.DataListBean.DetailsBean> datas) {
        this.datas = datas;
    }

    /**
     * Static, so it is shared by every SmallOrderRecAdapter, including the ones nested in each
     * order row.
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
        // One type for every position, chosen by the static flag alone.
        if (mIsLine) {
            return TYPE_LINE;   //列表那样显示
        } else {
            return TYPE_COL;   //瀑布那样显示
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Both branches inflate small_order_list_recycler_item without attaching to the parent.
        if(type == TYPE_LINE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.small_order_list_recycler_item, viewGroup,false);
            // The listener is captured here, so it must be set before rows are created;
            // SmallOrderAdapter sets it right after setAdapter, before the first layout pass.
            return new ViewHolder(view, mItemClickListener);
        }else{
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.small_order_list_recycler_item, viewGroup,false);
            return new ViewHolder(view, mItemClickListener);
        }
    }

    private MyItemClickListener mItemClickListener;

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

    public void setOnItemClickListener(MyItemClickListener mOnItemClickLitener) {
        this.mItemClickListener = mOnItemClickLitener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        SmallOrderBean.DataBean.DataListBean.DetailsBean bean = datas.get(position);

        // The placeholder shows while loading and centerCrop fills the view, cutting off edges
        // that do not fit.
        Glide.with(mContext).load(MyString.getGlideUrl(bean.getProductImage(), 500))
                .placeholder(R.drawable.default_pic_loading)
                .centerCrop()
                .into(viewHolder.imageView);

        viewHolder.name.setText(bean.getProductName());
        // realPrice is parsed with Long.valueOf, so a null or non-numeric value throws and aborts
        // the bind; the result is passed through AmountUtils.changeF2Y after a "价格 : ¥" prefix.
        String price="价格 : "+ "¥"+ AmountUtils.changeF2Y(Long.valueOf(bean.getRealPrice()));
        viewHolder.price.setText(price);
        // String concatenation writes the quantity as is, so a null quantity shows as "null".
        String quantity="数量: "+bean.getQuantity();
        viewHolder.quantity.setText(quantity);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView name;
        TextView price;
        TextView quantity;

        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;

            imageView = view.findViewById(R.id.small_order_recycler_iv);
            name = view.findViewById(R.id.small_order_name);
            price = view.findViewById(R.id.small_order_price);
            quantity = view.findViewById(R.id.small_order_quantity);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Reports this row's layout position within the order, which can be -1
                        // while the row is being removed.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });


        }
    }
}
