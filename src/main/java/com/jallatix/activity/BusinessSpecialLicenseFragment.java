/*
 * Lists a shop's extra license images and lets the user view, delete or add one. The list passed
 * in the fragment arguments seeds licenseList, which backs the adapter, and picList, which holds
 * the same images' URLs in the same order for the full-screen viewer. Adding runs from the bottom
 * dialog through a permission check, the picker, upLoad and then addOrDeletePhoto with type 1.
 * Deleting runs through the confirm dialog and then addOrDeletePhoto with type 0. Every successful
 * add or delete ends in getData, which reloads the list from the server rather than editing it
 * locally.
 */
package com.jallatix.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.models.SpecialLicenseBean;
import com.jallatix.shopapp.R;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.BasePermissionFragment;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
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

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Permission results reach this fragment through the requestPermissionsResult override that
 * BasePermissionFragment expects.
 */
public class BusinessSpecialLicenseFragment extends BasePermissionFragment {

    private View view;

    private RecyclerView recyclerView;
    private TextView recycler_view_empty;
    private PhotoAdapter photoAdapter;

    private LinearLayout loading_view;
    private TextView tv_add;

    /**
     * The adapter holds this exact list object, so the in-place clear and addAll in getData change
     * what is shown, and setNewData then redraws it.
     */
    private List<SpecialLicenseBean.Data.ShopLicenseExtraImgList> licenseList = new ArrayList<>();

    private static final int CAMERA_CODE = 111;

