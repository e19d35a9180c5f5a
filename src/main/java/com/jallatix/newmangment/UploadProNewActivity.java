package com.jallatix.newmangment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.db.Waterdb;
import com.jallatix.newmangment.bean.MetricBean;
import com.jallatix.newmangment.bean.OrderStockBean;
import com.jallatix.newmangment.bean.PriceBean;
import com.jallatix.newmangment.bean.RequestGoodAttributesBean;
import com.jallatix.newmangment.bean.SaleMethodBean;
import com.jallatix.newmangment.bean.ShopAboutMedicalBean;
import com.jallatix.newmangment.bean.ShopProductUserSortVIdeoBean;
import com.jallatix.newmangment.bean.ShopTemplateListBean;
import com.jallatix.newmangment.fragment.SelectSortDialogFragment;
import com.jallatix.newmangment.fragment.SetWaterFragment2;
import com.jallatix.shopapp.R;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.CreatePopuWindow;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.ImageUtils;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.PermissionFragment;
import com.jallatix.video.AliUploadVideoBaseActivity;
import com.jallatix.video.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.xutils.x;

public class UploadProNewActivity extends AliUploadVideoBaseActivity {

    private NestedScrollView scroll_page;
    private LinearLayout llSelectGoodType, llSelectCategoryType;
    private TextView tvSelectGoodType, tvSelectCategoryType;
    private EditText titleEdit, briefEdit, edit_spec_record_number, huohaoEdit, editUploadStartNum, editUploadSprcFirstNum, editUploadSprcFirstDiscount, editRecordNumber;
    private TextView tv_good_pic_count, tv_check_select_type, tv_medical_device_hint, tv_spec_record_number, tv_three_c_record_hint, tv_spec_hint, tv_upload_start_m;
    private ImageView uploadRecordNumberImg, startNumRequestImg;
    private LinearLayout ll_drafts, uploadStartNumLayout;
    private Button btn_save_drafts, uploadSubmitBtn, btn_putaway_save;
    private LinearLayout loadView;
    private RecyclerView imgRecyclerView;
    private ItemDragAdapter itemDragAdapter;
    private EditText edit_three_c_record_number, edit_medical_device_filing_number;
    private TextView tv_rule, tv_upload_sprc_first_unit;
    private TextView selectSendTimeTv, selectSortProTv, selectOrderGoodsInfoProTv, selectMetricTv, selectSupplyTv,
            selectEditProTv, tvProAttributes, selectFeightTv, selectOnlineTv, selectPriceTv, tvSpecInfoNum, tv_metric_other,
            selectPlaceDispatchTv, tvSpecInfoPrice, tvSpecDiscountPrice, tvSpecInfoStock, selectVideoTv, delete_video_tv, tv_pro_price_bt, tv_pro_feight_bt, tv_pro_time_request_bt,tv_zhuangxiang,selectSettingWeightTv;
    private LinearLayout selectOnlineLayout, freightLayout, fahuoshixiaoLayout, dinghuoshuomingLayout, uploadSpecInfoLayout, uploadPriceLayout, uploadSettingWeightLayout, uploadDiscountLayout, uploadZhuangxiangInfoLayout;
    private LinearLayout ll_return_good_in_feight_layout, llSpecDiscountPriceLayout, productLabelClick;
    private LinearLayout llRecordNumber, ll_good_type_layout, ll_goodsflag_goods_layout, ll_medical_device_filing_number,
            ll_recommend_goods_layout, ll_spec_record_number, ll_three_c_record_number, ll_upgrade;
    private ImageView timeRequestImg, feightRequestImg, picRequestImg, infoRequestImg, priceRequestImg, saleMethodWarnImage,
            image_return_good_in_feight_tishi, image_recommend_goods_tishi, image_goodsflag_goods_tishi,
            image_online_tishi;
    private TextView titleCountTv;

    /**
     * These three are static, so they are shared by all instances and keep their contents when the
     * activity is created again.
     */
    private static List<MetricBean.ProductMetricList> productMetricList = new ArrayList<>();// 单位接收的数据对象
    private static String productCommomUom = ""; // 规格单位ID
    private static List<MetricBean.ProductSalesUnitMetricList> productSalesUnitMetricLists = new ArrayList<>();// 销售单位接收的数据对象

    Map<String, Object> submitmap = new HashMap<>();     // 提交参数
    private TextView tv_open_water, tv_set_water;
    private Waterdb waterdb;

    private Handler mHandler;
    private MetricGroupAdapter metricGroupAdapter;
    CreatePopuWindow popWindowMethod;
    private SelectSortDialogFragment selectSortDialogFragment;
    ShopProductUserSortVIdeoBean shopProductUserSortVIdeoBean;

