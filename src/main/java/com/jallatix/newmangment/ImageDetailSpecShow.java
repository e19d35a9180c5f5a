/*
 * Shows one product picture full screen and lets the user delete it or replace it, reporting the
 * outcome to the calling screen as an activity result. init reads the picture paths and flags from
 * the launching Intent. initView then loads the picture and sets the delete button's visibility
 * from those flags, and initListener wires the back, edit and delete buttons. Replacing runs in
 * this order: check or request album read permission, pick one image in selectPhoto, upload it in
 * upLoadSprcPic, then return result 103 with the new URL; deleting returns result 102 at once.
 * picPosition goes back unchanged in both results so the caller can tell which picture was
 * affected.
 */
package com.jallatix.newmangment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jdpaysdk.author.R;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.ZoomImageView;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.PermissionFragment;
import com.jallatix.utils.User;
import com.jallatix.video.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.x;

public class ImageDetailSpecShow extends BaseActivity {
    /**
     * initView appends the loaded view here once per URL, and each pass adds the same zoomImgView.
     */
    private ArrayList<View> imageViewList = new ArrayList<>();
    private LinearLayout loading_view;
    private List<String> imageUrlList = new ArrayList<>();
    /**
     * Holds the paths returned by the picker; it is cleared before each new selection, and only
     * its first entry is uploaded.
     */
    private List<String> sprcPath = new ArrayList<>();
    private ImageView backImage;
    private Button editBtn;
    private boolean isSDCard;
    private String newProductId = "";
    private Button deleteBtn;
    /**
     * Index of the picture in the caller's list, taken from the Intent, or -1 when the extra is
     * absent; it is returned unchanged with both results.
     */
    private int picPosition;
    private boolean showDelete;
    private boolean clickClose;
    /**
     * Used both for the permission request and in onRequestPermissionsResult, which starts
     * selection only for this code.
     */
    final private int PERMISSION_REQUEST_CODE = 1000;
    private ZoomImageView zoomImgView;

