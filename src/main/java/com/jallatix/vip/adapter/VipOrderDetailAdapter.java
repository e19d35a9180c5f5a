/*
 * Shows order-detail line items in newbuyer_pro_item rows. Each row gets an image (the property
 * picture if present, else the product image) loaded with Glide, plus the name, HTML-styled
 * property text, quantity, unit price and remark. The delivery-promise views are always hidden.
 * Whole-row taps go to a listener that each holder captures at creation, so setOnItemClickListener
 * must come before rows are built. setData turns null into an empty list but does not notify the
 * RecyclerView.
 */
package com.jallatix.vip.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.vip.bean.VipOrderDetailBean;

import java.util.ArrayList;
import java.util.List;

public class VipOrderDetailAdapter extends RecyclerView.Adapter<VipOrderDetailAdapter.ViewHolder> {
    /**
     * Public and replaced by reference in setData, so callers can hold the same list.
     */
    public List<VipOrderDetailBean.DataBean.OrderBean.VipOrderDetailBosBean> datas = new ArrayList<>();
    private Context mContext;
    private MyItemClickListener mItemClickListener;

    public VipOrderDetailAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public long getItemId(int position) {
        // Delegates to the base class, so rows get no stable per-item ids from this adapter.
        return super.getItemId(position);
    }

    /**
     * The null fallback keeps getItemCount and onBindViewHolder from ever dereferencing a null
     * list.
     */
    public void setData(List<VipOrderDetailBean.DataBean.OrderBean.VipOrderDetailBosBean> datas) {
        this.datas = datas;
        if (datas == null) {
            this.datas = new ArrayList<>();
        }
    }


    @Override
    public VipOrderDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.newbuyer_pro_item, parent, false);
        return new ViewHolder(v, mItemClickListener);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(VipOrderDetailAdapter.ViewHolder holder, final int position) {
        VipOrderDetailBean.DataBean.OrderBean.VipOrderDetailBosBean item = datas.get(position);
        // A null entry is skipped, so nothing in that row is rebound.
        if (item == null) {
            return;
        }
        String photo =TextUtils.isEmpty(item.getProductPropertyPic())? item.getProductImage(): item.getProductPropertyPic();
        // The path passes through two MyString helpers before Glide; the placeholder shows until
        // the image arrives.
        Glide.with(mContext)
                .load(MyString.getGlideUrl(MyString.toSelecctImagPath(photo)))
                .placeholder(R.drawable.default_pic_loading)
                .centerCrop()
                .into(holder.product_image);
        holder.productName_tv.setText(item.getProductName());

        if (TextUtils.isEmpty(item.getProductProperty())) {
            holder.shuxing_tv.setVisibility(View.GONE);
        } else {
            String shuxing = item.getProductProperty();
            holder.shuxing_tv.setVisibility(View.VISIBLE);
            // The first replace wraps each whole pro-attr span ($0 is the full match) in a font
            // color tag. The second wraps each pro-attr-con span so a space follows it. Example: a
            // pro-attr span holding Color becomes that same span inside a font tag inside an outer
            // span.
            String content = shuxing.replaceAll("<span class=\"pro-attr\">(.*?)</span>", "<span><font color=#767676>$0</font></span>");
            String propertyHtml = content.replaceAll("<span class=\"pro-attr-con\">(.*?)</span>", "<span class=\"pro-attr-con\">$0 </span>");
            Spanned sp = Html.fromHtml(propertyHtml);
            holder.shuxing_tv.setText(sp);
        }
        holder.number_tv.setText(String.valueOf(item.getQuantity()));
        // Dividing by 100 then formatting with %.2f turns a stored 1999 into "19.99" after the
        // currency symbol.
        double sellprice= Double.valueOf(item.getSellUnitPrice())/100;
        holder.sale_price_tv.setText(MyString.getRMBSymbol() + String.format("%.2f", sellprice));

        if (TextUtils.isEmpty(item.getRemark())) {
            holder.beizhu_tv.setText("");
        } else {
            holder.beizhu_tv.setText("备注：" + item.getRemark());
        }
        // Cleared and hidden on every bind so recycled rows never show a delivery promise.
        holder.delvery_tv.setText("");
        holder.delvery_img.setVisibility(View.GONE);
        holder.delvery_tv.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView product_image, delvery_img;
        public TextView delvery_tv, number_tv, sale_price_tv, beizhu_tv, shuxing_tv, productName_tv;
        private MyItemClickListener mListener;
        public LinearLayout item_liner;

        public ViewHolder(View itemView, MyItemClickListener listener) {

            super(itemView);
            mListener = listener;

            item_liner = (LinearLayout) itemView.findViewById(R.id.item_liner);
            productName_tv = (TextView) itemView.findViewById(R.id.productName_tv);
            product_image = (ImageView) itemView.findViewById(R.id.product_image);
            delvery_tv = (TextView) itemView.findViewById(R.id.delivery_promise_tv_time);
            delvery_img = (ImageView) itemView.findViewById(R.id.delivery_promise_img);
            number_tv = (TextView) itemView.findViewById(R.id.number_tv);
            sale_price_tv = (TextView) itemView.findViewById(R.id.sale_price_tv);
            beizhu_tv = (TextView) itemView.findViewById(R.id.beizhu_tv);
            shuxing_tv = (TextView) itemView.findViewById(R.id.shuxing_tv);


            // The whole item view is clickable and reports the layout position at tap time.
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


    /**
     * Only whole-row taps are reported, with the tapped view and its layout position.
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }
}
