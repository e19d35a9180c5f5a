/*
 * Binds favorited goods entries to the rows of a RecyclerView. setData hands the adapter a list,
 * and getItemCount and onBindViewHolder read that list by position. Each bound row shows a picture
 * loaded through Glide, a title and a price line. Each ViewHolder keeps the listener that was set
 * when it was created and forwards row taps and delete-button taps with the row's layout position,
 * so setOnItemClickListener must be called before the list creates its rows. switchMode only
 * changes the view type reported for rows, and both types inflate the same layout.
 */
package com.jallatix.shoucangjia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.shopapp.R;
import com.jallatix.shoucangjia.model.GoodsShouCangBean;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class shoucangGoodsListAdapter extends RecyclerView.Adapter<shoucangGoodsListAdapter.ViewHolder> {

    public ImageOptions imageOptions = new ImageOptions.Builder()
            .setFailureDrawableId(R.drawable.default_pic_loading)
            .setLoadingDrawableId(R.drawable.default_pic_loading)
            .build();
    /**
     * This is the list that getItemCount and onBindViewHolder read. setData replaces the reference
     * instead of copying entries, so changes the caller later makes to its own list appear after
     * notifyDataSetChanged.
     */
    public List<GoodsShouCangBean.ListBean> datas = new ArrayList<>();
    private Context mContext;
    private MyItemClickListener mItemClickListener;
    /**
     * Line mode is the default, so getItemViewType returns TYPE_LINE until switchMode(false) is
     * called.
     */
    private boolean mIsLine = true;
    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;

    public shoucangGoodsListAdapter(Context context){
        this.mContext = context;
    }

    /**
     * 设置数据
     *
     * @param datas
     */
    public void setData(List<GoodsShouCangBean.ListBean> datas) {
        // No refresh happens here, so the caller must call notifyDataSetChanged afterwards, as the
        // fragment does.
        this.datas = datas;
        if (datas == null) {
            datas = new ArrayList<GoodsShouCangBean.ListBean>();
        }
    }

    /**
     * 切换显示的 item 类型
     *
     * @param isline
     */
    public void switchMode(boolean isline) {
        // This only affects the view type reported for rows that are created or rebound later. No
        // refresh is triggered here.
        this.mIsLine = isline;
    }

    @Override
    public int getItemViewType(int position) {
        if (mIsLine)
            return TYPE_LINE;
        else
            return TYPE_COL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Both branches inflate shoucang_item_layout and pass the same listener, so the two view
        // types produce identical rows.
        if (i == TYPE_LINE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.shoucang_item_layout, viewGroup, false);
            return new ViewHolder(view,mItemClickListener);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.shoucang_item_layout, viewGroup, false);
            return new ViewHolder(view,mItemClickListener);
        }
    }



    public interface MyItemClickListener {
        public void onItemClick(View view, int postion);
        public void onItemDelClick(View view, int postion);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(shoucangGoodsListAdapter.ViewHolder viewHolder, int i) {

        // Index i comes from the RecyclerView and must be within datas. A null entry returns
        // early, so the recycled row keeps whatever it showed before.
        GoodsShouCangBean.ListBean itemData = datas.get(i);
        if (itemData == null) {
            return;
        }
        // x.app() is the Glide context, which ties the request to the application instead of a
        // screen. The placeholder shows until the picture loads.
        Glide.with(x.app())
                .load(MyString.getGlideUrl(itemData.getPicture(), 500))
                .centerCrop()
                .placeholder(R.drawable.default_pic_loading)
                .into(viewHolder.shoucang_item_image);
        viewHolder.goods_title.setText(itemData.getTitle());

        // A sell type of "0" shows the contact-the-seller text in orange. A missing price shows
        // the same text without setting a colour, so the row keeps the colour from its last bind.
        if ("0".equals(itemData.getSellType())) {
            viewHolder.goods_price.setText("价格联系商家");
            viewHolder.goods_price.setTextColor(Color.parseColor("#fe6c0c"));
        }else if (itemData.getSellPrice() == null) {
            viewHolder.goods_price.setText("价格联系商家");
        }else {
            // The price arrives as a string of whole cents. For example, "12345" parses to 12345,
            // divides by 100 to 123.45 and formats with two decimals, giving grey "¥：", orange
            // "123.45" and grey "元". A non-numeric string makes Long.parseLong throw.
            String price1 = "<font   color=\"#727172\">¥：</font>" + "<font  color=\"#fe6c0c\">"  + String.format("%.2f", (Double.valueOf(Long.parseLong(itemData.getSellPrice()))/100)) + "</font>" + "<font   color=\"#727172\">元</font>";
            viewHolder.goods_price.setText(Html.fromHtml(price1));
        }

    }

    /**
     * Holds the row's views and the listener passed in at creation. A later setOnItemClickListener
     * call does not reach holders that already exist.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView shoucang_item_image;
        public TextView goods_title;
        public TextView goods_price;
        public ImageButton delete_btn;

        private MyItemClickListener mListener;


        public ViewHolder(View view,MyItemClickListener listener) {
            super(view);

            mListener = listener;

            shoucang_item_image = (ImageView) view.findViewById(R.id.shoucang_item_image);
            goods_title = (TextView) view.findViewById(R.id.shouCangItemShopName);
            goods_price = (TextView) view.findViewById(R.id.shouCangItemJiage);
            delete_btn = (ImageButton) view.findViewById(R.id.shouCangItemDeleteButton);



            //将全局的监听赋值给接口 在onclick中处理item的点击事件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 这里回调了 因为不同Adapter实现的
                    // 点击事件不同 在 MyItemClickListener中
                    // 处理
                    if (mListener != null){
                        // getLayoutPosition is the position as laid out, and the receiver maps it
                        // back to its own list index. The fragment, for example, subtracts one.
                        mListener.onItemClick(v,getLayoutPosition());
                    }

                }
            });

            delete_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null){
                        // This uses the same position rule as the row click, so the delete
                        // callback and the row callback agree on which row was hit.
                        mListener.onItemDelClick(v,getLayoutPosition());
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
