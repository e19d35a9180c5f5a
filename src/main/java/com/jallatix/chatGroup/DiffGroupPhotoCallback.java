/*
 * Diff rules for a group's member list, where members are matched by user id.
 */
package com.jallatix.chatGroup;

import com.chad.library.adapter.base.diff.BaseQuickDiffCallback;

import java.util.List;

class DiffGroupPhotoCallback extends BaseQuickDiffCallback<GroupInfoBean.DataBean.UsersBean>  {

    public DiffGroupPhotoCallback( List<GroupInfoBean.DataBean.UsersBean> newList) {
        super(newList);
    }

    @Override
    protected boolean areItemsTheSame(GroupInfoBean.DataBean.UsersBean oldItem, GroupInfoBean.DataBean.UsersBean newItem) {
        return oldItem.getUserId().equals(newItem.getUserId());
    }

    @Override
    protected boolean areContentsTheSame(GroupInfoBean.DataBean.UsersBean oldItem, GroupInfoBean.DataBean.UsersBean newItem) {
        // This is the same test as areItemsTheSame, so a member whose id is unchanged is never
        // rebound, whatever else in the bean differs; getUserId must be non-null on the old item.
        return oldItem.getUserId().equals(newItem.getUserId());
    }

    @Override
    protected Object getChangePayload(GroupInfoBean.DataBean.UsersBean oldItem, GroupInfoBean.DataBean.UsersBean newItem) {
        return null;
    }
}
