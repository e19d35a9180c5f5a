/*
 * Shows and edits the user's notification preferences. The alert, sound and vibrate switches are
 * kept only in local preferences through SPUtils. The chat and order switches are filled from the
 * server by getNotifyStatus when the screen is created, and each user toggle is sent back by
 * setNotifyStatus, which resends the current state of several switches together. onResume checks
 * the system notification permission again to show or hide the message list and a warning banner.
 * Two result launchers open NotifySoundActivity to pick ringtones for chat and order messages.
 * Because onCheckedChanged ignores programmatic setChecked calls, loading state from the server or
 * from preferences does not start an upload.
 */
package com.jallatix.yiwukan;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.SwitchCompat;

import com.alibaba.fastjson.JSON;
import com.jallatix.activity.BaseActivty;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.models.NotifySettingBean;
import com.jallatix.push.PushNotify;
import com.jallatix.shopapp.R;
import com.jallatix.update.NotificationUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

/**
 * One listener, this activity, serves every switch on the screen, and onCheckedChanged tells them
 * apart by view id, so a new switch needs both setOnCheckedChangeListener(this) and a matching
 * case.
 */
public class NotifySettingActivity extends BaseActivty implements CompoundButton.OnCheckedChangeListener {

    /**
     * Made visible when a server request starts and hidden again in that request's success or
     * error callback.
     */
    private LinearLayout loadingView;
    private TextView notifyStatusTv;
    /**
     * Warning banner that getNotificationStatus shows whenever one or two notification permissions
     * are off; tapping it opens NotifyBrandActivity.
     */
    private LinearLayout soundErrorLayout;
    private TextView soundErrorTv;
    /**
     * Container that is visible only while system notifications are enabled for the app, as set in
     * getNotificationStatus.
     */
    private LinearLayout ll_msg_list;


    /**
     * Chat ringtone row; it is visible only while chatSwitch is on, both after loading from the
     * server and after a user toggle.
     */
    private LinearLayout ddSoundLayout;
    private TextView ddSounMusicTv;
    /**
     * Order ringtone row; it is visible only while daifahuoSwitch is on.
     */
    private LinearLayout orderSoundLayout;
    private TextView dfhSounMusicTv;

    private SwitchCompat chatSwitch;
    private SwitchCompat orderSwitch;

    /**
     * Kept hidden until getNotifyStatus receives code 0 from the server, so the per-order switches
     * cannot be used before their state is loaded.
     */
    private LinearLayout orderContainsLayout;
    private SwitchCompat daizhifuSwitch;
    private SwitchCompat daifahuoSwitch;
    private SwitchCompat tuihuotuikuanSwitch;
    private SwitchCompat jiaoyiwanchengSwitch;
    private SwitchCompat shenqingshouhouSwitch;


    /**
     * These three preferences never reach the server; onCheckedChanged writes them to SPUtils
     * under keys with the same names as their view ids.
     */
    private SwitchCompat notifyAlertSwitch;
    private SwitchCompat notifySoundSwitch;
    private SwitchCompat notifyVibrateSwitch;

