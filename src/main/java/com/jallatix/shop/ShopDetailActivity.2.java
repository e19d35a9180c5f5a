package com.jallatix.shop;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.jallatix.base.swipeback.SwipeViewPager;
import com.jallatix.future.FutureWebView;
import com.jallatix.goodsstore.CheckWifiActivity;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.shop.model.ShopDetailModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.CreatePopuWindow;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import org.xutils.x;

public class ShopDetailActivity extends CheckWifiActivity implements OnClickListener {

    ImageView iv_search;

    AppBarLayout appBarLayout;
    private int appbarScrollHeight;

    ImageView topBack, topMore, goTopView;

    TextView tv_take_add_linkeman_text;
    LinearLayout stor_tuku, qq_share, circle_share, store_pengyouquan, store_weixin, store_tengxunweibo,
            store_xinlangweibo, storeContact, storeSortLl, storeChatLl;
    LinearLayout ProductInformationLoadingView;

    TextView tv_pop_name, tv_pop_phone, tv_pop_moble, tv_pop_wx_hint, tv_pop_wx;
    private RelativeLayout rel_pop_cancle;
    CreatePopuWindow menuWindow1, menuWindow2;

    TextView tipLodingView;

    private LinearLayout ll_shop_info, llTopView;
    private TabLayout tabLayout;
    private SwipeViewPager viewPager;

    private ShopDetailModel shopDetailModel;
    private String shopID, userId, shopImageUrl, shopName;
    private int currentId;
    private ImageView tv_pinpai, shopVip;
    private TextView tvShopName, followImg, tvDynamic, tvFuns;
    private LinearLayout suspendLayout;
    private View line1, line2;
    private TextView commetShopBtn;
    private String telephone = "";
    private String mobile;
    private TextView tv_weilaidian;
    private TextView tv_weilaicheng;
    ImageView creditNum1, creditNum2, creditNum6, creditNum3, creditNum4, creditNum5;
    private ImageView ivYear;
    private TextView tvYearCount;
    private String weixin;
    float alpha = 0.0F;

    /**
     * This method finds and wires the header, tabs, contact popup and share popup. Every listener
     * that reads shopDetailModel assumes the shop data has been loaded before it is clicked.
     */
    private void setUi() {

        setIndexProLoad();

        appBarLayout = findViewById(R.id.app_bar_layout);

        // The callback reads llTopView, goTopView and suspendLayout. They are assigned after this
        // registration, so they must all be set before the first offset change is delivered.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // verticalOffset is zero when the header is fully expanded and grows more negative
                // as it collapses, so abs is the number of pixels already scrolled away.
                int abs = Math.abs(verticalOffset);
                int totalScrollRange = appBarLayout.getTotalScrollRange();

                // This is the header height still visible. With a range of 600 and an offset of
                // -200 it is 400, and it reaches 0 when fully collapsed.
                appbarScrollHeight = totalScrollRange - abs;

                // The tab bar is pinned just below the collapsed top bar plus whatever header is
                // still visible. With a top bar minimum of 120px and 400px still visible, the top
                // margin is 520px.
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

                // The status bar alpha is the share of the header that has collapsed. For example,
                // a range of 600 with abs 200 gives 0.33. When the range is 0 this is 0/0, which
                // is NaN, but the equality check below then forces it to 1.
                alpha = (float) abs / (float) totalScrollRange;

                // Below 10% collapse the status bar stays fully transparent, so small scrolls do
                // not tint it.
                if (alpha <= 0.1) alpha = 0;

                // The go-to-top button appears only when the header is completely collapsed. At
                // that point the alpha is forced to exactly 1.
                if (totalScrollRange == abs) {
                    alpha = 1;
                    goTopView.setVisibility(View.VISIBLE);
                } else {
                    goTopView.setVisibility(View.GONE);
                }

                // The bar is reconfigured on every offset change so its tint follows the scroll
                // continuously.
                ImmersionBar.with(ShopDetailActivity.this)
                        .statusBarColorTransform(R.color.orangefont)
                        .statusBarDarkFont(false)
                        .statusBarAlpha(alpha)
                        .init();
            }
        });

        goTopView = findViewById(R.id.go_top_image);
        goTopView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The expand call is posted to the view's queue, so it runs after the current
                // click handling finishes.
                appBarLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        appBarLayout.setExpanded(true);
                    }
                });

                // Receivers registered for "get_shop_top" get the index of the current page so
                // they can react to the return to the top.
                Intent intent = new Intent();
                intent.setAction("get_shop_top");
                intent.putExtra("currentPos", currentId);
                LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
            }
        });


        llTopView = findViewById(R.id.shop_ll_topview);
        ll_shop_info = findViewById(R.id.ll_shop_info);
        ll_shop_info.setOnClickListener(this);
        // The top bar is padded down by the status bar height so its content is not drawn under a
        // translucent status bar.
        if (Build.VERSION.SDK_INT >= 19) {

            int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
            llTopView.setPadding(0, statusBarHeight, 0, 0);
        }

        // The minimum height is the status bar plus 40dp. It is the height the header collapses to
        // and the base of the tab bar offset.
        llTopView.setMinimumHeight(ImmersionBar.getStatusBarHeight(x.app()) + DensityUtil.dip2px(x.app(), 40));

        AppBarLayout.LayoutParams Params = (AppBarLayout.LayoutParams) llTopView.
                getLayoutParams();
        // With EXIT_UNTIL_COLLAPSED the top bar scrolls away only down to its minimum height set
        // above. The tab bar margin also builds on that minimum.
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
        // These entries start disabled, and nothing in setUi enables them again.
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
        // The add-contact row is hidden, so its click handler below cannot fire while it stays
        // hidden.
        tv_take_add_linkeman_text.setVisibility(View.GONE);

        tv_pop_wx = (TextView) popuView.findViewById(R.id.tv_pop_wx);
        tv_pop_wx_hint = (TextView) popuView.findViewById(R.id.tv_pop_wx_hint);

        tv_pop_phone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow1.dismiss();

                // telephone starts as "", so this check is safe before any contact data is set.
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

        tv_pop_wx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is copied and no toast is shown when the WeChat id is null or empty.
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

        tv_pop_moble.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                menuWindow1.dismiss();

                // mobile has no initial value. It must be assigned before this row can be tapped.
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

        smartrefresh();

        // share popup
        menuWindow2 = new CreatePopuWindow(this,
                R.layout.popo_share, R.id.pop_share, R.style.AnimBottom, true);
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

        // The circle share entry is hidden, so createDialog_share is not reachable from this
        // popup.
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
                // This needs shopDetailModel and its nested shop to be loaded. Otherwise the
                // chained getters fail.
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

        store_weixin.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                menuWindow2.dismiss();
                // The loading overlay is shown before the share call, and nothing in this handler
                // hides it again.
                ProductInformationLoadingView.setVisibility(View.VISIBLE);
                // The shop image URL is used when present. The first picture URL is the fallback
                // when it is null or empty.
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

                // This handler matches the one above except for the first wxShare argument, which
                // is true here and false there.
                wxShare(true, "https://wap.market.example/shops/" + shopID, shareShopName,
                        null, imagePath, null, "shop");
            }
        });

        setHeadUi();
    }
}
