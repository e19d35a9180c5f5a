package com.jallatix.chat;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallatix.chat.fragment.ForwardMsgFragment;
import com.jallatix.chat.model.chatMsgList;
import com.jallatix.chat.model.friendList;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.MySelfListFragment;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DateUtil;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;
import com.jallatix.video.AliUploadVideoBaseActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_chat_other_layout)
public class OtherChatListActivity extends AliUploadVideoBaseActivity {

    private List<chatMsgList.ResultBean.CommonBean> list = new ArrayList<>();

    MsgListAdapter mChatAdapter;

    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;

    String otherId;

    /**
     * One pending forward: the target contact and the message to send it. type is always 0 in the
     * code shown.
     */
    private static class WaitSendData {
        public friendList.ResultBean.CommonBean user;
        public int type;
        public chatMsgList.ResultBean.CommonBean data;

        public WaitSendData(friendList.ResultBean.CommonBean user, chatMsgList.ResultBean.CommonBean data, int type) {
            this.user = user;
            this.data = data;
            this.type = type;
        }
    }

    // Messages waiting to be forwarded, keyed by "targetId_messageId" and sent one at a time
    private final TreeMap<String, WaitSendData> waitSendMsgMap = new TreeMap<>();

    /**
     * Forwards the selected messages to targets picked in ForwardMsgFragment. The list must not be
     * empty, because its first item seeds the picker.
     */
    private void goTarget(List<chatMsgList.ResultBean.CommonBean> wantSendList){
        for (chatMsgList.ResultBean.CommonBean bean : wantSendList) {
            // Quote data is removed from each message's extra before forwarding, in place on the
            // caller's beans. The contains check only avoids parsing every extra. A parse failure
            // leaves the extra unchanged.
            if (bean.getExtra() != null && bean.getExtra().contains("quote")) {
                try {
                    JSONObject jsonObject = JSON.parseObject(bean.getExtra());
                    if (jsonObject.containsKey("quote")) {
                        jsonObject.remove("quote");
                        bean.setExtra(JSON.toJSONString(jsonObject));
                    }
                } catch (Exception ignored) {

                }
            }
            // Types 1, 10 and 11 are checked for expiry. One expired item aborts the whole forward
            // before the picker opens. Quotes already stripped from earlier items stay stripped.
            if (bean.getType() == 1 || bean.getType() == 10 || bean.getType() == 11) {
                boolean flag = DateUtil.isExpireFile(String.valueOf(bean.getTime()), 90);
                if (flag){
                    //有过期数据
                    maxSelectDialog("提示", "所选内容包含已过期的文件，无法批量转发。请取消勾选过期条目后，再继续操作。");
                    return;
                }
            }
        }
        ForwardMsgFragment forwardSelectFragment = new ForwardMsgFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", wantSendList.get(0).getContent());
        bundle.putString("extra", wantSendList.get(0).getExtra());
        bundle.putBoolean("isMultiple", true);
        bundle.putString("fromUserId", User.userId);
        bundle.putInt("msgType", wantSendList.get(0).getType());
        forwardSelectFragment.setArguments(bundle);
        forwardSelectFragment.show(getSupportFragmentManager(), "forwardMsgFragment");
        //选中联系人或群聊后回调
        forwardSelectFragment.setDataCallback(new ForwardMsgFragment.DialogSelectChatCallback() {
            @Override
            public void forward(String id, String nick, String photo) {
                // Starting a new pick discards anything still queued from an earlier forward.
                waitSendMsgMap.clear();
                friendList.ResultBean.CommonBean user = new friendList.ResultBean.CommonBean();
                user.setFRIEND_ID(id);
                user.setFRIEND_NICK(nick);
                user.setFRIEND_PHOTO(photo);
                for (chatMsgList.ResultBean.CommonBean msg : wantSendList) {
                    String fid = user.getFRIEND_ID().equals(User.userId) ? user.getUSER_ID() : user.getFRIEND_ID();
                    WaitSendData data = new WaitSendData(user, msg, 0);
                    // One entry per target and message. Picking the same target twice collapses
                    // into one key, so nothing is sent twice.
                    waitSendMsgMap.put(fid + "_" + msg.getId(), data);
                }
                nextTarget();
            }

            @Override
            public void forward(List<friendList.ResultBean.CommonBean> data) {
                // Every selected target gets every chosen message, so 2 targets with 3 messages
                // queue 6 sends.
                waitSendMsgMap.clear();
                for (friendList.ResultBean.CommonBean user : data) {
                    for (chatMsgList.ResultBean.CommonBean msg : wantSendList) {
                        String fid = user.getFRIEND_ID().equals(User.userId) ? user.getUSER_ID() : user.getFRIEND_ID();
                        WaitSendData sendData = new WaitSendData(user, msg, 0);
                        waitSendMsgMap.put(fid + "_" + msg.getId(), sendData);
                    }
                }
                nextTarget();
            }
        });
    }

