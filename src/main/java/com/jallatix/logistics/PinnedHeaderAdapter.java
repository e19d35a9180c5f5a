/*
 * Serves two row types from one list. Positions in mListSectionPos inflate section_row_view and
 * are disabled; all others inflate row_view. A city row's section is found by looking up its
 * upper-cased first character as an item of mListItems, so each section row's text must equal that
 * character. On scroll, onScroll passes the first visible position to PinnedHeaderListView, which
 * calls getPinnedHeaderState and configurePinnedHeader to place and title the header. Filtering is
 * handed to the hosting activity, which must be a LogisticsCityActivity.
 */
package com.jallatix.logistics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The city list of LogisticsCityActivity: section rows (one letter, or "*" for hot cities) and
 * city rows ("B北京", shown without the leading letter) share one index space in mListItems;
 * mListSectionPos holds the indexes of the section rows.
 */
public class PinnedHeaderAdapter extends BaseAdapter implements AbsListView.OnScrollListener, IPinnedHeader, Filterable {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SECTION = 1;
    private static final int TYPE_MAX_COUNT = 2;

    Context mContext;
    ArrayList<String> mListItems;
    ArrayList<Integer> mListSectionPos;
    LayoutInflater mLayoutInflater;
    /**
     * Scratch values overwritten on each header query, so they hold only the last position asked
     * about.
     */
    int mCurrentSectionPosition = 0;
    int mNextSectionPostion = 0;

    public PinnedHeaderAdapter(Context context, ArrayList<String> listItems, ArrayList<Integer> listSectionPos) {
        mContext = context;
        mListItems = listItems;
        mListSectionPos = listSectionPos;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mListItems.size();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Section rows cannot be clicked. contains scans the section list on every call.
        return !mListSectionPos.contains(position);
    }

    @Override
    public int getItemViewType(int position) {
        return mListSectionPos.contains(position) ? TYPE_SECTION : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public Object getItem(int position) {
        return mListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from text hashes, so two rows with equal text share an id.
        return mListItems.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // ListView recycles views per view type, so a recycled view already matches the row's type
        // and only new views need a layout chosen.
        if (convertView == null) {
            if (getItemViewType(position) == TYPE_SECTION) {
                convertView = mLayoutInflater.inflate(R.layout.section_row_view, parent, false);
            } else {
                convertView = mLayoutInflater.inflate(R.layout.row_view, parent, false);
            }
        }
        textView = (TextView) convertView.findViewById(R.id.row_title);
        String text = mListItems.get(position);
        if (getItemViewType(position) == TYPE_SECTION) {
            textView.setText("*".equals(text) ? "热门城市" : text);
        } else {
            // Drops the leading index letter, so "B北京" shows as "北京"; a one-character item is
            // shown whole.
            textView.setText(text.length() > 1 ? text.substring(1) : text);
        }
        return convertView;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // A section row at the top hides the header, because that row already shows the title.
        if (getCount() == 0 || position < 0 || mListSectionPos.indexOf(position) != -1) {
            return PINNED_HEADER_GONE;
        }
        mCurrentSectionPosition = getCurrentSectionPosition(position);
        mNextSectionPostion = getNextSectionPosition(mCurrentSectionPosition);
        // With sections at 0 and 5, position 4 is pushed up and positions 1 to 3 are visible. In
        // the last section next equals current, so no item there is pushed up.
        if (mNextSectionPostion != -1 && position == mNextSectionPostion - 1) {
            return PINNED_HEADER_PUSHED_UP;
        }
        return PINNED_HEADER_VISIBLE;
    }

    /** The index of the section row of an item, found by its first character; -1 if none. */
    public int getCurrentSectionPosition(int position) {
        // "b北京" upper-cases to "B" and finds the row "B"; a first character with no section row
        // gives -1.
        String listChar = mListItems.get(position).substring(0, 1).toUpperCase(Locale.getDefault());
        return mListItems.indexOf(listChar);
    }

    /** The index of the section row after the given one; the last section returns itself. */
    public int getNextSectionPosition(int currentSectionPosition) {
        int indexPosition = mListSectionPos.indexOf(currentSectionPosition);
        // An unknown section such as -1 gives -1, so the caller keeps the header visible.
        if (indexPosition < 0 || mListSectionPos.isEmpty()) {
            return -1;
        }
        if (indexPosition + 1 < mListSectionPos.size()) {
            return mListSectionPos.get(indexPosition + 1);
        }
        return mListSectionPos.get(indexPosition);
    }

    @Override
    public void configurePinnedHeader(View header, int position) {
        TextView txtHeader = (TextView) header.findViewById(R.id.row_title);
        mCurrentSectionPosition = getCurrentSectionPosition(position);
        // With no matching section the header keeps its previous text.
        if (mCurrentSectionPosition >= 0) {
            String text = mListItems.get(mCurrentSectionPosition);
            txtHeader.setText("*".equals(text) ? "热门城市" : text);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a PinnedHeaderListView has a header to place; other lists are ignored.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Casts the context, so a host that is not a LogisticsCityActivity throws ClassCastException.
     */
    @Override
    public Filter getFilter() {
        // The city search runs in the activity, which rebuilds the lists and sets a new adapter.
        return ((LogisticsCityActivity) mContext).new ListFilter();
    }
}
