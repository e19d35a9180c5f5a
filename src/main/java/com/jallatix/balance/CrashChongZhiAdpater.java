/*
 * Adapter that lists recharge records (ReChargBean.TradeListBean) as rows of
 * record_list_item_layout. Callers supply rows with setDatas and an optional click listener, which
 * each ViewHolder captures when it is created. Each row shows the amount source, the formatted
 * trade time, the amount divided by 100 with a plus sign, and a status built from the record's
 * code text or a ChargeStatus lookup plus its memo. A static flag chooses the view type, but both
 * types inflate the same layout.
 */
package com.jallatix.balance;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.balance.models.ReChargBean;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录
 */
public class CrashChongZhiAdpater extends RecyclerView.Adapter<CrashChongZhiAdpater.ViewHolder> {

    private static final int TYPE_LINE = 1;
    private static final int TYPE_COL = 0;

    /**
     * setDatas replaces this reference with the caller's list and does not call
     * notifyDataSetChanged, so callers must refresh the adapter themselves.
     */
    public List<ReChargBean.TradeListBean> datas = new ArrayList<>();

    private Context mContext;
    /**
     * Only stored and logged by setPause; no other code here reads it.
     */
    private boolean isPause;
    private MyItemClickListener mItemClickListener;
    public static boolean GetswitchMode() {
        return mIsLine;
    }

    public void setDatas(List<ReChargBean.TradeListBean> datas) {
        this.datas = datas;
    }

    /**
     * Static, so switchMode affects every instance of this adapter at once.
     */
    public static boolean mIsLine = false;

    /**
     * 切换列表展示形式
     */
    public static void switchMode(boolean isline) {
        if (isline) {
            mIsLine = true;
        } else {
            mIsLine = false;
        }


    }

    public CrashChongZhiAdpater(Context context) {
        mContext = context;

    }

    public void setPause(boolean Pause) {
        isPause = Pause;
        Logger.getLogger(getClass()).d("isPause 是否暂停了 = %s", isPause);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, chosen by the static flag.
        if (mIsLine) {
            return TYPE_LINE;
        } else {
            return TYPE_COL;
        }
    }

    @Override
    public CrashChongZhiAdpater.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        //创建布局并且创建ViewHolder
        if (viewType == TYPE_LINE) {
            // 线性布局
            View view;
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.record_list_item_layout, viewGroup, false);
            // The listener is passed in at creation time, so calling setOnItemClickListener after
            // holders exist does not reach those holders.
            return new ViewHolder(view, mItemClickListener);
        } else {
            View view;
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.record_list_item_layout, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);

        }
    }

    public interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(CrashChongZhiAdpater.ViewHolder viewHolder, int i) {

        ReChargBean.TradeListBean data = datas.get(i);
        // A null entry returns early, so the recycled row keeps whatever it showed when it was
        // last bound.
        if (data == null) {
            return;
        }
        viewHolder.record_bank.setText(data.getAmountSource());
        viewHolder.record_bank_logo.setVisibility(View.GONE);
        viewHolder.record_time.setText(DateUtil.parseToStringDateTime(data.getTradeTime()));
        // The amount is stored in hundredths, e.g. 12345 gives "+123.45" after float division and
        // two-decimal formatting.
        viewHolder.record_price.setText(String.format("+%.2f", data.getTradeAmount() / 100F));
        String info = "";
        // The record's own code text wins when it is non-empty; otherwise the numeric code is
        // looked up, and an unknown code yields "".
        if (data.getTradeCodeString().length() > 0) {
            info = data.getTradeCodeString();
        } else {
            info = ChargeStatus.getName(String.valueOf(data.getTradeCode()));
        }
        // A non-empty memo is appended after a bar, e.g. "提现 | memo text".
        info = TextUtils.isEmpty(data.getMemo()) ? info : String.format("%s | %s", info, data.getMemo());
        viewHolder.record_status.setText(info);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView record_bank_logo;
        TextView record_bank;
        TextView record_time;
        TextView record_price;
        TextView record_status;
        MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;

            record_bank_logo = (ImageView) view.findViewById(R.id.record_bank_logo);
            record_bank = (TextView) view.findViewById(R.id.record_bank);
            record_time = (TextView) view.findViewById(R.id.record_time);
            record_price = (TextView) view.findViewById(R.id.record_price);
            record_status = (TextView) view.findViewById(R.id.record_status);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position from the last layout pass; clicks are ignored when no
                    // listener was set at creation.
                    if (mListener != null)
                        mListener.onItemClick(v, getLayoutPosition());
                }
            });
        }


    }
}
