/*
 * Shows one leave-word thread from the seller's side: it loads the request and its reply history,
 * lists the replies and the request's non-empty fields, and lets the user answer with text, a
 * picture or a video. getData fills data and the request list, then posts message 11 so the thread
 * is marked read and the list screen is told to refresh. Every send goes through toReply, which on
 * success clears the input and calls getData again instead of adding the reply locally. Gallery
 * pictures upload through upLoadMuch and go out as type-2 replies, while videos upload through
 * uploadVideo and go out as type-3 replies; videos from the capture screen come back through
 * MyBroadcastReceiver, which acts only while currentActivityAccessBroadcast is 100. Long-pressing
 * a text reply opens a popup that copies it or translates it in a dialog.
 */
package com.jallatix.letter;

import android.Manifest;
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.chat.adapter.FileDataViewAdapter;
import com.jallatix.chat.model.extra;
import com.jallatix.chatGroup.keyboard.KeyboardUtil;
import com.jallatix.chatGroup.widget.ChatExtendMenu;
import com.jallatix.chatGroup.widget.PanelLayout;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.enyiwugou.Activity.TranslateProductDetailActivity;
import com.jallatix.enyiwugou.Utils.MyString;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.letter.bean.LetterDetailBean;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DialogPermissionUtils;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.MaxHeightRecyclerView;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.video.AliUploadVideoBaseActivity;
import com.jallatix.video.CopyWechatActivity;
import com.jallatix.video.PermissionUtils;
import com.jallatix.video.VideoPlayActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Relies on AliUploadVideoBaseActivity for mProcessingDialog, setCheckPermission, toIntent and the
 * goBack(View) hook. The thread id arrives as the "id" intent extra and identifies the thread in
 * every request made here.
 */
public class EnLetterDetailActivity extends AliUploadVideoBaseActivity {

