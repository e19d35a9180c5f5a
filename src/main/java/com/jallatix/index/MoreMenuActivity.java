/*
 * Builds the seller's "更多" screen as four five-column grids of icon tiles (goods and orders,
 * English-site tools, shop management, and other services) and opens another screen when a tile is
 * tapped, chosen by the tile's label. Each tile is a HashMap with a "picture" drawable id and a
 * "name" label. setAllMenu rebuilds all four lists from scratch, using static User state, extras
 * read in onCreate and flags set by background responses, then hands the same list objects to the
 * adapters. onCreate starts the user-info and mini-program requests, and every rebuild sends an
 * invoice-permission query; their callbacks can land in any order, and the mini-program one
 * triggers another rebuild. Every tap first requires a non-empty User.uuid, otherwise the stored
 * login is cleared and the login screen opens.
 */
package com.jallatix.index;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatix.accessstatistics.activitys.AccesstatsticsHomeActivity;
import com.jallatix.accuratemarket.activitys.AccurateActivity;
import com.jallatix.activity.BusinessLicenseActivity;
import com.jallatix.activity.KefuInfoActivity;
import com.jallatix.activity.MyInfoActivity;
import com.jallatix.activity.NoKefuJingYingHuActivity;
import com.jallatix.activity.TopTenStore;
import com.jallatix.address.Shdz;
import com.jallatix.balance.BuyerBalance;
import com.jallatix.bbs.NewBbsActivity;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.creditpayment.models.UserInfoBean;
import com.jallatix.crowdfunding.activitys.ZhongchouOrderListActivity;
import com.jallatix.enmangment.ENGoodsMangmentActivity;
import com.jallatix.enyiwugou.Activity.RFQActivity;
import com.jallatix.enyiwugou.Activity.ShopDetailActivity;
import com.jallatix.exposure.activitys.ExposureActivity;
import com.jallatix.express.activitys.CSMainActivity;
import com.jallatix.express.activitys.ExpressActivity;
import com.jallatix.extension.ExtensionActivity;
import com.jallatix.foreigntrade.activitys.ForeignTradeActivity;
import com.jallatix.future.FutureStoreActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.goodsstore.NonSaleRegionsActivity;
import com.jallatix.goodsstore.StoreDetailViewActivity;
import com.jallatix.index.adapter.SellerGridAdapter;
import com.jallatix.index.model.YRTBean;
import com.jallatix.index.models.EnlishShowBean;
import com.jallatix.jingzhen.JingZhenActivity;
import com.jallatix.js.AndroidWebTuiGuangActivity;
import com.jallatix.js.AndroidWebWuZhouActivity;
import com.jallatix.kaipiao.KaiPiaoActivity;
import com.jallatix.kaipiao.bean.FaPiaoPermissionBean;
import com.jallatix.letter.LetterActivity;
import com.jallatix.logistics.LogisticsActivity;
import com.jallatix.miaosha.MiaoshaActivity;
import com.jallatix.mycustomer.activity.MyCustomerActivity;
import com.jallatix.newmangment.FeightMouldActivity;
import com.jallatix.newmangment.ShopsGoodsMangmentActivity;
import com.jallatix.onepiecedelivery.DeliveryGoodsActivity;
import com.jallatix.rankinglist.RankingActivity;
import com.jallatix.recharge.RechargeMobileActivityNew;
import com.jallatix.recruit.RecruitMainActivity;
import com.jallatix.salesbill.SalesBillActivity;
import com.jallatix.sellerorder.SellerOrderActivity;
import com.jallatix.setupshop.SetUpMainActivity;
import com.jallatix.shopGift.ShopGiftActivity;
import com.jallatix.shopapp.R;
import com.jallatix.shoucangjia.activity.ShouCangJiaActivity;
import com.jallatix.smallprogram.model.CheckAcessXCXBean;
import com.jallatix.smallprogram.view.SmallProgramActivity;
import com.jallatix.stock.newEdition.SeekStockHomeActivity;
import com.jallatix.survey.SurveyListActivity;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.video.UserVideoListActivity;
import com.jallatix.vip.activity.VipMessageActivity;
import com.jallatix.yewu.MyYeWuActivity;
import com.jallatix.yiwukan.ModifyPassword;
import com.jallatix.yiwukan.WebMap;
import com.jallatix.yudan.YudanActivity;
import com.jallatix.zhibo.YWGStreamActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(value = R.layout.activity_more_menu)
public class MoreMenuActivity extends AppCompatActivity implements View.OnClickListener {
    @ViewInject(R.id.ll_goods_and_order_layout)
    private LinearLayout llGoodsAndOrderLayout;
    @ViewInject(R.id.recy_goods_and_order_list)
    private RecyclerView recyGoodsAndOrderList;
    /**
     * Hidden in setAllMenu, together with the divider line1, when none of the English feature
     * flags is set.
     */
    @ViewInject(R.id.recy_goods_and_order_en_list)
    private RecyclerView recyGoodsAndOrderEnList;
    @ViewInject(R.id.ll_shop_manage_layout)
    private LinearLayout llShopManageLayout;
    @ViewInject(R.id.recy_shop_manage_list)
    private RecyclerView recyShopManageList;
    @ViewInject(R.id.ll_more_layout)
    private LinearLayout llMoreLayout;
    @ViewInject(R.id.recy_more_list)
    private RecyclerView recyMoreList;

    /**
     * One adapter per grid. Each receives the matching map list below and gets a click listener in
     * initListener, so an adapter position and a list index refer to the same tile.
     */
    private SellerGridAdapter goodsAndOrderAdapter;
    private SellerGridAdapter goodsAndOrderEnAdapter;
    private SellerGridAdapter shopManageAdapter;
    private SellerGridAdapter moreAdapter;

    /**
     * Tile lists for the four grids. The "name" value is both the label shown and the switch key
     * in the click handlers. setAllMenu clears and refills these lists on every call, and the
     * adapters hold these same list objects.
     */
    private List<HashMap<Object, Object>> mapGoodsAndOrderList = new ArrayList<>();
    private List<HashMap<Object, Object>> mapGoodsAndOrderEnList = new ArrayList<>();
    private List<HashMap<Object, Object>> mapShopManageList = new ArrayList<>();
    private List<HashMap<Object, Object>> mapMoreList = new ArrayList<>();
    /**
     * Holds the English goods, inquiry and shop flags. It comes from the "isShowEnglish" extra or
     * is a default-constructed bean, so it is never null once onCreate has run.
     */
    private EnlishShowBean.DataBean englishBtnBean;                     //英文

    /**
     * Set to true only by checkXCX when the server grants the mini-program right, and setAllMenu
     * adds the "小程序" tile only while it is true. It starts false, so the first rebuild from
     * onResume leaves the tile out until the response arrives and triggers another rebuild.
     */
    boolean isHaveXchx;

    /**
     * Opened in onCreate. Every click handler passes it to User.userLogout when User.uuid is
     * empty.
     */
    private SharedPreferences sp;

    private String camera;
    private long expireTime;
    private int level;
    /**
     * Compared with the app's own version digits before either "快递通" screen opens. The gate
     * applies only when this value is greater than zero, and an int field starts at 0.
     */
    private int SysVersion;

