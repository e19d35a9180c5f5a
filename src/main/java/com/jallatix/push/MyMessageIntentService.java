/*
 * Turns Aliyun push SDK messages and notifications into in-app effects: local broadcasts that
 * refresh chat, delivery and live screens, a sound chosen by notification category, activity
 * launches when a notification is tapped, and an incoming video-call overlay. Video-call payloads
 * from onMessage are posted to a main-looper Handler as what=10 messages, each delayed 2 seconds
 * per payload still pending. The handler dismisses the call UI on hang-up, or shows a floating
 * call view, while ableAccess blocks a second overlay until it is reset. targetNotify is shared by
 * arrival, data-message and tap paths to refresh whichever screen is in front.
 */
package com.jallatix.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.gyf.immersionbar.OSUtils;
import com.huawei.hms.framework.common.LimitQueue;
import com.jallatix.buyerorder.NewBuyerOrderActivity;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.chatGroup.GroupChatActivity;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.MyString;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.express.activitys.CSMainActivity;
import com.jallatix.express.activitys.ExpressActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.index.ChuFaJiluActivity;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.index.MySelfListFragment;
import com.jallatix.index.MyTousuActivity;
import com.jallatix.letter.LetterActivity;
import com.jallatix.push.music.SoundPoolUtils;
import com.jallatix.push.music.VibrateUtils;
import com.jallatix.sellerorder.SellerOrderActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.Logger;
import com.jallatix.utils.User;
import com.jallatix.utils.initXutils;
import com.jallatix.videoCall.VideoChatViewActivity;
import com.jallatix.videoCall.floatingview.FloatChatWindow;
import com.jallatix.videoCall.floatingview.FloatWindow;
import com.jallatix.yiwukan.IndexPage;
import com.jallatix.zhibo.MessageLiveBean;
import com.jallatix.zhibo.play.LiveMediaPlayerActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class MyMessageIntentService extends AliyunMessageIntentService {

    /**
     * Log tag shared by the SDK callback log lines below.
     */
    public static final String REC_TAG = "receiver";
    /**
     * Gate the handler checks before it shows an incoming-call overlay; this class only reads it,
     * starting from false.
     */
    public static boolean canAddView = false;
    /**
     * Call overlay attached to windowManager; null means no overlay is attached, which stops
     * showVideoChat from adding a second one and lets hideVideoChat skip removal.
     */
    private View floatView;
    private WindowManager windowManager;
    /**
     * Ring player for the call overlay; startRing and stopRing release and null it so at most one
     * instance is held.
     */
    private MediaPlayer mRingPlayer;
    private SoundPool soundPool;
    /**
     * Created in onCreate on the main looper; onMessage ignores video-call payloads while it is
     * still null.
     */
    private Handler mHandler;
    /**
     * Raw video-call payloads waiting on the handler, created with a limit of 10; its size at
     * enqueue time sets each new payload's delay, and the handler polls one entry per processed
     * payload.
     */
    private LimitQueue<String> messageQueue = new LimitQueue<>(10);
    /**
     * User id of the chat currently in front; default-category notifications from this user play
     * no sound. This class only reads it.
     */
    public static String frontUserId = "";
    /**
     * Turned false when a call overlay is shown, so later invitations are ignored until it is
     * reset by the what=15 message 60 s later, the connect button or a successful callResult
     * reply.
     */
    private boolean ableAccess = true;

    /**
     * Builds the handler here rather than at field init so it exists before any message arrives;
     * it uses the main looper because overlay views and WindowManager must be touched on the UI
     * thread.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Message codes: 15 re-enables overlays, 10 carries a video-call JSON payload, and 88
        // carries a user id for a delayed chat-list refresh.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // what=15 is posted 60 s after an overlay is shown, so overlays are re-enabled
                // even if the user never answers or closes it.
                if (msg.what == 15) {
                    ableAccess = true;
                    return;
                }
                if (msg.what == 10 && msg.obj != null) {
                    // optString returns "" for a missing key, so a payload with no pipe field is
                    // handled as a hang-up below.
                    String content = msg.obj.toString();// nick  pic  userid pipe
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        String nick = jsonObject.optString("nick");
                        String pic = jsonObject.optString("pic");
                        final String userid = jsonObject.optString("userid");
                        String pipe = jsonObject.optString("pipe");
                        Intent mIntent = new Intent();
                        // This call-state broadcast goes out for every payload, invitation or
                        // hang-up, before the overlay logic runs.
                        mIntent.setAction("com.jallatix.chat.video.call");
                        mIntent.putExtra("pipe", pipe);//pipe   0 邀请
                        mIntent.putExtra("userid", userid);
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(mIntent);
                        // Only the exact string "0" opens the call path; any other value,
                        // including empty, dismisses the call UI.
                        if (!"0".equals(pipe)) {//挂断
                            hideVideoChat();
                            // Clearing resets the delay for payloads that arrive later to zero;
                            // messages already posted to the handler still arrive.
                            messageQueue.clear();
                            // The chat-list refresh for the caller is sent 2 seconds after the
                            // hang-up, the same broadcast as what=88.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent mIntent = new Intent();
                                    mIntent.setAction(MyString.BROADCAST_CHAT_ACTION);
                                    mIntent.putExtra("isFresh", true);
                                    mIntent.putExtra("userid", userid);
                                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(mIntent);
                                }
                            }, 2000);
                        } else {//呼叫
                            // Both gates must hold; with ableAccess false a second invitation
                            // within 60 s of the first is dropped.
                            if (canAddView && ableAccess) {
                                // No overlay while the call screen is in front or a call is
                                // already in progress.
                                if ("0".equals(pipe) && (!VideoChatViewActivity.videoCallForeground && !VideoChatViewActivity.videoCalling)) {
                                    ableAccess = false;
                                    // The 60 s reset is armed before the overlay is shown, so it
                                    // fires whether or not showVideoChat succeeds.
                                    mHandler.sendEmptyMessageDelayed(15, 60000);
                                    showVideoChat(userid, nick, com.jallatix.utils.MyString.toSelecctImagPath(pic));
                                    messageQueue.clear();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed payload hides the fallback floating window rather than
                        // leaving a stale call prompt up.
                        FloatWindow.get().hide();
                        e.printStackTrace();
                    }
                    // One entry is removed per processed payload so the queue size keeps matching
                    // the number of pending messages.
                    messageQueue.poll();
                } else if (msg.what == 88) {
                    Intent mIntent = new Intent();
                    mIntent.setAction(MyString.BROADCAST_CHAT_ACTION);
                    mIntent.putExtra("isFresh", true);
                    mIntent.putExtra("userid", msg.obj.toString());
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(mIntent);
                }
            }
        };
    }

    /**
     * 构建通知对象
     */
    public static android.app.Notification buildNotification(Context context) {
        // Posts a fixed-text notification on channel "1029" under the fixed id 22, so repeated
        // calls replace one notification rather than stacking; on Android 8 and later the channel
        // must already exist, and this class does not create it.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new NotificationCompat.Builder(context, "1029")
                .setContentTitle("义乌购")
                .setContentText("咚咚后台")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .build();
        manager.notify(22, notification);
        return notification;
    }

    /**
     * Reads the keys userid, tag and tagdetail from extraMap, with tag becoming the bean type,
     * refreshes screens through targetNotify, and then plays a sound for the notification's
     * category.
     */
    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        String userId = extraMap.get("userid");
        MessageLiveBean msgBean = new MessageLiveBean();
        msgBean.setTitle(title);
        msgBean.setContent(summary);
        msgBean.setUserid(userId);
        msgBean.setType(extraMap.get("tag"));
        targetNotify(context, msgBean);
        // channelId here is only a local sound category; it is not passed to any notification
        // builder.
        String channelId;
        // Mapping: sellerorder with tagdetail orderdfh gives 1028, any other sellerorder gives
        // 1025, chatroom gives 1026, and every other tag, including none, gives 1027.
        if ("sellerorder".equals(msgBean.getType())) {
            String tagDetail = extraMap.get("tagdetail");
            if ("orderdfh".equals(tagDetail)) {
                channelId = "1028";
            } else {
                channelId = "1025";
            }
        } else if ("chatroom".equals(msgBean.getType())) {
            channelId = "1026";
        } else {
            channelId = "1027";
        }
        if ("1028".equals(channelId)) {
            // Preference notify_dfh_music defaults to 1; value 2 plays the custom sound, 1 plays
            // the order sound, and any other value stays silent.
            int music = (int) SPUtils.get(context, "notify_dfh_music", 1);
            if (music == 2) {//自定義
                SoundPoolUtils.playSound(1, context, R.raw.dongdong);
            } else if (music == 1) {
                SoundPoolUtils.playSound(0, context, R.raw.order);
            }
        } else if ("1025".equals(channelId)) {
            // The system default notification sound; the isPlaying check keeps play from being
            // called again on a ringtone that is already sounding.
            Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (!ringtone.isPlaying()) {
                ringtone.play();
            }
        } else if ("1026".equals(channelId)) {
            SoundPoolUtils.playSound(3, context, R.raw.future_msg);
        } else {
            // Same 1/2/other scheme as above, read from notify_dd_music.
            int music = (int) SPUtils.get(context, "notify_dd_music", 1);
            // Silent only when the sender is the chat in front: with frontUserId "u1", a message
            // with userid "u1" just logs, while "u2" or an empty userid plays.
            if (TextUtils.isEmpty(userId) || !userId.equals(frontUserId)) {
                if (music == 2) {//自定義
                    SoundPoolUtils.playSound(1, context, R.raw.dongdong);
                } else if (music == 1) {
                    SoundPoolUtils.playSound(4, context, R.raw.yiwugotixing);
                }
            } else {
                Logger.getLogger(getClass()).d("不响玲" + userId);
            }
        }
    }

    /**
     * Notifications that arrive while the app is in front get the same refresh and sound handling
     * as onNotification.
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Log.i(REC_TAG, "onNotificationReceivedInApp \uFF1A  : " + title + " : " + summary + "  " + extraMap + " : " + openType + " : " + openActivity + " : " + openUrl);
        onNotification(context, title, summary, extraMap);
    }

    /**
     * Routes data messages by substring checks on the raw content, in this order: videoCall,
     * inputStatus, silentchat, orderfreight, type, then a plain notification. Order matters:
     * content containing both videoCall and type takes only the call path.
     */
    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {

        if (cPushMessage.getContent().contains("videoCall")) {
            if (mHandler != null) {
                Message msg1 = mHandler.obtainMessage();
                msg1.what = 10;
                msg1.obj = cPushMessage.getContent();
                // Delay is the queue size before this add times 2000 ms: an empty queue gives 0
                // ms, and with two payloads pending the third waits 4000 ms, spacing call payloads
                // 2 seconds apart.
                mHandler.sendMessageDelayed(msg1, messageQueue.size() * 2000);
                messageQueue.add(cPushMessage.getContent());
            }
            return;
        }
        // Typing-status messages are dropped with no effect.
        if (cPushMessage.getContent().contains("inputStatus")) {
            return;
        }
        //通知刷新聊天列表
        if (cPushMessage.getContent().contains("silentchat")) {
            // A silentchat message must be JSON carrying userid; a parse failure here is not
            // caught and escapes onMessage.
            String freashUserId = JSON.parseObject(cPushMessage.getContent()).getString("userid");
            Intent mIntent = new Intent();
            mIntent.setAction(MyString.BROADCAST_CHAT_ACTION);
            mIntent.putExtra("isFresh", true);
            mIntent.putExtra("userid", freashUserId);
            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(mIntent);
            return;
        }
        if (cPushMessage.getContent().contains("orderfreight")) {
            Intent mIntent = new Intent();
            mIntent.setAction("update_freight");
            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(mIntent);
            return;
        }
        // Any content mentioning "type" is parsed twice, once for the type string and once into
        // the bean; any parse or broadcast error is swallowed and nothing is shown.
        if (cPushMessage.getContent().contains("type")) {
            try {
                String type = com.alibaba.fastjson.JSONObject.parseObject(cPushMessage.getContent()).getString("type");
                MessageLiveBean msgBean = JSON.parseObject(cPushMessage.getContent(), MessageLiveBean.class);
                msgBean.setTitle(cPushMessage.getTitle());
                // A numeric type such as "3" goes to the live screen as a liveBean broadcast; a
                // word such as "chat" goes through setPush to targetNotify.
                if (com.jallatix.utils.MyString.isNumeric(type)) {
                    Intent mIntent = new Intent();
                    mIntent.setAction("com.yiwugo.live.msg");
                    mIntent.putExtra("liveBean", msgBean);
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(mIntent);
                } else {
                    setPush(context, msgBean);
                }
            } catch (Exception e) {
            }
            return;
        }
        // Only content matching none of the markers above becomes a plain notification showing the
        // raw content.
        defbuildNotification(context, cPushMessage);
    }

    /**
     * Uses channel "1029" like buildNotification, but takes the message object's hashCode as the
     * id, so different message objects normally produce separate notifications instead of
     * replacing one another.
     */
    public void defbuildNotification(Context context, CPushMessage msg) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new NotificationCompat.Builder(context, "1029")
                .setContentTitle(msg.getTitle())
                .setContentText(msg.getContent())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .build();
        manager.notify(msg.hashCode(), notification);
        return;
    }

    /**
     * Delegates straight to targetNotify for non-numeric typed data messages.
     */
    private void setPush(Context context, MessageLiveBean msgBean) {
        targetNotify(context, msgBean);
    }

    /**
     * On a tap, opens the screen chosen by the payload's tag and then refreshes screens through
     * targetNotify; a parse failure, including a null extraMap, falls back to IndexPage.
     */
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Log.i(REC_TAG, "onNotificationOpened \uFF1A  : " + title + " : " + summary + " : " + extraMap);
        // When User.dyy is "1", every tap opens IndexPage and skips routing and refresh entirely.
        if ("1".equals(User.dyy)) {
            JallatixApplication.isDyyFirstLoad = true;
            Intent intent = new Intent(context, IndexPage.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        // Set on every tap that reaches routing, before the payload is parsed.
        JallatixApplication.checkAlertWindow = true;
        try {
            MessageLiveBean msgBean = JSON.parseObject(extraMap, MessageLiveBean.class);
            msgBean.setTitle(title);
            msgBean.setContent(summary);
            // The tap payload carries the category as tag, while targetActivity and targetNotify
            // read type, so it is copied across.
            msgBean.setType(msgBean.getTag());
            targetActivity(context, msgBean);
            //执行目标通知
            targetNotify(context, msgBean);
        } catch (Exception e) {
            Intent intent = new Intent(context, IndexPage.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    //目标通知界面
    private void targetActivity(Context context, MessageLiveBean msgBean) {
        // Maps the bean type to a screen. Each intent gets NEW_TASK because it is started from a
        // service context, not an activity. A null or unknown type, or any exception, opens
        // MainIndexActivity.
        try {
            String type = msgBean.getType();
            // kuaidi opens IndexPage when marketCode is non-empty, otherwise ExpressActivity; the
            // kuaiditong branch below is the reverse. Exact "kuaidi" is tested first, so only
            // other types containing "kuaiditong" reach that branch.
            if (type != null && type.equals("kuaidi")) {
                if (User.marketCode.length() > 0) {
                    Intent intent = new Intent(context, IndexPage.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ExpressActivity.class);
                    // Static flag set before the launch so the activity can see it was opened from
                    // a notification.
                    ExpressActivity.isChange = true;
                    intent.putExtra("notify", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

            } else if (type != null && type.indexOf("kuaiditong") >= 0) {
                if (User.marketCode.length() == 0) {
                    Intent intent1 = new Intent(context, IndexPage.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                } else {
                    Intent intent = new Intent(context, CSMainActivity.class);
                    intent.putExtra("notify", true);
                    CSMainActivity.isChange = true;
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

            } else if (type != null && type.equals("chat")) { //新聊天信息
                // An empty uuid means no signed-in user, so the chat screen is skipped in favour
                // of IndexPage.
                if (User.uuid.length() == 0) {
                    Intent intent = new Intent(context, IndexPage.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    MySelfListFragment.isToLoad = true;
                    Intent intent = new Intent(context, OtherChatListActivity.class);
                    intent.putExtra("otherId", msgBean.getUserid());
                    intent.putExtra("relatedName", msgBean.getTitle());
                    intent.putExtra("isNotify", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else if (type != null && type.equals("groupchat")) {
                String userid = msgBean.getUserid();
                // Only ids containing "gp" are treated as group ids; any other id opens
                // MainIndexActivity.
                if (userid != null && userid.contains("gp")) {
                    Intent intent = new Intent(x.app(), GroupChatActivity.class);
                    intent.putExtra("groupId", userid);
                    intent.putExtra("isNotify", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, MainIndexActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else if (type != null && type.equals("toseller")) {
                Intent intent = new Intent(context, SellerOrderActivity.class);
                intent.putExtra("notify", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (type != null && type.equals("notify")) {
                Intent intent = new Intent(context, AdvertWebView.class);
                // The bean's url is passed under the key targetid.
                intent.putExtra("targetid", msgBean.getUrl());
                intent.putExtra("isNotify", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (type != null && type.equals("punish")) {

                // Not signed in: opens the login screen with only NEW_TASK and returns, so the
                // penalty screen is never started.
                if (TextUtils.isEmpty(User.uuid)) {
                    Intent intentLogin = new Intent(context, LoginActivity.class);
                    intentLogin.putExtra("isFromMain", false);
                    intentLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // started from the push service, not an activity
                    context.startActivity(intentLogin);
                    return;
                }
                Intent intent = new Intent(context, ChuFaJiluActivity.class);
                intent.putExtra("notify", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (type != null && type.equals("leaveword")) {
                Intent intent = new Intent(x.app(), LetterActivity.class);
                intent.putExtra("notify", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (type != null && type.equals("sellerorder")) {
                Intent intent = new Intent(context, SellerOrderActivity.class);
                intent.putExtra("notify", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (type != null && type.equals("buyerorder")) {
                Intent intent = new Intent(context, NewBuyerOrderActivity.class);
                intent.putExtra("notify", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (type != null && type.equals("report")) {
                if (TextUtils.isEmpty(User.uuid)) {
                    Intent intentLogin = new Intent(context, LoginActivity.class);
                    intentLogin.putExtra("isFromMain", false);
                    intentLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // started from the push service, not an activity
                    context.startActivity(intentLogin);
                    return;
                }
                Intent intent = new Intent(context, MyTousuActivity.class);
                intent.putExtra("notify", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (type != null && type.equals("live")) {
                // A live notification with no url opens nothing at all.
                String liveid = msgBean.getUrl();
                if (liveid != null && liveid.length() > 0) {
                    Intent intent = new Intent(x.app(), LiveMediaPlayerActivity.class);
                    intent.putExtra("liveId", liveid);
                    intent.putExtra("notify", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

            } else if (type != null && type.equals("videoCall")) {
                // During an active call, the tap returns to the call screen whatever the signed-in
                // state.
                if (VideoChatViewActivity.videoCalling) {
                    Intent intent = new Intent(context, VideoChatViewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    if (User.uuid.length() == 0) {
                        Intent intent = new Intent(context, IndexPage.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, MainIndexActivity.class);
                        intent.putExtra("isNotify", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            } else {
                Intent intent = new Intent(context, MainIndexActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Intent intent = new Intent(context, MainIndexActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Removal is only logged; no state changes.
     */
    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        Log.i(REC_TAG, "onNotificationRemoved \uFF1A " + messageId);
    }

    /**
     * Taps without an action always open MainIndexActivity with address 0, ignoring the payload.
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Log.i(REC_TAG, "onNotificationClickedWithNoAction \uFF1A  : " + title + " : " + summary + " : " + extraMap);
        Intent intent = new Intent(context, MainIndexActivity.class);
        intent.putExtra("address", 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    /**
     * Skips the request when no user is signed in; otherwise it posts uuid to the unread endpoint,
     * clamps a numeric reply to 99 (e.g. "150" becomes 99) and sets the launcher badge. A
     * non-numeric reply is ignored.
     */
    private void getMsgCount(final Context context) {
        if (User.uuid.length() == 0)
            return;
        String Url = com.jallatix.utils.MyString.APP_SERVER_PATH + "login/message/isUnread.htm";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);

        XUtilsHttp.Post(Url, params, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (com.jallatix.utils.MyString.isNumeric(result)) {
                    int a = Integer.valueOf(result);
                    if (a > 99) {
                        a = 99;
                    }
                    setBadgeNum(context, a);

                }

            }
        });
    }

    //在应用中设置桌面角标
    public void setBadgeNum(Context context, int badgenum) {
        // Calls the change_badge method of the badge content provider with a bundle holding
        // package, class and badgenumber; any exception, such as no provider being installed, is
        // swallowed so the badge simply stays unchanged.
        try {
            //设置角标
            Bundle bunder = new Bundle();
            bunder.putString("package", "com.jallatix.yiwukan");
            bunder.putString("class", "com.jallatix.yiwukan.IndexPage");
            bunder.putInt("badgenumber", badgenum);
            context.getContentResolver().call(Uri.parse("content://com.jallatix.push.huawei.launcher.settings/badge/"),
                    "change_badge", null, bunder);
        } catch (Exception e2) {

        }

    }

    //目标通知
    public static void targetNotify(Context context, MessageLiveBean msgBean) {
        // Refreshes whichever screen is in front for a notification's type by sending a local
        // broadcast, and raises the floating chat preview for chat messages; any exception is
        // swallowed.
        OSUtils.isEMUI();
        try {
            String type = msgBean.getType();
            // A null type or "0" is handled as chat, so it falls into the default branch below.
            if (type == null) {
                type = "chat";
            }
            if ("0".equals(type)) {
                type = "chat";
            }
            if (type.equals("kuaidi")) {

                // The delivery list is refreshed only while its screen is in front; otherwise the
                // notification leaves no trace here.
                if (ExpressActivity.isForeground) {
                    Intent mIntent = new Intent();
                    mIntent.setAction(MyString.BROADCAST_KUAIDI_ACTION);
                    mIntent.putExtra("isFresh", true);
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(mIntent);
                }

            } else if (type.contains("kuaiditong")) {
                if (CSMainActivity.isForeground) {
                    Intent mIntent = new Intent();
                    mIntent.setAction(MyString.BROADCAST_KUAIDITONG_ACTION);
                    mIntent.putExtra("isFresh", true);
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(mIntent);
                }
            } else if (type.equals("groupchat")) {
                // Group chat refreshes are broadcast unconditionally, carrying the group id as
                // userid.
                Intent mIntent = new Intent();
                mIntent.setAction("com.jallatix.chat.action");
                mIntent.putExtra("userid", msgBean.getUserid());
                mIntent.putExtra("isFresh", true);
                LocalBroadcastManager.getInstance(x.app()).sendBroadcast(mIntent);
            } else if (type.contains("videoCall")) {
                Intent mIntent = new Intent();
                mIntent.setAction(MyString.BROADCAST_CHAT_ACTION);
                mIntent.putExtra("isFresh", true);
                mIntent.putExtra("userid", msgBean.getUserid());
                LocalBroadcastManager.getInstance(x.app()).sendBroadcast(mIntent);
            } else {
                // Chat messages in three cases: the list fragment in front gets a plain refresh;
                // an open chat screen clears the pending flag and gets the sender id plus reback;
                // otherwise a per-user flag is saved and the list is marked to reload.
                MySelfListFragment.isHaveNotify = true;
                if (MySelfListFragment.isForeground) {
                    Intent mIntent = new Intent();
                    mIntent.setAction(MyString.BROADCAST_CHAT_ACTION);
                    mIntent.putExtra("isFresh", true);
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(mIntent);
                } else if (OtherChatListActivity.isForeground) {
                    MySelfListFragment.isHaveNotify = false;
                    Intent mIntent = new Intent();
                    mIntent.setAction(MyString.BROADCAST_CHAT_ACTION);
                    mIntent.putExtra("isFresh", true);
                    mIntent.putExtra("userid", msgBean.getUserid());
                    // reback is true only when the content is exactly the fixed recall-notice
                    // text; any other content sends false.
                    if ("对方撤回了一条消息".equals(msgBean.getContent())) {
                        mIntent.putExtra("reback", true);
                    } else {
                        mIntent.putExtra("reback", false);
                    }
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(mIntent);
                } else {
                    if (User.uuid.length() > 0) {
                        // Persisted under the key userId + "_isHaveMsgData", and only when a user
                        // is signed in, so the unread marker survives until the list is next
                        // shown.
                        SPUtils.put(x.app(), User.userId + "_isHaveMsgData", true);
                    }
                    Intent mIntent = new Intent();
                    mIntent.setAction(MyString.BROADCAST_CHAT_ACTION);
                    MySelfListFragment.isToLoad = true;
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(mIntent);
                }
                // The preview appears in all three cases above, but only when both the sender id
                // and the content are non-empty.
                if (FloatChatWindow.get() != null) {
                    if (!TextUtils.isEmpty(msgBean.getUserid()) && !TextUtils.isEmpty(msgBean.getContent())) {
                        FloatChatWindow.get().show(msgBean.getUserid(), msgBean.getTitle(), msgBean.getContent());
                    }
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * With overlay permission, the service adds its own window view, and only if none is attached;
     * without it, the FloatWindow fallback is shown instead.
     */
    private void showVideoChat(String userId, String nick, String avater) {
        // check if floatView already exists.
        Logger.getLogger(getClass()).d("showVideoChat" + Thread.currentThread().getName());
        if (com.jallatix.utils.MyString.checkOverlayDisplayPermission(MyMessageIntentService.this)) {
            if (floatView == null) {
                initVideoChat(userId, nick, avater);
            }
        } else {
            FloatWindow.get().show(userId, nick, avater);
        }

    }

    /**
     * The ring is stopped only on the permission path; the fallback window is simply hidden.
     */
    private void hideVideoChat() {
        Logger.getLogger(getClass()).d("hideVIdeoChat -" + Thread.currentThread().getName());
        if (com.jallatix.utils.MyString.checkOverlayDisplayPermission(MyMessageIntentService.this)) {
            stopRing();
            if (floatView != null && windowManager != null) {
                windowManager.removeView(floatView);
                floatView = null;
            }
        } else {
            FloatWindow.get().hide();
        }

    }

    /**
     * Releases any previous player first so a repeated invitation never leaves two rings playing;
     * the call sound plays once, not looped.
     */
    private void startRing() {
        if (mRingPlayer != null) {
            mRingPlayer.stop();
            mRingPlayer.release();
            mRingPlayer = null;
        }
        mRingPlayer = MediaPlayer.create(this, R.raw.call_video);
        mRingPlayer.setLooping(false);
        mRingPlayer.start();
        // Nine pairs alternating 2000 ms and 500 ms, 22.5 seconds in total.
        long[] pattern = {2000, 500, 2000, 500, 2000, 500, 2000, 500, 2000, 500, 2000, 500, 2000, 500, 2000, 500, 2000, 500};   // 停止 开启 停止 开启
        VibrateUtils.vibrate(pattern, -1);
    }

    /**
     * Leaves the player untouched when none exists, but always cancels vibration; called by both
     * overlay buttons and by hideVideoChat.
     */
    private void stopRing() {
        if (mRingPlayer != null) {
            mRingPlayer.stop();
            mRingPlayer.release();
            mRingPlayer = null;
        }
        VibrateUtils.cancel();
    }


    //点击上连接和关闭都要取消铃音和震动
    private void initVideoChat(String userId, String nick, String avater) {
        // Builds a top-centred overlay as wide as the screen minus 40 px and 92 dp tall, binds the
        // caller's nick and avatar, wires the two buttons and starts ringing. FLAG_NOT_FOCUSABLE
        // keeps input going to the app underneath.
        Logger.getLogger(getClass()).d("initVideoChat" + Thread.currentThread().getName());
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        floatView = (ViewGroup) inflater.inflate(R.layout.float_chat_video_call, null);

        int windowType;
        // TYPE_APPLICATION_OVERLAY is required from Android 8; earlier versions use TYPE_TOAST.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowType = WindowManager.LayoutParams.TYPE_TOAST;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(ScreenUtils.getScreenWidth(x.app()) - 40,
                DensityUtils.dp2px(x.app(), 92), windowType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        params.x = 0;
        params.y = 0;
        // The view is attached before its children are bound, so a failed addView throws before
        // any ring starts.
        windowManager.addView(floatView, params);
        TextView nickName = floatView.findViewById(R.id.chat_call_nick_tv);
        if (nickName != null && !TextUtils.isEmpty(nick)) {
            nickName.setText(nick);
        }
        ImageView imgPic = floatView.findViewById(R.id.chat_call_avater_tv);
        if (imgPic != null && !TextUtils.isEmpty(avater)) {
            DisplayImageUtils.displayImage(x.app(), imgPic, com.jallatix.utils.MyString.toSelecctImagPath(avater));
        }
        // Connect: stops the ring, detaches the overlay, opens the call screen with the caller's
        // details and re-enables overlays immediately.
        floatView.findViewById(R.id.chat_call_connect_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        stopRing();
                        windowManager.removeView(floatView);
                        floatView = null;
                        Intent intent = new Intent(getApplicationContext(), VideoChatViewActivity.class);
                        intent.putExtra("isNotify", true);
                        intent.putExtra("userId", userId);
                        intent.putExtra("userNick", nick);
                        intent.putExtra("userAvater", avater);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        ableAccess = true;
                    }
                }

        );
    // Close: stops the ring, detaches the overlay, reports a type 2 reply and posts what=88 to
    // refresh that user's chat 2 seconds later. ableAccess stays false until the reply succeeds or
    // the 60 s reset fires.
    floatView.

    findViewById(R.id.chat_call_close_btn).

    setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick (View view){
            stopRing();
            windowManager.removeView(floatView);
            floatView = null;
            callResult(2, userId);
            Message msg = mHandler.obtainMessage();
            msg.obj = userId;
            msg.what = 88;
            mHandler.sendMessageDelayed(msg, 2000);
        }
    }

    );
    // Ringing starts only after the view and both listeners are in place.
    startRing();
}

    /**
     * Sends replyuser, uuid and type as a GET. Success clears videoCalling and re-enables
     * overlays; an error is only printed, so overlays then wait for the 60 s reset.
     */
    private void callResult(int callType, final String userId) {

        String Url = com.jallatix.utils.MyString.APP_SERVER_PATH + "login/call/replycall.htm";
        Map<String, Object> args = new HashMap<>();
        args.put("replyuser", userId);
        args.put("uuid", User.uuid);
        args.put("type", String.valueOf(callType));
        //type  2 挂断
        initXutils.Get(Url, args, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                VideoChatViewActivity.videoCalling = false;
                ableAccess = true;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
            }

        });
    }

}
