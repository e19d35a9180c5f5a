/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry here): an item that
 * tells a BaseMultiItemQuickAdapter which row layout (view type) it uses.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
