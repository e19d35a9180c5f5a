/*
 * Shows selectable benefit labels, one TextView per SelectDataUtil.DataBean, styled orange with
 * white text when the bean is checked and gray otherwise. Taps on the label go to the listener
 * each ViewHolder captured at creation, along with the row's layout position. The adapter never
 * changes a bean's checked state itself, so the caller has to toggle it and rebind the row for the
 * style to update.
 */
package com.jallatix.recruit;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.shopapp.R;

import java.util.List;

public class BenefitAdapter extends RecyclerView.Adapter<BenefitAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Set only by the constructor; it must not be null, since getItemCount reads its size
     * directly.
     */
    public List<SelectDataUtil.DataBean> datas;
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



        public ViewHolder(View root,  MyItemClickListener myItemClickListener) {
            super(root);
            this.myItemClickListener = myItemClickListener;
            title = (TextView) root.findViewById(R.id.bennifit_tv);


            // Only the label is clickable here, not the row root.
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ViewHolder.this.myItemClickListener != null){
                        ViewHolder.this.myItemClickListener.onItemClick(v,getLayoutPosition());
                    }
                }
            });
        }
    }

    public BenefitAdapter(Context context,List<SelectDataUtil.DataBean> datas){
        this.mContext = context;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.benefit_item_layout, parent,false);
        // The holder keeps the listener it is given here, so setOnItemClickListener must be called
        // before rows are created or earlier holders stay without one.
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
        SelectDataUtil.DataBean item = datas.get(position);
        // Both branches set the background and the text color because holders are recycled;
        // leaving either out would let a reused row keep the previous item's checked look.
        if(item.isCheck()){
            holder.title.setBackgroundResource(R.drawable.button_orange);
            holder.title.setTextColor(Color.parseColor("#ffffff"));
        }else{
            holder.title.setBackgroundResource(R.drawable.button_grayselect);
            holder.title.setTextColor(Color.parseColor("#767676"));
        }
        // The title is set on every bind, checked or not.
        holder.title.setText(item.getTitle());

    }

    @Override
    public int getItemViewType(final int position) {
        // All rows share benefit_item_layout, so viewType is always 0.
        return 0;
    }

    @Override
    public int getItemCount() {
        // No null check: a null list from the constructor throws here.
        return datas.size();
    }


}
