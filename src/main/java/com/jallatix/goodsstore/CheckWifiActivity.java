/*
 * Base activity that records, on creation, whether the device is on Wi-Fi, the islogin extra, two
 * preference files and image options, and restores a saved choice about loading images off Wi-Fi
 * into isAway. createDialog3 asks that question, and its load button calls the loadImg hook with
 * the displayIMg map for subclasses to handle. The lifecycle and back-press overrides keep the
 * Jzvd video player in step with the activity, and onResume registers the activity with
 * ActivityManager.
 */
package com.jallatix.goodsstore;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.jallatix.activity.MBaseActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.ActivityManager;
import com.jallatix.utils.MyIo;

import java.util.HashMap;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 检查wifi加载图片
 *
 */
public class CheckWifiActivity extends MBaseActivity {
    public HashMap<String, Object> displayIMg;
    public ImageOptions imageOptions;
    public boolean isWifi;
    public boolean isAway;
    public boolean islogin = true;
    public SharedPreferences sp;
    public SharedPreferences.Editor spEditor;
    public SharedPreferences spNick;
    public SharedPreferences.Editor spEditorNick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isWifi = MyIo.isWifi(x.app());
        // Defaults to true when the launching intent carries no such extra, and ToSearch passes it
        // on.
        islogin = getIntent().getBooleanExtra("islogin", true);
        displayIMg = new HashMap<>();
        sp = getSharedPreferences("jallatix.xml", MODE_PRIVATE);
        spEditor = sp.edit();
        spNick = getSharedPreferences("jpushnick.xml", MODE_PRIVATE);
        spEditorNick = spNick.edit();
        // The same placeholder is used while loading and on failure.
        imageOptions = new ImageOptions.Builder()
                .setFailureDrawableId(R.drawable.default_pic_loading)
                .setLoadingDrawableId(R.drawable.default_pic_loading)
                .build();
        // Stored value 1 means load images off Wi-Fi and 2 means don't. With 0 (nothing saved) or
        // any other value, isAway keeps its default of false.
        int idInt = sp.getInt("not_wifi_img", 0);
        if (idInt != 0) {
            if (idInt == 1) {
                isAway = true;
            } else if (idInt == 2) {
                isAway = false;
            }
        }
    }

    /**
     * Empty hook called by the dialog's load button, which subclasses override to load the images
     * they have collected in displayIMg.
     */
    public void loadImg(HashMap<String, Object> displayIMg) {
        //子类调用
    }

    CheckBox set_load;

    public void createDialog3() {
        final Dialog haveWifi = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View haveWifiView = inflater.inflate(R.layout.alterdialog_layout, null);
        haveWifi.setContentView(haveWifiView);
        // The dialog closes only through one of its two buttons.
        haveWifi.setCanceledOnTouchOutside(false);
        Button cancelBtn = (Button) haveWifiView
                .findViewById(R.id.alterDialog_cancelButton);
        Button sureBtn = (Button) haveWifiView
                .findViewById(R.id.alterDialog_sureButton);
        TextView title_tView = (TextView) haveWifiView
                .findViewById(R.id.alter_dialog_title);
        TextView content_tView = (TextView) haveWifiView
                .findViewById(R.id.alter_dialog_content);
        LinearLayout set_network_warning_l = (LinearLayout) haveWifiView.findViewById(R.id.set_network_warning_l);
        set_network_warning_l.setVisibility(View.VISIBLE);
        set_load = (CheckBox) haveWifiView.findViewById(R.id.set_network_warning);
        content_tView.setText("当前为非wifi网络,是否加载图片");
        sureBtn.setText("加载");
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is written to preferences only when the remember box is ticked, so
                // onCreate restores it on later launches.
                if (set_load.isChecked()) {
                    spEditor.putInt("not_wifi_img", 1);
                    spEditor.commit();
                }
                haveWifi.dismiss();
                // The hook runs before isAway is set, so an override sees the previous value.
                loadImg(displayIMg);
                isAway = true;
            }
        });
        cancelBtn.setText("不加载");
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (set_load.isChecked()) {
                    // Value 2 is restored by onCreate as isAway false.
                    spEditor.putInt("not_wifi_img", 2);
                    spEditor.commit();
                }
                haveWifi.dismiss();
                isAway = false;
            }
        });
        haveWifi.show();
    }

    public void switchUI(View v) {
        //二级列表切换
    }

    public void ToSearch(View v) {
        //头部搜索
        Intent intent = new Intent();
        intent.setClass(this, GoodsStoreSearchActivity.class);
        intent.putExtra("islogin", islogin);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }

    @Override
    public void onBackPressed() {
        // When the video player takes the back press, the default handling is skipped.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume pushes this activity onto ActivityManager again.
        ActivityManager.getActivityManager().pushActivity(this);
        Jzvd.goOnPlayOnResume();//当前视频在前后台的时候是否继续播放
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases any video still held by the player when the activity is destroyed.
        Jzvd.releaseAllVideos();
    }

}
