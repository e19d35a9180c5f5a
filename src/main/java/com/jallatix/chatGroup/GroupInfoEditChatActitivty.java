/*
 * Shows the group members passed in by the caller as a checkable list and sends the ticked members
 * to the server's moveUser endpoint. Data comes from the "userList", "groupId" and "createUser"
 * intent extras and goes into FriendListAdapter. Each row click toggles the bean's check flag,
 * redraws only that row's radio icon and recounts the ticked rows to set the delete button's state
 * and label. The delete button gathers the ticked user ids into a comma-joined string and passes
 * it to deleteUserData. That method refills the map it shares with BaseActivity, sends the
 * request, and on code 0 sends a local broadcast and closes the screen.
 */
package com.jallatix.chatGroup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.chat.BaseActivity;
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

public class GroupInfoEditChatActitivty extends BaseActivity {

    private FriendListAdapter friendListAdapter;
    private RecyclerView friendRv;
    /**
     * Starts as an empty list so the adapter has data even without the extra. A non-null
     * "userList" extra replaces it.
     */
    private List<GroupInfoBean.DataBean.UsersBean> usersBeanList = new ArrayList<>();
    private TextView titleTv;
    private Button submitBtn;
    private String groupId;
    /**
     * User id whose row can never be ticked, so that member cannot be picked for removal.
     */
    private String createUser;
    private LinearLayout loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_delete_user_layout);
        if (getIntent() != null) {
            Serializable userList = getIntent().getSerializableExtra("userList");
            if (userList != null) {
                // Unchecked cast: the caller must put a List of UsersBean under "userList", or a
                // ClassCastException is thrown here.
                usersBeanList = (List<GroupInfoBean.DataBean.UsersBean>) userList;
            }
            groupId = getIntent().getStringExtra("groupId");
            createUser = getIntent().getStringExtra("createUser");
        }
        initView();
        initListen();
    }

    private void initView() {
        titleTv = findViewById(R.id.layout_top_title);
        submitBtn = findViewById(R.id.group_user_delete_btn);
        loadingView = findViewById(R.id.loading_view);
        friendRv = findViewById(R.id.group_delete_user_rv);
        // The layout manager is built from the xUtils application context, not from the activity.
        friendRv.setLayoutManager(new LinearLayoutManager(x.app()));
        friendListAdapter = new FriendListAdapter();
        friendRv.setAdapter(friendListAdapter);
        if (usersBeanList != null) {
            friendListAdapter.setNewData(usersBeanList);
            // The title counts every member passed in, creator included; for example, 5 members
            // gives "聊天成员（5）".
            titleTv.setText(String.format("聊天成员（%d）", usersBeanList.size()));
        }
    }

    private void initListen() {
        friendListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A click on the creator's row changes nothing, so the creator is never ticked and
                // never sent.
                if (friendListAdapter.getData().get(position).getUserId().equals(createUser)) {
                    return;
                }
                friendListAdapter.getData().get(position).setCheck(!friendListAdapter.getData().get(position).isCheck());
                // The "check_change" payload makes the adapter call convertPayloads instead of
                // convert. Only the radio icon is redrawn and the avatar is not loaded again.
                friendListAdapter.notifyItemChanged(position, "check_change");
                // Rebuilds the ticked count from scratch on every click instead of keeping a
                // running total, so the count always matches the beans.
                StringBuilder creteNums = new StringBuilder();
                int rowSize = 0;
                for (GroupInfoBean.DataBean.UsersBean bean : friendListAdapter.getData()) {
                    if (bean.isCheck()) {
                        creteNums.append(bean.getUserId()).append(",");
                    }
                }
                if (creteNums.length() > 0) {
                    // A trailing comma leaves no extra element after split; for example, ids 7 and
                    // 9 give "7,9," and split gives 2 entries.
                    rowSize = creteNums.toString().split(",").length;
                }
                // At least one ticked row enables the orange button labelled with the count, such
                // as "删除（2）". No ticked rows puts back the disabled grey "删除".
                if (rowSize > 0) {
                    submitBtn.setEnabled(true);
                    submitBtn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.whitefont));
                    submitBtn.setBackgroundResource(R.drawable.button_orange);
                    submitBtn.setText(String.format("删除（%s）", rowSize));
                } else {
                    submitBtn.setText("删除");
                    submitBtn.setEnabled(false);
                    submitBtn.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.black_999));
                    submitBtn.setBackgroundResource(R.drawable.button_gray);
                }
            }
        });
        submitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View m) {
                StringBuilder creteNums = new StringBuilder();
                for (GroupInfoBean.DataBean.UsersBean bean : friendListAdapter.getData()) {
                    if (bean.isCheck()) {
                        creteNums.append(bean.getUserId()).append(",");
                    }
                }
                // The second argument is the number of members left after removal; for example, 6
                // rows with 2 ticked gives 4.
                int lastNum = friendListAdapter.getData().size();
                int rowSize = 0;
                if (creteNums.length() > 0) {
                    rowSize = creteNums.toString().split(",").length;
                }
                // The id string keeps its trailing comma, for example "7,9,".
                deleteUserData(creteNums.toString(), lastNum - rowSize);
            }
        });

    }

    /**
     * Shows the loading view, then requests removal of the given ids from groupId. lastNums is the
     * expected number of remaining members.
     */
    private void deleteUserData(final String createIds, final int lastNums) {
        loadingView.setVisibility(View.VISIBLE);
        // The map is inherited and shared, so it is cleared first to keep parameters from an
        // earlier request out of this one.
        map.clear();
        map.put("uuid", User.uuid);
        map.put("groupId", groupId);
        // When User.dyy is "1", relateUser is User.dyyCurrentId and the ticked ids are not sent.
        if ("1".equals(User.dyy)) {
            map.put("relateUser", User.dyyCurrentId);
        } else {
            map.put("relateUser", createIds);
        }


        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/group/moveUser.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A reply containing the session marker opens LoginActivity and finishes this
                // screen. The code below still runs on the same reply.
                if (result.indexOf("sessionId参数") >= 0) {   // 重登登录
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    GroupInfoEditChatActitivty.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    finish();
                }

                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                // Code 0 means success for this endpoint; any other code shows the server's
                // message and leaves the screen open.
                DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                if (resultBean.getCode() == 0) {
                    DefaultToast.shortToast(x.app(), resultBean.getMessage());
                    Intent defLocalIntent = new Intent();
                    if (lastNums == 1) {
                        defLocalIntent.setAction("com.yiwugo.groupchat.updateuser");
                    } else {
                        defLocalIntent.setAction("com.yiwugo.groupchat.updateuser");
                    }
                    // Receivers registered with LocalBroadcastManager for this action get the
                    // intent, with no extras, before this screen closes.
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(defLocalIntent);
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } else {
                    DefaultToast.shortToast(x.app(), resultBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // The loading view is hidden only while the activity is not finishing.
                if (!isFinishing()) {
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Inner class that binds each UsersBean to one row holding a radio icon, the user name and the
     * avatar.
     */
    public class FriendListAdapter extends BaseQuickAdapter<GroupInfoBean.DataBean.UsersBean, BaseViewHolder> {

        public FriendListAdapter() {
            super(R.layout.adapter_group_chat_friend_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, GroupInfoBean.DataBean.UsersBean item) {
            // The radio icon always follows the bean's check flag, so recycled rows show the right
            // state.
            if (item.isCheck()) {
                helper.setImageResource(R.id.imageView47, R.drawable.radiobutton_yuan_on);
            } else {
                helper.setImageResource(R.id.imageView47, R.drawable.radiobutton_yuan_off);
            }
            helper.setText(R.id.textView259, item.getUserName());
            // Loads the avatar through MyString.getGlideUrl with size argument 100 and falls back
            // to the default face drawable on error.
            Glide.with(x.app())
                    .load(MyString.getGlideUrl(item.getUserPicture(), 100))
                    .error(R.drawable.userinfo_faceimg_bg)
                    .into(((ImageView) helper.getView(R.id.imageView48)));

        }

        @Override
        protected void convertPayloads(BaseViewHolder helper, GroupInfoBean.DataBean.UsersBean item, List<Object> payloads) {
            // Only the "check_change" payload is handled, and it redraws just the radio icon.
            // Other payloads bind nothing.
            for (Object payload : payloads) {
                if (payload != null && "check_change".equals(payload.toString())) {
                    if (item.isCheck()) {
                        helper.setImageResource(R.id.imageView47, R.drawable.radiobutton_yuan_on);
                    } else {
                        helper.setImageResource(R.id.imageView47, R.drawable.radiobutton_yuan_off);
                    }
                }
            }
        }
    }


}
