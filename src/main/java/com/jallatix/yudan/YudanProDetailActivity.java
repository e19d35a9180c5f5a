/*
 * Shows one product's detail page and lets a logged-in user open a specification dialog that adds
 * the product to the yudan list, whose totals sit in a bottom bar. onCreate reads the intent
 * extras, binds views in setUi and initXiajia, then init requests the product detail. The response
 * goes to setXiajia for an off-shelf product, or to setUIData, setWebInfo and setButtonShow, which
 * show it. setUIData also fills shared fields such as pmodel, priceType, metric, saleNumber and
 * unitConversion, and the tv_ok branch of onClick reads these to pick a dialog. The bottom bar
 * reloads from YudanDBUtils when a "yudan_change" EventBus string arrives, and message 6 on the
 * handler covers the page with the no-goods notice.
 */
package com.jallatix.yudan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.base.swipeback.SwipeViewPager;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.feedback.FeedbackActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.GoodsCommentActivity;
import com.jallatix.goodsstore.GoodsCommentBean;
import com.jallatix.goodsstore.ShareBaseActivity;
import com.jallatix.goodsstore.StoreDetailViewActivity;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.index.util.GlideBannerLoader;
import com.jallatix.models.productModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.CreatePopuWindow;
import com.jallatix.utils.CustomImageSpan;
import com.jallatix.utils.DateUtil;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DialogPermissionUtils;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.Logger;
import com.jallatix.utils.Md5;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.StringsUtils;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;
import com.jallatix.video.PermissionUtils;
import com.jallatix.video.view.JzvdStdVolume;
import com.jallatix.yudan.bean.YudanDBUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Screen for a single product, found by the "shopid" intent extra. It extends ShareBaseActivity,
 * whose OpenSharePopWindow, goBack and islogin are used here. It handles clicks on the back
 * button, the more button and tv_ok itself; other views get their own listeners.
 */
public class YudanProDetailActivity extends ShareBaseActivity implements View.OnClickListener {

    /**
     * Debounce window, in milliseconds, used by onClick. A click that comes sooner than this after
     * the last accepted click is dropped before its view id is read.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1200;
    /**
     * Static, so all instances of this activity in the process share one debounce clock. For
     * example, with clicks at 1000 ms, 2000 ms and 2300 ms, the first is accepted, the second is
     * dropped (1000 < 1200) and the third is accepted (1300 >= 1200).
     */
    private static long lastClickTime;

    /**
     * Product id sent as the "productId" parameter of the detail request. init copies it from the
     * "shopid" extra, and stays null when that extra is absent.
     */
    public String DetailproductId;
    private ImageView goods_detail_back_bt, goodsinfo_more;
    private TextView goods_name_detail, goods_detail_noprice,
            jianjie_goods_detail, minnum_goods_detail, gotnum_goods_detail,
            yiwujia_min_metric;
    TextView goods_detail_jupianyi_max, goods_detail_jupianyi_ori_price,
            goods_detail_jupianyi_metric, goods_detail_jupianyi_price, goods_detail_jupianyi_time;
    private TextView goods_detail_price_range;
    private LinearLayout goods_detail_jianjie_ly, goods_stail_jiage_layout, loading_view, good_layout_flag;
    private RelativeLayout product_banner_layout;
    private LinearLayout goods_detail_have_price;
    private Activity mActivity;
    private boolean isScreenAdvert, isIndexAdvert;
    private InputMethodManager imm;

    private TextView goods_flag_tv;

    private Button image_btn, video_btn;
    private View yiwujia_line_modle, yiwujia_line_max;
    private TextView yiwujia_max, yiwujia_min, yiwujia_modle, vipPrice;
    private TextView yiwujia_max_jiage, yiwujia_min_jiage, yiwujia_modle_jiage;

    String tj, goodsId;
    String sellFlag;//数据，是否上下架，=1为上架,=0为非
    String sellprice;
    WebView webView;
    private int fromWhere;
    /**
     * Tier thresholds that setUIData copies from sdiProductsPriceList when priceType is "1" or
     * "2". Index 0 feeds the top ("max") row and the last index feeds the "起购" (minimum purchase)
     * row.
     */
    long startNumber0, startNumber1, startNumber2;
    /**
     * Tier prices paired with startNumber0..2 by index. conferPrice0 is also reused for the
     * single-price layouts of priceType "3" and "5", where it holds smallprice.
     */
    long conferPrice0, conferPrice1, conferPrice2;
    int height_screen;
    /**
     * Number of price tiers. setUIData sets it only for priceType "1" or "2", and it decides
     * whether one, two or three price rows are shown.
     */
    int priceNum;
    /**
     * Start number of the cheapest tier shown in the "起购" row, stored as a string whenever
     * setUIData fills the tier rows.
     */
    private String minNumber;
    /**
     * Copy of smallnum taken each time tv_ok is accepted, before the login check runs.
     */
    private String checkMinNum;
    /**
     * Parsed detail response. It stays null until init succeeds, so onClick checks it and its
     * detail before opening any dialog. setUIData and setButtonShow assume it is non-null.
     */
    private productModel pmodel;

    LayoutInflater inflater;
    BroadcastReceiver broadcastReceiver;
    /**
     * Set by setUIData when the response carries a video URL. It is read by setBanner, which then
     * puts the video player in front of the picture page.
     */
    private boolean isHaveVideo;
    private JzvdStdVolume jzvdStd;
    private PopupWindow pwindowImage;
    private String previewImg;
    private ImageView shareImg;
    private Toolbar toolbar;
    private LinearLayout video_image_show_tab;
    private SwipeViewPager myViewPager;
    private String list, no;

    private LinearLayout ll_comment;
    private TextView tv_comment_all, tv_comment_count;
    private TextView tv_comment_name, tv_comment_content;
    private ImageView iv_comment_head;
    private View view_line, view_line_comment;
    private TextView tv_price, tv_count, tv_ok;

    private View xiajia_tuijian_sprite;
    private ImageView goTop_image;
    private NestedScrollView nestedScrollView;

    private LinearLayout ll_modle_layout;
    private LinearLayout ll_max_layout, jinShengLayout;

    private TextView tv_chengjiao, jinShengQingCangTv;
    LinearLayout goods_detail_jupianyi_top, goods_detail_jupianyi_bottom;

    LinearLayout goods_stail_jupianyi_layout;
    private RelativeLayout noGoodsToas;

    // 秒杀活动
    String juendTime, jugoodsNum, jumaxNum, juprice, justartNum, justartTime;
    /**
     * State of the timed sale: 0 for none or ended, 1 while running (the countdown is posted), 2
     * when the sale has not started yet. setUIData sets it, setTime drops it to 0 when the
     * countdown reports "over", and non-zero shows the sale panel in place of the normal price
     * layout.
     */
    int isJuFlag;

    private LinearLayout ll_min_c_layout;
    private LinearLayout ll_filing_number_layout;
    private TextView tv_filing_number;
    private LinearLayout ll_product_packing_layout;
    private TextView tv_product_packing_lwh, tv_product_packing_weight, tv_product_packing_quantity;
    private LinearLayout ll_property_layout;
    private TextView tv_property_frist_text, tv_property_show_all, tv_property_freight;
    /**
     * How many units make one batch. It defaults to 1 and is replaced in setUIData from
     * pmodel.getUnitConversion() when that is numeric. Every add dialog receives it.
     */
    private int unitConversion = 1;
    LinearLayout pop_ll_product_packing_layout;
    TextView pop_tv_product_packing_lwh, pop_tv_product_packing_weight, pop_tv_product_packing_quantity;
    LinearLayout pop_ll_property_freight;
    TextView pop_tv_property_freight;
    View line_poo_frist, line_poo_second;

    private NestedScrollView nestedXiajiaScrollView;
    private FrameLayout xiajiaLayout;
    private RelativeLayout xiajia_shop_layout;
    private View xiajia_shop_layout_sprite;
    private TextView xiajiaShopNameTv, xiajiaShopAddressTv, xiajiaShopShowBtn;
    private TextView yiwujia_tv_price_start_text, yiwujia_tv_num_and_dis;

    private TextView saleMethodInfoTv;
    private LinearLayout saleMethodLayout;
    /**
     * True when the response has both an order-stock instruction and a unit conversion. The
     * dialogs then get the instruction text, wrapped in parentheses, as menuName.
     */
    private boolean isSaleMethodBatch;

    /**
     * SKU list that setUIData replaces with the model's list for priceType "3" or "5". Its first
     * entry's vipPrice decides whether the VIP row shows.
     */
    private List<productModel.DetailBean.ProductPropertySkuBoListBean> carSkuBoList = new ArrayList<>();
    //规格弹框
    CreatePopuWindow menuWindowProperty;
    LinearLayout pop_property_layout;
    RecyclerView recy_pop_property;
    ImageView pop_property_close;
    /**
     * Cleared each time tv_ok is accepted, before the login check.
     */
    Map<Long, EditText> skuMap = new HashMap<>();

    String priceArrays;
    String shareContent = "";
    String metric = "";
    String marketCode;
    private String mobile;
    /**
     * Set by doDestroy, so its teardown runs once even though onPause (when finishing) and
     * onDestroy both call it.
     */
    private boolean mIsDestroyed = false;

