/*
 * Binds each product of a pre-order, showing its name and image and a nested list of its spec
 * lines, which ItemAdapter fills. ManageAdapter creates one of these for every order row and
 * passes it that order's product list.
 */
package com.jallatix.yudan;

import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.MyString;
import com.jallatix.yudan.bean.YudanManageListBean;

import java.util.List;

import org.xutils.x;

public class YudanProAdapter extends BaseQuickAdapter<YudanManageListBean.DataBean.PreOrderListBean.PreOrderDetailBosBean, BaseViewHolder> {
    public YudanProAdapter(int layoutResId, List<YudanManageListBean.DataBean.PreOrderListBean.PreOrderDetailBosBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, YudanManageListBean.DataBean.PreOrderListBean.PreOrderDetailBosBean item) {
        // Sets the product name and hides the separator view_line.
        helper.setText(R.id.tv_title, item.getProductName()).setGone(R.id.view_line, false);
        // Loads the image from the path built by MyString.toSelecctImagPath, showing
        // default_pic_loading until it arrives.
        DisplayImageUtils.displayImage(x.app(), (ImageView) helper.getView(R.id.iv_pic),
                MyString.toSelecctImagPath(item.getProductImage()), R.drawable.default_pic_loading, true);
        RecyclerView recycler_item = (RecyclerView) helper.getView(R.id.recycler_item);
        recycler_item.setLayoutManager(new LinearLayoutManager(mContext));
        // A new ItemAdapter is created on every bind, holding this product's spec lines.
        ItemAdapter itemAdapter = new ItemAdapter(R.layout.item_yudan_item_sure, item.getPreOrderDetailDatas());
        recycler_item.setAdapter(itemAdapter);
    }

    private class ItemAdapter extends BaseQuickAdapter<YudanManageListBean.DataBean.PreOrderListBean.PreOrderDetailBosBean.PreOrderDetailDatasBean, BaseViewHolder> {
        public ItemAdapter(int layoutResId, List<YudanManageListBean.DataBean.PreOrderListBean.PreOrderDetailBosBean.PreOrderDetailDatasBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, YudanManageListBean.DataBean.PreOrderListBean.PreOrderDetailBosBean.PreOrderDetailDatasBean item) {
            // Each spec line shows its property, unit price and line total in "元" via changeF2Y,
            // and its quantity with an "x" prefix, e.g. 3 shows as "x3".
            helper.setText(R.id.tv_type, item.getProductProperty())
                    .setText(R.id.tv_price_one, AmountUtils.changeF2Y(item.getUnitPrice()) + "元")
                    .setText(R.id.tv_price_all, AmountUtils.changeF2Y(item.getTotalPrice()) + "元")
                    .setText(R.id.tv_count, "x" + item.getQuantity());

        }
    }
}