    /**
     * Indexes match licenseList, so the adapter position of a tapped image is also the index of
     * its URL in this list.
     */
    private ArrayList<String> picList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // This replaces the default empty list with the one passed under "specialList". It
            // runs before onCreateView, so initView binds the adapter to the passed list.
            licenseList = (List<SpecialLicenseBean.Data.ShopLicenseExtraImgList>) getArguments().getSerializable("specialList");
        }


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so initView and its listeners run only once per fragment
        // instance, even when the view is recreated after a back-stack return.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_business_other, container, false);
            initView();
        }
        // A cached view may still be attached to its old container, and Android throws if a view
        // that has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        tv_add = view.findViewById(R.id.tv_add);
        recycler_view_empty = view.findViewById(R.id.recycler_view_empty);
        loading_view = view.findViewById(R.id.loading_view);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives the licenseList reference itself, not a copy.
        photoAdapter = new PhotoAdapter(R.layout.item_other_license, licenseList);
        recyclerView.setAdapter(photoAdapter);

        if (licenseList.size() > 0) {
            recycler_view_empty.setVisibility(View.GONE);
            recyclerView.scrollToPosition(0);
            // picList is only appended to here, which is correct because initView runs once and
            // picList starts empty.
            for (int i = 0; i < licenseList.size(); i++) {
                picList.add(licenseList.get(i).getLicenseImg());
            }
        } else {
            recycler_view_empty.setVisibility(View.VISIBLE);
        }

        // tv_delete and iv_pic are the two child ids that PhotoAdapter registers, so these are the
        // only branches that can fire.
        photoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_delete) {
                    ShowdeleteDialog(position);
                } else if (view.getId() == R.id.iv_pic) {
                    Intent intent = new Intent(x.app(), ImageDetailShow.class);
                    // The whole URL list goes to the viewer together with the tapped index, so the
                    // viewer opens on that image and can page through the others.
                    intent.putExtra("thisPicUrl", picList);
                    intent.putExtra("number", position);
                    intent.putExtra("isSDCard", false);//是否为sd卡图片
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });


        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectPhotoDialog();


            }
        });

    }

    /**
     * Requests the current image list for User.uuid. Only a response with code 1 replaces the
     * list, and any other code leaves the shown data as it was. Parse errors are caught and
     * printed, so a malformed body changes nothing but the hidden loading view.
     */
    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        loading_view.setVisibility(View.VISIBLE);
        XUtilsHttp.Get("https://api.shop.example/shoplicense/extraimg/list.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    SpecialLicenseBean bean = JSON.parseObject(result, SpecialLicenseBean.class);
                    if (bean.getCode() == 1) {
                        licenseList.clear();
                        // Contents are replaced in place so that licenseList stays the same object
                        // the adapter already holds.
                        licenseList.addAll(bean.getData().getShopLicenseExtraImgList());
                        photoAdapter.setNewData(licenseList);

                        // picList is rebuilt after licenseList so both lists have the same length
                        // and order before the next tap reads a position.
                        picList.clear();
                        for (int i = 0; i < licenseList.size(); i++) {
                            picList.add(licenseList.get(i).getLicenseImg());
                        }

                        // The empty-state text is toggled here as well as in initView, because a
                        // delete can leave the list empty.
                        if (licenseList.size() > 0) {
                            recycler_view_empty.setVisibility(View.GONE);
                            recyclerView.scrollToPosition(0);
                        } else {
                            recycler_view_empty.setVisibility(View.VISIBLE);
                        }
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

    /**
     * The position is captured when the dialog opens and read only when Confirm is pressed, at
     * which point it selects the id to delete from licenseList.
     */
    private void ShowdeleteDialog(int position) {
        final Dialog ToDel = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.alterdialog_layout, null);
        ToDel.setContentView(view);//添加布局视图
        ToDel.setCanceledOnTouchOutside(true);//点击其他区域，关闭Dialog
        Button cancel = view.findViewById(R.id.alterDialog_cancelButton);
        Button delButton = view.findViewById(R.id.alterDialog_sureButton);
        TextView title = view.findViewById(R.id.alter_dialog_title);
        title.setVisibility(View.GONE);
        TextView content = view.findViewById(R.id.alter_dialog_content);
        content.setText("是否确认删除？");
        content.setTextSize(16);

        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToDel.dismiss();
            }
        });
        delButton.setText("确认");
        delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 0 means delete. The empty image string is ignored on this path.
                addOrDeletePhoto(0, position, "");
                ToDel.dismiss();

            }
        });
        ToDel.show();
    }

    /**
     * Builds either a delete request, which sends the id of licenseList[position], or an insert
     * request, which sends licenseImg with source "1". position matters only for delete and
     * licenseImg only for insert. For example, after an upload returns a stored path p, upLoad
     * calls this with (1, 0, p), so 0 is never used as an index. In both cases a code-1 reply
     * triggers getData to refresh the list.
     */
    private void addOrDeletePhoto(int type/*0删除，1新增*/, int position, String licenseImg) {
        loading_view.setVisibility(View.VISIBLE);
        String url;
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);

        if (type == 0) {
            map.put("id", licenseList.get(position).getId());
            url = "https://api.shop.example/shoplicense/extraimg/delete.htm";
        } else {
            map.put("licenseImg", licenseImg);
            map.put("source", "1");
            url = "https://api.shop.example/shoplicense/extraimg/insertorupdate.htm";
        }

        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loading_view.setVisibility(View.GONE);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Code 1 means success. Any other code shows the server's msg field as a
                    // toast.
                    if (jsonObject.optInt("code") == 1) {
                        if (type == 0) {
                            DefaultToast.shortToast(x.app(), "删除成功");
                        } else {
                            DefaultToast.shortToast(x.app(), "上传成功");
                        }
                        // The list is reloaded from the server rather than patched locally, so the
                        // shown order and ids match the server after each change.
                        getData();
                    } else {
                        DefaultToast.shortToast(x.app(), jsonObject.optString("msg"));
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


    /**
     * Binds each license item to R.layout.item_other_license, loading its image with Glide, and
     * exposes the image and the delete button as clickable children.
     */
    private class PhotoAdapter extends BaseQuickAdapter<SpecialLicenseBean.Data.ShopLicenseExtraImgList, BaseViewHolder> {
        public PhotoAdapter(int layoutResId, List<SpecialLicenseBean.Data.ShopLicenseExtraImgList> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SpecialLicenseBean.Data.ShopLicenseExtraImgList item) {


            // MyString.getGlideUrl wraps the stored image address for Glide. The placeholder shows
            // until the load completes.
            GlideUrl glideUrl = MyString.getGlideUrl(item.getLicenseImg());
            Glide.with(mContext).load(glideUrl)
                    .placeholder(R.drawable.default_pic_load).centerCrop().dontAnimate().into((ImageView) helper.getView(R.id.iv_pic));


            // Registering these ids makes BaseQuickAdapter forward their clicks to the child-click
            // listener set in initView. Views that are not registered do not reach it.
            helper.addOnClickListener(R.id.iv_pic).addOnClickListener(R.id.tv_delete);
        }
    }


    /**
     * Shows a full-width dialog anchored to the bottom of the screen with three choices: camera,
     * gallery or cancel.
     */
    private void showSelectPhotoDialog() {
        View view = View.inflate(getActivity(), R.layout.dialog_select_picture, null);
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.windowAnimations = R.style.bottomstyle;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

        TextView tv_paizhao = view.findViewById(R.id.tv_paizhao);
        TextView tv_photo = view.findViewById(R.id.tv_photo);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);

        tv_paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String[] cameraPermissions = {Manifest.permission.CAMERA};
                // If the camera permission is missing, the system request (code 1009) is issued
                // and the explanatory PermissionFragment is shown at the same time. Granting can
                // then reach the picker through the dialog's onAccess or through
                // requestPermissionsResult.
                if (!PermissionUtils.checkPermissionsGroup(getContext(), cameraPermissions)) {
                    PermissionFragment permissionFragment = new PermissionFragment("本应用需要申请摄像头权限", "使用相机拍照并发送。拒绝或取消授权不影响使用其他服务", "您拒绝了授权访问相机权限，将不能正常使用发送图片功能", cameraPermissions, new PermissionFragment.OnDialogListener() {
                        @Override
                        public void onAccess() {
                            openPhoto_Camera(true);

                        }

                        @Override
                        public void onClose() {
                        }
                    });
                    PermissionUtils.requestPermissions(getActivity(), cameraPermissions, 1009);
                    permissionFragment.show(getChildFragmentManager(), "permissionFragment");
                } else {
                    openPhoto_Camera(true);
                }
            }
        });

        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The read permissions come from PermissionConfigTarget33 for all media types, and
                // the result is checked as a group, so every entry must be granted.
                String[] readPermissionArray = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofAll());
                if (!PermissionUtils.checkPermissionsGroup(getContext(), readPermissionArray)) {
                    PermissionFragment permissionFragment = new PermissionFragment("本应用需要申请访问相册权限", "从相册中选取图片并发送。拒绝或取消授权不影响使用其他服务", "您拒绝了授权访问相册权限，将不能正常使用发送图片功能", readPermissionArray, new PermissionFragment.OnDialogListener() {
                        @Override
                        public void onAccess() {
                            openPhoto_Camera(false);
                        }

                        @Override
                        public void onClose() {
                        }
                    });
                    // Request code 1008 is the one requestPermissionsResult maps to opening the
                    // gallery picker.
                    PermissionUtils.requestPermissions(getActivity(), readPermissionArray, 1008);
                    permissionFragment.show(getChildFragmentManager(), "permissionFragment");
                } else {
                    openPhoto_Camera(false);
                }
            }
        });


        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Performs no check of its own and only forwards to openPhoto_Camera. requestPermissionsResult
     * reaches it with true after code 1009 is granted.
     */
    private void checkPermission(boolean isOnlyCamera) {
        openPhoto_Camera(isOnlyCamera);
    }


    /**
     * 使用选图控件
     *
     * @param useCamera 只使用拍照
     */
    private void openPhoto_Camera(boolean useCamera) {
        // One flag drives both options: true opens the camera only, and false opens the gallery
        // without a camera entry. At most one image is picked, and it is compressed before its
        // path is returned.
        new UploadSelectUtils.Builder()
                .setShowCamera(useCamera)// 是否显示拍照
                .setMaxSize(1) // 最大选择数量，
                .setMultiSelect(false) // 是否多选
                .setCompress(true) // 是否压缩图片
                .setOnlyCamera(useCamera)
                .build()
                .setSelectCallBack(BusinessSpecialLicenseFragment.this, new UploadCallback() {
                    @Override
                    public void onPathResult(List<String> resultList) {
                        // A cancelled pick returns null or an empty list and exits before the
                        // loading view is shown.
                        if (resultList == null || resultList.size() == 0) {
                            return;
                        }
                        loading_view.setVisibility(View.VISIBLE);
                        if (resultList != null && resultList.size() > 0) {
                            // Only the first path is used, which matches the selection limit of
                            // one.
                            File testFile = new File(resultList.get(0));
                            upLoad(testFile);
                        }

                    }
                });
    }

    /**
     * Uploads the picked file as multipart data with the user's uuid and type "shop_lic". On code
     * 1 the response data is the stored image path, which is passed to addOrDeletePhoto to
     * register it. That call keeps the loading view up until its own reply arrives.
     */
    private void upLoad(File file) {
        loading_view.setVisibility(View.VISIBLE);
        // The raw Map is needed because it holds both the File and String values.
        Map map = new HashMap<String, File>();
        map.put("file", file);
        map.put("uuid", User.uuid);
        map.put("type", "shop_lic");
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/common_img", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Upload progress is only logged and is not shown to the user.
                Logger.getLogger(this.getClass()).d("setLoadingBgImg total= %s,current= %s", total, current);

            }

            @Override
            public void onSuccess(String result) {
                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                if (bean.getCode() == 1) {
                    String licenseImg = bean.getData();
                    addOrDeletePhoto(1, 0, licenseImg);
                } else {
                    // A failure reported by the server hides the loading view here, because no
                    // follow-up request will hide it.
                    loading_view.setVisibility(View.GONE);
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Skips the UI updates when the hosting activity is gone, since there is no screen
                // left to show a toast on or to update.
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }
                // The message is chosen by connectivity: if the device is online, the image is
                // suspected, and otherwise the network is.
                if (MyIo.isConnect(x.app())) {
                    DefaultToast.shortToast(x.app(), "上传图片失败，请检查图片是否正常！");
                } else {
                    DefaultToast.shortToast(x.app(), "上传图片失败，请检查网络连接！");

                }
                loading_view.setVisibility(View.GONE);

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Treats the result as granted only if every entry is PERMISSION_GRANTED, and an empty
     * grantResults array counts as granted. On a grant, code 1008 opens the gallery picker and
     * code 1009 opens the camera.
     */
    @Override
    public void requestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        // 检查授权结果
        boolean isAllGranted = true;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
                break;
            }
        }
        if (isAllGranted) {
            if (requestCode == 1008) {
                openPhoto_Camera(false);
            } else if (requestCode == 1009) {
                checkPermission(true);
            }
        }
        // A local "permission_change" broadcast carrying isAllGranted is sent for every request
        // code, whether or not the permissions were granted.
        Intent intent = new Intent();
        intent.setAction("permission_change");
        intent.putExtra("isAllGranted", isAllGranted);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

}
