/*
 * Binds an order's detail items into RecyclerView rows, one inflated product row per item. The
 * host passes the item list through setData, which also scans every item's status to decide
 * whether per-item after-sales labels are shown. It also sets flags such as difference-order mode
 * and a remark override, which onBindViewHolder reads at bind time. Each bind loads the image and
 * fills title, properties, quantity, price, discount, remark and status text, and it hides the
 * bottom divider on the last row. Row clicks go to the listener each holder captured when it was
 * created.
 */
package com.jallatix.buyerorder.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.buyerorder.model.DingDanXqBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

public class DingDanXqAdapter extends RecyclerView.Adapter<DingDanXqAdapter.ViewHolder> {

    /**
     * Each ViewHolder captures this when it is created, so set it before rows are built; holders
     * created earlier keep the listener they got.
     */
    private MyItemClickListener mItemClickListener;

    /**
     * setData stores the caller's list by reference and swaps null for an empty list, so
     * getItemCount and binds see zero rows instead of failing.
     */
    public List<DingDanXqBean.OrderBean.DetailsBean> datas = new ArrayList<>();
    private Context mContext;
    /**
     * When true, each bind clears the remark and hides the delivery-promise views after the other
     * fields have been set.
     */
    private boolean isDifferenceOrder;
    private String deliveryPromiseDesc;
    /**
     * Any non-empty value suppresses the per-item buyer message; null or empty lets it show.
     */
    private String showRemark;

    public void setDifferenceOrder(boolean differenceOrder) {
        isDifferenceOrder = differenceOrder;
    }

    public void setDeliveryPromiseDesc(String deliveryPromiseDesc) {
        this.deliveryPromiseDesc = deliveryPromiseDesc;
    }


    public DingDanXqAdapter(Context context, boolean isShow) {
        mContext = context;
        this.isShow = isShow;
    }

