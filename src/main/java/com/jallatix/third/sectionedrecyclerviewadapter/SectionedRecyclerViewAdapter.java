/*
 * Lays registered sections end to end as one flat RecyclerView list and maps each flat position
 * back to a section and a row kind. Every section is given three view-type numbers when it is
 * added, so one view type picks both the section and whether the row is a header, item or footer.
 * Each position lookup walks the visible sections in insertion order and adds up their row totals
 * until the position falls inside one. None of the section-changing methods calls a notify method,
 * so callers must notify the RecyclerView themselves after adding, removing or hiding sections.
 */
package com.jallatix.third.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * RecyclerView adapter made of Sections laid one after another; each visible section gives its
 * header, items and footer rows.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are offsets within a section's block of view types, not view types on their own. The
     * view type a RecyclerView sees is the section's base number plus one of these.
     */
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_FOOTER = 1;
    public static final int VIEW_TYPE_ITEM_LOADED = 2;
    private static final int VIEW_TYPE_QTY = 3;

    /**
     * LinkedHashMap keeps insertion order, which is the order sections appear on screen. Putting
     * an existing tag again replaces the section in place without moving it.
     */
    private final LinkedHashMap<String, Section> sections = new LinkedHashMap<>();
    private final LinkedHashMap<String, Integer> sectionViewTypeNumbers = new LinkedHashMap<>();
    /**
     * This counter only grows, by three per addSection call. Removing sections does not lower it,
     * so base numbers are never handed out twice.
     */
    private int viewTypeCount = 0;

    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public String addSection(Section section) {
        // A random UUID serves as the tag when the caller does not need one. The returned tag is
        // the only handle for getSection and removeSection later.
        String tag = UUID.randomUUID().toString();
        addSection(tag, section);
        return tag;
    }

    public void addSection(String tag, Section section) {
        sections.put(tag, section);
        // The first section gets view types 0 to 2, the second 3 to 5, and so on. Re-adding under
        // the same tag gives that tag a new base.
        sectionViewTypeNumbers.put(tag, viewTypeCount);
        viewTypeCount += VIEW_TYPE_QTY;
    }

    public Section getSection(String tag) {
        return sections.get(tag);
    }

    public void removeSection(String tag) {
        sections.remove(tag);
        sectionViewTypeNumbers.remove(tag);
    }

    public void removeAllSections() {
        sections.clear();
        sectionViewTypeNumbers.clear();
    }

    public List<Section> getSectionsList() {
        // Returns a new list in display order, so changes to it do not alter the adapter.
        return new ArrayList<>(sections.values());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (Map.Entry<String, Integer> entry : sectionViewTypeNumbers.entrySet()) {
            int base = entry.getValue();
            // A view type belongs to the section whose base is within three below it. viewType 4
            // falls in the block starting at 3, and 4 - 3 = 1 selects the footer.
            if (viewType >= base && viewType < base + VIEW_TYPE_QTY) {
                Section section = sections.get(entry.getKey());
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                switch (viewType - base) {
                    case VIEW_TYPE_HEADER:
                        return section.getHeaderViewHolder(inflater.inflate(section.getHeaderResourceId(), parent, false));
                    case VIEW_TYPE_FOOTER:
                        return section.getFooterViewHolder(inflater.inflate(section.getFooterResourceId(), parent, false));
                    default:
                        return section.getItemViewHolder(inflater.inflate(section.getItemResourceId(), parent, false));
                }
            }
        }
        // This is reached when no registered section's block holds the view type, for example
        // after its section was removed.
        throw new IllegalArgumentException("Invalid viewType " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int currentPos = 0;
        for (Map.Entry<String, Section> entry : sections.entrySet()) {
            Section section = entry.getValue();
            if (!section.isVisible()) {
                continue;
            }
            int sectionTotal = section.getSectionItemsTotal();
            // The section covers flat positions currentPos to currentPos + sectionTotal - 1. The
            // header, if any, is the first of these and the footer, if any, is the last.
            if (position >= currentPos && position <= currentPos + sectionTotal - 1) {
                if (section.hasHeader() && position == currentPos) {
                    section.onBindHeaderViewHolder(holder);
                    return;
                }
                if (section.hasFooter() && position == currentPos + sectionTotal - 1) {
                    section.onBindFooterViewHolder(holder);
                    return;
                }
                // A section with a header, 3 items and a footer takes positions 0 to 4. A
                // following section without a header starts at 5, so position 6 binds its item 1.
                section.onBindItemViewHolder(holder, getPositionInSection(position));
                return;
            }
            // Only visible sections add to the running position, so a hidden section's rows vanish
            // from the flat list.
            currentPos += sectionTotal;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @Override
    public int getItemCount() {
        // This must agree with the walks in onBindViewHolder and getItemViewType. Otherwise
        // RecyclerView asks for positions that those methods reject with an exception.
        int count = 0;
        for (Section section : sections.values()) {
            if (section.isVisible()) {
                count += section.getSectionItemsTotal();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int currentPos = 0;
        for (Map.Entry<String, Section> entry : sections.entrySet()) {
            Section section = entry.getValue();
            if (!section.isVisible()) {
                continue;
            }
            int sectionTotal = section.getSectionItemsTotal();
            if (position >= currentPos && position <= currentPos + sectionTotal - 1) {
                // The section's base is looked up by the same tag, and the row kind chosen below
                // is added to it. onCreateViewHolder can then reverse the mapping.
                int base = sectionViewTypeNumbers.get(entry.getKey());
                if (section.hasHeader() && position == currentPos) {
                    return base + VIEW_TYPE_HEADER;
                }
                if (section.hasFooter() && position == currentPos + sectionTotal - 1) {
                    return base + VIEW_TYPE_FOOTER;
                }
                return base + VIEW_TYPE_ITEM_LOADED;
            }
            currentPos += sectionTotal;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    /** The section that holds the row at position. */
    public Section getSectionForPosition(int position) {
        int currentPos = 0;
        for (Section section : sections.values()) {
            if (!section.isVisible()) {
                continue;
            }
            int sectionTotal = section.getSectionItemsTotal();
            if (position >= currentPos && position <= currentPos + sectionTotal - 1) {
                return section;
            }
            currentPos += sectionTotal;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    /** The index of the item row at position among its section's items. */
    public int getPositionInSection(int position) {
        int currentPos = 0;
        for (Section section : sections.values()) {
            if (!section.isVisible()) {
                continue;
            }
            int sectionTotal = section.getSectionItemsTotal();
            if (position >= currentPos && position <= currentPos + sectionTotal - 1) {
                // Subtracting the header row makes the first item 0. For the header row itself
                // this gives -1, and onBindViewHolder never calls this method for header or footer
                // rows.
                return position - currentPos - (section.hasHeader() ? 1 : 0);
            }
            currentPos += sectionTotal;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }
}
