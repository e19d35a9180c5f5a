/*
 * Runs the form that publishes or edits one product and posts it to the server, either as a draft
 * or as a listing. onCreate starts independent loads; the permissions response leads to getData,
 * which, for a non-empty pid, loads the product through getProData and fills the form in
 * updateUploadData. Listeners and picker dialogs write into shared fields such as priceBean,
 * ImgList and the freight values, and checkNeedPragram turns them into required-field markers and
 * freight keys of submitmap. submitProData validates and fills submitmap, then calls
 * insertDraftbox for drafts, or checkLimitWord, an optional confirmation and submitData for
 * publishing.
 */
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
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.goodsstore.TextEditTextView;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.newmangment.bean.MetricSectionBean;
import com.jallatix.newmangment.bean.SellPropertyBean;
import com.jallatix.newmangment.bean.WeightSpecBean;
import com.jallatix.newmangment.fragment.EditProDetailFragment;
import com.jallatix.newmangment.fragment.SelectCategoryTypeDialogFragment;
import com.jallatix.newmangment.fragment.SelectDinghuoFragment;
import com.jallatix.newmangment.fragment.SelectFreightDialogFragment;
import com.jallatix.newmangment.fragment.SelectGoodAttributesDialogFragment;
import com.jallatix.newmangment.fragment.SelectGoodTypeDialogFragment;
import com.jallatix.newmangment.fragment.SelectPlaceDispatchDialogFragment;
import com.jallatix.newmangment.fragment.SelectPriceDialogFragment;
import com.jallatix.newmangment.fragment.SelectSaleMethodDialogFragment;
import com.jallatix.newmangment.fragment.SelectSendTimeDialogFragment;
import com.jallatix.newmangment.fragment.SelectSpecificationDialogFragment;
import com.jallatix.newmangment.fragment.SelectSupplyDialogFragment;
import com.jallatix.newmangment.fragment.SettingWeightDialogFragment;
import com.jallatix.newmangment.fragment.ZhuangXiangDialogFragment;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import java.util.regex.Pattern;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.newmangment.util.WaterUtils;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.MyIo;
import java.text.DecimalFormat;
import com.jallatix.models.DefaultResultBean;
import org.xutils.common.Callback;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.newmangment.bean.FullDiscountBean;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import com.jallatix.activity.BusinessActivity;
import com.jallatix.newmangment.bean.ProductDetailEditBean;
import com.jallatix.newmangment.bean.ShopLicenseBean;
import com.jallatix.newmangment.bean.PropertyDimensionBean;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import com.jallatix.newmangment.bean.LimitWordBean;
import com.jallatix.newmangment.bean.UploadResultBean;
import com.jallatix.utils.initXutils;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import com.jallatix.newmangment.bean.NewProductBean;
import org.json.JSONException;
import org.json.JSONObject;
import android.widget.Toast;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.newmangment.bean.PlaceDeliveryBean;
import com.jallatix.video.UserVideoListActivity;

