package com.jallatix.chat;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.chat.adapter.FileDataViewAdapter;
import com.jallatix.chat.fragment.SendFileFragment;
import com.jallatix.chat.model.FileTypeBean;
import com.jallatix.chat.model.LocationBean;
import com.jallatix.chat.model.extra;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.third.toast.ThreadUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DialogPermissionUtils;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.PermissionFragment;
import com.jallatix.utils.User;
import com.jallatix.video.AliUploadVideoBaseActivity;
import com.jallatix.video.PermissionUtils;
import com.jallatix.videoCall.VideoChatViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_chat_other_layout)
public class OtherChatListActivity extends AliUploadVideoBaseActivity {
    LocationBean.DataBean maplabelingShopBean = null;
    private File file;
    private ActivityResultLauncher<Intent> productResult, collectionResult, sendFileResult, redbagResult;
    /**
     * Counts how many times the overlay permission prompt has been shown in this activity.
     */
    private int floatPermissionTimes = 0;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;
    int MsgType;
    String otherId;
    String relatedName, relatedPhoto;//收款时需要传递
    ChatExtendMenuAdapter menuAdapter;


    public void activityChatCall(View v) {
        // The overlay prompt is shown at most once per activity instance. The second tap skips it
        // and goes on to the camera check even if the overlay permission is still missing.
        if (!MyString.checkOverlayDisplayPermission(this) && floatPermissionTimes == 0) {
            DialogPermissionUtils.permissionDialog(this, "乐享商城需要申请权限", "乐享商城需要您允许在手机弹出窗口权限以便您能及时收到视频通话提醒。拒绝或取消授权不影响使用其他服务",
                    new DialogPermissionUtils.DialogCallback() {
                        @Override
                        public void onSubmit() {
                            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
                        }
                    });
            floatPermissionTimes++;
            return;
        }
        boolean bHaveCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        if (!bHaveCamera) {
            PermissionFragment permissionFragment = new PermissionFragment("乐享商城需要申请摄像头权限",
                    "乐享商城需要申请摄像头权限以便您通过手机视频聊天。拒绝或取消授权不影响使用其他服务",
                    "您拒绝了授权访问摄像头权限，将不能正常使用视频聊天功能",
                    new String[]{Manifest.permission.CAMERA},
                    new PermissionFragment.OnDialogListener() {
                        @Override
                        public void onAccess() {
                            // After camera access is granted, the whole method runs again, so the
                            // overlay and audio checks are repeated before the call screen opens.
                            activityChatCall(v);
                        }

                        @Override
                        public void onClose() {
                        }
                    });
            // Camera and audio requests share the same request code, so a result handler cannot
            // tell them apart by code alone.
            PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0x7DA);
            permissionFragment.show(getSupportFragmentManager(), "permissionFragment");
        }
        // The call stops here without the camera. The audio check below is reached only once the
        // camera is granted.
        if (!bHaveCamera) return;

