/*
 * Callback for a row click, given its holder, item and position.
 */
package com.jallatix.third.baseadapter.interfaces;

import com.jallatix.third.baseadapter.ViewHolder;

public interface OnItemClickListener<T> {
    void onItemClick(ViewHolder holder, T data, int position);
}
