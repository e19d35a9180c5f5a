/*
 * Binds hot-search keywords into rows that show each keyword and its approximate search count,
 * colored by rank. A click listener can be given to each row view when its holder is created; the
 * listener receives the row's layout position.
 */
package com.jallatix.goodsstore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.models.keywordlist;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class HotSearchAdapter extends RecyclerView.Adapter<HotSearchAdapter.ViewHolder> {

   public List<keywordlist.CommonBean> datas = new ArrayList<>();
   private Context mContext;

    public HotSearchAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Swaps the list reference without any notify call, so the caller has to refresh the
     * RecyclerView itself.
     */
    public void setData(List<keywordlist.CommonBean> l) {
        this.datas = l;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hot_search_item, viewGroup, false);
        // The listener is captured when the holder is created, so it has to be set before the
        // first rows are built.
        return new ViewHolder(view, mItemClickListener);
    }

    public interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }

    private MyItemClickListener mItemClickListener;

    public void setOnItemClickListener(MyItemClickListener l) {
        this.mItemClickListener = l;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        keywordlist.CommonBean commonBean = datas.get(position);
        // Null entries are skipped without being bound.
        if (commonBean == null) return;
        holder.contentTv.setText(commonBean.getTarget());
        // Rank tiers of five rows each: positions 0 to 4 use red, 5 to 9 red90, 10 to 14 red80,
        // and the rest deffont. Position 7 gives 7 / 5 = 1, so red90.
        int helper = position / 5;
        if (helper == 0) {
            holder.contentTv.setTextColor(ContextCompat.getColor(x.app(), com.jdpaysdk.author.R.color.red));

        } else if (helper == 1) {
            holder.contentTv.setTextColor(ContextCompat.getColor(x.app(), R.color.red90));
        } else if (helper == 2) {
            holder.contentTv.setTextColor(ContextCompat.getColor(x.app(), R.color.red80));
        } else {
            holder.contentTv.setTextColor(ContextCompat.getColor(x.app(), R.color.deffont));
        }
        holder.countTv.setText("约" + commonBean.getTotal() + "次搜索");
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView contentTv;
        TextView countTv;
        private MyItemClickListener mListener;

        public ViewHolder(View itemView, MyItemClickListener l) {
            super(itemView);
            mListener = l;
            contentTv = (TextView) itemView.findViewById(R.id.hot_search_item_title);
            countTv = (TextView) itemView.findViewById(R.id.hot_search_item_count);
            if (mListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read when the click happens, so it reflects the row's
                        // current place in the layout.
                        mListener.onItemClick(view, getLayoutPosition());
                    }
                });
            }
        }
    }

}
