/*
 * Binds shop product entries into a two-column card grid through BaseQuickAdapter, which calls
 * convert once per item. Each card is half the screen wide, and odd positions add a left gap
 * between the columns. The product picture is loaded as a square at that same width.
 */
package com.jallatix.shop.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.goodsstore.shop_product_bean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.MyString;

import java.util.List;

import org.xutils.x;

/**
 * 类    名：ShopVipProAdapter
 */

public class ShopVipProAdapter extends BaseQuickAdapter<shop_product_bean.ProductdetaillistBean, BaseViewHolder> {

    public ShopVipProAdapter(int layoutResId, List<shop_product_bean.ProductdetaillistBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, shop_product_bean.ProductdetaillistBean item) {
        ImageView image = (ImageView) helper.getView(R.id.news_pic);
        TextView title = (TextView) helper.getView(R.id.news_title);
        TextView message = (TextView) helper.getView(R.id.news_message);
        LinearLayout news_list = (LinearLayout) helper.getView(R.id.news_list);
        // Example: a 1080-pixel screen gives a screenW of 540, used both for the card width and
        // for the 540 by 540 Glide override.
        int screenW = ScreenUtils.getScreenWidth(x.app()) / 2;
        // Position 0 sits in the first column and gets only a 5 dp bottom margin. Position 1 also
        // gets a 5 dp left margin, and the pattern alternates from there.
        if (helper.getAdapterPosition() % 2 == 1) {
            // The height follows the content.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenW, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(DensityUtils.dp2px(x.app(),5),0,0,DensityUtils.dp2px(x.app(),5));
            news_list.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenW, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,0,0,DensityUtils.dp2px(x.app(),5));
            news_list.setLayoutParams(params);
        }

        // The price shows the rmb string resource followed by the sell price passed through
        // changeF2Y.
        message.setText(mContext.getString(R.string.rmb) + AmountUtils.changeF2Y(item.getSellPrice()));
        title.setText(item.getTitle());
        // dontAnimate skips the fade from placeholder to picture when cards are rebound.
        Glide.with(mContext).load(MyString.getGlideUrl(item.getPicture2(), 500))
                .override(screenW, screenW)
                .placeholder(R.drawable.default_pic_loading)
                .centerCrop()
                .dontAnimate()
                .into(image);
    }

}
