/*
 * Lists area names in a RecyclerView, putting a letter tag on the first row of each initial and a
 * check mark on checked rows. A row's initial comes from its enname, or from
 * PinyinUtils.getFirstSpell of its chaname when enname is empty. getSectionForPosition turns that
 * initial into a lowercase char code, and getPositionForSection finds the first row with the same
 * code. onBindViewHolder compares the two to decide whether to show the tag. Only the first row of
 * each initial in the whole list gets a tag, so the tags read as sections when the list is ordered
 * by initial.
 */
package com.jallatix.address;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.shopapp.R;
import com.jallatix.utils.PinyinUtils;

import java.util.List;

public class SortAreaAdapter extends RecyclerView.Adapter<SortAreaAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<AreaListBean> mData;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;


    public SortAreaAdapter(Context context, List<AreaListBean> data) {
        this.mInflater = LayoutInflater.from(context);
        mData = data;
        mContext = context;
    }

    /**
     * Leaves mData unset, so setmData or updateList must supply a list before the adapter counts
     * or binds rows.
     */
    public SortAreaAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * Replaces the list without notifying the RecyclerView; updateList does both.
     */
    public void setmData(List<AreaListBean> mData) {
        this.mData = mData;

    }

    public List<AreaListBean> getmData() {

        return mData;
    }

    /**
     * 自己定义创建ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for layout params but not attached, which
        // RecyclerView requires.
        View view = mInflater.inflate(R.layout.item_area_adapter, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.tvTag = (TextView) view.findViewById(R.id.tag);
        viewHolder.tvName = (TextView) view.findViewById(R.id.name);
        viewHolder.select = (ImageView) view.findViewById(R.id.select);
        return viewHolder;
    }

    /**
     * viewholder与数据绑定
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (mData.size() == 0) {
            return;
        }
        // 根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);
        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            holder.tvTag.setVisibility(View.VISIBLE);
            String upperCase = "";
            if (TextUtils.isEmpty(mData.get(position).getEnname())) {
                // 取第一个文字的首字母
                String pinyin = PinyinUtils.getFirstSpell(mData.get(position).getChaname());
                if (TextUtils.isEmpty(pinyin)) {
                    upperCase = "";
                } else {
                    // The tag is the uppercased first letter plus a colon, such as "B:"; an empty
                    // initial leaves the tag blank.
                    upperCase = pinyin.toUpperCase().charAt(0) + ":";

                }
            } else {
                upperCase = mData.get(position).getEnname().toUpperCase().charAt(0) + ":";
            }
            holder.tvTag.setText(upperCase);
        } else {
            // INVISIBLE rather than GONE keeps the tag's space, so names stay aligned.
            holder.tvTag.setVisibility(View.INVISIBLE);
        }
        if (mData.get(position).isCheck()) {
            holder.select.setVisibility(View.VISIBLE);
        } else {
            holder.select.setVisibility(View.INVISIBLE);
        }
        // The click handler is attached only if a listener was set before this bind; rows bound
        // earlier get it only when they are rebound.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows with an empty name ignore taps. The position is the one captured when
                    // the row was bound.
                    if (holder.tvName.getText().toString().length() > 0) {
                        mOnItemClickListener.onItemClick(holder.itemView, position);
                    }
                }
            });
        }
        holder.tvName.setText(mData.get(position).getChaname());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTag;
        TextView tvName;
        ImageView select;

        public ViewHolder(final View view) {
            super(view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Item的事件接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }

    //替换数据并刷新
    public void updateList(List<AreaListBean> list) {
        mData = list;
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return mData.get(position);
    }

    /**
     * 根据position获取分类首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        String pinyin = "";
        if (TextUtils.isEmpty(mData.get(position).getEnname())) {
            pinyin = PinyinUtils.getFirstSpell(mData.get(position).getChaname());
        } else {
            pinyin = mData.get(position).getEnname();
        }
        if (!TextUtils.isEmpty(pinyin)) {
            return pinyin.toLowerCase().charAt(0);
        } else {
            return -1;
        }
    }

    /**
     * 根据首字母的Char ascii值获取其第一次出现该首字母的位置
     */

    public int getPositionForSection(int section) {
        // A linear scan from the top on every bind: it returns the first index whose initial
        // matches, or -1 when none does. Rows with an empty initial are skipped, so -1 never
        // matches.
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = "";
            if (TextUtils.isEmpty(mData.get(i).getEnname())) {
                sortStr = PinyinUtils.getFirstSpell(mData.get(i).getChaname());
            } else {
                sortStr = mData.get(i).getEnname();
            }
            if (sortStr.length() > 0) {
                char firstChar = sortStr.toLowerCase().charAt(0);

                if (firstChar == section) {
                    return i;
                }
            }

        }
        return -1;
    }
}
