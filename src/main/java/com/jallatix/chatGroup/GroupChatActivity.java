/*
 * Runs one group chat screen. It loads the message history for groupId from the server into a
 * GroupAdapter list, starting with page 1 and inserting older pages at the top as the user scrolls
 * up. It sends text, quoted replies, images, voice, video, files, product links and favourites
 * through the addMessage endpoint, and after each send getNewFirstMsg reloads page 1. Uploads go
 * first to an upload endpoint that reports success as code 1, while the message endpoints report
 * success as code 0. Callbacks share several fields: cPage for paging, the quote layout's tag for
 * a pending quote, the currentActivityAccessBroadcast gate with the waitUpload and successUpload
 * maps for a one-at-a-time video queue, and pathList with pathSuccList for an image batch. One
 * local broadcast receiver handles video picks, upload results, incoming messages, nick changes
 * and group removal, and onCreate must build the views before the listeners and register the
 * result launchers before the screen starts.
 */
package com.jallatix.chatGroup;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.chat.ChatInfoActivity;
import com.jallatix.chat.CollectionActivity;
import com.jallatix.chat.RecordVoiceButton;
import com.jallatix.chat.UploadVoiceUtils;
import com.jallatix.chat.adapter.FileDataViewAdapter;
import com.jallatix.chat.fragment.ForwardMsgFragment;
import com.jallatix.chat.fragment.SendFileFragment;
import com.jallatix.chat.fragment.ShowTextFragment;
import com.jallatix.chat.model.FileTypeBean;
import com.jallatix.chat.model.extra;
import com.jallatix.chat.model.friendList;
import com.jallatix.chatGroup.keyboard.KeyboardUtil;
import com.jallatix.chatGroup.keyboard.SpanStringUtils;
import com.jallatix.chatGroup.util.CopyTextByGroupChat;
import com.jallatix.chatGroup.util.GroupChatVoicePlayer;
import com.jallatix.chatGroup.widget.ChatExtendEmjo;
import com.jallatix.chatGroup.widget.ChatExtendMenu;
import com.jallatix.chatGroup.widget.GroupChatEditText;
import com.jallatix.chatGroup.widget.KeyBoardRootLayout;
import com.jallatix.chatGroup.widget.PanelLayout;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.dyy.DyyIndexActivity;
import com.jallatix.enyiwugou.Activity.TranslateProductDetailActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.push.MyMessageIntentService;
import com.jallatix.shop.ShopDetailActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.toast.ThreadUtils;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DateUtil;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DialogPermissionUtils;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionUtils;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;
import com.jallatix.video.AliUploadVideoBaseActivity;
import com.jallatix.video.CopyWechatActivity;
import com.jallatix.video.VideoPlayActivity;
import com.jallatix.video.view.CustomProgressDialog;
import com.jallatix.vip.activity.VipProductDetailActivity;
import com.jallatix.yiwukan.WebMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Fields such as mProcessingDialog, activityFrom and uploadReslutUrl, and the setCheckPermission
 * and goBack members, are inherited from AliUploadVideoBaseActivity. This class reads and writes
 * them but does not declare them.
 */
public class GroupChatActivity extends AliUploadVideoBaseActivity {
    /**
     * Filled from the "groupId" extra in onCreate, which sets it to null if the extra is absent.
     * It serves as the toUserId for history and the toUserid for sends. It is also the id matched
     * against incoming chat broadcasts, the friendId for clearing unread counts and the value
     * published to MyMessageIntentService.frontUserId while the screen is resumed.
     */
    public String groupId = "";
    /**
     * Shown as the title and passed to CollectionActivity as "nick". When it is empty, getData
     * takes the title from the first loaded message's To_Nick, but does not write that value back
     * here.
     */
    public String groupTitle = "";
    public String groupPhoto = "";
    private TextView titleTv;
    private LinearLayout loadView;
    private RecyclerView mRecyclerView;
    private PanelLayout mPanelRoot;
    private KeyBoardRootLayout chatRootLayout;
    /**
     * The text view of the text message most recently long-pressed. A new long-press turns
     * selection off on the previous view before replacing it. clearTextSelectAble turns selection
     * off again on list touches and menu actions but keeps the reference.
     */
    private CopyTextByGroupChat currentCopyEditText;
    /**
     * One receiver instance is registered twice, in initView and initListen, each time with a
     * different action filter. LocalBroadcastManager removes every filter of a receiver in a
     * single unregisterReceiver call, so the one call in onDestroy covers both registrations.
     */
    MyBroadcastReceiver mBroadcastReceiver;
    /**
     * Gate for the video flow: 100 means this screen started a video pick or upload, and -1 means
     * idle. The receiver's "to_select_video" and "success_select_video" branches act only at 100.
     * clickVideo and newUploadVideo set it to 100, and it returns to -1 once a pick is handled or
     * the upload queue is empty.
     */
    private int currentActivityAccessBroadcast = -1;
    //发送按钮
    private TextView sendTv;
    /**
     * Hidden in text mode and shown by clickVoice. Its send callback passes the recorded file and
     * its length to newUpLoadVoice.
     */
    private RecordVoiceButton recordVoiceButton;
    //所有拓展功能
    private ChatExtendMenu extendMenu;
    //emjo表情
    private ChatExtendEmjo extendEmjo;
    private ImageView plusImg;
    private ImageView switchVoiceText;
    /**
     * The message input. Any code that rewrites its text builds the new string, re-attaches
     * chatMsgWatcher and only then calls setText. Because of that order, the plus and send buttons
     * still switch according to whether the text is empty.
     */
    private GroupChatEditText mSendEdt;
    private RelativeLayout textInputLayout;
    /**
     * Visible while a quoted reply is pending. Its tag holds the quoted message as JSON. sendMsg
     * attaches that tag only for type "0" and only while the layout is visible, and clears the tag
     * and hides the layout after a successful send.
     */
    private LinearLayout quoteLayout;//引用
    private ProgressBar mProgressBar;
    /**
     * Uses up-fetch with start position 0: when the first item comes into view, the adapter's
     * listener asks for the next older page.
     */
    private GroupAdapter mAdapter;
    /**
     * The 1-based history page. onUpFetch increments it before fetching, getData's error path
     * steps it back, and getNewFirstMsg resets it to 1. Page 1 replaces the list; higher pages are
     * inserted above the existing items.
     */
    private int cPage = 1;

    /**
     * Reads the group's id, title and photo from the launching intent. It then builds the views,
     * attaches the listeners, registers the result launchers and requests page 1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCheckPermission(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_layout);
        // A missing extra gives null rather than keeping the "" default. TextUtils.isEmpty treats
        // null and "" alike, but relatedId.equals(groupId) in sendMsg assumes groupId is non-null.
        if (getIntent() != null) {
            groupId = getIntent().getStringExtra("groupId");
            groupTitle = getIntent().getStringExtra("groupTitle");
            groupPhoto = getIntent().getStringExtra("groupPhoto");
        }
        // The order matters. initView creates mAdapter, switchVoiceText and the other views that
        // initListen attaches listeners to. activityResultListen must run here, because
        // ActivityResult launchers have to be registered before the activity reaches STARTED.
        // startUpFetch runs last because it uses mProgressBar and mAdapter.
        initView();
        initListen();
        activityResultListen();
        startUpFetch();
    }

    /**
     * Registers the receiver for the nick and group-removal actions, wires the title bar, input
     * row, paste handling and list, and configures paging. No network call is made here.
     */
    private void initView() {
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yiwugo.groupchat.updateuser");
        filter.addAction("com.yiwugo.groupchat.deleteGroup");
        // This receiver handles nick updates and group dissolution for this screen. initListen
        // registers the same instance for the chat and video actions.
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(mBroadcastReceiver, filter);

        // Shows groupTitle until getData or a nick broadcast replaces it.
        titleTv = (TextView) findViewById(R.id.layout_top_title);
        titleTv.setText(groupTitle);
        // The right title-bar button opens GroupInfoChatActitivty for this groupId with the
        // left-slide transition.
        ImageButton imageButton = (ImageButton) findViewById(R.id.layout_top_right_1);
        imageButton.setVisibility(View.VISIBLE);
        imageButton.setImageResource(R.drawable.balance_more);
        imageButton.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                Intent intent = new Intent(getApplicationContext(), GroupInfoChatActitivty.class);
                intent.putExtra("groupId", groupId);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        loadView = (LinearLayout) findViewById(R.id.loading_view);
        //底部根布局
        chatRootLayout = (KeyBoardRootLayout) findViewById(R.id.group_chat_root);
        // Pads the root's bottom by the keyboard height so the input row stays above the keyboard.
        // Any height over 200 px counts as an open keyboard: the extension panel is hidden and the
        // list scrolls to its end after 300 ms.
        chatRootLayout.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                int height = 0;
                // On API 30 and above the IME inset is read directly, and when it exceeds 200 the
                // navigation-bar inset is subtracted. For example, an IME bottom of 900 and a
                // navigation bar of 126 give 774, and a closed keyboard reporting 0 gives 0. Older
                // versions use the whole system-window bottom inset.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    height = insets.getInsets(WindowInsets.Type.ime()).bottom;
                    if (height > 200) {
                        height = height - insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                    }

                } else {
                    height = insets.getSystemWindowInsetBottom();
                }
                if (height > 200 && mPanelRoot != null) {
                    mPanelRoot.setVisibility(View.GONE);
                }
                //当键盘被打开才滚动距离


