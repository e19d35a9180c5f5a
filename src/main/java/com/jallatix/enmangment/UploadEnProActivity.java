/*
 * Drives a form that publishes or edits an English-language product: main images, title, brief,
 * detail, categories, pricing unit, price scheme, packaging, custom attributes and an optional
 * video, all posted in one request. onCreate wires the views, loads existing product data and the
 * unit list from the server, and requests a fresh product id that image uploads and the detail
 * editor reuse. Picked images are checked for size, optionally watermarked on a worker thread,
 * then uploaded one at a time. Their returned URLs are kept in ImgList ahead of an "add"
 * placeholder tile. Submitting first sends the title to a word check, then submitProData validates
 * every field in order and stops at the first failure with a toast.
 */
package com.jallatix.enmangment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.db.Waterdb;
import com.jallatix.enmangment.Adapter.ENMetricGroupAdapter;
import com.jallatix.enmangment.bean.CheckOneWordBean;
import com.jallatix.enmangment.bean.EnMetricBean;
import com.jallatix.enmangment.bean.EnMetricSectionBean;
import com.jallatix.enmangment.fragment.ENSelectGoodAttributesDialogFragment;
import com.jallatix.enmangment.fragment.ENSelectSpecificationDialogFragment;
import com.jallatix.enmangment.fragment.EnProductBean;
import com.jallatix.enmangment.fragment.SelectPriceDialogFragment;
import com.jallatix.enmangment.fragment.SelectSortDialogFragment;
import com.jallatix.enmangment.fragment.ZhuangXiangDialogFragment;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.newmangment.SelectVideoActivity;
import com.jallatix.newmangment.bean.NewProductBean;
import com.jallatix.newmangment.bean.PriceBean;
import com.jallatix.newmangment.bean.PropertyDimensionBean;
import com.jallatix.newmangment.bean.RequestGoodAttributesBean;
import com.jallatix.newmangment.bean.SellPropertyBean;
import com.jallatix.newmangment.bean.UploadResultBean;
import com.jallatix.newmangment.fragment.SelectSupplyDialogFragment;
import com.jallatix.newmangment.fragment.SetWaterFragment2;
import com.jallatix.newmangment.util.WaterUtils;
import com.jallatix.shopapp.R;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.CreatePopuWindow;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.ImageUtils;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.PermissionFragment;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;
import com.jallatix.video.AliUploadVideoBaseActivity;
import com.jallatix.video.PermissionUtils;
import com.jallatix.video.UserVideoListActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.ProgressCallback;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Builds on the video-upload base activity, which supplies mProcessingDialog, channel,
 * activityFrom, uploadReslutUrl, setChannel/setName/setDesc and setResultVideoId, none of which
 * are declared here but all of which the video flow at the end of this class relies on.
 */
public class UploadEnProActivity extends AliUploadVideoBaseActivity {
    private TextView tv_title, tv_pic_count, tv_zhuangxiang, tv_jianjie, tv_rule;
    private TextView tv_upload_start_m, tvProAttributes;
    private EditText editUploadStartNum;
    private Button uploadSubmitBtn;
    /**
     * Mirrors the rules-agreement switch; it starts true, so submission is allowed until the user
     * turns the switch off.
     */
    private boolean accessSwitchStatus = true;
    /**
     * Holds the chosen price scheme; price1 selects the branch in submitProData and
     * updateUploadData, where "0" means negotiable, "1" tiered by quantity and "5" priced by
     * specification.
     */
    private PriceBean priceBean = new PriceBean();
    private TextView selectPriceTv, selectEditProTv, selectSortProTv, selectMetricTv;
    private TextView selectVideoTv;
    private LinearLayout loadView;
    private LinearLayout pop_sale_bottom_layout;
    private TextView pop_sale_tv_title;
    private RecyclerView recy_sale_method_list;
    private ImageView pop_sale_image_close;
    private ENMetricGroupAdapter metricGroupAdapter;
    CreatePopuWindow popWindowMethod;
    private Handler mHandler;
    private EditText huohaoEdit;
    private
    RecyclerView imgRecyclerView;
    private ItemDragAdapter itemDragAdapter;
    private
    LinearLayout uploadStartNumLayout;
    /**
     * Negotiable price range; it is only sent when price1 is "0" and each bound is non-empty, and
     * it is filled either from loaded product data or through setPriceQT.
     */
    private String startPrice = "", endPrice = "";
    /**
     * Main-image slots: uploaded URL strings plus at most one "add" placeholder at the end; an
     * empty string marks a slot whose image was deleted from the preview screen and is skipped at
     * submit.
     */
    private List<String> ImgList = new ArrayList<String>();
    /**
     * currentId remembers which tile was tapped so the preview result (request 102) can clear that
     * slot; ImgListCount caps images at 10, matching the picture..picture9 fields read in
     * updateUploadData.
     */
    private int currentId, ImgListCount = 10;
    /**
     * Rebuilt by setSmallpic on every submit with only real URLs, in tile order, and sent as
     * smallpic1, smallpic2, and so on.
     */
    private List<String> ImgUploadList = new ArrayList<String>();
    private String pId;
    /**
     * definetype is a comma-separated list of category ids; the packaging values (length through
     * packingQuantity) stay strings and are sent exactly as the packaging dialog returned them,
     * null included.
     */
    private String definetype, proDetail, goodsTitle = "", jianjie, length, width, height, shippingWeight, packingQuantity;
    /**
     * type picks the watermark kind in settingImgage (0 draws text, anything else overlays a
     * picture); water_position is passed straight to the watermark helpers.
     */
    private int type, water_position;
    private final int MAX_NUMBER = 20;
    /**
     * Stays empty until getNewproductId succeeds; image uploads, the detail editor and the
     * specification dialog all receive whatever value it holds at the time they start.
     */
    private String newProductId = "";
    private String customMetric;
    private String videoId;
    /**
     * Watermark defaults (opaque alpha 255, text size 32, picture scale 1.0, black text) apply
     * until setLocalWaterSetting overwrites them from the stored settings row.
     */
    private int water_pic_alpha = 255;
    private int waterTextSize = 32;
    private Waterdb waterdb;
    private float scalePic = 1.0f;
    private String waterText = "";
    private String waterColor = "#000000";
    private String water_picture;
    private Switch accessSwitch;
    private TextView deleteVideoTv;
    /**
     * Whether picked images get a watermark; restored from SharedPreferences under a per-user key
     * so the choice survives restarts.
     */
    private boolean isOpenWater;
    private TextView tv_open_water, tv_set_water;
    /**
     * Cached so repeated permission prompts reuse one dialog instead of stacking several.
     */
    public AlertDialog openAppDetDialog = null;
    /**
     * One settings dialog instance is reused for every tap on the set-watermark button.
     */
    SetWaterFragment2 setWaterFragment =new SetWaterFragment2();
    /**
     * A string flag, not a boolean, passed into the specification dialog and replaced by the value
     * it returns or by loaded product data.
     */
    private String dimensionHavePicture = "false";
    /**
     * Custom name/value attributes; they are replaced wholesale by the attributes dialog or by
     * loaded data and validated in pairs at submit.
     */
    private List<RequestGoodAttributesBean> goodAttributesBeanList = new ArrayList<>();

    /**
     * The call order matters: the handler must exist before any watermark thread posts to it,
     * views must be bound before initImage4 and the network callbacks touch them, and getData runs
     * with isStart true so no loading overlay covers the form on entry.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCheckPermission(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_en_product);
        if (getIntent() != null) {
            // A null or empty pid means a new product; when set, getData sends it as productId and
            // the response is used to prefill the form.
            pId = getIntent().getStringExtra("pid");
        }
        setHandler();
        initView();
        initImage4();
        // The second argument counts attempts; getData retries once with 2 when the first request
        // fails while the device is online.
        getData(true, 1);
        getNewproductId();
        getMetric();
    }


    private void initImage4() {
        imgRecyclerView = findViewById(R.id.upload_img_recy);
        // Five equal columns; ItemDragAdapter sizes each tile from one fifth of the screen width
        // to match.
        imgRecyclerView.setLayoutManager(new GridLayoutManager(x.app(), 5));
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // A grid allows dragging in all four directions; any other layout manager would
                // only allow vertical moves.
                int dragFlag = 0;
                if (layoutManager instanceof GridLayoutManager) {
                    dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                            ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                } else {
                    dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                }
                // Swipe directions are 0, so tiles can be dragged but never swiped away.
                return makeMovementFlags(dragFlag, 0);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getBindingAdapterPosition();
                int targetPosition = target.getBindingAdapterPosition();
                // Slots holding an empty string (deleted images) cannot be moved or swapped into;
                // returning true still tells ItemTouchHelper the move was handled, but ImgList and
                // the adapter stay unchanged.
                if (itemDragAdapter.getData().get(fromPosition).length() == 0) {
                    DefaultToast.shortToast(x.app(), "请先上传图片再移动");
                    return true;
                } else if (itemDragAdapter.getData().get(targetPosition).length() == 0) {
                    DefaultToast.shortToast(x.app(), "请先上传需要交换位置的图片！");
                    return true;
                }
                // Moves the dragged entry by adjacent swaps so the others shift by one: dragging
                // from 0 to 3 swaps (0,1), (1,2), (2,3), leaving the dragged URL at index 3 and
                // the former items 1 to 3 at 0 to 2.
                if (fromPosition < targetPosition) {
                    for (int i = fromPosition; i < targetPosition; i++) {
                        Collections.swap(ImgList, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > targetPosition; i--) {
                        Collections.swap(ImgList, i, i - 1);
                    }
                }
                // notifyItemMoved animates just the moved tile instead of rebinding the whole
                // grid.
                itemDragAdapter.notifyItemMoved(fromPosition, targetPosition);

                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

            }
        });
        itemTouchHelper.attachToRecyclerView(imgRecyclerView);

        // Seeds the grid with the placeholder tile so an empty form shows a single add button.
        ImgList.add("add");
        itemDragAdapter = new ItemDragAdapter(ImgList);
        imgRecyclerView.setAdapter(itemDragAdapter);

        itemDragAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

                return false;
            }
        });

        itemDragAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                currentId = position;
                // Placeholders and cleared slots are told apart from real URLs by length: "add"
                // has 3 characters and a cleared slot 0, both at most 5, so they open the picker;
                // anything longer is treated as an uploaded image and previewed.
                if (ImgList.get(currentId) == null
                        || ImgList.get(currentId).length() <= 5) {
                    selectImage();
                } else {
                    Intent intent = new Intent(x.app(), ImageDetailShow.class);
                    List<String> list = new ArrayList<String>();
                    list.add(ImgList.get(currentId));
                    // The preview screen receives a one-element list, so only the tapped image is
                    // shown; its result under request 102 may ask for that slot to be cleared.
                    intent.putExtra("thisPicUrl", (Serializable) list);
                    intent.putExtra("number", 0);
                    intent.putExtra("isSDCard", false);
                    startActivityForResult(intent, 102);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });

        itemDragAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.iv_delete) {
                    // Removing the entry shifts later tiles left; setPicCount then appends a
                    // placeholder if none is left and there is room.
                    ImgList.remove(position);
                    setPicCount();
                    itemDragAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Updates the "main images (n/10)" label and, as a side effect, restores the placeholder: for
     * [u1, u2, "add"] it shows 2/10; for nine URLs with no placeholder it shows 9/10 and appends
     * "add"; at ten URLs it shows 10/10 and adds nothing.
     */
    private void setPicCount() {
        if (ImgList.contains("add")) {
            tv_pic_count.setText("商品主图(" + (ImgList.size() - 1) + "/" + ImgListCount + ")");
        } else {
            tv_pic_count.setText("商品主图(" + (ImgList.size()) + "/" + ImgListCount + ")");
            if (ImgList.size() < ImgListCount) {
                ImgList.add("add");
            }
        }
    }


