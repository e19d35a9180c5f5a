/*
 * Shows goods records in a RecyclerView, one row per ClearanceGoodsManageBean.ListBean, and sends
 * taps on the row and its buttons to one MyItemClickListener with the row's layout position.
 * setDatas swaps the list in without any notify call, so the caller must refresh the view
 * afterward. changeItemStatus redraws one row after its bean has been changed. Each ViewHolder
 * receives the listener when it is created, so setOnItemClickListener has to be called before the
 * first rows are laid out.
 */
package com.jallatix.clearance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.clearance.bean.ClearanceGoodsManageBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品清单
 */

public class ClearanceGoodsManageAdapter extends RecyclerView.Adapter<ClearanceGoodsManageAdapter.ViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 until setDatas is called.
     */
    public List<ClearanceGoodsManageBean.ListBean> datas = new ArrayList<>();
    private MyItemClickListener mItemClickListener;
    private Context mContext;

    public ClearanceGoodsManageAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list reference and notifies nothing, so the caller must call a notify
     * method afterward; the list must not be null, because getItemCount calls size on it.
     */
    public void setDatas(List<ClearanceGoodsManageBean.ListBean> datas) {
        this.datas = datas;
    }

    /**
     * Only rebinds row pos, so the bean in datas must be updated first; onBindViewHolder rereads
     * it to pick the button text and visibility.
     */
    public void changeItemStatus(int pos) {

        notifyItemChanged(pos);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.clearance_goodsmanage_item_layout, viewGroup, false);
        // The holder keeps the listener that is current at this moment; a listener set later
        // reaches only holders created after that.
        return new ViewHolder(view, mItemClickListener);
    }

    public void setOnItemClickListener(MyItemClickListener myItemClickListener) {
        this.mItemClickListener = myItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // A null entry returns before any view is touched, so a recycled row keeps what the
        // previous bind showed.
        ClearanceGoodsManageBean.ListBean info = datas.get(i);
        if (info == null) {
            return;
        }

        Glide.with(mContext).load(MyString.getGlideUrl(info.getPicture1())).placeholder(R.drawable.default_pic_loading).centerCrop().into(viewHolder.product_iamge);

        // sellFlag "0" shows "上架" and the delete button and hides tuijian_goods; "1" shows "下架",
        // hides delete and shows tuijian_goods. Any other value leaves all three as a recycled row
        // had them. The value must not be null, because equals is called on it.
        if (info.getSellFlag().equals("0")) {
            viewHolder.gotosale_btn.setText("上架");
            viewHolder.delete_goods.setVisibility(View.VISIBLE);
            viewHolder.tuijian_goods.setVisibility(View.GONE);
        } else if(info.getSellFlag().equals("1")){
            viewHolder.gotosale_btn.setText("下架");
            viewHolder.delete_goods.setVisibility(View.GONE);
            viewHolder.tuijian_goods.setVisibility(View.VISIBLE);
            // With the field's codes, 1 and 2 both display "已置顶", while 3, null or anything else
            // displays "置顶". Putting the constant first keeps a null status from throwing.
            if ("1".equals(info.getIsLeftOverTopStatus()) ||"2".equals(info.getIsLeftOverTopStatus())) {
                viewHolder.tuijian_goods.setText("已置顶");
            } else {
                viewHolder.tuijian_goods.setText("置顶");
            }

        }
        viewHolder.goodsName_tv.setText(info.getProductTitle());
        // Set visible on every bind, whatever a recycled view held before.
        viewHolder.score_tv.setVisibility(View.VISIBLE);
        viewHolder.score_tv.setText("评分:" + info.getSortScore());
        viewHolder.price_tv.setText("价格:" + AmountUtils.changeF2Y(info.getSellPrice()));
        // isAduit "0" shows "未审核" without the icon, "1" hides both, and "2" shows "审核未通过" with the
        // icon. Other values leave both views unchanged, and null would throw here, as with
        // sellFlag.
        if (info.getIsAduit().equals("0")) {
            viewHolder.tv_goods_apply_text.setText("未审核");
            viewHolder.tv_goods_apply_text.setVisibility(View.VISIBLE);
            viewHolder.imb_goods_apply_icon.setVisibility(View.GONE);
        } else if (info.getIsAduit().equals("1")) {
            viewHolder.tv_goods_apply_text.setText("");
            viewHolder.tv_goods_apply_text.setVisibility(View.GONE);
            viewHolder.imb_goods_apply_icon.setVisibility(View.GONE);
        } else if (info.getIsAduit().equals("2")) {
            viewHolder.tv_goods_apply_text.setText("审核未通过");
            viewHolder.tv_goods_apply_text.setVisibility(View.VISIBLE);
            viewHolder.imb_goods_apply_icon.setVisibility(View.VISIBLE);
        }
        viewHolder.time_tv.setText("更新时间:" + MyString.strToDatestr(info.getUpdateTime()));

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Looks up each row view once by id and wires each clickable view to one callback of the
     * stored listener.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView product_iamge;
        Button gotosale_btn;
        TextView goodsName_tv;
        TextView score_tv;
        TextView tv_goods_apply_text;
        ImageButton imb_goods_apply_icon;
        TextView price_tv;
        TextView time_tv;
        Button delete_goods;
        Button edit_goods;
        Button tuijian_goods;

        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            // 定义需要的动态的 ui 元素
            product_iamge = (ImageView) view.findViewById(R.id.product_iamge);
            gotosale_btn = (Button) view.findViewById(R.id.gotosale_btn);
            goodsName_tv = (TextView) view.findViewById(R.id.goodsName_tv);
            score_tv = (TextView) view.findViewById(R.id.pro_score_tv);
            tv_goods_apply_text = (TextView) view.findViewById(R.id.tv_goods_apply_text);
            imb_goods_apply_icon = (ImageButton) view.findViewById(R.id.imb_goods_apply_icon);
            price_tv = (TextView) view.findViewById(R.id.price_tv);
            time_tv = (TextView) view.findViewById(R.id.time_tv);
            delete_goods = (Button) view.findViewById(R.id.delete_goods);
            edit_goods = (Button) view.findViewById(R.id.edit_goods);
            tuijian_goods = (Button) view.findViewById(R.id.tuijian_goods);
            // Every handler skips the call when no listener was given. Each passes
            // getLayoutPosition read at tap time, so the index reflects the row's place in the
            // current layout rather than where it was bound.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemClick(view, getLayoutPosition());
                    }
                }
            });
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
            // tuijian_goods is routed to onItemComment, and only rows with sellFlag "1" show it.
            tuijian_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemComment(view, getLayoutPosition());
                    }
                }
            });
            // The icon is visible only for rows whose isAduit is "2", so onItemApplyClick comes
            // only from those rows.
            imb_goods_apply_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemApplyClick(view, getLayoutPosition());
                    }

                }
            });
        }
    }

    /**
     * Every callback gets the tapped view and its layout position; onItemClick is for the whole
     * row, and each other method matches one view wired in ViewHolder.
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int postion);

        void onItemGotoSaleClick(View view, int postion);

        void onItemDeleteClick(View view, int postion);

        void onItemEditClick(View view, int postion);

        void onItemScoreClick(View view, int postion);

        void onItemComment(View view, int postion);

        void onItemApplyClick(View view, int postion);
    }


}
