/*
 * Lists VIP applications, showing the buyer's name, phone, apply time, reason, source and IP area
 * for each one. The status string decides whether a row shows the agree/refuse buttons or a
 * finished result label. Taps on the title and the two buttons go to a MyItemClickListener with
 * the row position. The phone button opens the dialer, and the chat button opens a login screen or
 * a chat with the buyer.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.User;
import com.jallatix.vip.bean.VipMyBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class VipApplyAdapter extends RecyclerView.Adapter<VipApplyAdapter.ViewHolder>
{
    private MyItemClickListener mItemClickListener;
    /**
     * Starts as an empty list, so getItemCount is 0 and no row is bound before setDatas is called.
     */
    private List<VipMyBean.DataBean.ListBean> data = new ArrayList<>();
    private Context mContext;

    public VipApplyAdapter(Context context)
    {
        this.mContext = context;
    }

    /**
     * Replaces the list without notifying RecyclerView; the caller must call a notify method
     * afterwards for the rows to change.
     */
    public void setDatas(List<VipMyBean.DataBean.ListBean> data)
    {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vip_apply_item, viewGroup,false);
        // The listener is handed to each holder when it is created, so setOnItemClickListener has
        // to be called before the list is laid out; holders made earlier keep a null listener and
        // ignore taps.
        return new ViewHolder(view,mItemClickListener);
    }

    public void setOnItemClickListener(MyItemClickListener itemClickListener){
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        VipMyBean.DataBean.ListBean itemdata = data.get(i);

        // An empty name is shown as an empty string, so a recycled row never keeps the previous
        // buyer's name.
        holder.vipApplyTitle.setText(TextUtils.isEmpty(itemdata.getBuyerUserName())?"":itemdata.getBuyerUserName());

        // Cleared explicitly because the phone button reads this TextView to decide whether there
        // is a number to dial.
        if (!TextUtils.isEmpty(itemdata.getBuyerMobile())){
            holder.phoneText.setText(itemdata.getBuyerMobile());
        } else {
            holder.phoneText.setText("");
        }

        // createTime is formatted by DateUtils.parseToStringDate2 and shown after the apply-time
        // label.
        holder.vipApplyTime.setText("申请时间：" + DateUtils.parseToStringDate2(itemdata.getCreateTime()));
        // The reason label and its prefix are shown only when a reason exists; otherwise the text
        // is cleared.
        holder.tv_vip_apply_reason.setText(!TextUtils.isEmpty(itemdata.getApplyReason())?"申请理由："+itemdata.getApplyReason():"");
        holder.tv_apply_source.setText("来源："+itemdata.getBuyerSourceName());

        String address = itemdata.getBuyerIpArea();

        // An empty IP area shows the fallback text 无 rather than a blank field.
        holder.vipApplyAddress.setText(TextUtils.isEmpty(address)?"无":itemdata.getBuyerIpArea());

        // Status "0" shows the agree/refuse button bar, "1" or "3" shows the agreed result, and
        // "2" shows the refused result; in each case the other panel is hidden.
        if ("0".equals(itemdata.getStatus())) {
            holder.vipApplyResult.setVisibility(View.GONE);
            holder.vipApplyBtn.setVisibility(View.VISIBLE);
        } else if ("1".equals(itemdata.getStatus())||"3".equals(itemdata.getStatus())) {
            holder.vipApplyResult.setVisibility(View.VISIBLE);
            holder.tvVipApplyResult.setText("已同意");
            holder.tvVipApplyResult.setTextColor(Color.parseColor("#FE6C0C"));
            holder.vipApplyBtn.setVisibility(View.GONE);
        } else if ("2".equals(itemdata.getStatus())) {
            holder.vipApplyResult.setVisibility(View.VISIBLE);
            holder.tvVipApplyResult.setText("已拒绝");
            holder.tvVipApplyResult.setTextColor(Color.parseColor("#999999"));
            holder.vipApplyBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount()
    {
        return data.size();
    }

    /**
     * A non-static inner class, so its click handlers can reach the adapter's mContext and data
     * list.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView vipApplyTitle;
        TextView vipApplyAddress;
        TextView vipApplyTime;
        TextView tv_vip_apply_reason;
        TextView tv_apply_source;
        TextView phoneText;
        Button vipApplyAgree,vipApplyRefuse;

        RelativeLayout vipApplyResult,vipApplyBtn;
        TextView tvVipApplyResult;
        ImageButton imbVipApplyPhone,imbtnVipApplyDongDong;

        private MyItemClickListener mListener;

        public ViewHolder(View view,MyItemClickListener myItemClickListener){
            super(view);

            mListener = myItemClickListener;

            vipApplyTitle = (TextView) view.findViewById(R.id.tv_vip_apply_title);
            vipApplyAddress = (TextView) view.findViewById(R.id.tv_vip_apply_address);
            vipApplyTime = (TextView) view.findViewById(R.id.tv_vip_apply_time);
            imbVipApplyPhone = (ImageButton) view.findViewById(R.id.imbtn_vip_apply_phone);
            imbtnVipApplyDongDong = (ImageButton) view.findViewById(R.id.imbtn_vip_apply_dongdong);
            tv_vip_apply_reason = (TextView)view.findViewById(R.id.tv_vip_apply_reason);
            tv_apply_source = (TextView)view.findViewById(R.id.tv_apply_source);
            phoneText = (TextView) view.findViewById(R.id.tv_my_apply_phone_text);
            vipApplyAgree = (Button) view.findViewById(R.id.btn_vip_apply_agree);
            vipApplyRefuse = (Button) view.findViewById(R.id.btn_vip_apply_refuse);

            vipApplyResult= (RelativeLayout) view.findViewById(R.id.rel_vip_apply_result);
            vipApplyBtn = (RelativeLayout) view.findViewById(R.id.rel_vip_apply_btn);
            tvVipApplyResult = (TextView)view.findViewById(R.id.tv_vip_apply_result);


            // Only the title text, not the whole row, reports onItemClick.
            vipApplyTitle.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mListener!=null){
                        mListener.onItemClick(v,getLayoutPosition());
                    }
                }
            });
            imbVipApplyPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number is taken from the displayed phone text after trimming, so a row
                    // bound with an empty mobile shows a toast instead.
                    if (TextUtils.isEmpty(phoneText.getText().toString().trim())){
                        DefaultToast.shortToast(mContext,"未找到手机号！");
                    } else {
                        // ACTION_DIAL only fills in the dialer with a tel: URI and does not place
                        // the call, so the user still confirms it.
                        Intent phoneIntent = new Intent(
                                "android.intent.action.DIAL");

                        phoneIntent.setData(Uri.parse("tel:" + phoneText.getText().toString().trim()));
                        mContext.startActivity(phoneIntent);
                    }
                }
            });
            // Agree and refuse do nothing here except pass the tapped view and its layout position
            // to the listener, which handles the request.
            vipApplyAgree.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mListener!=null){
                        mListener.onApplyAgreeClick(v,getLayoutPosition());
                    }
                }
            });

            vipApplyRefuse.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mListener!=null){
                        mListener.onApplyRefuseClick(v,getLayoutPosition());
                    }
                }
            });

            imbtnVipApplyDongDong.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {             /*判断点击项内是否包含自己点击项的用户信息*/
                    // When User.userId is empty, a toast is shown and LoginActivity opens with
                    // isFromMain set to false instead of a chat.
                    if (User.userId.equals("")) {
                        DefaultToast.shortToast(x.app(), mContext.getString(R.string.qingxiandenglu));
                        Intent intent = new Intent(mContext,
                                LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        mContext.startActivity(intent);
                    } else {
                        // Compares the logged-in user with the buyer so the user cannot open a
                        // chat with themselves.
                        if (User.userId.equals(data.get(getLayoutPosition()-1).getBuyerUserId())) {
                            DefaultToast.shortToast(mContext, "自己不能跟自己通信");
                        } else {
                            // The chat screen gets the buyer id as otherId, and the remark name as
                            // relatedName when one exists, with isHaveLabel true; otherwise it
                            // gets the user name with isHaveLabel false.
                            Intent intent = new Intent(x.app(), OtherChatListActivity.class);

                            intent.putExtra("otherId", data.get(getLayoutPosition() - 1).getBuyerUserId());
                            /*判断是否有备注名称，根据有无决定是否显示备注标签*/
                            if (!TextUtils.isEmpty(data.get(getLayoutPosition() - 1).getBuyerRemarkName())) {
                                intent.putExtra("relatedName", data.get(getLayoutPosition() - 1).getBuyerRemarkName());
                                intent.putExtra("isHaveLabel", true);
                            } else {
                                intent.putExtra("relatedName", data.get(getLayoutPosition() - 1).getBuyerUserName());
                                intent.putExtra("isHaveLabel", false);
                            }
                            intent.putExtra("fromwhere","");
                            mContext.startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    /**
     * Callbacks for the title tap, agree and refuse, each given the view that was clicked and the
     * holder's layout position.
     */
    public interface MyItemClickListener {
        void onItemClick(View view,int postion);
        void onApplyAgreeClick(View view,int postion);
        void onApplyRefuseClick(View view,int postion);

    }
}