    private String pId, fTid;
    private int currentId;
    private int type;
    private boolean isOpenWater, accessSwitchStatus = true;
    private View titleRequestImg;
    private int isRecommend = 1;
    private int freightType = 1;
    private Switch accessSwitch, upload_switch_return_good_in_feight, upload_switch_recommend_goods, upload_switch_goodsflag_goods, upload_switch_online;
    private String definetype, freedelivery, filingNumber, registrationNumber, notRegistrationNumber, importInspection;
    private String productPriceJson;
    private OrderStockBean orderStockBean = new OrderStockBean();
    private PriceBean priceBean = new PriceBean();
    private String freight = "";
    private String freightTemplateId = "-1";
    private String freightTemplateIdradio = "0";
    private String deliveryPromise = "2";
    private String selltype = "1";
    private String draftId = "";
    private String sellFlag = "-1";
    private List<String> ImgList = new ArrayList<>();
    /**
     * Upper limit of pictures. It is used for the "n/10" counter and, minus the pictures present,
     * as the picker's maximum.
     */
    private int ImgListCount = 10;
    private List<String> ImgUploadList = new ArrayList<>();
    private boolean isShopHaveLicense = true;// 默认是有营业执照的
    private int isInFeight = 0;
    private String productLabel = "0";// 商品标签id
    private String proDetail;
    private boolean ischeck = false;
    private String isAudit = "-1";
    private String isSecretGoodsShop = "0";
    private String newProductId = "";// 初始化id
    long allStock = 0;
    private String dimensionHavePicture = "false";
    private String videoId;
    private String categoryLabel = "0";
    private LinearLayout pop_sale_bottom_layout;
    private TextView pop_sale_tv_title;
    private ImageView pop_sale_image_close;
    private RecyclerView recy_sale_method_list;
    // 长宽高
    private String length = "", width = "", height = "";
    private String customMetric;
    // 产品重量和包裹数量
    private String shippingWeight = "", packingQuantity = "";
    // 出货不送达地区
    private List<String> nonFreeAreasList = new ArrayList<>();
    private String nonFreeShippingAreas = "";
    // 其它包装
    private String weightetc = "";
    // 发货地
    private String placeOfDelivery = "";
    // 产品公用参数装箱信息
    private List<String> productCommomAddress = new ArrayList<>();
    private List<RequestGoodAttributesBean> goodAttributesBeanList = new ArrayList<>();
    private SaleMethodBean saleMethodBean;
    private TextView selectSaleMethodTv;
    private LinearLayout selectSaleMethodLayout;
    private CheckBox check_select_type;
    private int isGoodsFlag = 1;
    private final int MAX_NUMBER = 20;

    private List<ShopAboutMedicalBean.MainSpecialCategoryDataList> mainSpecialCategoryDataLists = new ArrayList<>();
    private boolean isCategory = false;
    private boolean isCosmeticHintShow = false;
    private boolean isThreeCHintShow = false;
    private boolean isMedicalDeviceHintShow = false;
    private boolean isValid = false;
    private List<ShopTemplateListBean.Common> expressList = new ArrayList<>();
    private String recordNumberDescription = "";
    private String specialCategoryKey = "";

