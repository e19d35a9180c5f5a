/*
 * Binds GoodsManageBean.CommonBean items into goodsmanage_item_layout rows with sale, delete and
 * edit buttons, a score line with an optional situation text, price or online marker, stock, ID,
 * flag and update time. A check box, shown only in update mode, takes its state from updateListMap
 * keyed by item id, and user taps on it are reported to the listener together with the new state.
 * The adapter never writes to that map itself, so the listener must record each change through
 * getUpdateListMap or setUpdateListMap and rebind the row for the change to survive recycling.
 * Clicks on the row and its buttons are all forwarded by layout position to one
 * MyItemClickListener given to each holder at creation.
 */
package com.jallatix.newmangment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.newmangment.bean.GoodsManageBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsManageAdapter extends RecyclerView.Adapter<GoodsManageAdapter.ViewHolder> {

    private Context mContext;
    private MyItemClickListener mItemClickListener;
    /**
     * The list that getItemCount sizes and onBindViewHolder indexes; setDatas swaps it without
     * notifying.
     */
    public List<GoodsManageBean.CommonBean> datas = new ArrayList<>();
    private boolean isUpdate;
    /**
     * Item id to checked state; absence of an id is bound as unchecked.
     */
    private Map<String, Boolean> updateListMap = new HashMap<>();

    public GoodsManageAdapter(Context mContext) {
        this.mContext = mContext;
        updateListMap.clear();
    }

    /**
     * Affects only rows bound afterwards, so callers refresh the list to show or hide check boxes
     * on visible rows.
     */
    public void setUpdate(boolean idUpdate) {
        this.isUpdate = idUpdate;
    }

    /**
     * The live map is returned, so a caller's puts and removes are what the next bind reads.
     */
    public Map<String, Boolean> getUpdateListMap() {
        return updateListMap;
    }

    /**
     * Adds or overwrites entries and keeps all others; pair with setClearListMap to replace the
     * whole selection.
     */
    public void setUpdateListMap(Map<String, Boolean> updateListMap) {
        this.updateListMap.putAll(updateListMap);
    }

    public void setClearListMap() {
        this.updateListMap.clear();
    }

    /**
     * Keeps the caller's list itself, with no notify call, so a refresh must follow.
     */
    public void setDatas(List<GoodsManageBean.CommonBean> datas) {
        this.datas = datas;
    }

    /**
     * Rebinds one row, for example after its check entry or sale state has been updated.
     */
    public void changeItemStatus(int position) {
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.goodsmanage_item_layout, viewGroup, false);
        // The listener is fixed per holder at this point, so it must be set before the first
        // holders are created.
        return new ViewHolder(view, mItemClickListener);
    }

    public void setOnItemClickListener(MyItemClickListener myItemClickListener) {
        this.mItemClickListener = myItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        GoodsManageBean.CommonBean bean = datas.get(position);
        // Returning here leaves the recycled holder's previous content on screen.
        if (bean == null) {
            return;
        }
        if (isUpdate) {
            viewHolder.manager_pro_check.setVisibility(View.VISIBLE);
        } else {
            viewHolder.manager_pro_check.setVisibility(View.GONE);
        }
        // Setting the state in both branches keeps a recycled holder from carrying over another
        // item's check mark; these programmatic calls are filtered out by the isPressed test in
        // the holder.
        if (null != updateListMap && updateListMap.containsKey(bean.getId())) {
            viewHolder.manager_pro_check.setChecked(updateListMap.get(bean.getId()));
        } else {
            viewHolder.manager_pro_check.setChecked(false);
        }
        Glide.with(mContext).load(MyString.getGlideUrl(bean.getPicture1())).placeholder(R.drawable.default_pic_loading).centerCrop().into(viewHolder.product_iamge);
        // Sell flag "0" labels the button "上架" and "1" labels it "下架"; the recommend icon is
        // hidden in both branches, and any other flag value leaves the button text and icon
        // visibility from the holder's previous bind.
        if (bean.getSellFlag().equals("0")) {
            viewHolder.gotosale_btn.setText("上架");
            viewHolder.tuijian_goods.setVisibility(View.GONE);
        } else if (bean.getSellFlag().equals("1")) {
            viewHolder.gotosale_btn.setText("下架");
            // The recommend label and icon are still set from recommFlag, and that label is what
            // the icon's click handler reads to pick a callback.
            if(bean.getRecommFlag()==1){
                viewHolder.tuijian_text.setText("取消推荐");
                viewHolder.tuijian_goods.setImageResource(R.drawable.icon_goodlist_cal_recommend);
            }else{
                viewHolder.tuijian_goods.setImageResource(R.drawable.icon_goodlist_recommend);
                viewHolder.tuijian_text.setText("推荐");
            }
            viewHolder.tuijian_goods.setVisibility(View.GONE);
        }
        viewHolder.goodsName_tv.setText(bean.getTitle());
        viewHolder.score_tv.setVisibility(View.VISIBLE);
        // The situation text is appended after a space only when non-empty, so an empty one leaves
        // just "评分:" followed by the score.
        viewHolder.score_tv.setText("评分:" + bean.getProductScore() + (TextUtils.isEmpty(bean.getScoreSituation()) ? "" : (" " + bean.getScoreSituation())));

        // Price types "0" and "6" show "¥：无" unless facePrice is non-empty, numeric and above
        // zero, in which case it is passed through AmountUtils.changeF2Y; these types also hide
        // stock and show tv_online.
        if ("0".equals(bean.getPriceType()) || "6".equals(bean.getPriceType())) {
            viewHolder.price_tv.setText("¥：无");
            if (!TextUtils.isEmpty(bean.getFacePrice()) && MyString.isNumeric(bean.getFacePrice())) {
                if(Long.valueOf(bean.getFacePrice())>0){
                    viewHolder.price_tv.setText("¥：" + AmountUtils.changeF2Y(bean.getFacePrice()));
                }
            }
            viewHolder.tv_product_stock.setVisibility(View.GONE);
            viewHolder.tv_online.setVisibility(View.VISIBLE);
        } else {
            // Other price types show sellPrice, plus a stock line whose value is blank when the
            // stock is null or empty.
            viewHolder.price_tv.setText("¥：" + AmountUtils.changeF2Y(bean.getSellPrice()));
            viewHolder.tv_product_stock.setVisibility(View.VISIBLE);
            String productStock = TextUtils.isEmpty(bean.getProductStock())?"":bean.getProductStock();
            viewHolder.tv_product_stock.setText("库存:"+productStock);
            viewHolder.tv_online.setVisibility(View.GONE);
        }
        viewHolder.tv_good_id.setText("ID：" + bean.getId());
        // The flag label is visible only for goodsFlag "0".
        if ("0".equals(bean.getGoodsFlag())) {
            viewHolder.tv_goods_flag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_goods_flag.setVisibility(View.GONE);
        }
        viewHolder.time_tv.setText("更新时间:" + MyString.strToDatestr(bean.getUpdateTime()));

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Caches the row's views and wires every click and check handler once, so rebinding never adds
     * listeners.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox manager_pro_check;
        ImageView product_iamge;

        Button gotosale_btn;
        TextView goodsName_tv;
        TextView price_tv, time_tv;
        Button delete_goods, edit_goods;
        TextView tuijian_text, tv_product_stock, tv_online, score_tv;
        TextView tv_good_id, tv_goods_flag;
        ImageView tuijian_goods;//推荐
        private MyItemClickListener mListener;
        LinearLayout sprite_layout;

        public ViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            this.mListener = listener;
            manager_pro_check = (CheckBox) itemView.findViewById(R.id.manager_pro_check);
            product_iamge = (ImageView) itemView.findViewById(R.id.product_iamge);

            gotosale_btn = (Button) itemView.findViewById(R.id.gotosale_btn);
            goodsName_tv = (TextView) itemView.findViewById(R.id.goodsName_tv);
            tv_good_id = (TextView) itemView.findViewById(R.id.tv_good_id);
            tv_goods_flag = (TextView) itemView.findViewById(R.id.tv_goods_flag);
            score_tv = (TextView) itemView.findViewById(R.id.pro_score_tv);
            tv_product_stock = (TextView) itemView.findViewById(R.id.tv_product_stock);
            tv_online = (TextView) itemView.findViewById(R.id.tv_online);

            price_tv = (TextView) itemView.findViewById(R.id.price_tv);
            time_tv = (TextView) itemView.findViewById(R.id.time_tv);
            delete_goods = (Button) itemView.findViewById(R.id.delete_goods);
            edit_goods = (Button) itemView.findViewById(R.id.edit_goods);
            tuijian_goods = (ImageView) itemView.findViewById(R.id.tuijian_goods);
            tuijian_text = (TextView) itemView.findViewById(R.id.tuijian_text);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemClick(view, getLayoutPosition());
                    }

                }
            });
            // Forwarded whatever the button label says; the listener decides between listing and
            // delisting from its own data.
            gotosale_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemGotoSaleClick(view, getLayoutPosition());
                    }
                }
            });
            delete_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemDeleteClick(view, getLayoutPosition());
                    }
                }
            });
            edit_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemEditClick(view, getLayoutPosition());
                    }
                }
            });
            score_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemScoreClick(view, getLayoutPosition());
                    }
                }
            });
            // Calls to setChecked from onBindViewHolder also fire this listener.
            manager_pro_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Only changes made while the box is pressed, that is user taps, get past this
                    // test; without it every bind would report a change.
                    if (!compoundButton.isPressed()) {
                        return;
                    }
                    if (mListener != null) {
                        // b is the new checked state; the listener has to store it, since the
                        // adapter rebinds from updateListMap alone.
                        mListener.onItmeUpdateCheckClick(compoundButton, getLayoutPosition(), b);
                    }
                }
            });
            tuijian_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        // "推荐" leads to onItemComment; any other label leads to onItemDelComment.
                        if ("推荐".equals(tuijian_text.getText().toString())) {
                            mListener.onItemComment(view, getLayoutPosition());
                        } else {
                            mListener.onItemDelComment(view, getLayoutPosition());
                        }
                    }
                }
            });


        }

    }

    /**
     * Every callback receives the view and the layout position; onItemApplyClick and
     * onItmeZhitonche_btnClick have no caller in this holder.
     */
    public interface MyItemClickListener {
        void onItemClick(View v, int position);

        void onItemGotoSaleClick(View v, int position);

        void onItemDeleteClick(View v, int position);

        void onItemEditClick(View v, int position);

        void onItemComment(View v, int position);

        void onItemDelComment(View view, int position);

        void onItemApplyClick(View v, int position);

        void onItemScoreClick(View v, int position);

        /**
         * Receives the check box, its row position and its new checked state.
         */
        void onItmeUpdateCheckClick(View view, int position, boolean b);

        void onItmeZhitonche_btnClick(View v, int position);
    }
}