    /**
     * The two launchers are created in setActivityResult: the first handles the chat ringtone
     * (musicFrom 0) and the second handles the order ringtone (musicFrom 1).
     */
    private ActivityResultLauncher<Intent> selectMusicDDResult;
    private ActivityResultLauncher<Intent> selectMusicDfhResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_setting);
        loadingView = findViewById(R.id.loading_view);

        soundErrorLayout = findViewById(R.id.notify_sound_error_info_layout);
        soundErrorTv = findViewById(R.id.notify_sound_error_info_tv);
        // Tapping the warning banner opens NotifyBrandActivity.
        soundErrorLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(NotifySettingActivity.this, NotifyBrandActivity.class);
                startActivity(intent);
            }
        });
        ll_msg_list = findViewById(R.id.ll_msg_list);

        ((TextView) findViewById(R.id.layout_top_title)).setText("系统通知提醒");

        ddSoundLayout = findViewById(R.id.chat_notify_sound_layout);
        ddSounMusicTv = findViewById(R.id.chat_notify_sound_music_tv);
        orderSoundLayout = findViewById(R.id.order_notify_sound_layout);
        dfhSounMusicTv = findViewById(R.id.order_notify_sound_music_tv);

        notifyStatusTv = findViewById(R.id.notify_status_tv);
        // Tapping the status text opens the system app-details settings screen for this package,
        // where notifications can be turned on; onResume then shows the new state when the user
        // comes back.
        notifyStatusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", x.app().getPackageName(), null));
                startActivity(intent);
            }
        });

        notifyAlertSwitch = findViewById(R.id.notify_alert_switch);
        // The listener is attached before setChecked, so this initial setChecked does call
        // onCheckedChanged, but it returns early because the switch is not pressed, and the stored
        // value is not written back.
        notifyAlertSwitch.setOnCheckedChangeListener(this);
        // Defaults to true when the key has never been saved, so on first run all three local
        // switches start on.
        boolean notifyAlert = (boolean) SPUtils.get(this, "notify_alert_switch", true);
        notifyAlertSwitch.setChecked(notifyAlert);

        notifySoundSwitch = findViewById(R.id.notify_sound_switch);
        notifySoundSwitch.setOnCheckedChangeListener(this);
        boolean notifySound = (boolean) SPUtils.get(this, "notify_sound_switch", true);
        notifySoundSwitch.setChecked(notifySound);

        notifyVibrateSwitch = findViewById(R.id.notify_vibrate_switch);
        notifyVibrateSwitch.setOnCheckedChangeListener(this);
        boolean notifyVibrate = (boolean) SPUtils.get(this, "notify_vibrate_switch", true);
        notifyVibrateSwitch.setChecked(notifyVibrate);

        // orderSwitch gets a listener but no initial state here or in getNotifyStatus; a toggle
        // sends the key "orders" to the server.
        orderSwitch = findViewById(R.id.order_switch);
        orderSwitch.setOnCheckedChangeListener(this);

        orderContainsLayout = findViewById(R.id.order_contains_layout);
        daizhifuSwitch = findViewById(R.id.order_daizhifu_switch);
        daizhifuSwitch.setOnCheckedChangeListener(this);
        daifahuoSwitch = findViewById(R.id.order_daifahuo_switch);
        daifahuoSwitch.setOnCheckedChangeListener(this);
        tuihuotuikuanSwitch = findViewById(R.id.order_tuihuotuikuan_switch);
        tuihuotuikuanSwitch.setOnCheckedChangeListener(this);
        jiaoyiwanchengSwitch = findViewById(R.id.order_jiaoyiwancheng_switch);
        jiaoyiwanchengSwitch.setOnCheckedChangeListener(this);
        shenqingshouhouSwitch = findViewById(R.id.order_shenqingshouhou_switch);
        shenqingshouhouSwitch.setOnCheckedChangeListener(this);

        chatSwitch = findViewById(R.id.chat_switch);
        chatSwitch.setOnCheckedChangeListener(this);

        // registerForActivityResult has to be called before the activity reaches STARTED, which is
        // why the launchers are registered here in onCreate and not inside the click handlers.
        setActivityResult();

        // Loads the chat and order switch states and the ringtone codes from the server; until
        // that reply arrives the switches keep their layout defaults.
        getNotifyStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just in onCreate, so the display catches permission changes
        // made in system settings while the user was away.
        getNotificationStatus();
    }

    /**
     * Combines two checks: the global notification setting and PushNotify.isNotificationEnabled
     * with "1029". The banner counts what is off: global on with "1029" off gives 1 item; global
     * off with "1029" on gives 1 item; both off gives 2 items. The banner is hidden only when both
     * are on.
     */
    private void getNotificationStatus() {
        if (NotificationUtils.areNotificationsEnabled()) {
            notifyStatusTv.setText("已开启 >");
            notifyStatusTv.setTextColor(Color.parseColor("#333333"));
            // The message list is visible only while global notifications are enabled, and it is
            // hidden in the else branch.
            ll_msg_list.setVisibility(View.VISIBLE);

            if (PushNotify.isNotificationEnabled(NotifySettingActivity.this, "1029")) {
                soundErrorLayout.setVisibility(View.GONE);
            } else {
                soundErrorTv.setText("有1项权限尚未设置，可能导致您无法收到通知");
                soundErrorLayout.setVisibility(View.VISIBLE);
            }
        } else {
            notifyStatusTv.setText("未开启 >");
            notifyStatusTv.setTextColor(Color.parseColor("#F44336"));
            ll_msg_list.setVisibility(View.GONE);

            if (PushNotify.isNotificationEnabled(NotifySettingActivity.this, "1029")) {
                soundErrorTv.setText("有1项权限尚未设置，可能导致您无法收到通知");
            } else {
                soundErrorTv.setText("有2项权限尚未设置，可能导致您无法收到通知");
            }
            soundErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only react to changes made by the user, not to setChecked calls
        if (!buttonView.isPressed()) {
            return;
        }
        // Only the order-related and chat switches call setNotifyStatus; the first three cases
        // save locally and make no network call.
        switch (buttonView.getId()) {
            case R.id.notify_alert_switch: {
                SPUtils.put(this, "notify_alert_switch", isChecked);
                break;
            }
            case R.id.notify_sound_switch: {
                SPUtils.put(this, "notify_sound_switch", isChecked);
                break;
            }
            case R.id.notify_vibrate_switch: {
                SPUtils.put(this, "notify_vibrate_switch", isChecked);
                break;
            }
            case R.id.order_switch: {
                setNotifyStatus("orders", orderSwitch, isChecked);
                break;
            }
            // The ringtone row is shown or hidden at once, before the server request, and it is
            // not reset if the request fails.
            case R.id.chat_switch: {
                if (isChecked) {
                    ddSoundLayout.setVisibility(View.VISIBLE);
                } else {
                    ddSoundLayout.setVisibility(View.GONE);
                }
                setNotifyStatus("dd", chatSwitch, isChecked);
                break;
            }
            case R.id.order_daizhifu_switch: {
                setNotifyStatus("orderdzf", daizhifuSwitch, isChecked);
                break;
            }
            case R.id.order_daifahuo_switch: {
                if (isChecked) {
                    orderSoundLayout.setVisibility(View.VISIBLE);
                } else {
                    orderSoundLayout.setVisibility(View.GONE);
                }
                setNotifyStatus("orderdfh", daifahuoSwitch, isChecked);
                break;
            }
            case R.id.order_tuihuotuikuan_switch: {
                setNotifyStatus("orderthtk", tuihuotuikuanSwitch, isChecked);
                break;
            }
            case R.id.order_jiaoyiwancheng_switch: {
                setNotifyStatus("orderjywc", jiaoyiwanchengSwitch, isChecked);
                break;
            }
            case R.id.order_shenqingshouhou_switch: {
                setNotifyStatus("ordersqsh", shenqingshouhouSwitch, isChecked);
                break;
            }

        }
    }

    /**
     * Sends uuid to login/ddset.htm. On code 0 it sets each switch from its field, where exactly
     * "1" means on and anything else, including null, means off. It then stores the ringtone codes
     * in SPUtils and sets their labels; any other code shows the server message in a toast.
     */
    private void getNotifyStatus() {
        loadingView.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/ddset.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                NotifySettingBean bean = JSON.parseObject(result, NotifySettingBean.class);
                // bean and bean.getData() are used without null checks, so this relies on the
                // reply parsing into a NotifySettingBean with a data object whenever code is 0.
                if (bean.getCode() == 0) {
                    if ("1".equals(bean.getData().getDd())) {
                        ddSoundLayout.setVisibility(View.VISIBLE);
                        // These setChecked calls fire onCheckedChanged, which returns early
                        // because the switches are not pressed, so loading state does not send it
                        // straight back through setNotifyStatus.
                        chatSwitch.setChecked(true);
                    } else {
                        ddSoundLayout.setVisibility(View.GONE);
                        chatSwitch.setChecked(false);
                    }
                    orderContainsLayout.setVisibility(View.VISIBLE);
                    if ("1".equals(bean.getData().getOrderdzf())) {
                        daizhifuSwitch.setChecked(true);
                    } else {
                        daizhifuSwitch.setChecked(false);
                    }
                    if ("1".equals(bean.getData().getOrderdfh())) {
                        orderSoundLayout.setVisibility(View.VISIBLE);
                        daifahuoSwitch.setChecked(true);
                    } else {
                        orderSoundLayout.setVisibility(View.GONE);
                        daifahuoSwitch.setChecked(false);
                    }
                    if ("1".equals(bean.getData().getOrdersqsh())) {
                        shenqingshouhouSwitch.setChecked(true);
                    } else {
                        shenqingshouhouSwitch.setChecked(false);
                    }
                    tuihuotuikuanSwitch.setChecked("1".equals(bean.getData().getOrderthtk()));
                    jiaoyiwanchengSwitch.setChecked("1".equals(bean.getData().getOrderjywc()));


                    // Maps the chat ringtone code to a cached int: "2" becomes 2, "3" becomes 3,
                    // and anything else, such as "1" or null, becomes 1. setNotifyStatus reads the
                    // matching order value back later.
                    if ("2".equals(bean.getData().getMusics())) {
                        SPUtils.put(NotifySettingActivity.this,"notify_dd_music",2);
                        ddSounMusicTv.setText("叮咚");
                    } else if ("3".equals(bean.getData().getMusics())) {
                        SPUtils.put(NotifySettingActivity.this,"notify_dd_music",3);
                        ddSounMusicTv.setText("无铃声");
                    } else {
                        SPUtils.put(NotifySettingActivity.this,"notify_dd_music",1);
                        ddSounMusicTv.setText("义乌购提醒您有一条新消息");
                    }
                    // Same mapping for the order ringtone; the cached notify_dfh_music value is
                    // what setNotifyStatus sends as dfhmusics on every later toggle.
                    if ("2".equals(bean.getData().getDfhmusics())) {
                        SPUtils.put(NotifySettingActivity.this,"notify_dfh_music",2);
                        dfhSounMusicTv.setText("叮咚");
                    } else if ("3".equals(bean.getData().getDfhmusics())) {
                        SPUtils.put(NotifySettingActivity.this,"notify_dfh_music",3);
                        dfhSounMusicTv.setText("无铃声");
                    } else {
                        SPUtils.put(NotifySettingActivity.this,"notify_dfh_music",1);
                        dfhSounMusicTv.setText("义乌购提醒您有一条订单消息");
                    }
                } else {
                    DefaultToast.shortToast(x.app(), bean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Hides the loading view on failure; the switches keep whatever state they had,
                // and the order section stays hidden because orderContainsLayout was never made
                // visible.
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }

        });
    }

    /**
     * Sets up both ringtone rows: each click opens NotifySoundActivity with a musicFrom value, and
     * each launcher callback updates only the label from the returned musicType.
     */
    private void setActivityResult(){

        ddSoundLayout.setOnClickListener(new OnMultiClickListener(){
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(NotifySettingActivity.this, NotifySoundActivity.class);
                intent.putExtra("musicFrom",0);
                // selectMusicDDResult is assigned a few lines below, but before any click can
                // happen, because this whole method runs inside onCreate.
                selectMusicDDResult.launch(intent);
            }
        });
        selectMusicDDResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        Intent data = result.getData();
                        // A null result intent, for example when the picker is closed without
                        // returning data, leaves the label unchanged.
                        if (data!=null){
                            // A missing musicType defaults to 1, which picks the default label; 2
                            // and 3 pick the other two labels, the same mapping getNotifyStatus
                            // uses for the server codes.
                            int musicType = data.getIntExtra("musicType", 1);
                            if (2==musicType){
                                ddSounMusicTv.setText("叮咚");
                            } else if(3==musicType){
                                ddSounMusicTv.setText("无铃声");
                            } else {
                                ddSounMusicTv.setText("义乌购提醒您有一条新消息");
                            }
                        }
                    }
                });

        orderSoundLayout.setOnClickListener(new OnMultiClickListener(){
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(NotifySettingActivity.this, NotifySoundActivity.class);
                intent.putExtra("musicFrom",1);
                selectMusicDfhResult.launch(intent);
            }
        });
        selectMusicDfhResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        Intent data = result.getData();
                        // Only the label is updated here; the cached notify_dfh_music value that
                        // setNotifyStatus sends is not changed by this callback.
                        if (data!=null){
                            int musicType = data.getIntExtra("musicType", 1);
                            if (2==musicType){
                                dfhSounMusicTv.setText("叮咚");
                            } else if(3==musicType){
                                dfhSounMusicTv.setText("无铃声");
                            } else {
                                dfhSounMusicTv.setText("义乌购提醒您有一条订单消息");
                            }
                        }
                    }
                });

    }
    /**
     * Sends dd, orderdfh, orderdzf and ordersqsh, read from the switches, and dfhmusics, read from
     * the cached order ringtone code, so one toggle rewrites every one of these fields. The
     * toggled switch's own state is also sent under notifyType, so a switch outside that list
     * (orders, orderthtk, orderjywc) is saved too.
     */
    private void setNotifyStatus(String notifyType, SwitchCompat swich, boolean isOn) {
        // Shows the loading view for the length of the request; both callbacks hide it again.
        loadingView.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/v3/ddsetchange.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("dd", chatSwitch.isChecked() ? "1" : "0");
        // The cached int is turned into a string; with nothing cached the default 1 gives "1".
        map.put("dfhmusics", String.valueOf(SPUtils.get(this, "notify_dfh_music", 1)));
        map.put("orderdfh", daifahuoSwitch.isChecked() ? "1" : "0");
        map.put("orderdzf", daizhifuSwitch.isChecked() ? "1" : "0");
        map.put("ordersqsh", shenqingshouhouSwitch.isChecked() ? "1" : "0");
        // This line comes after the fixed keys, so when notifyType repeats one of them, such as
        // "orderdfh", this value replaces the earlier one. Here both values match anyway, because
        // the switch has already changed state when the listener runs.
        map.put(notifyType, isOn ? "1" : "0");
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                // A nonzero code only shows the server message; the switch is not turned back, so
                // the screen can differ from the server until the next getNotifyStatus.
                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                if (bean.getCode() != 0) {
                    DefaultToast.shortToast(x.app(), bean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A network failure shows a generic server-error toast, and the toggled switch
                // keeps its new position.
                DefaultToast.showSeverErrorToast(x.app());
                isFinishing();
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }
}
