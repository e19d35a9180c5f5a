/*
 * Runs the compose screen for a forum post made of an optional title, a body and up to 99 picked
 * images. The list path is shared state: it holds local image paths with an "add" placeholder kept
 * last, and it is handed to the three-column grid adapter after every change. Tapping the
 * placeholder goes through a camera or album permission check before a picker appends paths. Send
 * first asks the server whether this user may post to board fid. It then uploads each image,
 * gathers the returned URLs in postMap, and posts the text plus [img] tags once every upload has
 * answered. On success it broadcasts add_ok_modify and closes.
 */
package com.jallatix.yiwukan;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.interfaces.OnItemClickListener;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.PictureUtil;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.stock.adpater.DTImageAdapter;
import com.jallatix.uploadImage.SelectedPhotoCameraDialog;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Md5;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.PermissionFragment;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.video.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BlogPub extends MBaseActivity {
    EditText titleEditText;
    EditText editText;
    Button blogPubButton;
    ImageButton blogBackButton1;
    /**
     * Rebuilt in upLoadData as the concatenated [img] tags of every uploaded URL, appended after
     * the body text.
     */
    String detail = "";
    Dialog dialog;
    TextView title;
    private RecyclerView image_show_recyclerView;
    private DTImageAdapter imageAdapter;
    /**
     * Board id sent both to the permission check in checkPost and to the post request.
     */
    private String fid = "84";
    private ArrayAdapter<String> arr_adapter;
    private List<String> fid_list;
    private ArrayList<String> pathSuccList = new ArrayList<>();
    /**
     * Local image paths plus the "add" placeholder. After each change it is passed to imageAdapter
     * with setData, followed by notifyDataSetChanged.
     */
    private ArrayList<String> path = new ArrayList<>();
    private boolean havaPic = true;
    private String uploadUrl;
    private LinearLayout loadingView;

    /**
     * Maps keys picture1, picture2 and so on, built from the upload index plus one, to the URL the
     * server returned. Its size is compared with path to tell when every upload has finished.
     */
    private HashMap<String, String> postMap = new HashMap<>();

    /**
     * Request code for the camera permission. onRequestPermissionsResult only evaluates
     * PERMISSION_REQUEST_CODE, so a camera result only triggers the broadcast there.
     */
    public static final int CAMERA_CODE = 111;

    /**
     * Remembered so that a granted permission result can reopen the same picker type.
     */
    private boolean isOnlyCamera;//点击拍照

    public static final int PERMISSION_REQUEST_CODE = 1000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_pub);
        // The board the caller hands on; 84 where none is handed on.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("fid"))) {
            fid = getIntent().getStringExtra("fid");
        }
        // setUi must run before createDialog. The back handlers need the dialog only on click, so
        // this order still works.
        setUi();
        createDialog();
    }

    private void setFid() {
        fid_list = new ArrayList<>();
        fid_list.add("请选择所属板块");
        fid_list.add("动态");
        fid_list.add("新奇特");
        fid_list.add("乐园");
        fid_list.add("帮助");
        fid_list.add("快递通");

    }

    /**
     * Binds the views and sets the click handlers. The handlers read imageAdapter, which is only
     * created further down, but they run on click, after setUi has finished.
     */
    private void setUi() {
        titleEditText = (EditText) findViewById(R.id.pub_title_edittext);
        editText = (EditText) findViewById(R.id.pub_message_edittext);
        blogPubButton = (Button) findViewById(R.id.top_nav1_search);
        blogBackButton1 = (ImageButton) findViewById(R.id.top_nav1_back);
        blogPubButton.setText("发送");
        title = (TextView) findViewById(R.id.top_nav1_title);
        title.setText("欢迎发帖");
        blogPubButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A data size of one or less means the grid holds only the "add" tile. The title
                // is not checked here, so a title alone does not allow sending.
                if (TextUtils.isEmpty(editText.getText().toString().trim()) && imageAdapter.getDatas().size() <= 1) {
                    DefaultToast.shortToast(x.app(), "请填写评论内容或图片");
                } else {
                    checkPost();
                }
            }
        });
        blogBackButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the send check, a filled title also counts as unsaved input that triggers
                // the quit dialog.
                if (editText.getText().toString().trim().equals("") && imageAdapter.getDatas().size() <= 1 && titleEditText.getText().toString().trim().equals("")) {
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } else {
                    dialog.show();
                }
            }
        });
        imageAdapter = new DTImageAdapter(x.app());
        // Seeds the list with the placeholder so the empty grid shows a single add tile.
        path.add("add");
        imageAdapter.setData(path);
        imageAdapter.notifyDataSetChanged();
        image_show_recyclerView = (RecyclerView) findViewById(R.id.image_show_recyclerView);
        // Three columns, with vertical scrolling turned off so the grid does not scroll on its
        // own.
        GridLayoutManager manager = new GridLayoutManager(x.app(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(RecyclerView.VERTICAL);
        image_show_recyclerView.setLayoutManager(manager);
        image_show_recyclerView.setAdapter(imageAdapter);
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        // Registered only after imageAdapter exists, because initListener sets its item listener.
        initListener();
    }

    /**
     * Asks the server whether User.uuid may post to board fid. Only after a positive answer are
     * the images uploaded and the post sent.
     */
    private void checkPost() {
        String request = MyString.APP_SERVER_PATH + "bbs/login/checkPosting.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("fid", fid);
        XUtilsHttp.Get(request, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                // The reply is only searched for the substring "true". A null reply, or a reply
                // such as {"ok":false}, is refused.
                if (result == null || result.indexOf("true") <= -1) {
                    DefaultToast.shortToast(x.app(), "您没有权限在此版块发帖，请到其他版块尝试");

                } else {
                    // Hides the soft keyboard before the uploads begin.
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // A list of exactly 99 entries is uploaded entry by entry, without the
                    // placeholder check of the other branch.
                    if (path.size() == 99) {
                        for (int i = 0; i < path.size(); i++) {
                            upLoad(i, path.get(i));
                        }
                    } else {
                        // && binds tighter than ||, so this is true for an empty list or for a
                        // list holding only the placeholder. Either way, the text is posted
                        // without images.
                        if (path.isEmpty() || path.size() == 1 && "add".equals(path.get(0))) {
                            havaPic = false;
                            upLoadData();
                        } else {
                            // The "add" tile is kept last, so dropping it when present leaves only
                            // image paths for this loop and for the count in upLoad.
                            if ("add".equals(path.get(path.size() - 1))) {
                                path.remove(path.size() - 1);//删除最后一个加号
                            }
                            // All uploads start at once. upLoad itself detects when the last one
                            // has answered.
                            for (int i = 0; i < path.size(); i++) {//循环上传图片
                                upLoad(i, path.get(i));
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failed permission check shows the generic server error toast, and nothing is
                // uploaded.
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same emptiness rule as the toolbar back button. This path also deletes the image cache
        // directory before leaving; the toolbar button does not.
        if (editText.getText().toString().trim().equals("") && imageAdapter.getDatas().size() <= 1 && titleEditText.getText().toString().trim().equals("")) {
            String path_ = MyIo.SDPATH + MyString.IMG_CACHE_JALLATIX;
            File file = new File(path_);
            MyIo.deleteDirectory(file);
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else {
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 创建dialog
     */
    public void createDialog() {
        // Builds the quit confirmation once. Cancel only dismisses it; OK dismisses it and
        // finishes with the slide-out animation.
        dialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.quit_dialog, null);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        TextView msg = (TextView) v.findViewById(R.id.tv_message);
        msg.setText("确定放弃并返回?");
        // The cancel button id comes from the com.jallatix.base R class, while the other ids come
        // from this app's R.
        TextView mQuitCancel = (TextView) v.findViewById(com.jallatix.base.R.id.btn_cancel);
        TextView mQurtOk = (TextView) v.findViewById(R.id.btn_ok);
        mQuitCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        mQurtOk.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
                finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
            }
        });
    }

    public void initListener() {
        // One listener handles both taps and delete taps on grid items, and both index into path.
        imageAdapter.setOnItemClickListener(new DTImageAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The placeholder tile opens the camera or album chooser; any other tile opens the
                // full-screen preview.
                if (path.get(postion).equals("add")) {
                    SelectedPhotoCameraDialog dialog = SelectedPhotoCameraDialog.newImplements();
                    dialog.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            // Position 0 of the chooser is the camera and position 1 is the album.
                            if (position == 0) {
                                isOnlyCamera = true;
                                String[] mPermissionList = new String[]{Manifest.permission.CAMERA};
                                // If the camera is already granted, the camera picker opens at
                                // once.
                                if (PermissionUtils.checkPermissionsGroup(BlogPub.this, mPermissionList)) {
                                    setRequestPermission(true);
                                } else {
                                    PermissionFragment permissionFragment = new PermissionFragment("示例商城商户版需要申请访问摄像头权限", "通过手机拍照上传图片。拒绝或取消授权不影响使用其他服务", "您拒绝了授权拍照权限，将不能正常使用拍照功能", mPermissionList, new PermissionFragment.OnDialogListener() {
                                        @Override
                                        public void onAccess() {
                                            setRequestPermission(true);
                                        }

                                        @Override
                                        public void onClose() {
                                        }
                                    });
                                    // The system request and the explanation fragment are shown
                                    // together. The fragment's onAccess opens the camera picker
                                    // when access is given.
                                    PermissionUtils.requestPermissions(BlogPub.this, mPermissionList, CAMERA_CODE);
                                    permissionFragment.show(getSupportFragmentManager(), "permissionFragment");
                                }
                            } else if (position == 1) {
                                isOnlyCamera = false;
                                setRequestPermission(false);
                            }
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "SelectedPhotoCameraDialog");
                } else {
                    // Previews a copy without the placeholder. Since "add" sits last, the tapped
                    // position still points at the same image in the copy.
                    ArrayList<String> images = new ArrayList<>(path);
                    for (int i = 0; i < images.size(); i++) {
                        if (images.get(i).equals("add")) {
                            images.remove(i);
                        }
                    }
                    Intent intent = new Intent(x.app(), ImageDetailShow.class);
                    intent.putExtra("thisPicUrl", images);
                    intent.putExtra("number", postion);
                    intent.putExtra("isSDCard", true);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }

            @Override
            public void onItemDeleteClick(View view, int postion) {
                // Deletes by position, then restores the placeholder if it is missing. For
                // example, [a, b, add] with position 0 becomes [b, add]; 99 images without a tile
                // become 98 plus "add".
                path.remove(postion);
                if (!path.contains("add")) {
                    path.add("add");
                }
                imageAdapter.setData(path);
                imageAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Shrinks the image with PictureUtil.saveSmall and uploads it to upload/common_img with type
     * bbs. Index postion decides its postMap key, postion + 1.
     */
    private void upLoad(final int postion, final String srcimgurl) {
        String imagePath = PictureUtil.saveSmall(srcimgurl);
        loadingView.setVisibility(View.VISIBLE);
        HashMap<String, Object> params = new HashMap<>();
        params.put("file", new File(imagePath));
        params.put("uuid", User.uuid);
        params.put("type", "bbs");
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/common_img", params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Code 1 means the upload was accepted. Any other code hides the loading view and
                // shows a failure toast, and the post is not sent.
                DefaultResultBean re = JSON.parseObject(s, DefaultResultBean.class);
                if (re.getCode() == 1) {
                    String picUlr = re.getData();
                    // An empty URL starts the same upload again, and it repeats until a non-empty
                    // URL comes back.
                    if (picUlr.length() == 0) {
                        upLoad(postion, srcimgurl);
                    } else {
                        postMap.put("picture" + (postion + 1), picUlr);
                        // Completion test: with path [a, b, c], the third stored URL makes postMap
                        // size 3, equal to path size 3. Then path is cleared and the post is sent.
                        if (postMap.size() == path.size()) {
                            path.clear();
                            pathSuccList.clear();
                            upLoadData();
                        }
                    }
                } else {
                    loadingView.setVisibility(View.GONE);
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network error only hides the loading view and shows no message. The remaining
                // uploads continue, but postMap can no longer reach path's size.
                loadingView.setVisibility(View.GONE);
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
            public void onLoading(long l, long l1, boolean b) {

            }
        });
    }

    /**
     * 请求发帖接口
     */
    private void upLoadData() {
        // Without a connection, a long toast is shown and nothing is sent.
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.longToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
            return;
        }
        // Reset so that a repeated call does not append the tags a second time.
        detail = "";
        // Each URL is passed through MyString.toSelecctImagPath and wrapped in [img][/img]. The
        // tags follow HashMap iteration order, not the picture numbers.
        for (Map.Entry<String, String> entry : postMap.entrySet()) {
            detail += "[img]" + MyString.toSelecctImagPath(entry.getValue().toString()) + "[/img]";
        }
        String sub = titleEditText.getText().toString().trim();
        // Body text followed by the image tags. For example, "hi" with one URL u1 gives
        // "hi[img]u1[/img]" once mapped.
        String context = editText.getText().toString().trim() + detail;
        String postUrl2 = MyString.APP_SERVER_PATH + "bbs/login/post.htm";
        RequestParams rp = new RequestParams(postUrl2);
        // Connect timeout of 5000 ms on the request, while CustomPost is separately passed 10 *
        // 1000.
        rp.setConnectTimeout(5000);
        // The title parameter is sent only when a title was entered.
        if (!TextUtils.isEmpty(sub)) {
            rp.addBodyParameter("sub", sub);//标题
        }
        rp.addBodyParameter("fid", fid + "");//板块名
        rp.addBodyParameter("context", context);
        // uid is User.bbsId run through Md5.md5 and then lowercased.
        rp.addBodyParameter("uid", Md5.md5(User.bbsId).toLowerCase());
        rp.addBodyParameter("uuid", User.uuid);
        rp.addBodyParameter("appcate", "1");
        XUtilsHttp.CustomPost(10 * 1000, rp, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A reply mentioning the sessionId parameter triggers User.autoLogin. The post
                    // is not resent, and the loading view is left as it is.
                    if (jsonObject.toString().indexOf("sessionId参数") >= 0) {
                        User.autoLogin(BlogPub.this);
                    } else {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                        }
                        // The key is spelled errrorCode. org.json's getString turns a JSON null
                        // into "null", which counts as success. A missing key throws
                        // JSONException, which the catch below only logs.
                        if ("null".equals(jsonObject.getString("errrorCode"))) {
                            Toast.makeText(BlogPub.this, "发帖成功，等待管理员审核", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent("add_ok_modify");
                            // Forwards the fid extra this activity was started with, so the
                            // board that was posted to reloads.
                            intent.putExtra("fid", getIntent().getStringExtra("fid"));
                            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                            finish();
                            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        } else {
                            String errMessage = "";
                            if (jsonObject.has("errorMessage")) {
                                errMessage = jsonObject.getString("errorMessage");
                            }
                            if (!TextUtils.isEmpty(errMessage)) {
                                DefaultToast.shortToast(x.app(), errMessage);
                            } else {
                                DefaultToast.shortToast(x.app(), "发帖失败");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isAllGranted = true;
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // 判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                setRequestPermission(isOnlyCamera);
            } else {
                showPermissionDialog("");
            }
        }
        Intent intent = new Intent();
        intent.setAction("permission_change");
        intent.putExtra("isAllGranted", isAllGranted);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Strips the placeholder before a picker opens. Each picker callback adds it back unless the
     * list has reached 99 entries.
     */
    private void setRequestPermission(boolean isOnlyCamera) {
        for (int i = 0; i < path.size(); i++) {
            if (path.get(i).equals("add")) {
                path.remove(i);
            }
        }
        if (isOnlyCamera) {
            new UploadSelectUtils.Builder().setOnlyCamera(true).build().setSelectCallBack(this, new UploadCallback() {
                @Override
                public void onPathResult(List<String> pathResult) {
                    // An empty result shows a toast and restores the add tile, so the grid stays
                    // usable.
                    if (pathResult == null || pathResult.size() == 0) {
                        DefaultToast.shortToast(BlogPub.this, "获取图片失败");
                        if (path.size() < 99 && (!path.contains("add"))) {
                            path.add("add");
                            imageAdapter.setData(path);
                            imageAdapter.notifyDataSetChanged();
                        }
                        return;
                    }
                    // Paths already in the list are skipped, so picking the same file twice adds
                    // it once.
                    for (int i = 0; i < pathResult.size(); i++) {
                        if (!path.contains(pathResult.get(i))) {
                            path.add(pathResult.get(i));
                        }
                    }
                    // The placeholder is appended only while fewer than 99 entries exist and none
                    // is present already.
                    if (path.size() >= 99 || path.contains("add")) {
                        imageAdapter.setData(path);
                        imageAdapter.notifyDataSetChanged();
                    } else {
                        path.add("add");
                        imageAdapter.setData(path);
                        imageAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                    if (path.size() < 99 && (!path.contains("add"))) {
                        path.add("add");
                        imageAdapter.setData(path);
                        imageAdapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            // The read permission set for images comes from PermissionConfigTarget33. The picker
            // opens directly if that set is granted; otherwise it waits for onAccess or the
            // permission result.
            String[] readPermissionArray = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
            if (PermissionUtils.checkPermissionsGroup(x.app(), readPermissionArray)) {
                selectPhoto();
            } else {
                PermissionFragment permissionFragment = new PermissionFragment("示例商城商户版需要申请访问相册权限", "从相册中选取图片并上传。拒绝或取消授权不影响使用其他服务", "您拒绝了授权访问相册权限，将不能正常使用从相册中选取图片并上传功能", readPermissionArray, new PermissionFragment.OnDialogListener() {
                    @Override
                    public void onAccess() {
                        selectPhoto();
                    }

                    @Override
                    public void onClose() {
                    }
                });
                PermissionUtils.requestPermissions(BlogPub.this, readPermissionArray, PERMISSION_REQUEST_CODE);
                permissionFragment.show(getSupportFragmentManager(), "permissionFragment");
            }
        }
    }

    private void selectPhoto() {
        // Album picker built with a camera shortcut, setMaxSize(5) and setMultiSelect(false).
        new UploadSelectUtils.Builder().setShowCamera(true).setMaxSize(5).setMultiSelect(false).build().setSelectCallBack(this, new UploadCallback() {
            @Override
            public void onPathResult(List<String> pathResult) {
                if (pathResult == null || pathResult.size() == 0) {
                    DefaultToast.shortToast(BlogPub.this, "获取图片失败");
                    if (path.size() < 99 && (!path.contains("add"))) {
                        path.add("add");
                        imageAdapter.setData(path);
                        imageAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                for (int i = 0; i < pathResult.size(); i++) {
                    if (!path.contains(pathResult.get(i))) {
                        path.add(pathResult.get(i));
                    }
                }
                // A list size is never negative, so only a count of 99 or more skips adding the
                // placeholder.
                if (path.size() >= 99 || path.size() < 0) {
                    imageAdapter.setData(path);
                    imageAdapter.notifyDataSetChanged();
                } else {
                    path.add("add");
                    imageAdapter.setData(path);
                    imageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
                // A cancelled pick restores the add tile that setRequestPermission removed.
                if (path.size() < 99 && (!path.contains("add"))) {
                    path.add("add");
                    imageAdapter.setData(path);
                    imageAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Built from the builder of the first showPermissionDialog call and reused on later calls.
     */
    public AlertDialog openAppDetDialog = null;

    public void showPermissionDialog(String message) {
        // An empty message is replaced by a default built from the app name string resource.
        if (TextUtils.isEmpty(message)) {
            message = getString(io.agora.rtc.R.string.app_name) + "需要访问 \"存储\"、 \"摄像头\" ,否则会影响该功能使用, 请到 \"应用信息 -> 权限\" 中设置！";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // Opens this app's details page in system settings. NO_HISTORY and
                // EXCLUDE_FROM_RECENTS keep that page out of the back stack and the recents list.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        // Not cancelable, so only one of the two buttons closes the dialog.
        builder.setCancelable(false);
        builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        if (openAppDetDialog == null) {
            openAppDetDialog = builder.create();
        }
        // Shows the dialog only if it is not already visible, so repeated denials do not stack
        // dialogs.
        if (openAppDetDialog != null && !openAppDetDialog.isShowing()) {
            openAppDetDialog.show();
        }
    }

}
