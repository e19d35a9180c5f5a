/*
 * Shows a list of DataBean options as tappable labels, styles each one by its check flag, and
 * forwards taps to a listener with the adapter position. The list is held by reference, so a
 * caller changes check flags in it and then asks the RecyclerView to rebind.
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

/**
 * 筛选适配器
 */
public class SelectConditionAdapter extends RecyclerView.Adapter<SelectConditionAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Public and shared with callers; getDatas and setDatas hand out and replace this same
     * reference.
     */
    public List<SelectDataUtil.DataBean> datas;
    private MyItemClickListener mItemClickListener;

    public List<SelectDataUtil.DataBean> getDatas() {
        return datas;
    }

    /**
     * Only swaps the reference; rows change on screen after the caller notifies the adapter.
     */
    public void setDatas(List<SelectDataUtil.DataBean> datas) {
        this.datas = datas;
    }

    public SelectConditionAdapter(Context context, List<SelectDataUtil.DataBean> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    @Override
    public SelectConditionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.benefit_item_layout, parent, false);
        // The listener is copied into each holder when it is created, so setOnItemClickListener
        // must be called before the list is shown; holders built earlier keep the old value.
        return new ViewHolder(view, mItemClickListener);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(SelectConditionAdapter.ViewHolder holder, int position) {
        // A checked item gets the orange background and white text, an unchecked one the gray
        // background and gray text.
        if (datas.get(position).isCheck()) {
            holder.title.setBackgroundResource(R.drawable.button_orange);
            holder.title.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.title.setBackgroundResource(R.drawable.button_grayselect);
            holder.title.setTextColor(Color.parseColor("#767676"));
        }
        holder.title.setText(datas.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        MyItemClickListener myItemClickListener;

        public ViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            this.myItemClickListener = listener;
            title = itemView.findViewById(R.id.bennifit_tv);
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myItemClickListener != null) {
                        // getLayoutPosition gives the row's current index into datas; taps are
                        // ignored while no listener is set.
                        myItemClickListener.onItemClick(v, ViewHolder.this.getLayoutPosition());
                    }
                }
            });
        }
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }
}
