/*
 * Sort hands Collections.sort a comparator that fetches each item's value by reflection, ranks the
 * two values with compareValues, and negates the result unless the order is exactly "asc".
 */
package com.jallatix.chat.utils;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts a list by the value that a named no-argument getter of its items returns, ascending ("asc")
 * or descending (any other order). Numbers compare as numbers, anything else as text.
 */
public class ListSort<E> {

    public void Sort(List<E> list, final String method, final String sort) {
        if (list == null || list.size() < 2) {
            return;
        }
        Collections.sort(list, new Comparator<E>() {
            @Override
            public int compare(E a, E b) {
                int r = compareValues(value(a, method), value(b, method));
                // Negating the result also moves nulls to the end in a descending sort, since they
                // rank first in an ascending one.
                return "asc".equals(sort) ? r : -r;
            }
        });
    }

    private static Object value(Object item, String method) {
        if (item == null) {
            return null;
        }
        try {
            Method m = item.getClass().getMethod(method);
            return m.invoke(item);
        } catch (Exception e) {
            // Any failure to find or call the getter, including a misspelled name, yields null, so
            // the item sorts as if the getter had returned null.
            return null;
        }
    }

    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        String sa = a.toString();
        String sb = b.toString();
        try {
            // Strings that both parse as numbers compare as numbers, so "9" comes before "10";
            // when either fails to parse, text order applies and "10" comes before "9".
            return Double.compare(Double.parseDouble(sa), Double.parseDouble(sb));
        } catch (NumberFormatException e) {
            return sa.compareTo(sb);
        }
    }
}
