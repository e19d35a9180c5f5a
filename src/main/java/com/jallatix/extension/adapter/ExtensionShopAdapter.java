/*
 * Lists ReserveShopBean entries as rows showing shop name, main products, address and shop code,
 * each with a delete button. setDatas replaces the list and refreshes it, and binding only copies
 * those four text fields from the bean at that position. Row and delete clicks are wired once in
 * the holder and reported through the listener passed at creation, using the layout position at
 * click time. The display mode is a static flag, and both types inflate the same layout.
 */
package com.jallatix.extension.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.extension.bean.ReserveShopBean;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约商场
 */
public class ExtensionShopAdapter extends RecyclerView.Adapter<ExtensionShopAdapter.ViewHolder> {

    private static final int TYPE_LINE = 1;
    private static final int TYPE_COL = 0;
    /**
     * Static, so switchMode affects every instance of this adapter at once.
     */
    public static boolean mIsLine;
    private List<ReserveShopBean.ListBean> datas = new ArrayList<>();
    private Context mContext;
    private MyItemClickListener mItemClickListener;

    public ExtensionShopAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Kept by reference, not copied, so the caller's later edits need another notify call to show.
     */
    public void setDatas(List<ReserveShopBean.ListBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    //设置当前的显示模式
    public static void switchMode(boolean isline) {
        mIsLine = isline;
    }

    public static boolean GetswitchMode() {
        return mIsLine;
    }

    private boolean isPause;

    public void setPause(boolean Pause) {
        isPause = Pause;
        Logger.getLogger(getClass()).d("isPause 是否暂停了 = %s", isPause);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, taken from the static flag.
        if (mIsLine) {
            return TYPE_LINE;
        } else {
            return TYPE_COL;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view;
        if (viewType == TYPE_LINE) {
            // Both branches inflate the same row layout with attachToRoot false, leaving
            // attachment to RecyclerView.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.extension_shop_list_item, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.extension_shop_list_item, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }

    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        // Only these four texts change per row, and the other holder views keep whatever the
        // layout gives them.
        ReserveShopBean.ListBean bean = datas.get(position);
        viewHolder.shopName.setText(bean.getShopName());//商场名称
        viewHolder.productMain.setText(bean.getZy());//主营产品
        viewHolder.address.setText(bean.getDz());//地址
        viewHolder.code.setText(bean.getShopNo());//商场码
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView shopName;
        TextView productMain;
        TextView address;
        TextView code;
        ImageView imageView;
        TextView extension_list_have;
        private TextView deleteBtn;
        private MyItemClickListener mListener;

        /**
         * The listener is captured here, so setOnItemClickListener must be called before rows are
         * created for clicks to reach it.
         */
        public ViewHolder(@NonNull View itemView, MyItemClickListener myItemClickListener) {
            super(itemView);
            mListener = myItemClickListener;

            shopName = itemView.findViewById(R.id.extension_product_shopName);
            productMain = itemView.findViewById(R.id.extension_product_main);
            address = itemView.findViewById(R.id.extension_product_address);
            code = itemView.findViewById(R.id.extension_product_code);
            deleteBtn = itemView.findViewById(R.id.extension_product_delete);
            extension_list_have = itemView.findViewById(R.id.extension_list_have);

            // Click handlers are set once per inflated row rather than per bind, and they report
            // getLayoutPosition at the moment of the click.
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onDeleteClick(v, getLayoutPosition());
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }

    //监听点击事件的接口
    public interface MyItemClickListener {
        /**
         * Both callbacks receive the clicked view and the row's layout position at click time.
         */
        void onItemClick(View view, int postion);

        void onDeleteClick(View view, int position);


    }
}
