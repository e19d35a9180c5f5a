/*
 * Binds an order's line items to order_product_item rows: image, title, attribute HTML, quantity,
 * price, buyer remark, delivery promise and a tag, with at most five rows shown. Callers set the
 * data and the display flags (setDifferenceOrder, setShowRemark, setDeliveryPromiseDesc,
 * setDuobaoguo) beforehand, since onBindViewHolder reads them each time it runs. A tap on a row
 * looks up that row's item and reports its order id plus the isDuobaoguo flag to the listener from
 * setOnItemClickListener.
 */
package com.jallatix.sellerorder;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.buyerorder.adapter.DingdanProductAdapter;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

/**
 * 卖家端订单列表中的商品展示
 */
public class SellerOrderProAdapter extends RecyclerView.Adapter<SellerOrderProAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Never null after setData; getItemCount and the click handler index into it directly.
     */
    public List<SellerDingDanModel.ResultlistBean.DetailsBean> datas = new ArrayList<>();
    private DingdanProductAdapter.MyItemClickListener mItemClickListener;

    public SellerOrderProAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * When true, onBindViewHolder clears the remark and hides the delivery promise after they have
     * been filled.
     */
    private boolean isDifferenceOrder;

    public void setDifferenceOrder(boolean differenceOrder) {
        isDifferenceOrder = differenceOrder;
    }

    /**
     * Only chooses the view type; both types inflate the same layout.
     */
    private boolean mIsLine = true;

    public boolean isDuobaoguo() {
        return isDuobaoguo;
    }

    public void setDuobaoguo(boolean duobaoguo) {
        isDuobaoguo = duobaoguo;
    }

    private boolean isDuobaoguo;
    /**
     * Any non-empty value hides the buyer remark in every row.
     */
    private String showRemark;

    public void setShowRemark(String showRemark) {
        this.showRemark = showRemark;
    }
    /**
     * Appended in brackets to the text for delivery code "0" when non-empty.
     */
    private String deliveryPromiseDesc;
    public void setDeliveryPromiseDesc(String desc) {
        deliveryPromiseDesc = desc;
    }
    /**
     * Swaps the list without notifying the RecyclerView, so the caller must trigger a refresh. A
     * null argument becomes an empty list, so getItemCount never sees null.
     */
    public void setData(List<SellerDingDanModel.ResultlistBean.DetailsBean> data) {
        this.datas = data;
        if (datas == null) {
            datas = new ArrayList<>();
        }

    }

    public void switchMode(boolean isline) {
        this.mIsLine = isline;
        Logger.getLogger(getClass()).d("切换 = %s", isline + "是否是单行显示：" + mIsLine);
    }

    @Override
    public int getItemViewType(int position) {
        if (mIsLine) {
            return TYPE_LINE;
        } else {
            return TYPE_COL;
        }
    }

    private static final int TYPE_LINE = 1;
    private static final int TYPE_COL = 0;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        if (viewType == TYPE_LINE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_product_item, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_product_item, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }
    }

    public void setOnItemClickListener(DingdanProductAdapter.MyItemClickListener listener) {
        mItemClickListener = listener;
    }

    private boolean isClick;

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        isClick = false;
        SellerDingDanModel.ResultlistBean.DetailsBean model = datas.get(position);
        if (model == null) {
            return;
        }
        // Loads the product image through the MyString path helpers, with a loading placeholder
        // and center crop.
        Glide.with(mContext).load(MyString.getGlideUrl(MyString.toSelecctImagPath(model.getProductImage()))).placeholder(R.drawable.default_pic_loading)
                .centerCrop().into(viewHolder.product_image);
        SpannableStringBuilder newTitle = MyString.getNewTitle(mContext, model.getProductName(),
                model.getProductMode(), model.isGoodLabel(), true);
        viewHolder.productName_tv.setText(newTitle);
        // An empty property uses INVISIBLE rather than GONE, so the row keeps its height.
        if (model.getProductProperty().equals("")) {
            viewHolder.shuxing_tv.setVisibility(View.INVISIBLE);
        } else {
            String text = model.getProductProperty();
            viewHolder.shuxing_tv.setVisibility(View.VISIBLE);
            // $0 is the whole matched span. Each attribute-name span is nested in a gray font
            // span, and each value span gets a trailing space that separates consecutive
            // name/value pairs before Html.fromHtml renders them.
            text = text.replaceAll("<span class=\"pro-attr\">(.*?)</span>",
                    "<span><font color=#767676>$0</font></span>");
            text = text.replaceAll("<span class=\"pro-attr-con\">(.*?)</span>",
                    "<span class=\"pro-attr-con\">$0 </span>");
            viewHolder.shuxing_tv.setText(Html.fromHtml(text));
        }

        viewHolder.number_tv.setText("x" + model.getQuantity());
        // The unit price is divided by 100 and shown with two decimals, e.g. 1299 becomes "12.99",
        // and setMoneyIconSize then adds the ¥.
        String salePrice = String.format("%.2f", Double.valueOf(model.getSellUnitPrice()) / 100.0);// 卖家售价
        viewHolder.sale_price_tv.setText(setMoneyIconSize(salePrice));
        // The remark shows as "买家留言:…" only when the item has one and showRemark is empty.
        // Otherwise the view is cleared, which matters because holders are reused.
        if ("".equals(model.getRemark())) {
            viewHolder.beizhu_tv.setText("");
        } else {
            if (TextUtils.isEmpty(showRemark)) {
                viewHolder.beizhu_tv.setText("买家留言:" + model.getRemark());
            } else {
                viewHolder.beizhu_tv.setText("");
            }
        }
        // productXy "0" is the agreed-time promise, with deliveryPromiseDesc appended when set.
        // "1", "2", "3", "7" and "15" map to fixed wording, and any other number above 3 becomes
        // "N天内发货", e.g. "5" gives "5天内发货". Anything else hides the icon and text. The
        // "0"-with-description test must stay before the plain "0" test.
        if ("0".equals(model.getProductXy())&&!TextUtils.isEmpty(deliveryPromiseDesc)) {
            viewHolder.delvery_tv.setText("按约定时间发货(" + deliveryPromiseDesc+")");
            viewHolder.delvery_img.setVisibility(View.VISIBLE);
            viewHolder.delvery_tv.setVisibility(View.VISIBLE);
        } else if ("0".equals(model.getProductXy())) {
            viewHolder.delvery_tv.setText("按约定时间发货");
            viewHolder.delvery_img.setVisibility(View.VISIBLE);
            viewHolder.delvery_tv.setVisibility(View.VISIBLE);
        } else if ("1".equals(model.getProductXy())) {
            viewHolder.delvery_tv.setText("24小时内发货");
            viewHolder.delvery_img.setVisibility(View.VISIBLE);
            viewHolder.delvery_tv.setVisibility(View.VISIBLE);
        } else if ("2".equals(model.getProductXy())) {
            viewHolder.delvery_tv.setText("48小时内发货");
            viewHolder.delvery_img.setVisibility(View.VISIBLE);
            viewHolder.delvery_tv.setVisibility(View.VISIBLE);
        } else if ("3".equals(model.getProductXy())) {
            viewHolder.delvery_tv.setText("72小时内发货");
            viewHolder.delvery_img.setVisibility(View.VISIBLE);
            viewHolder.delvery_tv.setVisibility(View.VISIBLE);
        } else if ("7".equals(model.getProductXy())) {
            viewHolder.delvery_tv.setText("7天内发货");
            viewHolder.delvery_img.setVisibility(View.VISIBLE);
            viewHolder.delvery_tv.setVisibility(View.VISIBLE);
        } else if ("15".equals(model.getProductXy())) {
            viewHolder.delvery_tv.setText("15天内发货");
            viewHolder.delvery_img.setVisibility(View.VISIBLE);
            viewHolder.delvery_tv.setVisibility(View.VISIBLE);
        } else if (MyString.isNumeric(model.getProductXy()) && Integer.parseInt(model.getProductXy()) > 3) {
            viewHolder.delvery_tv.setText(model.getProductXy()+"天内发货");
            viewHolder.delvery_img.setVisibility(View.VISIBLE);
            viewHolder.delvery_tv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.delvery_tv.setText("");
            viewHolder.delvery_img.setVisibility(View.GONE);
            viewHolder.delvery_tv.setVisibility(View.GONE);

        }
        // Applied last so it overrides whatever the remark and delivery branches set.
        if (isDifferenceOrder) {
            viewHolder.beizhu_tv.setText("");
            viewHolder.delvery_tv.setText("");
            viewHolder.delvery_img.setVisibility(View.GONE);
            viewHolder.delvery_tv.setVisibility(View.GONE);
        }

        // The tag shows only for product flag "1" and is hidden otherwise, because the holder may
        // carry a previous row's state.
        if ("1".equals(model.getProductFlag())) {
            viewHolder.tv_order_comment_tag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_order_comment_tag.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // Caps the list at five rows, e.g. 8 items give 5; items past the fifth are never bound.
        return datas.size() <= 5 ? datas.size() : 5;
    }

    /**
     * Looks up each child view once. The click handler reads datas at click time rather than
     * holding on to the bound item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private DingdanProductAdapter.MyItemClickListener mListener;

        public TextView productName_tv;
        public ImageView product_image;
        public ImageView delvery_img;
        public TextView number_tv;
        public TextView sale_price_tv;
        public TextView delvery_tv;
        public TextView tv_order_comment_tag;
        public TextView beizhu_tv;
        public TextView shuxing_tv;

        public ViewHolder(final View view, DingdanProductAdapter.MyItemClickListener listener) {
            super(view);
            mListener = listener;
            productName_tv = (TextView) view.findViewById(R.id.productName_tv);
            product_image = (ImageView) view.findViewById(R.id.product_image);
            delvery_img = (ImageView) view.findViewById(R.id.delivery_promise_img);
            number_tv = (TextView) view.findViewById(R.id.number_tv);
            sale_price_tv = (TextView) view.findViewById(R.id.sale_price_tv);
            delvery_tv = (TextView) view.findViewById(R.id.delivery_promise_tv_time);
            tv_order_comment_tag = (TextView) view.findViewById(R.id.tv_order_comment_tag);
            beizhu_tv = (TextView) view.findViewById(R.id.beizhu_tv);
            shuxing_tv = (TextView) view.findViewById(R.id.shuxing_tv);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 此处的getLayoutPosition()会在滑动过程中改变，不是确定值
                    if (mListener != null) {
                        mListener.onItemClick(datas.get(getLayoutPosition())
                                .getOrderId(),isDuobaoguo);
                    }
                }
            });

        }

    }

    // 设置“¥”的字体大小为原字体大小的0.7倍
    private SpannableString setMoneyIconSize(String str) {
        // The span covers characters 0 to 1, the ¥ alone, so the amount keeps the view's text
        // size.
        SpannableString ss = new SpannableString("¥" + str);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.7f);
        ss.setSpan(sizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public interface MyItemClickListener {
        void onItemClick(String orderId);
    }
}
