/*
 * Fills each refund product row with the name, quantity, unit price and image taken from one
 * NewRefundOrderDetailsBean.
 */
package com.jallatix.refund.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.refund.model.NewRefundOrderDetailsBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DisplayImageUtils;

import org.xutils.x;

public class RefundProductAdapter extends BaseQuickAdapter<NewRefundOrderDetailsBean, BaseViewHolder> {

    public RefundProductAdapter() {
        super(R.layout.adapter_refund_product_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewRefundOrderDetailsBean item) {
        helper.setText(R.id.refund_product_item_product_title, item.getProductName());
        // Quantity goes through %s, so it is shown in its string form, and a null quantity appears
        // as "null".
        helper.setText(R.id.refund_product_item_product_count, String.format("数量：%s",item.getQuantity()));
        // The sell unit price passes through AmountUtils.changeF2Y before the yen sign is
        // prepended.
        helper.setText(R.id.refund_product_item_product_price, "¥" + AmountUtils.changeF2Y(item.getSellUnitPrice()));
        ImageView imageView = helper.getView(R.id.refund_product_item_product_img);
        DisplayImageUtils.displayImage(x.app(), imageView, item.getProductImage(), true);
    }
}
