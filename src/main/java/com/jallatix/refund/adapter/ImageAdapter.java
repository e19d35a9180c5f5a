/*
 * Binds each string item into a square image cell, loading the image through DisplayImageUtils;
 * the close icon is shown or hidden for every cell alike, and its clicks go to the adapter's child
 * click listener.
 */
package com.jallatix.refund.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DisplayImageUtils;

import org.xutils.x;

public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private int width;
    private boolean showDelete;
    public ImageAdapter(int wh, boolean delete) {
        super(R.layout.adapter_refund_image_item);
        // Sizes at or under 50 fall back to 50 dp, so 30 gives 50 dp while 80 gives 80 dp,
        // converted to pixels once for all cells.
        if (wh <= 50) {
            width = DensityUtil.dip2px(x.app() , 50);
        } else {
            width = DensityUtil.dip2px(x.app() , wh);
        }
        showDelete = delete;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.addOnClickListener(R.id.close_item_img);
        helper.setVisible(R.id.close_item_img, showDelete);
        ImageView imageView = helper.getView(R.id.imageView);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width);
        imageView.setLayoutParams(layoutParams);
        DisplayImageUtils.displayImage(x.app(), imageView, item, false);
    }
}
