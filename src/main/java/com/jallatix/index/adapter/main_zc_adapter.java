/*
 * Feeds a ListView-style widget with product cells of image, title and price, sized so that three
 * cells fit across the screen. The constructor fixes the cell width and image height from the
 * screen width. getView applies these sizes when a cell is first inflated, then binds the item on
 * every call. Tapping a cell opens the product detail screen with the item's id.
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
import com.jallatix.index.models.youxuangou;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class main_zc_adapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<youxuangou.ResultlistBean> dataList;
    private int width;
    private int height;

    /**
     * A null list is replaced by an empty one, so getCount returns 0 rather than failing.
     */
    public main_zc_adapter(Context ctxt,List<youxuangou.ResultlistBean> dataList){
        this.mInflater = LayoutInflater.from(ctxt);
        this.mContext = ctxt;
        this.dataList = dataList;

        if(this.dataList == null){
            this.dataList = new ArrayList<>();
        }

        // Width is a third of the screen less 8dp of side margins, e.g. 1080 / 3 - 24 = 336 pixels
        // wide and 360 tall at density 3, so image plus margins fill exactly 360.
        width = ScreenUtils.getScreenWidth(mContext)/ 3-DensityUtils.dp2px(x.app(),(float)8);
        height =ScreenUtils.getScreenWidth(mContext)/ 3;

    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Sizes and margins are set only when inflating, because a recycled view already carries
        // them along with its zcbean tag.
        if(view == null){
            view = mInflater.inflate(R.layout.item_main_zc_list,null);

            zcbean bean = new zcbean();
            bean.img = (ImageView)view.findViewById(R.id.zc_item_img);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,height);
            // The top margin 5 here and the price's bottom margin 5 are raw pixels, not dp.
            lp.setMargins(DensityUtils.dp2px(x.app(),(float)4),5,DensityUtils.dp2px(x.app(),(float)4),0);
            bean.img.setLayoutParams(lp);

            bean.title = (TextView)view.findViewById(R.id.zc_item_title);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(width,DensityUtils.dp2px(x.app(),(float)40));
            lp1.setMargins(DensityUtils.dp2px(x.app(),(float)4),0,DensityUtils.dp2px(x.app(),(float)4),0);
            bean.title.setLayoutParams(lp1);

            bean.price = (TextView)view.findViewById(R.id.zc_item_price);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(width,DensityUtils.dp2px(x.app(),(float)20));
            lp2.setMargins(DensityUtils.dp2px(x.app(),(float)4),0,DensityUtils.dp2px(x.app(),(float)4),5);
            bean.price.setLayoutParams(lp2);

            bean.zc_item_layout = (LinearLayout)view.findViewById(R.id.zc_item_layout);
            view.setTag(bean);
        }

        zcbean item = (zcbean) view.getTag();
        final youxuangou.ResultlistBean youxuangouBean = dataList.get(i);

        // A null item returns the view still showing whatever the recycled cell last displayed.
        if(youxuangouBean == null){
            return view;
        }

        Glide.with(mContext).
                load(MyString.getGlideUrl(youxuangouBean.getPicture2())).
                override(width,height).
                centerCrop().
                placeholder(R.drawable.default_pic_loading).
                into(item.img);

        item.title.setText(youxuangouBean.getTitle());
        // The price is in hundredths and printed unformatted, e.g. 1990 becomes "¥ 19.9".
        item.price.setText("¥ " + (Double.valueOf(youxuangouBean.getSellPrice())/100));

        // A new listener is set on each bind so that it captures the item at this position,
        // replacing the one from the cell's previous use.
        item.zc_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast below needs mContext to be an Activity; the item id goes under "shopid"
                // and fromWhere is passed as 3.
                Intent intent = new Intent(mContext, Goods_Online_Detail_View.class);
                intent.putExtra("shopid",youxuangouBean.getId());
                intent.putExtra("fromWhere",3);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            }
        });

        return view;
    }

    /**
     * Stored as the view tag, so getView looks up child views only once per inflated cell.
     */
    public class zcbean{
        public ImageView img;
        public TextView title;
        public TextView  price;
        public TextView zc_item_shop;
        public LinearLayout zc_item_layout;
    }
}