                if (height > 200) {
                    scrollBottom(300);
                }
                // Setting the computed height as bottom padding is what lifts the content. The
                // next insets call, for example when the keyboard closes, resets the padding to
                // the new value.
                v.setPadding(0, 0, 0, height);
                // Returns consumed insets, so children of this root do not apply the system-window
                // insets again.
                return insets.consumeSystemWindowInsets();
            }
        });
        // The screen starts in text mode: the voice button is hidden and the text row is shown.
        recordVoiceButton = (RecordVoiceButton) findViewById(R.id.group_chat_voice_btn);
        recordVoiceButton.setVisibility(View.GONE);
        switchVoiceText = (ImageView) findViewById(R.id.voice_text_switch_iv);
        textInputLayout = (RelativeLayout) findViewById(R.id.group_chat_text_layout);
        textInputLayout.setVisibility(View.VISIBLE);
        quoteLayout = (LinearLayout) findViewById(R.id.group_chat_quote_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.chat_group_rv);

        mPanelRoot = (PanelLayout) findViewById(R.id.panel_root);
        mSendEdt = (GroupChatEditText) findViewById(R.id.group_send_edt);
        mSendEdt.setHint("输入文字");
        plusImg = (ImageView) findViewById(R.id.group_chat_plus_btn);
        sendTv = (TextView) findViewById(R.id.group_chat_send_btn);
        // Sends the typed text as a type "0" message. The empty extras passed here are replaced
        // inside sendMsg by the quote JSON or by "".
        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(mSendEdt.getText())) {
                    DefaultToast.shortToast(x.app(), "请输入文字");
                } else {
                    sendMsg(mSendEdt.getText().toString(), "0", "");
                }


            }
        });
        mSendEdt.addTextChangedListener(chatMsgWatcher);
        // Type tells what was pasted. 1 is an image URL shown in a preview dialog, and 3 and 4 are
        // product and shop links whose query strings are parsed into a confirm dialog. Any other
        // value is plain text inserted at the cursor.
        mSendEdt.setOnPasteDataListener(new GroupChatEditText.OnPasteDataListener() {
            @Override
            public void pasteData(String data, int Type) {
                if (Type == 1) {
                    imgSendDialog(data);
                } else if (Type == 3) {
                    // Query pairs are separated by "*##*". For example,
                    // "p/x?pid=7*##*title=Cup*##*price=12" gives ss
                    // "pid=7*##*title=Cup*##*price=12" and the map pid=7, title=Cup, price=12.
                    // info then becomes "¥12" and url becomes "p/x".
                    String ss = data.substring(data.indexOf("?") + 1);
                    // Wraps the single split result in an outer array, so the outer loop runs
                    // exactly once.
                    String[][] temp = {ss.split("\\*##\\*")};
                    Map<String, String> kv = new HashMap<>();
                    for (String[] aTemp : temp) {
                        for (String anATemp : aTemp) {
                            if (anATemp != null) {
                                // A pair without "=" maps its key to "". For a value that itself
                                // contains "=", only the part before the second "=" is kept, so
                                // "a=b=c" stores a=b.
                                String[] kvtemp = anATemp.split("=");
                                if (kvtemp.length > 1) {
                                    kv.put(kvtemp[0], kvtemp[1]);
                                } else {
                                    kv.put(kvtemp[0], "");
                                }
                            }
                        }
                    }
                    String pid = kv.get("pid");
                    String title = kv.get("title");
                    String image = kv.get("image");
                    String info = kv.get("price");
                    // Only a numeric price gets the currency prefix; a missing or non-numeric
                    // price passes through unchanged.
                    if (MyString.isNumeric2(info)) {
                        info = "¥" + info;
                    }
                    String url = data.substring(0, data.indexOf("?"));
                    // Sent later as message type "3" with no pos. productSendDialog rebuilds the
                    // final content URL from the path and the pid.
                    productSendDialog("3", url, pid, image, title, info, "");//商品
                } else if (Type == 4) {
                    // Shop links use the same "*##*" query format but read shopid and pos instead.
                    // They pass an empty price, and productSendDialog hides the price row for shop
                    // URLs.
                    String ss = data.substring(data.indexOf("?") + 1);
                    String[][] temp = {ss.split("\\*##\\*")};
                    Map<String, String> kv = new HashMap<>();
                    for (String[] aTemp : temp) {
                        for (String anATemp : aTemp) {
                            if (anATemp != null) {
                                String[] kvtemp = anATemp.split("=");
                                if (kvtemp.length > 1) {
                                    kv.put(kvtemp[0], kvtemp[1]);
                                } else {
                                    kv.put(kvtemp[0], "");
                                }
                            }
                        }
                    }
                    String pid = kv.get("shopid");
                    String title = kv.get("title");
                    String image = kv.get("image");
                    String pos = kv.get("pos");
                    String url = data.substring(0, data.indexOf("?"));
                    productSendDialog("3", url, pid, image, title, "", pos);//店铺
                } else {
                    //粘贴文字
                    mSendEdt.removeTextChangedListener(chatMsgWatcher);
                    // Replaces the current selection with the pasted text. For example, text
                    // "abcd" with selection 1..3 and pasted "X" gives "aXd". The cursor then goes
                    // to the end of the whole text, not just after the pasted part.
                    StringBuilder sb = new StringBuilder(mSendEdt.getText().subSequence(0, mSendEdt.getSelectionStart())).append(data).append(mSendEdt.getText().toString().substring(mSendEdt.getSelectionEnd()));
                    mSendEdt.addTextChangedListener(chatMsgWatcher);
                    mSendEdt.setText(SpanStringUtils.getEmotionContent(1, getApplicationContext(), mSendEdt, sb.toString()));
                    mSendEdt.setSelection(sb.length());
                }
            }
        });
        mProgressBar = (ProgressBar) findViewById(R.id.chat_group_pb);
        mProgressBar.setVisibility(View.GONE);

        // The list shows items oldest at the top, so "bottom" in scrollBottom means the newest
        // message.
        mAdapter = new GroupAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // ACTION_UP on the list hides the keyboard and the extension panel. Every touch event also
        // ends any text selection and returns focus to the input. Returning false lets the list
        // still scroll and its items still receive clicks.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    hideKeyBoard();
                    if (mPanelRoot != null) {
                        mPanelRoot.setVisibility(View.GONE);
                    }
                }
                clearTextSelectAble();

                return false;
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        // Reaching position 0 triggers onUpFetch. startUpFetch marks the adapter as fetching, and
        // getData's callbacks clear that flag.
        mAdapter.setUpFetchEnable(true);
        mAdapter.setStartUpFetchPosition(0);
        mAdapter.setUpFetchListener(new BaseQuickAdapter.UpFetchListener() {
            @Override
            public void onUpFetch() {
                // The page is advanced before the request. If the request fails, getData's error
                // path steps it back so the same page is requested next time.
                cPage++;
                startUpFetch();
            }
        });

    }

    /**
     * Registers the receiver for the video-pick, video-upload and new-message actions. It then
     * attaches the voice/text switch, the recorder and the item click and long-click handlers. It
     * assumes initView has already created the views and mAdapter.
     */
    private void initListen() {
        // initView has normally created the receiver already; this only covers a call without it.
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new MyBroadcastReceiver();
        }
        // These three actions are added as a second registration of the same receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("to_select_video");
        filter.addAction("com.jallatix.chat.action");
        filter.addAction("success_select_video");
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(mBroadcastReceiver, filter);

        // In text mode, a tap switches to voice mode if RECORD_AUDIO is granted. Otherwise it
        // first shows an explanation dialog whose confirm requests the permission with code 1001,
        // and onRequestPermissionsResult answers that code with clickVoice. In voice mode, a tap
        // restores text mode.
        switchVoiceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (textInputLayout.getVisibility() == View.VISIBLE) {
                    if (!PermissionUtils.checkPermissionsGroup(GroupChatActivity.this, new String[]{Manifest.permission.RECORD_AUDIO})) {
                        DialogPermissionUtils.permissionDialog(GroupChatActivity.this, "易商汇需要申请录音权限", "易商汇需要申请录音权限以便您能发送语音消息。拒绝或取消授权不影响使用其他服务",

                                new DialogPermissionUtils.DialogCallback() {
                                    @Override
                                    public void onSubmit() {
                                        PermissionUtils.requestPermissions(GroupChatActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 1001);
                                    }
                                });
                    } else {
                        clickVoice();
                    }
                } else {
                    textInputLayout.setVisibility(View.VISIBLE);
                    recordVoiceButton.setVisibility(View.GONE);
                    switchVoiceText.setImageResource(R.mipmap.chat_audio);
                    // Same rule as chatMsgWatcher: an empty input shows the plus button, otherwise
                    // the send button is shown.
                    if (TextUtils.isEmpty(mSendEdt.getText())) {
                        plusImg.setVisibility(View.VISIBLE);
                        sendTv.setVisibility(View.GONE);
                    } else {
                        plusImg.setVisibility(View.GONE);
                        sendTv.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        //发送语音
        recordVoiceButton.SetSendVoiceClickListener(new RecordVoiceButton.SendVoiceClickListener() {
            @Override
            public void onItemClick(int length, File path) {
                // The recorder reports the length and the file. The file's path is uploaded and
                // then sent as a type "2" message carrying that length.
                newUpLoadVoice(path.getPath(), length);
            }
        });
        // Dispatches on the id of the child view that was clicked. i is the adapter position, and
        // the message is read from mAdapter.getData() at click time.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                //聊天内容
                if (view.getId() == R.id.group_chat_content_layout) {
                    GroupMsgBean msgBean = mAdapter.getData().get(i);
                    clickGroupItem(msgBean, view);
                } else if (view.getId() == R.id.group_chat_avater_iv || view.getId() == R.id.group_chat_nick_tv) {
                    //点击头像跳转到用户信息
                    GroupMsgBean msgBean = mAdapter.getData().get(i);
                    // Tapping a sender's avatar or nick opens ChatInfoActivity for that message's
                    // From_UserId.
                    Intent intent = new Intent(x.app(), ChatInfoActivity.class);
                    intent.putExtra("userId", msgBean.getFrom_UserId());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                } else if (view.getId() == R.id.group_chat_reback_edit_btn) {
                    //重新编辑
                    GroupMsgBean msgBean = mAdapter.getData().get(i);
                    // Appends the message content to whatever is already typed instead of
                    // replacing it. For example, input "Hi " and content "there" give "Hi there",
                    // with the cursor at the end. An empty content changes nothing.
                    if (!TextUtils.isEmpty(msgBean.getContent())) {
                        String content = String.format("%s%s", mSendEdt.getText().toString(), msgBean.getContent());
                        mSendEdt.setText(content);
                        mSendEdt.setSelection(content.length());
                    }


                } else if (view.getId() == R.id.group_chat_quote_layout) {
                    //点击引用消息跳转
                    GroupMsgBean msgBean = mAdapter.getData().get(i);
                    // Only text messages whose extra mentions "quote" react; the "quote" field is
                    // parsed back into a GroupMsgBean. A quoted text opens ShowTextFragment with
                    // its content. Any other quoted type goes through clickGroupItem with a null
                    // view, so no voice animation is drawn for it.
                    if ("0".equals(msgBean.getType()) && msgBean.getExtra() != null && msgBean.getExtra().contains("quote")) {
                        JSONObject jsonObject = JSON.parseObject(msgBean.getExtra());
                        GroupMsgBean bean = null;
                        if (jsonObject.containsKey("quote")) {
                            bean = JSON.parseObject(jsonObject.getString("quote"), GroupMsgBean.class);
                        }
                        if (bean != null) {
                            if ("0".equals(bean.getType())) {
                                //文本
                                ShowTextFragment fragment = new ShowTextFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("content", bean.getContent());
                                fragment.setArguments(bundle);
                                fragment.show(getSupportFragmentManager(), "showTextFragment");
                            } else {
                                //其他类型
                                clickGroupItem(bean, null);
                            }
                        }
                    }

                }
            }
        });

        //长按item弹出
        mAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            // A long press on a text bubble makes its text selectable and opens a custom action
            // menu. On other bubbles it opens the popup menu, and on another member's avatar it
            // inserts an @mention. Every path returns true, so the long press is always consumed.
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (view.getId() == R.id.group_chat_content_layout) {
                    GroupMsgBean msgBean = mAdapter.getData().get(i);
                    // Text messages are type "0". Selection is switched on in a posted runnable,
                    // and the action menu opens 100 ms later with select-all-on-focus set.
                    if ("0".equals(msgBean.getType())) {
                        //文本消息
                        //先清除上个选择
                        if (currentCopyEditText != null) {
                            // Only one bubble is selectable at a time: the previous one is
                            // switched off and dropped before the new view is looked up.
                            currentCopyEditText.setTextIsSelectable(false);
                            currentCopyEditText = null;
                        }
                        currentCopyEditText = view.findViewById(R.id.group_chat_text_tv);
                        if (currentCopyEditText != null) {
                            currentCopyEditText.post(new Runnable() {
                                @Override
                                public void run() {
                                    currentCopyEditText.setTextIsSelectable(true);
                                }
                            });


                            //弹出上下文
                            currentCopyEditText.setCustMenuGroupData(msgBean);
                            currentCopyEditText.addCopyCallBack(GroupChatActivity.this);
                            currentCopyEditText.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    currentCopyEditText.setSelectAllOnFocus(true);
                                    currentCopyEditText.showEditorActionMenu();
                                }
                            }, 100);

                            // Each menu action first ends the selection and returns focus to the
                            // input, then runs the matching handler with this message.
                            currentCopyEditText.setClickItemListener(new CopyTextByGroupChat.ClickItemListener() {
                                @Override
                                public void shoucang() {
                                    clearTextSelectAble();
                                    //收藏
                                    shoucangClick(msgBean);
                                }

                                @Override
                                public void fuzhi() {
                                    clearTextSelectAble();
                                    //复制
                                    fuzhiClick(msgBean);
                                }

                                @Override
                                public void yinyong() {
                                    //引用
                                    clearTextSelectAble();
                                    yinyongClick(msgBean);
                                }

                                @Override
                                public void chehui() {
                                    clearTextSelectAble();
                                    chehuiClick(msgBean);
                                }

                                @Override
                                public void zhuanfa(String content) {
                                    clearTextSelectAble();
                                    // msgBean is the object held in the adapter's list, so setting
                                    // the edited content here changes that list entry as well as
                                    // the forwarded text.
                                    msgBean.setContent(content);
                                    zhuanfaClick(msgBean);
                                }

                                @Override
                                public void selectAll() {
                                    mSendEdt.requestFocus();
                                }

                                @Override
                                public void select() {

                                }
                            });
                        }
                    } else {
                        //其他消息

                        if (TextUtils.isDigitsOnly(msgBean.getType()) && Integer.parseInt(msgBean.getType()) < 12) {
                            // Non-text types open the popup menu only when the type is all digits
                            // and below 12. For example, "10" opens it while "17" does not.
                            LongClickOpenMenu(view, msgBean);
                        }
                    }

                } else if (view.getId() == R.id.group_chat_avater_iv) {
                    //长按头像@他人
                    GroupMsgBean msgBean = mAdapter.getData().get(i);
                    // Long-pressing another member's avatar appends "@", the nick and a space to
                    // the input. For example, input "hi " and nick "Ann" give "hi @Ann " with the
                    // cursor at the end. Long-pressing one's own avatar changes nothing.
                    if (!msgBean.getFrom_UserId().equals(User.userId)) {
                        mSendEdt.removeTextChangedListener(chatMsgWatcher);
                        String content = mSendEdt.getText().toString();
                        StringBuilder sb = new StringBuilder(content);
                        sb.append("@").append(msgBean.getFrom_Nick()).append(" ");

                        mSendEdt.addTextChangedListener(chatMsgWatcher);
                        mSendEdt.setText(SpanStringUtils.getEmotionContent(1, getApplicationContext(), mSendEdt, sb.toString()));
                        mSendEdt.setSelection(sb.length());
                    } else {
                        return true;
                    }

                }
                return true;
            }
        });

    }

    /**
     * Opens a message according to its type string. view is the tapped bubble, or null when opened
     * from a quote, and only the voice branch uses it. Types without a case here, such as "4", do
     * nothing.
     */
    private void clickGroupItem(GroupMsgBean msgBean, View view) {
        switch (msgBean.getType()) {
            case "0":
                //文本

                if (!TextUtils.isEmpty(msgBean.getContent())) {
                    // Only the first URL found in the text is used, and text without a URL does
                    // nothing. A URL for which MyString.isYiwugoURL returns non-empty opens
                    // straight away; any other URL goes through createLinkDialog first.
                    String matchWebURL = MyString.getMatchWebURL(msgBean.getContent());
                    if (!TextUtils.isEmpty(matchWebURL)) {
                        if (!TextUtils.isEmpty(MyString.isYiwugoURL(matchWebURL))) {
                            Uri uri = Uri.parse(matchWebURL);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } else {
                            //外部链接先提示
                            createLinkDialog(matchWebURL);

                        }
                    }

                }
                break;
            // Image messages here, and the video, voice and file cases below, first call
            // DateUtil.isExpireFile with the message time and 90. If it reports expiry, a dialog
            // says so and nothing is opened.
            case "1":
                //图片
                if (DateUtil.isExpireFile(String.valueOf(msgBean.getTime()), 90)) {
                    new AlertDialog.Builder(GroupChatActivity.this).setMessage("文件已过期").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {}
                    }).setCancelable(true).show();
                    return;
                }
                // The image viewer gets a one-item list built from the content through
                // MyString.toSelecctImagPath.
                ArrayList<String> images = new ArrayList<>();
                images.add(MyString.toSelecctImagPath(msgBean.getContent()));
                showImageView(images);
                break;
            // The player gets its path from MyString.getVideoImgPath. Its cover URL is the raw
            // content with a video snapshot processing query appended.
            case "10":
                //视频

                if (DateUtil.isExpireFile(String.valueOf(msgBean.getTime()), 90)) {
                    new AlertDialog.Builder(GroupChatActivity.this).setMessage("文件已过期").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {}
                    }).setCancelable(true).show();
                    return;
                }
                Intent videoIntent = new Intent(GroupChatActivity.this, VideoPlayActivity.class);
                videoIntent.putExtra("videoUrl", MyString.getVideoImgPath(msgBean.getContent()));
                videoIntent.putExtra("showShareAndSave", true);
                videoIntent.putExtra("videoFace", msgBean.getContent() + "?x-oss-process=video/snapshot,t_1000,f_jpg,m_fast");
                startActivity(videoIntent);
                break;
            // The voice player is obtained once through GroupChatVoicePlayer.getInstance and kept
            // in voicePlayer.
            case "2":
                //语音


                if (DateUtil.isExpireFile(String.valueOf(msgBean.getTime()), 90)) {
                    new AlertDialog.Builder(GroupChatActivity.this).setMessage("文件已过期").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {}
                    }).setCancelable(true).show();
                    return;
                }
                if (voicePlayer == null) {
                    voicePlayer = GroupChatVoicePlayer.getInstance(GroupChatActivity.this);
                }
                // A tap while something is playing stops it first. The id from
                // getCurrentPlayingId, read after stop, is compared with this message: a match
                // leaves playback stopped, and otherwise this message starts. For example, tapping
                // A while A plays stops A, and tapping B while A plays stops A and plays B.
                if (voicePlayer.isPlaying()) {
                    voicePlayer.stop();//停掉正在播放的声音
                    if (view != null) {
                        voicePlayer.stopVoicePlayAnimation(msgBean, (ImageView) view.findViewById(R.id.group_chat_voice_image_iv));//停动画
                    }
                    int next_id = voicePlayer.getCurrentPlayingId();
                    Logger.getLogger(getClass()).d("playingId = %s", next_id);
                    Logger.getLogger(getClass()).d("msgBean.getId() = %s", msgBean.getId());
                    if (msgBean.getId() == next_id) {
                        return;
                    }
                }
                // The completion listener stops the bubble's animation only when a view was passed
                // in.
                voicePlayer.play(msgBean, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if (view != null) {
                            voicePlayer.stopVoicePlayAnimation(msgBean, (ImageView) view.findViewById(R.id.group_chat_voice_image_iv));//停动画
                        }
                    }
                });
                // The play animation starts only when getLocalUri has a file for this id.
                // Otherwise loadVoice(msgBean, true) is called and no animation is started here.
                if (voicePlayer.getLocalUri(msgBean.getId()) != null) {
                    //打开动画
                    if (view != null) {
                        voicePlayer.startVoicePlayAnimation(msgBean, (ImageView) view.findViewById(R.id.group_chat_voice_image_iv));
                    }


                } else {
                    voicePlayer.loadVoice(msgBean, true);
                }

                break;
            // Location messages open WebMap only when the extra mentions "latitude". The
            // coordinates are passed twice, as lon/lat and as longitude/latitude, together with
            // booth, floor and shop fields and zoom "19".
            case "17":
                final String extra2 = msgBean.getExtra();
                if (extra2 != null && extra2.contains("latitude")) {
                    JSONObject jsonObject = JSONObject.parseObject(extra2);
                    String marketInfo = jsonObject.getString("marketInfo");
                    String latitude = jsonObject.getString("latitude");
                    String longitude = jsonObject.getString("longitude");
                    String subfloor = jsonObject.getString("subfloor");
                    String boothno = jsonObject.getString("boothno");
                    String shopId = jsonObject.getString("shopId");
                    String shopName = jsonObject.getString("shopName");

                    Intent intent_Text = new Intent();
                    intent_Text.setClass(GroupChatActivity.this, WebMap.class);
                    intent_Text.putExtra("shichang", "yiwu");
                    intent_Text.putExtra("lon", longitude);
                    intent_Text.putExtra("lat", latitude);
                    intent_Text.putExtra("zom", "19");
                    intent_Text.putExtra("isMap", false);
                    intent_Text.putExtra("shopName", shopName);
                    intent_Text.putExtra("shopboothId", boothno);

                    intent_Text.putExtra("marketInfo", marketInfo);
                    intent_Text.putExtra("subfloor", subfloor);

                    intent_Text.putExtra("shopID", shopId);
                    intent_Text.putExtra("longitude", longitude);
                    intent_Text.putExtra("latitude", latitude);
                    startActivity(intent_Text);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                break;
            // File messages open with ACTION_VIEW in a new task. If the extra fails to parse, it
            // is replaced by one whose file path is the message content.
            case "11":
                if (DateUtil.isExpireFile(String.valueOf(msgBean.getTime()), 90)) {
                    new AlertDialog.Builder(GroupChatActivity.this).setMessage("文件已过期").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {}
                    }).setCancelable(true).show();
                    return;
                }
                com.jallatix.chat.model.extra extra1 = null;
                try {
                    extra1 = JSON.parseObject(msgBean.getExtra(), com.jallatix.chat.model.extra.class);
                } catch (Exception e) {
                    extra1 = new com.jallatix.chat.model.extra();
                    extra1.setFilePath(msgBean.getContent());
                }

                // The URI passed to the viewer comes from UploadVoiceUtils.getChatFilePath applied
                // to the extra's file path.
                Uri fileUri = Uri.parse(UploadVoiceUtils.getChatFilePath(extra1.getFilePath()));
                Intent intent2 = new Intent();
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.setAction(Intent.ACTION_VIEW);
                intent2.setData(fileUri);
                startActivity(intent2);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            // Product and shop links are told apart only by substrings of the content. isEn is set
            // when the content contains MyString.APP_EN_SERVER_PATH from the enyiwugou package or
            // the second host, and only the product-detail branch reads it.
            case "3":
                //商品或店铺
                boolean isEn = false;
                if (msgBean.getContent().contains(com.jallatix.enyiwugou.Utils.MyString.APP_EN_SERVER_PATH) || msgBean.getContent().contains("en.shopintl.example")) {
                    //国际版
                    isEn = true;
                }
                // For product-detail links the id is the text between the last "/" and ".html".
                // For example, ".../product/detail/123.html" gives "123". It is sent as
                // "productId" to TranslateProductDetailActivity when isEn is set, and as "shopid"
                // to Goods_Online_Detail_View otherwise.
                if (msgBean.getContent().contains("/product/detail/") && msgBean.getContent().indexOf(".html") > 0) {
                    //商品详情
                    int index = msgBean.getContent().lastIndexOf("/");
                    int html_pos = msgBean.getContent().indexOf(".html");
                    if (isEn) {
                        Intent i = new Intent(x.app(), TranslateProductDetailActivity.class);
                        i.putExtra("productId", msgBean.getContent().substring(index + 1, html_pos));
                        i.putExtra("fromDongdong", true);
                        startActivity(i);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        Intent i = new Intent(x.app(), Goods_Online_Detail_View.class);
                        i.putExtra("shopid", msgBean.getContent().substring(index + 1, html_pos));
                        i.putExtra("fromDongdong", true);
                        startActivity(i);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                } else if (msgBean.getContent().contains("/products/") && msgBean.getContent().indexOf("partner.example") > 0) {
                    // For "/products/" links on the partner host, the id is the last path segment
                    // with any query removed. For example, ".../products/88?x=1" gives "88";
                    // without "?" the text after the last "/" is used.
                    String productid = "";
                    if (msgBean.getContent().contains("?")) {
                        String tempPathStr = msgBean.getContent().substring(0, msgBean.getContent().indexOf("?"));
                        productid = tempPathStr.substring(tempPathStr.lastIndexOf("/") + 1);
                    } else {
                        //商品详情
                        int index = msgBean.getContent().lastIndexOf("/");
                        productid = msgBean.getContent().substring(index + 1);
                    }
                    Intent i = new Intent(x.app(), Goods_Online_Detail_View.class);
                    i.putExtra("shopid", productid);
                    startActivity(i);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if (msgBean.getContent().contains("/vipproduct/detail/") && msgBean.getContent().contains(".html")) {
                    //vip 商品
                    int index = msgBean.getContent().lastIndexOf("/");
                    // VIP product links use the same slicing as product detail. For example,
                    // ".../vipproduct/detail/9.html" gives vipId "9".
                    int html_pos = msgBean.getContent().indexOf(".html");
                    Intent i = new Intent(x.app(), VipProductDetailActivity.class);
                    i.putExtra("vipId", msgBean.getContent().substring(index + 1, html_pos));
                    startActivity(i);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if (msgBean.getContent().contains("mall.example/shops/")) {
                    //店铺
                    String newStr = msgBean.getContent().replace(".htm", "");
                    // ".htm" has already been removed, and the id runs from the last "/" to the
                    // first "?" or to the end. For example, ".../shops/55.htm?a=1" becomes
                    // ".../shops/55?a=1" and gives shopid "55".
                    int index = newStr.lastIndexOf("/");
                    int question_index = newStr.indexOf("?");
                    Intent intent1 = new Intent(x.app(), ShopDetailActivity.class);
                    if (question_index == -1) {
                        intent1.putExtra("shopid", newStr.substring(index + 1));
                    } else {
                        intent1.putExtra("shopid", newStr.substring(index + 1, question_index));
                    }

                    //根据 区域进行判断
                    extra extra_ad = null;
                    // pos is read from the extra only when the extra mentions "pos"; a parse
                    // failure or an absent field leaves it "". Only a numeric pos is passed on, as
                    // the integer "currentId", so pos "2" passes 2.
                    if (msgBean.getExtra() != null && msgBean.getExtra().contains("pos")) {
                        try {
                            extra_ad = JSON.parseObject(msgBean.getExtra(), com.jallatix.chat.model.extra.class);
                        } catch (Exception e) {
                            extra_ad = new com.jallatix.chat.model.extra();
                            extra_ad.setPos("");
                        }
                    } else {
                        extra_ad = new com.jallatix.chat.model.extra();
                        extra_ad.setPos("");
                    }
                    if (MyString.isNumeric(extra_ad.getPos())) {
                        intent1.putExtra("currentId", Integer.valueOf(extra_ad.getPos()));
                    }
                    startActivity(intent1);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }

                break;
        }
    }

    /**
     * Confirm dialog for links that MyString.isYiwugoURL does not accept. Cancel only closes the
     * dialog; confirm closes it and opens the URL with ACTION_VIEW. Touches outside do not close
     * it.
     */
    private void createLinkDialog(final String URL) {

        final Dialog dialog_exit = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View entryView = inflater.inflate(R.layout.alterdialog_layout_new,
                null);
        // The content width is four fifths of the screen width, so a 1080 px screen gives 864 px.
        int width = ScreenUtils.getScreenWidth(x.app()) * 4 / 5;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams attPrams = dialog_exit.getWindow()
                .getAttributes();
        dialog_exit.getWindow().setAttributes(attPrams);
        dialog_exit.setContentView(entryView, layoutParams);
        dialog_exit.getWindow().setGravity(Gravity.CENTER);
        dialog_exit.setCanceledOnTouchOutside(false);
        Button cancle = (Button) entryView
                .findViewById(R.id.alterDialog_cancelButton);
        Button send = (Button) entryView
                .findViewById(R.id.alterDialog_sureButton);
        TextView title = (TextView) entryView.findViewById(R.id.alter_dialog_title);
        TextView msg = (TextView) entryView.findViewById(R.id.alter_dialog_content);
        title.setText("温馨提示");
        msg.setText("您即将离开易商汇商户版，请注意您的账号和财产安全。\n" + URL);
        cancle.setText("取消");
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_exit.dismiss();

            }
        });

        send.setText("确定");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_exit.dismiss();
                Uri uri = Uri.parse(URL);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        dialog_exit.show();
    }

    /**
     * Shows the progress bar and flags the adapter as fetching, then requests page cPage.
     * getData's success and error callbacks clear the flag.
     */
    private void startUpFetch() {
        mProgressBar.setVisibility(View.VISIBLE);
        mAdapter.setUpFetching(true);
        getData();
    }

    /**
     * Requests one page of 20 messages for this group, as page cPage. dyyId is added only when
     * User.dyyCurrentId is set.
     */
    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("pageSize", "20");
        map.put("cpage", cPage);
        map.put("toUserId", groupId);
        if (!TextUtils.isEmpty(User.dyyCurrentId)) {
            map.put("dyyId", User.dyyCurrentId);
        }

        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/group/messageList.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // A response containing the session-parameter text opens LoginActivity. The body
                // is still parsed after that.
                if (s.indexOf("sessionId参数") >= 0) {
                    Intent intent1 = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent1);
                    GroupChatActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }

                // Code 0 means success; any other code shows the server's message.
                GroupMessageListBean bean = JSON.parseObject(s, GroupMessageListBean.class);
                if (bean.getCode() == 0) {
                    List<GroupMsgBean> data = bean.getData().getResult().getCommon();
                    // When no title came from the intent, the To_Nick of the first message on the
                    // loaded page becomes the title.
                    if (TextUtils.isEmpty(groupTitle)) {
                        //赋值名称
                        if (data != null && data.size() > 0) {
                            String title = data.get(0).getTo_Nick();
                            if (!TextUtils.isEmpty(title)) {
                                titleTv.setText(title);
                            }
                        }
                    }
                    // Each page is reversed before use. Page 1 replaces the list and scrolls to
                    // its end after 10 ms; a later page is inserted at index 0, above what is
                    // already shown.
                    Collections.reverse(data);
                    if (cPage == 1) {
                        mAdapter.setNewData(data);
                        scrollBottom(10);
                    } else {
                        mAdapter.addData(0, data);
                    }
                    mAdapter.setUpFetching(false);
                    // Paging stops once the list holds at least the server's count. For example,
                    // with a count of 45 and pages of 20, the list holds 20, 40 and 45 after pages
                    // 1, 2 and 3, so up-fetch is switched off after page 3.
                    if (mAdapter.getData().size() >= bean.getData().getCount()) {
                        mAdapter.setUpFetchEnable(false);
                    }
                } else {
                    DefaultToast.shortToast(x.app(), bean.getMessage());

                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                if (!isFinishing() && mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
                // A failed older page moves cPage back, for example from 3 to 2, so the next
                // up-fetch asks for page 3 again. Page 1 is never decremented.
                if (cPage > 1) {
                    cPage--;
                }
                mAdapter.setUpFetching(false);

            }
        });
    }


    /**
     * When Back is released while the extension panel is visible, the panel is hidden and the
     * event is consumed. Otherwise the event is handled normally.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (mPanelRoot.getVisibility() == View.VISIBLE) {
                    mPanelRoot.setVisibility(View.GONE);
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Toggles the extension menu. If the panel is showing the menu, the panel is hidden and the
     * keyboard opened. If the panel is hidden or showing emoji, the menu takes its place.
     */
    public void onClickPlusIv(final View view) {
        if (mPanelRoot.getVisibility() == View.VISIBLE && mPanelRoot.getChildCount() > 0) {
            //正在显示的是拓展菜单
            if (mPanelRoot.getChildAt(0) instanceof ChatExtendMenu) {
                mPanelRoot.setVisibility(View.GONE);
                openKeyBoard();
            } else {
                showExtendMenu();
            }
        } else {
            showExtendMenu();
        }
    }

    /**
     * The same toggle for the emoji panel: if emoji is the panel's current child, the panel is
     * hidden and the keyboard opened; otherwise emoji is shown.
     */
    public void onClickEmjoIv(final View view) {
        if (mPanelRoot.getVisibility() == View.VISIBLE && mPanelRoot.getChildCount() > 0) {
            //正在显示的是表情
            if (mPanelRoot.getChildAt(0) instanceof ChatExtendEmjo) {
                mPanelRoot.setVisibility(View.GONE);
                openKeyBoard();
            } else {
                showExtendEmjo();
            }
        } else {
            showExtendEmjo();
        }
    }

    /**
     * Builds the menu once and reuses it afterwards. The panel's content is swapped for the menu
     * and the keyboard is hidden at once. The panel becomes visible 200 ms later, followed by a
     * scroll to the end.
     */
    private void showExtendMenu() {
        if (extendMenu == null) {
            extendMenu = new ChatExtendMenu(GroupChatActivity.this);
            extendMenu.init();
            // When User.dyy is "1", menu order 1005 is removed, so the CollectionActivity entry is
            // not offered.
            if ("1".equals(User.dyy)) {
                //关闭收藏入口
                extendMenu.removeMenuOrder(1005);
            }
            extendMenu.setOnMenuItemClickListener(new ChatExtendMenu.OnMenuItemClickListener() {
                @Override
                public void onItemClick(View view, int itemOrder) {
                    // Orders are 1001 for the gallery, 1002 for the camera, 1003 for video behind
                    // a permission check, and 1004 for the document picker. 1005 opens
                    // CollectionActivity, whose result is sent through collectionResult.
                    switch (itemOrder) {
                        case 1001:
                            //选择照片
                            pickPhoto();
                            break;
                        case 1002:
                            //拍摄
                            takePhoto();
                            break;
                        case 1003:
                            //视频
                            checkVideo(1);
                            break;
                        case 1004:
                            //文件
                            clickChatFile(1);

                            break;
                        case 1005:
                            //收藏
                            Intent intent = new Intent(GroupChatActivity.this, CollectionActivity.class);
                            intent.putExtra("from", "chat");
                            intent.putExtra("avater", groupPhoto);
                            intent.putExtra("nick", groupTitle);
                            collectionResult.launch(intent);
                            break;
                    }
                }
            });
        }
        if (extendMenu != null) {
            mPanelRoot.removeAllViews();
            mPanelRoot.addView(extendMenu);
            mPanelRoot.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPanelRoot.setVisibility(View.VISIBLE);
                    scrollBottom(100);
                }
            }, 200);
        }
        hideKeyBoard();
    }

    /**
     * Builds the emoji panel once. A picked emoji is appended to the end of the input, not at the
     * cursor, the text is converted with getEmotionContent and the cursor moves to the end.
     * Showing the panel also switches to text mode, hides the keyboard and reveals the panel 200
     * ms later.
     */
    private void showExtendEmjo() {
        if (extendEmjo == null) {
            extendEmjo = new ChatExtendEmjo(this);
            extendEmjo.init();
            extendEmjo.setSendEmjoCallBack(new ChatExtendEmjo.SendEmjoCallBack() {
                @Override
                public void sendEmjo(String emjo) {
                    mSendEdt.removeTextChangedListener(chatMsgWatcher);
                    String content = mSendEdt.getText().toString();
                    StringBuilder sb = new StringBuilder(content);
                    sb.append(emjo);
                    mSendEdt.addTextChangedListener(chatMsgWatcher);
                    mSendEdt.setText(SpanStringUtils.getEmotionContent(1, getApplicationContext(), mSendEdt, sb.toString()));
                    mSendEdt.setSelection(sb.length());
                }
            });
        }
        if (extendEmjo != null) {
            mPanelRoot.removeAllViews();
            mPanelRoot.addView(extendEmjo);
            mPanelRoot.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPanelRoot.setVisibility(View.VISIBLE);
                    scrollBottom(100);
                }
            }, 200);
        }
        textInputLayout.setVisibility(View.VISIBLE);
        recordVoiceButton.setVisibility(View.GONE);
        hideKeyBoard();
    }


    private void openKeyBoard() {
        KeyboardUtil.showKeyboard(mSendEdt);
    }

    private void hideKeyBoard() {
        KeyboardUtil.hideKeyboard(mSendEdt);
    }

    /**
     * Does nothing when the screen is finishing, the list view is absent or there are no items.
     * Otherwise it scrolls to the last item after delayTime ms.
     */
    private void scrollBottom(int delayTime) {
        if (isFinishing() || mRecyclerView == null) {
            return;
        }
        if (!mAdapter.getData().isEmpty()) {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The last index is read when the runnable runs, so items added during the
                    // delay are included.
                    mRecyclerView.scrollToPosition(mAdapter.getData().size() - 1);
                }
            }, delayTime);
        }
    }

    /**
     * Opens ImageDetailShow for a non-empty list of remote images, with close-on-tap and sharing
     * enabled. An empty or null list does nothing.
     */
    private void showImageView(ArrayList<String> listPicture) {
        if (listPicture != null && listPicture.size() > 0) {
            Intent intentBrowser = new Intent(getApplicationContext(), ImageDetailShow.class);
            intentBrowser.putExtra("thisPicUrl", listPicture);
            intentBrowser.putExtra("isSDCard", false);
            intentBrowser.putExtra("clickClose", true);
            intentBrowser.putExtra("canShare", true);
            startActivity(intentBrowser);
            GroupChatActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    /**
     * Sends to the current group without the forward toast.
     */
    private void sendMsg(String s, String type, String extras) {
        sendMsg(s, type, extras, groupId, false);
    }

    /**
     * Shows the loading view and sends one message to relatedId. If relatedId equals groupId, page
     * 1 is reloaded after success; any other id is a forward to another group. isTarget only
     * controls the success toast.
     */
    private void sendMsg(String s, String type, String extras, String relatedId, boolean isTarget) {
        if (loadView != null) {
            loadView.setVisibility(View.VISIBLE);
        }

        // For type "0" the caller's extras are always replaced. They become {"quote":tag} when the
        // quote layout is visible with a non-empty tag, and "" otherwise; for example, tag
        // {"id":5} gives {"quote":{"id":5}}. This also applies to forwarded and collection-sent
        // text messages.
        if ("0".equals(type)) {
            StringBuilder sb = new StringBuilder();
            if (quoteLayout != null && quoteLayout.getVisibility() == View.VISIBLE && quoteLayout.getTag() != null && quoteLayout.getTag().toString().length() > 0) {
                //有引用信息
                sb.append("{\"quote\":");
                sb.append(quoteLayout.getTag().toString());
                sb.append("}");
            }
            extras = sb.toString();
        }
        // The message is sent as query parameters of a GET request to addMessage.
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("extra", extras);
        map.put("type", type);
        map.put("content", s);
        map.put("toUserid", relatedId);

        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/group/addMessage.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // A response containing the session-parameter text opens the login screen and
                // hides the loading view without parsing the body.
                if (s.indexOf("sessionId参数") >= 0) {
                    Intent intent1 = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent1);
                    GroupChatActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    if (loadView != null) {
                        loadView.setVisibility(View.GONE);
                    }

                } else {
                    DefaultResultBean bean = JSON.parseObject(s, DefaultResultBean.class);
                    if (bean.getCode() == 0) {
                        // After a successful text send, a visible quote is cleared so the next
                        // message is not sent as a reply.
                        if (quoteLayout != null && quoteLayout.getVisibility() == View.VISIBLE && "0".equals(type)) {
                            //如果是引用回复将其隐藏
                            quoteLayout.setTag("");
                            quoteLayout.setVisibility(View.GONE);
                        }
                        if (isTarget) {
                            DefaultToast.shortToast(x.app(), "转发成功");
                        }
                        // A send to this group reloads page 1, whose callbacks hide the loading
                        // view and clear the input. A forward to another group hides the loading
                        // view and broadcasts "com.yiwugo.groupchat.updateuser". This screen's
                        // receiver also gets that broadcast, but leaves the title alone because it
                        // carries no nick.
                        if (relatedId.equals(groupId)) {
                            getNewFirstMsg();
                        } else {
                            if (loadView != null) {
                                loadView.setVisibility(View.GONE);
                            }

                            Intent intent = new Intent();
                            intent.setAction("com.yiwugo.groupchat.updateuser");
                            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                        }
                    } else {
                        DefaultToast.shortToast(x.app(), bean.getMessage());
                        if (loadView != null) {
                            loadView.setVisibility(View.GONE);
                        }

                    }


                }


            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                // The error toast and loading-view change happen only while the screen is not
                // finishing.
                if (!isFinishing()) {
                    DefaultToast.shortToast(x.app(), throwable.getMessage());
                    if (loadView != null) {
                        loadView.setVisibility(View.GONE);
                    }

                }
            }
        });
    }

    /**
     * Forwards to a one-to-one chat through a POST to the message insert endpoint, with version
     * "2" and the current user's id, avatar and nick. isTarget 1 marks a forward and adds the
     * success toast and broadcast. Unlike sendMsg, success here is the "access" flag of the JSON
     * body.
     */
    private void sendMsgToChat(int isTarget, String s, String extraStr, final String type, final String toId, final String toNick, String toPhoto) {
        if (loadView != null) {
            loadView.setVisibility(View.VISIBLE);
        }

        // Without a uuid the login screen opens and nothing is sent.
        if (User.uuid.length() == 0) {
            Intent intent1 = new Intent(GroupChatActivity.this, LoginActivity.class);
            startActivity(intent1);
            GroupChatActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            return;
        }
        String sendLeaveWordUrl = MyString.APP_SERVER_PATH + "login/message/ajaxInsert.htm";
        Map<String, Object> valuesPairs = new HashMap<>();
        valuesPairs.put("type", type);
        valuesPairs.put("content", s);
        valuesPairs.put("fromUserid", User.userId);
        valuesPairs.put("fromPhoto", User.avatar);
        valuesPairs.put("extra", extraStr);
        // An empty nick falls back to the user id as fromNick.
        valuesPairs.put("fromNick", "".equals(User.nick) ? User.userId : User.nick);
        valuesPairs.put("toUserid", toId);
        valuesPairs.put("toNick", toNick);
        valuesPairs.put("toPhoto", toPhoto);
        valuesPairs.put("uuid", User.uuid);
        valuesPairs.put("version", "2");
        Logger.getLogger(getClass()).d("sendLeaveWordUrl=%s", sendLeaveWordUrl);


        initXutils.Post(sendLeaveWordUrl, valuesPairs, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                if (loadView != null) {
                    loadView.setVisibility(View.GONE);
                }

                if (s.contains("sessionId参数")) {
                    DefaultToast.shortToastImage(x.app(), getResources().getString(R.string.qingxiandenglu), Toast.LENGTH_SHORT);
                    Intent intent1 = new Intent(x.app(), LoginActivity.class);
                    intent1.putExtra("isFromMain", false);
                    startActivity(intent1);
                    GroupChatActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    org.json.JSONObject object = null;
                    try {
                        object = new org.json.JSONObject(s);

                        // access true means success; otherwise the "info" text is shown. Parse
                        // errors are only printed.
                        if (object.getBoolean("access")) {
                            if (isTarget == 1) {
                                Intent intent = new Intent();
                                intent.setAction("com.yiwugo.groupchat.updateuser");
                                LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                                DefaultToast.shortToast(x.app(), "转发成功");
                            }

                        } else {
                            DefaultToast.shortToast(x.app(), object.getString("info"));
                            if (object.has("code")) {
                                object.getInt("code");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (loadView != null) {
                    loadView.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Reloads page 1 after a send, after an incoming-message broadcast and after chehuiClick. It
     * also clears the input, scrolls to the end, re-enables up-fetch and broadcasts the updateuser
     * action. As a result, any half-typed draft is cleared whenever this runs.
     */
    private void getNewFirstMsg() {

        //重新刷新列表
        cPage = 1;
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("pageSize", "20");
        map.put("cpage", cPage);
        map.put("toUserId", groupId);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/group/messageList.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                if (s.indexOf("sessionId参数") >= 0) {
                    Intent intent1 = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent1);
                    GroupChatActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }

                if (loadView != null) {
                    loadView.setVisibility(View.GONE);
                }

                GroupMessageListBean bean = JSON.parseObject(s, GroupMessageListBean.class);
                if (bean.getCode() == 0) {
                    List<GroupMsgBean> data = bean.getData().getResult().getCommon();
                    // The reversed page is applied through DiffGroupMsgCallback and
                    // setNewDiffData. The list becomes this single page, so older pages already
                    // shown are dropped.
                    Collections.reverse(data);
                    DiffGroupMsgCallback msgCallback = new DiffGroupMsgCallback(data);
                    mAdapter.setNewDiffData(msgCallback);
                    mSendEdt.setText("");

                    //滚动到底部
                    scrollBottom(0);
                    cPage = 1;
                    // Paging restarts from page 1, so up-fetch is enabled again even if it was
                    // switched off at the end of history.
                    mAdapter.setUpFetchEnable(true);
                    Intent intent = new Intent();
                    intent.setAction("com.yiwugo.groupchat.updateuser");
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);

                } else {
                    DefaultToast.shortToast(x.app(), bean.getMessage());

                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                if (!isFinishing()) {
                    DefaultToast.shortToast(x.app(), throwable.getMessage());
                    if (loadView != null) {
                        loadView.setVisibility(View.GONE);
                    }

                }

            }
        });
    }

    /**
     * Handles every action registered by initView and initListen. LocalBroadcastManager delivers
     * these on the main thread, so view updates here need no thread hop.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A new-message broadcast reloads page 1 only when its "userid" extra matches this
            // group.
            if ("com.jallatix.chat.action".equals(action)) {
                String userid = intent.getStringExtra("userid");
                if (userid != null && userid.equals(groupId)) {
                    //更新对应列表
                    getNewFirstMsg();
                }
            } else if ("to_select_video".equals(action)) {
                // Acts only after clickVideo has armed the gate, and resets the gate first so one
                // pick is handled once. A null "url" shows an error toast and stops.
                if (currentActivityAccessBroadcast == 100) {
                    currentActivityAccessBroadcast = -1;
                    videoPath = intent.getStringExtra("url");
                    videoTime = intent.getStringExtra("time");
                    videoSize = intent.getStringExtra("size");
                    if (videoPath == null) {
                        DefaultToast.shortToastImage(x.app(), "所选择的视频文件有误！", Toast.LENGTH_SHORT);
                        videoPath = "";
                        return;
                    }
                    // Fchlutils.scanFile is called on the picked path before anything is uploaded.
                    Fchlutils.scanFile(x.app(), videoPath, true);

                    // A picked ".mp3" is sent as a voice message; anything else goes to the video
                    // upload.
                    if (videoPath.endsWith(".mp3")) {

                        if (TextUtils.isEmpty(videoTime)) {
                            newUpLoadVoice(videoPath, 1);
                        } else {
                            // The "time" extra uses ":" as its decimal mark. For example, "1:25"
                            // becomes "1.25", and 1.25 × 100 gives a length of 125. An empty or
                            // non-numeric time gives length 1.
                            String time = videoTime.replace(":", ".");
                            if (MyString.isNumeric2(time)) {
                                int length = (int) (Double.valueOf(time) * 100);
                                newUpLoadVoice(videoPath, length);
                            } else {
                                newUpLoadVoice(videoPath, 1);
                            }

                        }
                    } else {

                        newUploadVideo(videoPath);
                    }
                }
            } else if ("success_select_video".equals(action)) {
                //上传视频
                if (currentActivityAccessBroadcast == 100) {
                    //上传成功
                    String videoFaceUrl = intent.getStringExtra("videoFaceUrl");
                    // Handles a finished upload reported by newUploadVideo, only while the gate is
                    // 100.
                    String videoUrl = intent.getStringExtra("videoUrl");
                    String localUrl = intent.getStringExtra("localUrl");
                    com.jallatix.chat.model.extra extra = new com.jallatix.chat.model.extra();
                    extra.setVideoface(videoFaceUrl);
                    extra.setVideoUrl(videoUrl);
                    // When the uploaded local path is queued, its stored time and size go into the
                    // extra and its bean records the remote URLs. The path moves from waitUpload
                    // to successUpload. The next queued path, the smallest key in the TreeMap,
                    // starts 600 ms later; with the queue empty, the gate and the upload flag
                    // reset.
                    if (!TextUtils.isEmpty(localUrl) && waitUpload.containsKey(localUrl)) {
                        UploadVideoBean videoBean = waitUpload.get(localUrl);
                        String videoTime = videoBean.getVideoTime();
                        String videoSize = videoBean.getVideoSize();
                        videoBean.setVideoUrl(videoUrl);
                        videoBean.setFaceUrl(videoFaceUrl);
                        extra.setVideotime(videoTime);
                        extra.setVideosize(videoSize);
                        waitUpload.remove(localUrl);
                        if (waitUpload.size() > 0) {
                            Iterator<Map.Entry<String, UploadVideoBean>> iterator = waitUpload.entrySet().iterator();
                            if (iterator.hasNext()) {
                                Map.Entry<String, UploadVideoBean> next = iterator.next();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        newUploadVideo(next.getKey());
                                    }
                                }, 600);
                            }
                        } else {
                            currentActivityAccessBroadcast = -1;
                            isStartUploadVideo = false;
                        }
                        //放入成功上传的新的
                        successUpload.put(localUrl, videoBean);
                    } else {
                        // A path that is not in the queue uses the activity's last videoTime and
                        // videoSize instead.
                        extra.setVideotime(videoTime);
                        extra.setVideosize(videoSize);
                        currentActivityAccessBroadcast = -1;

                    }
                    // Every handled case ends by sending a type "10" message with the remote URL
                    // as content.
                    sendMsg(videoUrl, "10", JSON.toJSONString(extra));
                }
            } else if ("com.yiwugo.groupchat.updateuser".equals(action)) {
                // Only a non-empty "nick" extra changes the title, so the updateuser broadcasts
                // sent after sends and reloads leave it alone.
                String nickName = intent.getStringExtra("nick");
                if (!TextUtils.isEmpty(nickName)) {
                    //更新抬头
                    titleTv.setText(nickName);
                }
            } else if ("com.yiwugo.groupchat.deleteGroup".equals(action)) {
                //解散当前群聊，所以需要退出
                onBackPressed();
            }
        }
    }

    /**
     * Ends selection on the last long-pressed text view without dropping the reference, and moves
     * focus back to the input.
     */
    private void clearTextSelectAble() {
        if (currentCopyEditText != null) {
            currentCopyEditText.setTextIsSelectable(false);
        }
        if (mSendEdt != null) {
            mSendEdt.requestFocus();
        }
    }

    /**
     * Builds and shows the popup menu for a non-text message next to its bubble. Image, voice,
     * video and file messages (types "1", "2", "10" and "11") that DateUtil.isExpireFile reports
     * as expired get no menu.
     */
    private void LongClickOpenMenu(View view, GroupMsgBean msgBean) {


        if (chatRootLayout == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        if ("1".equals(msgBean.getType()) || "2".equals(msgBean.getType()) || "10".equals(msgBean.getType()) || "11".equals(msgBean.getType())) {
            if (DateUtil.isExpireFile(String.valueOf(msgBean.getTime()), 90)) {
                return;
            }
        }

        // Inflated against the root's parent only for layout parameters; the view is not attached
        // there.
        final View openMenuLayout = getLayoutInflater().inflate(R.layout.group_chat_long_click_menu_layout, (ViewGroup) chatRootLayout.getParent(), false);
        TextView backText = (TextView) openMenuLayout.findViewById(R.id.group_chat_back_tv);
        // The entry that calls chehuiClick is visible only for the sender's own message, and only
        // while DateUtil.getTimeChaSeconds on its time is under 120. For example, 90 shows the
        // entry and 150 hides it.
        if (DateUtil.getTimeChaSeconds(String.valueOf(msgBean.getTime())) < 120 && msgBean.isSender()) {
            backText.setVisibility(View.VISIBLE);
        } else {
            backText.setVisibility(View.GONE);
        }
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                chehuiClick(msgBean);
            }
        });
        TextView zhuanText = (TextView) openMenuLayout.findViewById(R.id.group_chat_forward_text);
        // The forward entry is hidden for types other than "0", "1", "3" and "10", and ends up
        // visible for those four.
        if (!"0".equals(msgBean.getType()) && !"1".equals(msgBean.getType()) && !"3".equals(msgBean.getType()) && !"10".equals(msgBean.getType())) {
            zhuanText.setVisibility(View.GONE);
        } else {
            if ("3".equals(msgBean.getType())) {
                com.jallatix.chat.model.extra extra1 = null;
                try {
                    extra1 = JSON.parseObject(msgBean.getExtra(), com.jallatix.chat.model.extra.class);
                } catch (Exception e) {
                    extra1 = new com.jallatix.chat.model.extra();
                    extra1.setTitle(msgBean.getContent());
                    extra1.setInfo("");
                }
                if (TextUtils.isEmpty(extra1.getSku())) {
                    zhuanText.setVisibility(View.VISIBLE);
                } else {
                    zhuanText.setVisibility(View.GONE);
                }
            }
            zhuanText.setVisibility(View.VISIBLE);
        }
        zhuanText.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                popupWindow.dismiss();
                zhuanfaClick(msgBean);
            }
        });
        TextView showText = (TextView) openMenuLayout.findViewById(R.id.group_chat_show_text);
        // The copy entry, which calls fuzhiClick, is shown only for types "0" and "1".
        if (!"0".equals(msgBean.getType()) && !"1".equals(msgBean.getType())) {
            showText.setVisibility(View.GONE);
        } else {
            showText.setVisibility(View.VISIBLE);
        }
        showText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                fuzhiClick(msgBean);
            }
        });
        // The entry that calls shoucangClick is always hidden in this menu.
        TextView saveText = (TextView) openMenuLayout.findViewById(R.id.group_chat_save_text);
        //隐藏收藏
        saveText.setVisibility(View.GONE);
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                shoucangClick(msgBean);
            }
        });

        TextView quotaText = (TextView) openMenuLayout.findViewById(R.id.group_chat_quote_text);
        // The quote entry is shown for every message that reaches this menu.
        quotaText.setVisibility(View.VISIBLE);
        quotaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                yinyongClick(msgBean);
            }
        });


        popupShow(view, openMenuLayout);

    }

    /**
     * The most recent popup menu. Its own entries and shoucangClick's callbacks dismiss it.
     */
    private PopupWindow popupWindow;

    /**
     * Shows showView as a focusable popup with a transparent background and outside touches
     * enabled, so a tap outside dismisses it.
     */
    private void popupShow(View locationView, View showView) {
        // The popup's x is the view's horizontal centre minus 20 dp, and its y is the view's
        // vertical centre plus 20 dp, in screen coordinates. For example, a view at (100, 800)
        // sized 400 × 200, with 20 dp = 60 px, gives x 240 and y 960.
        int[] location = new int[2];
        locationView.getLocationOnScreen(location);
        Logger.getLogger(getClass()).d("location=[0]=%s,1=%s", location[0], location[1]);

        Logger.getLogger(getClass()).d("view=[x]=%s,y=%s", locationView.getWidth(), locationView.getHeight());

        Logger.getLogger(getClass()).d("popupView=[x]=%s,y=%s[x]=%s,y=%s", showView.getWidth(), showView.getHeight(), showView.getMeasuredWidth(), showView.getMeasuredHeight());
        popupWindow = new PopupWindow(showView, ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        //点击外部可消失
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        //刷新状态
        popupWindow.update();

        //在点击位置附近显示PopupWindow
        popupWindow.showAtLocation(locationView, Gravity.TOP | Gravity.START, (location[0] + (locationView.getWidth() / 2) - DensityUtils.dp2px(x.app(), 20)), (location[1] + locationView.getHeight() / 2 + DensityUtils.dp2px(x.app(), 20)));

        Logger.getLogger(getClass()).d("popupWindow=[x]=%s,y=%s", (location[0] + (locationView.getWidth() / 2) - DensityUtils.dp2px(x.app(), 50)), (location[1] - DensityUtils.dp2px(x.app(), 50)));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

    }

    /**
     * Confirm dialog for a pasted image. The preview is the screen width minus 100 dp wide and
     * 11/10 of that tall, and the dialog adds 36 dp below it. For example, 1080 px at 3 px per dp
     * gives a width of 780, an image height of 858 and a dialog height of 966. Send posts the URL
     * unchanged as a type "1" message.
     */
    private void imgSendDialog(String imgurl) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(this);
        view = inflater.inflate(R.layout.msg_send_image_layout, null);
        final Dialog mobileShowDialog = new Dialog(this, R.style.dialog);
        mobileShowDialog.setCanceledOnTouchOutside(true);
        mobileShowDialog.setCancelable(true);
        int width = ScreenUtils.getScreenWidth(x.app()) - DensityUtils.dp2px(x.app(), 100);
        int height = width * 11 / 10 + DensityUtils.dp2px(x.app(), 36);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        WindowManager.LayoutParams attPrams = mobileShowDialog.getWindow().getAttributes();
        mobileShowDialog.getWindow().setAttributes(attPrams);
        mobileShowDialog.setContentView(view, layoutParams);
        mobileShowDialog.getWindow().setGravity(Gravity.CENTER);

        ImageView queryImg = (ImageView) view.findViewById(R.id.msg_send_img);
        queryImg.setLayoutParams(new RelativeLayout.LayoutParams(width, width * 11 / 10));
        DisplayImageUtils.displayImage(this, queryImg, MyString.toSelecctImagPath(imgurl));
        //发送
        Button btSend = (Button) view.findViewById(R.id.msg_send_img_send);
        btSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mobileShowDialog.dismiss();

                //发送信息
                sendMsg(imgurl, "1", "");

            }
        });
        mobileShowDialog.show();
        //取消
        Button btCancle = (Button) view.findViewById(R.id.msg_send_img_cancel);
        btCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mobileShowDialog.dismiss();

            }
        });


    }

    /**
     * Confirm dialog for a pasted product or shop link, sized to the screen width minus 50 dp. The
     * input is cleared first, so the pasted text does not remain in it.
     */
    private void productSendDialog(final String msgType, final String targetUrl, final String productid, final String url, final String title, final String price, final String pos) {

        mSendEdt.setText("");
        View view;
        LayoutInflater inflater = LayoutInflater.from(this);
        view = inflater.inflate(R.layout.msg_send_product_layout, null);
        final Dialog mobileShowDialog = new Dialog(this, R.style.dialog);
        mobileShowDialog.setCanceledOnTouchOutside(true);
        mobileShowDialog.setCancelable(true);
        int width = ScreenUtils.getScreenWidth(x.app()) - DensityUtils.dp2px(x.app(), 50);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams attPrams = mobileShowDialog.getWindow().getAttributes();
        mobileShowDialog.getWindow().setAttributes(attPrams);
        mobileShowDialog.setContentView(view, layoutParams);
        mobileShowDialog.getWindow().setGravity(Gravity.CENTER);

        ImageView queryImg = (ImageView) view.findViewById(R.id.send_product_img);
        TextView sendTitle = (TextView) view.findViewById(R.id.send_product_title);
        sendTitle.setText(title);
        TextView priceTv = (TextView) view.findViewById(R.id.send_product_price);
        // A targetUrl containing "shops" hides the price row.
        if (targetUrl.contains("shops")) {
            priceTv.setText("");
            priceTv.setVisibility(View.GONE);
        } else {
            priceTv.setText(price);
        }

        DisplayImageUtils.displayImage(this, queryImg, MyString.toSelecctImagPath(url));
        //发送
        Button btSend = (Button) view.findViewById(R.id.msg_send_img_send);
        btSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mobileShowDialog.dismiss();
                loadView.setVisibility(View.VISIBLE);

                // The extra carries the image, title, price, pos and the id as tid. The content is
                // rebuilt from the id as a VIP product, shop or product-detail link depending on
                // the path, and any other targetUrl is sent unchanged. For example, a
                // "/product/detail/" link with id 123 becomes the standard product-detail URL
                // ending in "123.html".
                extra extra = new extra();
                extra.setImg(MyString.toSelecctImagPath(url));
                extra.setTitle(title);
                extra.setInfo(price);
                extra.setPos(pos);
                extra.setTid(productid);
                String content = "";
                // Only VIP product links also set the extra's vip flag.
                if (targetUrl.contains("/vipproduct/")) {
                    content = "https://www.mall.example/vipproduct/detail/" + productid + ".html";
                    extra.setVip(true);
                } else if (targetUrl.contains("/shops/")) {
                    content = "https://wap.mall.example/shops/" + productid;
                } else if (targetUrl.contains("/product/detail/")) {
                    content = "https://www.mall.example/product/detail/" + productid + ".html";
                } else {
                    content = targetUrl;
                }

                //发送信息
                sendMsg(content, msgType, JSON.toJSONString(extra));

            }
        });
        mobileShowDialog.show();
        //取消
        Button btCancle = (Button) view.findViewById(R.id.msg_send_img_cancel);
        btCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mobileShowDialog.dismiss();

            }
        });


    }

    /**
     * Uploads a voice file as multipart with the uuid. Code 1 means success, and its data, the
     * remote path, is sent as a type "2" message whose extra holds length. Any other code, or an
     * error, shows a failure toast.
     */
    private void newUpLoadVoice(String path, final int length) {
        loadView.setVisibility(View.VISIBLE);
        final String filePath = path;
        Map<String, Object> map = new HashMap<>();
        map.put("file", new File(filePath));
        map.put("uuid", User.uuid);
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/dongdong_file", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String s) {
                DefaultResultBean bean = JSON.parseObject(s, DefaultResultBean.class);
                if (bean.getCode() == 1) {
                    String resultPath = bean.getData();
                    com.jallatix.chat.model.extra extra = new com.jallatix.chat.model.extra();
                    extra.setLength(length);
                    String extraStr = JSON.toJSONString(extra);
                    sendMsg(resultPath, "2", extraStr);
                } else {
                    DefaultToast.shortToast(x.app(), "语音上传失败");
                }
                if (loadView != null) {
                    loadView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (loadView != null) {
                    loadView.setVisibility(View.GONE);
                }
                DefaultToast.shortToast(x.app(), "语音上传失败");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }
        });
    }

    /**
     * Local paths of the images in the current gallery batch, one for each upload started by
     * upLoadMuch.
     */
    private ArrayList<String> pathList = new ArrayList<>();
    /**
     * One entry for each finished upload in the batch, holding either the remote URL or "error".
     * When its size equals pathList's size, the batch is sent and both lists are cleared.
     */
    private ArrayList<String> pathSuccList = new ArrayList<>();
    /**
     * Shows the plus button for an empty input and the send button otherwise.
     */
    private TextWatcher chatMsgWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (TextUtils.isEmpty(editable)) {
                plusImg.setVisibility(View.VISIBLE);
                sendTv.setVisibility(View.GONE);
            } else {
                plusImg.setVisibility(View.GONE);
                sendTv.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Opens a multi-select gallery for images and videos, without the camera, and splits the
     * result. Videos are queued in waitUpload and uploaded one at a time; images are uploaded at
     * once through upLoadMuch. pathList is emptied, and the video gate and upload flag are reset,
     * before the gallery opens.
     */
    private void clickPhoto() {
        pathList.clear();
        currentActivityAccessBroadcast = -1;
        isStartUploadVideo = false;
        UploadSelectUtils utils = new UploadSelectUtils.Builder().setShowCamera(false).setMultiSelect(true).openGallery(SelectMimeType.ofAll()).build();
        utils.setSelectCallBack(this, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {

                // A null or empty result shows a failure toast.
                if (result != null && result.size() > 0) {
                    int length = result.size();
                    long totalFileSize = 0;
                    // Any single item over 83886080 bytes (80 × 1024 × 1024) rejects the whole
                    // pick, and so does a total over 100 × 1024 × 1024. For example, three 40 MB
                    // files pass the per-file check but total 120 MB, so nothing is sent.
                    for (int i = 0; i < length; i++) {
                        totalFileSize += result.get(i).getSize();
                        if (result.get(i).getSize() > 83886080) {
                            DefaultToast.shortToast(x.app(), "发送视频大小不能超过80M");
                            return;
                        }
                    }
                    if (totalFileSize > 100 * 1024 * 1024) {
                        DefaultToast.shortToast(x.app(), "发送图片或视频大小总计不能大于100M");
                        return;
                    }

                    for (int i = 0; i < length; i++) {
                        String path = result.get(i).getPath();
                        if (PictureMimeType.isContent(path)) {
                            String realPath = Fchlutils.getPath(x.app(), Uri.parse(path));
                            path = realPath;
                        }
                        if (result.get(i).getMimeType().contains("video/")) {
                            // The duration in ms is cut to whole seconds and divided by 100, then
                            // formatted with two decimals and ":" in place of ".". For example,
                            // 125000 ms gives 125, then 1.25, then "1:25".
                            String videoTime = result.get(i).getDuration() / 1000L * 1.0f / 100 + "";
                            videoTime = String.format("%.2f", Float.valueOf(videoTime));
                            videoTime = videoTime.replace(".", ":");
                            videoPath = path;
                            GroupChatActivity.this.videoTime = videoTime;
                            GroupChatActivity.this.videoSize = FileDataViewAdapter.getSize(result.get(i).getSize());
                            // Each video is queued under its local path. Only the first one starts
                            // an upload here; the rest start one by one as each upload finishes.
                            waitUpload.put(videoPath, new UploadVideoBean(videoPath, GroupChatActivity.this.videoTime, GroupChatActivity.this.videoSize));
                            if (!isStartUploadVideo) {
                                newUploadVideo(videoPath);
                            }

                        } else {
                            // Images start uploading at once and in parallel, each adding to the
                            // batch count.
                            pathList.add(path);
                            upLoadMuch(path);
                        }
                    }

                } else {
                    DefaultToast.shortToast(GroupChatActivity.this, "获取图片失败");
                }

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Path of the last camera photo passed to upLoad.
     */
    private String picPath = "";

    /**
     * Uploads one camera photo and sends its remote URL as a type "1" message, and sendMsg then
     * keeps the loading view up until the reload. A code other than 1, or an error, hides the
     * loading view.
     */
    private void upLoad(final String imgurl) {
        if (loadView != null) {
            loadView.setVisibility(View.VISIBLE);
        }

        Map<String, Object> map = new HashMap<>();
        map.put("file", new File(imgurl));
        map.put("uuid", User.uuid);
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/dongdong_img", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String s) {
                DefaultResultBean bean = JSON.parseObject(s, DefaultResultBean.class);
                if (bean.getCode() == 1) {
                    String resultUrl = bean.getData();
                    sendMsg(resultUrl, "1", "");
                } else {
                    if (loadView != null) {
                        loadView.setVisibility(View.GONE);
                    }
                    DefaultToast.shortToastImage(x.app(), "上传失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (loadView != null) {
                    loadView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }
        });

    }

    /**
     * Uploads one image of a gallery batch. Results are collected in pathSuccList, and nothing is
     * sent until every image in pathList has reported, whether it succeeded or not.
     */
    private void upLoadMuch(final String imgurl) {
        if (loadView != null) {
            loadView.setVisibility(View.VISIBLE);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("file", new File(imgurl));
        map.put("uuid", User.uuid);
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/dongdong_img", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String s) {
                DefaultResultBean bean = JSON.parseObject(s, DefaultResultBean.class);
                if (bean.getCode() == 1) {
                    String resultUrl = bean.getData();
                    pathSuccList.add(resultUrl);
                    // Once every image has reported, each entry longer than 10 characters is sent
                    // after its own random delay of 0 to 299 ms. The messages can therefore arrive
                    // in a different order from the one picked. The lists are cleared right after
                    // scheduling.
                    if (pathSuccList.size() == pathList.size()) {
                        //全部上传完成
                        for (int i = 0; i < pathSuccList.size(); i++) {
                            // "error" has 5 characters and is skipped here. For example, three
                            // images with the second one failing give ["u1", "error", "u2"], and
                            // only u1 and u2 are sent.
                            if (pathSuccList.get(i).length() > 10) {
                                final String pic = pathSuccList.get(i);
                                int RandomNUmber = new Random().nextInt(300);
                                //隔开发送
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendMsg(pic, "1", "");
                                    }
                                }, RandomNUmber);

                            }
                        }
                        pathList.clear();
                        pathSuccList.clear();
                    }
                } else {
                    if (loadView != null) {
                        loadView.setVisibility(View.GONE);
                    }

                    DefaultToast.shortToastImage(x.app(), "上传失败", Toast.LENGTH_SHORT);
                    // A code other than 1 is passed to onError, so it is counted in the batch like
                    // any other failure.
                    onError(null, false);
                }
            }

            // Also reached from onCancelled and from a code other than 1. If this was the last
            // image still outstanding, it sends the successful ones exactly as onSuccess does.
            @Override
            public void onError(Throwable throwable, boolean b) {
                if (loadView != null) {
                    loadView.setVisibility(View.GONE);
                }

                pathSuccList.add("error");//失败也计数，保证其他图片继续发送
                Logger.getLogger(getClass()).d("pathSuccList error  imgurl=%s", pathSuccList);
                if (pathSuccList.size() == pathList.size()) {

                    //全部上传完成
                    for (int i = 0; i < pathSuccList.size(); i++) {
                        if (pathSuccList.get(i).length() > 10) {
                            final String pic = pathSuccList.get(i);
                            int RandomNUmber = new Random().nextInt(300);
                            //隔开发送
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendMsg(pic, "1", "");
                                }
                            }, RandomNUmber);

                        }
                    }
                    pathList.clear();
                    pathSuccList.clear();
                }

            }

            @Override
            public void onCancelled(CancelledException e) {
                onError(null, false);
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }
        });

    }

    /**
     * The last picked video's path, time and size. The receiver's success branch falls back to
     * these when the uploaded path is not in the queue.
     */
    private String videoPath;
    private String videoTime;
    private String videoSize;
    /**
     * Videos waiting to upload, keyed by local path. Because this is a TreeMap, the next one
     * started is the smallest path in sort order, not the next one picked.
     */
    private TreeMap<String, UploadVideoBean> waitUpload = new TreeMap<>();
    /**
     * Videos already uploaded, keyed by local path and holding their remote and cover URLs, so
     * newUploadVideo can send a path again without a second upload.
     */
    private HashMap<String, UploadVideoBean> successUpload = new HashMap<>();

    /**
     * Holds one queued video's local path, time and size, and after the upload also its remote and
     * cover URLs.
     */
    private static class UploadVideoBean {
        private String videoPath;
        private String videoTime;
        private String videoSize;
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

        public UploadVideoBean(String videoPath, String videoTime, String videoSize) {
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
     * True while a video upload is running. clickPhoto starts a new upload only while it is false.
     * It is cleared when the queue empties or a new gallery pick begins.
     */
    boolean isStartUploadVideo = false;

    /**
     * Uploads one local file from the video queue and reports the result as a
     * "success_select_video" broadcast. This screen's receiver takes that broadcast, sends the
     * message and starts the next queued path.
     */
    private void newUploadVideo(String imgurl) {
        // A path already in successUpload is not uploaded again: its stored data is sent as a type
        // "10" message and the path leaves the queue. The next queued path is handled by a direct
        // recursive call before this message is sent.
        if (successUpload.containsKey(imgurl)) {
            if (loadView != null) {
                loadView.setVisibility(View.VISIBLE);
            }

            com.jallatix.chat.model.extra extra = new com.jallatix.chat.model.extra();
            String videoTime = successUpload.get(imgurl).getVideoTime();
            String videoSize = successUpload.get(imgurl).getVideoSize();
            extra.setVideotime(videoTime);
            extra.setVideosize(videoSize);
            extra.setVideoface(successUpload.get(imgurl).getFaceUrl());
            extra.setVideoUrl(successUpload.get(imgurl).getVideoUrl());

            waitUpload.remove(imgurl);
            if (waitUpload.size() > 0) {
                Iterator<Map.Entry<String, UploadVideoBean>> iterator = waitUpload.entrySet().iterator();
                if (iterator.hasNext()) {
                    Map.Entry<String, UploadVideoBean> next = iterator.next();
                    newUploadVideo(next.getKey());
                }
            } else {
                currentActivityAccessBroadcast = -1;
                isStartUploadVideo = false;
            }
            sendMsg(successUpload.get(imgurl).getVideoUrl(), "10", JSON.toJSONString(extra));
            return;
        }
        // A null or empty path, or a file that does not exist, only shows a toast and returns,
        // leaving the queue and the flags unchanged.
        if (imgurl == null || imgurl.length() == 0) {
            DefaultToast.shortToastImage(x.app(), "请选择视频！", Toast.LENGTH_SHORT);
            return;
        }
        File file = new File(imgurl);
        if (!file.exists()) {
            DefaultToast.shortToastImage(x.app(), "请重新选择视频！", Toast.LENGTH_SHORT);
            return;
        }
        // Marks an upload as in progress and arms the gate so the receiver accepts the success
        // broadcast. It also sets the inherited activityFrom field to "chat".
        isStartUploadVideo = true;
        currentActivityAccessBroadcast = 100;
        activityFrom = "chat";
        // The inherited progress dialog, if present, is shown with its progress reset to 0.
        if (mProcessingDialog != null) {
            mProcessingDialog.setMessage("上传中...");
            mProcessingDialog.show();
            mProcessingDialog.setProgress(0);
        }

        Map<String, Object> map = new HashMap<>();
        map.put("file", new File(imgurl));
        map.put("uuid", User.uuid);
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/dongdong_file", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String s) {
                DefaultResultBean bean = JSON.parseObject(s, DefaultResultBean.class);
                // Code 1 means success, and data holds the remote URL. For an ".mp3" result the
                // broadcast carries an empty cover. For a video, the cover comes from
                // "videoSnapshot" in the msg JSON when present, and is "" otherwise.
                if (bean.getCode() == 1) {
                    uploadReslutUrl = bean.getData();
                    if (uploadReslutUrl.endsWith(".mp3")) {
                        //如果是声音文件
                        Intent intent = new Intent();
                        intent.setAction("success_select_video");
                        intent.putExtra("videoFaceUrl", "");
                        intent.putExtra("videoUrl", uploadReslutUrl);
                        intent.putExtra("localUrl", imgurl);
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                        mProcessingDialog.dismiss();

                    } else {
                        String videoFaceUrl = "";
                        if (bean.getMsg().contains("videoSnapshot")) {
                            JSONObject jsonOb = JSON.parseObject(bean.getMsg());
                            videoFaceUrl = jsonOb.getString("videoSnapshot");
                        }

                        Intent intent = new Intent();
                        intent.setAction("success_select_video");
                        intent.putExtra("videoFaceUrl", videoFaceUrl);
                        intent.putExtra("videoUrl", uploadReslutUrl);
                        intent.putExtra("localUrl", imgurl);
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                    }
                } else {
                    DefaultToast.shortToast(x.app(), "视频上传失败");
                    // A code other than 1 is handled like an error: the path leaves the queue and
                    // the next one starts.
                    onError(null, false);
                }

                if (loadView != null) {
                    loadView.setVisibility(View.GONE);
                }

                if (mProcessingDialog != null && mProcessingDialog.isShowing()) {
                    mProcessingDialog.dismiss();
                }

            }


            @Override
            public void onError(Throwable throwable, boolean b) {
                if (mProcessingDialog != null && mProcessingDialog.isShowing()) {
                    mProcessingDialog.dismiss();
                }
                // The failed path is dropped from the queue, and the first remaining key is posted
                // to start after this callback returns. If nothing is left, the gate and the flag
                // reset.
                waitUpload.remove(imgurl);
                if (waitUpload.size() > 0) {
                    final String nextPath = waitUpload.firstKey();
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            newUploadVideo(nextPath);
                        }
                    });
                } else {
                    currentActivityAccessBroadcast = -1;
                    isStartUploadVideo = false;
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

                if (mProcessingDialog != null && mProcessingDialog.isShowing()) {
                    mProcessingDialog.dismiss();
                }

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, final boolean isDownloading) {
                if (mProcessingDialog != null) {
                    // Progress is the whole-percent share of bytes sent. For example, 3 MB of 12
                    // MB gives 25.
                    int i = (int) (current * 100 / total);
                    mProcessingDialog.setProgress(i);
                }

            }
        });
    }

    /**
     * Arms the gate and opens CopyWechatActivity with where 1. The pick comes back as a
     * "to_select_video" broadcast.
     */
    private void clickVideo() {
        currentActivityAccessBroadcast = 100;
        Intent intent = new Intent(this, CopyWechatActivity.class);
        intent.putExtra("where", 1);
        startActivity(intent);
    }

    /**
     * Switches to voice mode and hides the keyboard. The quote layout is hidden but its tag is
     * kept; because sendMsg checks visibility, no quote is attached while the layout stays hidden.
     */
    private void clickVoice() {
        if (quoteLayout != null) {
            quoteLayout.setVisibility(View.GONE);
        }

        textInputLayout.setVisibility(View.GONE);
        recordVoiceButton.setVisibility(View.VISIBLE);
        switchVoiceText.setImageResource(R.mipmap.chat_keyboard);
        plusImg.setVisibility(View.VISIBLE);
        sendTv.setVisibility(View.GONE);
        hideKeyBoard();
    }

    /**
     * Opens the camera only, and uploads the first returned path through upLoad.
     */
    private void clickCamera() {
        UploadSelectUtils utils = new UploadSelectUtils.Builder().setOnlyCamera(true).build();
        utils.setSelectCallBack(this, new UploadCallback() {
            @Override
            public void onPathResult(List<String> path) {
                if (path != null && path.size() > 0) {
                    picPath = path.get(0);
                    upLoad(picPath);
                }
            }
        });
    }

    /**
     * Opens the system document picker for openable documents, narrowed by EXTRA_MIME_TYPES to
     * office, PDF, text and some audio, video and image types. sendFileResult handles the pick.
     */
    private void clickChatFile(int requestCode) {
        //原生文件选择
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/pdf", "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation", "application/vnd.ms-excel application/x-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "text/plain", "audio/mpeg", "video/mp4", "audio/x-ms-wma", "image/gif", "video/x-flv", "image/png", "image/jpeg", "image/jpeg",});
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        sendFileResult.launch(intent);

    }

    /**
     * Uploads a picked file with its own progress dialog. On code 1 it sends the remote path as a
     * type "11" message. msgType 10 fills the extra's video fields and any other value fills the
     * file name, size and path, but the message type is "11" either way.
     */
    private void newUploadFile(String urlPath, final String fileName, final String fileSize, final String videoTime, final int msgType) {
        final CustomProgressDialog fileProcessingDialog = new CustomProgressDialog(GroupChatActivity.this);
        fileProcessingDialog.setMessage(fileName + "上传中...");
        fileProcessingDialog.show();
        fileProcessingDialog.setProgress(0);
        Map<String, Object> map = new HashMap<>();
        map.put("file", new File(urlPath));
        map.put("uuid", User.uuid);
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/dongdong_file", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(final String s) {
                DefaultResultBean bean = JSON.parseObject(s, DefaultResultBean.class);
                if (bean.getCode() == 1) {
                    final String resultPath = bean.getData();
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            com.jallatix.chat.model.extra extra = new com.jallatix.chat.model.extra();
                            if (msgType == 10) {
                                extra.setVideoface("");
                                extra.setVideoUrl(resultPath);
                                extra.setVideotime(videoTime);
                                extra.setVideosize(fileSize);
                            } else {
                                extra.setFileSize(fileSize);
                                extra.setFileName(fileName);
                                extra.setFilePath(resultPath);
                            }
                            String extraStr = JSON.toJSONString(extra);
                            sendMsg(resultPath, "11", extraStr);
                        }
                    });

                } else {
                    DefaultToast.shortToastImage(x.app(), "上传失败", Toast.LENGTH_SHORT);
                }

                if (loadView != null) {
                    loadView.setVisibility(View.GONE);
                }

                if (fileProcessingDialog != null && fileProcessingDialog.isShowing()) {
                    fileProcessingDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (fileProcessingDialog != null && fileProcessingDialog.isShowing()) {
                    fileProcessingDialog.dismiss();
                }
            }

            @Override
            public void onCancelled(CancelledException e) {
                if (fileProcessingDialog != null && fileProcessingDialog.isShowing()) {
                    fileProcessingDialog.dismiss();
                }
            }

            @Override
            public void onFinished() {
                if (fileProcessingDialog != null && fileProcessingDialog.isShowing()) {
                    fileProcessingDialog.dismiss();
                }
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, final boolean isDownloading) {
                int i = (int) (current * 100 / total);
                if (fileProcessingDialog != null) {
                    fileProcessingDialog.setProgress(i);
                }
            }
        });

    }


    //视频所需权限
    private static final String[] PERMISSIONS_VIDEO = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * Checks camera and microphone before opening the video picker. requestCode 1 needs both
     * permissions; a larger value, used after a permission result, needs only one. For example,
     * camera granted and microphone denied fails checkVideo(1) but passes checkVideo(2).
     */
    private void checkVideo(int requestCode) {

        boolean permission_result = false;
        if (requestCode > 1) {
            permission_result = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        } else {
            permission_result = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        }
        // Without the needed permissions, an explanation dialog is shown, and its confirm requests
        // both permissions with code 1010.
        if (!permission_result) {
            DialogPermissionUtils.permissionDialog(this, "易商汇需要申请摄像头、录音权限", "易商汇需要申请摄像头、录音权限以便您能发送视频信息。拒绝摄像头权限您将只能发送语音消息，拒绝录音权限您将只能发送无声的视频", new DialogPermissionUtils.DialogCallback() {
                @Override
                public void onSubmit() {
                    PermissionUtils.requestPermissions(GroupChatActivity.this, PERMISSIONS_VIDEO, 1010);

                }
            });
        } else {
            clickVideo();
        }
    }

    /**
     * Opens the camera when CAMERA is granted. Otherwise it shows an explanation dialog whose
     * confirm requests CAMERA with code 1009.
     */
    private void takePhoto() {
        if (!PermissionUtils.checkPermissionsGroup(this, new String[]{Manifest.permission.CAMERA})) {
            DialogPermissionUtils.permissionDialog(this, "易商汇需要申请摄像头权限", "易商汇需要申请摄像头权限以便您通过手机拍照上传图片。拒绝或取消授权不影响使用其他服务", new DialogPermissionUtils.DialogCallback() {
                @Override
                public void onSubmit() {
                    PermissionUtils.requestPermissions(GroupChatActivity.this, new String[]{Manifest.permission.CAMERA}, 1009);
                }
            });
        } else {
            clickCamera();
        }
    }

    private void pickPhoto() {
        clickPhoto();
    }

    /**
     * For code 1010 a single grant is enough and re-enters checkVideo(2). For other codes every
     * result must be granted. The matching action is then retried: 1008 the gallery, 1009 the
     * camera, 1001 voice mode and 1012 the document picker.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean allow = true;
        if (requestCode == 1010) {
            //重新申请，语音和视频权限只要同意一个即可
            allow = false;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    allow = true;
                    break;
                }
            }
            if (allow) {
                checkVideo(2);
                return;
            }
        }

        // For 1010 with no grant, allow is already false and stays false, so the flow reaches the
        // denial dialog.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                allow = false;
                break;
            }
        }

        if (allow) {
            if (requestCode == 1008) {
                pickPhoto();
            } else if (requestCode == 1009) {
                takePhoto();
            } else if (requestCode == 1010) {
                checkVideo(3);
            } else if (requestCode == 1001) {
                clickVoice();
            } else if (requestCode == 1012) {
                clickChatFile(2);
            }
        } else {
            // The denial message names every permission in the request that matches microphone,
            // camera or a READ permission, joined by a separator whose last copy is trimmed. For
            // example, CAMERA and RECORD_AUDIO give the camera and microphone labels in that
            // order. A request matching none of these shows nothing.
            StringBuilder stringBuilder = new StringBuilder();
            for (String s : permissions) {
                if (s.contains("RECORD_AUDIO")) {
                    stringBuilder.append("麦克风").append("、");
                } else if (s.contains("CAMERA")) {
                    stringBuilder.append("相机").append("、");
                } else if (s.contains("READ")) {
                    stringBuilder.append("存储").append("、");
                }
            }
            if (stringBuilder.length() == 0) {
                return;
            }
            showPermissionDialog(getString(io.agora.rtc.R.string.app_name) + "需要访问" + stringBuilder.substring(0, stringBuilder.toString().lastIndexOf("、")) + ",否则会影响该功能使用, 请到 \"应用信息 -> 权限\" 中设置！");
        }
    }

    /**
     * Shows a non-cancelable dialog with message, or with a default microphone-and-camera text
     * when message is empty. The positive button opens this app's details page in Settings; the
     * negative button only closes the dialog.
     */
    public void showPermissionDialog(String message) {
        String alert_message = "";
        if (TextUtils.isEmpty(message)) {
            alert_message = getString(io.agora.rtc.R.string.app_name) + "需要访问 \"录音\"、 \"摄像头\" ,否则会影响该功能使用, 请到 \"应用信息 -> 权限\" 中设置！";
        } else {
            alert_message = message;
        }

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setMessage(alert_message);

        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });

        builder.setCancelable(false);
        builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });

        androidx.appcompat.app.AlertDialog dialog = builder.create();
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }

    }

    //收藏接受返回结果
    private ActivityResultLauncher<Intent> collectionResult;
    private ActivityResultLauncher<Intent> sendFileResult;

    /**
     * Registers both launchers. This runs from onCreate because registerForActivityResult must be
     * called before the activity is started.
     */
    private void activityResultListen() {
        // Any returned data is sent as a message to this group without checking the result code.
        // It sends content, msgType (0 when absent) and extra ("" when absent). A msgType of 0
        // means sendMsg replaces extra with the quote state.
        collectionResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Intent intent = result.getData();
                if (intent != null) {
                    String content = intent.getStringExtra("content");
                    int msgType = intent.getIntExtra("msgType", 0);
                    String extra = intent.getStringExtra("extra");
                    if (TextUtils.isEmpty(extra)) {
                        extra = "";
                    }
                    sendMsg(content, String.valueOf(msgType), extra);
                }
            }
        });

        // Copies the picked document into the cache directory on a background thread, then uploads
        // the copy as a file message if the copy succeeded.
        sendFileResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Intent intent = result.getData();
                if (intent != null) {
                    DocumentFile documentFile = DocumentFile.fromSingleUri(GroupChatActivity.this, intent.getData());
                    ThreadUtils.executeBySingle(new ThreadUtils.Task<FileTypeBean>() {
                        @Override
                        public FileTypeBean doInBackground() {
                            try {
                                // The stream is copied 1024 bytes at a time into a file under
                                // IMG_CACHE_PATH. Any exception yields null, which onSuccess
                                // reports with a failure toast.
                                InputStream in = getContentResolver().openInputStream(intent.getData());
                                Fchlutils.creatSDDir(Fchlutils.SDPATH + MyString.IMG_CACHE_PATH);
                                //只保留文件名，防止路径穿越
                                String displayName = documentFile.getName();
                                if (displayName != null) {
                                    displayName = new File(displayName).getName();
                                }
                                String filePath = MyString.IMG_CACHE_PATH + "/" + displayName;
                                FileOutputStream fos = new FileOutputStream(filePath);
                                byte[] b4 = new byte[1024];
                                int len;
                                while ((len = in.read(b4)) != -1) {
                                    fos.write(b4, 0, len);
                                }
                                in.close();
                                fos.close();
                                // The size and MIME type come from the DocumentFile; the name
                                // comes from SendFileFragment.getFileName on the copied path.
                                FileTypeBean bean = new FileTypeBean("", SendFileFragment.getFileName(filePath), filePath, documentFile.length(), documentFile.getType());
                                Log.d(getClass().getCanonicalName(), documentFile.getName());
                                Logger.getLogger(getClass()).d(filePath);
                                return bean;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        public void onSuccess(FileTypeBean result) {
                            // The size is formatted with FileDataViewAdapter.getSize, and the file
                            // is sent as msgType 11 with no duration.
                            if (result != null) {
                                newUploadFile(result.getFilePath(), result.getName(), FileDataViewAdapter.getSize(result.getFileSize()), "", 11);
                            } else {
                                DefaultToast.shortToast(x.app(), "选取文件失败");
                            }
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onFail(Throwable t) {

                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This single call removes both registrations of the receiver.
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * Obtained lazily on the first voice tap and stopped in onPause.
     */
    GroupChatVoicePlayer voicePlayer;

    /**
     * Leaving the screen clears the group's unread count on the server and stops voice playback.
     * It also resets MyMessageIntentService.frontUserId, which onResume set to groupId.
     */
    @Override
    protected void onPause() {
        super.onPause();
        clearMsgCount();
        if (voicePlayer != null) {
            voicePlayer.stop();
        }
        MyMessageIntentService.frontUserId = "";

    }

    @Override
    protected void onResume() {
        super.onResume();
        MyMessageIntentService.frontUserId = groupId;
    }

    /**
     * Posts emptyUnread with groupId as friendId. It is skipped when uuid is empty, and the
     * response is only logged.
     */
    private void clearMsgCount() {

        if (TextUtils.isEmpty(User.uuid)) {
            return;
        }
        String url = MyString.APP_SERVER_PATH + "login/message/emptyUnread.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("friendId", groupId);
        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Logger.getLogger(getClass()).d("清空消息----%s", groupId);
            }
        });
    }

    /**
     * Closes the screen. When the screen was opened with isNotify true, a home screen is started
     * first with NEW_TASK and CLEAR_TOP: DyyIndexActivity when User.dyy is "1", and
     * MainIndexActivity otherwise. goBack and the group-removal broadcast also reach this method.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        boolean isNotify = false;
        if (getIntent() != null) {
            isNotify = getIntent().getBooleanExtra("isNotify", false);
        }
        if (isNotify) {
            if ("1".equals(User.dyy)) {
                Intent intent = new Intent(x.app(), DyyIndexActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                Intent intent = new Intent(x.app(), MainIndexActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    @Override
    public void goBack(View view) {
        onBackPressed();
    }


    /**
     * 撤回
     */
    private void chehuiClick(GroupMsgBean msgBean) {
        // Sends the message id to the changeMessages endpoint and reloads page 1 on any response;
        // errors are ignored. It is called from the text action menu and from the popup entry
        // governed by the 120 check in LongClickOpenMenu.
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("id", msgBean.getId());
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "/login/group/changeMessages.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                getNewFirstMsg();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {}
        });
    }

    /**
     * 转发朋友或群聊
     */
    private void zhuanfaClick(GroupMsgBean msgBean) {
        // Opens ForwardMsgFragment for this message and sends it to the chosen target. A "quote"
        // field is removed from the extra first, so the forwarded copy is not a reply; for
        // example, {"quote":{...},"length":3} becomes {"length":3}. If parsing fails, the extra is
        // forwarded as it is.
        ForwardMsgFragment fragment = new ForwardMsgFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", msgBean.getContent());
        String extraStr = msgBean.getExtra();
        if (msgBean.getExtra() != null && msgBean.getExtra().contains("quote")) {
            try {
                JSONObject jsonObject = JSON.parseObject(msgBean.getExtra());
                if (jsonObject.containsKey("quote")) {
                    jsonObject.remove("quote");
                    extraStr = JSON.toJSONString(jsonObject);
                }
            } catch (Exception e) {}
        }
        final String forwardExtra = extraStr;
        bundle.putString("extra", forwardExtra);
        bundle.putString("fromUserId", groupId);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "forwardMsgFragment");
        fragment.setDataCallback(new ForwardMsgFragment.DialogSelectChatCallback() {
            @Override
            public void forward(String userId, String userName, String userPhoto) {
                // Ids starting with "gp" go through sendMsg with isTarget true; other ids go
                // through sendMsgToChat with the target's name and photo. For text messages,
                // sendMsg still replaces forwardExtra with this screen's current quote state.
                if (userId.startsWith("gp")) {
                    sendMsg(msgBean.getContent(), msgBean.getType(), forwardExtra, userId, true);
                } else {
                    sendMsgToChat(1, msgBean.getContent(), forwardExtra, msgBean.getType(), userId, userName, userPhoto);
                }
            }

            @Override
            public void forward(List<friendList.ResultBean.CommonBean> list) {

            }
        });
    }

    /**
     * 复制文本
     */
    private void fuzhiClick(GroupMsgBean msgBean) {
        // Puts the message text on the clipboard and shows a toast. Videos copy the path from
        // MyString.getVideoImgPath, and other non-image types copy the content unchanged.
        String textStr = msgBean.getContent();
        if ("1".equals(msgBean.getType())) {
            // Image URLs are copied with a suffix attached. Example: "a.jpg" becomes
            // "a.jpg_jallatix_img".
            textStr = textStr + "_jallatix_img";
        } else if ("10".equals(msgBean.getType())) {
            textStr = MyString.getVideoImgPath(msgBean.getContent());
        }
        ClipboardManager cbm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cbm.setPrimaryClip(ClipData.newPlainText(null, textStr));
        DefaultToast.longToast(x.app(), "复制成功");
    }

    /**
     * 个人收藏
     */
    private void shoucangClick(GroupMsgBean msgBean) {
        // Requests the favorite endpoint with the message id and dismisses the popup on every
        // outcome. Code 0 shows the server message as a success toast. Any other code shows data
        // when present, and the message otherwise.
        String url = MyString.APP_SERVER_PATH + "login/message/add/favorite.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("messageId", msgBean.getId());
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (s.contains("sessionId参数")) {
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    Intent intent1 = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent1);
                    GroupChatActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    try {
                        DefaultResultBean bean = JSON.parseObject(s, DefaultResultBean.class);
                        if (bean.getCode() == 0) {
                            DefaultToast.shortToastImage(x.app(), bean.getMessage(), 1);
                        } else {
                            if (TextUtils.isEmpty(bean.getData())) {
                                DefaultToast.shortToast(x.app(), bean.getMessage());

                            } else {
                                DefaultToast.shortToastImage(x.app(), bean.getData(), 0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DefaultToast.shortToast(x.app(), "收藏失败");
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                DefaultToast.shortToast(x.app(), "收藏失败");
            }
        });
    }

    /**
     * 引用
     */
    private void yinyongClick(GroupMsgBean msgBean) {
        // Stores msgBean as the pending quote and shows it above the input as "nick:summary". A
        // message that is itself a reply is stored as a copy with an empty extra, so quotes never
        // nest. The JSON round trip makes that copy, leaving the bean in the list untouched.
        if (quoteLayout != null) {
            if (msgBean.getExtra() != null && msgBean.getExtra().contains("quote")) {
                //将多余的数据删除
                try {
                    GroupMsgBean quoteMsg = JSON.parseObject(JSON.toJSONString(msgBean), GroupMsgBean.class);
                    quoteMsg.setExtra("");
                    quoteLayout.setTag(JSON.toJSONString(quoteMsg));
                } catch (Exception e) {}
            } else {
                quoteLayout.setTag(JSON.toJSONString(msgBean));
            }
            quoteLayout.setVisibility(View.VISIBLE);
            // In voice mode, clicking the switch runs its voice-mode branch, which restores text
            // mode so the quote can be typed under.
            if (textInputLayout.getVisibility() == View.GONE) {
                //不显示文字输入框的时候
                switchVoiceText.performClick();
            }

            //添加需要引用的内容
            TextView tv = findViewById(R.id.chat_quote_text_tv);
            ImageView imgView = findViewById(R.id.chat_quote_close_img);
            // The close icon drops the pending quote by clearing the tag and hiding the layout.
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    quoteLayout.setTag("");
                    quoteLayout.setVisibility(View.GONE);
                }
            });

            // For the user's own message the name is User.nick, or the user id when nick is empty;
            // for other members it is From_Nick.
            String from_nick = msgBean.getFrom_UserId().equals(User.userId) ? "".equals(User.nick) ? User.userId : User.nick : msgBean.getFrom_Nick();
            String extract_str = "";//被引用消息的摘要
            String type = msgBean.getType();
            // Non-text types show a bracketed label. Type "3" is labelled as a shop when the
            // content has "/shops/" and as a product otherwise. "0" and any unlisted type show the
            // raw content.
            switch (type) {
                case "1":
                    extract_str = "[图片]";
                    break;
                case "2":
                    extract_str = "[语音]";
                    break;
                case "3":
                    if (msgBean.getContent().contains("/shops/")) {
                        extract_str = "[商铺]";
                    } else {
                        extract_str = "[商品]";
                    }

                    break;
                case "4":
                    extract_str = "[红包]";
                    break;
                case "5":
                    extract_str = "[求购]";
                    break;
                case "6":
                    extract_str = "[库存]";
                    break;
                case "8":
                    extract_str = "[快递通]";
                    break;
                case "17":
                    extract_str = "[位置]";
                    break;
                case "9":
                    extract_str = "[订单]";
                    break;
                case "10":
                    extract_str = "[视频]";
                    break;
                case "11":
                    extract_str = "[文件]";
                    break;
                default:
                    extract_str = msgBean.getContent();
                    break;
            }


            tv.setText(String.format("%s:%s", from_nick, extract_str));

        }
    }

}
