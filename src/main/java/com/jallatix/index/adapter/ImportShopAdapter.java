/*
 * Backs an AdapterView with GoodsBean product entries, each shown as an image, a title and a
 * price. Their sizes come from a third of the screen width, computed once in the constructor.
 * getView inflates and sizes item_main_zc_list the first time a row is needed, then caches the
 * child views in a zcbean tag. On every call it rebinds the image, text and click handler. Tapping
 * an item opens Goods_Online_Detail_View with the product id and a fromWhere of 2, then applies a
 * slide-left transition; this requires the context to be an Activity.
 */
package com.jallatix.index.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.newserach.model.GoodsBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class ImportShopAdapter extends BaseAdapter {
    /**
     * Never null: the constructor puts an empty list in place of a null argument. Otherwise the
     * caller's list is kept by reference.
     */
    private List<GoodsBean.PrslistBean> dataList;

    private Context mContext;

    private LayoutInflater mInflater;
    private int width;
    private int height;


    public ImportShopAdapter(Context context, List<GoodsBean.PrslistBean> list) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.dataList = list;
        if (dataList == null) {
            dataList = new ArrayList<GoodsBean.PrslistBean>();
        }
        // On a 1080-pixel-wide screen, height is 360 and width is 360 minus dp2px(…, 8). Integer
        // division truncates, so a 1000-pixel screen gives a base of 333.
        width = ScreenUtils.getScreenWidth(mContext) / 3 - DensityUtils.dp2px(x.app(), 8);
        height = ScreenUtils.getScreenWidth(mContext) / 3;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the product when
        // the list changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Sizing runs only when a row is first inflated, and recycled rows keep those params.
        // Because width and height are fixed after construction, every row gets the same sizes.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_main_zc_list, null);
            zcbean vitem = new zcbean();
            vitem.img = (ImageView) convertView.findViewById(R.id.zc_item_img);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.setMargins(DensityUtils.dp2px(x.app(), 4), 5, DensityUtils.dp2px(x.app(), 4), 0);
            vitem.img.setLayoutParams(params);
            vitem.title = (TextView) convertView.findViewById(R.id.zc_item_title);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(width, DensityUtils.dp2px(x.app(), 40));
            params2.setMargins(DensityUtils.dp2px(x.app(), 4), 0, DensityUtils.dp2px(x.app(), 4), 0);
            vitem.title.setLayoutParams(params2);
            vitem.price = (TextView) convertView.findViewById(R.id.zc_item_price);
            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(width, DensityUtils.dp2px(x.app(), 20));
            params3.setMargins(DensityUtils.dp2px(x.app(), 4), 0, DensityUtils.dp2px(x.app(), 4), 5);
            vitem.price.setLayoutParams(params3);
            vitem.zc_item_layout = (LinearLayout) convertView.findViewById(R.id.zc_item_layout);
            convertView.setTag(vitem);
        }
        // A recycled row always carries the zcbean tag set at inflation, so the cast holds for
        // every convertView this adapter produced.
        zcbean item = (zcbean) convertView.getTag();

        final GoodsBean.PrslistBean glistBean = (GoodsBean.PrslistBean) getItem(position);
        // A null entry returns the row unchanged, so a recycled row keeps showing its earlier
        // product.
        if (glistBean == null) {
            return convertView;
        }

        Glide.with(mContext).load(MyString.getGlideUrl(glistBean.getPicture2()))
                .override(width, height)
                .centerCrop()
                .placeholder(R.drawable.default_pic_loading)
                .into(item.img);
        item.title.setText(glistBean.getTitle());
        // The sell price is divided by 100 with no formatting. For example, 1999 gives "￥ 19.99",
        // but 2000 gives "￥ 20.0".
        String price = "￥ " + (Double.valueOf(glistBean.getSellPrice()) / 100);

        item.price.setText(price);

        // A new listener is set on every bind, so the click always opens the product now at this
        // position. glistBean is final so the anonymous class can capture it.
        item.zc_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Goods_Online_Detail_View.class);
                // The id is sent as a String extra under "shopid", built by concatenating it with
                // an empty string.
                intent.putExtra("shopid", "" + glistBean.getId());
                intent.putExtra("fromWhere", 2);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out); //添加动画
            }
        });
        return convertView;
    }


    /**
     * Holds one row's views and is stored as that row's tag, so lookups by id happen only once per
     * inflated row.
     */
    public class zcbean {
        public ImageView img;
        public TextView title;//商品的名称
        public TextView price;//商品的价格
        public LinearLayout zc_item_layout;

        public TextView zc_item_shop;

    }
}
