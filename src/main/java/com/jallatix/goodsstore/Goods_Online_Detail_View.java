package com.jallatix.goodsstore;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.jallatix.banner.BannerListBean;
import com.jallatix.banner.BannerView;
import com.jallatix.coupon.CouponBean;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.goodsstore.model.CartProperty;
import com.jallatix.goodsstore.model.FastRefundBean;
import com.jallatix.goodsstore.model.ProductFeightBean;
import com.jallatix.goodsstore.model.SpecSkuBoListBean;
import com.jallatix.models.DeliveryProductBean;
import com.jallatix.models.dimensionTwoBean;
import com.jallatix.models.productModel;
import com.jallatix.newserach.adapter.GoodsListProAdapter;
import com.jallatix.newserach.model.GoodsBean;
import com.jallatix.utils.CreatePopuWindow;
import com.jallatix.utils.DateUtil;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.video.view.JzvdStdVolume;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.RadioButton;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RadioGroup;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import cn.jzvd.Jzvd;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.activity.ImageDetailGoodsShow;
import com.jallatix.activity.ImageDetailOnlySpecinfoShowActivity;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.base.CalendarsEventUtil;
import com.jallatix.cart.CartBean;
import com.jallatix.cart.SubmitOrderCouponRightNowActivity;
import com.jallatix.cart.orderCommit;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.chat.utils.DisplayUtils;
import com.jallatix.coupon.NewCouponBean;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.db.freightUtils;
import com.jallatix.dyy.DyyIndexActivity;
import com.jallatix.feedback.FeedbackActivity;
import com.jallatix.footprint.models.footdb;
import com.jallatix.future.FutureWebView;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.model.ProhibitedAreasBean;
import com.jallatix.index.AiImportSearchActivity;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.index.model.BuyerCommentProBean;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.kandianbao.bean.EventMessageBean;
import com.jallatix.models.BrandFlagBean;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.models.productModel.DetailBean.ProductPropertySkuBoListBean;
import com.jallatix.push.JallatixApplication;
import com.jallatix.shop.ShopDetailActivity;
import com.jallatix.shop.model.TuijianProModel;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.CustomImageSpan;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.MD5Util;
import com.jallatix.utils.Md5;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.StringsUtils;
import com.jallatix.utils.User;
import com.jallatix.utils.initXutils;
import com.jallatix.video.PermissionUtils;
import com.jallatix.weike.ShareProActivty;
import com.luck.picture.lib.config.SelectMimeType;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

/**
 * Online product detail screen. It implements View.OnClickListener, so clicks on its views can be
 * routed through this activity.
 */
public class Goods_Online_Detail_View extends ShareBaseActivity implements View.OnClickListener {

    // 当前选中的 SKU
    class skuNow {
        private String propertyPic;
        private long id;
        private String property;
        private long price;
        private long count;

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

        /**
         * The constructor leaves propertyPic unset, so it stays null until setPropertyPic is
         * called. skuNow is a non-static inner class, so every instance keeps a reference to this
         * activity.
         */
        public skuNow(long id, String property, long price, long count) {
            this.id = id;
            this.property = property;
            this.price = price;
            this.count = count;
        }
    }

    /**
     * Static, so banner entries hold no reference to the activity. type starts at 0 and url at
     * null until set.
     */
    static class BannerBean {
        private int type;
        private String url;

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

    private static final int MIN_CLICK_DELAY_TIME = 1200;
    private static final int PERMISSION_REQUEST_CODE = 1000;
    /**
     * Static, so this value is shared by every instance of this screen in the process, not kept
     * per page.
     */
    private static long lastClickTime;

    //当前所显示的商品的ID
    public String DetailproductId;

    Dialog DialogFreight;
    private LinearLayout ProductInformationLoadingView;
    private String TempImg;

    //商品详情页轮播图
    private BannerView bannerView;

    String beixunLogo;
    EditText beizhuEditText;
    BroadcastReceiver broadcastReceiver;
    private Button btnShowPrice;
    private RelativeLayout btn_take_add_linkeman;
    private RelativeLayout btn_take_mes;
    TextView btn_take_mes_text;
    private RelativeLayout btn_take_moble;
    TextView btn_take_moble_text;
    private RelativeLayout btn_take_telephone;
    TextView btn_take_telephone_text;
    private TextView buyButton, buynow;
    private String checkMinNum;
    LinearLayout circle_share;
    LinearLayout com_jallatix_property_layout;
    Button com_jallatix_property_layout_add, com_jallatix_property_layout_buy, com_jallatix_property_layout_car,
            com_jallatix_property_layout_close;
    EditText com_jallatix_property_layout_count;
    Button com_jallatix_property_layout_del;
    TextView com_jallatix_property_layout_shopcar_count;
    Button com_jallatix_property_layout_to_add;
    LinearLayout com_jallatix_property_layout_to_show_go;
    private GoodsListProAdapter commentAdapter;
    long conferPrice0;
    long conferPrice1;
    long conferPrice2;
    private String contact;
    ColorStateList csl;
    private String currentSkuImageUrl;
    Dialog dialog, dialog2;
    private TextView dinghuoBtn;
    private TextView dinghuoshuoming_tv;
    private DeliveryProductBean dpmodel;
    int freedelivery;
    int freightTemplateId;
    // 登录信息相关参数
    String fromLogin;
    private int fromWhere;
    String frombbsid_url;
    String fromnick;
    private TextView fuwubaozhangLayout;
    private View fuwubaozhang_line;
    private ImageView goTop_image;
    private LinearLayout good_layout_flag;
    String goodsDetailString;
    String goodsId;
    String goodsTitle;
    ProgressBar goods_chart_pb;
    private ImageView goods_detail_back_bt;
    ImageView goods_detail_cart;
    private RecyclerView goods_detail_goodsxiangsi;
    private LinearLayout goods_detail_have_price;
    private LinearLayout goods_detail_jianjie_ly;
    LinearLayout goods_detail_jupianyi_bottom;
    TextView goods_detail_jupianyi_max, goods_detail_jupianyi_max_x, goods_detail_jupianyi_metric,
            goods_detail_jupianyi_ori_price, goods_detail_jupianyi_ori_price_x, goods_detail_jupianyi_price,
            goods_detail_jupianyi_qg, goods_detail_jupianyi_time;
    LinearLayout goods_detail_jupianyi_top;
    private LinearLayout goods_detail_jupianyi_x;
    private LinearLayout goods_detail_kefu;
    private ImageView goods_detail_kefu_tv;
    private TextView goods_detail_noprice;
    private TextView goods_detail_price_range;
    private TextView goods_detail_right_img;
    ImageView goods_detail_search_bt;
    LinearLayout goods_detail_shangjia;
    private TextView goods_detail_shopaddress;
    private TextView goods_detail_shopname;
    private RelativeLayout goods_detail_shopname_layout;
    LinearLayout goods_detail_shoucang;
    private LinearLayout goods_detail_youhuiquan;
    private TextView goods_flag_tv;
    private TextView goods_name_detail;
    private LinearLayout goods_stail_jiage_layout;
    LinearLayout goods_stail_jupianyi_layout;
    private TextView goodsinfo_goods_link;
    private ImageView goodsinfo_more;
    private TextView goodsstore_goods_fenlei;
    private TextView gotnum_goods_detail;
    EditText guhuaEditText;
    Handler handler;
    private RelativeLayout head_spec_image_layout;
    int height_screen;
    private ImageView image_feight_info;
    private ImageView imgCollect;
    private ImageView img_pinpai;
    private ImageView img_spec_image_more;
    private InputMethodManager imm;
    LayoutInflater inflater;
    private boolean isCanSubmitSku;
    private boolean isCollect;
    private boolean isHaveVideo;
    private boolean isIndexAdvert;
    int isJuFlag;
    private boolean isSaleMethodBatch;
    private boolean isScreenAdvert;
    private boolean ischecked;
    private ImageView iv_comment_head;
    private TextView jianjie_goods_detail;
    private LinearLayout jinShengLayout;
    private TextView jinShengQingCangTv;
    String juendTime, jugoodsNum, jumaxNum, juprice, justartNum, justartTime;
    private JzvdStdVolume jzvdStd;
    private LinearLayoutManager layoutManager;
    private View line_delivery_goods_df, line_delivery_goods_pf;
    View line_place_delivery_not_line, line_poo_frist, line_poo_second;
    private String list;
    private LinearLayout ll_comment;
    private LinearLayout ll_delivery_goods_df_layout, ll_delivery_goods_layout, ll_delivery_goods_pf_layout;
    private LinearLayout ll_feight_info;
    private LinearLayout ll_filing_number_layout;
    LinearLayout ll_fuwu_content_layout;
    private LinearLayout ll_goods_secrecy_layout;
    private LinearLayout ll_max_layout, ll_min_c_layout, ll_modle_layout, ll_product_packing_layout,
            ll_property_layout, ll_tuijian, ll_xiangsi_layout, ll_yunfei;

    //商品详情页的代理加载界面
    LinearLayout loading_view;

    String loginId;
    private Activity mActivity;
    String marketCode;
    CreatePopuWindow menuWindow, menuWindowProperty, menuWindowfuwu;
    String minNumber;
    private String mobile;
    private NestedScrollView nestedScrollView, nestedXiajiaScrollView;
    private SpannableStringBuilder newTitle;
    private String no;
    private RelativeLayout noGoodsToas;
    LinearLayout.LayoutParams params_show;
    private ProgressDialog pdDialog;

    //给数据赋值显示的模型
    private productModel pmodel;

    private CreatePopuWindow popWindowNonSaleCity;
    ImageView pop_fase_close;
    LinearLayout pop_ll_product_packing_layout;
    LinearLayout pop_ll_property_freight;
    ImageView pop_non_sale_close;
    ImageView pop_property_close;
    LinearLayout pop_property_layout;
    TextView pop_tv_product_packing_lwh, pop_tv_product_packing_quantity, pop_tv_product_packing_weight,
            pop_tv_property_freight, popo_text;
    private String previewImg;
    String priceArrays;
    int priceNum;
    private String proImg;
    private ProductFeightBean.Data productFeightData;
    String productID;
    private RelativeLayout product_banner_layout;
    private String productmode;
    int property_size;
    private PopupWindow pwindowImage;
    LinearLayout qq_share;
    RecyclerView recy_pop_property;
    private RecyclerView recy_spec_image_view;
    private SmartRefreshLayout refresh_layout;
    private RelativeLayout rel_spec_image_layout;
    private String relateOrderId;
    private TextView saleMethodInfoTv;
    private LinearLayout saleMethodLayout;
    private String sale_price_buy_now;
    String sellFlag;
    private LinearLayout sellTypeLayout;
    String sellprice;
    Dialog setProperty, setSkuProperty;
    private ImageView shareImg;
    private TextView share_pro_btn;
    private String shopAddress;
    private ImageView shopLogoImage;
    private String shopName;
    private RecyclerView shopProRecommendRecy;
    long shopcar_count_buynow;
    private TextView shopyear_tv;
    EditText shoujiEditText;
    LinearLayout showPayStyle;
    private SimilarProAdapter similarProAdapter;
    String smallnum;
    private RecyclerView smoothListView;
    private SpecImageAdapter specImageAdapter;
    long startNumber0;
    long startNumber1;
    long startNumber2;
    long startNumberAll;
    LinearLayout startchat, store_pengyouquan, store_shareimage, store_weixin, store_xinlangweibo;
    private String telephone;
    private TextView tipLodingView;
    String title;
    private TextView tixingwo;
    String tj;
    private TextView to_get_city_freight, to_get_city_freightid;
    TextView to_select_city;
    private Toolbar toolbar;
    private TuijianProAdapter tuijianListAdapter;
    private TextView tv_chengjiao, tv_comment_all, tv_comment_content, tv_comment_count, tv_comment_name,
            tv_delivery_goods_df, tv_delivery_goods_pf;
    TextView tv_fawang;
    private TextView tv_filing_number, tv_no_goods_tip, tv_non_sale_city;
    TextView tv_place_delivery;
    private TextView tv_place_delivery_not_line;
    TextView tv_pop_head_title, tv_pop_non_sale_city;
    private TextView tv_product_packing_lwh, tv_product_packing_quantity, tv_product_packing_weight,
            tv_property_freight, tv_property_frist_text, tv_property_show_all, tv_secrecy_jiage,
            tv_secrecy_start_text, tv_tab_tuijian, tv_tab_xiangsi, tv_time, tv_weilaidian, tv_yuncang_tip;
    private boolean updateStatusBarState;
    private View view_line_comment, view_space_line;
    private TextView vipPrice;
    WebView webView;
    private LinearLayout xiajiaBgLayout;
    private FrameLayout xiajiaLayout;
    private TextView xiajiaShopAddressTv, xiajiaShopNameTv, xiajiaShopShowBtn;
    private RelativeLayout xiajia_shop_layout;
    private View xiajia_shop_layout_sprite, xiajia_tuijian_sprite;
    private TextView xiajia_tuijian_tv, xianhuoBtn;
    EditText xingmingEditText;
    private TextView yiwujia_max, yiwujia_max_jiage, yiwujia_min, yiwujia_min_jiage, yiwujia_min_metric,
            yiwujia_modle, yiwujia_modle_jiage, yiwujia_tv_num_and_dis, yiwujia_tv_price_start_text;
    String metric = "";

    //////////*************底部面板---构成属性参数*********************////////
    List<productModel.PropertyListBean> propertyList = new ArrayList<>();
    public List<productModel.DetailBean.ProductPropertySkuBoListBean> productPropertySkuBoListBeans = new ArrayList<>();
    public Map<Long, Long> df_Count = new HashMap<>();
    public List<dimensionTwoBean> dimensionTwoLists = new ArrayList<>();
    public List<dimensionTwoBean> df_dimensionTwoLists = new ArrayList<>();
    String bbsId = "";
    String shopUserId = "";
    String shopId = "";
    String spBzString = "";
    String saleNumber = "";
    ArrayList<String> listPicture = new ArrayList<>();
    String priceType = "";
    String shareContent = "";
    private List<BannerBean> mPageViews = new ArrayList<>();
    long vipPriceLong = 0;
    long smallprice = 0;
    private int weiType = 0;
    private boolean isShare = false;//判断是不是分享页
    private boolean living = false;
    private List<BannerListBean> bannerListBeans = new ArrayList<>();
    private String sellType = "1";
    private int sellTypeCrrent = 1;
    private int unitConversion = 1;
    private List<FastRefundBean.DataBean> fastList = new ArrayList<>();
    private boolean isWeightetc = false;
    private boolean isBanner = false;
    private List<SpecSkuBoListBean> specSkuBoListBeanList = new ArrayList<>();
    private int speCount = 0;
    private long selectId = -1;
    private boolean isImgSelect = true;
    private String weightetNonSaleStr = "", nonSaleStr = "";
    private List<String> areaList = new ArrayList<>();
    Map<String, CartProperty> propertyMap = new HashMap<String, CartProperty>();
    Map<String, CartProperty> map_reslut = new HashMap<String, CartProperty>();
    private boolean com_jallatix_property_layout_car_isCan = true;

