/*
 * Displays the product lines of one VIP seller order in a RecyclerView, showing each line's image,
 * name, attribute text, quantity, price and remark. setData swaps in the list that getItemCount,
 * onBindViewHolder and the row click handler all read; refreshing the view after a swap is left to
 * the caller. switchMode only changes the view type that getItemViewType reports, and both types
 * inflate the same layout. Each holder keeps the click listener that was current when it was
 * created and passes that listener the clicked row's order id.
 */
package com.jallatix.vip.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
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
import com.jallatix.vip.bean.VipSellerOrderBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;

public class VipSellerOrderProAdapter extends RecyclerView.Adapter<VipSellerOrderProAdapter.ViewHolder>{
    /**
     * Backing rows, read by position in onBindViewHolder, getItemCount and the click handler;
     * setData never leaves it null.
     */
    public List<VipSellerOrderBean.DataBean.OrderListBean.VipOrderDetailBosBean> datas = new ArrayList<VipSellerOrderBean.DataBean.OrderListBean.VipOrderDetailBosBean>();
    /**
     * View type ids returned by getItemViewType and compared in onCreateViewHolder.
     */
    private final static int TYPE_LINE = 1;
    private final static int TYPE_COL = 0;
    private Context mContext;
    private boolean isClick;
    ImageOptions imageOptions;
    private DingdanProductAdapter.MyItemClickListener mItemClickListener;
    /**
     * Starts true, so every row reports TYPE_LINE until switchMode(false) is called.
     */
    private boolean mIsLine = true;

    public VipSellerOrderProAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the caller's list reference rather than copying it; a null argument becomes an empty
     * list so getItemCount returns 0 instead of throwing.
     */
    public void setData(List<VipSellerOrderBean.DataBean.OrderListBean.VipOrderDetailBosBean> data) {
        this.datas = data;
        if (datas == null) {
            datas = new ArrayList<VipSellerOrderBean.DataBean.OrderListBean.VipOrderDetailBosBean>();
        }
    }

    //切换类型显示
    public void switchMode(boolean isline) {
        // Only later calls to getItemViewType see the new value; rows that are already bound keep
        // their type until they are rebound.
        this.mIsLine = isline;
        Logger.getLogger(getClass()).d("切换 = %s", isline + "是否是单行显示：" + mIsLine);
    }

    /**
     * Every position gets the same type, decided only by mIsLine.
     */
    @Override
    public int getItemViewType(int position) {
        if (mIsLine) {
            return TYPE_LINE;
        } else {
            return TYPE_COL;
        }
    }

