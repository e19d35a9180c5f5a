/*
 * Binds goods records from a point-deduction listing to RecyclerView rows, showing picture, title,
 * score, price or stock, product ID, flag, update time, import source and deduction message, and
 * forwards button taps to a listener. The caller supplies the list with setDatas, which keeps the
 * caller's own list, registers the listener before rows are created, and calls changeItemStatus to
 * rebind one row after its data changes. Every row uses one layout, whose sale button is always
 * labelled "下架" and whose deduction-info block is always shown. Each ViewHolder reports taps by
 * layout position.
 */
package com.jallatix.newmangment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.newmangment.bean.GoodsPointDeductionBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsManagePointDeductionAdapter extends RecyclerView.Adapter<GoodsManagePointDeductionAdapter.ViewHolder> {

    private Map<String, Boolean> updateListMap = new HashMap<>();

    private Context mContext;
    /**
     * Each callback gets the tapped view and the row's layout position; there is one each for the
     * row body, gotosale_btn, delete_goods, edit_goods and the score text.
     */
    public interface MyItemClickListener{
       public void onItemClick(View view, int position);
       public void onItemDeleteClick(View view, int position);
       public void onItemEditClick(View view, int position);
       public void onItemGotoSaleClick(View view, int position);
       public void onItemScoreClick(View view, int position);
    }
    private MyItemClickListener mItemClickListener;
    public List<GoodsPointDeductionBean.GoodsList> datas = new ArrayList<>();
    /**
     * Stores the caller's list itself, not a copy, so later edits to that list change what the
     * adapter shows. Nothing is notified here, so the caller must refresh afterwards. A null list
     * makes getItemCount throw on the next layout.
     */
    public void setDatas(List<GoodsPointDeductionBean.GoodsList> datas) {
        this.datas = datas;
    }

    /**
     * Rebinds only the row at this position, re-reading its current bean, so it suits an entry
     * that was changed in place.
     */
    public void changeItemStatus(int position) {
        notifyItemChanged(position);
    }

    public GoodsManagePointDeductionAdapter(Context context){
        mContext = context;
        updateListMap.clear();
    }

   @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.goodsmanage_item_layout, viewGroup, false);
        // The listener is captured here, so setOnItemClickListener must run before holders are
        // created.
        return new ViewHolder(view,mItemClickListener);

    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        GoodsPointDeductionBean.GoodsList bean = datas.get(position);
        // A null entry returns early, leaving the recycled holder's previous content on screen.
        if (bean == null)
            return;

            Glide.with(mContext).load(MyString.getGlideUrl(bean.getPicture())).placeholder(R.drawable.default_pic_loading).centerCrop().into(viewHolder.product_iamge);

            // The sale button reads "下架" for every row, whatever the item's state.
            viewHolder.gotosale_btn.setText("下架");

            viewHolder.ll_point_deduction_info_layout.setVisibility(View.VISIBLE);

            viewHolder.goodsName_tv.setText(bean.getProductTitle());
            viewHolder.score_tv.setVisibility(View.VISIBLE);
            // The score situation is appended after a space only when it is non-empty: score 80
            // with an empty situation gives "评分:80", and with situation "x" gives "评分:80 x".
            viewHolder.score_tv.setText("评分:"+bean.getProductScore()+(TextUtils.isEmpty(bean.getScoreSituation()) ? "" : " "+bean.getScoreSituation()));
            // Price types "0" and "6" hide stock and show tv_online. The price stays "¥：无" unless
            // the sell price is non-empty, numeric per MyString.isNumeric and positive as a long.
            // These checks come first because Long.valueOf throws NumberFormatException on an
            // empty or non-numeric string.
            if ("0".equals(bean.getPriceType())||"6".equals(bean.getPriceType())) {
                viewHolder.price_tv.setText("¥：无");
                if(!TextUtils.isEmpty(bean.getSellPrice())&&MyString.isNumeric(bean.getSellPrice())&&Long.valueOf(bean.getSellPrice())>0)
                    viewHolder.price_tv.setText("¥："+ AmountUtils.changeF2Y(bean.getSellPrice()));

                viewHolder.tv_product_stock.setVisibility(View.GONE);
                viewHolder.tv_online.setVisibility(View.VISIBLE);
            } else {
                // Any other price type formats the price with AmountUtils.changeF2Y without those
                // checks and shows the stock; a null or empty stock prints as "库存:" with nothing
                // after it.
                viewHolder.price_tv.setText("¥：" + AmountUtils.changeF2Y(bean.getSellPrice()));
                viewHolder.tv_product_stock.setVisibility(View.VISIBLE);
                String stock="";
                if(!TextUtils.isEmpty(bean.getProductStock())){
                    stock=bean.getProductStock();
                }
                viewHolder.tv_product_stock.setText("库存:"+stock);
                viewHolder.tv_online.setVisibility(View.GONE);
            }
            // 商品id
            viewHolder.tv_good_id.setText("ID：" + bean.getProductId());

            if ("0".equals(bean.getGoodsFlag())) {
                viewHolder.tv_goods_flag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_goods_flag.setVisibility(View.GONE);
            }
            viewHolder.time_tv.setText("更新时间:" + MyString.strToDatestr(bean.getUpdateTime()));

        // The import line appears only when a source is set, and it then also shows the range
        // price: source "A" with range "10-20" gives "导入来源：A   价格：10-20".
        if(TextUtils.isEmpty(bean.getSource())){
            viewHolder.tv_import_info.setVisibility(View.GONE);
        }else{
            viewHolder.tv_import_info.setVisibility(View.VISIBLE);
            viewHolder.tv_import_info.setText("导入来源："+bean.getSource()+"   价格："+bean.getRangePrice());
        }

        // The deduction line appears only when an error message exists; TextUtils.isEmpty treats
        // null as empty, so null hides it.
        if(TextUtils.isEmpty(bean.getErrorMessage())){
            viewHolder.tv_point_info.setVisibility(View.GONE);
        }else{
            viewHolder.tv_point_info.setVisibility(View.VISIBLE);
            viewHolder.tv_point_info.setText("扣分信息："+bean.getErrorMessage());
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public  static class ViewHolder extends RecyclerView.ViewHolder {
        private MyItemClickListener mListener;

        ImageView product_iamge;
        Button gotosale_btn;
        TextView goodsName_tv;
        TextView tv_good_id;
        TextView tv_goods_flag;

        LinearLayout ll_point_deduction_info_layout;

        TextView tv_product_stock;
        TextView tv_online;
        TextView price_tv;
        TextView score_tv;
        TextView time_tv;
        Button delete_goods;
        Button edit_goods;

        TextView tv_import_info;
        TextView tv_point_info;
        LinearLayout sprite_layout;
        /**
         * Looks up each child view once and attaches five click handlers; the pro_score_tv view is
         * held as score_tv.
         */
        public ViewHolder(View view,MyItemClickListener listener) {
            super(view);
            mListener = listener;
            product_iamge = (ImageView) view.findViewById(R.id.product_iamge);
            gotosale_btn = (Button) view.findViewById(R.id.gotosale_btn);
            goodsName_tv = (TextView) view.findViewById(R.id.goodsName_tv);
            tv_good_id = (TextView) view.findViewById(R.id.tv_good_id);
            tv_goods_flag = (TextView) view.findViewById(R.id.tv_goods_flag);
            score_tv = (TextView) view.findViewById(R.id.pro_score_tv);
            tv_product_stock = (TextView) view.findViewById(R.id.tv_product_stock);
            tv_online = (TextView) view.findViewById(R.id.tv_online);
            price_tv = (TextView) view.findViewById(R.id.price_tv);
            time_tv = (TextView) view.findViewById(R.id.time_tv);
            delete_goods = (Button) view.findViewById(R.id.delete_goods);
            edit_goods = (Button) view.findViewById(R.id.edit_goods);

            ll_point_deduction_info_layout=(LinearLayout) view.findViewById(R.id.ll_point_deduction_info_layout);
            tv_import_info= (TextView) view.findViewById(R.id.tv_import_info);
            tv_point_info= (TextView) view.findViewById(R.id.tv_point_info);

            // The null check means taps on rows created before a listener was set do nothing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        mListener.onItemClick(v,getLayoutPosition());
                    }
                }
            });

             gotosale_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        mListener.onItemGotoSaleClick(v,getLayoutPosition());
                    }
                }
            });
            delete_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        mListener.onItemDeleteClick(v,getLayoutPosition());
                    }
                }
            });

            edit_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        mListener.onItemEditClick(v,getLayoutPosition());
                    }
                }
            });

            score_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        mListener.onItemScoreClick(v,getLayoutPosition());
                    }
                }
            });

        }

    }
}
