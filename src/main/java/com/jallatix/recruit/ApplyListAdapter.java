/*
 * Feeds a RecyclerView with application rows, each showing one ApplyListBean's resume title and
 * its apply time reformatted for display. The list comes from the two-argument constructor or
 * setDatas and is read on every bind. The listener from setOnItemClickListener is handed to each
 * ViewHolder when it is created, and a tap on a row's root view reports that row's position to it.
 */
package com.jallatix.recruit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.shopapp.R;

import java.util.List;

public class ApplyListAdapter extends RecyclerView.Adapter<ApplyListAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Public and replaced by reference in setDatas; nothing here calls a notify method, so the
     * caller must do that after changing the list.
     */
    public List<ApplyListsBean.DataBean.ApplyListBean> datas;
    /**
     * item 点击监听者
     */
    private MyItemClickListener mItemClickListener;

    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        MyItemClickListener myItemClickListener;

        TextView title;
        TextView time;


        public ViewHolder(View root,  MyItemClickListener myItemClickListener) {
            super(root);
            this.myItemClickListener = myItemClickListener;
            title = (TextView) root.findViewById(R.id.textView33);
            time = (TextView) root.findViewById(R.id.textView35);


            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ViewHolder.this.myItemClickListener != null){
                        // getLayoutPosition is the position as currently laid out, which can lag
                        // behind adapter changes that are still pending.
                        ViewHolder.this.myItemClickListener.onItemClick(v,getLayoutPosition());
                    }
                }
            });
        }
    }

    public ApplyListAdapter(Context context){
        this.mContext = context;
    }

    public ApplyListAdapter(Context context,List<ApplyListsBean.DataBean.ApplyListBean> datas){
        this.mContext = context;
        this.datas = datas;
    }

    public void setDatas(List<ApplyListsBean.DataBean.ApplyListBean> datas) {
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.applylist_item_layout, parent,false);
        // The listener is copied into the holder here, so one set after a holder exists never
        // reaches that holder; set it before the list is first laid out.
        return new ViewHolder(view, mItemClickListener);
    }

    //================自定义一个RecyclerView的监听者  ======================
    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

    //提供给Activity切实的接口监听者
    public void setOnItemClickListener(MyItemClickListener myItemClickListener){
        this.mItemClickListener = myItemClickListener;
    }

    /**
     * 给控件绑定数据
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        ApplyListsBean.DataBean.ApplyListBean item = datas.get(position);
        holder.title.setText(item.getResumeTile());
        // Parses the raw apply time with the pattern yyyyMMddHHmmss and formats it with yyy-MM-dd
        // HH:mm.
        holder.time.setText(DateUtils.parseToStrDate(item.getApplyTime(),"yyyyMMddHHmmss","yyy-MM-dd HH:mm"));

    }

    @Override
    public int getItemViewType(final int position) {
        // Every row uses one layout, so onCreateViewHolder ignores viewType.
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list, from the one-argument constructor or setDatas(null), shows as empty instead
        // of throwing.
        if(datas == null)
            return 0;
        return datas.size();
    }


}
