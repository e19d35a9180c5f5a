/*
 * Binds advertisement entries of a keyword detail into RecyclerView rows showing a status, the
 * keywords and a publish-to-maturity date range. The list is replaced through setDatas. Holders
 * are inflated from a single layout and get the click listener current at creation. The list/grid
 * flag is static and shared by every instance, and it only affects the reported view type.
 */
package com.jallatix.rankinglist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.rankinglist.model.RankingKeyDetailBean;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

public class KeyDetailAdapter extends RecyclerView.Adapter<KeyDetailAdapter.ViewHolder> {
    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;

    /**
     * Empty until setDatas is called, so the list shows no rows. The setter stores the given
     * reference without notifying the RecyclerView, and a null list makes getItemCount throw.
     */
    private List<RankingKeyDetailBean.DataBean.ListAdBean> datas = new ArrayList<>();

    public void setDatas(List<RankingKeyDetailBean.DataBean.ListAdBean> datas) {
        this.datas = datas;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv1;
        TextView tv2;
        TextView tv3;

        private MyItemClickListener mListener;
        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;

            // tv1 receives the status, tv2 the keywords and tv3 the date range in
            // onBindViewHolder.
            tv1 = (TextView) view.findViewById(R.id.textView28);
            tv2 = (TextView) view.findViewById(R.id.textView26);
            tv3 = (TextView) view.findViewById(R.id.textView27);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The listener is the one passed at construction. If it is null, clicks do
                        // nothing.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }

    private boolean isPause;

    private MyItemClickListener mItemClickListener;

    /**
     * 点击监听
     */
    public interface MyItemClickListener {
        void onItemClick(View view , int position);
    }

    public static boolean mIsLine = false;
    private Context mContext;
    public KeyDetailAdapter(Context context) {
        this.mContext = context;

    }

    /**
     * 切换GridView和ListView
     * @param checked
     */
    public static void switchMode(boolean checked) {
        mIsLine = checked;
    }
    public static boolean GetswitchMode(){
        return mIsLine;
    }

    public void setPause(boolean Pause) {
        isPause = Pause;
        Logger.getLogger(getClass()).d("isPause 是否暂停了 = %s",isPause);

    }
    /** 根据列表或者宫格的模式，来决定getItemViewType的返回值*/
    @Override


    public int getItemViewType(int position) {
    // The view type comes from the shared static flag alone. Since onCreateViewHolder inflates the
    // same layout for both types, rows look the same either way.
    return mIsLine ? TYPE_LINE : TYPE_COL;
    }

    /** 根据列表或者宫格的模式，来选择不同的item*/

    @Override
    public KeyDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        //根据类型判断，设置item编辑
        if(viewType == TYPE_LINE){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ranking_key_detail_item, viewGroup, false);
            return new KeyDetailAdapter.ViewHolder(view,mItemClickListener);
        }
        //默认
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ranking_key_detail_item, viewGroup, false);
        return new KeyDetailAdapter.ViewHolder(view,mItemClickListener);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }
    @Override
    public void onBindViewHolder(KeyDetailAdapter.ViewHolder viewHolder, int position) {
        RankingKeyDetailBean.DataBean.ListAdBean mItem = datas.get(position);
        // Status and keywords are shown as returned by the bean.
        viewHolder.tv1.setText(mItem.getStatus());

        viewHolder.tv2.setText(mItem.getKeywords());

        // Both times go through DateUtils.parseToStringAll and are joined with "至" between them,
        // giving a single "start至end" string in the third field.
        String start = DateUtils.parseToStringAll(mItem.getPublishtime());
        String end = DateUtils.parseToStringAll(mItem.getMaturitytime());
        viewHolder.tv3.setText(start+"至"+end);

    }
    @Override
    public int getItemCount() {
        // Row count is the size of whatever list setDatas last stored.
        return datas.size();
    }

}
