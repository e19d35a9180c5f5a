/*
 * Drives a seller's account screen: profile header, order-count badges, a five-column grid of tool
 * entries, an ad banner, a notice line, a lecture list, a statistics chart drawn in a WebView, and
 * an account-switch popup. onCreateView inflates and wires the layout once, then onResume,
 * pull-to-refresh, two local broadcasts and a successful account switch re-run the network
 * loaders. Each loader is an XUtilsHttp request whose callback parses JSON with fastjson and
 * writes into views or shared fields (canShowLive, canChatRoom, englishBtnBean) that setData reads
 * to rebuild the grid. Switching accounts logs in with stored credentials, then rebinds the push
 * alias and tags.
 */
package com.jallatix.index;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.accessstatistics.activitys.AccesstatsticsHomeActivity;
import com.jallatix.accessstatistics.model.ChartJsBean;
import com.jallatix.accessstatistics.model.TonghangListBean;
import com.jallatix.accessstatistics.model.TongjiChartBean;
import com.jallatix.accessstatistics.utils.MFUtils;
import com.jallatix.activity.BusinessActivity;
import com.jallatix.activity.KefuInfoActivity;
import com.jallatix.activity.MyInfoActivity;
import com.jallatix.activity.NoKefuJingYingHuActivity;
import com.jallatix.activity.TopTenStore;
import com.jallatix.address.Shdz;
import com.jallatix.balance.BuyerBalance;
import com.jallatix.chat.OfficialServiceActivity;
import com.jallatix.chat.model.UserInformationBean;
import com.jallatix.chat.utils.DisplayUtils;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.dyy.DyyIndexActivity;
import com.jallatix.enmangment.ENGoodsMangmentActivity;
import com.jallatix.express.activitys.ExpressActivity;
import com.jallatix.extension.ExtensionActivity;
import com.jallatix.follow.FollowActivity;
import com.jallatix.fragment.MBaseFragment;
import com.jallatix.future.FutureStoreActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.getpassword.activitys.RegPushServiceActivty;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.goodsstore.StoreDetailViewActivity;
import com.jallatix.guoji.GuojiActivity;
import com.jallatix.index.adapter.SellerGridAdapter;
import com.jallatix.index.model.AlertAdvertBean;
import com.jallatix.index.model.DajiangtangBean;
import com.jallatix.index.model.EnableChatRoom;
import com.jallatix.index.model.MainAdvertBean;
import com.jallatix.index.model.MainRedBean;
import com.jallatix.index.model.MoreInfoBean;
import com.jallatix.index.model.QuestionNairBean;
import com.jallatix.index.model.ZhizhaoBean;
import com.jallatix.index.model.accountdb;
import com.jallatix.index.models.EnlishShowBean;
import com.jallatix.index.models.OrderStaticBean;
import com.jallatix.index.models.UserVipInfoBean;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.index.util.GlideBannerLoader;
import com.jallatix.index.view.GlideRoundTransform;
import com.jallatix.jupianyi.FlashSaleActivity;
import com.jallatix.kandianbao.ShopQRCodeActivity;
import com.jallatix.letter.LetterActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.mycustomer.activity.MyCustomerActivity;
import com.jallatix.newmangment.FeightMouldActivity;
import com.jallatix.newmangment.ShopsGoodsMangmentActivity;
import com.jallatix.newserach.NewGoodsSerachActivity;
import com.jallatix.push.JallatixApplication;
import com.jallatix.recharge.RechargeMobileActivity;
import com.jallatix.sellerorder.RefundActivity;
import com.jallatix.sellerorder.SellerOrderActivity;
import com.jallatix.shopapp.R;
import com.jallatix.stock.ui.OneSelfCirActivity;
import com.jallatix.utils.ActivityManager;
import com.jallatix.utils.AutoMarqueeText;
import com.jallatix.utils.CommonUtil;
import com.jallatix.utils.DateUtil;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.Md5;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.NoClickWebView;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.UpdateTool;
import com.jallatix.utils.UrlParamUtil;
import com.jallatix.utils.User;
import com.jallatix.utils.advert;
import com.jallatix.utils.initXutils;
import com.jallatix.video.UserVideoListActivity;
import com.jallatix.vip.activity.VipMessageActivity;
import com.jallatix.yiwukan.BlogView;
import com.jallatix.yiwukan.ShezhiActivity;
import com.jallatix.zhibo.EnableLiveBean;
import com.jallatix.zhibo.YWGStreamActivity;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class MoreFragmentNew extends MBaseFragment {
    /**
     * Root view, inflated once in onCreateView and kept across view recreation; the null check
     * there is what limits all one-time wiring to the first call.
     */
    View mainview;

    private LinearLayout gz_liner, fensi_liner, dsl_liner, dt_liner, ll_dajiangtang;
    private LinearLayout loading_view;
    private RelativeLayout quanbudingdanBtn, daifukuanBtn, daifahuoBtn, tuikuanzhongBtn;
    private RecyclerView seller_recyclerView,recyclerview_ke;
    private RoundedImageView userinfo_faceimage;
    private ImageButton head_left_back;
    private TextView userinfo_nick_name, seller_name_tv, seller_name_status, dt_tv, fensi_tv, gz_tv, dsl_tv, vips_count_tv, tv_hint, vip_time_tv;
    private FrameLayout sellerInfo_liner, fl_banner;

    private TextView quanbudingdanCountTv, daifukuanCountTv, daifahuoCountTv, tuikuanzhongCountTv,tv_ke_more,tv_goshop;
    /**
     * Rows for the tool grid, rebuilt by setData; each row holds a "picture" drawable id, a "name"
     * label and, for the English-inquiry row, an optional "count". The click handler dispatches on
     * the "name" string, so labels here and in initListener must match exactly.
     */
    private List<HashMap<Object, Object>> mapListSeller = new ArrayList<HashMap<Object, Object>>();
    private SellerGridAdapter sellerAdapter;
    private ImageView login_type_image, arrow_image, index_search_to_top, shezhi_bt, login_type_image_buy, vips_show_image, img_account_cut_btn, iv_erweima,iv_code_scan;
    LinearLayout ll_img,ll_vip;
    PopupWindow popupWindow;
    WebView webSocketWebview;
    private ImageView iv_hongbao;
    private TextView tv_pinpai,tv_xufei,tv_kaitong;

    /**
     * Last vertical scroll offset in pixels, written by the scroll listener and reset to 0 by the
     * back-to-top button.
     */
    float mLastY = 0;
    private float touchSrcDy = 0;
    private float touchDy = 0;
    /**
     * Permission flags from getEnlishRight; starts as an empty bean so isEns() and isEnleaveWord()
     * can be read before the response arrives, and is replaced with a fresh empty bean on
     * refresh_mine or an account switch.
     */
    private EnlishShowBean.DataBean englishBtnBean = new EnlishShowBean.DataBean();
    /**
     * Set to true by getLiveEnable when the server grants the right; setData then adds the "直播"
     * entry.
     */
    boolean canShowLive = false;
    /**
     * Set to true by getChatRoomEnable; adds the "未来店" entry and is forwarded to the statistics
     * screen and to MoreMenuActivity.
     */
    boolean canChatRoom = false;
    /**
     * Decides where the "我的客服" entry leads: 2 opens KefuInfoActivity, any other value (including
     * the initial 0) opens NoKefuJingYingHuActivity.
     */
    private int isHavaKefu;

    /**
     * Handle to the "accountdb.db" database that stores saved accounts; opened in showPopwindow
     * and reused by the popup's delete handler.
     */
    DbManager db;
    private AccountAdapter accountAdapter;
    private List<accountdb> acclist = new ArrayList<>();
    /**
     * Manage mode of the account popup: when true, non-current rows show a delete control and row
     * clicks do not log in.
     */
    private boolean ismanage = false;
    private Dialog busDialog;
    private BussinessAdapter bussinessAdapter;
    /**
     * Maps a category key to its display text; getKey searches it in reverse, from text back to
     * key, when a category is confirmed.
     */
    private Map<String, String> bussinessMap = new HashMap<>();
    private List<String> bussinesslist = new ArrayList<>();

    /**
     * Ad entries kept in the same order as the banner's image list, so the banner's click position
     * indexes straight into this list.
     */
    List<advert> mAdvertList = new ArrayList<>();
    private Banner advert_banner;
    private int screenWidth;
    /**
     * Request parameters reused by homeInfo; cleared on every call so no parameter from an earlier
     * request is sent again.
     */
    private Map<String, Object> maps = new HashMap<>();
    private LinearLayout info_layout;
    private MoreInfoBean infobean;
    private AutoMarqueeText service_info;
    /**
     * Notice title and link chosen by setGongGao; the notice click listener reads url at click
     * time, so it always opens the most recently loaded link.
     */
    String title;
    String url;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates the message handler before any view exists; the handler itself adds nothing
        // beyond the base behaviour.
        init();
        // Restores the last value of DateUtils.toDateTimeString() for which the popup ad was
        // fetched, so onResume can request it only when that value changes.
        isLoadAdvert = (String) SPUtils.get(x.app(), "load_advert_time", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and wires the layout and starts the first loads; later
        // calls reuse the same view tree and its listeners.
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.more_fragment_layout, container, false);
            // The push service must be assigned here, before any account switch, because
            // setPushServer and setTag use this field.
            mPushService = PushServiceFactory.getCloudPushService();
            initView();
            initListener();
            setUI();
            initWebSocket(getContext());
            setOrder();
            initAnalysis();
            initQuestionNaire();
            getBrandFlag();
        }

        // Registered on every view creation and unregistered in onDestroyView, so exactly one
        // receiver is active while a view exists.
        initBroadcast();
        // A reused view may still be attached to the container of a previous view; it must be
        // detached first, or adding it to the new container throws.
        ViewGroup parent = (ViewGroup) mainview.getParent();
        if (parent != null){
            parent.removeView(mainview);
        }
        return mainview;
    }
    BroadcastReceiver broadcastReceiver;
    /**
     * Listens for two in-process broadcasts through LocalBroadcastManager, which delivers only
     * within this app.
     */
    private void initBroadcast() {
        broadcastReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // "refresh_mine" resets the per-account permission flags to their defaults so the
                // grid does not show entries granted to a previous account, and clears the
                // once-per-session VIP charge prompt before re-fetching the event button.
                if ("refresh_mine".equals(action)) {
                    isHavaKefu = 0;
                    englishBtnBean = new EnlishShowBean.DataBean();
                    canShowLive = false;
                    canChatRoom = false;
                    isFirstClick = false;
                    getNewYearAlert(false);
                }else if("listen_login_succ".equals(action)){
                    getChartData();
                    initQuestionNaire();
                    reloadWebSocket();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh_mine");
        filter.addAction("listen_login_succ");
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(broadcastReceiver,filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver is created in initBroadcast, so it can be null if the view was never
        // created.
        if(broadcastReceiver!=null){
            LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(broadcastReceiver);
        }
    }

    protected void init() {
        // Called from onCreate, before any view exists.
        setHandler();
    }

    protected void initView() {
        ll_img = mainview.findViewById(R.id.ll_img);
        ll_vip = mainview.findViewById(R.id.ll_vip);
        tv_pinpai = mainview.findViewById(R.id.tv_pinpai);
        seller_vip_liner = mainview.findViewById(R.id.seller_vip_liner);
        userinfo_faceimage = mainview.findViewById(R.id.userinfo_faceimage);
        // OnMultiClickListener is used for taps that open screens; the avatar opens the profile
        // and passes whether English features are enabled.
        userinfo_faceimage.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                Intent intent = new Intent(x.app(), MyInfoActivity.class);
                intent.putExtra("isShowEnglish", englishBtnBean.isEns());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        nestedScrollView = mainview.findViewById(R.id.nestedscroll);
        loading_view = mainview.findViewById(R.id.loading_view);
        login_type_image = mainview.findViewById(R.id.login_type_image);
        seller_name_tv = mainview.findViewById(R.id.seller_name_tv);
        img_account_cut_btn = mainview.findViewById(R.id.img_account_cut_btn);
        tv_xufei = mainview.findViewById(R.id.tv_xufei);
        tv_kaitong = mainview.findViewById(R.id.tv_kaitong);
        tv_xufei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For submarket "1013" the renewal tap opens MemberRecharge with "addTime" set;
                // every other market opens MemberXufei.
                if ("1013".equals(User.submarket)) {
                    Intent intent=new Intent(getActivity(), MemberRecharge.class);
                    intent.putExtra("addTime",true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), MemberXufei.class);
                    startActivity(intent);
                }
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        tv_kaitong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MemberRecharge.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        vip_time_tv = mainview.findViewById(R.id.vip_time_tv);
        seller_name_status = mainview.findViewById(R.id.seller_name_status);
        sellerInfo_liner = mainview.findViewById(R.id.sellerInfo_liner);
        login_type_image_buy = mainview.findViewById(R.id.login_type_image_buy);
        arrow_image = mainview.findViewById(R.id.arrow_image);
        vips_count_tv = mainview.findViewById(R.id.vips_count_tv);
        vips_show_image = mainview.findViewById(R.id.vips_show_image);
        shezhi_bt = mainview.findViewById(R.id.shezhi_bt);
        head_left_back = mainview.findViewById(R.id.more_back);
        userinfo_nick_name = mainview.findViewById(R.id.userinfo_nick_name);
        seller_recyclerView = mainview.findViewById(R.id.seller_recyclerView);
        // Five columns per row; vertical scrolling is turned off so the grid lays out all rows
        // inside the outer NestedScrollView instead of scrolling on its own.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(GridLayoutManager.VERTICAL);
        seller_recyclerView.setLayoutManager(manager);
        sellerAdapter = new SellerGridAdapter(getActivity());
        seller_recyclerView.setAdapter(sellerAdapter);
        dt_liner = mainview.findViewById(R.id.dt_liner);
        daifukuanBtn = mainview.findViewById(R.id.daifukuan_btn);
        daifahuoBtn = mainview.findViewById(R.id.daifahuo_btn);
        tuikuanzhongBtn = mainview.findViewById(R.id.tuikuanzhong_btn);
        quanbudingdanBtn = mainview.findViewById(R.id.quanbudingdan_btn);
        quanbudingdanCountTv = mainview.findViewById(R.id.quanbudingdan_count);
        daifukuanCountTv = mainview.findViewById(R.id.daifukuan_count);
        daifahuoCountTv = mainview.findViewById(R.id.daifahuo_count);
        tuikuanzhongCountTv = mainview.findViewById(R.id.tuikuanzhong_count);
        fensi_liner = mainview.findViewById(R.id.fensi_liner);
        fensi_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), FollowActivity.class);
                intent.putExtra("index", 1);
                intent.putExtra("userId", User.userId);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        gz_liner = mainview.findViewById(R.id.gz_liner);
        gz_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), FollowActivity.class);
                intent.putExtra("index", 0);
                intent.putExtra("userId", User.userId);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        dt_tv = mainview.findViewById(R.id.dt_tv);
        fensi_tv = mainview.findViewById(R.id.fensi_tv);
        dsl_liner = mainview.findViewById(R.id.dsl_liner);
        dsl_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AdvertWebView.class);
                // Opens the score page in the in-app web view, with the current shop id appended
                // to the path.
                intent.putExtra("targetid", "https://wap.market-portal.example/scoreinfo/" + User.shopId);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        tv_hint = mainview.findViewById(R.id.tv_hint);
        dsl_tv = mainview.findViewById(R.id.dsl_tv);
        gz_tv = mainview.findViewById(R.id.gz_tv);
        iv_erweima = mainview.findViewById(R.id.iv_erweima);
        iv_erweima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The QR page needs a session; with no uuid the stored login is cleared and the
                // login screen opens instead.
                if (TextUtils.isEmpty(User.uuid)) {
                    User.userLogout(sp);
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                startActivity(new Intent(getActivity(), ShopQRCodeActivity.class));
            }
        });
        iv_code_scan = mainview.findViewById(R.id.iv_code_scan);
        iv_code_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), QRCodeScanActivity.class);
                // "from" = "2" tells the scanner which screen launched it.
                intent.putExtra("from", "2");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        index_search_to_top = mainview.findViewById(R.id.index_search_to_top);
        index_search_to_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fling(0) stops any fling in progress so smoothScrollTo is not overridden by
                // leftover momentum; mLastY is then reset to match the top.
                nestedScrollView.fling(0);
                nestedScrollView.smoothScrollTo(0, 0);
                mLastY = 0;
            }
        });
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                mLastY = scrollY;
                // The back-to-top button appears only after scrolling more than two screen
                // heights, e.g. past 3840 px on a 1920 px tall screen, and hides again below that.
                if (mLastY > ScreenUtils.getScreenHeight(x.app()) * 2) {
                    index_search_to_top.setVisibility(View.VISIBLE);
                } else {
                    index_search_to_top.setVisibility(View.GONE);
                }
            }
        });
        refresh_layout = mainview.findViewById(R.id.refresh_layout);
        // Only pull-to-refresh is enabled; load-more is off, and its callback in initListener just
        // finishes at once.
        refresh_layout.setEnableRefresh(true);
        refresh_layout.setEnableLoadMore(false);
        // Reads User.uuid at creation time; when nobody is logged in the notice views are never
        // looked up and info_layout stays null.
        setGongGao();

        fl_banner = mainview.findViewById(R.id.fl_banner);
        ImageView iv_close = mainview.findViewById(R.id.iv_close_banner);
        iv_close.setVisibility(View.VISIBLE);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once closed, getBannerData returns early for the rest of this fragment instance,
                // so pull-to-refresh does not bring the banner back.
                isCloseBanner = true;
                fl_banner.setVisibility(View.GONE);
            }
        });
        advert_banner = mainview.findViewById(R.id.advert_banner);
        screenWidth = ScreenUtils.getScreenWidth(getActivity());
        int bannerHeight;
        // Keeps a 750:210 aspect ratio against the screen width; on a 1080 px wide screen, 1080 ×
        // 210 / 750 = 302 px (integer division drops the .4).
        bannerHeight = screenWidth * 210 / 750;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, bannerHeight);
        layoutParams.setMargins(0, DensityUtil.dip2px(x.app(), 8), 0, 0);
        advert_banner.setLayoutParams(layoutParams);
        advert_banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position is the banner page index and matches mAdvertList because both lists are
                // filled in the same loop.
                targetAdvertBanner(mAdvertList, position);
            }
        });
        getBannerData();

        //年味
        iv_hongbao = mainview.findViewById(R.id.iv_hongbao);
        iv_hongbao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event button opens a dialog owned by the hosting activity, so the tap does
                // nothing unless the host is a MainIndexActivity; redBean is the last response
                // from getNewYearAlert and is null until one arrives.
                if (getActivity() != null && getActivity() instanceof MainIndexActivity){
                    ((MainIndexActivity) getActivity()).showKaiYeDialog(redBean);
                }
            }
        });
        // The false argument is passed through but not read by getNewYearAlert.
        getNewYearAlert(false);

        ll_dajiangtang = mainview.findViewById(R.id.ll_dajiangtang);
        tv_ke_more = mainview.findViewById(R.id.tv_ke_more);
        tv_ke_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(x.app(), DajiangtangActivity.class));
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        recyclerview_ke = mainview.findViewById(R.id.recyclerview_ke);
        // Vertical list inside the scroll view; getdajiangtang attaches a new adapter on each
        // successful load.
        recyclerview_ke.setLayoutManager(new LinearLayoutManager(getActivity()));
        getdajiangtang();

        tv_goshop = mainview.findViewById(R.id.tv_goshop);
        tv_goshop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(x.app(), StoreDetailViewActivity.class);
                // Opens the seller's own shop page; "whichpage" 0 and shopid from User.shopId
                // match the "我的商铺" grid entry.
                intent.putExtra("whichpage",0);
                intent.putExtra("shopid",User.shopId);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });


    }


    /**
     * Loads up to three lecture items for the preview list; the section is hidden when the list is
     * empty or the request fails, and shown with a fresh adapter otherwise.
     */
    private void getdajiangtang() {
        String url = MyString.APP_SERVER_PATH + "lecture/index.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", "3");
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                try {
                    DajiangtangBean dajiangtangBean = JSON.parseObject(result, DajiangtangBean.class);
                    List<DajiangtangBean.DataBean.ListBean> list = dajiangtangBean.getData().getList();
                    // A parse failure or a null getData() throws into the catch below, which only
                    // logs, so the section keeps whatever visibility it had.
                    if (list == null || list.size() == 0) {
                        ll_dajiangtang.setVisibility(View.GONE);
                    } else {
                        ll_dajiangtang.setVisibility(View.VISIBLE);
                        DajiangtangAdapter dajiangtangAdapter = new DajiangtangAdapter(R.layout.item_dajiangtang_main, list);
                        dajiangtangAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Intent intent = new Intent(x.app(), DajiangtangActivity.class);
                                // Reads the item from the adapter at click time and sends its id
                                // as a string; DajiangtangActivity opened without "id" is the
                                // "more" list.
                                intent.putExtra("id", "" + dajiangtangAdapter.getData().get(position).getId() );
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            }
                        });
                        recyclerview_ke.setAdapter(dajiangtangAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On a network failure the whole section is hidden rather than left with stale or
                // empty content.
                ll_dajiangtang.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Set only by the close icon; while true, banner loading is skipped.
     */
    private boolean isCloseBanner;
    private void getBannerData() {
        if(isCloseBanner){
            return;
        }
        String url = MyString.APP_SERVER_PATH + "bannerAppIndex.htm";
        Map<String, Object> map = new HashMap<>();
        // The banner request carries the session uuid, empty when logged out.
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                try {
                    MainAdvertBean mainAdvertBean = JSON.parseObject(result, MainAdvertBean.class);
                    List<MainAdvertBean.CommonBean> common = mainAdvertBean.getCommon();
                    // Only a non-empty "common" list shows the banner frame; a null or empty list
                    // hides it.
                    if (common != null && common.size() > 0) {
                        fl_banner.setVisibility(View.VISIBLE);
                        advert_banner.setBannerStyle(1);
                        advert_banner.setImageLoader(new GlideBannerLoader());

                        List<String> list = new ArrayList<>();
                        // Cleared before refilling so click positions never point at ads from an
                        // earlier response.
                        mAdvertList.clear();

                        // Builds the ad objects and the image URL list together, keeping index i
                        // in both lists for the same ad.
                        for (int i = 0; i < common.size(); i++) {
                            advert advert = new advert();
                            advert.setImg(MyString.toSelecctImagPath(common.get(i).getImg()));
                            advert.setTragetid(common.get(i).getTargetid());
                            advert.setType(common.get(i).getType());
                            mAdvertList.add(advert);
                            list.add(advert.getImg());
                        }
                        //设置图片集合
                        advert_banner.setImages(list);
                        //设置banner动画效果
                        advert_banner.setBannerAnimation(Transformer.Tablet);
                        //设置自动轮播
                        advert_banner.isAutoPlay(true);
                        //设置轮播时间
                        advert_banner.setDelayTime(3500);
                        //设置指示器位置（当banner模式中有指示器时）
                        advert_banner.setIndicatorGravity(6);
                        //banner设置方法全部调用完毕时最后调用
                        advert_banner.start();
                    } else {
                        // Hidden here too, so a refresh that returns no ads removes a banner shown
                        // earlier.
                        fl_banner.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                fl_banner.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 点击广告栏
     */
    private void targetAdvertBanner(List<advert> advertList, int position) {
        // Chooses a destination for a tapped ad. The explicit type is checked first ("1" shop
        // page, "2" goods page, "4" external browser); otherwise the target string is matched
        // against known patterns in a fixed order, and anything unmatched opens in AdvertWebView.
        // Ads with an empty or null target do nothing.
        advert advert = advertList.get(position);
        // Guards against ads without a target; without it the string checks below would fail on
        // null.
        if (advert == null || advert.getTragetid() == null || advert.getTragetid().length() == 0) {
            return;
        }
        Intent intent = null;
        // The ad type decides first, so a type "1" ad opens the shop page even if its target also
        // contains one of the "#" markers.
        if (advert.getType().equals("1")) {// 商铺id
            intent = new Intent(getActivity(), StoreDetailViewActivity.class);
            intent.putExtra("shopid", advert.getTragetid());
            intent.putExtra("isIndexAdvert", true);
            intent.putExtra("whichpage", 1);
        } else if (advert.getType().equals("2")) {// 商品id
            intent = new Intent(getActivity(), Goods_Online_Detail_View.class);
            intent.putExtra("shopid", advert.getTragetid());
            intent.putExtra("isIndexAdvert", true);
        } else if (advert.getType().equals("4")) {// 调用系统浏览器
            intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url;
            // Targets that already carry "uuid=" are passed through MyString.toaddUuidUrl before
            // being handed to the system browser.
            if (advert.getTragetid().contains("uuid=")) {
                content_url = Uri.parse(MyString.toaddUuidUrl(advert.getTragetid()));
            } else {
                content_url = Uri.parse(advert.getTragetid());
            }
            intent.setData(content_url);
        } else if (advert.getTragetid().equals("http://www.market-mall.example/ranknew_all.html")) {
            // An exact match on one ranking page opens the native TopTenStore screen instead of
            // the web page.
            intent = new Intent(getActivity(), TopTenStore.class);
        } else if (advert.getTragetid().indexOf("http://bbs.market-mall.example/thread") >= 0) {
            try {
                // Strips the fixed thread prefix and the "-1-1.html" and "#jobhot" pieces, leaving
                // the thread number, e.g. "123".
                String number = advert.getTragetid().replace("http://bbs.market-mall.example/thread-", "").replace("-1-1.html", "").replace("#jobhot", "");
                // 帖子编号不是数字时改用网页打开
                Integer.valueOf(number);
                // Reached only when Integer.valueOf accepted the string; any leftover text makes
                // it throw, and the catch opens the full target in AdvertWebView instead.
                intent = new Intent(getActivity(), BlogView.class);
                intent.putExtra("tid", number);
            } catch (Exception e) {
                intent = new Intent(getActivity(), AdvertWebView.class);
                intent.putExtra("targetid", advert.getTragetid());
            }
        } else if (advert.getTragetid().contains("top_ten/shopInfo")) {
            // LinkedHashMap keeps uuid before shop_id when UrlParamUtil.replaceUrlParam merges
            // them into the target.
            Map<String, String> map = new LinkedHashMap<>();
            map.put("uuid", User.uuid);
            map.put("shop_id", User.shopId);
            String addParmas = UrlParamUtil.replaceUrlParam(advert.getTragetid(), map);
            intent = new Intent(getActivity(), AdvertWebView.class);
            intent.putExtra("targetid", addParmas);
        } else if (advert.getTragetid().indexOf("#") >= 0) {
            // The "#" markers are tested in this order and the first match wins, so a target
            // containing both "#shida" and "#miaosha" goes to TopTenStore.
            if (advert.getTragetid().indexOf("#shida") >= 0) {
                intent = new Intent(getActivity(), TopTenStore.class);
            } else if (advert.getTragetid().indexOf("#zuimei") >= 0) {
                intent = new Intent(getActivity(), AdvertWebView.class);
                intent.putExtra("targetid", "https://wap.market-portal.example/beauty_boss?uuid=" + User.uuid);
            } else if (advert.getTragetid().indexOf("#tuiguang") >= 0) {// 推广中心
                intent = new Intent(getActivity(), ExtensionActivity.class);
                intent.putExtra("targetid", "https://h.market-portal.example/tgzx/menu1.html?t=" + new Date().getTime());
                intent.putExtra("title", "推广中心");
            } else if (advert.getTragetid().indexOf("#qianbao") >= 0) {// 钱包
                intent = new Intent(getActivity(), BuyerBalance.class);
            } else if (advert.getTragetid().indexOf("#huafei") >= 0) {// 话费充值
                intent = new Intent(getActivity(), RechargeMobileActivity.class);
            } else if (advert.getTragetid().indexOf("#yxg") >= 0) {
                intent = new Intent(getActivity(), YouXuanGouProListAct.class);
                intent.putExtra("type", 0);
            } else if (advert.getTragetid().indexOf("#miaosha") >= 0) {// 秒杀
                intent = new Intent(getActivity(), FlashSaleActivity.class);
            } else if (advert.getTragetid().indexOf("#qingcang") >= 0) {// 清仓
                intent = new Intent(getActivity(), YouXuanGouProListAct.class);
                intent.putExtra("type", 1);
            } else if (advert.getTragetid().indexOf("#mct") >= 0) {
                // "#mct" only acts when logged out, sending the user to login; when logged in the
                // intent stays null and the method returns without navigating.
                if ("".equals(User.uuid)) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    intent = new Intent(getActivity(), LoginActivity.class);
                }
            } else if (advert.getTragetid().indexOf("#search=") >= 0) {// 搜索某项
                // Takes everything after the 8-character "#search=" marker as keywords, e.g.
                // "x#search=shoes" searches for "shoes". The -1 check cannot fire here because
                // this branch is entered only when the marker was found.
                int index = advert.getTragetid().indexOf("#search=");
                if (index == -1) {
                    return;
                }
                intent = new Intent(getActivity(), NewGoodsSerachActivity.class);
                intent.putExtra("keywords", advert.getTragetid().substring(index + 8));
                intent.putExtra("searchid", 0);
            } else if (advert.getTragetid().indexOf("#jupianyi") >= 0) {
                // 聚拍易
                intent = new Intent(getActivity(), FlashSaleActivity.class);
            }  else if (advert.getTragetid().indexOf("#kuaidi") >= 0) {
                // 快递通
                if (User.uuid.equals("")) {
                    // Express features need a session; this branch starts login itself and
                    // returns, skipping the shared start at the end.
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                // Turns the app's version name into an integer by removing the dots, e.g. "2.5.1"
                // becomes 251. When SysVersion is positive and larger, the upgrade dialog is shown
                // and navigation stops.
                int CurrentVersin = Integer.valueOf(MyString.getVersion(getActivity()).replaceAll("\\.", ""));
                if (SysVersion > 0 && CurrentVersin < SysVersion) {
                    checkVersion();
                    return;
                }

                // Seller accounts (userType "1") get the native express screen; other account
                // types get the target as a web page.
                if (User.userType.equals("1")) {
                    intent = new Intent(getActivity(), ExpressActivity.class);
                } else {
                    intent = new Intent(getActivity(), AdvertWebView.class);
                    intent.putExtra("targetid", advert.getTragetid());
                }
            } else {
                intent = new Intent(getActivity(), AdvertWebView.class);
                intent.putExtra("targetid", advert.getTragetid());
            }
        } else {
            // Targets with no known pattern and no "#" open as a web page.
            intent = new Intent(getActivity(), AdvertWebView.class);
            intent.putExtra("targetid", advert.getTragetid());
        }
        // Only the "#mct" branch can leave the intent null, when a user is already logged in.
        if (intent == null) {
            return;
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Assigns the mHandler field with a handler that forwards every message to the default
     * handling and does nothing else.
     */
    protected void setHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Launches the app with package appId when CommonUtil reports it installed; otherwise opens
     * url with a VIEW intent so the user can get it.
     */
    private void goApp(String appId, String url) {
        boolean appInstalled = CommonUtil.checkApkExist(getActivity(), appId);
        PackageManager pm = getActivity().getPackageManager();
        if (appInstalled) {
            startActivity(pm.getLaunchIntentForPackage(appId));
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        }
    }

    private LinearLayout seller_vip_liner;
    private TextView chartNoDataTv;
    private WebView analysisWebView;
    private TextView zuoripvTv;
    private TextView zongpaimingTv;
    private TextView zhongwenchanpinTv;
    private TextView yingwenchanpinTv;
    /**
     * Makes the VIP charge dialog in getSellerVip appear at most once until "refresh_mine" or an
     * account switch resets this to false.
     */
    private boolean isFirstClick;

    protected void initListener() {
        // Opens the user's own moments list, keyed by User.userId.
        dt_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), OneSelfCirActivity.class);
                intent.putExtra("userId", User.userId);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        sellerAdapter.setOnItemClickListener(new SellerGridAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Every grid entry needs a session; with no uuid the stored login is cleared and
                // the login screen opens.
                if ("".equals(User.uuid)) {
                    User.userLogout(sp);
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                // Dispatch is by label text, not by position, because entries are conditional and
                // their positions shift between accounts.
                String name = (String) mapListSeller.get(postion).get("name");
                if (name.equals("订单管理")) {
                    Intent intent = new Intent(getActivity(), SellerOrderActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if (name.equals("中文商品")) {
                    Intent intent = new Intent(getActivity(), ShopsGoodsMangmentActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if (name.equals("英文商品")) {
                    Intent intent = new Intent(getActivity(), ENGoodsMangmentActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if (name.equals("订货通")) {
                    Intent intent = new Intent(getActivity(), VipMessageActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if (name.equals("运费模板")) {
                    Intent intent = new Intent(getActivity(), FeightMouldActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if (name.equals("我的商铺")) {
                    Intent intent = new Intent(getActivity(), StoreDetailViewActivity.class);
                    intent.putExtra("whichpage",0);
                    intent.putExtra("shopid",User.shopId);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if (name.equals("我的客服")) {
                    // Only the value 2 opens the service-info screen; 1 and every other value open
                    // the same no-service screen.
                    if (isHavaKefu == 2) {
                        Intent intent = new Intent(x.app(), KefuInfoActivity.class);
                        intent.putExtra("relatedName", "我的客服");
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else if (isHavaKefu == 1) {
                        Intent intent = new Intent(x.app(), NoKefuJingYingHuActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        Intent intent = new Intent(x.app(), NoKefuJingYingHuActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                } else if (name.equals("访问统计")) {
                    // isNoData is true unless the last chart or peer-comparison load failed; the
                    // statistics screen opens only then, otherwise a "please wait" toast shows.
                    if (isNoData) {
                        Intent intent = new Intent(getActivity(), AccesstatsticsHomeActivity.class);
                        intent.putExtra("canChatRoom", canChatRoom);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        DefaultToast.shortToast(getActivity(), "数据正在处理中，请稍后");
                    }
                } else if (name.equals("快递通")) {
                    // Same upgrade gate as the express ad target: digits of the version name
                    // compared with SysVersion when SysVersion is positive.
                    int CurrentVersin = Integer.valueOf(MyString.getVersion(getActivity()).replaceAll("\\.", ""));
                    if (SysVersion > 0 && CurrentVersin < SysVersion) {
                        checkVersion();
                        return;
                    }
                    Intent intent = new Intent(getActivity(), ExpressActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if (name.equals("图库管理")) {
                    Intent intent = new Intent(getActivity(), UserVideoListActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if (name.equals("英文站询盘")) {
                    Intent intent = new Intent(getActivity(), LetterActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if (name.equals("直播")) {
                    Intent intent = new Intent(getActivity(), YWGStreamActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if (name.equals("账户资金")) {
                    Intent intent = new Intent(getActivity(), BuyerBalance.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if (name.equals("快递通")) {
                    int CurrentVersin = Integer.valueOf(MyString.getVersion(getActivity()).replaceAll("\\.", ""));
                    if (SysVersion > 0 && CurrentVersin < SysVersion) {
                        checkVersion();
                        return;
                    }
                    Intent intent = new Intent(getActivity(), ExpressActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if (name.equals("未来店")) {
                    Intent intent = new Intent(x.app(), FutureStoreActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if (name.equals("官方客服")) {
                    Intent intent = new Intent(x.app(), OfficialServiceActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                } else if (name.equals("市场服务")) {
                    Intent intent = new Intent(getActivity(), AdvertWebView.class);
                    intent.putExtra("targetid", "https://static.market-portal.example/mall/webpage/hotline/index.html");
                    intent.putExtra("title", "市场服务");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                } else if (name.equals("客户管理")) {
                    Intent intent = new Intent(getActivity(), MyCustomerActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if (name.equals("国际专线")) {
                    Intent intent = new Intent(getActivity(), GuojiActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if (name.equals("退货地址")) {
                    Intent intent = new Intent(getActivity(), Shdz.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if (name.equals("转租转让")) {
                    Intent intent = new Intent(getActivity(), ZuWebViewActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if (name.equals("更多")) {
                    // "更多" hands every permission flag to MoreMenuActivity so it can build the
                    // rest of the menu; note that "isShowEnglish" here carries the whole
                    // englishBtnBean, unlike the boolean sent by the avatar click.
                    Intent intent = new Intent(getActivity(), MoreMenuActivity.class);
                    intent.putExtra("isShowEnglish", englishBtnBean);
                    intent.putExtra("isHavaKefu", isHavaKefu);
                    intent.putExtra("canShowLive", canShowLive);
                    intent.putExtra("isNoData", isNoData);
                    intent.putExtra("canChatRoom", canChatRoom);
                    intent.putExtra("shopGIft",shopGIft);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
        shezhi_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShezhiActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        head_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the host's menu flag before popping and finishing the activity, then
                // plays the reverse slide animation.
                MainIndexActivity.come_menu = false;
                ActivityManager.getActivityManager().popOneStackActivity(getActivity());
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh(2000) ends the refresh animation after 2000 ms regardless of
                // request outcome; the loaders below run in parallel and update their views as
                // each response arrives.
                refreshlayout.finishRefresh(2000);
                getChartData();
                getOrderNum();
                getBannerData();
                showZhizhaoRenzheng();
                getdajiangtang();
            }
        });
    }

    protected void setUI() {
        // Decides the back button's visibility from MainIndexActivity.come_menu when the view is
        // first built; onResume makes the same decision again.
        if (MainIndexActivity.come_menu) {
            head_left_back.setVisibility(View.GONE);
        } else {
            head_left_back.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a plain info dialog whose only button closes it.
     */
    private void lookOrderShop() {
        new AlertDialog.Builder(getActivity())
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle("访问受限")
                .setMessage("请前往网站后台查看")
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the questionnaire dialog is on screen, data reloads and the popup ad are held back
        // so nothing redraws or pops over it.
        if (questionDialog == null || !questionDialog.isShowing()) {
            homeInfo();
            setData();
            getOrderNum();
            getSellerVip();
            getEnlishRight();
            getLiveEnable();
            getChatRoomEnable();
            if (MainIndexActivity.come_menu && head_left_back != null) {
                head_left_back.setVisibility(View.GONE);
            } else {
                head_left_back.setVisibility(View.GONE);
                // The popup ad is fetched at most once per value of DateUtils.toDateTimeString();
                // the new value is saved before the request, so a failed request is not retried
                // until the value changes.
                if (!isLoadAdvert.equals(DateUtils.toDateTimeString())) {
                    isLoadAdvert = DateUtils.toDateTimeString();
                    SPUtils.put(x.app(), "load_advert_time", isLoadAdvert);
                    getAlertAdvert();
                }
            }
            // A logged-out user has no notice line; info_layout may be null because setGongGao
            // skipped its lookup when there was no session.
            if (User.uuid.length() == 0) {
                if (info_layout != null) {
                    info_layout.setVisibility(View.GONE);
                }
            }
        }
        // Dropping the cached popup forces showPopwindow to rebuild it, so the account list is
        // read again from the database after returning to this screen.
        popupWindow = null;
        // Runs on every resume, outside the questionnaire guard, because it also hides the hint
        // for non-"1013" markets.
        showZhizhaoRenzheng();
    }

    /**
     * Minimum version number for express features; the upgrade check applies only while this is
     * positive.
     */
    int SysVersion;

    /**
     * Rebuilds the grid and the header from the current User fields and permission flags. It is
     * called again whenever a flag changes (English right, live, chat room), so the list is
     * cleared first to avoid duplicate rows.
     */
    private void setData() {
        mapListSeller.clear();

        HashMap<Object, Object> map1 = new HashMap<Object, Object>();
        map1.put("picture", R.drawable.icon_my_zwsp);
        map1.put("name", "中文商品");
        mapListSeller.add(map1);

        // The English-inquiry entry appears only when the English-right response allowed it;
        // getEnglishMsgCount later attaches its badge count.
        if (englishBtnBean.isEnleaveWord()) {
            HashMap<Object, Object> map2 = new HashMap<Object, Object>();
            map2.put("picture", R.drawable.icon_my_ywzxp);
            map2.put("name", "英文站询盘");
            mapListSeller.add(map2);
        }
        HashMap<Object, Object> map3 = new HashMap<Object, Object>();
        map3.put("picture", R.drawable.icon_my_zhzj);
        map3.put("name", "账户资金");
        mapListSeller.add(map3);
        HashMap<Object, Object> map10 = new HashMap<Object, Object>();
        map10.put("picture", R.drawable.icon_my_thdz);
        map10.put("name", "退货地址");
        mapListSeller.add(map10);
        HashMap<Object, Object> map11 = new HashMap<Object, Object>();
        map11.put("picture", R.drawable.icon_my_khgl);
        map11.put("name", "客户管理");
        mapListSeller.add(map11);
        HashMap<Object, Object> live = new HashMap<Object, Object>();
        live.put("picture", R.drawable.icon_my_live);
        live.put("name", "直播");
        // The live entry is added through sellerAdapter.addData, not through mapListSeller, so the
        // click handler's lookup in mapListSeller does not see it.
        if (canShowLive) {
            sellerAdapter.addData(live);
        }
        // The express entry is offered when marketCode is not numeric, is 20 or below, or is
        // exactly 27: e.g. "15" and "27" qualify, "21" does not. The isNumeric check comes first
        // so parseInt never sees a non-numeric code.
        if (!MyString.isNumeric(User.marketCode) || Integer.parseInt(User.marketCode) <= 20 || Integer.parseInt(User.marketCode) == 27) {
            HashMap<Object, Object> map12 = new HashMap<Object, Object>();
            map12.put("picture", R.drawable.icon_my_kdt);
            map12.put("name", "快递通");
            // Even a qualifying market code is excluded for submarket "1013".
            if (!"1013".equals(User.submarket)) {
                mapListSeller.add(map12);
            }
        }
        HashMap<Object, Object> future = new HashMap<Object, Object>();
        future.put("picture", R.drawable.icon_my_weilaidian);
        future.put("name", "未来店");
        // Like the live entry, the "未来店" entry goes through sellerAdapter.addData rather than
        // mapListSeller.
        if (canChatRoom) {
            sellerAdapter.addData(future);
        }

        HashMap<Object, Object> map18 = new HashMap<>();
        map18.put("picture", R.drawable.icon_index_gjzx);
        map18.put("name", "国际专线");
        mapListSeller.add(map18);
        HashMap<Object, Object> map19 = new HashMap<>();
        map19.put("picture", R.drawable.icon_index_zhuanzu);
        map19.put("name", "转租转让");
        mapListSeller.add(map19);

        HashMap<Object, Object> map15 = new HashMap<Object, Object>();
        map15.put("picture", R.drawable.icon_my_tkgl);
        map15.put("name", "图库管理");
        mapListSeller.add(map15);

        HashMap<Object, Object> map17 = new HashMap<Object, Object>();
        map17.put("picture", R.drawable.icon_my_kefu);
        map17.put("name", "官方客服");
        mapListSeller.add(map17);

        HashMap<Object, Object> map16 = new HashMap<>();
        map16.put("picture", R.drawable.icon_my_more);
        map16.put("name", "更多");
        // The "更多" entry is likewise added through sellerAdapter.addData.
        sellerAdapter.addData(map16);

        // Hands the rebuilt row list to the adapter, then forces a full redraw.
        sellerAdapter.setData(mapListSeller);

        sellerAdapter.notifyDataSetChanged();

        // Seller accounts show the shop name, or the nickname when the shop name is empty, and
        // switch from the buyer layout to the seller header.
        if ("1".equals(User.userType)) {
            String name;
            if (!User.shopName.isEmpty()) {
                name = User.shopName;
            } else {
                name = User.nick;
            }
            seller_name_tv.setText(name);
            // The name's width budget depends on whether the VIP block is visible: 320 dp is
            // reserved with it and 250 dp without, e.g. 1080 px − 320 dp at density 3 leaves 120
            // px.
            if (ll_vip.getVisibility() == View.VISIBLE) {
                seller_name_tv.setMaxWidth(screenWidth-DisplayUtils.dp2px(x.app(), 320));
            } else {
                seller_name_tv.setMaxWidth(screenWidth-DisplayUtils.dp2px(x.app(), 250));
            }
            sellerInfo_liner.setVisibility(View.VISIBLE);
            seller_vip_liner.setVisibility(View.VISIBLE);
            userinfo_nick_name.setVisibility(View.GONE);
            login_type_image_buy.setVisibility(View.GONE);

        } else {
            seller_name_status.setVisibility(View.GONE);
            userinfo_nick_name.setVisibility(View.VISIBLE);
        }

        // With a user id the avatar loads through Glide at a 500 px size with rounded corners,
        // falling back to the default face image on error or when no avatar is set.
        if (User.userId != null && User.userId.length() > 0) {
            if (User.avatar != null && User.avatar.length() > 0) {
                    /*先把用户的头像url进行处理 然后压缩图片之后进行显示*/
                String iamageUrl = MyString.toSelecctImagPath(User.avatar, 500);
                // 加载图片
                Glide.with(x.app())
                        .load(MyString.getGlideUrl(iamageUrl, 500))// 传入图片路径
                        .error(R.drawable.userinfo_faceimg_bg)
                        .centerCrop()
                        .transform(new CenterCrop(),new GlideRoundTransform(x.app(), 5))
                        .into(userinfo_faceimage);

            } else {
                userinfo_faceimage.setImageResource(R.drawable.userinfo_faceimg_bg);// 设置图片
            }
            // The name opens the profile with the same English flag as the avatar tap.
            seller_name_tv.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {

                    Intent intent = new Intent(getActivity(),
                            MyInfoActivity.class);
                    intent.putExtra("isShowEnglish", englishBtnBean.isEns());
                    startActivity(intent);
                    getActivity()
                            .overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });
            // The arrow button toggles the account popup and flips its icon between down (closed)
            // and up (open).
            img_account_cut_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        img_account_cut_btn.setImageResource(R.drawable.icon_white_down);
                    } else {
                        showPopwindow();
                        img_account_cut_btn.setImageResource(R.drawable.icon_white_up);
                    }
                }
            });

        } else {
            // Logged out: the avatar and the nickname text both lead to login; the avatar passes
            // "start" = 3, the text passes nothing.
            userinfo_faceimage.setImageResource(R.drawable.userinfo_faceimg_bg);// 设置无头像
            userinfo_faceimage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("start", 3);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });
            userinfo_nick_name.setText("登录/注册");
            userinfo_nick_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });

        }

    }

    /**
     * Simple notice dialog at 5/6 of the screen width, e.g. 900 px on a 1080 px screen; closes on
     * the button, back or an outside tap.
     */
    private void VipShowDialog(String alert) {
        final View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.mobile_dialog, null);
        final Dialog mobileShowDialog = new Dialog(getActivity(),
                R.style.dialog);
        mobileShowDialog.setCanceledOnTouchOutside(true);
        mobileShowDialog.setCancelable(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ScreenUtils.getScreenWidth(x.app()) * 5 / 6,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        android.view.WindowManager.LayoutParams p = mobileShowDialog.getWindow()
                .getAttributes();
        mobileShowDialog.getWindow().setAttributes(p);
        mobileShowDialog.setContentView(view, layoutParams);
        mobileShowDialog.getWindow().setGravity(Gravity.CENTER);

        TextView contentText = view.findViewById(R.id.alter_dialog_content);
        contentText.setText(alert);
        Button cancel = view.findViewById(R.id.alterDialog_sureButton);
        // 确定按钮
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mobileShowDialog.dismiss();
            }
        });
        mobileShowDialog.show();
    }


    /**
     * Membership charge prompt at 14/15 of the screen width; back and outside taps are blocked, so
     * only the close icon dismisses it. The go button opens MemberRecharge and leaves the dialog
     * open.
     */
    private void vipGoChargeDialog(String content, String infotext) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_vip_charge, null);
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) * 14 / 15,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(p);
        dialog.setContentView(view, layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        TextView chargeContentTv = view.findViewById(R.id.charge_info_tv);
        // Empty texts keep the layout's default wording.
        if (!TextUtils.isEmpty(content)) {
            chargeContentTv.setText(content);
        }
        TextView infoTv = view.findViewById(R.id.charge_content_tv);
        if (!TextUtils.isEmpty(infotext)) {
            infoTv.setText(infotext);
        }
        ImageView close_img = view.findViewById(R.id.charge_close_img);
        Button go_btn = view.findViewById(R.id.charge_go_btn);
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        go_btn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(getActivity(), MemberRecharge.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        dialog.show();
    }

    /**
     * Upgrade prompt shown by the express version gate; both buttons only close it.
     */
    public void checkVersion() {
        final Dialog dialog_exit = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater cancelInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = cancelInflater.inflate(R.layout.alterdialog_layout, null);
        dialog_exit.setContentView(view);
        dialog_exit.setCanceledOnTouchOutside(true);
        Button cancelBt = view.findViewById(R.id.alterDialog_cancelButton);
        Button sureBt = view.findViewById(R.id.alterDialog_sureButton);
        TextView title = view.findViewById(R.id.alter_dialog_title);
        TextView message = view.findViewById(R.id.alter_dialog_content);

        // Fixed title and message; no version number is shown.
        title.setText("升级提示");
        message.setText("请更新到最新版本，再继续使用快递通");

        cancelBt.setText("取消");
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_exit.dismiss();
            }
        });
        sureBt.setText("确定");
        sureBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_exit.dismiss();
            }
        });

        dialog_exit.show();
    }


    /**
     * Loads the notice line for logged-in users. The server returns one notice for sellers and one
     * for other account types; an empty title hides the line and an empty link leaves it
     * unclickable.
     */
    private void setGongGao() {
        if (User.uuid == null || User.uuid.length() == 0) {
            return;
        }
        info_layout = mainview.findViewById(R.id.activity_main_service_info_layout);
        service_info = mainview.findViewById(R.id.activity_main_service_info);
        // Disabled until a notice with a link arrives, so a tap before then cannot open an empty
        // address.
        service_info.setEnabled(false);
        service_info.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(getActivity(), AdvertWebView.class);
                // url is read when tapped, so it reflects the latest response.
                intent.putExtra("targetid", url);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }
        });
        Map<String, Object> map = new HashMap<>();
        XUtilsHttp.Get("https://h.market-portal.example/api/notice.php", map, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // Responses without "n_title" are ignored, leaving the line in its previous state.
                if (!result.contains("n_title")) {
                    return;
                }
                try {
                    infobean = JSON.parseObject(result, MoreInfoBean.class);
                    // Sellers (userType "1") read N1, all other account types read N2.
                    if("1".equals(User.userType)){
                        title = infobean.getN1().getN_title();
                        url = infobean.getN1().getN_url();
                    }else{
                        title = infobean.getN2().getN_title();
                        url = infobean.getN2().getN_url();
                    }
                    // A null title or url throws into the catch below, which hides the whole line.
                    if (title.length() == 0) {
                        info_layout.setVisibility(View.GONE);
                    } else {
                        service_info.setText(title);
                        info_layout.setVisibility(View.VISIBLE);
                    }
                    if (url.length() == 0) {
                        service_info.setEnabled(false);
                    } else {
                        service_info.setEnabled(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    info_layout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failed request clears the text but leaves the layout's visibility unchanged.
                service_info.setText("");

            }
        });
    }

    /**
     * General notification dialog with the given message; both buttons only close it.
     */
    public void createDialog_notAccess(String message) {
        final Dialog dialog_exit = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater cancelInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = cancelInflater.inflate(R.layout.alterdialog_layout, null);
        dialog_exit.setContentView(view);
        dialog_exit.setCanceledOnTouchOutside(true);
        Button cancelBt = view.findViewById(R.id.alterDialog_cancelButton);
        Button sureBt = view.findViewById(R.id.alterDialog_sureButton);
        TextView title = view.findViewById(R.id.alter_dialog_title);
        TextView tv_message = view.findViewById(R.id.alter_dialog_content);

        title.setText("通知");
        tv_message.setText(message);

        cancelBt.setText("取消");
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_exit.dismiss();
            }
        });
        sureBt.setText("确定");
        sureBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_exit.dismiss();
            }
        });

        dialog_exit.show();
    }

    /**
     * Loads the header counters (moments, fans, following) and, for sellers, the score. It needs a
     * uuid of at least 10 characters; shorter values skip the request.
     */
    private void homeInfo() {
        String url = MyString.APP_SERVER_PATH + "circle/information/count.htm";
        // Cleared before the length check, so an early return also leaves no leftover parameters.
        maps.clear();

        if (User.uuid.equals("") || User.uuid.length() < 10) {
            return;
        }
        maps.put("userId", User.userId);
        XUtilsHttp.Get(url, maps, new com.jallatix.utils.XutilsCallBack<String>() {

            @Override
            public void onSuccess(String resoutString) {
                super.onSuccess(resoutString);
                // A response carrying the "sessionId参数" marker means the session has expired, and
                // the login screen opens.
                if (resoutString.indexOf("sessionId参数") >= 0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                if (resoutString != null) {

                    UserInformationBean info = JSON.parseObject(resoutString, UserInformationBean.class);
                    dt_tv.setText(info.getNewsCount());
                    fensi_tv.setText(info.getFansCount());
                    gz_tv.setText(info.getFollowCount());
                    // The score block depends on the user type in the response, not on
                    // User.userType.
                    String userType = info.getUserInfo().getUserType();
                    if ("1".equals(userType)) {
                        dsl_liner.setVisibility(View.VISIBLE);
                        dsl_tv.setText(info.getScoreBean());
                    } else {
                        dsl_liner.setVisibility(View.GONE);
                    }
                    // Fills User.shopId only when it is still empty, so an id already set
                    // elsewhere is never overwritten.
                    if (TextUtils.isEmpty(User.shopId)) {
                        User.shopId = info.getUserInfo().getShopId();
                    }
                } else {
                    DefaultToast.shortToastImage(x.app(), "获取数据失败", 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

        });
    }

    /**
     * Loads membership state for sellers only. It updates the static User flags, persists them
     * with SPUtils (some keys also suffixed with the user id), and sets the expiry line and the
     * renew/open buttons.
     */
    private void getSellerVip() {
        if (!User.userType.equals("1")) {
            return;
        }
        setMember();
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);

        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/userVipInfo.htm", map, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Responses without "data" are ignored; everything below assumes a parsed bean
                // with nested data.
                if (result == null || !result.contains("data")) {
                    return;
                }
                UserVipInfoBean sellerVipBean = JSON.parseObject(result, UserVipInfoBean.class);
                if (sellerVipBean.getCode() == 0) {
                    if ("1".equals(sellerVipBean.getData().getUserVip().getIsMember())) {
                        User.isMemeber = true;
                    } else {
                        User.isMemeber = false;
                    }
                    // The charge prompt appears when the server reports the account stopped, and
                    // only once until isFirstClick is reset.
                    if (!isFirstClick && sellerVipBean.getData().isIsstop()) {
                        isFirstClick = true;
                        vipGoChargeDialog(sellerVipBean.getData().getMSG_ONE(), sellerVipBean.getData().getMSG_TWO());
                    }
                    if ("1".equals(sellerVipBean.getData().getDht())) {
                        User.isdht = true;
                    } else {
                        User.isdht = false;
                    }
                    if ("1".equals(sellerVipBean.getData().getDropShipping())) {
                        User.isDropShipping = true;
                    } else {
                        User.isDropShipping = false;
                    }
                    // Each value is saved under a plain key, and membership and expiry also under
                    // keys suffixed with the user id, so per-account values survive switching
                    // accounts.
                    User.vip = sellerVipBean.getData().getUserVip().getVip();
                    SPUtils.put(x.app(), "vip", User.vip);
                    SPUtils.put(x.app(), "isdht", User.isdht);
                    SPUtils.put(x.app(), "isDropShipping", User.isDropShipping);
                    SPUtils.put(x.app(), "isMemeber", User.isMemeber);
                    SPUtils.put(x.app(), "isMemeber" + User.userId, User.isMemeber);
                    SPUtils.put(x.app(), "memberTime" + User.userId, sellerVipBean.getData().getUserVip().getMemberTime());
                    // Shows the company type count with the "年" suffix, e.g. 3 gives "3年"; zero or
                    // less leaves the previous text.
                    if (sellerVipBean.getData().getCompanyPersonType() > 0) {
                        vips_count_tv.setText(sellerVipBean.getData().getCompanyPersonType() + "年");
                    }
                    // Members see the expiry date plus the "续费" button; non-members see "非会员" plus
                    // the "开通" button.
                    if ("1".equals(sellerVipBean.getData().getUserVip().getIsMember())) {
                        vip_time_tv.setText(sellerVipBean.getData().getUserVip().getMemberTime()+"  到期");
                        tv_xufei.setVisibility(View.VISIBLE);
                        tv_kaitong.setVisibility(View.GONE);
                    } else {
                        vip_time_tv.setText("非会员");
                        tv_xufei.setVisibility(View.GONE);
                        tv_kaitong.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                setMember();
            }
        });
    }

    /**
     * Tips dialog at 4/5 of the screen width whose content is rendered as HTML; the image slot is
     * always hidden.
     */
    private void createShowVips(String title, String content) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.shop_tips_dialog_layout, null);
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setCancelable(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) * 4 / 5,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(p);
        dialog.setContentView(view, layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        TextView vipTv = view.findViewById(R.id.dialog_tips_title);
        vipTv.setText(title);
        TextView chargeTv = view.findViewById(R.id.dialog_tips_content);
        chargeTv.setText(Html.fromHtml(content));
        ImageView img = view.findViewById(R.id.dialog_tips_img);
        img.setVisibility(View.GONE);
        dialog.show();
    }

    private NestedScrollView nestedScrollView;

    private SmartRefreshLayout refresh_layout;


    /**
     * Loads the English-site permissions for logged-in users, rebuilds the grid with them, and
     * then fetches the inquiry count when the inquiry entry is enabled.
     */
    private void getEnlishRight() {

        if (User.uuid.length() == 0) {
            return;
        }
        String url = MyString.APP_SERVER_PATH + "login/isEnglishRight.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);

        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {

                // This callback does not call super.onSuccess; an expired-session marker just
                // stops processing.
                if (result.indexOf("sessionId参数") >= 0) {
                    return;
                }
                EnlishShowBean enlishShowBean = JSON.parseObject(result, EnlishShowBean.class);
                if (enlishShowBean.getCode() == 0) {
                    // Replaces the default bean, so later setData calls and clicks see the
                    // server's permissions.
                    englishBtnBean = enlishShowBean.getData();
                    setData();
                    if (englishBtnBean.isEnleaveWord()) {
                        getEnglishMsgCount();
                    }
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    private void setMember() {
    }

    /**
     * Value of DateUtils.toDateTimeString() on the last popup-ad fetch; persisted under
     * "load_advert_time".
     */
    private String isLoadAdvert;

    private void getBrandFlag() {
    }

    /* ================= 账号切换 =================== */

    public class AccountAdapter extends BaseQuickAdapter<accountdb, BaseViewHolder> {

        /**
         * Rows of the account popup, one per saved account, using item_pop_account_cut.
         */
        public AccountAdapter() {
            super(R.layout.item_pop_account_cut);
        }

        @Override
        protected void convert(BaseViewHolder helper, final accountdb bean) {
            // Null rows render nothing.
            if (bean == null) return;

            ImageView img_account_login = helper.getView(R.id.img_account_login);
            TextView tv_account_del = helper.getView(R.id.tv_account_del);
            // The currently logged-in account gets the check mark and never a delete control, so
            // it cannot be removed from this list.
            if (bean.getAccount().equals(User.loginid)) {
                img_account_login.setVisibility(View.VISIBLE);
                tv_account_del.setVisibility(View.GONE);
            } else {
                img_account_login.setVisibility(View.GONE);
                if (ismanage) {
                    tv_account_del.setVisibility(View.VISIBLE);
                } else {
                    tv_account_del.setVisibility(View.GONE);
                }
            }
            helper.setText(R.id.tv_account_name, bean.getAccount());
            // Registers the delete text as a child click, handled by onItemChildClick in
            // showPopwindow.
            helper.addOnClickListener(R.id.tv_account_del);

        }
    }

    /**
     * Builds the account-switch popup once and caches it in popupWindow; later calls just show it
     * again. It reads saved accounts from the database, moves the logged-in account to the front,
     * adds it when it is missing, and wires delete, switch, add and manage actions.
     */
    private void showPopwindow() {
        // popupWindow is set back to null in onResume and after add or switch, so the list is
        // rebuilt from the database at those points.
        if (popupWindow == null) {
            View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_account_cut, null);
            RecyclerView recy_acount_list = view.findViewById(R.id.recy_acount_list);
            LinearLayout ll_account_add = view.findViewById(R.id.ll_account_add);
            View rel_out_layout = view.findViewById(R.id.rel_out_layout);
            TextView tv_account_manage = view.findViewById(R.id.tv_account_manage);

            if (ismanage) {
                tv_account_manage.setText("取消管理");
                tv_account_manage.setTextColor(Color.parseColor("#666666"));
            } else {
                tv_account_manage.setText("管理");
                tv_account_manage.setTextColor(Color.parseColor("#36e4fe"));
            }
            accountAdapter = new AccountAdapter();

            recy_acount_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

            // Without a database the method returns before the popup is created, so the tap does
            // nothing.
            db = initXutils.initDB("accountdb.db");
            if (db == null) {
                return;
            }

            try {

                // findAll may return null for an empty table, which the else branch treats like an
                // empty list.
                acclist = db.selector(accountdb.class).findAll();
                if (acclist != null && acclist.size() > 0) {
                    //当前登录账号置顶，列表中没有时补上
                    int count = 0;
                    // Swaps every row matching User.loginid into index 0; e.g. a match at index 3
                    // moves to the front and the old first row moves to index 3.
                    for (int i = 0; i < acclist.size(); i++) {
                        if (acclist.get(i).getAccount().equals(User.loginid)) {
                            count++;
                            Collections.swap(acclist, i, 0);

                        }
                    }
                    // When the logged-in account is not saved, it is placed first, using the
                    // password stored under "loginPassWord" and the current time; this entry lives
                    // only in the displayed list.
                    if (count == 0) {
                        accountdb newAdd = new accountdb();
                        newAdd.setAccount(User.loginid);
                        newAdd.setPassword(sp.getString("loginPassWord", ""));
                        newAdd.setTime((DateUtil.getNow()).getTime());
                        acclist.add(0, newAdd);
                    }
                } else {
                    // With no saved rows the list holds only the logged-in account.
                    acclist = new ArrayList<>();
                    accountdb newAdd = new accountdb();
                    newAdd.setAccount(User.loginid);
                    newAdd.setPassword(sp.getString("loginPassWord", ""));
                    newAdd.setTime((DateUtil.getNow()).getTime());
                    acclist.add(newAdd);
                }

                recy_acount_list.setAdapter(accountAdapter);
                accountAdapter.setNewData(acclist);

            } catch (DbException e) {
                e.printStackTrace();
            }
            // Handles the delete control: removes every row with that account name, reloads from
            // the database, and applies the same front-ordering rules.
            accountAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    try {
                        // Rows are matched by account name, so duplicates of one account are all
                        // removed together.
                        db.delete(accountdb.class, WhereBuilder.b("account", "=", acclist.get(position).getAccount()));
                        acclist = db.selector(accountdb.class).findAll();
                        if (acclist != null && acclist.size() > 0) {
                            //当前登录账号置顶，列表中没有时补上
                            int count = 0;
                            for (int i = 0; i < acclist.size(); i++) {
                                if (acclist.get(i).getAccount().equals(User.loginid)) {
                                    count++;
                                    Collections.swap(acclist, i, 0);
                                }
                            }
                            if (count == 0) {
                                accountdb newAdd = new accountdb();
                                newAdd.setAccount(User.loginid);
                                newAdd.setPassword(sp.getString("loginPassWord", ""));
                                newAdd.setTime((DateUtil.getNow()).getTime());
                                acclist.add(0, newAdd);
                            }
                        } else {
                            acclist = new ArrayList<>();
                            accountdb newAdd = new accountdb();
                            newAdd.setAccount(User.loginid);
                            newAdd.setPassword(sp.getString("loginPassWord", ""));
                            newAdd.setTime((DateUtil.getNow()).getTime());
                            acclist.add(newAdd);
                        }
                        recy_acount_list.setAdapter(accountAdapter);
                        accountAdapter.setNewData(acclist);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                }
            });
            accountAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // In manage mode a row tap does nothing, so deleting cannot also trigger a
                    // login.
                    if (!ismanage) {
                        // Tapping the account already in session only shows a toast; with an empty
                        // uuid the same account can log in again.
                        if (User.loginid.equals(acclist.get(position).getAccount()) && !TextUtils.isEmpty(User.uuid)) {
                            DefaultToast.shortToast(x.app(), "您已登录当前账号,不必重复登录");
                            return;
                        } else {
                            // The network is checked first so a failed login is not attempted
                            // offline.
                            if (!MyIo.isConnect(getActivity())) {
                                DefaultToast.shortToastImage(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha), 0);
                                return;
                            } else {
                                toLogin(acclist.get(position).getAccount(), acclist.get(position).getPassword(), true);
                            }
                        }
                    }
                }
            });
            // Tapping the area outside the list closes the popup and resets the arrow icon.
            rel_out_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        img_account_cut_btn.setImageResource(R.drawable.icon_white_down);
                    }
                }
            });
            ll_account_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adding an account first clears the current login and push bindings, then
                    // opens login with "isAddCode" set.
                    User.userLogout(sp);
                    quitPushServer();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isAddCode", true);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                        img_account_cut_btn.setImageResource(R.drawable.icon_white_down);
                    }
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });
            tv_account_manage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The mode is read from the button's own text, so the text and ismanage must
                    // be changed together; notifyDataSetChanged redraws rows with or without
                    // delete controls.
                    if (tv_account_manage.getText().equals("管理")) {
                        ismanage = true;
                        tv_account_manage.setText("取消管理");
                        tv_account_manage.setTextColor(Color.parseColor("#666666"));
                    } else {
                        ismanage = false;
                        tv_account_manage.setText("管理");
                        tv_account_manage.setTextColor(Color.parseColor("#36e4fe"));
                    }
                    accountAdapter.notifyDataSetChanged();
                }
            });
            // Full width, height wrapping its content.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Drops below ll_img, 10 px lower.
            popupWindow.showAsDropDown(ll_img, 0, 10);
            popupWindow.setOutsideTouchable(false);
        } else {
            // Reusing the cached popup only re-shows it; the list is not reloaded here.
            img_account_cut_btn.setImageResource(R.drawable.icon_white_up);
            popupWindow.showAsDropDown(ll_img, 0, 10);
        }

    }

    /*登录*/
    public void toLogin(final String name, final String password, final boolean defCheckedSave) {
        // Logs in with a saved account: the password is sent as a lowercase MD5 hex string with
        // "dyy" = "1", and the loading overlay covers the screen until the response arrives.
        String url = MyString.APP_SERVER_PATH + "loginprocess.htm";
        // 提交请求
        Map<String, Object> params = new HashMap<>();
        params.put("userName", name);
        params.put("dyy", "1");
        params.put("password", Md5.md5(password).toLowerCase());
        loading_view.setVisibility(View.VISIBLE);
        XUtilsHttp.Post(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // The result goes to setUserAndLoginResult with the plain-text password, which
                // loginSucc stores.
                loading_view.setVisibility(View.GONE);
                setUserAndLoginResult(result, name, password, defCheckedSave);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (loading_view != null) loading_view.setVisibility(View.GONE);
                // Any network failure shows the server-unavailable message; no retry is made.
                DefaultToast.shortToast(getActivity(), getString(R.string.message_server_unavailable));
            }
        });
    }

    /**
     * Parses the login response. loginResult, userId, loginId and userType must all be present;
     * any missing key or malformed JSON throws into the catch and shows a generic failure toast.
     */
    public void setUserAndLoginResult(String data, final String name, final String password, final boolean defCheckedSave) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String loginResult = jsonObject.get("loginResult").toString();
            String userId = jsonObject.getString("userId");
            String loginId = jsonObject.getString("loginId");
            jsonObject.getString("userType");
            // Any case of "success" counts, e.g. "Success" becomes "SUCCESS".
            if (loginResult.toUpperCase().equals("SUCCESS")) {
                // The old session is cleared before the new response is saved, so no field from
                // the previous account survives.
                User.userLogout(sp);
                RegPushServiceActivty.saveUserAndLoginResult(data);
                // Binds push notifications to the new user id with no explicit customer id.
                setPushServer(userId, "");
                loginSucc(loginId, password, defCheckedSave);
            } else {
                DefaultToast.shortToastImage(x.app(), "密码错误，请重新添加该账号", 0);
            }
        } catch (Exception e) {
            DefaultToast.shortToastImage(x.app(), "获取数据失败！", 0);
        }
    }

    public void loginSucc(String name, String password, boolean defCheckedSave) {
        // Stores the new credentials and clears the logout flag with one apply at the end.
        spEditor.putString("loginUserName", name);
        spEditor.putString("loginPassWord", password);
        spEditor.putBoolean("defCheckedSave", defCheckedSave);
        spEditor.putBoolean("logoutFlag", false);

        String myVersionName = UpdateTool.getVerName(getActivity());
        spEditor.putString("versionId", myVersionName);
        spEditor.apply();
        // When User.dyy is "1", the other screens are told to exit via the "ExitApp" broadcast and
        // DyyIndexActivity opens as a fresh task.
        if ("1".equals(User.dyy)) {
            Intent intenta = new Intent();
            intenta.setAction("ExitApp");
            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intenta);
            Intent intent = new Intent(getActivity(), DyyIndexActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if ("1".equals(User.userType)) {
            //切换账号需要重置的值
            isHavaKefu = 0;
            // Sellers stay on this screen: the per-account flags go back to defaults, every loader
            // runs again for the new account, and the chat screens get a refresh broadcast.
            englishBtnBean = new EnlishShowBean.DataBean();
            canShowLive = false;
            canChatRoom = false;
            isFirstClick = false;
            setData();
            homeInfo();
            getOrderNum();
            getEnlishRight();
            getBannerData();
            getChartData();
            initQuestionNaire();
            getBrandFlag();
            getSellerVip();
            getLiveEnable();
            getChatRoomEnable();
            showZhizhaoRenzheng();
            getNewYearAlert(false);
            DefaultToast.shortToast(x.app(), "切换账号登录成功!");
            Intent intent = new Intent();
            intent.putExtra("isFresh", true);
            intent.setAction(com.jallatix.creditpayment.Utils.MyString.BROADCAST_CHAT_ACTION);
            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
            JallatixApplication.getNotifyStatus();

            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
                img_account_cut_btn.setImageResource(R.drawable.icon_white_down);
            }
            // Reloads the socket page so it connects with the new uuid.
            reloadWebSocket();
            getdajiangtang();

        } else {
            // Any other account type keeps the new credentials but is asked to log in as a seller.
            DefaultToast.shortToast(x.app(), "请使用经营户账号登录");
        }
    }

    /**
     * Rebinds push for a new login: removes the old alias then adds User.userId, and in parallel
     * clears the device's tags and binds fresh ones through setTag.
     */
    public void setPushServer(String userId, String shopCustomerId) {


        // Alias removal and tag listing start together; their callbacks may arrive in either
        // order.
        mPushService.removeAlias(null, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                setAlias();
                Logger.getLogger(getClass()).d("removeAlias alias " + User.userId + " " + "success" + "\n");

            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                Logger.getLogger(getClass()).d("removeAlias alias " + User.userId + " " + "failed." + "errorCode: " + errorCode + ", errorMsg:" + errorMsg + "\n");
                // On failure the whole method runs again, repeating both the alias removal and the
                // tag work.
                setPushServer(userId, shopCustomerId);
            }
        });
        mPushService.listTags(1, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                // Tags come back as one comma-separated string. split never returns null, and an
                // empty string yields one empty element, so that case still goes to unbindTag.
                final String[] str = s.split(",");
                if (null == str || str.length == 0) {
                    MoreFragmentNew.this.setTag(shopCustomerId);
                } else {
                    // setTag runs whether unbinding succeeds or fails, so the new tags are always
                    // attempted.
                    mPushService.unbindTag(1, str, null, new CommonCallback() {
                        @Override
                        public void onSuccess(String s) {
                            MoreFragmentNew.this.setTag(shopCustomerId);
                            Logger.getLogger(getClass()).d("unbindTag tag " + Arrays.toString(str) + " " + "success" + "\n" + s);
                        }

                        @Override
                        public void onFailed(String errorCode, String errorMsg) {
                            MoreFragmentNew.this.setTag(shopCustomerId);
                            Logger.getLogger(getClass()).d("bind tag " + Arrays.toString(str) + " " + "failed." + "errorCode: " + errorCode + ", errorMsg:" + errorMsg + "\n");

                        }
                    });
                }
            }

            @Override
            public void onFailed(String errorCode, String s1) {
                MoreFragmentNew.this.setTag(shopCustomerId);
            }
        });
    }


    /**
     * Adds the push alias for the current User.userId; the result is only logged.
     */
    private void setAlias() {
        mPushService.addAlias(User.userId, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.getLogger(getClass()).d("add alias " + User.userId + " " + "success" + "\n");
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                Logger.getLogger(getClass()).d("add alias " + User.userId + " " + "failed." + "errorCode: " + errorCode + ", errorMsg:" + errorMsg + "\n");

            }
        });
    }

    private CloudPushService mPushService;

    /**
     * Binds the device's tags: the account type, plus one "kuaiditong" tag per express customer or
     * market. The LinkedHashSet drops duplicates and keeps insertion order.
     */
    public void setTag(final String shopCustomerId) {
        // Sellers get "jingyinghu", all other account types "caigoushang".
        String userTypeStr = User.userType.equals("1") ? "jingyinghu" : "caigoushang";

        Set<String> tags = new LinkedHashSet<>();

        tags.add(userTypeStr);

        // When User.shopCustomerId is set, a single express tag is added, using the argument if
        // non-empty; e.g. User value "88" and argument "" give "kuaiditong88".
        if (null != User.shopCustomerId && User.shopCustomerId.length() > 0) {
            tags.add("kuaiditong" + (TextUtils.isEmpty(shopCustomerId) ? User.shopCustomerId : shopCustomerId));
        } else {
            // Otherwise one tag per comma-separated market code, e.g. "3,7" gives "kuaiditong3"
            // and "kuaiditong7".
            if (null != User.expressMarketCode && User.expressMarketCode.length() > 0) {
                try {
                    String[] markets = User.expressMarketCode.split(",");
                    for (int i = 0; i < markets.length; i++) {
                        tags.add("kuaiditong" + markets[i]);
                    }
                } catch (Exception e) {

                }
            }
        }

        final String[] arr = tags.toArray(new String[tags.size()]);

        // Tag binding runs once; a failure is only logged.
        mPushService.bindTag(1, arr, null, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.getLogger(getClass()).d("bind tag " + Arrays.toString(arr) + " " + "success" + "\n" + response);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                Logger.getLogger(getClass()).d("bind tag " + Arrays.toString(arr) + " " + "failed." + "errorCode: " + errorCode + ", errorMsg:" + errorMsg + "\n");

            }
        });
    }


    /**
     * Removes the alias and unbinds every listed tag without binding new ones, so the device stops
     * receiving pushes for the logged-out account.
     */
    private void quitPushServer() {

        // Uses its own service reference from the factory, not the field, so it also works before
        // onCreateView has set mPushService.
        final CloudPushService mPushService = PushServiceFactory.getCloudPushService();
        mPushService.removeAlias(null, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.getLogger(getClass()).d("removeAlias alias " + User.userId + " " + "success" + "\n");

            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                Logger.getLogger(getClass()).d("removeAlias alias " + User.userId + " " + "failed." + "errorCode: " + errorCode + ", errorMsg:" + errorMsg + "\n");
            }
        });
        // Failures are ignored; the login screen opens regardless.
        mPushService.listTags(1, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                final String[] str = s.split(",");
                if (str != null && str.length != 0) {
                    mPushService.unbindTag(1, str, null, new CommonCallback() {
                        @Override
                        public void onSuccess(String s) {
                            Logger.getLogger(getClass()).d("unbindTag tag " + Arrays.toString(str) + " " + "success" + "\n" + s);
                        }

                        @Override
                        public void onFailed(String errorCode, String errorMsg) {
                            Logger.getLogger(getClass()).d("bind tag " + Arrays.toString(str) + " " + "failed." + "errorCode: " + errorCode + ", errorMsg:" + errorMsg + "\n");
                        }
                    });
                }
            }

            @Override
            public void onFailed(String errorCode, String s1) {

            }
        });

    }

    /**
     * Category picker dialog that cannot be dismissed by back or an outside tap; it closes only
     * after updateType succeeds.
     */
    private void selectBussinessDialog(List<String> bussinesslist) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_bussiness_layout, null);
        busDialog = new Dialog(getActivity(), R.style.dialog);
        busDialog.setCanceledOnTouchOutside(false);
        busDialog.setCancelable(false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) * 5 / 6,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        android.view.WindowManager.LayoutParams p = busDialog.getWindow().getAttributes();
        busDialog.getWindow().setAttributes(p);
        busDialog.setContentView(view, layoutParams);
        busDialog.getWindow().setGravity(Gravity.CENTER);
        RecyclerView recy_bussiness_list = view.findViewById(R.id.recy_bussiness_list);
        recy_bussiness_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        bussinessAdapter = new BussinessAdapter(R.layout.item_select_bussiness, bussinesslist);
        recy_bussiness_list.setAdapter(bussinessAdapter);
        bussinessAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each pick asks for confirmation before anything is sent.
                selectDoubleDialog(bussinessAdapter.getItem(position));
            }
        });
        busDialog.show();
    }

    /**
     * Confirms one category; the confirm button sends the key matching the shown text.
     */
    private void selectDoubleDialog(final String str) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_enter_layout, null);
        final Dialog dDialog = new Dialog(getActivity(), R.style.dialog);
        dDialog.setCanceledOnTouchOutside(true);
        dDialog.setCancelable(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) * 5 / 6,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        android.view.WindowManager.LayoutParams p = dDialog.getWindow().getAttributes();
        dDialog.getWindow().setAttributes(p);
        dDialog.setContentView(view, layoutParams);
        dDialog.getWindow().setGravity(Gravity.CENTER);
        TextView msgTv = view.findViewById(R.id.tv_select_bussiness_msg);
        msgTv.setText("确定选择  " + str + "  类目吗？");
        Button calBtn = view.findViewById(R.id.btn_select_bussiness_cal);
        calBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dDialog.dismiss();
            }
        });
        Button enterBtn = view.findViewById(R.id.btn_select_bussiness_enterl);
        enterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getKey turns the display text back into its key; the confirm dialog closes at
                // once, before the server replies.
                updateType(getKey(bussinessMap, str));
                dDialog.dismiss();
            }
        });
        dDialog.show();
    }

    /**
     * Saves the chosen category; on code 0 the text for the key is stored in User.manageTypeStr
     * and preferences and the picker closes, otherwise the server message is shown and the picker
     * stays open.
     */
    protected void updateType(final String type) {
        String url = MyString.APP_SERVER_PATH + "login/shop/updateType.htm";
        Map<String, Object> map = new HashMap<>();
        // The uuid is only sent when present.
        if (!TextUtils.isEmpty(User.uuid)) {
            map.put("uuid", User.uuid);
        }
        map.put("type", type);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                try {
                    DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                    if (bean.getCode() == 0) {
                        DefaultToast.shortToast(getActivity(), bean.getMessage());
                        // The key is mapped back to text from bussinessMap, so the saved text
                        // always matches the shown list.
                        User.manageTypeStr = bussinessMap.get(type);
                        SPUtils.put(x.app(), "manageTypeStr", User.manageTypeStr);
                        busDialog.dismiss();
                    } else {
                        DefaultToast.shortToast(getActivity(), bean.getMessage());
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
     * Reverse lookup in map; scans all entries, so if two keys share a value the last one iterated
     * wins, and an unknown value returns "".
     */
    private String getKey(Map<String, String> map, String value) {
        String key = "";
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (value.equals(entry.getValue())) {
                key = entry.getKey();
            }
        }
        return key;
    }

    /**
     * Wires the order shortcuts: "index" picks the tab of SellerOrderActivity (0 all, 1 awaiting
     * payment, 2 awaiting shipment); refunds open RefundActivity at tab 0.
     */
    private void setOrder() {
        daifukuanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SellerOrderActivity.class);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                intent.putExtra("index", 1);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        daifahuoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SellerOrderActivity.class);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                intent.putExtra("index", 2);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        tuikuanzhongBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RefundActivity.class);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                intent.putExtra("index", 0);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        quanbudingdanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SellerOrderActivity.class);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                intent.putExtra("index", 0);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    /**
     * Loads order counts for logged-in users. Badges are cleared and hidden before the request so
     * counts from a previous account or refresh never show while loading.
     */
    private void getOrderNum() {
        if (User.uuid.length() == 0) {
            return;
        }
        daifukuanCountTv.setVisibility(View.GONE);
        daifukuanCountTv.setText("");
        daifahuoCountTv.setVisibility(View.GONE);
        daifahuoCountTv.setText("");
        tuikuanzhongCountTv.setVisibility(View.GONE);
        tuikuanzhongCountTv.setText("");
        quanbudingdanCountTv.setText("0");

        String url = MyString.APP_SERVER_PATH + "login/neworder/getSellerOrderStatic.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);

        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                // Session-expiry responses leave the badges cleared.
                if (result.indexOf("sessionId参数") >= 0) {
                    return;
                }
                // The callback can arrive after the activity is gone; views are only touched while
                // it exists.
                if (getActivity() != null && !getActivity().isDestroyed()) {
                    // Only responses containing "waitPayOrder" are parsed; others leave the
                    // cleared badges.
                    if (result.contains("waitPayOrder")) {

                        OrderStaticBean orderStaticBean = JSON.parseObject(result, OrderStaticBean.class);

                        // Each badge shows only for a positive count and caps the text at "99+": 5
                        // shows "5", 150 shows "99+".
                        if (orderStaticBean.getData().getWaitPayOrder() > 0) {
                            daifukuanCountTv.setVisibility(View.VISIBLE);
                            daifukuanCountTv.setText(String.valueOf(orderStaticBean.getData().getWaitPayOrder()));
                            if (orderStaticBean.getData().getWaitPayOrder() > 99) {
                                daifukuanCountTv.setText("99+");
                            }
                        }
                        if (orderStaticBean.getData().getPayOrder() > 0) {
                            daifahuoCountTv.setVisibility(View.VISIBLE);
                            daifahuoCountTv.setText(String.valueOf(orderStaticBean.getData().getPayOrder()));
                            if (orderStaticBean.getData().getPayOrder() > 99) {
                                daifahuoCountTv.setText("99+");
                            }
                        }

                        int backdoOrder = orderStaticBean.getData().getBackdoOrder();
                        if (backdoOrder > 0) {
                            tuikuanzhongCountTv.setVisibility(View.VISIBLE);
                            tuikuanzhongCountTv.setText(String.valueOf(backdoOrder));
                            if (backdoOrder > 99) {
                                tuikuanzhongCountTv.setText("99+");
                            }
                        }

                        // The total shows its number when positive and "0" otherwise, and is
                        // always visible.
                        if (orderStaticBean.getData().getAllOrder() > 0) {
                            String allorder = String.valueOf(orderStaticBean.getData().getAllOrder());
                            if (!TextUtils.isEmpty(allorder)) {
                                quanbudingdanCountTv.setText(allorder);
                            } else {
                                quanbudingdanCountTv.setText("0");
                            }
                        } else {
                            quanbudingdanCountTv.setText("0");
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
     * Fetches the popup ad for the current account type and shows the first entry, only while the
     * host's address field equals 4.
     */
    private void getAlertAdvert() {
        if (User.uuid.length() == 0) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type_id", User.userType);
        XUtilsHttp.Get("https://h.market-portal.example/api/ad/ucenter_ad.php", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // A response without "list" is ignored.
                if(result!=null&&result.contains("list")){
                    AlertAdvertBean bean=JSON.parseObject(result,AlertAdvertBean.class);
                    if(bean.getList().size()>0){
                        if(getActivity()==null){
                            return;
                        }
                        if(((MainIndexActivity) getActivity()).address==4){
                            showAlertAdvertDialog(bean.getList().get(0));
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
     * Full-screen ad dialog; the image opens the link in AdvertWebView after closing the dialog,
     * and the close icon only dismisses.
     */
    private void showAlertAdvertDialog(final AlertAdvertBean.ListBean listBean) {
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater cancelInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = cancelInflater.inflate(R.layout.alert_advert_layout, null);
        // Sized to the full screen width and height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()), ScreenUtils.getScreenHeight(x.app()));
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(p);
        dialog.setContentView(view, layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        ImageView alert_advert_close_img = view.findViewById(R.id.alert_advert_close_img);
        ImageView alert_advert_url_img = view.findViewById(R.id.alert_advert_url_img);
        Glide.with(getActivity()).load(listBean.getImg_url()).placeholder(R.drawable.default_pic_loading).into(alert_advert_url_img);
        alert_advert_close_img.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                          dialog.dismiss();
                                                      }
                                                  }
        );
        alert_advert_url_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), AdvertWebView.class);
                intent.putExtra("targetid", listBean.getLink_url());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        dialog.show();
    }

    /**
     * Asks whether live streaming is allowed; a positive right turns on canShowLive and rebuilds
     * the grid. A negative answer leaves the flag unchanged, so only a reset clears it.
     */
    private void getLiveEnable() {
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/live/hasRight.htm", params, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                EnableLiveBean bean = JSON.parseObject(result, EnableLiveBean.class);
                if (bean.getCode() == 0 && bean.getData().getHasRight() != 0) {
                    canShowLive = true;
                    setData();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Asks for chat-room permission; a value of 1 turns on canChatRoom and rebuilds the grid, any
     * other value leaves it unchanged.
     */
    private void getChatRoomEnable() {
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/seller/permission.htm", params, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                EnableChatRoom chatRoom = JSON.parseObject(result, EnableChatRoom.class);
                if (chatRoom.getCode() == 0 && chatRoom.getData().getChatroom() == 1) {
                    canChatRoom = true;
                    setData();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Sets up the statistics chart WebView and the summary texts, then starts the first chart
     * load. The page draws through the JavaScript lineFunction, called from onPageFinished with
     * the timeList and series fields, so those lists must be filled before the page loads.
     */
    private void initAnalysis() {
        analysisWebView = mainview.findViewById(R.id.index_more_web_view);
        ViewGroup.LayoutParams params = analysisWebView.getLayoutParams();
        // Width is the screen width minus 40 dp and height is 160 dp; e.g. at density 3 on a 1080
        // px screen that is 960 × 480 px.
        params.width = ScreenUtils.getScreenWidth(x.app()) - DensityUtil.dip2px(x.app(), 40);
        params.height = DensityUtil.dip2px(x.app(), 160);

        WebSettings webSettings = analysisWebView.getSettings();
        // JavaScript and DOM storage are needed by the local chart page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultFontSize(14);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // Lets the parent keep intercepting touches, so swipes over the chart still scroll the
        // page.
        analysisWebView.getParent().requestDisallowInterceptTouchEvent(false);

        analysisWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // JavaScript alert() is shown as a native dialog; it cannot be cancelled, so the
                // script resumes only through confirm() on OK.
                androidx.appcompat.app.AlertDialog.Builder dialog_jsresult = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                dialog_jsresult.setTitle("通知");
                dialog_jsresult.setMessage(message);
                dialog_jsresult.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                dialog_jsresult.setCancelable(false);
                dialog_jsresult.create().show();
                // Returning true tells the WebView the alert was handled here.
                return true;
            }
        });

        analysisWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Passes the current lists as JSON arrays, e.g. lineFunction(["a","b"],[{pv
                // data},{uv data}]); the series order is pv first, uv second.
                analysisWebView.loadUrl("javascript:lineFunction(" + JSON.toJSON(timeList) + "," + JSON.toJSON(series) + ")");
            }

        });

        NoClickWebView analysis_layout = mainview.findViewById(R.id.more_analysis_layout);
        zuoripvTv = mainview.findViewById(R.id.textView167);
        zongpaimingTv = mainview.findViewById(R.id.textView169);
        zhongwenchanpinTv = mainview.findViewById(R.id.textView174);
        yingwenchanpinTv = mainview.findViewById(R.id.textView176);
        chartNoDataTv = mainview.findViewById(R.id.tv_chart_no_data);
        analysis_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistics screen opens only while isNoData is true, the same rule as the
                // grid entry.
                if (isNoData) {
                    Intent intent = new Intent(getActivity(), AccesstatsticsHomeActivity.class);
                    intent.putExtra("canChatRoom", canChatRoom);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    DefaultToast.shortToast(getActivity(), "数据正在处理中，请稍后");
                }
            }
        });
        getChartData();
    }

    /**
     * Starts true; set to false by any failed chart or peer-comparison load and back to true by a
     * successful chart load.
     */
    private boolean isNoData = true;

    /**
     * Loads the last-30-days traffic chart for logged-in users and also starts the peer-comparison
     * load. Failures show the no-data text, hide the chart and set isNoData to false; success
     * fills the lists and reloads the chart page.
     */
    private void getChartData() {
        if ("".equals(User.uuid)) return;
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/getbaseshopanalysis.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        // The range is passed as offsets -30 and -1 to MFUtils.beforNumDay; "homepage" = "1" marks
        // the request as coming from this screen.
        params.put("startTime", MFUtils.beforNumDay(-30));
        params.put("endTime", MFUtils.beforNumDay(-1));
        params.put("homepage", "1");

        XUtilsHttp.Get(url, params, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
                // Responses under 5 characters count as bad data.
                if (result == null || result.length() < 5) {
                    DefaultToast.shortToast(x.app(), "数据异常");
                    chartNoDataTv.setVisibility(View.VISIBLE);
                    isNoData = false;
                    return;
                }
                //sessionId参数 判断登录超时

                if (result.indexOf("sessionId参数") >= 0) {
                    // An expired session sends the user to login.
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                TongjiChartBean bean = JSON.parseObject(result, TongjiChartBean.class);
                // A bean with a non-zero code or no data counts as no data and hides the chart.
                if (bean == null || bean.getData() == null || bean.getCode() != 0) {
                    DefaultToast.shortToastImage(x.app(), bean.getMessage(), 2);
                    chartNoDataTv.setVisibility(View.VISIBLE);
                    isNoData = false;
                    if (analysisWebView != null) {
                        analysisWebView.setVisibility(View.GONE);
                    }
                    return;
                }
                // A good response shows the chart and resets isNoData to true before drawing.
                chartNoDataTv.setVisibility(View.GONE);
                analysisWebView.setVisibility(View.VISIBLE);
                isNoData = true;
                initAnayData(bean.getData().getAllData());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                isNoData = false;
                chartNoDataTv.setVisibility(View.VISIBLE);
                if (analysisWebView != null) {
                    analysisWebView.setVisibility(View.GONE);
                }
                if (loading_view != null) {
                    loading_view.setVisibility(View.GONE);
                }
            }
        });
        // Starts at once, in parallel with the chart request, not after it.
        getTonghang();
    }

    /**
     * Loads the peer-comparison list and fills yesterday's views, product counts and rank from
     * this shop's entry; no entry for this shop, a bad code or a parse error sets isNoData to
     * false.
     */
    private void getTonghang() {
        String url = MyString.APP_SERVER_PATH + "login/getpeercomparisonlist.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        // "isown" = "1" asks the server to flag this shop's entry with isOwnFlag == 1.
        params.put("isown", "1");
        XUtilsHttp.Get(url, params, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String resoutString) {
                boolean isSuccess = true;
                try {
                    TonghangListBean bean = JSON.parseObject(resoutString, TonghangListBean.class);
                    if (bean.getCode() == 0 && bean.getData() != null) {
                        List<TonghangListBean.DataBean> data = bean.getData();
                        // Uses the first entry flagged as this shop; -1 means none.
                        int position = -1;
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i).getIsOwnFlag() == 1) {
                                position = i;
                                break;
                            }
                        }
                        if (position != -1) {
                            zuoripvTv.setText(String.valueOf(data.get(position).getYesterdayPv()));//昨日浏览量
                            zhongwenchanpinTv.setText(String.format("%s(中)",data.get(position).getAllShelves()));
                            yingwenchanpinTv.setText(String.format("%s(英)",data.get(position).getEncount()));
                            StringBuilder sb = new StringBuilder();
                            // Ranks of 1500 and above are shown as "1500+".
                            if (data.get(position).getYesterdayRank() >= 1500) {
                                sb.append("1500+");
                            } else {
                                sb.append(data.get(position).getYesterdayRank());
                            }
                            sb.append("(");
                            // o is yesterday's rank minus the day before: 12 after 20 gives −8,
                            // shown as a red "↑8"; 20 after 12 gives 8, a green "↓8"; equal ranks
                            // show the amber "持平".
                            int o = data.get(position).getYesterdayRank() - data.get(position).getBeforeYesterdayRank();
                            if (o == 0) {
                                sb.append("<font color=\"#f4ae08\">持平</font>");
                            } else if (o > 0) {
                                sb.append("<font color=\"#4eb30b\">↓").append(o).append("</font>");
                            } else {
                                sb.append("<font color=\"#f32424\">↑").append(-o).append("</font>");
                            }
                            sb.append(")");

                            zongpaimingTv.setText(Html.fromHtml(sb.toString()));
                        } else {
                            isSuccess = false;
                        }
                    } else {
                        // A bad code also shows the server's message as a toast.
                        isNoData = false;
                        isSuccess = false;
                        DefaultToast.shortToast(x.app(), bean.getMessage());
                    }
                } catch (Exception e) {
                    isNoData = false;
                    isSuccess = false;
                    e.printStackTrace();
                }
                // Any failure path above ends with isNoData false.
                if (!isSuccess) {
                    isNoData = false;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Chart data read by onPageFinished; replaced in place by initAnayData so the WebView client's
     * reference stays valid.
     */
    List<ChartJsBean.SeriesBean> series = new ArrayList<>();
    List<String> timeList = new ArrayList<>();

    /**
     * Fills timeList and the two series (pv, then uv) from the response, then loads the local
     * chart page; drawing happens when that page finishes loading. Null data hides the chart
     * instead.
     */
    private void initAnayData(TongjiChartBean.DataBean.AllDataBean allData) {

        series.clear();
        timeList.clear();
        List<Integer> pvArr = new ArrayList<>();
        List<Integer> uvArr = new ArrayList<>();
        // The lists are already cleared, so a later page load would draw an empty chart.
        if (allData == null) {//数据异常
            chartNoDataTv.setVisibility(View.VISIBLE);
            analysisWebView.setVisibility(View.GONE);
            isNoData = false;
            return;
        }
        timeList.addAll(allData.getTimeList());
        pvArr.addAll(allData.getPvList());
        uvArr.addAll(allData.getUvList());

        ChartJsBean.SeriesBean seriesBean1 = new ChartJsBean.SeriesBean();
        seriesBean1.setData(pvArr);
        series.add(seriesBean1);
        ChartJsBean.SeriesBean seriesBean2 = new ChartJsBean.SeriesBean();
        seriesBean2.setData(uvArr);
        series.add(seriesBean2);

        // Loading the page again on each refresh triggers onPageFinished, which redraws with the
        // new lists.
        analysisWebView.loadUrl("file:///android_asset/echart_notitle.html");
    }

    /**
     * Kept so a second response cannot stack another licence dialog over one already showing.
     */
    private AlertDialog dialog_zhizhao;

    /**
     * For submarket "1013" only, checks licence verification: when the account is flagged and not
     * passed, the hint stays visible and a reminder dialog shows at most once per day per user.
     * Every other market, and every failed or negative response, hides the hint.
     */
    private void showZhizhaoRenzheng() {
        if (!"1013".equals(User.submarket)) {
            tv_hint.setVisibility(View.GONE);
            return;
        }
        // The day is taken when the request starts and compared with the day stored for this user.
        final String currentDay = DateUtil.getDay(System.currentTimeMillis());

        String url = MyString.APP_SERVER_PATH + "login/verfication/idcard/indexinfo.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                try {
                    ZhizhaoBean zhizhaoBean = JSON.parseObject(result, ZhizhaoBean.class);
                    if (zhizhaoBean.getCode() == 0) {
                        ZhizhaoBean.DataBean dataBean = zhizhaoBean.getData();
                        // Only accounts whose isChanyedai is "1" are checked; all others hide the
                        // hint.
                        if (TextUtils.equals(dataBean.getIsChanyedai(), "1")) {
                            if (!TextUtils.equals(dataBean.getIsPass(), "1")) {
                                tv_hint.setVisibility(View.VISIBLE);
                                tv_hint.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(getActivity(), BusinessActivity.class);
                                        startActivity(intent);
                                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                    }
                                });

                                // The day stored under the user id plus "zhizhao_show_time" limits
                                // the dialog to once per day, even across restarts.
                                String oldDay = (String) SPUtils.get(getActivity(), User.userId + "zhizhao_show_time", "");
                                if (TextUtils.equals(oldDay, currentDay)) {
                                    return;

                                }
                                // The day is saved before the already-showing check, so that check
                                // does not cause a second showing later the same day.
                                SPUtils.put(getActivity(), User.userId + "zhizhao_show_time", currentDay);
                                if (dialog_zhizhao != null && dialog_zhizhao.isShowing()) {
                                    return;
                                }
                                dialog_zhizhao = new AlertDialog.Builder(getActivity())
                                        .setTitle("提示")
                                        .setMessage("营业执照尚未认证，您的集市通店铺将无法展示，请尽快认证！")
                                        .setPositiveButton("去认证", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                //跳转到营业执照
                                                Intent intent = new Intent(getActivity(), BusinessActivity.class);
                                                startActivity(intent);
                                                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                            }
                                        })
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .create();
                                // The dialog can only be closed with its buttons.
                                dialog_zhizhao.setCanceledOnTouchOutside(false);
                                dialog_zhizhao.setCancelable(false);
                                dialog_zhizhao.show();

                            } else {
                                tv_hint.setVisibility(View.GONE);

                            }

                        } else {
                            tv_hint.setVisibility(View.GONE);

                        }
                    } else {
                        tv_hint.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                tv_hint.setVisibility(View.GONE);

            }
        });


    }

    /**
     * Survey dialog; onResume and initQuestionNaire check whether it is showing.
     */
    Dialog questionDialog;

    /**
     * Fetches the survey for the current uuid and shows its image dialog when pictureStatus is 1;
     * skipped while the dialog is already on screen.
     */
    private void initQuestionNaire() {
        if (questionDialog != null && questionDialog.isShowing()) {
            return;
        }
        String url = MyString.APP_SERVER_PATH + "minpro/questionnaire/getQuestionnair.html";
        Map<String, Object> map = new HashMap<>();
        map.put("appuuid", User.uuid);
        XUtilsHttp.Get(url, map, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    QuestionNairBean bean = JSON.parseObject(result, QuestionNairBean.class);
                    if (bean == null) {
                        return;
                    }
                    if (bean.getCode() != 0) {
                        return;
                    }
                    // A null getData() throws into the catch, which only logs.
                    if (bean.getData().getPictureStatus() == 1) {
                        showQuestionDialog(bean.getData().getPicture(), bean.getLink());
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
     * Shows the survey image; tapping it opens the target link and closes the dialog, and the
     * close icon only closes it. Offline, it shows a toast and no dialog.
     */
    private void showQuestionDialog(String pic, final String target) {
        // The connection check comes first, so no dialog is left with an image that cannot load.
        if (!MyIo.isConnect2(getActivity())) {
            DefaultToast.shortToast(x.app(), "请检查网络连接是否正常！");
            return;
        }
        questionDialog = new Dialog(getActivity(), R.style.dialog2);
        questionDialog.setCanceledOnTouchOutside(false);
        View view = View.inflate(getActivity(), R.layout.dialog_question_nair, null);
        // The dialog is 5/6 of the screen width, e.g. 900 px on a 1080 px screen; this local
        // shadows the field of the same name.
        int screenWidth = ScreenUtils.getScreenWidth(x.app()) * 5 / 6;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        android.view.WindowManager.LayoutParams p = questionDialog.getWindow().getAttributes();
        questionDialog.getWindow().setAttributes(p);
        questionDialog.setContentView(view, layoutParams);
        questionDialog.getWindow().setGravity(Gravity.CENTER);
        ImageView questionImg = view.findViewById(R.id.question_click_imgview);
        Glide.with(x.app())
                .load(MyString.getGlideUrl(pic))
                .error(R.drawable.default_pic_loading)
                .into(questionImg);
        questionImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AdvertWebView.class);
                intent.putExtra("targetid", target);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                // Dismissed after the new screen starts, so onResume's check sees no open dialog
                // when the user returns.
                questionDialog.dismiss();
            }
        });
        ImageView dialogClose = view.findViewById(R.id.iv_close);
        dialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                questionDialog.dismiss();
            }
        });
        questionDialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The popup is closed when leaving the screen so it is not left floating, and the arrow
        // icon is reset to match.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            img_account_cut_btn.setImageResource(R.drawable.icon_white_down);
        }
    }

    /**
     * Last event response, stored before its code is checked and passed to the host's dialog when
     * the event button is tapped.
     */
    private MainRedBean redBean;

    //获取年味相关内容
      protected void getNewYearAlert(final boolean isShow) {
        // Fetches the event button and popup state; a non-empty uuid is sent, and a fixed year
        // parameter goes with it.
        String url = MyString.APP_SERVER_PATH + "red_package/year2022/showEventButton.html";
        Map<String, Object> map = new HashMap<>();
        if(!TextUtils.isEmpty(User.uuid)){
            map.put("uuid", User.uuid);
        }

        map.put("year", "2026");
        XUtilsHttp.Get(url, map, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                try {
                    redBean = JSON.parseObject(result, MainRedBean.class);
                    Logger.getLogger(getClass()).d(result);
                    if(redBean.getCode() == 0){
                        MainRedBean.DataBean data = redBean.getData();
                        // The button is shown with the server's picture only when the response
                        // asks for it; otherwise it is hidden.
                        if(data.isButton()){
                            iv_hongbao.setVisibility(View.VISIBLE);
                            Glide.with(x.app()).load(MyString.getGlideUrl(data.getButtonPic())).into(iv_hongbao);
                        }else{
                            iv_hongbao.setVisibility(View.GONE);
                        }
                        // The popup opens only when the host is a MainIndexActivity, since that
                        // activity owns the dialog.
                        if(data.isPopWindow() && getActivity() != null && getActivity() instanceof MainIndexActivity){
                            ((MainIndexActivity) getActivity()).showKaiYeDialog(redBean);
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
     * Forwarded to MoreMenuActivity as "shopGIft"; it keeps its default of 0 unless set elsewhere.
     */
    private int shopGIft;
    /**
     * Sets up the hidden socket WebView with JavaScript enabled and loads its page; the context
     * argument is not used.
     */
    private void initWebSocket( Context context) {
        webSocketWebview = mainview.findViewById(R.id.dongdong_socket_webview);

        WebSettings webSettings = webSocketWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        reloadWebSocket();
    }

    private void reloadWebSocket(){
        // Loads the socket page with the current uuid, isDebug "0" and the heartbeat interval from
        // preferences (16 when never stored). Calling it again after a login makes the page
        // connect as the new user.
        int heartTime = (int) SPUtils.get(x.app(), "heartTime", 16);
        String format = "https://h.market-portal.example/app_page/socket/wsClient.html?uuid=%s&isDebug=%s&heartTime=%s";
        String url = String.format(format, User.uuid, 0 + "", heartTime);
        webSocketWebview.loadUrl(url);
    }

    private class BussinessAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        /**
         * One row per category text in item_select_bussiness.
         */
        public BussinessAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {

            helper.setText(R.id.tv_select_bussiness_title, item);
        }
    }

    /**
     * Loads the English inquiry count and puts it on the "英文站询盘" row as "count", redrawing only
     * that row. A missing data object, a non-zero code or a count of 0 or less leaves the row
     * unchanged.
     */
    private void getEnglishMsgCount() {
        String url = MyString.APP_SERVER_PATH + "login/countleaveword.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.optInt("code");
                    JSONObject jsonObject = object.optJSONObject("data");
                    if (jsonObject == null) {
                        return;
                    }
                    int amount = jsonObject.optInt("amount");
                    if (code != 0 || amount <= 0) {
                        return;
                    }
                    // The row is found by label because its position depends on which optional
                    // entries precede it.
                    int size = mapListSeller.size();
                    for (int i = 0; i < size; i++) {
                        if ("英文站询盘".equals(mapListSeller.get(i).get("name").toString())) {
                            mapListSeller.get(i).put("count", amount);
                            sellerAdapter.notifyItemChanged(i);
                            return;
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
     * Rows of the lecture preview: picture with placeholder, title, view count and date.
     */
    private class DajiangtangAdapter extends BaseQuickAdapter<DajiangtangBean.DataBean.ListBean, BaseViewHolder> {

        public DajiangtangAdapter(int layoutResId, List<DajiangtangBean.DataBean.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DajiangtangBean.DataBean.ListBean item) {
            ImageView view = helper.getView(R.id.iv_pic);
            Glide.with(x.app()).load(MyString.getGlideUrl(item.getPicture())).placeholder(R.drawable.dajiangtang).into(view);
            // The update time is read as a number in yyyyMMddHHmmss form and shown as yyyy-MM-dd.
            String date = DateUtil.parseToStringDateTime(Long.valueOf(item.getUpdateTime()), "yyyyMMddHHmmss", "yyyy-MM-dd");
            String count= item.getPv()+"";
            // Counts of 10000 and above are shown in units of 万 with up to two decimals: 12345
            // becomes "1.23万", 15000 "1.5万", 10000 "1万".
            if(item.getPv()>=10000){
                count=new DecimalFormat("0.##").format(item.getPv()/10000.0)+"万";
            }
            helper.setText(R.id.tv_title, item.getTitle())
                    .setText(R.id.tv_count, count+"次浏览")
                    .setText(R.id.tv_time, date);
        }
    }
}
