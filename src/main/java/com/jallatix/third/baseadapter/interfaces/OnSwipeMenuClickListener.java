/*
 * Callback for a swipe-menu click, given holder, item and position.
 */
package com.jallatix.third.baseadapter.interfaces;

import com.jallatix.third.baseadapter.ViewHolder;

public interface OnSwipeMenuClickListener<T> {
    void onSwipMenuClick(ViewHolder holder, T data, int position);
}
