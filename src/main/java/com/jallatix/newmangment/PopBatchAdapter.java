package com.jallatix.newmangment;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter for grouped rows: every group shows one header row followed by the
 * content rows that getContentCountForHeader reports for it (0 hides the group's rows). Subclasses
 * say how many groups there are and create and bind the two kinds of rows; this class maps a list
 * position to its group and to the row inside the group.
 */
public abstract class PopBatchAdapter<H extends RecyclerView.ViewHolder, C extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CONTENT = 1;

    public abstract int getHeadersCount();

    public abstract int getContentCountForHeader(int HeaderPosition);

    public abstract H onCreateHeaderViewHolder(ViewGroup parent, int HeaderViewType);

    public abstract C onCreateContentViewHolder(ViewGroup parent, int ContentViewType);

    public abstract void onBindHeaderViewHolder(H holder, int HeaderPosition);

    public abstract void onBindContentViewHolder(C holder, int HeaderPosition, int ContentPositionForHeader);

    /**
     * The group of a list position and the row inside it: -1 for the header row itself.
     */
    private int[] locate(int position) {
        int start = 0;
        for (int h = 0; h < getHeadersCount(); h++) {
            int end = start + 1 + getContentCountForHeader(h);
            if (position < end) {
                return new int[]{h, position - start - 1};
            }
            start = end;
        }
        throw new IndexOutOfBoundsException("position " + position + " of " + start);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int h = 0; h < getHeadersCount(); h++) {
            count += 1 + getContentCountForHeader(h);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_HEADER : TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(parent, viewType);
        }
        return onCreateContentViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] < 0) {
            onBindHeaderViewHolder((H) holder, at[0]);
        } else {
            onBindContentViewHolder((C) holder, at[0], at[1]);
        }
    }
}
