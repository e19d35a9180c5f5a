package com.jallatix.chat;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;

import com.alibaba.fastjson.JSON;
import com.jallatix.chat.model.OrderExtra;
import com.jallatix.chat.model.TranslateBean;
import com.jallatix.chat.model.chatMsgList;
import com.jallatix.chat.model.extra;
import com.jallatix.chat.utils.PasteEditText;
import com.jallatix.chatGroup.widget.PanelLayout;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.third.toast.ThreadUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.video.AliUploadVideoBaseActivity;
import com.jallatix.video.view.CustomProgressDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_chat_other_layout)
public class OtherChatListActivity extends AliUploadVideoBaseActivity {
    /**
     * These maps are static, so translations keyed by message id outlive this activity instance
     * and are shared by every instance.
     */
    public static Map<Long, String> translateMap = new HashMap<>();
    public static Map<Long, Boolean> translateShowBtnMap = new HashMap<>();
    int MsgType;
    private TextView chatTitleTv;
    private boolean isText;
    @ViewInject(R.id.bar_edit_text)
    private PasteEditText leaveWordEdit;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;
    MsgListAdapter mChatAdapter;
    @ViewInject(R.id.chat_panel_root)
    private PanelLayout mPanelRoot;
    ChatExtendMenuAdapter menuAdapter;
    @ViewInject(R.id.send_product_layout)
    private RelativeLayout send_product_layout;
    @ViewInject(R.id.tipTextView)
    private TextView tipTextView;
    @ViewInject(R.id.open_use_translate_layout)
    private LinearLayout useTranslateLayout;
    private List<chatMsgList.ResultBean.CommonBean> list = new ArrayList<>();
    private boolean isHaveChange = false;
    private boolean isOpenTranslate = false;
    private int translateId = 6;
    List<ChatMenuModel> menuModelList = new ArrayList<>();

    private ActivityResultLauncher<Intent> sendFileResult;


