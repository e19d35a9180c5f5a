package com.jallatix.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.chat.model.chatMsgList;
import com.jallatix.chat.model.extra;
import com.jallatix.chat.model.friendList;
import com.jallatix.chat.model.userInfo;
import com.jallatix.chatGroup.widget.PanelLayout;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.models.DyyShopBean;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.video.AliUploadVideoBaseActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//他人聊天页面

@ContentView(R.layout.activity_chat_other_layout)
public class OtherChatListActivity extends AliUploadVideoBaseActivity {

    MsgListAdapter mChatAdapter;

    int MsgType;


    String otherId;

    String relatedName;

    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;

    private List<chatMsgList.ResultBean.CommonBean> list = new ArrayList<chatMsgList.ResultBean.CommonBean>();

    View shopTitleLayout;
    @ViewInject(R.id.layout_top_title_inputstatus)
    private TextView inputstatusTv;

    Handler mHandler;

    @ViewInject(R.id.ll_expend_layout)
    private LinearLayout expendLayout;

    @ViewInject(R.id.chat_panel_root)
    private PanelLayout mPanelRoot;


    private TextView multipleCancelTv;
    private LinearLayout chatMultipleChoiceLayout;//多选聊天记录的layout
    private LinearLayout chatMsgBottomLayout;//底部发送内容的layout

    @ViewInject(R.id.tipTextView)
    private TextView tipTextView;


    int cpage = 1;
    private boolean isHaveChange = false;

    private boolean isBroadCast = false;


    protected void initListener() {
    }

    public void activityChatAudio(final View v) {

    }

    ///////////////////广播接收器///////////////////////////////////////////////////////////////////////////////

    private String videoPath;
    private String videoTime;
    private String videoSize;
    private boolean isHaveLabel;