/**
 * Inherits from AliUploadVideoBaseActivity the video-upload members used further down without
 * being declared here: mProcessingDialog, channel, activityFrom, uploadReslutUrl, setChannel,
 * setName, setDesc, and the setResultVideoId hook that this class overrides.
 */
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
     * Static, so one copy is shared by every instance of this activity and outlives it. getMetric
     * replaces it only when the server sends a non-null list, and the static getter hands out this
     * same list object.
     */
    private static List<MetricBean.ProductMetricList> productMetricList = new ArrayList<>();// 单位接收的数据对象
    /**
     * Raw string of common units that MetricGroupAdapter.splitCommomUom splits and groupByCommon
     * uses to build the unit popup. getMetric stores an empty string when the server sends none.
     */
    private static String productCommomUom = ""; // 规格单位ID
    /**
     * Sales-unit list passed to the sale-method dialog. Like the other static metric fields, it
     * keeps the last non-null list the server sent.
     */
    private static List<MetricBean.ProductSalesUnitMetricList> productSalesUnitMetricLists = new ArrayList<>();// 销售单位接收的数据对象

    /**
     * One map reused for every submit attempt. Keys put by an earlier attempt stay in it unless a
     * later step removes or overwrites them, which is why checkNeedPragram explicitly removes the
     * freight and deliveryPromise keys when they stop applying.
     */
    Map<String, Object> submitmap = new HashMap<>();     // 提交参数
    private TextView tv_open_water, tv_set_water;
    /**
     * Watermark settings row of the current user, loaded by getWaterSetting. While it is null, the
     * open-watermark toggle refuses to turn on.
     */
    private Waterdb waterdb;

    /**
     * Main-thread handler built in setHandler. settingImgage posts finished watermark files to it
     * with what 100, so that upLoad runs where it may touch views.
     */
    private Handler mHandler;
    private MetricGroupAdapter metricGroupAdapter;
    CreatePopuWindow popWindowMethod;
    private SelectSortDialogFragment selectSortDialogFragment;
    ShopProductUserSortVIdeoBean shopProductUserSortVIdeoBean;

    /**
     * pId comes from the pid extra: null or empty means a new product, "0" together with a draftId
     * means a draft being published, and anything else is an existing product to edit. fTid is the
     * freight template id passed to getExpressList.
     */
    private String pId, fTid;
    /**
     * Adapter position of the image cell tapped last. onActivityResult with request 102 uses it to
     * blank that slot after the viewer reports a delete.
     */
    private int currentId;
    /**
     * Watermark kind from waterdb: 0 draws waterText, and any other value draws water_picture. It
     * applies both in settingImgage and in the size mapping of setLocalWaterSetting.
     */
    private int type;
    /**
     * isOpenWater is persisted per user under the key userId plus isOpenWater. accessSwitchStatus
     * mirrors the agreement switch and must be true for a non-draft submit.
     */
    private boolean isOpenWater, accessSwitchStatus = true;
    private View titleRequestImg;
    /**
     * Sent as recommflag, with 1 meaning on. The recommend and secret switch listeners keep it
     * from turning on while isGoodsFlag is 0.
     */
    private int isRecommend = 1;
    /**
     * Weight mode: 1 uses the single freight value and 2 uses each spec's skuFreight.
     * submitProData sends it as freightType while the weight row is visible.
     */
    private int freightType = 1;
    private Switch accessSwitch, upload_switch_return_good_in_feight, upload_switch_recommend_goods, upload_switch_goodsflag_goods, upload_switch_online;
    /**
     * definetype holds the comma-separated category ids from the sort dialog. registrationNumber
     * and notRegistrationNumber come from the chosen special category, and their values "2" and
     * "4" restrict online ordering in checkOnlineOrderEnable and in the online switch.
     */
    private String definetype, freedelivery, filingNumber, registrationNumber, notRegistrationNumber, importInspection;
    /**
     * Pricing JSON of the edited product, passed untouched to the spec pricing dialog together
     * with importInspection.
     */
    private String productPriceJson;
    private OrderStockBean orderStockBean = new OrderStockBean();
    /**
     * Holds the pricing mode in price1 as this class uses it: "0" shows as negotiable, "1" as
     * quantity tiers (price00/03, 10/13, 20/23), and "5" as per-spec pricing in the sell-property
     * list. A null price1 shows the price marker.
     */
    private PriceBean priceBean = new PriceBean();
    /**
     * Product-level weight value kept as a string. selectMetric and updateUploadData default it to
     * "1000" for weight units, and getFreight turns "0" into an empty string.
     */
    private String freight = "";
    /**
     * "-1" means no template has been picked. With freightTemplateIdradio "3", checkNeedPragram
     * shows the freight marker while this stays "-1".
     */
    private String freightTemplateId = "-1";
    /**
     * Freight choice as mapped in updateUploadData: "1" is free shipping, "2" is freight to be
     * negotiated, "3" is a template, and "0" is nothing chosen, which shows the freight marker for
     * online products.
     */
    private String freightTemplateIdradio = "0";
    /**
     * Delivery time code as mapped in updateUploadData: "0" is an agreed date, "1" is 24 hours,
     * "2" is 48 hours, "3" is 72 hours and "7" is seven days. An empty value shows the time marker
     * for online products.
     */
    private String deliveryPromise = "2";
    /**
     * Sale type sent as selltype. setDinghuoXianHuo and updateUploadData both set it to "1".
     */
    private String selltype = "1";
    private String draftId = "";
    /**
     * For an existing product, "0" shows the separate put-on-sale button and relabels the submit
     * button to save only.
     */
    private String sellFlag = "-1";
    /**
     * Image grid data in display order. It holds the uploaded URLs, an "add" placeholder at the
     * end while there is room, and "" where the full-screen viewer deleted a picture.
     * ItemDragAdapter is built on this list.
     */
    private List<String> ImgList = new ArrayList<>();
    /**
     * Image cap, used for the counter text and for how many more pictures the picker may return.
     */
    private int ImgListCount = 10;
    /**
     * setSmallpic rebuilds this from ImgList each time checkNeedPragram runs, so it holds only
     * real URLs. submitProData sends it as smallpic1, smallpic2 and so on.
     */
    private List<String> ImgUploadList = new ArrayList<>();
    /**
     * Starts true, and UploadProductBtn submits only while it is true. checkShopLicense closes the
     * screen when the shop has no license.
     */
    private boolean isShopHaveLicense = true;// 默认是有营业执照的
    /**
     * 1 while the return-shipping subsidy switch is on. Sent as refundShippingFee.
     */
    private int isInFeight = 0;
    /**
     * Label value set by getShopAboutMedical, one of "0", "2" or "4". Outside category mode,
     * submitProData sends it only when it is not "0" and the box is checked, and sends "0" when
     * the box is unchecked.
     */
    private String productLabel = "0";// 商品标签id
    private String proDetail;
    /**
     * Checked state of the export-only box. Both row click listeners flip it and push it into the
     * CheckBox.
     */
    private boolean ischeck = false;
    /**
     * Audit flag from the permissions response, forwarded to the success screen.
     */
    private String isAudit = "-1";
    /**
     * "1" lets the shop mark goods as secret. For "0", submitProData always sends goodsflag "1".
     */
    private String isSecretGoodsShop = "0";
    /**
     * Id fetched by getNewproductId and sent with image uploads, with the detail editor and with
     * the submit. It stays empty until that response arrives.
     */
    private String newProductId = "";// 初始化id
    /**
     * Total stock of the enabled specs. setSpecInfo recomputes it from zero.
     */
    long allStock = 0;
    /**
     * Passed to the spec pricing dialog and replaced by the second value that dialog returns.
     */
    private String dimensionHavePicture = "false";
    /**
     * Null or empty means no video. The delete link clears it to an empty string.
     */
    private String videoId;
    /**
     * "1" when the goods type is cosmetics, which shows the filing number row and makes it
     * required.
     */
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
    /**
     * Comma-joined form of the non-free areas. submitProData sends it only while a freight
     * template (radio "3") is in use.
     */
    private String nonFreeShippingAreas = "";
    // 其它包装
    private String weightetc = "";
    // 发货地
    private String placeOfDelivery = "";
    // 产品公用参数装箱信息
    private List<String> productCommomAddress = new ArrayList<>();
    /**
     * Custom name/value attributes, taken from the attribute dialog or from the edited product. A
     * submit accepts at most 20 of them.
     */
    private List<RequestGoodAttributesBean> goodAttributesBeanList = new ArrayList<>();
    /**
     * Sale method from its dialog, or parsed from orderStockInstruction when that JSON contains
     * salesMethod. Batch selling sends it as orderStockInstruction.
     */
    private SaleMethodBean saleMethodBean;
    private TextView selectSaleMethodTv;
    private LinearLayout selectSaleMethodLayout;
    private CheckBox check_select_type;
    /**
     * 0 means the secret-goods switch is on and 1 means off. Sent as goodsflag when the shop
     * allows secret goods.
     */
    private int isGoodsFlag = 1;
    private final int MAX_NUMBER = 20;

    /**
     * Special categories from the permissions response. A non-null list puts the form in category
     * mode (isCategory) and feeds both the category dialog and the lookup in updateUploadData.
     */
    private List<ShopAboutMedicalBean.MainSpecialCategoryDataList> mainSpecialCategoryDataLists = new ArrayList<>();
    /**
     * True in category mode. There the record-number rows replace the goods-type row, and
     * checkNeedPragram skips the cosmetics filing check.
     */
    private boolean isCategory = false;
    /**
     * Each flag is true while its number row is in hint mode. The focus and text listeners toggle
     * the hint and the background only then.
     */
    private boolean isCosmeticHintShow = false;
    private boolean isThreeCHintShow = false;
    private boolean isMedicalDeviceHintShow = false;
    /**
     * submitProData reads this right after checkNeedPragram, so a missing or too small weight is
     * reported before any other marker.
     */
    private boolean isValid = false;
    /**
     * Freight templates, filled in place by getExpressList. The freight and weight dialogs and
     * updateUploadData look templates up in it by name or by id.
     */
    private List<ShopTemplateListBean.Common> expressList = new ArrayList<>();
    /**
     * A non-empty description shows the record-number row with this text.
     */
    private String recordNumberDescription = "";
    /**
     * Key of the chosen special category. It is sent as category and preselected in the category
     * dialog.
     */
    private String specialCategoryKey = "";

    // 水印设置
    SetWaterFragment2 setWaterFragment = new SetWaterFragment2();
    /**
     * Watermark parameters used by settingImgage. The defaults below stay until
     * setLocalWaterSetting overwrites them: full opacity 255, text size 32, scale 1.0 and black
     * text.
     */
    private String water_picture;
    private int water_position;
    private int water_pic_alpha = 255;
    private int waterTextSize = 32;
    private float scalePic = 1.0f;
    private String waterText = "";
    private String waterColor = "#000000";


    /**
     * Order matters here. initView must run before the request methods because getShopAboutMedical
     * shows loadView synchronously and the callbacks write into views that initView creates.
     * setHandler and initImage4 must run before any image can be picked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the base class already has this value while its own
        // onCreate runs.
        setCheckPermission(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_product_new);
        // Missing extras come back as null. In the layout setup of initView, a null pId and an
        // empty one both mean a new product.
        pId = getIntent().getStringExtra("pid");
        draftId = getIntent().getStringExtra("draftId");
        sellFlag = getIntent().getStringExtra("sellFlag");
        fTid = getIntent().getStringExtra("fTid");
        // Loads the freight templates for fTid. Its callback also sets the freight label from
        // freightTemplateId.
        getExpressList(fTid);
        setHandler();
        initView();
        initImage4();
        // Starts the dependent chain: its callback, on success or failure, calls getData(true, 1),
        // which may load the product for editing.
        getShopAboutMedical();
        // When the shop has no license, the response shows a dialog that ends this screen.
        checkShopLicense();
        // Shows the published and allowed product counts.
        checkProductnum();
        // Fetches newProductId, which image uploads, the detail editor and the submit send.
        getNewproductId();
        // Preloads the default place of delivery and the shop's common addresses.
        getPlaceOfDelivery();
        // Loads the unit lists into the static fields without a callback. If this fails, the load
        // runs again when the unit field is tapped.
        getMetric();
    }


    /**
     * 拖动加载图片
     */
    private void initImage4() {
        // Builds the draggable image grid. It has five columns and allows drags in every direction
        // but no swipes; taps open the picker or the viewer, and each cell has a delete button.
        imgRecyclerView = findViewById(R.id.upload_img_recy);
        imgRecyclerView.setLayoutManager(new GridLayoutManager(x.app(), 5));
        // The callback permits drags only, and onSwiped stays empty because the swipe flags are
        // zero.
        ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

                int dragFlags;
                int swipeFlags;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Always true here, because the grid manager is set just above. The else branch
                // keeps vertical drags for other managers.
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
                // Adapter positions at the moment of the move. Both index ImgList directly.
                int fromPosition = source.getAdapterPosition();//得到拖动ViewHolder的position
                int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position

                String  pic_url_from = itemDragAdapter.getData().get(fromPosition);
                String pic_url_target = itemDragAdapter.getData().get(toPosition);
                // A "" entry marks a picture deleted in the viewer. Such cells can neither be
                // dragged nor serve as a drop target, and ImgList is left unchanged.
                if(pic_url_from.length()==0){
                    DefaultToast.shortToast(x.app(), "请先上传图片再移动");
                    return true;
                }

                if (pic_url_target.length()==0){
                    DefaultToast.shortToast(x.app(), "请先上传需要交换位置的图片！");
                    return true;
                }

                // Swapping neighbours one step at a time shifts the others instead of exchanging
                // two cells. Example: moving [A, B, C] from 0 to 2 gives [B, A, C] and then [B, C,
                // A], which is what notifyItemMoved animates.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                            Collections.swap(ImgList, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                            Collections.swap(ImgList, i, i - 1);
                    }
                }

                // Returning true tells ItemTouchHelper that the item now sits at the target
                // position.
                itemDragAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        });
        helper.attachToRecyclerView(imgRecyclerView);
        // Seeds the grid with the add cell before any picture exists.
        ImgList.add("add");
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
                // Remembered for the viewer result with request 102.
                currentId = position;
                // Entries of five chars or fewer are the "add" placeholder (3 chars) or a blanked
                // slot (0 chars), so they open the picker. Longer entries are URLs and open the
                // full-screen viewer.
                if (ImgList.get(currentId) == null || ImgList.get(currentId).length() <= 5) {
                    selectImage();
                } else {
                    Intent intent = new Intent(x.app(), ImageDetailShow.class);
                    // The viewer gets a one-item list that shadows the field, with index 0 and
                    // isSDCard false. A delete there comes back as request 102.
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

                // Deleting from a full grid (10 pictures, no placeholder) leaves size 9, so the
                // count reads 9/10 and the add cell comes back. Otherwise the placeholder is still
                // present and is left out of the count.
                if (view.getId() == R.id.iv_delete) {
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


    /**
     * Returns the longest prefix whose weighted length stays within length, or str itself when all
     * of it fits. Example: two CJK chars followed by "ab" with length 3 returns only the first
     * char, since the second brings the total to 4.
     */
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
            if (valueLength > length) {
                return stringBuilder.toString();
            }
            // The char is appended only after the check, so the char that crosses the limit is
            // never included.
            stringBuilder.append(str.charAt(i));
        }
        return str;
    }

    /**
     * When read access is missing, the system request (code 1000) and the explanation dialog both
     * start. Either the dialog's onAccess or a full grant in onRequestPermissionsResult then opens
     * the picker.
     */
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
            PermissionUtils.requestPermissions(this, readPermissionArray, 1000);
            fragment.show(getSupportFragmentManager(), "permissionFragment");
        } else {
            updateSlectPhoto();
        }
    }

    /**
     * Code 2000 is forwarded to every BaseDialogFragment on screen. Code 1000 opens the image
     * picker, 1001 lets the watermark dialog continue and 2118 opens the video picker, each only
     * when every permission was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2000) {
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof BaseDialogFragment) {
                    ((BaseDialogFragment) fragment).requestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        } else {
            // Starts as true, so an unknown code or an empty grant array also counts as granted.
            boolean isAllGranted = true;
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
            // Broadcast for every code except 2000, so local receivers learn the outcome even for
            // codes not handled above.
            Intent intent = new Intent();
            intent.setAction("permission_change");
            intent.putExtra("isAllGranted", isAllGranted);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    /**
     * Works out how many more pictures the picker may return: the cap minus the real entries,
     * taking the last entry to be the add cell. Example: [u1, u2, add] has size 3, the loop
     * decrements twice, and 10 - 2 = 8.
     */
    private void updateSlectPhoto() {
        // This local copy shadows the field, so the decrements below leave the cap itself
        // unchanged.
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
                        // Cancelling the picker gives an empty or null list, and nothing changes.
                        if (paths == null || paths.size() == 0) {
                            return;
                        }
                        DefaultToast.shortToast(UploadProNewActivity.this, "图片上传中...");
                        loadView.setVisibility(View.VISIBLE);
                        // 判断分辨率，移除宽或高小于500px的图片
                        BitmapFactory.Options option = new BitmapFactory.Options();
                        option.inJustDecodeBounds = true;
                        int sizedelete = 0;
                        for (Iterator<String> iterator = paths.iterator(); iterator.hasNext(); ) {
                            String path = iterator.next();
                            BitmapFactory.decodeFile(path, option);
                            // Removal goes through the iterator, so paths must be a mutable list.
                            // For example, a 480 x 1200 picture is dropped because its width is
                            // under 500.
                            if (option.outHeight < 500 || option.outWidth < 500) {
                                iterator.remove();
                                sizedelete = sizedelete + 1;
                                Log.e("======", path + "已经移除");
                            }
                        }
                        // Every picture was too small, so this reports it and hides the loader
                        // that was just shown.
                        if (paths == null || paths.size() == 0) {
                            DefaultToast.shortToast(UploadProNewActivity.this, "图片分辨率过低，图片宽高需大于500px");
                            loadView.setVisibility(View.GONE);
                            return;
                        }
                        if (sizedelete > 0) {
                            DefaultToast.shortToast(UploadProNewActivity.this, "部分图片分辨率过低，图片宽高需大于500px");
                        }
                        // With watermarking on, scaling and drawing run on a worker thread and the
                        // result comes back through mHandler. Otherwise each picture is scaled
                        // here and uploaded in order.
                        if (isOpenWater) {
                            settingImgage(paths);
                        } else {
                            List<File> files = new ArrayList<>();
                            for (int i = 0, len = paths.size(); i < len; i++) {
                                String path = paths.get(i);
                                File file = new File(ImageUtils.saveScaleBitmap(path, -1));
                                files.add(file);
                            }
                            // upLoad sends the first file, then calls itself for the rest after
                            // each success.
                            upLoad(files, true);
                        }
                    }
                });
    }


    private void initView() {
        // The request markers start hidden. checkNeedPragram and submitProData show them once a
        // related field changes or a submit is tried.
        picRequestImg = (ImageView) findViewById(R.id.upload_pro_pic_request_img);
        titleRequestImg = findViewById(R.id.upload_pro_title_request_img);
        priceRequestImg = (ImageView) findViewById(R.id.upload_pro_price_request_img);
        timeRequestImg = (ImageView) findViewById(R.id.upload_pro_time_request_img);
        infoRequestImg = (ImageView) findViewById(R.id.upload_pro_info_request_img);
        feightRequestImg = (ImageView) findViewById(R.id.upload_pro_feight_request_img);
        tv_good_pic_count = (TextView) findViewById(R.id.tv_good_pic_count);
        picRequestImg.setVisibility(View.GONE);
        titleRequestImg.setVisibility(View.GONE);
        priceRequestImg.setVisibility(View.GONE);
        timeRequestImg.setVisibility(View.GONE);
        infoRequestImg.setVisibility(View.GONE);
        feightRequestImg.setVisibility(View.GONE);

        tv_upload_start_m = (TextView) findViewById(R.id.tv_upload_start_m);
        tv_upload_sprc_first_unit = (TextView) findViewById(R.id.tv_upload_sprc_first_unit);

        startNumRequestImg = (ImageView) findViewById(R.id.upload_start_num_request_img);
        startNumRequestImg.setVisibility(View.GONE);

        // The drafts entry opens the list of saved drafts.
        ll_drafts = (LinearLayout) findViewById(R.id.ll_drafts);
        ll_drafts.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(UploadProNewActivity.this, UploadProDraftsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        btn_save_drafts = (Button) findViewById(R.id.btn_save_drafts);
        // Drafts pass isDrafts as true, which skips the agreement check and the required-field
        // checks in submitProData.
        btn_save_drafts.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UploadProductBtn(btn_save_drafts, true);
            }
        });
        btn_putaway_save = (Button) findViewById(R.id.btn_putaway_save);
        // The put-on-sale button differs from the plain submit only by its view id, which makes
        // submitProData add sellFlag "1".
        btn_putaway_save.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UploadProductBtn(btn_putaway_save, false);
            }
        });
        // The main button publishes, or only saves when it was relabelled for an off-sale product.
        uploadSubmitBtn = (Button) findViewById(R.id.upload_submit_btn);
        uploadSubmitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UploadProductBtn(uploadSubmitBtn, false);
            }
        });
        loadView = (LinearLayout) findViewById(R.id.loading_view);
        accessSwitch = (Switch) findViewById(R.id.upload_switch_agreement);
        accessSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Kept in a field so that UploadProductBtn can check it without reading the
                // switch.
                accessSwitchStatus = isChecked;
            }
        });

        ll_return_good_in_feight_layout = (LinearLayout) findViewById(R.id.ll_return_good_in_feight_layout);
        image_return_good_in_feight_tishi = (ImageView) findViewById(R.id.image_return_good_in_feight_tishi);
        upload_switch_return_good_in_feight = (Switch) findViewById(R.id.upload_switch_return_good_in_feight);

        image_return_good_in_feight_tishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DefaultToast.longToast(x.app(), "7天无理由退货时，补贴退货首重运费给买家");
            }
        });

        upload_switch_return_good_in_feight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isInFeight = 1;
                } else {
                    isInFeight = 0;
                }
            }
        });


        ll_recommend_goods_layout = (LinearLayout) findViewById(R.id.ll_recommend_goods_layout);
        image_recommend_goods_tishi = (ImageView) findViewById(R.id.image_recommend_goods_tishi);
        upload_switch_recommend_goods = (Switch) findViewById(R.id.upload_switch_recommend_goods);

        image_recommend_goods_tishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DefaultToast.longToast(x.app(), "推荐商品可获得额外流量支持，交易成功后平台将按商品金额的2%收取技术服务费");
            }
        });

        // Recommend and secret exclude each other: turning recommend on while isGoodsFlag is 0
        // flips the switch back with a toast. The nested setChecked does not call this listener
        // again, because CompoundButton ignores changes made while it is broadcasting, so
        // isRecommend keeps its previous value.
        upload_switch_recommend_goods.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (isGoodsFlag == 0) {
                        upload_switch_recommend_goods.setChecked(false);
                        DefaultToast.shortToast(x.app(), "该商品已设置保密商品，请取消后再设置推荐商品");
                        return;
                    }
                    isRecommend = 1;
                } else {
                    isRecommend = 0;
                }
            }
        });


        ll_goodsflag_goods_layout = (LinearLayout) findViewById(R.id.ll_goodsflag_goods_layout);
        image_goodsflag_goods_tishi = (ImageView) findViewById(R.id.image_goodsflag_goods_tishi);
        upload_switch_goodsflag_goods = (Switch) findViewById(R.id.upload_switch_goodsflag_goods);

        image_goodsflag_goods_tishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DefaultToast.longToast(x.app(), "保密商品不展示图片及价格，买家需申请查看权限");
            }
        });


        // Mirror rule: secret can turn on only while isRecommend is 0. Since isRecommend starts at
        // 1, with the defaults the recommend switch must be turned off first.
        upload_switch_goodsflag_goods.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (isRecommend == 1) {
                        upload_switch_goodsflag_goods.setChecked(false);
                        DefaultToast.shortToast(x.app(), "该商品已设置推荐商品，请取消后再设置保密商品");
                        return;
                    }
                    isGoodsFlag = 0;
                } else {
                    isGoodsFlag = 1;
                }
            }
        });



        /*** 根据场景判定上/下架发布商品按钮展示.(仅保存按钮居中) ***/
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, DensityUtils.dp2px(this, 40));
        // The submit button gets equal weight and a height of 40 dp. The margins set below depend
        // on which buttons share the bar.
        layoutParams.weight = 1;
        TextView tv_title = (TextView) findViewById(R.id.layout_top_title);
        // There are three cases. A draft being published (pId "0" plus a draftId) shows the drafts
        // entry and the save-draft button. An existing product hides both and, when sellFlag is
        // "0", adds put-on-sale and relabels the submit to save only. A null or empty pId is a new
        // product and shows the drafts entry.
        if (pId != null && pId.length() != 0) {
            // 商品待发布草稿箱入口
            if ("0".equals(pId) && !TextUtils.isEmpty(draftId)) {
                ll_drafts.setVisibility(View.VISIBLE);
                btn_save_drafts.setVisibility(View.VISIBLE);
                layoutParams.setMargins(DensityUtils.dp2px(this, 10), 0, DensityUtils.dp2px(this, 20), 0);
            } else {
                ll_drafts.setVisibility(View.GONE);
                btn_save_drafts.setVisibility(View.GONE);
                if ("0".equals(sellFlag)) {
                    layoutParams.setMargins(DensityUtils.dp2px(this, 10), 0, DensityUtils.dp2px(this, 20), 0);
                    btn_putaway_save.setVisibility(View.VISIBLE);
                    uploadSubmitBtn.setText("仅保存");
                } else {
                    btn_putaway_save.setVisibility(View.GONE);
                    uploadSubmitBtn.setText("发布商品");
                    // Negative 25 dp margins on both sides widen the lone submit button.
                    layoutParams.setMargins(DensityUtils.dp2px(this, -25), 0, DensityUtils.dp2px(this, -25), 0);
                }
            }
            tv_title.setText("发布商品");
        } else {
            layoutParams.setMargins(DensityUtils.dp2px(this, 10), 0, DensityUtils.dp2px(this, 20), 0);
            ll_drafts.setVisibility(View.VISIBLE);
            btn_save_drafts.setVisibility(View.VISIBLE);
            tv_title.setText("发布商品");
        }

        // The margins chosen above are applied once, here.
        uploadSubmitBtn.setLayoutParams(layoutParams);
        tv_open_water = (TextView) findViewById(R.id.tv_open_water);
        // Restores the per-user toggle. getWaterSetting then loads the matching settings row so
        // that the toggle can be used.
        isOpenWater = (boolean) SPUtils.get(x.app(), User.userId + "isOpenWater", false);
        refreshWaterButton();

        getWaterSetting();
        //开启水印
        tv_open_water.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Watermarking needs saved settings first. Without a row, the toggle stays off.
                if (waterdb == null) {
                    DefaultToast.shortToast(x.app(), "请先点击右上角设置水印按钮设置相关水印内容后再开启加水印功能");
                    return;
                }
                // Flips and persists the per-user flag, then redraws the switch icon.
                isOpenWater = !isOpenWater;
                SPUtils.put(x.app(), User.userId + "isOpenWater", isOpenWater);
                refreshWaterButton();
            }
        });

        tv_set_water = (TextView) findViewById(R.id.tv_set_water);
        //设置点击水印
        tv_set_water.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same fragment instance is shown each time. A "success" result reloads the
                // settings from the database.
                setWaterFragment.show(getSupportFragmentManager(), SetWaterFragment2.class.getSimpleName());
                setWaterFragment.setToSave(false);
                setWaterFragment.setOnDialogListener(new BaseDialogFragment.OnDialogListener() {
                    @Override
                    public void onDialogClick(String result) {
                        if (TextUtils.equals("success", result)) {
                            getWaterSetting();
                        }
                    }

                    @Override
                    public void onDialogClick(String result, String id) {

                    }
                });

            }
        });

        ll_good_type_layout = (LinearLayout) findViewById(R.id.ll_good_type_layout);
        productLabelClick = (LinearLayout) findViewById(R.id.ll_good_type_layout_click);
        check_select_type = (CheckBox) findViewById(R.id.check_select_type);
        tv_check_select_type = (TextView) findViewById(R.id.tv_check_select_type);
        ll_upgrade = (LinearLayout) findViewById(R.id.ll_upgrade);
        scroll_page = (NestedScrollView) findViewById(R.id.scroll_page);
        // Both the inner click target and the whole row flip ischeck and push it into the
        // CheckBox.
        productLabelClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ischeck) {
                    ischeck = false;
                } else {
                    ischeck = true;
                }
                check_select_type.setChecked(ischeck);
            }
        });
        ll_good_type_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ischeck) {
                    ischeck = false;
                } else {
                    ischeck = true;
                }
                check_select_type.setChecked(ischeck);
            }
        });

        tvProAttributes = (TextView) findViewById(R.id.tv_pro_attributes);

        tvProAttributes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectGoodAttributesDialogFragment selectSupplyDialogFragment = new SelectGoodAttributesDialogFragment();
                selectSupplyDialogFragment.setGoodAttributesBean(goodAttributesBeanList);
                selectSupplyDialogFragment.show(getSupportFragmentManager(), SelectSupplyDialogFragment.class.getSimpleName());

                // The result replaces the contents of goodAttributesBeanList in place, rather than
                // the list reference.
                selectSupplyDialogFragment.setOnDialogAttributesListener(new SelectGoodAttributesDialogFragment.OnDialogAttributesListener() {
                    @Override
                    public void onDialogAttributesClick(String result, List<RequestGoodAttributesBean> goodAttributesBean) {
                        goodAttributesBeanList.clear();
                        goodAttributesBeanList.addAll(goodAttributesBean);
                    }
                });
            }
        });
        selectMetricTv = (TextView) findViewById(R.id.select_metric_tv);
        tv_metric_other = (TextView) findViewById(R.id.tv_metric_other);
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
                Logger.getLogger(getClass()).d("source=%s,start = %d,end = %d,dest = %s", charSequence, start, end, spanned);
                String regexStr = "[a-zA-Z|\\u4E00-\\u9FA5]+";
                if (Pattern.compile(regexStr).matcher(charSequence.toString()).matches()) {
                    return null;
                }
                return "";
            }
        };

        freightLayout = (LinearLayout) findViewById(R.id.upload_freight_layout);
        fahuoshixiaoLayout = (LinearLayout) findViewById(R.id.upload_fahuoshixiao_layout);
        selectOnlineLayout = (LinearLayout) findViewById(R.id.select_online_layout);
        uploadPriceLayout = (LinearLayout) findViewById(R.id.upload_price_layout);
        selectPriceTv = (TextView) findViewById(R.id.select_price_tv);
        tv_pro_price_bt = (TextView) findViewById(R.id.tv_pro_price_bt);
        tv_pro_feight_bt = (TextView) findViewById(R.id.tv_pro_feight_bt);
        tv_pro_time_request_bt = (TextView) findViewById(R.id.tv_pro_time_request_bt);
        uploadSpecInfoLayout = (LinearLayout) findViewById(R.id.upload_spec_info_layout);
        tvSpecInfoPrice = (TextView) findViewById(R.id.tv_spec_info_price);
        tvSpecInfoStock = (TextView) findViewById(R.id.tv_spec_info_stock);
        tvSpecInfoNum = (TextView) findViewById(R.id.tv_spec_info_num);
        uploadDiscountLayout = (LinearLayout) findViewById(R.id.upload_discount_layout);
        llSpecDiscountPriceLayout = (LinearLayout) findViewById(R.id.ll_spec_discount_price_layout);
        tvSpecDiscountPrice = (TextView) findViewById(R.id.tv_spec_discount_price);
        editUploadSprcFirstNum = (EditText) findViewById(R.id.edit_upload_sprc_first_num);
        editUploadSprcFirstDiscount = (EditText) findViewById(R.id.edit_upload_sprc_first_discount);
        uploadStartNumLayout = (LinearLayout) findViewById(R.id.upload_start_num_layout);
        editUploadStartNum = (EditText) findViewById(R.id.edit_upload_start_num);
        // The discount input allows at most two decimals through MyString.NumberDecimal and at
        // most four chars, so "9.99" is the longest value. This matches the 0.01 to 9.99 range
        // checked in checkPriceGuiGe.
        InputFilter[] allFilters = {
                MyString.NumberDecimal(2),
                // 总长度不超过4
                new InputFilter.LengthFilter(4)
        };
        editUploadSprcFirstDiscount.setFilters(allFilters);
        selectSaleMethodLayout = (LinearLayout) findViewById(R.id.select_sale_method_layout);
        dinghuoshuomingLayout = (LinearLayout) findViewById(R.id.upload_dinghuoshuoming_layout);
        titleEdit = (EditText) findViewById(R.id.upload_edit_pro_title);
        uploadSettingWeightLayout = (LinearLayout) findViewById(R.id.upload_setting_weight_layout);
        uploadZhuangxiangInfoLayout = (LinearLayout) findViewById(R.id.upload_zhuangxiang_info_layout);
        // Bottom popup for choosing the pricing unit, with its panel fixed at 350 dp high.
        popWindowMethod = new CreatePopuWindow(this, R.layout.alert_sale_bottom_method_dialog, R.id.pop_sale_bottom_layout, R.style.AnimBottom, true);
        View popWindowMethodView = popWindowMethod.getView();
        pop_sale_bottom_layout = (LinearLayout) popWindowMethodView.findViewById(R.id.pop_sale_bottom_layout);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) pop_sale_bottom_layout.getLayoutParams();
        layoutParams1.height = DensityUtil.dip2px(UploadProNewActivity.this, 350);
        pop_sale_bottom_layout.setLayoutParams(layoutParams1);
        pop_sale_tv_title = (TextView) popWindowMethodView.findViewById(R.id.pop_sale_tv_title);
        pop_sale_tv_title.setText("请选择计价单位");
        recy_sale_method_list = (RecyclerView) popWindowMethodView.findViewById(R.id.recy_sale_method_list);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        // 分组标题占满一行
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // Group headers span all five columns so that each group starts on a new row. Unit
            // items take one column.
            @Override
            public int getSpanSize(int position) {
                List<MetricSectionBean> data = metricGroupAdapter.getData();
                if (position < data.size()) {
                    if (data.get(position).isHeader) {
                        return 5;
                    }
                }
                return 1;
            }
        });
        recy_sale_method_list.setLayoutManager(layoutManager);
        metricGroupAdapter = new MetricGroupAdapter(R.layout.item_metric_group_unit_layout, R.layout.item_metric_group_title_layout, new ArrayList<MetricSectionBean>());
        // Header rows are ignored. Picking a unit applies it through selectMetric and closes the
        // popup.
        metricGroupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<MetricSectionBean> data = metricGroupAdapter.getData();
                if (position >= 0 && position < data.size()) {
                    MetricSectionBean metricSectionBean = data.get(position);
                    if (!metricSectionBean.isHeader) {
                        MetricBean.ProductMetricList productMetricList = metricSectionBean.t;
                        if (productMetricList != null) {
                            selectMetric(productMetricList.getCnMetric());
                            // 关闭弹出框
                            popWindowMethod.dismiss();
                        }
                    }
                }
            }
        });
        recy_sale_method_list.setAdapter(metricGroupAdapter);

        pop_sale_image_close = (ImageView) popWindowMethodView.findViewById(R.id.pop_sale_image_close);
        pop_sale_image_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindowMethod.dismiss();
            }
        });
        // Leaving either discount field recomputes the discounted price line through setDiPrice.
        editUploadSprcFirstNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    setDiPrice();
                }
            }
        });

        editUploadSprcFirstDiscount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    setDiPrice();
                }
            }
        });

        briefEdit = (EditText) findViewById(R.id.upload_edit_pro_brief);
        titleCountTv = (TextView) findViewById(R.id.upload_edit_pro_count);
        // 标题长度上限60
        titleEdit.setFilters(new InputFilter[]{
                new InputFilter() {
                    // Caps the title at a weighted length of 60. Example: with 58 already typed,
                    // pasting two CJK chars (weight 4) would exceed 60, so only 2 is left and
                    // getTextResultByLength keeps the first char. With 60 or more typed, all input
                    // is rejected. Returning null keeps the input as it is.
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        if (UploadProNewActivity.getTextLength(dest.toString()) + UploadProNewActivity.getTextLength(source.toString()) > 60) {
                            if (UploadProNewActivity.getTextLength(dest.toString()) >= 60) {
                                return "";
                            }
                            int num = 60 - UploadProNewActivity.getTextLength(dest.toString());
                            return UploadProNewActivity.getTextResultByLength(source.toString(), num);
                        }
                        return null;
                    }
                }
        });
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The weighted length drives the hint: under 6 shows the too-short message, 60 or
                // more shows the limit message, 6 to 59 hides it, and empty text hides it too.
                int titleLength = UploadProNewActivity.getTextLength(editable.toString());
                if (titleLength > 0) {
                    // The marker is hidden once the title has any text.
                    if (titleRequestImg.getVisibility() == View.VISIBLE) {
                        titleRequestImg.setVisibility(View.GONE);
                    }
                    if (titleLength < 6) {
                        titleCountTv.setVisibility(View.VISIBLE);
                        titleCountTv.setText("标题不能小于6个字");
                    }
                    if (titleLength >= 60) {
                        titleCountTv.setVisibility(View.VISIBLE);
                        titleCountTv.setText("已达到字数上限");
                    }

                    if (titleLength >= 6 && titleLength < 60) {
                        titleCountTv.setVisibility(View.GONE);
                    }

                } else if (titleCountTv.getVisibility() == View.VISIBLE) {
                    titleCountTv.setVisibility(View.GONE);
                }
            }
        });

        // The hint is cleared while the field has focus and restored when focus leaves.
        titleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    titleEdit.setHint("");
                } else {
                    titleEdit.setHint("建议在名称中包含商品名称和商品特性关键词");
                }
            }
        });

        // Clearing focus when the keyboard hides makes the discount fields' focus listeners fire,
        // so setDiPrice runs without the user tapping elsewhere.
        TextEditTextView.setListener(this, new TextEditTextView.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                huohaoEdit.clearFocus();
                titleEdit.clearFocus();
                editUploadStartNum.clearFocus();
                editUploadSprcFirstNum.clearFocus();
                editUploadSprcFirstDiscount.clearFocus();
            }
        });

        llSelectGoodType = (LinearLayout) findViewById(R.id.ll_select_good_type);
        tvSelectGoodType = (TextView) findViewById(R.id.tv_select_good_type);
        // Goods-type dialog: choosing cosmetics (化妆品) shows the filing number row and sets
        // categoryLabel to "1". Any other choice hides the row and sets "0".
        tvSelectGoodType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectGoodTypeDialogFragment selectGoodTypeDialogFragment = new SelectGoodTypeDialogFragment();
                selectGoodTypeDialogFragment.setSelectString(tvSelectGoodType.getText().toString());
                selectGoodTypeDialogFragment.show(getSupportFragmentManager(), SelectSupplyDialogFragment.class.getSimpleName());
                selectGoodTypeDialogFragment.setOnDialogListener(new BaseDialogFragment.OnDialogListener() {
                    @Override
                    public void onDialogClick(String result) {
                        tvSelectGoodType.setText(result);
                        if ("化妆品".equals(tvSelectGoodType.getText().toString())) {
                            llRecordNumber.setVisibility(View.VISIBLE);
                            categoryLabel = "1";
                        } else {
                            llRecordNumber.setVisibility(View.GONE);
                            categoryLabel = "0";
                        }
                    }

                    @Override
                    public void onDialogClick(String result, String id) {

                    }
                });
            }
        });
        llRecordNumber = (LinearLayout) findViewById(R.id.ll_record_number);
        uploadRecordNumberImg = (ImageView) findViewById(R.id.upload_record_number_img);
        editRecordNumber = (EditText) findViewById(R.id.edit_record_number);

        ll_spec_record_number = (LinearLayout) findViewById(R.id.ll_spec_record_number);
        ll_three_c_record_number = (LinearLayout) findViewById(R.id.ll_three_c_record_number);
        ll_medical_device_filing_number = (LinearLayout) findViewById(R.id.ll_medical_device_filing_number);
        edit_spec_record_number = (EditText) findViewById(R.id.edit_spec_record_number);
        edit_three_c_record_number = (EditText) findViewById(R.id.edit_three_c_record_number);
        edit_medical_device_filing_number = (EditText) findViewById(R.id.edit_medical_device_filing_number);
        tv_spec_record_number = (TextView) findViewById(R.id.tv_spec_record_number);
        tv_spec_hint = (TextView) findViewById(R.id.tv_spec_hint);
        tv_three_c_record_hint = (TextView) findViewById(R.id.tv_three_c_record_hint);
        tv_medical_device_hint = (TextView) findViewById(R.id.tv_medical_device_hint);

        // Acts only in hint mode with an empty field. Gaining focus hides the hint and tints the
        // background, and losing focus restores them. For categories whose notRegistrationNumber
        // is "2" or "4", the online switch is turned off on every focus change.
        edit_spec_record_number.setOnFocusChangeListener((v, hasFocus) -> {
            if (isCosmeticHintShow && edit_spec_record_number.getText().length() == 0) {
                tv_spec_hint.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
                edit_spec_record_number.setBackgroundResource(hasFocus ? R.color.ywg_f5f5f5 : com.jdpaysdk.author.R.color.transparent);
                if ("2".equals(notRegistrationNumber) || "4".equals(notRegistrationNumber)) {
                    upload_switch_online.setChecked(false);
                }
            }
        });


        // Keeps the hint and background in step with whether the field has text, but only while
        // the category asks for a record number.
        edit_spec_record_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isCosmeticHintShow) {
                    tv_spec_hint.setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);
                    edit_spec_record_number.setBackgroundResource(s.length() == 0 ? com.jdpaysdk.author.R.color.transparent : R.color.ywg_f5f5f5);
                }
            }
        });

        // Drops focus from the record field when the keyboard hides, so its focus listener
        // restores the hint.
        TextEditTextView.setListener(this, new TextEditTextView.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                if (edit_spec_record_number.hasFocus()) {
                    edit_spec_record_number.clearFocus();
                }
            }
        });

        // Same hint handling as the record-number field, for the three_c number.
        edit_three_c_record_number.setOnFocusChangeListener((v, hasFocus) -> {
            if (isThreeCHintShow && edit_three_c_record_number.getText().length() == 0) {
                tv_three_c_record_hint.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
                edit_three_c_record_number.setBackgroundResource(hasFocus ? R.color.ywg_f5f5f5 : com.jdpaysdk.author.R.color.transparent);
            }
        });

        edit_three_c_record_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isThreeCHintShow) {
                    tv_three_c_record_hint.setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);
                    edit_three_c_record_number.setBackgroundResource(s.length() == 0 ? com.jdpaysdk.author.R.color.transparent : R.color.ywg_f5f5f5);
                }
            }
        });

        // Same hint handling, for the medical device filing number.
        edit_medical_device_filing_number.setOnFocusChangeListener((v, hasFocus) -> {
            if (isMedicalDeviceHintShow && edit_medical_device_filing_number.getText().length() == 0) {
                tv_medical_device_hint.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
                edit_medical_device_filing_number.setBackgroundResource(hasFocus ? R.color.ywg_f5f5f5 : com.jdpaysdk.author.R.color.transparent);
            }
        });

        edit_medical_device_filing_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isMedicalDeviceHintShow) {
                    tv_medical_device_hint.setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);
                    edit_medical_device_filing_number.setBackgroundResource(s.length() == 0 ? com.jdpaysdk.author.R.color.transparent : R.color.ywg_f5f5f5);
                }
            }
        });


        llSelectCategoryType = (LinearLayout) findViewById(R.id.ll_select_category_type);
        tvSelectCategoryType = (TextView) findViewById(R.id.tv_select_category_type);
        // Category dialog: a non-empty key copies the matching entry's name, description and
        // registration values, and an empty key clears them all. The number row and the online
        // switch are then set from those values.
        tvSelectCategoryType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectCategoryTypeDialogFragment selectCategoryTypeDialogFragment = new SelectCategoryTypeDialogFragment();
                selectCategoryTypeDialogFragment.setSelectKey(specialCategoryKey);
                selectCategoryTypeDialogFragment.setCategoryList(mainSpecialCategoryDataLists);
                selectCategoryTypeDialogFragment.show(getSupportFragmentManager(), SelectSupplyDialogFragment.class.getSimpleName());
                selectCategoryTypeDialogFragment.setOnDialogListener(new BaseDialogFragment.OnDialogListener() {
                    @Override
                    public void onDialogClick(String result) {

                        if (!TextUtils.isEmpty(result)) {
                            // 备案号说明
                            for (ShopAboutMedicalBean.MainSpecialCategoryDataList specialCategoryDataList : mainSpecialCategoryDataLists) {
                                if (specialCategoryDataList.getSpecialCategoryKey().equals(result)) {
                                    specialCategoryKey = specialCategoryDataList.getSpecialCategoryKey();
                                    tvSelectCategoryType.setText(specialCategoryDataList.getSpecialCategoryName());
                                    recordNumberDescription = specialCategoryDataList.getRecordNumberDescription();
                                    registrationNumber = specialCategoryDataList.getRegistrationNumber();
                                    notRegistrationNumber = specialCategoryDataList.getNotRegistrationNumber();
                                    break;
                                }
                            }
                        } else {
                            tvSelectCategoryType.setText("");
                            specialCategoryKey = "";
                            recordNumberDescription = "";
                            registrationNumber = "";
                            notRegistrationNumber = "";
                        }

                        // A description means this category needs a record number, so the row
                        // shows with that text and the field enters hint mode.
                        if (!TextUtils.isEmpty(recordNumberDescription)) {
                            ll_spec_record_number.setVisibility(View.VISIBLE);
                            tv_spec_record_number.setText(recordNumberDescription);
                            isCosmeticHintShow = true;
                            tv_spec_hint.setVisibility(View.VISIBLE);
                        } else {
                            ll_spec_record_number.setVisibility(View.GONE);
                            isCosmeticHintShow = false;
                            tv_spec_hint.setVisibility(View.GONE);
                        }

                        // The values "2" and "4" turn online ordering off. Any other value asks
                        // for it to be on, which the switch listener can still refuse through
                        // checkOnlineOrderEnable.
                        if ("2".equals(notRegistrationNumber) || "4".equals(notRegistrationNumber)) {
                            upload_switch_online.setChecked(false);
                        } else {
                            upload_switch_online.setChecked(true);
                        }
                    }

                    @Override
                    public void onDialogClick(String result, String id) {

                    }
                });
            }
        });

        huohaoEdit = (EditText) findViewById(R.id.upload_edit_pro_huohao);

        selectMetricTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Units load lazily while the static list is still empty, and the popup then
                // opens. An empty or failed load only shows a toast.
                List<MetricBean.ProductMetricList> productMetricList = UploadProNewActivity.getProductMetricList();
                if (productMetricList == null || productMetricList.isEmpty()) {
                    getMetric(new MetricLoadCallback() {
                        @Override
                        public void onSuccess() {
                            showMetricPopup();
                        }

                        @Override
                        public void onEmpty(String message) {
                            DefaultToast.shortToast(x.app(), TextUtils.isEmpty(message) ? "暂无计价单位数据" : message);
                        }
                    });
                } else {
                    showMetricPopup();
                }
            }
        });
        //点击删除视频
        delete_video_tv = (TextView) findViewById(R.id.delete_video_tv);
        delete_video_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty id means the submit sends no video.
                videoId = "";
                selectVideoTv.setText("请选择");
                delete_video_tv.setVisibility(View.INVISIBLE);
            }
        });
        selectVideoTv = (TextView) findViewById(R.id.select_video_tv);
        selectVideoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video picker needs the sort/video config from getData with code 0. Until
                // then, a tap fetches it again with the loader visible.
                if (shopProductUserSortVIdeoBean == null || shopProductUserSortVIdeoBean.getCode() != 0) {
                    DefaultToast.shortToast(x.app(), "获取视频信息中...");
                    getData(false, 1);
                    return;
                }
                toSelectPhoto();
            }
        });
        selectFeightTv = (TextView) findViewById(R.id.select_feight_pro_tv);
        selectFeightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The freight dialog receives the shared template list, the current label, the
                // unit and the non-free areas.
                if (expressList == null) {
                    DefaultToast.shortToast(x.app(), "获取运费配置信息中...");
                    getExpressList(fTid);
                    return;
                }
                SelectFreightDialogFragment selectFeightDialogFragment = new SelectFreightDialogFragment();
                selectFeightDialogFragment.setSelectString(selectFeightTv.getText().toString());
                // Free shipping and freight to be negotiated carry no template, so the dialog
                // starts with none selected.
                if ("1".equals(freightTemplateIdradio) || "2".equals(freightTemplateIdradio)) {
                    selectFeightDialogFragment.setFreightTemplateId("-1");
                } else {
                    selectFeightDialogFragment.setFreightTemplateId(freightTemplateId);
                }
                selectFeightDialogFragment.setFreightTemplateIdradio(freightTemplateIdradio);
                selectFeightDialogFragment.setMetricStr(selectMetricTv.getText().toString());
                selectFeightDialogFragment.setList(expressList);
                selectFeightDialogFragment.setNonFreeAreasList(nonFreeAreasList);
                selectFeightDialogFragment.show(getSupportFragmentManager(), SelectFreightDialogFragment.class.getSimpleName());
                selectFeightDialogFragment.setOnDialogListener(new BaseDialogFragment.OnDialogListener() {
                    @Override
                    public void onDialogClick(String result) {
                        selectFeightTv.setText(result);
                    }

                    @Override
                    public void onDialogClick(String result, String id) {

                    }
                });
            }
        });
        tv_zhuangxiang = (TextView) findViewById(R.id.tv_zhuangxiang);
        tv_zhuangxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The packing dialog starts with the stored dimensions, weight and quantity, and
                // with the current unit.
                ZhuangXiangDialogFragment zhuangXiangDialogFragment = new ZhuangXiangDialogFragment();
                zhuangXiangDialogFragment.setMetric(selectMetricTv.getText().toString());
                zhuangXiangDialogFragment.setData(length, width, height, shippingWeight, packingQuantity);
                zhuangXiangDialogFragment.show(getSupportFragmentManager(), ZhuangXiangDialogFragment.class.getSimpleName());
                zhuangXiangDialogFragment.setOnClickSubmmitListener(new ZhuangXiangDialogFragment.OnClickSubmmitListener() {
                    @Override
                    public void onSubmitClick(String lengthStr, String widthStr, String heightStr, String weightStr, String pStr) {
                        // Packing data is kept exactly as the dialog returned it. The label reads
                        // 已填写 (filled) if any of the five values is non-empty.
                        length = lengthStr;
                        width = widthStr;
                        height = heightStr;
                        shippingWeight = weightStr;
                        packingQuantity = pStr;
                        if (TextUtils.isEmpty(length) &&
                                TextUtils.isEmpty(width) &&
                                TextUtils.isEmpty(height) &&
                                TextUtils.isEmpty(shippingWeight) &&
                                TextUtils.isEmpty(packingQuantity)) {
                            tv_zhuangxiang.setText("未填写");
                        } else {
                            tv_zhuangxiang.setText("已填写");
                        }
                    }
                });
            }
        });


        tv_rule = (TextView) findViewById(R.id.tv_rule);
        tv_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), AdvertWebView.class);
                intent.putExtra("targetid", "https://help.shop.example/doc/pubProDoc.html");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        selectSettingWeightTv = (TextView) findViewById(R.id.select_setting_weight_tv);
        selectSettingWeightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finds the unit type of the template whose name equals the freight label. With
                // duplicate names the last match wins, and with no match the type stays empty.
                int size = expressList.size();
                String unitType = "";
                if (size > 0) {
                    for (ShopTemplateListBean.Common common : expressList) {
                        if (selectFeightTv.getText().toString().equals(common.getTemplateName())) {
                            unitType = common.getUnitType();
                        }
                    }
                }
                // The dialog is shown before its setters run. It receives the current price label,
                // freight, unit type, weight mode and the spec list it may edit.
                SettingWeightDialogFragment settingWeightDialogFragment = new SettingWeightDialogFragment();
                settingWeightDialogFragment.show(getSupportFragmentManager(), SettingWeightDialogFragment.class.getSimpleName());
                settingWeightDialogFragment.setSelectString(selectPriceTv.getText().toString());
                settingWeightDialogFragment.setFreight(freight);
                settingWeightDialogFragment.setUnitType(unitType);
                settingWeightDialogFragment.setFreightType(freightType);
                settingWeightDialogFragment.setPropertyList(priceBean.getSellPropertyBeanList());
                settingWeightDialogFragment.setMetricStr(selectMetricTv.getText().toString());
                settingWeightDialogFragment.setOnClickSubmmitListener(new SettingWeightDialogFragment.OnClickSubmmitListener() {
                    @Override
                    public void onSubmitClick(int fType, String weight, List<WeightSpecBean> weightSpecBeans) {
                        // fType 1 means one product-level weight. When the dialog returned spec
                        // rows, every spec's skuFreight is reset to 0 so the two modes do not mix.
                        freightType = fType;
                        if (1 == fType) {
                            freight = weight;
                            if (weightSpecBeans.size() > 0) {
                                for (int i = 0; i < priceBean.getSellPropertyBeanList().size(); i++) {
                                    priceBean.getSellPropertyBeanList().get(i).setSkuFreight(0L);
                                }
                            }
                            // An empty or "0" weight counts as not set.
                            if (TextUtils.isEmpty(weight) || "0".equals(weight)) {
                                selectSettingWeightTv.setText("未设置");
                            } else {
                                selectSettingWeightTv.setText("已按商品设置");
                            }
                        } else if (2 == fType) {
                            // fType 2 clears the product-level value, and each spec takes the
                            // weight of the returned row with the same specificationNameOne. The
                            // label says set per spec if any copied weight is non-zero.
                            freight = "";
                            boolean isSpecNoSetWeight = true;
                            if (weightSpecBeans.size() > 0) {
                                for (int i = 0; i < weightSpecBeans.size(); i++) {
                                    for (int j = 0; j < priceBean.getSellPropertyBeanList().size(); j++) {
                                        if (weightSpecBeans.get(i).getSpecificationNameOne().equals(priceBean.getSellPropertyBeanList().get(j).getSpecificationNameOne())) {
                                            priceBean.getSellPropertyBeanList().get(j).setSkuFreight(weightSpecBeans.get(i).getWeight());
                                            if (weightSpecBeans.get(i).getWeight() != 0L) {
                                                isSpecNoSetWeight = false;
                                            }
                                        }
                                    }
                                }
                            }
                            if (isSpecNoSetWeight) {
                                selectSettingWeightTv.setText("未设置");
                            } else {
                                selectSettingWeightTv.setText("已按规格设置");
                            }
                        } else {
                            // Any other mode leaves the weights untouched and shows not set.
                            selectSettingWeightTv.setText("未设置");
                        }
                    }
                });

            }
        });
        selectPlaceDispatchTv = (TextView) findViewById(R.id.select_place_dispatch_tv);
        selectPlaceDispatchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is given the current raw place and the shop's common addresses.
                SelectPlaceDispatchDialogFragment selectPlaceDispatchDialogFragment = new SelectPlaceDispatchDialogFragment();
                selectPlaceDispatchDialogFragment.show(getSupportFragmentManager(), SelectPlaceDispatchDialogFragment.class.getSimpleName());
                selectPlaceDispatchDialogFragment.setPlaceOfDelivery(placeOfDelivery);
                selectPlaceDispatchDialogFragment.setProductCommomAddressList(productCommomAddress);
                selectPlaceDispatchDialogFragment.setOnClickSubmmitListener(new SelectPlaceDispatchDialogFragment.OnClickSubmmitListener() {
                    @Override
                    public void onSubmitClick(String place) {
                        // The raw comma-separated value is kept for the submit. Only the label
                        // swaps commas for spaces, so "A,B" shows as "A B".
                        placeOfDelivery = place;
                        if (!TextUtils.isEmpty(place)) {
                            if (place.indexOf(",") != -1) {
                                place = place.replace(",", " ");
                            }
                        } else {
                            place = "请选择";
                        }
                        selectPlaceDispatchTv.setText(place);
                    }
                });

            }
        });

        selectSortProTv = (TextView) findViewById(R.id.select_sort_pro_tv);
        selectSortProTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs the config from getData. The dialog gets the shop's sorts and the current
                // comma-separated id string.
                if (shopProductUserSortVIdeoBean == null || shopProductUserSortVIdeoBean.getCode() != 0) {
                    DefaultToast.shortToast(x.app(), "获取分类配置信息中...");
                    getData(false, 1);
                    return;
                }

                SelectSortDialogFragment selectSortDialogFragment = new SelectSortDialogFragment();
                selectSortDialogFragment.setSelectString(definetype);
                selectSortDialogFragment.setList(shopProductUserSortVIdeoBean.getData().getProductUserSort());
                selectSortDialogFragment.show(getSupportFragmentManager(), SelectSortDialogFragment.class.getSimpleName());
                selectSortDialogFragment.setOnDialogListener(new BaseDialogFragment.OnDialogListener() {
                    @Override
                    public void onDialogClick(String result) {

                    }

                    @Override
                    public void onDialogClick(String result, String id) {
                        // The ids are counted by their commas: "3,7,9" gives 已选择3个分类 (three
                        // chosen), a single id gives one, and an empty string resets the label to
                        // 请选择.
                        definetype = id;
                        if (!TextUtils.isEmpty(definetype)) {
                            if (definetype.contains(",")) {
                                String[] split = definetype.split(",");
                                selectSortProTv.setText("已选择" + split.length + "个分类");
                            } else {
                                selectSortProTv.setText("已选择1个分类");
                            }
                        } else {
                            selectSortProTv.setText("请选择");
                        }

                    }
                });
            }
        });
        selectSupplyTv = (TextView) findViewById(R.id.select_supply_tv);
        selectSupplyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectSupplyDialogFragment selectSupplyDialogFragment = new SelectSupplyDialogFragment();
                selectSupplyDialogFragment.setSelectString(selectSupplyTv.getText().toString());
                selectSupplyDialogFragment.show(getSupportFragmentManager(), SelectSupplyDialogFragment.class.getSimpleName());
                selectSupplyDialogFragment.setOnDialogListener(new BaseDialogFragment.OnDialogListener() {
                    @Override
                    public void onDialogClick(String result) {
                        selectSupplyTv.setText(result);
                        // Re-applies the section visibility that depends on the pricing mode.
                        setDinghuoXianHuo();
                    }

                    @Override
                    public void onDialogClick(String result, String id) {

                    }
                });
            }
        });
        selectOnlineTv = (TextView) findViewById(R.id.select_online_tv);
        image_online_tishi = (ImageView) findViewById(R.id.image_online_tishi);
        image_online_tishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DefaultToast.longToast(x.app(), "请根据产品实际情况选择是否支持在线订购，一般买家更信任支持网上订购的商家");
            }
        });
        upload_switch_online = (Switch) findViewById(R.id.upload_switch_online);
        upload_switch_online.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // checkOnlineOrderEnable can veto turning online on for restricted categories. The
                // nested setChecked(false) does not re-enter this listener, so the method stops
                // before any view changes. A negotiable price ("0") is cleared so that an online
                // product must get a real price.
                if (isChecked) {
                    if (!checkOnlineOrderEnable()) {
                        upload_switch_online.setChecked(false);
                        return;
                    }
                    selectOnlineTv.setText("支持");
                    if ("0".equals(priceBean.getPrice1())) {
                        selectPriceTv.setText("");
                        priceBean.setPrice1("");
                    }
                } else {
                    // Turning online off with no price chosen falls back to negotiable, with the
                    // label 可洽谈 and price1 "0".
                    selectOnlineTv.setText("不支持");
                    if (TextUtils.isEmpty(selectPriceTv.getText().toString()) &&
                            TextUtils.isEmpty(priceBean.getPrice1())) {
                        selectPriceTv.setText("可洽谈");
                        priceBean.setPrice1("0");
                    }
                }
                // Re-applies which freight, sale and weight sections show for the new mode.
                setNotOnlineShow();
            }
        });
        saleMethodWarnImage = (ImageView) findViewById(R.id.show_warning_img);
        if (null != saleMethodWarnImage) {
            saleMethodWarnImage.setVisibility(View.INVISIBLE);
        }
        selectSaleMethodTv = (TextView) findViewById(R.id.select_sale_method_tv);
        selectSaleMethodTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectSaleMethodDialogFragment selectSaleMethodDialogFragment = new SelectSaleMethodDialogFragment();
                selectSaleMethodDialogFragment.setSelectString(selectSaleMethodTv.getText().toString());
                selectSaleMethodDialogFragment.setSaleMethodBean(saleMethodBean);
                selectSaleMethodDialogFragment.setProductSalesUnitMetricLists(UploadProNewActivity.getProductSalesUnitMetricList());
                // Minimum quantity for the dialog: the start-number field under spec pricing,
                // otherwise price00, the quantity of the first tier.
                selectSaleMethodDialogFragment.setStartNum("5".equals(priceBean.getPrice1()) ? editUploadStartNum.getText().toString().trim() : priceBean.getPrice00());
                selectSaleMethodDialogFragment.setMetricStr(selectMetricTv.getText().toString());
                selectSaleMethodDialogFragment.show(getSupportFragmentManager(), SelectSupplyDialogFragment.class.getSimpleName());
                selectSaleMethodDialogFragment.setOnDialogSaleListener(new SelectSaleMethodDialogFragment.OnDialogSaleListener() {
                    @Override
                    public void onDialogSaleClick(String result, SaleMethodBean saleMethodBean1) {
                        selectSaleMethodTv.setText(result);
                        saleMethodBean = saleMethodBean1;//销售方式bean
                    }
                });
            }
        });
        selectEditProTv = (TextView) findViewById(R.id.select_edit_pro_tv);
        selectEditProTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail editor gets the current text and newProductId. Its result comes back
                // as request 666.
                Intent intent = new Intent(UploadProNewActivity.this, EditProDetailFragment.class);
                intent.putExtra("detail", proDetail);
                intent.putExtra("newProductId", newProductId);
                intent.putExtra("uType", "normal");
                startActivityForResult(intent, 666);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        selectSendTimeTv = (TextView) findViewById(R.id.select_send_time_tv);
        selectSendTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectSendTimeDialogFragment selectSendTimeDialogFragment = new SelectSendTimeDialogFragment();
                selectSendTimeDialogFragment.setSelectString(selectSendTimeTv.getText().toString());
                selectSendTimeDialogFragment.show(getSupportFragmentManager(), SelectSendTimeDialogFragment.class.getSimpleName());
                selectSendTimeDialogFragment.setOnDialogListener(new BaseDialogFragment.OnDialogListener() {
                    @Override
                    public void onDialogClick(String result) {

                    }

                    @Override
                    public void onDialogClick(String result, String id) {
                        selectSendTimeTv.setText(result);
                        // The dialog returns the delivery code as its id. checkNeedPragram then
                        // either puts the code into submitmap or shows the marker.
                        deliveryPromise = id;
                        checkNeedPragram();
                    }
                });
            }
        });
        selectOrderGoodsInfoProTv = (TextView) findViewById(R.id.select_dinghuo_tv);
        selectOrderGoodsInfoProTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog edits orderStockBean in place. The label falls back to 请完善 (please
                // complete) while the minimum quantity is empty.
                orderStockBean.setMetric(selectMetricTv.getText().toString());
                SelectDinghuoFragment selectDinghuoFragment = new SelectDinghuoFragment();
                selectDinghuoFragment.setOrderStockBean(orderStockBean);
                selectDinghuoFragment.show(getSupportFragmentManager(), SelectDinghuoFragment.class.getSimpleName());
                selectDinghuoFragment.setOnDialogListener(new BaseDialogFragment.OnDialogListener() {
                    @Override
                    public void onDialogClick(String result) {
                        if (orderStockBean.getOrderStockMinQuantity() == null || orderStockBean.getOrderStockMinQuantity().length() == 0) {
                            selectOrderGoodsInfoProTv.setText("请完善");
                        } else {
                            selectOrderGoodsInfoProTv.setText(result);
                        }
                    }

                    @Override
                    public void onDialogClick(String result, String id) {

                    }
                });
            }
        });
        uploadPriceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures the price label before the dialog opens, so a changed quote can be
                // detected afterwards.
                final String fString = selectPriceTv.getText().toString();
                // The dialog reads the unit from priceBean and, through the setters below, gets
                // the pricing JSON, the online label, both product ids and the current label.
                priceBean.setMetric(selectMetricTv.getText().toString());
                SelectSpecificationDialogFragment selectPriceDialogFragment = new SelectSpecificationDialogFragment();
                selectPriceDialogFragment.setDimensionHavePicture(dimensionHavePicture);
                selectPriceDialogFragment.setProductPriceJson(productPriceJson);
                selectPriceDialogFragment.setOnline(selectOnlineTv.getText().toString());
                selectPriceDialogFragment.setImportInspection(importInspection);
                selectPriceDialogFragment.setProductId(pId);
                selectPriceDialogFragment.setNewProductId(newProductId);
                selectPriceDialogFragment.setSelectString(selectPriceTv.getText().toString());
                selectPriceDialogFragment.show(getSupportFragmentManager(), SelectPriceDialogFragment.class.getSimpleName());
                selectPriceDialogFragment.setOnDialogListener(new BaseDialogFragment.OnDialogListener() {
                    @Override
                    public void onDialogClick(String result) {

                    }

                    @Override
                    public void onDialogClick(String result, String dHavePicture) {
                        // The second result value is the dimension-picture flag.
                        selectPriceTv.setText(result);
                        dimensionHavePicture = dHavePicture;
                        setNotOnlineShow();
                        checkNeedPragram();
                        // A changed quote whose pricing unit is not a weight unit resets all
                        // weight settings through clearWeightSetting.
                        if (!fString.equals(result)) {
                            if (!MyString.isWeightUnit(tv_metric_other.getText().toString())) {
                                // 报价已改且单位不含重量属性时，清除重量设置
                                clearWeightSetting();
                            }
                        }
                    }
                });
            }
        });
        // True for a null or non-empty pId and false only for "". For example, an empty pid extra
        // skips this initial section setup.
        if (pId == null || pId.length() > 0) {
            setDinghuoXianHuo();
        }
    }

    /**
     * Returns the live list object that the freight dialog receives, not a copy.
     */
    public List<String> getNonFreeAreasList() {
        return nonFreeAreasList;
    }

    public void setNonFreeAreasList(List<String> nonFreeAreasList) {
        // Joins the areas with commas and drops the trailing one, so ["a", "b"] becomes "a,b"; an
        // empty list clears the string. Only nonFreeShippingAreas is updated here.
        if(nonFreeAreasList.size()>0){
            StringBuilder stringBuilder = new StringBuilder();
            for(String areaJson : nonFreeAreasList){
                stringBuilder.append(areaJson).append(",");
            }
            String infos = stringBuilder.toString();
            if(infos.endsWith(",")){
                nonFreeShippingAreas = infos.substring(0,infos.length()-1);
            }
        }else {
            nonFreeShippingAreas = "";
        }

    }

    private void selectMetric(final String metric) {
        // An empty unit leaves everything as it was.
        if (TextUtils.isEmpty(metric)) {
            return;
        }

        tv_metric_other.setText(metric);
        // The sale method label follows the unit unless batch selling (批量售卖) is chosen.
        if(!"批量售卖".equals(selectSaleMethodTv.getText().toString()))selectSaleMethodTv.setText("按"+metric+"售卖");

        selectMetricTv.setText(metric);
        tv_upload_start_m.setText(metric);
        tv_upload_sprc_first_unit.setText(metric);
        // Weight units get a default product weight of 1000 and count as set per product. Other
        // units clear the weight.
        if(MyString.isWeightUnit(metric)){
            freight="1000";
            selectSettingWeightTv.setText("已按商品设置");
        }else{
          freight="";
          selectSettingWeightTv.setText("未设置");
        }

        if(orderStockBean !=null){
            // An order-stock summary that was already filled is rebuilt with the new unit. 请完善
            // means nothing has been entered yet.
            if(!"请完善".equals(selectOrderGoodsInfoProTv.getText().toString())){
                orderStockBean.setMetric(selectMetricTv.getText().toString());
                selectOrderGoodsInfoProTv.setText(orderStockBean.toString());
            }
        }
    }

    private void setDinghuoXianHuo(){
        // A negotiable price ("0") hides freight, delivery time and sale method and shows online
        // as not supported. Any other mode shows them and shows online as supported. selltype is
        // "1" in both cases.
        if("0".equals(priceBean.getPrice1())){
            selectOnlineLayout.setVisibility(View.VISIBLE);
            freightLayout.setVisibility(View.GONE);
            fahuoshixiaoLayout.setVisibility(View.GONE);
            selectSaleMethodLayout.setVisibility(View.GONE);
            dinghuoshuomingLayout.setVisibility(View.GONE);
            selltype = "1";
            selectOnlineTv.setText("不支持");
        }else{
            selectOnlineLayout.setVisibility(View.VISIBLE);
            selectOnlineTv.setText("支持");
            freightLayout.setVisibility(View.VISIBLE);
            fahuoshixiaoLayout.setVisibility(View.VISIBLE);
            selectSaleMethodLayout.setVisibility(View.VISIBLE);
            dinghuoshuomingLayout.setVisibility(View.GONE);
            selltype = "1";

        }
    }
    //  判断选择是否在线下
    private void setNotOnlineShow(){
        // Offline (不支持) hides return shipping and recommendation and turns recommend off.
        // Negotiable offline also hides discount, start quantity, weight and packing; priced
        // offline keeps sale method and packing but hides freight, weight and the freight markers.
        // Online shows every section and re-enables recommend unless the product is secret.
        // setSpecInfo runs last in every case.
        if("不支持".equals(selectOnlineTv.getText().toString())){
            //线下
            ll_return_good_in_feight_layout.setVisibility(View.GONE);
            ll_recommend_goods_layout.setVisibility(View.GONE);
            // This runs outside the recommend listener, so when recommend was on, its listener
            // fires and sets isRecommend to 0.
            upload_switch_recommend_goods.setChecked(false);
            if("0".equals(priceBean.getPrice1())){
                freightLayout.setVisibility(View.GONE);
                fahuoshixiaoLayout.setVisibility(View.GONE);
                selectSaleMethodLayout.setVisibility(View.GONE);
                dinghuoshuomingLayout.setVisibility(View.GONE);
                uploadDiscountLayout.setVisibility(View.GONE);
                uploadStartNumLayout.setVisibility(View.GONE);
                uploadSettingWeightLayout.setVisibility(View.GONE);
                uploadZhuangxiangInfoLayout.setVisibility(View.GONE);
            }else {
                freightLayout.setVisibility(View.GONE);
                fahuoshixiaoLayout.setVisibility(View.GONE);
                selectSaleMethodLayout.setVisibility(View.VISIBLE);
                uploadSettingWeightLayout.setVisibility(View.GONE);
                uploadZhuangxiangInfoLayout.setVisibility(View.VISIBLE);
                tv_pro_feight_bt.setVisibility(View.INVISIBLE);
                tv_pro_time_request_bt.setVisibility(View.INVISIBLE);

                if(feightRequestImg.getVisibility() == View.VISIBLE){
                    feightRequestImg.setVisibility(View.GONE);
                }

            }

        }else {
            //线上开启退货
            freightLayout.setVisibility(View.VISIBLE);
            fahuoshixiaoLayout.setVisibility(View.VISIBLE);
            selectSaleMethodLayout.setVisibility(View.VISIBLE);
            uploadSettingWeightLayout.setVisibility(View.VISIBLE);
            uploadZhuangxiangInfoLayout.setVisibility(View.VISIBLE);
            ll_recommend_goods_layout.setVisibility(View.VISIBLE);
            // Secret goods (isGoodsFlag 0) stay unrecommended.
            if(isGoodsFlag == 1)upload_switch_recommend_goods.setChecked(true);
            ll_return_good_in_feight_layout.setVisibility(View.VISIBLE);
            tv_pro_feight_bt.setVisibility(View.VISIBLE);
            tv_pro_time_request_bt.setVisibility(View.VISIBLE);
        }
        setSpecInfo();
    }

    /**
     * Mode "1" hides the spec summary and clears the start quantity. Mode "5" rebuilds the summary
     * from the enabled specs. Other modes leave these views as they are.
     */
    private void setSpecInfo(){
        // 等于1 不存在批发的设置
            if("1".equals(priceBean.getPrice1())){
                uploadDiscountLayout.setVisibility(View.GONE);
                uploadSpecInfoLayout.setVisibility(View.GONE);
                uploadStartNumLayout.setVisibility(View.GONE);
                editUploadStartNum.setText("");
            }else if("5".equals(priceBean.getPrice1())){
                uploadDiscountLayout.setVisibility(View.VISIBLE);
                uploadStartNumLayout.setVisibility(View.VISIBLE);
                // The totals restart from zero so that repeated calls do not add up.
                allStock = 0;
                List<Double> priceAll = new ArrayList<>();
                if(priceBean.getSellPropertyBeanList().size() > 0){
                    int size = 0;
                    int sizeOnlyPrice = 0;
                    for(int i=0;i<priceBean.getSellPropertyBeanList().size();i++){
                        // Only enabled specs count. A spec without stock still adds its price but
                        // is left out of sizeOnlyPrice, which later hides the total.
                        if(priceBean.getSellPropertyBeanList().get(i).isStartUse()){
                            size++;
                            if(!TextUtils.isEmpty(priceBean.getSellPropertyBeanList().get(i).getStock())){
                                allStock = allStock + Long.parseLong(priceBean.getSellPropertyBeanList().get(i).getStock());
                                sizeOnlyPrice++;
                            }
                            priceAll.add(Double.parseDouble(priceBean.getSellPropertyBeanList().get(i).getPrice()));
                        }
                    }
                    double minPrice = Collections.min(priceAll);
                    double maxPrice = Collections.max(priceAll);
                    uploadSpecInfoLayout.setVisibility(View.VISIBLE);
                    // Equal min and max show one price, such as 价格 12.0; otherwise a range such as
                    // 价格 10.0~20.0 shows.
                    if(minPrice == maxPrice){
                        tvSpecInfoPrice.setText("价格 "+minPrice);
                    }else {
                        tvSpecInfoPrice.setText("价格 " + minPrice+"~"+maxPrice);
                    }

                // 说明折扣值输入了
                    if(!TextUtils.isEmpty(editUploadSprcFirstNum.getText().toString().trim()) && !TextUtils.isEmpty(editUploadSprcFirstDiscount.getText().toString().trim()) ) {
                        // The discount is entered in tenths, so "8" becomes 0.8. DecimalFormat "0"
                        // turns the prices into whole cents, so 10 and 20 give 800 and 1600, which
                        // are then shown through AmountUtils.changeF2Y. Results of zero or less
                        // are raised to 1.
                        llSpecDiscountPriceLayout.setVisibility(View.VISIBLE);
                        Double discount = Double.parseDouble(editUploadSprcFirstDiscount.getText().toString().trim());
                        discount=discount/10.0;
                        DecimalFormat df = new DecimalFormat("0");
                        String pMinPrice = df.format(minPrice*discount*100);
                        String pMaxPrice = df.format(maxPrice*discount*100);
                        if (Double.parseDouble(pMinPrice) <= 0) pMinPrice = "1";
                        if (Double.parseDouble(pMaxPrice) <= 0) pMaxPrice = "1";

                        if(pMinPrice.equals(pMaxPrice)){
                            tvSpecDiscountPrice.setText("折后价格 "+getString(R.string.rmb)+ AmountUtils.changeF2Y(pMinPrice));
                        }else {
                            tvSpecDiscountPrice.setText("折后价格 " + getString(R.string.rmb)+ AmountUtils.changeF2Y(pMinPrice)+"~"+AmountUtils.changeF2Y(pMaxPrice));
                        }
                    }else{
                        llSpecDiscountPriceLayout.setVisibility(View.GONE);
                    }

                    // The total stock shows only when every enabled spec has a stock value.
                    if(size == sizeOnlyPrice){

                        tvSpecInfoStock.setVisibility(View.VISIBLE);
                        tvSpecInfoStock.setText("总库存 "+ allStock);
                    }else {
                        tvSpecInfoStock.setVisibility(View.GONE);
                    }

                    // Counts enabled specs only.
                    tvSpecInfoNum.setText("共"+size+"个规格");
                }else {

                    // With no specs yet, the summary and the discount line are hidden.
                    llSpecDiscountPriceLayout.setVisibility(View.GONE);
                    uploadSpecInfoLayout.setVisibility(View.GONE);
                }

            }
    }


    public String getSelltype() {
        return selltype;
    }

    public void setOrderStockBean(OrderStockBean orderStockBean) {
        this.orderStockBean = orderStockBean;
    }
    public void setFreedelivery(String freedelivery){
        this.freedelivery=freedelivery;
    }

    /**
     * Normalizes "0" to an empty string and stores that back before returning.
     */
    public String getFreedelivery(){
        if("0".equals(freedelivery)){
            freedelivery="";
        }
        return freedelivery;
    }


    /**
     * Same normalization as getFreedelivery: "0" becomes empty, and the field keeps the empty
     * value.
     */
    public String getFreight() {
        if("0".equals(freight)){
            freight="";
        }
        return freight;
    }
    public void setFreight(String freight) {
        this.freight = freight;
    }


    public void setFreightTemplateId(String freightTemplateId) {
        this.freightTemplateId = freightTemplateId;
    }

    /**
     * Re-evaluates the markers and the freight keys of submitmap as soon as the choice changes.
     */
    public void setFreightTemplateIdradio(String freightTemplateIdradio) {
        this.freightTemplateIdradio = freightTemplateIdradio;
        checkNeedPragram();
    }

    /**
     * Loads the shop's product sorts and video list into shopProductUserSortVIdeoBean. Startup
     * calls pass isOnCreate as true and keep the loader hidden. On code 0, a startup call with a
     * non-empty pId goes on to getProData, which needs this bean for sort names and video titles.
     */
    private void getData(final boolean isOnCreate, final int times){
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("shopId", User.shopId);
        params.put("ver","1");
        if(!TextUtils.isEmpty(pId)){
            params.put("p",pId);
        }

        String url = MyString.APP_SERVER_PATH+ "login/shop/getShopProductUserSort/json.htm";
        if(isOnCreate){
            loadView.setVisibility(View.GONE);
        }else{
            loadView.setVisibility(View.VISIBLE);
        }
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loadView.setVisibility(View.GONE);
                if(null != result){
                    shopProductUserSortVIdeoBean = JSON.parseObject(result, ShopProductUserSortVIdeoBean.class);
                    // A non-zero code only shows the server message. The bean is still stored, so
                    // taps on sort and video keep fetching it again.
                    if(shopProductUserSortVIdeoBean.getCode() == 0){
                        if(isOnCreate){
                            shopProductUserSortVIdeoBean.getData().getDeliveryList().size();

                            if(pId!= null && pId.length() != 0){
                                getProData();
                            }
                        }

                    }else{
                        DefaultToast.shortToast(UploadProNewActivity.this, shopProductUserSortVIdeoBean.getMessage());
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadView.setVisibility(View.GONE);
                // If the request failed while connected, it retries once as a startup call with
                // times 2, and a second failure closes the screen. Offline, it only shows a toast.
                if(MyIo.isConnect(x.app())){
                    if(times == 2){
                        DefaultToast.shortToast(UploadProNewActivity.this , "获取上传商品必要信息失败,请稍后重试!");
                        finish();
                    }else {
                        getData(true, 2);
                    }
                }else {
                    DefaultToast.shortToast(UploadProNewActivity.this , "获取上传商品必要信息失败,请稍后重试!");
                }
            }
        });
    }

    /**
     * Returns a deep copy made by a JSON round trip. Dialogs can edit the copy without touching
     * the activity's bean until setPriceBean is called.
     */
    public PriceBean getPriceBean() {
        return JSON.parseObject(JSON.toJSONString(priceBean), PriceBean.class);
    }

    public void setPriceBean(PriceBean priceBean) {
        this.priceBean = priceBean;
    }

    private void setHandler(){
        // Created on the main thread in onCreate, so its messages run there: what 0 hides the
        // loader, 10 uploads a single file, and 100 uploads the list built by settingImgage.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 0){
                    loadView.setVisibility(View.GONE);
                }else if(msg.what == 10){
                    List<File> mFiles = new ArrayList<File>();
                    mFiles.add((File) msg.obj);// 加文件进
                    upLoad(mFiles, true);
                }else if(msg.what == 100){
                    List<File> compressionPath = new ArrayList<>();
                    compressionPath = (List<File>) msg.obj;
                    upLoad(compressionPath, true);
                }
            }
        };
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 666 is the detail editor, 102 is the picture viewer, and 52001 with result 10025
        // is the video list.
        if(requestCode == 666 ){
            if(data != null){
                proDetail = data.getStringExtra("detail");
                // Whitespace-only detail counts as empty and keeps the detail marker on.
                if(proDetail != null && proDetail.trim().length() > 0){
                    selectEditProTv.setText("已编辑");
                }else {
                    selectEditProTv.setText("");
                }
                checkNeedPragram();
            }
        }else if(requestCode == 102 ){
            if(data !=null){
                boolean isDelete = data.getBooleanExtra("delete",false);
                if(isDelete){
                    // The slot is blanked rather than removed, so the grid keeps its order.
                    // Tapping a blank cell opens the picker, and setSmallpic skips it.
                    ImgList.set(currentId,"");
                    itemDragAdapter.notifyItemChanged(currentId);
                }
            }
        }

        if (requestCode ==  52001 && resultCode == 10025) {
            // A non-empty id marks the video as set and shows the delete link.
            String videoIdPath = data.getStringExtra("videoId");
            if(!TextUtils.isEmpty(videoIdPath)){
                videoId = videoIdPath;
                selectVideoTv.setText("已设置");
                delete_video_tv.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void setResultVideoId(String videoId) {
        // Called with the new id, among others by submitInsertVideo. The label only says set and
        // does not show the title.
        super.setResultVideoId(videoId);
        this.videoId = videoId;
        selectVideoTv.setText("已设置");
        delete_video_tv.setVisibility(View.VISIBLE);
    }

    private void settingImgage(final List<String> pathList){
        // Drawing runs off the main thread. Each picture is scaled with saveScaleBitmap, merged
        // with text (type 0) or with water_picture (other types) and saved under its source name,
        // and the whole list is then posted with what 100.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<File> compressionPath = new ArrayList<>();

                if(type == 0){
                    for(int i=0; i<pathList.size(); i++){
                        // 水印图片
                        String bitmap2 = ImageUtils.saveScaleBitmap(pathList.get(i), -1);
                        // Text watermarks use the fixed values 1f and 255 here. water_pic_alpha
                        // and scalePic apply to picture watermarks only.
                        Bitmap bitmap3 = WaterUtils.mergeText(bitmap2, waterText, Color.parseColor(waterColor), waterTextSize, 1f, 255, water_position);
                        File waterFile = WaterUtils.saveBitmapToFile(bitmap3, pathList.get(i));
                        compressionPath.add(waterFile);
                    }
                }else{
                    for(int i=0; i<pathList.size(); i++){
                        // 水印图片
                        String bitmap2 = ImageUtils.saveScaleBitmap(pathList.get(i), -1);
                        Bitmap bitmap3 = WaterUtils.mergeImage(bitmap2, water_picture, scalePic, water_pic_alpha, water_position);
                        File waterFile = WaterUtils.saveBitmapToFile(bitmap3, pathList.get(i));
                        compressionPath.add(waterFile);
                    }
                }

                // Handing the result to mHandler keeps upLoad, which changes views, on the main
                // thread.
                Message msg = mHandler.obtainMessage();
                msg.what = 100;
                msg.obj = compressionPath;
                mHandler.sendMessage(msg);
            }
        }).start();

    }

    //点击上传按钮
    public void UploadProductBtn(View v, boolean isDrafts) {

        // The agreement switch gates publishing but not drafts. Without a shop license, the tap
        // does nothing.
        if (!accessSwitchStatus && !isDrafts) {
            DefaultToast.shortToast(x.app(), "请先同意义乌购商品发布规则！");
            return;
        }
        if (isShopHaveLicense)
            submitProData(isDrafts, v);

    }


    private boolean checkNeedPragram() {
        // Rebuilds ImgUploadList first, so the picture marker reflects the current grid.
        setSmallpic();
        // No picture, or a blank first one, shows the picture marker.
        if (ImgUploadList.size() == 0 || ImgUploadList.get(0).length() == 0) {
            picRequestImg.setVisibility(View.VISIBLE);
        } else {
            picRequestImg.setVisibility(View.GONE);
        }

        if (priceBean == null || priceBean.getPrice1() == null) {
            priceRequestImg.setVisibility(View.VISIBLE);
        } else {
            priceRequestImg.setVisibility(View.GONE);
        }


        // Negotiable or offline products need no delivery time, so the key is removed from
        // submitmap. Online products with no code show the marker. Otherwise the code is stored.
        if ("0".equals(priceBean.getPrice1()) || !"支持".equals(selectOnlineTv.getText().toString())) {    //线下定价
            timeRequestImg.setVisibility(View.GONE);
            submitmap.remove("deliveryPromise");
        } else if (TextUtils.isEmpty(deliveryPromise)) {
            if ("支持".equals(selectOnlineTv.getText().toString())) {    //线上定价
                timeRequestImg.setVisibility(View.VISIBLE);
            }
        } else {
            timeRequestImg.setVisibility(View.GONE);
            submitmap.put("deliveryPromise", deliveryPromise);
        }

        // Detail text that is null or only whitespace shows the detail marker.
        if (proDetail == null || proDetail.trim().length() < 1) {
            infoRequestImg.setVisibility(View.VISIBLE);
        } else {
            infoRequestImg.setVisibility(View.GONE);
        }
        isValid = false;    // only a by-weight template's failing check below sets it again
        // Negotiable or offline products send no freight data, so the marker is hidden and all
        // freight keys leave submitmap.
        if ("0".equals(priceBean.getPrice1()) || !"支持".equals(selectOnlineTv.getText().toString())) {
            startNumRequestImg.setVisibility(View.GONE);
            feightRequestImg.setVisibility(View.GONE);
            submitmap.remove("freightTemplateIdradio");
            submitmap.remove("freightTemplateIndex");
            submitmap.remove("freightTemplateId");
            submitmap.remove("freight");
            submitmap.remove("freedelivery");
        } else {
            // Free shipping ("1") and freight to be negotiated ("2") send template id and index
            // "-1" plus the weight.
            if ("1".equals(freightTemplateIdradio)) {
                submitmap.put("freightTemplateIndex", "-1");
                submitmap.put("freightTemplateId", "-1");
                submitmap.put("freight", freight);
                feightRequestImg.setVisibility(View.GONE);
            } else if ("2".equals(freightTemplateIdradio)) {
                submitmap.put("freightTemplateIndex", "-1");
                submitmap.put("freightTemplateId", "-1");
                submitmap.put("freight", freight);
                feightRequestImg.setVisibility(View.GONE);
            } else if ("3".equals(freightTemplateIdradio)) {
                // Template mode without a chosen template shows a toast and the marker.
                if ("-1".equals(freightTemplateId)) {
                    DefaultToast.shortToast(x.app(), "请选择运费模板！");
                    feightRequestImg.setVisibility(View.VISIBLE);

                } else {
                    String notDefaultUnitType = "";
                    // Looks up the unit type of the template named on the freight label. Unit type
                    // "1" requires a weight.
                    for (ShopTemplateListBean.Common common : expressList) {
                        if (selectFeightTv.getText().toString().equals(common.getTemplateName())) {
                            notDefaultUnitType = common.getUnitType();
                        }
                    }
                    if ("1".equals(notDefaultUnitType)) {
                        // In per-product mode the weight must be numeric and at least 1; "0.5"
                        // sets isValid and returns false. These early returns skip the remaining
                        // markers and submitmap keys for this call.
                        if (freightType == 1) {
                            if (!MyString.isNumeric2(freight)) {
                                isValid = true;
                                return false;
                            } else {
                                isValid = false;
                            }
                            if (Double.valueOf(freight) < 1) {
                                isValid = true;
                                return false;
                            } else {
                                isValid = false;
                            }
                        } else if (freightType == 2) {

                            // In per-spec mode every spec's skuFreight must be non-zero; a single
                            // zero sets isValid and returns false.
                            boolean isThanZero = true;
                            for (int i = 0; i < priceBean.getSellPropertyBeanList().size(); i++) {
                                if (priceBean.getSellPropertyBeanList().get(i).getSkuFreight() == 0 || TextUtils.isEmpty(String.valueOf(priceBean.getSellPropertyBeanList().get(i).getSkuFreight()))) {
                                    isThanZero = false;
                                    break;
                                }
                            }
                            if (!isThanZero) {
                                isValid = true;
                                return false;
                            } else {
                                isValid = false;
                            }
                        }
                    }
                    // The template id is sent both as id and as index. freedelivery is added only
                    // when it is non-null.
                    submitmap.put("freightTemplateId", freightTemplateId);
                    submitmap.put("freightTemplateIndex", freightTemplateId);
                    submitmap.put("freight", freight);
                    if (freedelivery != null) {
                        submitmap.put("freedelivery", freedelivery);
                    }
                    feightRequestImg.setVisibility(View.GONE);
                }
            } else if ("支持".equals(selectOnlineTv.getText().toString())) {
                // Online with no freight choice (radio "0") shows the freight marker.
                feightRequestImg.setVisibility(View.VISIBLE);
            }
            // Spec pricing requires a start quantity. Other modes keep that marker hidden.
            if ("5".equals(priceBean.getPrice1())) {
                if (TextUtils.isEmpty(editUploadStartNum.getText().toString().trim())) {
                    startNumRequestImg.setVisibility(View.VISIBLE);
                } else {
                    startNumRequestImg.setVisibility(View.GONE);
                }
            } else {
                startNumRequestImg.setVisibility(View.GONE);
            }
            submitmap.put("freightTemplateIdradio", freightTemplateIdradio);
        }
        // The cosmetics filing number is required only outside category mode, when categoryLabel
        // is "1".
        if (isCategory) {
            uploadRecordNumberImg.setVisibility(View.GONE);
        } else if ("1".equals(categoryLabel)) {
            if (TextUtils.isEmpty(editRecordNumber.getText().toString().trim())) {
                uploadRecordNumberImg.setVisibility(View.VISIBLE);
            } else {
                uploadRecordNumberImg.setVisibility(View.GONE);
            }
        } else {
            uploadRecordNumberImg.setVisibility(View.GONE);
        }
        // True only when all seven markers are hidden.
        if (picRequestImg.getVisibility() == View.GONE && priceRequestImg.getVisibility() == View.GONE && timeRequestImg.getVisibility() == View.GONE && feightRequestImg.getVisibility() == View.GONE && infoRequestImg.getVisibility() == View.GONE && startNumRequestImg.getVisibility() == View.GONE && uploadRecordNumberImg.getVisibility() == View.GONE) {
            return true;
        }
        return false;
    }

    /**
     * Uploads the first file with newProductId and the uuid, then calls itself on the rest after
     * each success, so files go one at a time and in order. A failure stops the chain and leaves
     * the remaining files unsent.
     */
    private void upLoad(final List<File> imgs, boolean isOne) {
        if (imgs == null || imgs.size() == 0) {
            return;
        }

        loadView.setVisibility(View.VISIBLE);
        Map map = new HashMap();
        // Each request carries only the first file.
        map.put("file", imgs.get(0));
        map.put("productId", newProductId);
        map.put("uuid", User.uuid);
        map.put("type", "normal");
        map.put("waterflag", "");
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/product_img", map, new Callback.ProgressCallback<String>() {

            @Override
            public void onLoading(long total, long current,
                                  boolean isDownloading) {
                com.jallatix.creditpayment.Utils.Logger.getLogger(getClass()).d("setLoadingBgImg total= %s,current= %s", total, current);
            }

            @Override
            public void onSuccess(String result) {
                Logger.getLogger(getClass()).d("setLoadingBgImg result= %s", result);
                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                // Code 1 means success here, and data is the stored image URL.
                if (bean.getCode() == 1) {
                    String img = bean.getData();
                    // The URL is appended after the placeholder and counted; the placeholder is
                    // then removed and added back once all files are done. Example: [u1, add]
                    // becomes [u1, add, u2], then [u1, u2], then [u1, u2, add].
                    ImgList.add(img);
                    if (ImgList.contains("add")) {
                        tv_good_pic_count.setText((ImgList.size() - 1) + "/" + ImgListCount);
                    } else {
                        tv_good_pic_count.setText(ImgList.size() + "/" + ImgListCount);
                    }
                    itemDragAdapter.notifyDataSetChanged();
                    // Placeholder removal happens after the adapter was notified. The adapter is
                    // notified again when the placeholder returns.
                    for (int i = 0; i < ImgList.size(); i++) {
                        if (ImgList.get(i).equals("add")) {
                            ImgList.remove(i);
                        }
                    }
                    // Removes the uploaded file from the caller's list, so after a full success
                    // the list passed in is empty.
                    imgs.remove(0);
                    if (imgs.size() == 0) {
                        picRequestImg.setVisibility(View.GONE);
                        loadView.setVisibility(View.GONE);
                        // The add cell comes back only while fewer than 10 pictures exist.
                        if (ImgList.size() < 10 && ImgList.size() >= 0) {
                            ImgList.add("add");
                            itemDragAdapter.notifyDataSetChanged();
                        }
                    } else {
                        upLoad(imgs, false);
                    }
                } else {
                    // A code other than 1 stops the chain and hides the loader. Pictures already
                    // uploaded stay in the grid.
                    loadView.setVisibility(View.GONE);
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A callback that arrives after the screen closed is ignored.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (MyIo.isConnect(x.app())) {
                    DefaultToast.shortToast(x.app(), "上传图片失败，请检查图片是否正常！");
                } else {
                    DefaultToast.shortToast(x.app(), "上传图片失败，请检查网络连接！");
                }
                loadView.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(CancelledException cex) {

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
        });
    }

	private void submitProData(boolean isDrafts, View view) {//true存草稿箱
		// The steps run in this order: network, login, title, required markers (publishing only),
		// model number, category data, pictures and text, sale type, pricing, weight mode, flags,
		// batch selling, packing, attributes, and then the server call.
		if(!MyIo.isConnect(UploadProNewActivity.this)){
			DefaultToast.shortToast(x.app(), "请检查网络连接是否正常");
			return;
		}
		// An empty uuid means the user is not logged in. The user is sent to the login screen and
		// nothing is posted.
		submitmap.put("uuid", User.uuid);
		if (User.uuid.length() == 0) {
			DefaultToast.shortToast(x.app(), "请先登录");
			UploadProNewActivity.this.startActivity(new Intent(UploadProNewActivity.this, LoginActivity.class));
			return;
		}
		// Drafts may have no title. When publishing, an empty title also shows the title marker.
		if (TextUtils.isEmpty(titleEdit.getText().toString().trim())&&!isDrafts) {
			DefaultToast.shortToast(x.app(), "请完善商品标题");
			titleRequestImg.setVisibility(View.VISIBLE);
			return;
		}
		// Publishing needs a weighted title length from 6 to 60. The toast names only the minimum,
		// and the keyboard opens on the title.
		if ((UploadProNewActivity.getTextLength(titleEdit.getText().toString()) < 6 || UploadProNewActivity.getTextLength(titleEdit.getText().toString()) > 60)&&!isDrafts) {
			DefaultToast.shortToast(x.app(), "商品标题不能小于6个字");
			MyString.showSoftInputFromWindow(titleEdit);
			return;
		}

		//草稿箱可以直接保存，不需要校验必填项
		if (!checkNeedPragram()&&!isDrafts) {
			// checkNeedPragram runs for drafts too, updating markers and freight keys, but only
			// publishing stops here. The first problem found is reported, the weight first because
			// its check returns before the markers are complete. This branch returns in every
			// case, including after the start-quantity toast.
			if (isValid) {
				DefaultToast.longToast(x.app(), "请输入商品重量");
				return;
			}
			if (picRequestImg.getVisibility() == View.VISIBLE) {
				DefaultToast.longToast(x.app(), "主图为必填");
				return;
			}
			if (priceRequestImg.getVisibility() == View.VISIBLE) {
				DefaultToast.longToast(x.app(), "报价方式和库存为必填");
				return;
			}
			if (timeRequestImg.getVisibility() == View.VISIBLE) {
				DefaultToast.longToast(x.app(), "发货时效为必填");
				return;
			}
			if (infoRequestImg.getVisibility() == View.VISIBLE) {
				DefaultToast.longToast(x.app(), "详细描述为必填");
				return;
			}
			if (feightRequestImg.getVisibility() == View.VISIBLE) {
				DefaultToast.longToast(x.app(), "运费设置为必填");
				return;
			}
			if (startNumRequestImg.getVisibility() == View.VISIBLE) {
				DefaultToast.longToast(x.app(), "起购量为必填");
			}
			return;
		}
		// Uses a plain char count rather than the weighted one, and it applies to drafts as well.
		if (huohaoEdit.getText().toString().length() > 40) {
			DefaultToast.shortToast(x.app(), "货号/型号字符长度不能超过40");
			return;
		}
		if (isCategory) {
			// When publishing, the export-only phrase (专供出口) is not accepted as a record number.
			if (!isDrafts && edit_spec_record_number.getText().toString().contains("专供出口")) {
				DefaultToast.shortToast(x.app(), "备案号不能填写“专供出口”");
				return;
			}
			// Category mode sends the category key, plus only those numbers whose rows are visible
			// and non-empty.
			submitmap.put("category", TextUtils.isEmpty(specialCategoryKey) ? "" : specialCategoryKey);
			if(ll_three_c_record_number.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(edit_three_c_record_number.getText().toString())) {
				submitmap.put("certificationNumber",edit_three_c_record_number.getText().toString());
			}

			if(ll_spec_record_number.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(edit_spec_record_number.getText().toString())) {
				submitmap.put("recordNumber",edit_spec_record_number.getText().toString());
			}

			if(ll_medical_device_filing_number.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(edit_medical_device_filing_number.getText().toString())) {
				submitmap.put("medicalEquipmentNumber",edit_medical_device_filing_number.getText().toString());
			}

			// A checked export-only box on a visible row sends label "2".
			if (ll_good_type_layout.getVisibility()==View.VISIBLE) {
				if (ischeck) {
					submitmap.put("productLabel", "2");
				}
			}
		} else {
			// Outside category mode, the label is sent only when the shop has one; an unchecked
			// box sends "0".
			if (!TextUtils.isEmpty(productLabel) && !"0".equals(productLabel)) {
				if (ischeck) {
					submitmap.put("productLabel", productLabel);
				} else {
					submitmap.put("productLabel", "0");
				}
			}
			// Cosmetics also send the filing number when one was typed. categoryLabel is sent in
			// both cases.
			if ("1".equals(categoryLabel)) {
				submitmap.put("categoryLabel", categoryLabel);
				filingNumber = editRecordNumber.getText().toString();
				if (!TextUtils.isEmpty(filingNumber)) {
					submitmap.put("filingNumber", filingNumber);
				}
			} else {
				submitmap.put("categoryLabel", categoryLabel);
			}
		}
		// Pictures are numbered from 1, so two pictures give smallpic1 and smallpic2.
		for (int i = 0; i < ImgUploadList.size(); i++) {
			submitmap.put("smallpic"+(i+1), ImgUploadList.get(i));
		}
		submitmap.put("title", titleEdit.getText().toString());
		if (huohaoEdit.getText().toString().length() > 0) {
			submitmap.put("goodscode", huohaoEdit.getText().toString());
		}
		if (null != definetype) {
			submitmap.put("definetype",definetype);
		}
		submitmap.put("introduction", proDetail);
		if (null != videoId && videoId.length() > 0) {
			submitmap.put("videoId", videoId);
		}
		// A custom unit is sent as metric 其它 (other), with the typed name as customMetric.
		if ("其它".equals(tv_metric_other.getText().toString())) {
			submitmap.put("metric", tv_metric_other.getText().toString());
			submitmap.put("customMetric", selectMetricTv.getText().toString());
		} else {
			submitmap.put("metric", selectMetricTv.getText().toString());
		}
		// Sale types other than "1" need their order-stock rules checked (only when publishing)
		// and sent as JSON.
		if (!"1".equals(selltype)) {//非散批
			if (!isDrafts) {
				// Delivery days must be 1 to 30. Each failure reopens the order-stock dialog.
				if (null != orderStockBean && orderStockBean.getOrderStockDeliveryDate().length() > 0 && Long.valueOf(orderStockBean.getOrderStockDeliveryDate()) > 30) {
					DefaultToast.shortToast(x.app(), "订货交付时间不能超过30天！");
					selectOrderGoodsInfoProTv.performClick();
					return;
				} else if (null != orderStockBean && orderStockBean.getOrderStockDeliveryDate().length() > 0 && Long.valueOf(orderStockBean.getOrderStockDeliveryDate()) <= 0) {
					DefaultToast.shortToast(x.app(), "订货交付时间不能小于1天！");
					selectOrderGoodsInfoProTv.performClick();
					return;
				} else if (null != orderStockBean && orderStockBean.getOrderStockMinQuantity().length() > 0
						&& orderStockBean.getOrderStockMaxQuantity().length() > 0 && Long.valueOf(orderStockBean.getOrderStockMinQuantity()) >= Long.valueOf(orderStockBean.getOrderStockMaxQuantity())) {
					DefaultToast.shortToast(x.app(), "最大订货量必须大于最小订货量！");
					selectOrderGoodsInfoProTv.performClick();
					return;
				} else if (null != orderStockBean && orderStockBean.getOrderStockMinQuantity().length() > 0
						&& "1".equals(priceBean.getPrice1()) && MyString.isNumeric(priceBean.getPrice00())
						&& Long.valueOf(orderStockBean.getOrderStockMinQuantity()) < Long.valueOf(priceBean.getPrice00())) {
						DefaultToast.shortToast(x.app(), "最小订货量不能小于最小购买量" + priceBean.getPrice00());
						selectOrderGoodsInfoProTv.performClick();
						return;
				}
			}
			submitmap.put("orderStockInstruction", JSON.toJSONString(orderStockBean));
		}
		submitmap.put("selltype", selltype);//散批整批标识


		// Negotiable pricing sends the price range. Tier and spec pricing are validated only when
		// publishing. Any other mode empties price1, so priceType goes out empty.
		if ("0".equals(priceBean.getPrice1())) {
			submitmap.put("startPrice", priceBean.getStartPrice());
			submitmap.put("endPrice", priceBean.getEndPrice());
		} else if ("1".equals(priceBean.getPrice1())) {//阶梯价
			// On failure, checkPriceJT shows its own toast and reopens the price dialog.
			if (!isDrafts && !checkPriceJT()) {
				return;
			}
			submitmap.put("price00", priceBean.getPrice00());
			submitmap.put("price03", priceBean.getPrice03());
			submitmap.put("price10", priceBean.getPrice10());
			submitmap.put("price13", priceBean.getPrice13());
			submitmap.put("price20", priceBean.getPrice20());
			submitmap.put("price23", priceBean.getPrice23());
		} else if ("5".equals(priceBean.getPrice1())) {//规格价
			if (!isDrafts && !checkPriceGuiGe()) {
				return;
			}
			// The start quantity comes from the field, and sale type "0" overrides it with the
			// order-stock minimum.
			if (!TextUtils.isEmpty(editUploadStartNum.getText().toString().trim())) {
				submitmap.put("beginNumber", editUploadStartNum.getText().toString().trim());
			}
			if (null != orderStockBean && orderStockBean.getOrderStockMinQuantity().length() > 0 && "0".equals(selltype)) {
				submitmap.put("beginNumber", orderStockBean.getOrderStockMinQuantity());
			}
			//规格
			if (priceBean.getPropertyDimensionBeanList().size() > 0 && priceBean.getSellPropertyBeanList().size() > 0) {
				// Only enabled specs are sent, while every dimension is sent.
				List<SellPropertyBean> selectedSellPropertyBeanList = new ArrayList<>();
				//只选择已经被启用的规格值
				for (int bean = 0; bean < priceBean.getSellPropertyBeanList().size(); bean++) {
					if(priceBean.getSellPropertyBeanList().get(bean).isStartUse()){
						selectedSellPropertyBeanList.add(priceBean.getSellPropertyBeanList().get(bean));
					}
				}
				submitmap.put("sellPropertyJson", JSON.toJSONString(selectedSellPropertyBeanList));
			}
			submitmap.put("propertyDimensionJson", JSON.toJSONString(priceBean.getPropertyDimensionBeanList()));
			// One discount rule is sent when both the quantity and the discount are filled.
			if (!TextUtils.isEmpty(editUploadSprcFirstNum.getText().toString().trim()) && !TextUtils.isEmpty(editUploadSprcFirstDiscount.getText().toString().trim())) {
				FullDiscountBean discountBean = new FullDiscountBean();
				discountBean.setStock(editUploadSprcFirstNum.getText().toString());
				discountBean.setDiscount(editUploadSprcFirstDiscount.getText().toString());
				List<FullDiscountBean> beanList = new ArrayList<>();
				beanList.add(discountBean);
				submitmap.put("fullDiscountJson", JSON.toJSONString(beanList));
			}
		} else {
			// Unknown modes empty price1 on the shared bean itself, not only in the map.
			priceBean.setPrice1("");
		}
		// The weight mode is sent only while the weight row shows, and not set (未设置) sends 1.
		if (uploadSettingWeightLayout.getVisibility() == View.VISIBLE) {
			if ("未设置".equals(selectSettingWeightTv.getText().toString())) {
				submitmap.put("freightType", "1");
			} else {
				submitmap.put("freightType", freightType + "");
			}

		}

		// Fixed version number, the same one that the load requests send.
		submitmap.put("appVersion", "9");
		submitmap.put("priceType", priceBean.getPrice1());

		// A non-numeric sales count goes out as an empty string.
		if (MyString.isNumeric(priceBean.getSalenum())) {
			submitmap.put("salenum", priceBean.getSalenum());
		} else {
			submitmap.put("salenum", "");
		}
		if (!TextUtils.isEmpty(priceBean.getSkuCode())) {
			submitmap.put("skuCode", priceBean.getSkuCode());
		} else {
			submitmap.put("skuCode", priceBean.getSkuCode());
		}
		// The online flag is read from the label text: 支持 sends 1 and anything else sends 0.
		if ("支持".equals(selectOnlineTv.getText().toString())) {
			submitmap.put("onlineOrderFlag", "1");
		}else {
			submitmap.put("onlineOrderFlag", "0");
		}

		// Batch selling needs a sales unit that differs from the pricing unit, and its conversion
		// count must not exceed the start quantity. For example, 12 per pack with a start quantity
		// of 10 is refused.
		if("批量售卖".equals(selectSaleMethodTv.getText().toString())) {
			if(saleMethodBean!=null){
				if(TextUtils.isEmpty(saleMethodBean.getSalesUnit())){
					if(saleMethodWarnImage!=null) saleMethodWarnImage.setVisibility(View.VISIBLE);
					DefaultToast.showCustomToast(x.app(), "销售单位为必填", 3000);
					return;
				} else {
					if(saleMethodBean.getSalesUnit().equals(selectMetricTv.getText().toString().trim())){
						if(saleMethodWarnImage!=null) saleMethodWarnImage.setVisibility(View.VISIBLE);
						DefaultToast.showCustomToast(x.app(), "批量售卖的销售单位不能与计价单位相同", 3000);
						return;
					} else {//销售单位与计价单位不相同了
						if("5".equals(priceBean.getPrice1())) {//规格价
							// Spec pricing compares with the start-quantity field, and tier
							// pricing compares with price00.
							if(Long.valueOf(saleMethodBean.getUnitConversion())>Long.valueOf(editUploadStartNum.getText().toString().trim())){
								DefaultToast.shortToast(x.app(), "批量售卖单位数量需小于等于最低起购量");
								return;
							}
						} else if("1".equals(priceBean.getPrice1())) {
							if(Long.valueOf(saleMethodBean.getUnitConversion())>Long.valueOf(priceBean.getPrice00())){
								DefaultToast.shortToast(x.app(), "批量售卖单位数量需小于等于最低起购量");
								return;
							}
						}
					}
				}
				// Overwrites any order-stock JSON put earlier with the sale method.
				submitmap.put("orderStockInstruction", JSON.toJSONString(saleMethodBean));
			}
		}
		// Packing values are sent as stored, as empty strings if they were never filled.
		submitmap.put("length", length);
		submitmap.put("width", width);
		submitmap.put("height", height);
		submitmap.put("shippingWeight", shippingWeight);
		submitmap.put("packingQuantity", packingQuantity);
		if("3".equals(freightTemplateIdradio) && !TextUtils.isEmpty(nonFreeShippingAreas)) submitmap.put("nonFreeShippingAreas", nonFreeShippingAreas);
		// Only the put-on-sale button adds sellFlag "1".
		if (view.getId() == R.id.btn_putaway_save) {
			submitmap.put("sellFlag", "1");
		}
		// pId is null or empty for a new product. newProductId ties the uploaded images to it.
		submitmap.put("id", pId);
		submitmap.put("newProductId", newProductId);
		// The return-shipping subsidy, sent as 1 or 0.
		submitmap.put("refundShippingFee",String.valueOf(isInFeight));

		//发货地
		submitmap.put("placeOfDelivery", placeOfDelivery);

		if (goodAttributesBeanList != null) {
			if (!isDrafts) {//等于非草稿
				for (int i = 0; i < goodAttributesBeanList.size(); i++) {
					// && binds tighter than ||, so this reads as (name and no value) or (value and
					// no name). A row with exactly one side filled blocks publishing.
					if (!TextUtils.isEmpty(goodAttributesBeanList.get(i).getName()) && TextUtils.isEmpty(goodAttributesBeanList.get(i).getValue()) || TextUtils.isEmpty(goodAttributesBeanList.get(i).getName()) && !TextUtils.isEmpty(goodAttributesBeanList.get(i).getValue())) {
						DefaultToast.shortToast(x.app(), "请完善自定义商品属性");
						return;
					}
				}
			}
			// More than 20 attribute rows block drafts as well.
			if (goodAttributesBeanList.size() > 20) {
				DefaultToast.shortToast(x.app(), "最多添加20组属性");
				return;
			}
			submitmap.put("productExtendListJson", JSON.toJSONString(goodAttributesBeanList));
		}
		//是否推荐
		submitmap.put("recommflag", String.valueOf(isRecommend));
		// Any isSecretGoodsShop value other than "0" sends the switch's actual state.
		if ("0".equals(isSecretGoodsShop)) {
			submitmap.put("goodsflag", "1");
		} else {//秘密货源如果用户开启了就存入实际状态
			submitmap.put("goodsflag", String.valueOf(isGoodsFlag));
		}
		// The server callbacks or the dialogs that follow hide the loader.
		loadView.setVisibility(View.VISIBLE);
		// Publishing goes through the word check and the optional confirmations, while drafts go
		// straight to insertDraftbox.
		if(!isDrafts) {
			checkLimitWord(titleEdit.getText().toString(), proDetail, submitmap);
		} else {//保存草稿
			insertDraftbox(submitmap);
		}
	}


    /***
     * 检查当前店铺是否有营业执照
     */
    private void checkShopLicense() {
        // Code 0 with a license leaves the flag true. Any other answer shows the server message in
        // a dialog whose button opens license verification, and closing that dialog in any way
        // finishes this screen. A failed request or a parse error leaves isShopHaveLicense true.
        Map checkShopLicenseParam = new HashMap<>();
        checkShopLicenseParam.put("uuid", User.uuid);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/product/checkShopLicense.htm", checkShopLicenseParam, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                ShopLicenseBean shopLicenseBean;
                try {
                    shopLicenseBean = com.alibaba.fastjson.JSON.parseObject(result, ShopLicenseBean.class);
                    if (shopLicenseBean.getCode() == 0 && shopLicenseBean.getData().isCheckShopLicense()) {
                        isShopHaveLicense = shopLicenseBean.getData().isCheckShopLicense();
                    } else {
                        final Dialog dongdong = new Dialog(UploadProNewActivity.this, R.style.dialog);
                        LayoutInflater inflaterDl = LayoutInflater.from(UploadProNewActivity.this);
                        View layout = inflaterDl.inflate(R.layout.alterdialog_renzheng, null);
                        dongdong.setContentView(layout);
                        // Outside taps do not close the dialog, but the back key still can, which
                        // runs the dismiss listener and finishes the screen.
                        dongdong.setCanceledOnTouchOutside(false);
                        Button button = (Button) layout
                                .findViewById(R.id.alterDialog_sureButton);
                        TextView title = (TextView) layout.findViewById(R.id.alter_dialog_title);
                        TextView content = (TextView) layout.findViewById(R.id.alter_dialog_content);
                        title.setText("提示");
                        content.setText(shopLicenseBean.getMessage());
                        button.setText("立即认证营业执照");
                        button.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dongdong.dismiss();
                                Intent intent = new Intent(UploadProNewActivity.this,
                                        BusinessActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                finish();
                            }
                        });
                        dongdong.show();
                        dongdong.setOnDismissListener(new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        });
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

    private void setSmallpic() {
        // Skips the placeholder and blank slots, keeping the grid order.
        ImgUploadList.clear();
        for (String pathTemp : ImgList) {
            if (!pathTemp.equals("add") && pathTemp.length() > 0) {
                ImgUploadList.add(pathTemp);
            }
        }
    }


    /***
     * 获取商品编辑数据
     */
    private void getProData() {
        // Loads the product, and the draft when draftId is set, for editing. Success needs code 0
        // and "product" in the raw response; anything else, or an error, closes the screen.
        Map<String, Object> postparam = new HashMap<>();
        postparam.put("productId", pId);
        if (!TextUtils.isEmpty(draftId)) {
            postparam.put("draftId", draftId);
        }
        postparam.put("appVersion", "9");
        postparam.put("uuid", User.uuid);
        String url = MyString.APP_SERVER_PATH + "workapi/public/product/product_edit.htm";
        loadView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(url, postparam, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                ProductDetailEditBean pmodel = JSON.parseObject(result,
                        ProductDetailEditBean.class);
                if (pmodel.getCode() == 0) {
                    if (result != null && result.contains("product")) {
                        updateUploadData(pmodel);
                    } else {
                        DefaultToast.shortToast(UploadProNewActivity.this, "获取商品编辑信息失败,请稍后重试!");
                        UploadProNewActivity.this.finish();
                    }
                } else {
                    DefaultToast.shortToast(UploadProNewActivity.this, pmodel.getMessage());
                    UploadProNewActivity.this.finish();
                }
                loadView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadView.setVisibility(View.GONE);
                DefaultToast.shortToast(UploadProNewActivity.this, "获取商品编辑信息失败,请稍后重试!");
                UploadProNewActivity.this.finish();
            }
        });
    }

    private void updateUploadData(ProductDetailEditBean pmodel) {
        // Fills every form section from the loaded product. It relies on
        // shopProductUserSortVIdeoBean from getData and on mainSpecialCategoryDataLists from
        // getShopAboutMedical, and getData reaches getProData only after the permission response.
        if (pmodel.getProduct().getProductDetail() != null) {
            proDetail = pmodel.getProduct().getProductDetail().getDetail();
        }
        if (proDetail != null && proDetail.trim().length() > 0) {
            selectEditProTv.setText("已编辑");
        } else {
            selectEditProTv.setText("");
        }

        // The product's category ids, as a comma-separated string.
        definetype = pmodel.getProduct().getProduct().getDefineType();
        StringBuilder ids = new StringBuilder();
        // Marks each sort whose id appears in definetype as checked and collects its name followed
        // by a comma.
        if (definetype != null && definetype.length() > 0) {
            for (ShopProductUserSortVIdeoBean.DataBean.ProductUserSortBean productUserSort : shopProductUserSortVIdeoBean.getData().getProductUserSort()) {
                String dids[] = definetype.split(",");
                for (String did : dids) {
                    if (did.equals(productUserSort.getTypeId())) {
                        ids.append(productUserSort.getTypeName() + ",");
                        productUserSort.setCheck(true);
                    }
                }
            }
            // The count relies on split dropping the trailing empty part: "A,B," gives 2 names and
            // "A," gives 1.
            if (!TextUtils.isEmpty(ids.toString())) {
                if (ids.toString().contains(",")) {
                    String[] split = ids.toString().split(",");
                    selectSortProTv.setText("已选择" + split.length + "个分类");
                } else {
                    selectSortProTv.setText("已选择1个分类");
                }
            } else {
                selectSortProTv.setText("请选择");
            }
        } else {
            selectSortProTv.setText("请选择");
        }
        // The title of the matching video replaces the label. With no match, the label stays as it
        // was.
        videoId = pmodel.getProduct().getProduct().getVideoId() != null ? pmodel.getProduct().getProduct().getVideoId() : null;
        if (videoId != null) {
            for (ShopProductUserSortVIdeoBean.DataBean.VideoListBean video : shopProductUserSortVIdeoBean.getData().getVideoList()) {
                if (videoId.equals(video.getId())) {
                    selectVideoTv.setText(video.getTitle());
                    delete_video_tv.setVisibility(View.VISIBLE);
                    break;
                }
            }
        } else {
            selectVideoTv.setText("请选择");
            delete_video_tv.setVisibility(View.INVISIBLE);
        }
        // Rebuilt as the main picture followed by picture1 to picture9, skipping empty ones, so it
        // holds at most 10 entries. The placeholder is added when there is room.
        ImgList.clear();
        ProductDetailEditBean.ProductBean.ProductPicBean picBean = pmodel.getProduct().getProductPic();
        if (!TextUtils.isEmpty(pmodel.getProduct().getProduct().getPicture())) {
            ImgList.add(pmodel.getProduct().getProduct().getPicture());
        }
        if (picBean != null) {
            if (!TextUtils.isEmpty(picBean.getPicture1())) {
                ImgList.add(picBean.getPicture1());
            }
            if (!TextUtils.isEmpty(picBean.getPicture2())) {
                ImgList.add(picBean.getPicture2());
            }
            if (!TextUtils.isEmpty(picBean.getPicture3())) {
                ImgList.add(picBean.getPicture3());
            }
            if (!TextUtils.isEmpty(picBean.getPicture4())) {
                ImgList.add(picBean.getPicture4());
            }
            if (!TextUtils.isEmpty(picBean.getPicture5())) {
                ImgList.add(picBean.getPicture5());
            }
            if (!TextUtils.isEmpty(picBean.getPicture6())) {
                ImgList.add(picBean.getPicture6());
            }
            if (!TextUtils.isEmpty(picBean.getPicture7())) {
                ImgList.add(picBean.getPicture7());
            }
            if (!TextUtils.isEmpty(picBean.getPicture8())) {
                ImgList.add(picBean.getPicture8());
            }
            if (!TextUtils.isEmpty(picBean.getPicture9())) {
                ImgList.add(picBean.getPicture9());
            }
        }
        if (ImgList.size() < ImgListCount) {
            ImgList.add("add");
        }
        if (ImgList.contains("add")) {
            tv_good_pic_count.setText((ImgList.size() - 1) + "/" + ImgListCount);
        } else {
            tv_good_pic_count.setText((ImgList.size()) + "/" + ImgListCount);
        }
        // setNewData hands the rebuilt list to the grid.
        itemDragAdapter.setNewData(ImgList);
        //单位
        String metric = pmodel.getProduct().getProduct().getMetric();
        // The unit counts as other (其它) only when it appears in neither the full unit list nor the
        // common units. If both lists are empty, nothing can be checked and the unit is treated as
        // known.
        List<MetricBean.ProductMetricList> allUom = getProductMetricList();
        List<String> commonUoms = MetricGroupAdapter.splitCommomUom(getProductCommomUom());
        boolean otherFlag = true;
        if (allUom != null) {
            for (MetricBean.ProductMetricList productMetricList : allUom) {
                if (productMetricList.getCnMetric() != null && productMetricList.getCnMetric().equals(metric)) {
                    otherFlag = false;
                    break;
                }
            }
        }
        if (otherFlag && commonUoms.contains(metric)) {
            otherFlag = false;
        }
        if (otherFlag && (allUom == null || allUom.isEmpty()) && commonUoms.isEmpty()) {
            otherFlag = false;
        }
        if (otherFlag) {
            tv_metric_other.setText("其它");
        } else {
            tv_metric_other.setText(pmodel.getProduct().getProduct().getMetric());
        }
        selectMetricTv.setText(pmodel.getProduct().getProduct().getMetric());
        tv_upload_start_m.setText(pmodel.getProduct().getProduct().getMetric());
        tv_upload_sprc_first_unit.setText(pmodel.getProduct().getProduct().getMetric());
        selectSaleMethodTv.setText("按" + pmodel.getProduct().getProduct().getMetric() + "售卖");
        // Set to "1" here, so the in-stock (现货) branch is the one that runs.
        selltype = "1";
        if ("0".equals(selltype)) {
            fahuoshixiaoLayout.setVisibility(View.GONE);
            dinghuoshuomingLayout.setVisibility(View.VISIBLE);
            selectSupplyTv.setText("订货");
        } else if ("1".equals(selltype)) {
            fahuoshixiaoLayout.setVisibility(View.VISIBLE);
            dinghuoshuomingLayout.setVisibility(View.GONE);
            selectSupplyTv.setText("现货");
        } else if ("2".equals(selltype)) {
            fahuoshixiaoLayout.setVisibility(View.VISIBLE);
            dinghuoshuomingLayout.setVisibility(View.VISIBLE);
            selectSupplyTv.setText("现货且支持订货");
        }
        // Unknown codes clear deliveryPromise so that the delivery marker can show.
        deliveryPromise = pmodel.getProduct().getProduct().getDeliveryPromise();
        if ("0".equals(deliveryPromise)) {
            selectSendTimeTv.setText("按约定时间发货");
        } else if ("1".equals(deliveryPromise)) {
            selectSendTimeTv.setText("24小时内发货");
        } else if ("2".equals(deliveryPromise)) {
            selectSendTimeTv.setText("48小时内发货");
        } else if ("3".equals(deliveryPromise)) {
            selectSendTimeTv.setText("72小时内发货");
        } else if ("7".equals(deliveryPromise)) {
            selectSendTimeTv.setText("7天内发货");
        } else {
            deliveryPromise = "";
            selectSendTimeTv.setText("请选择发货时效");
        }

        String orderStockInstruction = pmodel.getProduct().getProduct().getOrderStockInstruction();
        // Only JSON that looks like order-stock data replaces orderStockBean. The unit is
        // refreshed before its summary is shown.
        if (orderStockInstruction != null && orderStockInstruction.contains("orderStockMinQuantity")) {
            orderStockBean = JSON.parseObject(orderStockInstruction, OrderStockBean.class);

            orderStockBean.setMetric(selectMetricTv.getText().toString());
            if (orderStockBean.getOrderStockMinQuantity() != null && orderStockBean.getOrderStockMinQuantity().length() != 0) {
                selectOrderGoodsInfoProTv.setText(orderStockBean.toString());
            } else {
                selectOrderGoodsInfoProTv.setText("请完善");
            }
        }
        String flag = pmodel.getProduct().getProduct().getProductLabel();
        //专供出口
        if ("2".equals(flag)) {
            // Label "2" is the export-only label, and it checks the box.
            tv_check_select_type.setText("专供出口");
            ischeck = true;
        } else {
            ischeck = false;
        }
        check_select_type.setChecked(ischeck);
        String price1 = pmodel.getProduct().getProduct().getPriceType();
        priceBean.setPrice1(price1);
        priceBean.setMetric(selectMetricTv.getText().toString());
        //运费设置方式 1:按商品 2:按规格
        freightType = pmodel.getProduct().getFreightType();
        // Weight mode 1 with a stored weight of 0 gets the unit default, which is 1000 for weight
        // units. A non-zero weight counts as set per product.
        if (freightType == 1) {//商品
            if (0 == pmodel.getProduct().getProduct().getFreight()) {//默认重量
                if (MyString.isWeightUnit(selectMetricTv.getText().toString())) {
                    freight = "1000";
                    selectSettingWeightTv.setText("已按商品设置");
                } else {
                    freight = "";
                    selectSettingWeightTv.setText("未设置");
                }
            } else {
                selectSettingWeightTv.setText("已按商品设置");
            }
        } else if (freightType == 2) {// 2:按规格
            // Mode 2 counts as set per spec when any stored spec has a non-zero skuFreight;
            // otherwise it falls back to the unit default.
            boolean skuFreight = false;
            //先查一遍是否设置过运费 有一个设置了运费就说明设置了  也就是已按规格设置 否则还是按商品
            if (!TextUtils.isEmpty(pmodel.getProduct().getSellPropertyJson())) {
                List<SellPropertyBean> sellPropertyBeanList = JSON.parseArray(pmodel.getProduct().getSellPropertyJson(), SellPropertyBean.class);
                if (sellPropertyBeanList.size() > 0) {
                    for (int i = 0; i < sellPropertyBeanList.size(); i++) {
                        if (sellPropertyBeanList.get(i).getSkuFreight() != 0) {
                            skuFreight = true;
                            break;
                        }
                    }
                }

            }
            if (skuFreight) {
                selectSettingWeightTv.setText("已按规格设置");
            } else {
                if (MyString.isWeightUnit(selectMetricTv.getText().toString())) {
                    freight = "1000";
                    selectSettingWeightTv.setText("已按商品设置");
                } else {
                    freight = "";
                    selectSettingWeightTv.setText("未设置");
                }
            }
        } else {
            if (MyString.isWeightUnit(selectMetricTv.getText().toString())) {
                freight = "1000";
                selectSettingWeightTv.setText("已按商品设置");
            } else {
                freight = "";
                selectSettingWeightTv.setText("未设置");
            }
        }
        // Negotiable: the label shows whichever of the start and end price exist, for example 可洽谈
        // 10-20.
        if ("0".equals(priceBean.getPrice1())) {
            if (!TextUtils.isEmpty(pmodel.getProduct().getStartPrice())
                    && TextUtils.isEmpty(pmodel.getProduct().getEndPrice())) {
                selectPriceTv.setText("可洽谈 " + pmodel.getProduct().getStartPrice());
            } else if (TextUtils.isEmpty(pmodel.getProduct().getStartPrice())
                    && !TextUtils.isEmpty(pmodel.getProduct().getEndPrice())) {
                selectPriceTv.setText("可洽谈 " + pmodel.getProduct().getEndPrice());
            } else if (!TextUtils.isEmpty(pmodel.getProduct().getStartPrice())
                    && !TextUtils.isEmpty(pmodel.getProduct().getEndPrice())) {
                selectPriceTv.setText("可洽谈 " + pmodel.getProduct().getStartPrice() + "-"
                        + pmodel.getProduct().getEndPrice());
            } else {
                selectPriceTv.setText("可洽谈");
            }
            priceBean.setStartPrice(pmodel.getProduct().getStartPrice());
            priceBean.setEndPrice(pmodel.getProduct().getEndPrice());
        } else if ("1".equals(priceBean.getPrice1())) {
            // The tiers come from priceList by sortOrder 1 to 3. Quantities become strings, and
            // prices go through changeF2Y, the same conversion setSpecInfo applies to its cent
            // values.
            selectPriceTv.setText("按数量报价");
            priceBean.setSalenum(pmodel.getProduct().getProduct().getSaleNumber());
            priceBean.setSkuCode(pmodel.getProduct().getProduct().getSkuCode());
            List<ProductDetailEditBean.ProductBean.PriceListBean> priceList = pmodel.getProduct().getPriceList();
            if (priceList != null) {
                for (ProductDetailEditBean.ProductBean.PriceListBean priceListBean : priceList) {
                    if (priceListBean.getSortOrder() == 1) {
                        priceBean.setPrice00(String.valueOf(priceListBean.getStartNumber()));
                        priceBean.setPrice03(AmountUtils.changeF2Y(priceListBean.getSellPrice()));
                    } else if (priceListBean.getSortOrder() == 2) {
                        priceBean.setPrice10(String.valueOf(priceListBean.getStartNumber()));
                        priceBean.setPrice13(AmountUtils.changeF2Y(priceListBean.getSellPrice()));
                    } else if (priceListBean.getSortOrder() == 3) {
                        priceBean.setPrice20(String.valueOf(priceListBean.getStartNumber()));
                        priceBean.setPrice23(AmountUtils.changeF2Y(priceListBean.getSellPrice()));
                    }
                }
            }
            // Outside drafts, the spec and dimension lists are loaded too, with every spec
            // enabled.
            if (TextUtils.isEmpty(draftId)) {
                if (!TextUtils.isEmpty(pmodel.getProduct().getSellPropertyJson())) {
                    List<SellPropertyBean> sellPropertyBeanList = JSON.parseArray(pmodel.getProduct().getSellPropertyJson(), SellPropertyBean.class);
                    if (sellPropertyBeanList.size() > 0) {
                        for (int i = 0; i < sellPropertyBeanList.size(); i++) {
                            sellPropertyBeanList.get(i).setStartUse(true);
                        }
                    }
                    priceBean.setSellPropertyBeanList(sellPropertyBeanList);
                }

                if (!TextUtils.isEmpty(pmodel.getProduct().getPropertyDimensionJson())) {
                    List<PropertyDimensionBean> propertyDimensionBeanList = JSON.parseArray(pmodel.getProduct().getPropertyDimensionJson(), PropertyDimensionBean.class);
                    priceBean.setPropertyDimensionBeanList(propertyDimensionBeanList);
                }
            }
        } else if ("5".equals(priceBean.getPrice1())) {
            // Spec pricing: every loaded spec is enabled, the dimensions and discount rules are
            // restored, and the start quantity is copied into its field.
            selectPriceTv.setText("按规格报价");
            dimensionHavePicture = pmodel.getProduct().getDimensionHavePicture();
            priceBean.setSmallnum(String.valueOf(pmodel.getProduct().getProduct().getBeginNumber()));
            if (!TextUtils.isEmpty(pmodel.getProduct().getSellPropertyJson())) {
                List<SellPropertyBean> sellPropertyBeanList = JSON.parseArray(pmodel.getProduct().getSellPropertyJson(), SellPropertyBean.class);
                if (sellPropertyBeanList.size() > 0) {
                    for (int i = 0; i < sellPropertyBeanList.size(); i++) {
                        sellPropertyBeanList.get(i).setStartUse(true);
                    }
                }
                priceBean.setSellPropertyBeanList(sellPropertyBeanList);
            }
            if (!TextUtils.isEmpty(pmodel.getProduct().getPropertyDimensionJson())) {
                List<PropertyDimensionBean> propertyDimensionBeanList = JSON.parseArray(pmodel.getProduct().getPropertyDimensionJson(), PropertyDimensionBean.class);
                priceBean.setPropertyDimensionBeanList(propertyDimensionBeanList);
            }
            if (!TextUtils.isEmpty(pmodel.getProduct().getFullDiscountJson())) {
                List<FullDiscountBean> fullDiscountBean = JSON.parseArray(pmodel.getProduct().getFullDiscountJson(), FullDiscountBean.class);
                priceBean.setFullDiscountBeanList(fullDiscountBean);
            }
            editUploadStartNum.setText(pmodel.getProduct().getProduct().getBeginNumber());
        } else {
            // Any other price type becomes negotiable, with an empty label.
            selectPriceTv.setText("");
            priceBean.setPrice1("0");
        }
        //运费模板
        if (!priceBean.getPrice1().equals("0")) {
            // Freight data is loaded only for priced products. The non-free areas are appended to
            // the existing list, and a stored freight of 0 is kept as "0", which getFreight later
            // reports as empty.
            freedelivery = pmodel.getProduct().getProduct().getFreeDelivery();
            nonFreeShippingAreas = pmodel.getProduct().getNonFreeShippingAreas();
            if (!TextUtils.isEmpty(nonFreeShippingAreas)) {
                String[] split = nonFreeShippingAreas.split(",");
                for (int i = 0; i < split.length; i++) {
                    nonFreeAreasList.add(split[i]);
                }
            }
            if (0 == pmodel.getProduct().getProduct().getFreight()) {
                freight = "0";
            } else {
                freight = String.valueOf(pmodel.getProduct().getProduct().getFreight());
            }
            freightTemplateId = String.valueOf(pmodel.getProduct().getProduct().getFreightTemplateId());
            // Template ids "0", "1" and "2" map to the radio of the same value. Anything else is a
            // real template whose name is looked up; if the list has not arrived yet, the
            // getExpressList callback sets the label later.
            if ("0".equals(freightTemplateId)) {
                freightTemplateIdradio = "0";
            } else if ("1".equals(freightTemplateId)) {
                freightTemplateIdradio = "1";
                selectFeightTv.setText("免运费");
            } else if ("2".equals(freightTemplateId)) {
                freightTemplateIdradio = "2";
                selectFeightTv.setText("运费待议");
            } else {

                freightTemplateIdradio = "3";
                selectFeightTv.setText("");
                for (ShopTemplateListBean.Common e : expressList) {
                    if (freightTemplateId.equals(e.getId())) {
                        selectFeightTv.setText(e.getTemplateName());
                        break;
                    }
                }

            }

        }

        huohaoEdit.setText(pmodel.getProduct().getProduct().getGoodsCode());
        titleEdit.setText(pmodel.getProduct().getProduct().getTitle());
        briefEdit.setText(pmodel.getProduct().getProduct().getIntroduction());
        // Category mode restores the chosen category and its record number, then sets the online
        // switch from the category values.
        if (isCategory) {
            llSelectGoodType.setVisibility(View.GONE);
            if (pmodel.getProduct().getCategoryDetail() != null) {
                //美业备案信息加载
                String Category = pmodel.getProduct().getCategoryDetail().getCategory();
                for (ShopAboutMedicalBean.MainSpecialCategoryDataList mainSpecialCategoryDataList : mainSpecialCategoryDataLists) {
                    if (mainSpecialCategoryDataList.getSpecialCategoryKey().equals(Category)) {
                        specialCategoryKey = mainSpecialCategoryDataList.getSpecialCategoryKey();
                        tvSelectCategoryType.setText(mainSpecialCategoryDataList.getSpecialCategoryName());
                        recordNumberDescription = mainSpecialCategoryDataList.getRecordNumberDescription();
                        registrationNumber = mainSpecialCategoryDataList.getRegistrationNumber();
                        notRegistrationNumber = mainSpecialCategoryDataList.getNotRegistrationNumber();
                        break;
                    }
                }
                //有备案说明时显示备案号输入
                if (!TextUtils.isEmpty(recordNumberDescription)) {
                    ll_spec_record_number.setVisibility(View.VISIBLE);
                    tv_spec_record_number.setText(recordNumberDescription);
                    isCosmeticHintShow = true;
                    tv_spec_hint.setVisibility(View.VISIBLE);
                    edit_spec_record_number.setText(TextUtils.isEmpty(pmodel.getProduct().getCategoryDetail().getRecordNumber()) ? "" : pmodel.getProduct().getCategoryDetail().getRecordNumber());
                } else {
                    ll_spec_record_number.setVisibility(View.GONE);
                    isCosmeticHintShow = false;
                    tv_spec_hint.setVisibility(View.GONE);
                }
                if ("2".equals(notRegistrationNumber) || "4".equals(notRegistrationNumber)) { //这两类不在线售卖
                    upload_switch_online.setChecked(false);
                } else {
                    upload_switch_online.setChecked(true);
                }

            }
        } else {
            // Outside category mode, the goods-type row shows only when the product allows a
            // category, and cosmetics restore the filing number.
            if ("1".equals(pmodel.getIsProductCategory())) {
                llSelectGoodType.setVisibility(View.VISIBLE);
                if ("1".equals(pmodel.getProduct().getCategoryLabel())) {
                    tvSelectGoodType.setText("化妆品");
                    llRecordNumber.setVisibility(View.VISIBLE);
                    this.categoryLabel = "1";
                    editRecordNumber.setText(pmodel.getProduct().getFilingNumber());
                } else {
                    tvSelectGoodType.setText("普通商品");
                    llRecordNumber.setVisibility(View.GONE);
                    this.categoryLabel = "0";
                }
            } else {
                llSelectGoodType.setVisibility(View.GONE);
            }
        }
        length = pmodel.getProduct().getLength();
        width = pmodel.getProduct().getWidth();
        height = pmodel.getProduct().getHeight();
        shippingWeight = pmodel.getProduct().getShippingWeight();
        packingQuantity = pmodel.getProduct().getPackingQuantity();
        // The label reads 未填写 (not filled) only when all five packing values are empty.
        if (TextUtils.isEmpty(length) && TextUtils.isEmpty(width) && TextUtils.isEmpty(height) && TextUtils.isEmpty(shippingWeight) && TextUtils.isEmpty(packingQuantity)) {
            tv_zhuangxiang.setText("未填写");
        } else {
            tv_zhuangxiang.setText("已填写");
        }
        // Only the first discount rule is shown.
        if (priceBean.getFullDiscountBeanList().size() > 0) {
            editUploadSprcFirstNum.setText(priceBean.getFullDiscountBeanList().get(0).getStock());
            editUploadSprcFirstDiscount.setText(priceBean.getFullDiscountBeanList().get(0).getDiscount());

        }
        // A weightetc value of "12" later routes publishing through messagePop.
        weightetc = pmodel.getProduct().getProduct().getWeightetc();
        // Section visibility is applied first, and then the stored online flag overrides the
        // label. A missing flag counts as supported.
        setDinghuoXianHuo();
        if (pmodel.getProduct().getProduct().getOnlineOrderFlag() != null) {
            if ("0".equals(pmodel.getProduct().getProduct().getOnlineOrderFlag())) {
                selectOnlineTv.setText("不支持");
            } else {
                selectOnlineTv.setText("支持");
            }
        } else {
            selectOnlineTv.setText("支持");
        }
        // Setting the switch runs its listener when the state changes, and that listener may still
        // refuse online ordering for a restricted category.
        if ("支持".equals(selectOnlineTv.getText().toString())) {
            upload_switch_online.setChecked(true);
        } else {
            upload_switch_online.setChecked(false);
        }
        setNotOnlineShow();
        // JSON containing salesMethod is read as a sale method, and the value "2" shows batch
        // selling.
        if (pmodel.getProduct() != null && pmodel.getProduct().getProduct() != null && pmodel.getProduct().getProduct().getOrderStockInstruction() != null
                && pmodel.getProduct().getProduct().getOrderStockInstruction().contains("salesMethod")) {
            saleMethodBean = JSON.parseObject(pmodel.getProduct().getProduct().getOrderStockInstruction(), SaleMethodBean.class);
            if ("2".equals(saleMethodBean.getSalesMethod())) {
                selectSaleMethodTv.setText("批量售卖");
            }
        }

        if (pmodel.getProduct() != null && !TextUtils.isEmpty(pmodel.getProduct().getProductExtendListJson())) {
            goodAttributesBeanList = JSON.parseArray(pmodel.getProduct().getProductExtendListJson(), RequestGoodAttributesBean.class);

        }

        // The price JSON and importInspection are taken together, and only when the price JSON is
        // non-empty.
        if (pmodel.getProduct() != null && !TextUtils.isEmpty(pmodel.getProduct().getProductPriceJson())) {
            this.productPriceJson = pmodel.getProduct().getProductPriceJson();
            this.importInspection = pmodel.getProduct().getImportInspection();
        }

        // The switches fire their listeners, which apply the exclusion rules, so the fields are
        // assigned explicitly afterwards to match the stored values.
        if (pmodel.getProduct() != null && pmodel.getProduct().getProduct() != null) {
            if (1 == pmodel.getProduct().getProduct().getRecommFlag()) {
                upload_switch_recommend_goods.setChecked(true);
                isRecommend = 1;
            } else {
                upload_switch_recommend_goods.setChecked(false);
                isRecommend = 0;
            }
            if (pmodel.getProduct().getProduct().getGoodsFlag() == 0) {
                upload_switch_goodsflag_goods.setChecked(true);
                isGoodsFlag = 0;
            } else {
                upload_switch_goodsflag_goods.setChecked(false);
                isGoodsFlag = 1;
            }

        }

        if (pmodel.getProduct() != null && pmodel.getProduct().getProduct() != null) {
            // Changing the return-shipping switch updates isInFeight through its listener.
            if (1 == pmodel.getProduct().getProduct().getRefundShippingFee()) {
                upload_switch_return_good_in_feight.setChecked(true);

            } else {
                upload_switch_return_good_in_feight.setChecked(false);

            }
        }
        if (pmodel.getProduct() != null && pmodel.getProduct().getProduct() != null) {
            if (TextUtils.isEmpty(pmodel.getProduct().getProduct().getPlaceOfDelivery())) {
                selectPlaceDispatchTv.setText("请选择");
            } else {
                placeOfDelivery = pmodel.getProduct().getProduct().getPlaceOfDelivery();
                String replaceStr = pmodel.getProduct().getProduct().getPlaceOfDelivery();
                if (replaceStr.indexOf(",") != -1) {
                    replaceStr = replaceStr.replace(",", " ");
                }
                selectPlaceDispatchTv.setText(replaceStr);
            }
        }
        // Recomputes the markers and the freight keys of submitmap from the loaded state.
        checkNeedPragram();

    }
    private boolean checkPriceJT() {
        // Tier check on values converted by changeY2FByLong; non-numeric entries count as 0,
        // meaning absent. Tier 1 needs both a quantity and a price. A later tier must have a
        // larger quantity and a lower price than the tier before it, and each tier needs both
        // values or neither.
        long qty1 = 0, price1 = 0, qty2 = 0, price2 = 0, qty3 = 0, price3 = 0;
        if (MyString.isNumeric(priceBean.getPrice00())) {
            qty1 = Long.valueOf(priceBean.getPrice00());
        }
        if (MyString.isNumeric2(priceBean.getPrice03())) {
            price1 = AmountUtils.changeY2FByLong(priceBean.getPrice03());
        }
        if (MyString.isNumeric(priceBean.getPrice10())) {
            qty2 = Long.valueOf(priceBean.getPrice10());
        }
        if (MyString.isNumeric2(priceBean.getPrice13())) {
            price2 = AmountUtils.changeY2FByLong(priceBean.getPrice13());
        }
        if (MyString.isNumeric(priceBean.getPrice20())) {
            qty3 = Long.valueOf(priceBean.getPrice20());
        }
        if (MyString.isNumeric2(priceBean.getPrice23())) {
            price3 = AmountUtils.changeY2FByLong(priceBean.getPrice23());
        }
        if (qty1 == 0) {
            DefaultToast.shortToast(x.app(), "请输入起购量数量");
            selectPriceTv.performClick();
            return false;
        }
        if (price1 == 0) {
            DefaultToast.shortToast(x.app(), "请输入起购量单价");
            selectPriceTv.performClick();
            return false;
        }
        if (qty2 > 0 && qty2 <= qty1) {
            DefaultToast.shortToast(x.app(), "当前购买数量须大于上级购买数量");
            selectPriceTv.performClick();
            return false;
        }
        if (price2 > 0 && price2 >= price1) {
            DefaultToast.shortToast(x.app(), "当前购买单价须小于上级购买单价");
            selectPriceTv.performClick();
            return false;
        }
        // A third tier after an empty second one passes this quantity check, but fails the price
        // check below, since any price is at least 0.
        if (qty3 > 0 && qty3 <= qty2) {
            DefaultToast.shortToast(x.app(), "当前购买数量须大于上级购买数量");
            selectPriceTv.performClick();
            return false;
        }
        // Example: 10 at 5.00, 50 at 4.50 and 100 at 4.80 fail here, because the third price is
        // not below the second.
        if (price3 > 0 && price3 >= price2) {
            DefaultToast.shortToast(x.app(), "当前购买单价须小于上级购买单价");
            selectPriceTv.performClick();
            return false;
        }
        // Half-filled tiers are caught after the ordering checks.
        if (qty2 > 0 && price2 == 0) {
            DefaultToast.shortToast(x.app(), "请完善第二阶数据！");
            selectPriceTv.performClick();
            return false;
        }
        if (price2 > 0 && qty2 == 0) {
            DefaultToast.shortToast(x.app(), "请完善第二阶数据！");
            selectPriceTv.performClick();
            return false;
        }
        if (qty3 > 0 && price3 == 0) {
            DefaultToast.shortToast(x.app(), "请完善第三阶数据！");
            selectPriceTv.performClick();
            return false;
        }
        if (price3 > 0 && qty3 == 0) {
            DefaultToast.shortToast(x.app(), "请完善第三阶数据！");
            selectPriceTv.performClick();
            return false;
        }
        return true;
    }

    private boolean checkPriceGuiGe() {
        // Spec pricing check: a start quantity is required unless the sale type is "0", and the
        // quantity and discount must be both filled or both empty. The quantity must be at least 1
        // and the discount strictly between 0 and 10, so "9.5" passes and "10" fails.
        String fNum = editUploadSprcFirstNum.getText().toString().trim();
        String fDis = editUploadSprcFirstDiscount.getText().toString().trim();
        String sel_start_num = editUploadStartNum.getText().toString().trim();
        long sNum = 0;
        if (MyString.isNumeric(sel_start_num)) {
            sNum = Long.valueOf(editUploadStartNum.getText().toString().trim());
        }
        if (sNum == 0&& !"0".equals(getSelltype())) {
            DefaultToast.shortToast(x.app(), "请输入起订量！");
            return false;
        }
        if (TextUtils.isEmpty(fNum) && !TextUtils.isEmpty(fDis)) {
            DefaultToast.shortToast(x.app(), "满减数量不能为空！");
            return false;
        }
        if (!TextUtils.isEmpty(fNum) && TextUtils.isEmpty(fDis)) {
            DefaultToast.shortToast(x.app(), "满减折扣不能为空！");
            return false;
        }
        if (!TextUtils.isEmpty(fNum) && !TextUtils.isEmpty(fDis)) {
            if (0 >= Long.parseLong(fNum)) {
                DefaultToast.shortToast(x.app(), "请输入范围在1 到99999999之间的数值！");
                // This only makes the discount field focusable; it does not move focus there.
                editUploadSprcFirstDiscount.setFocusable(true);
                return false;
            }
            if (0 >= Double.parseDouble(fDis) || Double.parseDouble(fDis) >= 10) {
                DefaultToast.shortToast(x.app(), "请输入范围在0.01 到9.99之间的数值！");
                editUploadSprcFirstDiscount.setFocusable(true);
                return false;
            }
        }
        return true;
    }

    private void checkLimitWord(String title, String introduction, final Map<String, Object> map) {
        // Sends the whole submit map with source "3" for a check. The source key stays in
        // submitmap.
        String url = MyString.APP_SERVER_PATH + "workapi/public/product/verifydata.htm";
        map.put("source", "3");
        XUtilsHttp.Post(url, map, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                if (loadView != null)
                    loadView.setVisibility(View.GONE);
                if (s != null) {
                    DefaultResultBean resultBean = JSON.parseObject(s, DefaultResultBean.class);
                    if (resultBean != null) {
                        // Codes 2 and 3 ask the user to continue or go back, and code 1 stops with
                        // the server message. Any other code, a null body or a failed request goes
                        // on to publish.
                        if (resultBean.getCode() == 2 || resultBean.getCode() == 3) {
                            //弹框提示
                            alertMessageDialog(resultBean.getMessage(), map);
                        } else if (resultBean.getCode() == 1) {
                            DefaultToast.longToast(x.app(), resultBean.getMessage());
                        } else {
                            // A weightetc value of "12" needs the delivery confirmation in
                            // messagePop first.
                            if ("12".equals(weightetc)) {
                                messagePop(map);
                            } else {
                                submitData(map);
                            }
                        }
                    } else {
                        if ("12".equals(weightetc)) {
                            messagePop(map);
                        } else {
                            submitData(map);
                        }
                    }
                } else {
                    if ("12".equals(weightetc)) {
                        messagePop(map);
                    } else {
                        submitData(map);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                // Network errors do not block publishing; the flow goes on as if the check passed.
                if ("12".equals(weightetc)) {
                    messagePop(map);
                } else {
                    submitData(map);
                }
            }
        });
    }
