/*
 * Shows an order's products as RecyclerView rows, each with image, name, properties, quantity,
 * unit price, an optional remark and a delivery-promise line chosen from the product's protocol
 * code. The host supplies items through setData, may switch between line and column view types,
 * and toggles difference-order mode. It also registers a click listener, which each holder
 * captures when it is created. Tapping a row reports the order id of the tapped item rather than
 * its position.
 */
package com.jallatix.buyerorder.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.buyerorder.model.DingDanBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;

public class DingdanProductAdapter extends RecyclerView.Adapter<DingdanProductAdapter.ViewHolder> {

    /**
     * Passed into each holder when it is created; setting it later does not reach holders that
     * already exist.
     */
    private MyItemClickListener mItemClickListener;

    ImageOptions imageOptions;
    /**
     * Held by reference from setData; null is replaced by an empty list, so getItemCount returns
     * 0.
     */
    public List<DingDanBean.ResultlistBean.DetailsBean> datas = new ArrayList<>();
    private Context mContext;
    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;
    /**
     * getItemViewType reads this on every call; switchMode alone does not rebind rows already
     * shown.
     */
    private boolean mIsLine = true;
    private boolean isDifferenceOrder;

    public void setDifferenceOrder(boolean differenceOrder) {
        isDifferenceOrder = differenceOrder;
    }

    public DingdanProductAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the caller's list without copying it and without notifying; the caller triggers the
     * refresh.
     */
    public void setData(List<DingDanBean.ResultlistBean.DetailsBean> list) {
        datas = list;
        if (list == null) {
            datas = new ArrayList<>();
        }
    }

    public void switchMode(boolean isLine) {
        mIsLine = isLine;
    }

    /**
     * Every position gets the same type, decided only by the current mode.
     */
    @Override
    public int getItemViewType(int position) {
        if (mIsLine) {
            return TYPE_LINE;
        } else {
            return TYPE_COL;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewHolder viewHolder = null;
        View view = null;
        // Both cases inflate the same row layout and holder class, so the two types differ only in
        // which recycling pool RecyclerView uses.
        switch (viewType) {
            case TYPE_LINE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.newbuyer_pro_item, viewGroup, false);
                viewHolder = new ViewHolder(view, mItemClickListener);
                break;
            default:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.newbuyer_pro_item, viewGroup, false);
                viewHolder = new ViewHolder(view, mItemClickListener);
                break;
        }
        return viewHolder;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        isClick = false;
        DingDanBean.ResultlistBean.DetailsBean bean = datas.get(position);
        if (bean == null) {
            return;
        }
        // centerCrop is applied, and the loading placeholder shows while the image fetch runs.
        Glide.with(mContext)
                .load(MyString.getGlideUrl(MyString.toSelecctImagPath(bean.getProductImage())))
                .placeholder(R.drawable.default_pic_loading)
                .centerCrop()
                .into(viewHolder.product_image);
        viewHolder.productName_tv.setText(bean.getProductName());

