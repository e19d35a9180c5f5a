/*
 * Shows the products of one order, each row with a Glide image, name, quantity, price and remark,
 * and forwards row taps to a listener. setData replaces the list and turns null into an empty
 * list, so getItemCount is always safe to call. Each holder sets its row container to the full
 * screen width in code, because rows are inflated without a parent. The delivery promise views are
 * always hidden when a row is bound.
 */
package com.jallatix.smallprogram.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.shopapp.R;
import com.jallatix.smallprogram.model.SmallOrderDetailBean;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class SmallOrderDetailAdapter extends RecyclerView.Adapter<SmallOrderDetailAdapter.ViewHolder> {

    private  Context mContext;
    /**
     * Public and replaced wholesale by setData; it starts empty, so the list shows no rows before
     * data arrives.
     */
    public List<SmallOrderDetailBean.DataBean.OrderdetailsBean> datas = new ArrayList<>();

    public SmallOrderDetailAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Stores the reference without copying or notifying; only the null case is replaced by a new
     * empty list.
     */
    public void setData(List<SmallOrderDetailBean.DataBean.OrderdetailsBean> data) {
        datas = data;
        if (data == null) {
            datas = new ArrayList<>();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's XML layout params are not applied; the holder
        // sets item_liner's width itself.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.newbuyer_pro_item, null, false);
        // The listener in force now is captured, so register it before rows are created.
        return new ViewHolder(inflate, mItemClickListener);
    }

    private MyItemClickListener mItemClickListener;

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

    public void setOnItemClickListener(MyItemClickListener mOnItemClickLitener) {
        this.mItemClickListener = mOnItemClickLitener;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position1) {

        final SmallOrderDetailBean.DataBean.OrderdetailsBean data = datas.get(position1);
        // A null entry returns early, which leaves whatever the recycled holder last showed.
        if (data==null){
            return;
        }

        Glide.with(mContext)
                .load(MyString.getGlideUrl(MyString.toSelecctImagPath(data.getProductImage())))
                .placeholder(R.drawable.default_pic_loading)
                .centerCrop()
                .into(holder.product_image);
        holder.productName_tv.setText(data.getProductName());
        holder.number_tv.setText(String.valueOf(data.getQuantity()));
        // The total is divided by 100 as a double; for example 1999 becomes 19.99, which the
        // format below prints with two decimals.
        double price=Double.valueOf(data.getTotalPrice())/100;

        // String.format uses the default locale, so the decimal separator follows the device
        // settings.
        holder.sale_price_tv.setText(MyString.getRMBSymbol() + String.format("%.2f", price));
        // An empty remark writes a single space instead of the "备注:" prefix.
        if("".equals(data.getCloseRemark())) {
            holder.beizhu_tv.setText(" ");
        }else{
            holder.beizhu_tv.setText("备注:"+data.getCloseRemark());
        }
        // Cleared and hidden on every bind so a recycled row never shows delivery text.
        holder.delvery_tv.setText("");
        holder.delvery_img.setVisibility(View.GONE);
        holder.delvery_tv.setVisibility(View.GONE);
    }
    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * A non-static inner class, so every holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView productName_tv;   //商品名称
        public LinearLayout  item_liner;
        private MyItemClickListener mListener;
        public ImageView product_image;              // 图标
        public TextView delvery_tv;                  //承诺发货
        public ImageView delvery_img;                //承诺发货 的图标
        public TextView number_tv;                    //数量
        public TextView     sale_price_tv;       // 售价

        public TextView beizhu_tv;               //备注
        public TextView shuxing_tv;              //属性


        public ViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            mListener = listener;
            item_liner = (LinearLayout) itemView.findViewById(R.id.item_liner);
            // FrameLayout.LayoutParams with the screen width taken from the xUtils application
            // context and wrap_content height; the type assumes item_liner sits in a FrameLayout.
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                    ScreenUtils.getScreenWidth(x.app()),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            item_liner.setLayoutParams(param);
            productName_tv=(TextView)itemView.findViewById(R.id.productName_tv);
            product_image=(ImageView)itemView.findViewById(R.id.product_image);
            delvery_tv=(TextView)itemView.findViewById(R.id.delivery_promise_tv_time);
            delvery_img=(ImageView)itemView.findViewById(R.id.delivery_promise_img);
            number_tv=(TextView)itemView.findViewById(R.id.number_tv);
            sale_price_tv=(TextView)itemView.findViewById(R.id.sale_price_tv);
            beizhu_tv=(TextView)itemView.findViewById(R.id.beizhu_tv);
            shuxing_tv=(TextView)itemView.findViewById(R.id.shuxing_tv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Reports the layout position, which can be -1 while the row is being
                        // removed.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });

        }
    }
}