    // 水印设置
    SetWaterFragment2 setWaterFragment = new SetWaterFragment2();
    private String water_picture;
    private int water_position;
    private int water_pic_alpha = 255;
    private int waterTextSize = 32;
    private float scalePic = 1.0f;
    private String waterText = "";
    private String waterColor = "#000000";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate, so the value is already set while the base class's
        // onCreate runs.
        setCheckPermission(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_product_new);
        pId = getIntent().getStringExtra("pid");
        draftId = getIntent().getStringExtra("draftId");
        sellFlag = getIntent().getStringExtra("sellFlag");
        fTid = getIntent().getStringExtra("fTid");
        getExpressList(fTid);
        setHandler();
        initView();
        initImage4();
        getShopAboutMedical();
        checkShopLicense();
        checkProductnum();
        getNewproductId();
        getPlaceOfDelivery();
        getMetric();
    }


    /**
     * 拖动加载图片
     */
    private void initImage4() {
        imgRecyclerView = findViewById(R.id.upload_img_recy);
        // Five tiles per row. getMovementFlags allows drag in all four directions only with this
        // GridLayoutManager.
        imgRecyclerView.setLayoutManager(new GridLayoutManager(x.app(), 5));
        ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

                int dragFlags;
                int swipeFlags;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    //如果是GridLayoutManager 才可以上下左右的拖动
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    //不能有滑动
                    swipeFlags = 0;
                } else {
                    //其它布局只能上下拖动
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    swipeFlags = 0;
                }


                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                int fromPosition = source.getAdapterPosition();//得到拖动ViewHolder的position
                int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position

                // Slots are looked up through the adapter's data, which is ImgList itself.
                String  pic_url_from = itemDragAdapter.getData().get(fromPosition);
                String pic_url_target = itemDragAdapter.getData().get(toPosition);
                // An empty slot cannot be dragged or dropped on. The order is then left unchanged.
                if(pic_url_from.length()==0){
                    DefaultToast.shortToast(x.app(), "请先上传图片再移动");
                    return true;
                }

                if (pic_url_target.length()==0){
                    DefaultToast.shortToast(x.app(), "请先上传需要交换位置的图片！");
                    return true;
                }

                // Adjacent swaps shift every item between the two positions by one, which matches
                // notifyItemMoved. For A,B,C,D dragged from 0 to 3 the result is B,C,D,A; one swap
                // of 0 and 3 would give D,B,C,A instead.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                            Collections.swap(ImgList, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                            Collections.swap(ImgList, i, i - 1);
                    }
                }

                itemDragAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        });
        helper.attachToRecyclerView(imgRecyclerView);
        // The "add" entry is the marker for the add-picture tile and stays the last entry while
        // there is room. The counts in the delete handler and in updateSlectPhoto subtract one for
        // it.
        ImgList.add("add");
        // onMove and the delete handler change ImgList and then only notify the adapter, so the
        // adapter has to work on this same list and not on a copy.
        itemDragAdapter = new ItemDragAdapter(ImgList);
        imgRecyclerView.setAdapter(itemDragAdapter);
        itemDragAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                return false;
            }
        });
        itemDragAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                currentId = position;
                // Null, empty and the three-letter "add" marker are all 5 characters or fewer, so
                // tapping them opens the picker. Longer entries are treated as picture addresses
                // and open the preview.
                if (ImgList.get(currentId) == null || ImgList.get(currentId).length() <= 5) {
                    selectImage();
                } else {
                    Intent intent = new Intent(x.app(), ImageDetailShow.class);
                    // This local list hides the field. Only the tapped picture is sent, so the
                    // preview starts at index 0.
                    ArrayList<String> ImgList = new ArrayList<>();
                    ImgList.add(UploadProNewActivity.this.ImgList.get(currentId));
                    intent.putExtra("thisPicUrl", ImgList);
                    intent.putExtra("number", 0);
                    intent.putExtra("isSDCard", false);
                    startActivityForResult(intent, 102);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
        itemDragAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                if (view.getId() == R.id.iv_delete) {
                    // If the marker is still there after the removal, one entry is not a picture,
                    // so the count is size - 1. If it is missing, every remaining entry is a
                    // picture, so the count is the full size and the marker is put back at the
                    // end. For example, 10 pictures with no marker, minus one, shows 9/10 and then
                    // holds 9 pictures plus "add".
                    ImgList.remove(position);
                    if (ImgList.contains("add")) {
                        tv_good_pic_count.setText((ImgList.size() - 1) + "/" + ImgListCount);
                    } else {
                        tv_good_pic_count.setText(ImgList.size() + "/" + ImgListCount);
                        ImgList.add("add");
                    }
                    itemDragAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * @param str 字符串
     * @return 计算长度  大于\u00ff的字符算2个字符，其它算一个
     */
    public static int getTextLength(String str) {
        // Each UTF-16 char above U+00FF counts 2 and the rest count 1, so "ab中" gives 4. A
        // character outside the BMP is two chars and counts 4. A null string throws.
        int valueLength = 0;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) > '\u00ff') {
                valueLength += 2;
            } else {
                valueLength += 1;
            }
        }
        return valueLength;
    }


    public static String getTextResultByLength(String str, int length) {
        StringBuilder stringBuilder = new StringBuilder();
        int valueLength = 0;
        // 大于\u00ff的字符长度为2，否则为1
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) > '\u00ff') {
                valueLength += 2;
            } else {
                valueLength += 1;
            }
            // Stops before the character that would pass the limit, so the result never exceeds
            // length units. "ab中文" with length 5 counts 1, 2, 4, 6 and returns "ab中". A string
            // that fits comes back unchanged.
            if (valueLength > length) {
                return stringBuilder.toString();
            }
            stringBuilder.append(str.charAt(i));
        }
        return str;
    }

    private void selectImage() {
        String[] readPermissionArray = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
        if (!PermissionUtils.checkPermissionsGroup(this, readPermissionArray)) {
            PermissionFragment fragment = new PermissionFragment("示例商城商户版需要申请访问相册权限",
                    "从相册中选取图片并上传。拒绝或取消授权不影响使用其他服务", "您拒绝了授权访问相册权限，将不能正常使用从相册中选取图片并上传功能",
                    readPermissionArray, new PermissionFragment.OnDialogListener() {
                @Override
                public void onClose() {
                }


                @Override
                public void onAccess() {
                    updateSlectPhoto();
                }

            });
            // The request code must stay 1000 to match the branch in onRequestPermissionsResult
            // that opens the picker.
            PermissionUtils.requestPermissions(this, readPermissionArray, 1000);
            fragment.show(getSupportFragmentManager(), "permissionFragment");
        } else {
            updateSlectPhoto();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2000 is only passed on to open BaseDialogFragment dialogs and sends no broadcast.
        // Every other code, known or not, ends in the "permission_change" broadcast.
        if (requestCode == 2000) {
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof BaseDialogFragment) {
                    ((BaseDialogFragment) fragment).requestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        } else {
            boolean isAllGranted = true;
            // 1000 is the code selectImage asks with, so granting it continues straight into the
            // picker.
            if (requestCode == 1000) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
                if (isAllGranted) {
                    updateSlectPhoto();
                }
            } else if (requestCode == 1001) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
                if (isAllGranted) {
                    if (setWaterFragment != null) {
                        setWaterFragment.initPermission();
                    }
                }
            } else if (requestCode == 2118) {//处理视频权限申请
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
                if (isAllGranted) {
                    localVideo();
                }
            }
            Intent intent = new Intent();
            intent.setAction("permission_change");
            intent.putExtra("isAllGranted", isAllGranted);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    private void updateSlectPhoto() {
        // The free slots are the limit minus every entry except the last, which is taken to be the
        // marker. With 4 pictures plus "add" (size 5) the loop runs 4 times and the picker allows
        // 10 - 4 = 6. With only the marker it allows all 10.
        int ImgListCount = this.ImgListCount;
        if (ImgList.size() > 1) {
            for (int i = 0; i < ImgList.size() - 1; i++) {
                ImgListCount--;
            }
        }
        new UploadSelectUtils
                .Builder()
                .setShowCamera(true)
                .setMaxSize(ImgListCount)
                .setMultiSelect(true)
                .setCompress(true)
                .build()
                .setSelectCallBack(UploadProNewActivity.this, new UploadCallback() {
                    @Override
                    public void onPathResult(List<String> paths) {
                        if (paths == null || paths.size() == 0) {
                            return;
                        }
                        DefaultToast.shortToast(UploadProNewActivity.this, "图片上传中...");
                        loadView.setVisibility(View.VISIBLE);
                        // 判断分辨率，移除宽或高小于500px的图片
                        BitmapFactory.Options option = new BitmapFactory.Options();
                        // Only the size is read and no pixels are loaded. The same options object
                        // is reused for every file; an unreadable file reports -1 for width and
                        // height and is dropped too.
                        option.inJustDecodeBounds = true;
                        int sizedelete = 0;
                        // Removing through the iterator avoids a ConcurrentModificationException.
                        // This edits the callback's list in place, so later steps see only the
                        // kept paths.
                        for (Iterator<String> iterator = paths.iterator(); iterator.hasNext(); ) {
                            String path = iterator.next();
                            BitmapFactory.decodeFile(path, option);
                            // A picture of exactly 500 x 500 is kept; only a side below 500 drops
                            // it.
                            if (option.outHeight < 500 || option.outWidth < 500) {
                                iterator.remove();
                                sizedelete = sizedelete + 1;
                                Log.e("======", path + "已经移除");
                            }
                        }
                        // The loading view was shown before filtering, so it has to be hidden here
                        // when every picture was dropped.
                        if (paths == null || paths.size() == 0) {
                            DefaultToast.shortToast(UploadProNewActivity.this, "图片分辨率过低，图片宽高需大于500px");
                            loadView.setVisibility(View.GONE);
                            return;
                        }
                        if (sizedelete > 0) {
                            DefaultToast.shortToast(UploadProNewActivity.this, "部分图片分辨率过低，图片宽高需大于500px");
                        }
                        // With watermarking on, the paths go to settingImgage instead of being
                        // scaled and uploaded here.
                        if (isOpenWater) {
                            settingImgage(paths);
                        } else {
                            List<File> files = new ArrayList<>();
                            for (int i = 0, len = paths.size(); i < len; i++) {
                                String path = paths.get(i);
                                File file = new File(ImageUtils.saveScaleBitmap(path, -1));
                                files.add(file);
                            }
                            upLoad(files, true);
                        }
                    }
                });
    }

}
