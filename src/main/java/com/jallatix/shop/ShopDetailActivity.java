package com.jallatix.shop;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jallatix.base.swipeback.SwipeViewPager;
import com.jallatix.goodsstore.CheckWifiActivity;
import com.jallatix.shop.fragment.ShopCommetFragment;
import com.jallatix.shop.fragment.ShopIndexFragment;
import com.jallatix.shop.fragment.ShopLiveListFragment;
import com.jallatix.shop.fragment.ShopVipListFragment;
import com.jallatix.shop.model.ShopDetailModel;
import com.jallatix.utils.CreatePopuWindow;
import com.jallatix.utils.User;
import com.jallatix.video.view.JzvdStdVolume;
import org.xutils.x;

/**
 * Shop detail screen. It reads the shop id, the starting tab, the source and the advert flags from
 * the launching intent, then builds the UI and loads the data.
 */
public class ShopDetailActivity extends CheckWifiActivity implements View.OnClickListener {
    /**
     * Action strings must match the ones senders use with LocalBroadcastManager, or the receiver
     * never fires.
     */
    private static final String change_fol_store = "change_fol_store";
    private static final String com_jallatix_weixin_share_shop = "com.jallatix.weixin.share.shop";

    private ImageView shop360;
    private RelativeLayout rel_pop_cancle;
    private boolean isFollow = false;
    private LinearLayout ll_shop_info;
    BroadcastReceiver broadcastReceiver;
    private Button btn360;
    private Button btnImage;
    private TextView tvDynamic, tvVideo;
    private ImageView ivYear;
    private int countSelectStyle = 0;
    private ShopDetailModel shopDetailModel;
    LinearLayout store_weixin, store_pengyouquan, store_xinlangweibo, store_tengxunweibo;
    private LinearLayout btnVideo;
    LinearLayout storeSortLl;
    private LinearLayout suspendLayout;
    private SwipeViewPager viewPager;
    private RefreshLayout refreshLayout;
    private LinearLayout selectBtnLayout;
    private View view1;
    private LinearLayout storePassLayout;
    private LinearLayout store_iv_360_pass_layout;
    private TextView shopAddress;
    boolean isYipinpai;
    private LinearLayout shopAddressLayout;
    private boolean showProSelectLoadMenu;

    private boolean isIndexAdvert;
    LinearLayout stor_tuku;
    boolean isAdvert;
    ImageView goTopView;

    private boolean isLoadShareHead;
    private TabLayout tabLayout;
    private int returnheight = 280;
    float alpha = 0.0F;
    private boolean mIsDestroyed = false;
    private TextView tv_chat;
    private Handler mHandler;
    LinearLayout storeContact;
    LinearLayout storeChatLl;
    private RoundedImageView iv_pro1;
    private RoundedImageView iv_pro2;
    private RoundedImageView iv_pro3;
    private RoundedImageView iv_pro4;
    private LinearLayout ll_pro;
    private ImageView tv_pinpai;
    private TextView stDate;
    private int currentId;
    private LinearLayout llTopView;
    private TextView tv_weilaidian, tv_weilaicheng;
    private String email;
    private TextView proSortTv;
    private ImageView shopAddressImage;
    /**
     * All tab fragments are created when the activity is constructed, one set per activity
     * instance, whether or not their tab is ever opened.
     */
    private ShopIndexFragment shopIndexFragment = ShopIndexFragment.newInstance();
    private ShopVipListFragment shopVipListFragment = ShopVipListFragment.newInstance();
    private ShopCommetFragment shopCommetFragment = ShopCommetFragment.newInstance();
    private ShopPhotoAndVideoActivity shopPhotoVideoFragment = ShopPhotoAndVideoActivity.newInstance();
    private ShopLiveListFragment shopLiveListFragment = ShopLiveListFragment.newInstance();
    private TextView st_price;
    private TextView st_90day;
    private TextView st_oneDf;
    private TextView stDef;
    ImageView creditNum1, creditNum2, creditNum3, creditNum4, creditNum5, creditNum6;
    private int fromWhere;
    private int itemwidth;
    private String shopVideoUrl;
    private IWXAPI wxAPI;
    private int sizeTag;
    private int totalSize;
    private boolean isScreenAdvert;
    private String storepicture;
    private String weixin;
    private String telephone = "";
    private ImageView shopIv;
    private ImageView shopVip;
    private String mobile;
    private String mainProduct;
    private String marketInfo;
    AppBarLayout appBarLayout;