        // Setting visibility in both branches keeps a recycled row from showing the previous
        // item's properties.
        if (bean.getProductProperty().equals("")) {
            viewHolder.shuxing_tv.setVisibility(View.GONE);
        } else {//显示商品属性
            String str = bean.getProductProperty();
            viewHolder.shuxing_tv.setVisibility(View.VISIBLE);
            // Wraps each label span in gray font ($0 is the whole match) and adds a trailing space
            // after each value span before Html.fromHtml renders the markup.
            str = str.replaceAll("<span class=\"pro-attr\">(.*?)</span>", "<span><font color=#767676>$0</font></span>");
            str = str.replaceAll("<span class=\"pro-attr-con\">(.*?)</span>", "<span class=\"pro-attr-con\">$0 </span>");
            viewHolder.shuxing_tv.setText(Html.fromHtml(str));
        }
        viewHolder.number_tv.setText(String.valueOf(bean.getQuantity()));
        // The unit price is parsed as a long and converted by AmountUtils.changeF2Y before the
        // currency symbol is prepended.
        viewHolder.sale_price_tv.setText(MyString.getRMBSymbol() + AmountUtils.changeF2Y(Long.valueOf(bean.getSellUnitPrice())));
        // The remark label with its prefix is set only in difference-order mode.
        if (bean.getRemark().equals("")) {
            viewHolder.beizhu_tv.setText("");
        } else {
            if (isDifferenceOrder) {
                viewHolder.beizhu_tv.setText("备注:" + bean.getRemark());
            }
        }
        // Exact codes map to fixed texts: 0 ships at the agreed time, 1, 2 and 3 ship within 24,
        // 48 and 72 hours, and 7 and 15 ship within that many days. Every branch sets the text and
        // both visibilities, so recycled rows show the right state.
        if ("0".equals(bean.getProductXy())) {//商品协议 根据不同的协议   显示发货时间
            viewHolder.delvery_tv.setText("按约定时间发货");
            viewHolder.delvery_img.setVisibility(View.VISIBLE);
            viewHolder.delvery_tv.setVisibility(View.VISIBLE);
        } else if ("1".equals(bean.getProductXy())) {//商品协议 根据不同的协议   显示发货时间
            viewHolder.delvery_tv.setText("24小时内发货");
            viewHolder.delvery_img.setVisibility(View.VISIBLE);
            viewHolder.delvery_tv.setVisibility(View.VISIBLE);
        } else if ("2".equals(bean.getProductXy())) {//商品协议 根据不同的协议   显示发货时间
            viewHolder.delvery_tv.setText("48小时内发货");
            viewHolder.delvery_img.setVisibility(View.VISIBLE);
            viewHolder.delvery_tv.setVisibility(View.VISIBLE);
        } else if ("3".equals(bean.getProductXy())) {//商品协议 根据不同的协议   显示发货时间
            viewHolder.delvery_tv.setText("72小时内发货");
            viewHolder.delvery_img.setVisibility(View.VISIBLE);
            viewHolder.delvery_tv.setVisibility(View.VISIBLE);
        } else if ("7".equals(bean.getProductXy())) {//商品协议 根据不同的协议   显示发货时间
            viewHolder.delvery_tv.setText("7天内发货");
            viewHolder.delvery_img.setVisibility(View.VISIBLE);
            viewHolder.delvery_tv.setVisibility(View.VISIBLE);
        } else if ("15".equals(bean.getProductXy())) {//商品协议 根据不同的协议   显示发货时间
            viewHolder.delvery_tv.setText("15天内发货");
            viewHolder.delvery_img.setVisibility(View.VISIBLE);
            viewHolder.delvery_tv.setVisibility(View.VISIBLE);
        } else if (MyString.isNumeric(bean.getProductXy()) && Integer.valueOf(bean.getProductXy()) > 3) {
            viewHolder.delvery_tv.setText(bean.getProductXy() + "天内发货");
            viewHolder.delvery_img.setVisibility(View.VISIBLE);
            viewHolder.delvery_tv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.delvery_tv.setText("");
            viewHolder.delvery_img.setVisibility(View.GONE);
            viewHolder.delvery_tv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    boolean isClick;

    /**
     * Receives an order id and a flag; the holder in this adapter always sends false for the flag.
     */
    public interface MyItemClickListener {
        public void onItemClick(String xqid, boolean isKaipiao);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private MyItemClickListener mListener;
        public TextView productName_tv, delvery_tv, number_tv, sale_price_tv, beizhu_tv, shuxing_tv;
        public ImageView product_image;
        public ImageView delvery_img;

        public ViewHolder(final View v, MyItemClickListener listener) {
            super(v);
            mListener = listener;
            productName_tv = (TextView) v.findViewById(R.id.productName_tv);

            product_image = (ImageView) v.findViewById(R.id.product_image);

            delvery_img = (ImageView) v.findViewById(R.id.delivery_promise_img);
            number_tv = (TextView) v.findViewById(R.id.number_tv);
            delvery_tv = (TextView) v.findViewById(R.id.delivery_promise_tv_time);
            sale_price_tv = (TextView) v.findViewById(R.id.sale_price_tv);
            beizhu_tv = (TextView) v.findViewById(R.id.beizhu_tv);
            shuxing_tv = (TextView) v.findViewById(R.id.shuxing_tv);
            // When tapped, it looks up the item at the current layout position and reports that
            // item's order id, not the index.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(datas.get(getLayoutPosition()).getOrderId(), false);

                    }
                }
            });


        }
    }


}
