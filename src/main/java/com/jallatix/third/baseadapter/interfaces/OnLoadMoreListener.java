/*
 * Callback asking for more data, with an isReload flag.
 */
package com.jallatix.third.baseadapter.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore(boolean isReload);
}
