package com.jallatix.chat;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.jallatix.chat.fragment.RejectInfoFragment;
import com.jallatix.chat.model.CheckMsgLegalDB;
import com.jallatix.chat.model.EmptyUnreadKeyBean;
import com.jallatix.chat.model.chatMsgList;
import com.jallatix.chat.model.userInfo;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.update.NotificationUtils;
import com.jallatix.utils.DateUtil;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;
import com.jallatix.video.AliUploadVideoBaseActivity;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_chat_other_layout)
public class OtherChatListActivity extends AliUploadVideoBaseActivity {

    @ViewInject(R.id.jmui_chat_list)
    private ListView jmui_chat_list;

    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;

    private List<chatMsgList.ResultBean.CommonBean> list = new ArrayList<>();

    MsgListAdapter mChatAdapter;

    Handler mHandler;

    /**
     * Poll interval for the unread marker, in milliseconds.
     */
    private int postDelayTime = 5000;

    private Runnable runnableClearRead = new Runnable() {
        @Override
        public void run() {
            getReadPosition();
        }
    };

    private userInfo userinfo;

    /**
     * Polls the server's unread marker for this conversation every postDelayTime ms. With no uuid
     * it returns without scheduling anything, so the polling loop ends there.
     */
    private void getReadPosition() {
        if (User.uuid.length() == 0) return;

        // In the background no request is made and the check is only pushed back. Removing before
        // posting keeps at most one pending runnable on the handler.
        if (isForeground == false && mHandler != null) {
            mHandler.removeCallbacks(this.runnableClearRead);
            mHandler.postDelayed(this.runnableClearRead, postDelayTime);
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);
        params.put("friendId", otherId);
        params.put("userId", User.userId);

        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/message/emptyUnreadKey.htm", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                // A reply carrying the session marker is neither parsed nor rescheduled, so
                // polling stops until getReadPosition is called again.
                if (result.indexOf("sessionId参数") > 0) {
                    return;
                }

                EmptyUnreadKeyBean bean = JSON.parseObject(result, EmptyUnreadKeyBean.class);
                if (bean.getCode() == 0) {
                    setReadStatus(bean.getData().getTouserunread(), true);
                }

                // Only the success path re-posts the runnable. After onError no further poll is
                // scheduled.
                if (mHandler != null) {
                    mHandler.removeCallbacks(runnableClearRead);
                    mHandler.postDelayed(runnableClearRead, postDelayTime);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });

    }

    /**
     * data is read as "key=number", the number being the first unread message id. For "k=120",
     * rows with id below 120 become read and rows with id 120 or above become unread. A null
     * value, a value without "=", or a non-numeric number leaves maxId at 0, which marks every row
     * read.
     */
    private void setReadStatus(String data, boolean isNotify) {
        int maxId = 0;

        if (data != null && data.contains("=")) {
            String[] item = data.split("=");
            if (MyString.isNumeric(item[1])) {
                maxId = Integer.parseInt(item[1]);
            }
        }

        // With isNotify, only rows whose flag actually changes are redrawn, one row at a time.
        // Without it, the flags change in the list but nothing on screen changes until the adapter
        // refreshes.
        if (isNotify) {
            int size = list.size();
            for (int pos = 0; pos < size; pos++) {

                /**
                 * 该未读位置之前，均为已读
                 */
                if (maxId == 0 || list.get(pos).getId() < maxId) {
                    if (list.get(pos).isRead() == false) {
                        list.get(pos).setRead(true);
                        mChatAdapter.updateSingleRow(jmui_chat_list, pos, 1);
                    }
                } else {
                    if (list.get(pos).isRead()) {
                        list.get(pos).setRead(false);
                        mChatAdapter.updateSingleRow(jmui_chat_list, pos, 1);
                    }
                }
            }
        } else {
            int size = list.size();
            for (int pos = 0; pos < size; pos++) {

                /**
                 * 该未读位置之后，均为未读
                 */
                if (maxId != 0 && list.get(pos).getId() >= maxId) {
                    list.get(pos).setRead(false);
                }else{
                    list.get(pos).setRead(true);
                }
            }
        }
    }

    public void showPermissionDialog(String param) {
        String showTxt = param;

        // An empty or null message falls back to the default permission text.
        if (TextUtils.isEmpty(showTxt)) {
            showTxt = getString(io.agora.rtc.R.string.app_name) + "需要访问 \"录音\"、 \"摄像头\" ,否则会影响该功能使用, 请到 \"应用信息 -> 权限\" 中设置！";
        }

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setMessage(showTxt);
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                // Opens the app's system details page as a separate task that stays out of history
                // and recents.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        // Back and outside touches do not close the dialog, so one of the two buttons has to be
        // chosen.
        builder.setCancelable(false);
        builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        if (alertDialog != null && !alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    /**
     * After a refusal, the notification prompt stays hidden for 15 days. The refusal time is
     * stored as a yyyyMMddHHmmss string. The default "0" (length 5 or less) means no refusal yet,
     * so the dialog shows right away.
     */
    private void checkNotify() {
        if (NotificationUtils.areNotificationsEnabled() == false) {
            String areNotificationsEnabledTime = (String) SPUtils.get(x.app(), "areNotificationsEnabledTime", "0");

            String timeAddTime = "0";
            if (areNotificationsEnabledTime.length() > 5) {
                // 15 * 24 * 60 * 60 = 1,296,000 seconds are added to the stored refusal time.
                timeAddTime = DateUtil.getTimeAddSecond(areNotificationsEnabledTime, 15 * 24 * 60 * 60);
            }

            String nowTime = DateUtil.date2Str(new Date(), "yyyyMMddHHmmss");
            // Comparing as longs works because yyyyMMddHHmmss is fixed width with the most
            // significant field first, so numeric order matches time order.
            Long toNowTime = Long.valueOf(nowTime);

            Long timeAddTimeLong = Long.parseLong(timeAddTime);
            if (toNowTime > timeAddTimeLong) {
                new AlertDialog.Builder(OtherChatListActivity.this).setIcon(android.R.drawable.ic_dialog_info)
                        .setTitle(getResources().getString(R.string.tongzhilanquanxian))
                        .setMessage(getResources().getString(R.string.weileninnengshoudaotongzhi))
                        .setPositiveButton("同意", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                Intent intent = new Intent();
                                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", x.app().getPackageName(), null));
                                // Accepting stores nothing, so if notifications are still off the
                                // dialog comes back at the next check.
                                startActivity(intent);
                            }
                        }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        String nowTime = DateUtil.date2Str(new Date(), "yyyyMMddHHmmss");
                        // Only a refusal starts the 15-day quiet period.
                        SPUtils.put(x.app(), "areNotificationsEnabledTime", nowTime);
                    }
                }).setCancelable(false).show();
            }
        }
    }

    /**
     * Stays -1 until a block action succeeds. It is 0 after unblocking and 1 after blocking.
     */
    private int menu_black_type = -1; //黑名单状态

    /**
     * Records the block state and swaps the toggle icon when the icon view exists. "update_black"
     * is broadcast in every case so the conversation list refreshes.
     */
    private void statusBlack(int status) {

        this.menu_black_type = status;

        if (iv_jushou != null) {

            if (status == 0) {
                iv_jushou.setBackgroundResource(R.drawable.jushou_msg_close);
            } else if (status == 1) {
                iv_jushou.setBackgroundResource(R.drawable.jushou_msg_open);
            }
        }

        /***
         * 刷新会话列表
         */
        Intent local = new Intent();
        local.setAction("update_black");
        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(local);
    }

    private ImageView iv_jushou;

    /**
     * fromType 1 unblocks immediately. Any other value first asks for a reason in
     * RejectInfoFragment, and the chosen type is sent as reasonType.
     */
    public void gotoBlack(final int fromType) {
        if (fromType == 1) { //删除黑名单
            deleteBlack();
        } else { //拉黑

            RejectInfoFragment rejectInfoFragment = new RejectInfoFragment();
            rejectInfoFragment.show(getSupportFragmentManager(), "rejectInfoFragment");
            rejectInfoFragment.setDataCallback(new RejectInfoFragment.DialogFragmentCallback() {
                @Override
                public void selectType(String type) {

                    //提交拉黑信息
                    setBlack(type);
                }
            });
        }
    }

    //取消拉黑
    private void deleteBlack() {
        String url = MyString.APP_SERVER_PATH + "login/message/deleteblack.htm";
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<>();
        // Unblocking identifies the peer through userinfo, so userinfo has to be loaded before
        // this runs. Blocking uses otherId instead.
        params.put("otherUserId", userinfo.getUser().getUserId());
        params.put("uuid", User.uuid);
        XUtilsHttp.Post(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                if (bean.getCode() == 0) {
                    statusBlack(0);
                }
                // The server message is shown whether or not the code is 0.
                DefaultToast.shortToast(OtherChatListActivity.this, bean.getMessage());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(OtherChatListActivity.this);
            }
        });

    }

    private void setBlack(String type) {
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/message/rejectUser.html";
        Map<String, Object> params = new HashMap<>();
        params.put("reasonType", type);
        params.put("rejectUser", otherId);
        params.put("uuid", User.uuid);

        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);

                // A session marker in the reply sends the user to login, and nothing is parsed.
                if (result.indexOf("sessionId参数") > 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");

                    Intent loginintent = new Intent(x.app(), LoginActivity.class);
                    loginintent.putExtra("isFromMain", false);
                    startActivity(loginintent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                    return;
                }

                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);

                if (bean.getCode() == 0) {
                    statusBlack(1);
                }

                DefaultToast.shortToast(x.app(), bean.getMessage());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 1 * 60 * 1000 = 60,000 ms.
     */
    private int cacheTimeOut = 1 * 60 * 1000;//缓存时间为1分钟，1分钟内相同的禁言名单超过三次，禁止发言
    private int contentOverTime = 3; //发送内容缓存超过次数，禁止发送
    private int contentLength = 15;//内容超出长度，按缓存计算

    private DbManager db;

    private List<CheckMsgLegalDB> DbModelList = new ArrayList<>();

    /**
     * Opens chat.db off the main thread. time is the attempt number. A failure retries once with
     * 2; a second failure leaves db null, and saveMsgToDB then records nothing.
     */
    private void initDB(final int time) {
        if (User.userId.length() == 0) return;

        x.task().run(new Runnable() {
            @Override
            public void run() {

                try {
                    db = initXutils.initDB("chat.db");
                } catch (Exception e) {
                    e.printStackTrace();

                    if (time < 2)
                        initDB(2);
                }
            }
        });
    }

    /**
     * saveMsgToDB clears this when content repeats. Only a successful code check or a 9999 reply
     * to sendCode sets it back, and both also persist it.
     */
    boolean isAcessMsgCotent = true;

    /**
     * Only messages of at least contentLength (15) characters are counted. The current message is
     * saved before the query, so it counts too. The fourth identical send within 60 s gives 4 > 3
     * and blocks sending.
     */
    private void saveMsgToDB(final String msgContent) {
        if (msgContent.length() < contentLength) return;

        if (User.userId.length() == 0) return;

        if (db == null) return;

        CheckMsgLegalDB checkMsgLegalDB = new CheckMsgLegalDB();
        checkMsgLegalDB.setContent(msgContent);
        checkMsgLegalDB.setUserid(User.userId);
        checkMsgLegalDB.setTime(System.currentTimeMillis());

        try {
            //保存发送内容
            this.db.save(checkMsgLegalDB);

            //取出缓存时间内发送的相同内容，如果超过次数限制，则禁止发送
            List<CheckMsgLegalDB> DbModelList = db.selector(CheckMsgLegalDB.class)
                    .where("time", ">", System.currentTimeMillis() - cacheTimeOut)
                    .and("userid", "=", User.userId)
                    .and("content", "=", msgContent)
                    .orderBy("time", true)
                    .findAll();

            this.DbModelList = DbModelList;

            if (DbModelList == null) return;

            if (DbModelList.size() > contentOverTime) {
                isAcessMsgCotent = false;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    Dialog Mobileialog;

    /**
     * type 1: no phone is bound, and only the bind button shows. type 2: the phone is known, and
     * code entry plus submit show. type 3: the account is muted, and submit only closes the
     * dialog.
     */
    private void createMobileDialog(final int type) {
        Mobileialog = new Dialog(this, R.style.dialog);
        View rootView = View.inflate(this, R.layout.dialog_msg_check_mobile, null);
        Mobileialog.setContentView(rootView);

        Window dialogWindow = Mobileialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog is centred and 100 px narrower than the screen.
        lp.width = ScreenUtils.getScreenWidth(this) - 100;

        //将属性设置给窗体
        dialogWindow.setAttributes(lp);

        Mobileialog.setCanceledOnTouchOutside(true);

        Button bindBtn = (Button) rootView.findViewById(R.id.dialog_msg_check_mobile_bind);
        Button MobileSubmitBtn = (Button) rootView.findViewById(R.id.dialog_msg_check_mobile_submit_btn);
        FrameLayout MobileSendCodeLayout = (FrameLayout) rootView.findViewById(R.id.dialog_msg_check_mobile_send_code_layout);
        EditText MobileCodeEdit = (EditText) rootView.findViewById(R.id.dialog_msg_check_mobile_code_edit);
        sendCodeBtn = (Button) rootView.findViewById(R.id.dialog_msg_check_mobile_send_code_btn);

        TextView titleTxt = (TextView) rootView.findViewById(R.id.dialog_msg_check_mobile_title);
        TextView mMobileInfo = (TextView) rootView.findViewById(R.id.dialog_msg_check_mobile_content);

        if (type == 1) {
            bindBtn.setVisibility(View.VISIBLE);

            titleTxt.setText("消息发送异常，请先验证手机号");
            mMobileInfo.setText("手机号：未绑定");
        } else if (type == 2) {
            MobileSendCodeLayout.setVisibility(View.VISIBLE);
            MobileSubmitBtn.setVisibility(View.VISIBLE);

            titleTxt.setText("消息发送异常，请先验证手机号");
            mMobileInfo.setText("手机号：" + User.mobile);
        } else if (type == 3) {
            MobileSubmitBtn.setVisibility(View.VISIBLE);

            titleTxt.setText("");
            mMobileInfo.setText("无法通过验证，您的账户已被禁言！如有疑问请联系000-0000-0000");
        }

        sendCodeBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Disabled at once so a second tap cannot request another code while the first is
                // pending.
                sendCodeBtn.setEnabled(false);

                sendCode();
            }
        });

        MobileSubmitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (type == 2) {
                    // The length check runs on the untrimmed text, while the trimmed text is what
                    // gets sent.
                    if (MobileCodeEdit.getText().toString().length() < 3) {
                        DefaultToast.shortToast(x.app(), "请输入正确的验证码");
                        return;
                    }
                    checkCode(MobileCodeEdit.getText().toString().trim());
                } else {
                    Mobileialog.dismiss();
                }
            }
        });

        bindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mobileialog.dismiss();

                multipChoiceClick(0, false);

                DefaultToast.shortToast(x.app(), "请联系客服设置安全手机");
            }
        });


        Mobileialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Mobileialog.dismiss();
            }
        });
        Mobileialog.show();
    }

    private int timeCount = 60;

    private Button sendCodeBtn;

    /**
     * Waiting messages are held in key order, since TreeMap sorts String keys lexicographically.
     */
    private final TreeMap<String, WaitSendData> waitSendMsgMap = new TreeMap<>();

    /**
     * Code 0 starts the resend countdown through runnableCount. A timeCount below 1 instead
     * re-enables the button and resets it to 60 seconds. Code 9999 treats the account as already
     * allowed: the dialog closes and the send permission is restored and persisted.
     */
    private void sendCode() {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);

        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/sendsmsdd.htm", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);

                if (bean != null && bean.getCode() == 0) {

                    //开始倒计时
                    if (timeCount < 1) {
                        sendCodeBtn.setEnabled(true);
                        sendCodeBtn.setText("发送验证码");
                        timeCount = 60;
                    } else {
                        sendCodeBtn.postDelayed(runnableCount, 1000);
                    }

                } else if (bean != null && bean.getCode() == 9999) {
                    if (Mobileialog != null) {
                        Mobileialog.dismiss();
                    }

                    isAcessMsgCotent = true;
                    SPUtils.put(x.app(), "isAcessMsgCotent", isAcessMsgCotent);
                }

                if (bean != null)
                    DefaultToast.shortToast(x.app(), bean.getMessage());

                if (loading_view != null)
                    loading_view.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loading_view != null)
                    loading_view.setVisibility(View.GONE);
            }
        });
    }

    private void checkCode(String code) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);
        params.put("vcode", code);

        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/ddvalidate.htm", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                // Every reply that reaches onSuccess re-enables the send-code button, whether or
                // not the code is 0.
                sendCodeBtn.setEnabled(true);

                if (bean != null && bean.getCode() == 0) {
                    isAcessMsgCotent = true;
                    SPUtils.put(x.app(), "isAcessMsgCotent", isAcessMsgCotent);

                    //发送消息列表不为空，直接发送消息
                    if (!waitSendMsgMap.isEmpty()) {
                        nextTarget();
                    }
                    //手机验证完成
                    if (Mobileialog != null) {
                        Mobileialog.dismiss();
                    }
                }

                if (bean != null)
                    DefaultToast.shortToast(x.app(), bean.getMessage());
            }
        });
    }

    protected void goJubao() {

        new AlertDialog.Builder(OtherChatListActivity.this).setMessage("举报成功并列入您的黑名单，经核实将对所有人禁言。").setPositiveButton("举报", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                gotoJuBao();
                dialog.dismiss();

            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    protected void goBlack() {
        gotoBlack(0);
    }

    String otherId;
    /**
     * Static, so it is shared by every instance. getReadPosition reads it to pause polling in the
     * background.
     */
    public static boolean isForeground = false;

}