    /**
     * The TYPE_LINE branch and the other branch inflate newbuyer_pro_item, so a mode switch
     * changes the type id but not the layout; the listener is handed to the holder here.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        if (i == TYPE_LINE) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.newbuyer_pro_item, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.newbuyer_pro_item, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }

    }

    /**
     * Holders copy the listener when they are created, so one set after rows are laid out reaches
     * only holders created later.
     */
    public void setOnItemClickListener(DingdanProductAdapter.MyItemClickListener mItemClickListener) {

        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Caches the row's child views once per inflated layout so binding does no lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView productName_tv;
        public ImageView product_image;
        public TextView sale_price_tv;
        public TextView number_tv;
        private DingdanProductAdapter.MyItemClickListener mListener;
         public ImageView delvery_img;
        public TextView delvery_tv;
        public TextView beizhu_tv;
        public TextView shuxing_tv;

        public ViewHolder(final View view, DingdanProductAdapter.MyItemClickListener listener) {
            super(view);
            mListener = listener;

            productName_tv = (TextView) view.findViewById(R.id.productName_tv);
            product_image = (ImageView) view.findViewById(R.id.product_image);
            delvery_img=(ImageView) view.findViewById(R.id.delivery_promise_img);
            number_tv = (TextView) view.findViewById(R.id.number_tv);
            sale_price_tv = (TextView) view.findViewById(R.id.sale_price_tv);
            delvery_tv=(TextView)view.findViewById(R.id.delivery_promise_tv_time);
            beizhu_tv=(TextView)view.findViewById(R.id.beizhu_tv);
            shuxing_tv=(TextView)view.findViewById(R.id.shuxing_tv);

            // Reads datas at the holder's current layout position when tapped, so it reports
            // whatever row the holder shows at that moment; a null listener turns taps into
            // no-ops.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener!=null){
                        // Passes the order id of the tapped product line with a fixed false flag.
                        mListener.onItemClick(datas.get(getLayoutPosition()).getOrderId(),false);
                    }
                }
            });
        }
    }

    public interface MyItemClickListener{
        public void onItemClick(String orderId);
    }

    /**
     * Sets every field on each bind because holders are reused across rows; a null entry returns
     * before any view is touched.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        isClick = false;
        VipSellerOrderBean.DataBean.OrderListBean.VipOrderDetailBosBean bean = datas.get(i);
        if (bean == null)
            return;

        // Prefers the attribute-specific picture and falls back to the product image when it is
        // null or empty.
        String imageUrl = TextUtils.isEmpty(bean.getProductPropertyPic()) ? bean.getProductImage() : bean.getProductPropertyPic();
        // The image URL is run through two MyString helpers before Glide loads it; the loading
        // placeholder shows until the image arrives, then it is centre-cropped into the view.
        Glide.with(mContext).load(MyString.getGlideUrl(MyString.toSelecctImagPath(imageUrl))).placeholder(R.drawable.default_pic_loading).centerCrop().into(viewHolder.product_image);

        viewHolder.productName_tv.setText(bean.getProductName());

        // A null or empty string hides the attribute line. Visibility is set in both branches
        // because holders are recycled.
        if (TextUtils.isEmpty(bean.getProductProperty())){
            viewHolder.shuxing_tv.setVisibility(View.GONE);
        }else {
            String strproduct=bean.getProductProperty();
            viewHolder.shuxing_tv.setVisibility(View.VISIBLE);
            String  strproduct2="";

            // $0 is the whole matched span, so the original span is nested inside a grey font tag,
            // e.g. <span class="pro-attr">Color:</span> becomes <span><font color=#767676><span
            // class="pro-attr">Color:</span></font></span>.
            strproduct2=strproduct.replaceAll("<span class=\"pro-attr\">(.*?)</span>", "<span><font color=#767676>$0</font></span>");
            // Wraps each value span again and adds a trailing space, e.g. <span
            // class="pro-attr-con">Red</span> becomes <span class="pro-attr-con"><span
            // class="pro-attr-con">Red</span> </span>, which separates consecutive attribute
            // values.
            strproduct2=strproduct2.replaceAll("<span class=\"pro-attr-con\">(.*?)</span>", "<span class=\"pro-attr-con\">$0 </span>");
            // Html.fromHtml turns the rewritten markup into styled text, so the labels take the
            // grey colour.
            viewHolder.shuxing_tv.setText(Html.fromHtml(strproduct2));


        }
        viewHolder.number_tv.setText(String.valueOf(bean.getQuantity()));
        // Price arrives in fen, so a value of 12345 is divided to 123.45 and shown as ¥123.45 with
        // two decimals.
        viewHolder.sale_price_tv.setText("¥" +
                String.format("%.2f", Double.valueOf(Double.valueOf(bean.getSellUnitPrice()) / 100.0)));//以分为单位，除以100，保留两位小数

        // An empty or null remark clears the text, so a reused holder does not keep the previous
        // row's remark.
        if (TextUtils.isEmpty(bean.getRemark())){
            viewHolder.beizhu_tv.setText("");
        }else{
            viewHolder.beizhu_tv.setText("备注:"+ bean.getRemark());
        }


    }



    /**
     * Reads the current list, which is empty rather than null after setData(null).
     */
    @Override
    public int getItemCount() {
        return datas.size();
    }
}
