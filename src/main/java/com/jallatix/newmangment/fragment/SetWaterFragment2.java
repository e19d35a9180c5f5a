/*
 * Lets the user design a watermark, either text or an uploaded picture, at one of five spots over
 * a sample background, then previews it and stores the choice per user in a local xUtils database.
 * initView wires the views and loads the background with Glide. After a short delay it sizes the
 * preview frame, opens the database, and then either restores the saved record or opens the
 * settings panel. Save and submit both go through lookWater and setWaterPosition to
 * showAfterSetting, which draws fl_water into a bitmap for iv_pic. With toSave set it also stores
 * the record and closes. The fields type, position, alpha, scale, textSize_, pic_width_scale,
 * waterColor and water_picture hold the choices that drive both the preview and the stored record.
 */
package com.jallatix.newmangment.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.chat.utils.DisplayUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.db.Waterdb;
import com.jallatix.jingzhen.SpinnerAdapter;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.newmangment.util.WaterUtils;
import com.jallatix.shopapp.R;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DialogPermissionUtils;
import com.jallatix.utils.MyString;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.User;
import com.jallatix.utils.initXutils;
import com.jallatix.video.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * The single onClick below handles every view that is registered with this as its listener, and it
 * branches on the view id.
 */
public class SetWaterFragment2 extends BaseDialogFragment implements View.OnClickListener {

    private LinearLayout ll_setting,loading_view;
    private View view_line_text,view_line_pic,view_color1,view_color2,view_color3,view_color4,view_color5,view_color6,view_color7,view_color8;
    private TextView tv_text,tv_pic,tv_save,tv_set_water,tv_left_top,tv_right_top,tv_center,tv_left_bottom,tv_right_bottom,tv_left_top0,tv_right_top0,tv_center0,tv_left_bottom0,tv_right_bottom0,tv_submit;
    private LinearLayout ll_text,ll_pic,ll_select_pic,ll_color,ll_alpha,ll_scale;
    private Spinner spinner_alpha,spinner_scale;
    private SpinnerAdapter alphaAdapter, scaleAdapter, scalePicAdapter;
    private EditText et_water;
    private ImageView iv_back, iv_water, iv_pic_ori, iv_left_top, iv_right_top, iv_center, iv_left_bottom, iv_right_bottom;
    private PhotoView iv_pic;
    private FrameLayout fl_water;
    /**
     * Only 0 and 1 are handled. With any other value, refreshType and setWaterPosition do nothing.
     */
    private int type;//0-text；1-picture
    /**
     * Chooses which of the five overlays gets the watermark: 0 left top, 1 right top, 2 center, 3
     * left bottom, 4 right bottom. The same number is stored in the database.
     */
    private int position = 1;//0-左上；1-右上；2-居中；3-左下；4-右下；
    /**
     * Holds the latest picker result. Only its first entry is displayed and uploaded.
     */
    private List<String> path = new ArrayList<>();
    private List<String> paths = new ArrayList<>();
    /**
     * Filled by isHaveSettings with every row of the watermark table.
     */
    private List<Waterdb> list = null;
    private DbManager db;
    /**
     * The current user's row once isHaveSettings finds it. saveLocalWater reuses this object, so
     * saveOrUpdate rewrites that row instead of adding a second row for the same user.
     */
    private Waterdb waterdb;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment. It runs every 300 ms delay in this class.
     */
    private Handler handler = new Handler();
    /**
     * A percentage that mirrors the opacity spinner: 100, 75, 50 or 25. It is applied only to the
     * picture overlays and is stored only for picture watermarks.
     */
    private int alpha = 100;//不透明度
    /**
     * A percentage that mirrors the scale spinner. It is stored for both watermark types.
     */
    private int scale = 100;//缩放比例
    private String waterColor = "#000000";//水印文字颜色
    /**
     * The value returned by the upload server, which is later passed through MyString.getGlideUrl
     * to load the picture. While it is empty, save and submit refuse picture watermarks.
     */
    private String water_picture;
    /**
     * Text size in sp for the text overlays. It drops by 8 for each scale step, from 32 down to 8.
     */
    private int textSize_ = 32;
    /**
     * Divisor applied to pic_width to get the largest side of a picture watermark: 1, 1.33, 2 or
     * 4.
     */
    private float pic_width_scale = 1;
    /**
     * The largest watermark side in pixels at 100% scale. It is set by getMaxWaterPicWidth once
     * the background has been laid out.
     */
    private int pic_width;
    /**
     * When true, the next showAfterSetting stores the record and dismisses the dialog, provided a
     * listener is set.
     */
    private boolean toSave;

    /**
     * If set to true before the dialog opens and saved settings exist, the restored watermark is
     * stored and the dialog closes as soon as the restored preview has been drawn.
     */
    public void setToSave(boolean toSave) {
        this.toSave = toSave;
    }