    // 数量变化时按是否有属性刷新
    private TextWatcher Countwatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every change to the count text, including changes made from code. With
            // property_size at 0 or below, the refresh goes through setChange(2).
            if (property_size > 0) {
                setChange(1);
            } else {
                setChange(2);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Countdown for the flash-sale panel. Each run posts itself again one second later on the time
     * label's queue, so once started it keeps ticking. The only exit is the "over" branch, which
     * returns without posting again.
     */
    private Runnable setTime = new Runnable() {
        @Override
        public void run() {

            String z = DateUtil.getTimeCha(juendTime, true);
            // An empty difference string does not count as finished. The in-progress label is
            // shown and the loop carries on.
            if (z.length() == 0) {
                goods_detail_jupianyi_time.setText("商品正参加限时秒杀");
            } else {
                if (z.equals("over")) {
                    goods_detail_jupianyi_time.setText("活动已经结束");
                    // Clearing isJuFlag and greying both panels marks the sale as ended. The buy
                    // button stays visible but disabled and buynow is hidden, so no purchase can
                    // start from this panel afterwards.
                    isJuFlag = 0;
                    goods_detail_jupianyi_top.setBackgroundColor(Color.parseColor("#cccccc"));
                    goods_detail_jupianyi_bottom.setBackgroundColor(Color.parseColor("#eeeeee"));
                    buyButton.setVisibility(View.VISIBLE);
                    buynow.setVisibility(View.GONE);
                    buyButton.setEnabled(false);
                    buyButton.setText("立即购买");
                    buyButton.setBackgroundColor(Color.parseColor("#9d9d9d"));
                    return;
                }
                goods_detail_jupianyi_time.setText("活动将于 " + z + "后结束");
            }

            // setTime is read when run executes, so this posts the same Runnable instance again.
            goods_detail_jupianyi_time.postDelayed(setTime, 1000);
        }
    };

    private List<productModel.DetailBean.ProductPropertySkuBoListBean> carSkuBoList = new ArrayList<>();
    Map<Long, EditText> skuMap = new HashMap<>();
    private Map<String, CartProperty> submitSkuBoMap = new HashMap<>();
    private Map<String, skuNow> submitSkuNowMap = new HashMap<>();
    /**
     * Starts at -1, which is not a valid list index.
     */
    private int currentSkuPosition = -1;
    private List<CouponBean> couponList = new ArrayList<>();
    private List<CouponBean> realcouponList = new ArrayList<>();

    private boolean mIsDestroyed = false;

    String[] permission = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};//日历权限
    AlertDialog openAppDetDialog = null;
    private List<GoodsBean.PrslistBean> recommendList = new ArrayList<>();
    private int cpage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jallatix.shopapp.R.layout.activity_goods_online_detail_view_new);
        mActivity = this;
        // This instance stays a subscriber on the default EventBus until it unregisters, so each
        // register needs a matching unregister.
        EventBus.getDefault().register(this);
        // The enter transition stays postponed until supportStartPostponedEnterTransition is
        // called, so that call has to be reached once the content is ready.
        supportPostponeEnterTransition();
        Logger.getLogger(getClass()).d("商品详情  oncreate 开始加载 。。%s", new Date());
        // The share receiver checks handler for null, but the freight callback in setDefaultYunfei
        // does not. The handler has to be in place before any freight request can answer.
        setHandler();
        // Missing extras fall back to 0 or false. The string extras read below are null when
        // absent.
        weiType = getIntent().getIntExtra("type", 0);
        isShare = getIntent().getBooleanExtra("isShare", false);
        living = getIntent().getBooleanExtra("living", false);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        height_screen = ScreenUtils.getScreenHeight(x.app());
        isScreenAdvert = getIntent().getBooleanExtra("isScreenAdvert", false);
        isIndexAdvert = getIntent().getBooleanExtra("isIndexAdvert", false);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        Intent intent = getIntent();
        relateOrderId = intent.getStringExtra("relateOrderId");
        tj = intent.getStringExtra("tj");
        fromWhere = intent.getIntExtra("fromWhere", 0);
        previewImg = intent.getStringExtra("previewImg");
        list = intent.getStringExtra("list");
        no = intent.getStringExtra("no");
        setUi();
        initXiajia();
        init();
        setWebView();
        // 微信分享商品完成后通知 handler
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The literal comes first so a broadcast with a null action does not throw.
                if ("com.jallatix.weixin.share.product".equals(intent.getAction()) && handler != null) {
                    Message message = handler.obtainMessage(10007);
                    handler.sendMessage(message);
                }
            }
        };
        // The action added here and the one compared in onReceive are the same literal, so change
        // both together.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jallatix.weixin.share.product");
        // This registers on LocalBroadcastManager's process-wide instance, so only broadcasts sent
        // through LocalBroadcastManager arrive. The registration outlives the activity until
        // unregisterReceiver is called with this same receiver.
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(broadcastReceiver, filter);
        ImmersionBar.with(this).titleBar(toolbar).statusBarDarkFont(true, 0.1f).init();
    }

    // 获取默认地区的运费
    private void setDefaultYunfei() {
        String s = MyString.APP_SERVER_PATH + "product/getFreightV2.html";
        Map<String, Object> map = new HashMap<>();
        // The area id is fixed at 25, so every call asks for the same area whatever the screen
        // shows.
        map.put("stateid", 25);
        // goodsId is sent as it stands, so it has to be assigned before this runs.
        map.put("pid", goodsId);
        XUtilsHttp.Get(s, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                ProductFeightBean bean = JSON.parseObject(result, ProductFeightBean.class);
                // A null bean, a non-zero code or missing data ends quietly. productFeightData and
                // the shown freight stay as they were, and no error path is overridden here.
                if (bean != null && bean.getCode() == 0) {
                    ProductFeightBean.Data data = bean.getData();
                    if (data != null) {
                        productFeightData = data;
                        // handler is used here without a null check, so it must already be set
                        // when the response arrives.
                        Message message = handler.obtainMessage();
                        message.what = 10006;
                        // The freight value is carried in message.obj under what 10006.
                        message.obj = data.getFreight();
                        handler.sendMessage(message);
                    }
                }
            }
        });
    }


    /**
     * Binds every view of the product page and wires its listeners. It must run after the content
     * view is set, because every findViewById here expects the page layout. Popups are built here
     * too, so they exist before any of their triggers can be clicked.
     */
    public void setUi() {
        product_banner_layout = findViewById(R.id.product_banner_layout);
        // Makes the banner square, with both sides equal to the screen width. For example, a 1080
        // px wide screen gives 1080 x 1080.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()), ScreenUtils.getScreenWidth(x.app()));
        product_banner_layout.setLayoutParams(params);

        goods_name_detail = findViewById(R.id.goods_name_detail);
        // The title from the intent is shown straight away, before details load. An empty or
        // missing extra leaves the layout's own text.
        String titlex = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(titlex)) {
            goods_name_detail.setText(titlex);
        }

        // shareImg is bound and loaded only when a preview image is set. Otherwise it is left as
        // it was.
        if (previewImg != null) {
            shareImg = findViewById(R.id.shareImg);
            Glide.with(this).load(previewImg).into(shareImg);
        }
        rel_spec_image_layout = findViewById(R.id.rel_spec_image_layout);
        recy_spec_image_view = findViewById(R.id.recy_spec_image_view);
        img_spec_image_more = findViewById(R.id.img_spec_image_more);
        // Horizontal strip of spec images.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recy_spec_image_view.setLayoutManager(layoutManager);


        ll_delivery_goods_layout = findViewById(R.id.ll_delivery_goods_layout);
        ll_delivery_goods_pf_layout = findViewById(R.id.ll_delivery_goods_pf_layout);
        ll_delivery_goods_df_layout = findViewById(R.id.ll_delivery_goods_df_layout);
        tv_delivery_goods_pf = findViewById(R.id.tv_delivery_goods_pf);
        tv_delivery_goods_df = findViewById(R.id.tv_delivery_goods_df);
        line_delivery_goods_pf = findViewById(R.id.line_delivery_goods_pf);
        line_delivery_goods_df = findViewById(R.id.line_delivery_goods_df);
        // Each delivery tab restyles both tabs, then reloads its own price data, and only
        // afterwards sets isWeightetc. The non-sale city popup below reads that flag to choose
        // which city text to show.
        ll_delivery_goods_pf_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_delivery_goods_pf.setTextColor(Color.parseColor("#333333"));
                tv_delivery_goods_df.setTextColor(Color.parseColor("#666666"));
                line_delivery_goods_pf.setVisibility(View.VISIBLE);
                line_delivery_goods_df.setVisibility(View.INVISIBLE);
                // yiwujia_min_metric is bound later in setUi. The click can only happen after
                // setUi returns, so the field is set by then.
                yiwujia_min_metric.setText("");
                setUIData(true);
                isWeightetc = false;
            }
        });
        ll_delivery_goods_df_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_delivery_goods_pf.setTextColor(Color.parseColor("#666666"));
                tv_delivery_goods_df.setTextColor(Color.parseColor("#333333"));
                line_delivery_goods_pf.setVisibility(View.INVISIBLE);
                line_delivery_goods_df.setVisibility(View.VISIBLE);
                setDeliveryUIData();
                isWeightetc = true;

            }
        });
        img_pinpai = findViewById(R.id.img_pinpai);

        toolbar = findViewById(com.jallatix.base.R.id.toolbar);
        sellTypeLayout = findViewById(R.id.sell_type_layout);
        xianhuoBtn = findViewById(R.id.xianhuo_buy_btn);
        // Re-tapping the mode that is already active returns early, so the selected SKUs in skuMap
        // survive. Switching modes always clears skuMap before sellTypeCrrent changes. In these
        // two listeners, 1 is the xianhuo mode and 0 is the dinghuo mode.
        xianhuoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sellTypeCrrent == 1) {
                    return;
                }
                skuMap.clear();
                sellTypeCrrent = 1;
                xianhuoBtn.setBackgroundResource(R.drawable.orange_bottom_line);
                xianhuoBtn.setTextColor(Color.parseColor("#ff0000"));

                // dinghuoBtn is assigned only further down. This works because the listener runs
                // on a later click, by which time setUi has finished.
                dinghuoBtn.setBackgroundResource(0);
                dinghuoBtn.setTextColor(Color.parseColor("#333333"));
                setButtonShow();
            }
        });

        dinghuoBtn = findViewById(R.id.dinghuo_buy_btn);
        dinghuoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sellTypeCrrent == 0) {
                    return;
                }
                skuMap.clear();
                sellTypeCrrent = 0;
                dinghuoBtn.setBackgroundResource(R.drawable.orange_bottom_line);
                dinghuoBtn.setTextColor(Color.parseColor("#ff0000"));

                xianhuoBtn.setBackgroundResource(0);
                xianhuoBtn.setTextColor(Color.parseColor("#333333"));
                setButtonShow();
            }
        });

        //服务保障
        menuWindowfuwu = new CreatePopuWindow(this, R.layout.bottom_white_pop, R.id.pop_fast_layout, R.style.AnimBottom, true);
        View viewF = menuWindowfuwu.getView();
        ll_fuwu_content_layout = (LinearLayout) viewF.findViewById(R.id.ll_fuwu_content_layout);
        tv_pop_head_title = (TextView) viewF.findViewById(R.id.tv_pop_head_title);
        pop_fase_close = viewF.findViewById(R.id.pop_fase_close);
        pop_fase_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuWindowfuwu.dismiss();
            }
        });
        // Rebuilds the service popup on every tap. removeAllViews comes first so reopening does
        // not stack duplicate rows. fastList must hold at least one entry when this is tapped,
        // because only element 0 is read.
        fuwubaozhangLayout = findViewById(R.id.fuwubaozhang_tv);
        fuwubaozhangLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_fuwu_content_layout.removeAllViews();
                tv_pop_head_title.setText(fastList.get(0).getTitle());
                for (int i = 0; i < fastList.get(0).getInfo().size(); i++) {
                    TextView view1 = new TextView(viewF.getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Name rows use 10/20/20/0 dp margins (left/top/right/bottom) and value rows
                    // use 20/8/20/0. Each value therefore sits 8 dp under its name and is indented
                    // 10 dp further.
                    layoutParams.setMargins(DensityUtil.dip2px(x.app(), 10), DensityUtil.dip2px(x.app(), 20), DensityUtil.dip2px(x.app(), 20), DensityUtil.dip2px(x.app(), 0));
                    view1.setLayoutParams(layoutParams);
                    view1.setTextColor(Color.parseColor("#000000"));
                    view1.setTextSize(14);
                    view1.setText(fastList.get(0).getInfo().get(i).getName());

                    TextView view4 = new TextView(viewF.getContext());
                    LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams4.setMargins(DensityUtil.dip2px(x.app(), 20), DensityUtil.dip2px(x.app(), 8), DensityUtil.dip2px(x.app(), 20), DensityUtil.dip2px(x.app(), 0));
                    view4.setLayoutParams(layoutParams4);
                    view4.setTextColor(Color.parseColor("#666666"));
                    view4.setTextSize(14);
                    view4.setText(fastList.get(0).getInfo().get(i).getValue());

                    // The order is name then value for each info entry, so the two lists must stay
                    // paired by index.
                    ll_fuwu_content_layout.addView(view1);
                    ll_fuwu_content_layout.addView(view4);
                }


                menuWindowfuwu.showAtLocation((View) findViewById(R.id.goods_info_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        imgCollect = findViewById(R.id.goods_detail_shoucang_img);
        saleMethodLayout = findViewById(R.id.show_sale_method_layout);
        saleMethodInfoTv = findViewById(R.id.show_sale_method_info_tv);


        goods_detail_shangjia = findViewById(R.id.goods_detail_shangjia);
        goods_detail_shangjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it4 = new Intent(Goods_Online_Detail_View.this, StoreDetailViewActivity.class);
                it4.putExtra("shopid", shopId);
                startActivity(it4);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        goods_detail_shoucang = findViewById(R.id.goods_detail_shoucang);
        goods_detail_shoucang.setOnClickListener(this);
        shopLogoImage = findViewById(R.id.goods_detail_left_img);
        goods_detail_shopname = findViewById(R.id.goods_detail_shopname);
        goods_detail_shopaddress = findViewById(R.id.goods_detail_shopaddress);
        shopyear_tv = findViewById(R.id.shopyear_tv);
        goods_detail_youhuiquan = findViewById(R.id.goods_detail_youhuiquan);
        ll_tuijian = findViewById(R.id.ll_tuijian);

        goods_detail_jianjie_ly = (LinearLayout) findViewById(R.id.goods_detail_jianjie_ly);

        goods_stail_jiage_layout = (LinearLayout) findViewById(R.id.goods_stail_jiage_layout);
        good_layout_flag = (LinearLayout) findViewById(R.id.good_layout_flag);
        goods_detail_kefu = (LinearLayout) findViewById(R.id.goods_detail_kefu);
        goods_detail_kefu.setOnClickListener(this);
        goods_detail_kefu_tv = (ImageView) findViewById(R.id.goods_detail_kefu_tv);
        dinghuoshuoming_tv = findViewById(R.id.dinghuoshuoming_tv);


        // 商品返回
        goods_detail_back_bt = (ImageView) findViewById(R.id.goods_detail_back_bt);
        goods_detail_back_bt.setOnClickListener(this);

        // 订货文本
        goods_detail_noprice = (TextView) findViewById(R.id.goods_detail_noprice);

        // 现货价格区间
        goods_detail_price_range = (TextView) findViewById(R.id.goods_detail_price_range);
        yiwujia_tv_price_start_text = findViewById(R.id.yiwujia_tv_price_start_text);
        yiwujia_tv_num_and_dis = findViewById(R.id.yiwujia_tv_num_and_dis);
        // 客服
        startchat = (LinearLayout) findViewById(R.id.startchat);
        goods_chart_pb = findViewById(R.id.goods_chart_pb);
        startchat.setOnClickListener(this);
        popo_text = (TextView) findViewById(R.id.popo_text);

        pdDialog = new ProgressDialog(this);
        // Contact popup with message, telephone, mobile and add-contact options. Each option's
        // view is looked up inside the popup's own view, not the activity.
        menuWindow = new CreatePopuWindow(this, R.layout.alert_dialog, R.id.pop_layout, R.style.AnimBottom, true);
        View view = menuWindow.getView();

        btn_take_mes = (RelativeLayout) view.findViewById(R.id.btn_take_mes);// 短信
        btn_take_telephone = (RelativeLayout) view.findViewById(R.id.btn_take_telephone);// 电话
        btn_take_moble = (RelativeLayout) view.findViewById(R.id.btn_take_moble);// 手机
        btn_take_add_linkeman = (RelativeLayout) view.findViewById(R.id.btn_take_add_linkeman);// 添加联系人
        btn_take_mes_text = (TextView) view.findViewById(R.id.btn_take_mes_text);
        btn_take_telephone_text = (TextView) view.findViewById(R.id.btn_take_telephone_text);
        btn_take_moble_text = (TextView) view.findViewById(R.id.btn_take_moble_text);

        btn_take_mes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
                // An empty userId means not logged in, so the user is sent to login. The contact
                // popup is dismissed first in every case.
                if (User.userId.equals("")) {
                    Intent it = new Intent(Goods_Online_Detail_View.this, LoginActivity.class);
                    it.putExtra("isFromMain", false);
                    startActivity(it);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    // Messaging is refused when the user's own shop name ends with this shop's
                    // name.
                    if (User.shopName.endsWith(shopName)) {
                        Toast.makeText(Goods_Online_Detail_View.this, "自己不能跟自己发起通信", Toast.LENGTH_SHORT).show();
                    } else {
                        relatedUserDialog();
                    }
                }
            }
        });
        btn_take_telephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
                // An empty telephone number makes this option do nothing beyond closing the popup.
                if (!telephone.equals("")) {
                    MyString.callPhone(Goods_Online_Detail_View.this,
                            telephone, false);
                }
            }
        });
        // Pre-fills the add-contact dialog from the shop's contact data. Unlike the other options,
        // it leaves menuWindow open. The dialog and its EditTexts are built on the first tap.
        // 确定 hands the edited fields to the system's new-contact screen.
        btn_take_add_linkeman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog == null) {
                    dialog = new Dialog(Goods_Online_Detail_View.this, R.style.dialog);
                    dialog.setContentView(R.layout.lianxirendialog);
                    dialog.setCanceledOnTouchOutside(true);
                    xingmingEditText = (EditText) dialog.findViewById(R.id.xingmingEdit);
                    shoujiEditText = (EditText) dialog.findViewById(R.id.shoujiEdit);
                    guhuaEditText = (EditText) dialog.findViewById(R.id.guhuaEdit);
                    beizhuEditText = (EditText) dialog.findViewById(R.id.beizhuEdit);
                    dialog.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.findViewById(R.id.sureButton).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent it = new Intent(android.provider.ContactsContract.Intents.Insert.ACTION);
                            it.setType(android.provider.ContactsContract.RawContacts.CONTENT_TYPE);
                            it.putExtra(android.provider.ContactsContract.Intents.Insert.NAME, xingmingEditText.getText().toString());
                            it.putExtra(android.provider.ContactsContract.Intents.Insert.PHONE, shoujiEditText.getText().toString());
                            it.putExtra(android.provider.ContactsContract.Intents.Insert.SECONDARY_PHONE, guhuaEditText.getText().toString());
                            it.putExtra(android.provider.ContactsContract.Intents.Insert.NOTES, beizhuEditText.getText().toString());
                            startActivity(it);
                        }
                    });
                }
                // The contact name gets a fixed suffix so the saved entry shows where it came
                // from.
                xingmingEditText.setText("" + contact + "(小商品城)");
                shoujiEditText.setText(mobile);
                guhuaEditText.setText(telephone);
                beizhuEditText.setText("店名:" + shopName);
                dialog.show();
            }
        });
        btn_take_moble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
                // ACTION_DIAL only opens the dialer with the number filled in. It does not place
                // the call, so no call permission is needed. An empty mobile number does nothing.
                if (!mobile.equals("")) {
                    Intent it = new Intent();
                    it.setAction(Intent.ACTION_DIAL);
                    it.setData(Uri.parse("tel:" + mobile));
                    startActivity(it);
                }
            }
        });

        btnShowPrice = findViewById(R.id.btn_show_guige_or_price);
        btnShowPrice.setOnClickListener(this);
        buyButton = findViewById(R.id.buyButton);
        buyButton.setOnClickListener(this);
        buynow = findViewById(R.id.buynow);
        buynow.setOnClickListener(this);
        tixingwo = findViewById(R.id.tixingwo);
        tixingwo.setOnClickListener(this);
        share_pro_btn = findViewById(R.id.share_pro_btn);
        share_pro_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With isShare, this opens the share page with the picture list, title, price and
                // product id. pmodel and its detail must already be loaded by the time of the tap.
                if (isShare) {
                    Intent intent = new Intent(Goods_Online_Detail_View.this, ShareProActivty.class);
                    intent.putStringArrayListExtra("pics", listPicture);
                    intent.putExtra("title", pmodel.getDetail().getProductDetailVO().getTitle());
                    intent.putExtra("price", pmodel.getDetail().getProductDetailVO().getSellPrice());
                    intent.putExtra("id", productID);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    // Without isShare, this opens a web page instead. userType "1" picks the shop
                    // variant. The t parameter carries the current time in milliseconds, so each
                    // open uses a distinct URL.
                    Intent it = new Intent(Goods_Online_Detail_View.this, AdvertWebView.class);
                    if (User.userType.equals("1")) {
                        it.putExtra("targetid", "https://h.market.example/tuike/vip_shop.html?t=" + new Date().getTime());
                    } else {
                        it.putExtra("targetid", "https://h.market.example/tuike/vip.html?t=" + new Date().getTime());
                    }
                    startActivity(it);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });

        // Evaluated only once, when setUi runs. weiType and isShare must already be set
        // beforehand, and later changes to them do not toggle buynow and share_pro_btn by
        // themselves.
        if ((weiType == 1) && isShare) {
            buynow.setVisibility(View.GONE);
            share_pro_btn.setVisibility(View.VISIBLE);
        } else {
            buynow.setVisibility(View.VISIBLE);
            share_pro_btn.setVisibility(View.GONE);
        }

        goodsinfo_goods_link = (TextView) findViewById(R.id.goodsinfo_goods_link);
        goodsinfo_goods_link.setOnClickListener(this);
        goodsstore_goods_fenlei = (TextView) findViewById(R.id.goodsstore_goods_fenlei);
        goodsstore_goods_fenlei.setOnClickListener(this);
        // A tap copies goodsTitle, not the title text shown from the intent extra. What lands on
        // the clipboard depends on goodsTitle being set by the time of the tap.
        goods_name_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText(null, goodsTitle));
                DefaultToast.longToast(Goods_Online_Detail_View.this, "商品标题已复制");
            }
        });
        // Returning false leaves the long press unconsumed, so any further long-click handling
        // still runs after the copy.
        goods_name_detail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText(null, goodsTitle));
                DefaultToast.longToast(Goods_Online_Detail_View.this, "商品标题已复制");
                return false;
            }
        });


        yiwujia_max = (TextView) findViewById(R.id.yiwujia_max);
        vipPrice = (TextView) findViewById(R.id.yiwujia_vip);
        jinShengQingCangTv = findViewById(R.id.yiwujia_vip_jinsheng);
        jinShengLayout = findViewById(R.id.yiwujia_vip_jinsheng_layout);

        yiwujia_modle = (TextView) findViewById(R.id.yiwujia_modle);
        yiwujia_min = (TextView) findViewById(R.id.yiwujia_min);
        yiwujia_max_jiage = (TextView) findViewById(R.id.yiwujia_max_jiage);
        yiwujia_modle_jiage = (TextView) findViewById(R.id.yiwujia_modle_jiage);
        yiwujia_min_jiage = (TextView) findViewById(R.id.yiwujia_min_jiage);
        yiwujia_min_metric = (TextView) findViewById(R.id.yiwujia_min_metric);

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

        // Shows the property popup anchored to the bottom of the root layout, like the other
        // bottom popups on this screen.
        ll_property_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindowProperty.showAtLocation((View) findViewById(R.id.goods_info_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        jianjie_goods_detail = (TextView) findViewById(R.id.jianjie_goods_detail);// 描述
        goods_flag_tv = (TextView) findViewById(R.id.goodsflag_goods_detail);
        gotnum_goods_detail = (TextView) findViewById(R.id.gotnum_goods_detail);

        goods_detail_right_img = (TextView) findViewById(R.id.goods_detail_right_img);
        goods_detail_right_img.setOnClickListener(this);

        goods_detail_shopname_layout = (RelativeLayout) findViewById(R.id.goods_detail_shopname_layout);
        goods_detail_shopname_layout.setOnClickListener(this);
        goodsinfo_more = (ImageView) findViewById(R.id.goodsinfo_more);// 侧滑
        goodsinfo_more.setOnClickListener(this);
        ProductInformationLoadingView = (LinearLayout) findViewById(R.id.loading_view);
        tipLodingView = (TextView) findViewById(R.id.tipTextView);
        // The loading view is shown while product information is still to be loaded.
        ProductInformationLoadingView.setVisibility(View.VISIBLE);

        noGoodsToas = (RelativeLayout) findViewById(R.id.noGoodsToas);
        tv_no_goods_tip = (TextView) findViewById(R.id.tv_no_goods_tip);
        goods_detail_search_bt = findViewById(R.id.goods_detail_search_bt);

        goods_detail_search_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(Goods_Online_Detail_View.this, GoodsStoreSearchActivity.class);
                intent.putExtra("islogin", islogin);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        goods_detail_cart = findViewById(R.id.goods_detail_cart);
        goods_detail_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The literal-first equals keeps these checks false instead of throwing when
                // userType or dyy is null. Shop accounts ("1") are sent to shopNotCart, and
                // everyone else to a cart entry point.
                if ("1".equals(User.userType)) {
                    shopNotCart();
                } else {
                    if ("1".equals(User.dyy)) {
                        Intent intent = new Intent(Goods_Online_Detail_View.this, DyyIndexActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        // address 3 and come_menu are read by MainIndexActivity to choose what it
                        // opens.
                        Intent intent = new Intent(Goods_Online_Detail_View.this, MainIndexActivity.class);
                        intent.putExtra("address", 3);
                        intent.putExtra("come_menu", true);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }

                }
            }
        });

        to_get_city_freight = findViewById(R.id.to_get_city_freight);
        to_get_city_freightid = findViewById(R.id.to_get_city_freightid);
        ll_feight_info = findViewById(R.id.ll_feight_info);
        image_feight_info = findViewById(R.id.image_feight_info);
        ll_feight_info.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                createFeightDetailsDialog();
            }
        });

        tv_yuncang_tip = findViewById(R.id.tv_yuncang_tip);
        tv_place_delivery = findViewById(R.id.tv_place_delivery);
        tv_place_delivery_not_line = findViewById(R.id.tv_place_delivery_not_line);
        line_place_delivery_not_line = findViewById(R.id.line_place_delivery_not_line);
        tv_fawang = findViewById(R.id.tv_fawang);
        ll_yunfei = findViewById(R.id.ll_yunfei);

        view_space_line = findViewById(R.id.view_space_line);
        fuwubaozhang_line = findViewById(R.id.fuwubaozhang_line);

        to_select_city = findViewById(R.id.to_select_city);
        to_select_city.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                createDialogFreight();
            }
        });

        // Bottom popup listing cities the goods are not shipped to. Its text is filled each time
        // it opens, in the tv_non_sale_city listener.
        popWindowNonSaleCity = new CreatePopuWindow(this, R.layout.pop_bottom_non_sale_city_layout, R.id.pop_non_sale_layout, R.style.AnimBottom, true);
        View inflate = popWindowNonSaleCity.getView();
        tv_pop_non_sale_city = inflate.findViewById(R.id.tv_pop_non_sale_city);
        pop_non_sale_close = inflate.findViewById(R.id.pop_non_sale_close);
        pop_non_sale_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindowNonSaleCity.dismiss();
            }
        });
        tv_non_sale_city = findViewById(R.id.tv_non_sale_city);
        tv_non_sale_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text source follows the active delivery tab. An empty or null string leaves
                // whatever the popup showed last, rather than clearing it.
                if (isWeightetc) {
                    if (!TextUtils.isEmpty(weightetNonSaleStr))
                        tv_pop_non_sale_city.setText(weightetNonSaleStr);
                } else {
                    if (!TextUtils.isEmpty(nonSaleStr)) {
                        tv_pop_non_sale_city.setText(nonSaleStr);
                    }
                }
                popWindowNonSaleCity.showAtLocation((View) findViewById(R.id.goods_info_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        showPayStyle = findViewById(R.id.showPayStyle);
        goods_stail_jupianyi_layout = (LinearLayout) findViewById(R.id.goods_stail_jupianyi_layout);
        goods_detail_jupianyi_top = (LinearLayout) findViewById(R.id.goods_detail_jupianyi_top);
        goods_detail_jupianyi_bottom = (LinearLayout) findViewById(R.id.goods_detail_jupianyi_bottom);
        tv_chengjiao = (TextView) findViewById(R.id.tv_chengjiao);
        goods_detail_jupianyi_time = (TextView) findViewById(R.id.goods_detail_jupianyi_time);
        goods_detail_jupianyi_price = (TextView) findViewById(R.id.goods_detail_jupianyi_price);
        goods_detail_jupianyi_metric = (TextView) findViewById(R.id.goods_detail_jupianyi_metric);
        goods_detail_jupianyi_ori_price = (TextView) findViewById(R.id.goods_detail_jupianyi_ori_price);
        goods_detail_jupianyi_max = (TextView) findViewById(R.id.goods_detail_jupianyi_max);
        goods_detail_jupianyi_qg = (TextView) findViewById(R.id.goods_detail_jupianyi_qg);

        goods_detail_jupianyi_x = (LinearLayout) findViewById(R.id.goods_detail_jupianyi_x);
        goods_detail_jupianyi_ori_price_x = (TextView) findViewById(R.id.goods_detail_jupianyi_ori_price_x);
        goods_detail_jupianyi_max_x = (TextView) findViewById(R.id.goods_detail_jupianyi_max_x);

        goTop_image = findViewById(R.id.goTop_image);
        goTop_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both scroll views are reset because either may be the one on screen.
                // nestedXiajiaScrollView is not assigned in setUi, so the null check is needed.
                if (nestedScrollView != null) {
                    nestedScrollView.scrollTo(0, 0);
                }

                if (nestedXiajiaScrollView != null) {
                    nestedXiajiaScrollView.scrollTo(0, 0);
                }
            }
        });
        // This must be bound before the scroll listener below is attached.
        nestedScrollView = findViewById(R.id.NestedScrollView);


        // Scroll effect with a fixed 500 px threshold. At or below it, the status bar and toolbar
        // fade in with alpha = scrollY / 500 while the round icon backgrounds fade out. Past it,
        // everything turns solid and the go-to-top button shows. The listener does nothing while
        // mActivity is null or destroyed, or toolbar is null.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (mActivity != null && !mActivity.isDestroyed() && toolbar != null) {
                    int collapseHeight = 500;
                    if (scrollY > collapseHeight) {//当大于多少开始纯色
                        // updateStatusBarState is true only after a pass through the fading
                        // branch, so ImmersionBar is re-initialised once per crossing of the
                        // threshold, not on every scroll event above it.
                        if (updateStatusBarState) {
                            //由渐变切换到纯色时显示按钮
                            goTop_image.setVisibility(View.VISIBLE);
                            goodsinfo_more.getBackground().setAlpha(0);
                            goods_detail_cart.getBackground().setAlpha(0);
                            goods_detail_search_bt.getBackground().setAlpha(0);
                            goods_detail_back_bt.getBackground().setAlpha(0);
                            ImmersionBar.with(mActivity)
                                    .statusBarColorTransform(R.color.orangefont)
                                    .addViewSupportTransformColor(toolbar)
                                    .statusBarDarkFont(false, 0.1f)
                                    .barAlpha(1f).init();

                        }
                        // This is cleared on every event above the threshold, so the solid styling
                        // is not reapplied until the view scrolls back under 500 px.
                        updateStatusBarState = false;
                    } else {
                        // Worked number: scrollY 250 gives alpha 0.5. At exactly 500 this branch
                        // still runs, with alpha 1.
                        float alpha = (float) scrollY / (float) collapseHeight;
                        //渐变的时候直接设置透明度来模拟状态栏颜色变化
                        ImmersionBar.with(mActivity)
                                .statusBarColorTransform(R.color.orangefont)
                                .addViewSupportTransformColor(toolbar)
                                .barAlpha(alpha)
                                .statusBarDarkFont(true, alpha)
                                .statusBarAlpha(alpha)
                                .init();

                        // Icon background alpha is the inverse of the bar alpha, truncated to an
                        // int. For example, alpha 0.5 gives 255 - 127.5, which is 127, and alpha 1
                        // gives 0, matching the solid branch.
                        int setAlpha = (int) (255 - alpha * 255);
                        Logger.getLogger(getClass()).d("alpha =%ssetAlpha =%s", alpha, setAlpha);
                        goodsinfo_more.getBackground().setAlpha(setAlpha);
                        goods_detail_cart.getBackground().setAlpha(setAlpha);
                        goods_detail_search_bt.getBackground().setAlpha(setAlpha);
                        goods_detail_back_bt.getBackground().setAlpha(setAlpha);
                        goTop_image.setVisibility(View.GONE);
                        updateStatusBarState = true;//进入渐变阶段，下次切换到纯色时需要刷新状态栏
                    }
                }
            }
        });


        tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);
        tv_comment_all = findViewById(R.id.tv_comment_all);
        tv_comment_name = (TextView) findViewById(R.id.tv_comment_name);
        tv_comment_content = (TextView) findViewById(R.id.tv_comment_content);
        iv_comment_head = (ImageView) findViewById(R.id.iv_comment_head);
        // The reviewer avatar is hidden from the start.
        iv_comment_head.setVisibility(View.GONE);
        view_line_comment = findViewById(R.id.view_line_comment);
        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        goods_detail_have_price = (LinearLayout) findViewById(R.id.goods_detail_have_price);
        ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Goods_Online_Detail_View.this, GoodsCommentActivity.class);
                intent.putExtra("productId", productID);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
            }
        });
        tv_time = findViewById(R.id.tv_time);
        tv_weilaidian = findViewById(R.id.tv_weilaidian);
        tv_weilaidian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes product, shop id and shop name so the opened page can show this product's
                // shop.
                Intent intent = new Intent(x.app(), FutureWebView.class);
                intent.putExtra("productId", productID);
                intent.putExtra("shopId", shopId);
                intent.putExtra("shopName", shopName);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // Property popup, opened from ll_property_layout above. It is created here, after that
        // listener is set, which is fine because the popup is only used on click.
        menuWindowProperty = new CreatePopuWindow(this, R.layout.good_detail_bottom_property_pop, R.id.pop_property_layout, R.style.AnimBottom, true);
        View inflate1 = menuWindowProperty.getView();
        pop_property_layout = inflate1.findViewById(R.id.pop_property_layout);
        // The cast requires the popup layout's parent to be a RelativeLayout. Otherwise this
        // throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pop_property_layout.getLayoutParams();
        // The height is fixed at 80% of screen height, truncated. For example, a 2340 px screen
        // gives 1872 px.
        layoutParams.height = (int) (ScreenUtils.getScreenHeight(x.app()) * 0.8);
        pop_property_layout.setLayoutParams(layoutParams);
        recy_pop_property = inflate1.findViewById(R.id.recy_pop_property);
        recy_pop_property.setLayoutManager(new LinearLayoutManager(this));
        pop_ll_product_packing_layout = inflate1.findViewById(R.id.pop_ll_product_packing_layout);
        pop_tv_product_packing_lwh = inflate1.findViewById(R.id.pop_tv_product_packing_lwh);
        pop_tv_product_packing_weight = inflate1.findViewById(R.id.pop_tv_product_packing_weight);
        pop_tv_product_packing_quantity = inflate1.findViewById(R.id.pop_tv_product_packing_quantity);
        pop_tv_property_freight = inflate1.findViewById(R.id.pop_tv_property_freight);
        pop_ll_property_freight = inflate1.findViewById(R.id.pop_ll_property_freight);
        line_poo_frist = inflate1.findViewById(R.id.line_poo_frist);
        line_poo_second = inflate1.findViewById(R.id.line_poo_second);
        pop_property_close = inflate1.findViewById(R.id.pop_property_close);
        pop_property_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuWindowProperty.dismiss();
            }
        });

        ll_goods_secrecy_layout = findViewById(R.id.ll_goods_secrecy_layout);
        tv_secrecy_jiage = findViewById(R.id.tv_secrecy_jiage);
        tv_secrecy_start_text = findViewById(R.id.tv_secrecy_start_text);

    }


    private void getBrandFlag() {
        String path = MyString.APP_SERVER_PATH + "wwwapi/shop/getbrandflag.html";
        Map<String, Object> param = new HashMap<>();
        param.put("shopIds", shopId);
        initXutils.Get(path, param, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                BrandFlagBean brandFlagBean = JSON.parseObject(result, BrandFlagBean.class);
                // A response that does not parse into a bean is ignored, and the badge keeps its
                // current state.
                if (brandFlagBean == null) return;
                if (brandFlagBean.isSuccess()) {
                    List<String> shopIdstrue = brandFlagBean.getShopIdstrue();
                    if (shopIdstrue != null && shopIdstrue.size() > 0) {
                        // Only one shopId is sent, so only the first returned entry is checked. An
                        // empty string hides the badge.
                        img_pinpai.setVisibility(TextUtils.isEmpty(shopIdstrue.get(0)) ? View.GONE : View.VISIBLE);
                        handler.sendEmptyMessage(8001);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }


    private void getCommentData() {
        String path = MyString.APP_SERVER_PATH + "product/getProductRate.html";
        Map<String, Object> param = new HashMap<>();
        // Only the first page is requested. The first rate is shown, and the total count comes
        // from the response.
        param.put("cpage", "1");
        param.put("productId", productID);
        param.put("shopId", shopId);
        initXutils.Get(path, param, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                GoodsCommentBean goodsCommentBean = JSON.parseObject(result, GoodsCommentBean.class);
                if (goodsCommentBean.getCode() == 0 && goodsCommentBean.getData() != null) {
                    List<GoodsCommentBean.DataBean.RateListBean> rateList = goodsCommentBean.getData().getRateList();
                    if (rateList != null && rateList.size() > 0) {
                        ll_comment.setVisibility(View.VISIBLE);
                        view_line_comment.setVisibility(View.VISIBLE);
                        GoodsCommentBean.DataBean.RateListBean rateListBean = rateList.get(0);

                        tv_comment_count.setText("订单评价(" + goodsCommentBean.getData().getTotalNum() + ")");
                        tv_comment_name.setText(rateListBean.getNick());
                        tv_comment_content.setText(rateListBean.getContent());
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
                // On a network or parse error the comment block stays hidden.
                ll_comment.setVisibility(View.GONE);
            }
        });
    }

    private void setBanner(List<BannerListBean> images) {
        bannerView = findViewById(com.jallatix.shopapp.R.id.my_banner_view);
        bannerView.setData(images);
        bannerView.setNum(images.size());
        bannerView.isAutoPlay(false);
        // Records that the banner has been set up.
        isBanner = true;
        bannerView.setOnBannerListener(new BannerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clicks do nothing when goodsflag is "0" and secrecy is empty, "0" or "2".
                if ("0".equals(pmodel.getDetail().getProductDetailVO().getGoodsflag()) && (TextUtils.isEmpty(pmodel.getSecrecy()) || "0".equals(pmodel.getSecrecy()) || "2".equals(pmodel.getSecrecy()))) {
                    return;
                }

                // A negative position opens the first image.
                if (position < 0) {
                    bannerClickListen(0);
                } else {
                    bannerClickListen(position);
                }
            }
        });
        bannerView.setOnBannerItemSelectedListener(new BannerView.OnBannerItemSelectedListener() {
            @Override
            public void onBannerItemSelected(int position, boolean isImg) {
                // Spec syncing only runs once the spec strip header exists.
                if (head_spec_image_layout != null) {
                    // Example: 10 banner entries with speCount 3. Positions up to 7 select the
                    // main image header and clear every spec selection. Positions 8 to 10 select a
                    // spec item.
                    if (position <= bannerListBeans.size() - speCount) {
                        head_spec_image_layout.setBackgroundResource(com.jallatix.shopapp.R.drawable.button_border_red_c);
                        isImgSelect = true;
                        for (int i = 0; i < specSkuBoListBeanList.size(); i++) {
                            specSkuBoListBeanList.get(i).setSelect(false);
                        }
                        selectId = -1;
                        specImageAdapter.notifyDataSetChanged();
                        layoutManager.scrollToPosition(0);
                    } else if (position > bannerListBeans.size() - speCount && position <= bannerListBeans.size()) {
                        head_spec_image_layout.setBackgroundResource(com.jallatix.shopapp.R.drawable.button_border_transparent_c);
                        isImgSelect = false;
                        for (int i = 0; i < specSkuBoListBeanList.size(); i++) {
                            specSkuBoListBeanList.get(i).setSelect(false);
                        }
                        // This converts the banner position to a 1-based spec position, so
                        // position 9 becomes 2. The next line subtracts 1 to get list index 1.
                        position = position - (bannerListBeans.size() - speCount);
                        specSkuBoListBeanList.get(position - 1).setSelect(true);
                        selectId = specSkuBoListBeanList.get(position - 1).getSpecificationNameOneId();
                        specImageAdapter.notifyDataSetChanged();
                        if (img_spec_image_more.getVisibility() == View.VISIBLE) {
                            // The number of 40dp items that fit in the screen width minus 100dp,
                            // halved, using integer division. For a 1080px screen at density 3:
                            // (1080 - 300) / 120 = 6, then 6 / 2 = 3.
                            int half = (DisplayUtils.getScreenWidthPixels(Goods_Online_Detail_View.this) - DensityUtils.dp2px(x.app(), 100.0F)) / DensityUtils.dp2px(x.app(), 40.0F) / 2;
                            // Positions equal to half, or from speCount - half upward, leave the
                            // strip where it is.
                            if (position < half) {
                                layoutManager.scrollToPosition(position);
                            } else if (position > half && position < speCount - half) {
                                layoutManager.scrollToPosition(position + half);
                            }
                        }
                    }
                }
            }
        });
    }

    private void bannerClickListen(int number) {

        // When the spec strip is visible, the spec-aware viewer opens with the spec lists and the
        // selection. Otherwise only listPicture is shown.
        if (rel_spec_image_layout.getVisibility() == View.VISIBLE) {
            Intent intent = new Intent(Goods_Online_Detail_View.this, ImageDetailOnlySpecinfoShowActivity.class);
            // With a video present, the index is clamped to at least 0. Without one, it is passed
            // unchanged.
            if (isHaveVideo) {
                if (number > 0) {
                    intent.putExtra("number", number);
                } else {
                    intent.putExtra("number", 0);
                }
            } else {
                intent.putExtra("number", number);
            }
            intent.putExtra("goodsTitle", goodsTitle);
            intent.putExtra("goodsId", goodsId);
            intent.putExtra("pmodel", pmodel);
            intent.putExtra("relateOrderId", relateOrderId);
            intent.putExtra("selectId", selectId);
            intent.putExtra("cityFreight", to_get_city_freight.getText().toString());
            intent.putExtra("bannerListBeans", (Serializable) bannerListBeans);
            intent.putExtra("specSkuBoListBeanList", (Serializable) specSkuBoListBeanList);

            long vipPriceResult = 0;

            // "goodsPrice" is only added when the full detail chain is non-null.
            if (pmodel != null && pmodel.getDetail() != null && pmodel.getDetail().getProductDetailVO() != null) {
                // When priceType is "0" the price stays 0. Otherwise the ju price wins when
                // isJuFlag is 1, then a positive vipPriceLong, then the sell price.
                if (!"0".equals(priceType)) {
                    if (isJuFlag == 1) {
                        // juprice must hold a whole number, or Long.parseLong throws
                        // NumberFormatException.
                        vipPriceResult = Long.parseLong(juprice);
                    } else if (vipPriceLong > 0) {
                        vipPriceResult = vipPriceLong;
                    } else {
                        // Weight-based goods take the sell price from dpmodel's one-piece shipping
                        // data instead of pmodel.
                        vipPriceResult = isWeightetc ? dpmodel.getData().getOnePieceShippingDetail().getProduct().getSellPrice() : pmodel.getDetail().getProductDetailVO().getSellPrice();
                    }
                }
                intent.putExtra("goodsPrice", String.format("%s", getResultPriceCntainsQi(vipPriceResult)));
            }
            startActivityForResult(intent, 1);
            overridePendingTransition(com.jallatix.shopapp.R.anim.push_left_in, com.jallatix.shopapp.R.anim.push_left_out);
        } else {
            targetImageShow(number, true, listPicture);
        }
    }
	@Override
	public void onClick(View v) {
		long curClickTime = System.currentTimeMillis();
		Logger.getLogger(getClass()).d("curClickTime - lastClickTime = %s",(curClickTime - lastClickTime));
		// Any two accepted clicks on any view here must be at least 1200 ms apart. For example, if
		// the last accepted click was at 1000 and the next comes at 2100, the gap is 1100 and the
		// click is dropped. Dropped clicks do not move lastClickTime.
		if (curClickTime - lastClickTime < 1200L) {
			return;
		}
		lastClickTime = curClickTime;//记录上一次点击完成的时间
		switch (v.getId()) {
		case R.id.goods_detail_back_bt://返回
			// Entry from the screen advert always returns to the main index with address 0, even
			// for a logged-in user.
			if(isScreenAdvert){
				Intent intent =new Intent(Goods_Online_Detail_View.this, MainIndexActivity.class);
				intent.putExtra("address", 0);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			}
			// A user who is not logged in is also sent to the main index before this screen
			// finishes.
			if(!islogin){
				Intent intent =new Intent(Goods_Online_Detail_View.this, MainIndexActivity.class);
				intent.putExtra("address", 0);
				startActivity(intent);
			}
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.goods_detail_shoucang://收藏
			if (isCollect) {
				delFavoliten();
			}else {
				addFavoliten();
			}
			break;
		case R.id.goods_detail_kefu://跟商家沟通
			// An empty userId means nobody is logged in, so the login screen opens instead of a
			// chat.
			if (User.userId.equals("")) {
				Intent intent = new Intent(Goods_Online_Detail_View.this,LoginActivity.class);
				intent.putExtra("isFromMain", false);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else {
				// Own goods are detected by comparing shop names. So a shop cannot open a chat
				// with itself.
				if (User.shopName.equals(shopName)) {
					Toast.makeText(Goods_Online_Detail_View.this, "自己不能跟自己发起通信", Toast.LENGTH_SHORT).show();
				}else {
					relatedUserDialog();
				}
			}
			break;
		case R.id.goodsinfo_more:
			showPopupMenu(v);
			break;
		// Both views open the store detail with the current shopId, which is still empty if the
		// data has not loaded yet.
		case R.id.goods_detail_right_img://逛店铺
		case R.id.goods_detail_shopname_layout://逛店铺
		{
			Intent intent=new Intent(Goods_Online_Detail_View.this,StoreDetailViewActivity.class);
			intent.putExtra("shopid", shopId);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
		case R.id.buyButton:
		case R.id.btn_show_guige_or_price://加入购物车
			//增加判断 提示 如果该商品为保密商品，不可查看商品信息
			if("0".equals(pmodel.getDetail().getProductDetailVO().getGoodsflag())){
				if(TextUtils.isEmpty(pmodel.getSecrecy())||"0".equals(pmodel.getSecrecy())||"2".equals(pmodel.getSecrecy())){
					DefaultToast.longToast(x.app(), "该商品为保密商品，不可查看规格信息");
					return;
				}
			}
			//0表示不支持线上交易
			String isonline = pmodel.getDetail().getProductDetailVO().getOnlineOrderFlag();
			// This check runs before the login check and before the buttons are disabled. So a tap
			// on goods that are not sold online leaves both buttons enabled.
			if ("0".equals(isonline)) {
				DefaultToast.longToast(Goods_Online_Detail_View.this, "该商品暂不支持线上交易，请联系商家购买");
				return;
			}
			//防止重复点击，500ms后可继续点击
			buynow.setEnabled(false);
			buyButton.setEnabled(false);
			buyButton.postDelayed(new Runnable() {
				@Override
				public void run() {
					buyButton.setEnabled(true);
					buynow.setEnabled(true);
				}
			}, 500);
			// Weighed goods take the minimum from dpmodel, so dpmodel must be loaded whenever
			// isWeightetc is true. Other goods use smallnum.
			if (isWeightetc) {
				checkMinNum=String.valueOf(dpmodel.getData().getOnePieceShippingDetail().getProduct().getBeginNumber());
			}else {
				checkMinNum=smallnum;
			}
			// The selections kept from an earlier dialog are cleared so they do not carry into the
			// new one.
			skuMap.clear();
			propertyMap.clear();
			if ("".equals(User.userId)) {
				Intent intent = new Intent(Goods_Online_Detail_View.this, LoginActivity.class);
				intent.putExtra("isFromMain", false);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else {
				// Price type "3" always opens the one-dimension spec dialog, whatever the size of
				// the dimension list.
				if ("3".equals(priceType)) {//一品多价
					AlterSpecificationOneDialog aDialog = new AlterSpecificationOneDialog();
					Bundle bundle =new Bundle();
					bundle.putSerializable("pmodel", pmodel);
					if (isWeightetc) {
						bundle.putSerializable("dpmodel", dpmodel);
					}
					bundle.putString("relateOrderId", relateOrderId);
					bundle.putInt("proType", 1);
					aDialog.setArguments(bundle);
					aDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
					aDialog.show(getSupportFragmentManager(), "android");
				}else if ("5".equals(priceType)) {//量和价
					if (1 == pmodel.getDetail().getProductPropertyDimensionOneList().size()) {
						AlterSpecificationOneDialog aDialog = new AlterSpecificationOneDialog();
						Bundle bundle =new Bundle();
						bundle.putSerializable("pmodel", pmodel);
						if (isWeightetc) {
							bundle.putSerializable("dpmodel", dpmodel);
						}
						bundle.putString("relateOrderId", relateOrderId);
						bundle.putInt("proType", 1);
						aDialog.setArguments(bundle);
						aDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
						aDialog.show(getSupportFragmentManager(), "android");
					}else if (2 == pmodel.getDetail().getProductPropertyDimensionOneList().size()) {
						AlterSpecificationTwoDialog aDialog = new AlterSpecificationTwoDialog();
						Bundle bundle =new Bundle();
						bundle.putSerializable("pmodel", pmodel);
						if (isWeightetc) {
							bundle.putSerializable("dpmodel", dpmodel);
						}
						bundle.putString("relateOrderId", relateOrderId);
						bundle.putInt("proType", 1);
						aDialog.setArguments(bundle);
						aDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
						aDialog.show(getSupportFragmentManager(), "android");
					}
				}
				//不是多sku商品
				else if (pmodel.getDetail().getProductPropertyDimensionOneList().size()==0) {
					if (propertyList != null && 1 == propertyList.size()) {
						AlterProPertyDialog adialog =new AlterProPertyDialog();
						Bundle bundle =new Bundle();
						bundle.putSerializable("pmodel", pmodel);
						if (isWeightetc) {
							bundle.putSerializable("dpmodel", dpmodel);
						}
						bundle.putString("relateOrderId", relateOrderId);
						bundle.putInt("proType", 1);
						adialog.setArguments(bundle);
						adialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
						adialog.show(getSupportFragmentManager(), "android");
					}else if (propertyList != null && 2 == propertyList.size()) {
						// The property count picks the dialog. For example, 39 opens
						// AlterProPertyDialog and 40 opens AlterProPertyMaxDialog.
						int size=propertySize(propertyList);
						if (size<40) {
							AlterProPertyDialog adialog =new AlterProPertyDialog();
							Bundle bundle =new Bundle();
							bundle.putSerializable("pmodel", pmodel);
							if (isWeightetc) {
								bundle.putSerializable("dpmodel", dpmodel);
							}
							bundle.putString("relateOrderId", relateOrderId);
							bundle.putInt("proType", 1);
							adialog.setArguments(bundle);
							adialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
							adialog.show(getSupportFragmentManager(), "android");
						}else {
							AlterProPertyMaxDialog maxDialog =new AlterProPertyMaxDialog();
							Bundle bundle =new Bundle();
							bundle.putSerializable("pmodel", pmodel);
							if (isWeightetc) {
								bundle.putSerializable("dpmodel", dpmodel);
							}
							bundle.putString("relateOrderId", relateOrderId);
							bundle.putInt("proType", 1);
							maxDialog.setArguments(bundle);
							maxDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
							maxDialog.show(getSupportFragmentManager(), "android");
						}
					}else {
						// When isJuFlag is non-zero, the property dialog is always rebuilt, on the
						// handler. Otherwise an existing setProperty is rebuilt only when it is
						// not showing, and shown again when it is.
						if (isJuFlag != 0) {
							handler.post(new Runnable() {
								@Override
								public void run() {
								 createProperty(1,true);
								}
							});
						}else {
							if (setProperty==null) {
								createProperty(1,false);
							}else {
								if (!map_reslut.isEmpty()||!propertyMap.isEmpty()) {
									map_reslut.clear();
									propertyMap.clear();
								}
								if (!setProperty.isShowing()) {
									createProperty(1,false);
								}
								else {
									setProperty.show();
								}
							}
						}
						// The handler runs the plain post before this 100 ms delayed one. So
						// setChange(2) runs after any createProperty queued just above.
						ProductInformationLoadingView.setVisibility(View.GONE);
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								setChange(2);
							}
						}, 100);
					}
				}else {//多属性sku
					if (1 == pmodel.getDetail().getProductPropertyDimensionOneList().size()) {
						AlterSpecificationOneDialog aDialog = new AlterSpecificationOneDialog();
						Bundle bundle =new Bundle();
						bundle.putSerializable("pmodel", pmodel);
						if (isWeightetc) {
							bundle.putSerializable("dpmodel", dpmodel);
						}
						bundle.putString("relateOrderId", relateOrderId);
						bundle.putInt("proType", 1);
						aDialog.setArguments(bundle);
						aDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
						aDialog.show(getSupportFragmentManager(), "android");
					}else if (2 == pmodel.getDetail().getProductPropertyDimensionOneList().size()) {
						AlterSpecificationTwoDialog aDialog = new AlterSpecificationTwoDialog();
						Bundle bundle =new Bundle();
						bundle.putSerializable("pmodel", pmodel);
						if (isWeightetc) {
							bundle.putSerializable("dpmodel", dpmodel);
						}
						bundle.putString("relateOrderId", relateOrderId);
						bundle.putInt("proType", 1);
						aDialog.setArguments(bundle);
						aDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
						aDialog.show(getSupportFragmentManager(), "android");
					}
				}
			}
			break;
		case R.id.buynow://立即订购
			/**
			 * 如果是对广告或者商品详情从抢购带过来的不允许订购
			 */
			if(getIntent().getBooleanExtra("isFlash", false)){
				final  Dialog dialog =new  Dialog(Goods_Online_Detail_View.this, R.style.dialog);
				View inflate = View.inflate(Goods_Online_Detail_View.this, R.layout.dialog_flash_dont_buy, null);
				dialog.setContentView(inflate);
				dialog.setCanceledOnTouchOutside(true);
				Button btn_dialog_sure = (Button) inflate.findViewById(R.id.alterDialog_sureButton);
				TextView alter_dialog_content = (TextView) inflate.findViewById(R.id.alter_dialog_content);
				// The text starts with a space so that the ImageSpan over index 0 to 1 can replace
				// it with the 50x50 icon. The remaining space sits between the icon and the text.
				SpannableString  spannableString=new SpannableString("  如需购买商品请登录义乌购APP(买家版)");
				
				Drawable drawable = getResources().getDrawable(R.drawable.icon_explain);
				drawable.setBounds(0, 0, 50, 50);
				ImageSpan span=new ImageSpan(drawable);
				spannableString.setSpan(span, 0, 1,Spanned. SPAN_INCLUSIVE_EXCLUSIVE);
				alter_dialog_content.setText(spannableString);
				btn_dialog_sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
				return;
			}
			// The decision depends on the label text matching exactly. Any change to that label
			// string turns this into a normal buy-now.
			if ("购买请联系商家".equals(buynow.getText().toString())) {
				chatSeller();
				return;
			}
			skuMap.clear();
			propertyMap.clear();
			// Buy-now always takes smallnum as the minimum, even for weighed goods, unlike
			// add-to-cart.
			checkMinNum=smallnum;
			buyButton.setEnabled(false);
			buynow.setEnabled(false);
			buynow.postDelayed(new Runnable() {
				@Override
				public void run() {
					buyButton.setEnabled(true);
					buynow.setEnabled(true);
				}
			}, 500);
			if ("".equals(User.userId)) {
				Intent intent = new Intent(Goods_Online_Detail_View.this, LoginActivity.class);
				intent.putExtra("isFromMain", false);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else {
				// Price type "3" goes straight to the multi-SKU list on buy-now instead of a spec
				// dialog.
				if ("3".equals(priceType)) {
					//一品多价     						
					createMoreSkuList(true);
				}else if ("5".equals(priceType)) {//量和价
					// With price type "5" and no dimensions, the property view is built without
					// hiding the loading view or calling setChange(2).
					if (pmodel.getDetail().getProductPropertyDimensionOneList().size() == 0) {
						if (isJuFlag != 0) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									createProperty(2,true);
								}
							});
						}else {
							if (setProperty==null) {
								createProperty(2,false);
							}
							else {
								if (!map_reslut.isEmpty()||!propertyMap.isEmpty()) {
									map_reslut.clear();
									propertyMap.clear();
								}
								if (!setProperty.isShowing()) {
									createProperty(2,false);
								}
								else {
									setProperty.show();
								}
							}
						}
					}else if (1 == pmodel.getDetail().getProductPropertyDimensionOneList().size()) {
						AlterSpecificationOneDialog aDialog = new AlterSpecificationOneDialog();
						Bundle bundle =new Bundle();
						bundle.putSerializable("pmodel", pmodel);
						if (isWeightetc) {
							bundle.putSerializable("dpmodel", dpmodel);
						}
						bundle.putString("relateOrderId", relateOrderId);
						bundle.putInt("proType", 2);
						aDialog.setArguments(bundle);
						aDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
						aDialog.show(getSupportFragmentManager(), "android");
					}else if (2 == pmodel.getDetail().getProductPropertyDimensionOneList().size()) {
						AlterSpecificationTwoDialog aDialog = new AlterSpecificationTwoDialog();
						Bundle bundle =new Bundle();
						bundle.putSerializable("pmodel", pmodel);
						if (isWeightetc) {
							bundle.putSerializable("dpmodel", dpmodel);
						}
						bundle.putString("relateOrderId", relateOrderId);
						bundle.putInt("proType", 2);
						aDialog.setArguments(bundle);
						aDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
						aDialog.show(getSupportFragmentManager(), "android");
					}
				}//不是多sku商品  
				else if (pmodel.getDetail().getProductPropertyDimensionOneList().size()==0) {
					if (propertyList != null && 1 == propertyList.size()) {
						AlterProPertyDialog adialog =new AlterProPertyDialog();
						Bundle bundle =new Bundle();
						bundle.putSerializable("pmodel", pmodel);
						if (isWeightetc) {
							bundle.putSerializable("dpmodel", dpmodel);
						}
						bundle.putString("relateOrderId", relateOrderId);
						bundle.putInt("proType", 2);
						adialog.setArguments(bundle);
						adialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
						adialog.show(getSupportFragmentManager(), "android");
					}else if (propertyList != null  && 2 == propertyList.size()) {
						int size=propertySize(propertyList);
						if (size<40) {
							AlterProPertyDialog adialog =new AlterProPertyDialog();
							Bundle bundle =new Bundle();
							bundle.putSerializable("pmodel", pmodel);
							if (isWeightetc) {
								bundle.putSerializable("dpmodel", dpmodel);
							}
							bundle.putString("relateOrderId", relateOrderId);
							bundle.putInt("proType", 2);
							adialog.setArguments(bundle);
							adialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
							adialog.show(getSupportFragmentManager(), "android");
						}else {
							AlterProPertyMaxDialog maxDialog =new AlterProPertyMaxDialog();
							Bundle bundle =new Bundle();
							bundle.putSerializable("pmodel", pmodel);
							if (isWeightetc) {
								bundle.putSerializable("dpmodel", dpmodel);
							}
							bundle.putString("relateOrderId", relateOrderId);
							bundle.putInt("proType", 2);
							maxDialog.setArguments(bundle);
							maxDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
							maxDialog.show(getSupportFragmentManager(), "android");
						}
					}
					else {
						// A user of type "1" with an empty property list gets shopNotCart() and
						// stops here, before any property view is built.
						if (propertyList != null && 0 == propertyList.size() && "1".equals(User.userType)) {
							shopNotCart();
							return;
						}
						if (isJuFlag != 0) {
							handler.post(new Runnable() {
								@Override
								public void run() {
								 createProperty(2,true);
								}
							});
						}else {
							if (setProperty==null) {
								createProperty(2,false);
							}else {
								if (!map_reslut.isEmpty()||!propertyMap.isEmpty()) {
									map_reslut.clear();
									propertyMap.clear();
								}
								if (!setProperty.isShowing()) {
									createProperty(2,false);
								}
								else {
									setProperty.show();
								}
							}
						}
						ProductInformationLoadingView.setVisibility(View.GONE);
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								setChange(2);
							}
						}, 100);
					}
				}else {//多属性sku
					if (1 == pmodel.getDetail().getProductPropertyDimensionOneList().size()) {
						AlterSpecificationOneDialog aDialog = new AlterSpecificationOneDialog();
						Bundle bundle =new Bundle();
						bundle.putSerializable("pmodel", pmodel);
						if (isWeightetc) {
							bundle.putSerializable("dpmodel", dpmodel);
						}
						bundle.putString("relateOrderId", relateOrderId);
						bundle.putInt("proType", 2);
						aDialog.setArguments(bundle);
						aDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
						aDialog.show(getSupportFragmentManager(), "android");
					}else if (2 == pmodel.getDetail().getProductPropertyDimensionOneList().size()) {
						AlterSpecificationTwoDialog aDialog = new AlterSpecificationTwoDialog();
						Bundle bundle =new Bundle();
						bundle.putSerializable("pmodel", pmodel);
						if (isWeightetc) {
							bundle.putSerializable("dpmodel", dpmodel);
						}
						bundle.putString("relateOrderId", relateOrderId);
						bundle.putInt("proType", 2);
						aDialog.setArguments(bundle);
						aDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
						aDialog.show(getSupportFragmentManager(), "android");
					}
				}
			}
			break;
		case R.id.goodsinfo_goods_link://商品详情页点击及时联系商家
			// telephone and mobile must be non-null here. When only one is empty, the popup still
			// shows all three fields.
			if (telephone.equals("")&&mobile.equals("")) {
				DefaultToast.shortToast(Goods_Online_Detail_View.this, "该商家暂无联系方式");
			}else {
				btn_take_mes_text.setText("联  系  人:"+contact);
				btn_take_telephone_text.setText("电        话:"+telephone);
				btn_take_moble_text.setText("移动电话:"+mobile);
				menuWindow.showAtLocation((View) findViewById(R.id.goods_info_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); 
			}
			break;
		case R.id.startchat://商品详情页点击联系商家
			if (User.userId.equals("")) {
				Intent intent = new Intent(Goods_Online_Detail_View.this,LoginActivity.class);
				intent.putExtra("isFromMain", false);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else {
				if (User.shopName.equals(shopName)) {
					Toast.makeText(Goods_Online_Detail_View.this, "自己不能跟自己发起通信", Toast.LENGTH_SHORT).show();
				}else {
					relatedUserDialog();
				}
			}
			break;
		case R.id.tixingwo://提醒我
			// Both calendar permissions must be granted before a reminder is added. The result of
			// the request arrives with request code 1000.
			if (!PermissionUtils.checkPermissionsGroup(this, permission)) {
				// 权限被拒 显示已拒绝权限 并且提供给用户手机开启权限窗口
				if (PermissionUtils.isRefuse(this,permission)) {
					showPermissionDialog();
				} else {
					// 第一次安装 请求权限
					PermissionUtils.requestPermissions(this, permission, PERMISSION_REQUEST_CODE);
				}
			}else {
				addNaoZhong();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Takes the product id from the "shopid" extra when present; otherwise the earlier
	 * DetailproductId is sent as productId.
	 */
	public void init() {
		Intent intent = getIntent();
		String shopid = intent.getStringExtra("shopid");
		if (shopid != null) {
			DetailproductId = shopid;
			productID = shopid;
		}
		
		String url = MyString.APP_SERVER_PATH + "product/detail2.htm";
		Map<String, Object> map = new HashMap<String, Object>();
		// Only whether tj is non-null matters; the value sent is always "app".
		if (this.tj != null) {
			map.put("tj", "app");
		}
		
		
		// Column 8 is the only one that sends a userId; with no logged-in user (empty
		// User.userId), device info is sent instead.
		if (this.fromWhere == 8) {
			if (User.userId.length() == 0) {
				map.put("userId", Fchlutils.getDeviceInfo(x.app()));
				
			}
			else{
				map.put("userId", User.userId);
			}
		}

		map.put("newpd", "1");
		map.put("appVersion", "1");
		map.put("ser", "1");
		map.put("onver", "1");
		map.put("uuid", User.uuid);
		map.put("column", String.valueOf(this.fromWhere));
		map.put("productId", DetailproductId);
		map.put("showavg", "1");
		// Null or empty q, list and no are left out of the request.
		String q = getIntent().getStringExtra("q");
		if (!TextUtils.isEmpty(q))
			map.put("q", q);
		if (!TextUtils.isEmpty(list))
			map.put("list", list);
		if (!TextUtils.isEmpty(no))
			map.put("no", no);
		initXutils.Get(url, map, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String reString) {
				super.onSuccess(reString);
				Logger.getLogger(this.getClass()).d("商品加载完全");
				try {
					pmodel = JSON
							.parseObject(reString, productModel.class);
					// Message 6 covers a missing model, a missing detail and any parse exception;
					// message 1 goes out only when detail is present.
					if (pmodel == null || pmodel.getDetail() == null) {
						if (!TextUtils.isEmpty(pmodel.getErrorInfo()))
							tv_no_goods_tip.setText(pmodel.getErrorInfo());						
						handler.sendEmptyMessage(6);
						return;
					}
					else{					
						handler.sendEmptyMessage(1);	
					}					
				} catch (Exception e) {
					handler.sendEmptyMessage(6);
				}
			
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A failed request closes the screen instead of posting message 6.
				super.onError(ex, isOnCallback);
				DefaultToast.shortToastImage(x.app(), "获取商品详情失败，请稍后重试", 0);
				finish();

			}
		});
	}
	
	public void getOnePiece(){
		String url = MyString.APP_SERVER_PATH + "product/onepiece/detail.htm";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("productId", DetailproductId);
		map.put("ser", "1");
		map.put("uuid", User.uuid);
		initXutils.Get(url, map, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String reString) {
				super.onSuccess(reString);
				Logger.getLogger(this.getClass()).d("一件代发商品加载");
				try {
					dpmodel = JSON
							.parseObject(reString, DeliveryProductBean.class);
					 if(isJuFlag==0){ //仅在 isJuFlag 为 0 时按结果显示或隐藏一件代发布局
						    // The layout shows only for a non-null bean with code 0.
						    if(dpmodel==null || dpmodel.getCode()!=0)
						    	ll_delivery_goods_layout.setVisibility(View.GONE);
						    else
						    	ll_delivery_goods_layout.setVisibility(View.VISIBLE);
						 }
				} catch (Exception e) {					
					  // An exception hides the layout even when isJuFlag is not 0.
					  ll_delivery_goods_layout.setVisibility(View.GONE);
				}
			
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				
				   ll_delivery_goods_layout.setVisibility(View.GONE);
					
			}
		});
	}

	void setHandler() {

		// The no-argument Handler binds to the calling thread's Looper, so setHandler must run on
		// the UI thread because every case touches views.
		this.handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 6666:
						goods_detail_youhuiquan.setVisibility(View.VISIBLE);
						goods_detail_youhuiquan.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								createCouponDialog();
							}
						});
						break;
					case 6:
						ProductInformationLoadingView.setVisibility(View.GONE);
						noGoodsToas.setVisibility(View.VISIBLE);
						goodsinfo_more.setVisibility(View.GONE);
						pdDialog.dismiss();
						break;
					case 7:
						goods_chart_pb.setVisibility(View.GONE);
						popo_text.setVisibility(View.VISIBLE);
						startchat.setBackgroundResource(com.jallatix.shopapp.R.drawable.char_unonle);
						startchat.setVisibility(View.VISIBLE);
						break;
					case 100:
						goods_detail_kefu_tv.setImageResource(com.jallatix.shopapp.R.drawable.goods_detail_kefu_huise);
						break;
					case 101:
						goods_detail_kefu_tv.setImageResource(com.jallatix.shopapp.R.drawable.goods_detail_kefu_orange);
						break;
					case 8001:
						if (img_pinpai.getVisibility() == View.VISIBLE) {
							String productModes = pmodel.getDetail().getProductDetailVO().getProductMode();
							Boolean goodLabel =pmodel.getDetail().getProductDetailVO().isGoodLabel();
							// Mode "1" is forced to "0" and loses the label, so it always takes
							// the leading-badge branch.
							if(productModes.equals("1")){
								productModes = "0";
								goodLabel = false;
							}
							// For these modes the badge goes after the first two title characters.
							// Inserting " 品牌 " at index 2 puts "品牌" at 3..5, and the image span
							// replaces exactly those two characters.
							if (productModes.equals("9")||productModes.equals("10")||productModes.equals("1") ||goodLabel) {
								// newTitle is changed in place, so every 8001 message adds one
								// more badge.
								newTitle.insert(2, " 品牌 ");
								Bitmap bitmap = BitmapFactory.decodeResource(getResources(), com.jallatix.shopapp.R.drawable.icon_pinpai);
								newTitle.setSpan(new CustomImageSpan(Goods_Online_Detail_View.this, CustomImageSpan.imageScale(bitmap, DensityUtil.dip2px(x.app(), 29), DensityUtil.dip2px(x.app(), 14))
										), 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							} else {
								// "品牌 " at index 0 puts the two badge characters at 0..2 for the
								// image span.
								newTitle.insert(0, "品牌 ");
								Bitmap bitmap = BitmapFactory.decodeResource(getResources(), com.jallatix.shopapp.R.drawable.icon_pinpai);
								newTitle.setSpan(new CustomImageSpan(Goods_Online_Detail_View.this, CustomImageSpan.imageScale(bitmap, DensityUtil.dip2px(x.app(), 29), DensityUtil.dip2px(x.app(), 14))
										), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
							goods_name_detail.setText(newTitle);
						}
						break;
					case 2:
						ProductInformationLoadingView.setVisibility(View.GONE);
						Intent intent = new Intent();
						intent.setAction("refresh_cart");
						LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
						DefaultToast.shortToastImage(x.app(), "成功加入购物车", 1);
						// Dismissing a dialog of a finishing activity can fail, hence the
						// isFinishing guard.
						if (!isFinishing() && setProperty != null && setProperty.isShowing()) {
							setProperty.dismiss();
						}
						break;
					case 10005:
						// String.valueOf turns a null obj into "null", which passes the empty
						// check and is shown as the price.
						String freight = String.valueOf(msg.obj);
						try {
							if (TextUtils.isEmpty(freight)) {
								ProductInformationLoadingView.setVisibility(View.GONE);
								DefaultToast.shortToast(Goods_Online_Detail_View.this, "获取运费失败");
								// This return skips super.handleMessage as well as the rest of the
								// case.
								return;
							}
							if (!TextUtils.isEmpty(freight)) {
								// A noFreight of "1" shows free shipping and disables the freight
								// detail row so it cannot be opened.
								if (productFeightData != null && "1".equals(productFeightData.getNoFreight())) {
									to_get_city_freight.setText("免运费");
									image_feight_info.setVisibility(View.GONE);
									ll_feight_info.setEnabled(false);
								} else {
									image_feight_info.setVisibility(View.VISIBLE);
									ll_feight_info.setEnabled(true);
									to_get_city_freight.setText(MessageFormat.format("快递: ¥{0} 起", freight));
								}
							}
							ProductInformationLoadingView.setVisibility(View.GONE);
						} catch (Exception e) {
						}
						break;
					case 10006:
						try {
							String freight1 = String.valueOf(msg.obj);

							 if (!TextUtils.isEmpty(freight1)) {
								 if (productFeightData != null && "1".equals(productFeightData.getNoFreight())) {
									 to_get_city_freight.setText("免运费");
									 image_feight_info.setVisibility(View.GONE);
									 ll_feight_info.setEnabled(false);
								 } else {
									 image_feight_info.setVisibility(View.VISIBLE);
									 ll_feight_info.setEnabled(true);
									 to_get_city_freight.setText(MessageFormat.format("快递: ¥{0} 起", freight1));
								 }
							 }
								// Weight-priced goods never show the free-freight threshold note.
								if (!isWeightetc) {
									to_get_city_freightid.setVisibility(View.VISIBLE);
								}
						} catch (Exception e) {
						}
						// Runs after the try, so area "25" hides the note even when the branch
						// above showed it.
						if (areaList.contains("25")) {
							to_get_city_freightid.setVisibility(View.GONE);
						} else {
							if (freedelivery > 0) {
								// Example: freedelivery 5 gives "(5" + metric + "起免运费)".
								to_get_city_freightid.setText("(" + freedelivery + metric + "起免运费)");
								if (!isWeightetc) {
									to_get_city_freightid.setVisibility(View.VISIBLE);
								}
							} else {
								to_get_city_freightid.setVisibility(View.GONE);
							}
						}


						break;
					case 10007:
						ProductInformationLoadingView.setVisibility(View.GONE);
						break;
					case 10008:
						ProductInformationLoadingView.setVisibility(View.GONE);
						DefaultToast.shortToast(Goods_Online_Detail_View.this, "分享失败");
						break;
					case 7001:
						DefaultToast.longToast(x.app(), "保存图片失败");
						break;
					case 7002:
						DefaultToast.longToast(x.app(), "已保存到相册");
						break;
					case 7003:
						DefaultToast.longToast(x.app(), "操作中...");
						break;
					case 1003:
						// The dialog is closed before finish() so it does not outlive the window.
						if (setProperty != null && setProperty.isShowing()) {
							setProperty.dismiss();
						}
						DefaultToast.longToast(Goods_Online_Detail_View.this, "出现未知错误,页面即将关闭");
						finish();
						overridePendingTransition(com.jallatix.shopapp.R.anim.push_left_in, com.jallatix.shopapp.R.anim.push_left_out);
						break;
					// 加入购物车
					case 1002:
						ProductInformationLoadingView.setVisibility(View.GONE);
						// Rejects null, empty, or any text containing "null" before Long.valueOf
						// parses it.
						if (minNumber != null && minNumber.indexOf("null") < 0 && minNumber.length() > 0) {
							long num = Long.valueOf(minNumber);
							sellprice =AmountUtils.changeF2Y(returnPrice(minNumber,priceArrays));

							if (sellTypeCrrent != 0 && (!MyString.isNumeric(saleNumber) || num > Long.valueOf(saleNumber))) {
								DefaultToast.shortToast(Goods_Online_Detail_View.this, "供货数量不足");
							} else {
								// A missing minimum becomes "0", so only the non-zero check below
								// still applies.
								if (smallnum.equals("") || smallnum.equals("null")) {
									smallnum = "0";
								}
								if (num >= Long.valueOf(smallnum)&&num!=0) {
									addCart(productmode, shopUserId, map_reslut,null);
								} else {
									DefaultToast.shortToast(Goods_Online_Detail_View.this, "购买数量不能小于起购量或者为零");
								}
							}
						} else {
							DefaultToast.shortToast(Goods_Online_Detail_View.this, "购买数量不能为空。");
						}
						// Re-enabled on every outcome so the cart button never stays locked after
						// a refused add.
						com_jallatix_property_layout_car.setEnabled(true);
						break;
					// 立即购买
					case 10002:
						ProductInformationLoadingView.setVisibility(View.GONE);
						// A base price below 1 blocks buy-now before the quantity is checked.
						if (conferPrice0 < 1) {
							DefaultToast.shortToast(x.app(), "价格有误,请联系商家核对价格！");
						} else {
							if (MyString.isNumeric(minNumber)) {
								long num = Long.parseLong(minNumber);
								if (isJuFlag != 0) {
									sellprice = AmountUtils.changeF2Y(juprice);
								} else {
									sellprice = AmountUtils.changeF2Y(returnPrice(minNumber,priceArrays));
								}
								// The stock check applies only when sellTypeCrrent is non-zero. A
								// non-numeric saleNumber counts as insufficient stock.
								if (sellTypeCrrent != 0) {
									if (!MyString.isNumeric(saleNumber) || num > Long.valueOf(saleNumber)) {
										DefaultToast.shortToast(Goods_Online_Detail_View.this, "供货数量不足");
										break;
									}
								}
								if (smallnum.equals("") || smallnum.equals("null")) {
									smallnum = "0";
								}
								smallnum = minNumber;

								if (isJuFlag != 0) {
									// Group-buy total: juprice times the count, rounded, then
									// divided by 100.0. Example: juprice "1250" and count 3 give
									// 3750, formatted as "37.50".
									sale_price_buy_now = String.format("%.2f", Math.round(Double.valueOf(juprice) * shopcar_count_buynow) / 100.0);
								} else {
									// Tier 0 is tested first, so startNumber0 must be the highest
									// threshold. Example: thresholds 100 and 10 with count 50 use
									// conferPrice1 * 50; count 5 uses conferPrice2.
									if (priceNum == 3) {
										long startNumber0 = Long.valueOf(Goods_Online_Detail_View.this.startNumber0);
										long startNumber1 = Long.valueOf(Goods_Online_Detail_View.this.startNumber1);
										if (shopcar_count_buynow >= startNumber0) {
											sale_price_buy_now = AmountUtils.changeF2Y(conferPrice0 * shopcar_count_buynow);
										} else if (shopcar_count_buynow >= startNumber1) {
											sale_price_buy_now = AmountUtils.changeF2Y(conferPrice1 * shopcar_count_buynow);
										} else {
											sale_price_buy_now = AmountUtils.changeF2Y(conferPrice2 * shopcar_count_buynow);
										}
									} else if (priceNum == 2) {
										long startNumber0 = Long.valueOf(Goods_Online_Detail_View.this.startNumber0);
										if (shopcar_count_buynow >= startNumber0) {
											sale_price_buy_now = AmountUtils.changeF2Y(conferPrice0 * shopcar_count_buynow);
										} else {
											sale_price_buy_now = AmountUtils.changeF2Y(conferPrice1 * shopcar_count_buynow);
										}
									} else {
										sale_price_buy_now = AmountUtils.changeF2Y(conferPrice0 * shopcar_count_buynow);
									}
								}

								// The empty branch keeps the tier total. The VIP unit price
								// replaces it only for a qualifying user type and membership, and
								// only when vipPriceLong is positive.
								if (("0".equals(User.userType) && ("非会员".equals(User.buyervip) || "普通会员".equals(User.buyervip) || "".equals(User.buyervip))) || (("1".equals(User.userType) && !User.isMemeber) || "".equals(User.userType)) || vipPriceLong <= 0) {
								} else {
									sale_price_buy_now = AmountUtils.changeF2Y(vipPriceLong * (Long.valueOf(shopcar_count_buynow)));
								}
								String picUrl = "";
								if (listPicture != null && listPicture.size() > 0) {
									picUrl = listPicture.get(0);
								}
								// Mode "9" sends vipPriceLong as the unit price, even when the VIP
								// check above kept the tier price.
								if ("9".equals(productmode)) {
									buyNowPro(productmode, shopUserId, vipPriceLong, picUrl);
								} else {
									// The total goes back through changeY2FByLong and is divided
									// by the count in integer arithmetic, so the unit price
									// truncates (1000 / 3 gives 333). A zero shopcar_count_buynow
									// throws ArithmeticException.
									buyNowPro(productmode, shopUserId, AmountUtils.changeY2FByLong(sale_price_buy_now)/shopcar_count_buynow, picUrl);
								}
							} else {
								DefaultToast.shortToast(Goods_Online_Detail_View.this, "购买数量不能为空。");
							}
						}
						break;
					case 10:
						try {
							ProductInformationLoadingView.setVisibility(View.VISIBLE);
							// A JSON failure still reaches the re-enable lines below, so the
							// buttons never stay disabled.
							JSONObject obj = new JSONObject(msg.obj.toString());
							String type = obj.getString("type");
							String orderInfo = obj.getString("order_info");
							if(type.equals("0")) {
								DefaultToast.longToast(Goods_Online_Detail_View.this,orderInfo);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						buyButton.setEnabled(true);
						buynow.setEnabled(true);
						break;
					case 1:
						productmode = pmodel.getDetail().getProductDetailVO().getProductMode();
						if("12".equals(pmodel.getDetail().getProductDetailVO().getWeightetc())){
							getOnePiece();
						}
						sellFlag = pmodel.getSellflag();
						// A sellFlag of "0" is the off-shelf case. Other users get the off-shelf
						// view and recommendations and stop here. The owner sees the overlay and
						// the page still loads.
						if ("0".equals(sellFlag)) {
							if (!User.userId.equals(pmodel.getDetail().getUserId())) {
								setXiajia();
								tuijian();
								return;
							} else {

								xiajiaBgLayout.setVisibility(View.VISIBLE);
							}

						}

						// Any audit flag other than "1" is routed to the no-goods state of message
						// 6.
						if (!"1".equals(pmodel.getDetail().getProductDetailVO().getIsaduit())) {
							handler.sendEmptyMessage(6);
							return;
						}
						ProductInformationLoadingView.setVisibility(View.GONE);

						setUIData(false);
						addFootPrint();
						// isJuFlag above 1 shows both buttons but disabled and greyed. A value of
						// 1 enables both. A value of 0 only makes the cart button usable.
						if (isJuFlag > 1) {
							buyButton.setVisibility(View.VISIBLE);
							buyButton.setEnabled(false);
							buynow.setEnabled(false);
							buynow.setBackgroundColor(Color.parseColor("#9d9d9d"));
							buynow.setVisibility(View.VISIBLE);
							tixingwo.setVisibility(View.GONE);
						} else if (isJuFlag > 0) {
							buyButton.setVisibility(View.VISIBLE);
							buyButton.setEnabled(true);
							buynow.setVisibility(View.VISIBLE);
							buynow.setEnabled(true);
							buynow.setBackgroundColor(getResources().getColor(com.jallatix.shopapp.R.color.buynowfont));
						} else {
							buyButton.setVisibility(View.VISIBLE);
							buyButton.setEnabled(true);

						}
						setWebInfo();
						sellType = pmodel.getSellType();
						// Times are stored as digits in yyyyMMddHHmmss form. When the update time
						// is not positive, the creation time is shown instead.
						long updateTime = pmodel.getDetail().getProductDetailVO().getUpdateTime();
						if (updateTime > 0) {
							tv_time.setText("更新时间：" + DateUtils.parseToStrDate(updateTime + "", "yyyyMMddHHmmss", "yyy-MM-dd HH:mm"));
						} else {
							long creatTime = pmodel.getDetail().getProductDetailVO().getCreatTime();
							tv_time.setText("更新时间：" + DateUtils.parseToStrDate(creatTime + "", "yyyyMMddHHmmss", "yyy-MM-dd HH:mm"));
						}
						setButtonShow(); // 按钮设置
						getProductShowInfo();
						getBrandFlag(); // 品牌
						initShopProRecommend();

						break;
				}
				super.handleMessage(msg);
			}
		};
	}

	public String returnPrice(String sl, String priceListString) {
		try {
			// Tiers are scanned from last to first, so the last tier matching the quantity wins.
			// Tiers 1–9 at 10 and 10–0 at 8 with sl "12" return "8".
			for (int i = pmodel.getDetail().getSdiProductsPriceList().size() - 1; i >= 0; i--) {
				long startNumber = Long.valueOf(pmodel
						.getDetail()
						.getSdiProductsPriceList().get(i)
						.getStartNumber());
				long endNumber = Long.valueOf(pmodel
						.getDetail()
						.getSdiProductsPriceList().get(i)
						.getEndNumber());
				long price = Long.valueOf(pmodel
						.getDetail()
						.getSdiProductsPriceList().get(i)
						.getSellPrice());
				// An endNumber of zero or less marks an open-ended tier with no upper limit.
				if (endNumber > 0) {
					if (Long.valueOf(sl) >= Long.valueOf(startNumber)
							&& Long.valueOf(sl) <= Long.valueOf(endNumber)) {
						return String.valueOf(price);
					}
				} else {
					if (Long.valueOf(sl) >= Long.valueOf(startNumber)) {
						return String.valueOf(price);
					}
				}
			}

		} catch (Exception e) {
			DefaultToast.shortToast(this, "获取阶梯价失败");
		}
		return "0";
	}

	// 不能购买自己商品弹出框
	public void createDialogCanNotBuy() {
		// This local dialog shadows the field, so the listener dismisses only this instance.
		final Dialog dialog = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 获得对话框的布局
		View dialogView = inflater.inflate(R.layout.alterdialog_layout,
				null);
		dialog.setContentView(dialogView);
		// 点击空白区域取消对话框显示
		dialog.setCanceledOnTouchOutside(true);
		Button cancelButton = (Button) dialogView
				.findViewById(R.id.alterDialog_cancelButton);
		cancelButton.setVisibility(View.GONE);
		Button certainButton = (Button) dialogView
				.findViewById(R.id.alterDialog_sureButton);
		TextView titleText = (TextView) dialogView
				.findViewById(R.id.alter_dialog_title);
		titleText.setVisibility(View.VISIBLE);
		TextView contentText = (TextView) dialogView
				.findViewById(R.id.alter_dialog_content);
		contentText.setVisibility(View.GONE);
		titleText.setText("您不能购买自己店铺里的商品");
		certainButton.setText(this.getResources().getString(R.string.queding));
		certainButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	// 加入购物车弹出框
	public void createDialogAddCartSucc() {

		// Each call replaces the field, and the listeners dismiss whichever dialog it holds then.
		dialog2 = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 获得对话框的布局
		View dialogView = inflater.inflate(R.layout.alterdialog_layout,
				null);
		dialog2.setContentView(dialogView);
		// 点击空白区域取消对话框显示
		dialog2.setCanceledOnTouchOutside(true);
		Button cancelButton = (Button) dialogView
				.findViewById(R.id.alterDialog_cancelButton);
		Button certainButton = (Button) dialogView
				.findViewById(R.id.alterDialog_sureButton);
		TextView titleText = (TextView) dialogView
				.findViewById(R.id.alter_dialog_title);
		TextView contentText = (TextView) dialogView
				.findViewById(R.id.alter_dialog_content);
		contentText.setVisibility(View.GONE);
		titleText.setText("商品已加入购物车");
		certainButton.setText("去购物车");
		certainButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog2.dismiss();
				Intent intent = new Intent(Goods_Online_Detail_View.this,
						MainIndexActivity.class);
				intent.putExtra("address", 3);
				intent.putExtra("come_menu", true);
				startActivity(intent);

				// This must follow startActivity directly for the slide animation to apply.
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		cancelButton.setText("再逛逛");
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog2.dismiss();
				// "再逛逛" also closes the property dialog if it is still open.
				if (setProperty != null && setProperty.isShowing()) {
					setProperty.dismiss();
				}
			}
		});
		dialog2.show();
	}


    /**
     * Builds and shows the bottom dialog for choosing properties and quantity. When type is 1 and
     * the product has properties, checkMinNum is "1"; otherwise, with properties, it is smallnum.
     * isJuPianYi switches to flash-sale limits and prices.
     */
    public void createProperty(int type, final boolean isJuPianYi) {
        // This must run before anything else in the method. minNumber prefills the quantity, and
        // saleNumber caps the plus button and the cart check, so flash-sale limits take effect
        // only if they are copied in first.
        if (isJuPianYi) {
            saleNumber = jumaxNum;
            minNumber = smallnum = justartNum;
        }
        final View contentView, contentView2;
        setProperty = new Dialog(this, R.style.dialog);
        LayoutInflater infla = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = infla.inflate(R.layout.alterdialog_property_layout, null);
        contentView2 = infla.inflate(
                R.layout.alterdialog_property_layout_count, null);
        loading_view = (LinearLayout) contentView.findViewById(R.id.loading_view);//加载页面
        TextView textview_show = (TextView) contentView.findViewById(R.id.tipTextView);
        textview_show.setText("数据提交中");
        com_jallatix_property_layout_to_show_go = (LinearLayout) contentView2
                .findViewById(R.id.com_jallatix_property_layout_to_show_go);
        // 图片
        ImageView com_jallatix_property_layout_pro_img = (ImageView) contentView
                .findViewById(R.id.com_jallatix_property_layout_pro_img);
        // With no pictures, proImg and TempImg keep their earlier values, and the preview click
        // passes that value on.
        if (listPicture != null && listPicture.size() > 0) {
            TempImg = listPicture.get(0);
            proImg = listPicture.get(0);
            // 引用图片
            Glide.with(x.app()).load(MyString.getGlideUrl(proImg, 500))
                    .centerCrop()
                    .placeholder(R.drawable.default_pic_loading)
                    .into(com_jallatix_property_layout_pro_img);
        }
        com_jallatix_property_layout_pro_img.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ArrayList<String> ll = new ArrayList<>();
                ll.add(proImg);
                targetImageShow(0, true, ll);
            }
        });
        com_jallatix_property_layout = (LinearLayout) contentView
                .findViewById(R.id.com_jallatix_property_layout);
        final TextView com_jallatix_property_layout_pro_price = (TextView) contentView
                .findViewById(R.id.property_top_big_price);
        TextView com_jallatix_property_layout_pro_price_start_count = (TextView) contentView
                .findViewById(R.id.property_top_middle_price);
        TextView com_jallatix_property_layout_pro_price_modle = (TextView) contentView
                .findViewById(R.id.property_top_min_price);
        TextView com_jallatix_property_layout_pro_price_modle_count = (TextView) contentView
                .findViewById(R.id.property_top_min_count);
        final TextView tv_full_discount = contentView.findViewById(R.id.property_top_full_discount);
        final TextView tv_property_top_freight = contentView.findViewById(R.id.property_top_freight);
        TextView com_jallatix_property_layout_pro_price_max = (TextView) contentView
                .findViewById(R.id.property_top_middle_count);
        TextView com_jallatix_property_layout_pro_price_max_count = (TextView) contentView
                .findViewById(R.id.property_top_big_count);
        TextView com_jallatix_property_layout_pro_kucun = (TextView) contentView
                .findViewById(R.id.com_jallatix_property_layout_pro_kucun);

        // In flash-sale mode the tiered prices are hidden. juprice is divided by 100 as a double,
        // so "1990" shows as 19.9 and "2000" as 20.0. A null or non-numeric juprice throws.
        if (isJuPianYi) {
            com_jallatix_property_layout_pro_price.setVisibility(View.GONE);
            com_jallatix_property_layout_pro_price_start_count.setVisibility(View.GONE);
            com_jallatix_property_layout_pro_price_max.setVisibility(View.GONE);
            com_jallatix_property_layout_pro_price_max_count.setVisibility(View.GONE);
            if (yiwujia_min.getVisibility() == View.VISIBLE
                    || yiwujia_tv_price_start_text.getVisibility() == View.VISIBLE) {
                String saleMethodInfoStr = "";
                // In flash-sale mode the sale method is appended in parentheses. The normal branch
                // puts it on a new line instead.
                if (isSaleMethodBatch) {
                    saleMethodInfoStr = "(" + saleMethodInfoTv.getText().toString() + ")";
                }
                com_jallatix_property_layout_pro_price_modle_count.setText("最小购买量 " + justartNum + saleMethodInfoStr);
            }
            if (yiwujia_min_jiage.getVisibility() == View.VISIBLE) {
                if (vipPriceLong > 0) {
                    if ("5".equals(productmode)) {
                        com_jallatix_property_layout_pro_price_modle.setText("秒杀价¥" + String.valueOf(Double.valueOf(juprice) / 100) + "(VIP价¥" + AmountUtils.changeF2Y(vipPriceLong) + ")");
                    } else if ("9".equals(productmode)) {
                        com_jallatix_property_layout_pro_price_modle.setText("秒杀价¥" + String.valueOf(Double.valueOf(juprice) / 100) + "(清仓价¥" + AmountUtils.changeF2Y(vipPriceLong) + ")");
                    } else {
                        com_jallatix_property_layout_pro_price_modle.setText("秒杀价¥" + String.valueOf(Double.valueOf(juprice) / 100));
                    }
                } else {
                    com_jallatix_property_layout_pro_price_modle.setText("秒杀价¥" + String.valueOf(Double.valueOf(juprice) / 100));
                }
            }
            com_jallatix_property_layout_pro_kucun.setText("限购数量" + jumaxNum);
        } else {
            if (yiwujia_min.getVisibility() == View.VISIBLE
                    || yiwujia_tv_price_start_text.getVisibility() == View.VISIBLE) {
                String saleMethodInfoStr = "";
                if (isSaleMethodBatch) {
                    saleMethodInfoStr = "\n" + saleMethodInfoTv.getText().toString();
                }

                // Only the last entry of the full-discount list is shown, because the loop
                // overwrites limit and discount each time. With a null or empty list the label
                // keeps its layout visibility.
                if ("5".equals(pmodel.getDetail().getProductDetailVO().getPriceType())) {
                    if ((pmodel.getDetail().getProductFullDiscountMssgList() != null
                            && pmodel.getDetail().getProductFullDiscountMssgList().size() > 0)) {
                        String limit = "";
                        String discount = "";
                        for (int i = 0; i < pmodel.getDetail().getProductFullDiscountMssgList().size(); i++) {
                            limit = pmodel.getDetail().getProductFullDiscountMssgList().get(i).getStock();
                            discount = pmodel.getDetail().getProductFullDiscountMssgList().get(i).getDiscount();
                        }
                        if (!TextUtils.isEmpty(limit) && !TextUtils.isEmpty(discount)) {
                            tv_full_discount.setVisibility(View.VISIBLE);
                            tv_full_discount.setText(limit + metric + AmountUtils.newChangeF2Y(discount) + "折");
                        } else {
                            tv_full_discount.setVisibility(View.GONE);
                        }
                    }
                    // A freightTemplateId of 1 shows the free-freight label.
                    if (1 == freightTemplateId) {
                        tv_property_top_freight.setVisibility(View.VISIBLE);
                        tv_property_top_freight.setText("免运费");
                    } else {
                        tv_property_top_freight.setVisibility(View.GONE);
                    }
                    com_jallatix_property_layout_pro_price_modle_count.setText(startNumber0 + metric + "起购" + saleMethodInfoStr);
                } else {
                    tv_full_discount.setVisibility(View.GONE);
                    tv_property_top_freight.setVisibility(View.GONE);
                    if (isWeightetc) {
                        com_jallatix_property_layout_pro_price_modle_count.setText(startNumber0 + metric + "起购" + saleMethodInfoStr);
                    } else {
                        com_jallatix_property_layout_pro_price_modle_count.setText(yiwujia_min.getText().toString() + saleMethodInfoStr);
                    }
                }
            }
            // The field names do not match the view ids they fill. The top big price takes
            // yiwujia_max_jiage, property_top_middle_price takes yiwujia_modle_jiage,
            // property_top_middle_count takes yiwujia_modle and property_top_big_count takes
            // yiwujia_max. Keep these pairs as written.
            if (yiwujia_max_jiage.getVisibility() == View.VISIBLE) {
                com_jallatix_property_layout_pro_price.setText(yiwujia_max_jiage.getText().toString());
                com_jallatix_property_layout_pro_price.setVisibility(View.VISIBLE);
            } else {
                com_jallatix_property_layout_pro_price.setVisibility(View.GONE);
            }
            if (yiwujia_min_jiage.getVisibility() == View.VISIBLE) {
                com_jallatix_property_layout_pro_price_modle.setVisibility(View.VISIBLE);
                // For modes "5" and "9" the price is rebuilt from conferPrice0 with a second price
                // in brackets. Every other case copies the detail page's text.
                if (vipPriceLong > 0) {
                    if ("5".equals(productmode)) {
                        com_jallatix_property_layout_pro_price_modle.setText(AmountUtils.changeF2Y(conferPrice0) + "(VIP价¥" + AmountUtils.changeF2Y(vipPriceLong) + ")");
                    } else if ("9".equals(productmode)) {
                        com_jallatix_property_layout_pro_price_modle.setText(AmountUtils.changeF2Y(conferPrice0) + "(清仓价¥" + AmountUtils.changeF2Y(vipPriceLong) + ")");
                    } else {
                        com_jallatix_property_layout_pro_price_modle.setText(yiwujia_min_jiage.getText().toString());
                    }
                } else {
                    com_jallatix_property_layout_pro_price_modle.setText(yiwujia_min_jiage.getText().toString());
                }
            } else {
                com_jallatix_property_layout_pro_price_modle.setVisibility(View.GONE);
            }
            if (yiwujia_modle.getVisibility() == View.VISIBLE) {
                com_jallatix_property_layout_pro_price_max.setVisibility(View.VISIBLE);
                com_jallatix_property_layout_pro_price_max.setText(yiwujia_modle.getText()
                        .toString());
            } else {
                com_jallatix_property_layout_pro_price_max.setVisibility(View.GONE);
            }
            if (yiwujia_max.getVisibility() == View.VISIBLE) {
                com_jallatix_property_layout_pro_price_max_count.setVisibility(View.VISIBLE);
                com_jallatix_property_layout_pro_price_max_count.setText(yiwujia_max.getText()
                        .toString());
            } else {
                com_jallatix_property_layout_pro_price_max_count.setVisibility(View.GONE);
            }
            if (yiwujia_modle_jiage.getVisibility() == View.VISIBLE) {
                com_jallatix_property_layout_pro_price_start_count.setVisibility(View.VISIBLE);
                com_jallatix_property_layout_pro_price_start_count.setText(yiwujia_modle_jiage.getText()
                        .toString());
            } else {
                com_jallatix_property_layout_pro_price_start_count.setVisibility(View.GONE);
            }
        }
        // 数量填充
        com_jallatix_property_layout_count = (EditText) contentView2
                .findViewById(R.id.com_jallatix_property_layout_count);
        // For batch sales the prefilled quantity is minNumber rounded up to a multiple of
        // unitConversion. For example 7 with unit 5 gives 7/5 = 1, plus 1 for the remainder, which
        // is 2 units or 10. A minNumber of 10 stays 10. A non-numeric minNumber leaves the field
        // empty. unitConversion must be at least 1 here and in every handler below.
        if (isSaleMethodBatch) {
            if (MyString.isNumeric(minNumber)) {

                // 最小数量向上取整为 unitConversion 的倍数
                int multiple = Integer.valueOf(minNumber) / unitConversion
                        + ((Integer.valueOf(minNumber) % unitConversion == 0) ? 0
                        : 1);
                com_jallatix_property_layout_count.setText(multiple
                        * unitConversion + "");
            }
        } else {
            com_jallatix_property_layout_count.setText(minNumber);
        }

        // The watcher is attached after the prefill, so setting the initial value does not trigger
        // it.
        com_jallatix_property_layout_count.addTextChangedListener(Countwatcher);
        // 购物车购买数量
        com_jallatix_property_layout_shopcar_count = (TextView) contentView2
                .findViewById(R.id.com_jallatix_property_layout_shopcar_count);

        com_jallatix_property_layout_add = (Button) contentView2
                .findViewById(R.id.com_jallatix_property_layout_add);
        com_jallatix_property_layout_add.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // An empty field resets to one unit. The stock cap applies only when
                // sellTypeCrrent is 1, and then saleNumber must be numeric. Non-numeric text in
                // either value throws from Long.valueOf. Going over the cap returns before
                // setChange, so the count is left unchanged.
                if (com_jallatix_property_layout_count.getText() == null) {//数量是null，设置为1

                    com_jallatix_property_layout_count.setText((1 * unitConversion) + "");

                } else if (com_jallatix_property_layout_count.getText().toString()
                        .length() == 0) {//数量为空，设置为1

                    com_jallatix_property_layout_count.setText((1 * unitConversion) + "");

                } else if (sellTypeCrrent == 1 && (Long.valueOf(com_jallatix_property_layout_count
                        .getText().toString())
                        + (1 * unitConversion) > Long.valueOf(saleNumber))) {

                    // The message here depends on isJuPianYi, while the cart check below uses
                    // isJuFlag.
                    if (isJuPianYi) {
                        DefaultToast.shortToast(Goods_Online_Detail_View.this,
                                "不允许超过限购数量");
                    } else {
                        DefaultToast.shortToast(Goods_Online_Detail_View.this,
                                "不允许超过库存量");
                    }
                    return;

                } else {
                    long cnt = Long.valueOf(com_jallatix_property_layout_count
                            .getText().toString());
                    com_jallatix_property_layout_count.setText((cnt + (1 * unitConversion)) + "");
                }
                setChange(1);
            }
        });
        com_jallatix_property_layout_del = (Button) contentView2
                .findViewById(R.id.com_jallatix_property_layout_del);
        com_jallatix_property_layout_del.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Minus never goes below one unit, and its result is not forced onto a multiple.
                // With unit 5, 12 becomes 7, and 7 becomes max(2, 5) = 5. A count of 0 is left
                // unchanged.
                if (com_jallatix_property_layout_count.getText() == null)
                    return;
                String t = com_jallatix_property_layout_count.getText().toString();
                if (t.length() == 0)
                    return;
                long currentCount = Long.valueOf(t);
                if (currentCount == 0)
                    return;
                com_jallatix_property_layout_count
                        .setText(Math.max(currentCount - (1 * unitConversion), (1 * unitConversion)) + "");
                setChange(1);
            }
        });
        com_jallatix_property_layout_car = (Button) contentView
                .findViewById(R.id.com_jallatix_property_layout_car);
        com_jallatix_property_layout_close = (Button) contentView
                .findViewById(R.id.com_jallatix_property_layout_close);
        com_jallatix_property_layout_close
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        setProperty.dismiss();
                    }
                });


        com_jallatix_property_layout_car
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Users of type "1" are sent to shopNotCart instead of adding to the cart.
                        if ("1".equals(User.userType)) {
                            shopNotCart();
                        } else {
                            // The button stays disabled on every failed check below; this method
                            // never re-enables it.
                            com_jallatix_property_layout_car.setEnabled(false);
                            // Each group writes propertyMap under its Pvalue tag, so two
                            // properties with the same Pvalue share one key. The map then never
                            // reaches property_size and this check keeps failing.
                            if (property_size > 0 && propertyMap.size() != property_size) {
                                DefaultToast.shortToast(Goods_Online_Detail_View.this, "请选择产品的属性");
                            } else if (com_jallatix_property_layout_count.getText()
                                    .toString().equals("0")
                                    || com_jallatix_property_layout_count.getText()
                                    .toString().equals(""))

                            {
                                DefaultToast.shortToast(Goods_Online_Detail_View.this,
                                        "数量不能小于0");
                            } else if (sellTypeCrrent == 1
                                    && (Long.valueOf(com_jallatix_property_layout_count
                                    .getText().toString()) > Long
                                    .valueOf(saleNumber))) {
                                if (isJuFlag != 0) {
                                    DefaultToast.shortToast(x.app(),
                                            "不允许超过限购数量");
                                } else {
                                    DefaultToast.shortToast(x.app(),
                                            "不允许超过库存量");
                                }
                            } else if (isSaleMethodBatch && Long.valueOf(com_jallatix_property_layout_count
                                    .getText().toString()) % unitConversion != 0) {
                                DefaultToast.shortToast(x.app(),
                                        "必须按" + unitConversion + "的倍数购买！");
                                long multiple = Long.valueOf(com_jallatix_property_layout_count
                                        .getText().toString()) / unitConversion + (Long.valueOf(com_jallatix_property_layout_count
                                        .getText().toString()) % unitConversion == 0 ? 0 : 1);
                                com_jallatix_property_layout_count.setText(multiple * unitConversion + "");
                            } else {
                                // The flag is reset to true before setChange(3333), so only that
                                // call can cancel this attempt. A false value left from an earlier
                                // tap does not block it.
                                boolean canAdd = true;
                                com_jallatix_property_layout_car_isCan = canAdd;
                                setChange(3333);
                                if (com_jallatix_property_layout_car_isCan == false) {
                                    return;
                                }
                                // A non-numeric minNumber is replaced with "1" before the message
                                // is sent.
                                if (!MyString.isNumeric(minNumber)) {
                                    minNumber = "1";
                                }
                                handler.sendEmptyMessage(1002);
                            }
                        }
                    }
                });
        com_jallatix_property_layout_buy = (Button) contentView
                .findViewById(R.id.com_jallatix_property_layout_buy);
        com_jallatix_property_layout_buy
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if ("1".equals(User.userType)) {
                            shopNotCart();
                            return;
                        }
                        // This blocks repeated taps for 500 ms.
                        com_jallatix_property_layout_buy.setEnabled(false);
                        com_jallatix_property_layout_buy.postDelayed(new Runnable() {
                            public void run() {
                                com_jallatix_property_layout_buy.setEnabled(true);
                            }
                        }, 500);
                        if (!MyString.isNumeric(minNumber)) {
                            minNumber = "1";
                        }

                        // An empty count throws from Long.valueOf here.
                        if (isSaleMethodBatch && Long.valueOf(com_jallatix_property_layout_count
                                .getText().toString()) % unitConversion != 0) {
                            DefaultToast.shortToast(x.app(),
                                    "必须按" + unitConversion + "的倍数购买！");
                            long multiple = Long.valueOf(com_jallatix_property_layout_count
                                    .getText().toString()) / unitConversion + (Long.valueOf(com_jallatix_property_layout_count
                                    .getText().toString()) % unitConversion == 0 ? 0 : 1);
                            com_jallatix_property_layout_count.setText(multiple * unitConversion + "");
                        } else {
                            handler.sendEmptyMessage(10002);
                        }
                    }
                });
        com_jallatix_property_layout_buy
                .setBackgroundColor(Color.parseColor("#bbbbbb"));

        params_show = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params_show.setMargins(0, 10, 0, 0);
        com_jallatix_property_layout_to_add = contentView2
                .findViewById(R.id.com_jallatix_property_layout_to_add);
        com_jallatix_property_layout_to_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setChange(1);
            }
        });
        setProperty.setContentView(contentView);
        setProperty.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params_my = setProperty.getWindow().getAttributes();
        params_my.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // The dialog takes four fifths of height_screen, so 2000 gives 1600. height_screen must
        // already be set.
        params_my.height = height_screen * 4 / 5;
        setProperty.getWindow().setAttributes(params_my);
        Window window;
        window = setProperty.getWindow();
        window.setWindowAnimations(R.style.map_pop_push);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // property_size is set here, before the groups are built and before any handler can read
        // it. checkMinNum is assigned only when there is at least one property.
        property_size = propertyList.size();
        if (property_size > 0) {
            if (type == 1) {
                checkMinNum = "1";
            } else {
                // 检查最小数量
                checkMinNum = smallnum;
            }
        }
        csl = ActivityCompat.getColorStateList(x.app(), R.color.property_radio_text);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(20, 10, 0, 0);
        // Each property becomes a label and a radio group. If a group throws while being built,
        // the catch skips it, but it still counts in property_size.
        for (int i = 0; i < property_size; i++) {
            try {
                TextView textView = new TextView(this);
                textView.setLayoutParams(params);
                textView.setText(propertyList.get(i).getPvalue() + ":");
                // 选项内容
                String tempValue = propertyList.get(i).getCvalue();
                // Every ":"-separated piece of Cvalue becomes one button. A null Cvalue throws,
                // and that group is skipped.
                final String[] values = tempValue.split(":");
                MyRadioGroupPading myradioGroup = new MyRadioGroupPading(
                        this);
                myradioGroup.setId(i);
                myradioGroup.setTag(propertyList.get(i).getPvalue());
                List<String> piccpiclist = propertyList.get(i).getCpictureList();
                final List<String> cpictureList = piccpiclist;
                for (int j = 0; j < values.length; j++) {
                    final RadioButton tempButton = new RadioButton(this);
                    tempButton
                            .setBackgroundResource(R.drawable.property_radio);
                    tempButton
                            .setButtonDrawable(android.R.color.transparent);
                    tempButton.setText(values[j]);
                    if (csl != null) {
                        tempButton.setTextColor(csl);
                    }
                    // Button ids are (i + 1) * 100 + j. Group 0 button 3 gets 103, and group 2
                    // button 0 gets 300. The ids stay distinct from each other and from group ids
                    // while groups and options each number fewer than 100. The check listener
                    // looks buttons up by this id.
                    tempButton.setId((i + 1) * 100 + j);
                    // The tag is the option's index, which the check listener uses to pick that
                    // option's picture from cpictureList.
                    tempButton.setTag(j);
                    tempButton.setGravity(Gravity.CENTER);
                    if (cpictureList != null && cpictureList.size() > j) {
                        // The thumbnail loads asynchronously. Until it arrives the button keeps
                        // default padding, and then it gets a 50x50 image with tighter left
                        // padding.
                        Glide.with(this).asBitmap().load(MyString.getGlideUrl(cpictureList.get(j), 100)).into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                                Drawable drawable = new BitmapDrawable(null, resource);

                                drawable.setBounds(0, 0, 50, 50);
                                tempButton.setCompoundDrawables(drawable, null, null, null);
                                tempButton.setCompoundDrawablePadding(20);
                                tempButton.setPadding(20, 0, 40, 0);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        });
                    } else {
                        tempButton.setPadding(40, 10, 40, 10);
                    }
                    myradioGroup.addView(tempButton);
                }
                final ImageView proImage = com_jallatix_property_layout_pro_img;
                myradioGroup
                        .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(
                                    RadioGroup group, int checkedId) {
                                // The id is looked up in contentView, which holds the property
                                // groups. This relies on the id scheme above keeping ids distinct.
                                RadioButton rb = (RadioButton) contentView.findViewById(checkedId);
                                String tempText = rb.getText().toString();
                                int tempPosition = (int) rb.getTag();
                                String img = "";
                                // With no picture list, img stays empty and the main image is
                                // untouched. An option without its own picture falls back to
                                // TempImg, the first gallery picture.
                                if (cpictureList != null && cpictureList.size() > 0) {
                                    if (cpictureList.size() > tempPosition && !TextUtils.isEmpty(cpictureList.get(tempPosition))) {
                                        img = MyString.toSelecctImagPath(
                                                cpictureList.get(tempPosition), 100);
                                    } else {
                                        img = TempImg;
                                    }
                                    try {
                                        String url = img;
                                        Glide.with(Goods_Online_Detail_View.this)
                                                .load(url).centerCrop().into(proImage);
                                        proImg = img;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // This stores the quantity at the moment the option is chosen.
                                // Later edits to the count do not update this entry.
                                CartProperty cartProperty = new CartProperty(tempText, img, com_jallatix_property_layout_count.getText().toString());
                                propertyMap.put(group.getTag().toString(), cartProperty);
                                // Quantity controls are switched on only once every group has a
                                // choice.
                                if (propertyMap.size() == property_size) {
                                    com_jallatix_property_layout_to_add.setEnabled(true);
                                    com_jallatix_property_layout_count.setEnabled(true);
                                    com_jallatix_property_layout_del.setEnabled(true);
                                    com_jallatix_property_layout_add.setEnabled(true);
                                }
                                setChange(2);
                            }
                        });
                com_jallatix_property_layout.addView(textView);
                com_jallatix_property_layout.addView(myradioGroup);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        // The quantity panel is added last so it sits below all property groups.
        com_jallatix_property_layout.addView(contentView2);
        setProperty.show();
    }

	public class FeightAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

		public FeightAdapter(int layoutResId) {
			super(layoutResId);
		}

		@Override
		protected void convert(BaseViewHolder helper, String item) {
			helper.setText(R.id.button12,item);
		}
	}

	@Override
	public void goBack(View view) {
		super.goBack(view);

	}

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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The image screen (bannerClickListen) hands back the SKUs its spec dialog counted, for
		// the cart request.
		if (resultCode == RESULT_OK && data != null && data.hasExtra("skus")) {
			productPropertySkuBoListBeans.clear();
			productPropertySkuBoListBeans.addAll((List<ProductPropertySkuBoListBean>) data.getSerializableExtra("skus"));
			skuCart(1, productmode, shopUserId, 0, null);
		}
	}

	private void setWebInfo() {

		String info1 = Fchlutils.delHTMLTag(goodsDetailString);
		webView.loadDataWithBaseURL(
				MyString.RefererHost,
				"<!DOCTYPE html><html><meta name=\"viewport\" content=\"initial-scale=1.0, user-scalable=no\" />"
						+ " <Style>body,ul,ol,li,p,h1,h2,h3,h4,h5,h6,form,fieldset,img,div"
						+ "{margin:0;padding:0;border:0;font-size: 1.0rem;word-wrap:break-word;}"
						+ "p,form,table,tr,td{margin:0;padding:0;}"
						+ "select,input,img,select{vertical-align:middle;}"
						+ "ul{list-style-type:none;margin:0;padding:0;}img{vertical-align:bottom;-ms-interpolation-mode:bicubic;}</style>"
						+ "<body>" + info1 + "</body></html>", "text/html",
				"utf-8", null);
	}

	private void setWebView() {
		webView = (WebView) findViewById(R.id.goodsDetialWebView);
		WebSettings webSettings = webView.getSettings();


		//设置WebView属性，能够执行Javascript脚本
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);

		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		// 设置WebViewClient类
		webView.setWebViewClient(new WebViewClient() {

			/**
			 * 拦截url跳转，在里边添加点击链接跳转或者操作
			 *
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {

				if (url.startsWith("https://www.yiwugo") || url.startsWith("http://www.yiwugo")) {
					try {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(url);
						intent.setData(content_url);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					} catch (Exception e) {
					}
				}
				return true;
			}




		});

		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				WebView webView = (WebView) v;
				WebView.HitTestResult result = webView.getHitTestResult();

                if (null == result)
                    return false;
                int type = result.getType();
                if (type == WebView.HitTestResult.UNKNOWN_TYPE)
                    return false;

                if (type == WebView.HitTestResult.IMAGE_TYPE) {
                    // 获取当前图片的url
                    String url = result.getExtra();
                    ItemLongClickedPopWindow(v, url);
                }
                return false;
            }
		});
		// 添加JavaScript接口
		JavaScriptInterface androidJavaScriptInterface = new JavaScriptInterface(
				this);
		webView.addJavascriptInterface(androidJavaScriptInterface,
				"AndroidFunction");
	}

	private void setYuncangFreight(String s) {
		final String url = MyString.APP_SERVER_PATH + "yc/yctip.htm";
		Map<String, Object> testParams = new HashMap<>();
		testParams.put("area", s);
		XUtilsHttp.Get(url, testParams, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						int code = jsonObject.optInt("code");
						if (code == 0) {
							JSONObject data = jsonObject.optJSONObject("data");
							String tip = data.optString("tip");
							String nodelivertip = data.optString("nodelivertip");
							to_get_city_freightid.setVisibility(View.GONE);
							tv_yuncang_tip.setVisibility(View.VISIBLE);
							to_get_city_freight.setText(tip);
							tv_yuncang_tip.setText(nodelivertip);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				ProductInformationLoadingView.setVisibility(View.GONE);

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				ProductInformationLoadingView.setVisibility(View.GONE);
			}
		});

	}
	public void createDialogFreight() {
		if (DialogFreight != null) {
			DialogFreight.show();
			return;
		}
		DialogFreight = new Dialog(this, R.style.Dialog_switch1);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(
				R.layout.set_freight_show, null);

		DialogFreight.setContentView(view);
		DialogFreight.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams mLayoutParams = DialogFreight.getWindow().getAttributes();
		mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		DialogFreight.getWindow().setAttributes(mLayoutParams);
		// 设置窗口弹出动画
		Window dWindow = DialogFreight.getWindow();
		dWindow.setWindowAnimations(R.style.map_switch_anim1);
		dWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		final RecyclerView gridview = (RecyclerView) view
				.findViewById(R.id.set_city_show_gridview);
		gridview.setLayoutManager(new GridLayoutManager(this,5));
		final FeightAdapter adapterSet=new FeightAdapter(R.layout.adapter_feight_item);

		adapterSet.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
				DialogFreight.dismiss();
				to_select_city.setText(adapter.getData().get(position)+"");
				ProductInformationLoadingView.setVisibility(View.VISIBLE);
				if (areaList.contains(String.valueOf(freightUtils.cityCode[position]))){
					to_get_city_freightid.setVisibility(View.GONE);
				}else{
					to_get_city_freightid.setVisibility(View.VISIBLE);
					if (freedelivery > 0){
						to_get_city_freightid.setText("("+freedelivery + metric+"起免运费)");
					} else {
						to_get_city_freightid.setVisibility(View.GONE);
					}

				}
				final String url = MyString.APP_SERVER_PATH + "product/getFreightV2.htm";
				Map<String, Object> testParams = new HashMap<>();
				testParams.put("pid", goodsId);
				testParams.put("stateid", freightUtils.cityCode[position]);
				XUtilsHttp.Get(url, testParams, new XutilsCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						ProductFeightBean productFeightBean = JSON.parseObject(result, ProductFeightBean.class);
						if (productFeightBean!=null&&productFeightBean.getCode()==0){
							ProductFeightBean.Data data = productFeightBean.getData();
							if (data != null) {
								Goods_Online_Detail_View.this.productFeightData=data;
								Message msg=handler.obtainMessage();
								msg.what=10005;
								msg.obj=data.getFreight();
								handler.sendMessage(msg);
							}
						}

					}
				});
			}
		});
		gridview.setAdapter(adapterSet);
		adapterSet.setNewData(Arrays.asList(freightUtils.city));
		DialogFreight.show();
	}

	private void setChange(int t) {
		if (t == 1
				&& property_size > 0
				&& propertyMap.size() != property_size) {
			com_jallatix_property_layout_buy.setEnabled(false);
			com_jallatix_property_layout_buy.setBackgroundColor(Color.parseColor("#bbbbbb"));
			com_jallatix_property_layout_car.setEnabled(true);
			com_jallatix_property_layout_car.setBackgroundColor(Color.parseColor("#fb8100"));
			DefaultToast.shortToast(this, "请选择产品的属性");
			com_jallatix_property_layout_car_isCan=false;
			return;
		}

		if (t == 2
				&& property_size > 0
				&& propertyMap.size() != property_size) {
			com_jallatix_property_layout_car_isCan=false;
			DefaultToast.shortToast(x.app(), "请选择产品的属性");
			return;
		}


		if (com_jallatix_property_layout_count.getText() == null ) {
			com_jallatix_property_layout_car_isCan=false;
			DefaultToast.shortToast(x.app(), "购买数量不足");
			return;
		}

		if (com_jallatix_property_layout_count.getText().toString()
				.equals("0")
				|| com_jallatix_property_layout_count.getText().toString()
						.equals("")) {
			com_jallatix_property_layout_buy.setEnabled(false);
			com_jallatix_property_layout_buy.setBackgroundColor(Color.parseColor("#bbbbbb"));
			com_jallatix_property_layout_car.setEnabled(true);
			com_jallatix_property_layout_car.setBackgroundColor(Color.parseColor("#fb8100"));
			DefaultToast.shortToast(this, "数量不能小于0");
			com_jallatix_property_layout_car_isCan=false;
			return;
		}

		com_jallatix_property_layout_to_show_go.removeAllViews();

		if (sellTypeCrrent == 1
				&& Long.valueOf(com_jallatix_property_layout_count.getText()
						.toString()) > Long.valueOf(saleNumber) ) {
			com_jallatix_property_layout_buy.setEnabled(false);
			com_jallatix_property_layout_buy.setBackgroundColor(Color.parseColor("#bbbbbb"));
			com_jallatix_property_layout_car.setEnabled(true);
			com_jallatix_property_layout_car.setBackgroundColor(Color.parseColor("#fb8100"));
			if (isJuFlag != 0) {
				DefaultToast.shortToast(x.app(), "不允许超过限购数量");
				com_jallatix_property_layout_car_isCan=false;
			} else {
				DefaultToast.shortToast(x.app(), "不允许超过库存量");
				com_jallatix_property_layout_car_isCan=false;
			}
			return;
		}
		map_reslut.clear();

		if (propertyMap.size() == 0) {
			CartProperty buycart = new CartProperty("", "",
					com_jallatix_property_layout_count.getText().toString());
			map_reslut.put("码，颜色分类", buycart);
		} else {
			StringBuilder key = new StringBuilder();
			String pic="";
			for (Map.Entry<String, CartProperty> entry : propertyMap.entrySet()) {
				if (entry.getValue().getPic()!=null&&entry.getValue().getPic().length()>5){
					pic=entry.getValue().getPic();
				}
				key.append(entry.getKey());
				key.append(":");
				key.append(entry.getValue().getValue());
				key.append(",");
			}

			CartProperty buycart = new CartProperty(
					key.toString(),
					pic,
					com_jallatix_property_layout_count.getText()
							.toString());
			map_reslut.put(key.toString(), buycart);
		}
		long sum = 0;

		for (final String title : map_reslut.keySet()) {
			if (StringsUtils.isNumeric(map_reslut.get(title).getCount())) {
				sum += Long.valueOf(map_reslut.get(title).getCount());
				final View property_show_select = inflater.inflate(
						R.layout.property_show_select, null);
				property_show_select.setLayoutParams(params_show);
				TextView property_show_select_text = (TextView) property_show_select
						.findViewById(R.id.property_show_select_text);
				property_show_select_text.setText(title
						+ "数量:"
						+ map_reslut.get(title).getCount()+metric);
				property_show_select.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						map_reslut.remove(title);
						com_jallatix_property_layout_to_show_go
								.removeView(property_show_select);
						long sum = 0;
						for (final String title : map_reslut.keySet()) {
							if (StringsUtils.isNumeric(map_reslut.get(title)
									.getCount())) {
								sum += Long.valueOf(map_reslut.get(title)
										.getCount());
							}
						}
						if (sum <= 0) {
							com_jallatix_property_layout_buy.setEnabled(false);
							com_jallatix_property_layout_buy.setBackgroundColor(Color.parseColor("#bbbbbb"));
							com_jallatix_property_layout_car.setEnabled(true);
							com_jallatix_property_layout_car.setBackgroundColor(Color.parseColor("#fb8100"));
						} else {
							if (sum < Long.valueOf(checkMinNum)){
								com_jallatix_property_layout_shopcar_count.setVisibility(View.VISIBLE);
								long sum00 = Long.valueOf(checkMinNum)-sum;
								com_jallatix_property_layout_shopcar_count
										.setText(Html
												.fromHtml("购买数量:<font color='#FE6C0C'>"
														+ "您购买了" + sum+metric +",还差"
														+ (sum00) +metric+ "才可下单"
														+ "</font>"));
							com_jallatix_property_layout_buy.setEnabled(false);
							com_jallatix_property_layout_buy
									.setBackgroundColor(Color.parseColor("#bbbbbb"));
							com_jallatix_property_layout_car.setEnabled(true);
							com_jallatix_property_layout_car.setBackgroundColor(Color
									.parseColor("#fb8100"));
								com_jallatix_property_layout_car_isCan=false;
								DefaultToast.shortToast(x.app(), "购买数量不足");
							} else {
								shopcar_count_buynow = sum;
								com_jallatix_property_layout_shopcar_count.setText(Html
										.fromHtml("购买数量:<font color='#FE6C0C'>"
												+ "您购买了" + sum+metric + "</font>"));
								com_jallatix_property_layout_buy.setEnabled(true);
								com_jallatix_property_layout_buy
										.setBackgroundColor(Color.parseColor("#dc1a00"));
								com_jallatix_property_layout_car.setEnabled(true);
								com_jallatix_property_layout_car
										.setBackgroundColor(Color.parseColor("#fb8100"));
							}


						}

					}
				});
			}

		}

		if (sum <= 0) {
			com_jallatix_property_layout_buy.setEnabled(false);
			com_jallatix_property_layout_buy
					.setBackgroundColor(Color.parseColor("#bbbbbb"));
			com_jallatix_property_layout_car.setEnabled(true);
			com_jallatix_property_layout_car.setBackgroundColor(Color
					.parseColor("#fb8100"));
		} else if (sum<Long.valueOf(checkMinNum)){
			com_jallatix_property_layout_shopcar_count.setVisibility(View.VISIBLE);
			long sum00 = Long.valueOf(checkMinNum)-sum;
			com_jallatix_property_layout_shopcar_count
					.setText(Html
							.fromHtml("购买数量:<font color='#FE6C0C'>"
									+ "您购买了" + sum+metric +",还差"
									+ (sum00) +metric + "才可下单"
									+ "</font>"));
			com_jallatix_property_layout_buy.setEnabled(false);
			com_jallatix_property_layout_buy
					.setBackgroundColor(Color.parseColor("#bbbbbb"));
			com_jallatix_property_layout_car.setEnabled(true);
			com_jallatix_property_layout_car.setBackgroundColor(Color
					.parseColor("#fb8100"));
			com_jallatix_property_layout_car_isCan=false;
			DefaultToast.shortToast(x.app(), "购买数量不足");
		}else {
			shopcar_count_buynow = sum;
			com_jallatix_property_layout_shopcar_count
					.setText(Html
							.fromHtml("购买数量:<font color='#FE6C0C'>"
									+ "您购买了" + sum+metric+ "</font>"));
			com_jallatix_property_layout_buy.setEnabled(true);
			com_jallatix_property_layout_buy
					.setBackgroundColor(Color.parseColor("#dc1a00"));
			com_jallatix_property_layout_car.setEnabled(true);
			com_jallatix_property_layout_car.setBackgroundColor(Color
					.parseColor("#fb8100"));

		}
	}
	// 加入购物车接口的返回结果
	private static class resultInfo {
		private boolean flag;
		private String info;

		/**
		 * A null info from the server falls back to a generic add-to-cart failure message.
		 */
		public String getInfo() {
			if (null == info) {
				info = "加入购物车失败";
			}
			return info;
		}

		public void setInfo(String info) {
			this.info = info;
		}

		public boolean isFlag() {
			return flag;
		}

		public void setFlag(boolean flag) {
			this.flag = flag;
		}
	}

	/**
	 * Opens a chat with the shop owner only when the shop user is neither the current user nor,
	 * with User.dyy set to "1", the User.dyyCurrentId account; otherwise a toast refuses talking
	 * to oneself.
	 */
	public void relatedUserDialog() {
		if (!User.userId.equals(shopUserId)
				&& (!"1".equals(User.dyy) || !User.dyyCurrentId
				.equals(shopUserId))) {
			Intent intent = new Intent(x.app(), OtherChatListActivity.class);
			intent.putExtra("otherId", shopUserId);
			intent.putExtra("relatedName", shopName);
			intent.putExtra("fromwhere", "product");
			intent.putExtra("marketCode", pmodel.getDetail()
					.getProductDetailVO().getMarketCode());
			intent.putExtra("productTitle", goodsTitle);
			intent.putExtra("productImg", beixunLogo);
			// A priceType of "0" means price on inquiry, so the contact-seller text is sent
			// instead of a number. Long.valueOf throws if the sell price is not numeric.
			if ("0".equals(priceType)) {
				intent.putExtra("productPrice", getResources().getString(
						com.jallatix.shopapp.R.string.jiagelianxishangjia));
			} else {
				intent.putExtra("productPrice",
						"¥"
								+ AmountUtils.changeF2Y(Long.valueOf(pmodel.getDetail()
								.getProductDetailVO().getSellPrice())));
			}
			intent.putExtra("productId", DetailproductId);
			startActivity(intent);
			overridePendingTransition(com.jallatix.shopapp.R.anim.push_left_in,
					com.jallatix.shopapp.R.anim.push_left_out);
		} else {
			DefaultToast.shortToastImage(x.app(), "自己不能跟自己发起通信", 0);
		}
	}

	// 添加购物车
	void addCart(String productType, String sellerId,
	                     Map<String, CartProperty> skuMap, final Button skuBtn) {
		if (!MyIo.isConnect(this)) {
			DefaultToast.shortToast(this, "请先检查网络");
			return;
		}
		if (loading_view != null) {
			loading_view.setVisibility(View.VISIBLE);
		}

		String URL = MyString.APP_SERVER_PATH
				+ "login/shoppingcart/newAddToCart.htm";
		RequestParams params = new RequestParams(URL);
		params.addParameter("uuid", User.uuid);
		params.addParameter("productId", DetailproductId);
		params.addParameter("productType", productType);
		params.addParameter("sellerId", sellerId);
		params.addParameter("priceType", priceType);
		boolean flag = false;
		// Each SKU entry with a numeric count above zero adds its own newquantity, newProperty and
		// newPropertyPic values, so one request can carry several items. The isNumeric check comes
		// first so Long.valueOf cannot throw.
		if (null != skuMap) {
			for (Map.Entry<String, CartProperty> arg0 : skuMap.entrySet()) {
				if (MyString.isNumeric(arg0.getValue().getCount())
						&& Long.valueOf(arg0.getValue().getCount()) > 0) {
					params.addParameter("newquantity", arg0.getValue()
							.getCount());
					// This key sends an empty property instead of its value.
					if (arg0.getKey().equals("码，颜色分类")) {
						params.addParameter("newProperty", "");
					} else if (arg0.getValue().getValue().endsWith(",")) {
						params.addParameter(
								"newProperty",
								arg0.getValue()
										.getValue()
										.substring(
												0,
												arg0.getValue().getValue()
														.length() - 1));
					} else {
						params.addParameter("newProperty", arg0.getValue()
								.getValue());
					}
					// Without a SKU button and with no picture, the product default image TempImg
					// is used.
					if (TextUtils.isEmpty(arg0.getValue().getPic())
							&& null == skuBtn) {
						params.addParameter("newPropertyPic", TempImg);
					} else {
						params.addParameter("newPropertyPic", arg0.getValue()
								.getPic());
					}
					flag = true;
				}
			}

		}
		// If no entry had a positive count, nothing is posted.
		if (!flag) {
			DefaultToast.shortToast(x.app(), "加入失败,请重新选择商品");
			return;
		}
		params.addParameter("goodsCode", pmodel.getDetail().getProductDetailVO()
				.getGoodsCode());
		params.addParameter("marketCode", marketCode);
		params.addParameter("enflag", "0");
		XUtilsHttp.CustomPost(10000, params, new XutilsCallBack<String>() {

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				if (arg0.indexOf("sessionId参数") >= 0) {
					Intent intent = new Intent(x.app(),
							LoginActivity.class);
					intent.putExtra("isFromMain", false);
					startActivity(intent);
					overridePendingTransition(com.jallatix.shopapp.R.anim.push_left_in,
							com.jallatix.shopapp.R.anim.push_left_out);
				} else {
					resultInfo result = JSON.parseObject(arg0,
							resultInfo.class);
					if (result.isFlag()) {
						// Success posts message 2 to the handler after 800 ms. In the SKU dialog
						// flow the selection and quantity inputs are cleared before the dialog
						// closes.
						handler.sendEmptyMessageDelayed(2, 800);
						if (null != skuBtn) {
							submitSkuBoMap.clear();
							Goods_Online_Detail_View.this.skuMap.clear();
							setSkuProperty.dismiss();
						}
					} else {
						DefaultToast.shortToast(x.app(),
								result.getInfo());
					}
					// The SKU flow re-enables its button; the other flow hides the loading view
					// after 700 ms.
					if (null != skuBtn) {
						skuBtn.setEnabled(true);
					} else {
						if (loading_view != null) {
							loading_view.postDelayed(new Runnable() {

								@Override
								public void run() {
									loading_view.setVisibility(View.GONE);
								}
							}, 700);
						}
					}
					if (null != imm) {
						if (null != mActivity.getCurrentFocus()
								&& null != mActivity.getCurrentFocus()
								.getWindowToken()) {
							imm.hideSoftInputFromWindow(mActivity
											.getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
						}
					}
				}
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				super.onError(arg0, arg1);
				// Same cleanup as on success, but the loading view is hidden at once.
				if (null != skuBtn) {
					skuBtn.setEnabled(true);
				} else {
					if (loading_view != null) {
						loading_view.setVisibility(View.GONE);
					}
				}
				DefaultToast.shortToast(Goods_Online_Detail_View.this, "加入失败");
			}
		});
	}

	/**
	 * The spec dialogs' cart button: the counts their rows keep on productPropertySkuBoListBeans go
	 * to the cart request, or for buy-now (proType 2) to the order confirmation. False when buy-now
	 * has nothing chosen or the counts add up to less than the product's minimum.
	 */
	boolean skuCart(int proType, String productMode, String seller, long allPrice, String picture) {
		Map<String, CartProperty> cart = new HashMap<>();
		Map<String, skuNow> now = new HashMap<>();
		long total = 0L;
		for (ProductPropertySkuBoListBean sku : productPropertySkuBoListBeans) {
			if (sku.getItemCount() > 0) {
				total += sku.getItemCount();
				cart.put(sku.getPropertyValues(), new CartProperty(sku.getPropertyValues(), sku.getPicture(), String.valueOf(sku.getItemCount())));
				// The unit price is the dialogs' (and createMoreSkuList's): the VIP price for a VIP
				// member on a mode "5" product or for anyone in mode "9", when it is a number.
				long price = sku.getPrice();
				if (("VIP会员".equals(User.buyervip) && "5".equals(productMode) || "9".equals(productMode)) && MyString.isNumeric(sku.getVipPrice())) {
					price = Long.valueOf(sku.getVipPrice());
				}
				skuNow one = new skuNow(sku.getId(), sku.getPropertyValues(), price, sku.getItemCount());
				one.setPropertyPic(sku.getPicture());
				now.put(sku.getPropertyValues(), one);
			}
		}
		if (proType == 2 && now.isEmpty()) {
			DefaultToast.shortToast(this, "请先选择购买的产品");
			return false;
		} else if (total < pmodel.getDetail().getProductDetailVO().getStartNumber()) {
			// The same minimum as createMoreSkuList checks.
			DefaultToast.shortToast(this, "不能低于最小起购数量" + pmodel.getDetail().getProductDetailVO().getStartNumber());
			return false;
		} else if (proType != 2) {
			addCart(productMode, seller, cart, null);
		} else {
			buyNowSkuPro(productMode, seller, allPrice, picture, now);
		}
		return true;
	}

	/**
	 * The property dialogs' cart button: the rows with a count go to map_reslut under their
	 * property text (title2), then to the cart request, or for buy-now (proType 2) through the
	 * buy-now message (10002), which prices the total by its tier and opens the order
	 * confirmation. False when buy-now has nothing chosen.
	 */
	boolean propertyCart(int proType, String productMode, String seller, List<com.jallatix.models.PropertyListBean> rows, long allNum) {
		map_reslut.clear();
		for (com.jallatix.models.PropertyListBean row : rows) {
			if (row.getCount() > 0) {
				map_reslut.put(row.getTitle2(), new CartProperty(row.getTitle2(), row.getImagePic(), String.valueOf(row.getCount())));
			}
		}
		if (proType != 2) {
			addCart(productMode, seller, map_reslut, null);
		} else if (allNum == 0) {
			DefaultToast.shortToast(this, "请先选择购买的产品");
			return false;
		} else {
			minNumber = String.valueOf(allNum);
			shopcar_count_buynow = allNum;
			handler.sendEmptyMessage(10002);
		}
		return true;
	}

	// 创建sku属性dialog
	private void createMoreSkuList(final boolean isBuyNow) {
		// Builds the SKU dialog from scratch on every call: the picture resets to the main image,
		// carSkuBoList is refilled and one input row is added per SKU. isBuyNow picks the buy-now
		// path instead of add-to-cart when the button is pressed.
		setSkuProperty = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.alterdialog_sku_property_layout, null);
		// Touching the dialog body hides the keyboard. Returning false lets the touch still reach
		// the child views.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (imm != null) {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				return false;
			}
		});
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.sku_item_layout);
		ImageView sku_item_img = (ImageView) view.findViewById(R.id.sku_item_img);
		sku_item_img.setOnClickListener(new OnMultiClickListener() {

			@Override
			public void onMultiClick(View v) {
				// currentSkuPosition -1 means the main product image is showing, so only that one
				// picture is previewed.
				if (currentSkuPosition == -1) {//如果当前是主图 就直接显示主图大图就行
					ArrayList<String> picList = new ArrayList<>();
					picList.add(currentSkuImageUrl);
					
					targetImageShow(0, true, picList);
				}else {//否则将所有图片展示查看
					ArrayList<String> picList = new ArrayList<>();
					ArrayList<String> propertyList = new ArrayList<>();
					ArrayList<String> priceList = new ArrayList<>();
					
					int position = 0;// 需要显示的位置
					// position is an index into the picture-only lists, because SKUs without a
					// picture are skipped. Example: SKUs 0, 1 and 2 where SKU 1 has no picture;
					// selecting SKU 2 gives position 1.
					int currentLogicIndex = 0;// 纯属逻辑帮助
					String currentPropertyStr = "";
					String currentPriceStr = "";
					
					int size = carSkuBoList.size();
					for(int i=0;i<size;i++){
						if (!TextUtils.isEmpty(carSkuBoList.get(i).getPicture())) {
							long price = carSkuBoList.get(i).getPrice();
							// The VIP price replaces the normal price only when it is non-empty,
							// all digits and above 0.
							if (!TextUtils.isEmpty(carSkuBoList.get(i).getVipPrice()) && TextUtils.isDigitsOnly(carSkuBoList.get(i).getVipPrice())
									&& Long.parseLong(carSkuBoList.get(i).getVipPrice())>0) {
								price=Long.parseLong(carSkuBoList.get(i).getVipPrice());
							}
							
							if (currentSkuPosition == i) {
								position = currentLogicIndex;
								currentPriceStr = getResultPriceCntainsQi(price);
								currentPropertyStr = String.format("%s", carSkuBoList.get(i).getPropertyValues());
							}
							
							picList.add(carSkuBoList.get(i).getPicture());
							propertyList.add(carSkuBoList.get(i).getPropertyValues());
							priceList.add(getResultPriceCntainsQi(price));
							currentLogicIndex++;
						}
					}
					
					targetPropertyImageShow(position, picList, propertyList, currentPropertyStr, priceList, currentPriceStr);
				}
			}
		});

		currentSkuImageUrl = MyString.toSelecctImagPath(pmodel.getDetail().getProductDetailVO().getPicture());
		currentSkuPosition = -1;
		DisplayImageUtils.displayImage(x.app(), sku_item_img, currentSkuImageUrl);

		TextView sku_item_title = (TextView) view.findViewById(R.id.sku_item_title);
		sku_item_title.setText(pmodel.getDetail().getProductDetailVO().getTitle());
		TextView sku_item_freight = (TextView) view.findViewById(R.id.sku_item_feight); // 邮费
		// The freight text is copied from the page, so to_get_city_freight must already be set
		// before this runs.
		sku_item_freight.setText(to_get_city_freight.getText().toString());

		TextView sku_item_smallnum = (TextView) view.findViewById(R.id.sku_item_smallnum);
		carSkuBoList.clear();
		// Weighed or split-sale SKUs are copied into the same bean type as normal SKUs, so the
		// rest of the dialog treats both alike. Their price is taken from the source's VIP price.
		if (isWeightetc) {// 称重 //拆零
			sku_item_smallnum.setText("起购量:" + dpmodel.getData().getOnePieceShippingDetail().getProduct().getBeginNumber() + metric);
			if (dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().size() > 0) {
				for (int i = 0; i < dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().size(); i++) {
					//字段统一用普通属性的住哪个字段
					ProductPropertySkuBoListBean bean1 = new ProductPropertySkuBoListBean();
					bean1.setId(dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().get(i).getId());
					bean1.setPrice(dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().get(i).getVipPrice());
					bean1.setProductId(dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().get(i).getProductId());
					bean1.setPropertyNames(dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().get(i).getPropertyNames());
					bean1.setPropertyValues(dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().get(i).getPropertyValues());
					bean1.setStock(dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().get(i).getStock());
					bean1.setBuyNum(dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().get(i).getBuyNum());
					bean1.setSkuCode(dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().get(i).getSkuCode());
					bean1.setPicture(dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().get(i).getPicture());//拆零需要将picture值传递过来
					bean1.setSpecificationNameOne(dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().get(i).getSpecificationNameOne());
					bean1.setSpecificationNameOneId(dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().get(i).getSpecificationNameOneId());
					bean1.setSpecificationNameTwo(dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().get(i).getSpecificationNameTwo());
					bean1.setSpecificationNameTwoId(dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().get(i).getSpecificationNameTwoId());
					carSkuBoList.add(bean1);
				}
			}
		} else {
			// 批量起购
			if (isSaleMethodBatch) {
				sku_item_smallnum.setText("起购量:" + pmodel.getDetail().getProductDetailVO().getStartNumber() + "(必须按" + unitConversion + "的倍数购买)");
			} else {
				sku_item_smallnum.setText("购买量不能小于起购量" + pmodel.getDetail().getProductDetailVO().getStartNumber() + metric);
			}
			carSkuBoList.addAll(pmodel.getDetail().getProductPropertySkuBoList());
		}

		Button sku_item_join = (Button) view.findViewById(R.id.sku_item_join);
		sku_item_join.setText("关闭");
		sku_item_join.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For user type "1" the button only closes the dialog; otherwise it validates and
				// submits.
				if ("1".equals(User.userType)) {
					setSkuProperty.dismiss();
					return;
				}
				// 校验起批量
				long total_startNumber = 0L;// 将输入的加起来比较
				for (Map.Entry<Long, EditText> key : skuMap.entrySet()) {
					EditText edt = key.getValue();
					if (!MyString.isNumeric(edt.getText().toString())) {
						continue;
					}
					if (isSaleMethodBatch) {
						// In batch mode every numeric entry must be a multiple of unitConversion,
						// and the first one that is not aborts the whole submit. With the default
						// of 1, every count passes.
						if (Long.valueOf(edt.getText().toString()) % unitConversion != 0) {
							DefaultToast.shortToast(x.app(), "必须按" + unitConversion + "的倍数购买！");
							return;
						}
					}
					total_startNumber += Long.valueOf(edt.getText().toString());
				}
				if (total_startNumber < Long.valueOf(pmodel.getDetail().getProductDetailVO().getStartNumber())) {
					DefaultToast.shortToast(Goods_Online_Detail_View.this,
							"不能低于最小起购数量" + pmodel.getDetail().getProductDetailVO().getStartNumber());

					for (Map.Entry<Long, EditText> key : skuMap.entrySet()) {
						EditText edt = key.getValue();
					}
					isCanSubmitSku = false;
					return;
				} else {
					submitSkuBoMap.clear();
					isCanSubmitSku = true;

					int size = carSkuBoList.size();
					for (int i = 0; i < size; i++) {
						if (skuMap.get(carSkuBoList.get(i).getId()) != null) {
							EditText edt = skuMap.get(carSkuBoList.get(i).getId());
							if (!MyString.isNumeric(edt.getText().toString())) {
								continue;
							}
							long count = Long.valueOf(edt.getText().toString());

							carSkuBoList.get(i).setBuyNum(count);
							// Stock is checked again here because the text watcher registers rows
							// without the Enter-key check. The first SKU over stock stops the
							// loop, and the flag blocks submission even though submitSkuBoMap may
							// already hold earlier rows.
							if (count > carSkuBoList.get(i).getStock()) {
								DefaultToast.shortToast(Goods_Online_Detail_View.this, "不能超过最大数量" + carSkuBoList.get(i).getStock());
								isCanSubmitSku = false;
								break;
							} else {
								CartProperty cartProperty = new CartProperty(carSkuBoList.get(i).getPropertyValues(), carSkuBoList.get(i).getPicture(),
										String.valueOf(count));
								// Keyed by the property text, so a later SKU with the same text
								// replaces an earlier one.
								submitSkuBoMap.put(carSkuBoList.get(i).getPropertyValues(), cartProperty);
							}
						}
						Logger.getLogger(getClass()).d("bean but num =%s", carSkuBoList.get(i).getBuyNum());

					}

					if (isCanSubmitSku) {
						if (submitSkuBoMap.size() == 0) {
							DefaultToast.shortToast(Goods_Online_Detail_View.this, "请先选择购买的产品");
							return;
						}

						if (isBuyNow) {
							// 立即购买的单独处理
							submitSkuNowMap.clear();
							long total_price = 0L;
							int carSkuSize = carSkuBoList.size();
							for (Map.Entry<String, CartProperty> key : submitSkuBoMap.entrySet()) {
								for (int i = 0; i < carSkuSize; i++) {
									// Each chosen entry is matched to its SKU by property text,
									// and entries with a count of 0 or less are skipped. The total
									// adds count times unit price, e.g. 3 × 150 + 2 × 200 = 850.
									if (!MyString.isNumeric(key.getValue().getCount()) || Long.valueOf(key.getValue().getCount()) <= 0) {
										continue;
									}
									if (carSkuBoList.get(i).getPropertyValues().equals(key.getKey())) {
										long priceValue = carSkuBoList.get(i).getPrice();
										// The VIP price is charged only for a "VIP会员" buyer when
										// productmode is "5", or for anyone when productmode is
										// "9", and only if it is numeric.
										if (("VIP会员".equals(User.buyervip) && "5".equals(productmode))
												|| "9".equals(productmode)) {
											if (MyString.isNumeric(carSkuBoList.get(i).getVipPrice())) {
												priceValue = Long.valueOf(carSkuBoList.get(i).getVipPrice());
											}
										}
										total_price = total_price
												+ Long.valueOf(key.getValue().getCount()) * priceValue;
										skuNow sku_now = new skuNow(carSkuBoList.get(i).getId(), key.getKey(), priceValue,
												Long.valueOf(key.getValue().getCount()));
										sku_now.setPropertyPic(carSkuBoList.get(i).getPicture());
										submitSkuNowMap.put(key.getKey(), sku_now);
									}
								}
							}

							// Buy-now uses the first product picture, or an empty string when
							// there are none.
							String buyPicture = "";
							if (listPicture != null && listPicture.size() > 0) {
								buyPicture = listPicture.get(0);
							}
							buyNowSkuPro(productmode, shopUserId, total_price, buyPicture, submitSkuNowMap);
						} else {
							DefaultToast.shortToast(Goods_Online_Detail_View.this, "正在提交...");
							// The button is disabled before addCart so a second tap cannot submit
							// the same cart twice. It is passed along with the request.
							sku_item_join.setEnabled(false);
							addCart(productmode, shopUserId, submitSkuBoMap, sku_item_join);
						}
					}
				}

			}
		});
		setSkuProperty.setContentView(view);
		setSkuProperty.setCanceledOnTouchOutside(true);

		int size = carSkuBoList.size();
		for (int i = 0; i < size; i++) {
			final ProductPropertySkuBoListBean bean = carSkuBoList.get(i);
			View propert1 = inflater.inflate(R.layout.alterdialog_sku_property_layout_item, null);
			final TextView sku_item_layout_property = (TextView) propert1.findViewById(R.id.sku_item_layout_property);
			TextView sku_item_layout_price = (TextView) propert1.findViewById(R.id.sku_item_layout_price);
			TextView sku_item_layout_vip_price = (TextView) propert1.findViewById(R.id.sku_item_layout_vip_price);
			TextView sku_item_layout_salenum = (TextView) propert1.findViewById(R.id.sku_item_layout_salenum);
			ImageView iv_sku_pic = (ImageView) propert1.findViewById(R.id.iv_sku_pic);
			final EditText count = (EditText) propert1.findViewById(R.id.sku_item_layout_count);
			sku_item_layout_property.setText(bean.getPropertyValues().replace("\n", ""));
			// The tag keeps the row index into carSkuBoList; both click handlers read it back to
			// find the selected SKU.
			sku_item_layout_property.setTag(i);
			sku_item_layout_property.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A picture counts as present only when it is longer than 4 characters, and
					// the same test decides whether the thumbnail shows.
					if (bean.getPicture() != null && bean.getPicture().length() > 4) {
						currentSkuImageUrl = MyString.toSelecctImagPath(bean.getPicture());
						currentSkuPosition = Integer.parseInt(sku_item_layout_property.getTag().toString());
						DisplayImageUtils.displayImage(x.app(), sku_item_img, currentSkuImageUrl, true);
					}
				};
			});
			if (bean.getPicture() != null && bean.getPicture().length() > 4) {
				iv_sku_pic.setVisibility(View.VISIBLE);
				Glide.with(this).load(MyString.getGlideUrl(bean.getPicture())).into(iv_sku_pic);
				iv_sku_pic.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//需要遍历找到标签当前的下标
						int position=0;//需要显示的位置
						int currentLogicIndex = 0;//纯属逻辑帮助
						String currentPropertyStr = "";
						String currentPriceStr = "";
						
						ArrayList<String> picList = new ArrayList<>();
						ArrayList<String> propertyList = new ArrayList<>();
						ArrayList<String> priceList = new ArrayList<>();
						
						int size = carSkuBoList.size();
						for(int i=0;i<size;i++){
							if (!TextUtils.isEmpty(carSkuBoList.get(i).getPicture())) {
								long price = carSkuBoList.get(i).getPrice();
								if (!TextUtils.isEmpty(carSkuBoList.get(i).getVipPrice()) && TextUtils.isDigitsOnly(carSkuBoList.get(i).getVipPrice())
										&& Long.parseLong(carSkuBoList.get(i).getVipPrice())>0) {
									price=Long.parseLong(carSkuBoList.get(i).getVipPrice());
								}
								
								int id = Integer.parseInt(sku_item_layout_property.getTag().toString());
								
								if (id == i) {
									position = currentLogicIndex;
									currentPriceStr = getResultPriceCntainsQi(price);
									currentPropertyStr = String.format("%s", carSkuBoList.get(i).getPropertyValues());
								}
								
								picList.add(carSkuBoList.get(i).getPicture());
								propertyList.add(carSkuBoList.get(i).getPropertyValues());
								priceList.add(getResultPriceCntainsQi(price));
								currentLogicIndex++;
							}
						}
						targetPropertyImageShow(position, picList, propertyList, currentPropertyStr, priceList, currentPriceStr);
					}
				});
				
				// The property text gets a narrower maximum width when a thumbnail sits beside it.
				sku_item_layout_property.setMaxWidth(DensityUtil.dip2px(x.app(), 180));
			} else {
				sku_item_layout_property.setMaxWidth(DensityUtil.dip2px(x.app(), 220));
			}
			sku_item_layout_price.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(Long.valueOf(bean.getPrice())));
			if (MyString.isNumeric(bean.getVipPrice())) {
				long vipPrice = Long.valueOf(bean.getVipPrice());
				if (vipPrice > 0) {
					// When a VIP price above 0 exists, the normal price is struck through and the
					// VIP price is shown.
					sku_item_layout_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					sku_item_layout_vip_price.setVisibility(View.VISIBLE);
					if ("5".equals(productmode)) {
						sku_item_layout_vip_price
								.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(Long.valueOf(vipPrice)));
					} else if ("9".equals(productmode)) {
						sku_item_layout_vip_price
								.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(Long.valueOf(vipPrice)));
					} else {
						sku_item_layout_vip_price
								.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(Long.valueOf(vipPrice)));
					}

				}
			}
			sku_item_layout_salenum.setText(bean.getStock() + metric);
			// Out-of-stock rows are disabled and show non-numeric text, so they never enter
			// skuMap.
			if (bean.getStock() <= 0) {
				count.setBackgroundColor(Color.parseColor("#cccccc"));
				count.setText("缺货");
				count.setTextColor(getResources().getColor(com.jdpaysdk.author.R.color.white));
				count.setEnabled(false);
			}
			count.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Handles both the IME Done action and a hardware Enter key, since the event
					// is null for the former.
					if (actionId == EditorInfo.IME_ACTION_DONE
							|| ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
						// 回车键事件
						Logger.getLogger(getClass()).d("setOnEditorActionListener =%s", count.getText().toString());
						if (count.getText().toString().length() == 0) {
							DefaultToast.shortToast(Goods_Online_Detail_View.this, "输入不能为空");
						} else {
							// A count over stock drops the last typed character and is not
							// registered. With stock 50, typing 501 leaves 50.
							if (Long.valueOf(count.getText().toString()) > bean.getStock()) {
								DefaultToast.shortToast(Goods_Online_Detail_View.this, "不能超过最大数量" + bean.getStock());
								count.setText(count.getText().toString().substring(0,
										count.getText().toString().length() - 1));
								return true;
							}
							if (MyString.isNumeric(count.getText().toString())) {
								skuMap.put(bean.getId(), count);
							}
							if (imm != null) {
								imm.hideSoftInputFromWindow(count.getWindowToken(), 0);
							}
						}
						return true;
					}
					return false;
				}
			});
			count.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Any numeric edit registers the row, so typing alone is enough without
					// pressing Enter. Entries are never removed, so a row cleared later stays in
					// skuMap and is skipped at submit as non-numeric.
					if (MyString.isNumeric(count.getText().toString())) {
						skuMap.put(bean.getId(), count);
					}
				}
			});
			layout.addView(propert1);
		}
		WindowManager.LayoutParams lp = setSkuProperty.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		// The dialog takes 4/5 of the screen height, e.g. 1920 px gives 1536 px, and opens from
		// the bottom.
		lp.height = height_screen * 4 / 5;
		setSkuProperty.getWindow().setAttributes(lp);
		Window window = setSkuProperty.getWindow();
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setWindowAnimations(R.style.map_pop_push);
		setSkuProperty.show();
	}


    private void showSearchMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(this, v);
        //menu布局
        popupMenu.getMenuInflater().inflate(R.menu.activity_menu_search_shop, popupMenu.getMenu());
        //menu的item点击事件
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_all:
                        Intent search_intent = new Intent();
                        search_intent.setClass(Goods_Online_Detail_View.this,
                                GoodsStoreSearchActivity.class);
                        search_intent.putExtra("islogin", islogin);
                        startActivity(search_intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case R.id.action_shop:
                        Intent imp_intent = new Intent();
                        imp_intent.setClass(Goods_Online_Detail_View.this,
                                AiImportSearchActivity.class);
                        imp_intent.putExtra("shopId", shopId);
                        startActivity(imp_intent);
                        overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);
                        break;
                    default:
                        Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
                        break;
                }
                return false;
            }
        });
        //menu的关闭事件
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
            }
        });
        popupMenu.show();
    }

    private void showPopupMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(this, v);
        //menu布局
        popupMenu.getMenuInflater().inflate(R.menu.activity_menu_more, popupMenu.getMenu());
        popupMenu.getMenu().findItem(R.id.action_index).setVisible(false);
        popupMenu.getMenu().findItem(R.id.action_fk).setVisible(false);
        //menu的item点击事件
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent;
                switch (item.getItemId()) {
                    case R.id.action_fk:
                        intent = new Intent(Goods_Online_Detail_View.this,
                                FeedbackActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case R.id.action_index:
                        if ("1".equals(User.dyy)) {
                            intent = new Intent(Goods_Online_Detail_View.this,
                                    DyyIndexActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        } else {
                            intent = new Intent(Goods_Online_Detail_View.this,
                                    MainIndexActivity.class);
                            intent.putExtra("address", 0);
                            intent.putExtra("come_menu", true);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                        break;
                    case R.id.action_share:
                        if ("0".equals(pmodel.getDetail().getProductDetailVO().getGoodsflag())
                                && (TextUtils.isEmpty(pmodel.getSecrecy())
                                || "0".equals(pmodel.getSecrecy())
                                || "2".equals(pmodel.getSecrecy()))) {
                            DefaultToast.shortToast(
                                    Goods_Online_Detail_View.this,
                                    "保密商品暂不支持分享");
                        } else if (noGoodsToas.getVisibility() == View.VISIBLE) {
                            DefaultToast.shortToast(
                                    Goods_Online_Detail_View.this,
                                    "该商品已下架,无法分享");
                        } else {
                            if ("88".equals(User.marketCode)) {
                                OpenSharePopWindow(v, "https://www.shop.example/product/detail/" + productID,
                                        "product", goodsTitle, goodsTitle, beixunLogo, null, false);
                            } else {
                                OpenSharePopWindow(v, "https://www.shop.example/product/detail/" + productID + ".html",
                                        "product", goodsTitle, goodsTitle, beixunLogo, null, false);
                            }
                        }
                        break;
                    default:
                        Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
                        break;
                }
                return false;
            }
        });

        //menu的关闭事件
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
            }
        });
        popupMenu.show();
    }

    private void getCouponData() {
        String requestUrl = MyString.APP_SERVER_PATH + "coupon/shop/couponList.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("shopId", shopId);
        initXutils.Get(requestUrl,
                params,
                new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        NewCouponBean couponBean = JSON.parseObject(s, NewCouponBean.class);
                        if (couponBean == null) {
                            return;
                        }
                        couponList = couponBean.getCouponList();
                        if (couponList == null)
                            couponList = new ArrayList<>(0);
                        if (couponList.size() > 0) {
                            for (int i = 0; i < couponList.size(); i++)
                                realcouponList.add(couponList.get(i));
                            if (realcouponList.size() > 0)
                                handler.sendEmptyMessage(6666);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        if (couponList == null)
                            couponList = new ArrayList<>(0);
                    }
                }
        );
    }

    private void receiveCoupon(String couponId) {
        if (User.uuid.length() == 0) {
            DefaultToast.shortToastImage(x.app(),
                    getResources().getString(R.string.qingxiandenglu),
                    0);
            Intent intent = new Intent(x.app(), LoginActivity.class);
            intent.putExtra("isFromMain", false);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            return;
        }

        DefaultToast.shortToastImage(x.app(),
                "领取中...",
                1);

        String requestUrl = MyString.APP_SERVER_PATH + "coupon/login/receive.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("shopId", shopId);
        params.put("couponId", couponId);
        if (JallatixApplication.isShowLog)
            Logger.getLogger(getClass()).d("领取获取优惠券=%s", requestUrl);
        initXutils.Get(requestUrl, params,
                new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        String info = "";
                        boolean resultFlag = false;
                        if (s != null && s.contains("resultFlag"))
                            try {
                                JSONObject jsobject = new JSONObject(s);
                                resultFlag = jsobject.getBoolean("resultFlag");
                                if (!jsobject.isNull("info")) {
                                    info = jsobject.getString("info");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        if (resultFlag)
                            DefaultToast.shortToastImage(x.app(),
                                    "领取优惠券成功",
                                    1);
                        else if (info != null && info.length() > 0)
                            DefaultToast.shortToastImage(x.app(),
                                    info,
                                    0);
                        else DefaultToast.shortToastImage(x.app(),
                                "领取优惠券失败",
                                0);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        DefaultToast.shortToastImage(x.app(),
                                "领取优惠券失败,请稍后重试",
                                0);
                    }
                }
        );
    }

    private void createCouponDialog() {
        final Dialog setCouponDialog = new Dialog(
                this, R.style.dialog);
        View view = inflater.inflate(
                R.layout.alterdialog_coupon_layout2, null);
        Button close = (Button) view
                .findViewById(R.id.alterdialog_coupon_layout_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCouponDialog.dismiss();
            }
        });
        RecyclerView couponListView = (RecyclerView) view
                .findViewById(R.id.alterdialog_coupon_layout_list);
        couponListView.setLayoutManager(new LinearLayoutManager(this));
        couponListView.setAdapter(
                new CouponListAdapter(R.layout.coupon_item_layout2, realcouponList));
        TextView shopNameView = (TextView) view
                .findViewById(R.id.alterdialog_coupon_layout_name);
        shopNameView.setText(shopName);

        setCouponDialog.setContentView(view);
        setCouponDialog.setCanceledOnTouchOutside(true);
        //设置dialog宽度铺满屏幕，高度为屏幕的3/5
        WindowManager.LayoutParams layoutParams = setCouponDialog
                .getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = height_screen * 3 / 5;
        setCouponDialog.getWindow().setAttributes(layoutParams);

        Window window = setCouponDialog.getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setWindowAnimations(R.style.map_switch_anim1);// 添加动画
        setCouponDialog.show();
    }

    private String getTextObj() {
        if (pmodel != null && pmodel.getDetail().getProductDetailVO().getMarketCode() == 88) {
            return "[好货商城]" + goodsTitle +
                    "[P:" + goodsId + "]，请复制这段内容打开好货商城APP\n" +
                    "http://wap.partner.example/products/" + productID;
        } else {
            return "[好货商城]" + goodsTitle +
                    "[P:" + goodsId + "]，请复制这段内容打开好货商城APP\n" +
                    "https://wap.shop.example/products/" + productID;
        }
    }

    /**
     * @Title: addintegral
     * @Description: 请求增加店铺积分
     * @return: void
     */
    private void addintegral() {
        String url = com.jallatix.utils.MyString.APP_SERVER_PATH
                + "addintegral.htm";
        Map params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("verfication", MD5Util.md5(shopId + "<VERIFICATION_SALT>"));
        OkHttpRequestManager manager = OkHttpRequestManager.getInstance(x.app());
        manager.requestAsyn(url,
                0,
                params,
                new OkHttpRequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(
                            String result) {
                        Logger.getLogger(getClass()).d("addintegral.htm result = %s  "
                                , result);
                    }

                    @Override
                    public void onReqFailed(String
                                                    errorMsg) {
                        Logger.getLogger(getClass()).d("Throwable = %s  "
                                , errorMsg);
                    }
                });
    }

    private void createDialog_share() {
        final Dialog dialog_share = new Dialog(this, R.style.dialog);
        View viewsx = inflater.inflate(R.layout.alterdialog_layout, null);
        dialog_share.setContentView(viewsx);
        dialog_share.setCanceledOnTouchOutside(true);
        Button dialog_cancelButton = (Button) viewsx
                .findViewById(R.id.alterDialog_cancelButton);
        Button dialog_sureButton = (Button) viewsx
                .findViewById(R.id.alterDialog_sureButton);
        TextView alter_dialog_title = (TextView) viewsx
                .findViewById(R.id.alter_dialog_title);
        TextView alter_dialog_content = (TextView) viewsx
                .findViewById(R.id.alter_dialog_content);

        alter_dialog_title.setText(getResources().getString(R.string.tishi));
        alter_dialog_content.setText("确定分享该商品到圈子?");
        dialog_cancelButton.setText(getResources().getString(R.string.quxiao));
        dialog_cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog_share.dismiss();
            }
        });
        dialog_sureButton.setText(getResources().getString(R.string.queding));
        dialog_sureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitData();
                dialog_share.dismiss();
            }
        });
        dialog_share.show();
    }

    private void submitData() {
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.longToast(x.app(),
                    getResources().getString(
                            R.string.wangluoshiqulianjieqingjiancha));
            return;
        } else if (User.uuid.length() == 0 || User.userId.length() < 2) {
            DefaultToast.longToast(x.app(),
                    getResources().getString(R.string.qingxiandenglu));
            return;
        }
        Map params = new HashMap<>();
        String url = MyString.APP_SERVER_PATH
                + "login/circle/publishcirclemessage.htm";
        params.clear();
        params.put("title", goodsTitle);// 文本

        params.put("uuid", User.uuid);

        if (listPicture != null && listPicture.size() > 0) {
            int size = listPicture.size();
            for (int i = 0; i < size; i++) {
                params.put("picture" + (i + 1), listPicture
                        .get(i));
            }
        }
        params.put("itemId", DetailproductId);
        params.put("itemType", "p");
        tipLodingView.setText("商品分享中");
        ProductInformationLoadingView.setVisibility(View.VISIBLE);

        final OkHttpRequestManager manager = OkHttpRequestManager.getInstance(x.app());

        manager.requestAsyn(url, 2, params,
                new OkHttpRequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        ProductInformationLoadingView.setVisibility(View.GONE);
                        if (result
                                .indexOf("sessionId参数") >= 0) {
                            Intent intent = new Intent(x.app(),
                                    LoginActivity.class);
                            intent.putExtra("isFromMain", false);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_left_out);
                        } else {
                            try {
                                JSONObject jsobject = new JSONObject(result);
                                String resultFlag = jsobject
                                        .getString("resultFlag");
                                if (resultFlag.equals("true")) {
                                    tipLodingView.setText("数据加载中");
                                    DefaultToast
                                            .shortToastImage(x.app(),
                                                    "分享成功!",
                                                    1);
                                } else {
                                    DefaultToast.shortToastImage(
                                            x.app(),
                                            jsobject.getString("info"),
                                            2);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                DefaultToast
                                        .shortToastImage(x.app(),
                                                "分享失败",
                                                2);
                            }
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        if (ProductInformationLoadingView != null)
                            ProductInformationLoadingView.setVisibility(View.GONE);
                        DefaultToast.longToast(x.app(), getString(R.string.server_error));
                    }
                });
    }

    private void doDestroy() {
        if (mIsDestroyed)
            return;

        if (Countwatcher != null && com_jallatix_property_layout_count != null) {
            com_jallatix_property_layout_count
                    .removeTextChangedListener(Countwatcher);
        }

        inflater = null;
        if (toolbar != null) {
            toolbar = null;
        }

        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(broadcastReceiver);

        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        mIsDestroyed = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        doDestroy();
    }

    /**
     * Shows a bottom popup, full screen width and 152dp high, with copy, save and cancel actions
     * for the long-pressed image URL.
     */
    private void ItemLongClickedPopWindow(View parent, final String imgurl) {
        View popupView = inflater.inflate(R.layout.wv_click_img_window, null, false);
        TextView wv_img_copy = (TextView) popupView.findViewById(R.id.wv_img_copy);
        wv_img_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText(null, imgurl));
                pwindowImage.dismiss();
                DefaultToast.longToast(x.app(), "复制成功!");
            }
        });


        TextView wv_img_save = (TextView) popupView.findViewById(R.id.wv_img_save);
        wv_img_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 7003 is sent before the download starts. The popup is dismissed right away while
                // the request keeps running, and a network failure sends no message.
                handler.sendEmptyMessage(7003);
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url(imgurl).build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            // This callback runs on an OkHttp worker thread, so decoding and file
                            // writing stay off the main thread and results reach the UI only
                            // through handler messages.
                            Bitmap bitmap = Fchlutils.byteToBitmap(response.body().bytes());
                            if (bitmap != null) {
                                saveBitmap(bitmap, imgurl, true);
                            } else {
                                handler.sendEmptyMessage(7001);
                            }
                        }
                    }
                });
                pwindowImage.dismiss();
            }
        });

        TextView wv_img_cancel = (TextView) popupView.findViewById(R.id.wv_img_cancel);
        wv_img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwindowImage.dismiss();
            }
        });

        pwindowImage = new PopupWindow(popupView, ScreenUtils.getScreenWidth(x.app()),
                DensityUtils.dp2px(x.app(), 152f), true);
        pwindowImage.setAnimationStyle(R.style.timepopwindow_anim_style);
        pwindowImage.setOutsideTouchable(true);
        pwindowImage.setTouchable(true);
        pwindowImage.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private boolean saveBitmapSucc(Bitmap bitmap, String urlString, boolean checkSucc) {
        File storeDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/jallatix");
        if(!storeDirectory.exists()){
            storeDirectory.mkdirs();
        }
        boolean result = false;
        // The file name is the MD5 of the URL, so saving the same URL twice maps to one file. An
        // existing file counts as success and is not rewritten.
        String imgName = Md5.md5(urlString) +  ".png";
        File img = new File(storeDirectory, imgName);
        if (Fchlutils.isFileExist(img.getAbsolutePath())) {
            if(checkSucc){
                handler.sendEmptyMessage(7002);
            }
            return true;
        }else{
            try {
                img.createNewFile();
                FileOutputStream out = new FileOutputStream(img);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                result = true;
            }catch (Exception e){
                e.printStackTrace();
            }
            if(checkSucc){
                if(result){
                    handler.sendEmptyMessage(7002);
                }else{
                    handler.sendEmptyMessage(7001);
                }
            }
            // The media scan makes the new file visible to gallery apps; it runs after a failed
            // write too.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                MediaScannerConnection.scanFile(this,
                        new String[] { img.getAbsolutePath() }, new String[] {"image/jpeg"}, null);
            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(img)));
            }
        }
        return result;
    }

    private boolean saveBitmap(Bitmap bitmap, String urlString, boolean checkSucc) {
        // Above Android P the file is written without a runtime check. On P and below the write
        // permission must already be granted; otherwise it is requested with code 1008 and
        // false is returned without saving.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return saveBitmapSucc(bitmap, urlString, checkSucc);
        } else {
            String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (!com.jallatix.utils.PermissionUtils.checkPermissionsGroup(Goods_Online_Detail_View.this, PERMISSIONS)) {
                com.jallatix.utils.PermissionUtils.requestPermissions(Goods_Online_Detail_View.this, PERMISSIONS, 1008);
                return false;
            } else {
                return saveBitmapSucc(bitmap, urlString, checkSucc);
            }
        }
    }

    /**
     * Shop accounts get this notice instead of cart or purchase actions; the button only closes
     * it.
     */
    private void shopNotCart(){
        AlertDialog.Builder setDialog = new AlertDialog.Builder(Goods_Online_Detail_View.this);
        setDialog.setTitle("访问受限").setMessage("当前功能不对商铺账号开放")
                .setPositiveButton("知道了",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
    }

	//按 map_reslut 中的属性和数量立即购买
    private void buyNowPro(String productMode,String seller,long price,String shareimgUrl){
    	// The order screen opens only when sale_price_buy_now is numeric, but item prices come
    	// from the price argument, not from this field.
    	if(MyString.isNumeric2(sale_price_buy_now)){
        	orderCommit commitInfo = new orderCommit();
    		commitInfo.setAlltotal(1000L);
    		List<orderCommit.CartGroupListBean> cartGroupList = new ArrayList<orderCommit.CartGroupListBean>();
    		orderCommit.CartGroupListBean cartGroupListBean = new orderCommit.CartGroupListBean();
			cartGroupListBean.setShopName(shopName);
    		cartGroupListBean.setSellerId(seller);
    		List<CartBean> cartList = new ArrayList<CartBean>();
    		long i = 0;

			if (map_reslut != null) {

				for (Map.Entry<String,CartProperty> entry : map_reslut.entrySet()) {
					CartBean  itemNowCart = new CartBean();
					// Entries whose count is not numeric or is not above 0 are skipped entirely,
					// so zero-quantity selections never reach the order.
					if (MyString.isNumeric(entry.getValue().getCount()) && Long.valueOf(entry.getValue().getCount())>0) {

						itemNowCart.setItemnum(Long.valueOf(entry.getValue().getCount()));

						// This key marks a product without selectable properties. It gets an empty
						// property, and no property picture or goods code is set.
						if(entry.getKey().equals("码，颜色分类")){
							itemNowCart.setProductProperty("");
						}else{
							// Only one trailing comma is removed, so "红,XL," is sent as "红,XL".
							if(entry.getValue().getValue().endsWith(",")){
								//商品属性尾部是,的情况
								itemNowCart.setProductProperty(entry.getValue().getValue().substring(0,entry.getValue().getValue().length()-1));
							}else{
								itemNowCart.setProductProperty(entry.getValue().getValue());
							}
							itemNowCart.setItemproductPropertyPic(entry.getValue().getPic());
							itemNowCart.setItemgoodsCode(pmodel.getDetail().getProductDetailVO().getGoodsCode());
						}
						itemNowCart.setItemname(goodsTitle);

						itemNowCart.setItemprice(price);
						itemNowCart.setItempicture(shareimgUrl);
						// DetailproductId must be a decimal long string; Long.valueOf throws
						// NumberFormatException otherwise and no order screen opens.
						itemNowCart.setItemid(Long.valueOf(DetailproductId));
						itemNowCart.setPriceType(priceType);
						itemNowCart.setProductMode(productMode);
						itemNowCart.setMarketCode(marketCode);
						itemNowCart.setSeller(seller);
						itemNowCart.setGoodLabel(pmodel.getDetail().getProductDetailVO().isGoodLabel());
						cartList.add(itemNowCart);
						// Holds itemnum times price for the entry processed last, not a running
						// total. Count "3" at price 250 gives 750, and that value is passed as
						// resultPrice. It stays 0 if no entry passes the count check.
						i = itemNowCart.getItemnum() * price;
					}
				}
			}

    		cartGroupListBean.setCartList(cartList);
    		cartGroupList.add(cartGroupListBean);
    		commitInfo.setCartGroupList(cartGroupList);
    		if (setProperty != null) {
            	setProperty.dismiss();
            }
    		Intent intentOrderCommit = new Intent(x.app(), SubmitOrderCouponRightNowActivity.class);

    		intentOrderCommit.putExtra("resultPrice", i);
    		intentOrderCommit.putExtra("groupList", (Serializable) commitInfo.getCartGroupList());
    		intentOrderCommit.putExtra("shopId", shopId);
    		intentOrderCommit.putExtra("freightTemplateId", freightTemplateId);
    		intentOrderCommit.putExtra("productmode", productmode);
    		intentOrderCommit.putExtra("sellType", sellType);
    		intentOrderCommit.putExtra("relateOrderId", relateOrderId);
    		intentOrderCommit.putExtra("invoiceFlag", pmodel.getShopinfo().getShop().getInvoiceFlag());
    		startActivity(intentOrderCommit);
    		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    	}else{
			DefaultToast.shortToastImage(x.app(), "获取价格失败！",0);
    	}

    }

	/**
	 * The map_reslut parameter hides the field of the same name. Each key becomes the item's
	 * property text, and resultPrice is passed through without being recomputed from the items.
	 */
	private void buyNowSkuPro(String productMode,String seller,long resultPrice,String shareimgUrl,
							  Map<String,skuNow> map_reslut){
		orderCommit commitInfo = new orderCommit();
		commitInfo.setAlltotal(1000L);
		List<orderCommit.CartGroupListBean> cartGroupList = new ArrayList<orderCommit.CartGroupListBean>();
		orderCommit.CartGroupListBean cartGroupListBean = new orderCommit.CartGroupListBean();
		cartGroupListBean.setShopName(shopName);
		cartGroupListBean.setSellerId(seller);
		List<CartBean> cartList = new ArrayList<CartBean>();


		if (map_reslut != null) {

			for (Map.Entry<String,skuNow> entry : map_reslut.entrySet()) {
				CartBean  itemNowCart = new CartBean();
				skuNow skuObject = entry.getValue();
				// Unlike buyNowPro, counts are not checked here, so a zero count is sent as is.
				itemNowCart.setItemnum(skuObject.getCount());

				if(entry.getKey().equals("码，颜色分类")){
					itemNowCart.setProductProperty("");
				}else{
					itemNowCart.setProductProperty(entry.getKey());
					itemNowCart.setItemproductPropertyPic(entry.getValue().getPropertyPic());
					itemNowCart.setItemgoodsCode(pmodel.getDetail().getProductDetailVO().getGoodsCode());
				}
				itemNowCart.setItemname(goodsTitle);
				itemNowCart.setItemprice(skuObject.getPrice());
				itemNowCart.setItempicture(shareimgUrl);
				itemNowCart.setItemid(Long.valueOf(DetailproductId));
				itemNowCart.setPriceType(priceType);
				itemNowCart.setProductMode(productMode);
				itemNowCart.setMarketCode(marketCode);
				itemNowCart.setSeller(seller);
				cartList.add(itemNowCart);
			}
		}

		cartGroupListBean.setCartList(cartList);
		cartGroupList.add(cartGroupListBean);
		commitInfo.setCartGroupList(cartGroupList);
		if (setProperty != null) {
			setProperty.dismiss();
		}
		Intent intentOrderCommit = new Intent(x.app(), SubmitOrderCouponRightNowActivity.class);

		intentOrderCommit.putExtra("resultPrice", resultPrice);
		intentOrderCommit.putExtra("groupList", (Serializable) commitInfo.getCartGroupList());
		intentOrderCommit.putExtra("shopId", shopId);
		intentOrderCommit.putExtra("freightTemplateId", freightTemplateId);
		intentOrderCommit.putExtra("productmode", productmode);
		intentOrderCommit.putExtra("sellType", sellType);
		intentOrderCommit.putExtra("relateOrderId", relateOrderId);
		intentOrderCommit.putExtra("invoiceFlag", pmodel.getShopinfo().getShop().getInvoiceFlag());
		startActivity(intentOrderCommit);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

	}
	//判断是否收藏了
    private void isFavoliten(){
		// An empty uuid means no logged-in user, so the favourite state is left unchanged and no
		// request is made.
		if(User.uuid.length() == 0) {
    		return ;
    	}
		Map<String, String> params = new HashMap<String, String>();
		params.put("favolitenId", productID);
		params.put("favolitentype", "P");
		params.put("uuid", User.uuid);
		initXutils.Get(MyString.APP_SERVER_PATH + "login/favoliten/isFavoliten.htm",
			params, new XutilsCallBack<String>() {
				@Override
				public void onSuccess(String reString) {
					super.onSuccess(reString);
					DefaultResultBean defaultResultBean = JSON.parseObject(reString,DefaultResultBean.class);
					// The icon and isCollect change only when code is 0. Data must be the string
					// "true" to count as collected.
					if(defaultResultBean.getCode() == 0) {
						if("true".equals(defaultResultBean.getData())) {
							isCollect = true;
							imgCollect.setImageResource(R.drawable.icon_collect_done);
						} else {
							isCollect = false;
							imgCollect.setImageResource(R.drawable.icon_collect_dark);
						}
					}
				}
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					super.onError(ex, isOnCallback);
				}
			});
    }
    
    //添加收藏
    private void addFavoliten(){
    	// pdDialog is dismissed without a null check here, so the caller must have created it
    	// before calling. Logged-out users are sent to login instead.
    	if(User.uuid.length() == 0) {
    		pdDialog.dismiss();
    		Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
    		intent.putExtra("isFromMain", false);
    		startActivity(intent);
    		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    		return ;
    	}
    	Map<String, String> params = new HashMap<String, String>();
        params.put("productId", productID);
        params.put("favolitentype", "P");
        params.put("uuid", User.uuid);
        initXutils.Get(MyString.APP_SERVER_PATH + "login/favoliten/json_detail/fav.htm",
			params, new XutilsCallBack<String>() {

				@Override
				public void onSuccess(String reString) {
					super.onSuccess(reString);
					pdDialog.dismiss();
					// This endpoint answers with the plain string "true" rather than JSON; any
					// other reply is reported as a repeated favourite.
					if ("true".equals(reString)) {
						isCollect = true;
						DefaultToast.shortToast(Goods_Online_Detail_View.this, "收藏成功");
						imgCollect.setImageResource(R.drawable.icon_collect_done);
					} else {
						DefaultToast.shortToast(Goods_Online_Detail_View.this, "不能重复收藏");
					}

				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					super.onError(ex, isOnCallback);
					if(pdDialog != null){
						pdDialog.dismiss();
					}
					DefaultToast.shortToast(Goods_Online_Detail_View.this, getString(R.string.server_error));
				}
			});
    }
    //取消收藏
    private void delFavoliten(){
    	// Same login rule as addFavoliten: pdDialog must exist, and a missing uuid leads to the
    	// login screen.
    	if(User.uuid.length() == 0) {
    		pdDialog.dismiss();
    		Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
    		intent.putExtra("isFromMain", false);
    		startActivity(intent);
    		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    		return ;
    	}
    	Map<String, String> params = new HashMap<String, String>();
        params.put("favolitenId", productID);
        params.put("favolitentype", "P");
        params.put("uuid", User.uuid);
        initXutils.Get(MyString.APP_SERVER_PATH + "login/favoliten/favolitendelete.htm",
			params, new XutilsCallBack<String>() {

				@Override
				public void onSuccess(String reString) {
					super.onSuccess(reString);
					pdDialog.dismiss();
					DefaultResultBean defaultResultBean = JSON
							.parseObject(
									reString,
									DefaultResultBean.class);
					// Code 0 is the only outcome that clears isCollect and switches the icon back.
					if (defaultResultBean.getCode() == 0) {
						DefaultToast.shortToast(Goods_Online_Detail_View.this, "取消收藏成功");
						isCollect = false;
						imgCollect.setImageResource(R.drawable.icon_collect_dark);
					} else {
						DefaultToast.shortToast(Goods_Online_Detail_View.this, "取消收藏失败");
					}

				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					super.onError(ex, isOnCallback);
					if(pdDialog != null){
						pdDialog.dismiss();
					}
					DefaultToast.shortToast(Goods_Online_Detail_View.this, getString(R.string.server_error));
				}
			});
    }

	private void addNaoZhong() {
		// justartTime must follow the pattern yyyyMMddHHmmss, fourteen digits from year down to
		// seconds.
		Date date = DateUtil.str2Date(justartTime, "yyyyMMddHHmmss");
		boolean rs =CalendarsEventUtil.addCalendarEvent(x.app(),
				"义乌购:" + title,
				"商品即将开抢",date.getTime(), 5L);
		if(rs){
			DefaultToast.shortToast(x.app(), "开抢前五分钟提醒您");
		}else{
			DefaultToast.shortToast(x.app(), "添加提醒失败");
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request 1000 is handled here. A grant after the 1008 storage request does not
		// resume the image save; the user has to tap save again.
		if (requestCode == PERMISSION_REQUEST_CODE) {
			boolean bl = true;
			for (int i : grantResults) {
				// Any single denial blocks the reminder and shows the settings prompt.
				if (i != PackageManager.PERMISSION_GRANTED) {
					bl = false;
					break;
				}
			}
			if (bl) {
				addNaoZhong();
			} else {
				showPermissionDialog();
			}
		}
	}


	/**
	 * The dialog is not cancelable, so the user must choose a button. It opens this app's details
	 * page in system settings, where the calendar permission can be granted.
	 */
	private void showPermissionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(io.agora.rtc.R.string.app_name) + "需要访问 \"日历\",否则会影响该功能使用, 请到 \"应用信息 -> 权限\" 中设置！");
		builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setData(Uri.parse("package:" + getPackageName()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startActivity(intent);
			}
		});
		builder.setCancelable(false);
		builder.setNegativeButton("暂不设置",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		// The dialog is built once and reused, and the isShowing check keeps repeated denials from
		// stacking copies.
		if (openAppDetDialog == null) {
			openAppDetDialog = builder.create();
		}
		if (openAppDetDialog != null && !openAppDetDialog.isShowing()) {
			openAppDetDialog.show();
		}
	}

    /**
     * 设置按钮显示
     */
    private void setButtonShow() {
        dinghuoshuoming_tv.setVisibility(View.GONE);
        sellType="1";
        if ("0".equals("1")) {// 只有订货
            sellTypeCrrent = 0;
            sellTypeLayout.setVisibility(View.GONE);
            xianhuoBtn.setText("订货");
            xianhuoBtn.setEnabled(false);
            dinghuoBtn.setVisibility(View.INVISIBLE);
            // 立即购买
            buyButton.setVisibility(View.GONE);
            buynow.setVisibility(View.VISIBLE);
            buynow.setBackgroundColor(getResources().getColor(R.color.buynowfont));
            gotnum_goods_detail.setVisibility(View.GONE);
            if (pmodel.getOrderStockInstruction().length() > 0) {
                dinghuoshuoming_tv.setVisibility(View.VISIBLE);
                dinghuoshuoming_tv.setText("订货说明:" + pmodel.getOrderStockInstruction());
            }
        } else if ("1".equals(sellType)) {
            sellTypeCrrent = 1;
            sellTypeLayout.setVisibility(View.GONE);
            xianhuoBtn.setText("现货");
            xianhuoBtn.setEnabled(false);
            dinghuoBtn.setVisibility(View.INVISIBLE);
            // 立即购买
            if (isJuFlag == 1) {
                buyButton.setVisibility(View.VISIBLE);
                // 立即拿货
                buynow.setVisibility(View.VISIBLE);
                buynow.setBackgroundColor(getResources().getColor(R.color.buynowfont));
                // isNumeric guards Long.valueOf, so a non-numeric jugoodsNum leaves the button
                // enabled instead of throwing.
                if (MyString.isNumeric(jugoodsNum)) {
                    long juGoodsCount = Long.valueOf(jugoodsNum);
                    if (juGoodsCount == 0) {
                        // 立即拿货 按钮不可用
                        buynow.setEnabled(false);
                        buynow.setText("已售罄");
                        buynow.setBackgroundColor(Color.parseColor("#9d9d9d"));
                    }
                }
            } else {
                buyButton.setVisibility(View.VISIBLE);
                // 立即拿货
                buynow.setVisibility(View.VISIBLE);
                buynow.setBackgroundColor(getResources().getColor(R.color.buynowfont));
            }
            if (isJuFlag > 0) {
                gotnum_goods_detail.setVisibility(View.GONE);
            } else {
                gotnum_goods_detail.setVisibility(View.GONE);
                gotnum_goods_detail.setText("可售数量:" + saleNumber  +metric);
            }
        } else if ("2".equals(sellType)) {
            if (sellTypeCrrent == 0) {
                // 立即购买
                buyButton.setVisibility(View.GONE);
                // 立即拿货
                buynow.setVisibility(View.VISIBLE);
                buynow.setBackgroundColor(getResources().getColor(R.color.buynowfont));
                gotnum_goods_detail.setVisibility(View.GONE);
                if (pmodel.getOrderStockInstruction().length() > 0) {
                    dinghuoshuoming_tv.setVisibility(View.VISIBLE);
                    dinghuoshuoming_tv.setText("订货说明:" + pmodel.getOrderStockInstruction());
                }
            } else if (sellTypeCrrent == 1) {
                // 立即购买

                if (isJuFlag == 1) {
                    buyButton.setVisibility(View.VISIBLE);
                    // 立即拿货
                    buynow.setVisibility(View.VISIBLE);
                    buynow.setBackgroundColor(getResources().getColor(R.color.buynowfont));
                    if (MyString.isNumeric(jugoodsNum)) {
                        long juGoodsCount = Long.valueOf(jugoodsNum);
                        if (juGoodsCount == 0) {
                            // 立即拿货 按钮不可用
                            buynow.setEnabled(false);
                            buynow.setText("已售罄");
                            buynow.setBackgroundColor(Color.parseColor("#9d9d9d"));
                        }
                    }
                } else {
                    buyButton.setVisibility(View.VISIBLE);
                    // 立即拿货
                    buynow.setVisibility(View.VISIBLE);
                    buynow.setBackgroundColor(getResources().getColor(R.color.buynowfont));
                }

                if (isJuFlag > 0) {
                    gotnum_goods_detail.setVisibility(View.GONE);
                } else {
                    gotnum_goods_detail.setVisibility(View.GONE);
                    gotnum_goods_detail.setText("可售数量:" + saleNumber  + metric);
                }
            }
            if (isJuFlag == 0) {
                sellTypeLayout.setVisibility(View.VISIBLE);
            } else {
                sellTypeLayout.setVisibility(View.GONE);
            }
        } else {
            // 隐藏
            sellTypeLayout.setVisibility(View.GONE);
        }


        // priceType "0" replaces the tiered price and purchase controls with a single range or a
        // no-price label, and greys out the cart button.
        if ("0".equals(priceType)) {
            showPayStyle.setVisibility(View.GONE);
            sellTypeLayout.setVisibility(View.GONE);
            //隐藏递增列表 显示 价格范围
            if (pmodel.getDetail().getDiscussPricerange() != null) {
                String startPrice = pmodel.getDetail().getDiscussPricerange().getStartPrice();
                String endPrice = pmodel.getDetail().getDiscussPricerange().getEndPrice();
                goods_detail_price_range.setVisibility(View.VISIBLE);
                goods_detail_noprice.setVisibility(View.GONE);
                // The price is masked as "¥ ***" only when goodsflag is "0" and secrecy is empty,
                // "0" or "2". Otherwise the range text depends on which ends are present: both
                // give "start-end/metric", one gives that end alone, and none falls back to the
                // no-price label.
                if ("0".equals(pmodel.getDetail().getProductDetailVO().getGoodsflag())
                        && (TextUtils.isEmpty(pmodel.getSecrecy()) || "0".equals(pmodel.getSecrecy()) || "2".equals(pmodel.getSecrecy()))) {
                    goods_detail_price_range.setText("¥ ***");
                } else if (!TextUtils.isEmpty(startPrice) && !TextUtils.isEmpty(endPrice)) {
                    goods_detail_price_range.setText("价格:" + AmountUtils.changeF2Y(startPrice) + "-" + AmountUtils.changeF2Y(endPrice) + "/" + metric);
                } else if (TextUtils.isEmpty(startPrice) && !TextUtils.isEmpty(endPrice)) {
                    goods_detail_price_range.setText("价格:" + AmountUtils.changeF2Y(endPrice) + "/" + metric);
                } else if (!TextUtils.isEmpty(startPrice) && TextUtils.isEmpty(endPrice)) {
                    goods_detail_price_range.setText("价格:" + AmountUtils.changeF2Y(startPrice) + "/" + metric);
                } else {
                    goods_detail_price_range.setVisibility(View.GONE);
                    goods_detail_noprice.setVisibility(View.VISIBLE);
                }
            } else {
                goods_detail_price_range.setVisibility(View.GONE);
                if ("0".equals(pmodel.getDetail().getProductDetailVO().getGoodsflag())
                        && (TextUtils.isEmpty(pmodel.getSecrecy()) || "0".equals(pmodel.getSecrecy()) || "2".equals(pmodel.getSecrecy()))) {
                    goods_detail_noprice.setText("¥ ***");
                }
                goods_detail_noprice.setVisibility(View.VISIBLE);
            }

            goods_stail_jiage_layout.setVisibility(View.GONE);
            //隐藏底部 按钮
            buyButton.setVisibility(View.VISIBLE);
            buynow.setVisibility(View.GONE);
            buyButton.setEnabled(false);
            buyButton.setBackgroundColor(Color.parseColor("#9d9d9d"));
            //发货地不为空
            if (!TextUtils.isEmpty(pmodel.getDetail().getProductDetailVO().getPlaceOfDelivery())) {
                tv_place_delivery_not_line.setVisibility(View.VISIBLE);
                line_place_delivery_not_line.setVisibility(View.VISIBLE);
                String detailAdress = pmodel.getDetail().getProductDetailVO().getPlaceOfDelivery();
                // Commas are dropped rather than replaced, so "A,B" is shown as "AB".
                if (detailAdress.indexOf(",") != -1) {
                    detailAdress = detailAdress.replace(",", "");
                }
                tv_place_delivery_not_line.setText("发货地：" + detailAdress);
            } else {
                tv_place_delivery_not_line.setVisibility(View.GONE);
                line_place_delivery_not_line.setVisibility(View.GONE);
            }
        }

        // Red-line items get a disabled grey buy-now button and no reminder button. This runs
        // after the price-type block, so it overrides its buttons.
        if (isJuFlag == 2) {
            buyButton.setVisibility(View.GONE);// 灰色按钮
            buynow.setEnabled(false);
            buynow.setBackgroundColor(Color.parseColor("#9d9d9d"));
            buynow.setVisibility(View.VISIBLE);
            tixingwo.setVisibility(View.GONE);
        }
        // This is an exact string match, so only "0" counts as sold out. An empty count or "00"
        // leaves the buttons as they are.
        if ("0".equals(saleNumber)) {
            buyButton.setVisibility(View.GONE);
            buynow.setVisibility(View.VISIBLE);
            buynow.setBackgroundColor(Color.parseColor("#FEE2CF"));
            buynow.setTextColor(getResources().getColor(R.color.orangefont));
            buynow.setText("已售罄");
            buynow.setEnabled(false);
        }
        //控制当 可用物流模板没有时候 运费模块不显示
        if ("0".equals(pmodel.getDetail().getProductDetailVO().getOnlineOrderFlag())) {
            if (freightTemplateId == 0) {
                ll_yunfei.setVisibility(View.GONE);
                view_space_line.setVisibility(View.VISIBLE);
            } else {
                ll_yunfei.setVisibility(View.VISIBLE);
                view_space_line.setVisibility(View.GONE);
            }
            //面议的三个不显示
            if (!"0".equals(pmodel.getDetail().getProductDetailVO().getPriceType())) {
                fuwubaozhangLayout.setVisibility(View.GONE);
                fuwubaozhang_line.setVisibility(View.GONE);
            }

            // A non-empty SKU list turns the button into a spec viewer. Without SKUs it becomes
            // "contact seller". Either way the button is enabled again, even if an earlier step
            // disabled it.
            if (pmodel.getDetail().getProductPropertySkuBoList().size() > 0) {
                //显示查看规格 隐藏 购物车
                buyButton.setVisibility(View.GONE);
                buynow.setBackgroundColor(Color.parseColor("#FEE2CF"));
                buynow.setText("查看规格");
                buynow.setEnabled(true);
                buynow.setTextColor(Color.parseColor("#FE6C0C"));
                buynow.setVisibility(View.VISIBLE);
            } else {
                //显示跳转聊天 跳转到在线客服聊天界面
                buyButton.setVisibility(View.GONE);
                buynow.setBackgroundColor(Color.parseColor("#FEE2CF"));
                buynow.setText("购买请联系商家");
                buynow.setEnabled(true);
                buynow.setTextColor(Color.parseColor("#FE6C0C"));
                buynow.setVisibility(View.VISIBLE);
            }
        }
        //是否是批发小店
        if (pmodel.isBanShop()) {
            //显示跳转聊天 跳转到在线客服聊天界面
            buyButton.setVisibility(View.GONE);
            buynow.setBackgroundColor(Color.parseColor("#FEE2CF"));
            buynow.setText("购买请联系商家");
            buynow.setEnabled(true);
            buynow.setTextColor(Color.parseColor("#FE6C0C"));
            buynow.setVisibility(View.VISIBLE);
        }

        /*只可售数量布局*/
        if (tv_chengjiao.getVisibility() == View.GONE && gotnum_goods_detail.getVisibility() == View.VISIBLE) {
            gotnum_goods_detail.setGravity(Gravity.LEFT);
        } else if (tv_chengjiao.getVisibility() == View.VISIBLE && gotnum_goods_detail.getVisibility() == View.VISIBLE) {
            gotnum_goods_detail.setGravity(Gravity.LEFT);
        }
        //控制 从creat 进来的页面过来的
        if (!TextUtils.isEmpty(relateOrderId) || "1".equals(pmodel.getDetail().getProductDetailVO().getProductMode()) || "9".equals(pmodel.getDetail().getProductDetailVO().getProductMode())) {
            buyButton.setVisibility(View.GONE);
        }

    }


    @Override
    protected void onResume() {

        Logger.getLogger(this.getClass()).d("商品详情  onResume     加载 。。%s", new Date());
        User.userType.equals("1");

        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // 判断该Activity是否执行了finish()方法
        if (isFinishing()) {
            doDestroy();
        }
    }

    /*下架页面 相关推荐*/
    private void tuijian() {
        // The target views depend on whether the delisted layout is visible, so its visibility
        // must be set before this is called. Otherwise the list binds to the normal-page views.
        if (xiajiaLayout != null && xiajiaLayout.getVisibility() == View.VISIBLE) {
            refresh_layout = (SmartRefreshLayout) findViewById(R.id.xiajia_refresh_layout);
            smoothListView = (RecyclerView) findViewById(R.id.xiajia_tuijian_recyview);
        } else {
            refresh_layout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
            smoothListView = (RecyclerView) findViewById(R.id.tuijian_recyview);
        }
        // Load-more bumps the page before fetching and refresh resets it to 1. Both start disabled
        // and are switched on only after a successful page.
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                cpage = cpage + 1;
                getTuijianData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                cpage = 1;
                getTuijianData();
            }
        });
        refresh_layout.setEnableRefresh(false);//是否启用下拉刷新功能
        refresh_layout.setEnableLoadMore(false);//是否启用上拉加载功能

        GridLayoutManager staggeredGridLayoutManager = new GridLayoutManager(this, 2);
        // Nested scrolling is off so the grid moves with its parent scroll container.
        smoothListView.setNestedScrollingEnabled(false);
        smoothListView.setLayoutManager(staggeredGridLayoutManager);

        commentAdapter = new GoodsListProAdapter(R.layout.youxuangou_list_shuang_index, false);
        smoothListView.setAdapter(commentAdapter);
        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent_jump = new Intent(x.app(), Goods_Online_Detail_View.class);
                // The id is concatenated into a String so the extra is read back as text.
                intent_jump.putExtra("shopid", "" + recommendList.get(position).getId());
                intent_jump.putExtra("tj", "app");
                intent_jump.putExtra("fromWhere", 60);
                intent_jump.putExtra("previewImg", MyString.toSelecctImagPath(recommendList.get(position).getPicture2()));
                intent_jump.putExtra("title", recommendList.get(position).getTitle());

                startActivity(intent_jump);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (R.id.tv_online == view.getId()) {
                    GoodsBean.PrslistBean data = commentAdapter.getData().get(position);
                    // Taps on the online or shop-name child are ignored for negotiable-price items
                    // and for items whose online-order flag is not "0".
                    if ("0".equals(data.getPriceType()) || !"0".equals(data.getOnlineOrderFlag())) {
                        return;
                    }
                    Intent intent_jump = new Intent(x.app(), ShopDetailActivity.class);
                    intent_jump.putExtra("shopid", commentAdapter.getData().get(position).getShopId());
                    startActivity(intent_jump);
                } else if (R.id.shopname_tv == view.getId()) {
                    //店铺
                    GoodsBean.PrslistBean data = commentAdapter.getData().get(position);
                    if ("0".equals(data.getPriceType()) || !"0".equals(data.getOnlineOrderFlag())) {
                        return;
                    }
                    //跳转到店铺详情
                    Intent intent_jump = new Intent(x.app(), ShopDetailActivity.class);
                    intent_jump.putExtra("shopid", commentAdapter.getData().get(position).getShopId());
                    startActivity(intent_jump);
                }

            }
        });

        getTuijianData();
    }

    /*获取相关推荐数据*/
    private void getTuijianData() {
        // 判断网络连接
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
            // Undo the increment from onLoadMore so a retry asks for the same page. Page 1 is
            // never decremented.
            if (cpage > 1) {
                cpage--;
            }
            return;
        }
        String url = MyString.APP_SERVER_PATH + "product/get_detail_recomment_product.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("currPage", cpage);
        params.put("pageSize", "20");
        params.put("pid", DetailproductId);
        params.put("marketCode", "10");
        // Guests have an empty userId, so device info is sent in its place to identify the
        // requester.
        if ("".equals(User.userId)) {
            params.put("userId", Fchlutils.getDeviceInfo(x.app()));
        } else {
            params.put("userId", User.userId);
        }
        class MyXutilsCallback extends com.jallatix.creditpayment.Utils.XutilsCallBack<String> {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if (ProductInformationLoadingView != null) {
                    ProductInformationLoadingView.setVisibility(View.GONE);
                }

                // An empty response disables both gestures and keeps the page where it was.
                if (result == null || result.equals("")) {
                    refresh_layout.setEnableRefresh(false);
                    refresh_layout.setEnableLoadMore(false);
                    if (cpage > 1) {
                        cpage--;
                    }
                    return;
                }
                try {
                    BuyerCommentProBean buyerCommetPro = JSON.parseObject(result, BuyerCommentProBean.class);
                    int resultCode = buyerCommetPro.getCode();
                    BuyerCommentProBean.DataEntity dataBean = buyerCommetPro.getData();
                    if (resultCode == 0) {
                        // A missing data block or list is treated like an empty response,
                        // including the page rollback.
                        if (dataBean == null || dataBean.getRecommendList() == null) {
                            refresh_layout.setEnableRefresh(false);
                            refresh_layout.setEnableLoadMore(false);
                            if (cpage > 1) {
                                cpage--;
                            }
                            return;
                        }
                        // An empty first page hides the recommendation header and divider and
                        // leaves paging disabled. An empty later page only marks the end of the
                        // list.
                        if (cpage == 1 && dataBean.getRecommendList().size() == 0) {
                            refresh_layout.setEnableRefresh(false);
                            refresh_layout.setEnableLoadMore(false);
                            if (xiajia_tuijian_tv != null) {
                                xiajia_tuijian_tv.setVisibility(View.GONE);
                                xiajia_tuijian_sprite.setVisibility(View.GONE);
                            }
                            return;
                        }
                        //没有暂无商品的布局
                        if (cpage == 1) {
                            ll_tuijian.setVisibility(View.VISIBLE);
                            smoothListView.setVisibility(View.VISIBLE);
                            recommendList.clear();
                            recommendList.addAll(dataBean.getRecommendList());
                            commentAdapter.setNewData(recommendList);
                            refresh_layout.finishRefresh();
                            refresh_layout.resetNoMoreData();
                        } else {
                            if (dataBean.getRecommendList() != null && dataBean.getRecommendList().size() != 0) {
                                commentAdapter.addData(dataBean.getRecommendList());
                                refresh_layout.finishLoadMore();
                            } else {
                                refresh_layout.finishLoadMoreWithNoMoreData();
                            }
                        }
                        // Load-more is enabled only after a successful code-0 page, including the
                        // last one, which has already been marked no-more-data.
                        refresh_layout.setEnableLoadMore(true);
                    } else {
                        // A non-zero code rolls the page back but leaves the gesture settings
                        // unchanged.
                        if (cpage > 1) {
                            cpage--;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The page is rolled back and both gestures disabled before the base handler runs.
                refresh_layout.setEnableRefresh(false);
                refresh_layout.setEnableLoadMore(false);
                if (cpage > 1) {
                    cpage--;
                }
                super.onError(ex, isOnCallback);
            }
        }
        XUtilsHttp.Get(url, params, new MyXutilsCallback());
    }

    /**
     * Rebuilds the banner and price sections from pmodel on every call. When toView is true, the
     * shop info, comments, properties, packing, filing number and title are left as they were on
     * the previous bind.
     */
    private void setUIData(boolean toView) {
        bannerListBeans.clear();
        listPicture.clear();

        // carSkuBoList is filled with addAll in the "3" and "5" price branches. Clearing it here
        // stops a second call from doubling the SKU list.
        carSkuBoList.clear();

        beixunLogo = MyString.toSelecctImagPath(pmodel.getDetail().getProductDetailVO().getPicture3());
        listPicture.add(beixunLogo);
        BannerListBean banlbean = new BannerListBean();
        banlbean.setType(2);
        banlbean.setSpec(false);
        banlbean.setPath(beixunLogo);
        bannerListBeans.add(banlbean);

        for (int i = 0; i < pmodel.getDetail().getSdiProductsPicList().size(); i++) {
            String imgbeixunLogo = MyString.toSelecctImagPath(pmodel.getDetail().getSdiProductsPicList().get(i)
                    .getPicture3());
            listPicture.add(imgbeixunLogo);
            BannerListBean banlbean1 = new BannerListBean();
            banlbean1.setType(2);
            banlbean1.setSpec(false);
            banlbean1.setPath(imgbeixunLogo);
            bannerListBeans.add(banlbean1);
        }

        if (pmodel.getDetail().getVideo()!=null&&pmodel.getDetail().getVideo().getVideoUrl()!=null){
            isHaveVideo =true;
            // Index 0 always exists because the main picture is added first. A video turns that
            // first banner entry into a video entry.
            bannerListBeans.get(0).setType(1);
            bannerListBeans.get(0).setVideoUrl(pmodel.getDetail().getVideo().getVideoUrl());
        }

        // Spec images go after the gallery images and are marked as spec. Only SKUs with a picture
        // are added, and each one increments speCount.
        speCount = 0;
        if (1 == pmodel.getDetail().getProductPropertyDimensionOneList().size() || "3".equals(pmodel.getDetail().getProductDetailVO().getPriceType())) {
            if (pmodel.getDetail().getProductPropertySkuBoList().size() > 0) {
                for (int i = 0; i < pmodel.getDetail().getProductPropertySkuBoList().size(); i++) {
                    if (!TextUtils.isEmpty(pmodel.getDetail().getProductPropertySkuBoList().get(i).getPicture())) {
                        String imgbeixunLogo = MyString.toSelecctImagPath(pmodel.getDetail().getProductPropertySkuBoList()
                                .get(i).getPicture());
                        BannerListBean banlbean1 = new BannerListBean();
                        banlbean1.setType(2);
                        banlbean1.setSpec(true);
                        banlbean1.setPath(imgbeixunLogo);
                        bannerListBeans.add(banlbean1);
                        speCount++;
                    }
                }
            }
        }
        setBanner(bannerListBeans);

        if (!toView) {
            if (User.uuid != null && User.uuid.length() > 0) {// 已经登录
                if (isShare) {
                    // Long.valueOf throws if innertype is not numeric. This runs only for a
                    // logged-in user while isShare is true.
                    String innert = AmountUtils.changeF2Y(Long.valueOf(pmodel.getDetail().getProductDetailVO().getInnertype()));
                    share_pro_btn.setText(
                            Html.fromHtml("推广<br/><small>赚" + innert + "元</small>"));
                }
            }
            bbsId = pmodel.getBbsId();
            if (pmodel.getShopinfo() != null && pmodel.getShopinfo().getShop() != null) {
                shopId = pmodel.getShopinfo().getShop().getShopId();
                contact = pmodel.getShopinfo().getShop().getContacter();
                shopAddress = pmodel.getShopinfo().getShop().getMarketInfo();
                mobile = pmodel.getShopinfo().getShop().getMobile();
                shopName = pmodel.getShopinfo().getShop().getShopName();
                marketCode = String.valueOf(pmodel.getShopinfo().getShop().getMarketCode());
                fromLogin = pmodel.getShopinfo().getShop().getUserId();
                telephone = pmodel.getShopinfo().getShop().getTelephone();
            }
            // Comments are skipped for exactly the goodsflag and secrecy values that hide buying
            // in the secrecy block at the end. A secrecy of "1" loads them.
            if("0".equals(pmodel.getDetail().getProductDetailVO().getGoodsflag())&&(TextUtils.isEmpty(pmodel
                    .getSecrecy())||"0".equals(pmodel.getSecrecy())||"2".equals(pmodel.getSecrecy()))){
                ll_comment.setVisibility(View.GONE);
            }else {
                getCommentData();
            }
            loginId = pmodel.getLoginId();
            // shopName is defaulted to "" so fromnick and the shop name view never receive null.
            if (shopName == null) {
                shopName = "";
            }
            fromnick = shopName;
            frombbsid_url = "http://bbs.example/uc_server/data/avatar/"
                    + StringsUtils.formatAuthorid(bbsId) + "_avatar_middle.jpg";

            propertyList = pmodel.getPropertyList();
            shopUserId = pmodel.getDetail().getUserId();
            goodsId = pmodel.getDetail().getId();
        }

        priceType = pmodel.getDetail().getProductDetailVO().getPriceType();
        goodsTitle = pmodel.getDetail().getProductDetailVO().getTitle();
        shareContent = getTextObj();
        saleNumber = pmodel.getDetail().getProductDetailVO().getSaleNumber();
        goodsDetailString = pmodel.getDetail().getProductDetailVO().getDetaill();

        /*运费模板id*/
        freightTemplateId = pmodel.getDetail().getProductDetailVO().getFreightTemplateId();
        /*是否免邮*/
        freedelivery = pmodel.getDetail().getProductDetailVO().getFreedelivery();

        final String Introduction = pmodel.getDetail().getProductDetailVO().getIntroduction();
        // The literal string "null" is treated the same as an empty introduction.
        if (!TextUtils.isEmpty(Introduction) && !"null".equals(Introduction)) {
            goods_detail_jianjie_ly.setVisibility(View.VISIBLE);
            jianjie_goods_detail.setText(pmodel.getDetail().getProductDetailVO().getIntroduction());
        }

        if (!toView) {
            List<productModel.DetailBean.ProductExtendListBean> productExtendList = pmodel.getDetail().getProductExtendList();
            /**
             * 处理属性显示
             */
            int propertyCount = 0;
            if (productExtendList!=null&&productExtendList.size() > 0) {
                propertyCount = productExtendList.size();
                ll_property_layout.setVisibility(View.VISIBLE);
                if (1 < propertyCount) {
                    tv_property_show_all.setVisibility(View.VISIBLE);
                    ll_property_layout.setEnabled(true);
                } else {
                    tv_property_show_all.setVisibility(View.GONE);
                    ll_property_layout.setEnabled(false);
                }
                ll_product_packing_layout.setVisibility(View.GONE);
                tv_property_frist_text.setVisibility(View.VISIBLE);
                // Only the first attribute is shown inline as "name: value". The full list goes to
                // the popup adapter.
                tv_property_frist_text.setText(pmodel.getDetail().getProductExtendList().get(0).getName() + ": " + pmodel.getDetail().getProductExtendList().get(0).getValue());
                PropertyAdapter propertyAdapter = new PropertyAdapter(R.layout.item_product_proterty, productExtendList);
                recy_pop_property.setAdapter(propertyAdapter);
            } else {
                ll_property_layout.setVisibility(View.GONE);
            }
            /**
             * 处理包装规格
             */
            if (pmodel.getDetail().getProductPackingBo() != null) {
                propertyCount++;
                // Packing data alone is enough to show the property row, even with no extend
                // attributes.
                if (ll_property_layout.getVisibility() == View.GONE) {
                    ll_property_layout.setVisibility(View.VISIBLE);
                }
                if (1 < propertyCount) {
                    tv_property_show_all.setVisibility(View.VISIBLE);
                    ll_property_layout.setEnabled(true);
                } else {
                    tv_property_show_all.setVisibility(View.GONE);
                    ll_property_layout.setEnabled(false);
                    // Packing details are shown inline only when packing is the sole entry (count
                    // 1). Otherwise they appear only in the popup.
                    ll_product_packing_layout.setVisibility(View.VISIBLE);
                    tv_property_frist_text.setVisibility(View.GONE);
                    tv_product_packing_lwh.setVisibility(View.GONE);
                    tv_product_packing_weight.setVisibility(View.GONE);
                    tv_product_packing_quantity.setVisibility(View.GONE);
                    // The size line appears when at least one of length, width or height is
                    // non-empty. All three values are joined with "x" as they come.
                    if (!TextUtils.isEmpty(pmodel.getDetail().getProductPackingBo().getLength()) || !TextUtils.isEmpty(pmodel.getDetail().getProductPackingBo().getWidth()) || !TextUtils.isEmpty(pmodel.getDetail().getProductPackingBo().getHeight())) {
                        tv_product_packing_lwh.setVisibility(View.VISIBLE);
                        tv_product_packing_lwh.setText("长宽高："
                                + pmodel.getDetail().getProductPackingBo().getLength() + "x"
                                + pmodel.getDetail().getProductPackingBo().getWidth() + "x"
                                + pmodel.getDetail().getProductPackingBo().getHeight()
                                + "cm");
                        pop_tv_product_packing_lwh.setVisibility(View.VISIBLE);
                        pop_tv_product_packing_lwh.setText("长宽高："
                                + pmodel.getDetail().getProductPackingBo().getLength() + "x"
                                + pmodel.getDetail().getProductPackingBo().getWidth() + "x"
                                + pmodel.getDetail().getProductPackingBo().getHeight()
                                + "cm");
                    }

                    if (!TextUtils.isEmpty(pmodel.getDetail().getProductPackingBo().getShippingWeight())) {
                        tv_product_packing_weight.setVisibility(View.VISIBLE);
                        tv_product_packing_weight.setText("装箱重量："
                                + pmodel.getDetail().getProductPackingBo().getShippingWeight()
                                + "KG");
                        pop_tv_product_packing_weight.setVisibility(View.VISIBLE);
                        pop_tv_product_packing_weight.setText("装箱重量："
                                + pmodel.getDetail().getProductPackingBo().getShippingWeight()
                                + "KG");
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
                line_poo_frist.setVisibility(View.VISIBLE);
                pop_ll_product_packing_layout.setVisibility(View.VISIBLE);
                // The popup packing views are reset and filled again here whenever packing data
                // exists. This overwrites whatever the inline branch above set on them.
                pop_tv_product_packing_lwh.setVisibility(View.GONE);
                pop_tv_product_packing_weight.setVisibility(View.GONE);
                pop_tv_product_packing_quantity.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(pmodel.getDetail().getProductPackingBo().getLength()) || !TextUtils.isEmpty(pmodel.getDetail().getProductPackingBo().getWidth()) || !TextUtils.isEmpty(pmodel.getDetail().getProductPackingBo().getHeight())) {
                    pop_tv_product_packing_lwh.setVisibility(View.VISIBLE);
                    pop_tv_product_packing_lwh.setText("长宽高："
                            + pmodel.getDetail().getProductPackingBo().getLength() + "x"
                            + pmodel.getDetail().getProductPackingBo().getWidth() + "x"
                            + pmodel.getDetail().getProductPackingBo().getHeight()
                            + "cm");
                }

                if (!TextUtils.isEmpty(pmodel.getDetail().getProductPackingBo().getShippingWeight())) {
                    pop_tv_product_packing_weight.setVisibility(View.VISIBLE);
                    pop_tv_product_packing_weight.setText("装箱重量："
                            + pmodel.getDetail().getProductPackingBo().getShippingWeight()
                            + "KG");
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

            /**
             * 处理备案编号
             */
            if (pmodel.getDetail().getCategoryDetail() != null) {
                if (!TextUtils.isEmpty(pmodel.getDetail().getCategoryDetail().getRecordNumber()) && !TextUtils.isEmpty(pmodel.getDetail().getCategoryDetail().getRecordNumberDescription())) {
                    ll_filing_number_layout.setVisibility(View.VISIBLE);
                    tv_filing_number.setText("本品已填写" + pmodel.getDetail().getCategoryDetail().getRecordNumberDescription() + pmodel.getDetail().getCategoryDetail().getRecordNumber());
                }else {
                    ll_filing_number_layout.setVisibility(View.GONE);
                }
            }else {
                ll_filing_number_layout.setVisibility(View.GONE);
            }

            String showIknow = pmodel.getDetail().getProductDetailVO().getProductMode();
            Boolean showGoodLabel = pmodel.getDetail().getProductDetailVO().isGoodLabel();
            String labelImg = pmodel.getDetail().getProductDetailVO().getProductLabel();
            // getProductMode must not be null here. Mode "1" clears both the notice flag and the
            // good label before the title is built.
            if (showIknow.equals("1")) {
                showIknow = "0";
                showGoodLabel = false;
            }
            newTitle = MyString.getNewTitle(this, goodsTitle, showIknow, showGoodLabel);
            goods_name_detail.setText(newTitle);

            if ("2".equals(labelImg) || "3".equals(labelImg)) {//医疗器械
                // The appended text is two spaces plus four characters. The span covers only the
                // last four, so the image replaces them and the spaces stay as a gap. For a title
                // of length 10 the result has length 16, and the image spans 12 to 16.
                newTitle.append("  专供出口");
                Bitmap bmp= BitmapFactory.decodeResource(getResources(),R.drawable.yiliaoqixie_wm_image);
                CustomImageSpan customImageSpan = new CustomImageSpan(this,
                        CustomImageSpan.imageScale(bmp, DensityUtil.dip2px(x.app(), 56),
                        DensityUtil.dip2px(x.app(), 18)));
                newTitle.setSpan(customImageSpan, newTitle.length()-4, newTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Set again so the view shows the appended text and image span.
                goods_name_detail.setText(newTitle);
            }
        }
        metric = pmodel.getDetail().getProductDetailVO().getMetric();

        // Any exception inside the activity block, such as Long.valueOf failing on a SKU price, is
        // caught below. The catch sets isJuFlag to 0 and jumaxNum to saleNumber, so the normal
        // price layout is shown. Views already changed before the throw keep their new values.
        try {
            if (pmodel.getProductJuNewBo() != null) {
                jugoodsNum = String.valueOf(pmodel.getProductJuNewBo().getGoodsNum());
                boolean juIsBegin = pmodel.isJuFlag();
                justartNum = String.valueOf(pmodel.getProductJuNewBo().getStartNum());
                // A non-numeric purchase limit falls back to the activity stock count.
                if (!MyString.isNumeric(pmodel.getProductJuNewBo().getPurchaseNum())) {
                    jumaxNum = jugoodsNum;
                } else {
                    jumaxNum = pmodel.getProductJuNewBo().getPurchaseNum();
                }
                justartTime = pmodel.getProductJuNewBo().getStartTime();
                juendTime = pmodel.getProductJuNewBo().getEndTime();
                juprice = pmodel.getProductJuNewBo().getPrice();
                String oriPrice = pmodel.getProductJuNewBo().getOriPrice();

                // isJuFlag is 1 when the activity has started, 2 when it has not begun yet, and 0
                // when there is no activity, juprice is not numeric, or parsing failed.
                if (juIsBegin) {
                    isJuFlag = 1;
                    // A zero delay still queues setTime on the view's message queue, so it runs
                    // after this method returns.
                    goods_detail_jupianyi_time.postDelayed(setTime, 0);
                    /**
                     * 设置库存
                     */
                        if (!MyString.isNumeric(jugoodsNum)){
                            goods_detail_jupianyi_max.setText("");//限量
                        }else {
                            goods_detail_jupianyi_max.setText("仅剩" + jugoodsNum + metric);//限量
                        }
                    // A started activity replaces the product start number with its own. This has
                    // to happen before smallnum and startNumberAll are read further down, or the
                    // minimum order would come from the product rather than the activity.
                    pmodel.getDetail().getProductDetailVO().setStartNumber(pmodel.getProductJuNewBo().getStartNum());
                } else { // 处理未开始的情况
                    isJuFlag = 2;
                    goods_detail_jupianyi_time.setText("活动于 "
                            + DateUtil.parseToStringDateTime(justartTime) + "开始"); // 开始时间String
                    goods_detail_jupianyi_top.setBackgroundColor(Color.parseColor("#31b69f"));
                    goods_detail_jupianyi_bottom.setBackgroundColor(Color
                            .parseColor("#eaf8f5"));
                    buyButton.setVisibility(View.VISIBLE);
                    buynow.setVisibility(View.GONE);
                    buyButton.setEnabled(false);
                    buyButton.setBackgroundColor(Color.parseColor("#9d9d9d"));
                    /**
                     * 设置库存
                     */
                    if (!MyString.isNumeric(jugoodsNum)){
                        goods_detail_jupianyi_max.setText("");//限量
                    }else {
                        goods_detail_jupianyi_max.setText("限量" + jugoodsNum + metric);//限量
                    }
                }
                /**
                 * 设置价格
                 */
                if ("3".equals(priceType) || "5".equals(priceType)) {
                    /**设置多规格价格*/
                    if (pmodel.getDetail().getProductPropertySkuBoList() != null) {
                        List<Long> listPrice = new ArrayList<>();
                        List<Long> listOriPrice = new ArrayList<>();
                        for (int i = 0; i < pmodel.getDetail().getProductPropertySkuBoList().size(); i++) {
                            // Long.valueOf throws on a non-numeric SKU price. That is caught by
                            // the outer catch and turns the activity display off.
                            listPrice.add(Long.valueOf(pmodel.getDetail().getProductPropertySkuBoList().get(i).getPrice()));
                            listOriPrice.add(Long.valueOf(pmodel.getDetail().getProductPropertySkuBoList().get(i).getOriginPrice()));
                        }
                        // For price types "3" and "5", the activity price and original price are
                        // shown as SKU ranges. The single original-price and stock lines are
                        // hidden below.
                        goods_detail_jupianyi_price.setText(getQJPrice(listPrice));
                        goods_detail_jupianyi_ori_price_x.setText("原价:" + getQJPrice(listOriPrice));
                        goods_detail_jupianyi_ori_price_x.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                    if (!MyString.isNumeric(jugoodsNum)){
                        goods_detail_jupianyi_max_x.setText("");//限量
                    }else {
                        goods_detail_jupianyi_max_x.setText("仅剩" + jugoodsNum + metric);//限量
                    }
                    goods_detail_jupianyi_qg.setText(justartNum + metric + "起购");
                    goods_detail_jupianyi_x.setVisibility(View.VISIBLE);
                    goods_detail_jupianyi_qg.setVisibility(View.VISIBLE);
                    goods_detail_jupianyi_ori_price.setVisibility(View.GONE);
                    goods_detail_jupianyi_max.setVisibility(View.GONE);
                } else {
                    goods_detail_jupianyi_ori_price.setVisibility(View.VISIBLE);
                    goods_detail_jupianyi_max.setVisibility(View.VISIBLE);

                    goods_detail_jupianyi_x.setVisibility(View.GONE);
                    goods_detail_jupianyi_qg.setVisibility(View.GONE);
                    goods_detail_jupianyi_price.setText("¥" + AmountUtils.changeF2Y(juprice));  // 当前要显示的唯一价格
                    goods_detail_jupianyi_ori_price.setText("¥" + AmountUtils.changeF2Y(oriPrice));// 对比的原价格
                    goods_detail_jupianyi_ori_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置栏中间一条线
                }

                // A non-numeric activity price turns the activity layout off, even though its
                // views were filled above.
                if (!MyString.isNumeric(juprice)) {
                    isJuFlag = 0;
                }
            }
        } catch (Exception e) {
            isJuFlag = 0;
            jumaxNum = saleNumber;
        }

        smallprice = pmodel.getDetail().getProductDetailVO().getSellPrice();

        /**
         * 设置显示价格
         */
        smallnum = String.valueOf(pmodel.getDetail().getProductDetailVO().getStartNumber());
        if (!TextUtils.isEmpty(pmodel.getDealQuantitys())) {
            tv_chengjiao.setVisibility(View.VISIBLE);
            tv_chengjiao.setText("成交量:" + pmodel.getDealQuantitys() + metric);
        } else {
            tv_chengjiao.setVisibility(View.GONE);
        }
        /**商品ID 标识 */
        if (pmodel.getDetail().getProductDetailVO().getGoodsCode().length() > 0) {
            // getGoodsCode must not be null, because length() is called on it directly.
            good_layout_flag.setVisibility(View.VISIBLE);
            goods_flag_tv.setText(pmodel.getDetail().getProductDetailVO().getGoodsCode());
        } else {
            good_layout_flag.setVisibility(View.GONE);
        }

        startNumberAll = pmodel.getDetail().getProductDetailVO().getStartNumber();
        // A start number of 0 is shown as 1, so the "起购" text never reads "0".
        if (0 == startNumberAll) {
            startNumberAll = 1;
        }

        // getShopinfo().getShop() is dereferenced here without the null check used when the shop
        // fields were read.
        DisplayImageUtils.displayImage(this,
                shopLogoImage, pmodel.getShopinfo().getShop().getContacterPhotoS(),
                R.drawable.userinfo_faceimg_bg, true);

        goods_detail_shopname.setText(shopName);

        if (shopAddress == null || shopAddress.length() == 0) {
            goods_detail_shopaddress.setVisibility(View.GONE);
        } else {
            goods_detail_shopaddress.setVisibility(View.VISIBLE);
            goods_detail_shopaddress.setText(shopAddress);
        }
        if (!TextUtils.isEmpty(pmodel.getYears())) {
            shopyear_tv.setVisibility(View.VISIBLE);
            shopyear_tv.setText(pmodel.getYears() + "年");
        } else {
            shopyear_tv.setVisibility(View.GONE);
        }

        title = pmodel.getDetail().getProductDetailVO().getTitle();

        // priceType must not be null, because equals is called on it.
        if (priceType.equals("1") || priceType.equals("2")) { // 含阶梯价格的

            // 处理多价格显示问题
            yiwujia_tv_price_start_text.setVisibility(View.GONE);
            yiwujia_tv_num_and_dis.setVisibility(View.GONE);
            ll_modle_layout.setVisibility(View.VISIBLE);
            ll_max_layout.setVisibility(View.VISIBLE);
            ll_min_c_layout.setGravity(Gravity.CENTER);

            // Tiers are displayed with index 0 as the top "≥" tier and the last index as the
            // minimum order. For starts 100, 50, 10 the rows read "10起购", "50-99" and "≥100".
            priceNum = pmodel.getDetail().getSdiProductsPriceList().size();
            if (priceNum > 0) { // 层级存在
                if (priceNum == 3) {// 多阶梯价格
                    startNumber0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getStartNumber();
                    conferPrice0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getSellPrice();

                    startNumber1 = pmodel.getDetail().getSdiProductsPriceList().get(1).getStartNumber();
                    conferPrice1 = pmodel.getDetail().getSdiProductsPriceList().get(1).getSellPrice();

                    startNumber2 = pmodel.getDetail().getSdiProductsPriceList().get(2).getStartNumber();
                    conferPrice2 = pmodel.getDetail().getSdiProductsPriceList().get(2).getSellPrice();

                    // minNumber always holds the product-level start number (at least 1), not the
                    // tier start shown in the "起购" label. The two values can differ.
                    minNumber = String.valueOf(startNumberAll);
                    yiwujia_min.setText(startNumber2 + metric + "起购");

                    /*秘供模式*/
                    tv_secrecy_start_text.setText(startNumber2 + metric + "起购");

                    yiwujia_min_jiage.setText(MyString.setMoneyIconAndNumSize(AmountUtils.changeF2Y(conferPrice2)));

                    // When the middle tier covers only one quantity, a single number is shown
                    // instead of a range. For starts 51 and 50 the row reads "50", not "50-50".
                    if (startNumber1 == (startNumber0 - 1)) {
                        yiwujia_modle.setText(startNumber1 + metric);
                    } else {
                        yiwujia_modle.setText(startNumber1 + "-" + (startNumber0 - 1)
                                + metric);
                    }
                    yiwujia_modle_jiage.setText(MyString.setMoneyIconAndNumSize(AmountUtils.changeF2Y(conferPrice1)));

                    yiwujia_max.setText("≥" + startNumber0 + metric);
                    yiwujia_max_jiage.setText(MyString.setMoneyIconAndNumSize(AmountUtils.changeF2Y(conferPrice0) ));

                    yiwujia_min.setVisibility(View.VISIBLE);
                    yiwujia_min_jiage.setVisibility(View.VISIBLE);
                    yiwujia_modle.setVisibility(View.VISIBLE);
                    yiwujia_modle_jiage.setVisibility(View.VISIBLE);
                    yiwujia_max.setVisibility(View.VISIBLE);
                    yiwujia_max_jiage.setVisibility(View.VISIBLE);
                } else if (priceNum == 2) {
                    // With two tiers, index 1 is the minimum order and index 0 is shown as "≥" in
                    // the middle row. The top row is hidden.
                    startNumber0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getStartNumber();
                    conferPrice0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getSellPrice();

                    startNumber1 = pmodel.getDetail().getSdiProductsPriceList().get(1).getStartNumber();
                    conferPrice1 = pmodel.getDetail().getSdiProductsPriceList().get(1).getSellPrice();

                    minNumber = String.valueOf(startNumberAll);
                    yiwujia_min.setText(startNumber1 + metric + "起购");

                    /*秘供模式*/
                    tv_secrecy_start_text.setText(startNumber1 + metric + "起购");

                    yiwujia_min_jiage.setText(MyString.setMoneyIconAndNumSize(AmountUtils.changeF2Y(conferPrice1)));

                    yiwujia_modle.setText("≥" + startNumber0 + metric);
                    yiwujia_modle_jiage.setText(MyString.setMoneyIconAndNumSize(AmountUtils.changeF2Y(conferPrice0)));

                    yiwujia_min.setVisibility(View.VISIBLE);
                    yiwujia_min_jiage.setVisibility(View.VISIBLE);
                    yiwujia_modle.setVisibility(View.VISIBLE);
                    yiwujia_modle_jiage.setVisibility(View.VISIBLE);
                    yiwujia_max.setVisibility(View.GONE);
                    yiwujia_max_jiage.setVisibility(View.GONE);
                } else if (priceNum == 1) {
                    startNumber0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getStartNumber();
                    conferPrice0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getSellPrice();


                    minNumber = String.valueOf(startNumberAll);
                    yiwujia_min.setText(startNumber0 + metric + "起购");
                    /*秘供模式*/
                    tv_secrecy_start_text.setText(startNumber0 + metric + "起购");

                    yiwujia_min_metric.setText("/" + metric);
                    yiwujia_min_jiage.setText(MyString.setMoneyIconAndNumSize(AmountUtils.changeF2Y(conferPrice0)));
                    yiwujia_min.setVisibility(View.VISIBLE);
                    yiwujia_min_jiage.setVisibility(View.VISIBLE);

                    yiwujia_modle.setVisibility(View.GONE);
                    yiwujia_modle_jiage.setVisibility(View.GONE);

                    yiwujia_max.setVisibility(View.GONE);
                    yiwujia_max_jiage.setVisibility(View.GONE);

                } else {
                    // More than three tiers falls back to the product-level start number and sell
                    // price, shown as a single row.
                    startNumber0 = Long.valueOf(pmodel.getDetail().getProductDetailVO().getStartNumber());
                    conferPrice0 = pmodel.getDetail().getProductDetailVO().getSellPrice();
                    minNumber = String.valueOf(startNumberAll);
                    yiwujia_min.setText(startNumber0 + metric + "起购");
                    /*秘供模式*/
                    tv_secrecy_start_text.setText(startNumber0 + metric + "起购");

                    yiwujia_min_metric.setText("/" + metric);
                    yiwujia_min_jiage.setText(MyString.setMoneyIconAndNumSize(AmountUtils.changeF2Y(conferPrice0)));
                    yiwujia_min.setVisibility(View.VISIBLE);
                    yiwujia_min_jiage.setVisibility(View.VISIBLE);

                    yiwujia_modle.setVisibility(View.GONE);
                    yiwujia_modle_jiage.setVisibility(View.GONE);

                    yiwujia_max.setVisibility(View.GONE);
                    yiwujia_max_jiage.setVisibility(View.GONE);
                }

                /** 处理VIP价格 */
                if (pmodel.getDetail().getSdiProductsPriceList().size() > 0) {
                    // The VIP price is taken from the first tier only. Mode "5" shows it as a
                    // label. Mode "9" strikes through the original price and puts the VIP price in
                    // the main price slot. Any other mode hides the VIP layout.
                    if (pmodel.getDetail().getSdiProductsPriceList().get(0).getVipPrice() > 0) {
                        vipPriceLong = pmodel.getDetail().getSdiProductsPriceList().get(0).getVipPrice();
                        jinShengLayout.setVisibility(View.VISIBLE);
                        if ("5".equals(productmode)) {
                            vipPrice.setText("VIP价格:" + getString(R.string.rmb)
                                    + AmountUtils.changeF2Y(vipPriceLong));
                            vipPrice.setTextColor(Color.parseColor("#fd2e55"));
                        } else if ("9".equals(productmode)) {
                            if ("3".equals(priceType)){
                                conferPrice0 = smallprice;
                            }
                            vipPrice.setText("原价:" + getString(R.string.rmb)
                                    + AmountUtils.changeF2Y(conferPrice0));
                            vipPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置栏中间一条线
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
            // A "3" price shows the SKU price range, or the sell price when there is no SKU list.
            // The tier rows are hidden and the start quantity moves to
            // yiwujia_tv_price_start_text.
            startNumber0 = pmodel.getDetail().getProductDetailVO().getStartNumber();
            conferPrice0 = smallprice;

            minNumber = String.valueOf(startNumberAll);
            yiwujia_min.setText("");

            /**设置多规格价格*/
            if (pmodel.getDetail().getProductPropertySkuBoList() != null) {
                List<Long> listPrice = new ArrayList<>();
                for (int i = 0; i < pmodel.getDetail().getProductPropertySkuBoList().size(); i++) {
                    listPrice.add(Long.valueOf(pmodel.getDetail().getProductPropertySkuBoList().get(i).getPrice()));
                }
                yiwujia_min_jiage.setText(getQJPrice(listPrice));
            } else {
                yiwujia_min_jiage.setText(MyString.setMoneyIconAndNumSize(AmountUtils.newChangeF2Y(conferPrice0)));
            }

            yiwujia_tv_price_start_text.setText(startNumberAll + metric + "起购");

            /*秘供模式*/
            tv_secrecy_start_text.setText(startNumberAll + metric + "起购");

            yiwujia_min.setVisibility(View.GONE);
            yiwujia_min_jiage.setVisibility(View.VISIBLE);
            yiwujia_tv_price_start_text.setVisibility(View.VISIBLE);
            yiwujia_tv_num_and_dis.setVisibility(View.GONE);

            yiwujia_modle.setVisibility(View.GONE);
            yiwujia_modle_jiage.setVisibility(View.GONE);

            ll_modle_layout.setVisibility(View.GONE);
            ll_max_layout.setVisibility(View.GONE);
            ll_min_c_layout.setGravity(Gravity.CENTER);

            yiwujia_max.setVisibility(View.GONE);
            yiwujia_max_jiage.setVisibility(View.GONE);
            // The cast requires the parent of ll_min_c_layout to be a LinearLayout. The 10dp left
            // margin goes with the left alignment set just below.
            LinearLayout.LayoutParams ll_min_c_layout_params = (LinearLayout.LayoutParams) ll_min_c_layout.getLayoutParams();
            ll_min_c_layout_params.setMargins(DensityUtils.dp2px(x.app(),10), 0, 0, 0);
            ll_min_c_layout.setLayoutParams(ll_min_c_layout_params);
            ll_min_c_layout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

            buyButton.setVisibility(View.VISIBLE);
            buyButton.setEnabled(true);
            buynow.setVisibility(View.VISIBLE);
            buynow.setEnabled(true);

            // addAll needs a non-null SKU list, even though the price text above allows for a null
            // one.
            carSkuBoList.addAll(pmodel.getDetail().getProductPropertySkuBoList());
            // The VIP check uses only the first SKU, and its vipPrice must be numeric for the
            // layout to appear.
            if (carSkuBoList.size() > 0 && MyString.isNumeric(carSkuBoList.get(0).getVipPrice())) {
                vipPriceLong = Long.valueOf(carSkuBoList.get(0).getVipPrice());
                if (vipPriceLong > 0) {
                    jinShengLayout.setVisibility(View.VISIBLE);
                    if ("5".equals(productmode)) {
                        vipPrice.setText("VIP价格:" + getString(R.string.rmb)
                                + AmountUtils.changeF2Y(vipPriceLong));
                    } else if ("9".equals(productmode)) {
                        /**设置多规格原价价格*/
                        if (pmodel.getDetail().getProductPropertySkuBoList() != null) {
                            List<Long> listPrice = new ArrayList<>();
                            List<Long> listVipPrice = new ArrayList<>();
                            for (int i = 0; i < pmodel.getDetail().getProductPropertySkuBoList().size(); i++) {
                                listPrice.add(Long.valueOf(pmodel.getDetail().getProductPropertySkuBoList().get(i).getPrice()));
                                // Every SKU's vipPrice must parse as a long here. Only the first
                                // one was checked above, and this code is outside the try block.
                                listVipPrice.add(Long.parseLong(pmodel.getDetail().getProductPropertySkuBoList().get(i).getVipPrice()));
                            }
                            vipPrice.setText("原价:" + getQJPrice(listPrice));
                            yiwujia_min_jiage.setText(getQJPrice(listVipPrice));
                        } else {
                            vipPrice.setText("原价:" + getString(R.string.rmb)
                                    + AmountUtils.changeF2Y(conferPrice0));
                            yiwujia_min_jiage.setText(setMoneyIconSize(AmountUtils.changeF2Y(vipPriceLong)));
                        }
                        vipPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置栏中间一条线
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
            // A "5" price follows the same layout as "3" but builds its own min~max range. It also
            // adds a stock/discount line.
            startNumber0 = pmodel.getDetail().getProductDetailVO().getStartNumber();
            conferPrice0 = smallprice;

            minNumber = String.valueOf(startNumberAll);
            yiwujia_min.setText("");

            /**设置多规格价格*/
            if (pmodel.getDetail().getProductPropertySkuBoList() != null) {
                List<Long> listPrice = new ArrayList<>();
                for (int i = 0; i < pmodel.getDetail().getProductPropertySkuBoList().size(); i++) {
                    listPrice.add(Long.valueOf(pmodel.getDetail().getProductPropertySkuBoList().get(i).getPrice()));
                }
                // Collections.min and Collections.max throw on an empty list, so this needs at
                // least one SKU. Equal minimum and maximum prices show a single price instead of a
                // "min~max" range.
                SpannableStringBuilder scSpecPrice = new SpannableStringBuilder();
                long minPrice = Collections.min(listPrice);
                long maxPrice = Collections.max(listPrice);
                if (minPrice == maxPrice) {
                    yiwujia_min_jiage.setText(MyString.setMoneyIconAndNumSize(AmountUtils.newChangeF2Y(minPrice)));
                } else {
                    scSpecPrice.append(MyString.setMoneyIconAndNumSize(AmountUtils.newChangeF2Y(minPrice)));
                    scSpecPrice.append("~");
                    scSpecPrice.append(MyString.setMoneyIconAndNumSize(AmountUtils.newChangeF2Y(maxPrice)));
                    yiwujia_min_jiage.setText(scSpecPrice);
                }
            }

            yiwujia_tv_price_start_text.setText(startNumberAll + metric + "起购");

            /*秘供模式*/
            tv_secrecy_start_text.setText(startNumberAll + metric + "起购");

            yiwujia_tv_price_start_text.setVisibility(View.VISIBLE);
            yiwujia_min.setVisibility(View.GONE);
            yiwujia_min_jiage.setVisibility(View.VISIBLE);

            yiwujia_modle.setVisibility(View.GONE);
            yiwujia_modle_jiage.setVisibility(View.GONE);

            yiwujia_max.setVisibility(View.GONE);
            yiwujia_max_jiage.setVisibility(View.GONE);
            ll_modle_layout.setVisibility(View.GONE);
            ll_max_layout.setVisibility(View.GONE);
            LinearLayout.LayoutParams ll_min_c_layout_params = (LinearLayout.LayoutParams) ll_min_c_layout.getLayoutParams();
            ll_min_c_layout_params.setMargins(DensityUtils.dp2px(x.app(),10), 0, 0, 0);
            ll_min_c_layout.setLayoutParams(ll_min_c_layout_params);
            ll_min_c_layout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

            buyButton.setVisibility(View.VISIBLE);
            buyButton.setEnabled(true);
            buynow.setVisibility(View.VISIBLE);
            buynow.setEnabled(true);

            // Each pass overwrites stock and discount, so only the last entry in the list is
            // shown. If its stock or discount is empty, the line is hidden.
            if (pmodel.getDetail().getProductFullDiscountMssgList() != null) {
                String stock = "", discount = "";
                for (int i = 0; i < pmodel.getDetail().getProductFullDiscountMssgList().size(); i++) {
                    stock = pmodel.getDetail().getProductFullDiscountMssgList().get(i).getStock();
                    discount = pmodel.getDetail().getProductFullDiscountMssgList().get(i).getDiscount();
                }
                if (TextUtils.isEmpty(stock) || TextUtils.isEmpty(discount)) {
                    yiwujia_tv_num_and_dis.setVisibility(View.GONE);
                } else {
                    yiwujia_tv_num_and_dis.setVisibility(View.VISIBLE);
                    yiwujia_tv_num_and_dis.setText(stock + metric + AmountUtils.newChangeF2Y(discount) + "折");
                }
            } else {
                yiwujia_tv_num_and_dis.setVisibility(View.GONE);
            }
            carSkuBoList.addAll(pmodel.getDetail().getProductPropertySkuBoList());
            if (carSkuBoList.size() > 0 && MyString.isNumeric(carSkuBoList.get(0).getVipPrice())) {
                vipPriceLong = Long.valueOf(carSkuBoList.get(0).getVipPrice());
                if (vipPriceLong > 0) {
                    jinShengLayout.setVisibility(View.VISIBLE);
                    if ("5".equals(productmode)) {
                        vipPrice.setText("VIP价格:" + getString(R.string.rmb)
                                + AmountUtils.changeF2Y(vipPriceLong));
                    } else if ("9".equals(productmode)) {
                        /**设置多规格原价价格*/
                        if (pmodel.getDetail().getProductPropertySkuBoList() != null) {
                            List<Long> listPrice = new ArrayList<>();
                            List<Long> listVipPrice = new ArrayList<>();
                            for (int i = 0; i < pmodel.getDetail().getProductPropertySkuBoList().size(); i++) {
                                listPrice.add(Long.valueOf(pmodel.getDetail().getProductPropertySkuBoList().get(i).getPrice()));
                                listVipPrice.add(Long.parseLong(pmodel.getDetail().getProductPropertySkuBoList().get(i).getVipPrice()));
                            }
                            vipPrice.setText("原价:" + getQJPrice(listPrice));
                            yiwujia_min_jiage.setText(getQJPrice(listVipPrice));
                        } else {
                            vipPrice.setText("原价:" + getString(R.string.rmb)
                                    + AmountUtils.changeF2Y(conferPrice0));
                            yiwujia_min_jiage.setText(setMoneyIconSize(AmountUtils.changeF2Y(vipPriceLong)));
                        }
                        vipPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置栏中间一条线
                        yiwujia_min_jiage.setTextColor(Color.parseColor("#fd2e55"));
                        jinShengQingCangTv.setText("仅剩" + saleNumber + metric);
                    } else {
                        jinShengLayout.setVisibility(View.GONE);
                    }
                } else {
                    jinShengLayout.setVisibility(View.GONE);
                }
            }
        } else { // 价格面议
            // Shows both ends of the range, or the one end that exists. With neither, it shows the
            // no-price view. Buying is disabled with a grey button.
            if (pmodel.getDetail().getDiscussPricerange() != null) {
                String startPrice = pmodel.getDetail().getDiscussPricerange()
                        .getStartPrice();
                String endPrice = pmodel.getDetail().getDiscussPricerange().getEndPrice();
                goods_detail_price_range.setVisibility(View.VISIBLE);
                goods_detail_noprice.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(startPrice) && !TextUtils.isEmpty(endPrice)) {
                    goods_detail_price_range.setText("价格:"
                            + AmountUtils.changeF2Y(startPrice)
                            + "-"
                            + AmountUtils.changeF2Y(endPrice)
                            + "/" + metric);
                } else if (TextUtils.isEmpty(startPrice)
                        && !TextUtils.isEmpty(endPrice)) {
                    goods_detail_price_range.setText("价格:"
                            + AmountUtils.changeF2Y(endPrice) + "/" + metric);
                } else if (!TextUtils.isEmpty(startPrice) && TextUtils.isEmpty(endPrice)) {
                    goods_detail_price_range.setText("价格:"
                            + AmountUtils.changeF2Y(startPrice) + "/" + metric);
                } else {
                    goods_detail_price_range.setVisibility(View.GONE);
                    goods_detail_noprice.setVisibility(View.VISIBLE);
                }

            } else {
                goods_detail_price_range.setVisibility(View.GONE);
                goods_detail_noprice.setVisibility(View.VISIBLE);
            }
            showPayStyle.setVisibility(View.GONE);
            goods_stail_jiage_layout.setVisibility(View.GONE);
            yiwujia_tv_price_start_text.setVisibility(View.GONE);
            yiwujia_tv_num_and_dis.setVisibility(View.GONE);

            ll_modle_layout.setVisibility(View.VISIBLE);
            ll_max_layout.setVisibility(View.VISIBLE);
            ll_min_c_layout.setGravity(Gravity.CENTER);


            buyButton.setVisibility(View.VISIBLE);
            buynow.setVisibility(View.GONE);
            buyButton.setEnabled(false);
            buyButton.setBackgroundColor(Color.parseColor("#9d9d9d"));

            /*发货地*/
            if (!TextUtils.isEmpty(pmodel.getDetail().getProductDetailVO().getPlaceOfDelivery())) {
                String address = pmodel.getDetail().getProductDetailVO().getPlaceOfDelivery();
                // Commas are removed, not replaced, so "A,B" becomes "AB".
                if (address.indexOf(",") != -1) {
                    address = address.replace(",", "");
                }
                tv_place_delivery_not_line.setVisibility(View.VISIBLE);
                line_place_delivery_not_line.setVisibility(View.VISIBLE);
                tv_place_delivery_not_line.setText("发货地：" + address);
            } else {
                tv_place_delivery_not_line.setVisibility(View.GONE);
                line_place_delivery_not_line.setVisibility(View.GONE);
            }
        }

        // Uses the same condition as the spec banner images above, so the spec image area appears
        // exactly when spec pictures could have been added.
        if (1 == pmodel.getDetail().getProductPropertyDimensionOneList().size() || "3".equals(priceType)) {
            if (pmodel.getDetail().getProductPropertySkuBoList().size() > 0) {
                rel_spec_image_layout.setVisibility(View.VISIBLE);
                // 处理局部图片问题
                setSpecImageInfo(pmodel.getDetail().getProductPropertySkuBoList());
            } else {
                rel_spec_image_layout.setVisibility(View.GONE);
            }
        }

        ProductInformationLoadingView.setVisibility(View.GONE);
        // 服务保障显示处
        StringBuilder sbAssure = new StringBuilder();

        // A delivery promise of "0" adds the on-time line only when priceType is not "0". The
        // average-hours suffix is added only when productAvg is non-empty.
        if ("0".equals(pmodel.getDetail().getProductDetailVO().getDeliveryPromise())) {
            if (!"0".equals(pmodel.getDetail().getProductDetailVO().getPriceType())) {
                sbAssure.append("• 按约定时间发货" + (!TextUtils.isEmpty(pmodel.getProductAvg()) ? "(平均" + pmodel.getProductAvg() + "小时发货)" : ""));
            }
        } else {
            if (!TextUtils.isEmpty(MyString.getDeliveryPromiseString(pmodel.getDetail().getProductDetailVO().getDeliveryPromise()))) {
                sbAssure.append("• " + MyString.getDeliveryPromiseString(pmodel.getDetail().getProductDetailVO().getDeliveryPromise()) + (!TextUtils.isEmpty(pmodel.getProductAvg()) ? "(平均" + pmodel.getProductAvg() + "小时发货)" : ""));
            }
        }

        // Items after the first start with a full-width space. If the first item is missing, the
        // text begins with that space.
        if (pmodel!=null&&pmodel.getShopinfo()!=null&&pmodel.getShopinfo().getShop().getInvoiceFlag() == 1) {//1是支持开发票
            sbAssure.append("　• 支持开发票");
        }

        if (pmodel!=null&&pmodel.getQuickRefund() == 1) {
            sbAssure.append("　• 极速退款");
        }
        // getIsRefund must not be null. A refund shipping fee of "1" selects the variant that
        // includes return shipping.
        if (pmodel.getDetail().getProductDetailVO().getIsRefund().equals("1")) {
            if ("1".equals(pmodel.getDetail().getProductDetailVO().getRefundShippingFee())) {
                sbAssure.append("　• 7天无理由退货(退货包运费)");
            }else{
                sbAssure.append("　• 7天无理由退货");
            }
        }

        if (sbAssure.length() > 0) {
            fuwubaozhangLayout.setText(sbAssure.toString());
            fuwubaozhangLayout.setVisibility(View.VISIBLE);
        } else {
            fuwubaozhangLayout.setVisibility(View.GONE);
        }

        getProductShowInfo();

        //是否是采购模式
        if (pmodel.getOrderStockInstruction()!=null&&pmodel.getUnitConversion()!=null){
            // Batch mode needs both the stock instruction and the unit conversion. A non-numeric
            // conversion falls back to 1.
            saleMethodLayout.setVisibility(View.VISIBLE);
            saleMethodInfoTv.setText(pmodel.getOrderStockInstruction());
            isSaleMethodBatch = true;
            if (MyString.isNumeric(pmodel.getUnitConversion())){
                unitConversion = Integer.valueOf(pmodel.getUnitConversion());
            }else {
                unitConversion =1;
            }

        }else {
            saleMethodLayout.setVisibility(View.GONE);
            isSaleMethodBatch =false;
            unitConversion = 1;
        }

        // This runs after all the price branches, so it decides the final visibility of the two
        // price layouts. With isJuFlag 0 it makes goods_stail_jiage_layout visible again, even
        // though the last price branch above set it GONE.
        if (isJuFlag != 0) {
            goods_stail_jupianyi_layout.setVisibility(View.VISIBLE);
            goods_stail_jiage_layout.setVisibility(View.GONE);
        } else {
            goods_stail_jupianyi_layout.setVisibility(View.GONE);
            goods_stail_jiage_layout.setVisibility(View.VISIBLE);
        }

        // These freight views are reset to visible on every call so that a previous bind's hiding
        // does not carry over. The branches below hide them again where needed.
        to_get_city_freightid.setVisibility(View.VISIBLE);
        tv_fawang.setVisibility(View.VISIBLE);
        to_select_city.setVisibility(View.VISIBLE);
        // This repeats the range and delivery-place display for price type "0" only. It runs after
        // the generic branch above and overrides it for that type.
        if ("0".equals(priceType)) {/*面议相关信息*/
            if (pmodel.getDetail().getDiscussPricerange() != null) {
                String startPrice = pmodel.getDetail().getDiscussPricerange().getStartPrice();
                String endPrice = pmodel.getDetail().getDiscussPricerange().getEndPrice();
                goods_detail_price_range.setVisibility(View.VISIBLE);
                goods_detail_noprice.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(startPrice) && !TextUtils.isEmpty(endPrice)) {
                    goods_detail_price_range.setText("价格:" + AmountUtils.changeF2Y(startPrice) + "-" + AmountUtils.changeF2Y(endPrice) + "/" + metric);
                } else if (TextUtils.isEmpty(startPrice) && !TextUtils.isEmpty(endPrice)) {
                    goods_detail_price_range.setText("价格:" + AmountUtils.changeF2Y(endPrice) + "/" + metric);
                } else if (!TextUtils.isEmpty(startPrice) && TextUtils.isEmpty(endPrice)) {
                    goods_detail_price_range.setText("价格:" + AmountUtils.changeF2Y(startPrice) + "/" + metric);
                } else {
                    goods_detail_price_range.setVisibility(View.GONE);
                    goods_detail_noprice.setVisibility(View.VISIBLE);
                }
            } else {
                goods_detail_price_range.setVisibility(View.GONE);
                goods_detail_noprice.setVisibility(View.VISIBLE);
            }
            /*发货地*/
            if (!TextUtils.isEmpty(pmodel.getDetail().getProductDetailVO().getPlaceOfDelivery())) {
                String address = pmodel.getDetail().getProductDetailVO().getPlaceOfDelivery();
                if (address.indexOf(",") != -1) {
                    address = address.replace(",", "");
                }
                tv_place_delivery_not_line.setVisibility(View.VISIBLE);
                line_place_delivery_not_line.setVisibility(View.VISIBLE);
                tv_place_delivery_not_line.setText("发货地：" + address);
            } else {
                tv_place_delivery_not_line.setVisibility(View.GONE);
                line_place_delivery_not_line.setVisibility(View.GONE);
            }
            goods_detail_have_price.setVisibility(View.GONE);
        } else {/*非面议相关信息*/
            /*发货地*/
            if (!TextUtils.isEmpty(pmodel.getDetail().getProductDetailVO().getPlaceOfDelivery())) {
                tv_place_delivery.setVisibility(View.VISIBLE);
                String address = pmodel.getDetail().getProductDetailVO().getPlaceOfDelivery();
                if (address.indexOf(",") != -1) {
                    address = address.replace(",", "");
                }
                tv_place_delivery.setText("发货地：" + address);
            } else {
                tv_place_delivery.setVisibility(View.GONE);
            }

            if (freightTemplateId == 1) {//1 表示产品为包邮
                tv_fawang.setVisibility(View.GONE);
                to_select_city.setVisibility(View.GONE);
                to_get_city_freight.setText("免运费");
                image_feight_info.setVisibility(View.GONE);
                ll_feight_info.setEnabled(false);
            } else if (freightTemplateId == 2) {// 2 表示运费待议
                tv_fawang.setVisibility(View.GONE);
                to_select_city.setVisibility(View.GONE);
                to_get_city_freight.setText("运费待议");
                image_feight_info.setVisibility(View.GONE);
                ll_feight_info.setEnabled(false);
            } else {  //运费模板
                image_feight_info.setVisibility(View.VISIBLE);
                ll_feight_info.setEnabled(true);
                // Default freight is fetched only when goodsId is set, which excludes null, "" and
                // the literal "null". goodsId is assigned only on a bind with toView false.
                if(goodsId!=null&&!goodsId.equals("null")&&goodsId.length()>0){
                    setDefaultYunfei();
                }
            }
            // The province text is set even when the freight branch above has hidden this view.
            to_select_city.setText("浙江");
        }


        // Hides the share image one second after binding.
        if (shareImg != null) {
            shareImg.postDelayed(new Runnable() {
                @Override
                public void run() {
                    shareImg.setVisibility(View.GONE);
                }
            }, 1000);
        }


            tv_weilaidian.setVisibility(View.GONE);
            // The shared row is hidden only when both the deal-volume and gotnum views are GONE.
            if (tv_chengjiao.getVisibility()==View.GONE&&gotnum_goods_detail.getVisibility()==View.GONE){
                findViewById(R.id.no_show_no_qigou_view).setVisibility(View.GONE);
                findViewById(R.id.no_show_no_qigou_layout).setVisibility(View.GONE);
            }

        areaList.clear();
        // Empty segments are dropped, so "a,,b" gives [a, b]. The list is rebuilt from scratch on
        // every bind.
        if (pmodel.getDetail().getPostalFreeZoneBo()!=null&&!TextUtils.isEmpty(pmodel.getDetail().getPostalFreeZoneBo().getNonFreeShippingAreas())){
            String[] areas = pmodel.getDetail().getPostalFreeZoneBo().getNonFreeShippingAreas().split(",");
            for (String areaName:areas){
                if (!areaName.isEmpty()){
                    areaList.add(areaName);
                }
            }
        }
        /**秘供显示处理逻辑 */
        if ("0".equals(pmodel.getDetail().getProductDetailVO().getGoodsflag())){
            // This block runs last, so it overrides every earlier visibility choice for the buy
            // buttons, price layout, filing row and property row. It applies only when goodsflag
            // is "0". An empty secrecy, "0" or "2" hides buying and shows the secrecy layout. "1"
            // shows the price layout. Any other value leaves the earlier state as it is.
            if (TextUtils.isEmpty(pmodel.getSecrecy())){
                buyButton.setVisibility(View.GONE);
                buynow.setVisibility(View.GONE);
                ll_goods_secrecy_layout.setVisibility(View.VISIBLE);
                // This hides the price layout even after the isJuFlag step above made it visible.
                goods_stail_jiage_layout.setVisibility(View.GONE);
                ll_filing_number_layout.setVisibility(View.GONE);
                ll_property_layout.setVisibility(View.GONE);
            } else if ("0".equals(pmodel.getSecrecy())){
                buyButton.setVisibility(View.GONE);
                buynow.setVisibility(View.GONE);
                ll_goods_secrecy_layout.setVisibility(View.VISIBLE);
                goods_stail_jiage_layout.setVisibility(View.GONE);
                ll_filing_number_layout.setVisibility(View.GONE);
                ll_property_layout.setVisibility(View.GONE);
            } else if ("1".equals(pmodel.getSecrecy())){
                ll_goods_secrecy_layout.setVisibility(View.GONE);
                goods_stail_jiage_layout.setVisibility(View.VISIBLE);
            } else if ("2".equals(pmodel.getSecrecy())){
                buyButton.setVisibility(View.GONE);
                buynow.setVisibility(View.GONE);
                ll_goods_secrecy_layout.setVisibility(View.VISIBLE);
                goods_stail_jiage_layout.setVisibility(View.GONE);
                ll_filing_number_layout.setVisibility(View.GONE);
                ll_property_layout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Fills the price and start-quantity views from the one-piece-shipping detail in dpmodel. It
     * then overrides the start text from pmodel when a unit conversion exists. dpmodel, pmodel and
     * all the view fields must already be set. A priceType other than "1", "2", "3" or "5" leaves
     * the price views as they were.
     */
    private void setDeliveryUIData() {
        long beginNumber;//起订量
        Long vipPrice;//规格的vip价

        // A visible spec image layout means spec pictures were merged into the banner list. Hide
        // the layout, reset speCount and drop those pictures before re-setting the banner.
        if (rel_spec_image_layout.getVisibility() == View.VISIBLE) {
            rel_spec_image_layout.setVisibility(View.GONE);
            speCount = 0;
            //去除图集中规格图
            Iterator<BannerListBean> iterator = bannerListBeans.iterator();
            while (iterator.hasNext()) {
                BannerListBean next = iterator.next();
                if (next.isSpec()) {
                    // Removal goes through the iterator, because removing from bannerListBeans
                    // inside the loop would throw ConcurrentModificationException.
                    iterator.remove();
                }
            }
            setBanner(bannerListBeans);
        }

        beginNumber = dpmodel.getData().getOnePieceShippingDetail().getProduct().getBeginNumber();
        // A start quantity of 0 is shown as 1, so the text reads "1" + metric + "起购" rather than
        // "0…".
        if (0L == beginNumber) {
            beginNumber = 1L;
        }

        if (priceType.equals("1") || priceType.equals("2")) {

            yiwujia_tv_price_start_text.setText(beginNumber + metric + "起购");
            tv_secrecy_start_text.setText(beginNumber + metric + "起购");
            yiwujia_tv_price_start_text.setVisibility(View.VISIBLE);
            yiwujia_tv_num_and_dis.setVisibility(View.GONE);
            ll_modle_layout.setVisibility(View.GONE);
            ll_max_layout.setVisibility(View.GONE);
            // startNumber0 keeps the raw getBeginNumber value, so it can be 0 while minNumber is
            // "1".
            startNumber0 = dpmodel.getData().getOnePieceShippingDetail().getProduct().getBeginNumber();
            long newSellPrice = dpmodel.getData().getOnePieceShippingDetail().getOnePieceShipping().getSellPrice();
            minNumber = String.valueOf(beginNumber);
            //第一个价格消失
            yiwujia_min.setText("");
            yiwujia_min_metric.setText("");
            //第一个价格显示在第二个位置
            yiwujia_min_jiage.setText(MyString.setMoneyIconAndNumSize(AmountUtils.changeF2Y(Long.valueOf(newSellPrice))));
            yiwujia_min.setVisibility(View.GONE);
            yiwujia_min_jiage.setVisibility(View.VISIBLE);
            yiwujia_modle.setVisibility(View.GONE);
            yiwujia_modle_jiage.setVisibility(View.GONE);

            yiwujia_max.setVisibility(View.GONE);
            yiwujia_max_jiage.setVisibility(View.GONE);
            // With only one price shown, the min block gets a 10dp left margin and left gravity
            // instead of sharing the row with the other price blocks.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_min_c_layout.getLayoutParams();
            params.setMargins(DensityUtils.dp2px(x.app(), 10), 0, 0, 0);
            ll_min_c_layout.setLayoutParams(params);
            ll_min_c_layout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else if (priceType.equals("3")) {

            startNumber0 = dpmodel.getData().getOnePieceShippingDetail().getProduct().getBeginNumber();
            long newSellPrice = dpmodel.getData().getOnePieceShippingDetail().getOnePieceShipping().getSellPrice();
            minNumber = String.valueOf(beginNumber);
            yiwujia_min.setText("");
            // With SKUs present, the shown price comes from their VIP prices through getQJPrice.
            // Without them it falls back to the single sell price.
            if (dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList() != null) {
                List<Long> listPrice = new ArrayList<>();

                for (int k = 0; k < dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().size(); k++) {
                    vipPrice = dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().get(k).getVipPrice();
                    listPrice.add(vipPrice);
                }
                yiwujia_min_jiage.setText(getQJPrice(listPrice));
            } else {
                yiwujia_min_jiage.setText(MyString.setMoneyIconAndNumSize(AmountUtils.newChangeF2Y(newSellPrice)));
            }

            yiwujia_tv_price_start_text.setText(beginNumber + metric + "起购");
            tv_secrecy_start_text.setText(beginNumber + metric + "起购");
            yiwujia_min.setVisibility(View.GONE);
            yiwujia_min_jiage.setVisibility(View.VISIBLE);
            yiwujia_tv_price_start_text.setVisibility(View.VISIBLE);
            yiwujia_tv_num_and_dis.setVisibility(View.GONE);
            yiwujia_modle.setVisibility(View.GONE);
            yiwujia_modle_jiage.setVisibility(View.GONE);
            ll_modle_layout.setVisibility(View.GONE);
            ll_max_layout.setVisibility(View.GONE);
            yiwujia_max.setVisibility(View.GONE);
            yiwujia_max_jiage.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_min_c_layout.getLayoutParams();
            params.setMargins(DensityUtils.dp2px(x.app(), 10), 0, 0, 0);
            ll_min_c_layout.setLayoutParams(params);
            ll_min_c_layout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        } else if (priceType.equals("5")) {
            yiwujia_tv_num_and_dis.setVisibility(View.GONE);
            // If the SKU list is null, yiwujia_min_jiage keeps whatever text it had before this
            // call.
            if (dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList() != null) {
                List<Long> listPirce = new ArrayList<>();
                for (int j = 0; j < dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().size(); j++) {
                    vipPrice = dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().get(j).getVipPrice();
                    listPirce.add(vipPrice);
                }

                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                // Collections.min and max throw NoSuchElementException on an empty list and
                // NullPointerException on a null element, so each SKU must carry a VIP price. For
                // VIP prices 1500, 1200, 1800 the text is the formatted 1200, then "~", then the
                // formatted 1800. If every SKU has the same price, only one formatted amount is
                // shown.
                if (Collections.min(listPirce).equals(Collections.max(listPirce))) {
                    yiwujia_min_jiage.setText(MyString.setMoneyIconAndNumSize(AmountUtils.newChangeF2Y(Collections.min(listPirce))));
                } else {
                    stringBuilder.append(MyString.setMoneyIconAndNumSize(AmountUtils.newChangeF2Y(Collections.min(listPirce))));
                    stringBuilder.append("~");
                    stringBuilder.append(MyString.setMoneyIconAndNumSize(AmountUtils.newChangeF2Y(Collections.max(listPirce))));
                    yiwujia_min_jiage.setText(stringBuilder);
                }
            }
            yiwujia_tv_price_start_text.setText(beginNumber + metric + "起购");
            tv_secrecy_start_text.setText(beginNumber + metric + "起购");
            yiwujia_tv_price_start_text.setVisibility(View.VISIBLE);
        }

        gotnum_goods_detail.setGravity(Gravity.LEFT);
        ProductInformationLoadingView.setVisibility(View.GONE);

        // One-piece shipping always shows "免运费". The city selector and freight details are hidden,
        // and the freight row is disabled so it cannot be tapped.
        to_get_city_freightid.setVisibility(View.GONE);
        tv_fawang.setVisibility(View.GONE);
        to_select_city.setVisibility(View.GONE);
        image_feight_info.setVisibility(View.GONE);
        ll_feight_info.setEnabled(false);
        to_get_city_freight.setText("免运费");


        // This has to run after the priceType branches, because it replaces the start text they
        // set. It applies only when both the stock instruction and the unit conversion are
        // non-null. A non-numeric conversion falls back to 1.
        if (pmodel.getOrderStockInstruction() != null) {
            if (!(pmodel.getUnitConversion() == null)) {
                saleMethodLayout.setVisibility(View.GONE);//销售方式
                yiwujia_tv_price_start_text.setText(pmodel.getOrderStockInstruction());
                isSaleMethodBatch = true;
                if (MyString.isNumeric(pmodel.getUnitConversion())) {
                    unitConversion = Integer.valueOf(pmodel.getUnitConversion());
                } else {
                    unitConversion = 1;
                }
            }
        }

        getProductShowInfo();

    }

    /**
     * 初始化相似商品与店铺推荐
     */
    private void initShopProRecommend() {

        ll_xiangsi_layout = (LinearLayout) findViewById(R.id.ll_xiangsi_layout);
        tv_tab_xiangsi = (TextView) findViewById(R.id.tv_tab_xiangsi);
        tv_tab_xiangsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected tab is red (#e7413a) and the other is grey (#666666), and only the
                // matching list is visible.
                tv_tab_xiangsi.setTextColor(Color.parseColor("#e7413a"));
                tv_tab_tuijian.setTextColor(Color.parseColor("#666666"));
                goods_detail_goodsxiangsi.setVisibility(View.VISIBLE);
                shopProRecommendRecy.setVisibility(View.GONE);
            }
        });
        tv_tab_tuijian = (TextView) findViewById(R.id.tv_tab_tuijian);
        tv_tab_tuijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_tab_xiangsi.setTextColor(Color.parseColor("#666666"));
                tv_tab_tuijian.setTextColor(Color.parseColor("#e7413a"));
                goods_detail_goodsxiangsi.setVisibility(View.GONE);
                shopProRecommendRecy.setVisibility(View.VISIBLE);
            }
        });

        //相似商品
        goods_detail_goodsxiangsi = (RecyclerView) findViewById(R.id.goods_detail_goodsxiangsi);
        // Nested scrolling is off so the grid scrolls with the enclosing page rather than on its
        // own.
        goods_detail_goodsxiangsi.setNestedScrollingEnabled(false);
        similarProAdapter = new SimilarProAdapter();
        similarProAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // A tapped item opens a new instance of this same screen. Its id goes in "shopid",
                // and the preview image and title are passed along. Both lists send identical
                // extras.
                Intent it = new Intent(x.app(), Goods_Online_Detail_View.class);
                it.putExtra("shopid", similarProAdapter.getData().get(position).getId());
                it.putExtra("tj", "app");
                it.putExtra("fromWhere", 61);
                it.putExtra("from", "product_shop");
                it.putExtra("previewImg", MyString.toSelecctImagPath(similarProAdapter.getData().get(position).getPicture2()));
                it.putExtra("title", similarProAdapter.getData().get(position).getTitle());
                startActivity(it);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // Both lists use a 3-column grid.
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(x.app(), 3);
        goods_detail_goodsxiangsi.setLayoutManager(gridLayoutManager1);
        goods_detail_goodsxiangsi.setAdapter(similarProAdapter);
        getSimilarProData();


        //店铺推荐
        shopProRecommendRecy = (RecyclerView) findViewById(R.id.goods_detail_shangpushangpintuijian);
        shopProRecommendRecy.setNestedScrollingEnabled(false);
        tuijianListAdapter = new TuijianProAdapter();
        tuijianListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent it = new Intent(x.app(), Goods_Online_Detail_View.class);
                it.putExtra("shopid", tuijianListAdapter.getData().get(position).getId());
                it.putExtra("tj", "app");
                it.putExtra("fromWhere", 61);
                it.putExtra("from", "product_shop");
                it.putExtra("previewImg", MyString.toSelecctImagPath(tuijianListAdapter.getData().get(position).getPicture2()));
                it.putExtra("title", tuijianListAdapter.getData().get(position).getTitle());
                startActivity(it);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(x.app(), 3);
        shopProRecommendRecy.setLayoutManager(gridLayoutManager2);
        shopProRecommendRecy.setAdapter(tuijianListAdapter);
    }

    /**
     * 店铺商品推荐
     */
    private void getShopProData() {
        String url = MyString.APP_SERVER_PATH + "product/get_recomment_detail_product.htm";
        Map<String, Object> map = new HashMap<>();

        // Without shop info there is no userId to send, so the request is skipped and the loading
        // view is left as it was.
        if (null == pmodel || pmodel.getShopinfo() == null) {
            return;
        }
        map.put("userId", pmodel.getShopinfo().getShop().getUserId());
        ProductInformationLoadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                ProductInformationLoadingView.setVisibility(View.GONE);
                TuijianProModel goodsBean = JSON.parseObject(result, TuijianProModel.class);
                // The loading view is hidden before the isFinishing check, so it is cleared even
                // when the screen is closing.
                if (goodsBean == null || isFinishing()) {
                    return;
                }
                int code = goodsBean.getCode();
                if (code == 0) {

                    // An empty shop list hides the whole tab layout, even when similar goods were
                    // being shown.
                    if (goodsBean.getData().getRecommendList().size() == 0) {
                        shopProRecommendRecy.setVisibility(View.GONE);
                        if (ll_xiangsi_layout.getVisibility() == View.VISIBLE) {
                            ll_xiangsi_layout.setVisibility(View.GONE);
                        }
                        return;
                    }

                    // If the tab layout is visible, the similar tab is the one on show, so shop
                    // items stay hidden until their tab is tapped.
                    if (ll_xiangsi_layout.getVisibility() == View.VISIBLE) {
                        shopProRecommendRecy.setVisibility(View.GONE);
                    } else {
                        shopProRecommendRecy.setVisibility(View.VISIBLE);
                    }
                    tuijianListAdapter.setNewData(goodsBean.getData().getRecommendList());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (ProductInformationLoadingView != null) {
                    ProductInformationLoadingView.setVisibility(View.GONE);
                }
                // A failed shop request also hides the whole tab layout.
                if(ll_xiangsi_layout.getVisibility() == View.VISIBLE) {
                    ll_xiangsi_layout.setVisibility(View.GONE);
                }


            }
        });
    }

    /**
     * 获取相似商品
     */
    private void getSimilarProData() {
        String url = MyString.APP_SERVER_PATH + "product/get_detailShop_recomment_product.htm";
        Map<String, Object> map = new HashMap<>();
        // Only the first page of up to 10 items is requested.
        map.put("currPage", "1");
        map.put("pageSize", "10");
        map.put("pid", DetailproductId);
        // A logged-out user has an empty userId, and the device info is sent in its place.
        if ("".equals(User.userId)) {
            map.put("userId", Fchlutils.getDeviceInfo(x.app()));
        } else {
            map.put("userId", User.userId);
        }
        ProductInformationLoadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                ProductInformationLoadingView.setVisibility(View.GONE);
                try {
                    BuyerCommentProBean bc = JSON.parseObject(result, BuyerCommentProBean.class);
                    int code = bc.getCode();
                    BuyerCommentProBean.DataEntity des = bc.getData();
                    if (code == 0) {
                        if (des != null && des.getRecommendList() != null) {
                            // The similar section is shown only with at least 6 items; 5 or fewer
                            // hide it.
                            if (6 <= des.getRecommendList().size()) {
                                ll_xiangsi_layout.setVisibility(View.VISIBLE);
                                goods_detail_goodsxiangsi.setVisibility(View.VISIBLE);
                                similarProAdapter.setNewData(des.getRecommendList());
                            } else {
                                ll_xiangsi_layout.setVisibility(View.GONE);
                                goods_detail_goodsxiangsi.setVisibility(View.GONE);
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The shop request is chained after both success and error, so it runs exactly
                // once per similar-goods request.
                getShopProData();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                getShopProData();
            }
        });
    }

    /**
     * Prefixes "¥" and shrinks only that first character to 60% size. For example, "12.50" becomes
     * "¥12.50" with a small ¥. With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the start takes the
     * span and text inserted at the end does not.
     */
    private SpannableString setMoneyIconSize(String money) {
        SpannableString spannableString = new SpannableString("¥" + money);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.6f);
        spannableString.setSpan(sizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void chatSeller() {
        // This local dialog shadows the dialog field, so the IM button below dismisses this sheet
        // only.
        Dialog dialog = new Dialog(Goods_Online_Detail_View.this, R.style.dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.chat_connect_seller_dialog, null);
        dialog.setContentView(view);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth(x.app());
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.map_switch_anim1);

        Button btnPhone = (Button) view.findViewById(R.id.button17);
        btnPhone.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The mobile number is preferred over the landline. A toast is shown only when
                // both are empty.
                if (!TextUtils.isEmpty(mobile)) {//有商城电话
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.DIAL");
                    intent.setData(Uri.parse("tel:" + mobile));
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(telephone)) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.DIAL");
                    intent.setData(Uri.parse("tel:" + telephone));
                    startActivity(intent);
                } else {
                    DefaultToast.shortToast(x.app(), "商家暂时没有留下联系电话！");
                }
            }
        });

        TextView textView = (TextView) view.findViewById(R.id.textView176);
        // Quote-priced goods get a different explanation from goods that simply cannot be ordered
        // directly.
        if ("0".equals(priceType)) {
            textView.setText("此商品无固定价格，按需报价，请联系商家");
        } else {
            textView.setText("此商品暂不支持直接下单，可联系商家购买");
        }


        Button btnIm = (Button) view.findViewById(R.id.button18);
        btnIm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {


                // Contact with one's own shop is refused by comparing shop names. User.shopName
                // must not be null, or equals throws.
                if (User.shopName.equals(shopName)) {
                    Toast.makeText(Goods_Online_Detail_View.this, "自己不能跟自己发起通信", Toast.LENGTH_SHORT).show();
                } else {
                    relatedUserDialog();
                    dialog.dismiss();
                }


            }
        });

        dialog.show();
    }


    /**
     * With one property list this is the number of its values. With two it is their product, e.g.
     * 3 colours × 4 sizes = 12. A null list, an empty list, or more than two lists gives 0.
     */
    private int propertySize(List<productModel.PropertyListBean> propertyList) {
        //属性1*属性2
        int total = 0;

        if (propertyList != null && propertyList.size() == 1) {
            total = propertyList.get(0).getCvalueList().size();
        } else if (propertyList != null && propertyList.size() == 2) {
            total = propertyList.get(0).getCvalueList().size() * propertyList.get(1).getCvalueList().size();
        }

        return total;
    }

    //下架
    private void initXiajia() {

        xiajiaBgLayout = findViewById(R.id.xiajia_bg_view);
        // The off-shelf background starts hidden.
        xiajiaBgLayout.setVisibility(View.GONE);

        xiajiaLayout = (FrameLayout) findViewById(R.id.product_xiajia_layout);

        xiajia_tuijian_tv = (TextView) findViewById(R.id.xiajia_tuijian_tv);
        xiajia_shop_layout = (RelativeLayout) findViewById(R.id.xiajia_shop_layout);

        xiajia_shop_layout_sprite = findViewById(R.id.xiajia_shop_layout_sprite);
        xiajia_tuijian_sprite = findViewById(R.id.xiajia_tuijian_sprite);
        xiajiaShopNameTv = (TextView) findViewById(R.id.goods_detail_xiajia_shopname);
        xiajiaShopAddressTv = (TextView) findViewById(R.id.goods_detail_xiajia_shopaddress);
        xiajiaShopShowBtn = (TextView) findViewById(R.id.goods_detail_xiajia_right_img);
        xiajiaShopShowBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent i = new Intent(Goods_Online_Detail_View.this, StoreDetailViewActivity.class);
                i.putExtra("shopid", shopId);
                startActivity(i);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        nestedXiajiaScrollView = (NestedScrollView) findViewById(R.id.xiajia_nestscoll);
        nestedXiajiaScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // ImmersionBar is bound to mActivity, so scroll events that arrive after the
                // activity is destroyed are ignored.
                if (mActivity != null && !mActivity.isDestroyed() && toolbar != null) { //判断mActivity是否为null
                    if (scrollY > 500) { //大于500

                        // The opaque bar styling and the go-top button are applied only on the
                        // first scroll event past 500. While the page stays past 500 the flag
                        // remains false, so ImmersionBar is not re-initialised on every event.
                        if (updateStatusBarState) {
                            goTop_image.setVisibility(View.VISIBLE);
                            goods_detail_back_bt.getBackground().setAlpha(0);

                            //设置状态栏颜色
                            ImmersionBar.with(mActivity)
                                    .statusBarColorTransform(R.color.orangefont)  //状态栏变色后的颜色
                                    .addViewSupportTransformColor(toolbar)        //需要设置同样状态栏颜色的View
                                    .statusBarDarkFont(false, 0.1f)
                                    .barAlpha(1f)
                                    .init();

                        }
                        updateStatusBarState = false;

                    } else {
                        // Below 500 px of scroll the bars fade in proportionally. A scrollY of 250
                        // gives 0.5, and the back button background gets 255 - 127.5, cast to 127.
                        float persent = (float) scrollY / 500;    //0 - 1

                        //设置状态栏颜色
                        ImmersionBar.with(mActivity)
                                .statusBarColorTransform(R.color.orangefont)  //状态栏变色后的颜色
                                .addViewSupportTransformColor(toolbar)        //需要设置同样状态栏颜色的View
                                .barAlpha(persent)
                                .statusBarDarkFont(true, persent)
                                .statusBarAlpha(persent)
                                .init();

                        int setAlpha = (int) (255 - (persent * 255));
                        Logger.getLogger(getClass()).d("alpha =%ssetAlpha =%s", persent, setAlpha);
                        goods_detail_back_bt.getBackground().setAlpha(setAlpha);
                        goTop_image.setVisibility(View.GONE);

                        // Set to true so that the next crossing past 500 applies the opaque
                        // styling again.
                        updateStatusBarState = true;
                    }
                }

            }
        });

    }

    private void setXiajia() {
        xiajiaLayout.setVisibility(View.VISIBLE);
        // The "more" menu is hidden for off-shelf goods.
        goodsinfo_more.setVisibility(View.GONE);


        if (pmodel.getShopinfo() != null && pmodel.getShopinfo().getShop() != null) {
            xiajiaShopNameTv.setText(pmodel.getShopinfo().getShop().getShopName());
            shopAddress = pmodel.getShopinfo().getShop().getMarketInfo();
            if (!TextUtils.isEmpty(shopAddress)) {
                xiajiaShopAddressTv.setText("地址:" + shopAddress);
            }
            // shopId is set only when shop info exists. Otherwise the shop row is hidden and
            // shopId keeps its initial empty value.
            shopId = pmodel.getShopinfo().getShop().getShopId();

        } else {//下架没有商店信息
            xiajia_shop_layout.setVisibility(View.GONE);
            xiajia_shop_layout_sprite.setVisibility(View.GONE);
        }
    }

    /**
     * EventBus delivers this on the main thread, so it may touch the banner directly. Only
     * "poster_click" is handled, and it opens banner item 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessageBean event) {
        if ("poster_click".equals(event.getData())) {
            bannerClickListen(0);
        }
    }


    //图片点击
    public void targetImageShow(int i, boolean b, ArrayList<String> extraImages) {
        //goodsImages isFromBanner number propertyList priceList

        Intent file = new Intent(this, ImageDetailGoodsShow.class);
        file.putExtra("goodsImages", extraImages);
        file.putExtra("isFromBanner", b);

        // With a video in the gallery a negative index is clamped to 0. Without one, the index is
        // passed through unchanged.
        if (isHaveVideo) {
            if (i > 0) {
                file.putExtra("number", i);
            } else {
                file.putExtra("number", 0);
            }
        } else {
            file.putExtra("number", i);
        }
        file.putExtra("goodsTitle", goodsTitle);
        file.putExtra("goodsId", goodsId);

        if (pmodel != null && pmodel.getDetail() != null && pmodel.getDetail().getProductDetailVO() != null) {
            // Price precedence runs quote price, then the isJuFlag price, then the VIP price, then
            // the weighed-goods or normal sell price. Quote goods get 0, which
            // getResultPriceCntainsQi turns into an empty string.
            long price = 0;
            if ("0".equals(priceType)) {
                price = 0;
            } else if (isJuFlag == 1) {
                // Long.parseLong throws if juprice is null or not a whole number, so juprice must
                // hold digits whenever isJuFlag is 1.
                price = Long.parseLong(juprice);
            } else if (vipPriceLong > 0) {
                price = vipPriceLong;
            } else {
                if (isWeightetc) {
                    // Weighed goods take their price from dpmodel, so dpmodel must be loaded
                    // whenever isWeightetc is true.
                    price = dpmodel.getData().getOnePieceShippingDetail().getProduct().getSellPrice();
                } else {
                    price = pmodel.getDetail().getProductDetailVO().getSellPrice();
                }
            }
            file.putExtra("goodsPrice", String.format("%s", getResultPriceCntainsQi(price)));
        }

        startActivity(file);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

    }

    public void targetPropertyImageShow(int i, ArrayList<String> staticImages, ArrayList<String> forpropertyList, String propertyString, ArrayList<String> priceLists, String price) {
        //goodsImages isFromBanner number propertyList priceList

        Intent file = new Intent(this, ImageDetailGoodsShow.class);
        file.putExtra("goodsImages", staticImages);
        file.putExtra("priceList", priceLists);
        file.putExtra("propertyList", forpropertyList);
        file.putExtra("isFromBanner", false);
        file.putExtra("number", i);
        file.putExtra("goodsTitle", goodsTitle); //拿到的标题
        file.putExtra("goodsId", DetailproductId);//拿到的id
        file.putExtra("goodsProperty", propertyString);//拿到的属性
        file.putExtra("goodsPrice", price);//拿到的价格

        this.startActivity(file);
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

    }

    //功能：价格显示   参数：价格-分
    //注意：显示价格xx.xx     容错：无效价格返回空""   添加条件，固定价格
    public String getResultPriceCntainsQi(long priceFen) {
        // Zero or negative prices count as invalid and produce an empty string rather than "¥0".
        if (priceFen <= 0) {
            return "";
        }
        // The "起" suffix marks a starting price. It is added only for fixed-price goods that have
        // more than one price tier and are not isJuFlag or weighed goods. pmodel.getDetail() must
        // be non-null here.
        if (isJuFlag == 0 && "1".equals(priceType) && pmodel.getDetail().getSdiProductsPriceList().size() > 1 && !isWeightetc) { //非聚货区商品&&阶梯价格商品&&非称重
            return String.format("¥%s起", AmountUtils.changeF2Y(priceFen));
        } else {
            return String.format("¥%s", AmountUtils.changeF2Y(priceFen));
        }
    }

    /**
     * An empty list gives an empty builder. If all prices are equal a single price is shown,
     * otherwise "min~max".
     */
    private SpannableStringBuilder getQJPrice(List<Long> price) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (price.size() > 0) {
            if (Collections.min(price).equals(Collections.max(price))) {
                spannableStringBuilder.append(MyString.setMoneyIconAndNumSize(AmountUtils.newChangeF2Y(Collections.min(price))));
            } else {
                spannableStringBuilder.append(MyString.setMoneyIconAndNumSize(AmountUtils.newChangeF2Y(Collections.min(price))));
                spannableStringBuilder.append("~");
                spannableStringBuilder.append(MyString.setMoneyIconAndNumSize(AmountUtils.newChangeF2Y(Collections.max(price))));
            }
        }
        return spannableStringBuilder;
    }


    private void setSpecImageInfo(List<productModel.DetailBean.ProductPropertySkuBoListBean> carSkuBoList) {
        // The list is cleared first so repeated calls do not duplicate thumbnails.
        specSkuBoListBeanList.clear();
        // Spec pictures are collected only when there is exactly one first-dimension property, or
        // when priceType is "3". SKUs without a picture are skipped.
        if (1 == pmodel.getDetail().getProductPropertyDimensionOneList().size()
                || "3".equals(priceType)) {//一级属性
            if (carSkuBoList.size() > 0) {
                for (int i = 0; i < carSkuBoList.size(); i++) {
                    if (!TextUtils.isEmpty(carSkuBoList.get(i).getPicture())) {
                        SpecSkuBoListBean specSkuBoListBean = new SpecSkuBoListBean();
                        specSkuBoListBean.setId(carSkuBoList.get(i).getId());
                        specSkuBoListBean.setBuyNum(carSkuBoList.get(i).getBuyNum());
                        specSkuBoListBean.setItemCount(carSkuBoList.get(i).getItemCount());
                        specSkuBoListBean.setPicture(carSkuBoList.get(i).getPicture());
                        specSkuBoListBean.setOriginPrice(carSkuBoList.get(i).getOriginPrice());
                        specSkuBoListBean.setPrice(carSkuBoList.get(i).getPrice());
                        specSkuBoListBean.setProductId(carSkuBoList.get(i).getProductId());
                        specSkuBoListBean.setPropertyNames(carSkuBoList.get(i).getPropertyNames());
                        specSkuBoListBean.setPropertyValues(carSkuBoList.get(i).getPropertyValues());
                        specSkuBoListBean.setSkuCode(carSkuBoList.get(i).getSkuCode());
                        specSkuBoListBean.setSpecificationNameOne(carSkuBoList.get(i).getSpecificationNameOne());
                        specSkuBoListBean.setSpecificationNameOneId(carSkuBoList.get(i).getSpecificationNameOneId());
                        specSkuBoListBean.setStock(carSkuBoList.get(i).getStock());
                        specSkuBoListBean.setVipPrice(carSkuBoList.get(i).getVipPrice());
                        specSkuBoListBean.setSpecificationNameTwo(carSkuBoList.get(i).getSpecificationNameTwo());
                        specSkuBoListBean.setSpecificationNameTwoId(carSkuBoList.get(i).getSpecificationNameTwoId());
                        specSkuBoListBean.setSelect(false);
                        specSkuBoListBeanList.add(specSkuBoListBean);
                    }
                }
            }

        }

        // When no SKU has a picture, the whole spec-image row is hidden.
        if (specSkuBoListBeanList.size() > 0) {
            rel_spec_image_layout.setVisibility(View.VISIBLE);

            // The header cell shows the product's main picture, and tapping it moves the banner to
            // item 1.
            View inflate = inflater.inflate(R.layout.item_head_goods_detail_spec_image_layout, null, false);
            ImageView image_head_spec_view = inflate.findViewById(R.id.image_head_spec_view);
            head_spec_image_layout = inflate.findViewById(R.id.head_spec_image_layout);
            Glide.with(x.app()).load(MyString.getGlideUrl(pmodel.getDetail().getProductDetailVO().getPicture3()))
                    .centerCrop().override(DensityUtils.dp2px(x.app(), 40), DensityUtils.dp2px(x.app(), 40))
                    .placeholder(R.drawable.default_pic_loading)
                    .into(image_head_spec_view);

            image_head_spec_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bannerView.setCurrentItemClick(1);
                }
            });
            specImageAdapter = new SpecImageAdapter(this, inflate);
            specImageAdapter.setDatas(specSkuBoListBeanList);

            recy_spec_image_view.setAdapter(specImageAdapter);
            specImageAdapter.notifyDataSetChanged();
            int screenWidthPixels = DisplayUtils.getScreenWidthPixels(this);
            // 135dp是默认布局长度，50dp为item布局长度
            if (DensityUtils.dp2px(x.app(), 50) * specSkuBoListBeanList.size() + DensityUtils.dp2px(x.app(), 135) < screenWidthPixels) {
                img_spec_image_more.setVisibility(View.GONE);
            } else {
                img_spec_image_more.setVisibility(View.VISIBLE);
            }


            specImageAdapter.setOnItemClickListener(new SpecImageAdapter.MyItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    if (postion >= 0 && postion <= specSkuBoListBeanList.size()) {
                        // The spec pictures sit at the end of the banner, so their banner index is
                        // the tapped position plus the number of banner items before them. For
                        // example, 8 banner items with speCount 3 map position 0 to banner item 5.
                        int pos = postion + (bannerListBeans.size() - speCount);
                        bannerView.setCurrentItemClick(pos);
                    }
                    // The item animator is removed only for this refresh so the selection change
                    // redraws without the default change animation, then it is restored for later
                    // updates.
                    recy_spec_image_view.setItemAnimator(null);
                    specImageAdapter.notifyDataSetChanged();
                    recy_spec_image_view.setItemAnimator(new DefaultItemAnimator());
                }
            });
        } else {
            rel_spec_image_layout.setVisibility(View.GONE);
        }

    }


    //商品详情
    private void getProductShowInfo() {
        // The request is sent only when shop info is present. The map values are passed straight
        // from the product model, and the shop inside the shop info is read without a check.
        if (pmodel != null && pmodel.getShopinfo() != null) {
            Map params = new HashMap<>();
            params.put("isRefund", pmodel.getDetail().getProductDetailVO().getIsRefund());
            params.put("invoiceFlag", pmodel.getShopinfo().getShop().getInvoiceFlag());
            params.put("deliveryPromise", pmodel.getDetail().getProductDetailVO().getDeliveryPromise());
            params.put("quickRefund", pmodel.getQuickRefund());
            params.put("exchangeService", pmodel.getExchangeService());
            params.put("fee", pmodel.getDetail().getProductDetailVO().getRefundShippingFee());
            params.put("productId", DetailproductId);
            XUtilsHttp.Get(MyString.APP_SERVER_PATH + "product/showInfo.htm", params, new XutilsCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    FastRefundBean fastRefundBean = JSON.parseObject(result, FastRefundBean.class);
                    // fastList is replaced only for code 0 with a non-empty info list. Any other
                    // result or an error leaves the previous contents in place.
                    if (fastRefundBean.getCode() == 0) {
                        if (fastRefundBean.getData().getInfo().size() > 0) {
                            fastList.clear();
                            fastList.add(fastRefundBean.getData());
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                }
            });
        }
    }

    /**
     * 获取不可售地区
     */
    private void getProhibitedAreas() {
        // The request is only sent once the product model and its shop info are loaded.
        if (pmodel != null && pmodel.getShopinfo() != null) {
            Map<String, String> params = new HashMap<>();
            params.put("userId", pmodel.getDetail().getUserId());
            XUtilsHttp.Get(MyString.APP_SERVER_PATH + "product/prohibitedAreas.htm", params, new XutilsCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    ProhibitedAreasBean bean = JSON.parseObject(result, ProhibitedAreasBean.class);
                    // The label only appears for code 0 with a non-empty area text. Otherwise the
                    // label and nonSaleStr keep whatever state they already had, and a failed
                    // request changes nothing either.
                    if (bean.getCode()==0 && !TextUtils.isEmpty(bean.getData().getProhibitedAreasTransform())) {
                        nonSaleStr =bean.getData().getProhibitedAreasTransform();
                        tv_non_sale_city.setVisibility(View.VISIBLE);
                        tv_non_sale_city.setText("不售卖地区：" + nonSaleStr);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                }
            });
        }
    }

    /**
     * 运费详情弹窗
     */
    private void createFeightDetailsDialog() {
        // Until freight data has arrived there is nothing to show, so no dialog is built.
        if (productFeightData == null){
            return;
        }
        Dialog dialog = new Dialog(this, R.style.dialog);
        View view = getLayoutInflater().inflate(R.layout.alterdialog_product_feight_details_layout, null);
        ImageView mIvDialogDetailsClose = view.findViewById(R.id.dialog_details_close);
        TextView mTvToCity = view.findViewById(R.id.tv_to_city);
        TextView mTvFeightInfo = view.findViewById(R.id.tv_feight_info);
        TextView mTvProductWeight = view.findViewById(R.id.tv_product_weight);

        List<String> listInfo = productFeightData.getListInfo();
        if (null != listInfo && !listInfo.isEmpty()){
            mTvToCity.setText(listInfo.get(0));

            StringBuilder feightInfoBuilder = new StringBuilder();
            // The first entry of listInfo is the destination shown on its own line, and the rest
            // are joined with newlines. For example, ["A", "B", "C"] gives a destination of "A"
            // and info of "B\nC", with no leading or trailing newline.
            for (int i = 1; i < listInfo.size(); i++) {
                if (feightInfoBuilder.length() > 0) {
                    feightInfoBuilder.append("\n");
                }
                feightInfoBuilder.append(listInfo.get(i));
            }
            mTvFeightInfo.setText(feightInfoBuilder.toString());
        } else{
            mTvToCity.setText("");
            mTvFeightInfo.setText("");
        }

        mTvProductWeight.setText(TextUtils.isEmpty(productFeightData.getWeightInfo()) ? "" : productFeightData.getWeightInfo());

        mIvDialogDetailsClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Tapping outside or the close icon both dismiss the dialog.
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        // The window attributes are changed after setContentView and before show, so the full
        // width and fixed height apply when the dialog first appears.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Integer arithmetic multiplies before dividing, so a 1920px screen gives 1920 * 3 / 6 =
        // 960px, which is half the screen height for a bottom sheet.
        lp.height = ScreenUtils.getScreenHeight(x.app()) * 3 / 6;
        dialog.getWindow().setAttributes(lp);
        Window win = dialog.getWindow();
        win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        win.setWindowAnimations(R.style.map_switch_anim1);
        dialog.show();
    }

    private void addFootPrint() {
        // Saves the shown product into the user's footprint database that FootPrintActivity lists
        // by day (yyyyMMdd); its id is the one this screen was opened with.
        footdb foot = new footdb();
        foot.setpId(Long.parseLong(DetailproductId));
        foot.setTitle(pmodel.getDetail().getProductDetailVO().getTitle());
        foot.setImg(pmodel.getDetail().getProductDetailVO().getPicture3());
        foot.setPrice(String.valueOf(pmodel.getDetail().getProductDetailVO().getSellPrice()));
        foot.setPriceType(pmodel.getDetail().getProductDetailVO().getPriceType());
        foot.setTime(DateUtils.toDateString(new Date(), DateUtils.DataBase_Format2));
        try {
            initXutils.initDB(User.userId + "footprint.db").save(foot);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 相似产品显示
     */
    private class SimilarProAdapter extends BaseQuickAdapter<GoodsBean.PrslistBean, BaseViewHolder> {

        public SimilarProAdapter() {
            super(R.layout.adapter_pro_shop_recommend);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final GoodsBean.PrslistBean item) {
            ImageView ivCommodityImg = helper.getView(R.id.imageView21);

            // Three square cells per row: a third of the screen width minus 12dp. For example, a
            // 1080px screen at density 3 gives 360 - 36 = 324px, which is used for the image view,
            // the Glide override and the text-fit check below.
            int width = ScreenUtils.getScreenWidth(x.app()) / 3 - DensityUtils.dp2px(x.app(), 12);
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(width, width);
            ivCommodityImg.setLayoutParams(params);
            Glide.with(mContext).load(MyString.getGlideUrl(item.getPicture1(), 500))
                    .override(width, width)
                    .placeholder(R.drawable.default_pic_loading)
                    .centerCrop()
                    .into(ivCommodityImg);
            helper.setText(R.id.textView155, item.getTitle());
            TextView tvCommodityPrice = helper.getView(R.id.textView156);
            if ("0".equals(item.getPriceType())) {
                tvCommodityPrice.setText("价格联系商家");
            } else {
                // Modes "1" and "9" show the VIP price when it is above zero and otherwise fall
                // back to the sell price. Every other mode always shows the sell price.
                if ("1".equals(item.getProductMode()) || "9".equals(item.getProductMode())) {
                    if (Long.valueOf(item.getVipPrice()) > 0) {
                        tvCommodityPrice.setText(setMoneyIconSize(AmountUtils.changeF2Y("" + item.getVipPrice())));
                    } else {
                        tvCommodityPrice.setText(setMoneyIconSize(AmountUtils.changeF2Y("" + item.getSellPrice())));
                    }
                } else {
                    tvCommodityPrice.setText(setMoneyIconSize(AmountUtils.changeF2Y("" + item.getSellPrice())));
                }
                helper.setText(R.id.textView157, "".equals(item.getMetric()) ? "" : item.getStartNum() + item.getMetric() + "起购");
            }
            TextView textView157 = helper.getView(R.id.textView157);
            TextPaint paint = tvCommodityPrice.getPaint();
            TextPaint paint2 = textView157.getPaint();
            // Runs after both labels have their final text, so the measured widths match what is
            // drawn. If price and start quantity together reach the cell width minus 5dp, the
            // start-quantity label is blanked so the price keeps its full width.
            if (MyString.getStringWidth(tvCommodityPrice.getText().toString(), paint)
                    + MyString.getStringWidth(textView157.getText().toString(), paint2)
                    >= width - DensityUtils.dp2px(x.app(), 5)) {
                textView157.setText("");
            }
        }

        @Override
        public int getItemCount() {
            // The grid always reports six cells, whatever the adapter holds, so convert is asked
            // for positions 0 to 5 and the data list needs at least six items.
            return 6;
        }
    }
    /**
     * 推荐产品显示
     */
    private class TuijianProAdapter extends BaseQuickAdapter<TuijianProModel.DataBean.RecommendListBean, BaseViewHolder> {

        public TuijianProAdapter() {
            super(R.layout.adapter_pro_shop_recommend);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final TuijianProModel.DataBean.RecommendListBean item) {
            ImageView ivCommodityImg = helper.getView(R.id.imageView21);

            int width = ScreenUtils.getScreenWidth(x.app()) / 3 - DensityUtils.dp2px(x.app(), 12);
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(width, width);
            ivCommodityImg.setLayoutParams(params);
            Glide.with(mContext).load(MyString.getGlideUrl(item.getPicture2(), 500))
                    .override(width, width)
                    .placeholder(R.drawable.default_pic_loading)
                    .centerCrop()
                    .into(ivCommodityImg);
            helper.setText(R.id.textView155, item.getTitle());
            TextView tvCommodityPrice = helper.getView(R.id.textView156);
            // Unlike the similar-products grid, a zero sell price is also treated as "contact the
            // seller" here, so a zero amount is never shown.
            if ("0".equals(item.getPriceType()) || item.getSellPrice() == 0) {
                tvCommodityPrice.setText("价格联系商家");
            } else {
                if ("1".equals(item.getProductMode()) || "9".equals(item.getProductMode())) {
                    if (Long.valueOf(item.getVipPrice()) > 0) {
                        tvCommodityPrice.setText(setMoneyIconSize(AmountUtils.changeF2Y("" + item.getVipPrice())));
                    } else {
                        tvCommodityPrice.setText(setMoneyIconSize(AmountUtils.changeF2Y("" + item.getSellPrice())));
                    }
                } else {
                    tvCommodityPrice.setText(setMoneyIconSize(AmountUtils.changeF2Y("" + item.getSellPrice())));
                }
                helper.setText(R.id.textView157, "".equals(item.getMetric()) ? "" : item.getStartNumber() + item.getMetric() + "起购");
            }
            TextView textView157 = helper.getView(R.id.textView157);
            TextPaint paint = tvCommodityPrice.getPaint();
            TextPaint paint2 = textView157.getPaint();
            // Same fit rule as the similar-products grid: the start-quantity label is cleared when
            // it would crowd the price within the cell width minus 5dp.
            if (MyString.getStringWidth(tvCommodityPrice.getText().toString(), paint)
                    + MyString.getStringWidth(textView157.getText().toString(), paint2)
                    >= width - DensityUtils.dp2px(x.app(), 5)) {
                textView157.setText("");
            }
        }
    }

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

    private class CouponListAdapter extends BaseQuickAdapter<CouponBean, BaseViewHolder> {

        public CouponListAdapter(int layoutResId, List<CouponBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final CouponBean item) {
            Button btn = helper.getView(R.id.coupon_item_layout_btn);
            TextView time = helper.getView(R.id.coupon_item_layout_time);
            TextView name = helper.getView(R.id.coupon_item_layout_name);
            TextView price = helper.getView(R.id.coupon_item_layout_price);

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Claims the coupon by its id as a string.
                    receiveCoupon(String.valueOf(item.getId()));
                }
            });


            String couponTime = "";
            // Fills in the validity range and the "spend X, save Y" text. Condition and condition
            // limit both pass through changeF2Y first, and the limit is also shown as the large
            // price figure.
            if (item != null) {
                couponTime += "使用期限" + DateUtils.parseToStringStyle(item.getStartDate(), "yyyy-MM-dd");
                couponTime += "-" + DateUtils.parseToStringStyle(item.getEndDate(), "yyyy-MM-dd");
                time.setText(couponTime);
                String condition = AmountUtils.changeF2Y(Long.valueOf(item.getCondition()));
                String conditionLimit = AmountUtils.changeF2Y(Long.valueOf(item.getConditionLimit()));
                name.setText("满" + condition + "减" + conditionLimit + "元");
                price.setText(setMoneyIconSize(conditionLimit));
            } else {
                btn.setEnabled(false);
            }

        }
    }

    class JavaScriptInterface {

        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void showImage1() {
            Logger.getLogger(this.getClass()).d("JavaScriptInterface showImage1");
        }

        /**
         * Called from page script through the WebView bridge, not on the UI thread. Null or empty
         * URLs are ignored.
         */
        @JavascriptInterface
        public void showImage(String imgurl) {
            Logger.getLogger(this.getClass()).d("JavaScriptInterface showImage");

            if (imgurl == null || imgurl.length() == 0) {
                return;
            }
            // Opens the image viewer with a one-element list starting at index 0, loading from the
            // network rather than local storage, with sharing enabled.
            Intent intent = new Intent(Goods_Online_Detail_View.this, ImageDetailShow.class);
            ArrayList<String> imgs = new ArrayList<>();
            imgs.add(imgurl);
            intent.putExtra("thisPicUrl", imgs);
            intent.putExtra("number", 0);
            intent.putExtra("showShareBtn", true);
            intent.putExtra("isSDCard", false);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        }

        /**
         * Annotated so that page script calling toString on the bridge object gets this fixed
         * name.
         */
        @JavascriptInterface
        public String toString() {
            return "injectedObject";
        }
    }
}
