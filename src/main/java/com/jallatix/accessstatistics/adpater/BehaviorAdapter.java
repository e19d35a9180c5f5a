/*
 * Lists search-keyword rows in a RecyclerView and binds each bean's keyword and count into the
 * behavior item layout. setData replaces the list and swaps null for an empty one, so getItemCount
 * then returns 0. It does not notify the adapter, so the caller refreshes afterwards. Each holder
 * copies the click listener when it is created, so setOnItemClickListener must run before rows are
 * inflated.
 */
package com.jallatix.accessstatistics.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.accessstatistics.activitys.AccessBehaviorActivity;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

//子行为统计适配器
public class BehaviorAdapter extends RecyclerView.Adapter<BehaviorAdapter.ViewHolder> {

    public static interface MyItemClickListener {
        public void onItemClick(View view, int position);
    }

    private Context mContext;
    public List<AccessBehaviorActivity.BehaviorWordBean> datas = new ArrayList<AccessBehaviorActivity.BehaviorWordBean>();

    public BehaviorAdapter(Context context) {
        mContext = context;
    }

    @Override
    public long getItemId(int position) {
        // The base implementation returns RecyclerView.NO_ID, so rows have no stable ids.
        return super.getItemId(position);
    }

    public void setData(List<AccessBehaviorActivity.BehaviorWordBean> datas) {
        this.datas = datas;
        if (this.datas == null) {
            this.datas = new ArrayList<AccessBehaviorActivity.BehaviorWordBean>();

        }

    }


    private MyItemClickListener mItemClickListener;

    public void setOnItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Uses the same layout as BehaviorshopAdapter, so both rely on the view ids key_words_tv
        // and search_number.
        View view = LayoutInflater.from(mContext).inflate(R.layout.accesstatstics_behavior_item_layout, null, false);
        return new ViewHolder(view, mItemClickListener);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        AccessBehaviorActivity.BehaviorWordBean home_item = datas.get(position);
        // A null entry returns before binding, so the holder keeps whatever text it last showed.
        if (home_item == null) {
            return;
        }
        holder.key_words_tv.setText(home_item.getKeyWord());
        holder.search_number.setText(home_item.getCount());

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView key_words_tv;
        public TextView search_number;

        private MyItemClickListener mListener;

        public ViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            mListener = listener;

            key_words_tv = (TextView) itemView.findViewById(R.id.key_words_tv);
            search_number = (TextView) itemView.findViewById(R.id.search_number);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // getLayoutPosition is the row's place in the last layout pass, which can
                        // differ from the data position while changes are pending.
                        mListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });

        }
    }

}
