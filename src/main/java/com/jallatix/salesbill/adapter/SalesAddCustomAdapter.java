/*
 * Backs a ListView of customers split into alphabetical sections, with a section header that pins
 * to the top while scrolling. mListItems holds one string per row, mListSectionPos holds the row
 * indexes that are section headers, and data holds the customer beans, read at the same row index.
 * getView picks one of two layouts depending on whether the row is a header. getPinnedHeaderState
 * and configurePinnedHeader find the current section from a row's first letter, and onScroll
 * passes the first visible row to SalesHeaderListView. Filtering is handed to an inner ListFilter
 * of SalesAddCustomActivity.
 */
package com.jallatix.salesbill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatix.logistics.IPinnedHeader;
import com.jallatix.salesbill.SalesAddCustomActivity;
import com.jallatix.salesbill.model.SalesCustomerBean;
import com.jallatix.salesbill.view.SalesHeaderListView;
import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SalesAddCustomAdapter extends BaseAdapter implements
        AbsListView.OnScrollListener, IPinnedHeader, Filterable {
    ArrayList<String> mListItems;

    Context mContext;

    /**
     * Overwritten on each call to getPinnedHeaderState and configurePinnedHeader, so these hold
     * only the last computed section rows.
     */
    int mCurrentSectionPosition = 0;
    int mNextSectionPostion = 0;
    /**
     * Read with the same index as mListItems, so it must line up with it row for row, header rows
     * included.
     */
    List<SalesCustomerBean.ObjBean> data ;
    LayoutInflater mLayoutInflater;

    ArrayList<Integer> mListSectionPos; // list of index positions of sections
    // in listItems

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SECTION = 1;
    private static final int TYPE_MAX_COUNT = 2;

    public SalesAddCustomAdapter(Context context, ArrayList<String> listItems, ArrayList<Integer> listSectionPos,List<SalesCustomerBean.ObjBean> datas) {
        mContext = context;
        mListItems = listItems;
        mListSectionPos = listSectionPos; // section positions
        this.data = datas;
        mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Counts header rows too, since mListItems includes them.
        return mListItems.size();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the ListView ask isEnabled for each row.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows are neither clickable nor selectable.
        return !mListSectionPos.contains(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Because getViewTypeCount returns 2, the ListView only hands back a recycled view built
        // for the same type, which lets getView trust the holder's fields.
        return mListSectionPos.contains(position)?TYPE_SECTION:TYPE_ITEM;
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
        // Ids come from the row text, so two rows with equal text share an id.
        return mListItems.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Rows are inflated with a null parent, so layout params declared on the root of the row
        // layout are not applied.
        if (convertView == null) {
            holder = new ViewHolder();
            int type = getItemViewType(position);
            switch (type){
                case TYPE_ITEM:
                    convertView = mLayoutInflater.inflate(R.layout.sales_customer_item, null);
                    holder.name = (TextView)convertView.findViewById(R.id.sales_name);
                    holder.person = (TextView)convertView.findViewById(R.id.sales_person);
                    holder.phone = (TextView)convertView.findViewById(R.id.sales_phone);
                    break;
                case TYPE_SECTION:
                    convertView = mLayoutInflater.inflate(R.layout.sales_row_view, null);
                    holder.textView = (TextView)convertView.findViewById(R.id.row_title);
                    break;
            }
            // Storing the holder as the tag lets a recycled view skip findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        if (getItemViewType(position) == TYPE_ITEM){

            // Only item rows reach here, so holder.name, person and phone always come from a
            // sales_customer_item view.
            SalesCustomerBean.ObjBean itemData = data.get(position);
            holder.name.setText(itemData.getCompany());
            holder.person.setText(itemData.getContacts());
            // A null mobile hides the phone view. The other branch sets VISIBLE again because a
            // recycled view may arrive hidden.
            if (itemData.getMobile()!=null){
                holder.phone.setText(itemData.getMobile());
                holder.phone.setVisibility(View.VISIBLE);
            }else {
                holder.phone.setVisibility(View.GONE);
            }
        }else {
            // Header rows show their own text from mListItems and never read data.
            holder.textView.setText(mListItems.get(position).toString());
        }
        return convertView;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        if (getCount() == 0 || position < 0) {
            // We don't want the header to be shown in this case, so hide it.
            return 0;
        }

        if (mListSectionPos.indexOf(position) != -1) {
            // A section header is at the top of the screen.
            return 0;
        } else {
            // Example: sections sit at [0, 4, 9], and row 8 starts with the letter of the header
            // at row 4. Current becomes 4 and next becomes 9; since 8 equals 9 - 1, state 2 pushes
            // the header up. For the last section, next equals current, so state 2 never occurs
            // there.
            mCurrentSectionPosition = getCurrentSectionPosition(position);
            mNextSectionPostion = getNextSectionPosition(mCurrentSectionPosition);
            if (mNextSectionPostion != -1
                    && position == mNextSectionPostion - 1) {

                // The next section header is the first visible item at the top
                // of the screen,
                // so push the previous section's header up to make room.
                return 2;
            } else {
                // The current section header is the first visible item at the
                // top of the screen,
                // so simply display it at the top of the screen.
                return 1;
            }
        }
    }

    public int getCurrentSectionPosition(int position) {
        // Assumes each header row is a single upper-cased letter, which is matched against the
        // row's first character in the default locale. A row with empty text makes substring
        // throw, and a letter with no header row gives -1.
        String listChar = mListItems.get(position).toString().substring(0, 1).toUpperCase(Locale.getDefault());

        return mListItems.indexOf(listChar);
    }

    public int getNextSectionPosition(int currentSectionPosition) {
        // If currentSectionPosition is not a header, indexOf gives -1 and the lookup below reads
        // index 0, the first header.
        int indexPosition = mListSectionPos.indexOf(currentSectionPosition);
        int nextSectionPosition = -1;
        if (indexPosition + 1 < mListSectionPos.size()) {
            nextSectionPosition = mListSectionPos.get(indexPosition + 1);
        } else {
            // For the last section this returns the section's own position, which
            // getPinnedHeaderState reads as having no following header to push against.
            nextSectionPosition = mListSectionPos.get(indexPosition);
        }
        return nextSectionPosition;
    }

    @Override
    public void configurePinnedHeader(View header, int position) {
        // The header view must be a LinearLayout containing a row_title TextView, otherwise the
        // cast throws.
        TextView txtHeader = (TextView) ((LinearLayout) header)
                .findViewById(R.id.row_title);
        mCurrentSectionPosition = getCurrentSectionPosition(position);

        txtHeader.setText(mListItems.get(mCurrentSectionPosition));
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Other list types get no header update.
        if (view instanceof SalesHeaderListView) {
            ((SalesHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public Filter getFilter() {
        // mContext must be a SalesAddCustomActivity, otherwise the cast throws ClassCastException.
        // Each call builds a new ListFilter bound to that activity.
        return ((SalesAddCustomActivity)mContext).new ListFilter();
    }

    static public class ViewHolder {
        public TextView textView1;
        public TextView textView;
        public TextView name ;
        public TextView person;
        public TextView phone ;
    }
}
