/*
 * Lists products that can be added to a topic, using the product row layout. setDatas supplies the
 * beans, and onBindViewHolder fills the picture, title, price, freight and creation time. Taps
 * reach MyItemClickListener with the row's layout position. The row button is labelled once when
 * its holder is built, and taps on it go to onDeleteClick. A static flag set by switchMode picks
 * the view type and is shared by every instance, and each holder keeps the listener present when
 * it was created.
 */
package com.jallatix.smallprogram.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.shopapp.R;
import com.jallatix.smallprogram.model.SmallProductBean;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

public class SmallSubjectProAdapter extends RecyclerView.Adapter<SmallSubjectProAdapter.ViewHolder> {

    /**
     * setDatas swaps this by reference without a notify call. A null list makes getItemCount
     * throw.
     */
    private List<SmallProductBean.CommonBean> datas = new ArrayList<>();
    private Context mContext;
    private int type;

    public SmallSubjectProAdapter(Context context, int type) {
        this.mContext = context;
        this.type = type;
    }

    public void setDatas(List<SmallProductBean.CommonBean> datas) {
        this.datas = datas;
    }

    /**
     * This flag is static and separate from the one in SmallProductAdapter, so the two lists
     * switch mode independently.
     */
    public static boolean mIsLine = false;// 是否一行一个布局
    private final static int TYPE_COL = 0;
    private final static int TYPE_LINE = 1;

    public static void switchMode(boolean divider) {
        mIsLine = divider;
    }

    public static boolean GetswitchMode() {
        return mIsLine;
    }

    private boolean isPause;

    public void setPause(boolean Pause) {
        this.isPause = Pause;
        Logger.getLogger(this.getClass()).d("isPause 是否暂停了 = %s", this.isPause);
    }


    @Override
    public int getItemViewType(int position) {
        if (mIsLine)
            return TYPE_LINE;
        return TYPE_COL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        //条目布局
        if (viewType == TYPE_LINE) {
//				如果是横排
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.small_product_item, viewGroup, false);
            // Both view types inflate the same product layout. The listener is fixed into the
            // holder at this point, so setOnItemClickListener has to be called before the first
            // layout.
            return new ViewHolder(view, mItemClickListener);
        } else {
//				如果是竖排
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.small_product_item, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView name;
        TextView time;
        TextView price;
        TextView freight;
        Button upDown;
        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            imageView = (ImageView) view.findViewById(R.id.small_product_iv);
            name = (TextView) view.findViewById(R.id.small_product_name);
            time = (TextView) view.findViewById(R.id.small_product_time);
            price = (TextView) view.findViewById(R.id.small_product_price);
            freight = (TextView) view.findViewById(R.id.small_product_freight);
            upDown = (Button) view.findViewById(R.id.small_product_up);

            // The label is set once when the holder is built, and binding never changes it, so
            // every row shows it.
            upDown.setText("加入该专题");

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // A row tap passes the row's position from the latest layout pass.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });

            upDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Taps on the add button are reported through onDeleteClick.
                        mListener.onDeleteClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }

    private SmallSubjectProAdapter.MyItemClickListener mItemClickListener;

    public interface MyItemClickListener {
        void onItemClick(View view, int position);

        void onDeleteClick(View view, int position);
    }

    public void setOnItemClickListener(SmallSubjectProAdapter.MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(SmallSubjectProAdapter.ViewHolder viewHolder, int position) {
        SmallProductBean.CommonBean bean = datas.get(position);
        Glide.with(mContext)
                .load(MyString.getGlideUrl(bean.getPicture(), 500))
                .placeholder(R.drawable.default_pic_loading)
                .centerCrop()
                .into(viewHolder.imageView);
        viewHolder.name.setText(bean.getTitle());
        // A priceType of "0" or a sellPrice of "0" shows the contact-seller text without any
        // conversion. For example, a priceType of "1" with a sellPrice of "0" still takes this
        // branch.
        if ("0".equals(bean.getPriceType()) || "0".equals(bean.getSellPrice())){
            viewHolder.price.setText("价格联系商家");
        }else {
            // The price goes through Long.valueOf first, so a sellPrice of 990 reaches
            // AmountUtils.changeF2Y as 990L.
            viewHolder.price.setText("价格: ¥" +AmountUtils.changeF2Y(Long.valueOf(bean.getSellPrice())));
        }
        // Freight is converted with no zero check, so a freight of 0 still shows as a formatted
        // amount.
        viewHolder.freight.setText("运费" +AmountUtils.changeF2Y(Long.valueOf(bean.getFreight())));
        // creatTime is converted to a long before DateUtils formats it. The product list instead
        // formats updateTime with parseToStringDate3.
        viewHolder.time.setText("发布时间: " + DateUtils.parseToStringDateTime(Long.valueOf(bean.getCreatTime())));
    }


    @Override
    public int getItemCount() {
        // This reads the list set through setDatas, so it must not be null.
        return datas.size();
    }
}
