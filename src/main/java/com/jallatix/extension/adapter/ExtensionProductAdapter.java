/*
 * Lists ReserveProductBean items as product rows. Each row shows a promoted-category line, title,
 * price, minimum purchase and picture, plus a delete button. setDatas replaces the list and
 * refreshes it, and onBindViewHolder fills each holder from the bean at that position. Row and
 * delete clicks both go through the listener handed to the holder at creation and report the
 * layout position at click time. The display mode is a static flag, and both types inflate the
 * same layout.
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

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.extension.bean.ReserveProductBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

public class ExtensionProductAdapter extends RecyclerView.Adapter<ExtensionProductAdapter.ViewHolder> {

    private static final int TYPE_LINE = 1;
    private static final int TYPE_COL = 0;
    /**
     * Static, so switchMode affects every instance of this adapter at once.
     */
    public static boolean mIsLine;
    private List<ReserveProductBean.ListBean> datas = new ArrayList<>();
    private Context mContext;
    private MyItemClickListener mItemClickListener;

    public ExtensionProductAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Kept by reference, not copied, so the caller's later edits show only after another notify
     * call.
     */
    public void setDatas(List<ReserveProductBean.ListBean> datas) {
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
            // Both branches inflate the same row layout with attachToRoot false so RecyclerView
            // can attach it.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.extension_product_list_item, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.extension_product_list_item, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }

    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        // The bean is read once so every field below comes from the same item.
        ReserveProductBean.ListBean bean = datas.get(position);
        // Joins getZtTitle and getFlTitle with ">" inside the brackets. For example, titles A and
        // B produce text containing 【A>B】.
        viewHolder.haveTv.setText("已推广【" + bean.getZtTitle() + ">" + bean.getFlTitle() + "】产品");
        viewHolder.contentView.setText(bean.getTitle());
        // Forced visible on each bind, so a recycled row always shows its title and price.
        viewHolder.contentView.setVisibility(View.VISIBLE);
        viewHolder.MessageFirstView.setVisibility(View.VISIBLE);
        // An empty start quantity clears the text so a recycled row does not keep the previous
        // item's value. Any other value gets the start-quantity label in front.
        if (bean.getStartNum().equals("")) {
            viewHolder.metricTv.setText("");
        } else {
            viewHolder.metricTv.setText("起购量: " + bean.getStartNum());
        }
        // The price is the rmb string resource followed by getJg as converted by
        // AmountUtils.changeF2Y.
        viewHolder.MessageFirstView.setText(mContext.getString(R.string.rmb) + AmountUtils.changeF2Y(bean.getJg()));

        // Bound to mContext, unlike the application context used in ExtensionAdapter. It sets no
        // error drawable and uses Glide's default disk caching.
        Glide.with(mContext).
                load(MyString.getGlideUrl(bean.getPicUrl(), 500)).
                placeholder(R.drawable.default_pic_loading).
                centerCrop().
                into(viewHolder.imageView);
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView haveTv;
        ImageView imageView;
        TextView contentView;
        TextView MessageFirstView;
        TextView metricTv;
        TextView deleteBtn;
        private MyItemClickListener mListener;

        public ViewHolder(@NonNull View itemView, MyItemClickListener myItemClickListener) {
            super(itemView);
            // Captured at construction, so setOnItemClickListener must be called before rows are
            // created for these clicks to arrive.
            mListener = myItemClickListener;
            haveTv = itemView.findViewById(R.id.extension_list_have);//显示已经推广的
            imageView = itemView.findViewById(R.id.extension_product_iv);
            contentView = itemView.findViewById(R.id.extension_product_content);
            MessageFirstView = itemView.findViewById(R.id.extension_product_price);
            metricTv = itemView.findViewById(R.id.extension_product_sell);
            deleteBtn = itemView.findViewById(R.id.extension_product_delete);
            // The delete button reports the row's layout position at click time, so it follows the
            // row even after shifts without a rebind.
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
