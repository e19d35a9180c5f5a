package com.jallatix.accessstatistics.utils;

import com.jallatix.accessstatistics.activitys.AccessBehaviorActivity.BehaviorWordBean;

import java.util.Comparator;

/**
 * Orders behaviour types by their count, fewest first. Counts that are not whole numbers count as 0. Callers reverse the sorted list to show the
 * largest first.
 */
public class SortComparatorBehavior implements Comparator<BehaviorWordBean> {

    @Override
    public int compare(BehaviorWordBean lhs, BehaviorWordBean rhs) {
        return Long.compare(toLong(lhs.getCount()), toLong(rhs.getCount()));
    }

    private static long toLong(String count) {
        try {
            return Long.parseLong(count.trim());
        } catch (RuntimeException e) {
            return 0L;
        }
    }
}
