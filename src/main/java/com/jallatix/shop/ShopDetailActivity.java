/*
 * Loads one shop's detail page and runs the actions around it. `onCreate` wires the views and
 * popups, then `getData` picks a backend endpoint from the launch flags. On a reply with status
 * "1", `setData` copies the shop fields, builds the tabs, the header media and the share card.
 * Child pages and the activity exchange local broadcasts ("get_shop_data", "get_shop_top",
 * "get_shop_loadmore") and public methods that drive the shared load-more footer and the sort bar.
 * Follow state is kept in `isFollow` and `followImg` and is re-read from the server whenever a
 * `change_fol_store` broadcast arrives. The shareable shop picture is assembled off screen as soon
 * as data loads, then rendered, saved to the album and offered to WeChat on demand.
 */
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
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.chat.ChatInfoActivity;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.chat.model.UserInformationBean;
import com.jallatix.chat.utils.DisplayUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.feedback.FeedbackActivity;
import com.jallatix.future.FutureWebView;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.BaoMiProduct;
import com.jallatix.goodsstore.ComplaintActivity;
import com.jallatix.goodsstore.GoodsStoreSearchActivity;
import com.jallatix.goodsstore.GoodsStoreSortActivity;
import com.jallatix.index.AiImportSearchActivity;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.kandianbao.QRCode;
import com.jallatix.models.BrandFlagBean;
import com.jallatix.shop.fragment.CopyContentDialogFragment;
import com.jallatix.shop.model.ShareShopProListBean;
import com.jallatix.shopapp.R;
import com.jallatix.stock.ui.OneSelfCirActivity;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.third.toast.ThreadUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DialogPermissionUtils;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MD5Util;
import com.jallatix.utils.Md5;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.WechatUtils;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;
import com.jallatix.video.PermissionUtils;
import com.jallatix.weixin.pay.Util;
import com.jallatix.yiwukan.DuijieShenqingActivity;
import com.jallatix.yiwukan.WebMap;
import com.jallatix.yiwukan.WebView360Activity;
import com.luck.picture.lib.config.SelectMimeType;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import java.io.File;
import java.io.OutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Shop detail screen. It reads the shop id, the starting tab, the source and the advert flags from
 * the launching intent, then builds the UI and loads the data.
 * Its header, tabs and action buttons are filled by setData once
 * shopDetailModel is loaded. Until then, the contact, chat, gallery and more buttons stay
 * disabled.
 * 店铺详情
 */
public class ShopDetailActivity extends CheckWifiActivity implements View.OnClickListener {
    /**
     * Local broadcast action that makes the receiver in `initData` re-query follow status. It is
     * the only action that receiver acts on; the second constant is added to the same filter.
     */
    private static final String change_fol_store = "change_fol_store";
    private static final String com_jallatix_weixin_share_shop = "com.jallatix.weixin.share.shop";

    private ImageView shop360;
    private RelativeLayout rel_pop_cancle;
    /**
     * Written by `setFollow`, `toFollow` and `cancelFollow`. `followDialog` reads it to decide
     * whether a tap follows or unfollows.
     */
    private boolean isFollow = false;  //当前是否已经被关注
    private LinearLayout ll_shop_info;
    BroadcastReceiver broadcastReceiver;
    private Button btn360;
    private Button btnImage;
    private TextView tvDynamic, tvVideo;
    private ImageView ivYear;
    /**
     * Number of header media kinds found in `setHeadData` (shop image, video, 360 view). The
     * image/video/360 switch bar is shown only when this reaches 2 or more.
     */
    private int countSelectStyle = 0;
    /**
     * Null until `getData` receives a reply containing "shopdetail". Several click handlers
     * dereference it directly, so they rely on their buttons being enabled or shown only after
     * `setData`.
     */
    private ShopDetailModel shopDetailModel;
    LinearLayout store_weixin, store_pengyouquan, store_xinlangweibo, store_tengxunweibo;
    private LinearLayout btnVideo;
    LinearLayout storeSortLl;
    private LinearLayout suspendLayout;
    private SwipeViewPager viewPager;
    /**
     * Shared footer for all tab pages. Pull-to-refresh is switched off in `smartrefresh`;
     * load-more is forwarded as a broadcast, and pages end it through the public finish methods
     * below.
     */
    private RefreshLayout refreshLayout;
    private LinearLayout selectBtnLayout;
    private View view1;
    private LinearLayout storePassLayout;
    private LinearLayout store_iv_360_pass_layout;
    private TextView shopAddress;
    boolean isYipinpai;
    private LinearLayout shopAddressLayout;
    /**
     * Set from outside through `setShowProSelectLoadMenu`. `showSuspendLayout` shows the sort bar
     * only when this is true and the goods tab (index 0) is current.
     */
    private boolean showProSelectLoadMenu;

    /**
     * Read from the launch intent in `initData`, like `isScreenAdvert`, `isYipinpai` and
     * `isAdvert`. Of these, `isAdvert` and `isYipinpai` steer which endpoint `getData` calls, and
     * `isScreenAdvert` changes what back does.
     */
    private boolean isIndexAdvert;
    LinearLayout stor_tuku;
    boolean isAdvert;
    ImageView goTopView;

    /**
     * Becomes true only after the share card's head image and QR code have been drawn onto
     * `view1`. `startShareShopImg` keeps retrying until then.
     */
    private boolean isLoadShareHead;
    private TabLayout tabLayout;
    /**
     * Height in pixels used for the header image and video player. `setHeadUi` replaces the 280
     * default with a value derived from screen width.
     */
    private int returnheight = 280;
    /**
     * Status-bar opacity from 0 to 1, recomputed on every app bar offset change from how far the
     * header has collapsed.
     */
    float alpha = 0.0F;
    /**
     * Makes `doDestroy` run its cleanup once even if it is reached more than once.
     */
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
    /**
     * Index of the selected tab. It starts from the intent, is forced to 0 unless the shop is the
     * user's own, and is updated on every tab selection. It is also sent with the "get_shop_top"
     * broadcast.
     */
    private int currentId;
    private LinearLayout llTopView;
    private TextView tv_weilaidian, tv_weilaicheng;//微来店
    private String email;
    private TextView proSortTv;
    private ImageView shopAddressImage;
    /**
     * The pages are created when the activity is constructed. `initTabLayout` decides which of
     * them go into the pager and gives some of them arguments before the adapter is set.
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
    /**
     * Side length in pixels of each of the four product thumbnails on the share card, computed in
     * `prepareShareShopImg`.
     */
    private int itemwidth;
    private String shopVideoUrl;
    private IWXAPI wxAPI;
    /**
     * `sizeTag` counts thumbnails that finished loading (success or failure), against `totalSize`
     * expected. `startShareShopImg` waits for the two to match. Both are changed only on the UI
     * thread.
     */
    private int sizeTag;
    private int totalSize;
    private boolean isScreenAdvert;//是否是广告推广位进来的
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
    String sid;//分享过来的台铺编号
    private String userId;
    /**
     * Starts as the intent's "shopid" and may be replaced in `getData` (short-link lookup) and
     * again in `setData` by the server's shop id. Every later request uses whatever value it holds
     * at that time.
     */
    private String shopID;
    /**
     * App id passed both to `WXAPIFactory.createWXAPI` and to `registerApp` in `initData`.
     */
    String WXappID = "WX_APP_ID_PLACEHOLDER";
    String shichang_id = "";
    TextView tipLodingView;//网络加载提示
    /**
     * Full-screen loading overlay shown during network work. Message 10007 on `mHandler` hides it
     * from background threads.
     */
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

    /**
     * Part of the header still visible: total scroll range minus the current offset. It positions
     * the floating sort bar.
     */
    private int appbarScrollHeight;
    /**
     * 1 while the plain shop image is on show, -1 for the 360 or video view. Only at 1 does
     * tapping `shopIv` open the full-screen viewer.
     */
    private int imageTag = -1;

    LinearLayout circle_share;
    LinearLayout qq_share;

    TextView tv_take_add_linkeman_text;
    private TextView followImg;

    /**
     * The same value 1002 is used literally in `createAddContact` and
     * `onRequestPermissionsResult`.
     */
    private final int REQUEST_READ_CONTACT = 1002;
    /**
     * Contacts write permission checked with EasyPermissions before `createAddContact` inserts a
     * phone contact.
     */
    private final String[] PERMISSIONS = {Manifest.permission.WRITE_CONTACTS};
    /**
     * Price-sort direction flag. It starts false, so the first tap on price shows the up arrow and
     * sets it true.
     */
    private boolean isFirst;

    TextView tv_pop_name;
    TextView tv_pop_phone;
    TextView tv_pop_moble;
    TextView tv_pop_wx;
    TextView tv_pop_wx_hint;
    private TextView commetShopBtn;

    private TextView tvFuns;
    private View line1, line2;

    /**
     * Toggle state of the "one piece" filter button; each tap flips it and restyles the button.
     */
    private boolean isStOneDf = false;

    private TextView tvYearCount;
    private JzvdStdVolume jzvdStd;

    /**
     * Built on the first call to `showPermissionDialog` and reused, so a second denial does not
     * stack another dialog.
     */
    AlertDialog openAppDetDialog = null;


    /**
     * Order matters here. `mHandler` must exist before anything can post to it. The views from
     * `setUi` must exist before `getData` shows the overlay, and `initData` must read the advert
     * flags that `getData` branches on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jallatix.shopapp.R.layout.activity_shop_new_detail);
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .statusBarAlpha(0f)
                .init();
        // An empty or missing extra leaves `shopID` null. `getData` later turns null into "" for
        // the non-advert path.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("shopid"))) {
            shopID = getIntent().getStringExtra("shopid");
        }
        fromWhere = getIntent().getIntExtra("fromWhere", 0);
        currentId = getIntent().getIntExtra("currentId", 0);
        // A restored tab index is honoured only on the user's own shop. For example, with
        // `currentId` 2 on someone else's shop it drops to 0. `User.shopId` is dereferenced, so it
        // must not be null here.
        if (!User.shopId.equals(shopID)) {
            currentId = 0;
        }
        setHandler();
        setUi();
        initData();
        getData();


    }

    /**
     * Registers the app with the WeChat API used by `wxShare`, reads the launch flags, and
     * registers the follow-change receiver that `doDestroy` unregisters.
     */
    private void initData() {
        wxAPI = WXAPIFactory.createWXAPI(x.app(), WXappID, true);
        wxAPI.registerApp(WXappID);
        isScreenAdvert = getIntent().getBooleanExtra("isScreenAdvert", false);
        isIndexAdvert = getIntent().getBooleanExtra("isIndexAdvert", false);
        isYipinpai = getIntent().getBooleanExtra("isYipinpai", false);
        isAdvert = getIntent().getBooleanExtra("isAdvert", false);
        shichang_id = sp.getString("shichang_id", "10");


        // The `userId` check skips broadcasts that arrive before `setData` has learned the shop
        // owner's id, because `setFollow` compares `userId` directly.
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
        // Registered with `LocalBroadcastManager`, so only broadcasts sent inside this app reach
        // it.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);

    }

    /**
     * Returns the stored MD5 hex string. `createDialog_secrecy` compares it with the lowercase MD5
     * of the typed password, and the sort screen receives it as "secrecy".
     */
    public String getSecrecy() {
        return secrecy;
    }

    public void setSecrecy(String secrecy) {
        this.secrecy = secrecy;
    }

    /**
     * Assigned in this class only through `setSecrecy`. While it stays empty, or holds the text
     * "null", the secret-goods menu entry only posts message 14.
     */
    private String secrecy = "";


    /**
     * Binds every view, listener and popup. `setIndexProLoad` runs first so `suspendLayout` exists
     * before the app bar offset listener can fire, and `setHeadUi` runs last to bind the header
     * media controls.
     */
    private void setUi() {

        setIndexProLoad();

        appBarLayout = findViewById(R.id.app_bar_layout);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // `verticalOffset` is 0 when the header is fully expanded and minus the total
                // scroll range when it is fully collapsed.
                int abs = Math.abs(verticalOffset);
                int totalScrollRange = appBarLayout.getTotalScrollRange();

                // Example: a total range of 600 px with offset -200 gives 400 px of header still
                // on screen.
                appbarScrollHeight = totalScrollRange - abs;

                // The top margin is the collapsed top bar height plus the visible header. With a
                // 192 px minimum height and 400 px visible, the 50 dp sort bar sits at 592 px and
                // rises as the header collapses.
                if (appbarScrollHeight >= 0) {
                    // keep the tab bar just below the collapsing header
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(x.app(), 50));
                    if (ImmersionBar.hasNotchScreen(ShopDetailActivity.this)) {
                        params.setMargins(0, llTopView.getMinimumHeight() + appbarScrollHeight, 0, 0);
                    } else {
                        params.setMargins(0, llTopView.getMinimumHeight() + appbarScrollHeight, 0, 0);
                    }
                    suspendLayout.setLayoutParams(params);
                }

                // Example: 300 of 600 px scrolled gives 0.5. Up to 10% (60 of 600) is clamped to
                // 0, so the bar stays clear during small scrolls. A full collapse sets 1 and shows
                // the back-to-top button.
                alpha = (float) abs / (float) totalScrollRange;

                if (alpha <= 0.1) alpha = 0;

                if (totalScrollRange == abs) {
                    alpha = 1;
                    goTopView.setVisibility(View.VISIBLE);
                } else {
                    goTopView.setVisibility(View.GONE);
                }

