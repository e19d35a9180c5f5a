/*
 * Binds marathon registration records into a list. Each row shows the registered people's names,
 * the race item, a status label with its colour and the creation time. The owner supplies records
 * through setData and can register a click listener that receives the holder's layout position.
 * switchMode stores a line/column flag that getItemViewType reports, but both view types inflate
 * the same row layout.
 */
package com.jallatix.marathon.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.marathon.model.MaraRegitRecordBean;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

public class MaraRegitRecodAdapter extends RecyclerView.Adapter<MaraRegitRecodAdapter.RegitViewHolder> {
    private Context mContext;
    private List<MaraRegitRecordBean.DataBean> data = new ArrayList<>();
    private MyClickListener listener;
    private static final int TYPE_LINE = 1;//表示为单行显示
    private static final int TYPE_COL = 0;//表示为双行显示
    /**
     * Defaults to true, so rows report TYPE_LINE until switchMode(false) is called.
     */
    private boolean mIsLine = true;//是否为单行的显示

    public MaraRegitRecodAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * A null list is replaced by an empty one, so getItemCount and binding never see null. The
     * whole list is then redrawn.
     */
    public void setData(List<MaraRegitRecordBean.DataBean> data) {
        this.data = data;
        if (data == null)
            this.data = new ArrayList<>();
        notifyDataSetChanged();

    }

    /**
     * 切换单行或者双行显示
     */
    public void switchMode(boolean isline) {
        // Only the flag changes and no notify call is made, so rows that are already bound keep
        // their view type until the adapter is refreshed some other way.
        mIsLine = isline;
        Logger.getLogger(getClass()).d("切换 = %s", isline + "是否是单行显示：" + mIsLine);
    }

    @Override
    public int getItemViewType(int position) {
        if (mIsLine) {
            return TYPE_LINE;
        } else {
            return TYPE_COL;
        }
    }

    //define interface
    public interface MyClickListener {
        public void onItemClick(View view, int postion);
    }

    public void setOnItemClickListener(MyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RegitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Both branches inflate the same layout. The view type only separates holders into
        // different RecyclerView recycling pools.
        if (viewType == TYPE_LINE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.marathon_regit_recod_item, parent, false);
            return new RegitViewHolder(itemView, listener);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.marathon_regit_recod_item, parent, false);
            return new RegitViewHolder(itemView, listener);
        }
    }

    @Override
    public void onBindViewHolder(RegitViewHolder holder, int position) {

        final MaraRegitRecordBean.DataBean reditem = data.get(position);
        String name = "";
        // Each name is followed by a space, so two people A and B give "A B ". An empty person
        // list gives an empty string.
        for (int i = 0; i < reditem.getMarathonSignupPersionList().size(); i++) {
            name += reditem.getMarathonSignupPersionList().get(i).getName() + " ";
        }
        holder.name.setText(name);
        int type = reditem.getMarathonSignup().getItemId();

        // itemId 1, 2 and 3 choose the race label. Any other id sets no text, so a recycled row
        // keeps the label of its previous record.
        if (type == 1) {
            holder.type.setText("半程马拉松");
        }
        if (type == 2) {
            holder.type.setText("迷你马拉松");
        }
        if (type == 3) {
            holder.type.setText("家庭亲子跑");
        }

        String status = reditem.getMarathonSignup().getStatus();
        // Status codes are read per race. For itemId 1, codes 1 to 5 mean unpaid, pending review,
        // success, rejected and refunded. For other items, code 2 already means success and only
        // codes 1, 2 and 5 are handled.
        if(type == 1){
            if ("1".equals(status)) {//待支付
                holder.status.setText("未支付");
                // Unpaid has its own colour. Every other handled state uses #ff727172.
                holder.status.setTextColor(Color.parseColor("#fffd2e55"));
            } else if ("2".equals(status)) {
                holder.status.setText("待审核");
                holder.status.setTextColor(Color.parseColor("#ff727172"));
            }else if ("3".equals(status)) {
                holder.status.setText("报名成功");
                holder.status.setTextColor(Color.parseColor("#ff727172"));
            }else if ("4".equals(status)) {
                holder.status.setText("审核不通过");
                holder.status.setTextColor(Color.parseColor("#ff727172"));
            }else if ("5".equals(status)) {//已退款
                holder.status.setText("退款成功");
                holder.status.setTextColor(Color.parseColor("#ff727172"));
            }
        }else{
            if ("1".equals(status)) {//待支付
                holder.status.setText("未支付");
                holder.status.setTextColor(Color.parseColor("#fffd2e55"));
            } else if ("2".equals(status)) {
                holder.status.setText("报名成功");
                holder.status.setTextColor(Color.parseColor("#ff727172"));
            }else if ("5".equals(status)) {//已退款
                holder.status.setText("退款成功");
                holder.status.setTextColor(Color.parseColor("#ff727172"));
            }
        }



        String time = null;
        // If DateUtils cannot format the creation time, the exception is printed and the time view
        // keeps its previous text.
        try {
            time = DateUtils.parseToStringStyle(reditem.getMarathonSignup().getCreateTime(), "yyyy-MM-dd HH:mm");
            holder.time.setText(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class RegitViewHolder extends RecyclerView.ViewHolder {
        private TextView name, type, status, time;
        private MyClickListener listener;

        /**
         * The click passes getLayoutPosition, which can differ from the adapter position while
         * layout updates are pending.
         */
        public RegitViewHolder(View itemView, MyClickListener listener) {
            super(itemView);
            this.listener = listener;
            name = itemView.findViewById(R.id.marathon_regist_record_item_name);
            type = itemView.findViewById(R.id.marathon_regist_record_item_type);
            status = itemView.findViewById(R.id.marathon_regist_record_item_status);
            time = itemView.findViewById(R.id.marathon_regist_record_item_time);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (RegitViewHolder.this.listener != null) {
                        RegitViewHolder.this.listener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }
}
