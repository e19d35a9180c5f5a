/*
 * Binds first-level category ranking entries into RecyclerView rows, reusing the keyword row
 * layout and its view ids for rank, name and total. setDatas replaces the list, holders get the
 * click listener current at creation time, and onBindViewHolder fills each row by position. The
 * list/grid flag is static and shared by all instances, but both view types inflate the same
 * layout.
 */
package com.jallatix.rankinglist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.rankinglist.model.RankingSortBean;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

public class SortAdapter extends RecyclerView.Adapter<SortAdapter.ViewHolder>{
    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;

    /**
     * Empty by default, so nothing shows until setDatas runs. The setter keeps the caller's
     * reference and does not notify the RecyclerView.
     */
    private List<RankingSortBean.DataBean.Category1ListBean> datas = new ArrayList<>();

    public void setDatas(List<RankingSortBean.DataBean.Category1ListBean> datas) {
        this.datas = datas;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        TextView ranking;
        TextView name;
        TextView total;
        TextView change;

        private MyItemClickListener mListener;
        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;

            ranking = (TextView) view.findViewById(R.id.key_ranking);
            name = (TextView) view.findViewById(R.id.key_name);
            total = (TextView) view.findViewById(R.id.key_total);
            // The change view is looked up but onBindViewHolder never sets it, so it keeps
            // whatever text the layout gives it.
            change = (TextView) view.findViewById(R.id.key_change);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Clicks are ignored while no listener was set before this holder was
                        // created.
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
    public SortAdapter(Context context) {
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
    // Every position gets the same type, chosen by the shared static flag.
    return mIsLine ? TYPE_LINE : TYPE_COL;
    }

    /** 根据列表或者宫格的模式，来选择不同的item*/

    @Override
    public SortAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        //根据类型判断，设置item编辑
        if(viewType == TYPE_LINE){
            // Uses the keyword row layout, which is why the holder looks up the key_* ids.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_key_item, viewGroup, false);
            return new SortAdapter.ViewHolder(view,mItemClickListener);
        }
        //默认
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_key_item, viewGroup, false);
        return new SortAdapter.ViewHolder(view,mItemClickListener);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }
    @Override
    public void onBindViewHolder(SortAdapter.ViewHolder viewHolder, int position) {
         RankingSortBean.DataBean.Category1ListBean mItem = datas.get(position);
        // Concatenation turns rank and total into strings before they reach the TextView.
        viewHolder.ranking.setText(mItem.getRanking()+"");
        viewHolder.name.setText(mItem.getName());
        viewHolder.total.setText(mItem.getTotal()+"");
    }
    @Override
    public int getItemCount() {
        // Row count follows the list last passed to setDatas.
        return datas.size();
    }

}