    private TextView tvShopName;
    private ImageView imgVideo;
    ImageView iv_search, topBack, topMore;
    String sid;
    private String userId;
    private String shopID;
    String WXappID = "WX_APP_ID_PLACEHOLDER";
    String shichang_id = "";
    TextView tipLodingView;
    LinearLayout ProductInformationLoadingView;
    private String shopName;

    private String shopImageUrl;
    private String contact;

    private String submarket;
    private String shopApiUrl;
    private String shop3durl;
    private String shop3dpassword;

    CreatePopuWindow menuWindow1;
    CreatePopuWindow menuWindow2;

    private int appbarScrollHeight;
    private int imageTag = -1;

    LinearLayout circle_share;
    LinearLayout qq_share;

    TextView tv_take_add_linkeman_text;
    private TextView followImg;

    private final int REQUEST_READ_CONTACT = 1002;
    private final String[] PERMISSIONS = {Manifest.permission.WRITE_CONTACTS};
    private boolean isFirst = true;

    TextView tv_pop_name;
    TextView tv_pop_phone;
    TextView tv_pop_moble;
    TextView tv_pop_wx;
    TextView tv_pop_wx_hint;
    private TextView commetShopBtn;

    private TextView tvFuns;
    private View line1, line2;

    private boolean isStOneDf = false;

    private TextView tvYearCount;
    private JzvdStdVolume jzvdStd;

    AlertDialog openAppDetDialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jallatix.shopapp.R.layout.activity_shop_new_detail);
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .statusBarAlpha(0f)
                .init();
        // A missing or empty "shopid" extra leaves shopID unset, which is null on a fresh
        // instance.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("shopid"))) {
            shopID = getIntent().getStringExtra("shopid");
        }
        fromWhere = getIntent().getIntExtra("fromWhere", 0);
        currentId = getIntent().getIntExtra("currentId", 0);
        // The starting tab from the intent is kept only when the shop shown is the one in
        // User.shopId. Any other shop, including a null shopID, opens at tab 0.
        if (!User.shopId.equals(shopID)) {
            currentId = 0;
        }
        setHandler();
        setUi();
        initData();
        getData();


    }

    private void initData() {
        // The application context is used so the API object does not hold on to this activity. The
        // third argument turns on signature checking.
        wxAPI = WXAPIFactory.createWXAPI(x.app(), WXappID, true);
        wxAPI.registerApp(WXappID);
        isScreenAdvert = getIntent().getBooleanExtra("isScreenAdvert", false);
        isIndexAdvert = getIntent().getBooleanExtra("isIndexAdvert", false);
        isYipinpai = getIntent().getBooleanExtra("isYipinpai", false);
        isAdvert = getIntent().getBooleanExtra("isAdvert", false);
        // Without a stored market id, "10" is used.
        shichang_id = sp.getString("shichang_id", "10");


        // Only the follow-change action is acted on, and only once userId is set. Otherwise there
        // is no user to refresh the follow state for.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (change_fol_store.equals(action)) {//店铺关注
                    if (userId != null) {
                        setFollow();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(change_fol_store);
        filter.addAction(com_jallatix_weixin_share_shop);
        // Delivery stays inside this app's process, so only senders using LocalBroadcastManager
        // reach this receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);

    }

    public String getSecrecy() {
        return secrecy;
    }

    public void setSecrecy(String secrecy) {
        this.secrecy = secrecy;
    }

    /**
     * Starts as an empty string, so getSecrecy returns null only if setSecrecy is given null.
     */
    private String secrecy = "";

}
