/*
 * Section of a sectioned RecyclerView for the order-confirmation list. It shows a header with the
 * group title and one row per CartBean with picture, name, property, unit price and line subtotal.
 * The four-argument constructor also adds a footer with item count, total and coupon summary.
 * Amounts are integer hundredths, converted for display with AmountUtils.changeF2Y. The footer
 * subtracts the chosen coupon's getConditionLimit from the summed price, and taps on its coupon
 * text or arrow hand couponlist to the listener given to setOnItemClickListener.
 */
package com.jallatix.cart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.coupon.CouponBean;
import com.jallatix.shopapp.R;
import com.jallatix.third.sectionedrecyclerviewadapter.StatelessSection;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * 确认订单列表
 */

public class cartConfirmSection extends StatelessSection {

    /**
     * The empty lists created in the constructors are replaced by the arguments, so a null
     * argument leaves the field null.
     */
    public List<CartBean> list;
    String title;
    /**
     * Zero means no coupon is applied. The two-argument constructor leaves it at 0.
     */
    int bestCouponId;
    public List<CouponBean> couponlist;
    /**
     * Passes only header and item layouts, and couponlist stays empty.
     */
    public cartConfirmSection(String title, List<CartBean> list) {
        super(R.layout.confirm_order_list_header, R.layout.adapter_cart_confirm_item);
        this.list = new ArrayList<>();
        this.couponlist = new ArrayList<>();
        this.title = title;
        this.list = list;
    }

    public cartConfirmSection(String title, List<CartBean> list, List<CouponBean> couponlist, int bestCouponId) {
        super(R.layout.confirm_order_list_header, R.layout.confirm_order_list_footer, R.layout.adapter_cart_confirm_item);
        this.list = new ArrayList<>();
        this.couponlist = new ArrayList<>();
        this.title = title;
        this.couponlist = couponlist;
        this.list = list;
        this.bestCouponId = bestCouponId;
    }

    @Override
    public int getContentItemsTotal() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // The position is relative to this section's content items.
        CartBean bean = list.get(position);

        if (bean == null) {
            return;
        }


        Glide.with(x.app()).load(MyString.getGlideUrl(bean.getItempicture()))
                        .placeholder(R.drawable.default_pic_loading)
                        .centerCrop()
                        .into(itemHolder.img);
        itemHolder.title.setText(bean.getItemname());
        itemHolder.property.setText(bean.getProductProperty());
        itemHolder.price.setText("单价：¥" + AmountUtils.changeF2Y(Long.valueOf(bean.getItemprice())));
        itemHolder.count.setText("数量：" + bean.getItemnum());
        // The subtotal is unit price times quantity in hundredths. For example, 1999 × 3 = 5997 is
        // converted by changeF2Y.
        itemHolder.countPrice.setText("小计：¥" +AmountUtils.changeF2Y(Long.valueOf(bean.getItemprice() * bean.getItemnum())));
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new FooterViewHolder(view);
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
        FooterViewHolder footerHolder = (FooterViewHolder) holder;
        // If no coupon carries bestCouponId, reduce stays 0 and footerTv's text is not set in this
        // pass.
        long reduce = 0;
        if (couponlist.size() > 0) {
            if (bestCouponId != 0) {//使用优惠券
                for (int i = 0; i < couponlist.size(); i++) {
                    if (couponlist.get(i).getId() == bestCouponId) {
                        // getConditionLimit is both the amount deducted from the total and the
                        // saving shown. The text also shows getCondition and getConditionLimit as
                        // a pair.
                        reduce = couponlist.get(i).getConditionLimit();
                        footerHolder.footerTv.setText("省" + AmountUtils.changeF2Y(Long.valueOf(couponlist.get(i).getConditionLimit())) + "元," + 
                                AmountUtils.changeF2Y(Long.valueOf(couponlist.get(i).getCondition()))  + "-" + 
                                AmountUtils.changeF2Y(Long.valueOf(couponlist.get(i).getConditionLimit())));
                        break;
                    }
                }

            } else {//不使用优惠券
                footerHolder.footerTv.setText("不使用优惠券");
            }
            // The coupon widgets show whenever couponlist is non-empty, including when
            // bestCouponId is 0.
            footerHolder.nameTv.setVisibility(View.VISIBLE);
            footerHolder.imageR.setVisibility(View.VISIBLE);
            footerHolder.footerTv.setVisibility(View.VISIBLE);
            footerHolder.spriteTv.setVisibility(View.VISIBLE);

        } else {//隐藏优惠券
            footerHolder.nameTv.setVisibility(View.GONE);
            footerHolder.imageR.setVisibility(View.GONE);
            footerHolder.footerTv.setVisibility(View.GONE);
            footerHolder.spriteTv.setVisibility(View.GONE);
        }

        // Totals are recomputed from list on every bind. Example: items of 2 × 1999 and 1 × 500
        // give a count of 3 and a price of 4498. With a coupon limit of 500, the total shown is
        // 3998 hundredths.
        int size = list.size();
        long count = 0;//一共多少商品
        long price = 0;//所有商品总价
        for (int i = 0; i < size; i++) {
            count += list.get(i).getItemnum();
            price += list.get(i).getItemnum() * list.get(i).getItemprice();
        }

        footerHolder.countTv.setText("共" + count + "件商品");
        footerHolder.priceTv.setText("¥" + AmountUtils.changeF2Y(Long.valueOf(price-reduce)));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        headerHolder.tvTitle.setText(title);
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvTitle;

        public HeaderViewHolder(View view) {
            super(view);

            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        }

    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        private TextView nameTv;
        private TextView spriteTv;
        private ImageView imageR;
        private TextView footerTv;
        private TextView countTv;
        private TextView priceTv;

        public FooterViewHolder(final View view) {
            super(view);

            nameTv = (TextView) view.findViewById(R.id.textView19);
            spriteTv = (TextView) view.findViewById(R.id.textView22);
            imageR = (ImageView) view.findViewById(R.id.imageView9);
            footerTv = (TextView) view.findViewById(R.id.coup_tv);
            countTv = (TextView) view.findViewById(R.id.pro_count_tv);
            priceTv = (TextView) view.findViewById(R.id.pro_price_tv);
            // Both the coupon text and the arrow image report the footer's root view and the whole
            // couponlist. Nothing happens until a listener has been set.
            footerTv.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(view, couponlist);
                    }
                }
            });
            imageR.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(view, couponlist);
                    }
                }
            });
        }

    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView title;
        TextView property;
        TextView price;
        TextView count;
        TextView countPrice;
        public ItemViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            title = (TextView) itemView.findViewById(R.id.title);
            property = (TextView) itemView.findViewById(R.id.property);
            price = (TextView) itemView.findViewById(R.id.price);
            count = (TextView) itemView.findViewById(R.id.count);
            countPrice = (TextView) itemView.findViewById(R.id.cart_Price_tv);
        }
    }

    /**
     * Implemented by the screen hosting this section to react to a tap on the footer's coupon
     * area.
     */
    public interface MyItemClickListener {
        void onItemClick(View view, List<CouponBean> list);
    }
    private MyItemClickListener mItemClickListener;

    public void setOnItemClickListener(MyItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}
