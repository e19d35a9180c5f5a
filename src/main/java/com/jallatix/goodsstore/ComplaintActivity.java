/*
 * Lets a signed-in user report a shop or a product. onCreate reads the launch extras, builds the
 * reported page URL and loads the report types from the server. Tapping a type swaps the type list
 * (ll_root) for the form (scrollView) and shows that type's sub-reasons, taken from the same
 * server response. An optional image is picked, uploaded, and its returned reference is kept for
 * the submit. Submit checks the phone, the description and the sub-reasons, then posts everything.
 * The fields jsonObject, typeNo, rtenum and picture carry state from those earlier steps into the
 * submit.
 */
package com.jallatix.goodsstore;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.model.TousuTypeBean;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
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

// 商品详情页和店铺主题详情页的举报页
public class ComplaintActivity extends MBaseActivity implements android.view.View.OnClickListener {
    private ImageButton complaintBackButton = null;
    private TextView title;
    private EditText miaoshu_edit;
    private EditText ts_people_num_edit;
    private TextView tv_type;
    private TextView tv_name;
    private Button commit;
    private Button top_nav1_zhongchou;
    ProgressDialog progressDialog;
    private String shopId;
    /**
     * Sub-reasons for the currently chosen type, parsed fresh on each type tap; null when the type
     * has none, which lets submit skip the "choose a reason" check.
     */
    private List<TousuTypeBean> rtenum;
    private TextView tv_address;
    private TextView tv_select;
    private TextView tv_link;
    private ErrorsAdapter errorsAdapter;
    private TousuAdapter tousuAdapter;
    /**
     * The "data" object of the type response; besides "rtenum" it holds one sub-reason array per
     * type, keyed by that type's value.
     */
    private JSONObject jsonObject;
    private RecyclerView recycler_errors;
    private RecyclerView recycler_types;
    /**
     * Value of the chosen type; stays empty until a type is tapped and is sent as is on submit.
     */
    String typeNo = "";
    private ScrollView scrollView;
    private LinearLayout ll_root;
    /**
     * Defaults to -1 when the extra is absent, which hides the count in the history button text.
     */
    private int tousucount;
    private boolean isProduct;
    private String reportUrl;
    private ImageView iv_pic;
    Intent intent;
    /**
     * Local paths returned by the picker; only the first entry is shown and uploaded.
     */
    private List<String> path = new ArrayList<>();
    /**
     * Server reference of the uploaded image; set only on an upload with code 1 and sent only when
     * non-empty.
     */
    private String picture;

    public static final int PERMISSION_REQUEST_CODE = 1000;

