package com.jallatix.accessstatistics.utils;

import com.jallatix.accessstatistics.activitys.AreaDistributionActivity.AreaDistrbionBean;

import java.util.Comparator;

/**
 * Orders areas by page views, fewest first. Counts that are not whole numbers count as 0. Callers reverse the sorted list to show the
 * largest first.
 */
public class SortComparatorArea implements Comparator<AreaDistrbionBean> {

    @Override
    public int compare(AreaDistrbionBean lhs, AreaDistrbionBean rhs) {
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
