/*
 * Lists customers for adding to or removing from a VIP group, showing each with an avatar, a
 * display name and either an add or a remove button. The caller gives rows through setDatas and a
 * listener through setOnItemClickListener, and it must set the listener before any rows are
 * created because each ViewHolder keeps the listener it is built with. While binding, the row's
 * group flag decides which of the two buttons is visible. Taps on the row, the add button and the
 * remove button go back through MyItemClickListener with the row's layout position, so the host
 * updates membership and then refreshes the list.
 */
package com.jallatix.mycustomer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatix.mycustomer.bean.VipAddUserBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class VipCustomerAddAdapter extends RecyclerView.Adapter<VipCustomerAddAdapter.ViewHolder> {
    private MyItemClickListener mItemClickListener;
    /**
     * Starts empty so getItemCount returns 0 before any data arrives.
     */
    private List<VipAddUserBean.Data> data = new ArrayList<>();
    private Context mContext;

    public VipCustomerAddAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 给Adapter设置数据
     *
     * @param list
     */
    public void setDatas(List<VipAddUserBean.Data> list) {
        // Stores the caller's list by reference without notifying, so the caller must trigger the
        // refresh.
        this.data = list;
    }

    /**
     * 这个方法是给ViewHolder创建时使用。
     **/
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //给ViewHolder创建一个布局
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.item_vip_customer_group_add_list, viewGroup, false);
        // A holder captures the listener current at creation; setting a listener later does not
        // reach it.
        return new ViewHolder(view, mItemClickListener);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * 这个方法的作用：给item的布局上面的控件进行赋值
     **/
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        VipAddUserBean.Data user = data.get(i);
        Glide.with(x.app()).load(MyString.getGlideUrl(user.getBuyerPhoto())).centerCrop().placeholder(R.drawable.userinfo_faceimg_bg).into(viewHolder.img_vip_customer_pic);
        // A non-empty remark name is shown; otherwise the nickname is used.
        if (!TextUtils.isEmpty(user.getBuyerRemarkName())) {
            viewHolder.tv_vip_customer_name.setText(user.getBuyerRemarkName());
        }else {
            viewHolder.tv_vip_customer_name.setText(user.getBuyerNickName());
        }
        // Exactly one of the two buttons is visible per row, set on every bind so a recycled row
        // never shows the state of the customer it held before.
        if (user.getVipGroupIdFlag()) {//在分组里面的
            viewHolder.tv_vip_customer_btn_add.setVisibility(View.GONE);
            viewHolder.tv_vip_customer_btn_romove.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tv_vip_customer_btn_add.setVisibility(View.VISIBLE);
            viewHolder.tv_vip_customer_btn_romove.setVisibility(View.GONE);
        }
    }

    /**
     * getItemCount的作用：告诉Adapter创建多少个item
     **/
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * 用于缓存现有的item的view
     **/
    public class ViewHolder extends RecyclerView.ViewHolder {

        private MyItemClickListener mListener;
        /**
         * The add and remove buttons sit in the same place; only their visibility changes.
         */
        TextView tv_vip_customer_name, tv_vip_customer_btn_add, tv_vip_customer_btn_romove;
        ImageView img_vip_customer_pic;

        public ViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            mListener = listener;
            tv_vip_customer_name = (TextView) itemView.findViewById(R.id.tv_vip_customer_name);
            tv_vip_customer_btn_add = (TextView) itemView.findViewById(R.id.tv_vip_customer_btn_add);
            tv_vip_customer_btn_romove = (TextView) itemView.findViewById(R.id.tv_vip_customer_btn_romove);
            img_vip_customer_pic = (ImageView) itemView.findViewById(R.id.img_vip_customer_pic);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // getLayoutPosition is read when the tap happens, so it reports the row's
                        // current index.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
            tv_vip_customer_btn_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Only reachable while the add button is visible, i.e. when the customer's
                        // group flag is false.
                        mListener.onItemAddClick(v, getLayoutPosition());
                    }
                }
            });
            tv_vip_customer_btn_romove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Only reachable while the remove button is visible, i.e. when the
                        // customer is already in the group.
                        mListener.onItemRemoveClick(v, getLayoutPosition());
                    }
                }
            });

        }
    }

    /**
     * Three callbacks let the host tell a plain row tap from an add or remove action.
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int postion);

        void onItemAddClick(View view, int postion);

        void onItemRemoveClick(View view, int postion);
    }
}