    @ViewInject(R.id.line1)
    private View line1;

    @ViewInject(R.id.top_back)
    private ImageButton top_back;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    private boolean canShowLive = false;     //是否显示直播
    private boolean canChatRoom = false;       //是否显示未来店
    /**
     * Read from the "isHavaKefu" extra with default 0. The "我的客服" handler treats 2 differently
     * from every other value.
     */
    private int isHavaKefu;        //是否有客服

    /**
     * Replaced by getYiRongTong's response. setAllMenu adds the "易融通" tile when the prompt is
     * non-null, and createAcessYiRongTong shows that prompt and may clear its access flag.
     */
    YRTBean yrtBean;

    private boolean isNoData;   //为true时可进入访问统计

    /**
     * Set by getData's callback and read only by the "营业执照等" handler, which takes the shop license
     * status from it.
     */
    UserInfoBean userInfoBean;

    /**
     * Injects views, reads the launch extras, creates the four grids with their adapters and
     * listeners, and starts two requests. The tiles are not filled here: onResume runs after
     * onCreate and calls setAllMenu, so the lists are built there and again on every return to
     * this screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any view field is used, because tv_title, top_back and the RecyclerViews
        // are null until it does.
        x.view().inject(this);
        tv_title.setText("更多");
        // The activity itself is the listener; its onClick handles only the back button id.
        top_back.setOnClickListener(this);
        // Asynchronous. Its result is only needed if "营业执照等" is tapped.
        getData();

        // Assigned after getData has started. Only the click handlers read sp, and they cannot run
        // before onCreate returns.
        sp = getSharedPreferences("jallatix.xml", Context.MODE_PRIVATE);

        // The extra is cast directly to EnlishShowBean.DataBean, so an extra of any other
        // Serializable type would throw ClassCastException. When the extra is absent, a default
        // bean is used so setAllMenu can call its flag getters without a null check.
        Serializable serializable = getIntent().getSerializableExtra("isShowEnglish");
        if (serializable != null) {
            englishBtnBean = (EnlishShowBean.DataBean) serializable;
        } else {
            englishBtnBean = new EnlishShowBean.DataBean();
        }
        // Each flag falls back to false or 0 when the caller leaves the extra out. That hides the
        // live and future-store tiles and sends "我的客服" down the non-2 route.
        canShowLive = getIntent().getBooleanExtra("canShowLive", false);
        canChatRoom = getIntent().getBooleanExtra("canChatRoom", false);
        isHavaKefu = getIntent().getIntExtra("isHavaKefu", 0);
        // When false, tapping "访问统计" shows a waiting toast instead of opening the statistics
        // screen.
        isNoData = getIntent().getBooleanExtra("isNoData",false);

        // Every grid lays out five tiles per row. A list of 12 tiles, for example, fills rows of
        // 5, 5 and 2.
        recyGoodsAndOrderList.setLayoutManager(new GridLayoutManager(this, 5));
        goodsAndOrderAdapter = new SellerGridAdapter(this);
        recyGoodsAndOrderList.setAdapter(goodsAndOrderAdapter);

        recyGoodsAndOrderEnList.setLayoutManager(new GridLayoutManager(this, 5));
        goodsAndOrderEnAdapter = new SellerGridAdapter(this);
        recyGoodsAndOrderEnList.setAdapter(goodsAndOrderEnAdapter);

        recyShopManageList.setLayoutManager(new GridLayoutManager(this, 5));
        shopManageAdapter = new SellerGridAdapter(this);
        recyShopManageList.setAdapter(shopManageAdapter);

        recyMoreList.setLayoutManager(new GridLayoutManager(this, 5));
        moreAdapter = new SellerGridAdapter(this);
        recyMoreList.setAdapter(moreAdapter);

        // Must come after all four adapters exist, since it registers a listener on each of them.
        initListener();
        // Asynchronous. A positive answer calls setAllMenu again from the callback.
        checkXCX();
    }

    /**
     * Rebuilds every grid each time the screen comes to the front. This picks up changes in the
     * static User fields and in flags set by earlier responses, and sends a fresh
     * invoice-permission query.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setAllMenu();
    }

    /**
     * 设置分组列表
     */
    private void setAllMenu() {
        // Clearing first makes the rebuild repeatable; without it, each onResume or checkXCX
        // callback would append a second copy of every tile.
        mapGoodsAndOrderList.clear();
        mapGoodsAndOrderEnList.clear();
        mapShopManageList.clear();
        mapMoreList.clear();

        // Picks one of two layouts. The && short-circuits, so parseInt only runs after isNumeric
        // accepts the code. For example, "25" takes this branch (25 > 20 and not 27), while "27",
        // "12" or a non-numeric code take the else branch.
        if ((MyString.isNumeric(User.marketCode)) && (Integer.parseInt(User.marketCode) > 20 && Integer.parseInt(User.marketCode) != 27)) {
            // The order of the add calls is the display order. In both branches the first grid
            // holds 订单管理, 中文商品, 运费模板, 评价管理 and 创建预单 at positions 0 to 4.
            HashMap<Object, Object> orderManagement = new HashMap<>();
            orderManagement.put("picture", R.drawable.icon_my_ddgl);
            orderManagement.put("name", "订单管理");
            mapGoodsAndOrderList.add(orderManagement);

            HashMap<Object, Object> goodsManagement = new HashMap<>();
            goodsManagement.put("picture", R.drawable.icon_my_zwsp);
            goodsManagement.put("name", "中文商品");
            mapGoodsAndOrderList.add(goodsManagement);

            HashMap<Object, Object> freightTemplate = new HashMap<>();
            freightTemplate.put("picture", R.drawable.icon_my_yfmb);
            freightTemplate.put("name", "运费模板");
            mapGoodsAndOrderList.add(freightTemplate);

            HashMap<Object, Object> ratingManagement = new HashMap<>();
            ratingManagement.put("picture", R.drawable.icon_my_pingjiaguanli);
            ratingManagement.put("name", "评价管理");
            mapGoodsAndOrderList.add(ratingManagement);

            HashMap<Object, Object> createPreOrder = new HashMap<>();
            createPreOrder.put("picture", R.drawable.icon_index_create_order);
            createPreOrder.put("name", "创建预单");
            mapGoodsAndOrderList.add(createPreOrder);

            // Each English tile is built in any case but added only when its own flag is set. The
            // English list can therefore end up empty, and the grid is then hidden further down.
            HashMap<Object, Object> enGoods = new HashMap<>();
            enGoods.put("picture", R.drawable.icon_my_ywsp);
            enGoods.put("name", "英文商品");
            if (englishBtnBean.isEnp()) {
                mapGoodsAndOrderEnList.add(enGoods);
            }

            HashMap<Object, Object> enLetter = new HashMap<>();
            enLetter.put("picture", R.drawable.icon_my_ywzxp);
            enLetter.put("name", "英文站询盘");
            if (englishBtnBean.isEnleaveWord()) {
                mapGoodsAndOrderEnList.add(enLetter);
            }
            HashMap<Object, Object> enShop = new HashMap<>();
            enShop.put("picture", R.drawable.icon_index_en_shop);
            enShop.put("name", "英文商铺");
            // "RFQ" depends on the shop flag as well, so when present it always directly follows
            // "英文商铺".
            if (englishBtnBean.isEns()) {
                mapGoodsAndOrderEnList.add(enShop);

                HashMap<Object, Object> enRFQ = new HashMap<>();
                enRFQ.put("picture", R.drawable.icon_index_en_rfq);
                enRFQ.put("name", "RFQ");
                mapGoodsAndOrderEnList.add(enRFQ);
            }
            // With canShowLive false, this branch's shop grid holds 商铺设置, 账户资金, 处罚记录, 客户管理, 我的业务,
            // 图库管理, 退货地址, 订单开票 and 限售区域 at positions 0 to 8. With it true, 直播 takes position 7 and
            // the last two move to 8 and 9.
            HashMap<Object, Object> shopSetting = new HashMap<>();
            shopSetting.put("picture", R.drawable.icon_index_shop_set);
            shopSetting.put("name", "商铺设置");
            mapShopManageList.add(shopSetting);

            HashMap<Object, Object> zhzj = new HashMap<>();
            zhzj.put("picture", R.drawable.icon_my_zhzj);
            zhzj.put("name", "账户资金");
            mapShopManageList.add(zhzj);

            HashMap<Object, Object> chufa = new HashMap<>();
            chufa.put("picture", R.drawable.icon_my_chufajilu);
            chufa.put("name", "处罚记录");
            mapShopManageList.add(chufa);

            HashMap<Object, Object> khgl = new HashMap<>();
            khgl.put("picture", R.drawable.icon_my_khgl);
            khgl.put("name", "客户管理");
            mapShopManageList.add(khgl);

            // In this branch "小程序" is the first tile added to the more grid, so when isHaveXchx is
            // true it sits at position 0 and every other more tile shifts by one.
            HashMap<Object, Object> xcx = new HashMap<>();
            xcx.put("picture", R.drawable.icon_my_xcx);
            xcx.put("name", "小程序");
            if (isHaveXchx) {
                mapMoreList.add(xcx);
            }

            HashMap<Object, Object> myYeWu = new HashMap<>();
            myYeWu.put("picture", R.drawable.icon_my_yw);
            myYeWu.put("name", "我的业务");
            mapShopManageList.add(myYeWu);

            HashMap<Object, Object> tkgl = new HashMap<>();
            tkgl.put("picture", R.drawable.icon_my_tkgl);
            tkgl.put("name", "图库管理");
            mapShopManageList.add(tkgl);

            HashMap<Object, Object> thdz = new HashMap<>();
            thdz.put("picture", R.drawable.icon_my_thdz);
            thdz.put("name", "退货地址");
            mapShopManageList.add(thdz);

            HashMap<Object, Object> live = new HashMap<>();
            live.put("picture", R.drawable.icon_my_live);
            live.put("name", "直播");
            if (canShowLive) {
                mapShopManageList.add(live);
            }

            HashMap<Object, Object> kfp = new HashMap<>();
            kfp.put("picture", R.drawable.icon_index_order_fapiao);
            kfp.put("name", "订单开票");
            mapShopManageList.add(kfp);

            HashMap<Object, Object> nonSaleRegions = new HashMap<>();
            nonSaleRegions.put("picture", R.drawable.icon_index_non_sale_regions);
            nonSaleRegions.put("name", "限售区域");
            mapShopManageList.add(nonSaleRegions);

            // Both checks are needed: yrtBean stays null until a token response has been parsed,
            // and only a non-null prompt adds the tile.
            if (yrtBean != null) {
                if (yrtBean.getPrompt() != null) {
                    HashMap<Object, Object> yrt = new HashMap<>();
                    yrt.put("picture", R.drawable.icon_yrt);
                    yrt.put("name", "易融通");
                    mapMoreList.add(yrt);
                }
            }

            // From here on, tiles without a condition are added on every rebuild; the conditional
            // ones depend on values read at rebuild time.
            HashMap<Object, Object> ts = new HashMap<>();
            ts.put("picture", R.drawable.icon_my_tousu);
            ts.put("name", "投诉举报");
            mapMoreList.add(ts);

            HashMap<Object, Object> jz = new HashMap<>();
            jz.put("picture", R.drawable.icon_my_jz);
            jz.put("name", "经侦");
            mapMoreList.add(jz);

            HashMap<Object, Object> zhuanzu = new HashMap<>();
            zhuanzu.put("picture", R.drawable.icon_index_zhuanzu);
            zhuanzu.put("name", "转租转让");
            mapMoreList.add(zhuanzu);

            HashMap<Object, Object> help = new HashMap<>();
            help.put("picture", R.drawable.icon_index_help);
            help.put("name", "帮助中心");
            mapMoreList.add(help);

            HashMap<Object, Object> hdzx = new HashMap<>();
            hdzx.put("picture", R.drawable.icon_my_hdzx);
            hdzx.put("name", "活动中心");
            mapMoreList.add(hdzx);

            HashMap<Object, Object> salesBill = new HashMap<>();
            salesBill.put("picture", R.drawable.icon_my_xhd);
            salesBill.put("name", "销货单");
            mapMoreList.add(salesBill);

            HashMap<Object, Object> qgkc = new HashMap<>();
            qgkc.put("picture", R.drawable.icon_index_qgkc);
            qgkc.put("name", "库存尾货");
            mapMoreList.add(qgkc);

            HashMap<Object, Object> xsms = new HashMap<>();
            xsms.put("picture", R.drawable.icon_index_xsms);
            xsms.put("name", "限时秒杀");
            mapMoreList.add(xsms);

            HashMap<Object, Object> scj = new HashMap<>();
            scj.put("picture", R.drawable.icon_my_zwsp);
            scj.put("name", "收藏夹");
            mapMoreList.add(scj);

            HashMap<Object, Object> wjdc = new HashMap<>();
            wjdc.put("picture", R.drawable.icon_my_pingjiaguanli);
            wjdc.put("name", "问卷调查");
            mapMoreList.add(wjdc);

            HashMap<Object, Object> jzyx = new HashMap<>();
            jzyx.put("picture", R.drawable.icon_my_khgl);
            jzyx.put("name", "精准营销");
            mapMoreList.add(jzyx);

            // Static User flags. Their values at the moment of the rebuild decide whether these
            // tiles appear, so a change shows up on the next onResume.
            if (User.isdht) {
                HashMap<Object, Object> ddt = new HashMap<>();
                ddt.put("picture", R.drawable.icon_my_vipgl);
                ddt.put("name", "订货通");
                mapMoreList.add(ddt);
            }
            if (User.isDropShipping){
                HashMap<Object, Object> DS = new HashMap<>();
                DS.put("picture", R.drawable.icon_index_delivery);
                DS.put("name", "一件代发");
                mapMoreList.add(DS);
            }
            // Re-read from the launching intent on every rebuild. Only the exact value 1 adds the
            // tile, and a missing extra counts as 0.
            if (getIntent().getIntExtra("shopGIft", 0) == 1) {
                //进店有礼
                HashMap<Object, Object> jdyl = new HashMap<>();
                jdyl.put("picture", R.drawable.icon_shop_gift);
                jdyl.put("name", "进店有礼");
                mapMoreList.add(jdyl);
            }
        } else {
            // The else layout differs from the one above. 直播 comes before 图库管理, 未来店 can appear,
            // and the more grid can gain 快递通, 市场服务, 开商铺账号 and 领券中心 under the conditions below; 小程序
            // and 易融通 come after 订货通 instead of first.
            HashMap<Object, Object> orderManagement = new HashMap<>();
            orderManagement.put("picture", R.drawable.icon_my_ddgl);
            orderManagement.put("name", "订单管理");
            mapGoodsAndOrderList.add(orderManagement);

            HashMap<Object, Object> goodsManagement = new HashMap<>();
            goodsManagement.put("picture", R.drawable.icon_my_zwsp);
            goodsManagement.put("name", "中文商品");
            mapGoodsAndOrderList.add(goodsManagement);

            HashMap<Object, Object> freightTemplate = new HashMap<>();
            freightTemplate.put("picture", R.drawable.icon_my_yfmb);
            freightTemplate.put("name", "运费模板");
            mapGoodsAndOrderList.add(freightTemplate);

            HashMap<Object, Object> ratingManagement = new HashMap<>();
            ratingManagement.put("picture", R.drawable.icon_my_pingjiaguanli);
            ratingManagement.put("name", "评价管理");
            mapGoodsAndOrderList.add(ratingManagement);

            HashMap<Object, Object> createPreOrder = new HashMap<>();
            createPreOrder.put("picture", R.drawable.icon_index_create_order);
            createPreOrder.put("name", "创建预单");
            mapGoodsAndOrderList.add(createPreOrder);

            HashMap<Object, Object> enGoods = new HashMap<>();
            enGoods.put("picture", R.drawable.icon_my_ywsp);
            enGoods.put("name", "英文商品");
            if (englishBtnBean.isEnp()) {
                mapGoodsAndOrderEnList.add(enGoods);
            }

            HashMap<Object, Object> enLetter = new HashMap<>();
            enLetter.put("picture", R.drawable.icon_my_ywzxp);
            enLetter.put("name", "英文站询盘");
            if (englishBtnBean.isEnleaveWord()) {
                mapGoodsAndOrderEnList.add(enLetter);
            }

            HashMap<Object, Object> enShop = new HashMap<>();
            enShop.put("picture", R.drawable.icon_index_en_shop);
            enShop.put("name", "英文商铺");
            if (englishBtnBean.isEns()) {
                mapGoodsAndOrderEnList.add(enShop);

                HashMap<Object, Object> enRFQ = new HashMap<>();
                enRFQ.put("picture", R.drawable.icon_index_en_rfq);
                enRFQ.put("name", "RFQ");
                mapGoodsAndOrderEnList.add(enRFQ);
            }
            HashMap<Object, Object> shopSetting = new HashMap<>();
            shopSetting.put("picture", R.drawable.icon_index_shop_set);
            shopSetting.put("name", "商铺设置");
            mapShopManageList.add(shopSetting);

            HashMap<Object, Object> zhzj = new HashMap<>();
            zhzj.put("picture", R.drawable.icon_my_zhzj);
            zhzj.put("name", "账户资金");
            mapShopManageList.add(zhzj);

            HashMap<Object, Object> chufa = new HashMap<>();
            chufa.put("picture", R.drawable.icon_my_chufajilu);
            chufa.put("name", "处罚记录");
            mapShopManageList.add(chufa);

            HashMap<Object, Object> khgl = new HashMap<>();
            khgl.put("picture", R.drawable.icon_my_khgl);
            khgl.put("name", "客户管理");
            mapShopManageList.add(khgl);

            HashMap<Object, Object> myYeWu = new HashMap<>();
            myYeWu.put("picture", R.drawable.icon_my_yw);
            myYeWu.put("name", "我的业务");
            mapShopManageList.add(myYeWu);

            HashMap<Object, Object> live = new HashMap<>();
            live.put("picture", R.drawable.icon_my_live);
            live.put("name", "直播");
            if (canShowLive) {
                mapShopManageList.add(live);
            }

            HashMap<Object, Object> tkgl = new HashMap<>();
            tkgl.put("picture", R.drawable.icon_my_tkgl);
            tkgl.put("name", "图库管理");
            mapShopManageList.add(tkgl);

            HashMap<Object, Object> thdz = new HashMap<>();
            thdz.put("picture", R.drawable.icon_my_thdz);
            thdz.put("name", "退货地址");
            mapShopManageList.add(thdz);

            // Only this branch adds the future-store tile, and only when the "canChatRoom" extra
            // was true.
            if (canChatRoom) {
                HashMap<Object, Object> wld = new HashMap<>();
                wld.put("picture", R.drawable.icon_my_weilaidian);
                wld.put("name", "未来店");
                mapShopManageList.add(wld);
            }
            HashMap<Object, Object> kfp = new HashMap<>();
            kfp.put("picture", R.drawable.icon_index_order_fapiao);
            kfp.put("name", "订单开票");
            mapShopManageList.add(kfp);

            HashMap<Object, Object> nonSaleRegions = new HashMap<>();
            nonSaleRegions.put("picture", R.drawable.icon_index_non_sale_regions);
            nonSaleRegions.put("name", "限售区域");
            mapShopManageList.add(nonSaleRegions);

            HashMap<Object, Object> kft = new HashMap<>();
            kft.put("picture", R.drawable.icon_my_kdt);
            kft.put("name", "快递通");
            // Calling equals on the literal means a null User.submarket counts as "not 1013", so
            // the tile is added rather than throwing.
            if (!"1013".equals(User.submarket)) {
                mapMoreList.add(kft);
            }

            HashMap<Object, Object> ts = new HashMap<>();
            ts.put("picture", R.drawable.icon_my_tousu);
            ts.put("name", "投诉举报");
            mapMoreList.add(ts);

            HashMap<Object, Object> jz = new HashMap<>();
            jz.put("picture", R.drawable.icon_my_jz);
            jz.put("name", "经侦");
            mapMoreList.add(jz);

            HashMap<Object, Object> zhuanzu = new HashMap<>();
            zhuanzu.put("picture", R.drawable.icon_index_zhuanzu);
            zhuanzu.put("name", "转租转让");
            mapMoreList.add(zhuanzu);

            HashMap<Object, Object> help = new HashMap<>();
            help.put("picture", R.drawable.icon_index_help);
            help.put("name", "帮助中心");
            mapMoreList.add(help);

            HashMap<Object, Object> hdzx = new HashMap<>();
            hdzx.put("picture", R.drawable.icon_my_hdzx);
            hdzx.put("name", "活动中心");
            mapMoreList.add(hdzx);

            HashMap<Object, Object> salesBill = new HashMap<>();
            salesBill.put("picture", R.drawable.icon_my_xhd);
            salesBill.put("name", "销货单");
            mapMoreList.add(salesBill);

            // When userType is "0", a second 销货单 tile and a second 快递通 tile are appended. Clicks
            // are dispatched by label, so each copy opens the same screen as the first.
            if (User.userType.equals("0")) {
                HashMap<Object, Object> salesBill2 = new HashMap<>();
                salesBill2.put("picture", R.drawable.icon_my_xhd);
                salesBill2.put("name", "销货单");
                mapMoreList.add(salesBill2);

                HashMap<Object, Object> kft2 = new HashMap<>();
                kft2.put("picture", R.drawable.icon_my_kdt);
                kft2.put("name", "快递通");
                mapMoreList.add(kft2);
            }

            HashMap<Object, Object> qgkc = new HashMap<>();
            qgkc.put("picture", R.drawable.icon_index_qgkc);
            qgkc.put("name", "库存尾货");
            mapMoreList.add(qgkc);

            HashMap<Object, Object> xsms = new HashMap<>();
            xsms.put("picture", R.drawable.icon_index_xsms);
            xsms.put("name", "限时秒杀");
            mapMoreList.add(xsms);

            HashMap<Object, Object> scj = new HashMap<>();
            scj.put("picture", R.drawable.icon_my_zwsp);
            scj.put("name", "收藏夹");
            mapMoreList.add(scj);

            HashMap<Object, Object> wjdc = new HashMap<>();
            wjdc.put("picture", R.drawable.icon_my_pingjiaguanli);
            wjdc.put("name", "问卷调查");
            mapMoreList.add(wjdc);

            HashMap<Object, Object> jzyx = new HashMap<>();
            jzyx.put("picture", R.drawable.icon_my_khgl);
            jzyx.put("name", "精准营销");
            mapMoreList.add(jzyx);

            if (User.isdht) {
                HashMap<Object, Object> ddt = new HashMap<>();
                ddt.put("picture", R.drawable.icon_my_vipgl);
                ddt.put("name", "订货通");
                mapMoreList.add(ddt);
            }

            HashMap<Object, Object> xcx = new HashMap<>();
            xcx.put("picture", R.drawable.icon_my_xcx);
            xcx.put("name", "小程序");
            if (isHaveXchx) {
                mapMoreList.add(xcx);
            }

            HashMap<Object, Object> ksptzh = new HashMap<>();
            ksptzh.put("picture", R.drawable.icon_my_ktspzh);
            ksptzh.put("name", "开商铺账号");
            // Without braces only the add is conditional; the map is built either way. Any
            // userType other than "1", including "0", gets this tile and the coupon tile below.
            if (!User.userType.equals("1"))
                mapMoreList.add(ksptzh);

            HashMap<Object, Object> lqzx = new HashMap<>();
            lqzx.put("picture", R.drawable.icon_index_card);
            lqzx.put("name", "领券中心");
            if (!User.userType.equals("1")) {
                mapMoreList.add(lqzx);
            }

            //易融通
            if (yrtBean != null) {
                // Same rule as in the other branch: the tile needs both a parsed bean and a
                // non-null prompt.
                if (yrtBean.getPrompt() != null) {
                    HashMap<Object, Object> yrt = new HashMap<>();
                    yrt.put("picture", R.drawable.icon_yrt);
                    yrt.put("name", "易融通");
                    mapMoreList.add(yrt);
                }
            }

            // Uses the same null-tolerant comparison as the 快递通 check above.
            if (!"1013".equals(User.submarket)) {
                HashMap<Object, Object> kfzx = new HashMap<>();
                kfzx.put("picture", R.drawable.icon_market_service);
                kfzx.put("name", "市场服务");
                mapMoreList.add(kfzx);
            }
            if (User.isDropShipping){
                HashMap<Object, Object> DS = new HashMap<>();
                DS.put("picture", R.drawable.icon_index_delivery);
                DS.put("name", "一件代发");
                mapMoreList.add(DS);
            }
            if (getIntent().getIntExtra("shopGIft", 0) == 1) {
                //进店有礼
                HashMap<Object, Object> jdyl = new HashMap<>();
                jdyl.put("picture", R.drawable.icon_shop_gift);
                jdyl.put("name", "进店有礼");
                mapMoreList.add(jdyl);
            }
        }

        /*
         *                        商品与订单（分组一）
         */
        goodsAndOrderAdapter.setData(mapGoodsAndOrderList);
        // setData receives the same list object that setAllMenu just filled, and
        // notifyDataSetChanged redraws the whole grid.
        goodsAndOrderAdapter.notifyDataSetChanged();
        // The English grid is filled only if at least one English flag is set, which matches the
        // conditions that put tiles into its list. Otherwise the grid and its divider line1 are
        // hidden rather than shown empty.
        if (englishBtnBean.isEnp() || englishBtnBean.isEns() || englishBtnBean.isEnleaveWord()) {
            goodsAndOrderEnAdapter.setData(mapGoodsAndOrderEnList);
            goodsAndOrderEnAdapter.notifyDataSetChanged();
        } else {
            recyGoodsAndOrderEnList.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        }

        /*
         *                        店铺管理（分组二）
         */
        shopManageAdapter.setData(mapShopManageList);
        shopManageAdapter.notifyDataSetChanged();

        /*
         *                        其他（分组三）
         */
        moreAdapter.setData(mapMoreList);
        // The invoice check runs last so its early-exit scan sees the rebuilt more list. Right
        // after the clear above, that list holds no "开发票" tile, so each rebuild sends a new query.
        moreAdapter.notifyDataSetChanged();

        //请求接口：如果该账号有开发票菜单则显示开发票
        checkKaipiaoPermission();
    }