    /**
     * Starts true, so the trade dispute type stays selectable until the type response says
     * otherwise.
     */
    private boolean is90Day = true;// 90天分组内权限
    private String tradeInfo;// 提示内容
    /**
     * Built once on the first showPermissionDialog call and reused after that.
     */
    public AlertDialog openAppDetDialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaint);

        // Extras are read before setUi because setUi uses tousucount for the history button text.
        intent = getIntent();
        tousucount = intent.getIntExtra("tousucount", -1);
        isProduct = intent.getBooleanExtra("isProduct", false);
        shopId = intent.getStringExtra("shopId");
        // Builds the reported page URL from "sid" for a shop or "pid" for a product; for example,
        // pid "123" gives ".../product/detail/123.html". The tv_link click later parses this
        // string back.
        if (!isProduct) {
            reportUrl = "http://www.market.example/hu/" + intent.getStringExtra("sid") + ".html";
        } else {
            reportUrl = "http://www.market.example/product/detail/" + intent.getStringExtra("pid") + ".html";
        }

        // Must run before the setText calls and before selectType, because both use views that
        // setUi looks up.
        setUi();
        tv_name.setText(intent.getStringExtra("shopName"));
        tv_address.setText(intent.getStringExtra("marketInfo"));
        selectType();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the phone field is filled again after returning from login; an
        // empty value or the literal string "null" is skipped.
        if (!TextUtils.isEmpty(User.mobile) && !"null".equals(User.mobile)) {
            ts_people_num_edit.setText(User.mobile);
        }
    }

    /**
     * Both adapters start with no data; the type list fills in when getAllTypeData returns.
     */
    private void selectType() {
        errorsAdapter = new ErrorsAdapter(R.layout.item_tousu_error, null);
        recycler_errors.setAdapter(errorsAdapter);
        tousuAdapter = new TousuAdapter(R.layout.item_tousu_type, null);
        recycler_types.setAdapter(tousuAdapter);
        tousuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Blocks reports on the user's own shop: either the shop ids match, or the "1"
                // flag is set and the current shop id matches.
                if (TextUtils.equals(shopId, User.shopId) || ("1".equals(User.dyy) && User.dyyCurrentShopId.equals(shopId))) {
                    DefaultToast.shortToast(x.app(), "不能举报自己店铺");
                } else {

                    // When the server denied trade permission, the trade dispute type only shows
                    // the server's tradeInfo text and the form stays hidden.
                    if (!is90Day && "贸易纠纷".equals(tousuAdapter.getData().get(position).getName())) {
                        DefaultToast.shortToast(x.app(), tradeInfo);
                        return;
                    }

                    scrollView.setVisibility(View.VISIBLE);
                    ll_root.setVisibility(View.GONE);
                    // Clears the checked flag on every type before the tapped one is read.
                    List<TousuTypeBean> data = tousuAdapter.getData();
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).setChecked(false);
                    }
                    TousuTypeBean tousuTypeBean = data.get(position);
                    tv_type.setText(tousuTypeBean.getName());
                    typeNo = tousuTypeBean.getValue();
                    // Sub-reasons are looked up under the type's value; for example, a type with
                    // value "3" reads the array under key "3". Because the list is reparsed,
                    // checks made under an earlier type are dropped.
                    if (null != jsonObject && jsonObject.get(typeNo) != null) {
                        recycler_errors.setVisibility(View.VISIBLE);
                        rtenum = JSONObject.parseArray(jsonObject.get(typeNo).toString(),
                                TousuTypeBean.class);
                        errorsAdapter.setNewData(rtenum);
                    } else {
                        recycler_errors.setVisibility(View.GONE);
                        rtenum = null;
                    }
                }
            }
        });
        // 获取举报类型
        getAllTypeData();
    }

    /**
     * Loads the report types and sub-reasons for this shop with a GET; the result is stored in
     * jsonObject for later type taps.
     */
    private void getAllTypeData() {
        String url = MyString.APP_SERVER_PATH + "tousu/v2type.htm";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("shopId", shopId);
        map.put("uuid", User.uuid);
        map.put("v", "1");
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String resoutString) {
                JSONObject resultJSON = null;
                List<TousuTypeBean> dataList;
                try {
                    resultJSON = JSON.parseObject(resoutString);

                    jsonObject = resultJSON.getJSONObject("data");
                    if (jsonObject != null && jsonObject.get("rtenum") != null) {
                        dataList = JSONObject.parseArray(jsonObject.get("rtenum").toString(),
                                TousuTypeBean.class);
                        // An empty or missing list leaves the type adapter unchanged, so the
                        // screen shows no types.
                        if (dataList != null && dataList.size() > 0) {
                            tousuAdapter.setNewData(dataList);
                        }
                        // tradeInfo and is90Day change only when the response has
                        // "tradePermission"; otherwise they keep their defaults.
                        if (jsonObject.containsKey("tradePermission")){
                            tradeInfo = jsonObject.getString("tradeInfo");
                            is90Day = jsonObject.getBooleanValue("tradePermission");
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
     * Looks up views and wires the click handlers. It uses tousucount, so the extras must already
     * be read.
     */
    public void setUi() {
        progressDialog = new ProgressDialog(this);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        scrollView = findViewById(com.taobao.accs.R.id.scrollView);
        top_nav1_zhongchou = findViewById(R.id.top_nav1_zhongchou);
        top_nav1_zhongchou.setVisibility(View.VISIBLE);
        // Shows the count only when the caller passed one, for example "举报记录(2)".
        if (tousucount != -1) {
            top_nav1_zhongchou.setText("举报记录(" + tousucount + ")");
        } else {
            top_nav1_zhongchou.setText("举报记录");
        }
        tv_name = findViewById(R.id.tv_name);
        tv_type = findViewById(R.id.tv_type);
        tv_address = findViewById(R.id.tv_address);
        ll_root = findViewById(R.id.ll_root);
        recycler_errors = findViewById(R.id.recycler_errors);
        recycler_errors.setLayoutManager(new LinearLayoutManager(this));
        recycler_types = findViewById(com.jallatix.base.R.id.recycler);
        recycler_types.setLayoutManager(new LinearLayoutManager(this));
        // The history screen opens for the same shopId.
        top_nav1_zhongchou.setOnClickListener(new OnMultiClickListener() {

            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(ComplaintActivity.this, Complaint_history_Activity.class);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        commit = findViewById(R.id.tousu_commit_bt);
        miaoshu_edit = findViewById(R.id.miaoshu_edit);
        ts_people_num_edit = findViewById(R.id.ts_people_num_edit);
        complaintBackButton = findViewById(R.id.top_nav1_back);
        title = findViewById(R.id.top_nav1_title);
        tv_select = findViewById(R.id.tv_select);
        tv_link = findViewById(R.id.tv_link);
        title.setText("我要举报");

        // The five clicks are all handled by onClick below, chosen by view id.
        tv_select.setOnClickListener(this);
        tv_link.setOnClickListener(this);
        complaintBackButton.setOnClickListener(this);
        commit.setOnClickListener(this);
        iv_pic.setOnClickListener(this);// 上传图片
    }

    @Override
    public void onClick(View v) {
        String url;
        switch (v.getId()) {

            // Picking an image needs read access first; with access already granted the picker
            // opens at once.
            case R.id.iv_pic:// 上传图片
                // The permission set comes from a helper for image media, so it can differ between
                // platform versions.
                String[] readPermissionArray = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                if (!PermissionUtils.checkPermissionsGroup(ComplaintActivity.this, readPermissionArray)) {
                    // 未授权，申请授权(从相册选择图片需要读取存储的权限)
                    PermissionFragment permissionFragment = new PermissionFragment("示例应用需要申请访问相册权限",
                            "从相册中选取图片并上传。拒绝或取消授权不影响使用其他服务",
                            "您拒绝了授权访问相册权限，将不能正常使用从相册中选取图片并上传功能", readPermissionArray, new PermissionFragment.OnDialogListener() {
                        @Override
                        public void onAccess() {
                            // 同意后调的方法
                            initPermission();
                        }

                        @Override
                        public void onClose() {

                        }
                    });
                    // 申请权限
                    PermissionUtils.requestPermissions(ComplaintActivity.this, readPermissionArray, PERMISSION_REQUEST_CODE);
                    permissionFragment.show(getSupportFragmentManager(), "permissionFragment");
                } else {
                    initPermission();
                }
                break;
            case R.id.top_nav1_back:
                // In the form, back returns to the type list; only from the list does it close the
                // screen.
                if (scrollView.getVisibility() == View.VISIBLE) {
                    scrollView.setVisibility(View.GONE);
                    ll_root.setVisibility(View.VISIBLE);
                } else {
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }

                break;
            case R.id.tousu_commit_bt:// 确定举报
                // An empty userId means no login, so the user is sent to the login screen instead.
                if (!User.userId.equals("")) {
                    // The progress dialog is shown before validation, so each early return below
                    // must dismiss it.
                    progressDialog.show();
                    String miaoshu = miaoshu_edit.getText().toString();
                    String ts_people_num = ts_people_num_edit.getText().toString().trim();
                    if (TextUtils.isEmpty(ts_people_num)) {
                        progressDialog.dismiss();
                        DefaultToast.shortToast(x.app(), "联系电话为必填项,请您填写后提交。");
                        return;
                    }
                    // The phone number must be exactly 11 characters and start with "1"; for
                    // example, "13800000000" passes, while a 10-character number or one starting
                    // with "2" is rejected. Other characters are not checked.
                    if (ts_people_num.startsWith("1") && ts_people_num.length() == 11) {
                        if (TextUtils.isEmpty(miaoshu)) {
                            progressDialog.dismiss();
                            DefaultToast.shortToast(x.app(), "描述为必填项,请您填写后提交。");
                            return;
                        }

                        // Checked sub-reason values are joined with a trailing comma; for example,
                        // checked "a" and "c" give "a,c,".
                        String value = "";
                        // The reason check applies only when the chosen type had sub-reasons;
                        // otherwise value stays empty and shoperrorType is left out.
                        if (rtenum != null) {
                            for (int i = 0; i < rtenum.size(); i++) {
                                if (rtenum.get(i).isChecked()) {
                                    value += rtenum.get(i).getValue() + ",";
                                }
                            }
                            if (TextUtils.isEmpty(value)) {
                                progressDialog.dismiss();
                                DefaultToast.shortToast(x.app(), "请选择举报原因");
                                return;
                            }
                        }
                        url = MyString.APP_SERVER_PATH + "login/shop/V2addreport.htm";
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("uuid", User.uuid);
                        map.put("reportUrl", reportUrl);
                        map.put("shopId", shopId);
                        map.put("typeNo", typeNo);
                        if (!TextUtils.isEmpty(value)) {
                            map.put("shoperrorType", value);
                        }
                        map.put("userTelephone", ts_people_num);
                        // The description is always non-empty here, because it was required above.
                        if (!TextUtils.isEmpty(miaoshu)) {
                            map.put("context", miaoshu);
                        }
                        if (!TextUtils.isEmpty(picture)) {
                            map.put("picture", picture);
                        }

                        XUtilsHttp.Post(url, map, new com.jallatix.utils.XutilsCallBack<String>() {
                            @Override
                            public void onSuccess(String resoutString) {
                                try {

                                    // The reply is read as a result bean; code 0 opens the success
                                    // screen and closes this one, and any other code shows the
                                    // server message or a default text.
                                    DefaultResultBean defaultResultBean = com.alibaba.fastjson.JSON.parseObject(resoutString, DefaultResultBean.class);

                                    progressDialog.dismiss();
                                    if (defaultResultBean.getCode() == 0) {
                                        DefaultToast.shortToast(x.app(), "举报成功");
                                        Intent intent = new Intent(x.app(), TousuSuccessActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        if (!TextUtils.isEmpty(defaultResultBean.getMessage())) {
                                            DefaultToast.shortToast(x.app(), defaultResultBean.getMessage());
                                        } else {
                                            DefaultToast.shortToast(x.app(), "提交失败，请您重试。");
                                        }
                                    }

                                } catch (Exception e) {
                                    // Parse exceptions are only printed, with no message shown to
                                    // the user.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                // Network errors dismiss the dialog and ask the user to retry.
                                super.onError(ex, isOnCallback);
                                progressDialog.dismiss();
                                DefaultToast.shortToast(x.app(), "提交失败，请您重试。");
                            }

                        });
                    } else {
                        progressDialog.dismiss();
                        DefaultToast.shortToast(x.app(), "请输入正确的手机号");
                    }
                } else {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent intent = new Intent(ComplaintActivity.this, LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }

                break;
            // Returns from the form to the type list so another type can be chosen.
            case R.id.tv_select:// 重新选择
                scrollView.setVisibility(View.GONE);
                ll_root.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_link:// 跳转链接

                // The target is chosen from the URL path: a shop URL opens the store page with the
                // full URL.
                if (reportUrl.indexOf("/hu/") >= 0) {
                    Intent intent = new Intent(x.app(), StoreDetailViewActivity.class);
                    intent.putExtra("shopurl", reportUrl);
                    intent.putExtra("isAdvert", true);
                    // 店铺详情
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                // 跳转商品详情
                if (reportUrl.indexOf("/product/detail/") >= 0 && reportUrl.indexOf(".htm") > 0) {
                    int startIndex = reportUrl.lastIndexOf("/");
                    int lastIndex = reportUrl.indexOf(".htm");
                    Intent intent = new Intent(x.app(), com.jallatix.goodsstore.Goods_Online_Detail_View.class);
                    intent.putExtra("shopid", reportUrl.substring(startIndex + 1, lastIndex));
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Lists the sub-reasons as checkboxes and writes each check change back into the bean, so
     * submit reads the choices from rtenum.
     */
    private class ErrorsAdapter extends BaseQuickAdapter<TousuTypeBean, BaseViewHolder> {

        public ErrorsAdapter(int layoutResId, List<TousuTypeBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final TousuTypeBean item) {
            CheckBox cb_error = helper.getView(R.id.cb_error);
            // On each bind the checkbox is set from the bean, so the state follows the data when
            // rows are recycled.
            cb_error.setChecked(item.isChecked());
            helper.setText(R.id.cb_error, item.getName());
            cb_error.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    item.setChecked(isChecked);
                }
            });
        }
    }

    /**
     * Lists the report types by name only; taps are handled by the listener set in selectType.
     */
    private class TousuAdapter extends BaseQuickAdapter<TousuTypeBean, BaseViewHolder> {

        public TousuAdapter(int layoutResId, List<TousuTypeBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TousuTypeBean item) {
            helper.setText(R.id.tv_name, item.getName());
        }
    }

    /**
     * Opens the picker for a single image with the camera offered. Each pick replaces the previous
     * image and starts its upload.
     */
    private void initPermission() {
        new UploadSelectUtils.Builder()
                .setShowCamera(true)// 是否拍照
                .setMaxSize(5)
                .setMultiSelect(false)// 是否多选
                .build()
                .setSelectCallBack(this, new UploadCallback() {
                    @Override
                    public void onPathResult(List<String> pathList) {
                        // An empty or null result changes nothing, so an earlier picture reference
                        // is kept.
                        if (pathList != null && pathList.size() != 0) {
                            Logger.getLogger(getClass()).d(pathList.size() + "stockReleaseImageAdapter List<String> pathList size");
                            path.clear();
                            path.addAll(pathList);
                            Glide.with(x.app()).load(path.get(0)).into(iv_pic);
                            upLoad(path.get(0));
                        }
                    }
                });

    }

    // 获取授权的回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // isAllGranted starts true, so an empty result or a different request code still
        // broadcasts true.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isAllGranted = true;
        // The picker opens only for this screen's request code and only when every permission was
        // granted.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                initPermission();
            }
        }
        // 判断权限是否全部同意或拒绝，并将结果返回到需要调用的地方
        Intent intent1 = new Intent();
        intent1.setAction("permission_change");
        intent1.putExtra("isAllGranted", isAllGranted);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
    }

    // 显示提示并跳转到应用详情去手动开启权限的弹框
    public void showPermissionDialog(String tip) {
        String msg = TextUtils.isEmpty(tip) ? getString(io.agora.rtc.R.string.app_name) + "需要访问  \"存储\"、 \"摄像头\" ,否则会影响该功能使用, 请到 \"应用信息 -> 权限\" 中设置！" : tip;

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);

        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 启动应用设置界面
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                // The settings page opens as a new task, kept out of history and the recents list.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });

        builder.setCancelable(false);

        builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // The dialog is created only once, so a later call with a different tip still shows the
        // first message.
        if (openAppDetDialog == null) {
            openAppDetDialog = builder.create();
        }
        // Skips show when the dialog is already on screen, which avoids showing it twice.
        if (openAppDetDialog != null && !openAppDetDialog.isShowing()) {
            openAppDetDialog.show();
        }
    }

    /**
     * Uploads the picked file as a "complain" image; on code 1 the returned data becomes picture,
     * and the progress dialog is dismissed on success, error and cancel.
     */
    private void upLoad(String imgurl) {
        progressDialog.show();
        Map<String, Object> request = new HashMap<String, Object>();
        File file = new File(imgurl);
        request.put("file", file);
        request.put("uuid", User.uuid);
        request.put("type", "complain");
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/common_img", request, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                DefaultResultBean defaultResultBean = com.alibaba.fastjson.JSON.parseObject(result, DefaultResultBean.class);
                if (defaultResultBean.getCode() == 1) {

                    picture = defaultResultBean.getData();
                } else {
                    // A failed upload leaves picture unchanged.
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }
                progressDialog.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progressDialog.dismiss();

            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Cancel reuses onError so the progress dialog is dismissed there too.
                onError(null, false);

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
     * Matches the top back button: from the form it returns to the type list, otherwise it closes
     * the screen with the slide-out animation.
     */
    @Override
    public void onBackPressed() {
        if (scrollView.getVisibility() == View.VISIBLE) {
            scrollView.setVisibility(View.GONE);
            ll_root.setVisibility(View.VISIBLE);
        } else {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }
}
