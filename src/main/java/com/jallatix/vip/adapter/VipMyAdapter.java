/*
 * Binds a list of member records into rows of vip_my_item, each showing the buyer name with an
 * optional remark name, phone, join time, level, remark and a status-dependent bind button. Taps
 * on the title, edit and bind buttons are passed with the holder's layout position to the listener
 * given to setOnItemClickListener. Each holder captures that listener when it is created, so it
 * must be set before rows are built. The phone button opens the dialer with the shown number, and
 * the chat button opens OtherChatListActivity unless the buyer id equals User.userId.
 */
package com.jallatix.vip.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.User;
import com.jallatix.vip.bean.VipMyBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class VipMyAdapter extends RecyclerView.Adapter<VipMyAdapter.ViewHolder> {

    /**
     * Backing rows; setDatas swaps in the caller's list reference, so changes the caller makes to
     * that list show up at the next bind.
     */
    private List<VipMyBean.DataBean.ListBean> data = new ArrayList<>();
    /**
     * Read only in onCreateViewHolder, so holders created before setOnItemClickListener keep the
     * older value.
     */
    private MyItemClickListener mItemClickListener;
    private Context mContext;

    public VipMyAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The list must not be null because getItemCount calls size() on it; nothing here notifies the
     * RecyclerView of the change.
     */
    public void setDatas(List<VipMyBean.DataBean.ListBean> list) {
        data = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vip_my_item, parent, false);
        return new ViewHolder(v, mItemClickListener);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        VipMyBean.DataBean.ListBean listBean = data.get(position);

        // Example: user name "Li" with remark name "Boss" gives "Li(Boss)"; with an empty remark
        // name it gives just "Li".
        holder.vipMyTitle.setText(listBean.getBuyerUserName() + (TextUtils.isEmpty(listBean.getBuyerRemarkName()) ? "" : "(" + listBean.getBuyerRemarkName() + ")"));
        // The explicit clear matters because holders are recycled and the phone button reads its
        // number back from this TextView.
        if (!TextUtils.isEmpty(listBean.getBuyerMobile())) {
            holder.phoneText.setText(listBean.getBuyerMobile());
        } else {
            holder.phoneText.setText("");
        }

        // Prefers joinTime and falls back to createTime as text; either must parse as a long, or
        // Long.parseLong throws NumberFormatException during binding.
        String joinTime;
        if (!TextUtils.isEmpty(listBean.getJoinTime())) {
            joinTime = listBean.getJoinTime();
        } else {
            joinTime = String.valueOf(listBean.getCreateTime());
        }
        holder.vipMyTime.setText("加入时间：" + DateUtils.parseToStringDate2(Long.parseLong(joinTime)));
        // The grade view is hidden, not just emptied, when there is no level name, so it takes no
        // space in the row.
        if (!TextUtils.isEmpty(listBean.getLevelName())) {
            holder.vipMyGrade.setVisibility(View.VISIBLE);
            holder.vipMyGrade.setText(listBean.getLevelName());
        } else {
            holder.vipMyGrade.setVisibility(View.GONE);
            holder.vipMyGrade.setText("");
        }
        holder.vipMyRemark.setText(TextUtils.isEmpty(listBean.getBuyerRemark()) ? "" : "备注：" + listBean.getBuyerRemark());
        // Status is compared as a string with "1".equals, so a null status matches neither branch.
        if ("1".equals(listBean.getStatus())) {
            holder.vipMyBind.setText("解除权限");
            holder.vipMyBind.setTextColor(Color.parseColor("#FE6C0C"));
            holder.vipMyBind.setBackgroundResource(R.drawable.button_orange_border_null);
        } else if ("3".equals(listBean.getStatus())) {
            holder.vipMyBind.setText("恢复权限");
            holder.vipMyBind.setTextColor(Color.parseColor("#0CCFF8"));
            holder.vipMyBind.setBackgroundResource(R.drawable.button_border_blue2);
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Non-static so its click handlers can use the adapter's mContext and data.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView vipMyTitle;
        TextView vipMyTime;
        TextView vipMyGrade;
        TextView vipMyRemark;
        TextView phoneText;
        ImageButton imbtnVipMyDongDong;
        ImageButton imbtnVipMyPhone;
        Button vipMyEdit;
        Button vipMyBind;

        private MyItemClickListener mListener;

        public ViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            mListener = listener;

            vipMyTitle = (TextView) itemView.findViewById(R.id.tv_vip_my_title);
            vipMyTime = (TextView) itemView.findViewById(R.id.tv_vip_my_time);
            vipMyGrade = (TextView) itemView.findViewById(R.id.tv_vip_my_grade);
            vipMyRemark = (TextView) itemView.findViewById(R.id.tv_vip_my_remark);
            phoneText = (TextView) itemView.findViewById(R.id.tv_my_phone_text);
            imbtnVipMyDongDong = (ImageButton) itemView.findViewById(R.id.imbtn_vip_my_dongdong);
            imbtnVipMyPhone = (ImageButton) itemView.findViewById(R.id.imbtn_vip_my_phone);
            vipMyEdit = (Button) itemView.findViewById(R.id.btn_vip_my_edit);
            vipMyBind = (Button) itemView.findViewById(R.id.btn_vip_my_bind);

            // Dials the number read from phoneText rather than from the record, so it always uses
            // what onBindViewHolder last displayed; blank text shows a toast and stops.
            imbtnVipMyPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //打电话
                    if (TextUtils.isEmpty(phoneText.getText().toString().trim())) {
                        DefaultToast.shortToast(mContext, "未找到手机号！");
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phoneText.getText().toString().trim()));
                    mContext.startActivity(intent);
                }
            });

            // Edit and bind taps only forward the layout position; the listener decides what to do
            // with the matching record.
            vipMyEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onMyEditClick(v, getLayoutPosition());
                    }
                }
            });

            vipMyBind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onVipBindClick(v, getLayoutPosition());
                    }
                }
            });

            // Reads its record from data at index getLayoutPosition() - 1 and sends relatedName as
            // the remark name with isHaveLabel true when one exists, otherwise the user name with
            // isHaveLabel false.
            imbtnVipMyDongDong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (User.userId.equals(data.get(getLayoutPosition() - 1).getBuyerUserId())) {
                        DefaultToast.shortToast(mContext, "自己不能跟自己通信");
                    } else {
                        Intent intent = new Intent(x.app(), OtherChatListActivity.class);
                        intent.putExtra("otherId", data.get(getLayoutPosition() - 1).getBuyerUserId());
                        if (!TextUtils.isEmpty(data.get(getLayoutPosition() - 1).getBuyerRemarkName())) {
                            intent.putExtra("relatedName", data.get(getLayoutPosition() - 1).getBuyerRemarkName());
                            intent.putExtra("isHaveLabel", true);
                        } else {
                            intent.putExtra("relatedName", data.get(getLayoutPosition() - 1).getBuyerUserName());
                            intent.putExtra("isHaveLabel", false);
                        }
                        intent.putExtra("fromwhere", "");
                        mContext.startActivity(intent);
                    }

                }
            });
            // Title taps go to onItemClick, not to the chat or phone actions.
            vipMyTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });

        }
    }

    /**
     * Every callback receives the tapped view and the holder's layout position at tap time.
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int postion);

        void onVipBindClick(View view, int postion);

        void onMyEditClick(View view, int postion);
    }


}
