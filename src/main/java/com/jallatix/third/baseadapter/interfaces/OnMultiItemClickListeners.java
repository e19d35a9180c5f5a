/*
 * Row click callback with an extra action code.
 */
package com.jallatix.third.baseadapter.interfaces;

import com.jallatix.third.baseadapter.ViewHolder;

public interface OnMultiItemClickListeners<T> {
    void onItemClick(ViewHolder holder, T data, int position, int action);
}
