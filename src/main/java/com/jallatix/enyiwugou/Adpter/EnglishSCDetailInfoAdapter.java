/*
 * Binds a plain list of industries, one name per row, with a divider line under every row but the
 * last, and reports each tap with the tapped industry object. Each holder captures the click
 * listener when it is created, so setOnItemClickListener must be called before the rows are
 * created to reach them.
 */
package com.jallatix.enyiwugou.Adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.enyiwugou.Model.industry;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

public class EnglishSCDetailInfoAdapter extends RecyclerView.Adapter<EnglishSCDetailInfoAdapter.ViewHolder> {
    public List<industry> datas = new ArrayList<industry>();
    private MyItemClickListener mItemClickListener;//点击接口处理
    private Context mContext;

    public EnglishSCDetailInfoAdapter(Context context) {
        super();
        mContext = context;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }


    /**
     * Keeps the given list and turns null into an empty one; it makes no notify call.
     */
    public void setData(List<industry> list) {
        this.datas = list;
        if (datas == null) {
            this.datas = new ArrayList<industry>();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view;
        view = LayoutInflater.from(mContext).inflate(R.layout.text_info_layout, null, false);
        return new ViewHolder(view, mItemClickListener);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final industry item = datas.get(position);
        if (item == null) return;
        viewHolder.info_tv.setText(item.getIndustryName());
        viewHolder.info_tv.setTextSize(15f);
        viewHolder.info_tv.setTextColor(Color.parseColor("#464646"));
        // Hides the divider on the last row only. With 3 items, position 2 hides it and positions
        // 0 and 1 show it, which also restores the divider on a row recycled from the last
        // position.
        if (position == datas.size() - 1) {
            viewHolder.last_line_view.setVisibility(View.GONE);
        } else {
            viewHolder.last_line_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Receives the tapped industry object.
     */
    public interface MyItemClickListener {
        void onItemClick(industry position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View last_line_view;
        private MyItemClickListener mListener;
        private TextView info_tv;

        public ViewHolder(final View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            info_tv = view.findViewById(R.id.info_tv);
            last_line_view = view.findViewById(R.id.last_line_view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // getLayoutPosition gives the row's position at tap time, so the item is
                        // looked up in datas when the row is clicked rather than when it was
                        // bound.
                        mListener.onItemClick(datas.get(getLayoutPosition()));
                    }
                }
            });
        }
    }
}
