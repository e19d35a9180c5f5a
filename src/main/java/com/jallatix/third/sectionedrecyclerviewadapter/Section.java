/*
 * Describes one block of rows for the sectioned adapter: its layout resource ids, whether it has a
 * header and a footer, and whether it is shown. Subclasses supply the item count and the item view
 * holders. The adapter reads the fields directly to inflate and bind the rows. It uses
 * getSectionItemsTotal to work out where this block starts and ends in the flat list.
 */
package com.jallatix.third.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One section of a SectionedRecyclerViewAdapter: an optional header row, its item rows and an
 * optional footer row, each from its own layout.
 */
public abstract class Section {
    /**
     * Hidden sections take no rows in the adapter, but they keep their registration there.
     */
    private boolean visible = true;
    /**
     * These fields are package-private so the adapter in this package can read them without the
     * getters.
     */
    boolean hasHeader = false;
    boolean hasFooter = false;
    Integer headerResourceId;
    Integer footerResourceId;
    int itemResourceId;

    /**
     * With the no-argument constructor, itemResourceId stays 0 and the header and footer ids stay
     * null until set.
     */
    public Section() {
    }

    /** Items only. */
    public Section(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    /** Header and items. */
    public Section(int headerResourceId, int itemResourceId) {
        // Each constructor chains to the next smaller one, so the item id is always set first. The
        // header and footer flags are only turned on where their ids are given.
        this(itemResourceId);
        this.headerResourceId = headerResourceId;
        this.hasHeader = true;
    }

    /** Header, footer and items. */
    public Section(int headerResourceId, int footerResourceId, int itemResourceId) {
        this(headerResourceId, itemResourceId);
        this.footerResourceId = footerResourceId;
        this.hasFooter = true;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final boolean hasHeader() {
        return hasHeader;
    }

    public final void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public final boolean hasFooter() {
        return hasFooter;
    }

    public final void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    public final Integer getHeaderResourceId() {
        return headerResourceId;
    }

    public final Integer getFooterResourceId() {
        return footerResourceId;
    }

    public final int getItemResourceId() {
        return itemResourceId;
    }

    /** Rows this section takes: header, items and footer. */
    public final int getSectionItemsTotal() {
        // Counts the header and footer rows as one each when present. A header, 4 items and a
        // footer give 1 + 4 + 1 = 6.
        return (hasHeader ? 1 : 0) + getContentItemsTotal() + (hasFooter ? 1 : 0);
    }

    /**
     * The adapter calls this on every position lookup, so it should be cheap and must match the
     * data that onBindItemViewHolder reads.
     */
    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    /**
     * The position passed in counts from 0 among this section's items and excludes the header row.
     */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * By default the header gets a plain holder around the inflated view, and binding it does
     * nothing. Override both methods to fill the header with data.
     */
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
    }

    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
    }
}
