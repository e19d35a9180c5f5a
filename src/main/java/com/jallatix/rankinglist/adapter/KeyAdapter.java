/*
 * Binds a list of keyword ranking entries into RecyclerView rows that show rank, name, total and a
 * direction arrow. setDatas swaps the backing list. onCreateViewHolder inflates one row layout and
 * hands each holder whatever click listener is set at that moment. onBindViewHolder fills the row
 * for a position. The list/grid mode is a static flag, so switching it affects every instance of
 * this adapter at once.
 */
package com.jallatix.rankinglist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.rankinglist.model.RankingKeyBean;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

public class KeyAdapter extends RecyclerView.Adapter<KeyAdapter.ViewHolder>{
    private static final int TYPE_COL = 0;
    private static final int TYPE_LINE = 1;

    /**
     * Starts as an empty list so getItemCount returns 0 before setDatas is called. setDatas keeps
     * the caller's list reference and does not notify the RecyclerView, so callers refresh the
     * adapter themselves. Passing null makes getItemCount throw.
     */
    private List<RankingKeyBean.DataBean.KeywordsListBean> datas = new ArrayList<>();

    public void setDatas(List<RankingKeyBean.DataBean.KeywordsListBean> datas) {
        this.datas = datas;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        TextView ranking;
        TextView name;
        TextView total;
        TextView change;

        /**
         * Captured when the holder is built, so a listener set later through
         * setOnItemClickListener only reaches holders created after that call.
         */
        private MyItemClickListener mListener;
        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;

            ranking = (TextView) view.findViewById(R.id.key_ranking);
            name = (TextView) view.findViewById(R.id.key_name);
            total = (TextView) view.findViewById(R.id.key_total);
            change = (TextView) view.findViewById(R.id.key_change);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // getLayoutPosition reports the row's position in the current layout,
                        // which is the index the listener receives.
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
    public KeyAdapter(Context context) {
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
        // The type depends only on the shared static flag, never on the position, so all rows have
        // the same type at any moment.
        return mIsLine ? TYPE_LINE : TYPE_COL;
        }

    /** 根据列表或者宫格的模式，来选择不同的item*/

    @Override
    public KeyAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        //根据类型判断，设置item编辑
        if(viewType == TYPE_LINE){
            // Both branches inflate the same layout, so the view type does not change how a row
            // looks.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_key_item, viewGroup, false);
            return new ViewHolder(view,mItemClickListener);
        }
        //默认
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_key_item, viewGroup, false);
        return new ViewHolder(view,mItemClickListener);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }
    @Override
    public void onBindViewHolder(KeyAdapter.ViewHolder viewHolder, int position) {
         // The position comes from the RecyclerView and stays below getItemCount, which is the
         // size of this same list.
         RankingKeyBean.DataBean.KeywordsListBean mItem = datas.get(position);
         viewHolder.ranking.setText(mItem.getRanking()+"");
         viewHolder.name.setText(mItem.getName());
         viewHolder.total.setText(mItem.getTotal()+"");
         // Balance "1" shows a down arrow, while "2" and any other value show an up arrow. Calling
         // equals on the literal lets a null balance fall through to the else branch instead of
         // throwing.
         if("1".equals(mItem.getBalance())){
             viewHolder.change.setText("\u2193");
         } else if("2".equals(mItem.getBalance())){
             viewHolder.change.setText("\u2191");
         }else{
             viewHolder.change.setText("\u2191");
         }


    }
    @Override
    public int getItemCount() {
        return datas.size();
    }

}
