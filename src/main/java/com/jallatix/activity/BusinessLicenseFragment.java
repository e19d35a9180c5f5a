/*
 * Lets a shop submit its business license for verification and shows the stored verification
 * result. onCreate reads a status argument that initView uses to choose between the submission
 * form and the result layout; initView then fetches the stored record through getData unless isBus
 * is set. A picked image is uploaded at once, and the returned URL is kept in uploadUrl so that a
 * later toSave sends it with the typed license number, representative and memo. The
 * re-verification button opens BusinessActivity with request code 1024, and onActivityResult
 * refetches the record when it returns. Camera permission is checked before the picker opens, and
 * EasyPermissions routes the result to the granted or denied callback.
 */
package com.jallatix.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.BusinessHaveBean;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.x;

import pub.devrel.easypermissions.EasyPermissions;

public class BusinessLicenseFragment extends Fragment implements EasyPermissions.PermissionCallbacks {

    /**
     * Inflated once and kept for the fragment's lifetime, so its widgets and listeners survive
     * repeated onCreateView calls.
     */
    private View view;
    private TextView bTel_tv;//联系电话
    private LinearLayout loadingView;
    /**
     * Read only in initView: when true it shows lHaveLayout, hides the re-verification button and
     * skips the getData fetch.
     */
    private boolean isBus = false;
    private EditText bNameTv;//社会信用代码编码
    private EditText bEtfaren;//法定代表人姓名
    private ImageView bFaceImg;//营业执照
    private EditText bRankEt;//备注信息
    private Button bSaveBtn;//保存按钮
    private Button lBtnConfirm;//确认按钮
    private TextView lCodeTv;//编码
    private TextView l_tv_fading_person;
    private ImageView lSuccessImg;//成功标识
    private TextView lStatusTv;//状态
    private TextView l_tv_reason;//失败原因
    private Button lSaveBtn;//重新认证按钮
    private ImageView lBusinessImg;//营业执照 已认证 图标
    private LinearLayout l_tv_modify;//以认证提示
    /**
     * The record from the last successful getData response that carried one, and null until then;
     * the re-verification button checks it before reading its id.
     */
    private BusinessHaveBean.DataBean.ShopLicenseVerificationBean verification;
    /**
     * Sent by toSave as licenseTime, converted to a decimal string, so the initial 0 is sent as
     * "0".
     */
    private long startTime = 0;
    /**
     * Added to the save request only when it is non-null and non-empty.
     */
    private String id;
    /**
     * Shared field map that upLoad clears and refills with the multipart fields on every upload;
     * toSave builds its own local map instead.
     */
    public Map<String, Object> map = new HashMap<>();
    private LinearLayout lHaveLayout;
    private LinearLayout lHavecomLayout;
    private RelativeLayout businessLicenseLayout;
    private RelativeLayout businessLicenseHaveLayout;

    /**
     * Holds at most one local image path, the last one the picker returned; upLoad and its success
     * callback both read index 0.
     */
    private ArrayList<String> path = new ArrayList<>();
    /**
     * Server URL returned by the last successful upload; while empty, toSave sends no licenseImg
     * field.
     */
    String uploadUrl = "";

    /**
     * HTML rendered into bTel_tv by Html.fromHtml: the hint in orange, followed by the underlined
     * number in blue.
     */
    String telString = "<font color=\"#fe6c0c\">提示: 如有问题请联系专属客服或热线</font><u><font color=\"#0000ff\">0000-00000000</font></u>";
    private String shopLicenseStatus = "";