                // The status bar is re-initialised on every offset change so its orange tint fades
                // in with `alpha`.
                ImmersionBar.with(ShopDetailActivity.this)
                        .statusBarColorTransform(R.color.orangefont)
                        .statusBarDarkFont(false)
                        .statusBarAlpha(alpha)
                        .init();
            }
        });

        goTopView = findViewById(R.id.go_top_image);
        // Expands the header on the next frame through `post`. It then broadcasts "get_shop_top"
        // with the current tab index, so whichever page listens can scroll its own list.
        goTopView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                appBarLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        appBarLayout.setExpanded(true);
                    }
                });

                Intent intent = new Intent();
                intent.setAction("get_shop_top");
                intent.putExtra("currentPos", currentId);
                LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
            }
        });


        llTopView = findViewById(R.id.shop_ll_topview);
        ll_shop_info = findViewById(R.id.ll_shop_info);
        ll_shop_info.setOnClickListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
            // Pushes the top bar's content below the status bar, because `ImmersionBar` draws the
            // page under a transparent status bar.
            llTopView.setPadding(0, statusBarHeight, 0, 0);
        }

        // With `EXIT_UNTIL_COLLAPSED` this minimum height is what stays pinned when the header
        // collapses. For example, a 72 px status bar plus 40 dp (120 px at 3x density) leaves 192
        // px.
        llTopView.setMinimumHeight(ImmersionBar.getStatusBarHeight(x.app()) + DensityUtil.dip2px(x.app(), 40));

        AppBarLayout.LayoutParams Params = (AppBarLayout.LayoutParams) llTopView.
                getLayoutParams();
        Params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        llTopView.setLayoutParams(Params);

        viewPager = findViewById(R.id.vp_view_shop);

        tv_pinpai = findViewById(R.id.tv_pinpai);

        ProductInformationLoadingView = findViewById(R.id.loading_view);
        tipLodingView = findViewById(R.id.tipTextView);

        topBack = findViewById(R.id.top_nav1_back);
        topBack.setOnClickListener(this);
        topMore = findViewById(R.id.top_nav1_more);
        topMore.setOnClickListener(this);
        // The more menu, contact, chat and gallery entries are switched on together at the end of
        // `setData`'s field setup.
        topMore.setEnabled(false);

        iv_search = findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);

        TextView search = findViewById(R.id.store_detail_search_bt);
        search.setOnClickListener(this);

        tvShopName = findViewById(R.id.shop_tv_shopname);
        ivYear = findViewById(R.id.shop_company_year_img);
        tvYearCount = findViewById(R.id.shop_company_year_text);

        followImg = findViewById(R.id.store_detail_follow);
        followImg.setOnClickListener(this);
        tvDynamic = findViewById(R.id.store_detail_dynamics);
        tvFuns = findViewById(R.id.store_detail_funs);
        shopVip = findViewById(R.id.shop_vip);

        creditNum1 = findViewById(R.id.creditNum1);
        creditNum2 = findViewById(R.id.creditNum2);
        creditNum3 = findViewById(R.id.creditNum3);
        creditNum4 = findViewById(R.id.creditNum4);
        creditNum5 = findViewById(R.id.creditNum5);
        creditNum6 = findViewById(R.id.creditNum6);
        storeContact = findViewById(R.id.stor_lianxiren);
        storeContact.setOnClickListener(this);
        storeContact.setEnabled(false);

        storeSortLl = findViewById(R.id.stor_fenlei);
        storeSortLl.setOnClickListener(this);

        storeChatLl = findViewById(R.id.chat_kefu);
        storeChatLl.setOnClickListener(this);
        storeChatLl.setEnabled(false);

        stor_tuku = findViewById(R.id.stor_tuku);
        stor_tuku.setOnClickListener(this);
        stor_tuku.setEnabled(false);

        // contact popup
        menuWindow1 = new CreatePopuWindow(this, R.layout.alert_tenant_bottom_dialog, R.id.pop_layout, R.style.AnimBottom, true);
        // Contact popup. Its texts are filled each time the contact button is tapped in `onClick`,
        // not here.
        View popuView = menuWindow1.getView();
        LinearLayout ll_wx = (LinearLayout) popuView.findViewById(R.id.ll_wx);
        ll_wx.setVisibility(View.VISIBLE);
        rel_pop_cancle = (RelativeLayout) popuView.findViewById(R.id.rel_pop_cancle);
        tv_pop_name = (TextView) popuView.findViewById(R.id.tv_pop_name);
        tv_pop_phone = (TextView) popuView.findViewById(R.id.tv_pop_phone);
        tv_pop_moble = (TextView) popuView.findViewById(R.id.tv_pop_moble);
        line1 = popuView.findViewById(cn.jzvd.R.id.line1);
        line2 = popuView.findViewById(R.id.line2);

        tv_take_add_linkeman_text = popuView.findViewById(R.id.tv_take_add_linkeman_text);
        // The add-to-contacts row starts hidden. Its click handler opens `createAddContact`.
        tv_take_add_linkeman_text.setVisibility(View.GONE);

        tv_pop_wx = (TextView) popuView.findViewById(R.id.tv_pop_wx);
        tv_pop_wx_hint = (TextView) popuView.findViewById(R.id.tv_pop_wx_hint);

        // Dismisses first so the dialer is not covered. A call is placed only when `telephone` is
        // non-empty, and `uploadCallPhone` then reports it to the server.
        tv_pop_phone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow1.dismiss();

                if (!telephone.equals("")) {
                    MyString.callPhone(ShopDetailActivity.this, telephone, false);
                    uploadCallPhone(mobile);
                }
            }
        });

        tv_take_add_linkeman_text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                createAddContact();
            }
        });

        // The WeChat id row and its hint row do the same thing: copy `weixin` to the clipboard and
        // show a toast, doing nothing when no id is set.
        tv_pop_wx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(weixin)) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData cd = ClipData.newPlainText("text", weixin);
                    cmb.setPrimaryClip(cd);
                    DefaultToast.shortToast(x.app(), "\u5fae\u4fe1\u53f7\u590d\u5236\u6210\u529f");
                }
            }
        });

        tv_pop_wx_hint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(weixin)) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData cd = ClipData.newPlainText("text", weixin);
                    cmb.setPrimaryClip(cd);
                    DefaultToast.shortToast(x.app(), "\u5fae\u4fe1\u53f7\u590d\u5236\u6210\u529f");
                }
            }
        });

        // Calls the mobile number when it is non-empty and reports the call through
        // `uploadCallPhone`.
        tv_pop_moble.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                menuWindow1.dismiss();

                if (mobile.length() > 0) {
                    MyString.callPhone(ShopDetailActivity.this, mobile, false);
                    uploadCallPhone(mobile);
                }
            }
        });
        rel_pop_cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                menuWindow1.dismiss();
            }
        });

        // Opens the shop review screen for the shop owner's user id learned in `setData`.
        commetShopBtn = findViewById(R.id.commet_shop_btn);
        commetShopBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), CommetShopActivity.class);
                intent.putExtra("shopUserId", userId);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        tv_weilaidian = findViewById(R.id.tv_weilaidian);
        // Opens the web page for this shop with the tag "shopdetail". Its visibility is set in
        // `initTabLayout` from `isHasChatRoom` and only on the goods tab.
        tv_weilaidian.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), FutureWebView.class);
                intent.putExtra("tag", "shopdetail");
                intent.putExtra("shopId", shopID);
                intent.putExtra("shopName", shopName);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        tv_weilaicheng = findViewById(R.id.tv_weilaicheng);

        tv_weilaicheng.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Must run before `initTabLayout`, since `setCustomTab` enables or disables load-more on
        // `refreshLayout`.
        smartrefresh();

        // share popup
        menuWindow2 = new CreatePopuWindow(this,
                R.layout.popo_share, R.id.pop_share, R.style.AnimBottom, true);
        // Share popup, opened from the more menu's share item. That menu is reachable only after
        // `setData` enables `topMore`, so the handlers below can use `shopDetailModel` and
        // `tabLayout`.
        View popuView2 = menuWindow2.getView();
        store_weixin = (LinearLayout) popuView2.findViewById(R.id.store_weixin);
        store_pengyouquan = (LinearLayout) popuView2.findViewById(R.id.store_pengyouquan);
        store_tengxunweibo = (LinearLayout) popuView2.findViewById(R.id.store_tengxunweibo);
        store_xinlangweibo = (LinearLayout) popuView2.findViewById(R.id.store_xinlangweibo);
        qq_share = (LinearLayout) popuView2.findViewById(R.id.qq_share);

        LinearLayout shareimage = (LinearLayout) popuView2.findViewById(R.id.store_shareimage);
        shareimage.setVisibility(View.VISIBLE);

        TextView store_tv_left = (TextView) popuView2.findViewById(R.id.tv_img_type);
        store_tv_left.setText("\u5206\u4eab\u540d\u7247");
        // Closes the popup, then `startShareShopImg` renders the prepared share card, retrying
        // until its images are ready.
        shareimage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                menuWindow2.dismiss();
                startShareShopImg();
            }
        });

        Button bt_cancel = (Button) popuView2.findViewById(R.id.cancel_share);

        bt_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                menuWindow2.dismiss();
            }
        });

        qq_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow2.dismiss();
            }
        });

        circle_share = popuView2.findViewById(R.id.circle_share);

        // Circle sharing is hidden here. Its handler asks for confirmation in
        // `createDialog_share`, which posts through `submitData`.
        circle_share.setVisibility(View.GONE);
        circle_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow2.dismiss();
                createDialog_share();
            }
        });

        LinearLayout linkShare = popuView2.findViewById(R.id.link_share);
        linkShare.setVisibility(View.VISIBLE);

        linkShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses `pictureUrlA` for the image part. `tabLayout.getSelectedTabPosition()` puts
                // the current tab index at the end of the copied text.
                String imagePath = MyString.toSelecctImagPath(shopDetailModel.getShopdetail().getShop().getPictureUrlA());

                String url = "https://wap.market.example/shops/" + shopID;
                // link with shop id, title, image and selected tab, separated by "*##*"
                String linkUrl = url + "?shopid=" + shopID + "*##*" + "title=" + shopName + "*##*" + "image=" + imagePath + "*##*pos=" + tabLayout.getSelectedTabPosition();

                android.content.ClipboardManager clip = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clip.setPrimaryClip(android.content.ClipData.newPlainText(null, linkUrl));

                DefaultToast.longToast(x.app(), "\u5df2\u590d\u5236\uff0c\u6b64\u94fe\u63a5\u53ea\u80fd\u5728\u4e49\u4e4c\u8d2d\u804a\u5929\u5de5\u5177\u5185\u4f7f\u7528");
                menuWindow2.dismiss();
            }
        });

        // Prefers the shop image URL and falls back to `pictureUrlA`. The overlay shown here is
        // hidden by message 10007 once `wxShare`'s worker thread has sent the request.
        store_weixin.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                menuWindow2.dismiss();
                ProductInformationLoadingView.setVisibility(View.VISIBLE);
                String url = shopDetailModel.getShopdetail().getShop().getShopImageUrl();
                if (TextUtils.isEmpty(url)) {
                    url = shopDetailModel.getShopdetail().getShop().getPictureUrlA();
                }
                String imagePath = MyString.toSelecctImagPath(url);
                String shareShopName = shopDetailModel.getShopdetail().getShop().getShopName();
                wxShare(false, "https://wap.market.example/shops/" + shopID, shareShopName,
                        null, imagePath, null, "shop");
            }
        });

        store_xinlangweibo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });

        // Same as the WeChat chat share but with `isTimelineCb` true, which sends the request to
        // the timeline scene instead of a chat.
        store_pengyouquan.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                menuWindow2.dismiss();
                ProductInformationLoadingView.setVisibility(View.VISIBLE);
                String url = shopDetailModel.getShopdetail().getShop().getShopImageUrl();
                if (TextUtils.isEmpty(url)) {
                    url = shopDetailModel.getShopdetail().getShop().getPictureUrlA();
                }

                String imagePath = MyString.toSelecctImagPath(url);
                String shareShopName = shopDetailModel.getShopdetail().getShop().getShopName();

                wxShare(true, "https://wap.market.example/shops/" + shopID, shareShopName,
                        null, imagePath, null, "shop");
            }
        });

        setHeadUi();
    }



	/**
	 * Sends a web page (or plain text) share request through the WeChat SDK. The checks run on the
	 * calling thread; message building and any image download run on a new thread. The thumbnail
	 * comes from `bitmap` when given, otherwise from `imagurl`, scaled to 150×150. Every path
	 * hides the loading overlay.
	 */
	public void wxShare(final boolean isTimelineCb, final String shareUrl,
	                    final String title, final String desc, final String imagurl, final Bitmap bitmap, final String type)
	{


		// With no connection the overlay is hidden and the method returns before any thread
		// starts.
		if (!MyIo.isConnect(x.app())) {
			ProductInformationLoadingView.setVisibility(View.GONE);
			DefaultToast.shortToast(x.app(), "没有网络，分享失败");
			return;
		}
		if(wxAPI!=null&&wxAPI.isWXAppInstalled()){
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Bitmap bmp = null;
						// A `shareUrl` of 5 or more characters produces a web page message.
						// Anything shorter falls back to a text message whose text and description
						// are both the title.
						if (shareUrl!=null&&shareUrl.length() >=5)
						{
							WXWebpageObject wxh = new WXWebpageObject();
							wxh.webpageUrl = shareUrl;
							WXMediaMessage msg = new WXMediaMessage(wxh);
							msg.title = title;
							if (desc != null && desc.length() > 0) {
								msg.description = desc;
							}
							// A thumbnail is attached only when `imagurl` is longer than 10
							// characters. A given `bitmap` wins over downloading.
							if (imagurl != null && imagurl.length() > 10) {
								if(bitmap!=null){
									Bitmap thbMap=Bitmap.createScaledBitmap(bitmap, 150, 150, true);
									msg.thumbData = Util.bmpToByteArray(thbMap, true);
								}else {
									try {
										// Any download or decode exception is swallowed and leaves
										// `bmp` null, so the share goes out without a thumbnail
										// rather than failing.
										bmp = BitmapFactory.decodeStream(new URL(imagurl).openStream());
									} catch (Exception e) {
									}
									if(bmp!=null){
										Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
										// The full-size download is recycled once the 150×150 copy
										// exists; only the thumbnail is kept in the message.
										bmp.recycle();
										msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
									}
								}
							}
							SendMessageToWX.Req req = new SendMessageToWX.Req();
							// The `type` argument (for example "shop") is stored as the
							// transaction tag of the request.
							req.transaction = type;
							req.message = msg;
							req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline
									: SendMessageToWX.Req.WXSceneSession;
							wxAPI.sendReq(req);
						}else{
							WXTextObject tex = new WXTextObject();
							tex.text = title;
							WXMediaMessage msg = new WXMediaMessage();
							msg.mediaObject = tex;
							msg.description = title;
							SendMessageToWX.Req req = new SendMessageToWX.Req();
							req.transaction = type;
							req.message = msg;
							req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline
									: SendMessageToWX.Req.WXSceneSession;
							wxAPI.sendReq(req);
						}

						// Message 10007 hides the loading overlay. Both share branches reach it,
						// and so does a throw below.
						Message m = mHandler.obtainMessage(10007);
						mHandler.sendMessage(m);
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(10007);
						DefaultToast.shortToast(x.app(), " 分享失败!");
					}
				}
			}).start();

		}else{
			ProductInformationLoadingView.setVisibility(View.GONE);
			DefaultToast.shortToastImage(x.app(),"未安装微信",0);
		}
	}

	/**
	 * Returns early when called before `setUi` has bound the button.
	 */
	public void showCommetShopBtn(boolean isShow)
	{
		if (commetShopBtn==null) 
		{
			return;
		}
		
		if (isShow) 
		{
			commetShopBtn.setVisibility(View.GONE);
		}else {
			commetShopBtn.setVisibility(View.GONE);
		}
	}



	/**
	 * 开始和对方聊天
	 */
	public void startChat() {
		// Three outcomes. With no logged-in user it opens login. For the user's own shop, or when
		// `User.dyy` is "1" and `dyyCurrentId` matches the owner, it shows a toast. Otherwise it
		// opens the chat list addressed to the shop owner.
		if(User.userId.equals("")){
			Intent intent = new Intent(x.app(), LoginActivity.class);
			intent.putExtra("isFromMain",false);
			startActivity(intent);
		}else if (User.userId.equals(userId) || ("1".equals(User.dyy) && User.dyyCurrentId.equals(userId))) {
			DefaultToast.shortToastImage(x.app(),"自己不能跟自己发起通信", 0);
		} else {
			Intent intent = new Intent(x.app(), OtherChatListActivity.class);
			intent.putExtra("otherId", userId);
			intent.putExtra("relatedName",shopName);
			intent.putExtra("shopName", shopName);
			intent.putExtra("shopUserId", userId);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

		}

	}

	/**
	 * Runs once a status-"1" reply is parsed. The follow button's visibility uses the requested
	 * `shopID` before that id is replaced by the server's. Fields are then copied, and the model
	 * is broadcast as "get_shop_data". After that come the share card, the tabs, the badges,
	 * enabling the buttons, follow status, the brand flag and the header.
	 */
	private void setData() {
		if(TextUtils.equals(shopID,User.shopId)){
			followImg.setVisibility(View.GONE);
		}else {
			followImg.setVisibility(View.VISIBLE);
		}

		// From here on `shopID`, `shopName` and `userId` hold the server's values, which every
		// later request and intent uses.
		shopID = shopDetailModel.getShopdetail().getShop().getShopId();
		shopName = shopDetailModel.getShopdetail().getShop().getShopName();
		userId = shopDetailModel.getShopdetail().getShop().getUserId();
		mainProduct = shopDetailModel.getShopdetail().getShop().getMainProduct();

		if (shopDetailModel.getShopdetail().getShopbooth() != null) {
			marketInfo = shopDetailModel.getShopdetail().getShopbooth().getMarketInfo();
		}

		contact = shopDetailModel.getShopdetail().getShop().getContacter();
		storepicture = shopDetailModel.getShopdetail().getShop().getPictureUrlA();
		telephone = shopDetailModel.getShopdetail().getShop().getTelephone();
		email = shopDetailModel.getShopdetail().getShop().getEmail();

		sid = shopDetailModel.getSid();

		mobile = shopDetailModel.getShopdetail().getShop().getMobile();

		weixin = shopDetailModel.getShopdetail().getShop().getWeixin();

		// Sends the whole model to listeners of "get_shop_data" inside the app.
		Intent intent = new Intent();
		intent.setAction("get_shop_data");
		intent.putExtra("detailModel", shopDetailModel);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

		// Must come after the field copies above, because the share card reads `shopName`,
		// `marketInfo`, `contact`, `mobile`, `telephone` and `email`.
		prepareShareShopImg();

		initTabLayout();

		tvShopName.setText(shopDetailModel.getShopdetail().getShop().getShopName());
		// A numeric `companyPersonType` above zero becomes the years label, so "5" shows "5年".
		// Non-numeric or zero values clear the label.
		if (MyString.isNumeric(shopDetailModel.getShopdetail().getShop().getCompanyPersonType()) && Integer.valueOf(shopDetailModel.getShopdetail().getShop().getCompanyPersonType()) > 0) {
			ivYear.setVisibility(View.GONE);
			tvYearCount.setText(shopDetailModel.getShopdetail().getShop().getCompanyPersonType()+"年");
		} else {
			ivYear.setVisibility(View.GONE);
			tvYearCount.setText("");
		}

		// Credit levels 1 to 5 each pick a membership badge; any other value hides it.
		int shopCredit = shopDetailModel.getShopdetail().getShop().getCredit();
		if (shopCredit == 1) {
			shopVip.setVisibility(View.VISIBLE);
			shopVip.setImageResource(R.drawable.jiangbei_huiyuan);
		} else if(shopCredit == 2){
			shopVip.setVisibility(View.VISIBLE);
			shopVip.setImageResource(R.drawable.gold_huiyuan);
		} else if(shopCredit == 3){
			shopVip.setVisibility(View.VISIBLE);
			shopVip.setImageResource(R.drawable.zuanshi_huiyuan);
		} else if(shopCredit == 4){
			shopVip.setVisibility(View.VISIBLE);
			shopVip.setImageResource(R.drawable.k_yingkahuiyuan);
		} else if(shopCredit == 5){
			shopVip.setVisibility(View.VISIBLE);
			shopVip.setImageResource(R.drawable.k_glay_glass);
		} else {
			shopVip.setVisibility(View.GONE);
		}

		// The badge-and-years group is hidden if either part is missing. For example, credit 2
		// with `companyPersonType` "0" shows a badge but no years text, so the whole group goes.
		if(shopVip.getVisibility() == View.GONE || tvYearCount.getText().toString().length() == 0){
			findViewById(R.id.vip_year_layout).setVisibility(View.GONE);
		}

		storeContact.setEnabled(true);
		storeChatLl.setEnabled(true);
		stor_tuku.setEnabled(true);
		topMore.setEnabled(true);
		getFuns();
		// An empty `User.userType` is treated as logged out: the button gets the plain follow look
		// without a server call. Otherwise `setFollow` asks the server.
		if(User.userType==null||User.userType.length()<=0){
			//未登录
			followImg.setText("关注");
			followImg.setTextColor(Color.parseColor("#ffffff"));
			Drawable img = getResources().getDrawable(R.drawable.shop_detail_follow);
			img.setBounds(0,0, img.getMinimumWidth(),img.getMinimumHeight());
			followImg.setCompoundDrawables(img,null,null,null);
		}else{
			setFollow();
		}
		getBrandFlag();
		setHeadData();
	}

	/**
	 * Asks the server whether this shop carries a brand flag. When the first returned id is
	 * non-empty, the brand icon is shown and the shop name's maximum width shrinks from 260 dp to
	 * 220 dp to make room.
	 */
	private void getBrandFlag(){
        String url = MyString.APP_SERVER_PATH + "wwwapi/shop/getbrandflag.html";
        Map<String, Object> params = new HashMap<>();
        params.put("shopIds", shopID);
        initXutils.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                BrandFlagBean obj = JSON.parseObject(result, BrandFlagBean.class);
                if (obj != null && obj.isSuccess()) {
                    List<String> shopIdstrue = obj.getShopIdstrue();
                    if (shopIdstrue != null && shopIdstrue.size() > 0) {//有品牌标志
                        tv_pinpai.setVisibility(TextUtils.isEmpty(shopIdstrue.get(0)) ? View.GONE : View.VISIBLE);
                        if (tv_pinpai.getVisibility() == View.VISIBLE) {
                            tvShopName.setMaxWidth(DisplayUtils.dp2px(x.app(), 220));
                        } else {
                            tvShopName.setMaxWidth(DisplayUtils.dp2px(x.app(), 260));
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }


	/**
	 * Builds tabs and pages with the same conditions in the same order, so tab index and page
	 * index always match. The goods and review tabs are always present. The members tab appears
	 * only on the user's own shop with members, and the gallery tab only when pictures plus videos
	 * exceed zero.
	 */
	private void initTabLayout() {
		tabLayout = findViewById(R.id.tl_view_shop);
		TabLayout.Tab newtab = tabLayout.newTab();
		// The goods tab is built already styled as selected. `TabLayout` selects the first added
		// tab before any listener is attached, so the styling in `onTabSelected` does not run for
		// it.
		newtab.setCustomView(getCustomTab("商品", shopDetailModel.getProductCount(), true));
		tabLayout.addTab(newtab);
		final  int vipCount = shopDetailModel.getVipCount();
		if (vipCount > 0 && TextUtils.equals(User.shopId, shopID)) {
			newtab = tabLayout.newTab();
			newtab.setCustomView(getCustomTab("订货通", vipCount, false));
			tabLayout.addTab(newtab);
		}
		final int photoVideo = shopDetailModel.getPicCount() + shopDetailModel.getVideoCount();
		if (photoVideo > 0) {
			newtab = tabLayout.newTab();
			newtab.setCustomView(getCustomTab("图库", photoVideo, false));
			tabLayout.addTab(newtab);
		}

		newtab = tabLayout.newTab();
		newtab.setCustomView(getCustomTab("评价", shopDetailModel.getRateCount(), false));
		tabLayout.addTab(newtab);

		// Any change to the tab conditions above must be mirrored here, or tab clicks would open
		// the wrong page.
		List<Fragment> listtab = new ArrayList<>();
		listtab.add(shopIndexFragment);

		if (vipCount > 0 && TextUtils.equals(User.shopId, shopID)) {
			Bundle bun = new Bundle();
			bun.putString("sellerUserId", shopDetailModel.getShopdetail().getShop().getUserId());
			bun.putString("shopId", shopID);
			shopVipListFragment.setArguments(bun);
			listtab.add(shopVipListFragment);
		}

		if (photoVideo > 0) {
			Bundle bundle = new Bundle();
			bundle.putString("shopId", shopID);
			bundle.putString("picCount", shopDetailModel.getPicCount() + "");
			bundle.putString("videoCount", shopDetailModel.getVideoCount() + "");
			shopPhotoVideoFragment.setArguments(bundle);
			listtab.add(shopPhotoVideoFragment);
		}

		listtab.add(shopCommetFragment);
		MyViewPager myViewPager = new MyViewPager(getSupportFragmentManager(), listtab);
		myViewPager.notifyDataSetChanged();
		viewPager.setAdapter(myViewPager);
		// Keeping every page alive means switching tabs never recreates a page or loses its scroll
		// position.
		viewPager.setOffscreenPageLimit(listtab.size());
		// The two listeners keep swipes and tab taps in step in both directions.
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
		tv_weilaidian.setVisibility(shopDetailModel.isHasChatRoom() ? View.VISIBLE : View.GONE);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {//滑动ViewPager的时候--切换微来店的显示和隐藏

				// Position 0 is always the goods page, since it is added first and
				// unconditionally.
				if (position==0){//商品才需要
					tv_weilaidian.setVisibility(shopDetailModel.isHasChatRoom()?View.VISIBLE:View.GONE);
				}else {
					tv_weilaidian.setVisibility(View.GONE);
				}
			}
		});
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Restyles the tab, clears any "no more data" state left by the previous page's
				// footer, records the index and re-evaluates the floating sort bar.
				setCustomTab(tab.getCustomView(), true);
				resetNoMoreData();
				currentId = tab.getPosition();
				showSuspendLayout();
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				setCustomTab(tab.getCustomView(), false);
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
		Logger.getLogger(getClass()).d("getTabCount = %s", tabLayout.getTabCount());
		Logger.getLogger(getClass()).d("getChildCount = %s", tabLayout.getChildCount());
		// Restores the launch tab when it exists, else the first. Example: `currentId` 2 with only
		// goods and review tabs (count 2) falls back to 0. Selecting tab 0 again counts as a
		// reselect, which does nothing.
		if (tabLayout.getTabCount() > currentId) {
			tabLayout.getTabAt(currentId).select();
		} else {
			tabLayout.getTabAt(0).select();
		}
	}

	/**
	 * Pager adapter over a fixed list of pages built in `initTabLayout`. Its count and order
	 * follow that list.
	 */
	class MyViewPager extends FragmentPagerAdapter {
		private List<Fragment> list;

		public MyViewPager(FragmentManager fm, List<Fragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}

	/**
	 * Click dispatch for views registered with `this` in `setUi`.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.top_nav1_back:
				onBackPressed();
				break;

			case R.id.top_nav1_more:
                showPopupMenu(v);
				break;

			case R.id.stor_fenlei:
				// The sort screen needs the model's user-defined sort list, so the tap is ignored
				// until data has loaded.
				if (shopDetailModel == null) break;
				Intent sortIntent = new Intent(this, GoodsStoreSortActivity.class);
				sortIntent.putExtra("sortList", (Serializable) shopDetailModel.getShopdetail().getProductUserSort());
				sortIntent.putExtra("shopid", shopID);
				sortIntent.putExtra("secrecy", secrecy);
				startActivity(sortIntent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;

			case R.id.stor_lianxiren://点击联系人--弹窗口
				// Reports the contact view to the server, then hides the rows for numbers that are
				// missing. The popup opens only when at least one number exists. The WeChat row
				// text is set either way.
				getSeller();
				if (TextUtils.isEmpty(telephone)) {
					line1.setVisibility(View.GONE);
					tv_pop_phone.setVisibility(View.GONE);
				}

				if (TextUtils.isEmpty(mobile)) {
					line2.setVisibility(View.GONE);
					tv_pop_moble.setVisibility(View.GONE);
				}

				if (TextUtils.isEmpty(telephone) && TextUtils.isEmpty(mobile)){
					DefaultToast.shortToast(x.app(), "该商家暂无联系方式");
				}else {
					tv_pop_name.setText(contact);
					tv_pop_phone.setText("呼叫  " + telephone);
					tv_pop_moble.setText("呼叫  " + mobile);
					menuWindow1.showAtLocation((View) findViewById(R.id.store_detail), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}

				if (TextUtils.isEmpty(weixin)){
					tv_pop_wx.setText("");
					tv_pop_wx_hint.setText("商户未设置微信号");
				}else {
					tv_pop_wx.setText(weixin);//商家自己设置过的微信号

					tv_pop_wx_hint.setText("点击复制");
				}

				break;

			case R.id.store_detail_search_bt:
			case R.id.iv_search:
				Intent intent = new Intent();
				intent.setClass(this, AiImportSearchActivity.class);
				intent.putExtra("shopId", shopID);
				// Tells the search screen whether the shop has members, and only once the model
				// has loaded.
				if(shopDetailModel!=null){
					intent.putExtra("isHaveVip",shopDetailModel.getVipCount()>0?true:false);
				}

				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;

			case R.id.stor_tuku:
				Intent photoIntent = new Intent(x.app(), ShopPhotoAndVideoActivity.class);
				photoIntent.putExtra("shopid", shopID);
				startActivity(photoIntent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;

			case R.id.store_detail_follow:

				// The own-shop check comes before the login check. A logged-in user goes through
				// `followDialog`; otherwise login opens.
				if(User.userId.equals(userId)){
					DefaultToast.shortToast(x.app(), "不能关注自己");
					return;
				}
				if (User.userId != null && User.userId.length() > 0) {
					followDialog();
				} else {
					Intent loginIntent = new Intent(x.app(), LoginActivity.class);
					loginIntent.putExtra("isFromMain",false);
					startActivity(loginIntent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}

				break;

			case R.id.chat_kefu:

				startChat();

				break;



			case R.id.ll_shop_info:
				// Opens the owner's profile screen with `isCircle` set.
				Intent infoIntent = new Intent(x.app(), ChatInfoActivity.class);
				infoIntent.putExtra("userId", userId);
				infoIntent.putExtra("userNick", shopName);
				infoIntent.putExtra("isCircle", true);
				startActivity(infoIntent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;

			default:
				break;

		}

	}

	/**
	 * Reports a contact view to the server with the shop id, its credit level and the owner's id.
	 * The response is not read.
	 */
	private void getSeller() {
		String urlSeller = MyString.APP_SERVER_PATH + "static/forapp/connection/seller.htm";
		Map<String, String> mapSeller = new HashMap<>();
		mapSeller.put("shopId", shopID);
		mapSeller.put("shopLevel", "" + shopDetailModel.getShopdetail().getShop().getCredit());
		mapSeller.put("userId", userId);
		OkHttpRequestManager.getInstance(x.app()).requestSyn(urlSeller, 0, mapSeller);
	}

	/**
	 * Runs on the main thread and receives message codes from background callbacks. 10 and 11 end
	 * a favourite request (added, or already added), 14 means there are no secret goods, 10007
	 * hides the overlay and 10008 hides it and reports a share failure.
	 */
	@SuppressWarnings("HandlerLeak")
	private void setHandler() {
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {

					case 10:
						ProductInformationLoadingView.setVisibility(View.GONE);
						DefaultToast.shortToast(x.app(), "商铺收藏成功！");
						break;

					case 11:
						ProductInformationLoadingView.setVisibility(View.GONE);
						DefaultToast.shortToast(x.app(), "不能重复收藏");
						break;
					case 14:
						DefaultToast.shortToast(x.app(), "暂时没有保密商品");
						break;

					case 10007:
						ProductInformationLoadingView.setVisibility(View.GONE);
						break;

					case 10008:
						ProductInformationLoadingView.setVisibility(View.GONE);
						DefaultToast.shortToast(x.app(), "分享失败");
						break;

					default:
						break;

				}
			}

		};
	}

	/**
	 * Removing all callbacks also cancels a pending `startShareShopImg` retry posted with
	 * `postDelayed`, so it cannot run after destroy.
	 */
	private void doDestroy() {
		if (mIsDestroyed) return;
		if (null != mHandler) {
			mHandler.removeCallbacksAndMessages(null);
		}
		if (null != broadcastReceiver) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
		}

		mIsDestroyed = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		doDestroy();
	}

	/**
	 * Picks the endpoint. For adverts: "fchl" fetches by `shopId`, and "shopurlid" first resolves
	 * the real id and calls itself again. Any other value fetches by `shopurl`. For ordinary
	 * launches, `isYipinpai` sends `shopID` as a `shopurl`; otherwise it fetches by `shopId` with
	 * an optional keyword.
	 */
	private void getData() {

		ProductInformationLoadingView.setVisibility(View.VISIBLE);

		Map<String, Object> map = new HashMap<>();

		if (isAdvert) {
			String shopurl = getIntent().getStringExtra("shopurl");
			if ("fchl".equals(shopurl)) {
				shopID = getIntent().getStringExtra("shopid");
				if (shopID == null) {
					shopID = "";
				}
				shopApiUrl = MyString.APP_SERVER_PATH + "shopdetail/shop2.htm";
				map.put("shopId", shopID);
			} else if ("shopurlid".equals(shopurl)) {
				shopID = getIntent().getStringExtra("shopid");
				if (shopID == null) {
					shopID = "";
				}
				shopApiUrl = MyString.APP_SERVER_PATH + "shopdetail/getshopidbyshopurlid.htm";
				map.put("shopUrlId", shopID);
				XUtilsHttp.Get(shopApiUrl, map, new XutilsCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						if (result == null || !result.contains("shopId")) {
							finish();
							return;
						}
						isYipinpai = false;
						// Clearing both flags makes the recursive call below take the plain
						// `shopId` branch. For example, the short id resolves to a real `shopId`
						// and the second request goes to the shop2 endpoint.
						isAdvert = false;
						try {
							JSONObject json = new JSONObject(result);
							shopID = json.getString("shopId");
							getData();
						} catch (JSONException e) {
							e.printStackTrace();
							finish();
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						finish();
					}
				});
				// Returns so the generic request at the end is not sent with the short-link
				// parameters.
				return;
			} else {
				shopApiUrl = MyString.APP_SERVER_PATH + "shopdetail/shop3.htm";
				map.put("shopurl", shopurl);
			}
		} else {
			if (shopID == null) shopID = "";
			if (isYipinpai) {
				shopApiUrl = MyString.APP_SERVER_PATH + "shopdetail/shop3.htm";
				map.put("shopurl", shopID);
			} else {
				shopApiUrl = MyString.APP_SERVER_PATH + "shopdetail/shop2.htm";
				map.put("shopId", shopID);
				String keyword = getIntent().getStringExtra("q");
				if (!TextUtils.isEmpty(keyword)) map.put("q", keyword);

				// When `fromWhere` is 7, three extra parameters are added: tj, column and userId.
				// Device info is sent as userId when no user is logged in.
				if (fromWhere == 7) {
					map.put("tj", "app");
					map.put("column", fromWhere);
					if (User.userId.length() == 0) {
						map.put("userId", Fchlutils.getDeviceInfo(x.app()));
					} else {
						map.put("userId", User.userId);
					}
				}
			}
		}
		XUtilsHttp.Get(shopApiUrl, map, new XutilsCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// A reply counts as usable only if it contains "shopdetail". A parsed shop without
				// a shop id returns quietly with the overlay already hidden. A status other than
				// "1" shows the closed-shop dialog, and anything else offers a retry.
				if (result != null && result.contains("shopdetail")) {
					ProductInformationLoadingView.setVisibility(View.GONE);
					shopDetailModel = JSON.parseObject(result, ShopDetailModel.class);
					if (shopDetailModel == null || shopDetailModel.getShopdetail() == null) {
						return;
					}
					if (shopDetailModel.getShopdetail().getShop() != null
							&& shopDetailModel.getShopdetail().getShop().getShopId() != null) {
						if ("1".equals(shopDetailModel.getShopdetail().getShop().getStatus())) setData();
						else {
							loadDataError(shopDetailModel.getShopdetail().getShop().getStatus());
						}
					}
				} else loadDataAgain();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				loadDataAgain();
			}
		});
	}


	/*
	 * 加载数据出错。
	 */
	@SuppressWarnings("deprecation")
	private void loadDataError(String status) {

		// Checked first so a late network reply does not try to show a dialog on a finishing
		// activity.
		if (isDestroyed() || isFinishing()) return;

		new android.app.AlertDialog.Builder(this)
				.setMessage("该商铺不存在或已关闭")
				.setCancelable(false)
				.setNegativeButton(getResources().getString(R.string.zhidaole), new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(android.content.DialogInterface dialog, int which) {
						finish();
					}
				})
				.show();

	}

	/*
	 * 加载数据出错。
	 */
	@SuppressWarnings("deprecation")
	private void loadDataAgain() {

		// Retry dialog: confirming calls `getData` again with the same flags, cancelling finishes
		// the activity.
		if (isDestroyed() || isFinishing()) return;

		new android.app.AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_info).setTitle("加载失败")
				.setMessage("是否重新加载数据").setPositiveButton(getResources().getString(R.string.queding), new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(android.content.DialogInterface dialog, int which) {
				getData();
			}
		}).setNegativeButton(getResources().getString(R.string.quxiao), new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(android.content.DialogInterface dialog, int which) {
				finish();
			}

		}).show();

	}

	/**
	 * Gives outside callers the loaded model. It returns null until a usable reply has arrived.
	 */
	public ShopDetailModel getShopDetailModel() {
		return shopDetailModel;
	}


	// PopupMenu类可以在某个view上生成一个popup menu 。
	//  这个menu会显示在view之下，如果view底下的空间不够就显示在view上面。
	private void showPopupMenu(View view) {
		// View当前PopupMenu显示的相对View的位置
		PopupMenu popupMenu = new PopupMenu(this, view);

		// menu布局
		popupMenu.getMenuInflater().inflate(R.menu.activity_menu_store_more,
				popupMenu.getMenu());

		// Builds the more menu on each tap. Menu index 2 gets the report count in its title and is
		// hidden when `User.dyy` is "1". The English item is shown only when the shop's
		// `translatestatus` is "1".
		MenuItem item = popupMenu.getMenu().getItem(2);
		if (shopDetailModel != null) {
			item.setTitle("举报(" + shopDetailModel.getReportCount() + ")");
		}
		if("1".equals(User.dyy)){
			item.setVisible(false);
		}else {
			item.setVisible(true);
		}

		// 英文版入口只在商铺开启翻译时显示
		final MenuItem finalItem2 = popupMenu.getMenu().findItem(R.id.action_english);
		if (finalItem2 != null) {
			if (shopDetailModel != null
					&& "1".equals(shopDetailModel.getShopdetail().getShop().getTranslatestatus())) {
				finalItem2.setVisible(true);
			} else {
				finalItem2.setVisible(false);
			}
		}

		// menu的item点击事件
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
					case R.id.action_shoucang://收藏
						tipLodingView.setText("操作中...");
						ProductInformationLoadingView.setVisibility(View.VISIBLE);

						// Without a login the overlay is hidden again and login opens. Otherwise a
						// favourite request of type "S" is sent, and the reply is answered through
						// `mHandler`.
						if (User.userId.length() == 0) {
							ProductInformationLoadingView.setVisibility(View.GONE);
							Intent intent = new Intent(getApplicationContext(),
									LoginActivity.class);
							intent.putExtra("isFromMain", false);
							startActivity(intent);
							overridePendingTransition(R.anim.push_left_in,
									R.anim.push_left_out);
						} else {
							String urlString = MyString.APP_SERVER_PATH
									+ "login/favoliten/json_detail/fav.htm";
							Map<String, Object> maps = new HashMap<String, Object>();
							maps.put("productId", shopID);
							maps.put("uuid", User.uuid);
							maps.put("favolitentype", "S");

							XUtilsHttp.Get(urlString, maps, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {

								@Override
								public void onSuccess(String result) {
									super.onSuccess(result);
									if (result != null && result.length() > 0) {
										// A reply mentioning the session parameter is treated as
										// an expired login. The text "true" means the shop was
										// added, and any other text means it was already there.
										if (result.contains("sessionId参数")) {
											Intent intent = new Intent(
													getApplicationContext(),
													LoginActivity.class);
											intent.putExtra("isFromMain", false);
											startActivity(intent);
											overridePendingTransition(
													R.anim.push_left_in,
													R.anim.push_left_out);
										} else {
											if (result.equals("true")) {
												Message message = new Message();
												message.what = 10;
												mHandler.sendMessage(message);
											} else {
												Message message = new Message();
												message.what = 11;
												mHandler.sendMessage(message);
											}
										}
									}
								}
							});

						}

						break;
					case R.id.action_share://分享
						menuWindow2.showAtLocation(
								(View) findViewById(R.id.store_detail), Gravity.BOTTOM
										| Gravity.CENTER_HORIZONTAL, 0, 0);
						break;
					case R.id.action_duijie://对接
						// Only user type "1" may open the docking request with the shop's contact
						// and market details; others get a toast.
						if (User.userType.equals("1")) {
							// 点击跳转到对接申请
							Intent intent2 = new Intent(getApplicationContext(),
									DuijieShenqingActivity.class);
							intent2.putExtra("userId", userId);
							intent2.putExtra("shopName", shopName);
							intent2.putExtra("contact", contact);
							intent2.putExtra("marketInfo", marketInfo);
							intent2.putExtra("mainProduct", mainProduct);
							intent2.putExtra("isDetail", true);
							startActivity(intent2);
							overridePendingTransition(R.anim.push_left_in,
									R.anim.push_left_out);
						} else {
							DefaultToast.shortToast(x.app(),
									"只有商家用户才能使用该功能");
						}
						break;
					case R.id.action_tousu://举报
						Intent intent = new Intent(getApplicationContext(),
								ComplaintActivity.class);
						intent.putExtra("shopName", shopName);
						intent.putExtra("marketInfo", marketInfo);
						intent.putExtra("shopId", shopID);
						intent.putExtra("sid", sid);
						// The report count is passed on only when the model exists and the count
						// is not negative.
						if (shopDetailModel != null && shopDetailModel.getReportCount() >= 0) {
							intent.putExtra("tousucount", shopDetailModel.getReportCount());
						}
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
						break;
					case R.id.action_sort://商品分类
						Intent intent2 = new Intent(getApplicationContext(),
								GoodsStoreSortActivity.class);
						intent2.putExtra("sortList", (Serializable) shopDetailModel.getShopdetail().getProductUserSort());
						intent2.putExtra("shopid", shopID);
						startActivity(intent2);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
						break;
					case R.id.action_fk://反馈
						Intent feedIntent = new Intent(x.app(), FeedbackActivity.class);
						startActivity(feedIntent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						break;
					case R.id.action_baomi:
						// An empty value or the literal text "null" counts as no password, so
						// message 14 is posted instead of asking for one.
						if(TextUtils.isEmpty(secrecy) || "null".equals(secrecy)){
							Message message = new Message();
							message.what = 14;
							mHandler.sendMessage(message);
						}else {
							createDialog_secrecy();
						}
						break;
					case R.id.action_english:
						Intent eIntent = new Intent(x.app(), com.jallatix.enyiwugou.Activity.ShopDetailActivity.class);
						eIntent.putExtra("shopId", shopID);
						startActivity(eIntent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						break;
					default:
						Toast.makeText(getApplicationContext(), item.getTitle(),
								Toast.LENGTH_SHORT).show();
						break;
				}

				return false;
			}
		});

		// 为popupMenu提供关闭事件
		popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {

			@Override
			public void onDismiss(PopupMenu menu) {

			}
		});

		popupMenu.show();

	}

	//分享内容文案
	private String getShareString() {
		// Share text carrying the shop name and id. Which host the link uses depends on whether
		// `marketInfo` contains the city name 成都.
		if (marketInfo != null && marketInfo.contains("成都")) {
			return "[小商城]" + shopName + "[S:" + shopID +
					"]请复制本条信息打开小商城APP\nhttp://wap.market-one.example/shops/" + shopID;
		} else {
			return "[小商城]" + shopName + "[S:" + shopID +
					"]请复制本条信息打开小商城APP\nhttps://wap.market-two.example/shops/" + shopID;
		}

	}

	//添加积分
	private void addintegral() {

		// Sends the shop id with an MD5 of the shop id plus a fixed salt as its check value. Both
		// outcomes are only logged.
		String urlString = MyString.APP_SERVER_PATH + "addintegral.htm";
		final Map<String, String> maps = new HashMap<>();
		maps.put("shopId", shopID);
		maps.put("verfication", MD5Util.md5(shopID + "YOUR_VERIFICATION_SALT"));

		OkHttpRequestManager.getInstance(x.app()).requestAsyn(urlString, 0, maps, new OkHttpRequestManager.ReqCallBack<String>() {
			@Override
			public void onReqSuccess(final String result) {
				Logger.getLogger(getClass()).d("addintegral.htm result = %s  ", result);
			}

			@Override
			public void onReqFailed(String errorMsg) {
				Logger.getLogger(getClass()).d("Throwable = %s  ", errorMsg);
			}

		});
	}

	/**
	 * Confirmation before posting the shop to the user's circle. Confirming calls `submitData` and
	 * then closes.
	 */
	private void createDialog_share() {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.alterdialog_layout, null);

		dialog.setContentView(v);

		dialog.setCanceledOnTouchOutside(true);

		Button cancelButton = (Button) v.findViewById(R.id.alterDialog_cancelButton);
		Button sureButton = (Button) v.findViewById(R.id.alterDialog_sureButton);

		TextView title = (TextView) v.findViewById(R.id.alter_dialog_title);
		TextView content = (TextView) v.findViewById(R.id.alter_dialog_content);
		title.setText(getResources().getString(R.string.tishi));
		content.setText("确定分享该商铺到圈子？");

		cancelButton.setText(getResources().getString(R.string.quxiao));
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		sureButton.setText(getResources().getString(R.string.queding));
		sureButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitData();
				dialog.dismiss();
			}
		});

		dialog.show();
	}  //当前是否已经被关注


    /**
     * Posts the shop to the user's circle. A connection and a login (non-empty `uuid`, `userId` of
     * at least 2 characters) are required first. The image is the shop image when non-empty,
     * otherwise `storepicture`, both at size 800.
     */
    private void submitData() {
        boolean isConnect2 = MyIo.isConnect2(x.app());
        if (!isConnect2) {
            DefaultToast.longToast(x.app(),getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
        } else {
            if (User.uuid.length() == 0 || User.userId.length() < 2) {
                DefaultToast.longToast(x.app(), getResources().getString(R.string.qingxiandenglu));
            } else {
                Map<String, String> params = new HashMap<String, String>();
                String urlString = MyString.APP_SERVER_PATH
                        + "login/circle/publishcirclemessage.htm";
                params.clear();
                params.put("title", shopName);
                params.put("uuid", User.uuid);
                if("".equals(shopDetailModel.getShopdetail().getShop().getShopImageUrl())){
                    params.put("picture1", MyString.toSelecctImagPath(storepicture, 800));
                }else{
                    params.put("picture1", MyString.toSelecctImagPath(shopDetailModel.getShopdetail().getShop().getShopImageUrl(), 800));
                }
                params.put("itemId", shopID);
                params.put("itemType", "s");
                this.tipLodingView.setText("商铺分享中");
                this.ProductInformationLoadingView.setVisibility(View.VISIBLE);
                OkHttpRequestManager.getInstance(x.app()).requestAsyn(
                        urlString,
                        2, params,
                        new OkHttpRequestManager.ReqCallBack<String>() {
                            @Override
                            public void onReqSuccess(String result) {
                                ShopDetailActivity.this.ProductInformationLoadingView.setVisibility(View.GONE);
                                // A session-parameter message means the login expired. Otherwise
                                // `resultFlag` "true" is success, and any other reply shows the
                                // server's "info" text.
                                if (result.indexOf("sessionId参数") >= 0) {
                                    Intent intent1 = new Intent(x.app(),
                                            LoginActivity.class);
                                    intent1.putExtra("isFromMain", false);
                                    startActivity(intent1);
                                    overridePendingTransition(
                                            R.anim.push_left_in,
                                            R.anim.push_left_out);
                                } else {
                                    try {
                                        JSONObject dataJson = new JSONObject(result);
                                        String resultFlag = dataJson
                                                .has("resultFlag") ? dataJson
                                                .getString("resultFlag") : "";
                                        if (resultFlag.equals("true")) {
                                            // Restores the overlay's default caption that
                                            // `submitData` replaced with the sharing caption.
                                            ShopDetailActivity.this.tipLodingView.setText("数据加载中");
                                            DefaultToast.shortToastImage(x.app(), "分享成功!", 1);
                                        } else {
                                            String info = dataJson
                                                    .getString("info");
                                            DefaultToast.shortToastImage(x.app(), info, 2);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        DefaultToast.shortToastImage(x.app(), "分享失败", 2);
                                    }
                                }
                            }

                            @Override
                            public void onReqFailed(String errorMsg) {
                                if(ShopDetailActivity.this.ProductInformationLoadingView != null){
                                    ShopDetailActivity.this.ProductInformationLoadingView.setVisibility(View.GONE);
                                }
                                DefaultToast.longToast(x.app(), ShopDetailActivity.this.getString(R.string.server_error));

                            }
                        });

            }
        }

    }

    /**
     * Logs a call to the server with `sid`, the owner id and the dialled number in the query
     * string. Both callbacks ignore the outcome.
     */
    private void uploadCallPhone(String phone){
        Map<String, String> params = new HashMap<String, String>();
        String urlString = MyString.APP_SERVER_PATH
                + "tel.htm?shopurl=https://www.market.example/hu/"+sid+".html&userId="+userId+"&phone="+phone;
        params.clear();
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(urlString, 0, params,
                new OkHttpRequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {

                    }

                    @Override
                    public void onReqFailed(String errorMsg) {

                    }
                });

    }

    //设置关注的图标(文字已关注/关注状态)和本地是否关注的标识
    private void setFollow(){
        // Skipped for the user's own account. The server answers "true" or "false"; any other text
        // leaves `isFollow` and the button unchanged. `userId` must be non-null, which `setData`
        // and the receiver's check provide.
        if(!userId.equals(User.userId)) {
            String url = MyString.APP_SERVER_PATH + "login/follow/isfollowed.htm";
            Map<String, Object> params = new HashMap<>();
            params.put("uuid", User.uuid);
            params.put("followUserId", userId);

            XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), getResources().getString(R.string.qingxiandenglu), 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        try {
                            if ("true".equals(result)) {
                                isFollow = true;
                                followImg.setVisibility(View.VISIBLE);
                                //关注的对象是自己，隐藏
                                if(TextUtils.equals(shopID,User.shopId)){
                                    followImg.setVisibility(View.GONE);
                                }
                                followImg.setText("已关注");
                                Drawable drawable = getResources().getDrawable(R.drawable.follow_unselect_textleft);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                followImg.setCompoundDrawables(drawable, null, null, null);
                            } else if ("false".equals(result)) {
                                isFollow = false;
                                followImg.setVisibility(View.VISIBLE);
                                //关注的对象是自己，隐藏
                                if(TextUtils.equals(shopID,User.shopId)){
                                    followImg.setVisibility(View.GONE);
                                }
                                followImg.setText("关注");
                                followImg.setTextColor(Color.parseColor("#ffffff"));
                                Drawable drawable = getResources().getDrawable(R.drawable.shop_detail_follow);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                followImg.setCompoundDrawables(drawable, null, null, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DefaultToast.shortToast(x.app(), getResources().getString(R.string.fuwuqiyichang));
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.fuwuqiyichang));
                }
            });
        }
    }

    //关注事件
    private void followDialog() {
        // Chooses the request from the local flag; the flag changes only after the server confirms
        // success.
        if (isFollow) {
            cancelFollow();
        } else {
            toFollow();
        }
    }

    //网络请求：取消关注
    private void cancelFollow() {
        // On success the button returns to the follow look. "add_flw_count" and
        // "change_fol_statue" are then broadcast; the second differs from `change_fol_store`, so
        // this activity's own receiver does not react to it.
        String url = MyString.APP_SERVER_PATH + "login/follow/cancelids.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("followUserIds", userId);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToastImage(x.app(), getResources().getString(R.string.qingxiandenglu), 0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("resultFlag") && "true".equals(jsonObject.getString("resultFlag"))) {
                            DefaultToast.shortToast(x.app(), "取消关注成功");
                            followImg.setText("关注");
                            followImg.setTextColor(Color.parseColor("#ffffff"));
                            Drawable drawable = getResources().getDrawable(R.drawable.shop_detail_follow);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            followImg.setCompoundDrawables(drawable, null, null, null);

                            //--发送广播
                            Intent intent = new Intent();
                            intent.setAction("add_flw_count");
                            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);

                            //--发送广播，更新关注状态
                            Intent intent1 = new Intent();
                            intent1.setAction("change_fol_statue");
                            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent1);

                            isFollow = false;
                        } else {//resultFlag不为true
                            DefaultToast.shortToast(x.app(), jsonObject.getString("info"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DefaultToast.shortToast(x.app(), "取消关注失败");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToast(x.app(), "取消关注失败");
            }
        });
    }

    //网络请求：关注
    private void toFollow() {
        // On success the button shows the followed look and the same two broadcasts as
        // `cancelFollow` go out. A missing or false `resultFlag` shows the server's "info" text.
        String url = MyString.APP_SERVER_PATH + "login/follow/add.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("shopUserId", userId);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToastImage(x.app(), getResources().getString(R.string.qingxiandenglu), 0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("resultFlag") && "true".equals(jsonObject.getString("resultFlag"))) {
                            DefaultToast.shortToast(x.app(), "关注成功");
                            followImg.setText("已关注");
                            Drawable drawable = getResources().getDrawable(R.drawable.follow_unselect_textleft);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            followImg.setCompoundDrawables(drawable, null, null, null);

                            //--发送广播
                            Intent intent = new Intent();
                            intent.setAction("add_flw_count");
                            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);

                            //--发送广播，更新关注状态
                            Intent intent1 = new Intent();
                            intent1.setAction("change_fol_statue");
                            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent1);

                            isFollow = true;
                        } else {//resultFlag不为true
                            DefaultToast.shortToast(x.app(), jsonObject.getString("info"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DefaultToast.shortToast(x.app(), "关注失败");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToast(x.app(), "关注失败");
            }
        });
    }

    /**
     * Password gate for the secret goods screen. The typed text is trimmed, MD5-hashed and
     * lowercased before comparing with `secrecy`. A match opens the screen; otherwise an empty
     * entry and a wrong one get different toasts.
     */
    private void createDialog_secrecy() {		//密码
        final Dialog dialog_secrecy = new Dialog(this,
                R.style.dialog);
        LayoutInflater factory=(LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rzDialogView = factory.inflate(R.layout.secrecy_dialog, null);

        dialog_secrecy.setContentView(rzDialogView);
        dialog_secrecy.setCanceledOnTouchOutside(true);
        Button secrecy_cancel = (Button) rzDialogView.findViewById(R.id.secrecy_cancel);
        Button secrecy_submit = (Button) rzDialogView.findViewById(R.id.secrecy_submit);
        final EditText secrecy_editext = (EditText) rzDialogView.findViewById(R.id.secrecy_password);
        secrecy_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String secrecys = Md5.md5(secrecy_editext.getText().toString().trim()).toLowerCase();
                if(secrecys.equals(secrecy)){						//密码正确
                    Intent intent  = new Intent(x.app(), BaoMiProduct.class);
                    intent.putExtra("shopid", shopID);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in,  R.anim.push_right_out);
                    dialog_secrecy.dismiss();
                }else if (secrecy_editext.getText().toString().trim().equals("")) {
                    DefaultToast.shortToast(x.app(), "密码不能为空。");
                } else {
                    DefaultToast.shortToast(x.app(), "密码不正确，请您重试。");
                }
            }

        });
        secrecy_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog_secrecy.dismiss();
            }
        });
        dialog_secrecy.show();// 显示弹出层

    }

    /**
     * Writes a phone contact in two steps: an empty raw contact, then data rows keyed by its id.
     * The rows are the name (`DATA2`, the given name), a mobile number (type 2), a landline (type
     * 1) and a note with the shop name and market.
     */
    private void insert(String shoujiString, String xingmingString, String guhuaString) {
        ContentResolver resolver = ShopDetailActivity.this.getContentResolver();
        Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
        ContentValues values = new ContentValues();
        Uri rowContactUri = resolver.insert(uri, values);

        long rowContactId = ContentUris.parseId(rowContactUri);
        Uri insertDataUri = Uri.parse("content://com.android.contacts/data");
        //联系人姓名 ---数据类型 ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
        values.put(ContactsContract.Contacts.Data.RAW_CONTACT_ID, rowContactId);
        values.put(ContactsContract.Contacts.Data.DATA2, xingmingString);
        values.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        resolver.insert(insertDataUri, values);
        // `values` is reused, so it is cleared after each insert to keep one row's columns out of
        // the next.
        values.clear();
        //联系人手机号码 ---数据类型 ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
        values.put(ContactsContract.Contacts.Data.RAW_CONTACT_ID, rowContactId);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, shoujiString);
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE, "2");//手机
        values.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        resolver.insert(insertDataUri, values);
        values.clear();
        //联系人家庭号码 ---数据类型 ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
        values.put(ContactsContract.Contacts.Data.RAW_CONTACT_ID, rowContactId);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, guhuaString);
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE, "1");//固话
        values.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        resolver.insert(insertDataUri, values);
        values.clear();
        //备注  ---数据类型 ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE
        values.put(ContactsContract.Contacts.Data.RAW_CONTACT_ID, rowContactId);
        values.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.Contacts.Data.DATA2, "3");
        values.put(ContactsContract.CommonDataKinds.Note.NOTE, "店名：" + shopName + "\n地址：" + marketInfo);
        resolver.insert(insertDataUri,values);
    }

    /**
     * Pre-fills name, mobile, landline and note from the shop fields. The user's edits to name,
     * mobile and landline are what `insert` writes.
     */
    public void createAddContact(){
        final Dialog adddialog = new Dialog(this,
                R.style.dialog);
        LayoutInflater factory=(LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.lianxirendialog, null);
        adddialog.setContentView(view);
        adddialog.setCanceledOnTouchOutside(true);
        Button cancelbtn = (Button) view.findViewById(R.id.cancelButton);
        Button surebtn = (Button) view.findViewById(R.id.sureButton);

        final EditText xingmingEdit=(EditText)view.findViewById(R.id.xingmingEdit);
        final EditText shoujiEdit=(EditText)view.findViewById(R.id.shoujiEdit);
        final EditText guhuaEdit=(EditText)view.findViewById(R.id.guhuaEdit);
        final EditText beizhuEdit=(EditText)view.findViewById(R.id.beizhuEdit);
        xingmingEdit.setText(shopName);
        shoujiEdit.setText(mobile);
        guhuaEdit.setText(telephone);
        beizhuEdit.setText(contact+"(商城)");

        surebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With the permission granted, the contact is inserted unless
                // `queryByName(mobile)` returns true. Without it, the dialog closes and the
                // permission is requested with code 1002, which `onRequestPermissionsResult`
                // handles.
                if(EasyPermissions.hasPermissions(x.app(),PERMISSIONS)){
                    if(!queryByName(mobile)){
                        insert(shoujiEdit.getText().toString(),xingmingEdit.getText().toString(),guhuaEdit.getText().toString());
                        DefaultToast.shortToast(x.app(), "添加联系人成功");
                    }else{
                        DefaultToast.shortToast(x.app(), "通讯录中已包含该联系人信息");
                    }
                    adddialog.dismiss();
                }else {
                    adddialog.dismiss();
                    DefaultToast.shortToastImage(x.app(),"请先允许读写联系人权限",0);
                    ActivityCompat.requestPermissions(ShopDetailActivity.this,PERMISSIONS, 1002);
                }

            }
        });
        cancelbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                adddialog.dismiss();
            }
        });
        adddialog.show();// 显示弹出层
    }

    @Override
    public void onBackPressed() {
        // A launch from a screen advert has no page below it, so back first opens the main index
        // and then finishes.
        if(isScreenAdvert){
            Intent intent=new Intent(x.app(),MainIndexActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        else{
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    @Override
    public void goBack(View v) {
        super.goBack(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // For request code 16061, a toast reports cancellation if the contacts permission is
            // still missing.
            case 16061:
                if(!EasyPermissions.hasPermissions(this,PERMISSIONS)){
                    DefaultToast.shortToastImage(x.app(),"操作取消",0);
                }
                break;
        }
    }

    /**
     * Reads the owner's circle counts and shows the fan count. It runs from `setData` after
     * `userId` is known.
     */
    private void getFuns() {
        String url = MyString.APP_SERVER_PATH + "circle/information/count.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result != null) {
                    UserInformationBean bean = JSON.parseObject(result, UserInformationBean.class);
                    if (!TextUtils.isEmpty(bean.getNewsCount()) && !"0".equals(bean.getNewsCount())) {
                        tvDynamic.setVisibility(View.GONE);
                        if (!"0".equals(bean.getNewsCount())) {
                            tvDynamic.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(x.app(), OneSelfCirActivity.class);
                                    intent.putExtra("userId", userId);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                }
                            });

                        }

                    } else {
                        tvDynamic.setVisibility(View.GONE);
                    }
                    tvFuns.setText(bean.getFansCount());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The `permissions.length` check guards the `grantResults[0]` read. Code 1002 is the
        // contacts request; a denial offers the app settings page.
        if (permissions.length > 0) {
            switch (requestCode) {
                case 1002:
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        new android.app.AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info)
                                .setTitle("权限获取失败")
                                .setMessage("是否去设置中允许权限")
                                .setPositiveButton(getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                                        intent
                                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton(getResources().getString(R.string.quxiao),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        }).show();
                    }
                    break;

                // Code 1007 is the storage request from `saveBitmap`. If all are granted,
                // `startShareShopImg` renders the card again. If refused and
                // `PermissionUtils.isRefuse` reports it, a dialog points to settings.
                case 1007:
                    boolean writeFlag = true;
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            writeFlag = false;
                            break;
                        }
                    }
                    if (writeFlag) {
                        startShareShopImg();
                    } else {
                        if (PermissionUtils.isRefuse(this, PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage()))) {
                            showPermissionDialog("存储");
                        }
                    }
                    break;

            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Two-item search menu: search inside this shop by `shopID`, or open the global goods search.
     */
    private void showSearchMenu(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        popup.getMenuInflater().inflate(R.menu.activity_menu_search_shop, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.action_shop) {//搜索店内商品
                    Intent intent = new Intent();
                    intent.setClass(ShopDetailActivity.this, AiImportSearchActivity.class);
                    intent.putExtra("shopId", shopID);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if (itemId == R.id.action_all) {
                    Intent intent2 = new Intent();
                    intent2.setClass(ShopDetailActivity.this, GoodsStoreSearchActivity.class);
                    startActivity(intent2);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    Toast.makeText(getApplicationContext(), item.getTitle(),
                            Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });

        //关闭PopupMenu自动调用
        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {

            @Override
            public void onDismiss(PopupMenu menu) {

            }
        });
        //显示
        popup.show();

    }

    /**
     * Pull-to-refresh is disabled, so only load-more is live. It is announced as
     * "get_shop_loadmore" for the current page to handle.
     */
    private void smartrefresh(){
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {//刷新
                //重置加载更多
                refreshLayout.resetNoMoreData();
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Intent intent = new Intent();
                intent.setAction("get_shop_loadmore");
                LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
            }
        });
    }

    /**
     * Public footer controls for the pages. The null checks cover a call made before
     * `smartrefresh` has bound `refreshLayout`.
     */
    public void resetNoMoreData(){
        if(refreshLayout != null){
            refreshLayout.resetNoMoreData();
        }
    }

    public void finishLoadMoreWithNoMoreData(){
        if(refreshLayout != null){
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    public void finishRefresh(){
        if(refreshLayout != null){
            refreshLayout.finishRefresh(100);
        }
    }

    public void finishLoadMore(){
        if(refreshLayout != null){
            refreshLayout.finishLoadMore(100);
        }
    }

    public void triggerLoadMore(){
        if(refreshLayout != null){
            refreshLayout.autoLoadMore();
        }
    }

    /**
     * Builds a tab view with a title and a count badge. The badge is shown only for counts above
     * zero; for example 0 reviews hides it, 12 shows "12". `issole` picks selected or normal
     * styling.
     */
    private View getCustomTab(String title,int code ,boolean issole){
        View view = LayoutInflater.from(this).inflate(R.layout.shop_detail_tab, null);
        TextView tv_num = view.findViewById(R.id.textView2);
        if (code>0)
        {
            tv_num.setVisibility(View.VISIBLE);
        tv_num.setText(String.valueOf(code));
        }
        else
        {
            tv_num.setVisibility(View.GONE);
        }
        TextView txt = view.findViewById(R.id.textView);
        txt.setText(title);
        if (issole){
            txt.setTextColor(ContextCompat.getColor(x.app(), R.color.orangefont));
            txt.setBackgroundResource(R.drawable.tab_text_selector);

        }else
        {
            txt.setTextColor(ContextCompat.getColor(x.app(), R.color.mainfont));
            txt.setBackgroundResource(0);
        }
        return view;
    }
    /**
     * Restyles an existing tab. When selecting, load-more is turned off for the gallery and replay
     * tabs, matched by their title text, and on for all others.
     */
    private View setCustomTab(View view,boolean issole){
        TextView txt = view.findViewById(R.id.textView);
        if (issole){
            if ("图库".equals(txt.getText().toString())||"直播回放".equals(txt.getText().toString())){
                refreshLayout.setEnableLoadMore(false);
            }else {
                refreshLayout.setEnableLoadMore(true);
            }
            txt.setTextColor(ContextCompat.getColor(x.app(), R.color.orangefont));
            txt.setBackgroundResource(R.drawable.tab_text_selector);
        }else
        {
            txt.setTextColor(ContextCompat.getColor(x.app(), R.color.mainfont));
            txt.setBackgroundResource(0);
        }
        return view;
    }


    /**
     * Binds the floating sort bar and puts it in its default state, with the default sort
     * highlighted and the price label plain. It stays hidden until `showSuspendLayout` decides.
     */
    private void setIndexProLoad(){
        //排序布局初始化
        proSortTv = findViewById(R.id.shop_fg_pro_sort);
        stDef = findViewById(R.id.dt_def);
        stDate = findViewById(R.id.dt_date);
        st_90day=findViewById(R.id.st_90day);
        st_oneDf=findViewById(R.id.shop_pro_one_df);
        st_price=findViewById(R.id.st_price);

        suspendLayout = findViewById(R.id.suspend_layout);
        // The empty click listener makes the bar clickable, so taps on it are consumed and do not
        // reach the list underneath.
        suspendLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

            }
        });
        stDef.setTextColor(ActivityCompat.getColor(x.app(),R.color.orangefont));
        stDate.setTextColor(ActivityCompat.getColor(x.app(),R.color.deffont));
        st_oneDf.setTextColor(ActivityCompat.getColor(x.app(),R.color.deffont));
        st_oneDf.setBackgroundResource(R.drawable.button_border_gray_yuan);
        st_90day.setTextColor(ActivityCompat.getColor(x.app(),R.color.deffont));
        st_price.setTextColor(ActivityCompat.getColor(x.app(),R.color.deffont));
        st_price.setText("价格");

        suspendLayout.setVisibility(View.GONE);
    }

    public void setShowProSelectLoadMenu(boolean value){
        showProSelectLoadMenu = value;
    }

    public boolean getShowProSelectLoadMenu(){
        return showProSelectLoadMenu;
    }

    /**
     * Posted to the UI thread so pages can call it from any thread. The bar shows only when
     * requested and on the goods tab. The category entry appears only when the shop has
     * user-defined sort groups.
     */
    public void showSuspendLayout(){
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(showProSelectLoadMenu && currentId == 0){
                    suspendLayout.setVisibility(View.VISIBLE);
                    if(shopDetailModel != null && shopDetailModel.getShopdetail() != null
                            && shopDetailModel.getShopdetail().getProductUserSort().size() > 0){
                        proSortTv.setVisibility(View.VISIBLE);
                    }else{
                        proSortTv.setVisibility(View.GONE);
                    }
                }else{
                    suspendLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Lets other code open the contact popup by simulating a tap on the contact button.
     */
    public void clickPopuCallPhone(){
        storeContact.performClick();
    }
    //点击事件
    public void clickProDef(View view){
        // Each sort handler highlights its own option, resets the price label to its plain text
        // and forwards the choice to the goods page.
        stDef.setTextColor(ActivityCompat.getColor(x.app(),R.color.orangefont));
        st_90day.setTextColor(ActivityCompat.getColor(x.app(),R.color.deffont));
        stDate.setTextColor(ActivityCompat.getColor(x.app(),R.color.deffont));
        st_price.setText("价格");
        st_price.setTextColor(ActivityCompat.getColor(x.app(),R.color.deffont));
        if(shopIndexFragment!= null){
            shopIndexFragment.clickProDef();
        }
    }
    public void clickProDate(View view){
        stDate.setTextColor(ActivityCompat.getColor(x.app(),R.color.orangefont));
        st_90day.setTextColor(ActivityCompat.getColor(x.app(),R.color.deffont));
        stDef.setTextColor(ActivityCompat.getColor(x.app(),R.color.deffont));
        st_price.setText("价格");
        st_price.setTextColor(ActivityCompat.getColor(x.app(),R.color.deffont));
        if(shopIndexFragment!= null){
            shopIndexFragment.clickProDate();
        }
    }
    public void clickProSell(View view){
        st_90day.setTextColor(ActivityCompat.getColor(x.app(),R.color.orangefont));
        stDate.setTextColor(ActivityCompat.getColor(x.app(),R.color.deffont));
        stDef.setTextColor(ActivityCompat.getColor(x.app(),R.color.deffont));
        st_price.setText("价格");
        st_price.setTextColor(ActivityCompat.getColor(x.app(),R.color.deffont));
        if(shopIndexFragment!= null){
            shopIndexFragment.clickProSell();
        }
    }
    /**
     * Flips the one-piece filter between its plain and orange looks before forwarding the tap.
     */
    public void clickProOneDf(View view){
        if(isStOneDf){
            st_oneDf.setTextColor(ActivityCompat.getColor(x.app(),R.color.deffont));
            st_oneDf.setBackgroundResource(R.drawable.button_border_gray_yuan);
            isStOneDf = false;
        }else{
            st_oneDf.setTextColor(ActivityCompat.getColor(x.app(),R.color.orangefont));
            st_oneDf.setBackgroundResource(R.drawable.button_border_orange_yuan15);
            isStOneDf = true;
        }
        if(shopIndexFragment!= null){
            shopIndexFragment.clickProOneDf();
        }
    }
    public void clickProPrice(View view){
        // Alternates the arrow. From the initial false, the first tap shows "价格↑" and sets true,
        // the second shows "价格↓" and sets false.
        if(isFirst){
            st_price.setText("价格↓");
            isFirst = false;
        }else{
            st_price.setText("价格↑");
            isFirst = true;
        }
        st_price.setTextColor(ActivityCompat.getColor(x.app(),R.color.orangefont));
        stDate.setTextColor(ActivityCompat.getColor(x.app(),R.color.deffont));
        stDef.setTextColor(ActivityCompat.getColor(x.app(),R.color.deffont));
        st_90day.setTextColor(ActivityCompat.getColor(x.app(),R.color.deffont));
        if(shopIndexFragment!= null){
            shopIndexFragment.clickProPrice();
        }
    }
    public void clickProSort(View view){
        if(shopIndexFragment!= null){
            shopIndexFragment.clickProSort();
        }
    }

	// The members below cover building and saving
	// the shareable shop picture: laying out the share view, loading product images,
	// saving the bitmap to the album, and sharing it.
	private void prepareShareShopImg() {
		// Inflates the share card without attaching it to the window; `startShareShopImg` measures
		// and lays it out later. `itemwidth` fits four thumbnails: on a 1080 px screen at 3x
		// density, 61 dp is 183 px, so (1080 − 183) / 4 = 224 px.
		isLoadShareHead = false;
		itemwidth = (ScreenUtils.getScreenWidth(x.app()) -
				DisplayUtils.dp2px(x.app(), 61)) / 4;
		view1 = View.inflate(this, R.layout.share_image_shop_layout, null);
		ll_pro = view1.findViewById(R.id.ll_pro);
		RoundedImageView iv_pic = view1.findViewById(R.id.iv_pic);
		iv_pro1 = view1.findViewById(R.id.iv_pro1);
		iv_pro2 = view1.findViewById(R.id.iv_pro2);
		iv_pro3 = view1.findViewById(R.id.iv_pro3);
		iv_pro4 = view1.findViewById(R.id.iv_pro4);
		int width = DisplayUtils.dp2px(x.app(), 7);
		LinearLayout.LayoutParams layoutParams =
				new LinearLayout.LayoutParams(itemwidth, itemwidth);
		// The first three thumbnails get a 7 dp right margin and the fourth gets none, so the row
		// ends flush.
		layoutParams.setMargins(0,0, width, 0);
		iv_pro1.setLayoutParams(layoutParams);
		iv_pro2.setLayoutParams(layoutParams);
		iv_pro3.setLayoutParams(layoutParams);
		LinearLayout.LayoutParams layoutParams1 =
				new LinearLayout.LayoutParams(itemwidth, itemwidth);
		iv_pro4.setLayoutParams(layoutParams1);

		ImageView iv_code = view1.findViewById(R.id.iv_code);
		TextView tv_shop_name =  view1.findViewById(R.id.tv_shop_name);
		TextView tv_address = view1.findViewById(R.id.tv_address);
		TextView tv_main_product = view1.findViewById(R.id.tv_main_product);
		TextView tv_name = view1.findViewById(R.id.tv_name);
		TextView tv_phone = view1.findViewById(R.id.tv_phone);
		TextView tv_email = view1.findViewById(R.id.tv_email);
		View view_phone = view1.findViewById(R.id.view_phone);

		tv_shop_name.setText(shopName);
		tv_address.setText(marketInfo);
		tv_main_product.setText("主营：" + mainProduct);
		if (TextUtils.isEmpty(contact) && TextUtils.isEmpty(mobile)) {
			tv_name.setVisibility(View.GONE);
		} else {
			tv_name.setText(contact + "  " + mobile);
		}
		if (TextUtils.isEmpty(telephone)) {
			tv_phone.setVisibility(View.GONE);
			view_phone.setVisibility(View.GONE);
		} else {
			tv_phone.setText(telephone);
		}
		if (TextUtils.isEmpty(email)) {
			tv_email.setVisibility(View.GONE);
		} else {
			tv_email.setText(email);
		}

		// Header image for the card: the shop image when set, else `pictureUrlA`, or an empty URL
		// if the model is incomplete.
		String imgUrl = "";
		if (shopDetailModel != null && shopDetailModel.getShopdetail() != null &&
				shopDetailModel.getShopdetail().getShop() != null) {
			if (!TextUtils.isEmpty(shopDetailModel.getShopdetail().getShop().getShopImageUrl())) {
				imgUrl = shopDetailModel.getShopdetail().getShop().getShopImageUrl();
			} else {
				imgUrl = shopDetailModel.getShopdetail().getShop().getPictureUrlA();
			}
		}
		String qrUrl = "https://wap.market.example/shops/" + shopID;
		// The QR code is generated with the loaded image as its logo. If loading fails a bundled
		// default image is used instead, so `isLoadShareHead` is set either way.
		Glide.with(x.app())
				.asBitmap()
				.load(MyString.getGlideUrl(imgUrl))
				.into(new CustomTarget<Bitmap>() {

					@Override
					public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
						final Bitmap code = QRCode.createQRCodeWithLogo(qrUrl,
								DisplayUtils.dp2px(ShopDetailActivity.this, 120), resource);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								iv_pic.setImageBitmap(resource);
								iv_code.setImageBitmap(code);
								isLoadShareHead = true;
							}
						});
					}

					@Override
					public void onLoadCleared(@Nullable Drawable placeholder) {

					}

					@Override
					public void onLoadFailed(@Nullable Drawable placeholder) {
						super.onLoadFailed(placeholder);
						final Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.userinfo_faceimg_bg);
						final Bitmap code = QRCode.createQRCodeWithLogo(qrUrl,
								DisplayUtils.dp2px(ShopDetailActivity.this, 120), bmp);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								iv_pic.setImageBitmap(bmp);
								iv_code.setImageBitmap(code);
								isLoadShareHead = true;
							}
						});
					}
				});
		// Started here so product thumbnails load in parallel with the head image.
		getShareImgs();
	}

	/**
	 * The overlay stays up while waiting. Once all thumbnails have counted in and the head image
	 * is drawn, the card is laid out at screen size, drawn to a bitmap and passed to `saveBitmap`.
	 */
	private void startShareShopImg() {
		ProductInformationLoadingView.setVisibility(View.VISIBLE);
		if (sizeTag == totalSize && isLoadShareHead) {
			int screenWidth = ScreenUtils.getScreenWidth(x.app());
			int screenHeight = ScreenUtils.getScreenHeight(x.app());
			layoutView(view1, screenWidth, screenHeight);
			Logger.getLogger(getClass()).d("10010 w=%s,h=%s,ww=%s,hh=%s", view1.getWidth(), view1.getHeight(),
					view1.getMeasuredWidth(), view1.getMeasuredHeight());
			saveBitmap(loadBitmapFromView(view1));
			ProductInformationLoadingView.setVisibility(View.GONE);
		} else {
			// Retry until the head image and all product images have loaded
			mHandler.postDelayed(new Runnable() {
				// Example: with `totalSize` 3 and only 2 counted in, this re-runs after 1000 ms
				// until the third finishes.
				@Override
				public void run() {
					startShareShopImg();
				}
			}, 1000);
		}
	}

	/**
	 * Fetches the first page of four products for the card's thumbnail row. `totalSize` is set to
	 * the number that will load and `sizeTag` is reset before any load starts.
	 */
	private void getShareImgs() {
		String url = MyString.APP_SERVER_PATH + "shopdetail/newproductlist_w2.htm";
		Map<String, Object> params = new HashMap<>();
		params.put("st", "0");
		params.put("cpage", 1);
		params.put("pagesize", 4);
		params.put("shopId", shopID);
		XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				ShareShopProListBean shopProListBean =
						JSON.parseObject(result, ShareShopProListBean.class);
				if (shopProListBean != null && shopProListBean.getProductdetaillist() != null) {
					List<ShareShopProListBean.ProductdetaillistBean> beans
							= shopProListBean.getProductdetaillist();
					if (beans.size() > 4) {
						// Caps the list at four, matching the four image slots.
						beans = beans.subList(0, 4);
					}
					totalSize = beans.size();
					sizeTag = 0;
					switch (totalSize) {
						case 0:
							ll_pro.setVisibility(View.GONE);
							break;
						case 1:
							ll_pro.setVisibility(View.VISIBLE);
							iv_pro1.setVisibility(View.VISIBLE);
							// Unused slots are made `INVISIBLE`, not `GONE`, so they keep their
							// width and the shown thumbnails stay the same size and left-aligned.
							iv_pro2.setVisibility(View.INVISIBLE);
							iv_pro3.setVisibility(View.INVISIBLE);
							iv_pro4.setVisibility(View.INVISIBLE);
							loadProImg(iv_pro1, beans.get(0).getPicture2());
							break;
						case 2:
							ll_pro.setVisibility(View.VISIBLE);
							iv_pro1.setVisibility(View.VISIBLE);
							iv_pro2.setVisibility(View.VISIBLE);
							iv_pro3.setVisibility(View.INVISIBLE);
							iv_pro4.setVisibility(View.INVISIBLE);
							loadProImg(iv_pro1, beans.get(0).getPicture2());
							loadProImg(iv_pro2, beans.get(1).getPicture2());
							break;
						case 3:
							ll_pro.setVisibility(View.VISIBLE);
							iv_pro1.setVisibility(View.VISIBLE);
							iv_pro2.setVisibility(View.VISIBLE);
							iv_pro3.setVisibility(View.VISIBLE);
							iv_pro4.setVisibility(View.INVISIBLE);
							loadProImg(iv_pro1, beans.get(0).getPicture2());
							loadProImg(iv_pro2, beans.get(1).getPicture2());
							loadProImg(iv_pro3, beans.get(2).getPicture2());
							break;
						case 4:
							ll_pro.setVisibility(View.VISIBLE);
							iv_pro1.setVisibility(View.VISIBLE);
							iv_pro2.setVisibility(View.VISIBLE);
							iv_pro3.setVisibility(View.VISIBLE);
							iv_pro4.setVisibility(View.VISIBLE);
							loadProImg(iv_pro1, beans.get(0).getPicture2());
							loadProImg(iv_pro2, beans.get(1).getPicture2());
							loadProImg(iv_pro3, beans.get(2).getPicture2());
							loadProImg(iv_pro4, beans.get(3).getPicture2());
							break;

					}
				} else {
					// With no product list, or on error, the whole row is hidden and no thumbnail
					// loads are started.
					ll_pro.setVisibility(View.GONE);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				ll_pro.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Loads one thumbnail into the card. On success the counter is raised on the UI thread, the
	 * same thread that `startShareShopImg` reads it on.
	 */
	private void loadProImg(RoundedImageView imageView, String pictureUrl) {
		Glide.with(x.app())
				.asBitmap()
				.load(MyString.getGlideUrl(pictureUrl))
				.into(new CustomTarget<Bitmap>() {
					@Override
					public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								imageView.setImageBitmap(resource);
								sizeTag++;
							}
						});
					}

					@Override
					public void onLoadFailed(@Nullable Drawable errorDrawable) {
						super.onLoadFailed(errorDrawable);
						// Count a failed image as done so the share picture is still produced
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								sizeTag++;
							}
						});
					}

					@Override
					public void onLoadCleared(@Nullable Drawable placeholder) {

					}
				});
	}

    private void layoutView(View v, int width, int height) {
		// 整个View的大小 参数是左上角 和右下角的坐标
		v.layout(0, 0, width, height);
		// Width is fixed to the screen width. Height may grow up to 10000 px, so the card's
		// content decides its own height, which the final layout then applies.
		int measuredWidth = View.MeasureSpec.makeMeasureSpec(width,
				View.MeasureSpec.EXACTLY);
		int measuredHeight = View.MeasureSpec.makeMeasureSpec(10000,
				View.MeasureSpec.AT_MOST);

		// 当然，measure完后，并不会实际改变View的尺寸，需要调用View.layout方法去进行布局。
		// 按示例调用measure函数仅仅是得到一个期望的View的大小，在解析View树大小的过程中用到。View真正的大小是工程师在layout函数中制定的。
		v.measure(measuredWidth, measuredHeight);
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
	}

	// 用来加载bitmap
    private Bitmap loadBitmapFromView(View v) {
        // A size of zero falls back to the screen size. An ARGB_8888 bitmap costs 4 bytes per
        // pixel, so 1080 × 1900 takes about 8.2 MB.
        int w = v.getWidth();
        int h = v.getHeight();
        if (h == 0) {
            h = ScreenUtils.getScreenHeight(x.app());
        }
        if (w == 0) {
            w = ScreenUtils.getScreenWidth(x.app());
        }

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
		c.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */
        v.layout(0, 0, w, h);
		v.draw(c);
        return bmp;
    }

	private void saveBitmap(Bitmap bitmap) {
		// Above Android 9 the image goes straight to the media store with no permission prompt. On
		// older versions the image read permissions are checked first, and request 1007 is made
		// after an explanation dialog.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
			saveBitmapSucc(bitmap);
			return;
		}

		String[] hasPermissions = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
		boolean areAllGranted = PermissionUtils.checkPermissionsGroup(this, hasPermissions);
		if (!areAllGranted) {
			DialogPermissionUtils.permissionDialog(this, "义乌购需要申请存储权限",
					"义乌购需要申请存储权限以便能存储照片到您的相册。拒绝或取消授权不影响使用其他服务",
					new DialogPermissionUtils.DialogCallback() {
						@Override
						public void onSubmit() {
							PermissionUtils.requestPermissions(ShopDetailActivity.this, hasPermissions,1007);
						}
					});
		} else {
			saveBitmapSucc(bitmap);
		}
	}

	private void saveBitmapSucc(Bitmap bitmap) {
		// 获取内置SD卡路径
		String sdCardPath = Environment.getExternalStorageDirectory().getPath();
		// 图片文件路径
		String fileName = "share_shop_" + shopID + "time_" + System.currentTimeMillis() + ".png";
		// The file name holds the shop id and the current time in milliseconds, so repeated saves
		// do not collide.
		File file = new File(sdCardPath + File.separator + Environment.DIRECTORY_PICTURES + File.separator + fileName);
		if (addPictureToAlbum(x.app(), bitmap, file.getAbsolutePath())) {
			DefaultToast.longToast(x.app(), "已保存到相册 ");
			saveSucc(bitmap);
		} else {
			DefaultToast.longToast(x.app(), "保存图片失败");
		}
	}

	/**
	 * Inserts a media store row pointing at `fileName`, then writes the bitmap as JPEG at quality
	 * 100 through the returned URI. Any exception while opening or writing returns false.
	 */
	private boolean addPictureToAlbum(Context context, Bitmap bitmap, String fileName) {
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, fileName);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		Uri insertUrl = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		try {
			// Write the image to the URI
			OutputStream outputStream = context.getContentResolver().openOutputStream(insertUrl);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

			outputStream.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
	/**
	 * The settings intent opens this app's details page with no-history and exclude-from-recents
	 * flags set.
	 */
	private void showPermissionDialog(String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(io.agora.rtc.R.string.app_name) + "需要访问 \"" + content +
				"\",否则会影响该功能使用, 请到 \"应用信息 -> 权限\" 中设置！");
		builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
				intent.addCategory("android.intent.category.DEFAULT");
				intent.setData(Uri.parse("package:" + getPackageName()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startActivity(intent);
			}
		});
		builder.setCancelable(false);
		builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		// The dialog is created only once; it is shown only when not already visible.
		if (openAppDetDialog == null) {
			openAppDetDialog = builder.create();
		}
		if (openAppDetDialog != null && !openAppDetDialog.isShowing()) {
			openAppDetDialog.show();
		}
	}

	/**
	 * Confirms the save and offers sharing. The dialog is 90% of the screen width, for example 972
	 * px on a 1080 px screen, and the share button passes the same bitmap on.
	 */
	private void saveSucc(Bitmap bitmap) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Dialog dialog2 = new Dialog(this, R.style.dialog);
		dialog2.setCancelable(true);
		dialog2.setCanceledOnTouchOutside(false);
		View view = inflater.inflate(R.layout.succ_save_share_layout, null);
		dialog2.setContentView(view);
		WindowManager.LayoutParams dl2 = dialog2.getWindow().getAttributes();
		dl2.width = ScreenUtils.getScreenWidth(x.app()) * 9 / 10;
		dl2.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog2.getWindow().setAttributes(dl2);
		dialog2.getWindow().setGravity(Gravity.CENTER);
		Button button16 = (Button) view.findViewById(R.id.button16);
		button16.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View view) {
				dialog2.dismiss();
				sharePicture(bitmap);
			}
		});
		ImageView close_img = (ImageView) view.findViewById(R.id.close_img);
		close_img.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View view) {
				dialog2.dismiss();
			}
		});
		dialog2.show();
	}

	/**
	 * Sends the image through `WechatUtils`. The callback and the failure path both post 10007, so
	 * the overlay is hidden whatever happens.
	 */
	private void sharePicture(Bitmap bitmap) {
		ProductInformationLoadingView.setVisibility(View.VISIBLE);
		try {
			WechatUtils weChatUtils = new WechatUtils(ShopDetailActivity.this);
			weChatUtils.setShareCallback(new WechatUtils.ShareCallback() {
				@Override
				public void result(String str) {
					Message message = mHandler.obtainMessage(10007);
					mHandler.sendMessage(message);
				}
			});
			weChatUtils.sendImageToWeiXin(bitmap, 0);
		} catch (Exception e) {
			e.printStackTrace();
			Message message = mHandler.obtainMessage(10007);
			mHandler.sendMessage(message);
		}
	}
	/**
	 * Returns early when called before `setIndexProLoad` has bound the button.
	 */
	public void showOnePieceBtn(boolean isShow) {
		if (st_oneDf == null) {
			return;
		}
		if (isShow) {
			st_oneDf.setVisibility(View.VISIBLE);
		} else {
			st_oneDf.setVisibility(View.GONE);
		}
	}


    /**
     * Binds the header: address row, shop image, 360 view, chat link, video player and the media
     * switch buttons. Their handlers read `shopDetailModel`, so they are meant to fire only after
     * `setHeadData` has run.
     */
    private void setHeadUi() {
        shopAddressLayout = (LinearLayout) findViewById(R.id.shop_index_address_layout);
        shopAddress = (TextView) findViewById(R.id.shop_index_address);
        shopAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `getShopbooth()` is not null-checked here. The row is made visible in
                // `setHeadData` only when the booth has market info. Submarkets 1013 and 1010, or
                // missing coordinates, copy the address instead of opening the map.
                String submarket = shopDetailModel.getShopdetail().getShopbooth().getSubmarket();
                if ("1013".equals(submarket) || "1010".equals(submarket)
                        || TextUtils.isEmpty(shopDetailModel.getShopdetail().getShopbooth().getLongitude())
                        || TextUtils.isEmpty(shopDetailModel.getShopdetail().getShopbooth().getLatitude())) {
                    copyAddress();
                } else {
                    Intent i = new Intent(getApplicationContext(), WebMap.class);
                    i.putExtra("shichang", "yiwu");
                    i.putExtra("lon", shopDetailModel.getShopdetail().getShopbooth().getLongitude());
                    i.putExtra("lat", shopDetailModel.getShopdetail().getShopbooth().getLatitude());
                    i.putExtra("zom", "19");
                    i.putExtra("isMap", false);
                    i.putExtra("shopName", shopDetailModel.getShopdetail().getShop().getShopName());
                    i.putExtra("shopboothId", shopDetailModel.getShopdetail().getShopbooth().getBoothno());
                    i.putExtra("marketInfo", shopDetailModel.getShopdetail().getShopbooth().getMarketInfo());
                    i.putExtra("subfloor", String.valueOf(shopDetailModel.getShopdetail().getShopbooth().getSubfloor()));
                    i.putExtra("shopID", shopDetailModel.getShopdetail().getShop().getShopId());
                    i.putExtra("longitude", shopDetailModel.getShopdetail().getShopbooth().getLongitude());
                    i.putExtra("latitude", shopDetailModel.getShopdetail().getShopbooth().getLatitude());
                    startActivity(i);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }
            }
        });

        shopAddressLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copyAddress();
                return false;
            }
        });
        shopIv = (ImageView) findViewById(R.id.shop_store_iv);
        shopIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageTag == 1) {
                    Intent it = new Intent(x.app(),
                            ImageDetailShow.class);
                    List<String> list = new ArrayList<String>();
                    list.add(shopImageUrl);
                    it.putExtra("thisPicUrl", (Serializable) list);
                    it.putExtra("number", 0);
                    it.putExtra("isSDCard", false);
                    startActivity(it);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }
            }
        });
        shop360 = (ImageView) findViewById(R.id.store_iv_360);
        shop360.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wi-Fi opens the 360 view directly and mobile data asks first in
                // `createDialogShow360`. With neither, the tap does nothing.
                if (shop3durl != null && shop3durl.length() > 0) {
                    if (MyIo.isWifi(x.app())) {
                        shop3DForAPPOrNet();
                    } else {
                        if (MyIo.isMobileNet(x.app()))
                            createDialogShow360();
                    }
                }
            }
        });
        store_iv_360_pass_layout = (LinearLayout) findViewById(R.id.store_iv_360_pass_layout);
        selectBtnLayout = (LinearLayout) findViewById(R.id.select_btn_layout);
        storePassLayout = (LinearLayout) findViewById(R.id.store_password_360_layout);


        tv_chat = (TextView) findViewById(R.id.tv_chat);
        tv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startChat();
            }
        });
        jzvdStd = (JzvdStdVolume) findViewById(R.id.my_jzvd_td);
        BigDecimal bigDecimal = new BigDecimal(163);
        BigDecimal bigDecimal1 = new BigDecimal(390);
        // `divide` keeps 5 decimals with half-up rounding (mode 4). Example: 163/390 becomes
        // 0.41795, and on a 1080 px screen the height is 451 px after truncation.
        returnheight = new BigDecimal(ScreenUtils.getScreenWidth(x.app())).multiply(bigDecimal.divide(bigDecimal1, 5, 4)).intValue();

        // Selects the 360 view: shows the password area and `pictureUrlA` cropped at
        // `returnheight`, hides and pauses the video player, sets `imageTag` to -1, then
        // `setShow360` decides between the password entry and the 360 icon.
        btn360 = (Button) findViewById(R.id.select_btn_360);
        btn360.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn360.setBackgroundResource(R.drawable.button_orange_alpha);
                btnVideo.setBackgroundResource(R.drawable.button_white_alpha);
                btnImage.setBackgroundResource(R.drawable.button_white_alpha);
                btn360.setTextColor(ActivityCompat.getColor(x.app(), R.color.whitefont));
                tvVideo.setTextColor(ActivityCompat.getColor(x.app(), R.color.bigfont));
                DrawableCompat.setTint(imgVideo.getDrawable(), ContextCompat.getColor(x.app(), R.color.bigfont));
                btnImage.setTextColor(ActivityCompat.getColor(x.app(), R.color.bigfont));
                storePassLayout.setVisibility(View.VISIBLE);
                shopIv.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shopIv.getLayoutParams();
                layoutParams.height = returnheight;
                shopIv.setLayoutParams(layoutParams);
                shopIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                jzvdStd.setVisibility(View.GONE);
                if (jzvdStd != null) {
                    JzvdStdVolume.goOnPlayOnPause();
                }
                String url = shopDetailModel.getShopdetail().getShop().getPictureUrlA();
                Glide.with(ShopDetailActivity.this)
                        .load(MyString.getGlideUrl(url, 800))
                        .placeholder(R.drawable.default_pic_loading)
                        .fitCenter()
                        .into(shopIv);
                imageTag = -1;
                setShow360();
            }
        });


        btnImage = (Button) findViewById(R.id.select_btn_image);
        // Selects the plain shop image, fitted rather than cropped, and sets `imageTag` to 1 so a
        // tap opens the full-screen viewer.
        btnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn360.setBackgroundResource(R.drawable.button_white_alpha);
                btnVideo.setBackgroundResource(R.drawable.button_white_alpha);
                btnImage.setBackgroundResource(R.drawable.button_orange_alpha);
                btn360.setTextColor(ActivityCompat.getColor(x.app(), R.color.bigfont));
                tvVideo.setTextColor(ActivityCompat.getColor(x.app(), R.color.bigfont));
                DrawableCompat.setTint(imgVideo.getDrawable(), ContextCompat.getColor(x.app(), R.color.bigfont));

                btnImage.setTextColor(ActivityCompat.getColor(x.app(), R.color.whitefont));
                storePassLayout.setVisibility(View.GONE);
                shopIv.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shopIv.getLayoutParams();
                layoutParams.height = returnheight;
                shopIv.setLayoutParams(layoutParams);
                shopIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                jzvdStd.setVisibility(View.GONE);
                if (jzvdStd != null) {
                    JzvdStdVolume.goOnPlayOnPause();
                }
                Glide.with(x.app())
                        .load(MyString.getGlideUrl(shopImageUrl, 800))
                        .placeholder(R.drawable.default_pic_loading)
                        .fitCenter()
                        .into(shopIv);
                imageTag = 1;
            }
        });
        btnVideo = (LinearLayout) findViewById(R.id.select_btn_video_);
        // Selects the video: hides the image, sizes the player to `returnheight` and loads the
        // video URL and its cover. `tvVideo` and `imgVideo` are bound further down, which is fine
        // because these handlers run only after `setUi` has finished.
        btnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn360.setBackgroundResource(R.drawable.button_white_alpha);
                btnVideo.setBackgroundResource(R.drawable.button_orange_alpha);
                btnImage.setBackgroundResource(R.drawable.button_white_alpha);
                btn360.setTextColor(ActivityCompat.getColor(x.app(), R.color.bigfont));
                tvVideo.setTextColor(ActivityCompat.getColor(x.app(), R.color.whitefont));
                DrawableCompat.setTint(imgVideo.getDrawable(), ContextCompat.getColor(x.app(), R.color.whitefont));
                btnImage.setTextColor(ActivityCompat.getColor(x.app(), R.color.bigfont));
                storePassLayout.setVisibility(View.GONE);
                shopIv.setVisibility(View.GONE);
                jzvdStd.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) jzvdStd.getLayoutParams();
                layoutParams.height = returnheight;
                jzvdStd.setLayoutParams(layoutParams);
                jzvdStd.setUp(MyString.getVideoImgPath(shopDetailModel.getShopdetail().getShop().getVideourl()), "", 0);
                if (jzvdStd.posterImageView != null) {
                    jzvdStd.posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                imageTag = -1;
                Glide.with(x.app())
                        .load(MyString.getVideoImgPath(shopDetailModel.getShopdetail().getShop().getVideoFaceUrl()))
                        .centerCrop()
                        .into(jzvdStd.posterImageView);
            }
        });

        imgVideo = (ImageView) findViewById(R.id.select_img_video);
        tvVideo = (TextView) findViewById(R.id.select_tv_video);

        shopAddressImage = (ImageView) findViewById(R.id.shop_index_address_img);

        LinearLayout llZhanting = (LinearLayout) findViewById(R.id.ll_zhanting);
        TextView tvZhanting = (TextView) findViewById(R.id.tv_zhanting);
        // `shopDetailModel` is still null when `setUi` runs in `onCreate`, so `setHeadData`
        // repeats this once data arrives.
        if (shopDetailModel != null && !TextUtils.isEmpty(shopDetailModel.getShowroom())) {
            llZhanting.setVisibility(View.VISIBLE);
            tvZhanting.setText(shopDetailModel.getShowroom());
        }
    }

    /**
     * Shows a switch button for each media kind the shop has and counts them. `performClick` then
     * picks the default view from `getMatingService()`: "0" and "1" prefer 360, then image, then
     * video. "2" prefers video, then 360, then image. "3" prefers image, then 360, then video.
     * Other values click nothing.
     */
    private void setHeadData() {
        shop3durl = shopDetailModel.getShopdetail().getShop().getShop3durl();
        shop3dpassword = shopDetailModel.getShopdetail().getShop().getShop3dpassword();
        if ((shopImageUrl = shopDetailModel.getShopdetail().getShop().getShopImageUrl()) != null && shopImageUrl.length() > 0) {
            btnImage.setVisibility(View.VISIBLE);
            countSelectStyle++;
        } else {
            btnImage.setVisibility(View.GONE);
        }
        if ((shopVideoUrl = shopDetailModel.getShopdetail().getShop().getVideourl()) != null && shopVideoUrl.length() > 0) {
            btnVideo.setVisibility(View.VISIBLE);
            countSelectStyle++;
        } else {
            btnVideo.setVisibility(View.GONE);
        }
        if (shopDetailModel.getShopdetail().getShop().getShop3durl() != null && shopDetailModel.getShopdetail().getShop().getShop3durl().length() > 0) {
            btn360.setVisibility(View.VISIBLE);
            countSelectStyle++;
        } else {
            btn360.setVisibility(View.GONE);
        }
        if (countSelectStyle < 2) {
            selectBtnLayout.setVisibility(View.GONE);
        } else {
            selectBtnLayout.setVisibility(View.VISIBLE);
        }
        if ("0".equals(shopDetailModel.getShopdetail().getShop().getMatingService())) {
            if (btn360.getVisibility() == View.VISIBLE) {
                btn360.performClick();
            } else if (btnImage.getVisibility() == View.VISIBLE) {
                btnImage.performClick();
            } else if (btnVideo.getVisibility() == View.VISIBLE) {
                btnVideo.performClick();
            }
        } else if ("1".equals(shopDetailModel.getShopdetail().getShop().getMatingService())) {
            if (btn360.getVisibility() == View.VISIBLE) {
                btn360.performClick();
            } else if (btnImage.getVisibility() == View.VISIBLE) {
                btnImage.performClick();
            } else if (btnVideo.getVisibility() == View.VISIBLE) {
                btnVideo.performClick();
            }
        } else if ("2".equals(shopDetailModel.getShopdetail().getShop().getMatingService())) {
            // Example: with "2", no video and a 360 address present, the 360 handler runs and sets
            // up the password area.
            if (btnVideo.getVisibility() == View.VISIBLE) {
                btnVideo.performClick();
            } else if (btn360.getVisibility() == View.VISIBLE) {
                btn360.performClick();
            } else if (btnImage.getVisibility() == View.VISIBLE) {
                btnImage.performClick();
            }
        } else if ("3".equals(shopDetailModel.getShopdetail().getShop().getMatingService())) {
            if (btnImage.getVisibility() == View.VISIBLE) {
                btnImage.performClick();
            } else if (btn360.getVisibility() == View.VISIBLE) {
                btn360.performClick();
            } else if (btnVideo.getVisibility() == View.VISIBLE) {
                btnVideo.performClick();
            }
        }
        // Without coordinates the address row gets a plain arrow icon, since a tap copies the
        // address instead of opening the map.
        if (shopDetailModel.getShopdetail().getShopbooth() != null
                && (TextUtils.isEmpty(shopDetailModel.getShopdetail().getShopbooth().getLongitude())
                || TextUtils.isEmpty(shopDetailModel.getShopdetail().getShopbooth().getLatitude()))) {
            shopAddressImage.setImageResource(R.drawable.k_gotoarrow);
        }
        if (!TextUtils.isEmpty(shopDetailModel.getShowroom())) {
            findViewById(R.id.ll_zhanting).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_zhanting)).setText(shopDetailModel.getShowroom());
        }
        // The address row appears only when a booth with market info exists. This also protects
        // the address click handler, which reads the booth without a null check.
        if (shopDetailModel.getShopdetail().getShopbooth() == null
                || TextUtils.isEmpty(shopDetailModel.getShopdetail().getShopbooth().getMarketInfo())) {
            shopAddressLayout.setVisibility(View.GONE);
        } else {
            shopAddressLayout.setVisibility(View.VISIBLE);
            shopAddress.setText(shopDetailModel.getShopdetail().getShopbooth().getMarketInfo());
        }
    }

    /**
     * 是否显示360按钮并判断密码
     */
    private void setShow360() {
        // Only addresses starting with "http" count. With a non-empty `shop3dpassword`, an inline
        // password entry replaces the 360 icon; otherwise the icon shows directly.
        // `shop3dpassword` must be non-null when the address is set.
        if (shop3durl != null && shop3durl.length() > 0 && shop3durl.startsWith("http")) {
            if (shop3dpassword.length() > 0) {
                shop360.setVisibility(View.GONE);
                store_iv_360_pass_layout.setVisibility(View.VISIBLE);
                tv_chat.setVisibility(View.VISIBLE);
                EditText editText = (EditText) findViewById(R.id.store_iv_360_pass_edit);
                Button btn = (Button) findViewById(R.id.store_iv_360_pass_btn);
                editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        switch (actionId) {
                            // The keyboard's done action behaves like tapping the confirm button.
                            case EditorInfo.IME_ACTION_DONE:
                                btn.performClick();
                                return true;
                            default:
                                return false;
                        }
                    }
                });
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (editText.getText().toString().length() == 0) {
                            DefaultToast.shortToast(x.app(), "请输入密码");
                        } else {
                            // The typed text is compared untrimmed. A match hides the keyboard and
                            // applies the same Wi-Fi or mobile-data rule as the 360 icon.
                            if (editText.getText().toString().equals(shop3dpassword)) {
                                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                                if (MyIo.isWifi(x.app())) {
                                    shop3DForAPPOrNet();
                                } else {
                                    if (MyIo.isMobileNet(x.app()))
                                        createDialogShow360();
                                }
                            } else
                                DefaultToast.shortToast(x.app(), "请输入正确的密码");
                        }
                    }
                });
            } else {
                store_iv_360_pass_layout.setVisibility(View.GONE);
                tv_chat.setVisibility(View.GONE);
                shop360.setVisibility(View.VISIBLE);
            }
        } else {
            shop360.setVisibility(View.GONE);
        }
    }

    void shop3DForAPPOrNet() {
        if (!(shop3dpassword.length() > 111110)) {
            goto3DShow();
        } else {
            shop3DForPassword();
        }
    }

    private boolean queryByName(String s) {
        return false;
    }

    /**
     * Warns that the 360 view will use mobile data. Confirming continues through
     * `shop3DForAPPOrNet`.
     */
    private void createDialogShow360() {
        final Dialog dialog = new Dialog(ShopDetailActivity.this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.alterdialog_layout, null);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);

        Button cancelButton = (Button) v.findViewById(R.id.alterDialog_cancelButton);
        Button sureButton = (Button) v.findViewById(R.id.alterDialog_sureButton);


        TextView dialog_content = (TextView) v.findViewById(R.id.alter_dialog_content);
        dialog_content.setText("非wifi网络下浏览360°全景将使用手机流量，是否继续?");
        sureButton.setText("确定");
        cancelButton.setText("取消");

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                shop3DForAPPOrNet();
            }
        });

        dialog.show();
    }


    //全景密码验证
    private void shop3DForPassword() {
        // Password dialog for the 360 view. The trimmed input must equal `shop3dpassword`. A wrong
        // entry clears the field and closes the dialog with a toast.
        final Dialog quanjingDialog = new Dialog(ShopDetailActivity.this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.quanjingdialog, null);
        quanjingDialog.setContentView(v);
        quanjingDialog.setCanceledOnTouchOutside(true);

        Button cancelButton = (Button) v.findViewById(R.id.cancelButton);
        Button sureButton = (Button) v.findViewById(R.id.sureButton);


        final EditText quanjingEditText = (EditText) v.findViewById(R.id.mimaEdittext);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quanjingDialog.dismiss();
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (quanjingEditText.getText().toString().trim().equals(shop3dpassword)){
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    quanjingDialog.dismiss();
                    quanjingEditText.setText("");
                    goto3DShow();
                }else{
                    DefaultToast.shortToast(x.app(),"密码有误");
                    quanjingEditText.setText("");
                    quanjingDialog.dismiss();
                }
            }
        });

        quanjingDialog.show();
    }

    //跳转全景展示
    private void goto3DShow() {
        // Addresses containing "ywg360/index.htm" are passed through unchanged; any other address
        // is wrapped in the 360 viewer page as its url parameter. The shop title, id and image go
        // along.
        Intent intent = new Intent();
        intent.setClass(x.app(), WebView360Activity.class);
        if (shop3durl.contains("ywg360/index.htm")){
            intent.putExtra("url",shop3durl);
        }else{
            intent.putExtra("url","http://app.market.example/toshow3D.htm?url="+shop3durl);
        }
        intent.putExtra("shopTitle",shopDetailModel.getShopdetail().getShop().getShopName());
        intent.putExtra("shopId",shopDetailModel.getShopdetail().getShop().getShopId());
        intent.putExtra("shopImageUrl", MyString.toSelecctImagPath(shopDetailModel.getShopdetail().getShop().getPictureUrlA()));
        intent.putExtra("isThreed", true);
        startActivity(intent);
        ShopDetailActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void copyAddress() {
        // The dialog offers the current address text. Its callback copies whatever text the dialog
        // hands back, not the label itself.
        CopyContentDialogFragment copyContentDialogFragment = CopyContentDialogFragment.newInstance(shopAddress.getText().toString(), "copy");
        copyContentDialogFragment.setOnItemClickListener(new CopyContentDialogFragment.CopyClickListener() {
            @Override
            public void onClick(View view, String clipData) {
                ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // 创建一个新的文本clip对象
                ClipData myclip = ClipData.newPlainText("address", clipData);
                // 把clip对象放在剪贴板中
                clip.setPrimaryClip(myclip);
                DefaultToast.shortToastImage(x.app(), "地址已复制", 1);
            }
        });
        copyContentDialogFragment.show(getSupportFragmentManager(), "copyContentDialogFragment");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses header video playback whenever the screen leaves the foreground.
        if (jzvdStd != null) {
            JzvdStdVolume.goOnPlayOnPause();
        }
    }
}