    /**
     * Counts characters above code 255 as two units and others as one, so "ab" plus one CJK
     * character measures 4; submitProData uses this to enforce the 5 to 300 unit title length.
     */
    public static int getTextLength(String text) {
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > 255)
                length += 2;
            else
                length++;
        }
        return length;
    }

    /**
     * Returns the longest prefix whose weighted length stays within srclength, using the same
     * one-or-two rule: for "ab" plus a CJK character plus "d" with a limit of 3, the running total
     * reaches 4 at the CJK character, so "ab" is returned; text that never exceeds the limit comes
     * back whole.
     */
    public static String getTextResultByLength(String text, int srclength) {
        StringBuilder sb = new StringBuilder();
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > 255)
                length += 2;
            else
                length++;
            if (length > srclength) {
                return sb.toString();
            }
            sb.append(text.charAt(i));
        }
        return text;
    }

    /**
     * 调起系统相册
     */
    private void selectImage() {
        // Asks for media read permission scoped to images; if it is missing, an explanation
        // fragment is shown while the system request runs under code 1000, whose grant result
        // reopens the picker from onRequestPermissionsResult.
        String[] permissionArray = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
        if (!PermissionUtils.checkPermissionsGroup(this, permissionArray
        )) {
            PermissionFragment permissionFragment = new PermissionFragment("示例商城商户版需要申请访问相册权限", "从相册中选取图片并上传。拒绝或取消授权不影响使用其他服务", "您拒绝了授权访问相册权限，将不能正常使用从相册中选取图片并上传功能", permissionArray, new PermissionFragment.OnDialogListener() {
                @Override
                public void onAccess() {
                    // Accepting in the explanation fragment also calls initPermission directly,
                    // alongside the path taken by the system grant callback.
                    initPermission();
                }

                @Override
                public void onClose() {

                }
            });
            PermissionUtils.requestPermissions(this, permissionArray, 1000);
            permissionFragment.show(getSupportFragmentManager(), "permissionFragment");
        } else {
            initPermission();
        }
    }

    private void initPermission() {
        // Free slots are the cap minus the real images, with the trailing placeholder excluded:
        // with [u1, u2, "add"] the loop runs twice and the picker allows 8 more.
        int SIZE = ImgListCount;
        if (ImgList.size() > 1) {
            for (int i = 0; i < ImgList.size() - 1; i++) {
                SIZE--;
            }
        }

        // Camera shown, multiple selection and compression on, limited to the free slot count
        // worked out above.
        UploadSelectUtils mUploadUtil = new UploadSelectUtils.Builder().setShowCamera(true).setMaxSize(SIZE).setMultiSelect(true).setCompress(true).build();
        mUploadUtil.setSelectCallBack(UploadEnProActivity.this, new UploadCallback() {
            @Override
            public void onPathResult(List<String> pathList) {
                // An empty or cancelled pick does nothing, so no loading overlay is left behind.
                if (pathList == null || pathList.size() == 0) return;
                DefaultToast.shortToast(UploadEnProActivity.this, "图片上传中...");
                loadView.setVisibility(View.VISIBLE);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds only the image dimensions are read into options, so
                // checking each file does not load its pixels.
                options.inJustDecodeBounds = true;
                int i = 0;
                Iterator<String> iterator = pathList.iterator();
                while (iterator.hasNext()) {
                    String path = iterator.next();
                    BitmapFactory.decodeFile(path, options);
                    // Images under 500 px in either dimension are dropped before upload: an
                    // 800x400 photo is removed because its height is 400.
                    if (options.outHeight < 500 || options.outWidth < 500) {
                        iterator.remove();
                        i++;
                        Log.e("======", path + "已经移除");
                    }
                }
                // If every picked image was too small, the overlay is hidden and nothing is
                // uploaded.
                if (pathList == null || pathList.size() == 0) {
                    DefaultToast.shortToast(UploadEnProActivity.this, "图片分辨率过低，图片宽高需大于500px");
                    loadView.setVisibility(View.GONE);
                    return;
                }
                if (i > 0) {
                    DefaultToast.shortToast(UploadEnProActivity.this, "部分图片分辨率过低，图片宽高需大于500px");
                }

                // With watermarking on, scaling and drawing happen on a worker thread that later
                // posts the files back; otherwise each image is scaled here and uploaded
                // immediately.
                if (isOpenWater) {
                    settingImgage(pathList);
                } else {
                    List<File> files = new ArrayList<File>();
                    for (int j = 0, size = pathList.size(); j < size; j++) {
                        String path = pathList.get(j);
                        files.add(new File(ImageUtils.saveScaleBitmap(path, -1)));
                    }
                    // upLoad sends the first file and chains itself until the list is empty.
                    upLoad(files, true);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 2000 is not requested by this activity; those results are forwarded to every
        // visible BaseDialogFragment so a dialog that asked for permission gets its own answer.
        if (requestCode == 2000) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof BaseDialogFragment) {
                    ((BaseDialogFragment) fragment).requestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        } else {
            // isAllGranted starts true and is only lowered by the 1000 and 2118 checks, so the
            // broadcast below reports true for any other request code.
            boolean isAllGranted = true;
            if (requestCode == 1000) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
                if (isAllGranted) {
                    // Code 1000 comes from selectImage; a full grant reopens the image picker.
                    initPermission();
                }
            } else if (requestCode == 2118) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
                if (isAllGranted) {
                    // Code 2118 comes from the local-video option in toSelectPhoto; a full grant
                    // opens the video picker.
                    localVideo();
                }
            }
            // Every result except code 2000 is also announced as a local "permission_change"
            // broadcast carrying isAllGranted, for listeners elsewhere in the app.
            Intent intent = new Intent();
            intent.setAction("permission_change");
            intent.putExtra("isAllGranted", isAllGranted);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }


    }


    /**
     * 跳转到权限设置
     */
    public void showPermissionDialog(String msg) {
        // Without a message, a default asking for storage and camera access is built from the app
        // name string.
        if (TextUtils.isEmpty(msg)) {
            msg = (this.getString(io.agora.rtc.R.string.app_name) + "需要访问  \"存储\"、 \"摄像头\" ,否则会影响该功能使用, 请到 \"应用信息 -> 权限\" 中设置！");
        }
        final String mesg = msg;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(mesg);
        builder.setPositiveButton("去设置",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        // Opens this app's system details page in a new task that stays out of
                        // history and recents, so returning lands back on this screen.
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(intent);
                    }
                });
        builder.setCancelable(false);
        builder.setNegativeButton("暂不设置",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {

                    }
                });
        // Because the dialog is created only once and then reused, the message passed on later
        // calls is not applied; a dialog already on screen is not shown again.
        if (openAppDetDialog == null) {
            openAppDetDialog = builder.create();
        }
        if (openAppDetDialog != null && !openAppDetDialog.isShowing()) {
            openAppDetDialog.show();
        }
    }


    private void initView() {
        uploadSubmitBtn = findViewById(R.id.upload_en_submit_btn);
        uploadSubmitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The submit button passes no view, because UploadProductBtn never uses its
                // parameter.
                UploadProductBtn(null);
            }
        });
        loadView = findViewById(R.id.loading_view);
        accessSwitch = findViewById(R.id.upload_switch_agreement);
        accessSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only records the switch state; the check happens when the user submits.
                accessSwitchStatus = b;
            }
        });
        TextView layoutTopTitle = findViewById(R.id.layout_top_title);
        if (pId == null || pId.length() == 0) {
            layoutTopTitle.setText("发布商品");
        } else {
            layoutTopTitle.setText("发布商品");
        }

        tv_open_water = findViewById(R.id.tv_open_water);
        // The key joins the user id with a fixed suffix, so each account on the device keeps its
        // own watermark on/off state.
        isOpenWater = (boolean) SPUtils.get(x.app(), User.userId + "isOpenWater", false);
        refreshWaterButton();
        // Loading the stored watermark row here fills waterdb, which the toggle below requires
        // before it can be switched on.
        getWaterSetting();
        tv_open_water.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Watermarking cannot be turned on until a settings row for this user exists; the
                // new state is saved right away and the switch icon is redrawn.
                if (waterdb == null) {
                    DefaultToast.shortToast(x.app(), "请先点击右上角设置水印按钮设置相关水印内容后再开启加水印功能");
                } else {
                    isOpenWater = !isOpenWater;
                    SPUtils.put(x.app(), User.userId + "isOpenWater", isOpenWater);
                    refreshWaterButton();
                }
            }
        });

        tv_set_water = findViewById(R.id.tv_set_water);
        tv_set_water.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is told not to persist on its own; a "success" result makes this
                // activity re-read the stored settings so the next upload uses them.
                setWaterFragment.setToSave(false);
                setWaterFragment.show(getSupportFragmentManager(), SetWaterFragment2.class.getSimpleName());
                setWaterFragment.setOnDialogListener(new BaseDialogFragment.OnDialogListener() {
                    @Override
                    public void onDialogClick(String result) {
                        if (TextUtils.equals("success", result)) {
                            getWaterSetting();
                        }
                    }

                    @Override
                    public void onDialogClick(String result, String pId) {

                    }
                });
            }
        });

        tvProAttributes = findViewById(R.id.tv_pro_attributes);
        tvProAttributes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ENSelectGoodAttributesDialogFragment fragment = new ENSelectGoodAttributesDialogFragment();
                // The dialog is given the current list; its result replaces the contents in place
                // so the same list object stays in use.
                fragment.setGoodAttributesBean(goodAttributesBeanList);
                fragment.show(getSupportFragmentManager(), SelectSupplyDialogFragment.class.getSimpleName());
                fragment.setOnDialogAttributesListener(new ENSelectGoodAttributesDialogFragment.OnDialogAttributesListener() {
                    @Override
                    public void onDialogAttributesClick(String result, List<RequestGoodAttributesBean> goodAttributesBeans) {
                        goodAttributesBeanList.clear();
                        goodAttributesBeanList.addAll(goodAttributesBeans);
                    }
                });
            }
        });


        selectMetricTv = findViewById(R.id.select_metric_tv);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is edited on a separate screen; request 1024 brings the new text back
                // to onActivityResult.
                Intent intent = new Intent(x.app(), EnGoodsTextTitleActivity.class);
                intent.putExtra("goodsTitle", goodsTitle);
                startActivityForResult(intent, 1024);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        tv_pic_count = findViewById(R.id.tv_pic_count);
        tv_zhuangxiang = findViewById(R.id.tv_zhuangxiang);
        tv_zhuangxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhuangXiangDialogFragment fragment = new ZhuangXiangDialogFragment();
                // The packaging dialog is seeded with the selected unit and the current values,
                // and the returned five values overwrite them whether or not they are empty.
                fragment.setMetric(selectMetricTv.getText().toString());
                fragment.setData(length, width, height, shippingWeight, packingQuantity);
                fragment.show(getSupportFragmentManager(), ZhuangXiangDialogFragment.class.getSimpleName());
                fragment.setOnClickSubmmitListener(new ZhuangXiangDialogFragment.OnClickSubmmitListener() {
                    @Override
                    public void onSubmitClick(String length2, String width2, String height2, String shippingWeight2, String packingQuantity2) {
                        length = length2;
                        width = width2;
                        height = height2;
                        shippingWeight = shippingWeight2;
                        packingQuantity = packingQuantity2;
                        // The label reads "not filled" only when all five packaging values are
                        // empty; any single value marks it as filled.
                        if (TextUtils.isEmpty(length) && TextUtils.isEmpty(width)&& TextUtils.isEmpty(height)&& TextUtils.isEmpty(shippingWeight)&& TextUtils.isEmpty(packingQuantity)) {
                            tv_zhuangxiang.setText("未填写");
                        } else {
                            tv_zhuangxiang.setText("已填写");
                        }
                    }
                });
            }
        });

        tv_jianjie = findViewById(R.id.tv_jianjie);
        tv_jianjie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The brief is edited on a text screen; request 103 returns it under the same
                // "jianjie" key.
                Intent intent = new Intent(x.app(), TextInputActivity.class);
                intent.putExtra("jianjie", jianjie);
                startActivityForResult(intent, 103);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }
        });

        tv_rule = findViewById(R.id.tv_rule);
        tv_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), AdvertWebView.class);
                intent.putExtra("targetid", "https://h.shop.example/doc/pubProDoc.html");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        deleteVideoTv = findViewById(R.id.delete_en_video_tv);
        deleteVideoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing videoId to an empty string is enough to drop the video, because
                // submitProData only sends videoId when it is non-empty.
                videoId = "";
                selectVideoTv.setText("请选择");
                deleteVideoTv.setVisibility(View.GONE);
            }
        });
        selectVideoTv = findViewById(R.id.select_en_video_tv);
        selectVideoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toSelectPhoto();
            }
        });

        // Bottom sheet for picking a pricing unit; its panel height is forced to 350 dp so long
        // unit lists scroll inside it.
        popWindowMethod = new CreatePopuWindow(this, R.layout.alert_sale_bottom_method_dialog,
                R.id.pop_sale_bottom_layout, R.style.AnimBottom, true);
        View contentView = popWindowMethod.getView();
        pop_sale_bottom_layout = contentView.findViewById(R.id.pop_sale_bottom_layout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pop_sale_bottom_layout.getLayoutParams();
        layoutParams.height = DensityUtil.dip2px(this, 350);
        pop_sale_bottom_layout.setLayoutParams(layoutParams);

        pop_sale_tv_title = contentView.findViewById(R.id.pop_sale_tv_title);
        pop_sale_tv_title.setText("请选择计价单位");
        recy_sale_method_list = contentView.findViewById(R.id.recy_sale_method_list);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Section headers span all five columns so each group title gets its own row while
                // units fill the grid below it.
                List<EnMetricSectionBean> data = metricGroupAdapter.getData();
                if (position < data.size() && data.get(position).isHeader) {
                    return 5;
                }
                return 1;
            }
        });
        recy_sale_method_list.setLayoutManager(layoutManager);
        metricGroupAdapter = new ENMetricGroupAdapter(R.layout.item_metric_group_unit_layout,
                R.layout.item_metric_group_title_layout, new ArrayList<EnMetricSectionBean>());
        metricGroupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                List<EnMetricSectionBean> data = metricGroupAdapter.getData();
                // Positions are bounds-checked and headers or empty entries ignored, so only a
                // real unit tap changes the selection and closes the sheet.
                if (position < 0 || position >= data.size()) {
                    return;
                }
                EnMetricSectionBean sectionBean = data.get(position);
                if (sectionBean.isHeader || sectionBean.t == null) {
                    return;
                }
                selectMetric(sectionBean.t.getEnMetric());
                popWindowMethod.dismiss();
            }
        });
        recy_sale_method_list.setAdapter(metricGroupAdapter);
        pop_sale_image_close = contentView.findViewById(R.id.pop_sale_image_close);
        pop_sale_image_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindowMethod.dismiss();
            }
        });

        //货号
        huohaoEdit = findViewById(R.id.upload_edit_pro_huohao);

        selectMetricTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unit list is static and may still be empty if the startup request failed; in
                // that case it is fetched again and the sheet opens only when the reload yields
                // units.
                List<EnMetricBean.ProductMetricList> productMetricList = getProductMetricList();
                if (productMetricList == null || productMetricList.isEmpty()) {
                    getMetric(new MetricLoadCallback() {
                        @Override
                        public void onSuccess() {
                            showMetricPopup();
                        }

                        @Override
                        public void onEmpty(String msg) {
                            DefaultToast.shortToast(x.app(), TextUtils.isEmpty(msg) ? "暂无计价单位数据" : msg);
                        }
                    });
                    return;
                }
                showMetricPopup();
            }
        });

        selectSortProTv = findViewById(R.id.select_sort_pro_tv);
        selectSortProTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Categories come from getData's response; until it has arrived with a success
                // flag, a tap only triggers a reload with the loading overlay shown.
                if (enProductBean == null || !enProductBean.isResultFlag()) {
                    DefaultToast.shortToast(x.app(), "获取分类配置信息中...");
                    getData(false, 1);
                    return;
                }
                SelectSortDialogFragment fragment = new SelectSortDialogFragment();
                fragment.setSelectString(selectSortProTv.getText().toString());
                fragment.setList(enProductBean.getUserSortEnList());
                fragment.show(getSupportFragmentManager(), SelectSortDialogFragment.class.getSimpleName());
                fragment.setOnDialogListener(new BaseDialogFragment.OnDialogListener() {
                    @Override
                    public void onDialogClick(String result) {

                    }

                    @Override
                    public void onDialogClick(String result, String pId) {
                        // The second argument carries the selected category ids joined by commas;
                        // "3,7" splits into two and the label reads "2 categories selected", while
                        // an empty value clears the label.
                        definetype = pId;
                        if (!TextUtils.isEmpty(definetype)) {
                            if (definetype.contains(",")) {
                                String[] s = definetype.split(",");
                                selectSortProTv.setText("已选择" + s.length + "个分类");
                            } else {
                                selectSortProTv.setText("已选择1个分类");
                            }
                        } else {
                            selectSortProTv.setText("");
                        }
                    }
                });
            }
        });

        selectEditProTv = findViewById(R.id.select_edit_pro_tv);
        selectEditProTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail editor receives the current text and the pending product id; request
                // 666 returns the edited detail.
                Intent intent = new Intent(UploadEnProActivity.this, ENEditProDetailFragment.class);
                intent.putExtra("detail", proDetail);
                intent.putExtra("newProductId", newProductId);
                startActivityForResult(intent, 666);
                UploadEnProActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }
        });
        uploadStartNumLayout = findViewById(R.id.upload_start_num_layout);
        editUploadStartNum = findViewById(R.id.edit_upload_start_num);
        tv_upload_start_m = findViewById(R.id.tv_upload_start_m);
        selectPriceTv = findViewById(R.id.select_price_tv);
        selectPriceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The old label is captured before the dialog opens so the callback can tell
                // whether the price scheme actually changed.
                String oldPrice = selectPriceTv.getText().toString();
                priceBean.setMetric(selectMetricTv.getText().toString());
                ENSelectSpecificationDialogFragment fragment = new ENSelectSpecificationDialogFragment();
                fragment.setDimensionHavePicture(dimensionHavePicture);
                fragment.setProductId(pId);
                fragment.setStartPrice(startPrice);
                fragment.setEndPrice(endPrice);
                fragment.setNewProductId(newProductId);
                fragment.setSelectString(selectPriceTv.getText().toString());
                fragment.show(getSupportFragmentManager(), SelectPriceDialogFragment.class.getSimpleName());
                fragment.setOnDialogListener(new BaseDialogFragment.OnDialogListener() {
                    @Override
                    public void onDialogClick(String result, String dHavePicture) {
                        selectPriceTv.setText(result);
                        dimensionHavePicture = dHavePicture;
                        // The minimum-order row is shown only for scheme "5"; for any other scheme
                        // it is hidden and its text cleared so no stale number is submitted.
                        if ("5".equals(priceBean.getPrice1())) {
                            uploadStartNumLayout.setVisibility(View.VISIBLE);
                        } else {
                            uploadStartNumLayout.setVisibility(View.GONE);
                            editUploadStartNum.setText("");
                        }
                        if (!oldPrice.equals(result)) {
                            // When the label changed and the scheme is now tiered ("1"), leftover
                            // specification rows are dropped so they do not mix with tier data.
                            if ("1".equals(priceBean.getPrice1()) && priceBean.getSellPropertyBeanList().size() > 0) {
                                priceBean.getSellPropertyBeanList().clear();
                            }
                        }
                    }

                    @Override
                    public void onDialogClick(String result) {

                    }
                });
            }
        });
    }

    /**
     * The last successful response from getData; besides prefilling the form, it supplies the
     * category list to the sort dialog.
     */
    EnProductBean enProductBean;

    /**
     * Loads the edit configuration and, when editing, the existing product; isStart hides the
     * overlay for the silent load on entry, while later calls show it.
     */
    private void getData(boolean isStart, int i) {
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("userId", User.userId);
        params.put("appVersion", "1");
        if (pId != null && pId.length() > 0) {
            params.put("productId", pId);
        }
        if (isStart) {
            loadView.setVisibility(View.GONE);
        } else {
            loadView.setVisibility(View.VISIBLE);
        }
        XUtilsHttp.Get("https://work.shop.example/public/product_en/product_edit.htm", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loadView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(result)) {
                    enProductBean = JSON.parseObject(result, EnProductBean.class);
                    // The remaining product quota is shown only when the response includes a
                    // product count.
                    if (enProductBean != null && !TextUtils.isEmpty(enProductBean.getProductNumber())) {
                        String speciesNumberText = String.format("可发商品数: %s", enProductBean.getProductNumber());
                        TextView tvSpeciesNumber = findViewById(R.id.en_upload_pro_count);
                        if (tvSpeciesNumber != null) {
                            tvSpeciesNumber.setVisibility(View.VISIBLE);
                            tvSpeciesNumber.setText(speciesNumberText);
                        }
                    }
                    // Prefilling happens only for a successful response while editing; for a new
                    // product the response is kept just for its category list.
                    if (enProductBean.isResultFlag() && pId != null && pId.length() > 0) {
                        updateUploadData(enProductBean);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadView.setVisibility(View.GONE);
                // A failure while online retries once with attempt 2, and a second failure closes
                // the screen; when offline only a toast appears and the screen stays open.
                if (MyIo.isConnect(x.app())) {
                    if (i == 2) {
                        DefaultToast.shortToast(UploadEnProActivity.this, "获取上传商品必要信息失败,请稍后重试!");
                        finish();
                    } else {
                        getData(true, 2);
                    }
                } else {
                    DefaultToast.shortToast(UploadEnProActivity.this, "获取上传商品必要信息失败,请稍后重试!");
                }
            }
        });
    }

    /**
     * Exposes the shared price state to other components; setPriceBean replaces the whole object
     * rather than copying its fields.
     */
    public PriceBean getPriceBean() {
        return priceBean;
    }

    public void setPriceBean(PriceBean priceBean) {
        this.priceBean = priceBean;
    }

    /**
     * Stores the negotiable range sent when the scheme is "0".
     */
    public void setPriceQT(String startPrice, String endPrice) {
        this.startPrice = startPrice;
        this.endPrice = endPrice;
    }

    /**
     * Runs on the thread that creates it, here the main thread in onCreate, so watermark results
     * from the worker thread are uploaded and shown safely; what 0 just hides the overlay, what
     * 100 carries the watermarked files.
     */
    private void setHandler() {
        mHandler = new Handler() {
            @SuppressWarnings("unchecked")
            public void handleMessage(android.os.Message msg) {
                if (msg.what == 0) {
                    loadView.setVisibility(View.GONE);
                } else if (msg.what == 100) {// 上传图片
                    List<File> list = new ArrayList<File>();
                    list = (List<File>) msg.obj;
                    upLoad(list, true);
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code matches one launch in this class: 666 detail editor, 102 image
        // preview, 103 brief, 1024 title, 52001 video gallery; a null intent, such as after
        // pressing back, leaves the old value untouched.
        if (requestCode == 666 && data != null) {
            proDetail = data.getStringExtra("detail");
            if (proDetail != null && proDetail.trim().length() > 0) {
                selectEditProTv.setText("已填写");
            } else {
                selectEditProTv.setText("");
            }
        } else if (requestCode == 102 && data != null) {
            // A preview that deleted its image blanks the slot instead of removing it, so the
            // other tiles keep their positions; setSmallpic later skips the blank.
            if (data.getBooleanExtra("delete", false)) {
                ImgList.set(currentId, "");
                itemDragAdapter.notifyItemChanged(currentId);
            }
        } else if (requestCode == 103 && data != null) {
            jianjie = data.getStringExtra("jianjie");
            if (!TextUtils.isEmpty(jianjie)) {
                tv_jianjie.setText("已填写");
            } else {
                tv_jianjie.setText("");
            }
        } else if (requestCode == 1024 && data != null) {
            goodsTitle = data.getStringExtra("goodsTitle");
            if (!TextUtils.isEmpty(goodsTitle)) {
                tv_title.setText("已填写");
            } else {
                tv_title.setText("");
            }
        }

        // The gallery result is accepted only with result code 10025 and a non-empty video id.
        if (requestCode == 52001 && resultCode == 10025) {
            String tempVideoId = data.getStringExtra("videoId");
            if (!TextUtils.isEmpty(tempVideoId)) {
                this.videoId = tempVideoId;
                selectVideoTv.setText("已设置");
                deleteVideoTv.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Called when a freshly uploaded local video has been registered; the id is kept for
     * submission and the delete option is shown.
     */
    @Override
    public void setResultVideoId(String videoId) {
        super.setResultVideoId(videoId);
        this.videoId = videoId;
        selectVideoTv.setText("已设置");
        deleteVideoTv.setVisibility(View.VISIBLE);
    }

    /**
     * 给图片加水印
     */
    private void settingImgage(final List<String> paths) {
        // Bitmap scaling and drawing run on a new thread to keep the UI responsive; results go
        // back through mHandler because uploads and views must be touched on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<File> list = new ArrayList<File>();
                // Text watermarks use the stored text, colour and size at full opacity; picture
                // watermarks use the stored image, scale and alpha; both are drawn at
                // water_position.
                if (type == 0) {// 文字水印
                    for (int i = 0, size = paths.size(); i < size; i++) {
                        String path = paths.get(i);
                        // Each merged bitmap is saved to a file derived from the original path, so
                        // the output list keeps the order of the picked images.
                        list.add(WaterUtils.saveBitmapToFile(WaterUtils.mergeText(ImageUtils.saveScaleBitmap(path, -1), waterText, Color.parseColor(waterColor), waterTextSize, 1f, 255, water_position), paths.get(i)));
                    }
                } else {// 图片水印
                    for (int i = 0, size = paths.size(); i < size; i++) {
                        String path = paths.get(i);
                        list.add(WaterUtils.saveBitmapToFile(WaterUtils.mergeImage(ImageUtils.saveScaleBitmap(path, -1), water_picture, scalePic, water_pic_alpha, water_position), paths.get(i)));
                    }
                }

                // Sending what 100 hands the whole file list to upLoad on the main thread.
                Message msg = mHandler.obtainMessage();
                msg.what = 100;
                msg.obj = list;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Uploads one file per request and calls itself with the rest of the list, so images arrive on
     * the server, and in the grid, in picked order; isHead does not affect the request.
     */
    private void upLoad(final List<File> list, final boolean isHead) {// 上传图片
        if (list == null || list.size() == 0)
            return;
        loadView.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<String, Object>();
        // Only the head of the list goes in this request; it is removed from the list after a
        // successful response.
        params.put("file", list.get(0));
        // The upload is tied to the pending product id, which is still empty if getNewproductId
        // has not answered yet.
        params.put("productId", newProductId);
        params.put("uuid", User.uuid);
        params.put("type", "en");
        params.put("waterflag", "");
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/product_img", params, new ProgressCallback<String>() {

            @Override
            public void onLoading(long total, long current, boolean arg2) {
                Logger.getLogger(getClass()).d("setLoadingBgImg total= %s,current= %s", total, current);
            }

            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                DefaultToast.shortToast(x.app(), "上传图片失败，请重试！");
                loadView.setVisibility(View.GONE);

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onSuccess(String arg0) {
                com.jallatix.utils.Logger.getLogger(getClass()).d("setLoadingBgImg result= %s", arg0);
                DefaultResultBean result = JSON.parseObject(arg0, DefaultResultBean.class);
                // A result code of 1 means success, and its data field holds the URL of the stored
                // image.
                if (result.getCode() == 1) {
                    String msgStr = result.getData();
                    ImgList.add(msgStr);
                    setPicCount();
                    itemDragAdapter.notifyDataSetChanged();
                    // The new URL is appended after the placeholder, so after setPicCount every
                    // "add" entry is stripped; the placeholder is re-added at the end once the
                    // whole batch is done.
                    for (int i = 0; i < ImgList.size(); i++) {
                        if (ImgList.get(i).equals("add")) {
                            ImgList.remove(i);
                        }
                    }
                    list.remove(0);
                    if (list.size() == 0) {
                        loadView.setVisibility(View.GONE);
                        // With fewer than 10 entries after the last upload, the placeholder goes
                        // back to the end so the add tile stays last; at 10 images it stays
                        // hidden.
                        if (ImgList.size() < 10 && ImgList.size() >= 0) {
                            ImgList.add("add");
                            itemDragAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Chains to the next file; the loading overlay stays visible across the
                        // whole batch.
                        upLoad(list, false);
                    }
                } else {
                    // A failed response stops the chain, so files after the failed one are not
                    // uploaded.
                    loadView.setVisibility(View.GONE);
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }
            }
        });
    }

    // 提交
    public void UploadProductBtn(View view) {
        // Submission is refused while the rules switch is off; otherwise the title goes through
        // the server word check, which decides whether submitProData runs.
        if (!accessSwitchStatus) {
            DefaultToast.shortToast(x.app(), "请先同意示例商城商品发布规则！");
            return;
        }

        Checkoneword(goodsTitle);
    }

    /**
     * Validates fields in a fixed order and returns at the first failure with a toast, sometimes
     * reopening the relevant picker, then posts everything to the insert endpoint; the params map
     * is built up along the way, so an early return discards it.
     */
    private void submitProData() {
        final Map<String, Object> pamars = new HashMap<String, Object>();
        pamars.put("uuid", User.uuid);
        // An empty uuid means no logged-in user, so the login screen opens and nothing is sent.
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录");
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        // The title is measured with getTextLength, so CJK characters count double: four CJK
        // characters (8 units) pass the minimum of 5, while "abcd" (4 units) fails.
        if (goodsTitle == null || goodsTitle.trim().length() == 0
                || getTextLength(goodsTitle) < 5 || getTextLength(goodsTitle) > 300) {
            DefaultToast.shortToast(x.app(), "标题长度请控制在5到300字符之间，且不能全为空格");
            return;
        }

        if (Fchlutils.haveChinese(goodsTitle)) {
            DefaultToast.shortToast(x.app(), "商品标题不允许包含中文字符");
            return;
        }
        // The item code limit is 40 characters by plain length, not weighted length.
        if (huohaoEdit.getText().toString().length() > 40) {
            DefaultToast.shortToast(x.app(), "货号/型号字符长度不能超过40");
            return;
        }
        if (proDetail == null || proDetail.length() < 1) {
            DefaultToast.shortToast(x.app(), "商品描述太短");
            return;
        }
        pamars.put("entitle", goodsTitle);
        pamars.put("title", goodsTitle);
        pamars.put("enbrief", jianjie);
        if (videoId != null && videoId.length() > 0) {
            pamars.put("videoId", videoId);
        }
        if (huohaoEdit.getText().toString().length() > 0) {
            pamars.put("goodscode", huohaoEdit.getText().toString());
        }
        if (definetype != null) {
            pamars.put("definetype", definetype);
        }
        pamars.put("enintroduction", proDetail);


        // An empty unit stops submission and opens the unit sheet via performClick, so the user
        // lands on the missing field.
        if (selectMetricTv.getText().toString().trim().length() == 0) {
            DefaultToast.shortToast(x.app(), "单位不能为空");
            selectMetricTv.performClick();
            return;
        } else {
            pamars.put("metric", selectMetricTv.getText().toString());
        }

        if (proDetail == null || proDetail.length() < 1) {
            DefaultToast.shortToast(x.app(), "商品描述太短");
            return;
        }
        if (priceBean == null || priceBean.getPrice1() == null) {
            DefaultToast.shortToast(x.app(), "请先设置价格");
            selectPriceTv.performClick();
            return;
        }
        // Only the fields of the active scheme are sent: the range for "0", the three tier pairs
        // for "1", start number and specification JSON for "5"; any other value blanks price1 so
        // priceType goes out empty.
        if ("0".equals(priceBean.getPrice1())) {// 洽谈议价
            if (!TextUtils.isEmpty(startPrice)) {
                pamars.put("startPrice", startPrice);
            }
            if (!TextUtils.isEmpty(endPrice)) {
                pamars.put("endPrice", endPrice);
            }
        } else if ("1".equals(priceBean.getPrice1())) {// 阶梯价格
            // checkPriceJT shows its own toast and reopens the price dialog when a tier is
            // inconsistent.
            if (!checkPriceJT()) return;
            pamars.put("price00", priceBean.getPrice00());
            pamars.put("price03", priceBean.getPrice03());
            pamars.put("price10", priceBean.getPrice10());
            pamars.put("price13", priceBean.getPrice13());
            pamars.put("price20", priceBean.getPrice20());
            pamars.put("price23", priceBean.getPrice23());

        } else if ("5".equals(priceBean.getPrice1())) {// 按规格报价
            // 验证起订量

            long price_smallnum = 0;
            // A minimum order that is blank, not numeric or zero all give 0 and block submission,
            // so "abc" and "0" fail alike.
            String beginNumberStr = editUploadStartNum.getText().toString().trim();
            if (MyString.isNumeric(beginNumberStr)) {
                price_smallnum = Long.valueOf(beginNumberStr);
            }
            if (price_smallnum == 0) {
                DefaultToast.shortToast(x.app(), "请输入起购量！");
                return;
            }
            if (!TextUtils.isEmpty(editUploadStartNum.getText().toString().trim())) {
                pamars.put("beginNumber", editUploadStartNum.getText().toString().trim());
            }
            // Only specification rows marked as in use are sent; when there are no dimensions or
            // no rows, sellPropertyJson is left out, while the dimension JSON is sent whatever its
            // contents.
            if (priceBean.getPropertyDimensionBeanList().size() > 0 && priceBean.getSellPropertyBeanList().size() > 0) {
                List<SellPropertyBean> list = new ArrayList<>();
                for (int i = 0; i < priceBean.getSellPropertyBeanList().size(); i++) {
                    if (priceBean.getSellPropertyBeanList().get(i).isStartUse()) {
                        list.add(priceBean.getSellPropertyBeanList().get(i));
                    }
                }
                pamars.put("sellPropertyJson", JSON.toJSONString(list));
            }
            pamars.put("propertyDimensionJson", JSON.toJSONString(priceBean.getPropertyDimensionBeanList()));
        } else {
            priceBean.setPrice1("");
        }
        pamars.put("priceType", priceBean.getPrice1());

        // A non-numeric stock value is replaced by "999999" instead of blocking submission.
        if (MyString.isNumeric(priceBean.getSalenum())) {
            pamars.put("salenum", priceBean.getSalenum());
        } else {
            pamars.put("salenum", "999999");
        }
        pamars.put("skuCode", priceBean.getSkuCode());

        // Rebuilds ImgUploadList from the tiles so the current order after dragging is what gets
        // submitted.
        setSmallpic();
        if (ImgUploadList.isEmpty() || ImgUploadList.get(0).length() == 0) {
            DefaultToast.shortToast(x.app(), "请先设置商品主图");
            return;
        }
        // Images are numbered from 1 in tile order: three images become smallpic1 to smallpic3,
        // with the first one acting as the main picture.
        for (int i = 0; i < ImgUploadList.size(); i++) {
            pamars.put("smallpic" + (i + 1), ImgUploadList.get(i));
        }

        pamars.put("length", length);
        pamars.put("width", width);
        pamars.put("height", height);
        pamars.put("shippingWeight", shippingWeight);
        pamars.put("packingQuantity", packingQuantity);
        pamars.put("appVersion", "1");

        if (goodAttributesBeanList != null) {
            for (int i = 0; i < goodAttributesBeanList.size(); i++) {
                // Each attribute needs both name and value or neither; a row with only one of the
                // two blocks submission, while fully empty rows are still included in the JSON.
                if (!TextUtils.isEmpty(goodAttributesBeanList.get(i).getName()) && TextUtils.isEmpty(goodAttributesBeanList.get(i).getValue()) || TextUtils.isEmpty(goodAttributesBeanList.get(i).getName()) && !TextUtils.isEmpty(goodAttributesBeanList.get(i).getValue())) {
                    DefaultToast.shortToast(x.app(), "请完善自定义商品属性");
                    return;
                }
            }
            // At most 20 attribute rows are accepted.
            if (goodAttributesBeanList.size() > 20) {
                DefaultToast.shortToast(x.app(), "最多添加20组属性");
                return;
            }
            pamars.put("productExtendListJson", JSON.toJSONString(goodAttributesBeanList));
        }

        String aUrl = "https://work.shop.example/public/product_en/ajax_insert.htm";
        // id carries pId, so a new product sends null and an edit sends the existing id.
        pamars.put("id", pId);

        loadView.setVisibility(View.VISIBLE);
        XUtilsHttp.Post(aUrl, pamars, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                com.jallatix.utils.Logger.getLogger(getClass()).d("上传商品：%s", result);
                if (result != null) {
                    UploadResultBean resultback = JSON.parseObject(result, UploadResultBean.class);
                    // A positive code means the server rejected the data and its message is shown;
                    // otherwise a success flag opens the success screen and closes this one.
                    if (resultback.getCode() > 0) {
                        loadView.setVisibility(View.GONE);
                        DefaultToast.shortToast(x.app(), resultback.getMessage());
                        return;
                    } else if (resultback.isResultFlag()) {

                        Intent intent = new Intent(UploadEnProActivity.this, UploadEnProSuccActivity.class);
                        if (pId == null || pId.length() == 0) {
                            intent.putExtra("title", "编辑成功");
                        } else {
                            intent.putExtra("title", "编辑成功");
                        }
                        startActivity(intent);
                        finish();
                    } else {
                        DefaultToast.shortToast(x.app(), resultback.getMessage());
                    }
                }
                loadView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToast(UploadEnProActivity.this, "上传失败,请稍后重试");
                loadView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Keeps only real URLs, dropping the placeholder and blanked slots, so [u1, "", u2, "add"]
     * becomes [u1, u2].
     */
    private void setSmallpic() {
        ImgUploadList.clear();
        for (String s : ImgList) {
            if (!s.equals("add") && s.length() > 0) {
                ImgUploadList.add(s);
            }
        }
    }

    /**
     * Binds each slot to a square image tile; the placeholder gets the add icon with no delete
     * button, and real URLs are loaded with Glide with the delete button shown.
     */
    public class ItemDragAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ItemDragAdapter(List<String> strings) {
            super(R.layout.item_draggable_image, strings);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView imageView = helper.getView(R.id.imageView25);
            // The tile side is a fifth of the screen width plus 10 px: on a 1080 px wide screen
            // that is 226 px.
            int size = ScreenUtils.getScreenWidth(x.app()) / 5 + 10;
            ViewGroup.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(size, size);
            imageView.setLayoutParams(layoutParams);
            if (item == null) return;
            if (item.equals("add")) {
                Glide.with(x.app()).load(R.drawable.add_pic).centerCrop().into(imageView);
                helper.setGone(R.id.iv_delete, false);
            } else {
                Glide.with(x.app()).load((MyString.getGlideUrl(item))).centerCrop().into(imageView);
                helper.setGone(R.id.iv_delete, true);
            }
            // Registering the delete button as a child click routes it to the listener in
            // initImage4, which removes the slot.
            helper.addOnClickListener(R.id.iv_delete);

        }
    }

    /**
     * Copies a loaded product into the form fields and into priceBean so that an unchanged
     * resubmit sends the same data back.
     */
    private void updateUploadData(EnProductBean enProductBean) {
        proDetail = enProductBean.getProduct().getIntroduction();
        if (proDetail != null && proDetail.trim().length() > 0) {
            selectEditProTv.setText("已填写");
        } else {
            selectEditProTv.setText("");
        }
        definetype = enProductBean.getProduct().getDefineTypeEn();
        // Matching category names are joined with a trailing comma and their list entries marked
        // checked so the sort dialog opens with them selected; split drops the trailing empty
        // part, so "Shoes,Bags," counts as 2.
        StringBuilder definename = new StringBuilder();
        if (definetype != null) {
            for (EnProductBean.UserSortEnListBean bean : enProductBean.getUserSortEnList()) {
                String[] typeId = definetype.split(",");
                for (String s : typeId) {
                    if (s.equals(bean.getId())) {
                        definename.append(bean.getTypeName()).append(",");
                        bean.setCheck(true);
                    }
                }
            }
            if (!TextUtils.isEmpty(definename.toString())) {
                if (definename.toString().contains(",")) {
                    String[] s = definename.toString().split(",");
                    selectSortProTv.setText("已选择" + s.length + "个分类");
                } else {
                    selectSortProTv.setText("已选择1个分类");
                }
            } else {
                selectSortProTv.setText("");
            }
        } else {
            selectSortProTv.setText("");
        }
        // Up to ten stored pictures refill the grid in field order, skipping empty ones, and the
        // placeholder is added when fewer than ten exist.
        ImgList.clear();
        if (!TextUtils.isEmpty(enProductBean.getProduct().getPicture())) {
            ImgList.add(enProductBean.getProduct().getPicture());
        }
        if (!TextUtils.isEmpty(enProductBean.getProduct().getPicture1())) {
            ImgList.add(enProductBean.getProduct().getPicture1());
        }
        if (!TextUtils.isEmpty(enProductBean.getProduct().getPicture2())) {
            ImgList.add(enProductBean.getProduct().getPicture2());
        }
        if (!TextUtils.isEmpty(enProductBean.getProduct().getPicture3())) {
            ImgList.add(enProductBean.getProduct().getPicture3());
        }
        if (!TextUtils.isEmpty(enProductBean.getProduct().getPicture4())) {
            ImgList.add(enProductBean.getProduct().getPicture4());
        }
        if (!TextUtils.isEmpty(enProductBean.getProduct().getPicture5())) {
            ImgList.add(enProductBean.getProduct().getPicture5());
        }
        if (!TextUtils.isEmpty(enProductBean.getProduct().getPicture6())) {
            ImgList.add(enProductBean.getProduct().getPicture6());
        }
        if (!TextUtils.isEmpty(enProductBean.getProduct().getPicture7())) {
            ImgList.add(enProductBean.getProduct().getPicture7());
        }
        if (!TextUtils.isEmpty(enProductBean.getProduct().getPicture8())) {
            ImgList.add(enProductBean.getProduct().getPicture8());
        }
        if (!TextUtils.isEmpty(enProductBean.getProduct().getPicture9())) {
            ImgList.add(enProductBean.getProduct().getPicture9());
        }

        if (ImgList.size() < ImgListCount) {
            ImgList.add("add");
        }

        setPicCount();
        // The adapter is handed ImgList again because the list was cleared and rebuilt above.
        itemDragAdapter.setNewData(ImgList);

        selectMetricTv.setText(enProductBean.getProduct().getMetric());
        tv_upload_start_m.setText(enProductBean.getProduct().getMetric());
        String price1 = enProductBean.getProduct().getPriceType();
        priceBean.setPrice1(price1);
        priceBean.setMetric(selectMetricTv.getText().toString());
        // An empty video id becomes null, and both null and "0" count as no video for the label
        // and delete button.
        videoId = !TextUtils.isEmpty(enProductBean.getProduct().getVideoId()) ? enProductBean.getProduct().getVideoId() : null;
        if (videoId != null && !"0".equals(videoId)) {
            selectVideoTv.setText("已设置");
            deleteVideoTv.setVisibility(View.VISIBLE);
        } else {
            selectVideoTv.setText("请选择");
            deleteVideoTv.setVisibility(View.GONE);
        }

        if ("0".equals(priceBean.getPrice1())) {// 洽谈议价
            selectPriceTv.setText("可洽谈");
            uploadStartNumLayout.setVisibility(View.GONE);
            editUploadStartNum.setText("");
        } else if ("1".equals(priceBean.getPrice1())) {// 阶梯报价
            selectPriceTv.setText("按数量报价");
            priceBean.setSalenum(enProductBean.getProduct().getSaleNumber());
            priceBean.setSkuCode(enProductBean.getProduct().getSkuCode());
            List<EnProductBean.PriceListBean> priceList = enProductBean.getPriceList();
            if (priceList != null) {
                // Tiers are placed by sortOrder 1 to 3 into the matching price fields; quantities
                // are copied as text and prices converted through AmountUtils.changeF2Y.
                for (EnProductBean.PriceListBean priceListBean : priceList) {
                    if (priceListBean.getSortOrder() == 1) {
                        priceBean.setPrice00(String.valueOf(priceListBean.getStartNumber()));
                        priceBean.setPrice03(AmountUtils.changeF2Y(Long.valueOf(priceListBean.getSellPrice())));
                    } else if (priceListBean.getSortOrder() == 2) {
                        priceBean.setPrice10(String.valueOf(priceListBean.getStartNumber()));
                        priceBean.setPrice13(AmountUtils.changeF2Y(Long.valueOf(priceListBean.getSellPrice())));
                    } else if (priceListBean.getSortOrder() == 3) {
                        priceBean.setPrice20(String.valueOf(priceListBean.getStartNumber()));
                        priceBean.setPrice23(AmountUtils.changeF2Y(Long.valueOf(priceListBean.getSellPrice())));
                    }
                }
            }
            uploadStartNumLayout.setVisibility(View.GONE);
            editUploadStartNum.setText("");
        } else if ("5".equals(priceBean.getPrice1())) {// 按规格报价
            selectPriceTv.setText("按规格报价");
            // For specification pricing, the stored rows are loaded and every row is flagged in
            // use, so all of them are sent again unless the user changes them.
            dimensionHavePicture = enProductBean.getDimensionHavePicture();
            priceBean.setSmallnum(String.valueOf(enProductBean.getProduct().getBeginNumber()));
            if (!TextUtils.isEmpty(enProductBean.getSellPropertyJson())) {
                List<SellPropertyBean> sellPropertyBeanList = JSON.parseArray(enProductBean.getSellPropertyJson(), SellPropertyBean.class);
               if(sellPropertyBeanList.size() > 0){
                   for (int j = 0; j < sellPropertyBeanList.size(); j++) {
                       sellPropertyBeanList.get(j).setStartUse(true);
                   }
               }
                priceBean.setSellPropertyBeanList(sellPropertyBeanList);
            }
            if (!TextUtils.isEmpty(enProductBean.getPropertyDimensionJson())) {
                List<PropertyDimensionBean> propertyDimensionBeanList = JSON.parseArray(enProductBean.getPropertyDimensionJson(), PropertyDimensionBean.class);
                priceBean.setPropertyDimensionBeanList(propertyDimensionBeanList);
            }
            uploadStartNumLayout.setVisibility(View.VISIBLE);
            editUploadStartNum.setText(enProductBean.getProduct().getBeginNumber());
        } else {
            priceBean.setPrice1("0");
            selectPriceTv.setText("可洽谈");
            uploadStartNumLayout.setVisibility(View.GONE);
            editUploadStartNum.setText("");
        }
        huohaoEdit.setText(enProductBean.getProduct().getGoodsCode());
        goodsTitle = enProductBean.getProduct().getTitle();
        if (!TextUtils.isEmpty(goodsTitle)) {
            tv_title.setText("已填写");
        } else {
            tv_title.setText("");
        }
        jianjie = enProductBean.getProduct().getBrief();
        if (!TextUtils.isEmpty(jianjie)) {
            tv_jianjie.setText("已填写");
        } else {
            tv_jianjie.setText("");
        }
        // Custom attributes are replaced only when the response carries attribute JSON; otherwise
        // the current list is kept.
        if (enProductBean.getProduct() != null && !TextUtils.isEmpty(enProductBean.getProductExtendListJson())) {
            goodAttributesBeanList = JSON.parseArray(enProductBean.getProductExtendListJson(), RequestGoodAttributesBean.class);
        }
        startPrice = enProductBean.getProduct().getStartPrice();
        endPrice = enProductBean.getProduct().getEndPrice();
        length = enProductBean.getProduct().getLength();
        width = enProductBean.getProduct().getWidth();
        height = enProductBean.getProduct().getHeight();
        shippingWeight = enProductBean.getProduct().getShippingWeight();
        packingQuantity = enProductBean.getProduct().getPackingQuantity();
        // Same rule as the packaging dialog: the label shows "not filled" only when all five
        // values are empty.
        if (TextUtils.isEmpty(length) && TextUtils.isEmpty(width)&& TextUtils.isEmpty(height)&& TextUtils.isEmpty(shippingWeight)&& TextUtils.isEmpty(packingQuantity)) {
            tv_zhuangxiang.setText("未填写");
        } else {
            tv_zhuangxiang.setText("已填写");
        }

    }

    /**
     * Checks up to three quantity/price tiers; quantities are parsed as whole numbers and prices
     * converted with AmountUtils.changeY2FByLong, and a blank or invalid tier 2 or 3 counts as 0,
     * meaning not used.
     */
    private boolean checkPriceJT() {
        long price_smallnum1 = 0;
        if (MyString.isNumeric(priceBean.getPrice00())) {
            price_smallnum1 = Long.valueOf(priceBean.getPrice00());
        }
        long price_smallprice1 = 0;
        if (MyString.isNumeric2(priceBean.getPrice03())) {
            price_smallprice1 = AmountUtils.changeY2FByLong(priceBean.getPrice03());
        }

        long price_smallnum2 = 0;
        if (MyString.isNumeric(priceBean.getPrice10())) {
            price_smallnum2 = Long.valueOf(priceBean.getPrice10());
        }

        long price_smallprice2 = 0;
        if (MyString.isNumeric2(priceBean.getPrice13())) {
            price_smallprice2 = AmountUtils.changeY2FByLong(priceBean.getPrice13());
        }

        long price_smallnum3 = 0;
        if (MyString.isNumeric(priceBean.getPrice20())) {
            price_smallnum3 = Long.valueOf(priceBean.getPrice20());
        }

        long price_smallprice3 = 0;
        if (MyString.isNumeric2(priceBean.getPrice23())) {
            price_smallprice3 = AmountUtils.changeY2FByLong(priceBean.getPrice23());
        }
        // Tier 1 is required: both its quantity and its price must be non-zero.
        if (price_smallnum1 == 0) {
            DefaultToast.shortToast(x.app(), "请输入起购量数量");
            selectPriceTv.performClick();
            return false;
        }
        if (price_smallprice1 == 0) {
            DefaultToast.shortToast(x.app(), "请输入起购量单价");
            selectPriceTv.performClick();
            return false;
        }

        // Each later tier needs a larger quantity and a lower price than the one before: 10 at
        // 5.00, 50 at 4.50, 100 at 4.00 passes, while 10 at 5.00 with 50 at 5.00 fails the price
        // rule.
        if ((price_smallnum2 > 0 && price_smallnum2 <= price_smallnum1)) {
            DefaultToast.shortToast(x.app(), "当前购买数量须大于上级购买数量");
            selectPriceTv.performClick();
            return false;
        }

        if (price_smallprice2 > 0 && price_smallprice2 >= price_smallprice1) {
            DefaultToast.shortToast(x.app(), "当前购买单价须小于上级购买单价");
            selectPriceTv.performClick();
            return false;
        }

        if ((price_smallnum3 > 0 && price_smallnum3 <= price_smallnum2)) {
            DefaultToast.shortToast(x.app(), "当前购买数量须大于上级购买数量");
            selectPriceTv.performClick();
            return false;
        }

        if (price_smallprice3 > 0 && price_smallprice3 >= price_smallprice2) {
            DefaultToast.shortToast(x.app(), "当前购买单价须小于上级购买单价");
            selectPriceTv.performClick();
            return false;
        }
        // A tier must have both parts or neither: a quantity without a price, or a price without a
        // quantity, is rejected.
        if (price_smallnum2 > 0 && price_smallprice2 == 0) {
            DefaultToast.shortToast(x.app(), "请完善第二阶数据");
            selectPriceTv.performClick();
            return false;
        }
        if (price_smallprice2 > 0 && price_smallnum2 == 0) {
            DefaultToast.shortToast(x.app(), "请完善第二阶数据");
            selectPriceTv.performClick();
            return false;
        }
        if (price_smallnum3 > 0 && price_smallprice3 == 0) {
            DefaultToast.shortToast(x.app(), "请完善第三阶数据");
            selectPriceTv.performClick();
            return false;
        }
        if (price_smallprice3 > 0 && price_smallnum3 == 0) {
            DefaultToast.shortToast(x.app(), "请完善第三阶数据");
            selectPriceTv.performClick();
            return false;
        }
        return true;
    }

    /**
     * The toggle state is drawn as a right-side switch image; setBounds is needed because
     * setCompoundDrawables draws nothing without bounds.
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
     * Reads every stored watermark row and applies those belonging to the current user; if there
     * are several, the last one read wins.
     */
    private void getWaterSetting() {
        DbManager db = initXutils.initDB("water_new.db");
        try {
            List<Waterdb> info = db.selector(Waterdb.class).findAll();
            if (info != null && info.size() > 0) {// 存在
                for (int i = 0; i < info.size(); i++) {
                    if (User.userId.equals(info.get(i).getUserid())) {
                        waterdb = info.get(i);
                        setLocalWaterSetting();
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the stored settings into the fields settingImgage reads; empty text or picture values
     * keep the previous ones, and colour is copied as stored and later parsed with
     * Color.parseColor.
     */
    private void setLocalWaterSetting() {
        if (waterdb != null) {
            type = waterdb.getType();// 加水印类型
            if (!TextUtils.isEmpty(waterdb.getTextContent())) {// 水印文本
                waterText = waterdb.getTextContent();
            }

            if (!TextUtils.isEmpty(waterdb.getPicture())) {// 水印图片
                water_picture = MyString.toSelecctImagPath(waterdb.getPicture());
            }
            water_position = waterdb.getPosition();// 水印位置

            waterColor = waterdb.getColor();// 水印颜色

            // Stored percentages become alpha on a 0 to 255 scale: 25 becomes 63, 50 becomes 127,
            // 75 becomes 191, 100 becomes 255; other values keep the current alpha.
            if (waterdb.getAlpha() != 0) {// 水印图片alpha
                switch (waterdb.getAlpha()) {
                    case 25:
                        water_pic_alpha = (int) (255 * 0.25);
                        break;
                    case 50:
                        water_pic_alpha = (int) (255 * 0.5);
                        break;
                    case 75:
                        water_pic_alpha = (int) (255 * 0.75);
                        break;
                    case 100:
                        water_pic_alpha = 255;
                        break;
                    default:
                        break;
                }
            }
            // The same percentage scales the text size from 32 (25 gives 8, 50 gives 16, 75 gives
            // 24) for text watermarks, or the picture scale from 1.0 for image watermarks.
            if (waterdb.getScale() != 0) {// 水印图片大小
                switch (waterdb.getScale()) {
                    case 25:
                        if (type == 0) {
                            waterTextSize = (int) (32 * 0.25);
                        } else {
                            scalePic = (float) (1.0 * 0.25);
                        }
                        break;
                    case 50:
                        if (type == 0) {
                            waterTextSize = (int) (32 * 0.5);
                        } else {
                            scalePic = (float) (1.0 * 0.5);
                        }
                        break;
                    case 75:
                        if (type == 0) {
                            waterTextSize = (int) (32 * 0.75);
                        } else {
                            scalePic = (float) (1.0 * 0.75);
                        }
                        break;
                    case 100:
                        if (type == 0) {
                            waterTextSize = 32;
                        } else {
                            scalePic = (float) 1.0;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /*选择视频*/
    private void toSelectPhoto() {
        // Bottom sheet with two sources: a local file picked through the media picker (permission
        // request 2118) or the existing video gallery screen (request 52001).
        View contentView = View.inflate(this, R.layout.dialog_select_video_style, null);
        final Dialog monthDialog = new Dialog(this, R.style.dialog);
        monthDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        monthDialog.setContentView(contentView);
        monthDialog.setCanceledOnTouchOutside(true);

        final Window dialogWindow = monthDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full width, content height and bottom gravity make the dialog sit at the bottom of the
        // screen like a sheet.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        lp.windowAnimations = R.style.bottomstyle;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

        TextView selectDriver = (TextView) contentView.findViewById(R.id.select_file);
        selectDriver.setText("本地视频");
        selectDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same permission pattern as selectImage but scoped to videos; the sheet is closed
                // either way, and the picker opens after the grant.
                String[] permissionArray = PermissionConfigTarget33.getReadPermissionArray(UploadEnProActivity.this.getApplicationContext(), SelectMimeType.ofVideo());
                if (!PermissionUtils.checkPermissionsGroup(UploadEnProActivity.this, permissionArray)
                ) {
                    PermissionFragment permissionFragment = new PermissionFragment("示例商城商户版需要申请访问视频权限", "读取视频文件。拒绝或取消授权不影响使用其他服务", "您拒绝了授权访问视频权限，将不能正常使用选择视频功能", permissionArray, new PermissionFragment.OnDialogListener() {
                        @Override
                        public void onAccess() {
                            localVideo();
                        }

                        @Override
                        public void onClose() {

                        }
                    });
                    PermissionUtils.requestPermissions(UploadEnProActivity.this, permissionArray, 2118);
                    permissionFragment.show(getSupportFragmentManager(), "permissionFragment");
                } else {
                    localVideo();
                }
                monthDialog.dismiss();
            }
        });

        TextView selectWchat = (TextView) contentView.findViewById(R.id.select_recorder_wchat);
        selectWchat.setText("图库");
        selectWchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gallery screen answers through onActivityResult with result code 10025 and a
                // video id.
                Intent intent = new Intent(UploadEnProActivity.this, SelectVideoActivity.class);
                startActivityForResult(intent, 52001);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                monthDialog.dismiss();
            }
        });

        TextView cancelTv = (TextView) contentView.findViewById(R.id.select_cancel);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthDialog.dismiss();
            }
        });

        monthDialog.show();
    }

    /**
     * Opens the media picker for a single video without the camera option; the chosen file is
     * checked and then uploaded.
     */
    private void localVideo() {
        UploadSelectUtils mUploadUtil = new UploadSelectUtils.Builder()
                .openGallery(SelectMimeType.ofVideo())
                .setShowCamera(false)
                .setMaxSize(1)
                .build();
        mUploadUtil.setSelectCallBack(UploadEnProActivity.this, new UploadCallback() {
            @Override
            public void onPathResult(List<String> pathList) {
                DefaultToast.shortToast(UploadEnProActivity.this, "视频上传中...");
                com.jallatix.utils.Logger.getLogger(getClass()).d("" + Thread.currentThread().getName());
                if (pathList == null || pathList.size() == 0) {
                    DefaultToast.shortToastImage(x.app(), "请选择视频", 0);
                    return;
                }
                File file = new File(pathList.get(0));
                // Channel, name and description are set on the base activity before upload;
                // submitInsertVideo later reads channel to decide where the resulting id goes.
                setChannel("1");
                setName(file.getName());
                setDesc(file.getName());
                if (!file.exists()) {
                    DefaultToast.shortToastImage(x.app(), "请重新选择视频", 0);
                    return;
                }
                // Files over 300 MB (314,572,800 bytes) are refused before any upload starts.
                if (file.length() > 300 * 1024 * 1024) {
                    DefaultToast.shortToastImage(x.app(), "所选择的视频文件不能超过300M", 0);
                    return;
                }
                upLoadVideo(file);
            }
        });
    }

    /*获取上传商品的newProductId*/
    private void getNewproductId() {
        // Fetches the id under which images and detail content are stored before the product
        // itself exists; a non-zero code leaves it empty and shows the server message.
        String requestUrl = MyString.APP_SERVER_PATH + "workapi/public/product_en/getNewproductenId.htm";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);
        XUtilsHttp.Get(requestUrl, params, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                NewProductBean bean = JSON.parseObject(result, NewProductBean.class);
                if (bean.getCode() == 0) {
                    newProductId = bean.getNewProductId();
                } else {
                    DefaultToast.shortToast(x.app(), bean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }


    private void upLoadVideo(File file) {
        // The progress dialog from the base activity is reset to 0 and shown before the request
        // starts.
        mProcessingDialog.setMessage("上传中...");
        mProcessingDialog.show();
        mProcessingDialog.setProgress(0);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("file", file);
        params.put("uuid", User.uuid);
        params.put("type", "shop_set");
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/product_video", params, new ProgressCallback<String>() {

            @Override
            public void onLoading(long total, long current, boolean arg2) {
                Logger.getLogger(getClass()).d("setLoadingBgImg total= %s,current= %s", total, current);
                // Progress is a whole percent: 30 MB sent of 120 MB gives 25.
                int progress = (int) (current * 100 / total);
                mProcessingDialog.setProgress(progress);
            }

            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // Error feedback is skipped once the activity is finishing or destroyed, because
                // the dialog can no longer be shown on it.
                if (!UploadEnProActivity.this.isFinishing() && !UploadEnProActivity.this.isDestroyed()) {
                    if (MyIo.isConnect(x.app())) {
                        DefaultToast.shortToast(x.app(), "上传视频失败，请检查视频是否正常！");
                    } else {
                        DefaultToast.shortToast(x.app(), "上传视频失败，请检查网络连接！");
                    }
                    mProcessingDialog.dismiss();
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onSuccess(String arg0) {
                com.jallatix.utils.Logger.getLogger(getClass()).d("setLoadingBgImg result= %s", arg0);
                DefaultResultBean result = JSON.parseObject(arg0, DefaultResultBean.class);
                // On success the data field is a JSON string holding the cover image and video
                // URLs; the video URL also serves as the original URL, title and description of
                // the registration request.
                if (result.getCode() == 1 && !TextUtils.isEmpty(result.getData())) {
                    mProcessingDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(result.getData());
                        String videoFaceUrl = jsonObject.optString("videoPictureOne");
                        String videoUrl = jsonObject.optString("video");
                        submitInsertVideo(videoUrl, videoFaceUrl, videoUrl, videoUrl, videoUrl);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                } else {
                    mProcessingDialog.dismiss();
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }
            }
        });

    }

    /**
     * Registers the uploaded video with the server; the returned data is the new video id, which
     * is applied for channels other than "0".
     */
    private void submitInsertVideo(String srcUrl, final String videoFaceUrl, final String videoUrl,
                                   final String name, final String desc) {
        String strUrl = MyString.APP_SERVER_PATH + "login/video/insert.htm";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);
        params.put("channel", channel);
        params.put("title", name);
        params.put("description", desc);
        params.put("originalUrl", srcUrl);
        params.put("videoFaceUrl", videoFaceUrl);
        params.put("videoUrl", videoUrl);
        initXutils.Post(strUrl, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Clears the base activity's stored upload URL once registration has answered.
                uploadReslutUrl = null;
                DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                if (defaultResultBean.getCode() == 0) {
                    // Channel "0" either broadcasts the URLs to a chat caller or returns them to
                    // the video list and closes; localVideo sets channel "1", so here the id is
                    // applied to this form through setResultVideoId.
                    if ("0".equals(channel)) {
                        if ("chat".equals(activityFrom)) {
                            Intent intent = new Intent();
                            intent.setAction("success_select_video");
                            intent.putExtra("videoFaceUrl", videoFaceUrl);
                            intent.putExtra("videoUrl", videoUrl);
                            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                        } else {
                            DefaultToast.shortToastImage(x.app(), "操作成功", 1);
                            Intent intent = new Intent(x.app(), UserVideoListActivity.class);
                            intent.putExtra("videoFaceUrl", videoFaceUrl);
                            intent.putExtra("videoUrl", videoUrl);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } else {
                        setResultVideoId(defaultResultBean.getData());
                    }
                } else {
                    DefaultToast.shortToastImage(x.app(), defaultResultBean.getMessage(), 0);
                }
                mProcessingDialog.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToastImage(x.app(), "上传视频失败！", 0);
                mProcessingDialog.dismiss();
            }
        });
    }

    /*验证标题*/
    private void Checkoneword(String title) {
        // Asks the server whether the title contains restricted words before validating the rest;
        // a clean result submits directly, otherwise the user can continue anyway or go back and
        // edit.
        String url = MyString.APP_SERVER_PATH + "workapi/limit_word/checkoneword.htm";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("title", title);
        XUtilsHttp.Post(url, params, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                CheckOneWordBean bean = JSON.parseObject(result, CheckOneWordBean.class);
                if (bean.getResultFlag()) {
                    submitProData();
                } else {
                    new android.app.AlertDialog.Builder(UploadEnProActivity.this)
                            .setMessage(bean.getMessage())
                            .setCancelable(false)
                            .setPositiveButton("继续提交", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    submitProData();
                                }
                            })
                            .setNegativeButton("返回修改", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Going back only hides the overlay; nothing has been sent
                                    // yet, because submitProData has not run.
                                    loadView.setVisibility(View.GONE);
                                }
                            })
                            .show();
                }
            }

            // If the check request fails, submission continues without it.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                submitProData();
            }
        });
    }

    /**
     * Static, so the unit list outlives this screen and is shared with other code through
     * getProductMetricList; it is replaced only when a response actually contains a list.
     */
    private static List<EnMetricBean.ProductMetricList> productMetricList = new ArrayList<>();

    public static List<EnMetricBean.ProductMetricList> getProductMetricList() {
        return productMetricList;
    }

    /**
     * onSuccess fires only when a loaded unit list is non-empty; onEmpty carries the server
     * message, or an empty string after a network error.
     */
    public interface MetricLoadCallback {
        void onSuccess();

        void onEmpty(String message);
    }

    /**
     * Groups units by ENMetricGroupAdapter.groupByCommon, marks the current unit as selected,
     * shows the sheet, then scrolls the selection into view.
     */
    private void showMetricPopup() {
        List<EnMetricBean.ProductMetricList> productMetricList = getProductMetricList();
        if (productMetricList != null && !productMetricList.isEmpty()) {
            metricGroupAdapter.setNewData(ENMetricGroupAdapter.groupByCommon(productMetricList));
            metricGroupAdapter.setSelectString(selectMetricTv.getText().toString());
            popWindowMethod.showAtLocation(selectMetricTv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            scrollToSelectedMetric();
            return;
        }
        DefaultToast.shortToast(x.app(), "暂无计价单位数据");
    }

    /**
     * Runs after layout by posting to the list; while no children are laid out it re-posts itself,
     * and it scrolls only when the selected unit is missing or not fully within the padded visible
     * area.
     */
    private void scrollToSelectedMetric() {
        recy_sale_method_list.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutManager manager = recy_sale_method_list.getLayoutManager();
                // GridLayoutManager is a LinearLayoutManager subclass, so this cast works for the
                // grid used here.
                if (!(manager instanceof LinearLayoutManager) || recy_sale_method_list.getChildCount() == 0) {
                    recy_sale_method_list.post(this);
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
                int position = metricGroupAdapter.getSelectedPosition();
                if (position < 0) {
                    return;
                }
                View itemView = layoutManager.findViewByPosition(position);
                if (itemView == null) {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                    return;
                }
                int paddingTop = recy_sale_method_list.getPaddingTop();
                int visibleBottom = recy_sale_method_list.getHeight() - recy_sale_method_list.getPaddingBottom();
                if (itemView.getTop() >= paddingTop && itemView.getBottom() <= visibleBottom) {
                    return;
                }
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        });
    }

    /**
     * The startup load has no callback, so server errors appear as a toast and network errors are
     * silent.
     */
    private void getMetric() {
        getMetric(null);
    }

    /**
     * Loads the unit list from the server into the shared static field; with a callback, the
     * result is reported through onSuccess or onEmpty instead of a toast.
     */
    private void getMetric(MetricLoadCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);
        XUtilsHttp.Get("https://work.shop.example/public/product_en/getMetric.htm", params, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                EnMetricBean bean = JSON.parseObject(result, EnMetricBean.class);
                if (bean.getCode() == 0) {
                    if (bean.getProductMetricList() != null) {
                        productMetricList = bean.getProductMetricList();
                    }
                    if (callback != null) {
                        if (productMetricList != null && !productMetricList.isEmpty()) {
                            callback.onSuccess();
                        } else {
                            callback.onEmpty(bean.getMessage());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onEmpty(bean.getMessage());
                    } else {
                        DefaultToast.shortToast(x.app(), bean.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (callback != null) {
                    callback.onEmpty("");
                }
            }
        });
    }

    /**
     * Empty values are ignored; a chosen unit updates both the unit field and the label next to
     * the minimum-order input.
     */
    private void selectMetric(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        selectMetricTv.setText(value);
        tv_upload_start_m.setText(value);
    }


}
