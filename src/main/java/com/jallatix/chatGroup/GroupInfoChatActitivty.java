/*
 * Shows a group chat's details: it fetches the group and its members for the groupId passed in the
 * Intent, lists the members in a horizontal row, and lets the user open profiles, rename the
 * group, add or remove members, and leave or dissolve the group. onCreate binds the views, then
 * attaches listeners and the local broadcast receiver, then calls getData. getData stores
 * groupBean, createUser and usersBeanList, which the click handlers later pass to the other
 * screens. Whether the current user equals createUser decides which controls appear and whether
 * the add and remove placeholder items are added to the list. Leaving or dissolving sends a local
 * broadcast and closes the screen, and an update broadcast reloads the data.
 */
package com.jallatix.chatGroup;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.chat.BaseActivity;
import com.jallatix.chat.ChatInfoActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class GroupInfoChatActitivty extends BaseActivity {

    private RecyclerView friendRv;
    private FriendListAdapter friendListAdapter;
    private TextView titleTv;
    private Button createrExitBtn;
    private Button userExitBtn;
    private String groupId;
    private TextView groupNameTv;
    private TextView editNameTv;
    private LinearLayout loadingView;
    /**
     * Group record from the last successful getData; it stays null until then, and the rename
     * click passes whatever it holds at that moment.
     */
    private GroupInfoBean.DataBean.GroupBean groupBean;
    private Group createrGroup;
    /**
     * Creator's user id from the last response; it is compared with User.userId to choose between
     * creator and member controls, and it is passed to the remove-member screen.
     */
    private String createUser;
    /**
     * Holds only real members and is filled before the add and remove placeholders go into the
     * adapter, so the screens opened from the placeholders never receive placeholder entries. It
     * is cleared and refilled on each successful load.
     */
    private List<GroupInfoBean.DataBean.UsersBean> usersBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_info_layout);
        // Without the extra, groupId stays null and is still sent as the groupId parameter of
        // every request.
        if (getIntent() != null) {
            groupId = getIntent().getStringExtra("groupId");
        }
        // Views must be bound first, because initListen attaches listeners to them and the getData
        // callbacks write to them.
        initView();
        initListen();
        getData();
    }

    private void initView() {
        titleTv = findViewById(R.id.layout_top_title);
        groupNameTv = findViewById(R.id.textView264);
        createrExitBtn = findViewById(R.id.group_chat_creater_exit);
        createrGroup = findViewById(R.id.group_chat_group_name_group);
        userExitBtn = findViewById(R.id.group_chat_user_exit);
        // This reads the same view id as groupNameTv, so the text that shows the group name is
        // also the tap target that opens the rename screen.
        editNameTv = findViewById(R.id.textView264);
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        friendRv = findViewById(R.id.recyclerView10);
        // Members scroll in a single horizontal row.
        friendRv.setLayoutManager(new LinearLayoutManager(x.app(), LinearLayoutManager.HORIZONTAL, false));
        friendListAdapter = new FriendListAdapter();
        friendRv.setAdapter(friendListAdapter);
    }

    /**
     * Kept in a field so that onDestroy can unregister the same instance.
     */
    MyBroadcastReceiver mBroadcastReceiver;

    private void initListen() {
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.yiwugo.groupchat.updateuser");
        mIntentFilter.addAction("com.yiwugo.groupchat.deleteGroup");
        // Registered with the app-wide local manager, so it keeps receiving until onDestroy
        // unregisters it.
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(mBroadcastReceiver, mIntentFilter);
        friendListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The branch follows the tapped item's showType: 1 is the add placeholder, 2 is
                // the remove placeholder, and any other value is a real member whose profile is
                // opened by userId.
                if (friendListAdapter.getData().get(i).getShowType() == 1) {
                    Intent intent = new Intent(x.app(), CreateGroupChatActitivty.class);
                    // The cast holds because usersBeanList is an ArrayList, which is Serializable.
                    intent.putExtra("userList", (Serializable) usersBeanList);
                    intent.putExtra("groupId", groupId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if (friendListAdapter.getData().get(i).getShowType() == 2) {
                    Intent intent = new Intent(x.app(), GroupInfoEditChatActitivty.class);
                    intent.putExtra("userList", (Serializable) usersBeanList);
                    intent.putExtra("groupId", groupId);
                    // Only the remove screen also receives the creator id.
                    intent.putExtra("createUser", createUser);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    Intent intent = new Intent(x.app(), ChatInfoActivity.class);
                    intent.putExtra("userId", friendListAdapter.getData().get(i).getUserId());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
        editNameTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(x.app(), GroupInfoEditNameChatActitivty.class);
                intent.putExtra("groupBean", groupBean);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // The creator's button passes 1, which dissolves the group, and the member's button passes
        // 2, which leaves it.
        createrExitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                deleteUser(1);
            }
        });
        userExitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                deleteUser(2);
            }
        });
    }

    /**
     * Builds a confirmation dialog from a custom layout that can be cancelled with back or an
     * outside touch. Nothing is sent unless the confirm button is pressed.
     */
    public void deleteUser(final int type) {
        final Dialog exitShowDialog = new Dialog(GroupInfoChatActitivty.this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View alterView = inflater.inflate(R.layout.alterdialog_layout, null);
        exitShowDialog.setContentView(alterView);
        exitShowDialog.setCanceledOnTouchOutside(true);
        exitShowDialog.setCancelable(true);
        TextView title = (TextView) alterView.findViewById(R.id.alter_dialog_title);
        title.setText("提示");
        TextView content = (TextView) alterView.findViewById(R.id.alter_dialog_content);
        content.setText("确定退出群聊？");
        Button sureBtn = (Button) alterView.findViewById(R.id.alterDialog_sureButton);
        sureBtn.setText("确定");
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type 1: creator dissolves the group, otherwise the current user leaves it
                if (type == 1) {
                    deleteGroup();
                } else {
                    deleteUserData(User.userId);
                }
                // The dialog closes as soon as the request starts, and the outcome is handled
                // later in that request's callback.
                exitShowDialog.dismiss();
            }
        });
        Button cancelBtn = (Button) alterView.findViewById(R.id.alterDialog_cancelButton);
        cancelBtn.setText("取消");
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitShowDialog.dismiss();
            }
        });
        exitShowDialog.show();
    }

    private void getData() {
        loadingView.setVisibility(View.VISIBLE);
        // The map field is reused by all three requests, so each one clears it first to drop the
        // previous request's parameters, such as relateUser.
        map.clear();
        map.put("uuid", User.uuid);
        map.put("groupId", groupId);
        // The request is asynchronous, and the views are updated only in the callbacks below.
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/group/groupInfo.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The login redirect fires when the marker appears anywhere in the response.
                // finish() does not return, so the loading view is still hidden and the result is
                // still parsed below.
                if (result.indexOf("sessionId参数") >= 0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    finish();
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                GroupInfoBean bean = JSON.parseObject(result, GroupInfoBean.class);
                // A non-zero code only shows the server message and leaves the earlier data and
                // views as they were.
                if (bean.getCode() == 0) {
                    groupBean = bean.getData().getGroup();
                    createUser = bean.getData().getGroup().getCreateUser();
                    usersBeanList.clear();
                    usersBeanList.addAll(bean.getData().getUsers());
                    // The adapter gets the bare member list here, and the placeholders are
                    // appended after it for the creator only.
                    friendListAdapter.setNewData(bean.getData().getUsers());
                    // The title shows the member count over five; for example, three members give
                    // (3/5). The count comes from usersBeanList, so the placeholders are never
                    // counted.
                    titleTv.setText(String.format("群聊信息（%d/5）", usersBeanList.size()));
                    groupNameTv.setText(groupBean.getGroupName());
                    // The creator sees the creator group and the dissolve button, and everyone
                    // else sees only the leave button.
                    if (User.userId.equals(createUser)) {
                        createrGroup.setVisibility(View.VISIBLE);
                        userExitBtn.setVisibility(View.GONE);
                        // placeholder items for the add (1) and remove (2) member buttons
                        GroupInfoBean.DataBean.UsersBean addUsersBean = new GroupInfoBean.DataBean.UsersBean();
                        addUsersBean.setShowType(1);
                        friendListAdapter.addData(addUsersBean);
                        GroupInfoBean.DataBean.UsersBean delUsersBean = new GroupInfoBean.DataBean.UsersBean();
                        delUsersBean.setShowType(2);
                        friendListAdapter.addData(delUsersBean);
                    } else {
                        createrGroup.setVisibility(View.GONE);
                        userExitBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    DefaultToast.shortToast(x.app(), bean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On failure the code only hides the loading view, and it skips even that once the
                // activity is finishing.
                if (!isFinishing() && loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the app-wide manager from delivering to a destroyed activity.
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * Removes one user from the group through moveUser.htm. On success it shows the server
     * message, broadcasts deleteGroup and closes this screen.
     */
    private void deleteUserData(String userIds) {
        loadingView.setVisibility(View.VISIBLE);
        map.clear();
        map.put("uuid", User.uuid);
        map.put("groupId", groupId);
        // When User.dyy is "1", the id sent is User.dyyCurrentId and the userIds argument is
        // ignored.
        if ("1".equals(User.dyy)) {
            map.put("relateUser", User.dyyCurrentId);
        } else {
            map.put("relateUser", userIds);
        }
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/group/moveUser.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.indexOf("sessionId参数") >= 0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    finish();
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                if (bean.getCode() == 0) {
                    DefaultToast.shortToast(x.app(), bean.getMessage());
                    Intent intent = new Intent();
                    intent.setAction("com.yiwugo.groupchat.deleteGroup");
                    // This is the same action that this activity's own receiver handles by calling
                    // onBackPressed.
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                    finish();
                    // The transition is applied after finish so that the close slides right, the
                    // reverse of the slide-left used when screens open.
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } else {
                    DefaultToast.shortToast(x.app(), bean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (!isFinishing() && loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Dissolves the whole group through deleteGroup.htm. The session check, the parsing and the
     * success path are the same as in deleteUserData.
     */
    private void deleteGroup() {
        loadingView.setVisibility(View.VISIBLE);
        map.clear();
        map.put("uuid", User.uuid);
        map.put("groupId", groupId);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/group/deleteGroup.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.indexOf("sessionId参数") >= 0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    finish();
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                if (bean.getCode() == 0) {
                    DefaultToast.shortToast(x.app(), bean.getMessage());
                    Intent intent = new Intent();
                    intent.setAction("com.yiwugo.groupchat.deleteGroup");
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } else {
                    DefaultToast.shortToast(x.app(), bean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (!isFinishing() && loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Binds each item either as a placeholder icon or as a member's name and avatar, chosen by
     * showType.
     */
    public class FriendListAdapter extends BaseQuickAdapter<GroupInfoBean.DataBean.UsersBean, BaseViewHolder> {

        public FriendListAdapter() {
            super(R.layout.adapter_group_chat_userinfo_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, GroupInfoBean.DataBean.UsersBean item) {
            if (1 == item.getShowType()) {
                helper.setImageResource(R.id.group_chat_info_avater_iv, R.drawable.group_user_add);
                // The name is cleared because a recycled view holder may still show an earlier
                // member's name.
                helper.setText(R.id.group_chat_info_name_tv, "");
            } else if (2 == item.getShowType()) {
                helper.setImageResource(R.id.group_chat_info_avater_iv, R.drawable.group_user_del);
                helper.setText(R.id.group_chat_info_name_tv, "");
            } else {
                helper.setText(R.id.group_chat_info_name_tv, item.getUserName());
                // The avatar is loaded with Glide from MyString.getGlideUrl with size 100, and it
                // falls back to the default face image if loading fails.
                Glide.with(x.app())
                        .load(MyString.getGlideUrl(item.getUserPicture(), 100))
                        .error(R.drawable.userinfo_faceimg_bg)
                        .into((ImageView) helper.getView(R.id.group_chat_info_avater_iv));
            }
        }
    }

    /**
     * Handles the two actions added to the filter in initListen.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.yiwugo.groupchat.updateuser".equals(action)) {
                // A reload replaces the adapter data and, for the creator, adds the placeholders
                // again.
                getData();
            } else if ("com.yiwugo.groupchat.deleteGroup".equals(action)) {
                // Closes this screen through the same path as the back key.
                onBackPressed();
            }
        }
    }
}
