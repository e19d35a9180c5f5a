/*
 * Shows a seller's VIP goods, each row with the picture, title, a price or price range, the update
 * time and a sale-toggle button. The items and a level name are supplied together through
 * setDatas. Taps on the row and on its sale, delete, edit and score controls go through
 * MyItemClickListener with the row position. changeItemStatus lets the caller redraw one row after
 * changing that item.
 */
package com.jallatix.vip.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.vip.bean.VipGoodsManageBean;

import java.util.ArrayList;
import java.util.List;

public class VipGoodsManageAdapter extends  RecyclerView.Adapter<VipGoodsManageAdapter.ViewHolder>
{
    private Context mContext;
    private VipGoodsManageAdapter.MyItemClickListener mItemClickListener;
    /**
     * Public, so callers can read or change items directly; changeItemStatus then redraws a
     * changed row.
     */
    public List<VipGoodsManageBean.DataBean.CommonBean> datas = new ArrayList<VipGoodsManageBean.DataBean.CommonBean>();
    /**
     * Holds the level name given to setDatas; it starts as 普通 until setDatas replaces it.
     */
    private String leaveName = "普通";

    public VipGoodsManageAdapter(Context context){
        this.mContext = context;
    }
    /**
     * Stores the new list and level name without notifying RecyclerView, so the caller must
     * refresh the adapter afterwards.
     */
    public void setDatas(List<VipGoodsManageBean.DataBean.CommonBean> datas,String leaveName){
        this.datas = datas;
        this.leaveName = leaveName;
    }

    /**
     * Only re-binds the row at this position, so the caller must have changed the item in datas
     * first, for example its sellFlag, for the button text to change.
     */
    public void changeItemStatus(int position) {  //改变单个条目的状态

        notifyItemChanged(position);

    }


    @Override
    public VipGoodsManageAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.vip_goodsmanage_item_layout, viewGroup,false);
        // The listener is captured when the holder is created, so it must be set before rows are
        // laid out.
        return new VipGoodsManageAdapter.ViewHolder(view,mItemClickListener);
    }

    public void setOnItemClickListener(VipGoodsManageAdapter.MyItemClickListener itemClickListener){
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(VipGoodsManageAdapter.ViewHolder holder, int i)
    {
        VipGoodsManageBean.DataBean.CommonBean data = datas.get(i);

        // A null entry leaves the row with whatever a recycled view last showed.
        if (data == null)
            return;

        // The picture URL goes through MyString.getGlideUrl, and a loading placeholder is shown
        // until Glide finishes and center-crops the image.
        Glide.with(mContext).load(MyString.getGlideUrl(data.getPicture())).
                placeholder(R.drawable.default_pic_loading).centerCrop().into(holder.product_iamge);

        // sellFlag "0" labels the button 上架 and "1" labels it 下架; any other value leaves the
        // button text unchanged.
        if ("0".equals(data.getSellFlag())){
            holder.gotosale_btn.setText("上架");
        } else if ("1".equals(data.getSellFlag())){
            holder.gotosale_btn.setText("下架");
        }

        holder.goodsName_tv.setText(TextUtils.isEmpty(data.getTitle())?"":data.getTitle());

        // Stays empty when both prices are missing, so the price field is blank.
        String price = "";

        // 价格以分存储，除以100换算为元
        if (!TextUtils.isEmpty(data.getMaxPrice())&&!TextUtils.isEmpty(data.getSellPrice())){
            // Both prices must be numeric strings, because Double.valueOf throws on anything else;
            // for example, sellPrice "1999" and maxPrice "2999" give 价格(元):19.99-29.99.
            price = "价格(元):" + String.format("%.2f",Double.valueOf(data.getSellPrice())/100)  + "-" + String.format("%.2f",Double.valueOf(data.getMaxPrice())/100) ;
        } else if (TextUtils.isEmpty(data.getMaxPrice())&&!TextUtils.isEmpty(data.getSellPrice())){
            price = "价格(元):" + String.format("%.2f",Double.valueOf(data.getSellPrice())/100) ;
        } else if (!TextUtils.isEmpty(data.getMaxPrice())&&TextUtils.isEmpty(data.getSellPrice())){
            price = "价格(元):" + String.format("%.2f",Double.valueOf(data.getMaxPrice())/100) ;
        }
        holder.price_tv.setText(price);

        // updateTime is converted by MyString.strToDatestr and shown after the update-time label.
        holder.time_tv.setText("更新时间："+ MyString.strToDatestr(data.getUpdateTime()));

    }

    @Override
    public int getItemCount()
    {
        return datas.size();
    }

    /**
     * Each of the five controls passes its own callback and the holder's layout position to the
     * listener, and does nothing while the listener is null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        ImageView product_iamge;
        Button gotosale_btn,delete_goods,edit_goods;
        TextView goodsName_tv,score_tv,price_tv,time_tv;
        private MyItemClickListener mListener;

        public ViewHolder(View view,MyItemClickListener myItemClickListener)
        {
            super(view);

            mListener = myItemClickListener;

            product_iamge = (ImageView) view.findViewById(R.id.vip_product_iamge);
            gotosale_btn = (Button) view.findViewById(R.id.vip_gotosale_btn);
            goodsName_tv = (TextView) view.findViewById(R.id.vip_goodsName_tv);
            score_tv = (TextView) view.findViewById(R.id.vip_pro_score_tv);
            price_tv = (TextView) view.findViewById(R.id.vip_price_tv);
            time_tv = (TextView) view.findViewById(R.id.vip_time_tv);
            delete_goods = (Button) view.findViewById(R.id.vip_delete_goods);
            edit_goods = (Button) view.findViewById(R.id.vip_edit_goods);

            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mListener!=null){
                        mListener.onItemClick(v,getLayoutPosition());
                    }
                }
            });

            gotosale_btn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mListener!=null){
                        mListener.onItemGotoSaleClick(v,getLayoutPosition());
                    }
                }
            });

            delete_goods.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mListener!=null){
                        mListener.onItemDeleteClick(v,getLayoutPosition());
                    }
                }
            });

            edit_goods.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mListener!=null){
                        mListener.onItemEditClick(v,getLayoutPosition());
                    }
                }
            });

            score_tv.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mListener!=null){
                        mListener.onItemScoreClick(v,getLayoutPosition());
                    }
                }
            });
        }
    }

    /**
     * One callback per tappable control in a row, each given the view that was tapped and the row
     * position.
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
        void onItemGotoSaleClick(View view, int postion);
        void onItemDeleteClick(View view, int postion);
        void onItemEditClick(View view, int postion);
        void onItemScoreClick(View view, int postion);

    }
}
