/*
 * Binds a list of items to RecyclerView rows that all share the layout from getItemLayoutId, with
 * convert filling each row. Every bind also sets a row click handler. When load-more is on,
 * binding the last row calls the load-more listener and sets isLoading until setNewData or
 * setLoadMoreData clears it, so binding the last row again in the meantime does not repeat the
 * request.
 */
package com.jallatix.third.baseadapter.base;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.third.baseadapter.ViewHolder;
import com.jallatix.third.baseadapter.interfaces.OnItemClickListener;
import com.jallatix.third.baseadapter.interfaces.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter with one row layout: subclasses give the layout and fill a row in
 * convert. With load-more open, binding the last row asks the OnLoadMoreListener for more.
 */
public abstract class CommonBaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    protected boolean mOpenLoadMore;
    private boolean isLoading;
    private OnItemClickListener<T> mItemClickListener;
    private OnLoadMoreListener mLoadMoreListener;

    public CommonBaseAdapter(Context context, List<T> datas, boolean isOpenLoadMore) {
        mContext = context;
        // The given list itself is kept, not copied, so the data methods below change the caller's
        // list too.
        mDatas = datas == null ? new ArrayList<T>() : datas;
        mOpenLoadMore = isOpenLoadMore;
    }

    protected abstract int getItemLayoutId();

    protected abstract void convert(ViewHolder holder, T data, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.create(mContext, getItemLayoutId(), parent);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final T data = mDatas.get(position);
        convert(holder, data, position);
        holder.itemView.setOnClickListener(v -> {
            // Position is read at click time, not captured from the bind, so rows moved by later
            // inserts report their current index; NO_POSITION during a pending change is ignored.
            int pos = holder.getAdapterPosition();
            if (mItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                mItemClickListener.onItemClick(holder, mDatas.get(pos), pos);
            }
        });
        // Example: with 20 items, binding position 19 triggers a load and position 18 does not.
        if (mOpenLoadMore && !isLoading && mLoadMoreListener != null && position == mDatas.size() - 1) {
            isLoading = true;
            mLoadMoreListener.onLoadMore(false);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public List<T> getData() {
        return mDatas;
    }

    public void setNewData(List<T> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        isLoading = false;
        notifyDataSetChanged();
    }

    /**
     * New rows go after the old end, e.g. 20 old plus 10 new notifies the range 20 to 29; a null
     * list notifies nothing but still clears isLoading, so the next bind of the last row asks
     * again.
     */
    public void setLoadMoreData(List<T> datas) {
        int start = mDatas.size();
        if (datas != null) {
            mDatas.addAll(datas);
            notifyItemRangeInserted(start, datas.size());
        }
        isLoading = false;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mItemClickListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }
}
