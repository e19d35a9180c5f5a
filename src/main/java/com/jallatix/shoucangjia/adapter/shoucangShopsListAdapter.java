/*
 * Binds favorited shops to RecyclerView rows using the layout the goods list uses. setData
 * supplies the list, and onBindViewHolder shows the shop picture, the shop name, and the market
 * info in the place where the goods adapter shows a price. Row taps and delete-button taps go to
 * the listener with the row's layout position. Each holder keeps the listener it was created with,
 * so the listener must be set before any rows exist. setData, switchMode and each bind also write
 * debug log lines.
 */
package com.jallatix.shoucangjia.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.shopapp.R;
import com.jallatix.shoucangjia.model.ShopsShouCangBean;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class shoucangShopsListAdapter extends RecyclerView.Adapter<shoucangShopsListAdapter.ViewHolder> {

    public ImageOptions imageOptions = new ImageOptions.Builder()
            .setFailureDrawableId(R.drawable.default_pic_loading)
            .setLoadingDrawableId(R.drawable.default_pic_loading)
            .build();
    /**
     * This is the list that getItemCount and onBindViewHolder index. setData stores the caller's
     * reference without copying it, and callers must call notifyDataSetChanged after a change.
     */
    public List<ShopsShouCangBean.ListBean> datas = new ArrayList<>();
    private Context mContext;
    private MyItemClickListener mItemClickListener;
    /**
     * Line mode is the default, so TYPE_LINE is reported until switchMode(false) is called.
     */
    private boolean mIsLine = true;
    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;

    public shoucangShopsListAdapter(Context context){
        this.mContext = context;
    }

    /**
     * 设置数据
     *
     * @param datas
     */
    public void setData(List<ShopsShouCangBean.ListBean> datas) {
        this.datas = datas;
        if (datas == null) {
            datas = new ArrayList<ShopsShouCangBean.ListBean>();
        }
        // The check above swaps the local datas for an empty list when null is passed, so a null
        // input logs a size of 0.
        Logger.getLogger(getClass()).d(" CSExpressListAdapter datas=%s", datas.size());
    }

    /**
     * 切换显示的 item 类型
     *
     * @param isline
     */
    public void switchMode(boolean isline) {
        this.mIsLine = isline;
        // This is only a debug log. The new mode takes effect the next time a row's view type is
        // looked up, and no refresh is triggered.
        Logger.getLogger(getClass()).d("切换 = %s", isline + "是否是单行显示：" + mIsLine);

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
        // Both view types inflate shoucang_item_layout and get the same listener, so the rows look
        // alike in either mode.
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
    public void onBindViewHolder(shoucangShopsListAdapter.ViewHolder viewHolder, int i) {

        // A null entry returns early and leaves the recycled row showing its previous shop.
        ShopsShouCangBean.ListBean itemData = datas.get(i);
        if (itemData == null) {
            return;
        }
        Logger.getLogger(getClass()).d(" ShopsShouCangBean datas=%s", itemData.getShopName());
        // The shop image comes from getPictureUrlA and is center-cropped, with a placeholder shown
        // until it loads.
        Glide.with(x.app())
                .load(MyString.getGlideUrl(itemData.getPictureUrlA(), 500))
                .centerCrop()
                .placeholder(R.drawable.default_pic_loading)
                .into(viewHolder.shoucang_item_image);
        // The views keep their goods-oriented names from the shared layout, and the title view
        // shows the shop name.
        viewHolder.goods_title.setText(itemData.getShopName());


        // A grey address label is followed by getMarketInfo in orange. The value goes into the
        // HTML unescaped, so markup characters in it are parsed by Html.fromHtml, and a null value
        // concatenates as the text "null".
        String price1 = "<font color=\"#727172\">商铺地址:</font>" + "<font color=\"#fe6c0c\">"  + itemData.getMarketInfo() + "</font>";
        viewHolder.goods_price.setText(Html.fromHtml(price1));

    }

    /**
     * Holds the row's views and the listener given at creation. Changing the adapter's listener
     * afterwards does not update holders that already exist.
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
                        // Passes the layout position, not a data index, so the receiver must map
                        // it to its own list.
                        mListener.onItemClick(v,getLayoutPosition());
                    }

                }
            });

            delete_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null){
                        // The delete button reports the same kind of position as the row tap, so
                        // both callbacks name the same row.
                        mListener.onItemDelClick(v,getLayoutPosition());
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // The count comes from datas, the same list that onBindViewHolder indexes.
        return datas.size();
    }
}
