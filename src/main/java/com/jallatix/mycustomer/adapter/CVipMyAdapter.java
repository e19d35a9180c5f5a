/*
 * Binds VIP member rows that show the buyer name with an optional remark name, the phone, the join
 * time, a remark and a permission button whose text and colours follow the status. setDatas swaps
 * in the caller's list without notifying the RecyclerView, so callers must notify it themselves.
 * Each ViewHolder attaches its click handlers once, when it is created. Dialing and opening a chat
 * are handled inside the holder. Edit, bind and title clicks go to the MyItemClickListener with
 * the holder's layout position.
 */
package com.jallatix.mycustomer.adapter;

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

public class CVipMyAdapter extends RecyclerView.Adapter<CVipMyAdapter.ViewHolder> {
    private final Context mContext;
    private MyItemClickListener mItemClickListener;
    /**
     * Holds the list most recently given to setDatas; both binding and getItemCount read from it.
     */
    private List<VipMyBean.DataBean.ListBean> data = new ArrayList<>();

    public CVipMyAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's reference and triggers no redraw; rows update only after the caller calls
     * a notify method.
     */
    public void setDatas(List<VipMyBean.DataBean.ListBean> datas) {
        data = datas;
    }

    //将自定义的点击事件监听传递过来，并给当前类中的监听设置好
    public void setOnItemClickListener(MyItemClickListener myItemClickListener) {
        // Each holder copies the listener in its constructor, so holders created before this call
        // keep the listener that was set earlier.
        mItemClickListener = myItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vip_my_item, parent, false);
        return new ViewHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        VipMyBean.DataBean.ListBean bean = data.get(i);
        // Example: user name "buyer01" with remark name "VIP" shows "buyer01(VIP)"; with an empty
        // remark name it shows just "buyer01".
        viewHolder.vipMyTitle.setText(bean.getBuyerUserName() + (TextUtils.isEmpty(bean.getBuyerRemarkName()) ? "" : ("(" + bean.getBuyerRemarkName() + ")")));
        if (!TextUtils.isEmpty(bean.getBuyerMobile())) {
            viewHolder.phoneText.setText(bean.getBuyerMobile());
        } else {
            viewHolder.phoneText.setText("");
        }
        // Uses joinTime when it is present and otherwise createTime; either value is parsed as a
        // long timestamp before DateUtils formats it.
        String time = TextUtils.isEmpty(bean.getJoinTime()) ? String.valueOf(bean.getCreateTime()) : bean.getJoinTime();
        viewHolder.vipMyTime.setText("加入时间：" + DateUtils.parseToStringDate2(Long.parseLong(time)));
        // The grade view is hidden on every row.
        viewHolder.vipMyGrade.setVisibility(View.GONE);
        viewHolder.vipMyRemark.setText(TextUtils.isEmpty(bean.getBuyerRemark()) ? "" : ("备注：" + bean.getBuyerRemark()));
        // Status "1" shows the revoke-permission label in orange, and status "3" shows the
        // restore-permission label in blue.
        if ("1".equals(bean.getStatus())) {
            viewHolder.vipMyBind.setText("解除权限");
            viewHolder.vipMyBind.setTextColor(Color.parseColor("#FE6C0C"));
            viewHolder.vipMyBind.setBackgroundResource(R.drawable.button_orange_border_null);
        } else if ("3".equals(bean.getStatus())) {
            viewHolder.vipMyBind.setText("恢复权限");
            viewHolder.vipMyBind.setTextColor(Color.parseColor("#0CCFF8"));
            viewHolder.vipMyBind.setBackgroundResource(R.drawable.button_border_blue2);
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Copied from the adapter when the holder is created.
         */
        private MyItemClickListener mListener;
        TextView vipMyTitle;
        TextView vipMyTime;
        TextView vipMyGrade;
        TextView vipMyRemark;
        TextView phoneText;
        ImageButton imbtnVipMyDongDong;
        ImageButton imbtnVipMyPhone;
        Button vipMyEdit;
        Button vipMyBind;


        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            vipMyTitle = view.findViewById(R.id.tv_vip_my_title);
            vipMyTime = view.findViewById(R.id.tv_vip_my_time);
            vipMyGrade = view.findViewById(R.id.tv_vip_my_grade);
            vipMyRemark = view.findViewById(R.id.tv_vip_my_remark);
            phoneText = view.findViewById(R.id.tv_my_phone_text);
            imbtnVipMyDongDong = view.findViewById(R.id.imbtn_vip_my_dongdong);
            imbtnVipMyPhone = view.findViewById(R.id.imbtn_vip_my_phone);
            vipMyEdit = view.findViewById(R.id.btn_vip_my_edit);
            vipMyBind = view.findViewById(R.id.btn_vip_my_bind);

            imbtnVipMyPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the number currently shown in the row. ACTION_DIAL only opens the
                    // dialer with the number filled in and places no call, and an empty number
                    // shows a toast.
                    if (TextUtils.isEmpty(phoneText.getText().toString().trim())) {
                        DefaultToast.shortToast(mContext, "未找到手机号！");
                    } else {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + phoneText.getText().toString().trim());
                        intent.setData(data);
                        mContext.startActivity(intent);
                    }
                }
            });

            vipMyEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Forwards the layout position unchanged; the listener maps it back to a
                        // row.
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
            // Refuses a chat when the buyer id equals the logged-in user's id. Otherwise it opens
            // the chat list with the remark name and isHaveLabel true when a remark name exists,
            // or with the user name and isHaveLabel false when it doesn't.
            imbtnVipMyDongDong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //打开动动聊天界面
                    String myuserid = User.userId;
                    if (myuserid.equals(data.get(getLayoutPosition() - 1).getBuyerUserId())) {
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

            vipMyTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // A click on the title counts as a click on the whole item.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });

        }
    }

    //自定义一个预期的 点击事件监听接口
    public interface MyItemClickListener {
        /**
         * Called with the position when the title is clicked; onMyEditClick and onVipBindClick
         * receive the position of the edit and bind buttons in the same way.
         */
        void onItemClick(View v, int position);

        void onMyEditClick(View v, int position);

        /**
         * 恢复/解除 绑定
         */
        void onVipBindClick(View view, int getLayoutPosition);
    }
}
