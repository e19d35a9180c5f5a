/*
 * Plays a broadcast in a full-screen Jzvd player, with a centred text line on top for loading and
 * error states. onCreate builds the screen in code, then either plays the given path directly or
 * calls loadRoom. loadRoom asks the server for the room and hands the chosen address to play.
 * onPause stops all playback. onBackPressed first lets the player leave full screen, and only then
 * closes the screen.
 */
package com.jallatix.zhibo.play;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alibaba.fastjson.JSON;
import com.jallatix.activity.BaseActivty;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.zhibo.GetLiveBean;
import com.jallatix.zhibo.LiveInfoBean;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

/**
 * Watches a broadcast: "livePath" plays a recorded one at once; "liveId" loads the room
 * (live/getlive.htm) and plays its recording when it has ended, else its stream. Opened from a
 * push ("notify"), leaving it returns to the main screen.
 */
public class LiveMediaPlayerActivity extends BaseActivty {

    /**
     * Is created once in onCreate and reused by play. Jzvd's static calls act on it in onPause and
     * onBackPressed.
     */
    private JzvdStd player;
    private TextView stateTv;
    private boolean fromNotify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Is built without a layout file: the player fills the frame and the state text sits
        // centred over it.
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        player = new JzvdStd(this);
        root.addView(player, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        stateTv = new TextView(this);
        stateTv.setTextColor(Color.WHITE);
        stateTv.setGravity(Gravity.CENTER);
        root.addView(stateTv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        fromNotify = getIntent().getBooleanExtra("notify", false);
        String livePath = getIntent().getStringExtra("livePath");
        String liveId = getIntent().getStringExtra("liveId");
        // A path takes precedence over an id, so when both are given no request is made.
        if (!TextUtils.isEmpty(livePath)) {
            play(livePath, "");
        } else if (!TextUtils.isEmpty(liveId)) {
            loadRoom(liveId);
        } else {
            // With neither extra, the screen only shows the not-found text.
            stateTv.setText("直播不存在");
        }
    }

    private void loadRoom(String liveId) {
        stateTv.setText("加载中...");
        Map<String, Object> params = new HashMap<>();
        // Sends the logged-in user's uuid along with the room id.
        params.put("uuid", User.uuid);
        params.put("id", liveId);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "live/getlive.htm", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The answer can arrive after the screen has begun finishing, and then nothing is
                // touched.
                if (isFinishing()) {
                    return;
                }
                GetLiveBean bean = null;
                // A parse failure leaves bean null, so it falls into the error branch below.
                try {
                    bean = JSON.parseObject(result, GetLiveBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only code 0 with data counts as success. The server's message is shown when
                // there is one, and the not-found text otherwise.
                if (bean == null || bean.getCode() != 0 || bean.getData() == null) {
                    stateTv.setText(bean != null && !TextUtils.isEmpty(bean.getMessage()) ? bean.getMessage() : "直播不存在");
                    return;
                }
                LiveInfoBean room = bean.getData();
                // A recording, when present, wins over the live stream, so an ended room replays
                // instead of trying a stream. With neither address, the room counts as not
                // started.
                String url = !TextUtils.isEmpty(room.getHistoryUrl()) ? room.getHistoryUrl() : room.getLiveStreaming();
                if (TextUtils.isEmpty(url)) {
                    stateTv.setText("直播未开始");
                    return;
                }
                play(url, room.getTitle());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Updates the text and shows the server-error toast, but only while the screen is
                // still alive.
                if (!isFinishing()) {
                    stateTv.setText("加载失败");
                    DefaultToast.showSeverErrorToast(x.app());
                }
            }
        });
    }

    private void play(String url, String title) {
        stateTv.setText("");
        // A null title becomes empty for the player.
        player.setUp(url, title == null ? "" : title);
        player.startVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every Jzvd player, so nothing keeps playing while the screen is hidden. Coming
        // back does not resume playback by itself.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Returns early when the player consumed the press, for example by leaving full screen, so
        // the screen stays open.
        if (Jzvd.backPress()) {
            return;
        }
        // Opened from a push as the only screen in its task, leaving would close the app. The main
        // screen is started first to avoid that.
        if (fromNotify && isTaskRoot()) {
            startActivity(new Intent(this, MainIndexActivity.class));
        }
        super.onBackPressed();
    }
}
