/*
 * Lists courier reviews as RecyclerView rows, each showing a star score and the review text. Each
 * row tap reaches the listener set through setOnItemClickListener, which the adapter passes to
 * each ViewHolder it creates, together with the row's layout position.
 */
package com.jallatix.express.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.express.models.kuaidiPingjia;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

public class KuaidiPingjiaListAdapter extends RecyclerView.Adapter<KuaidiPingjiaListAdapter.ViewHolder> {

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);

    }

    private Context mContext;
    public List<kuaidiPingjia.ListBean> datas = new ArrayList<>();

    public KuaidiPingjiaListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the list by reference; notifying the adapter is left to the caller.
     */
    public void setData(List<kuaidiPingjia.ListBean> datas) {
        this.datas = datas;
    }

    /**
     * true 为一行显示 false 为多行显示
     */
    private boolean mIsLine = true;

    /**
     * Only changes the value getItemViewType returns; both view types inflate the same layout.
     */
    public void switchMode(boolean isline) {
        mIsLine = isline;
        Logger.getLogger(this.getClass()).d("切换 = %s", isline + "是否是单行显示：" + mIsLine);
    }

    private static final int TYPE_LINE = 1;
    private static final int TYPE_COL = 0;

    @Override
    public int getItemViewType(int position) {
        return mIsLine ? TYPE_LINE : TYPE_COL;
    }

    @Override
    public KuaidiPingjiaListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_LINE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_express_kuaidi_pingjia_item, viewGroup, false);
            // The listener is captured here, so holders made before setOnItemClickListener keep
            // the earlier value.
            return new ViewHolder(view, mItemClickListener);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_express_kuaidi_pingjia_item, viewGroup, false);
            return new ViewHolder(view, mItemClickListener);
        }

    }

    private KuaidiPingjiaListAdapter.MyItemClickListener mItemClickListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private MyItemClickListener mListener;
        public TextView pingjia_score,pingjia_content;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            pingjia_content = (TextView) view.findViewById(R.id.pingjia_content);
            pingjia_score = (TextView) view.findViewById(R.id.pingjia_score);

            // getLayoutPosition is read on each click, so it matches the row the recycled holder
            // currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });

        }
    }

    public void setOnItemClickListener(KuaidiPingjiaListAdapter.MyItemClickListener listener) {
        this.mItemClickListener = listener;

    }

    @Override
    public void onBindViewHolder(KuaidiPingjiaListAdapter.ViewHolder viewHolder, int arg1) {
        final kuaidiPingjia.ListBean cat = datas.get(arg1);
        // The score is printed as it is, followed by the star suffix, so a score of 4 reads as
        // four stars.
        viewHolder.pingjia_score.setText(cat.getCompanyScore()+"颗星");
        // Empty review text is replaced by the no-content message, so the row never appears blank.
        if(cat.getCompanyContent().length() == 0){
            viewHolder.pingjia_content.setText("没有评价内容");
        }else{
            viewHolder.pingjia_content.setText(cat.getCompanyContent());
        }

    }

    @Override
    public int getItemCount() {
        // The row count follows datas directly.
        return datas.size();
    }
}
