/*
 * Shows a list of grade levels, each row with the level name and a selection icon that appears
 * only when that level is marked checked. The list comes either from the constructor or from
 * setmData/updateList, and only updateList also redraws the rows. Row clicks go to the registered
 * OnItemClickListener with the row's position. The caller reads the checked flags, since the
 * adapter only displays them and does not change them.
 */
package com.jallatix.vip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.shopapp.R;
import com.jallatix.vip.bean.KehuEditBean;

import java.util.List;

public class GradeAdapter extends RecyclerView.Adapter<GradeAdapter.ViewHolder> {
    /**
     * Stays null when the context-only constructor is used, until setmData or updateList supplies
     * a list.
     */
    private List<KehuEditBean.DataBean.ListLevelBean> mData;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;

    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public GradeAdapter(Context context, List<KehuEditBean.DataBean.ListLevelBean> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
        mContext = context;
    }

    public GradeAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * Only swaps the list reference and does not call notifyDataSetChanged, so rows already on
     * screen keep their old content until the caller refreshes them; updateList does both steps.
     */
    public void setmData(List<KehuEditBean.DataBean.ListLevelBean> data) {
        mData = data;
    }

    /**
     * The two view fields are filled in onCreateViewHolder rather than in this constructor, so a
     * holder built elsewhere would have them null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView select;

        public ViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_grade_adapter, parent,
                false);
        ViewHolder holder = new ViewHolder(view);
        holder.tvName = (TextView) view.findViewById(R.id.name);
        holder.select = (ImageView) view.findViewById(R.id.select);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // With an empty list there is nothing to read at this position, so the row is left
        // unbound.
        if (mData.size() == 0){
            return;
        }
        // INVISIBLE, not GONE, keeps the icon's space, so the name text stays in the same place
        // whether or not the level is checked.
        if (mData.get(position).isCheck()) {
            holder.select.setVisibility(View.VISIBLE);
        } else {
            holder.select.setVisibility(View.INVISIBLE);
        }
        // The listener is attached only if it was set before this row was bound; a listener set
        // later reaches only rows bound after that.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Reports the position captured when the row was bound, not the holder's
                    // current adapter position.
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        holder.tvName.setText(mData.get(position).getLevelName());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void updateList(List<KehuEditBean.DataBean.ListLevelBean> list){
        mData = list;
        notifyDataSetChanged();
    }


    /**
     * Returns the raw list element as Object, so callers cast it back to the level bean.
     */
    public Object getItem(int position) {
        return mData.get(position);
    }
}
