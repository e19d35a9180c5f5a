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
    private String minNumber;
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
}
