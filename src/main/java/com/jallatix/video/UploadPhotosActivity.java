/*
 * Lets the user build a list of up to 20 local photos and upload them as gallery pictures. The
 * "photos" intent extra fills a 3-column grid, and an "add" sentinel tile stays at the end while
 * there is room. Tapping the sentinel checks the read permission and opens a multi-select picker;
 * tapping a photo opens a full-screen viewer; each photo has a delete button. The top button
 * uploads the files one at a time, collecting the returned URLs. It then posts all URLs in one
 * save request, and on success returns RESULT_OK and closes.
 */
package com.jallatix.video;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shop.model.ShopPhotoListBean;
import com.jallatix.shopapp.R;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.PermissionFragment;
import com.jallatix.utils.User;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class UploadPhotosActivity extends MBaseActivity {
    private RecyclerView recyclerView;
    private PhotoAdapter photoAdapter;
    private LinearLayout loadingView;
    /**
     * Request parameters shared by every call; each request clears it first so the "file" and
     * "type" keys from the last file upload do not go out with the save call.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * Filled in file order, one URL per finished upload, and emptied whenever a step fails.
     */
    private List<String> imgUrlList = new ArrayList<>();//上传后返回的url
    /**
     * Local image paths drawn by the grid, plus the "add" sentinel at the end while photos number
     * fewer than 20; edits are followed by notifyDataSetChanged so the grid catches up.
     */
    private List<String> pathList = new ArrayList<>();
    private List<File> fileList = new ArrayList<>();//待上传的文件集合
    private List<ShopPhotoListBean.DataBean.PicturesBean> pictures = new ArrayList<>();//上传的json
    private final int PERMISSION_REQUEST_CODE = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_photos);

        loadingView = (LinearLayout) findViewById(R.id.loading_view);

        TextView titleTV = (TextView) findViewById(R.id.layout_top_title);
        titleTV.setText("图库管理");
        Button uploadBtn = (Button) findViewById(R.id.layout_top_compalin);
        uploadBtn.setVisibility(View.VISIBLE);
        uploadBtn.setText("上传");
        uploadBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // A list holding only the sentinel means no photo has been picked yet.
                if (pathList.size() == 1 && pathList.contains("add")) {
                    DefaultToast.shortToast(x.app(), "请选择图片");
                    return;
                }
                fileList.clear();
                for (int i = 0; i < pathList.size(); i++) {
                    // The sentinel is skipped, so only real paths become upload files.
                    if (!pathList.get(i).equals("add")) {
                        fileList.add(new File(pathList.get(i)));
                    }
                }
                // Starts the chained upload at index 0; upLoadPhoto advances the index itself.
                upLoadPhoto(fileList, 0);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(x.app(), 3));
        pathList = getIntent().getStringArrayListExtra("photos");

        // A list that already holds 20 photos gets no sentinel, which caps the grid at 20 images.
        if (pathList.size() < 20) {
            pathList.add("add");
        }

        photoAdapter = new PhotoAdapter(R.layout.item_tuku_photo, pathList);
        recyclerView.setAdapter(photoAdapter);

        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The sentinel tile opens the picker; any other tile opens the viewer.
                if (pathList.get(position).equals("add")) {
                    //权限申请
                    String[] needPermissionArray = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                    //没给权限
                    if (!PermissionUtils.checkPermissionsGroup(x.app(), needPermissionArray)) {
                        final PermissionFragment permissionFragment = new PermissionFragment("义乌购商户版需要申请访问相册权限", "从相册中选取图片并上传。拒绝或取消授权不影响使用其他服务", "您拒绝了授权访问相册权限，将不能正常使用从相册中选取图片并上传功能", needPermissionArray, new PermissionFragment.OnDialogListener() {
                            @Override
                            public void onClose() {
                            }

                            @Override
                            public void onAccess() {
                                selectPhoto();
                            }
                        });
                        // The system request and the explanatory dialog are both shown;
                        // selectPhoto can run from the dialog's onAccess or from
                        // onRequestPermissionsResult once everything is granted.
                        PermissionUtils.requestPermissions(UploadPhotosActivity.this, needPermissionArray, PERMISSION_REQUEST_CODE);
                        permissionFragment.show(getSupportFragmentManager(), "permissionFragment");
                    } else {
                        selectPhoto();
                    }


                } else {
                    Intent intent = new Intent(x.app(), ImageDetailShow.class);
                    // The whole list goes to the viewer, sentinel included, along with the tapped
                    // index, so the viewer opens on that image.
                    intent.putExtra("thisPicUrl", (Serializable) pathList);
                    intent.putExtra("number", position);
                    intent.putExtra("isSDCard", true);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }

            }
        });
        photoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.video_delete_btn) {
                    // The delete button is visible only on photo tiles, so position never points
                    // at the sentinel.
                    photoAdapter.remove(position);
                    // With 20 photos there was no sentinel; removing one frees a slot, so the add
                    // tile returns.
                    if (!pathList.contains("add")) {
                        pathList.add("add");
                        photoAdapter.notifyDataSetChanged();
                    }
                }

            }
        });
    }

    /**
     * The picker limit counts the sentinel. Example: 5 photos plus "add" gives a size of 6, so at
     * most 21 - 6 = 15 more can be picked, for 20 in total.
     */
    private void selectPhoto() {
        new UploadSelectUtils.Builder().setShowCamera(false).setMaxSize(21 - pathList.size()).setMultiSelect(true).setCompress(true).build().setSelectCallBack(UploadPhotosActivity.this, new UploadCallback() {
            @Override
            public void onPathResult(List<String> path) {
                if (path == null || path.size() == 0) {
                    return;
                }
                // Picked paths land after the sentinel, so it now sits mid-list.
                pathList.addAll(path);
                // A size of 21 means 20 photos plus the sentinel, so the sentinel is dropped.
                // Otherwise it is moved back to the end. Example: 5 photos, add, and 3 picks gives
                // 9 entries, which become 8 photos and then "add".
                if (pathList.size() == 21) {
                    pathList.remove("add");
                } else {
                    if (pathList.contains("add")) {
                        pathList.remove("add");
                    }
                    pathList.add("add");
                }
                photoAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Uploads fileList[position], then calls itself from the success callback with position + 1.
     * The next file starts only after the previous response, so URLs keep file order.
     */
    private void upLoadPhoto(final List<File> fileList, final int position) {
        loadingView.setVisibility(View.VISIBLE);
        map.clear();
        // Past the last file, every URL has been gathered. Example: with 3 files, calls for 0, 1
        // and 2 upload, and the call for 3 moves on to the save request.
        if (position == fileList.size()) {
            uploadAll();
            return;
        }
        map.put("file", fileList.get(position));
        map.put("uuid", User.uuid);
        map.put("type", "gallery");
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/common_img", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                // The upload endpoint reports success as code 1, with the image URL in data.
                if (bean.getCode() == 1) {
                    String data = bean.getData();
                    imgUrlList.add(data);
                    upLoadPhoto(fileList, position + 1);

                } else {
                    loadingView.setVisibility(View.GONE);
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                    // A failed file ends the chain here, and the URLs collected so far are
                    // discarded.
                    imgUrlList.clear();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                DefaultToast.shortToast(x.app(), "上传失败，请重试");
                imgUrlList.clear();
            }
        });
    }

    /**
     * Wraps each collected URL in a picture entry with an empty name and sends the whole list as
     * JSON under "jsonPic".
     */
    private void uploadAll() {
        loadingView.setVisibility(View.VISIBLE);
        map.clear();
        map.put("uuid", User.uuid);
        pictures.clear();
        for (int i = 0; i < imgUrlList.size(); i++) {
            ShopPhotoListBean.DataBean.PicturesBean picturesBean = new ShopPhotoListBean.DataBean.PicturesBean();
            picturesBean.setName("");
            picturesBean.setImg(imgUrlList.get(i));
            pictures.add(picturesBean);
        }

        map.put("jsonPic", JSON.toJSON(pictures));
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "pictures/login/doSaveImgs.htm", map, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                // The save endpoint reports success as code 0, unlike the upload endpoint's 1.
                if (bean.getCode() == 0) {
                    DefaultToast.shortToast(x.app(), "上传成功");
                    // The result intent carries no data; the caller only learns that the save
                    // succeeded.
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();
                } else {
                    DefaultToast.shortToastImage(x.app(), bean.getMessage(), 0);
                    // Clearing the URLs means a retry uploads every file again before saving.
                    imgUrlList.clear();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                DefaultToast.shortToast(x.app(), "上传失败，请重试");
                imgUrlList.clear();
            }
        });
    }

    /**
     * Binds path strings to grid tiles, with the "add" sentinel drawn as an upload icon instead of
     * a photo.
     */
    private class PhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public PhotoAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView photoIV = helper.getView(R.id.video_img);
            TextView photoTime = helper.getView(R.id.photo_time);
            ImageView photoDeleteBtn = helper.getView(R.id.video_delete_btn);
            photoTime.setVisibility(View.GONE);
            Object imgUrl;
            // Glide loads either a drawable resource id for the sentinel or the local file path
            // for a photo, so imgUrl is typed as Object.
            if ("add".equals(item)) {
                imgUrl = R.drawable.shangchuantupian;
            } else {
                imgUrl = item;
            }
            Glide.with(x.app())
                    .load(imgUrl)
                    .placeholder(R.drawable.default_pic_loading)
                    .error(R.drawable.default_pic_loading)
                    .dontAnimate()
                    .centerCrop()
                    .into(photoIV);
            // The second argument is the visibility, so the delete button shows only on photo
            // tiles.
            helper.setGone(R.id.video_delete_btn, !"add".equals(item));
            photoDeleteBtn.setImageResource(R.drawable.icon_shut);

            // Registering the button routes its taps to onItemChildClick rather than onItemClick.
            helper.addOnClickListener(R.id.video_delete_btn);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grants are checked only for PERMISSION_REQUEST_CODE; for any other code the flag
        // keeps its initial true.
        boolean isAllGranted = true;
        if (requestCode == PERMISSION_REQUEST_CODE) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                selectPhoto();
            }
        }
        // The outcome is broadcast locally as "permission_change" for every request code, so
        // listeners such as the permission dialog can react to it.
        Intent filterIntent = new Intent();
        filterIntent.setAction("permission_change");
        filterIntent.putExtra("isAllGranted", isAllGranted);
        LocalBroadcastManager.getInstance(this).sendBroadcast(filterIntent);

    }
}