    /**
     * Finds and wires all the views first. The later performClick and Glide steps touch the
     * overlay views, so they must come after every findViewById.
     */
    @Override
    protected void initView() {
        fl_water = mRootView.findViewById(R.id.fl_water);
        loading_view = mRootView.findViewById(R.id.loading_view);
        ll_setting = mRootView.findViewById(R.id.ll_setting);
        view_line_text = mRootView.findViewById(R.id.view_line_text);
        view_line_pic = mRootView.findViewById(R.id.view_line_pic);
        view_color1 = mRootView.findViewById(R.id.view_color1);
        view_color1.setOnClickListener(this);
        view_color2 = mRootView.findViewById(R.id.view_color2);
        view_color2.setOnClickListener(this);
        view_color3 = mRootView.findViewById(R.id.view_color3);
        view_color3.setOnClickListener(this);
        view_color4 = mRootView.findViewById(R.id.view_color4);
        view_color4.setOnClickListener(this);
        view_color5 = mRootView.findViewById(R.id.view_color5);
        view_color5.setOnClickListener(this);
        view_color6 = mRootView.findViewById(R.id.view_color6);
        view_color6.setOnClickListener(this);
        view_color7 = mRootView.findViewById(R.id.view_color7);
        view_color7.setOnClickListener(this);
        view_color8 = mRootView.findViewById(R.id.view_color8);
        view_color8.setOnClickListener(this);
        tv_text = mRootView.findViewById(R.id.tv_text);
        tv_pic = mRootView.findViewById(R.id.tv_pic);
        ll_text = mRootView.findViewById(R.id.ll_text);
        ll_text.setOnClickListener(this);
        ll_pic = mRootView.findViewById(R.id.ll_pic);
        ll_pic.setOnClickListener(this);
        spinner_alpha = mRootView.findViewById(R.id.spinner_alpha);
        spinner_alpha.setBackgroundResource(R.drawable.shape_radius5_dark2);
        // Popup background and drop-down offset on Spinner exist only from API 16, hence the
        // version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            spinner_alpha.setPopupBackgroundResource(R.drawable.shape_radius5_white);
            spinner_alpha.setDropDownVerticalOffset(DensityUtil.dip2px(30));
        }
        // The order of these labels must match the case indexes in refreshAlphaData and the
        // percentages that setLocalWaterSetting maps back to indexes.
        String[] cityArr = new String[]{"透明度100%", "透明度75%", "透明度50%", "透明度25%"};
        alphaAdapter = new SpinnerAdapter<String>(x.app(), R.layout.spinner_water, cityArr);
        alphaAdapter.setSelectedTextColor("#fe6c0c");
        alphaAdapter.setDropDownViewResource(R.layout.spinner_jingzhen_item);
        spinner_alpha.setAdapter(alphaAdapter);
        // Spinner also reports its initial selection through this listener. That applies index 0,
        // full opacity, without any user input.
        spinner_alpha.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                alphaAdapter.setSelectedPostion(position);
                refreshAlphaData(position);
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {

            }
        });
        spinner_scale = mRootView.findViewById(R.id.spinner_scale);
        spinner_scale.setBackgroundResource(R.drawable.shape_radius5_dark2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            spinner_scale.setPopupBackgroundResource(R.drawable.shape_radius5_white);
            spinner_scale.setDropDownVerticalOffset(DensityUtil.dip2px(30));
        }
        // The order of these labels must match the case indexes in refreshScaleData and the index
        // mapping in setLocalWaterSetting.
        String[] scaleArr = new String[]{"缩放100%", "缩放75%", "缩放50%", "缩放25%"};
        scaleAdapter = new SpinnerAdapter<String>(x.app(), R.layout.spinner_water, scaleArr);
        scaleAdapter.setSelectedTextColor("#fe6c0c");
        scaleAdapter.setDropDownViewResource(R.layout.spinner_jingzhen_item);
        spinner_scale.setAdapter(scaleAdapter);
        // Besides storing the scale, each selection immediately resizes the text overlays through
        // refreshScaleData.
        spinner_scale.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                scaleAdapter.setSelectedPostion(position);
                refreshScaleData(position);
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {

            }
        });
        ll_select_pic = mRootView.findViewById(R.id.ll_select_pic);
        ll_color = mRootView.findViewById(R.id.ll_color);
        ll_alpha = mRootView.findViewById(R.id.ll_alpha);
        iv_pic = mRootView.findViewById(R.id.iv_pic);
        iv_back = mRootView.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_set_water = mRootView.findViewById(R.id.tv_set_water);
        tv_set_water.setOnClickListener(this);
        tv_save = mRootView.findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        et_water = mRootView.findViewById(R.id.et_water);
        iv_pic_ori = mRootView.findViewById(R.id.iv_pic_ori);
        iv_water = mRootView.findViewById(R.id.iv_water);
        iv_water.setOnClickListener(this);
        tv_left_top = mRootView.findViewById(R.id.tv_left_top);
        tv_left_top.setOnClickListener(this);
        tv_right_top = mRootView.findViewById(R.id.tv_right_top);
        tv_right_top.setOnClickListener(this);
        tv_center = mRootView.findViewById(R.id.tv_center);
        tv_center.setOnClickListener(this);
        tv_left_bottom = mRootView.findViewById(R.id.tv_left_bottom);
        tv_left_bottom.setOnClickListener(this);
        tv_right_bottom = mRootView.findViewById(R.id.tv_right_bottom);
        tv_right_bottom.setOnClickListener(this);
        tv_left_top0 = mRootView.findViewById(R.id.tv_left_top0);
        tv_right_top0 = mRootView.findViewById(R.id.tv_right_top0);
        tv_center0 = mRootView.findViewById(R.id.tv_center0);
        tv_left_bottom0 = mRootView.findViewById(R.id.tv_left_bottom0);
        tv_right_bottom0 = mRootView.findViewById(R.id.tv_right_bottom0);
        iv_left_top = mRootView.findViewById(R.id.iv_left_top);
        iv_right_top = mRootView.findViewById(R.id.iv_right_top);
        iv_center = mRootView.findViewById(R.id.iv_center);
        iv_left_bottom = mRootView.findViewById(R.id.iv_left_bottom);
        iv_right_bottom = mRootView.findViewById(R.id.iv_right_bottom);
        tv_submit = mRootView.findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        // Simulates a tap on the black swatch. That sets waterColor, colors the five text overlays
        // and outlines only that swatch, so a fresh dialog starts with black text.
        view_color4.performClick();
        // The sample background goes into both images. iv_pic_ori sits inside fl_water and sets
        // its size, while iv_pic shows the picture that the user sees and is later replaced by the
        // rendered snapshot.
        Glide.with(getActivity()).asBitmap().load(R.drawable.water_set_bg).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                iv_pic_ori.setImageBitmap(resource);
                iv_pic.setImageBitmap(resource);
                // The 300 ms delay gives layout time to measure iv_pic_ori, because
                // getMaxWaterPicWidth reads its measured width and height.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog may have been closed during the delay.
                        if (!isAdded()) return;
                        // Makes the frame as wide as the screen and gives it the background's
                        // aspect ratio. For example, a screen 1080 wide and an image of 750 by
                        // 1000 give a height of 1080 * 1000 / 750 = 1440. The multiplication comes
                        // before the integer division so no precision is lost.
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fl_water.getLayoutParams();
                        params.width = ScreenUtils.getScreenWidth(x.app());
                        params.height = ScreenUtils.getScreenWidth(x.app()) * iv_pic_ori.getDrawable().getIntrinsicHeight() / iv_pic_ori.getDrawable().getIntrinsicWidth();
                        fl_water.setLayoutParams(params);
                        getMaxWaterPicWidth();
                        // This is the only place the database is opened. isHaveSettings and
                        // saveLocalWater both depend on this step having run first.
                        db = initXutils.initDB("water_new.db");
                        // A stored record for this user is replayed into the controls and rendered
                        // at once. Without one, the settings panel opens with empty overlays.
                        if (isHaveSettings()) {
                            setLocalWaterSetting();
                        } else {
                            tv_set_water.performClick();
                        }
                    }
                }, 300);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    /**
     * Turns a scale spinner index into three linked values: the stored percentage, the text size,
     * and the picture divisor. For example, index 2 gives 50, 16 sp and pic_width / 2. An index
     * outside 0 to 3 keeps the previous values but still reapplies the text size.
     */
    private void refreshScaleData(int position) {
        switch (position) {
            case 0:
                scale = 100;
                textSize_ = 32;
                pic_width_scale = 1;
                break;
            case 1:
                scale = 75;
                textSize_ = 24;
                pic_width_scale = 1.33f;
                break;
            case 2:
                scale = 50;
                textSize_ = 16;
                pic_width_scale = 2;
                break;
            case 3:
                scale = 25;
                textSize_ = 8;
                pic_width_scale = 4;
                break;
        }
        // Text overlays are resized right away, but a picture overlay picks up the new divisor
        // only at its next load in getResultTarget.
        refreshTextSize();
    }

    /**
     * Turns an opacity spinner index into a percentage and sets the view alpha of the five picture
     * overlays. For example, index 1 gives 75 and 0.75f. The text overlays keep full opacity.
     */
    private void refreshAlphaData(int position) {
        switch (position) {
            case 0:
                alpha = 100;
                iv_left_top.setAlpha(1f);
                iv_right_top.setAlpha(1f);
                iv_center.setAlpha(1f);
                iv_left_bottom.setAlpha(1f);
                iv_right_bottom.setAlpha(1f);
                break;
            case 1:
                alpha = 75;
                iv_left_top.setAlpha(0.75f);
                iv_right_top.setAlpha(0.75f);
                iv_center.setAlpha(0.75f);
                iv_left_bottom.setAlpha(0.75f);
                iv_right_bottom.setAlpha(0.75f);
                break;
            case 2:
                alpha = 50;
                iv_left_top.setAlpha(0.5f);
                iv_right_top.setAlpha(0.5f);
                iv_center.setAlpha(0.5f);
                iv_left_bottom.setAlpha(0.5f);
                iv_right_bottom.setAlpha(0.5f);
                break;
            case 3:
                alpha = 25;
                iv_left_top.setAlpha(0.25f);
                iv_right_top.setAlpha(0.25f);
                iv_center.setAlpha(0.25f);
                iv_left_bottom.setAlpha(0.25f);
                iv_right_bottom.setAlpha(0.25f);
                break;
        }
    }

    /**
     * Reads every row and keeps the first whose userid equals User.userId. It stores that row in
     * waterdb and returns true. A DbException is only logged, so a failed read is treated the same
     * as having no settings.
     */
    private boolean isHaveSettings() {
        try {
            list = db.selector(Waterdb.class).findAll();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (User.userId.equals(list.get(i).getUserid())) {
                        waterdb = list.get(i);
                        return true;
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_dialog_set_water2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                dismiss();
                break;
            case R.id.iv_water:
                // PermissionConfigTarget33 picks which image read permissions to check. If they
                // are missing, an explanation dialog comes first and then the request uses code
                // 2000, which requestPermissionsResult matches. If they are granted, the picker
                // opens directly.
                String[] permission = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                if (!PermissionUtils.checkPermissionsGroup(getContext(), permission)) {
                    DialogPermissionUtils.permissionDialog(getActivity(), "示例商城需要申请存储权限", "示例商城需要申请存储权限以便您能访问本地相册，选择图片。拒绝或取消授权不影响使用其他服务", new DialogPermissionUtils.DialogCallback() {
                        @Override
                        public void onSubmit() {
                            PermissionUtils.requestPermissions(getActivity(), permission, 2000);
                        }
                    });
                } else {
                    initPermission();
                }
                break;
            // Each of the five position cases highlights its own button, dims the other four and
            // stores the index. Nothing is redrawn until submit or save.
            case R.id.tv_left_top:
                setButtonCheckStatus(tv_left_top, true);
                setButtonCheckStatus(tv_right_top, false);
                setButtonCheckStatus(tv_center, false);
                setButtonCheckStatus(tv_left_bottom, false);
                setButtonCheckStatus(tv_right_bottom, false);
                position = 0;
                break;
            case R.id.tv_right_top:
                setButtonCheckStatus(tv_left_top, false);
                setButtonCheckStatus(tv_right_top, true);
                setButtonCheckStatus(tv_center, false);
                setButtonCheckStatus(tv_left_bottom, false);
                setButtonCheckStatus(tv_right_bottom, false);
                position = 1;
                break;
            case R.id.tv_center:
                setButtonCheckStatus(tv_left_top, false);
                setButtonCheckStatus(tv_right_top, false);
                setButtonCheckStatus(tv_center, true);
                setButtonCheckStatus(tv_left_bottom, false);
                setButtonCheckStatus(tv_right_bottom, false);
                position = 2;
                break;
            case R.id.tv_left_bottom:
                setButtonCheckStatus(tv_left_top, false);
                setButtonCheckStatus(tv_right_top, false);
                setButtonCheckStatus(tv_center, false);
                setButtonCheckStatus(tv_left_bottom, true);
                setButtonCheckStatus(tv_right_bottom, false);
                position = 3;
                break;
            case R.id.tv_right_bottom:
                setButtonCheckStatus(tv_left_top, false);
                setButtonCheckStatus(tv_right_top, false);
                setButtonCheckStatus(tv_center, false);
                setButtonCheckStatus(tv_left_bottom, false);
                setButtonCheckStatus(tv_right_bottom, true);
                position = 4;
                break;
            // Opening the settings panel empties all overlays, so the next preview shows only the
            // newly chosen spot.
            case R.id.tv_set_water:
                clearTextAndImage();
                ll_setting.setVisibility(View.VISIBLE);
                break;
            // Switching the tab changes only the type and which controls are visible. Text and
            // picture values entered earlier are kept.
            case R.id.ll_text:
                type = 0;
                refreshType();
                break;
            case R.id.ll_pic:
                type = 1;
                refreshType();
                break;
            // Uses the same checks as submit, but sets toSave so the preview that follows stores
            // the record and closes the dialog. The settings panel stays visible meanwhile.
            case R.id.tv_save:
                if (type == 0 && TextUtils.isEmpty(et_water.getText().toString())) {
                    DefaultToast.shortToast(mActivity, "请输入文字水印内容");
                    return;
                }
                if (type == 1 && TextUtils.isEmpty(water_picture)) {
                    DefaultToast.shortToast(mActivity, "请上传水印图片");
                    return;
                }

                toSave = true;
                lookWater();
                break;
            // Hides the panel and previews the watermark. The record is stored only if toSave was
            // already true.
            case R.id.tv_submit:
                if (type == 0 && TextUtils.isEmpty(et_water.getText().toString())) {
                    DefaultToast.shortToast(mActivity, "请输入文字水印内容");
                    return;
                }
                if (type == 1 && TextUtils.isEmpty(water_picture)) {
                    DefaultToast.shortToast(mActivity, "请上传水印图片");
                    return;
                }
                ll_setting.setVisibility(View.GONE);
                lookWater();
                break;
            // Each of the eight color cases sets waterColor, recolors the text overlays and
            // redraws every swatch so only the chosen one is outlined. These hex strings must
            // match the ones setLocalWaterSetting compares against to restore a color.
            case R.id.view_color1:
                waterColor = "#ffffff";
                refreshColor();
                setCheckColorStatus(view_color1, "#ffffff", true);
                setCheckColorStatus(view_color2, "#bbbbbb", false);
                setCheckColorStatus(view_color3, "#666666", false);
                setCheckColorStatus(view_color4, "#000000", false);
                setCheckColorStatus(view_color5, "#e40b00", false);
                setCheckColorStatus(view_color6, "#f0e200", false);
                setCheckColorStatus(view_color7, "#0010e8", false);
                setCheckColorStatus(view_color8, "#00d500", false);
                break;
            case R.id.view_color2:
                waterColor = "#bbbbbb";
                refreshColor();
                setCheckColorStatus(view_color1, "#ffffff", false);
                setCheckColorStatus(view_color2, "#bbbbbb", true);
                setCheckColorStatus(view_color3, "#666666", false);
                setCheckColorStatus(view_color4, "#000000", false);
                setCheckColorStatus(view_color5, "#e40b00", false);
                setCheckColorStatus(view_color6, "#f0e200", false);
                setCheckColorStatus(view_color7, "#0010e8", false);
                setCheckColorStatus(view_color8, "#00d500", false);
                break;
            case R.id.view_color3:
                waterColor = "#666666";
                refreshColor();
                setCheckColorStatus(view_color1, "#ffffff", false);
                setCheckColorStatus(view_color2, "#bbbbbb", false);
                setCheckColorStatus(view_color3, "#666666", true);
                setCheckColorStatus(view_color4, "#000000", false);
                setCheckColorStatus(view_color5, "#e40b00", false);
                setCheckColorStatus(view_color6, "#f0e200", false);
                setCheckColorStatus(view_color7, "#0010e8", false);
                setCheckColorStatus(view_color8, "#00d500", false);
                break;
            case R.id.view_color4:
                waterColor = "#000000";
                refreshColor();
                setCheckColorStatus(view_color1, "#ffffff", false);
                setCheckColorStatus(view_color2, "#bbbbbb", false);
                setCheckColorStatus(view_color3, "#666666", false);
                setCheckColorStatus(view_color4, "#000000", true);
                setCheckColorStatus(view_color5, "#e40b00", false);
                setCheckColorStatus(view_color6, "#f0e200", false);
                setCheckColorStatus(view_color7, "#0010e8", false);
                setCheckColorStatus(view_color8, "#00d500", false);
                break;
            case R.id.view_color5:
                waterColor = "#e40b00";
                refreshColor();
                setCheckColorStatus(view_color1, "#ffffff", false);
                setCheckColorStatus(view_color2, "#bbbbbb", false);
                setCheckColorStatus(view_color3, "#666666", false);
                setCheckColorStatus(view_color4, "#000000", false);
                setCheckColorStatus(view_color5, "#e40b00", true);
                setCheckColorStatus(view_color6, "#f0e200", false);
                setCheckColorStatus(view_color7, "#0010e8", false);
                setCheckColorStatus(view_color8, "#00d500", false);
                break;
            case R.id.view_color6:
                waterColor = "#f0e200";
                refreshColor();
                setCheckColorStatus(view_color1, "#ffffff", false);
                setCheckColorStatus(view_color2, "#bbbbbb", false);
                setCheckColorStatus(view_color3, "#666666", false);
                setCheckColorStatus(view_color4, "#000000", false);
                setCheckColorStatus(view_color5, "#e40b00", false);
                setCheckColorStatus(view_color6, "#f0e200", true);
                setCheckColorStatus(view_color7, "#0010e8", false);
                setCheckColorStatus(view_color8, "#00d500", false);
                break;
            case R.id.view_color7:
                waterColor = "#0010e8";
                refreshColor();
                setCheckColorStatus(view_color1, "#ffffff", false);
                setCheckColorStatus(view_color2, "#bbbbbb", false);
                setCheckColorStatus(view_color3, "#666666", false);
                setCheckColorStatus(view_color4, "#000000", false);
                setCheckColorStatus(view_color5, "#e40b00", false);
                setCheckColorStatus(view_color6, "#f0e200", false);
                setCheckColorStatus(view_color7, "#0010e8", true);
                setCheckColorStatus(view_color8, "#00d500", false);
                break;
            case R.id.view_color8:
                waterColor = "#00d500";
                refreshColor();
                setCheckColorStatus(view_color1, "#ffffff", false);
                setCheckColorStatus(view_color2, "#bbbbbb", false);
                setCheckColorStatus(view_color3, "#666666", false);
                setCheckColorStatus(view_color4, "#000000", false);
                setCheckColorStatus(view_color5, "#e40b00", false);
                setCheckColorStatus(view_color6, "#f0e200", false);
                setCheckColorStatus(view_color7, "#0010e8", false);
                setCheckColorStatus(view_color8, "#00d500", true);
                break;
            default:
                break;
        }
    }

    /**
     * 打开相册
     */
    public void initPermission() {
        // Builds a single-choice image picker that also offers the camera.
        UploadSelectUtils uploadSelectUtils = new UploadSelectUtils.Builder()
                .setShowCamera(true)
                .setMaxSize(5)
                .setMultiSelect(false)
                .build();
        uploadSelectUtils.setSelectCallBack(this, new UploadCallback() {
            @Override
            public void onPathResult(List<String> strings) {
                // An empty or null result is ignored. Otherwise the first path is shown in
                // iv_water at once and uploaded, and the result of the upload decides
                // water_picture.
                if (strings != null && strings.size() != 0) {
                    path.clear();
                    path.addAll(strings);
                    String s = path.get(0);
                    Glide.with(x.app()).load(s).into(iv_water);
                    upLoadWater(new File(s));
                }
            }
        });
    }

    /**
     * Shows the loading view and resets the text size to textSize_, which undoes any shrinking
     * done by an earlier setSingleLineText. After 300 ms it places the watermark. showAfterSetting
     * hides the loading view again.
     */
    private void lookWater() {
        loading_view.setVisibility(View.VISIBLE);
        refreshTextSize();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setWaterPosition();
            }
        }, 300);
    }

    /**
     * Sizes are in sp, so the displayed size follows the user's font scale.
     */
    private void refreshTextSize() {
        tv_left_top0.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize_);
        tv_right_top0.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize_);
        tv_center0.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize_);
        tv_left_bottom0.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize_);
        tv_right_bottom0.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize_);
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, so waterColor
     * must stay a valid hex color.
     */
    private void refreshColor() {
        tv_left_top0.setTextColor(Color.parseColor(waterColor));
        tv_right_top0.setTextColor(Color.parseColor(waterColor));
        tv_center0.setTextColor(Color.parseColor(waterColor));
        tv_left_bottom0.setTextColor(Color.parseColor(waterColor));
        tv_right_bottom0.setTextColor(Color.parseColor(waterColor));
    }

    /**
     * Puts the watermark into only the overlay chosen by position. Text is set directly and the
     * snapshot is taken 300 ms later. A picture is loaded by Glide into a target that sizes the
     * view and then schedules the snapshot.
     */
    private void setWaterPosition() {
        if (type == 0) {
            String s = et_water.getText().toString().trim();
            // This runs before the text is set, so the shrunken size is already in place when the
            // overlay lays out.
            setSingleLineText();
            switch (position) {
                case 0:
                    tv_left_top0.setText(s);
                    break;
                case 1:
                    tv_right_top0.setText(s);
                    break;
                case 2:
                    tv_center0.setText(s);
                    break;
                case 3:
                    tv_left_bottom0.setText(s);
                    break;
                case 4:
                    tv_right_bottom0.setText(s);
                    break;
            }
            // The delay lets the TextView measure and lay out its new text before fl_water is
            // drawn into a bitmap.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAfterSetting();
                }
            }, 300);
        }
        if (type == 1) {
            switch (position) {
                case 0:
                    Glide.with(x.app()).asBitmap().load(MyString.getGlideUrl(water_picture)).into(getResultTarget(iv_left_top));
                    break;
                case 1:
                    Glide.with(x.app()).asBitmap().load(MyString.getGlideUrl(water_picture)).into(getResultTarget(iv_right_top));
                    break;
                case 2:
                    Glide.with(x.app()).asBitmap().load(MyString.getGlideUrl(water_picture)).into(getResultTarget(iv_center));
                    break;
                case 3:
                    Glide.with(x.app()).asBitmap().load(MyString.getGlideUrl(water_picture)).into(getResultTarget(iv_left_bottom));
                    break;
                case 4:
                    Glide.with(x.app()).asBitmap().load(MyString.getGlideUrl(water_picture)).into(getResultTarget(iv_right_bottom));
                    break;
            }
        }
    }

    /**
     * Measures the trimmed text with a WaterUtils paint at textSize_ and compares it with the
     * screen width minus 16 dp. If it is wider, the size drops by 2 until the width is strictly
     * below the limit, and that size is applied in sp to all five overlays. For example, if 32 is
     * too wide but 28 fits, 30 is tried and then 28 is used. If the text fits at first, nothing is
     * changed.
     */
    private void setSingleLineText() {
        int textSize = textSize_;
        String text = et_water.getText().toString().trim();
        TextPaint textPaint = WaterUtils.myTextPaint(Color.parseColor(waterColor), textSize, 255);
        float desiredWidth = Layout.getDesiredWidth(text, textPaint);
        float s = ScreenUtils.getScreenWidth(x.app()) - DisplayUtils.dp2px(x.app(), 16);
        if (desiredWidth > s) {
            while (true) {
                textSize = textSize - 2;
                textPaint = WaterUtils.myTextPaint(Color.parseColor(waterColor), textSize, 255);
                if (Layout.getDesiredWidth(text, textPaint) < s) {
                    break;
                }
            }
            tv_left_top0.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tv_right_top0.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tv_center0.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tv_left_bottom0.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tv_right_bottom0.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    /**
     * Draws the whole frame, background and overlays together, into a bitmap and shows it in
     * iv_pic in place of the plain background. Storing happens only when toSave is set and the
     * inherited listener exists. The record is saved before dismiss, and the listener receives
     * "success" last.
     */
    private void showAfterSetting() {
        Bitmap bitmap = viewToBitmap(fl_water);
        iv_pic.setImageBitmap(bitmap);
        loading_view.setVisibility(View.GONE);
        if (toSave && mlistener != null) {
            saveLocalWater();
            dismiss();
            mlistener.onDialogClick("success");
        }
    }

    /**
     * Fits the loaded bitmap into a square whose side is pic_width / pic_width_scale, keeping its
     * aspect ratio. For example, with a side of 216, a 300 by 600 bitmap becomes 108 by 216, a 400
     * by 100 bitmap becomes 216 by 54, and a square bitmap becomes 216 by 216.
     */
    private CustomTarget getResultTarget(ImageView imageView) {
        return new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                int intrinsicWidth = resource.getWidth();
                int intrinsicHeight = resource.getHeight();
                int width = (int) (pic_width / pic_width_scale);
                if (intrinsicHeight > intrinsicWidth) {
                    params.width = intrinsicWidth * width / intrinsicHeight;
                    params.height = width;
                } else if (intrinsicHeight < intrinsicWidth) {
                    params.width = width;
                    params.height = intrinsicHeight * width / intrinsicWidth;
                } else {
                    params.width = width;
                    params.height = width;
                }
                imageView.setLayoutParams(params);
                imageView.setImageBitmap(resource);
                // The delay lets the new layout params take effect before showAfterSetting draws
                // the frame.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showAfterSetting();
                    }
                }, 300);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        };
    }


    /**
     * Empties the text of all five text overlays and removes the image from all five picture
     * overlays.
     */
    private void clearTextAndImage() {
        tv_left_top0.setText("");
        tv_right_top0.setText("");
        tv_center0.setText("");
        tv_left_bottom0.setText("");
        tv_right_bottom0.setText("");
        iv_left_top.setImageDrawable(null);
        iv_right_top.setImageDrawable(null);
        iv_center.setImageDrawable(null);
        iv_left_bottom.setImageDrawable(null);
        iv_right_bottom.setImageDrawable(null);
    }

    /**
     * Takes two fifths of the screen width, with integer division first: 1080 / 5 * 2 = 432. If
     * the laid-out background is wider than tall, it uses two fifths of the background's height
     * instead. It relies on iv_pic_ori having been measured.
     */
    private void getMaxWaterPicWidth() {
        pic_width = ScreenUtils.getScreenWidth(x.app()) / 5 * 2;
        if (iv_pic_ori.getWidth() > iv_pic_ori.getHeight()) {
            pic_width = iv_pic_ori.getHeight() / 5 * 2;
        }
    }

    /**
     * Creates a record only when none was found for this user. Text and color are written only for
     * text watermarks, and picture and opacity only for picture watermarks. Fields of the other
     * type keep whatever the reused record held before. A DbException is only logged, and the
     * caller still closes the dialog.
     */
    private void saveLocalWater() {
        if (waterdb == null) {
            waterdb = new Waterdb();
        }
        waterdb.setUserid(User.userId);
        waterdb.setType(type);
        if (type == 0) {
            waterdb.setTextContent(et_water.getText().toString());
            waterdb.setColor(waterColor);
        } else {
            waterdb.setPicture(water_picture);
            waterdb.setAlpha(alpha);
        }
        waterdb.setScale(scale);
        waterdb.setPosition(position);
        try {
            db.saveOrUpdate(waterdb);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores a record by replaying the same actions the user would take. Type comes first so the
     * right controls are visible. Position and color are restored through performClick so the
     * highlight and the field change together. Spinners get setSelection plus an explicit refresh
     * so the values apply before rendering. A stored alpha or scale of 0 keeps the defaults. It
     * finishes with setWaterPosition directly, so no loading view is shown.
     */
    private void setLocalWaterSetting() {
        if (waterdb != null) {
            type = waterdb.getType();
            refreshType();
            if (!TextUtils.isEmpty(waterdb.getTextContent())) {
                et_water.setText(waterdb.getTextContent());
            }
            if (!TextUtils.isEmpty(waterdb.getPicture())) {
                water_picture = waterdb.getPicture();
                Glide.with(x.app()).load(MyString.getGlideUrl(water_picture)).into(iv_water);
            }
            if (waterdb.getPosition() == 0) {
                tv_left_top.performClick();
            } else if (waterdb.getPosition() == 1) {
                tv_right_top.performClick();
            } else if (waterdb.getPosition() == 2) {
                tv_center.performClick();
            } else if (waterdb.getPosition() == 3) {
                tv_left_bottom.performClick();
            } else if (waterdb.getPosition() == 4) {
                tv_right_bottom.performClick();
            }
            // Only the four spinner percentages are mapped back to an index. Any other nonzero
            // value is still kept in alpha, but the spinner and the overlays are left unchanged.
            if (waterdb.getAlpha() != 0) {
                alpha = waterdb.getAlpha();
                switch (alpha) {
                    case 100:
                        spinner_alpha.setSelection(0);
                        refreshAlphaData(0);
                        break;
                    case 75:
                        spinner_alpha.setSelection(1);
                        refreshAlphaData(1);
                        break;
                    case 50:
                        spinner_alpha.setSelection(2);
                        refreshAlphaData(2);
                        break;
                    case 25:
                        spinner_alpha.setSelection(3);
                        refreshAlphaData(3);
                        break;
                }
            }
            if (waterdb.getScale() != 0) {
                scale = waterdb.getScale();
                switch (scale) {
                    case 100:
                        spinner_scale.setSelection(0);
                        refreshScaleData(0);
                        break;
                    case 75:
                        spinner_scale.setSelection(1);
                        refreshScaleData(1);
                        break;
                    case 50:
                        spinner_scale.setSelection(2);
                        refreshScaleData(2);
                        break;
                    case 25:
                        spinner_scale.setSelection(3);
                        refreshScaleData(3);
                        break;
                }
            }
            // A color that matches none of the eight swatches stays in waterColor without
            // recoloring the overlays or moving the outline.
            if (!TextUtils.isEmpty(waterdb.getColor())) {
                waterColor = waterdb.getColor();
                if (TextUtils.equals(waterColor, "#ffffff")) {
                    view_color1.performClick();
                } else if (TextUtils.equals(waterColor, "#bbbbbb")) {
                    view_color2.performClick();
                } else if (TextUtils.equals(waterColor, "#666666")) {
                    view_color3.performClick();
                } else if (TextUtils.equals(waterColor, "#000000")) {
                    view_color4.performClick();
                } else if (TextUtils.equals(waterColor, "#e40b00")) {
                    view_color5.performClick();
                } else if (TextUtils.equals(waterColor, "#f0e200")) {
                    view_color6.performClick();
                } else if (TextUtils.equals(waterColor, "#0010e8")) {
                    view_color7.performClick();
                } else if (TextUtils.equals(waterColor, "#00d500")) {
                    view_color8.performClick();
                }
            }
            setWaterPosition();
        }
    }

    /**
     * The text tab shows the color row and the text field. The picture tab shows the opacity row
     * and the picture chooser. Whichever tab is active is drawn bold in the main font color, and
     * the other is greyed.
     */
    private void refreshType() {
        if (type == 0) {
            tv_text.setTextColor(getResources().getColor(R.color.mainfont));
            tv_text.getPaint().setFakeBoldText(true);
            view_line_text.setVisibility(View.VISIBLE);
            tv_pic.setTextColor(getResources().getColor(R.color.black_999));
            tv_pic.getPaint().setFakeBoldText(false);
            view_line_pic.setVisibility(View.GONE);
            tv_text.postInvalidate();
            tv_pic.postInvalidate();
            ll_color.setVisibility(View.VISIBLE);
            ll_alpha.setVisibility(View.GONE);
            et_water.setVisibility(View.VISIBLE);
            ll_select_pic.setVisibility(View.GONE);
        } else if (type == 1) {
            tv_pic.setTextColor(getResources().getColor(R.color.mainfont));
            tv_pic.getPaint().setFakeBoldText(true);
            view_line_pic.setVisibility(View.VISIBLE);
            tv_text.setTextColor(getResources().getColor(R.color.black_999));
            tv_text.getPaint().setFakeBoldText(false);
            view_line_text.setVisibility(View.GONE);
            tv_text.postInvalidate();
            tv_pic.postInvalidate();
            ll_color.setVisibility(View.GONE);
            ll_alpha.setVisibility(View.VISIBLE);
            et_water.setVisibility(View.GONE);
            ll_select_pic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * View转Bitmap
     */
    private Bitmap viewToBitmap(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (height == 0) {
            height = ScreenUtils.getScreenHeight(x.app());
        }
        if (width == 0) {
            width = ScreenUtils.getScreenWidth(x.app());
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.layout(0, 0, width, height);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 上传水印
     */
    private void upLoadWater(File file) {
        // The loading view stays until a success, error or cancel callback. The earlier picture
        // no longer matches the one shown, so nothing is kept until this upload succeeds.
        water_picture = null;
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("file", file);
        params.put("uuid", User.uuid);
        params.put("type", "other");
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/common_img", params, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                DefaultResultBean modelBean = JSON.parseObject(result, DefaultResultBean.class);
                // Code 1 means success, and data holds the value later loaded through
                // MyString.getGlideUrl. Any other code leaves water_picture empty, so save and
                // submit ask for a picture again.
                if (modelBean.getCode() == 1) {
                    water_picture = modelBean.getData();
                } else {
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loading_view.setVisibility(View.GONE);
                DefaultToast.shortToastImage(x.app(), "上传失败", 0);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Cancelling is handled like an error: it hides the loading view and says so.
                onError(null, false);
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * A checked position button gets the orange outline and orange text. An unchecked one gets the
     * dark rounded background and grey text.
     */
    private void setButtonCheckStatus(TextView textView, boolean isCheck) {
        if (isCheck) {
            textView.setBackgroundResource(R.drawable.shape_radius5_orange_stroke_dark);
            textView.setTextColor(getResources().getColor(R.color.orangefont));
        } else {
            textView.setBackgroundResource(R.drawable.shape_radius5_dark2);
            textView.setTextColor(getResources().getColor(R.color.black_666));
        }
    }

    /**
     * Builds a new square drawable filled with the swatch color. The chosen swatch gets a 1 dp
     * orange outline. When not chosen, the white swatch gets a light grey 1 dp outline and the
     * others get none.
     */
    private void setCheckColorStatus(View view, String color, boolean isChecked) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(0);
        if (isChecked) {
            bg.setStroke(DisplayUtils.dp2px(x.app(), 1), getResources().getColor(R.color.orangefont));
        } else if(TextUtils.equals(color,"#ffffff")){
            bg.setStroke(DisplayUtils.dp2px(x.app(), 1),Color.parseColor("#e5e5e5"));
        }
        bg.setColor(Color.parseColor(color));
        view.setBackgroundDrawable(bg);
    }

    /**
     * If any result is not granted, a dialog points the user to the app settings. If all are
     * granted and the code is 2000, the picker opens. An empty results array leaves isAllAllow
     * true.
     */
    @Override
    public void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.requestPermissionsResult(requestCode, permissions, grantResults);
        boolean isAllAllow = true;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                isAllAllow = false;
                break;
            }
        }
        if (isAllAllow) {
            if (requestCode == 2000) {
                initPermission();
            }

        } else {
            showPermissionDialog();
        }
    }

    /**
     * Builds the message from the app name string resource. The dialog cannot be dismissed by
     * tapping outside. The positive button opens this package's app details screen in system
     * settings, and the negative button just closes the dialog.
     */
    public void showPermissionDialog() {
        String appName = getString(io.agora.rtc.R.string.app_name);
        String content = appName + "需要访问  \"相册\" ,否则会影响该功能使用, 请到 \"应用信息 -> 权限\" 中设置！";
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(content);
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The package: URI tells the settings screen which app's details to show.
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        builder.setCancelable(false);
        builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        final AlertDialog dialog = builder.create();
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