    class MyBroadcastReceiver extends BroadcastReceiver {
        public final String TAG = "MyBroadcastReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.jallatix.chat.action".equals(action)) {
                isBroadCast = true;
                Logger.getLogger(getClass()).d(TAG, "intent:" + intent);
                boolean isFresh = intent.getBooleanExtra(
                        "isFresh", false);
                boolean isReback = intent.getBooleanExtra(
                        "reback", false);
                String userid = intent
                        .getStringExtra("userid");

                String updateVideocall = intent
                        .getStringExtra("videocall");

                Logger.getLogger(getClass()).d(TAG, "isFresh:" + isFresh);

                // The chat reloads from page 1 only when the broadcast names the user of this
                // chat. A null userid never matches.
                if (isFresh && userid != null && userid.equals(otherId)) {
                    isHaveChange = true;
                    // isBroadCast was set true on entry. A "reback" broadcast clears it again
                    // before reloading.
                    if (isReback) {
                        isBroadCast = false;
                        cpage = 1;
                        getData();
                    } else {
                        cpage = 1;
                        getData();
                        if ("1".equals(User.dyy)) {

                        }
                    }
                    // Any pending delayed restore is cancelled and the title is restored at once,
                    // ending a shown typing status.
                    if (mHandler != null) {

                        mHandler.removeCallbacks(setTitleStatusRunnable);
                        mHandler.post(setTitleStatusRunnable);
                    }
                }

                // This check does not depend on isFresh or userid. Any broadcast carrying a
                // non-empty "videocall" extra reloads page 1 again after 2000 ms.
                if (!TextUtils.isEmpty(updateVideocall)) {
                    if (mHandler != null) {
                        // 延迟再刷新一次聊天记录
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                cpage = 1;
                                getData();
                                if ("1".equals(User.dyy)) {

                                }
                            }
                        }, 2000);
                    }
                }

            } else if ("dyy_refresh_shop_list"
                    .equals(action)) {


                // This broadcast closes the page instead of reloading it.
                finish();

            } else if ("user_input_text_now"
                    .equals(action)) {
                String userid = intent
                        .getStringExtra("userid");
                // Typing status hides the title bar. Each new typing broadcast cancels the pending
                // restore and starts a new 3500 ms wait, so the title returns 3.5 s after the last
                // one.
                if (otherId.equals(userid)) {

                    if (mHandler != null) {
                        shopTitleLayout.setVisibility(View.GONE);
                        inputstatusTv.setVisibility(View.VISIBLE);

                        mHandler.removeCallbacks(setTitleStatusRunnable);

                        mHandler.postDelayed(setTitleStatusRunnable, 3500);
                    }
                }

            } else if ("update_black".equals(action)) {
                cpage = 1;
                getData();


            } else if ("update_vip".equals(action)) {
                cpage = 1;
                getData();

            } else if ("update_freight".equals(action)) {
                cpage = 1;
                getData();

            } else if ("refund_submit_success".equals(action)) {
                cpage = 1;
                getData();

            } else if ("update_nick".equals(action)) {
                String nick = intent.getStringExtra("nick");
                // An empty nick falls back to the shop name and turns the label off. If userinfo
                // is null or has no shop name, relatedName and the title become that empty value.
                if (TextUtils.isEmpty(nick)) {
                    if (userinfo != null && !TextUtils.isEmpty(userinfo.getUser().getShopName())) {
                        nick = userinfo.getUser().getShopName();
                    }
                    isHaveLabel = false;
                } else {
                    isHaveLabel = true;
                }


                relatedName = nick;
                mChatAdapter.setRelatedName(relatedName);
                titleContent = relatedName;
                updateTitileShow();

                mChatAdapter.setIsHaveLabel(isHaveLabel);
            } else if ("to_get_redbag".equals(action)) {
                if (mHandler != null) {
                    // 延迟再刷新一次聊天记录
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            cpage = 1;
                            getData();
                        }
                    }, 200);
                }
            } else if ("to_select_video".equals(action)) {
                // Video broadcasts are handled only while this flag is 100. It is reset to -1
                // before anything else, so a repeated "to_select_video" broadcast is ignored.
                if (currentActivityAccessBroadcast == 100) {
                    currentActivityAccessBroadcast = -1;
                    videoPath = intent
                            .getStringExtra("url");

                    videoTime = intent.getStringExtra("time");
                    videoSize = intent.getStringExtra("size");

                    // A missing path only gets a toast and resets videoPath to "". Nothing is
                    // scanned or uploaded.
                    if (videoPath == null) {


                        DefaultToast.shortToastImage(x.app(), "所选择的视频文件有误！", 0);
                        videoPath = "";
                        return;
                    } else {
                        Fchlutils.scanFile(x.app(), videoPath, true);
                        uploadVideo(videoPath);
                    }

                }


            } else if ("success_select_video".equals(action)) {
                if (currentActivityAccessBroadcast == 100) {
                    String faceUrl = intent.getStringExtra("videoFaceUrl");
                    String videoUrl = intent.getStringExtra("videoUrl");
                    String localPath = intent.getStringExtra("localUrl");

                    tipTextView.setText("视频发送中");
                    loading_view.setVisibility(View.VISIBLE);

                    // Type 10 is set here and passed again as the last argument of leaveWordSend.
                    MsgType = 10;
                    extra extra = new extra();
                    extra.setVideoface(faceUrl);
                    extra.setVideoUrl(videoUrl);
                    // If the local path is in the upload queue, its stored time and size are used
                    // and the entry moves to successUpload. Otherwise the videoTime and videoSize
                    // fields set by the last "to_select_video" broadcast are used.
                    if (!TextUtils.isEmpty(localPath) && waitUpload.containsKey(localPath)) {
                        uploadVideoBean bean = waitUpload.get(localPath);
                        String videoTime = bean.getVideoTime();
                        String videoSize = bean.getVideoSize();
                        bean.setVideoUrl(videoUrl);
                        bean.setFaceUrl(faceUrl);

                        extra.setVideotime(videoTime);
                        extra.setVideosize(videoSize);
                        waitUpload.remove(localPath);
                        // Only one queued upload is started here, 400 ms later. Its own
                        // "success_select_video" broadcast then starts the next one. Because
                        // waitUpload is a TreeMap, the next upload is the remaining path that
                        // sorts first.
                        if (waitUpload.size() > 0) {
                            Iterator<Map.Entry<String, uploadVideoBean>> iterator=waitUpload.entrySet().iterator();
                            if(iterator.hasNext()){
                                Map.Entry<String, uploadVideoBean> entry=iterator.next();
                                if (mHandler != null) {
                                    mHandler.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            uploadVideo(entry.getKey());
                                        }
                                    }, 400);
                                }
                            }

                        }else{
                            // The queue is now empty, so the flag is cleared and later video
                            // broadcasts are ignored until it is set to 100 again.
                            currentActivityAccessBroadcast = -1;
                            isStartUploadVideo=false;
                        }
                        successUpload.put(localPath, bean);
                    } else {
                        extra.setVideotime(videoTime);
                        extra.setVideosize(videoSize);
                    currentActivityAccessBroadcast = -1;
                    }
                    leaveWordSend(0, videoUrl, JSON.toJSONString(extra), 10);


                }
            }

        }
    }


    /**
     * 恢复显示标题栏，隐藏输入状态提示
     */
    private Runnable setTitleStatusRunnable = new Runnable() {

        @Override
        public void run() {
            // Only shopTitleLayout is null-checked. inputstatusTv is used as soon as the title
            // layout exists.
            if (shopTitleLayout != null) {
                shopTitleLayout.setVisibility(View.VISIBLE);
                inputstatusTv.setVisibility(View.GONE);

            }
        }
    };

    /**
     * 多选聊天记录 点击某个item 来选择
     *
     * @param position
     * @param canMutipleCheck 是否进入多选状态
     */
    private void multipChoiceClick(int position, boolean canMutipleCheck) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (position == i) {
                list.get(i).setCheck(true);
            } else {
                list.get(i).setCheck(false);
            }
        }

        hideKeyBoard();
        // The panel is hidden only when the expand layout is showing.
        if (expendLayout != null && expendLayout.getVisibility() == View.VISIBLE) {
            mPanelRoot.setVisibility(View.GONE);
        }


        if (canMutipleCheck) {
            mChatAdapter.canChoice = true;
            mChatAdapter.notifyDataSetChanged();
            chatMultipleChoiceLayout.setVisibility(View.VISIBLE);
            chatMsgBottomLayout.setVisibility(View.GONE);
            findViewById(R.id.layout_top_btn).setVisibility(View.GONE);
            multipleCancelTv.setVisibility(View.VISIBLE);
        } else {
            mChatAdapter.canChoice = false;
            mChatAdapter.notifyDataSetChanged();

            chatMultipleChoiceLayout.setVisibility(View.GONE);
            chatMsgBottomLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_top_btn).setVisibility(View.VISIBLE);
            multipleCancelTv.setVisibility(View.GONE);
        }


        if (loading_view != null) {
            loading_view.setVisibility(View.GONE);
        }
    }

    /**
     * Keys of pending forward targets in sorted order. Each finished request removes its key, and
     * an empty map means the forwarding is complete.
     */
    private final TreeMap<String, WaitSendData> waitSendMsgMap = new TreeMap<>();

    private static class WaitSendData {
        public friendList.ResultBean.CommonBean user;
        public chatMsgList.ResultBean.CommonBean data;
        public int type;

        public WaitSendData(friendList.ResultBean.CommonBean user, chatMsgList.ResultBean.CommonBean data, int type) {
            this.user = user;
            this.data = data;
            this.type = type;
        }
    }

    /**
     * Sends one forwarded message to groupId, with key naming its entry in waitSendMsgMap. Only
     * the uuid is sent as credential.
     */
    private void sendGroupMsg(final String key, chatMsgList.ResultBean.CommonBean msgData, String groupId) {
        if (loading_view != null) {
            loading_view.setVisibility(View.VISIBLE);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);

        map.put("extra", msgData.getExtra());
        map.put("type", msgData.getType());
        map.put("content", msgData.getContent());
        map.put("toUserid", groupId);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/group/addMessage.htm", map, new XutilsCallBack<String>() {

            /**
             * 返回数据
             *
             * @param result
             */
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The response is treated as an expired login when "sessionId参数" appears after its
                // first character. The user is sent to login, and the key stays in waitSendMsgMap.
                if (result.indexOf("sessionId参数") > 0) {
                    if (loading_view != null) {
                        loading_view.setVisibility(View.GONE);
                    }

                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                } else {

                    DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                    // The key is removed whether or not the server reports code 0. The success
                    // toast shows only when the last target finishes, while every failure shows
                    // its own message.
                    waitSendMsgMap.remove(key);
                    if (bean.getCode() == 0) {

                        if (waitSendMsgMap.isEmpty()) {
                            DefaultToast.shortToast(x.app(), "转发成功");
                        }
                    } else {
                        DefaultToast.shortToast(x.app(), bean.getMessage());
                    }

                    // When the last target is done, multi-select is left and a chat refresh
                    // broadcast is sent. Otherwise the next target is sent.
                    if (loading_view != null && waitSendMsgMap.isEmpty()) {
                        loading_view.setVisibility(View.GONE);
                        multipChoiceClick(0, false);
                        Intent intent = new Intent(); // Itent就是我们要发送的内容
                        intent.setAction(com.jallatix.creditpayment.Utils.MyString.BROADCAST_CHAT_ACTION);

                        intent.putExtra("isFresh", true);
                        LocalBroadcastManager
                                .getInstance(x.app())
                                .sendBroadcast(intent);


                    } else {
                        nextTarget();
                    }
                }
            }

            /**
             * 返回错误信息
             *
             * @param isOnCallback
             */
            public void onError(Throwable ex, boolean isOnCallback) {

                // On error the key stays in waitSendMsgMap. The next target is sent only while the
                // page is not finishing.
                super.onError(ex, isOnCallback);
                if (!isFinishing()) {
                    nextTarget();
                    if (loading_view != null) {
                        loading_view.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void fromCustomerSendProduct() {

    }


    /**
     * Binds each menu entry's name and image resource.
     */
    static class ChatExtendMenuAdapter extends BaseQuickAdapter<ChatMenuModel, BaseViewHolder> {


        public ChatExtendMenuAdapter() {
            super(R.layout.group_chat_menu_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChatMenuModel item) {
            helper.setText(R.id.text, item.name);
            helper.setImageResource(R.id.image, item.image);

        }
    }

    public static class ChatMenuModel {
        public String id;
        public String name;
        public int image;
    }


    public class ShopListAdapter extends BaseQuickAdapter<DyyShopBean.DataBean.ShopsBean, BaseViewHolder> {

        public ShopListAdapter() {
            super(R.layout.adapter_dongdong_dyy_shop_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, DyyShopBean.DataBean.ShopsBean item) {
            // The unread badge shows the count only when it is above 0. Otherwise its text is
            // cleared.
            if (item.getUnread() > 0) {
                helper.setGone(R.id.dyy_shop_msg_count, true);
                helper.setText(R.id.dyy_shop_msg_count, String.valueOf(item.getUnread()));
            } else {
                helper.setGone(R.id.dyy_shop_msg_count, false);
                helper.setText(R.id.dyy_shop_msg_count, "");
            }

            helper.setText(R.id.dyy_shop_name_tv, item.getShopName());

            // The sprite view depends on whether the item is at binding position 4.
            helper.setGone(R.id.dyy_shop_sprite_view, helper.getBindingAdapterPosition() != 4);
        }
    }

    /**
     * Queue entry for one local video. Path, time and size are set when it is created, and the
     * remote video and cover URLs are filled in after upload succeeds.
     */
    private static class uploadVideoBean {
        private String videoPath;
        private String videoSize;
        private String videoTime;
        private String videoUrl;
        private String faceUrl;

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getFaceUrl() {
            return faceUrl;
        }

        public void setFaceUrl(String faceUrl) {
            this.faceUrl = faceUrl;
        }

        public uploadVideoBean(String videoPath, String videoTime, String videoSize) {
            this.videoPath = videoPath;
            this.videoTime = videoTime;
            this.videoSize = videoSize;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public void setVideoPath(String videoPath) {
            this.videoPath = videoPath;
        }

        public String getVideoTime() {
            return videoTime;
        }

        public void setVideoTime(String videoTime) {
            this.videoTime = videoTime;
        }

        public String getVideoSize() {
            return videoSize;
        }

        public void setVideoSize(String videoSize) {
            this.videoSize = videoSize;
        }
    }

    /**
     * Both maps are keyed by local video path. waitUpload holds videos still to send in sorted
     * order, and successUpload holds the ones already uploaded.
     */
    private TreeMap<String, uploadVideoBean> waitUpload = new TreeMap<>();
    private HashMap<String, uploadVideoBean> successUpload = new HashMap<>();


    /**
     * -1 means video broadcasts are ignored, and 100 means they are handled.
     */
    private int currentActivityAccessBroadcast = -1;
    private String titleContent;
    private userInfo userinfo;
    boolean isStartUploadVideo = false;
}