    @Override
    protected void init(Bundle savedInstanceState) {
        // KITKAT_WATCH is API 20, so this runs on API 21 and later, where Window.setStatusBarColor
        // exists.
        if (Build.VERSION.SDK_INT  > Build.VERSION_CODES.KITKAT_WATCH) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//取消状态栏透明
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//添加Flag_CLEAR_FLAG把状态栏设为可绘制模式
            window.setStatusBarColor(ActivityCompat.getColor(x.app(), R.color.viewfinder_mask));//设置自定义颜色
        }
        final Intent intent = getIntent();
        // The caller must pass thisPicUrl because initView reads its size directly; the boolean
        // extras default to false, picPosition to -1, and newProductId is null when absent.
        imageUrlList = intent.getStringArrayListExtra("thisPicUrl");
        isSDCard = intent.getBooleanExtra("isSDCard",false);
        showDelete = intent.getBooleanExtra("showDelete",false);
        clickClose = intent.getBooleanExtra("clickClose",false);
        newProductId = intent.getStringExtra("newProductId");
        picPosition = intent.getIntExtra("picPosition",-1);
    }

    protected int getLayoutId() {
        return com.jallatix.shopapp.R.layout.imagedetail_spec_show_layout;
    }
    //加载url图片,暂不支持滑动
    @Override
    protected void initView() {
        // Binds the views and loads the picture; it runs after init, so imageUrlList and the flags
        // are already set.
        editBtn = (Button) findViewById(com.jallatix.shopapp.R.id.edit_pic_btn);
        deleteBtn = (Button) findViewById(com.jallatix.shopapp.R.id.delete_pic_btn);
        zoomImgView = (ZoomImageView) findViewById(com.jallatix.shopapp.R.id.zoom_img_view);
        backImage = (ImageView) findViewById(com.jallatix.shopapp.R.id.backImage);
        loading_view = (LinearLayout) findViewById(com.jallatix.shopapp.R.id.loading_view);
        // Every pass loads into the one zoomImgView, and a later Glide request on a view replaces
        // the earlier one, so with several URLs the last is the one left shown.
        for (int i=0;i<imageUrlList.size();i++){
            // With clickClose set, tapping the picture closes the screen like the back key; each
            // pass sets the same listener again.
            if (clickClose){//点击关闭
                zoomImgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
            if (isSDCard){
                Glide.with(x.app())
                        .load("file://" + imageUrlList.get(i))
                        .placeholder(com.jallatix.shopapp.R.color.backgroundfont)
                        .error(com.jallatix.shopapp.R.drawable.default_pic_loading)
                        .into(zoomImgView);
            }else {
                Glide.with(x.app())
                        .load(MyString.getGlideUrl(imageUrlList.get(i), 1000)) //用自定义的Glideurl
                        .error(com.jallatix.shopapp.R.drawable.image_loading)
                        .placeholder(com.jallatix.shopapp.R.drawable.image_loading)
                        .fitCenter()
                        .into(zoomImgView);//这里可以使用ImageView
            }
            imageViewList.add(zoomImgView);
        }
        // The delete button appears only when the caller passes showDelete as true.
        if (showDelete){
            deleteBtn.setVisibility(View.VISIBLE);
        }else {
            deleteBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the three click handlers; the views must already have been bound by initView.
     */
    @Override
    protected void initListener() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling setResult, so the caller receives the default cancelled
                // result.
                finish();
                overridePendingTransition(com.jallatix.shopapp.R.anim.push_right_in, com.jallatix.shopapp.R.anim.push_right_out);
            }
        });

        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gets the image read-permission names from PermissionConfigTarget33 and checks
                // that all of them are held.
                String[] permissions = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                boolean result = PermissionUtils.checkPermissionsGroup(x.app() , permissions);
                if (!result) {
                    // When any permission is missing, the system request is fired and the
                    // explanation dialog is shown alongside it. Selection can then start from the
                    // dialog's onAccess, or from onRequestPermissionsResult once everything is
                    // granted.
                    PermissionFragment permissionFragment = new PermissionFragment("商户助手需要申请访问相册权限","从相册中选取图片并上传。拒绝或取消授权不影响使用其他服务","您拒绝了授权访问相册权限，将不能正常使用从相册中选取图片并上传功能",permissions, new PermissionFragment.OnDialogListener() {
                        @Override
                        public void onClose() {

                        }

                        @Override
                        public void onAccess() {
                            selectPhoto();
                        }
                    });
                    PermissionUtils.requestPermissions(ImageDetailSpecShow.this, permissions, PERMISSION_REQUEST_CODE);
                    permissionFragment.show(getSupportFragmentManager(),"permissionFragment");
                }else {
                    // The permissions are already held, so the picker opens directly.
                    selectPhoto();
                }
            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete result: code 102 carrying delete=true and picPosition, then the screen
                // closes.
                Intent intent = new Intent();
                intent.putExtra("delete",true);
                intent.putExtra("picPosition",picPosition);
                setResult(102,intent);
                finish();
                overridePendingTransition(com.jallatix.shopapp.R.anim.push_right_in, com.jallatix.shopapp.R.anim.push_right_out);
            }
        });
    }

    protected void initData() {

    }

    /**
     * Opens the picker for a single image with the camera allowed, then uploads the first returned
     * path; a null or empty result does nothing.
     */
    private void selectPhoto() {
        new UploadSelectUtils.Builder()
                .setShowCamera(true)
                .setMaxSize(5)
                .setMultiSelect(false)
                .build()
                .setSelectCallBack(this, new UploadCallback() {
                    @Override
                    public void onPathResult(List<String> pathList) {
                        if (pathList == null || pathList.size() == 0) {
                            return;
                        }
                        if (pathList != null && pathList.size() > 0) {
                            sprcPath.clear();
                            sprcPath.addAll(pathList);
                            upLoadSprcPic(new File(sprcPath.get(0)));
                        }
                    }
                });
    }

    /**
     * Shows the loading overlay and posts the file to upload/product_img under the base URL from
     * MyString.getNewUploadUrl. The request also carries the product id, User.uuid, type "normal"
     * and a waterflag field.
     */
    private void upLoadSprcPic(File file) {
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> maps = new HashMap<>();
        maps.put("file",file);
        maps.put("productId",newProductId);//商品id
        maps.put("uuid", User.uuid);
        maps.put("type","normal");
        maps.put("waterflag","");
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/product_img",maps, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.getLogger(getClass()).d("setLoadingBgImg result= %s", result);
                // The response is parsed as DefaultResultBean; code 1 means the upload succeeded,
                // and data then holds the new picture URL.
                DefaultResultBean resultBean = JSON.parseObject(result,DefaultResultBean.class);
                if (resultBean.getCode() == 1){//上传成功
                    String imgUrl = resultBean.getData();
                    Intent intent = new Intent();
                    // Edit result: code 103 carrying edit_url and picPosition, then the screen
                    // closes.
                    intent.putExtra("edit_url",imgUrl);
                    intent.putExtra("picPosition",picPosition);
                    setResult(103,intent);
                    finish();
                    overridePendingTransition(com.jallatix.shopapp.R.anim.push_right_in, com.jallatix.shopapp.R.anim.push_right_out);
                    loading_view.setVisibility(View.GONE);
                }else {
                    // Any other code hides the overlay and shows an upload-failed toast, leaving
                    // the screen open so the user can try again.
                    loading_view.setVisibility(View.GONE);
                    DefaultToast.shortToastImage(x.app(),"上传失败",0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error only hides the overlay; no message is shown.
                loading_view.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Cancellation reuses onError, so it also just hides the overlay.
                onError(null,false);
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }
        });
    }

    /**
     * 处理权限申请的回调。
     * @param requestCode 请求权限时传入的请求码,用于区别权限请求。
     * @param permissions 请求的权限名称数组。
     * @param grantResults 包含每个请求权限的授权结果,数组里面的内容和传入的permissions参数有一一对应关系。
*/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts as true, so for any other request code, or for an empty grantResults array, the
        // broadcast below reports true.
        boolean isAllGranted = true;
        if (requestCode == PERMISSION_REQUEST_CODE) {
            for (int mgrantResults : grantResults) {
                if (mgrantResults != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            // The picker opens only when every requested permission came back granted.
            if (isAllGranted) {
                selectPhoto();
            }
        }
        // A local broadcast with action permission_change and the isAllGranted flag is sent after
        // every permission result, whatever the request code.
        Intent intent = new Intent();
        intent.setAction("permission_change");
        intent.putExtra("isAllGranted",isAllGranted);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
