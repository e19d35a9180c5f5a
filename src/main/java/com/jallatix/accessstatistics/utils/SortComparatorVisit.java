package com.jallatix.accessstatistics.utils;

import com.jallatix.accessstatistics.model.PageViewEntryBean;

import java.util.Comparator;

/**
 * Orders visited pages by page views, fewest first. Counts that are not whole numbers count as 0. Callers reverse the sorted list to show the
 * largest first.
 */
public class SortComparatorVisit implements Comparator<PageViewEntryBean> {

    @Override
    public int compare(PageViewEntryBean lhs, PageViewEntryBean rhs) {
        return Long.compare(toLong(lhs.getPageviews()), toLong(rhs.getPageviews()));
    }

    private static long toLong(String count) {
        try {
            return Long.parseLong(count.trim());
        } catch (RuntimeException e) {
            return 0L;
        }
    }
}
