/*
 * Shows a product's images full screen in a swipeable pager. The general product images come first
 * and the per-spec images come last, and a horizontal strip of spec thumbnails follows the pager.
 * Each page change updates the counter, the title, the price and which spec thumbnail is
 * highlighted. A long press offers saving the image to the photo album. Sharing draws a card
 * (image, title, price, property, QR code) off screen, saves it, and then offers the two share
 * entries. The add-cart button opens either a per-SKU quantity dialog, whose counts are returned
 * through setResult, or the single-dimension spec dialog fragment.
 */
package com.jallatix.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.photoview.PhotoView;
import com.jallatix.banner.BannerListBean;
import com.jallatix.base.swipeback.SwipeViewPager;
import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.chat.utils.DisplayUtils;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.goodsstore.ImageDetail_AlterSpecificationOneDialog;
import com.jallatix.goodsstore.SpecImageAdapter;
import com.jallatix.goodsstore.model.CartProperty;
import com.jallatix.goodsstore.model.SpecSkuBoListBean;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.kandianbao.QRCode;
import com.jallatix.models.dimensionTwoBean;
import com.jallatix.models.productModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.CreatePopuWindow;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DialogPermissionUtils;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.Logger;
import com.jallatix.utils.Md5;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.PermissionUtils;
import com.jallatix.utils.WechatUtils;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class ImageDetailOnlySpecinfoShowActivity extends BaseActivity {
    /**
     * Request code for the storage permission asked by saveImg; the share button's own request
     * uses 1999 instead.
     */
    public static final int PERMISSION_REQUEST_CODE = 1000;
    private AdPageAdapter adapter;
    private TextView numberzhishiTv;
    private TextView goodsTitleTv;
    private TextView goodsPriceTv;
    private SwipeViewPager imageViewpager;
    private LinearLayout loadingView;
    CreatePopuWindow menuWindow1;
    private String goodsTitle = "";
    private String goodsProperty = "";
    private String goodsId = "";
    private List<String> propertyList = new ArrayList<String>();
    private MyOnPageChangeListener myOnPageChangeListener;
    /**
     * Spec entries shown in the thumbnail strip; their images are assumed to be the last
     * specSkuBoListBeanList.size() entries of bannerListBeans, in the same order.
     */
    private List<SpecSkuBoListBean> specSkuBoListBeanList = new ArrayList<>();
    private RecyclerView recy_spec_image_view;
    private RelativeLayout rel_spec_image_bottom_layout;
    //规格详情页的数据
    private SpecImageAdapter specImageAdapter;
    private ImageView backImage, image_spec_more;
    private Button btn_spec_add_cart;
    private RelativeLayout head_spec_image_layout;
    private View shareView;
    private boolean isHaveVideo;
    private productModel pmodel;
    private InputMethodManager imm;
    /**
     * Starts as the pager index passed in the intent, but onPageSelected stores the selected index
     * plus one, so later code maps it back to a page with currentNumber - 1 (and treats 0 as page
     * 0).
     */
    private int currentNumber;
    /**
     * All pager images: first the general ones, then one per spec. The general count is
     * bannerListBeans.size() - specSkuBoListBeanList.size(), used throughout the page and click
     * arithmetic.
     */
    private List<BannerListBean> bannerListBeans;
    int freightTemplateId;
    private boolean isSaleMethodBatch;
    private boolean isCanSubmitSku;
    /**
     * VIP price of the first SKU, set only when that value is numeric; targetImageShow prefers it
     * over the sell price when it is positive.
     */
    long vipPriceLong = 0;
    private String sellType = "1", cityFreight = "";
    /**
     * Stays 0 unless pmodel has a ProductJuNewBo. Then it is 1 when pmodel.isJuFlag() is true and
     * 2 otherwise, reset to 0 if juprice is not numeric. Only the value 1 makes prices show
     * juprice.
     */
    int isJuFlag;
    /**
     * Screen height, cached so the SKU dialog can be sized to four fifths of it.
     */
    int height_screen;
    int priceNum;
    String juprice;
    String jugoodsNum;
    private String relateOrderId, orderStatus = "";
    private long selectId = -1L;
    private int lastPosition = -1;
    private int currentDataSource = 0;
    public List<productModel.DetailBean.ProductPropertySkuBoListBean> productPropertySkuBoListBeans = new ArrayList<>();
    public Map<Long, Long> df_Count = new HashMap<>();
    public List<dimensionTwoBean> dimensionTwoLists = new ArrayList<>();
    public List<dimensionTwoBean> df_dimensionTwoLists = new ArrayList<>();
    /**
     * SKU rows of the quantity dialog, refilled from pmodel each time the dialog is built and
     * returned with their item counts on close.
     */
    private List<productModel.DetailBean.ProductPropertySkuBoListBean> carSkuBoList = new ArrayList<productModel.DetailBean.ProductPropertySkuBoListBean>();
    /**
     * SKU id to the quantity field whose text last parsed as numeric; read back when the dialog
     * closes to fill each SKU's item count.
     */
    Map<Long, EditText> skuMap = new HashMap<Long, EditText>();
    private Map<String, CartProperty> submitSkuBoMap = new HashMap<>();
    private Map<String, skuNow> submitSkuNowMap = new HashMap<>();
    boolean isBuyNow = false;
    /**
     * Row index of the SKU whose picture the dialog header shows, or -1 while it shows the
     * product's main picture.
     */
    private int currentSkuPosition = -1;
    private String currentSkuImageUrl;
    /**
     * Per-SKU prices gathered in initData, reused by onPageSelected to redraw the price when
     * returning to a general image.
     */
    private List<Long> priceList = new ArrayList<Long>();
    /**
     * Per-SKU VIP prices, filled only when productmode is "9"; a non-numeric VIP price is stored
     * as 0 so list positions match priceList.
     */
    List<Long> viPriceList = new ArrayList<>();
    /**
     * Multiple that batch purchases must follow; 1 whenever batch selling is off or the configured
     * value is not numeric.
     */
    private int unitConversion = 1;
    String metric = "", priceType = "", saleNumber = "";
    private String productmode;
    String userId = "", shopId = "", shopName = "", marketCode = "";
    Dialog setSkuProperty;

    /**
     * Reads everything from the launching intent; initData later dereferences pmodel and
     * bannerListBeans without null checks, so both extras are expected to be present.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        Window window = getWindow();
        // Clearing the translucent flag and enabling system bar backgrounds is what lets
        // setStatusBarColor take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ActivityCompat.getColor(x.app(), com.jdpaysdk.author.R.color.viewfinder_mask));
        Intent intentNow = this.getIntent();
        propertyList = intentNow.getStringArrayListExtra("propertyList");
        currentNumber = intentNow.getIntExtra("number", 0);
        goodsTitle = intentNow.getStringExtra("goodsTitle");
        goodsProperty = intentNow.getStringExtra("goodsProperty");
        bannerListBeans = (List<BannerListBean>) intentNow.getSerializableExtra("bannerListBeans");
        relateOrderId = intentNow.getStringExtra("relateOrderId");
        orderStatus = intentNow.getStringExtra("orderStatus");
        cityFreight = intentNow.getStringExtra("cityFreight");
        pmodel = (productModel) intentNow.getSerializableExtra("pmodel");
        selectId = intentNow.getLongExtra("selectId", -1L);
        specSkuBoListBeanList = (List<SpecSkuBoListBean>) intentNow.getSerializableExtra("specSkuBoListBeanList");

        if (!TextUtils.isEmpty(goodsProperty)) {
            // Semicolons become colons, e.g. "颜色;红" shows as "颜色:红" in the share card's property
            // text.
            goodsProperty = goodsProperty.replaceAll(";", ":");
        }
        height_screen = com.jallatix.creditpayment.Utils.ScreenUtils.getScreenHeight(x.app());

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if (priceType.equals("1"))
            priceNum = pmodel.getDetail().getSdiProductsPriceList().size();
    }

    @Override
    protected void initView() {
        //将图片总数设置给相应的文本框
        numberzhishiTv = (TextView) findViewById(R.id.tv_pic_spec_count);
        //设置商品的标题
        goodsTitleTv = (TextView) findViewById(R.id.tv_pic_spec_title);
        //设置商品的价格及价格类型
        goodsPriceTv = (TextView) findViewById(R.id.tv_pic_spec_price);
        //得到滑动图片容器，并将图片显示的页面指向用户所选择的位置
        imageViewpager = (SwipeViewPager) findViewById(R.id.imageViewpager);
        //设置loadingView
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        backImage = (ImageView) findViewById(R.id.backImage);
        // Makes the pager square, screen width by screen width, so every image page has the same
        // box.
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) imageViewpager.getLayoutParams();
        linearParams.width = com.jallatix.creditpayment.Utils.ScreenUtils.getScreenWidth(x.app());
        linearParams.height = com.jallatix.creditpayment.Utils.ScreenUtils.getScreenWidth(x.app());
        imageViewpager.setLayoutParams(linearParams);
        //设置规格详情recycleview
        recy_spec_image_view = findViewById(R.id.recy_spec_image_view);
        image_spec_more = findViewById(R.id.image_spec_more);
        btn_spec_add_cart = findViewById(R.id.btn_spec_add_cart);
        rel_spec_image_bottom_layout = findViewById(R.id.rel_spec_image_bottom_layout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recy_spec_image_view.setLayoutManager(linearLayoutManager);
        //分享
        ImageView shareImg = (ImageView) findViewById(R.id.tv_pic_spec_share);
        shareImg.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Above API 28 the share starts without a permission check; on older versions the
                // storage read permission must be granted first.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {//Android 9.0
                    shareDialog();
                } else {
                    // The permission list comes from PermissionConfigTarget33 for image media
                    // rather than being hard-coded.
                    String[] permission = PermissionConfigTarget33.getReadPermissionArray(getApplicationContext(), SelectMimeType.ofImage());
                    if (!PermissionUtils.checkPermissionsGroup(ImageDetailOnlySpecinfoShowActivity.this, permission)) {
                        DialogPermissionUtils.permissionDialog(ImageDetailOnlySpecinfoShowActivity.this, "示例商城需要申请存储权限",
                                "示例商城需要申请存储权限以便能存储照片到您的相册。拒绝或取消授权不影响使用其他服务",
                                new DialogPermissionUtils.DialogCallback() {
                                    @Override
                                    public void onSubmit() {
                                        // In this branch the listener only asks for permission and
                                        // does not call shareDialog itself.
                                        PermissionUtils.requestPermissions(ImageDetailOnlySpecinfoShowActivity.this, permission, 1999);
                                        return;
                                    }
                                });
                    } else {
                        shareDialog();
                    }
                }
            }
        });
        //长按图片弹出的保存菜单
        menuWindow1 = new CreatePopuWindow(ImageDetailOnlySpecinfoShowActivity.this, R.layout.alert_image_detail_bottom_dialog, R.id.pop_layout, R.style.AnimBottom, true);
        // The popup's view is looked up once here and reused for every long press on any page.
        View view = menuWindow1.getView();
        TextView reconfirm = (TextView) view.findViewById(R.id.tv_save_image);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel_save_image);

        reconfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The save action is chosen by API level and permission in saveImg, and the popup
                // is dismissed by save().
                saveImg(view);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow1.dismiss();
            }
        });
    }

    @Override
    protected void initData() {
        // Needs the views from initView and pmodel from init, so it must run after both.
        metric = pmodel.getDetail().getProductDetailVO().getMetric();//单位
        priceType = pmodel.getDetail().getProductDetailVO().getPriceType();
        productmode = pmodel.getDetail().getProductDetailVO().getProductMode();//产品模式
        saleNumber = pmodel.getDetail().getProductDetailVO().getSaleNumber();//累计销售

        // Only the first SKU's VIP price is used for vipPriceLong; later SKUs are ignored here.
        if (pmodel.getDetail().getProductPropertySkuBoList().size() > 0 && MyString.isNumeric(pmodel.getDetail().getProductPropertySkuBoList().get(0).getVipPrice())) {
            vipPriceLong = Long.valueOf(pmodel.getDetail().getProductPropertySkuBoList().get(0).getVipPrice());
        }
        // The ju fields stay null and isJuFlag stays 0 when the product has no ProductJuNewBo.
        if (pmodel.getProductJuNewBo() != null) {
            jugoodsNum = String.valueOf(pmodel.getProductJuNewBo().getGoodsNum());
            juprice = pmodel.getProductJuNewBo().getPrice();//聚价格
            if (pmodel.isJuFlag()) {
                isJuFlag = 1;
            } else isJuFlag = 2;

            // A non-numeric juprice disables the ju price even if the product is flagged, so later
            // Long.parseLong(juprice) calls only run on numeric text.
            if (!MyString.isNumeric(juprice)) {
                isJuFlag = 0;
            }
        }

        // For priceType "0", getResultPriceCntainsQi(0) returns an empty string, so the label
        // shows just the shrunken "¥".
        if ("0".equals(priceType)) {
            goodsPriceTv.setText(setMoneyIconAndNumSize(getResultPriceCntainsQi(0)));

        } else if (pmodel.getDetail().getProductPropertySkuBoList() != null) {
            priceList.clear();
            viPriceList.clear();
            // Builds priceList and viPriceList in SKU order; the VIP list is filled only for
            // productmode "9".
            for (int i = 0; i < pmodel.getDetail().getProductPropertySkuBoList().size(); i++) {
                priceList.add(pmodel.getDetail().getProductPropertySkuBoList().get(i).getPrice());
                if ("9".equals(productmode) && pmodel.getDetail().getProductPropertySkuBoList().get(i).getVipPrice() != null) {
                    if (MyString.isNumeric(pmodel.getDetail().getProductPropertySkuBoList().get(i).getVipPrice())) {
                        viPriceList.add(Long.parseLong(pmodel.getDetail().getProductPropertySkuBoList().get(i).getVipPrice()));
                    } else {
                        viPriceList.add(0L);
                    }

                }
            }
            // Product mode "9" shows the lowest VIP price; other modes go through getQJPrice.
            if ("9".equals(productmode)) {
                goodsPriceTv.setText(getVipQJPrice(viPriceList));
            } else {
                goodsPriceTv.setText(getQJPrice(priceList));
            }
        }

        goodsTitleTv.setText(goodsTitle);
        //出货说明OrderStockInstruction和单位转换倍率UnitConversion都不为空时按批量出货
        if (pmodel.getOrderStockInstruction() != null && pmodel.getUnitConversion() != null) {
            isSaleMethodBatch = true;
            // A non-numeric unit conversion falls back to 1, so any quantity counts as a valid
            // multiple.
            if (MyString.isNumeric(pmodel.getUnitConversion()))
                unitConversion = Integer.valueOf(pmodel.getUnitConversion());
            else
                unitConversion = 1;
        } else {
            isSaleMethodBatch = false;
            unitConversion = 1;
        }
        // isHaveVideo only changes how targetImageShow clamps the start index.
        if (pmodel.getDetail().getVideo() != null && pmodel.getDetail().getVideo().getVideoUrl() != null) {
            isHaveVideo = true;
        }
        userId = pmodel.getDetail().getUserId();
        goodsId = pmodel.getDetail().getId();
        // Shop fields keep their empty defaults when the shop info or shop is missing.
        if(pmodel.getShopinfo()!=null &&pmodel.getShopinfo().getShop()!=null){
             shopId = pmodel.getShopinfo().getShop().getShopId();
             shopName = pmodel.getShopinfo().getShop().getShopName();
             marketCode = pmodel.getShopinfo().getShop().getMarketCode() + "";
        }
        freightTemplateId = pmodel.getDetail().getProductDetailVO().getFreightTemplateId();
        sellType = pmodel.getSellType();
        myOnPageChangeListener = new MyOnPageChangeListener();
        LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The header cell of the spec strip shows the product's third picture; tapping it jumps
        // back to the first general image.
        View headView = li.inflate(R.layout.item_head_goods_detail_spec_image_layout, null, false);
        ImageView stringHeadView1 = headView.findViewById(R.id.image_head_spec_view);
        head_spec_image_layout = headView.findViewById(R.id.head_spec_image_layout);
        TextView title = headView.findViewById(R.id.tv_head_spec_text);
        title.setTextColor(Color.parseColor("#ffffff"));
        //head图
        Glide.with(x.app())
                .load(MyString.getGlideUrl(pmodel.getDetail().getProductDetailVO().getPicture3()))
                .centerCrop()
                .override(DensityUtils.dp2px(x.app(), 40), DensityUtils.dp2px(x.app(), 40))
                .placeholder(R.drawable.default_pic_loading)
                .into(stringHeadView1);

        stringHeadView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageViewpager.setCurrentItem(0, false);
            }
        });

        // The adapter gets the header view plus the spec list, so spec items sit after the header
        // in the strip.
        specImageAdapter = new SpecImageAdapter(this, headView);
        specImageAdapter.setDatas(specSkuBoListBeanList);

        recy_spec_image_view.setAdapter(specImageAdapter);
        int disW = DisplayUtils.getScreenWidthPixels(this);
        // Estimated strip width is 50dp per spec plus 135dp. For example, 4 specs at density 3
        // give 600 + 405 = 1005px; on a 1080px screen that is narrower, so the "more" arrow is
        // hidden.
        int allW = DensityUtils.dp2px(x.app(), 50) * (specSkuBoListBeanList.size()) + DensityUtils.dp2px(x.app(), 135);
        if (allW < disW)
            image_spec_more.setVisibility(View.GONE);
        else
            image_spec_more.setVisibility(View.VISIBLE);
        // The adapter must be attached before setCurrentItem, or the requested start page would
        // have nothing to select.
        adapter = new AdPageAdapter();
        imageViewpager.setAdapter(adapter);
        imageViewpager.addOnPageChangeListener(myOnPageChangeListener);
        // Moves to the index passed in the intent; if this fires onPageSelected, currentNumber
        // becomes that index plus one.
        imageViewpager.setCurrentItem(currentNumber);

        specImageAdapter.setOnItemClickListener(new SpecImageAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                if (postion >= 0 && postion <= specSkuBoListBeanList.size()) {
                    // Turns a strip position into a pager page by adding the general image count
                    // and subtracting one. For example, with 6 images and 2 specs, position 1
                    // gives 1 + 4 - 1 = page 4, the first spec page.
                    int position = postion + (bannerListBeans.size() - specSkuBoListBeanList.size());
                    imageViewpager.setCurrentItem(position - 1);
                }
                specImageAdapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    protected void initListener() {
        backImage.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             finish();
                                             overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                         }
                                     }
        );
        btn_spec_add_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String priceType = pmodel.getDetail().getProductDetailVO().getPriceType();
                // priceType "3" builds the per-SKU quantity dialog; otherwise a dialog is shown
                // only when there is exactly one dimension-one entry.
                if ("3".equals(priceType)) {
                    createMoreSkuList(false);
                } else {
                    if (1 == pmodel.getDetail().getProductPropertyDimensionOneList().size()) {
                        ImageDetail_AlterSpecificationOneDialog dialog = new ImageDetail_AlterSpecificationOneDialog();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("pmodel", pmodel);
                        bundle.putString("relateOrderId", relateOrderId);
                        bundle.putString("orderStatus", orderStatus);
                        bundle.putInt("proType", 1);
                        dialog.setArguments(bundle);
                        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
                        dialog.show(getSupportFragmentManager(), "android");
                    }
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.image_detail_only_specinfo_show_layout;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the adapter's cached page views once the activity is destroyed.
        if (null != this.adapter) adapter.clear();

    }

    /**
     * Prefixes "¥" and draws that one character at 67% size; an empty price gives just the symbol.
     */
    private SpannableString setMoneyIconAndNumSize(String price) {
        SpannableString spanPrice = new SpannableString("¥" + price);
        RelativeSizeSpan sizeNum = new RelativeSizeSpan(0.67f);
        spanPrice.setSpan(sizeNum, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanPrice;
    }

    /**
     * Saves the current pager image, or the share card when isShare is true, into the public
     * Pictures folder. The file is named after the MD5 of the current image path, so repeated
     * saves of one image hit the same file.
     */
    public void saveBitmap(Bitmap bitmap, boolean isShare) {
        String fileName = "";

        // currentNumber 0 maps to page 0, and any other value n maps to page n - 1, matching the
        // indexing set in onPageSelected.
        if (currentNumber == 0) {
            fileName = Md5.md5(bannerListBeans.get(currentNumber).getPath()) + ".png";
        } else {
            fileName = Md5.md5(bannerListBeans.get(currentNumber - 1).getPath()) + ".png";
        }
        File fileImg = new File(Environment.getExternalStorageDirectory()
                + File.separator + Environment.DIRECTORY_PICTURES
                + File.separator + fileName);
        // If the file already exists nothing is written; a share still goes on to the share dialog
        // with the new bitmap.
        if (fileImg.exists()) {
            if (isShare) {
                saveSucc(bitmap);
            }
            return;
        }
        // The album insert both writes the bitmap and registers it; a false result leads to the
        // failure toast below.
        boolean isSucc = addPictureToAlbum(x.app(), bitmap, fileImg.getAbsolutePath());


        if (isSucc) {
            if (isShare) {
                saveSucc(bitmap);
            }
            // Asks the media scanner to index the new path so galleries list it.
            MediaScannerConnection.scanFile(ImageDetailOnlySpecinfoShowActivity.this,
                    new String[]{fileImg.getAbsolutePath()},
                    new String[]{"image/jpeg"},
                    null
            );
        } else {
            DefaultToast.longToast(x.app(), "保存图片失败");
        }
    }

    /**
     * 添加图片到系统相册
     *
     * @param context   上下文
     * @param bmp       图片
     * @param imagePath 图片路径,包括文件名
     * @return true表示添加成功,false表示添加失败
     */
    public static boolean addPictureToAlbum(Context context, Bitmap bmp, String imagePath) {
        // 首先保存图片
        ContentValues values = new ContentValues();
        // The MediaStore row carries the target file path and a JPEG MIME type, and the insert
        // returns the content URI to write to.
        values.put(MediaStore.Images.Media.DATA, imagePath);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        ContentResolver cr = context.getContentResolver();
        Uri url = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);//插入到系统相册
        // Writes the bitmap as JPEG at quality 100. Any exception while opening, compressing or
        // closing is printed and reported as false.
        try {
            OutputStream imageOut = cr.openOutputStream(url);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, imageOut);
            imageOut.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Bottom sheet built from the shared popo_share layout with only the "share image" entry
     * visible; the other entries are hidden.
     */
    public void shareDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popo_share, null);
        Window window = dialog.getWindow();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        //设置窗口添加到底部
        dialog.getWindow().setWindowAnimations(R.style.AnimBottom);
        //获得窗体对象
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置窗体的位置
        window.setGravity(Gravity.BOTTOM);
        //设置dialog在屏幕上的宽高 宽高占满屏幕
        lp.width = ScreenUtils.getScreenWidth(x.app());
        //把属性设置给窗体
        window.setAttributes(lp);

        // 设置Dialog参数
        LinearLayout store_weixin = (LinearLayout) layout.findViewById(R.id.store_weixin);
        store_weixin.setVisibility(View.GONE);

        LinearLayout store_pengyouquan = (LinearLayout) layout
                .findViewById(R.id.store_pengyouquan);
        store_pengyouquan.setVisibility(View.GONE);

        LinearLayout qq_share = layout.findViewById(R.id.qq_share);
        qq_share.setVisibility(View.GONE);

        LinearLayout store_shareimage = layout
                .findViewById(R.id.store_shareimage);
        store_shareimage.setVisibility(View.VISIBLE);
        store_shareimage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the sheet and shows the loading view, which setShareImage hides once the
                // image loads or fails.
                dialog.dismiss();
                //生成分享图片
                loadingView.setVisibility(View.VISIBLE);
                setShareImage();
            }
        });

        Button cancel_share = (Button) layout.findViewById(R.id.cancel_share);
        cancel_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(layout, new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    /**
     * Builds the share card off screen. It fills in the title, price and property text and a QR
     * code for the product link, then waits for the current image to load before rendering and
     * saving the card.
     */
    private void setShareImage() {
        int width = ScreenUtils.getScreenWidth(x.app());
        shareView = inflate.inflate(R.layout.share_image_pro_layout, (ViewGroup) findViewById(android.R.id.content), false);

        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        shareView.setLayoutParams(mLayoutParams);

        ImageView imagePView = shareView.findViewById(R.id.imageView31);
        // The product image area is a square of screen width, matching the size Glide is asked to
        // load below.
        imagePView.setLayoutParams(new LinearLayout.LayoutParams(width, width));

        ImageView imageView33 = shareView.findViewById(R.id.imageView33);

        //商品标题
        TextView textView107 = shareView.findViewById(R.id.textView107);
        //价格
        TextView textView173 = shareView.findViewById(R.id.textView173);
        //规格
        TextView textViewProperty = shareView.findViewById(R.id.textViewProperty);

        // Copies the price text already on screen, so the card matches whatever price branch last
        // ran.
        textView173.setText(goodsPriceTv.getText().toString());
        textView107.setText(goodsTitle);
        textViewProperty.setText(goodsProperty);

        // QR code for the product page built from goodsId, 60dp on a side.
        Bitmap qrcode = QRCode.createQRCode("https://wap.shop.example/products/" + goodsId, DisplayUtils.dp2px(this, 60));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageView33.setImageBitmap(qrcode);
            }
        });

        // Loads the current page's image; currentNumber 0 maps to index 0 and any other n to n -
        // 1, as in saveBitmap.
        Glide.with(x.app())
                .asBitmap()
                .load(MyString.getGlideUrl(bannerListBeans.get(currentNumber == 0 ? currentNumber : currentNumber - 1).getPath(), 800))
                .override(width, width)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        imagePView.setImageBitmap(bitmap);
                        loadingView.setVisibility(View.GONE);
                        // The card is laid out only after the image is set, so the rendered bitmap
                        // includes it; saveBitmap with isShare true then opens the share sheet.
                        layoutView(shareView, ScreenUtils.getScreenWidth(x.app()), ScreenUtils.getScreenHeight(x.app()));
                        Bitmap b = loadBitmapFromView(shareView);
                        saveBitmap(b, true);

                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
    }

    /**
     * Gives a detached view a real size: exact width, and up to 10000px of height so wrap_content
     * children get their natural height. It is then laid out at the measured size.
     */
    private void layoutView(View v, int width, int height) {
        v.layout(0, 0, width, height);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST);
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        v.measure(measuredWidth, measuredHeight);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /**
     * 将视图生成图片
     */
    private Bitmap loadBitmapFromView(View v) {
        // A view that was never laid out reports 0, so either side falls back to the screen size.
        int w = v.getWidth();
        int h = v.getHeight();
        if (h == 0) {
            h = com.jallatix.creditpayment.Utils.ScreenUtils.getScreenHeight(x.app());
        }
        if (w == 0) {
            w = com.jallatix.creditpayment.Utils.ScreenUtils.getScreenWidth(x.app());
        }

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // The white fill goes down first so transparent parts of the view render white rather than
        // clear.
        c.drawColor(Color.WHITE);

        /** 如果不设置canvas画布为白色，则生成透明 */
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }

    /**
     * Second bottom sheet, shown after the card is saved: only the store_weixin and
     * store_pengyouquan entries are visible, and each passes the saved bitmap to sharePicture.
     */
    private void saveSucc(Bitmap finalBmp) {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popo_share, null);
        Window window = dialog.getWindow();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        //设置窗口添加到底部
        dialog.getWindow().setWindowAnimations(R.style.AnimBottom);
        //获得窗体对象
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置窗体的位置
        window.setGravity(Gravity.BOTTOM);
        //设置dialog在屏幕上的宽高 宽高占满屏幕
        lp.width = ScreenUtils.getScreenWidth(x.app());
        //把属性设置给窗体
        window.setAttributes(lp);

        // 设置Dialog参数
        LinearLayout store_weixin = (LinearLayout) layout.findViewById(R.id.store_weixin);
        store_weixin.setVisibility(View.VISIBLE);
        store_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // false selects scene 0 in sharePicture, and the store_pengyouquan entry below
                // passes true for scene 1.
                sharePicture(finalBmp, false);
            }
        });
        LinearLayout store_pengyouquan = (LinearLayout) layout.findViewById(R.id.store_pengyouquan);
        store_pengyouquan.setVisibility(View.VISIBLE);
        store_pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                sharePicture(finalBmp, true);
            }
        });
        LinearLayout qq_share = layout.findViewById(R.id.qq_share);
        qq_share.setVisibility(View.GONE);
        LinearLayout store_shareimage = layout.findViewById(R.id.store_shareimage);
        store_shareimage.setVisibility(View.GONE);

        Button cancel_share = (Button) layout.findViewById(R.id.cancel_share);
        cancel_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.setContentView(layout, new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    /**
     * Called from the long-press menu; above API 28 it saves directly, otherwise it first requires
     * WRITE_EXTERNAL_STORAGE.
     */
    public void saveImg(View view) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {//Android 9.0
            save();
        } else {
            String[] permission = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

            if (!PermissionUtils.checkPermissionsGroup(ImageDetailOnlySpecinfoShowActivity.this, permission)) {
                DialogPermissionUtils.permissionDialog(ImageDetailOnlySpecinfoShowActivity.this,
                        "示例商城需要申请存储权限",
                        "示例商城需要申请存储权限以便能存储照片到您的相册。拒绝或取消授权不影响使用其他服务",
                        new DialogPermissionUtils.DialogCallback() {
                            @Override
                            public void onSubmit() {
                                PermissionUtils.requestPermissions(ImageDetailOnlySpecinfoShowActivity.this, permission, PERMISSION_REQUEST_CODE);
                                return;
                            }
                        });
            } else {
                save();
            }
        }
    }

    /**
     * Renders a drawable at its intrinsic size into a new bitmap, using ARGB_8888 unless the
     * drawable reports itself opaque, in which case RGB_565 is used.
     */
    public static final Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable
                .getIntrinsicWidth(), drawable
                .getIntrinsicHeight(), drawable
                .getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
                .getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Takes the image from the cached page view of the current pager page and saves it without
     * sharing, then closes the save menu.
     */
    private void save() {
        // Relies on the adapter still holding the current page's view, which instantiateItem put
        // into mCacheView and destroyItem removes.
        ImageView view = currentNumber == 0
                ? (ImageView) adapter.mCacheView.get(currentNumber).findViewById(com.jallatix.base.R.id.preview_image)
                : (ImageView) adapter.mCacheView.get(currentNumber - 1).findViewById(com.jallatix.base.R.id.preview_image);
        Drawable drawable = view.getDrawable();
        drawable.getIntrinsicWidth();
        drawable.getIntrinsicHeight();

        Bitmap b = drawableToBitmap(drawable);

        if (b != null) {
            saveBitmap(b, false);

        } else {
            DefaultToast.longToast(x.app(), "保存失败");
        }

        menuWindow1.dismiss();
    }

    /**
     * Sends the bitmap through WechatUtils with scene 1 when timesBoolean is true and scene 0
     * otherwise.
     */
    private void sharePicture(Bitmap finalBmp, boolean timesBoolean) {
        int scene = 0;
        if (timesBoolean) {
            scene = 1;
        }
        final int finalScene = scene;
        // The loading view stays up until the share callback reports a result, or until an
        // exception is caught below.
        loadingView.setVisibility(View.VISIBLE);
        try {
            WechatUtils wechatUtils = new WechatUtils(ImageDetailOnlySpecinfoShowActivity.this);
            wechatUtils.setShareCallback(new WechatUtils.ShareCallback() {
                @Override
                public void result(String response) {
                    loadingView.setVisibility(View.GONE);
                }
            });
            wechatUtils.sendImageToWeiXin(finalBmp, finalScene);
        } catch (Exception e) {
            loadingView.setVisibility(View.GONE);
            DefaultToast.shortToast(x.app(), "分享失败");
        }
    }

    /**
     * Returns an empty string for zero or negative amounts; otherwise it returns the formatted
     * amount, with "起" appended when priceType is "1" and the product has more than one price
     * entry.
     */
    public String getResultPriceCntainsQi(long priceL) {
        if (priceL <= 0) {
            return "";
        }
        // Example: priceType "1" with 3 price entries and priceL 1999 gives
        // AmountUtils.changeF2Y(1999) followed by "起".
        if ("1".equals(pmodel.getDetail().getProductDetailVO().getPriceType()) && pmodel.getDetail().getSdiProductsPriceList().size() > 1) {
            return String.format("%s起", AmountUtils.changeF2Y(priceL));
        } else {
            return String.format("%s", AmountUtils.changeF2Y(priceL));
        }
    }

    //拼接价格
    private SpannableStringBuilder getQJPrice(List<Long> priceList) {
        SpannableStringBuilder priceStr = new SpannableStringBuilder();
        priceStr.append("¥");
        // For priceType "1" the list is ignored: the ju price wins when isJuFlag is 1, otherwise
        // the sell price, with "起" when there are several price entries.
        if ("1".equals(priceType)) {
            if (isJuFlag == 1) {
                priceStr.append(AmountUtils.changeF2Y(juprice));
            } else if (1 < pmodel.getDetail().getSdiProductsPriceList().size()) {
                priceStr.append(AmountUtils.changeF2Y(pmodel.getDetail().getProductDetailVO().getSellPrice()));
                priceStr.append("起");
            } else {
                priceStr.append(AmountUtils.changeF2Y(pmodel.getDetail().getProductDetailVO().getSellPrice()));
            }
        } else {
            // An empty list leaves only "¥". Equal min and max show one price; differing values
            // show the ju or sell price plus "起", not the list minimum.
            if (priceList.size() > 0) {
                if (Collections.min(priceList).equals(Collections.max(priceList))) {
                    if (isJuFlag == 1) {
                        priceStr.append(AmountUtils.changeF2Y(juprice));
                    } else {
                        priceStr.append(AmountUtils.changeF2Y(pmodel.getDetail().getProductDetailVO().getSellPrice()));
                    }
                } else {
                    if (isJuFlag == 1) {
                        priceStr.append(AmountUtils.changeF2Y(juprice));
                    } else {
                        priceStr.append(AmountUtils.changeF2Y(pmodel.getDetail().getProductDetailVO().getSellPrice()));
                    }
                    priceStr.append("起");
                }
            }
        }

        // Shrinks only the "¥" at index 0, the same styling as setMoneyIconAndNumSize.
        priceStr.setSpan(new RelativeSizeSpan(0.67f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return priceStr;
    }

    //拼接vip价格
    private SpannableStringBuilder getVipQJPrice(List<Long> priceList) {
        SpannableStringBuilder priceStr = new SpannableStringBuilder();
        priceStr.append("¥");
        // Shows the lowest VIP price, with "起" when prices differ; for example [1200, 1500] shows
        // 1200 formatted plus "起", and [800, 800] shows 800 alone.
        if (priceList.size() > 0) {
            if (Collections.min(priceList).equals(Collections.max(priceList))) {
                priceStr.append(AmountUtils.changeF2Y(Collections.min(priceList)));
            } else {
                priceStr.append(AmountUtils.changeF2Y(Collections.min(priceList)));
                priceStr.append("起");
            }
        }
        priceStr.setSpan(new RelativeSizeSpan(0.67f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return priceStr;
    }

    /**
     * Opens the image viewer over the pictured SKUs, starting at number, with per-image properties
     * and prices plus the selected SKU's own property and price.
     */
    public void targetPropertyImageShow(int number, ArrayList<String> goodsImages, ArrayList<String> propertyList, String goodsProperty, ArrayList<String> goodsPrice, String price) {
        Intent img = new Intent(ImageDetailOnlySpecinfoShowActivity.this, ImageDetailGoodsShow.class);
        img.putExtra("goodsImages", goodsImages);
        img.putExtra("priceList", goodsPrice);
        img.putExtra("propertyList", propertyList);
        img.putExtra("isFromBanner", false);
        img.putExtra("number", number);
        img.putExtra("goodsTitle", goodsTitle);
        img.putExtra("goodsId", pmodel.getDetail().getProductDetailVO().getId());
        img.putExtra("goodsProperty", goodsProperty);
        img.putExtra("goodsPrice", price);
        startActivity(img);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Opens the image viewer for the given URLs; when the product has a video, a negative start
     * index is clamped to 0.
     */
    public void targetImageShow(int number, boolean isFromBanner, ArrayList<String> goodsImages) {
        Intent img = new Intent(this, ImageDetailGoodsShow.class);
        img.putExtra("goodsImages", goodsImages);
        img.putExtra("isFromBanner", isFromBanner);
        if (isHaveVideo) {
            if (number > 0) {
                img.putExtra("number", number);
            } else {
                img.putExtra("number", 0);
            }
        } else {
            img.putExtra("number", number);
        }
        img.putExtra("goodsTitle", goodsTitle);
        img.putExtra("goodsId", goodsId);

        if (pmodel != null && pmodel.getDetail() != null && pmodel.getDetail().getProductDetailVO() != null) {

            long price = 0;
            // priceType "0" keeps price at 0, which getResultPriceCntainsQi turns into an empty
            // string. Otherwise the ju price wins, then a positive VIP price, then the sell price.
            if (!"0".equals(priceType)) {
                if (isJuFlag == 1) {
                    price = Long.parseLong(juprice);

                } else {
                    if (vipPriceLong > 0) {
                        price = vipPriceLong;
                    } else {
                        price = pmodel.getDetail().getProductDetailVO().getSellPrice();
                    }
                }
            }
            img.putExtra("goodsPrice", String.format("%s", getResultPriceCntainsQi(price)));
        }
        startActivity(img);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Pager adapter over bannerListBeans that keeps each live page's view in mCacheView by
     * position, so save() can reach the current page's image.
     */
    private final class AdPageAdapter extends PagerAdapter {
        private SparseArray<View> mCacheView = new SparseArray<>();

        /**
         * Nulls the cache after clearing it; this is called from onDestroy only.
         */
        private void clear() {
            if (mCacheView != null) {
                mCacheView.clear();
                mCacheView = null;
            }

        }

        public AdPageAdapter() {

        }

        @Override
        public int getCount() {

            return bannerListBeans != null ? bannerListBeans.size() : 0;

        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping existing
         * ones.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
            // Drops the cached view with its page, so the cache holds only pages the pager
            // currently keeps.
            mCacheView.remove(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A cached view for this position is reused, otherwise a new one is inflated and
            // cached; either way the image is reloaded below.
            View view = mCacheView.get(position);
            if (view == null) {
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_image_preview, container, false);
                mCacheView.put(position, view);
            }
            PhotoView mPhotoView = (PhotoView) view.findViewById(com.jallatix.base.R.id.preview_image);
            Glide.with(x.app())
                    .load(MyString.getGlideUrl(bannerListBeans.get(position).getPath(), 1000))
                    .error(R.drawable.image_loading)
                    .placeholder(R.drawable.image_loading)
                    .into(mPhotoView);

            // A tap on the image leaves the screen through onBackPressed.
            mPhotoView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    ImageDetailOnlySpecinfoShowActivity.this.onBackPressed();
                }
            });
            mPhotoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    menuWindow1.showAtLocation((View) findViewById(R.id.rel_image_detail_layout),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                            0, 0);
                    // Returning false leaves the long press unconsumed after the save menu is
                    // shown.
                    return false;
                }
            });
            // Every page is added at index 0 of the container; the pager still finds it through
            // isViewFromObject.
            container.addView(view, 0);
            return view;
        }

    }

    /**
     * Keeps the counter, the title, the price and the highlighted spec thumbnail in step with the
     * selected pager page.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        //滑动中.
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        //页面滑动完成.
        @Override
        public void onPageSelected(final int arg0) {

            // Stored one-based; with 6 images and 2 specs, page 1 gives currentNumber 2 and the
            // counter "2/4".
            currentNumber = arg0 + 1;

            // Positions up to the general image count are general images: the header gets the red
            // border, all specs are unselected, and the product-level title and price return.
            if (currentNumber <= bannerListBeans.size() - specSkuBoListBeanList.size()) {
                numberzhishiTv.setText(String.format("%s/%s", currentNumber, bannerListBeans.size() - specSkuBoListBeanList.size()));
                head_spec_image_layout.setBackgroundResource(R.drawable.button_border_red_c);
                for (int k = 0; k < specSkuBoListBeanList.size(); k++) {
                    if (specSkuBoListBeanList.get(k).isSelect()) {
                        specSkuBoListBeanList.get(k).setSelect(false);
                    }
                }
                specImageAdapter.notifyDataSetChanged();
                recy_spec_image_view.scrollToPosition(0);
                goodsTitleTv.setText(goodsTitle);
                if ("0".equals(priceType)) {
                    goodsPriceTv.setText(setMoneyIconAndNumSize(getResultPriceCntainsQi(0)));
                } else if ("9".equals(productmode)) {
                    goodsPriceTv.setText(getVipQJPrice(viPriceList));
                } else {
                    goodsPriceTv.setText(getQJPrice(priceList));
                }

            } else if (currentNumber > (bannerListBeans.size() - specSkuBoListBeanList.size())
                    && currentNumber <= bannerListBeans.size()) {
                // Spec pages count within the spec list; with 6 images and 2 specs, page 5 gives
                // currentNumber 6, the counter "2/2" and selectPosition 2.
                numberzhishiTv.setText(String.format("%s/%s", currentNumber - (bannerListBeans.size() - specSkuBoListBeanList.size()), specSkuBoListBeanList.size()));
                head_spec_image_layout.setBackgroundResource(R.drawable.button_border_transparent_c);
                for (int k = 0; k < specSkuBoListBeanList.size(); k++) {
                    if (specSkuBoListBeanList.get(k).isSelect()) {
                        specSkuBoListBeanList.get(k).setSelect(false);
                    }
                }
                // selectPosition is one-based within the spec list, hence the - 1 when indexing
                // specSkuBoListBeanList.
                int selectPosition = currentNumber - (bannerListBeans.size() - specSkuBoListBeanList.size());
                specSkuBoListBeanList.get(selectPosition - 1).setSelect(true);
                specImageAdapter.notifyDataSetChanged();
                if (image_spec_more.getVisibility() == View.VISIBLE) {
                    // Roughly half the number of 40dp thumbnails that fit beside 100dp. At 1080px
                    // and density 3 it is (1080 - 300) / 120 / 2 = 3; smaller positions scroll to
                    // themselves, positions strictly between 3 and size - 3 scroll 3 further, and
                    // the rest leave the strip as it is.
                    int zhongXBeforeC = (DisplayUtils.getScreenWidthPixels(ImageDetailOnlySpecinfoShowActivity.this) - DensityUtils.dp2px(x.app(), 100)) / DensityUtils.dp2px(x.app(), 40) / 2;
                    if (selectPosition < zhongXBeforeC) {
                        recy_spec_image_view.scrollToPosition(selectPosition);
                    } else if (selectPosition > zhongXBeforeC && selectPosition < (specSkuBoListBeanList.size() - zhongXBeforeC))
                        recy_spec_image_view.scrollToPosition(zhongXBeforeC + selectPosition);
                }
                // On spec pages the title shows the spec's property values instead of the product
                // title.
                goodsTitleTv.setText(specSkuBoListBeanList.get(selectPosition - 1).getPropertyValues());
                // priceType "0" shows only "¥". For priceType "1" spanPrice is built in this block
                // but the label is not set here; other types show this spec's VIP or regular
                // price.
                if ("0".equals(priceType)) {
                    goodsPriceTv.setText(setMoneyIconAndNumSize(getResultPriceCntainsQi(0)));
                } else if ("1".equals(priceType)) {
                    SpannableString spanPrice;
                    if (isJuFlag == 1) {
                        spanPrice = new SpannableString("¥" + AmountUtils.changeF2Y(juprice));
                    } else {
                        if (pmodel.getDetail().getSdiProductsPriceList().size() > 1)
                            spanPrice = new SpannableString("¥" + AmountUtils.changeF2Y(pmodel.getDetail().getProductDetailVO().getSellPrice()) + "起");
                        else
                            spanPrice = new SpannableString("¥" + AmountUtils.changeF2Y(pmodel.getDetail().getProductDetailVO().getSellPrice()));
                    }

                } else {
                    // Product mode "9" shows this spec's VIP price, other modes its regular price;
                    // either way the "¥" is drawn at 67%.
                    SpannableString spanPrice;
                    if ("9".equals(productmode))
                        spanPrice = new SpannableString("¥" + AmountUtils.changeF2Y(String.valueOf(specSkuBoListBeanList.get(selectPosition - 1).getVipPrice())));
                    else
                        spanPrice = new SpannableString("¥" + AmountUtils.changeF2Y(String.valueOf(specSkuBoListBeanList.get(selectPosition - 1).getPrice())));
                    RelativeSizeSpan sizeNum = new RelativeSizeSpan(0.67f);
                    spanPrice.setSpan(sizeNum, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    goodsPriceTv.setText(spanPrice);

                }
            }
        }

        //滚动状态改变.
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * Builds the SKU list dialog. The list is refilled from pmodel each time, so
     * repeated opens show no stale rows.
     */
    private void createMoreSkuList(boolean isBuy) {
        setSkuProperty = new Dialog(this, R.style.dialog);
        LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = li.inflate(R.layout.alterdialog_sku_property_layout, null);
        // Any touch on the dialog body hides the soft keyboard; returning false lets the touch
        // continue to child views.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (imm != null)
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
                return false;
            }
        });

        LinearLayout layoutItem = (LinearLayout) layout.findViewById(R.id.sku_item_layout);

        ImageView sku_item_img = (ImageView) layout.findViewById(R.id.sku_item_img);
        sku_item_img.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // With no SKU chosen the header opens only the main picture; otherwise it opens
                // every SKU that has a picture, starting at the chosen one.
                if (currentSkuPosition == -1) {
                    ArrayList<String> urls = new ArrayList<>();
                    urls.add(currentSkuImageUrl);
                    targetImageShow(0, true, urls);

                } else {
                    ArrayList<String> urls = new ArrayList<>();
                    ArrayList<String> propertyList = new ArrayList<>();
                    ArrayList<String> priceList = new ArrayList<>();
                    String property = "";
                    String price = "";
                    int carSkuSize = carSkuBoList.size();
                    int position = 0;
                    // index counts only SKUs with pictures, so the start position matches the
                    // filtered URL list. For example, with SKUs [A pic, B none, C pic] and row 2
                    // chosen, the urls are [A, C] and the position is 1.
                    int index = 0;//因为有相同规格是，有的可能没有图
                    for (int j = 0; j < carSkuSize; j++) {
                        if (!TextUtils.isEmpty(carSkuBoList.get(j).getPicture())) {
                            long priceLong = carSkuBoList.get(j).getPrice();
                            // A positive, digits-only VIP price replaces the regular price for
                            // that image's caption.
                            if (!TextUtils.isEmpty(carSkuBoList.get(j).getVipPrice()) && TextUtils.isDigitsOnly(carSkuBoList.get(j).getVipPrice())){
                                if(Long.parseLong(carSkuBoList.get(j).getVipPrice())>0)
                                priceLong = Long.parseLong(carSkuBoList.get(j).getVipPrice());
                            }
                            if (currentSkuPosition == j) {
                                price = getResultPriceCntainsQi(priceLong);
                                property = String.format("%s", carSkuBoList.get(j).getPropertyValues());
                                position = index;

                            }
                            String urlSku = carSkuBoList.get(j).getPicture();
                            String propertysku = carSkuBoList.get(j).getPropertyValues();
                            String priceString = getResultPriceCntainsQi(priceLong);
                            urls.add(urlSku);
                            propertyList.add(propertysku);
                            priceList.add(priceString);
                            index++;

                        }
                    }
                    targetPropertyImageShow(position, urls, propertyList, property, priceList, price);
                }
            }
        });
        // Each build resets the header to the product's main picture and clears the chosen SKU.
        currentSkuImageUrl = MyString.toSelecctImagPath(pmodel.getDetail().getProductDetailVO().getPicture());
        currentSkuPosition = -1;
        DisplayImageUtils.displayImage(x.app(), sku_item_img, currentSkuImageUrl);
        final TextView sku_item_title = (TextView) layout.findViewById(R.id.sku_item_title);
        sku_item_title.setText(pmodel.getDetail().getProductDetailVO().getTitle());
        TextView sku_item_feight = (TextView) layout.findViewById(R.id.sku_item_feight);
        sku_item_feight.setText(this.cityFreight);

        TextView startNum = (TextView) layout.findViewById(R.id.sku_item_smallnum);

        // Clearing both collections keeps rows and typed fields from a previous opening out of
        // this one.
        carSkuBoList.clear();
        skuMap.clear();


        // Batch selling shows the start quantity and the required multiple; otherwise it shows the
        // start quantity with the unit.
        if (isSaleMethodBatch) {
            startNum.setText("起购量:" + pmodel.getDetail().getProductDetailVO().getStartNumber() + "(必须按" + unitConversion + "的倍数购买)");
        } else {
            startNum.setText("购买量不能小于起购量" + pmodel.getDetail().getProductDetailVO().getStartNumber() + (metric));
        }

        carSkuBoList.addAll(pmodel.getDetail().getProductPropertySkuBoList());

        Button submit = (Button) layout.findViewById(R.id.sku_item_join);
        // As with the spec dialog, the counts typed here go back to the product detail that
        // opened this screen (bannerClickListen), whose cart request sends them.
        submit.setText("关闭");
        // Closing the dialog commits the counts and ends this screen, returning the SKU list to
        // the caller.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSkuProperty.dismiss();
                for (productModel.DetailBean.ProductPropertySkuBoListBean sku : carSkuBoList) {
                    EditText typed = skuMap.get(sku.getId());
                    // A numeric field gives its parsed count, while rows never typed into or
                    // holding non-numeric text get 0; for example "12" gives 12 and an empty field
                    // gives 0.
                    sku.setItemCount(typed != null && MyString.isNumeric(typed.getText().toString()) ? Long.parseLong(typed.getText().toString()) : 0);
                }
                // The list is passed as a Serializable extra under "skus" with RESULT_OK.
                setResult(RESULT_OK, new Intent().putExtra("skus", (java.io.Serializable) carSkuBoList));
                finish();
            }
        });
        setSkuProperty.setContentView(layout);
        setSkuProperty.setCanceledOnTouchOutside(true);
        int carSkuSize = carSkuBoList.size();

        // One row per SKU, each with its own listeners closed over that row's SKU and count field.
        for (int i = 0; i < carSkuSize; i++) {
            final productModel.DetailBean.ProductPropertySkuBoListBean sku = carSkuBoList.get(i);
            View issueView = li.inflate(R.layout.alterdialog_sku_property_layout_item, null);
            TextView sku_item_layout_property = (TextView) issueView
                    .findViewById(R.id.sku_item_layout_property);
            TextView sku_item_layout_price = (TextView) issueView
                    .findViewById(R.id.sku_item_layout_price);
            TextView sku_item_layout_vip_price = (TextView) issueView
                    .findViewById(R.id.sku_item_layout_vip_price);
            TextView sku_item_layout_salenum = (TextView) issueView
                    .findViewById(R.id.sku_item_layout_salenum);
            ImageView sku_pic = (ImageView) issueView.findViewById(R.id.iv_sku_pic);
            final EditText count = (EditText) issueView
                    .findViewById(R.id.sku_item_layout_count);
            sku_item_layout_property.setText(sku.getPropertyValues().replace("\n", ""));
            // The tag stores the row index, read back as currentSkuPosition or to find the row's
            // start position in the viewer list.
            sku_item_layout_property.setTag(i);
            sku_item_layout_property.setOnClickListener(new View.OnClickListener() {//dialog 图片预览
                @Override
                public void onClick(View view) {
                    // Only pictures longer than 4 characters count; the header switches to that
                    // SKU's picture and remembers the row.
                    if (sku.getPicture() != null && sku.getPicture().length() > 4) {
                        currentSkuImageUrl = MyString.toSelecctImagPath(sku.getPicture());
                        currentSkuPosition = Integer.parseInt(sku_item_layout_property.getTag().toString());
                        DisplayImageUtils.displayImage(x.app(), sku_item_img, currentSkuImageUrl, true);
                    }
                }
            });

            // Rows with a picture show a thumbnail and get a 180dp property width, leaving room
            // for it; rows without one get 220dp.
            if (sku.getPicture() != null && sku.getPicture().length() > 4) {
                sku_pic.setVisibility(View.VISIBLE);

                Glide.with(this)
                        .load(MyString.getGlideUrl(sku.getPicture()))
                        .into(sku_pic);
                sku_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<String> urls = new ArrayList<>();
                        ArrayList<String> propertyList = new ArrayList<>();
                        ArrayList<String> priceList = new ArrayList<>();
                        int carSkuSize = carSkuBoList.size();
                        String property = "";
                        String price = "";
                        int position = 0;
                        int index = 0;//因为有相同规格是，有的可能没有图
                        for (int j = 0; j < carSkuSize; j++) {
                            if (!TextUtils.isEmpty(carSkuBoList.get(j).getPicture())) {
                                long priceLong = carSkuBoList.get(j).getPrice();
                                if (!TextUtils.isEmpty(carSkuBoList.get(j).getVipPrice()) && TextUtils.isDigitsOnly(carSkuBoList.get(j).getVipPrice())){
                                    if(Long.parseLong(carSkuBoList.get(j).getVipPrice())>0)
                                        priceLong = Long.parseLong(carSkuBoList.get(j).getVipPrice());
                                }
                                // Same filtered list as the header click, but the start position
                                // comes from this row's tag.
                                if (Integer.parseInt(sku_item_layout_property.getTag().toString()) == j) {
                                    price = getResultPriceCntainsQi(priceLong);
                                    property = String.format("%s", carSkuBoList.get(j).getPropertyValues());
                                    position = index;

                                }
                                String urlSku = carSkuBoList.get(j).getPicture();
                                String propertysku = carSkuBoList.get(j).getPropertyValues();
                                String priceString = getResultPriceCntainsQi(priceLong);
                                urls.add(urlSku);
                                propertyList.add(propertysku);
                                priceList.add(priceString);
                                index++;
                            }
                        }
                        targetPropertyImageShow(position, urls, propertyList, property, priceList, price);
                    }
                });
                sku_item_layout_property.setMaxWidth(DensityUtil.dip2px(x.app(), (float) 180));
            } else {
                sku_item_layout_property.setMaxWidth(DensityUtil.dip2px(x.app(), (float) 220));
            }

            sku_item_layout_price.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(sku.getPrice()));
            // A positive numeric VIP price strikes through the regular price and shows the VIP
            // price beside it; every product mode formats it the same way.
            if (MyString.isNumeric(sku.getVipPrice())) {
                long price = Long.valueOf(sku.getVipPrice());
                if (price > 0) {
                    sku_item_layout_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    sku_item_layout_vip_price.setVisibility(View.VISIBLE);
                    if ("5".equals(productmode)) {
                        sku_item_layout_vip_price.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(price));
                    } else if ("9".equals(productmode)) {
                        sku_item_layout_vip_price.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(price));
                    } else
                        sku_item_layout_vip_price.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(price));
                }
            }
            sku_item_layout_salenum.setText(sku.getStock() + metric);

            // Out-of-stock rows show "缺货" in a grey, disabled field, so no count can be typed
            // there.
            if (sku.getStock() <= 0) {
                count.setBackgroundColor(Color.parseColor("#cccccc"));
                count.setText("缺货");
                count.setTextColor(getResources().getColor(com.jdpaysdk.author.R.color.white));
                count.setEnabled(false);
            }
            count.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // Handles the Done action or the Enter key; returning true keeps the keyboard
                    // action from going further.
                    if (i == EditorInfo.IME_ACTION_DONE
                            || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        Logger.getLogger(getClass()).d("setOnEditorActionListener =%s", count.getText().toString());
                        // An empty field is rejected with a toast and nothing is recorded.
                        if (count.getText().toString().length() == 0) {
                            DefaultToast.shortToast(ImageDetailOnlySpecinfoShowActivity.this, "输入不能为空");
                            return true;
                        }
                        // A count above stock drops the last typed character; for example, with
                        // stock 50, "120" becomes "12".
                        if (Long.valueOf(count.getText().toString()) > sku.getStock()) {
                            DefaultToast.shortToast(ImageDetailOnlySpecinfoShowActivity.this, "不能超过最大数量" + sku.getStock());
                            count.setText(count.getText().toString().substring(0, count.getText().toString().length() - 1));
                            return true;
                        }
                        // Only numeric text is recorded; the keyboard is then hidden.
                        if (MyString.isNumeric(count.getText().toString())) {
                            skuMap.put(sku.getId(), count);
                        }
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(count.getWindowToken(), 0);
                        }
                        return true;
                    }

                    return false;
                }
            });
            // Records the field on every numeric edit, so counts are kept even without pressing
            // Done.
            count.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                              int arg3) {

                }

                @Override
                public void afterTextChanged(Editable arg0) {
                    if (MyString.isNumeric(count.getText().toString())) {
                        skuMap.put(sku.getId(), count);
                    }
                }
            });
            layoutItem.addView(issueView);
        }

        WindowManager.LayoutParams lp = setSkuProperty.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The dialog spans the full width and four fifths of the screen height, anchored to the
        // bottom.
        lp.height = height_screen * 4 / 5;
        setSkuProperty.getWindow().setAttributes(lp);
        Window assWindow = setSkuProperty.getWindow();
        //设置窗口添加到底部
        assWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        assWindow.setWindowAnimations(R.style.map_pop_push);
        setSkuProperty.show();
    }

    /**
     * Plain holder for one SKU choice: id, property text, picture, price and count; the
     * constructor sets everything except the picture.
     */
    class skuNow {
        private long id, count;
        private String property, propertyPic;
        private long price;

        public String getPropertyPic() {
            return propertyPic;
        }

        public void setPropertyPic(String propertyPic) {
            this.propertyPic = propertyPic;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getProperty() {
            return property;
        }

        public void setProperty(String property) {
            this.property = property;
        }


        public long getPrice() {
            return price;
        }

        public void setPrice(long price) {
            this.price = price;
        }

        public long getCount() {
            return count;
        }

        public void setCount(long count) {
            this.count = count;
        }

        public skuNow(long id, String property, long price, long count) {
            this.id = id;
            this.property = property;
            this.price = price;
            this.count = count;

        }
    }

}
