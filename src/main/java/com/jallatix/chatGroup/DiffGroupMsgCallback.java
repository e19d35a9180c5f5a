/*
 * Tells the quick adapter's diff how group message lists changed: rows match by id and count as
 * unchanged only when time, content, both delete fields and extra all match.
 */
package com.jallatix.chatGroup;

import com.chad.library.adapter.base.diff.BaseQuickDiffCallback;

import java.util.List;

class DiffGroupMsgCallback extends BaseQuickDiffCallback<GroupMsgBean>  {

    public DiffGroupMsgCallback( List<GroupMsgBean> newList) {
        super(newList);
    }

    @Override
    protected boolean areItemsTheSame(GroupMsgBean oldItem, GroupMsgBean newItem) {
        return oldItem.getId() == newItem.getId();
    }

    @Override
    protected boolean areContentsTheSame(GroupMsgBean oldItem, GroupMsgBean newItem) {
        // Each equals is called on the old item's value, so those four fields must be non-null
        // there.
        return oldItem.getTime() == newItem.getTime()
                && oldItem.getContent().equals( newItem.getContent())
                && oldItem.getFrom_user_delete().equals(newItem.getFrom_user_delete() )
                && oldItem.getTo_user_delete().equals( newItem.getTo_user_delete())
                && oldItem.getExtra().equals(newItem.getExtra());
    }

    @Override
    protected Object getChangePayload(GroupMsgBean oldItem, GroupMsgBean newItem) {
        return null;
    }
}