    /**
     * The fragment must be created with arguments, because getArguments() is dereferenced here
     * without a check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shopLicenseStatus = getArguments().getString("shopLicenseStatus");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only when view is null means the form keeps its typed text and preview image
        // when the fragment's view is recreated.
        if (null == view) {
            view = inflater.inflate(R.layout.fragment_business_license, container, false);
            initView();
        }
        // A reused view may still be attached to its previous container, and returning a view that
        // already has a parent makes the framework throw when it adds it, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        loadingView = view.findViewById(R.id.loading_view);
        businessLicenseLayout = view.findViewById(R.id.rel_business_license_layout);//我的营业执照--未认证
        businessLicenseHaveLayout = view.findViewById(R.id.rel_business_license_have_layout);//我的营业执照-已认证
        bNameTv = view.findViewById(R.id.b_identity_name);
        bEtfaren = view.findViewById(R.id.b_et_faren);
        bFaceImg = view.findViewById(R.id.b_identity_img_face);
        bRankEt = view.findViewById(R.id.b_identity_rank);
        bTel_tv = view.findViewById(R.id.b_tel_tv);
        bSaveBtn = view.findViewById(R.id.b_small_save);
        lSaveBtn = view.findViewById(R.id.l_small_reauthentication);
        lHaveLayout = view.findViewById(R.id.l_have_layout);
        lBtnConfirm = view.findViewById(R.id.l_btn_confirm);
        lHavecomLayout = view.findViewById(R.id.l_have_complish_layout);
        lBusinessImg = view.findViewById(R.id.l_business_img);
        lCodeTv = view.findViewById(R.id.l_activity_business_code_tv);
        l_tv_fading_person = view.findViewById(R.id.l_tv_fading_person);
        lSuccessImg = view.findViewById(R.id.l_activity_business_success_img);
        lStatusTv = view.findViewById(R.id.l_activity_business_status_tv);
        l_tv_reason = view.findViewById(R.id.l_tv_reason);
        l_tv_modify = view.findViewById(R.id.l_tv_modify);

        //营业执照状态不是未认证时，显示已认证布局
        if(!"未认证".equals(shopLicenseStatus)){
            businessLicenseLayout.setVisibility(View.GONE);
            businessLicenseHaveLayout.setVisibility(View.VISIBLE);
        }else{
            businessLicenseLayout.setVisibility(View.VISIBLE);
            businessLicenseHaveLayout.setVisibility(View.GONE);
        }

        //上传图片
        bFaceImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first means a failed or cancelled pick leaves no stale path for upLoad
                // to send.
                path.clear();
                // Permission is checked against the application context; without camera permission
                // the picker is not opened, and request code 1009 is passed to EasyPermissions
                // instead.
                if (EasyPermissions.hasPermissions(x.app(), Manifest.permission.CAMERA)) {
                    new UploadSelectUtils.Builder()
                            .build()
                            .setSelectCallBack(getActivity(), new UploadCallback() {
                                @Override
                                public void onPathResult(List<String> paths) {
                                    // Only the last returned path is kept: if the picker returns
                                    // three paths, the third one is uploaded.
                                    if (paths != null && paths.size() > 0) {
                                        path.clear();
                                        path.add(paths.get(paths.size() - 1));
                                        // The upload starts as soon as an image is chosen, so
                                        // uploadUrl is ready before the user taps save.
                                        upLoad();
                                    } else {
                                        DefaultToast.shortToast(getActivity(), "获取图片失败");
                                    }
                                }
                            });
                } else {
                    EasyPermissions.requestPermissions(getActivity(), "必要权限请求", 1009, Manifest.permission.CAMERA);
                }
            }
        });

        //保存
        bSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSave();
            }
        });

        // Html.fromHtml turns the markup into styled text; the whole TextView is clickable and
        // opens the same call dialog as the mobile_tv entry.
        bTel_tv.setText(Html.fromHtml(telString));

        bTel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toTelPhone();

            }
        });


        lSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a fetched record there is no id to hand to BusinessActivity, so the user
                // gets an error toast instead.
                if (null == verification){
                    DefaultToast.shortToast(x.app(),"服务异常");
                    return;
                }
                Intent intent = new Intent(getActivity(), com.jallatix.activity.BusinessActivity.class);
                // The id is passed as a string built by concatenation.
                intent.putExtra("id", "" + verification.getId());
                // Request code 1024 is matched in onActivityResult, which refetches the record so
                // the status shown here reflects the re-submission.
                startActivityForResult(intent, 1024);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        lBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm simply closes the host activity with the slide-right transition.
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        // The fetch in getData runs only when isBus is false; in that case the record fetched by
        // getData fills the completed layout.
        if (isBus) {
            lHavecomLayout.setVisibility(View.GONE);
            lHaveLayout.setVisibility(View.VISIBLE);
            lSaveBtn.setVisibility(View.GONE);
        } else
            getData();

        //营业执照头像点击
        lBusinessImg.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(x.app(), ImageDetailShow.class);
                List<String> list = new ArrayList<>();
                // Opens the image viewer with a one-element list holding the record's licenseImg,
                // start index 0 and isSDCard false; it dereferences verification, which getData
                // sets.
                list.add(verification.getLicenseImg());
                intent.putExtra("thisPicUrl", (Serializable) list);
                intent.putExtra("number", 0);
                intent.putExtra("isSDCard", false);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        //电话客服
        TextView tv_serve = view.findViewById(R.id.mobile_tv);
        tv_serve.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                toTelPhone();

            }
        });
        //在线客服
        view.findViewById(R.id.dongdong_tv).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // An empty User.uuid is treated as not logged in, so the login screen opens
                // instead of the chat.
                if ("".equals(User.uuid)) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);  //判断是从哪个页面启动的LoginActivity
                    startActivity(intent);
                }else {
                    // The official service account cannot open a chat with itself; a null userId
                    // skips this check and proceeds to the chat.
                    if (User.userId != null && User.userId.equals(MyString.Official_customer_service)){
                        DefaultToast.shortToast(getActivity(), "不允许跟自己聊天");
                        return;
                    }
                    Intent intent = new Intent(x.app(), OtherChatListActivity.class);
                    intent.putExtra("otherId", MyString.Official_customer_service);
                    intent.putExtra("relatedName", "官方客服");
                    intent.putExtra("ddcolumn", "gfkfapp");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 联系平台
     */
    private void toTelPhone() {
        // Builds a custom confirmation dialog: touching outside does not close it, but the back
        // key does because it stays cancelable.
        final Dialog exitShowDialog = new Dialog(getActivity(), R.style.dialog);
        // This local view shadows the fragment's view field, so the lookups below search only the
        // dialog layout.
        View view = getLayoutInflater().inflate(R.layout.alterdialog_layout, null);
        exitShowDialog.setContentView(view);
        exitShowDialog.setCanceledOnTouchOutside(false);
        exitShowDialog.setCancelable(true);
        ((TextView) view.findViewById(R.id.alter_dialog_title)).setText("提示");
        ((TextView) view.findViewById(R.id.alter_dialog_content)).setText("确认呼叫 0000-00000000");
        Button sureButton = view.findViewById(R.id.alterDialog_sureButton);
        sureButton.setText("确定");
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to start the call there.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0000-00000000"));
                startActivity(intent);
                exitShowDialog.dismiss();
            }
        });
        Button cancelButton = view.findViewById(R.id.alterDialog_cancelButton);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitShowDialog.dismiss();
            }
        });
        exitShowDialog.show();
    }

    /**
     * 保存
     */
    private void toSave() {
        // The license number is trimmed both for this check and when sent, while the
        // representative is checked and sent exactly as typed.
        if (bNameTv.getText().toString().trim().length() == 0) {
            DefaultToast.shortToast(getActivity(), "请填写统一社会信用代码");
            return;
        }
        if (TextUtils.isEmpty(bEtfaren.getText().toString())) {
            DefaultToast.shortToast(getActivity(), "请填写法定代表人");
            return;
        }
        // Single endpoint for the first submission and for updates; the optional id field is what
        // separates the two requests built here.
        String url = MyString.APP_SERVER_PATH + "login/verfication/shopLicense/inorupdate.htm";
        // Local map, separate from the field map that upLoad fills.
        Map<String, String> map = new HashMap<>();
        // The image is optional: the license image is only included once an upload has succeeded
        // and set uploadUrl.
        if (!TextUtils.isEmpty(uploadUrl)){
            map.put("licenseImg", uploadUrl);
        }
        map.put("licenseNo", bNameTv.getText().toString().trim());
        map.put("licenseTime", "" + startTime);
        // The memo is sent only when the field is non-empty, with no trimming.
        if (bRankEt.getText().toString().length() > 0)
            map.put("memo", bRankEt.getText().toString());
        if (id != null && id.length() > 0)
            map.put("id", id);
        map.put("uuid", User.uuid);
        map.put("representative", bEtfaren.getText().toString());
        // The loading overlay is hidden again in both the success and the failure callback.
        loadingView.setVisibility(View.VISIBLE);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 1, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loadingView.setVisibility(View.GONE);
                try {
                    // An expired session is detected by a substring of the raw response before any
                    // JSON parsing, and leads to the login screen.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);  //判断是从哪个页面启动的LoginActivity
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        JSONObject object = new JSONObject(result);
                        // getString on an org.json object converts a numeric code to text, so both
                        // 0 and "0" count as success here.
                        if ("0".equals(object.getString("code"))) {
                            //成功
                            if (BusinessHaveActivity.instance != null)
                                BusinessHaveActivity.instance.finish();
                            Intent intent = new Intent(getActivity(), BusinessHaveActivity.class);
                            intent.putExtra("isBus", true);
                            startActivity(intent);
                            getActivity().finish();
                            getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        } else {
                            // On a non-zero code the server's message field is shown as is.
                            DefaultToast.shortToast(getActivity(), object.getString("message"));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.showSeverErrorToast(getActivity());
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loadingView.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(getActivity());
            }
        });
    }

    /**
     * Precondition: path must hold the chosen file; the click handler only calls this after adding
     * one.
     */
    private void upLoad() {
        if (path.size() == 0) {
            DefaultToast.shortToast(getActivity(), "获取图片失败");
            return;
        }
        String pathUpload = path.get(0);
        loadingView.setVisibility(View.VISIBLE);
        // The shared map is cleared so fields from an earlier upload are not sent again.
        map.clear();
        map.put("file", new File(pathUpload));
        map.put("uuid", User.uuid);
        // The file, the session uuid and the fixed type "shop_lic" are sent as multipart fields to
        // the common image upload endpoint.
        map.put("type", "shop_lic");
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/common_img", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loadingView.setVisibility(View.GONE);
                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                // This upload endpoint signals success with code 1, unlike the save and fetch
                // endpoints here, which use 0.
                if (bean.getCode() == 1) {
                    // The preview is loaded from the local file, not from the returned URL, while
                    // the URL is what toSave later submits.
                    uploadUrl = bean.getData();
                    Glide.with(x.app()).load("file://" + path.get(0)).
                            placeholder(R.drawable.default_pic_loading).fitCenter().into(bFaceImg);
                } else {
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any upload error hides the overlay and leaves uploadUrl as it was, so a previous
                // successful upload is still the one submitted.
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                DefaultToast.shortToast(getActivity(), "上传图片失败");
            }
        });
    }

    /**
     * The raw result is forwarded to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied on this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.getLogger(getClass()).d("checkPerm=%s%s%s", permissions, requestCode, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Logger.getLogger(getClass()).d("onPermissionsGranted=%s%s", perms, requestCode);
    }

    /**
     * On denial the user is offered a shortcut to this app's system settings page to enable the
     * camera permission by hand.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Logger.getLogger(getClass()).d("onPermissionsDenied=%s%s", perms, requestCode);
        // 权限被拒绝时，提示去设置中开启
        new android.app.AlertDialog.Builder(getActivity())
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle("权限相机获取失败")
                .setMessage("是否去设置中允许权限")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // A "package" URI with the app's package name makes the settings
                                // screen open this app's detail page.
                                intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                                // FLAG_ACTIVITY_NEW_TASK starts the settings screen as a separate
                                // task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);

                            }
                        }).setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The refetch runs for request code 1024 whatever the result code, so backing out of
        // BusinessActivity also reloads the data.
        if (requestCode == 1024) {
            getData();
        }
    }

    /**
     * Fetches the stored verification for the current uuid and fills the completed layout from it.
     */
    private void getData() {
        String url = MyString.APP_SERVER_PATH + "login/verfication/shopLicense/getShopLicenseVerification.htm";
        Map<String, String> map = new HashMap<>();
        map.put("uuid", User.uuid);
        loadingView.setVisibility(View.VISIBLE);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loadingView.setVisibility(View.GONE);
                try {
                    // Same session check as toSave: the marker text in the raw body redirects to
                    // login before parsing.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);  //判断是从哪个页面启动的LoginActivity
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        BusinessHaveBean bean = JSON.parseObject(result, BusinessHaveBean.class);
                        // Code 0 with no verification object leaves every layout unchanged, so the
                        // screen keeps whatever it showed before.
                        if (bean.getCode() == 0) {
                            if (bean.getData().getShopLicenseVerification() == null) {
                            } else {
                                verification = bean.getData().getShopLicenseVerification();
                                String status = verification.getStatus();
                                // Having a record switches from lHaveLayout to the completed
                                // layout.
                                lHavecomLayout.setVisibility(View.VISIBLE);
                                lHaveLayout.setVisibility(View.GONE);
                                lCodeTv.setText(verification.getLicenseNo());
                                l_tv_fading_person.setText(verification.getRepresentative());
                                // Status "0" shows the under-review text with the re-verification
                                // button, and "1" shows the success icon with the modify hint.
                                if ("0".equals(status)) {
                                    lSuccessImg.setVisibility(View.GONE);
                                    lStatusTv.setText("正在审核中");
                                    lSaveBtn.setVisibility(View.VISIBLE);
                                } else if ("1".equals(status)) {
                                    lSuccessImg.setVisibility(View.VISIBLE);
                                    lStatusTv.setText("营业执照已认证");
                                    l_tv_modify.setVisibility(View.VISIBLE);
                                } else {
                                    lSuccessImg.setVisibility(View.GONE);
                                    lStatusTv.setText("审核未通过");
                                    lSaveBtn.setVisibility(View.VISIBLE);
                                }
                                // The reason text is only replaced when the new record has one;
                                // otherwise the earlier text stays.
                                if (!TextUtils.isEmpty(verification.getReason())) {
                                    l_tv_reason.setText(verification.getReason());
                                }
                                // An empty image URL hides the image view; otherwise it is loaded
                                // through MyString.getGlideUrl with the argument 1000.
                                if (TextUtils.isEmpty(verification.getLicenseImg())) {
                                    lBusinessImg.setVisibility(View.GONE);
                                } else {
                                    lBusinessImg.setVisibility(View.VISIBLE);
                                    Glide.with(x.app()).load(MyString.getGlideUrl(verification.getLicenseImg(), 1000)).fitCenter().placeholder(R.drawable.default_pic_loading).into(lBusinessImg);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse errors or unexpected response shapes, such as a missing data object,
                    // end here with a generic failure toast.
                    e.printStackTrace();
                    DefaultToast.shortToast(x.app(), "请求失败");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loadingView.setVisibility(View.GONE);
                // Network failures only hide the overlay and toast, leaving the current layout and
                // verification untouched.
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }
}