    private void expireDialog(chatMsgList.ResultBean.CommonBean data, int position) {
        Dialog dialog_exit = new Dialog(this, R.style.dialog);
        LayoutInflater exitInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View exitView = exitInflater.inflate(R.layout.dialog_file_expire_layout, null);
        // The dialog is 4/5 of the screen width, so 864 px on a 1080 px screen.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lay = dialog_exit.getWindow().getAttributes();
        dialog_exit.getWindow().setAttributes(lay);
        dialog_exit.setContentView(exitView, params);
        dialog_exit.getWindow().setGravity(Gravity.CENTER);
        dialog_exit.setCanceledOnTouchOutside(false);

        ImageView closeDialogImg = exitView.findViewById(R.id.close_dialog_img);
        closeDialogImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_exit.dismiss();
            }
        });

        Button delFileBtn = exitView.findViewById(R.id.dialog_cancel);
        Button keepFileBtn = exitView.findViewById(R.id.dialog_sure);

        delFileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog_exit.dismiss();
            }
        });

        // The dialog_sure button runs the deletion. dialog_cancel only closes.
        keepFileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_exit.dismiss();
                delMsgforApi();
            }
        });

        dialog_exit.show();
    }

    private void maxSelectDialog(String title, String content) {
        Dialog dialog_exit = new Dialog(this, R.style.dialog);
        LayoutInflater exitInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View exitView = exitInflater.inflate(R.layout.dialog_file_max_layout, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lay = dialog_exit.getWindow().getAttributes();
        dialog_exit.getWindow().setAttributes(lay);
        dialog_exit.setContentView(exitView, params);
        dialog_exit.getWindow().setGravity(Gravity.CENTER);
        dialog_exit.setCanceledOnTouchOutside(false);

        TextView dialogToastTitleTv = exitView.findViewById(R.id.dialog_toast_title_tv);
        TextView dialogToastContentTv = exitView.findViewById(R.id.dialog_toast_content_tv);
        dialogToastTitleTv.setText(title);
        dialogToastContentTv.setText(content);
        Button dialogToastOkBtn = exitView.findViewById(R.id.dialog_toast_ok_btn);
        dialogToastOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_exit.dismiss();
            }
        });
        // The notice closes by itself after 2000 ms. Dismissing an already closed dialog does
        // nothing, so the OK button and the timer do not conflict.
        dialogToastOkBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog_exit.dismiss();
            }
        }, 2000);
        dialog_exit.show();
    }



    public void createDelMsg() {
        final Dialog delmsg = new Dialog(this, R.style.dialog);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View view1 = mInflater.inflate(R.layout.alterdialog_layout, null);
        delmsg.setContentView(view1);
        delmsg.setCanceledOnTouchOutside(true);
        Button deleteButton = (Button) view1.findViewById(R.id.alterDialog_cancelButton);
        Button okButton = (Button) view1.findViewById(R.id.alterDialog_sureButton);
        TextView title = (TextView) view1.findViewById(R.id.alter_dialog_title);
        TextView content = (TextView) view1.findViewById(R.id.alter_dialog_content);
        title.setText(getResources().getString(R.string.tishi));
        content.setText("确定删除吗？");
        deleteButton.setText(getResources().getString(R.string.quxiao));
        okButton.setText(getResources().getString(R.string.queding));
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delmsg.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delmsg.dismiss();
                delMsgforApi();
            }
        });
        delmsg.show();
    }

    private void delMsgforApi() {
        // Without a session the user is sent to log in instead of deleting.
        if (User.uuid.isEmpty()) {
            Intent intent = new Intent(x.app(), LoginActivity.class);
            toIntent(intent, true, true);
        } else {
            // The ids are comma-joined with a trailing comma, for example "12,15,". The string is
            // empty when nothing is checked.
            StringBuilder ids = new StringBuilder();
            int s = list.size();
            for (int i = 0; i < s; i++) {
                if (list.get(i).isCheck()) {
                    ids.append(list.get(i).getId());
                    ids.append(",");
                }
            }
            loading_view.setVisibility(View.VISIBLE);
            String delURL = MyString.APP_SERVER_PATH + "login/message/deleteMessages.htm";
            Map params = new HashMap<>();
            params.put("uuid", User.uuid);
            params.put("ids", ids.toString());

            XUtilsHttp.Post(delURL, params, new XutilsCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    // This text in the body means the session is no longer valid, so the user is
                    // sent to log in and the list is left untouched.
                    if (result.contains("sessionId参数")) {
                        if (loading_view != null)
                            loading_view.setVisibility(View.GONE);
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intents = new Intent(x.app(), LoginActivity.class);
                        startActivity(intents);
                        //切换动画
                        overridePendingTransition(
                                R.anim.push_left_in,
                                R.anim.push_left_out);
                        return;
                    } else if (result.indexOf("true") > 0) {
                        int s2 = list.size();

                        Iterator<chatMsgList.ResultBean.CommonBean> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            chatMsgList.ResultBean.CommonBean bean = iterator.next();
                            if (bean.isCheck()) {
                                iterator.remove();
                            }
                        }
                        // The adapter is refreshed only if something was actually removed. The
                        // broadcast below is sent either way.
                        int s3 = s2 - list.size();
                        if (s3 > 0) {
                            mChatAdapter.setMsgData(new ArrayList<>(list));
                            mChatAdapter.notifyDataSetChanged();
                            DefaultToast.shortToast(OtherChatListActivity.this, "删除成功");
                        }
                        Intent intent = new Intent();
                        intent.setAction(com.jallatix.creditpayment.Utils.MyString.BROADCAST_CHAT_ACTION);
                        intent.putExtra("userid", otherId);
                        intent.putExtra("isFresh", true);
                        // Set before the broadcast so the message list reloads when it next shows.
                        MySelfListFragment.isToLoad = true;
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                    } else {
                        DefaultToast.shortToast(x.app(), "删除失败");
                    }
                    // Multi-select is reset only while the loading view exists.
                    if (loading_view != null) {
                        loading_view.setVisibility(View.GONE);
                        multipChoiceClick(0, false);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    DefaultToast.shortToast(x.app(), "删除失败");
                    if (loading_view != null) {
                        loading_view.setVisibility(View.GONE);
                        multipChoiceClick(0, false);
                    }
                }


            });
        }
    }

    private void nextTarget() {
        // Drains the forward queue one entry per request. TreeMap keys sort as strings, so "u1_40"
        // is sent before "u1_5". An empty map yields "", which means everything has been sent.
        String id = waitSendMsgMap.isEmpty() ? "" : waitSendMsgMap.firstKey();
        if (TextUtils.isEmpty(id)) {
            DefaultToast.shortToast(x.app(), "转发成功");
            if (loading_view != null) loading_view.setVisibility(View.GONE);
        } else {
            WaitSendData data = waitSendMsgMap.get(id);
            String otherId, name, headImg;
            // A contact whose FRIEND_ID is the current user is seen from the other side, so the
            // peer's id, name and photo come from the USER_ fields. A non-empty label is preferred
            // over the nick.
            if (data.user.getFRIEND_ID().equals(User.userId)) {
                otherId = data.user.getUSER_ID();
                name = TextUtils.isEmpty(data.user.getUSER_LABEL()) ? data.user.getUSER_NICK() : data.user.getUSER_LABEL();
                headImg = data.user.getUSER_PHOTO();
            } else {
                otherId = data.user.getFRIEND_ID();
                name = TextUtils.isEmpty(data.user.getFRIEND_LABEL()) ? data.user.getFRIEND_NICK() : data.user.getFRIEND_LABEL();
                headImg = data.user.getFRIEND_PHOTO();
            }

            // Ids starting with "gp" are group chats and go through the group send path.
            if (otherId.startsWith("gp")) {
                sendGroupMsg(id, data.data, otherId);
            } else {
                targetToChat(id, data.data, otherId, name, headImg);
            }

        }
    }

    /**
     * Posts one queued message to a single user. id is its queue key, removed once the server
     * answers.
     */
    private void targetToChat(String id, chatMsgList.ResultBean.CommonBean data, final String otherId, String name, String headImg) {
        String msg = data.getContent();
        // Without a session this only opens login. The entry stays queued and the chain stops.
        if (TextUtils.isEmpty(User.uuid)) {
            Intent intent = new Intent(OtherChatListActivity.this, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
        } else {
            if (loading_view != null) loading_view.setVisibility(View.VISIBLE);
            String sendMsgToPath = MyString.APP_SERVER_PATH + "login/message/ajaxInsert.htm";
            Map<String, Object> params = new HashMap<>();
            params.put("type", data.getType());
            params.put("content", msg);
            params.put("fromUserid", User.userId);
            params.put("fromPhoto", User.avatar);
            params.put("extra", data.getExtra());
            // An empty nick falls back to the user id so the recipient still sees a sender name.
            params.put("fromNick", Objects.equals(User.nick, "") ? User.userId : User.nick);
            params.put("toUserid", otherId);
            params.put("toNick", name);
            params.put("toPhoto", headImg);
            params.put("uuid", User.uuid);
            params.put("version", "2");
            params.put("autoReply", "0");

            initXutils.Post(sendMsgToPath, params, new XutilsCallBack<String>() {
                // Set only when the current entry has been dropped from the queue, so the finally
                // block never re-sends the same key.
                boolean toNext = false;

                @Override
                public void onSuccess(String result) {
                    if (result.contains("sessionId参数")) {
                        DefaultToast.shortToastImage(x.app(), getResources().getString(R.string.qingxiandenglu), 0);
                        Intent intents = new Intent(x.app(), LoginActivity.class);
                        intents.putExtra("isFromMain", false);
                        startActivity(intents);
                        //切换动画
                        overridePendingTransition(
                                R.anim.push_left_in,
                                R.anim.push_left_out);
                        loading_view.setVisibility(View.GONE);
                        return;
                    }
                    try {
                        org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                        boolean access = jsonObject.getBoolean("access");
                        if (!access) {
                            // Code 8 keeps the entry queued and stops the chain. The mobile dialog
                            // is shown instead, in mode 2 or 1 depending on User.mobileStatus.
                            if (jsonObject.has("code") && jsonObject.getInt("code") == 8) {
                                if (User.mobileStatus) {
                                    createMobileDialog(2);
                                } else {
                                    createMobileDialog(1);
                                }
                            } else {
                                // Any other refusal still drops the entry so the remaining targets
                                // are tried, and the server's message or info text is shown.
                                toNext = true;
                                waitSendMsgMap.remove(id);
                                if (jsonObject.has("message"))
                                    DefaultToast.shortToast(x.app(), jsonObject.getString("message"));
                                else if (jsonObject.has("info"))
                                    DefaultToast.shortToast(x.app(), jsonObject.getString("info"));
                                else DefaultToast.shortToast(x.app(), jsonObject.optString("info", ""));
                            }
                        } else {
                            toNext = true;
                            waitSendMsgMap.remove(id);
                            if (waitSendMsgMap.isEmpty()) DefaultToast.shortToast(x.app(), "转发成功");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs on every success path. An empty queue ends the batch by hiding the
                        // loader, leaving multi-select and telling the chat list to refresh.
                        // Otherwise the chain continues only if this entry was removed. A body
                        // that fails to parse leaves the entry queued with toNext false, so
                        // nothing further is sent.
                        if (loading_view != null && waitSendMsgMap.isEmpty()) {
                            loading_view.setVisibility(View.GONE);
                            multipChoiceClick(0, false);
                            Intent intent = new Intent();
                            intent.setAction(com.jallatix.creditpayment.Utils.MyString.BROADCAST_CHAT_ACTION);
                            intent.putExtra("isFresh", true);
                            intent.putExtra("userid", otherId);
                            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                        } else if (toNext) {
                            nextTarget();
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (loading_view != null) {
                        // The queue can only be empty here if something else removed the entry
                        // meanwhile. In that case the batch is closed without another send.
                        if (waitSendMsgMap.isEmpty()) {
                            multipChoiceClick(0, false);
                            Intent intent = new Intent();
                            intent.setAction(com.jallatix.creditpayment.Utils.MyString.BROADCAST_CHAT_ACTION);
                            intent.putExtra("isFresh", true);
                            intent.putExtra("userid", otherId);
                            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                        } else {
                            // A network error drops the failed entry and moves on, so one bad
                            // target does not block the rest. The loader is hidden right after,
                            // even though the next request shows it again.
                            waitSendMsgMap.remove(id);
                            nextTarget();
                        }
                        loading_view.setVisibility(View.GONE);
                    }

                }

            });
        }
    }

}
