/*
 * Callback for a click on a child view inside a row.
 */
package com.jallatix.third.baseadapter.interfaces;

import com.jallatix.third.baseadapter.ViewHolder;

public interface OnItemChildClickListener<T> {
    void onItemChildClick(ViewHolder holder, T data, int position);
}
