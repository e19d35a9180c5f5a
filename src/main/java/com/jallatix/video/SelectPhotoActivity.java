/*
 * Lets the user pick up to 20 photos from the device gallery, optionally stamp a saved text or
 * image watermark on them, upload them one at a time, and then register the uploaded URLs under a
 * chosen album. setUI builds a four-column grid and a full-screen ViewPager over the same
 * allShowImgList, so a grid index is also a pager index. submit collects the checked paths. With
 * watermarking on, a worker thread writes stamped copies and hands them back through mHandler
 * message 100; otherwise the original files go straight to upLoadPhoto. upLoadPhoto chains itself
 * file by file into uploadUrlList and ends with uploadAll, while isUploading and loading_view hold
 * the screen until a success or failure callback clears them.
 */
package com.jallatix.video;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.photoview.PhotoView;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.chat.BaseActivity;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.db.Waterdb;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.newmangment.fragment.SetWaterFragment2;
import com.jallatix.newmangment.util.WaterUtils;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.ImageUtils;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.initXutils;
import com.jallatix.video.bean.PhotoCategoryListBean;
import com.jallatix.video.bean.SubmitVideoResultBean;
import com.jallatix.video.bean.UploadPicBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class SelectPhotoActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_check_all;
    private TextView tv_select_photo;
    private ImageView iv_close;
    private TextView tv_submit;
    private RecyclerView recyclerview;
    private ImageShowAdapter imageShowAdapter;
    private PopupWindow popupWindow;
    /**
     * Album id that uploadAll sends as "id". It is set from the category list response or from a
     * popup pick, and stays 0 until one of those runs.
     */
    private int currId;
    /**
     * 是否开启加水印
     */
    private boolean isOpenWater;

    /**
     * Created once per activity, so every tap on the settings button shows this same fragment
     * instance again.
     */
    SetWaterFragment2 setWaterFragment = new SetWaterFragment2();
    /**
     * Backs both the grid and the pager. Each entry holds a gallery path and its checked flag, in
     * the order getAllShownImagesPath returns them.
     */
    private List<ImgInfoBean> allShowImgList = new ArrayList<>();
    /**
     * The current user's watermark row from the local database. It stays null until a row exists,
     * and the watermark toggle refuses to turn on while it is null.
     */
    private Waterdb waterdb;
    private int type; // 0文字，1图片
    private String water_picture;
    /**
     * Position code passed unchanged to WaterUtils for both text and image marks.
     */
    private int water_position;
    private TextView tv_open_water, tv_set_water;
    private ImageView iv_back;
    /**
     * Rebuilt from the checked flags on every submit, so it follows grid order rather than the
     * order in which the user tapped.
     */
    private List<String> checked_pathList = new ArrayList<>();
    /**
     * Opacity from 0 to 255, used only for image watermarks; setLocalWaterSetting maps the stored
     * percentage onto it.
     */
    private int water_pic_alpha = 255;
    private int waterTextSize = 32;
    private float scalePic = 1f;
    private String waterText = "";
    private String waterColor = "#000000";
    private LinearLayout ll_scale;
    private TextView tv_curr_position;
    private ViewPager viewPager;
    private List<PhotoCategoryListBean.CategorylistBean> categorylist = new ArrayList<>();
    private LinearLayout loading_view;
    /**
     * True from submit until a failure callback or the final save response arrives. While it is
     * set, back navigation only shows a toast.
     */
    private boolean isUploading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        setUI();
        // Created in onCreate, so it handles messages on the main thread; the watermark thread
        // uses it to hand its finished file list back before any view or network call is made.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 100 is sent only by settingImgage. Its obj is the list of stamped files,
                // uploaded starting from index 0.
                if (msg.what == 100) {
                    List<File> list = (List<File>) msg.obj;
                    upLoadPhoto(list, 0);
                }
            }
        };
        // Requests the album list so that tv_select_photo and currId get a default target; the
        // grid is usable before the response returns.
        getAllPhotoCategoryList();
    }

    @Override
    public void onBackPressed() {
        // Back works in three steps: close the full-screen viewer if it is open, otherwise block
        // while an upload runs, otherwise leave.
        if (ll_scale.getVisibility()==View.VISIBLE){
            ll_scale.setVisibility(View.GONE);
        }else {
            if (isUploading){
                DefaultToast.shortToast(x.app(), "正在上传中，请耐心等待");
            }else {
                super.onBackPressed();
            }
        }

    }

    private void setUI() {
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        recyclerview = findViewById(R.id.recyclerview);
        // Four columns; ImageShowAdapter sizes each cell to a quarter of the screen width to
        // match.
        recyclerview.setLayoutManager(new GridLayoutManager(this, 4));
        tv_check_all = findViewById(R.id.tv_check_all);
        tv_check_all.setOnClickListener(this);
        tv_select_photo = findViewById(R.id.tv_select_photo);
        tv_select_photo.setOnClickListener(this);
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        tv_open_water = findViewById(R.id.tv_open_water);
        tv_open_water.setOnClickListener(this);
        tv_set_water = findViewById(R.id.tv_set_water);
        tv_set_water.setOnClickListener(this);
        // The watermark toggle is stored per user under the key userId followed by "isOpenWater",
        // and defaults to off.
        isOpenWater = (boolean) SPUtils.get(x.app(), User.userId + "isOpenWater", false);
        refreshWaterButton();
        // Loads waterdb and the derived text, color, size and alpha values before anything can be
        // submitted.
        getWaterSetting();

        ll_scale = findViewById(R.id.ll_scale);
        tv_curr_position = findViewById(R.id.tv_curr_position);
        viewPager = findViewById(R.id.viewPager);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        // The gallery is read synchronously, once, in onCreate; photos added later are not listed
        // until the activity is created again.
        List<String> allImgUrls = getAllShownImagesPath();
        for (int i = 0; i < allImgUrls.size(); i++) {
            ImgInfoBean imgInfoBean = new ImgInfoBean();
            imgInfoBean.setPath(allImgUrls.get(i));
            allShowImgList.add(imgInfoBean);
        }
        imageShowAdapter = new ImageShowAdapter(R.layout.item_select_photo, allShowImgList);
        recyclerview.setAdapter(imageShowAdapter);
        // With no photos, only the empty view is set. The click listener and pager adapter are
        // skipped, so no item can be checked or opened.
        if (allShowImgList == null || allShowImgList.size() == 0) {
            View viewEmpty = LayoutInflater.from(x.app()).inflate(R.layout.adapter_empty_view, null);
            TextView tv = viewEmpty.findViewById(R.id.empty_tv);
            tv.setGravity(Gravity.CENTER);
            tv.setText("手机相册暂无可选照片");
            imageShowAdapter.setEmptyView(viewEmpty);
        } else {
            imageShowAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Tapping the thumbnail opens the viewer at the same index without animation;
                    // tapping the check mark toggles the selection.
                    if (view.getId()==R.id.iv_pic){
                        ll_scale.setVisibility(View.VISIBLE);
                        viewPager.setCurrentItem(position,false);
                    }else if (view.getId() == R.id.iv_check){
                        changeOneImgChecked(position);
                    }
                }
            });

            ViewPagerAdapter adapter = new ViewPagerAdapter();
            viewPager.setAdapter(adapter);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // One-based label: position 0 of 12 shows "1/12".
                    tv_curr_position.setText((position+1)+"/"+allShowImgList.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Rebuilds checked_pathList from scratch by scanning every item, so it never holds duplicates
     * or stale entries.
     */
    private void getAllCheckedPath() {
        checked_pathList.clear();
        for (int i = 0; i < allShowImgList.size(); i++) {
            if (allShowImgList.get(i).isChecked()) {
                checked_pathList.add(allShowImgList.get(i).getPath());
            }
        }
    }

    /**
     * Unchecking always succeeds. Checking first counts every checked item and refuses once 20 are
     * checked, so the 21st tap shows the dialog and leaves the item unchecked. Only the touched
     * row is rebound, through notifyItemChanged.
     */
    private void changeOneImgChecked(int position) {

        boolean curr = allShowImgList.get(position).isChecked();
        if (curr){
            allShowImgList.get(position).setChecked(false);
            imageShowAdapter.notifyItemChanged(position);
        }else {
            int HaveCheckedCount = 0;
            for (int j = 0; j < allShowImgList.size(); j++) {
                if (allShowImgList.get(j).isChecked()) {
                    HaveCheckedCount++;
                }
            }
            if (HaveCheckedCount>=20){
                new AlertDialog.Builder(this)
                        .setTitle("").setCancelable(true)
                        .setMessage("最多可选择20张图片").setPositiveButton("我知道了",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                return;
            }
            if (!curr) {
                allShowImgList.get(position).setChecked(true);
                imageShowAdapter.notifyItemChanged(position);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_photo:
                showPop();
                break;
            case R.id.tv_set_water:
                // The save flag and listener are set on the shared fragment right after show.
                setWaterFragment.show(getSupportFragmentManager(), SetWaterFragment2.class.getSimpleName());
                setWaterFragment.setToSave(false);
                setWaterFragment.setOnDialogListener(new BaseDialogFragment.OnDialogListener() {
                    @Override
                    public void onDialogClick(String Tag) {
                        // Only the "success" tag triggers a reload, and the settings are read back
                        // from the database rather than passed through the callback.
                        if (TextUtils.equals("success", Tag)) {
                            getWaterSetting();
                        }
                    }

                    @Override
                    public void onDialogClick(String id, String moduleCode) {
                    }
                });
                break;
            case R.id.tv_open_water:
                // Turning watermarking on requires saved settings. When waterdb is null, both the
                // toggle and its stored flag stay unchanged.
                if (waterdb == null) {
                    DefaultToast.shortToast(x.app(), "请先点击右上角设置水印按钮设置相关水印内容后再开启加水印功能");
                    return;
                }
                isOpenWater = !isOpenWater;
                SPUtils.put(x.app(), User.userId + "isOpenWater", isOpenWater);
                refreshWaterButton();
                break;
            case R.id.tv_submit:
                submit();
                break;
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Swaps the right-hand compound drawable. setCompoundDrawables uses explicit bounds, so each
     * drawable is first sized to its minimum width and height.
     */
    private void refreshWaterButton() {
        if (isOpenWater) {
            Drawable drawable = getResources().getDrawable(R.drawable.switch_track_bg_selected);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_open_water.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.switch_track_bg_normal);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_open_water.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * 获取本地水印设置
     */
    private void getWaterSetting() {
        // Reads every row of water_new.db and keeps the one whose userid equals the current
        // user's. If several rows match, the last one read wins because each match overwrites
        // waterdb.
        DbManager db = initXutils.initDB("water_new.db");
        try {
            List<Waterdb> list = db.selector(Waterdb.class).findAll();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (User.userId.equals(list.get(i).getUserid())) {
                        waterdb = list.get(i);
                        // Because settings are applied inside the loop, a field that a later
                        // matching row does not overwrite (empty text or picture, unmapped alpha
                        // or scale) keeps the earlier row's value.
                        setLocalWaterSetting();
                    }
                }
            }
        } catch (DbException e) {
            // A database error is only printed; waterdb and the watermark fields keep the values
            // they had.
            e.printStackTrace();
        }
    }

    /**
     * 将本地缓存的水印设置应用到当前页面
     */
    private void setLocalWaterSetting() {
        if (waterdb != null) {
            type = waterdb.getType();
            if (!TextUtils.isEmpty(waterdb.getTextContent())) {
                waterText = waterdb.getTextContent();
            }
            if (!TextUtils.isEmpty(waterdb.getPicture())) {
                water_picture = MyString.toSelecctImagPath(waterdb.getPicture());
            }
            water_position = waterdb.getPosition();
            // Copied as stored; settingImgage passes it to Color.parseColor for text marks.
            waterColor = waterdb.getColor();
            //alpha 透明度
            if (waterdb.getAlpha() != 0) {
                // The stored alpha is a percentage in steps of 25, mapped to 0–255 by truncating
                // percent times 255: 25 gives 63.75, stored as 63. A value of 0 or any other value
                // leaves water_pic_alpha unchanged.
                switch (waterdb.getAlpha()) {
                    case 25:
                        water_pic_alpha = 63;
                        break;
                    case 50:
                        water_pic_alpha = 127;
                        break;
                    case 75:
                        water_pic_alpha = 191;
                        break;
                    case 100:
                        water_pic_alpha = 255;
                        break;
                }
            }

            //当type=0 字体大小 25:8 50:16 75:24 100:32
            //当type=1 图片大小 25:25% 50:50% 75:75% 100:100%
            if (waterdb.getScale() != 0) {
                // One stored scale drives two fields, depending on type. For text, the size is
                // that percentage of 32 points, so 50 gives 16. For an image, the scale is the
                // same percentage as a fraction, so 50 gives 0.5. Any other value changes nothing.
                switch (waterdb.getScale()) {
                    case 25:
                        if (type == 0) {
                            waterTextSize = 8;
                        } else {
                            scalePic = 0.25f;
                        }
                        break;
                    case 50:
                        if (type == 0) {
                            waterTextSize = 16;
                        } else {
                            scalePic = 0.5f;
                        }
                        break;
                    case 75:
                        if (type == 0) {
                            waterTextSize = 24;
                        } else {
                            scalePic = 0.75f;
                        }
                        break;
                    case 100:
                        if (type == 0) {
                            waterTextSize = 32;
                        } else {
                            scalePic = 1f;
                        }
                        break;
                }
            }
        }
    }

    private List<String> getAllShownImagesPath() {
        // Queries only the file-path column of external images, newest first by DATE_TAKEN, and
        // adds each row's path in cursor order.
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = this.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_TAKEN + " DESC");
        List<String> listOfAllImages = new ArrayList();
        int columnIndexData = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        while (cursor.moveToNext()) {
            String absolutePathOfImage = cursor.getString(columnIndexData);
            listOfAllImages.add(absolutePathOfImage);
        }
        cursor.close();
        return listOfAllImages;
    }

    private void submit() {
        getAllCheckedPath();
        // With no photo checked, nothing starts and isUploading stays false.
        if (checked_pathList == null || checked_pathList.size() == 0) {
            DefaultToast.shortToast(x.app(), "请先选择要上传的图片");
            return;
        }

        // Set before any work begins, so back presses are blocked even while watermarking runs on
        // the worker thread.
        isUploading = true;

        DefaultToast.longToast(SelectPhotoActivity.this, "图片上传中...");
        loading_view.setVisibility(View.VISIBLE);

        if (isOpenWater) {
            settingImgage(checked_pathList);
        } else {
            // Without watermarking, the original files are uploaded in place, one File per checked
            // path.
            List<File> waterFileList = new ArrayList<>();
            int size = checked_pathList.size();
            for (int i = 0; i < size; i++) {
                waterFileList.add(new File(checked_pathList.get(i)));
            }

            upLoadPhoto(waterFileList, 0);
        }

    }

    private void settingImgage(final List<String> pathList) {
        // Decoding, stamping and saving bitmaps happen off the main thread. The result comes back
        // through mHandler, which then calls upLoadPhoto on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<File> waterFileList = new ArrayList<>();
                int size = pathList.size();
                File waterImageFile;
                // Type 0 stamps waterText in waterColor at waterTextSize, with scale 1 and full
                // opacity. Any other type overlays water_picture scaled by scalePic at
                // water_pic_alpha. Each source path is passed to saveBitmapToFile with its bitmap,
                // and the returned files keep the order of pathList.
                if (type == 0) {
                    for (int i = 0; i < size; i++) {
                        //获取图片
                        Bitmap bitmap1 = ImageUtils.saveScaleBitmap(pathList.get(i));
                        //处理图片
                        Bitmap bitmap = WaterUtils.mergeText(bitmap1, waterText,
                                Color.parseColor(waterColor), waterTextSize, 1f,
                                255, water_position);
                        //保存图片
                        waterImageFile = WaterUtils.saveBitmapToFile(bitmap, pathList.get(i));
                        //加入待上传列表
                        waterFileList.add(waterImageFile);
                    }
                } else {
                    for (int i = 0; i < size; i++) {
                        //获取图片
                        Bitmap bitmap1 = ImageUtils.saveScaleBitmap(pathList.get(i));
                        //处理图片
                        Bitmap bitmap = WaterUtils.mergeImage(bitmap1, water_picture,
                                scalePic, water_pic_alpha, water_position);
                        //保存图片
                        waterImageFile = WaterUtils.saveBitmapToFile(bitmap, pathList.get(i));
                        //加入待上传列表
                        waterFileList.add(waterImageFile);
                    }
                }
                Message msg = mHandler.obtainMessage();
                msg.what = 100;
                msg.obj = waterFileList;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Server paths of the files uploaded so far in this submit, in file order. The list is cleared
     * on any failure and when the save response arrives.
     */
    private List<String> uploadUrlList = new ArrayList<>();

    /**
     * Uploads list[start]; on a code 1 response it records the returned path and recurses with
     * start + 1. When start reaches list.size(), it calls uploadAll. With 3 files, it uploads
     * indexes 0, 1 and 2, then the call with start 3 saves all three paths. An empty list would go
     * straight to uploadAll, but submit never passes one.
     */
    private void upLoadPhoto(final List<File> list, final int start) {
        loading_view.setVisibility(View.VISIBLE);
        // The shared map is cleared at each step so that only this file's fields are sent.
        map.clear();
        if (start == list.size()) {
            uploadAll();
        } else {
            File waterFile = list.get(start);
            map.put("file", waterFile);
            map.put("uuid", User.uuid);
            map.put("type", "gallery");
            String upLoadUrl = MyString.getNewUploadUrl();
            String url = upLoadUrl + "upload/common_img";
            XUtilsHttp.UpLoadFile(url, map, new XutilsCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                        // Any code other than 1 stops the chain. No further files are sent and the
                        // collected paths are dropped, so a retry starts again from the first
                        // file.
                        if (bean.getCode() == 1) {
                            String path = bean.getData();
                            uploadUrlList.add(path);
                            upLoadPhoto(list, start + 1);
                        } else {
                            DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                            loading_view.setVisibility(View.GONE);
                            uploadUrlList.clear();
                            isUploading = false;
                        }
                    } catch (Exception e) {
                        // A parse failure stops the chain the same way, but without a toast.
                        loading_view.setVisibility(View.GONE);
                        uploadUrlList.clear();
                        isUploading = false;
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    loading_view.setVisibility(View.GONE);
                    DefaultToast.shortToast(x.app(), "上传失败，请重试");
                    uploadUrlList.clear();
                    isUploading = false;
                }

            });
        }
    }


    /**
     * Sends one request that ties every uploaded path to album currId. The json body is an
     * UploadPicBean with an empty alId and one PicturesBean per path, each with an empty name.
     */
    private void uploadAll() {
        loading_view.setVisibility(View.VISIBLE);
        map.clear();
        map.put("id", currId + "");
        map.put("uuid", User.uuid);
        UploadPicBean bean = new UploadPicBean();
        bean.setAlId("");
        List<UploadPicBean.PicturesBean> list = new ArrayList<>();
        for (int i = 0; i < uploadUrlList.size(); i++) {
            UploadPicBean.PicturesBean bean1 = new UploadPicBean.PicturesBean();
            bean1.setName("");
            String url = uploadUrlList.get(i);
            bean1.setImg(url);
            list.add(bean1);
        }
        bean.setPictures(list);
        String json = JSON.toJSONString(bean);
        map.put("json", json);

        XUtilsHttp.Post("https://work.gallery.example/shopatlas/doSaveImgs.htm", map,
                new com.jallatix.utils.XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        try {
                            // The state is reset before parsing, so a response that fails to parse
                            // still re-enables back navigation and hides the spinner.
                            isUploading = false;
                            loading_view.setVisibility(View.GONE);
                            uploadUrlList.clear();
                            SubmitVideoResultBean bean = JSON.parseObject(result, SubmitVideoResultBean.class);
                            DefaultToast.shortToast(x.app(), bean.getMessage());
                            // The server message is shown either way. Only a true resultFlag
                            // broadcasts "refresh_tuku" locally and closes the screen; otherwise
                            // the user stays on the screen with the selection still checked.
                            if (bean.isResultFlag()) {
                                Intent intent = new Intent();
                                intent.setAction("refresh_tuku");
                                LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            isUploading = false;
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        loading_view.setVisibility(View.GONE);
                        DefaultToast.shortToast(x.app(), "上传失败，请重试");
                        uploadUrlList.clear();
                        isUploading = false;
                    }
                });
    }

    private void getAllPhotoCategoryList() {
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        // Fetches the album list and picks the default target: the album whose id equals the
        // intent's parentId, or the first album when no parentId is given.
        XUtilsHttp.Get("https://work.gallery.example/shopatlas/categorylist.htm", map, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    PhotoCategoryListBean bean = JSON.parseObject(result, PhotoCategoryListBean.class);
                    categorylist = bean.getCategorylist();
                    Intent intent = getIntent();
                    String parentId = intent.getStringExtra("parentId");
                    // parentId arrives as a string and is parsed at each comparison. A non-numeric
                    // value or an empty album list throws inside the try and is only printed,
                    // leaving currId at its previous value.
                    if (!TextUtils.isEmpty(parentId)) {
                        for (int i = 0; i < categorylist.size(); i++) {
                            if (categorylist.get(i).getId() == Integer.parseInt(parentId)) {
                                tv_select_photo.setText("上传到：" + categorylist.get(i).getAlName());
                                currId = categorylist.get(i).getId();
                                // Stops at the first match. If no album matches, the label and
                                // currId stay unchanged.
                                return;
                            }
                        }

                    } else {
                        tv_select_photo.setText("上传到：" + "默认相册");
                        currId = categorylist.get(0).getId();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    private class ImageShowAdapter extends BaseQuickAdapter<ImgInfoBean, BaseViewHolder> {
        public ImageShowAdapter(int layoutResId, List<ImgInfoBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ImgInfoBean item) {
            ImageView iv_pic = helper.getView(R.id.iv_pic);
            ImageView iv_check = helper.getView(R.id.iv_check);
            // Cells are square, a quarter of the screen width: 270 by 270 pixels on a
            // 1080-pixel-wide screen.
            int width = ScreenUtils.getScreenWidth(x.app()) / 4;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
            iv_pic.setLayoutParams(params);
            Glide.with(x.app()).load(item.getPath()).centerCrop()
                    .error(R.drawable.default_pic_loading).into(iv_pic);
            if (item.isChecked()) {
                iv_check.setImageResource(R.drawable.login_checked);
            } else {
                iv_check.setImageResource(R.drawable.login_uncheck);
            }
            // Registers child clicks for three views; the activity's listener branches on iv_pic
            // and iv_check.
            helper.addOnClickListener(R.id.iv_check).addOnClickListener(R.id.iv_detail).addOnClickListener(R.id.iv_pic);
        }
    }

    private void showPop() {
        // A second tap while the popup is open does nothing. Otherwise a fresh popup and adapter
        // are built each time, reading the current categorylist.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(x.app()).inflate(R.layout.select_photo_dialog, null);
        // The popup is as wide as the anchor label. Focus, outside touch and a transparent
        // background together let a tap outside dismiss it.
        popupWindow = new PopupWindow(view, tv_select_photo.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);//让popwindow获取焦点
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        AllPhotosNameAdapter adapter = new AllPhotosNameAdapter(R.layout.item_photo_category, categorylist);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                tv_select_photo.setText("上传到：" + categorylist.get(position).getAlName());
                currId = categorylist.get(position).getId();
                popupWindow.dismiss();
            }
        });
        // Dims the whole activity window while the popup is open. The dismiss listener restores
        // full opacity whether the popup closes by a pick or by an outside tap.
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
        // The content is measured before showing because its height is needed for the offset.
        // showAsDropDown places the popup's top edge at the anchor's bottom edge, so shifting it
        // up by the anchor height plus the content height puts the popup's bottom edge on the
        // anchor's top edge. A 48-pixel label and a 300-pixel list give an offset of -348.
        popupWindow.getContentView().measure(android.view.View.MeasureSpec.UNSPECIFIED, android.view.View.MeasureSpec.UNSPECIFIED);
        int contentHeight = popupWindow.getContentView().getMeasuredHeight();
        popupWindow.showAsDropDown(tv_select_photo, 0, -(tv_select_photo.getHeight() + contentHeight));
    }

    /**
     * Sets the alpha of the activity's own window attributes: 1.0 is fully opaque and 0.5 is half
     * transparent.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    /**
     * Renders each album name. It receives the categorylist reference at popup creation, so the
     * positions in the click listener index categorylist directly.
     */
    private class AllPhotosNameAdapter extends BaseQuickAdapter<PhotoCategoryListBean.CategorylistBean, BaseViewHolder> {

        public AllPhotosNameAdapter(int layoutId, List<PhotoCategoryListBean.CategorylistBean> data) {
            super(layoutId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PhotoCategoryListBean.CategorylistBean item) {
            TextView tv_content = helper.getView(com.jallatix.base.R.id.tv_content);
            tv_content.setText(item.getAlName());
            tv_content.setTextColor(getResources().getColor(R.color.mainfont));
            tv_content.setTextSize(14);
        }
    }

    /**
     * Per-photo selection state. The checked flag lives here rather than in the views, so it
     * survives row recycling.
     */
    private class ImgInfoBean {
        private String path;
        private boolean isChecked;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }

    /**
     * Page count and content come straight from allShowImgList, so page n shows the same photo as
     * grid cell n.
     */
    private class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return allShowImgList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the inflated view itself, so an identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            // Each page is inflated afresh here and removed again in destroyItem, so views are not
            // reused between pages.
            View inflate = View.inflate(x.app(), R.layout.item_select_photo_scale, null);
            PhotoView photoView = inflate.findViewById(R.id.iv_photoview);
            String url = allShowImgList.get(position).getPath();
            Glide.with(x.app()).load(url).error(R.drawable.default_pic_loading).into(photoView);
            container.addView(inflate);
            return inflate;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }
}