    // 秒杀倒计时，每秒刷新一次
    private Runnable setTime = new Runnable() {
        // Runs every second on the countdown view while the timed sale is active.
        // DateUtil.getTimeCha gives the remaining time as text. Empty text shows a generic "in
        // flash sale" label, "over" ends the sale, and any other value is shown as "ends after
        // ...".
        @Override
        public void run() {
            String timeCha = DateUtil.getTimeCha(juendTime, true);
            if (timeCha.length() == 0) {
                goods_detail_jupianyi_time.setText("商品正参加限时秒杀");
            } else {
                // The "over" case greys both sale bars, resets isJuFlag and returns before the
                // repost below, which stops the loop.
                if (timeCha.equals("over")) {
                    goods_detail_jupianyi_time.setText("活动已经结束");
                    isJuFlag = 0;
                    goods_detail_jupianyi_top.setBackgroundColor(Color.parseColor("#cccccc"));
                    goods_detail_jupianyi_bottom.setBackgroundColor(Color.parseColor("#eeeeee"));
                    return;
                }
                goods_detail_jupianyi_time.setText("活动将于 " + timeCha + "后结束");
            }
            // Reposting on the view, not on the handler field, keeps the loop going one second at
            // a time until the "over" case returns.
            goods_detail_jupianyi_time.postDelayed(setTime, 1000);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yudan_pro_detail);
        mActivity = this;

        // 等待调用 startPostponedEnterTransition() 后再开始入场动画
        supportPostponeEnterTransition();
        Logger.getLogger(this.getClass()).d("商品详情  oncreate 开始加载 。。%s", new Date());

        // The handler must exist before init sends its request, because the response callback
        // posts message 6 to it when there is no data.
        setHandler();
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Screen height, read once and kept in a field.
        height_screen = ScreenUtils.getScreenHeight(x.app());
        isScreenAdvert = getIntent().getBooleanExtra("isScreenAdvert", false);
        isIndexAdvert = getIntent().getBooleanExtra("isIndexAdvert", false);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // These extras are read before setUi and init because setUi uses previewImg, and init puts
        // tj, fromWhere, list and no into the request.
        Intent intent = getIntent();
        tj = intent.getStringExtra("tj");
        fromWhere = intent.getIntExtra("fromWhere", 0);
        previewImg = intent.getStringExtra("previewImg");
        list = intent.getStringExtra("list");
        no = intent.getStringExtra("no");
        // setUi binds the page and builds the property popup. initXiajia then binds the off-shelf
        // views and replaces goTop_image's click listener. init comes after both, since its
        // callback writes into views that they look up.
        setUi();
        initXiajia();

        init();
        // setWebView assigns webView, which setWebInfo later loads with the product description
        // from the response.
        setWebView();

        // Hides the loading overlay when a local broadcast with the product-share action arrives.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("com.jallatix.weixin.share.product".equals(action)) {
                    loading_view.setVisibility(View.GONE);
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jallatix.weixin.share.product");
        // Registered on the application's LocalBroadcastManager. doDestroy unregisters it with the
        // same instance.
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(broadcastReceiver, filter);
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .statusBarDarkFont(true, 0.1f)
                .init();

        //注册预单改变，更新
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus delivers every posted String event here on the main thread. Only the exact
     * "yudan_change" value reloads the bottom bar; other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshYudan(String refreshYudan) {
        if (TextUtils.equals("yudan_change", refreshYudan)) {
            refreshBottom();
        }
    }

    /**
     * Looks up the page views and attaches their listeners, draws the bottom bar once, and builds
     * the property popup. It runs before init, so no product data is available yet.
     */
    public void setUi() {

        myViewPager = findViewById(R.id.myViewPager);
        product_banner_layout = findViewById(R.id.product_banner_layout);
        int screenWidth = ScreenUtils.getScreenWidth(x.app());
        // The banner area is made square: screen width by screen width. For a 1080-pixel-wide
        // screen it is 1080 x 1080.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                screenWidth, screenWidth);
        product_banner_layout.setLayoutParams(params);
        goods_name_detail = findViewById(R.id.goods_name_detail);
        // A title passed by the caller is shown at once. setUIData later replaces it with the
        // server title and its labels.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            goods_name_detail.setText(title);
        }
        // The preview picture from the caller covers the banner while the detail loads. shareImg
        // is looked up only in this case, so it stays null otherwise, and setUIData checks it
        // before hiding the picture.
        if (previewImg != null) {
            shareImg = findViewById(R.id.shareImg);
            DisplayImageUtils.displayImage(x.app(), shareImg, previewImg, R.drawable.default_pic_loading, false);
        }
        toolbar = findViewById(com.jallatix.base.R.id.toolbar);
        saleMethodLayout = findViewById(R.id.show_sale_method_layout);
        saleMethodInfoTv = findViewById(R.id.show_sale_method_info_tv);
        goods_detail_jianjie_ly = findViewById(R.id.goods_detail_jianjie_ly);
        goods_stail_jiage_layout = findViewById(R.id.goods_stail_jiage_layout);
        good_layout_flag = findViewById(R.id.good_layout_flag);
        goods_detail_back_bt = findViewById(R.id.goods_detail_back_bt);
        goods_detail_back_bt.setOnClickListener(this);
        goods_detail_noprice = findViewById(R.id.goods_detail_noprice);
        goods_detail_price_range = findViewById(R.id.goods_detail_price_range);
        yiwujia_tv_price_start_text = findViewById(R.id.yiwujia_tv_price_start_text);

        yiwujia_tv_num_and_dis = findViewById(R.id.yiwujia_tv_num_and_dis);
        // Copies goodsTitle, the plain server title that setUIData sets, not the label-decorated
        // text shown in the view. Then it toasts "title copied".
        goods_name_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText(null, goodsTitle));
                DefaultToast.longToast(YudanProDetailActivity.this, "商品标题已复制");
            }
        });
        // Does the same copy and toast as the click listener above.
        goods_name_detail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText(null, goodsTitle));
                DefaultToast.longToast(YudanProDetailActivity.this, "商品标题已复制");
                return false;
            }
        });
        yiwujia_line_modle = findViewById(R.id.yiwujia_line_modle);
        yiwujia_line_max = findViewById(R.id.yiwujia_line_max);
        yiwujia_max = findViewById(R.id.yiwujia_max);
        vipPrice = findViewById(R.id.yiwujia_vip);
        jinShengQingCangTv = findViewById(R.id.yiwujia_vip_jinsheng);
        jinShengLayout = findViewById(R.id.yiwujia_vip_jinsheng_layout);

        yiwujia_modle = findViewById(R.id.yiwujia_modle);
        yiwujia_min = findViewById(R.id.yiwujia_min);
        yiwujia_max_jiage = findViewById(R.id.yiwujia_max_jiage);
        yiwujia_modle_jiage = findViewById(R.id.yiwujia_modle_jiage);
        yiwujia_min_jiage = findViewById(R.id.yiwujia_min_jiage);
        yiwujia_min_metric = findViewById(R.id.yiwujia_min_metric);

        ll_modle_layout = findViewById(R.id.ll_modle_layout);
        ll_max_layout = findViewById(R.id.ll_max_layout);
        ll_min_c_layout = findViewById(R.id.ll_min_c_layout);
        ll_filing_number_layout = findViewById(R.id.ll_filing_number_layout);
        tv_filing_number = findViewById(R.id.tv_filing_number);
        ll_property_layout = findViewById(R.id.ll_property_layout);
        ll_product_packing_layout = findViewById(R.id.ll_product_packing_layout);
        tv_product_packing_lwh = findViewById(R.id.tv_product_packing_lwh);
        tv_product_packing_weight = findViewById(R.id.tv_product_packing_weight);
        tv_product_packing_quantity = findViewById(R.id.tv_product_packing_quantity);
        tv_property_frist_text = findViewById(R.id.tv_property_frist_text);
        tv_property_freight = findViewById(R.id.tv_property_freight);
        tv_property_show_all = findViewById(R.id.tv_property_show_all);
        // Opens the full property popup at the bottom of the page. setUIData disables this row
        // when there is at most one property line, and a disabled view does not deliver clicks, so
        // the popup opens only when there is more to show.
        ll_property_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindowProperty.showAtLocation((View) findViewById(R.id.yudan_goods_info_main),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        jianjie_goods_detail = findViewById(R.id.jianjie_goods_detail);
        minnum_goods_detail = findViewById(R.id.minnum_goods_detail);
        goods_flag_tv = findViewById(R.id.goodsflag_goods_detail);
        gotnum_goods_detail = findViewById(R.id.gotnum_goods_detail);
        goodsinfo_more = findViewById(R.id.goodsinfo_more);
        goodsinfo_more.setOnClickListener(this);

        loading_view = findViewById(R.id.loading_view);
        loading_view.setVisibility(View.VISIBLE);

        noGoodsToas = findViewById(R.id.noGoodsToas);
        goods_stail_jupianyi_layout = findViewById(R.id.goods_stail_jupianyi_layout);//全部的聚拼一
        goods_detail_jupianyi_top = findViewById(R.id.goods_detail_jupianyi_top);
        goods_detail_jupianyi_bottom = findViewById(R.id.goods_detail_jupianyi_bottom);

        tv_chengjiao = findViewById(R.id.tv_chengjiao);
        goods_detail_jupianyi_time = findViewById(R.id.goods_detail_jupianyi_time);
        goods_detail_jupianyi_price = findViewById(R.id.goods_detail_jupianyi_price);
        goods_detail_jupianyi_metric = findViewById(R.id.goods_detail_jupianyi_metric);
        goods_detail_jupianyi_ori_price = findViewById(R.id.goods_detail_jupianyi_ori_price);
        goods_detail_jupianyi_max = findViewById(R.id.goods_detail_jupianyi_max);

        goTop_image = findViewById(R.id.goTop_image);
        nestedScrollView = findViewById(R.id.NestedScrollView);

        // Blends the toolbar in as the page scrolls. Up to 1000 pixels, off = scrollY / 1000
        // drives the bar alpha and status-bar tint, and the round button backgrounds fade the
        // opposite way. Past 1000 the bar is fully opaque with light status icons, the button
        // backgrounds are invisible and the back-to-top button shows.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // doDestroy sets toolbar to null, so scroll events after teardown skip the
                // ImmersionBar calls.
                if (mActivity != null && !mActivity.isDestroyed() && toolbar != null)
                    if (scrollY > 1000) {
                        goTop_image.setVisibility(View.VISIBLE);
                        goodsinfo_more.getBackground().setAlpha(0);
                        goods_detail_back_bt.getBackground().setAlpha(0);
                        ImmersionBar.with(mActivity)
                                .statusBarColorTransform(R.color.orangefont)
                                .addViewSupportTransformColor(toolbar)
                                .statusBarDarkFont(false, 0.1f)
                                .barAlpha(1).init();
                    } else {
                        float off = (float) scrollY / 1000;
                        ImmersionBar.with(mActivity)
                                .statusBarColorTransform(R.color.orangefont)
                                .addViewSupportTransformColor(toolbar)
                                .barAlpha(off)
                                .statusBarDarkFont(true, off)
                                .statusBarAlpha(off)
                                .init();

                        // Worked example: scrollY 250 gives off 0.25 and alpha (int)(255 - 63.75)
                        // = 191. scrollY 0 gives 255, fully opaque backgrounds.
                        final int alpha = (int) (255 - off * 255);
                        Logger.getLogger(this.getClass()).d("alpha =%s" + "setAlpha =%s", off, alpha);
                        goodsinfo_more.getBackground().setAlpha(alpha);
                        goods_detail_back_bt.getBackground().setAlpha(alpha);
                        goTop_image.setVisibility(View.GONE);
                    }
            }
        });
        // initXiajia sets a new listener on goTop_image after this one, and the later listener is
        // the one that stays.
        goTop_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nestedScrollView != null)
                    nestedScrollView.scrollTo(0, 0);
                if (nestedXiajiaScrollView != null)
                    nestedXiajiaScrollView.scrollTo(0, 0);
            }
        });

        video_image_show_tab = findViewById(R.id.video_image_show_tab);
        video_btn = findViewById(R.id.video_btn);
        image_btn = findViewById(R.id.image_btn);
        // Both tab buttons start half transparent. The selected one is marked by its background
        // and text colour, set here and in MyOnPageChangeListener.
        video_btn.setAlpha(0.5F);
        image_btn.setAlpha(0.5F);
        // Page 0 holds the video player when there is a video. The page-change listener restyles
        // both buttons after setCurrentItem changes the page.
        video_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video_btn.setBackgroundResource(R.drawable.button_orange_border_orange_yuan);
                video_btn.setTextColor(Color.parseColor("#FFFFFF"));
                image_btn.setBackgroundResource(R.drawable.button_gray_border_gray_yuan);
                image_btn.setTextColor(Color.parseColor("#ff585858"));
                myViewPager.setCurrentItem(0);
            }
        });
        // Page 1 is the picture banner page. It exists only in the video layout, where setBanner
        // also shows this tab.
        image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image_btn.setBackgroundResource(R.drawable.button_gray_border_gray_yuan);
                image_btn.setTextColor(Color.parseColor("#FFFFFF"));
                video_btn.setBackgroundResource(R.drawable.button_orange_border_orange_yuan);
                video_btn.setTextColor(Color.parseColor("#ff585858"));
                myViewPager.setCurrentItem(1);
            }
        });

        //评论
        tv_comment_count = findViewById(R.id.tv_comment_count);
        tv_comment_all = findViewById(R.id.tv_comment_all);
        tv_comment_name = findViewById(R.id.tv_comment_name);
        tv_comment_content = findViewById(R.id.tv_comment_content);
        iv_comment_head = findViewById(R.id.iv_comment_head);
        // The reviewer's head picture is hidden from the start, and getCommentData shows only name
        // and content.
        iv_comment_head.setVisibility(View.GONE);
        view_line = findViewById(R.id.view_line);
        view_line_comment = findViewById(R.id.view_line_comment);
        //用户评论列表
        ll_comment = findViewById(R.id.ll_comment);
        goods_detail_have_price = findViewById(R.id.goods_detail_have_price);
        // Opens the full review list. productID comes from init and shopId from setUIData, so a
        // tap before loading passes an empty shopId.
        ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YudanProDetailActivity.this, GoodsCommentActivity.class);
                intent.putExtra("productId", productID);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
            }
        });
        //价格等
        tv_count = findViewById(R.id.tv_count);
        tv_price = findViewById(R.id.tv_price);
        tv_ok = findViewById(R.id.tv_ok);
        // Labelled "添加" (add). The tap goes through onClick, where it either asks for login or
        // opens one of the specification dialogs.
        tv_ok.setText("添加");
        tv_ok.setOnClickListener(this);
        // Draws the bottom bar from the local yudan store before any network data arrives.
        refreshBottom();

        // Builds the property popup once and keeps it; setUIData later fills its list and its
        // packing and weight rows.
        menuWindowProperty = new CreatePopuWindow(YudanProDetailActivity.this, R.layout.good_detail_bottom_property_pop, R.id.pop_property_layout,
                R.style.AnimBottom, true);
        View view = menuWindowProperty.getView();

        pop_property_layout = view.findViewById(R.id.pop_property_layout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pop_property_layout.getLayoutParams();
        // The popup panel is 80% of the screen height. For a 2000-pixel screen that is (int)(2000
        // * 0.8) = 1600 pixels.
        layoutParams.height = (int) (ScreenUtils.getScreenHeight(x.app()) * 0.8);
        pop_property_layout.setLayoutParams(layoutParams);

        recy_pop_property = view.findViewById(R.id.recy_pop_property);
        recy_pop_property.setLayoutManager(new LinearLayoutManager(mActivity));
        pop_ll_product_packing_layout = view.findViewById(R.id.pop_ll_product_packing_layout);
        pop_tv_product_packing_lwh = view.findViewById(R.id.pop_tv_product_packing_lwh);
        pop_tv_product_packing_weight = view.findViewById(R.id.pop_tv_product_packing_weight);
        pop_tv_product_packing_quantity = view.findViewById(R.id.pop_tv_product_packing_quantity);
        pop_tv_property_freight = view.findViewById(R.id.pop_tv_property_freight);
        pop_ll_property_freight = view.findViewById(R.id.pop_ll_property_freight);
        line_poo_frist = view.findViewById(R.id.line_poo_frist);
        line_poo_second = view.findViewById(R.id.line_poo_second);
        pop_property_close = view.findViewById(R.id.pop_property_close);
        pop_property_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindowProperty.dismiss();
            }
        });
    }

    /**
     * YudanDBUtils.getAllCountAndPrice returns a raw list in which index 0 is the item count and
     * index 1 is the total as a Long passed through AmountUtils.changeF2Y. An empty list shows
     * "0件商品," and "0".
     */
    private void refreshBottom() {
        List refreshAll = YudanDBUtils.getAllCountAndPrice();
        if (refreshAll.size() > 0) {
            tv_count.setText(refreshAll.get(0) + "件商品,");
            tv_price.setText(AmountUtils.changeF2Y((Long) refreshAll.get(1)));
        } else {
            tv_count.setText("0件商品,");
            tv_price.setText("0");
        }

    }

    /**
     * Fetches the first page of reviews for productID in shopId. The section shows the total count
     * and the first review. It is hidden when the list is empty, when code is not 0, when data is
     * missing, and on a network error.
     */
    private void getCommentData() {
        String url = MyString.APP_SERVER_PATH + "product/getProductRate.html";
        Map<String, Object> map = new HashMap<>();
        map.put("cpage", "1");
        map.put("productId", productID);
        map.put("shopId", shopId);
        initXutils.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                GoodsCommentBean bean = JSON.parseObject(result, GoodsCommentBean.class);
                if (bean.getCode() == 0 && bean.getData() != null) {
                    List<GoodsCommentBean.DataBean.RateListBean> data = bean.getData().getRateList();
                    if (data != null && data.size() > 0) {
                        ll_comment.setVisibility(View.VISIBLE);
                        view_line_comment.setVisibility(View.VISIBLE);

                        GoodsCommentBean.DataBean.RateListBean rateBean = data.get(0);
                        tv_comment_count.setText("订单评价(" + bean.getData().getTotalNum() + ")");
                        tv_comment_name.setText(rateBean.getNick());
                        tv_comment_content.setText(rateBean.getContent());
                    } else {
                        ll_comment.setVisibility(View.GONE);
                        view_line_comment.setVisibility(View.GONE);
                    }
                } else {
                    ll_comment.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ll_comment.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Picture entries and URLs appended by setUIData in banner order. listPicture is also handed
     * to ImageDetailShow, so banner position N matches index N there.
     */
    private List<BannerBean> mPageViews = new ArrayList<>();
    ArrayList<String> listPicture = new ArrayList<>();

    /**
     * Builds the pager pages: the video player then the picture page when there is a video, or the
     * picture page alone. The banner inside the picture page then gets the URL list. The pager
     * owns these views through ViewPagerAdapter.
     */
    private void setBanner(final List<BannerBean> vList, List<String> list) {
        // doDestroy sets inflater to null, so a detail response that arrives after teardown builds
        // nothing.
        if (inflater == null) {
            return;
        }
        product_banner_layout.setVisibility(View.VISIBLE);
        List<View> vViews = new ArrayList<>();

        View view = inflater.inflate(R.layout.pro_layout_image, null);

        if (isHaveVideo) {
            vViews.add(jzvdStd);
            vViews.add(view);
            video_image_show_tab.setVisibility(View.VISIBLE);
        } else {
            vViews.add(view);
            video_image_show_tab.setVisibility(View.GONE);
        }

        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(vViews);
        myViewPager.setAdapter(pagerAdapter);
        myViewPager.addOnPageChangeListener(new MyOnPageChangeListener());

        Banner banner = (Banner) view.findViewById(R.id.product_banner);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                bannerClickListen(position);
            }

        });
        int screenWidth = ScreenUtils.getScreenWidth(x.app());
        banner.setBannerStyle(2);
        // Restyles the banner's number indicator, when the banner layout has one, to a 40x20 dp
        // badge at the right with 8 dp margins on every side.
        TextView view1 = banner.findViewById(R.id.numIndicator);
        if (view1 != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(x.app(), 40),
                    DensityUtil.dip2px(x.app(), 20));
            layoutParams.setMargins(DensityUtil.dip2px(x.app(), 8),
                    DensityUtil.dip2px(x.app(), 8),
                    DensityUtil.dip2px(x.app(), 8),
                    DensityUtil.dip2px(x.app(), 8));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            view1.setTextSize(10);
            view1.setLayoutParams(layoutParams);
            view1.setBackgroundResource(R.drawable.loading_bg);
        }

        // Both loader dimensions are the screen width, matching the square banner area set in
        // setUi.
        banner.setImageLoader(new GlideBannerLoader(screenWidth, screenWidth));
        banner.setImages(list);
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(false); //  不自动轮播
        banner.setDelayTime(3500);
        banner.setIndicatorGravity(6);
        banner.start();
    }

    /**
     * 监听切换页卡
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(final int position) {
            switch (position) {
                case 0:
                    video_btn.setBackgroundResource(R.drawable.button_orange_border_orange_yuan);
                    video_btn.setTextColor(Color.parseColor("#FFFFFF"));
                    image_btn.setBackgroundResource(R.drawable.button_gray_border_gray_yuan);
                    image_btn.setTextColor(Color.parseColor("#ff585858"));
                    break;
                case 1:
                    video_btn.setBackgroundResource(R.drawable.button_gray_border_gray_yuan);
                    video_btn.setTextColor(Color.parseColor("#ff585858"));
                    image_btn.setBackgroundResource(R.drawable.button_orange_border_orange_yuan);
                    image_btn.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * 点击轮播图片，打开大图
     */
    private void bannerClickListen(int numberOnClick) {
        Intent intent = new Intent(this, ImageDetailShow.class);
        intent.putExtra("thisPicUrl", listPicture);
        // The banner holds only the pictures (the video is a page of its own), so its position is
        // the picture's index, with or without a video.
        intent.putExtra("number", numberOnClick);
        intent.putExtra("isSDCard", false);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Handles the back button, the more button and tv_ok. After the debounce check, the view id
     * picks the branch.
     */
    @Override
    public void onClick(View v) {
        long curClickTime = System.currentTimeMillis();
        Logger.getLogger(this.getClass()).d("curClickTime - lastClickTime = %s", curClickTime - lastClickTime);
        if ((curClickTime - lastClickTime) < MIN_CLICK_DELAY_TIME) {
            return;
        } else {
            lastClickTime = curClickTime;
        }
        int id = v.getId();
        if (id == R.id.goods_detail_back_bt) {
            // When the page was opened from a screen advert, back returns to MainIndexActivity.
            // Otherwise MainIndexActivity is started first only while islogin is false, and then
            // the page finishes.
            if (isScreenAdvert) {
                Intent intent = new Intent(this, MainIndexActivity.class);
                intent.putExtra("address", 0);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            } else {
                if (!islogin) {
                    Intent intent = new Intent(this, MainIndexActivity.class);
                    intent.putExtra("address", 0);
                    startActivity(intent);
                }
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        } else if (id == R.id.goodsinfo_more) {
            showPopupMenu(v);
        } else if (id == R.id.tv_ok) {
            // smallnum is set by setUIData, so it is null when the tap comes before the detail has
            // loaded.
            checkMinNum = smallnum;
            skuMap.clear();
            String userId = User.userId;
            // User.userId empty means no login, so the user is sent to LoginActivity instead of
            // any dialog.
            if ("".equals(userId)) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("isFromMain", false);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } else if (pmodel != null && pmodel.getDetail() != null) {
                String menuName = "";

                // A tap before the detail has loaded, or after it came back without a detail, does
                // nothing. Each refusal returns before any dialog is created.
                String onlineOrderFlag = pmodel.getDetail().getProductDetailVO().getOnlineOrderFlag();
                if ("0".equals(onlineOrderFlag)) {
                    DefaultToast.shortToast(x.app(), "当前商品为非在线购商品不能加入预单");
                    return;
                }
                if (pmodel.isBanShop()) {
                    DefaultToast.shortToast(x.app(), "当前商品为非在线购商品不能加入预单");
                    return;
                }

                // The third refusal compares productMode with equals on the getter's value, and
                // shows a flash-sale message for "1".
                if (pmodel.getDetail().getProductDetailVO().getProductMode().equals("1")) {
                    DefaultToast.shortToast(x.app(), "当前商品为限时秒杀商品不能加入预单");
                    return;
                }

                // Picks the dialog. priceType "3" opens YudanGuigeDialog with the SKU list. "5"
                // looks at the dimension list: size 1 gives the one-dimension dialog, size 2 the
                // two-dimension one. Any other priceType with no dimensions uses propertyList: one
                // list gives YudanProPertyDialog, two lists give the same dialog or the Max dialog
                // by combination count, and none gives YudanProPriceDialog. Dimension sizes 1 and
                // 2 open the same dialogs as for "5". A dimension size above 2 opens nothing.
                if ("3".equals(priceType)) {
                    YudanGuigeDialog dialog = new YudanGuigeDialog();
                    dialog.sendData(productID,goodsTitle,beixunLogo,metric,isSaleMethodBatch,unitConversion,pmodel.getDetail().getProductPropertySkuBoList());
                    dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
                    dialog.show(getSupportFragmentManager(), "android");
                } else if ("5".equals(priceType)) {
                    if (1 == pmodel.getDetail().getProductPropertyDimensionOneList().size()) {
                        // With a batch sale method the dialog title gets the instruction text in
                        // parentheses, for example "(按箱销售)" when that is the instruction.
                        if (isSaleMethodBatch) {
                            menuName = "(" + saleMethodInfoTv.getText().toString() + ")";
                        }

                        YudanSpecificationOneDialog dialog = new YudanSpecificationOneDialog();
                        dialog.sendData(productID,priceType,goodsTitle, beixunLogo, menuName, saleNumber,
                                pmodel.getDetail().getProductDetailVO().getSellPrice(), metric, isSaleMethodBatch, unitConversion, pmodel.getDetail().getSdiProductsPriceList(),
                                pmodel.getDetail().getProductPropertySkuBoList());
                        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
                        dialog.show(getSupportFragmentManager(), "android");

                    } else if (2 == pmodel.getDetail().getProductPropertyDimensionOneList().size()) {
                        YudanSpecificationTwoDialog dialog = new YudanSpecificationTwoDialog();
                        Bundle bundle = new Bundle();
                        // The two-dimension dialog reads the whole model from its arguments, so
                        // pmodel is passed as a Serializable together with the product id.
                        bundle.putSerializable("pmodel", pmodel);
                        bundle.putString("productID", productID);
                        dialog.setArguments(bundle);
                        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
                        dialog.show(getSupportFragmentManager(), "android");
                    }
                } else {
                    if (pmodel.getDetail().getProductPropertyDimensionOneList().size() == 0) {
                        if (propertyList != null && 1 == propertyList.size()) {
                            YudanProPertyDialog dialog = new YudanProPertyDialog();
                            dialog.sendData(productID,goodsTitle, beixunLogo, isSaleMethodBatch, unitConversion, pmodel.getDetail().getSdiProductsPriceList(), propertyList);
                            dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
                            dialog.show(getSupportFragmentManager(), "android");
                        } else if (propertyList != null && 2 == propertyList.size()) {
                            // propertySize multiplies the value counts of the two lists. For 5 and
                            // 7 values that is 35, under 40, so the normal dialog opens; 5 and 8
                            // give 40 and the Max dialog.
                            if (propertySize(propertyList) < 40) {
                                YudanProPertyDialog dialog = new YudanProPertyDialog();
                                dialog.sendData(productID,goodsTitle, beixunLogo, isSaleMethodBatch, unitConversion, pmodel.getDetail().getSdiProductsPriceList(), propertyList);
                                dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
                                dialog.show(getSupportFragmentManager(), "android");
                            } else {
                                // For the large grid, tv_ok is disabled for 3000 ms and a new
                                // Handler re-enables it. It is not the handler field, so
                                // doDestroy's cleanup does not cancel it.
                                loading_view.setVisibility(View.VISIBLE);
                                tv_ok.setClickable(false);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_ok.setClickable(true);
                                    }
                                }, 3000);
                                YudanProPertyMaxDialog dialog = new YudanProPertyMaxDialog();
                                dialog.sendData(productID,goodsTitle, beixunLogo, isSaleMethodBatch, unitConversion, pmodel.getDetail().getSdiProductsPriceList(), propertyList);
                                dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
                                dialog.show(getSupportFragmentManager(), "android");
                                loading_view.setVisibility(View.GONE);
                            }
                        } else {
                            if (isSaleMethodBatch) {
                                menuName = "(" + saleMethodInfoTv.getText().toString() + ")";
                            }

                            YudanProPriceDialog dialog = new YudanProPriceDialog();
                            // saleNumber comes from setUIData and is parsed with Integer.valueOf
                            // here, so it must be a decimal integer string for this branch.
                            dialog.sendData(productID,goodsTitle, beixunLogo, menuName,metric, Integer.valueOf(saleNumber), isSaleMethodBatch, unitConversion,
                                    pmodel.getDetail().getSdiProductsPriceList());
                            dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
                            dialog.show(getSupportFragmentManager(), "android");
                        }


                    } else if (1 == pmodel.getDetail().getProductPropertyDimensionOneList().size()) {

                        if (isSaleMethodBatch) {
                            menuName = "(" + saleMethodInfoTv.getText().toString() + ")";
                        }

                        YudanSpecificationOneDialog dialog = new YudanSpecificationOneDialog();
                        dialog.sendData(productID,priceType,goodsTitle, beixunLogo, menuName, saleNumber,
                                pmodel.getDetail().getProductDetailVO().getSellPrice(), metric, isSaleMethodBatch, unitConversion, pmodel.getDetail().getSdiProductsPriceList(),
                                pmodel.getDetail().getProductPropertySkuBoList());
                        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
                        dialog.show(getSupportFragmentManager(), "android");

                    } else if (2 == pmodel.getDetail().getProductPropertyDimensionOneList().size()) {
                        YudanSpecificationTwoDialog dialog = new YudanSpecificationTwoDialog();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("pmodel", pmodel);
                        bundle.putString("productID", productID);
                        dialog.setArguments(bundle);
                        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
                        dialog.show(getSupportFragmentManager(), "android");
                    }
                }
            }
        }
    }

    /**
     * Product id used in review requests, dialogs and share text. init sets it from the "shopid"
     * extra.
     */
    String productID;
    private String productmode;
    List<productModel.PropertyListBean> propertyList = new ArrayList<>();
    /**
     * Price mode from the product detail, compared only as a string ("0", "1", "2", "3", "5" and
     * others) in setUIData, setButtonShow and onClick. It stays empty until setUIData runs.
     */
    String priceType = "";
    private String telephone;
    private String contact;
    private String shopName;//商铺名
    String fromnick;
    String fromLogin;//分享者的登录名
    String shopId = "";
    private String shopAddress;
    String loginId;
    String bbsId = "";
    long vipPriceLong = 0;
    String title;
    String beixunLogo;
    /**
     * Base sell price and start number from the product detail. setUIData sets both after any
     * timed-sale start number has been written into the detail.
     */
    long smallprice = 0;
    String smallnum;

    String frombbsid_url;
    String userId = "";//商家登录名
    String saleNumber = "";//可销售数量
    String goodsTitle;
    String goodsDetailString;//商品描述

    /**
     * Freight template id and free-delivery value copied from the detail in setUIData.
     */
    int freightTemplateId, freedelivery;

    // 初始化页面信息
    public void init() {
        // The "shopid" extra is used as the product id. When it is missing, both id fields stay as
        // they were and the request carries a null productId.
        String shopProductId = getIntent().getStringExtra("shopid");
        if (shopProductId != null) {
            DetailproductId = shopProductId;
            productID = shopProductId;
        }
        String url = MyString.APP_SERVER_PATH + "product/detail2.htm";
        Map<String, Object> map = new HashMap<>();
        if (tj != null) {
            map.put("tj", "app");
        }
        if (fromWhere == 8) {
            // For fromWhere 8 an anonymous user is identified by Fchlutils.getDeviceInfo, and a
            // logged-in user by User.userId.
            if ((User.userId).length() == 0) {
                map.put("userId", Fchlutils.getDeviceInfo(x.app()));
            } else {
                map.put("userId", User.userId);
            }
        }
        map.put("newpd", "1");
        map.put("appVersion", "1");
        map.put("ser", "1");
        map.put("onver", "1");
        map.put("uuid", User.uuid);
        map.put("column", String.valueOf(fromWhere));
        map.put("productId", DetailproductId);
        String q = getIntent().getStringExtra("q");
        if (!TextUtils.isEmpty(q)) {
            map.put("q", q);
        }
        if (!TextUtils.isEmpty(list)) {
            map.put("list", list);
        }
        if (!TextUtils.isEmpty(no)) {
            map.put("no", no);
        }
        // Parses the answer into pmodel. No detail, or an isaduit value other than "1", gives
        // message 6. sellFlag "0" shows the off-shelf layout. Otherwise the page is filled in the
        // order UI data, description page, price display. Any exception thrown along the way,
        // including from setUIData, also posts message 6.
        XutilsCallBack<String> back = new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String reString) {
                super.onSuccess(reString);
                Logger.getLogger(this.getClass()).d("商品加载完全");
                try {
                    pmodel = JSON.parseObject(reString, productModel.class);
                    if (pmodel == null || pmodel.getDetail() == null) { // 无数据
                        handler.sendEmptyMessage(6);
                        return;
                    }
                    productmode = pmodel.getDetail().getProductDetailVO().getProductMode();
                    sellFlag = pmodel.getSellflag();

                    if (("0".equals(sellFlag))) {
                        setXiajia();
                    } else {
                        if (("1".equals(pmodel.getDetail().getProductDetailVO().getIsaduit()))) {
                            loading_view.setVisibility(View.GONE);

                            setUIData();

                            setWebInfo();

                            setButtonShow();
                        } else {
                            // 商品下架中
                            handler.sendEmptyMessage(6);
                        }
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(6);
                }
            }

            // A failed request toasts a retry message and closes the page.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToastImage(x.app(), "获取商品详情失败，请稍后重试", 0);
                finish();
            }
        };
        initXutils.Get(url, map, back);
    }

    /**
     * Handles the activity's messages on the main thread. 6 shows the no-goods notice and hides
     * the more button. The 7001-7003 codes turn image-save results from the OkHttp worker into
     * toasts.
     */
    void setHandler() {
        handler = new Handler() {
            public void handleMessage(Message message) {
                switch (message.what) {
                    case 6: // 无数据
                        loading_view.setVisibility(View.GONE);
                        noGoodsToas.setVisibility(View.VISIBLE);
                        goodsinfo_more.setVisibility(View.GONE);
                        break;
                    case SAVE_IMAGE_ERROR:
                        DefaultToast.longToast(x.app(), "保存图片失败");
                        break;
                    case SAVE_IMAGE_OK:
                        DefaultToast.longToast(x.app(), "已保存到相册");
                        break;
                    case GETING:
                        DefaultToast.longToast(x.app(), "操作中...");
                        break;
                }
                super.handleMessage(message);
            }
        };
    }

    Handler handler;
    /**
     * Message codes for the picture save, kept apart from the no-data code 6 used in
     * handleMessage.
     */
    private final int SAVE_IMAGE_ERROR = 7001;
    private final int SAVE_IMAGE_OK = 7002;
    private final int GETING = 7003;

    /**
     * Finds the tier price for quantity shu. It walks sdiProductsPriceList from the last entry
     * down and returns the first match as a string. A tier with endNumber > 0 matches start..end
     * inclusive; otherwise it is open-ended from start. Example tiers (1-9: 500), (10-99: 450),
     * (100-0: 400): "120" gives "400" at the last entry, and "50" skips that and gives "450". No
     * match, or a parse failure after a toast, returns "0".
     */
    public String returnPrice(String shu, String priceArray) {
        //shu是你要购买的数量
        try {
            for (int i = pmodel.getDetail().getSdiProductsPriceList().size() - 1; i >= 0; i--) {
                long number1 = pmodel.getDetail().getSdiProductsPriceList().get(i).getStartNumber();
                long number2 = pmodel.getDetail().getSdiProductsPriceList().get(i).getEndNumber();
                long price = pmodel.getDetail().getSdiProductsPriceList().get(i).getSellPrice();
                if (number2 > 0) {
                    if (Long.valueOf(shu) >= Long.valueOf(number1)
                            && Long.valueOf(shu) <= Long.valueOf(number2)) {
                        return String.valueOf(price);
                    }
                } else {
                    if (Long.valueOf(shu) >= Long.valueOf(number1)) {
                        return String.valueOf(price);
                    }
                }
            }
        } catch (Exception e) {
            DefaultToast.shortToast(x.app(), "获取阶梯价失败");
        }
        return "0";
    }

    @Override
    public void goBack(View v) {
        super.goBack(v);
    }

    /**
     * Jzvd.backPress returns true when the video player consumed the back press itself, and then
     * the page stays. Otherwise the same exits as the back button apply.
     */
    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
        if (isScreenAdvert) {
            Intent intent = new Intent(this, MainIndexActivity.class);
            intent.putExtra("address", 0);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else {
            if (!islogin) {
                Intent intent = new Intent(this, MainIndexActivity.class);
                intent.putExtra("address", 0);
                startActivity(intent);
            }
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }


    /**
     * Loads the description, after Fchlutils.delHTMLTag, into a minimal HTML page with a fixed
     * viewport and CSS that zeroes margins, padding and borders and wraps long words. The
     * "about:blank" base gives relative links no site to resolve against.
     */
    private void setWebInfo() {
        String detail = com.jallatix.creditpayment.Utils.Fchlutils.delHTMLTag(goodsDetailString);
        webView.loadDataWithBaseURL("about:blank", "<!DOCTYPE html><html><meta name=\"viewport\" content=\"initial-scale=1.0, user-scalable=no\" /> " +
                "<Style>body,ul,ol,li,p,h1,h2,h3,h4,h5,h6,form,fieldset,img,div{margin:0;padding:0;border:0;font-size: 1.0rem;word-wrap:break-word;}p," +
                "form,table,tr,td{margin:0;padding:0;}select,input,img,select{vertical-align:middle;}ul{list-style-type:none;" +
                "margin:0;padding:0;}img{vertical-align:bottom;-ms-interpolation-mode:bicubic;}</style><body>" + detail + "</body></html>", "text/html", "utf-8", null);
    }

    /**
     * Sets up the description WebView: JavaScript and DOM storage on, wide viewport with overview
     * mode, link taps sent to other apps, a long-press menu for pictures, and the
     * "AndroidFunction" JavaScript bridge.
     */
    private void setWebView() {
        webView = findViewById(R.id.goodsDetialWebView);
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {
            // Each link the page tries to load is handed to the system as ACTION_VIEW, and true
            // keeps the WebView on the description. If no app can open it, the exception is
            // swallowed and nothing happens.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } catch (Exception e) {

                }
                return true;
            }
        });

        // A long press on a picture opens the copy/save menu with the picture URL. Unknown or
        // missing hit results return at once. Returning false does not consume the long press.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                if (null == result)
                    return false;
                int type = result.getType();
                if (type == WebView.HitTestResult.UNKNOWN_TYPE)
                    return false;

                if (type == WebView.HitTestResult.IMAGE_TYPE) {
                    String url = result.getExtra(); // 拿到图片url
                    ItemLongClickedPopWindow(v, url);
                }
                return false;
            }

        });
        JavaScriptInterface jsi = new JavaScriptInterface(this);
        webView.addJavascriptInterface(jsi, "AndroidFunction");
    }

    class JavaScriptInterface {
        Context mContext;

        /** Instantiate the interface and set the context */
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @Override
        @JavascriptInterface
        public String toString() {
            return "injectedObject";
        }

        @JavascriptInterface
        public void showImage1() {
            Logger.getLogger(this.getClass()).d("JavaScriptInterface showImage1");
        }

        /**
         * Called by page scripts, on a WebView background thread, with a picture URL. Null or
         * empty is ignored; otherwise the viewer opens with that single picture at index 0.
         */
        @JavascriptInterface
        public void showImage(String imgurl) {
            Logger.getLogger(this.getClass()).d("JavaScriptInterface showImage");
            if (imgurl == null || imgurl.length() == 0)
                return;

            Intent intent = new Intent(YudanProDetailActivity.this, ImageDetailShow.class);
            ArrayList<String> pic = new ArrayList<>();
            pic.add(imgurl);
            intent.putExtra("thisPicUrl", pic);
            intent.putExtra("number", 0);
            intent.putExtra("isSDCard", false);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }


    /**
     * Shows the more menu with the feedback and home items hidden. Share builds a text message
     * plus a product link from productID and passes it to OpenSharePopWindow, unless the no-goods
     * notice is visible.
     */
    private void showPopupMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(this, v);
        popupMenu.getMenuInflater().inflate(R.menu.activity_menu_more, popupMenu.getMenu());
        MenuItem actionFeedBack = popupMenu.getMenu().findItem(R.id.action_fk);
        if (actionFeedBack != null) {
            actionFeedBack.setVisible(false);
        }
        MenuItem actionIndex = popupMenu.getMenu().findItem(R.id.action_index);
        if (actionIndex != null) {
            actionIndex.setVisible(false);
        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int itemId = menuItem.getItemId();
                if (itemId == R.id.action_share) {
                    if (noGoodsToas.getVisibility() == View.VISIBLE) {
                        DefaultToast.shortToast(x.app(), "该商品已下架,无法分享");
                        return false;
                    }
                    // User.marketCode "88" selects a different pair of message and link formats;
                    // both branches then share the same way.
                    if ("88".equals(User.marketCode)) {
                        String message = "[好货集]" + goodsTitle + "[P:" + goodsId + "]，请复制这段内容打开好货集APP\n" +
                                "https://www.haohuo.example/product/detail/" + productID;
                        String url = "https://www.haohuo.example/product/detail/" + productID;
                        OpenSharePopWindow(v, url, "product", message, message, "", null, true);

                        return false;
                    } else {
                        String message = "[好货集]" + goodsTitle + "[P:" + goodsId + "]，请复制这段内容打开好货集APP\n" +
                                "https://wap.haohuo.example/products/" + productID;
                        String url = "https://www.haohuo.example/product/detail/" + productID+".html";
                        OpenSharePopWindow(v, url, "product", message, message, "", null, true);

                        return false;
                    }
                } else if (itemId == R.id.action_index) {
                    Intent intent = new Intent(YudanProDetailActivity.this, MainIndexActivity.class);
                    intent.putExtra("address", 0);
                    intent.putExtra("come_menu", true);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if (itemId == R.id.action_fk) {
                    Intent intentfk = new Intent(YudanProDetailActivity.this, FeedbackActivity.class);
                    startActivity(intentfk);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    Toast.makeText(getApplicationContext(), menuItem.getTitle(), Toast.LENGTH_SHORT).show();
                    return false;
                }
                return false;
            }
        });
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {

            }
        });
        popupMenu.show();
    }

    /**
     * Builds the share text, choosing the link host by the detail's market code 88. With no model
     * it falls back to the second format. setUIData calls it after goodsTitle and goodsId are set.
     */
    private String getTextObj() {
        if (pmodel != null) {
            if (pmodel.getDetail().getProductDetailVO().getMarketCode() == 88) {
                return "[好货集]" + goodsTitle + "[P:" + goodsId + "]，请复制这段内容打开好货集APP\n" +
                        "http://wap.market.example/products/" + productID;
            } else {
                return "[好货集]" + goodsTitle + "[P:" + goodsId + "]，请复制这段内容打开好货集APP\n" +
                        "https://wap.haohuo.example/products/" + productID;
            }
        }
        return "[好货集]" + goodsTitle + "[P:" + goodsId + "]，请复制这段内容打开好货集APP\n" +
                "https://wap.haohuo.example/products/" + productID;
    }

    /**
     * Teardown that runs once. It drops inflater (a late setBanner then returns early) and toolbar
     * (the scroll listeners then skip the bar), unregisters the share receiver and clears pending
     * handler messages and callbacks.
     */
    private void doDestroy() {
        if (mIsDestroyed) {
            return;
        }

        if (inflater != null) {
            inflater = null;
        }
        if (toolbar != null) {
            toolbar = null;
        }

        //unregister receiver
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(broadcastReceiver);
        // 去除handler消息。
        if (handler != null) handler.removeCallbacksAndMessages(null);

        mIsDestroyed = true;
    }

    /**
     * doDestroy does nothing here if onPause already ran it while finishing. The EventBus
     * unregistration happens here in every case.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        doDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows a full-width, 152 dp bottom popup for a long-pressed page picture with copy, save and
     * cancel. Save shows an "in progress" toast, downloads the URL with OkHttp on its own thread,
     * decodes the bytes and saves the bitmap. The popup closes right after the request is queued.
     */
    private void ItemLongClickedPopWindow(View parentview, final String imgurl) {
        View imgview = inflater.inflate(R.layout.wv_click_img_window, null, false);
        TextView tvCopy = imgview.findViewById(R.id.wv_img_copy);
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText(null, imgurl));
                pwindowImage.dismiss();
                DefaultToast.longToast(x.app(), "复制成功!");
            }
        });
        TextView tvSave = imgview.findViewById(R.id.wv_img_save);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(GETING);
                OkHttpClient okHttpClient = new OkHttpClient();
                final Request request = new Request.Builder()
                        .url(imgurl)
                        .build();
                final Call call = okHttpClient.newCall(request);

                // A failed request and a response that is not successful post no result message,
                // so only the earlier "in progress" toast appears.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            byte[] bt = response.body().bytes();
                            Bitmap bitmap = Fchlutils.byteToBitmap(bt);
                            if (bitmap != null) {
                                // Runs on the OkHttp worker thread, which is why saveBitmap and
                                // saveBitmapSucc report through the handler and a UI-thread
                                // runnable.
                                saveBitmap(bitmap,imgurl, true);
                            } else {
                                handler.sendEmptyMessage(SAVE_IMAGE_ERROR);
                            }
                        }
                    }
                });
                pwindowImage.dismiss();
            }
        });
        TextView tvCancel = imgview.findViewById(R.id.wv_img_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwindowImage.dismiss();
            }
        });
        pwindowImage = new PopupWindow(imgview,
                ScreenUtils.getScreenWidth(x.app()), DensityUtils.dp2px(x.app(), 152), true);
        pwindowImage.setAnimationStyle(R.style.timepopwindow_anim_style);//动画效果
        pwindowImage.setOutsideTouchable(true);
        pwindowImage.setTouchable(true);
        pwindowImage.showAtLocation(parentview, Gravity.BOTTOM, 0, 0);
    }

    ///直接保存不弹出确认提示框
    private boolean saveBitmapSucc(Bitmap bitmap,String imgurl,boolean ajpg){
        final String dirName = Environment.DIRECTORY_PICTURES
                + "/haohuoji";
        File dirFile = Environment.getExternalStoragePublicDirectory(dirName);
        if (!dirFile.exists())
            dirFile.mkdirs();

        boolean isSuccess = true;
        // 判断File是否存在，如果存在退出。
        String imgName = Md5.md5(imgurl) + ".png";
        File file = new File(dirFile, imgName);
        if (Fchlutils.isFileExist(file.getAbsolutePath())) {
            if (ajpg) handler.sendEmptyMessage(SAVE_IMAGE_OK);
            return isSuccess;
        }
        try {
            file.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // For PNG the quality argument of 100 is ignored, since PNG compression is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }

        if (ajpg)
            if (isSuccess) handler.sendEmptyMessage(SAVE_IMAGE_OK);
            else handler.sendEmptyMessage(SAVE_IMAGE_ERROR);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()},
                    new String[]{"image/jpeg"}, null);
        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        return isSuccess;
    }

    /**
     * Checks the image read permissions from PermissionConfigTarget33. Without them it shows an
     * explanation dialog whose confirm button requests them with code 1001, and returns false
     * without saving. With them it saves at once.
     */
    private boolean saveBitmap(Bitmap bitmap, String imgurl, boolean ajpg) {
        // 检查权限
        String[] perms = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
        if (!EasyPermissions.hasPermissions(this, perms)) {
            // The web image's save calls this from OkHttp's worker thread; the dialog is shown on
            // the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogPermissionUtils.permissionDialog(YudanProDetailActivity.this, "好货集商户版需要申请存储权限", "好货集商户版需要申请存储权限以便能存储照片到您的相册。拒绝或取消授权不影响使用其他服务",
                            new DialogPermissionUtils.DialogCallback() {
                                @Override
                                public void onSubmit() {
                                    PermissionUtils.requestPermissions(YudanProDetailActivity.this, perms,
                                            1001);
                                }
                            });
                }
            });
            return false;
        }
        return saveBitmapSucc(bitmap,imgurl,ajpg);
    }

    /**
     * Runs after setUIData. The saleable-count line is hidden during a timed sale. priceType "0"
     * gets the negotiated price range in place of the tier layout. Then the three quantity lines
     * are aligned according to which of them are visible.
     */
    private void setButtonShow() {
        if (isJuFlag > 0) {
            gotnum_goods_detail.setVisibility(View.GONE);
        } else {
            gotnum_goods_detail.setVisibility(View.VISIBLE);
            gotnum_goods_detail.setText("可售数量:" + saleNumber + metric);
        }

        if ("0".equals(priceType)) {
            if (pmodel.getDetail().getDiscussPricerange() != null) {
                String startPrice = pmodel.getDetail().getDiscussPricerange().getStartPrice();
                String endPrice = pmodel.getDetail().getDiscussPricerange().getEndPrice();
                goods_detail_price_range.setVisibility(View.VISIBLE);
                goods_detail_noprice.setVisibility(View.GONE);
                // Both ends set show "价格:start-end/metric"; one end shows that value alone;
                // neither falls back to the no-price text. Each end goes through
                // AmountUtils.changeF2Y.
                if (!TextUtils.isEmpty(startPrice) && !TextUtils.isEmpty(endPrice)) {
                    goods_detail_price_range.setText("价格:" + AmountUtils.changeF2Y(startPrice)
                            + "-" + AmountUtils.changeF2Y(endPrice) + "/" + metric);
                } else if (TextUtils.isEmpty(startPrice) && !TextUtils.isEmpty(endPrice)) {
                    goods_detail_price_range.setText("价格:" + AmountUtils.changeF2Y(endPrice) + "/" + metric);
                } else if (!TextUtils.isEmpty(startPrice) && TextUtils.isEmpty(endPrice)) {
                    goods_detail_price_range.setText("价格:" + AmountUtils.changeF2Y(startPrice) + "/" + metric);
                }else{
                    goods_detail_price_range.setVisibility(View.GONE);
                    goods_detail_noprice.setVisibility(View.VISIBLE);
                }
            } else {
                goods_detail_price_range.setVisibility(View.GONE);
                goods_detail_noprice.setVisibility(View.VISIBLE);
            }
            goods_stail_jiage_layout.setVisibility(View.GONE);

        }

        // With no deal-volume line, the first visible quantity line moves to the left. When deal
        // volume and minimum are shown but the saleable count is hidden, the minimum moves to the
        // right.
        if (tv_chengjiao.getVisibility() == View.GONE && minnum_goods_detail.getVisibility() == View.VISIBLE) {
            minnum_goods_detail.setGravity(Gravity.LEFT);
        } else if (tv_chengjiao.getVisibility() == View.GONE && minnum_goods_detail.getVisibility() == View.GONE && gotnum_goods_detail.getVisibility() == View.VISIBLE) {
            gotnum_goods_detail.setGravity(Gravity.LEFT);
        } else if (tv_chengjiao.getVisibility() == View.VISIBLE && minnum_goods_detail.getVisibility() == View.VISIBLE
                && gotnum_goods_detail.getVisibility() == View.GONE) {
            minnum_goods_detail.setGravity(Gravity.RIGHT);
        }

    }

    /**
     * When the page is finishing, the receiver and handler are released here, earlier than
     * onDestroy.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // 正在关闭时提前释放资源
        if (isFinishing()) {
            doDestroy();
        }
    }

    /**
     * Fills the page from pmodel for a product that is on sale. Its steps, in order: pictures and
     * video, the banner, shop fields and reviews, shared fields, introduction, property, packing
     * and weight rows, the title with labels, the timed sale, and the price block for the price
     * type. It ends with the sale-method note and the choice between the sale panel and the price
     * block. An unlisted or off-shelf product posts message 6.
     */
    private void setUIData() {
        // 图片设置
        beixunLogo = MyString.toSelecctImagPath(pmodel.getDetail().getProductDetailVO().getPicture3());
        // The main picture goes first, so banner and viewer index 0 is the cover, followed by the
        // pictures of getSdiProductsPicList in order.
        listPicture.add(beixunLogo);
        BannerBean bean = new BannerBean();
        bean.setType(0);
        bean.setUrl(beixunLogo);
        mPageViews.add(bean);

        String pciUrl;
        for (productModel.DetailBean.SdiProductsPicListBean imgs : pmodel.getDetail().getSdiProductsPicList()) {
            pciUrl = MyString.toSelecctImagPath(imgs.getPicture3());
            listPicture.add(pciUrl);
            bean = new BannerBean();
            bean.setType(0);
            bean.setUrl(pciUrl);
            mPageViews.add(bean);
        }

        // A video needs a non-null URL. The player shows the face picture as its poster until
        // playback.
        if (pmodel.getDetail().getVideo() != null && pmodel.getDetail().getVideo().getVideoUrl()!=null) {
            isHaveVideo = true;
            jzvdStd = new JzvdStdVolume(this);
            jzvdStd.setUp(pmodel.getDetail().getVideo().getVideoUrl(), "", 0);
            DisplayImageUtils.displayImage(x.app(), jzvdStd.posterImageView,
                    pmodel.getDetail().getVideo().getVideoFaceUrl(), R.drawable.default_pic_loading, false);
        }

        // The banner is built before the on-sale check below, so pictures appear even when that
        // check ends in message 6.
        setBanner(mPageViews, listPicture);

        //1表示在架，0表示已下架
        sellFlag = pmodel.getSellflag();
        // Shown when isaduit is "1" and the detail's sellFlag is not "0", or when productmode is
        // "2".
        if ((pmodel.getDetail().getProductDetailVO().getIsaduit().equals("1") &&
                !pmodel.getDetail().getProductDetailVO().getSellFlag().equals("0"))
                || productmode.equals("2")) {
            bbsId = pmodel.getBbsId();
            if (pmodel.getShopinfo() != null) {
                if (pmodel.getShopinfo().getShop() != null) {
                    shopId = pmodel.getShopinfo().getShop().getShopId();
                    contact = pmodel.getShopinfo().getShop().getContacter();//联系人
                    shopAddress = pmodel.getShopinfo().getShop().getMarketInfo();
                    mobile = pmodel.getShopinfo().getShop().getMobile();
                    shopName = pmodel.getShopinfo().getShop().getShopName();
                    marketCode = String.valueOf(pmodel.getShopinfo().getShop().getMarketCode());//商家编码
                    fromLogin = pmodel.getShopinfo().getShop().getUserId();
                    telephone = pmodel.getShopinfo().getShop().getTelephone();
                }
            }

            //获取商品的评论
            getCommentData();

            loginId = pmodel.getLoginId();
            if (shopName == null) {
                shopName = "";
            }
            fromnick = shopName;//商铺名
            frombbsid_url = "http://bbs.haohuoji.example/uc_server/data/avatar/" + StringsUtils.formatAuthorid(bbsId) + "_avatar_middle.jpg";

            propertyList = pmodel.getPropertyList();
            userId = pmodel.getDetail().getUserId();//商家登录名
            goodsId = pmodel.getDetail().getId();

            priceType = pmodel.getDetail().getProductDetailVO().getPriceType();

            goodsTitle = pmodel.getDetail().getProductDetailVO().getTitle();

            // getTextObj reads goodsTitle and goodsId, so it runs after both are set.
            shareContent = getTextObj();
            saleNumber = pmodel.getDetail().getProductDetailVO().getSaleNumber();//可销售数量
            goodsDetailString = pmodel.getDetail().getProductDetailVO().getDetaill();
            freightTemplateId = pmodel.getDetail().getProductDetailVO().getFreightTemplateId();
            freedelivery = pmodel.getDetail().getProductDetailVO().getFreedelivery();

            //商品简介
            String jianjie = pmodel.getDetail().getProductDetailVO().getIntroduction();
            // The server may send the literal string "null", which is treated like an empty
            // introduction.
            if (!TextUtils.isEmpty(jianjie) && !"null".equals(jianjie)) {
                goods_detail_jianjie_ly.setVisibility(View.VISIBLE);
                jianjie_goods_detail.setText(pmodel.getDetail().getProductDetailVO().getIntroduction());
            }

            // 商品属性
            int propertySize = 0;
            List<productModel.DetailBean.ProductExtendListBean> propertyList = pmodel.getDetail().getProductExtendList();
            if (propertyList != null && propertyList.size() > 0) {
                propertySize = propertyList.size();
                ll_property_layout.setVisibility(View.VISIBLE);
                if (1 < propertySize) {
                    tv_property_show_all.setVisibility(View.VISIBLE);
                    ll_property_layout.setEnabled(true);
                } else {
                    tv_property_show_all.setVisibility(View.GONE);
                    ll_property_layout.setEnabled(false);
                }

                ll_product_packing_layout.setVisibility(View.GONE);
                tv_property_frist_text.setVisibility(View.VISIBLE);
                tv_property_frist_text.setText(pmodel.getDetail().getProductExtendList().get(0).getName()
                        + ": " + pmodel.getDetail().getProductExtendList().get(0).getValue());

                // The popup lists the extend entries. Packing and weight get their own rows in the
                // popup below.
                PropertyAdapter propertyadapter = new PropertyAdapter(R.layout.item_product_proterty, propertyList);
                recy_pop_property.setAdapter(propertyadapter);
            } else {
                ll_property_layout.setVisibility(View.GONE);
            }

            if (null != pmodel.getDetail().getProductPackingBo()) {
                propertySize = propertySize + 1;
                if (ll_property_layout.getVisibility() == View.GONE) {
                    ll_property_layout.setVisibility(View.VISIBLE);
                }
                // At this point propertySize is 1 only when there were no extend entries. The
                // packing block then replaces the first-line text in the row, and each part shows
                // only when its value is non-empty.
                if (1 < propertySize) {
                    tv_property_show_all.setVisibility(View.VISIBLE);
                    ll_property_layout.setEnabled(true);
                } else {
                    tv_property_show_all.setVisibility(View.GONE);
                    ll_property_layout.setEnabled(false);

                    ll_product_packing_layout.setVisibility(View.VISIBLE);
                    tv_property_frist_text.setVisibility(View.GONE);

                    tv_product_packing_lwh.setVisibility(View.GONE);
                    tv_product_packing_weight.setVisibility(View.GONE);
                    tv_product_packing_quantity.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(pmodel.getDetail().getProductPackingBo().getLength())
                            || !TextUtils.isEmpty(pmodel.getDetail().getProductPackingBo().getWidth())
                            || !TextUtils.isEmpty(pmodel.getDetail().getProductPackingBo().getHeight())) {
                        tv_product_packing_lwh.setVisibility(View.VISIBLE);
                        tv_product_packing_lwh.setText("长宽高："
                                + pmodel.getDetail().getProductPackingBo().getLength() + "x"
                                + pmodel.getDetail().getProductPackingBo().getWidth() + "x"
                                + pmodel.getDetail().getProductPackingBo().getHeight() + "cm");

                        pop_tv_product_packing_lwh.setVisibility(View.VISIBLE);
                        pop_tv_product_packing_lwh.setText("长宽高："
                                + pmodel.getDetail().getProductPackingBo().getLength() + "x"
                                + pmodel.getDetail().getProductPackingBo().getWidth() + "x"
                                + pmodel.getDetail().getProductPackingBo().getHeight() + "cm");
                    }
                    if (!TextUtils.isEmpty(pmodel.getDetail().getProductPackingBo().getShippingWeight())) {
                        tv_product_packing_weight.setVisibility(View.VISIBLE);
                        tv_product_packing_weight.setText("装箱重量："
                                + pmodel.getDetail().getProductPackingBo().getShippingWeight() + "KG");

                        pop_tv_product_packing_weight.setVisibility(View.VISIBLE);
                        pop_tv_product_packing_weight.setText("装箱重量："
                                + pmodel.getDetail().getProductPackingBo().getShippingWeight() + "KG");
                    }
                    if (!TextUtils.isEmpty(pmodel.getDetail().getProductPackingBo().getPackingQuantity())) {
                        tv_product_packing_quantity.setVisibility(View.VISIBLE);
                        tv_product_packing_quantity.setText("装箱数量："
                                + pmodel.getDetail().getProductPackingBo().getPackingQuantity()
                                + pmodel.getDetail().getProductDetailVO().getMetric());

                        pop_tv_product_packing_quantity.setVisibility(View.VISIBLE);
                        pop_tv_product_packing_quantity.setText("装箱数量："
                                + pmodel.getDetail().getProductPackingBo().getPackingQuantity()
                                + pmodel.getDetail().getProductDetailVO().getMetric());
                    }
                }

                // The popup's packing rows are refilled here whatever propertySize is, so the
                // popup matches the data even when the inline row shows something else.
                line_poo_frist.setVisibility(View.VISIBLE);
                pop_ll_product_packing_layout.setVisibility(View.VISIBLE);
                pop_tv_product_packing_lwh.setVisibility(View.GONE);
                pop_tv_product_packing_weight.setVisibility(View.GONE);
                pop_tv_product_packing_quantity.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(pmodel.getDetail().getProductPackingBo().getLength())
                        || !TextUtils.isEmpty(pmodel.getDetail().getProductPackingBo().getWidth())
                        || !TextUtils.isEmpty(pmodel.getDetail().getProductPackingBo().getHeight())) {
                    pop_tv_product_packing_lwh.setVisibility(View.VISIBLE);
                    pop_tv_product_packing_lwh.setText("长宽高："
                            + pmodel.getDetail().getProductPackingBo().getLength() + "x"
                            + pmodel.getDetail().getProductPackingBo().getWidth() + "x"
                            + pmodel.getDetail().getProductPackingBo().getHeight() + "cm");
                }
                if (!TextUtils.isEmpty(pmodel.getDetail().getProductPackingBo().getShippingWeight())) {

                    pop_tv_product_packing_weight.setVisibility(View.VISIBLE);
                    pop_tv_product_packing_weight.setText("装箱重量："
                            + pmodel.getDetail().getProductPackingBo().getShippingWeight() + "KG");
                }
                if (!TextUtils.isEmpty(pmodel.getDetail().getProductPackingBo().getPackingQuantity())) {

                    pop_tv_product_packing_quantity.setVisibility(View.VISIBLE);
                    pop_tv_product_packing_quantity.setText("装箱数量："
                            + pmodel.getDetail().getProductPackingBo().getPackingQuantity()
                            + pmodel.getDetail().getProductDetailVO().getMetric());
                }
            } else {
                ll_product_packing_layout.setVisibility(View.GONE);
            }

            if (0 != pmodel.getDetail().getProductDetailVO().getFreight()) {
                propertySize = propertySize + 1;
                if (ll_property_layout.getVisibility() == View.GONE) {
                    ll_property_layout.setVisibility(View.VISIBLE);
                }
                // The freight value divided by 1000 is shown in kg per unit. For example 2500
                // shows "重量：2.5kg/" followed by the metric.
                double weight = (double) (pmodel.getDetail().getProductDetailVO().getFreight()) / 1000;
                if (1 < propertySize) {
                    tv_property_show_all.setVisibility(View.VISIBLE);
                    ll_property_layout.setEnabled(true);
                } else {
                    tv_property_show_all.setVisibility(View.GONE);
                    ll_property_layout.setEnabled(false);

                    tv_property_freight.setVisibility(View.VISIBLE);
                    tv_property_freight.setText("重量：" + weight + "kg/" + pmodel.getDetail().getProductDetailVO().getMetric());
                }

                line_poo_second.setVisibility(View.VISIBLE);
                pop_ll_property_freight.setVisibility(View.VISIBLE);
                pop_tv_property_freight.setText(weight + "kg/" + pmodel.getDetail().getProductDetailVO().getMetric());
            } else {
                tv_property_freight.setVisibility(View.GONE);
            }

            if (pmodel.getDetail().getCategoryDetail() != null) {
                // The filing-number line shows only when the category label is "1" and a filing
                // number is present. The number is coloured through Html.fromHtml.
                if ("1".equals(pmodel.getDetail().getCategoryDetail().getCategoryLabel())
                        && !TextUtils.isEmpty(pmodel.getDetail().getCategoryDetail().getFilingNumber())) {
                    ll_filing_number_layout.setVisibility(View.VISIBLE);
                    tv_filing_number.setText(Html.fromHtml("本品已填写符合国家监管部门批准的化妆品证号  <font color=\"#fe6c0c\">"
                            + pmodel.getDetail().getCategoryDetail().getFilingNumber() + "</font>"));
                } else {
                    ll_filing_number_layout.setVisibility(View.GONE);
                }
            } else {
                ll_filing_number_layout.setVisibility(View.GONE);
            }

            String productCateType = pmodel.getDetail().getProductDetailVO().getProductMode();
            Boolean isGoodProduct = pmodel.getDetail().getProductDetailVO().isGoodLabel();
            String productLabel = pmodel.getDetail().getProductDetailVO().getProductLabel();
            // For productMode "1" the title builder gets "0" and no good-product label.
            if (productCateType.equals("1")) {
                productCateType = "0";
                isGoodProduct = false;
            }

            SpannableStringBuilder ssb = MyString.getNewTitle(this, goodsTitle, productCateType, isGoodProduct);
            goods_name_detail.setText(ssb);
            // For productLabel "2" or "3", four characters are appended after two spaces and an
            // image span is laid over exactly those four (length - 4 to length). The spaces stay
            // as a gap before the picture, scaled to 56x18 dp.
            if ("2".equals(productLabel) || "3".equals(productLabel)) {
                ssb.append("  " + "专供出口");
                Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.yiliaoqixie_wm_image);
                CustomImageSpan span = new CustomImageSpan(this, CustomImageSpan.imageScale(bmp,
                        DensityUtil.dip2px(x.app(), 56),
                        DensityUtil.dip2px(x.app(), 18)));
                ssb.setSpan(span, ssb.length() - 4, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                goods_name_detail.setText(ssb);

            }

            metric = pmodel.getDetail().getProductDetailVO().getMetric();
            // Any exception in the timed-sale block turns the sale off (isJuFlag 0) and takes the
            // saleable count as the purchase limit.
            try {
                if (pmodel.getProductJuNewBo() != null) {
                    jugoodsNum = String.valueOf(pmodel.getProductJuNewBo().getGoodsNum());
                    boolean juFlag = pmodel.isJuFlag();
                    justartNum = String.valueOf(pmodel.getProductJuNewBo().getStartNum());
                    jumaxNum = pmodel.getProductJuNewBo().getPurchaseNum();
                    // A non-numeric purchase limit falls back to the sale's goods number.
                    if (!MyString.isNumeric(jumaxNum)) {
                        jumaxNum = jugoodsNum;
                    }
                    justartTime = pmodel.getProductJuNewBo().getStartTime();
                    juendTime = pmodel.getProductJuNewBo().getEndTime();
                    juprice = pmodel.getProductJuNewBo().getPrice();
                    String oriPrice = pmodel.getProductJuNewBo().getOriPrice();
                    //设置秒杀活动的时间
                    if (juFlag) {//正在进行的时候
                        isJuFlag = 1;
                        // A running sale starts the one-second countdown at once.
                        goods_detail_jupianyi_time.postDelayed(setTime, 0);
                        if (!MyString.isNumeric(jugoodsNum)) {
                            goods_detail_jupianyi_max.setText("");
                        } else {
                            goods_detail_jupianyi_max.setText("仅剩" + jugoodsNum + metric);
                        }
                        // The sale's start number replaces the detail's start number. smallnum and
                        // the "起购量" line are read later in this method, so both show the sale
                        // minimum.
                        pmodel.getDetail().getProductDetailVO().setStartNumber(pmodel.getProductJuNewBo().getStartNum());
                    } else {
                        isJuFlag = 2;
                        goods_detail_jupianyi_time.setText("活动于 " + DateUtil.parseToStringDateTime(justartTime) + "开始");
                        goods_detail_jupianyi_top.setBackgroundColor(Color.parseColor("#31b69f"));
                        goods_detail_jupianyi_bottom.setBackgroundColor(Color.parseColor("#eaf8f5"));
                        if (!MyString.isNumeric(jugoodsNum)) {
                            goods_detail_jupianyi_max.setText("");
                        } else {
                            goods_detail_jupianyi_max.setText("限量" + jugoodsNum + metric);

                        }
                    }


                    goods_detail_jupianyi_price.setText("¥" + AmountUtils.changeF2Y(juprice));

                    goods_detail_jupianyi_metric.setText("/" + metric);

                    goods_detail_jupianyi_ori_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 中划线效果
                    goods_detail_jupianyi_ori_price.setText("¥" + AmountUtils.changeF2Y(oriPrice));
                    // A non-numeric sale price turns the sale off after its panel text has been
                    // filled, so the normal price block is shown below.
                    if (!MyString.isNumeric(juprice)) {
                        isJuFlag = 0;
                    }
                }
            } catch (Exception e) {
                isJuFlag = 0;
                jumaxNum = saleNumber;
            }

            smallprice = pmodel.getDetail().getProductDetailVO().getSellPrice();
            smallnum = String.valueOf(pmodel.getDetail().getProductDetailVO().getStartNumber());
            if (!TextUtils.isEmpty(pmodel.getDealQuantitys())) {
                tv_chengjiao.setVisibility(View.VISIBLE);
                tv_chengjiao.setText("成交量:" + pmodel.getDealQuantitys() + metric);
            } else {
                tv_chengjiao.setVisibility(View.GONE);
            }
            if (pmodel.getDetail().getProductDetailVO().getGoodsCode().length() > 0) {
                good_layout_flag.setVisibility(View.VISIBLE);
                view_line.setVisibility(View.VISIBLE);
                goods_flag_tv.setText(pmodel.getDetail().getProductDetailVO().getGoodsCode());
            } else {
                good_layout_flag.setVisibility(View.GONE);
            }
            minnum_goods_detail.setText("起购量:" + pmodel.getDetail().getProductDetailVO().getStartNumber() + metric);
            title = pmodel.getDetail().getProductDetailVO().getTitle();

            // Tiered pricing. The labels follow the list order: the last entry becomes the "起购"
            // row and entry 0 the top row. With entries (100, 800), (50, 900), (10, 1000) and
            // metric "件", the rows read "10件起购", "50件" and "100件" with those prices. One entry
            // gives a single row. More than three entries fall back to the detail's start number
            // and sell price.
            if (priceType.equals("1") || priceType.equals("2")) {
                yiwujia_tv_price_start_text.setVisibility(View.GONE);
                yiwujia_tv_num_and_dis.setVisibility(View.GONE);
                ll_modle_layout.setVisibility(View.VISIBLE);
                ll_max_layout.setVisibility(View.VISIBLE);
                ll_min_c_layout.setGravity(Gravity.CENTER);
                priceNum = pmodel.getDetail().getSdiProductsPriceList().size();
                if (priceNum > 0) {
                    if (priceNum == 3) {
                        startNumber0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getStartNumber();
                        conferPrice0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getSellPrice();

                        startNumber1 = pmodel.getDetail().getSdiProductsPriceList().get(1).getStartNumber();
                        conferPrice1 = pmodel.getDetail().getSdiProductsPriceList().get(1).getSellPrice();

                        startNumber2 = pmodel.getDetail().getSdiProductsPriceList().get(2).getStartNumber();
                        conferPrice2 = pmodel.getDetail().getSdiProductsPriceList().get(2).getSellPrice();

                        minNumber = String.valueOf(startNumber2);
                        yiwujia_min.setText(startNumber2 + metric + "起购");
                        yiwujia_min_jiage.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice2)));
                        yiwujia_modle.setText(startNumber1 + metric);
                        yiwujia_modle_jiage.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice1)));
                        yiwujia_max.setText(startNumber0 + metric);
                        yiwujia_max_jiage.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));

                        yiwujia_min.setVisibility(View.VISIBLE);
                        yiwujia_min_jiage.setVisibility(View.VISIBLE);
                        yiwujia_modle.setVisibility(View.VISIBLE);
                        yiwujia_modle_jiage.setVisibility(View.VISIBLE);
                        yiwujia_max.setVisibility(View.VISIBLE);
                        yiwujia_max_jiage.setVisibility(View.VISIBLE);
                    } else if (priceNum == 2) {
                        startNumber0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getStartNumber();
                        conferPrice0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getSellPrice();

                        startNumber1 = pmodel.getDetail().getSdiProductsPriceList().get(1).getStartNumber();
                        conferPrice1 = pmodel.getDetail().getSdiProductsPriceList().get(1).getSellPrice();

                        minNumber = String.valueOf(startNumber1);
                        yiwujia_min.setText(startNumber1 + metric + "起购");
                        yiwujia_min_jiage.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice1)));

                        yiwujia_modle.setText(startNumber0 + metric);
                        yiwujia_modle_jiage.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));

                        yiwujia_min.setVisibility(View.VISIBLE);
                        yiwujia_min_jiage.setVisibility(View.VISIBLE);
                        yiwujia_modle.setVisibility(View.VISIBLE);
                        yiwujia_modle_jiage.setVisibility(View.VISIBLE);

                        yiwujia_line_max.setVisibility(View.GONE);
                        yiwujia_max.setVisibility(View.GONE);
                        yiwujia_max_jiage.setVisibility(View.GONE);
                    } else if (priceNum == 1) {
                        startNumber0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getStartNumber();
                        conferPrice0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getSellPrice();
                        minNumber = String.valueOf(startNumber0);
                        yiwujia_min.setText(startNumber0 + metric + "起购");
                        yiwujia_min_metric.setText("/" + metric);
                        yiwujia_min_jiage.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));
                        yiwujia_min.setVisibility(View.VISIBLE);
                        yiwujia_min_jiage.setVisibility(View.VISIBLE);

                        yiwujia_line_max.setVisibility(View.GONE);
                        yiwujia_line_modle.setVisibility(View.GONE);
                        yiwujia_modle.setVisibility(View.GONE);
                        yiwujia_modle_jiage.setVisibility(View.GONE);
                        yiwujia_max.setVisibility(View.GONE);
                        yiwujia_max_jiage.setVisibility(View.GONE);
                    } else {
                        startNumber0 = Long.valueOf(pmodel.getDetail().getProductDetailVO().getStartNumber());
                        conferPrice0 = pmodel.getDetail().getProductDetailVO().getSellPrice();
                        minNumber = String.valueOf(startNumber0);
                        yiwujia_min.setText(startNumber0 + metric + "起购");
                        yiwujia_min_metric.setText("/" + metric);
                        yiwujia_min_jiage.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));
                        yiwujia_min.setVisibility(View.VISIBLE);
                        yiwujia_min_jiage.setVisibility(View.VISIBLE);

                        yiwujia_line_max.setVisibility(View.GONE);
                        yiwujia_line_modle.setVisibility(View.GONE);
                        yiwujia_modle.setVisibility(View.GONE);
                        yiwujia_modle_jiage.setVisibility(View.GONE);
                        yiwujia_max.setVisibility(View.GONE);
                        yiwujia_max_jiage.setVisibility(View.GONE);
                    }
                    // The first tier's vipPrice decides the VIP row. productmode "5" shows it as a
                    // VIP price. "9" strikes through the normal price, shows the VIP price as the
                    // main price in red and adds the remaining stock. Any other mode hides the
                    // row.
                    if (pmodel.getDetail().getSdiProductsPriceList().size() > 0) {//会员价存在的时候
                        if (pmodel.getDetail().getSdiProductsPriceList().get(0).getVipPrice() > 0) {
                            vipPriceLong = pmodel.getDetail().getSdiProductsPriceList().get(0).getVipPrice();
                            jinShengLayout.setVisibility(View.VISIBLE);
                            if ("5".equals(productmode)) {
                                vipPrice.setText("VIP价格:" + getString(R.string.rmb) + AmountUtils.changeF2Y(vipPriceLong));
                                vipPrice.setTextColor(Color.parseColor("#fd2e55"));
                            } else if ("9".equals(productmode)) {
                                if ("3".equals(priceType)) {
                                    conferPrice0 = smallprice;
                                }
                                vipPrice.setText("原价:" + getString(R.string.rmb) + AmountUtils.changeF2Y(conferPrice0));
                                vipPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                yiwujia_min_jiage.setText(setMoneyIconSize(AmountUtils.changeF2Y(vipPriceLong)));
                                yiwujia_min_jiage.setTextColor(Color.parseColor("#fd2e55"));
                                jinShengQingCangTv.setText("仅剩" + saleNumber + metric);
                            } else {
                                jinShengLayout.setVisibility(View.GONE);
                            }
                        } else {
                            jinShengLayout.setVisibility(View.GONE);
                        }
                    }
                }
            } else if (priceType.equals("3")) {

                // Price type "3" shows one "起购" row with the detail's start number and sell price.
                // The VIP row follows the first SKU's vipPrice when it is numeric and positive.
                startNumber0 = pmodel.getDetail().getProductDetailVO().getStartNumber();
                conferPrice0 = smallprice;
                minNumber = String.valueOf(startNumber0);
                yiwujia_min.setText(startNumber0 + metric + "起购");
                yiwujia_min_metric.setText("/" + metric);
                yiwujia_min_jiage.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));

                yiwujia_min.setVisibility(View.VISIBLE);
                yiwujia_min_jiage.setVisibility(View.VISIBLE);
                yiwujia_tv_price_start_text.setVisibility(View.GONE);
                yiwujia_tv_num_and_dis.setVisibility(View.GONE);
                yiwujia_line_max.setVisibility(View.GONE);
                yiwujia_line_modle.setVisibility(View.GONE);
                yiwujia_modle.setVisibility(View.GONE);
                yiwujia_modle_jiage.setVisibility(View.GONE);
                ll_modle_layout.setVisibility(View.VISIBLE);
                ll_max_layout.setVisibility(View.VISIBLE);
                ll_min_c_layout.setGravity(Gravity.CENTER);
                yiwujia_max.setVisibility(View.GONE);
                yiwujia_max_jiage.setVisibility(View.GONE);

                carSkuBoList = pmodel.getDetail().getProductPropertySkuBoList();
                if (carSkuBoList.size() > 0 && MyString.isNumeric(carSkuBoList.get(0).getVipPrice())) {
                    vipPriceLong = Long.valueOf(carSkuBoList.get(0).getVipPrice());
                    if (vipPriceLong > 0) {
                        jinShengLayout.setVisibility(View.VISIBLE);
                        if ("5".equals(productmode)) {
                            vipPrice.setText("VIP价格:" + getString(R.string.rmb) + AmountUtils.changeF2Y(vipPriceLong));
                        } else if ("9".equals(productmode)) {
                            vipPrice.setText("原价:" + getString(R.string.rmb)
                                    + AmountUtils.changeF2Y(conferPrice0));
                            vipPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            yiwujia_min_jiage.setText(setMoneyIconSize(
                                    AmountUtils.changeF2Y(vipPriceLong)));
                            yiwujia_min_jiage.setTextColor(Color.parseColor("#fd2e55"));

                            jinShengQingCangTv.setText("仅剩" + saleNumber + metric);
                        } else {
                            jinShengLayout.setVisibility(View.GONE);
                        }
                    } else {
                        jinShengLayout.setVisibility(View.GONE);
                    }
                }
            } else if (priceType.equals("5")) {
                // Price type "5" shows the sell price left-aligned without a quantity label. The
                // "from" marker appears when the SKU prices differ; for SKU prices [1200, 1500]
                // the marker shows and the metric suffix hides.
                startNumber0 = pmodel.getDetail().getProductDetailVO().getStartNumber();
                conferPrice0 = smallprice;
                minNumber = String.valueOf(startNumber0);
                yiwujia_min.setText("");

                // The getter gives an empty list, never null, for goods without SKUs.
                if (!pmodel.getDetail().getProductPropertySkuBoList().isEmpty()) {
                    List<Long> priceList = new ArrayList<>();
                    for (int i = 0; i < pmodel.getDetail().getProductPropertySkuBoList().size(); i++) {
                        // Long.valueOf on each SKU price, so every SKU price must be a numeric
                        // string here.
                        priceList.add(Long.valueOf(pmodel.getDetail().getProductPropertySkuBoList().get(i).getPrice()));
                    }

                    // The `==` compares the two Long objects. It is true when min and max return
                    // the same element, as with a one-item list.
                    if (Collections.min(priceList) == Collections.max(priceList)) {
                        yiwujia_tv_price_start_text.setVisibility(View.GONE);
                        yiwujia_min_metric.setVisibility(View.VISIBLE);
                        yiwujia_min_metric.setText("/" + metric);
                    } else {
                        yiwujia_tv_price_start_text.setVisibility(View.VISIBLE);
                        yiwujia_min_metric.setVisibility(View.GONE);
                    }
                } else {
                    yiwujia_tv_price_start_text.setVisibility(View.GONE);
                    yiwujia_min_metric.setVisibility(View.VISIBLE);
                    yiwujia_min_metric.setText("/" + metric);
                }
                yiwujia_min_jiage.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));

                yiwujia_min.setVisibility(View.VISIBLE);
                yiwujia_min_jiage.setVisibility(View.VISIBLE);
                yiwujia_line_max.setVisibility(View.GONE);
                yiwujia_line_modle.setVisibility(View.GONE);
                yiwujia_modle.setVisibility(View.GONE);
                yiwujia_modle_jiage.setVisibility(View.GONE);
                yiwujia_max.setVisibility(View.GONE);
                yiwujia_max_jiage.setVisibility(View.GONE);
                ll_modle_layout.setVisibility(View.GONE);
                ll_max_layout.setVisibility(View.GONE);

                // The single price block moves to a 10 dp left margin, because the middle and max
                // columns are hidden for this price type.
                LinearLayout.LayoutParams layoutParams =
                        (LinearLayout.LayoutParams) ll_min_c_layout.getLayoutParams();
                layoutParams.setMargins(DensityUtils.dp2px(x.app(), 10), 0, 0, 0);
                ll_min_c_layout.setLayoutParams(layoutParams);
                ll_min_c_layout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

                String stock = "", discount = "";
                if (null != pmodel.getDetail().getProductFullDiscountMssgList()) {
                    // The loop keeps the last entry's stock and discount; with two entries, only
                    // the second is shown. The text is stock + metric +
                    // AmountUtils.newChangeF2Y(discount) + "折".
                    for (int k = 0; k < pmodel.getDetail().getProductFullDiscountMssgList().size(); k++) {
                        stock = pmodel.getDetail().getProductFullDiscountMssgList().get(k).getStock();
                        discount = pmodel.getDetail().getProductFullDiscountMssgList().get(k).getDiscount();
                    }
                    if (!TextUtils.isEmpty(stock) && !TextUtils.isEmpty(discount)) {
                        yiwujia_tv_num_and_dis.setVisibility(View.VISIBLE);
                        yiwujia_tv_num_and_dis.setText(stock + metric
                                + AmountUtils.newChangeF2Y(discount) + "折");
                    } else {
                        yiwujia_tv_num_and_dis.setVisibility(View.GONE);
                    }
                } else {
                    yiwujia_tv_num_and_dis.setVisibility(View.GONE);
                }

                carSkuBoList = pmodel.getDetail().getProductPropertySkuBoList();
                if (carSkuBoList.size() > 0 && MyString.isNumeric(carSkuBoList.get(0).getVipPrice())) {
                    vipPriceLong = Long.valueOf(carSkuBoList.get(0).getVipPrice());
                    if (vipPriceLong > 0) {
                        jinShengLayout.setVisibility(View.VISIBLE);
                        if ("5".equals(productmode)) {
                            vipPrice.setText("VIP价格:" + getString(R.string.rmb)
                                    + AmountUtils.changeF2Y(vipPriceLong));
                        } else if ("9".equals(productmode)) {
                            vipPrice.setText("原价:" + getString(R.string.rmb)
                                    + AmountUtils.changeF2Y(conferPrice0));
                            vipPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            yiwujia_min_jiage.setText(setMoneyIconSize(AmountUtils.changeF2Y(vipPriceLong)));
                            yiwujia_min_jiage.setTextColor(Color.parseColor("#fd2e55"));

                            jinShengQingCangTv.setText("仅剩" + saleNumber + metric);
                        } else {
                            jinShengLayout.setVisibility(View.GONE);
                        }
                    } else {
                        jinShengLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                // Any other price type, including "0", shows the negotiated price range in place
                // of the tier block.
                if (pmodel.getDetail().getDiscussPricerange() != null) {
                    String startPrice = pmodel.getDetail().getDiscussPricerange().getStartPrice();
                    String endPrice = pmodel.getDetail().getDiscussPricerange().getEndPrice();
                    goods_detail_price_range.setVisibility(View.VISIBLE);
                    goods_detail_noprice.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(startPrice) && !TextUtils.isEmpty(endPrice)) {
                        goods_detail_price_range.setText("价格:" + AmountUtils.changeF2Y(startPrice)
                                + "-" + AmountUtils.changeF2Y(endPrice) + "/" + metric);
                    } else if (TextUtils.isEmpty(startPrice) && !TextUtils.isEmpty(endPrice)) {
                        goods_detail_price_range.setText("价格:" + AmountUtils.changeF2Y(endPrice) + "/" + metric);
                    } else if (!TextUtils.isEmpty(startPrice) && TextUtils.isEmpty(endPrice)) {
                        goods_detail_price_range.setText("价格:" + AmountUtils.changeF2Y(startPrice) + "/" + metric);
                    }else{
                        goods_detail_price_range.setVisibility(View.GONE);
                        goods_detail_noprice.setVisibility(View.VISIBLE);
                    }
                } else {
                    goods_detail_price_range.setVisibility(View.GONE);
                    goods_detail_noprice.setVisibility(View.VISIBLE);
                }
                goods_stail_jiage_layout.setVisibility(View.GONE);

                yiwujia_tv_price_start_text.setVisibility(View.GONE);
                yiwujia_tv_num_and_dis.setVisibility(View.GONE);
                ll_modle_layout.setVisibility(View.VISIBLE);
                ll_max_layout.setVisibility(View.VISIBLE);
                ll_min_c_layout.setGravity(Gravity.CENTER);
            }

            loading_view.setVisibility(View.GONE);

            // 销售方式说明
            if (pmodel.getOrderStockInstruction() != null && pmodel.getUnitConversion() != null) {
                saleMethodLayout.setVisibility(View.VISIBLE);
                view_line.setVisibility(View.VISIBLE);

                saleMethodInfoTv.setText(pmodel.getOrderStockInstruction());
                isSaleMethodBatch = true;
                if (MyString.isNumeric(pmodel.getUnitConversion())) {
                    unitConversion = Integer.valueOf(pmodel.getUnitConversion());
                }else{
                    unitConversion = 1;
                }
            } else {
                saleMethodLayout.setVisibility(View.GONE);
                isSaleMethodBatch = false;
                unitConversion=1;
            }

            // Any non-zero sale state swaps in the sale panel. The countdown may later set
            // isJuFlag to 0 without swapping back.
            if (isJuFlag != 0) {
                goods_stail_jupianyi_layout.setVisibility(View.VISIBLE);
                goods_stail_jiage_layout.setVisibility(View.GONE);
            } else {
                goods_stail_jupianyi_layout.setVisibility(View.GONE);
                goods_stail_jiage_layout.setVisibility(View.VISIBLE);
            }

            // For price type "0" the range is written again and the have-price block is hidden as
            // well. setButtonShow writes the same range once more afterwards.
            if ("0".equals(priceType)) {
                if (pmodel.getDetail().getDiscussPricerange() != null) {
                    String startPrice = pmodel.getDetail().getDiscussPricerange().getStartPrice();
                    String endPrice = pmodel.getDetail().getDiscussPricerange().getEndPrice();
                    goods_detail_price_range.setVisibility(View.VISIBLE);
                    goods_detail_noprice.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(startPrice) && !TextUtils.isEmpty(endPrice)) {
                        goods_detail_price_range.setText("价格:" + AmountUtils.changeF2Y(startPrice)
                                + "-" + AmountUtils.changeF2Y(endPrice) + "/" + metric);
                    } else if (TextUtils.isEmpty(startPrice) && !TextUtils.isEmpty(endPrice)) {
                        goods_detail_price_range.setText("价格:" + AmountUtils.changeF2Y(endPrice) + "/" + metric);
                    } else if (!TextUtils.isEmpty(startPrice) && TextUtils.isEmpty(endPrice)) {
                        goods_detail_price_range.setText("价格:" + AmountUtils.changeF2Y(startPrice) + "/" + metric);
                    }else{
                        goods_detail_price_range.setVisibility(View.GONE);
                        goods_detail_noprice.setVisibility(View.VISIBLE);
                    }
                } else {
                    goods_detail_price_range.setVisibility(View.GONE);
                    goods_detail_noprice.setVisibility(View.VISIBLE);
                }
                goods_detail_have_price.setVisibility(View.GONE);
            }

            // The caller's preview cover is removed one second after the data is shown, leaving
            // the banner visible.
            if (shareImg != null) {
                shareImg.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareImg.setVisibility(View.GONE);
                    }
                }, 1000);
            }

        } else {
            handler.sendEmptyMessage(6);//no data
        }
    }

    /**
     * Prefixes "¥" and draws it at 60% size. The span covers index 0 only, so "12.50" becomes
     * "¥12.50" with a small currency sign.
     */
    private SpannableString setMoneyIconSize(String price) {
        String s = "¥" + price;
        SpannableString spannableString = new SpannableString(s);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.6f);
        spannableString.setSpan(sizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 计算规格的组合数量
     */
    private int propertySize(List<productModel.PropertyListBean> propertyList) {
        int propertySize = 0;
        if (propertyList != null && propertyList.size() == 1) {
            propertySize = propertyList.get(0).getCvalueList().size();
        } else if (propertyList != null && propertyList.size() == 2) {
            propertySize = propertyList.get(0).getCvalueList().size()
                    * propertyList.get(1).getCvalueList().size();
        }
        return propertySize;
    }


    /**
     * Binds one extend-list entry per row of the property popup, name and value in two text views.
     */
    private class PropertyAdapter extends BaseQuickAdapter<productModel.DetailBean.ProductExtendListBean, BaseViewHolder> {
        public PropertyAdapter(int layoutResId, List<productModel.DetailBean.ProductExtendListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, productModel.DetailBean.ProductExtendListBean item) {
            helper.setText(R.id.tv_title, item.getName());
            helper.setText(R.id.tv_value, item.getValue());
        }
    }

    /**
     * Picture entry for the banner list. setUIData fills it with type 0 and the picture URL.
     */
    static class BannerBean {

        private String url;
        private int type;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Pager adapter over a fixed list of views built in setBanner. instantiateItem adds the
     * prebuilt view and returns it as the page key, destroyItem removes it, and isViewFromObject
     * is plain identity.
     */
    private class ViewPagerAdapter extends PagerAdapter {
        private List<View> list;

        public ViewPagerAdapter(List<View> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(list.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(list.get(position));
            return list.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Binds the off-shelf layout that setXiajia reveals. The shop button opens
     * StoreDetailViewActivity with the shopId that setXiajia stores. The scroll fade matches the
     * main page but fades only the back button.
     */
    private void initXiajia() {
        xiajiaLayout = (FrameLayout) findViewById(R.id.product_xiajia_layout);
        xiajia_shop_layout = (RelativeLayout) findViewById(R.id.xiajia_shop_layout);
        xiajia_shop_layout_sprite = findViewById(R.id.xiajia_shop_layout_sprite);
        xiajia_tuijian_sprite = findViewById(R.id.xiajia_tuijian_sprite);

        xiajiaShopNameTv = (TextView) findViewById(R.id.goods_detail_xiajia_shopname);
        xiajiaShopAddressTv = (TextView) findViewById(R.id.goods_detail_xiajia_shopaddress);
        xiajiaShopShowBtn = (TextView) findViewById(R.id.goods_detail_xiajia_right_img);
        xiajiaShopShowBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(YudanProDetailActivity.this, StoreDetailViewActivity.class);
                intent.putExtra("shopid", shopId);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        nestedXiajiaScrollView = findViewById(R.id.xiajia_nestscoll);
        nestedXiajiaScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (mActivity != null && !mActivity.isDestroyed() && toolbar != null)
                    if (scrollY > 1000) {
                        goTop_image.setVisibility(View.VISIBLE);
                        goods_detail_back_bt.getBackground().setAlpha(0);
                        ImmersionBar.with(mActivity)
                                .statusBarColorTransform(R.color.orangefont)
                                .addViewSupportTransformColor(toolbar)
                                .statusBarDarkFont(false, 0.1f)
                                .barAlpha(1).init();
                    } else {
                        float off = (float) scrollY / 1000;
                        ImmersionBar.with(mActivity)
                                .statusBarColorTransform(R.color.orangefont)
                                .addViewSupportTransformColor(toolbar)
                                .barAlpha(off)
                                .statusBarDarkFont(true, off)
                                .statusBarAlpha(off)
                                .init();

                        final int alpha = (int) (255 - off * 255);
                        Logger.getLogger(this.getClass()).d("alpha =%s" + "setAlpha =%s", off, alpha);
                        goods_detail_back_bt.getBackground().setAlpha(alpha);

                        goTop_image.setVisibility(View.GONE);
                    }
            }
        });
        // Replaces the listener set in setUi and scrolls both pages to the top. Unlike that
        // listener it does not null-check the scroll views.
        goTop_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nestedScrollView.scrollTo(0, 0);
                nestedXiajiaScrollView.scrollTo(0, 0);
            }
        });
    }

    /**
     * Shows the off-shelf layout, drops the loading overlay and hides the more button. Shop name,
     * address and shopId come from the shop info; without it, the shop row and its divider are
     * hidden.
     */
    private void setXiajia() {
        xiajiaLayout.setVisibility(View.VISIBLE);
        loading_view.setVisibility(View.GONE);
        goodsinfo_more.setVisibility(View.GONE);
        if (pmodel.getShopinfo() != null && pmodel.getShopinfo().getShop() != null) {
            xiajiaShopNameTv.setText(pmodel.getShopinfo().getShop().getShopName());
            shopAddress = pmodel.getShopinfo().getShop().getMarketInfo();
            // The "地址:" (address) line is written only for a non-empty market address, so an empty
            // one leaves the layout's own text.
            if (!TextUtils.isEmpty(shopAddress)) {
                xiajiaShopAddressTv.setText("地址:" + shopAddress);
            }
            shopId = pmodel.getShopinfo().getShop().getShopId();
        } else {
            xiajia_shop_layout.setVisibility(View.GONE);
            xiajia_shop_layout_sprite.setVisibility(View.GONE);
        }
    }
}
