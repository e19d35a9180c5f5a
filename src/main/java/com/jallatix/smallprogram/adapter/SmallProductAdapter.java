/*
 * Shows product entries in a RecyclerView. The caller hands in the list with setDatas, and
 * onBindViewHolder fills each row with the picture, title, price, freight and time. Taps on a row
 * or its button go back through MyItemClickListener with the row's layout position. The
 * constructor's type sets the button label for every row, and a static flag set by switchMode,
 * shared by every instance of this class, picks the view type. Each holder takes the listener when
 * it is created, so setOnItemClickListener has to come before rows are first laid out.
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

public class SmallProductAdapter extends RecyclerView.Adapter<SmallProductAdapter.ViewHolder> {

    /**
     * setDatas replaces this by reference. It must not be null, because getItemCount and
     * onBindViewHolder read it directly.
     */
    private List<SmallProductBean.CommonBean> datas = new ArrayList<>();
    private Context mContext;
    private int type;

    public SmallProductAdapter(Context context, int type) {
        this.mContext = context;
        this.type = type;
    }

    /**
     * This only swaps the reference and does not notify the adapter, so the caller has to follow
     * it with a notify call before the new rows show.
     */
    public void setDatas(List<SmallProductBean.CommonBean> datas) {
        this.datas = datas;
    }

    /**
     * Because this is static, switchMode changes the view type for every product adapter at once.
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
        // Returns TYPE_LINE when the shared flag is set and TYPE_COL otherwise, and the same type
        // for every position.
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
            // Both branches inflate the same layout, so the two view types differ only in which
            // recycled pool they use. The listener is captured at this point, so a later
            // setOnItemClickListener does not reach holders already made.
            return new SmallProductAdapter.ViewHolder(view, mItemClickListener);
        } else {
//				如果是竖排
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.small_product_item, viewGroup, false);
            return new SmallProductAdapter.ViewHolder(view, mItemClickListener);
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

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // getLayoutPosition is read at tap time, so the index matches the row's
                        // place in the latest layout pass.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });

            upDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The up/down button reports through onDeleteClick, whichever label it
                        // shows.
                        mListener.onDeleteClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }

    private SmallProductAdapter.MyItemClickListener mItemClickListener;

    public interface MyItemClickListener {
        void onItemClick(View view, int position);

        void onDeleteClick(View view, int position);
    }

    public void setOnItemClickListener(SmallProductAdapter.MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(SmallProductAdapter.ViewHolder viewHolder, int position) {
        SmallProductBean.CommonBean bean = datas.get(position);
        Glide.with(mContext)
                .load(MyString.getGlideUrl(bean.getPicture(), 500))
                .placeholder(R.drawable.default_pic_loading)
                .centerCrop()
                .into(viewHolder.imageView);
        viewHolder.name.setText(bean.getTitle());
        // Either value alone is enough. A priceType of "0" with any sellPrice, or any priceType
        // with a sellPrice of "0", shows the contact-seller text and skips the number conversion.
        if ("0".equals(bean.getPriceType()) || "0".equals(bean.getSellPrice())){
            viewHolder.price.setText("价格联系商家");
        }else {
            // This runs only when neither value is "0". Long.valueOf converts the price, so a
            // sellPrice of 1250 reaches AmountUtils.changeF2Y as 1250L.
            viewHolder.price.setText("价格: ¥" +AmountUtils.changeF2Y(Long.valueOf(bean.getSellPrice())));
        }
        // Freight has no "0" check, so a zero freight is still converted and shown after the
        // prefix.
        viewHolder.freight.setText("运费" +AmountUtils.changeF2Y(Long.valueOf(bean.getFreight())));
        viewHolder.time.setText("发布时间: " + DateUtils.parseToStringDate3(bean.getUpdateTime()));
        // A type of 0 labels the button 下架, and any other value, such as 1, labels it 上架.
        if(type==0){
            viewHolder.upDown.setText("下架");
        }else {
            viewHolder.upDown.setText("上架");
        }
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }
}
