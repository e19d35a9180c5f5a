/*
 * Binds GoodsManageBean.CommonBean items into rows of goodsmanage_item_layout showing picture,
 * title, score, price or an online marker, stock, ID, a flag label, update time and a recommend
 * icon whose label reflects the item's recommend flag. The row check box is visible only while
 * update mode is on, and its checked state is read from updateListMap by item id; callers fill,
 * read and clear that map through the public accessors. Row, score and recommend-icon clicks are
 * forwarded with the row's layout position to the MyItemClickListener that each holder receives
 * when it is created.
 */
package com.jallatix.newmangment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public class GoodsCommentSetAdapter extends RecyclerView.Adapter<GoodsCommentSetAdapter.ViewHolder> {

    private Context mContext;
    private MyItemClickListener mItemClickListener;
    /**
     * Public and replaceable through setDatas; getItemCount and onBindViewHolder read whatever
     * list is current.
     */
    public List<GoodsManageBean.CommonBean> datas = new ArrayList<>();
    /**
     * Read only in onBindViewHolder, so a change shows on a row only after that row is bound
     * again.
     */
    private boolean isUpdate;
    /**
     * Maps item id to checked state; an id with no entry is bound as unchecked.
     */
    private Map<String, Boolean> updateListMap = new HashMap<>();

    public GoodsCommentSetAdapter(Context mContext) {
        this.mContext = mContext;
        updateListMap.clear();
    }

    public void setUpdate(boolean idUpdate) {
        this.isUpdate = idUpdate;
    }

    /**
     * Returns the adapter's own map rather than a copy, so edits made by the caller change what
     * later binds show.
     */
    public Map<String, Boolean> getUpdateListMap() {
        return updateListMap;
    }

    /**
     * Merges rather than replaces: ids missing from the argument keep their earlier values, so
     * call setClearListMap first to start from scratch.
     */
    public void setUpdateListMap(Map<String, Boolean> updateListMap) {
        this.updateListMap.putAll(updateListMap);
    }

    public void setClearListMap() {
        this.updateListMap.clear();
    }

    /**
     * Stores the list reference and calls no notify method, so rows change only after the caller
     * notifies the adapter.
     */
    public void setDatas(List<GoodsManageBean.CommonBean> datas) {
        this.datas = datas;
    }

    /**
     * Rebinds just this row, for example after the caller has changed the map entry or flags for
     * that item.
     */
    public void changeItemStatus(int position) {
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.goodsmanage_item_layout, viewGroup, false);
        // The listener is captured here, so setOnItemClickListener must run before holders are
        // created or those holders keep a null listener and ignore clicks.
        return new ViewHolder(view, mItemClickListener);
    }

    public void setOnItemClickListener(MyItemClickListener myItemClickListener) {
        this.mItemClickListener = myItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        GoodsManageBean.CommonBean bean = datas.get(position);
        // A null entry returns early and leaves the recycled holder showing the previous item's
        // data.
        if (bean == null) {
            return;
        }
        // The sprite layout is hidden on every row this adapter binds.
        viewHolder.sprite_layout.setVisibility(View.GONE);
        if (isUpdate) {
            viewHolder.manager_pro_check.setVisibility(View.VISIBLE);
        } else {
            viewHolder.manager_pro_check.setVisibility(View.GONE);
        }
        // Both branches set the checked state so a recycled holder never keeps the check mark of
        // the item it showed before.
        if (null != updateListMap && updateListMap.containsKey(bean.getId())) {
            viewHolder.manager_pro_check.setChecked(updateListMap.get(bean.getId()));
        } else {
            viewHolder.manager_pro_check.setChecked(false);
        }
        Glide.with(mContext).load(MyString.getGlideUrl(bean.getPicture1())).placeholder(R.drawable.default_pic_loading).centerCrop().into(viewHolder.product_iamge);
        viewHolder.tuijian_goods.setVisibility(View.VISIBLE);
        // The label text set here is also the state the icon's click handler reads to choose
        // between its two callbacks.
        if (bean.getRecommFlag() == 1) {
            viewHolder.tuijian_text.setText("取消推荐");
            viewHolder.tuijian_goods.setImageResource(R.drawable.icon_goodlist_cal_recommend);
        } else {
            viewHolder.tuijian_goods.setImageResource(R.drawable.icon_goodlist_recommend);
            viewHolder.tuijian_text.setText("推荐");
        }

        viewHolder.goodsName_tv.setText(bean.getTitle());
        viewHolder.score_tv.setVisibility(View.VISIBLE);
        viewHolder.score_tv.setText("评分:" + bean.getProductScore());

        // For price types "0" and "6" the price defaults to "¥：无" and is replaced only by a
        // positive numeric facePrice; for example, facePrice "0" is numeric but fails the > 0
        // test, so "¥：无" stays. Stock is hidden and tv_online shown.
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
            // Any other price type shows sellPrice and the stock line, with tv_online hidden.
            viewHolder.price_tv.setText("¥：" + AmountUtils.changeF2Y(bean.getSellPrice()));
            viewHolder.tv_product_stock.setVisibility(View.VISIBLE);
            // A null or empty stock is shown as the bare "库存:" label.
            String productStock = TextUtils.isEmpty(bean.getProductStock())?"":bean.getProductStock();
            viewHolder.tv_product_stock.setText("库存:"+productStock);
            viewHolder.tv_online.setVisibility(View.GONE);
        }
        viewHolder.tv_good_id.setText("ID：" + bean.getId());
        // Only goodsFlag "0" shows the flag label; every other value, null included, hides it.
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
     * Looks up the row's views once and attaches their click handlers at creation, so binding only
     * changes content and visibility.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox manager_pro_check;
        ImageView product_iamge;

        TextView goodsName_tv;
        TextView price_tv, time_tv;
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

            goodsName_tv = (TextView) itemView.findViewById(R.id.goodsName_tv);
            tv_good_id = (TextView) itemView.findViewById(R.id.tv_good_id);
            tv_goods_flag = (TextView) itemView.findViewById(R.id.tv_goods_flag);
            score_tv = (TextView) itemView.findViewById(R.id.pro_score_tv);
            tv_product_stock = (TextView) itemView.findViewById(R.id.tv_product_stock);
            tv_online = (TextView) itemView.findViewById(R.id.tv_online);

            sprite_layout = (LinearLayout) itemView.findViewById(R.id.sprite_layout);

            price_tv = (TextView) itemView.findViewById(R.id.price_tv);
            time_tv = (TextView) itemView.findViewById(R.id.time_tv);

            tuijian_goods = (ImageView) itemView.findViewById(R.id.tuijian_goods);
            tuijian_text = (TextView) itemView.findViewById(R.id.tuijian_text);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        // getLayoutPosition gives the position as currently laid out, which the
                        // listener uses to index its own copy of the data.
                        mListener.onItemClick(view, getLayoutPosition());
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
            tuijian_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        // Text "推荐" calls onItemComment; any other text, such as the "取消推荐" set
                        // for recommFlag 1, calls onItemDelComment.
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
     * Each callback gets the clicked view and the row's layout position; onItemApplyClick is not
     * triggered by this holder.
     */
    public interface MyItemClickListener {
        void onItemClick(View v, int position);

        void onItemComment(View v, int position);

        void onItemDelComment(View view, int position);

        void onItemApplyClick(View v, int position);

        void onItemScoreClick(View v, int position);
    }
}