        boolean bHaveRecord = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        if (!bHaveRecord) {
            PermissionFragment permissionFragment = new PermissionFragment("乐享商城需要申请声音权限",
                    "通过声音功能与对方开启视频通话。拒绝或取消授权不影响使用其他服务",
                    "您拒绝了授权访问声音权限，将不能正常使用视频通话功能",
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    new PermissionFragment.OnDialogListener() {
                        @Override
                        public void onAccess() {
                            // Camera permission was already confirmed before this point, so
                            // granting audio opens the call directly.
                            initCore();
                        }

                        @Override
                        public void onClose() {

                        }
                    });
            PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 0x7DA);
            permissionFragment.show(getSupportFragmentManager(), "permissionFragment");
        } else {
            initCore();
        }
    }


    private void initCore() {
        Intent intent = new Intent(x.app(), VideoChatViewActivity.class);
        intent.putExtra("userId", otherId);
        // The call screen is started in a new task with only the peer's id.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void initExpend() {
        RecyclerView expendRv = findViewById(R.id.chat_expend_rv);
        expendRv.setLayoutManager(new GridLayoutManager(x.app(), 4));
        expendRv.setHasFixedSize(true);
        menuAdapter = new ChatExtendMenuAdapter();
        menuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Keys are the id strings assigned in initExpendData. An id with no case here does
                // nothing when tapped.
                switch (menuAdapter.getData().get(position).id) {
                    case "xiangce":
                        activityChatImg(view);
                        break;
                    case "xiangji":
                        activityChatPhoto(view);
                        break;
                    case "hongbao":
                        activityRedBag(view);
                        break;
                    case "shoukuan":
                        activityCollectMoney(view);
                        break;
                    case "shangpin":
                        activityChatProduct(false);
                        break;
                    case "enshangpin":
                        activityChatProduct(true);
                        break;
                    case "dinghuotong":
                        activityDinghuotong(view);
                        break;
                    case "duanshipin":
                        activitySmallVideo(view);
                        break;
                    case "wenjian":
                        activityChatFile(view);
                        break;
                    case "fanyi":
                        activityTranslate(view);
                        break;
                    case "shoucang":
                        activityCollection(view);
                        break;
                    case "shipingtonghua":
                        activityChatCall(view);
                        break;
                    case "location":
                        activityLocation(view);
                        break;
                }
            }
        });
        expendRv.setAdapter(menuAdapter);

        initExpendData();
    }

    List<ChatMenuModel> menuModelList = new ArrayList<>();

    private void initExpendData() {
        // Clearing first keeps repeated calls from duplicating entries. The order of adds below is
        // the grid order, four per row.
        menuModelList.clear();
        ChatMenuModel model_img = new ChatMenuModel();
        model_img.id = "xiangce";
        model_img.image = R.mipmap.chat_send_img;
        model_img.name = "相册";
        menuModelList.add(model_img);

        ChatMenuModel model_photo = new ChatMenuModel();
        model_photo.id = "xiangji";
        model_photo.image = R.mipmap.chat_send_photo;
        model_photo.name = "相机";
        menuModelList.add(model_photo);

        ChatMenuModel model_videos = new ChatMenuModel();
        model_videos.id = "duanshipin";
        model_videos.image = R.drawable.chat_video;
        model_videos.name = "短视频";
        menuModelList.add(model_videos);

        ChatMenuModel model_zhproduct = new ChatMenuModel();
        model_zhproduct.id = "shangpin";
        model_zhproduct.image = R.drawable.send_product;
        model_zhproduct.name = "中文商品";
        menuModelList.add(model_zhproduct);

        ChatMenuModel model_call = new ChatMenuModel();
        model_call.id = "shipingtonghua";
        model_call.image = R.mipmap.chat_send_video;
        model_call.name = "视频通话";
        menuModelList.add(model_call);

        ChatMenuModel model_send_file = new ChatMenuModel();
        model_send_file.id = "wenjian";
        model_send_file.image = R.mipmap.send_file;
        model_send_file.name = "文件";
        menuModelList.add(model_send_file);


        ChatMenuModel translate = new ChatMenuModel();
        translate.id = "fanyi";
        translate.image = R.drawable.icon_chat_translate_close;
        translate.name = "翻译";
        menuModelList.add(translate);

        ChatMenuModel model_collection = new ChatMenuModel();
        model_collection.id = "shoucang";
        model_collection.image = R.drawable.chat_collection;
        model_collection.name = "收藏";
        //收藏夹屏蔽
        if (!"1".equals(User.dyy)) {
            menuModelList.add(model_collection);
        }
        // menuAdapter must already exist, so this runs only after the adapter is created in
        // initExpend.
        menuAdapter.setNewData(menuModelList);
    }

    /**
     * 发送红包请求
     */
    public void activityRedBag(View v) {
        // An empty uuid means no user is logged in. The login screen opens instead of the red
        // packet check.
        if (User.uuid.length() == 0) {
            toIntent(new Intent(x.app(), LoginActivity.class), false, true);
        } else {
            checkRedBag(14);
        }
    }

    /**
     * 收款
     */
    public void activityCollectMoney(View v) {
        if (User.uuid.length() == 0) {
            toIntent(new Intent(x.app(), LoginActivity.class), false, true);
        } else {
            checkRedBag(15);
        }
    }

    public void activityLocation(View v) {
        if (User.uuid.length() == 0) {
            toIntent(new Intent(x.app(), LoginActivity.class), false, true);
        } else {
            loading_view.setVisibility(View.VISIBLE);
            // Type 17 marks a location message. The shop's coordinates, booth, floor, address, id
            // and name travel as JSON in the extra.
            MsgType=17;
            extra extra=new extra();
            // maplabelingShopBean starts as null and must be set before the location entry is
            // used, because every field is read from it here.
            extra.setLatitude(maplabelingShopBean.getLatitude());
            extra.setLongitude(maplabelingShopBean.getLongitude());
            extra.setBoothno(maplabelingShopBean.getBoothNo());
            extra.setSubfloor(maplabelingShopBean.getFloor());
            extra.setMarketInfo(maplabelingShopBean.getShopAddress());
            extra.setShopId(maplabelingShopBean.getShopId());
            extra.setShopName(maplabelingShopBean.getShopName());
            leaveWordSend(0, "位置", JSON.toJSONString(extra), 17);
        }
    }

    /*向对方发起检测红包是否可用*/
    private void checkRedBag(final int type) {//14:发红包 15:收款
        String url = MyString.APP_SERVER_PATH + "login/message/checkredpacket.htm";
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("touser", otherId);
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // The server reports an expired or missing session through this text in the body,
                // not through a code. The user is sent to log in and the body is not parsed.
                if (result.indexOf("sessionId参数") > -1) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                    // Code 0 means the peer may receive a red packet or a collection request. Any
                    // other code shows the server's message and opens nothing.
                    if (defaultResultBean.getCode() == 0) {
                        if (type == 14) {
                            Intent intent = new Intent(x.app(), toRedBagActivity.class);
                            intent.putExtra("payname", relatedName);
                            intent.putExtra("otherid", otherId);
                            redbagResult.launch(intent);
                        } else if (type == 15) {
                            Intent collectIntent = new Intent(x.app(), toCollectMoneyActivity.class);
                            collectIntent.putExtra("otherNick", relatedName);
                            collectIntent.putExtra("otherId", otherId);
                            collectIntent.putExtra("otherLogo", relatedPhoto);
                            startActivity(collectIntent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    } else {
                        DefaultToast.shortToastImage(x.app(), defaultResultBean.getMessage(), 0);
                    }
                }
                // The loading view is hidden on every success path and on error, so it never stays
                // visible after the check.
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Activity result launchers must be registered before the activity is started. Calling this
     * later throws, and calling it twice registers duplicates.
     */
    private void setActivityResult() {
        collectionResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Intent data = result.getData();
                if (data != null) {
                    String content = data.getStringExtra("content");
                    int msgType = data.getIntExtra("msgType", 0);
                    String extra = data.getStringExtra("extra");
                    // A missing or empty extra is sent as "" so the message never carries a null
                    // extra. A missing msgType falls back to 0.
                    if (TextUtils.isEmpty(extra)) extra = "";
                    leaveWordSend(0, content, extra, msgType);
                }
            }
        });

        // The red packet screen's result is read but never acted on.
        redbagResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Intent data = result.getData();
            }
        });


        productResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Intent data = result.getData();
                if (data != null) {
                    String productId = data.getStringExtra("productid");
                    String title = data.getStringExtra("title");
                    String imgUrl = data.getStringExtra("imgurl");
                    String productPrice = data.getStringExtra("productPrice");
                    boolean isEn = data.getBooleanExtra("isEn", false);
                    // isEn picks the English server prefix. The prefix must end with "/"; for
                    // example, product id 123 gives prefix + "product/detail/123.html".
                    String prefix = isEn ? com.jallatix.enyiwugou.Utils.MyString.APP_EN_SERVER_PATH : "https://www.shop.example/";
                    String url = prefix + "product/detail/" + productId + ".html";
                    ProductSendDialog(url, productId, imgUrl, title, productPrice, "");
                }
            }
        });

        sendFileResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Intent data = result.getData();
                if (data != null) {
                    DocumentFile documentFile = DocumentFile.fromSingleUri(OtherChatListActivity.this, data.getData());
                    // The copy runs on a single background worker so the UI thread does not block
                    // on large files. The upload starts from the result callback.
                    ThreadUtils.executeBySingle(new ThreadUtils.Task<FileTypeBean>() {
                        @Override
                        public FileTypeBean doInBackground() {
                            try {
                                InputStream in = getContentResolver().openInputStream(data.getData());//Uri to inputstream 获取文件流
                                Fchlutils.creatSDDir(Fchlutils.SDPATH + MyString.IMG_CACHE_PATH);
                                // The file name comes from the picked document and is reduced to
                                // its last segment. Two picks with the same name overwrite the
                                // same cache file.
                                String path = MyString.IMG_CACHE_PATH + "/" + lastSegmentOf(documentFile.getName());
                                FileOutputStream fileOutputStream = new FileOutputStream(path);
                                byte[] buf = new byte[1024];
                                int bytesRead;
                                while ((bytesRead = in.read(buf)) != -1) {
                                    fileOutputStream.write(buf, 0, bytesRead);
                                }
                                in.close();
                                fileOutputStream.close();
                                // The size shown is the length the document provider reports, not
                                // the number of bytes copied above.
                                FileTypeBean fileTypeBean = new FileTypeBean("", SendFileFragment.getFileName(path), path, documentFile.length(), documentFile.getType());

                                Log.d(getClass().getCanonicalName(), documentFile.getName());
                                Logger.getLogger(getClass()).d(path);
                                return fileTypeBean;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        public void onSuccess(FileTypeBean file) {
                            if (file != null)
                                uploadFile(file.getFilePath(), file.getName(), FileDataViewAdapter.getSize(file.getFileSize()), "",11);
                            else
                                DefaultToast.shortToast(x.app(), "选取文件失败");
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onFail(Throwable t) {

                        }
                    });
                }
            }
        });
    }



    /**
     * String.valueOf turns a null display name into the text "null", and File.getName keeps only
     * what follows the last separator, so "a/b.txt" becomes "b.txt" and "../x" becomes "x". The
     * copied file therefore always lands directly in the cache directory.
     */
    private static String lastSegmentOf(String displayName) {
        return new File(String.valueOf(displayName)).getName();
    }

    /**
     * A menu entry. id is the key matched in the click switch, image is a drawable or mipmap
     * resource id, and name is the label.
     */
    public static class ChatMenuModel {
        public String id;
        public int image;
        public String name;
    }

    /**
     * Binds each menu entry's label and icon into one grid cell.
     */
    static class ChatExtendMenuAdapter extends BaseQuickAdapter<ChatMenuModel, BaseViewHolder> {

        public ChatExtendMenuAdapter() {
            super(R.layout.group_chat_menu_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChatMenuModel item) {
            helper.setText(R.id.text, item.name);
            helper.setImageResource(R.id.image, item.image);
        }
    }
}
