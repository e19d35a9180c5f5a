/*
 * Shows the current user's license images from the server in a list. The user can open any image
 * full screen, delete one after a confirmation dialog, or add one with the camera or from the
 * gallery. An add goes through a permission check, then the picker, then a file upload, then an
 * add request with the returned reference, then a reload. Every successful add or delete calls
 * getData, which rebuilds licenseList and picList together. loading_view is shown and hidden by
 * all the network paths.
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.models.OtherLicenseBean;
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

public class BusinessOrtherFragment extends BasePermissionFragment {

    /**
     * Cached root view; it outlives onCreateView calls so the layout is inflated and wired only
     * once.
     */
    private View view;
    private RecyclerView recyclerView;
    private PhotoAdapter photoAdapter;
    /**
     * The adapter holds this same list instance, so getData refills it in place rather than
     * replacing it.
     */
    private List<OtherLicenseBean.DataBean.LicenseBean> licenseList = new ArrayList<>();
    private TextView tv_add;
    private TextView recycler_view_empty;
    private LinearLayout loading_view;
    /**
     * Parallel to licenseList: index i holds the image of licenseList entry i, so an adapter
     * position indexes both lists.
     */
    private ArrayList<String> picList = new ArrayList<>();

    private static final int CAMERA_CODE = 111;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and runs initView; later calls return the cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_business_other, container, false);
            initView();
        }
        // A view can have only one parent, so the cached view is detached from its previous
        // container before it is returned again.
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
        photoAdapter = new PhotoAdapter(R.layout.item_other_license, licenseList);
        recyclerView.setAdapter(photoAdapter);

        // The position is the adapter index, used both to find the item's id for delete and as the
        // start index in picList for the viewer.
        photoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_delete) {
                    ShowdeleteDialog(position);
                } else if (view.getId() == R.id.iv_pic) {
                    // The viewer gets the full URL list plus the tapped index, with isSDCard false
                    // because the entries are server images.
                    Intent intent2 = new Intent(x.app(), ImageDetailShow.class);
                    intent2.putExtra("thisPicUrl", picList);
                    intent2.putExtra("number", position);
                    intent2.putExtra("isSDCard", false);
                    startActivity(intent2);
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


        // Runs only from initView, so the list loads on first inflation, not each time the cached
        // view is returned.
        getData();

    }


    /**
     * Fetches all license entries for User.uuid with a GET and, on code 0, replaces the list
     * contents and rebuilds picList.
     */
    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        String url = MyString.APP_SERVER_PATH + "login/verfication/idcard/getall.htm";

        loading_view.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    OtherLicenseBean bean = JSON.parseObject(result, OtherLicenseBean.class);
                    // Any other code leaves the current list and picList unchanged; parse errors
                    // are caught and printed.
                    if (bean.getCode() == 0) {
                        licenseList.clear();
                        licenseList.addAll(bean.getData().getLicense());
                        photoAdapter.setNewData(licenseList);
                        picList.clear();
                        for (int i = 0; i < licenseList.size(); i++) {
                            picList.add(licenseList.get(i).getLicenseImg());
                        }
                        // For example, two entries hide the empty hint and scroll to the top,
                        // while zero entries show the hint.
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
     * Binds each license entry to an item_other_license row with its image and two clickable
     * children.
     */
    private class PhotoAdapter extends BaseQuickAdapter<OtherLicenseBean.DataBean.LicenseBean, BaseViewHolder> {

        public PhotoAdapter(int layoutResId, List<OtherLicenseBean.DataBean.LicenseBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OtherLicenseBean.DataBean.LicenseBean item) {


            // The URL is wrapped by MyString.getGlideUrl; the placeholder shows while loading and
            // dontAnimate skips the fade-in.
            Glide.with(mContext).load(MyString.getGlideUrl(item.getLicenseImg())).
                    placeholder(R.drawable.default_pic_load)
                    .centerCrop().dontAnimate().into((ImageView) helper.getView(R.id.iv_pic));
            // Registering the child ids is what routes taps on the image and the delete text to
            // the listener set in initView.
            helper.addOnClickListener(R.id.iv_pic).addOnClickListener(R.id.tv_delete);
        }
    }


    /**
     * Builds a confirm/cancel dialog from alterdialog_layout with the title hidden; position is
     * captured when the row is tapped.
     */
    private void ShowdeleteDialog(final int position) {
        final Dialog ToDel = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.alterdialog_layout, null);
        ToDel.setContentView(view);
        ToDel.setCanceledOnTouchOutside(true);
        Button cancel = (Button) view.findViewById(R.id.alterDialog_cancelButton);
        Button sure = (Button) view.findViewById(R.id.alterDialog_sureButton);
        TextView title = (TextView) view.findViewById(R.id.alter_dialog_title);
        title.setVisibility(View.GONE);
        TextView content = (TextView) view.findViewById(R.id.alter_dialog_content);
        content.setText("是否确认删除？");
        content.setTextSize(16);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ToDel.dismiss();

            }
        });

        sure.setText("确认");
        sure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Type 0 means delete, so the empty image argument is ignored.
                addOrDeletePhoto(0, position, "");

                ToDel.dismiss();
            }
        });
        ToDel.show();
    }

    /**
     * Type 0 deletes the entry at position by its id; any other type adds licenseImg, and position
     * is then unused. Both send a GET with uuid. On code 0 a success toast is shown and getData
     * reloads so both lists match the server; otherwise the server's message is shown.
     */
    private void addOrDeletePhoto(int type, int position, String licenseImg) {
        loading_view.setVisibility(View.VISIBLE);
        String url;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uuid", User.uuid);
        if (type == 0) {
            url = MyString.APP_SERVER_PATH + "login/verfication/idcard/deleteOne.htm";
            // Position must still index licenseList, which only getData changes.
            map.put("id", licenseList.get(position).getId());
        } else {
            url = MyString.APP_SERVER_PATH + "login/verfication/idcard/addOrEditone.htm";
            map.put("licenseImg", licenseImg);
        }

        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    JSONObject object = new JSONObject(result);
                    // A missing code field reads as 0 through optInt, so it counts as success.
                    if (object.optInt("code") == 0) {
                        if (type == 0) {
                            DefaultToast.shortToast(x.app(), "删除成功");
                        } else {
                            DefaultToast.shortToast(x.app(), "上传成功");
                        }
                        getData();
                    } else {
                        DefaultToast.shortToast(x.app(), object.optString("message"));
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
     * 弹出上传相片Dialog
     */
    private void showSelectPhotoDialog() {
        // Full-width dialog pinned to the bottom with the bottomstyle animation, offering camera,
        // gallery or cancel.
        View view = View.inflate(getActivity(), R.layout.dialog_select_picture, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(view);
        final Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.windowAnimations = R.style.bottomstyle;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        TextView paizhao = (TextView) view.findViewById(R.id.tv_paizhao);
        paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                String[] cameraPermissionArray = new String[]{Manifest.permission.CAMERA};
                // If camera permission is already granted the picker opens at once. Otherwise an
                // explanation fragment is shown and the system request goes out with code 1009,
                // whose result arrives in requestPermissionsResult.
                if (PermissionUtils.checkPermissionsGroup(getContext(), cameraPermissionArray)) {
                    checkPermission(true);
                } else {
                    PermissionFragment permissionFragment = new PermissionFragment("示例商城需要申请摄像头权限",
                            "使用相机拍照并发送。拒绝或取消授权不影响使用其他服务",
                            "您拒绝了授权访问相机权限，将不能正常使用发送图片功能", cameraPermissionArray,
                            new PermissionFragment.OnDialogListener() {
                                @Override
                                public void onAccess() {
                                    // Opens the camera when the explanation fragment reports
                                    // access.
                                    checkPermission(true);
                                }

                                @Override
                                public void onClose() {

                                }
                            });
                    PermissionUtils.requestPermissions(getActivity(), cameraPermissionArray,
                            1009);
                    permissionFragment.show(getChildFragmentManager(), "permissionFragment");
                }

            }
        });
        TextView xiangce = (TextView) view.findViewById(R.id.tv_photo);
        xiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The read permissions come from PermissionConfigTarget33 for all media types, so
                // the set is not fixed here.
                String[] readPermissionArray = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofAll());
                if (PermissionUtils.checkPermissionsGroup(getContext(), readPermissionArray)) {
                    checkPermission(false);
                } else {
                    PermissionFragment permissionFragment = new PermissionFragment("示例商城需要申请访问相册权限",
                            "从相册中选取图片并发送。拒绝或取消授权不影响使用其他服务",
                            "您拒绝了授权访问相册权限，将不能正常使用发送图片功能", readPermissionArray,
                            new PermissionFragment.OnDialogListener() {
                                @Override
                                public void onAccess() {
                                    checkPermission(false);
                                }

                                @Override
                                public void onClose() {

                                }
                            });
                    // Code 1008 marks the gallery request; its grant opens the picker from
                    // requestPermissionsResult.
                    PermissionUtils.requestPermissions(getActivity(), readPermissionArray,
                            1008);
                    permissionFragment.show(getChildFragmentManager(), "permissionFragment");
                }
            }
        });

        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Forwards straight to openPhoto_Camera with the same flag.
     */
    private void checkPermission(boolean isOnlyCamera) {
        openPhoto_Camera(isOnlyCamera);
    }

    /**
     * True opens the camera only; false opens the gallery picker with the camera entry hidden.
     * Either way one compressed image at most, single select, with this fragment as the host for
     * the result.
     */
    private void openPhoto_Camera(boolean isOnlyCamera) {
        new UploadSelectUtils.Builder().setShowCamera(isOnlyCamera).setMaxSize(1)
                .setMultiSelect(false).setCompress(true).setOnlyCamera(isOnlyCamera).build().setSelectCallBack(this, new UploadCallback() {
            @Override
            public void onPathResult(List<String> pathList) {
                // A cancelled pick returns before the loading view is shown.
                if (pathList == null || pathList.size() == 0) {
                    return;
                }
                loading_view.setVisibility(View.VISIBLE);
                if (pathList != null && pathList.size() > 0) {
                    // Only the first path is used, which matches setMaxSize(1).
                    upLoad(new File(pathList.get(0)));
                }
            }
        });
    }

    /**
     * 上传图片
     */
    private void upLoad(File file) {
        loading_view.setVisibility(View.VISIBLE);
        Map map = new HashMap<String, Object>();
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
                // Only logs progress; no progress is shown on screen.
                Logger.getLogger(this.getClass()).d("setLoadingBgImg total= %s,current= %s", total, current);
            }

            @Override
            public void onSuccess(String result) {


                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                // The upload endpoint signals success with code 1, unlike the list and add/delete
                // endpoints, which use 0.
                if (bean.getCode() == 1) {
                    String data = bean.getData();
                    // The position argument 0 is ignored for adds.
                    addOrDeletePhoto(1, 0, data);
                } else {
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Returns early when the host activity is going away, so no toast or view change
                // is made on a dead screen.
                if (getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                }
                // The connectivity check picks the message: connected points at the image,
                // disconnected points at the network.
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
     * Every entry in grantResults must be PERMISSION_GRANTED; for example [GRANTED, DENIED] gives
     * false. An empty array leaves the flag true.
     */
    @Override
    public void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean isAllGranted = true;
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
                break;
            }
        }
        if (isAllGranted) {
            // 1008 (gallery) opens the picker directly, while 1009 (camera) goes through
            // checkPermission(true).
            if (requestCode == 1008) {
                openPhoto_Camera(false);
            } else if (requestCode == 1009) {
                checkPermission(true);
            }
        }
        // The local broadcast is sent for every request code and result, carrying whether all
        // permissions were granted.
        Intent intent = new Intent();
        intent.setAction("permission_change");
        intent.putExtra("isAllGranted", isAllGranted);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

}