@Deprecated
    private void checkLimitWordOld(String title, String introduction, final Map<String, Object> map) {
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("title", title);
        mapParam.put("introduction", introduction);
        mapParam.put("shopId", User.shopId);
        XUtilsHttp.Post(MyString.APP_SERVER_PATH + "workapi/limit_word/checkword.htm", mapParam, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                if (s != null) {
                    LimitWordBean checkResult = JSON.parseObject(s, LimitWordBean.class);
                    if (checkResult != null) {

                        if (!TextUtils.isEmpty(checkResult.getMessage())) {
                            new AlertDialog.Builder(UploadProNewActivity.this).setMessage(checkResult.getMessage())
                                    .setCancelable(false)
                                    .setPositiveButton("确认发布", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if ("12".equals(weightetc)) {
                                                messagePop(map);
                                            } else {
                                                submitData(map);
                                            }
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    loadView.setVisibility(View.GONE);
                                }
                            }).show();
                        } else {
                            if ("12".equals(weightetc)) {
                                messagePop(map);
                            } else {
                                submitData(map);
                            }
                        }
                    } else {
                        if ("12".equals(weightetc)) {
                            messagePop(map);
                        } else {
                            submitData(map);
                        }
                    }
                } else {
                    if ("12".equals(weightetc)) {
                        messagePop(map);
                    } else {
                        submitData(map);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                if ("12".equals(weightetc)) {
                    messagePop(map);
                } else {
                    submitData(map);
                }
            }
        });
    }

    private void messagePop(final Map<String, Object> map) {
        // Delivery codes "1" and "2" (24 and 48 hours) publish directly, and other codes ask for
        // confirmation.
        if (deliveryPromise.equals("1")||deliveryPromise.equals("2")) {
            submitData(map);
            return;
        }
        new AlertDialog.Builder(this).setMessage("若不支持48小时内发货，该商品一件代发设置将被删除")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitData(map);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling only hides the loader. submitmap keeps its keys for the next attempt.
                loadView.setVisibility(View.GONE);
            }
        }).show();
    }

    private void submitData(Map<String, Object> map) {
        // Posts the product. A positive code shows the message and stays; resultFlag opens the
        // success screen and closes this one; anything else shows the message.
        String url = MyString.APP_SERVER_PATH + "workapi/public/product/ajax_insert.htm";
        loadView.setVisibility(View.VISIBLE);
        Logger.getLogger(getClass()).d("上传商品中=%s", map.toString());
        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                Logger.getLogger(getClass()).d("上传商品：%s", s);
                if (s != null) {
                    UploadResultBean resultBean = JSON.parseObject(s, UploadResultBean.class);
                    // A positive code is an error carrying a message, and success is signalled by
                    // resultFlag.
                    if (resultBean.getCode()>0){
                        loadView.setVisibility(View.GONE);
                        DefaultToast.shortToast(x.app(),resultBean.getMessage());
                        return;
                    }
                    if (resultBean.isResultFlag()) {
                        Intent intent = new Intent(UploadProNewActivity.this, UploadProSuccActivity.class);
                        // A null or empty pId is a new product (发布成功); otherwise it is an edit
                        // (编辑成功).
                        if (pId==null||pId.isEmpty()){
                            intent.putExtra("title","发布成功");
                        }else {
                            intent.putExtra("title","编辑成功");
                        }
                        intent.putExtra("isAudit", isAudit);
                        intent.putExtra("type", "newType");
                        startActivity(intent);
                        // The form closes after the success screen opens.
                        finish();
                    }else {
                        DefaultToast.shortToast(x.app(), resultBean.getMessage());
                    }
                }
                loadView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                DefaultToast.shortToast(UploadProNewActivity.this, "上传失败,请稍后重试!");
                loadView.setVisibility(View.GONE);
            }
        });
    }

    private void refreshWaterButton() {
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // first.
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

    private void getWaterSetting() {
        // Reads all rows of water_new.db and applies those owned by the current user; with several
        // such rows, the last one wins. Database errors are only logged.
        DbManager dbManager = initXutils.initDB("water_new.db");
        try {
            List<Waterdb> list = dbManager.selector(Waterdb.class).findAll();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (User.userId.equals(list.get(i).getUserid())) {
                        waterdb = list.get(i);
                        setLocalWaterSetting();
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //按本地水印配置初始化水印类型、文字、图片路径、位置、颜色、透明度和大小
    private void setLocalWaterSetting() {
        // Maps the stored percent levels 25, 50, 75 and 100. Alpha becomes percent × 255 / 100
        // rounded down (63, 127, 191, 255), text size becomes percent × 32 / 100 (8 to 32), and
        // picture scale becomes percent / 100. Zero or any other value leaves the previous
        // setting.
        if (waterdb != null) {
            type = waterdb.getType();

            if (!TextUtils.isEmpty(waterdb.getTextContent())) {
                waterText = waterdb.getTextContent();
            }
            if (!TextUtils.isEmpty(waterdb.getPicture())) {
                // The stored picture path goes through MyString.toSelecctImagPath before use.
                water_picture = MyString.toSelecctImagPath(waterdb.getPicture());
            }
            water_position = waterdb.getPosition();
            waterColor = waterdb.getColor();


            if (waterdb.getAlpha() != 0) {
                switch (waterdb.getAlpha()) {
                    case 25:
                        water_pic_alpha = 63;
                        break;
                    case 50:
                        water_pic_alpha = 127;
                        break;
                    case 75:
                        water_pic_alpha = 191;
                        break;
                    case 100:
                        water_pic_alpha = 255;
                        break;
                }
            }
            if (waterdb.getScale() != 0) {
                // Which mapping applies depends on type, read just above from the same row.
                if (type == 0) {
                    switch (waterdb.getScale()) {
                        case 25:
                            waterTextSize = 8;
                            break;
                        case 50:
                            waterTextSize = 16;
                            break;
                        case 75:
                            waterTextSize = 24;
                            break;
                        case 100:
                            waterTextSize = 32;
                            break;
                    }
                } else {
                    switch (waterdb.getScale()) {
                        case 25:
                            scalePic = 0.25f;
                            break;
                        case 50:
                            scalePic = 0.5f;
                            break;
                        case 75:
                            scalePic = 0.75f;
                            break;
                        case 100:
                            scalePic = 1;
                            break;
                    }
                }
            }

        }
    }//是否类目

    private void toSelectPhoto() {

        // Bottom sheet with three choices: a local video (which needs read permission, code 2118),
        // the video list screen (request 52001), or cancel.
        View view = View.inflate(this, R.layout.dialog_select_video_style, null);
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.windowAnimations = R.style.bottomstyle;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        TextView file = (TextView) view.findViewById(R.id.select_file);
        file.setText("本地视频");
        file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //本地视频
                String[] mPermissions = PermissionConfigTarget33.getReadPermissionArray(getApplicationContext(), SelectMimeType.ofVideo());
                if (!PermissionUtils.checkPermissionsGroup(UploadProNewActivity.this, mPermissions)) {
                    PermissionFragment permissionFragment = new PermissionFragment("义乌购商户版需要申请访问视频权限", "读取视频文件。拒绝或取消授权不影响使用其他服务", "您拒绝了授权访问视频权限，将不能正常使用选择视频功能",
                            mPermissions, new PermissionFragment.OnDialogListener() {
                        @Override
                        public void onAccess() {
                            localVideo();
                        }

                        @Override
                        public void onClose() {

                        }
                    });
                    PermissionUtils.requestPermissions(UploadProNewActivity.this, mPermissions, 2118);
                    permissionFragment.show(getSupportFragmentManager(), "permissionFragment");
                } else {
                    localVideo();
                }
            }
        });
        TextView photo = (TextView) view.findViewById(R.id.select_recorder_wchat);
        photo.setText("图库");
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(UploadProNewActivity.this, SelectVideoActivity.class);
                startActivityForResult(intent, 52001);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                dialog.dismiss();
            }
        });
        TextView cancel = (TextView) view.findViewById(R.id.select_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void localVideo() {
        // Picks one video with no camera. Channel "1" is set before the upload, so
        // submitInsertVideo reports the id through setResultVideoId instead of taking the channel
        // "0" paths.
        new UploadSelectUtils.Builder()
                .openGallery(SelectMimeType.ofVideo())
                .setShowCamera(false)
                .setMaxSize(1)
                .build()
                .setSelectCallBack(this, new UploadCallback() {
                    @Override
                    public void onPathResult(List<String> list) {
                        DefaultToast.shortToast(UploadProNewActivity.this, "视频上传中...");
                        Logger.getLogger(getClass()).d(Thread.currentThread().getName() + "");
                        if (null == list || list.size() == 0) {
                            DefaultToast.shortToastImage(x.app(), "请选择视频！", 0);
                            return;
                        }

                        //校验文件大小
                        File file = new File(list.get(0));
                        String channel = "1";
                        setChannel(channel);
                        setName(file.getName());
                        setDesc(file.getName());

                        if (!file.exists()) {
                            DefaultToast.shortToastImage(x.app(), "请重新选择视频！", 0);
                            return;
                        }
                        // 300M
                        if (file.length() > 314572800L) {
                            DefaultToast.shortToastImage(x.app(), "所选择的视频文件不能超过300M", 0);
                            return;
                        }
                        upLoadVideo(file);
                    }
                });
    }

    /**
     * 商户是否开启商品标签
     */
    private void getShopAboutMedical() {

        // Reads the shop's permissions (category list, product label, audit flag and secret-goods
        // support) and adjusts the form. Success and failure both then call getData(true, 1), so
        // product loading starts after category mode is known.
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("productId", pId);//产品id
        if (!TextUtils.isEmpty(draftId)) {
            params.put("draftId", draftId);//草稿产生的id
        }
        params.put("appVersion", "9");
        String url = MyString.APP_SERVER_PATH + "workapi/public/product/getProductPermissions.htm";
        loadView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loadView.setVisibility(View.GONE);
                ShopAboutMedicalBean medicalBean = JSON.parseObject(result, ShopAboutMedicalBean.class);

                // A non-null category list switches to category mode. Label "4" shows the upgrade
                // banner and pushes the scroll area down to 80 dp; other labels use 50 dp.
                if (medicalBean.getCode() == 0) {
                    //类目
                    if (medicalBean.getMainSpecialCategoryDataList() != null) {
                        mainSpecialCategoryDataLists.clear();
                        mainSpecialCategoryDataLists.addAll(medicalBean.getMainSpecialCategoryDataList());
                        llSelectCategoryType.setVisibility(View.VISIBLE);
                        llSelectGoodType.setVisibility(View.GONE);
                        isCategory = true;
                        if ("4".equals(medicalBean.getIsProductLabel())) {
                            ll_upgrade.setVisibility(View.VISIBLE);//是不是升级商品
                            ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) scroll_page.getLayoutParams();
                            params1.topMargin = DensityUtils.dp2px(x.app(), 80);
                            scroll_page.setLayoutParams(params1);
                            productLabel = "4";
                        } else {
                            ll_upgrade.setVisibility(View.GONE);
                            ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) scroll_page.getLayoutParams();
                            params1.topMargin = DensityUtils.dp2px(x.app(), 50);
                            scroll_page.setLayoutParams(params1);
                            productLabel = "0";
                        }
                    } else {
                        // Outside category mode, label "2" offers the export-only box unchecked,
                        // "4" shows the upgrade banner, and anything else shows neither.
                        isCategory = false;
                        llSelectCategoryType.setVisibility(View.GONE);
                        if ("2".equals(medicalBean.getIsProductLabel())) {
                            ll_good_type_layout.setVisibility(View.VISIBLE);
                            tv_check_select_type.setText("专供出口");
                            productLabel = "2";
                            ischeck = false;
                        } else if ("4".equals(medicalBean.getIsProductLabel())) {
                            ll_upgrade.setVisibility(View.VISIBLE);//是不是升级商品
                            ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) scroll_page.getLayoutParams();
                            params1.topMargin = DensityUtils.dp2px(x.app(), 80);
                            scroll_page.setLayoutParams(params1);
                            productLabel = "4";
                        } else {
                            ll_good_type_layout.setVisibility(View.GONE);
                            ll_upgrade.setVisibility(View.GONE);
                            ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) scroll_page.getLayoutParams();
                            params1.topMargin = DensityUtils.dp2px(x.app(), 50);
                            scroll_page.setLayoutParams(params1);
                            productLabel = "0";
                        }
                        check_select_type.setChecked(ischeck);
                        // The audit flag is taken only in this branch.
                        isAudit = medicalBean.getIsAudit();
                        if ("1".equals(medicalBean.getIsProductCategory())) {
                            llSelectGoodType.setVisibility(View.VISIBLE);
                        } else {
                            llSelectGoodType.setVisibility(View.GONE);
                        }
                    }

                    // "1" offers the secret-goods switch.
                    isSecretGoodsShop = medicalBean.getIsSecretGoodsShop();
                    if ("1".equals(isSecretGoodsShop)) {
                        ll_goodsflag_goods_layout.setVisibility(View.VISIBLE);
                    } else {
                        ll_goodsflag_goods_layout.setVisibility(View.GONE);
                    }

                }
                getData(true, 1);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadView.setVisibility(View.GONE);
                getData(true, 1);
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Adds the add cell back when it is missing and there is room, for example after returning
        // from another screen.
        if (ImgList.size() < 10 && ImgList.size() >= 0 && !ImgList.contains("add")) {
            ImgList.add("add");
        }
    }

    /**
     * 获取发布商品的数量，和开放的总数量
     */
    private void checkProductnum() {
        // Shows the published and allowed counts, for example 已发布商品数: 12/50. Missing keys count as
        // 0, and a negative maximum leaves the line unchanged.
        String url = MyString.APP_SERVER_PATH + "login/productnum/check.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        XUtilsHttp.Get(url, params, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    if (code == 0) {
                        int onSaleCount = 0;
                        if (object.getJSONObject("data").has("onSaleCount")) {
                            onSaleCount = object.getJSONObject("data").getInt("onSaleCount");
                        }
                        int maxCount = 0;
                        if (object.getJSONObject("data").has("maxCount")) {
                            maxCount = object.getJSONObject("data").getInt("maxCount");
                        }
                        if (maxCount >= 0) {
                            String text = String.format("已发布商品数: %s/%s", onSaleCount, maxCount);
                            TextView tv = (TextView) findViewById(R.id.kefashangpinshu_tv);
                            if (tv != null) {
                                tv.setText(text);
                            }
                        }
                    }
                } catch (JSONException e) {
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
     * On code 0 it stores the id for this session; otherwise it shows the server message. A
     * failure leaves the id empty.
     */
    private void getNewproductId() {

        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        String url = MyString.APP_SERVER_PATH + "workapi/public/product/getNewproductId.htm";
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                NewProductBean resultBean = JSON.parseObject(result, NewProductBean.class);
                if (resultBean.getCode() == 0) {
                    newProductId = resultBean.getNewProductId();
                } else {
                    DefaultToast.shortToast(x.app(), resultBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    private void setDiPrice() {

        // Recomputes the discounted price line over all specs, enabled or not, and only when
        // dimensions exist; stock and count are left to setSpecInfo. Example: prices 10 and 20
        // with discount "8" give 800 and 1600.
        if (priceBean.getPropertyDimensionBeanList().size() > 0) {
            List<Double> minPriceList = new ArrayList<>();
            for (int x = 0; x < priceBean.getSellPropertyBeanList().size(); x++) {
                minPriceList.add(Double.parseDouble(priceBean.getSellPropertyBeanList().get(x).getPrice()));
            }

            double min = Collections.min(minPriceList);

            double max = Collections.max(minPriceList);

            uploadSpecInfoLayout.setVisibility(View.VISIBLE);

            //首件商品信息
            if (!TextUtils.isEmpty(editUploadSprcFirstNum.getText().toString().trim()) && !TextUtils.isEmpty(editUploadSprcFirstDiscount.getText().toString().trim())) {
                llSpecDiscountPriceLayout.setVisibility(View.VISIBLE);
                // 折扣换算为比例，价格换算为分
                Double discount = Double.parseDouble(editUploadSprcFirstDiscount.getText().toString().trim()) / 10.0000;
                DecimalFormat decimalFormat = new DecimalFormat("0");
                String minDiscountPrice = decimalFormat.format(min * discount * 100);//format 返回的是字符串
                String maxDiscountPrice = decimalFormat.format(max * discount * 100);//format 返回的是字符串
                if (Double.parseDouble(minDiscountPrice) <= 0) minDiscountPrice = "1";
                if (Double.parseDouble(maxDiscountPrice) <= 0) maxDiscountPrice = "1";

                if (minDiscountPrice.equals(maxDiscountPrice)) {
                    tvSpecDiscountPrice.setText("折后价格 " + getString(R.string.rmb) + AmountUtils.changeF2Y(minDiscountPrice));
                } else {
                    tvSpecDiscountPrice.setText("折后价格 " + getString(R.string.rmb) + AmountUtils.changeF2Y(minDiscountPrice) + "~" + AmountUtils.changeF2Y(maxDiscountPrice));
                }

            } else {
                llSpecDiscountPriceLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 插入草稿箱
     *
     * @param params
     */
    private void insertDraftbox(Map<String, Object> params) {
        // Saves the map as a draft. The server message is shown when the reply contains one, and
        // the screen stays open.
        String productUpUrl = MyString.APP_SERVER_PATH + "workapi/public/product/insert_draftbox.htm";
        Logger.getLogger(getClass()).d("保存草稿箱=%s", params.toString());
        XUtilsHttp.Post(productUpUrl, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.getLogger(getClass()).d("保存草稿箱：%s", result);
                if (result != null && result.contains("message")) {
                    UploadResultBean resultBean = JSON.parseObject(result, UploadResultBean.class);
                    DefaultToast.shortToast(x.app(), resultBean.getMessage());
                }
                loadView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToast(UploadProNewActivity.this, "保存失败,请稍后重试!");
                loadView.setVisibility(View.GONE);
            }
        });
    }

    private void upLoadVideo(File file) {
        // Progress dialog from the base class, reset to 0 before the upload.
        mProcessingDialog.setMessage("上传中...");
        mProcessingDialog.show();
        mProcessingDialog.setProgress(0);

        Map<String, Object> params = new HashMap<>();
        params.put("file", file);
        params.put("uuid", User.uuid);
        params.put("type", "shop_set");
        String imgUrl = MyString.getNewUploadUrl() + "upload/product_video";
        XUtilsHttp.UpLoadFile(imgUrl, params, new org.xutils.common.Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
            }
            @Override
            public void onStarted() {
            }
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

                com.jallatix.creditpayment.Utils.Logger.getLogger(getClass()).d("setLoadingBgImg total= %s,current= %s", total, current);
                // Percent of bytes sent: for example, 5242880 of 20971520 gives 25.
                int progress = (int) ((current * 100) / total);
                mProcessingDialog.setProgress(progress);
            }
            @Override
            public void onSuccess(String result) {
                Logger.getLogger(getClass()).d("setLoadingBgImg result= %s", result);
                DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                // Success is code 1 with non-empty data, and that data is JSON holding the cover
                // image and the video URL.
                if (resultBean.getCode() != 1 || TextUtils.isEmpty(resultBean.getData())) {
                    mProcessingDialog.dismiss();
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                    return;
                }
                mProcessingDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(resultBean.getData());
                    String videoPictureOne = jsonObject.optString("videoPictureOne");
                    String videoUrl = jsonObject.optString("video");
                    // The same URL is passed as the original and as the video, with an empty name
                    // and description.
                    submitInsertVideo(videoUrl, videoPictureOne, videoUrl, "", "");
                } catch (JSONException e) {
                    // Malformed data is rethrown as an unchecked exception.
                    throw new RuntimeException(e);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors that arrive after the screen closed are ignored.
                if (!isFinishing() && !isDestroyed()) {
                    boolean isConnect = MyIo.isConnect(x.app());
                    if (isConnect) {
                        DefaultToast.shortToast(x.app(), "上传视频失败，请检查视频是否正常！");
                    } else {
                        DefaultToast.shortToast(x.app(), "上传视频失败，请检查网络连接！");
                    }
                    mProcessingDialog.dismiss();
                }
            }
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }


    private void submitInsertVideo(final String srcUrl, final String videoFaceUrl, final String videoUrl, final String name, final String desc) {
        // Registers the uploaded video. On code 0, channel "0" either broadcasts the URLs for the
        // chat flow or returns them as a result and finishes; any other channel hands the new id
        // to setResultVideoId.
        String submitInsertURL = MyString.APP_SERVER_PATH + "login/video/insert.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("channel", channel);
        map.put("title", name);
        map.put("description", desc);
        map.put("originalUrl", srcUrl);
        map.put("videoFaceUrl", videoFaceUrl);
        map.put("videoUrl", videoUrl);
        initXutils.Post(submitInsertURL, map, new com.jallatix.utils.XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Clears the base class's upload URL before handling the reply.
                uploadReslutUrl = null;
                DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                if (resultBean.getCode() == 0) {
                    // 设置调取第三方应用回调（正常保存以及从聊天室选择）
                    if ("0".equals(channel)) {
                        if ("chat".equals(activityFrom)) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction("success_select_video");
                            sendIntent.putExtra("videoFaceUrl", videoFaceUrl);
                            sendIntent.putExtra("videoUrl", videoUrl);
                            LocalBroadcastManager.getInstance(x.app()).sendBroadcast
                                    (sendIntent);
                        } else {
                            DefaultToast.shortToastImage(x.app(), "操作成功", Toast.LENGTH_LONG);

                            Intent intent = new Intent(x.app(), UserVideoListActivity.class);
                            intent.putExtra("videoFaceUrl", videoFaceUrl);
                            intent.putExtra("videoUrl", videoUrl);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } else {
                        setResultVideoId(resultBean.getData());
                    }
                } else {
                    DefaultToast.shortToastImage(x.app(), resultBean.getMessage(), Toast.LENGTH_SHORT);
                }
                mProcessingDialog.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // 上传视频失败！
                DefaultToast.shortToastImage(x.app(), "上传视频失败！", Toast.LENGTH_SHORT);
                mProcessingDialog.dismiss();
            }
        });
    }

    /**
     * 获取可发货地
     */
    private void getPlaceOfDelivery() {
        // Loads the default place of delivery and the shop's common addresses. The label shows
        // commas as spaces, and an empty value resets it to 请选择.
        Map map = new HashMap();
        if (!TextUtils.isEmpty(pId)) {
            map.put("productId", pId);
        }
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "workapi/public/product/getPlaceOfDelivery.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                PlaceDeliveryBean placeDeliveryBean = JSON.parseObject(result, PlaceDeliveryBean.class);
                if (placeDeliveryBean.getCode() == 0) {
                    if (!TextUtils.isEmpty(placeDeliveryBean.getPlaceOfDelivery())) {
                        placeOfDelivery = placeDeliveryBean.getPlaceOfDelivery();
                        String s = placeDeliveryBean.getPlaceOfDelivery();
                        if (s.indexOf(",") != -1) {
                            s = s.replace(",", " ");
                        }
                        selectPlaceDispatchTv.setText(s);
                    } else {
                        placeOfDelivery = "";
                        selectPlaceDispatchTv.setText("请选择");
                    }
                    // The common addresses replace the list only when the reply contains them.
                    if (placeDeliveryBean.getProductCommomAddress() != null) {
                        productCommomAddress = placeDeliveryBean.getProductCommomAddress();
                    }
                } else {
                    DefaultToast.shortToast(x.app(), placeDeliveryBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    // 清空重量设置
    private void clearWeightSetting() {
        // Resets the weight to not set and the mode to 1. Tier pricing also drops the spec list.
        selectSettingWeightTv.setText("未设置");
        freight = "";
        freightType = 1;
        if ("1".equals(priceBean.getPrice1())) {
            if (priceBean.getSellPropertyBeanList().size() > 0) {
                priceBean.getSellPropertyBeanList().clear();
            }
        }
    }

    private void getExpressList(String tId) {
        // Replaces the contents of expressList in place, so objects already holding this list see
        // the update. It then sets the freight label to the template whose id equals
        // freightTemplateId, or to empty when none matches.
        Map map = new HashMap();
        map.put("uuid", User.uuid);
        if (!TextUtils.isEmpty(tId)) {
            map.put("freightTemplateId", tId);
        }
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "workapi/nologin/latest/express/list.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String data) {

                if (data != null) {
                    ShopTemplateListBean result = JSON.parseObject(data, ShopTemplateListBean.class);
                    if (result != null && result.getCommon() != null) {
                        expressList.clear();
                        expressList.addAll(result.getCommon());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (expressList == null || expressList.isEmpty()) {
                                    selectFeightTv.setText("");
                                } else {
                                    selectFeightTv.setText("");
                                    for (ShopTemplateListBean.Common item : expressList) {
                                        if (freightTemplateId.equals(item.getId())) {
                                            selectFeightTv.setText(item.getTemplateName());
                                            return;
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    private void alertMessageDialog(String text, final Map<String, Object> map) {
        // Non-cancelable warning showing the server text. The left button (继续发布, continue)
        // publishes anyway by the same route as checkLimitWord, and the right one (返回修改, go back)
        // only closes the dialog.
        final Dialog alterDialog = new Dialog(UploadProNewActivity.this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alterdialog_max_height_layout, null);

        alterDialog.setContentView(layout);
        alterDialog.setCancelable(false);
        alterDialog.setCanceledOnTouchOutside(false);
        Button alterDialogCancelButton = layout.findViewById(R.id.alterDialog_cancelButton);
        alterDialogCancelButton.setBackgroundResource(R.drawable.shape_radius5_blue_solid);
        Button alterDialogSureButton = layout.findViewById(R.id.alterDialog_sureButton);
        TextView tvContent = layout.findViewById(R.id.alter_dialog_content);
        tvContent.setText(text);
        alterDialogCancelButton.setText("继续发布");
        alterDialogCancelButton.setTextColor(ContextCompat.getColor(x.app(), R.color.mainfont));
        alterDialogCancelButton.setBackgroundResource(R.drawable.button_gray_border_four);
        alterDialogCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alterDialog.dismiss();
                if ("12".equals(weightetc)) {
                    messagePop(map);
                } else {
                    submitData(map);
                }
            }
        });

        alterDialogSureButton.setText("返回修改");
        alterDialogSureButton.setTextColor(ContextCompat.getColor(x.app(), com.jdpaysdk.author.R.color.white));
        alterDialogSureButton.setBackgroundResource(R.drawable.button_blue_bg_four);
        alterDialogSureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alterDialog.dismiss();
            }
        });
        alterDialog.show();
    }

    private boolean checkOnlineOrderEnable() {
        // Applies only while the record-number row shows. Online ordering is refused when both
        // registration values are "2" or "4", or when notRegistrationNumber is "2" or "4" and no
        // number was typed. Example: "4" and "1" with an empty field is refused, and the same
        // values with a number typed are allowed.
        if (ll_spec_record_number.getVisibility() == View.VISIBLE) {
            if ("2".equals(notRegistrationNumber) || "4".equals(notRegistrationNumber)) {
                if ("2".equals(registrationNumber) || "4".equals(registrationNumber)) {
                    DefaultToast.shortToast(x.app(), "该特殊类目暂不支持网上订购");
                    return false;
                }
            }
            if (TextUtils.isEmpty(edit_spec_record_number.getText().toString().trim())) {
                //若类目要求填备案编号，但商家并未填备案编号 不支持订购
                if ("2".equals(notRegistrationNumber) || "4".equals(notRegistrationNumber)) {
                    DefaultToast.shortToast(x.app(), "该类目产品未填写证书/备案编号时不支持网上订购");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns the shared static list itself. Only a later call sees a list that getMetric put in
     * its place.
     */
    public static List<MetricBean.ProductMetricList> getProductMetricList() {
        return productMetricList;
    }

    public static String getProductCommomUom() {
        return productCommomUom;
    }

    public static List<MetricBean.ProductSalesUnitMetricList> getProductSalesUnitMetricList() {
        return productSalesUnitMetricLists;
    }

    private void showMetricPopup() {
        // Groups the units by the common list, marks the current unit, shows the popup at the
        // bottom and scrolls to the selection.
        List<MetricBean.ProductMetricList> list = getProductMetricList();
        if (list == null || list.isEmpty()) {
            DefaultToast.shortToast(x.app(), "暂无计价单位数据");
            return;
        }
        metricGroupAdapter.setNewData(MetricGroupAdapter
                .groupByCommon(list, getProductCommomUom()));
        metricGroupAdapter.setSelectString(selectMetricTv.getText().toString());
        popWindowMethod.showAtLocation(selectMetricTv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        scrollToSelectedMetric();
    }

    private void scrollToSelectedMetric() {
        // Posted so it runs after layout, and it reposts itself while the list has no children.
        // GridLayoutManager extends LinearLayoutManager, so the cast holds. A selection fully
        // visible inside the padding is left alone; otherwise it scrolls to the top.
        recy_sale_method_list.post(new Runnable() {
            @Override
            public void run() {
                androidx.recyclerview.widget.LinearLayoutManager lm =
                        (androidx.recyclerview.widget.LinearLayoutManager)
                                recy_sale_method_list.getLayoutManager();
                // 列表尚未布局完成时稍后重试
                if (lm == null || recy_sale_method_list.getChildCount() == 0) {
                    recy_sale_method_list.post(this);
                    return;
                }
                // A negative position means the current unit is not in the list, and then nothing
                // scrolls.
                int target = metricGroupAdapter.getSelectedPosition();
                if (target < 0) return;
                View v = lm.findViewByPosition(target);
                if (v != null) {
                    int top = recy_sale_method_list.getPaddingTop();
                    int bottom = recy_sale_method_list.getHeight()
                            - recy_sale_method_list.getPaddingBottom();
                    if (v.getTop() >= top && v.getBottom() <= bottom) return;
                }
                lm.scrollToPositionWithOffset(target, 0);
            }
        });
    }

    private void getMetric() {
        // Without a callback, a non-zero code shows the server message and failures stay silent.
        getMetric(null);
    }

    /**
     * onSuccess is called when units arrived. onEmpty gets the server message, or an empty message
     * after a request error.
     */
    public interface MetricLoadCallback {
        void onSuccess();

        void onEmpty(String message);
    }

    private void getMetric(final MetricLoadCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get("https://work.market.example/public/product/getMetric.htm",
                map, new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        // The static fields change only for non-null lists, so the emptiness check
                        // below can see data from an earlier load.
                        MetricBean metricBean = JSON.parseObject(result, MetricBean.class);
                        if (metricBean.getCode() == 0) {
                            if (metricBean.getProductMetricList() != null) {
                                productMetricList = metricBean.getProductMetricList();
                            }
                            productCommomUom = metricBean.getProductCommomUom() == null ? ""
                                    : metricBean.getProductCommomUom();
                            if (metricBean.getProductSalesUnitMetricList() != null) {
                                productSalesUnitMetricLists = metricBean.getProductSalesUnitMetricList();
                            }
                            if (callback != null) {
                                // Emptiness is judged on the static list after the update.
                                if (productMetricList == null || productMetricList.isEmpty()) {
                                    callback.onEmpty(metricBean.getMessage());
                                } else {
                                    callback.onSuccess();
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onEmpty(metricBean.getMessage());
                            } else {
                                DefaultToast.shortToast(x.app(), metricBean.getMessage());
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


    public class ItemDragAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        /**
         * Grid adapter over ImgList. Clicks on the delete button go to onItemChildClick in
         * initImage4.
         */
        public ItemDragAdapter(List data) {
            super(R.layout.item_draggable_image, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView imageView = helper.getView(R.id.imageView25);
            // Each cell is a square one fifth of the screen width plus 10 px wide, for example 226
            // px on a 1080 px screen.
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ScreenUtils
                    .getScreenWidth(x.app()) / 5 + 10, ScreenUtils.getScreenWidth(x.app()) / 5 + 10);
            imageView.setLayoutParams(params);
            // A null item leaves the cell sized but empty.
            if (item == null) {
                return;
            }
            // The add placeholder shows the add drawable without a delete button. Other entries
            // load through MyString.getGlideUrl with the button shown.
            if (item.equals("add")) {
                Glide.with(x.app()).load(R.drawable.add_pic).centerCrop().into(imageView);
                helper.setGone(R.id.iv_delete, false);
            } else {
                Glide.with(x.app()).load(MyString.getGlideUrl(item)).centerCrop().into(imageView);
                helper.setGone(R.id.iv_delete, true);
            }
            // Registering the delete view routes its taps to the adapter's child click listener.
            helper.addOnClickListener(R.id.iv_delete);
        }
    }

}