    private TextView titleTv;
    private RecyclerView listView;
    private TextView letter_edit;
    private TextView letter_reply;
    /**
     * Shows the replies held in data; clicks and long clicks on its item children are handled in
     * initView.
     */
    EnLetterDetailAdapter adapter;
    /**
     * Replies parsed from the last detail response. getData clears it on each successful parse and
     * hands it to the adapter when the thread has replies.
     */
    List<EnLetterMessageBean> data = new ArrayList<>();
    /**
     * Thread id from the launching intent; sent as id when loading or marking read, and as
     * leaveWordIds when replying.
     */
    public String id;
    InputMethodManager imm;
    private ImageView product_icon;
    private MaxHeightRecyclerView requestRv;
    private RequestAdapter requestAdapter;
    private TextView content_see;
    private ChatExtendMenu extendMenu;
    /**
     * Panel below the input row that holds the extend menu; its visibility and first child decide
     * what onClickPlusIv does.
     */
    private PanelLayout mPanelRoot;
    private ImageView plusImg;
    /**
     * Loading overlay shown while an upload runs and hidden when an upload fails or a reply or
     * detail answer arrives.
     */
    private LinearLayout loadView;
    private ProgressBar mProgressBar;
    private TextView tv_copy;//复制
    /**
     * Last loaded detail record; null until getData succeeds, so the product link checks it and
     * the copy button is only wired once it is set.
     */
    private LetterDetailBean.LeaveWordBean bean;
    /**
     * Describe the most recent video: set by the capture broadcast or by the gallery picker, and
     * used as fallback duration and size in the success broadcast.
     */
    private String videoPath,videoTime,videoSize;
    /**
     * Kept in a field so the copy buttons in the popup and in the translate dialog can close it.
     */
    private PopupWindow popupWindow;//长按出现popupwindow
    /**
     * Videos still to upload, keyed by local path. Being a TreeMap, the next one taken after a
     * success is the smallest remaining path in string order, and picking the same path twice
     * leaves one entry.
     */
    private TreeMap<String,UploadVideoBean> waitUpload=new TreeMap<>(); //存储待上传视频的集合
    private HashMap<String,UploadVideoBean> successUpload=new HashMap<>(); //存储已上传视频的集合(现在没有用到)
    /**
     * While true, newly picked gallery videos are only queued in waitUpload rather than starting
     * their own upload; clickPhoto and the last success broadcast set it back to false.
     */
    boolean isStartUploadVideo=false;
    /**
     * 100 while a capture started by clickVideo is pending, -1 otherwise; the receiver ignores
     * both video actions unless it is 100.
     */
    private int currentActivityAccessBroadcast=-1;//当前是否来自回调
    MyBroadcastReceiver mBroadcastReceiver;
    private String picPath="";
    /**
     * Local paths of the images in the current batch; upLoadMuch compares its result count with
     * this size to know when every upload has answered.
     */
    private ArrayList<String> pathList=new ArrayList<>();
    /**
     * One entry per finished image upload: the server path on success, the literal "error" on
     * failure or cancel.
     */
    private ArrayList<String> pathSuccList=new ArrayList<>();
    /**
     * Main-thread handler; message 11 runs the mark-as-read step after each successful detail
     * load.
     */
    private Handler mHandler;
    /**
     * Requested together with code 1010; their order also sets the order of names in the denial
     * message.
     */
    private static final String[] PERMISSIONS_VIDEO = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * Order matters here: views must exist before getData's callback touches them, and mHandler
     * must exist before that callback posts message 11, so initView and initHandler both run
     * before getData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCheckPermission(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.en_activity_letter_detail);
        initView();
        id = getIntent().getStringExtra("id");
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        titleTv.setText("Details");
        initHandler();
        // Colours the status bar, fits the content below it and turns on the library's keyboard
        // handling so the input row stays visible above the soft keyboard.
        ImmersionBar.with(this).statusBarColor(R.color.orangefont).fitsSystemWindows(true).keyboardEnable(true).init();
        getData();
        initListen();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Fetches the thread for the current user as seller; the response carries the detail
        // record, including the reply history as a JSON-array string in replyContent.
        String url = MyString.APP_EN_SERVER_PATH + "leavewordforapp/detail.html";
        Map<String,Object>map = new HashMap<>();
        map.put("sellerUserId", User.getRealUserid());
        map.put("id", id);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                //隐藏进度条
                if (mProgressBar!=null){
                    mProgressBar.setVisibility(View.GONE);
                }
                //隐藏加载框
                if (loadView!=null){
                    loadView.setVisibility(View.GONE);
                }
                try {
                    // A response containing this marker means the session is no longer valid: the
                    // login screen opens and nothing is parsed.
                    int indexOf = result.indexOf("sessionId参数");
                    if (indexOf >= 0) {
                        DefaultToast.shortToastImage(x.app(), "go login", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }
                    LetterDetailBean bean1 = JSON.parseObject(result,LetterDetailBean.class);
                    // Stored in the field for the copy button, the product link and the request
                    // rows.
                    bean=bean1.getLeaveWord();
                    // Cleared on every parse, so repeated loads, such as the one after each reply,
                    // rebuild the list rather than append to it.
                    data.clear();
                    if (bean1.isFlag()){//请求成功
                        // Loads the product picture through MyString.getGlideUrl with 150 as its
                        // size argument, showing the loading drawable while waiting and on error.
                        Glide.with(x.app())
                                .load(com.jallatix.utils.MyString.getGlideUrl(bean.getProductPicture(),150))
                                .error(R.drawable.default_pic_loading)
                                .placeholder(R.drawable.default_pic_loading)
                                .fitCenter()
                                .into(product_icon);
                        // Copies the request's own content, not a reply; the listener is attached
                        // again on each successful load.
                        tv_copy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText(null, bean.getContent());
                                    clipboard.setPrimaryClip(clip);
                                    DefaultToast.longToast(EnLetterDetailActivity.this, getString(R.string.copy_succ));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        String replyContent = bean.getReplyContent();
                        // replyContent is itself a JSON array string, each element parsed into one
                        // message bean in order; when it is null or empty the adapter is not given
                        // a new list here.
                        if (replyContent!=null&&replyContent.length()>0){//不为空

                            JSONArray jsonArray=new JSONArray(replyContent);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                EnLetterMessageBean messageBean = JSON.parseObject(jsonArray.getJSONObject(i).toString(), EnLetterMessageBean.class);
                                data.add(messageBean);
                            }
                            adapter.setNewData(data);
                        }
                        //需要发送标记为已读的请求
                        mHandler.sendEmptyMessage(11);
                        //处理下面的request数据
                        setRequestData(bean);
                    }else {
                        // The server answered but flagged the request as failed.
                        DefaultToast.showSeverErrorToast(x.app());
                    }
                } catch (Exception e) {
                    // Any parse failure, including a malformed replyContent array, ends here with
                    // a generic failure toast, and the request rows are then not refreshed.
                    e.printStackTrace();
                    DefaultToast.shortToast(x.app(), "请求失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A network failure closes the screen instead of leaving it empty.
                finish();
                DefaultToast.showSeverErrorToast(x.app());
            }
        });

    }

    /**
     * Listens on the in-process LocalBroadcastManager for the two video actions; onDestroy
     * unregisters the same receiver.
     */
    private void initListen() {
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("to_select_video");//跳转相册，选择视频
        intentFilter.addAction("success_select_video");//在跳转到相册页面返回的
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(mBroadcastReceiver, intentFilter);
    }
    private void initHandler() {
         // Bound to the main looper so handleMessage can update views.
         mHandler=new Handler(this.getMainLooper()){
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // Marks the thread read on the server without checking the answer, sends
                // letter_list_refresh so the list screen can refresh, and scrolls to the newest
                // reply.
                if (msg.what==11){
                    String url = MyString.APP_EN_SERVER_PATH + "leavewordforapp/read.html";
                    Map<String,Object>map = new HashMap<>();
                    map.put("sellerUserId", User.getRealUserid());
                    map.put("id", id);
                    XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                        }
                    });
                    //发送广播通知上一个状态改变
                    Intent i = new Intent();
                    i.setAction("letter_list_refresh");
                    LocalBroadcastManager.getInstance(EnLetterDetailActivity.this).sendBroadcast(i);
                    scrollBottom(1);
                }
            }
        };
    }

    /**
     * Finds the views and wires every listener; runs once from onCreate before any data arrives.
     */
    protected void initView() {
        titleTv = findViewById(R.id.layout_top_title);
        loadView= findViewById(R.id.loading_view);
        mProgressBar=findViewById(R.id.letter_pb);
        mProgressBar.setVisibility(View.GONE);
        mPanelRoot = findViewById(R.id.letter_panel_root);
        listView = findViewById(R.id.letter_group_rv);
        listView.setLayoutManager(new LinearLayoutManager(this));
        // On finger lift anywhere over the list, closes the keyboard and the extend panel;
        // returning false leaves scrolling and item clicks to the RecyclerView.
        listView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                hideKeyBoard();
                if (mPanelRoot != null) {
                    mPanelRoot.setVisibility(View.GONE);
                }
            }
            return false;
        });
        letter_reply = findViewById(R.id.letter_send_btn);
        product_icon = findViewById(R.id.product_icon);
        requestRv = findViewById(R.id.letter_request_rv);
        content_see = findViewById(R.id.content_see);
        tv_copy = findViewById(R.id.tv_copy);

        adapter = new EnLetterDetailAdapter();
        // Message type 2 is an image and 3 a video, each stored as a path in replyContent; child
        // clicks on other types do nothing.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //查看大图
                if (((EnLetterMessageBean) adapter.getData().get(position)).getMessageType()==2){
                    String picUrl = ((EnLetterMessageBean) adapter.getData().get(position)).getReplyContent();
                    // The viewer receives a one-item list with start index 0 and isSDCard set to
                    // false.
                    Intent intent = new Intent(EnLetterDetailActivity.this,ImageDetailShow.class);
                    ArrayList<String> list = new ArrayList<>();
                    list.add(com.jallatix.utils.MyString.toSelecctImagPath(picUrl));
                    intent.putExtra("thisPicUrl", list);
                    intent.putExtra("number",0);
                    intent.putExtra("isSDCard",false);
                    toIntent(intent,false,true);
                }else if (((EnLetterMessageBean) adapter.getData().get(position)).getMessageType()==3){
                    Intent intent = new Intent(EnLetterDetailActivity.this, VideoPlayActivity.class);
                    intent.putExtra("videoUrl", com.jallatix.utils.MyString.getVideoImgPath(((EnLetterMessageBean) adapter.getData().get(position)).getReplyContent()));
                    startActivity(intent);
                }
            }
        });

        // A long click on a text message opens a popup with copy and translate; image and video
        // messages return false, so their long click is not consumed.
        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                final EnLetterMessageBean messageBean= (EnLetterMessageBean) adapter.getData().get(position);
                if (messageBean.getMessageType()==2||messageBean.getMessageType()==3){//视频和图片不支持这个功能
                    return false;
                }
                View contentView = View.inflate(EnLetterDetailActivity.this, R.layout.enyiwugou_white_alert_layout, null);
                //popupwindow 中的文本视图
                TextView textView =  contentView.findViewById(R.id.show_text);
                TextView saveText=contentView.findViewById(R.id.save_text);
                textView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                String Text = messageBean.getReplyContent();
                                //获取剪贴板服务
                                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                //clip 对象是我们要复制的文本数据包装的一个对象
                                ClipData clip = ClipData.newPlainText(null, Text);
                                //将clip 对象放到剪贴板
                                clipboard.setPrimaryClip(clip);
                                popupWindow.dismiss();
                                DefaultToast.longToast(EnLetterDetailActivity.this, getString(R.string.copy_succ));
                            }
                        }
                );
                saveText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the translation dialog; the popup stays open until that dialog's
                        // copy button closes it.
                        createTranslateDialog(messageBean.getReplyContent());
                    }
                });
                popupShow(view, contentView);
                return true;
            }
        });
        listView.setAdapter(adapter);
        //发送回复
        letter_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // letter_edit is looked up further down in initView; this listener only reads it
                // on click, by which time it is set. Only a zero-length text is rejected, anything
                // else is sent as message type 0.
                if (letter_edit.getText().toString().length()==0){
                    DefaultToast.shortToast(x.app(),"input content!");
                }else {
                    //发送消息、刷新界面
                    toReply(0,letter_edit.getText().toString());
                }
            }
        });

        content_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled for 500 ms after each tap so repeated taps open one page; the product
                // page opens only once bean has loaded.
                content_see.setEnabled(false);
                content_see.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        content_see.setEnabled(true);
                    }
                },500);
                if (bean!=null){
                    Intent intent = new Intent(x.app(),TranslateProductDetailActivity.class);
                    intent.putExtra("productId",bean.getProductId());
                    toIntent(intent,false,true);
                }
            }
        });

        //requestRv
        requestRv.setLayoutManager(new LinearLayoutManager(x.app()));
        requestAdapter = new RequestAdapter(R.layout.letter_request_item_layout);
        requestRv.setAdapter(requestAdapter);
        requestAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the sample picture row has "To view" as its value and the picture path as
                // its target; taps on other value fields do nothing.
                if ("To view".equals(requestAdapter.getData().get(position).getValue())) {
                    String path = requestAdapter.getData().get(position).getTarget();
                    Intent intent = new Intent(EnLetterDetailActivity.this,ImageDetailShow.class);
                    ArrayList<String> list = new ArrayList<>();
                    list.add(com.jallatix.utils.MyString.toSelecctImagPath(path));
                    intent.putExtra("thisPicUrl", list);
                    intent.putExtra("number",0);
                    intent.putExtra("isSDCard",false);
                    toIntent(intent,false,true);
                }
            }
        });
        plusImg = findViewById(R.id.letter_plus_btn);
        letter_edit = findViewById(R.id.letter_send_edt);
        letter_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Send, Done, or an Enter key-down all send the text. Returning true for every
                // action, including ones that do not send, keeps the editor's default handling
                // from running.
                if (i == EditorInfo.IME_ACTION_SEND || i == EditorInfo.IME_ACTION_DONE ||
                        (keyEvent!=null && KeyEvent.KEYCODE_ENTER==keyEvent.getKeyCode()
                                && KeyEvent.ACTION_DOWN==keyEvent.getAction())){
                    if (letter_edit.getText().toString().length()==0){
                        DefaultToast.shortToast(x.app(),"input content!");

                    }else {
                        //发送消息、刷新界面
                        toReply(0,letter_edit.getText().toString());
                    }
                }
                return true;
            }
        });
    }



    /**
     * Toggles between panel and keyboard: if the panel shows the menu, the keyboard opens; if it
     * shows something else, the menu replaces it; if it is hidden, the menu opens and the keyboard
     * closes.
     */
    public void onClickPlusIv(View v) {
        if (mPanelRoot.getVisibility() == View.VISIBLE && mPanelRoot.getChildCount() > 0) {
            if (mPanelRoot.getChildAt(0) instanceof ChatExtendMenu) {
                openKeyBoard();
            } else {
                showExtendMenu();
            }
        } else {
            showExtendMenu();
            hideKeyBoard();
        }
    }

    private void hideKeyBoard() {
        KeyboardUtil.hideKeyboard(letter_edit);
    }

    private void openKeyBoard() {
        KeyboardUtil.showKeyboard(letter_edit);
    }

    /**
     * Builds the menu once and reuses it. titles, icons and itemIds are parallel arrays, so index
     * 0 is the photo item (1001) and index 1 the video item (1003).
     */
    private void showExtendMenu() {
        if (extendMenu == null) {
            extendMenu = new ChatExtendMenu(this);
            extendMenu.init();
            extendMenu.clear();
            String[] titles = {"照片","视频"};
            int[] icons = {R.mipmap.chat_send_img,
                    R.drawable.chat_video};
            int[] itemIds = {1001,
                    1003};
            for (int i = 0; i < titles.length; i++) {
                String title = titles[i];
                int icon = icons[i];
                int id = itemIds[i];
                extendMenu.registerMenuItem(title, icon, id);
            }
            extendMenu.setOnMenuItemClickListener(new ChatExtendMenu.OnMenuItemClickListener() {
                @Override
                public void onItemClick(View view, int itemId) {
                    if (itemId == 1001) {//照片
                        pickPhoto();
                    } else if (itemId == 1003) {//视频
                        // Passing 1 demands both camera and microphone before the capture screen
                        // opens.
                        checkVideo(1);
                    }
                }
            });
        }
        // Empties the panel before adding the menu, since a view can only have one parent, then
        // scrolls so the last reply stays visible above the panel.
        if (extendMenu != null) {
            mPanelRoot.setVisibility(View.VISIBLE);
            mPanelRoot.removeAllViews();
            mPanelRoot.addView(extendMenu);
            scrollBottom(0);
        }
    }

    /**
     * Jumps without animation to the last reply; skipped while the activity is finishing or when
     * there are no replies.
     */
    private void scrollBottom(int type){
        //如果当前页面销毁则不做操作
        if (isFinishing() || null == listView)
            return;

        //滚动指定的位置
        if (adapter.getData().size()>0) {
            listView.scrollToPosition(adapter.getData().size()-1);
        }
    }
    /**
     * Sends one reply for this thread. The callers here use replyType 0 for text, 2 for an image
     * path and 3 for uploaded video data. On success the whole thread is reloaded through getData,
     * which also repeats the mark-as-read step.
     */
    private void toReply(int replyType/*发送类型*/,String replyStr){
        String url = MyString.APP_EN_SERVER_PATH + "leavewordforapp/newwrite.html";
        Map<String,Object>map = new HashMap<>();
        map.put("leaveWordIds", id);
        map.put("messageType", replyType);
        map.put("replyContent", replyStr);
        map.put("userId", User.getRealUserid());
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                //隐藏加载框
                if (loadView!=null){
                    // Hides the overlay that an image or video upload left visible.
                    loadView.setVisibility(View.GONE);
                }
                try {
                    if (result.contains("sessionId参数")) {
                        DefaultToast.shortToastImage(x.app(), "go login", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }
                    JSONObject jsonO = new JSONObject(result);
                    // This endpoint reports success with resultFlag, unlike the detail endpoint's
                    // flag and the upload endpoints' code.
                    if (jsonO.getBoolean("resultFlag")){//返回成功
                        letter_edit.setText("");
                        getData();//重新请求
                    }else {
                        if (jsonO.has("message")){
                            DefaultToast.shortToastImage(x.app(),jsonO.getString("message"),0);
                        }else {
                            DefaultToast.showSeverErrorToast(x.app());
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    DefaultToast.shortToast(x.app(), "请求失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A network failure leaves the typed text in place so it can be sent again.
                DefaultToast.showSeverErrorToast(x.app());
            }
        });

    }

    @Override
    public void onBackPressed() {
        goBack();
    }
    /**
     * Broadcasts refresh_english_msg_count before finishing; system back and the goBack(View) hook
     * both come here.
     */
    private void goBack() {
        Intent i = new Intent();
        i.setAction("refresh_english_msg_count");
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
        finish();
    }

    @Override
    public void goBack(View v){
        goBack();
    }

    //处理一些详情数据
    private void setRequestData(LetterDetailBean.LeaveWordBean detailBean){
        // Builds the request rows in a fixed order, skipping each field that TextUtils.isEmpty
        // reports as null or empty; every row except the sample picture gets an empty target. If
        // all fields are empty, the list is cleared.
        List<RequestBean>dataList=new ArrayList<>();
        if (!TextUtils.isEmpty(detailBean.getContent())){//留言内容
            RequestBean requestBean1=new RequestBean("Content",detailBean.getContent(),"");
            dataList.add(requestBean1);
        }
        if (!TextUtils.isEmpty(detailBean.getEmail())){//邮箱
            RequestBean requestBean2=new RequestBean("Your e-mail",detailBean.getEmail(),"");
            dataList.add(requestBean2);
        }
        if (!TextUtils.isEmpty(detailBean.getMobile())){//手机
            RequestBean requestBean3=new RequestBean("Phone",detailBean.getMobile(),"");
            dataList.add(requestBean3);
        }
        if (!TextUtils.isEmpty(detailBean.getOtherContacts())){//其他联系方式
            RequestBean requestBean4=new RequestBean("Other contacts",detailBean.getOtherContacts(),"");
            dataList.add(requestBean4);
        }
        if (!TextUtils.isEmpty(detailBean.getExpectedPrice())){//期望价格
            RequestBean requestBean5=new RequestBean("Expected price",detailBean.getExpectedPrice(),"");
            dataList.add(requestBean5);
        }
        if (!TextUtils.isEmpty(detailBean.getExpectedTime())){//期望交货时间
            RequestBean requestBean6=new RequestBean("Expected delivery time ",detailBean.getExpectedTime(),"");
            dataList.add(requestBean6);
        }
        if (!TextUtils.isEmpty(detailBean.getProductLinks())){//产品链接
            RequestBean requestBean9=new RequestBean("Links",detailBean.getProductLinks(),"");
            dataList.add(requestBean9);
        }
        if (!TextUtils.isEmpty(detailBean.getLinkName())){//联系人姓名
            RequestBean requestBean10=new RequestBean("Name",detailBean.getLinkName(),"");
            dataList.add(requestBean10);
        }
        if (!TextUtils.isEmpty(detailBean.getSamplePicture())){//样品照片
            // This row shows the fixed text "To view" and keeps the picture path in target for the
            // click handler.
            RequestBean requestBean8=new RequestBean("Sample Picture","To view", detailBean.getSamplePicture());
            dataList.add(requestBean8);
        }
        requestAdapter.setNewData(dataList);
    }

    /**
     * Binds one request row; every value view reports clicks, and the listener in initView decides
     * which ones act.
     */
    private class RequestAdapter extends BaseQuickAdapter<RequestBean, BaseViewHolder> {
        public RequestAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, RequestBean item) {
            // Passing false hides the key label, so Content and rejected-reason rows show only
            // their value; all other rows show it.
            if ("Content".equals(item.getKey())||"rejected reason:".equals(item.getKey())) {
                helper.setGone(R.id.letter_request_item_key_tv, false);
            } else {
                helper.setGone(R.id.letter_request_item_key_tv, true);
            }
            helper.setText(R.id.letter_request_item_key_tv,item.getKey());
            helper.addOnClickListener(R.id.letter_request_item_value_tv);
            // With the key label hidden, the key text is put in front of the value and shown in
            // red.
            if ("rejected reason:".equals(item.getKey())){//被驳回的
                helper.setTextColor(R.id.letter_request_item_value_tv,getResources().getColor(R.color.redfont));
                helper.setText(R.id.letter_request_item_value_tv,"rejected reason:"+item.getValue());
            }else {
                // "To view" rows are coloured blue to mark them as tappable; other values use the
                // normal product name colour.
                if ("To view".equals(item.getValue())) {
                    helper.setTextColor(R.id.letter_request_item_value_tv, ContextCompat.getColor(x.app(), R.color.bluefont));
                } else {
                    helper.setTextColor(R.id.letter_request_item_value_tv, ContextCompat.getColor(x.app(), R.color.pro_name_color));
                }
                helper.setText(R.id.letter_request_item_value_tv, item.getValue());
            }
        }
    }

    /**
     * One request row: key is the label, value the text shown, and target a picture path for "To
     * view" rows and empty otherwise.
     */
    class RequestBean{
        private String key;
        private String value;
        private String target;

        public RequestBean(String k,String v,String t){
            key=k;
            value=v;
            target=t;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Uses the image read permissions chosen by PermissionConfigTarget33. If any are missing, an
     * explanation dialog comes first and its confirm requests them with code 1008; a full grant
     * re-enters this method, which then opens the gallery.
     */
    private void pickPhoto(){
        String[] permission = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
        if (!PermissionUtils.checkPermissionsGroup(EnLetterDetailActivity.this, permission)) {
            DialogPermissionUtils.permissionDialog(EnLetterDetailActivity.this, "义乌购需要申请存储权限", "义乌购需要申请存储权限以便您能访问本地相册，选择图片。拒绝或取消授权不影响使用其他服务", new DialogPermissionUtils.DialogCallback() {
                @Override
                public void onSubmit() {
                    PermissionUtils.requestPermissions(EnLetterDetailActivity.this, permission, 1008);
                }
            });
        } else {
            clickPhoto();
        }
    }

    /**
     * For code 1010, one granted permission is enough, and checkVideo(2) accepts camera or
     * microphone alone. For the other codes every result must be granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1010) {
            boolean hasGrantedPermission = false;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    hasGrantedPermission = true;
                    break;
                }
            }
            if (hasGrantedPermission) {
                checkVideo(2);
                return;
            }
        }
        //视频权限请求没有返回结果时按拒绝处理
        boolean hasGrantedPermission = requestCode != 1010 || grantResults.length > 0;
        // Starts true except for an empty 1010 result, and any single denied entry makes it false.
        // A non-empty 1010 result reaches this point only when nothing was granted, so it always
        // ends as denied.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                hasGrantedPermission = false;
                break;
            }
        }
        if (hasGrantedPermission) {
            // 1008 restarts the photo flow; 1009 has no action here.
            switch (requestCode) {
                case 1008:
                    pickPhoto();
                    break;
                case 1009:
                    break;
                case 1010:
                    checkVideo(3);
                    break;
            }
        } else {
            // Lists a name for every requested permission it recognises, joined by "、", and the
            // substring drops the trailing separator: for PERMISSIONS_VIDEO this gives "相机、麦克风".
            // If no permission matched, no dialog is shown.
            StringBuilder permissionNames = new StringBuilder();
            String separator = "、";
            for (String permission : permissions){
                if (permission.contains("RECORD_AUDIO")) {
                    permissionNames.append("麦克风");
                    permissionNames.append(separator);
                } else if (permission.contains("CAMERA")) {
                    permissionNames.append("相机");
                    permissionNames.append(separator);
                } else if (permission.contains("READ")) {
                    permissionNames.append("存储");
                    permissionNames.append(separator);
                }
            }
            if (permissionNames.length() == 0) {
                return;
            }
            showPermissionDialog(getString(io.agora.rtc.R.string.app_name) + "需要访问"
                    + permissionNames.substring(0, permissionNames.toString().lastIndexOf(separator))
                    + ",否则会影响该功能使用, 请到 \"应用信息 -> 权限\" 中设置！");
        }
    }

    /**
     * Explains the denial and offers to open this app's settings page; an empty message falls back
     * to a fixed microphone-and-camera text. With setCancelable(false) only the two buttons close
     * it, and the second one does nothing else.
     */
    public void showPermissionDialog(String str) {
        String format;
        if (TextUtils.isEmpty(str)) {
            format = getString(io.agora.rtc.R.string.app_name) + "需要访问 \"录音\"、 \"摄像头\" ,否则会影响该功能使用, 请到 \"应用信息 -> 权限\" 中设置！";
        } else {
            format =  str;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(format);
        String positiveButtonTitle = "去设置";
        builder.setPositiveButton(positiveButtonTitle, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Opens the system app-details screen for this package in a new task that stays
                // out of the back history and the recents list.
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        builder.setCancelable(false);
        builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        //创建实体
        AlertDialog alertDialog = builder.create();
        if (alertDialog != null && !alertDialog.isShowing()) {
            alertDialog.show();
        }
    }


    //权限验证
    private void checkVideo(int i) {
        // i is 1 for the first attempt from the menu, which needs both camera and microphone;
        // values above 1 come after a permission result and accept either one alone. Without
        // enough permission the explanation dialog leads to a request with code 1010; otherwise
        // the capture screen opens.
        boolean checkPermissionSuccess = false;
        boolean isAudioOpen = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        boolean isCameraOpen = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        if (i > 1) {
            checkPermissionSuccess = isAudioOpen || isCameraOpen;
        } else {
            checkPermissionSuccess = isAudioOpen && isCameraOpen;
        }
        if (!checkPermissionSuccess) {//没有权限
            DialogPermissionUtils.permissionDialog(EnLetterDetailActivity.this,"义乌购需要申请摄像头、录音权限","义乌购需要申请摄像头、录音权限以便您能发送视频信息。拒绝摄像头权限您将只能发送语音消息，拒绝录音权限您将只能发送无声的视频", new DialogPermissionUtils.DialogCallback() {
                @Override
                public void onSubmit() {
                    PermissionUtils.requestPermissions(EnLetterDetailActivity.this, PERMISSIONS_VIDEO, 1010);
                }
            });
        } else {
            clickVideo();
        }
    }

    /**
     * Sets the flag to 100 so video broadcasts are handled, then opens CopyWechatActivity with
     * where=1; its result returns through MyBroadcastReceiver rather than an activity result.
     */
    private void clickVideo() {
        currentActivityAccessBroadcast = 100;
        Intent intent = new Intent(this, CopyWechatActivity.class);
        intent.putExtra("where",1);
        startActivity(intent);
    }


    /**
     * Unregisters from the same LocalBroadcastManager instance used in initListen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(mBroadcastReceiver);
        }
    }


    /**
     * Receives the video results. Both video actions are acted on only while
     * currentActivityAccessBroadcast is 100.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("to_select_video".equals(action)) {
                // The flag is reset before use, so one capture leads to one upload; a missing url
                // extra stops here with a toast.
                if (currentActivityAccessBroadcast == 100) {//视频选择后视频路径
                    currentActivityAccessBroadcast = -1;
                    videoPath = intent.getStringExtra("url");
                    videoTime = intent.getStringExtra("time");
                    videoSize = intent.getStringExtra("size");
                    if (null == videoPath) {
                        DefaultToast.shortToastImage(x.app(), "所选择的视频文件有误！", 0);
                        videoPath = "";
                        return;
                    }
                    //更新多媒体数据库
                    Fchlutils.scanFile(x.app(), videoPath, true);
                    //上传视频
                    uploadVideo(videoPath);
                }
            } else if ("success_select_video".equals(action)) {//在跳转到相册页面返回的
                if (currentActivityAccessBroadcast == 100) {
                    // Carries the uploaded video and cover URLs plus localUrl, the local path that
                    // was uploaded.
                    String videoface = intent.getStringExtra("videoFaceUrl");
                    String videourl = intent.getStringExtra("videoUrl");
                    String localurl = intent.getStringExtra("localUrl");
                    extra ext = new extra();
                    ext.setVideoface(videoface);
                    ext.setVideoUrl(videourl);
                    // When localUrl matches a queued video, its stored duration and size are used
                    // and it leaves the queue; if more remain, the first key of the TreeMap
                    // uploads next, otherwise the flag and isStartUploadVideo are reset. Without a
                    // match, the fields from the last pick are used.
                    if (!TextUtils.isEmpty(localurl)&&waitUpload.containsKey(localurl)){//带上localUrl并且localUrl在视频维护集合中
                        UploadVideoBean uploadVideoBean = waitUpload.get(localurl);
                        // This local videoTime hides the field of the same name inside this block.
                        String videoTime=uploadVideoBean.getVideoTime();
                        String videoSize = uploadVideoBean.getVideoSize();
                        uploadVideoBean.setVideoUrl(videourl);
                        uploadVideoBean.setFaceUrl(videoface);
                        ext.setVideotime(videoTime);
                        ext.setVideosize(videoSize);
                        waitUpload.remove(localurl);//说明已上传成功了
                        if (waitUpload.size()>0){//说明还需要上传！
                            Iterator<Map.Entry<String, UploadVideoBean>> iterator = waitUpload.entrySet().iterator();
                            if (iterator.hasNext()){
                                Map.Entry<String, UploadVideoBean> next =iterator.next();
                                //继续
                                uploadVideo(next.getKey());
                            }
                        }else {
                            currentActivityAccessBroadcast = -1;
                            isStartUploadVideo=false;
                        }
                        successUpload.put(localurl,uploadVideoBean);//记录上传成功的数据
                    }else {//带上localUrl异常，走原来逻辑
                        ext.setVideotime(videoTime);
                        ext.setVideosize(videoSize);
                        currentActivityAccessBroadcast = -1;
                    }
                }
            } else if ("com.yiwugo.groupchat.updateuser".equals(action)){
                // A non-empty nick replaces the screen title.
                String nick = intent.getStringExtra("nick");
                if (!TextUtils.isEmpty(nick)){//客户改名了
                    titleTv.setText(nick);
                }
            }else if ("com.yiwugo.groupchat.deleteGroup".equals(action)){
                //退出当前会话
                onBackPressed();
            }
        }
    }


    /**
     * 上传视频，成功后发送视频消息
     * @param videoPath
     */
    private void uploadVideo(String videoPath) {
        //显示加载框
        if (loadView!=null){
            loadView.setVisibility(View.VISIBLE);
        }
        // Sends the local file as a multipart upload with the user's uuid and the leaveword type;
        // a result code of 1 means data holds the stored video reference, which is then sent as a
        // type-3 reply.
        Map<String,Object>fileMap=new HashMap<>();
        fileMap.put("file",new File(videoPath));
        fileMap.put("uuid", User.uuid);
        fileMap.put("type", "leaveword");
        XUtilsHttp.UpLoadFile(com.jallatix.utils.MyString.getNewUploadUrl() + "upload/common_video", fileMap, new org.xutils.common.Callback.ProgressCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // The progress dialog is closed whatever the code; on success the overlay is left
                // for toReply's success handler to hide.
                if (mProcessingDialog != null) {
                    mProcessingDialog.dismiss();
                }
                DefaultResultBean defaultResultBean= JSON.parseObject(result.toString(), DefaultResultBean.class);
                if (defaultResultBean.getCode()==1){//上传成功，发送视频消息
                    String data = defaultResultBean.getData();
                    toReply(3,data);
                }else {//错误了
                    //隐藏加载框
                    if (loadView!=null){
                        loadView.setVisibility(View.GONE);
                    }
                    DefaultToast.shortToastImage(x.app(),defaultResultBean.getMessage(),0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //隐藏加载框
                if (loadView!=null){
                    loadView.setVisibility(View.GONE);
                }
                if (mProcessingDialog != null) {
                    mProcessingDialog.dismiss();
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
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
                // Percent done, e.g. 3,000,000 of 12,000,000 bytes gives 25; on each progress
                // callback the dialog gets the new value, is made non-cancelable and is shown.
                int let = (int) (current * 1.0 / total * 100);
                if (mProcessingDialog != null) {
                    mProcessingDialog.setProgress(let);
                    mProcessingDialog.setMessage("上传中...");
                    mProcessingDialog.setCancelable(false);
                    mProcessingDialog.show();
                }

            }

        });

    }

    /**
     * Opens a single-select gallery for images and videos with no camera entry, after resetting
     * the image batch and video state so leftovers from an earlier pick do not count.
     */
    private void clickPhoto() {
        pathList.clear();//清空list
        currentActivityAccessBroadcast = -1;
        isStartUploadVideo=false;
        UploadSelectUtils build = new UploadSelectUtils.Builder()
                .setShowCamera(false)//定制时可假如参数
                .setMultiSelect(false)//定制是否可单选和多选多选
                .openGallery(SelectMimeType.ofAll())//定制默认选择器，照片或视频
                .build();

        build.setSelectCallBack(this, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                // Limits are checked before anything uploads: one item over 80 MiB (83,886,080
                // bytes) or a total over 100 MiB (104,857,600 bytes) rejects the whole selection.
                if (result != null && result.size()>0) {
                    long totalPhotoSize = 0;  //相册选择相片设置可以发图片和视频的最大总大小为100M
                    for (int i = 0; i < result.size(); i++) {
                        totalPhotoSize += result.get(i).getSize();
                        //单个视频大小限制为80M
                        if (result.get(i).getSize() > 80 * 1024 * 1024) {
                            DefaultToast.shortToast(x.app(), "发送视频大小不能超过80M");
                            return;
                        }
                    }
                    //100M=100∗1024∗1024 字节
                    if (totalPhotoSize > 100 * 1024 * 1024) {
                        DefaultToast.shortToast(x.app(), "发送图片或视频大小总计不能大于100M");
                        return;
                    }
                    int size = result.size();
                    for (int i = 0; i < size; i++) {
                        String path = result.get(i).getPath();
                        // A content URI is turned into a file path through Fchlutils.getPath,
                        // since the upload methods build a File from the path.
                        if (PictureMimeType.isContent(path)) {
                            path = Fchlutils.getPath(x.app(), Uri.parse(path));
                        }
                        String mimeType = result.get(i).getMimeType();
                        if (mimeType.contains("video/")) {//mimeType:video/mp4
                            // The duration in milliseconds becomes whole seconds, is divided by
                            // 100, printed with two decimals and has its point replaced by a
                            // colon: 42,500 ms gives 42, then 0.42, then "0:42".
                            float minute = result.get(i).getDuration() / 1000;
                            minute = (float) (minute * 1.0 / 100.0);
                            String timeChange = String.format("%.2f", minute);
                            timeChange = timeChange.replace(".", ":");
                            videoPath = path;
                            videoTime = timeChange;
                            videoSize = FileDataViewAdapter.getSize(result.get(i).getSize());
                            // Each video is queued under its path and uploads at once unless
                            // isStartUploadVideo is set.
                            waitUpload.put(videoPath,new UploadVideoBean(videoPath,videoTime,videoSize));
                            if (!isStartUploadVideo){
                                //上传到后台；发送一条视频信息，发送到网络
                                uploadVideo(videoPath);
                            }
                        }else {
                            // Each image joins pathList before its upload starts, so pathList's
                            // size is the batch size that upLoadMuch waits for.
                            pathList.add(path);
                            upLoadMuch(path);
                        }
                    }

                } else {
                    // A null or empty result is reported as an error.
                    DefaultToast.shortToast(EnLetterDetailActivity.this, "get photo error");
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Uploads one image and, on code 1, sends its converted path as a type-2 reply; every failure
     * hides the overlay, and only a server rejection shows its message.
     */
    private void upLoad(String imgurl) {
        //显示加载框
        if (loadView!=null){
            loadView.setVisibility(View.VISIBLE);
        }

        Map<String, Object> fileMap = new HashMap<>();
        fileMap.put("file", new File(imgurl));
        fileMap.put("uuid",User.uuid);
        fileMap.put("type", "leaveword");
        XUtilsHttp.UpLoadFile(com.jallatix.utils.MyString.getNewUploadUrl()+ "upload/common_img", fileMap, new org.xutils.common.Callback.ProgressCallback<String>() {

            @Override
            public void onSuccess(String result) {
                DefaultResultBean defaultResultBean= JSON.parseObject(result.toString(), DefaultResultBean.class);
                if (defaultResultBean.getCode()==1){//上传成功，发送图片消息
                    String data = defaultResultBean.getData();

                    toReply(2, com.jallatix.utils.MyString.toSelecctImagPath(data));
                }else {
                    //隐藏加载框
                    if (loadView!=null){
                        loadView.setVisibility(View.GONE);
                    }
                    DefaultToast.shortToastImage(x.app(),defaultResultBean.getMessage(),0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //隐藏加载框
                if (loadView!=null){
                    loadView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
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
     * Uploads one image of the current batch. Every outcome adds one entry to pathSuccList; once
     * its size equals pathList's, each entry longer than 10 characters, so never "error", becomes
     * a type-2 reply and both lists are cleared. Example: three images where the second fails give
     * [p1, "error", p3], so two replies go out.
     */
    private void upLoadMuch(String imgurl) {
        //显示加载框
        if (loadView!=null){
            loadView.setVisibility(View.VISIBLE);
        }

        Map<String, Object> fileMap = new HashMap<>();
        fileMap.put("file", new File(imgurl));
        fileMap.put("uuid",User.uuid);
        fileMap.put("type", "leaveword");
        XUtilsHttp.UpLoadFile(com.jallatix.utils.MyString.getNewUploadUrl()+ "upload/common_img", fileMap, new org.xutils.common.Callback.ProgressCallback<String>() {

            @Override
            public void onSuccess(String result) {
                DefaultResultBean defaultResultBean= JSON.parseObject(result.toString(), DefaultResultBean.class);
                if (defaultResultBean.getCode()==1){//上传成功
                    String data = defaultResultBean.getData();
                    pathSuccList.add(data);
                    if (pathSuccList.size()==pathList.size()){
                        for (int i = 0; i < pathSuccList.size(); i++) {
                            if (pathSuccList.get(i).length()>10){
                                String pic = pathSuccList.get(i);
                                // Each reply is posted after its own random delay of 0 to 299 ms
                                // on the current thread's looper, so the sends are spread out and
                                // their order need not follow the list.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        toReply(2, com.jallatix.utils.MyString.toSelecctImagPath(pic));
                                    }
                                },new Random().nextInt(300));
                            }
                        }
                        pathList.clear();
                        pathSuccList.clear();
                    }
                }else {
                    //隐藏加载框
                    if (loadView!=null){
                        loadView.setVisibility(View.GONE);
                    }
                    DefaultToast.shortToastImage(x.app(),defaultResultBean.getMessage(),0);
                    // A rejected upload is counted as a failure through onError, so the batch can
                    // still complete.
                    onError(null,false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //隐藏加载框
                if (loadView!=null){
                    loadView.setVisibility(View.GONE);
                }
                pathSuccList.add("error");
                if (pathSuccList.size()==pathList.size()){
                    for (int i = 0; i < pathSuccList.size(); i++) {
                        if (pathSuccList.get(i).length()>10){
                            String pic = pathSuccList.get(i);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toReply(2, com.jallatix.utils.MyString.toSelecctImagPath(pic));
                                }
                            },new Random().nextInt(300));
                        }
                    }
                    pathList.clear();
                    pathSuccList.clear();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // A cancelled upload is counted as a failure as well.
                onError(null,false);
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
     * 长按消息弹出复制/翻译菜单
     * @param v
     * @param speclayout
     */
    private void popupShow(View v, View speclayout) {
        // Places the popup from the pressed view's screen position: x is its centre minus 20 dp, y
        // its centre plus 20 dp. For a view at (100, 400) sized 300 by 120 px at density 2, that
        // gives x = 100 + 150 − 40 = 210 and y = 400 + 60 + 40 = 500.
        int[] array1 = new int[2];
        v.getLocationOnScreen(array1);

        // A new window is created on every long press and replaces the one in the field.
        popupWindow = new PopupWindow(speclayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable so a tap elsewhere closes it; the transparent background
        // is set because older Android releases only dismiss a PopupWindow on outside touches when
        // it has a background.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //背景透明
        ColorDrawable colorDrawable = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(colorDrawable);
        popupWindow.update();
        popupWindow.showAtLocation(v, Gravity.TOP | Gravity.START , array1[0] + v.getWidth() / 2 - DensityUtils.dp2px(this,20), array1[1] + v.getHeight() / 2 + DensityUtils.dp2px(this,20));

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }



    /**
     * 长按显示翻译弹框
     */
    private void createTranslateDialog(String srcText){
        // Builds a centred dialog that shows the translation of srcText, filled in by toTrans
        // while the progress bar is visible.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        //填充对话框的布局
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.alterdialog_translate_layout, null);
        //将布局设置给Dialog
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);//点击加载框以外的区域

        Button qxBtn=view.findViewById(R.id.translate_qx_btn);
        Button fyBtn=view.findViewById(R.id.translate_fy_btn);
        TextView fyTv=view.findViewById(R.id.translate_tv);
        ProgressBar pb = view.findViewById(R.id.translate_pb);
        pb.setVisibility(View.VISIBLE);
        qxBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        fyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the translated text shown in fyTv and closes both this dialog and the
                // long-press popup.
                dialog.dismiss();
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(null, fyTv.getText().toString());
                clipboard.setPrimaryClip(clip);
                popupWindow.dismiss();
                DefaultToast.longToast(x.app(), getString(R.string.copy_succ));
            }
        });

        toTrans(srcText,pb,fyTv);

        // Makes the dialog a square five sixths of the screen width, e.g. 900 by 900 px on a 1080
        // px wide screen; the second setContentView applies these params.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app())*5/6, ScreenUtils.getScreenWidth(x.app())*5/6);
        //获得dialog的window窗口
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(
                view, params);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

    }

    /**
     * Sends the text to the translate endpoint, with the direction chosen by Fchlutils.isZh, and
     * writes the result into tvFy.
     */
    private  void toTrans(String waitfy,final ProgressBar pb,final TextView tvFy){
        //显示
        pb.setVisibility(View.VISIBLE);
        String url= com.jallatix.utils.MyString.APP_SERVER_PATH+"message/translate.htm";
        Map<String,Object>map=new HashMap<>();
        map.put("source",waitfy);
        if (Fchlutils.isZh(x.app())) {
            map.put("type","1");//中文转英文
        }else {
            map.put("type","0");//英文转中文
        }
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                pb.setVisibility(View.GONE);
                DefaultToast.shortToast(x.app(),"Translation failure！");
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body without the text "data" counts as failure; otherwise code 0 means success
                // here, unlike the upload endpoints where success is 1.
                if (result.contains("data")){
                    DefaultResultBean data = JSON.parseObject(result, DefaultResultBean.class);
                    if (data.getCode()==0){
                        String enStr=data.getData();
                        tvFy.setText(enStr);
                    }else {
                        DefaultToast.shortToast(x.app(),data.getMessage());
                    }
                }else {
                    DefaultToast.shortToast(x.app(),"Translation failure！");
                }
                // The progress bar is hidden on every success-callback path, including server
                // errors.
                pb.setVisibility(View.GONE);
            }
        });
    }

    private void uploadVideoByAliYun(String videoPath) {

    }

    /**
     * 视频上传封装的Bean
     */
    private static class UploadVideoBean {
        /**
         * videoTime and videoSize are display strings built in clickPhoto; videoUrl and faceUrl
         * are filled in when the success broadcast names this path.
         */
        private String videoPath; //原始视频路径
        private String videoTime;
        private String videoSize;
        private String videoUrl; //上传后的视频路径
        private String faceUrl;  //上传后的封面路径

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
}