    private boolean isShow = true;
    /**
     * Recomputed by updateRefundStatus on each setData; while false, every status label is hidden.
     */
    private boolean needShowRefund = false;

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }


    public void setShowRemark(String showRemark) {
        this.showRemark = showRemark;
    }

    /**
     * Does not notify the RecyclerView, so the caller refreshes after calling it; the refund flag
     * is computed here once per list, not per bind.
     */
    public void setData(List<DingDanXqBean.OrderBean.DetailsBean> list) {
        datas = list;
        if (list == null) {
            datas = new ArrayList<>();
        }
        updateRefundStatus(datas);
    }

    /**
     * Counts items in status 3 (labelled as after-sales in progress) and in statuses 4 and 2 (both
     * labelled as after-sales complete). Labels show only when the list is mixed: statuses [3,3]
     * give refunding == size and hide them, while [3,1] shows them. An empty list makes every
     * count equal the size of 0, so labels stay hidden.
     */
    private void updateRefundStatus(List<DingDanXqBean.OrderBean.DetailsBean> list) {
        if (list == null) {
            return;
        }
        int size = list.size();
        int refundComplete = 0;
        int refunding = 0;
        int succeed = 0;
        for (int i = 0; i < size; i++) {
            if ("3".equals(list.get(i).getStatus())) {
                refunding++;
            } else if ("4".equals(list.get(i).getStatus())) {
                refundComplete++;
            } else if ("2".equals(list.get(i).getStatus())) {
                succeed++;
            }
        }
        if (refundComplete == size || refunding == size || succeed == size) {
            needShowRefund = false;
        } else {
            needShowRefund = true;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = null;
        view = LayoutInflater.from(mContext).inflate(R.layout.newbuyer_pro_item, viewGroup, false);
        return new ViewHolder(view, mItemClickListener);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // A null entry returns before any view is touched.
        final DingDanXqBean.OrderBean.DetailsBean bean = datas.get(position);
        if (bean == null) {
            return;
        }
        // The placeholder shows while the image loads, and centerCrop fills the ImageView by
        // cropping the overflow.
        Glide.with(mContext)
                .load(MyString.getGlideUrl(MyString.toSelecctImagPath(bean.getProductImage())))
                .placeholder(R.drawable.default_pic_loading )
                .centerCrop()
                .into(viewHolder.product_image);
        // MyString.getNewTitle combines name, mode and the good-label flag into one styled title.
        SpannableStringBuilder newTitle = MyString.getNewTitle(mContext, bean.getProductName(), bean.getProductMode(),bean.isGoodLabel(),true);
        viewHolder.productName_tv.setText(newTitle);

        // Both branches set visibility, so a recycled row never keeps the previous item's property
        // line.
        if (bean.getProductProperty().equals("")) {
            viewHolder.shuxing_tv.setVisibility(View.GONE);
        } else {//显示商品属性
            String propertyHtml = bean.getProductProperty();
            viewHolder.shuxing_tv.setVisibility(View.VISIBLE);
            // $0 is the whole matched span, so each label span is wrapped in gray font: <span
            // class="pro-attr">Color</span> becomes <span><font color=#767676><span
            // class="pro-attr">Color</span></font></span>. The lazy (.*?) stops at the first
            // closing tag, so spans are matched one at a time.
            propertyHtml = propertyHtml.replaceAll("<span class=\"pro-attr\">(.*?)</span>", "<span><font color=#767676>$0</font></span>");
            // Each value span is wrapped again with a trailing space, which puts a space after
            // every value before Html.fromHtml renders the markup.
            propertyHtml = propertyHtml.replaceAll("<span class=\"pro-attr-con\">(.*?)</span>", "<span class=\"pro-attr-con\">$0 </span>");
            viewHolder.shuxing_tv.setText(Html.fromHtml(propertyHtml));
        }
        viewHolder.number_tv.setText(String.valueOf(bean.getQuantity()));
        // The unit price is divided by 100 and formatted to two decimals, so 1250 becomes 12.50
        // after the currency symbol.
        viewHolder.sale_price_tv.setText(MyString.getRMBSymbol() +
                String.format("%.2f", (Double.valueOf(bean.getSellUnitPrice()).doubleValue() / 100)));
        // A null or empty discount clears the text so a recycled row shows none; otherwise the
        // converted value gets the 折 suffix.
        if (!TextUtils.isEmpty(bean.getDiscount())) {
            viewHolder.dis_order_tv.setText(AmountUtils.newChangeF2Y(bean.getDiscount()) + "折");
        } else {
            viewHolder.dis_order_tv.setText("");
        }
        // The buyer message prefix appears only when showRemark is null or empty; any override
        // value blanks it, and so does an empty remark.
        if (bean.getRemark().equals("")) {
            viewHolder.beizhu_tv.setText("");
        } else {
            if (TextUtils.isEmpty(showRemark)) {
                viewHolder.beizhu_tv.setText("买家留言:" + bean.getRemark());
            } else {
                viewHolder.beizhu_tv.setText("");
            }
        }

        //售后状态

        if (needShowRefund) {
            // In a mixed list, status 3 reads after-sales in progress and statuses 4 and 2 both
            // read after-sales complete; any other status clears and hides the label.
            if ("3".equals(bean.getStatus())) {
                viewHolder.status_tv.setVisibility(View.VISIBLE);
                viewHolder.status_tv.setText("售后中");
            } else if ("4".equals(bean.getStatus())) {
                viewHolder.status_tv.setVisibility(View.VISIBLE);
                viewHolder.status_tv.setText("售后完成");
            } else if ("2".equals(bean.getStatus())) {
                viewHolder.status_tv.setVisibility(View.VISIBLE);
                viewHolder.status_tv.setText("售后完成");
            } else {
                viewHolder.status_tv.setText("");
                viewHolder.status_tv.setVisibility(View.GONE);
            }
        } else {
            viewHolder.status_tv.setText("");
            viewHolder.status_tv.setVisibility(View.GONE);
        }
        // This runs after the remark branch, so in difference-order mode it overrides any buyer
        // message set above.
        if (isDifferenceOrder) {
            viewHolder.beizhu_tv.setText("");
            viewHolder.delvery_tv.setText("");
            viewHolder.delvery_img.setVisibility(View.GONE);
            viewHolder.delvery_tv.setVisibility(View.GONE);
        }
        // Only the final row hides its divider; every other row sets it visible again, which
        // matters for recycled holders.
        if (datas.size() - 1 == position) {
            viewHolder.bottomLineView.setVisibility(View.GONE);
        } else {
            viewHolder.bottomLineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Receives the clicked row view and its layout position at the time of the click.
     */
    public interface MyItemClickListener {
        void onItemClick(View v, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private MyItemClickListener mListener;
        public TextView productName_tv, delvery_tv, number_tv, sale_price_tv, beizhu_tv, status_tv, shuxing_tv, dis_order_tv;
        public ImageView product_image;
        public ImageView delvery_img;
        public LinearLayout item_liner;
        public View bottomLineView;

        public ViewHolder(View v, MyItemClickListener listener) {
            super(v);
            mListener = listener;
            item_liner = v.findViewById(R.id.item_liner);
            productName_tv = (TextView) v.findViewById(R.id.productName_tv);

            product_image = (ImageView) v.findViewById(R.id.product_image);
            delvery_tv = (TextView) v.findViewById(R.id.delivery_promise_tv_time);
            delvery_img = (ImageView) v.findViewById(R.id.delivery_promise_img);

            number_tv = (TextView) v.findViewById(R.id.number_tv);
            sale_price_tv = (TextView) v.findViewById(R.id.sale_price_tv);
            dis_order_tv = (TextView) v.findViewById(R.id.dis_order_tv);
            beizhu_tv = (TextView) v.findViewById(R.id.beizhu_tv);
            status_tv = (TextView) v.findViewById(R.id.tuikuan_status_tv);
            shuxing_tv = (TextView) v.findViewById(R.id.shuxing_tv);
            bottomLineView = v.findViewById(R.id.order_detail_bottom_line);
            // getLayoutPosition is read at click time, so the reported index reflects moves since
            // the bind; the listener is the one passed at construction.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });


        }
    }


}
