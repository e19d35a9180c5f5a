/*
 * Binds a list of account entries to rows of record_list_item_layout. Each row shows the trade
 * name with an optional memo, a formatted trade time, a signed amount coloured by direction, and
 * the account source. Callers pass the list with setDatas and register a click callback with
 * setOnItemClickListener. Each ViewHolder looks up its views once and reports clicks with its
 * layout position. The static mIsLine flag only picks the view type, and both types inflate the
 * same layout.
 */
package com.jallatix.balance;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.balance.models.CrashDetailBean;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class CrashDetailAdpater extends RecyclerView.Adapter<CrashDetailAdpater.ViewHolder> {

    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;
    private Context mContext;

    private MyItemClickListener mItemClickListener;
    /**
     * Static, so switchMode called from anywhere changes the view type that every instance of this
     * adapter reports.
     */
    public static boolean mIsLine = false;

    public List<CrashDetailBean.AccountListBean> datas = new ArrayList<>();
    private boolean isPause;

    public CrashDetailAdpater(Context context) {

        mContext = context;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so the caller must trigger a
     * data-change notification for rows to redraw. The list must not be null, because getItemCount
     * calls size() on it.
     */
    public void setDatas(List<CrashDetailBean.AccountListBean> datas) {
        this.datas = datas;
    }

    public static void switchMode(boolean isLine) {
        mIsLine = isLine;
    }

    public static boolean GetswitchMode() {
        return mIsLine;
    }

    public void setPause(boolean isPause) {
        this.isPause = isPause;
        Logger.getLogger(this.getClass()).d("isPause 是否暂停了 = %s", this.isPause);
    }

    @Override
    public int getItemViewType(int position) {
        if (mIsLine) {
            return TYPE_LINE;
        } else {
            return TYPE_COL;
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewHolder viewHolder;
        if (viewType == TYPE_LINE) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.record_list_item_layout, viewGroup, false);
            viewHolder = new ViewHolder(v, mItemClickListener);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.record_list_item_layout, viewGroup, false);
            viewHolder = new ViewHolder(v, mItemClickListener);
        }

        return viewHolder;
    }

    /**
     * Each holder receives the listener when it is created, so the listener only reaches rows
     * created after this call.
     */
    public void setOnItemClickListener(MyItemClickListener l) {
        mItemClickListener = l;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        CrashDetailBean.AccountListBean data = datas.get(i);
        // A null entry returns early and leaves the holder showing whatever it was last bound to.
        if (data == null) {
            return;
        }
        String tradeName = "";
        // A non-empty trade code string is used as is. Otherwise the numeric trade code is turned
        // into a string and looked up in ChargeStatus, so code 3 is looked up as "3".
        // getTradeCodeString must not return null.
        if (data.getTradeCodeString().length() > 0) {
            tradeName = data.getTradeCodeString();
        } else {
            tradeName = ChargeStatus.getName(String.valueOf(data.getTradeCode()));
        }
        String tkeyTypeName = tradeName;
        // The memo is appended after a bar, so trade name "A" with memo "B" shows as "A | B".
        if (!TextUtils.isEmpty(data.getMemo())) {
            tkeyTypeName = String.format("%s | %s", tkeyTypeName, data.getMemo());
        }
        viewHolder.record_bank.setText(tkeyTypeName);
        viewHolder.record_bank_logo.setVisibility(View.GONE);
        viewHolder.record_time.setText(DateUtil.parseToStringDateTime(data.getTradeTime()));

        // The sign comes only from the income flag, and the colour follows it. The amount is
        // stored in hundredths, so 12345 shows as "+123.45" or "-123.45". String.format uses the
        // default locale, which decides the decimal separator.
        if (data.isIncomeFlag()) {
            viewHolder.record_price.setText(String.format("+%.2f", data.getTradeAmount() / (float) 100));
            viewHolder.record_price.setTextColor(ActivityCompat.getColor(mContext, R.color.greenfont));
        } else {
            viewHolder.record_price.setText(String.format("-%.2f", data.getTradeAmount() / (float) 100));
            viewHolder.record_price.setTextColor(ActivityCompat.getColor(mContext, R.color.redfont));
        }
        viewHolder.record_status.setText(data.getAccountSource());

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView record_bank_logo;

        TextView record_bank;
        TextView record_time;
        TextView record_price;
        TextView record_status;


        MyItemClickListener mListener;

        public ViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);

            mListener = listener;
            //添加视图
            record_bank_logo = (ImageView) itemView.findViewById(R.id.record_bank_logo);
            record_bank = (TextView) itemView.findViewById(R.id.record_bank);
            record_time = (TextView) itemView.findViewById(R.id.record_time);
            record_price = (TextView) itemView.findViewById(R.id.record_price);
            record_status = (TextView) itemView.findViewById(R.id.record_status);
            //设置监听器
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition gives the row's position as currently laid out. If no
                    // listener was passed when the holder was created, nothing is reported.
                    if (mListener != null) {
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }
}
