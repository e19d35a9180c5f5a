/*
 * Lets the user pick a notification sound from a fixed list of three, previews it, and saves the
 * choice to the server and then locally. The intent extra "musicFrom" decides which setting is
 * edited: 1 uses the order-message sound, the "notify_dfh_music" key and the "dfhmusics"
 * parameter, while any other value uses "notify_dd_music" and "musics". The selected type is kept
 * in musicType, which the list click handler, initData and the save request all share. The id of
 * the preview stream is kept in currentMusicId and is stopped before saving and on pause.
 */
package com.jallatix.yiwukan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.activity.BaseActivty;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.push.music.SoundPoolUtils;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class NotifySoundActivity extends BaseActivty {

    private RecyclerView soundRv;
    private SoundListAdapter soundListAdapter;
    private LinearLayout loadingView;
    /**
     * Selected sound type, 1 to 3, matching SoundModel.type. It is 1 when nothing is stored.
     */
    private int musicType = 1;
    /**
     * 1 for the order-message setting and anything else for the general message setting. It is
     * read from the intent only once.
     */
    private int musicFrom = 0;
    /**
     * Stream id of the preview that is playing, or -1 when none is. Only positive ids are paused.
     */
    private int currentMusicId = -1;
    /**
     * Backing list handed to the adapter. Its check flags mark at most one selected row.
     */
    private List<SoundModel> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_sound);
        musicFrom = getIntent().getIntExtra("musicFrom", 0);
        loadingView = findViewById(R.id.loading_view);
        Button button = findViewById(R.id.layout_top_compalin);
        button.setText("完成");
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the preview first so it does not keep sounding while the request runs or
                // after the screen closes.
                if (currentMusicId > 0) {
                    SoundPoolUtils.pauseMusic(currentMusicId);
                    currentMusicId = -1;
                }
                setNotifyMusic();
            }
        });
        ((TextView) findViewById(R.id.layout_top_title)).setText("提示音");
        soundRv = findViewById(R.id.sound_rv);
        soundRv.setLayoutManager(new LinearLayoutManager(x.app()));
        soundListAdapter = new SoundListAdapter();
        soundListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Unchecks every other row so exactly one stays checked. For example, tapping
                // position 1 sets musicType to 2 and checks only the second row.
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        musicType = list.get(i).getType();
                        list.get(i).setCheck(true);
                    } else {
                        list.get(i).setCheck(false);
                    }
                }
                // Rebinding the same list redraws the check marks.
                soundListAdapter.setNewData(list);
                // Plays the tapped row's raw resource once as a preview. The returned id is kept
                // so the done button and onPause can stop it.
                currentMusicId = SoundPoolUtils.playMusic(x.app(), soundListAdapter.getData().get(position).getVoice(), 1, false);
            }
        });
        soundRv.setAdapter(soundListAdapter);
        // The stored type must be read before initData, because initData sets each row's check
        // flag by comparing its type to musicType.
        if (musicFrom == 1)
            musicType = (int) SPUtils.get(this, "notify_dfh_music", 1);
        else
            musicType = (int) SPUtils.get(this, "notify_dd_music", 1);
        initData();
    }

    private void initData() {
        list.clear();
        if (musicFrom == 1) {
            // Only the first row differs between the two settings. The second and third rows are
            // shared.
            list.add(new SoundModel("义乌购提醒您有一条订单消息", 1, R.raw.order, musicType == 1));
        } else {
            list.add(new SoundModel("义乌购提醒您有一条新消息", 1, R.raw.yiwugotixing, musicType == 1));
        }
        list.add(new SoundModel("叮咚", 2, R.raw.dongdong, musicType == 2));
        // Type 3 has no sound resource, so its voice is 0.
        list.add(new SoundModel("无铃声", 3, 0, musicType == 3));
        soundListAdapter.setNewData(list);
    }

    /**
     * Sends the selection under the parameter for the current setting. The local preference and
     * the activity result are written only after the server answers with code 0, so a failed save
     * leaves the stored choice unchanged.
     */
    private void setNotifyMusic() {
        loadingView.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/v3/ddsetchange.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        if (musicFrom == 1)
            params.put("dfhmusics", String.valueOf(musicType));
        else
            params.put("musics", String.valueOf(musicType));
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Hides the spinner before parsing, so it goes away whether the response code is
                // success or failure.
                if (loadingView != null)
                    loadingView.setVisibility(View.GONE);
                DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                if (defaultResultBean.getCode() == 0) {
                    if (musicFrom == 1)
                        SPUtils.put(NotifySoundActivity.this, "notify_dfh_music", musicType);
                    else
                        SPUtils.put(NotifySoundActivity.this, "notify_dd_music", musicType);
                    Intent intent = new Intent(NotifySoundActivity.this, NotifySettingActivity.class);
                    // The caller gets the new type as the "musicType" extra with RESULT_OK. On any
                    // failure the activity stays open and no result is set.
                    intent.putExtra("musicType", musicType);
                    setResult(RESULT_OK, intent);
                    finish();
                } else
                    DefaultToast.shortToast(x.app(), defaultResultBean.getMessage());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On a network or server error a generic toast is shown, and the user can press
                // the done button again.
                DefaultToast.showSeverErrorToast(x.app());
                if (loadingView != null)
                    loadingView.setVisibility(View.GONE);
            }
        });
    }

    public class SoundListAdapter extends BaseQuickAdapter<SoundModel, BaseViewHolder> {

        public SoundListAdapter() {
            super(R.layout.adapter_dongdong_sound_item);
        }

        @Override
        protected void convert(BaseViewHolder holder, SoundModel bean) {
            holder.setText(R.id.textView231, bean.getTips());
            ImageView imageView = holder.getView(R.id.imageView50);
            if (bean.isCheck()) {
                imageView.setVisibility(View.VISIBLE);
            } else
                imageView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops any preview still playing and resets the id.
        if (currentMusicId > 0) {
            SoundPoolUtils.pauseMusic(currentMusicId);
            currentMusicId = -1;
        }
    }

    /**
     * One row holds the display text, the sound type sent to the server, the raw sound resource id
     * and whether the row is selected.
     */
    public static class SoundModel {
        private String tips;
        private int type;
        private int voice;
        private boolean check;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public SoundModel(String tips, int type, int voice, boolean check) {
            this.tips = tips;
            this.type = type;
            this.voice = voice;
            this.check = check;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getVoice() {
            return voice;
        }

        public void setVoice(int voice) {
            this.voice = voice;
        }
    }
}
