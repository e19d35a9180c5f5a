/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry here): a
 * RecyclerView.Adapter that inflates one row layout per item, binds it through convert(), and adds
 * a header block, a footer block, an empty view, an optional load-more row, "up fetch" paging,
 * item / item child click and long-click dispatch and DiffUtil updates.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.diff.BaseQuickDiffCallback;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Rows run as header block, data items, footer block, load-more row, except that an empty list
 * with an empty view shows only the empty view plus, when enabled, header and footer (positions 0,
 * 1, 2 as header, empty, footer). Where this stub departs from the library: the load-more row is a
 * plain TextView with fixed English text instead of a replaceable LoadMoreView layout, views given
 * as header, footer or empty view are first taken off any parent, no item opening animation is
 * offered, and a grid's own span lookup is kept.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;
    public static final int FOOTER_VIEW = 0x00000333;
    public static final int EMPTY_VIEW = 0x00000555;

    private static final int LOAD_MORE_DEFAULT = 1;
    private static final int LOAD_MORE_LOADING = 2;
    private static final int LOAD_MORE_FAIL = 3;
    private static final int LOAD_MORE_END = 4;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    private boolean mIsUseEmpty = true;
    private boolean mHeadAndEmptyEnable;
    private boolean mFootAndEmptyEnable;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    private boolean mNextLoadEnable = false;
    private boolean mLoadMoreEnable = false;
    private boolean mLoading = false;
    private boolean mLoadMoreEndGone = false;
    private int mLoadMoreStatus = LOAD_MORE_DEFAULT;
    private int mPreLoadNumber = 1;
    private boolean mEnableLoadMoreEndClick = false;

    private boolean mUpFetchEnable;
    private boolean mUpFetching;
    private int mStartUpFetchPosition;
    private UpFetchListener mUpFetchListener;

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemChildLongClickListener mOnItemChildLongClickListener;
    private SpanSizeLookup mSpanSizeLookup;

    private RecyclerView mRecyclerView;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    /** Binds one item to its row. */
    protected abstract void convert(K helper, T item);

    /** Binds a partial update (notifyItemChanged with a payload). Does nothing unless overridden. */
    protected void convertPayloads(K helper, T item, List<Object> payloads) {
    }

    // ------------------------------------------------------------------ RecyclerView binding

    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    private void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        if (getRecyclerView() != null && getRecyclerView() != recyclerView) {
            throw new RuntimeException("Don't bind twice");
        }
        setRecyclerView(recyclerView);
        getRecyclerView().setAdapter(this);
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup previous = gridManager.getSpanSizeLookup();
            if (previous instanceof BaseQuickAdapter.FixedTypeSpanSizeLookup) {
                return;
            }
            // Unlike the library, which installs its own lookup over whatever the grid had, a
            // lookup already set on the grid is kept inside the new one and still sizes item rows
            // when no SpanSizeLookup is given; attaching again does not wrap twice.
            gridManager.setSpanSizeLookup(new FixedTypeSpanSizeLookup(gridManager, previous));
        }
    }

    /** Gives header, footer, empty and loading rows the full width of a grid. */
    private final class FixedTypeSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private final GridLayoutManager gridManager;
        private final GridLayoutManager.SpanSizeLookup previous;

        FixedTypeSpanSizeLookup(GridLayoutManager gridManager, GridLayoutManager.SpanSizeLookup previous) {
            this.gridManager = gridManager;
            this.previous = previous instanceof GridLayoutManager.DefaultSpanSizeLookup ? null : previous;
        }

        @Override
        public int getSpanSize(int position) {
            int type = getItemViewType(position);
            if (isFixedViewType(type)) {
                return gridManager.getSpanCount();
            }
            if (mSpanSizeLookup != null) {
                return mSpanSizeLookup.getSpanSize(gridManager, position - getHeaderLayoutCount());
            }
            if (previous != null) {
                return previous.getSpanSize(position);
            }
            return 1;
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        if (isFixedViewType(holder.getItemViewType())) {
            setFullSpan(holder);
        }
    }

    protected void setFullSpan(RecyclerView.ViewHolder holder) {
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params =
                    (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            params.setFullSpan(true);
        }
    }

    protected boolean isFixedViewType(int type) {
        return type == EMPTY_VIEW || type == HEADER_VIEW || type == FOOTER_VIEW || type == LOADING_VIEW;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.mSpanSizeLookup = spanSizeLookup;
    }

    @Override
    public int getItemCount() {
        int count;
        if (getEmptyViewCount() == 1) {
            count = 1;
            if (mHeadAndEmptyEnable && getHeaderLayoutCount() != 0) {
                count++;
            }
            if (mFootAndEmptyEnable && getFooterLayoutCount() != 0) {
                count++;
            }
        } else {
            count = getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (getEmptyViewCount() == 1) {
            boolean header = mHeadAndEmptyEnable && getHeaderLayoutCount() != 0;
            switch (position) {
                case 0:
                    return header ? HEADER_VIEW : EMPTY_VIEW;
                case 1:
                    return header ? EMPTY_VIEW : FOOTER_VIEW;
                case 2:
                    return FOOTER_VIEW;
                default:
                    return EMPTY_VIEW;
            }
        }
        int numHeaders = getHeaderLayoutCount();
        if (position < numHeaders) {
            return HEADER_VIEW;
        }
        int adjPosition = position - numHeaders;
        int adapterCount = mData.size();
        if (adjPosition < adapterCount) {
            return getDefItemViewType(adjPosition);
        }
        adjPosition = adjPosition - adapterCount;
        int numFooters = getFooterLayoutCount();
        if (adjPosition < numFooters) {
            return FOOTER_VIEW;
        }
        return LOADING_VIEW;
    }

    /** View type of the data item at position (header rows not counted). */
    protected int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        this.mContext = parent.getContext();
        this.mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        switch (viewType) {
            case LOADING_VIEW:
                // Built in code by createLoadMoreView; the library inflates the layout of its
                // LoadMoreView here.
                holder = createBaseViewHolder(createLoadMoreView(parent));
                break;
            case HEADER_VIEW:
                holder = createBaseViewHolder(detach(mHeaderLayout));
                break;
            case EMPTY_VIEW:
                holder = createBaseViewHolder(detach(mEmptyLayout));
                break;
            case FOOTER_VIEW:
                holder = createBaseViewHolder(detach(mFooterLayout));
                break;
            default:
                holder = onCreateDefViewHolder(parent, viewType);
                bindViewClickListener(holder);
        }
        holder.setAdapter(this);
        return holder;
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(getItemView(layoutResId, parent));
    }

    protected View getItemView(int layoutResId, ViewGroup parent) {
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    /** Builds the holder: the K class named by the subclass when it can be made, else a plain BaseViewHolder. */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        Class<?> holderClass = findHolderClass(getClass());
        if (holderClass != null && holderClass != BaseViewHolder.class) {
            try {
                if (holderClass.isMemberClass() && !Modifier.isStatic(holderClass.getModifiers())) {
                    Constructor<?> c = holderClass.getDeclaredConstructor(getClass(), View.class);
                    c.setAccessible(true);
                    return (K) c.newInstance(this, view);
                }
                Constructor<?> c = holderClass.getDeclaredConstructor(View.class);
                c.setAccessible(true);
                return (K) c.newInstance(view);
            } catch (Exception ignored) {
                // fall through to the plain holder
            }
        }
        return (K) new BaseViewHolder(view);
    }

    private static Class<?> findHolderClass(Class<?> z) {
        while (z != null && z != Object.class) {
            Type type = z.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) arg)) {
                        return (Class<?>) arg;
                    }
                    if (arg instanceof ParameterizedType) {
                        Type raw = ((ParameterizedType) arg).getRawType();
                        if (raw instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) raw)) {
                            return (Class<?>) raw;
                        }
                    }
                }
            }
            z = z.getSuperclass();
        }
        return null;
    }

    private void bindViewClickListener(final BaseViewHolder baseViewHolder) {
        if (baseViewHolder == null) {
            return;
        }
        final View view = baseViewHolder.itemView;
        if (getOnItemClickListener() != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = baseViewHolder.getLayoutPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    setOnItemClick(v, position - getHeaderLayoutCount());
                }
            });
        }
        if (getOnItemLongClickListener() != null) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = baseViewHolder.getLayoutPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return false;
                    }
                    return setOnItemLongClick(v, position - getHeaderLayoutCount());
                }
            });
        }
    }

    public void setOnItemClick(View v, int position) {
        getOnItemClickListener().onItemClick(BaseQuickAdapter.this, v, position);
    }

    public boolean setOnItemLongClick(View v, int position) {
        return getOnItemLongClickListener().onItemLongClick(BaseQuickAdapter.this, v, position);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        autoUpFetch(position);
        autoLoadMore(position);
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case 0:
                convert(holder, getItem(position - getHeaderLayoutCount()));
                break;
            case LOADING_VIEW:
                bindLoadMoreView(holder);
                break;
            case HEADER_VIEW:
            case EMPTY_VIEW:
            case FOOTER_VIEW:
                break;
            default:
                convert(holder, getItem(position - getHeaderLayoutCount()));
                break;
        }
    }

    @Override
    public void onBindViewHolder(K holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        autoUpFetch(position);
        autoLoadMore(position);
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case LOADING_VIEW:
                bindLoadMoreView(holder);
                break;
            case HEADER_VIEW:
            case EMPTY_VIEW:
            case FOOTER_VIEW:
                break;
            default:
                convertPayloads(holder, getItem(position - getHeaderLayoutCount()), payloads);
                break;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // ------------------------------------------------------------------ data

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (mRequestLoadMoreListener != null) {
            mNextLoadEnable = true;
            mLoadMoreEnable = true;
            mLoading = false;
            mLoadMoreStatus = LOAD_MORE_DEFAULT;
        }
        notifyDataSetChanged();
    }

    public void replaceData(Collection<? extends T> data) {
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(int position, T data) {
        mData.add(position, data);
        notifyItemInserted(position + getHeaderLayoutCount());
        compatibilityDataSizeChanged(1);
    }

    public void addData(T data) {
        mData.add(data);
        notifyItemInserted(mData.size() - 1 + getHeaderLayoutCount());
        compatibilityDataSizeChanged(1);
    }

    public void addData(int position, Collection<? extends T> newData) {
        mData.addAll(position, newData);
        notifyItemRangeInserted(position + getHeaderLayoutCount(), newData.size());
        compatibilityDataSizeChanged(newData.size());
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyItemRangeInserted(mData.size() - newData.size() + getHeaderLayoutCount(), newData.size());
        compatibilityDataSizeChanged(newData.size());
    }

    public void remove(int position) {
        mData.remove(position);
        int internalPosition = position + getHeaderLayoutCount();
        notifyItemRemoved(internalPosition);
        compatibilityDataSizeChanged(0);
        notifyItemRangeChanged(internalPosition, mData.size() - internalPosition);
    }

    public void setData(int index, T data) {
        mData.set(index, data);
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    /** After a size change that makes the list empty or non-empty, redraw all rows (the empty view comes or goes). */
    private void compatibilityDataSizeChanged(int size) {
        final int dataSize = mData == null ? 0 : mData.size();
        if (dataSize == size) {
            notifyDataSetChanged();
        }
    }

    public void setNewDiffData(BaseQuickDiffCallback<T> baseQuickDiffCallback) {
        setNewDiffData(baseQuickDiffCallback, false);
    }

    public void setNewDiffData(BaseQuickDiffCallback<T> baseQuickDiffCallback, boolean detectMoves) {
        if (getEmptyViewCount() == 1) {
            setNewData(baseQuickDiffCallback.getNewList());
            return;
        }
        baseQuickDiffCallback.setOldList(this.getData());
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(baseQuickDiffCallback, detectMoves);
        diffResult.dispatchUpdatesTo(new OffsetListUpdateCallback());
        mData = baseQuickDiffCallback.getNewList();
    }

    public void setNewDiffData(DiffUtil.DiffResult diffResult, List<T> newData) {
        if (getEmptyViewCount() == 1) {
            setNewData(newData);
            return;
        }
        diffResult.dispatchUpdatesTo(new OffsetListUpdateCallback());
        mData = newData;
    }

    /** Passes DiffUtil updates on with the header rows counted in. */
    private final class OffsetListUpdateCallback implements ListUpdateCallback {
        @Override
        public void onInserted(int position, int count) {
            notifyItemRangeInserted(position + getHeaderLayoutCount(), count);
        }

        @Override
        public void onRemoved(int position, int count) {
            notifyItemRangeRemoved(position + getHeaderLayoutCount(), count);
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
            notifyItemMoved(fromPosition + getHeaderLayoutCount(), toPosition + getHeaderLayoutCount());
        }

        @Override
        public void onChanged(int position, int count, Object payload) {
            notifyItemRangeChanged(position + getHeaderLayoutCount(), count, payload);
        }
    }

    // ------------------------------------------------------------------ header / footer

    public LinearLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    public LinearLayout getFooterLayout() {
        return mFooterLayout;
    }

    public int getHeaderLayoutCount() {
        if (mHeaderLayout == null || mHeaderLayout.getChildCount() == 0) {
            return 0;
        }
        return 1;
    }

    public int getFooterLayoutCount() {
        if (mFooterLayout == null || mFooterLayout.getChildCount() == 0) {
            return 0;
        }
        return 1;
    }

    public int addHeaderView(View header) {
        return addHeaderView(header, -1);
    }

    public int addHeaderView(View header, int index) {
        return addHeaderView(header, index, LinearLayout.VERTICAL);
    }

    public int addHeaderView(View header, int index, int orientation) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(orientation);
            mHeaderLayout.setLayoutParams(blockLayoutParams(orientation));
        }
        final int childCount = mHeaderLayout.getChildCount();
        if (index < 0 || index > childCount) {
            index = childCount;
        }
        // Taken off any current parent first; the library adds the view as is, so there a view
        // that still has a parent makes addView throw.
        detach(header);
        mHeaderLayout.addView(header, index);
        if (mHeaderLayout.getChildCount() == 1) {
            int position = getHeaderViewPosition();
            if (position != -1) {
                notifyItemInserted(position);
            }
        }
        return index;
    }

    public int setHeaderView(View header) {
        return setHeaderView(header, 0, LinearLayout.VERTICAL);
    }

    public int setHeaderView(View header, int index) {
        return setHeaderView(header, index, LinearLayout.VERTICAL);
    }

    public int setHeaderView(View header, int index, int orientation) {
        if (mHeaderLayout == null || mHeaderLayout.getChildCount() <= index) {
            return addHeaderView(header, index, orientation);
        }
        mHeaderLayout.removeViewAt(index);
        // Same parent removal as in addHeaderView, which the library does not do.
        detach(header);
        mHeaderLayout.addView(header, index);
        return index;
    }

    public int addFooterView(View footer) {
        return addFooterView(footer, -1, LinearLayout.VERTICAL);
    }

    public int addFooterView(View footer, int index) {
        return addFooterView(footer, index, LinearLayout.VERTICAL);
    }

    public int addFooterView(View footer, int index, int orientation) {
        if (mFooterLayout == null) {
            mFooterLayout = new LinearLayout(footer.getContext());
            mFooterLayout.setOrientation(orientation);
            mFooterLayout.setLayoutParams(blockLayoutParams(orientation));
        }
        final int childCount = mFooterLayout.getChildCount();
        if (index < 0 || index > childCount) {
            index = childCount;
        }
        // Same parent removal as for headers, which the library does not do.
        detach(footer);
        mFooterLayout.addView(footer, index);
        if (mFooterLayout.getChildCount() == 1) {
            int position = getFooterViewPosition();
            if (position != -1) {
                notifyItemInserted(position);
            }
        }
        return index;
    }

    public int setFooterView(View header) {
        return setFooterView(header, 0, LinearLayout.VERTICAL);
    }

    public int setFooterView(View header, int index) {
        return setFooterView(header, index, LinearLayout.VERTICAL);
    }

    public int setFooterView(View header, int index, int orientation) {
        if (mFooterLayout == null || mFooterLayout.getChildCount() <= index) {
            return addFooterView(header, index, orientation);
        }
        mFooterLayout.removeViewAt(index);
        // Same parent removal as for headers, which the library does not do.
        detach(header);
        mFooterLayout.addView(header, index);
        return index;
    }

    public void removeHeaderView(View header) {
        if (getHeaderLayoutCount() == 0) {
            return;
        }
        mHeaderLayout.removeView(header);
        if (mHeaderLayout.getChildCount() == 0) {
            int position = getHeaderViewPosition();
            if (position != -1) {
                notifyItemRemoved(position);
            }
        }
    }

    public void removeFooterView(View footer) {
        if (getFooterLayoutCount() == 0) {
            return;
        }
        mFooterLayout.removeView(footer);
        if (mFooterLayout.getChildCount() == 0) {
            int position = getFooterViewPosition();
            if (position != -1) {
                notifyItemRemoved(position);
            }
        }
    }

    public void removeAllHeaderView() {
        if (getHeaderLayoutCount() == 0) {
            return;
        }
        mHeaderLayout.removeAllViews();
        int position = getHeaderViewPosition();
        if (position != -1) {
            notifyItemRemoved(position);
        }
    }

    public void removeAllFooterView() {
        if (getFooterLayoutCount() == 0) {
            return;
        }
        mFooterLayout.removeAllViews();
        int position = getFooterViewPosition();
        if (position != -1) {
            notifyItemRemoved(position);
        }
    }

    private static RecyclerView.LayoutParams blockLayoutParams(int orientation) {
        if (orientation == LinearLayout.VERTICAL) {
            return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private int getHeaderViewPosition() {
        if (getEmptyViewCount() == 1) {
            if (mHeadAndEmptyEnable) {
                return 0;
            }
        } else {
            return 0;
        }
        return -1;
    }

    private int getFooterViewPosition() {
        if (getEmptyViewCount() == 1) {
            int position = 1;
            if (mHeadAndEmptyEnable && getHeaderLayoutCount() != 0) {
                position++;
            }
            if (mFootAndEmptyEnable) {
                return position;
            }
        } else {
            return getHeaderLayoutCount() + mData.size();
        }
        return -1;
    }

    // ------------------------------------------------------------------ empty view

    public int getEmptyViewCount() {
        if (mEmptyLayout == null || mEmptyLayout.getChildCount() == 0) {
            return 0;
        }
        if (!mIsUseEmpty) {
            return 0;
        }
        if (mData.size() != 0) {
            return 0;
        }
        return 1;
    }

    public View getEmptyView() {
        return mEmptyLayout;
    }

    public void setEmptyView(int layoutResId, ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false);
        setEmptyView(view);
    }

    public void setEmptyView(int layoutResId) {
        if (getRecyclerView() == null) {
            throw new IllegalStateException("please bind recyclerView first!");
        }
        setEmptyView(layoutResId, getRecyclerView());
    }

    public void setEmptyView(View emptyView) {
        boolean insert = false;
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            final RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            final ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            if (lp != null) {
                layoutParams.width = lp.width;
                layoutParams.height = lp.height;
            }
            mEmptyLayout.setLayoutParams(layoutParams);
            insert = true;
        }
        mEmptyLayout.removeAllViews();
        // Same parent removal as for headers, which the library does not do before adding the
        // empty view.
        detach(emptyView);
        mEmptyLayout.addView(emptyView);
        mIsUseEmpty = true;
        if (insert && getEmptyViewCount() == 1) {
            int position = 0;
            if (mHeadAndEmptyEnable && getHeaderLayoutCount() != 0) {
                position++;
            }
            notifyItemInserted(position);
        }
    }

    public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
        setHeaderFooterEmpty(isHeadAndEmpty, false);
    }

    public void setHeaderFooterEmpty(boolean isHeadAndEmpty, boolean isFootAndEmpty) {
        mHeadAndEmptyEnable = isHeadAndEmpty;
        mFootAndEmptyEnable = isFootAndEmpty;
    }

    public void isUseEmpty(boolean isUseEmpty) {
        mIsUseEmpty = isUseEmpty;
    }

    // ------------------------------------------------------------------ load more

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener, RecyclerView recyclerView) {
        this.mRequestLoadMoreListener = requestLoadMoreListener;
        mNextLoadEnable = true;
        mLoadMoreEnable = true;
        mLoading = false;
        if (getRecyclerView() == null) {
            setRecyclerView(recyclerView);
        }
    }

    public int getLoadMoreViewCount() {
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable) {
            return 0;
        }
        if (!mNextLoadEnable && mLoadMoreEndGone) {
            return 0;
        }
        if (mData.size() == 0) {
            return 0;
        }
        return 1;
    }

    public int getLoadMoreViewPosition() {
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    public boolean isLoading() {
        return mLoading;
    }

    public boolean isLoadMoreEnable() {
        return mLoadMoreEnable;
    }

    public void setEnableLoadMore(boolean enable) {
        int oldLoadMoreCount = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        int newLoadMoreCount = getLoadMoreViewCount();
        if (oldLoadMoreCount == 1) {
            if (newLoadMoreCount == 0) {
                notifyItemRemoved(getLoadMoreViewPosition());
            }
        } else if (newLoadMoreCount == 1) {
            mLoadMoreStatus = LOAD_MORE_DEFAULT;
            notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    public void setPreLoadNumber(int preLoadNumber) {
        if (preLoadNumber > 1) {
            mPreLoadNumber = preLoadNumber;
        }
    }

    public void enableLoadMoreEndClick(boolean enable) {
        mEnableLoadMoreEndClick = enable;
    }

    public void loadMoreComplete() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mNextLoadEnable = true;
        mLoadMoreStatus = LOAD_MORE_DEFAULT;
        notifyItemChanged(getLoadMoreViewPosition());
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    public void loadMoreEnd(boolean gone) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mNextLoadEnable = false;
        mLoadMoreEndGone = gone;
        if (gone) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else {
            mLoadMoreStatus = LOAD_MORE_END;
            notifyItemChanged(getLoadMoreViewPosition());
        }
    }

    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mLoadMoreStatus = LOAD_MORE_FAIL;
        notifyItemChanged(getLoadMoreViewPosition());
    }

    private void autoLoadMore(int position) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        if (position < getItemCount() - mPreLoadNumber) {
            return;
        }
        if (mLoadMoreStatus != LOAD_MORE_DEFAULT) {
            return;
        }
        mLoadMoreStatus = LOAD_MORE_LOADING;
        if (!mLoading) {
            mLoading = true;
            if (getRecyclerView() != null) {
                getRecyclerView().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mRequestLoadMoreListener != null) {
                            mRequestLoadMoreListener.onLoadMoreRequested();
                        }
                    }
                });
            } else {
                mRequestLoadMoreListener.onLoadMoreRequested();
            }
        }
    }

    /**
     * Fixed row of centred text with 12dp padding; the library inflates the layout of its
     * LoadMoreView (SimpleLoadMoreView by default), which callers can replace, while this stub
     * offers no way to change the row.
     */
    private View createLoadMoreView(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private void bindLoadMoreView(final BaseViewHolder holder) {
        if (!(holder.itemView instanceof TextView)) {
            return;
        }
        TextView view = (TextView) holder.itemView;
        // Fixed English text per status, where the library's default view shows its own loading,
        // failed or end views and hides them all in the default status.
        switch (mLoadMoreStatus) {
            case LOAD_MORE_LOADING:
                view.setText("Loading…");
                break;
            case LOAD_MORE_FAIL:
                view.setText("Load failed, tap to retry");
                break;
            case LOAD_MORE_END:
                view.setText("No more data");
                break;
            default:
                view.setText("");
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoadMoreStatus == LOAD_MORE_FAIL) {
                    mLoadMoreStatus = LOAD_MORE_DEFAULT;
                    notifyItemChanged(getLoadMoreViewPosition());
                }
                if (mEnableLoadMoreEndClick && mLoadMoreStatus == LOAD_MORE_END) {
                    mLoadMoreStatus = LOAD_MORE_DEFAULT;
                    notifyItemChanged(getLoadMoreViewPosition());
                }
            }
        });
    }

    // ------------------------------------------------------------------ up fetch

    private void autoUpFetch(int position) {
        if (!isUpFetchEnable() || isUpFetching()) {
            return;
        }
        if (position <= mStartUpFetchPosition && mUpFetchListener != null) {
            mUpFetchListener.onUpFetch();
        }
    }

    public boolean isUpFetchEnable() {
        return mUpFetchEnable;
    }

    public void setUpFetchEnable(boolean upFetch) {
        this.mUpFetchEnable = upFetch;
    }

    public boolean isUpFetching() {
        return mUpFetching;
    }

    public void setUpFetching(boolean upFetching) {
        this.mUpFetching = upFetching;
    }

    public void setStartUpFetchPosition(int startUpFetchPosition) {
        mStartUpFetchPosition = startUpFetchPosition;
    }

    public void setUpFetchListener(UpFetchListener upFetchListener) {
        mUpFetchListener = upFetchListener;
    }

    // ------------------------------------------------------------------ views by position

    public View getViewByPosition(int position, int viewId) {
        return getViewByPosition(getRecyclerView(), position, viewId);
    }

    public View getViewByPosition(RecyclerView recyclerView, int position, int viewId) {
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
        if (!(holder instanceof BaseViewHolder)) {
            return null;
        }
        return ((BaseViewHolder) holder).getView(viewId);
    }

    // ------------------------------------------------------------------ listeners

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public void setOnItemChildLongClickListener(OnItemChildLongClickListener listener) {
        mOnItemChildLongClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public final OnItemLongClickListener getOnItemLongClickListener() {
        return mOnItemLongClickListener;
    }

    public final OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public final OnItemChildLongClickListener getOnItemChildLongClickListener() {
        return mOnItemChildLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildLongClickListener {
        boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface UpFetchListener {
        void onUpFetch();
    }

    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }
}
