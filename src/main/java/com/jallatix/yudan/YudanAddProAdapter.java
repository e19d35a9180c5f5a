package com.jallatix.yudan;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.MyString;
import com.jallatix.yudan.bean.YudanDBUtils;
import com.jallatix.yudan.bean.YudanProListBean;

import java.util.List;

/**
 * Product rows of the pre-order screens: picture, title, price and, once the product is in the
 * pre-order, the quantity already added (read from YudanDBUtils at every bind, so a redraw after
 * "yudan_change" shows the new count).
 */
public class YudanAddProAdapter extends BaseQuickAdapter<YudanProListBean.DataBean.ProductDetailListBean, BaseViewHolder> {

    private final Context context;

    public YudanAddProAdapter(int layoutResId, @Nullable List<YudanProListBean.DataBean.ProductDetailListBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, YudanProListBean.DataBean.ProductDetailListBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_price, (item.getSellPrice() == null ? "" : AmountUtils.changeF2Y(item.getSellPrice()) + "元")
                + (item.getMetric() == null ? "" : "/" + item.getMetric()));
        DisplayImageUtils.displayImage(context, (ImageView) helper.getView(R.id.iv_pic),
                MyString.toSelecctImagPath(item.getPicture()), R.drawable.default_pic_loading, true);
        long count = YudanDBUtils.getProCount(String.valueOf(item.getId()));
        helper.setText(R.id.tv_count, "已加" + count);
        helper.setGone(R.id.tv_count, count > 0);
    }
}
