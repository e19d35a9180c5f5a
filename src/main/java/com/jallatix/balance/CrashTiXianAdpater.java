/*
 * Binds a list of trade records to rows of record_list_item_layout. Each row shows a bank name and
 * logo, the application time, a negative amount and a status label. setDatas swaps the list
 * reference, holders capture the click listener when created, and the static mIsLine flag picks
 * between two view types that inflate the same layout.
 */
package com.jallatix.balance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.balance.models.TiXianBean;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class CrashTiXianAdpater extends RecyclerView.Adapter<CrashTiXianAdpater.ViewHolder> {

    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;
    private Context mContext;

    private MyItemClickListener mItemClickListener;
    /**
     * Static, so switching it affects the view type of every instance of this adapter at once.
     */
    public static boolean mIsLine = false;

    public List<TiXianBean.TradeListBean> datas = new ArrayList<>();
    private boolean isPause;

    public CrashTiXianAdpater(Context context) {

        mContext = context;
    }

    /**
     * Swaps the list reference without notifying the RecyclerView, so the caller must request a
     * redraw. The list must not be null, because getItemCount reads its size.
     */
    public void setDatas(List<TiXianBean.TradeListBean> datas) {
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
     * Only holders created after this call receive the listener.
     */
    public void setOnItemClickListener(MyItemClickListener l) {
        mItemClickListener = l;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        TiXianBean.TradeListBean data = datas.get(i);
        // A null entry returns early and leaves the recycled holder's previous content in place.
        if (data == null) {
            return;
        }
        // If BankList has no match for the bank type, the row falls back to the record's own bank
        // text and loads its remote logo URL through the xUtils image loader. If there is a match,
        // the row uses the bundled asset named by the bank's picture field plus ".png" and the
        // bank name from the list.
        BankList bank = BankList.getName(data.getBankType());
        if (bank == null) {
            viewHolder.record_bank.setText(data.getBankTypeChinese());
            x.image().bind(viewHolder.record_bank_logo, data.getLogoUrl());
        } else {
            x.image().bind(viewHolder.record_bank_logo, "assets://bank/" + bank.getBankPic() + ".png");
            viewHolder.record_bank.setText(bank.getBankName());
        }
        viewHolder.record_time.setText(DateUtil.parseToStringDateTime(data.getApplyTime()));
        // The amount is always prefixed with a minus. It is stored in hundredths, so 5000 shows as
        // "-50.00", formatted in the default locale.
        viewHolder.record_price.setText(String.format("-%.2f", data.getTransAmount() / (float) 100));
        // Status "0", "1" and "2" map to processing, submitted-successfully and failed labels. Any
        // other non-null value keeps the text from the holder's previous bind, and null clears it.
        if (data.getStatus() != null) {
            if (data.getStatus().equals("0")) {
                viewHolder.record_status.setText("处理中");
            } else if (data.getStatus().equals("1")) {
                viewHolder.record_status.setText("提交成功");
            } else if (data.getStatus().equals("2")) {
                viewHolder.record_status.setText("失败");
            }
        } else {
            viewHolder.record_status.setText("");
        }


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
                    // Reports the row's layout position, but only if a listener was given when
                    // this holder was created.
                    if (mListener != null) {
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }
}
