/*
 * RecyclerView adapter for messageList.MessageBean items. Each row shows the message remark and
 * its creation time formatted by DateUtils. Like the other list adapters it has a line or column
 * mode through switchMode, but both modes inflate adapter_message. Row clicks reach a
 * MyItemClickListener that each holder captures when it is created.
 */
package com.jallatix.creditpayment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.models.messageList;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    /**
     * The constructor replaces this list with the caller's own, so both share one list.
     */
    public List<messageList.MessageBean> datas = new ArrayList<>();
    private Context mContext;
    private boolean mIsLine = true;

    private static final int TYPE_LINE = 1;
    private static final int TYPE_COL = 0;
    private MyItemClickListener mItemClickListener;

    public MessageAdapter(List<messageList.MessageBean> datas, Context mcontext) {
        this.datas = datas;
        this.mContext = mcontext;
    }

    /**
     * Changes only the flag; the caller must notify the adapter for existing rows to be rebuilt.
     */
    public void switchMode(boolean isLine) {
        this.mIsLine = isLine;
        Logger.getLogger(getClass()).d("切换 = %s", isLine + "是否是单行显示：" + mIsLine);
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemViewType(int position) {
        return mIsLine ? TYPE_LINE : TYPE_COL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        ViewHolder holder = null;
        // Both view types build the same adapter_message row, so mode changes do not change how a
        // row looks.
        if (itemType == TYPE_LINE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_message, viewGroup, false);
            // The click listener is fixed per holder here, so it must be set before rows are
            // created.
            holder = new ViewHolder(view, mItemClickListener);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_message, viewGroup, false);
            holder = new ViewHolder(view, mItemClickListener);
        }
        return holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;  //内容
        public TextView time; //时间

        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            name = (TextView) view.findViewById(R.id.adapter_message_item_name);
            time = (TextView) view.findViewById(R.id.adapter_message_item_time);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Passes the current layout position, which the caller uses as an index
                        // into datas.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }

    /**
     * 设置Item点击监听
     *
     * @param listener
     */
    public void setOnItemClickListener(MyItemClickListener listener) {
        // Affects only holders created after this call.
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        messageList.MessageBean model = datas.get(position);
        // A null entry leaves the recycled row showing whatever it was last bound to.
        if (model == null)
            return;
        viewHolder.name.setText(model.getRemark());
        // Creation time is rendered with the month-day-hour-minute pattern shown, without a year.
        viewHolder.time.setText(DateUtils.parseToStringStyle(model.getCreateTime(), "MM月dd日 HH:mm"));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