    public void activityChatFile(View view) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES,
                new String[]{"application/msword",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                        "application/pdf",//pdf
                        "application/vnd.ms-powerpoint",
                        "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                        "application/vnd.ms-excel application/x-excel",
                        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                        "text/plain",//txt
                        "audio/mpeg",//MP3
                        "video/mp4",//MP4
                        "audio/x-ms-wma",//WMA
                        "image/gif",//GIF
                        "video/x-flv",//FLV
                        "image/png",//PNG
                        "image/jpeg",
                        "image/jpeg"});

        // CATEGORY_OPENABLE limits the picker to URIs that can be opened as streams.
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // sendFileResult has to be assigned before this runs, otherwise launch throws a
        // NullPointerException.
        sendFileResult.launch(intent);
    }

    private void uploadFile(String uploadFilePath, final String fileName, final String fileSize, final String videoTime, final int msgType) {
        final CustomProgressDialog fileProcessingDialog = new CustomProgressDialog(this);
        fileProcessingDialog.setMessage(fileName + "上传中...");
        fileProcessingDialog.show();
        fileProcessingDialog.setProgress(0);

        Map<String, Object> map = new HashMap<>();
        // The upload form carries the file and the current user's uuid.
        map.put("file", new File(uploadFilePath));
        map.put("uuid", User.uuid);
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/dongdong_file", map, new Callback.ProgressCallback<String>() {

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // The multiplication runs in long before dividing, so small steps are not
                // truncated early: 512 of 2048 bytes gives 51200 / 2048 = 25.
                int loadingProgress = (int) (current * 100 / total);
                if (fileProcessingDialog != null) {
                    fileProcessingDialog.setProgress(loadingProgress);
                }
            }

            @Override
            public void onSuccess(String result) {
                DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                // The upload endpoint reports success with code 1, while the translate and
                // addMessage endpoints below treat code 0 as success.
                if (defaultResultBean.getCode() == 1) {
                    String resultPath = defaultResultBean.getData();
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            extra extra = new extra();
                            // Type 10 fills the video fields with an empty cover; every other type
                            // is sent as a file with its name, size and returned path.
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
                            String s = JSON.toJSONString(extra);
                            if (loading_view != null) {
                                loading_view.setVisibility(View.VISIBLE);
                                leaveWordSend(0, resultPath, s, msgType);
                            }
                        }
                    });

                } else {
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
                if (fileProcessingDialog != null) {
                    if (fileProcessingDialog.isShowing()) {
                        fileProcessingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Each terminal callback dismisses the dialog only while it is showing, so
                // onSuccess followed by onFinished dismisses once.
                if (fileProcessingDialog != null) {
                    if (fileProcessingDialog.isShowing()) {
                        fileProcessingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                if (fileProcessingDialog != null) {
                    if (fileProcessingDialog.isShowing()) {
                        fileProcessingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFinished() {
                if (fileProcessingDialog != null) {
                    if (fileProcessingDialog.isShowing()) {
                        fileProcessingDialog.dismiss();
                    }
                }
            }
        });


    }
    /**
     * 通过 android.app.ActivityThread 的 currentActivityThread 方法获取 ActivityThread
     *
     * @return ActivityThread
     */
    private Object getActivityThreadInActivityThreadStaticMethod() {
        try {
            return Class.forName("android.app.ActivityThread")
                    .getMethod("currentActivityThread")
                    .invoke(null);
        } catch (Exception e) {
            Log.e("UtilsActivityLifecycle", "getActivityThreadInActivityThreadStaticMethod: " + e.getMessage());
            return null;
        }
    }

    /**
     * 获取 ActivityThread
     * 先通过 {@link #getActivityThreadInActivityThreadStaticField()} 获取，
     * 为 null 时再使用 {@link #getActivityThreadInActivityThreadStaticMethod()}
     *
     * @return ActivityThread
     */
    private Object getActivityThread_2() {
        // The static field is read first; the currentActivityThread method is only tried when the
        // field yields null.
        Object activityThread = getActivityThreadInActivityThreadStaticField();
        if (activityThread != null) return activityThread;
        return getActivityThreadInActivityThreadStaticMethod();
    }

    /**
     * 获取 ActivityThread
     * 通过 android.app.ActivityThread 的 sCurrentActivityThread 成员变量获取 ActivityThread
     *
     * @return ActivityThread
     */
    private Object getActivityThreadInActivityThreadStaticField() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Field sCurrentActivityThreadField = activityThreadClass.getDeclaredField("sCurrentActivityThread");
            sCurrentActivityThreadField.setAccessible(true);
            // The field is static, so it is read with a null receiver.
            return sCurrentActivityThreadField.get(null);
        } catch (Exception e) {
            Log.e("UtilsActivityLifecycle", "getActivityThreadInActivityThreadStaticField: " + e.getMessage());
            return null;
        }
    }

    /**
     * 通过反射 ActivityThread 获取当前 Application 所有的 Activity 列表
     *
     * @return Application 所有的 Activity 列表
     */
    private List<Activity> getActivitiesByReflect() {
        List<Activity> list = new LinkedList<>();
        Activity topActivity = null;
        try {
            Object activityThread = getActivityThread_2();
            if (activityThread == null) return list;
            Field mActivitiesField = activityThread.getClass().getDeclaredField("mActivities");
            mActivitiesField.setAccessible(true);
            Object mActivities = mActivitiesField.get(activityThread);
            if (!(mActivities instanceof Map)) return list;
            Map<?, ?> mActivitiesMap = (Map<?, ?>) mActivities;
            // The first record whose paused flag is false becomes the top activity; every other
            // record is prepended, so the rest come out in reverse map order.
            for (Object activityRecord : mActivitiesMap.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field activityField = activityRecordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(activityRecord);
                if (topActivity == null) {
                    Field pausedField = activityRecordClass.getDeclaredField("paused");
                    pausedField.setAccessible(true);
                    if (!pausedField.getBoolean(activityRecord)) {
                        topActivity = activity;
                    } else {
                        list.add(0, activity);
                    }
                } else {
                    list.add(0, activity);
                }
            }
        } catch (Exception e) {
            Log.e("UtilsActivityLifecycle", "getActivitiesByReflect: " + e.getMessage());
        }
        // The top activity is inserted last so it always ends up at index 0, ahead of the paused
        // ones.
        if (topActivity != null) {
            list.add(0, topActivity);
        }
        return list;
    }


    private void sendOrderMsg(String imgPath, String proName, long proPrice, long originalPrice, long promotionPrice, String promotionDesc, String totalOrderId, String uid) {
        // An empty uuid means no logged-in user; the method opens login and returns before
        // touching any view.
        if (User.uuid.length() == 0) {
            Intent intent = new Intent(x.app(), LoginActivity.class);
            toIntent(intent, false, true);
            return;
        }
        tipTextView.setText("发送中");
        loading_view.setVisibility(View.VISIBLE);
        send_product_layout.setVisibility(View.GONE);
        isText = false;
        // MsgType and isText are set before sending and mark this as an order message, type 9,
        // rather than text.
        MsgType = 9;
        OrderExtra extra = new OrderExtra();
        extra.setImg(imgPath);
        extra.setTitle(proName);
        extra.setTid(totalOrderId);
        // proPrice becomes the order's total sell fee and promotionDesc is stored as the order
        // status.
        extra.setTotalSellFee(proPrice);
        extra.setOrderStatus(promotionDesc);
        extra.setBuyer(uid);
        leaveWordSend(0, proName, JSON.toJSONString(extra));
    }

    public Map<Long, String> getTranslateMap() {
        return translateMap;
    }

    public void activityTranslate(View view) {
        // If no menu entry has the id "fanyi", translateId keeps its previous value, initially 6.
        for (int i = 0; i < menuModelList.size(); i++) {
            if ("fanyi".equals(menuModelList.get(i).id)) {
                translateId = i;
                break;
            }
        }
        view.setEnabled(false);
        // The button stays disabled for 500 ms so repeated taps do not toggle twice.
        view.postDelayed(() -> view.setEnabled(true), 500);
        // On first use this only shows the intro panel. Translation is switched on when its submit
        // button is tapped, which also clears the preference so later taps take the toggle path
        // below.
        if ((boolean) SPUtils.get(x.app(), "chat_translate_first", true)) {
            useTranslateLayout.setVisibility(View.VISIBLE);
            Button openUseTranslateSubmit = findViewById(R.id.open_use_translate_submit);
            openUseTranslateSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SPUtils.put(x.app(), "chat_translate_first", false);
                    useTranslateLayout.setVisibility(View.GONE);
                    isOpenTranslate = true;
                    // The size check keeps the image update inside the menu list when translateId
                    // is beyond it.
                    if (menuModelList.size() > translateId) {
                        menuModelList.get(translateId).image = R.drawable.icon_chat_translate_open;
                    }
                    menuAdapter.notifyItemChanged(translateId);
                    inputTranslateLayout.setVisibility(View.VISIBLE);
                    mPanelRoot.setVisibility(View.GONE);
                }
            });
        } else {
            isOpenTranslate = !isOpenTranslate;
            if (isOpenTranslate) {
                if (menuModelList.size() > translateId) {
                    menuModelList.get(translateId).image = R.drawable.icon_chat_translate_open;
                }
                menuAdapter.notifyItemChanged(translateId);
                inputTranslateLayout.setVisibility(View.VISIBLE);
                mPanelRoot.setVisibility(View.GONE);
            } else {
                if (menuModelList.size() > translateId) {
                    menuModelList.get(translateId).image = R.drawable.icon_chat_translate_close;
                }
                menuAdapter.notifyItemChanged(translateId);
                inputTranslateLayout.setVisibility(View.GONE);
            }
        }


    }

    private Button inputTranslateBtn;
    private EditText inputTranslateEdit;
    private LinearLayout inputTranslateLayout;

    private void initTranslate() {
        inputTranslateLayout = findViewById(R.id.chat_translate_layout);
        inputTranslateEdit = findViewById(R.id.chat_translate_layout_edit);
        inputTranslateBtn = findViewById(R.id.chat_translate_layout_send);
        inputTranslateBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Empty input only shows a toast; otherwise the text is translated as type "1"
                // with message id 0.
                if (TextUtils.isEmpty(inputTranslateEdit.getText())) {
                    DefaultToast.shortToast(x.app(), "请输入要翻译的内容");
                } else {
                    translateText(inputTranslateEdit.getText().toString(), "1", 0L, false);
                }
            }
        });
    }

    /**
     * Type "1" writes the translation into the message input box. Type "2" stores it per message
     * id in the static map and refreshes the chat list.
     */
    public void translateText(String trStr, String type, Long MsgId, boolean isLoading) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("translatetext", trStr);
        map.put("uuid", User.uuid);
        String translate = MyString.APP_SERVER_PATH + "login/dongdong/translate.htm";
        loading_view.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(translate, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
                // A reply containing this marker is treated as an expired session and sends the
                // user to login instead of parsing JSON.
                if (result.indexOf("sessionId参数") > 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    toIntent(intent, true, true);
                } else {
                    TranslateBean translateBean = JSON.parseObject(result, TranslateBean.class);
                    if (translateBean.getCode() == 0) {
                        if ("1".equals(type)) {
                            leaveWordEdit.setText(translateBean.getData().getTranslateStr());
                        } else if ("2".equals(type)) {
                            if (isLoading) {
                                // The show-button flag is only written when isLoading is true; a
                                // false value leaves any earlier entry as it was.
                                translateShowBtnMap.put(MsgId, isLoading);
                            }
                            translateMap.put(MsgId, translateBean.getData().getTranslateStr());
                            mChatAdapter.notifyDataSetChanged();
                        }
                    } else {
                        DefaultToast.shortToast(x.app(), translateBean.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
            }
        });
    }


    private ActivityResultLauncher<Intent> collectionResult;
    String relatedPhoto;

    public void activityCollection(View view) {
        Intent intent = new Intent(OtherChatListActivity.this, CollectionActivity.class);
        intent.putExtra("from", "chat");
        intent.putExtra("avater", relatedPhoto);
        intent.putExtra("nick", chatTitleTv.getText().toString());
        // The collection picker gets the peer's avatar and the title text as nickname; its result
        // comes back through collectionResult.
        collectionResult.launch(intent);
    }

    /**
     * The extra argument is posted as "content" and targetExtra as "extra".
     */
    private void sendMsg(String extra, int type, String targetExtra, String toUserId, boolean isTargetMsg) {
        if (loading_view != null) {
            loading_view.setVisibility(View.VISIBLE);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("extra", targetExtra);
        map.put("type", type);
        map.put("content", extra);
        map.put("toUserid", toUserId);
        String getProductUrl = MyString.APP_SERVER_PATH + "login/group/addMessage.htm";
        XUtilsHttp.Get(getProductUrl, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
                if (result.indexOf("sessionId参数") > 0) {
                    Intent intent = new Intent(x.app(),
                            LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                } else {
                    DefaultResultBean friendsBean = JSON.parseObject(result, DefaultResultBean.class);
                    if (friendsBean.getCode() == 0) {
                        // Only forwarded messages set isHaveChange and show the forward-success
                        // toast; a normal send succeeds silently.
                        if (isTargetMsg) {
                            isHaveChange = true;
                            DefaultToast.shortToast(x.app(), "转发成功");
                        }
                    } else {
                        DefaultToast.shortToast(x.app(), friendsBean.getMessage());
                        if (loading_view != null) {
                            loading_view.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Error feedback is skipped once the activity is finishing.
                if (!isFinishing()) {
                    DefaultToast.shortToast(x.app(), ex.getMessage());
                    if (loading_view != null) {
                        loading_view.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
