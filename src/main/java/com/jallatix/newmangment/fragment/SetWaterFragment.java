/*
 * Shows a picture in a dialog and lets the user stamp it with no watermark, a text watermark or an
 * uploaded picture watermark at one of five positions. The chosen overlay is drawn by capturing
 * fl_water into a bitmap, which is written to the disk cache and uploaded; the server's returned
 * data goes to mlistener. The setting state lives in the fields type, position, water_picture,
 * isShowSetting and isConfirm, and each user's choices are kept in water.db and replayed as clicks
 * when the view is built. Preview runs as a chain of 300 ms delayed steps: lookWater, then
 * setWaterPosition, then an optional Glide load, then showAfterSetting, then saveBitmap and
 * upLoad. setWaterPic must be called before initView, because initView loads pic at once.
 */
package com.jallatix.newmangment.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.db.Waterdb;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Md5;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.User;
import com.jallatix.utils.initXutils;
import com.jallatix.video.PermissionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Dialog fragment whose onClick drives every button, and whose private helpers are reached only
 * through that dispatch and through the Glide and upload callbacks.
 */
@Deprecated
public class SetWaterFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Passed through MyString.getGlideUrl for loading, and also the only input to the cache file
     * name built in saveBitmap.
     */
    private String pic;//网络/本地图片路径
    /**
     * The view that viewToBitmap captures for both preview and saving; initView resizes it to the
     * screen width with the picture's aspect ratio.
     */
    private FrameLayout fl_water;//水印框(可以包含图片和位置)
    private LinearLayout loading_view,ll_setting;//等待框、设置水印框
    private PhotoView iv_pic;//主界面显示图片
    private ImageView iv_back,iv_pic_ori;//返回按钮、原图
    private TextView tv_set_water,tv_save,tv_not_water,tv_text_water,tv_pic_water;//顶部功能按钮
    private EditText et_water;//盛放文字的输入框
    private TextView tv_left_top,tv_right_top,tv_center,tv_left_bottom,tv_right_bottom;//位置选择按钮
    private TextView tv_left_top0,tv_right_top0,tv_center0,tv_left_bottom0,tv_right_bottom0;//位置展示
    private ImageView iv_left_top,iv_right_top,iv_center,iv_left_bottom,iv_right_bottom;//图片展示
    private TextView tv_submit;//提交按钮

    /**
     * The unmarked source bitmap, kept so tv_submit with no watermark can restore iv_pic and
     * lookWater can put it back into iv_pic_ori before a new overlay is drawn.
     */
    private Bitmap BitmapResource;//处理网络图片
    /**
     * isShowSetting only gates tv_save and is never cleared once set; isConfirm is set by
     * lookWater and cleared by tv_set_water, and when true, tv_save captures fl_water directly
     * instead of previewing first.
     */
    private boolean isShowSetting, isConfirm;//是否显示了设置弹框、是否确认了设置
    /**
     * Stays 0 (left top) unless a position button or a restored setting changes it.
     */
    private int position;//当前加水印位置，0表示左上，1表示右上，2表示中间，3表示左下，4表示右下
    //区分不加水印-1、文字0、图片1
    private int type = -1;//默认不加水印

    /**
     * Holds the picker's result; only its first entry is used.
     */
    private List<String> path = new ArrayList<>();
    private List<String> paths = new ArrayList<>();
    private DbManager db;
    /**
     * Every Waterdb row in water.db, scanned in initView for the current user's row.
     */
    private List<Waterdb> list = null;
    //在主线程更新ui
    private Handler handler = new Handler();
    /**
     * The current user's saved row; saveLocalWater reuses it, so a row that was loaded gets
     * updated by saveOrUpdate instead of a second row being created.
     */
    private Waterdb waterdb;
    /**
     * Server path of the watermark picture, taken from a successful upLoadWater response or
     * restored from waterdb; type 1 cannot be submitted or saved while it is empty.
     */
    private String water_picture;

    /**
     * Must run before the fragment's view is built, because initView hands pic to Glide straight
     * away.
     */
    public void setWaterPic(String pic) {
        this.pic = pic;
    }

    /**
     * Binds views and click listeners, starts loading the source picture, restores the saved
     * setting, and only then attaches the text watcher.
     */
    @Override
    protected void initView() {
        fl_water = mRootView.findViewById(R.id.fl_water);
        loading_view = mRootView.findViewById(R.id.loading_view);
        ll_setting = mRootView.findViewById(R.id.ll_setting);
        iv_pic = mRootView.findViewById(R.id.iv_pic);
        iv_back = mRootView.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_set_water = mRootView.findViewById(R.id.tv_set_water);
        tv_set_water.setOnClickListener(this);
        tv_save = mRootView.findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        tv_not_water = mRootView.findViewById(R.id.tv_not_water);
        tv_not_water.setOnClickListener(this);
        tv_text_water = mRootView.findViewById(R.id.tv_text_water);
        tv_text_water.setOnClickListener(this);
        tv_pic_water = mRootView.findViewById(R.id.tv_pic_water);
        tv_pic_water.setOnClickListener(this);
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
        //处理网络图片
        Glide.with(getActivity()).asBitmap().load(MyString.getGlideUrl(pic)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                BitmapResource = resource;
                iv_pic.setImageBitmap(resource);
                iv_pic_ori.setImageBitmap(resource);
                //延迟后按原图比例调整fl_water的宽高
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fl_water.getLayoutParams();
                        layoutParams.width = ScreenUtils.getScreenWidth(x.app());
                        layoutParams.height = ScreenUtils.getScreenWidth(x.app()) * iv_pic_ori.getDrawable().getIntrinsicHeight() / iv_pic_ori.getDrawable().getIntrinsicWidth();
                        fl_water.setLayoutParams(layoutParams);
                    }
                }, 300);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        //读取本地水印设置信息
        db = initXutils.initDB("water.db");
        try {
            // findAll may yield null or an empty list, which is why both are checked; the loop
            // does not stop at a match, so if several rows match the user, each is applied in turn
            // and the last one wins.
            list = db.selector(Waterdb.class).findAll();
            if (list != null && list.size() > 0) {
                for (int j = 0; j < list.size(); j++) {
                    String userid = list.get(j).getUserid();
                    if (User.userId.equals(userid)) {
                        waterdb = list.get(j);
                        setLocalWaterSetting();
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        //监听文字水印变化
        et_water.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing switches to text mode through performClick, so the button highlight and
                // the type field change together in onClick.
                if (type != 0) {
                    tv_text_water.performClick();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    protected int setLayoutId() {
        return R.layout.fragment_dialog_set_water;
    }

    /**
     * Dispatches every button by view id; the type and position cases act like radio groups,
     * highlighting one button and clearing its siblings.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //水印设置界面
            case R.id.tv_not_water:
                setTextViewCheckStatus(tv_not_water,true);
                setTextViewCheckStatus(tv_text_water,false);
                setTextViewCheckStatus(tv_pic_water,false);
                // -1 means no watermark; tv_save and tv_submit branch on this value first.
                type = -1;
                break;
            case R.id.tv_text_water:
                setTextViewCheckStatus(tv_not_water,false);
                setTextViewCheckStatus(tv_text_water,true);
                setTextViewCheckStatus(tv_pic_water,false);
                type = 0;
                break;
            case R.id.tv_pic_water:
                setTextViewCheckStatus(tv_not_water,false);
                setTextViewCheckStatus(tv_text_water,false);
                setTextViewCheckStatus(tv_pic_water,true);
                type = 1;
                break;
            case R.id.iv_water:
                // The picker opens only when the read permissions are already held; otherwise they
                // are requested with code 1 and the user has to tap iv_water again.
                String[] permisson = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                if (!PermissionUtils.checkPermissionsGroup(getActivity(), permisson)) {
                    PermissionUtils.requestPermissions(getActivity(), permisson, 1);
                } else {
                    UploadSelectUtils selectUtil = new UploadSelectUtils.Builder()
                            .setShowCamera(true)
                            .setMaxSize(5)
                            .setMultiSelect(false)
                            .build();
                    // Single selection with the camera allowed; the callback hands back local file
                    // paths.
                    selectUtil.setSelectCallBack(this, new UploadCallback() {
                        @Override
                        public void onPathResult(List<String> paths) {
                            // An empty or null result leaves the previous picture and
                            // water_picture untouched.
                            if (null != paths&&paths.size()!=0) {
                                SetWaterFragment.this.path.clear();
                                SetWaterFragment.this.path.addAll(paths);
                                String path = SetWaterFragment.this.path.get(0);
                                // Shows the local file right away, while the upload that produces
                                // water_picture is still in flight.
                                Glide.with(x.app()).load(path).into(iv_water);
                                // water_picture is emptied by upLoadWater and filled again only
                                // when this upload succeeds.
                                upLoadWater(new File(path));
                                //选中图片就默认选择使用图片水印
                                if (type != 1) {
                                    // Picking a picture switches to picture mode, in the same way
                                    // that typing switches to text mode.
                                    tv_pic_water.performClick();
                                }
                            }
                        }
                    });
                }
                break;
            case R.id.iv_back:
                dismiss();
                break;
            // Opens the settings panel with every overlay slot cleared, and clears isConfirm so
            // that the next tv_save previews before it uploads.
            case R.id.tv_set_water:
                isShowSetting = true;
                isConfirm = false;
                resetWaterContent();
                ll_setting.setVisibility(View.VISIBLE);
                break;
            // Trace: with no watermark, only the setting is stored and the dialog closes, with no
            // upload and no listener call; text or picture mode is checked for content; a
            // confirmed preview is captured and uploaded; otherwise lookWater(true) previews first
            // and then uploads once rendering finishes.
            case R.id.tv_save:
                if (isShowSetting) {
                    if (type == -1) {//不使用水印且已经设置完成,点击保存
                        saveLocalWater();
                        dismiss();
                        return;
                    }
                    if (type == 0 && TextUtils.isEmpty(et_water.getText().toString())) {
                        DefaultToast.shortToast(mActivity, "请输入文字水印内容");
                        return;
                    }
                    if (type == 1 && TextUtils.isEmpty(water_picture)) {
                        DefaultToast.shortToast(mActivity, "请上传水印图片");
                        return;
                    }
                    if (isConfirm) {//已经确认，点击保存
                        Bitmap bitmap = viewToBitmap(fl_water);
                        saveBitmap(bitmap);
                    } else {//没有确认，但是点击保存了，先预览一下水印
                        lookWater(true);
                    }
                } else {
                    DefaultToast.shortToast(mActivity, "请先设置水印");
                }
                break;
            // Runs the same content checks as tv_save but never uploads: it hides the panel, then
            // either restores the unmarked picture or previews the overlay.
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
                if (type == -1) {//不使用水印按钮
                    // Puts the unmarked bitmap back in iv_pic and empties the overlay slots,
                    // leaving no watermark in view.
                    iv_pic.setImageBitmap(BitmapResource);
                    resetWaterContent();
                } else {//使用文字水印和图片水印
                    lookWater(false);
                }
                break;
            // The five position buttons map to 0 left top, 1 right top, 2 center, 3 left bottom
            // and 4 right bottom, the same codes that setWaterPosition switches on.
            case R.id.tv_left_top:
                setButtonCheckStatus(tv_left_top,true);
                setButtonCheckStatus(tv_right_top,false);
                setButtonCheckStatus(tv_center,false);
                setButtonCheckStatus(tv_left_bottom,false);
                setButtonCheckStatus(tv_right_bottom,false);
                position = 0;
                break;
            case R.id.tv_right_top:
                setButtonCheckStatus(tv_left_top,false);
                setButtonCheckStatus(tv_right_top,true);
                setButtonCheckStatus(tv_center,false);
                setButtonCheckStatus(tv_left_bottom,false);
                setButtonCheckStatus(tv_right_bottom,false);
                position = 1;
                break;
            case R.id.tv_center:
                setButtonCheckStatus(tv_left_top,false);
                setButtonCheckStatus(tv_right_top,false);
                setButtonCheckStatus(tv_center,true);
                setButtonCheckStatus(tv_left_bottom,false);
                setButtonCheckStatus(tv_right_bottom,false);
                position = 2;
                break;
            case R.id.tv_left_bottom:
                setButtonCheckStatus(tv_left_top,false);
                setButtonCheckStatus(tv_right_top,false);
                setButtonCheckStatus(tv_center,false);
                setButtonCheckStatus(tv_left_bottom,true);
                setButtonCheckStatus(tv_right_bottom,false);
                position = 3;
                break;
            case R.id.tv_right_bottom:
                setButtonCheckStatus(tv_left_top,false);
                setButtonCheckStatus(tv_right_top,false);
                setButtonCheckStatus(tv_center,false);
                setButtonCheckStatus(tv_left_bottom,false);
                setButtonCheckStatus(tv_right_bottom,true);
                position = 4;
                break;
        }
    }

    /**
     * 水印预览
     */
    private void lookWater(final boolean isSave) {
        // Only reached with type 0 or 1, because both callers handle -1 before calling it;
        // isConfirm is set here so a later tv_save skips straight to capture.
        loading_view.setVisibility(View.VISIBLE);
        isConfirm = true;
        // Replaces the captured bitmap that showAfterSetting may have put in iv_pic_ori with the
        // unmarked source.
        iv_pic_ori.setImageBitmap(BitmapResource);
        // Waits 300 ms before the overlay is written, the same delay every later step in the chain
        // uses.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setWaterPosition(isSave);
            }
        }, 300);
    }

    /**
     * 1。传递文字水印或者图片网络地址
     * 2。根据地址生成图片（如果是图片）
     * 设置文字水印
     */
    private void setWaterPosition(final boolean isSave) {
        //1.设置文字水印
        if (type == 0) {
            // Only the text view for the current position is written; the other slots keep
            // whatever they held, and only resetWaterContent clears them.
            String trim = et_water.getText().toString().trim();
            switch (position) {
                case 0:
                    tv_left_top0.setText(trim);
                    break;
                case 1:
                    tv_right_top0.setText(trim);
                    break;
                case 2:
                    tv_center0.setText(trim);
                    break;
                case 3:
                    tv_left_bottom0.setText(trim);
                    break;
                case 4:
                    tv_right_bottom0.setText(trim);
                    break;
            }
            // Text mode captures after a fixed 300 ms delay, even when position falls outside 0 to
            // 4 and no slot was written.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAfterSetting(isSave);
                }
            }, 300);
        }
        //2.设置图片水印，将图片展示在其对应位置上
        if (type == 1) {
            switch (position) {
                case 0:
                    // fitCenter scales the watermark to fit inside the square slot that
                    // setLayoutParams sized.
                    Glide.with(x.app()).asBitmap().load(MyString.getGlideUrl(water_picture)).fitCenter().into(getResultTarget(iv_left_top, isSave));
                    break;
                case 1:
                    Glide.with(x.app()).asBitmap().load(MyString.getGlideUrl(water_picture)).fitCenter().into(getResultTarget(iv_right_top, isSave));
                    break;
                case 2:
                    Glide.with(x.app()).asBitmap().load(MyString.getGlideUrl(water_picture)).fitCenter().into(getResultTarget(iv_center, isSave));
                    break;
                case 3:
                    Glide.with(x.app()).asBitmap().load(MyString.getGlideUrl(water_picture)).fitCenter().into(getResultTarget(iv_left_bottom, isSave));
                    break;
                case 4:
                    Glide.with(x.app()).asBitmap().load(MyString.getGlideUrl(water_picture)).fitCenter().into(getResultTarget(iv_right_bottom, isSave));
                    break;
            }
        }
    }

    /**
     * 加载完成
     * 水印设置完成
     */
    private void showAfterSetting(final boolean isSave) {
        // Captures the whole frame with its overlay, shows the result in both image views and
        // hides the loading view; saving follows only for the tv_save path.
        Bitmap bitmap = viewToBitmap(fl_water);
        iv_pic.setImageBitmap(bitmap);
        iv_pic_ori.setImageBitmap(bitmap);
        loading_view.setVisibility(View.GONE);
        if (isSave) {
            saveBitmap(bitmap);
        }
    }

    /**
     * 图片水印处理
     */
    private CustomTarget getResultTarget(final ImageView target, final boolean isSave) {
        // Wraps the chosen slot in a Glide target that sets the bitmap and then, 300 ms later,
        // runs the same capture step that the text path uses.
        return new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                target.setImageBitmap(resource);
                handler.postDelayed(new Runnable()  {
                    @Override
                    public void run() {
                        showAfterSetting(isSave);
                    }
                }, 300);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        };
    }

    /**
     * 重置水印
     * 大小是屏幕的1/5
     */
    private void resetWaterContent() {
        // Empties all five text and image slots and puts the text size back to 16 sp, so a new
        // preview starts from a blank overlay.
        tv_left_top0.setText("");
        tv_right_top0.setText("");
        tv_center0.setText("");
        tv_left_bottom0.setText("");
        tv_right_bottom0.setText("");
        tv_left_top0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv_right_top0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv_center0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv_left_bottom0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv_right_bottom0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        iv_left_top.setImageDrawable(null);
        setLayoutParams(iv_left_top);
        iv_right_top.setImageDrawable(null);
        setLayoutParams(iv_right_top);
        iv_center.setImageDrawable(null);
        setLayoutParams(iv_center);
        iv_left_bottom.setImageDrawable(null);
        setLayoutParams(iv_left_bottom);
        iv_right_bottom.setImageDrawable(null);
        setLayoutParams(iv_right_bottom);
    }

    /**
     * Each slot is a square one fifth of the screen width, or one fifth of iv_pic_ori's height
     * when that view is wider than tall: a 1080 px screen gives 216, and a 1080x600 iv_pic_ori
     * gives 120. Before layout both sizes are 0, the comparison fails and the screen rule applies.
     */
    private void setLayoutParams(ImageView imageView) {
        int width = ScreenUtils.getScreenWidth(x.app());
        width = width / 5;
        if (iv_pic_ori.getWidth() > iv_pic_ori.getHeight()) {
            width = iv_pic_ori.getHeight() / 5;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Tapped to pick a watermark picture, and also shows the chosen or restored picture.
     */
    private ImageView iv_water;

    /**
     * 保存本地水印设置
     */
    private void saveLocalWater() {
        // Called when tv_save is pressed with no watermark and after a successful upload with a
        // listener set, so a row is written on those two paths.
        if (waterdb == null) {
            waterdb = new Waterdb();
        }
        waterdb.setUserid(User.userId);
        waterdb.setType(type);
        // Blank text or an empty picture leaves the previous stored value in place instead of
        // clearing it; the text is checked trimmed but stored as typed.
        if (!TextUtils.isEmpty(et_water.getText().toString().trim())) {
            waterdb.setTextContent(et_water.getText().toString());
        }
        if (!TextUtils.isEmpty(water_picture)) {
            waterdb.setPicture(water_picture);
        }
        waterdb.setPosition(position);
        try {
            // A database failure is only printed; the dialog still goes on to close.
            db.saveOrUpdate(waterdb);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置本地保存的水印
     */
    private void setLocalWaterSetting() {
        // Replays the stored choices as button clicks, so the highlights and the type and position
        // fields are set through onClick exactly as a user tap would set them.
        if (waterdb != null) {
            //type 的默认设置和显示
            int type = waterdb.getType();
            if (type == -1) {
                tv_not_water.performClick();
            } else if (type == 0) {
                tv_text_water.performClick();
            } else if (type == 1) {
                tv_pic_water.performClick();
            }
            //文字显示
            if (!TextUtils.isEmpty(waterdb.getTextContent())) {
                et_water.setText(waterdb.getTextContent());
            }
            //图片显示
            if (!TextUtils.isEmpty(waterdb.getPicture())) {
                // A restored picture is used as is, without a new upload, and is shown in
                // iv_water.
                water_picture = waterdb.getPicture();
                Glide.with(x.app()).load(MyString.getGlideUrl(water_picture)).into(iv_water);
            }
            //位置显示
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
        }
    }

    /**
     * view转bitmap
     */
    private Bitmap viewToBitmap(View view) {
        // Falls back to the screen size when the view has not been laid out yet, so createBitmap
        // never gets a zero dimension.
        int width = view.getWidth();
        int height = view.getHeight();
        if (height == 0) {
            height = ScreenUtils.getScreenHeight(x.app());
        }
        if (width == 0) {
            width = ScreenUtils.getScreenWidth(x.app());
        }
        // ARGB_8888 costs 4 bytes per pixel: a 1080x810 frame takes about 3.5 MB.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White fill so transparent parts of the frame come out white in the capture.
        canvas.drawColor(Color.WHITE);
        // Forces the view's bounds to the bitmap size at the origin before drawing, which matters
        // when the fallback sizes were used.
        view.layout(0, 0, width, height);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 保存bitmap为图片
     */
    private void saveBitmap(Bitmap bitmap) {
        // mkdir creates only the last directory level, under the app's disk cache directory.
        String cachePath = MyIo.getDiskCacheDir(x.app()) + "/hz_water";
        File dir = new File(cachePath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        // The file name depends only on pic, so saving the same source picture again writes to the
        // same file.
        String imgName = Md5.md5(pic) + ".png";
        File file = new File(dir, imgName);
        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            // Written at quality 100; a write failure is only printed, and the upload is still
            // attempted with whatever file exists.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        upLoad(file);
    }

    /**
     * 上传图片
     */
    private void upLoad(File file) {
        // Posts the file with the user's uuid and type other to upload/common_img; loading stays
        // visible until a callback hides it.
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<>();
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
                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                // A code of 1 means success; the returned data reaches mlistener only when one is
                // set, and the setting is stored and the dialog closed before the listener runs.
                if (bean.getCode() == 1) {
                    String data = bean.getData();
                    if (mlistener != null) {
                        saveLocalWater();
                        dismiss();
                        mlistener.onDialogClick(data);
                    }
                } else {
                    // Any other code shows the upload-failed toast and keeps the dialog open for
                    // another try.
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error only hides the loading view; no toast is shown on this path.
                loading_view.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Cancellation takes the same path as an error.
                onError(null, false);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 上传图片水印
     */
    private void upLoadWater(File file) {
        // Cleared first, so while this upload runs, or after it fails, type 1 submits and saves
        // stop at the missing-picture toast.
        water_picture = null;
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<>();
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
                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                if (bean.getCode() == 1) {
                    String data = bean.getData();
                    // The server path returned here is what setWaterPosition later loads into the
                    // chosen slot and what saveLocalWater stores.
                    water_picture = data;
                } else {
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loading_view.setVisibility(View.GONE);
                // Unlike upLoad, an error here shows the failure toast as well.
                DefaultToast.shortToastImage(x.app(), "上传失败", 0);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                onError(null, false);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 设置位置按钮层
     */
    private void setButtonCheckStatus(TextView textView,boolean legality){
        // A true flag draws the selected look, an orange stroke with orange text; false draws the
        // plain dark look.
        if(legality){
            textView.setBackgroundResource(R.drawable.shape_radius5_orange_stroke_dark);
            textView.setTextColor(getResources().getColor(R.color.orangefont));
        }else{
            textView.setBackgroundResource(R.drawable.shape_radius5_dark2);
            textView.setTextColor(getResources().getColor(R.color.black_666));
        }
    }

    /**
     * 设置水印类型按钮状态
     */
    private void setTextViewCheckStatus(TextView textView,boolean legality){
        // Swaps the left compound icon between the yellow and gray marks and recolors the text to
        // match.
        if(legality){
            textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_mark_yellow),null,null,null);
            textView.setTextColor(getResources().getColor(R.color.orangefont));
        }else{
            textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_mark_gray),null,null,null);
            textView.setTextColor(getResources().getColor(R.color.mainfont));
        }
    }
}