    /**
     * 子项点击事件
     */
    private void initListener() {
        // Every handler starts with the same login guard. An empty User.uuid clears the stored
        // login through User.userLogout(sp), opens LoginActivity with isFromMain false, and
        // returns before the tapped tile is looked up.
        goodsAndOrderAdapter.setOnItemClickListener(new SellerGridAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                if (TextUtils.isEmpty(User.uuid)) {
                    User.userLogout(sp);
                    Intent aIntent = new Intent(MoreMenuActivity.this, LoginActivity.class);
                    aIntent.putExtra("isFromMain", false);
                    startActivity(aIntent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                // The tile is found by position in the same list the adapter shows, and its "name"
                // picks the screen. Labels here must match those in setAllMenu exactly; a label
                // with no case falls through the switch and the tap does nothing.
                switch (mapGoodsAndOrderList.get(postion).get("name").toString()) {
                    case "订单管理":
                        Intent orderIntent = new Intent(MoreMenuActivity.this, SellerOrderActivity.class);
                        startActivity(orderIntent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "中文商品":
                        Intent sgmintent = new Intent(MoreMenuActivity.this, ShopsGoodsMangmentActivity.class);
                        startActivity(sgmintent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "运费模板":
                        Intent feIntent = new Intent(MoreMenuActivity.this, FeightMouldActivity.class);
                        startActivity(feIntent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "评价管理":
                        Intent pjIntent = new Intent(MoreMenuActivity.this, PingjiaActivity.class);
                        startActivity(pjIntent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "创建预单":
                        // Built with the application context from x.app() instead of the activity.
                        // startActivity is still called on the activity, so no new-task flag is
                        // needed.
                        Intent yuIntent = new Intent(x.app(), YudanActivity.class);
                        startActivity(yuIntent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                }
            }
        });

        goodsAndOrderEnAdapter.setOnItemClickListener(new SellerGridAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                if (TextUtils.isEmpty(User.uuid)) {
                    User.userLogout(sp);
                    Intent aIntent = new Intent(MoreMenuActivity.this, LoginActivity.class);
                    aIntent.putExtra("isFromMain", false);
                    startActivity(aIntent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                // Positions refer to the English list, which holds only the tiles whose flags were
                // set. With only the shop flag set, for example, position 0 is 英文商铺 and position 1
                // is RFQ.
                switch (mapGoodsAndOrderEnList.get(postion).get("name").toString()) {
                    case "英文商品":
                        Intent endIntent = new Intent(MoreMenuActivity.this, ENGoodsMangmentActivity.class);
                        startActivity(endIntent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "英文站询盘":
                        Intent LIntent = new Intent(MoreMenuActivity.this, LetterActivity.class);
                        startActivity(LIntent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "英文商铺":
                        Intent intent = new Intent(x.app(), ShopDetailActivity.class);
                        intent.putExtra("shopId", User.shopId);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    // Unlike the other English tiles, RFQ opens without the push-left transition.
                    case "RFQ":
                        Intent RFQIntent = new Intent(x.app(), RFQActivity.class);
                        startActivity(RFQIntent);
                        break;
                }
            }
        });

        shopManageAdapter.setOnItemClickListener(new SellerGridAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                if (TextUtils.isEmpty(User.uuid)) {
                    User.userLogout(sp);
                    Intent aIntent = new Intent(MoreMenuActivity.this, LoginActivity.class);
                    aIntent.putExtra("isFromMain", false);
                    startActivity(aIntent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                // Dispatches on the label at the tapped position, so the shifts caused by 直播 and
                // 未来店 do not matter here.
                switch (mapShopManageList.get(postion).get("name").toString()) {
                    case "商铺设置":
                        Intent mineInfo_intent = new Intent(MoreMenuActivity.this, MyInfoActivity.class);
                        // Passes only the English-shop flag as a boolean, not the whole bean
                        // received in onCreate.
                        mineInfo_intent.putExtra("isShowEnglish", englishBtnBean.isEns());
                        startActivity(mineInfo_intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "账户资金":
                        Intent balance_intent = new Intent(MoreMenuActivity.this, BuyerBalance.class);
                        startActivity(balance_intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "处罚记录":
                        Intent chufa_intent = new Intent(MoreMenuActivity.this, ChuFaJiluActivity.class);
                        startActivity(chufa_intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "客户管理": {
                        Intent intent = new Intent(MoreMenuActivity.this, MyCustomerActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    }
                    case "我的业务":
                        Intent yewu_intent = new Intent(MoreMenuActivity.this, MyYeWuActivity.class);
                        startActivity(yewu_intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "图库管理":
                        Intent tuku_intent = new Intent(MoreMenuActivity.this, UserVideoListActivity.class);
                        startActivity(tuku_intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "退货地址":
                        Intent shdz_intent = new Intent(MoreMenuActivity.this, Shdz.class);
                        startActivity(shdz_intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "直播":
                        Intent live_intent = new Intent(MoreMenuActivity.this, YWGStreamActivity.class);
                        startActivity(live_intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "订单开票": {
                        Intent fapiao_intent = new Intent(x.app(), OrderFaPiaoWebActivity.class);
                        startActivity(fapiao_intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    }
                    // Reads the license status from userInfoBean, which getData's callback fills.
                    case "营业执照等":
                        Intent menpaiIntent = new Intent(MoreMenuActivity.this, BusinessLicenseActivity.class);
                        menpaiIntent.putExtra("shopLicenseStatus", userInfoBean.getShopLicenseStatus());
                        startActivity(menpaiIntent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "限售区域": {
                        Intent intent = new Intent(x.app(), NonSaleRegionsActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    }
                    // Last case, so the missing break changes nothing.
                    case "未来店":
                        Intent intent = new Intent(MoreMenuActivity.this, FutureStoreActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });

        // Same login guard as the other grids. After it, the label at the tapped position selects
        // one of the cases below; labels the more list does not hold simply never match.
        moreAdapter.setOnItemClickListener(new SellerGridAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                if (TextUtils.isEmpty(User.uuid)) {
                    User.userLogout(sp);
                    Intent aIntent = new Intent(MoreMenuActivity.this, LoginActivity.class);
                    aIntent.putExtra("isFromMain", false);
                    startActivity(aIntent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                switch (mapMoreList.get(postion).get("name").toString()) {
                    case "投诉举报":
                        Intent ts_intent = new Intent(MoreMenuActivity.this, TousuBaoGuangActivity.class);
                        startActivity(ts_intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "经侦":
                        Intent jz_intent = new Intent(MoreMenuActivity.this, JingZhenActivity.class);
                        startActivity(jz_intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "推广中心":
                        Intent tg_intent = new Intent(MoreMenuActivity.this, ExtensionActivity.class);
                        startActivity(tg_intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "广告预订":
                        Intent ad_intent = new Intent(MoreMenuActivity.this, ExtensionActivity.class);
                        startActivity(ad_intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "帮助中心":
                        Intent help_intent = new Intent(MoreMenuActivity.this, AndroidWebTuiGuangActivity.class);
                        // The current time in milliseconds is appended as the "t" query value, so
                        // each open requests a different address.
                        help_intent.putExtra("targetid", "https://h.tradehub.example/help/help_center_shop/menu.html?t=" + System.currentTimeMillis());
                        help_intent.putExtra("title", "帮助中心");
                        startActivity(help_intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "招聘":
                        Intent pmzp_intent = new Intent(MoreMenuActivity.this, RecruitMainActivity.class);
                        pmzp_intent.putExtra("index", 0);
                        startActivity(pmzp_intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "论坛":
                        Intent bbs_intent = new Intent(MoreMenuActivity.this, NewBbsActivity.class);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        startActivity(bbs_intent);
                        break;
                    case "排行榜":
                        Intent pm_intent = new Intent(MoreMenuActivity.this, RankingActivity.class);
                        startActivity(pm_intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "快递通": {
                        // The app version string loses every dot before parsing, so "3.2.1"
                        // becomes 321; if anything other than digits remains, Integer.valueOf
                        // throws NumberFormatException. A positive SysVersion above that number
                        // shows checkVersion's dialog and returns without opening the screen. With
                        // SysVersion at 0 the screen always opens.
                        int myversion = Integer.valueOf(MyString.getVersion(MoreMenuActivity.this).replaceAll("\\.", ""));
                        if ((SysVersion > 0) && (myversion < SysVersion)) {
                            checkVersion();
                            return;
                        }
                        Intent kdt_intent = new Intent(MoreMenuActivity.this, ExpressActivity.class);
                        startActivity(kdt_intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    }
                    case "收藏夹":
                        Intent sc_intent = new Intent(MoreMenuActivity.this, ShouCangJiaActivity.class);
                        startActivity(sc_intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "库存尾货":
                        Intent stock_intent = new Intent(x.app(), SeekStockHomeActivity.class);
                        startActivity(stock_intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "话费充值":
                        Intent recharge_intent = new Intent(MoreMenuActivity.this, RechargeMobileActivityNew.class);
                        startActivity(recharge_intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "精准营销":
                        Intent save_intent = new Intent(MoreMenuActivity.this, AccurateActivity.class);
                        startActivity(save_intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "转租转让":
                        Intent zhuanzu_intent = new Intent(x.app(), ZuWebViewActivity.class);
                        startActivity(zhuanzu_intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    // Appends User.uuid to the page address, so the web page receives the same
                    // identifier the login guard checked.
                    case "进场码":
                        Intent qrcode_intent = new Intent(x.app(), AdvertWebView.class);
                        qrcode_intent.putExtra("targetid", "https://wap.tradehub.example/qrcode?uuid=" + User.uuid);
                        qrcode_intent.putExtra("title", "进场码");
                        startActivity(qrcode_intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "活动中心": {
                        Intent hdzx_intent = new Intent(x.app(), AdvertWebView.class);
                        hdzx_intent.putExtra("targetid", "https://h5.tradehub.example/activity_center.html");
                        hdzx_intent.putExtra("title", "活动中心");
                        startActivity(hdzx_intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    }
                    // Both copies of this tile that the else branch can add land here, because
                    // matching is by label.
                    case "销货单": {
                        Intent salesBillIntent = new Intent(MoreMenuActivity.this, SalesBillActivity.class);
                        startActivity(salesBillIntent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    }
                    case "市场服务":
                        Intent kfzx_intent = new Intent(MoreMenuActivity.this, AdvertWebView.class);
                        kfzx_intent.putExtra("targetid", "https://static.tradehub.example/app/webpage/hotline/index.html");
                        kfzx_intent.putExtra("title", "市场服务");
                        startActivity(kfzx_intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "限时秒杀":
                        Intent xsms_intent = new Intent(MoreMenuActivity.this, MiaoshaActivity.class);
                        startActivity(xsms_intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "订货通":
                        Intent vip_intent = new Intent(x.app(), VipMessageActivity.class);
                        startActivity(vip_intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    // The dialog dereferences yrtBean, so it only opens once a token response has
                    // produced a bean.
                    case "易融通":
                        if (yrtBean != null) {
                            createAcessYiRongTong();
                        }
                        break;
                    case "义乌马拉松": {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // Hands a fixed address to the system with ACTION_VIEW, so another app
                        // opens it and no transition is applied.
                        Uri content_url = Uri.parse("http://www.marathon-signup.example/baoming?_channel=ywg#/list");
                        intent.setData(content_url);
                        startActivity(intent);
                        break;
                    }
                    case "开发票":
                        Intent khp_intent = new Intent(MoreMenuActivity.this, KaiPiaoActivity.class);
                        startActivity(khp_intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    // Sends fixed location and zoom values as strings, plus isMap true.
                    case "地图":
                        Intent map_intent = new Intent(MoreMenuActivity.this, WebMap.class);
                        map_intent.putExtra("shichang", "yiwu");
                        map_intent.putExtra("lon", "120.1177");
                        map_intent.putExtra("lat", "29.342101");
                        map_intent.putExtra("zom", "15");
                        map_intent.putExtra("isMap", true);
                        startActivity(map_intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "扫一扫":
                        Intent saosao_intent = new Intent(MoreMenuActivity.this, QRCodeScanActivity.class);
                        saosao_intent.putExtra("from", "2");
                        startActivity(saosao_intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "密码修改":
                        Intent mm_intent = new Intent(MoreMenuActivity.this, ModifyPassword.class);
                        startActivity(mm_intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "十大经营户":
                        Intent topTen_intent = new Intent(MoreMenuActivity.this, TopTenStore.class);
                        startActivity(topTen_intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "尾货清仓":
                        Intent qingcang_intent = new Intent(x.app(), YouXuanGouProListAct.class);
                        qingcang_intent.putExtra("where", 1);
                        qingcang_intent.putExtra("type", 1);
                        startActivity(qingcang_intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "曝光台":
                        Intent ppt_intent = new Intent(MoreMenuActivity.this, ExposureActivity.class);
                        startActivity(ppt_intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "曝光买家":
                        Intent bgmj_intent = new Intent(x.app(), ExposureActivity.class);
                        startActivity(bgmj_intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "开商铺账号":
                        Intent ksptzh_intent = new Intent(MoreMenuActivity.this, SetUpMainActivity.class);
                        startActivity(ksptzh_intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    // Opens no screen; it only shows a short toast.
                    case "手机绑定":
                        DefaultToast.shortToast(x.app(), "请联系客服设置安全手机");
                        break;
                    case "商旅订票": {
                        Intent intent = new Intent(x.app(), AndroidWebWuZhouActivity.class);
                        intent.putExtra("urlType", "http://wx.travel-booking.example/");
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    }
                    case "我的客服": {
                        // The value 2 opens the contact page titled "我的客服". The value 1 and every
                        // other value, including the default 0, open NoKefuJingYingHuActivity, so
                        // the last two branches behave the same.
                        if (isHavaKefu == 2) {
                            Intent intent = new Intent(x.app(), KefuInfoActivity.class);
                            intent.putExtra("relatedName", "我的客服");
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        } else if (isHavaKefu == 1) {
                            Intent intent = new Intent(x.app(), NoKefuJingYingHuActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        } else {
                            Intent intent = new Intent(x.app(), NoKefuJingYingHuActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                        break;
                    }
                    case "专属客服": {
                        Intent intent = new Intent(x.app(), KefuInfoActivity.class);
                        intent.putExtra("relatedName", "专属客服");
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    }
                    // Uses the same version gate as "快递通" and shows the same upgrade dialog.
                    case "快递通客服": {
                        int myversion = Integer.valueOf(MyString.getVersion(MoreMenuActivity.this).replaceAll("\\.", ""));
                        if ((SysVersion > 0) && (myversion < SysVersion)) {
                            checkVersion();
                            return;
                        }
                        Intent kdtkf_intent = new Intent(MoreMenuActivity.this, CSMainActivity.class);
                        startActivity(kdtkf_intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    }
                    case "我的商铺": {
                        Intent intent = new Intent(MoreMenuActivity.this, StoreDetailViewActivity.class);
                        intent.putExtra("whichpage", 0);
                        intent.putExtra("shopid", User.shopId);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    }
                    case "小程序": {
                        Intent intent = new Intent(MoreMenuActivity.this, SmallProgramActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    }
                    case "一件代发": {
                        Intent intent = new Intent(MoreMenuActivity.this, DeliveryGoodsActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    }
                    case "众筹订单": {
                        Intent intent = new Intent(MoreMenuActivity.this, ZhongchouOrderListActivity.class);
                        intent.putExtra("ismore", true);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    }
                    case "国内物流": {
                        Intent intent = new Intent(MoreMenuActivity.this, LogisticsActivity.class);
                        intent.putExtra("isShow", true);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    }
                    case "外贸物流": {
                        Intent intent = new Intent(MoreMenuActivity.this, ForeignTradeActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    }
                    case "访问统计": {
                        // isNoData comes from the launching intent. When it is false the user gets
                        // a toast and stays here. When it is true, canChatRoom is passed on to the
                        // statistics screen.
                        if (isNoData) {
                            Intent intent = new Intent(MoreMenuActivity.this, AccesstatsticsHomeActivity.class);
                            intent.putExtra("canChatRoom", canChatRoom);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            break;
                        }
                        DefaultToast.shortToast(MoreMenuActivity.this, "数据正在处理中，请稍后");
                        break;
                    }
                    case "进店有礼": {
                        Intent intent = new Intent(MoreMenuActivity.this, ShopGiftActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    }
                    case "问卷调查": {
                        Intent intent = new Intent(MoreMenuActivity.this, SurveyListActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    }
                    // Like "进场码", this appends User.uuid to the page address as a query value.
                    case "领券中心": {
                        Intent intent = new Intent(x.app(), AdvertWebView.class);
                        intent.putExtra("targetid", "https://h5.tradehub.example/my_coupon.html?uuid=" + User.uuid);
                        intent.putExtra("title", "领券中心");
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    }
                }
            }
        });
    }

    /**    易融通   **/
    public void createAcessYiRongTong() {
        // Shows yrtBean's prompt in a dialog as wide as the screen that slides up from the bottom.
        // It dereferences yrtBean, so callers must check it for null first, as the "易融通" case
        // does.
        final Dialog dialog = new Dialog(MoreMenuActivity.this, R.style.dialog);
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_yrt_access, null);

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()), ViewGroup.LayoutParams.WRAP_CONTENT);
        Window dialogWindow = dialog.getWindow();
        // The window attributes are read and written back unchanged. The width comes from the
        // LayoutParams passed to setContentView, which are built from ScreenUtils' screen width.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setAttributes(lp);
        dialog.setContentView(view, p);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.bottomstyle);

        TextView yrt_content = view.findViewById(R.id.yrt_content);
        yrt_content.setText(yrtBean.getPrompt());

        Button submit = view.findViewById(R.id.yrt_submit);
        Button cancel = view.findViewById(R.id.yrt_cancel);
        // Confirm only closes the dialog. Cancel also sets the bean's access flag to false, and
        // that value stays on the shared yrtBean until the next token response replaces the bean.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yrtBean.setAccess(false);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /*
     *    更新提示框
     */
    public void checkVersion() {
        // Upgrade notice for the 快递通 version gate. Both buttons and a touch outside only close it,
        // and the blocked screen is not opened afterwards.
        final Dialog dialog_exit = new Dialog(MoreMenuActivity.this, R.style.dialog);
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alterdialog_layout, null);
        dialog_exit.setContentView(view);
        dialog_exit.setCanceledOnTouchOutside(true);
        Button alterDialog_cancelButton = (Button) view.findViewById(R.id.alterDialog_cancelButton);
        Button alterDialog_sureButton = (Button) view.findViewById(R.id.alterDialog_sureButton);
        TextView alter_dialog_title = (TextView) view.findViewById(R.id.alter_dialog_title);
        TextView alter_dialog_content = (TextView) view.findViewById(R.id.alter_dialog_content);
        alter_dialog_title.setText("升级提示");
        alter_dialog_content.setText("请更新到最新版本，再继续使用快递通");
        alterDialog_cancelButton.setText("取消");
        alterDialog_cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_exit.dismiss();
            }
        });
        alterDialog_sureButton.setText("确定");
        alterDialog_sureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog_exit.dismiss();

            }
        });
        dialog_exit.show();
    }

    /**
     * 检查开发票权限
     */
    private void checkKaipiaoPermission() {

        // Skips the request when the more list already holds a "开发票" tile. Because setAllMenu
        // calls this right after clearing the lists, the scan normally finds nothing and the query
        // is sent.
        for (int i = 0; i < mapMoreList.size(); i++) {
            if (mapMoreList.get(i).get("name").equals("开发票")) {
                return;
            }
        }
        //查询是否有开发票菜单
        String url = MyString.APP_SERVER_PATH + "login/shopinvoice/getShopInvoiceInfo.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);

                // indexOf returns -1 when the phrase is absent. A match anywhere in the body
                // sends the user to login, without parsing the rest.
                if (result.indexOf("sessionId参数") >= 0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }

                // fastjson parses the whole body into the permission bean; this runs only when the
                // login phrase was absent.
                FaPiaoPermissionBean permissionBean = JSON.parseObject(result, FaPiaoPermissionBean.class);
                // The tile is added only when code is 0 and both the data and its shop invoice
                // object are present. Any other response leaves the menu unchanged.
                if (permissionBean.getCode() == 0 && permissionBean.getData() != null && permissionBean.getData().getShopInvioce() != null) {
                    // Checked again because two rebuilds, one from onResume and one from checkXCX,
                    // can each have a query in flight. The first response to arrive adds the tile,
                    // and the second finds it here and returns.
                    for (int i = 0; i < mapMoreList.size(); i++) {
                        if (mapMoreList.get(i).get("name").equals("开发票")) {
                            return;
                        }
                    }
                    HashMap<Object, Object> kfp = new HashMap<>();
                    kfp.put("picture", R.drawable.icon_my_kfp);
                    kfp.put("name", "开发票");
                    // Appended after every other tile, so it takes the last position in the more
                    // grid until the next rebuild clears it.
                    mapMoreList.add(kfp);

                    moreAdapter.setData(mapMoreList);
                    moreAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed query leaves the menu without the invoice tile; nothing is retried or
                // shown to the user.
                super.onError(ex, isOnCallback);

            }
        });

    }

    @Override
    public void onClick(View v) {
        // top_back is the only view registered with this listener; its tap finishes the activity
        // and returns to the previous screen.
        switch (v.getId()) {
            case R.id.top_back: //返回
                finish();
                break;
        }
    }

    /*
     *    易融通GetToken
     */
    private void getYiRongTong() {
        // Sends no request when User.uuid is empty.
        if (User.uuid.length() == 0) {
            return;
        }
        String url = MyString.APP_SERVER_PATH + "login/getToken.htm";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // Replaces the shared yrtBean, which setAllMenu reads on the next rebuild and the
                // dialog reads for its prompt. When isShow is exactly the string "true", a 易融通
                // tile is appended at once through the adapter's addData.
                yrtBean = JSON.parseObject(result, YRTBean.class);
                if (yrtBean != null) {
                    if ("true".equals(yrtBean.getIsShow())) {
                        HashMap<Object, Object> yrt = new HashMap<>();
                        yrt.put("picture", R.drawable.icon_yrt);
                        yrt.put("name", "易融通");
                        moreAdapter.addData(yrt);
                        moreAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /*
     *    查询是否有小程序
     */
    private void checkXCX() {
        // Asks whether the shop has the mini-program right. With code 0 and hasXcx true, the flag
        // is set and setAllMenu rebuilds every grid, which places the "小程序" tile and sends another
        // invoice query. Any other answer, or an error, leaves the flag as it was.
        String url = MyString.APP_SERVER_PATH + "login/shopwebsite/manage/userRight.htm";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);
        XUtilsHttp.Get(url, params, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CheckAcessXCXBean acessXCXBean = JSON.parseObject(result, CheckAcessXCXBean.class);
                if (acessXCXBean.getCode() == 0) {
                    if (acessXCXBean.getData().isHasXcx()) {
                        isHaveXchx = true;
                        setAllMenu();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    private void getVersion(){
    }

    private void getData() {
        // Fetches the user profile for User.uuid and keeps the parsed bean in userInfoBean.
        // Nothing is redrawn, and on error the field keeps its previous value.
        String url = MyString.APP_SERVER_PATH + "login/getUserInfo.htm";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);
        XUtilsHttp.Get(url, params, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                userInfoBean = JSON.parseObject(result, UserInfoBean.class);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

}
