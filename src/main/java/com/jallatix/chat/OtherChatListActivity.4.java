package com.jallatix.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.jallatix.chat.adapter.FileDataViewAdapter;
import com.jallatix.chat.model.chatMsgList;
import com.jallatix.chat.model.userInfo;
import com.jallatix.chat.utils.PasteEditText;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.MyString;
import com.jallatix.utils.PermissionFragment;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.video.AliUploadVideoBaseActivity;
import com.jallatix.video.CopyWechatActivity;
import com.jallatix.video.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_chat_other_layout)
public class OtherChatListActivity extends AliUploadVideoBaseActivity {
    @ViewInject(R.id.chat_look_user_opreate_layout)
    private LinearLayout chatOpreateLayout;
    @ViewInject(R.id.chat_quote_layout)
    private LinearLayout quoteLayout;
    @ViewInject(R.id.chat_look_user_order_btn)
    private TextView chatLookUserOrderBtn;
    @ViewInject(R.id.layout_top_user_level)
    private ImageView userLevelImg;
    @ViewInject(R.id.bar_edit_text_layout)
    private FrameLayout editInputLayout;
    @ViewInject(R.id.bar_edit_text)
    private PasteEditText leaveWordEdit;    //发送框
    @ViewInject(R.id.bar_btn_send)
    private Button leave_word_send;
    @ViewInject(R.id.bar_audio_btn)
    private ImageButton bar_audio_btn;
    @ViewInject(R.id.bar_edit_audio)
    private RecordVoiceButton bar_edit_audio;
    @ViewInject(R.id.bar_keyboard_btn)
    private ImageButton bar_keyboard_btn;
    @ViewInject(R.id.bar_more_btn)
    private ImageButton bar_more_btn;
    @ViewInject(R.id.bar_emotion_btn)
    private ImageButton bar_emotion_btn;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;
    @ViewInject(R.id.tipTextView)
    private TextView tipTextView;
    @ViewInject(R.id.chat_refresh_layout)
    private SmartRefreshLayout refreshLayout;

    private List<chatMsgList.ResultBean.CommonBean> list = new ArrayList<>();

    MsgListAdapter mChatAdapter;    //消息列表适配器

    Handler mHandler;
    String otherId;
    String relatedPhoto;
    int MsgType;//消息类型
    int count = 0;
    int cpage = 1;
    int pageSize = 15;
    @ViewInject(R.id.chat_look_user_history_btn)
    private TextView chatLookUserHistoryBtn;
    private chatMsgList Olist;
    private userInfo userinfo;
    private long ShopId;
    private boolean isVIP;
    private boolean isDHT;
    /**
     * Loads one page (cpage, pageSize rows) of the conversation with otherId. Without a uuid it
     * opens login and sends no request.
     */
    private void getData() {
        if (User.uuid.length() == 0) {
            Intent intent = new Intent(x.app(), LoginActivity.class);
            toIntent(intent, true, true);
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("cpage", cpage);
        params.put("toUserId", otherId);
        params.put("pageSize", pageSize);
        params.put("channel", 2);//安卓
        params.put("ver", 1);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/message/messageList.htm", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A match at index 0 does not count, since the test is "> 0". Processing of the
                // response continues after login is opened.
                if (result.indexOf("sessionId参数") > 0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    toIntent(intent, true, true);
                }

                //返回 code 9999 时提示 dyyinfo
                if (result.contains("code") && result.contains("dyyinfo")) {
                    JSONObject j2 = JSONObject.parseObject(result);
                    int code = j2.getInteger("code");
                    if (code == 9999) {
                        alertDyyError(j2.getString("dyyinfo"));
                    }
                    return;
                }
                Olist = JSON.parseObject(result, chatMsgList.class);

                if (Olist == null) {
                    return;
                }
                // The response can arrive after the activity is gone; nothing below may touch
                // views or the adapter then.
                if (isDestroyed()) {
                    return;
                }
                checkAutoSendMsg();//检测自动发送消息
                // Only text containing "{" is parsed as a map. Its entries are merged into
                // dyyPicMap and pile up across pages, with later keys overwriting earlier ones.
                if(!TextUtils.isEmpty(Olist.getDyypic())&&Olist.getDyypic().contains("{")){
                    Map mapDyy= (Map) JSON.parse(Olist.getDyypic());
                    if(!mapDyy.isEmpty()){
                        dyyPicMap.putAll(mapDyy);
                    }
                }

                if (Olist.getFromUserBean() != null && Olist.getFromUserBean().getUserId() != null) {
                    // If the fromUser side is shown on the right, the other party is toUser, so
                    // its avatar is used. Otherwise fromUser's avatar is used. Avatars of 10
                    // characters or fewer are ignored.
                    boolean result_user = mChatAdapter.isRightShow(Olist.getFromUserBean().getUserId());
                    if (result_user) {
                        if (Olist.getToUserBean() != null && Olist.getToUserBean().getUserId() != null) {
                            if (Olist.getToUserBean().getAvatar() != null && Olist.getToUserBean().getAvatar().length() > 10) {
                                relatedPhoto = MyString.toSelecctImagPath(Olist.getToUserBean().getAvatar());
                                mChatAdapter.setOtherPhoto(relatedPhoto);
                            }
                        }
                    } else {
                        if (Olist.getFromUserBean().getAvatar() != null && Olist.getFromUserBean().getAvatar().length() > 10) {
                            relatedPhoto = MyString.toSelecctImagPath(Olist.getFromUserBean().getAvatar());
                            mChatAdapter.setOtherPhoto(relatedPhoto);
                        }
                    }

                }
                menu_black_type = Olist.isMyBlack() ? 1 : 0;
                count = Olist.getCount();
                List<chatMsgList.ResultBean.CommonBean> mList2 = new ArrayList<>();
                // Walks the server list from last to first, so mList2 holds this page in reverse
                // server order. Pages after the first are then inserted at the front of list.
                for (int i = Olist.getResult().getCommon().size() - 1; i >= 0; i--) {
                    chatMsgList.ResultBean.CommonBean commonBean = Olist.getResult().getCommon().get(i);
                    // Only the item at server index 0 on page 1 carries the block marker, and only
                    // when isMyBlack is set. It ends up last in mList2. Every other item gets "".
                    if (cpage == 1 && i == 0 && menu_black_type == 1) {
                        if (userinfo != null && userinfo.getUser() != null && "1".equals(userinfo.getUser().getType())) {
                            commonBean.setBlackType("1");//买家
                        } else {
                            commonBean.setBlackType("0");//卖家
                        }
                    } else {
                        commonBean.setBlackType("");
                    }

                    // Type 20 items whose extra holds orderStatus are remapped: "0" stays 20, "1"
                    // becomes 19, anything else becomes 9. If the JSON cannot be parsed, the item
                    // stays 20.
                    if (commonBean.getType() == 20) {
                        String extra = commonBean.getExtra();
                        if (extra.contains("orderStatus")) {
                            try {
                                org.json.JSONObject jsonO = new org.json.JSONObject(extra);
                                String orderStatus = jsonO.getString("orderStatus");
                                if ("0".equals(orderStatus)) {
                                    commonBean.setType(20);//商品
                                } else if ("1".equals(orderStatus)) {
                                    commonBean.setType(19);//订单创建
                                } else {
                                    commonBean.setType(9);//详情
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    mList2.add(commonBean);
                }

                // Page 1 replaces the list reference itself, so the adapter gets a fresh list
                // rather than the old one.
                if (cpage == 1) {
                    refreshLayout.setEnableRefresh(true);
                    list.clear();
                    list = mList2;
                } else {
                    list.addAll(0, mList2);
                }

                // An empty page that carries a server message shows that message in a dialog.
                if (mList2.size() == 0 && Olist.getResult().getMessage().length() > 0) {
                    new AlertDialog.Builder(OtherChatListActivity.this).setMessage(Olist.getResult().getMessage()).setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }

                if (list == null) {
                    list = new ArrayList<>();
                }

                setReadStatus(Olist.getTouserunread(), false);

                mChatAdapter.setMsgData(list);
                // Shop, title and VIP state are read only from page 1. Later pages only post 1111
                // so mHandler can react to the prepended rows.
                if (cpage == 1) {
                    // A positive shopId hides the order/history bar. Otherwise it is shown only
                    // for userType "1" or dyy "1". Official customer-service ids get a different
                    // button label and the history button.
                    if (Olist.getShopId() > 0) {
                        ShopId = Olist.getShopId();
                        chatOpreateLayout.setVisibility(View.GONE);
                    } else {//客服下单
                        if (User.userType.equals("1") || "1".equals(User.dyy)) {
                            if (MyString.Official_customer_service_all_list.contains(otherId)) {
                                chatLookUserOrderBtn.setText("发订单给客服");
                                chatLookUserHistoryBtn.setVisibility(View.VISIBLE);
                            } else {
                                chatLookUserOrderBtn.setText("发送订单");
                            }
                            chatOpreateLayout.setVisibility(View.VISIBLE);
                            userLevelImg.setVisibility(View.VISIBLE);
                            userLevelImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            DisplayImageUtils.displayImageByType(x.app(), userLevelImg, Olist.getLogo(), R.drawable.default_pic_loading, ImageView.ScaleType.FIT_CENTER);
                        }
                    }

                    isDHT = Olist.isDht();//是否显示定货通
                    if ("1".equals(Olist.getVip())) {
                        isVIP = true;
                    } else {
                        isVIP = false;
                    }
                    updateTitileShow();
                    // The 10 ms delay lets setMsgData take effect before mHandler handles 1110.
                    mHandler.sendEmptyMessageDelayed(1110, 10);
                } else {
                    mHandler.sendEmptyMessageDelayed(1111, 10);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    //发送语音
    private void SendVoice() {
        bar_keyboard_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bar_audio_btn.setVisibility(View.VISIBLE);
                bar_keyboard_btn.setVisibility(View.GONE);
                editInputLayout.setVisibility(View.VISIBLE);
                bar_edit_audio.setVisibility(View.GONE);
                // With text already typed, the send button replaces the more button; an empty box
                // shows more instead.
                if (leaveWordEdit.getText().toString().length() > 0) {
                    bar_more_btn.setVisibility(View.GONE);
                    leave_word_send.setVisibility(View.VISIBLE);
                } else {
                    bar_more_btn.setVisibility(View.VISIBLE);
                    leave_word_send.setVisibility(View.GONE);
                }
                bar_emotion_btn.setVisibility(View.VISIBLE);
                //开启键盘输入
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        leaveWordEdit.setFocusable(true);
                    }
                }, 10);


                // The quote bar comes back only if its tag still holds a non-empty quote.
                if (quoteLayout != null && quoteLayout.getTag() != null && quoteLayout.getTag().toString().length() > 0) {
                    quoteLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        bar_audio_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSendView();
                if (quoteLayout != null) {
                    quoteLayout.setVisibility(View.GONE);
                }
                // Without RECORD_AUDIO, the system request (code 1001) and the explanation
                // fragment are launched together. Voice mode is entered only through onAccess.
                if (!PermissionUtils.checkPermissionsGroup(OtherChatListActivity.this, new String[]{"android.permission.RECORD_AUDIO"})) {
                    PermissionFragment fragment = new PermissionFragment("义乌购需要申请声音权限", "义乌购需要申请录音权限以便您能发送语音消息。拒绝或取消授权不影响使用其他服务", "您拒绝了授权访问声音权限，将不能正常使用发送语音功能", new String[]{"android.permission.RECORD_AUDIO"}, new PermissionFragment.OnDialogListener() {
                        @Override
                        public void onAccess() {
                            clickVoice();
                        }

                        @Override
                        public void onClose() {

                        }
                    });
                    PermissionUtils.requestPermissions(OtherChatListActivity.this, new String[]{"android.permission.RECORD_AUDIO"}, 1001);
                    fragment.show(getSupportFragmentManager(), "permissionFragment");
                } else {
                    clickVoice();
                }
            }
        });

        bar_edit_audio.SetSendVoiceClickListener(new RecordVoiceButton.SendVoiceClickListener() {
            @Override
            public void onItemClick(int length, File uploadFilePath) {
                tipTextView.setText("语音发送中");
                loading_view.setVisibility(View.VISIBLE);
                // MsgType is set to 2 before the upload starts.
                MsgType = 2;
                uploadVoice(uploadFilePath.getPath(), length);
            }
        });
    }


    //显示发送框
    private void showEdit() {
        bar_audio_btn.setVisibility(View.VISIBLE);
        bar_keyboard_btn.setVisibility(View.GONE);
        leaveWordEdit.setVisibility(View.VISIBLE);
        editInputLayout.setVisibility(View.VISIBLE);
        bar_edit_audio.setVisibility(View.GONE);
        if (leaveWordEdit.getText().toString().length() > 0) {
            bar_more_btn.setVisibility(View.GONE);
            leave_word_send.setVisibility(View.VISIBLE);
        } else {
            bar_more_btn.setVisibility(View.VISIBLE);
            leave_word_send.setVisibility(View.GONE);
        }
        bar_emotion_btn.setVisibility(View.VISIBLE);
    }


    /**
     * 点击录音按钮和键盘按钮交替出现
     */
    private void clickVoice() {
        bar_keyboard_btn.setVisibility(View.VISIBLE);
        bar_audio_btn.setVisibility(View.GONE);
        editInputLayout.setVisibility(View.GONE);
        bar_edit_audio.setVisibility(View.VISIBLE);
        leave_word_send.setVisibility(View.GONE);
        bar_more_btn.setVisibility(View.VISIBLE);
        bar_emotion_btn.setVisibility(View.VISIBLE);

        // Hides the soft keyboard so it does not stay over the record button.
        if (immKeyboard.isActive()) {
            //隐藏键盘
            immKeyboard.hideSoftInputFromWindow(leaveWordEdit.getApplicationWindowToken(), 0);
        }
    }

    //点击拍摄按钮
    private void clickCamera() {
        new UploadSelectUtils.Builder().setOnlyCamera(true).build().setSelectCallBack(this, new UploadCallback() {
            @Override
            public void onPathResult(List<String> pathLists) {
                // Only the first returned path is used; message 1000 tells mHandler to send
                // picPath.
                if (pathLists != null && pathLists.size() > 0) {
                    picPath = pathLists.get(0);
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1000;
                    mHandler.sendMessage(msg);
                }
            }
        });

    }

    private String picPath = "";
    private ArrayList<String> pathList = new ArrayList<>();
private TreeMap<String, uploadVideoBean> waitUpload = new TreeMap<>();
    boolean isStartUploadVideo = false;
    private String videoPath;
    private String videoTime;
    private String videoSize;

    //点击图片按钮
    private void clickPhoto() {
        pathList.clear();
        currentActivityAccessBroadcast = -1;
        isStartUploadVideo = false;
        new UploadSelectUtils.Builder().setShowCamera(false).setMultiSelect(true).openGallery(SelectMimeType.ofAll()).build().setSelectCallBack(this, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                if (result != null && result.size() > 0) {
                    int size = result.size();
                    long totalSize = 0;
                    for (int i = 0; i < size; i++) {
                        totalSize += result.get(i).getSize();
                        // One item over 80 * 1024 * 1024 = 83,886,080 bytes rejects the whole
                        // selection, image or video. The check happens before anything is
                        // uploaded.
                        if (result.get(i).getSize() > 80 * 1024 * 1024) {
                            DefaultToast.shortToast(x.app(), "发送视频大小不能超过80M");
                            return;
                        }
                    }

                    // The sum of all items must not exceed 104,857,600 bytes; otherwise nothing is
                    // sent.
                    if (totalSize > 100 * 1024 * 1024) {
                        DefaultToast.shortToast(x.app(), "发送图片或视频大小总计不能大于100M");
                        return;
                    }

                    for (int i = 0; i < size; i++) {
                        String photoPath=result.get(i).getPath();
                        // 图片路径
                        if (PictureMimeType.isContent(photoPath)) {
                            photoPath = Fchlutils.getPath(x.app(), Uri.parse(photoPath));
                        }
                        if (result.get(i).getMimeType().contains("video/")) {
                            long duration = result.get(i).getDuration();

                            // Duration is cut to whole seconds by integer division, then divided
                            // by 100 and printed with two decimals. For example, 75,400 ms gives
                            // 75, then 0.75, then "0:75".
                            String videoTime = String.format("%.2f", duration / 1000 * 1.0F / 100.0F).replace(".", ":");
                            videoPath=photoPath;
                            OtherChatListActivity.this.videoTime=videoTime;
                            videoSize = FileDataViewAdapter.getSize(result.get(i).getSize());

                            // Keyed by path, so picking the same file twice keeps one entry. Only
                            // the first video starts an upload while isStartUploadVideo is false.
                            OtherChatListActivity.this.waitUpload.put(videoPath,new uploadVideoBean(videoPath,videoTime,videoSize));
                            if (!isStartUploadVideo) {
                                uploadVideo(videoPath);
                            }
                        } else {
                            // Each image is uploaded as soon as it is reached; pathList records
                            // every image of this pick.
                            pathList.add(photoPath);
                            upLoad(photoPath, true);

                        }

                    }
                } else {
                    DefaultToast.shortToast(OtherChatListActivity.this, "获取图片失败");
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    //点击小视频按钮
    private void clickVideo() {
        currentActivityAccessBroadcast = 100;
        Intent wxcopy = new Intent(OtherChatListActivity.this, CopyWechatActivity.class);
        wxcopy.putExtra("where", 1);
        this.startActivityForResult(wxcopy, 1003);
    }

    /**
     * -1 after a gallery pick, 100 while the recorder screen is open.
     */
    private int currentActivityAccessBroadcast = -1;
    /**
     * -1 until the first page loads; then 1 if isMyBlack is true, else 0.
     */
    private int menu_black_type = -1;
    private Map dyyPicMap = new HashMap<>();
}
